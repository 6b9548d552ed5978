/*
 * Shows the user's saved favorite videos in pages of 10. Pulling down reloads from the first page
 * and replaces the list, while pulling up loads the next page and appends it. curPage is shared by
 * both directions and moves forward only when a page with items arrives. Each server response ends
 * in a GetDataTask, which updates favorList on the UI thread, or, for an invalid token, directly
 * ends the pull. Tapping a row opens PlayVideoActivity with that favorite's video and course.
 */
package com.app.suishixue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.adapter.FavorsAdapter;
import com.app.suishixue.bean.FavorBean;
import com.app.suishixue.bean.FavorList;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的收藏
 */
public class ListFavorsActivity extends Activity implements View.OnClickListener {
	private List<FavorBean> favorList = new ArrayList<FavorBean>();
	
	private FavorsAdapter mAdapter = null;
	private PullToRefreshListView pullToRefreshListView = null;
	/**
	 * Index of the next page to request. It is reset to 0 on pull-down and raised after each
	 * non-empty page.
	 */
	private int curPage = 0;// 当前页序号检验
	private TextView txt_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_favors);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我的收藏");
		
		LinearLayout img_back_arrow = (LinearLayout)findViewById(R.id.rll_image_back);
	    img_back_arrow.setOnClickListener(this);
		
		initRefreshListView();
		ProgressDialog progressDialog = ProgressDialog.show(this, "请稍候...", "正在获取数据..", true,false);
		getListFavors(progressDialog, true);
	}
	private void initRefreshListView() {
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("暂无收藏视频");
		
		pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
		// Both directions are enabled: the start edge refreshes and the end edge loads more.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setEmptyView(tv);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reset before the request so a refresh always starts from the first page.
				curPage = 0;
				getListFavors(null,true);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getListFavors(null,false);
			}
		});
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The click position is shifted down by one to index favorList, so a tap at
				// position 1 opens element 0.
				FavorBean favorBean = favorList.get(position - 1);
				PlayVideoActivity.startActivity(favorBean.getVideo_id(), favorBean.getCourse_id(),"", favorBean.getCourse_name(),ListFavorsActivity.this);
			}
		});
		
		ListView actualListView = pullToRefreshListView.getRefreshableView();
		mAdapter = new FavorsAdapter(favorList,this);
		actualListView.setAdapter(mAdapter);
	}
	private void getListFavors(final ProgressDialog progressDialog, final boolean isRefresh) {
		ServerInterface.listFavors(this, ServerUrlConfig.token, curPage, 10, new ServerInterface.ServerAskCallBack() {
				@Override
				public void onSuccess(String response) {
					FavorList favorListRes = JSON.parseObject(response, FavorList.class);
					if(favorListRes.getError_code() == 0){
						if(favorListRes.getFavors() != null){
							// An empty page leaves curPage unchanged, so the next pull-up asks for
							// the same page again.
							if(favorListRes.getFavors().size() > 0 )
								curPage++;
						}
						new GetDataTask(favorListRes.getFavors(),isRefresh).execute();
					}else{
						if(CommonUtils.isTokenInValid(favorListRes.getError_code())){//Token 非法时清除登录信息，提示用户重新登录
							ServerUrlConfig.clearLoginToken();
							CommonUtils.showToast(ListFavorsActivity.this,"请重新登录");
							// Ends the pull directly without a GetDataTask, so the current rows
							// stay on screen.
							pullToRefreshListView.onRefreshComplete();
						}else{
							CommonUtils.showToast(ListFavorsActivity.this,favorListRes.getError_message());
							// With isRefresh set, this null task still clears the list, so a
							// failed refresh leaves it empty.
							new GetDataTask(null,isRefresh).execute();
						}
					}
					// The first-load dialog is dismissed only after the response has been handled;
					// pull requests pass null.
					if(progressDialog != null)
						progressDialog.dismiss();
				}

				@Override
				public void onFaild(String msg) {
					if(progressDialog != null)
						progressDialog.dismiss();
					CommonUtils.showToast(ListFavorsActivity.this,"网络连接失败");
					new GetDataTask(null,isRefresh).execute();
				}
			});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_image_back://返回
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		favorList.clear();
	}

	/**
	 * Carries one page and whether it replaces or extends favorList. The background step returns
	 * the shared list unchanged, and all list changes happen in onPostExecute on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<FavorBean>> {
		private List<FavorBean> favorListPara = null;
		private boolean isRefresh = false;
		public GetDataTask(List<FavorBean> favorList, boolean isRefresh){
			this.favorListPara = favorList;
			this.isRefresh = isRefresh;
		}
		// 开始记载数据
		@Override
		protected List<FavorBean> doInBackground(Void... params) {
			return favorList;
		}
		@Override
		protected void onPostExecute(List<FavorBean> result) {
			// Clearing happens here, not before the request, so old rows stay visible until the
			// reply arrives.
			if(isRefresh)
				favorList.clear();
			if (favorListPara != null) {
				favorList.addAll(favorListPara);
			}
			mAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
   
}
