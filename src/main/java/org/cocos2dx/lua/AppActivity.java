package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import www.tianji.finalsdk.MessageHandler;
import www.tianji.finalsdk.adapter.QuickAdapter;
import www.tianji.finalsdk.config.ProjectConfig;

/** The start: creates the channel adapter from the settings and forwards the lifecycle to it. */
public class AppActivity extends Activity {
    private QuickAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new QuickAdapter(ProjectConfig.load(this));
        adapter.setActivity(this);
        MessageHandler.bind(adapter);
        adapter.onActivityCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adapter.onActivityStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adapter.onActivityRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.onActivityDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        adapter.onActivityNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.onActivityResult(this, requestCode, resultCode, data);
    }
}
