/*
 * Lists the free videos of one course. startActivity passes a semester, a course name and a course
 * id, and onCreate reads them, sets the titles and asks the server for that course's videos. A
 * non-empty reply is appended to videoList and shown through a new FreeVideoAdapter. Tapping a row
 * opens PlayVideoActivity for that video, and the submit area opens FreeTestActivity. Both of
 * these need a logged-in user; otherwise a login tip dialog appears. onDestroy empties videoList
 * and sets it to null, and refreshVideoListView checks for that null.
 */
package com.app.suishixue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.adapter.FreeVideoAdapter;
import com.app.suishixue.bean.Video;
import com.app.suishixue.bean.VideoList;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.CommonUtils;
import com.app.suishixue.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class FreeVideoActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView = null;
    /**
     * Shared by the adapter and the row click listener, so a row's position indexes straight into
     * this list.
     */
    private List<Video> videoList = new ArrayList<Video>();
    private FreeVideoAdapter adapter = null;
    private TextView txt_grade_name = null;
    private TextView txt_course_name = null;
    /**
     * Read from the "id" extra and used both for fetching the videos and for the play and test
     * screens.
     */
    private int courseId;

    private void startGetVideoList(int courseId) {
        final LoadingDialog dialog = LoadingDialog.show(FreeVideoActivity.this,
                "正在获取数据..", true, null);
        ServerInterface.getVideoList(courseId, new ServerInterface.ServerAskCallBack() {

            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                VideoList responseVideoList = JSON.parseObject(response,
                        VideoList.class);
                if (responseVideoList.getError_code() == 0) {
                    // This local list shadows the field. A null or empty reply leaves the screen
                    // unchanged, so the empty tip view stays visible.
                    List<Video> videoList = responseVideoList.getVideos();
                    if (videoList != null && videoList.size() > 0) {
                        refreshVideoListView(videoList);
                    }
                } else {
                    CommonUtils.showToast(FreeVideoActivity.this,
                            responseVideoList.getError_message());
                }
            }

            @Override
            public void onFaild(String msg) {
                dialog.dismiss();
                CommonUtils.showToast(FreeVideoActivity.this, getResources()
                        .getString(R.string.network_faild_tip));
            }
        });

    }

    private void refreshVideoListView(List<Video> resVideoList) {
        // A reply that comes after onDestroy has nothing left to show.
        if (videoList == null)
            return;
        // Appends to the entries already there instead of replacing them, and each call builds a
        // new adapter over the same list.
        videoList.addAll(resVideoList);
        adapter = new FreeVideoAdapter(videoList, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击进入观看视频

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Login is checked when a row is tapped, not when the list loads.
                if (ServerUrlConfig.isUserLogin()) {
                    // The position is used as an index into videoList, which holds because the
                    // adapter was built over that same list.
                    PlayVideoActivity.startActivity(
                            videoList.get(position).getVideo_id(), courseId,
                            txt_grade_name.getText().toString(),
                            txt_course_name.getText().toString(),
                            FreeVideoActivity.this);
                } else {
                    CommonUtils.showLoginTipDialog(FreeVideoActivity.this);
                }
            }
        });
    }

    private void initTitleInfo() {
        // getExtras() and these casts rely on the extras that startActivity always writes.
        String semester = (String) (this.getIntent().getExtras()
                .get("semester"));
        String courseName = (String) (this.getIntent().getExtras()
                .get("courseName"));
        txt_grade_name = (TextView) this.findViewById(R.id.txt_grade_name);
        txt_course_name = (TextView) this.findViewById(R.id.txt_course_name);
        txt_grade_name.setText(semester);
        txt_course_name.setText(courseName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freevideo);

        // The "id" extra must be present, since the cast value is unboxed into an int.
        courseId = (Integer) this.getIntent().getExtras().get("id");

        RelativeLayout rll_freevideo_submit = (RelativeLayout) this.findViewById(R.id.rll_freevideo_submit);
        rll_freevideo_submit.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list_free_video);
        // The tip view shows while no adapter is set or the adapter is empty.
        listView.setEmptyView(findViewById(R.id.txt_free_null_tip));
        LinearLayout img_back_arrow = (LinearLayout) findViewById(R.id.rll_image_back);
        img_back_arrow.setOnClickListener(this);

        TextView txt_free_title = (TextView) findViewById(R.id.txt_free_title);
        txt_free_title.setText("免费视频");

        // initTitleInfo assigns the title fields that the click handlers read later.
        initTitleInfo();
        startGetVideoList(courseId);
    }

    public static void startActivity(String semester, String courseName, int id, Context packageContext) {
        Intent intent = new Intent();
        intent.setClass(packageContext, FreeVideoActivity.class);
        intent.putExtra("semester", semester);
        intent.putExtra("courseName", courseName);
        intent.putExtra("id", id);
        packageContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoList != null) {
            videoList.clear();
            videoList = null;
        }
        // Detaches the adapter from the list, which has just been cleared.
        listView.setAdapter(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rll_image_back:
                this.finish();
                break;

            case R.id.rll_freevideo_submit:
                if (ServerUrlConfig.isUserLogin()) {
                    FreeTestActivity.startActivity(
                            courseId, -1,
                            txt_grade_name.getText().toString(),
                            txt_course_name.getText().toString(),
                            FreeVideoActivity.this);
                } else {
                    CommonUtils.showLoginTipDialog(FreeVideoActivity.this);
                }
                break;

            default:
                break;
        }
    }
}
