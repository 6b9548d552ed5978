/*
 * Shows the user's activity records for a date range picked through two popup date pickers, and
 * offers a share action through Umeng. onCreate wires the views, binds an adapter over
 * activitiesList and starts the first request behind a progress dialog. Later requests come from a
 * pull gesture or the confirm button. getListActivities turns the displayed dates into request
 * dates, clears the list and calls the server. Every callback path ends in a GetDataTask, which
 * adds any rows on the UI thread and closes the pull indicator. mController holds the Umeng
 * service after a share so onActivityResult can pass login results back to it.
 */
package com.app.suishixue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.adapter.ActivitiesAdapter;
import com.app.suishixue.bean.ActivitiesInfo;
import com.app.suishixue.bean.ListActivitiesResponse;
import com.app.suishixue.bean.ShareVideoResponse;
import com.app.suishixue.calendar.DatePopupWindow;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.umeng.Umeng;
import com.app.suishixue.utils.CommonUtils;
import com.app.suishixue.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.util.TextUtils;

/*
 * 我的学迹卡
 */
public class ListActivitiesActivity extends Activity implements View.OnClickListener {
	/**
	 * Shared with mAdapter: rows change here and become visible only after notifyDataSetChanged.
	 */
	private List<ActivitiesInfo> activitiesList = new ArrayList<ActivitiesInfo>();
	private ActivitiesAdapter mAdapter = null;
	private PullToRefreshListView pullToRefreshListView = null;
	/**
	 * Passed as the page index of each request, with a page size of 20.
	 */
	private int curPage = 0;// 当前页序号检验
	
	/**
	 * Stays null until a share request succeeds; onActivityResult returns early while it is null.
	 */
	private UMSocialService mController;
	
	private TextView txt_title;
	private TextView txt_start_date,txt_end_date;
	private Button btn_confirm = null;
	private LinearLayout Rl_all = null,ll_date_sel_area = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activities);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("学迹卡");
		
		txt_start_date = (TextView)findViewById(R.id.txt_start_date);
		txt_end_date = (TextView)findViewById(R.id.txt_end_date);
		Rl_all = (LinearLayout)findViewById(R.id.Rl_all);
		ll_date_sel_area = (LinearLayout)findViewById(R.id.ll_date_sel_area);
    	btn_confirm = (Button)findViewById(R.id.btn_confirm);
    	
    	txt_start_date.setOnClickListener(this);
    	txt_end_date.setOnClickListener(this);
    	btn_confirm.setOnClickListener(this);
    	
		LinearLayout img_back_arrow = (LinearLayout)findViewById(R.id.rll_image_back);
	    img_back_arrow.setOnClickListener(this);
	    //分享
	    ImageView img_share = (ImageView)findViewById(R.id.img_share);
	    img_share.setOnClickListener(this);
		
		initRefreshListView();
		// Only this first load passes a dialog; pull and confirm pass null, so the callbacks must
		// check for null before dismissing.
		ProgressDialog progressDialog = ProgressDialog.show(this, "请稍候...", "正在获取数据..", true,false);
		getListActivities(progressDialog);
	}
	private void initRefreshListView() {
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("暂无记录");
		
		pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
		// Only pull-down is enabled, and each pull reloads the full range instead of adding a
		// page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshListView.setEmptyView(tv);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getListActivities(null);
			}
		});
		ListView actualListView = pullToRefreshListView.getRefreshableView();

		mAdapter = new ActivitiesAdapter(activitiesList, this);
		actualListView.setAdapter(mAdapter);
	}
	/**
	 * Matches the text written by the display helpers below, so picked dates parse back;
	 * targetFormat yields the yyyy-MM-dd form sent to the server.
	 */
	private DateFormat originalFormat = new SimpleDateFormat("yyyy年MM月dd日"); // your pattern for the input
	private DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd"); // your pattern for the output
	/**
	 * Returns an empty string when the text does not match originalFormat, for example empty text,
	 * so callers treat that side of the range as unset.
	 */
	private String dateFormat(String str){
		Date date = null;
		String returnStr = "";
		try {
			date = originalFormat.parse(str);
			returnStr = targetFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return returnStr;
	}
	private void getListActivities(final ProgressDialog progressDialog) {
		String startDate = dateFormat(txt_start_date.getText().toString());
		String endDate = dateFormat(txt_end_date.getText().toString());
		
		// The order check runs only when both dates parsed. If it fails, a toast is shown, a pull
		// in progress ends and no request is sent.
		if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && !DateUtils.isAfterDate(startDate, endDate) ){//开始时间要早于结束时间
			CommonUtils.showToast(this, "时间选择有误");
			pullToRefreshListView.onRefreshComplete();
		}else{
			// Cleared before the request so old rows disappear at once; new rows arrive later
			// through GetDataTask.
			activitiesList.clear();
			mAdapter.notifyDataSetChanged();
			ServerInterface.listActivities(this,ServerUrlConfig.token,startDate,endDate,curPage,20, new ServerInterface.ServerAskCallBack() {
				@Override
				public void onSuccess(String response) {
					if(progressDialog != null)
						progressDialog.dismiss();
					// An error_code of 0 means success. Every branch still runs a GetDataTask,
					// passing null when there is nothing to add, so the pull indicator is always
					// closed.
					ListActivitiesResponse lar = JSON.parseObject(response, ListActivitiesResponse.class);
					if(lar.getError_code() == 0){
						new GetDataTask(lar.getActivities()).execute();
					}else{
						// Clears the stored token, so later requests use the cleared value until
						// the user logs in again.
						if(CommonUtils.isTokenInValid(lar.getError_code())){//Token 非法时清除登录信息，提示用户重新登录
							ServerUrlConfig.clearLoginToken();
							CommonUtils.showToast(ListActivitiesActivity.this,"请重新登录");
							new GetDataTask(null).execute();
						}else{
							CommonUtils.showToast(ListActivitiesActivity.this,lar.getError_message());
							new GetDataTask(null).execute();
						}
					}
				}

				@Override
				public void onFaild(String msg) {
					if(progressDialog != null)
						progressDialog.dismiss();
					CommonUtils.showToast(ListActivitiesActivity.this,"网络连接失败");
					new GetDataTask(null).execute();
				}
			});
			
		}
	}
	/**
	 * Asks the server for share text and a target URL, then opens the Umeng share and keeps its
	 * controller for onActivityResult.
	 */
	private void shareActivities(){
    	final ProgressDialog progressDialog = ProgressDialog.show(this, "请稍候...", "正在获取数据...", true,false);
    	ServerInterface.getShareActivitiesContent(ServerUrlConfig.token, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				ShareVideoResponse shareVideoRes = JSON.parseObject(response, ShareVideoResponse.class);
				if(shareVideoRes.getError_code() == 0){
					mController = Umeng.share(ListActivitiesActivity.this, shareVideoRes.getContent(),shareVideoRes.getTaget_url());
				}else{
					CommonUtils.showToast(ListActivitiesActivity.this, shareVideoRes.getError_message());
				}
			}

			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();
				CommonUtils.showToast(ListActivitiesActivity.this, ListActivitiesActivity.this.getResources().getString(R.string.network_faild_tip));
			}
		});
    }
	/**
	 * Bridges the popup's selection to the display helpers, one listener per field so the same
	 * popup class can fill either date.
	 */
	private DatePopupWindow.ISelectDateCallBack startDateSetListener = new DatePopupWindow.ISelectDateCallBack() {
        @Override
        public void selDate(int year, int month, int day) {
        	updateStartDateDisplay(year,month,day);
        }
    };
    private DatePopupWindow.ISelectDateCallBack endDateSetListener = new DatePopupWindow.ISelectDateCallBack() {
        @Override
        public void selDate(int year, int month, int day) {
        	updateEndDateDisplay(year,month,day);
        }
    };
    /**
     * The month arrives zero-based, so one is added and both month and day are padded to two
     * digits: month 2 and day 7 give 03月07日.
     */
    private void updateStartDateDisplay(int mYear,int mMonth,int mDay){
    	txt_start_date.setText(new StringBuilder().append(mYear).append("年")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
                .append("月")
                .append((mDay < 10) ? "0" + mDay : mDay).append("日"));
    }
    private void updateEndDateDisplay(int mYear,int mMonth,int mDay){
    	txt_end_date.setText(new StringBuilder().append(mYear).append("年")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
                .append("月")
                .append((mDay < 10) ? "0" + mDay : mDay).append("日"));
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_image_back://返回
			finish();
			break;
		case R.id.img_share://分享
			shareActivities();
			break;
		case R.id.txt_start_date:
			DatePopupWindow datePopWindow = new DatePopupWindow(this);
			datePopWindow.setSelectDateCallback(startDateSetListener);
			// The start picker opens 30 pixels from the left of the date area. The end picker
			// below is placed so its right edge meets the screen edge.
			datePopWindow.showDialog(ll_date_sel_area, 30, 0);
			break;
		case R.id.txt_end_date:
			datePopWindow = new DatePopupWindow(this);
			datePopWindow.setSelectDateCallback(endDateSetListener);
			datePopWindow.showDialog(ll_date_sel_area, CommonUtils.getScreenWidth(this) - datePopWindow.getWidth(), 0);
			break;
		case R.id.btn_confirm:
			checkIsSendRequest();
			break;
		}
	}
	
	/**
	 * Sends a request only when both fields hold text; otherwise the tap does nothing.
	 */
	private void checkIsSendRequest(){
		String startDate = txt_start_date.getText().toString();
		String endDate = txt_end_date.getText().toString();
		if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)){
			getListActivities(null);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the list shared with the adapter when the screen is destroyed.
		activitiesList.clear();
	}

	/**
	 * The background step does no work and returns the shared list. All changes happen in
	 * onPostExecute on the UI thread, where rows are appended, the adapter is told, and the pull
	 * indicator ends.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<ActivitiesInfo>> {
		private List<ActivitiesInfo> activitiesListPara = null;
		public GetDataTask(List<ActivitiesInfo> activitiesList){
			this.activitiesListPara = activitiesList;
		}
		// 开始记载数据
		@Override
		protected List<ActivitiesInfo> doInBackground(Void... params) {
			return activitiesList;
		}

		@Override
		protected void onPostExecute(List<ActivitiesInfo> result) {

			if (activitiesListPara != null) {
				// Only appends; the list was already cleared in getListActivities before the
				// request went out.
				activitiesList.addAll(activitiesListPara);
			}
			mAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        if (mController == null)
            return;
        // Passes the result to Umeng's handler for this request code, if one is registered, so a
        // share login can finish.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
   } 
}
