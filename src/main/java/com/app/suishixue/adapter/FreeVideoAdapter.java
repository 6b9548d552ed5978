package com.app.suishixue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.suishixue.R;
import com.app.suishixue.bean.Video;

import java.util.List;

/**
 * 课程的免费视频列表：视频名和观看次数
 */
public class FreeVideoAdapter extends BaseAdapter {
	private List<Video> videoList;
	private Context context;

	public FreeVideoAdapter(List<Video> videoList, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_fvideo_item, parent, false);
			holder = new ViewHolder();
			holder.txt_free_title = (TextView) convertView.findViewById(R.id.txt_free_title);
			holder.txt_watch_num = (TextView) convertView.findViewById(R.id.txt_watch_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Video video = videoList.get(position);
		holder.txt_free_title.setText(video.getVideo_name());
		holder.txt_watch_num.setText("观看次数：" + video.getWatch_num());
		return convertView;
	}

	private static class ViewHolder {
		TextView txt_free_title;
		TextView txt_watch_num;
	}
}
