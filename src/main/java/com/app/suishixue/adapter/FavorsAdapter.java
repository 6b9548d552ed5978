/*
 * Adapter for the user's favourite videos: BeanListAdapter inflates favor_video_item for each row,
 * and showBean fills it with the video name and its course.
 */
package com.app.suishixue.adapter;

import android.content.Context;
import android.view.View;

import com.app.suishixue.R;
import com.app.suishixue.bean.FavorBean;

import java.util.List;

/**
 * 我的收藏：视频名和所属课程
 */
public class FavorsAdapter extends BeanListAdapter<FavorBean> {

	public FavorsAdapter(List<FavorBean> list, Context context) {
		super(list, context, R.layout.favor_video_item);
	}

	@Override
	protected void showBean(View view, FavorBean bean, int position) {
		setText(view, R.id.txt_free_title, bean.getVideo_name());
		setText(view, R.id.txt_coursename, bean.getCourse_name());
	}
}
