/*
 * Plain report element that stores a label and a value as two independent strings, with no
 * validation or defaults beyond null.
 */
package com.ralnoro.graphics.parser.report.models;

public class Property extends ReportElement
{

    public void setLabel(String label)
    {
        _label = label;
    }

    public String getLabel()
    {
        return _label;
    }

    public void setValue(String value)
    {
        _value = value;
    }

    public String getValue()
    {
        return _value;
    }

    /**
     * Private members
     */
    private String _label;
    private String _value;

}
