/*
 * Builds a pie chart from a Pie element, then styles it from the child tags routed here while that
 * element is open. start on the Pie tag binds the named chart data to a new chart between Prebuild
 * and Postbuild, registers the chart in GraphData under its name and copies the optional
 * attributes. start on a child passes the matching part of the chart to a line, fill or text
 * helper. end handles what needs text content: slice values and label text.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASGraph;
import com.ralnoro.graphics.util.ods.ISASPieChart;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

/**
 * Handles a Pie element and its style children. The Pie element creates the chart on the named
 * chart data (type Pie, Pie2D or Pie3D; Pie when absent); the children Fill, Outline, Labels,
 * GroupLabels, DonutLabel, ExplodeSlice and InvisibleSlice act on it, so they must come after it.
 */
public class XmlPieElement extends XmlBaseElement
{
    // ref to graph data object
    private GraphData graphData = null;

    // name of this element
    private String tag = "Pie";

    // pie object associated with this element
    ISASPieChart Pie;

    // elements contained by this element
    XmlLineElement lineElem;
    XmlTextElement textElem;
    XmlFillElement fillElem;

    /**
     * One helper of each kind is created here and reused for every matching child tag of every Pie
     * element.
     */
    XmlPieElement(GraphData graphData)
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
        // A later Pie element replaces the Pie field, so the children after it style the new
        // chart.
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
            String type = attrs.getValue("type");

            ISASGraph graph = this.graphData.getGraph();

            // The named chart data must already be registered by an earlier ChartData element.
            ISASChartData ChartData = graphData.getChartData(chartDataName);
            if (ChartData == null)
                throw new IOException("No chart data " + chartDataName);
            // Prebuild runs before the chart is created, and Postbuild runs only after
            // SetChartData has bound the chart data to the new chart.
            ChartData.Prebuild();

            // create pie object
            this.Pie = (ISASPieChart) graph.NewChart(type != null ? type : "Pie");
            Pie.SetChartData(ChartData);

            ChartData.Postbuild();

            // set name for this object
            this.graphData.setChart(name, Pie);

            String across = attrs.getValue("across");
            String down = attrs.getValue("down");
            String direction = attrs.getValue("direction");
            String donutLabel = attrs.getValue("donutLabel");
            String groupHeading = attrs.getValue("groupHeading");
            String holeSize = attrs.getValue("holeSize");
            String japaneseStyle = attrs.getValue("japaneseStyle");
            String labelPosition = attrs.getValue("labelPosition");
            String labelStatistic = attrs.getValue("labelStatistic");
            String matchColor = attrs.getValue("matchColor");
            String percentLabelPosition = attrs.getValue("percentLabelPosition");
            String sliceLabelPosition = attrs.getValue("sliceLabelPosition");
            String startAngle = attrs.getValue("startAngle");
            String pieSize = attrs.getValue("pieSize");
            String styleBy = attrs.getValue("styleBy");
            String detailThreshold = attrs.getValue("detailThreshold");
            String detailRadius = attrs.getValue("detailRadius");
            String detailSliceLabel = attrs.getValue("detailSliceLabel");
            String detailValueLabel = attrs.getValue("detailValueLabel");
            String detailPercentLabel = attrs.getValue("detailPercentLabel");

            // Numbers that do not parse end the parse with NumberFormatException. Boolean
            // attributes become true only for the exact lowercase text "true".
            if (across != null)
                Pie.SetAcross(new Short(across).shortValue());
            if (down != null)
                Pie.SetDown(new Short(down).shortValue());
            if (direction != null)
                Pie.SetDirection(direction);
            if (donutLabel != null)
                Pie.SetDonutLabel(donutLabel);
            if (groupHeading != null)
                Pie.SetGroupHeading(groupHeading.equals("true"));
            // Double parsing trims surrounding spaces and accepts forms such as "0.5" or "5e-1",
            // both giving 0.5. Short parsing of across and down takes only whole numbers from
            // -32768 to 32767, so "2.0" throws.
            if (holeSize != null)
                Pie.SetHoleSize(new Double(holeSize).doubleValue());
            if (japaneseStyle != null)
                Pie.SetJapaneseStyle(japaneseStyle.equals("true"));
            if (labelPosition != null)
                Pie.SetLabelPosition(labelPosition);
            if (labelStatistic != null)
                Pie.SetLabelStatistic(labelStatistic);
            if (matchColor != null)
                Pie.SetMatchColor(matchColor.equals("true"));
            if (percentLabelPosition != null)
                Pie.SetPercentLabelPosition(percentLabelPosition);
            if (sliceLabelPosition != null)
                Pie.SetSliceLabelPosition(sliceLabelPosition);
            if (startAngle != null)
                Pie.SetStartAngle(new Double(startAngle).doubleValue());
            if (pieSize != null)
                Pie.SetPieSize(new Double(pieSize).doubleValue());
            if (styleBy != null)
                Pie.SetStyleBy(styleBy);
            if (detailThreshold != null)
                Pie.SetDetailThreshold(new Double(detailThreshold).doubleValue());
            if (detailRadius != null)
                Pie.SetDetailRadius(new Double(detailRadius).doubleValue());
            if (detailSliceLabel != null)
                Pie.SetDetailSliceLabel(detailSliceLabel);
            if (detailValueLabel != null)
                Pie.SetDetailValueLabel(detailValueLabel);
            if (detailPercentLabel != null)
                Pie.SetDetailPercentLabel(detailPercentLabel);
        }
        else if (Pie == null)
        {
            // Child tags that arrive before any Pie element has created a chart are skipped.
            return;
        }
        else if (qName.equals("Fill"))
        {
            // Fill and Outline need no end step, and end ignores them.
            fillElem.start(Pie.GetFill(), qName, attrs);
        }
        else if (qName.equals("Outline"))
        {
            lineElem.start(Pie.GetOutline(), qName, attrs);
        }
        else if (qName.equals("Labels"))
        {
            // textVisible sets the chart's labels-visible flag, then all the attributes go to the
            // text helper along with the labels object.
            String textVisible = attrs.getValue("textVisible");
            if (textVisible != null)
                Pie.SetLabelsVisible(textVisible.equals("true"));

            textElem.start(Pie.GetLabels(), qName, attrs);
        }
        else if (qName.equals("GroupLabels"))
        {
            textElem.start(Pie.GetGroupLabels(), qName, attrs);
        }
        else if (qName.equals("DonutLabel"))
        {
            textElem.start(Pie.GetDonutLabel(), qName, attrs);
        }
        else if (qName.equals("ExplodeSlice") || qName.equals("InvisibleSlice"))
        {
            // start only records whether the value is numeric, because the value itself is the
            // element's text and is available only at end. A slice tag without type="Numeric"
            // resets the flag to false, so the flag always matches the last slice tag read.
            String type = attrs.getValue("type");
            numericSlice = (type != null && type.equals("Numeric"));
        }
    }

    public void end(String qName, CharArrayWriter cdata)
      throws IOException
    {
        // end is called for the Pie tag and for every child. Nothing happens until a chart exists.
        if (Pie == null)
            return;

        // The content of ExplodeSlice and InvisibleSlice is the category value of the slice;
        // type="Numeric" passes it as a number.
        if (qName.equals("ExplodeSlice") || qName.equals("InvisibleSlice"))
        {
            // <ExplodeSlice type="Numeric"> 12 </ExplodeSlice> trims to "12" and appends the
            // Double 12.0. Without the type it appends the String "12". A blank value appends
            // nothing.
            String value = cdata.toString().trim();
            if (value.length() == 0)
                return;
            Object slice = value;
            if (numericSlice)
                slice = new Double(value);
            if (qName.equals("ExplodeSlice"))
                Pie.AppendExplodeSlice(slice);
            else
                Pie.AppendInvisibleSlice(slice);
        }
        // Only non-empty character data of the text children becomes their text.
        else if (cdata.size() > 0 &&
                 (qName.equals("Labels") || qName.equals("GroupLabels") || qName.equals("DonutLabel")))
        {
            // cdata is not trimmed, so text made only of spaces or line breaks still counts as
            // non-empty in the test above.
            textElem.end(qName, cdata);
        }
    }

    public String getName()
    {
        return tag;
    }

    /** True when the slice being read has type="Numeric". */
    private boolean numericSlice = false;
}
