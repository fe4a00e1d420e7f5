package com.ralnoro.graphics.util.gtk.labeling;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.PropertyContainer;
import com.ralnoro.graphics.util.gtk.StringProperty;

import java.awt.FontMetrics;

/**
 * Class that handles the layout of data labels
 */
public final class PointLabelLayout extends PropertyContainer implements LabelLayoutInterface{

	/**
	 * Constructor for PointLabelLayout class
	 */
	public PointLabelLayout()
	{
		super();
		// Each output pipe keeps a reference back to this layout and reads its values from the
		// layout's manager. That means setLayoutManager must be called before init or before any
		// pipe value is read.
		hAlignPipe = new AlignPipe(this, false);
		vAlignPipe = new AlignPipe(this, true);
		
		// The public outputs are the same objects as the private pipes.
		hAlign = hAlignPipe;
		vAlign = vAlignPipe;
		
		outx = new PositionPipe(this, false);
		outy = new PositionPipe(this, true);
		
		xpos = outx;
		ypos = outy;
		
		sPipe = new LabelStringPipe(this);

		adjustedLabel = sPipe;
	}

	/**
	 * Input x position of label
	 */
	public final NumericProperty x = new NumericProperty(this, true);
	
	/**
	 * Input y position of label
	 */
	public final NumericProperty y = new NumericProperty(this, true);
	
	/**
	 * Input label text value
	 */
	public final StringProperty label = new StringProperty(this, true);
	
	/**
	 * Initializes label layout
	 * @param action
	 */
	public void init(AInitAction action)
	{
    	// The manager initialises inside a push/pop of the action's value count and before the
    	// properties are initialised through super.init. Every pipe's init calls this method, so
    	// it can run once for each connected output.
    	action.pushValueCount();
    	manager.init(this,action);
	    action.popValueCount();
	    
		super.init(action);
	}
	
	
	private AlignPipe hAlignPipe;
	private AlignPipe vAlignPipe;
	/**
	 * Output label horizontal alignment
	 */
	public final IntegerPipe hAlign;
	/**
	 * Output label vertical alignment
	 */
	public final IntegerPipe vAlign;
	
	private PositionPipe outx;
	private PositionPipe outy;
	/**
	 * Output x coordinate for label
	 */
	public final NumericPipe xpos;
	/**
	 *  Output y coordinate for label
	 */
	public final NumericPipe ypos;
	
	private LabelStringPipe sPipe;
	
	/**
	 * Output adjusted label value
	 */
	public final LabelStringPipe adjustedLabel;
	
	
	/**
	 * Returns layout font metrics
	 */
	public FontMetrics getFontMetrics() {
		return fm;
	}

	/**
	 * Sets layout font metrics
	 * @param fm
	 */
	public void setFontMetrics( FontMetrics fm) {
		this.fm = fm;
	}
	
	
	/**
	 * Gets layout manager
	 */
	public LabelLayoutManagerInterface getLayoutManager() {
		return manager;
	}

	/**
	 * Sets layout manager interface
	 * @param manager
	 */
	public void setLayoutManager(PointLabelLayoutManager manager)
	{
		// The setter takes the concrete manager class, but the getter returns it only as the
		// interface.
		this.manager = manager;
	}
	
	/**
	 * Returns total number of data values
	 */
	public int getValueCount()
	{
		return valueCount;
	}

	/**
	 * Sets total number of data values
	 * @param valueCount
	 */
	public void setValueCount(int valueCount)
	{
		this.valueCount = valueCount;
	}
	
	/**
	 * Gets the offset index
	 */
	public int getIndexOffset()
	{
		return indexOffset;
	}
	
	/**
	 * Set the offset index
	 * @param indexOffset
	 */
	public void setIndexOffset(int indexOffset)
	{
		this.indexOffset = indexOffset;
	}
	
	/**
	 * Gets the size of markers on layout
	 */
	public int getMarkerSize()
	{
		return markerSize;
	}

	/**
	 * Sets size of markers on layout
	 * @param markerSize
	 */
	public void setMarkerSize(int markerSize)
	{
		this.markerSize = markerSize;
	}
	
	/**
	 * Returns true if layout is vector plot
	 */
	public boolean isVectorPlot() {
		return vectorPlot;
	}


	/**
	 * Set to true for vector plot
	 * @param vectorPlot
	 */
	public void setVectorPlot(boolean vectorPlot) {
		this.vectorPlot = vectorPlot;
	}

	public int getVectorOriginX() {
		return cx;
	}

	public void setVectorOriginX(int originX) {
		this.cx = originX;
	}

	public int getVectorOriginY() {
		return cy;
	}

	public void setVectorOriginY(int originY) {
		this.cy = originY;
	}

	/**
	 * Is this a protected collision curve
	 */
	public boolean isProtectedCurve() {
		return protectedCurve;
	}


	/**
	 * Sets the layout as a protected collision curve
	 * @param protectedCurve
	 */
	public void setProtectedCurve(boolean protectedCurve) {
		this.protectedCurve = protectedCurve;
	}



	/**
	 * Returns true if the label property is connected
	 */
	public boolean isLabelConnected() {
		return label.isConnected();
	}

	private FontMetrics fm;
	private PointLabelLayoutManager manager;
	/**
	 * The value count and index offset both start at 0 until they are set.
	 */
	private int valueCount = 0;
	private int indexOffset = 0;
	private int markerSize = 0;
	private boolean vectorPlot = false;
	private int cx;
	private int cy;
	private boolean protectedCurve = false;

}
