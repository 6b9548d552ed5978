/*
 * Each server call is a static method that builds its JSON parameters and hands them, with the
 * call's path, to askServer. askServer posts them from a background AsyncTask and reports back
 * through ServerAskCallBack on the main thread. The helpers tokenParams, expertParams and
 * videoParams build the shared starting objects that many calls then extend with their own keys.
 * The only shared state is ServerUrlConfig.SERVER_URL, read as each request starts, so changing it
 * affects later calls but not ones already running. None of the Context arguments is used here.
 */
package com.app.suishixue.server;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.suishixue.bean.GetTestResultRequestBean;
import com.app.suishixue.bean.UserInfoResBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Every call sends its parameters as JSON to its own path on the server and calls back on the
 * main thread with the JSON body of the answer, or with the failure's text.
 */
public class ServerInterface {

	/**
	 * Exactly one of the two methods runs per request, and only when a callback was given.
	 * onSuccess receives the raw body text unparsed, so any 200 answer arrives there whatever its
	 * JSON says, and callers must look inside it for errors themselves.
	 */
	public interface ServerAskCallBack {
		void onSuccess(String response);

		/**
		 * msg is either "HTTP " plus the status code, such as "HTTP 500", or the text of the
		 * thrown exception.
		 */
		void onFaild(String msg);
	}

	public static void login(Context context, int utype, String userName, String passwd, ServerAskCallBack callBack) {
		JSONObject params = new JSONObject();
		params.put("utype", utype);
		params.put("username", userName);
		params.put("passwd", passwd);
		askServer("login", params, callBack);
	}

	public static void logout(Context context, String token, ServerAskCallBack callBack) {
		askServer("logout", tokenParams(token), callBack);
	}

	public static void getVerifyCode(Context context, String mobile, ServerAskCallBack callBack) {
		JSONObject params = new JSONObject();
		params.put("mobile", mobile);
		askServer("getVerifyCode", params, callBack);
	}

	public static void register(Context context, String mobile, String code, String passwd, int utype, ServerAskCallBack callBack) {
		JSONObject params = new JSONObject();
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("passwd", passwd);
		params.put("utype", utype);
		askServer("register", params, callBack);
	}

	public static void resetPassword(Context context, String mobile, String code, String passwd, ServerAskCallBack callBack) {
		JSONObject params = new JSONObject();
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("passwd", passwd);
		askServer("resetPassword", params, callBack);
	}

	public static void changePassword(Context context, String token, String oldPasswd, String newPasswd, ServerAskCallBack callBack) {
		JSONObject params = tokenParams(token);
		params.put("old_passwd", oldPasswd);
		params.put("new_passwd", newPasswd);
		askServer("changePassword", params, callBack);
	}

	public static void getUserInfo(Context context, String token, ServerAskCallBack callBack) {
		askServer("getUserInfo", tokenParams(token), callBack);
	}

	/**
	 * Sends the profile's fields with the token.
	 */
	public static void updateUserInfo(Context context, String token, UserInfoResBean userInfo, ServerAskCallBack callBack) {
		// fastjson turns the bean into a JSONObject of its properties; the token is put
		// afterwards, so it replaces any bean property of the same name.
		JSONObject params = (JSONObject) JSON.toJSON(userInfo);
		params.put("token", token);
		askServer("updateUserInfo", params, callBack);
	}

	public static void listCourses(Context context, ServerAskCallBack callBack) {
		// The empty object still goes out as the body {}, since askServer always posts a body.
		askServer("listCourses", new JSONObject(), callBack);
	}

	public static void listExperts(Context context, ServerAskCallBack callBack) {
		askServer("listExperts", new JSONObject(), callBack);
	}

	public static void getExpertInfo(int expertId, ServerAskCallBack callBack) {
		askServer("getExpertInfo", expertParams(expertId), callBack);
	}

	public static void getExpertAlbum(int expertId, ServerAskCallBack callBack) {
		askServer("getExpertAlbum", expertParams(expertId), callBack);
	}

	/**
	 * page and page_size are passed through as given, with no check for zero or negative values.
	 */
	public static void getExpertVideoList(int expertId, int page, int pageSize, ServerAskCallBack callBack) {
		JSONObject params = expertParams(expertId);
		params.put("page", page);
		params.put("page_size", pageSize);
		askServer("getExpertVideoList", params, callBack);
	}

	public static void sendMessage(Context context, String token, int expertId, String question, ServerAskCallBack callBack) {
		JSONObject params = tokenParams(token);
		params.put("expert_id", expertId);
		params.put("question", question);
		askServer("sendMessage", params, callBack);
	}

	public static void listMessages(Context context, String token, ServerAskCallBack callBack) {
		askServer("listMessages", tokenParams(token), callBack);
	}

	public static void listNotices(Context context, String token, ServerAskCallBack callBack) {
		askServer("listNotices", tokenParams(token), callBack);
	}

	public static void getVideoList(int courseId, ServerAskCallBack callBack) {
		JSONObject params = new JSONObject();
		params.put("course_id", courseId);
		askServer("getVideoList", params, callBack);
	}

	public static void getVideo(String token, int videoId, ServerAskCallBack callBack) {
		askServer("getVideo", videoParams(token, videoId), callBack);
	}

	public static void watchVideo(Context context, String token, int videoId, ServerAskCallBack callBack) {
		askServer("watchVideo", videoParams(token, videoId), callBack);
	}

	public static void videoComment(Context context, String token, int videoId, int mark, ServerAskCallBack callBack) {
		JSONObject params = videoParams(token, videoId);
		params.put("mark", mark);
		askServer("videoComment", params, callBack);
	}

	public static void favVideo(Context context, String token, int videoId, ServerAskCallBack callBack) {
		askServer("favVideo", videoParams(token, videoId), callBack);
	}

	public static void cancelFavVideo(Context context, String token, int videoId, ServerAskCallBack callBack) {
		askServer("cancelFavVideo", videoParams(token, videoId), callBack);
	}

	public static void listFavors(Context context, String token, int page, int pageSize, ServerAskCallBack callBack) {
		JSONObject params = tokenParams(token);
		params.put("page", page);
		params.put("page_size", pageSize);
		askServer("listFavors", params, callBack);
	}

	public static void getShareVideoContent(String token, int videoId, ServerAskCallBack callBack) {
		askServer("getShareVideoContent", videoParams(token, videoId), callBack);
	}

	public static void getTests(String token, int courseId, int expertId, ServerAskCallBack callBack) {
		JSONObject params = tokenParams(token);
		params.put("course_id", courseId);
		params.put("expert_id", expertId);
		askServer("getTests", params, callBack);
	}

	public static void getTestResult(Context context, GetTestResultRequestBean requestBean, ServerAskCallBack callBack) {
		// The bean is handed over as it is and serialized by askServer with fastjson, so its
		// property names become the JSON keys; no token is added here.
		askServer("getTestResult", requestBean, callBack);
	}

	public static void getShareTestContent(String token, int testId, ServerAskCallBack callBack) {
		JSONObject params = tokenParams(token);
		params.put("test_id", testId);
		askServer("getShareTestContent", params, callBack);
	}

	/**
	 * An empty date leaves that end of the range open.
	 */
	public static void listActivities(Context context, String token, String startDate, String endDate, int page, int pageSize, ServerAskCallBack callBack) {
		JSONObject params = tokenParams(token);
		// Both dates are put under their keys even when empty, so the server receives an empty
		// string rather than a missing key.
		params.put("start_date", startDate);
		params.put("end_date", endDate);
		params.put("page", page);
		params.put("page_size", pageSize);
		askServer("listActivities", params, callBack);
	}

	public static void getShareActivitiesContent(String token, ServerAskCallBack callBack) {
		askServer("getShareActivitiesContent", tokenParams(token), callBack);
	}

	/**
	 * Starting object for calls that need the login; callers add their own keys to the object
	 * returned.
	 */
	private static JSONObject tokenParams(String token) {
		JSONObject params = new JSONObject();
		params.put("token", token);
		return params;
	}

	private static JSONObject expertParams(int expertId) {
		JSONObject params = new JSONObject();
		params.put("expert_id", expertId);
		return params;
	}

	/**
	 * Builds on tokenParams, so every video call carries both token and video_id.
	 */
	private static JSONObject videoParams(String token, int videoId) {
		JSONObject params = tokenParams(token);
		params.put("video_id", videoId);
		return params;
	}

	/**
	 * Posts the parameters as JSON to SERVER_URL/path on a background thread; the callback, which
	 * may be null, runs on the main thread.
	 */
	private static void askServer(final String path, final Object params, final ServerAskCallBack callBack) {
		// Each call gets its own AsyncTask. The result is a two-element array, body first and
		// error text second, with exactly one of the two non-null.
		new AsyncTask<Void, Void, String[]>() {
			@Override
			protected String[] doInBackground(Void... voids) {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrlConfig.SERVER_URL + "/" + path).openConnection();
					// Connecting may take up to 10 seconds and each read may wait up to 20. A
					// timeout throws, and the catch below reports it through onFaild.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					// Output must be enabled before getOutputStream is called, or the request body
					// cannot be written.
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					// fastjson serializes the parameters, and they are sent as UTF-8 to match the
					// charset named in the header.
					out.write(JSON.toJSONString(params).getBytes("UTF-8"));
					out.close();
					// Reading the status sends the request and waits for the answer.
					int code = conn.getResponseCode();
					// Any status other than 200, including other 2xx codes such as 201, counts as
					// a failure, and the body is then not read.
					if (code != HttpURLConnection.HTTP_OK) {
						return new String[] { null, "HTTP " + code };
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					// Copies the body in 4096-byte chunks until read stops returning bytes; it
					// returns -1 at end of stream.
					for (int n; (n = in.read(buf)) > 0;) {
						body.write(buf, 0, n);
					}
					in.close();
					// The body is decoded as UTF-8 whatever charset the server declares.
					return new String[] { body.toString("UTF-8"), null };
				} catch (Exception e) {
					// Bad URLs, connection errors, timeouts and I/O faults all end here as a
					// failure result instead of escaping the task.
					return new String[] { null, e.toString() };
				}
			}

			@Override
			protected void onPostExecute(String[] result) {
				// With no callback the request still runs, and its result is simply dropped.
				if (callBack == null) {
					return;
				}
				if (result[0] != null) {
					callBack.onSuccess(result[0]);
				} else {
					callBack.onFaild(result[1]);
				}
			}
		}.execute();
	}
}
