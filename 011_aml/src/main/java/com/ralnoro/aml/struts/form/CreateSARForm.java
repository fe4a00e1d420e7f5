/*
 * Carries the selections for creating a SAR: institution, SAR type, branch, alert, original SAR
 * and activity code. The branch arrives as a colon-separated branchSequence string, and setting it
 * also derives the numeric branchId. branchId therefore reflects the last sequence set, unless
 * setBranchId is called afterwards.
 */
package com.ralnoro.aml.struts.form;

import com.ralnoro.aml.util.StringUtil;

import org.apache.struts.action.ActionForm;

/**
 * The create SAR form.
 * 
 */

public class CreateSARForm extends ActionForm
{

	private int institutionId;
	private String sarType;
	private int branchId;
	private String branchSequence;
	private String alertId;
	private String originalSarId;
	private String activityCode;

	/**
	 * @see org.apache.struts.action.ActionForm
	 */
	public CreateSARForm()
	{

	}

	/**
	 * @return Returns the activityCode.
	 */
	public String getActivityCode()
	{
		return activityCode;
	}

	/**
	 * @param activityCode The activityCode to set.
	 */
	public void setActivityCode(String activityCode)
	{
		this.activityCode = activityCode;
	}

	/**
	 * @return Returns the branchID.
	 */
	public int getBranchId()
	{
		return branchId;
	}

	/**
	 * @return Returns the branchSequence.
	 */
	public String getBranchSequence()
	{
		return branchSequence;
	}

	/**
	 * @return Returns the institutionID.
	 */
	public int getInstitutionId()
	{
		return institutionId;
	}

	/**
	 * @return Returns the sarType.
	 */
	public String getSarType()
	{
		return sarType;
	}

	/**
	 * @param branchId The branchID to set.
	 */
	public void setBranchId(int branchId)
	{
		this.branchId = branchId;
	}

	/**
	 * @param branchSequence The branchSequence to set.
	 */
	public void setBranchSequence(String branchSequence)
	{
		this.branchSequence = branchSequence;

		// The token StringUtil.scan returns for position 2 with ":" as the delimiter is parsed as
		// the branch number. A non-numeric or null token throws NumberFormatException after
		// branchSequence has already been replaced, leaving branchId at its previous value.
		int branchId = Integer.parseInt(StringUtil.scan(this.branchSequence, 2, ":"));

		setBranchId(branchId);
	}

	/**
	 * @param institutionId The institutionID to set.
	 */
	public void setInstitutionId(int institutionId)
	{
		this.institutionId = institutionId;
	}

	/**
	 * @param sarType The sarType to set.
	 */
	public void setSarType(String sarType)
	{
		this.sarType = sarType;
	}

	public String getAlertId()
	{
		return alertId;
	}

	public void setAlertId(String alertId)
	{
		this.alertId = alertId;
	}

	
	public String getOriginalSarId() 
	{
		return originalSarId;
	}

	
	public void setOriginalSarId(String originalSarId) 
	{
		this.originalSarId = originalSarId;
	}
	

} // CreateSARForm
