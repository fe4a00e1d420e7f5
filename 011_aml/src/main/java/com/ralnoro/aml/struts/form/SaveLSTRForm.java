package com.ralnoro.aml.struts.form;

import org.apache.struts.action.ActionForm;

/**
 * Form for saving this SAR type, with no validate or reset override; every field except action is
 * stored exactly as submitted.
 */
public class SaveLSTRForm extends ActionForm {
    /**
     * The SAR ID
     */
    private String sarId;
    /**
     * The SAR type
     */
    private String sarType;
    /**
     * The Alert Id
     */
    private String alertId;
    private String g1Comment;
    private String h1Comment;
    private String action;
    private String availableTransactions;
    private String suspiciousTransactions;
    private String searchCreditDebit;
    private String searchAmount;


    //--------------------------------------------------------- Public Methods


    public String getSarId() {
        return sarId;
    }

    public String getAlertId() {
        return alertId;
    }

    public String getSarType() {
        return sarType;
    }

    public String getG1Comment() {
        return g1Comment;
    }

    public String getH1Comment() {
        return h1Comment;
    }

    public String getAction() {
        // Returns null if action was never set.
        return action;
    }

    public String getAvailableTransactions() {
        return availableTransactions;
    }

    public String getSuspiciousTransactions() {
        return suspiciousTransactions;
    }

    public String getSearchCreditDebit() {
        return searchCreditDebit;
    }

    public String getSearchAmount() {
        return searchAmount;
    }

    public void setSarId(String sarId) {
        this.sarId = sarId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public void setSarType(String sarType) {
        this.sarType = sarType;
    }

    public void setG1Comment(String g1Comment) {
        this.g1Comment = g1Comment;
    }

    public void setH1Comment(String h1Comment) {
        this.h1Comment = h1Comment;
    }

    public void setAction(String action) {
        // Stored lowercased, so comparisons against it must use lowercase text. toLowerCase uses
        // the default locale, and a null argument throws NullPointerException. Because the getter
        // returns the stored value as is, it returns the same value.
        this.action = action.toLowerCase();
    }

    public void setAvailableTransactions(String availableTransactions) {
        this.availableTransactions = availableTransactions;
    }

    public void setSuspiciousTransactions(String suspiciousTransactions) {
        this.suspiciousTransactions = suspiciousTransactions;
    }

    public void setSearchCreditDebit(String searchCreditDebit) {
        this.searchCreditDebit = searchCreditDebit;
    }

    public void setSearchAmount(String searchAmount) {
        this.searchAmount = searchAmount;
    }
}
