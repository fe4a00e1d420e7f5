package com.ralnoro.graphics.applets.graph;

import java.beans.SimpleBeanInfo;

/**
 *  Bean Info class for Chart.
 */
public class ChartBeanInfo extends SimpleBeanInfo {

}
