package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.util.RangeSlider;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Base for charts with up to four axes: X below, Y left, X2 above, Y2 right. marginChanged lays
 * them out around the data region and places range sliders.
 */
public abstract class SILKXYComponent extends SILKComponent implements 
	MarginListener,
	CellItemInterface,
	DataRangeInterface,
	ViewportInterface,
	ViewportListenerInterface,
	RedrawListener,
	RangeChangeListener {
	
	private AxisComponent xAxis = null;
	private AxisComponent yAxis = null;
	
	private AxisComponent x2Axis = null;
	private AxisComponent y2Axis = null;
	
	protected AxisZoomPanHandler xAxisZoomHandler = null;
	protected AxisZoomPanHandler yAxisZoomHandler = null;
	protected AxisZoomPanHandler x2AxisZoomHandler = null;
	protected AxisZoomPanHandler y2AxisZoomHandler = null;
	
	private AxisInterface externalXAxis = null;
	private AxisInterface externalYAxis = null;
	private AxisInterface externalX2Axis = null;
	private AxisInterface externalY2Axis = null;
	
	/**
	 * When true, hidden axes still get a thin handler strip so zoom and pan remain available.
	 */
	private boolean zoomPanHandlersEnabled = true;

	protected Rectangle dataRegion = new Rectangle();
	protected Rectangle clipRect = null;
	protected GraphBackground wall = new GraphBackground();
	
	protected boolean xAxisLayout = false;
	protected boolean yAxisLayout = false;
	protected boolean x2AxisLayout = false;
	protected boolean y2AxisLayout = false;
	
	protected boolean hasXAxis = false;
	protected boolean hasYAxis = false;
	protected boolean hasX2Axis = false;
	protected boolean hasY2Axis = false;
	
	protected Insets prefOuterMargin = null;
	protected Insets prefInnerMargin = null;
	
	protected Insets innerMargin = null;
	protected Insets outerMargin = null;
	
	protected boolean propogateMarginEvents = true;
	private boolean ignoreMarginEvents = false;
	protected boolean inMarginChanged = false;
	protected boolean blockMarginEvents = false;
	
	/**
	 * Thickness in pixels of a range slider strip.
	 */
	private int rangeSliderThumbSize = 12;
	
	// Nonzero when the layout has to be equated (see layoutEquated())
	protected int equated=0; 
	/**
	 * While set, marginChanged skips the equating loop.
	 */
	protected boolean inLayoutChart = false;

	/**
	 * Draw grid lines on a particular plane.
	 * @param axis Axis object to draw the grid lines for.
	 * @param g Graphics object to draw them onto.
	 * @param whichAxis Type of axis: 0 = X, 1 = Y, 3 = X2, 4 = Y2
	 * @return Projected positions of the tick values, or null if no grid lines were drawn.
	 */
	protected int[] drawGridLines(AxisInterface axis, Graphics g, int whichAxis) {
		Color wallColor = style.getFillStyleElement("WallFill").getFillColor();
		// The wall's own background wins over the style colour whenever a wall is set.
		if (wall != null) wallColor = wall.getSolidBackground();
		
		Object engr = SILKGlobal.getInstance().getPropertyValue(58);
		boolean engraved = true;
		// Grid lines are engraved unless the global property holds Boolean false.
		if (engr instanceof Boolean) engraved = ((Boolean)engr).booleanValue();
		
		if (axis != null && axis.getGridLines().isVisible()) {
			Color color = (engraved
					? ColorUtilities.darker(wallColor)
					: style.getLineStyleElement("GridLines").getLineColor());
			
			Color color2 = ColorUtilities.brighter(wallColor);
			Object []vals = axis.getTickMarkValues(false);
			// More than 50 tick values, or none, draws no grid lines and returns null.
			if (vals != null && vals.length <= 50) {
				double []pvals={0, 0, 0};
				// Entries stay 0 where no transform exists; any whichAxis other than 0, 1, 3 or 4
				// returns all zeros and draws nothing.
				int []rc=new int[vals.length];
				if (whichAxis == 0 ||
					whichAxis == 3) {
					for (int i=0;i<vals.length;i++) {
						TransformInterface ti = null;
						if (whichAxis == 0) {
							ti = getTransform("X", null);
						} else {
							ti = getTransform("X2", null);
						}
						if (ti != null) {
							if (vals[i] instanceof Number) {
								ti.project(((Number)vals[i]).doubleValue(), 0, 0, pvals);
							} else {
								// Non-numeric ticks, such as categories, are projected by their
								// index.
								ti.project(i, 0, 0, pvals);
							}
							rc[i]=(int)pvals[0];
							// The position is recorded even when the line falls outside the data
							// region; only lines inside it, edges included, are drawn.
							if ((int)pvals[0] >= dataRegion.x &&
								(int)pvals[0] <= dataRegion.x + dataRegion.width) {
								g.setColor(color);
								g.drawLine((int)pvals[0], dataRegion.y, (int)pvals[0], dataRegion.y +
										dataRegion.height - 1);
								if (engraved) {
									g.setColor(color2);
									// Engraved lines get a brighter twin one pixel to the right
									// (one pixel below for Y).
									g.drawLine((int)pvals[0] + 1, dataRegion.y, (int)pvals[0] + 1, dataRegion.y +
										dataRegion.height - 1);
								}
							}
						}
					}
				} else if (whichAxis == 1 ||
						whichAxis == 4) {
					for (int i=0;i<vals.length;i++) {
						TransformInterface ti = null;
						if (whichAxis == 1) {
							ti = getTransform(null, "Y");
						} else {
							ti = getTransform(null, "Y2");							
						}
						if (ti != null) {
							if (vals[i] instanceof Number) {
								ti.project(0, ((Number)vals[i]).doubleValue(), 0, pvals);
							} else {
								ti.project(0, i, 0, pvals);
							}
							rc[i]=(int)pvals[1];
							if ((int)pvals[1] >= dataRegion.y &&
								(int)pvals[1] <= dataRegion.y + dataRegion.height) {
								g.setColor(color);
								g.drawLine(dataRegion.x, (int)pvals[1], dataRegion.x + dataRegion.width - 1, (int)pvals[1]);
								if (engraved) {
									g.setColor(color2);
									g.drawLine(dataRegion.x, (int)pvals[1] + 1, dataRegion.x + dataRegion.width - 1, (int)pvals[1] + 1);
								}
							}
						}
					}
				}
				return rc;
			}
		}
		return null;
	}
	
	protected void drawAxes(Graphics g) {
		// Debug mode: fill the axis bounds
		if (SILKGlobal.isFlagSet(5)) {
			g.setColor(Color.green);
			if (y2Axis != null) {
				Rectangle r = y2Axis.getBounds();
				g.fillRect(r.x, r.y, r.width, r.height);
			}
			if (xAxis != null) {
				Rectangle r = xAxis.getBounds();
				g.fillRect(r.x, r.y, r.width, r.height);
			}
			if (x2Axis != null) {
				Rectangle r = x2Axis.getBounds();
				g.fillRect(r.x, r.y, r.width, r.height);
			}
			if (yAxis != null) {
				Rectangle r = yAxis.getBounds();
				g.fillRect(r.x, r.y, r.width, r.height);
			}
		}
		
		// Right axes get drawn first
		if (y2Axis != null && hasY2Axis) {
			y2Axis.draw(g, false);
			Axes a = (Axes)y2Axis.getInternalAxis();
			drawGridLines(a, g, 4);
		} else if (externalY2Axis != null) {
			drawGridLines(externalY2Axis, g, 4);
		}

		// Each axis is drawn before its grid lines; an external axis supplies grid lines only when
		// the internal axis is absent or hidden.
		if (xAxis != null && hasXAxis) {
			Axes a = (Axes)xAxis.getInternalAxis();
			xAxis.draw(g, false);
			drawGridLines(a, g, 0);
		} else if (externalXAxis != null) {
			drawGridLines(externalXAxis, g, 0);
		}
		
		if (x2Axis != null && hasX2Axis) {
			x2Axis.draw(g, false);
			Axes a = (Axes)x2Axis.getInternalAxis();
			drawGridLines(a, g, 3);
		} else if (externalX2Axis != null) {
			drawGridLines(externalX2Axis, g, 3);
		}
		
		if (yAxis != null && hasYAxis) {
			yAxis.draw(g, false);
			Axes a = (Axes)yAxis.getInternalAxis();
			drawGridLines(a, g, 1);
		} else if (externalYAxis != null) {
			drawGridLines(externalYAxis, g, 1);
		}
	}
		
	@Override
	public void addNotify() {
		// The chart is built only after super.addNotify(), once the component is attached.
		super.addNotify();
		// Rebuild and redraw once the component is added
		buildAndDraw(null, null, null);
	}
	
	/**
	 * Merge two inner insets, using the greatest of each side.
	 * @param m1 First margin
	 * @param m2 Second margin
	 * @return Merged margin. It will be non-null if at least one of the input values is non-null.
	 */
	protected Insets mergeInnerMargin(Insets m1, Insets m2) {
		if (m1 == null && m2 == null) return null;
		// Returns the non-null input itself rather than a copy.
		if (m1 == null) return m2;
		if (m2 == null) return m1;
		
		return new Insets(Math.max(m1.top, m2.top), Math.max(m1.left, m2.left),
					   	Math.max(m1.bottom, m2.bottom), Math.max(m1.right, m2.right));
	}
	
	@Override
	public void marginChanged(MarginChangeEvent e) {
		// Prevent re-entry
		if (ignoreMarginEvents || inMarginChanged || blockMarginEvents) return;

		inMarginChanged = true;
		
		boolean throwRecursiveEvent = false;
		Rectangle chartArea = graphLayout.getChartArea();
		
		// We start for these with the height of the chart region.
		int yAxisHeight = chartArea.height;
		int yAxisOffset = 0;
		
		// Similiarly for the X axes.
		int xAxisWidth = chartArea.width;
		int xAxisOffset = 0;
		
		// Initialize these values to default to no axes.
		int xAxisHeight = 0;
		int x2AxisHeight = 0;
		int yAxisWidth = 0;
		int y2AxisWidth = 0;
		int xRangeSliderHeight=0;
		int yRangeSliderWidth=0;
		
		if (xAxis != null && hasXAxis) {
			// Strip height is the axis's preferred top plus bottom outer margin.
			xAxisHeight = xAxis.getPreferredOuterMargin().bottom + xAxis.getPreferredOuterMargin().top;
		} else if (xAxis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			xAxisHeight = 9;
		}
		
		if (x2Axis != null && hasX2Axis) {
			x2AxisHeight = x2Axis.getPreferredOuterMargin().bottom + x2Axis.getPreferredOuterMargin().top;
		} else if (x2Axis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			x2AxisHeight = 9;
		}
		
		if (yAxis != null && hasYAxis) {
			yAxisWidth = yAxis.getPreferredOuterMargin().left + yAxis.getPreferredOuterMargin().right;
		} else if (yAxis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			yAxisWidth = 9;
		}
		
		if (y2Axis != null && hasY2Axis) {
			y2AxisWidth = y2Axis.getPreferredOuterMargin().left + y2Axis.getPreferredOuterMargin().right;
		} else if (y2Axis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			y2AxisWidth = 9;
		}
		
		if (xAxis != null && xAxis.getRangeModel(false) != null && isRangeSliderSupported(0)) {
			xRangeSliderHeight+= rangeSliderThumbSize;
		}
		
		if (yAxis != null && yAxis.getRangeModel(false) != null && isRangeSliderSupported(1)) {
			yRangeSliderWidth+= rangeSliderThumbSize;
		}
		
		// Space below the chart area, e.g. compHeight 400 with chartArea y 10 and height 380 gives
		// 10.
		int chartAreaBottom = compHeight - (chartArea.y + chartArea.height);
		int chartAreaRight = compWidth - (chartArea.x + chartArea.width);
		
		// Each side takes at least the space the outer margin already reserves
		int adjustedXAxisHeight = Math.max(xAxisHeight, outerMargin.bottom - chartAreaBottom);
		int adjustedX2AxisHeight = Math.max(x2AxisHeight, outerMargin.top - chartArea.y);
		int adjustedYAxisWidth  = Math.max(yAxisWidth, outerMargin.left - chartArea.x);
		int adjustedY2AxisWidth = Math.max(y2AxisWidth, outerMargin.right - chartAreaRight);
		
		// The Y axes fill what is left between the bottom and top strips, e.g. 380 - 35 - 20 =
		// 325, starting 20 below the chart top.
		yAxisHeight -= adjustedXAxisHeight;
		yAxisHeight -= adjustedX2AxisHeight;
		yAxisOffset += (adjustedX2AxisHeight);
		
		xAxisWidth -= adjustedYAxisWidth;
		xAxisOffset += (adjustedYAxisWidth);
		xAxisWidth -= adjustedY2AxisWidth;
		
		// This code basically just adjusts the bounds of each axis if
		// the margins have changed.
		
		if (hasYAxis && yAxis != null && yAxisLayout) {
			Rectangle yAxisBounds = yAxis.getBounds();
			
			// Set while the axis margins are applied, so margin events the axis raises do not
			// re-enter this method.
			ignoreMarginEvents = true;
			
			yAxis.setInnerMargin(mergeInnerMargin(yAxis.getPreferredInnerMargin(), getPreferredChartInnerMargin()));
			yAxis.setOuterMargin(yAxis.getPreferredOuterMargin());
			
			ignoreMarginEvents = false;
			
			// The Y axis is right-aligned in its strip so it touches the data region, e.g. strip
			// 50 and axis 40 give x = chartArea.x + 10.
			Rectangle newYAxisBounds =
				new Rectangle(chartArea.x + adjustedYAxisWidth - yAxisWidth,
								chartArea.y + yAxisOffset, yAxisWidth, yAxisHeight);
			
			// Recompute and flag a follow-up pass only when the bounds really change, so an
			// unchanged layout does no work.
			if (yAxisBounds == null || !yAxisBounds.equals(newYAxisBounds)) {
				yAxis.setBounds(newYAxisBounds);
				yAxis.recompute();
								
				// yAxisZoomHandler must be non-null whenever the Y axis is laid out here.
				yAxisZoomHandler.setAxisArea(yAxis.getBounds());
				throwRecursiveEvent = true;
			}
		} else if (yAxis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			Rectangle r = new Rectangle(chartArea.x + adjustedYAxisWidth - yAxisWidth,
					chartArea.y + yAxisOffset, 9, yAxisHeight);
			yAxisZoomHandler.setAxisArea(r);
			yAxis.setBounds(r);
		}
		
		if (hasXAxis && xAxis != null && xAxisLayout) {
			Rectangle xAxisBounds = xAxis.getBounds();
		
			ignoreMarginEvents = true;
			
			xAxis.setInnerMargin(mergeInnerMargin(xAxis.getPreferredInnerMargin(), getPreferredChartInnerMargin()));
			
			ignoreMarginEvents = false;
			
			Rectangle newXAxisBounds =
				new Rectangle(chartArea.x + xAxisOffset, chartArea.y + chartArea.height - adjustedXAxisHeight,
								xAxisWidth, xAxisHeight);
			
			if (xAxisBounds == null || !xAxisBounds.equals(newXAxisBounds)) {
				xAxis.setBounds(newXAxisBounds);
				xAxis.recompute();
				xAxisZoomHandler.setAxisArea(xAxis.getBounds());
				throwRecursiveEvent = true;
			}
		} else if (xAxis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			Rectangle r = new Rectangle( chartArea.x + xAxisOffset, chartArea.y + chartArea.height - adjustedXAxisHeight, xAxisWidth, 9);
			xAxis.setBounds(r);
			xAxisZoomHandler.setAxisArea(r);
		}
		
		if (hasX2Axis && x2Axis != null && x2AxisLayout) {
			Rectangle x2AxisBounds = x2Axis.getBounds();
			
			ignoreMarginEvents = true;
			
			x2Axis.setInnerMargin(mergeInnerMargin(x2Axis.getPreferredInnerMargin(), getPreferredChartInnerMargin()));
			x2Axis.setOuterMargin(x2Axis.getPreferredOuterMargin());
			
			ignoreMarginEvents = false;
			
			Rectangle newX2AxisBounds =
				new Rectangle(chartArea.x + xAxisOffset, chartArea.y + adjustedX2AxisHeight - x2AxisHeight,
								xAxisWidth, x2AxisHeight);
			
			if (x2AxisBounds == null || !x2AxisBounds.equals(newX2AxisBounds)) {
				x2Axis.setBounds(newX2AxisBounds);
				x2Axis.recompute();
				
				x2AxisZoomHandler.setAxisArea(x2Axis.getBounds());
				throwRecursiveEvent = true;
			}
		} else if (x2Axis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			Rectangle r = new Rectangle( chartArea.x + xAxisOffset, chartArea.y, xAxisWidth, 9);
			x2AxisZoomHandler.setAxisArea(r);
			x2Axis.setBounds(r);
		}
		
		if (hasY2Axis && y2Axis != null && y2AxisLayout) {
			Rectangle y2AxisBounds = y2Axis.getBounds();
			
			ignoreMarginEvents = true;
			
			y2Axis.setInnerMargin(mergeInnerMargin(y2Axis.getPreferredInnerMargin(), getPreferredChartInnerMargin()));
			y2Axis.setOuterMargin(y2Axis.getPreferredOuterMargin());
			
			ignoreMarginEvents = false;
			
			Rectangle newY2AxisBounds =
				new Rectangle(chartArea.x + chartArea.width - adjustedY2AxisWidth, chartArea.y + yAxisOffset,
								y2AxisWidth, yAxisHeight);
			
			if (y2AxisBounds == null || !y2AxisBounds.equals(newY2AxisBounds)) {
				y2Axis.setBounds(newY2AxisBounds);
				y2Axis.recompute();
				
				y2AxisZoomHandler.setAxisArea(y2Axis.getBounds());
				throwRecursiveEvent = true;
			}
		} else if (y2Axis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			Rectangle r = new Rectangle( chartArea.x + chartArea.width - adjustedY2AxisWidth, chartArea.y + yAxisOffset, y2AxisWidth, yAxisHeight);
			y2AxisZoomHandler.setAxisArea(r);
			y2Axis.setBounds(r);
		}
		
		if (throwRecursiveEvent) {
			marginChanged(new MarginChangeEvent(this));
		}
		
		computeInnerOuterMargin();
		
		// Example: compWidth 500 with outer margins 50 left and 20 right gives a data region 430
		// wide at x 50.
		dataRegion.x = outerMargin.left;
		dataRegion.y = outerMargin.top;
		dataRegion.width = compWidth - outerMargin.right - outerMargin.left;
		dataRegion.height = compHeight - outerMargin.top - outerMargin.bottom;
		
		boolean hasXAxisRangeSlider =
				(xAxis != null && ((Axes)xAxis.getInternalAxis()).getRangeModel(false) != null);
		boolean hasYAxisRangeSlider =
				(yAxis != null && ((Axes)yAxis.getInternalAxis()).getRangeModel(false) != null);
		
		if (hasXAxisRangeSlider) {
			Axes axis = (Axes)xAxis.getInternalAxis();
			RangeSlider rangeSlider = axis.getRangeSlider();

			if (!isRangeSliderSupported(0)) {
				// Takes out a slider left over from an earlier layout once the axis no longer
				// supports it.
				remove(rangeSlider);
			} else {
				int left = rangeSlider.getInsets().left +
				rangeSlider.getFocusInsets().left;
				int right = rangeSlider.getInsets().right +
				rangeSlider.getFocusInsets().right;
				Rectangle r = graphLayout.getChartArea();
				
				// The slider spans the inner plotting width plus the track buffer and the insets
				// on both sides, plus one pixel, e.g. data width 430, inner margins 5+5, buffer 6,
				// insets 2+2 give 437.
				axis.getRangeSlider().setBounds(
							dataRegion.x + innerMargin.left - rangeSlider.getTrackBuffer() - left,
							r.y,
							dataRegion.width - innerMargin.left - innerMargin.right
									+ rangeSlider.getTrackBuffer() * 2 + left + right + 1,
							rangeSliderThumbSize);
				
				// Only add the slider if it is not added yet
				if (axis.getRangeSlider().getParent() == null)
					add(axis.getRangeSlider());
				
				// Removing first keeps exactly one registration of this component as listener
				// across repeated layouts.
				axis.getRangeSlider().removeMouseMotionListener(this);
				axis.getRangeSlider().addMouseMotionListener(this);
				axis.getRangeSlider().removeMouseListener(this);
				axis.getRangeSlider().addMouseListener(this);
			}
		}
		
		if (hasYAxisRangeSlider) {
			Axes axis = (Axes)yAxis.getInternalAxis();
			RangeSlider rangeSlider = axis.getRangeSlider();
			
			if (!isRangeSliderSupported(1)) {
				remove(rangeSlider);
			} else {
				
				// Vertical slider for the Y axis
				rangeSlider.setOrientation(1);
				rangeSlider.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
				
				int top = rangeSlider.getInsets().top +
				rangeSlider.getFocusInsets().top;
				
				int bottom = rangeSlider.getInsets().bottom +
				rangeSlider.getFocusInsets().bottom;
				
				Rectangle r = graphLayout.getChartArea();
				// The vertical slider sits against the right edge of the chart area, one thumb
				// wide.
				axis.getRangeSlider().setBounds(
						r.x + r.width - rangeSliderThumbSize,
						dataRegion.y + innerMargin.top -	rangeSlider.getTrackBuffer() - top,
						rangeSliderThumbSize,
						dataRegion.height - innerMargin.top - innerMargin.bottom
								+ rangeSlider.getTrackBuffer() * 2 + top + bottom + 1);
				
				if (axis.getRangeSlider().getParent() == null)
					add(axis.getRangeSlider());
				
				axis.getRangeSlider().removeMouseMotionListener(this);
				axis.getRangeSlider().addMouseMotionListener(this);
				axis.getRangeSlider().removeMouseListener(this);
				axis.getRangeSlider().addMouseListener(this);
			}
		}
		
		// A separate Rectangle, so later changes to dataRegion do not alter the clip.
		clipRect = new Rectangle(dataRegion.x, dataRegion.y,
								dataRegion.width, dataRegion.height);
		graphLayout.setDataRegion(dataRegion);
		
		wall.setDrawingArea(dataRegion);
		
		// Cleared before equating and notifying listeners, so events raised from those steps are
		// handled rather than dropped.
		inMarginChanged = false;

		if (equated != 0 && !inLayoutChart) {
			// Return when it has equated properly 
			while (!layoutEquated()) {
				;
			}
		}
		
		// prefInnerMargin and prefOuterMargin must be non-null; listeners are told only when the
		// current margins differ from them.
		boolean innerChanged = !prefInnerMargin.equals(innerMargin);
		boolean outerChanged = !prefOuterMargin.equals(outerMargin);

		if ((innerChanged || outerChanged) && propogateMarginEvents) {
			MarginChangeEvent e2 = new MarginChangeEvent(this);
			e2.setInnerChanged(innerChanged);
			e2.setOuterChanged(outerChanged);
			
			fireMarginChanged(e2);
		}
		
		// Slider calculations run after listeners have seen the new margins.
		if (hasXAxisRangeSlider) {
			setRangeSliderCalculation(xAxis);
		}
		
		if (hasYAxisRangeSlider) {
			setRangeSliderCalculation(yAxis);
		}
		
	}

}
