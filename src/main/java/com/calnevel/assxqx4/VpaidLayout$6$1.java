/*
 * Applies the downloaded icon on the main thread: sets the bitmap, installs a VpaidLayout$6$1$1
 * click listener, then posts a VpaidLayout$9 for the layout.
 */
package com.calnevel.assxqx4;

import android.graphics.Bitmap;

final class VpaidLayout$6$1 implements Runnable {

    VpaidLayout$6$1(VpaidLayout$6 parent, Bitmap bitmap) {
        this$1 = parent;
        val$bitmap = bitmap;
    }

    @Override
    public final void run() {
        VpaidLayout layout = this$1.this$0;
        layout.iconView.setImageBitmap(val$bitmap);
        layout.iconView.setOnClickListener(new VpaidLayout$6$1$1(this));
        layout.handler.post(new VpaidLayout$9(layout));
    }

    final VpaidLayout$6 this$1;
    final Bitmap val$bitmap;
}
