package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.Text;
import com.ralnoro.graphics.silk.util.TransformObject;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;

public abstract class SILKXYComponent extends SILKComponent implements MarginListener, CellItemInterface,
		DataRangeInterface, ViewportInterface, ViewportListenerInterface, RedrawListener,
		RangeChangeListener {

	private AxisComponent xAxis = null;
	private AxisComponent yAxis = null;
	private AxisComponent x2Axis = null;
	private AxisComponent y2Axis = null;

	private AxisZoomPanHandler zoomingAxisHandler = null; // axis that last started zooming

	protected AxisZoomPanHandler xAxisZoomHandler = null;
	protected AxisZoomPanHandler yAxisZoomHandler = null;
	protected AxisZoomPanHandler x2AxisZoomHandler = null;
	protected AxisZoomPanHandler y2AxisZoomHandler = null;

	private AxisInterface externalXAxis = null;
	private AxisInterface externalYAxis = null;
	private AxisInterface externalX2Axis = null;
	private AxisInterface externalY2Axis = null;

	/** Bounds of the subgraph area */
	protected Rectangle dataRegion = new Rectangle();

	/** Background drawn behind the data region */
	protected GraphBackground wall = new GraphBackground();

	/** Brush drawn on the canvas if the user is mousing around. */
	Rectangle brush = null;

	/** space left inside the subgraph */
	protected Insets innerMargin = null;

	/**
	 * Saves transform objects for each of the combinations so that we don't have to
	 * create a new object each time. The key is uppercased: "X:Y" for a pair, or
	 * just "Y" (or "X") when the other side is null.
	 */
	private Hashtable transforms = new Hashtable();

	/** Blocks scale equating while viewports are being synchronised */
	protected boolean blockLayoutEquated = false;

	/**
	 * Set by scale equating: 1 after the X range was widened, 0 after the Y range
	 * was widened.
	 */
	protected int equatedPrimaryAxis = 0;

	/**
	 * Sets the calculation value on the range slider of the given axis.
	 * 
	 * @param axisComponent The axis whose range slider is updated.
	 */
	private void setRangeSliderCalculation(AxisComponent axisComponent) {
		if (axisComponent.getRangeModel(false) != null) {
			DataRange range = axisComponent.getOutputRange();
			if (range == null) {
				return;
			}
			// A discrete range is measured in value positions, from 0 to the value count minus 1.
			double min = range instanceof ContinuousRange ? ((ContinuousRange) range).getMin() : 0;
			double max = range instanceof ContinuousRange ? ((ContinuousRange) range).getMax()
					: ((DiscreteRange) range).getValuesSize() - 1;

			Axes axis = (Axes) axisComponent.getInternalAxis();

			// Dimension 1 uses the data region width and dimension 2 its height. min and max are
			// swapped for a vertical axis that is not reversed, or a horizontal axis that is
			// reversed.
			if ((axis.getDimension() == 2 && !axis.isReverse(1))
					|| (axis.getDimension() == 1 && axis.isReverse(0))) {
				double temp = min;
				min = max;
				max = temp;
			}
			RangeModel rm = (RangeModel) axisComponent.getRangeModel(false);
			double d1 = min * rm.getMultiplier();
			// The pixel span is divided by the data span, so d2 is pixels per multiplied unit. For
			// example, a width of 400 with margins of 10 and 10 over a range of 0 to 19 with
			// multiplier 1 gives 380 / 19 = 20. Equal min and max make the divisor zero.
			double d2 = axis.getDimension() == 1
					? (dataRegion.width - innerMargin.left - innerMargin.right) / ((max - min) * rm.getMultiplier())
					: (dataRegion.height - innerMargin.top - innerMargin.bottom) / ((max - min) * rm.getMultiplier());

			axis.getRangeSlider().setCalculation(axis.getRangeSlider().getTrackBuffer(), d1, d2);
		}
	}

	/**
	 * Equates the scales of the X and Y axes, or synchronises their viewports when
	 * one of them is zoomed.
	 * 
	 * @return False if the scales were changed by this call; true otherwise.
	 */
	private boolean layoutEquated() {
		DataRange xdr = getOutputRange(xAxis, xAxisZoomHandler);
		DataRange ydr = getOutputRange(yAxis, yAxisZoomHandler);
		if ((xdr instanceof ContinuousRange) && ydr instanceof ContinuousRange) {
			ContinuousRange cxdr = (ContinuousRange) xdr;
			ContinuousRange cydr = (ContinuousRange) ydr;
			// Both ranges have zero span, so there is no scale to equate.
			if ((cxdr.getMin() == cxdr.getMax()) && (cydr.getMin() == cydr.getMax())) {
				return true; // nothing to do
			}
			// Once either axis has a zoom viewport, the scales are not widened; the viewports are
			// kept in step instead. The axis opposite the one that last started zooming follows
			// it.
			if ((xAxisZoomHandler != null && xAxisZoomHandler.hasViewport())
					|| (yAxisZoomHandler != null && yAxisZoomHandler.hasViewport())) {
				Axes axis = null;
				AxisZoomPanHandler handler = null;
				AxisComponent zoomingAxis = null;
				if (zoomingAxisHandler == xAxisZoomHandler) {
					axis = (Axes) yAxis.getInternalAxis();
					zoomingAxis = xAxis;
					handler = yAxisZoomHandler;
				} else if (zoomingAxisHandler == yAxisZoomHandler) {
					axis = (Axes) xAxis.getInternalAxis();
					zoomingAxis = yAxis;
					handler = xAxisZoomHandler;
				}

				// While the opposite axis is panning, its viewport is left untouched.
				if (zoomingAxis != null && zoomingAxis.isPanning()) {
					return true;
				}

				if (zoomingAxisHandler != null && zoomingAxisHandler.hasViewport()) {
					if (blockLayoutEquated) {
						return true; // done this round
					}
					// set the viewport on the other axis to match the zooming one
					equateViewports(axis, handler, zoomingAxisHandler);
				} else if (zoomingAxisHandler != null) {
					handler.resetAxis();
				} else {
					if (!blockLayoutEquated) {
						equateScales(cxdr, cydr, true);
					}
				}
				return true;
			}

			// With no zoom active, a range is widened if needed, and blockLayoutEquated is cleared
			// so a block set during viewport syncing lasts for one layout pass only.
			boolean rc = equateScales(cxdr, cydr, false);
			blockLayoutEquated = false; // only once
			return rc;
		}
		return true;
	}

	/**
	 * Widens one of the two ranges so that both axes use the same units per pixel.
	 * 
	 * @param cxdr
	 * @param cydr
	 * @param synchViewport True if the user is using zooming.
	 * @return True if nothing had to change; false if a range was changed.
	 */
	private boolean equateScales(ContinuousRange cxdr, ContinuousRange cydr, boolean synchViewport) {
		int xPix = dataRegion.width - innerMargin.left - innerMargin.right;
		int yPix = dataRegion.height - innerMargin.top - innerMargin.bottom;
		if ((xPix > 0) && (yPix > 0)) {
			double xRge = cxdr.getMax() - cxdr.getMin(); // current range
			double yRge = cydr.getMax() - cydr.getMin();

			double xScale = (xRge / xPix); // units/pixel
			double yScale = (yRge / yPix);

			// tolerate small differences caused by rounding
			double d = 0.0001 * Math.min(xRge, yRge);
			if (Math.abs(xScale - yScale) < d) {
				return true;
			}

			// Both axes are sized to the coarser scale around their current midpoints. For
			// example, 400 by 200 pixels with X and Y both 0..100 gives 0.25 and 0.5 units per
			// pixel. X then becomes -50..150 and Y stays 0..100.
			double scaleMax = Math.max(xScale, yScale);
			double xRange = xPix * scaleMax;
			double yRange = yPix * scaleMax;
			double xMid = cxdr.getMin() + ((cxdr.getMax() - cxdr.getMin()) / 2);
			double yMid = cydr.getMin() + ((cydr.getMax() - cydr.getMin()) / 2);
			ContinuousRange newxrange = new ContinuousRange(xMid - xRange / 2, xMid + xRange / 2);
			ContinuousRange newyrange = new ContinuousRange(yMid - yRange / 2, yMid + yRange / 2);

			AxisZoomPanHandler zah = null;
			AxisZoomPanHandler handler = null;
			Axes axis = null;

			// scaleMax is an exact copy of one of the two scales, so the exact comparison selects
			// one branch at most. The axis with the smaller units per pixel has its range widened,
			// and the other axis keeps its range.
			if (scaleMax != xScale) { // trying to make sure only one is changed even with rounding errors.
				setInternalRange((byte) 1, 0, newxrange);
				equatedPrimaryAxis = 1;
				zah = yAxisZoomHandler;
				handler = xAxisZoomHandler;
				axis = xAxis != null ? (Axes) xAxis.getInternalAxis() : null;
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1));
			} else if (scaleMax != yScale) {
				setInternalRange((byte) 2, 0, newyrange);
				equatedPrimaryAxis = 0;
				zah = xAxisZoomHandler;
				handler = yAxisZoomHandler;
				axis = yAxis != null ? (Axes) yAxis.getInternalAxis() : null;
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2));
			}

			if (synchViewport) {
				equateViewports(axis, handler, zah);
			}
			return false;
		} else {
			return true;
		}
	}

	private void equateViewports(Axes axis, AxisZoomPanHandler handler, AxisZoomPanHandler zah) {
		if (!blockLayoutEquated && axis != null && handler != null && zah != null) {
			// fraction of the data range shown by the zooming axis, applied to this axis
			double startPercentage = (zah.getViewportMin() - zah.getDataMin())
					/ (zah.getDataMax() - zah.getDataMin());
			double endPercentage = (zah.getViewportMax() - zah.getDataMin())
					/ (zah.getDataMax() - zah.getDataMin());
			double startOffset = axis.getFullDataMin();
			double startValue = startOffset + (startPercentage * (axis.getFullDataMax() - axis.getFullDataMin()));
			double endValue = startOffset + (endPercentage * (axis.getFullDataMax() - axis.getFullDataMin()));

			// This axis keeps its own viewport midpoint and takes only the width from the zooming
			// axis. The midpoint is shifted so the viewport stays within the data range. For
			// example, a midpoint of 20 with half range 50 on data 0..100 moves to 50. When the
			// viewport is wider than the data, only the lower bound is enforced.
			double midpoint = handler.getViewportMin()
					+ ((handler.getViewportMax() - handler.getViewportMin()) / 2);
			double halfRange = (endValue - startValue) / 2;
			if ((midpoint - halfRange) < handler.getDataMin()) {
				midpoint = handler.getDataMin() + halfRange;
			} else if ((midpoint + halfRange) > handler.getDataMax()) {
				midpoint = handler.getDataMax() - halfRange;
			}
			// blank out re-entrance
			blockLayoutEquated = true;
			handler.setViewport(midpoint - halfRange, midpoint + halfRange);
			blockLayoutEquated = false;
		}
	}

	/**
	 * Range slider support for an axis.
	 * 
	 * @param axis 0 for the X axis, 1 for the Y axis
	 * @return True if the axis exists, is linear and is not discrete.
	 */
	private boolean isRangeSliderSupported(int axis) {
		boolean rc = true;
		Axes a = null;
		if (axis == 0 && xAxis != null) {
			a = (Axes) xAxis.getInternalAxis();
		} else if (axis == 1 && yAxis != null) {
			a = (Axes) yAxis.getInternalAxis();
		}

		if (a != null) {
			// Only an axis with transform type 1 that is not discrete supports the slider. A
			// missing axis gives false.
			if (a.getTransformType() != 1 || a.isDiscrete()) {
				rc = false;
			}
		} else {
			rc = false;
		}
		return rc;
	}

	/**
	 * Returns an axis object we created. This code checks for every variant of the
	 * axis name - integer axis indexes, "RoleInterface" names and strings.
	 * 
	 * @param which One of the terms listed above, which is a surrogate for what
	 *              axis we're dealing with.
	 * @return An axis object we created.
	 */
	public com.ralnoro.graphics.silk.interfaces.AxisInterface getAxis(Object which) {
		if (which == null) {
			return null;
		}

		AxisComponent ac = null;

		int axis = -1;
		if (which instanceof Integer) {
			axis = ((Integer) which).intValue();
		}

		// The checks are not chained with else, so when a value matches several names, the last
		// matching branch wins. The Integer indexes are 0, 1, 3 and 4; 2 matches no axis. Any
		// object whose string form is one of the names matches, ignoring case.
		if (which.toString().equalsIgnoreCase("X") || which.equals(RoleInterface.ROLE_X)
				|| which.equals("X") || 0 == axis) {
			ac = xAxis;
		}
		if (which.toString().equalsIgnoreCase("Y") || which.equals(RoleInterface.ROLE_Y)
				|| which.equals("Y") || 1 == axis) {
			ac = yAxis;
		}
		if (which.toString().equalsIgnoreCase("X2") || which.equals("X2") || 3 == axis) {
			ac = x2Axis;
		}
		if (which.toString().equalsIgnoreCase("Y2") || which.equals("Y2") || 4 == axis) {
			ac = y2Axis;
		}

		if (ac != null) {
			return ac.getInternalAxis();
		} else {
			return null;
		}
	}

	/**
	 * User wants to override what we have
	 * 
	 * @param which The axis they want to change.
	 * @param axis  That being what they changed it to.
	 * @return True if axis correctly replaced.
	 */
	public boolean setExternalAxis(Object which,
			com.ralnoro.graphics.silk.interfaces.AxisInterface axis) {
		if (which == null) {
			return false;
		}

		// Names are matched ignoring case, and any other name is rejected. A null axis is stored
		// as given.
		if (which.toString().equalsIgnoreCase("X")) {
			externalXAxis = axis;
		} else if (which.toString().equalsIgnoreCase("X2")) {
			externalX2Axis = axis;
		} else if (which.toString().equalsIgnoreCase("Y")) {
			externalYAxis = axis;
		} else if (which.toString().equalsIgnoreCase("Y2")) {
			externalY2Axis = axis;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * We only deal in the known transforms (X, Y) (X, Y2) (X2, Y) (X2, Y2), or one
	 * side alone with the other null.
	 * 
	 * @return a transform object which takes in data coordinates and returns pixel
	 *         coordinates (on the x or y).
	 */
	public TransformInterface getTransform(Object whichX, Object whichY) {

		int xIndex = -1;
		int yIndex = -1;

		String xStrg = whichX == null ? null : whichX.toString();
		String yStrg = whichY == null ? null : whichY.toString();

		TransformObject ti = null;

		DataRange xRange = null;
		DataRange yRange = null;

		if (xStrg == null) {
			xIndex = -1;
		} else if (xStrg.equalsIgnoreCase("X")) {
			xIndex = 0;
		} else if (xStrg.equalsIgnoreCase("X2")) {
			xIndex = 1;
		} else {
			return null;
		}

		if (yStrg == null) {
			yIndex = -1;
		} else if (yStrg.equalsIgnoreCase("Y")) {
			yIndex = 0;
		} else if (yStrg.equalsIgnoreCase("Y2")) {
			yIndex = 1;
		} else {
			return null;
		}

		if (xIndex == -1 && yIndex == -1) {
			return null;
		}

		// The key is upper-cased so that "x:y" and "X:Y" share one cached transform.
		String key;
		if (xIndex == -1) {
			key = yStrg.toUpperCase();
		} else if (yIndex == -1) {
			key = xStrg.toUpperCase();
		} else {
			key = xStrg.toUpperCase() + ":" + yStrg.toUpperCase();
		}

		if (this.transforms != null && (ti = (TransformObject) this.transforms.get(key)) != null) {
			boolean xValidated;
			boolean yValidated;

			// An invalid cached transform is refreshed in place, so callers holding it see the new
			// ranges. A side whose axis is null stays unvalidated, so the transform remains
			// invalid and is rechecked on the next call.
			if (ti.isValid()) {
				return ti;
			}

			xValidated = false;
			yValidated = false;
			if (xStrg == null) {
				xValidated = true;
			}
			if (yStrg == null) {
				yValidated = true;
			}
			switch (xIndex) {
			case 0:
				xRange = xAxis == null ? null : getOutputRange(xAxis, this.xAxisZoomHandler);
				break;
			case 1:
				xRange = x2Axis == null ? null : getOutputRange(x2Axis, this.x2AxisZoomHandler);
				break;
			}
			switch (yIndex) {
			case 0:
				yRange = yAxis == null ? null : getOutputRange(yAxis, this.yAxisZoomHandler);
				break;
			case 1:
				yRange = y2Axis == null ? null : getOutputRange(y2Axis, this.y2AxisZoomHandler);
				break;
			}

			if (xRange != null) {
				ti.setXRange(xRange);
				xValidated = true;
			}
			if (yRange != null) {
				ti.setYRange(yRange);
				yValidated = true;
			}

			ti.setValid(xValidated && yValidated);

			return ti;
		}

		// have to do it the hard way
		xRange = getOutputRange((byte) 1, xIndex);
		yRange = getOutputRange((byte) 2, yIndex);
		ti = new TransformObject(xRange, yRange);
		if (this.transforms != null) {
			this.transforms.put(key, ti);
		}
		return ti;
	}

	/**
	 * Wall background
	 * 
	 * @param g
	 */
	protected void drawWall(Graphics2D g) {
		if (this.wall != null) {
			this.wall.drawBackground(g, this, dataRegion);
		}

		// optional frame border taken from the WallFill style
		StyleElement se = style.getStyleElement("WallFill");
		if (se != null && se.getBooleanAttribute("frameBorder", false)) {
			Color c = se.getAsLineStyle().getLineColor();
			if (c == null) {
				c = Color.BLACK;
			}
			g.setColor(c);
			// The frame lies one pixel outside the data region on every side, so it does not cover
			// the wall.
			g.drawRect(dataRegion.x - 1, dataRegion.y - 1, dataRegion.width + 1, dataRegion.height + 1);
		}
	}

	/**
	 * Draw the selection box rectangle for selecting multiple points
	 * 
	 * @param g
	 */
	protected void drawBrush(Graphics g) {
		if (this.brush != null) {
			g.setColor(Color.black);
			g.drawRect(this.brush.x, this.brush.y, this.brush.width, this.brush.height);
		}
	}

	/**
	 * Draw reference lines
	 * 
	 * @param axis      The axis to draw the reference lines on.
	 * @param g         Graphics object
	 * @param whichAxis Which axis are we dealing with: 0 X, 1 Y, 3 X2, 4 Y2
	 */
	protected void drawReferenceLines(com.ralnoro.graphics.silk.interfaces.AxisInterface axis, Graphics g, int whichAxis) {
		if (axis == null) {
			return; // can't draw reflines without axis
		}
		int numReflines = axis.getNumberReferenceLines();

		FontRenderContext frc = null;
		if (g instanceof Graphics2D) {
			frc = ((Graphics2D) g).getFontRenderContext();
		} else {
			frc = new FontRenderContext(null, false, false);
		}

		if (whichAxis == 0 || whichAxis == 3) {
			// project fills this array with pixel coordinates, and only index 0, the x pixel, is
			// used for vertical lines.
			double pvals[] = new double[3];

			for (int i = 0; i < numReflines; i++) {
				TransformInterface ti = null;

				if (whichAxis == 0) {
					ti = getTransform("X", null);
				} else {
					ti = getTransform("X2", null);
				}

				if (ti != null) {
					ReferenceLineInterface line = axis.getReferenceLine(i);
					Object value = line.getValue();
					// Only numeric, non-NaN values are drawn. Lines whose pixel position falls
					// outside the data region are skipped, along with their labels.
					if ((value instanceof Number) && (!Double.isNaN(((Number) value).doubleValue()))) {
						ti.project(((Number) value).doubleValue(), 0, 0, pvals);
						if ((pvals[0] < dataRegion.x) || (pvals[0] > (dataRegion.x + dataRegion.width))) {
							continue; // outside the data region
						}

						// draw it
						g.setColor(line.getLine().getColor());
						if (g instanceof Graphics2D) {
							((Graphics2D) g).setStroke(SASLinePatterns.getStroke(line.getLine().getPattern(),
									line.getLine().getWidth()));
						}
						g.drawLine((int) pvals[0], dataRegion.y, (int) pvals[0], dataRegion.y + dataRegion.height - 1);

						if (line.getLabelString() == null || line.getLabelString().length() <= 0
								|| !line.getLabel().isVisible()) {
							continue; // no label
						}

						// Do the positioning of the text based upon the inside or outside labels.
						Font f = SILKUtilities.adjustFontSize(line.getLabel().getFont());
						TextLayout tl = new TextLayout(line.getLabelString(), f, frc);
						int x = -1, y = -1;
						// An inside label sits to the left of the line, at the bottom or the top
						// of the region depending on getSameLabelSide. It is clamped so it starts
						// inside the data region horizontally.
						if (!line.isOutsideLabel()) {
							if (line.getSameLabelSide()) {
								y = dataRegion.y + dataRegion.height - (int) tl.getBounds().getHeight()
										- this.graphLayout.INNER_MARGIN;
							} else {
								y = dataRegion.y + this.graphLayout.INNER_MARGIN;
							}
							// left of the line, leaving space for the internal margin
							x = ((int) pvals[0]) - (int) tl.getBounds().getWidth() - this.graphLayout.INNER_MARGIN;
							// keep the label inside the data region
							if (x + tl.getBounds().getWidth() > dataRegion.x + dataRegion.width) {
								x = (int) (dataRegion.x + dataRegion.width - tl.getBounds().getWidth());
							}
							if (x < dataRegion.x) {
								x = dataRegion.x;
							}
						} else {
							// outside label
							if (line.getSameLabelSide()) {
								// An outside label sits below the region when getSameLabelSide is
								// true and above it otherwise.
								y = dataRegion.y + dataRegion.height + (int) tl.getBounds().getHeight()
										+ this.graphLayout.INNER_MARGIN;
							} else {
								y = dataRegion.y - (int) tl.getBounds().getHeight() - this.graphLayout.INNER_MARGIN;
							}

							// centered over the line
							x = (((int) pvals[0] - (int) (tl.getBounds().getWidth() / 2.)));
							// keep the label inside the data region
							if (x + tl.getBounds().getWidth() > dataRegion.x + dataRegion.width) {
								x = (int) (dataRegion.x + dataRegion.width - tl.getBounds().getWidth());
							}
							if (x < dataRegion.x) {
								x = dataRegion.x;
							}
						}
						// Labels are drawn only for Text labels on a Graphics2D; otherwise only
						// the line itself is drawn.
						if (line.getLabel() instanceof Text && g instanceof Graphics2D) {
							Text t = (Text) line.getLabel();

							// text color defaults to the ValueText style color
							Color c = t.getColor();
							if (c == null) {
								c = style.getTextStyleElement("ValueText").getTextColor();
							}
							g.setColor(c);

							((Text) line.getLabel()).drawText((Graphics2D) g, line.getLabelString(), new Point(x, y));
						}
					}
				}
			}
		} else if (whichAxis == 1 || whichAxis == 4) {
			// Here only index 1, the y pixel, is used, and lines run horizontally across the data
			// region.
			double pvals[] = new double[3];

			for (int i = 0; i < numReflines; i++) {
				TransformInterface ti = null;

				if (whichAxis == 1) {
					ti = getTransform(null, "Y");
				} else {
					ti = getTransform(null, "Y2");
				}

				if (ti != null) {
					ReferenceLineInterface line = axis.getReferenceLine(i);
					Object value = line.getValue();
					if ((value instanceof Number) && (!Double.isNaN(((Number) value).doubleValue()))) {
						ti.project(0, ((Number) value).doubleValue(), 0, pvals);
						if ((pvals[1] < dataRegion.y) || (pvals[1] > (dataRegion.y + dataRegion.height))) {
							continue; // outside the data region
						}

						// draw it
						g.setColor(line.getLine().getColor());
						if (g instanceof Graphics2D) {
							((Graphics2D) g).setStroke(SASLinePatterns.getStroke(line.getLine().getPattern(),
									line.getLine().getWidth()));
						}
						g.drawLine(dataRegion.x + 1, (int) pvals[1], dataRegion.x + dataRegion.width - 1,
								(int) pvals[1]);

						if (line.getLabelString() == null || line.getLabelString().length() <= 0
								|| !line.getLabel().isVisible()) {
							continue; // no label
						}

						// Do the positioning of the text based upon the inside or outside labels.
						Font f = SILKUtilities.adjustFontSize(line.getLabel().getFont());
						TextLayout tl = new TextLayout(line.getLabelString(), f, frc);
						int x = -1, y = -1;
						Rectangle2D bounds = tl.getBounds();

						if (!line.isOutsideLabel()) {
							if (line.getSameLabelSide()) {
								x = dataRegion.x + this.graphLayout.INNER_MARGIN;
							} else {
								x = dataRegion.x + dataRegion.width - (int) bounds.getWidth()
										- this.graphLayout.INNER_MARGIN;
							}
							// label sits above the reference line
							y = (int) pvals[1] - (int) bounds.getHeight();
							if (y < dataRegion.y) { // paint over border if you have to.
								y = dataRegion.y;
							}
						} else {
							if (line.getSameLabelSide()) {
								// An outside label goes to the left of the region when
								// getSameLabelSide is true and to the right otherwise, vertically
								// centred on the line.
								x = dataRegion.x - (int) bounds.getWidth() - this.graphLayout.INNER_MARGIN;
							} else {
								x = dataRegion.x + dataRegion.width + this.graphLayout.INNER_MARGIN;
							}
							y = (int) pvals[1] - (int) (tl.getBounds().getHeight() / 2.);
							if (y < dataRegion.y) { // paint over border if you have to.
								y = dataRegion.y;
							}
						}
						if (line.getLabel() instanceof Text && g instanceof Graphics2D) {
							Text t = (Text) line.getLabel();

							// text color defaults to the ValueText style color
							Color c = t.getColor();
							if (c == null) {
								c = style.getTextStyleElement("ValueText").getTextColor();
							}
							g.setColor(c);

							t.drawText((Graphics2D) g, line.getLabelString(), new Point(x, y));
						}
					}
				}
			}
		}
	}

}
