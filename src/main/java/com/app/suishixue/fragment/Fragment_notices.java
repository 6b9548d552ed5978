package com.app.suishixue.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.R;
import com.app.suishixue.bean.NoticeBean;
import com.app.suishixue.bean.NoticeList;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The system notices.
 */
public class Fragment_notices extends Fragment {

	private List<NoticeBean> notices = new ArrayList<NoticeBean>();
	private NoticeAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		TextView txt_tip = (TextView) view.findViewById(R.id.txt_tip);
		txt_tip.setText("暂无通知");
		listview.setEmptyView(txt_tip);
		adapter = new NoticeAdapter();
		listview.setAdapter(adapter);
		return view;
	}

	/**
	 * Asked again each time the list shows.
	 */
	@Override
	public void onResume() {
		super.onResume();
		startListNotices();
	}

	private void startListNotices() {
		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "请稍候...", "正在获取通知..", true, false);
		ServerInterface.listNotices(getActivity(), ServerUrlConfig.token, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				if (getActivity() == null) {
					return;
				}
				NoticeList noticeList = JSON.parseObject(response, NoticeList.class);
				if (noticeList.getError_code() == 0) {
					notices.clear();
					if (noticeList.getNotices() != null) {
						notices.addAll(noticeList.getNotices());
					}
					adapter.notifyDataSetChanged();
				} else if (CommonUtils.isTokenInValid(noticeList.getError_code())) {
					ServerUrlConfig.clearLoginToken();
					CommonUtils.showToast(getActivity(), "请重新登录");
				} else {
					CommonUtils.showToast(getActivity(), noticeList.getError_message());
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

	private class NoticeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return notices.size();
		}

		@Override
		public Object getItem(int position) {
			return notices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notice_item, parent, false);
			}
			NoticeBean notice = notices.get(position);
			((TextView) convertView.findViewById(R.id.txt_title_simple)).setText(notice.getTitle());
			((TextView) convertView.findViewById(R.id.notice_item_msg)).setText(notice.getContent());
			((TextView) convertView.findViewById(R.id.notice_item_date)).setText(notice.getTime());
			return convertView;
		}
	}
}
