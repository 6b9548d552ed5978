package com.app.suishixue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.suishixue.R;
import com.app.suishixue.bean.ExpertVideo;

import java.util.List;

/**
 * 专家空间的视频格子：视频名和所属课程
 */
public class ExpertVideoAdapter extends BaseAdapter {
	private List<ExpertVideo> videoList;
	private Context context;

	public ExpertVideoAdapter(List<ExpertVideo> videoList, Context context) {
		this.videoList = videoList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_expert_video, parent, false);
			holder = new ViewHolder();
			holder.txt_free_title = (TextView) convertView.findViewById(R.id.txt_free_title);
			holder.txt_coursename = (TextView) convertView.findViewById(R.id.txt_coursename);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExpertVideo expertVideo = videoList.get(position);
		holder.txt_free_title.setText(expertVideo.getVideo_name());
		holder.txt_coursename.setText(expertVideo.getCourse_name());
		return convertView;
	}

	private static class ViewHolder {
		TextView txt_free_title;
		TextView txt_coursename;
	}
}
