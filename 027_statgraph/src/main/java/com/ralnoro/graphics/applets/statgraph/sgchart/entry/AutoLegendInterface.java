/*
 * Declares a getter for a default legend title and a degenerate-contributor flag.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

public interface AutoLegendInterface {
    public String getDefaultLegendTitle();
    public boolean isDegeneratedLegendContributor();
}
