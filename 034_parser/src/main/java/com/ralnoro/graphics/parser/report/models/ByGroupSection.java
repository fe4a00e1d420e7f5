package com.ralnoro.graphics.parser.report.models;

/**
 * Representation The ByGroupSection element models a by group section.
 */
public class ByGroupSection extends Section 
{

    /**
     * Gets break
     * @return String
     */
    public String getBreak() 
    {
        return _break;
    }

    /**
     * Sets break
     * @param breakValue String
     */
    public void setBreak(String breakValue) 
    {
        _break = breakValue;
    }
    
    /**
     * Gets variable
     * @return String
     */
    public String getVariable() 
    {
        return _variable;
    }

    /**
     * Sets variable
     * @param variable String
     */
    public void setVariable(String variable) 
    {
        _variable = variable;
    }
    
    /**
     * The break values expected by this class. setBreak does not check its argument against them,
     * and a new section starts with AFTER.
     */
    public static final String AFTER = "after";
    public static final String NO = "no";
    public static final String BEFORE = "before";
    
    private String _break = AFTER;
    private String _variable;
}
