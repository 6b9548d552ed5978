package com.app.suishixue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.suishixue.R;
import com.app.suishixue.bean.ActivitiesInfo;

import java.util.List;

/**
 * 学迹卡：每条学习记录的日期和内容
 */
public class ActivitiesAdapter extends BaseAdapter {
	private List<ActivitiesInfo> activitiesList;
	private Context context;

	public ActivitiesAdapter(List<ActivitiesInfo> activitiesList, Context context) {
		this.activitiesList = activitiesList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activitiesList.size();
	}

	@Override
	public Object getItem(int position) {
		return activitiesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
			holder = new ViewHolder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.list_item_tv = (TextView) convertView.findViewById(R.id.list_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActivitiesInfo activitiesInfo = activitiesList.get(position);
		holder.tv_time.setText(activitiesInfo.getDate());
		holder.list_item_tv.setText(activitiesInfo.getContent());
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_time;
		TextView list_item_tv;
	}
}
