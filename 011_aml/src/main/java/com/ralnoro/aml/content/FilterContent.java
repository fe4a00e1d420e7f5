/*
 * Holds alert filter criteria as a plain mutable bean. Each field is set and read through its
 * accessors, and nothing here checks, parses or relates the values. Risk bounds are kept as
 * strings. Each date is kept twice, as a Date and as a separate string, and no code keeps the two
 * in step. reset() returns most criteria to null so one instance can be reused for a fresh filter.
 */
package com.ralnoro.aml.content;

import java.util.Date;

/**
 * The data carrier for the alert review screen's alert filter data.
 */
public class FilterContent {
	/**
	 * The fields are protected, so subclasses and classes in this package can read and write them
	 * directly without going through the accessors.
	 */
	protected String alertId;	
	protected String category;
	protected String subject;
	protected String subjectNumber;
	protected String name;
	protected Date startDate;
	/**
	 * Set on its own: setStartDate does not touch this string, so a caller that updates one date
	 * form must update the other itself.
	 */
	protected String startDateString;
	protected Date endDate;
	protected String endDateString;
	/**
	 * The risk bounds are free text. No numeric check and no from-not-above-to ordering is applied
	 * here, so any comparison is left to the code that reads them.
	 */
	protected String mlRiskFrom;
	protected String mlRiskTo;
	protected String tfRiskFrom;
	protected String tfRiskTo;
	protected String scenario;
	protected String description;
	protected String trValues;
	/**
	 * Held by reference: setAvailability stores the caller's array and getAvailability returns
	 * that same array, so changes made through either reference show up in this filter.
	 */
	protected String[] availability;
	protected String mode;
    protected String queryType;
    
    /**
     * These camel-case risk accessors and the upper-case ML/TF ones further down read and write
     * the same four fields, so either spelling sees the other's changes.
     */
    public String getMlRiskFrom() {
        return mlRiskFrom;
    }

    public void setMlRiskFrom(String mlRiskFrom) {
        this.mlRiskFrom = mlRiskFrom;
    }

    public String getMlRiskTo() {
        return mlRiskTo;
    }

    public void setMlRiskTo(String mlRiskTo) {
        this.mlRiskTo = mlRiskTo;
    }

    public String getQueryType()
    {
        return queryType;
    }
    
    public void setQueryType(String queryType)
    {
        this.queryType = queryType;
    }
    
    public String getTfRiskFrom() {
        return tfRiskFrom;
    }

    public void setTfRiskFrom(String tfRiskFrom) {
        this.tfRiskFrom = tfRiskFrom;
    }

    public String getTfRiskTo() {
        return tfRiskTo;
    }

    public void setTfRiskTo(String tfRiskTo) {
        this.tfRiskTo = tfRiskTo;
    }

    public String getAlertId() 
	{
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}	
	
	public String[] getAvailability() 
	{
		return availability;
	}

	public void setAvailability(String[] availability) {
		this.availability = availability;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Alias of getMlRiskFrom; both return mlRiskFrom.
	 */
	public String getMLRiskFrom() {
		return mlRiskFrom;
	}

	public void setMLRiskFrom(String mlRiskFrom) {
		this.mlRiskFrom = mlRiskFrom;
	}

	public String getMLRiskTo() {
		return mlRiskTo;
	}

	public void setMLRiskTo(String mlRiskTo) {
		this.mlRiskTo = mlRiskTo;
	}

	public String getTFRiskFrom() {
		return tfRiskFrom;
	}

	public void setTFRiskFrom(String tfRiskFrom) {
		this.tfRiskFrom = tfRiskFrom;
	}

	public String getTFRiskTo() {
		return tfRiskTo;
	}

	public void setTFRiskTo(String tfRiskTo) {
		this.tfRiskTo = tfRiskTo;
	}

	public String getScenario() {
		return scenario;
	}

	public void setScenario(String scenario) {
		this.scenario = scenario;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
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
		
	public String getEndDateString() {
		return endDateString;
	}

	public void setEndDateString(String endDateString) {
		this.endDateString = endDateString;
	}

	public String getStartDateString() {
		return startDateString;
	}

	public void setStartDateString(String startDateString) {
		this.startDateString = startDateString;
	}
	
	/**
	 * Clears all of the values stored in the class.
	 */
	public void reset() 
	{
		// Sets every criterion, including the availability array reference, to null. mode and
		// queryType are left as they were, so a reused filter keeps them.
		this.alertId = null;
		this.category = null;
		this.subject = null;
		this.subjectNumber = null;
		this.name = null;
		this.startDate = null;
		this.startDateString = null;
		this.endDate = null;
		this.endDateString = null;
		this.mlRiskFrom = null;
		this.mlRiskTo = null;
		this.tfRiskFrom = null;
		this.tfRiskTo = null;
		this.scenario = null;
		this.description = null;
		this.trValues = null;
		this.availability = null;
	}
}
