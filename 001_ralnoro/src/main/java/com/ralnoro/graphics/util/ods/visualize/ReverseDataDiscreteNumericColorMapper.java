/*
 * Discrete numeric color mapper whose value mapper is a ReverseDataDiscreteNumericMapper with
 * start 0 and step 1; the second constructor also sets the mapped colors.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

//----------------------------------------------------------------------------
// ReverseDataDiscreteNumericColorMapper
// Discrete numeric color mapper that maps data values in reverse order
//----------------------------------------------------------------------------
class ReverseDataDiscreteNumericColorMapper
extends DiscreteNumericColorMapper

{
    
    protected ReverseDataDiscreteNumericColorMapper()
    {
        // Replaces the inherited dMapper with the reverse-order numeric mapper, starting at 0 and
        // stepping by 1.
        this.dMapper = new ReverseDataDiscreteNumericMapper(0.0, 1.0);
    }
    
    protected ReverseDataDiscreteNumericColorMapper(Vector amappedColors)
    {
        this.dMapper = new ReverseDataDiscreteNumericMapper(0.0, 1.0);
        setMappedColors(amappedColors);
    }
}
