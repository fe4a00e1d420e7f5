/*
 * Holds an axis-aligned box in double coordinates that grows point by point with union. A box
 * starts with fixed corners from a constructor, or is reset with makeEmpty so that the next union
 * places both corners at one point. Corners go in and out as Point4 values: w is ignored on input
 * and set to 1 on output. The corner fields are public, so callers may also read and write them
 * directly.
 */
package com.ralnoro.graphics.util.gl;

/**

    Bbox is a bounding box class.
 */
public class Bbox {

    //=********************************
    //=*  Attributes
    //=********************************

    private boolean empty;			// true if it doesn't contain anything yet.
    /**
     * The constructors never set empty, so it starts false. union then extends the existing
     * corners unless makeEmpty was called first.
     */
    public double xmin,ymin,zmin;	// the min corner
    public double xmax,ymax,zmax;	// the max corner

    //=**********************************
    //=*  Constructors
    //=**********************************

    /**
	 *	creates a new Bbox spanning -0.5 to 0.5 on each axis
     */
    public Bbox() {
	// The float constructor widens these values, so the default box spans exactly -0.5 to 0.5 on
	// every axis.
	this(-0.5f,-0.5f,-0.5f,0.5f,0.5f,0.5f);
    }

    /**
     * The float arguments are widened to the double fields.
     */
    public Bbox(float xmin,float ymin,float zmin,float xmax,float ymax, float zmax) {
	this.xmin = xmin;
	this.ymin = ymin;
	this.zmin = zmin;
	this.xmax = xmax;
	this.ymax = ymax;
	this.zmax = zmax;
    }
	
    /**
	 *	creates a new Bbox which is a copy of parameter Bbox.
     */
    public Bbox(Bbox boundingbox) {
	// Copies only the corners. The empty flag of the new box stays false whatever the source's
	// flag was.
	setBoxMinCorner(boundingbox.getBoxMinCorner());
	// Each get allocates a new Point4 that is only read for its x, y and z.
	setBoxMaxCorner(boundingbox.getBoxMaxCorner());
    }
	
    //=***********************************
    //=*  Public Methods
    //=***********************************

    /**
	 *	Returns the Maximum point of the box
    */
    public Point4 getBoxMaxCorner() {
		// Returned as a homogeneous point with w = 1.0. A new Point4 is created on each call.
		return new Point4(xmax,ymax,zmax,1.0);
    }
	
    /**
	 *	Copy the Maximum point of the box in the point4 parameter
    */
    public void getBoxMaxCorner(Point4 point) {
		// Fills the caller's Point4 instead of allocating a new one, with w set to 1.
		point.set(xmax, ymax, zmax, 1.0);
    }
	
    /**
	 *	Returns the Minimum point of the box
    */
    public Point4 getBoxMinCorner() {
	return new Point4(xmin,ymin,zmin,1.0);
    }
	
    /**
	 *	Copy the Minimum point of the box in the point4 parameter
    */
    public void getBoxMinCorner(Point4 point) {
		point.set(xmin, ymin, zmin, 1.0);
    }
	
    /**
    *	Sets the Bbox empty.
    */
    public void makeEmpty() {
		empty=true;
		// These zeros are placeholders. The first union after this replaces both corners outright.
		xmin=ymin=zmin=xmax=ymax=zmax=0.0;
    }
	
    /**
	 * Set the maximum of the box with point
     */
    public void setBoxMaxCorner(Point4 point) {
		// Only x, y and z are read. The point's w plays no part.
		xmax=point.x;
		ymax=point.y;
		zmax=point.z;
    }

    /**
	 * Set the minimum of the box with point
     */
    public void setBoxMinCorner(Point4 point) {
		xmin=point.x;
		ymin=point.y;
		zmin=point.z;
    }
	
    /**
     * Extent of the box along x, y and z (max minus min).
     */
    public double getSizeX() {
		// Example: xmin -0.5 and xmax 0.5 give 1.0. After makeEmpty every size is 0 until union
		// adds points.
		return xmax-xmin;
    }

    public double getSizeY() {
		return ymax-ymin;
    }

    public double getSizeZ() {
		return zmax-zmin;
    }

    public String toString() {
		return new StringBuffer("[BBox: ").append(xmin).append(ymin).append(zmin).append(xmax).append(ymax).append(zmax).append(" ]").toString();
    }

    /**
	 *	Extends the box so that it contains point
     */
    public void union(Point4 point) {
		// The first point after makeEmpty becomes both corners. Later points only push the corners
		// outward.
		if (empty) {
			// Clearing the flag here makes every later point take the extending branch until
			// makeEmpty is called again.
			empty=false;
			xmin=xmax=point.x;
			ymin=ymax=point.y;
			zmin=zmax=point.z;
		} else {
			// Each axis is tested on its own, so one point can lower some minimums and raise other
			// maximums in the same call.
			if (point.x<xmin)
				xmin=point.x;
			if (point.y<ymin)
				ymin=point.y;
			if (point.z<zmin)
				zmin=point.z;
			if (point.x>xmax)
				xmax=point.x;
			if (point.y>ymax)
				ymax=point.y;
			if (point.z>zmax)
				zmax=point.z;
		}
    }
}
