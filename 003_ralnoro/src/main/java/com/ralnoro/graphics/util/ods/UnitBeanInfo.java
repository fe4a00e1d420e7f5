/*
 * Adds nothing to SimpleBeanInfo, so introspection of Unit falls back to reflection.
 */
package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

public class UnitBeanInfo extends SimpleBeanInfo {

} // class UnitBeanInfo
