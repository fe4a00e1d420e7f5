package com.ralnoro.graphics.silk.pie;

import java.awt.geom.Point2D;

/**
 * Arc info item
 */
class ArcInfoItem {

    /**
     * Angle value
     */
    public double angle;

    /**
     * Slice index value
     */
    public int sliceIndex;

    /**
     * Arc mid point reference
     */
    public Point2D arcMidPoint;

    /**
     * Arc start point reference
     */
    public Point2D arcStartPoint;

    /**
     * Arc end point reference
     */
    public Point2D arcEndPoint;

    /**
     * Constructor
     *
     * @param angle         value
     * @param sliceIndex    value
     * @param arcMidPoint   point
     * @param arcStartPoint point
     * @param arcEndPoint   point
     */
    public ArcInfoItem(double angle, int sliceIndex, Point2D arcMidPoint, Point2D arcStartPoint, Point2D arcEndPoint) {
        this.angle = angle;
        this.sliceIndex = sliceIndex;
        // The three points are stored by reference without a copy or null check, so later changes
        // to a caller's Point2D objects show up in this item.
        this.arcMidPoint = arcMidPoint;
        this.arcStartPoint = arcStartPoint;
        this.arcEndPoint = arcEndPoint;
    }
}
