package com.app.suishixue.bean;

import java.util.List;

/**
 * The courses on the home tab.
 */
public class CourseList extends CommonResponseBean {
	private List<Course> courses;

	public List<Course> getCourses() {
		return courses;
	}

	public void setCourses(List<Course> courses) {
		this.courses = courses;
	}
}
