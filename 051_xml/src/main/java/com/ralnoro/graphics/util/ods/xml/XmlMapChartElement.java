/*
 * Turns a Map element into a map chart: it looks up the named chart data, creates the chart
 * between Prebuild and Postbuild, registers it by name and applies the optional attributes. The
 * chart is remembered so that later Outline, EmptyOutline and BarOutline tags can style its
 * outline lines through one shared line handler. Those tags are ignored when they arrive before
 * any Map.
 */
package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASGraph;
import com.ralnoro.graphics.util.ods.ISASMapChart;
import com.ralnoro.graphics.util.ods.ISASUnit;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

/**
 * Handles a Map element of the map applet: it creates the map chart from the named chart data
 * (whose Spatial role holds the regions and whose Choro, Block, Prism, Label and URL roles hold
 * the responses) and sets its attributes. Its Outline, EmptyOutline and BarOutline children
 * style the chart the Map element created, so they must come after it.
 */
public class XmlMapChartElement extends XmlBaseElement
{
    // ref to graph data object
    private GraphData graphData = null;

    // name of this element
    private String tag = "Map";

    // map chart associated with this element
    ISASMapChart Map;

    // elements contained by this element
    XmlLineElement lineElem;

    XmlMapChartElement(GraphData graphData)
    {
        super();

        this.graphData = graphData;

        lineElem = new XmlLineElement(graphData);
    }

    public void start(String qName, Attributes attrs)
      throws IOException
    {
        if (qName.equals(tag))
        {
            // obtain name and chart data name and verify they were specified
            String name = attrs.getValue("name");
            // Both name and chartData are required, and either one missing throws IOException
            // before anything is created.
            if (name == null)
                throw new IOException();

            String chartDataName = attrs.getValue("chartData");
            if (chartDataName == null)
                throw new IOException();

            ISASGraph graph = this.graphData.getGraph();

            // The named chart data must already be registered by an earlier ChartData element.
            ISASChartData ChartData = graphData.getChartData(chartDataName);
            // Prebuild runs before the chart is created and given the data, and Postbuild only
            // after, so the two calls bracket the hand-over.
            ChartData.Prebuild();

            // create map object
            this.Map = (ISASMapChart)graph.NewChart("Map");
            Map.SetChartData(ChartData);

            ChartData.Postbuild();

            // set name for this object
            this.graphData.setChart(name, Map);

            // parse attributes
            String mapType = attrs.getValue("mapType");
            String spatial = attrs.getValue("spatial");
            String ids = attrs.getValue("ids");
            String allFeaturesVisible = attrs.getValue("allFeaturesVisible");
            String barWidth = attrs.getValue("barWidth");

            if (mapType != null)
                Map.SetMapType(mapType);
            if (spatial != null)
                Map.SetSpatial(spatial);
            if (ids != null)
                Map.SetIds(ids);
            // Only the exact string true turns allFeaturesVisible on.
            if (allFeaturesVisible != null)
                Map.SetAllFeaturesVisible(allFeaturesVisible.equals("true"));
            if (barWidth != null)
            {
                // XmlUnit splits barWidth into a unit type and a value, both set on the chart's
                // bar-width unit.
                ISASUnit Unit = Map.GetBarWidth();
                Unit.SetUnitType(XmlUnit.GetUnitType(barWidth));
                Unit.SetValue(XmlUnit.GetValue(barWidth));
            }
        }
        else if (Map == null)
        {
            return;
        }
        else if (qName.equals("Outline"))
        {
            // The single line handler is pointed at each child's line before that child's
            // attributes are applied.
            lineElem.start(Map.GetOutline(), qName, attrs);
        }
        else if (qName.equals("EmptyOutline"))
        {
            lineElem.start(Map.GetEmptyOutline(), qName, attrs);
        }
        else if (qName.equals("BarOutline"))
        {
            lineElem.start(Map.GetBarOutline(), qName, attrs);
        }
    }

    /**
     * Neither Map nor its children carry text content.
     */
    public void end(String qName, CharArrayWriter cdata)
      throws IOException
    {
    }

    public String getName()
    {
        return tag;
    }
}
