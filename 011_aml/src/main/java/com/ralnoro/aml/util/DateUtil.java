package com.ralnoro.aml.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.servlet.jsp.PageContext;

/**
 *
 * A utility class containing several pattern-related methods used to format dates. 
 * 
 */
public class DateUtil {

    /**
     * A 12-hour clock with an AM/PM marker and the short time zone name, in the default locale and
     * time zone.
     */
    private final static String TIME_PATTERN = "h:mm a z";

    /**
     * Converts a date to a String object
     *   
     * @param date ; 
     * @return String 
     */
    public static String convertToString(java.util.Date date) {
        // A null date yields a single space, never null.
        String retDate = " ";
        
        if (date != null) {
            
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
            retDate = df.format(date);
        }                 
        
        return retDate ; 
    }
    
    /**
     * Format a java.sql.Time to h:mm a z pattern (Hour (in 12 hour format), Minute, AM/PM, Timezone)
     *  
     * @param time; 
     * @return formatted time 
     */
    public static String convertToString(java.sql.Time time) {
        String retTime = " ";
    	
        if (time != null) {
            // A new formatter is built per call because SimpleDateFormat is not thread-safe and
            // must not be shared.
            SimpleDateFormat sdf =  new SimpleDateFormat(TIME_PATTERN);
            retTime = sdf.format(time);
        }
        
        return retTime;
    }

    /**
     * Converts a <code>java.sql.Date</code> object to a string with no dashes. 
     *  
     * @param date ; 
     * @return String ; 
     */
    public static String formatSqlDate(java.util.Date date) {
        // Relies on java.sql.Date.toString giving yyyy-mm-dd, so stripping the dashes yields
        // yyyymmdd. A null date throws NullPointerException.
        return date.toString().replaceAll("-", "");
    }

    /**
     * Convert a date string to SQL date format yyyyMMdd.
     * 
     * @param locale; 
     * @param date ; 
     * @return converted String 
     */
    public static String convertToSQLWhereDate(String date, Locale locale) {
       java.sql.Date sqlDate = null; 
       
        // Convert the string into a java.util.Date 
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        String convertedDate="";
        try {
            // Input must follow the locale's SHORT date style. DateFormat parses only a leading
            // date, so trailing text is ignored.
            java.util.Date utilDate = df.parse(date);
            sqlDate =new java.sql.Date(utilDate.getTime());
            convertedDate = formatSqlDate(sqlDate);
        } catch (ParseException pe) {
            // Not much we can do. If we cannot parse the date then just return 
            // the original. E.g. someone could put in 'PIZZA' in the date fields
            convertedDate = date;
        }
        
        return convertedDate;
    }
    
    /**
     * Convert a Java Date to a String in the format 'yyyy-MM-dd HH:mm:ss'. 
     *   
     * @param date ; 
     * @return String ; 
     */
    public static String convertToSQLTimeStamp(java.util.Date date) {
        // Unlike convertToString, a null date gives null here. HH is the 24-hour clock.
        if (date != null)
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
		else
		    return null;
	
    }
    
    /**
     * Format a date using the 'datePattern' and 'parsedDate' attributes
     * and the request locale.
     *  
     * @param pc
     * @return String 
     */
    public static String formatMonthYearDate(PageContext pc) {
    	
    	Locale locale = pc.getRequest().getLocale();
    	String datePattern = (String) pc.findAttribute("datePattern");    	
    	// datePattern must be set in some page scope, or the SimpleDateFormat constructor throws
    	// NullPointerException.
    	SimpleDateFormat monthYearFormat = new SimpleDateFormat(datePattern, locale);

        // parsedDate must be a Date or a Number, otherwise format throws IllegalArgumentException.
        String formattedDate = monthYearFormat.format(pc.findAttribute("parsedDate"));
        return formattedDate;
    }
}
