/*
 * A white popup holding a DatePicker with confirm and cancel buttons, shown as a drop-down under
 * an anchor view. Confirm hands the picker's year, month and day to the registered callback if one
 * is set, then closes; cancel only closes. The callback can be set at any time before confirm is
 * tapped.
 */
package com.app.suishixue.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.app.suishixue.R;

/**
 * 选择日期的弹出窗口：一个日期选择器和确定、取消按钮。
 * 确定时回调选中的年、月（从 0 开始）、日，然后关闭。
 */
public class DatePopupWindow extends PopupWindow {
	/**
	 * 窗口宽度，单位 dp
	 */
	private final static int POPUP_WIDTH_DP = 280;

	private DatePicker datePicker;
	private ISelectDateCallBack selectDateCallBack;

	public interface ISelectDateCallBack {
		void selDate(int year, int month, int day);
	}

	public DatePopupWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_time, null);
		setContentView(view);
		float density = context.getResources().getDisplayMetrics().density;
		// Turns dp into pixels and rounds: at density 2.0, 280 * 2.0 + 0.5 = 560.5, which the cast
		// cuts to 560.
		setWidth((int) (POPUP_WIDTH_DP * density + 0.5f));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside touchable lets a tap outside the window close it; the background
		// drawable set below is what older platform versions need for that.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		datePicker = (DatePicker) view.findViewById(R.id.year);
		Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback set, confirm only closes the window.
				if (selectDateCallBack != null) {
					selectDateCallBack.selDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				}
				dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setSelectDateCallback(ISelectDateCallBack selectDateCallBack) {
		this.selectDateCallBack = selectDateCallBack;
	}

	/**
	 * x and y are pixel offsets from the anchor's bottom-left corner.
	 */
	public void showDialog(View anchor, int x, int y) {
		showAsDropDown(anchor, x, y);
	}
}
