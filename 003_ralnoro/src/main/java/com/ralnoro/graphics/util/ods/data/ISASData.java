package com.ralnoro.graphics.util.ods.data;

/*
| -----------------------------------------------------------------------
| Comments: a data object made of named variables.
| -----------------------------------------------------------------------
*/

public interface ISASData
{
	//-----------------------------------------------------------------------
	// Comments: returns the object id of the data.
	//-----------------------------------------------------------------------

	int GetId();

	//-----------------------------------------------------------------------
	// Comments: gets the number of variables
	//-----------------------------------------------------------------------

	int GetNumberOfVariables();

	//-----------------------------------------------------------------------
	// Comments: gets a variable by name
	//-----------------------------------------------------------------------

	ISASDataVariable GetVariable(
		String variableName);

	//-----------------------------------------------------------------------
	// Comments: gets a variable by index
	//-----------------------------------------------------------------------

	ISASDataVariable GetVariableByIndex(
		int index);

	//-----------------------------------------------------------------------
	// Comments: gets a variable name by index
	//-----------------------------------------------------------------------

	String GetVariableName(
		int index);

	//-----------------------------------------------------------------------
	// Comments: creates a new variable
	//-----------------------------------------------------------------------

	ISASDataVariable NewVariable(
		String variableType,
		String description,
		String variableName);

	//-----------------------------------------------------------------------
	// Comments: removes a variable
	//-----------------------------------------------------------------------

	boolean RemoveVariable(ISASDataVariable var);

	//-----------------------------------------------------------------------
	// Comments: sets the object id of the data.
	//-----------------------------------------------------------------------

	boolean SetId(int id);

}
