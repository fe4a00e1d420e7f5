/*
 * A bean that hands out its own BeanInfo through getBeanInfo.
 */
package com.ralnoro.util;

import java.beans.BeanInfo;

/**
 * A bean whose properties change at run time, so it gives its BeanInfo itself.
 */
public interface DynamicBeanInfoInterface
{
    public BeanInfo getBeanInfo();
}
