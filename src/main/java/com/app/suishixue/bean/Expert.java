/*
 * One expert inside a subject's list: the expert's id and display name, as parsed from the
 * server's expert list.
 */
package com.app.suishixue.bean;

import java.io.Serializable;

public class Expert implements Serializable {
	private int expert_id;
	private String name;

	public int getExpert_id() {
		return expert_id;
	}

	public void setExpert_id(int expert_id) {
		this.expert_id = expert_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
