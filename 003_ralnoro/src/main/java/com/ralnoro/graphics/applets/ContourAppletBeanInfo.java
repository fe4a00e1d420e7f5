/*
 * Adds no bean descriptors: the inherited SimpleBeanInfo methods return null, leaving
 * introspection to reflection.
 */
package com.ralnoro.graphics.applets;

import java.beans.SimpleBeanInfo;

public class ContourAppletBeanInfo extends SimpleBeanInfo
{
}
