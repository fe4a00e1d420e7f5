/*
 * Turns each row's number from the input NumericProperty into a color through a
 * ContinuousRangeToColorMap. Nearly every method delegates to that map: range, spectrum,
 * out-of-range and missing-value settings are stored on the map. Mappers that share one map
 * through shareMap therefore see each other's changes. setMap installs a map, makes this mapper
 * its owner and repoints the label and unique-value switchers at the map's pipes.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * ContinuousRangeToColorMapper maps
 * input values to the color property
 * of a {@link ContinuousRangeToColorMap}.
 * It only displays continuous color spectrums.
 */
public class ContinuousRangeToColorMapper extends ColorMapper {
	
	/**
	 * This map may be shared with other mappers through shareMap, so settings changed here affect
	 * all of them.
	 */
	private ContinuousRangeToColorMap map;
	/**
	 * input supplies the number for each row that the map turns into a color.
	 */
	public final NumericProperty input = new NumericProperty( this, true );

	/**
	 * Instantiates a ContinuousRangeToColorMapper.
	 */
	/**
	 * The color of values above the map's input range.
	 */
	public void setOutOfRangeHighColor(Color c) {
		// The color is stored on the map, so every mapper sharing it is affected, and setModified
		// marks this mapper changed as well.
		map.setOutOfRangeHighColor(c);
		setModified();
	}

	/**
	 * The color of values below the map's input range.
	 */
	public void setOutOfRangeLowColor(Color c) {
		// Like the high setter, this changes the shared map and then marks this mapper modified.
		map.setOutOfRangeLowColor(c);
		setModified();
	}

	public ContinuousRangeToColorMapper() {
		// A fresh map is installed at construction, so map is never null.
		setMap( new ContinuousRangeToColorMap() );
	}

	/**
	 * This method returns the Colors that the user has set to display a certain spectrum of color range
	 */
	public Color[] getColorSpectrumColors() throws MissingValueException{
		// This returns null when no spectrum colors are set.
		return map.getColorSpectrumColors();
	}
	/**
	 * This method returns the values that the user has set to display a certain spectrum of color range
	 */
	public double[] getColorSpectrumValues() throws MissingValueException{
		// Reads straight from the map, so it shows values set through any mapper that shares it.
		return map.getColorSpectrumValues();
	}
	
	/**
	 * Returns the maximum value expected as input.
	 * @return The maximum value expected as input.
	 */
	public double getInputMax() {
		// Reads the map, so after shareMap it reflects settings made through any mapper that holds
		// the same map.
		return map.getInputMax();
	}
	/**
	 * Returns the minimum value expected as input.
	 * @return The minimum value expected as input.
	 */
	public double getInputMin() {
		return map.getInputMin();
	}

	/**
	 * Gets the value of the label count property of map
	 */
	public int getLabelCount() {
		return map.getLabelCount();
	}
	
	/**
	 * Returns the color property that is assigned if a data point is missing
	 */
	public Color getMissingReplacement() {
		// Returns the single color stored on the map for all missing values.
		return map.getMissingReplacement();
	}
	
	/**
	 * Returns the Color assigned to values that are 
	 * outside the range inMin to inMax.
	 *
	 * @return The Color assigned to values that are 
	 * outside the range inMin to inMax
	 */
	public Color getOutOfRangeColor() {
		return map.getOutOfRangeColor();
	}
	/**
	 * Returns the maximum color for the output range of the map.
	 * @return The maximum color for the output range of the map.
	 */
	public Color getOutputMax() {
		return map.getOutputMax();
	}
	/**
	 * Returns the minimum color for the output range of the map.
	 * @return The minimum color for the output range of the map.
	 */
	public Color getOutputMin() {
		return map.getOutputMin();
	}
	/**
	 * Returns a color associated with the value
	 * held by the input NumericProperty.
	 * @param index
	 * @return A color.
	 * @throws MissingValueException
	 */
	/**
	 * The color of a value in the spectrum (the out-of-range colors outside it); NaN counts as a
	 * missing value and gets the replacement color when missing values are replaced, else null.
	 */
	public Color getValue( double value ) {
		if (Double.isNaN(value)) {
			// NaN is treated as the Dot kind of missing value. The result is the map's color for
			// Dot when Dot values are replaced, and otherwise null, because this overload does not
			// throw.
			return map.isReplaceMissingValues(com.ralnoro.MissingValues.Dot)
				? map.getValue(com.ralnoro.MissingValues.Dot) : null;
		}
		return map.getValue(value);
	}

	public Color getValue( int index ) throws MissingValueException {
		// Whether a missing input throws or yields the replacement color depends on the map's
		// replaceMissingValues setting.
		return map.getValue( index, input );
	}

	/**
	 * Gives ColorMapper's two-argument setMissingReplacement the map on which to store per-kind
	 * colors.
	 */
	protected ValueMap getValueMap() {
		return map;
	}
	
	/**
	 * Returns the property that indicates if missing values are labelled
	 * or not. 
	 */
	public boolean isLabelMissingValues() {
		return map.isLabelMissingValues();
	}

	/**
	 * Returns the property that determines whether or not missing values 
	 * are represented with a specific color.
	 */
	public boolean isReplaceMissingValues() {
		return map.isReplaceMissingValues();
	}

	/**
	 * Sets a color Spectrum between the given value ranges
	 * 
	 * @param min_Range
	 *           Specifies the minimum value for data mapping
	 * @param max_Range
	 *           Specifies the maximum value for data mapping
	 * @param minSpectrumColor
	 *           Specifies the Color assigned to minimum value 
	 * @param maxSpectrumColor
	 *           Specifies the Color assigned to maximum value
	 */
	public void setColorSpectrum( double min_Range, double max_Range, Color minSpectrumColor, Color maxSpectrumColor ){
		// Sets the range and both end colors on the map in one call.
		map.setColorSpectrum( min_Range, max_Range, minSpectrumColor, maxSpectrumColor );
	}
	/**
	 * This method sets the Colors that the user needs to display a certain spectrum of color range
	 */
	public void setColorSpectrumColors( Color[] minSpectrumColor){
		map.setColorSpectrumColors( minSpectrumColor );
	}
	/**
	 * This method sets the values that the user needs to display a certain color spectrum
	 */
	public void setColorSpectrumValues( double[] spectrumValues){
		map.setColorSpectrumValues( spectrumValues );
	}
	
	/**
	 * Sets the maximum value expected as input.
	 * @param rangeMax The maximum value expected as input.
	 */
	public void setInputMax( double rangeMax ) {
		map.setInputMax( rangeMax );
	}
	/**
	 * Sets the minimum value expected as input.
	 * @param rangeMin The minimum value expected as input.
	 */
	public void setInputMin( double rangeMin ) {
		map.setInputMin( rangeMin );
	}
	
	/**
	 *  Sets the labelCount property of the map
	 */
	public void setLabelCount( int labelCount ) {
		map.setLabelCount( labelCount );
	}
	
	/**
	 * Sets the Map.
	 * @param map The Map
	 */
	public void setMap( ContinuousRangeToColorMap map ) {
		// Rejecting null keeps map non-null, which every delegating method relies on.
		if ( map == null )
			throw new RuntimeException( "null map" );
		this.map = map;
		// The map formats its labels with its owner's formatter. When a map is shared, the last
		// mapper to call setMap becomes the owner.
		map.setOwner( this );
		// Both switchers are repointed, so consumers of this mapper's label and uniqueValue see
		// the new map's output once it is initialized.
		labelSwitcher.connectFrom( map.label );
		uniqueValueSwitcher.connectFrom( map.uniqueValue );
	}

	/**
	 * Sets the color property that is assigned if a data point is missing
	 */
	public void setMissingReplacement( Color color ) {
		// Implements ColorMapper's abstract single-argument form by storing the color on the map.
		map.setMissingReplacement( color );
	}

	/**
	 * Sets the color to be assigned to values
	 * that are outside the
	 * range defined by inMin and inMax.
	 * @param otherColor The color to be assigned to values
	 * that are outside the range defined by inMin and inMax.
	 */
	public void setOutOfRangeColor( Color otherColor ) {
		// One color for both sides of the range, stored on the map.
		map.setOutOfRangeColor( otherColor );
	}
	/**
	 * Sets the maximum color for the output range of the map.
	 * @param colorMax The maximumColor for the output range
	 * of of the map.
	 */
	public void setOutputMax( Color colorMax ) {
		 map.setOutputMax( colorMax );
	}
	
	/**
	 * Sets the minimum color for the output range of the map.
	 * @param colorMin The minimum color for the output range
	 * of the map.
	 */
	public void setOutputMin( Color colorMin ) {
		map.setOutputMin( colorMin );
	}

	/**
	 * Sets the value replaceMissingValues property with the value of the given boolean.
	 * If the replacement is true then it will replace the missing values.
	 */
	public void setReplaceMissingValues( boolean isReplace ) {
		map.setReplaceMissingValues( isReplace );

	}

	/**
	 * Sets the Map of this ContinuousRangeToColorMapper
	 * 
	 * @param mapper
	 *            The ContinuousRangeToColorMapper whose ContinuousRangeToColorMap is to be shared
	 *            by this ContinuousRangeToColorMapper.
	 */
	public void shareMap( ContinuousRangeToColorMapper mapper ) {
		// Both mappers then hold the same map instance, and this mapper becomes its owner.
		setMap( mapper.map );
	}
}
