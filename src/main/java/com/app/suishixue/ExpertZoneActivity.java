/*
 * Shows one expert's page: a header with the expert's name, cover image and info lines, a grid of
 * the expert's videos that loads more pages on pull-up, and a dialog for sending the expert a
 * question. onCreate reads expert_id from the launching Intent, which the static startActivity
 * fills, and then requests the profile and the first video page. Each video response goes through
 * GetDataTask, which on the UI thread appends to videoList, the same list the adapter shows, and
 * ends the pull-to-refresh state. Asking a question needs a logged-in user; the dialog's confirm
 * listener hands the typed text to sendQuestion.
 */
package com.app.suishixue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.adapter.ExpertVideoAdapter;
import com.app.suishixue.bean.CommonResponseBean;
import com.app.suishixue.bean.ExpertInfoResBean;
import com.app.suishixue.bean.ExpertVideo;
import com.app.suishixue.bean.ExpertVideoListRes;
import com.app.suishixue.custom.CustomDialog;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpertZoneActivity extends BaseActivity implements View.OnClickListener {
	
	private GridView mGridView;
	private PullToRefreshGridView mPullRefreshGridView;
	private ExpertVideoAdapter mAdapter;
	
	private ImageView img_expert_albums = null;
	private TextView txt_expertName = null;
	private LinearLayout view_exportDetail = null;
	
	private int expert_id;
	
	/**
	 * Page size sent with every list request; together with curPage it selects which slice of the
	 * expert's videos the server returns.
	 */
	private static int page_size = 20;
	/**
	 * Starts at 0, so the first request asks for page 0; it only advances after a non-empty page,
	 * so an error or empty page makes the next pull-up ask for the same page again.
	 */
	private int curPage = 0;
	private List<ExpertVideo> videoList = new ArrayList<ExpertVideo>();
	
	/**
	 * Stays null until the profile request returns, which is why the intro-video button checks it
	 * before use.
	 */
	private ExpertInfoResBean expertInfoResBean = null;
	
	private CustomDialog customDialog = null;
	
	private TextView txt_title = null;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Closes the dialog first, then sends the text exactly as the dialog delivered it.
	 */
	CustomDialog.OnConfirmListener onConfirmListener = new CustomDialog.OnConfirmListener() {
		@Override
		public void getData(String text) {
			customDialog.dismiss();
			sendQuestion(text);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_zone);
		
		customDialog = new CustomDialog(this);
		
		Intent intent = getIntent();
		// Precondition: the Intent must carry an Integer extra under "expert_id", as startActivity
		// puts it; the unboxing cast fails otherwise.
		expert_id = (Integer) intent.getExtras().get("expert_id");
		
		img_expert_albums = (ImageView)findViewById(R.id.img_expert_albums);
		
		txt_expertName = (TextView)findViewById(R.id.txt_expertName);
		view_exportDetail = (LinearLayout)findViewById(R.id.view_exportDetail);
		Button btn_question = (Button)findViewById(R.id.btn_question);
		Button btn_video_intro = (Button)findViewById(R.id.btn_video_intro);
		
		btn_video_intro.setOnClickListener(this);
		LinearLayout img_back_arrow = (LinearLayout)findViewById(R.id.rll_image_back);
		img_back_arrow.setOnClickListener(this);
		
		customDialog.setOnConfirmListener(onConfirmListener);
		
		txt_title = (TextView)findViewById(R.id.txt_title);
		
		img_expert_albums.setOnClickListener(this);
		btn_question.setOnClickListener(this);
		
		// Both requests are started back to back without waiting for each other, so their
		// callbacks may arrive in either order.
		startGetExpertInfo(expert_id);
		// Must run before the first list request, because its callbacks use mAdapter and
		// mPullRefreshGridView, which are set here.
		initGridView();
		
		startListExpertVideo(null);
	}

	private void startGetExpertInfo(int expert_id){
		// Indeterminate and not cancelable by the user, so it is dismissed in both the success and
		// the failure callback.
		final ProgressDialog progressDialog = ProgressDialog.show(this,
                "请稍候...", "正在获取数据..", true, false);
		ServerInterface.getExpertInfo(expert_id, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				expertInfoResBean = JSON.parseObject(response, ExpertInfoResBean.class);
				// An error code of 0 means success; the parsed bean is kept in the field even on a
				// non-zero code, so the intro button can use it.
				if(expertInfoResBean.getError_code() == 0){
					setExpertInfo(expertInfoResBean);
				} else {
					CommonUtils.showToast(ExpertZoneActivity.this, expertInfoResBean.getError_message());
				}
			}
			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();
				CommonUtils.showToast(ExpertZoneActivity.this, getResources().getString(R.string.network_faild_tip));
			}
		});
	}
	
	private void loadExpertAlbum(ExpertInfoResBean expertInfoResBean){
		// RGB_565 uses two bytes per pixel, and the cover is cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(expertInfoResBean.getAlbum_cover(),img_expert_albums,options);
	}
	
	private void setExpertInfo(ExpertInfoResBean expertInfoResBean){
		txt_title.setText(expertInfoResBean.getExpert_name()+"个人空间");
		txt_expertName.setText(expertInfoResBean.getExpert_name());
		loadExpertAlbum(expertInfoResBean);
		
		// Each info string becomes its own TextView appended under the name; a null array adds
		// nothing.
		String[] expert_info_list = expertInfoResBean.getExpert_info();
		if(expert_info_list != null){
			for(String expert_info : expert_info_list){
				TextView txt_View = getVideoExpertInfoTextView(expert_info);
				view_exportDetail.addView(txt_View);
			}
		}
	}
	
	private TextView getVideoExpertInfoTextView(String expertInfo){
		TextView txt_view = new TextView(this);
		txt_view.setText(expertInfo);
		txt_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
		txt_view.setTextColor(getResources().getColor(R.color.free_video_font_color));
		return txt_view;
	}
	
	/**
	 * Puts expert_id under the same key that onCreate reads back.
	 */
	public static void startActivity(int expert_id,Context packageContext){
		Intent intent = new Intent();
		intent.setClass(packageContext, ExpertZoneActivity.class);
		intent.putExtra("expert_id", expert_id);
		packageContext.startActivity(intent);
	}
	
	/**
	 * The dialog argument is optional and dismissed only when non-null.
	 */
	private void startListExpertVideo(final ProgressDialog progressDialog){
		ServerInterface.getExpertVideoList(expert_id, curPage, page_size, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				ExpertVideoListRes videoListRes = JSON.parseObject(response,ExpertVideoListRes.class);
				if(videoListRes.getError_code() == 0){
					// Example: curPage 0 and a page of 20 videos gives curPage 1, so the next
					// pull-up asks for page 1; an empty page 1 leaves curPage at 1.
					if(videoListRes.getVideos() != null && videoListRes.getVideos().size()>0){
						curPage++;
					}
					// GetDataTask's background step just returns this list, so the append happens
					// in onPostExecute on the main thread.
					new GetDataTask(videoListRes.getVideos()).execute();
				}else{
					CommonUtils.showToast(ExpertZoneActivity.this, videoListRes.getError_message());
					// A null list makes the task only end the refresh state without changing the
					// grid.
					new GetDataTask(null).execute();
				}
			}
			@Override
			public void onFaild(String msg) {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				CommonUtils.showToast(ExpertZoneActivity.this, getResources().getString(R.string.network_faild_tip));
				new GetDataTask(null).execute();
			}
		});
	}
	
	private void initGridView() {
		mPullRefreshGridView = (PullToRefreshGridView) this.findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		
		// The grid shows this grey colour on pressed items; spacing between cells is 10 pixels
		// each way.
		mGridView.setSelector(new ColorDrawable(Color.parseColor("#dcdcdc")));
		mGridView.setHorizontalSpacing(10);
		mGridView.setVerticalSpacing(10);
		
		// OnRefreshListener2 separates the two pull directions; with the mode set below only the
		// pull-up callback fires.
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// do not eed handle
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				startListExpertVideo(null);
			}
		});
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Login is checked when the item is tapped, so logging in later takes effect
				// without reloading.
				if(ServerUrlConfig.isUserLogin()){
					// The position indexes videoList directly, the same list the adapter was
					// built with.
					ExpertVideo expertVideo = videoList.get(position);
					PlayVideoActivity.startActivity(expertVideo.getVideo_id(),expertVideo.getCourse_id(),"",expertVideo.getCourse_name(),ExpertZoneActivity.this);
				} else {
					CommonUtils.showLoginTipDialog(ExpertZoneActivity.this);
				}
			}
		});
		
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("视频列表数据为空");
		mPullRefreshGridView.setEmptyView(tv);
		
		// 只允许上拉加载更多
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The adapter holds this same list instance, so addAll plus notifyDataSetChanged is enough
		// to show new items. Assigning a new list to videoList would leave the adapter on the
		// old one.
		mAdapter = new ExpertVideoAdapter(videoList,this);
		mGridView.setAdapter(mAdapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this videoList is null, which GetDataTask checks before appending.
		if(videoList != null){
			videoList.clear();
			videoList = null;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.rll_image_back:
				finish();
				break;
			case R.id.img_expert_albums:
				ExpertAlbumActivity.startActivity(expert_id, this);
				break;
			case R.id.btn_video_intro:
				// expert info may not have been loaded yet
				if(expertInfoResBean != null){
					ExpertPlayVideoActivity.startActivity(expertInfoResBean.getPolyv(), expert_id, expertInfoResBean.getExpert_name(), this);
				}
				break;
			case R.id.btn_question:
				// Without login the dialog is not shown and a login prompt appears instead.
				if(ServerUrlConfig.isUserLogin()){
					customDialog.show();
				} else {
					CommonUtils.showLoginTipDialog(this);
				}
				break;
		}
	}
	
	/**
	 * An AsyncTask instance runs only once, so each list response creates a new task; it carries
	 * the page's videos from the network callback to the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<ExpertVideo>> {

		List<ExpertVideo> videoListPara = null;
		
		public GetDataTask(List<ExpertVideo> videoList) {
			videoListPara = videoList;
		}
		
		@Override
		protected List<ExpertVideo> doInBackground(Void... params) {
			return videoListPara;
		}

		@Override
		protected void onPostExecute(List<ExpertVideo> result) {
			// videoList is null once the activity has been destroyed
			if(videoListPara != null && videoList != null){
				videoList.addAll(videoListPara);
				mAdapter.notifyDataSetChanged();
			}
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	private void sendQuestion(String question) {
		// Uses the token stored at the moment of sending, not one captured when the screen opened.
		ServerInterface.sendMessage(this, ServerUrlConfig.token, expert_id,question,new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				CommonResponseBean commonResponseBean = JSON.parseObject(response, CommonResponseBean.class);
				if(commonResponseBean.getError_code() == 0){
					CommonUtils.showToast(ExpertZoneActivity.this, "提问成功");
				} else if(CommonUtils.isTokenInValid(commonResponseBean.getError_code())){
					ServerUrlConfig.clearLoginToken();
					CommonUtils.showToast(ExpertZoneActivity.this,"请重新登录");
				} else {
					CommonUtils.showToast(ExpertZoneActivity.this,commonResponseBean.getError_message());
				}
			}
			@Override
			public void onFaild(String msg) {
				CommonUtils.showToast(ExpertZoneActivity.this, getResources().getString(R.string.network_faild_tip));
			}
		});
	}
}
