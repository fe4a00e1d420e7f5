/*
 * Extends LegendInterface with a legend-value switch and redeclares the across and down getters
 * and setters with @Override, keeping the parent's signatures.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface ColorLegendInterface
extends LegendInterface {
    public boolean isLegendValueOn();

    public void setLegendValueOn(boolean on);

    @Override
    public int getAcross();

    @Override
    public void setAcross(int across);

    @Override
    public int getDown();

    @Override
    public void setDown(int down);
}
