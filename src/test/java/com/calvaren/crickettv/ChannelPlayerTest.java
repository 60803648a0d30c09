/*
 * Checks which address SBChannelPlayer's WebView loads for each form of "link" extra: a plain
 * stream URL, a page URL followed by a selector and an index, and a key URL. Every test goes
 * through play, and serve points the local server at stubs/www before each one.
 */
package com.calvaren.crickettv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelPlayerTest {

    @Before
    public void serve() throws Exception {
        StubServer.serve("stubs/www");
    }

    /** Starts the player on a link as the main screen does, and returns what its WebView loads. */
    private String play(String link) {
        SBChannelPlayer player = Robolectric.buildActivity(SBChannelPlayer.class, new Intent().putExtra("link", link)).setup().get();
        // waitFor gives up after about ten seconds without failing, so a player that never loads
        // fails at the checks below, with a null URL.
        StartApp.waitFor(() -> shadowOf(player.browser).getLastLoadedUrl() != null);
        assertFalse(player.dialog.isShowing());
        return shadowOf(player.browser).getLastLoadedUrl();
    }

    @Test
    public void aDirectLinkLoadsAsGiven() {
        assertEquals("http://stream.example/live/one.m3u8", play("http://stream.example/live/one.m3u8"));
    }

    @Test
    public void aPageLinkLoadsTheChosenHrefOrTheFallback() {
        assertEquals("http://stream.example/friends/second.m3u8", play("http://friends.example/live.html,a.watch,1"));
        // Index 2 on the same page and selector gives the value the test name calls the fallback,
        // not a second href.
        assertEquals("iuqihdi", play("http://friends.example/live.html,a.watch,2"));
    }

    @Test
    public void aKeyLinkLoadsTheBalancedP3gStream() {
        // The key URL's answer leads to a host and port that differ from the ones in the link.
        assertEquals("http://edge.example:8088/live/k42/index.m3u8", play("http://keys.example/key,x"));
    }
}
