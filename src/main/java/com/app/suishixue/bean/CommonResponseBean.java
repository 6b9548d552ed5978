package com.app.suishixue.bean;

import java.io.Serializable;

/**
 * Answer fields that every response of the server carries: error_code 0 means success.
 */
public class CommonResponseBean implements Serializable {
	private int error_code;
	private String error_message;

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getError_message() {
		return error_message;
	}

	public void setError_message(String error_message) {
		this.error_message = error_message;
	}
}
