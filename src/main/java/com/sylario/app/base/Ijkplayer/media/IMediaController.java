/*
 * Declares what a media playback controller must offer: showing it for a default or given timeout,
 * hiding it, anchoring it to a view, enabling it and binding it to a player.
 */
package com.sylario.app.base.Ijkplayer.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    public void hide();

    public boolean isShowing();

    public void setAnchorView(View view);

    public void setEnabled(boolean enabled);

    public void setMediaPlayer(MediaController.MediaPlayerControl player);

    public void show(int timeout);

    public void show();

    public void showOnce(View view);
}
