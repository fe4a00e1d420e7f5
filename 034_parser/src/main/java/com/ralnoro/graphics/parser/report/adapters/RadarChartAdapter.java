package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.radarchart.RadarChartModel;
import com.ralnoro.graphics.components.radarchart.RadarChartTableDataModel;
import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.graph.Axis;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Legend;
import com.ralnoro.graphics.parser.report.models.graph.Radar;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Builds RadarChart components from a report Graph, copying its radar, axis, legend and data role
 * settings onto the chart model.
 */
public class RadarChartAdapter extends RelationalGraphAdapter {

	/**
	 * Compute a new RadarChart.
	 *
	 * @param reportGraph The Graph to be used
	 * @return the new RadarChart
	 */
	public static RadarChart adapt(Graph reportGraph) {
		// The table model is derived from the graph itself, not chosen from a map of query models.
		TableModel model = createTableModelAdapter(reportGraph);
	    return adapt(reportGraph, model);
	}
	
	/**
	 * Compute a new RadarChart.
	 * 
	 * @param reportGraph
	 *            The Graph to be used
	 * @param queriesDataModels
	 *            The TableModels keyed by data name
	 * @return the new RadarChart
	 */
	public static RadarChart adapt(Graph reportGraph, HashMap queriesDataModels) {
		// Only the first ChartData picks the data source, so the list must not be empty, or get(0)
		// throws.
		List chartDataList = reportGraph.getChartDataList().getChartDataElementList();
		ChartData firstChartData = (ChartData)chartDataList.get(0);
		String dataName = firstChartData.getDataName();
		// Keys are matched with case-sensitive equals. A null data name or no matching key returns
		// null instead of a chart.
		if(dataName != null){			
			Iterator iter = queriesDataModels.keySet().iterator();
			while(iter.hasNext()){
				String name = (String)iter.next();
				if(dataName.equals(name))
					return RadarChartAdapter.adapt(reportGraph, (TableModel)queriesDataModels.get(name));
			}
		}
	    return null;
	}

	/**
	 * Compute a new RadarChart.
	 *
	 * @param reportGraph The Graph to be set.
	 * @param model the TableModel to use when setting the data
	 * @return the new RadarChart
	 */
	private static RadarChart adapt(Graph reportGraph, TableModel model) {
		// The size and generic graph settings are applied before the radar-specific model, and the
		// data model is attached last.
		RadarChart radarChart = new RadarChart();
		setComponentSize(reportGraph, radarChart);
		adapt(radarChart, reportGraph);
		setRadarChartModel(radarChart.getGraphModel(), reportGraph);
		RadarChartTableDataModel dataModel = new RadarChartTableDataModel(model);
		setDataModel(dataModel, radarChart.getGraphModel(), reportGraph);
		radarChart.setDataModel(dataModel);
		return radarChart;
	}

	/**
	 * Sets the RadarChart look and model settings to the provided RadarChartModel model.
	 *
	 * @param model The RadarChartModel to set
	 * @param reportGraph The Graph that contains the values used to set the model
	 */
	public static void setRadarChartModel(RadarChartModel model, Graph reportGraph) {
		// dpi stays 0.0 when style:dpiScale is absent. A value that does not parse as a number
		// makes the Double constructor throw NumberFormatException.
		double dpi = 0.0;
		if (reportGraph.getAttributeExtensions().containsKey("style:dpiScale")
				&& reportGraph.getAttributeExtensions().getProperty("style:dpiScale") != null) {
			dpi = new Double(reportGraph.getAttributeExtensions().getProperty("style:dpiScale")).doubleValue();
		}
		// Antialiased text is only ever turned off, and only for "false" in any case. Other values
		// keep the model's current setting.
		if (reportGraph.getAttributeExtensions().containsKey("style:antiAlias")
				&& reportGraph.getAttributeExtensions().getProperty("style:antiAlias") != null
				&& reportGraph.getAttributeExtensions().getProperty("style:antiAlias").equalsIgnoreCase("false")) {
				model.setAntialiasedText(false);
		}

		
        applyCommonGraphProperties(model, reportGraph);

		ChartArea chartArea = reportGraph.getChartAreaList().getChartArea();
		List chartData = chartArea.getChartList().getCharts();
		// Only the first chart is read, and only when it is a Radar.
		if (!chartData.isEmpty()) {
			ViewElement view = (ViewElement)chartData.get(0);
			if(view instanceof Radar)
				setRadarChartModel(model, ((Radar)view));
		}
		if (chartArea.getChartBorderLine() != null) {
			setLineStyle(model.getFrameLineStyle(), chartArea.getChartBorderLine());
		}
		if (chartArea.getAxes() != null) {
            AxisModel axisModel = null;
			List graphAxes = chartArea.getAxes().getAxes();
			Iterator axesIterator = graphAxes.iterator();
			while (axesIterator.hasNext()) {
				axisModel = null;
				Axis graphAxis = (Axis) axesIterator.next();
				// An axis with no role is treated as the response axis. Every matching axis writes
				// into the same axis model, so later axes win where they set the same property.
				if (graphAxis.getRole() == null || graphAxis.getRole().equalsIgnoreCase("Response")) {
					// only consider axes designated to be the response axis
					axisModel = model.getAxisModel();
				}
				if (axisModel != null) {
					setAxisModel(axisModel, graphAxis, dpi);
				}
			}
		}
		if (reportGraph.getLegends() != null) {
			List graphLegends = reportGraph.getLegends().getLegends();
			Iterator legendIterator = graphLegends.iterator();
			// Every legend is applied to the single color legend model, so later legends override
			// earlier ones.
			LegendModel legendModel = model.getColorLegendModel();
			while (legendIterator.hasNext()) {
				Legend graphLegend = (Legend) legendIterator.next();
				setLegendModel(legendModel, graphLegend, dpi);

			}
		}
	}

	/**
	 * Sets the TableDataModel to the RadarChartModel.
	 *
	 * @param radarChartDataModel The RadarChartTableDataModel to set
	 * @param radarChartModel The RadarChartModel to use to set the data
	 * @param reportGraph The Graph that contains the values used to set the model
	 */
	public static void setDataModel(RadarChartTableDataModel radarChartDataModel, RadarChartModel radarChartModel, Graph reportGraph) {
		setDataModel(radarChartDataModel, radarChartModel, reportGraph, null);
	}
	
	/**
	 * Sets the TableDataModel to the RadarChartModel.
	 *
	 * @param radarChartDataModel The RadarChartTableDataModel to set
	 * @param radarChartModel The RadarChartModel to use to set the data
	 * @param reportGraph The Graph that contains the values used to set the model
	 * @param chartDataElementList The ChartData elements to use, or null to use those of the Graph
	 */
	public static void setDataModel(RadarChartTableDataModel radarChartDataModel, RadarChartModel radarChartModel, Graph reportGraph,
			List chartDataElementList) {
		TableModel model = null;
		Role frequencyRole = null;
		Role targetRole = null;
		Role highRole = null;
		Role lowRole = null;
		if (chartDataElementList == null) 
			chartDataElementList = reportGraph.getChartDataList().getChartDataElementList();
		
		// Sorting follows the first ChartData. The list must be non-empty.
		ChartData chartData = (ChartData)chartDataElementList.get(0);
		setSortStrategy(radarChartDataModel, chartData);

		// A table model already on the data model takes precedence. Otherwise the first IQData
		// whose name matches is queried. If none matches or the metadata lookup fails, model stays
		// null.
		if (radarChartDataModel.getModel() != null) {
			model = radarChartDataModel.getModel();
		} else {
			try {
				List iqDataList = reportGraph.getSASReport().getData().getIQDataList();
				for (int i = 0; i < iqDataList.size(); i++) {
					IQData iqData = (IQData)iqDataList.get(i);
					if (iqData.getName().equals(chartData.getDataName())) {
						model = new BusinessQueryToTableModelAdapter(iqData.getBusinessQuery(0));
						break;
					}
				}
			} catch(MetadataException error) {
				error.printStackTrace();
			}
		}
		List roles = reportGraph.getRoles();
		// Result order is frequency, high, low, target, as assigned below.
		Role[] specialRoles = GraphAdapter.findSpecialRoles(roles);
        frequencyRole = specialRoles[0];
        highRole = specialRoles[1];
        lowRole = specialRoles[2];
        targetRole = specialRoles[3];

		Iterator rolesIter = roles.iterator();
		while(rolesIter.hasNext()) {
			Role role = (Role)rolesIter.next();
			// Role types are compared ignoring case, and unknown types are skipped. "downchart"
			// counts as a row and "acrosschart" as a column.
			if (role.getRoleType().equalsIgnoreCase("category")) {
				radarChartDataModel.setCategoryVariable(newClassificationVariable(role, model));
			} else if (role.getRoleType().equalsIgnoreCase("response")) {
 				radarChartDataModel.setResponseVariable(newAnalysisVariable(
 						radarChartDataModel.getResponseVariable(), 
 						role,
 						targetRole, 
 						frequencyRole,
 						highRole,
 						lowRole,
 						model));
			} else if (role.getRoleType().equalsIgnoreCase("group")) {
				radarChartDataModel.setSubgroupVariable(newClassificationVariable(role, model));
			} else if (role.getRoleType().equalsIgnoreCase("subgroup")) {
				radarChartDataModel.setSubgroupVariable(newClassificationVariable(role, model));
			} else if (role.getRoleType().equalsIgnoreCase("row")
				|| role.getRoleType().equalsIgnoreCase("downchart")) {
				radarChartDataModel.setRowVariable(newClassificationVariable(radarChartDataModel.getRowVariable(), role, model));
			} else if (role.getRoleType().equalsIgnoreCase("column")
				|| role.getRoleType().equalsIgnoreCase("acrosschart")) {
				radarChartDataModel.setColumnVariable(newClassificationVariable(radarChartDataModel.getColumnVariable(), role, model));
			} else if (role.getRoleType().equalsIgnoreCase("tip")) {
				radarChartDataModel.setDataTipVariable(newVariable(radarChartDataModel.getDataTipVariable(), role, model));
			} else if (role.getRoleType().equalsIgnoreCase("auxiliary")) {
				radarChartDataModel.setAuxiliaryVariable(newVariable(radarChartDataModel.getAuxiliaryVariable(), role, model));
			}
		}
		// When no response role produced a response variable, the frequency role becomes the
		// response, with no target or frequency role attached.
		if (frequencyRole != null && radarChartDataModel.getResponseVariable() == null) {
				radarChartDataModel.setResponseVariable(
						newAnalysisVariable(
								radarChartDataModel.getResponseVariable(), 
								frequencyRole, 
								null,
								null,
								highRole,
								lowRole,
								model));
		}
	}

	/**
	 * Sets the model to the values found in the Radar object.
	 *
	 * @param model The RadarChartModel to set
	 * @param radar The Radar to use to set the model
	 */
	public static void setRadarChartModel(RadarChartModel model, Radar radar) {
		// Star types are matched ignoring case. Unknown names leave the radar type unchanged.
		if (radar.getStarType() != null) {
			if (radar.getStarType().equalsIgnoreCase("Radial")) {
				model.setRadarType(GraphConstants.RADAR_TYPE_RADIAL);
			} else if (radar.getStarType().equalsIgnoreCase("Corona")) {
				model.setRadarType(10907);
			} else if (radar.getStarType().equalsIgnoreCase("Spoke")) {
				model.setRadarType(GraphConstants.RADAR_TYPE_SPOKE);
			} else if (radar.getStarType().equalsIgnoreCase("Polygon")) {
				model.setRadarType(GraphConstants.RADAR_TYPE_POLYGON);
			}else if (radar.getStarType().equalsIgnoreCase("Wedge")) {
				model.setRadarType(GraphConstants.RADAR_TYPE_WEDGE);
			}
		}
		if (radar.getCircularGraphType() != null) {
			if (radar.getCircularGraphType().equalsIgnoreCase("Windrose")) {
				// These presets are applied before the radar type below, so that type is set last.
				model.applyWindroseSettings();
			}
			if (radar.getCircularGraphType().equalsIgnoreCase("Sector")) {
				model.applyFlorenceSettings();
			}

			String sectorType = radar.getSectorType();

			// Calendar has its own type. Any circular type other than Radar chooses 10905 for
			// "Chord" and 10904 for other sector types. A null sector type leaves the type
			// unchanged.
			if (radar.getCircularGraphType().equalsIgnoreCase("Calendar")) {
				model.setRadarType(10906);
			} else if (!"Radar".equalsIgnoreCase(radar.getCircularGraphType())) {
				if(sectorType != null) {
					if (sectorType.equalsIgnoreCase("Chord")) {
						model.setRadarType(10905);
					} else {
						model.setRadarType(10904);
					}
				}
			}
	    }
		// A start angle of exactly 0.0 is treated as unset, so the model keeps its own angle.
		if (radar.getStartAngle() != 0.0) {
			model.setStartAngle(radar.getStartAngle());
		}
	}

}
