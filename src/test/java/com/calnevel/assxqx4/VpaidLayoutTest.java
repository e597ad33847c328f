/*
 * Robolectric tests that run VpaidLayout against a local AdServer. Each test loads an ad over real
 * HTTP and waits for worker threads by polling while idling the main looper. Virtual time is
 * advanced with idleFor to check icon timing, clicks, endcard bridge calls and refreshes. Settings
 * pass 5 and 20 as the two refresh delays, and assertions match requests recorded as "METHOD path
 * body".
 */
package com.calnevel.assxqx4;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.calnevel.assxqx4.stub.AdServer;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class VpaidLayoutTest {

    private final AdServer server = new AdServer();
    /**
     * JUnit creates a new instance for each test, so every test gets its own server and layout.
     */
    private final VpaidLayout layout = new VpaidLayout(RuntimeEnvironment.getApplication(), new Settings(server.url + "/ad", 5, 20));
    private VpaidLayout.EndcardWebView endcard;

    public VpaidLayoutTest() throws Exception {
    }

    @Test
    public void loadAd() throws Exception {
        load();
    }

    @Test
    public void iconShowsAtItsOffsetForItsDuration() throws Exception {
        load();
        // At 4999 ms, just short of the position showIcon uses, one second of looper time leaves
        // the icon hidden.
        layout.videoView.seekTo(4999);
        advance(1);
        assertFalse(shown());
        showIcon();
        assertTrue(shown());
        // Showing the icon queues iconView=1 and fires the view tracking GET.
        assertEquals("[iconView=1]", layout.trackingParams.toString());
        await(() -> server.requests.contains("GET /track/view "));
        // The icon is still visible two seconds later and hidden one second after that.
        advance(2);
        assertTrue(shown());
        advance(1);
        assertFalse(shown());
    }

    @Test
    public void iconClick() throws Exception {
        load();
        showIcon();
        layout.iconView.performClick();
        // A click opens the click URL, stops the video and tracks the click. It then refreshes
        // after the 5-second delay, with both queued parameters in the POST body.
        assertEquals(server.url + "/click", nextActivity().getDataString());
        assertEquals(ShadowVideoView.STOP, shadowOf(layout.videoView).getCurrentVideoState());
        await(() -> server.requests.contains("GET /track/click "));
        refreshed(5, "iconView=1&iconClick=1");
    }

    @Test
    public void iconClickWhilePausedWithoutClickThrough() throws Exception {
        // Without a click-through, no activity starts, but the video still stops and a refresh
        // follows after 5 seconds. The body is empty because the icon was never shown.
        server.vast = server.vast.replaceAll("<IconClickThrough>.*</IconClickThrough>", "");
        load();
        layout.pause();
        layout.iconView.performClick();
        assertNull(nextActivity());
        assertEquals(ShadowVideoView.STOP, shadowOf(layout.videoView).getCurrentVideoState());
        refreshed(5, "");
        assertFalse(server.requests.contains("GET /track/click "));
    }

    @Test
    public void endcardActionWithValue() throws Exception {
        complete();
        assertTrue(act(() -> endcard.performAction("tel:1", "text")));
        Intent intent = nextActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:1", intent.getDataString());
        assertEquals("text", intent.getStringExtra(Intent.EXTRA_TEXT));
        // A null key must end in the page being told of an error.
        assertFalse(act(() -> endcard.performAction(null, "text")));
    }

    @Test
    public void endcardActionWithoutValue() throws Exception {
        complete();
        assertTrue(act(() -> endcard.performAction("tel:1")));
        assertEquals("tel:1", nextActivity().getDataString());
        assertFalse(act(() -> endcard.performAction(null)));
    }

    @Test
    public void closeEndcard() throws Exception {
        complete();
        endcard.close();
        // 19 seconds here plus 1 in refreshed makes 20, the second delay. The single queued pair
        // is sent as name=1 and cleared.
        advance(19);
        assertNull(endcard.getParent());
        assertEquals(1, layout.trackingParams.size());
        refreshed(1, layout.trackingParams.get(0).getName() + "=1");
        assertTrue(layout.trackingParams.isEmpty());
    }

    private void load() throws Exception {
        layout.loadAd();
        // A click listener on the icon means the icon download and apply finished.
        await(() -> layout.iconView != null && layout.iconView.hasOnClickListeners());
        assertEquals(server.url + "/video.mp4", shadowOf(layout.videoView).getVideoPath());
        assertEquals("[POST /ad , GET /icon.png ]", server.requests.toString());
        // The prepared listener is called by hand so the layout starts and marks itself playing.
        shadowOf(layout.videoView).getOnPreparedListener().onPrepared(null);
    }

    private void showIcon() {
        layout.videoView.seekTo(5000);
        advance(1);
    }

    private boolean shown() {
        return layout.iconView.getVisibility() == View.VISIBLE;
    }

    private void complete() throws Exception {
        load();
        shadowOf(layout.videoView).getOnCompletionListener().onCompletion(null);
        // Index 2 follows the video and the icon.
        endcard = (VpaidLayout.EndcardWebView) layout.getChildAt(2);
        // The loaded HTML must appear in the served VAST, wrapped in square brackets.
        assertTrue(server.vast.contains("[" + shadowOf(endcard).getLastLoadDataWithBaseURL().data + "]"));
        assertSame(endcard, shadowOf(endcard).getJavascriptInterface("vpaid"));
    }

    // Runs a page action and answers its script; false when the page is told of an error
    private boolean act(Runnable action) {
        ShadowWebView page = shadowOf(endcard);
        action.run();
        shadowOf(getMainLooper()).idle();
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        // Null means a later evaluateJavascript call without a callback followed the answer, which
        // is what access$1500 makes.
        assertNull(page.getLastEvaluatedJavascriptCallback());
        return !page.getLastEvaluatedJavascript().equals("onActionError()");
    }

    private void refreshed(long seconds, String body) throws Exception {
        int before = server.requests.size();
        advance(seconds);
        // lastIndexOf is -1 when absent, and requiring an index at or after the old size skips the
        // initial load's POST.
        await(() -> server.requests.lastIndexOf("POST /ad " + body) >= before);
    }

    private Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void advance(long seconds) {
        // Runs main-looper tasks that fall due within that many virtual seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void await(BooleanSupplier done) throws Exception {
        // Up to 500 tries 10 ms apart, idling between them so posts from worker threads run; the
        // final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
