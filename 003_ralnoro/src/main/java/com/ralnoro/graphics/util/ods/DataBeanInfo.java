package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

// bean stuff for Java bean propertysheet display, etc...
public class DataBeanInfo extends SimpleBeanInfo{

    // provides beans info to addin object
    public DataBeanInfo(){
        // construct a data info object
        super();
    }

}
