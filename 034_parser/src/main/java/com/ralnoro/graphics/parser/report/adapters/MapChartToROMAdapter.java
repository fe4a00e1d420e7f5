package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.mapchart.MapChartModel;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.ChartDataList;
import com.ralnoro.graphics.parser.report.models.graph.Fill;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Legends;
import com.ralnoro.graphics.parser.report.models.graph.Line;
import com.ralnoro.graphics.parser.report.models.graph.Map;

import java.util.List;

/**
 * Converts a MapChartModel into a Report Object Model Graph.
 */
class MapChartToROMAdapter
{
    /**
     * Creates a Graph ROM that corresponds to the input MapChartModel.
     *
     * <pre>
     * &lt;Graph name="Base" drawPriority="None" xPixels="373" yPixels="575"&gt;
     *  &lt;Legend legendPosition="South" legendLocation="Outside" legendVisible="false" type="Color"/&gt;
     *  &lt;Legend legendPosition="East" legendLocation="Outside" legendVisible="false" type="Shape"/&gt;
     *  &lt;ChartDataList&gt;
     *  &lt;/ChartDataList&gt;
     *  &lt;ChartAreaList&gt;
     *      &lt;ChartArea xPixels="310" yPixels="438" xLocation="32" yLocation="7"&gt;
     *          &lt;ChartBorderLine lineColor="#000000" lineVisible="False" linePattern="Solid" lineThickness="1" /&gt;
     *          &lt;Axes&gt;
     *          &lt;/Axes&gt;
     *          &lt;Heading/&gt;
     *          &lt;ChartList&gt;
     *          &lt;/ChartList&gt;
     *          &lt;Footnote/&gt;
     *      &lt;/ChartArea&gt;
     *  &lt;/ChartAreaList&gt;
     * &lt;/Graph&gt;
     * </pre>
     *
     * @param model the model to be converted.
     * @param name the name to be assigned to the returned graph element.
     * @param chartDataList the chart data list to be assigned to the graph; its first chart data is used for the map.
     * @return the Graph representing the given model.
     */
    protected static Graph toGraphElement(MapChartModel model, String name, ChartDataList chartDataList)
    {
        // Note: this does not attempt to convert every aspect of the MapChartModel into the ROM.
    	// It assumes that many of the properties are defaults in the model and merely sets the properties that can
    	// be easily set using methods in the ROM.

        // Instantiate the graph and set its name
        Graph reportGraph = new Graph();
        reportGraph.setName(name);

        // Set the only chart area produced from MapChartModel
        ChartArea chartArea = reportGraph.getChartAreaList().getChartArea();
        // The model's frame line style becomes the chart area's border line. The cast assumes a
        // LineStyle.
        chartArea.setChartBorderLine(GraphToROMAdapter.toLineElement(model.getFrameLineStyle(), false));

        // can be done because there is only one legend
	        Legends legends = new Legends();
        	// The map model has one legend model, so one legend is written and no type is given.
        	legends.getLegends().add(GraphToROMAdapter.toLegendElement(model.getLegendModel()));
	        
	        reportGraph.setLegends(legends);
   
        // Set chart data list to the given chart data list
        reportGraph.setChartDataList(chartDataList);

        // generate a map from the first chart data
        List list = chartDataList.getChartDataElementList();
        // Only the first chart data produces a map. An empty list gives a graph with no chart in
        // its chart list.
        if ( list.size() > 0)
        {
          ChartData chartData = (ChartData) list.get(0);
          String dataName =  chartData.getName();
          chartArea.getChartList().getCharts().add(toMapElement(model, dataName));
        }
        return reportGraph;
    }

    /**
     * Creates a Map ROM that corresponds to the input MapChartModel.
     * 
     * <pre>
     * &lt;Map name="MapChart" drawPriority="0" chartData="test"&gt;
     *    &lt;Outline lineColor="#51B2F6" lineVisible="true" lineThickness="1" linePattern="Solid" /&gt;
     *    &lt;Fill gradientColor2="#000000" gradientCycle="1" fillColor="#000000" fillPattern="Solid" fillType="Color" gradientType="None" /&gt;
     * &lt;/Map&gt;
     * </pre>
     *
     * @param model the model to be converted.
     * @param dataTableName the name of the chart data to be assigned to the plot element
     * @return the Map representing the given MapChartModel.
     */
    private static Map toMapElement(MapChartModel model, String dataTableName)
    {
        // Create a generic Map object and assign the name and chartData
        Map map = new Map();
        // The name is fixed, so each graph holds at most one map, always named "MapChart".
        map.setName("MapChart");
        map.setChartData(dataTableName);
        
        String statistic = null;
        String position = null;

        // Set up Outline
        map.setOutline(GraphToROMAdapter.toLineElement(model.getDataElementStyles().getOutlineLineStyle(), true));

        // Set up Fill
        map.setFill(GraphToROMAdapter.toFillElement(model.getDataElementStyles().getFillStyles()[0]));
        
        if( model.getEmptyOutlineLineStyle() != null){
        
        	Line line = new Line();
        	// Masking with 0xffffff drops the alpha byte, and the hex digits are padded to six.
        	// Opaque red 0xFFFF0000 becomes "#ff0000", and 0xFF0000FF becomes "#0000ff".
        	line.setLineColor(String.format("#%06x", model.getEmptyOutlineLineStyle().getColor().getRGB()& 0xffffff));
        	map.setEmptyOutline(line);           		
        }

        if(model.getEmptyFillStyle() != null){
        	Fill fill = new Fill();
        	fill.setFillColor(String.format("#%06x", model.getEmptyFillStyle().getSolidFillColor().getRGB()& 0xffffff));
        	map.setNoDataFill(fill);           		
        }
        
        return map;
    }

}
