package com.app.suishixue.bean;

import java.util.List;

/**
 * Questions sent to experts and their replies.
 */
public class MessageList extends CommonResponseBean {
	private List<MessageBean> messages;

	public List<MessageBean> getMessages() {
		return messages;
	}

	public void setMessages(List<MessageBean> messages) {
		this.messages = messages;
	}
}
