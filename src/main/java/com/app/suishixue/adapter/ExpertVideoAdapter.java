/*
 * Adapter for the expert-space video grid: BeanListAdapter inflates list_expert_video for each
 * cell, and showBean fills it with the video name and the course that video belongs to.
 */
package com.app.suishixue.adapter;

import android.content.Context;
import android.view.View;

import com.app.suishixue.R;
import com.app.suishixue.bean.ExpertVideo;

import java.util.List;

/**
 * 专家空间的视频格子：视频名和所属课程
 */
public class ExpertVideoAdapter extends BeanListAdapter<ExpertVideo> {

	public ExpertVideoAdapter(List<ExpertVideo> list, Context context) {
		super(list, context, R.layout.list_expert_video);
	}

	@Override
	protected void showBean(View view, ExpertVideo bean, int position) {
		setText(view, R.id.txt_free_title, bean.getVideo_name());
		setText(view, R.id.txt_coursename, bean.getCourse_name());
	}
}
