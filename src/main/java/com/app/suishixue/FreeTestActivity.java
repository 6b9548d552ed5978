/*
 * Runs a free quiz for one course and expert: it fetches the questions, then shows them one by
 * one, each as an image or as numbered text, above a list of answer options. Tapping the correct
 * option locks the list and shows a next button; answerCorrectNum counts the questions whose first
 * tap was correct. After the last question that count is stored in responseTestList, which goes
 * with the grade and course names to the result screen while this activity finishes.
 * curQuestionIdx, questionList and answerCorrectNum are shared by the click handlers and are the
 * state that moves the quiz along.
 */
package com.app.suishixue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.adapter.FreeTestAdapter;
import com.app.suishixue.bean.Question;
import com.app.suishixue.bean.TestList;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class FreeTestActivity extends BaseActivity implements View.OnClickListener {

	private FreeTestAdapter adapter;
	private ListView listView = null;
	private List<Question> questionList = null;
	private TextView txt_ftest_question = null;
	private ImageView image_ftest_question = null;
	
	/**
	 * Index into questionList of the question on screen; initQuestionList resets it to 0.
	 */
	private int curQuestionIdx = 0;
	/**
	 * Raised at most once per question, and only when the first option tapped on it is the correct
	 * one.
	 */
	private int answerCorrectNum = 0;
	
	private TestList responseTestList = null;
	
	private RelativeLayout rll_freetest_to_next = null;
	private TextView txt_grade_name = null;
	private TextView txt_course_name = null;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private TextView txt_freetest_null_tip = null;
	private RelativeLayout rll_freetest = null;
	
	/**
	 * Display width in pixels, used to scale question images.
	 */
	private int screenWidth = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freetest_fra);
		WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
		Intent intent = getIntent();
		// Both casts need Integer extras under these keys, as the static startActivity puts them.
		int course_id = (Integer) intent.getExtras().get("course_id");
		int expert_id = (Integer) intent.getExtras().get("expert_id");
		String grade_name = (String) intent.getExtras().get("grade_name");
		String course_name = (String) intent.getExtras().get("course_name");
		
		LinearLayout img_back_arrow = (LinearLayout)findViewById(R.id.rll_image_back);
		img_back_arrow.setOnClickListener(this);
		
		rll_freetest = (RelativeLayout)findViewById(R.id.rll_freetest);
		
		txt_freetest_null_tip = (TextView)findViewById(R.id.txt_freetest_null_tip);
		
		txt_ftest_question = (TextView)findViewById(R.id.txt_ftest_question);
		listView = (ListView)findViewById(R.id.list_ftest_answer);
		
		image_ftest_question = (ImageView)findViewById(R.id.image_ftest_question);
		
		rll_freetest_to_next = (RelativeLayout)findViewById(R.id.rll_freetest_to_next);
		txt_grade_name = (TextView)findViewById(R.id.txt_grade_name);
		txt_course_name = (TextView)findViewById(R.id.txt_course_name);
		
		txt_grade_name.setText(grade_name);
		txt_course_name.setText(course_name);
		
		rll_freetest_to_next.setOnClickListener(this);
		
		TextView txt_free_title = (TextView)findViewById(R.id.txt_free_title);
		txt_free_title.setText("免费测验");
		
		final ProgressDialog progressDialog = ProgressDialog.show(this,
                "请稍候...", "正在获取测验题..", true, false);
		
		// Sends the token stored at request time with the course and expert ids.
		ServerInterface.getTests(ServerUrlConfig.token,course_id,expert_id,new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				responseTestList = JSON.parseObject(response, TestList.class);
				if(responseTestList.getError_code() == 0){
					questionList = responseTestList.getQuestions();
					// A null or empty question list hides the quiz panel and shows the empty tip
					// instead.
					if(questionList == null || questionList.size() == 0){
						rll_freetest.setVisibility(View.GONE);
						txt_freetest_null_tip.setVisibility(View.VISIBLE);
					} else {
						rll_freetest.setVisibility(View.VISIBLE);
						txt_freetest_null_tip.setVisibility(View.GONE);
						initQuestionList();
					}
				} else if(CommonUtils.isTokenInValid(responseTestList.getError_code())){
					ServerUrlConfig.clearLoginToken();
					CommonUtils.showToast(FreeTestActivity.this, "请重新登录");
				} else {
					rll_freetest.setVisibility(View.GONE);
					txt_freetest_null_tip.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();
				CommonUtils.showToast(FreeTestActivity.this, "错误："+msg);
			}
		});
	}
	
	private void initQuestionList(){
		curQuestionIdx = 0;
		showQuestionByItem(curQuestionIdx);
	}
	
	private void goToNextQuestion(){
		curQuestionIdx++;
		
		// Example: with 3 questions, leaving index 2 makes curQuestionIdx 3, which ends the quiz;
		// finish does not return early, so the result screen still starts.
		if(curQuestionIdx >= questionList.size()){
			//计算分数
			responseTestList.setSelCorrectNum(answerCorrectNum);
			//当前答题已经结束
			finish();
			//跳转到免费测试结果
			FreeTestResultActivity.startActivity(responseTestList, txt_grade_name.getText().toString(), txt_course_name.getText().toString(), FreeTestActivity.this);
		} else {
			showQuestionByItem(curQuestionIdx);
		}
	}
	
	private void loadQuestionImage(String url){
		DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).build();
		// loadImage, unlike displayImage, lets the callback resize the view before the bitmap is
		// set.
		ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				
			}
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				Log.d("complete: width["+bitmap.getWidth()+"] height["+bitmap.getHeight()+"]");
				// Example: a 400x200 bitmap gives a ratio of 0.5; on a 1080-pixel screen the view
				// becomes 1040 wide and 520 high.
				float ratio = (float)bitmap.getHeight()/bitmap.getWidth();
				int newWidth = screenWidth - 40;
				int newHeight = (int)(newWidth * ratio);
				ViewGroup.LayoutParams para = image_ftest_question.getLayoutParams();
				para.height = newHeight;
				para.width = newWidth;
				Log.d("complete: newWidth["+newWidth+"] newHeight["+newHeight+"]");
				image_ftest_question.setLayoutParams(para);
				
				image_ftest_question.setImageBitmap(bitmap);
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
	}
	
	private void showQuestionByItem(final int qIdx){
		// Both views are hidden first, and then only one is shown, so a text question never keeps
		// the previous image.
		final Question question = questionList.get(qIdx);
		
		txt_ftest_question.setVisibility(View.GONE);
		image_ftest_question.setVisibility(View.GONE);
		
		// A non-empty image URL wins over the text; text is prefixed with the 1-based question
		// number.
		if(!TextUtils.isEmpty(question.getContent().getUrl())){
			image_ftest_question.setVisibility(View.VISIBLE);
			loadQuestionImage(question.getContent().getUrl());
		} else {
			txt_ftest_question.setVisibility(View.VISIBLE);
			txt_ftest_question.setText((qIdx+1)+"、"+question.getContent().getText());
		}
		//获取正确的选项
		final int correctSelect = getCorrectNumByAnswer(question.getAnswer());
		//设置listview的adapter
		adapter = new FreeTestAdapter(question.getOptions(),this,correctSelect);
		listView.setAdapter(adapter);
		
		//设置监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				//改变adapter的选中项目
				adapter.setSelectPosition(position);
				adapter.notifyDataSetChanged();
				//设置question的useranswer
				boolean isFirstAnswer = false;
				// A null user-answer list means nothing has been tapped on this question yet,
				// which is what makes a tap the first answer.
				List<String> answerList = questionList.get(qIdx).getUserAnswer();
				if(answerList == null){
					isFirstAnswer = true;
					answerList = new ArrayList<String>();
					questionList.get(qIdx).setUserAnswer(answerList);
				}
				String selAnswer = getSelNumByPosition(position);
				// Each letter is recorded once, in the order it was first tapped.
				if(!answerList.contains(selAnswer)){
					answerList.add(selAnswer);
				}
				
				//设置下一个按钮显示状态
				if(correctSelect == position){
					//计算回答正确的数目
					if(isFirstAnswer){
						// A wrong tap leaves the list enabled, so the user can keep trying, but
						// later correct taps no longer count.
						answerCorrectNum++;
					}
					//回答正确，锁定选项并显示下一题按钮
					listView.setEnabled(false);
					rll_freetest_to_next.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Puts the extras under the keys onCreate reads.
	 */
	public static void startActivity(int course_id,int expert_id,String txt_grade_name,String txt_course_name,Context packageContext){
		Intent intent = new Intent();
		intent.setClass(packageContext, FreeTestActivity.class);
		intent.putExtra("course_id", course_id);
		intent.putExtra("expert_id", expert_id);
		intent.putExtra("grade_name", txt_grade_name);
		intent.putExtra("course_name", txt_course_name);
		packageContext.startActivity(intent);
	}
	
	/**
	 * "A" maps to 0, "B" to 1, "C" to 2, and any other value, null included, to 3.
	 */
	private int getCorrectNumByAnswer(String answer){
		int answerNum = 0;
		if("A".equals(answer)){
			answerNum = 0;
		} else if("B".equals(answer)){
			answerNum = 1;
		} else if("C".equals(answer)){
			answerNum = 2;
		} else {
			answerNum = 3;
		}
		return answerNum;
	}
	
	/**
	 * Adds 65, the code of 'A': position 0 gives "A" and position 3 gives "D".
	 */
	private String getSelNumByPosition(int position){
		char []tmp = new char[1];
		tmp[0] = (char)(position + 65);
		
		return new String(tmp);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(questionList != null){
			questionList.clear();
			questionList = null;
		}
		// Detaches the adapter so the list drops its options.
		listView.setAdapter(null);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.rll_image_back:
				finish();
				break;
			case R.id.rll_freetest_to_next:
				// showQuestionByItem does not reset these, so the next button is hidden and the
				// list is re-enabled here before moving on.
				rll_freetest_to_next.setVisibility(View.INVISIBLE);
				listView.setEnabled(true);
				goToNextQuestion();
				break;
		}
	}
}
