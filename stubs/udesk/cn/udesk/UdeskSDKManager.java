/*
 * Stand-in for the Udesk customer-service SDK (served by no registry here; there is no support
 * chat service to reach): entering the chat says so on screen. The `cn.udesk.R` the app reads is
 * made by aapt (build/android-prepare.sh adds cn.udesk to its extra packages).
 */
package cn.udesk;

import android.content.Context;
import android.widget.Toast;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context) {
        Toast.makeText(context, "Online support is not available in this build", Toast.LENGTH_SHORT).show();
    }
}
