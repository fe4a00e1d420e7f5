package com.ralnoro.graphics.util.ods;

/**
 * Marker part of the ODS object model. Each setter reports success through its boolean result, and
 * the interface offers no getter for the color it sets.
 */
public interface ISASMarker {
    /**
     * @return ODS Unit object
     */
    public ISASUnit GetSize();

    /**
     * @return Symbol string associated with the marker
     */
    public String GetSymbol();

    /**
     * @return Visibility of the marker
     */
    public boolean GetVisible();

    /**
     * @param sColor color string for the marker symbol
     * @return true if successful, false if error enoutered
     */
    public boolean SetColor(String sColor);

    /**
     * @param sSymbol symbol string to be used for the marker
     * @return true if successful, false if error enoutered
     */
    public boolean SetSymbol(String sSymbol);

    /**
     * @param bVisible Should the marker be visible
     * @return true if successful, false if error enoutered
     */
    public boolean SetVisible(boolean bVisible);
}
