/*
 * Server answer to a test result request, carrying the analysis text beside the common error
 * fields.
 */
package com.app.suishixue.bean;

public class GetTestResultResponseBean extends CommonResponseBean {
	private String analysis;

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}
}
