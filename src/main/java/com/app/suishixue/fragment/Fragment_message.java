package com.app.suishixue.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.R;
import com.app.suishixue.bean.MessageBean;
import com.app.suishixue.bean.MessageList;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages: the questions sent to experts and their replies.
 */
public class Fragment_message extends Fragment {

	private List<MessageBean> messages = new ArrayList<MessageBean>();
	private MessageAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		TextView txt_tip = (TextView) view.findViewById(R.id.txt_tip);
		txt_tip.setText("暂无消息");
		listview.setEmptyView(txt_tip);
		adapter = new MessageAdapter();
		listview.setAdapter(adapter);
		return view;
	}

	/**
	 * Asked again each time the list shows, so replies and new questions appear.
	 */
	@Override
	public void onResume() {
		super.onResume();
		startListMessages();
	}

	private void startListMessages() {
		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "请稍候...", "正在获取消息..", true, false);
		ServerInterface.listMessages(getActivity(), ServerUrlConfig.token, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				if (getActivity() == null) {
					return;
				}
				MessageList messageList = JSON.parseObject(response, MessageList.class);
				if (messageList.getError_code() == 0) {
					messages.clear();
					if (messageList.getMessages() != null) {
						messages.addAll(messageList.getMessages());
					}
					adapter.notifyDataSetChanged();
				} else if (CommonUtils.isTokenInValid(messageList.getError_code())) {
					ServerUrlConfig.clearLoginToken();
					CommonUtils.showToast(getActivity(), "请重新登录");
				} else {
					CommonUtils.showToast(getActivity(), messageList.getError_message());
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

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_message_item, parent, false);
			}
			MessageBean message = messages.get(position);
			((TextView) convertView.findViewById(R.id.tv_username)).setText(message.getFrom_name());
			((TextView) convertView.findViewById(R.id.txt_expert_name)).setText("→ " + message.getTo_name());
			((TextView) convertView.findViewById(R.id.tv_time)).setText(message.getTime());
			((TextView) convertView.findViewById(R.id.txt_message)).setText("问：" + message.getQuestion());
			String reply = TextUtils.isEmpty(message.getReply()) ? "暂无回复" : message.getReply();
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText("答：" + reply);
			return convertView;
		}
	}
}
