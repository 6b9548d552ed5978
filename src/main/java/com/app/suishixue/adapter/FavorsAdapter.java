package com.app.suishixue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.suishixue.R;
import com.app.suishixue.bean.FavorBean;

import java.util.List;

/**
 * 我的收藏：视频名和所属课程
 */
public class FavorsAdapter extends BaseAdapter {
	private List<FavorBean> favorList;
	private Context context;

	public FavorsAdapter(List<FavorBean> favorList, Context context) {
		this.favorList = favorList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return favorList.size();
	}

	@Override
	public Object getItem(int position) {
		return favorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.favor_video_item, parent, false);
			holder = new ViewHolder();
			holder.txt_free_title = (TextView) convertView.findViewById(R.id.txt_free_title);
			holder.txt_coursename = (TextView) convertView.findViewById(R.id.txt_coursename);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FavorBean favorBean = favorList.get(position);
		holder.txt_free_title.setText(favorBean.getVideo_name());
		holder.txt_coursename.setText(favorBean.getCourse_name());
		return convertView;
	}

	private static class ViewHolder {
		TextView txt_free_title;
		TextView txt_coursename;
	}
}
