/*
 * Builds a Swing property tab that edits one bar chart's settings through a PropertyInterface:
 * color-by choice, outline on/off and color, gradient, bar width, a from/to range of shown bar
 * indices, label display and, for an AreaBarComponent, an axis role and inner labels. The
 * constructor lays out the controls once. Each time the panel is shown, listeners are detached,
 * controls are reloaded from the bar's current property values, and listeners are reattached. Most
 * control events write straight to the bar with setPropertyValue. The from/to fields only change
 * the pending from and to values, which applyChanges checks and writes before calling
 * applyPropertyChanges.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.AreaBarComponent;
import com.ralnoro.graphics.silk.interfaces.BarPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class BarPanel extends JPanel implements 
	ActionListener, ItemListener, ChangeListener, DocumentListener, 
	TabPanelInterface, BarPropertyInterface {

	private static final long serialVersionUID = -8815599117100713945L;

	/**
	 * BORDER and GAP are pixel spacings for the empty border and the rigid areas between rows.
	 */
	protected static int BORDER = 8;
	protected static int GAP = 4;	
	
	/**
	 * COLOR_PANE_WIDTH plus the height of the "..." button gives one shared width for the slider,
	 * the text fields and the color-by combo, so they line up in a column.
	 */
	protected static int COLOR_PANE_WIDTH = 90;
	
	protected ResourceBundle rb = null;  
	protected ResourceBundle rbBar = null;  
	
	protected PropertyInterface bar;

	protected JCheckBox byChartCheckBox; 
	protected JCheckBox outlineCheckBox;
	protected ColorPanel outlineColorPanel;
	protected JButton outlineColorButton; 
	protected JSlider widthSlider; 
	/**
	 * Set in the constructor to a darker shade of the panel background; the outline swatch shows
	 * it while the outline is off.
	 */
	protected Color GRAYOUT; 

	/**
	 * Loaded from COLOR_BY_SCHEME_ONLY in setInitialValues; itemStateChanged reads it to keep
	 * COLOR_BY when the color-by box is unchecked.
	 */
	protected boolean byScheme; // color by scheme overrides the color by settings
	
	protected JTextField fromField;
	protected JTextField toField;
	/**
	 * Set by any edit to the from/to documents; applyChanges writes DISPLAY_BAR_RANGE only while
	 * this is true, then clears it.
	 */
	protected boolean updateTextFields = false; 
	
	/**
	 * Pending display range, loaded from DISPLAY_BAR_RANGE and changed by typing; the bar sees it
	 * only on applyChanges.
	 */
	protected int from;
	protected int to;
	
	protected JComboBox axisRoleComboBox;
	protected JCheckBox gradientOnCheckBox;
	protected JCheckBox showLabelCheckBox;
	protected JCheckBox showInnerLabelsCheckBox;

	protected JComboBox colorByComboBox;

	/**
	 * AXIS_CATEGORY and AXIS_WIDTH are display names that serve both as the axis role combo items
	 * and as the keys getAxisIndex matches; categoryRole is the first color-by item.
	 */
	protected static final Roles roles = Roles.getInstance(null);
	String AXIS_CATEGORY = roles.getRoleNLSName("ROLE_CATEGORY");
	String AXIS_WIDTH = roles.getRoleNLSName("ROLE_WIDTH");
	SILKNumber categoryRole = roles.getRoleObject("ROLE_CATEGORY");
	
	/**
	 * Default text, replaced in the constructor by the bundle entry when one exists.
	 */
	String responseSign = "Response Sign"; 
	
	/**
	 * Both bundles are loaded before layoutPanel because the labels read from rb. updatePanelUI
	 * runs after layout so that it reaches every child. No values are loaded here;
	 * setVisible(true) does that.
	 */
	public BarPanel(PropertyInterface bar) { 
		super();
		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
		rbBar = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.bar.silk_bar_NLS");
		responseSign = ResourceLoader.getResourceString(rbBar, "Bar.ResponseSign.txt",responseSign);
		this.bar = bar;
		setSize(265, 410);
		layoutPanel();
		updatePanelUI(this);
		
		GRAYOUT = this.getBackground().darker(); 
	}

	// Refresh the values from the bar each time the tab is shown
	public void setVisible(boolean aFlag) {
		// Listeners come off before the values load, so setSelected, setValue and setText do not
		// fire handlers that write back to the bar. Removing first also stops repeated showings
		// from registering this panel twice.
		super.setVisible(aFlag);
		if(aFlag) {
			removeListeners();
			setInitialValues();
			addListeners();
		}
	}
	
	/**
	 * Recursive styling pass. A titled border gets the dialog font and a black title. JPanel
	 * children are descended into. Other children except sliders get a black foreground and the
	 * dialog font but are not descended into.
	 */
	protected void updatePanelUI(JComponent comp) {
	    Border b = comp.getBorder();
		
	    if(b != null && b instanceof TitledBorder) {
	    	((TitledBorder)b).setTitleFont(TabbedPropertiesDialog.dialogFont);
	    	((TitledBorder)b).setTitleColor(Color.black);
	    }

		int count = comp.getComponentCount();
		
		for(int i = 0; i < count; i++) {
			Component c = comp.getComponent(i);

			if(c instanceof JPanel) {
				updatePanelUI((JComponent)c);
			}
			else if (!(c instanceof JSlider)){
				c.setForeground(Color.black);
				c.setFont(TabbedPropertiesDialog.dialogFont);
			}
		}
	}

	
	/**
	 * Stacks rows vertically: the Color group, the width row, then the bar-index group and labels
	 * row only for some bars, then the axis role and inner labels rows only for area bars. The top
	 * border is twice BORDER.
	 */
	protected void layoutPanel() {
		setBorder(BorderFactory.createEmptyBorder(2*BORDER, BORDER, BORDER, BORDER));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));	

		int buttHt;
		
		JPanel colorPanel = new JPanel();
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
				ResourceLoader.getResourceString(rb, "BarPanel.ColorPanel.txt", "Color"));
		colorPanel.setBorder(border);
		colorPanel.setLayout(new BoxLayout(colorPanel, BoxLayout.Y_AXIS));	
		// Color by checkbox and combo box headed by Color group title 
		JPanel barPanel = new JPanel();
		barPanel.setLayout(new BoxLayout(barPanel, BoxLayout.X_AXIS));
		
		byChartCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb, "BarPanel.ColorBy.txt", "Color by:"));
		colorByComboBox = new JComboBox();
		// The category role object is always item 0. The response sign string is added only for
		// non-area bars. setInitialValues selects whichever item equals the COLOR_BY value.
		colorByComboBox.addItem(categoryRole);
		if (!(bar instanceof AreaBarComponent)) {
			colorByComboBox.addItem(responseSign);
		}
		
		byChartCheckBox.setPreferredSize(new Dimension(200, 0)); // force panel out to the next column

		barPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));		
		barPanel.add(byChartCheckBox);
		barPanel.add(Box.createHorizontalGlue());
		barPanel.add(colorByComboBox);
		barPanel.add(Box.createRigidArea(new Dimension(BORDER, 25)));

		JPanel outlinePanel = new JPanel();
		outlinePanel.setLayout(new BoxLayout(outlinePanel, BoxLayout.X_AXIS));				
		
		outlineCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb, "BarPanel.Outline.txt", "Outline"));
		outlineColorButton = new JButton("...");
		// The swatch takes the button's preferred height h and is sized 2h by h, so it matches the
		// button it sits beside.
		outlineColorPanel = new ColorPanel(Color.white, (outlineColorButton.getPreferredSize()).height);
		outlinePanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));		
		outlinePanel.add(outlineCheckBox);
		outlinePanel.add(Box.createHorizontalGlue());
		outlinePanel.add(outlineColorPanel);
		// need to force into column		
		outlinePanel.add(outlineColorButton);
		outlinePanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));		

		//Gradient CheckBox

		JPanel gradientOnPanel = new JPanel();
		gradientOnPanel.setLayout(new BoxLayout(gradientOnPanel, BoxLayout.X_AXIS));	

		gradientOnPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));		
		gradientOnCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb, "BarPanel.Gradient.txt", "Gradient"));
		gradientOnPanel.add(gradientOnCheckBox);
		gradientOnPanel.add(Box.createHorizontalGlue());

		colorPanel.add(barPanel); 
		colorPanel.add(Box.createRigidArea(new Dimension(0, GAP)));		
		colorPanel.add(outlinePanel);
		colorPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));
		colorPanel.add(gradientOnPanel);
		colorPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));		
			
		// Bar Width label with Slider

		JPanel widthPanel = new JPanel();
		widthPanel.setLayout(new BoxLayout(widthPanel, BoxLayout.X_AXIS));	
		JLabel widthLabel = new JLabel(
					ResourceLoader.getResourceString(rb, "BarPanel.BarWidth.txt", "Width"));

		widthSlider = new JSlider();
		// With maximum 101 and extent 1 the slider value runs from 1 to 100, because the model
		// keeps value plus extent within the maximum. stateChanged divides by 100, giving 0.01 to
		// 1.0.
		widthSlider.setMinimum(1);
		widthSlider.setMaximum(101);
		widthSlider.setExtent(1);
		widthPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));		
		widthPanel.add(widthLabel);
		widthPanel.add(Box.createHorizontalGlue());
		widthPanel.add(widthSlider);
		widthPanel.add(Box.createRigidArea(new Dimension(BORDER, 25)));
				
		
		// Display Bar Indices
		
		JPanel nBarsPanel = new JPanel();
		nBarsPanel.setLayout(new BoxLayout(nBarsPanel, BoxLayout.Y_AXIS));	
		
		nBarsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
				ResourceLoader.getResourceString(rb, "BarPanel.DisplayBarIndex.txt", "Display Bar Index")));
		JPanel fromPanel = new JPanel();

		fromPanel.setLayout(new BoxLayout(fromPanel, BoxLayout.X_AXIS));	
		JLabel fromLabel = new JLabel(
								ResourceLoader.getResourceString(rb, "BarPanel.From.txt", "From :"));
		fromField = new JTextField(10);
		fromField.setEditable(true);
		fromPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));		
		fromPanel.add(fromLabel);
		fromPanel.add(Box.createHorizontalGlue());
		fromPanel.add(fromField);
		fromPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));		

		JPanel toPanel = new JPanel();
		toPanel.setLayout(new BoxLayout(toPanel, BoxLayout.X_AXIS));	
		JLabel toLabel = new JLabel( 
								ResourceLoader.getResourceString(rb, "BarPanel.To.txt", "To :"));
		toField = new JTextField(10);
		toField.setEditable(true);
		toPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));		
		toPanel.add(toLabel);
		toPanel.add(Box.createHorizontalGlue());
		toPanel.add(toField);
		toPanel.add(Box.createRigidArea(new Dimension(BORDER, 0)));		

		nBarsPanel.add(fromPanel);
		nBarsPanel.add(Box.createRigidArea(new Dimension(0, (int) (BORDER*0.5))));
		nBarsPanel.add(toPanel);
		nBarsPanel.add(Box.createRigidArea(new Dimension(0, BORDER)));		
		
		// For example, a button 25 pixels high gives controls 90 + 25 = 115 pixels wide.
		buttHt =  outlineColorButton.getPreferredSize().height;
		widthSlider.setPreferredSize(new Dimension(COLOR_PANE_WIDTH+buttHt, 
				widthSlider.getPreferredSize().height));
		widthSlider.setMaximumSize(new Dimension(COLOR_PANE_WIDTH+buttHt, 
				widthSlider.getPreferredSize().height));
		
		fromField.setMaximumSize(new Dimension(COLOR_PANE_WIDTH+buttHt, 
				fromField.getPreferredSize().height));
		toField.setMaximumSize(new Dimension(COLOR_PANE_WIDTH+buttHt, 
				toField.getPreferredSize().height));				
		colorByComboBox.setPreferredSize(new Dimension(COLOR_PANE_WIDTH+buttHt, 
				colorByComboBox.getPreferredSize().height));				
		colorByComboBox.setMaximumSize(new Dimension(COLOR_PANE_WIDTH+buttHt, 
				colorByComboBox.getPreferredSize().height));				

		// Add to Tab Panel 
			add(colorPanel);
			add(Box.createRigidArea(new Dimension(0, GAP)));		
			add(widthPanel);
			
			// Show Labels Checkbox
			
			JPanel showLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			showLabelCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb, "BarPanel.ShowLabels.txt", "Show labels"));
			showLabelPanel.add(showLabelCheckBox);
			// The index range and show labels rows appear only for non-area bars that either are
			// not a GraphInterface or report property 34 as supported. showLabelCheckBox is still
			// built and loaded when its row is left out.
			if (!(bar instanceof AreaBarComponent) && (!(bar instanceof GraphInterface) || bar.isPropertySupported(34))) {
				add(Box.createRigidArea(new Dimension(0, GAP)));		
				add(nBarsPanel);
				add(showLabelPanel);			
			} 

		// The two axis role items must stay in this order, because setInitialValues selects index
		// 0 for category and 1 for width.
		if (bar instanceof AreaBarComponent) {
			add(Box.createRigidArea(new Dimension(0, GAP/2)));		
			
			// Add Axis Role dropdown 
			JPanel axisRolePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel axisRoleLabel = new JLabel(ResourceLoader.getResourceString(rb, "BarPanel.AxisRole.txt","Axis Role"));
			axisRolePanel.add(axisRoleLabel);
			axisRoleComboBox = new JComboBox();
			axisRoleComboBox.addItem(AXIS_CATEGORY);
			axisRoleComboBox.addItem(AXIS_WIDTH);
			axisRolePanel.add(axisRoleComboBox);
			add(Box.createRigidArea(new Dimension(0, GAP)));		
			
			// Add Show Inner Labels Checkbox
			JPanel areaBarLabelsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			showInnerLabelsCheckBox = new JCheckBox();
			areaBarLabelsPanel.add(showInnerLabelsCheckBox);
			JLabel areaBarLabels = new JLabel(ResourceLoader.getResourceString(rb, "BarPanel.ShowInnerLabels.txt","Show Inner Lables"));
			areaBarLabelsPanel.add(areaBarLabels);
			JPanel mainPanel = new JPanel(new BorderLayout());
			mainPanel.add(axisRolePanel, BorderLayout.NORTH);
			mainPanel.add(areaBarLabelsPanel, BorderLayout.CENTER);
			add(mainPanel);
		}
	}

	/**
	 * Each Boolean property is cast and unboxed directly, so the bar must return a non-null
	 * Boolean for each one read here. This runs from setVisible with listeners detached, and from
	 * cancelChanges with them attached.
	 */
	public void setInitialValues() {
		byScheme = ((Boolean)bar.getPropertyValue(BarPropertyInterface.COLOR_BY_SCHEME_ONLY)).booleanValue(); 
		Object colorBy = bar.getPropertyValue(BarPropertyInterface.COLOR_BY);
		if (colorBy != null) {
			byChartCheckBox.setSelected(true); 
			colorByComboBox.setSelectedItem(colorBy);
		}
		else {
			byChartCheckBox.setSelected(false); 
		}

		// Color by scheme overrides the color by settings
		if(byScheme) {
			byChartCheckBox.setEnabled(false); 
			colorByComboBox.setEnabled(false);
		}
		else {
			byChartCheckBox.setEnabled(true); 
			colorByComboBox.setEnabled(true);
		}

		// Final enabling of the combo: on only when the check box is both enabled and selected.
		// With byScheme true it stays disabled whatever the selection.
		if(byChartCheckBox.isEnabled() && byChartCheckBox.isSelected()) 
			colorByComboBox.setEnabled(true);
		else {
			colorByComboBox.setEnabled(false);
		}

		boolean on = ((Boolean)bar.getPropertyValue(BarPropertyInterface.OUTLINE_ON)).booleanValue(); 
		if(on) {
			outlineCheckBox.setSelected(true);
			// When the outline is on, the swatch shows the bar's OUTLINE_COLOR and the button is
			// enabled. When it is off, the swatch shows GRAYOUT and the button is disabled.
			outlineColorPanel.setColor((Color)bar.getPropertyValue(BarPropertyInterface.OUTLINE_COLOR)); 
			outlineColorButton.setEnabled(true); 
		}
		else {
			outlineCheckBox.setSelected(false);
			outlineColorPanel.setColor(GRAYOUT); 
			outlineColorButton.setEnabled(false); 
		}

		// if the gradient check box is disabled leave its selection alone, otherwise use the bar property
		boolean gradientDisable = ((Boolean)bar.getPropertyValue(BarPropertyInterface.GRADIENT_DISABLE)).booleanValue(); 
		if(gradientDisable) {
			gradientOnCheckBox.setEnabled(false);
		}else {
			gradientOnCheckBox.setEnabled(true);
			on = ((Boolean)bar.getPropertyValue(BarPropertyInterface.GRADIENT_ON)).booleanValue(); 
			gradientOnCheckBox.setSelected(on); 
		}

		on = ((Boolean)bar.getPropertyValue(BarPropertyInterface.SHOW_LABEL)).booleanValue(); 
		showLabelCheckBox.setSelected(on);

		if (bar instanceof AreaBarComponent) {
			Object obj = bar.getPropertyValue(BarPropertyInterface.AXISROLE); 

			// A null AXISROLE shows the category item and disables the combo. Otherwise the combo
			// shows index 1 for ROLE_WIDTH and index 0 for any other role.
			if(obj != null)
			{
				int num = 0;
				if(bar.getPropertyValue(BarPropertyInterface.AXISROLE) == RoleInterface.ROLE_WIDTH)
					num = 1;
				axisRoleComboBox.setSelectedIndex(num);
				axisRoleComboBox.setEnabled(true);
			}
			else {
				axisRoleComboBox.setSelectedIndex(0);
				axisRoleComboBox.setEnabled(false);
			}

			on = ((Boolean)bar.getPropertyValue(BarPropertyInterface.SHOW_BAR_INNER_LABELS)).booleanValue();
			showInnerLabelsCheckBox.setSelected(on);

		}

		// The scale factor is multiplied by 100 and truncated, so 0.755 gives 75. The slider model
		// clamps values outside 1 to 100.
		widthSlider.setValue(
			(int)(100 * ((Number)bar.getPropertyValue(BarPropertyInterface.SCALE_FACTOR)).doubleValue()));  
		
		// Only the to field is capped at NUMBER_BARS. With range {1, 50} and 30 bars the field
		// shows 30, while to keeps 50 until applyChanges clamps it.
		int maxBars = ((Integer)bar.getPropertyValue(BarPropertyInterface.NUMBER_BARS)).intValue(); 
		int[] barRange =(int[]) bar.getPropertyValue(BarPropertyInterface.DISPLAY_BAR_RANGE);
		from = barRange[0];
		to = barRange[1];
			  	
		fromField.setText(String.valueOf(from));
		toField.setText(String.valueOf(Math.min(to, maxBars)));
	}
	
	/**
	 * This panel is the single listener for every control; the area-bar controls exist only for an
	 * AreaBarComponent, so they are registered only then.
	 */
	private void addListeners() {
		outlineColorButton.addActionListener(this);
		byChartCheckBox.addItemListener(this);
		colorByComboBox.addItemListener(this);
		outlineCheckBox.addItemListener(this);
		if (bar instanceof AreaBarComponent) {
			showInnerLabelsCheckBox.addItemListener(this);
		}
		gradientOnCheckBox.addItemListener(this); 
		showLabelCheckBox.addItemListener(this);
		widthSlider.addChangeListener(this);
		fromField.getDocument().addDocumentListener(this); 
		toField.getDocument().addDocumentListener(this); 
		if (bar instanceof AreaBarComponent) {
			axisRoleComboBox.addActionListener(this);
		}

	}
	
	private void removeListeners() {
		outlineColorButton.removeActionListener(this);
		byChartCheckBox.removeItemListener(this);
		colorByComboBox.removeItemListener(this);
		outlineCheckBox.removeItemListener(this);
		gradientOnCheckBox.removeItemListener(this); 
		showLabelCheckBox.removeItemListener(this);
		widthSlider.removeChangeListener(this);
		fromField.getDocument().removeDocumentListener(this); 
		toField.getDocument().removeDocumentListener(this); 
		if (bar instanceof AreaBarComponent) {
			axisRoleComboBox.removeActionListener(this);
			showInnerLabelsCheckBox.removeItemListener(this);
		}
	}		

	// have to implement ActionListener
	// events come from the outline color button and the axis role combo box
	public void actionPerformed(ActionEvent evt) {
		// Both branches write to the bar at once instead of waiting for applyChanges.
		Object source = evt.getSource();
		if (source == outlineColorButton) {
			Color initColor = outlineColorPanel.getColor();
			Color newColor = JColorChooser.showDialog(this, 
				ResourceLoader.getResourceString(rb, "BarPanel.ColorChooser.txt", 
						"Color"), initColor); //colorChooser title

			if (newColor==null) newColor = initColor; // dialog cancelled
			
			// update panel
			outlineColorPanel.setColor(newColor);

			// update bar property
			bar.setPropertyValue(BarPropertyInterface.OUTLINE_COLOR, newColor);
		}
		else if(source == axisRoleComboBox) {
			// The combo holds display strings, which getAxisIndex maps back to role numbers.
			Number axisRole = getAxisIndex((axisRoleComboBox.getSelectedItem()).toString());
			
			bar.setPropertyValue(BarPropertyInterface.AXISROLE, axisRole);
			
		}
	}


	// have to implement ItemListener
	// events come from the check boxes and the color by combo box
	public void itemStateChanged(ItemEvent evt) {
		// Every branch compares the source by identity, so each event updates at most one
		// property.
		Object source = evt.getSource();
		boolean on = evt.getStateChange() == ItemEvent.SELECTED;
		
		// Checking the box writes the combo's current item. Unchecking clears COLOR_BY only when
		// byScheme is false.
		if (source == byChartCheckBox) {
			colorByComboBox.setEnabled(on); 
			if(on)
				bar.setPropertyValue(BarPropertyInterface.COLOR_BY, colorByComboBox.getSelectedItem());
			// Color by scheme always keeps its color by setting
			else if(!byScheme) 
				bar.setPropertyValue(BarPropertyInterface.COLOR_BY, null);
		}
		// A combo change fires one event for the item deselected and one for the item selected.
		// Both write the current selection, so the last write holds the new choice.
		if (source == colorByComboBox) {
			bar.setPropertyValue(BarPropertyInterface.COLOR_BY, colorByComboBox.getSelectedItem());
		}
		if(source == outlineCheckBox) {
			outlineColorButton.setEnabled(on); 
			// Turning the outline on reads OUTLINE_COLOR back from the bar, so the swatch shows
			// the color the bar holds.
			bar.setPropertyValue(BarPropertyInterface.OUTLINE_ON, new Boolean(on));
			if (on)
				outlineColorPanel.setColor(
							(Color)bar.getPropertyValue(BarPropertyInterface.OUTLINE_COLOR)); 
			else
				outlineColorPanel.setColor(GRAYOUT); 
		}

		if(source == gradientOnCheckBox ) 
			bar.setPropertyValue(BarPropertyInterface.GRADIENT_ON, new Boolean(on));

		if(source == showLabelCheckBox)
			bar.setPropertyValue(BarPropertyInterface.SHOW_LABEL, new Boolean(on));

		if(source == showInnerLabelsCheckBox)
			bar.setPropertyValue(BarPropertyInterface.SHOW_BAR_INNER_LABELS, new Boolean(on));

	}
	
	
	// implement ChangeListener interface
	// in this case, the only slider that is specified to change is the slider for bar width 
	
	public void stateChanged(ChangeEvent evt) {
		// Each change event, including those sent while dragging, writes value / 100; a value of
		// 75 sends 0.75.
		if (evt.getSource() == widthSlider) {
			int wt = widthSlider.getValue();
			bar.setPropertyValue(BarPropertyInterface.SCALE_FACTOR, new Double((double)wt/(double)100));
		}
	}

	// have to implement DocumentListener
	// in this case, the only fields that have events are from and to
	
	public void changedUpdate(DocumentEvent evt) {}
	
	/**
	 * Inserts and removals both go to the same parser; setText on a field sends a removal and then
	 * an insertion.
	 */
	public void insertUpdate(DocumentEvent evt) {
		Document doc = evt.getDocument();
		updateTextFieldValue(doc);
	}
	
	public void removeUpdate(DocumentEvent evt) {
		Document doc = evt.getDocument();
		updateTextFieldValue(doc);
	}

	
	/**
	 * Non-empty text that parses to a positive int sets from or to; "12" in the to field gives to
	 * = 12. Zero, negative or non-numeric text such as "abc" leaves the value as it was. An empty
	 * from field means 1, and an empty to field means NUMBER_BARS. The dirty flag is set in every
	 * case.
	 */
	private void updateTextFieldValue(Document doc) {
		updateTextFields = true;
		int n = -1;
		String s = null;  
		if (doc.getLength()> 0) { 
			try {
				s = doc.getText(0, doc.getLength());
			} 
			catch(BadLocationException ble) {
					// do nothing, s stays null
		 	}

			if(s != null) {
				try {
					n = Integer.parseInt(s);
				}
				catch(NumberFormatException nfe) {
					n = -1;
				}
			}
				
			// Any document other than the from field's is taken to be the to field's.
			if(n > 0) { 
				if(doc == fromField.getDocument()) {
					from = n;
				}
				else {
					to = n;
				}
			}
		}
		else if(doc == fromField.getDocument()) {
			from = 1;
		}
		else {
			to = ((Integer)bar.getPropertyValue(BarPropertyInterface.NUMBER_BARS)).intValue(); 
		}
	}

	// implement classInterfaces
	public boolean cancelChanges() {
		// setInitialValues runs first. With listeners attached here, its setText calls go through
		// the document listener, so from, to and updateTextFields are set again from the reloaded
		// text.
		setInitialValues();
		bar.cancelPropertyChanges();
		return true;
	}
	
	/**
	 * No registration takes place; both methods always return false.
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		return false;
	}
	public boolean removePropertyListener(PropertyInterface prop) {
		return false;
	}
	
	/**
	 * If from is greater than to, both revert to the bar's current range; for example from 8 and
	 * to 3 is dropped. Then from is raised to at least 1 and to is capped at NUMBER_BARS, so to
	 * 120 with 100 bars becomes 100.
	 */
	public boolean applyChanges() { 
		if(updateTextFields)
		{
			// handle case where someone has put in numbers in the wrong order.
			if(from > to) 
			{				
				int[] barRange =(int[]) bar.getPropertyValue(BarPropertyInterface.DISPLAY_BAR_RANGE);
				from = barRange[0];
				to = barRange[1];
			}
			int maxBars = ((Integer)bar.getPropertyValue(BarPropertyInterface.NUMBER_BARS)).intValue();
			from = Math.max(1, from);
			to = Math.min(maxBars, to);

			// update panel with apply
			bar.setPropertyValue(BarPropertyInterface.DISPLAY_BAR_RANGE, new int[] {from, to});
			// Rewriting the fields sets updateTextFields again through the document listener,
			// which is why the flag is cleared only after these calls.
			fromField.setText(String.valueOf(from));
			toField.setText(String.valueOf(to));
			
			updateTextFields = false;
		}
		// Runs even when the range was not touched, so the color, outline, width and label edits
		// already made are committed too.
		bar.applyPropertyChanges();
		return true;
	}
	
	// --------------------------
	// Private helper classes
	// --------------------------
	
	// 	JPanel to provide feedback on color to be used by given property.
	class ColorPanel extends JPanel {

		/**
		 * color is what the swatch paints; height is fixed at construction and drives every size
		 * below.
		 */
		private static final long serialVersionUID = -9014008179285639812L;
		Color color;
		int height;
	
		ColorPanel( Color c, int h) {
			height = h;
			this.color = c;
			setBackground(Color.white); 
		}

		Color getColor() {
			return color;
		}

		void setColor(Color c) {
			this.color=c;
			repaint();
		}

		/**
		 * Preferred, minimum and maximum sizes are all 2h by h, so BoxLayout never stretches or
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
		
		/**
		 * Fills only the fixed 2h by h rectangle in the current color, which is white, a chosen
		 * outline color or GRAYOUT.
		 */
		protected void paintComponent(Graphics g) {
			g.setColor(color);

			g.fillRect(0, 0, 2*height, height);
		}
 	}

	/**
	 * Matches the display name without regard to case; a name matching neither role gives Integer
	 * -1.
	 */
	private Number getAxisIndex(String axisRole) {
		if(axisRole.equalsIgnoreCase(AXIS_CATEGORY))
			return RoleInterface.ROLE_CATEGORY;
		else if(axisRole.equalsIgnoreCase(AXIS_WIDTH))
			return  RoleInterface.ROLE_WIDTH;
		else
			return new Integer(-1);
	}
		
	
}
