/*
 * Holds the alert filter dialog's criteria as submitted strings, plus an availability array that
 * can hold several values. Dates and risk bounds stay as text, and nothing here parses, orders or
 * validates them, so a reader must handle null, empty or non-numeric values. Every field starts
 * null, and reset returns them all to null.
 */
package com.ralnoro.aml.struts.form;

public class FilterDialogForm extends org.apache.struts.action.ActionForm {

	private String alertId;
	/**
	 * Holds one element per submitted value, or null when none is set.
	 */
	private String[] availability;
	private String description;
	private String endDate;
	private String name;
	private String scenario;
	private String startDate;
	private String subject;
	private String subjectNumber;
	private String trValues;
	private String mlRiskFrom;
	private String mlRiskTo;
	private String tfRiskFrom;
	private String tfRiskTo;

	public String getAlertId() {
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}

	public String[] getAvailability() {
		return availability;
	}

	public void setAvailability(String[] availability) {
		this.availability = availability;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScenario() {
		return scenario;
	}

	public void setScenario(String scenario) {
		this.scenario = scenario;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubjectNumber() {
		return subjectNumber;
	}

	public void setSubjectNumber(String subjectNumber) {
		this.subjectNumber = subjectNumber;
	}

	public String getTrValues() {
		return trValues;
	}

	public void setTrValues(String trValues) {
		this.trValues = trValues;
	}

	/**
	 * The lowercase letter after get and set still gives a bean property named mlRiskFrom, because
	 * the bean introspector lowercases only a leading capital. The same holds for the other three
	 * risk accessors.
	 */
	public String getmlRiskFrom() {
		return mlRiskFrom;
	}

	public void setmlRiskFrom(String mlRiskFrom) {
		this.mlRiskFrom = mlRiskFrom;
	}

	public String getmlRiskTo() {
		return mlRiskTo;
	}

	public void setmlRiskTo(String mlRiskTo) {
		this.mlRiskTo = mlRiskTo;
	}

	public String gettfRiskFrom() {
		return tfRiskFrom;
	}

	public void settfRiskFrom(String tfRiskFrom) {
		this.tfRiskFrom = tfRiskFrom;
	}

	public String gettfRiskTo() {
		return tfRiskTo;
	}

	public void settfRiskTo(String tfRiskTo) {
		this.tfRiskTo = tfRiskTo;
	}
	/**
	 * Clears every field.
	 */
	public void reset() {
		// Sets every field back to null, the availability array included, so any getter returns
		// null until a setter runs. It takes no arguments, so it runs only where code calls it
		// directly.
		alertId = null;
		availability = null;
		description = null;
		endDate = null;
		name = null;
		scenario = null;
		startDate = null;
		subject = null;
		subjectNumber = null;
		trValues = null;
		mlRiskFrom = null;
		mlRiskTo = null;
		tfRiskFrom = null;
		tfRiskTo = null;
	}
}
