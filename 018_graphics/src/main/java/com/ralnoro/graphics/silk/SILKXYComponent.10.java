package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.TransformObject;
import java.beans.PropertyChangeEvent;
import java.util.Hashtable;
import java.util.Vector;

public abstract class SILKXYComponent extends SILKComponent implements MarginListener, CellItemInterface, DataRangeInterface, ViewportInterface, ViewportListenerInterface, RedrawListener, RangeChangeListener {
	private AxisComponent xAxis = null;
	private AxisComponent yAxis = null;
	private AxisComponent x2Axis = null;
	private AxisComponent y2Axis = null;
	
	private AxisZoomPanHandler zoomingAxisHandler = null;
	
	protected AxisZoomPanHandler xAxisZoomHandler = null;
	protected AxisZoomPanHandler yAxisZoomHandler = null;
	protected AxisZoomPanHandler x2AxisZoomHandler = null;
	protected AxisZoomPanHandler y2AxisZoomHandler = null;
	
	protected boolean hasViewport = false;
	
	protected Hashtable deferredViewports = null;
	
	protected DataRange xDataRange = null;
	protected DataRange yDataRange = null;
	protected DataRange x2DataRange = null;
	protected DataRange y2DataRange = null;
	
	protected boolean blockPropertyEvent = false;
	
	private DataRange xMergedRange = null;
	private DataRange yMergedRange = null;
	private DataRange x2MergedRange = null;
	private DataRange y2MergedRange = null;
	
	private boolean inResetViewport = false;
	
	/**
	 * The hold-build increase and decrease must stay paired so that building resumes after the
	 * reset. Always returns true.
	 */
	public boolean resetViewport(boolean x, boolean y, boolean x2, boolean y2) {
		inResetViewport = true;
		increaseHoldBuild();
		hasViewport = false;
		zoomingAxisHandler = null;
		if(x && xAxisZoomHandler!=null) {
			xAxisZoomHandler.resetAxis();
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)1));
		}
		if(x2 && x2AxisZoomHandler!=null) {
			x2AxisZoomHandler.resetAxis();
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)1));
		}
		if(y && yAxisZoomHandler!=null) {
			yAxisZoomHandler.resetAxis();
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)2));
		}
		if(y2 && y2AxisZoomHandler!=null) {
			y2AxisZoomHandler.resetAxis();
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)2));
		}
		// Clearing stored requests stops a viewport from being applied again once a parent is set.
		if(deferredViewports!=null)
			deferredViewports.clear();
		hasViewport = false;
		decreaseHoldBuild();
		inResetViewport = false;
		return true;
	}
	
	/**
	 * Rounds min up and max down, so only whole indices inside the span are kept: 1.3 to 4.7
	 * selects indices 2, 3 and 4. A span with no whole index, such as 2.2 to 2.8, gives an empty
	 * range.
	 */
	protected DiscreteRange getRangeForIndicies(double minVal, double maxVal, DiscreteRange fullRange) {
		int min = (int)Math.ceil(minVal);
		int max = (int)Math.floor(maxVal);
		Vector selectVector = new Vector();
		// Indices out of range select the whole range
		if(min < 0 || max < 0 || min >= fullRange.getValuesSize() || max >= fullRange.getValuesSize()) {
			min = 0;
			max = fullRange.getValuesSize()-1;
		}
		
		for(int i=min; i<= max; i++) {
			selectVector.addElement(fullRange.getValues().elementAt(i));
		}
		
		return new DiscreteRange(selectVector.toArray());
	}
	
	/**
	 * The default of -1 is passed to the padded range when a subclass does not override this.
	 */
	protected int getMinDiscreteTickCount(int axis) {
		return -1;
	}
	
	/**
	 * The z limits are ignored. Returns true if either dimension accepted its request.
	 */
	public boolean setViewport(int type, double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {
		boolean rc = setViewport(type, 1, xmin, xmax);
		rc |= setViewport(type, 2, ymin, ymax);
		return rc;
	}
	
	/**
	 * Only type 1 is accepted. Dimensions 1, 2, 5 and 6 select the x, y, x2 and y2 axes; any other
	 * dimension with no parent is still stored and returns true.
	 */
	public boolean setViewport(int type, int dimension, double min, double max) {
		if(type != 1)
			return false;
		// Without a parent the viewport is kept until later
		if(getParent() == null) {
			if(deferredViewports == null)
				deferredViewports = new Hashtable();
			deferredViewports.put(new Integer(dimension), new double[]{min, max});
			return true;
		}
		// Route the request through the zoom handler of the matching axis
		if(zoomingAxisHandler == null) {
			if(dimension == 1)
				zoomingAxisHandler = xAxisZoomHandler;
			else if(dimension == 2)
				zoomingAxisHandler = yAxisZoomHandler;
			else if(dimension == 5)
				zoomingAxisHandler = x2AxisZoomHandler;
			else if(dimension == 6)
				zoomingAxisHandler = y2AxisZoomHandler;
			if(zoomingAxisHandler != null) {
				zoomingAxisHandler.setViewport(min, max);
			}
			zoomingAxisHandler = null;
			return true;
		}
		hasViewport = true;
		DataRange range=null, fullRange=null;
		int minDiscreteTickCount = -1;
		switch(dimension) {
		case 1:
			xDataRange = (xMergedRange!=null ? xMergedRange : getAxisRange(0));
			fullRange = xDataRange;
			minDiscreteTickCount = getMinDiscreteTickCount(0);
			break;
		case 2:
			yDataRange = (yMergedRange!=null ? yMergedRange : getAxisRange(1));
			fullRange = yDataRange;
			minDiscreteTickCount = getMinDiscreteTickCount(1);
			break;
		case 5:
			x2DataRange = (x2MergedRange!=null ? x2MergedRange : getAxisRange(3));
			fullRange = x2DataRange;
			minDiscreteTickCount = getMinDiscreteTickCount(3);
			break;
		case 6:
			y2DataRange = (y2MergedRange!=null ? y2MergedRange : getAxisRange(4));
			fullRange = y2DataRange;
			minDiscreteTickCount = getMinDiscreteTickCount(4);
			break;
		}
		if(fullRange instanceof ContinuousRange) {
			range = new ContinuousRange(min,max);
		}
		else if(fullRange instanceof DiscreteRange) {
			range = getRangeForIndicies(min, max, SILKUtilities.createPaddedRange((DiscreteRange)fullRange, minDiscreteTickCount));
		}
		// The zoom handler's state decides the outcome: with a viewport the sub-range is applied,
		// otherwise the full range is restored and listeners are told.
		switch(dimension) {
		case 1:
			if(xAxis != null)
				xAxis.setHasViewport(xAxisZoomHandler.hasViewport());
			if(xAxisZoomHandler.hasViewport()) {
				setInternalRange((byte)1, 0, range);
			}
			else {
				setInternalRange((byte)1, 0, fullRange);
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)1));
			}
			break;
		case 2:
			if(yAxis != null)
				yAxis.setHasViewport(yAxisZoomHandler.hasViewport());
			if(yAxisZoomHandler.hasViewport()) {
				setInternalRange((byte)2, 0, range);
			}
			else {
				setInternalRange((byte)2, 0, fullRange);
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)2));
			}
			break;
		case 5:
			if(x2Axis != null)
				x2Axis.setHasViewport(x2AxisZoomHandler.hasViewport());
			if(x2AxisZoomHandler.hasViewport()) {
				setInternalRange((byte)1, 1, range);
			}
			else {
				setInternalRange((byte)1, 1, fullRange);
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)1));
			}
			break;
		case 6:
			if(y2Axis != null)
				y2Axis.setHasViewport(y2AxisZoomHandler.hasViewport());
			if(y2AxisZoomHandler.hasViewport()) {
				setInternalRange((byte)2, 1, range);
			}
			else {
				setInternalRange((byte)2, 1, fullRange);
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)2));
			}
			break;
		default:
			return false;
		}
		return true;
	}
	
	/**
	 * With a viewport the axis data range is returned in place of its output range, so callers see
	 * the zoomed extent.
	 */
	protected DataRange getOutputRange(AxisComponent axis, AxisZoomPanHandler axisHandler) {
		if(axis == null)
			return null;
		if(axis != null && axis.isHasViewport()) {
			return axis.getDataRange();
		}
		return axis.getOutputRange();
	}
	
	/**
	 * Dimension 1 is x and 2 is y; index 0 is the primary axis and 1 the secondary. Anything else
	 * returns null.
	 */
	protected DataRange getOutputRange(byte dimension, int index) {
		DataRange rc = null;
		switch(dimension) {
			case 1:
				if(index == 0) {
					rc = getOutputRange(xAxis, xAxisZoomHandler);
				} else if(index == 1) {
					rc = getOutputRange(x2Axis, x2AxisZoomHandler);
				}
				break;
			case 2:
				if(index == 0) {
					rc = getOutputRange(yAxis, yAxisZoomHandler);
				} else if(index == 1) {
					rc = getOutputRange(y2Axis, y2AxisZoomHandler);
				}				
		}
		return rc;
	}
	
	public void viewportChanged(ViewportEvent evt) {
		Object source = evt.source;
		// Only events from this component's own zoom handlers are handled.
		if(source == xAxisZoomHandler || source == yAxisZoomHandler || source == x2AxisZoomHandler || source == y2AxisZoomHandler) {
				
				if(source == xAxisZoomHandler) {
					// Automatic calculation is turned off so that the axis keeps the zoomed
					// extent.
					if(xAxis != null)
						xAxis.setAutoCalculate(false);
					setViewport(1, 1, evt.xMin, evt.xMax);
				}
		
				if(source == yAxisZoomHandler) {
					if(yAxis != null)
						yAxis.setAutoCalculate(false);
					setViewport(1, 2, evt.yMin, evt.yMax);
				}
				
				if(source == x2AxisZoomHandler) {
					if(x2Axis != null)
						x2Axis.setAutoCalculate(false);
					setViewport(1, 5, evt.xMin, evt.xMax);
				}		

				if(source == y2AxisZoomHandler) {
					if(y2Axis != null)
						y2Axis.setAutoCalculate(false);
					setViewport(1, 6, evt.yMin, evt.yMax);
				}		
					
				// One build and draw covers whichever axis changed.
				buildAndDraw(Boolean.TRUE, null, null);
		}	
	}
	
	public void textUpdated(DvrTextEvent evt) {
		super.textUpdated(evt);
		layoutChart();
		buildAndDraw(new Boolean(true), null, null);
	}
	
	public void boundingBoxChanged(RedrawEvent e) {
	}
	
	public void outerMarginChanged(RedrawEvent e) {
		layoutChart();
	}
	
	/**
	 * Redraw requests are ignored while a build is in progress.
	 */
	public void redraw(RedrawEvent e) {
		if(getBuildDepth()>0) {
			return;
		}
		if(e.type == 6) {			
			byte dim = 1;
			int type = 0;
			// A y or y2 source selects dimension 2, and an x2 or y2 source selects the secondary
			// axis, so all four axes map to distinct pairs.
			if((yAxis!=null && e.getSource() == yAxis.getInternalAxis()) ||
			   (y2Axis!=null && e.getSource() == y2Axis.getInternalAxis()))
				dim = 2;
			if((y2Axis!=null && e.getSource() == y2Axis.getInternalAxis()) ||
			   (x2Axis!=null && e.getSource() == x2Axis.getInternalAxis()))
				type = 1;
			// Restores the merged range, or the axis range when none is merged, before the
			// transforms are rebuilt.
			if(dim == 1 && type == 0)
				setInternalRange(dim, type, xMergedRange!=null ? xMergedRange : getAxisRange(0));
			else if(dim == 1 && type == 1)
				setInternalRange(dim, type, x2MergedRange!=null ? x2MergedRange : getAxisRange(3));				
			else if(dim == 2 && type == 0)
				setInternalRange(dim, type, yMergedRange!=null ? yMergedRange : getAxisRange(1));				
			else if(dim == 2 && type == 1)
				setInternalRange(dim, type, y2MergedRange!=null ? y2MergedRange : getAxisRange(4));			
			setupTransforms();
		}
		invalidateBackBuffer();
		if(e.type == 4 || e.type == 6 || e.type == 3) {
			revalidate();
			repaint();
		}
		if(e.type == 7) 
			build(Boolean.TRUE);
	}
	
	public void rangeChanged(RangeChangedEvent e) {
		// Ignoring events from this component stops the event it fires below from coming back into
		// this method.
		if(e == null || e.getSource() == this)
			return;
		int index = e.getType();
		switch(e.getDimension()) {
		case 1:
			if(index == 0)
				setInternalRange((byte)1, 0, getAxisRange(0));					
			else
				setInternalRange((byte)1, 1, getAxisRange(3));					
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)1));
			break;
		case 2:
			if(index == 0)
				setInternalRange((byte)2, 0, getAxisRange(1));					
			else
				setInternalRange((byte)2, 1, getAxisRange(4));					
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)2));
			break;
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// The superclass always sees the event, even while property events are blocked.
		super.propertyChange(evt);
		if(blockPropertyEvent)
			return;
		Object source = evt.getSource();
		boolean rc = false;
		// Each axis updates every transform it takes part in: alone, and paired with each axis of
		// the other dimension.
		if(xAxis!=null && xAxis.getInternalAxis() == source) {
			rc |= processAxisPropertyChange(evt, xAxis, 0, "X", null);
			rc |= processAxisPropertyChange(evt, xAxis, 0, "X", "Y");
			rc |= processAxisPropertyChange(evt, xAxis, 0, "X", "Y2");
		}
		else if(x2Axis!=null && x2Axis.getInternalAxis() == source) {
			rc |= processAxisPropertyChange(evt, x2Axis, 0, "X2", null);
			rc |= processAxisPropertyChange(evt, x2Axis, 0, "X2", "Y");
			rc |= processAxisPropertyChange(evt, x2Axis, 0, "X2", "Y2");
		}
		else if(yAxis!=null && yAxis.getInternalAxis() == source) {
			rc |= processAxisPropertyChange(evt, yAxis, 1, null, "Y");
			rc |= processAxisPropertyChange(evt, yAxis, 1, "X", "Y");
			rc |= processAxisPropertyChange(evt, yAxis, 1, "X2", "Y");
		}
		else if(y2Axis!=null && y2Axis.getInternalAxis() == source) {
			rc |= processAxisPropertyChange(evt, y2Axis, 4, null, "Y2");
			rc |= processAxisPropertyChange(evt, y2Axis, 4, "X", "Y2");
			rc |= processAxisPropertyChange(evt, y2Axis, 4, "X2", "Y2");
		}
		// Any handled change on an axis drops the current viewport.
		if(rc)
			resetViewport();
	}
	
	/**
	 * Returns true for any property name once the event, the axis and one of whichX or whichY are
	 * present. The only false result is an unknown transform type.
	 */
	protected boolean processAxisPropertyChange(PropertyChangeEvent evt, AxisComponent axis, int whichAxis, Object whichX, Object whichY) {
		if(evt!=null && axis!=null && (whichX!=null || whichY!=null)) {
			TransformInterface t = null;
			if("AXIS_TRANSFORM_TYPE".equalsIgnoreCase(evt.getPropertyName())) {
				// The new value of a transform-type change must be a Number.
				int axisType = ((Number)evt.getNewValue()).intValue();
				switch(axisType) {
					case 1:
						t = getTransform(whichX, whichY);
						if(t instanceof TransformObject)
							((TransformObject)t).setTransformType(whichAxis, 1, null);					
						break;
					case 2:
						t = getTransform(whichX, whichY);
						if(t instanceof TransformObject) {
							// Type 2 takes its settings from the axis; a log base change passes
							// its new value as those settings instead.
							Object transInfo = axis.getInternalAxis().getTransformInfo(2);
							((TransformObject)t).setTransformType(whichAxis, 2, transInfo);					
						}
						break;
					default: 
						return false;							
				}
			}
			else if("AXIS_LOG_BASE".equalsIgnoreCase(evt.getPropertyName())) {
				t = getTransform(whichX, whichY);
				if(t instanceof TransformObject)
					((TransformObject)t).setTransformType(whichAxis, 2, evt.getNewValue());							
			}
			else if("AXIS_REVERSE".equalsIgnoreCase(evt.getPropertyName()) && evt.getNewValue() instanceof Boolean) {
				t = getTransform(whichX, whichY);
				if(t instanceof TransformObject)
					((TransformObject)t).setReverse(whichAxis, ((Boolean)evt.getNewValue()).booleanValue());							
			}
			return true;
		}
		return false;
	}
	
	public boolean setActionEnabled(String action, boolean enable) {
		boolean rc = super.setActionEnabled(action, enable);
		if("AXIS_PAN".equalsIgnoreCase(action)) {
			// The setting is recorded as well as applied to each handler that exists now.
			actions.put("AXIS_PAN", new Boolean(enable));
			if(xAxisZoomHandler != null)
				xAxisZoomHandler.setPanEnabled(enable);
			if(yAxisZoomHandler != null)
				yAxisZoomHandler.setPanEnabled(enable);		
			if(x2AxisZoomHandler != null)
				x2AxisZoomHandler.setPanEnabled(enable);
			if(y2AxisZoomHandler != null)
				y2AxisZoomHandler.setPanEnabled(enable);	
		}
		if("AXIS_ZOOM".equalsIgnoreCase(action)) {
			actions.put("AXIS_ZOOM", new Boolean(enable));
			// Zoom is switched on or off at both ends of each axis together.
			if(xAxisZoomHandler != null) {
				xAxisZoomHandler.setZoomMinEnabled(enable);
				xAxisZoomHandler.setZoomMaxEnabled(enable);
			}
			if(yAxisZoomHandler != null) {
				yAxisZoomHandler.setZoomMinEnabled(enable);
				yAxisZoomHandler.setZoomMaxEnabled(enable);
			}		
			if(x2AxisZoomHandler != null) {
				x2AxisZoomHandler.setZoomMinEnabled(enable);
				x2AxisZoomHandler.setZoomMaxEnabled(enable);
			}
			if(y2AxisZoomHandler != null) {
				y2AxisZoomHandler.setZoomMinEnabled(enable);
				y2AxisZoomHandler.setZoomMaxEnabled(enable);
			}	
		}
		return rc;
	}
	
	/**
	 * True once a range-updating viewport request has run, until the viewport is reset.
	 */
	public boolean hasViewport() {
		return hasViewport;
	}
	
}
