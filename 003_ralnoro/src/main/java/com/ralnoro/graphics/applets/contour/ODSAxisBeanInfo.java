/*
 * Overrides nothing, so the Introspector derives properties, events and methods by reflection
 * instead.
 */
package com.ralnoro.graphics.applets.contour;

import java.beans.SimpleBeanInfo;

public class ODSAxisBeanInfo extends SimpleBeanInfo
{
}
