/*
 * Shows the student, teacher or expert information form inside R.id.id_content. The caller passes
 * the userFlag and from extras. When from equals FROM_ME, the back arrow shows and the current
 * user's info is fetched from the server and handed to the fragment. Otherwise the jump title
 * shows and the fragment gets null. showFragment picks the fragment by userFlag and commits the
 * one transaction opened in onCreate.
 */
package com.app.suishixue;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.bean.UserInfoResBean;
import com.app.suishixue.fragment.fragment_stu;
import com.app.suishixue.fragment.fragment_teacher;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.CommonUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class IdentityActivity extends Activity implements View.OnClickListener{
    /**
     * The "from" extra is compared against these two values.
     */
    public static int FROM_ME = 1;
    public static int FROM_REGION = 0;

    /**
     * Begun once in onCreate and committed in showFragment, so showFragment must run at most once
     * per instance.
     */
    private FragmentTransaction ft;
    private FragmentManager fm;
    private TextView txt_title;

    private TextView txt_jump_title;
    private LinearLayout rll_image_back = null;

    private int userFlag;
    public fragment_stu stuFragment;
    public fragment_teacher teacherFragment;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_jump_title = (TextView) findViewById(R.id.txt_jump_title);
        rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
        txt_jump_title.setOnClickListener(this);
        rll_image_back.setOnClickListener(this);
        fm = getFragmentManager();
        ft = fm.beginTransaction();

        // The "userFlag" extra must be present, since the cast value is unboxed into an int.
        userFlag = (Integer) this.getIntent().getExtras().get("userFlag");
        Integer from = (Integer) this.getIntent().getExtras().get("from");
        // The Integer is unboxed for this comparison, so the "from" extra must be present as well.
        if (from == FROM_ME) {
            txt_jump_title.setVisibility(View.INVISIBLE);
            rll_image_back.setVisibility(View.VISIBLE);
            final ProgressDialog dialog = ProgressDialog.show(IdentityActivity.this, "请稍候...", "正在获取用户资料..", true, false);
            ServerInterface.getUserInfo(this, ServerUrlConfig.token, new ServerInterface.ServerAskCallBack() {

                @Override
                public void onSuccess(String response) {
                    dialog.dismiss();
                    UserInfoResBean userInfoRes = JSON.parseObject(response, UserInfoResBean.class);
                    if (userInfoRes.getError_code() == 0) {
                        showFragment(userInfoRes);
                    } else if (CommonUtils.isTokenInValid(userInfoRes.getError_code())) {
                        ServerUrlConfig.clearLoginToken();
                        CommonUtils.showToast(IdentityActivity.this, "请重新登录");
                    } else {
                        CommonUtils.showToast(IdentityActivity.this, userInfoRes.getError_message());
                        IdentityActivity.this.finish();
                    }
                }

                @Override
                public void onFaild(String msg) {
                    dialog.dismiss();
                    // A network failure also leaves the screen open without a fragment.
                    CommonUtils.showToast(IdentityActivity.this, "网络连接失败");
                }
            });
        } else {
            txt_jump_title.setVisibility(View.VISIBLE);
            rll_image_back.setVisibility(View.INVISIBLE);
            showFragment(null);
        }
    }

    private void showFragment(UserInfoResBean userInfoRes) {
        // A userFlag of 1 shows the student form and 2 the teacher form. Any other value shows the
        // expert title with fragment_teacher.
        if (1 == userFlag) {
            txt_title.setText("学生信息");
            stuFragment = new fragment_stu(userInfoRes);
            ft.replace(R.id.id_content, stuFragment);
        } else if (2 == userFlag) {
            txt_title.setText("老师信息");
            teacherFragment = new fragment_teacher(userInfoRes);
            ft.replace(R.id.id_content, teacherFragment);
        } else {
            txt_title.setText("专家信息");
            teacherFragment = new fragment_teacher(userInfoRes);
            ft.replace(R.id.id_content, teacherFragment);
        }
        // commitAllowingStateLoss lets a commit from a late server callback go through after state
        // has been saved, at the risk of losing that change on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Both the jump title and the back arrow close the screen.
        case R.id.txt_jump_title:
        case R.id.rll_image_back:
            finish();
            break;
        default:
            break;
        }
    }
}
