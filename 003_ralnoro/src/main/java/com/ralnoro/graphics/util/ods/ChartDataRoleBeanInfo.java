/*
 * Bean info for ChartDataRole, using SimpleBeanInfo's defaults without changes.
 */
package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

public class ChartDataRoleBeanInfo extends SimpleBeanInfo {
}
