/*
 * Lays out experts as a table: one list row per subject, with the subject name first and then that
 * subject's experts in cells that wrap onto further lines. Widths come from two header views the
 * caller owns, the blank corner for the name and the stage header for each cell, so rows line up
 * under them. Clicks go to OnExpertSelectListener with the row and index; the caller records the
 * choice with setSelExpertId and refreshes to show the highlight.
 */
package com.app.suishixue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.suishixue.R;
import com.app.suishixue.bean.Expert;
import com.app.suishixue.bean.ExpertSubject;

import java.util.List;

/**
 * 专家列表：每行一个学科，先是学科名，再是该学科的专家。
 * 学科名的宽度取左上角空白格的宽度，每个专家格的宽度取学段表头的宽度，
 * 一行放不下的专家接着排到下一行。
 */
public class ListExpertAdapter extends BaseAdapter {
	private List<ExpertSubject> subjects;
	private Context context;
	private TextView txt_stage_header;
	private TextView txt_blank_corner;
	/**
	 * Told of each cell click; the selection changes only when the caller calls setSelExpertId.
	 */
	private OnExpertSelectListener onExpertSelectListener;
	/**
	 * 选中的专家格：行号、列号，-1 表示没有选中
	 */
	private int selRowIdx = -1;
	private int selColIdx = -1;

	public interface OnExpertSelectListener {
		void onExpertItemSelect(int rowIdx, int colIdx, Expert expert);
	}

	public ListExpertAdapter(List<ExpertSubject> subjects, Context context, TextView stageHeader, TextView blankCorner, OnExpertSelectListener onExpertSelectListener) {
		this.subjects = subjects;
		this.context = context;
		this.txt_stage_header = stageHeader;
		this.txt_blank_corner = blankCorner;
		this.onExpertSelectListener = onExpertSelectListener;
	}

	/**
	 * Only stores the row and index; notifyDataSetChanged is needed before getView repaints the
	 * highlight.
	 */
	public void setSelExpertId(int row, int col) {
		selRowIdx = row;
		selColIdx = col;
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expert_list_adapter, parent, false);
			holder = new ViewHolder();
			holder.txt_semester_name = (TextView) convertView.findViewById(R.id.txt_semester_name);
			holder.ll_expert_list = (LinearLayout) convertView.findViewById(R.id.ll_expert_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExpertSubject subject = subjects.get(position);
		// Read on every getView call, so once the headers have been laid out, rows follow their
		// real widths.
		int nameWidth = getViewWidth(txt_blank_corner);
		int cellWidth = getViewWidth(txt_stage_header);
		holder.txt_semester_name.setLayoutParams(new LinearLayout.LayoutParams(nameWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		holder.txt_semester_name.setText(subject.getSubject_name());

		// 每行能放下的专家格数
		int perLine = 0;
		// Example: a list 720 px wide, a corner of 120 and a cell of 150 give (720 - 120) / 150 =
		// 4 cells per line. Before the list is measured, or when the cell width is not positive
		// (including the WRAP_CONTENT value from getViewWidth), the count falls back to 3; a
		// result of 0 is also raised to 3.
		if (parent.getWidth() > 0 && cellWidth > 0) {
			perLine = (parent.getWidth() - nameWidth) / cellWidth;
		}
		if (perLine < 1) {
			perLine = 3;
		}

		// The container is emptied first, because a recycled row still holds the previous
		// subject's lines.
		holder.ll_expert_list.removeAllViews();
		List<Expert> experts = subject.getExperts();
		if (experts == null) {
			return convertView;
		}
		LinearLayout ll_line = null;
		for (int i = 0; i < experts.size(); i++) {
			// A new horizontal line starts at every multiple of perLine; with 4 per line, 10
			// experts fill lines of 4, 4 and 2.
			if (i % perLine == 0) {
				ll_line = new LinearLayout(context);
				ll_line.setOrientation(LinearLayout.HORIZONTAL);
				holder.ll_expert_list.addView(ll_line);
			}
			// This is the index in the subject's whole expert list, not the column within a
			// wrapped line; setSelExpertId must be given the same kind of index for the highlight
			// check to match.
			final int colIdx = i;
			final Expert expert = experts.get(i);
			TextView txt_expert_name = (TextView) LayoutInflater.from(context).inflate(R.layout.list_expert_name, ll_line, false);
			txt_expert_name.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
			txt_expert_name.setText(expert.getName());
			if (position == selRowIdx && i == selColIdx) {
				txt_expert_name.setBackgroundColor(context.getResources().getColor(R.color.color_expert_list_sel_bg_color));
				txt_expert_name.setTextColor(context.getResources().getColor(R.color.color_expert_list_sel_font_color));
			} else {
				txt_expert_name.setBackgroundColor(Color.WHITE);
				txt_expert_name.setTextColor(Color.BLACK);
			}
			txt_expert_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onExpertSelectListener.onExpertItemSelect(position, colIdx, expert);
				}
			});
			ll_line.addView(txt_expert_name);
		}
		return convertView;
	}

	/**
	 * 表头还没有排版时取布局里写定的宽度
	 */
	private int getViewWidth(TextView textView) {
		// Tries the measured width first, then the width fixed in the layout params, and otherwise
		// returns WRAP_CONTENT, which as a layout width lets the view size itself to its content.
		if (textView.getWidth() > 0) {
			return textView.getWidth();
		}
		ViewGroup.LayoutParams params = textView.getLayoutParams();
		if (params != null && params.width > 0) {
			return params.width;
		}
		return LinearLayout.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Keeps the row's two views in the tag, so a recycled row skips findViewById.
	 */
	private static class ViewHolder {
		TextView txt_semester_name;
		LinearLayout ll_expert_list;
	}
}
