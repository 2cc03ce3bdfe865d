/*
 * Launches MainActivity under Robolectric as the launcher would and prints the toolbar greeting,
 * the player bar and each grid tile's title. This lets the start screen be read without a device.
 */
package com.brarizo.saiyorrodheav4;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's start: launches MainActivity as the launcher would and prints what the screen shows.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() {
        // Gives any data source a 200000 ms duration, so ShadowMediaPlayer can prepare whatever
        // playback starts during launch.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper, so the fragment's views are filled before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Toolbar: " + text(activity, R.id.toolbar_title));
        System.out.println("Player: " + text(activity, R.id.tvPlayerTitle) + "  " + text(activity, R.id.tvPlayerPosition) + "  " + text(activity, R.id.tvPlayerDuration));
        RecyclerView grid = activity.findViewById(R.id.rv_downloaded);
        // getChildCount counts only tiles that are laid out, so tiles below the screen are not
        // printed, and the numbering follows child order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Tile " + (i + 1) + ": " + ((TextView) grid.getChildAt(i).findViewById(R.id.tvTitle)).getText());
        }
    }

    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
