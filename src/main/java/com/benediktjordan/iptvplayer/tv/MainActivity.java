/*
 * Builds the screen in code: a FrameLayout with a full-size PlayerView underneath and a full-size
 * WebView with a transparent background on top, so the page draws over the video. The bridge gets
 * the activity, both views and the WebView's default user agent. It is registered as the page's
 * JavaScript interface, and only then is the page_url address loaded.
 */
package com.benediktjordan.iptvplayer.tv;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import unnamed.PlayerView;
import unnamed.R;
import unnamed.WebPlayerBridge;

/**
 * The player's web page in a transparent WebView over a full-screen PlayerView; the page drives
 * the player through the bridge, registered as its JavaScript interface.
 */
public final class MainActivity extends Activity {
    public static final String INTERFACE_NAME = "AndroidPlayer";

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        PlayerView playerView = new PlayerView(this);
        root.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebView webView = new WebView(this);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        WebPlayerBridge bridge = new WebPlayerBridge(this, playerView, webView, webView.getSettings().getUserAgentString());
        // Must come before loadUrl: an interface added later is seen by the page only after the
        // next page load.
        webView.addJavascriptInterface(bridge, INTERFACE_NAME);
        webView.loadUrl(getString(R.string.page_url));
    }
}
