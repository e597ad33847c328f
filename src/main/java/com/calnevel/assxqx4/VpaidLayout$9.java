/*
 * Polls the video once a second until its position reaches the icon offset. It then shows the
 * icon, adds the iconView parameter and hands the view tracking URLs to access$1300. If
 * iconDuration is positive, that value goes to access$1800. The runnable reposts itself on the
 * layout's handler, so polling ends only once the icon is shown or an exception is thrown.
 */
package com.calnevel.assxqx4;

import android.view.View;

import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

final class VpaidLayout$9 implements Runnable {

    VpaidLayout$9(VpaidLayout vpaidlayout) {
        this$0 = vpaidlayout;
    }

    @Override
    public final void run() {
        try {
            // getCurrentPosition is in milliseconds, so integer division by 1000 compares whole
            // seconds against iconOffset. For example, 4999 ms counts as 4.
            if (this$0.iconOffset <= this$0.videoView.getCurrentPosition() / 1000L) {
                this$0.iconView.setVisibility(View.VISIBLE);
                this$0.trackingParams.add(new BasicNameValuePair("iconView", "1"));
                Set<String> set = this$0.vastAd.getIconParser().getIconViewTracking();
                if (set != null && !set.isEmpty()) {
                    String[] urls = new String[set.size()];
                    set.toArray(urls);
                    Logger.debug("Sending icon view tracking: ");
                    VpaidLayout.access$1300(this$0, urls);
                }
                if (this$0.iconDuration > 0L)
                    VpaidLayout.access$1800(this$0, this$0.iconDuration);
                this$0.handler.removeCallbacks(this);
            } else {
                // Check again in one second until the icon offset is reached
                this$0.handler.postDelayed(this, 1000L);
            }
        } catch (Exception exception) {
            Logger.error("applyIconOffset", exception);
        }
    }

    final VpaidLayout this$0;
}
