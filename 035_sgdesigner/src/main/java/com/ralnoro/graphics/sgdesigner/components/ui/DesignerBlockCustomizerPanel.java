/*
 * Builds a five-tab Swing editor for a block's display settings and writes each user change
 * straight into the BlockInterface it holds. The constructor stores the block, and init creates
 * the Display, Fill, Outline, Value and Label tabs in that order; the four Display check boxes
 * switch the other tabs on and off, and the nested line and text customizer panels are created
 * along the way. Every widget reports to actionPerformed under an action command string, which
 * maps the choice to a setter on the block. setValue loads another block by re-syncing every
 * widget while its listener is detached. labelSize and the inherited widgetSize are widened to the
 * largest preferred size found, so labels and controls line up across tabs and nested panels.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.interfaces.FillStyleElementInterface;
import com.ralnoro.graphics.sg.ui.ColorComboBoxEditor;
import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sg.ui.SwatchComboBox;
import com.ralnoro.graphics.sg.ui.SwatchRenderer;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sgdesigner.DesignerDialog;
import com.ralnoro.graphics.sgdesigner.GapSpecs;
import com.ralnoro.graphics.sgdesigner.components.interfaces.BlockInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DesignerBlockCustomizerPanel extends SGCustomizerPanel implements ActionListener, ChangeListener {
	/**
	 * Resource-loaded names serve both as combo box items and as the text actionPerformed compares
	 * against to turn a selection back into a numeric code, so each mapping depends on these
	 * strings.
	 */
	static String RB_LEFT = RB.getStringResource("Left.txt");
	static String RB_CENTER = RB.getStringResource("Center.txt");
	static String RB_RIGHT = RB.getStringResource("Right.txt");
	static String RB_START = RB.getStringResource("Start.txt");
	static String RB_TOP = RB.getStringResource("Top.txt");
	static String RB_BOTTOM = RB.getStringResource("Bottom.txt");

	/**
	 * Display check boxes created in createGeneralPanel; each one's selection is written to the
	 * block and enables the tab with the same meaning (fill 1, outline 2, value 3, label 4).
	 */
	JCheckBox outline;
	JCheckBox fill;
	JCheckBox value;
	JCheckBox label;

	/**
	 * Shared label size. Every create*Panel method replaces it with a fresh 20 by 14 DLU Dimension
	 * and then widens it in place, so after the panels are built it holds the value from
	 * createLabelPanel, which init then widens further.
	 */
	private Dimension labelSize;
	private Dimension comboBoxSize;

	/**
	 * Nested editors whose label and widget sizes are folded into labelSize and widgetSize in init
	 * and then overwritten with the common sizes.
	 */
	DesignerTextCustomizerPanel valueTextPanel;
	DesignerTextCustomizerPanel labelTextPanel;
	DesignerLineCustomizerPanel linePanel;

	JPanel generalPanel;
	JPanel fillPanel;
	JPanel outlinePanel;
	JPanel valuePanel;
	JPanel labelPanel;

	JTabbedPane tabbedPane;

	JComboBox horzAlign;
	JComboBox vertAlign;
	JComboBox labelPosition;

	/**
	 * Multicolor stands for fill type 0 and alternate for type 1; only type 1 enables the
	 * components listed in compInFillPanel.
	 */
	JRadioButton multicolor;
	JRadioButton alternate;
	/**
	 * fstyle and alt_fstyle are created only when the block implements FillStyleElementInterface
	 * and stay null otherwise, which is why setValue tests them for null.
	 */
	JComboBox fstyle;
	JComboBox alt_fstyle;
	SwatchComboBox fillColor;
	SwatchComboBox alt_fillColor;
	/**
	 * Text of the automatic entry in both color combos; selecting it stores a null color. The
	 * resource value is replaced by the block's own source text when the color sections are built,
	 * and again in setValue.
	 */
	String defaultFillColorSource = RB.getStringResource("AutoColon.txt");

	BlockInterface blockStyle;

	/**
	 * Labels and combos of both color sections, switched on or off together by
	 * setFillPanelEnabled.
	 */
	ArrayList compInFillPanel = new ArrayList();
	
	//----------------------------------------------------------------------
	// create the property panel for the block
	//----------------------------------------------------------------------
	public DesignerBlockCustomizerPanel(BlockInterface blockStyle) {
		// blockStyle must be set before init, because every create method reads the block's
		// current settings.
		this.blockStyle = blockStyle;
		init();
	}
	
	/**
	 * The create calls must run before the tab enabling, because fill, outline, value and label
	 * are created in createGeneralPanel. They must also run before the size pass, because the
	 * nested panels are created in createOutlinePanel, createValuePanel and createLabelPanel.
	 */
	private void init() {
		
		
		//create the compound border
		BorderFactory.createCompoundBorder(GapSpecs.emptyBorder, GapSpecs.tabBorder);
		

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
		generalPanel = createGeneralPanel();
		fillPanel = createFillPanel();
		outlinePanel = createOutlinePanel();
		valuePanel = createValuePanel();
		labelPanel = createLabelPanel();
		
		// Tab indices follow insertion order, 0 to 4, with keys 1 to 5 as mnemonics.
		// actionPerformed and setValue address tabs 1 to 4 by these indices, so reordering the
		// addTab calls would enable the wrong tabs.
		tabbedPane.addTab(RB.getStringResource("Display.txt"), generalPanel);
		tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
		tabbedPane.addTab(RB.getStringResource("Fill.txt"), fillPanel);
		tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
		tabbedPane.addTab(RB.getStringResource("Outline.txt"), outlinePanel);
		tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);
		tabbedPane.addTab(RB.getStringResource("Value.txt"), valuePanel);
		tabbedPane.setMnemonicAt(3, KeyEvent.VK_4);
		tabbedPane.addTab(RB.getStringResource("Label.txt"), labelPanel);
		tabbedPane.setMnemonicAt(4, KeyEvent.VK_5);

		// Tabs 1 to 4 start enabled only when the block has the matching display flag on.
		tabbedPane.addChangeListener(this);
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setEnabledAt(1, fill.isSelected());
		tabbedPane.setEnabledAt(2, outline.isSelected());
		tabbedPane.setEnabledAt(3, value.isSelected());
		tabbedPane.setEnabledAt(4, label.isSelected());

		this.add(tabbedPane);
		this.add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
		
		//calculate label/widget preferred size
		Dimension ps = valueTextPanel.getLabelPreferredSize();
		// Widens labelSize to the largest label in the nested panels and in the inherited labels
		// list, taking width and height separately. Example: starting at 70 wide, a line panel
		// label of 90 and a value text label of 80 leave a width of 90.
		labelSize.width = Math.max(labelSize.width, ps.width);
		labelSize.height = Math.max(labelSize.height, ps.height);
		
		ps = labelTextPanel.getLabelPreferredSize();
		labelSize.width = Math.max(labelSize.width, ps.width);
		labelSize.height = Math.max(labelSize.height, ps.height);
		
		ps = linePanel.getLabelPreferredSize();
		labelSize.width = Math.max(labelSize.width, ps.width);
		labelSize.height = Math.max(labelSize.height, ps.height);
		
		for (int i=0; i<labels.size(); i++){
			Object label = labels.get(i);
			ps = ((JComponent) label).getPreferredSize();
			labelSize.width = Math.max(labelSize.width, ps.width);
			labelSize.height = Math.max(labelSize.height, ps.height);
		}
		
		// Same merge for widgetSize, which is inherited and not created here, so it must already
		// be non-null when init runs.
		ps = valueTextPanel.getWidgetPreferredSize();
		widgetSize.width = Math.max(widgetSize.width, ps.width);
		widgetSize.height = Math.max(widgetSize.height, ps.height);
		
		ps = labelTextPanel.getWidgetPreferredSize();
		widgetSize.width = Math.max(widgetSize.width, ps.width);
		widgetSize.height = Math.max(widgetSize.height, ps.height);
		
		ps = linePanel.getWidgetPreferredSize();
		widgetSize.width = Math.max(widgetSize.width, ps.width);
		widgetSize.height = Math.max(widgetSize.height, ps.height);
		
		for (int i=0; i<widgets.size(); i++){
			Object widget = widgets.get(i);
			ps = ((JComponent) widget).getPreferredSize();
			widgetSize.width = Math.max(widgetSize.width, ps.width);
			widgetSize.height = Math.max(widgetSize.height, ps.height);
		}
		// Passing null keeps the merged sizes and pushes them to the nested panels and to every
		// collected label and widget.
		setLabelPreferredSize(null);
		setWidgetPreferredSize(null);
	}
	
	/**
	 * A non-null argument replaces labelSize; null re-applies the current one. Each label in the
	 * inherited list gets it as both preferred and maximum size, so BoxLayout cannot stretch any
	 * of them beyond it.
	 */
	public void setLabelPreferredSize(Dimension ps){
		if (ps != null)
			labelSize = ps;
		
		valueTextPanel.setLabelPreferredSize(labelSize);
		labelTextPanel.setLabelPreferredSize(labelSize);
		linePanel.setLabelPreferredSize(labelSize);
		
		for (int i=0; i<labels.size(); i++){
			((JLabel)labels.get(i)).setPreferredSize(labelSize);
			((JLabel)labels.get(i)).setMaximumSize(labelSize);
		}
	}
	
	/**
	 * Same as setLabelPreferredSize for widgetSize, applied to the nested panels and to every
	 * component in the inherited widgets list.
	 */
	public void setWidgetPreferredSize(Dimension ps){
		if (ps != null)
			widgetSize = ps;
		
		valueTextPanel.setWidgetPreferredSize(widgetSize);
		labelTextPanel.setWidgetPreferredSize(widgetSize);
		linePanel.setWidgetPreferredSize(widgetSize);

		for (int i=0; i<widgets.size(); i++){
			((JComponent)widgets.get(i)).setPreferredSize(widgetSize);
			((JComponent)widgets.get(i)).setMaximumSize(widgetSize);
		}
	}

	/**
	 * Builds the Display tab: one row of check boxes seeded from the block's fill, line, value and
	 * label flags, each wired to actionPerformed by its command string.
	 */
	private JPanel createGeneralPanel(){
		
		JPanel generalPanel = new JPanel();
		generalPanel.setLayout(new BoxLayout(generalPanel, BoxLayout.Y_AXIS));
		generalPanel.setBorder(new EmptyBorder(GapSpecs.COMP_GAP, GapSpecs.MARGIN, GapSpecs.COMP_GAP, GapSpecs.MARGIN));
		
		// Starting sizes for this tab; the height is 14 dialog units scaled by UIUtil.DLU.
		labelSize = new Dimension(20,14*UIUtil.DLU);
		comboBoxSize = new Dimension(100,14*UIUtil.DLU);
		
		JPanel displayPanel = new JPanel();
		displayPanel.setLayout(new BoxLayout(displayPanel, BoxLayout.Y_AXIS));
		displayPanel.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(RB.getStringResource("Display.txt")),
						GapSpecs.tabBorder));
		
		JPanel display2 = new JPanel();
		display2.setLayout(new BoxLayout(display2, BoxLayout.X_AXIS));
		
		fill = new JCheckBox(RB.getStringResource("Fill.txt"));
		fill.setActionCommand("fill");
		fill.setSelected(blockStyle.isFillOn());
		fill.addActionListener(this);
		display2.add(fill);
		display2.add(Box.createHorizontalGlue());
		
		outline = new JCheckBox(RB.getStringResource("Outline.txt"));
		outline.setActionCommand("outline");
		outline.setSelected(blockStyle.isLineOn());
		outline.addActionListener(this);
		display2.add(outline);
		display2.add(Box.createHorizontalGlue());
		
		value = new JCheckBox(RB.getStringResource("Value.txt"));
		value.setActionCommand("value");
		value.setSelected(blockStyle.isValueOn());
		value.addActionListener(this);
		display2.add(value);
		display2.add(Box.createHorizontalGlue());
		
		label = new JCheckBox(RB.getStringResource("Label.txt"));
		label.setActionCommand("label");
		label.setSelected(blockStyle.isLabelOn());
		label.addActionListener(this);
		display2.add(label);
		
		generalPanel.add(display2);

		//make sure all items line up exactly
		Dimension ps = (outline).getPreferredSize();
		// The four check boxes all receive the largest of their preferred sizes, and at least the
		// starting 20 pixel width, as preferred and maximum size, so they take equal room in the
		// row.
		labelSize.setSize(Math.max(ps.width, labelSize.getWidth()),Math.max(ps.height, labelSize.getHeight()));
		ps = (fill).getPreferredSize();
		labelSize.setSize(Math.max(ps.width, labelSize.getWidth()),Math.max(ps.height, labelSize.getHeight()));
		ps = (value).getPreferredSize();
		labelSize.setSize(Math.max(ps.width, labelSize.getWidth()),Math.max(ps.height, labelSize.getHeight()));
		ps = (label).getPreferredSize();
		labelSize.setSize(Math.max(ps.width, labelSize.getWidth()),Math.max(ps.height, labelSize.getHeight()));
		
		(outline).setPreferredSize(labelSize);  (outline).setMaximumSize(labelSize);
		(fill).setPreferredSize(labelSize);  (fill).setMaximumSize(labelSize);
		(value).setPreferredSize(labelSize);  (value).setMaximumSize(labelSize);
		(label).setPreferredSize(labelSize);  (label).setMaximumSize(labelSize);
		
		return generalPanel;
	}
	
	/**
	 * Builds the Fill tab: the fill type choice on top, then the primary and alternate color
	 * sections made by createSubFillPanel.
	 */
	private JPanel createFillPanel(){
		//Fill Tab
		JPanel fillPanel = new JPanel();
		fillPanel.setBorder(GapSpecs.emptyBorder);
		fillPanel.setLayout(new BoxLayout(fillPanel, BoxLayout.Y_AXIS));
		
		labelSize = new Dimension(20,14*UIUtil.DLU);
		comboBoxSize = new Dimension(100,14*UIUtil.DLU);

		JPanel typePanel = new JPanel();
		typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.X_AXIS));
		typePanel.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(RB.getStringResource("Type.txt")),
						GapSpecs.tabBorder));

		// fill type 0 is multicolor, 1 is alternate
		multicolor = new JRadioButton(RB.getStringResource("Multicolor.txt"));
		// Choosing multicolor stores type 0 and disables every component in both color sections;
		// choosing alternate stores type 1 and enables them.
		multicolor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	blockStyle.setFillType(0);
            	setFillPanelEnabled(false);
            }
		});
		
		alternate = new JRadioButton(RB.getStringResource("Alternate.txt"));
		alternate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	blockStyle.setFillType(1);
            	setFillPanelEnabled(true);
            }
		});		
		multicolor.setBorder(null);
		alternate.setBorder(null);
		
		// Any fill type other than 0 selects alternate.
		if (blockStyle.getFillType() == 0)
			multicolor.setSelected(true);
		else 
			alternate.setSelected(true);
		
		// The group makes the two buttons mutually exclusive, so exactly one of the two listeners
		// fires per user choice.
		ButtonGroup group = new ButtonGroup();
		group.add(multicolor);
		group.add(alternate);
		typePanel.add(multicolor);typePanel.add(Box.createHorizontalGlue());
		typePanel.add(alternate);typePanel.add(Box.createHorizontalGlue());

		fillPanel.add(typePanel);
		fillPanel.add(Box.createRigidArea(new Dimension(0,GapSpecs.COMP_GAP)));
		
		JPanel pan1 = createSubFillPanel(false);
		fillPanel.add(pan1);

		fillPanel.add(Box.createRigidArea(new Dimension(0,GapSpecs.COMP_GAP)));
		JPanel pan2 = createSubFillPanel(true);
		fillPanel.add(pan2);
		
		fillPanel.add(Box.createVerticalGlue());
		// Runs after both sections exist, so it reaches everything they added to compInFillPanel.
		// It overrides the enabled states those sections set from isFillOn.
		setFillPanelEnabled(alternate.isSelected());
		
		return fillPanel;
	}
	
	private void setFillPanelEnabled(boolean enable){
		for (int i=0;i<compInFillPanel.size(); i++){
			((JComponent)compInFillPanel.get(i)).setEnabled(enable);
		}
	}
	
	/**
	 * Builds one color section; alt decides whether it fills alt_fstyle and alt_fillColor with the
	 * alt_* commands or fstyle and fillColor. Its labels and combos join labels, widgets and
	 * compInFillPanel, so both the size pass in init and the fill type switch reach them.
	 */
	private JPanel createSubFillPanel(boolean alt) {
		JPanel fillPanel = new JPanel();
		
		String title = alt ? RB.getStringResource("AltFillColor.txt") : RB.getStringResource("FillColor.txt");
		fillPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(title),
				GapSpecs.tabBorder));
		fillPanel.setLayout(new BoxLayout(fillPanel, BoxLayout.Y_AXIS));

		labelSize = new Dimension(20,14*UIUtil.DLU);
		comboBoxSize = new Dimension(100,14*UIUtil.DLU);
		
		// The style element row appears only for blocks that implement FillStyleElementInterface.
		if (blockStyle instanceof FillStyleElementInterface){
			//Style Element Panel
			JPanel stylePanel = new JPanel();
			stylePanel.setLayout(new BoxLayout(stylePanel, BoxLayout.X_AXIS));

			JLabel styleLabel = new JLabel(RB.getStringResource("StyleElementColon.txt"));
			Dimension ps = styleLabel.getPreferredSize();
			labelSize.setSize(Math.max(labelSize.width, ps.width),Math.max(labelSize.height, ps.height));
			labels.add(styleLabel);
			
			compInFillPanel.add(styleLabel);
			stylePanel.add(styleLabel);
			stylePanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ,0)));

			if (alt){
				alt_fstyle = new JComboBox(blockStyle.getAllFillStyleElements());  
				alt_fstyle.setSelectedItem(blockStyle.getAltFillStyleElement());
				// Enabled only when fill is on and there is more than one element to choose from;
				// createFillPanel later overrides this through setFillPanelEnabled.
				alt_fstyle.setEnabled(blockStyle.isFillOn() && alt_fstyle.getItemCount()>1);
				alt_fstyle.setActionCommand("alt_fillstyle");
				alt_fstyle.addActionListener(this);
				
				widgets.add(alt_fstyle);
				compInFillPanel.add(alt_fstyle);
				stylePanel.add(alt_fstyle);
			}else{
				fstyle = new JComboBox(blockStyle.getAllFillStyleElements());  
				fstyle.setSelectedItem(blockStyle.getFillStyleElement());
				fstyle.setEnabled(blockStyle.isFillOn() && fstyle.getItemCount()>1);
				fstyle.setActionCommand("fillstyle");
				fstyle.addActionListener(this);
				
				widgets.add(fstyle);
				compInFillPanel.add(fstyle);
				stylePanel.add(fstyle);
			}
			stylePanel.add(Box.createHorizontalGlue());
			
			fillPanel.add(stylePanel);
			fillPanel.add(Box.createRigidArea(new Dimension(0,GapSpecs.COMP_GAP)));
		}
		//Color Panel
		JPanel colorPanel = new JPanel();
		colorPanel.setLayout(new BoxLayout(colorPanel, BoxLayout.X_AXIS));

		JLabel colorlabel = new JLabel(RB.getStringResource("ColorColon.txt"));
		colorPanel.add(colorlabel);
		colorPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ,0)));
		
		labels.add(colorlabel);
		compInFillPanel.add(colorlabel);

		// Read before either combo is built, since both use this text as their automatic entry.
		defaultFillColorSource = blockStyle.getDefaultFillColorSource();
		
		if (alt){
			Color defaultAltFillColor = blockStyle.getDefaultAltFillColor();
			// The combo pairs the UIUtil.getColors() palette with an automatic entry made from the
			// source text and default color, and a more-colors entry that actionPerformed turns
			// into a color chooser. It is editable through a ColorComboBoxEditor, with the combo
			// registered as a mouse listener on that editor.
			alt_fillColor = new SwatchComboBox(UIUtil.getColors(),8,4,
					null, defaultFillColorSource, defaultAltFillColor, RB.getStringResource("MoreColorsEllipsis.txt"));
			Color c = blockStyle.getAltFillColor();
			alt_fillColor.setEditable(true);
			ColorComboBoxEditor editor = new ColorComboBoxEditor(defaultFillColorSource, defaultAltFillColor);
			alt_fillColor.setEditor(editor);
			editor.addMouseListener(alt_fillColor);
			// A stored color is selected as a Color; with none stored, the automatic text is
			// selected. Selection happens before this panel is added as listener, so building the
			// panel writes nothing back to the block.
			if (c!= null){
				alt_fillColor.setSelectedItem(c);
			}else{
				alt_fillColor.setSelectedItem(defaultFillColorSource);
			}
			alt_fillColor.setRenderer(new SwatchRenderer());
			alt_fillColor.setEnabled(blockStyle.isFillOn());
			alt_fillColor.setActionCommand("alt_fillcolor");
			alt_fillColor.addActionListener(this);
			
			widgets.add(alt_fillColor);
			compInFillPanel.add(alt_fillColor);
			colorPanel.add(alt_fillColor);
		}else{
			Color defaultFillColor = blockStyle.getDefaultFillColor();
			// Mirror of the alternate branch, using the primary default and stored fill colors and
			// the fillcolor command.
			fillColor = new SwatchComboBox(UIUtil.getColors(),8,4,
					null, defaultFillColorSource, defaultFillColor, RB.getStringResource("MoreColorsEllipsis.txt"));
			Color c = blockStyle.getFillColor();
			fillColor.setEditable(true);
			ColorComboBoxEditor editor = new ColorComboBoxEditor(defaultFillColorSource, defaultFillColor);
			fillColor.setEditor(editor);
			editor.addMouseListener(fillColor);
			if (c!= null){
				fillColor.setSelectedItem(c);
			}else{
				fillColor.setSelectedItem(defaultFillColorSource);
			}
			fillColor.setRenderer(new SwatchRenderer());
			fillColor.setEnabled(blockStyle.isFillOn());
			fillColor.setActionCommand("fillcolor");
			fillColor.addActionListener(this);
			
			widgets.add(fillColor);
			compInFillPanel.add(fillColor);
			colorPanel.add(fillColor);
		}
		colorPanel.add(Box.createHorizontalGlue());
		fillPanel.add(colorPanel);
		
		return fillPanel;
	}
	
	/**
	 * The Outline tab only wraps a DesignerLineCustomizerPanel, which receives the block itself.
	 */
	private JPanel createOutlinePanel(){
		JPanel outlinePanel = new JPanel();
		outlinePanel.setBorder(GapSpecs.emptyBorder);
		outlinePanel.setLayout(new BoxLayout(outlinePanel, BoxLayout.Y_AXIS));
		
		labelSize = new Dimension(20,14*UIUtil.DLU);
		comboBoxSize = new Dimension(100,14*UIUtil.DLU);
		
		// Created here, and needed by init's size pass and by setValue.
		linePanel = new DesignerLineCustomizerPanel(blockStyle);
		outlinePanel.add(linePanel);
		outlinePanel.add(Box.createVerticalGlue());
		
		return outlinePanel;
	}
	
	/**
	 * Builds the Value tab: horizontal and vertical alignment rows above a text appearance editor
	 * bound to the block's value text style.
	 */
	private JPanel createValuePanel(){
		
		JPanel valuePanel = new JPanel();
		valuePanel.setBorder(GapSpecs.emptyBorder);
		valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.Y_AXIS));
		
		labelSize = new Dimension(20,14*UIUtil.DLU);
		comboBoxSize = new Dimension(100,14*UIUtil.DLU);
		
		JPanel horzPanel= new JPanel();
		horzPanel.setLayout(new BoxLayout(horzPanel, BoxLayout.X_AXIS));
		JLabel horzLabel = new JLabel(RB.getStringResource("HorizontalColon.txt"));
		Dimension ps = horzLabel.getPreferredSize();
		labelSize.setSize(Math.max(labelSize.width, ps.width),Math.max(labelSize.height, ps.height));
		labels.add(horzLabel);
		horzPanel.add(horzLabel);
		horzPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ,0)));

		// horizontal alignment: 0 left, 1 center, 2 right, 10 start
		horzAlign = new JComboBox(new String[]{RB_LEFT, RB_CENTER, RB_RIGHT, RB_START});
		// Codes other than 0, 1, 2 and 10 match no case and leave the first item, left, selected,
		// since the combo model starts on its first element.
		switch(blockStyle.getValueHAlign()){
			case 0: horzAlign.setSelectedItem(RB_LEFT); break;
			case 10: horzAlign.setSelectedItem(RB_START); break;
			case 2: horzAlign.setSelectedItem(RB_RIGHT); break;
			case 1: horzAlign.setSelectedItem(RB_CENTER); break;
		}
		horzAlign.setActionCommand("horzalign");
		horzAlign.addActionListener(this);
		widgets.add(horzAlign);
		horzPanel.add(horzAlign);
		horzPanel.add(Box.createHorizontalGlue());
		
		JPanel vertPanel= new JPanel();
		vertPanel.setLayout(new BoxLayout(vertPanel, BoxLayout.X_AXIS));
		JLabel vertLabel = new JLabel(RB.getStringResource("VerticalColon.txt"));
		ps = vertLabel.getPreferredSize();
		labelSize.setSize(Math.max(labelSize.width, ps.width),Math.max(labelSize.height, ps.height));
		labels.add(vertLabel);
		vertPanel.add(vertLabel);
		vertPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ,0)));
		// Listed center, top, bottom, which is not code order; the mapping is done through the
		// strings.
		vertAlign = new JComboBox(new String[]{RB_CENTER, RB_TOP, RB_BOTTOM});
		
		// vertical alignment: 0 top, 1 center, 3 bottom
		switch(blockStyle.getValueVAlign()){
			// An unknown vertical code leaves center, the first item, selected.
			case 3: vertAlign.setSelectedItem(RB_BOTTOM); break;
			case 0: vertAlign.setSelectedItem(RB_TOP); break;
			case 1: vertAlign.setSelectedItem(RB_CENTER); break;
		}
		vertAlign.setActionCommand("vertalign");
		vertAlign.addActionListener(this);
		widgets.add(vertAlign);
		vertPanel.add(vertAlign);
		vertPanel.add(Box.createHorizontalGlue());
		
		JPanel alignPanel = new JPanel();
		alignPanel.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(RB.getStringResource("Alignment.txt")),
						GapSpecs.tabBorder));
		alignPanel.setLayout(new BoxLayout(alignPanel, BoxLayout.Y_AXIS));
		alignPanel.add(horzPanel);
		alignPanel.add(Box.createRigidArea(new Dimension(0,GapSpecs.COMP_GAP)));

		alignPanel.add(vertPanel);
		
		// Created here, and needed later by init's size pass and by setValue.
		valueTextPanel = new DesignerTextCustomizerPanel(blockStyle.getValueTextStyle());
		valueTextPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(RB.getStringResource("TextAppearance.txt")), GapSpecs.tabBorder));
		valuePanel.add(alignPanel);
		valuePanel.add(Box.createRigidArea(new Dimension(0,GapSpecs.COMP_GAP)));
		valuePanel.add(valueTextPanel);
		valuePanel.add(Box.createVerticalGlue());
		
		return valuePanel;
	}

	private JPanel createLabelPanel(){
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
		labelPanel.setBorder(GapSpecs.emptyBorder);
		
		labelSize = new Dimension(20,14*UIUtil.DLU);
		comboBoxSize = new Dimension(100,14*UIUtil.DLU);
		
		JPanel posPanel= new JPanel();
		posPanel.setLayout(new BoxLayout(posPanel, BoxLayout.X_AXIS));
		JLabel posLabel = new JLabel(RB.getStringResource("PositionColon.txt"));
		Dimension ps = posLabel.getPreferredSize();
		labelSize.setSize(Math.max(labelSize.width, ps.width),Math.max(labelSize.height, ps.height));
		labels.add(posLabel);
		// The position row starts with a gap of two margins before its label.
		posPanel.add(Box.createRigidArea(new Dimension(2 * GapSpecs.MARGIN,0)));
		posPanel.add(posLabel);
		posPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ,0)));
		
		// label position: 0 top, 1 bottom, 2 left, 3 right
		labelPosition = new JComboBox(new String[]{RB_LEFT, RB_RIGHT, RB_TOP, RB_BOTTOM});
		// Items are listed left, right, top, bottom, not in code order, so here and in
		// actionPerformed the mapping goes through the strings. An unknown code leaves left
		// selected.
		switch(blockStyle.getLabelPosition()){
			case 0: labelPosition.setSelectedItem(RB_TOP); break;
			case 1: labelPosition.setSelectedItem(RB_BOTTOM); break;
			case 2: labelPosition.setSelectedItem(RB_LEFT); break;
			case 3: labelPosition.setSelectedItem(RB_RIGHT); break;
		}
		labelPosition.setActionCommand("labelposition");
		labelPosition.addActionListener(this);
		
		widgets.add(labelPosition);
		posPanel.add(labelPosition);
		posPanel.add(Box.createHorizontalGlue());
		
		labelPanel.add(posPanel);
		labelPanel.add(Box.createRigidArea(new Dimension(0,GapSpecs.COMP_GAP)));

		labelTextPanel = new DesignerTextCustomizerPanel(blockStyle.getLabelTextStyle());
		labelTextPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(RB.getStringResource("TextAppearance.txt")), GapSpecs.tabBorder));
		labelPanel.add(Box.createRigidArea(new Dimension(0,GapSpecs.COMP_GAP)));
		labelPanel.add(labelTextPanel);
		labelPanel.add(Box.createVerticalGlue());
		
		return labelPanel;
	}
	
	/**
	 * Re-targets the panel at another block without rebuilding it; an argument that is not a
	 * BlockInterface is ignored, and the old block stays.
	 */
	public void setValue(Object block) {
		if(!(block instanceof BlockInterface)){
			return;
		}
		blockStyle = (BlockInterface)block;

		// Each widget's listener is detached while it is synced and added back afterwards, so
		// loading values does not run actionPerformed and write them into the new block.
		fill.removeActionListener(this);
		fill.setSelected(blockStyle.isFillOn());
		fill.addActionListener(this);
		outline.removeActionListener(this);
		outline.setSelected(blockStyle.isLineOn());
		outline.addActionListener(this);
		value.removeActionListener(this);
		value.setSelected(blockStyle.isValueOn());
		value.addActionListener(this);
		label.removeActionListener(this);
		label.setSelected(blockStyle.isLabelOn());
		label.addActionListener(this);
		// Runs after all four boxes are synced, so the lock reflects the new block's flags.
		atLeastOneItemDisplayed();
		tabbedPane.setEnabledAt(1, fill.isSelected());
		tabbedPane.setEnabledAt(2, outline.isSelected());
		tabbedPane.setEnabledAt(3, value.isSelected());
		tabbedPane.setEnabledAt(4, label.isSelected());

		blockStyle = (BlockInterface)block;

		// Enables the color sections for fill type 1. The fstyle and alt_fstyle calls below then
		// replace their own enabled state with type 1 and more than one element.
		setFillPanelEnabled(blockStyle.getFillType() == 1);
		defaultFillColorSource = blockStyle.getDefaultFillColorSource();
		Color defaultFillColor = blockStyle.getDefaultFillColor();
		if (fillColor != null){
			fillColor.removeActionListener(this);
			// The automatic entry and the editor are rebuilt because the new block may bring a
			// different default color and source text.
			fillColor.setAutomatic(defaultFillColorSource, defaultFillColor);
			fillColor.updateUI();
			ColorComboBoxEditor editor = new ColorComboBoxEditor(defaultFillColorSource, defaultFillColor);
			fillColor.setEditor(editor);
			editor.addMouseListener(fillColor);
			Color c = blockStyle.getFillColor();
			if (c!= null){
				fillColor.setSelectedItem(c);
			}else{
				fillColor.setSelectedItem(defaultFillColorSource);
			}	
			fillColor.addActionListener(this);
		}
		
		if (fstyle != null){
			fstyle.removeActionListener(this);
			// The element list is rebuilt from the new block, so a block with other style elements
			// shows its own choices.
			fstyle.setModel(new DefaultComboBoxModel(((FillStyleElementInterface)blockStyle).getAllFillStyleElements()));
			fstyle.setSelectedItem(blockStyle.getFillStyleElement());
			fstyle.setEnabled(blockStyle.getFillType() == 1 && fstyle.getItemCount()>1);
			fstyle.addActionListener(this);
		}
		
		Color defaultAltFillColor = blockStyle.getDefaultAltFillColor();
		if (alt_fillColor != null){
			alt_fillColor.removeActionListener(this);
			alt_fillColor.setAutomatic(defaultFillColorSource, defaultAltFillColor);
			alt_fillColor.updateUI();
			ColorComboBoxEditor editor = new ColorComboBoxEditor(defaultFillColorSource, defaultAltFillColor);
			alt_fillColor.setEditor(editor);
			editor.addMouseListener(alt_fillColor);
			Color c = blockStyle.getAltFillColor();
			if (c!= null){
				alt_fillColor.setSelectedItem(c);
			}else{
				alt_fillColor.setSelectedItem(defaultFillColorSource);
			}
			alt_fillColor.addActionListener(this);
		}
		
		if (alt_fstyle != null){
			alt_fstyle.removeActionListener(this);
			alt_fstyle.setModel(new DefaultComboBoxModel(blockStyle.getAllFillStyleElements()));
			alt_fstyle.setSelectedItem(blockStyle.getAltFillStyleElement());
			alt_fstyle.setEnabled(blockStyle.getFillType() == 1 && alt_fstyle.getItemCount()>1);
			alt_fstyle.addActionListener(this);
		}

		// setSelected fires no action event, so the multicolor and alternate listeners do not run.
		// The fill type is not rewritten; setFillPanelEnabled is called earlier in this method.
		multicolor.setSelected(blockStyle.getFillType() == 0);
		alternate.setSelected(blockStyle.getFillType() == 1);
		
		horzAlign.removeActionListener(this);	
		switch(blockStyle.getValueHAlign()){
			case 0: horzAlign.setSelectedItem(RB_LEFT); break;
			case 10: horzAlign.setSelectedItem(RB_START); break;
			case 2: horzAlign.setSelectedItem(RB_RIGHT); break;
			case 1: horzAlign.setSelectedItem(RB_CENTER); break;
		}
		horzAlign.addActionListener(this);

		vertAlign.removeActionListener(this);	
		switch(blockStyle.getValueVAlign()){
			case 3: vertAlign.setSelectedItem(RB_BOTTOM); break;
			case 0: vertAlign.setSelectedItem(RB_TOP); break;
			case 1: vertAlign.setSelectedItem(RB_CENTER); break;
		}
		vertAlign.addActionListener(this);
		
		labelPosition.removeActionListener(this);	
		switch(blockStyle.getLabelPosition()){
			case 0: labelPosition.setSelectedItem(RB_TOP); break;
			case 1: labelPosition.setSelectedItem(RB_BOTTOM); break;
			case 2: labelPosition.setSelectedItem(RB_LEFT); break;
			case 3: labelPosition.setSelectedItem(RB_RIGHT); break;
		}
		labelPosition.addActionListener(this);
		
		// Nested panels are re-targeted last, with the block itself and its value and label text
		// styles.
		linePanel.setValue(blockStyle);
		valueTextPanel.setValue(blockStyle.getValueTextStyle());
		labelTextPanel.setValue(blockStyle.getLabelTextStyle());
	}
	
	/**
	 * Keeps at least one of fill, outline and value on. When exactly one of them is selected, its
	 * box is disabled so it cannot be cleared; in every other case all three are enabled, and the
	 * label box is not counted. Example: with fill and value on, clearing value leaves fill alone,
	 * so fill is disabled until outline or value is checked again.
	 */
	private void atLeastOneItemDisplayed(){
		if (fill.isSelected() && !outline.isSelected() && !value.isSelected()){
			fill.setEnabled(false);
		}
		else if(outline.isSelected() && !fill.isSelected() && !value.isSelected()){
			outline.setEnabled(false);
		}
		else if(value.isSelected() && !fill.isSelected() && !outline.isSelected()){
			value.setEnabled(false);
		}
		else{
			fill.setEnabled(true);
			outline.setEnabled(true);
			value.setEnabled(true);
		}
	}

	/**
	 * Dispatches on the action command set on each widget; the combo and check box fields must
	 * already exist, which init guarantees.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		e.getSource();

		// Each display flag goes to the block, then the tab with the same meaning follows the box.
		if (cmd.equals("fill")){
			blockStyle.setFillOn(fill.isSelected());
			tabbedPane.setEnabledAt(1, fill.isSelected());
			atLeastOneItemDisplayed();
		}else if(cmd.equals("outline")){
			blockStyle.setLineOn(outline.isSelected());
			tabbedPane.setEnabledAt(2, outline.isSelected());
			atLeastOneItemDisplayed();
		}else if(cmd.equals("value")){
			blockStyle.setValueOn(value.isSelected());
			tabbedPane.setEnabledAt(3, value.isSelected());
			atLeastOneItemDisplayed();
		}else if(cmd.equals("label")){
			blockStyle.setLabelOn(label.isSelected());
			tabbedPane.setEnabledAt(4, label.isSelected());
		}else if(cmd.equals("alt_fillstyle")){
			// After storing the element, the default alternate color is read again, and the
			// automatic entry and editor are rebuilt with it while the listener is detached. The
			// stored alternate color is left unchanged.
			blockStyle.setAltFillStyleElement((String)alt_fstyle.getSelectedItem());
			alt_fillColor.removeActionListener(this);
			Color c = blockStyle.getDefaultAltFillColor();
			alt_fillColor.setAutomatic(defaultFillColorSource, c);
			ColorComboBoxEditor editor = new ColorComboBoxEditor(defaultFillColorSource, c);
			alt_fillColor.setEditor(editor);
			editor.addMouseListener(alt_fillColor);
			alt_fillColor.addActionListener(this);
		}else if(cmd.equals("fillstyle")){
			((FillStyleElementInterface)blockStyle).setFillStyleElement((String)fstyle.getSelectedItem());
			fillColor.removeActionListener(this);
			Color c = blockStyle.getDefaultFillColor();
			fillColor.setAutomatic(defaultFillColorSource, c);
			ColorComboBoxEditor editor = new ColorComboBoxEditor(defaultFillColorSource, c);
			fillColor.setEditor(editor);
			editor.addMouseListener(fillColor);
			fillColor.addActionListener(this);
		}else if(cmd.equals("alt_fillcolor")){
			// A null selection does nothing. A String item is either the more-colors entry or the
			// automatic entry, and a Color item is stored as is.
			Object item = alt_fillColor.getSelectedItem();
			if (item != null){
				Color save = blockStyle.getAltFillColor();
				if(item instanceof String) {
    				if (((String)item).equals(RB.getStringResource("MoreColorsEllipsis.txt"))){
    					// Opens the shared UIUtil chooser with an empty preview panel, seeded with
    					// the stored color or, when none is stored, the default. The dialog is
    					// owned by the top-level JFrame when there is one, and has no owner
    					// otherwise.
    					JColorChooser cc = UIUtil.colorChooser;
    					if(save == null) cc.setColor(blockStyle.getDefaultAltFillColor());
    					else cc.setColor(save);
    					cc.setPreviewPanel(new JPanel());
    					JPanel panel = new JPanel();
    					panel.setLayout(new BorderLayout());
    					panel.add(cc);
    					Container container = getTopLevelAncestor();
    					if(!(container instanceof JFrame)) container = null;
    					int result = DesignerDialog.showInputDialog((JFrame)container, RB.getStringResource("MoreColors.txt"), panel);
    					// On any result other than OK, or on a null color, the previous selection
    					// is restored (the automatic entry when no color was stored) and nothing
    					// is written.
    					if(result != JOptionPane.OK_OPTION){
    						if(save == null) alt_fillColor.setSelectedItem(defaultFillColorSource);
    						else alt_fillColor.setSelectedItem(save);
    						return;
    					}
    					Color newColor = cc.getColor();
    					if(newColor == null){
    						if(save == null) alt_fillColor.setSelectedItem(defaultFillColorSource);
    						else alt_fillColor.setSelectedItem(save);
    						return;
    					}
    					// A new color is stored and selected only when none was stored or its RGB
    					// value differs; with an equal RGB, no setter and no setSelectedItem runs.
    					if(save == null || save.getRGB() != newColor.getRGB()){
    						blockStyle.setAltFillColor(newColor);    
    						alt_fillColor.setSelectedItem(newColor);
    					}
    				}else if (((String)item).equals(defaultFillColorSource)){
    					// The automatic entry clears the stored alternate color to null.
    					blockStyle.setAltFillColor((Color)null);
    				}
				}else if(item instanceof Color){
    				blockStyle.setAltFillColor((Color)item);	
    			}
			}
		}else if(cmd.equals("fillcolor")){
			// Same flow as alt_fillcolor, using the primary fill color getters and setters.
			Object item = fillColor.getSelectedItem();
			if (item != null){
				Color save = blockStyle.getFillColor();
				if(item instanceof String) {
    				if (((String)item).equals(RB.getStringResource("MoreColorsEllipsis.txt"))){
    					JColorChooser cc = UIUtil.colorChooser;
    					if(save == null) cc.setColor(blockStyle.getDefaultFillColor());
    					else cc.setColor(save);
    					cc.setPreviewPanel(new JPanel());
    					JPanel panel = new JPanel();
    					panel.setLayout(new BorderLayout());
    					panel.add(cc);
    					Container container = getTopLevelAncestor();
    					if(!(container instanceof JFrame)) container = null;
    					int result = DesignerDialog.showInputDialog((JFrame)container, RB.getStringResource("MoreColors.txt"), panel);
    					if(result != JOptionPane.OK_OPTION){
    						if(save == null) fillColor.setSelectedItem(defaultFillColorSource);
    						else fillColor.setSelectedItem(save);
    						return;
    					}
    					Color newColor = cc.getColor();
    					if(newColor == null){
    						if(save == null) fillColor.setSelectedItem(defaultFillColorSource);
    						else fillColor.setSelectedItem(save);
    						return;
    					}
    					if(save == null || save.getRGB() != newColor.getRGB()){
    						blockStyle.setFillColor(newColor);    
    						fillColor.setSelectedItem(newColor);
    					}
    				}else if (((String)item).equals(defaultFillColorSource)){
    					blockStyle.setFillColor((Color)null);
    				}
				}else if(item instanceof Color){
    				blockStyle.setFillColor((Color)item);	
    			}
			}
		}else if(cmd.equals("vertalign")){
			// Top maps to 0, center to 1 and bottom to 3; unmatched text falls back to 1.
			int align = 1;
			if (((String)vertAlign.getSelectedItem()).equals(RB_TOP)){
				align = 0;
			}else if (((String)vertAlign.getSelectedItem()).equals(RB_CENTER)){
				align = 1;
			}else if (((String)vertAlign.getSelectedItem()).equals(RB_BOTTOM)){
				align = 3;
			}
			blockStyle.setValueVAlign(align);
		}else if(cmd.equals("horzalign")){
			// Left maps to 0, center to 1, right to 2 and start to 10; unmatched text falls back
			// to 1.
			int align = 1;
			if (((String)horzAlign.getSelectedItem()).equals(RB_LEFT)){
				align = 0;
			}else if (((String)horzAlign.getSelectedItem()).equals(RB_CENTER)){
				align = 1;
			}else if (((String)horzAlign.getSelectedItem()).equals(RB_RIGHT)){
				align = 2;
			}else if ((((String)horzAlign.getSelectedItem()).equals(RB_START))) {
				align = 10;
			}
			blockStyle.setValueHAlign(align);
		}else if(cmd.equals("labelposition")){
			// Top maps to 0, bottom to 1, left to 2 and right to 3; unmatched text falls back to
			// 2. Example: picking Top, the third item, stores 0.
			int pos = 2;
			if (((String)labelPosition.getSelectedItem()).equals(RB_TOP)){
				pos = 0;
			}else if (((String)labelPosition.getSelectedItem()).equals(RB_BOTTOM)){
				pos = 1;
			}else if (((String)labelPosition.getSelectedItem()).equals(RB_LEFT)){
				pos = 2;
			}else if (((String)labelPosition.getSelectedItem()).equals(RB_RIGHT)){
				pos = 3;
			}
			blockStyle.setLabelPosition(pos);
		}
	}

	/**
	 * Registered on the tab pane in init but empty, so switching tabs changes nothing.
	 */
	public void stateChanged(ChangeEvent e) {
	}

	/**
	 * Returns labelSize as merged in init or as last set through setLabelPreferredSize.
	 */
	public Dimension getLabelPreferredSize() {
		return labelSize;
	}
	/**
	 * comboBoxSize is reset to 100 by 14 DLU in each create method and is not changed afterwards
	 * in this class.
	 */
	public Dimension getComboboxPreferredSize() {
		return comboBoxSize;
	}
}
