/*
 * Renders the answer options of one test question and, once an option is chosen, marks it right or
 * wrong. The caller fixes the correct position at construction, sets the chosen one with
 * setSelectPosition, and must then refresh the list. showBean labels each row with a letter, shows
 * either its image or its text, and colours the chosen row.
 */
package com.app.suishixue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.suishixue.R;
import com.app.suishixue.bean.QuestionContent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 免费测试的选项：字母 A、B、C、D，然后是选项的文字或图片。
 * 选中的选项显示对错：位置等于 correctSelect 为正确，否则为错误。
 */
public class FreeTestAdapter extends BeanListAdapter<QuestionContent> {
	/**
	 * Zero-based index of the right option in the options list.
	 */
	private int correctSelect;
	/**
	 * 选中的选项，-1 表示还没有选
	 */
	private int selectPosition = -1;

	public FreeTestAdapter(List<QuestionContent> options, Context context, int correctSelect) {
		super(options, context, R.layout.layout_ftest_answer_item);
		this.correctSelect = correctSelect;
	}

	/**
	 * Only stores the index; the caller must call notifyDataSetChanged for the rows to show the
	 * choice.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	@Override
	protected void showBean(View convertView, QuestionContent option, int position) {
		CheckBox cbx_ftest_answer = (CheckBox) convertView.findViewById(R.id.cbx_ftest_answer);
		TextView txt_ftest_answer = (TextView) convertView.findViewById(R.id.txt_ftest_answer);
		ImageView image_ftest_answer = (ImageView) convertView.findViewById(R.id.image_ftest_answer);
		TextView txt_test_result = (TextView) convertView.findViewById(R.id.txt_test_result);
		// The letter comes from the position: 0 gives A, 2 gives C.
		cbx_ftest_answer.setText(String.valueOf((char) ('A' + position)));
		// 有图片地址时只显示图片，否则显示文字
		if (!TextUtils.isEmpty(option.getUrl())) {
			txt_ftest_answer.setVisibility(View.GONE);
			image_ftest_answer.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(option.getUrl(), image_ftest_answer);
		} else {
			image_ftest_answer.setVisibility(View.GONE);
			txt_ftest_answer.setVisibility(View.VISIBLE);
			txt_ftest_answer.setText(option.getText());
		}

		// Only the chosen row shows a result. The other rows are reset here too, because a
		// recycled row may have been the chosen one. Example: with correctSelect 1, choosing row 3
		// marks row 3 wrong and leaves row 1 unmarked.
		if (position == selectPosition) {
			cbx_ftest_answer.setChecked(true);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.color_listview_sel_color));
			txt_test_result.setVisibility(View.VISIBLE);
			if (position == correctSelect) {
				txt_test_result.setText("✓ 正确");
				txt_test_result.setTextColor(context.getResources().getColor(R.color.color_green));
			} else {
				txt_test_result.setText("✗ 错误");
				txt_test_result.setTextColor(context.getResources().getColor(R.color.color_red));
			}
		} else {
			cbx_ftest_answer.setChecked(false);
			convertView.setBackgroundColor(Color.WHITE);
			txt_test_result.setVisibility(View.GONE);
		}
	}
}
