/*
 * Color mapper over one numeric input. It registers its input property as a pipe of a
 * NumericToColorMap and passes color lookups, label settings and replacement settings to that map.
 * Its own unique-value and label switchers follow the map's output. shareMap lets several mappers
 * use one map, so a value gets the same color in each.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * Maps numeric values to colors. All work is delegated to a NumericToColorMap that reads its
 * values from the input property.
 */
public class NumericToColorMapper extends ColorMapper
{
	private NumericToColorMap map;
	public final NumericProperty input = new NumericProperty(this,true);
	
	public NumericToColorMapper() {
		map = new NumericToColorMap();
		// The input must be registered with the map before setMap, so that getValue can read
		// through it.
		map.addNumericPipe(input);

		setMap(map);
	}


	public void add(double value, Color color) { map.add(value,color); }



	public Color getMissingReplacement() { return map.getMissingReplacement(); }



	/**
	 * The color for the value that the input pipe yields at this index.
	 */
	public Color getValue(int index) throws MissingValueException { return map.getValue(index,input); }


	public ValueMap getValueMap() { return map; }


	public boolean isLabelMissingValues() { return map.isLabelMissingValues(); }


	public boolean isReplaceMissingValues() { return map.isReplaceMissingValues(); }



	public void remove(double value) { map.remove(value); }



	public void removeAll() { map.removeAll(); }

	

	public void setLabelMissingValues(boolean labelIt) {
		map.setLabelMissingValues(labelIt);
	}



	public void setMap(NumericToColorMap map) {
		
		// A null map is rejected here because the lines below dereference it.
		if (map == null)
			throw new RuntimeException("null map");
			
		this.map = map;
		// The map is made owned by this mapper, and its unique-value and label pipes feed this
		// mapper's switchers.
		this.map.setOwner(this);
		// Reconnecting the switchers means consumers that already hold uniqueValue or label follow
		// the new map.
		uniqueValueSwitcher.connectFrom(map.uniqueValue);
		labelSwitcher.connectFrom(map.label);
	}
	
	public void setMissingReplacement(Color color) {
		map.setMissingReplacement(color);
	}

	public void setReplaceMissingValues(boolean replaceMissingValues) {
		map.setReplaceMissingValues(replaceMissingValues);
	}
	
	public void shareMap(NumericToColorMapper obj) {
		// Unlike setMap, this leaves the shared map's owner as it was. This mapper's input joins
		// the map's pipes, which moves the map to multi-pipe init and merges both inputs' values
		// into one set of colors.
		map = obj.map;		
		map.addNumericPipe(input);
		uniqueValueSwitcher.connectFrom(map.uniqueValue);
		labelSwitcher.connectFrom(map.label);
	}



}
