/*
 * Pairs a legend value with its symbol, given either as a marker plus line style or as a band
 * style through the two setSymbol overloads.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface LegendEntryInterface {
    
    Object getValue();
    boolean setValue(Object value);
    
    MarkerStyleInterface getSymbolMarkerStyle();
    LineStyleInterface getSymbolLineStyle();
    BandStyleInterface getSymbolBandStyle();
    
    boolean setSymbol( MarkerStyleInterface marker, LineStyleInterface line);
    
    boolean setSymbol( BandStyleInterface band );
    
}
