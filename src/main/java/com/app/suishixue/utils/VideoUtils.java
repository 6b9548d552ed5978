package com.app.suishixue.utils;

import android.content.Context;

import com.app.suishixue.bean.PlayVideoPolyv;
import com.easefun.polyvsdk.ijk.IjkVideoView;

public class VideoUtils {
	/**
	 * Hands the Polyv video to the player and starts it; the player's OnPreparedListener runs once
	 * it is ready.
	 */
	public static void playVideo(Context context, PlayVideoPolyv playVideo, IjkVideoView videoView) {
		videoView.setVid(playVideo.getVid(), playVideo.getUserId(), playVideo.getReadtoken());
		videoView.start();
	}
}
