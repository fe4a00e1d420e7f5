/*
 * Declares paired getters and setters for two margins, plus the preferred values a layout can read
 * before choosing what to set. The interface fixes no call order and no null policy.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import java.awt.Insets;

/**
 * A plot whose margins can be lined up with those of the plots beside it (MarginMerger,
 * RegionLayout): the inner margin lies between the bounds and the data area, the outer margin
 * around the bounds. The preferred margins are what the plot needs; the set ones are what it uses.
 */
public interface MarginInterface {

    public Insets getPreferredInnerMargin();

    public Insets getPreferredOuterMargin();

    public void setInnerMargin(Insets margin);

    public void setOuterMargin(Insets margin);

    public Insets getInnerMargin();

    public Insets getOuterMargin();
}
