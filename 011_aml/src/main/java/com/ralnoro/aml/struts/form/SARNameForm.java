package com.ralnoro.aml.struts.form;

/**
 * One suspect of a SAR, by its sequence number.
 */
public class SARNameForm extends org.apache.struts.action.ActionForm {
	private String sarId;
	private int nameSequence;


	public String getSarId() {
		return sarId;
	}

	public void setSarId(String sarId) {
		this.sarId = sarId;
	}

	public int getNameSequence() {
		return nameSequence;
	}

	public void setNameSequence(int nameSequence) {
		this.nameSequence = nameSequence;
	}
}
