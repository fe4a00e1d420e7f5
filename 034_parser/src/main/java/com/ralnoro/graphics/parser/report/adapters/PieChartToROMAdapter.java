package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.piechart.PieChartModel;
import com.ralnoro.graphics.parser.report.models.graph.Axes;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.ChartDataList;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Legends;
import com.ralnoro.graphics.parser.report.models.graph.Pie;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.graphics.parser.report.models.graph.Text;
import com.ralnoro.graphics.parser.report.models.graph.Value;
import com.ralnoro.graphics.parser.report.models.graph.Values;

import java.util.List;

/**
 * PieChartToROMAdapter is a class to adapt a PieChart to a corresponding {@link Graph} ROM object.
 */
class PieChartToROMAdapter {

	/**
	 * Converting the PieChartModel object to Graph object.
	 * @param pieChartModel The PieChartModel object to be converted.
	 * @param name The name of the graph ROM object.
	 * @param chartDataList The chartDataList ROM object.
	 * @return The converted Graph object.
	 */
	public static Graph toGraphElement(PieChartModel pieChartModel, String name, ChartDataList chartDataList) {
		// Pies are added to this chart area, and it is never set back on the graph, so it has to
		// be the graph's own instance.
		Graph graph = new Graph();
		graph.setName(name);
		ChartArea chartArea = graph.getChartAreaList().getChartArea();
		//Convert Axes
		Axes axes = new Axes();
		// A pie graph carries exactly one axis, built from the column axis model and given the
		// role "Category".
		axes.getAxes().add(GraphToROMAdapter.toAxisElement(pieChartModel.getColumnAxisModel(), "Category"));
		chartArea.setAxes(axes);
		//Convert Legends
		Legends legends = new Legends();
		legends.getLegends().add(GraphToROMAdapter.toLegendElement(pieChartModel.getLegendModel()));
		graph.setLegends(legends);
		//Add the passed in ChartDataList to the Graph
		graph.setChartDataList(chartDataList);
		//Convert Pie
		List chartData = chartDataList.getChartDataElementList();
		// One Pie is produced for each ChartData, in list order. An empty list gives a graph with
		// legends and an axis but no pies.
		for (int i = 0; i < chartData.size(); i++) {
			boolean hasRowOrColumn = false;
			ChartData cd = (ChartData) chartData.get(i);
			String cdName = cd.getName();
			// A missing role list counts as having no row or column role.
			if (cd.getRoleList() != null) {
				List roles = cd.getRoleList().getRoles();
				for (int j = 0; j < roles.size(); j++) {
					Role role = (Role) roles.get(j);
					// Role types are matched ignoring case, and null roles are skipped. The first
					// row or column role found ends the scan.
					if (role != null && (role.getRoleType().equalsIgnoreCase("Column") || role.getRoleType().equalsIgnoreCase("Row"))) {
						hasRowOrColumn = true;
						break;
					}
				}
			}
			// The loop index makes the pie names unique within this graph, and the row/column flag
			// reaches the outline conversion.
			chartArea.getChartList().getCharts().add(toPieElement(pieChartModel, cdName, hasRowOrColumn, i,  chartData.size() > 0));
		}

		return graph;
	}

	/**
	 * Helper method to convert a PieChartModel to a Pie.
	 * @param pieChartModel The PieChartModel object to be converted.
	 * @param chartDataName The Name of the {@link ChartData} ROM object.
	 * @param hasRowOrColumn Whether the {@link ChartData} use column or row roles.
	 * @param pieNum The unique name postfix for the pie.
	 * @param automaticResponseHeadingVisibility The response heading visibility used when the model's policy is neither always on nor always off.
	 * @return The converted Pie object.
	 */
	private static Pie toPieElement(PieChartModel pieChartModel, String chartDataName, boolean hasRowOrColumn, int pieNum, boolean automaticResponseHeadingVisibility) {
		Pie pie = new Pie();
		// For example, pieNum 2 gives "PieChart2".
		pie.setName("PieChart" + pieNum);
		pie.setChartData(chartDataName);
		// Only stack role 1 writes the Stack attribute. Any other value leaves it unset.
		if (pieChartModel.getStackRole() == 1) {
			pie.setStack("On");
		}
		// Across and down are narrowed to short, so values outside the short range wrap: 40000
		// becomes -25536.
		pie.setAcross(new Integer(pieChartModel.getAcross()).shortValue());
		pie.setDown(new Integer(pieChartModel.getDown()).shortValue());
		// Reverse direction is written as clockwise. Otherwise the pie is written as
		// counterclockwise.
		if (pieChartModel.isReverseDirection()) {
			pie.setDirection("Clockwise");
		} else {
			pie.setDirection("CounterClockwise");
		}
		// 10201 forces the heading on and 10202 forces it off. Any other policy falls back to the
		// value the caller passed.
		if (pieChartModel.getResponseLabelVisiblePolicy() == GraphConstants.TRUE) {
			pie.setShowResponseHeading(true);
		} else if (pieChartModel.getResponseLabelVisiblePolicy() == GraphConstants.FALSE) {
			pie.setShowResponseHeading(false);
		} else {
			pie.setShowResponseHeading(automaticResponseHeadingVisibility);
		}
		pie.setHoleSize(pieChartModel.getDonutHoleSize());

		int position = 0;
		int techno = 0;

		// These placements are used unless the model asks for the alternatives checked just below.
		String insidePlacement = "Inside";
		String outsidePlacement = "Outside";
		
		if (pieChartModel.getOutsideSliceLabelPlacement() == GraphConstants.PLACEMENT_ARROW){
			outsidePlacement = "Arrow";
		}
		if (pieChartModel.getInsideSliceLabelPlacement() == GraphConstants.PLACEMENT_BEST ){
			insidePlacement =  "Best";
		}

		// Each content code sets one or more of the slice, label and percent positions.
		// Unrecognized codes set nothing.
		position = pieChartModel.getOutsideSliceLabelContent();
		switch (position) {
			case GraphConstants.DATA_LABEL_CATEGORY: 	pie.setSliceLabelPosition(outsidePlacement); break;
			case GraphConstants.DATA_LABEL_RESPONSE: 	pie.setLabelPosition(outsidePlacement); break;
			case GraphConstants.DATA_LABEL_PERCENT: 		pie.setPercentLabelPosition(outsidePlacement); break;
			case GraphConstants.DATA_LABEL_CATEGORY_RESPONSE: {
				pie.setLabelPosition(outsidePlacement);
				pie.setSliceLabelPosition(outsidePlacement);
				break;
			}
			case GraphConstants.DATA_LABEL_CATEGORY_PERCENT: {
				pie.setSliceLabelPosition(outsidePlacement);
				pie.setPercentLabelPosition(outsidePlacement);
				break;
			}
			case GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT: {
				pie.setLabelPosition(outsidePlacement);
				pie.setSliceLabelPosition(outsidePlacement);
				pie.setPercentLabelPosition(outsidePlacement);
				break;
			}
			case GraphConstants.DATA_LABEL_RESPONSE_PERCENT: {
				pie.setLabelPosition(outsidePlacement);
				pie.setPercentLabelPosition(outsidePlacement);
				break;
			}
			default: break;
		}

		// This switch runs after the outside one, so when both contents name the same label kind,
		// the inside placement overwrites the outside one.
		position = pieChartModel.getInsideSliceLabelContent();
		switch (position) {
			case GraphConstants.DATA_LABEL_CATEGORY: 	pie.setSliceLabelPosition(insidePlacement); break;
			case GraphConstants.DATA_LABEL_RESPONSE: 	pie.setLabelPosition(insidePlacement); break;
			case GraphConstants.DATA_LABEL_PERCENT: 		pie.setPercentLabelPosition(insidePlacement); break;
			case GraphConstants.DATA_LABEL_CATEGORY_RESPONSE: {
				pie.setLabelPosition(insidePlacement);
				pie.setSliceLabelPosition(insidePlacement);
				break;
			}
			case GraphConstants.DATA_LABEL_CATEGORY_PERCENT: {
				pie.setSliceLabelPosition(insidePlacement);
				pie.setPercentLabelPosition(insidePlacement);
				break;
			}
			case GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT: {
				pie.setLabelPosition(insidePlacement);
				pie.setSliceLabelPosition(insidePlacement);
				pie.setPercentLabelPosition(insidePlacement);
				break;
			}
			case GraphConstants.DATA_LABEL_RESPONSE_PERCENT: {
				pie.setLabelPosition(insidePlacement);
				pie.setPercentLabelPosition(insidePlacement);
				break;
			}
			default: break;
		}

		// Placements 1, 3, 5 and 7 map to compass sides, and 10601 hides the label. Any other
		// value leaves the subgroup label position unset.
		techno = pieChartModel.getSubgroupLabelModel().getPlacement();
		switch (techno) {
			case 1:	 		pie.setSubgroupLabelPosition("North"); break;
			case 3:	 	pie.setSubgroupLabelPosition("East"); break;
			case 5: 		pie.setSubgroupLabelPosition("South"); break;
			case 7:	 		pie.setSubgroupLabelPosition("West"); break;
			case GraphConstants.DATA_LABEL_NONE:	 		pie.setSubgroupLabelPosition("Hide"); break;
			default: break;
		}

		//Create sort element
		pie.setSortOrder(GraphConstants.SORT.toJSPAttribute(pieChartModel.getSliceOrder()));
		//Converter StartAngle value
		pie.setStartAngle(pieChartModel.getStartAngle());
		//Convert Donut Hole Label to Text
		Text text = GraphToROMAdapter.toTextElement(pieChartModel.getDonutHoleLabelTextStyle());
		text.setString(pieChartModel.getDonutHoleLabel());
		pie.setDonutLabel(text);
		//Create ExplodeValues Element
		if (pieChartModel.getExplodedCategories() != null) {
			// Each exploded category becomes one Value, in array order. An empty array still
			// writes an empty ExplodeValues element.
			String[] explodeValues = pieChartModel.getExplodedCategories();
			Values values = new Values();
			for (int i = 0; i < explodeValues.length; i++) {
				Value value = new Value();
				value.setString(explodeValues[i]);
				values.getValues().add(value);
			}
			pie.setExplodeValues(values);
		}
		//Convert ResponseLabels to Text
		pie.setGroupLabels(GraphToROMAdapter.toTextElement(pieChartModel.getResponseLabelTextStyle()));
		//InvisibleCategories
		if (pieChartModel.getInvisibleCategories() != null) {
			// Each invisible category becomes one Value, in array order. An empty array still
			// writes an empty InvisibleValues element.
			String[] invisiblecategories = pieChartModel.getInvisibleCategories();
			Values values = new Values();
			for (int i = 0; i < invisiblecategories.length; i++) {
				Value value = new Value();
				value.setString(invisiblecategories[i]);
				values.getValues().add(value);
			}
			pie.setInvisibleValues(values);
		}
		//Convert InsideSliceLabel to Text
		pie.setLabels(GraphToROMAdapter.toTextElement(pieChartModel.getInsideSliceLabelTextStyle()));
		//Convert FrameLineStyle
		pie.setOutline(GraphToROMAdapter.toLineElement(pieChartModel.getFrameLineStyle(), hasRowOrColumn));

		return pie;
	}

}
