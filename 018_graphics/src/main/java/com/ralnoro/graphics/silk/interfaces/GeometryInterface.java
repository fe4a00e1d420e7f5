/*
 * Declares a transform object, a three-dimensional bounding box and a Rectangle screen area.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Rectangle;

public interface GeometryInterface {
    public Object getTransformObject();

    public boolean setTransformObject(Object transform);

    public double[] getBoundingBox();

    /**
     * The box is set from six separate doubles, minimum x, y, z and then maximum x, y, z, but it
     * is returned as a single double array.
     */
    public boolean setBoundingBox(double xMin, double yMin, double zMin, double xMax, double yMax, double zMax);

    public Rectangle getScreenArea();

    public boolean setScreenArea(int x, int y, int width, int height);
}
