/*
 * Top level of the expert list grouping: a stage id and its subjects, each subject in turn holding
 * its experts.
 */
package com.app.suishixue.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A school stage: 2 primary, 3 middle, 4 high school.
 */
public class Stage implements Serializable {
	private int stage_id;
	private List<ExpertSubject> subjects;

	public int getStage_id() {
		return stage_id;
	}

	public void setStage_id(int stage_id) {
		this.stage_id = stage_id;
	}

	public List<ExpertSubject> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<ExpertSubject> subjects) {
		this.subjects = subjects;
	}
}
