/*
 * Edits needle and base line properties in a tab panel. Each widget change is pushed at once
 * through PropertyUtils to every PropertyInterface in listeners, keyed by NeedlePropertyInterface
 * and LinePropertyInterface constants. Widgets are created lazily by their getter methods and
 * placed with absolute bounds in null layouts. updateUIState pulls the current values back into
 * the widgets when the panel is shown and after applyChanges or cancelChanges. While it runs,
 * blockEvents is raised so the widget listeners do not echo those values back. Apply and cancel
 * themselves are delegated to PropertyUtils.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.LinePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.NeedlePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NeedlePanel extends javax.swing.JPanel implements TabPanelInterface, javax.swing.event.DocumentListener {

	private static final long serialVersionUID = 5958929476605062408L;
	private javax.swing.JTextField BaseLineTextField = null;
	/**
	 * Registered PropertyInterface objects. Every widget edit is written to all of them through
	 * PropertyUtils, and updateUIState reads values back from them.
	 */
	Vector listeners = new Vector();
	ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS"); 
	private javax.swing.JPanel BaseLinePanel = null;
	private javax.swing.JLabel BaseLineLabel = null;
	private javax.swing.JCheckBox BaseLineVisibleCheckBox = null;
	private javax.swing.JLabel BaseLinePatternLabel = null;
	private javax.swing.JLabel BaseLineWidthLabel = null;
	private javax.swing.JLabel BaseLineColorLabel = null;
	private javax.swing.JComboBox BaseLinePatternComboBox = null;
	private javax.swing.JComboBox BaseLineWidthComboBox = null;
	private javax.swing.JPanel BaseLineColorPanel = null;
	private javax.swing.JButton BaseLineColorButton = null;
	/**
	 * One renderer instance is shared by every pattern cell, so the combo's renderer sets its
	 * style immediately before each use.
	 */
	private PatternCellRenderer patternCellRenderer = new PatternCellRenderer();
	/**
	 * True only while updateUIState pushes property values into the widgets. Listener callbacks
	 * fired by those programmatic changes return early instead of writing the same values back.
	 */
	private boolean blockEvents = false;
	private javax.swing.JColorChooser colorChooser = null;
	private JLabel NeedleWidthLabel = null;
	private JComboBox NeedleWidthComboBox = null;
	private JPanel NeedleOptionsPanel = null;
	
	public NeedlePanel() {
		super();
		initialize();
	}
	
	/**
	 * The null layout does no sizing, so both sub-panels rely on their own fixed bounds: the
	 * needle options panel sits at y 12 and the base line panel at y 88.
	 */
	private void initialize() {
		this.add(getBaseLinePanel(), null);
		this.setLayout(null);
		this.setSize(277, 410);
		this.add(getNeedleOptionsPanel(), null);
	}
	
	/**
	 * Falls back to the default when the value is null or not a Boolean.
	 */
	private boolean getBooleanValue(Object o, boolean defaultValue) {
		if (o instanceof Boolean)
			return ((Boolean) o).booleanValue();
		return defaultValue;
	}
	
	/**
	 * Falls back to the default when the value is null or not a Number.
	 */
	private int getInt(Object o, int defaultValue) {
		if (o instanceof Number)
			return ((Number) o).intValue();
		return defaultValue;
	}
	
	/**
	 * Sets every widget to the matching property value. Defaults work as follows: pattern 1
	 * selects item 1, because pattern items 0..13 sit at equal indexes. Line width 3 becomes index
	 * 2 ("3 pt."). Needle width 0 becomes index -1, which leaves that combo with no selection.
	 */
	private void updateUIState() {
		blockEvents = true;
		// set UIState
		BaseLineVisibleCheckBox.setSelected(
			getBooleanValue(PropertyUtils.getPropertyValue(listeners, LinePropertyInterface.LINE_PROPERTY_VISIBLE), false));
		Object o = PropertyUtils.getPropertyValue(listeners, NeedlePropertyInterface.NEEDLE_BASE_LINE_VALUE);
		// The text field keeps its old text when no base line value is returned.
		if (o != null)
			BaseLineTextField.setText(o.toString());
		BaseLinePatternComboBox.setSelectedIndex(
			getInt(PropertyUtils.getPropertyValue(listeners, LinePropertyInterface.LINE_PROPERTY_PATTERN), 1));
		BaseLineWidthComboBox.setSelectedIndex(
			getInt(PropertyUtils.getPropertyValue(listeners, LinePropertyInterface.LINE_PROPERTY_WIDTH), 3) - 1);
		o = PropertyUtils.getPropertyValue(listeners, LinePropertyInterface.LINE_PROPERTY_COLOR);
		if (o instanceof Color)  // just in case
			BaseLineColorPanel.setBackground((Color)o);
		// Enabled states follow the checkbox value just set, because its item listener is blocked
		// here.
		setBaseLineWidgetsEnabled(BaseLineVisibleCheckBox.isSelected());
		NeedleWidthComboBox.setSelectedIndex(
				getInt(PropertyUtils.getPropertyValue(listeners, NeedlePropertyInterface.NEEDLE_WIDTH), 0) - 1);
		blockEvents = false;
	}
			
	private void setBaseLineWidgetsEnabled(boolean enabled) {
		BaseLinePatternComboBox.setEnabled(enabled);
		BaseLineWidthComboBox.setEnabled(enabled);
		BaseLineColorPanel.setEnabled(enabled);
		BaseLineColorButton.setEnabled(enabled);
	}
	
	/**
	 * Returns null when the user cancels the dialog, and the color button treats that as no
	 * change.
	 */
	private Color showColorChooserDialog(Color initialColor, String title) {
		Color c;
		if (colorChooser == null) {
			colorChooser = new javax.swing.JColorChooser();
			if (colorChooser == null)
				return null;
		}
		c = javax.swing.JColorChooser.showDialog(this, title, initialColor);
		return c;
	}
	

	// Mechanism for performing updates
	public boolean applyChanges() {
		boolean rc = PropertyUtils.applyChanges(listeners);
		// Refreshes after delegating so the widgets show the values the properties hold after the
		// apply.
		updateUIState();
		return rc;
	}
	
	public boolean cancelChanges() {
		boolean rc = PropertyUtils.cancelChanges(listeners);
		// Refreshes so the widgets show whatever values the properties hold after the cancel.
		updateUIState();
		return rc;
	}
	
	/**
	 * Returns false only for a null prop. The same object can be added more than once.
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		if (prop != null && listeners != null) {
			listeners.addElement(prop);
			return true;
		}
		return false;
	}
	
	public boolean removePropertyListener(PropertyInterface prop) {
		if (prop != null && listeners != null && listeners.contains(prop))
			return listeners.remove(prop);
		return false;
	}

	/**
	 * All three document callbacks send the full current text as a String, not a parsed number.
	 * Every keystroke therefore rewrites the base line value.
	 */
	public void changedUpdate(DocumentEvent e) {
		if (blockEvents)
			return;
		PropertyUtils.setPropertyValue(listeners, NeedlePropertyInterface.NEEDLE_BASE_LINE_VALUE, BaseLineTextField.getText());		
	}

	public void insertUpdate(DocumentEvent e) {
		if (blockEvents)
			return;
		PropertyUtils.setPropertyValue(listeners, NeedlePropertyInterface.NEEDLE_BASE_LINE_VALUE, BaseLineTextField.getText());		
	}

	public void removeUpdate(DocumentEvent e) {
		if (blockEvents)
			return;
		PropertyUtils.setPropertyValue(listeners, NeedlePropertyInterface.NEEDLE_BASE_LINE_VALUE, BaseLineTextField.getText());		
	}	
	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private javax.swing.JTextField getBaseLineTextField() {
		if (BaseLineTextField == null) {
			BaseLineTextField = new javax.swing.JTextField();
			BaseLineTextField.setFont(TabbedPropertiesDialog.dialogFont);
			// setText in updateUIState fires these document events, and blockEvents suppresses
			// them.
			BaseLineTextField.getDocument().addDocumentListener((DocumentListener)this);
			BaseLineTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			BaseLineTextField.setBounds(180, 52, 68, 24);
		}
		return BaseLineTextField;
	}
	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */    
	private javax.swing.JPanel getBaseLinePanel() {
		// The labels are created inline here rather than by getters. All children are positioned
		// by absolute bounds inside a titled etched border.
		if (BaseLinePanel == null) {
			BaseLineColorLabel = new javax.swing.JLabel();
			BaseLineColorLabel.setBounds(20, 148, 92, 24);
			BaseLineColorLabel.setText(ResourceLoader.getResourceString(rb, "NeedlePanel.Color.txt", "Color:"));
			BaseLineColorLabel.setFont(TabbedPropertiesDialog.dialogFont);
			BaseLineWidthLabel = new javax.swing.JLabel();
			BaseLineWidthLabel.setBounds(20, 120, 92, 24);
			BaseLineWidthLabel.setText(ResourceLoader.getResourceString(rb, "NeedlePanel.Width.txt", "Width:"));
			BaseLineWidthLabel.setFont(TabbedPropertiesDialog.dialogFont);
			BaseLinePatternLabel = new javax.swing.JLabel();
			BaseLinePatternLabel.setBounds(20, 92, 92, 24);
			BaseLinePatternLabel.setText(ResourceLoader.getResourceString(rb, "NeedlePanel.Pattern.txt", "Pattern:"));
			BaseLinePatternLabel.setFont(TabbedPropertiesDialog.dialogFont);
			BaseLineLabel = new javax.swing.JLabel();
			BaseLineLabel.setBounds(20, 52, 152, 24);
			BaseLineLabel.setText(ResourceLoader.getResourceString(rb, "NeedlePanel.BaseLineValue.txt", "Base Line Value:"));
			BaseLineLabel.setFont(TabbedPropertiesDialog.dialogFont);
			BaseLinePanel = new javax.swing.JPanel();
			BaseLinePanel.setLayout(null);
			BaseLinePanel.setBounds(6, 88, 266, 184);
			javax.swing.border.TitledBorder titleBorder = 
			    javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.
			    createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED),
			    ResourceLoader.getResourceString(rb, "NeedlePanel.BaseLineOptions.txt", "Base Line Options"),  
			    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, 
			    javax.swing.border.TitledBorder.DEFAULT_POSITION,
				TabbedPropertiesDialog.dialogFont, java.awt.Color.black);
			BaseLinePanel.setBorder(titleBorder);
			BaseLinePanel.add(getBaseLineTextField(), null);
			BaseLinePanel.add(BaseLineLabel, null);
			BaseLinePanel.add(getBaseLineVisibleCheckBox(), null);
			BaseLinePanel.add(BaseLinePatternLabel, null);
			BaseLinePanel.add(getBaseLineWidthComboBox(), null);
			BaseLinePanel.add(getBaseLineColorPanel(), null);
			BaseLinePanel.add(getBaseLineColorButton(), null);
			BaseLinePanel.add(BaseLineWidthLabel, null);
			BaseLinePanel.add(BaseLineColorLabel, null);
			BaseLinePanel.add(getBaseLinePatternComboBox(), null);
		}
		return BaseLinePanel;
	}
	/**
	 * This method initializes jCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */    
	private javax.swing.JCheckBox getBaseLineVisibleCheckBox() {
		if (BaseLineVisibleCheckBox == null) {
			BaseLineVisibleCheckBox = new javax.swing.JCheckBox();
			BaseLineVisibleCheckBox.setBounds(8, 24, 160, 24);
			BaseLineVisibleCheckBox.setText(ResourceLoader.getResourceString(rb, "NeedlePanel.ShowBaseLine.txt", "Show Base Line"));
			BaseLineVisibleCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			BaseLineVisibleCheckBox.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (blockEvents)
						return;
					// Writes the state as a Boolean, then greys out the pattern, width and color
					// controls when the base line is hidden.
					Boolean b = BaseLineVisibleCheckBox.isSelected()? Boolean.TRUE: Boolean.FALSE;
					PropertyUtils.setPropertyValue(listeners, LinePropertyInterface.LINE_PROPERTY_VISIBLE, b);
					setBaseLineWidgetsEnabled(BaseLineVisibleCheckBox.isSelected());
				}
			});
		}
		return BaseLineVisibleCheckBox;
	}
	/**
	 * This method initializes jComboBox
	 * 
	 * @return javax.swing.JComboBox
	 */    
	private javax.swing.JComboBox getBaseLinePatternComboBox() {
		if (BaseLinePatternComboBox == null) {
			BaseLinePatternComboBox = new javax.swing.JComboBox();
			// Items are Integers 0..13, so each index equals its pattern value; updateUIState
			// relies on this when it selects by index.
			for (int i = 0; i < 14; i++)
				BaseLinePatternComboBox.addItem(new Integer(i));
			BaseLinePatternComboBox.setRenderer(new javax.swing.ListCellRenderer() {
				public java.awt.Component getListCellRendererComponent(JList list, 
			        Object value, int index, boolean isSelected, boolean cellHasFocus) {
					// A value that is not a Number keeps the style left from the previous cell.
					if (value instanceof Number)
						patternCellRenderer.setStyle(((Number)value).intValue());
					// Passing null as the value leaves the cell text empty, so only the line drawn
					// by paintComponent shows.
					return patternCellRenderer.getListCellRendererComponent(list, null, 
							index, isSelected, cellHasFocus);
				}
			});
			BaseLinePatternComboBox.setBounds(120, 92, 128, 24);
			BaseLinePatternComboBox.setBackground(Color.white);
			BaseLinePatternComboBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (blockEvents)
						return;
					// Writes the selected Integer item itself; for example, choosing the fifth
					// entry writes 4.
					PropertyUtils.setPropertyValue(listeners, LinePropertyInterface.LINE_PROPERTY_PATTERN, BaseLinePatternComboBox.getSelectedItem());
				}
			});
		}
		return BaseLinePatternComboBox;
	}
	/**
	 * This method initializes jComboBox
	 * 
	 * @return javax.swing.JComboBox
	 */    
	private javax.swing.JComboBox getBaseLineWidthComboBox() {
		if (BaseLineWidthComboBox == null) {
			BaseLineWidthComboBox = new javax.swing.JComboBox();
			BaseLineWidthComboBox.setBounds(120, 120, 128, 24);
			BaseLineWidthComboBox.setBackground(Color.white);
			BaseLineWidthComboBox.setFont(TabbedPropertiesDialog.dialogFont);
			// Items are display strings "1 pt." through "10 pt.", so the width is derived from the
			// index, not from the item.
			for (int i = 1; i <= 10; i++)
				BaseLineWidthComboBox.addItem(i + " " + ResourceLoader.getResourceString(rb, "NeedlePanel.pt.txt", "pt."));
			BaseLineWidthComboBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (blockEvents)
						return;
					// The width is index + 1, so the third entry (index 2) writes 3.
					PropertyUtils.setPropertyValue(listeners, LinePropertyInterface.LINE_PROPERTY_WIDTH, new Integer(BaseLineWidthComboBox.getSelectedIndex() + 1));
				}
			});
		}
		return BaseLineWidthComboBox;
	}
	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */    
	private javax.swing.JPanel getBaseLineColorPanel() {
		if (BaseLineColorPanel == null) {
			BaseLineColorPanel = new javax.swing.JPanel();
			BaseLineColorPanel.setBounds(120, 148, 100, 24);
			BaseLineColorPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		}
		return BaseLineColorPanel;
	}
	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */    
	private javax.swing.JButton getBaseLineColorButton() {
		if (BaseLineColorButton == null) {
			BaseLineColorButton = new javax.swing.JButton();
			BaseLineColorButton.setBounds(224, 148, 24, 24);
			BaseLineColorButton.setText("...");
			BaseLineColorButton.setFont(TabbedPropertiesDialog.dialogFont);
			BaseLineColorButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (blockEvents)
						return;
					// The swatch's current color seeds the dialog. On cancel, null comes back and
					// nothing changes.
					Color c = showColorChooserDialog(BaseLineColorPanel.getBackground(),
							ResourceLoader.getResourceString(rb, "NeedlePanel.BaseLineColorChooser.txt", "Base Line Color Chooser"));
					if (c == null)
						return;
					// The swatch is updated here directly, because updateUIState is not called
					// after this edit.
					BaseLineColorPanel.setBackground(c);
					PropertyUtils.setPropertyValue(listeners, LinePropertyInterface.LINE_PROPERTY_COLOR, c);
				}
			});
		}
		return BaseLineColorButton;
	}

 
	/**
	 * Draws each pattern entry as a horizontal 2-pixel sample line in the foreground color.
	 */
	class PatternCellRenderer extends javax.swing.plaf.basic.BasicComboBoxRenderer {
		private static final long serialVersionUID = -5600605163126105888L;
		int style = 0;
		public void setStyle(int style) {
			this.style = style;
		}
		protected void paintComponent(java.awt.Graphics g) {
			super.paintComponent(g);
			if (!(g instanceof java.awt.Graphics2D))
				return;
			java.awt.Graphics2D g2 = (java.awt.Graphics2D)g;
			g.setColor(getForeground());
			// Styles 0 and 1 both draw a solid round-capped line. Higher styles take their stroke
			// from SASLinePatterns at width 2.
			if (style > 1)
				g2.setStroke(com.ralnoro.graphics.util.SASLinePatterns.getStroke(style, 2));
			else
				g2.setStroke(new java.awt.BasicStroke(2, java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.JOIN_ROUND));
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			        RenderingHints.VALUE_ANTIALIAS_ON);
			// For example, a 24-pixel-high cell gives y = 11, and the line runs from x 2 to the
			// width minus 4.
			int y = (int)getBounds().getHeight() / 2 - 1 ;
			g2.drawLine(2, y, (int)getBounds().getWidth() - 4, y);
		}
	}

	/**
	 * Showing the panel first refreshes the widgets from the properties. Hiding it skips the
	 * refresh.
	 */
	public void setVisible(boolean aFlag) {
		if (aFlag)
			updateUIState();
		super.setVisible(aFlag);
	}
	
	/**
	 * This method initializes NeedleWidthComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getNeedleWidthComboBox() {
		if (NeedleWidthComboBox == null) {
			NeedleWidthComboBox = new JComboBox();
			NeedleWidthComboBox.setBounds(new Rectangle(120, 26, 128, 24));
			NeedleWidthComboBox.setBackground(Color.white);
			NeedleWidthComboBox.setFont(TabbedPropertiesDialog.dialogFont);
			NeedleWidthComboBox.addItem(ResourceLoader.getResourceString(rb, "NeedlePanel.NeedleWidth_Size_1.txt", "1 pt."));
			NeedleWidthComboBox.addItem(ResourceLoader.getResourceString(rb, "NeedlePanel.NeedleWidth_Size_2.txt", "2 pt."));
			NeedleWidthComboBox.addItem(ResourceLoader.getResourceString(rb, "NeedlePanel.NeedleWidth_Size_3.txt", "3 pt."));
			NeedleWidthComboBox.addItem(ResourceLoader.getResourceString(rb, "NeedlePanel.NeedleWidth_Size_4.txt", "4 pt."));
			NeedleWidthComboBox.addItem(ResourceLoader.getResourceString(rb, "NeedlePanel.NeedleWidth_Size_5.txt", "5 pt."));
			NeedleWidthComboBox.addItemListener(new java.awt.event.ItemListener(){

				@Override
				public void itemStateChanged(ItemEvent e) {

					if (blockEvents)
						return;
					// Item events fire on both deselection and selection, and each one writes the
					// current index + 1.
					if (e.getSource() instanceof JComboBox) {
						JComboBox jcb = (JComboBox)e.getSource();
						// Index 0..4 maps to needle width 1..5.
						PropertyUtils.setPropertyValue(listeners, NeedlePropertyInterface.NEEDLE_WIDTH, new Integer(jcb.getSelectedIndex() + 1));
					}
			        
				}
				
			});
		}
		return NeedleWidthComboBox;
	}

	/**
	 * This method initializes NeedleOptionsPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getNeedleOptionsPanel() {
		if (NeedleOptionsPanel == null) {
			
			
			NeedleOptionsPanel = new JPanel();
			NeedleOptionsPanel.setLayout(null);
			NeedleOptionsPanel.setBounds(new Rectangle(6, 12, 266, 64));
			String title = ResourceLoader.getResourceString(rb, "NeedlePanel.NeedleOptions.txt", "Needle Options");
			javax.swing.border.TitledBorder titleBorder = 
			    javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.
			    createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED),
			    title,
			    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
			    javax.swing.border.TitledBorder.DEFAULT_POSITION, 
			    null, null);
			titleBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
			NeedleOptionsPanel.setBorder(titleBorder);
			NeedleWidthLabel = new JLabel();
			NeedleWidthLabel.setBounds(new Rectangle(8, 26, 100, 24));
			NeedleWidthLabel.setText(ResourceLoader.getResourceString(rb, "NeedlePanel.Width.txt", "Width:"));
			NeedleWidthLabel.setFont(TabbedPropertiesDialog.dialogFont);
			NeedleOptionsPanel.add(NeedleWidthLabel);
			NeedleOptionsPanel.add(getNeedleWidthComboBox());
		}
		return NeedleOptionsPanel;
	}


}  //  @jve:visual-info  decl-index=0 visual-constraint="14,13"
