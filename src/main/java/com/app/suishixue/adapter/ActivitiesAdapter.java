/*
 * List adapter for ActivitiesInfo records: BeanListAdapter inflates list_item for each row, and
 * showBean puts the record's date in the time view and its content in the text view.
 */
package com.app.suishixue.adapter;

import android.content.Context;
import android.view.View;

import com.app.suishixue.R;
import com.app.suishixue.bean.ActivitiesInfo;

import java.util.List;

/**
 * 学迹卡：每条学习记录的日期和内容
 */
public class ActivitiesAdapter extends BeanListAdapter<ActivitiesInfo> {

	public ActivitiesAdapter(List<ActivitiesInfo> list, Context context) {
		super(list, context, R.layout.list_item);
	}

	@Override
	protected void showBean(View view, ActivitiesInfo bean, int position) {
		setText(view, R.id.tv_time, bean.getDate());
		setText(view, R.id.list_item_tv, bean.getContent());
	}
}
