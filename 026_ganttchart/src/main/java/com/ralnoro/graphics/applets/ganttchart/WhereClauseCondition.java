package com.ralnoro.graphics.applets.ganttchart;

import com.ralnoro.graphics.components.Variable;

/**
 * 
 *  Bean class to encapsulate the values of a condition in a where-clause dialog.
 *
 */
public class WhereClauseCondition
{
    public static final int STRING_TYPE  = 0;
    public static final int DOUBLE_TYPE  = 1;
    public static final int INTEGER_TYPE = 2;

    private Variable var;
    private CondOperator operator;
    private boolean isOperatorNegated;
    
    private Object value;
    private Object[] valueList;	    // Possible values for the variable.
    
    private Class varType;

    /**
     * Instances are made only through createDefaultWCCondition; the value list is fixed at
     * construction and has no setter.
     */
    private WhereClauseCondition(Variable var, 
                                 Class varType, 
                                 CondOperator operator,
                                 boolean isOperatorNegated, 
                                 Object value,                                 
                                 Object[] valueList)
    {
        this.var = var;
        this.varType = varType;
        this.operator = operator;
        this.isOperatorNegated = isOperatorNegated;
        this.value = value;
        this.valueList = valueList;
    }
    

    /**
     * No variable, String type, EQ, not negated and no value, so every test method returns true
     * until a value is set.
     */
    public static WhereClauseCondition createDefaultWCCondition()
    {
        return new WhereClauseCondition(null, String.class, CondOperator.EQ, false, null, null);
    }
    

    public Variable getVariable()
    {
        return var;
    }
    

    public void setVariableName(Variable var)
    {
        this.var = var;
    }
    

    public Class getVariableType()
    {
        return varType;
    }
    

    public void setVariableType(Class varType)
    {
        this.varType = varType;
    }


    public CondOperator getOperator()
    {
        return operator;
    }
    

    public void setOperator(CondOperator operator)
    {
        this.operator = operator;
    }
    

    public boolean isOperatorNegated()
    {
        return isOperatorNegated;
    }
    

    public void setIsOperatorNegated(boolean isOperatorNegated)
    {
        this.isOperatorNegated = isOperatorNegated;
    }


    public Object getValue()
    {
        return value;
    }
    

    public void setValue(Object value)
    {
        this.value = value;
    }


    public Object[] getValueList()
    {
        return valueList;
    }


    /*
     *  Tests an input double value against the double value set in this where-clause condition object.
     *  @param testValue the input double value which needs to be tested.
     *  @return boolean status of the test; true if no value is set.
     */
    public boolean testDoubleValue(Double testValue)
    {
        boolean status = false;

        // A condition without a value matches everything, and negation is not applied to this
        // early return.
        if(value == null)
            return true;

        // Only EQ, GT, GTEQ, LT and LTEQ are handled; any other operator leaves status false. The
        // cast expects value to be a Double, and a null testValue makes the ordering operators
        // throw on unboxing.
        if(operator == CondOperator.EQ)
            status = ((Double)value).equals(testValue);
        else if(operator == CondOperator.GT)
            status = testValue > (Double)value;
        else if(operator == CondOperator.GTEQ)
            status = testValue >= (Double)value;
        else if(operator == CondOperator.LT)
            status = testValue < (Double)value;
        else if(operator == CondOperator.LTEQ)
            status = testValue <= (Double)value;

        // Negation is applied last, so a negated condition with an unhandled operator matches
        // every input.
        return isOperatorNegated ? !status : status;
    }


    /*
     *  Tests an input integer value against the integer value set in this where-clause condition object.
     *  @param testValue the input integer value which needs to be tested.
     *  @return boolean status of the test; true if no value is set.
     */
    public boolean testIntValue(Integer testValue)
    {
        boolean status = false;

        if(value==null) 
            return true;

        // The cast expects value to be an Integer, so a Double stored here throws
        // ClassCastException.
        if(operator == CondOperator.EQ)
            status = ((Integer)value).equals(testValue);
        else if(operator == CondOperator.GT)
            status = testValue.intValue() > ((Integer)value).intValue();
        else if(operator == CondOperator.GTEQ)
            status = testValue.intValue() >= ((Integer)value).intValue();
        else if(operator == CondOperator.LT)
            status = testValue.intValue() < ((Integer)value).intValue();
        else if(operator == CondOperator.LTEQ)
            status = testValue.intValue() <= ((Integer)value).intValue();

        return isOperatorNegated ? !status : status;
    }
    

    /*
     *  Tests an input string value against the string value set in this where-clause condition object.
     *  @param testValue the input string value which needs to be tested.
     *  @return boolean status of the test; true if no value is set.
     */
    public boolean testStringValue(String testValue)
    {
        boolean status = false;
        
        if(value==null)
            return true;

        // The stored value is the receiver, so each comparison reads reversed. For example, with
        // value "b" and testValue "c", "b".compareTo("c") < 0 makes GT true. The ordering is
        // lexicographic and case-sensitive, so "10" sorts before "9".
        if(operator == CondOperator.EQ)
            status = ((String)value).equals(testValue);
        else if(operator == CondOperator.GT)
        {
                  status = ((String)value).compareTo(testValue) < 0;
        }

	    else if(operator == CondOperator.GTEQ) {
                status = ((String)value).compareTo(testValue) <= 0;

	    }
	else if(operator == CondOperator.LT) {
                status = ((String)value).compareTo(testValue) > 0;
	    }
	else if(operator == CondOperator.LTEQ) {
                status = ((String)value).compareTo(testValue) >= 0;
	    }
	else if(operator == CondOperator.CONTAINS)
		status = testValue.indexOf((String)value) != -1;

	//invert the result for negative operators
	return isOperatorNegated ? !status : status;
    }
}
