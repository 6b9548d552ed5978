/*
 * Server answer holding system notices beside the common error fields; notices is null when the
 * key is absent.
 */
package com.app.suishixue.bean;

import java.util.List;

/**
 * System notices.
 */
public class NoticeList extends CommonResponseBean {
	private List<NoticeBean> notices;

	public List<NoticeBean> getNotices() {
		return notices;
	}

	public void setNotices(List<NoticeBean> notices) {
		this.notices = notices;
	}
}
