package com.app.suishixue.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.app.suishixue.LoginActivity;

public class CommonUtils {
	/**
	 * The server's error_code for a token it does not know, as after a login elsewhere.
	 */
	public static final int ERROR_TOKEN_INVALID = 10007;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isTokenInValid(int errorCode) {
		return errorCode == ERROR_TOKEN_INVALID;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Asks the user to log in; confirming opens LoginActivity.
	 */
	public static void showLoginTipDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("请先登录");
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * Asks whether to quit; confirming closes the app: the tab host when the activity is one of
	 * its tabs, else the activity itself.
	 */
	public static void showQuitDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确定要退出吗?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Activity activity = (Activity) context;
				if (activity.getParent() != null) {
					activity = activity.getParent();
				}
				activity.finish();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
}
