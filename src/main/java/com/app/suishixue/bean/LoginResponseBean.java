package com.app.suishixue.bean;

/**
 * Answer of login and register.
 */
public class LoginResponseBean extends CommonResponseBean {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
