/*
 * Supplies bean metadata without overrides, so introspection falls back to reflection.
 */
package com.ralnoro.graphics.util.ods.graph;

import java.beans.SimpleBeanInfo;

public class AnnotationListAdapterBeanInfo extends SimpleBeanInfo {
}
