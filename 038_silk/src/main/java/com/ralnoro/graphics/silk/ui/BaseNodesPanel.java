/*
 * A Swing tab panel holding a single checkbox that turns data-driven node coloring on or off.
 * Toggling the checkbox stores NODE_COLOR_FIX as the inverse of its state. When the parent is a
 * ConstComponent or TreeviewComponent, the toggle is also forwarded to that component. A
 * color-scheme change event stores the scheme's first data color as NODE_COLOR. refreshComponents
 * reloads the checkbox from the properties with the listener detached, and it runs on every show,
 * apply and cancel.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.ConstComponent;
import com.ralnoro.graphics.silk.TreeviewComponent;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.ConstPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BaseNodesPanel extends JPanel implements ItemListener, ChangeListener, TabPanelInterface {
	private static final long serialVersionUID = 4253659412018173975L;

	protected PropertyInterface propertyInterface;
	protected JComponent parent;
	protected ResourceBundle resourceBundle;

	public BaseNodesPanel( PropertyInterface propInterface, JComponent component ) {
		propertyInterface = propInterface;
		parent = component;

		// getBundle throws MissingResourceException when this base name has no bundle, so
		// construction fails in that case.
		resourceBundle = java.util.ResourceBundle.getBundle("com.ralnoro.graphics.silk.constchart.NodesPanel");

		setLayout(null);
		setSize(265, 410);
		NodeColorMappedButton.setText("Map Color from Data Values");
		NodeColorMappedButton.setActionCommand("ColorMapped");
		add(NodeColorMappedButton);
		NodeColorMappedButton.setFont(TabbedPropertiesDialog.dialogFont);
		NodeColorMappedButton.setBounds(16, 40, 240, 24);

		// The localized label replaces the English text set above, and the same text is the
		// fallback when the key is missing.
		String mapped = ResourceLoader.getResourceString(resourceBundle, "NodesPanel.ColorMapped.txt", "Map Color from Data Values");
		NodeColorMappedButton.setText(mapped);
		
	}
	
	JCheckBox NodeColorMappedButton = new JCheckBox();

	/**
	 * The item listener is attached only by refreshComponents, so toggles made before the first
	 * refresh are not recorded.
	 */
	public void itemStateChanged( ItemEvent evt )
	{
		Object source = evt.getSource();
		if( source instanceof JCheckBox ) {
			JCheckBox check = (JCheckBox)source;
			if( check == NodeColorMappedButton ) {
				propertyInterface.setPropertyValue(ConstPropertyInterface.NODE_COLOR_FIX, new Boolean(!check.isSelected()));
				if( parent instanceof ConstComponent ) {
					((ConstComponent)parent).setColorMappingNodes( check.isSelected() );
				} else if( parent instanceof TreeviewComponent ) {
					((TreeviewComponent)parent).setColorMappingNodes( check.isSelected() );					
				}
			}
		}
	}

	/**
	 * Returns the property as a double when it is a Number, so an Integer 3 gives 3.0; a null or
	 * non-Number value gives defaultValue.
	 */
	protected double getNumericProperty( int id, double defaultValue ) {
		Object value;
		if( (value = propertyInterface.getPropertyValue(id)) != null &&
			value instanceof Number ) {
			return ((Number)value).doubleValue();
		}
		return defaultValue;
	}

	/**
	 * Only the first element of the returned color array is used; a null first color returns
	 * without writing anything.
	 */
	public void stateChanged(ChangeEvent evt) {
		Object source = evt.getSource();
		if( source instanceof ColorSchemeInterface ) {
			ColorSchemeInterface colorScheme = (ColorSchemeInterface)source;
			Color c[] = colorScheme.getDataColors( true, true );
			if( c[0] == null ) {
				return;
			}
			propertyInterface.setPropertyValue(ConstPropertyInterface.NODE_COLOR, c[0]);
		}
	}

	/**
	 * Pending changes are discarded before the refresh, so the checkbox shows the restored values.
	 */
	public boolean cancelChanges() {
		propertyInterface.cancelPropertyChanges();
		refreshComponents();
		return true;
	}

	public boolean applyChanges() {
		propertyInterface.applyPropertyChanges();
		refreshComponents();
		return true;
	}

	public boolean addPropertyListener( PropertyInterface prop ) {
		return false;
	}

	public boolean removePropertyListener( PropertyInterface prop ) {
		return false;
	}

	public void setVisible( boolean visible ) {
		if( visible ) {
			this.refreshComponents();
		}
		super.setVisible( visible );
	}

	/**
	 * The listener is detached so that the setSelected calls below do not write NODE_COLOR_FIX
	 * back; it is re-attached at the end.
	 */
	public void refreshComponents() {
		NodeColorMappedButton.removeItemListener(this);

		// Populate the dialogue box based on the current property values

		boolean nodeColorMapped, nodeColorFix, isValueMappingAllowed;
		Object value;
		value = propertyInterface.getPropertyValue(ConstPropertyInterface.NODE_COLOR_MAPPING);
		nodeColorMapped = false;
		// Each flag defaults to false when the property is null or is not a Boolean.
		if( value != null && value instanceof Boolean ) {
			nodeColorMapped = ((Boolean)value).booleanValue();
		}
		value = propertyInterface.getPropertyValue(ConstPropertyInterface.NODE_COLOR_FIX);
		nodeColorFix = false;
		if( value != null && value instanceof Boolean ) {
			nodeColorFix = ((Boolean)value).booleanValue();
		}
		value = propertyInterface.getPropertyValue(ConstPropertyInterface.ALLOW_NODE_VALUE_MAPPING);
		isValueMappingAllowed = false;
		if( value != null && value instanceof Boolean ) {
			isValueMappingAllowed = ((Boolean)value).booleanValue();
		}
		// The checkbox is disabled and unchecked only when mapping is not allowed and node color
		// is not already mapped; otherwise it is checked unless NODE_COLOR_FIX is true.
		if (!isValueMappingAllowed && !nodeColorMapped) {
			NodeColorMappedButton.setEnabled(false);
			NodeColorMappedButton.setSelected(false);
		}
		else {
			NodeColorMappedButton.setEnabled(true);
			if (nodeColorFix) {
				NodeColorMappedButton.setSelected(false);
			}
			else {
				NodeColorMappedButton.setSelected(true);
			}
		}
	
		NodeColorMappedButton.addItemListener(this);
	
	}

	/**
	 * Returns defStrg for a null name, a null bundle or a missing key; otherwise it returns the
	 * bundle's string.
	 */
	protected String GRS( ResourceBundle rb, String name, String defStrg ) {
		String s = null;
		if( name == null ) {
			return defStrg;
		}
		try {
			if( rb != null ) {
				s = rb.getString(name);
			}
		} catch( MissingResourceException e ) {
			// ignore this one
			s = null;
		}
		if( s == null ) {
			s = defStrg;
		}
		return s;
	}
}
