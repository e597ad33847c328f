package com.calnevel.assxqx4;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.calnevel.assxqx4.stub.AdServer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

@RunWith(VpaidLayoutTest.Runner.class)
public class VpaidLayoutTest {

    /** android-all holds a few old org.apache.http classes: HttpClient's own must serve. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
        }
    }

    private final AdServer server = new AdServer();
    private final VpaidLayout layout = new VpaidLayout(RuntimeEnvironment.getApplication(), new Settings(server.url + "/ad", 5, 20));
    private VpaidLayout.EndcardWebView endcard;

    public VpaidLayoutTest() throws Exception {
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadAd() throws Exception {
        load();
        assertEquals(server.url + "/video.mp4", shadowOf(layout.videoView).getVideoPath());
        assertEquals(1, count("GET /icon.png"));
    }

    @Test
    public void iconShowsAtItsOffsetForItsDuration() throws Exception {
        load();
        assertEquals(View.GONE, layout.iconView.getVisibility());
        showIcon();
        assertEquals(View.VISIBLE, layout.iconView.getVisibility());
        assertEquals(new BasicNameValuePair("iconView", "1"), layout.trackingParams.get(0));
        await(() -> count("GET /track/view") == 1);
        advance(3);
        assertEquals(View.GONE, layout.iconView.getVisibility());
    }

    @Test
    public void iconClick() throws Exception {
        load();
        showIcon();
        layout.iconView.performClick();
        assertEquals(server.url + "/click", nextActivity().getDataString());
        assertEquals(ShadowVideoView.STOP, shadowOf(layout.videoView).getCurrentVideoState());
        await(() -> count("GET /track/click") == 1);
        assertTrue(refreshed(5).containsAll(List.of(new BasicNameValuePair("iconView", "1"), new BasicNameValuePair("iconClick", "1"))));
    }

    @Test
    public void iconClickWhilePausedWithoutClickThrough() throws Exception {
        server.vast = server.vast.replaceAll("<IconClickThrough>.*</IconClickThrough>", "");
        load();
        layout.pause();
        layout.iconView.performClick();
        assertNull(nextActivity());
        assertEquals(ShadowVideoView.STOP, shadowOf(layout.videoView).getCurrentVideoState());
        refreshed(5);
        assertEquals(0, count("GET /track/click"));
    }

    @Test
    public void endcardActionWithValue() throws Exception {
        complete();
        assertNotEquals("onActionError()", act(() -> page().performAction("tel:1", "text")));
        Intent intent = nextActivity();
        assertEquals("tel:1", intent.getDataString());
        assertEquals("text", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("onActionError()", act(() -> page().performAction(null, "text")));
    }

    @Test
    public void endcardActionWithoutValue() throws Exception {
        complete();
        assertNotEquals("onActionError()", act(() -> page().performAction("tel:1")));
        assertEquals("tel:1", nextActivity().getDataString());
        assertEquals("onActionError()", act(() -> page().performAction(null)));
    }

    @Test
    public void closeEndcard() throws Exception {
        complete();
        page().close();
        advance(19);
        assertEquals(-1, layout.indexOfChild(endcard));
        NameValuePair param = layout.trackingParams.get(0);
        assertEquals("1", param.getValue());
        assertEquals(List.of(param), refreshed(1));
    }

    private void load() throws Exception {
        layout.loadAd();
        await(() -> layout.iconView != null && layout.iconView.hasOnClickListeners());
        assertEquals(1, count("POST /ad"));
        shadowOf(layout.videoView).getOnPreparedListener().onPrepared(null);
    }

    private void showIcon() {
        layout.videoView.seekTo(5000);
        advance(1);
    }

    private void complete() throws Exception {
        load();
        shadowOf(layout.videoView).getOnCompletionListener().onCompletion(null);
        endcard = (VpaidLayout.EndcardWebView) layout.getChildAt(2);
        assertTrue(server.vast.contains("[" + shadowOf(endcard).getLastLoadDataWithBaseURL().data + "]"));
    }

    private VpaidLayout.EndcardWebView page() {
        return (VpaidLayout.EndcardWebView) shadowOf(endcard).getJavascriptInterface("vpaid");
    }

    /** Runs a page action, answers its script, and returns the script that the page is given last. */
    private String act(Runnable action) {
        ShadowWebView page = shadowOf(endcard);
        action.run();
        shadowOf(getMainLooper()).idle();
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        assertNull(page.getLastEvaluatedJavascriptCallback());
        return page.getLastEvaluatedJavascript();
    }

    /** Waits out the refresh time; returns the parameters of the new ad request. */
    private List<NameValuePair> refreshed(long seconds) throws Exception {
        long ads = count("POST /ad");
        advance(seconds);
        await(() -> count("POST /ad") > ads);
        String body = server.requests.stream().filter(r -> r.startsWith("POST")).reduce((a, b) -> b).get();
        return URLEncodedUtils.parse(body.substring(9), StandardCharsets.UTF_8);
    }

    private Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void advance(long seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private long count(String request) {
        return server.requests.stream().filter(r -> r.startsWith(request + " ")).count();
    }

    private void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
