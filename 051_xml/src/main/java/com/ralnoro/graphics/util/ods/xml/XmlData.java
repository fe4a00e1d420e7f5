/*
 * Holds one shared Data object and exposes inner handler classes that turn data-related XML
 * elements into graph objects. IQData creates a data object, Variable adds typed variables, Value
 * appends cell values, ChartData binds chart data to a named data object, and Role binds a
 * variable to a chart role. Each start method returns early for tags it does not own, except that
 * the data handler also tracks Values and Value. It throws IOException when a required attribute
 * is absent. Variables must be registered before the Value and Role elements that look them up by
 * index or name.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.data.ISASChartData;
import com.ralnoro.graphics.util.ods.data.ISASChartDataRole;
import com.ralnoro.graphics.util.ods.data.ISASData;
import com.ralnoro.graphics.util.ods.data.ISASDataVariable;
import com.ralnoro.graphics.util.ods.graph.ISASGraph;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

class XmlData
{
	/**
	 * Shared by every inner handler; all lookups by name or index go through it.
	 */
	Data graphData = null;

	XmlData(Data graphData)
	{
		this.graphData = graphData;
	}

	public class XmlDataVariableElement extends
			XmlBaseElement

	{
		ISASDataVariable DataVariable;

		private String tag = "Variable";
		/**
		 * Starts at -1 so that the first Variable element raises it to 0.
		 */
		int variableIndex = -1;

		public void start(String name, Attributes atts)
				throws IOException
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
			// A type of "String" is stored as "Text"; any other type string, such as "Numeric",
			// passes through unchanged.
			DataVariable = graphData.getData(null).NewVariable(vartype.equals("String") ? "Text" : vartype, langVar, label);
			// Registering under the XML name lets a later Role element find this variable through
			// getDataVariable(var).
			graphData.setDataVariable(varName, DataVariable);
			String SASFormat = atts.getValue("SASFormat");
			if (SASFormat == null)
			{
				// The lowercase attribute is read only when SASFormat is absent.
				SASFormat = atts.getValue("sasFormat");
			}
			if (label != null)
			{
				DataVariable.SetDescription(label);
			}
			// The format is added even when it is null, so the format list gets exactly one entry
			// per Variable element, in document order.
			graphData.getFormat().addElement(SASFormat);
			
			if (SASFormat != null)
			{
				DataVariable.SetFormat(SASFormat);
			}
		}

		public void end(String name, CharArrayWriter content)
				throws IOException
		{
		}

		public String getName(){return tag;}
	}

	public class XmlDataElement extends
			XmlBaseElement

	{
		private ISASData Data;

		private String tag = "IQData";
		private int variableIndex = 0;
		private int datavariableIndex = 0;
		/**
		 * Both flags are set when a Value starts and read when it ends, so they describe only the
		 * current cell.
		 */
		private boolean missingFlag, emptyFlag;

		public void start(String name, Attributes atts)
				throws IOException
		{
			if (!name.equals(tag))
			{
				// Values begins a new row: datavariableIndex goes back to 0 so that the next Value
				// lands in the first registered variable.
				if (name.equals("Values"))
				{
					variableIndex = -1;
					datavariableIndex = 0;
				}
				if (name.equals("Value"))
				{
					variableIndex++;
					// Only the attribute's presence counts, not its value; missing="no" still
					// marks the cell missing.
					missingFlag = atts.getValue("missing") != null;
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
		}

		public void end(String name, CharArrayWriter content)
				throws IOException
		{
			// datavariableIndex selects the column. With three variables, the third Value in a row
			// appends to variable index 2.
			if (name.equals("Value"))
			{
				ISASDataVariable DataVariable = graphData
						.getDataVariable(datavariableIndex);
				if (missingFlag)
				{
					// Missing wins over null when both attributes are present.
					DataVariable.AppendMissing(".");
				} else
				{
					if (emptyFlag)
					{
						DataVariable.AppendEmpty();
					} else
					{
						if (DataVariable.GetType()
								.equalsIgnoreCase("Numeric"))
						{
							// Numeric cells are parsed from the element text; text that is not a
							// number throws NumberFormatException.
							Double x = new Double(content.toString());
							DataVariable.Append(x);
						} else
						{
							DataVariable.Append(content.toString());
						}
					}
				}
				// Moves to the next column; only the next Values start resets it.
				datavariableIndex++;
			}
		}

		public String getName(){return tag;}
	}
		
	public class XmlChartDataRoleElement extends
		XmlBaseElement

	{
		ISASChartDataRole ChartDataRole;
		ISASDataVariable DataVariable;
		String Type = null;
		private String tag = "Role";
		int valueIndex;
		XmlCategorizationElement categorizationElem;
		String FrequencyStatistic = null;

    private ISASDataVariable categoryDataVariable = null;
    private ISASDataVariable responseDataVariable = null;

		XmlChartDataRoleElement()
		{
		}

		public void start(String name, Attributes atts)
				throws IOException
		{
			if (!name.equals(tag))
			{
				return;
			}
			String type = atts.getValue("type");
			String var = atts.getValue("variable");
			if (type == null)
			{
				throw new IOException();
			}
			if (var == null)
			{
				throw new IOException();
			}
			{
				// Roles attach to the chart data that getChartData returns for a null name.
				ISASChartData ChartData = graphData
						.getChartData(null);
				// var must name a variable registered earlier under that XML name by a Variable
				// element.
				DataVariable = graphData.getDataVariable(var);
				ChartDataRole = ChartData.SetRoleVariable(type, DataVariable
						.GetName());
				// Records the axis role with the variable's type, for example "Category" with
				// "Text".
				graphData.setAxisRole(type, DataVariable.GetType());
        // keep track of category and response data variables
        if(type.equals("Category")) categoryDataVariable = DataVariable;
        else if(type.equals("Response")) responseDataVariable = DataVariable;

				String format = atts.getValue("format");
				String missingEnabled = atts.getValue("missingEnabled");
				String otherEnabled = atts.getValue("otherEnabled");
				String otherLabel = atts.getValue("otherLabel");
				String otherType = atts.getValue("otherType");
				String otherValue = atts.getValue("otherValue");
				String sortOrder = atts.getValue("sortOrder");
				String statistic = atts.getValue("statistic");
				if (format != null)
				{
					ChartDataRole.SetFormat(format);
				}
				if (missingEnabled != null)
				{
					// Any value other than exactly "true" gives false, including "TRUE".
					ChartDataRole.SetMissingEnabled(missingEnabled
							.equals("true"));
				}
				if (otherEnabled != null)
				{
					ChartDataRole.SetOtherEnabled(otherEnabled.equals("true"));
				}
				if (otherLabel != null)
				{
					ChartDataRole.SetOtherLabel(otherLabel);
				}
				if (sortOrder != null)
				{
					ChartDataRole.SetSortOrder(sortOrder);
				}

				if (statistic != null)
				{
					ChartDataRole.SetStatistic(statistic);
				}

				// Other mode is set only when both attributes exist, and otherValue must parse as
				// a number.
				if ((otherType != null) && (otherValue != null))
				{
					ChartDataRole.SetOtherMode(otherType, new Double(otherValue));
				}
			}
		}

		public void end(String name, CharArrayWriter content)
				throws IOException
		{

		}

		public String getName(){return tag;}

	}

	public class XmlChartDataElement extends
			XmlBaseElement

	{
		private ISASChartData ChartData;

		private String tag = "ChartData";

		public void start(String name, Attributes atts)
				throws IOException
		{
			if (!name.equals(tag))
			{
				return;
			}
			String varName = atts.getValue("name");
			String dataRef = atts.getValue("data");
			if (varName == null)
			{
				throw new IOException();
			}
			if (dataRef == null)
			{
				throw new IOException();
			}
			ISASGraph graph = graphData.getGraph();
			ISASData data = graphData.getData(dataRef);
			// When dataRef names no data object that getData can return, nothing is created or
			// registered for this element.
			if (data != null)
			{
				ChartData = graph.NewChartData();
				ChartData.SetDataObject(data);
				graphData.setChartData(varName, ChartData);
			}
		}

		public String getName(){return tag;}
	}
}
