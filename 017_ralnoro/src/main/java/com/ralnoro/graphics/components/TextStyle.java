package com.ralnoro.graphics.components;

import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.util.Util;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

/**
 * Provides access to the style properties of Text.
 * @see ModelBase
 */
public class TextStyle extends ModelBase
{
    /** Controls whether the text is visible.  */
	private boolean    visible       = true;

	/** Controls the font which is used to display the text.  */
    private Font       font          = FontManager.getFont( RB.getStringResource("fontTimesRoman.lcl"),Font.PLAIN,12);

    /** Controls the color of the text.  */
    private Color      color         = SystemColor.textText;

    /** Controls the justification of the text.  */
    private int        justification = GraphConstants.AUTOMATIC;

    /** Controls the shadow style associated with the text.  */
   	private ShadowStyle shadowStyle = new ShadowStyle();

   	/**
   	 * Copies every setting of newStyle into this style; a null argument leaves it unchanged. The
   	 * shadow style is applied in place, so the object registered as a contained model in the
   	 * constructor stays the same one.
   	 */
   	public final void apply( TextStyle newStyle )
	{
		if ( newStyle == null )
			return;

		// Events are suppressed while the fields change, so listeners see one combined event
		// instead of one per field.
		disablePropertyChange( );
			visible       = newStyle.visible;
			font          = newStyle.font;
			justification = newStyle.justification;
			color         = newStyle.color;
			rowSelectionFontStyle = newStyle.rowSelectionFontStyle;
			shadowStyle.apply( newStyle.shadowStyle );
		enablePropertyChange( );
		// The empty property name with this style as the new value signals that any or all
		// properties may have changed.
		firePropertyChange( "", null, this );
	}

	/**
     *  Creates a TextStyle object.
     */
    public TextStyle()
    {
    	// Runs after the field initializer has created the shadow style, so the registered object
    	// is the one apply() later updates in place.
    	setContainedModel( "shadowStyle", shadowStyle );
    }

    /**
     *  Creates a TextStyle object.
     *  @param font If null, the localized Times Roman, plain, 12pt font is kept.
     *  @param color If null, the system text color is kept.
     *  @param justification Can be set to 0, 2, 4 or 10200; other values keep the default of 10200.
     *  @param visible Whether the text is visible.
     */
    public TextStyle( Font font, Color color, int justification, boolean visible )
    {
    	if ( font != null )
    		this.font = font;

        if ( color != null )
        	this.color = color;

        // Unlisted values fall through and keep the default of 10200. setJustification throws for
        // the same values instead.
        switch ( justification )
        {
        case 0:
        case 2:
        case 4:
        case GraphConstants.AUTOMATIC:
        	this.justification = justification;
        }

        this.visible = visible;

        setContainedModel( "shadowStyle", shadowStyle );
    }

    /**
     * Sets the font which will be used to display the text.
     * @param font The font for the text. Can't be null.
     * @exception IllegalArgumentException
     */
   public final void setFont( Font font ) throws IllegalArgumentException
    {
        // Null is rejected before anything changes, so the font can never become null through this
        // setter.
        if ( font == null )
            throw new IllegalArgumentException( RB.getStringResource("nullInvalid.ex.txt") );

        Font oldValue = this.font;
        this.font = font;
        firePropertyChange("font", oldValue, font);
    }
   final public Font getFont( ) { return font; }

    /**
     * Controls the color of the text.
     * @param color Can't be null.
     * @exception IllegalArgumentException
     */
    final public void setColor( Color color ) throws IllegalArgumentException
    {
        if ( color == null )
            throw new IllegalArgumentException( RB.getStringResource("nullInvalid.ex.txt") );

        Color oldValue = this.color;
        this.color = color;
        firePropertyChange("color", oldValue, color);
    }
    final public Color getColor() { return color; }

    /**
     * @param justification
     * @exception IllegalArgumentException
     */
    final public void setJustification( int justification ) throws IllegalArgumentException
    {
        // Only these four values are accepted. Any other value throws and leaves the current
        // justification and listeners untouched.
        switch ( justification )
        {
        case 0:
        case 2:
        case 4:
        case GraphConstants.AUTOMATIC:
            int oldValue = this.justification;
            this.justification = justification;
            firePropertyChange("justification", oldValue, justification);
            break;
        default:
            throw new IllegalArgumentException( RB.getStringResource("unRecognized.ex.txt") );
        }
    }
    final public int getJustification( ) {	return justification; }

    final public void setVisible(boolean visible)
    {
        boolean oldValue = this.visible;
        this.visible = visible;
        firePropertyChange("visible", oldValue, visible);
    }
    final public boolean isVisible() { return visible; }

    /**
     * Controls the shadow style associated with the text.
     * @param shadowStyle
     * @exception IllegalArgumentException
     */
    final public void setShadowStyle( ShadowStyle shadowStyle ) throws IllegalArgumentException
    {
    	if ( shadowStyle == null )
    	    throw new IllegalArgumentException( RB.getStringResource("nullInvalid.ex.txt") );

    	ShadowStyle oldValue = this.shadowStyle;
        this.shadowStyle = shadowStyle;
        firePropertyChange("shadowStyle", oldValue, shadowStyle);
    }
    final public ShadowStyle getShadowStyle() { return shadowStyle; }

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

    	// Classes must match exactly, so a subclass instance never equals a TextStyle even with
    	// identical settings.
    	if (object == null || !getClass().equals( object.getClass() ) )
    		return false;

    	TextStyle axis = (TextStyle)object;

    	return justification == axis.justification &&
            visible == axis.visible &&
            Util.equal(color, axis.color) &&
            Util.equal(shadowStyle, axis.shadowStyle) &&
            Util.equal(font, axis.font) &&
            super.equals(axis);
    }

    /**
     * Returns the same hash code for all TextStyles. This is needed by the equals(Object
     * foo) contract, in case foo is a TextStyle and we are storing this
     * object in a hashtable or other hashed structure.
     */
    public int hashCode()
    {
        // Every TextStyle hashes alike, which stays consistent with equals even though the fields
        // are mutable. Hashed collections then hold all styles in one bucket.
        return getClass().getName().hashCode();
    }

    private java.awt.Font rowSelectionFontStyle = null;

    /**
     * The font of the text of selected rows (null for the text style's font).
     */
    public final void setRowSelectionFontStyle(java.awt.Font rowSelectionFontStyle)
    {
        java.awt.Font old = this.rowSelectionFontStyle;
        this.rowSelectionFontStyle = rowSelectionFontStyle;
        firePropertyChange("rowSelectionFontStyle", old, rowSelectionFontStyle);
    }

    public final java.awt.Font getRowSelectionFontStyle()
    {
        return rowSelectionFontStyle;
    }
}
