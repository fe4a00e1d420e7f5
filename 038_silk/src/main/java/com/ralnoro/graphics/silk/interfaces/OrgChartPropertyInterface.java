/*
 * Declares four property ids, 801 to 804, as offsets from PROPERTY_START 800; NUM_PROPERTIES gives
 * their count.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface OrgChartPropertyInterface {
    static final int PROPERTY_START = 800;
    static final int ZOOM_FIT = PROPERTY_START + 1;
    static final int ZOOM_LEVEL = PROPERTY_START + 2;
    static final int ZOOM_DYNAMIC_LABEL = PROPERTY_START + 3;
    static final int ZOOM_SCALE_VALUE = PROPERTY_START + 4;



    static final int NUM_PROPERTIES = 4;
}
