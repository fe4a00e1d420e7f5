package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.VectorSegment;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Insets;

/**
 * Scatter overlay: computes arrow heads, line thickness, marker
 * colours, cluster offsets, preferred offsets and label margins.
 */
public class ScatterOverlay extends SpecLimitsOverlay {

	protected int plotType = 0;

	protected short defaultMarkerShape = 0;

	protected boolean gradientMarkerColor = false;

	protected double defaultMarkerScale = 0.0;

	protected double markerTransparency = -1.0;

	protected boolean joinVisible = false;

	protected LineAttrs lineStyle = new LineAttrs();

	protected LineAttrs errorBarStyle = new LineAttrs();

	protected boolean labelVisible = false;

	protected boolean labelsAsMarkers = false;

	protected TextStyle markerCharacterStyle = new TextStyle();

	protected boolean needleVisible = false;

	protected boolean relativeNeedle = false;

	protected double needleBase = 0.0;

	protected boolean vectorVisible = false;

	protected byte vectorArrowShape;

	protected int minMarkerSize = 7;

	protected int maxMarkerSize = 7;

	// Layout parameters for barcharts and lowhigh plots

	/**
	 * X or Y param each group takes up this proportion of
	 * the range allocated to each category.
	 * [0 --> 1]
	 */
	protected double barWidth = 0.85;

	/**
	 * Whether bars fill vertically (otherwise horizontally).
	 */
	protected boolean verticalFill = true;

	protected PositionEncoder xEncoder;

	protected PositionEncoder yEncoder;

	// Layout parameters for scatters and series

	/**
	 * ID for the overlay.
	 */
	private String overlayID;
	
	/**
	 * Cluster width parameter for scatter clustering.
	 */
	private double clusterWidth = 0.85;

	/**
	 * Derive marker sizes from the stride of discrete categories.
	 */
	private boolean useDiscreteSize = false;

	/**
	 * Proportional part of marker size out of the computed group width.
	 */
	private double discreteMarkerSize = 0.5;

	/**
	 * Computed marker size for auto size adjust.
	 */
	private double autoMarkerSize = -1.0;

	/**
	 * Fill attrs for the drawn markers.
	 */
	private FillAttrs markerFillStyle = new FillAttrs();

	/**
	 * Outline attrs for the drawn markers.
	 */
	private LineAttrs markerOutlineStyle = new LineAttrs();

	/**
	 * Whether marker outline attributes beat dye and stroke color.
	 */
	private boolean useMarkerOutlineAttrsColor = false;

	/**
	 * Whether scatter data is clustered along X (otherwise along Y).
	 */
	private boolean clusterByX = true;

	// Line thickness

	private double minThickness = 1.0;

	private double maxThickness = 10.0;

	private double thicknessMaxResponse = Double.NaN;

	// Arrow heads

	private int arrowHeadPosition = 0;

	private int arrowHeadShape = 0;

	private double arrowHeadScale = 1.0;

	private Variable arrowPositionVar;

	private Variable arrowShapeVar;

	private Variable arrowScaleVar;

	// Private vars

	/**
	 * Is X a numeric variable?
	 */
	private boolean numericX = true;


	/**
	 * Is Y a numeric variable?
	 */
	private boolean numericY = true;

	private double scale = 10.0;

	/**
	 * X coordinate of the marker.
	 */
	private Variable xvalueVar;

	/**
	 * Y coordinate of the marker.
	 */
	private Variable yvalueVar;

	private Variable sizeVar;

	private Variable groupVar;

	private Variable thicknessVar;

	private StringVariable stringGroupVar;

	/**
	 * Upper error bar size.
	 */
	private Variable xUpperErrorVar;

	/**
	 * Lower error bar size.
	 */
	private Variable xLowerErrorVar;

	private Variable yUpperErrorVar;

	private Variable yLowerErrorVar;

	double strideX = 0.0;

	double strideY = 0.0;

	private boolean jitter = false;

	/**
	 * Feeds arrow head shape, position and scale to the connector. Each is either one constant or
	 * a per-observation vector. Missing values fall back to shape 0, position 0 and scale 1.0.
	 * Shape and position must be string variables, and scale must be numeric.
	 */
	private void connectArrowHeads(FilledLineConnector connector) {

		if (arrowShapeVar == null) {
			connector.arrowHeadShape.setValue(arrowHeadShape);
		} else {
			IntegerVector shape = new IntegerVector();
			int n = arrowShapeVar.getValueCount();
			for (int i = 0; i < n; i++) {
				try {
					String s = ((StringVariable)arrowShapeVar).value.getValue(i);
					shape.addValue(getArrowHeadShape(s));
				} catch (MissingValueException e) {
					shape.addValue(0);
				}
			}
			connector.arrowHeadShape.connectFrom(shape);
		}

		if (arrowPositionVar == null) {
			connector.arrowHeadPosition.setValue(arrowHeadPosition);
		} else {
			IntegerVector position = new IntegerVector();
			int n = arrowPositionVar.getValueCount();
			for (int i = 0; i < n; i++) {
				try {
					String s = ((StringVariable)arrowPositionVar).value.getValue(i);
					position.addValue(getArrowHeadPosition(s));
				} catch (MissingValueException e) {
					position.addValue(0);
				}
			}
			connector.arrowHeadPosition.connectFrom(position);
		}

		if (arrowScaleVar == null) {
			connector.arrowHeadScale.setValue(arrowHeadScale);
		} else {
			NumericVector scale = new NumericVector();
			int n = arrowScaleVar.getValueCount();
			for (int i = 0; i < n; i++) {
				try {
					double d = ((NumericVariable)arrowScaleVar).value.getValue(i);
					scale.addValue(d);
				} catch (MissingValueException e) {
					scale.addValue(1.0);
				}
			}
			connector.arrowHeadScale.connectFrom(scale);
		}
	}

	/**
	 * Scales the response linearly so that thicknessMaxResponse, or the column maximum when it is
	 * NaN, maps to maxThickness. The result is clamped to [minThickness, maxThickness] and rounded
	 * to a whole width. For example, maxThickness 10, t 3 and maxValue 12 give 2.5, which returns
	 * 3. A missing or non-positive response returns NaN.
	 */
	private double getLineThickness(int idx) {

		if (thicknessVar != null) {
			double maxValue = !Double.isNaN(thicknessMaxResponse) ? thicknessMaxResponse :
				(double)model.getColumnMax((short) 119);
				double t = -1.0;
				try {

					if (groupVar != null)
					{
						// With groups, the whole group takes the thickness of its first
						// observation, so idx is a group index here.
						int obs = stringGroupVar.getFirstOccurringValueIndex(idx);
						t = ((NumericVariable)thicknessVar).value.getValue(obs);
					}
					else
						t = ((NumericVariable)thicknessVar).value.getValue(idx);
				}
				catch (MissingValueException e) {}

				if (t <= 0.0) {
					return Double.NaN;
				} else {
					double ls = (double)maxThickness*t/maxValue;
					ls = Math.max(minThickness, ls);
					ls = Math.min(maxThickness, ls);
					return (int)(ls+0.5);
				}
		} else {
			return lineStyle.getWidth();
		}
	}

	/**
	 * A fill mapper alone is not used when an attribute map exists; the attribute map's fill
	 * colour wins. Missing values fall back to the style colour.
	 */
	private Color getMarkerFillColor(ColorMapper markerFillColorMapper, 
			DiscreteAttrMapper attrMapper, int i) {
		Color c;
		if (markerFillColorMapper == null) {
			c = applyDataTransparency(markerFillStyle.getColor(), markerTransparency);
		} else {
			try {
				if (attrMapper != null) {
					c = attrMapper.markerFillColor.getValue(i);
				} else {
					c = markerFillColorMapper.getValue(i);
				}
			} catch (MissingValueException e) {
				c = applyDataTransparency(markerFillStyle.getColor(), markerTransparency);
			}
		}
		return c;
	}

	private Color getMarkerOutlineColor(ColorMapper shapeColorMapper, 
			DiscreteAttrMapper attrMapper, int i) {
		Color c;
		// Outline attributes and gradient colouring both force the style outline colour over any
		// mapped colour.
		if (useMarkerOutlineAttrsColor || gradientMarkerColor) {
			c = applyDataTransparency(markerOutlineStyle.getColor(), markerTransparency);
		} else if (shapeColorMapper == null) {
			c = applyDataTransparency(markerOutlineStyle.getColor(), markerTransparency);
		} else {
			try {
				if (attrMapper != null) {
					c = attrMapper.lineColor.getValue(i);
					// Colours from the attribute map get marker transparency only when it is
					// requested.
					if (useMarkerTransparency)
						c = applyNewTransparency(c, markerTransparency);
				} else {
					c = applyNewTransparency(shapeColorMapper.getValue(i), markerTransparency);
				}
			} catch (MissingValueException e) {
				c = applyDataTransparency(markerOutlineStyle.getColor(), markerTransparency);
			}
		}
		return c;
	}

	public boolean isRegressionPlot() {
		return getStmt().equalsIgnoreCase("RegressionPlot");
	}

	/**
	 * Marker size is fitted to clusters only for clustered groups on a numeric cluster axis, with
	 * no size variable and no explicit marker size.
	 */
	private boolean isAutoMarkerSize() {

		return sizeVar == null && 
		!useMarkerSize &&
		groupVar != null &&
		getGroupDisplayInUse() == 0 &&
		((xvalueVar instanceof NumericVariable && clusterByX) ||
				(yvalueVar instanceof NumericVariable && !clusterByX));
	}

	private double getDefaultIntervalClusterSize(double minInterval, PositionEncoder encoder,
			boolean estimate) {
		return getMaximumIntervalSize(minInterval, encoder, estimate);
	}

	/**
	 * This value decides the base Y coordinate for 
	 * this overlay. By default it is needleBase; with
	 * relativeNeedle set it is the nearest axis label
	 * below the lowest response.
	 */
	private double getNeedleBaseValue() {

		double baseVal = 0.0;

		if (relativeNeedle) {

			CRD crd = (CRD)model;
			double min = crd.getColumnMin((short) 11);

			ValueMap map;
			if (yEncoder.getAxisLabelMap() != null) {
				map = yEncoder.getAxisLabelMap();
			} else {
				map = yEncoder.getValueMap();
			}
			// The label or value map must be a continuous range map here.
			ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)map;

			double closeness = Double.MAX_VALUE;
			baseVal = Double.NaN;

			for (int i = 0; i < crnm.getLabelCount(); i++) {
				try {
					double val = Double.parseDouble(crnm.label.getValue(i));
					if (val < min && (min - val) < closeness) {
						baseVal = val;
						closeness = min - val;
					}
				} catch (Exception e) {
				}
			}

			// Fallback when no numeric label lies below the minimum
			if (Double.isNaN(baseVal)) {
				double max = crd.getColumnMax((short) 11);
				// Set base to about 5 percent lower than lowest data point
				baseVal = min - 0.05*Math.abs(max - min);
			}

		} else {
			baseVal = needleBase;
		}

		return baseVal;
	}

	private double getPreferredOffsetOfClusterGroup() {

		double offset = 0.0;
		PositionEncoder encoder;
		ValueMap vm;
		if (clusterByX) {
			encoder = xEncoder;
			vm = xEncoder.getValueMap();
		} else {
			encoder = yEncoder;
			vm = yEncoder.getValueMap();
		}

		// Discrete axes split the range evenly per category, then pad between zones.
		if (vm instanceof StringToNumericMap) {
			int n = ((StringToNumericMap)vm).getUniqueValueCount();
			// Default minimum for managed layout
			if (n == 0) {
				return 0.0;
			} else if (n > 1) {
				offset = (encoder.getUpperLimit()-encoder.getLowerLimit())/n;
				// Pixel padding between minimum zones
				offset += 2*StatGraph.getExtraPadding();
			} else {
				// Here n is 1, so a single category reserves a quarter of the axis range.
				offset = 0.25*(encoder.getUpperLimit()-encoder.getLowerLimit())/n;
			}
		} else {

			double intvl = clusterByX ? getMinimumInterval((short) 10) : 
				getMinimumInterval((short) 11);

			// A zero minimum interval leaves no spacing to measure, so a quarter of the axis range
			// is used.
			if (intvl == 0.0) {

				offset = 0.25*(encoder.getUpperLimit()-encoder.getLowerLimit());

			} else {

				// Use system default for cluster size
				offset = getDefaultIntervalClusterSize(intvl, encoder, true);

				// Fit inside offset size, if possible
				int maxGroups = (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID);
				// The cluster interval is shared by every group in a category; interval 20 with 4
				// groups gives 5 per group.
				double groupSize = offset/maxGroups;

				if (defaultMarkerShape != -1) {

					if (isAutoMarkerSize()) {

						if (groupSize < 5.0) {
							// Widens the cluster so each group gets at least 5 units; groupSize 3
							// adds 2.
							offset += (5.0 - groupSize);
						}

						// Restrict marker sizes
						autoMarkerSize = Math.min(groupSize*discreteMarkerSize, minMarkerSize+defaultMarkerScale*(maxMarkerSize-minMarkerSize));

					} else {

						double ms = minMarkerSize + defaultMarkerScale*(maxMarkerSize-minMarkerSize);
						if (sizeVar != null) {
							ms = maxMarkerSize;
						}
						if (ms > groupSize) {
							// Grows the offset by the amount one marker overhangs its group slot;
							// a 7 marker in a 5 slot adds 2.
							offset += (ms - groupSize);
						}
					}
				}

				offset += (2*StatGraph.getExtraPadding());
			}
		}

		return offset;
	}

	/**
	 * Returns the room this overlay needs on axis dimension 1 (X) or 2 (Y). It is the largest of
	 * the marker, line, needle, label, error bar, bar and jitter extents.
	 */
	@Override
	public double getPreferredOffset(byte dimension) {

		// Clustered groups have their own offset
		if (groupVar != null && 
				getGroupDisplayInUse() == 0 && 
				((dimension == 1) && clusterByX ||
						(dimension == 2) && !clusterByX)) {
			return getPreferredOffsetOfClusterGroup();
		}

		double ms = minMarkerSize + defaultMarkerScale*(maxMarkerSize-minMarkerSize);
		if (sizeVar != null) {
			ms = maxMarkerSize;
		} else if (!useMarkerSize && hasAttrVar("GROUP")) {
			DiscreteAttrMapper dam = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
			ms = Math.max(ms, dam.getMaxMarkerSize());
		} else if (plotType == 0 && useDiscreteSize) {

			double strideX = -1.0, strideY = -1.0;

			ValueMap vm = xEncoder.getValueMap();
			if (vm instanceof StringToNumericMap) {
				int n = ((StringToNumericMap)vm).getUniqueValueCount();
				// Default minimum for managed layout
				if (n == 0) {
					return 0.0;
				} else if (n > 1) {
					strideX = (xEncoder.getUpperLimit()-xEncoder.getLowerLimit())/n;
				} else {
					strideX = .25*(xEncoder.getUpperLimit()-xEncoder.getLowerLimit());
				}

				// Reduce the stride to the rounded per-group size
				if (groupVar != null && 
				        getGroupDisplayInUse() == 0 &&
						clusterByX) {
					int maxGroups = (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID);
					// Narrows the stride to one group's rounded share; stride 100, clusterWidth
					// 0.85 and 4 groups give round(21.25) = 21.
					double groupSize = Math.round((strideX*clusterWidth)/maxGroups);
					strideX = groupSize;
				}				
			}

			vm = yEncoder.getValueMap();
			if (vm instanceof StringToNumericMap) {
				int n = ((StringToNumericMap)vm).getUniqueValueCount();
				// Default minimum for managed layout
				if (n == 0) {
					return 0.0;
				} else if (n > 1) {
					strideY = (yEncoder.getUpperLimit()-yEncoder.getLowerLimit())/n;
				} else {
					strideY = .25*(yEncoder.getUpperLimit()-yEncoder.getLowerLimit());
				}

				// Reduce the stride to the rounded per-group size
				if (groupVar != null && 
						getGroupDisplayInUse() == 0 &&
						!clusterByX) {
					int maxGroups = (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID);
					double groupSize = Math.round((strideY*clusterWidth)/maxGroups);
					strideY = groupSize;
				}
			}

			// Both axes are discrete
			if (strideX != -1.0 && strideY != -1.0) {
				if (dimension == 1) {
					ms = strideX;
				} else {
					ms = strideY;
				}
			} else if (strideX != -1.0) {
				if (dimension == 1) {
					ms = strideX;
				} else {
					ms = strideX*discreteMarkerSize;
				}
			} else if (strideY != -1.0) {
				if (dimension == 2) {
					ms = strideY;
				} else {
					ms = strideY*discreteMarkerSize;
				}
			}

			// Converts the marker extent to a half-size plus padding, matching the other half-size
			// contributions.
			ms = (ms*0.5)+StatGraph.getExtraPadding();
		} // Otherwise the default marker size is used

		// Should assure that default marker sizes are not choked
		// off at range endpoints as the symbol marks data values exactly.
		if (ms == 7) {
			ms = ms + 0.75;
		}

		double lw = (thicknessVar != null && !useLineThickness) ? (double)maxThickness : lineStyle.getWidth();
		// Odd pixel extent of a centred line, 2 * width - 1; width 3 gives 5. The width is
		// truncated before doubling.
		lw = ((int)lw*2)-1;

		double scale = 0.0;

		if (defaultMarkerShape != -1) {
			scale = ms;
			if (isAutoMarkerSize() && autoMarkerSize != -1.0) {
				scale = Math.max(scale, autoMarkerSize);
			}
		}

		if (joinVisible) {
			scale = Math.max(scale, lw);
		}

		if (vectorVisible) {
			scale = Math.max(scale, lw);
		}

		// Needles
		if (needleVisible && (dimension == 1)) {			
			scale = Math.max(scale, lw);
		}

		// Visible labels assign scale outright rather than taking a maximum, so this replaces the
		// marker, join, vector and needle values above.
		if (labelVisible) {
			if (labelsAsMarkers) {
				StatGraph.getFontMetrics(markerCharacterStyle.getFont());
				if (dimension == 1) {
					scale = 0.0;
				} else {
					scale = ms;
				}
			} else {
				scale = ms;
			}
		}

		if ((yUpperErrorVar != null) || (yLowerErrorVar != null)) {
			if (dimension == 1) {
				// Half the cap width across the bar: 5 * capScale * width * 1.5, truncated;
				// capScale 1 and width 1 give 7.
				int halfEB = (int)(5.0*capScale*(double)errorBarStyle.getWidth()*1.5);
				scale = Math.max(scale, halfEB);
			} else if (dimension == 2) {
				scale = Math.max(scale, errorBarStyle.getWidth()*2-1);
			}
		}

		if ((xUpperErrorVar != null) || (xLowerErrorVar != null)) {
			if (dimension == 2) {
				int halfEB = (int)(5.0*capScale*(double)errorBarStyle.getWidth()*1.5);
				scale = Math.max(scale, halfEB);
			} else if (dimension == 1) {
				scale = Math.max(scale, errorBarStyle.getWidth()*2-1);
			}
		}

		// Assumes a discrete value map on the fill axis; only categories n > 1 add the top offset
		// for the bar width.
		if (plotType == 5) {
			if (verticalFill) {
				if (dimension == 1) {
					ValueMap vm = xEncoder.getValueMap();
					int n = ((StringToNumericMap)vm).getUniqueValueCount();
					if (n > 1) {
						double stride = (xEncoder.getUpperLimit()-xEncoder.getLowerLimit())/n;
						double barWidthValue = barWidth*stride;
						scale += Math.abs(getLineTopOffset(barWidthValue));
					}
				}
			} else {
				if (dimension == 2) {
					ValueMap vm = yEncoder.getValueMap();
					int n = ((StringToNumericMap)vm).getUniqueValueCount();
					if (n > 1) {
						double stride = (yEncoder.getUpperLimit()-yEncoder.getLowerLimit())/n;
						double barWidthValue = barWidth*stride;
						scale += Math.abs(getLineTopOffset(barWidthValue));
					}
				}
			}
		} 

		// Reserve room for jittered markers
		if (jitter) {

			PositionEncoder pe = null;
			short role = 10;
			boolean nm = true;

			if ((dimension == 1) && (resolveJitterType() != JITTER_Y)) {

				role = 10;
				pe = dimension == 1 ? xEncoder : null;
				nm = numericX;

			} else if ((dimension == 2) && (resolveJitterType() != JITTER_X)) {

				role = 11;
				pe = dimension == 2 ? yEncoder : null;
				nm = numericY;
			}

			if (pe != null) {

				double stride;

				if (nm) {
					double intvl = (double)getMinimumInterval(role);
					stride = getDefaultIntervalClusterSize(intvl, pe, false);
				} else {
					ValueMap vm = pe.getValueMap();
					int n = ((StringToNumericMap)vm).getUniqueValueCount();
					if (n > 1) {
						stride = (pe.getUpperLimit()-pe.getLowerLimit())/n;
						scale += (double)StatGraph.getExtraPadding();
					} else {
						stride = .25*(pe.getUpperLimit()-pe.getLowerLimit());
					}
				}

				scale = Math.max(scale, 0.5*stride);
			}
		}

		// Callers get a full extent, twice the half-size, but never less than 5. Zero means the
		// overlay needs no room on this axis.
		if (scale != 0.0) {
			return Math.max(2.*(double)scale, 5.0);
		} else {
			return 0.0;
		}
	}

	private int getHalfMaximumArrowHead() {
		double lw = (thicknessVar != null && !useLineThickness) ? (double)maxThickness : lineStyle.getWidth();
		// With a shape variable, shape 0 is used for sizing. The largest value of the scale
		// variable bounds the head.
		int arrowShape = (arrowShapeVar == null) ? arrowHeadShape : 0;
		double arrowSize = FilledLineConnector.getArrowSize(lw, StatGraph.dataDPIScaleFactor, arrowShape);
		double maxScale = (arrowScaleVar == null) ? arrowHeadScale : ((NumericVariable)arrowScaleVar).getMax();
		double adj = 0.0;
		if (arrowShape == 0) {
			adj = 0.67*lw;
		}
		// Adding 0.5 before the int cast rounds the half-size to the nearest pixel.
		return (int)(maxScale*arrowSize*0.5 + adj + StatGraph.getExtraPadding() + 0.5);
	}

	private int getHalfMaximumVectorArrowHead() {
		double lw = (thicknessVar != null && !useLineThickness) ? (double)maxThickness : lineStyle.getWidth();
		double arrowSize2 = VectorSegment.getArrowYSize(lw, StatGraph.dataDPIScaleFactor, vectorArrowShape);
		if (vectorArrowShape == 0 ||
				vectorArrowShape == 1) {
			// Shapes 0 and 1 need extra room for the line width behind the head.
			arrowSize2 += .67*lw;
		}
		return (int)(arrowSize2 + StatGraph.getExtraPadding() + 0.5);
	}

	/**
	 * Margins only ever grow, so calling this once per label keeps the largest need on each side.
	 * Axis 0 is bottom, 1 top, 2 left and 3 right, each with 3 pixels of spacing.
	 */
	private void updateLabelMargin(Insets labelMargin, 
			String label, int axis, FontMetrics fm) {
		int tw = getTextWidth(fm, label);
		int th = getTextHeight(fm, label);
		double ra = Math.toRadians(CurveGraph.rotationAngle);

		switch (axis) {
		case 0:
			if (rotateXCurveLabels)
				labelMargin.bottom = Math.max(labelMargin.bottom, (int)(tw*Math.sin(ra)+0.5*th*Math.cos(ra))+3);	
			else
				labelMargin.bottom = Math.max(labelMargin.bottom, th+3);
			break;
		case 1:
			if (rotateX2CurveLabels)
				labelMargin.top = Math.max(labelMargin.top, (int)(tw*Math.sin(ra)+0.5*th*Math.cos(ra))+3);		
			else
				labelMargin.top = Math.max(labelMargin.top, th+3);
			break;
		case 2:
			labelMargin.left = Math.max(labelMargin.left, tw+3);
			break;
		case 3:
			labelMargin.right = Math.max(labelMargin.right, tw+3);
			break;
		}
	}	

	private boolean rotateXCurveLabels = false;

	private boolean rotateX2CurveLabels = false;

	protected NumericVectorVariable hiliteLabelXVar;

	protected NumericVectorVariable hiliteLabelYVar;

	protected NumericVectorVariable hiliteLabelHAVar;

	protected NumericVectorVariable hiliteLabelVAVar;

	protected StringVectorVariable hiliteLabelVar;

	// Used to decide jittering on the mixed X and Y axes
	public static final int JITTER_AUTO = 0;

	public static final int JITTER_X = 1;

	public static final int JITTER_Y = 2;

	public static final int JITTER_BOTH = 3;

	public void setRotateXCurveLabels(boolean rotate) {
		this.rotateXCurveLabels = rotate;
	}

	public void setRotateX2CurveLabels(boolean rotate) {
		this.rotateX2CurveLabels = rotate;
	}
}
