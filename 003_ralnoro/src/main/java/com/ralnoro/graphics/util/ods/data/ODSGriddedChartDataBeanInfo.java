/*
 * Empty BeanInfo for ODSGriddedChartData; all introspection comes from SimpleBeanInfo.
 */
package com.ralnoro.graphics.util.ods.data;

import java.beans.SimpleBeanInfo;

public class ODSGriddedChartDataBeanInfo extends SimpleBeanInfo
{
}
