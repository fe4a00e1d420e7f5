/*
 * Collects named pipes and, for one observation index, turns them into labelled text that is drawn
 * in a box or returned as a plain string. addPipe and addString append entries. getLabels and
 * getValues build parallel arrays from the entries, the pads and the connection string, reading
 * each pipe by its type and replacing failed reads with missing-replacement text. draw and
 * getPreferredSize measure those arrays with the font to size the box, and draw places it near a
 * point, keeping it inside the viewport when one is set. getString and getValues share one buffer,
 * so calls must not overlap across threads.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.Debug;
import com.ralnoro.graphics.util.FontManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A probe is a data structure that associates a name with every
 * probed data element that is to be displayed.
 */
public class Probe
    extends PropertyContainer
{
    // EDITABLE PROPERTIES.
    public final StringProperty title = new StringProperty( this, false );

    // PRIVATE PORTRAY.
    private Font font = FontManager.getDefaultFont();
    private Color backgroundColor = new Color( .85f, .85f, .75f );
    private Color foregroundColor = Color.black;
    private Rectangle viewport;

    // PRIVATE PORTRAY ATTRIBUTES.
    private String connectionString;
    /**
     * A null pad, connection string, insets or text buffer means the default. The getters return
     * the default without storing it, while getLabels, getValues, getString and draw store it in
     * the field.
     */
    private String leftPad;
    private String rightPad;
    private Insets insets;
    private Integer textBuffer;
    
    /**
     * This default text sits between each name and its value.
     */
    private static final String DEFAULT_CONNECTION_STRING = " = ";
    private static final String DEFAULT_LEFT_PAD = " ";
    private static final String DEFAULT_RIGHT_PAD = " ";
    private static Insets DEFAULT_INSETS =
        new Insets( 4, 4, 4, 4 );
    /**
     * One shared Integer, which setTextBuffer also stores for values of zero or less.
     */
    private static Integer DEFAULT_TEXT_BUFFER =
        new Integer( 2 );

    // OTHER PRIVATE.
    private static final char[] NEWLINE = new char[] { ' ', '\n' };
    /**
     * Returned by getMissingReplacement when no per-value text matches the failure.
     */
    private String missingReplacement = " missing";
    /** Replacements set for single missing values (MissingValues to String). */
    private java.util.Hashtable missingReplacements = new java.util.Hashtable();
    /**
     * Appended in place of a value whose pipe is none of the handled pipe types.
     */
    private static final String INVALID_PIPE = " Invalid pipe ";
    /**
     * These are the search kinds given to lookup, and any other kind matches nothing.
     */
    private static final int SEARCH_BY_NAME = 0;
    private static final int SEARCH_BY_STRING = 1;
    private static final int SEARCH_BY_PIPE = 2;

    /**
     * Entries in insertion order. Labels, values, text lines and drawn rows all follow this order,
     * and lookups return the first match in it.
     */
    private Vector entries = new Vector();
    /**
     * Scratch buffer shared by getString and getValues. Each call clears it first, so its contents
     * only last until the next call.
     */
    private StringBuffer s = new StringBuffer( 300 /* capacity */ );

    //
    //  ---------------------------  PUBLIC  ---------------------------
    //

    private boolean trimOn = false;
    /**
     * It is only stored and returned here, and nothing in this class reads it when drawing.
     */
    private LineConnectorDetail lineConnectorDetail;

    /**
     * With trimming on, the formatted values lose their leading and trailing blanks (formats
     * pad them to a width).
     */
    public void setTrimOn( boolean trim )
    {
        trimOn = trim;
    }

    public boolean isTrimOn()
    {
        return trimOn;
    }

    private String trim( String value )
    {
        // With trimming off, or with a null value, the value passes through unchanged.
        return ( trimOn && value != null ) ? value.trim() : value;
    }

    /**
     * The line detail of the last pick on an interpolating line connector (null for none).
     */
    public void setLineConnectorDetail( LineConnectorDetail detail )
    {
        lineConnectorDetail = detail;
    }

    public LineConnectorDetail getLineConnectorDetail()
    {
        return lineConnectorDetail;
    }

    public Probe()
    {
    }

    public void addPipe( String name, Pipe pipe )
    {
        // Names need not be unique. Entries are appended, so name lookups and removals reach only
        // the first entry with a given name.
        entries.addElement( new ProbeEntry( name, pipe ) );
    }

    /**
     * The value is wrapped in a StringProperty with no container so it can be stored like any
     * pipe; removeString finds the entry again by this value.
     */
    public void addString( String name, String value )
    {
        StringProperty sp = new StringProperty();

        sp.setValue( value );
        // Each call adds a new entry, even when the same name and value were added before.
        entries.addElement( new ProbeEntry( name, sp ) );
    }

    /**
     * Draws the labels and values for the given row index in a filled, outlined box, joined by a
     * line to (x, y). By default the box is centred on x and its bottom edge sits 30 pixels above
     * y.
     */
    /**
     * The size of the box draw paints for the observation: insets, the widest label and value, and
     * one row per label with textBuffer between rows (the leader line not included).
     */
    public java.awt.Dimension getPreferredSize( Graphics g, int index )
    {
        // Builds the same label and value arrays as draw, so the size matches the painted box as
        // long as the entries and settings do not change between the two calls.
        String[] labels = getLabels();
        String[] values = getValues( index );
        int count = Math.min( labels.length, values.length );
        // Reads the default insets without storing them, unlike draw.
        Insets in = ( insets == null ) ? DEFAULT_INSETS : insets;
        FontMetrics fontMetrics = ( font == null ) ? g.getFontMetrics() : g.getFontMetrics( font );
        int lv = 0, rv = 0;
        for( int i=0; i<count; i++ ) {
            lv = Math.max( lv, fontMetrics.stringWidth( labels[i] ) );
            rv = Math.max( rv, fontMetrics.stringWidth( values[i] ) );
        }
        // Uses the same height rule as draw. For example, 2 rows, font height 12, buffer 2 and
        // insets of 4 give 4 + 2*14 - 2 + 4 = 34, and the returned height is 35.
        int height = in.top + ( ( fontMetrics.getHeight() + getTextBuffer() ) * count ) - getTextBuffer() + in.bottom;
        // drawRect reaches one pixel past the filled box on the right and bottom
        return new java.awt.Dimension( in.left + lv + rv + in.right + 1, height + 1 );
    }

    public void draw( Graphics g, int x, int y, int index )
    {
        String[] labels = getLabels();
        String[] values = getValues( index );
        // Both arrays have one slot per entry, so count equals the entry count.
        int count = Math.min( labels.length, values.length );
        int lv = 0, rv = 0;
        int i;
        int lx, ly;

        // The default is stored in the field, so later calls to getInsets return the same object.
        if( insets == null ) insets = DEFAULT_INSETS;

        g.setFont( font );
        FontMetrics fontMetrics;
        // With no font set, measurement uses the Graphics object's current font.
        if( font == null ) {
            fontMetrics = g.getFontMetrics();
        } else {
            fontMetrics = g.getFontMetrics( font );
        }
        
        int fontHeight = fontMetrics.getHeight();
        int fontAscent = fontMetrics.getAscent();
        int textBuffer = getTextBuffer();
        // Box height is the top inset, plus one font height per row, plus textBuffer between rows,
        // plus the bottom inset. For example 3 rows, font height 12, buffer 2 and insets of 4 give
        // 4 + 3*14 - 2 + 4 = 48. With no rows it comes to top + bottom - textBuffer.
        int height = y + insets.top + 
            ( ( fontHeight + textBuffer ) * count ) - textBuffer +
             insets.bottom;
        int width;

        // determine maximum display length for all displayed
        //  values and labels.

        for( i=0; i<count; i++ ) {
            int j = fontMetrics.stringWidth( labels[i] );
            if( j > lv ) {
                lv = j;
            }
            j = fontMetrics.stringWidth( values[i] );
            if( j > rv ) {
                rv = j;
            }
        }

        // This is the vertical gap in pixels between the point and the nearer edge of the box.
        int leader = 30;

        // Values already begin with the connection string and end with the right pad, so no extra
        // gap is added between the columns. For example widest label 40, widest value 60 and
        // insets of 4 give a width of 108.
        width = insets.left + lv + rv + insets.right;
        // Removes the y added above, leaving only the box height.
        height -= y;
        // These lines centre the box on x and put its bottom edge leader pixels above y. For x
        // 200, y 150, width 108 and height 48, lx is 146 and ly is 150 - 30 - 48 = 72.
        lx = x - width/2;
        ly = y - leader - height;

        // determine position of  box relative to the viewport

        if( viewport != null ) {

            // Near the left, the box is pinned 2 pixels from x = 0. Near the right viewport edge,
            // its right side is kept 2 pixels inside that edge.
            if( x < width/2 ) {
                // left edge

                lx = 2;

            } else if(( viewport.x + viewport.width - x ) < (width/2 - 2 )) {
                // right edge;

                lx = viewport.x + viewport.width - width - 2;
            }

            // When there is not enough room above the point, the box is placed leader pixels below
            // it instead.
            if( y < leader+height ) {
                // top edge

                ly = y + leader;
            }
        }

        // draw a line from (x,y) to the center of the probe box
        //  in two colors for good visibility

        g.setColor( backgroundColor );
        // The leader lines are drawn first, so the box filled next covers their ends at the box
        // centre.
        g.drawLine( x, y, lx + width/2, ly + height/2 );
        g.setColor( foregroundColor );
        // The second line is offset one pixel right and down so the two colors sit side by side.
        g.drawLine( x+1, y+1, lx + width/2 + 1, ly + height/2 + 1);

        // draw background box

        g.setColor( backgroundColor );
        g.fillRect( lx, ly ,width, height );
                    
        // draw outline
                    
        g.setColor( foregroundColor );
        // drawRect covers width + 1 by height + 1 pixels, so the outline reaches one pixel past
        // the filled area on the right and bottom.
        g.drawRect( lx, ly, width, height );

        // draw text

        int tmp_y;
        
        // Baseline of the first row: box top, then the top inset, then the font ascent.
        tmp_y = ly  + fontAscent + insets.top;

        // Rows follow entry order, and each baseline lies fontHeight + textBuffer below the one
        // before it.
        for( int index1=0; index1<count; index1 ++ ) {

            g.drawString( labels[index1], lx+insets.left, tmp_y ); 
            // The value column starts right after the widest label, so all values line up.
            g.drawString( values[index1], lx+insets.left+lv,  tmp_y );

            tmp_y += fontHeight + textBuffer;
        }
    }

    public ProbeEntryEnumerator enumerate()
    {
        // Each enumerator starts at the first entry and keeps its own position.
        return new ProbeEntryEnumerator();
    }

    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    public Font getFont()
    {
        return font;
    }

    public Color getForegroundColor()
    {
        return foregroundColor;
    }

    public Insets getInsets()
    {
        // With no insets set, this returns the static default object, which all probes share, so
        // changing the result changes the default everywhere.
        return insets == null ? DEFAULT_INSETS : insets;
    }

    /**
     * Each label is the left pad followed by the entry name. A null left pad is replaced by the
     * default and stored.
     */
    public String[] getLabels()
    {
        String[] labels;
        int i;

        // One label per entry in entry order, matching the array from getValues slot for slot.
        labels = new String[entries.size()];
        if( leftPad == null ) {
            leftPad = DEFAULT_LEFT_PAD;
        }
        for( i=0; i<labels.length; i++ ) {
            // For name "x" and the default pad, the label is " x".
            labels[i] = new StringBuffer( leftPad ).append(
                ((ProbeEntry) entries.elementAt( i )).getName()
                ).toString();
        }
        return labels;
    }

    public String getLeftPad()
    {
        // Unlike getLabels, this getter returns the default without storing it.
        return( leftPad == null ? DEFAULT_LEFT_PAD : leftPad );
    }

    public String getMissingReplacement()
    {
        return( missingReplacement );
    }

    public ProbeEntry getProbeEntry( int index )
    {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0..count-1.
        return (ProbeEntry) entries.elementAt( index );
    }

    public ProbeEntry getProbeEntry( Pipe pipe )
    {
        // Pipes are matched by identity. Returns null when no entry holds this pipe.
        return lookup( null, pipe, null, SEARCH_BY_PIPE ).probeEntry;
    }

    public ProbeEntry getProbeEntry( String name )
    {
        // Returns the first entry whose name equals the argument, or null. Stored names are the
        // receivers of equals, so they must be non-null.
        return lookup( name, null, null, SEARCH_BY_NAME ).probeEntry;
    }

    public int getProbeEntryCount()
    {
        return entries.size();
    }

    public String getRightPad()
    {
        return( rightPad == null ? DEFAULT_RIGHT_PAD : rightPad );
    }

    /**
     * Builds one line per entry: left pad, name, connection string and the value at index, then a
     * space and a newline. The right pad is not used here. Any exception while reading or
     * formatting a value is replaced by missingReplacement.
     */
    public String getString( int index )
    {
        int i;

        if( leftPad == null ) {
            leftPad = DEFAULT_LEFT_PAD;
        }
        if( connectionString == null ) {
            connectionString = DEFAULT_CONNECTION_STRING;
        }
        s.setLength(0);
        for( i=0; i<entries.size(); i++ ) {
            ProbeEntry entry = (ProbeEntry) entries.elementAt( i );

            s.append( new StringBuffer( leftPad ).append(
                (entry).getName()).append( connectionString ).toString() );

            Pipe pipe = entry.getPipe();
            // Called outside the try, so an exception here is not turned into missingReplacement.
            Formatter formatter = pipe.getFormatter();

            try {

                // Types are tested in this order, so a pipe implementing several of these
                // interfaces is read by the first match, with strings before numbers.
                if( pipe instanceof StringPipe ) {
		    StringPipe stringPipe = (StringPipe) pipe;
                    s.append(
			trim( formatter.format( stringPipe.getValue( index ) ) )
			);
                } else if( pipe instanceof NumericPipe ) {
		    NumericPipe numericPipe = (NumericPipe) pipe;
                    s.append(
			trim( formatter.format(
			    new Double( numericPipe.getValue( index ) )
			    ) )
			);
                } else if(pipe instanceof ColorPipe) {
                    Color color = ((ColorPipe) pipe).getValue( index );
                    // A null color throws here and is reported as missingReplacement.
                    s.append( color.toString() );
                } else if(pipe instanceof BooleanPipe) {
		    BooleanPipe booleanPipe = (BooleanPipe) pipe;
                    // Boolean and integer values bypass the formatter and trimming, which gives
                    // text such as true or 42.
                    s.append( booleanPipe.getValue( index ) );
                } else if(pipe instanceof IntegerPipe) {
		    IntegerPipe integerPipe = (IntegerPipe) pipe;
                    s.append( integerPipe.getValue( index ) );
                } else {
                    // The entry still gets its line, and only a debug message marks the bad pipe.
                    Debug.println( "ProbeEntry has a bad pipe: " + pipe );
                    s.append( INVALID_PIPE );
                }

            } catch( Exception e ) {
                // A MissingValueException can select a per-value text, and any other exception
                // gets the general one.
                s.append( getMissingReplacement( e ) );
            }

            s.append( NEWLINE );
        }

        // Returns a new String, so the shared buffer can be reused on the next call.
        return s.toString();
    }

    public int getTextBuffer()
    {
        return (textBuffer == null) ? DEFAULT_TEXT_BUFFER.intValue() : 
                textBuffer.intValue();
    }

    /**
     * Each value is the connection string, then the formatted value at index, then the right pad.
     * A null pad or connection string is replaced by the default and stored.
     */
    public String[] getValues( int index )
    {
        String[] values;
        int i;

        values = new String[entries.size()];
        if( connectionString == null ) {
            connectionString = DEFAULT_CONNECTION_STRING;
        }
        if( rightPad == null ) {
            rightPad = DEFAULT_RIGHT_PAD;
        }

        s.setLength(0);
        s.append( connectionString );

        for( i=0; i<values.length; i++ ) {

            Pipe pipe = ((ProbeEntry) entries.
                elementAt( i )).getPipe();
            // As in getString, an exception from getFormatter is outside the try and propagates to
            // the caller.
            Formatter formatter = pipe.getFormatter();

            try {

                if( pipe instanceof StringPipe ) {
		    StringPipe stringPipe = (StringPipe) pipe;
		    s.append(
			trim( formatter.format( stringPipe.getValue( index ) ) )
			);
                } else if(pipe instanceof NumericPipe) {
		    NumericPipe numericPipe = (NumericPipe) pipe;
                    s.append(
			trim( formatter.format(
			    new Double( numericPipe.getValue( index ) )
			    ) )
			);
                } else if(pipe instanceof ColorPipe) {
                    Color color = ((ColorPipe) pipe).getValue( index );
                    s.append( color.toString() );
                } else if(pipe instanceof BooleanPipe) {
		    BooleanPipe booleanPipe = (BooleanPipe) pipe;
                    s.append( booleanPipe.getValue( index ) );
                } else if(pipe instanceof IntegerPipe) {
		    IntegerPipe integerPipe = (IntegerPipe) pipe;
                    s.append( integerPipe.getValue( index ) );
                } else {
                    Debug.println( "ProbeEntry has a bad pipe: " + pipe );
                    s.append( INVALID_PIPE );
                }

            } catch( Exception e ) {
                s.append( getMissingReplacement( e ) );
            }

            // With the defaults and a value formatted as "3.5", the stored value is " = 3.5 ".
            values[i] = s.append( rightPad ).toString();
            // Truncates back to the connection string prefix, so the next entry starts with it
            // without appending it again.
            s.setLength( connectionString.length() );
        }

        return values;
    }

    public Rectangle getViewport()
    {
        return viewport;
    }

    public String getconnectionString()
    {
        return (connectionString == null) ? DEFAULT_CONNECTION_STRING : 
                connectionString;
    }

    /**
     * Returns the first match in entry order. When nothing matches, index stays -1 and probeEntry
     * stays null. Only the argument for the chosen search kind is used.
     */
    private Lookup lookup( String name, Pipe pipe, String str, int searchBy )
    {
        Lookup lookup = new Lookup();
        int i;
        int count = entries.size();

        for( i = 0; i < count; i++ ) {
            ProbeEntry entry = (ProbeEntry) entries.elementAt( i );

            switch( searchBy ) {

                case SEARCH_BY_NAME:

                    // A search for a null name never matches, since equals(null) is false.
                    if( entry.getName().equals( name ) ) {
                        lookup.index = i;
                        lookup.probeEntry = entry;
                        return lookup;
                    }
                    break;

                case SEARCH_BY_STRING:

                    // entries that are not string properties have no string
                    if( entry.getString() != null &&
                        entry.getString().equals( str ) ) {
                        lookup.index = i;
                        lookup.probeEntry = entry;
                        return lookup;
                    }
                    break;

                case SEARCH_BY_PIPE:

                    // Pipes are compared by identity, so an equal but distinct pipe does not
                    // match.
                    if( entry.getPipe() == pipe ) {
                        lookup.index = i;
                        lookup.probeEntry = entry;
                        return lookup;
                    }
                    break;

                default:
                    break;
            }
        }

        return lookup;
    }

    public void removeAll()
    {
        // Only the entry list is cleared, and the pads, colors, viewport and missing texts stay as
        // they were.
        entries.removeAllElements();
    }

    /**
     * Only the first entry with this name is removed; an unknown name does nothing.
     */
    public void removeName( String name )
    {
        Lookup lookup = lookup( name, null, null, SEARCH_BY_NAME );

        if( lookup.index >= 0 ) {
            entries.removeElementAt( lookup.index );
        }
    }

    public void removePipe( Pipe pipe )
    {
        // Removes only the first entry that holds this exact pipe object.
        Lookup lookup = lookup( null, pipe, null, SEARCH_BY_PIPE );

        if( lookup.index >= 0 ) {
            entries.removeElementAt( lookup.index );
        }
    }

    public void removeString( String string )
    {
        // Matches the string of any entry whose pipe is a StringProperty, whether it was added by
        // addString or addPipe, compared with equals. A null string matches nothing.
        Lookup lookup = lookup( null, null, string, SEARCH_BY_STRING );

        if( lookup.index >= 0 ) {
            entries.removeElementAt( lookup.index );
        }
    }

    public void setBackgroundColor( Color value )
    {
        backgroundColor = value;
    }

    public void setConnectionString( String value )
    {
        // Null stores the default, so this setter never sets the field back to null.
        connectionString = (value == null) ? DEFAULT_CONNECTION_STRING : 
                value;
    }

    public void setFont( Font font )
    {
        // A null font makes draw and getPreferredSize measure with the Graphics object's current
        // font.
        this.font = font;
    }

    public void setForegroundColor( Color value )
    {
        foregroundColor = value;
    }

    public void setInsets( Insets value )
    {
        // Passing null stores DEFAULT_INSETS itself, the object shared by all probes.
        insets = (value == null) ? DEFAULT_INSETS : value;
    }

    public void setLeftPad( String value )
    {
        leftPad = (value == null) ? DEFAULT_LEFT_PAD : value;
    }

    /**
     * A null argument is ignored and the current replacement kept.
     */
    public void setMissingReplacement( String string )
    {
        if( string != null ) {
            this.missingReplacement = string;
        }
    }

    /**
     * Sets the text shown for one missing value (such as the blank); it wins over the text set
     * for all of them. A null argument is ignored.
     */
    public void setMissingReplacement( String string, com.ralnoro.MissingValues missingValue )
    {
        if( string != null && missingValue != null ) {
            // A second call for the same missing value replaces the first text.
            missingReplacements.put( missingValue, string );
        }
    }

    /**
     * The text for a value that could not be read: the one set for its missing value, else the
     * general one.
     */
    private String getMissingReplacement( Exception e )
    {
        if( e instanceof MissingValueException ) {
            // Looks up the text that the two-argument setMissingReplacement stored under the
            // exception's missing value.
            Object own = missingReplacements.get( ((MissingValueException) e).getMissingValue() );
            if( own != null ) {
                return (String) own;
            }
        }
        return missingReplacement;
    }

    public void setRightPad( String value )
    {
        rightPad = (value == null) ? DEFAULT_RIGHT_PAD : value;
    }

    /**
     * Zero or negative values fall back to the default of 2.
     */
    public void setTextBuffer( int value )
    {
        // For example, setTextBuffer(0) and setTextBuffer(-3) both give 2, and setTextBuffer(5)
        // gives 5.
        textBuffer = (value > 0) ? new Integer( value ) : DEFAULT_TEXT_BUFFER;
    }

    /**
     * The same Rectangle is reused and returned by getViewport, so changes made through either are
     * seen by draw.
     */
    public void setViewport( int x, int y, int width, int height )
    {
        // The Rectangle is created on first use, so until then getViewport returns null and draw
        // skips the edge placement.
        if( viewport == null ) {
            viewport = new Rectangle();
        }

        viewport.x = x;
        viewport.y = y;
        viewport.width = width;
        viewport.height = height;
    }

    public void setViewport( int x, int y, Dimension value )
    {
        // Only the width and height are read from the Dimension.
        setViewport( x, y, value.width, value.height );
    }

    //
    //   ---------------------- PUBLIC INNER CLASSES  ----------------------
    //

    /**
     * A record containing the name of a probed data element and the pipe it is
     * associated with to obtain the value of that data element.
     */
    public class ProbeEntry
    {
        private String name;
        private Pipe pipe = null;

        ProbeEntry( String name, Pipe pipe )
        {
            this.name = name;
            this.pipe = pipe;
        }

        public String getName()
        {
            return name;
        }

        public Pipe getPipe()
        {
            return pipe;
        }

        /**
         * Only entries whose pipe is a StringProperty have a string. All others return null, which
         * the string search skips.
         */
        public String getString()
        {
            String s = null;

            if( pipe instanceof StringProperty ) {
                s = ((StringProperty) pipe).getValue();
            }

            return s;
        }

        public void setName( String value )
        {
            // Renaming changes later labels and name lookups, and the entry keeps its position.
            name = value;
        }

        public void setPipe( com.ralnoro.graphics.util.gtk.ColorPipe pipe )
        {
            // These overloads accept only color, numeric and string pipes, while the constructor
            // accepts any Pipe.
            this.pipe = pipe;
        }

        public void setPipe( com.ralnoro.graphics.util.gtk.NumericPipe pipe )
        {
            this.pipe = pipe;
        }

        public void setPipe( com.ralnoro.graphics.util.gtk.StringPipe pipe )
        {
            this.pipe = pipe;
        }
    }

    /**
     * Reads the live entry list on each call, so entries added or removed during enumeration
     * change what it returns.
     */
    public class ProbeEntryEnumerator
        implements Enumeration
    {
        /**
         * Position of the next entry to return.
         */
        private int index = 0;

        public boolean hasMoreElements()
        {
            return index < entries.size();
        }

        public Object nextElement()
        {
            // Past the end, the Vector throws ArrayIndexOutOfBoundsException, not
            // NoSuchElementException.
            ProbeEntry entry = (ProbeEntry) entries.elementAt( index );

            index++;
            return entry;
        }
    }

    //
    //   ---------------------- INNER CLASSES  ----------------------
    //

    private class Lookup
    {
        /**
         * -1 means not found; the remove methods check index >= 0 before removing.
         */
        public int index = -1;
        /**
         * The matching entry, or null when nothing matched.
         */
        public ProbeEntry probeEntry = null;
    }
}
