package www.tianji.finalsdk;

/** One Lua request: the function Lua called, the msgID its reply goes to, and its JSON bundle. */
public class CallInfo {
    public final int msgID;
    public final String funcName;
    /** JSON text; may be empty or null. */
    public final String bundle;

    public CallInfo(int msgID, String funcName, String bundle) {
        this.msgID = msgID;
        this.funcName = funcName;
        this.bundle = bundle;
    }
}
