/*
 * Holds one response candidate as a display label paired with its underlying value; both start
 * null and are set independently through plain accessors.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride;

public class PromptValue
{
    private String _label = null;
    
    private Object _value = null;
    
    public String getLabel()
    {
        return _label;
    }
    
    public Object getValue()
    {
        return _value;
    }
    
    public void setLabel(String newValue)
    {
        _label = newValue;
    }
    
    public void setValue(Object newValue)
    {
        _value = newValue;
    }
    
}
