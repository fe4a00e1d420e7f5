/*
 * A Swing tab panel with absolute positioning that edits how chart links are drawn. It has a
 * checkbox for mapping link color from data values, and a titled "Width" group with Fixed and
 * Mapped radio buttons plus a combo of five width labels. Each user action writes straight into
 * the shared PropertyInterface. When the parent is a ConstComponent or TreeviewComponent, the
 * action also switches the matching mapping on that component. refreshComponents copies the stored
 * properties back into the controls with this panel's listeners detached, and it runs on every
 * show, apply and cancel.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.ConstComponent;
import com.ralnoro.graphics.silk.TreeviewComponent;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.ConstPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BaseLinksPanel extends JPanel implements TabPanelInterface, ActionListener, ItemListener, ChangeListener {

	private static final long serialVersionUID = -3165192154578484478L;
	protected JComponent parent;
	protected PropertyInterface propertyInterface;
	protected ResourceBundle resourceBundle;

	public BaseLinksPanel( PropertyInterface propInterface, JComponent component ) {
		propertyInterface = propInterface;
		parent = component;
		
		// getBundle throws MissingResourceException when no bundle of this base name exists, so
		// construction fails in that case; single missing keys are handled later by GRS.
		resourceBundle = java.util.ResourceBundle.getBundle("com.ralnoro.graphics.silk.constchart.LinksPanel");

		// With a null layout, every child must be placed with setBounds; the coordinates below
		// assume the fixed 265 by 410 size.
		setLayout(null);
		setSize(265, 410);
		// This English text is only a placeholder: the localized strings read through GRS replace
		// it at the end of the constructor.
		LinkColorMappedButton.setText("Map Color from Data Values");
		LinkColorMappedButton.setActionCommand("ColorMapped");
		add(LinkColorMappedButton);
		LinkColorMappedButton.setFont(TabbedPropertiesDialog.dialogFont);
		LinkColorMappedButton.setBounds(12, 132, 240, 24);
		LinkWidthPanel.setLayout(null);
		add(LinkWidthPanel);
		LinkWidthPanel.setBounds(12, 12, 240, 96);
		LinkWidthFixedButton.setText("Fixed:");
		LinkWidthFixedButton.setActionCommand("SizeFixed");
		LinkWidthPanel.add(LinkWidthFixedButton);
		LinkWidthFixedButton.setFont(TabbedPropertiesDialog.dialogFont);
		LinkWidthFixedButton.setBounds(4, 24, 84, 24);
		LinkWidthMappedButton.setText("Mapped from Data Values");
		LinkWidthMappedButton.setActionCommand("SizeMapped");
		LinkWidthPanel.add(LinkWidthMappedButton);
		LinkWidthMappedButton.setFont(TabbedPropertiesDialog.dialogFont);
		LinkWidthMappedButton.setBounds(4, 60, 232, 24);
		LinkWidthPanel.add(LinkWidthCombo);
		LinkWidthCombo.setBackground(Color.white);
		LinkWidthCombo.setFont(TabbedPropertiesDialog.dialogFont);
		LinkWidthCombo.setBounds(92, 24, 140, 24);
		
		LinkWidthPanel.setBorder(LinkWidthBorder);
		LinkWidthBorder.setTitleColor(Color.black);
		LinkWidthBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
		
		String fixed = GRS(resourceBundle, "LinksPanel.Fixed.txt", "Fixed:");
		String mapped = GRS(resourceBundle, "LinksPanel.Mapped.txt", "Mapped from Data Values");
		String mappedColor = GRS(resourceBundle, "LinksPanel.ColorMapped.txt", "Map Color from Data Values");
		String widthTitle = GRS(resourceBundle, "LinksPanel.Width.txt", "Width");
		
		// Field initializers run before this body, so numLinkWidths is already 5 here and indexes
		// 0 to 4 are filled; the combo itself gets these labels on the first refreshComponents.
		widths = new String[numLinkWidths];
		widths[0] = GRS(resourceBundle, "LinksPanel.LinkWidthCombo.OnePt.txt", "1 pt.");
		widths[1] = GRS(resourceBundle, "LinksPanel.LinkWidthCombo.TwoPt.txt", "2 pt.");
		widths[2] = GRS(resourceBundle, "LinksPanel.LinkWidthCombo.ThreePt.txt", "3 pt.");
		widths[3] = GRS(resourceBundle, "LinksPanel.LinkWidthCombo.FourPt.txt", "4 pt.");
		widths[4] = GRS(resourceBundle, "LinksPanel.LinkWidthCombo.FivePt.txt", "5 pt.");
		
		// The group makes Fixed and Mapped mutually exclusive; the combo is outside it and is
		// enabled or disabled by hand instead.
		widthButtonGroup = new ButtonGroup();
		widthButtonGroup.add(LinkWidthFixedButton);
		widthButtonGroup.add(LinkWidthMappedButton);
		
		LinkColorMappedButton.setText(mappedColor);
		LinkWidthFixedButton.setText(fixed);
		LinkWidthMappedButton.setText(mapped);
		LinkWidthBorder.setTitle(widthTitle);
	}

	JCheckBox LinkColorMappedButton = new JCheckBox();
	JPanel LinkWidthPanel = new JPanel();
	JRadioButton LinkWidthFixedButton = new JRadioButton();
	JRadioButton LinkWidthMappedButton = new JRadioButton();
	JComboBox LinkWidthCombo = new JComboBox();
	protected EtchedBorder etchedBorder = new EtchedBorder();
	private TitledBorder LinkWidthBorder = new TitledBorder(etchedBorder);
	private String[] widths;
	/**
	 * Must match the five labels the constructor assigns into widths.
	 */
	private int numLinkWidths = 5;
	private ButtonGroup widthButtonGroup = null;

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if( source instanceof JRadioButton ) {
			JRadioButton radio = (JRadioButton)source;
			if( radio == LinkWidthFixedButton ) {
				LinkWidthCombo.setEnabled(true);
				propertyInterface.setPropertyValue( ConstPropertyInterface.LINK_WIDTH_MAPPING, new Boolean(false) );
				// set the new width
				int index = LinkWidthCombo.getSelectedIndex();
				if( index >= 0 ) {
					propertyInterface.setPropertyValue( ConstPropertyInterface.LINK_WIDTH, new Integer(index+1) );
				} else {
					// With nothing selected, no width is stored here; while the item listener is
					// attached, selecting index 0 reaches itemStateChanged, which stores width 1.
					LinkWidthCombo.setSelectedIndex(0);
				}
				if( parent instanceof ConstComponent ) {
					((ConstComponent)parent).setWidthMappingLinks(false);
				} else if( parent instanceof TreeviewComponent ) {
					((TreeviewComponent)parent).setWidthMappingLinks(false);					
				}
			} else if( radio == LinkWidthMappedButton ) {
				// A mapped width comes from the data, so the fixed-width combo is disabled.
				LinkWidthCombo.setEnabled(false);
				propertyInterface.setPropertyValue( ConstPropertyInterface.LINK_WIDTH_MAPPING, new Boolean(true) );
				if( parent instanceof ConstComponent ) {
					((ConstComponent)parent).setWidthMappingLinks(true);
				} else if( parent instanceof TreeviewComponent ) {
					((TreeviewComponent)parent).setWidthMappingLinks(true);					
				}
			}
		}
	}

	/**
	 * A combo selection change fires both a DESELECTED and a SELECTED event; each one stores the
	 * current index plus one, so the same value is written twice. For example, picking "3 pt." at
	 * index 2 stores 3.
	 */
	public void itemStateChanged( ItemEvent e )
	{
		Object source = e.getSource();
		if( null == source ) {
			return;
		}
		if (source instanceof JComboBox) { 
			JComboBox box = (JComboBox)source;
			int index = box.getSelectedIndex();
			// widths are one-based, the combo index is zero-based
			propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_WIDTH, new Integer(index + 1));
		} else if( source instanceof JCheckBox ) {
			JCheckBox cb = (JCheckBox)source;
			if( cb == LinkColorMappedButton ) {
				// LINK_COLOR_FIX is the inverse of the checkbox: a checked box means the color is
				// mapped, so fix is false.
				propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_COLOR_FIX,new Boolean(!cb.isSelected()));
				if (parent instanceof ConstComponent) {
					((ConstComponent) parent).setColorMappingLinks(cb.isSelected());
				}
				else if (parent instanceof TreeviewComponent) {
					((TreeviewComponent) parent).setColorMappingLinks(cb.isSelected());
				}
			}
		}
	}
	/**
	 * Only events from a ColorSchemeInterface are handled; that scheme's item 0 becomes the link
	 * color, and a null color leaves the property unchanged.
	 */
	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		if( source instanceof ColorSchemeInterface ) {
			ColorSchemeInterface colorScheme = (ColorSchemeInterface)source;
			Color c = colorScheme.getColorSchemeItemColor( 0 );
			if( c != null ) {
				propertyInterface.setPropertyValue(ConstPropertyInterface.LINK_COLOR,c);
			}
		}		
	}

	/**
	 * Reads the combo, not the property. An index above 0 gives index plus one (index 3 gives 4),
	 * and both 0 and no selection (-1) give 1.
	 */
	public int getLinkWidth() {
		int linkWidth = 1;
		int selectedIndex = LinkWidthCombo.getSelectedIndex();
		if( selectedIndex > 0 ) {
			linkWidth = selectedIndex+1;	
		}
		return linkWidth;
	}

	/**
	 * Only re-reads the controls from the property interface; no cancel call is made on it. Always
	 * returns true.
	 */
	public boolean cancelChanges() {
		refreshComponents();
		return true;
	}

	/**
	 * Commits pending property changes first, so that the refresh shows the committed values.
	 */
	public boolean applyChanges() {
		propertyInterface.applyPropertyChanges();
		refreshComponents();
		return true;
	}

	/**
	 * No listeners are kept; both registration methods report false.
	 */
	public boolean addPropertyListener( PropertyInterface prop ) {
		return false;
	}

	public boolean removePropertyListener( PropertyInterface prop ) {
		return false;
	}

	/**
	 * Falls back to defStrg when name is null, when rb is null, or when the key is missing. For
	 * example, a bundle without "LinksPanel.Fixed.txt" yields "Fixed:".
	 */
	protected String GRS(ResourceBundle rb, String name, String defStrg) {
		String s = null;
		if( name == null ) return defStrg;
		try {
			if( rb != null ) s = rb.getString(name);
		} catch( MissingResourceException e ) {
			// ignore this one
			s = null;
		}
		if( s == null ) s = defStrg;
		return s;
	}

	/**
	 * Refreshing before showing makes the controls match the current properties each time the tab
	 * appears.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			this.refreshComponents();
		}
		super.setVisible(visible);
	}

	/**
	 * The combo is filled only on the first refresh. Later refreshes keep its items; every refresh selects the stored width.
	 */
	private boolean firstLinkWidthValQuery = true;

	/**
	 * Listeners are removed first so that the setSelected, setEnabled and setSelectedIndex calls
	 * below do not echo back as property writes. Removing a listener that was never added does
	 * nothing, and re-adding at the end keeps exactly one registration of each.
	 */
	public void refreshComponents() {
	  LinkColorMappedButton.removeItemListener(this);
	  LinkWidthFixedButton.removeActionListener(this);
	  LinkWidthMappedButton.removeActionListener(this);
	  LinkWidthCombo.removeItemListener(this);
	  
	  boolean linkColorMapped, linkColorFix, isValueMappingAllowed, widthMapping, widthMappingAllowed;  
	  Object value;
	  
	  value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_COLOR_MAPPING);
	  linkColorMapped = (value == null) ? false : ((Boolean) value).booleanValue();
	  value = propertyInterface.getPropertyValue(ConstPropertyInterface.ALLOW_LINK_VALUE_MAPPING);
	  isValueMappingAllowed = (value == null) ? false : ((Boolean) value).booleanValue();
	  value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_COLOR_FIX);
	  linkColorFix = false;
	  if (value != null) {
	    if (value instanceof Boolean) {
	      linkColorFix = ((Boolean) value).booleanValue();
	    }
	  }
	  // The color checkbox is disabled and unchecked only when value mapping is not allowed and
	  // color is not already mapped; otherwise it is checked unless LINK_COLOR_FIX is true.
	  if (!isValueMappingAllowed && !linkColorMapped) {
	    LinkColorMappedButton.setEnabled(false);
	    LinkColorMappedButton.setSelected(false);
	  } else {
	    LinkColorMappedButton.setEnabled(true);
	    if (linkColorFix) {
	      LinkColorMappedButton.setSelected(false);
	    }
	    else {
	      LinkColorMappedButton.setSelected(true);
	    }
	  }
	  value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_WIDTH_MAPPING);
	  widthMapping = (value == null) ? false : ((Boolean) value).booleanValue();
	  value = propertyInterface.getPropertyValue(ConstPropertyInterface.ALLOW_LINK_WIDTH_MAPPING);
	  widthMappingAllowed = (value == null) ? false : ((Boolean) value).booleanValue();
	  // When width mapping is not allowed, Fixed is forced on and the combo is enabled, whatever
	  // LINK_WIDTH_MAPPING holds.
	  if (widthMappingAllowed) {
	    LinkWidthMappedButton.setEnabled(true);
	    if (widthMapping) {
	      LinkWidthMappedButton.setSelected(true);
	      LinkWidthCombo.setEnabled(false);
	    }
	    else {
	      LinkWidthFixedButton.setEnabled(true);
	      LinkWidthFixedButton.setSelected(true);
	      LinkWidthCombo.setEnabled(true);
	    }
	  } else {
	    LinkWidthMappedButton.setEnabled(false);
	    LinkWidthFixedButton.setEnabled(true);
	    LinkWidthFixedButton.setSelected(true);
	    LinkWidthCombo.setEnabled(true);
	  }
	  // The items are added once; later refreshes keep them and only change the selection.
	  if (firstLinkWidthValQuery) {
	    firstLinkWidthValQuery = false;
	    LinkWidthCombo.removeAllItems();
	    for (int i = 0; i < widths.length; i++) {
	      LinkWidthCombo.addItem(widths[i]);
	    }
	  }
	  // A stored width selects index width minus one, but only within 1 to the item count. For
	  // example, 4 selects "4 pt."; 0, 6 or a non-Number value leaves the current selection as it
	  // is.
	  value = propertyInterface.getPropertyValue(ConstPropertyInterface.LINK_WIDTH);
	  if (value instanceof Number) {
	    int storedWidth = ((Number) value).intValue();
	    if (storedWidth >= 1 && storedWidth <= LinkWidthCombo.getItemCount()) {
	      LinkWidthCombo.setSelectedIndex(storedWidth - 1);
	    }
	  }
	  LinkColorMappedButton.addItemListener(this);
	  LinkWidthFixedButton.addActionListener(this);
	  LinkWidthMappedButton.addActionListener(this);
	  LinkWidthCombo.addItemListener(this);
	}
}
