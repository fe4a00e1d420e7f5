/*
 * Adds nothing to SimpleBeanInfo, so bean introspection falls back to reflection.
 */
package com.ralnoro.graphics.util.ods.graph;

import java.beans.SimpleBeanInfo;

public class DataAppearancePoolBeanInfo extends SimpleBeanInfo
{
}
