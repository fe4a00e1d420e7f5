/*
 * Carries a selection change to listeners as two parallel arrays, one overlay ID per list of row
 * numbers, with lookups matching IDs by equals.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.event;

/**
 * A change of the selected observations: for each overlay (by its ID) the selected row numbers.
 */
public class SelectionEvent {

    /**
     * overlays[i] pairs with observations[i]; both arrays are kept as passed in, not copied.
     */
    private final Object[] overlays;
    private final int[][] observations;

    /** Selections of several overlays: observations[i] belongs to overlays[i]. */
    public SelectionEvent(Object[] overlays, int[][] observations) {
        this.overlays = overlays;
        this.observations = observations;
    }

    /** The selection of one overlay. */
    public SelectionEvent(Object overlay, int[] observations) {
        this(new Object[] {overlay}, new int[][] {observations});
    }

    /** The IDs of the overlays whose selection changed. */
    public Object[] getSelectedOverlays() {
        return overlays;
    }

    /** The selected rows of an overlay (matched with equals); null if it is not in the event. */
    public int[] getSelectedObservations(Object overlay) {
        if (overlays == null) return null;
        for (int i = 0; i < overlays.length; i++) {
            // A null ID matches only a null query, and the first equal ID wins.
            if (overlays[i] == null ? overlay == null : overlays[i].equals(overlay)) {
                return observations[i];
            }
        }
        return null;
    }
}
