/*
 * Inherits every SimpleBeanInfo default, so the Introspector derives the bean's properties by
 * reflection.
 */
package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

public class AxisBeanInfo extends SimpleBeanInfo
{
}
