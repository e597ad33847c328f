/*
 * Background job started by VpaidLayout.show: downloads the icon's static resource, decodes it and
 * posts a VpaidLayout$6$1 to apply it. Any failure is only logged.
 */
package com.calnevel.assxqx4;

import android.graphics.BitmapFactory;

final class VpaidLayout$6 implements Runnable {

    VpaidLayout$6(VpaidLayout layout, String clickThrough, IconParser icon) {
        this$0 = layout;
        val$clickThrough = clickThrough;
        val$icon = icon;
    }

    @Override
    public final void run() {
        try {
            // A null form means a GET with no body, and a null staticResource makes the URL
            // constructor throw into the catch.
            byte[] data = VpaidLayout.request(val$icon.staticResource, null);
            this$0.handler.post(new VpaidLayout$6$1(this, BitmapFactory.decodeByteArray(data, 0, data.length)));
        } catch (Exception exception) {
            Logger.error("Icon load failed", exception);
        }
    }

    final VpaidLayout this$0;
    final String val$clickThrough;
    final IconParser val$icon;
}
