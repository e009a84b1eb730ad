package unnamed;

import static org.robolectric.Shadows.shadowOf;

import com.benediktjordan.iptvplayer.tv.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example: starts the app under Robolectric and prints what the page sees. Given
 * -Dstream=ADDRESS it opens, prepares and plays that stream as the page would.
 * Run with: mvn -q test -Dtest=StartExample [-Dstream=ADDRESS]
 */
@RunWith(RobolectricTestRunner.class)
public final class StartExample {
    @Test
    public void start() throws Exception {
        // The device's part: it decodes these.
        Page.addDecoders("video/avc", "audio/mp4a-latm");
        Page page = new Page();
        System.out.println("page loaded: " + shadowOf(page.webView).getLastLoadedUrl());
        System.out.println("interface: " + MainActivity.INTERFACE_NAME);
        System.out.println("version(): " + page.bridge.version());
        System.out.println("getState(): " + page.bridge.getState());
        // Without the property, only the start is printed and nothing is opened.
        String stream = System.getProperty("stream");
        if (stream != null) {
            page.openAndPrepare(stream);
            System.out.println("after prepare: getState() " + page.bridge.getState() + ", getDuration() " + page.bridge.getDuration());
            System.out.println("getTracks(): " + page.bridge.getTracks());
            page.bridge.play();
            // This is 3000 ms of Robolectric's clock, not real time.
            page.run(3000);
            System.out.println("after 3 s of play(): getState() " + page.bridge.getState());
            for (String event : page.events()) {
                System.out.println("event: " + event);
            }
        }
    }
}
