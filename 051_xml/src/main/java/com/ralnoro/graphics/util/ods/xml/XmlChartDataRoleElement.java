package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASChartDataRole;
import com.ralnoro.graphics.util.ods.ISASDataVariable;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * Handles a Role element and its Categorization, Values, MidpointValues and Value children.
 * Category and Response roles remember their data variables, because later Frequency and
 * StandardError roles carry no variable data of their own. Instead they append the graph's
 * frequency and standard-error vectors to the remembered variables.
 */
public class XmlChartDataRoleElement extends XmlBaseElement
{
    // ref to graph data object
    private GraphData graphData = null;

    // name of this element
    private String tag = "Role";

    // current object references
    ISASChartDataRole ChartDataRole;
    ISASDataVariable  DataVariable;

    // helper elements
    XmlCategorizationElement categorizationElem;

    // helper members
    String FrequencyStatistic = null;
    /**
     * Holds the type of the last Categorization. end reads it for every Value, so Values must come
     * after a Categorization.
     */
    String Type = null;
    /**
     * Set to -1 by Values or MidpointValues and raised before use, so three Value children get
     * indexes 0, 1 and 2.
     */
    int    valueIndex;

    // variables used for ChartData roles
    private ISASDataVariable categoryDataVariable = null;
    private ISASDataVariable responseDataVariable = null;

    // marks whether the current Value entry is missing
    boolean missingFlag = false;

    XmlChartDataRoleElement(GraphData graphData)
    {
        super();

        this.graphData = graphData;

        categorizationElem = new XmlCategorizationElement(graphData);
    }

    public void start(String qName, Attributes attrs)
      throws IOException
    {
        if (!qName.equals(tag))
        {
            if (qName.equals("Categorization"))
            {
                // Uses the role and variable from the last Role that was neither Frequency nor
                // StandardError.
                categorizationElem.start(ChartDataRole, DataVariable, qName, attrs);

                // obtain type of categorization
                Type = attrs.getValue("type");
            }
            else if (qName.equals("MidpointValues"))
            {
                valueIndex = -1;
            }
            else if (qName.equals("Values"))
            {
              valueIndex = -1;
            }
            else if (qName.equals("Value"))
            {
                // increment index count
                valueIndex++;

                // The attribute counts if present at all, so even missing="false" marks the entry
                // missing.
                missingFlag = (attrs.getValue("missing") != null);
            }
        }
        else
        {
            // define local data members
            String type;
            String variable;
            String format;
            String missingEnabled;
            String otherEnabled;
            String otherLabel;
            String otherType;
            String otherValue;
            String sortOrder;
            String statistic;

            // obtain type and variable and verify they were specified
            type = attrs.getValue("type");
            if(type == null)
                throw new IOException();

            variable = attrs.getValue("variable");
            if(variable == null)
                throw new IOException();

            // A Frequency role must come after a Category role, since its frequencies are appended
            // to the category variable. It also forces the response axis to Numeric.
            if(type.equals("Frequency"))
            {
                // frequencies make the response axis numeric
                graphData.setAxisRole("Response", "Numeric");
                
		Vector frequencyVector = graphData.getFrequency();
                
		// Each vector element must be a Double. Values are appended in vector order.
		for (int ix = 0; ix < frequencyVector.size(); ix++)
	          this.categoryDataVariable.AppendFrequency ((Double) frequencyVector.elementAt(ix));	
            }
            else if(type.equals("StandardError"))
            {
                // leave if no response variable found
                if(this.responseDataVariable == null)
                {
                    // With neither a response nor a category variable, the role is skipped without
                    // error.
                    if (this.categoryDataVariable == null)
                        return;
                    else
                        this.responseDataVariable = this.categoryDataVariable;
                }

		// Each element must be a Double, appended in vector order.
		Vector stdErrorVector = graphData.getStdError();
                
		for (int ix = 0; ix < stdErrorVector.size(); ix++)
	          this.responseDataVariable.AppendError ((Double) stdErrorVector.elementAt(ix));	

                // reset response data variable so the next standard error role
                // falls back to the category variable unless a new response is set
                this.responseDataVariable = null;
            }
            else
            {
                // obtain chart data object
                ISASChartData ChartData = graphData.getChartData(null);

                // look up the variable associated with role
                DataVariable = graphData.getDataVariable(variable);

                // get unique role variable associated with the data variable
                ChartDataRole = ChartData.SetRoleVariable(type, DataVariable.GetName());

                // set axis type
                graphData.setAxisRole (type, DataVariable.GetType());

                // initialize reference to category and response variables
                // for potential lookup of implied Frequency and StandardError roles
                if(type.equals("Category"))
                    this.categoryDataVariable = DataVariable;
                else if (type.equals("Response"))
                    this.responseDataVariable = DataVariable;

                // obtain format
                format = attrs.getValue("format");

                // obtain missing enabled
                missingEnabled = attrs.getValue("missingEnabled");

                // obtain other enabled
                otherEnabled = attrs.getValue("otherEnabled");

                // obtain other label
                otherLabel = attrs.getValue("otherLabel");

                // obtain other type
                otherType = attrs.getValue("otherType");

                // obtain other value
                otherValue = attrs.getValue("otherValue");

                // obtain sort order
                sortOrder = attrs.getValue("sortOrder");

                // obtain statistic
                statistic = attrs.getValue("statistic");

                // set optional members
                if(format != null)
                    ChartDataRole.SetFormat(format);
                // Boolean attributes become true only for the exact lowercase text "true".
                if(missingEnabled != null)
                    ChartDataRole.SetMissingEnabled(missingEnabled.equals("true"));
                if(otherEnabled != null)
                    ChartDataRole.SetOtherEnabled(otherEnabled.equals("true"));
                if(otherLabel != null)
                    ChartDataRole.SetOtherLabel(otherLabel);
                if(sortOrder != null)
                    ChartDataRole.SetSortOrder(sortOrder);
                if(statistic != null)
                    ChartDataRole.SetStatistic(statistic);
                
                // Other mode is set only when both otherType and otherValue are given, and
                // otherValue must parse as a double.
                if ((otherType != null) && (otherValue != null))
                    ChartDataRole.SetOtherMode (otherType, new Double (otherValue));
            }
        }
    }

    public void end(String qName, CharArrayWriter cdata)
      throws IOException
    {
        // Values under other categorization types are counted but stored nowhere.
        if (qName.equals("Value"))
        {
            // Add list category to categorization
            if (Type.equals("List"))
            {
                // "." or the missing flag stores NaN as the missing entry. Other numeric text must
                // parse as a double. Character variables store the text unparsed. For Midpoint,
                // "." is not treated as missing and throws NumberFormatException.
                if (cdata.toString().equals(".") || missingFlag)
                {
                    // set missing entry
                    ChartDataRole.SetListCategorization(this.valueIndex, new Double(Double.NaN));
                } 
                else if(DataVariable.GetType().equalsIgnoreCase("Numeric"))
                    ChartDataRole.SetListCategorization(this.valueIndex, new Double(cdata.toString()));
                else
                    ChartDataRole.SetListCategorization(this.valueIndex, cdata.toString());                
            }
            else if (Type.equals("Midpoint"))
            {
                // set midpoint category entry
                if (missingFlag)
                    ChartDataRole.SetMidpointCategorization(this.valueIndex, new Double (Double.NaN));
                else
                    ChartDataRole.SetMidpointCategorization(this.valueIndex, new Double (cdata.toString()));
            }
        }
    }

    public String getName()
    {
        return tag;
    }
}
