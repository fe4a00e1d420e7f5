/*
 * Supplies the column names for the Customer Risk Assessment List page and turns any of them into
 * a localized heading. The 8-entry arrays are parallel: usercolumns holds names qualified by the
 * assessment alias, and groupcolumns holds the bare names. getColumnLabel maps either form,
 * ignoring case, to a label in the ApplicationResources bundle. Several labels reuse alert and
 * detail keys.
 */
package com.ralnoro.aml.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 
 * This class contains utility functions related to the Customer Risk Assessment List page
 * 
 */
public class AssessmentListUtil {

    // assessment usercolumns constants in Customer Risk Assessment List
    public static final String[] usercolumns = {
            "assessment.risk_assessment_id", "assessment.party_number", 
            "assessment.party_name", "assessment.proposed_risk_classification",
            "assessment.risk_classification", "assessment.create_date",
            "group_id", "assessment.user_id"};
    
    // assessment group columns constants in Customer Risk Assessment List
    public static final String[] groupcolumns = {
            "risk_assessment_id", "party_number", 
            "party_name", "proposed_risk_classification",
            "risk_classification", "create_date",  
            "display_name", "user_id"};
    
    /**
     * Retrieve the internationalized label for the columns on the Customer Risk Assessment List pages.
     *  
     * @param column
     * @return String value from ApplicationResources.properties
     */
    public static String getColumnLabel(String column, Locale locale) {
        
        // The bundle is loaded per call for the given locale. A missing bundle or key raises
        // MissingResourceException, and a null column throws NullPointerException.
        ResourceBundle rb = ResourceBundle.getBundle("ApplicationResources", locale);
        
        // Branches are tested in order and the first match wins. display_name is caught by the
        // group_id branch, and the last two branches add assessment.user_id and user_id. As a
        // result, indices 6 and 7 of both arrays all get the availability label. Any other name
        // returns null.
        if (column.equalsIgnoreCase("assessment.risk_assessment_id") || column.equalsIgnoreCase("risk_assessment_id"))
            return rb.getString("RAList.RAId.txt");
        else if (column.equalsIgnoreCase("assessment.party_number") || column.equalsIgnoreCase("party_number"))
            return rb.getString("detail.alert.customerNumber.txt");
        else if ((column.equalsIgnoreCase("assessment.party_name") || column.equalsIgnoreCase("party_name")))
            return rb.getString("detail.customerName.txt");
        else if (column.equalsIgnoreCase("assessment.create_date") || column.equalsIgnoreCase("create_date"))
            return rb.getString("alertList.date.txt");
        else if ((column.equalsIgnoreCase("assessment.proposed_risk_classification") || column.equalsIgnoreCase("proposed_risk_classification")))
            return rb.getString("detail.proposedRiskClassification.txt");
        else if ((column.equalsIgnoreCase("assessment.risk_classification") || column.equalsIgnoreCase("risk_classification")))
            return rb.getString("detail.currentRiskClassification.txt");
        else if (column.equalsIgnoreCase("group_id") || column.equalsIgnoreCase("display_name"))
        	return rb.getString("alertList.availability.txt");
        else if (column.equalsIgnoreCase("assessment.user_id") || column.equalsIgnoreCase("display_name"))
        	return rb.getString("alertList.availability.txt");
        else if (column.equalsIgnoreCase("user_id") || column.equalsIgnoreCase("display_name"))
        	return rb.getString("alertList.availability.txt");
        else
            return null;
    }
}
