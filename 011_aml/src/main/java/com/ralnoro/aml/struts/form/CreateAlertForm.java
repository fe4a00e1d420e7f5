/*
 * Holds the fields of a create-alert request and validates them before the action runs. Most
 * setters trim their input, so they expect non-null strings, since trim on null throws
 * NullPointerException. reset clears the fields between requests, leaving the description as an
 * empty string rather than null. validate checks in a fixed order: the two risk scores first, then
 * the entity natural key, then the description length. It reports only the first failing stage,
 * each as a "userMessage" error plus an asterisk marker for the field concerned.
 */
package com.ralnoro.aml.struts.form;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * The create alert form.
 *
 */

public class CreateAlertForm extends ActionForm
{

    /**
     * @see org.apache.struts.action.ActionForm
     */
    public CreateAlertForm()
    {

    }

    /**
     * @return The Alert natural key.
     */
    public String getEntityNaturalKey()
    {
        return entityNaturalKey;
    }

    /**
     * @param entityNaturalKey The Alert natural key.
     */
    public void setEntityNaturalKey(String entityNaturalKey)
    {
        this.entityNaturalKey = entityNaturalKey.trim();
    }

    /**
     * @param cusKey to the Customer key.
     */
    public void setCustomerKey(String cusKey)
    {
        this.cusKey = cusKey.trim();
    }

    /**
     * @return the customer key.
     */
    public String getCustomerKey()
    {
        return cusKey;
    }

    /**
     * @param alertDescription the description of the alert.
     */
    public void setAlertDescription(String alertDescription)
    {
        this.alertDescription = alertDescription.trim();
    }

    /**
     * @return the description of the alert.
     */
    public String getAlertDescription()
    {
        return alertDescription;
    }

    /**
     * @return the alert type.
     */
    public String getAlertType()
    {
        return alertType;
    }

    /**
     *
     * @param alertType value for the alert type.
     */
    public void setAlertType(String alertType)
    {
        this.alertType = alertType.trim();
    }

    /**
     * @return the alert money laundering risk score.
     */
    public String getAlertMoneyLaunderingRisk()
    {
	return alertMoneyLaunderingRisk;
    }

    /**
     * @param alertMoneyLaunderingRisk the alert money laundering risk score.
     */
    public void setAlertMoneyLaunderingRisk(String alertMoneyLaunderingRisk)
    {
	this.alertMoneyLaunderingRisk = alertMoneyLaunderingRisk.trim();
    }

    /**
     * @return the alert terror financing risk score.
     */
    public String getAlertTerrorFinancingRisk()
    {
       return alertTerrorFinancingRisk;
    }

    /**
     * @param alertTerrorFinancingRisk the alert terror financing risk score.
     */
    public void setAlertTerrorFinancingRisk(String alertTerrorFinancingRisk)
    {
	this.alertTerrorFinancingRisk = alertTerrorFinancingRisk.trim();
    }

    /**
     * @return the alert date.
     */
    public String getAlertDate()
    {
       return alertDate;
    }

    /**
     * @param alertDate to the alert date.
     */
    public void setAlertDate(String alertDate)
    {
        // Unlike the other text setters, the date and the reason are stored untrimmed, and a null
        // value is accepted.
        this.alertDate = alertDate;
    }

    /**
     * @return the alert reason.
     */
    public String getAlertReason()
    {
       return alertReason;
    }

    /**
     * @param alertReason to the alert reason.
     */
    public void setAlertReason(String alertReason)
    {
        this.alertReason = alertReason;
    }

    /**
     * @return the list of alert reasons
     */
    public List getAlertReasons()
    {
		return alertReasons;
    }

    /**
     * Populates the list of alert reasons
     * @param alertReasons The list of alert reasons
     */
    public void setAlertReasons(List alertReasons)
    {
		// Not cleared by reset, so the list survives between requests on a reused form instance.
		this.alertReasons = alertReasons;
    }

    /**
     * Reset the alert form values.
     *
     * @param mapping The ActionMapping used to select this instance
     *
     * @see org.apache.struts.action.ActionForm#reset(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        this.entityNaturalKey = null;
        this.cusKey = null;
	this.alertDate = null;
        this.alertReason = null;
        // The description becomes an empty string instead of null, so after a reset the
        // 2000-character check in validate has a non-null string to measure.
        this.alertDescription =  "";
        this.alertType = null;
	this.alertMoneyLaunderingRisk = null;
	this.alertTerrorFinancingRisk = null;
    }

    /**
     * Override the method to perform alert field validation
     *
     * @param mapping
     * @param request
     * @return an ActionErrors list of any errors found, empty for no errors
     *
     * @see org.apache.struts.action.ActionForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        ActionErrors errors = new ActionErrors();
        List alertReasons = (List)request.getAttribute("alertReasons");
        boolean isValidRiskScore = true;
        
	// validate the alert risk score
	if ((alertMoneyLaunderingRisk != null && alertMoneyLaunderingRisk.length()>0) ||
	    (alertTerrorFinancingRisk != null && alertTerrorFinancingRisk.length()>0))
	{
	try
		{
		    int alertMoneyLaunderingRiskValue = Integer.parseInt(alertMoneyLaunderingRisk);

		    if ((alertMoneyLaunderingRiskValue < 1) || (alertMoneyLaunderingRiskValue > 999))
		    {
			isValidRiskScore = false;
		    }
	    }
	    catch (NumberFormatException nfe)
	    {
		isValidRiskScore = false;
	    }

	    try
		{
		    int alertTerrorFinancingRiskValue = Integer.parseInt(alertTerrorFinancingRisk);

		    if ((alertTerrorFinancingRiskValue < 1) || (alertTerrorFinancingRiskValue > 999))
		    {
			isValidRiskScore = false;
		    }
		}
		catch (NumberFormatException nfe)
	    {
		isValidRiskScore = false;
	    }
	}
	else
	{
	    // Both scores empty is treated as invalid too, so a risk score is in effect required.
	    isValidRiskScore = false;
	}

	// A risk score failure stops validation here, so a missing key or an overlong description is
	// only reported once the scores are valid.
	if (!isValidRiskScore)
	{
	    errors.add("userMessage", new ActionError("create.alert.error.invalid.risk.value.txt"));
	    errors.add("alertRiskAsterisk", new ActionError("create.alert.error.asterisk.txt"));
	}
	else if(this.entityNaturalKey != null && this.entityNaturalKey.length()>0 )
        {
        // Descriptions of up to 2000 characters pass, and 2001 characters adds the too-long error.
        // The length is counted after the setter's trim.
        if(this.alertDescription != null && this.alertDescription.length() > 2000)
            {
            errors.add("userMessage", new ActionError("create.alert.error.description.field.toolong.txt"));
            errors.add("descriptionAsterisk", new ActionError("create.alert.error.asterisk.txt"));
            }
        }
        else
        {
	    // Reached when the scores are valid but the natural key is null or empty.
	    errors.add("userMessage", new ActionError("create.alert.error.key.field.required.txt"));
	    errors.add("entityAsterisk", new ActionError("create.alert.error.asterisk.txt"));
        }

        return errors;
    }


    /**
     * Fields default to null, and validate reads the two risk score fields exactly as their
     * setters left them.
     */
    private String entityNaturalKey = null;
    private String cusKey = null;
    private String alertDescription = null;
    private String alertType = null;
    private String alertRisk = null;
    private String alertDate = null;
    private String alertReason = null;
    private List alertReasons = null;
    private String alertMoneyLaunderingRisk;
    private String alertTerrorFinancingRisk;
} // CreateAlertForm
