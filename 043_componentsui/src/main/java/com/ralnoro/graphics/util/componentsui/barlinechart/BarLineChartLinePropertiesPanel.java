/*
 * Adapts the inherited line settings panel to a bar-line chart. It reads and writes marker
 * enablement, the marker and line styles of the chart's data elements, and the content and text
 * style of labels outside markers. setObject binds the chart and calls initialize. saveChart and
 * restoreChart keep and put back a full copy of the model, as the bar panel does.
 */
package com.ralnoro.graphics.util.componentsui.barlinechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartModel;
import com.ralnoro.graphics.util.componentsui.linechart.LinePropertiesPanel;

/**
 * This panel contains controls for configuring the line properties of a barlineChart.
 */
public class BarLineChartLinePropertiesPanel extends LinePropertiesPanel {
	public final static String RB_KEY = "BarLineChartBarPropertiesPanel.";
	
	/**
	 * Null until setObject receives a BarLineChart; the guarded accessors then return false or
	 * null.
	 */
	BarLineChart barLineChart;
	
	public BarLineChartLinePropertiesPanel(String title) {
		super(title);
	}

	public void setObject(Object object) {
		// Any other object is ignored, leaving any earlier chart in place.
		if(object instanceof BarLineChart) {
			barLineChart = (BarLineChart)object;
			this.initialize();
		}
	}
    
	public void setMarkersEnabled(boolean markersEnabled) {
		if(barLineChart!=null) {
			BarLineChartModel model = barLineChart.getGraphModel();
			model.setMarkerEnabled(markersEnabled);
		}
	}
	public boolean isMarkersEnabled() {
		if(barLineChart!=null) {
			BarLineChartModel model = barLineChart.getGraphModel();
			return model.isMarkerEnabled();
		}
		return false;
	}	
	/**
	 * Returns the style array held by the data element styles, or null when no chart is bound, so
	 * callers must check for null.
	 */
	public MarkerStyle[] getMarkerStyles() {
		if(barLineChart!=null) {
			BarLineChartModel model = barLineChart.getGraphModel();
			return model.getDataElementStyles().getMarkerStyles();
		}
		return null;
	}
	public StrokeLineStyle[] getLineStyles() {
		if(barLineChart!=null) {
			BarLineChartModel model = barLineChart.getGraphModel();
			return model.getDataElementStyles().getLineStyles();
		}
		return null;
	}
	
	public void setDataLabels(boolean dataLabels) {
		// Does nothing while no chart is bound.
		if(barLineChart==null)
			return;
		BarLineChartModel model = barLineChart.getGraphModel();
		// On selects response labels and off selects automatic, which isDataLabels reads as off,
		// just as it does none.
		if(dataLabels) {
			model.setOutsideMarkerLabelContent(GraphConstants.DATA_LABEL_RESPONSE);
		}else{
			model.setOutsideMarkerLabelContent(GraphConstants.DATA_LABEL_AUTOMATIC);
		}
	}
	public boolean isDataLabels() {
		BarLineChartModel model = barLineChart.getGraphModel();
		int outsideMarkerLabelContent = model.getOutsideMarkerLabelContent();
 		// Only none and automatic count as off, so any other content value reads as on.
 		if(outsideMarkerLabelContent==GraphConstants.DATA_LABEL_NONE || outsideMarkerLabelContent==GraphConstants.DATA_LABEL_AUTOMATIC)
			return false;
		return true;
	}
	public void setDataLabelTextStyle(TextStyle textStyle) {
		BarLineChartModel model = barLineChart.getGraphModel();
		model.setOutsideMarkerLabelTextStyle((AdvancedTextStyle)textStyle);	
	}
	public TextStyle getDataLabelTextStyle() {
		BarLineChartModel model = barLineChart.getGraphModel();
		return model.getOutsideMarkerLabelTextStyle();
	}

	/**
	 * Null until saveChart runs, so restoreChart applies nothing before a save.
	 */
	private BarLineChartModel savedModel;

	/**
	 * Keeps a copy of the chart's model, for restoreChart.
	 */
	protected void saveChart() {
		if (barLineChart != null) {
			savedModel = new BarLineChartModel();
			savedModel.apply(barLineChart.getGraphModel());
		}
	}

	/**
	 * Puts back the chart's model as saveChart found it.
	 */
	protected void restoreChart() {
		if (barLineChart != null && savedModel != null) {
			barLineChart.getGraphModel().apply(savedModel);
		}
	}
}
