package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

// bean stuff for Java bean propertysheet display, etc...
public class FillBeanInfo extends SimpleBeanInfo{

    // provides beans info to addin object
    public FillBeanInfo(){
        // construct a fill info object
        super();
    }

}
