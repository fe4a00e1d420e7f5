/*
 * Turns discrete string values into marker shapes, marker sizes, join types and join colours. It
 * takes each string's sorted index from the inherited discrete mapper and wraps that index over
 * the configured array. The constructors store whichever arrays they are given, with their
 * lengths; those taking a colour Vector also pass it to the parent, and the others get the
 * parent's default setup. The index lookup inserts strings it has not seen before. So a string's
 * index, and with it its shape or colour, can shift once a smaller string is first looked up.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.util.Vector;

/**
 * This class is used to map a discrete String data value to a marker shape, marker size, join type or join color.
 *
 */
class SortedDiscreteColorMarkerMapper extends SortedDiscreteColorMapper {

	/**
	 * Each array is paired with a count that must equal its length, kept in step by the
	 * constructors and setters; the count is zero when the array is null.
	 */
	private int[] mappedShapes;
  private int nshapes;
	private int[] mappedJoins;
  private int njoins;
  private Color[] mappedJoinColors;
	private int nJoinColors;
  private double[] mappedMarkerSizes;
  private int nMarkerSizes;
  
  /**
   * No-Args Constructor for SortedDiscreteColorMarkerMapper.
   */
  protected SortedDiscreteColorMarkerMapper() {
  	super();
    this.mappedShapes = null;
    this.nshapes = 0;
    this.mappedJoins = null;
    this.njoins = 0;
    this.mappedJoinColors=null;
    this.nJoinColors=0;
    this.mappedMarkerSizes=null;
    this.nMarkerSizes=0;
  }

  /**
   * Marker sizes are not assigned here, so they stay null and getMappedMarkerSize returns -1.
   */
  protected SortedDiscreteColorMarkerMapper(Vector mappedColors) {
  	super(mappedColors);
    this.mappedShapes = null;
    this.nshapes = 0;
    this.mappedJoins = null;
    this.njoins = 0;
    this.mappedJoinColors=null;
    this.nJoinColors=0;
  }

  protected SortedDiscreteColorMarkerMapper(Vector mappedColors, int[] mappedShapes, 
  																					double mappedMarkerSizes[], int[] mappedJoins, 
  																					Color []mappedJoinColors) {
  	super(mappedColors);
	
		this.mappedShapes=mappedShapes;
		if (this.mappedShapes!=null)
    	nshapes=mappedShapes.length;
    else nshapes=0;
    
    this.mappedMarkerSizes=mappedMarkerSizes;
    if (this.mappedMarkerSizes!=null)
    	nMarkerSizes=mappedMarkerSizes.length;
    else nMarkerSizes=0;
    
		this.mappedJoins=mappedJoins;
		if (this.mappedJoins!=null)
    	njoins=mappedJoins.length;
    else njoins=0;
    
    this.mappedJoinColors=mappedJoinColors;
    if (this.mappedJoinColors!=null)
    	nJoinColors=mappedJoinColors.length;
    else nJoinColors=0;
	}
  
  protected SortedDiscreteColorMarkerMapper(Vector mappedColors, int[] mappedShapes, int[] mappedJoins) {
  	super(mappedColors);
	
		this.mappedShapes=mappedShapes;
		if (this.mappedShapes!=null)
    	nshapes=mappedShapes.length;
    else nshapes=0;
    this.mappedJoins=mappedJoins;
    if (this.mappedJoins!=null)
    	njoins=mappedJoins.length;
    else njoins=0;
	}
  
	
  protected SortedDiscreteColorMarkerMapper(Vector mappedColors, int[] mappedShapes, int []mappedJoins, Color []mappedJoinColors) {
  	super(mappedColors);
	
		this.mappedShapes=mappedShapes;
		if (this.mappedShapes!=null)
    	nshapes=mappedShapes.length;
    else nshapes=0;
    this.mappedJoins=mappedJoins;
    if (this.mappedJoins!=null)
    	njoins=mappedJoins.length;
    else njoins=0;
    
    this.mappedJoinColors=mappedJoinColors;
    if (this.mappedJoinColors!=null)
    	nJoinColors=mappedJoinColors.length;
    else nJoinColors=0;
	}
  
  protected SortedDiscreteColorMarkerMapper(Vector mappedColors, Color []mappedJoinColors) {
  	super(mappedColors);
	
		this.mappedShapes=null;
		this.nshapes=0;
    this.mappedJoins=null;
    this.njoins=0;
    
    this.mappedJoinColors=mappedJoinColors;
    if (this.mappedJoinColors!=null)
    	nJoinColors=mappedJoinColors.length;
    else nJoinColors=0;
	}

  /**
   * No colour Vector is passed on, but the implicit parent constructor still creates the sorted
   * string mapper that the getters use.
   */
  protected SortedDiscreteColorMarkerMapper(int[] mappedShapes, double[] mappedMarkerSizes, int []mappedJoins, Color []mappedJoinColors) {

		this.mappedShapes=mappedShapes;
		if (this.mappedShapes!=null)
    	nshapes=mappedShapes.length;
    else nshapes=0;
    
    this.mappedMarkerSizes=mappedMarkerSizes;
    if (this.mappedMarkerSizes!=null)
    	nMarkerSizes=mappedMarkerSizes.length;
    else nMarkerSizes=0;
    
    this.mappedJoins=mappedJoins;
    if (this.mappedJoins!=null)
    	njoins=mappedJoins.length;
    else njoins=0;
    
    this.mappedJoinColors=mappedJoinColors;
    if (this.mappedJoinColors!=null)
    	nJoinColors=mappedJoinColors.length;
    else nJoinColors=0;
	}

  
  protected SortedDiscreteColorMarkerMapper(int[] mappedShapes, int[] mappedJoins) {

		this.mappedShapes=mappedShapes;
		if (this.mappedShapes!=null)
    	nshapes=mappedShapes.length;
    else nshapes=0;
    this.mappedJoins=mappedJoins;
    if (this.mappedJoins!=null)
    	njoins=mappedJoins.length;
    else njoins=0;
	}

  protected SortedDiscreteColorMarkerMapper(int[] mappedShapes, int[] mappedJoins, Color []mappedJoinColors) {

		this.mappedShapes=mappedShapes;
		if (this.mappedShapes!=null)
    	nshapes=mappedShapes.length;
    else nshapes=0;
    this.mappedJoins=mappedJoins;
    if (this.mappedJoins!=null)
    	njoins=mappedJoins.length;
    else njoins=0;
    
    this.mappedJoinColors=mappedJoinColors;
    if (this.mappedJoinColors!=null)
    	nJoinColors=mappedJoinColors.length;
    else nJoinColors=0;
	}

  /**
   * Maps a String value into a join type.
   */
  protected int getMappedJoin(String dValString) {
	  // With no join array the result is 0; otherwise the index wraps, so index 5 over 3 joins
	  // gives joins[2]. A non-null empty array makes the modulo throw ArithmeticException.
	  if (mappedJoins==null) return 0;
	  int ival = (int) dMapper.getMappedValue(dValString);
	  ival %= njoins;
      
	  return mappedJoins[ival];
  }

  protected Color getMappedJoinColor(String dValString) {
	  if (mappedJoinColors==null) return null;
	  int ival = (int) dMapper.getMappedValue(dValString);
	  ival %= nJoinColors;
      
	  return mappedJoinColors[ival];
  }
  
  /**
   * Cycles through the join colours like getMappedJoinColor, but each later pass over the palette
   * changes the base colour so that repeated colours differ.
   */
  protected Color getMappedJoinColor2(String dValString) {
	  if (mappedJoinColors==null) return null;
	  double dval = dMapper.getMappedValue(dValString);
	  int ival = (int) dval; 
	  int igrp = ival % nJoinColors;
      
	  if (ival<nJoinColors) {
		  /* first set of data values --- */
		  return mappedJoinColors[igrp];
	  }

	  /* For all other data values, assign one of the predefined color based on a explicit ordering of HSL color shifts */
	  Color c = mappedJoinColors[igrp];
      float clrhls[] = DiscreteColorMapper.RGBtoHLS(c, null);
      
      // The pass number picks the change. For example, with 4 colours and index 9 the group is 1
      // and the pass is 2, so lightness is scaled by 0.8 squared, which is 0.64. Passes 5 to 9
      // scale saturation by 0.8 to the power (pass - 4). Passes 10 to 14 scale both by 0.8 to the
      // power (pass - 9). From pass 15 on, the base colour goes back through HLS unchanged.
      int iter = ival/nJoinColors;
      if (iter<5) {
      	/* Method 1: just reduce lumination */
      	clrhls[1] *= Math.pow(0.8, (double)iter);
      } else if (iter<10) {
      	clrhls[2] *= Math.pow(0.8, (double)(iter-4.0));
      } else if (iter<15) {
      	clrhls[1] *= Math.pow(0.8, (double)(iter-9.0));
      	clrhls[2] *= Math.pow(0.8, (double)(iter-9.0));
      }

      /* Create a Color based on the HLS color */
      return DiscreteColorMapper.HLStoRGB(clrhls[0], clrhls[1], clrhls[2]);
  }

	/**
	 * Returns the stored array itself, so changes the caller makes to it show up in later
	 * mappings.
	 */
	protected Color []getMappedJoinColors() {
		return this.mappedJoinColors;
	}

	protected int []getMappedJoins() {
		return this.mappedJoins;
	}
	
	protected double getMappedMarkerSize(String dValString) {
      // -1 signals that no sizes are configured.
      if (mappedMarkerSizes==null) return -1;
      int ival = (int) dMapper.getMappedValue(dValString);
      ival %= nMarkerSizes;
      
      return mappedMarkerSizes[ival];
	}

	protected double []getMappedMarkerSizes() {
		return this.mappedMarkerSizes;
	}
	
  /**
   * Maps a String value into a marker shape. 
   *
   */
  protected int getMappedShape(String dValString) {
      if (mappedShapes==null) {
        int ival = (int)dMapper.getMappedValue(dValString);
        // Without a shape array the index cycles over codes 1 to 18; for example, index 20 gives
        // 20 % 18 + 1 = 3.
        return ival % 18+1;
      }
      int ival = (int) dMapper.getMappedValue(dValString);
      ival %= nshapes;
      
      return mappedShapes[ival];
  }

	protected int []getMappedShapes() {
		return this.mappedShapes;
	}
  
  /**
   * Returns the String value associated with the marker data range index.
   *
   * @param intervalIndex marker data range index.
   * @return the String value associated with the marker data range index.
   */
  protected String getMappedValueString(int intervalIndex) {
      // The cast relies on dMapper being the SortedDiscreteMapper set up by the parent
      // constructors. The result is the string at that sorted position, or null past the end.
      return ((SortedDiscreteMapper)dMapper).getMappedValueString(intervalIndex);
  }

	/**
	 * Setters replace the array and recompute its count together; assigning the field alone would
	 * leave the modulo using a stale count.
	 */
	protected final void setMappedJoinColors(Color []mappedJoinColors) {
		this.mappedJoinColors=mappedJoinColors;
		if (this.mappedJoinColors!=null)
		    	nJoinColors=mappedJoinColors.length;
		    else nJoinColors=0;
	}

	protected final void setMappedJoins(int []mappedJoins) {
		this.mappedJoins=mappedJoins;
		if (this.mappedJoins!=null)
	    	njoins=mappedJoins.length;
	    else njoins=0;
	}

	private final void setMappedMarkerSizes(double []mappedMarkerSizes) {
		this.mappedMarkerSizes=mappedMarkerSizes;
		if (this.mappedMarkerSizes!=null)
		    	nMarkerSizes=mappedMarkerSizes.length;
		    else nMarkerSizes=0;
	}
	
	protected final void setMappedShapes(int []mappedShapes) {
    
		this.mappedShapes=mappedShapes;
		if (this.mappedShapes!=null)
	    	nshapes=mappedShapes.length;
    else nshapes=0;
	}
  
}
