/*
 * Declares one property id, DISPOSE_CHARTS, with the value 19401.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface RegularGridPropertyInterface {

    static final int DISPOSE_CHARTS = 19401;
}
