/*
 * Empty SimpleBeanInfo subclass, so introspection of Marker uses default reflection.
 */
package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

public class MarkerBeanInfo extends SimpleBeanInfo
{
}
