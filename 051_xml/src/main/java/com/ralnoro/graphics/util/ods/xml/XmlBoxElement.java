/*
 * Builds a box or high-low chart from SAX start and end events and routes the chart's child
 * elements to shared line, text, fill and marker helpers. The tag field, "Box" unless setName
 * changes it, is both the element name that starts a chart and the value that picks the chart
 * kind. A start tag with that name requires name and chartData and brackets chart creation between
 * Prebuild and Postbuild on the looked-up chart data. It then registers the chart in the shared
 * GraphData and applies each optional attribute that is present. The child tags act on the Box
 * field, so they rely on that chart having been created first.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASBoxChart;
import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASGraph;
import com.ralnoro.graphics.util.ods.ISASUnit;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

public class XmlBoxElement extends XmlBaseElement
{
    // ref to graph data object
    private GraphData graphData = null;

    // name of this element
    private String tag = "Box";

    // box object associated with this element
    ISASBoxChart Box;

    // elements contained by this element
    XmlLineElement lineElem;
    XmlTextElement textElem;
    XmlFillElement fillElem;
    XmlMarkerElement markerElem;

    /**
     * The four helpers are built once and shared by every chart and every child element this
     * object handles.
     */
    XmlBoxElement(GraphData graphData)
    {
        super();

        this.graphData = graphData;

        lineElem = new XmlLineElement(graphData);
        textElem = new XmlTextElement(graphData);
        fillElem = new XmlFillElement(graphData);
        markerElem = new XmlMarkerElement(graphData);
    }

    public void start(String qName, Attributes attrs)
      throws IOException
    {
        // box element
        if (qName.equals(tag))
        {
            // define local data members
            String name;
            String chartDataName;
            String boundaryPercentile;
            String boxCapStyle;
            String boxChartType;
            String boxStyle;
            String boxWidth;
            String excludeData;
            String numberOfStandardDeviations;
            String usePooledVariances;
            String computeStandardErrorOfMean;
            String styleBy;
            String highLowType;

            // obtain name and verify it was specified
            name = attrs.getValue("name");
            // name and chartData are required; if either is missing, the parse fails with an
            // IOException before any chart exists.
            if(name == null)
                throw new IOException();

            // obtain chart data name and verify it was specified
            chartDataName = attrs.getValue("chartData");
            if(chartDataName == null)
                throw new IOException();

            // obtain graph object
            ISASGraph graph = this.graphData.getGraph();

            // Example: after setName("HighLow"), a HighLow start tag reaches this branch and the
            // tag test below passes "HighLow" to NewChart; with the default name it passes "Box".
            ISASChartData ChartData = graphData.getChartData(chartDataName);
            ChartData.Prebuild();

            // create box object; any other element name produces a high-low chart
            this.Box = (ISASBoxChart)graph.NewChart( tag.equals("Box") ? "Box" : "HighLow");

            Box.SetChartData(ChartData);

            ChartData.Postbuild();

            // set name for this object
            this.graphData.setChart(name, Box);

            // parse attributes
            boundaryPercentile       = attrs.getValue("boundaryPercentile");
            boxCapStyle              = attrs.getValue("boxCapStyle");
            boxChartType             = attrs.getValue("boxChartType");
            boxWidth                 = attrs.getValue("boxWidth");
            excludeData              = attrs.getValue("excludeData");
            numberOfStandardDeviations = attrs.getValue("numberOfStandardDeviations");
            usePooledVariances       = attrs.getValue("usePooledVariances");
            computeStandardErrorOfMean = attrs.getValue("computeStandardErrorOfMean");
            styleBy                  = attrs.getValue("styleBy");
            boxStyle                 = attrs.getValue("boxStyle");
            highLowType              = attrs.getValue("highLowType");


            // boundaryPercentile must parse as a double, or new Double throws
            // NumberFormatException.
            if(boundaryPercentile != null)
                Box.SetBoundaryPercentile(new Double(boundaryPercentile));
            if(boxCapStyle != null)
                Box.SetBoxCapStyle(boxCapStyle);
            if(boxChartType != null)
                Box.SetBoxChartType(boxChartType);
            if(boxWidth != null)
            {
                ISASUnit Unit = Box.GetBoxWidth();
                Unit.SetUnitType(XmlUnit.GetUnitType(boxWidth));
                Unit.SetValue(XmlUnit.GetValue(boxWidth));
            }
            // Boolean attributes are true only for the exact text "true"; any other present value
            // sets false.
            if(excludeData != null)
                Box.SetExcludeData(excludeData.equals("true"));
            // numberOfStandardDeviations must fit a short, so text such as "1.5" or "40000" makes
            // new Short throw NumberFormatException.
            if(numberOfStandardDeviations != null)
                Box.SetNumberOfStandardDeviations(new Short(numberOfStandardDeviations).shortValue());
            if(usePooledVariances != null)
                Box.SetPooledVariances(usePooledVariances.equals("true"));
            if(computeStandardErrorOfMean != null)
                Box.SetStandardErrorOfMean(computeStandardErrorOfMean.equals("true"));
            if(styleBy != null)
                Box.SetStyleBy(styleBy);

            if(boxStyle != null)
                Box.SetBoxStyle(boxStyle);
            if(highLowType != null)
                Box.SetHighLowType(highLowType);
        }
        else if (qName.equals("Fill"))
        {
            fillElem.start(Box.GetFill(), qName, attrs);
        }
        else if (qName.equals("JoinLine"))
        {
            lineElem.start(Box.GetJoinLine(), qName, attrs);
        }
        else if (qName.equals("Labels"))
        {
            // Labels both sets visibility, when textVisible is given, and hands the chart's label
            // object to the text helper so that the element's other attributes are applied as
            // well.
            String textVisible = attrs.getValue("textVisible");

            if (textVisible != null)
                Box.SetLabelsVisible(textVisible.equals("true"));

            textElem.start(Box.GetLabels(), qName, attrs);
        }
        else if (qName.equals("OutlierSymbol"))
        {
            // OutlierSymbol and Marker both pass the same object returned by GetMarker to the
            // marker helper; there is no separate target for outliers here.
            markerElem.start(Box.GetMarker(), qName, attrs);
        }
        else if (qName.equals("Outline"))
        {
            lineElem.start(Box.GetOutline(), qName, attrs);
        }
        else if (qName.equals("Marker"))
        {
            markerElem.start(Box.GetMarker(), qName, attrs);
        }
    }

    public void end(String qName, CharArrayWriter cdata)
      throws IOException
    {
        // Only non-empty Labels text is forwarded to the text helper; other element names are
        // ignored at end.
        if (cdata.size() > 0)
        {
            if (qName.equals("Labels"))
                textElem.end(qName, cdata);
        }
    }

    public String getName()
    {
        return tag;
    }

    /**
     * Changes both the element name that start matches and the chart kind it creates, as well as
     * what getName returns; it takes effect only for start events that come after the call.
     */
    public void setName(String name)
    {
        tag = name;
    }

}
