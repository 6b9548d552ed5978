/*
 * Plays an expert's video in the Polyv IJK player and lets the viewer send a question to that
 * expert. onCreate binds the views, sizes the player box, and reads the titles, the expert id and
 * a serialized PlayVideoPolyv from the intent; if the video is missing, it closes at once.
 * stopPosition is shared state: it is saved on quality switches, orientation changes and pause,
 * and the prepared listener seeks back to it. isLandscape records the current orientation so that
 * Back leaves landscape before closing. A question is sent with the stored login token, and a
 * token-invalid reply clears that token.
 */
package com.app.suishixue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.bean.CommonResponseBean;
import com.app.suishixue.bean.PlayVideoPolyv;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.CommonUtils;
import com.app.suishixue.utils.VideoUtils;
import com.app.suishixue.video.MediaController;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ExpertPlayVideoActivity extends BaseActivity implements View.OnClickListener {
	private IjkVideoView videoView=null;
	/** 上次位置 */
	private int stopPosition = 0;
	private WindowManager wm ;

	// 年级科目
	private TextView txt_grade_name, txt_course_name;

	private EditText edit_question=null;

	/**
	 * The quality level last chosen (1, 2 or 3, the same numbers passed to switchLevel); it is
	 * given back to the controller after a resume seek.
	 */
	private int setRate = 1;
	private RelativeLayout rl,rll_freevideo_submit;
	private LinearLayout ll_video_share;
	IjkVideoView videoview;
	ProgressBar progressBar;
	/**
	 * w and h are the display size at init time; adjusted_h is the portrait player height, for
	 * example ceil(1080 / 1.7) = ceil(635.29) = 636.
	 */
	int w, h, adjusted_h;

	float ratio;
	private MediaController mediaController;

	/**
	 * Each orientation change flips this value rather than setting it, so the two change methods
	 * must alternate for it to match the screen.
	 */
	private boolean isLandscape = false;

	private View free_common_video_title;
	/**
	 * The expert who receives questions, read from the "expertId" extra.
	 */
	private int expertId=0;
	private void initTitleInfo() {
		final String semester = (String) this.getIntent().getExtras()
				.get("semester");
		final String courseName = (String) this.getIntent().getExtras()
				.get("courseName");
		txt_grade_name = (TextView) findViewById(R.id.txt_grade_name);
		txt_course_name = (TextView) findViewById(R.id.txt_course_name);
		txt_grade_name.setText(semester);
		txt_course_name.setText(courseName);
	}
	private void playVideo(PlayVideoPolyv playVideo){
		// The controller and buffering indicator are attached before playback starts, so the first
		// buffering already shows the progress bar.
		mediaController.setAnchorView(videoview);
		videoview.setMediaController(mediaController);
		videoview.setMediaBufferingIndicator(progressBar);
		// Layout 0 is the portrait layout; changeToLandscape uses 2.
		videoview.setVideoLayout(0);
		VideoUtils.playVideo(getApplicationContext(), playVideo, videoView);
	}
	private void initVideoView(){
		wm = this.getWindowManager();
		w = wm.getDefaultDisplay().getWidth();
		h = wm.getDefaultDisplay().getHeight();

		ratio = 1.7f;
		adjusted_h = (int) Math.ceil(w / ratio);

		rl = (RelativeLayout) findViewById(R.id.rl);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(w,
				adjusted_h);
		// Keeps the player box under the title bar in portrait.
		lp1.addRule(RelativeLayout.BELOW, R.id.free_common_video_title);
		rl.setLayoutParams(lp1);
		videoview = (IjkVideoView) findViewById(R.id.videoview);
		progressBar = (ProgressBar) findViewById(R.id.loadingprogress);

		mediaController = new MediaController(this, false, false, false);

		videoview.setOnPreparedListener(new OnPreparedListener() {
			// 准备完成方法
			@Override
			public void onPrepared(IMediaPlayer mp) {
				// On the first prepare stopPosition is 0, so playback seeks to a fixed offset of
				// 2; after a quality switch, an orientation change or a pause, it seeks back to
				// the saved position and restores the chosen rate.
				if (stopPosition > 0) {
					videoview.seekTo(stopPosition);
					mediaController.setRate(setRate);
				} else {
					videoview.seekTo(2);
				}
			}
		});

		mediaController.setOnRateChangeListener(new MediaController.OnRateChangeListener() {
					@Override
					public void onBQRate() {
						// The position is saved before switching level, so the prepared listener
						// can seek back to it when playback is prepared again.
						stopPosition = videoview.getCurrentPosition();
						videoview.switchLevel(1);
						setRate = 1;
					}
					@Override
					public void onGQRate() {
						stopPosition = videoview.getCurrentPosition();
						videoview.switchLevel(2);
						setRate = 2;
					}
					@Override
					public void onCQRate() {
						stopPosition = videoview.getCurrentPosition();
						videoview.switchLevel(3);
						setRate = 3;
					}
				});

		mediaController.setOnVideoChangeListener(new MediaController.OnVideoChangeListener() {

					@Override
					public void onVideoChange(int layout) {
						videoview.setVideoLayout(layout);
					}
				});

		mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {

					// onPortrait leads to landscape and onLandscape to portrait; the controller is
					// hidden before the layout changes.
					@Override
					public void onPortrait() {
						mediaController.hide();
						changeToLandscape();
					}

					@Override
					public void onLandscape() {
						mediaController.hide();
						changeToPortrait();
					}
				});

	}

	/** 横屏设置 */
	public void changeToLandscape() {
		videoview.setVideoLayout(2);
		free_common_video_title.setVisibility(View.GONE);
		// Width and height are swapped so that the box fills the rotated screen; on a 1080x1920
		// display it becomes 1920 wide and 1080 high.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(h, w);
		rl.setLayoutParams(p);
		stopPosition = videoview.getCurrentPosition();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		isLandscape = !isLandscape;
	}

	/** 竖屏设置 */
	public void changeToPortrait() {
		videoview.setVideoLayout(0);
		free_common_video_title.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w,
				adjusted_h);
		// Restores the w by adjusted_h box under the title bar.
		p.addRule(RelativeLayout.BELOW, free_common_video_title.getId());
		rl.setLayoutParams(p);
		stopPosition = videoview.getCurrentPosition();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		isLandscape = !isLandscape;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playvideo);
		videoView = (IjkVideoView) findViewById(R.id.videoview);
		edit_question=(EditText)findViewById(R.id.edit_question);
		rll_freevideo_submit = (RelativeLayout) findViewById(R.id.rll_freevideo_submit);
		ll_video_share=(LinearLayout)findViewById(R.id.ll_video_share);
		LinearLayout img_back_arrow = (LinearLayout)findViewById(R.id.rll_image_back);
		free_common_video_title = findViewById(R.id.free_common_video_title);
		Button btn_send_msg=(Button)findViewById(R.id.btn_send_msg);
		btn_send_msg.setOnClickListener(this);
		img_back_arrow.setOnClickListener(this);
		rll_freevideo_submit.setOnClickListener(this);
		ll_video_share.setOnClickListener(this);
		edit_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mediaController != null) {
					mediaController.hide();
				}
			}
		});
		edit_question.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (mediaController != null) {
					mediaController.hide();
				}
			}
		});
		initVideoView();
		initTitleInfo();
		// The Integer cast unboxes the int that startActivity puts under this key.
		expertId=(Integer)getIntent().getExtras().get("expertId");
		// The submit row and the comment area are hidden on this screen.
		rll_freevideo_submit.setVisibility(View.GONE);
		LinearLayout ll_pl = (LinearLayout) findViewById(R.id.ll_pl);
		ll_pl.setVisibility(View.GONE);
		PlayVideoPolyv playVideo = (PlayVideoPolyv) getIntent()
				.getSerializableExtra("playVideo");
		// Without video data, a toast is shown and the screen finishes without calling playVideo.
		if (playVideo == null) {
			CommonUtils.showToast(ExpertPlayVideoActivity.this,
					"获取视频信息失败");
			ExpertPlayVideoActivity.this.finish();
		} else {
			playVideo(playVideo);
		}

	}


	public static void startActivity(PlayVideoPolyv playVideo,int expertId,String courseName,Context packageContext) {
		Intent intent = new Intent();
		intent.setClass(packageContext,ExpertPlayVideoActivity.class);
		intent.putExtra("expertId",expertId);
		intent.putExtra("courseName",courseName);
		Bundle bundle=new Bundle();
		// The video goes in as a Serializable so that onCreate can read it back with
		// getSerializableExtra.
		bundle.putSerializable("playVideo",playVideo);
		intent.putExtras(bundle);
		packageContext.startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The position is saved before pausing, so the prepared listener can resume from it.
		stopPosition = videoview.getCurrentPosition();
		mediaController.doPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mediaController.doPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The native player is released only if one was created.
		if (videoview.getMediaPlayer() != null) {
			videoview.getMediaPlayer().release();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rll_image_back:
				ExpertPlayVideoActivity.this.finish();
				break;
			case R.id.btn_send_msg:
				sendQuestion();
				break;
		}
	}
	private void sendQuestion(){
		String question=edit_question.getText().toString();
		// Empty or null text is stopped here with a toast, and no request is sent.
		if(TextUtils.isEmpty(question)){
			CommonUtils.showToast(ExpertPlayVideoActivity.this,"请输入问题");
		}else{
			ServerInterface.sendMessage(ExpertPlayVideoActivity.this, ServerUrlConfig.token, expertId, question, new ServerInterface.ServerAskCallBack() {
				@Override
				public void onSuccess(String response) {
					CommonResponseBean commonResponseBean= JSON.parseObject(response, CommonResponseBean.class);
					// Code 0 clears the input. A token-invalid code clears the stored token and
					// asks for a new login. Any other code shows the server's message.
					if(commonResponseBean.getError_code()==0){
						edit_question.setText("");
						CommonUtils.showToast(ExpertPlayVideoActivity.this,"发送成功");
					}else if(CommonUtils.isTokenInValid(commonResponseBean.getError_code())){
						ServerUrlConfig.clearLoginToken();
						CommonUtils.showToast(ExpertPlayVideoActivity.this,"请重新登录");
					}else{
						CommonUtils.showToast(ExpertPlayVideoActivity.this,commonResponseBean.getError_message());
					}
				}

				@Override
				public void onFaild(String msg) {
					// On network failure the typed question stays in the box, so the user can send
					// it again.
					CommonUtils.showToast(ExpertPlayVideoActivity.this,getResources().getString(R.string.network_faild_tip));
				}
			});
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first leaves landscape and only closes the screen from portrait. Other keys, such
			// as volume, get the default handling.
			if (isLandscape) {
				changeToPortrait();
			} else {
				ExpertPlayVideoActivity.this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
