package com.app.suishixue.bean;

import java.util.List;

/**
 * Experts grouped stage -> subject -> experts; show_stage is the stage shown first.
 */
public class ExpertListResBean extends CommonResponseBean {
	private int show_stage;
	private List<Stage> stages;

	public int getShow_stage() {
		return show_stage;
	}

	public void setShow_stage(int show_stage) {
		this.show_stage = show_stage;
	}

	public List<Stage> getStages() {
		return stages;
	}

	public void setStages(List<Stage> stages) {
		this.stages = stages;
	}
}
