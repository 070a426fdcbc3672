/*
 * Tests SeekBarMediaController with a player whose position each test sets directly. Once given
 * the player, the controller updates a SeekBar and a time text on each tick. A long video maps
 * progress to percent; a short one gives a step per second. Updates stop in the last second, and a
 * stream stops updating when the screen holding its SeekBar is destroyed. tick() moves the main
 * looper one second, so one update runs per call; a seek goes back to the player through seekTo.
 */
package com.ixdelin.mobile.module.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdelin.mobile.module.live.widgets.SeekBarMediaController;
import com.pili.pldroid.player.IMediaController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SeekBarMediaControllerTest {

    /**
     * A player at a position of a video of a duration, in milliseconds.
     */
    static class Player implements IMediaController.MediaPlayerControl {
        /**
         * Mutable so a test can move playback between ticks; seekTo writes here, so a seek shows
         * up in this field.
         */
        long position;
        /**
         * Milliseconds; the stream case passes 0.
         */
        final long duration;

        Player(long position, long duration) {
            this.position = position;
            this.duration = duration;
        }

        public long getCurrentPosition() {
            return position;
        }

        public long getDuration() {
            return duration;
        }

        public void seekTo(long position) {
            this.position = position;
        }
    }

    /**
     * Both views are bare and unattached unless a test sets the SeekBar as an activity's content.
     */
    private final SeekBar seekBar = new SeekBar(RuntimeEnvironment.getApplication());
    private final TextView timeText = new TextView(RuntimeEnvironment.getApplication());

    /**
     * Each call makes a new controller, then ticks once so the first update has run before any
     * assertion.
     */
    private void play(Player player) {
        new SeekBarMediaController(seekBar, timeText).setMediaPlayer(player);
        tick();
    }

    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Imitates a drag: start tracking, set the progress, stop tracking; the player's position is
     * asserted after the stop callback.
     */
    private void seek(int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(progress);
        listener.onStopTrackingTouch(seekBar);
    }

    @Test
    public void aLongVideoCountsAndSeeksInPercent() {
        // 600000 ms is ten minutes, so the max is 100. 65000/600000 is 10.8%, shown as progress
        // 10. Seeking to 25 gives 25% of 600000 = 150000 ms.
        Player player = new Player(65000, 600000);
        play(player);
        assertEquals("00:01:05/00:10:00", timeText.getText().toString());
        assertEquals(100, seekBar.getMax());
        assertEquals(10, seekBar.getProgress());
        seek(25);
        assertEquals(150000, player.position);
    }

    @Test
    public void aShortVideoCountsAndSeeksInSeconds() {
        // 50000 ms gives a max of 50, one step per second, so 20000 ms is progress 20 and progress
        // 30 seeks to 30000 ms. The text shows 00:00:30 only after the next tick.
        Player player = new Player(20000, 50000);
        play(player);
        assertEquals(50, seekBar.getMax());
        assertEquals(20, seekBar.getProgress());
        seek(30);
        assertEquals(30000, player.position);
        tick();
        assertEquals("00:00:30/00:00:50", timeText.getText().toString());
    }

    @Test
    public void theTicksStopInTheLastSecond() {
        // 59200 of 60000 leaves 800 ms. The first tick shows 00:00:59; moving the position back to
        // 30000 and ticking twice still leaves that text, so no further update ran.
        Player player = new Player(59200, 60000);
        play(player);
        player.position = 30000;
        tick();
        tick();
        assertEquals("00:00:59/00:01:00", timeText.getText().toString());
    }

    @Test
    public void aStreamStopsTickingWhenItsScreenCloses() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.get().setContentView(seekBar);
        // Duration 0 marks a stream. The SeekBar is made the screen's content so it belongs to
        // that activity. After destroy, the text keeps 00:00:05 though the position moved to 9000.
        Player stream = new Player(5000, 0);
        play(stream);
        screen.destroy();
        stream.position = 9000;
        tick();
        assertEquals("00:00:05/00:00:00", timeText.getText().toString());
    }
}
