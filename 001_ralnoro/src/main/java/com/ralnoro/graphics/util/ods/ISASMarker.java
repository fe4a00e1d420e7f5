/*
 * Declares a data marker's symbol, color, visibility and ISASUnit size; the color can be set but
 * not read.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASMarker
{
    abstract public ISASUnit GetSize();
    abstract public String GetSymbol();
    abstract public boolean SetSymbol(String symbol);
    abstract public boolean SetColor (Object color);
    abstract public boolean GetVisible();
    abstract public boolean SetVisible(boolean visible);

}
