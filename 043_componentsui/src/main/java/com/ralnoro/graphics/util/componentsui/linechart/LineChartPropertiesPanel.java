/*
 * Binds line-chart settings to the LineChartModel of the chart given through setObject: marker
 * visibility, marker and line styles, and outside-marker data labels. Every accessor reads or
 * writes the live model directly, so changes apply to the chart immediately. While no chart is
 * set, the marker and style accessors return false or null, or do nothing.
 */
package com.ralnoro.graphics.util.componentsui.linechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartModel;

public class LineChartPropertiesPanel extends LinePropertiesPanel
{
	public static final String RB_KEY = "LineChartPropertiesPanel.";

	LineChart lineChart;

	public LineChartPropertiesPanel(String sTitle)
	{
		super(sTitle);
	}

	/**
	 * Objects that are not a LineChart are ignored and the previous chart stays bound; a LineChart
	 * replaces it and then the inherited initialize runs.
	 */
	public void setObject(Object object)
	{
		if (object instanceof LineChart)
		{
			lineChart = (LineChart) object;
			initialize();
		}
	}

	public void setMarkersEnabled(boolean bIsMarkersEnabled)
	{
		if (lineChart == null)
			return;
		lineChart.getGraphModel().setMarkerEnabled(bIsMarkersEnabled);
	}

	public boolean isMarkersEnabled()
	{
		if (lineChart == null)
			return false;
		return lineChart.getGraphModel().isMarkerEnabled();
	}

	public MarkerStyle[] getMarkerStyles()
	{
		if (lineChart == null)
			return null;
		return lineChart.getGraphModel().getDataElementStyles().getMarkerStyles();
	}

	public StrokeLineStyle[] getLineStyles()
	{
		if (lineChart == null)
			return null;
		return lineChart.getGraphModel().getDataElementStyles().getLineStyles();
	}

	/**
	 * True selects response-value labels; false selects the automatic setting, not the none
	 * setting.
	 */
	public void setDataLabels(boolean dataLabels)
	{
		if (lineChart == null)
			return;

		LineChartModel model = lineChart.getGraphModel();

		if (dataLabels)
		{
			model.setOutsideMarkerLabelContent(GraphConstants.DATA_LABEL_RESPONSE);
		} else
		{
			model.setOutsideMarkerLabelContent(GraphConstants.DATA_LABEL_AUTOMATIC);
		}
	}

	/**
	 * Any content other than none or automatic counts as labels shown. For example, after
	 * setDataLabels(false) the content is automatic and this returns false, while after
	 * setDataLabels(true) it returns true.
	 */
	public boolean isDataLabels()
	{
		LineChartModel model = lineChart.getGraphModel();
		int content = model.getOutsideMarkerLabelContent();
		if (content == GraphConstants.DATA_LABEL_NONE || content == GraphConstants.DATA_LABEL_AUTOMATIC)
			return false;
		return true;
	}

	/**
	 * The style is cast to AdvancedTextStyle, so passing any other TextStyle type raises
	 * ClassCastException.
	 */
	public void setDataLabelTextStyle(TextStyle textStyle)
	{
		LineChartModel model = lineChart.getGraphModel();
		model.setOutsideMarkerLabelTextStyle((AdvancedTextStyle) textStyle);
	}

	public TextStyle getDataLabelTextStyle()
	{
		LineChartModel model = lineChart.getGraphModel();
		return model.getOutsideMarkerLabelTextStyle();
	}
}
