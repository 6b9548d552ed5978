/*
 * Fills ServerListFragment with the user's messages: it asks the server with the saved token,
 * takes the messages out of the answer and binds each one to a row. A missing reply shows a
 * placeholder instead of an empty answer.
 */
package com.app.suishixue.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.suishixue.R;
import com.app.suishixue.bean.MessageBean;
import com.app.suishixue.bean.MessageList;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;

import java.util.List;

/**
 * The user's messages: the questions sent to experts and their replies.
 */
public class Fragment_message extends ServerListFragment<MessageList, MessageBean> {

	/**
	 * Passes the answer class so the base can parse the server's JSON into a MessageList.
	 */
	public Fragment_message() {
		super(MessageList.class);
	}

	@Override
	protected String getEmptyTip() {
		return "暂无消息";
	}

	@Override
	protected void askServer(ServerInterface.ServerAskCallBack callBack) {
		ServerInterface.listMessages(getActivity(), ServerUrlConfig.token, callBack);
	}

	@Override
	protected List<MessageBean> getItems(MessageList answer) {
		return answer.getMessages();
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.list_message_item;
	}

	@Override
	protected void showItem(View view, MessageBean message) {
		((TextView) view.findViewById(R.id.tv_username)).setText(message.getFrom_name());
		((TextView) view.findViewById(R.id.txt_expert_name)).setText("→ " + message.getTo_name());
		((TextView) view.findViewById(R.id.tv_time)).setText(message.getTime());
		((TextView) view.findViewById(R.id.txt_message)).setText("问：" + message.getQuestion());
		// isEmpty covers both null and an empty string, so either one shows the placeholder.
		String reply = TextUtils.isEmpty(message.getReply()) ? "暂无回复" : message.getReply();
		((TextView) view.findViewById(R.id.tv_chatcontent)).setText("答：" + reply);
	}
}
