/*
 * A plain holder of the largest x and y of a graph's coordinate space, set once by the constructor
 * and read through the getters; the fields are visible to the package as well.
 */
package com.ralnoro.graphics.applets.metaview;

/**
 * The extent of the metacode coordinate space (metacode 65). The sizes are the largest x and y
 * a graph uses; GraphView scales them to fit the view. It is neither a GPrimitive nor a
 * GAttribute, so it draws nothing itself.
 */
class GCoordinateSystem {

    int xSize, ySize;

    public GCoordinateSystem(int xSize, int ySize) {
        this.xSize = xSize;
        this.ySize = ySize;
    }

    public int getXSize() {
        return xSize;
    }

    public int getYSize() {
        return ySize;
    }
}
