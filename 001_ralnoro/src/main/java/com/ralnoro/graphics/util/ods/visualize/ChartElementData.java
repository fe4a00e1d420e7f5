package com.ralnoro.graphics.util.ods.visualize;

/**
 * Holds one chart element's variable names beside the values read for them. Every field starts
 * null, and null means the part is absent. No setter validates or converts what it receives.
 */
public class ChartElementData
{
    /** The variable representing the chart-element grouping */
    protected String groupVarName = null;
    /** The variable representing the chart-element subgrouping */
    protected String subgroupVarName = null;
    /** The variable representing the chart-element category.  The actual
     * value of the element is in <code>categoryValue</code>. */
    protected String categoryVarName = null;
    /** The variable representing the element response value for a chart element */
    protected String responseVarName = null;
    /** The variable representing the element response color value for a chart element */
    protected String colorResponseVarName = null;

    /** The chart-element grouping value.  Null if not present */
    protected String groupValue = null;
    /** The chart-element subgrouping value.  Null if not present */
    protected String subgroupValue = null;
    /** The chart-element category value.  Null if not present */
    protected String categoryValue = null;
    /** The chart-element response value.  Null if not present */
    protected Double responseValue = null;
    /** The chart-element response color value.  Null if not present */
    protected Double colorResponseValue = null;

    /**
     * The chart-element grouping value.  Null if not present
     * 
     * @param value the string value for this chart element
     */
    public void setGroupValue(String value)
    {
        // Accepts null to mark the grouping as absent. No check ties the value to the group
        // variable name.
        groupValue = value;
    }

    /**
     * The chart-element subgrouping value.  Null if not present
     * @param value the string value for this chart element
     */
    public void setSubgroupValue(String value)
    {
        subgroupValue = value;
    }
    
    /**
     * The chart-element category value.  Null if not present
     * @param value the string value for this chart element
     */
    public void setCategoryValue(String value)
    {
        categoryValue = value;
    }

    /**
     * The chart-element response value.  Null if not present
     * @param value the response value for this chart element
     */
    public void setResponseValue(Double value)
    {
        // The value is boxed so that null can mean no response. A real response of 0 is stored as
        // 0.0, never as null.
        responseValue = value;
    }
    /**
     * The chart-element response color value.  Null if not present
     * @param value the response color value for this chart element
     */
    public void setColorResponseValue(Double value)
    {
        // Null marks no color response, as with the plain response.
        colorResponseValue = value;
    }

    /**
     * Gets the group value for this chart element
     * @return the group value of this element
     */
    public String getGroupValue()
    {
        return groupValue;
    }

    /**
     * Gets the subgroup value for this chart element
     * @return the subgroup value
     */
    public String getSubgroupValue()
    {
        return subgroupValue;
    }

    /**
     * Gets the category value for this chart element
     * @return the category value
     */
    public String getCategoryValue()
    {
        return categoryValue;
    }

    /**
     * Gets the response value for this chart element
     * @return the response value
     */
    public Object getResponseValue()
    {
        // Declared as Object, but the field only ever holds a Double or null. Callers must cast
        // and check for null before unboxing.
        return responseValue;
    }

    /**
     * Gets the response color value for this chart element
     * @return the response color value
     */
    public Object getColorResponseValue()
    {
        // Declared as Object, but returns a Double or null. Cast and check for null before
        // unboxing.
        return colorResponseValue;
    }
    
    /**
     * Sets the name of the group variable for this chart element
     * @param name the variable name
     */
    public void setGroupVarName(String name)
    {
        groupVarName = name;
    }

    /**
     * Sets the name of the subgroup variable for this chart element
     * @param name the variable name
     */
    public void setSubgroupVarName(String name)
    {
        subgroupVarName = name;
    }

    /**
     * Sets the name of the category variable for this chart element
     * @param name the variable name
     */
    public void setCategoryVarName(String name)
    {
        categoryVarName = name;
    }

    /**
     * Sets the name of the response variable for this chart element
     * @param name the variable name
     */
    public void setResponseVarName(String name)
    {
        responseVarName = name;
    }

    /**
     * Sets the name of the response color variable for this chart element
     * @param name the variable name
     */
    public void setColorResponseVarName(String name)
    {
        colorResponseVarName = name;
    }

    /**
     * Gets the name of the group variable for this chart element
     * @return the name of the group variable
     */
    public String getGroupVarName()
    {
        return groupVarName;
    }

    /**
     * Gets the name of the subgroup variable for this chart element
     * @return the name of the subgroup variable
     */
    public String getSubgroupVarName()
    {
        return subgroupVarName;
    }

    /**
     * Gets the name of the category variable for this chart element
     * @return the name of the category variable
     */
    public String getCategoryVarName()
    {
        return categoryVarName;
    }

    /**
     * Gets the name of the response variable for this chart element
     * @return the name of the response variable
     */
    public String getResponseVarName()
    {
        return responseVarName;
    }

    /**
     * Gets the name of the response color variable for this chart element
     * @return the name of the response color variable
     */
    public String getColorResponseVarName()
    {
        return colorResponseVarName;
    }

}
