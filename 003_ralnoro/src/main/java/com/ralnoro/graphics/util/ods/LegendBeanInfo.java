/*
 * Empty SimpleBeanInfo subclass, so introspection of Legend uses default reflection.
 */
package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

public class LegendBeanInfo extends SimpleBeanInfo
{
}
