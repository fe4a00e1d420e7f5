/*
 * Builds a Swing tab for editing histogram chart settings and writes each user edit directly into
 * the PropertyInterface it was given. That object's applyPropertyChanges or cancelPropertyChanges
 * is later called from applyChanges or cancelChanges. The constructor lays out a color group, a
 * bins group and two horizontal-axis check boxes, then applies the dialog font to the whole tree.
 * Each time the panel is shown, setVisible detaches the panel's listeners, loads every control
 * from the property values, and reattaches the listeners. actionPerformed, itemStateChanged and
 * stateChanged then turn control events into property writes. They also keep dependent controls
 * enabled or greyed out according to the color-by-scheme, numeric-axis and discrete flags.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.HistogramPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HistogramPanel extends JPanel 
	implements ActionListener, ItemListener, ChangeListener, 
	TabPanelInterface, HistogramPropertyInterface {
	private static final long serialVersionUID = 3602461067746983605L;
	
	// layout spacing and color pane width
	protected static int BORDER  = 8;
	protected static int GAP     = 4;
	/**
	 * Added to the color button's width in layoutPanel to cap the width of the bin combos and the
	 * width slider.
	 */
	protected static int COLOR_PANE_WIDTH = 90;
	
	// local resource bundle
	protected ResourceBundle rb = null;
	
	// property to control
	protected PropertyInterface hist;
	
	// components for the UI panel
	protected JCheckBox outlineCheckBox;
	protected JCheckBox missingBinCheckBox;
	protected JCheckBox byStatCheckBox;
	
	protected ColorPanel barColorPanel;
	protected ColorPanel outlineColorPanel;

	protected JCheckBox intervalAxisXCheckBox;
	protected JCheckBox scaledSpacingXCheckBox;

	protected JButton barColorButton;	
	protected JButton outlineColorButton;
	
	protected JComboBox xBinCombo;
	protected JComboBox yBinCombo;
	protected JSlider widthSlider;
	
	protected JLabel byStatLabel;
	protected JLabel byChartLabel;	
	protected JLabel outlineLabel;	
	protected JLabel xBinLabel;
	protected JLabel yBinLabel;
	protected JLabel widthLabel;
	
	/**
	 * Darker shade of the panel background, painted into a color swatch when that color does not
	 * apply. It is only assigned at the end of the constructor, so setInitialValues must not run
	 * before construction finishes.
	 */
	protected Color GRAYOUT;
	
	/**
	 * Cached copy of COLOR_BY_SCHEME_ONLY taken in setInitialValues. itemStateChanged relies on
	 * this cache, so it reflects the property as it was when the panel was last shown.
	 */
	protected boolean byScheme;
	protected JCheckBox discreteXCheckBox;
	protected JCheckBox discreteYCheckBox;

	protected JCheckBox gradientOnCheckBox;
	
	/**
	 * Holds the bin-count text while a combo is blanked for discrete mode, so the same text can be
	 * put back when discrete mode is turned off.
	 */
	protected String xBins;
	protected String yBins;
	
	/**
	 * layoutPanel must run before updatePanelUI, because the recursive font pass walks the
	 * components that layout creates. No listeners are attached here; the first attachment happens
	 * in setVisible(true).
	 */
	public HistogramPanel(PropertyInterface hist) {
	    
		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
		
		this.hist = hist;
		setSize(265,410);		
		layoutPanel();
		updatePanelUI(this);	
			
		GRAYOUT = this.getBackground().darker();
	}

	/**
	 * Listeners are detached before loading, so the setSelected, setSelectedItem and setValue
	 * calls in setInitialValues do not fire events that would write values back into hist.
	 * Removing before adding also keeps each listener registered once across repeated showings,
	 * since Swing's add methods accept duplicates.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		
		if(b) {
			removeListeners();
			setInitialValues();
			addListeners();		
		}
	}

	/**
	 * Updates the UI with the dialog font
	 */
	protected void updatePanelUI(JComponent comp) {
		// Only a TitledBorder gets the dialog title font and black title color; other border types
		// are left alone.
		Border b = comp.getBorder();
		if(b != null && b instanceof TitledBorder) {			
			((TitledBorder)b).setTitleFont(TabbedPropertiesDialog.dialogFont);
			((TitledBorder)b).setTitleColor(Color.black);
		}
				
		Component c;
		// Nested JPanels are recursed into rather than styled themselves. JSliders are skipped
		// entirely. Every other child gets black text and the dialog font, and combo boxes also
		// get a white background.
		int count = comp.getComponentCount();
		for(int i = 0; i < count; i++) {
			c = comp.getComponent(i);
			if(c instanceof JPanel) {
				updatePanelUI((JComponent)c);
			} else if(!(c instanceof JSlider)) {
				c.setForeground(Color.black);
				c.setFont(TabbedPropertiesDialog.dialogFont);
				if(c instanceof JComboBox) {
					c.setBackground(Color.white);
				}
			}
		}
	}
 
	/**
	 * Creates the internal panel structure of the HistogramPanel
	 */
	protected void layoutPanel() {
		// The top inset is twice BORDER, leaving extra room above the first titled group.
		setBorder(BorderFactory.createEmptyBorder(2*BORDER, BORDER, BORDER, BORDER));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		JPanel colorPanel = makeColorPanel();
		JPanel binPanel = makeBinPanel();
		
		// This must follow makeColorPanel and makeBinPanel, which create the button, combos and
		// slider used here. The button was made square, so a button height of 25 gives maxWt = 90
		// + 25 = 115.
		int maxWt = COLOR_PANE_WIDTH + barColorButton.getPreferredSize().width;
		xBinCombo.setMaximumSize(new Dimension(maxWt, xBinCombo.getPreferredSize().height));
		yBinCombo.setMaximumSize(new Dimension(maxWt, yBinCombo.getPreferredSize().height));
		// The preferred width is set as well as the maximum, so the slider asks for exactly maxWt
		// and its row lines up with the combos.
		widthSlider.setPreferredSize(new Dimension(maxWt, widthSlider.getPreferredSize().height));
		widthSlider.setMaximumSize(new Dimension(maxWt, widthSlider.getPreferredSize().height));
		
		// Color panel
		add(colorPanel);
		
		// Bin panel
		add(Box.createRigidArea(new Dimension(0, BORDER)));
		add(binPanel);
		
		// intervalAxisXCheckBox
		JPanel intervalAxisXPanel = new JPanel();
		// Each check-box row uses a horizontal BoxLayout with a leading rigid area and trailing
		// glue, so the box sits left-aligned and indented by BORDER.
		intervalAxisXPanel.setLayout(new BoxLayout(intervalAxisXPanel, BoxLayout.X_AXIS));
		intervalAxisXPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));		
		intervalAxisXCheckBox = 
			new JCheckBox(ResourceLoader.getResourceString(rb, "HistogramPanel.IntervalAxisX.txt", "Horizontal Interval Axis")); 
		intervalAxisXPanel.add(intervalAxisXCheckBox);	
		intervalAxisXPanel.add(Box.createHorizontalGlue());
		add(intervalAxisXPanel); 
		
		// scaledSpacingXCheckBox
		JPanel scaledSpacingXPanel = new JPanel();
		scaledSpacingXPanel.setLayout(new BoxLayout(scaledSpacingXPanel, BoxLayout.X_AXIS));
		scaledSpacingXPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));		
		scaledSpacingXCheckBox = 
			new JCheckBox(ResourceLoader.getResourceString(rb, "HistogramPanel.ScaledSpacingX.txt", "Horizontal Scaled Spacing")); 
		scaledSpacingXPanel.add(scaledSpacingXCheckBox);	
		scaledSpacingXPanel.add(Box.createHorizontalGlue());
		add(scaledSpacingXPanel); 
	}
	
	protected JPanel makeColorPanel() {
		JPanel colorPanel = new JPanel();
		TitledBorder border = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			ResourceLoader.getResourceString(rb, "HistogramPanel.ColorPanel.txt", "Color")
		);
		colorPanel.setBorder(border);
		colorPanel.setLayout(new BoxLayout(colorPanel, BoxLayout.Y_AXIS));

		// color by stat
		JPanel statPanel = new JPanel();
		statPanel.setLayout(new BoxLayout(statPanel, BoxLayout.X_AXIS));
		byStatCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb, "HistogramPanel.ColorByStat.txt", "Color By Stat"));						
		// Pressing the "..." button opens a JColorChooser in actionPerformed. The swatch height is
		// taken from the button's default height, and squaring the button later keeps that height
		// unchanged.
		barColorButton = new JButton("...");
		barColorPanel = new ColorPanel(Color.white, barColorButton.getPreferredSize().height);
		statPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		statPanel.add(byStatCheckBox);
		statPanel.add(Box.createHorizontalGlue());		
		statPanel.add(barColorPanel);
		statPanel.add(barColorButton);
		statPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		
		// outline
		JPanel outlinePanel = new JPanel();
		outlinePanel.setLayout(new BoxLayout(outlinePanel, BoxLayout.X_AXIS));
		outlineCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb, "HistogramPanel.Outline.txt", "Outline"));						
		outlineColorButton = new JButton("...");
		outlineColorPanel = new ColorPanel(Color.white, outlineColorButton.getPreferredSize().height);
		outlinePanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		outlinePanel.add(outlineCheckBox);		
		outlinePanel.add(Box.createHorizontalGlue());
		outlinePanel.add(outlineColorPanel);
		outlinePanel.add(outlineColorButton);		
		outlinePanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		
		// Both color buttons become squares whose side is the bar button's default preferred
		// height, so the two rows match.
		int buttHt = barColorButton.getPreferredSize().height;
		barColorButton.setPreferredSize(new Dimension(buttHt, buttHt));
		outlineColorButton.setPreferredSize(new Dimension(buttHt, buttHt));

		// gradient
		JPanel gradientOnPanel = new JPanel();
		gradientOnPanel.setLayout(new BoxLayout(gradientOnPanel, BoxLayout.X_AXIS));	
		gradientOnPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		gradientOnCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb, "BarPanel.Gradient.txt", "Gradient"));
		gradientOnPanel.add(gradientOnCheckBox);	
		gradientOnPanel.add(Box.createHorizontalGlue());

		colorPanel.add(statPanel);
		colorPanel.add(Box.createRigidArea(new Dimension(0, GAP)));
		colorPanel.add(Box.createRigidArea(new Dimension(0, GAP)));
		colorPanel.add(outlinePanel);
		colorPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
		colorPanel.add(gradientOnPanel);
		colorPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
		
		return colorPanel;
	}

	protected JPanel makeBinPanel() {
		JPanel binPanel = new JPanel();
		TitledBorder border = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			ResourceLoader.getResourceString(rb, "HistogramPanel.BinPanel.txt", "Bins")
		);
		binPanel.setBorder(border);
		binPanel.setLayout(new BoxLayout(binPanel, BoxLayout.Y_AXIS));
		
		// missing bin
		JPanel missingBinPanel = new JPanel();
		missingBinPanel.setLayout(new BoxLayout(missingBinPanel, BoxLayout.Y_AXIS));
		missingBinCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb, "HistogramPanel.MissingBin.txt", "Show Missing Bin")); 
		missingBinPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		missingBinPanel.add(missingBinCheckBox);
		missingBinPanel.add(Box.createHorizontalGlue());
	
		// discrete bins on the X and Y axes
		JPanel discreteBinPanel = new JPanel();
		discreteBinPanel.setLayout(new BoxLayout(discreteBinPanel, BoxLayout.Y_AXIS));
		discreteXCheckBox = 
			new JCheckBox(ResourceLoader.getResourceString(rb, "HistogramPanel.DiscreteX.txt", "Horizontal Discrete")); 
		discreteBinPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		discreteBinPanel.add(discreteXCheckBox);
		discreteBinPanel.add(Box.createHorizontalGlue());	

		discreteYCheckBox = 
			new JCheckBox(ResourceLoader.getResourceString(rb, "HistogramPanel.DiscreteY.txt", "Vertical Discrete")); 
		discreteBinPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		discreteBinPanel.add(discreteYCheckBox);
		discreteBinPanel.add(Box.createHorizontalGlue());	

		// X bins
		JPanel xBinPanel = new JPanel();
		xBinPanel.setLayout(new BoxLayout(xBinPanel, BoxLayout.X_AXIS));
		xBinCombo = new JComboBox();
		// Editable, so the user can type a bin count outside the preset list. The typed text is
		// parsed and checked in actionPerformed.
		xBinCombo.setEditable(true);
		makeBinCombo(xBinCombo);
		// This replaces the 25x25 preferred size set inside makeBinCombo; the maximum width is
		// capped later in layoutPanel.
		xBinCombo.setPreferredSize(new Dimension(75, 25));
		xBinLabel = new JLabel(ResourceLoader.getResourceString(rb, "HistogramPanel.XBins.txt", "Horizontal"));
		xBinLabel.setPreferredSize(new Dimension(150, 25));
		xBinPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		xBinPanel.add(xBinLabel);
		xBinPanel.add(Box.createHorizontalGlue());
		xBinPanel.add(xBinCombo);			
		xBinPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));

		// Y Bins
		JPanel yBinPanel = new JPanel();
		yBinPanel.setLayout(new BoxLayout(yBinPanel, BoxLayout.X_AXIS));
		yBinCombo = new JComboBox();
		yBinCombo.setEditable(true);
		makeBinCombo(yBinCombo);
		yBinCombo.setPreferredSize(new Dimension(75, 25));
		yBinLabel = new JLabel(ResourceLoader.getResourceString(rb, "HistogramPanel.YBins.txt", "Vertical"));
		yBinLabel.setPreferredSize(new Dimension(150, 25));
		yBinPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		yBinPanel.add(yBinLabel);
		yBinPanel.add(Box.createHorizontalGlue());
		yBinPanel.add(yBinCombo);			
		yBinPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		
		JPanel widthPanel = new JPanel();
		widthPanel.setLayout(new BoxLayout(widthPanel, BoxLayout.X_AXIS));
		widthLabel = new JLabel(ResourceLoader.getResourceString(rb, "HistogramPanel.BinWidth.txt", "Width"));
		// With minimum 1, maximum 101 and extent 1, the slider value can only range from 1 to 100
		// (value is at most maximum minus extent). stateChanged maps that range to scale factors
		// 0.01 to 1.00.
		widthSlider = new JSlider();			
		widthSlider.setMinimum(1);
		widthSlider.setMaximum(101);
		widthSlider.setExtent(1);
		widthPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		widthPanel.add(widthLabel);
		widthPanel.add(Box.createHorizontalGlue());
		widthPanel.add(widthSlider);
		widthPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));
		
		binPanel.add(missingBinPanel);
		binPanel.add(Box.createRigidArea(new Dimension(0, GAP)));
		binPanel.add(discreteBinPanel);
		binPanel.add(Box.createRigidArea(new Dimension(0, GAP)));
		binPanel.add(xBinPanel);
		binPanel.add(Box.createRigidArea(new Dimension(0, GAP)));
		binPanel.add(yBinPanel);
		binPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
		binPanel.add(widthPanel);
		binPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
		
		return binPanel;
	}
	
	private void makeBinCombo(JComboBox comb) {
		// Adds the six preset strings "5" through "30". Because the combo is editable,
		// setSelectedItem can also select a value that is not in this list, such as an Integer
		// read from hist.
		for(int i = 5; i <= 30; i+=5) {
			comb.addItem(Integer.toString(i));
		}
		comb.setPreferredSize(new Dimension(25, 25));
	}
	
	public void setInitialValues() {
		
		// Each cast assumes hist returns a Boolean, Color or Number for the key involved. A null
		// Boolean would throw a NullPointerException on unboxing.
		byScheme = (Boolean)hist.getPropertyValue(HistogramPropertyInterface.COLOR_BY_SCHEME_ONLY);
		// In scheme-only mode the stat box and the bar color are disabled, but the stat box's
		// selection is left as it was.
		if(byScheme) {
			byStatCheckBox.setEnabled(false);
			barColorPanel.setColor(GRAYOUT);
			barColorButton.setEnabled(false);
		} else {
			byStatCheckBox.setEnabled(true);
			boolean byStat = (Boolean)hist.getPropertyValue(HistogramPropertyInterface.COLOR_BY_STAT);
			if(byStat) {
				byStatCheckBox.setSelected(true);
				barColorPanel.setColor(GRAYOUT);
				barColorButton.setEnabled(false);				
			} else {
				byStatCheckBox.setSelected(false);
				barColorPanel.setColor((Color)hist.getPropertyValue(HistogramPropertyInterface.BAR_COLOR));
				barColorButton.setEnabled(true);				
			}
		}
		
		boolean on = (Boolean)hist.getPropertyValue(HistogramPropertyInterface.OUTLINE_ON);		
		if(on) {
			outlineCheckBox.setSelected(true);			
			outlineColorPanel.setColor((Color)hist.getPropertyValue(HistogramPropertyInterface.OUTLINE_COLOR));
			outlineColorButton.setEnabled(true);
		} else {
			outlineCheckBox.setSelected(false);			
			outlineColorPanel.setColor(GRAYOUT);
			outlineColorButton.setEnabled(false);
		}

		xBinCombo.setSelectedItem(hist.getPropertyValue(HistogramPropertyInterface.NUMBER_X_BINS));
		// The loaded count is captured as text before the enable check below may blank the combo
		// to "". This lets discrete-off or a later reload restore it.
		xBins = xBinCombo.getSelectedItem().toString();
		discreteXCheckBox.setSelected((Boolean)hist.getPropertyValue(HistogramPropertyInterface.DISCRETE_X));
		
		intervalAxisXCheckBox.setSelected((Boolean)hist.getPropertyValue(HistogramPropertyInterface.INTERVAL_AXIS_X));
		scaledSpacingXCheckBox.setSelected((Boolean)hist.getPropertyValue(HistogramPropertyInterface.SCALED_SPACING_X));
		
		discreteYCheckBox.setSelected((Boolean)hist.getPropertyValue(HistogramPropertyInterface.DISCRETE_Y));
		
		// discreteX control
		if((Boolean)hist.getPropertyValue(HistogramPropertyInterface.NUMERIC_X)) {
			
			// Dependency chain for a numeric X axis: interval axis is enabled only when discrete X
			// is selected, and scaled spacing is enabled only when interval axis is enabled and
			// unselected. For example, discrete on and interval on leaves scaled spacing disabled.
			// A non-numeric X axis disables all three.
			discreteXCheckBox.setEnabled(true);
			
			if(discreteXCheckBox.isSelected()) {
				intervalAxisXCheckBox.setEnabled(true);				
			} else {
				intervalAxisXCheckBox.setEnabled(false);				
			}
			
			// intervalAxisXCheckBox control
			if(intervalAxisXCheckBox.isEnabled()) {
				if(intervalAxisXCheckBox.isSelected()) {
					scaledSpacingXCheckBox.setEnabled(false);
				} else {
					scaledSpacingXCheckBox.setEnabled(true);
				}
			} else {
				scaledSpacingXCheckBox.setEnabled(false);
			}
		} else {
			discreteXCheckBox.setEnabled(false);
			intervalAxisXCheckBox.setEnabled(false);
			scaledSpacingXCheckBox.setEnabled(false);			
		}

		// xBinCombo control
		if(discreteXCheckBox.isEnabled() && !((Boolean)hist.getPropertyValue(HistogramPropertyInterface.FIXED_X_BINS))) {
			// discreteXCheckBox.isEnabled() is true exactly when NUMERIC_X is true, so the combo
			// is editable only for a numeric X axis whose bins are not fixed. Otherwise it shows
			// "" while xBins keeps the real count.
			xBinCombo.setEnabled(true);
			xBinLabel.setEnabled(true);
			xBinCombo.setSelectedItem(xBins);
		} else {
			xBinCombo.setEnabled(false);			
			xBinLabel.setEnabled(false);
			xBinCombo.setSelectedItem("");
		}
		
		// Scheme-only mode enables the Y bin controls; discrete Y is enabled only for a numeric Y
		// axis. It also disables interval axis and scaled spacing, overriding whatever the X-axis
		// logic above chose.
		if(byScheme) {
			
			if((Boolean)hist.getPropertyValue(HistogramPropertyInterface.NUMERIC_Y)) {
				discreteYCheckBox.setEnabled(true);
			} else {
				discreteYCheckBox.setEnabled(false);
			}
			
			yBinCombo.setEnabled(true);
			yBinLabel.setEnabled(true);
			yBinCombo.setSelectedItem(hist.getPropertyValue(HistogramPropertyInterface.NUMBER_Y_BINS));
			// Same capture as for X: the Y count text is kept in yBins before the combo may be
			// blanked.
			yBins = yBinCombo.getSelectedItem().toString();
	
			if(discreteYCheckBox.isEnabled() && !((Boolean)hist.getPropertyValue(HistogramPropertyInterface.FIXED_Y_BINS))) {
				yBinCombo.setEnabled(true);
				yBinLabel.setEnabled(true);
				yBinCombo.setSelectedItem(yBins);
			} else {
				yBinCombo.setEnabled(false);
				yBinLabel.setEnabled(false);
				yBinCombo.setSelectedItem("");
			}
			intervalAxisXCheckBox.setEnabled(false);				
			scaledSpacingXCheckBox.setEnabled(false);
		} else {			
			// Outside scheme-only mode every Y bin control is blanked and disabled.
			yBinCombo.setSelectedItem("");
			yBinCombo.setEnabled(false);
			yBinLabel.setEnabled(false);
			discreteYCheckBox.setEnabled(false);
		}
		
		// gradientOn controls
		if(byScheme) {
			gradientOnCheckBox.setEnabled(false);			
		} else {
			on = (Boolean)hist.getPropertyValue(HistogramPropertyInterface.GRADIENT_ON);
			gradientOnCheckBox.setEnabled(true);			
			gradientOnCheckBox.setSelected(on);
		}
		
		// gradientOn controls
		on = (Boolean)hist.getPropertyValue(HistogramPropertyInterface.GRADIENT_ON);
		gradientOnCheckBox.setEnabled(true);			
		gradientOnCheckBox.setSelected(on);
		
		// The scale factor is multiplied by 100 and truncated, so 0.75 gives 75 and 0.555 gives
		// 55. The slider model keeps the result within 1..100.
		widthSlider.setValue((int)(100*((Number)hist.getPropertyValue(HistogramPropertyInterface.SCALE_FACTOR)).doubleValue()));
		missingBinCheckBox.setSelected((Boolean)hist.getPropertyValue(HistogramPropertyInterface.MISSING_BIN_ON));
	}

	/**
	 * Must be balanced with removeListeners. Attaching twice would deliver each event twice and
	 * write each property twice.
	 */
	private void addListeners() {
		barColorButton.addActionListener(this);
		outlineColorButton.addActionListener(this);
		xBinCombo.addActionListener(this);		
		yBinCombo.addActionListener(this);		
		byStatCheckBox.addItemListener(this);
		outlineCheckBox.addItemListener(this);
		missingBinCheckBox.addItemListener(this);
		discreteXCheckBox.addItemListener(this);
		discreteYCheckBox.addItemListener(this);
		widthSlider.addChangeListener(this);
		gradientOnCheckBox.addItemListener(this);
		intervalAxisXCheckBox.addItemListener(this);
		scaledSpacingXCheckBox.addItemListener(this);
	}

	private void removeListeners() {
		barColorButton.removeActionListener(this);
		outlineColorButton.removeActionListener(this);
		xBinCombo.removeActionListener(this);
		yBinCombo.removeActionListener(this);
		byStatCheckBox.removeItemListener(this);
		outlineCheckBox.removeItemListener(this);
		missingBinCheckBox.removeItemListener(this);
		discreteXCheckBox.removeItemListener(this);
		discreteYCheckBox.removeItemListener(this);
		widthSlider.removeChangeListener(this);
		gradientOnCheckBox.removeItemListener(this);
		intervalAxisXCheckBox.removeItemListener(this);
		scaledSpacingXCheckBox.removeItemListener(this);		
	}
	
	/**
	 * JColorChooser.showDialog returns null on cancel, so the swatch's current color is kept. That
	 * color is still written to the property.
	 */
	public void actionPerformed(ActionEvent evt) {		
		Object source = evt.getSource();
		if(source == barColorButton) {
			Color initColor = barColorPanel.getColor();
			Color newColor = JColorChooser.showDialog(this, ResourceLoader.getResourceString(rb, "HistogramPanel.ColorChooser.txt", "Color"), initColor);						
			if (newColor == null) newColor = initColor;			
			barColorPanel.setColor(newColor);				
			
			hist.setPropertyValue(HistogramPropertyInterface.BAR_COLOR, newColor);			
		} else if(source == outlineColorButton) {
			Color initColor = outlineColorPanel.getColor();
			Color newColor = JColorChooser.showDialog(this, ResourceLoader.getResourceString(rb, "HistogramPanel.ColorChooser.txt", "Color"), initColor);						
			if (newColor == null) newColor = initColor;			
			outlineColorPanel.setColor(newColor);
						
			hist.setPropertyValue(HistogramPropertyInterface.OUTLINE_COLOR, newColor);			
		}
		else if(source == xBinCombo && !discreteXCheckBox.isSelected()) {
			try {	
				Object obj = xBinCombo.getSelectedItem();
				// A null selection counts as 0. Any count of 0 or below restores the stored
				// NUMBER_X_BINS into the combo, and that restore fires another action event which
				// writes the stored value back. Non-numeric text such as "abc" is left in the
				// combo and not written.
				int bin = 0;
				if(obj != null)
					bin = Integer.parseInt(xBinCombo.getSelectedItem().toString());
				if (bin > 0) {
					hist.setPropertyValue(HistogramPropertyInterface.NUMBER_X_BINS, new Integer(bin));	
				} else {
					xBinCombo.setSelectedItem(hist.getPropertyValue(HistogramPropertyInterface.NUMBER_X_BINS));	
				}
			} catch (NumberFormatException e) {
				//do nothing if we get non-numeric input
			}		
		} else if(source == yBinCombo && !discreteYCheckBox.isSelected()) {
			// COLOR_BY_SCHEME_ONLY is read fresh here rather than from the cached byScheme. Unlike
			// X, non-numeric Y text is replaced with the stored NUMBER_Y_BINS.
			if((Boolean)hist.getPropertyValue(HistogramPropertyInterface.COLOR_BY_SCHEME_ONLY)) {
				try {		
					int bin = Integer.parseInt(yBinCombo.getSelectedItem().toString());
					if (bin > 0) {
						hist.setPropertyValue(HistogramPropertyInterface.NUMBER_Y_BINS, new Integer(bin));	
					} else {
						yBinCombo.setSelectedItem(hist.getPropertyValue(HistogramPropertyInterface.NUMBER_Y_BINS));	
					}
				} catch (NumberFormatException e) {
					yBinCombo.setSelectedItem(hist.getPropertyValue(HistogramPropertyInterface.NUMBER_Y_BINS));	
				}					
			}
		}	
	}

	public void itemStateChanged(ItemEvent evt) {		
		Object source = evt.getSource();
		// Check boxes report SELECTED or DESELECTED; anything other than SELECTED is treated as
		// off.
		boolean on = (evt.getStateChange() == ItemEvent.SELECTED);	
		
		// Turning interval axis on disables scaled spacing but leaves its selection and its
		// property untouched. Turning interval axis off re-enables it.
		if(source == intervalAxisXCheckBox) {
			hist.setPropertyValue(HistogramPropertyInterface.INTERVAL_AXIS_X, new Boolean(on));	
			
			if(on) {
				scaledSpacingXCheckBox.setEnabled(false);
			} else {
				scaledSpacingXCheckBox.setEnabled(true);
			}
		}			
		
		if(source == scaledSpacingXCheckBox) {
			hist.setPropertyValue(HistogramPropertyInterface.SCALED_SPACING_X, new Boolean(on));
		}		

		// Selecting the stat box greys the bar swatch but writes COLOR_BY_STAT only outside
		// scheme-only mode. Deselecting always writes false and shows the stored BAR_COLOR again.
		if(source == byStatCheckBox) {
			if(on) {
				barColorPanel.setColor(GRAYOUT);
				barColorButton.setEnabled(false);
				if(!byScheme)
					hist.setPropertyValue(HistogramPropertyInterface.COLOR_BY_STAT, new Boolean(true));				
			} else {
				barColorPanel.setColor((Color)hist.getPropertyValue(HistogramPropertyInterface.BAR_COLOR));				
				barColorButton.setEnabled(true);
				hist.setPropertyValue(HistogramPropertyInterface.COLOR_BY_STAT, new Boolean(false));				
			}
		}
		
		// The outline swatch shows the stored OUTLINE_COLOR only while outline is on, and GRAYOUT
		// otherwise.
		if(source == outlineCheckBox) {
			outlineColorButton.setEnabled(on);
			hist.setPropertyValue(HistogramPropertyInterface.OUTLINE_ON, new Boolean(on));			
			
			if(on) {
				outlineColorPanel.setColor((Color)hist.getPropertyValue(HistogramPropertyInterface.OUTLINE_COLOR));
			} else {
				outlineColorPanel.setColor(GRAYOUT);
			}
		}
		
		if(source == missingBinCheckBox) {
			hist.setPropertyValue(HistogramPropertyInterface.MISSING_BIN_ON, new Boolean(on));			
		}
		
		// When discrete X is turned on, the combo text is saved in xBins and the combo is blanked
		// and disabled. When it is turned off, restoring xBins fires an action event that, with
		// the box now unselected, writes NUMBER_X_BINS again.
		if(source == discreteXCheckBox) {
			hist.setPropertyValue(HistogramPropertyInterface.DISCRETE_X, new Boolean(on));
			
			if(on) {
				xBins = xBinCombo.getSelectedItem().toString();
				xBinCombo.setEnabled(false);
				xBinLabel.setEnabled(false);
				xBinCombo.setSelectedItem("");
				
				// After discrete X is turned on, both interval axis and scaled spacing are enabled
				// unless the cached scheme-only flag is set. Turning discrete X off disables both.
				if(byScheme) {
					intervalAxisXCheckBox.setEnabled(false);				
					scaledSpacingXCheckBox.setEnabled(false);					
				} else {
					intervalAxisXCheckBox.setEnabled(true);				
					scaledSpacingXCheckBox.setEnabled(true);					
				}
			} else {
				xBinCombo.setEnabled(true);
				xBinLabel.setEnabled(true);
				xBinCombo.setSelectedItem(xBins);
				intervalAxisXCheckBox.setEnabled(false);				
				scaledSpacingXCheckBox.setEnabled(false);				
			}
		}
				
		// Mirrors the X case. Restoring yBins fires an action event, but NUMBER_Y_BINS is
		// rewritten only when COLOR_BY_SCHEME_ONLY is true at that moment.
		if(source == discreteYCheckBox) {
			hist.setPropertyValue(HistogramPropertyInterface.DISCRETE_Y, new Boolean(on));
			
			if(on) {
				yBins = yBinCombo.getSelectedItem().toString();
				yBinCombo.setEnabled(false);				
				yBinLabel.setEnabled(false);				
				yBinCombo.setSelectedItem("");				
			} else {
				yBinCombo.setEnabled(true);								
				yBinLabel.setEnabled(true);				
				yBinCombo.setSelectedItem(yBins);
			}					
		}
		
		if(source == gradientOnCheckBox) {
			hist.setPropertyValue(HistogramPropertyInterface.GRADIENT_ON, new Boolean(on));
		}		
	}
	
	
	/**
	 * A slider value of 75 is stored as 0.75. A value is written for every change event the slider
	 * fires, including those during a drag.
	 */
	public void stateChanged(ChangeEvent evt) {
		if(evt.getSource() == widthSlider) {
			int wt = widthSlider.getValue();
			hist.setPropertyValue(HistogramPropertyInterface.SCALE_FACTOR, new Double((double)wt/100.0));
		}
	}
	
	/**
	 * The controls are reloaded from hist before hist.cancelPropertyChanges is called. The method
	 * reports true in every case.
	 */
	public boolean cancelChanges() {
		// Reset values
		setInitialValues();
		
		// Cancel the property changes
		hist.cancelPropertyChanges();
		
		return true;
	}
	
	/**
	 * Delegates to hist and reports true in every case.
	 */
	public boolean applyChanges() {
		// Apply the property changes
		hist.applyPropertyChanges();		
		
		return true;
	}
	
	/**
	 * Property listeners are not supported; both this and removePropertyListener return false for
	 * any argument.
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		return false;
	}
		
	public boolean removePropertyListener(PropertyInterface prop) {
		return false;
	}
	
	/**
	 * Fixed-size color swatch twice as wide as it is tall, so h = 25 gives 50x25. It fills that
	 * whole rectangle with the current color.
	 */
	class ColorPanel extends JPanel {
	
		private static final long serialVersionUID = 2526942777027116876L;
		
		Color color;
		int height;
		
		ColorPanel(Color c, int h) {
			height = h;
			color = c;
			setBackground(Color.white);
		}
	
		Color getColor() {
			return color;
		}
	
		/**
		 * Repainting right away makes a new color visible as soon as it is set, without waiting
		 * for another layout pass.
		 */
		void setColor(Color c) {
			color = c;
			repaint();
		}	
	
		/**
		 * Preferred, minimum and maximum sizes are identical, so BoxLayout never stretches or
		 * shrinks the swatch.
		 */
		public Dimension getPreferredSize() {
			return new Dimension(2*height, height);
		}
	
		public Dimension getMinimumSize() {
			return new Dimension(2*height, height);
		}
	
		public Dimension getMaximumSize() {
			return new Dimension(2*height, height);
		}
	
		protected void paintComponent(Graphics g) {		
	
			g.setColor(color);
			g.fillRect(0, 0, 2*height, height);
		}
	}	
}
