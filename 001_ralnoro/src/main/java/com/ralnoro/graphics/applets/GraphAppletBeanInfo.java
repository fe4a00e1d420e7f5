package com.ralnoro.graphics.applets;

import java.beans.SimpleBeanInfo;

/**
 * Bean Info for the GraphApplet object
 */
public class GraphAppletBeanInfo extends SimpleBeanInfo
{
}
