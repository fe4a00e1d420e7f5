/*
 * Adds nothing to SimpleBeanInfo, so introspection of Text falls back to reflection.
 */
package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

public class TextBeanInfo extends SimpleBeanInfo {

} // class TextBeanInfo
