/*
 * Stand-in for the PLDroid player SDK's controller interface, which isn't served: only the
 * members that SeekBarMediaController uses. The player that hands a MediaPlayerControl in is the
 * caller's.
 */
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {

    interface MediaPlayerControl {
        long getCurrentPosition();

        long getDuration();

        void seekTo(long position);
    }

    void setMediaPlayer(MediaPlayerControl player);

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void show(int timeout);

    void show();

    void hide();

    boolean isShowing();
}
