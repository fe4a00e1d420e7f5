/*
 * Orders and matches strings with nulls allowed, following one global case-sensitivity setting
 * taken from GlobalDefaults when the class loads.
 */
package com.ralnoro.graphics.util;

import com.ralnoro.graphics.silk.util.GlobalDefaults;

public class StringCompare {
    
    /**
     * Read once when the class loads, from a new GlobalDefaults.
     */
    protected static boolean keepCase = new GlobalDefaults().variablesAreCaseSensitive;
	
    public static int compareTo(String s1, String s2) { 
        // null sorts before any string, and two nulls are equal.
        if (s1 == null && s2 == null) return (0);
        if (s1 == null) return (-1);
        else if (s2 == null) return (1);

        // Case-insensitive mode compares upper-cased copies.
        if (!keepCase) {
            s1 = s1.toUpperCase();
            s2 = s2.toUpperCase();
        } 
        
        return (s1.compareTo(s2));
    }
    
	
    /**
     * Two nulls match each other and nothing else matches a null; otherwise keepCase chooses exact
     * or case-ignoring equality.
     */
    public static boolean equals (String s1, String s2) { 
        if (s1 == null && s2 == null) return true;
        if (s1 == null || s2 == null) return false;
        if (keepCase) return s1.equals(s2);
        else return s1.equalsIgnoreCase(s2);
    }
}
