package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.TransformObject;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class SILKXYComponent extends SILKComponent
				implements MarginListener, CellItemInterface,
							DataRangeInterface, ViewportInterface,
							ViewportListenerInterface, RedrawListener,
							RangeChangeListener {

	private AxisComponent xAxis = null;
	private AxisComponent yAxis = null;
	private AxisComponent x2Axis = null;
	private AxisComponent y2Axis = null;

	private AxisZoomPanHandler zoomingAxisHandler = null;
	protected AxisZoomPanHandler xAxisZoomHandler = null;
	protected AxisZoomPanHandler yAxisZoomHandler = null;
	protected AxisZoomPanHandler x2AxisZoomHandler = null;
	protected AxisZoomPanHandler y2AxisZoomHandler = null;

	private boolean allAxesVisible = true; // either all are, or none are
	protected boolean shouldAutocalculateXAxis = true;
	protected boolean shouldAutocalculateYAxis = true;

	protected Rectangle dataRegion = new Rectangle();

	protected boolean hasXAxis = false;
	protected boolean hasYAxis = false;
	protected boolean hasX2Axis = false;
	protected boolean hasY2Axis = false;

	protected Insets prefOuterMargin = null,
				  prefInnerMargin = null,
				  innerMargin = null,
				  outerMargin = null;
	private Vector marginChangeListeners = new Vector();

	private PrimaryDataRange primaryDataRange = new PrimaryDataRange();
	private SecondaryDataRange secondaryDataRange = new SecondaryDataRange();

	private Hashtable transforms = new Hashtable();

	protected boolean inViewport = false;
	protected boolean isPanning = false;

	private boolean outerMarginSet = false;
	private boolean innerMarginSet = false;
	
	private boolean inResetViewport = false;
	
	/**
	 * Fills vals as {dataMin, dataMax, screenStart, screenSize} and returns it. A missing or short
	 * array is replaced, so callers must use the returned array.
	 */
	private double[] getAdjustedRange(byte dim, int index, int screenStart, int screenSize, int startOffset, int endOffset, double[] vals){
		
		if(vals == null || vals.length < 4){
			vals = new double[4];
		}
		
		AxisZoomPanHandler handler = getZoomPanHandler(dim, index);
		
		DataRange r = getOutputRange(dim, index);
		AxisComponent axis = getAxis(dim, index);
		
		// Discrete axes keep the full screen extent because the margins are absorbed by widening
		// the data range below. Continuous axes shrink the screen extent by the margins instead.
		if(axis != null && ((Axes) axis.getInternalAxis()).isDiscrete()){
			vals[2] = screenStart;
			vals[3] = screenSize;
		}else{
			vals[2] = screenStart + startOffset;
			vals[3] = screenSize - endOffset - startOffset;
		}
		
	
		// Every slot, screen bounds included, becomes NaN. A caller casting these to int gets 0
		// for the screen values.
		if(handler == null){ // must be a graph without any axes
			vals[3] = Double.NaN;
			vals[2] = Double.NaN;
			vals[1] = Double.NaN;
			vals[0] = Double.NaN;
		}else if(handler.hasViewport()){
			vals[0] = handler.getViewportMin();
			vals[1] = handler.getViewportMax();
		}else if(r instanceof ContinuousRange){
			vals[0] = ((ContinuousRange)r).getMin();
			vals[1] = ((ContinuousRange)r).getMax();
			handler.setDataRange(vals[0], vals[1]);
			// The smallest viewport is 0.001 data units for continuous axes and one category (1.0)
			// for discrete ones.
			handler.setMinimumViewportRange(0.001);
			
		}else if(r != null){
			// widen the discrete range so the margins are covered in data units
			double min = 0, max = ((DiscreteRange)r).getValuesSize() - 1;
			double d1 = max - min;
			double s1 = (double)(screenSize - startOffset - endOffset);
			double s2 = (double)(screenSize);
			
			double d2 = d1 == 0 ? 0 : (s2/s1) * d1;
			
			double d3 = d2 - d1;
			
			vals[0] = min - d3/2;
			vals[1] = max + d3/2;
		
			handler.setDataRange(vals[0], vals[1]);
			handler.setMinimumViewportRange(1.0d);
		}
		return vals;
	}
	
	private void adjustTransform(TransformObject to, int xindex, int yindex){

		double vals[] = new double[4];
		// The same array is reused for the Y pass, so the X values are copied out first.
		vals = this.getAdjustedRange((byte) 1, xindex, dataRegion.x, dataRegion.width, innerMargin.left, innerMargin.right, vals);
		int xscreen = (int)vals[2], width = (int)vals[3];
		double xmin = vals[0], xmax = vals[1];

		int top = innerMargin.top;
		vals = this.getAdjustedRange((byte) 2, yindex, dataRegion.y, dataRegion.height, top, innerMargin.bottom, vals);
		int yscreen = (int)vals[2], height = (int)vals[3];
		double ymin = vals[0], ymax = vals[1];

		
		to.setScreenBounds(xscreen, yscreen, width, height);
		to.setXRange(xmin, xmax);
		to.setYRange(ymin, ymax);

	}

	public void setupTransforms() {
		// Zero-sized regions still build transforms; only negative sizes skip them.
		if ((dataRegion.width < 0) || (dataRegion.height < 0)) {
			return;
		}

		// X,* transforms: for all Y
		TransformInterface t = getTransform("X", null);
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, 0, -1);
		}

		t = getTransform("X2", null);
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, 1, -1);
		}

		// *,Y axes: for all X
		t = getTransform(null, "Y");
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, -1, 0);
		}

		t = getTransform(null, "Y2");
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, -1, 1);
		}

		// specific transforms, if needed
		t = getTransform("X", "Y");
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, 0, 0);
		}
		t = getTransform("X", "Y2");
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, 0, 1);
		}             
		t = getTransform("X2", "Y");
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, 1, 0);
		}
		t = getTransform("X2", "Y2");
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, 1, 1);
		}
	}

	 @Override
	 public boolean selectInLayer(boolean select, Object selectRegion,
			 						MouseEvent event) {
		 // Only rectangular regions are picked; the layer always reports that it handled the
		 // selection.
		 if (selectRegion instanceof Rectangle) {
			 doPicking((Rectangle)selectRegion, event);
		 }
		 return true;
	 }

	public void drawSelections(Graphics g) {
	}

	public boolean getAxesVisible() {
		boolean xOn = false;
		boolean yOn = false;
		boolean x2On = false;
		boolean y2On = false;

		if (xAxis != null) {
			xOn = ((Axes)xAxis.getInternalAxis()).isVisible();
		}
		if (yAxis != null) {
			yOn = ((Axes)yAxis.getInternalAxis()).isVisible();
		}
		if (x2Axis != null) {
			x2On = ((Axes)x2Axis.getInternalAxis()).isVisible();
		}
		if (y2Axis != null) {
			y2On = ((Axes)y2Axis.getInternalAxis()).isVisible();
		}
		// True if any existing axis is visible; false when there are no axes at all.
		return (xOn || yOn || x2On || y2On);
	}

	 /**
	  * Return the number of ranges available for the given dimension.
	  * <P>
	  * This method must be overriden by subclasses, since the answer
	  * will be highly dependent on the number of axes available.
	  * <P>
	  * This method must return at least 1 for the X or Y axis, so the
	  * DataRangeInterface getDataRange() method is guaranteed to return
	  * an object in those cases.
	  *  
	  * @param dim byte      axis
	  * @return    int       number of choices for the current state
	  */
	public int getNumRanges(byte dim) {
		// The default assumes a single range per dimension.
		return 1;
	}

	// DataRangeInterface implementation

	class PrimaryDataRange implements DataRangeInterface {
		public void addRangeChangeListener(RangeChangeListener l) {}
		public void removeRangeChangeListener(RangeChangeListener l) {}

		@Override
		public DataRange getDataRange(byte dimension) {
			DataRange rc = null;
			switch (dimension) {
				case 1:
					if (xAxis != null) {
						rc = getAxisRange(0);
					}
					break;

				case 2:
					if (yAxis != null) {
						rc = getAxisRange(1);
					}
					break;
			}

			return rc;
		}
	}

	class SecondaryDataRange implements DataRangeInterface {
		public void addRangeChangeListener(RangeChangeListener l) {}
		public void removeRangeChangeListener(RangeChangeListener l) {}

		@Override
		public DataRange getDataRange(byte dimension) {
			DataRange rc = null;
			switch (dimension) {
				case 1:
					if (x2Axis != null) {
						rc = getAxisRange(3);
					}
					break;

				case 2:
					if (y2Axis != null) {
						rc = getAxisRange(4);
					}
					break;
			}
			return rc;
		}
	}

	@Override
	public DataRange getDataRange(byte dimension) {
		DataRange rc = null;

		switch (dimension) {
			case 1:
				rc = getAxisRange(0);
				break;

			case 2:
				rc = getAxisRange(1);
				break;
		}

		return rc;
	}

	@Override
	public DataRangeInterface getRangeSource(byte dim, int index) {
		// Index 0 gives the primary axes' ranges and 1 the secondary ones; any other index falls
		// back to this component.
		DataRangeInterface rc = this;

		switch (index) {
			case 0:
				rc = primaryDataRange;
				break;

			case 1:
				rc = secondaryDataRange;
				break;
		}

		return rc;
	}

	/**
	 * Sets the axesVisible attribute of the SILKXYComponent object
	 *
	 * @param axesVisible  The new axesVisible value
	 */
	public void setAxesVisible(boolean axesVisible) {
		if (xAxis != null) {
			xAxis.setVisible(axesVisible);
		}
		if (yAxis != null) {
			yAxis.setVisible(axesVisible);
		}
		if (x2Axis != null) {
			x2Axis.setVisible(axesVisible);
		}
		if (y2Axis != null) {
			y2Axis.setVisible(axesVisible);
		}
		// Recorded even when no axis exists to apply it to.
		allAxesVisible = axesVisible;
	}

	/**
	 * Each bound the user set replaces the matching bound of the range; the other is kept. Returns
	 * null if either argument is null.
	 */
	private ContinuousRange computeUserRange(AxisComponent axis, ContinuousRange range) {
		if (range == null || axis == null) return null;

		double min = range.getMin();
		double max = range.getMax();

		if (axis.hasUserSetMin()) min = axis.getUserSetMin();
		if (axis.hasUserSetMax()) max = axis.getUserSetMax();

		return new ContinuousRange(min, max);
	}

	protected AxisComponent getAxis(byte dim, int index) {
		AxisComponent ac = null;
		switch (dim) {
			case 1:
				ac = (index == 0) ? xAxis : x2Axis;
				break;

			case 2:
				ac = (index == 0) ? yAxis : y2Axis;
				break;
		}
		return ac;
	}

	protected AxisZoomPanHandler getZoomPanHandler(byte dim, int index) {
		AxisZoomPanHandler rc = null;
		switch (dim) {
			case 1:
				rc = (index == 0) ? xAxisZoomHandler : x2AxisZoomHandler;
				break;

			case 2:
				rc = (index == 0) ? yAxisZoomHandler : y2AxisZoomHandler;
				break;
		}
		return rc;
	}

	protected DataRange computeAxisRange(DataRange range, byte dim, int index) {
		// Discrete ranges are never altered.
		if (!(range instanceof ContinuousRange)) {
			return range;
		}

		// find the axis associated with this
		AxisComponent axis = getAxis(dim, index);
		AxisZoomPanHandler handler = getZoomPanHandler(dim, index);

		// user-set viewport, just let it override everything
		if ((handler != null) && handler.hasViewport()) {
			return range;
		}

		// if there's no axis, nothing to do...
		if (axis == null) return range;

		// both min and max set by the user override the calculated range
		if (axis.hasUserSetMin() && axis.hasUserSetMax()) {
			return new ContinuousRange(axis.getUserSetMin(), axis.getUserSetMax());
		}

		return range;
	}

	private DataRange xMergedRange = null;
	private DataRange yMergedRange = null;
	private DataRange x2MergedRange = null;
	private DataRange y2MergedRange = null;
	private boolean withinSetRange = false;

	protected DataRange getMergedRange(byte dim, int index) {
		DataRange rc = null;

		if (dim == 1) {
			rc = (index == 0) ? xMergedRange : x2MergedRange;
		} else if (dim == 2) {
			rc = (index == 0) ? yMergedRange : y2MergedRange;
		}

		return rc;
	}

	@Override
	public void setRange(byte dim, int index, DataRange range) {
		DataRange dataRange = getRangeSource(dim, index).getDataRange(dim);
		DataRange mergedRange = getMergedRange(dim, index);

		// Re-applying the last merged range is a no-op. That range is cleared when the axis fires
		// a change of its own.
		if (dataRange == null ||
				range == null ||
				(mergedRange != null && mergedRange.equals(range))) {
			return;
		}

		// Keeps fireRangeChangeEvent from clearing the merged range while the axis is being
		// updated.
		withinSetRange = true; // so we don't cycle back on ourselves

		// Only index 0 or 1 is remembered as a merged range.
		if (dim == 1) {
			if (index == 0) {
				xMergedRange = range;
			} else if (index == 1) {
				x2MergedRange = range;
			}
		} else if (dim == 2) {
			if (index == 0) {
				yMergedRange = range;
			} else if (index == 1) {
				y2MergedRange = range;
			}
		}

		// a null range stands for the axis' own internal range
		if (range == null) {
			// set to the internal axis range
			if (dim == 1) {
				if (index == 0) {
					range = getAxisRange(0);
				} else if (index == 1) {
					range = getAxisRange(3);
				}
			} else if (dim == 2) {
				if (index == 0) {
					range = getAxisRange(1);
				} else if (index == 1) {
					range = getAxisRange(4);
				}
			}
		}

		setInternalRange(dim, index, range);
		withinSetRange = false;

		// the range changed, so we need to update and redraw
		buildAndDraw(Boolean.TRUE, null, null);
	}

	protected void setInternalRange(byte dim, int index, DataRange range) {
		range = computeAxisRange(range, dim, index);

		String whichAxis = "";  // for invalidating the transforms later
		AxisComponent ac = null;
		AxisZoomPanHandler handler = null;

		switch (index) {
			// the 0-index is the primary axes
			case 0:
				switch (dim) {
					case 1:
						// Asks for the axis to be created when a range arrives before the axis
						// exists. The null check after it uses the axis only if one now exists.
						if(xAxis == null && range != null){
							getAxisComponent("X");
						}
						if (xAxis != null) {
							ac = xAxis;
							handler = xAxisZoomHandler;

							hasXAxis = true;
							whichAxis = "X";
						}
						break;

					case 2:
						if(yAxis == null && range != null){
							getAxisComponent("Y");
						}
						if (yAxis != null){
							ac = yAxis;
							handler = yAxisZoomHandler;

							hasYAxis = true;
							whichAxis = "Y";
						}
						break;
				}
				break;

			// the 1-index is the secondary axes
			case 1:
				switch (dim) {
					case 1:
						if(x2Axis == null && range != null){
							getAxisComponent("X2");
						}
						if (x2Axis != null) {
							ac = x2Axis;
							handler = x2AxisZoomHandler;

							hasX2Axis = true;
							whichAxis = "X2";
						}
						break;

					case 2:
						if(y2Axis == null && range != null){
							getAxisComponent("Y2");
						}							
						if (y2Axis != null){
							ac = y2Axis;
							handler = y2AxisZoomHandler;
							hasY2Axis = true;
							whichAxis = "Y2";
						}
						break;
				}
				break;
		}

		if ((ac != null) && (handler != null)) {
			// if we are in a user changed range, apply that
			if (!handler.hasViewport()) {
				// Only one of min and max set by the user is merged here; computeAxisRange already
				// handles both being set.
				if ((ac.hasUserSetMin() || ac.hasUserSetMax()) && range instanceof ContinuousRange) {
					range = computeUserRange(ac, (ContinuousRange)range);
				}
			}

			int zoomStatus = -1;
			if (zoomingAxisHandler != null) {
				zoomStatus = zoomingAxisHandler.getCurrentZoomPanStatus();
			}

			// we consider zooming in anything which is in the middle of a zoom/pan operation
			// or something which is done with setViewport()
			ac.setZooming(!inResetViewport && (inViewport || (zoomingAxisHandler != null && ((zoomStatus == 1) || (zoomStatus == 2)))));
			ac.setPanning(!inResetViewport && (isPanning || (zoomingAxisHandler != null && (zoomStatus == 0))));

			// never autocalculate on a pan operation
			switch (dim) {
				case 1:
					ac.setAutoCalculate(!ac.isPanning() && shouldAutocalculateXAxis);
					break;

				case 2:
					ac.setAutoCalculate(!ac.isPanning() && shouldAutocalculateYAxis);
					break;
			}
			ac.setRange(range);

			// without a viewport the range is also the full data range
			if (!handler.hasViewport()) {
				ac.setFullDataRange(range);
				handler.setDataRange(range);
			}

			setRangeSliderCalculation(ac);

			// invalidate any transforms on that axis
			invalidateTransforms(whichAxis);
		}
	}

	protected void invalidateTransforms(String axis) {
		TransformInterface ti = null;

		// Transforms are keyed "X", "Y2", "X:Y", "X2:Y2" and so on; "ALL" invalidates every one of
		// them. Names are matched ignoring case.
		if ("X".equalsIgnoreCase(axis) || "ALL".equalsIgnoreCase(axis)) {
			// invalidate ones which are valid
			if ((ti = (TransformInterface)transforms.get("X:Y")) != null) {
				((TransformObject)ti).setValid(false);
			}

			if ((ti = (TransformInterface)transforms.get("X:Y2")) != null) ((TransformObject)ti).setValid(false);

			if ((ti = (TransformInterface)transforms.get("X")) != null) ((TransformObject)ti).setValid(false);
		}

		if ("Y".equalsIgnoreCase(axis) || "ALL".equalsIgnoreCase(axis)) {
			// invalidate ones which are valid
			if ((ti = (TransformInterface)transforms.get("X:Y")) != null) ((TransformObject)ti).setValid(false);

			if ((ti = (TransformInterface)transforms.get("X2:Y")) != null) ((TransformObject)ti).setValid(false);

			if ((ti = (TransformInterface)transforms.get("Y")) != null) ((TransformObject)ti).setValid(false);
		}

		if ("X2".equalsIgnoreCase(axis) || "ALL".equalsIgnoreCase(axis)) {
			// invalidate ones which are valid
			if ((ti = (TransformInterface)transforms.get("X2:Y")) != null) ((TransformObject)ti).setValid(false);

			if ((ti = (TransformInterface)transforms.get("X2:Y2")) != null) ((TransformObject)ti).setValid(false);

			if ((ti = (TransformInterface)transforms.get("X2")) != null) ((TransformObject)ti).setValid(false);
		}

		if ("Y2".equalsIgnoreCase(axis) || "ALL".equalsIgnoreCase(axis)) {
			// invalidate ones which are valid
			if ((ti = (TransformInterface)transforms.get("X:Y2")) != null) ((TransformObject)ti).setValid(false);

			if ((ti = (TransformInterface)transforms.get("X2:Y2")) != null) ((TransformObject)ti).setValid(false);

			if ((ti = (TransformInterface)transforms.get("Y2")) != null) ((TransformObject)ti).setValid(false);
		}
	}

	public boolean getMarginsAligned() {
		boolean rc = true;

		// Margins are always reported as aligned.
		return rc;
	}

	protected Insets getPreferredChartInnerMargin() {
		return getInnerMargin();
	}

	public void disableMarginPrefCalc() {
		// this is meant to be overriden in subclasses
		;
	}

	public void enableMarginPrefCalc() {
		// this is meant to be overriden in subclasses
		;
	}

	public Insets getInnerMargin() {
		return innerMargin;
	}

	public Insets getOuterMargin() {
		return outerMargin;
	}

	public Insets getPreferredInnerMargin() {
		return prefInnerMargin;
	}

	public Insets getPreferredOuterMargin() {
		return prefOuterMargin;
	}

	public void setInnerMargin(Insets margin) {
		boolean buildReq = false;
		// A rebuild happens only when the margin actually changes; null to null does nothing. The
		// margin is still marked as set either way.
		if ((innerMargin == null && margin != null) ||
				(innerMargin != null && !innerMargin.equals(margin))) {
			buildReq = true;
		}

		// Marked as set even when the value is unchanged.
		innerMarginSet = true;

		// The caller's Insets object is stored as is, unlike setOuterMargin, which copies it.
		innerMargin = margin;

		if (buildReq) {
			buildAndDraw(null, null, null);
		}
	}

	public void setOuterMargin(Insets margin) {
		boolean buildReq = false;
		if ((outerMargin == null && margin != null) ||
				(outerMargin != null && !outerMargin.equals(margin))) {
			buildReq = true;
		}

		// keep a copy so that changes to the caller's insets don't affect this component
		if(margin != null)
			outerMargin = new Insets(margin.top, margin.left, margin.bottom, margin.right);
		else
			outerMargin = margin;
		// Marked as set even when the value is unchanged.
		outerMarginSet = true;

		if (buildReq) {
			buildAndDraw(null, null, null);
		}
	}

	// MarginListener implementation
	@Override
	public void addMarginListener(MarginListener listener) {
		if (listener != null) {
			// Null is ignored and duplicates are kept, so a listener added twice is notified
			// twice.
			marginChangeListeners.addElement(listener);
		}
	}

	public void removeMarginListener(MarginListener listener) {
		if (listener != null) {
			marginChangeListeners.remove(listener);
		}
	}

	protected void fireMarginChanged(MarginChangeEvent event) {
		if(marginChangeListeners == null)return;
		Enumeration e = marginChangeListeners.elements();
		while (e.hasMoreElements()) {
			((MarginListener)e.nextElement()).marginChanged(event);
		}
	}

	// RangeChangeListener implementation
	protected Vector rangeChangeListeners = null;

	public void addRangeChangeListener(RangeChangeListener l) {
		if (rangeChangeListeners == null) {
			rangeChangeListeners = new Vector();
		}

		// Adding null still creates the listener list.
		if (l != null) {
			rangeChangeListeners.addElement(l);
		}
	}

	public void removeRangeChangeListener(RangeChangeListener l) {
		if (rangeChangeListeners != null) {
			rangeChangeListeners.removeElement(l);
		}
	}

	protected void fireRangeChangeEvent(RangeChangedEvent evt) {
		// No listener hears about changes made inside setRange.
		if (withinSetRange)  return; // don't cycle

		// The event type serves as the axis index, and any non-zero type clears the secondary
		// merged range.
		int index = evt.getType();
		switch (evt.getDimension()) {
			case 1:
				if (index == 0) {
					xMergedRange = null;
				} else {
					x2MergedRange = null;
				}
				break;

			case 2:
				if (index == 0) {
					yMergedRange = null;
				} else {
					y2MergedRange = null;
				}
				break;
		}

		if (rangeChangeListeners == null) return;
		Enumeration e = rangeChangeListeners.elements();
		while (e.hasMoreElements()) {
			((RangeChangeListener)e.nextElement()).rangeChanged(evt);
		}
	}	
}
