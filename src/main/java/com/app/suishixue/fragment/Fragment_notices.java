/*
 * Fills ServerListFragment with system notices: it asks the server with the saved login token,
 * takes the notices list from the answer and puts each notice's title, content and time into one
 * row.
 */
package com.app.suishixue.fragment;

import android.view.View;
import android.widget.TextView;

import com.app.suishixue.R;
import com.app.suishixue.bean.NoticeBean;
import com.app.suishixue.bean.NoticeList;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;

import java.util.List;

/**
 * The system notices.
 */
public class Fragment_notices extends ServerListFragment<NoticeList, NoticeBean> {

	public Fragment_notices() {
		// The answer class the base parses each server reply into.
		super(NoticeList.class);
	}

	@Override
	protected String getEmptyTip() {
		return "暂无通知";
	}

	@Override
	protected void askServer(ServerInterface.ServerAskCallBack callBack) {
		ServerInterface.listNotices(getActivity(), ServerUrlConfig.token, callBack);
	}

	@Override
	protected List<NoticeBean> getItems(NoticeList answer) {
		// May be null; the base then shows an empty list with the tip.
		return answer.getNotices();
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.list_notice_item;
	}

	@Override
	protected void showItem(View view, NoticeBean notice) {
		((TextView) view.findViewById(R.id.txt_title_simple)).setText(notice.getTitle());
		((TextView) view.findViewById(R.id.notice_item_msg)).setText(notice.getContent());
		((TextView) view.findViewById(R.id.notice_item_date)).setText(notice.getTime());
	}
}
