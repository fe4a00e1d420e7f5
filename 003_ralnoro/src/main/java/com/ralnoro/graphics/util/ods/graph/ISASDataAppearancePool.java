/*
 * Reads and writes chart appearance attributes by series or index number, with each setter's
 * boolean reporting whether the value was taken. DataAppearancePool implements it, keeping only
 * colors and marker symbols.
 */
package com.ralnoro.graphics.util.ods.graph;

/**
*	Use this interface to define data appearance in the ODS Graphics Nucleus.
*/
public interface ISASDataAppearancePool
{	
	/**
	 * DataAppearancePool accepts a Color or a color string here, and out-of-range indexes grow its
	 * list.
	 */
	boolean SetColor(int seriesNum, Object value);
	
	Object GetColor(int seriesNum);
	
	boolean SetDataMissing(int optVal);
	
	int GetDataMissing();
	
	boolean SetDataValue(int rowNum, Object rowVal);
	
	Object GetDataValue(int rowNum);

	boolean SetFillType(int seriesNum, String fillType);
	
	String GetFillType(int seriesNum);
	
	boolean SetLineStyle(int seriesNum, String lineStyle);
	
	String GetLineStyle(int seriesNum);
	
	boolean SetLineThickness(int seriesNum, ISASUnit lineThickness);
	
	ISASUnit GetLineThickness(int seriesNum);
	
	boolean SetMarkerSize(int markerNum, ISASUnit markerSize);
	
	ISASUnit GetMarkerSize(int markerNum);
	
	boolean SetMarkerSymbol(int markerNum, Object markerSymbol);
	
	Object GetMarkerSymbol(int markerNum);
	
	boolean SetPattern(int seriesNum, Object patternDescriptor);
	
	Object GetPattern(int seriesNum);
	
	boolean SetTexture(int seriesNum, Object textureDescriptor);
	
	Object GetTexture(int seriesNum);
}
