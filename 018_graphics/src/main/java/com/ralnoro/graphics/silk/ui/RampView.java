/*
 * Edits a ColorInterface color ramp inside a Swing panel with a null layout. Widgets sit at fixed
 * pixel positions: swatches for the missing, underflow and overflow colors, a ColorRampPanel
 * preview, and small triangle markers under the preview, one per break value. Buttons open dialogs
 * that add or remove breakpoints and exceptions. addNotify builds every widget, and updateRamp
 * then rebuilds the child list from the ramp; that order matters because the action and mouse
 * handlers use widgets that exist only after addNotify. The handlers share breaks, selectedBreak
 * and selectedIndex, and they set breaks to null to force updateRamp to rebuild the markers.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.FontManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
<p>Swing View implementation that displays color ramps.
@see TabbedPropertiesDialog
*/

class RampView extends JComponent
implements ActionListener, MouseListener, MouseMotionListener {
    private static final long serialVersionUID = -6361762560248265367L;

    /**
     * Holds the ramp being edited; every handler reads and writes the ramp through
     * rampPanel.getRamp().
     */
    private ColorRampPanel rampPanel = null;
    /**
     * The marker chosen by the last left press. It is drawn with a red outline and is the one
     * moved by mouseDragged.
     */
    private Break selectedBreak = null;
    /**
     * Index of the selected marker in breaks, or -1 before any press. The remove-breakpoint
     * dialog, recoloring and dragging all use it.
     */
    private int selectedIndex = -1;
    private JButton missingButton = null;
    private JButton underButton = null;
    private JButton overButton = null;
    private JPanel missingPreview = null;
    private JPanel underPreview = null;
    private JPanel overPreview = null;
    private JTextField minVal = null;
    private JTextField maxVal = null;
    /**
     * Cached markers, in the order of ramp.getBreaks(). Edits that change the break set assign
     * null so that updateRamp calls createBreaks again.
     */
    private Break [] breaks = null;
    private JButton addBreak = null;
    private JButton removeBreak = null;
    private JButton addException = null;
    private JButton removeException = null;
    /**
     * Left edge and width of rampPanel in pixels. Click-to-add and drag use the same values to
     * turn pixels into data values.
     */
    private int rampXStartPixel = 20;
    private int rampWidth = 250;
    /**
     * Every text lookup on this bundle passes an English fallback that is shown when the key is
     * missing.
     */
    static ResourceBundle rb =
        ResourceLoader.loadBundle( "com.ralnoro.graphics.silk.ui.silk_ui_NLS" );

    /**
        public RampView( ColorInterface rampIn )
        <p>Constructor.
        @param rampIn Correspond color ramp. An instance of {@link ColorInterface}.
    */

    public RampView( ColorInterface rampIn ) {
        // The preview reports its own mouse presses to this view, so mousePressed can add a
        // breakpoint where the preview is clicked.
        rampPanel = new ColorRampPanel( rampIn );
        rampPanel.addMouseListener( this );
    }

    /**
     * Dispatches on which button fired by reference comparison. The buttons are created in
     * addNotify, so this only works after the view has been added to a shown container.
     */
    public void actionPerformed( ActionEvent ae ) {

        Object source = ae.getSource();
        if ( source == missingButton ) {
            // choose missing color
            Color c = JColorChooser.showDialog( this,
                ResourceLoader.getResourceString(
                rb,
                "ColorRampEditor.Missing_Color.txt",
                "Missing Color" ),
                missingPreview.getBackground() );

            // showDialog returns null on cancel, so the swatch and the ramp stay unchanged.
            if ( c != null ) {
                missingPreview.setBackground( c );
                rampPanel.getRamp().setMissingColor( c );
            }
        } else if ( source == underButton )    {
            // choose underflow color
            Color c = JColorChooser.showDialog( this,
                ResourceLoader.getResourceString(
                rb,
                "ColorRampEditor.Underflow_Color.txt",
                "Underflow Color" ),
                underPreview.getBackground() );

            if ( c != null ) {
                underPreview.setBackground( c );
                rampPanel.getRamp().setUnderflowColor( c );
            }
        } else if ( source == overButton )    {
            // choose overflow color
            Color c = JColorChooser.showDialog( this,
                ResourceLoader.getResourceString(
                rb,
                "ColorRampEditor.Overflow_Color.txt",
                "Overflow Color" ),
                overPreview.getBackground() );

            if ( c != null ) {
                overPreview.setBackground( c );
                rampPanel.getRamp().setOverflowColor( c );
            }
        } else if ( source == addBreak )    {
            // add a break point

            ColorInterface ramp = rampPanel.getRamp();
            // The first and last break values bound the range offered in the value dialog. With no
            // breaks the range falls back to 0..1.
            Object [] obj = ramp.getBreaks();
            AddPanel panel = null;
            if ( obj != null ) {
                panel = new AddPanel( ( (Number)obj[0] ).doubleValue(),
                    ( (Number)obj[obj.length - 1] ).doubleValue() );
            } else {
                panel = new AddPanel( 0, 1 );
            }

            int result = JOptionPane.showConfirmDialog( this, panel,
                ResourceLoader.getResourceString(
                rb, "ColorRampEditor.Pick_a_value.txt","Pick a value" ),
                JOptionPane.OK_CANCEL_OPTION );
            if ( result == JOptionPane.OK_OPTION ) {
                double value = panel.getValue();
                // NaN means the field was empty or held text that does not parse. Nothing is
                // changed and the markers are not rebuilt.
                if ( Double.isNaN( value ) ) {
                    return;
                }
                // The color chooser starts at the overflow swatch color, not the ramp color at the
                // chosen value.
                Color c = JColorChooser.showDialog( this,
                    ResourceLoader.getResourceString(
                    rb,
                    "ColorRampEditor.Break_Color.txt",
                    "Break Color" ),
                    overPreview.getBackground() );

                ramp.setBreakPoint( -3, new Double( value ), c );
            }
            // Reached whether the dialog was confirmed or canceled, so the markers are rebuilt
            // either way.
            breaks = null;
            updateRamp();
        } else if ( source == removeBreak )    {
            // delete a break point

            ColorInterface ramp = rampPanel.getRamp();
            Object [] objs = ramp.getBreaks();
            if ( objs == null ) {
                return;
            }

            // Each radio button shows a break value as text, and that text is parsed back with
            // Double.valueOf when the break is removed. Grouping the buttons lets at most one be
            // selected.
            JRadioButton [] checks = new JRadioButton [objs.length];
            ButtonGroup bg = new ButtonGroup();
            for ( int i = 0; i < objs.length; i++ ) {
                checks[i] = new JRadioButton( objs[i].toString() );
                bg.add( checks[i] );
            }
            // Preselects the marker last pressed, when its index still fits the current break
            // list.
            if ( ( selectedIndex >= 0 ) && ( selectedIndex < checks.length ) ) {
                checks[selectedIndex].setSelected( true );
            }
            JPanel panel = new JPanel();
            panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
            for ( int i = 0; i < checks.length; i++ ) {
                panel.add( checks[i] );
            }
            // Only an empty array from getBreaks reaches this label, since null returned earlier.
            if ( checks.length == 0 ) {
                panel.add( new JLabel(
                    ResourceLoader.getResourceString( rb,
                    "ColorRampEditor.There_are_no_breakpoints_to_remove.txt",
                    "There are no breakpoints to remove" ) ) );
            }

            int iVal =
            JOptionPane.showOptionDialog( this, panel,
                ResourceLoader.getResourceString(
                rb,
                "ColorRampEditor.Choose_Breakpoints_to_delete.txt",
                "Choose Breakpoints to delete" ),
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null, null, null );
            // Removal runs only when the user confirms and more than two breaks exist. With
            // exactly two breaks the dialog still appears but nothing is removed, so this path
            // never leaves fewer than two breaks.
            if ( ( iVal == JOptionPane.OK_OPTION ) && ( checks.length > 2 ) ) {
                for ( int i = 0; i < checks.length; i++ ) {
                    if ( checks[i].isSelected() ) {
                        ramp.removeBreakPoint( -3,
                            Double.valueOf( checks[i].getText() ),
                            false );
                    }
                }
                breaks = null;
                updateRamp();
            }
        } else if ( source == addException )    {
            // add exception

            ColorInterface ramp = rampPanel.getRamp();
            // Exceptions are placed within the break range, so with no breaks there is no range to
            // offer and the action stops.
            Object [] obj = ramp.getBreaks();
            if ( obj == null ) {
                return;
            }

            AddPanel panel = new AddPanel(
                ( (Number)obj[0] ).doubleValue(),
                ( (Number)obj[obj.length - 1] ).doubleValue() );
            int result = JOptionPane.showConfirmDialog( this, panel,
                ResourceLoader.getResourceString( rb,
                "ColorRampEditor.Pick_a_value.txt",
                "Pick a value" ),
                JOptionPane.OK_CANCEL_OPTION );
            if ( result == JOptionPane.OK_OPTION ) {
                double value = panel.getValue();
                if ( Double.isNaN( value ) ) {
                    return;
                }
                Color c = JColorChooser.showDialog( this,
                    ResourceLoader.getResourceString( rb,
                    "ColorRampEditor.Break_Color.txt",
                    "Break Color" ),
                    overPreview.getBackground() );

                ramp.setExceptionBreakPoint( -3, new Double( value ), c );
            }

            // The marker cache is left intact because exceptions are drawn as lines by paint, not
            // as markers.
            updateRamp();
        } else if ( source == removeException )    {
            // delete exception

            ColorInterface ramp = rampPanel.getRamp();
            Object [] objs = ramp.getExceptions();
            JPanel panel = new JPanel();
            panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
            if ( objs == null ) {
                panel.add( new JLabel(
                    ResourceLoader.getResourceString( rb,
                    "ColorRampEditor.There_are_no_Exceptions_to_remove.txt",
                    "There are no Exceptions to remove" ) ) );
                // Only tells the user there is nothing to remove; the dialog result is ignored.
                JOptionPane.showConfirmDialog( this, panel,
                    ResourceLoader.getResourceString( rb,
                    "ColorRampEditor.Remove_Exception.txt",
                    "Remove Exception" ),
                    JOptionPane.OK_CANCEL_OPTION );
            } else {

                JRadioButton [] checks = new JRadioButton [objs.length];
                ButtonGroup bg = new ButtonGroup();
                for ( int i = 0; i < objs.length; i++ ) {
                    checks[i] = new JRadioButton( objs[i].toString() );
                    bg.add( checks[i] );
                }

                for ( int i = 0; i < checks.length; i++ ) {
                    panel.add( checks[i] );
                }

                // An explicit JOptionPane is built here, rather than a static helper, so that its
                // value can be read after the dialog closes.
                final JOptionPane optionPane = new JOptionPane( panel,
                    JOptionPane.QUESTION_MESSAGE,
                    JOptionPane.OK_CANCEL_OPTION );

                final JDialog dialog =
                optionPane.createDialog( this,
                    ResourceLoader.getResourceString( rb,
                    "ColorRampEditor.Choose_an_Exception_to_delete.txt",
                    "Choose an Exception to delete" ) );
                // createDialog returns a modal dialog, so this call blocks until the user picks a
                // button or closes the window.
                dialog.setVisible( true );
                // getValue holds the chosen option as an Integer, or null when the window was
                // closed, so closing counts as cancel.
                boolean ok = Integer.valueOf( JOptionPane.OK_OPTION ).equals( optionPane.getValue() );
                for ( int i = 0; i < checks.length; i++ ) {
                    if ( ok && checks[i].isSelected() ) {
                        ramp.removeExceptionBreakPoint( -3,
                            Double.valueOf(
                            checks[i].getText() ),
                            false );
                    }
                }
            }

            // Runs even on cancel, which re-syncs the preview image and the child list.
            updateRamp();
        }
    }

    //
    // Used to collect a value for the addBreak and addException actions.
    //

    class AddPanel extends JPanel {
        private static final long serialVersionUID = 9137243158268850971L;
        JTextField textField = new JTextField();

        /**
         * Lays out a prompt label on the left and the filtered text field in the center. The min
         * and max bounds are passed to DoubleDocument.
         */
        public AddPanel( double min, double max ) {
            textField.setDocument( new DoubleDocument( min, max, this ) );
            setLayout( new BorderLayout() );
            // The string form of add maps "West" and "Center" to BorderLayout regions.
            add( "West", new JLabel(
                ResourceLoader.getResourceString(
                rb,
                "ColorRampEditor.Please_enter_a_value.txt",
                "Please enter a value:" ) ) );
            add( "Center", textField );
        }

        /**
         * Returns the typed number, or NaN when the text is empty or does not parse. For example,
         * empty text makes Double.valueOf throw, and the exception is swallowed. Callers treat NaN
         * as "no value".
         */
        public double getValue()  {
            double rc = Double.NaN;
            try {
                rc = Double.valueOf( textField.getText() ).doubleValue();
            } catch ( Exception e ) {}

            return rc;
        }
    }

    //
    // Used by AddPanel to validate a double value.
    //

    class DoubleDocument extends PlainDocument {
        private static final long serialVersionUID = 5201578489000048936L;

        double min;
        double max;
        Component parent;
        /**
         * Snapshot of the document text taken before each insertion.
         */
        String currentDoc = "";

        public DoubleDocument( double minIn, double maxIn,
                               Component parentComponent ) {
            min = minIn;
            max = maxIn;
            parent = parentComponent;
        }

        /**
         * Checks only insertions. It builds the text as it would look after the insert and passes
         * the insert to PlainDocument only if that text parses as a double. Deletions are not
         * checked, which is why getValue still guards against unparsable text.
         */
        public void insertString( int offs, String str, AttributeSet a ) throws BadLocationException {
            String temp = null;
            currentDoc = getText( 0, getLength() );

            try {
                // An offset at or past the end appends the new text.
                String start = ( currentDoc.length() > offs ) ? currentDoc.substring( 0, offs ) : currentDoc;
                String end = ( currentDoc.length() > offs ) ? currentDoc.substring( offs ) : "";

                temp = start + str + end;
                // A trailing "." is padded for the check only. Typing "." into an empty field
                // tests ".0", which parses, so the dot is accepted. A lone "-" does not parse and
                // is refused.
                if ( temp.endsWith( "." ) ) {
                    temp += "0";
                }
                Double.parseDouble( temp );
            } catch ( Exception e ) {
                // Shows a modal message over the panel and drops the insertion, leaving the
                // document unchanged.
                JOptionPane.showMessageDialog( parent,
                    ResourceLoader.getResourceString(
                    rb,
                    "ColorRampEditor.Must_enter_a_number.txt",
                    "Must enter a number" ) );
                return;
            }

            super.insertString( offs, str, a );
        }
    }

    /**
     * Swing calls this when the view joins a displayable hierarchy. It creates every child widget
     * and registers this view as listener on each button. Because the fields are assigned here,
     * each call replaces the previous widgets.
     */
    public void addNotify() {
        missingButton = new JButton();
        missingButton.setText( "..." );
        // Positions from setBounds are final because updateRamp sets a null layout.
        missingButton.setBounds( 180, 10, 20, 20 );
        missingButton.setFont( TabbedPropertiesDialog.dialogFont );
        missingButton.addActionListener( this );

        underButton = new JButton();
        underButton.setText( "..." );
        underButton.setFont( TabbedPropertiesDialog.dialogFont );
        underButton.setBounds( 180, 32, 20, 20 );
        underButton.addActionListener( this );

        overButton = new JButton();
        overButton.setText( "..." );
        overButton.setFont( TabbedPropertiesDialog.dialogFont );
        overButton.setBounds( 180, 54, 20, 20 );
        overButton.addActionListener( this );

        missingPreview = new JPanel();
        missingPreview.setBounds( new Rectangle( 100, 10, 80, 20 ) );

        underPreview = new JPanel();
        underPreview.setBounds( new Rectangle( 100, 32, 80, 20 ) );

        overPreview = new JPanel();
        overPreview.setBounds( new Rectangle( 100, 54, 80, 20 ) );

        // The preview spans x 20..270 and y 85..135. Markers are placed directly below it,
        // starting at y 135.
        rampPanel.setBounds(
            new Rectangle( rampXStartPixel, 85, rampWidth, 50 ) );

        minVal = new JTextField();
        minVal.setEditable( false );
        minVal.setFont( TabbedPropertiesDialog.dialogFont );
        minVal.setBounds( 100, 167, 100, 20 );

        maxVal = new JTextField();
        maxVal.setEditable( false );
        maxVal.setFont( TabbedPropertiesDialog.dialogFont );
        maxVal.setBounds( 100, 194, 100, 20 );

        addBreak =
            new JButton( ResourceLoader.getResourceString(
            rb,
            "ColorRampEditor.Add_Breakpoint.txt",
            "Add Breakpoint" ) );
        addBreak.setFont( TabbedPropertiesDialog.dialogFont );
        addBreak.setBounds( 10, 230, 135, 25 );
        addBreak.addActionListener( this );

        removeBreak =
            new JButton( ResourceLoader.getResourceString(
            rb,
            "ColorRampEditor.Remove_Breakpoint.txt",
            "Remove Breakpoint" ) );
        removeBreak.setFont( TabbedPropertiesDialog.dialogFont );
        removeBreak.setBounds( 10, 260, 135, 25 );
        removeBreak.addActionListener( this );

        addException =
            new JButton( ResourceLoader.getResourceString(
            rb,
            "ColorRampEditor.Add_Exception.txt",
            "Add Exception" ) );
        addException.setFont( TabbedPropertiesDialog.dialogFont );
        addException.setBounds( 150, 230, 135, 25 );
        addException.addActionListener( this );

        removeException =
            new JButton( ResourceLoader.getResourceString(
            rb,
            "ColorRampEditor.Remove_Exception.txt",
            "Remove Exception" ) );
        removeException.setFont( TabbedPropertiesDialog.dialogFont );
        removeException.setBounds( 150, 260, 135, 25 );
        removeException.addActionListener( this );

        // The children are added before super.addNotify, which then makes them displayable as
        // well.
        updateRamp();
        super.addNotify();
    }

    /**
     * Rebuilds the whole child list from scratch. It refreshes the preview image, removes every
     * child, adds the widgets back with new labels, and copies the ramp's colors and end values
     * into the swatches and min/max fields.
     */
    public void updateRamp() {
        rampPanel.updateImage();
        ColorInterface ramp = rampPanel.getRamp();
        removeAll();

        // A null layout keeps the setBounds positions from addNotify and createBreaks.
        setLayout( null );

        add( missingButton );
        add( missingPreview );
        add( underPreview );
        add( underButton );
        add( overPreview );
        add( overButton );

        add( rampPanel );
        add( minVal );
        add( maxVal );

        add( addBreak );
        add( removeBreak );

        add( addException );
        add( removeException );

        JLabel label =
            new JLabel( ResourceLoader.getResourceString(
            rb,
            "ColorRampEditor.Missing_Color.txt",
            "Missing Color" ) );
        label.setFont( TabbedPropertiesDialog.dialogFont );
        label.setBounds( new Rectangle( 10, 10, 85, 20 ) );
        add( label );
        // The swatches are re-synced from the ramp on every rebuild, not only after a chooser
        // dialog.
        missingPreview.setBackground( ramp.getMissingColor() );

        label =
            new JLabel( ResourceLoader.getResourceString(
            rb,
            "ColorRampEditor.Underflow_Color.txt",
            "Underflow Color" ) );
        label.setFont( TabbedPropertiesDialog.dialogFont );
        label.setBounds( new Rectangle( 10, 32, 85, 20 ) );
        add( label );
        underPreview.setBackground( ramp.getUnderflowColor() );

        label =
            new JLabel( ResourceLoader.getResourceString(
            rb,
            "ColorRampEditor.Overflow_Color.txt",
            "Overflow Color" ) );
        label.setFont( TabbedPropertiesDialog.dialogFont );
        label.setBounds( new Rectangle( 10, 54, 85, 20 ) );
        add( label );
        overPreview.setBackground( ramp.getOverflowColor() );

        // Markers are recreated only when the cache was cleared. Otherwise the existing markers,
        // including one moved by a drag, are reused at their current bounds.
        if ( breaks == null ) {
            createBreaks( ramp );
        }

        if ( breaks != null ) {
            for ( int i = 0; i < breaks.length; i++ ) {
                add( breaks[i] );
                // Points selectedBreak at the marker at selectedIndex in the current array, so
                // after a rebuild the selection follows the index. At index 0 the previous
                // reference is kept.
                if ( ( selectedIndex > 0 ) && ( breaks.length > selectedIndex ) ) {
                    selectedBreak = breaks[selectedIndex];
                }
            }
        }

        label =
            new JLabel( ResourceLoader.getResourceString(
            rb,
            "ColorRampEditor.Min._Value.txt",
            "Min. Value" ) );
        label.setFont( TabbedPropertiesDialog.dialogFont );
        label.setBounds( 10, 165, 85, 20 );
        add( label );
        if ( breaks != null ) {
            // Shows the first and last break values, which are the ends of the ramp range.
            minVal.setText( "" + breaks[0].value );
        }

        label =
            new JLabel( ResourceLoader.getResourceString(
            rb,
            "ColorRampEditor.Max_Value.txt",
            "Max Value" ) );
        label.setFont( TabbedPropertiesDialog.dialogFont );
        label.setBounds( 10, 192, 85, 20 );
        add( label );
        if ( breaks != null ) {
            maxVal.setText( "" + breaks[breaks.length - 1].value );
        }
    }

    //
    // Create an array of Breaks based on the ramp of interest.
    //

    private void createBreaks( ColorInterface ramp ) {
        // Leaves breaks null when there is no ramp or no break list. updateRamp and the mouse
        // handlers check for that.
        if ( ( ramp == null ) || ( ramp.getBreaks() == null ) ) {
            return;
        }

        breaks = new Break [ramp.getBreaks().length];
        Object [] rampBreaks = ramp.getBreaks();
        // Uses the preview's real bounds, so this must run after addNotify has positioned
        // rampPanel.
        int width = rampPanel.getWidth();
        int xStart = rampPanel.getX();
        int yStart = rampPanel.getY() + rampPanel.getHeight();
        double dataMin = ( (Number)rampBreaks[0] ).doubleValue();
        double dataMax =
            ( (Number)rampBreaks[rampBreaks.length - 1] ).doubleValue();

        for ( int i = 0; i < breaks.length; i++ ) {
            double val = ( (Number)rampBreaks[i] ).doubleValue();

            // The marker fill comes from asking the ramp for its color at the break value.
            breaks[i] = new Break( val,
                ramp.queryDouble( val,
                false, null ) );

            // Maps a value linearly onto the preview. With breaks 0, 25 and 100, a width of 250
            // and a left edge of 20, the value 25 gives percent 0.25 and x = 20 + 62 = 82, so the
            // 10-pixel marker spans 77..87. With a single break, 0/0 gives NaN, which casts to 0,
            // so x sits at the left edge.
            double percent = ( val - dataMin ) / ( dataMax - dataMin );
            int x = xStart + (int)( width * percent );

            breaks[i].setBounds( new Rectangle( x - 5, yStart, 10, 15 ) );
            // Registering on each marker lets presses select it, double clicks recolor it and
            // drags move it.
            breaks[i].addMouseListener( this );
            breaks[i].addMouseMotionListener( this );
        }
    }

    /**
     * Draws the children first, then overlays one vertical line per exception value across the
     * preview's height, in that exception's color.
     */
    public void paint( java.awt.Graphics g ) {
        super.paint( g );

        ColorInterface ramp = rampPanel.getRamp();
        Object [] obj = ramp.getExceptions();
        Color [] clrs = ramp.getExceptionColors();
        // This local holds the ramp's break values and hides the breaks marker field.
        Object [] breaks = ramp.getBreaks();
        if ( ( obj == null ) || ( clrs == null ) ) {
            return;
        }

        int width = rampPanel.getWidth();
        int xStart = rampPanel.getX();
        int yStart = rampPanel.getY();
        int yEnd = rampPanel.getY() + rampPanel.getHeight();
        // Uses the same value-to-pixel mapping as createBreaks, so an exception line lines up with
        // a marker of the same value.
        double dataMin = ( (Number)breaks[0] ).doubleValue();
        double dataMax =
            ( (Number)breaks[breaks.length - 1] ).doubleValue();

        for ( int i = 0; i < obj.length; i++ ) {
            double val = ( (Number)obj[i] ).doubleValue();
            double percent = ( val - dataMin ) / ( dataMax - dataMin );
            int x = xStart + (int)( width * percent );
            // Exception values and colors are read as parallel arrays indexed together.
            g.setColor( clrs[i] );
            g.drawLine( x, yStart, x, yEnd );
        }
    }

    /**
     * A fixed size that does not depend on the number of breaks.
     */
    public Dimension getPreferredSize() {
        return new Dimension( 500, 200 );
    }

    //
    // Represents a break point on the ramp preview.
    //

    class Break extends JPanel {

        private static final long serialVersionUID = -5763721073984315940L;

        /**
         * The break value this marker stands for. It also appears as the tooltip text.
         */
        private double value;
        Color color;
        Font myFont = FontManager.getFont( "Dialog", Font.PLAIN, 6 );
        /**
         * Chooses a red outline over a black one in paint.
         */
        boolean isSelected = false;

        public Break( double value, Color c ) {
            this.value = value;
            setToolTipText( "" + value );
            color = c;
        }

        /**
         * Keeps the tooltip in step with the value while the marker is being dragged.
         */
        public void setValue( double v ) {
            value = v;
            setToolTipText( "" + value );
        }

        public void setSelected( boolean sel ) {
            isSelected = sel;
        }

        /**
         * Draws an upward-pointing triangle: apex at top center, base two pixels above the bottom.
         * For the 10x15 markers the points are (5,0), (10,13) and (0,13). The triangle is filled
         * with the break color and outlined to show selection.
         */
        public void paint( Graphics g ) {
            int width = getWidth();
            int height = getHeight();
            int [] x = new int [] {
                width / 2, width, 0};

            int [] y = new int [] {
                0, height - 2, height - 2};

            g.setColor( color );
            g.fillPolygon( x, y, 3 );
            if ( isSelected ) {
                g.setColor( Color.red );
            } else {
                g.setColor( Color.black );
            }
            g.drawPolygon( x, y, 3 );
        }
    }

    /**
     * A left double click recolors the clicked marker. Each click first triggers mousePressed, so
     * by the time this runs, selectedIndex already names the clicked marker.
     */
    public void mouseClicked( MouseEvent e ) {
        if ( ( e.getClickCount() == 2 ) &&
             ( e.getButton() == MouseEvent.BUTTON1 ) ) {
            // deselect previously selected Break
            if ( selectedBreak != null ) {
                selectedBreak.setSelected( false );
            }

            if ( e.getSource() instanceof Break ) {
                // re-color an existing breakpoint

                Break source = (Break)( e.getSource() );

                Color color = JColorChooser.showDialog( this,
                    ResourceLoader.getResourceString(
                    rb,
                    "ColorRampEditor.Break_Color.txt",
                    "Break Color" ),
                    overPreview.getBackground() );

                if ( color != null ) {
                    // Edits the ramp's break and color arrays at selectedIndex and writes them
                    // back with setColors. The break value is written back unchanged, so only the
                    // color changes.
                    Object [] b = rampPanel.getRamp().getBreaks();
                    Color [] c = rampPanel.getRamp().getColors();
                    b[selectedIndex] = new Double( source.value );
                    c[selectedIndex] = color;
                    rampPanel.getRamp().setColors( c, b );
                    // Clearing the cache makes the rebuilt markers take their fill from the new
                    // ramp colors.
                    breaks = null;
                    updateRamp();
                    repaint();
                }
            }
        }
    }

    /**
     * Entering, exiting, releasing and moving need no handling. Only press, click and drag change
     * state.
     */
    public void mouseEntered( MouseEvent e ) {
    }

    public void mouseExited( MouseEvent e ) {
    }

    /**
     * A left press on a marker selects it. A press with any other button on the preview adds a
     * breakpoint at that spot. A left press on the preview only clears the selection.
     */
    public void mousePressed( MouseEvent e ) {

        if ( e.getButton() == MouseEvent.BUTTON1 ) {
            // deselect previously selected Break

            if ( selectedBreak != null ) {
                selectedBreak.setSelected( false );
            }

            if ( e.getSource() instanceof Break ) {
                // select a Break
                Break source = (Break)( e.getSource() );
                source.setSelected( true );
                selectedBreak = source;
                // Finds the index by matching values. If two markers share a value, the last match
                // wins.
                for ( int i = 0; i < breaks.length; i++ ) {
                    if ( source.value == breaks[i].value ) {
                        selectedIndex = i;
                    }
                }
                repaint();
            }
        } else if ( e.getSource() == rampPanel )   {
            // add a breakpoint
            int val = e.getX();
            if ( ( val != 0 ) && ( val != rampWidth ) ) {
                // With breaks 0..100 and width 250, a press at x 125 gives 0.5 * 100 + 0 = 50.
                double d = e.getPoint().x / (double)rampWidth;
                double dataRange = breaks[breaks.length - 1].value - breaks[0].value;
                d *= dataRange;
                d += breaks[0].value;

                Color c = JColorChooser.showDialog( this,
                    ResourceLoader.getResourceString(
                    rb,
                    "ColorRampEditor.Break_Color.txt",
                    "Break Color" ),
                    overPreview.getBackground() );
                rampPanel.getRamp().setBreakPoint( -3, new Double( d ), c );
                breaks = null;
                updateRamp();
            }
        }
    }

    public void mouseReleased( MouseEvent e ) {
    }

    /**
     * Moves the selected marker to the pointer and stores the new value in the ramp. The value is
     * clamped between the neighboring breaks, so break order is kept. The two end markers never
     * move, which keeps the ramp range fixed during a drag.
     */
    public void mouseDragged( MouseEvent e ) {

        // Never drag the first or last breakpoint.

        if ( ( selectedIndex == 0 ) ||
             ( selectedIndex == breaks.length - 1 ) ) {
            return;
        }

        // Change the data range based on the new breakpoint position.

        if ( selectedBreak != null ) {
            // get new position in pixels

            int xStartPixel = rampXStartPixel;
            int xEndPixel = rampXStartPixel + rampWidth;
            // Drag events arrive relative to the marker that was pressed. Adding the marker's x
            // converts the event into this view's coordinates.
            int xPixel = selectedBreak.getX() + e.getX();

            // convert pixel position to double

            double percent =
                ( xPixel - (double)xStartPixel ) /
                ( (double)xEndPixel - xStartPixel );
            double dataRange = breaks[breaks.length - 1].value - breaks[0].value;
            double newVal = breaks[0].value + dataRange * percent;

            // cannot extend beyond the next/previous breakpoints

            newVal = Math.min( breaks[selectedIndex + 1].value, newVal );
            // The clamp keeps the value between the neighboring breaks. Because the ends never
            // move, selectedIndex plus or minus one is always a valid index here.
            newVal = Math.max( breaks[selectedIndex - 1].value, newVal );

            Object [] b = rampPanel.getRamp().getBreaks();
            Color [] c = rampPanel.getRamp().getColors();
            b[selectedIndex] = new Double( newVal );
            selectedBreak.setValue( newVal );

            // Writes the moved break into the ramp; the colors array is passed back unchanged.
            rampPanel.getRamp().setColors( c, b );

            // reposition break

            percent =
                ( newVal - breaks[0].value ) /
                ( breaks[breaks.length - 1].value - breaks[0].value );
            // Positions the marker from the clamped value rather than the raw pointer, so it stops
            // at a neighbor instead of passing it.
            int x = xStartPixel + (int)( rampWidth * percent );
            selectedBreak.setBounds(
                new Rectangle( x - 5, rampPanel.getY() +
                rampPanel.getHeight(),
                10, 15 ) );

            // The cache is not cleared, so the moved marker object is kept and only the preview
            // and child list are refreshed.
            updateRamp();
            repaint();
        }
    }

    public void mouseMoved( MouseEvent e ) {
    }
};
