// Stand-in for the Polyv player SDK's video view (com.easefun.polyvsdk.ijk.IjkVideoView), a
// renderer. Nothing is fetched or decoded: it keeps the video (vid, userId, readtoken), the level,
// the position and the play state, reports "prepared" after a video is set or a level switched,
// and while playing the position runs on with the clock. It draws a black box naming the video.
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends View {
	/** Length every video reports: there is no real stream to read it from. */
	private static final int DURATION = 10 * 60 * 1000;
	private static final String[] LEVEL_NAMES = { "", "标清", "高清", "超清" };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private String vid;
	private String userId;
	private String readtoken;
	private int level = 1;
	private int videoLayout = 0;

	private boolean prepared = false;
	private boolean playing = false;
	/** Position at startedAt, in ms; while playing the time since startedAt is added to it. */
	private long position = 0;
	private long startedAt = 0;

	private OnPreparedListener onPreparedListener;
	private IMediaController mediaController;
	private View bufferingIndicator;

	private final IMediaPlayer mediaPlayer = new IMediaPlayer() {
		@Override
		public void release() {
			handler.removeCallbacks(prepare);
			syncPosition();
			prepared = false;
			playing = false;
			vid = null;
			invalidate();
		}
	};

	private final Runnable prepare = new Runnable() {
		@Override
		public void run() {
			prepared = true;
			startedAt = SystemClock.uptimeMillis();
			if (bufferingIndicator != null) {
				bufferingIndicator.setVisibility(View.GONE);
			}
			if (onPreparedListener != null) {
				onPreparedListener.onPrepared(mediaPlayer);
			}
			if (mediaController != null) {
				mediaController.show();
			}
			invalidate();
		}
	};

	public IjkVideoView(Context context) {
		this(context, null);
	}

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	/** Sets the video to play; it starts at 0 and is prepared on the main looper. */
	public void setVid(String vid, String userId, String readtoken) {
		this.vid = vid;
		this.userId = userId;
		this.readtoken = readtoken;
		reload();
	}

	public String getVid() {
		return vid;
	}

	/** 1 标清, 2 高清, 3 超清: reloads the stream at 0 and prepares again; the play state is kept. */
	public void switchLevel(int level) {
		this.level = level;
		if (vid != null) {
			reload();
		}
	}

	public int getLevel() {
		return level;
	}

	private void reload() {
		handler.removeCallbacks(prepare);
		prepared = false;
		position = 0;
		if (bufferingIndicator != null) {
			bufferingIndicator.setVisibility(View.VISIBLE);
		}
		invalidate();
		handler.post(prepare);
	}

	/** Folds the time played since startedAt into position; playing stops at the end. */
	private void syncPosition() {
		long now = SystemClock.uptimeMillis();
		if (prepared && playing) {
			position += now - startedAt;
			if (position >= DURATION) {
				position = DURATION;
				playing = false;
			}
		}
		startedAt = now;
	}

	public void start() {
		syncPosition();
		if (position >= DURATION) {
			position = 0;
		}
		playing = true;
	}

	public void pause() {
		syncPosition();
		playing = false;
	}

	/** True once prepared and started, until paused, released or at the end. */
	public boolean isPlaying() {
		syncPosition();
		return prepared && playing;
	}

	public void seekTo(long msec) {
		syncPosition();
		position = Math.max(0, Math.min(msec, DURATION));
	}

	public int getCurrentPosition() {
		syncPosition();
		return (int) position;
	}

	public int getDuration() {
		return DURATION;
	}

	/** 0 origin, 1 scale, 2 stretch, 3 zoom: kept only, the box is drawn the same. */
	public void setVideoLayout(int layout) {
		videoLayout = layout;
	}

	/** Shown while a video or level is being prepared. */
	public void setMediaBufferingIndicator(View view) {
		bufferingIndicator = view;
		if (view != null) {
			view.setVisibility(vid != null && !prepared ? View.VISIBLE : View.GONE);
		}
	}

	public void setMediaController(IMediaController controller) {
		mediaController = controller;
		if (controller != null) {
			controller.setMediaPlayer(this);
		}
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public IMediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/** A tap shows or hides the control bar. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && mediaController != null) {
			if (mediaController.isShowing()) {
				mediaController.hide();
			} else {
				mediaController.show();
			}
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(prepare);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (vid != null) {
			String name = level >= 1 && level <= 3 ? LEVEL_NAMES[level] : "";
			canvas.drawText(vid + " " + name, getWidth() / 2f, getHeight() / 2f, paint);
		}
	}
}
