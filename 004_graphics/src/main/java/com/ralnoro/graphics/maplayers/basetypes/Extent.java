package com.ralnoro.graphics.maplayers.basetypes;

import com.ralnoro.graphics.maplayers.proj4as.Proj4as;
import com.ralnoro.graphics.maplayers.proj4as.ProjPoint;
import com.ralnoro.graphics.maplayers.proj4as.ProjProjection;

import java.awt.Point;
import java.awt.geom.Rectangle2D;

/**
 * Axis-aligned box as left/bottom/right/top; nothing here enforces left <= right or bottom <= top,
 * and all four fields are public and mutable.
 */
public class Extent {
    
    public double left = 0;
    public double bottom = 0;
    public double right = 0;
    public double top = 0;
    
    /** Creates a new instance of Extent */
    
    /* Builds the extent object based on the bounding lat/lon or projected
     * map units
     * @param left The map value in the x (or longitude) direction of the left
     *     side map boundary
     * @param bottom The map value in the y (or latitude) direction of the
     *     bottom (south) side of the map boundary
     * @param right The map value in the x (or longitude) direction of the
     *     right side map boundary
     * @param top The map value in the y (or latitude) direction of the top
     *     (north) side of the map boundary
     */
    public Extent(double left, double bottom, double right, double top) {
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
    }
    
    public Extent(Extent extent) {
        this(extent.left, extent.bottom, extent.right, extent.top);
    }
    
    /* Builds an empty extent (left/bottom at the largest double value,
     * right/top at the lowest) that any extend call will shrink to fit;
     * to build an extent use <code>Extent(double, double, double, double)</code>
     */
    public Extent () {
        // Any real coordinate is below MAX_VALUE and above -MAX_VALUE, so the first
        // extendFromExtent or extendFromLonLat takes that value outright. Until then getWidth and
        // getHeight overflow to Infinity.
        this(Double.MAX_VALUE, Double.MAX_VALUE,
             -Double.MAX_VALUE, -Double.MAX_VALUE);
    }
    
    /**
     * This overloads rather than overrides Object.equals, so collections and equals(Object) calls
     * still compare by identity. Null gives false.
     */
    public boolean equals(Extent extent) {
        boolean equals = false;
        if (extent != null) {
            equals = ((left == extent.left) &&
                      (right == extent.right) &&
                      (top == extent.top) &&
                      (bottom == extent.bottom));
        }
        return equals;
    }
    
    public String toString() {
        return "left-bottom=(" + left + "," + bottom + ")" +
               " right-top=(" + right + "," + top + ")";
    }

    
    /* Returns the bounding box defined by the extent object, formatted
     * for <code>Map</code> or <code>WMS</code> calls
     * @param precision The precision of the string representation,
     *      decimal places (-1 means 9)
     * @return the bounding box for the extent
     */
    public String extentToString(int precision) {
        if (precision == -1) {
            precision = 9;
        }
        // Rounds half up to the given decimals, e.g. precision 2 turns 12.3456 into 1235 / 100 =
        // 12.35.
        double mult = Math.pow(10, precision);
        String bbox =
            Math.round(left * mult) / mult + "," +
            Math.round(bottom * mult) / mult + "," +
            Math.round(right * mult) / mult + "," +
            Math.round(top * mult) / mult;
        return bbox;
    }

    /* @return The width of the extent object in the extent object's map units */
    public double getWidth() {
        // abs keeps the width positive even when left and right are swapped.
        return Math.abs(right - left);
    }
    
    /* @return The height of the extent object.*/
    public double getHeight() {
        return Math.abs(top - bottom);
    }
    
    /* @return The extent object size as a <code>Rectangle2D.Double</code> */
    public Rectangle2D.Double getSize() {
        return new Rectangle2D.Double(0, 0, getWidth(), getHeight());
    }
    
    /* @return The center of current object represented as a screen pixel.*/
    public Point getCenterPixel() {
        // The int casts truncate toward zero, so a center of 1.5 becomes 1 and -1.5 becomes -1.
        return new Point((int)((left + right) / 2), (int)((bottom + top) / 2));
    }
    
    /* @return The center of the extent object as a <code>LonLat</code>*/
    public LonLat getCenterLonLat() {
        return new LonLat(
            (left + right) / 2, (bottom + top) / 2);
    }
    
    /* Adds units to an extent object's left, bottom, right and top values
     * @param x The number of units to add to the left and right value
     * @param y The number of units to add to the top and bottom value
     * @return A new <code>Extent</code> with the appropriate values.
     */
    public Extent add(double x, double y) {
        // Shifts the whole box without changing its size, and leaves this extent untouched.
        return new Extent(left + x, bottom + y,
                          right + x, top + y);
    }
    
    /* Extends an extent up to include the location of the lonlat
     * @param lonlat The <code>LonLat</code> location to extend to
     */
    public void extendFromLonLat(LonLat lonlat) {
        this.extendFromExtent(
            new Extent(lonlat.getLon(), lonlat.getLat(),
                       lonlat.getLon(), lonlat.getLat()));
    }
    
    /** Extends an extent up to include a second extent object
     * @param extent The extent object to merge into the current one.
     */
    public void extendFromExtent(Extent extent) {
        // Grows each side only outward, so passing an empty extent leaves this one unchanged.
        left = (extent.left < left) ? extent.left : left;
        bottom = (extent.bottom < bottom) ? extent.bottom : bottom;
        right = (extent.right > right) ? extent.right : right;
        top = (extent.top > top) ? extent.top : top;
    }
    
    /* Checks whether the <code>LonLat</code> point is within the Extent
     * @param ll The point to check
     * @param inclusive Whether or not to include points on the border
     *     (if true, will return true for points on the border)
     * @return Whether or not the point is inside the extent
     */
    public boolean containsLonLat(LonLat ll, boolean inclusive) {
        return this.contains(ll.getLon(), ll.getLat(), inclusive);
    }
    
    /* Checks whether the <code>Point</code> px is within the Extent object
     * @param px The pixel to check
     * @param inclusive Whether or not to include pixels on the border
     *     (if true, will return true for pixels on the border)
     * @return Whether or not the pixel is inside the extent
     */
    public boolean containsPixel(Point px, boolean inclusive) {
        return this.contains(px.getX(), px.getY(), inclusive);
    }
    private boolean contains(double x, double y,
                             boolean inclusive) {
        boolean contains = false;
        if (inclusive) {
            contains = ((x >= left) && (x <= right) &&
                        (y >= bottom) && (y <= top));
        } else {
            // With exclusive bounds a zero-width or zero-height extent contains no point.
            contains = ((x > left) && (x < right) &&
                        (y > bottom) && (y < top));
        }
        return contains;
    }
    
    /* Check whether the extent object intersects the supplied extent object.
     * Two extents intersect if they overlap by any amount.
     * @param extent The extent to check intersection on
     * @param closedInterval Whether or not to include the edges
     * @return Whether or not the extents intersect
     */
    public boolean intersectsExtent(Extent extent, boolean closedInterval) {
        // Strict comparisons mean edges that only touch are caught only by the containsExtent
        // checks below, which honour closedInterval.
        boolean inBottom =
            ((extent.bottom == bottom && extent.top == top) ||
             (extent.bottom > bottom && extent.bottom < top) ||
             (bottom > extent.bottom && bottom < extent.top));
        boolean inTop =
            ((extent.bottom == bottom && extent.top == top) ||
             (extent.top > bottom && extent.top < top) ||
             (top > extent.bottom && top < extent.top));
        boolean inRight =
            ((extent.right == right && extent.left == left) ||
             (extent.right > left && extent.right < right) ||
             (right > extent.left && right < extent.right));
        boolean inLeft =
            ((extent.right == right && extent.left == left) ||
             (extent.left > left && extent.left < right) ||
             (left > extent.left && left < extent.right));
        // Either box containing a corner of the other, or an edge range of one overlapping the
        // other's, counts as intersecting.
        return (this.containsExtent(extent, true, closedInterval) ||
                extent.containsExtent(this, true, closedInterval) ||
                ((inTop || inBottom) && (inLeft || inRight)));
    }
    
    /* Checks if the target extent object is contained within the current one
     * @param extent The Extent object to check
     * @param partial Whether or not to provide a partial containment
     *    check - returns if there is an overlay (true), or a total
     *    containment (false)
     * @return Target container fully or partially within current container
     */
    public boolean containsExtent(Extent extent) {
        // Full containment with edges included.
        return containsExtent(extent, false, true);
    }
    
    public boolean containsExtent(Extent extent, boolean partial) {
        return containsExtent(extent, partial, true);
    }
    
    public boolean containsExtent(Extent extent, boolean partial,
                                  boolean inclusive) {
        boolean inLeft, inTop, inRight, inBottom;
        if (inclusive) {
            inLeft = (extent.left >= left && extent.left <= right);
            inTop = (extent.top >= bottom && extent.top <= top);
            inRight = (extent.right >= left && extent.right <= right);
            inBottom = (extent.bottom >= bottom && extent.bottom <= top);
        } else {
            inLeft = (extent.left > left && extent.left < right);
            inTop = (extent.top > bottom && extent.top < top);
            inRight = (extent.right > left && extent.right < right);
            inBottom = (extent.bottom > bottom && extent.bottom < top);
        }
        // Partial is true when some target corner lies inside this extent. A target that crosses
        // it with no corner inside gives false.
        return (partial) ? ((inTop || inBottom) && (inLeft || inRight))
        : inTop && inLeft && inBottom && inRight;
    }

    /**
     * Transform geographical coordinates from a source projection to a destination projection.
     * 
     * @param source the source projection
     * @param dest the destination projection
     */
    public void transform(ProjProjection source, ProjProjection dest)
    {
        // Only the two corners are projected; the result is the box they span in dest, and no
        // other point of the edges is sampled.
        ProjPoint pLB = new ProjPoint(left, bottom, 0.0d);
        ProjPoint pRT = new ProjPoint(right, top, 0.0d);
        Proj4as.transform(source, dest, pLB);
        Proj4as.transform(source, dest, pRT);
        // Fields are written only after both transforms, so if either call throws, this extent
        // keeps its old values.
        left = pLB.x;
        bottom = pLB.y;
        right = pRT.x;
        top = pRT.y;
    }

    /** @return the left */
    public double getLeft() {
        return left;
    }
    public void setLeft(double left) {
        this.left = left;
    }
    public double getBottom() {
        return bottom;
    }
    public void setBottom(double bottom) {
        this.bottom = bottom;
    }
    public double getRight() {
        return right;
    }
    public void setRight(double right) {
        this.right = right;
    }
    public double getTop() {
        return top;
    }
    public void setTop(double top) {
        this.top = top;
    }
    
}
