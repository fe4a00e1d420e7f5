package com.ralnoro.graphics.util.ods;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.ods.collections.Lookup;

import java.util.Vector;

/**
* CLASS: ChartData:
* <p>This is the implementation of the generic interface follows. It represents the binding
* of a roled variable set the roles to specific statistics and indicates the graph it
* applies to.</p>
*/
public class ChartData implements ISASChartData
{
	public ChartData()
	{
		// These translations become the names of the variables Prebuild generates, so they must
		// never be null.
		freqTranslation = "Frequency";
		errTranslation = "Error";
		chartVariables = new Vector();
	}
  
	/**
	 * <p>Summary: Gets the N'th chart variable from the ordered list of variables
	 * with non null roles ('chart-used' variables) </p>
	 */
	public DataVariable GetChartVariable(int n)
	{
		// A negative or out-of-range index gives null rather than an exception.
		if ((chartVariables == null) || (n < 0) ||(chartVariables.size() <= n))
		{
			return null;
		}
	
		DataVariable dataVar = (DataVariable)chartVariables.elementAt(n);
		if (dataVar == null)
		{
			return null;
		}
	
		return dataVar;
	}
	
/**
* <p>Summary: Returns whether the data munging (dividing sum by freq ...)
* option is set on or off.</p>
*/
	public boolean GetDataMunging()
	{
		return dataMunging;
	}
	
  /**
   * <p>Summary: Returns the data object of this chart data.</p>
   */
	public ISASData GetDataObject()
	{
	  return rawDataObject;
	}
	
  /**
   * <p>Summary: Returns the ID for this chart data object.</p>
   */
	public int GetId()
	{
		return( id );
	}

  /**
   * <p>Summary: Returns the SASChartDataRole data object that is bound to the
   * specified role. This method searches through all variables of the data object
   * for the role and returns the first one that matches the role
   * &lt;myrole> regardless of the statistic.
   * </p>
   */
	public ISASChartDataRole GetRole( String myrole )
	{
		DataVariable variable;
		ISASChartDataRole roleObject = null;
		int   i, numVariables;
	
		if ((rawDataObject == null) || (myrole == null))
		{
			return null;
		}

// ---
// Find the role in the data object.
// ---
		numVariables = rawDataObject.GetNumberOfVariables();
		for (i=0;i<numVariables;i++)
		{
			String nm = rawDataObject.GetVariableName(i);
			variable = (DataVariable) rawDataObject.GetVariable(nm);
			
			if (variable == null)
			{
				continue;
			} 

			roleObject = variable.GetVariableRoleObject();
			if (roleObject == null)
			{
				continue;
			}

			// The role name must match exactly, including case. GetVariableByRole ignores case
			// instead.
			if (myrole.equals(roleObject.GetRole()))
			{
				break;
			}
		}
		
		// If the loop finished without a break, roleObject still holds the last non-null role
		// seen. This check keeps that role from being returned.
		if (i >= numVariables)
		{
			return null;
		}
				
		return roleObject;
	}
	
/**
* <p>Summary: Allows for retrieval of a variable based on role relationships. The
* integer argument is used to determine how many matches to require.  It should
* be viewed as the minimum number of hits that constitute acceptance.The boolean
* argument tells whether to return an integer for an index into the variable
* table or to return the name of the variable. </p>  
*
* <p>The four different constants indicate four different ways to search for
* the roles. Any other role name is matched directly.</p>
*
* <p>If &quot;Independent&quot; is used, then all of the following are acceptable searches,
* and the number of hits are summed to meet the minimum required.</p>
* <ul>
* <li> Search for the "Category" role</li>
* <li> Search for the "Series" role</li>
* <li> Search for the "X" role</li>
* </ul>
*
* <p>If &quot;IndependentX&quot; is used, then all of the following are acceptable searches,
* and the number of hits are summed to meet the minimum required.</p>
* <ul>
* <li> Search for the "Category" role</li>
* <li> Search for the "X" role</li>
* </ul>
*
* <p>If &quot;IndependentY&quot; is used, then all of the following are acceptable searches,
* and the number of hits are summed to meet the minimum required.</p>
* <ul>
* <li> Search for the "Series" role</li>
* </ul>
* 
* 
* <p>If &quot;Dependent&quot; is used, then all of the following are acceptable searches,
* and the number of hits are summed to meet the minimum required.</p>
* <ul>
* <li> Search for the "Color" role</li>
* <li> Search for the "Error" role</li>
* <li> Search for the "Frequency" role</li>
* <li> Search for the "Response" role</li>
* <li> Search for the "Y" role</li>
* </ul>
*					  
*/
	public Object GetVariableByRole(String myrole, int minHits, boolean getIndex)
	{
		// Each list is kept in alphabetical order and is searched with Lookup.binarylookup. Keep
		// new entries in that order.
		final String[] dependentRoles  = {"Color", "Error", "Frequency", "Response", "Y"};
		final String[] dependentRolesZ = {"Color", "Error", "Frequency", "Response", "Z"};
		final String[] independentRoles  = {"Category", "Series", "X"};
		// Once a Z role is set, Y leaves the dependent groups and joins the independent ones. For
		// example, "IndependentY" then matches Series or Y.
		final String[] independentRolesZ = {"Category", "Series", "X", "Y"};
		final String[] independentXRoles = {"Category", "X"};
		final String[] independentYRoles = {"Series"};
		final String[] independentYRolesZ = {"Series", "Y"};

		String[] compareRoles = null;
		DataVariable variable = null;
		ISASChartDataRole roleObject = null;
		int   i;
		int numVariables;
		boolean useRoleSet = false;

		if ((rawDataObject == null) || (myrole == null))
		{
			return null;
		}
	
		// Group names are compared ignoring case. Any other name is matched against each role
		// string, also ignoring case.
		if (myrole.equalsIgnoreCase("Independent"))
		{
			useRoleSet = true;

			// IndependentX has no Z variant, so it is the same with or without a Z role.
			if (zRolePresent)
			{
				compareRoles = independentRolesZ;
			}
			else
			{
				compareRoles = independentRoles;
			}
		}
		else if (myrole.equalsIgnoreCase("IndependentX"))
		{
			useRoleSet = true;
			compareRoles = independentXRoles;
		}
		else if (myrole.equalsIgnoreCase("IndependentY"))
		{
			useRoleSet = true;

			if (zRolePresent)
			{
				compareRoles = independentYRolesZ;
			}
			else
			{
				compareRoles = independentYRoles;
			}
		}
		else if (myrole.equalsIgnoreCase("Dependent"))
		{
			useRoleSet = true;

			if (zRolePresent)
			{
				compareRoles = dependentRolesZ;
			}
			else
			{
				compareRoles = dependentRoles;
			}
		}
	
	
		numVariables = rawDataObject.GetNumberOfVariables();
		// With no variables the result is null, even when minHits is zero or less.
		if (numVariables <= 0)
		{
			return null;
		}
		
		int nhits = 0;

		for (i=0;i<numVariables;i++)
		{
			variable = (DataVariable) rawDataObject.GetVariableByIndex(i);
			if (variable == null)
			{
				continue;
			}
			
			roleObject = variable.GetVariableRoleObject();
			if ( roleObject == null)
			{
				continue;
			}
			
			String roleString = roleObject.GetRole();
			if ( roleString == null)
			{
				continue;
			}
						
			if (useRoleSet)
			{
				int compareAt = Lookup.binarylookup(roleString, compareRoles, -1, true);
	
				if ( compareAt > -1)
				{
					nhits++;
				}
			}
			else
			{
				if (roleString.equalsIgnoreCase(myrole))
				{
					nhits++;
				}
			}
			
			// The scan stops on the match that reaches minHits, so i and variable name that match.
			// For example, minHits 2 yields the second matching variable.
			if (nhits >= minHits)
			{
				break;
			}
		}
		
		if (nhits < minHits)
		{
			return null;
		}

		if (getIndex == true)
		{
			// The index is the variable's position in the raw data object, not in chartVariables.
			return(new Integer(i));
		}

		return (variable.GetName());
	}

/**
* Returns the variable at the given index of the raw data object, or null if
* there is no data object.
*/
	private ISASDataVariable GetVariableObject(int index)
	{
		if (rawDataObject == null)
		{
			return null;
		}

		return rawDataObject.GetVariableByIndex(index);
	}

/**
* <p>Summary: Post-build step. This implementation does nothing and
* returns true.</p>
*/
	public boolean Postbuild()
	{
		return(true);
	}
  
/**
* <p>Summary: Prepares the data before the build: frequency and error data
* vectors are turned into variables of their own, and, if data munging is on,
* mean response values are divided by the frequency
* (&lt;sum variable> / &lt;frequency variable>).</p> 
	*/
	public boolean Prebuild()
	{
		int i;
		int j;
		// This ends up holding the last frequency variable created. The munging step divides by it
		// alone.
		DataVariable mungeeObject = null;
		DataVariable variable = null;
		DataVariable maskObject = null;
		String errVarName = null;
		String freqVarName = null;
		String freqDescription = null;
		String freqStat = null;
		String mungerName;
		ISASChartDataRole badRole;
 		int nVariables = 0;
		int nObservations = 0;
		double tmpDouble;
	
	
		if (rawDataObject == null)
		{
			return(true);
		}
		
		nVariables = rawDataObject.GetNumberOfVariables();
		// The observation count is read once here and is used later as the row range for the
		// division.
		nObservations = rawDataObject.GetTotalNumberObservations();
	
	
	
		// The bound is read before new variables are added, so the frequency and error variables
		// made in this pass are not scanned again.
		for (i=0;i<nVariables;i++)
		{
			variable = (DataVariable) GetVariableObject(i);
			if (variable == null)
			{
				continue;
			}

// ---
// Make a frequency variable out of the frequency data.
// ---
			Vector rawVector = variable.GetDataVector("Frequency");
			// An empty frequency vector is treated as absent.
			if ((rawVector != null) && (rawVector.size() > 0))
			{
				errVarName = variable.GetName();
			
// Make sure the frequency variable does not get the name of this variable.
				if (freqName != null)
				{
					// An explicit name from SetFrequencyVariableName wins. Otherwise a source
					// named "Frequency" yields "Frequency.Frequency" with the default translation,
					// which avoids clashing with the source's own name.
					freqVarName = freqName;
				}
				else if ((errVarName != null) && errVarName.equalsIgnoreCase("Frequency"))
				{
					freqVarName = errVarName + "." + freqTranslation;
				}
				else
				{
					freqVarName = freqTranslation;
				}
				if (this.freqDescription != null)
				{
					freqDescription = this.freqDescription;
				}
				else
				{
					freqDescription = freqTranslation;
				}
					
		        mungeeObject = (DataVariable)rawDataObject.NewVariable("Numeric", freqVarName, freqDescription);
		        if (mungeeObject != null)
		    	{
		            if (freqFormat != null)
		            {
		                mungeeObject.SetFormat(freqFormat);
		            }
		            
		            ISASChartDataRole role = variable.GetVariableRoleObject();
		            if (role != null)
		            {
		                freqStat = role.GetStatistic();
		            }
		            
		            // SetRoleVariable binds the first role-less variable with this name, which is
		            // the one just created. It also adds that variable to chartVariables.
		            badRole = SetRoleVariable("Frequency", freqVarName);
		            mungeeObject.SetVariableRoleObject(badRole);
		            mungeeObject.SetDataVector("Data", rawVector);
		            if (badRole != null)
		            {
		                // The statistic is copied from the source variable's role onto the new
		                // Frequency role.
		                badRole.SetStatistic(freqStat);
		            }
		        
		    	}
        
// ---
// Nuke the data in the frequency object.
// ---
				variable.SetDataVector("Frequency", null);
			}
	
// ---
// Make an error variable from the error data. If the data vector is not
// there, forge onward.
// ---
	
// Get the error vector.
			rawVector = variable.GetDataVector("Error");
			if ((rawVector != null) && (rawVector.size() > 0))
			{
				errVarName = variable.GetName();
		
				// Only a source named "Error" gets a qualified name, for example "Error.Error".
				// Every other source gives plain errTranslation.
				if ((errVarName != null) && errVarName.equalsIgnoreCase("Error"))
				{
					errVarName += "." + errTranslation;
				}
				else
				{
					errVarName = errTranslation;
				}
					
// Make a name and description, new variable, assign role, and copy AND DUMP the data.
				String errVarDescription = variable.GetDescription() + " (" + errTranslation + ")";
			
		        // The description is built from the source, for example "Sales (Error)".
		        maskObject = (DataVariable)rawDataObject.NewVariable("Numeric", errVarName, errVarDescription);
		        if (maskObject != null)
		    	{
		            badRole = SetRoleVariable("Error", errVarName);
		            maskObject.SetVariableRoleObject(badRole);
		            maskObject.SetDataVector("Data", rawVector);
		    	}
        
// ---
// Nuke the data in the error object.
// ---
				variable.SetDataVector("Error", null);
			}
		} 

// Nothing more to do unless data munging is on.
		if (!dataMunging)
		{
			// Frequency and error extraction above always happens. Only the division below depends
			// on the munging flag.
			return(true);
		}
			
		
// ---
// Now see if we have to do an updated calculation of the sums.
// ---
		nVariables = rawDataObject.GetNumberOfVariables();

		// The count is re-read so the variables generated above are visited too. They have
		// Frequency and Error roles, so they are skipped below.
		for (i=0;i<nVariables;i++)
		{
			variable = (DataVariable) GetVariableObject(i);
			if (variable == null)
			{
				continue;
			} 
			
			String dataType = variable.GetType();
			if (dataType == null)
			{
				continue;
			}
			
			if (dataType.equalsIgnoreCase("Text"))
			{
				continue;
			}

			ISASChartDataRole  dataRole = variable.GetVariableRoleObject();
			if (dataRole == null)
			{
				continue;
			}
			// Statistics are compared as integer codes. Negative codes, 9 and 11 are skipped, and
			// only code 6 on a numeric Response variable is divided.
			int stat = ((ChartDataRole)dataRole).GetStatisticAsInteger();
			
			if (stat < 0)
			{
				continue;
			}
		
			if (stat == 9)
			{
				continue;
			}
		
			mungerName = dataRole.GetRole();
			if (mungerName == null)
			{
				continue;
			}
		
			if (mungerName.equalsIgnoreCase("Category"))
			{
				continue;
			}			
			if (!mungerName.equalsIgnoreCase("Response"))
			{
				continue;
			}
		
			if (stat == 11)
			{
				continue;
			}
				
			
			if (stat == 6)
			{
				// Without a generated frequency variable there is nothing to divide by, so the
				// values stay as they are.
				if (mungeeObject == null)
				{
					continue;
				}
				
// Generate the mean.
				for (j=0;j<nObservations;j++)
				{				
					// Get the mungee and the divisor.
					Object dataValue = variable.GetValue(j);
					if (dataValue == null)
					{
						continue;
					}
			
					Object divisor = mungeeObject.GetValue(j);
					if (divisor == null)
					{
						continue;
					} 
				
					// Missing values on either side leave that observation unchanged.
					if ((dataValue instanceof MissingValues) ||(divisor instanceof MissingValues))
					{
						continue;
					}
				
					// A zero frequency leaves the value as it is instead of producing infinity or
					// NaN. For example, 12 with frequency 4 becomes 3.0, while 12 with frequency 0
					// stays 12.
					if (((Double)divisor).doubleValue() == 0.0)
					{
						tmpDouble = ((Double)dataValue).doubleValue();
					}
					else
					{
						tmpDouble = ((Double)dataValue).doubleValue() / ((Double)divisor).doubleValue();
					}
				
					// Values are overwritten in place, so the undivided sums are not kept.
					variable.SetValue(j, new Double(tmpDouble));
				}
			
			} 
		}
	
	return true;
	
	}
	
/**
	 * <p>Summary: Sets the dataMunging flag to either on or off.</p>
	 */
	public void SetDataMunging(boolean dataMunging)
	{
		this.dataMunging = dataMunging;
	}
	
	
  /**
   * <p>Summary: Registers a data object with the chart data. Returns false
   * if the data object is null.</p> 
   */
	public boolean SetDataObject(ISASData dataObject)
	{
		if (dataObject == null)
	    {
	        return(false);
	    }
	
		// An ISASData that is not a Data throws ClassCastException here.
		this.rawDataObject = (Data)dataObject;
	    return true;
	}
	
	 public void SetErrorTranslationString(String errTranslationString)
	{
		// Null restores the default translation.
		if (errTranslationString == null)
		{
			errTranslation = "Error";
		}
		else
		{
			errTranslation = errTranslationString;
		}
	}
	
	public void SetFrequencyTranslationString(String freqTranslationString)
	{
		if (freqTranslationString == null)
		{
			freqTranslation = "Frequency";
		}
		else
		{
			freqTranslation = freqTranslationString;
		}
	}
	
	/**
	 * <p>Summary: Sets the frequency variable name.</p>
	 */
	public void SetFrequencyVariableName(String freqVarName, String descr, String format)
	{

		// Null clears an earlier setting, so Prebuild falls back to the translation strings.
		if (freqVarName != null)
		{
			freqName = new String(freqVarName);
		}
		else
		{
			freqName = null;
		}
	
		if (descr != null)
		{
			freqDescription = new String(descr);
		}
		else
		{
			freqDescription = null;
		}
		
		if (format != null)
		{
			freqFormat = new String(format);
		}
		else
		{
			freqFormat = null;
		}
	
	}
	
	public boolean SetId(int id)
	{
		this.id = id;
		return(true);
	}
	
// -------------------------------------
/**
 * Brief doc comment: Sets a variable by role. For the specified role, it transitions
 * the variable and the internal list of things that are related to roles. It then returns
 * the newly minted role.
 */
	public ISASChartDataRole SetRoleVariable(String role, String variable)
	{
		int i;
		DataVariable var = null;
		DataVariable newVar = null;
		ISASChartDataRole  newRole = null;
		int rolePosition = -1;
		ISASChartDataRole  chartRole = null;
		
		// A role not in SubroleTable gives null, and nothing is changed.
		rolePosition = Lookup.binarylookup(role, SubroleTable, -1, true);
		
		if (rolePosition < 0)
		{
			return null;
		}
		
		if (rawDataObject == null)
		{
			return null;
		}
		
		// Stop at the first variable of that name that has no role yet.
		for (i=0;(var = (DataVariable) rawDataObject.GetVariableByIndex(i)) != null;i++)
		{
			// The first variable with this name and no role yet is the one that receives the new
			// role.
			if (variable.equals(var.GetName()) && ((chartRole = var.GetVariableRoleObject()) == null))
			{
				break;
			}
	
			// Otherwise the loop remembers the last same-named variable that already has a role,
			// together with that role.
			if (variable.equals(var.GetName()))
			{
				newVar = var;
				newRole = chartRole;
			}	
		}
	
		// When every variable with this name already has a role, the last one is appended to
		// chartVariables and its existing role is returned. The requested role is not applied.
		if ((var == null) && (newVar != null))
		{
			chartVariables.addElement(newVar);
			return (newRole);
		}
	
		// No variable with this name exists.
		if ((var == null) || !variable.equals(var.GetName()))
		{
			return(null);
		}
	
		chartRole = new ChartDataRole(this, rolePosition);
		if (chartRole == null)
		{
			return (null);
		}
		
// Remember that a Z role is in use.
		if (role.equalsIgnoreCase("Z"))
		{
			// This flag is only ever set, never cleared, in this class. It switches
			// GetVariableByRole to the Z role groups.
			zRolePresent = true;
		}
		
	
		var.SetVariableRoleObject(chartRole);

		// chartVariables keeps the order in which roles are assigned, and GetChartVariable indexes
		// that order.
		chartVariables.addElement(var);
		return(chartRole);
	}
	
	
	/**
	 * Munging is on by default, so Prebuild divides unless SetDataMunging(false) is called.
	 */
	protected boolean dataMunging = true;
	protected boolean zRolePresent = false;
	protected int   numColumns = 0;
	protected int   id = 0;
	protected String freqName;  
	protected String freqDescription; 
	protected String freqFormat; 
	protected String freqTranslation; 
	protected String errTranslation; 
	protected Vector chartVariables;
	protected Data   rawDataObject = null;
						  
	
}  // class ChartData
