/*
 * Fronts a StringToNumericMap as a NumericMapper. The constructor builds the map with this
 * mapper's input as its first string pipe, and setMap makes this mapper the owner and routes the
 * unique-value, label and category outputs through switchers to the map. Nearly every method
 * forwards to the map; the map's own setters call setModified, so these forwards do not.
 * getValue(int) reads the input string for a row and asks the map for that string's position,
 * which only succeeds after the map has been initialized.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Delegates all mapping to an embedded StringToNumericMap whose first string pipe is this mapper's
 * input.
 */
public class StringToNumericMapper extends NumericMapper
{
    /**
    *
    * The input port to the StringToNumericMapper
    *
    **/
    public final StringProperty input = new StringProperty(this, true);

    /**
     * The public category pipe reads through this switcher, so it follows whichever map setMap
     * installs.
     */
    private IntegerPipeSwitcher categorySwitcher = new IntegerPipeSwitcher();

    /**
    *
    * The category pipe produces unique values used for labeling the
    * StringData values. This can be used in a parallel lineal map to
    * produce string labels for the raw data values. To produce label
    * values the category pipe must be connected to, for example, a
    * MissingValueMapper which maps category values to MissingValue objects
    * except for the indices required for labeling and maps index values
    * indices to exclude from labeling to MissingValue objects. The
    * results of the MissingValueMapper can serve as the NumericPipe
    * for a LinearMap which outputs the label values.
    *
    **/
    public final IntegerPipe category = categorySwitcher;

    /**
     * Never null: setMap rejects null, and shareMap copies another mapper's map.
     */
    private StringToNumericMap map;

    /**
    *
    * Creates a StringToNumericMapper with an embedded map.
    *
    **/
    public StringToNumericMapper()
    {
        // The input is registered as the first pipe, so pipes added later are merged with it
        // rather than replacing it.
        StringToNumericMap m = new StringToNumericMap();
        m.addStringPipe(input);
        setMap(m);
    }

    /**
    *
    * Adds a string pipe to the internal map.
    * @param p The StringPipe to add
    * @see StringToNumericMap#addStringPipe
    *
    **/
    public void addStringPipe(StringPipe p)
    {
        // With the input already registered, any added pipe sends the map's next init through
        // multiPipeInit, which merges the categories.
        map.addStringPipe(p);
    }

    /**
     * The bounds may be given in either order, and the result is null when no label falls inside.
     */
    public String[] getInverseValues(double min, double max)
    {
        return map.getInverseValues(min, max);
    }

    /**
    *
    * @return The maximum output value that this mapper will produce
    * @see StringToNumericMap#getOutputMax
    *
    **/
    public double getOutputMax()
    {
        // This runs the map's own init, which may rebuild the map's vectors.
        return map.getOutputMax();
    }

    /**
    *
    * @return The minimum output value that this mapper will produce
    * @see StringToNumericMap#getOutputMin
    *
    **/
    public double getOutputMin()
    {
        return map.getOutputMin();
    }

    /**
    *
    * @return The sort type this mapper uses
    * @see StringToNumericMap#getSortType
    *
    **/
    public int getSortType()
    {
        return map.getSortType();
    }

    /**
    *
    * @return The starting value this mapper uses
    * @see StringToNumericMap#getStartValue
    *
    **/
    public double getStartValue()
    {
        return map.getStartValue();
    }

    /**
    *
    * @return The stride value this mapper uses
    * @see StringToNumericMap#getStrideValue
    *
    **/
    public double getStrideValue()
    {
        return map.getStrideValue();
    }

    /**
    *
    * Gets a string pipe from this mapper
    *
    * @param index Which pipe to get
    * @return The pipe at the given index
    * @see StringToNumericMap#getStringPipe
    *
    **/
    public StringPipe getStringPipe(int index)
    {
        return map.getStringPipe(index);
    }

    /**
    *
    * @return The number of string pipes in this mapper
    * @see StringToNumericMap#getStringPipeCount
    *
    **/
    public int getStringPipeCount()
    {
        return map.getStringPipeCount();
    }

    /**
    *
    * @return The number of unique values
    * @see StringToNumericMap#getUniqueValueCount
    *
    **/
    public int getUniqueValueCount()
    {
        // Counts through the map's uniqueValue output, not through an init of the map.
        return map.getUniqueValueCount();
    }

    /**
    *
    * @return The value for the given key
    * @see StringToNumericMap#getValue
    *
    **/
    public double getValue(int key) throws MissingValueException
    {
        // Throws MissingValueException when the input value for the key is missing or the map has
        // not been initialized.
        String s = input.getValue(key);
        return map.getValue(s);
    }

    /**
    *
    * @return The map that this mapper uses
    * @see StringToNumericMap
    *
    **/
    protected ValueMap getValueMap()
    {
        // Returns the current map, so it follows setMap and shareMap.
        return map;
    }

    /**
    *
    * Removes all string pipes from this mapper
    * @see StringToNumericMap#removeAllStringPipes
    *
    **/
    public void removeAllStringPipes()
    {
        // This also removes the input registered by the constructor, so the input no longer feeds
        // the map.
        map.removeAllStringPipes();
    }

    /**
    *
    * Removes a string pipe from the mapper
    * @see StringToNumericMap#removeStringPipe
    *
    **/
    public void removeStringPipe(StringPipe p)
    {
        // Passing input removes the constructor's registration in the same way.
        map.removeStringPipe(p);
    }

    /**
    *
    * Swaps in a new StringToNumericMap
    * @param m The new map
    *
    **/
    public void setMap(StringToNumericMap m)
    {
        // Rejected because every delegating method dereferences the map.
        if (m == null)
            throw new RuntimeException("null map");

        this.map = m;
        // The switchers are reconnected so the unique value, label and category outputs follow the
        // new map.
        m.setOwner(this);

        uniqueValueSwitcher.connectFrom(m.uniqueValue);
        labelSwitcher.connectFrom(m.label);
        // The map's category output is itself a switcher that each init reconnects, so this chain
        // follows those changes.
        categorySwitcher.connectFrom(m.category);
    }

    /**
    *
    * Sets the sort type
    * @see StringToNumericMap#setSortType
    *
    **/
    public void setSortType(int i)
    {
        map.setSortType(i);
    }

    /**
    *
    * Set the start value
    * @see StringToNumericMap#setStartValue
    *
    **/
    public void setStartValue(double i)
    {
        map.setStartValue(i);
    }

    /**
    *
    * Set the stride value
    * @see StringToNumericMap#setStrideValue
    *
    **/
    public void setStrideValue(double i)
    {
        map.setStrideValue(i);
    }

    /**
    *
    * Makes this mapper share its map with the given mapper
    * @param m The mapper to share a map with
    *
    **/
    public void shareMap(StringToNumericMapper m)
    {
        // Unlike setMap, this sets no owner; the unique value, label and category outputs follow
        // the shared map, so an axis on this mapper gets the shared positions.
        this.map = m.map;
        // Start, stride, sort type and pipes then live in one map, so a change made through either
        // mapper affects both; the map's owner, and with it the formatter used for its labels,
        // stays the other mapper.
        uniqueValueSwitcher.connectFrom(map.uniqueValue);
        labelSwitcher.connectFrom(map.label);
        categorySwitcher.connectFrom(map.category);
    }

    /**
     * The position of a category given by its value (as the map labels it).
     */
    public double getValue(String value) throws MissingValueException {
        // Throws MissingValueException before the map's first init; a miss is trimmed and retried
        // only when the map's trimTrailing is set.
        return map.getValue(value);
    }

    /**
     * The position of a category given by a value of any kind (a range value): its string form
     * is looked up.
     */
    public double getValue(Object value) throws MissingValueException {
        // String.valueOf turns a null reference into "null" and an Integer 3 into "3", and that
        // text is what the map looks up.
        return getValue(String.valueOf(value));
    }
}
