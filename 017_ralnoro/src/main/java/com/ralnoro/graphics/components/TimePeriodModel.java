package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

/**
 *  This class is used to encapsulate the style properties of time periods.
 * @see ModelBase
 */
public class TimePeriodModel extends ModelBase
{
    public static final String RB_KEY = "TimePeriodModel.";

    /** Controls the LineStyle to be used to draw the frame surrounding the text.  */
    private LineStyle frameLineStyle = new LineStyle();

    /** Controls the TextStyle to use for the period text.  */
    private TextStyle textStyle = new TextStyle();

    /** Controls the period for which the time period is specified.  */
    private TimeLength timeLength = null;

    /** Controls the format to be used for the text of the the time period. */
    private String format;

    /** Controls the visibility of the period to which this time period applies.  */
    private boolean visible = true;

    /**
     * Creates a TimePeriodModel object.
     */
    public TimePeriodModel()
    {
        // Overrides TextStyle's default justification of 10200 with 2 before registration. Period
        // text therefore starts with a different justification from a standalone TextStyle.
        textStyle.setJustification( 2 );
        setContainedModel( "textStyle", textStyle );
        setContainedModel( "frameLineStyle", frameLineStyle );
    }

    /**
     * Copies all settings and fires one combined event; a null argument is ignored. The format and
     * time length are shared by reference with newObject. The frame line style and text style are
     * applied in place, so the registered contained models stay the same objects.
     */
    public final void apply( TimePeriodModel newObject )
    {
        if ( newObject == null )
            return;

        disablePropertyChange( );
            format = newObject.format;
            timeLength = newObject.timeLength;
            visible    = newObject.visible;
            frameLineStyle.apply( newObject.frameLineStyle );
            textStyle.apply( newObject.textStyle );
        enablePropertyChange( );
        firePropertyChange( "", null, this );
    }

    /**
    * Sets the period of time associated with this Time Period.
    */
    final public void setTimeLength( TimeLength timeLength )
    {
        // Null is accepted here and is also the initial value, so callers of getTimeLength must
        // handle null.
        TimeLength oldValue = this.timeLength;
        this.timeLength = timeLength;
        firePropertyChange("timeLength", oldValue, timeLength);
    }

    /**
     * Returns the period of time associated with this Time Period.
     */
    final public TimeLength getTimeLength( ) { return timeLength; }

    /**
     * Controls the LineStyle to be used to draw the frame surrounding the text.
     */
    final public void setFrameLineStyle( LineStyle lineStyle ) throws IllegalArgumentException
    {
        if ( lineStyle == null )
            throw new IllegalArgumentException( RB.getStringResource("nullInvalid.ex.txt") );

        LineStyle oldValue = this.frameLineStyle;
        this.frameLineStyle = lineStyle;
        firePropertyChange("frameLineStyle", oldValue, frameLineStyle);
    }
    final public LineStyle getFrameLineStyle() { return frameLineStyle; }

    /**
     * Controls the TextStyle to use for the period text.
     */
    final public void setTextStyle( TextStyle textStyle ) throws IllegalArgumentException
    {
        if ( textStyle == null )
            throw new IllegalArgumentException( RB.getStringResource("nullInvalid.ex.txt") );

        TextStyle oldValue = this.textStyle;
        this.textStyle = textStyle;
        firePropertyChange("textStyle", oldValue, textStyle);
    }
    final public TextStyle getTextStyle() { return textStyle; }

    /**
    * Sets the visibility of this Time Period.
    */
    final public void setVisible(boolean visible)
    {
        boolean oldValue = this.visible;
        this.visible = visible;
        firePropertyChange("visible", oldValue, visible);
    }
    final public boolean isVisible() { return visible; }

    /**
    * Sets the format used for the text of this Time Period.
    */
    final public void setFormat( String format )
    {
        // Null is accepted, and null is also the initial value.
        String oldValue = this.format;
        this.format = format;
        firePropertyChange("format", oldValue, this.format);
    }
    final public String getFormat() { return this.format; }

    /**
     * Returns true if all the field settings are equal to those of the given
     * object and false otherwise.
     * @param object The object whose field settings will be
     * compared with the field settings of this model.
     * @return Returns a boolean value describing the result of the field
     * settings comparison.
     */
    public boolean equals(Object object)
    {
        if (this == object)
            return true;

        // Classes must match exactly, so subclass instances never compare equal.
        if (object == null || !getClass().equals( object.getClass() ) )
            return false;

        TimePeriodModel tp = (TimePeriodModel)object;

        return timeLength == tp.timeLength &&
            visible == tp.visible &&
            Util.equal( format, tp.format ) &&
            Util.equal(textStyle, tp.textStyle) &&
            Util.equal(frameLineStyle, tp.frameLineStyle);
    }

    /**
     * Returns the same hash code for all TimePeriodModels. This is needed by the equals(Object
     * foo) contract, in case foo is a TimePeriodModel and we are storing this
     * object in a hashtable or other hashed structure.
     */
    public int hashCode()
    {
        // Every TimePeriodModel hashes alike, which keeps the hash consistent with equals for
        // these mutable models.
        return getClass().getName().hashCode();
    }
}
