/*
 * Plays one course video chosen by the intent extras and lets the user rate it, mark it as a
 * favourite, share it, ask its expert a question, or go on to a test. onCreate wires the views,
 * sizes the player, then fetches the video info; playback starts only when that info is valid.
 * Rating changes start a ten-second delayed send, and the back key, back arrow and test button
 * send any pending rating first and continue from its callback. MediaController callbacks switch
 * quality, favourite state and orientation, sharing stopPosition and setRate so that onPrepared
 * can resume where playback stopped.
 */
package com.app.suishixue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.bean.CommonResponseBean;
import com.app.suishixue.bean.PlayVideoInfo;
import com.app.suishixue.bean.PlayVideoPolyv;
import com.app.suishixue.bean.ShareVideoResponse;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.umeng.Umeng;
import com.app.suishixue.utils.CommonUtils;
import com.app.suishixue.utils.VideoUtils;
import com.app.suishixue.video.MediaController;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Handles clicks for the back arrow, test button, share area and send button, all registered in
 * onCreate.
 */
public class PlayVideoActivity extends BaseActivity implements View.OnClickListener{

 	/**
 	 * Looked up from the same view id as videoview below; this reference is what
 	 * VideoUtils.playVideo receives.
 	 */
 	private IjkVideoView videoView = null;
 	/**
 	 * Position saved from getCurrentPosition before a reload or pause; onPrepared seeks back to it
 	 * when it is positive.
 	 */
 	private int stopPosition=0;

 	private TextView txt_grade_name = null;
 	private TextView txt_course_name = null;
 	
 	private PlayVideoInfo  playVideoInfo = null;
	private Integer video_id;
	private EditText		edit_question = null;
	private UMSocialService mController ;


	/**
	 * Quality level (1, 2 or 3) last picked in the controller, reapplied by switchLevel when the
	 * orientation changes.
	 */
	private int setRate = 1;
	private RelativeLayout rl;
	private RelativeLayout rll_freevideo_submit = null;
	private LinearLayout ll_video_share = null;
	
	/**
	 * Cleared on the first onPrepared so that watchVideo is reported once per activity instance,
	 * not after every quality or orientation reload.
	 */
	private boolean isFirstClickPlay = true;
	private WindowManager wm;
	private MediaController mediaController;
	/**
	 * Screen width and height read once in initVideoView; changeToLandscape swaps them to size the
	 * player.
	 */
	int w, h;
	/**
	 * Portrait player height, ceil(w / ratio); for example w = 1080 gives ceil(635.29) = 636.
	 */
	int adjusted_h;
	float ratio;
	private boolean isLandscape = false;
	private RelativeLayout botlayout;
	private int courseId;
	private boolean isHasPF = false;
	private View free_common_video_title = null;
	ProgressBar progressBar;
	IjkVideoView videoview;
	private Handler handler = new Handler();
	private int expertId = 0;
	/**
	 * True while a rating send is scheduled; the exit paths check it to send the rating before
	 * leaving.
	 */
	private boolean isRunPFTimer = false;
	private TextView txt_playvideo_null_tip = null;
	private RelativeLayout ll_showvideo = null;

	
	private RatingBar room_ratingbar = null;
	/**
	 * Rating truncated to an int, so 3.5 stars is sent as 3.
	 */
	private int mark = 0;
	
	// Sends the rating once the delay after the last rating change has passed
	private Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// Locking the bar stops further user changes, so no new timer can start once this
				// send begins.
				room_ratingbar.setIsIndicator(true);
				isRunPFTimer = false;
				sendPFRequest(null,null);
			}
		};
		
	/**
	 * Shows a modal, non-cancelable dialog that both callbacks dismiss before handling the
	 * response.
	 */
	private void startGetVideoList(int video_id) {
		final ProgressDialog progressDialog = ProgressDialog.show(PlayVideoActivity.this, "请稍候...", "正在获取视频信息。。",  true, false);
		ServerInterface.getVideo(ServerUrlConfig.token, video_id, new ServerInterface.ServerAskCallBack() {
			
			@Override
			public void onSuccess(String str) {
				progressDialog.dismiss();
				playVideoInfo = JSON.parseObject(str, PlayVideoInfo.class);
				// Error code 0 means success; any other code is either an invalid token or a
				// general failure.
				if (playVideoInfo.getError_code()==0) {
					if((checkIsVideoInfoValid(playVideoInfo.getPolyv()))){
						txt_playvideo_null_tip.setVisibility(View.GONE);
						ll_showvideo.setVisibility(View.VISIBLE);
						playVideo(playVideoInfo.getPolyv());
						// The server rating is set before the listener is attached, so this
						// initial setRating does not start the send timer.
						setPFAreaSelect(playVideoInfo.getMarks());
						room_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
							
							@Override
							public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
								mark = (int)rating;
								// Only the first change starts the 10 s countdown; later changes
								// just update mark. For example, 3 stars at t = 0 and 5 at t = 4 s
								// send 5 at t = 10 s.
								if (!isRunPFTimer) {
									isRunPFTimer = true;
									handler.removeCallbacks(runnable);
									handler.postDelayed(runnable, 10000);
								}
							}
						});
					}else {
						txt_playvideo_null_tip.setVisibility(View.VISIBLE);
						ll_showvideo.setVisibility(View.GONE);
					}

					// Stored even when the video fields are invalid, because sendQuestion uses it
					// to address the question.
					expertId = playVideoInfo.getExpert_id();
				} else {
					// On an invalid token the stored token is cleared and the activity stays open;
					// any other error closes it.
					if (CommonUtils.isTokenInValid(playVideoInfo.getError_code())) {
						ServerUrlConfig.clearLoginToken();
						CommonUtils.showToast(PlayVideoActivity.this, "请重新登录");
					} else {
						CommonUtils.showToast(PlayVideoActivity.this, "获取视频失败，请重试。");
						finish();
					}
				}
			}
			
			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();
				CommonUtils.showToast(PlayVideoActivity.this, getResources().getString(R.string.network_faild_tip));
				finish();
			}
		});
	}
	/**
	 * Valid only when polyv is non-null and readtoken, userId and vid are all non-empty.
	 */
	private boolean checkIsVideoInfoValid(PlayVideoPolyv polyv) {
		if (polyv==null||TextUtils.isEmpty(polyv.getReadtoken())||TextUtils.isEmpty(polyv.getUserId())||
				TextUtils.isEmpty(polyv.getVid())) {
			return false;
		}
		return true;
	}
	private void initTitleInfo() {
		// Expects the extras that the static startActivity below puts into the intent.
		String semester = (String) getIntent().getExtras().get("semester");
		String courseName = (String) getIntent().getExtras().get("courseName");
		
		txt_grade_name = (TextView) findViewById(R.id.txt_grade_name);
		txt_course_name = (TextView) findViewById(R.id.txt_course_name);
		txt_grade_name.setText(semester);
		txt_course_name.setText(courseName);
	}
	/**
	 * Attaches the controller and buffering indicator to the player before VideoUtils loads the
	 * video, so they are in place when loading begins.
	 */
	private void playVideo(PlayVideoPolyv playVideo) {
		mediaController.setAnchorView(videoview);
		videoview.setMediaController(mediaController);
		videoview.setMediaBufferingIndicator(progressBar);
		videoview.setVideoLayout(0);
		VideoUtils.playVideo(getApplicationContext(), playVideo, videoView);
	}
	/**
	 * Uses the same dialog text as loading, and sendPFRequest dismisses the dialog before it runs
	 * the callback.
	 */
	private void sendPFRequestOnExit(final ISendPFRequestCallback callback) {
		// Like the timer, this sends the pending rating once and locks the bar.
		room_ratingbar.setIsIndicator(true);
		isRunPFTimer = false;
		final ProgressDialog progressDialog = ProgressDialog.show(PlayVideoActivity.this, "请稍候...", "正在获取视频信息。。",  true, false);
		sendPFRequest(progressDialog, callback);
	}
	/**
	 * Posts mark for video_id. Both arguments may be null, as on the timer path; when present, the
	 * callback runs on success and on failure, so leaving the screen is never blocked by the
	 * request.
	 */
	private void sendPFRequest(final ProgressDialog progressDialog, final ISendPFRequestCallback callback) {
		ServerInterface.videoComment(PlayVideoActivity.this,ServerUrlConfig.token, video_id, mark, new ServerInterface.ServerAskCallBack() {
			
			@Override
			public void onSuccess(String str) {
				CommonResponseBean commonResponseBean = JSON.parseObject(str, CommonResponseBean.class);
				if (commonResponseBean.getError_code()==0) {
				} else {
					if (CommonUtils.isTokenInValid(commonResponseBean.getError_code())) {
						ServerUrlConfig.clearLoginToken();
						CommonUtils.showToast(PlayVideoActivity.this, "请重新登录");
					} else {
						CommonUtils.showToast(PlayVideoActivity.this, commonResponseBean.getError_message());
					}
				}
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
				if (callback!=null) {
					callback.sendPfSuccess();
				}
			}
			
			@Override
			public void onFaild(String msg) {
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
				CommonUtils.showToast(PlayVideoActivity.this, getResources().getString(R.string.network_faild_tip));
				if (callback!=null) {
					callback.sendPfSuccess();
				}
			}
		});
	}
	private void setPFAreaSelect(int mark) {
		room_ratingbar.setRating(mark);
	}
	/**
	 * Must run before startGetVideoList, because playVideo uses the controller and player that are
	 * set up here.
	 */
	private void initVideoView() {
		wm = this.getWindowManager();
    	w = wm.getDefaultDisplay().getWidth();
    	h = wm.getDefaultDisplay().getHeight();
    	ratio = 1.7f;
    	adjusted_h = (int)Math.ceil(w / ratio);
    	rl = (RelativeLayout)findViewById(R.id.rl);
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, adjusted_h);
    	lp.addRule(RelativeLayout.BELOW, R.id.free_common_video_title);
    	rl.setLayoutParams(lp);
        videoview = (IjkVideoView)findViewById(R.id.videoview);
        progressBar = (ProgressBar) findViewById(R.id.loadingprogress);
        mediaController = new MediaController(this,false,true,true);
        // Runs after every load, including reloads from switchLevel, which is how quality and
        // orientation changes resume playback.
        videoview.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
            	if (isFirstClickPlay) {
            		isFirstClickPlay = false;
            		ServerInterface.watchVideo(PlayVideoActivity.this, ServerUrlConfig.token, video_id, null);
				}

            		// playVideoInfo is non-null here because playback only starts after it has
            		// been parsed.
            		mediaController.setWatchNum(playVideoInfo.getWatch_num());
            		if (playVideoInfo.getFavro_flag()==1) {
            			mediaController.setFavVideo(true);
					} else {
            			mediaController.setFavVideo(false);
					}

				// After a reload the saved position is restored and the controller shows the
				// current level; a fresh start seeks to 2 instead.
				if (stopPosition > 0) {
					videoview.seekTo(stopPosition);
					mediaController.setRate(setRate);
				} else {
					videoview.seekTo(2L);
				}
				
				if (isLandscape) {
					videoview.setVideoLayout(2);
				} else {
					videoview.setVideoLayout(0);
				}
			}
		});
		
		// Each handler saves the position before switchLevel so that the following onPrepared
		// seeks back to it.
		mediaController.setOnRateChangeListener(new MediaController.OnRateChangeListener() {
			
			@Override
			public void onBQRate() {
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
				setRate  = 3;
			}
		});
		mediaController.setOnVideoChangeListener(new MediaController.OnVideoChangeListener() {

			@Override
			public void onVideoChange(int layout) {
				videoview.setVideoLayout(layout);
			}
		});
		mediaController.setOnFavKeyClickListener(new MediaController.OnFavKeyClickListener() {
			
			@Override
			public void onFav() {
				startFavVideo();
			}
			
			@Override
			public void onCancelFav() {
				startUnFavVideo();
			}
		});
		
		// The callbacks are named for the current orientation, and each one switches to the other.
		mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
			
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
	
	/**
	 * Swaps the saved width and height for the landscape container, flips isLandscape and reloads
	 * the current level so that onPrepared restores the position and picks the layout.
	 */
	public void changeToLandscape() {
		free_common_video_title.setVisibility(View.GONE);
		videoview.setVideoLayout(0);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(h, w);
		rl.setLayoutParams(p);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		stopPosition = videoview.getCurrentPosition();
		isLandscape = !isLandscape;
		videoview.switchLevel(setRate);
	}
	
	
	//退出全屏
	public void changeToPortrait() {
		videoview.setVideoLayout(0);
		free_common_video_title.setVisibility(View.VISIBLE);
		// Restores the portrait size computed in initVideoView, placed below the title bar again.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, adjusted_h);
		p.addRule(RelativeLayout.BELOW, free_common_video_title.getId());
		rl.setLayoutParams(p);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		stopPosition = videoview.getCurrentPosition();
		isLandscape = !isLandscape;
		videoview.switchLevel(setRate);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_playvideo);
		this.videoView = (IjkVideoView) findViewById(R.id.videoview);

		edit_question = (EditText) findViewById(R.id.edit_question);
		rll_freevideo_submit = (RelativeLayout) findViewById(R.id.rll_freevideo_submit);
		ll_video_share = (LinearLayout) findViewById(R.id.ll_video_share);
		botlayout = (RelativeLayout) findViewById(R.id.ll_bottom);
		free_common_video_title = findViewById(R.id.free_common_video_title);

		
		room_ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);

		txt_playvideo_null_tip = (TextView) findViewById(R.id.txt_playvideo_null_tip);
		ll_showvideo = (RelativeLayout) findViewById(R.id.ll_showvideo);
		Button btn_send_msg = (Button) findViewById(R.id.btn_send_msg);
		btn_send_msg.setOnClickListener(this);
		
		LinearLayout img_back_arrow = (LinearLayout) findViewById(R.id.rll_image_back);
		img_back_arrow.setOnClickListener(this);

		rll_freevideo_submit.setOnClickListener(this);
		ll_video_share.setOnClickListener(this);

		// Hides the controller while the user types a question; losing focus hides the soft
		// keyboard.
		edit_question.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mediaController != null) mediaController.hide();
			}
		});
		edit_question.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					if (mediaController != null) mediaController.hide();
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit_question.getWindowToken(), 0);
				}

			}
		});
		
		initVideoView();
		initTitleInfo();
		// Unboxing casts; the extras are put as ints by startActivity, so the casts require that
		// launcher or the same keys and types.
		video_id = (Integer) getIntent().getExtras().get("video_id");
		courseId = (Integer) getIntent().getExtras().get("courseId");
		startGetVideoList(video_id);

	}
	/**
	 * Launch helper; its extra keys must match those read in onCreate and initTitleInfo.
	 */
	public static void startActivity(int videoId,int courseId,String semester,String courseName,Context packageContext) {
		Intent intent = new Intent();
		intent.setClass(packageContext, PlayVideoActivity.class);
		intent.putExtra("video_id", videoId);
		intent.putExtra("courseId", courseId);
		intent.putExtra("semester", semester);
		intent.putExtra("courseName", courseName);
		packageContext.startActivity(intent);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Saves the position so that a later onPrepared can resume from it.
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
		// Drops any pending rating send so that it cannot run after the activity is gone.
		handler.removeCallbacks(runnable);
		if (videoview.getMediaPlayer() != null) {
			videoview.getMediaPlayer().release();
		}
	}

	/**
	 * The favourite icon changes only after the server confirms; failures leave it as it was and
	 * show a toast.
	 */
	private void startFavVideo() {
		ServerInterface.favVideo(this, ServerUrlConfig.token, video_id, new ServerInterface.ServerAskCallBack() {

			@Override
			public void onSuccess(String str) {
				CommonResponseBean commonResponseBean = JSON.parseObject(str, CommonResponseBean.class);
				if (commonResponseBean.getError_code()==0) {
					mediaController.setFavVideo(true);
				} else {
					if (CommonUtils.isTokenInValid(commonResponseBean.getError_code())) {
						ServerUrlConfig.clearLoginToken();
						CommonUtils.showToast(PlayVideoActivity.this, "请重新登录");
					} else {
						CommonUtils.showToast(PlayVideoActivity.this, commonResponseBean.getError_message());
					}
				}
			}

			@Override
			public void onFaild(String msg) {
				CommonUtils.showToast(PlayVideoActivity.this, getResources().getString(R.string.network_faild_tip));
			}
		});
	
	}
	
	private void startUnFavVideo() {
		ServerInterface.cancelFavVideo(this, ServerUrlConfig.token, video_id, new ServerInterface.ServerAskCallBack() {

			@Override
			public void onSuccess(String str) {
				CommonResponseBean commonResponseBean = JSON.parseObject(str, CommonResponseBean.class);
				if (commonResponseBean.getError_code()==0) {
					mediaController.setFavVideo(false);
				} else {
					if (CommonUtils.isTokenInValid(commonResponseBean.getError_code())) {
						ServerUrlConfig.clearLoginToken();
						CommonUtils.showToast(PlayVideoActivity.this, "请重新登录");
					} else {
						CommonUtils.showToast(PlayVideoActivity.this, commonResponseBean.getError_message());
					}
				}
				
			}

			@Override
			public void onFaild(String msg) {
				CommonUtils.showToast(PlayVideoActivity.this, getResources().getString(R.string.network_faild_tip));
			}
		});
	}
	/**
	 * Empty input is rejected locally; the question goes to expertId, which is 0 until the video
	 * info arrives, and the input is cleared only on success.
	 */
	private void sendQuestion() {
		String question = edit_question.getText().toString();
		if (TextUtils.isEmpty(question)) {
			CommonUtils.showToast(this, "请输入问题");
			return;
		}
		ServerInterface.sendMessage(this, ServerUrlConfig.token, expertId, question, new ServerInterface.ServerAskCallBack() {

			@Override
			public void onSuccess(String str) {
				CommonResponseBean commonResponseBean = JSON.parseObject(str, CommonResponseBean.class);
				if (commonResponseBean.getError_code()==0) {
					edit_question.setText("");
					CommonUtils.showToast(PlayVideoActivity.this, "发送成功");
				} else {
					if (CommonUtils.isTokenInValid(commonResponseBean.getError_code())) {
						ServerUrlConfig.clearLoginToken();
						CommonUtils.showToast(PlayVideoActivity.this, "请重新登录");
					} else {
						CommonUtils.showToast(PlayVideoActivity.this, commonResponseBean.getError_message());
					}
				}
			}

			@Override
			public void onFaild(String msg) {
				CommonUtils.showToast(PlayVideoActivity.this, getResources().getString(R.string.network_faild_tip));
			}
		});
	}
	private void shareVideo() {
		// Clearing focus triggers the focus listener, which hides the keyboard; the 500 ms delay
		// lets that happen before the share request starts.
		edit_question.clearFocus();
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				askServer();
			}
		}, 500);
	}
	private void askServer() {
		ServerInterface.getShareVideoContent(ServerUrlConfig.token, video_id, new ServerInterface.ServerAskCallBack() {
			
			@Override
			public void onSuccess(String str) {
				ShareVideoResponse shareVideoRes = JSON.parseObject(str, ShareVideoResponse.class);
				if (shareVideoRes.getError_code()==0) {
					// Kept so that onActivityResult can forward the SSO result to this share
					// controller.
					mController = Umeng.share(PlayVideoActivity.this, shareVideoRes.getContent(), shareVideoRes.getTaget_url());
				} else {
					CommonUtils.showToast(PlayVideoActivity.this, shareVideoRes.getError_message());
				}
			}
			
			@Override
			public void onFaild(String msg) {
				CommonUtils.showToast(PlayVideoActivity.this, getResources().getString(R.string.network_faild_tip));
			}
		});
	}
	private void startFreeTestActivity() {
		// Reads playVideoInfo directly; onClick calls this only after checking that it is
		// non-null.
		FreeTestActivity.startActivity(courseId, playVideoInfo.getExpert_id(), txt_grade_name.getText().toString(), txt_course_name.getText().toString(), this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rll_image_back:
				// A pending rating is sent first, and finish runs from the callback whatever the
				// request outcome.
				if (isRunPFTimer) {
					handler.removeCallbacks(runnable);
					sendPFRequestOnExit(new ISendPFRequestCallback() {
						@Override
						public void sendPfSuccess() {
							finish();
						}
					});
				} else {
					finish();
				}
				break;
			case R.id.rll_freevideo_submit://click test button
				if (playVideoInfo != null) {
					if (isRunPFTimer) {
						handler.removeCallbacks(runnable);
						sendPFRequestOnExit(new ISendPFRequestCallback() {
							@Override
							public void sendPfSuccess() {
								startFreeTestActivity();
							}
						});
					} else {
						startFreeTestActivity();
					}
				} else {
					CommonUtils.showToast(this, "暂时没有获取到数据");
				}
				break;
			case R.id.ll_video_share:
				shareVideo();
				break;
			case R.id.btn_send_msg:
				sendQuestion();
				break;
		}
		
	}
	/**
	 * Invoked once the rating request completes, whether it succeeded or failed.
	 */
	interface ISendPFRequestCallback{
		void sendPfSuccess();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in landscape only leaves fullscreen; in portrait it sends any pending rating and
		// then finishes. The key is consumed either way.
		if (keyCode ==KeyEvent.KEYCODE_BACK) {
			if (isLandscape) {
				changeToPortrait();
			} else {
				if (isRunPFTimer) {
					handler.removeCallbacks(runnable);
					sendPFRequestOnExit(new ISendPFRequestCallback() {
						@Override
						public void sendPfSuccess() {
							finish();
						}
					});
				} else {
					finish();
				}
			}
			return true;
		}
		// Keys other than back return false without calling the superclass handler.
		return false;
	}
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	    /**使用SSO授权必须添加如下代码 */
		 super.onActivityResult(requestCode, resultCode, data);
	      // mController is null until a share has been started, so results from other activities
	      // are ignored here.
	      if (mController == null)
	         return;
	      UMSsoHandler ssoHandler =  mController.getConfig().getSsoHandler(requestCode) ; 
	      if(ssoHandler != null){
	         ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	      }
	 }
}
