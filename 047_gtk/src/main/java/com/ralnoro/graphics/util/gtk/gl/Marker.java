package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.SelectEntry;

/** A list of points rendered as markers 
 */
public class Marker extends Element {
	/** X-coordinate data
	 */
	public final NumericProperty coordX = new NumericProperty(this, true);

	public final NumericProperty coordY = new NumericProperty(this, true);

	public final NumericProperty coordZ = new NumericProperty(this, true);

	public final ColorProperty color = new ColorProperty(this, true);

	public final ColorProperty edgeColor = new ColorProperty(this, true);

	public final IntegerProperty type = new IntegerProperty(this, true);

	public final IntegerProperty size = new IntegerProperty(this, true);
	
	public final ColorProperty highlightFillColor = new ColorProperty(this, true);
	
	public final ColorProperty highlightEdgeColor = new ColorProperty(this, true);
	
	public final BooleanProperty highlightOn = new BooleanProperty(this, true);

	/** The width of the marker outlines, in pixels. */
	public final NumericProperty edgeWidth = new NumericProperty(this, true);
	
	/** Whether the marker edges are drawn with the edge weight instead of the edge width. */
	public final BooleanProperty weightedEdgeEnabled = new BooleanProperty(this, true);

	/** The weight of weighted edges; negative leaves the channel's. */
	public final NumericProperty edgeWeight = new NumericProperty(this, true);

	/**
	 * How many times each marker is drawn (a frequency): 0 or less draws nothing, and a
	 * translucent color builds up with each drawing. Unconnected, each marker is drawn once.
	 */
	public final NumericProperty drawCount = new NumericProperty(this, true);

// Cached values
	private int myValueCount;
	
	/**
	 * Chooses the drawing strategy. True draws every point in one render call; false draws one
	 * point per call, at the container's current value index.
	 */
	private boolean fast = true;

	public Marker() {
		super(new Transform());
		size.setValue(6);
		type.setValue(3);
		highlightOn.setValue(false);
		edgeWidth.setValue(1);
		edgeWeight.setValue(-1);
		drawCount.setValue(1);
	}

	/**
	 * A weighted edge draws with the edge weight (capability 28); otherwise a given edge weight
	 * (0 or more) is the edge's line width.
	 */
	private static void applyEdgeWeight(Channel channel, boolean weighted, double weight) {
		if (weighted) {
			channel.glEnable(28);
			channel.glEdgeWeight(weight);
		} else if (weight >= 0) {
			channel.glLineWidth((float) weight);
		}
	}

	/** The number of times the marker at index i is drawn in the given color. */
	private int drawings(int i, java.awt.Color color) throws MissingValueException {
		if (!drawCount.isConnected())
			return 1;
		int n = (int) Math.round(drawCount.getValue(i));
		return (color != null && color.getAlpha() == 255) ? Math.min(n, 1) : n;
	}
	
	public void setFast(boolean tf) {
		this.fast = tf;
	}
	public boolean isFast() {
		return this.fast;
	}

	@Override
	public void init(AInitAction action) {
		if(fast) initFast(action);
		else initFullFeatured(action);
	}
	/**
	 * Leaves the count of the outer action unchanged. The element's own point count is kept in
	 * myValueCount, and the container is told 1 so it calls render once and renderFast loops over
	 * all points.
	 */
	private void initFast(AInitAction action) {
		action.pushValueCount();
		
		// Runs while the pushed count is active, so the value count it computes belongs to this
		// element's own properties.
		super.init(action);

		myValueCount = action.getValueCount();
		if (myValueCount == -1) {
			// An empty list of scalarize subproperties do not compute value count,
			// but we still want one rendering.
			myValueCount = 1;
		}

		action.popValueCount();
		// Set after super.init, so this element reports a single rendering.
		setValueCount(1);
	}
	private void initFullFeatured(AInitAction action) {
		super.init(action);
	}

	/*
	 * Renders all the markers specified.
	 *
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.graphics.util.gtk.Element#render(com.ralnoro.graphics.util.gtk.ABuildAction)
	 */
	@Override
    public void render(ABuildAction action) throws MissingValueException
    {
		if(fast) renderFast(action);
		else renderFullFeatured(action);
    }

	/* optimized for preformance */
    private void renderFast(ABuildAction action) throws MissingValueException {
		BuildAction bAction = BuildAction.castBuildAction(action);
		Channel channel = bAction.getChannel();

		// Connection state is read once per render. Unconnected properties keep the values
		// committed before the loop.
		boolean colorConnected = color.isConnected();
		boolean edgeColorConnected = edgeColor.isConnected();
		boolean highlightColorConnected = highlightFillColor.isConnected();
		boolean highlightEdgeColorConnected = highlightEdgeColor.isConnected();
		boolean sizeConnected = size.isConnected();
		boolean typeConnected = type.isConnected();
		boolean zConnected = coordZ.isConnected();
		boolean highlightOnConnected = highlightOn.isConnected();
		boolean highlightOnVal = highlightOn.getValue();
		// Per-point colors are set only if some color or highlight property is connected.
		// Otherwise the colors set just below apply to every point.
		boolean procost = (colorConnected || edgeColorConnected || highlightColorConnected || highlightOnConnected || highlightEdgeColorConnected);

		if (!highlightOnConnected && highlightOnVal) {
			channel.glColor(highlightFillColor.getValue());
			channel.glEdgeColor(highlightEdgeColor.getValue());
		} else {
			channel.glColor(color.getValue());
			channel.glEdgeColor(edgeColor.getValue());
		}
		channel.setMarkerSize(size.getValue());
		channel.setMarkerType(type.getValue());
		boolean edgeWidthConnected = edgeWidth.isConnected();
		if (!edgeWidthConnected)
			channel.glLineWidth((float) edgeWidth.getValue());
		boolean savedWeighted = channel.isEnabled(28);
		double savedWeight = channel.getEdgeWeight();
		boolean weightedConnected = weightedEdgeEnabled.isConnected() || edgeWeight.isConnected();
		if (!weightedConnected)
			applyEdgeWeight(channel, weightedEdgeEnabled.getValue(), edgeWeight.getValue());
		try {
		// Read unguarded, so a missing value here propagates out of render. Inside the loop, a
		// missing value skips only that point.
		double z = coordZ.getValue();
		for(int i=0;i<myValueCount;i++) {
		try {
			if (procost) {	
				if(highlightOn.getValue(i)) {
					channel.glColor(highlightFillColor.getValue(i));
					channel.glEdgeColor(highlightEdgeColor.getValue(i));
				} else {
					channel.glColor(color.getValue(i));
					channel.glEdgeColor(edgeColor.getValue(i));
				}
			} 
			if (sizeConnected)
				channel.setMarkerSize(size.getValue(i));
			if (typeConnected)
				channel.setMarkerType(type.getValue(i));
			if (edgeWidthConnected)
				channel.glLineWidth((float) edgeWidth.getValue(i));

			double x = coordX.getValue(i);
			double y = coordY.getValue(i);
			if (zConnected)
				z = coordZ.getValue(i);
			
			// Replaces the top name with a SelectEntry for point i, so a pick identifies the
			// point. Pushing null leaves an entry for the next point's pop to remove.
			if (action.isUseNameStack()) {
				channel.glPopName(); 
				channel.glLoadName(new SelectEntry(this, i));
				channel.glPushName(null);
			}

			if (weightedConnected)
				applyEdgeWeight(channel, weightedEdgeEnabled.getValue(i), edgeWeight.getValue(i));
			int n = drawings(i, procost ? null : color.getValue());
			if (procost && drawCount.isConnected())
				n = drawings(i, highlightOn.getValue(i) ? highlightFillColor.getValue(i) : color.getValue(i));
			for (int k = 0; k < n; k++) {
			channel.glBegin(4);
			channel.glVertex(x, y, z);
			channel.glEnd();
			}
				
		} catch (MissingValueException e) {
		}
		}
		} finally {
			if (savedWeighted)
				channel.glEnable(28);
			else
				channel.glDisable(28);
			channel.glEdgeWeight(savedWeight);
		}
		channel.glPolygonMode(3);
	}    
	/* optimized developer readability, not performance */
    private void renderFullFeatured(ABuildAction action) throws MissingValueException {
		BuildAction bAction = BuildAction.castBuildAction(action);
		Channel channel = bAction.getChannel();
		// Draws only the point at the container's current value index.
		int i = bAction.getValueIndex();

		try {
			channel.setMarkerSize(size.getValue(i));
			channel.setMarkerType(type.getValue(i));
			channel.glLineWidth((float) edgeWidth.getValue(i));

			double x = coordX.getValue(i);
			double y = coordY.getValue(i);
			double z = coordZ.getValue(i);

			channel.glColor(color.getValue(i));
			channel.glEdgeColor(edgeColor.getValue(i));
			if (highlightOn.getValue(i)) {
				channel.glColor(highlightFillColor.getValue(i));
				channel.glEdgeColor(highlightEdgeColor.getValue(i));
			}
			channel.glBegin(4);
			channel.glVertex(x, y, z);
			channel.glEnd();

		} catch (MissingValueException e) {
			/* swallow one missing value here */
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.graphics.util.gtk.Element#getBoundingBox(com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction)
	 */
	@Override
    public void getBoundingBox(AComputeBoundingBoxAction action)
    {
		Vec3d pt = action.pt1;
		BoundingBox bb = action.getElementBoundingBox();

		// Adds one point per call. pt1 is reused, and a missing coordinate leaves bb unchanged.
		int i = action.getValueIndex();
		try {
			pt.x = coordX.getValue(i);
			pt.y = coordY.getValue(i);
			pt.z = coordZ.getValue(i);
			bb.union(pt);
		} catch (MissingValueException e) {
			/* swallow one missing value here */
		}
    }

}
