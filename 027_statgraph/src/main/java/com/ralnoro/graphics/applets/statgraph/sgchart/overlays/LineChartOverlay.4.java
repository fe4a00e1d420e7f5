package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Graph;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.Variable;
import java.awt.geom.GeneralPath;

public class LineChartOverlay extends Overlay {

	private String[] multiResponseLabels = null;
	private boolean gradientColor = false;

	// data ranges built from the role variables
	protected DataRange lineColorRange; // from line color var.
	protected DataRange lineRange; // from line var.
	protected DataRange shapeRange; // from shape var.
	protected DataRange shapeColorRange; // from shape color var.

	// stores role variables (i.e. actual data variables)
	protected Variable groupVar;
	protected Variable lineColorVar;
	protected Variable lineVar;
	protected Variable shapeVar;
	protected Variable shapeColorVar;

	protected void updateLineColorRange() {
		DataRange newRange = null;
		DataRange oldRange = lineColorRange;

		 // Multi-response labels take precedence over any role variable, so every range built here
		 // then holds the same labels.
		 if ( isMultiResponse() ) {
			newRange = new DiscreteRange(multiResponseLabels);
		} else if ( lineColorVar != null ) {
			// A gradient builds a continuous range from the column's minimum and maximum instead
			// of the variable's unique values.
			if (gradientColor) {
				// Continuous
				double min = model.getColumnMin((short) 46);
				double max = model.getColumnMax((short) 46);
				newRange = new ContinuousRange(min, max);
				newRange.setLabel(lineColorVar.getLabel());
				setFormat(newRange, 46);
			} else {
				// Discrete
				int num = lineColorVar.getUniqueValueCount();
				// With no unique values the range becomes null, which clears any previous range.
				if (num > 0) {
					newRange = Overlay.makeDiscreteRange(
							(com.ralnoro.graphics.util.gtk.StringVariable) lineColorVar, num);
					newRange.setLabel(lineColorVar.getLabel());
				} else
					newRange = null;
			}
		}

		lineColorRange = newRange;
		// The event fires on every update, including null-to-null, so listeners receive both the
		// replaced range and the new one.
		fireRangeEvent((byte) 17, oldRange, newRange);
	}

	protected void updateLineRange() {
		DataRange newRange = null;
		DataRange oldRange = lineRange;

		if ( isMultiResponse() ) {
			newRange = new DiscreteRange(multiResponseLabels);
		} else if ( lineVar != null ) {
			int num = lineVar.getUniqueValueCount();
			if (num > 0) {
				newRange = Overlay.makeDiscreteRange(
						(com.ralnoro.graphics.util.gtk.StringVariable) lineVar, num);
				newRange.setLabel(lineVar.getLabel());
			} else
				newRange = null;

		}

		lineRange = newRange;
		fireRangeEvent((byte) 15, oldRange, newRange);
	}

	protected void updateShapeRange() {
		DataRange newRange = null;
		DataRange oldRange = shapeRange;

		if ( isMultiResponse() ) {
			newRange = new DiscreteRange(multiResponseLabels);
		} else if ( shapeVar != null ) {
			int num = shapeVar.getUniqueValueCount();
			if (num > 0) {
				newRange = Overlay.makeDiscreteRange(
						(com.ralnoro.graphics.util.gtk.StringVariable) shapeVar, num);
				newRange.setLabel(shapeVar.getLabel());
			} else
				newRange = null;

		}

		shapeRange = newRange;
		fireRangeEvent((byte) 6, oldRange, newRange);
	}

	protected void updateShapeColorRange() {
		DataRange newRange = null;
		DataRange oldRange = shapeColorRange;

		if ( isMultiResponse() ) {
			newRange = new DiscreteRange(multiResponseLabels);
		} else if ( shapeColorVar != null ) {
			int num = shapeColorVar.getUniqueValueCount();
			if (num > 0) {
				newRange = Overlay.makeDiscreteRange(
						(com.ralnoro.graphics.util.gtk.StringVariable) shapeColorVar, num);
				newRange.setLabel(shapeColorVar.getLabel());
			} else
				newRange = null;
		}

		shapeColorRange = newRange;
		fireRangeEvent((byte) 16, oldRange, newRange);
	}

	/**
	 * Adds the chart's line to the label placement object as an obstacle, so
	 * that callout labels are placed in a way that they do not overlap it.
	 * 
	 * @param lp
	 *            the label placer object
	 * @param l
	 *            the layout containing the callout labels
	 * @param yOutputRange
	 *            the output height used to flip the y coordinates
	 */
	@Override
	public void addObstacles(LabelPlacementInterface lp, PointLabelLayout l, int yOutputRange) {
		// only a single ungrouped line is added as an obstacle
		if ( (groupVar != null && groupVar.getValueCount() > 0) || isMultiResponse() ) {
			// Grouped or multi-response charts add no obstacle at all.
			return;
		}
		GeneralPath obstacle = new GeneralPath();
		// The path is registered while still empty; points are appended to the same object
		// afterwards.
		lp.addObstacle(obstacle);

		// the line is made up of one series of points
		for (int j = 0; j < l.getValueCount(); j++) {
			try {
				double xpos = l.x.getValue(j);
				// Screen y grows downward, so y is flipped against the output height: with a
				// height of 400, a y of 50 becomes 350.
				double ypos = yOutputRange - l.y.getValue(j);
				// Coordinates are truncated to whole pixels, so 12.9 becomes 12.
				Graph.addObstaclePoint(obstacle, (int) xpos, (int) ypos);
			} catch (MissingValueException e) {
				// missing points are skipped
			}
		}
	}


}
