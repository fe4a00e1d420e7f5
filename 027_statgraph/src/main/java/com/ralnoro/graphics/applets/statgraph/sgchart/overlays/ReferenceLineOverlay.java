/*
 * Draws a reference line across the plot: a line at a constant Y spanning the X axis when no X
 * value is set or bound, otherwise a line at a constant X spanning the Y axis. Positions come
 * either from fixed xvalue/yvalue objects or, when a model is set, from data columns wired through
 * mappers, one line position per row. setModel or setEncoder runs a one-time makeLine that binds
 * variables and reports data ranges to range listeners. The drawing network is rebuilt lazily in
 * connectNetwork on the next draw once both encoders exist. Curve labels are placed either inside
 * that network or, for location 1, through a CurveLabelLayout in a second network drawn by
 * drawNoneClipped.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.BrokenContinuousRangeToNumericMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Overlay drawing horizontal or vertical reference lines.
 */
public class ReferenceLineOverlay extends Overlay {
	public static final String RB_KEY = "ReferenceLineOverlay.";
	/**
	 * Fixed line positions used when there is no model. A String selects a category position;
	 * anything else is cast to Double. A non-null xvalue makes the line vertical (see
	 * isHorizontal).
	 */
	protected Object xvalue = null,  yvalue = null;
	/**
	 * Variables bound to model columns by connectVars. A non-null xvalueVar also makes the line
	 * vertical; curveLabelVar supplies per-row label text.
	 */
	private Variable xvalueVar = null,  yvalueVar = null, curveLabelVar = null;
	/**
	 * Records whether the curve label column holds Doubles; addXBBoxes passes it on when reading
	 * label strings.
	 */
	private boolean numericLabel = false;
	/**
	 * Double copies of X or Y columns, built only when the column is numeric but its axis is
	 * discrete; they feed makeOrdinalRange in update*Range.
	 */
	private NumericVectorVariable numericXVar, numericYVar;
	protected String curveLabelString = null;
	/**
	 * Bounds handed to computeBestAlignment when choosing justification for inside labels.
	 */
	protected Rectangle clipRect = null;
	/**
	 * Metrics of the label font, refreshed in each connectNetwork; updateNetworkElements reuses
	 * them, so it needs a prior connect.
	 */
	protected FontMetrics fm;
	/**
	 * Created by setChannel; draw and select do nothing until it exists.
	 */
	private NetworkRoot networkRoot;
	/**
	 * Ranges reported through getDataRange; each stays null while no value is set on its axis.
	 */
	private DataRange xRange = null, yRange = null;
	private Encoder xEncoder, yEncoder;
	private LineAttrs lineStyle = new LineAttrs();
	private TextStyle labelStyle = new TextStyle();
	private SASFormat labelFormat = null;
	/**
	 * End of the line that carries the label: used as a 0/1 interpolation factor, xMin +
	 * labelPosition * (xMax - xMin). So 0 picks the lower limit and 1 the upper. setEncoder may
	 * swap it for a reversed axis.
	 */
	private int labelPosition = 1;
	/**
	 * Main segment, replaced on every connectNetwork. For model-driven lines its endpoints are
	 * connected to mapped columns, and connectOutsideLabel reads them back by row index.
	 */
	public LineSegment line;
	/**
	 * Inside label element; created only when curveLabelLocation is not 1.
	 */
	private RasterLabel label;
	/**
	 * One-shot guard so connectVars and the range updates run only once, on the first setModel or
	 * setEncoder.
	 */
	private boolean makeLine = true;
	/**
	 * A value of 1 sends labels outside through clLayout and networkRoot2. Any other value draws
	 * them inside networkRoot, and 0 also suppresses the outer margin in getPreferredOuterMargin.
	 */
	private int curveLabelLocation = 1;
	/**
	 * Outside label element, owned by networkRoot2 and recreated by each connectOutsideLabel.
	 */
	private RasterLabel boundaryLabel;
	/**
	 * When true, getDataRange reports nothing, the update*Range methods do nothing, and label
	 * positions outside the encoder output range become NaN.
	 */
	protected boolean clipping = false;
	/**
	 * Must be set through setCurveLabelLayout before any outside label is connected, because
	 * connectOutsideLabel wires its inputs and outputs directly.
	 */
	private CurveLabelLayout clLayout;
	/**
	 * Second network on the same channel as networkRoot, holding only boundaryLabel; rebuilt by
	 * connectOutsideLabel.
	 */
	private NetworkRoot networkRoot2;
	/**
	 * When true, addObstacles registers the line rectangles with the label placer.
	 */
	private boolean labelProtected = true; // default labels protected
	/** this field represent the offset value to be added if x/y is discrete */
	protected double discreteOffset = 0;
	/** use discrete line thickness */
	protected boolean useDiscreteThickness = false;
	/** line discrete line thickness */
	protected double discreteLineThickness = 1;

	public CurveLabelLayout getCurveLabelLayout() {
		return clLayout;
	}

	// default is protected
	public boolean isProtectedLine() {
		return labelProtected;
	}

	public void setProtectedLine(boolean enabled) {
		labelProtected = enabled;
	}

	public void setCurveLabelLayout(CurveLabelLayout layout) {
		clLayout = layout;
	}

	public boolean isCurveLabeled() {

		// Only location 1 counts as curve-labelled here; other locations place their label inside
		// connectNetwork, so the outside network is not needed.
		if (curveLabelLocation != 1) {
			return false;
		}
		// Either a fixed string or a label column is enough; connectOutsideLabel prefers the
		// column when both are present.
		return curveLabelVar != null || curveLabelString != null;
	}

	public boolean isClipping() {
		return clipping;
	}

	public void setClipping(boolean enabled) {
		clipping = enabled;
	}

	public void setClipRect(Rectangle r) {
		clipRect = r;
	}

	public Object getXValue() {
		return xvalue;
	}

	public void setXValue(Object obj) {
		xvalue = obj;
		// Clearing the value drops the range without firing a RangeChangedEvent. A non-null value
		// makes isHorizontal false, so updateXRange then proceeds unless clipping is on.
		if (obj == null) {
			xRange = null;
		} else {
			updateXRange();
		}
	}

	public Object getYValue() {
		return yvalue;
	}

	public void setYValue(Object obj) {
		yvalue = obj;
		// updateYRange acts only while the line is horizontal, so a Y value stored while an X
		// value is set produces no yRange.
		if (obj == null) {
			yRange = null;
		} else {
			updateYRange();
		}
	}

	public NetworkRoot getNetworkRoot() {
		return networkRoot;
	}

	public int getCurveLabelLocation() {
		return curveLabelLocation;
	}

	public void setCurveLabelLocation(int curveLabelLocation) {
		this.curveLabelLocation = curveLabelLocation;
	}

	/**
	 * Constructor for ReferenceLineOverlay
	 */
	public ReferenceLineOverlay() {
		// Starts with justification 0 on both axes. For inside labels, connectNetwork lets
		// computeBestAlignment choose the justification and then reads it back from labelStyle.
		labelStyle.setHorizontalJustification(0);
		labelStyle.setVerticalJustification(0);
	}

	public SASFormat getLabelFormat() {
		return labelFormat;
	}

	public void setLabelFormat(SASFormat format) {
		labelFormat = format;
	}

	public int getCurveLabelPosition() {
		return labelPosition;
	}

	public void setCurveLabelPosition(int position) {
		labelPosition = position;
	}

	public LineAttrs getLineStyle() {
		return lineStyle;
	}

	public Color getLineColor() {
		return lineStyle.getColor();
	}

	public int getLinePattern() {
		return lineStyle.getLinePattern();
	}

	public void setLineStyle(LineAttrs style) {
		lineStyle = style;
	}

	public String getCurveLabelString() {
		return curveLabelString;
	}

	public void setCurveLabelString(String aCurveLabelString) {
		curveLabelString = aCurveLabelString;
	}

	public TextStyle getLabelStyle() {
		return labelStyle;
	}

	public void setLabelStyle(TextStyle aLabelStyle) {
		labelStyle = aLabelStyle;
	}

	public boolean isHorizontal() {
		// Example: only yvalue = 5.0 set gives a horizontal line at Y 5. Setting xvalue, or
		// binding an X column, turns it vertical.
		return xvalue == null && xvalueVar == null;
	}

	protected void updateXRange() {
		// A horizontal line spans the whole X axis and adds no X extent; clipping lines report no
		// range at all.
		if (isHorizontal() || clipping) {
			return;
		}
		// The old range is kept so the code can tell whether the range appeared, vanished or was
		// replaced.
		DataRange oldRange = xRange;
		if (xvalueVar == null) {
			// A literal String becomes a single-category discrete range.
			if (xvalue instanceof String) {
				xRange = new DiscreteRange(new String[]{(String) xvalue});
			} else if (discreteX) {
				// On a discrete axis a numeric value becomes an ordinal range keyed by its
				// default-format text, trimmed, with the raw value alongside. connectNetwork
				// formats the value the same way when it looks up its category.
				xRange = new OrdinalRange(new Object[]{DataModel.defaultFormat.format(xvalue).trim()}, new Object[]{xvalue});
			} else {
				// Otherwise the range is zero-width, e.g. [3.0, 3.0]; xvalue must be a Double here
				// or the cast throws ClassCastException.
				xRange = new ContinuousRange(((Double) xvalue).doubleValue(), ((Double) xvalue).doubleValue());
			}
		} else if (xvalueVar instanceof StringVariable) {
			// A category column holding numbers gets an ordinal range built with the numeric copy,
			// so the ordering follows the values.
			if (numericDiscreteX) {
				xRange = makeOrdinalRange((StringVariable) xvalueVar, xvalueVar.getUniqueValueCount() ,
					numericXVar, Roles.XVALUE, !xUnionAllPages);
			} else {
				xRange = makeDiscreteRange((StringVariable) xvalueVar, xvalueVar.getUniqueValueCount(), Roles.XVALUE, !xUnionAllPages);
			}
		} else {
			// The last argument asks for a per-page range unless union across all pages is
			// requested.
			xRange = makeContinuousRange((NumericVariable) xvalueVar, Roles.XVALUE, !xUnionAllPages);
		}
		// Dimension 1 is X, matching getDataRange and getEncoder.
		byte dim = 1;
		RangeChangedEvent rce = null;
		// Event kind 1 means added, 2 removed and 3 replaced. Ranges are compared by reference, so
		// any newly built range object counts as a change.
		if (oldRange == null && xRange != null) {
			rce = new RangeChangedEvent(this, (byte) 1, xRange, dim);
		} else if (oldRange != null && xRange == null) {
			rce = new RangeChangedEvent(this, (byte) 2, oldRange, dim);
		} else if (oldRange != xRange) {
			rce = new RangeChangedEvent(this, (byte) 3, oldRange, dim, xRange);
		}
		if (rce != null) {
			rcList.rangeChanged(rce);
		}
	}

	protected void updateYRange() {
		// Mirror of updateXRange: only a horizontal line contributes a Y range.
		if (!isHorizontal() || clipping) {
			return;
		}
		DataRange oldRange = yRange;
		if (yvalueVar == null) {
			if (yvalue instanceof String) {
				yRange = new DiscreteRange(new String[]{(String) yvalue});
			} else if (discreteY) {
				yRange = new OrdinalRange(new Object[]{DataModel.defaultFormat.format(yvalue).trim()}, new Object[]{yvalue});
			} else {
				// Zero-width continuous range at the fixed Y; yvalue must be a Double here.
				yRange = new ContinuousRange(((Double) yvalue).doubleValue(), ((Double) yvalue).doubleValue());
			}
		} else if (yvalueVar instanceof StringVariable) {
			if (numericDiscreteY) {
				yRange = makeOrdinalRange((StringVariable) yvalueVar, yvalueVar.getUniqueValueCount() ,
					numericYVar, Roles.YVALUE, !yUnionAllPages);
			} else {
				yRange = makeDiscreteRange((StringVariable) yvalueVar, yvalueVar.getUniqueValueCount(), Roles.YVALUE, !yUnionAllPages);
			}
		} else {
			yRange = makeContinuousRange((NumericVariable) yvalueVar, Roles.YVALUE, !yUnionAllPages);
		}
		// Dimension 2 is Y.
		byte dim = 2;
		RangeChangedEvent rce = null;
		if (oldRange == null && yRange != null) {
			rce = new RangeChangedEvent(this, (byte) 1, yRange, dim);
		} else if (oldRange != null && yRange == null) {
			rce = new RangeChangedEvent(this, (byte) 2, oldRange, dim);
		} else if (oldRange != yRange) {
			rce = new RangeChangedEvent(this, (byte) 3, oldRange, dim, yRange);
		}
		if (rce != null) {
			rcList.rangeChanged(rce);
		}
	}

	/**
	 * Get the DataRange in a dimension
	 * @param dimension
	 * @return the range, or null if this plot does not cause changes to range
	 */
	@Override
	public DataRange getDataRange(byte dimension) {
		if (clipping) {
			return null; // only report range when not clipping
		}
		// Dimension codes: 1 for X, 2 for Y; any other code has no range.
		if (dimension == 1) {
			return xRange;
		}
		if (dimension == 2) {
			return yRange;
		}
		return null;
	}

	/**
	 * Get the Encoder for a dimension.
	 * Must return an Encoder that matches getDataRange(dimension)
	 * @param dimension
	 * @return the encoder
	 */
	@Override
	public Encoder getEncoder(byte dimension) {
		// Both encoders stay null until setEncoder assigns them, and connectNetwork refuses to run
		// while either is null.
		switch (dimension) {
			case 1:
				return xEncoder;
			case 2:
				return yEncoder;
			default:
				return null;
		}
	}

	@Override
	public void setChannel(Channel channel) {
		// Each call starts an empty network on the given channel; connectNetwork is what fills it
		// with elements.
		networkRoot = new NetworkRoot(channel);
	}

	@Override
	public void draw(Graphics g) {
		if (networkRoot == null) {
			return; // not ready to draw
		}
		Channel channel = networkRoot.getChannel();
		// Connection is lazy. If it fails, needConnect stays set, so the next draw tries again and
		// this frame draws nothing.
		if (needConnect && !connectNetwork()) {
			return;
		}
		networkRoot.draw(channel, false);
	}
	/**
	 * Separate stale flag for the outside-label network, so it can be rebuilt independently of the
	 * main network.
	 */
	boolean needConnect2 = true;

	@Override
	public void reconnect() {
		// Both networks are marked stale; the rebuild happens on the next draw or drawNoneClipped.
		needConnect = true;
		needConnect2 = true;
	}

	@Override
	public void drawNoneClipped(Graphics g) {
		if (!isCurveLabeled()) {
			return; // nothing to draw
		}
		// connectOutsideLabel reads the line's endpoint values and the encoder limits, so a prior
		// successful draw must have built the line.
		if (needConnect2) {
			connectOutsideLabel();
			needConnect2 = false;
		}
		Channel channel = networkRoot2.getChannel();
		networkRoot2.draw(channel, false);
	}

	/**
	 * Draw the overlay as selected
	 */
	@Override
	public void select() {
		// Unlike draw, selection never triggers a connect; it only redraws an existing network
		// with the selected flag.
		if (networkRoot == null || needConnect) {
			return;
		}
		Channel channel = networkRoot.getChannel();
		networkRoot.draw(channel, true);
	}

	/**
	 * Set the model.
	 * @param aModel
	 */
	@Override
	public void setModel(CRD aModel) {
		super.setModel(aModel);
		// makeLine runs only once, so a later setModel replaces the model but does not rebind
		// variables or recompute ranges.
		makeLine();
	}

	private void makeLine() {
		if (!makeLine) {
			return;
		}
		// Variables must be bound first, because the range updates read xvalueVar, yvalueVar and
		// the numeric copies.
		connectVars();
		updateXRange();
		updateYRange();
		makeLine = false;
	}

	/**
	 * Set an Encoder for a dimension
	 * @param dimension
	 * @param encoder
	 */
	@Override
	public void setEncoder(byte dimension, Encoder encoder) {
		// init is true only the first time an encoder is assigned for the given dimension.
		boolean init = false;
		if (dimension == 1) {
			if (xEncoder == null) {
				init = true;
			}
			xEncoder = encoder;
		}
		if (dimension == 2) {
			if (yEncoder == null) {
				init = true;
			}
			yEncoder = encoder;
		}
		// Whichever of setModel and setEncoder comes first triggers the one-time variable binding.
		makeLine();
		needConnect = true;
		needConnect2 = true;
		// swap the label position on a reversed axis
		if (init &&
			((dimension == 1 && ((PositionEncoder) xEncoder).isReversed() && isHorizontal()) ||
			(dimension == 2 && ((PositionEncoder) yEncoder).isReversed() && !isHorizontal()))) {
			// On the first encoder for the axis the line runs along, a reversed axis swaps
			// positions 0 and 1, so the label stays at the same visual end. Example: horizontal
			// line, reversed X axis, position 1 becomes 0. Other position values are left alone.
			if (labelPosition == 1) {
				labelPosition = 0;
			} else if (labelPosition == 0) {
				labelPosition = 1;
			}
		}
	}

	/**
	 * get the discrete offset delta value
	 * @param pe
	 * @return
	 */
	private double getDiscreteOffsetValue(PositionEncoder pe) {
		// A zero offset needs no map lookup.
		if (discreteOffset == 0) {
			return 0;
		}
		double val;
		// Only category maps have a stride, so the offset is measured in category widths. Example:
		// offset 0.5 with stride 40 gives 20, or -20 on a reversed axis.
		if (pe.getValueMap() instanceof StringToNumericMap) {
			StringToNumericMap stnm = (StringToNumericMap) pe.getValueMap();
			double stride = stnm.getStrideValue();
			val = discreteOffset * stride;
			return pe.isReversed() ? -val : val;
		} else {
			// Continuous axes get no offset.
			return 0;
		}
	}

	/**
	 * get Discrete line Thickness
	 *
	 * @param pe
	 * @return -1 if unknown
	 */
	private double getDiscreteLineThickness(PositionEncoder pe) {
		if (!useDiscreteThickness) {
			// -1 is the sentinel that tells callers to use the line style width.
			return -1;
		}
		if (pe.getValueMap() instanceof StringToNumericMap) {
			StringToNumericMap stnm = (StringToNumericMap) pe.getValueMap();
			double stride = stnm.getStrideValue();
			// Thickness is given in category widths and rounded up: 0.25 with stride 50 gives
			// 12.5, which becomes 13.
			return Math.ceil(discreteLineThickness * stride);
		} else {
			return -1;
		}

	}

	/**
	 * 
	 * Connect data from model to the drawing elements.
	 * @return true if connected ok
	 */
	@Override
	protected boolean connectNetwork() {
		if (skinType != 0) {
			checkDataSkin();
		}
		// Both encoders are required; returning false leaves needConnect set so the next draw
		// retries.
		if (xEncoder == null) {
			return false;
		}
		ValueMap xmap = xEncoder.getValueMap();
		BrokenContinuousRangeToNumericMap xmap2 = null;
		// A broken (split) axis supplies its own map, which is then used instead of the plain one
		// for continuous values.
		if (xEncoder instanceof BrokenPositionEncoder) {
			xmap2 = ((BrokenPositionEncoder) xEncoder).getBrokenValueMap();
		}
		if (yEncoder == null) {
			return false;
		}
		ValueMap ymap = yEncoder.getValueMap();
		BrokenContinuousRangeToNumericMap ymap2 = null;
		if (yEncoder instanceof BrokenPositionEncoder) {
			ymap2 = ((BrokenPositionEncoder) yEncoder).getBrokenValueMap();
		}

		// Clearing first keeps repeated connects from stacking duplicate elements.
		networkRoot.removeAllElements();
		fm = StatGraph.getFontMetrics(labelStyle.getFont());
		line = new LineSegment();
		networkRoot.addElement(line);
		// The probe built in connectVars is attached as user data.
		line.setUserData(probe);

		// Skin type and DPI scaling are applied only to overlays that are not extruded.
		if (!isExtrudedOverlay()) {
			line.setSkinType(skinType);
			line.setDPIScaleFactor((float) StatGraph.dataDPIScaleFactor);
		}
		double tempOffset;
		double thickness_delta;
		// Offset and thickness come from the axis across the line: for a horizontal line that is
		// the Y encoder.
		if (isHorizontal()) {
			tempOffset = getDiscreteOffsetValue((PositionEncoder) yEncoder);
			thickness_delta = getDiscreteLineThickness((PositionEncoder) yEncoder);
		} else {
			tempOffset = getDiscreteOffsetValue((PositionEncoder) xEncoder);
			thickness_delta = getDiscreteLineThickness((PositionEncoder) xEncoder);
		}
		if (isHorizontal()) {
			if (model == null) {
				double val = 0;
				// Category axis: a Double is formatted with the default format and trimmed so it
				// matches the category text used by the ordinal range.
				if (ymap instanceof StringToNumericMap) {
					try {
						val = ((StringToNumericMap) ymap).getValue(
							(yvalue instanceof Double) ? DataModel.defaultFormat.format(yvalue).trim() : (String) yvalue);
					} catch (MissingValueException mve) {
						// With clipping, a missing category parks the line at MAX_VALUE and aborts
						// the connect. Without clipping, val keeps its initial 0.
						if (clipping) {
							line.beginY.setValue(Double.MAX_VALUE);
							line.endY.setValue(Double.MAX_VALUE);
							return false;
						}
					}
				} else {
					// Continuous axis: the value is mapped through the broken map when one exists,
					// otherwise through the plain map.
					if (ymap2 == null) {
						val = DropLineOverlay.getMappedValueWithClipping(
							(ContinuousRangeToNumericMap) ymap, ((Double) yvalue).doubleValue());
					} else {
						val = DropLineOverlay.getMappedValueWithClipping(ymap2, ((Double) yvalue).doubleValue());
					}
					// NaN marks a value that could not be mapped; the line is parked off-screen
					// and the connect reports failure.
					if (val != val) {//NaN
						line.beginY.setValue(Double.MAX_VALUE);
						line.endY.setValue(Double.MAX_VALUE);
						return false;
					}
				}
				// The line spans the full X encoder limits. Example: limits 50..450, val 200 and
				// offset 20 give a segment from (50,220) to (450,220).
				line.beginX.setValue(((PositionEncoder) xEncoder).getLowerLimit());
				line.beginY.setValue((val + tempOffset));
				line.endX.setValue(((PositionEncoder) xEncoder).getUpperLimit());
				line.endY.setValue((val + tempOffset));
				// Extruded overlay at position 0: a second segment at the upper X limit runs from
				// depth 0 back to -extrusionDepth, styled like the main line.
				if (isExtrudedOverlay() && (getOverlayPosition() == 0)) {
					LineSegment line2 = new LineSegment();
					networkRoot.addElement(line2);
					line2.setUserData(probe);
					line2.beginX.setValue(((PositionEncoder) xEncoder).getUpperLimit());
					line2.beginY.setValue((val + tempOffset));
					line2.beginZ.setValue(0);
					line2.endX.setValue(((PositionEncoder) xEncoder).getUpperLimit());
					line2.endY.setValue((val + tempOffset));
					line2.endZ.setValue(-extrusionDepth);
					line2.color.setValue(applyDataTransparency(lineStyle.getColor()));
					// A non-negative discrete thickness overrides the style width.
					line2.lineWidth.setValue((thickness_delta >= 0) ? thickness_delta : lineStyle.getWidth());
					line2.setStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
					line2.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
				}
			} else {
				NumericMapper yvalueMapper = null, yvalueMapper2 = null;

				// A numeric column needs a continuous map; if the map is anything else, the
				// network cannot be built and false is returned.
				if (yvalueVar instanceof NumericVectorVariable) {
					yvalueMapper =
						new ContinuousRangeToNumericMapper();
					if (ymap instanceof ContinuousRangeToNumericMap) {
						((ContinuousRangeToNumericMapper) yvalueMapper).setMap(
							(ContinuousRangeToNumericMap) ymap);
					} else {
						return false;
					}
					((ContinuousRangeToNumericMapper) yvalueMapper).input.connectFrom(
						((NumericVariable) yvalueVar).value);
					// With a broken axis a second mapper reads the same column through the broken
					// map, and that mapper then drives the line directly.
					if (ymap2 != null) {
						yvalueMapper2 = new ContinuousRangeToNumericMapper();
						((ContinuousRangeToNumericMapper) yvalueMapper2).setMap(ymap2);
						((ContinuousRangeToNumericMapper) yvalueMapper2).input.connectFrom(
							((NumericVariable) yvalueVar).value);
					}
				} else {
					// Category columns are mapped through the string map; the cast assumes the Y
					// encoder uses one.
					yvalueMapper = new StringToNumericMapper();
					((StringToNumericMapper) yvalueMapper).setMap((StringToNumericMap) ymap);
					((StringToNumericMapper) yvalueMapper).input.connectFrom(
						((StringVariable) yvalueVar).value);
				}
				// Without a broken map the mapper is wrapped by makeOffsetCalculator with the
				// discrete offset. With a broken map, the broken mapper is used as it is.
				NumericPipe yOffsetPos = yvalueMapper2 == null ? 
						makeOffsetCalculator(tempOffset, yvalueMapper) : yvalueMapper2;
				line.beginX.setValue(((PositionEncoder) xEncoder).getLowerLimit());
				// Endpoints are connected rather than set, so each Y follows the mapped column
				// value at the same row index.
				line.beginY.connectFrom(yOffsetPos);
				line.endX.setValue(((PositionEncoder) xEncoder).getUpperLimit());
				line.endY.connectFrom(yOffsetPos);
				if (isExtrudedOverlay() && (getOverlayPosition() == 0)) {
					LineSegment line2 = new LineSegment();
					networkRoot.addElement(line2);
					line2.setUserData(probe);
					line2.beginX.setValue(((PositionEncoder) xEncoder).getUpperLimit());
					line2.beginY.connectFrom(yOffsetPos);
					line2.beginZ.setValue(0);
					line2.endX.setValue(((PositionEncoder) xEncoder).getUpperLimit());
					line2.endY.connectFrom(yOffsetPos);
					line2.endZ.setValue(-extrusionDepth);
					line2.color.setValue(applyDataTransparency(lineStyle.getColor()));
					line2.lineWidth.setValue((thickness_delta >= 0) ? thickness_delta : lineStyle.getWidth());
					line2.setStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
					line2.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
				}
			}
		} else {
			// Vertical line: same steps as above with the X and Y roles swapped.
			if (model == null) {
				double val = 0;
				if (xmap instanceof StringToNumericMap) {
					try {
						val = ((StringToNumericMap) xmap).getValue(
							(xvalue instanceof Double) ? DataModel.defaultFormat.format(xvalue).trim() : (String) xvalue);
					} catch (MissingValueException mve) {
						if (clipping) {
							// With clipping, a missing X category parks the line at MAX_VALUE and
							// the connect fails; without clipping, val stays 0.
							line.beginX.setValue(Double.MAX_VALUE);
							line.endX.setValue(Double.MAX_VALUE);
							return false;
						}

					}
				} else {
					if (xmap2 == null) {
						val = DropLineOverlay.getMappedValueWithClipping(
							(ContinuousRangeToNumericMap) xmap, ((Double) xvalue).doubleValue());
					} else {
						val = DropLineOverlay.getMappedValueWithClipping(xmap2, ((Double) xvalue).doubleValue());
					}
					// NaN from the continuous mapping hides the line and fails the connect.
					if (val != val) {//NaN
						line.beginX.setValue(Double.MAX_VALUE);
						line.endX.setValue(Double.MAX_VALUE);
						return false;
					}
				}
				// Example: val 120 with offset 0 on Y limits 40..360 gives a segment from (120,40)
				// to (120,360).
				line.beginX.setValue((val + tempOffset));
				line.beginY.setValue(((PositionEncoder) yEncoder).getLowerLimit());
				line.endX.setValue((val + tempOffset));
				line.endY.setValue(((PositionEncoder) yEncoder).getUpperLimit());
				// Extruded overlay at position 0: a depth segment at the upper Y limit.
				if (isExtrudedOverlay() && (getOverlayPosition() == 0)) {
					LineSegment line2 = new LineSegment();
					networkRoot.addElement(line2);
					line2.setUserData(probe);
					line2.beginX.setValue((val + tempOffset));
					line2.beginY.setValue(((PositionEncoder) yEncoder).getUpperLimit());
					line2.beginZ.setValue(0);
					line2.endX.setValue((val + tempOffset));
					line2.endY.setValue(((PositionEncoder) yEncoder).getUpperLimit());
					line2.endZ.setValue(-extrusionDepth);
					line2.color.setValue(applyDataTransparency(lineStyle.getColor()));
					line2.lineWidth.setValue((thickness_delta >= 0) ? thickness_delta : lineStyle.getWidth());
					line2.setStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
					line2.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
				}
			} else {
				NumericMapper xvalueMapper = null, xvalueMapper2 = null;
				if (xvalueVar instanceof NumericVectorVariable) {
					xvalueMapper =
						new ContinuousRangeToNumericMapper();
					// A numeric X column requires a continuous map, or the connect fails.
					if (xmap instanceof ContinuousRangeToNumericMap) {
						((ContinuousRangeToNumericMapper) xvalueMapper).setMap(
							(ContinuousRangeToNumericMap) xmap);
					} else {
						return false;
					}
					((ContinuousRangeToNumericMapper) xvalueMapper).input.connectFrom(
						((NumericVariable) xvalueVar).value);
					if (xmap2 != null) {
						xvalueMapper2 = new ContinuousRangeToNumericMapper();
						((ContinuousRangeToNumericMapper) xvalueMapper2).setMap(xmap2);
						((ContinuousRangeToNumericMapper) xvalueMapper2).input.connectFrom(
							((NumericVariable) xvalueVar).value);
					}

				} else {
					xvalueMapper = new StringToNumericMapper();
					((StringToNumericMapper) xvalueMapper).setMap((StringToNumericMap) xmap);
					((StringToNumericMapper) xvalueMapper).input.connectFrom(
						((StringVariable) xvalueVar).value);
				}
				// Offset is applied only when no broken map is in use, as in the horizontal
				// branch.
				NumericPipe xOffsetPos = xvalueMapper2 == null ? 
						makeOffsetCalculator(tempOffset, xvalueMapper) : xvalueMapper2;
				line.beginX.connectFrom(xOffsetPos);
				line.beginY.setValue(((PositionEncoder) yEncoder).getLowerLimit());
				line.endX.connectFrom(xOffsetPos);
				line.endY.setValue(((PositionEncoder) yEncoder).getUpperLimit());
				if (isExtrudedOverlay() && (getOverlayPosition() == 0)) {
					LineSegment line2 = new LineSegment();
					networkRoot.addElement(line2);
					line2.setUserData(probe);
					line2.beginX.connectFrom(xOffsetPos);
					line2.beginY.setValue(((PositionEncoder) yEncoder).getUpperLimit());
					line2.beginZ.setValue(0);
					line2.endX.connectFrom(xOffsetPos);
					line2.endY.setValue(((PositionEncoder) yEncoder).getUpperLimit());
					line2.endZ.setValue(-extrusionDepth);
					line2.color.setValue(applyDataTransparency(lineStyle.getColor()));
					line2.lineWidth.setValue((thickness_delta >= 0) ? thickness_delta : lineStyle.getWidth());
					line2.setStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
					line2.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
				}
			}
		}
		// Styling shared by both orientations; discrete thickness overrides the style width when
		// it is non-negative.
		line.color.setValue(applyDataTransparency(lineStyle.getColor()));
		line.lineWidth.setValue((thickness_delta >= 0) ? thickness_delta : lineStyle.getWidth());
		line.setStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
		line.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
		// Inside labels are built here whenever curve labels exist and location is not 1.
		if (curveLabelLocation != 1 && (curveLabelString != null || curveLabelVar != null)) {
			label = new RasterLabel();
			networkRoot.addElement(label);
			// Colour and font come straight from labelStyle; the font is given by name, size and
			// style.
			label.color.setValue(labelStyle.getColor());
			label.fontName.setValue(labelStyle.getFont().getName());
			label.fontSize.setValue(labelStyle.getFont().getSize());
			label.fontStyle.setValue(labelStyle.getFont().getStyle());
			if (model == null) {
				// Fixed label: splitting takes precedence over the format. A non-character format
				// parses the string as a Double, so the label must be numeric text or new Double
				// throws NumberFormatException.
				if (curveLabelSplit) {
					label.string.setValue(makeMultiLineLabel(
						splitLabel(curveLabelString, true, -1, curveLabelSplitCharDrop,
						curveLabelSplitChar, fm), false));
				} else if (labelFormat != null) {
					if (labelFormat.isCharacterFormat()) {
						label.string.setValue(labelFormat.format(
							curveLabelString));
					} else {
						label.string.setValue(labelFormat.format(
							new Double(curveLabelString)));
					}
				} else {
					label.string.setValue(curveLabelString);
				}
				// Endpoints are read back from the line just set, so any discrete offset is
				// already included.
				double xMin = line.beginX.getValue();
				double yMin = line.beginY.getValue();
				double xMax = line.endX.getValue();
				double yMax = line.endY.getValue();
				// The reserved space is trimmed only along the line's run, keeping the label out
				// of those bands.
				if (isHorizontal()) {
					xMin += leftReservedSpace;
					xMax -= rightReservedSpace;
				} else {
					yMin += bottomReservedSpace;
					yMax -= topReservedSpace;
				}

				double[] point = new double[3],
					projected = new double[3];
				// Interpolation by labelPosition: with xMin 60, xMax 440 and position 1, point[0]
				// is 440; with position 0 it is 60.
				point[0] = xMin + labelPosition * (xMax - xMin);
				point[1] = yMin + labelPosition * (yMax - yMin);
				point[2] = 0;
				// At overlay position 0 the point is projected at depth -extrusionDepth; the
				// push/pop pair restores the matrix afterwards.
				if (getOverlayPosition() == 0) {
					networkRoot.getChannel().glPushMatrix();
					networkRoot.getChannel().glTranslate(0, 0, -extrusionDepth);
				}
				// Screen coordinates are needed because alignment is fitted against clipRect in
				// pixels.
				networkRoot.getChannel().gluProject(point, projected);

				if (getOverlayPosition() == 0) {
					networkRoot.getChannel().glPopMatrix();
				}
				// The best fit against clipRect is chosen here, and the result is read back from
				// labelStyle on the next lines.
				FitLineOverlay.computeBestAlignment(label.string.getValue(),
						(int) projected[0], (int) projected[1], clipRect, fm, true, true, labelStyle);
				label.horizontalJustification.setValue(labelStyle.getHorizontalJustification());
				label.verticalJustification.setValue(labelStyle.getVerticalJustification());
				// The gap from the line is 3, plus half the line width on the side across the line
				// when the width exceeds 3. Example: width 8 on a horizontal line gives adjV 7 and
				// adjH 3.
				double adjV = 3,
					adjH = 3;
				if (lineStyle.getWidth() > 3) {
					if (isHorizontal()) {
						adjV += lineStyle.getWidth() * 0.5;
					} else {
						adjH += lineStyle.getWidth() * 0.5;
					}
				}
				// Justification 0 moves the anchor right and 2 moves it left; vertical 3 moves it
				// up and 0 moves it down, pushing the text away from the line.
				if (labelStyle.getHorizontalJustification() == 0) {
					point[0] += adjH;
				} else if (labelStyle.getHorizontalJustification() == 2) {
					point[0] -= adjH;
				}
				if (labelStyle.getVerticalJustification() == 3) {
					point[1] += adjV;
				} else if (labelStyle.getVerticalJustification() == 0) {
					point[1] -= adjV;
				}
				// Only the coordinate across the line is tested against the encoder output range.
				if (clipping) {
					if (isHorizontal()) {
						if (point[1] < ((PositionEncoder) yEncoder).getOutputMin() ||
							point[1] > ((PositionEncoder) yEncoder).getOutputMax()) {
							point[1] = Double.NaN; // trigger clipping
						}
					} else {
						if (point[0] < ((PositionEncoder) xEncoder).getOutputMin() ||
							point[0] > ((PositionEncoder) xEncoder).getOutputMax()) {
							point[0] = Double.NaN; // trigger clipping
						}
					}
				}
				label.transform.translateX.setValue(point[0]);
				label.transform.translateY.setValue(point[1]);
				// Split labels get their X offset and horizontal justification adjusted by the
				// split helpers, which take the split justification into account.
				if (curveLabelSplit) {
					label.transform.translateX.setValue(
						makeSplitLabelXOffset(label.transform.translateX.getValue(), //position
						label.string.getValue(), //string
						labelStyle.getHorizontalJustification(), //just
						curveLabelSplitJustify, //just split
						fm));
					label.horizontalJustification.setValue(
						makeSplitLabelHJustification(
						label.horizontalJustification.getValue(),
						curveLabelSplitJustify));
				}
			} else {// curve label is in data
				// Data-driven labels connect to the formatted label column, one string per row, or
				// to a split version of it.
				if (curveLabelSplit) {
					label.string.connectFrom(splitCurveLabelVariable(curveLabelVar, fm, false).value);
				} else if (curveLabelVar instanceof StringVectorVariable) {
					label.string.connectFrom(
						((StringVectorVariable) curveLabelVar).formattedValue);
				} else {
					label.string.connectFrom(
						((NumericVectorVariable) curveLabelVar).formattedValue);
				}
				// The row count comes from the variable that positions the lines, not from the
				// label column.
				int nLines = isHorizontal() ? yvalueVar.getValueCount() : xvalueVar.getValueCount();
				double y[] = new double[nLines],
					tx[] = new double[nLines],
					ty[] = new double[nLines];
				int hj[] = new int[nLines],
					vj[] = new int[nLines];

				// Encoder limits are used here because the line endpoints are connected vectors
				// rather than single values.
				double xMin = ((PositionEncoder) xEncoder).getLowerLimit(),
					xMax = ((PositionEncoder) xEncoder).getUpperLimit(),
					yMin = ((PositionEncoder) yEncoder).getLowerLimit(),
					yMax = ((PositionEncoder) yEncoder).getUpperLimit();
				if (isHorizontal()) {
					xMin += leftReservedSpace;
					xMax -= rightReservedSpace;
				} else {
					yMin += bottomReservedSpace;
					yMax -= topReservedSpace;
				}
				double point[] = new double[3],
					projected[] = new double[3];
				NumericVectorVariable txv = new NumericVectorVariable(),
					tyv = new NumericVectorVariable();
				IntegerVector hjv = new IntegerVector(),
					vjv = new IntegerVector();
				// The shift across the line is adj; the shift along the line is a fixed 3.
				double adj = 3;
				if (lineStyle.getWidth() > 3) {
					adj += lineStyle.getWidth() * 0.5;
				}
				if (isHorizontal()) {
					for (int i = 0; i < nLines; ++i) {
						point[0] = xMin + labelPosition * (xMax - xMin);
						String str = null;
						// Each row value is mapped to output space. A missing value makes the
						// across coordinate NaN and leaves str null, so that row's label is not
						// placed.
						try {
							if (yvalueVar instanceof NumericVectorVariable) {
								point[1] = ymap2 == null ?
									((ContinuousRangeToNumericMap) ymap).getValue(
									((NumericVectorVariable) yvalueVar).value.getValue(i)) :
									ymap2.getValue(
									((NumericVectorVariable) yvalueVar).value.getValue(i));
							} else {
								point[1] = ((StringToNumericMap) ymap).getValue(
									((StringVectorVariable) yvalueVar).value.getValue(i));
							}
							str = label.string.getValue(i);
						} catch (MissingValueException mve) {
							point[1] = Double.NaN;
						}

						// The along coordinate comes from labelPosition; the across coordinate is
						// NaN when clipping and outside the output range.
						tx[i] = point[0];
						if (clipping) {
							if (point[1] < ((PositionEncoder) yEncoder).getOutputMin() ||
								point[1] > ((PositionEncoder) yEncoder).getOutputMax()) {
								ty[i] = Double.NaN; // trigger clipping
							} else {
								ty[i] = point[1];
							}
						} else {
							ty[i] = point[1];
						}
						// Projection at the extrusion depth, as in the fixed-value case.
						if (getOverlayPosition() == 0) {
							networkRoot.getChannel().glPushMatrix();
							networkRoot.getChannel().glTranslate(0, 0, -extrusionDepth);
						}
						networkRoot.getChannel().gluProject(point, projected);

						if (getOverlayPosition() == 0) {
							networkRoot.getChannel().glPopMatrix();
						}
						// Horizontal justification is fixed by the end: 0 at the lower end,
						// otherwise 2. A fresh local TextStyle per row lets computeBestAlignment
						// choose only the vertical justification, without touching the shared
						// field.
						hj[i] = labelPosition == 0 ? 0 : 2;
						TextStyle labelStyle = new TextStyle();
						labelStyle.setHorizontalJustification(hj[i]);

						FitLineOverlay.computeBestAlignment(str, (int) projected[0], (int) projected[1], clipRect, fm, false, true, labelStyle);
						vj[i] = labelStyle.getVerticalJustification();

						// Example: hj 2 with tx 440 gives 437; vj 0 with adj 3 pulls ty down by 3.
						if (hj[i] == 0) {
							tx[i] += 3;
						} else if (hj[i] == 2) {
							tx[i] -= 3;
						}
						if (vj[i] == 3) {
							ty[i] += adj;
						} else if (vj[i] == 0) {
							ty[i] -= adj;
						}
					}
				} else {
					// Vertical lines: the label sits at a Y end, and the X position comes from
					// each row.
					for (int i = 0; i < nLines; ++i) {
						point[1] = yMin + labelPosition * (yMax - yMin);
						String str = null;
						try {
							if (xvalueVar instanceof NumericVectorVariable) {
								point[0] = xmap2 == null ?
									((ContinuousRangeToNumericMap) xmap).getValue(
									((NumericVectorVariable) xvalueVar).value.getValue(i)) :
									xmap2.getValue(
									((NumericVectorVariable) xvalueVar).value.getValue(i));
							} else {
								point[0] = ((StringToNumericMap) xmap).getValue(
									((StringVectorVariable) xvalueVar).value.getValue(i));
							}
							str = label.string.getValue(i);
						} catch (MissingValueException mve) {
							point[0] = Double.NaN;
						}
						if (clipping) {
							if (point[0] < ((PositionEncoder) xEncoder).getOutputMin() ||
								point[0] > ((PositionEncoder) xEncoder).getOutputMax()) {
								tx[i] = Double.NaN; // trigger clipping
							} else {
								tx[i] = point[0];
							}
						} else {
							tx[i] = point[0];
						}
						ty[i] = point[1];
						networkRoot.getChannel().gluProject(point, projected);

						// Vertical justification is fixed by the end: 3 at position 0, otherwise
						// 0; the horizontal one is chosen per row.
						vj[i] = labelPosition == 0 ? 3 : 0;
						TextStyle labelStyle = new TextStyle();
						labelStyle.setVerticalJustification(vj[i]);
						FitLineOverlay.computeBestAlignment(str, (int) projected[0], (int) projected[1], clipRect, fm, true, false, labelStyle);
						hj[i] = labelStyle.getHorizontalJustification();

						// The shift across the line uses adj here; the shift along it is 3.
						if (hj[i] == 0) {
							tx[i] += adj;
						} else if (hj[i] == 2) {
							tx[i] -= adj;
						}
						if (vj[i] == 3) {
							ty[i] += 3;
						} else if (vj[i] == 0) {
							ty[i] -= 3;
						}
					}

				}
				//connect new values
				txv.connectFrom(tx);
				// Per-row positions and justifications become vectors connected to the label. X is
				// passed through makeCurveLabelXOffset so it agrees with the chosen justification.
				tyv.connectFrom(ty);
				for (int i = 0; i < nLines; ++i) {
					hjv.addValue(hj[i]);
				}
				for (int i = 0; i < nLines; ++i) {
					vjv.addValue(vj[i]);
				}
				label.horizontalJustification.connectFrom(makeCurveLabelHJustification(hjv));
				label.verticalJustification.connectFrom(vjv);
				label.transform.translateX.connectFrom(makeCurveLabelXOffset(txv.value, hjv, nLines));
				label.transform.translateY.connectFrom(tyv.value);
			}
			// The inside-label path returns here, so the outside label network is not built;
			// isCurveLabeled is false in this case anyway.
			needConnect = false;
			return true;
		}
		// Outside labels are built in the same pass as the line, and needConnect2 is cleared so
		// drawNoneClipped does not rebuild them.
		if (isCurveLabeled()) {
			connectOutsideLabel();
			needConnect2 = false;
		}

		needConnect = false;
		return true;
	}

	/**
	 * Get the preferred offset
	 * @param dimension
	 * @return the offset
	 */
	@Override
	public double getPreferredOffset(byte dimension) {
		// Example: a line width of 2 gives a preferred offset of 4.
		double scale = lineStyle.getWidth();
		return 2 * scale;
	}

	protected void connectVars() {
		// A fresh probe on each call, with trimming enabled; connectNetwork attaches it to every
		// segment.
		probe = new Probe();
		probe.setTrimOn(true);
		if (probeID != null) {
			probe.addString(probeIDLabel, "" + probeID);
		}
		if (model != null) {
			VariableProcessor vp = null;
			// Discrete axes bind the column as categories (honouring missingCategoryOn);
			// continuous axes bind the raw values.
			if (model.isAvailable(Roles.XVALUE)) {
				boolean numericX = model.getColumnClass(Roles.XVALUE) == Double.class;
				if (discreteX) {
					xvalueVar = connectCategory(Roles.XVALUE, missingCategoryOn);
				} else {
					xvalueVar = connectRaw(Roles.XVALUE);
				}
				// A numeric column on a discrete axis also keeps a Double copy. Its format is the
				// column's own, or the default when the column has none.
				if (numericX && discreteX) {
					numericXVar = new NumericVectorVariable();
					numericXVar.connectFrom(model.getDoubleColumn(Roles.XVALUE));
					SASFormat fmt = ((ColumnMetadata) model.getColumnLabel(Roles.XVALUE)).getFormat();
					if (fmt == null) {
						fmt = DataModel.defaultFormat;
					}
					numericXVar.setFormat(new GTKFormat(fmt));
				}
				// numericDiscreteX tells updateXRange to build an ordinal rather than a discrete
				// range.
				if (discreteX) {
					numericDiscreteX = numericX;
					numericX = false;
				}
			} else {
				xvalueVar = null;
			}

			if (model.isAvailable(Roles.YVALUE)) {
				boolean numericY = model.getColumnClass(Roles.YVALUE) == Double.class;
				if (discreteY) {
					yvalueVar = connectCategory(Roles.YVALUE, missingCategoryOn);
				} else {
					yvalueVar = connectRaw(Roles.YVALUE);
				}
				if (numericY && discreteY) {
					numericYVar = new NumericVectorVariable();
					numericYVar.connectFrom(model.getDoubleColumn(Roles.YVALUE));
					SASFormat fmt = ((ColumnMetadata) model.getColumnLabel(Roles.YVALUE)).getFormat();
					if (fmt == null) {
						fmt = DataModel.defaultFormat;
					}
					numericYVar.setFormat(new GTKFormat(fmt));
				}
				if (discreteY) {
					numericDiscreteY = numericY;
					numericY = false;
				}
			} else {
				yvalueVar = null;
			}
			// Curve labels are always bound as categories; numericLabel records whether the source
			// column is numeric.
			if (model.isAvailable(Roles.CURVELABEL)) {
				numericLabel = model.getColumnClass(Roles.CURVELABEL) == Double.class;
				curveLabelVar = connectCategory(Roles.CURVELABEL, false);
			} else {
				curveLabelVar = null;
			}
			// With a where clause every bound variable goes through one VariableProcessor, so all
			// of them are filtered row for row together.
			if (model.whereExpression != null) {
				vp = new VariableProcessor();
				addVarToVP(vp, xvalueVar);
				addVarToVP(vp, yvalueVar);
				addVarToVP(vp, curveLabelVar);
				addVarToVP(vp, numericXVar);
				addVarToVP(vp, numericYVar);
				addCRDWhereClause(vp);
			}
			// Tooltips are added for both axes even when vp is null; init runs only when a
			// processor was created.
			addTooltip(vp, "X");
			addTooltip(vp, "Y");
			if (vp != null) {
				vp.init();
			}

		} else if (isHorizontal()) {
			// Without a model the probe shows the fixed value. Doubles go through formatNumber, so
			// the value must be a String or a Double.
			if (yvalue instanceof String) {
				probe.addString("Y", (String) yvalue);
			} else {
				probe.addString("Y", DataModel.formatNumber((Double) yvalue));
			}
		} else {
			if (xvalue instanceof String) {
				probe.addString("X", (String) xvalue);
			} else {
				probe.addString("X", DataModel.formatNumber((Double) xvalue));
			}
		}
	}

	private void connectOutsideLabel() {
		// One entry for a fixed label string, otherwise one per label row.
		int numLines = curveLabelVar == null ? 1 : curveLabelVar.getValueCount();
		String cLabels[] = new String[numLines];
		double xEnds[] = new double[numLines];
		double yEnds[] = new double[numLines];
		// Output min/max give the end at which the label sits; the lower and upper limits are used
		// to test whether a line is visible.
		double xMin = ((PositionEncoder) xEncoder).getOutputMin();
		double xMax = ((PositionEncoder) xEncoder).getOutputMax();
		double yMin = ((PositionEncoder) yEncoder).getOutputMin();
		double yMax = ((PositionEncoder) yEncoder).getOutputMax();
		IntegerVector closestAxis = new IntegerVector();
		for (int i = 0; i < numLines; ++i) {
			try {
				if (numLines == 1 && curveLabelVar == null) {
					cLabels[i] = curveLabelString;
				} else if (curveLabelVar instanceof NumericVectorVariable) {
					cLabels[i] = ((NumericVectorVariable) curveLabelVar).formattedValue.getValue(i);
				} else {
					cLabels[i] = ((StringVectorVariable) curveLabelVar).formattedValue.getValue(i);
				}
				// Horizontal line: the label goes at the left output edge for position 0 and the
				// right edge otherwise, at the line's Y for that row. A Y outside the limits
				// becomes NaN so the layout skips that row.
				if (isHorizontal()) {
					if (labelPosition == 0) {
						xEnds[i] = xMin;
					} else {
						xEnds[i] = xMax;
					}
					yEnds[i] = line.beginY.getValue(i);
					if (yEnds[i] < ((PositionEncoder) yEncoder).getLowerLimit() ||
						yEnds[i] > ((PositionEncoder) yEncoder).getUpperLimit()) {
						yEnds[i] = Double.NaN;
					}
				} else {
					if (labelPosition == 0) {
						yEnds[i] = yMin;
					} else {
						yEnds[i] = yMax;
					}
					xEnds[i] = line.beginX.getValue(i);
					if (xEnds[i] < ((PositionEncoder) xEncoder).getLowerLimit() ||
						xEnds[i] > ((PositionEncoder) xEncoder).getUpperLimit()) {
						xEnds[i] = Double.NaN;
					}
				}
			} catch (MissingValueException mve) {
				// A missing value leaves the row's across coordinate NaN, hiding that label.
				if (isHorizontal()) {
					yEnds[i] = Double.NaN;
				} else {
					xEnds[i] = Double.NaN;
				}
			}
			// One closestAxis code is added per row, even for missing rows, so indices stay
			// aligned: horizontal lines use 3 at the upper end and 2 at the lower; vertical lines
			// use 1 and 0.
			if (isHorizontal()) {
				if (labelPosition == 1) {
					closestAxis.addValue(3);
				} else {
					closestAxis.addValue(2);
				}
			} else {
				if (labelPosition == 1) {
					closestAxis.addValue(1);
				} else {
					closestAxis.addValue(0);
				}
			}
		}
		// Splitting is applied after collection, so missing rows keep their slots.
		if (curveLabelSplit) {
			cLabels = splitCurveLabels(cLabels, StatGraph.getFontMetrics(labelStyle.getFont()), true);
		}
		StringVectorVariable clVar = new StringVectorVariable();
		clVar.connectFrom(cLabels);
		NumericVectorVariable xEndVar = new NumericVectorVariable();
		xEndVar.connectFrom(xEnds);
		NumericVectorVariable yEndVar = new NumericVectorVariable();
		yEndVar.connectFrom(yEnds);
		// A new label and network replace the previous ones on every call.
		boundaryLabel = new RasterLabel();
		networkRoot2 = new NetworkRoot(networkRoot.getChannel());

		networkRoot2.addElement(boundaryLabel);
		// The layout takes end points, labels and axis codes; its outputs (xout, yout, alignments,
		// angle, colours) drive the boundary label.
		clLayout.x.connectFrom(xEndVar.value);
		clLayout.y.connectFrom(yEndVar.value);
		clLayout.label.connectFrom(clVar.value);
		clLayout.color.setValue(labelStyle.getColor());
		clLayout.closestAxis.connectFrom(closestAxis);
		//boundary label
		boundaryLabel.transform.translateX.connectFrom(
			makeCurveLabelXOffset(clLayout.xout, clLayout.hAlign, cLabels.length));
		boundaryLabel.transform.translateY.connectFrom(clLayout.yout);
		boundaryLabel.horizontalJustification.connectFrom(
			makeCurveLabelHJustification(clLayout.hAlign));
		boundaryLabel.verticalJustification.connectFrom(clLayout.vAlign);
		boundaryLabel.string.connectFrom(clLayout.labelOut);
		boundaryLabel.color.connectFrom(clLayout.labelColor);
		Font fnt = labelStyle.getFont();
		boundaryLabel.fontName.setValue(fnt.getFamily());
		boundaryLabel.fontStyle.setValue(fnt.getStyle());
		boundaryLabel.fontSize.setValue(fnt.getSize());
		boundaryLabel.angle.connectFrom(clLayout.angle);
	}
	/**
	 * The rotation flags affect only the margin computed in getLabelMargin.
	 */
	private boolean rotateXCurveLabels = false;
	private boolean rotateX2CurveLabels = false;

	public void setRotateXCurveLabels(boolean enabled) {
		rotateXCurveLabels = enabled;
	}

	public void setRotateX2CurveLabels(boolean enabled) {
		rotateX2CurveLabels = enabled;
	}

	/**
	 * Vertical lines only: each label adds a box of its text width and height 3 at y 0, into xb
	 * for position 0 and into x2b otherwise.
	 */
	public void addXBBoxes(ArrayList xb, ArrayList x2b) {
		if (isHorizontal()) {
			return;
		}
		FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
		ValueMap xmap = xEncoder.getValueMap(),
			ymap = yEncoder.getValueMap();
		double x; // position
		String cLabel;
		int len;
		if (curveLabelVar == null) {
			try {
				if (xmap instanceof ContinuousRangeToNumericMap) {
					// Fixed value: mapped through whichever map the X encoder uses; a missing
					// category adds no box.
					x = ((ContinuousRangeToNumericMap) xmap).getValue((Double) xvalue);
				} else {
					x = ((StringToNumericMap) xmap).getValue(
						(xvalue instanceof Double) ? DataModel.defaultFormat.format(xvalue).trim() : (String) xvalue);
				}
				cLabel = curveLabelString;
				if (curveLabelSplit) {
					cLabel = makeMultiLineLabel(
						splitLabel(cLabel, true, -1, curveLabelSplitCharDrop,
						curveLabelSplitChar, fm), true);
					// Split labels use their widest line; plain labels are padded with a space on
					// each side.
					len = getTextWidth(fm, cLabel);
				} else {
					len = fm.stringWidth(" " + cLabel + " ");
				}
				// Boxes are centred on the line and clamped to the limits. Example: upper 450, len
				// 40, x 430 gives 410; x 300 gives 280. len / 2 is integer division.
				if (x + len / 2 > ((PositionEncoder) xEncoder).getUpperLimit()) {
					x = ((PositionEncoder) xEncoder).getUpperLimit() - len;
				} else if (x - len / 2 < ((PositionEncoder) xEncoder).getLowerLimit()) {
					x = ((PositionEncoder) xEncoder).getLowerLimit();
				} else {
					x -= len / 2;
				}
				if (labelPosition == 0) {
					xb.add(new Rectangle((int) x, 0, len, 3));
				} else {
					x2b.add(new Rectangle((int) x, 0, len, 3));
				}

			} catch (MissingValueException mve) {
			}
		} else {

			// The row count and the column values are read through the subsetting helpers, so rows
			// line up with the labels read below.
			int numLines = getSubsettedValueCount(xvalueVar, Roles.XVALUE, xvalueVar instanceof NumericVariable);
			double[] dxv = null;
			String[] sxv = null;
			if (xvalueVar instanceof NumericVectorVariable) {
				dxv = getSubsettedDoubleColumn(Roles.XVALUE);
			} else {
				// Discrete X is read as class text, from the Double column when it is numeric, so
				// it matches the category map keys.
				if (discreteX) { // BY Classification could have different type from the column
					if (numericDiscreteX) { //support X is Number
						sxv = getSubsettedDoubleAsClassColumn(Roles.XVALUE);
					} else {
						sxv = getSubsettedStringAsClassColumn(Roles.XVALUE);
					}
				} else {
					sxv = getSubsettedStringColumn(Roles.XVALUE);
				}
			}
			String[] labels = getSubsettedColumnAsClassColumn(Roles.CURVELABEL, numericLabel);
			if (curveLabelSplit) {
				labels = splitCurveLabels(labels, StatGraph.getFontMetrics(labelStyle.getFont()), true);
			}

			for (int i = 0; i < numLines; ++i) {
				// Numeric rows are skipped when NaN or when the X map is not continuous.
				if (dxv != null) {
					if (!Double.isNaN(dxv[i])) {
						if (xmap instanceof ContinuousRangeToNumericMap) {
							x = ((ContinuousRangeToNumericMap) xmap).getValue(dxv[i]);
							cLabel = labels[i];
							len = curveLabelSplit ? getTextWidth(fm, cLabel) : fm.stringWidth(" " + cLabel + " ");
							if (x + len / 2 > ((PositionEncoder) xEncoder).getUpperLimit()) {
								x = ((PositionEncoder) xEncoder).getUpperLimit() - len;
							} else if (x - len / 2 < ((PositionEncoder) xEncoder).getLowerLimit()) {
								x = ((PositionEncoder) xEncoder).getLowerLimit();
							} else {
								x -= len / 2;
							}
							if (labelPosition == 0) {
								xb.add(new Rectangle((int) x, 0, len, 3));
							} else {
								x2b.add(new Rectangle((int) x, 0, len, 3));
							}
						}
					}
				} else {
					// Empty category strings add no box, and missing categories are ignored.
					if (sxv[i].length() > 0) {
						try {
							x = ((StringToNumericMap) xmap).getValue(sxv[i]);
							cLabel = labels[i];
							len = curveLabelSplit ? getTextWidth(fm, cLabel) : fm.stringWidth(" " + cLabel + " ");
							if (x + len / 2 > ((PositionEncoder) xEncoder).getUpperLimit()) {
								x = ((PositionEncoder) xEncoder).getUpperLimit() - len;
							} else if (x - len / 2 < ((PositionEncoder) xEncoder).getLowerLimit()) {
								x = ((PositionEncoder) xEncoder).getLowerLimit();
							} else {
								x -= len / 2;
							}
							if (labelPosition == 0) {
								xb.add(new Rectangle((int) x, 0, len, 3));
							} else {
								x2b.add(new Rectangle((int) x, 0, len, 3));
							}
						} catch (MissingValueException mve) {
						}
					}
				}
			}
		}


	}

	private Insets getLabelMargin() {
		Insets labelMargin = new Insets(0, 0, 0, 0);
		FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
		// The rotation angle is shared with CurveGraph; the label height defaults to the font
		// height.
		double ra = Math.toRadians(CurveGraph.rotationAngle);
		int tw = 0,
			th = fm.getHeight();

		if (curveLabelVar == null) {
			String cLabel = curveLabelString;
			if (curveLabelSplit) {
				cLabel = makeMultiLineLabel(
					splitLabel(cLabel, true, -1, curveLabelSplitCharDrop,
					curveLabelSplitChar, fm), true);
				tw = getTextWidth(fm, cLabel);
				th = getTextHeight(fm, cLabel);
			} else {
				tw = fm.stringWidth(" " + cLabel + " ");
			}
			// Vertical lines reserve space at the bottom for position 0 and at the top otherwise.
			// Rotated labels need tw·sin + ½·th·cos + 3: at 45°, tw 60 and th 14 that is 42.4 +
			// 4.9 → 47 + 3 = 50. Unrotated labels need th + 3.
			if (!isHorizontal()) {
				if (labelPosition == 0) {
					if (rotateXCurveLabels) {
						labelMargin.bottom = Math.max(labelMargin.bottom,
							(int) (tw * Math.sin(ra) + 0.5 * th * Math.cos(ra)) + 3);
					} else {
						labelMargin.bottom = Math.max(labelMargin.bottom, th + 3);
					}
				} else if (rotateX2CurveLabels) {
					labelMargin.top = Math.max(labelMargin.top,
						(int) (tw * Math.sin(ra) + 0.5 * th * Math.cos(ra)) + 3);
				} else {
					labelMargin.top = Math.max(labelMargin.top, th + 3);
				}
			} else {
				// Horizontal lines reserve the label width plus 3 on the left for position 0,
				// otherwise on the right.
				if (labelPosition == 0) {
					labelMargin.left = Math.max(labelMargin.left, tw + 3);
				} else {
					labelMargin.right = Math.max(labelMargin.right, tw + 3);
				}
			}
		} else {
			int numLines = curveLabelVar.getValueCount();
			// Data labels: each side keeps the maximum over all rows, and missing rows are
			// skipped.
			for (int i = 0; i < numLines; ++i) {
				try {
					String cLabel;
					if (curveLabelVar instanceof NumericVectorVariable) {
						cLabel = ((NumericVectorVariable) curveLabelVar).formattedValue.getValue(i);
					} else {
						cLabel = ((StringVectorVariable) curveLabelVar).formattedValue.getValue(i);
					}
					if (curveLabelSplit) {
						cLabel = makeMultiLineLabel(
							splitLabel(cLabel, true, -1, curveLabelSplitCharDrop,
							curveLabelSplitChar, fm), true);
						tw = getTextWidth(fm, cLabel);
						th = getTextHeight(fm, cLabel);
					} else {
						tw = fm.stringWidth(" " + cLabel + " ");
					}
					if (!isHorizontal()) {
						if (labelPosition == 0) {
							if (rotateXCurveLabels) {
								labelMargin.bottom = Math.max(labelMargin.bottom,
									(int) (tw * Math.sin(ra) + 0.5 * th * Math.cos(ra)) + 3);
							} else {
								labelMargin.bottom = Math.max(labelMargin.bottom, th + 3);
							}
						} else if (rotateX2CurveLabels) {
							labelMargin.top = Math.max(labelMargin.top,
								(int) (tw * Math.sin(ra) + 0.5 * th * Math.cos(ra)) + 3);
						} else {
							labelMargin.top = Math.max(labelMargin.top, th + 3);
						}
					} else {
						if (labelPosition == 0) {
							labelMargin.left = Math.max(labelMargin.left, tw + 3);
						} else {
							labelMargin.right = Math.max(labelMargin.right, tw + 3);
						}
					}
				} catch (MissingValueException mve) {
				}
			}
		}
		return labelMargin;
	}

	@Override
	public Insets getPreferredOuterMargin() {
		// No label text, or location 0, needs no outer margin; every other location reserves one.
		if ((curveLabelVar == null && curveLabelString == null) ||
			curveLabelLocation == 0) {
			return zeroInsets;
		}
		return getLabelMargin();
	}

	@Override
	public int[] getLineWidths() {
		// Legend arrays hold a single entry because all lines share one style.
		int[] lw = new int[1];
		lw[0] = lineStyle.getWidth();
		return lw;
	}

	@Override
	public Color[] getLineColors() {
		Color[] lc = new Color[1];
		lc[0] = applyDataTransparency(lineStyle);
		return lc;
	}

	@Override
	public int[] getLinePatterns() {
		int[] lp = new int[1];
		lp[0] = lineStyle.getLinePattern();
		return lp;
	}

	@Override
	public String[] getGroupValues() {
		String[] gv = new String[1];
		// The group value is the legend label, reused for the colour and pattern legends.
		gv[0] = legendLabel;
		return gv;
	}

	@Override
	public String[] getLineColorValues() {
		return getGroupValues();
	}

	@Override
	public String[] getLinePatternValues() {
		return getGroupValues();
	}

	@Override
	public boolean isComputedOverlay() {
		return true;
	}

	@Override
	public void updateNetworkElements() {
		// Refreshes positions in place without rebuilding the network, so it needs line, label and
		// fm from an earlier connect.
		ValueMap xmap = xEncoder.getValueMap(),
			ymap = yEncoder.getValueMap();
		if (isHorizontal()) {
			if (model == null) {
				double val = 0;
				if (ymap instanceof StringToNumericMap) {
					try {
						val = ((StringToNumericMap) ymap).getValue(
							(yvalue instanceof Double ? DataModel.defaultFormat.format(yvalue).trim() : (String) yvalue));
					} catch (MissingValueException mve) {
						// Here a missing category hides the line whether or not clipping is on.
						line.beginY.setValue(Double.MAX_VALUE);
						line.endY.setValue(Double.MAX_VALUE);
						return;
					}
				} else {
					// Only the plain continuous map is used in this refresh.
					val = DropLineOverlay.getMappedValueWithClipping(
						(ContinuousRangeToNumericMap) ymap, ((Double) yvalue).doubleValue());
					if (val != val) {//NaN
						line.beginY.setValue(Double.MAX_VALUE);
						line.endY.setValue(Double.MAX_VALUE);
						return;
					}
				}
				// The same discrete offset as in connectNetwork keeps the line in place.
				val += getDiscreteOffsetValue((PositionEncoder) yEncoder);
				line.beginY.setValue(val);
				line.endY.setValue(val);
			}
		} else {
			if (model == null) {
				double val = 0;
				if (xmap instanceof StringToNumericMap) {
					try {
						val = ((StringToNumericMap) xmap).getValue(
							(xvalue instanceof Double) ? DataModel.defaultFormat.format(xvalue).trim() : (String) xvalue);
					} catch (MissingValueException mve) {
						line.beginX.setValue(Double.MAX_VALUE);
						line.endX.setValue(Double.MAX_VALUE);
						return;
					}
				} else {
					val = DropLineOverlay.getMappedValueWithClipping(
						(ContinuousRangeToNumericMap) xmap, ((Double) xvalue).doubleValue());
					if (val != val) {//NaN
						line.beginX.setValue(Double.MAX_VALUE);
						line.endX.setValue(Double.MAX_VALUE);
						return;
					}
				}
				val += getDiscreteOffsetValue((PositionEncoder) xEncoder);
				line.beginX.setValue(val);
				line.endX.setValue(val);
			}
		}
		// Inside labels are re-placed only when curve labels exist and location is not 1.
		if (curveLabelLocation != 1 && (curveLabelString != null || curveLabelVar != null)) {
			if (model == null) {
				double xMin = line.beginX.getValue();
				double yMin = line.beginY.getValue();
				double xMax = line.endX.getValue();
				double yMax = line.endY.getValue();
				double[] point = new double[3],
					projected = new double[3];
				// The fixed label moves only across the line, with the fixed 3-unit gap.
				point[0] = xMin + labelPosition * (xMax - xMin);
				point[1] = yMin + labelPosition * (yMax - yMin);
				point[2] = 0;
				networkRoot.getChannel().gluProject(point, projected);

				FitLineOverlay.computeBestAlignment(label.string.getValue(),
						(int) projected[0], (int) projected[1], clipRect, fm, true, true, labelStyle);

				if (labelStyle.getHorizontalJustification() == 0) {
					point[0] += 3;
				} else if (labelStyle.getHorizontalJustification() == 2) {
					point[0] -= 3;
				}
				if (labelStyle.getVerticalJustification() == 3) {
					point[1] += 3;
				} else if (labelStyle.getVerticalJustification() == 0) {
					point[1] -= 3;
				}
				if (isHorizontal()) {
					label.transform.translateY.setValue(point[1]);
				} else {
					label.transform.translateX.setValue(point[0]);
				}
			} else {
				// Data labels: only the coordinate and justification across the line are
				// recomputed, and the shared labelStyle receives each row's alignment.
				int nLines = isHorizontal() ? yvalueVar.getValueCount() : xvalueVar.getValueCount();
				double tx[] = new double[nLines],
					ty[] = new double[nLines];
				int hj[] = new int[nLines],
					vj[] = new int[nLines];

				double xMin = ((PositionEncoder) xEncoder).getLowerLimit(),
					xMax = ((PositionEncoder) xEncoder).getUpperLimit(),
					yMin = ((PositionEncoder) yEncoder).getLowerLimit(),
					yMax = ((PositionEncoder) yEncoder).getUpperLimit();
				double point[] = new double[3],
					projected[] = new double[3];
				NumericVectorVariable txv = new NumericVectorVariable(),
					tyv = new NumericVectorVariable();
				IntegerVector hjv = new IntegerVector(),
					vjv = new IntegerVector();
				if (isHorizontal()) {
					for (int i = 0; i < nLines; ++i) {
						point[0] = xMin + labelPosition * (xMax - xMin);
						String str = null;
						try {
							if (yvalueVar instanceof NumericVectorVariable) {
								point[1] = ((ContinuousRangeToNumericMap) ymap).getValue(
									((NumericVectorVariable) yvalueVar).value.getValue(i));
							} else {
								point[1] = ((StringToNumericMap) ymap).getValue(
									((StringVectorVariable) yvalueVar).value.getValue(i));
							}
							str = label.string.getValue(i);
						} catch (MissingValueException mve) {
						}

						ty[i] = point[1];
						networkRoot.getChannel().gluProject(point, projected);

						FitLineOverlay.computeBestAlignment(str, (int) projected[0], (int) projected[1], clipRect, fm, false, true, labelStyle);
						vj[i] = labelStyle.getVerticalJustification();

						if (vj[i] == 3) {
							ty[i] += 3;
						} else if (vj[i] == 0) {
							ty[i] -= 3;
						}
						vjv.addValue(vj[i]);
					}
					//connect new values
					tyv.connectFrom(ty);
					// Horizontal lines update vertical justification and Y only.
					label.verticalJustification.connectFrom(vjv);
					label.transform.translateY.connectFrom(tyv.value);
				} else {
					for (int i = 0; i < nLines; ++i) {
						point[1] = yMin + labelPosition * (yMax - yMin);
						String str = null;
						try {
							if (xvalueVar instanceof NumericVectorVariable) {
								point[0] = ((ContinuousRangeToNumericMap) xmap).getValue(
									((NumericVectorVariable) xvalueVar).value.getValue(i));
							} else {
								point[0] = ((StringToNumericMap) xmap).getValue(
									((StringVectorVariable) xvalueVar).value.getValue(i));
							}
							str = label.string.getValue(i);
						} catch (MissingValueException mve) {
						}
						tx[i] = point[0];
						networkRoot.getChannel().gluProject(point, projected);

						FitLineOverlay.computeBestAlignment(str, (int) projected[0], (int) projected[1], clipRect, fm, true, false, labelStyle);
						hj[i] = labelStyle.getHorizontalJustification();

						if (hj[i] == 0) {
							tx[i] += 3;
						} else if (hj[i] == 2) {
							tx[i] -= 3;
						}
						hjv.addValue(hj[i]);
					}
					//connect new values
					txv.connectFrom(tx);
					// Vertical lines update horizontal justification and X only.
					label.horizontalJustification.connectFrom(hjv);
					label.transform.translateX.connectFrom(txv.value);
				}
			}
			return;
		}
	}

	@Override
	public void updateCurveLabelElements() {
		// Outside labels are refreshed by re-placing the line and rebuilding the outside network,
		// which reads the updated endpoints.
		if (isCurveLabeled()) {
			updateNetworkElements();
			connectOutsideLabel();
		}
	}

	@Override
	public void addObstacles(LabelPlacementInterface lp, PointLabelLayout l, int yOutputRange) {
		// Protected lines become obstacles as thin rectangles, as thick as the line width, so
		// other labels avoid them.
		if (labelProtected) {
			double xMin = 0,
				yMin = 0,
				xMax = 0,
				yMax = 0;
			if (isHorizontal()) {
				xMin = ((PositionEncoder) xEncoder).getLowerLimit();
				xMax = ((PositionEncoder) xEncoder).getUpperLimit();
				ValueMap map = yEncoder.getValueMap();
				double y = 0;
				if (yvalue != null) {
					try {
						if (map instanceof ContinuousRangeToNumericMap) {
							y = ((ContinuousRangeToNumericMap) map).getValue((Double) yvalue);
						} else {
							y = ((StringToNumericMap) map).getValue(
								(yvalue instanceof Double ? DataModel.defaultFormat.format(yvalue).trim() : (String) yvalue));
						}
						// Y is flipped against the output height into top-down pixels. Example:
						// output 400, y 150 gives 250; width 3 gives a top of 249.
						yMin = yOutputRange - y;
						yMax = yMin;
						Rectangle obstacle = new Rectangle((int) xMin, (int) yMin - lineStyle.getWidth() / 2,
							(int) (xMax - xMin), lineStyle.getWidth());
						lp.addObstacle(obstacle);
					} catch (MissingValueException mve) {
					}
				} else {
					// Data-driven horizontal lines add one rectangle per row; missing rows are
					// skipped.
					for (int i = 0; i < yvalueVar.getValueCount(); ++i) {
						try {
							if (map instanceof ContinuousRangeToNumericMap) {
								y = ((ContinuousRangeToNumericMap) map).getValue((((NumericVariable) yvalueVar).value.getValue(i)));
							} else {
								y = ((StringToNumericMap) map).getValue(((StringVariable) yvalueVar).value.getValue(i));
							}
						} catch (MissingValueException mve) {
							continue;
						}
						yMin = yOutputRange - y;
						yMax = yMin;
						Rectangle obstacle = new Rectangle((int) xMin, (int) yMin - lineStyle.getWidth() / 2,
							(int) (xMax - xMin), lineStyle.getWidth());
						lp.addObstacle(obstacle);
					}
				}
			} else {
				yMin = ((PositionEncoder) yEncoder).getLowerLimit();
				yMax = ((PositionEncoder) yEncoder).getUpperLimit();
				ValueMap map = xEncoder.getValueMap();
				double x = 0;
				if (xvalue != null) {
					try {
						if (map instanceof ContinuousRangeToNumericMap) {
							x = ((ContinuousRangeToNumericMap) map).getValue((Double) xvalue);
						} else {
							x = ((StringToNumericMap) map).getValue(
								(xvalue instanceof Double ? DataModel.defaultFormat.format(xvalue).trim() : (String) xvalue));
						}
						// X needs no flip; the rectangle is centred on the line across its width.
						xMin = x;
						xMax = xMin;
						Rectangle obstacle = new Rectangle((int) xMin - lineStyle.getWidth() / 2, (int) yMin,
							lineStyle.getWidth(), (int) (yMax - yMin));
						lp.addObstacle(obstacle);
					} catch (MissingValueException mve) {
					}
				} else {
					// Data-driven vertical lines add one rectangle per row; missing rows are
					// skipped.
					for (int i = 0; i < xvalueVar.getValueCount(); ++i) {
						try {
							if (map instanceof ContinuousRangeToNumericMap) {
								x = ((ContinuousRangeToNumericMap) map).getValue(((NumericVariable) xvalueVar).value.getValue(i));
							} else {
								x = ((StringToNumericMap) map).getValue(((StringVariable) xvalueVar).value.getValue(i));
							}
						} catch (MissingValueException mve) {
							continue;
						}
						xMin = x;
						xMax = xMin;
						Rectangle obstacle = new Rectangle((int) xMin - lineStyle.getWidth() / 2, (int) yMin,
							lineStyle.getWidth(), (int) (yMax - yMin));
						lp.addObstacle(obstacle);
					}
				}
			}
		}
	}

	/**
	 * get the discrete Offset value
	 * @return discrete offset delta value
	 */
	public double getDiscreteOffset() {
		return discreteOffset;
	}

	/**
	 * set the discrete offset delta value
	 * @param discreteOffset 
	 */
	public void setDiscreteOffset(double discreteOffset) {
		this.discreteOffset = discreteOffset;
	}

	/**
	 * is a one dimension overlay
	 *
	 * @return boolean
	 */
	@Override
	public boolean isOneDimensional() {
		return true;
	}

	/**
	 * if true, data is shown on horizontal side.
	 * @return boolean
	 */
	@Override
	public boolean isDataOnHorizontalSide() {
		// A vertical line positions data along the horizontal axis.
		return !isHorizontal();
	}

	/**
	 * get preferred size on the side without data
	 * @return the preferred size
	 */
	@Override
	public int getPreferredSizeOnDataLessSide() {
		return 10;
	}

	/**
	 * get how many drawing elements in the reference line. for getting how many
	 * lines in getLineLegendSelection
	 *
	 * @return
	 */
	@Override
	protected int getNumberOfDrawingElements() {
		// With a model, the count is the number of rows of the positioning variable, X first; a
		// fixed value counts as one line.
		if (model != null) {
			if (xvalueVar != null) {
				return xvalueVar.getValueCount();
			} else {
				return yvalueVar.getValueCount();
			}
		} else {
			return 1;
		}
	}

	/**
	 * get Discrete Line thick flag
	 * @return boolean return use discrete line thick
	 */
	public boolean isUseDiscreteThickness() {
		return useDiscreteThickness;
	}

	/** set whether to use discrete line thickness */
	public void setUseDiscreteThickness(boolean useDiscreteThickness) {
		this.useDiscreteThickness = useDiscreteThickness;
	}

	/**
	 * get discrete line thickness
	 * @return
	 */
	public double getDiscreteLineThickness() {
		return discreteLineThickness;
	}

	/** set discrete line thick*/
	public void setDiscreteLineThickness(double discreteLineThickness) {
		this.discreteLineThickness = discreteLineThickness;
	}
}
