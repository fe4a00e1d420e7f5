package com.ralnoro.graphics.silk.util;

/**
 *
 * BarDefaults defines default values for the Bar chart component. These defaults are read from a resource file.
 *
 **/

public class BarDefaults extends SILKDefaults{

    public int maximumCombinations;

    /**
     ** Constructor that takes a simple class name.
     ** @param resName simple class name
     **/
    public BarDefaults(String resName) {
        super(resName);
        // Read from the Bar.MaximumCombinations resource, with 100000 passed as the fallback.
        maximumCombinations = getResourceInteger("Bar.MaximumCombinations", 100000);
    }
    /**
     ** Constructor for BarDefaults.
     **/
    public BarDefaults() {
        // Passes a null resource name to SILKDefaults.
        this(null);
    }
}
