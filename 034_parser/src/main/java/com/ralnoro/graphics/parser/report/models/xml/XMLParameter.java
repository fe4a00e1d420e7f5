/*
 * Maps an action Parameter to and from XML. The shared element data goes through the base handler,
 * and each entry of the parameter's value list becomes a "Value" child handled by the nested
 * XMLParameterValue. Loading mirrors saving and builds the Parameter first, so that each loaded
 * Value gets it as parent.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.actions.Parameter;

import java.io.IOException;

/**
 * Reads and writes an action Parameter: its name and its Value children, each with an optional
 * variable level.
 */
class XMLParameter extends XMLReportElement
{
	XMLParameter()
	{
	}

	XMLParameter(String name)
	{
		setName(name);
	}

	boolean saveElement(ReportElement e) throws IOException
	{
		if (e instanceof Parameter)
		{
			Parameter parameter = (Parameter) e;
			super.saveElement(parameter);
			saveSubelements("Value", parameter.getValueList(), XMLParameterValue.class);
			return true;
		}
		return false;
	}

	ReportElement loadElement(ReportElement parent) throws IOException
	{
		Parameter parameter = new Parameter();
		parameter.setParent(parent);
		super.loadElement(parameter, parent);
		// Values are appended in document order; children that load as null are already dropped by
		// loadSubelements.
		parameter.getValueList().addAll(loadSubelements("Value", XMLParameterValue.class, parameter));
		return parameter;
	}

	/**
	 * One Value of a parameter: the action value data plus the variable level.
	 */
	static class XMLParameterValue extends XMLActionValue
	{
		XMLParameterValue()
		{
		}

		boolean saveElement(ReportElement e) throws IOException
		{
			if (e instanceof Parameter.Value)
			{
				Parameter.Value value = (Parameter.Value) e;
				// Attributes are gathered in a buffer before the tag is written, so writing
				// variableLevel ahead of the superclass data only fixes its place in the tag; a
				// null level is left out.
				saveAttribute("variableLevel", value.getVariableLevel(), null);
				return super.saveElement(value);
			}
			return false;
		}

		ReportElement loadElement(ReportElement parent) throws IOException
		{
			Parameter.Value value = new Parameter.Value();
			// A missing variableLevel loads as null, the same null that saving leaves out.
			value.setVariableLevel(loadAttribute("variableLevel", null));
			return loadElement(value, parent);
		}
	}
}
