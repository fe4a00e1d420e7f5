/*
 * An empty SimpleBeanInfo, so bean introspection of Line falls back to reflection.
 */
package com.ralnoro.graphics.util.ods.graph;

import java.beans.SimpleBeanInfo;

public class LineBeanInfo extends SimpleBeanInfo{
}
