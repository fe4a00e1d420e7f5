package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.RubberbandRectangle;
import com.ralnoro.graphics.silk.util.UniqueValueMapper;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.RangeSlider;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

public abstract class SILKXYComponent extends SILKComponent 
		implements MarginListener, CellItemInterface, DataRangeInterface, ViewportInterface,
					ViewportListenerInterface, RedrawListener, RangeChangeListener {
	
	
	/** The XAxis component for this chart */
	private AxisComponent xAxis = null; 
	/** The YAxis component for this chart */
	private AxisComponent yAxis = null; 

	/** The X2Axis component for this chart */
	private AxisComponent x2Axis = null; 
	
	/** The Y2Axis component for this chart */
	private AxisComponent y2Axis = null; 	
		
	/** The axis who's zooming handler is active (or null if none is active) */
	private AxisZoomPanHandler zoomingAxisHandler = null;
	/** Zoom handlers for each of the 4 axes */
	protected AxisZoomPanHandler xAxisZoomHandler = null, 
		yAxisZoomHandler = null, x2AxisZoomHandler = null, y2AxisZoomHandler = null;
	
	/** Indicates if this component is listening to/implementing the AxisZoomPanHandler mouse events */
	private boolean zoomPanHandlersEnabled = true;
	
	/** The wall (background) of the chart area */
	protected GraphBackground wall = new GraphBackground(); 

	/** The rubberband brush that the user has drawn on the screen */
	Rectangle brush = null;

	/** The rubberband rectangle that returns the bounds while a user is brushing */
	RubberbandRectangle rubberbandRect = null;
	
	/** Was the mouse down in the chart area (inside the axes)? */
	protected boolean mouseDownInChart = false;
	
	/** The location of the last time mouse-dragged was called*/
	private Point lastMouseLoc  = null;

	/** are we in the process of dragging or creating the brush? */
	private boolean isDraggingBrush = false, isCreatingBrush = false;
		
	/** The outermost set preferred margins (specified by the user) */
    protected Insets prefOuterMargin = null;
    
	/** The innermost set preferred margins (specified by the user) */
    protected Insets prefInnerMargin = null;

    /** The actual inner margins */
    protected Insets innerMargin = null;
    
    /** The actual outer margins */
    protected Insets outerMargin = null;
	/** Whether margin changes are passed on to the margin listeners */
	protected boolean propogateMarginEvents = true;
	
	/** A flag to indicate if we are currently resetting the viewport */
	protected boolean inViewport = false;
	/** Are we in the middle of panning? */
	protected boolean isPanning = false;

	/**
	 * Tests whether <code>role</code> is already playing the role of an X or Y axis
	 * for this chart. If <code>type</code> is "ANY" then will be checked against
	 * all axis roles. If type is X (or Y, X2, Y2) then only the roles for that axis
	 * are checked.
	 * @param role The id of the role for instance RoleInterface.ROLE_X
	 * @param type The axis role to check. Should be "X", "Y", "X2", "Y2", or "ANY".
	 */
	protected boolean isAxisRole(Object role, String type) {
		// Role ids from every requested axis are pooled and then searched; null arrays and null
		// entries are skipped. An unknown type string matches nothing and returns false.
		ArrayList arrays = new ArrayList();
		Object[] x;
		
		if (type.equalsIgnoreCase("ANY") || type.equalsIgnoreCase("X")) {
			x = getXAxisRoles();
			if (x != null)
				for (int i=0; i<x.length; i++)
					arrays.add(x[i]);
		}
		
		if (type.equalsIgnoreCase("ANY") || type.equalsIgnoreCase("Y")) {
			x = getYAxisRoles();
			if (x != null)
				for (int i=0; i<x.length; i++)
					arrays.add(x[i]);		
		}
		
		if (type.equalsIgnoreCase("ANY") || type.equalsIgnoreCase("X2")) {
			x = getX2AxisRoles();
			if (x != null)
				for (int i=0; i<x.length; i++)
					arrays.add(x[i]);		
		}

		if (type.equalsIgnoreCase("ANY") || type.equalsIgnoreCase("Y2")) {
			x = getY2AxisRoles();
			if (x != null)
				for (int i=0; i<x.length; i++)
					arrays.add(x[i]);		
		}

		Object o = null;
		for (int i=0; i<arrays.size(); i++) {
			o = arrays.get(i);
			if (o == null)
				continue;
			if (o.equals(role))
				return true;
		}		
		return false;
	}

	/** Respond to role changes by redrawing
	 * @param event The RoleEvent that occurred.
	 */
	@Override
	public void roleChanged(RoleEvent event) {
		super.roleChanged(event);
		
		// event types 4 and 5 need no rebuild
		if (event.type == 5 || event.type == 4)
			return;	
		// Transform types are reset before the viewport, so resetViewport works with the new
		// transforms.
		resetTransformTypes(event);
		
		// size viewport to new range if the role was an axis role
		if (isAxisRole(new Integer(event.role), "ANY")) {
			resetViewport();
		}
		
		// redraw the chart
		buildAndDraw(Boolean.TRUE,null,null);
		// Layout runs after the rebuild and before the margin comparison, so innerMargin and
		// outerMargin hold the values from this layout.
		layoutChart();
		boolean innerChanged = false;
		boolean outerChanged = false;
		
		// see if the layout moved the margins away from the preferred ones
		innerChanged = !prefInnerMargin.equals(innerMargin);
		outerChanged = !prefOuterMargin.equals(outerMargin);
			
		// Non-short-circuit OR, so both flags are always evaluated; the event fires only when at
		// least one margin moved and propagation is on.
		if ((innerChanged | outerChanged) && (propogateMarginEvents)) {
			MarginChangeEvent e2 = new MarginChangeEvent(this);
			e2.setInnerChanged(innerChanged);
			e2.setOuterChanged(outerChanged);
			fireMarginChanged(e2);
		}
	}
	
	/** Returns the roles shown on the X axis */
	protected Object[] getXAxisRoles() {
		return new Object[] {RoleInterface.ROLE_X};
	}
	/** Returns the roles shown on the Y axis */
	protected Object[] getYAxisRoles() {
		return new Object[] {RoleInterface.ROLE_Y};
	}
	/** Returns the roles shown on the X2 axis */
	protected Object[] getX2AxisRoles() {
		return null;
	}
	/** Returns the roles shown on the Y2 axis */
	protected Object[] getY2AxisRoles() {
		return null;
	}
	/**
	 * Returns the range for the indicated axis.
	 * @param axis The axis to look at: 0 = X, 1 = Y, 3 = X2, 4 = Y2.
	 * @return The range of the axis.
	 */
	protected DataRange getAxisRange(int axis) {
		DataRange rc = null;
		switch (axis) {
		case 0:
			rc = getRange(getXAxisRoles());
			break;
		case 1:
			rc = getRange(getYAxisRoles());
			break;
		case 3:
			rc = getRange(getX2AxisRoles());
			break;
		case 4:
			rc = getRange(getY2AxisRoles());
			break;
		default:
			break;
		}
		return rc;
	}	
	
	/** Finds the range of the variables assigned to the indicated role.
	 * The range is inclusive (includes the max)
	 * @param which The role to extract the range from (i.e. RoleInterface.ROLE_X, RoleInterface.ROLE_COLOR, etc)
	 * */		
	protected DataRange getRange(Object which) {
		// Sentinels: min starts at MAX_VALUE and max at MIN_VALUE, so "min > max" later means no
		// bound came from the role values.
		double min = Double.MAX_VALUE, max = Double.MIN_VALUE, n = 0;
		int i;
		Object c1;
		
		if (which == null || dataFilter == null)
			return null;
		
		DataRange rc = null;
		Enumeration e;
		Object variables = null;

		// X, Y and Color may be given by name or by role id
		if (which.equals("X") || which.equals(RoleInterface.ROLE_X)) {
			variables = getAllVariables(RoleInterface.ROLE_X);
		} else if (which.equals("Y") || which.equals(RoleInterface.ROLE_Y)) {
			variables = getAllVariables(RoleInterface.ROLE_Y);
		} else if (which.toString().equalsIgnoreCase("Color") || (which.equals(RoleInterface.ROLE_COLOR))) {
			variables = getAllVariables(RoleInterface.ROLE_COLOR);
		} else {
			variables = getAllVariables(which);
		}
		
		if (variables == null ) {
			// not a variable so should just be a min/max range
			if ((c1 = getRoleValue(which, 0)) != null && c1 instanceof Number) {
				min = ((Number) c1).doubleValue();
			}
			if ((c1 = getRoleValue(which, 1)) != null && c1 instanceof Number) {
				max = ((Number) c1).doubleValue();
			}		
			// Returns null unless both bounds were given as numbers; a NaN bound also yields null.
			if (Double.isNaN(min) || Double.isNaN(max) || min == Double.MAX_VALUE || max == Double.MIN_VALUE)
				return null;
			else
				return new ContinuousRange(min, max);						
		} else {
		
			e = Extract.elements(variables);
			DataFilterReadInterface filter = dataFilter;
			
			while (e.hasMoreElements()) {
				Object variable = e.nextElement();
				// Bounds are reset for each variable, so manual or data bounds of one variable
				// never leak into the next before the union.
				min = Double.MAX_VALUE;
				max = Double.MIN_VALUE;
				
				if (variable == null) continue;
				
				// handle getting the variable from overlaid charts
				if (RoleManager.isTwoLevelName(variable.toString())) {
					Object d = getChart(RoleManager.getDataIdFromTwoLevelName(variable.toString()));
					if (d instanceof ComponentInterface) {
						// A two-level name reads its data from the overlaid chart with that data
						// id, and only when that chart is a ComponentInterface.
						filter = ((ComponentInterface)d).getFilter();
					}
				}
				
				if (isNumericVariable(RoleManager.getVariableIdFromTwoLevelName(variable.toString()))) {
					
					if ((c1 = getRoleValue(which, 0)) != null && c1 instanceof Number) {
						min = ((Number) c1).doubleValue();
					}
					if ((c1 = getRoleValue(which, 1)) != null && c1 instanceof Number) {
						max = ((Number) c1).doubleValue();
					}		
				
					// if we didn't manually set the ranges, get them from the data
					if (min > max) {
						if (filter instanceof DataFilterInfoInterface) {
							// use the variable ID, not the alias
							c1 = ((DataFilterInfoInterface)filter).getMinimumValue(RoleManager.getVariableIdFromTwoLevelName(variable.toString())); 
							if (c1 instanceof Number) 
								min = ((Number)c1).doubleValue();
							
							c1 = ((DataFilterInfoInterface)filter).getMaximumValue(RoleManager.getVariableIdFromTwoLevelName(variable.toString())); 
							if (c1 instanceof Number) 
								max = ((Number)c1).doubleValue();
							
							// if we couldn't get the range, just walk through the observations
							// for the filter
							if (max < min) {
								n = filter.getNumberObservations(RoleManager.getVariableIdFromTwoLevelName(variable.toString()));
								double d = 0;
								for (i = 0; i < n; i++) {
									d = filter.getNumericValue(RoleManager.getVariableIdFromTwoLevelName(variable.toString()), i);
									if (d < min) min = d;
									if (d > max) max = d;
								}
							}
						}
					}
					
					// handle case of continually adding to the range by doing a union or setting max/min if it doesn't exist
					if (rc == null)
						rc = new ContinuousRange(min, max);
					else if (rc instanceof ContinuousRange) {
						((ContinuousRange)rc).setMax(Math.max(max, ((ContinuousRange)rc).getMax()));
						((ContinuousRange)rc).setMin(Math.min(min, ((ContinuousRange)rc).getMin()));
					}
					
				} else {
					// discrete variable: collect its unique values
					Object[] vals = null;
					if (filter instanceof DataFilterInfoInterface) {
						vals = ((DataFilterInfoInterface)filter).getUniqueValues(RoleManager.getVariableIdFromTwoLevelName(variable.toString()), true);
					} else {
						UniqueValueMapper mapper = new UniqueValueMapper();
						n = filter.getNumberObservations(RoleManager.getVariableIdFromTwoLevelName(variable.toString()));
						for (i = 0; i < n; i++) {
							mapper.addValue(filter.getValue(RoleManager.getVariableIdFromTwoLevelName(variable.toString()), i));
						}
						vals = mapper.getValues(0);	
					}

					// Unique values come from the filter when it offers them; otherwise they are
					// collected observation by observation.
					if (rc == null) {
						rc = new DiscreteRange(vals);
					} else if (rc instanceof DiscreteRange) {
						((DiscreteRange)rc).union(new DiscreteRange(vals));
					}
				}	
			}
			
			return rc;		
		}	
	}
	
	/** Used to set this chart's style attributes. Also sets the attributes of
	 * its internal components (like the axes, zoom handlers, etc).
	 * @param newStyle A style object that contains style attributes to get.
	 * @return <code>true</code> if the object was successfully set.
	 */
	@Override
	public boolean setStyle(Object newStyle) {
		boolean rc = super.setStyle(newStyle);
		if (style == null) return rc;

		// The wall takes its fill from the style's "WallFill" element unless bit 27 of
		// userSetProperties is set.
		if (!userSetProperties.get(27)) {
			wall.setSolidBackground(style.getFillStyleElement("WallFill").getFillColor());
		}
		
		if (xAxis != null) {
			xAxis.setStyle(style);
			// Each axis gets its style and then loses any solid background, so after a style
			// change only the wall carries a fill.
			xAxis.setSolidBackground(null);
		}
		
		if (yAxis != null) {
			yAxis.setStyle(style);
			yAxis.setSolidBackground(null);
		}
		if (x2Axis != null) {
			x2Axis.setStyle(style);
			x2Axis.setSolidBackground(null);
		}
		if (y2Axis != null) {
			y2Axis.setStyle(style);
			y2Axis.setSolidBackground(null);
		}
	
		if (xAxisZoomHandler != null)
			xAxisZoomHandler.setStyle(style);
		if (yAxisZoomHandler != null)
			yAxisZoomHandler.setStyle(style);
		if (x2AxisZoomHandler != null)
			x2AxisZoomHandler.setStyle(style);
		if (y2AxisZoomHandler != null)
			y2AxisZoomHandler.setStyle(style);

		return rc;
	}
	
	/** 
	 * Set the zoom of the chart
	 * @param xZoom The amount to zoom from -1 to 1
	 * @param yZoom The amount to zoom from -1 to 1 (note often only one of these will be used)
	 */	
	protected void doZoom(double xZoom, double yZoom) {
		// Only xZoom is read; the same factor scales all four axes. Positive values shrink the
		// viewport and negative values widen it.
		double xlen = 0, ylen = 0, zoom, x2len = 0, y2len = 0;
		// smallest fraction of the full range that may remain on each side of the center
		double limit = .0001;
		
		// A NaN zoom returns before inViewport is set, so the flag is never left true.
		if (Double.isNaN(zoom = xZoom)) {
			return;
		} else if (silkDefaults != null) {
			limit = silkDefaults.zoomLimitParm;
		}
		// inViewport stays true only while the handlers' viewports are being replaced.
		inViewport = true;

		// current viewport range
		double minX = getXMin(false);
		double minY = getYMin(false);
		double maxX = getXMax(false);
		double maxY = getYMax(false);

		double minX2 = getX2Min(false);
		double minY2 = getY2Min(false);
		double maxX2 = getX2Max(false);
		double maxY2 = getY2Max(false);
		
		// full range
		double fullMinX = getXMin(true);
		double fullMinY = getYMin(true);
		double fullMaxX = getXMax(true);
		double fullMaxY = getYMax(true);

		double fullMinX2 = getX2Min(true);
		double fullMinY2 = getY2Min(true);
		double fullMaxX2 = getX2Max(true);
		double fullMaxY2 = getY2Max(true);

		double fullLenX = fullMaxX - fullMinX, fullLenY = fullMaxY - fullMinY;
		double fullLenX2 = fullMaxX2 - fullMinX2, fullLenY2 = fullMaxY2 - fullMinY2;

		if (!Double.isNaN(zoom)) {
			xlen = (fullMaxX - fullMinX)  * zoom;
			x2len = (fullMaxX2 - fullMinX2)  * zoom;
			ylen = (fullMaxY - fullMinY)  * zoom;
			y2len = (fullMaxY2 - fullMinY2)  * zoom;
		}

		// Half the zoom length comes off each end. For example, with full range 0..100, viewport
		// 0..100 and zoom 0.2, xlen is 20 and the viewport becomes 10..90. Widening never goes
		// past the full range.
		double newMinX = Math.max(minX + (xlen / 2), fullMinX);
		double newMinY = Math.max(minY + (ylen / 2), fullMinY);
		double newMaxX = Math.min(maxX - (xlen / 2), fullMaxX);
		double newMaxY = Math.min(maxY - (ylen / 2), fullMaxY);

		double newMinX2 = Math.max(minX2 + (x2len / 2), fullMinX2);
		double newMinY2 = Math.max(minY2 + (y2len / 2), fullMinY2);
		double newMaxX2 = Math.min(maxX2 - (x2len / 2), fullMaxX2);
		double newMaxY2 = Math.min(maxY2 - (y2len / 2), fullMaxY2);

		// don't zoom more than limit percentage
		newMinX = Math.min(newMinX, fullMinX + fullLenX / 2 - (fullLenX * limit));
		newMinY = Math.min(newMinY, fullMinY + fullLenY / 2 - (fullLenY * limit));
		newMaxX = Math.max(newMaxX, fullMaxX - fullLenX / 2 + (fullLenX * limit));
		newMaxY = Math.max(newMaxY, fullMaxY - fullLenY / 2 + (fullLenY * limit));

		newMinX2 = Math.min(newMinX2, fullMinX2 + fullLenX2 / 2 - (fullLenX2 * limit));
		newMinY2 = Math.min(newMinY2, fullMinY2 + fullLenY2 / 2 - (fullLenY2 * limit));
		newMaxX2 = Math.max(newMaxX2, fullMaxX2 - fullLenX2 / 2 + (fullLenX2 * limit));
		newMaxY2 = Math.max(newMaxY2, fullMaxY2 - fullLenY2 / 2 + (fullLenY2 * limit));

		if (xAxisZoomHandler != null) {
		 	xAxisZoomHandler.setViewport(newMinX, newMaxX);
		}
		if (yAxisZoomHandler != null) {
		 	yAxisZoomHandler.setViewport(newMinY, newMaxY);
		}
		
		if (x2AxisZoomHandler != null) {
		 	x2AxisZoomHandler.setViewport(newMinX2, newMaxX2);
		}

		if (y2AxisZoomHandler != null) {
		 	y2AxisZoomHandler.setViewport(newMinY2, newMaxY2);
		}

		inViewport = false;
	}	
	
	/** Responds to mouse drags (zooming, panning or brushing)
	 * @param e The MouseEvent that occurred.
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);
		
		// Range-slider drags and drags owned by an active axis zoom handler are consumed here, so
		// none of the action-mode handling below runs for them.
		if (e.getSource() instanceof RangeSlider) {
			handleRangeSliderMouseEvent(e);
			return;
		}
		
		if (zoomingAxisHandler != null && zoomPanHandlersEnabled) {			
			zoomingAxisHandler.mouseDragged(e);
			return;
		}

		int am = actionMode;

		// in mode 2, shift switches to zooming and control to panning
		if (am == 2) {
			if (e.isShiftDown())
				am = 3;
			else if (e.isControlDown())
				am = 4;
		}
		
		// if we are brushing and shift is pressed, switch to panning
		if ((am == 1 || am == 6)
				&& e.isShiftDown())
			am = 4;

		switch (am) {
			case 1:
				if (lastMouseLoc == null) break;
				// An existing brush is moved by the mouse delta when the drag starts inside it.
				// Once isDraggingBrush is set, the move continues even if the pointer leaves the
				// brush.
				if (!isCreatingBrush && brush!=null && (isDraggingBrush || brush.contains(e.getX(), e.getY()))) {
					brush.setLocation(brush.x + (e.getX() - lastMouseLoc.x),brush.y + (e.getY() - lastMouseLoc.y));
					// make sure we don't go beyond the axes
					boundBrushToChartArea();
					isCreatingBrush = false;
					isDraggingBrush = true;
					doPicking((Rectangle)brush, e);
			   	} else if (isCreatingBrush) {
					rubberbandRect.stretch(e.getPoint());
					brush = rubberbandRect.bounds();
			   	}				
				break;
			case 2:
				if (mouseDownInChart) {
					rubberbandRect.stretch(e.getPoint());
					brush = rubberbandRect.bounds();
				}
				break;
			case 3:
				double x = e.getX();
				double y = e.getY();
				// The drag is turned into a fraction of the component size; screen y grows
				// downward, so the y difference is reversed. For example, 50 px right in a 500 px
				// wide component gives a zoom of 0.1.
				double xdiff = (x - lastMouseLoc.getX()) / compWidth;
				double ydiff = (lastMouseLoc.getY() - y) / compHeight;
				
				// Note: don't want to pass it along because we want the percentages, not the actual distances
				doZoom(xdiff, ydiff);
				buildAndDraw(new Boolean(true), null, null);
				break;
			case 4:
				if (lastMouseLoc == null) break;

				// isPanning is true only while the four viewports are being moved.
				isPanning = true;
				
				// note: we actually want to look at the translation that determines
				// the viewport so that it stays in "data" units 
				
				double[] temp = new double[3];
				
				// pan the x-viewport
				if (xAxis != null && xAxisZoomHandler.hasViewport()) {
					// Both mouse positions are unprojected into data units, and the difference is
					// subtracted so the data follows the pointer. For example, if the pointer
					// moves 3 data units right, a 10..30 viewport becomes 7..27.
					TransformInterface ti = getTransform("X", null);
					ti.unProject(lastMouseLoc.x, 0, 0, temp);
					double oldX = temp[0];
					ti.unProject(e.getX(), 0, 0, temp);
					double newX = temp[0];
				
					double screenMin = xAxisZoomHandler.getViewportMin();
					double screenMax = xAxisZoomHandler.getViewportMax();
					double dataMin = xAxisZoomHandler.getDataMin();
					double dataMax = xAxisZoomHandler.getDataMax();
					double screenRange = screenMax - screenMin;
					double xdiff1 = newX-oldX;
                    screenMin -= xdiff1;
					// The viewport width stays constant; only its position changes.
					screenMax = screenMin + screenRange;

					if (screenMin < dataMin) {
						screenMax = dataMin + screenRange;
					} else if (screenMax > dataMax) {
						screenMin = dataMax - screenRange;
					}
					xAxisZoomHandler.setViewport(screenMin, screenMax);
				}
				// pan the y-viewport
				if (yAxis != null  && yAxisZoomHandler.hasViewport()) {
					TransformInterface ti = getTransform(null, "Y");
					ti.unProject(0, lastMouseLoc.y, 0, temp);
					double oldY = temp[1];
					ti.unProject(0, e.getY(), 0, temp);
					double newY = temp[1];
					
					double screenMin = yAxisZoomHandler.getViewportMin();
					double screenMax = yAxisZoomHandler.getViewportMax();
					double dataMin = yAxisZoomHandler.getDataMin();
					double dataMax = yAxisZoomHandler.getDataMax();
					double screenRange = screenMax - screenMin;
					double ydiff1 = newY-oldY;
					screenMin -= ydiff1;
					screenMax = screenMin + screenRange;
					
					if (screenMin < dataMin) {
						screenMax = dataMin + screenRange;
					} else if (screenMax > dataMax) {
						screenMin = dataMax - screenRange;
					}

					yAxisZoomHandler.setViewport(screenMin, screenMax);
				}

				// pan the x2-viewport
				if (x2Axis != null && x2AxisZoomHandler.hasViewport()) {
					// X2 and Y2 read their current and full ranges through the getters, where X
					// and Y ask the zoom handlers.
					double screenMin = getX2Min(false);
					double screenMax = getX2Max(false);				
					double dataMin = getX2Min(true);
					double dataMax = getX2Max(true);
					double screenRange = screenMax - screenMin;

					TransformInterface ti = getTransform("X2", null);
					ti.unProject(lastMouseLoc.x, lastMouseLoc.y, 0, temp);
					double oldX2 = temp[0];
					ti.unProject(e.getX(), e.getY(), 0, temp);
					double newX2 = temp[0];
					double xdiff1 = newX2 - oldX2;
					
                    screenMin -= xdiff1;
					screenMax = screenMin + screenRange;

					// verify screenMin and screenMax are in appropriate ranges
					// if screenMax goes over data max, then let screenMin slide
					// until the range is back in place
					if (screenMin < dataMin)
					{
						screenMin = dataMin;
						screenMax = screenMin + screenRange;						
					} else if (screenMax > dataMax) {
						screenMax = dataMax;
						screenMin = screenMax - screenRange;
					}
					x2AxisZoomHandler.setViewport(screenMin, screenMax);
				}
				// pan the y2-viewport
				if (y2Axis != null && y2AxisZoomHandler.hasViewport()) {
					double screenMin = getY2Min(false);
					double screenMax = getY2Max(false);				
					double dataMin = getY2Min(true);
					double dataMax = getY2Max(true);
					double screenRange = screenMax - screenMin;

					TransformInterface ti = getTransform(null, "Y2");
					ti.unProject(lastMouseLoc.x, lastMouseLoc.y, 0, temp);
					double oldY2 = temp[1];
					ti.unProject(e.getX(), e.getY(), 0, temp);
					double newY2 = temp[1];
					double xdiff1 = newY2 - oldY2;
					
                    screenMin -= xdiff1;
					screenMax = screenMin + screenRange;

					// verify screenMin and screenMax are in appropriate ranges
					// if screenMax goes over data max, then let screenMin slide
					// until the range is back in place
					if (screenMin < dataMin)
					{
						screenMin = dataMin;
						screenMax = screenMin + screenRange;						
					} else if (screenMax > dataMax) {
						screenMax = dataMax;
						screenMin = screenMax - screenRange;
					}
					y2AxisZoomHandler.setViewport(screenMin, screenMax);
				}
				
				isPanning = false;
			
				// make sure we rebuild all traces after the move
				buildAndDraw(new Boolean(true), null, null);		
				break;
			case 6:
				rubberbandRect.stretch(e.getPoint());
				brush = rubberbandRect.bounds();
				
				break;
			case 9:
				doPicking(null, e);				
				break;
			default:
				break;
		}

		// The last location is stored after handling, so the next drag measures its delta from
		// this event.
		lastMouseLoc = e.getPoint();
		repaint();
	}
	
}
