package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.benediktjordan.iptvplayer.tv.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowWebView;

/**
 * The page's side, for the tests and the start example: starts MainActivity under Robolectric,
 * calls the registered interface as the page would and sees each event the page is sent.
 */
public final class Page {
    public final MainActivity activity;
    public final WebView webView;
    public final WebPlayerBridge bridge;

    public Page() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first child of content is MainActivity's root FrameLayout. The WebView is its child
        // 1, after the PlayerView.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        webView = (WebView) root.getChildAt(1);
        bridge = (WebPlayerBridge) shadowOf(webView).getJavascriptInterface(MainActivity.INTERFACE_NAME);
    }

    // Each event in order, as "name" or "name,payload".
    public List<String> events() {
        List<String> events = new ArrayList<>();
        // This cast holds only while RecordingWebView is the active shadow for WebView.
        for (String script : ((RecordingWebView) Shadow.extract(webView)).scripts) {
            // For a script such as f('currentplaytime',1200) this keeps currentplaytime,1200: the
            // text after "('" up to the last character, with every ' removed, even one inside a
            // payload.
            events.add(script.substring(script.indexOf("('") + 2, script.length() - 1).replace("'", ""));
        }
        return events;
    }

    // The position of the last "currentplaytime" event.
    public long lastPlayTime() {
        List<String> times = new ArrayList<>(events());
        times.removeIf(event -> !event.startsWith("currentplaytime,"));
        // 16 is the length of "currentplaytime,". With no such event, get(-1) throws.
        return Long.parseLong(times.get(times.size() - 1).substring(16));
    }

    // Runs the main thread's tasks over this much of Robolectric's clock.
    public void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Opens and prepares as the page would, then runs the main thread while the playback thread
    // loads, until the stream is ready or an error is reported.
    public void openAndPrepare(String url) throws InterruptedException {
        bridge.open(url);
        bridge.prepare();
        // Each round sleeps 5 ms of real time so the playback thread can work, then runs 50 ms of
        // looper time so its results arrive. It gives up silently after 1000 rounds. Any event
        // whose text contains either word ends the wait.
        for (int i = 0; i < 1000 && !events().toString().matches(".*(bufferingcomplete|error).*"); i++) {
            Thread.sleep(5);
            run(50);
        }
    }

    // The device's decoders for these MIME types; Robolectric's MediaCodecList has none of its own.
    public static void addDecoders(String... mimeTypes) {
        for (String mime : mimeTypes) {
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, mime);
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("decoder." + mime)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                            .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).setColorFormats(new int[0]).build())
                    .build());
        }
    }

    // Serves each path with the text after it on 127.0.0.1; any other path answers 404. Returns the server's address.
    public static String serve(String... pathsAndTexts) throws IOException {
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            int index = Arrays.asList(pathsAndTexts).indexOf(exchange.getRequestURI().getPath());
            byte[] body = index < 0 ? new byte[0] : pathsAndTexts[index + 1].getBytes(UTF_8);
            // A length of -1 means no body, so a 404 and an empty text both answer without
            // content.
            exchange.sendResponseHeaders(index < 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Keeps every script that the WebView is sent, where Robolectric keeps only the last. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        public final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Passed on, so the base shadow still records the last script.
            super.evaluateJavascript(script, callback);
        }
    }
}
