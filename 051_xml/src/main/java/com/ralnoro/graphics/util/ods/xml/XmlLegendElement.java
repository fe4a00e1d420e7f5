/*
 * Applies a Legend element's attributes to the legend of an already registered chart, then routes
 * later child tags to shared fill and text helpers that style parts of that same legend. The
 * current legend is kept between calls, so every child goes to the legend found by the most recent
 * Legend start. textStarted records whether a text child actually got a target, and end passes
 * content on only in that case.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASChart;
import com.ralnoro.graphics.util.ods.ISASLegend;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

/**
 * Handles a Legend element and its Background, Label, Labels and Title children. The chart
 * attribute names a chart made by an earlier chart element (Bar, Pie, Plot...); the children
 * style that chart's legend.
 */
public class XmlLegendElement extends XmlBaseElement
{
    // ref to graph data object
    private GraphData graphData = null;

    // name of this element
    private String tag = "Legend";

    // legend object associated with this element
    ISASLegend Legend;

    // true while the text helper holds the text of the current Label, Labels or Title
    private boolean textStarted = false;

    // elements contained by this element
    XmlTextElement textElem;
    XmlFillElement fillElem;

    /**
     * Both helpers share graphData and are reused for every child, with each child's start handing
     * them its target object.
     */
    XmlLegendElement(GraphData graphData)
    {
        super();

        this.graphData = graphData;

        textElem = new XmlTextElement(graphData);
        fillElem = new XmlFillElement(graphData);
    }

    public void start(String qName, Attributes attrs)
      throws IOException
    {
        if (qName.equals(tag))
        {
            // obtain chart name and verify it was specified
            String chartName = attrs.getValue("chart");
            // A Legend without a chart attribute throws, since it gives no way to find the legend.
            if (chartName == null)
                throw new IOException();

            // Reset on each Legend so that a text child of an earlier legend cannot pass its
            // content into this one.
            textStarted = false;
            ISASChart chart = graphData.getChart(chartName);
            // A name that no earlier chart element registered gives null here rather than an
            // error.
            Legend = (chart == null) ? null : chart.GetLegend();
            // For an unknown chart or a chart without a legend, the attributes and the children
            // up to the next Legend element are skipped.
            if (Legend == null)
                return;

            // Every attribute is optional, and absent ones leave the legend's current setting.
            String across = attrs.getValue("across");
            String border = attrs.getValue("border");
            String borderColor = attrs.getValue("borderColor");
            String borderShadowColor = attrs.getValue("borderShadowColor");
            String down = attrs.getValue("down");
            String outside = attrs.getValue("outside");
            String position = attrs.getValue("position");
            String titlePosition = attrs.getValue("titlePosition");
            String visible = attrs.getValue("isVisible");

            // across and down must parse as shorts, or NumberFormatException ends the parse.
            if (across != null)
                Legend.SetAcross(new Short(across).shortValue());
            if (border != null)
                Legend.SetBorder(border);
            if (borderColor != null)
                Legend.SetBorderColor(borderColor);
            if (borderShadowColor != null)
                Legend.SetBorderShadowColor(borderShadowColor);
            if (down != null)
                Legend.SetDown(new Short(down).shortValue());
            // Boolean attributes become true only for the exact lowercase text "true".
            if (outside != null)
                Legend.SetOutside(outside.equals("true"));
            if (position != null)
                Legend.SetPosition(position);
            if (titlePosition != null)
                Legend.SetTitlePosition(titlePosition);
            if (visible != null)
                Legend.SetVisible(visible.equals("true"));
        }
        else if (Legend == null)
        {
            return;
        }
        else if (qName.equals("Background"))
        {
            // Background styles the legend's background through the fill helper, which receives
            // the same tag and attributes.
            fillElem.start(Legend.GetBackground(), qName, attrs);
        }
        else if (qName.equals("Label"))
        {
            // index selects the legend entry whose label gets styled; it must parse as a short.
            String index = attrs.getValue("index");
            // A Label without an index is not styled, and end drops its content.
            textStarted = (index != null);
            if (index != null)
                textElem.start(Legend.GetLegendEntryLabel(new Short(index).shortValue()), qName, attrs);
        }
        else if (qName.equals("Labels"))
        {
            textStarted = true;
            textElem.start(Legend.GetLabels(), qName, attrs);
        }
        else if (qName.equals("Title"))
        {
            textStarted = true;
            textElem.start(Legend.GetTitle(), qName, attrs);
        }
    }

    public void end(String qName, CharArrayWriter cdata)
      throws IOException
    {
        // Only non-empty character data of a styled Label, Labels or Title becomes its text.
        if (Legend != null && textStarted && cdata.size() > 0 &&
            (qName.equals("Label") || qName.equals("Labels") || qName.equals("Title")))
        {
            // The text helper receives the content after the start that pointed it at this tag's
            // object.
            textElem.end(qName, cdata);
        }
    }

    public String getName()
    {
        return tag;
    }
}
