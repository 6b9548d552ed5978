/*
 * A subject name and the experts under it, the middle level of the stage, subject and expert
 * grouping; experts stays null if the server leaves it out.
 */
package com.app.suishixue.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A subject of a stage with its experts.
 */
public class ExpertSubject implements Serializable {
	private String subject_name;
	private List<Expert> experts;

	public String getSubject_name() {
		return subject_name;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public List<Expert> getExperts() {
		return experts;
	}

	public void setExperts(List<Expert> experts) {
		this.experts = experts;
	}
}
