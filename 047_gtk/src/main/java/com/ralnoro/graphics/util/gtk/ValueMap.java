package com.ralnoro.graphics.util.gtk;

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
    public final StringPipe label = labelVector;

    private String missingValueLabel = defaultMissingLabel;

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
    *
    * Sets the Pipe for which this ValueMap is used
    *
    **/
    public void setOwner(Pipe owner)
    {
       this.owner = owner;
    }
}
