package com.ralnoro.graphics.applets.graph;

import java.beans.SimpleBeanInfo;

/**
 *  Bean Info class for ScatterChart.
 */
public class ScatterChartBeanInfo extends SimpleBeanInfo
{
}
