package com.ralnoro.graphics.applets.statgraph.sgchart.event;

/**
 * A change of the visible data range of linked axes. The arrays are indexed by axis slot; a NaN
 * min or max means that slot did not change. The mode is 1 for a plain change, 2 for a pan and 3
 * for a zoom.
 */
public class ViewportEvent {

    public static final int MODE_CHANGE = 1;
    public static final int MODE_PAN = 2;
    public static final int MODE_ZOOM = 3;

    /** The object that sent the event; receivers ignore their own events. */
    public final Object source;
    public final int mode;
    public final double[] min;
    public final double[] max;
    public final double[] startOffset;
    public final double[] strideOffset;

    public ViewportEvent(Object source, double[] min, double[] max, double[] startOffset, double[] strideOffset) {
        this(source, MODE_CHANGE, min, max, startOffset, strideOffset);
    }

    public ViewportEvent(Object source, int mode, double[] min, double[] max, double[] startOffset,
                         double[] strideOffset) {
        this.source = source;
        this.mode = mode;
        this.min = min;
        this.max = max;
        this.startOffset = startOffset;
        this.strideOffset = strideOffset;
    }
}
