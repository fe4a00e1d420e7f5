/*
 * Bean info with no overrides, so SimpleBeanInfo defaults apply throughout.
 */
package com.ralnoro.graphics.map;

import java.beans.SimpleBeanInfo;

public class MapChartBeanInfo extends SimpleBeanInfo {

}
