/*
 * A Marker that also keeps the original x and y objects, which may be non-numeric categories.
 * adjustShape replaces the numeric coordinates with each value's order index from a
 * UniqueValueMapper, while getX and getY return the stored objects rather than Doubles.
 */
package com.ralnoro.graphics.silk.util;

import java.awt.Image;

/**
 * Use Marker2 instead of Marker if the x or y values are categorical or other based on an iOrder value.
 */

public class Marker2 extends Marker {
	protected Object xloc;
	protected Object yloc;
	
		public Marker2() {
        init(-1, null, null, null, null, -1, Double.NaN, Double.NaN, 1.0, null,Double.NaN, Double.NaN);

		}
		
		public Marker2(int indexIn, java.awt.Image img, Object x, Object y, Object z, int iobs, double dataSize, double dataOpacity, double opacity, String label,
		                                                double errLow, double errHigh) {
			// The implicit Marker() call has already run init with defaults, dispatched to this
			// override; this call sets the given values.
			init( indexIn,  img,  x,  y,  z,  iobs,  dataSize,  dataOpacity,  opacity,  label,	 errLow,  errHigh);
	}

	public void init(int indexIn, java.awt.Image img, Object x, Object y, Object z, int iobs, double dataSize, double dataOpacity, double opacity, String label,
	                                                     double errLow, double errHigh) {
		super.init( indexIn,  img,  x,  y,  z,  iobs,  dataSize,  dataOpacity,  opacity,  label,	 errLow,  errHigh);
		this.xloc=x;
		this.yloc=y;
	}
	
	public void adjustShape(UniqueValueMapper xMapper, UniqueValueMapper yMapper){
		if(xMapper !=null && this.xloc!=null){
			x=xMapper.getOrderIndex(this.xloc);
		}
		if(yMapper !=null && this.yloc!=null){
			y=yMapper.getOrderIndex(this.yloc);
		}
		
	}
	

	public Object getX() {
		return this.xloc;
}

  public void setX(Object newX) {
	  // A non-Number leaves the numeric x unchanged while xloc takes the object, so the float x
	  // keeps its old value until adjustShape maps it.
	  super.setX(newX);
	  this.xloc=newX;
}

	/***
	 * Returns the y value of this marker
	 **/
  public Object getY() {
	return this.yloc;
}

protected void setY(Object newY) {
	super.setY(newY);
	this.yloc=newY;
}
		
	}
