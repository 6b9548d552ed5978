/*
 * Shows experts grouped by subject for one school stage at a time, with three stage tabs above the
 * list. onCreate wires the tabs and the list, then fetches the expert list behind a progress
 * dialog that cannot be cancelled. A successful response is kept in a field, and the stage it
 * names as the one to show is selected at once. The subjects list belongs to the activity and is
 * handed to the adapter; setExpertAdapter empties and refills that same list and then notifies the
 * adapter. Tab clicks reuse the stored response and do nothing until it has arrived.
 */
package com.app.suishixue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.adapter.ListExpertAdapter;
import com.app.suishixue.bean.Expert;
import com.app.suishixue.bean.ExpertListResBean;
import com.app.suishixue.bean.ExpertSubject;
import com.app.suishixue.bean.Stage;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家列表
 */
public class ExpertListActivity extends Activity implements View.OnClickListener{
	private ListView list_expert=null;
	private ListExpertAdapter listExpertAdapter=null;
	private ExpertListResBean expertListResBean=null;
	/**
	 * The adapter holds this exact list instance, so it is only cleared and refilled, never
	 * reassigned; otherwise the adapter would keep showing the old contents.
	 */
	private List<ExpertSubject> subjects=new ArrayList<ExpertSubject>();
	private TextView txt_nj_blank,txt_xiaoxue,txt_chuzhong,txt_gaozhong;
	/**
	 * These are compared directly with Stage.getStage_id(), so they must equal the stage ids in
	 * the response; 2, 3 and 4 map to the three tabs.
	 */
	private final static int TYPE_XIAOXUE=2;
    private final static int TYPE_CHUZHONG=3;
    private final static int TYPE_GAOZHONG=4;

	private void setSemesterTextviewSelect(TextView txt_semester){
		txt_semester.setBackgroundColor(getResources().getColor(R.color.color_expert_list_sel_bg_color));
		txt_semester.setTextColor(getResources().getColor(R.color.color_expert_list_sel_font_color));
	}
	/**
	 * 设置专家列表
	 */
	private void setExpertAdapter(int idx,List<Stage> stages){
		// Every tab is reset first so that only the chosen one stays highlighted; an idx other
		// than 2, 3 or 4 leaves no tab highlighted.
		resetNjState();
		switch(idx){
			case TYPE_XIAOXUE:
				setSemesterTextviewSelect(txt_xiaoxue);
				break;
			case TYPE_CHUZHONG:
                setSemesterTextviewSelect(txt_chuzhong);
				break;
			case TYPE_GAOZHONG:
                setSemesterTextviewSelect(txt_gaozhong);
				break;
		}
		Stage selectStage =null;
		// The loop does not break, so if two stages share the id, the last one wins.
		for(int i=0;i<stages.size();i++){
			if(stages.get(i).getStage_id()==idx){
				selectStage=stages.get(i);
			}
		}
		// Clearing comes before the lookup result is used, so an id with no matching stage shows
		// an empty list instead of the previous stage's subjects.
		subjects.clear();
		if(selectStage==null){
			listExpertAdapter.notifyDataSetChanged();
		}else{
			subjects.addAll(selectStage.getSubjects());
			listExpertAdapter.notifyDataSetChanged();
		}
	}
	private void resetNjState(){
		int font_color=Color.BLACK;
        int bg_color=Color.parseColor("#f0f0f0");
		txt_xiaoxue.setTextColor(font_color);
		txt_chuzhong.setTextColor(font_color);
		txt_gaozhong.setTextColor(font_color);
		txt_xiaoxue.setBackgroundColor(bg_color);
        txt_chuzhong.setBackgroundColor(bg_color);
        txt_gaozhong.setBackgroundColor(bg_color);
	}
	private void startGetExpertList(){
		// The dialog is indeterminate and not cancelable, and both callbacks dismiss it, so it
		// closes on success and on failure.
		final ProgressDialog progressDialog= ProgressDialog.show(this, "请稍候...", "正在获取专家列表..", true, false);
		ServerInterface.listExperts(ExpertListActivity.this, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				// Stored so that later tab clicks can switch stage without another request.
				expertListResBean= JSON.parseObject(response,ExpertListResBean.class);
				if(expertListResBean.getError_code()==0){
					// The server's show_stage picks both the highlighted tab and the list; for
					// example, show_stage 3 selects the middle tab and its subjects.
					setExpertAdapter(expertListResBean.getShow_stage(),expertListResBean.getStages());
				}else{
					CommonUtils.showToast(ExpertListActivity.this,expertListResBean.getError_message());
				}
			}

			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();
				CommonUtils.showToast(ExpertListActivity.this,"失败");
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_list);
		txt_nj_blank=(TextView)findViewById(R.id.txt_nj_blank);
		txt_xiaoxue= (TextView)findViewById(R.id.txt_xiaoxue);
		txt_chuzhong=(TextView)findViewById(R.id.txt_chuzhong);
		txt_gaozhong= (TextView)findViewById(R.id.txt_gaozhong);
		TextView txtTitle=(TextView)findViewById(R.id.txt_title);
		txtTitle.setText("专家列表");
		list_expert=(ListView)findViewById(R.id.list_expert);
		list_expert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ExpertZoneActivity.startActivity(1, ExpertListActivity.this);
			}
		});
		listExpertAdapter=new ListExpertAdapter(subjects,ExpertListActivity.this,txt_xiaoxue,txt_nj_blank,new ListExpertAdapter.OnExpertSelectListener() {
			@Override
			public void onExpertItemSelect(int rowIdx, int colIdx, Expert expert) {
				// The tapped row and column are marked and redrawn before the expert's zone opens,
				// so the highlight is already in place on return.
				listExpertAdapter.setSelExpertId(rowIdx, colIdx);
				listExpertAdapter.notifyDataSetChanged();
				ExpertZoneActivity.startActivity(expert.getExpert_id(), ExpertListActivity.this);
			}
		});
		list_expert.setAdapter(listExpertAdapter);
		txt_xiaoxue.setOnClickListener(this);
		txt_chuzhong.setOnClickListener(this);
		txt_gaozhong.setOnClickListener(this);
		startGetExpertList();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.txt_xiaoxue:
				// Before the first successful response this field is null, and the tap is ignored.
				if(expertListResBean!=null){
					setExpertAdapter(TYPE_XIAOXUE,expertListResBean.getStages());
				}
				break;
			case R.id.txt_chuzhong:
				if(expertListResBean!=null){
					setExpertAdapter(TYPE_CHUZHONG,expertListResBean.getStages());
				}
				break;
			case R.id.txt_gaozhong:
				if(expertListResBean!=null){
					setExpertAdapter(TYPE_GAOZHONG,expertListResBean.getStages());
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks whether to quit. Other keys, such as volume, get the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			CommonUtils.showQuitDialog(ExpertListActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
