/*
 * Empty BeanInfo for ODSData; every introspection answer comes from SimpleBeanInfo.
 */
package com.ralnoro.graphics.util.ods.data;

import java.beans.SimpleBeanInfo;

public class ODSDataBeanInfo extends SimpleBeanInfo
{
}
