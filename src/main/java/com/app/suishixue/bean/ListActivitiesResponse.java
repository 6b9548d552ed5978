/*
 * Server answer with learning records on top of the common error fields; activities stays null
 * when the JSON has no such key.
 */
package com.app.suishixue.bean;

import java.util.List;

/**
 * One page of learning records.
 */
public class ListActivitiesResponse extends CommonResponseBean {
	private List<ActivitiesInfo> activities;

	public List<ActivitiesInfo> getActivities() {
		return activities;
	}

	public void setActivities(List<ActivitiesInfo> activities) {
		this.activities = activities;
	}
}
