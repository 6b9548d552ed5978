/*
 * A course as listed on the home tab, holding its id, semester text and name; field names match
 * the keys of the server's JSON.
 */
package com.app.suishixue.bean;

import java.io.Serializable;

/**
 * A course: semester is the grade and term it belongs to.
 */
public class Course implements Serializable {
	/**
	 * Zero when the JSON has no id, since int fields default to zero.
	 */
	private int id;
	private String semester;
	private String course_name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSemester() {
		return semester;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
}
