/*
 * Adds no overrides, so Introspector derives every property and event by reflection.
 */
package com.ralnoro.graphics.applets.contour;

import java.beans.SimpleBeanInfo;

public class ODSWallBeanInfo extends SimpleBeanInfo
{
}
