package com.app.suishixue.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.suishixue.R;
import com.easefun.polyvsdk.ijk.IMediaController;
import com.easefun.polyvsdk.ijk.IjkVideoView;

/**
 * The player's control bar (layout video_controller): play/pause, seek bar and times, quality
 * 标清/高清/超清, picture layout, full screen, and for a course video the fav button and the watch
 * count. setAnchorView puts the bar over the bottom of the player, in the player's parent.
 */
public class MediaController extends FrameLayout implements IMediaController, View.OnClickListener {
	/** setVideoLayout values the layout button steps through, with their names. */
	private static final String[] LAYOUT_NAMES = { "原始", "缩放", "拉伸", "裁剪" };
	private static final int REFRESH_INTERVAL = 1000;

	private IjkVideoView player;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImageButton btn_play_pause;
	private SeekBar seekbar;
	private TextView txt_time_current, txt_time_total;
	private TextView txt_rate_bq, txt_rate_gq, txt_rate_cq;
	private TextView txt_videochange, txt_fullscreen;
	private TextView txt_fav, txt_watch_num;

	private boolean isLandscape;
	private boolean isFavVideo = false;
	private boolean isDragging = false;
	private int videoLayout = 0;

	private OnRateChangeListener onRateChangeListener;
	private OnBoardChangeListener onBoardChangeListener;
	private OnVideoChangeListener onVideoChangeListener;
	private OnFavKeyClickListener onFavKeyClickListener;

	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			refresh();
			if (isShowing() && player != null && player.isPlaying()) {
				handler.postDelayed(this, REFRESH_INTERVAL);
			}
		}
	};

	/**
	 * @param isLandscape  the screen starts in full screen (landscape)
	 * @param showFav      shows the fav button (setFavVideo gives its state)
	 * @param showWatchNum shows the watch count (setWatchNum)
	 */
	public MediaController(Context context, boolean isLandscape, boolean showFav, boolean showWatchNum) {
		super(context);
		this.isLandscape = isLandscape;
		inflate(context, R.layout.video_controller, this);

		btn_play_pause = (ImageButton) findViewById(R.id.mediacontroller_play_pause_self);
		seekbar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
		txt_time_current = (TextView) findViewById(R.id.mediacontroller_time_current);
		txt_time_total = (TextView) findViewById(R.id.mediacontroller_time_total);
		txt_rate_bq = (TextView) findViewById(R.id.txt_video_rate_bq);
		txt_rate_gq = (TextView) findViewById(R.id.txt_video_rate_gq);
		txt_rate_cq = (TextView) findViewById(R.id.txt_video_rate_cq);
		txt_videochange = (TextView) findViewById(R.id.videochange);
		txt_fullscreen = (TextView) findViewById(R.id.rotate);
		txt_fav = (TextView) findViewById(R.id.txt_fav);
		txt_watch_num = (TextView) findViewById(R.id.txt_watch_num);

		btn_play_pause.setOnClickListener(this);
		txt_rate_bq.setOnClickListener(this);
		txt_rate_gq.setOnClickListener(this);
		txt_rate_cq.setOnClickListener(this);
		txt_videochange.setOnClickListener(this);
		txt_fullscreen.setOnClickListener(this);
		txt_fav.setOnClickListener(this);
		txt_fav.setVisibility(showFav ? View.VISIBLE : View.GONE);
		txt_watch_num.setVisibility(showWatchNum ? View.VISIBLE : View.GONE);

		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					txt_time_current.setText(formatTime(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isDragging = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isDragging = false;
				if (player != null) {
					player.seekTo(seekBar.getProgress());
				}
				refresh();
			}
		});

		setRate(1);
		setVisibility(View.GONE);
	}

	@Override
	public void setMediaPlayer(IjkVideoView player) {
		this.player = player;
		refresh();
	}

	/**
	 * Adds the bar to the anchor's parent, over the anchor's bottom edge.
	 */
	public void setAnchorView(View anchor) {
		if (getParent() != null || !(anchor.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) anchor.getParent();
		if (parent instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (anchor.getId() != View.NO_ID) {
				lp.addRule(RelativeLayout.ALIGN_BOTTOM, anchor.getId());
			} else {
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			parent.addView(this, lp);
		} else {
			parent.addView(this, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
		handler.removeCallbacks(refresher);
		refresher.run();
	}

	@Override
	public void hide() {
		setVisibility(View.GONE);
		handler.removeCallbacks(refresher);
	}

	@Override
	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	/** Pauses the player (if one is set) and shows the play button. */
	public void doPause() {
		if (player != null) {
			player.pause();
		}
		refresh();
	}

	/** Marks the quality level: 1 标清, 2 高清, 3 超清. */
	public void setRate(int rate) {
		markRate(txt_rate_bq, rate == 1);
		markRate(txt_rate_gq, rate == 2);
		markRate(txt_rate_cq, rate == 3);
	}

	private void markRate(TextView txt, boolean selected) {
		if (selected) {
			txt.setTextColor(getResources().getColor(R.color.video_rate_text_color_sel));
			txt.setBackgroundColor(getResources().getColor(R.color.video_rate_text_color_sel_bg));
		} else {
			txt.setTextColor(getResources().getColor(R.color.video_rate_text_color_unsel));
			txt.setBackgroundColor(0);
		}
	}

	/** Shows whether the video is in the user's favourites; the fav button then offers the other. */
	public void setFavVideo(boolean isFav) {
		isFavVideo = isFav;
		txt_fav.setText(isFav ? "已收藏" : "收藏");
	}

	public void setWatchNum(int watchNum) {
		txt_watch_num.setText(watchNum + "次观看");
	}

	/**
	 * Landscape as the activity last asked for it (both players ask on every switch, Back
	 * included); before any ask, what the constructor was told.
	 */
	private boolean isLandscapeNow() {
		if (getContext() instanceof Activity) {
			int requested = ((Activity) getContext()).getRequestedOrientation();
			if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				return true;
			}
			if (requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				return false;
			}
			if (requested == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
				return isLandscape;
			}
		}
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	private void refresh() {
		txt_fullscreen.setText(isLandscapeNow() ? "退出全屏" : "全屏");
		txt_videochange.setText(LAYOUT_NAMES[videoLayout]);
		if (player == null) {
			return;
		}
		boolean playing = player.isPlaying();
		btn_play_pause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		btn_play_pause.setContentDescription(playing ? "暂停" : "播放");
		int duration = player.getDuration();
		seekbar.setMax(duration);
		txt_time_total.setText(formatTime(duration));
		if (!isDragging) {
			int position = player.getCurrentPosition();
			seekbar.setProgress(position);
			txt_time_current.setText(formatTime(position));
		}
	}

	/** mm:ss, or h:mm:ss from an hour on. */
	private static String formatTime(int ms) {
		int seconds = ms / 1000;
		int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
		if (h > 0) {
			return String.format("%d:%02d:%02d", h, m, s);
		}
		return String.format("%02d:%02d", m, s);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mediacontroller_play_pause_self:
				if (player != null) {
					if (player.isPlaying()) {
						player.pause();
					} else {
						player.start();
					}
				}
				show();
				break;
			case R.id.txt_video_rate_bq:
				setRate(1);
				if (onRateChangeListener != null) onRateChangeListener.onBQRate();
				break;
			case R.id.txt_video_rate_gq:
				setRate(2);
				if (onRateChangeListener != null) onRateChangeListener.onGQRate();
				break;
			case R.id.txt_video_rate_cq:
				setRate(3);
				if (onRateChangeListener != null) onRateChangeListener.onCQRate();
				break;
			case R.id.videochange:
				videoLayout = (videoLayout + 1) % LAYOUT_NAMES.length;
				txt_videochange.setText(LAYOUT_NAMES[videoLayout]);
				if (onVideoChangeListener != null) onVideoChangeListener.onVideoChange(videoLayout);
				break;
			case R.id.rotate:
				// Tells the listener which orientation the screen is in now; it switches to the other.
				if (onBoardChangeListener != null) {
					if (isLandscapeNow()) {
						isLandscape = false;
						onBoardChangeListener.onLandscape();
					} else {
						isLandscape = true;
						onBoardChangeListener.onPortrait();
					}
				}
				refresh();
				break;
			case R.id.txt_fav:
				if (onFavKeyClickListener != null) {
					if (isFavVideo) {
						onFavKeyClickListener.onCancelFav();
					} else {
						onFavKeyClickListener.onFav();
					}
				}
				break;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(refresher);
	}

	public void setOnRateChangeListener(OnRateChangeListener listener) {
		onRateChangeListener = listener;
	}

	public void setOnBoardChangeListener(OnBoardChangeListener listener) {
		onBoardChangeListener = listener;
	}

	public void setOnVideoChangeListener(OnVideoChangeListener listener) {
		onVideoChangeListener = listener;
	}

	public void setOnFavKeyClickListener(OnFavKeyClickListener listener) {
		onFavKeyClickListener = listener;
	}

	/** A quality button was tapped; the player should switch to that level. */
	public interface OnRateChangeListener {
		void onBQRate();

		void onGQRate();

		void onCQRate();
	}

	/** The full-screen button: onPortrait when tapped in portrait, onLandscape when in landscape. */
	public interface OnBoardChangeListener {
		void onPortrait();

		void onLandscape();
	}

	/** The layout button: layout is the player's setVideoLayout value (0 to 3). */
	public interface OnVideoChangeListener {
		void onVideoChange(int layout);
	}

	/** The fav button: onFav when the video is not a favourite yet, onCancelFav when it is. */
	public interface OnFavKeyClickListener {
		void onFav();

		void onCancelFav();
	}
}
