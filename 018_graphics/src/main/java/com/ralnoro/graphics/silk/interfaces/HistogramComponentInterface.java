/*
 * Extends GraphInterface with the HistogramInterface chart, a wall object, a zoom factor setter
 * and a print call.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface HistogramComponentInterface
extends GraphInterface {
    public HistogramInterface getChart();

    public Object getWall();

    public void setZoomFactor(double zoomFactor);

    public void printComponent();
}
