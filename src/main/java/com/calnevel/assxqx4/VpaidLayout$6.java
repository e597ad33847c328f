package com.calnevel.assxqx4;

import android.graphics.BitmapFactory;

final class VpaidLayout$6 implements Runnable {

    VpaidLayout$6(VpaidLayout vpaidlayout, String s, IconParser iconparser) {
        this$0 = vpaidlayout;
        val$a = s;
        val$b = iconparser;
    }

    @Override
    public final void run() {
        try {
            byte[] data = VpaidLayout.request(val$b.staticResource, null);
            this$0.handler.post(new VpaidLayout$6$1(this, BitmapFactory.decodeByteArray(data, 0, data.length)));
        } catch (Exception exception) {
            Logger.error("Icon load failed", exception);
        }
    }

    final VpaidLayout this$0;
    final String val$a;
    final IconParser val$b;
}
