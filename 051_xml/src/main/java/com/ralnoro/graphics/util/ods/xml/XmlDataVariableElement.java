/*
 * Handles Variable elements for GraphData. Each element either marks its position as the frequency
 * or standard-error column, or creates a typed variable on the data object and registers it by its
 * XML name. variableIndex counts every Variable element, so the stored indices match the per-row
 * Value positions that XmlDataElement counts.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.ISASDataVariable;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

public class XmlDataVariableElement extends XmlBaseElement
{
	private GraphData graphData = null;

	ISASDataVariable DataVariable;

	private String tag = "Variable";

	int variableIndex = -1;

	XmlDataVariableElement(GraphData data)
	{
		graphData = data;
	}

	public void start(String name, Attributes atts) throws IOException
	{
		if (!name.equals(tag))
		{
			return;
		}
		String varName = atts.getValue("name");
		String vartype = atts.getValue("type");
		String langVar = atts.getValue("varName");
		String label = atts.getValue("label");
		if (varName == null)
		{
			throw new IOException();
		}
		if (vartype == null)
		{
			throw new IOException();
		}

		graphData.getGraph();
		variableIndex++;

		// This is a substring match, so a name like "W__FREQ__" also becomes the frequency column.
		// Such a column gets no variable and no format entry.
		if (varName.indexOf("__FREQ__") != -1)
		{
			graphData.setFrequencyIndex(variableIndex);
			return;
		}
		else if (varName.indexOf("_STDERR_") != -1)
		{
			graphData.setStdErrorIndex(variableIndex);
			return;
		}

		// "String" becomes "Text", "MapWKB" becomes "Blob", and other types pass through
		// unchanged. The cast requires NewVariable to return a DataVariable.
		DataVariable = (DataVariable) graphData
				.getData(null)
				.NewVariable(
						vartype.equals("String") ? "Text" : vartype
								.equals("MapWKB") ? "Blob" : vartype,
						langVar, label);
		graphData.setDataVariable(varName, DataVariable);
		String SASFormat = atts.getValue("SASFormat");
		if (SASFormat == null)
		{
			SASFormat = atts.getValue("sasFormat");
		}
		if (label != null)
		{
			DataVariable.SetDescription(label);
		}
		// Frequency and standard-error columns returned earlier, so the format list has entries
		// only for created variables, null formats included.
		graphData.getFormat().addElement(SASFormat);

		if (SASFormat != null)
		{
			DataVariable.SetFormat(SASFormat);
		}
	}

	public void end(String name, CharArrayWriter content) throws IOException
	{
	}

	public String getName()
	{
		return tag;
	}
}
