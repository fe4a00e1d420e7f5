package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.data.ISASChartData;
import com.ralnoro.graphics.util.ods.graph.ISASContourChart;
import com.ralnoro.graphics.util.ods.graph.ISASGraph;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

/**
 * Handles a Contour element and its Levels, Level and Outline children. The children act on the
 * chart the Contour element created, so they must come after it.
 */
public class XmlContourElement extends XmlBaseElement
{
    // ref to graph data object
    private Data graphData = null;

    // name of this element
    private String tag = "Contour";

    // contour object associated with this element
    ISASContourChart Contour;

    XmlContourElement(Data graphData)
    {
        super();

        this.graphData = graphData;
    }

    public void start(String qName, Attributes attrs)
      throws IOException
    {
        // contour element
        if (qName.equals(tag))
        {
            // define local data members
            String name;
            String chartDataName;
            String contourStyle;
            String numberOfLevels;

            // obtain name and verify it was specified
            name = attrs.getValue("name");
            if(name == null)
                throw new IOException();

            // obtain chart data name and verify it was specified
            chartDataName = attrs.getValue("chartData");
            if(chartDataName == null)
                throw new IOException();

            // obtain graph object
            ISASGraph graph = this.graphData.getGraph();

            // obtain chart data object
            ISASChartData ChartData = graphData.getChartData(chartDataName);
            // The named chart data must already be registered. Prebuild, SetChartData and
            // Postbuild must keep this order.
            ChartData.Prebuild();

            // create contour object
            this.Contour = (ISASContourChart)graph.NewChart("Contour");
            Contour.SetChartData(ChartData);

            ChartData.Postbuild();

            // set name for this object
            this.graphData.setChart(name, Contour);

            graph.Set2DView (graph.Get2DView());

            // parse attributes
            contourStyle     = attrs.getValue("contourStyle");
            numberOfLevels   = attrs.getValue("numberOfLevels");

            if(contourStyle != null)
                Contour.SetContourStyle(contourStyle);
            // Parsed as a short, so "12" works but "12.5" throws NumberFormatException.
            if (numberOfLevels != null)
                Contour.SetNumberOfLevels(new Short(numberOfLevels).shortValue());
        }
        else if (qName.equals("Levels"))
        {
            // Clears the contour values, so the Level children that follow define the complete
            // list in document order.
            Contour.RemoveAllContourValues();
        }
        else if (qName.equals("Outline"))
        {
            // Only lineColor is read from Outline; other line attributes are ignored.
            String lineColor = attrs.getValue("lineColor");
            if (lineColor != null)
                Contour.GetOutline().SetColor(lineColor);
        }
    }

    public void end(String qName, CharArrayWriter cdata)
      throws IOException
    {
        if (qName.equals("Level"))
        {
          // The Level text must parse as a double; empty or non-numeric text throws
          // NumberFormatException.
          Contour.AppendContourValue (new Double (cdata.toString()));
        }

    }

    public String getName()
    {
        return tag;
    }
}
