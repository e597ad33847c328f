/*
 * Starts ACTION_VIEW activities for a URI string, optionally carrying a value as EXTRA_TEXT;
 * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start them.
 */
package com.calnevel.assxqx4;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class ActionHandler {

    static void openClickUrl(Context context, String url) {
        performAction(context, url);
    }

    static void performAction(Context context, String key, String value) {
        context.startActivity(intent(key).putExtra(Intent.EXTRA_TEXT, value));
    }

    static void performAction(Context context, String key) {
        context.startActivity(intent(key));
    }

    /**
     * A null key makes Uri.parse throw NullPointerException before any activity starts.
     */
    private static Intent intent(String key) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(key)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
