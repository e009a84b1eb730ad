/*
 * Places the PlayerView at the page's rectangle, turning each CSS-pixel value into device pixels
 * by the display density and truncating toward zero.
 */
package unnamed;

import android.widget.FrameLayout;

public final class RectTask implements Runnable {
    public final WebPlayerBridge bridge;
    public final double x;
    public final double y;
    public final double width;
    public final double height;

    public RectTask(WebPlayerBridge bridge, double x, double y, double width, double height) {
        this.bridge = bridge;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        // The page measures in CSS pixels, the view in device pixels.
        float density = bridge.activity.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bridge.playerView.getLayoutParams();
        // At density 2.0, x = 10.7 gives (int) 21.4 = 21.
        params.leftMargin = (int) (x * density);
        params.topMargin = (int) (y * density);
        params.width = (int) (width * density);
        params.height = (int) (height * density);
        // Setting the params back makes the view lay out again with the new margins and size.
        bridge.playerView.setLayoutParams(params);
    }
}
