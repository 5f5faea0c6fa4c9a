/*
 * Stand-in for the customer-support chat SDKs (the "Aihelp" and "QiyuHelper" plugs) that
 * PritatixSDK.helper opens. It is not those SDKs and has no chat: it shows a plain support dialog with what
 * it was given.
 */
package supportchat;

import android.app.Activity;
import android.app.AlertDialog;

public class SupportChat {

    public static void open(Activity activity, String plug, String type, String roleId, String serverId) {
        new AlertDialog.Builder(activity)
                .setTitle("Support (" + plug + ")")
                .setMessage("type: " + type + "\nrole: " + roleId + "\nserver: " + serverId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
