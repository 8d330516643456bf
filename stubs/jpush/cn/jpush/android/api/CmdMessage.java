// Stand-in for the JPush SDK (cn.jpush.android, not served by any reachable registry), holding only the members this app calls.
package cn.jpush.android.api;

import android.os.Bundle;

/** Result of an SDK command, handed to onCommandResult. */
public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
    public Bundle extra;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "', extra=" + extra + "}";
    }
}
