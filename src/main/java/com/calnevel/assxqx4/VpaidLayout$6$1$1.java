/*
 * Handles a tap on the ad icon. It opens the icon's click-through URL and hands any icon click
 * tracking URLs to access$1300. It then stops an active video and schedules the layout's refresh.
 * All state is reached through the chain of enclosing instances held in this$2.
 */
package com.calnevel.assxqx4;

import android.view.View;

import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

final class VpaidLayout$6$1$1 implements View.OnClickListener {

    VpaidLayout$6$1$1(VpaidLayout$6$1 parent) {
        this$2 = parent;
    }

    @Override
    public final void onClick(View view) {
        // Failures while opening the URL or sending tracking are only logged, so the video stop
        // and the refresh below still run.
        try {
            ActionHandler.openClickUrl(this$2.this$1.this$0.context, this$2.this$1.val$clickThrough);
            Set<String> set = this$2.this$1.val$icon.getIconClickTracking();
            // The iconClick parameter is added only when there are tracking URLs. A null or empty
            // set skips both the parameter and the access$1300 call.
            if (set != null && !set.isEmpty()) {
                String[] urls = new String[set.size()];
                set.toArray(urls);
                Logger.debug("Sending icon click tracking: ");
                this$2.this$1.this$0.trackingParams.add(new BasicNameValuePair("iconClick", "1"));
                VpaidLayout.access$1300(this$2.this$1.this$0, urls);
            }
        } catch (Exception exception) {
            Logger.error("Icon clicked failed:" + exception.getMessage());
        }
        // Stop the video if it is still playing before the refresh is scheduled
        if (this$2.this$1.this$0.videoView != null && (this$2.this$1.this$0.playing || this$2.this$1.this$0.paused))
            this$2.this$1.this$0.videoView.stopPlayback();
        this$2.this$1.this$0.scheduleRefresh(this$2.this$1.this$0.settings.getClickRefreshTime());
    }

    final VpaidLayout$6$1 this$2;
}
