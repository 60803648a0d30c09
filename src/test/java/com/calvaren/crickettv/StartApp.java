package com.calvaren.crickettv;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric, its host here: serves the stand-in backend (-Dwww, stubs/www by default),
 * launches SBMainActivity and prints what it shows; -Dtap=N taps grid cell N and prints the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // -Dwww picks the backend folder. Without it, stubs/www is served.
        SBMainActivity main = launch(System.getProperty("www", "stubs/www"));
        if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        GridView grid = main.findViewById(R.id.gridView);
        // In review mode or after an error no adapter is set, so no cells are printed.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            LinearLayout cell = (LinearLayout) grid.getAdapter().getView(i, null, grid);
            boolean icon = ((ImageView) cell.getChildAt(1)).getDrawable() != null;
            // The adapter's item for a cell is printed as its icon.
            System.out.println("Cell " + i + ": " + ((TextView) cell.getChildAt(0)).getText() + ", icon " + grid.getAdapter().getItem(i) + (icon ? "" : " missing"));
        }
        // -Dtap must be a whole number, or parseInt throws.
        if (System.getProperty("tap") != null) shadowOf(grid).performItemClick(Integer.parseInt(System.getProperty("tap")));
        Intent next = shadowOf(main).getNextStartedActivity();
        // Nothing started means the grid was shown and nothing was tapped.
        if (next == null) return;
        System.out.println("Opens " + next.getComponent().getShortClassName() + " " + next.getExtras());
        // Any screen other than the player is taken to be the detail screen.
        if (next.getComponent().getClassName().equals(SBChannelPlayer.class.getName())) {
            WebView web = Robolectric.buildActivity(SBChannelPlayer.class, next).setup().get().findViewById(R.id.webview);
            waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
            System.out.println("WebView loads " + shadowOf(web).getLastLoadedUrl());
        } else {
            SBDetailActivity detail = Robolectric.buildActivity(SBDetailActivity.class, next).setup().get();
            System.out.println(detail.titleView.getText() + ": " + detail.detailView.getText() + " [" + detail.install.getText() + "]");
            detail.install.performClick();
            System.out.println("Install opens " + shadowOf(detail).getNextStartedActivity().getData());
        }
    }

    /** Launches the main screen on the given backend folder and runs its looper until the answer is handled. */
    static SBMainActivity launch(String www) throws Exception {
        StubServer.serve(www);
        SBMainActivity main = Robolectric.buildActivity(SBMainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gridView);
        // A launch settles in one of three ways: the grid is filled, an error toast appears, or
        // review mode starts the player. A toast left from an earlier launch also counts.
        waitFor(() -> grid.getAdapter() != null || ShadowToast.getLatestToast() != null || shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    /** Runs the main looper, as the device would, until the condition holds or ten seconds pass. */
    static void waitFor(BooleanSupplier done) {
        // 100 rounds of 100 ms give ten seconds of real time. On timeout this returns silently, so
        // the caller's asserts report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Delivers what other threads posted to the main looper during the sleep.
            shadowOf(getMainLooper()).idle();
        }
    }
}
