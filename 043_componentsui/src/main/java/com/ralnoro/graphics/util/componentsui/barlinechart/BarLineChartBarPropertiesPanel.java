/*
 * Adapts the bar settings panel inherited from BarPropertiesPanel to a bar-line chart. Each getter
 * and setter reads or writes the chart's graph model: bar shape, bar width, the content and style
 * of labels outside bars, and the outline line style of its data elements. setObject must be given
 * a BarLineChart before the panel is useful, since it stores the chart and calls initialize. While
 * no chart is set, the null-guarded accessors do nothing or return defaults. saveChart and
 * restoreChart keep and put back a full copy of the model.
 */
package com.ralnoro.graphics.util.componentsui.barlinechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartModel;
import com.ralnoro.graphics.util.componentsui.barchart.BarPropertiesPanel;
import com.ralnoro.measures.BaseLength;

import java.awt.Color;

/**
 * This panel contains controls for configuring the bar properties of a barlineChart.
 */
public class BarLineChartBarPropertiesPanel extends BarPropertiesPanel {
	public final static String RB_KEY = "BarLineChartBarPropertiesPanel.";
	
	/**
	 * Null until setObject receives a BarLineChart; while null, the guarded getters fall back to
	 * -1, 0, black or false.
	 */
	BarLineChart barLineChart;
	
	public BarLineChartBarPropertiesPanel(String title) {
		super(title);
	}

	public void setObject(Object object) {
		// Any other object is ignored, leaving any earlier chart in place and the controls not
		// reinitialized.
		if(object instanceof BarLineChart) {
			barLineChart = (BarLineChart)object;
			this.initialize();
		}
	}
	
	public int getBarShape() {
		if(barLineChart == null)
			return -1;
		return barLineChart.getGraphModel().getBarShape();
	}

	public void setBarShape(int barShape) {
		if(barLineChart != null)
			barLineChart.getGraphModel().setBarShape(barShape);
	}
	public void setDataLabels(boolean dataLabels) {
		BarLineChartModel model = barLineChart.getGraphModel();
		// Turning labels on selects response values; turning them off selects automatic rather
		// than none, which isDataLabels also reads as off.
		if(dataLabels) {
			model.setOutsideBarLabelContent(GraphConstants.DATA_LABEL_RESPONSE);
		}else{
			model.setOutsideBarLabelContent(GraphConstants.DATA_LABEL_AUTOMATIC);
		}
	}
	public boolean isDataLabels() {
		BarLineChartModel model = barLineChart.getGraphModel();
		int outsideBarLabelContent = model.getOutsideBarLabelContent();
 		// Only none and automatic count as off, so any other content value, not just response,
 		// reads as on.
 		if(outsideBarLabelContent==GraphConstants.DATA_LABEL_NONE || outsideBarLabelContent==GraphConstants.DATA_LABEL_AUTOMATIC) 
			return false;
		return true;
	}
	public void setDataLabelTextStyle(TextStyle style) {
		BarLineChartModel model = barLineChart.getGraphModel();
		model.setOutsideBarLabelTextStyle((AdvancedTextStyle)style);	
	}
	public TextStyle getDataLabelTextStyle() {
		BarLineChartModel model = barLineChart.getGraphModel();
		return model.getOutsideBarLabelTextStyle();
	}

	/**
	 * Sets the thickness for the outline of the bars
	 */
    public void setOutlineThickness(BaseLength outlineThickness) {
		if(barLineChart != null)
			barLineChart.getGraphModel().getDataElementStyles().getOutlineLineStyle().setThickness(outlineThickness);
    }
    
    public int getOutlineThicknessPixels() {
    	int outlineThicknessPixels = 0;
    	// The thickness is converted to pixels and truncated by the int cast, so 1.8 px gives 1
    	// and 0.6 px gives 0.
    	if(barLineChart != null)
			outlineThicknessPixels=(int)barLineChart.getGraphModel().getDataElementStyles().getOutlineLineStyle().getThickness().getMagnitude("px");
		
		return outlineThicknessPixels;
    }
	
	/**
	 * Sets the color for the outline of the bars
	 */
    public void setOutlineColor(Color outlineColor) {
		if(barLineChart != null)
			barLineChart.getGraphModel().getDataElementStyles().getOutlineLineStyle().setColor(outlineColor);
    }
    
    public Color getOutlineColor() {
		Color color = Color.black;
		if(barLineChart != null)
			color=barLineChart.getGraphModel().getDataElementStyles().getOutlineLineStyle().getColor();
		
		return color;
    }
       
    /**
	 * Sets the visibility of the outline of the bars
	 */
    public void setOutlineVisible(boolean visible) {
		if(barLineChart != null) {
			// The boolean maps only to the TRUE or FALSE policy; AUTOMATIC is never written here.
			int vp = GraphConstants.TRUE;
	    	if(!visible)
	    		vp = GraphConstants.FALSE;
			barLineChart.getGraphModel().getDataElementStyles().getOutlineLineStyle().setVisibilityPolicy(vp);
		}
    }
    
    public boolean isOutlineVisible() {
		boolean visible=false;
		if(barLineChart != null) {
			int vp = barLineChart.getGraphModel().getDataElementStyles().getOutlineLineStyle().getVisibilityPolicy();
			// AUTOMATIC counts as visible, so a policy left at automatic reports the outline as
			// shown.
			if(vp == GraphConstants.TRUE || vp == GraphConstants.AUTOMATIC)
				visible = true;
		}
		
		return visible;
    }
    
	/**
	 * Sets the width for the bars
	 */
	public void setBarWidth(BaseLength barWidth) {
		if(barLineChart != null)
			barLineChart.getGraphModel().setBarWidth(barWidth);
	}
	
	public int getBarWidthPixels() {
		int barWidthPixels=0;
		if(barLineChart != null)
			barWidthPixels = (int)(barLineChart.getGraphModel().getBarWidth().getMagnitude("px"));
		
		return barWidthPixels;
	}

	/**
	 * Snapshot made by saveChart; while it is null, restoreChart applies nothing.
	 */
	private BarLineChartModel savedModel;

	/**
	 * Refreshes the controls from the chart.
	 */
	protected void initControls() {
		super.initControls();
	}

	/**
	 * Keeps a copy of the chart's model, for restoreChart.
	 */
	protected void saveChart() {
		if (barLineChart != null) {
			// A fresh model is made on each save, so a later save replaces the earlier snapshot
			// instead of merging into it.
			savedModel = new BarLineChartModel();
			savedModel.apply(barLineChart.getGraphModel());
		}
	}

	/**
	 * Puts back the chart's model as saveChart found it.
	 */
	protected void restoreChart() {
		// Both checks are needed: a restore with no chart or before any save leaves the model
		// untouched.
		if (barLineChart != null && savedModel != null) {
			barLineChart.getGraphModel().apply(savedModel);
		}
	}
}
