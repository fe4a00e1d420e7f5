package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

// bean stuff for Java bean propertysheet display, etc...
public class DataAppearancePoolBeanInfo extends SimpleBeanInfo{

    // provides beans info to addin object
    public DataAppearancePoolBeanInfo(){
        // construct a data appearance info object
        super();
    }

}
