/*
 * Builds a scatter or line plot from a Plot element, then styles it from the child tags routed
 * here while that element is open. start on the Plot tag binds the named chart data to a new
 * "Plot" chart between Prebuild and Postbuild, registers it in GraphData under its name and copies
 * the optional attributes. start on a child passes the matching part of the plot to a line,
 * marker, fill, interpolation or text helper. end only sets label text.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASGraph;
import com.ralnoro.graphics.util.ods.ISASScatterChart;
import com.ralnoro.graphics.util.ods.ISASUnit;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

/**
 * Handles a Plot element (a scatter or line plot) and its style children. The Plot element
 * creates the chart on the named chart data; the children Line, Marker, Needle, Area, Outline,
 * Labels and Interpolation act on it, so they must come after it.
 */
public class XmlPlotElement extends XmlBaseElement
{
    // ref to graph data object
    private GraphData graphData = null;

    // name of this element
    private String tag = "Plot";

    // plot object associated with this element
    ISASScatterChart Plot;

    // elements contained by this element
    XmlLineElement lineElem;
    XmlMarkerElement markerElem;
    XmlTextElement textElem;
    XmlFillElement fillElem;
    XmlInterpolationElement interpolationElem;

    /**
     * One helper of each kind serves all matching children. Line, Needle and Outline share
     * lineElem, and each call passes its own target.
     */
    XmlPlotElement(GraphData graphData)
    {
        super();

        this.graphData = graphData;

        lineElem = new XmlLineElement(graphData);
        markerElem = new XmlMarkerElement(graphData);
        textElem = new XmlTextElement(graphData);
        fillElem = new XmlFillElement(graphData);
        interpolationElem = new XmlInterpolationElement(graphData);
    }

    public void start(String qName, Attributes attrs)
      throws IOException
    {
        // A later Plot element replaces the Plot field, so the children after it style the new
        // plot.
        if (qName.equals(tag))
        {
            // obtain name and chart data name and verify they were specified
            String name = attrs.getValue("name");
            // A missing name or chartData throws an IOException, which XmlParseHandler rethrows as
            // a SAXException naming the tag.
            if (name == null)
                throw new IOException();
            String chartDataName = attrs.getValue("chartData");
            if (chartDataName == null)
                throw new IOException();

            ISASGraph graph = this.graphData.getGraph();

            // The named chart data must already be registered by an earlier ChartData element.
            ISASChartData ChartData = graphData.getChartData(chartDataName);
            if (ChartData == null)
                throw new IOException("No chart data " + chartDataName);
            ChartData.Prebuild();

            // create plot object
            this.Plot = (ISASScatterChart) graph.NewChart("Plot");
            Plot.SetChartData(ChartData);

            ChartData.Postbuild();

            // set name for this object
            this.graphData.setChart(name, Plot);

            String responseAxis = attrs.getValue("responseAxis");
            String excludeData = attrs.getValue("excludeData");
            String breaksVisible = attrs.getValue("breaksVisible");
            String bubbleSize = attrs.getValue("bubbleSize");
            String labelPosition = attrs.getValue("labelPosition");
            String labelStatistic = attrs.getValue("labelStatistic");
            String matchColor = attrs.getValue("matchColor");
            String styleBy = attrs.getValue("styleBy");

            // Boolean attributes become true only for the exact lowercase text "true".
            if (responseAxis != null)
                Plot.SetResponseAxisID(responseAxis);
            if (excludeData != null)
                Plot.SetExcludeData(excludeData.equals("true"));
            if (breaksVisible != null)
                Plot.SetBreaksVisible(breaksVisible.equals("true"));
            if (bubbleSize != null)
            {
                ISASUnit Unit = Plot.GetBubbleSize();
                // XmlUnit turns a bubbleSize value into both a unit type and a number, and both
                // are set on the plot's own bubble size unit.
                Unit.SetUnitType(XmlUnit.GetUnitType(bubbleSize));
                Unit.SetValue(XmlUnit.GetValue(bubbleSize));
            }
            if (labelPosition != null)
                Plot.SetLabelPosition(labelPosition);
            if (labelStatistic != null)
                Plot.SetLabelStatistic(labelStatistic);
            if (matchColor != null)
                Plot.SetMatchColor(matchColor.equals("true"));
            if (styleBy != null)
                Plot.SetStyleBy(styleBy);
        }
        else if (Plot == null)
        {
            // Children that arrive before any Plot element has created a chart are skipped.
            return;
        }
        else if (qName.equals("Line"))
        {
            lineElem.start(Plot.GetLine(), qName, attrs);
        }
        else if (qName.equals("Marker"))
        {
            markerElem.start(Plot.GetMarker(), qName, attrs);
        }
        else if (qName.equals("Needle"))
        {
            lineElem.start(Plot.GetNeedle(), qName, attrs);
        }
        else if (qName.equals("Outline"))
        {
            lineElem.start(Plot.GetOutline(), qName, attrs);
        }
        else if (qName.equals("Area"))
        {
            fillElem.start(Plot.GetArea(), qName, attrs);
        }
        else if (qName.equals("Interpolation"))
        {
            // The interpolation helper receives the whole plot rather than one of its parts.
            interpolationElem.start(Plot, qName, attrs);
        }
        else if (qName.equals("Labels"))
        {
            // textVisible sets the plot's labels-visible flag, then all the attributes go to the
            // text helper along with the labels object.
            String textVisible = attrs.getValue("textVisible");
            if (textVisible != null)
                Plot.SetLabelsVisible(textVisible.equals("true"));

            textElem.start(Plot.GetLabels(), qName, attrs);
        }
    }

    public void end(String qName, CharArrayWriter cdata)
      throws IOException
    {
        // Only non-empty character data under Labels becomes the label text.
        if (Plot != null && cdata.size() > 0 && qName.equals("Labels"))
        {
            // cdata is not trimmed, so whitespace-only text counts as non-empty. The end of the
            // Plot tag and of the other children does nothing.
            textElem.end(qName, cdata);
        }
    }

    public String getName()
    {
        return tag;
    }
}
