/*
 * Carries three text values from a request into a Struts action: a SAR type, an alert id and an
 * activity code. Each is set and read through plain accessors, with no reset or validate override,
 * so no check happens here.
 */
package com.ralnoro.aml.struts.form;

import org.apache.struts.action.ActionForm;

public class SARTypeSelectionsForm extends ActionForm {
    /**
     * The type of SAR
     */
    private String sarType;
    /**
     * The alert for this SAR
     */
    private String alertId;
    /**
     * The activity code
     */
    private String activityCode;


    //--------------------------------------------------------- Public Methods

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getAlertId() {
        return alertId;
    }

    public String getSarType() {
        return sarType;
    }


    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public void setSarType(String sarType) {
        this.sarType = sarType;
    }

}
