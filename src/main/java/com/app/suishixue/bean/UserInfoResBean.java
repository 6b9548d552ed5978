/*
 * Profile data both read from the server and sent back to it: ProfileFragment fills a form from
 * one and builds a new one from the form when saving.
 */
package com.app.suishixue.bean;

/**
 * Profile: students fill nickname, grade and email; teachers and experts name, school and subject.
 */
public class UserInfoResBean extends CommonResponseBean {
	/**
	 * Fields of the other role stay null; fragment_stu reads and writes only nickname, grade and
	 * email.
	 */
	private String nickname;
	private String grade;
	private String email;
	private String name;
	private String school;
	private String subject;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
