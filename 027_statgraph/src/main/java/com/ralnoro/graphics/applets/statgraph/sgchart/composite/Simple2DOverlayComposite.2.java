package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OneDPlotInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.AxisTable;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BandOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ESRIMapLayerOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.StubRange;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.text.SASFormat;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds the overlays, axes and grid lines of one 2D graph and wires them together. Each axis maps
 * to a Vector of its grid lines (A2GLV) and a Vector of overlay dimensions (A2ODV), and each grid
 * line maps back to one axis (GL2A).
 */
public class Simple2DOverlayComposite implements
		RangeChangeListener, MarginInterface, MarginChangeInterface, OneDPlotInterface,
		UserDefinedMarkerInterface {

	//The whole draw area dimension.
	protected int width = -1;
	/**
	 * Both stay -1 until a size is set, and allocateAxisSize multiplies them directly by the
	 * percentage shares.
	 */
	protected int height = -1;

	protected Channel channel;

	protected ArrayList overlays = new ArrayList();
	protected ArrayList axes = new ArrayList();

	//Keep track of grid lines with axes.
	protected HashMap A2GLV = new HashMap();
	protected HashMap GL2A = new HashMap(); //Inverted HashMap.
	//Overlay dimensions connected to each axis.
	protected HashMap A2ODV = new HashMap();

	public static int EQUATED_NONE		= 0;
	public static int EQUATED_MAXAREA	= 1;
	public static int EQUATED_SQUARE	= 2;
	public static int EQUATED_CENTER	= 3;
	public static int EQUATED_SQUAREDATA= 4;
	private int squareFormat = EQUATED_NONE;

	private boolean origin_px = false;
	private boolean origin_py = false;
	private boolean origin_sx = false;
	private boolean origin_sy = false;
	private boolean initialFitting = false;

	private double xAxisMaxHeightPercentage = 0.45;
	private double yAxisMaxWidthPercentage = 0.25;
	private double y2AxisMaxWidthPercentage = 0.25;
	private double leftGridLabelMaxWidth = Double.MAX_VALUE;
	private double rightGridLabelMaxWidth = Double.MAX_VALUE;

	private boolean brokenAxis = false;
	private int brokenAxisHash = 0;




	/**************************************************************************
	 * Connect the axis and gridline. With greenBar set, the axis green bar
	 * settings are copied to the gridline too.
	 */
	public void connect(VRectGridLines rgl, AbstractAxis axis, boolean greenBar) {
		addGridLines(rgl);
		if (!axes.contains(axis)) {
			addAxis(axis);
		}

		//Make grid line and ticks consistent.
		rgl.setShownAtMidpoint(((VRectAxis)axis).isTicksShownAtMidpoint());
		if (greenBar) {
			rgl.setGreenBarOn(((VRectAxis)axis).isGreenBarOn());
			rgl.setGreenBarColor(((VRectAxis)axis).getGreenBarColor());
		}
		//Set grid line dimension to the same as axis; a direction along the
		//same dimension is turned perpendicular (1 = x, 2 = y).
		byte dim = axis.getDimension();
		rgl.setDimension(dim);
		byte dir = rgl.getDirection();
		// Only dimensions 1 and 2 are turned; any other dimension leaves the direction as it was.
		if (dir == dim) {
			switch (dim) {
			case 1:
				dir = 2;
			break;
			case 2:
				dir = 1;
			break;
			default:
				break;
			}
			rgl.setDirection(dir);
		}

		// Connecting the same grid line twice adds it twice to the axis Vector, and disconnect
		// removes only the first copy.
		GL2A.put(rgl, axis);
		Object obj = A2GLV.get(axis);
		Vector glv = null;

		if (obj == null) {
			//First one connected to the axis.
			glv = new Vector();
			A2GLV.put(axis, glv);
		} else {
			glv = (Vector) obj;
		}
		glv.addElement(rgl);
	}

	/**************************************************************************
	 * Connect the green bar gridline and axis.
	 */
	public void connectGreenBar(VRectGridLines rgl, AbstractAxis axis) {
		connect(rgl, axis, true);
	}

	/**************************************************************************
	 * Disconnect the gridline from the axis.
	 */
	public void disconnect(VRectGridLines rgl, AbstractAxis axis) {
		// Passing this guard means connect ran for this pair, which always creates the axis
		// Vector, so glv below is never null.
		if (!isConnected(rgl, axis)) {
			return;
		}
		GL2A.remove(rgl);
		Vector glv = (Vector) A2GLV.get(axis);
		glv.removeElement(rgl);
	}

	/**************************************************************************
	 * Check if the gridline is connected to the axis.
	 */
	public boolean isConnected(VRectGridLines rgl, AbstractAxis axis) {
		Object val = GL2A.get(rgl);
		if (val == null) {
			return false;
		}
		AbstractAxis ai = (AbstractAxis) val;
		return ai.equals(axis);
	}

	public boolean contains(Overlay overlay) {
		return overlays.contains(overlay);
	}

	public boolean contains(AbstractAxis axis) {
		return axes.contains(axis);
	}

	public void rangeChanged(RangeChangedEvent e) {}


	/**************************************************************************
	 * Check the curve labels along x and x2 for overlapping and rotate them
	 * if they overlap.
	 */
	boolean CLOverlappingChecked = false;
	boolean xCLOverlapped = false;
	boolean x2CLOverlapped = false;
	boolean curveLabelSplit = false;
	/**
	 * Runs at most once per composite, because the flag is set first and never reset. Only
	 * scatter, band, line-parm and reference-line overlays take part. If any overlay reports split
	 * curve labels, no overlap is ever recorded.
	 */
	private void checkCurveLabelCollisions() {

		CLOverlappingChecked = true;

		//Collect the curve label x bounding boxes
		ArrayList xb = new ArrayList();
		ArrayList x2b = new ArrayList();

		for (int i = 0; i < overlays.size(); i ++) {
			Overlay o = (Overlay) overlays.get(i);
			if (o instanceof ScatterOverlay) {
				ScatterOverlay plot = (ScatterOverlay) o;
				if (plot.isCurveLabeled()) {
					plot.addXBBoxes(xb, x2b);
				}
			} else if (o instanceof BandOverlay) {
				BandOverlay band = (BandOverlay) o;
				if (band.isCurveLabeled()) {
					band.addXBBoxes(xb, x2b);
				}
			} else if (o instanceof LineParmOverlay) {
				LineParmOverlay line = (LineParmOverlay) o;
				if (line.isCurveLabeled()) {
					line.addXBBoxes(xb, x2b);
				}
			} else if (o instanceof ReferenceLineOverlay) {
				ReferenceLineOverlay line = (ReferenceLineOverlay) o;
				if (line.isCurveLabeled()) {
					line.addXBBoxes(xb, x2b);
				}
			}
			if (!curveLabelSplit) {
				curveLabelSplit = o.isCurveLabelSplit();
			}
		}

		// With no labeled boxes both rotate flags stay false and no overlay is touched.
		if (xb.size() == 0 && x2b.size() == 0) {
			return;
		}

		//Sort the bounding boxes
		Comparator cm = new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Rectangle)o1).x - ((Rectangle)o2).x;
			}
		};

		//Check if they overlap.
		if (xb.size() > 0) {
			Collections.sort(xb, cm);
			// Boxes are sorted by left edge and only neighbors are compared. The first
			// intersecting pair stops the scan.
			Rectangle prev = (Rectangle) xb.get(0);
			for (int i  = 1; i < xb.size(); i++) {
				Rectangle curr = (Rectangle) xb.get(i);
				if (prev.intersects(curr) && !curveLabelSplit) {
					xCLOverlapped = true;
					break;
				}
				prev = curr;
			}
		}
		if (x2b.size() > 0) {
			Collections.sort(x2b, cm);
			Rectangle prev = (Rectangle) x2b.get(0);
			for (int i  = 1; i < x2b.size(); i++) {
				Rectangle curr = (Rectangle) x2b.get(i);
				if (prev.intersects(curr) && !curveLabelSplit) {
					x2CLOverlapped = true;
					break;
				}
				prev = curr;
			}
		}

		for (int i = 0; i < overlays.size(); i ++) {
			Overlay o = (Overlay) overlays.get(i);
			if (o instanceof ScatterOverlay) {
				ScatterOverlay plot = (ScatterOverlay) o;
				if (plot.isCurveLabeled()) {
					plot.setRotateXCurveLabels(xCLOverlapped);
					plot.setRotateX2CurveLabels(x2CLOverlapped);
				}
			} else if (o instanceof BandOverlay) {
				BandOverlay band = (BandOverlay) o;
				if (band.isCurveLabeled()) {
					band.setRotateXCurveLabels(xCLOverlapped);
					band.setRotateX2CurveLabels(x2CLOverlapped);
				}
			} else if (o instanceof LineParmOverlay) {
				LineParmOverlay line = (LineParmOverlay) o;
				if (line.isCurveLabeled()) {
					line.setRotateXCurveLabels(xCLOverlapped);
					line.setRotateX2CurveLabels(x2CLOverlapped);
				}
			} else if (o instanceof ReferenceLineOverlay) {
				ReferenceLineOverlay line = (ReferenceLineOverlay) o;
				if (line.isCurveLabeled()) {
					line.setRotateXCurveLabels(xCLOverlapped);
					line.setRotateX2CurveLabels(x2CLOverlapped);
				}
			}
		}

		// Rotated labels change the space they need, so preferences and encoders are computed
		// again.
		if (xCLOverlapped || x2CLOverlapped) {
			updatePrefs();
			updateEncoders();
		}
	}



	public void resize() {
		if (channel == null) {
			//Just initialized.
			return;
		}
		allocateAxisSize();
		if(squareFormat != EQUATED_NONE){
			resetMargins();
			if(squareFormat == EQUATED_SQUARE){
				equateAxesRange();
			}else if(squareFormat == EQUATED_MAXAREA 
					|| squareFormat == EQUATED_CENTER
					|| squareFormat == EQUATED_SQUAREDATA){
				resetAxesRange();
			}
		}
		// setEncoders must come before updateEncoders because it installs the encoders.
		// initialFitting is true only during the first of the two updatePrefs/updateEncoders
		// passes.
		updateRegions();
		setEncoders();
		updateEncoders();
		initialFitting = true;
		updatePrefs();
		updateEncoders();
		initialFitting = false;
		updatePrefs();
		updateEncoders();

		// The collision check needs fitted encoders, so it runs after the passes above, and only
		// on the first resize.
		if (!CLOverlappingChecked) {
			checkCurveLabelCollisions();
		}

		updateAxisSize();

		// This runs last so the map bounds replace the encoder inputs set above.
		esriAdjustBounds();
	}

	/**
	 * Allocate the axis sizes and the axis table label widths.
	*/
	private void allocateAxisSize() {
		if (this instanceof Simple3DOverlayComposite || this instanceof SimpleExtrudedOverlayComposite) {
			return;
		}

		//Keep both y axis shares from being bigger than 100% together.
		if (yAxisMaxWidthPercentage + y2AxisMaxWidthPercentage > 1) {
			yAxisMaxWidthPercentage = 0.25;
			y2AxisMaxWidthPercentage = 0.25;
		}

		int numX = 0;
		int numY = 0;
		double alignmentOffsetY = 0;
		double alignmentOffsetY2 = 0;
		// Every axis is counted, including invisible ones. Every axis must be a VRectAxis. If
		// there are several primary y axes, the last one's offset wins.
		for (int i=0; i < axes.size();  i++) {
			VRectAxis va = (VRectAxis) axes.get(i);
			if (va.getDimension() == 1) {
				numX++;
			} else if (va.getDimension() == 2) {
				numY++;
				//The y axis table alignment takes space from the label width.
				if (va.getPrimary()) {
					alignmentOffsetY = getAlignmentOffset(va);
				} else {
					alignmentOffsetY2 = getAlignmentOffset(va);
				}
			}
		}

		for (int i=0; i < axes.size();  i++) {
			VRectAxis va = (VRectAxis) axes.get(i);
			if (!va.isVisible()) {
				continue;
			}
			boolean primary = va.getPrimary();
			if (va.getDimension() == 1) {
				// Example: height 400 with two x axes gives 0.45 / 2 * 400 = 90.
				if (primary && !origin_py) {
					//Only set it when there is no intersect with another y axis.
						va.setAllocatedSize(xAxisMaxHeightPercentage / numX * height);
				} else if (!primary && !origin_sy){
						va.setAllocatedSize(xAxisMaxHeightPercentage / numX * height);
				}
				continue;
			}
			// Example: width 800 gives 0.25 * 800 = 200.
			if (primary && !origin_px) {
				va.setAllocatedSize(yAxisMaxWidthPercentage * width);
			} else if (!primary && !origin_sx){
				va.setAllocatedSize(y2AxisMaxWidthPercentage * width);
			}
		}

		//Limit the label widths of the horizontal axis tables.
		for (int i = 0; i < overlays.size(); i++) {
			Object o = overlays.get(i);
			if (!(o instanceof AxisTable)) {
				continue;
			}
			AxisTable at = (AxisTable) o;
			if (!at.isDataOnHorizontalSide()) {
				continue;
			}
			int place = at.getLabelPositionInUse();
			//1 is the left label position.
			if (place  == 1) {
				if (at.isLabelToGridLabel()) {
					// leftGridLabelMaxWidth starts at Double.MAX_VALUE, so it sets no practical
					// limit until it is changed.
					at.setLabelMaxWidth(leftGridLabelMaxWidth - alignmentOffsetY);
				} else {
					at.setLabelMaxWidth(yAxisMaxWidthPercentage * width - alignmentOffsetY);
				}
			} else {
				if (at.isLabelToGridLabel()) {
					at.setLabelMaxWidth(rightGridLabelMaxWidth - alignmentOffsetY2);
				} else {
					at.setLabelMaxWidth(y2AxisMaxWidthPercentage * width - alignmentOffsetY2);
				}
			}
		}

	}

	/**************************************************************************
	 * Adjust x/y axis bounds if there is ESRIMapLayerOverlay
	 */
	private void esriAdjustBounds() {
		// Only the first map layer overlay is used.
		int numOverlays = overlays.size();
		ESRIMapLayerOverlay esriOverlay = null;
		for(int i = 0 ; i < numOverlays ; i++){
			Overlay o = (Overlay)overlays.get(i);
			if (o instanceof ESRIMapLayerOverlay) {
				esriOverlay = (ESRIMapLayerOverlay)o;
				break;
			}
		}
		if(esriOverlay == null){
			return;
		}

		// The axes must come back in the order x at index 0, y at index 1, and both input ranges
		// must be ContinuousRange.
		Object[] axes  = this.getAxes(); //get x and y VRectAxis
		AbstractAxis xAxis = (AbstractAxis)axes[0];
		ContinuousRange xr = (ContinuousRange)xAxis.getInputDataRange();
		AbstractAxis yAxis = (AbstractAxis)axes[1];
		ContinuousRange yr = (ContinuousRange)yAxis.getInputDataRange();

		PositionEncoder xEncoder = (PositionEncoder)xAxis
				.getEncoder((byte) 1);

		PositionEncoder yEncoder = (PositionEncoder)yAxis
				.getEncoder((byte) 2);

		// Bounds are in data units. Example: x 10..30 and y 5..15 give (10, 5, 20, 10).
		Rectangle2D.Double oldBounds = new Rectangle2D.Double(xr.getMin(), yr
				.getMin(), xr.getMax() - xr.getMin(), yr.getMax() - yr.getMin());

		// The output maxima are truncated to int pixels.
		Rectangle2D.Double newBounds = esriOverlay.getMapBounds(oldBounds,
				(int)xEncoder.getOutputMax(), (int)yEncoder.getOutputMax());
		// A null result leaves the encoders as set by resize.
		if (newBounds == null) {
			return;
		}

		ContinuousRange newXRange = new ContinuousRange(newBounds.x, newBounds.x
				+ newBounds.width);
		ContinuousRange newYRange = new ContinuousRange(newBounds.y, newBounds.y
				+ newBounds.height);

		// Only the encoder inputs change; the axis ranges keep their values.
		xEncoder.setInput(newXRange);
		yEncoder.setInput(newYRange);
	}

	/**************************************************************************
	 * Set the encoders on all axes and add the encoders with the overlays.
	 */
	public synchronized void setEncoders() {

		int anum = axes.size();
		if (anum < 1)  {
			return;
		}

		for (int i = 0; i < anum; i++) {
			AbstractAxis a = (AbstractAxis) axes.get(i);
			byte dim = a.getDimension();
			DataRange range = a.getDataRange(dim);

			PositionEncoder pe;
			Encoder currEncoder = a.getEncoder(a.getDimension());


			// An existing broken encoder is reused with fresh input ranges. Once set, brokenAxis
			// is never cleared here, and brokenAxisHash holds the last broken axis seen.
			if (((VRectAxis)a).isBrokenAxis()) {
				if (currEncoder instanceof BrokenPositionEncoder) {
					pe = (BrokenPositionEncoder) currEncoder;
					((BrokenPositionEncoder)pe).setInputRanges(((VRectAxis)a).getOutputRanges());
				} else {
					pe = new BrokenPositionEncoder(((VRectAxis)a).getOutputRanges());
				}

				pe.setRange(range);

				brokenAxis = true;
				brokenAxisHash = ((VRectAxis)a).getBrokenAxisHash();
			} else if (currEncoder instanceof PositionEncoder) {
				pe = (PositionEncoder) currEncoder;
				pe.setRange(range);
			} else {
				pe = new PositionEncoder(range);
			}

			pe.setReversed(a.isReverse());

			// Axis type 1 maps to encoder type 1 and 5 to 2. Type 6 also rebuilds the range from
			// tick values.
			switch (a.getType()) {
				case 1:
					pe.setType(1);
					break;
				case 5:
					pe.setType(2);
					break;
				case 6:

					//Without tick values only the tick value order is set on the encoder.
					String[] ticks = ((VRectAxis)a).getDiscreteTicks();
					// Short-circuit order matters: a null or StubRange range never reaches the
					// DiscreteRange cast.
					if(ticks == null || range == null || ((Object) range) instanceof StubRange
							|| ((DiscreteRange)range).getValuesSize() == 0){
						// Order 1 sets encoder order 1, order 2 sets 2, and order 0 sets 0. Orders
						// 3 and 5 behave the same. Orders 4 and 6 set nothing when tick values are
						// sorted by overlay. Unlisted values leave the order unchanged.
						if (a.getTickValueOrder() == 1) {
							pe.setOrder(1);
						} else if(a.getTickValueOrder() == 2) {
							pe.setOrder(2);
						} else if (a.getTickValueOrder() == 3) {
							if (a.isSortTickValueByOverlay()) {
								pe.setOrder(0);
								// The range is rebuilt from the overlay-sorted tick values with
								// policy 1, keeping the original label.
								DataRange dr = getModifiedDataRange(range, a.getSortedTickValues(), 1);
								dr.setLabel(range.getLabel());
								pe.setRange(dr);
							} else {
								if (range instanceof OrdinalRange) {
									if (!((OrdinalRange)range).isChangedToDiscrete()) {
										pe.setOrder(1);
									} else {
										pe.setOrder(0);
									}
								} else {
									pe.setOrder(0);
								}
							}
						} else if (a.getTickValueOrder() == 4) {
							if (!a.isSortTickValueByOverlay()) {
								if (range instanceof OrdinalRange) {
									if (!((OrdinalRange)range).isChangedToDiscrete()) {
										pe.setOrder(1);
									} else {
										pe.setOrder(1);
									}
								} else {
									pe.setOrder(1);
								}
							}
						} else if (a.getTickValueOrder() == 5) {
							if (a.isSortTickValueByOverlay()) {
								pe.setOrder(0);
								DataRange dr = getModifiedDataRange(range, a.getSortedTickValues(), 1);
								dr.setLabel(range.getLabel());
								pe.setRange(dr);
							} else {
								if (range instanceof OrdinalRange) {
									if (!((OrdinalRange)range).isChangedToDiscrete()) {
										pe.setOrder(1);
									} else {
										pe.setOrder(0);
									}
								} else {
									pe.setOrder(0);
								}
							}
						} else if (a.getTickValueOrder() == 6) {
							if (!a.isSortTickValueByOverlay()) {
								if (range instanceof OrdinalRange) {
									if (!((OrdinalRange)range).isChangedToDiscrete()) {
										pe.setOrder(1);
									} else {
										pe.setOrder(2);
									}
								} else {
									pe.setOrder(2);
								}
							}
						} else if (a.getTickValueOrder() == 0) {
							pe.setOrder(0);
						} else if (a.getTickValueOrder() == -1) {
							if (a.isSortTickValueByOverlay()) {
								pe.setOrder(0);
							} else {
								if (range instanceof OrdinalRange) {
									if (!((OrdinalRange)range).isChangedToDiscrete()) {
										pe.setOrder(1);
									} else {
										pe.setOrder(0);
									}
								} else {
									pe.setOrder(0);
								}
							}
						}
						break;
					}

					// With tick values present, the range is rebuilt from the formatted ticks
					// using the axis tick list policy.
					String label = range.getLabel();
					SASFormat fmt = range.getColumnFormat();
					// Ordinal ranges without a column format fall back to the default format.
					// Other ranges without a format use the ticks unformatted.
					if(fmt == null && range instanceof OrdinalRange){
						fmt = DataModel.defaultFormat;
					}
					String formattedTicks[] = ticks;
					if(fmt != null){
						// Ordinal missing text is the formatted NaN, replaced by the missing
						// option when it formats as ".". For other ranges it is the formatted
						// blank, replaced by the missing character when empty.
						String formattedMiss = StatGraph.missingOption;
						if(range instanceof OrdinalRange){
							formattedMiss = fmt.format(new Double(Double.NaN)).trim();
							if(formattedMiss == null || formattedMiss.equals(".")){
								formattedMiss = StatGraph.missingOption;
							}
						}else{
							formattedMiss = fmt.format(" ").trim();
							if(formattedMiss == null || formattedMiss.length() == 0){
								formattedMiss = StatGraph.missingCharacter;
							}
						}
						formattedTicks = new String[ticks.length];
						for(int j = 0 ; j < ticks.length ; j++){
							if(range instanceof OrdinalRange){
								// "." marks a missing ordinal tick. Numeric strings are formatted
								// as Double and other text is kept as is.
								if(ticks[j].equals(".")){
									formattedTicks[j] = formattedMiss;
								}else if(StatGraph.isNumber(ticks[j])){
									Double dv = new Double(ticks[j]);
									formattedTicks[j] = fmt.format(dv).trim();
								}else{
									formattedTicks[j] = ticks[j];
								}
							}else{
								// Blank character ticks become the missing text. Other ticks are
								// formatted but not trimmed.
								if(ticks[j].trim().length() == 0){
									formattedTicks[j] = formattedMiss;
								}else{
									formattedTicks[j] = fmt.format(ticks[j]);
								}
							}
						}
					}

					DataRange dr = getModifiedDataRange(range, formattedTicks,
							((VRectAxis)a).getTickValueListPolicy());
					dr.setLabel(label);
					pe.setRange(dr);
					break;
				default:
			}
			//Reduce the title space when the perpendicular axis has an origin set.
			boolean reduceTitleSpace = false;
			// An x axis looks at the y axis with the same primary flag, and the reverse. A NaN
			// origin means no origin is set.
			if (dim == 1) {
				//See if there is a perpendicular axis with an origin set
				AbstractAxis ya = getAxis((byte) 2,
						((VRectAxis) a).getPrimary());
				reduceTitleSpace = (ya == null) ? false : !Double.isNaN(ya.getOrigin());
			} else if (dim == 2) {
				AbstractAxis xa = getAxis((byte) 1,
						((VRectAxis) a).getPrimary());
				reduceTitleSpace = (xa == null) ? false : !Double.isNaN(xa.getOrigin());
			}
			((VRectAxis)a).setReducedTitleSpace(reduceTitleSpace);
			a.setEncoder(a.getDimension(), pe);

			// Add the encoders with the overlays.
			String[] labels = null;
			Vector odv = (Vector) A2ODV.get(a);
			if (odv != null) {
				ArrayList llist = new ArrayList();
				byte d = 0;
				// Every overlay dimension tied to this axis shares the axis encoder. Labels are
				// collected in connection order.
				for (int j = 0; j < odv.size(); j++) {
					OverlayDimension od = (OverlayDimension) odv.elementAt(j);
					Overlay o = od.getOverlay();
					d = od.getDimension();
					o.setEncoder(d, pe);

					//Collect the overlay labels.
					String[] lab = o.getLabels(d);
					if (lab != null) {
						for (int l = 0; l < lab.length; l++) {
							llist.add(lab[l]);
						}
					}
				}
				// labels is null when the axis has no overlay dimensions, and empty when none of
				// them have labels.
				labels = new String[llist.size()];
				for (int l = 0; l < llist.size(); l++) {
					labels[l] = (String) llist.get(l);
				}
			}

				// Only y axes receive stacked labels, which may be null.
				if (a.getDimension() == 2) {
					((VRectAxis)a).setStackedLabels(labels);
				}


			//Connect with the grid lines.
			Vector glv = (Vector) A2GLV.get(a);
			if (glv != null) {
				((VRectAxis)a).setGridlines(glv);
				for (int j = 0; j < glv.size(); j++) {
					VRectGridLines rgl = (VRectGridLines) glv.elementAt(j);
					rgl.setEncoder(pe);
					// Minor grid lines show only when the axis has a minor count above 0 and its
					// minor grid is on.
					rgl.setMinorGridOn(((VRectAxis)a).getRectAxisParams().getMinorNum() > 0
							&& ((VRectAxis)a).isMinorGridOn());
					rgl.setMinorTickCount(((VRectAxis)a).getRectAxisParams().getMinorNum());
					rgl.setMinorLineStyle(((VRectAxis)a).getMinorGridStyle());
				}
			}
		}

	}




}
