// Stand-in for the control bar type that the Polyv player SDK's IjkVideoView.setMediaController
// accepts. The app's own bar (com.app.suishixue.video.MediaController) implements it.
package com.easefun.polyvsdk.ijk;

public interface IMediaController {
	/** Called by IjkVideoView.setMediaController: the player the bar drives and reads. */
	void setMediaPlayer(IjkVideoView player);

	void show();

	void hide();

	boolean isShowing();
}
