/*
 * Checks the app right after start, with no stream: the loaded page address, the bridge's version
 * and NONE state, that the bridge and the PlayerView share one player, and how two setters convert
 * the page's units.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class StartTest {
    @Test
    public void startLoadsThePageAndRegistersTheBridge() {
        Page page = new Page();
        assertEquals("http://127.0.0.1:8080/", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("1.1", page.bridge.version());
        assertEquals("NONE", page.bridge.getState());
        assertEquals(page.bridge.playerView.player, page.bridge.player);
    }

    @Test
    public void setRectPlacesThePlayerViewInDevicePixels() {
        Page page = new Page();
        float density = page.activity.getResources().getDisplayMetrics().density;
        // setRect is posted, so run(0) is needed before the params change.
        page.bridge.setRect(10, 20, 320, 180);
        page.run(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) page.bridge.playerView.getLayoutParams();
        assertEquals((int) (10 * density), params.leftMargin);
        assertEquals((int) (20 * density), params.topMargin);
        assertEquals((int) (320 * density), params.width);
        assertEquals((int) (180 * density), params.height);
    }

    @Test
    public void setAudioDelayIsLimitedToHalfASecond() {
        Page page = new Page();
        // 750 ms is clamped to 500 ms and kept as 500000 µs; -20 ms is within range and becomes
        // -20000 µs.
        page.bridge.setAudioDelay(750);
        assertEquals(500000L, page.bridge.audioDelayUs);
        page.bridge.setAudioDelay(-20);
        assertEquals(-20000L, page.bridge.audioDelayUs);
    }
}
