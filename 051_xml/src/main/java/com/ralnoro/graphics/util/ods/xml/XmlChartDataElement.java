package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASData;
import com.ralnoro.graphics.util.ods.ISASGraph;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

/**
 * Registers a chart data object under its name, so chart elements can find it through their
 * chartData attribute.
 */
public class XmlChartDataElement extends XmlBaseElement
{
    // ref to graph data object
    private GraphData graphData = null;

    // name of this element
    private String tag = "ChartData";

    // helper members
    ISASChartData ChartData;
    int variableIndex = 0;

    XmlChartDataElement(GraphData graphData)
    {
        super();

        this.graphData = graphData;
    }

    public void start(String qName, Attributes attrs)
      throws IOException
    {
        // not a chart data element - return w/o processing
        if(!qName.equals(tag))
            return;

        // define local data members
        String name;
        String dataName;

        // obtain name and verify it was specified
        name = attrs.getValue("name");
        if(name == null)
            throw new IOException();

        // obtain data name and verify it was specified
        dataName = attrs.getValue("data");
        if(dataName == null)
            throw new IOException();

        // obtain graph object
        ISASGraph graph = this.graphData.getGraph();

        // obtain data object
        ISASData Data = this.graphData.getData(dataName);

        // If no data is registered under the data name, nothing is created or registered, and
        // ChartData keeps the object from the previous element.
        if (Data != null)
        {
          // create chart data object
          this.ChartData = graph.NewChartData();
          ChartData.SetDataObject(Data);

          // set name for this object
          this.graphData.setChartData(name, ChartData);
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
