package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASChartDataRole;
import com.ralnoro.graphics.util.ods.ISASDataVariable;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

/**
 * Sets the categorization mode on the role passed to the four-argument start. The type attribute
 * picks the mode and decides which other attributes are required.
 */
public class XmlCategorizationElement extends XmlBaseElement
{
    // ref to graph data object
    private GraphData graphData = null;

    // name of this element
    private String tag = "Categorization";

    // current object references
    ISASChartDataRole ChartDataRole;
    ISASDataVariable  DataVariable;

    // helper members
    private String Type;

    XmlCategorizationElement(GraphData graphData)
    {
        super();

        this.graphData = graphData;
    }

    /**
     * Called from the enclosing Role element. The two-argument start alone uses whatever role and
     * variable were saved last.
     */
    public void start(ISASChartDataRole ChartDataRole, ISASDataVariable DataVariable,
                      String qName, Attributes attrs)
      throws IOException
    {
        // save parent members
        this.DataVariable  = DataVariable;
        this.ChartDataRole = ChartDataRole;

        // process element
        start(qName, attrs);
    }

    public void start(String qName, Attributes attrs)
      throws IOException
    {
        // define local data members
        String numberOfLevels;
        String minimumRange;
        String maximumRange;
        String interval;
        String dateTimeUnit;

        if (qName.equals(tag))
        {
            // obtain type and verify it was specified
            Type = attrs.getValue("type");
            // type is required, and an unknown type changes nothing. Level counts are parsed as a
            // short, so "40000" throws NumberFormatException although the setters take an int.
            // Range bounds and intervals must parse as doubles, e.g. "0", "100", "10". Each
            // required attribute that is missing raises IOException.
            if(Type == null)
                throw new IOException();

            // obtain number of levels
            numberOfLevels = attrs.getValue("numberOfLevels");

            // obtain minimum range
            minimumRange = attrs.getValue("minimumRange");

            // obtain maximum range
            maximumRange = attrs.getValue("maximumRange");

            // obtain interval
            interval = attrs.getValue("interval");

            // obtain date/time unit
            dateTimeUnit = attrs.getValue("dateTimeUnit");

            // determine type and set required members
            if(Type.equals("Default"))
            {
                // Default, Discrete, None and Continuous need no further attributes.
                ChartDataRole.SetDefaultCategorization();
            }
            else if(Type.equals("Discrete"))
            {
                ChartDataRole.SetDiscreteCategorization();
            }
            else if(Type.equals("EqualSizeLevels"))
            {
                // obtain number of levels and verify it was specified
                if(numberOfLevels == null)
                    throw new IOException();

                // set required members
                ChartDataRole.SetEqualSizeLevelsCategorization(new Short(numberOfLevels).intValue());
            }
            else if(Type.equals("Levels"))
            {
                // obtain number of levels and verify it was specified
                if(numberOfLevels == null)
                    throw new IOException();

                // set required members
                ChartDataRole.SetNumberOfLevelsCategorization(new Short(numberOfLevels).intValue());
            }
            else if(Type.equals("IntervalRange"))
            {
                // obtain minimum range and verify it was specified
                if(minimumRange == null)
                    throw new IOException();

                // obtain maximum range and verify it was specified
                if(maximumRange == null)
                    throw new IOException();

                // obtain interval and verify it was specified
                if(interval == null)
                    throw new IOException();

                // set required members
                ChartDataRole.SetIntervalRangeCategorization(new Double(minimumRange), new Double(maximumRange),
                                                             new Double(interval));
            }
            else if(Type.equals("Interval"))
            {
                // obtain interval and verify it was specified
                if(interval == null)
                    throw new IOException();

                // set required members
                ChartDataRole.SetIntervalCategorization(new Double(interval));
            }
            else if(Type.equals("List"))
            {
                // this categorization type is filled from child Value elements
            }
            else if(Type.equals("Midpoint"))
            {
                // this categorization type is filled from child MidpointValues elements
            }
            else if(Type.equals("Date"))
            {
                // obtain date/time unit and verify it was specified
                if(dateTimeUnit == null)
                    throw new IOException();
            }
            else if(Type.equals("None"))
            {
                ChartDataRole.SetNoCategorization();
            }
            else if(Type.equals("Continuous"))
            {
                ChartDataRole.SetContinuousCategorization();
            }
        }
    }

    public void end(String qName, CharArrayWriter cdata)
      throws IOException
    {
    }

    public String getName()
    {
        return tag;
    }
}
