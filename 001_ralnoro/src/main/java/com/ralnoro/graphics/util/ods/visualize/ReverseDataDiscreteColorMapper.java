/*
 * Discrete color mapper whose value mapper is a ReverseDataDiscreteMapper with start 0 and step 1,
 * so data values map in reverse order of arrival; the second constructor also sets the colors.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Vector;

//----------------------------------------------------------------------------
// ReverseDataDiscreteColorMapper
// Discrete color mapper that maps data values in reverse order of arrival
//----------------------------------------------------------------------------
class ReverseDataDiscreteColorMapper
extends DiscreteColorMapper

{
    
    protected ReverseDataDiscreteColorMapper()
    {
        // Replaces the inherited dMapper, so the newest distinct value maps to 0.
        this.dMapper = new ReverseDataDiscreteMapper(0.0, 1.0);
    }
    
    protected ReverseDataDiscreteColorMapper(Vector amappedColors)
    {
        this.dMapper = new ReverseDataDiscreteMapper(0.0, 1.0);
        setMappedColors(amappedColors);
    }
}
