package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

// bean stuff for Java bean propertysheet display, etc...
public class FontBeanInfo extends SimpleBeanInfo{

    // provides beans info to addin object
    public FontBeanInfo(){
        // construct a font info object
        super();
    }

}
