/*
 * Base for lists loaded from the server: a subclass names the answer class, how to ask, where the
 * items sit in the answer and how to show one. onCreateView sets up the list with its empty tip,
 * and each onResume asks again under a modal progress dialog. A successful answer replaces the
 * contents of the items list the adapter reads, then refreshes it; an invalid token clears the
 * login, and other errors show their message.
 */
package com.app.suishixue.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.R;
import com.app.suishixue.adapter.BeanListAdapter;
import com.app.suishixue.bean.CommonResponseBean;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list asked from the server each time it shows, with a tip when it is empty.
 */
public abstract class ServerListFragment<A extends CommonResponseBean, T> extends Fragment {

	/**
	 * Needed because the generic A is erased at runtime, so JSON parsing must be given the class
	 * itself.
	 */
	private final Class<A> answerType;
	/**
	 * The one list the adapter holds; it is cleared and refilled in place and never replaced, so
	 * the adapter keeps seeing the current items.
	 */
	private List<T> items = new ArrayList<T>();
	private ItemAdapter adapter = null;

	protected ServerListFragment(Class<A> answerType) {
		this.answerType = answerType;
	}

	protected abstract String getEmptyTip();

	protected abstract void askServer(ServerInterface.ServerAskCallBack callBack);

	protected abstract List<T> getItems(A answer);

	protected abstract int getItemLayoutId();

	protected abstract void showItem(View view, T item);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		TextView txt_tip = (TextView) view.findViewById(R.id.txt_tip);
		txt_tip.setText(getEmptyTip());
		listview.setEmptyView(txt_tip);
		adapter = new ItemAdapter();
		listview.setAdapter(adapter);
		return view;
	}

	/**
	 * Asked again each time the list shows, so new items appear.
	 */
	@Override
	public void onResume() {
		super.onResume();
		startList();
	}

	private void startList() {
		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "请稍候...", "正在获取数据..", true, false);
		askServer(new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				if (getActivity() == null) {
					return;
				}
				A answer = JSON.parseObject(response, answerType);
				if (answer.getError_code() == 0) {
					// Cleared before adding so a reload does not append duplicates; a null item
					// list leaves the list empty, and the tip shows.
					items.clear();
					if (getItems(answer) != null) {
						items.addAll(getItems(answer));
					}
					adapter.notifyDataSetChanged();
				} else if (CommonUtils.isTokenInValid(answer.getError_code())) {
					ServerUrlConfig.clearLoginToken();
					CommonUtils.showToast(getActivity(), "请重新登录");
				} else {
					CommonUtils.showToast(getActivity(), answer.getError_message());
				}
			}

			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();
				if (getActivity() == null) {
					return;
				}
				CommonUtils.showToast(getActivity(), getResources().getString(R.string.network_faild_tip));
			}
		});
	}

	private class ItemAdapter extends BeanListAdapter<T> {

		ItemAdapter() {
			// Built in onCreateView, once the fragment is attached, so getActivity is not null
			// here.
			super(items, getActivity(), getItemLayoutId());
		}

		@Override
		protected void showBean(View view, T item, int position) {
			showItem(view, item);
		}
	}
}
