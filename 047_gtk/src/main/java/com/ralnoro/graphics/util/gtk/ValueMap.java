/*
 * Base for maps that pair a formatter and a label vector with a missing-value policy. The
 * formatter comes from setFormat or the default, and getOwnerFormatter asks the owning pipe when
 * no format was set. Replacement, labeling, replacement objects and labels each have one setting
 * for all missing values plus a Hashtable of per-value overrides keyed by MissingValues, with null
 * keyed as Dot. Lookups try the override first, and setting the all-values form of replacement,
 * labeling or replacement object clears its overrides. Every setter except setOwner calls
 * setModified.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.MissingValues;

/**
 * The ValueMap class is the base class for maps which map
 * keys to values and produce labels corresponding to
 * the values.
 *
 **/
public abstract class ValueMap extends PropertyContainer implements Pipe
{
    /**
     * Missing values are labeled "." until setMissingValueLabel changes it.
     */
    private static final String defaultMissingLabel = ".";

    /**
     * Stays null unless setFormat got a non-null format; isUserSetFormat and getOwnerFormatter
     * test it.
     */
    private GTKFormat format = null;
    /**
     * Never null: setFormat puts back the default formatter or wraps the given format.
     */
    private Formatter formatter = Formatter.defaultFormatter;
    private Pipe owner;

    /**
    * The label for each value of the map. This label is based on the
    * formatter that is assigned to this map or the default formatter
    * if none has been assigned.
    **/
    protected StringVector labelVector = new StringVector();
    /**
     * The same object as labelVector, exposed as a StringPipe so it can be connected elsewhere.
     */
    public final StringPipe label = labelVector;

    private String missingValueLabel = defaultMissingLabel;

    private boolean replaceMissingValues = false;
    protected boolean labelMissingValues = false;
    /** Per missing value settings (MissingValues to Boolean) that override the flags above. */
    private java.util.Hashtable replaceMissing = new java.util.Hashtable();
    private java.util.Hashtable labelMissing = new java.util.Hashtable();
    /**
     * Used when no per-value replacement is stored; may be null.
     */
    private Object defaultMissingReplacement = null;
    private java.util.Hashtable missingReplacements = new java.util.Hashtable();
    /** Labels set for single missing values (MissingValues to String). */
    private java.util.Hashtable missingLabels = new java.util.Hashtable();

    /**
     *
     * Constructor
     *
     **/
    public ValueMap()
    {
        // The label vector reports this map as its owner.
        labelVector.setOwner(this);
    }

    /**
     *
     * Returns the user set format, if there was one.
     *
     * @return The user set format, or null if no format was used.
     *
     **/
    public GTKFormat getFormat()
    {
        return format;
    }

    /**
     *
     * Returns the formatter.
     *
     * @return The used formatter.
     *
     **/
    public Formatter getFormatter()
    {
        return formatter;
    }

    /**
     * The label of a missing value when no label was set: its own text, such as "." or ".A",
     * and the default label for the blank or an unknown missing value.
     */
    public static String getDefaultMissingValueLabel(MissingValues missingValue)
    {
        if (missingValue == null || missingValue.toString().length() == 0) {
            return defaultMissingLabel;
        }
        return missingValue.toString();
    }

    /**
     * The label of one missing value: the label set with setMissingValueLabel, or else the
     * missing value's own text.
     */
    /**
     * The default label of a missing value held as an object: a MissingValues, or anything else
     * by its text.
     */
    public static String getDefaultMissingValueLabel(Object missingValue)
    {
        // A null argument goes through the MissingValues overload (a cast of null is allowed),
        // which returns ".".
        if (missingValue == null || missingValue instanceof MissingValues) {
            return getDefaultMissingValueLabel((MissingValues) missingValue);
        }
        String s = missingValue.toString();
        return (s.length() == 0) ? defaultMissingLabel : s;
    }

    public String getMissingValueLabel(MissingValues missingValue)
    {
        // Lookup order is per-value label, then the global label, then the value's own text; with
        // nothing set .A gives ".A", after setMissingValueLabel("NA") it gives "NA", and a
        // per-value label for .A still wins over both.
        String own = (String) missingLabels.get(key(missingValue));
        if (own != null) {
            return own;
        }
        // A global label equal to "." cannot be told apart from the default, so setting it to "."
        // lets each missing value show its own text again.
        if (!missingValueLabel.equals(defaultMissingLabel)) {
            return missingValueLabel;
        }
        return getDefaultMissingValueLabel(missingValue);
    }

    /**
     * Whether missing values are replaced: the setting for all of them, overridden per missing
     * value by setReplaceMissingValues(boolean, MissingValues).
     */
    public boolean isReplaceMissingValues()
    {
        return replaceMissingValues;
    }

    public boolean isReplaceMissingValues(MissingValues missingValue)
    {
        // A stored Boolean wins even when it is false, so one value can stay unreplaced while all
        // others are replaced.
        Boolean b = (Boolean) replaceMissing.get(key(missingValue));
        return (b != null) ? b.booleanValue() : replaceMissingValues;
    }

    /**
     * True when some missing value is replaced.
     */
    public boolean isReplaceMissingValuesAny()
    {
        // containsValue scans the overrides for any TRUE; an override stored as FALSE does not
        // count.
        return replaceMissingValues || replaceMissing.containsValue(Boolean.TRUE);
    }

    /**
     * Sets replacement for every missing value, dropping the per-value settings.
     */
    public void setReplaceMissingValues(boolean replace)
    {
        replaceMissingValues = replace;
        replaceMissing.clear();
        setModified();
    }

    public void setReplaceMissingValues(boolean replace, MissingValues missingValue)
    {
        replaceMissing.put(key(missingValue), Boolean.valueOf(replace));
        setModified();
    }

    /**
     * Whether missing values get a label (and a unique value) of their own in the map; set for
     * all of them or per missing value, like replacement.
     */
    public boolean isLabelMissingValues()
    {
        return labelMissingValues;
    }

    public boolean isLabelMissingValues(MissingValues missingValue)
    {
        Boolean b = (Boolean) labelMissing.get(key(missingValue));
        return (b != null) ? b.booleanValue() : labelMissingValues;
    }

    public boolean isLabelMissingValuesAny()
    {
        return labelMissingValues || labelMissing.containsValue(Boolean.TRUE);
    }

    public void setLabelMissingValues(boolean label)
    {
        labelMissingValues = label;
        labelMissing.clear();
        setModified();
    }

    public void setLabelMissingValues(boolean label, MissingValues missingValue)
    {
        labelMissing.put(key(missingValue), Boolean.valueOf(label));
        setModified();
    }

    /**
     * The replacement stored for a missing value, or else the one stored for all of them (may be
     * null). Subclasses give it its type.
     */
    protected Object getMissingReplacementObject(MissingValues missingValue)
    {
        // A null result means no per-value entry, because a Hashtable never holds null values.
        Object o = missingReplacements.get(key(missingValue));
        return (o != null) ? o : defaultMissingReplacement;
    }

    protected void setMissingReplacementObject(Object replacement)
    {
        defaultMissingReplacement = replacement;
        missingReplacements.clear();
        setModified();
    }

    protected void setMissingReplacementObject(Object replacement, MissingValues missingValue)
    {
        // Hashtable refuses null values, so a null replacement for a single missing value throws
        // NullPointerException; only the one-argument form accepts null.
        missingReplacements.put(key(missingValue), replacement);
        setModified();
    }

    private static MissingValues key(MissingValues missingValue)
    {
        // Keys are never null, which Hashtable requires, and a null missing value shares the Dot
        // entry.
        return (missingValue == null) ? MissingValues.Dot : missingValue;
    }

    /**
     * The formatter of the pipe this map serves, or the default formatter without an owner; a
     * format set on the map itself wins.
     */
    protected Formatter getOwnerFormatter()
    {
        if (isUserSetFormat()) {
            return formatter;
        }
        Formatter f = (owner != null) ? owner.getFormatter() : null;
        // An owner whose formatter is null also falls back to the default formatter.
        return (f != null) ? f : Formatter.defaultFormatter;
    }

    /**
     *
     * Returns the label representing missing values.
     *
     * @return The missing value label.
     *
     **/
    public String getMissingValueLabel()
    {
        return missingValueLabel;
    }

    /**
    *
    * Gets the Pipe for which this ValueMap is used
    *
    **/
    public Pipe getOwner()
    {
        return owner;
    }

    /**
     *
     * Returns true if the user has set the formatter.
     *
     **/
    protected boolean isUserSetFormat()
    {
        return format != null;
    }

    /**
     *
     * Sets the label format. If this is null, the
     * Formatter.defaultFormatter is used.
     *
     * @param fmt The format to set. If null, the default format is used.
     *
     **/
    public void setFormat(GTKFormat fmt)
    {
        if (fmt == null)
        {
            formatter = Formatter.defaultFormatter;
        }
        else
        {
            // Each call wraps the format in a new Formatter, so a caller still holding the
            // formatter from an earlier getFormatter keeps that old object.
            formatter = new Formatter(fmt);
        }

        // Stays null when the default is used, so isUserSetFormat can tell a user format from the
        // default.
        this.format = fmt;
        setModified();
    }

    /**
     *
     * Sets the label representing missing values.
     *
     * @param label The missing value label.
     *
     **/
    public void setMissingValueLabel(String label)
    {
        // Null is ignored; the previous label is kept and nothing is marked modified.
        if (label != null)
        {
            missingValueLabel = label;
            setModified();
        }
    }

    /**
     * Sets the label of one missing value; it wins over the label set for all of them. Null is
     * ignored.
     */
    public void setMissingValueLabel(String label, MissingValues missingValue)
    {
        if (label != null)
        {
            missingLabels.put(key(missingValue), label);
            setModified();
        }
    }

    /**
    *
    * Sets the Pipe for which this ValueMap is used
    *
    **/
    public void setOwner(Pipe owner)
    {
       // Unlike the other setters this does not call setModified; getOwnerFormatter reads the
       // owner again on each call.
       this.owner = owner;
    }
}
