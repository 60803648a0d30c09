/*
 * Drives SBMainActivity through StartApp.launch, against either stubs/www or a backend folder
 * built for the test, and checks what the main screen does with the channels.json answer. It can
 * fill the grid, jump to live scores in review mode, or toast on a bad or missing answer, and a
 * tap opens the player or the detail screen. Each launch points the one local server at the folder
 * given, so tests share the server but not its files.
 */
package com.calvaren.crickettv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric only applies shadows to instrumented classes, so naming SBMainActivity here is what
 * lets DayTime's nightTime replace the activity's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.DayTime.class, instrumentedPackages = "com.calvaren.crickettv.SBMainActivity")
public class MainActivityTest {

    /** From 01:00 to 03:59 India time the app shows live scores instead of the grid: these tests run at any hour. */
    @Implements(SBMainActivity.class)
    public static class DayTime extends ShadowActivity {
        @Implementation
        protected Boolean nightTime() {
            return false;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A backend folder whose channels.json holds the given answer, or none at all for null. */
    private String backend(String answer) throws Exception {
        File root = tmp.newFolder();
        new File(root, "data.example").mkdir();
        if (answer != null) Files.writeString(new File(root, "data.example/channels.json").toPath(), answer);
        return root.getPath();
    }

    /** An answer with the given ad unit and review flag; its entry without a detail must be left out of the grid. */
    private static String settings(String admobunit, String isreview) {
        // The first entry is left out of the grid, so the Direct entry becomes cell 0, which the
        // tap test below relies on.
        return "{\"settings\": {\"fbunit\": \"fb-unit\", \"admobunit\": \"" + admobunit + "\", \"isreview\": \"" + isreview + "\"}, "
                + "\"channelslinks\": [{\"icon\": \"app.png\", \"title\": \"No detail\", \"id\": \"com.example.none\"}, {\"icon\": \"direct.png\", \"title\": \"Direct\", \"id\": \"playchannel\", \"detail\": \"http://stream.example/live/one.m3u8\"}]}";
    }

    @Test
    public void showsOneCellPerChannelWithItsTitleAndIcon() throws Exception {
        SBMainActivity main = StartApp.launch("stubs/www");
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog is already up by the time launch returns with the grid filled.
        assertTrue(progress.isShowing());

        GridView grid = main.findViewById(R.id.gridView);
        // stubs/www's answer gives four cells, and index 3 is the app entry that the detail test
        // taps as well.
        assertEquals(4, grid.getAdapter().getCount());
        LinearLayout cell = (LinearLayout) grid.getAdapter().getView(3, null, grid);
        assertEquals("Score app", ((TextView) cell.getChildAt(0)).getText().toString());
        assertNotNull(((ImageView) cell.getChildAt(1)).getDrawable());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The dialog closes only after five more seconds of queued looper work, not as soon as the
        // adapter is set.
        assertFalse(progress.isShowing());
    }

    @Test
    public void reviewModeOpensLiveScoresInsteadOfTheGrid() throws Exception {
        // launch returns here because a started activity is pending, which is one of its waiting
        // conditions, even though no grid or toast appears.
        SBMainActivity main = StartApp.launch(backend(settings("", "yes")));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SBChannelPlayer.class.getName(), next.getComponent().getClassName());
        assertEquals("http://livescore.example/scores/", next.getStringExtra("link"));
        assertNull(((GridView) main.findViewById(R.id.gridView)).getAdapter());
    }

    @Test
    public void anAnswerWithoutSettingsOrNoAnswerAsksToReopen() throws Exception {
        for (String answer : new String[] {"{\"channelslinks\": []}", null}) {
            // Without this reset, the second launch's wait would end at once on the first launch's
            // toast.
            ShadowToast.reset();
            StartApp.launch(backend(answer));
            // The latest dialog is this launch's progress dialog, which must be hidden again when
            // the answer fails.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Internet error! close the app and open again", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void tappingAChannelPlaysItsLinkAfterTheAdOrWithoutOne() throws Exception {
        // The stubs/www answer and an answer with an empty ad unit must both reach the player with
        // the same link on cell 0.
        for (String www : new String[] {"stubs/www", backend(settings("", "no"))}) {
            SBMainActivity main = StartApp.launch(www);
            shadowOf((GridView) main.findViewById(R.id.gridView)).performItemClick(0);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(SBChannelPlayer.class.getName(), next.getComponent().getClassName());
            assertEquals("http://stream.example/live/one.m3u8", next.getStringExtra("link"));
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        }
    }

    @Test
    public void tappingAnAppEntryShowsItsDetailAndInstallOpensTheStore() throws Exception {
        SBMainActivity main = StartApp.launch("stubs/www");
        shadowOf((GridView) main.findViewById(R.id.gridView)).performItemClick(3);
        // The detail screen is built from the exact intent the tap started, so its extras come
        // from the main screen.
        SBDetailActivity detail = Robolectric.buildActivity(SBDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Score app", detail.titleView.getText().toString());
        assertEquals("Ball by ball scores of every match.", detail.detailView.getText().toString());

        detail.install.performClick();
        Intent store = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Install opens the store page for the entry's id through a plain ACTION_VIEW on a market
        // URI.
        assertEquals("market://details?id=com.example.scores", store.getDataString());
    }
}
