/*
 * Builds a bar chart from Bar elements during SAX parsing and routes the chart's child elements to
 * shared helper elements. A Bar start tag looks up the named chart data and brackets chart
 * creation between Prebuild and Postbuild calls on that chart data. It then registers the chart
 * under its name in the shared GraphData and copies each optional attribute that is present onto
 * the chart. Later start events for ErrorBarFill, Fill, JoinLine and Outline pass a sub-object of
 * that chart to the fill or line helper, so they rely on a preceding Bar tag having set the Bar
 * field. Label text reaches the text helper only from end, and only when character data was
 * collected.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASBarChart;
import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASGraph;
import com.ralnoro.graphics.util.ods.ISASUnit;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

public class XmlBarElement extends XmlBaseElement
{
    // ref to graph data object
    private GraphData graphData = null;

    // name of this element
    private String tag = "Bar";

    // bar object associated with this element
    ISASBarChart Bar;

    // elements contained by this element
    XmlLineElement lineElem;
    XmlTextElement textElem;
    XmlFillElement fillElem;
    
    /**
     * The helpers are created once and reused for every child element of every Bar that this
     * object handles.
     */
    XmlBarElement(GraphData graphData)
    {
        super();

        this.graphData = graphData;

        lineElem = new XmlLineElement(graphData);
        textElem = new XmlTextElement(graphData);
        fillElem = new XmlFillElement(graphData);
    }

    public void start(String qName, Attributes attrs)
      throws IOException
    {
        // bar element
        if (qName.equals(tag))
        {
            // define local data members
            String name;
            String chartDataName;
            String barShape;
            String calculatePctByGroup;
            String errorBarConfidenceLimits;
            String errorBarShape;
            String includeZeroHeightBars;
            String labelPosition;
            String labelStatistic;
            String matchColor;
            String styleBy;
            String barWidth;
            String barSpace;


            // obtain name and verify it was specified
            name = attrs.getValue("name");
            // name and chartData are required; if either is missing, the parse stops with an
            // IOException before any chart is created.
            if(name == null)
                throw new IOException();

            // obtain chart data name and verify it was specified
            chartDataName = attrs.getValue("chartData");
            if(chartDataName == null)
                throw new IOException();

            // obtain graph object
            ISASGraph graph = this.graphData.getGraph();

            // Prebuild runs before the chart is created and attached, and Postbuild runs only
            // after SetChartData has linked the chart to this chart data.
            ISASChartData ChartData = graphData.getChartData(chartDataName);
            ChartData.Prebuild();

            // create bar object
            this.Bar = (ISASBarChart)graph.NewChart("Bar");
            Bar.SetChartData(ChartData);

            ChartData.Postbuild();

            // set name for this object
            this.graphData.setChart(name, Bar);

            // parse attributes
            barWidth         = attrs.getValue("barWidth");
            barShape         = attrs.getValue("barShape");
            calculatePctByGroup = attrs.getValue("calculatePercentageByGroup");
            errorBarConfidenceLimits      = attrs.getValue("errorBarConfidenceLimits");
            errorBarShape    = attrs.getValue("errorBarShape");
            includeZeroHeightBars  = attrs.getValue("includeZeroHeightBars");
            labelPosition    = attrs.getValue("labelPosition");
            labelStatistic   = attrs.getValue("labelStatistic");
            matchColor       = attrs.getValue("matchColor");
            styleBy          = attrs.getValue("styleBy");
            barSpace         = attrs.getValue("barSpace");

            // Width and spacing strings are split by XmlUnit into a unit type and a numeric value,
            // which are written into the unit object that the chart returns.
            if(barWidth != null)
            {
                ISASUnit Unit = Bar.GetBarWidth();
                Unit.SetUnitType(XmlUnit.GetUnitType(barWidth));
                Unit.SetValue(XmlUnit.GetValue(barWidth));
            }

            if (barSpace != null)
            {
                ISASUnit Unit = Bar.GetBarSpace();
                Unit.SetUnitType(XmlUnit.GetUnitType(barSpace));
                Unit.SetValue(XmlUnit.GetValue(barSpace));
            }

            if(barShape != null)
                Bar.SetBarShape(barShape);
            // Boolean attributes count as true only for the exact text "true", so "TRUE" or "yes"
            // set false; errorBarConfidenceLimits must parse as a double or new Double throws
            // NumberFormatException.
            if(calculatePctByGroup != null)
                Bar.SetCalculatePctByGroup(calculatePctByGroup.equals("true"));
            if(errorBarConfidenceLimits != null)
                Bar.SetErrorBarConfidenceLimits(new Double(errorBarConfidenceLimits));
            if(errorBarShape != null)
                Bar.SetErrorBarShape(errorBarShape);
            if(includeZeroHeightBars != null)
                Bar.SetIncludeZeroHeightBars(includeZeroHeightBars.equals("true"));
            if(labelPosition != null)
                Bar.SetLabelPosition(labelPosition);
            if(labelStatistic != null)
                Bar.SetLabelStatistic(labelStatistic);
            if(matchColor != null)
                Bar.SetMatchColor(matchColor.equals("true"));
            if(styleBy != null)
                Bar.SetStyleBy(styleBy);
        }
        else if (qName.equals("ErrorBarFill"))
        {
            fillElem.start(Bar.GetErrorBarFill(), qName, attrs);
        }
        else if (qName.equals("Fill"))
        {
            fillElem.start(Bar.GetFill(), qName, attrs);
        }
        else if (qName.equals("JoinLine"))
        {
            lineElem.start(Bar.GetJoinLine(), qName, attrs);
        }
        else if (qName.equals("Labels"))
        {
            // Only the textVisible flag is read here; a Labels element without it leaves label
            // visibility unchanged.
            String textVisible = attrs.getValue("textVisible");

            if (textVisible != null)
            {
                Bar.SetLabelsVisible(textVisible.equals("true"));
            }
        }
        else if (qName.equals("Outline"))
        {
            lineElem.start(Bar.GetOutline(), qName, attrs);
        }
    }

    public void end(String qName, CharArrayWriter cdata)
      throws IOException
    {
        // Empty character data is skipped, so a Labels element with no text never reaches the text
        // helper.
        if (cdata.size() > 0)
        {
            if (qName.equals("Labels"))
            {
                textElem.end(qName, cdata);
            }
        }
    }

    public String getName()
    {
        return tag;
    }
}
