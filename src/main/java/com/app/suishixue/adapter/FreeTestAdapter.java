package com.app.suishixue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class FreeTestAdapter extends BaseAdapter {
	private List<QuestionContent> options;
	private Context context;
	private int correctSelect;
	/**
	 * 选中的选项，-1 表示还没有选
	 */
	private int selectPosition = -1;

	public FreeTestAdapter(List<QuestionContent> options, Context context, int correctSelect) {
		this.options = options;
		this.context = context;
		this.correctSelect = correctSelect;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_ftest_answer_item, parent, false);
			holder = new ViewHolder();
			holder.cbx_ftest_answer = (CheckBox) convertView.findViewById(R.id.cbx_ftest_answer);
			holder.txt_ftest_answer = (TextView) convertView.findViewById(R.id.txt_ftest_answer);
			holder.image_ftest_answer = (ImageView) convertView.findViewById(R.id.image_ftest_answer);
			holder.txt_test_result = (TextView) convertView.findViewById(R.id.txt_test_result);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QuestionContent option = options.get(position);
		holder.cbx_ftest_answer.setText(String.valueOf((char) ('A' + position)));
		// 有图片地址时只显示图片，否则显示文字
		if (!TextUtils.isEmpty(option.getUrl())) {
			holder.txt_ftest_answer.setVisibility(View.GONE);
			holder.image_ftest_answer.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(option.getUrl(), holder.image_ftest_answer);
		} else {
			holder.image_ftest_answer.setVisibility(View.GONE);
			holder.txt_ftest_answer.setVisibility(View.VISIBLE);
			holder.txt_ftest_answer.setText(option.getText());
		}

		if (position == selectPosition) {
			holder.cbx_ftest_answer.setChecked(true);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.color_listview_sel_color));
			holder.txt_test_result.setVisibility(View.VISIBLE);
			if (position == correctSelect) {
				holder.txt_test_result.setText("✓ 正确");
				holder.txt_test_result.setTextColor(context.getResources().getColor(R.color.color_green));
			} else {
				holder.txt_test_result.setText("✗ 错误");
				holder.txt_test_result.setTextColor(context.getResources().getColor(R.color.color_red));
			}
		} else {
			holder.cbx_ftest_answer.setChecked(false);
			convertView.setBackgroundColor(Color.WHITE);
			holder.txt_test_result.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		CheckBox cbx_ftest_answer;
		TextView txt_ftest_answer;
		ImageView image_ftest_answer;
		TextView txt_test_result;
	}
}
