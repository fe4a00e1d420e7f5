package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

/**
 * This component contains all the model data necessary for a note.
 * The components are (1) the text of the note (2) the style for the text.
 */
public class NoteModel extends ModelBase
{

    // Simple default noteStyle constructor
    public NoteModel()
    {
        this(null, null);
    }


    public NoteModel(String text)
    {
        this(text, null);
    }


    public NoteModel(final String text, final TextStyle textStyle)
    {
        super();
        this.text = text;

        // The field initialiser has already created a default TextStyle, which a null argument
        // keeps.
        if (textStyle != null)
            this.textStyle = textStyle;

        // Registering the style makes its own changes re-fire from this note as "textStyle".
        setContainedModel("textStyle", this.textStyle);
    }


    // Applies a note style to this instance
    public final void apply(NoteModel noteStyle)
    {
        // ensure proper state
        if (noteStyle == null)
            return;
        // coerce style
        disablePropertyChange();
        this.text = noteStyle.text;
        // The style is applied in place rather than replaced, so the forwarding listener stays
        // attached. The gate drops the per-field and forwarded events, so listeners get only the
        // one empty-name event below.
        this.textStyle.apply(noteStyle.textStyle);
        enablePropertyChange();

        // Notify listeners as to a change
        firePropertyChange("", null, this);
    }


    public final void setText(String text)
    {
        String oldValue = this.text;
        this.text = text;
        firePropertyChange("text", oldValue, this.text);
    }


    public final String getText()
    {
        return this.text;
    }


    public final void setTextStyle(TextStyle textStyle)
            throws IllegalArgumentException
    {
        // ensure proper state
        if (textStyle == null)
            throw new IllegalArgumentException(
                    RB.getStringResource("nullInvalid.ex.txt"));

        // alter state
        TextStyle oldValue = this.textStyle;
        // The ModelBase overload used below re-registers "textStyle", moving the forwarding
        // listener to the new style.
        this.textStyle = textStyle;
        firePropertyChange("textStyle", oldValue, textStyle);
    }


    public final TextStyle getTextStyle()
    {
        return this.textStyle;
    }


    public boolean equals(Object obj)
    {
        // Short Circuit tests
        if (this == obj)
        {
            return true;
        }
        // coerce and test each state variable
        if (obj != null && this.getClass().equals(obj.getClass()))
        {
            NoteModel copy = (NoteModel) obj;
            return Util.equal(this.text, copy.text) &&
                    Util.equal(this.textStyle, copy.textStyle) &&
                    super.equals(copy);
        }

        return false;
    }


    public int hashCode()
    {
        return (this.getClass().getName()).hashCode();
    }


    private String text = null;
    private TextStyle textStyle = new TextStyle();

}
