/*
 * Base class for adapters where every row uses the same layout. A subclass passes its list,
 * context and layout to the constructor and implements showBean; getView inflates a row or reuses
 * one and then calls showBean on it.
 */
package com.app.suishixue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 列表适配器：每行一个 bean，用同一个布局显示。列表由调用者填充后调用 notifyDataSetChanged。
 */
public abstract class BeanListAdapter<T> extends BaseAdapter {
	/**
	 * Kept by reference, not copied.
	 */
	private List<T> beanList;
	protected Context context;
	private int layoutId;

	protected BeanListAdapter(List<T> beanList, Context context, int layoutId) {
		this.beanList = beanList;
		this.context = context;
		this.layoutId = layoutId;
	}

	protected abstract void showBean(View view, T bean, int position);

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps whatever the last showBean set, so every subclass must set every
		// view state on each call, not only the ones that changed.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		showBean(convertView, beanList.get(position), position);
		return convertView;
	}

	/**
	 * The id must name a TextView inside view, or the cast fails.
	 */
	protected static void setText(View view, int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}
}
