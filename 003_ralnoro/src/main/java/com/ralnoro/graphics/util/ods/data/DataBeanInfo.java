/*
 * Bean metadata for Data, found by the Introspector through the name suffix; SimpleBeanInfo's null
 * descriptors leave introspection to reflection.
 */
package com.ralnoro.graphics.util.ods.data;

import java.beans.SimpleBeanInfo;

public class DataBeanInfo extends SimpleBeanInfo 
{
    /**
     * Nothing to set up, since no method of SimpleBeanInfo is overridden.
     */
    public DataBeanInfo() 
    {
    }

}
