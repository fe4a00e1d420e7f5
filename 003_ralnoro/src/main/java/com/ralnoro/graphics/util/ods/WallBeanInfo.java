/*
 * Adds nothing to SimpleBeanInfo, so introspection of Wall falls back to reflection.
 */
package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

public class WallBeanInfo extends SimpleBeanInfo {

} // class WallBeanInfo
