package com.ralnoro.graphics.silk.bar;

import com.ralnoro.graphics.silk.data.JavaDataFilter;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.SILKNumber;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/** SILK Model for AreaBars.
\ingroup BarGroup */
public class AreaBarModel extends BarModel {

	/**
	 * ROLE_WIDTH is used as an index into variables, so it must stay below NUM_ROLES.
	 */
	public static final int ROLE_WIDTH = 9;
	public static final int NUM_ROLES = 10;
	public static final int ROLE_MULTI_RESPONSE = 10;
	/** The subgroup variable, which BarModel stores under ROLE_SUBGROUP. */
	public static final int ROLE_BY_GROUP = ROLE_SUBGROUP;

	protected Vector barWidthValues;

	protected double totalWidthScale = 0;

	protected static final SILKNumber WIDTH_ROLE_NAME =
		ROLES.getRoleObject("ROLE_WIDTH");

	//#Start CIAGroup
	//* Constructor.*
	//*
	//* @param data The interface to SILK data source.
	//*/
	public AreaBarModel(DataFilterReadInterface data) {
		super(data);
		// Replaces the role array with one of NUM_ROLES slots so that slot ROLE_WIDTH exists.
		// Roles are indexed by the ROLE_ constants.
		variables = new Object[NUM_ROLES];
	}

	//** Constructor.*/
	public AreaBarModel() {
		// With no data source, setRole, removeRole and doSummarization all return false until
		// dataIn is set.
		this(null);
	}
	//#End CIAGroup


	/** Set the value of the specified variable to play the specified role.
	\param variableId The name (a String) or index of the variable, if applicable.  May be null.

	\param role The role.
	Acceptable values depend on the type of model.
	See getSupportedRoles() for possible values.

	\return True if the variable/role combination was successfully added
	to model; otherwise false.
	*/
	public boolean setRole(Object variableId, Object role)
	{
		// A wide range of cases where the role setting fails, some (hopefully) more obvious than others...
		if ( dataIn == null ||  !(dataIn instanceof DataFilterReadInterface) ) {
			return false;
		}
		else if ( role instanceof Number && ((Number)role).intValue() == RoleInterface.ROLE_GROUP_ENUM ||
			role instanceof String && (((String)role).equalsIgnoreCase("Group") || ((String)role).equalsIgnoreCase(GROUP_ROLE_NAME.toString())) ) {
			// The group role (number 6 or the name "Group") is always refused in this model.
			// doSummarization also clears that slot on every run.
			return false;
		}
		else if ( (role instanceof Number) && ((Number)role).intValue() == RoleInterface.ROLE_WIDTH_ENUM ||
			role instanceof String && (((String)role).equalsIgnoreCase("Width") || ((String)role).equalsIgnoreCase(WIDTH_ROLE_NAME.toString())) ) {
			// can't have a role at all, or name if not in this model
			if ( variableId == null ) {
				// The width variable must be non-null, present in the data and numeric. Any
				// failure leaves the previous width role in place.
				return false;
			}
			else if ( variableId != null && !dataIn.verifyVariable(variableId) ) {
				return false;
			}
			else if ( ! dataIn.isNumericVariable(variableId) ) {
				return false;
			}

			// remember the key !!
			variables [ ROLE_WIDTH ] = dataIn.getExactVariableId(variableId);

			// Sort settings, user axis limits and user-set categories and groups are reset, and
			// reSum forces a new summary on the next doSummarization.
			sortType = 0;
			responseSortType = 0;

			reSum = true;
			userMax = Double.NaN;
			userMin = Double.NaN;
			userSetCategories = false;
			userSetGroups = false;

		}

		else {
			return super.setRole (variableId, role);
		}

		return true;
	}

	/** Get the role played by the specified variable.
	\param variableId The variable.
	\return The role this variable plays in the model.*/
	public Object getRole(Object variableId)
	{
		// Matches against the exact id stored by setRole. A differently spelled id for the same
		// variable falls through to the superclass.
		if ( variables[ROLE_WIDTH] != null && variables[ROLE_WIDTH].equals(variableId)) {
			return WIDTH_ROLE_NAME;
		} else {
			return super.getRole(variableId);
		}
	}

	//#Start CIAMethod
	/** Remove a role played by a variable in a chart.
	\param variableId The name (a String) or index of the variable, if applicable.  May be null.

	\param role Role to remove from the variable.  Acceptable values depend on the
	type of model.  See getSupportedRoles() for possible values.

	\return True if the variable/role combination was successfully removed
	from the model; otherwise false.
	*/
	public boolean removeRole(Object variableId, Object role)
	{
		if ( dataIn == null || !(dataIn instanceof DataFilterReadInterface) ) {
			return false;
		}
		// Unset the specified role from the given variable
		else if ( role instanceof Number && ((Number)role).intValue() == RoleInterface.ROLE_WIDTH_ENUM ||
			role instanceof String && (((String)role).equalsIgnoreCase("Width") || ((String)role).equalsIgnoreCase(WIDTH_ROLE_NAME.toString())) ) {

			// A String id is matched ignoring case; an index is matched through its exact id.
			// It returns false if no width is set or the names differ.
			if ( variables[ROLE_WIDTH] != null && (variableId instanceof String ?
				((String)variables[ROLE_WIDTH]).equalsIgnoreCase((String)variableId) :
				variableId != null && variables[ROLE_WIDTH].equals(dataIn.getExactVariableId(variableId))) ) {
				variables[ROLE_WIDTH] = null;
			}
			else {
				return false;
			}

			reSum = true;

			userMax = Double.NaN;
			userMin = Double.NaN;
			userSetCategories = false;
			userSetGroups = false;
		}
			// Pass on to BarModel and anyone else who will call this method.
		else {
			return super.removeRole(variableId, role);
		}

		return true;
	}


	/** Get a list of sortable roles.

	Not all roles that can be added to some models can also be sorted
	(e.g., when a data role already contains computed content, like a
	response value in an UnsummarizedBarModel).

	\return A list of the supported SILKObject roles, or null if this model does not support any sortable roles.
	*/
	public Object[][] getSupportedSortableRoles()
	{
		// Any sortable roles are withheld while a width variable is set.
		return (getVariableInModel("Width") == null ?
			super.getSupportedSortableRoles() : (Object[][])null);
	}
	//#End CIAMethod

	/** Get the variable name actually in the model for the specified role.
	Note that a model can use this method to translate a role other than
	the one requested to the role that is actually in the summarized data.

	\param role Role of variable to return. Acceptable values depend on the
	type of model.  See getSupportedRoles() for possible values.
	\return The variable in the input data that corresponds to the
	requested role, or null if the role is not set.
	*/
	protected Object getVariableInModel(Object role)
	{
		// Non-null roles are cast to String, so a Number role here throws ClassCastException. Only
		// the name "Width" is mapped in this class, not the number 67.
		if ( role == null) {
			return null;
		}
		else if ( ((String)role).equalsIgnoreCase("Width") ) {
			return getVariableInModel (ROLE_WIDTH);
		}
		else
			return super.getVariableInModel ( role );
	}


	/** Get the variable name in the model for the specified role.
	Note that a model can use this method to translate a role other than
	the one requested to the role that is actually in the summarized data.

	\param role Role of variable to return. Acceptable values depend on the
	type of model.  See getSupportedRoles() for possible values.
	\return The variable in the current model that corresponds to the
	requested role, or null if the role is not set.
	*/
	public Object getVariable(Object role){
		if (role == null) {
			return null;
		}
		else if ( (role instanceof Number && ((Number)role).intValue() == RoleInterface.ROLE_WIDTH_ENUM) ||
			role instanceof String && (((String)role).equalsIgnoreCase("Width") || ((String)role).equalsIgnoreCase(WIDTH_ROLE_NAME.toString())) ) {
			return variables[ROLE_WIDTH];
		}
		else
			return super.getVariable ( role );
	}


	/** Summarize the data that is set in the model.
	*/
	protected boolean doSummarization()
	{
		// Bail if nothing has changed
		if ( reSum == false ) {
			// The last summary is reused until a role change sets reSum again. This includes a
			// summary that failed on size, since that path also clears reSum.
			return true;
		}

		if ( dataIn == null ||  !(dataIn instanceof DataFilterReadInterface) ) {
			return false;
		}
		if ( variables[ROLE_CATEGORY] == null) {
			// A category variable is required. Without one nothing is summarized and reSum stays
			// set.
			return false;
		}


		// initialize the number of data points
		outOfMemory = false;


		// free the memory used by the previous run
		freeMemory();


		// get a list of all category names (unique value) if not user set
		if ( !userSetCategories ) {
			categoryNames = getUniqueNames(variables[ROLE_CATEGORY]);
		}

		// initialize the position of the group
		variables[ROLE_GROUP] = null;
		// The group slot and group names are cleared on every run, so the 2-way case comes only
		// from a BY group.
		groupNames = null;

		// assign the number of category values
		actualXValueCount = getNumberCategories();

		if ( isMultiResponses() ) {
			// The x count leaves one gap between category blocks. For example, 3 responses over 4
			// categories give 3*4 + 3 = 15.
			actualXValueCount = getNumberResponses()*getNumberCategories() + (getNumberCategories() - 1);
		}
		else if (groupNames != null) {
			int groups = getNumberGroups();
			actualXValueCount = getNumberCategories()*groups + (groups - 1);
		}

		if ( isMultiResponses() ) {
			// Multi-response data returns here, before the tip and width lists are built.
			return summarizeMultiResponses();
		}


		// get list of subgroup names: BY Group
		if ( variables[ROLE_BY_GROUP] != null ) {
			subgroupNames = new Vector( getUniqueNames(variables[ROLE_BY_GROUP]).keySet() );
		}


		// if the tip list is specified, then do the first 'tip' pass
		if ( variables[ROLE_TIP] != null ) {
			// get the number of tips
			int tmp = categoryNames.size() * (variables[ROLE_GROUP] != null ? groupNames.size() : 1) * (variables[ROLE_BY_GROUP] != null ? subgroupNames.size() : 1);

			// create and initialize the tip list
			tipNames = new Vector();
			// There is one tip slot per category and subgroup bucket. For example, 4 categories by
			// 3 subgroups give 12 slots, all starting null.
			for ( int i = 0; i < tmp; i++) {
				tipNames.addElement(null);
			}
		}


		// Bar Width: one slot per category, group and subgroup combination
		if ( variables[ ROLE_WIDTH ] != null ) {
			// get the number of bar widths
			int tmp = categoryNames.size() * (variables[ROLE_GROUP] != null ? groupNames.size() : 1) * (variables[ROLE_BY_GROUP] != null ? subgroupNames.size() : 1);

			// create and initialize the bar width list
			barWidthValues = new Vector();
			// Same size as the tip list. In the 2-way case only the first categoryNames.size()
			// slots are written, because widths are kept per category.
			for ( int i = 0; i < tmp; i++) {
				barWidthValues.addElement(null);
			}
		}


		// if the color index is specified, then do the first 'colorIndex' pass
		if ( variables[ROLE_COLORINDEX] != null ) {
			// get all the color indices

			colorIndexNames = new Vector(getUniqueNamesUnformatted(variables[ROLE_COLORINDEX]).keySet());
			// Missing colour indices become 0 and negative ones their absolute value. For example,
			// -3 becomes 3.0.
			for ( int i = 0; i < colorIndexNames.size(); i++) {
				if ( colorIndexNames.elementAt(i).equals(missingSymbol) ) {
					colorIndexNames.setElementAt( new Double(0.0), i);
				}
				else if ( colorIndexNames.elementAt(i) instanceof Number
					&& ((Number) colorIndexNames.elementAt(i)).intValue()<0)
				{
					colorIndexNames.setElementAt( new Double(Math.abs(((Number) colorIndexNames.elementAt(i)).intValue())), i);
				}

			}
		}

		// get error bar values
		if ( variables[ROLE_ERROR_HIGH] != null &&  subgroupNames != null ) {
			// Error bar value lists are collected only when a BY group is set.
			errorHighNames = new Vector( getUniqueNames(variables[ROLE_ERROR_HIGH]).keySet() );
		}
		if ( variables[ROLE_ERROR_LOW] != null && subgroupNames != null ) {
			errorLowNames = new Vector( getUniqueNames(variables[ROLE_ERROR_LOW]).keySet() );
		}

		// Given we need to bucket the data somehow, obs represents the number of buckets
		int way = -1;
		int obs = 0;
		Object varId = variables[ ROLE_CATEGORY ];

		// case of 1-way
		if ( variables[ ROLE_GROUP ] == null && variables[ ROLE_BY_GROUP ] == null ) {
			obs = categoryNames.size();
			way = 0;
		}
		// case of 2-way by group
		else if ( variables[ ROLE_GROUP ] != null && variables[ ROLE_BY_GROUP ] == null ) {
			obs = categoryNames.size() * groupNames.size();
			way = 1;
		}
		// case of 2-way by subgroup
		else if ( variables[ ROLE_GROUP ] == null && variables[ ROLE_BY_GROUP ] != null ) {
			obs = categoryNames.size() * subgroupNames.size();
			way = 1;
			// The 2-way and 3-way cases take their unique values from the BY group, not the
			// category.
			varId = variables[ROLE_BY_GROUP];
		}
		// case of 3-way
		else if ( variables[ ROLE_GROUP ] != null && variables[ ROLE_BY_GROUP ] != null ) {
			obs = categoryNames.size() * subgroupNames.size() * groupNames.size();
			way = 2;
			varId = variables[ROLE_BY_GROUP];
		}

		// Maps each unique value to its position. It is null when there is no such variable or the
		// values exceed MAX_OBS_IN_MODEL.
		Object[] uniqueValuesArray = ((DataFilterInfoInterface)dataIn).getUniqueValues(varId, false, MAX_OBS_IN_MODEL);
		if ( uniqueValuesArray != null ) {
			uniqueValueList = new LinkedHashMap();
			for (int j=0; j<uniqueValuesArray.length; j++) {
				uniqueValueList.put(uniqueValuesArray[j], new Integer(j));
			}
		} else {
			uniqueValueList = null; // either no by variable, or too many unique values
		}

		// if too many resulting rows, too much memory
		if  (obs > MAX_OBS_IN_MODEL ) {
			// reSum is cleared as well, so the failed summary is not retried until a role change
			// sets it again.
			outOfMemory = true;
			reSum = false;
			return false;
		}

		// Count the columns that we are going to have in the output dataset
		int i;
		int j;
		int numColumns = 0;
		for ( i=0; i<variables.length; i++) {
			if ( variables[i] != null) {
				numColumns++;
			}
		}
		// The width variable gets its own column and also a separate "BarWidth" column. For
		// example, category, response and width set give 3 + metaNames.length + 1 columns.
		int widthCol = 0;
		if (variables[ROLE_WIDTH] != null) {
			widthCol = 1;
		}

		// Construct a list of all columns we will have in the output dataset.
		Object[] columnNames = new Object[numColumns + metaNames.length + widthCol];

		// Fill up the variables we will be summarizing.
		dataOut = new JavaDataFilter();
		// Output columns are named through getVariableInModel, and meta and BarWidth columns
		// follow in that order.
		for (i=0, numColumns=0; i<variables.length; i++) {
			// Add in any variable that was set in the model.
			if (variables[i] != null) {
				dataOut.defineVariable(getVariableInModel(i), "", null);
				columnNames[numColumns] = getVariableInModel(i);
				numColumns++;
			}
		}

		// Add META data
		for (i=0; i< metaNames .length; i++) {
			dataOut.defineVariable(metaNames [i],"", null);
			columnNames[numColumns] = metaNames[i];
			numColumns++;
		}

		// Add the width
		if (variables[ROLE_WIDTH] != null) {
			dataOut.defineVariable("BarWidth","", null);
			columnNames[numColumns] = "BarWidth";
			numColumns++;
		}

		// Create space for all needed values
		for ( i=0; i<obs; i++) {
			for (j=0; j<numColumns; j++) {
				dataOut.setValue(columnNames[j], -1L, null);   // initialize it
			}
		}


		// Initialize the selected observations
		selectedValues = new double[obs];
		for ( i=0; i<obs; i++) {
			selectedValues[i] = 0;
		}

		//
		// GO Now.  We have initialized all the summary variables.
		// Next we actually create the summarization for the data.
		//
		switch (way)
		{
			case 0 :
				// 1-way
				summarizeByCategory();
				break;
			case 1 :
				// 2-way
				summarizeByGroup();
				break;
			case 2:
				// 3-way
				summarizeByGroupAndSubgroup();
				break;
		}

		// copy the formats from dataIn
		String fmt = null;

		if (variables[ROLE_RESPONSE] != null) {
			fmt = (String)dataIn.getFormat(variables[ROLE_RESPONSE], String.class);
			if (fmt != null && !fmt.equals("")) dataOut.setFormat(getVariableInModel(ROLE_RESPONSE), fmt);
		}

		if (variables[ROLE_WIDTH] != null) {
			fmt = (String)dataIn.getFormat(variables[ROLE_WIDTH], String.class);
			if (fmt != null && !fmt.equals("")) dataOut.setFormat(getVariableInModel(ROLE_WIDTH), fmt);
		}


		// reSum is cleared only after a full summary. The sort mapping is rebuilt only when
		// reMapping is set.
		reSum = false;
		if ( reMapping ) {
			createSortMapping();
		}
		return true;
	}


	/** 
	1-way Summarization

	Buckets the input observations by category and fills the
	summarized output data, including the bar widths.
	*/
	protected boolean summarizeByCategory()
	{
		int real;

		// initialize sum, count, and observation lists for each data point
		int obs = categoryNames.size();
		double[] sum  = new double[obs];
		double[] freq = new double[obs];
		Vector[] obsNo = new Vector[obs];
		boolean[] missing = new boolean[obs];
		boolean dropObs = false;
		int[] colorIndexs = new int[obs];
		double[] errorHighs = new double[obs];
		double[] errorLows = new double[obs];
		// initialize the values of sum, freq and observation indexes
		for ( real = 0; real < obs; real++) {
			obsNo[real] = new Vector();
			sum[real] = 0;
			freq[real] = 0;
			// A bucket stays missing until a kept row supplies a frequency or a response value.
			missing[real] = true;
			errorHighs[real] = 0;
			errorLows[real] = 0;
		}

		int xId = dataIn.getVariableIndex( variables[ROLE_CATEGORY] );
		int fId = dataIn.getVariableIndex( variables[ROLE_FREQUENCY] );
		int cId = dataIn.getVariableIndex( variables[ROLE_COLORINDEX] );
		int tId = dataIn.getVariableIndex( variables[ROLE_TIP] );
		Object tip = null;
		int wId = dataIn.getVariableIndex( variables[ROLE_WIDTH] );
		Object barWidth = null;

		int eHId = dataIn.getVariableIndex( variables[ROLE_ERROR_HIGH] );
		Object errorH = null;
		int eLId = dataIn.getVariableIndex( variables[ROLE_ERROR_LOW] );
		Object errorL = null;

		int statId = dataIn.getVariableIndex( variables[ROLE_RESPONSE] );
		Object x = null;
		Object s = null;
		Object clr = null;
		int index = -1;
		long i;

		long rows = dataIn.getNumberObservations(-1);
		summarized = false;
		totalWidthScale = 0;

		Map names = new LinkedHashMap();
		// response values are only tracked when no width variable is set
		if (wId == -1) {
			// Response values are kept only without a width variable. With one, both maps are
			// null.
			responseVals = new LinkedHashMap();
			responseVals.clear();
			responseValsABS = new LinkedHashMap();
			responseValsABS.clear();
		}
		else {
			responseVals = null;
			responseValsABS = null;
		}


		totalFreqVal = 0;
		for (i=0; i<rows; i++)
		{
			// assign this observation's position in the above arrays
			// from 0 to obs-1
			// // categoryNames will already be populated.
			boolean addIn = true;
			dropObs = false;

			x = dataIn.getValue(xId, i);

			index = getNameIndex(xId, categoryNames, x);
			// The row is recorded in its bucket and in obsMapping before the drop checks. Dropped
			// rows still appear in that bucket's Observations.
			obsNo[index].addElement(new Integer((int)i));
			obsMapping[(int)i] = index;

			// step 1 : validate that we should add the data.
			if ( fId >= 0 ) {
				// Rows with a NaN or negative frequency, a NaN response or a NaN width are skipped
				// for every sum below.
				s = dataIn.getValue( fId, i );
				if (Double.isNaN(((Number)s).doubleValue()) ||
					((Number)s).doubleValue() < 0D) {
					dropObs = true;
				}
			}
			if (dropObs) continue;

			if ( statId >= 0 ) {
				s = dataIn.getValue( statId, i );
				if ( Double.isNaN(((Number)s).doubleValue()) ) {
					dropObs = true;
				}
			}
			if ( dropObs) continue;

			if (wId >= 0) {
				barWidth = dataIn.getValue( wId, i );
				if (Double.isNaN(((Number)barWidth).doubleValue())) {
					dropObs = true;
				}
			}
			if ( dropObs) continue;

			// Now we *know* we're keeping this observation!

			if ( cId >= 0 )
			{
				// The last kept row in a bucket sets its colour index. A missing colour gives 0.
				clr = dataIn.getValue ( cId, i );
				if ( !dataIn.isMissing(cId, clr) ) {
					// keep the signed value here; abs is applied on output
					colorIndexs[ index ] = (int)((Number)clr).doubleValue();

				}
				else{
					colorIndexs[ index ] = 0;
				}
			}

			// this is a tip
			if (tId > -1)
			{
				tip = dataIn.getValue( tId, i );
				// The last kept row in a bucket sets its tip.
				tipNames.setElementAt(tip, index);
			}


			// set the default to 1, which will be
			// true for if no freq is specified
			int freqVal = 1;

			// step 1 : summarize based on the frequency
			if ( fId >= 0 ) {

				s = dataIn.getValue( fId, i );
				// Frequencies are truncated to int, so 2.7 counts as 2. A present frequency also
				// clears the bucket's missing flag.
				if ( !dataIn.isMissing(fId, s ) && ((Number)s).intValue() >= 0  ) {
					freqVal = ((Number)s).intValue();
					missing[ index ] = false;
				}
				else {
					freqVal = 0;
				}

			}

			// summarize the response value (add up)
			if ( statId >= 0  && !isDiscrete("Y") && dataIn.isNumericVariable(statId) ) {

				s = dataIn.getValue( statId, i );
				if ( dataIn.isMissing(statId, s) )
					addIn = false;
				else {
					// The response is weighted by frequency. A response of 5 with frequency 3 adds
					// 15.
					sum[ index ] += ((Number)s).doubleValue() * freqVal;
					missing[ index ] = false;
				}

			}


			if (addIn) {
				// do freq. summarization
				freq[ index ] += freqVal;
				totalFreqVal += freqVal;
				// Marks the data as summarized once any bucket holds more than one counted
				// observation.
				if (!summarized && freq[ index ] > 1) summarized = true;

				// check to see whether this observation has been selected
				if ( dataIn.isSelected(i) )
				{
					obsSelected[(int)i] = true;
					selectedValues[ index ] += freqVal;
				}
			}

			// WIDTH
			if ( wId > -1 ) {
				// summarize the width variable
				barWidth = dataIn.getValue( wId, i );
				if ( barWidth != null && barWidth instanceof Number ) {
					if ( !Double.isNaN(((Number)barWidth).doubleValue()) ) {
						// While the bucket has no response yet, only the first width is recorded,
						// and its running total starts at 0. After that, widths in the same
						// category add up. For example, 2 and 3 give 5.
						if ( statId != -1 && (statId < 0 || missing[index]) ) {
							if ( !names.containsKey(new Integer(index)) ) {
								names.put ( new Integer(index), new Double(0) );
								barWidthValues.setElementAt(barWidth, index);
							}
						}
						else {
							if ( !names.containsKey(new Integer(index)) ) {
								names.put ( new Integer(index), barWidth );
								barWidthValues.setElementAt(barWidth, index);
							}

							else {
								if ( names.containsKey(new Integer(index)) ) {
									Object obj = names.get(new Integer(index));
									double val = ((Number)obj).doubleValue();
									if (Double.isNaN(val))
										val = ((Number)barWidth).doubleValue();
									else
										val += ((Number)barWidth).doubleValue();
									barWidthValues.setElementAt(new Double(val), index);
									names.put ( new Integer(index), new Double(val) );
								}
							}
						}
					}
					else {
						if ( !names.containsKey(new Integer(index)) ) {
							names.put ( new Integer(index), new Double(Double.NaN) );
							barWidthValues.setElementAt(barWidth, index);
						}

					}
				}
			}


			// error bar values
			if (eHId >= 0)
			{
				errorH = dataIn.getValue( eHId, i );
				errorHighs[ index ] = ((Number)errorH).doubleValue();
			}
			if (eLId >= 0)
			{
				errorL = dataIn.getValue( eLId, i );
				errorLows[ index ] = ((Number)errorL).doubleValue();
			}


		}

		Object catName = getVariableInModel(ROLE_CATEGORY);		// Object value [] categoryNames
		Object respName = getVariableInModel(ROLE_RESPONSE);		// double value [] sum
		Object tName = getVariableInModel(ROLE_TIP);				// String value [] tipNames;
		Object wName = getVariableInModel(ROLE_WIDTH);			// Object value [] barWidth;
		Object cName = getVariableInModel(ROLE_COLORINDEX);		// colorIndexs[ index ] = (int)clr;
		Object eHName = getVariableInModel(ROLE_ERROR_HIGH);
		Object eLName = getVariableInModel(ROLE_ERROR_LOW);

		Object[] catArray = categoryNames.keySet().toArray();
		Object[] widthArray = null;
		if (barWidthValues != null) widthArray = barWidthValues.toArray();

		for ( i=0; i<obs; i++)
		{
			int size = obsNo[(int)i].size();
			int[] obsArray = new int[size];
			for ( int j=0; j<size; j++ ) {
				obsArray[j] = ((Integer)obsNo[(int)i].elementAt(j)).intValue();
			}
			dataOut.setValue( catName,			(int)i, catArray[ (int)i ] );
			dataOut.setValue( "Frequency",  	(int)i, new Double(freq[ (int)i ]) );
			dataOut.setValue( "Observations",  (int)i, obsArray);

			// The default bar value is the frequency. With statType 4 it is a percentage of the
			// total, so 5 of 20 gives 25.
			double resp = freq[(int)i];
			if ( statType == 4 ) {
				resp = (freq[(int)i]*100/getTotalFreqVal());
			}

			if ( wId > -1 ) {
				dataOut.setValue( wName, (int)i, barWidthValues.elementAt((int)i) );

				double fullBarWidth = 0;
				// A bucket with no kept width row has a null slot and is written without BarWidth.
				if ( widthArray[(int)i] != null ) {

					// BarWidth is NaN when the width is NaN or a set response is missing.
					// Otherwise negative widths are clamped to 0 and added to the total. Widths 2,
					// -1 and 3 give 2, 0, 3 and a total of 5.
					if ( Double.isNaN(((Number)widthArray[(int)i]).doubleValue()) ||
						(statId != -1 && (statId < 0 || missing[(int)i])) ) {
						dataOut.setValue( "BarWidth",  (int)i, new Double(Double.NaN) );
					}
					else {
						fullBarWidth = ((Number)widthArray[(int)i]).doubleValue();
						fullBarWidth = Math.max(0.0, fullBarWidth);
						dataOut.setValue( "BarWidth",  (int)i, new Double(fullBarWidth) );
						// A bucket whose width is NaN or negative stops here, so its tip, colour,
						// response and error values are not written.
						totalWidthScale += fullBarWidth;
					}

					// skip bars without a usable width
					if (Double.isNaN(((Number)widthArray[(int)i]).doubleValue()) ||
						((Number)widthArray[(int)i]).doubleValue() < 0D)
						continue;
				}
			}


			if ( tId > -1 ) {
				dataOut.setValue( tName,  (int)i, tipNames.elementAt((int)i) );
			}

			// Output a single int per bar.
			// Pay attention to Abs(value) for points and markers
			if ( cId >= 0 ) {
				// The colour index is written as its absolute value, so -2 is stored as 2.
				dataOut.setValue( cName, (int)i, new Integer(Math.abs(colorIndexs[(int)i])) );
			}

			if ( statId >= 0 && !missing[ (int)i ] ) {
				dataOut.setValue( respName, (int)i, new Double(sum[ (int)i ]) );
				// With statType 2 the bar value is the mean sum/frequency, or 0 when the frequency
				// is 0. Otherwise it is the weighted sum.
				if ( statType == 2 ) {
					resp = ( (freq[ (int)i ] != 0 ? sum[ (int)i ] / freq[ (int)i ] : 0 ));
				}
				else {
					resp = sum[ (int)i ];
				}
			}

			if ( eHId > -1 ) {
				dataOut.setValue( eHName,  (int)i, new Double(errorHighs[ (int)i ]) );
			}
			if ( eLId > -1 ) {
				dataOut.setValue( eLName,  (int)i, new Double(errorLows[ (int)i ]) );
			}

			// Keep both the signed and the absolute response values.
			if ( wId == -1 ) {
				// The signed and absolute values are kept side by side under the bucket number.
				responseVals.put( new Integer(((int)i)), new Double(resp));
				responseValsABS.put( new Integer(((int)i)), new Double(Math.abs(resp)));
			}
		}

		return true;
	}


	/** 
	2-way Summarization

	Buckets the input observations by category and subgroup and fills
	the summarized output data, including the bar widths per category.
	*/
	protected boolean summarizeByGroup()
	{

		// With the group slot always cleared, this is ROLE_BY_GROUP, and the BY group names form
		// the second dimension.
		int byIndex = variables[ROLE_GROUP] == null ? ROLE_BY_GROUP : ROLE_GROUP;
		Object byVar = variables[ ROLE_BY_GROUP ];
		Vector byNames = subgroupNames;

		// initialize sum, count, and observation lists for each data point
		int obs = categoryNames.size() * byNames.size();
		double[] sum  = new double[ obs ];
		double[] freq = new double[ obs ];
		Vector[] obsNo = new Vector[ obs ];
		boolean[] missing = new boolean[ obs ];
		boolean dropObs = false;
		int[] colorIndexs = new int[obs];
		double[] errorHighs = new double[obs];
		double[] errorLows = new double[obs];

		int wId = dataIn.getVariableIndex(variables[ROLE_WIDTH]);
		Object barWidth = null;
		totalWidthScale = 0;

		Map names = new LinkedHashMap();

		// initialize the values of sum, freq and observation indexes
		int i, j;
		for ( i = 0; i < obs; i++) {
			obsNo[i] = new Vector();
			sum[i] = 0;
			freq[i] = 0;
			missing[i] = true;
			// -1 marks a bucket with no colour row yet, so its colour is not written on output.
			colorIndexs[i] = -1;
			errorHighs[i] = 0;
			errorLows[i] = 0;
		}

		int xId = dataIn.getVariableIndex(variables[ROLE_CATEGORY]);
		int fId = dataIn.getVariableIndex(variables[ROLE_FREQUENCY]);
		int gId = dataIn.getVariableIndex(byVar);
		// Colour indices are read only when the second dimension is the BY group.
		int cId  = byIndex == ROLE_BY_GROUP ? dataIn.getVariableIndex(variables[ROLE_COLORINDEX]) : -1;


		int statId = dataIn.getVariableIndex(variables[ROLE_RESPONSE]);
		int tId = dataIn.getVariableIndex( variables[ROLE_TIP] );

		int eHId = dataIn.getVariableIndex( variables[ROLE_ERROR_HIGH] );
		Object errorH = null;
		int eLId = dataIn.getVariableIndex( variables[ROLE_ERROR_LOW] );
		Object errorL = null;

		Object tip = null;
		Object x = null;
		Object g = null;
		Object s = null;
		Object clr = null;
		int index = -1;
		long row;

		long rows = dataIn.getNumberObservations(-1);
		int namesPerGroup = categoryNames.size();

		// initialize summarization flag
		summarized = false;


		// no response values are tracked for the 2-way case
		responseVals = null;

		totalFreqVal = 0;
		for (row=0; row<rows; row++) {
			// assign this observation's position in the above arrays
			// from 0 to obs-1

			// // categoryNames and groupNames will already be populated.
			boolean addIn = true;

			dropObs = false;

			x = dataIn.getValue(xId, row);

			g = dataIn.getValue(gId, row);

			int xIdx = getNameIndex(xId, categoryNames, x);
			int gIdx = getNameIndex(gId, byNames, g);
			// Buckets are laid out category-major within each subgroup. With 4 categories,
			// category 1 of subgroup 2 is bucket 1 + 2*4 = 9.
			index = xIdx + gIdx*namesPerGroup;

			obsNo[ index ].addElement(new Integer((int)row));
			obsMapping[(int)row] = index;

			// step 1 : validate that we should add the data.
			if ( fId >= 0 ) {
				s = dataIn.getValue( fId, row );
				if (Double.isNaN(((Number)s).doubleValue()) ||
					((Number)s).doubleValue() < 0D) {
					dropObs = true;
				}
			}
			if (dropObs) continue;

			if ( statId >= 0 ) {
				s = dataIn.getValue( statId, row );
				if ( Double.isNaN(((Number)s).doubleValue()) ) {
					dropObs = true;
				}
			}
			if ( dropObs) continue;

			if (wId >= 0) {
				barWidth = dataIn.getValue( wId, row );
				if (Double.isNaN(((Number)barWidth).doubleValue())) {
					dropObs = true;
				}
			}
			if ( dropObs) continue;

			// Now we *know* we're keeping this observation!

			if ( cId >= 0 )
			{
				clr = dataIn.getValue ( cId, row );
				if ( !dataIn.isMissing(cId, clr) ) {
					// keep the signed value here; abs is applied on output
					colorIndexs[ index ] = (int)((Number)clr).doubleValue();

				}
				else{
					colorIndexs[ index ] = 0;
				}

			}


			if (tId > -1) {
				tip = dataIn.getValue( tId, row );
				tipNames.setElementAt(tip, index);
			}


			// set the default to 1, which will be
			// true for if no freq is specified
			int freqVal = 1;

			// step 1 : summarize based on the frequency
			if ( fId >= 0 ) {

				s = dataIn.getValue( fId, row );
				// Unlike the 1-way case, a frequency here does not clear the missing flag. Only a
				// response value does.
				if ( !dataIn.isMissing(fId, s ) && ((Number)s).intValue() >= 0  ) {
					freqVal = ((Number)s).intValue();
				}
				else {
					freqVal = 0;
				}

			}

			// summarize the response value (add up)
			if ( statId >= 0  && !isDiscrete("Y") && dataIn.isNumericVariable(statId) ) {

				s = dataIn.getValue( statId, row );
				if ( dataIn.isMissing(statId, s) )
					addIn  = false;
				else {
					// The response is weighted by frequency, as in the 1-way case.
					sum[ index ] += ((Number)s).doubleValue() * freqVal;

					missing[ index ] = false;
				}

			}

			if (addIn) {
				// do freq. summarization
				freq[ index ] += freqVal;
				totalFreqVal += freqVal;

				if (!summarized && freq[ index ] > 1) summarized = true;

				// check to see whether this observation has been selected
				if ( dataIn.isSelected(row) )
				{
					obsSelected[(int)row] = true;
					selectedValues[ index ] += freqVal;
				}
			}

			if ( wId > -1 ) {
				// summarize the width variable
				barWidth = dataIn.getValue( wId, row );
				if ( barWidth != null && barWidth instanceof Number ) {
					if ( !Double.isNaN(((Number)barWidth).doubleValue()) ) {
						if ( statId != -1 && (statId < 0 || missing[index]) ){
							// Widths are keyed by category alone, so all subgroups of a category
							// share and add into one width. For example, 2 in one subgroup and 3
							// in another give 5.
							if ( !names.containsKey(new Integer(xIdx)) )
							{
								names.put ( new Integer(xIdx), new Double(0) );
								barWidthValues.setElementAt(barWidth, xIdx);
							}
						}
						else {
							if ( !names.containsKey(new Integer(xIdx)) )
							{
								names.put ( new Integer(xIdx), barWidth );
								barWidthValues.setElementAt(barWidth, xIdx);
							}
								else {
									if ( names.containsKey(new Integer(xIdx)) ) {
										Object obj = names.get(new Integer(xIdx));
										// There is no NaN reset here, so a NaN stored total stays
										// NaN.
										double val = ((Number)obj).doubleValue() + ((Number)barWidth).doubleValue();
										barWidthValues.setElementAt(new Double(val), xIdx);
										names.put ( new Integer(xIdx), new Double(val) );
									}
								}
						}
					}
					else {
						if ( !names.containsKey(new Integer(xIdx)) ) {
							names.put ( new Integer(xIdx), new Double(Double.NaN) );
							barWidthValues.setElementAt(barWidth, xIdx);
						}
					}
				}
			}


			// error bar values
			if (eHId >= 0)
			{
				errorH = dataIn.getValue( eHId, row );
				errorHighs[ index ] = ((Number)errorH).doubleValue();
			}
			if (eLId >= 0)
			{
				errorL = dataIn.getValue( eLId, row );
				errorLows[ index ] = ((Number)errorL).doubleValue();
			}

		}

		// assign values to the disk-based data object
		Object catName = getVariableInModel(ROLE_CATEGORY);
		Object respName = getVariableInModel(ROLE_RESPONSE);
		Object gName = getVariableInModel(byIndex);
		Object cName = getVariableInModel(ROLE_COLORINDEX);
		Object tName = getVariableInModel(ROLE_TIP);
		Object eHName = getVariableInModel(ROLE_ERROR_HIGH);
		Object eLName = getVariableInModel(ROLE_ERROR_LOW);

		Object[] catArray = categoryNames.keySet().toArray();
		Object wName = getVariableInModel(ROLE_WIDTH);
		Object[] widthArray = null;
		if (barWidthValues != null) {
			widthArray = barWidthValues.toArray();
		}

		int num = byNames.size();
		for ( i = 0; i < num; i++) {
			for ( j=0; j<namesPerGroup; j++) {
				int index2 = j + i*namesPerGroup;
				int size = obsNo[index2].size();
				int[] obsArray = new int[size];
				for ( int k=0; k<size; k++ ) {
					obsArray[k] = ((Integer)obsNo[index2].elementAt(k)).intValue();
				}
				dataOut.setValue(catName, index2, catArray[j]);
				dataOut.setValue(gName, index2, byNames.elementAt(i));

				dataOut.setValue( "Frequency",  index2, new Double(freq[ index2 ]) );
				dataOut.setValue( "Observations",  index2, obsArray);

				if ( wId > -1 ) {
					// Every subgroup row of a category gets the same summed width from category
					// slot j.
					dataOut.setValue( wName, index2, barWidthValues.elementAt(j) );
					double fullBarWidth = 0;

					// Unlike the 1-way case, a missing response does not turn BarWidth into NaN
					// here.
					if ( widthArray[j] != null ) {

						if ( Double.isNaN(((Number)widthArray[j]).doubleValue()) ) {
							dataOut.setValue( "BarWidth",  index2, new Double(Double.NaN) );
						}
						else {
							fullBarWidth = ((Number)widthArray[j]).doubleValue();
							fullBarWidth = Math.max(0.0, fullBarWidth);
							dataOut.setValue( "BarWidth",  index2, new Double(fullBarWidth) );
							// widths are per category, so count them for the first subgroup only
							if ( index2 < namesPerGroup )
								totalWidthScale += fullBarWidth;
						}

						// skip bars without a usable width
						if (Double.isNaN(((Number)widthArray[j]).doubleValue()) ||
							((Number)widthArray[j]).doubleValue() < 0D)
							continue;
					}
				}
				if ( tId > -1 ) {
					dataOut.setValue( tName,  index2, tipNames.elementAt(index2) );
				}
				// Buckets that never saw a colour row keep -1 and get no colour value.
				if ( cId >= 0  && colorIndexs[index2] != -1) {
					dataOut.setValue( cName,  index2, new Integer(Math.abs(colorIndexs[index2])));
				}
				if ( eHId > -1 ) {
					dataOut.setValue( eHName,  index2, new Double(errorHighs[ index2 ]) );
				}
				if ( eLId > -1 ) {
					dataOut.setValue( eLName,  index2, new Double(errorLows[ index2 ]) );
				}
				// Only need to set the response bar here.
				if ( statId >= 0  && !missing[ index2 ] ) {
					// Only the weighted sum is written here. Mean and percent values are not
					// computed in the 2-way case.
					dataOut.setValue( respName, index2, new Double(sum[ index2 ]) );
				}

			}

		}

		return true;
	}

	/**
	 * This is the sum of clamped bar widths from the last 1-way or 2-way summary, and 0 when no
	 * width was summed.
	 */
	protected double getTotalBarWidthScale () {
		return totalWidthScale;
	}

}
