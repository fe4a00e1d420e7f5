/*
 * Declares a chart interface that extends ISASChart with map type, spatial and id setters, plus
 * outline and bar width accessors.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASMapChart extends ISASChart {
	public boolean SetMapType( String mapType );
	public boolean SetSpatial( String spatial );
	public boolean SetIds( String ids );
	public boolean SetAllFeaturesVisible( boolean v );
	/**
	 * Redeclares the outline getter inherited from ISASChart.
	 */
	@Override
	public ISASLine GetOutline();
	public ISASLine GetEmptyOutline();
	public ISASLine GetBarOutline();
	public ISASUnit GetBarWidth();
	public void SetBarWidth( ISASUnit barWidth );
}
