/*
 * Declares per-entry appearance settings addressed by an int valueIndex. Each entry gets a data
 * value or is marked missing, plus color, fill type, pattern, line style, texture and marker
 * symbol, with line thickness and marker size exposed as ISASUnit objects. Only
 * GetAppearanceScheme takes no index.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASDataAppearancePool
{
    abstract public boolean SetDataValue (int valueIndex, Object value);
    abstract public boolean SetDataMissing (int valueIndex);
    abstract public boolean SetColor (int valueIndex, String color);
    abstract public boolean SetFillType (int valueIndex, String type);
    abstract public boolean SetPattern (int valueIndex, String pattern);
    abstract public String  GetLineStyle (int valueIndex);
    abstract public boolean SetLineStyle (int valueIndex, String style);
    abstract public boolean SetTexture (int valueIndex, String texture);
    abstract public ISASMarker GetMarkerSymbol (int valueIndex);
    abstract public boolean SetMarkerSymbol (int valueIndex, String symbol);
    abstract public ISASUnit GetLineThickness (int valueIndex);
    abstract public ISASUnit GetMarkerSize (int valueIndex);
    abstract public ISASAppearanceScheme GetAppearanceScheme ();
}
