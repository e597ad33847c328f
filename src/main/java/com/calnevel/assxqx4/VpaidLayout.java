/*
 * Hosts a VAST video ad. loadAd posts the queued tracking parameters to the ad URL on a worker
 * thread and parses the reply into a VastAd. show then runs on the main handler and builds a
 * VideoView plus an optional hidden icon. When the video completes, an EndcardWebView loads the
 * ad's HTML and exposes a "vpaid" JavaScript bridge whose calls are posted back to the main
 * thread. Network work runs on plain threads, while view changes and the refresh timer go through
 * one main-looper Handler, and the refresh reruns loadAd.
 */
package com.calnevel.assxqx4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.EntityUtils;

public class VpaidLayout extends FrameLayout {

    public VpaidLayout(Context context, Settings settings) {
        super(context);
        this.context = context;
        this.settings = settings;
    }

    public void loadAd() {
        // The form is built and the list cleared on the calling thread, so later parameters go
        // into the next request. An empty list gives an empty form, which is still sent as a POST
        // body.
        String form = URLEncodedUtils.format(trackingParams, "UTF-8");
        trackingParams.clear();
        new Thread(() -> {
            try {
                VastAd ad = new VastAd(new String(request(settings.adUrl, form), "UTF-8"));
                // show creates and adds views, so it must run on the main thread.
                handler.post(() -> show(ad));
            } catch (Exception exception) {
                Logger.error("loadAd", exception);
            }
        }).start();
    }

    private void show(VastAd ad) {
        vastAd = ad;
        // Children are rebuilt on each load: the video is child 0, the icon (if any) child 1, and
        // the endcard is added after them.
        removeAllViews();
        VideoView video = videoView = new VideoView(context);
        video.setOnPreparedListener(player -> {
            video.start();
            playing = true;
        });
        video.setOnCompletionListener(player -> {
            playing = false;
            EndcardWebView endcard = new EndcardWebView(this);
            addView(endcard);
            // A null base URL loads the ad HTML without a page origin.
            endcard.loadDataWithBaseURL(null, ad.html, "text/html", "UTF-8", null);
        });
        video.setVideoPath(ad.mediaFile);
        addView(video);
        IconParser icon = ad.getIconParser();
        if (icon != null) {
            iconView = new ImageView(context);
            // The icon starts GONE, and its timing is copied into iconOffset and iconDuration in
            // seconds.
            iconView.setVisibility(GONE);
            addView(iconView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconOffset = icon.offset;
            iconDuration = icon.duration;
            // The download runs off the main thread, so network I/O never blocks the UI.
            new Thread(new VpaidLayout$6(this, icon.clickThrough, icon)).start();
        }
    }

    public void pause() {
        // Pause acts only while playing, so resume restarts only a video that pause stopped, never
        // one that completed or was never prepared.
        if (playing) {
            videoView.pause();
            playing = false;
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            videoView.start();
            paused = false;
            playing = true;
        }
    }

    void scheduleRefresh(long seconds) {
        // Removing first keeps at most one pending refresh: scheduling 5 and then 20 leaves only
        // the 20-second one, posted as 20000 ms.
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, seconds * 1000L);
    }

    void closeEndcard(EndcardWebView view, long seconds) {
        // The WebView is detached before destroy, and the next ad load is timed from the moment of
        // closing.
        removeView(view);
        view.destroy();
        scheduleRefresh(seconds);
    }

    /**
     * Enabling output on an HTTP connection turns the default method into POST, so a non-null form
     * is sent as a POST body and null gives a GET. The whole response is read into memory.
     */
    static byte[] request(String url, String form) throws Exception {
        URLConnection connection = new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes());
        }
        return EntityUtils.toByteArray(new InputStreamEntity(connection.getInputStream()));
    }

    static void access$1300(VpaidLayout layout, String[] urls) {
        // Sends each tracking URL as a GET, in order, on one background thread; a failing URL is
        // logged and the rest still go out.
        new Thread(() -> {
            for (String url : urls) {
                try {
                    request(url, null);
                } catch (Exception exception) {
                    Logger.error("Tracking failed: " + url, exception);
                }
            }
        }).start();
    }

    static void access$1800(VpaidLayout layout, long seconds) {
        // iconView is read when the delayed task runs; 3 seconds, for example, becomes a 3000 ms
        // delay.
        layout.handler.postDelayed(() -> layout.iconView.setVisibility(GONE), seconds * 1000L);
    }

    /**
     * WebView with JavaScript enabled that registers itself as the page's "vpaid" object. Bridge
     * methods are called on a WebView background thread, so each one hops to the main handler
     * before touching the view.
     */
    static class EndcardWebView extends WebView {

        EndcardWebView(VpaidLayout layout) {
            super(layout.context);
            this$0 = layout;
            getSettings().setJavaScriptEnabled(true);
            addJavascriptInterface(this, "vpaid");
        }

        @JavascriptInterface
        public void performAction(String key, String value) {
            // evaluateJavascript must run on the UI thread. Evaluating "void 0" only produces a
            // callback, which VpaidLayout$EndcardWebView$4 receives with the key and value.
            this$0.handler.post(() -> evaluateJavascript("void 0", new VpaidLayout$EndcardWebView$4(this, key, value)));
        }

        @JavascriptInterface
        public void performAction(String key) {
            this$0.handler.post(() -> evaluateJavascript("void 0", new VpaidLayout$EndcardWebView$5(this, key)));
        }

        @JavascriptInterface
        public void close() {
            this$0.handler.post(new VpaidLayout$EndcardWebView$8(this));
        }

        void notifyError() {
            access$1500(this, "onActionError");
        }

        static void access$1500(EndcardWebView view, String s) {
            // Calls a global page function with no arguments and ignores the result;
            // "onActionError", for example, runs onActionError().
            view.evaluateJavascript(s + "()", null);
        }

        final VpaidLayout this$0;
    }

    /**
     * A single stored Runnable lets removeCallbacks cancel exactly the refresh that was posted
     * earlier.
     */
    private final Runnable refresh = this::loadAd;
    final Context context;
    final Settings settings;
    /**
     * Bound to the main looper, so posts from worker and bridge threads run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Collects name/value pairs until the next loadAd sends and clears them.
     */
    final List<NameValuePair> trackingParams = new ArrayList<>();
    VastAd vastAd;
    VideoView videoView;
    ImageView iconView;
    long iconOffset;
    long iconDuration;
    boolean playing;
    boolean paused;
}
