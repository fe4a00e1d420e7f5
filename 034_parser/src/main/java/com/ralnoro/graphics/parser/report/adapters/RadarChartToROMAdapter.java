package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.radarchart.RadarChartModel;
import com.ralnoro.graphics.parser.report.models.graph.Axes;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.ChartDataList;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Legends;
import com.ralnoro.graphics.parser.report.models.graph.Radar;

import java.util.List;

/**
 * RadarChartToROMAdapter is a class to adapt a RadarChart to a corresponding {@link Graph} ROM object.
 */
public class RadarChartToROMAdapter {

	/**
	 * Converting the RadarChartModel object to Graph object.
	 * @param radarChartModel The RadarChartModel object to be converted.
	 * @param name The name of the graph ROM object.
	 * @param chartDataList The chartDataList ROM object.
	 * @return The converted Graph object.
	 */
	protected static Graph toGraphElement(RadarChartModel radarChartModel, String name, ChartDataList chartDataList) {
		Graph graph = new Graph();
		graph.setName(name);
		ChartArea chartArea = graph.getChartAreaList().getChartArea();
		//Convert FrameLineStyle
		chartArea.setChartBorderLine(GraphToROMAdapter.toLineElement(radarChartModel.getFrameLineStyle(), false));
		new Axes();
		//Convert Legends
		Legends legends = new Legends();
		legends.getLegends().add(GraphToROMAdapter.toLegendElement(radarChartModel.getColorLegendModel()));
		graph.setLegends(legends);
		//Add the passed in ChartDataList to the Graph
		graph.setChartDataList(chartDataList);
		//Convert Radar
		List chartData = chartDataList.getChartDataElementList();
		// One Radar is produced for each ChartData, named RadarChart0, RadarChart1 and so on by
		// index.
		for (int i = 0; i < chartData.size(); i++) {
			ChartData cd = (ChartData) chartData.get(i);
			String cdName = cd.getName();
			chartArea.getChartList().getCharts().add(toRadarElement(radarChartModel, cdName, i));
		}
		return graph;
	}

	/**
	 * Helper method to convert a RadarChartModel to a Radar.
	 * @param radarChartModel The RadarChartModel object to be converted.
	 * @param chartDataName The Name of the {@link ChartData} ROM object.
	 * @param radarNum The unique name postfix for the radar.
	 * @return The converted Radar object.
	 */
	private static Radar toRadarElement(RadarChartModel radarChartModel, String chartDataName, int radarNum){
		Radar radar = new Radar();
		radar.setName("RadarChart" + radarNum);
		radar.setChartData(chartDataName);
	    // 10905 and 10904 are written as a Sector with a Chord or Arc sector type, and 10906 as
	    // Calendar. RadarChartAdapter reads these back to the same types. Every other type is
	    // written as a star type.
	    if(radarChartModel.getRadarType() == 10905) {
            radar.setSectorType("Chord");
            radar.setCircularGraphType("Sector");
	    } else if (radarChartModel.getRadarType() == 10904) {
            radar.setSectorType("Arc");
            radar.setCircularGraphType("Sector");
	    } else if (radarChartModel.getRadarType() == 10906) {
            radar.setCircularGraphType("Calendar");
	    } else {
	        radar.setStarType(RadarChartModel.RADAR_TYPE.toJSPAttribute(radarChartModel.getRadarType()));
	    }
        // The start angle is always written, including 0.0, which RadarChartAdapter reads back as
        // unset.
        radar.setStartAngle(radarChartModel.getStartAngle());
		return radar;
	}
}
