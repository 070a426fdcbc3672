/*
 * Drives a SeekBar and an elapsed/total time label from a player, as an IMediaController whose
 * show, hide, enable and anchor methods do nothing. setMediaPlayer starts a handler tick that
 * repeats about once a second and moves the bar and label until playback is within a second of the
 * end. Dragging the bar pauses the ticks, and releasing it seeks and restarts them. The bar's
 * scale is fixed the first time refreshTime sees a positive duration: whole seconds for videos
 * under 100 seconds, percent otherwise.
 */
package com.ixdelin.mobile.module.live.widgets;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.utils.ToastUtils;
import com.pili.pldroid.player.IMediaController;

public class SeekBarMediaController implements IMediaController {
    private SeekBar seekBar;
    private TextView timeText;
    private MediaPlayerControl player;
    /**
     * Captured once, the first time the player reports a positive duration. Until then it stays 0,
     * which turns off both the end-of-play stop and the bar updates.
     */
    private long duration;
    /**
     * Equal to duration / 100. A value below 1000 selects the seconds scale; otherwise it is the
     * number of milliseconds per percent of the bar.
     */
    private long progressStep;
    /**
     * True while the user drags the bar. Ticks then skip updates and are not rescheduled.
     */
    private boolean seeking;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick updates the views and then schedules the next tick so it lands on the
                // next whole second of playback. At position 12300 the delay is 1000 - 300 = 700.
                case 1:
                    long pos = updateProgress();
                    if (!seeking && player != null) {
                        msg = obtainMessage(1);
                        ToastUtils.log("mPlayer.getCurrentPosition():"+player.getCurrentPosition());
                        ToastUtils.log("mPlayer.mDuration:"+duration);
                        // Sending no new message here ends the tick chain. Only a seek, a
                        // re-attach or a new player starts it again.
                        if (player != null && duration > 0 && duration - player.getCurrentPosition() < 1000){
                            // 播放结束
                            break;
                        }
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public SeekBarMediaController(SeekBar seekBar, TextView timeText) {
        this.seekBar = seekBar;
        this.timeText = timeText;

        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                handler.removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps the progress back to milliseconds with the same scale refreshTime chose:
                // seconds times 1000, or a percent of the duration. For a 200000 ms video at
                // progress 25 the seek goes to 50000.
                if (progressStep > 0 && progressStep < 1000) {
                    player.seekTo(seekBar.getProgress() * 1000);
                } else {
                    player.seekTo(duration * seekBar.getProgress() / 100);
                }
                // Clears any stray tick and then restarts the chain one second after the seek.
                handler.removeMessages(1);
                seeking = false;
                handler.sendEmptyMessageDelayed(1,1000);
            }
        });
        // Ticks run only while the seek bar is in a window: a closed screen stops them, and the
        // bar shown again starts them anew.
        this.seekBar.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.removeMessages(1);
                if (player != null) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeMessages(1);
            }
        });
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        refreshTime();
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void setAnchorView(View view) {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void show(int timeout) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public boolean isShowing() {
        return true;
    }

    /**
     * Returns 0 while seeking or without a player, which gives the caller a full 1000 delay. The
     * bar moves only once the scale is known and the position is positive.
     */
    private long updateProgress() {
        if (player == null || seeking) {
            return 0;
        }
        long position = player.getCurrentPosition();
        if (null != seekBar && progressStep > 0 && position > 0) {
            if (progressStep < 1000) {
                seekBar.setProgress((int) (position / 1000));
            } else {
                seekBar.setProgress((int) (position / progressStep));
            }
        }
        refreshTime();
        return position;
    }

    /**
     * Turns milliseconds into H:MM:SS with two-digit minutes and seconds and unpadded, uncapped
     * hours. For 3725000 ms: 3725 s gives seconds 05, 62 minutes gives minutes 02 and hours 1, so
     * the result is 1:02:05. Under an hour the hours show 00, and under a minute the minutes show
     * 00.
     */
    private String formatTime(long time) {
        time = time / 1000;
        String seconds = time % 60 < 10 ? "0".concat(String.valueOf(time % 60)) : String.valueOf(time % 60);
        String minutes = null, hours = null;
        if ((time = time / 60) > 0) {
            minutes = time % 60 < 10 ? "0".concat(String.valueOf(time % 60)) : String.valueOf(time % 60);
            if ((time = time / 60) > 0) {
                hours = String.valueOf(time);
            }
        }
        return (TextUtils.isEmpty(hours) ? "00" : hours).concat(":").concat(TextUtils.isEmpty(minutes) ? "00" : minutes).concat(":").concat(TextUtils.isEmpty(seconds) ? "00" : seconds);
    }

    /**
     * Rewrites the label on every call but sets duration, progressStep and the bar max only once.
     */
    private void refreshTime() {
        timeText.setText(formatTime(player.getCurrentPosition()).concat("/").concat(formatTime(player.getDuration())));
        if (duration <= 0 && player.getDuration() > 0) {
            duration = player.getDuration();
            progressStep = duration / 100;
            // Short videos: the seek bar counts whole seconds instead of percent
            if (progressStep < 1000) {
                // For example, 45000 ms gives progressStep 450 and a max of 45, one step per
                // second.
                seekBar.setMax(((int) duration) / 1000);
            }
        }
    }

}
