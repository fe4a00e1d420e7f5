package com.ralnoro.graphics.util.ods;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.ods.collections.Lookup;

import java.util.Vector;

/**
 * Maps the variables of a Data object onto chart roles. Prebuild rewrites Frequency and Error
 * vectors as separate variables and, when munging is on, rescales some responses.
 */
public class ChartData implements ISASChartData {

	protected boolean 			dataMunging;
	protected boolean			zRolePresent;
	protected int				numColumns;
	protected int				id;
	protected String			freqName;
	protected String			freqDescription;
	protected String			freqFormat;
	protected String			freqTranslation;
	protected String			errTranslation;

	protected Vector			chartVariables; // DataVariable objects assigned a chart role
	protected Data				rawDataObject;

	public ChartData()
	{
		dataMunging = true;
		zRolePresent = false;
		id = 0;
		numColumns = 0;
		rawDataObject = null;
		freqName = null;
		freqDescription = null;
		freqFormat = null;
		freqTranslation = "Frequency";
		errTranslation = "Error";
		chartVariables = new Vector();

	}

	private ISASDataVariable GetVariableObject(int idx)
	{
		if (rawDataObject == null)
			return null;
		else
			return rawDataObject.GetVariableByIndex(idx);

	}

	public DataVariable GetChartVariable(int idx)
	{
		if (chartVariables == null)	{
			return null;
		}
		if ((idx < 0) || (chartVariables.size() <= idx)) {
			return null;
		}
		return (DataVariable) chartVariables.elementAt(idx);
	}

	public boolean GetDataMunging()
	{
		return dataMunging;
	}
	public void SetDataMunging(boolean munge)
	{
		dataMunging = munge;
	}
	/**
	 * Finds the nth variable (counting from 1) whose role matches. The group names Independent,
	 * IndependentX, IndependentY and Dependent expand to several roles. Any other name must match
	 * one role, ignoring case. Returns the variable name, or its position in the raw data when
	 * getIndex is true.
	 */
	public Object GetVariableByRole(String role, int n, boolean getIndex)
	{
		boolean isMajorRole = false;
		int i, count, numFound;
		String roleName = null;
		// These arrays must stay in alphabetical order for the lookup below. Once a Z role is
		// assigned, Y counts as independent instead of dependent.
		String[] depRolesNoZ = new String[] {"Color", "Error", "Frequency", "Response", "Y"}; // alpha-sorted!
		String[] depRolesWithZ = new String[] {"Color", "Error", "Frequency", "Response", "Z"}; // alpha-sorted!
		String[] allIndepRolesNoZ = new String[] {"Category", "Series", "X"}; // alpha-sorted!
		String[] allIndepRolesWithZ = new String[] {"Category", "Series", "X", "Y"}; // alpha-sorted!
		String[] indepXRoles = new String[] {"Category", "X"}; // alpha-sorted!
		String[] indepYRolesNoZ = new String[] {"Series"};	// alpha-sorted!
		String[] indepYRolesWithZ = new String[] {"Series", "Y"};	// alpha-sorted!
		String[] majorRoles = null;
		DataVariable dv = null;
		ISASChartDataRole cdr = null;
		count = numFound = 0;
		if ((rawDataObject != null) && (role != null)) {
			if (role.equalsIgnoreCase("Independent")) {
				isMajorRole = true;
				if (zRolePresent) majorRoles = allIndepRolesWithZ;
				else majorRoles = allIndepRolesNoZ;
			} else if (role.equalsIgnoreCase("IndependentX")) {
				isMajorRole = true;
				majorRoles = indepXRoles;
			} else if (role.equalsIgnoreCase("IndependentY")) {
				isMajorRole = true;
				if (zRolePresent) majorRoles = indepYRolesWithZ;
				else majorRoles = indepYRolesNoZ;
			} else if (role.equalsIgnoreCase("Dependent")) {
				isMajorRole = true;
				if (zRolePresent) majorRoles = depRolesWithZ;
				else majorRoles = depRolesNoZ;
			}
			if ((count = rawDataObject.GetNumberOfVariables()) <= 0) {return null;}
			for (i = 0; i < count; i++) {
				if ((dv = (DataVariable) rawDataObject.GetVariableByIndex(i)) != null) {
					if (((cdr = dv.GetVariableRoleObject()) != null)
						&& ((roleName = cdr.GetRole()) != null)) {
						if (isMajorRole) {
							if (Lookup.binarylookup(roleName, majorRoles, -1, true) > -1) {
								numFound++;
							}
						} else if (roleName.equalsIgnoreCase(role)) numFound++;
						// Breaking here leaves i at the matching variable, which is the index
						// returned.
						if (numFound >= n) {break;}
					} //cdr
				} // dv
			} // i
			if (numFound < n) {return null;}
			if (getIndex) { return new Integer(i); }
			return dv.GetName();
		}	// raw data object
		return null;
	}

	/**
	 * Null clears the corresponding setting.
	 */
	public void SetFrequencyVariableName(String name, String desc, String fmt)
	{
		if (name != null) {
			freqName = new String(name);
		} else {
			freqName = null;
		}
		if (desc != null) {
			freqDescription = new String(desc);
		} else {
			freqDescription = null;
		}
		if (fmt != null) {
			freqFormat = new String(fmt);
		} else {
			freqFormat = null;
		}
	}

	/**
	 * Null restores the default label.
	 */
	public void SetFrequencyTranslationString(String trans)
	{
		if (trans == null)
			freqTranslation = "Frequency";
		else
			freqTranslation = trans;
	}
	public void SetErrorTranslationString(String trans)
	{
		if (trans == null)
			errTranslation = "Error";
		else
			errTranslation = trans;
	}
	/**
	 * Frequency phase: each variable with a non-empty Frequency or Error vector gets that vector
	 * moved into a new numeric variable with its own role. The vector is then cleared on the
	 * original, so a later run does not create it again.
	 */
	public boolean Prebuild()	{

		int i, irow, count, istat, nrows;
		double d1;
		String oldName, newName, newDesc, role, stat, type;
		Vector v;
		Object value, freq;
		DataVariable dv, dvtmp, freqVar;
		ISASChartDataRole cdr;

		oldName = newName = newDesc = role = stat = type = null;
		v = null;
		value = freq = null;
		dv = dvtmp = freqVar = null; // DataVariable
		cdr = null; // ChartDataRole
		/////////////  BEGIN FREQUENCY HANDLING //////////////////////////////////////////////////////

		if ( rawDataObject == null ) {return true;}

		// Replace the Frequency and Error vector pseudo-variables
		// in the consumer's raw data structure,
		// The variables are renamed, and redefined as structures within
		// the internal chart object framework.

		count = rawDataObject.GetNumberOfVariables();
		nrows = rawDataObject.GetTotalNumberObservations();
		for ( i = 0; i < count; i++ )	{

			// Check for the appearance of a Frequency variable in the data-set (1-per)
			// Check for the appearance of an Error    variable in the data-set (1-per)

			if ((dv = (DataVariable) GetVariableObject(i)) != null) {
				// freqVar keeps only the last frequency variable created. It stays null when none
				// exists, and the division below is then skipped.
				if (((v = dv.GetDataVector("Frequency")) != null) && (v.size() > 0)) {

					// Here is a variable name assignment rule

					oldName = dv.GetName();
					if (freqName != null)
						newName = freqName;
					else
						newName = "Frequency";

					if (freqDescription != null)
						newDesc = freqDescription;
					else
						newDesc = freqTranslation;

					if ((freqVar = (DataVariable) rawDataObject.NewVariable("Numeric", newName, newDesc )) != null ) {
						if (freqFormat != null)
							freqVar.SetFormat(freqFormat);

						// The statistic is read from the source variable before the new Frequency
						// role is made, then copied onto that role.
						if ((cdr = dv.GetVariableRoleObject()) != null) {
							stat = cdr.GetStatistic();
						}

						// freqVar is the NEW dv frequency variable object, NOT the old dv frequency property

						cdr = SetRoleVariable("Frequency", newName);
						freqVar.SetVariableRoleObject(cdr);
						freqVar.SetDataVector("Data", v);

						// carry the original variable's statistic over to the new frequency role
						if (cdr != null) {
							cdr.SetStatistic(stat);
						}
					}

					// extinguish the redundant Frequency property in the original var

					dv.SetDataVector("Frequency", null);

				} // Frequency


				if (((v = dv.GetDataVector("Error")) != null) && (v.size() > 0)) {

					// Here is a variable name assignment rule

					oldName = dv.GetName();
					// A source variable named Error in any case gets "Error.<translation>". Any
					// other source gets the translation alone. With the default translation,
					// "Error" becomes "Error.Error" and "Height" becomes "Error".
					if(oldName != null && oldName.equalsIgnoreCase("Error"))
						newName = oldName + "." + errTranslation;
					else
						newName = errTranslation;

					newDesc = dv.GetDescription() + " (" + errTranslation + ")";

					if ((dvtmp = (DataVariable) rawDataObject.NewVariable(
						"Numeric",
						newName, newDesc)) != null)	{
						dvtmp.SetVariableRoleObject(SetRoleVariable("Error", newName));
						dvtmp.SetDataVector("Data", v);
					}
					dv.SetDataVector("Error", null);
				} //  Error
			}
		} //  count FOR loop

		/////////////  END FREQUENCY HANDLING //////////////////////////////////////////////////////

		//
		// Without data munging, this method is done.
		//
		if (dataMunging == false) { return true; }

		/////////////  BEGIN DATA MUNGING //////////////////////////////////////////////////////


		count = rawDataObject.GetNumberOfVariables();

		// The variable count is read again, so this pass also sees variables added above.
		dv = null;

		for (i=0; i < count; i++) {
			if ((dv = (DataVariable) GetVariableObject(i)) == null) {continue;}
			if ((type = dv.GetType()) == null) {continue;}
			if (type.equalsIgnoreCase("Text")) {continue;}
			if ((cdr = dv.GetVariableRoleObject()) != null) {
				// Negative statistic codes and code 9 leave the variable untouched.
				if ((istat = ((ChartDataRole) cdr).GetStatisticAsInteger()) < 0) {continue;}

				if (istat == 9) {continue;}
				if ((role = cdr.GetRole()) == null) {continue;}
				if (role.equalsIgnoreCase("Category")) {continue;}
				if (role.equalsIgnoreCase("Response")) {
					// statistic code 6: divide each response value by its frequency
					if (istat == 6) {
						if (freqVar != null) {
							// Rows are bounded by the observation count read before the frequency
							// phase.
							for (irow=0; irow < nrows; irow++) {
								if (((value = dv.GetValue(irow)) != null) &&
									((freq = freqVar.GetValue(irow)) != null) &&
									(!(value instanceof MissingValues)) &&
									(!(freq instanceof MissingValues))) {
									// A zero frequency keeps the value unchanged instead of
									// dividing. With a value of 12, frequency 4 gives 3 and
									// frequency 0 leaves 12. Missing values on either side are
									// skipped.
									if (((Double) freq).doubleValue() == 0.0d) {
										d1 = ((Double) value).doubleValue();
									} else {
										d1 = ((Double) value).doubleValue() / ((Double) freq).doubleValue();
									}
									dv.SetValue(irow, new Double(d1));
								} // nonmissing
							}	// irow
						}	// frequency not null
					} // if (statistic value)
				}	// if Response
			} // if statement
		} 	// for (i=0)

		return true;
	}

	public boolean Postbuild()	{
		return true;
	}

	/**
	 * Returns the role object of the first variable whose role name equals role exactly. Case
	 * matters here, unlike GetVariableByRole.
	 */
	public ISASChartDataRole GetRole(String role)
	{
		int i, count;
		DataVariable dv;
		ISASChartDataRole roleObj;

		count = 0;
		dv = null;
		roleObj = null;

		if ((rawDataObject != null) &&
			(role != null)) {
			count = rawDataObject.GetNumberOfVariables();
			for (i = 0; (i < count) && (((dv = (DataVariable) rawDataObject.GetVariable(rawDataObject.GetVariableName(i))) == null) ||
										(((roleObj = dv.GetVariableRoleObject()) == null)) ||
										(!role.equals(roleObj.GetRole()))); i++) { }
			if (i >= count) {return null;}
			return roleObj;
		} else {
			return null;
		}
	}

	public ISASData GetDataObject()
	{
		return rawDataObject;
	}
	/**
	 * The object is cast to Data, so another ISASData implementation raises ClassCastException.
	 */
	public boolean SetDataObject(ISASData dataObj)
	{
		if (dataObj == null)
			return false;
		else {
			rawDataObject = (Data) dataObj;
			return true;
		}
	}
	public int GetId()
	{
		return id;
	}
	public boolean SetId(int newId)
	{
		id = newId;
		return true;
	}
	/**
	 * The role argument is ignored when only an already-assigned variable matches. That variable's
	 * existing role is returned, and the variable is appended to chartVariables again.
	 */
	public ISASChartDataRole SetRoleVariable(String role, String varName)
	{
		int i;
		ChartDataRole cdr = null;
		ISASChartDataRole lastRole = null;
		ISASChartDataRole curRole = null;
		DataVariable lastdv = null;
		DataVariable dv = null;

		if (rawDataObject == null)	{
			return null;
		}

//	Scan stops at the first variable named varName that has no role yet.
//	No such variable, but one with a role	-> return that role
//	Such a variable found					-> assign a new role, return it
//	Otherwise								-> null

		for (i = 0; ((dv = (DataVariable) rawDataObject.GetVariableByIndex(i)) != null) &&
					((!varName.equals(dv.GetName())) ||
					((curRole = dv.GetVariableRoleObject()) != null)); i++) {
			if (varName.equals(dv.GetName())) {
				lastRole = curRole;
				lastdv = dv;
			}
		}
		if (dv == null && lastRole != null) {
				chartVariables.addElement(lastdv);
				return lastRole;
		} else if (dv != null && varName.equals(dv.GetName())) {
			if ((cdr = new ChartDataRole(this, role)) == null) {return null;}
			// Setting Z changes how GetVariableByRole groups Y.
			if (role.equalsIgnoreCase("Z")) {
				zRolePresent = true;
			}
			dv.SetVariableRoleObject(cdr);
			chartVariables.addElement(dv);
			return cdr;
		} else {
			return null;
		}
	} // SetRoleVariable()
} // class ChartData
