/*
 * Applies ChartArea settings to the shared graph. A ChartArea start tag sets the orientation when
 * one is given and always turns the chart border on. A ChartBorderLine child styles the border
 * line through a line helper.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASGraph;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

public class XmlChartAreaElement extends XmlBaseElement
{
    // ref to graph data object
    private GraphData graphData = null;

    // name of this element
    private String tag = "ChartArea";

    // helper elements
    XmlLineElement lineElem;

    XmlChartAreaElement(GraphData graphData)
    {
        super();

        this.graphData = graphData;
        
        lineElem   = new XmlLineElement(graphData);
    }

    public void start(String qName, Attributes attrs)
      throws IOException
    {

        ISASGraph graph = graphData.getGraph();
        
        if (qName.equals(tag))
        {
            String orientation = attrs.getValue("orientation");
            if (orientation != null)
                graph.SetOrientation(orientation);
            // The border is enabled whenever a ChartArea tag is seen, even if no ChartBorderLine
            // child follows.
            graph.SetChartBorder(true);

        }
        else if (qName.equals("ChartBorderLine"))
        {
            lineElem.start(graph.GetChartBorderLine(), qName, attrs);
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
