/*
 * Holds the input for creating a risk assessment: the party and customer keys, a description, a
 * date, a reason, a classification and a list of reasons. Setters for the two keys and the
 * description trim their input. reset clears the fields before Struts refills them, and validate
 * requires a party key and caps the description at 2000 characters.
 */
package com.ralnoro.aml.struts.form;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class CreateRiskAssessmentForm extends ActionForm {
    /**
     * cusKey is exposed as the customerKey property through getCustomerKey and setCustomerKey.
     */
    private String partyNaturalKey = null, cusKey = null;
    private String assessmentDescription = null, riskClassification = null;
    private String assessmentDate = null;
    private String assessmentReason = null;
    private List assessmentReasons = null;

    /*** Empty Constructor */
    public CreateRiskAssessmentForm() {
	// intentionally empty
    }

    /*** Getters and Setters */
    public String getPartyNaturalKey() {
	return partyNaturalKey;
    }

    public void setPartyNaturalKey(String partyNaturalKey) {
	// trim is called on the argument directly, so a null value raises NullPointerException; for
	// example "  P100 " is stored as "P100".
	this.partyNaturalKey = partyNaturalKey.trim();
    }

    public void setCustomerKey(String cusKey) {
	this.cusKey = cusKey.trim();
    }

    public String getCustomerKey() {
	return cusKey;
    }

    public void setAssessmentDescription(String assessmentDescription) {
	this.assessmentDescription = assessmentDescription.trim();
    }

    public String getAssessmentDescription() {
	return assessmentDescription;
    }

    public String getAssessmentDate() {
	return assessmentDate;
    }

    public void setAssessmentDate(String assessmentDate) {
	this.assessmentDate = assessmentDate;
    }

    public String getAssessmentReason() {
	return assessmentReason;
    }

    public void setAssessmentReason(String assessmentReason) {
	this.assessmentReason = assessmentReason;
    }

    public List getAssessmentReasons() {
	return assessmentReasons;
    }

    public void setAssessmentReasons(List newAssessmentReasons) {
	this.assessmentReasons = newAssessmentReasons;
    }

    public String getRiskClassification() {
	return riskClassification;
    }

    public void setRiskClassification(String riskClassification) {
	this.riskClassification = riskClassification;
    }

    /**
     * Resets the assessment information.
     *
     * @param mapping
     *            mapping class
     * @param request
     *            request object
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
	// The description becomes an empty string while the other fields become null, and
	// assessmentReasons is left as it is.
	partyNaturalKey = null;
	cusKey = null;
	assessmentDate = null;
	assessmentReason = null;
	riskClassification = null;
	assessmentDescription = "";
    }

    /**
     * Forces field validation.
     *
     * @param mapping
     *            mapping class
     * @param request
     *            request object
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
	// The description length is checked only when the party key is non-empty; with no key, only
	// the two key errors are added.
	ActionErrors errors = new ActionErrors();
	/* the party key is required; the description must not exceed 2000 characters */
	if (partyNaturalKey != null && partyNaturalKey.length() > 0) {
	    // A 2001-character description adds two errors: the user message and the asterisk that
	    // marks the description field.
	    if (assessmentDescription != null && assessmentDescription.length() > 2000) {
		errors.add("userMessage", new ActionError("create.alert.error.description.field.toolong.txt"));
		errors.add("descriptionAsterisk", new ActionError("create.alert.error.asterisk.txt"));
	    }
	} else {
	    errors.add("userMessage", new ActionError("create.assessment.error.key.field.required.txt"));
	    errors.add("entityAsterisk", new ActionError("create.alert.error.asterisk.txt"));
	}
	// An empty ActionErrors means the input passed.
	return errors;
    }
}
