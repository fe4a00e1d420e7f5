package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.util.StringCompare;

import java.util.Vector;

/**
 * <code>RoleEntry</code> represents the mapping of a role to a 
 * set of variables in a model. This class is general and has no fields
 * which are specific to the model/role.
 *
 */
public class RoleEntry 
{
  /**
   * Assigned variables, kept in insertion order. addVariable rejects null, so no entry here is
   * null.
   */
  Vector variables;
  Object	roleName;
  Object	englishRoleName;
  Object	dataID;
  int maxAllowed;
  /**
   * Stays -1 until setLimit is called.
   */
  int limit = -1;
  boolean multipleAssigmentsSupported;
  boolean supportsDiscrete;
  Object sortOrder;
  int[] supportedSorts = null;
  boolean discrete = false;
  int typeAllowed = 0;
  boolean nonVariableRole = false;

  /**
   * The constructor for RoleEntry.
   * @param name The name of the role.
   * @param englishName The name of the role in English, used with literals.
   * @param multiple If true, more than one variable can be assigned to the role
   * @param maxAllowed The number of variables allowed to be assigned
   */
  public RoleEntry(Object name, Object englishName, boolean multiple, int maxAllowed)
  {
    this(name, englishName, multiple, maxAllowed, null);
  }

  /**
   * The constructor for RoleEntry.
   * @param name The name of the role.
   * @param englishName The name of the role in English, used with literals.
   * @param multiple If true, more than one variable can be assigned to the role
   * @param maxAllowed The number of variables allowed to be assigned
   * @param data Information about the role
   */
  public RoleEntry(Object name, Object englishName, boolean multiple, int maxAllowed, Object data)
  {
    super();
    variables = new Vector();
    roleName = name;
    englishRoleName = englishName;
    this.maxAllowed = maxAllowed;
    multipleAssigmentsSupported = multiple;
    // Discrete variables are supported by default.
    supportsDiscrete = true;
    dataID = data;
    sortOrder = null;
  }

    /**
     * Check if a variable is currently assigned to this role
     * @param variable The variable to check.
     * @return boolean Return whether the variable is already assigned to this role
     */
  public boolean hasVariableAssigned(Object variable)
  {
    if (variables != null)
    {
        for (int i = 0; i < variables.size(); i++)
        {
            Object obj = variables.elementAt( i);
            // Only SILKNumber entries, compared with equals, and String entries, compared with
            // StringCompare against a String argument, can match. An entry of any other type never
            // matches.
            if( obj instanceof SILKNumber)
            {
              if( obj.equals( variable))
                return true;
            }
            else if ( obj instanceof String)
            {
				if( variable instanceof String)
				{
					if( StringCompare.equals( (String)obj, (String)variable))
					    return true;
				}
            }
        }
    }
    return false;
  }

    /** 
     * Get the index of the variable in the variable holder
     * @param variable Find out where this variable is located in the variable list
     * @return int The location of the variable. If an entry was not found, then an 
     * invalid index is returned.
     */
  private int getIndexOf(Object variable)
  {
    if (variables != null)
    {
      for (int i = 0; i < variables.size(); i++)
      {
          Object obj = variables.elementAt( i);
          // Uses the same matching rules as hasVariableAssigned, so the two always agree on which
          // entry is found.
          if( obj instanceof SILKNumber)
          {
            if( obj.equals( variable))
              return i;
          }
          else if ( obj instanceof String)
          {
			if( variable instanceof String)
			{
				if( StringCompare.equals( (String)obj, (String)variable))
				    return i;
			}
          }
       }
    }
    return -1;
  }
  
    /** 
     * Get the role in the role holder that maps to this entry.
     * @return int The role in the Terminal it maps to.
     */
  public int getRoleEnum()
  {
	// A numeric role name is used directly. Otherwise the name is looked up in Roles by its string
	// form, and -1 means the lookup found nothing.
	if( roleName instanceof Number)
		return ((Number)roleName).intValue();

    // get the role
    SILKNumber rc = Roles.getInstance( null).getRoleObject( roleName.toString());

    if ( rc == null)
    {
      return  - 1;
    }
    return rc.intValue();
  }

  /** Add a variable to the role. Check for supported multiple assigments 
   * @param variable The variable to add
   * @return boolean If the variable was added to this role, then the method 
   * returns true.
   */
  public boolean addVariable(Object variable)
  { 
    if (variable == null)
    {
      return false;
    }    
    if (multipleAssigmentsSupported == false)
    {
      // A role without multiple assignments drops every existing variable first, so the new
      // variable replaces them.
      variables.removeAllElements();
    }
    // An already assigned variable is not added twice, but the call still returns true.
    if (hasVariableAssigned(variable) == false)
    {
      variables.addElement( variable);
    }
    return true;
  }

  /**
   * remove a variable from this entry.
   * @param variable the variable name.
   * @return boolean a Boolean indicating whether or not the variable was removed.
   */
  public boolean removeVariable(Object variable)
  {
    if (variable == null)
    {
      return false;
    }
    // This check ensures getIndexOf finds an index, so remove never receives -1.
    if (hasVariableAssigned(variable) == false)
    {
      return false;
    }
    // Only the first matching entry is removed.
    return variables.remove( getIndexOf( variable)) != null;
  }

    /** 
     * Clear all variables that are assigned to the role.
     */
  public void removeAllVariables()
  {
    if( variables != null)
		variables.removeAllElements();
  }

  /**
   * Get the number of role entries that this role can receive.
   * @return int The number of role entries this role can receive.
   */
  public int getLimit()
  {
    return limit;
  }

   /**
   * Set the number of role entries that this role can receive.
   * @param limit The number of roles this role can have.
   */
  public void setLimit(int limit)
  {
    this.limit = limit;
  }

    /** 
    * Check to see if discrete role variables are supported. 
    * @return boolean If discrete role is supported, return true.
    */
  public boolean supportsDiscrete()
  {
    return supportsDiscrete;
  }

  /**
   * Set whether discrete values in the role are supported.
   * @param supportsDiscrete Should the role support discrete variables.
   */
  public void setSupportsDiscrete(boolean supportsDiscrete)
  {
    this.supportsDiscrete = supportsDiscrete;
  }

    /**
     * Checks if this entry requires an assigned variable
     * @return boolean If the role doesn't require an assigned variable to 
     * the role for the plot to be drawn, return true.
     */
    public boolean isNonVariableRole()
    {
        return nonVariableRole;
    }

    /**
     * Sets whether this entry requires an assigned variable
     * @param nonVariableRole If irrespective of a role, the plot can still 
     *                        be drawn, pass in true.
     */
    public void setNonVariableRole( boolean nonVariableRole)
    {
        this.nonVariableRole = nonVariableRole;
    }

}
