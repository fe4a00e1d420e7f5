/*
 * Builds a Swing form for the color, dash pattern, thickness and, when supported, style element of
 * a LineInterface object, and writes each change straight back to that object. init lays out one
 * label-and-combo row per property, records the largest label and widget sizes, and adds an
 * automatic entry taken from DefaultLineInterface when the object implements it. actionPerformed
 * dispatches on the action command of the widget that fired. setValue switches to another object
 * and resynchronizes every combo with this panel detached as listener, so the sync writes nothing
 * back. The inner DesignerLineRenderer draws line previews in the pattern and thickness lists, and
 * SimpleEditor is a text-only color editor for objects without defaults.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.elements.SGLine;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sg.ui.ColorComboBoxEditor;
import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sg.ui.SGDialog;
import com.ralnoro.graphics.sg.ui.SwatchComboBox;
import com.ralnoro.graphics.sg.ui.SwatchLabel;
import com.ralnoro.graphics.sg.ui.SwatchRenderer;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgdesigner.GapSpecs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A panel to edit all properties of LineInterface object.
 *
 */
public class DesignerLineCustomizerPanel extends SGCustomizerPanel implements ActionListener
{
    /**
     * The object being edited; every handler in actionPerformed writes its change directly into
     * it, and setValue replaces it.
     */
    protected LineInterface lineStyle;

    /**
     * Holds Color items plus string entries such as the automatic text and the more-colors text,
     * so handlers must check the item type.
     */
    protected SwatchComboBox  color;
	protected JComboBox  lstyle;
	protected JComboBox  thickness;
	/**
	 * Stays null unless the edited object at construction implements LineStyleElementInterface;
	 * every use checks for null first.
	 */
	protected JComboBox	 style = null;

	/**
	 * Texts of the automatic entries, empty until a DefaultLineInterface supplies them; the
	 * handlers compare the selected item against these to recognize an automatic choice.
	 */
	protected String defaultColorSource = ""; //NLS-1$
	protected String defaultWidthSource = ""; //NLS-1$
	protected String defaultPatternSource = ""; //NLS-1$

	/**
	 * Create panel
	 */
	public DesignerLineCustomizerPanel( LineInterface lineStyle)
    {
	    this.lineStyle = lineStyle;
		// init reads lineStyle, so the field must be set before it runs.
		init();
    }

	/**
	 * Create all panel widgets and initialize them with the current settings
	 * of a LineInterface object.
	 */
	protected void init()
	{
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS));

		// Null and -1 mean no default is known; they stay that way for objects that are not
		// DefaultLineInterface.
		DefaultLineInterface dli = null;
		Color defaultColor = null;
		int 	defaultWidth = -1;
		int 	defaultPattern = -1;

		if( lineStyle instanceof DefaultLineInterface)
		{
			dli = (DefaultLineInterface) lineStyle;
			defaultColor = dli.getDefaultLineColor();
			defaultWidth = dli.getDefaultLineWidth();
			defaultPattern = dli.getDefaultLinePattern();

			defaultColorSource = dli.getDefaultLineColorSource();
			defaultPatternSource = dli.getDefaultLinePatternSource();
			defaultWidthSource = dli.getDefaultLineWidthSource();
		}

		// Add line-style panels

		if( lineStyle instanceof LineStyleElementInterface)
		{
			LineStyleElementInterface styleInterface = (LineStyleElementInterface)lineStyle;

			JPanel stylePanel = new JPanel();
			stylePanel.setLayout( new BoxLayout( stylePanel, BoxLayout.X_AXIS));

			JLabel stylelabel = new JLabel(RB.getStringResource("StyleElementColon.txt")); //NLS-1$
			Dimension ps = stylelabel.getPreferredSize();
			// labelSize keeps the largest label width and height seen so far, so that all rows can
			// be given one common label size at the end of init.
			labelSize.setSize( Math.max( labelSize.width, ps.width), Math.max( labelSize.height, ps.height));
			labels.add( stylelabel);
			stylePanel.add( stylelabel);
			stylePanel.add( Box.createRigidArea( new Dimension( 3*UIUtil.DLU, 0)));

			// The combo lists the style elements the object offers and starts on its current one.
			style = new JComboBox(styleInterface.getAllLineStyleElements());
			style.setSelectedItem(styleInterface.getLineStyleElement());
			style.setActionCommand("style"); //NLS-1$
			style.addActionListener( this);
			// With one element or none there is nothing to choose, so the combo is disabled.
			style.setEnabled( style.getItemCount() > 1);

			ps = style.getPreferredSize();
			widgetSize.setSize( Math.max( widgetSize.width, ps.width), Math.max( widgetSize.height, ps.height));
			widgets.add( style);

			stylePanel.add( style);
			stylePanel.add( Box.createHorizontalGlue());
			add( stylePanel);
			add( Box.createRigidArea( new Dimension( 0, 4*UIUtil.DLU)));
		}

		JPanel colorPanel = new JPanel();
		colorPanel.setLayout( new BoxLayout( colorPanel, BoxLayout.X_AXIS));

		JLabel colorlabel = new JLabel(com.ralnoro.graphics.sg.ui.RB.getStringResource("color.txt")); //NLS-1$
		colorPanel.add( colorlabel);
		colorPanel.add( Box.createRigidArea( new Dimension( 3*UIUtil.DLU, 0)));
		Dimension ps = colorlabel.getPreferredSize();
		labelSize.setSize( Math.max( labelSize.width, ps.width), Math.max( labelSize.height, ps.height));
		labels.add( colorlabel);

		// The defaultColorSource and defaultColor passed here feed the combo's automatic entry;
		// for plain LineInterface objects they are still empty text and null.
		color = new SwatchComboBox(UIUtil.getColors(), 8, 4, null, defaultColorSource, defaultColor,
				com.ralnoro.graphics.sg.ui.RB.getStringResource("morecolorsdots.txt")); //NLS-1$
		Color c = lineStyle.getLineColor();
		color.setEditable( true);
		Object o;

		// Objects with defaults get an editor showing the automatic text and color; others get
		// SimpleEditor.
		if( lineStyle instanceof DefaultLineInterface)
        {
			o = new ColorComboBoxEditor(defaultColorSource, defaultColor);
        }
		else // This is a plain editor which only displays the text given.
				// The text should not be selectable.
		{
			o = new SimpleEditor();
		}
		// The combo is also registered as a mouse listener on its editor, so clicks on the
		// displayed value reach the combo.
		color.setEditor((ComboBoxEditor)o);
		((JLabel)o).addMouseListener( color);

		// A null line color means automatic, so the automatic text becomes the selected item.
		if( c != null) // If specified, set the selected color
        {
			color.setSelectedItem( c);
        }
		else  // Otherwise select the automatic setting.
		{
			color.setSelectedItem( defaultColorSource);
		}
		color.setRenderer( new SwatchRenderer());
		// The action command is set only after the initial selection, and the listener is added
		// after it as well.
		color.setActionCommand( "lcolor"); //NLS-1$
		color.addActionListener( this);
		colorPanel.add( color);
		colorPanel.add( Box.createHorizontalGlue());
		add( colorPanel);
		add( Box.createRigidArea( new Dimension( 0, 4*UIUtil.DLU)));

		ps = color.getPreferredSize();
		widgetSize.setSize( Math.max( widgetSize.width, ps.width), Math.max( widgetSize.height, ps.height));
		widgets.add( color);

		JPanel stylePanel = new JPanel();
		stylePanel.setLayout( new BoxLayout( stylePanel, BoxLayout.X_AXIS));

		JLabel shapelabel = new JLabel(RB.getStringResource("PatternColon.txt")); //NLS-1$
		stylePanel.add( shapelabel);
		stylePanel.add( Box.createRigidArea( new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
		ps = shapelabel.getPreferredSize();
		labelSize.setSize( Math.max( labelSize.width, ps.width), Math.max( labelSize.height, ps.height));
		labels.add( shapelabel);

		String [] patternList;

		// With an automatic pattern text the list gains one extra first entry; if getLines
		// returned 5 names, patternList has 6 with the automatic text at index 0.
		if( lineStyle instanceof DefaultLineInterface && defaultPatternSource != null)
		{
			String [] pList = UIUtil.getLines();
			patternList = new String[ pList.length+1];
			patternList[0] = defaultPatternSource;
			System.arraycopy( pList, 0, patternList, 1, pList.length);
		}
		else
        {
			patternList = UIUtil.getLines();
        }
		lstyle = new JComboBox(patternList);

	if( (dli != null) && (defaultPatternSource != null))
	{
			// The automatic entry previews the default pattern at width 2; a negative default
			// pattern gives no preview line, so only the text shows.
			SGLine dl = (defaultPattern >= 0) ? new SGLine( defaultPattern, 2, lstyle.getForeground()) : null;
			lstyle.setRenderer( new DesignerLineRenderer( defaultPatternSource, dl, false));
	}
	else
	{
			lstyle.setRenderer( new DesignerLineRenderer( false));
	}

	// A negative pattern index means automatic; a non-negative one indexes
	// LineInterface.stipNames.
	int curIndex = lineStyle.getLinePattern();
    if( curIndex >= 0)
    {
            String curPattern = LineInterface.stipNames[lineStyle.getLinePattern()];
    boolean inlist = false;
    for( int i = 0; i < patternList.length; i++)
    {
        if( curPattern.equals( patternList[i]))
        {
            inlist = true;
            break;
        }
    }
    if( inlist)
    {
            lstyle.setSelectedItem( curPattern);
    }
    else  // Add the pattern to the list on the 2nd line.
    {
            // A pattern missing from the standard list is inserted at index 1, just after the
            // first entry, and selected.
            lstyle.insertItemAt( curPattern, 1);
            lstyle.setSelectedIndex( 1);
    }
    }
    else  // Select the automatic setting.
    {
            // This runs before the listener is added, so the initial selection never writes to
            // lineStyle.
            lstyle.setSelectedItem( defaultPatternSource);
    }
	lstyle.addActionListener( this);
	lstyle.setActionCommand( "lstyle"); //NLS-1$
	stylePanel.add( lstyle);
	stylePanel.add( Box.createHorizontalGlue());
	add( stylePanel);
	add( Box.createRigidArea( new Dimension( 0, 4*UIUtil.DLU)));

	ps = lstyle.getPreferredSize();
	widgetSize.setSize( Math.max( widgetSize.width, ps.width), Math.max( widgetSize.height, ps.height));
	widgets.add( lstyle);
	JPanel sizePanel = new JPanel();
	sizePanel.setLayout( new BoxLayout( sizePanel, BoxLayout.X_AXIS));

	JLabel sizelabel = new JLabel(RB.getStringResource("ThicknessColon.txt")); //NLS-1$
	sizePanel.add( sizelabel);
	sizePanel.add( Box.createRigidArea( new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
	ps = sizelabel.getPreferredSize();
	labelSize.setSize( Math.max( labelSize.width, ps.width), Math.max( labelSize.height, ps.height));
	labels.add( sizelabel);

	String [] sizeList;

	// Same layout as the pattern list: the automatic width text, when present, becomes entry 0
	// before the standard thicknesses.
	if( (lineStyle instanceof DefaultLineInterface) && (defaultWidthSource != null))
	{
			String [] sList = UIUtil.getLineThickness();
			sizeList = new String[ sList.length+1];
			sizeList[0] = defaultWidthSource;
			System.arraycopy( sList, 0, sizeList, 1, sList.length);
	}
	else
	{
			sizeList = UIUtil.getLineThickness();
	}
	thickness = new JComboBox(sizeList);

	if( (dli != null) && (defaultWidthSource != null))
	{
			// Unlike the pattern preview, a default width of 0 also gives no preview line, since
			// only widths above zero are drawn.
			SGLine dl = (defaultWidth > 0) ? new SGLine( 1, defaultWidth, lstyle.getForeground()) : null;
			thickness.setRenderer( new DesignerLineRenderer( defaultWidthSource, dl, true));
	}
	else
	{
			thickness.setRenderer( new DesignerLineRenderer( true));
	}

	// Widths are matched as strings; for example width 3 becomes "3" and is compared with each
	// entry of sizeList.
	String curWidth = Integer.toString(lineStyle.getLineWidth());
	boolean inlist = false;
	for( int i = 0; i < sizeList.length; i++)
	{
		if( curWidth.equals( sizeList[i]))
		{
			inlist = true;
			break;
		}
	}
	if( inlist)
	{
		thickness.setSelectedItem( curWidth);
	}
	else if( Integer.parseInt( curWidth) >= 0)   // The current width is not standard
	{
		// A non-negative width missing from the list, say 7, is inserted as "7" at the very top
		// and selected; a negative width falls through to the automatic entry.
		thickness.insertItemAt( curWidth, 0);
		thickness.setSelectedIndex(0);
	}
	else // Select the automatic setting.
	{
		thickness.setSelectedItem( defaultWidthSource);
	}
	thickness.addActionListener( this);
	thickness.setActionCommand( "lthickness"); //NLS-1$
	sizePanel.add( thickness);
	sizePanel.add( Box.createHorizontalGlue());
	add( sizePanel);
	ps = thickness.getPreferredSize();
	widgetSize.setSize( Math.max( widgetSize.width, ps.width), Math.max( widgetSize.height, ps.height));
	widgets.add( thickness);

	// Called after every row has updated labelSize and widgetSize, so the common sizes cover all
	// labels and widgets.
	setLabelPreferredSize( null);
	setWidgetPreferredSize( null);
}

	/**
	  *  Handles any actions for any of the widgets.
	  *
	  *@param  e  The {@code ActionEvent} that generated the action.
	  */
	public void actionPerformed( ActionEvent e)
	{
		Object src = e.getSource();
		String cmd = e.getActionCommand();
		// Commands are set in init: style, lcolor, lstyle and lthickness; lineon comes from a
		// check box.
		if( cmd.equals( "style")) //NLS-1$
		{
			((LineStyleElementInterface) lineStyle).setLineStyleElement((String) style.getSelectedItem());
			// Changing the style element can change the object's defaults, so the other combos are
			// refreshed below with this listener removed, keeping those refreshes from writing
			// back into lineStyle.
			color.removeActionListener( this);
			if( lineStyle instanceof DefaultLineInterface)
			{
			        Color c = ((DefaultLineInterface)lineStyle).getDefaultLineColor();
					color.setAutomatic(defaultColorSource, c);
					ColorComboBoxEditor editor = new ColorComboBoxEditor(defaultColorSource, c);

					color.setEditor(editor);
					editor.addMouseListener(color);
			}
			color.addActionListener( this);

			lstyle.removeActionListener( this);
			if( lineStyle instanceof DefaultLineInterface)
			{
					DefaultLineInterface dli = (DefaultLineInterface) lineStyle;
					int defaultPattern = dli.getDefaultLinePattern();

					if( (dli != null) && (defaultPatternSource != null))
					{
						SGLine dl = (defaultPattern >= 0) ? new SGLine( defaultPattern, 2, lstyle.getForeground()) : null;
						lstyle.setRenderer( new DesignerLineRenderer( defaultPatternSource, dl, false));
					}
					else
					{
						lstyle.setRenderer( new DesignerLineRenderer( false));
					}

					// Reselects the current pattern or the automatic text; unlike init, no missing
					// pattern is inserted here.
					int curIndex = lineStyle.getLinePattern();
					if( curIndex < 0)
					{
						lstyle.setSelectedItem( defaultPatternSource);
					}
					else
					{
						String curPattern = LineInterface.stipNames[lineStyle.getLinePattern()];
						lstyle.setSelectedItem( curPattern);
					}
			}
			lstyle.addActionListener( this);

			thickness.removeActionListener( this);
			if( lineStyle instanceof DefaultLineInterface)
			{
					DefaultLineInterface dli = (DefaultLineInterface) lineStyle;
					int defaultThickness = dli.getDefaultLineWidth();

					if( (dli != null) && (defaultWidthSource != null))
					{
						SGLine dl = (defaultThickness >= 0) ? new SGLine( 1, defaultThickness, thickness.getForeground()) : null;
						thickness.setRenderer( new DesignerLineRenderer( defaultWidthSource, dl, true));
					}
					else
					{
						thickness.setRenderer( new DesignerLineRenderer( true));
					}

					String curWidth = Integer.toString(lineStyle.getLineWidth());
					boolean inlist = false;
					// Scans the combo's current items, so any width inserted earlier is found too.
					for( int i = 0; i < thickness.getItemCount(); i++)
					{
						if( curWidth.equals( thickness.getItemAt(i)))
						{
							inlist = true;
							break;
						}
					}
					if( inlist)
					{
						thickness.setSelectedItem( curWidth);
					}
					else if( Integer.parseInt( curWidth) >= 0)   // The current width is not standard
					{
						thickness.insertItemAt( curWidth, 0);
						thickness.setSelectedIndex(0);
					}
					else // Select the automatic setting.
					{
						thickness.setSelectedItem( defaultWidthSource);
					}

			}
			thickness.addActionListener( this);
		}
		else if( cmd.equals( "lcolor")) // Line color //NLS-1$
		{
			// A null item is ignored; the item can be a Color or one of the string entries.
			Object item = color.getSelectedItem(); // Could be automatic
			if( item == null)
		    {
		    	return;
		    }
			Color save = lineStyle.getLineColor(); // Might be null if automatic

			if( item instanceof String)
			{
				// The more-colors entry opens a color chooser dialog rather than choosing a color
				// itself.
				if( ((String)item).equals( com.ralnoro.graphics.sg.ui.RB.getStringResource("morecolorsdots.txt"))) // Customize line color //NLS-1$
				{
					JColorChooser cc = UIUtil.colorChooser;

					// An automatic setting has no own color, so the chooser starts on the default
					// color when one is known.
					if( save == null) // This is the color used when automatic is selected.
					{
						if( lineStyle instanceof DefaultLineInterface)
                        {
							cc.setColor( ((DefaultLineInterface) lineStyle).getDefaultLineColor());
                        }
					}
					else
                    {
						cc.setColor( save);
                    }
					cc.setPreviewPanel( new JPanel());
					JPanel panel = new JPanel();
					panel.setLayout( new BorderLayout());
					panel.add( cc);
					// Walks up the containment hierarchy to the nearest JFrame to own the dialog;
					// parent ends as null when no frame encloses the panel.
					Container parent = getParent();
					for( ; parent != null; parent = parent.getParent())
					{
						if( parent instanceof JFrame)
                        {
                        	break;
                        }
					}
          			int result = SGDialog.showInputDialog( (JFrame) parent, com.ralnoro.graphics.sg.ui.RB.getStringResource("morecolors.txt"), panel); //NLS-1$
					// On cancel the combo is moved back to the previous choice, so it does not
					// stay on the more-colors entry.
					if( result != JOptionPane.OK_OPTION)
					{
						if( save == null) // Restore the automatic selection.
						{
							color.setSelectedItem( defaultColorSource);
						}
						else
                        {
							color.setSelectedItem( save);
                        }
						return;
					}

					Color newColor = cc.getColor();

					if( newColor == null) // No color chosen, restore the previous selection.
					{
						if( save == null) // Restore the automatic selection.
						{
							color.setSelectedItem( defaultColorSource);
						}
						else
                        {
							color.setSelectedItem( save);
                        }
					}
					else if( (save == null) || (save.getRGB() != newColor.getRGB()))
					{
						// Written only when the object was automatic before or the RGB value
						// actually differs; picking the same color writes nothing.
						lineStyle.setLineColor( newColor);
						color.setSelectedItem( newColor);
					}
				}
				else if( ((String)item).equals( defaultColorSource)) // User selected automatic.
				{
					// A null color stores the automatic setting.
					lineStyle.setLineColor((Color) null);
				}

			}
			else if( item instanceof Color)
			{
					lineStyle.setLineColor((Color)item);
			}
		} // if
		else if( cmd.startsWith( "lstyle")) // Line pattern //NLS-1$
		{
			// The selected item is read from the combo that fired the event.
			Object obj = ((JComboBox) src).getSelectedItem();

			if( !( obj instanceof String))
            {
				return;
            }
			String pattern = (String) obj;

			// The automatic text maps to pattern -1; any other name is turned into a pattern index
			// by Util.getLineEnum.
			if( pattern.equals( defaultPatternSource))
			{
				lineStyle.setLinePattern( -1);
			}
			else
			{
				lineStyle.setLinePattern(com.ralnoro.graphics.sg.util.Util.getLineEnum( pattern));
			}
		}
		else if( cmd.startsWith( "lthickness")) // Line thickness //NLS-1$
		{
			// Non-string items are ignored, since only numeric texts and the automatic text are
			// expected.
			Object item = thickness.getSelectedItem();

			if( item == null)
		    {
		    	return;
		    }
			else if( !( item instanceof String))
            {
				return;
            }

			// The automatic text stores width -1.
			if( ((String) item).equals( defaultWidthSource))
			{
				lineStyle.setLineWidth( -1);
			}
			else
			{
				// Every non-automatic entry holds a decimal number, so parsing succeeds for list
				// items.
				int value = Integer.parseInt( (String)item);
				int cur = lineStyle.getLineWidth();

				// The width is written only when it differs from the stored one.
				if( value != cur)
				{
					lineStyle.setLineWidth( value);
				}
			}
		}
		// Enables or disables all widgets from a check box.
		else if( cmd.equals( "lineon")) //NLS-1$
		{
		    // The event source is cast to JCheckBox, so the lineon command must come from a check
		    // box.
		    boolean on = ((JCheckBox) e.getSource()).isSelected();
			lstyle.setEnabled( on);
			color.setEnabled( on);
			thickness.setEnabled( on);

			if( style != null)
            {
				style.setEnabled( on);
            }
		}
	}

	/**
	 * Get all widgets which need to use the standard size.
	 *
	 * @return ArrayList All visible widgets.
	 */
	ArrayList getAllWidgets()
	{
		// Returns the list itself that init filled, not a copy.
		return widgets;
	}

	/**
	 * Get all labels which need to use the standard size.
	 *
	 * @return ArrayList All visible labels.
	 */
	ArrayList getAllLabels()
	{
		return labels;
	}

	/**
	 * Set the LineInterface to be edited.
	 */
	public void setValue( Object newValue)
	{
	    // Values that are not LineInterface objects are ignored and the panel keeps its current
	    // object.
	    if( !( newValue instanceof LineInterface)) return;
	    lineStyle = (LineInterface) newValue;

		// For now, just disable action listeners.
		color.removeActionListener( this);
		// All three combos are detached before any selection changes; each is reattached once its
		// own sync is done.
		lstyle.removeActionListener( this);
		thickness.removeActionListener( this);

			// These stay null and -1 when the new object has no defaults, and the previous
			// automatic texts are kept.
			Color defaultColor = null;
			int 	defaultWidth = -1;
			int 	defaultPattern = -1;

		DefaultLineInterface dli = null;
		if( lineStyle instanceof DefaultLineInterface)
		{
			dli = (DefaultLineInterface) lineStyle;
			defaultColor = dli.getDefaultLineColor();
			defaultWidth = dli.getDefaultLineWidth();
			defaultPattern = dli.getDefaultLinePattern();

			defaultColorSource = dli.getDefaultLineColorSource();
			defaultPatternSource = dli.getDefaultLinePatternSource();
			defaultWidthSource = dli.getDefaultLineWidthSource();

			// Set automatic
			color.setAutomatic( defaultColorSource, defaultColor);
			// A fresh editor is built because the automatic text and color may differ for the new
			// object.
			ColorComboBoxEditor editor = new ColorComboBoxEditor(defaultColorSource, defaultColor);
			color.setEditor( editor);
			editor.addMouseListener( color);
			color.updateUI();
		}

		// style is non-null only when the object given at construction implemented
		// LineStyleElementInterface, and the new value is cast to that type here.
		if( style != null)
        {
			style.removeActionListener(this);
			// The model is replaced, not edited, since the new object may offer a different set of
			// elements.
			style.setModel(new DefaultComboBoxModel(((LineStyleElementInterface) lineStyle).getAllLineStyleElements()));
			style.setSelectedItem(((LineStyleElementInterface) lineStyle).getLineStyleElement());
			style.setEnabled( style.getItemCount() > 1);
			style.addActionListener(this);
        }
		// As in init, null means automatic and selects the automatic text.
		Color c = lineStyle.getLineColor();

		if( c == null)
        {
			color.setSelectedItem( defaultColorSource);
        }
		else
        {
			color.setSelectedItem( c);
        }
		color.addActionListener( this);

		// Removes every entry ahead of the first standard line name, such as the old automatic
		// text and an inserted pattern, then puts the new automatic text back at index 0.
		if( (dli != null) && (defaultPatternSource != null))
		{
			while( !lstyle.getItemAt( 0).equals( UIUtil.getLines()[0]))
            {
				lstyle.removeItemAt( 0);
            }
			lstyle.insertItemAt( defaultPatternSource, 0);
			SGLine dl = (defaultPattern >= 0) ? new SGLine( defaultPattern, 2, lstyle.getForeground()) : null;
			lstyle.setRenderer( new DesignerLineRenderer( defaultPatternSource, dl, false));
		}

		// Negative means automatic; otherwise it indexes LineInterface.stipNames.
		int curIndex = lineStyle.getLinePattern();

		if( curIndex >= 0)
		{
			String curPattern = LineInterface.stipNames[lineStyle.getLinePattern()];
			boolean inlist = false;

			// The search starts at 1 to pass over the first entry.
			for( int i = 1; i < lstyle.getItemCount(); i++)
			{
				if( curPattern.equals( lstyle.getItemAt(i)))
				{
					inlist = true;
					break;
				}
			}

			if( inlist)
			{
					lstyle.setSelectedItem( curPattern);
			}
			else  // Add the pattern to the list on the 2nd line.
			{
					// As in init, a missing pattern goes into the second position and is selected.
					lstyle.insertItemAt( curPattern, 1);
					lstyle.setSelectedIndex( 1);
			}
		}
		else
		{
				// Select the automatic setting.
				lstyle.setSelectedItem( defaultPatternSource);
		}
		lstyle.addActionListener( this);

		if( (dli != null) && (defaultWidthSource != null))
		{
			// Same cleanup as the pattern list: leading entries before the first standard
			// thickness, including a width inserted at the top earlier, are dropped before the
			// automatic text is reinserted.
			while( !thickness.getItemAt( 0).equals( UIUtil.getLineThickness()[0]))
            {
				thickness.removeItemAt( 0);
            }
			thickness.insertItemAt( defaultWidthSource, 0);

			// A default width of zero or below gives no preview line for the automatic entry.
			SGLine dl = (defaultWidth > 0) ? new SGLine( 1, defaultWidth, thickness.getForeground()) : null;
			thickness.setRenderer( new DesignerLineRenderer( defaultWidthSource, dl, true));
		}

		String curWidth = Integer.toString(lineStyle.getLineWidth());

		boolean inlist = false;
		// Checks every current item, including the automatic text at index 0.
		for( int i = 0; i < thickness.getItemCount(); i++)
		{
			if( curWidth.equals( thickness.getItemAt(i)))
			{
				inlist = true;
				break;
			}
		}
		if( inlist)
		{
				thickness.setSelectedItem( curWidth);
		}
		else if( Integer.parseInt( curWidth) >= 0) // The current width is not standard.
		{
				// A non-standard non-negative width is inserted at the top and selected, ahead of
				// the automatic entry.
				thickness.insertItemAt( curWidth, 0);
				thickness.setSelectedIndex(0);
		}
		else
		{
				// Select the automatic setting.
				thickness.setSelectedItem( defaultWidthSource);
		}

		// Reenable action listeners.
		thickness.addActionListener( this);
	}

	/**
	 * Set the enabled state of all components in the panel.
	 *
	 * @param state boolean The true or false state of all components.
	 */
	public void setEnabledAll( boolean state)
	{
		// Also disables the style combo when it exists; labels are left as they are.
		color.setEnabled( state);
		lstyle.setEnabled( state);
		thickness.setEnabled( state);
		if( style != null)
        {
			style.setEnabled( state);
        }
	}
	/**
	 * Text-only combo editor used for objects without defaults; it ignores action listeners.
	 */
	private class SimpleEditor extends SwatchLabel implements ComboBoxEditor
	{
		public SimpleEditor()
		{
			super( ""); //NLS-1$

			// The empty border indents the text by 12 DLU on the left.
			setBorder( BorderFactory.createEmptyBorder(0, UIUtil.DLU*12, 0, 0));
		}

		/**
		 * Required by ComboBoxEditor; does nothing since the text is not selectable.
		 */
		public void selectAll()
		{
		}

	    /**
	     * The label itself is the editor component shown in the combo.
	     */
	    public Component getEditorComponent() { return this; }
	    // Needed, but not used.
	    public void addActionListener(  ActionListener l) {}
	    public void removeActionListener( ActionListener l) {}

	    // Not editable, so no need to overwrite parent's methods!
	    public Object getItem(){ return this;  }
	    /**
	     * Any non-null value that is not itself an editor is passed to setValue for display.
	     */
	    public void setItem( Object anObject)
	    {
         	if( ( anObject != null) && !( anObject instanceof ComboBoxEditor))
            {
         		setValue( anObject);
            }
	    }
	}




	/**
	 * Combined with a line in line2Border to give selected cells 3 pixels of side padding.
	 */
	private   Border spaceBorder = BorderFactory.createEmptyBorder( 0, 3, 0, 3);
	/**
	 * Border for unselected cells in DesignerLineRenderer.
	 */
	private   Border lineBorder = new EmptyBorder( 1, 4, 1, 4);
	/**
	 * Border for selected cells: a line in the combo's selected-foreground color around the
	 * spacing border.
	 */
	private   Border line2Border = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder( UIManager.getColor("ComboBox.selectedForeground")), //NLS-1$
        spaceBorder);

	/**
	 * Draws each pattern or thickness entry as a preview line, optionally after a 1-based index or
	 * the automatic text; a second instance in select paints selected cells.
	 */
	class DesignerLineRenderer extends JLabel implements ListCellRenderer
	{
		protected boolean displayText = false;
		/**
		 * Set by getListCellRendererComponent before every paint.
		 */
		LineInterface line;	// The line to preview, or null to not show a line
		/**
		 * Its width is the fixed indent for preview lines after index text, so lines start at the
		 * same x for one- and two-digit indexes.
		 */
		String 		proto = "88  "; //NLS-1$
		String 		automatic;
	    /**
	     * Preview line for the automatic entry; null means the entry shows its text only.
	     */
	    SGLine 		aLine;
		/**
		 * When true, entries show their 1-based position in the standard list instead of no text.
		 */
		boolean		displayIndex;
		DesignerLineRenderer select;
		public DesignerLineRenderer( boolean displayIndex)
		{
			this( "", null, displayIndex); //NLS-1$
		}
		/**
		 * Used for both instances; it makes the cell opaque so its background is painted, and
		 * fixes the preferred size at 80 by 20.
		 */
		private DesignerLineRenderer()
		{
			setOpaque( true);
			Dimension ps = new Dimension( 80, 20);
			setPreferredSize( ps);
		}
		/**
		 * Unselected and selected cells are painted by two separate instances so that each keeps
		 * its own colors and border.
		 */
		public DesignerLineRenderer( String automatic, SGLine al, boolean displayIndex)
		{
			this();
			this.automatic = automatic;
			this.aLine = al;
			this.displayIndex = displayIndex;
			this.displayText = displayIndex;

			setBackground( UIManager.getColor("List.background")); //NLS-1$
			setForeground( UIManager.getColor("List.foreground")); //NLS-1$
			setBorder( lineBorder);

			// The twin gets the same settings but uses the list selection colors and line2Border.
			this.select =  new DesignerLineRenderer();
			this.select.automatic = automatic;
			this.select.aLine = al;
			this.select.displayIndex = displayIndex;
			this.select.displayText = displayIndex;

			this.select.setBackground( UIManager.getColor("List.selectionBackground")); //NLS-1$
			this.select.setForeground( UIManager.getColor("List.selectionForeground")); //NLS-1$
			this.select.setBorder( line2Border);
		}

		/**
		 * Paint the component. Paint a line if a line preference is specified.
		 */
		public void paintComponent( Graphics g)
		{
			super.paintComponent( g);
			// Bounds supply the cell width; the line is drawn at half the cell height.
			Rectangle b = getBounds();
			int xo = 2*UIUtil.DLU, yo = b.height/2;

			if( (line != null) && (g instanceof Graphics2D))
			{
				Graphics2D g2 = (Graphics2D) g;
				Stroke save = g2.getStroke();
				// Util.getStroke may return null, in which case only the label is painted.
				Stroke stroke = Util.getStroke( line.getLinePattern(), line.getLineWidth());

				// foreground color if drawing a line as a preview.
				g2.setColor( getForeground());
				if( stroke != null)
				{
					g2.setStroke( stroke);
					String text = getText();
					if( displayText && text != null && text.length() > 0)
					{
						int dx;
						// The automatic entry's line starts after its full text, while numbered
						// entries start after the proto width.
						if( text.equals( automatic))// The Automatic text was put all the way to the LEFT!
                        {
							dx = g2.getFontMetrics().stringWidth( automatic)+getIconTextGap();
                        }
						else
                        {
							dx = g2.getFontMetrics().stringWidth( proto)+getIconTextGap(); // Want all lines to start the same
                        }
						// For example, in an 80-pixel cell the line runs from 2 DLU plus the text
						// offset to 80 minus 2 DLU.
						g2.drawLine( xo+dx, yo, xo+b.width-4*UIUtil.DLU, yo);
					}
					else // If there is no text, assume this is executing in the drop list
					{
						// Without text the line runs from 2 DLU to the full width.
						g2.drawLine( xo, yo, xo+b.width-2*UIUtil.DLU, yo);
					}
					// Restores the stroke so later painting with this Graphics is unaffected.
					g2.setStroke( save);
				} // if( stroke != null)
			} // if( line != null)
		} // public void paintComponent( Graphics g)

		/**
		 * Only String values are rendered; anything else yields null.
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			if( !( value instanceof String))
				return null;
			// Picks the instance whose colors and border match the selection state.
			DesignerLineRenderer renderer = isSelected ? select : this;
			boolean thickness = false;
			/* If the value is an integer then it is a line thickness */
			String lineName = (String)value;
			try {
				// A numeric value is a thickness and is previewed as a pattern-1 line of that
				// width; any other text is a pattern name previewed at width 2.
				int width = Integer.parseInt( lineName);
				thickness = true;
				renderer.line = new SGLine( 1, width, getForeground());
			}
			catch( NumberFormatException e){
				/* our value is a line name so get line */
				renderer.line = new SGLine( Util.getLineEnum(lineName), 2, getForeground());
			}
			/* if the label is to contain an index */
			if( renderer.displayIndex ) {
				String [] sizeList;
				if( thickness)
		        {
					sizeList = UIUtil.getLineThickness();
		        }
				else
		        {
				    sizeList = UIUtil.getLines();
		        }
				// The index shown is the position in the standard list plus one; if the standard
				// thicknesses were 1, 2 and 4, the value 4 shows as 3, and values not found show a
				// blank.
				String assigned = lineName;
				lineName = " "; // Just in case not in the table.
				for( int i = 0; i < sizeList.length; i++) {
				    if( assigned.equals( sizeList[i])) {
						lineName = Integer.toString(i+1);
						break;
					}
				}
				renderer.setText( lineName);
			/* otherwise don't show any line name */
			} else {
				renderer.setText( null);
			}
			// The automatic entry always shows its text and the default preview line, overriding
			// whatever was set above.
			if( value.equals(automatic)) {
				renderer.displayText = true;
				renderer.line = aLine;
				renderer.setText(automatic);
			} else {
				// Non-index renderers clear the text so only the preview line is drawn across the
				// cell.
				if (!renderer.displayIndex) {
					renderer.setText( null);
					renderer.displayText = false;
				}
			}
			return renderer;
		}
	}
}
