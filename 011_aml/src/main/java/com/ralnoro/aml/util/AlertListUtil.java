/*
 * Supplies the column names for the Alert List page and turns any of them into a localized
 * heading. The two arrays are parallel, with 12 entries each: usercolumns holds names qualified by
 * the table aliases alert and S, and groupcolumns holds the bare names. The two differ only at
 * index 10, where group_id pairs with display_name. getColumnLabel accepts either form and returns
 * the matching label from the ApplicationResources bundle for the given locale.
 */
package com.ralnoro.aml.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 
 * This class contains utility functions related to the Alert List page
 * 
 */
public class AlertListUtil {

   
    // alert usercolumns constants in Alert List
    public static final String[] usercolumns = {
            "alert.alert_id", "alert.primary_entity_level_code", 
            "alert.primary_entity_number", "alert.primary_entity_name",
            "alert.create_date", "alert.money_laundering_risk_score",
            "alert.terror_financing_risk_score", "S.scenario_name",
            "alert.alert_description", "alert.actual_values_text",
            "group_id", "alert.user_id"};
    
    // alert group columns constants in Alert List
    public static final String[] groupcolumns = {
            "alert_id", "primary_entity_level_code", 
            "primary_entity_number", "primary_entity_name",
            "create_date", "money_laundering_risk_score",
            "terror_financing_risk_score", "scenario_name",
            "alert_description", "actual_values_text",
            "display_name", "user_id"};
    
    /**
     * Retrieve the internationalized label for the columns on the Alert List pages.
     *  
     * @param column
     * @return String value from ApplicationResources.properties
     */
    public static String getColumnLabel(String column, Locale locale) {
        
        // The bundle is looked up on every call for the caller's locale. ResourceBundle throws
        // MissingResourceException if the bundle or a key is absent. A null column fails on the
        // first equalsIgnoreCase call.
        ResourceBundle rb = ResourceBundle.getBundle("ApplicationResources", locale);
        
        // Each branch accepts both the qualified and the bare name, and case is ignored, so
        // "ALERT.CREATE_DATE" and "create_date" both yield alertList.date.txt. group_id and
        // display_name share the availability label. The category branch matches a column in
        // neither array. Names with no branch, including the user_id entries, return null.
        if (column.equalsIgnoreCase("alert.alert_id") || column.equalsIgnoreCase("alert_id"))
            return rb.getString("alertList.alertId.txt");
        else if (column.equalsIgnoreCase("s.scenario_category_desc") || column.equalsIgnoreCase("scenario_category_desc"))
            return rb.getString("alertList.category.txt");
        else if (column.equalsIgnoreCase("alert.primary_entity_level_code") || column.equalsIgnoreCase("primary_entity_level_code"))
            return rb.getString("alertList.subjectType.txt");
        else if (column.equalsIgnoreCase("alert.primary_entity_number") || column.equalsIgnoreCase("primary_entity_number"))
            return rb.getString("alertList.subjectNumber.txt");
        else if (column.equalsIgnoreCase("alert.primary_entity_name") || column.equalsIgnoreCase("primary_entity_name"))
            return rb.getString("alertList.name.txt");
        else if (column.equalsIgnoreCase("alert.create_date") || column.equalsIgnoreCase("create_date"))
            return rb.getString("alertList.date.txt");
        else if (column.equalsIgnoreCase("alert.money_laundering_risk_score") || column.equalsIgnoreCase("money_laundering_risk_score"))
            return rb.getString("alertList.moneyLaunderingRisk.txt");
        else if (column.equalsIgnoreCase("alert.terror_financing_risk_score") || column.equalsIgnoreCase("terror_financing_risk_score"))
            return rb.getString("alertList.terrorFinancingRisk.txt");
        else if (column.equalsIgnoreCase("S.scenario_name") || column.equalsIgnoreCase("scenario_name"))
            return rb.getString("alertList.scenario.txt");
        else if (column.equalsIgnoreCase("alert.alert_description") || column.equalsIgnoreCase("alert_description"))
            return rb.getString("alertList.description.txt");
        else if (column.equalsIgnoreCase("alert.actual_values_text") || column.equalsIgnoreCase("actual_values_text"))
            return rb.getString("alertList.triggerValues.txt");
        else if (column.equalsIgnoreCase("group_id") || column.equalsIgnoreCase("display_name"))
            return rb.getString("alertList.availability.txt");
        else
            return null;
    }
}
