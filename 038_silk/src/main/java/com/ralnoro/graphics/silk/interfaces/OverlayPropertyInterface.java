package com.ralnoro.graphics.silk.interfaces;

/**<p>A public interface for managing the overlay chart properties</p>
*/
public interface OverlayPropertyInterface
{
    /**
     * Fixed literals 15000 to 15004, outside the 800-based chart ranges.
     */
    static final int OVERLAY_CHART_LIST = 15000;
    static final int OVERLAY_LAYER_INTERFACE = 15001;
    static final int OVERLAY_DELETE_CHART = 15002;
    static final int OVERLAY_X_AXIS_MAPPINGS = 15003;
    static final int OVERLAY_Y_AXIS_MAPPINGS = 15004;
};
