/*
 * Loads an IQData block into a GraphData. start creates the data object and captures the frequency
 * and standard-error vectors. end then routes each Value's text either to one of those vectors or
 * to the next registered data variable. Values resets the per-row counters, while Value sets the
 * per-cell state that end reads. MapWKB children append blob text to the current variable.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASData;
import com.ralnoro.graphics.util.ods.ISASDataVariable;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.Vector;

import org.xml.sax.Attributes;

public class XmlDataElement extends XmlBaseElement
{
	private GraphData graphData = null;

	private ISASData Data;

	private String tag = "IQData";

	private int variableIndex = 0;

	private int datavariableIndex = 0;

	private boolean mapWKBFlag = true;

        private String missing;

	private boolean emptyFlag;

	XmlDataElement(GraphData data)
	{
		graphData = data;
	}

	public void start(String name, Attributes atts) throws IOException
	{
		if (!name.equals(tag))
		{
			if (name.equals("Values"))
			{
				variableIndex = -1;
				datavariableIndex = 0;
			} else if (name.equals("Value"))
			{
				variableIndex++;
				mapWKBFlag = true;
				missing = atts.getValue("missing");
				emptyFlag = atts.getValue("null") != null;
			}
			return;
		}
		String varName = atts.getValue("name");
		String vartype = atts.getValue("type");

		if (varName == null)
		{
			throw new IOException();
		}
		if (vartype == null)
		{
			throw new IOException();
		}
		Data = graphData.getGraph().NewData();
		graphData.setData(varName, Data);
		// Captured when IQData starts, so that element must come before any Values that feed these
		// vectors.
		frequency = graphData.getFrequency();
		stderror = graphData.getStdError();
	}

	public void end(String name, CharArrayWriter content) throws IOException
	{
		if (name.equals("Value"))
		{
			// A false flag means MapWKB children already filled this cell, so the only remaining
			// step is advancing the column.
			if (!mapWKBFlag)
			{
				datavariableIndex++;
				return;
			}
			// variableIndex counts every Value in the row, but datavariableIndex counts only
			// values stored in variables. For columns X, __FREQ__, Y, the second Value goes to
			// frequency, and the third has variableIndex 2 but datavariableIndex 1, so it lands in
			// Y.
			if (graphData.getFrequencyIndex() == variableIndex)
				frequency.addElement(new Double(content.toString()));
			else if (graphData.getStdErrorIndex() == variableIndex)
				stderror.addElement(new Double(content.toString()));
			else
			{
				ISASDataVariable DataVariable = graphData
						.getDataVariable(datavariableIndex);
				if (missing != null)
				{
					if (DataVariable.GetType().equalsIgnoreCase("Numeric"))
					{
						DataVariable.AppendMissing(missing);
					}
					else
					{
						// A missing text cell gets a single space instead of the missing marker.
						DataVariable.Append(" ");
					}
				}
				else
				{
					if (emptyFlag)
					{
						DataVariable.AppendEmpty();
					}
						
					else
					{
						if (DataVariable.GetType().equalsIgnoreCase("Numeric"))
						{
							Double x = new Double(content.toString());
							DataVariable.Append(x);
						} else
						{
							DataVariable.Append(content.toString());
						}
					}
				}
				datavariableIndex++;
			}
		} else if (name.equals("MapWKB"))
		{
			// Uses datavariableIndex, not variableIndex. Resetting content makes the next MapWKB
			// start empty.
			ISASDataVariable dv = graphData.getDataVariable(datavariableIndex);
			// The flag is true for the first blob of a cell and false for any later MapWKB inside
			// the same Value.
			dv.AppendBlob(content.toString(), mapWKBFlag);
			mapWKBFlag = false;
			content.reset();
		}
	}

	public String getName()
	{
		return tag;
	}

        private Vector frequency, stderror;
        private int freqIndex, stderrorIndex;
}
