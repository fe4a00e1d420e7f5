/*
 * Empty BeanInfo; inherited null descriptors leave bean introspection to reflection.
 */
package com.ralnoro.graphics.applets.graph;

import java.beans.SimpleBeanInfo;

public class PieChartBeanInfo extends SimpleBeanInfo
{
}
