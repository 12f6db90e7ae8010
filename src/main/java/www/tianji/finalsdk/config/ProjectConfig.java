package www.tianji.finalsdk.config;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The project's settings, read from assets/project_config.json; a missing key reads as "". */
public class ProjectConfig {
    private static final String TAG = "ProjectConfig";
    public static final String FILE = "project_config.json";

    public static class Config {
        public String startChannel;
        public String startVersion;
        public String startNetwork;
        public String startSdkLogin;
        public String startSdkPay;
        public String startMode;
        public String quickProductCode;
        public String quickProductKey;
        public String privacyUrl;
        public String userUrl;
    }

    public static Config load(Context context) {
        JSONObject json = new JSONObject();
        try (InputStream in = context.getAssets().open(FILE)) {
            json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "Failed to read " + FILE, e);
        }
        Config config = new Config();
        config.startChannel = json.optString("startChannel", "");
        config.startVersion = json.optString("startVersion", "");
        config.startNetwork = json.optString("startNetwork", "");
        config.startSdkLogin = json.optString("startSdkLogin", "");
        config.startSdkPay = json.optString("startSdkPay", "");
        config.startMode = json.optString("startMode", "");
        config.quickProductCode = json.optString("quickProductCode", "");
        config.quickProductKey = json.optString("quickProductKey", "");
        config.privacyUrl = json.optString("privacyUrl", "");
        config.userUrl = json.optString("userUrl", "");
        return config;
    }
}
