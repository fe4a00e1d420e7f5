package com.ralnoro.graphics.util.ods;

import java.beans.SimpleBeanInfo;

// bean stuff for Java bean propertysheet display, etc...
public class DataVariableBeanInfo extends SimpleBeanInfo{

    // provides beans info to addin object
    public DataVariableBeanInfo(){
        // construct a data variable info object
        super();
    }

}
