/*
 * Turns each value of its string input into a Color by delegating to a StringToColorMap, which
 * holds the colors, labels and distinct values. The mapper mostly forwards settings to that map.
 * The constructor registers the input with a fresh map and wires the label and unique-value
 * switchers to it. setMap and shareMap swap the map, and getValue always reads the current one.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * Maps string values to a Colors.
 *
 */
public class StringToColorMapper extends ColorMapper {

    /**
     * Replaced by setMap and shareMap. Every delegating method reads it at call time.
     */
    private StringToColorMap map;

	/**
	 * Constructor.
	 */
	public StringToColorMapper() {
		super();
        	this.map = new StringToColorMap();
        	// input is already set here, because field initializers run right after super()
        	// returns.
        	this.map.addStringPipe(this.input);
		// setMap sets the owner and wires the uniqueValue and label outputs to this map.
		this.setMap(this.map);
	}


    /**
     * All color and missing-value settings act on the current map, so after shareMap they affect
     * every mapper that shares it.
     */
    public void add(String key, Color value) { this.map.add(key, value); }



	/**
	 * The input string values.
	 */
	public final StringProperty input = new StringProperty(this, true);


    public Color getMissingReplacement() { return this.map.getMissingReplacement(); }


    /**
     * Get the value of the Color property.
     *
     */
	public Color getValue(int i)
		throws MissingValueException 
	{
		// Colors come from the map's last init, keyed by this mapper's input values.
		return map.getValue(i, input);
	}

    public ValueMap getValueMap()
    { return this.map; }


    public boolean isLabelMissingValues() { return this.map.isLabelMissingValues(); }


    public boolean isReplaceMissingValues() { return this.map.isReplaceMissingValues(); }


    public void remove(String key) { this.map.remove(key); }


    public void removeAll() { this.map.removeAll(); }


    public void setLabelMissingValues(boolean labelMissingValues) 
    { this.map.setLabelMissingValues(labelMissingValues); }


    /**
     * setMap
     */
    public void setMap(StringToColorMap m) {
        // Null is rejected, because the switchers are wired to the map's outputs.
        if (m == null)
            throw new RuntimeException("null map");
        this.map = m;
        // This mapper becomes the owner, so its formatter labels the map's values at init.
        this.map.setOwner(this);
        // Outputs downstream follow whichever map was set last.
        this.uniqueValueSwitcher.connectFrom(this.map.uniqueValue);
        this.labelSwitcher.connectFrom(this.map.label);
    }


    public void setMissingReplacement(Color c) { this.map.setMissingReplacement(c); }

    public void setMissingReplacement(Color c, com.ralnoro.MissingValues missingValue)
    { this.map.setMissingReplacement(c, missingValue); }


    public void setReplaceMissingValues(boolean replaceMissingValues) 
    { this.map.setReplaceMissingValues(replaceMissingValues); }


    /**
     * shareMap
     */
    public void shareMap(StringToColorMapper mapper) {
        // The owner stays with the other mapper; this input is added to the shared map and the
        // switchers follow it.
        this.map = mapper.map;
        // Example: two mappers sharing one map give the same string the same color, and the map's
        // distinct values cover both inputs through the combining init.
        this.map.addStringPipe(this.input);
        this.uniqueValueSwitcher.connectFrom(this.map.uniqueValue);
        this.labelSwitcher.connectFrom(this.map.label);
    }
}
