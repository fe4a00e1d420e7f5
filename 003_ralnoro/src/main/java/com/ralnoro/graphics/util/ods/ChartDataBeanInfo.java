/*
 * Overrides nothing from SimpleBeanInfo, so bean introspection falls back to plain reflection.
 */
package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

public class ChartDataBeanInfo extends SimpleBeanInfo
{
}
