/*
 * Adapter for a course's free videos: BeanListAdapter inflates layout_fvideo_item for each row,
 * and showBean fills it with the video name and, after a fixed label, how many times it was
 * watched.
 */
package com.app.suishixue.adapter;

import android.content.Context;
import android.view.View;

import com.app.suishixue.R;
import com.app.suishixue.bean.Video;

import java.util.List;

/**
 * 课程的免费视频列表：视频名和观看次数
 */
public class FreeVideoAdapter extends BeanListAdapter<Video> {

	public FreeVideoAdapter(List<Video> list, Context context) {
		super(list, context, R.layout.layout_fvideo_item);
	}

	@Override
	protected void showBean(View view, Video bean, int position) {
		setText(view, R.id.txt_free_title, bean.getVideo_name());
		setText(view, R.id.txt_watch_num, "观看次数：" + bean.getWatch_num());
	}
}
