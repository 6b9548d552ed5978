// Stand-in for the Polyv player SDK's prepared callback (com.easefun.polyvsdk.ijk.OnPreparedListener).
package com.easefun.polyvsdk.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface OnPreparedListener {
	/** Called on the main thread once a video set on IjkVideoView, or a switched level, is ready. */
	void onPrepared(IMediaPlayer mp);
}
