/*
 * Binds a variable identifier to a role type and carries settings for format, missing values, an
 * other bucket, sorting and statistic. It also owns optional categorization and value fitting
 * order children, which are attached through setters that clear the old child's parent and set
 * this role as the new child's parent. getParentSection exposes the parent only when it is a
 * Section.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.Section;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class Role extends ViewElement {
	
	/**
	 * Constructor.
	 *
	 */
	public Role(){}	
	
	/**
	 * Constructor.
	 * @param VariableID the variable ID
	 * @param Type the role type
	 */
	public Role(String VariableID,String Type){
		// Goes through the setters rather than assigning fields directly. Either argument may be
		// null and is stored as given.
		setVariableID(VariableID);
		setRoleType(Type);
	}
	
	/**
	 * Returns the parent only when it is a Section. A role with no parent yields null because
	 * instanceof is false for null, and a role inside a RoleList also yields null unless RoleList
	 * is itself a Section.
	 */
	public Section getParentSection()
	{
		ReportElement e = getParent();
		if ( e instanceof Section )
		{
			return (Section) e;
		}
		else
		{
			return null;
		}
	}
		
	public void setVariableID(String VariableID)
    {
		_variableID = VariableID;
	}
	
	public String getVariableID()
    {
		return _variableID;
	}
	
	public void setRoleType(String RoleType)
    {
		_roleType = RoleType;
	}
	
	public String getRoleType()
    {
		return _roleType;
	}
	
    public void setSasFormat(String sasFormat)
    {
		_sasFormat = sasFormat;
	}
	
	public String getSasFormat()
    {
		return _sasFormat;
	}

	public void setMissingEnabled(boolean missingEnabled)
    {
		_missingEnabled = missingEnabled;
	}
	
	public boolean getMissingEnabled()
    {
		return _missingEnabled;
	}

	public void setOtherEnabled(boolean otherEnabled)
    {
		_otherEnabled = otherEnabled;
	}

	public boolean getOtherEnabled()
    {
		return _otherEnabled;
	}

	public void setOtherLabel(String otherLabel)
    {
		_otherLabel = otherLabel;
	}

	public String getOtherLabel()
    {
		return _otherLabel;
	}

	public void setOtherType(String otherType)
    {
		_otherType = otherType;
	}

	public String getOtherType()
    {
		return _otherType;
	}

	/**
	 * The other value is a double that defaults to 4.0, read together with an other type that
	 * defaults to "Percentage". Neither setter checks the pair.
	 */
	public void setOtherValue(double otherValue)
    {
		_otherValue = otherValue;
	}

	public double getOtherValue()
    {
		return _otherValue;
	}

	public void setSortOrder(String sortOrder)
    {
		_sortOrder = sortOrder;
	}

	public String getSortOrder()
    {
		return _sortOrder;
	}

	public void setStatistic(String statistic) {
		_statistic = statistic;
	}

	public String getStatistic() 
	{
		return _statistic;
	}

	/**
	 * The old categorization is detached before the field changes. Passing null leaves the role
	 * with no categorization.
	 */
	public void setCategorization(Categorization categorization)
    {
        if (_categorization != null)
        {
            _categorization.setParent( null );
        }
		_categorization = categorization;
        if (_categorization != null)
        {
            _categorization.setParent( this );
        }		
	}

	public Categorization getCategorization() 
	{
		return _categorization;
	}

	/**
	 * Uses the same detach-then-attach order as setCategorization.
	 */
	public void setValueFittingOrder(ValueFittingOrder valueFittingOrder) {
        if (_valueFittingOrder != null)
        {
            _valueFittingOrder.setParent( null );
        }
		_valueFittingOrder = valueFittingOrder;
        if (_valueFittingOrder != null)
        {
            _valueFittingOrder.setParent( this );
        }		
	}

	public ValueFittingOrder getValueFittingOrder() {
		return _valueFittingOrder;
	}
    
    /**
     * Adds the categorization and then the value fitting order after the base children. Unset
     * slots are passed as null.
     */
    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList( children, _categorization );
        appendToList( children, _valueFittingOrder );
        return children;
    }
	
	private String _roleType;
	private String _variableID;
	private String _sasFormat;
	private boolean _missingEnabled;
	private boolean _otherEnabled;
	/**
	 * The other bucket starts with label "Other", type "Percentage" and value 4.0, and the
	 * statistic starts as "None". The other strings start null and both flags start false.
	 */
	private String _otherLabel = "Other";
	private String _otherType = "Percentage";
	private double _otherValue = 4.00000000000000000000;
	private String _sortOrder;
	private String _statistic = "None";

	private Categorization _categorization;
	private ValueFittingOrder _valueFittingOrder;

}
