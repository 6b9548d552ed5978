/*
 * A title-less dialog for typing a question to an expert. Its confirm button trims the text and,
 * if nothing is left, shows a toast and stops; otherwise it clears the box and hands the text to
 * the listener. The dialog does not dismiss itself, so closing it is up to the listener.
 */
package com.app.suishixue.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.app.suishixue.R;
import com.app.suishixue.utils.CommonUtils;

/**
 * 向专家提问的对话框：一个输入框和一个确定按钮。
 * 确定时把输入的文字交给 OnConfirmListener，没有输入时提示而不回调。
 */
public class CustomDialog extends Dialog {
	private Context context;
	private EditText edit_question;
	private OnConfirmListener onConfirmListener;

	public interface OnConfirmListener {
		void getData(String text);
	}

	public CustomDialog(Context context) {
		super(context);
		this.context = context;
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_dialog);
		edit_question = (EditText) findViewById(R.id.edit_question);
		Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Trimming means input of only spaces counts as empty.
				String text = edit_question.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					CommonUtils.showToast(CustomDialog.this.context, "请输入问题");
					return;
				}
				// 同一个对话框会再次打开，交出文字后清空输入框
				edit_question.setText("");
				if (onConfirmListener != null) {
					onConfirmListener.getData(text);
				}
			}
		});
	}

	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
	}
}
