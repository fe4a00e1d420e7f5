/*
 * Builds a fixed-layout Swing tab that edits a heatmap chart's cell settings: two checkboxes for
 * equated cells and outline, and two sliders from 1 to 100 for cell width and height as
 * percentages. The constructor lays out the controls, styles them, loads the chart's current
 * values and only then attaches itself as listener. Each slider move or checkbox toggle is written
 * straight to the chart through setPropertyValue. applyChanges and cancelChanges then delegate to
 * the chart's applyPropertyChanges or cancelPropertyChanges, and cancel first reloads the
 * controls.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.HeatmapPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Serves as the ChangeListener for both sliders and the ItemListener for both checkboxes, and
 * tells them apart by event source.
 */
public class HeatmapChartPanel extends JPanel
				implements TabPanelInterface,
						   HeatmapPropertyInterface,
						   ChangeListener,
						   ItemListener{

	private static final long serialVersionUID = -1152760592012499462L;
	/**
	 * Source and target of every property this panel reads or writes.
	 */
	private PropertyInterface chart;
	private static int BORDER = 8;
	private static int PANEL_WIDTH = 265;
	private static int PANEL_HEIGHT = 410;
	private static int ITEM_HEIGHT = 20;
	
	private JSlider width;
	private JSlider height;
	private JCheckBox equated;
	private JCheckBox outline;
	private JLabel widthValue;
	private JLabel heightValue;
	/**
	 * Every label lookup below passes a default text along with its key.
	 */
	private static ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	/**
	 * Constructor to work backwards to the chart's data store 
	 * 
	 * @param chart
	 */
	public HeatmapChartPanel(PropertyInterface chart){
		this.chart = chart;
		
		// set panel
		setLayout(null);
		setSize(PANEL_WIDTH, PANEL_HEIGHT);
		layoutPanel();
		// Styling runs after layoutPanel, so the border and all child controls it walks already
		// exist.
		updatePanelUI(this);
		setInitialValues();
		// Listeners are attached last so that the setValue and setSelected calls in
		// setInitialValues do not write values back to the chart.
		addListeners();
	}

	private void updatePanelUI(JComponent comp)
   {
      Border b = comp.getBorder();
      // Covers a plain titled border, or the compound one built by layoutPanel, whose inner border
      // is the titled one.
      if(b!=null && b instanceof TitledBorder){
         ((TitledBorder)b).setTitleFont(TabbedPropertiesDialog.dialogFont);
         ((TitledBorder)b).setTitleColor(Color.black);
      }else if(b!=null && b instanceof CompoundBorder){
         ((TitledBorder)((CompoundBorder)b).getInsideBorder()).setTitleFont(TabbedPropertiesDialog.dialogFont);
         ((TitledBorder)((CompoundBorder)b).getInsideBorder()).setTitleColor(Color.black);
      }
      
      int count = comp.getComponentCount();
		   
		// Nested JPanels are styled recursively, and every other child gets black text and the
		// dialog font.
		for(int i = 0; i < count; i++)
		{
			Component c = comp.getComponent(i);
			if(c instanceof JPanel)
				updatePanelUI((JComponent)c);
			else
			{
				c.setForeground(Color.black);
	         c.setFont(TabbedPropertiesDialog.dialogFont);
			} 
		}
   }

	private void layoutPanel(){
		
		setLayout(null);
		// Eight item rows plus one border: 20*8+8 = 168, so the bottom margin is 410-168 = 242 and
		// the controls sit in the top part.
		int h = (ITEM_HEIGHT * 8)+BORDER;
		Insets margin = new Insets(BORDER, BORDER, PANEL_HEIGHT-h,BORDER);
		
		/////////////////////////////////////////////////////////////////////
		// create border panel
		Border b1 = BorderFactory.createEmptyBorder(margin.top, margin.left, margin.bottom,margin.right);
		Border b2 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceLoader.getResourceString(rb, "HeatmapChartPanel.BlockPanel.txt", "Blocks"));
		setBorder(BorderFactory.createCompoundBorder(b1, b2));
		
		//////////////////////////////////////////////////////////////////////
		// create components
		JLabel equatedLabel = new JLabel(ResourceLoader.getResourceString(rb, "HeatmapChartPanel.Equated.txt", "Equated")); 
		equated = new JCheckBox();

		JLabel outlineLabel = new JLabel(ResourceLoader.getResourceString(rb, "HeatmapChartPanel.Outline.txt", "Outline"));
		outline = new JCheckBox();

		JLabel widthLabel = new JLabel(ResourceLoader.getResourceString(rb, "HeatmapChartPanel.Width.txt", "Width:")); 
		JLabel heightLabel = new JLabel(ResourceLoader.getResourceString(rb, "HeatmapChartPanel.Height.txt", "Height:"));
		widthValue = new JLabel();
		heightValue = new JLabel();
		width = new JSlider();
		width.setMinimum(1);
		width.setMaximum(100);
		height = new JSlider();
		height.setMinimum(1);
		height.setMaximum(100);
		
		// Controls start at x = 8+16 = 24 and y = 8+20 = 28, and w = 265-8-8-16 = 233 is the
		// usable row width.
		int x = margin.left+(BORDER*2);
		int y = margin.top+ITEM_HEIGHT;
		int labelWidth = 50;
		int valueWidth = 50;
		int w = PANEL_WIDTH - margin.left - margin.right - (BORDER*2);
		
		equated.setBounds(  x, y, labelWidth,ITEM_HEIGHT);
		x+=labelWidth;
		equatedLabel.setBounds( x, y, w-labelWidth,ITEM_HEIGHT);
		
		x = margin.left+(BORDER*2);
		// Rows are two item heights apart, so they land at y = 28, 68, 108 and 148.
		y+=ITEM_HEIGHT+ITEM_HEIGHT;
	
		outline.setBounds(  x, y, labelWidth,ITEM_HEIGHT);
		x+=labelWidth;
		outlineLabel.setBounds( x, y, w-labelWidth,ITEM_HEIGHT);

		x = margin.left+(BORDER*2);
		y+=ITEM_HEIGHT+ITEM_HEIGHT;
		widthLabel.setBounds( x, y, labelWidth,ITEM_HEIGHT);
		x+=labelWidth;
		widthValue.setBounds( x, y, valueWidth,ITEM_HEIGHT);
		x+=valueWidth;
		// The slider gets what remains of the row: 233-50-50 = 133 pixels.
		width.setBounds( x, y, w-labelWidth-valueWidth,ITEM_HEIGHT);

		
		x = margin.left+(BORDER*2);
		y+=ITEM_HEIGHT+ITEM_HEIGHT;
		heightLabel.setBounds( x, y, labelWidth,ITEM_HEIGHT);
		x+=labelWidth;
		heightValue.setBounds( x, y, valueWidth,ITEM_HEIGHT);
		x+=valueWidth;
		height.setBounds( x, y, w-labelWidth-valueWidth,ITEM_HEIGHT);

		add(equatedLabel);
		add(equated);
		add(outlineLabel);
		add(outline);
		add(widthLabel);
		add(widthValue);
		add(width);
		add(heightLabel);
		add(heightValue);
		add(height);
	}
	
	private void addListeners(){
		width.addChangeListener(this);
		height.addChangeListener(this);
		equated.addItemListener(this);
		outline.addItemListener(this);
	}
	
	private void setInitialValues(){
		Object obj = this.chart.getPropertyValue(HeatmapPropertyInterface.CELL_WIDTH_FACTOR);
		// The stored fraction is shown as a whole percent, rounded: 0.8 gives 80 and 0.555 gives
		// 56. Any non-Number value falls back to 80.
		int w = (obj instanceof Number)?(int)Math.round(((Number)obj).doubleValue()*100):80;
		
		
		obj  = this.chart.getPropertyValue(HeatmapPropertyInterface.CELL_HEIGHT_FACTOR);
		// Same rounding and fallback as the width factor.
		int h = (obj instanceof Number)?(int)Math.round(((Number)obj).doubleValue()*100):80;

		width.setValue(w);
		widthValue.setText(getValueLable(w));
		height.setValue(h);
		heightValue.setText(getValueLable(h));

		boolean eq = (Boolean)this.chart.getPropertyValue(HeatmapPropertyInterface.CELL_EQUATED);
		equated.setSelected(eq);
		// While cells are equated, height cannot be edited on its own.
		if(eq)
			height.setEnabled(false);
		else
			height.setEnabled(true);	
		
		boolean on = (Boolean)this.chart.getPropertyValue(HeatmapPropertyInterface.OUTLINE_ON);
		outline.setSelected(on);

	}

	/**
	 * Fills the number into the bundle's pattern, whose default is "({0}%)".
	 */
	private String getValueLable(int i){
		Message message = new Message(ResourceLoader.getResourceString(rb, "HeatmapChartPanel.ValueLabel.fmt.txt", "({0}%)"));
		String lab = Integer.toString(i);
		return message.toString(lab);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.ui.TabPanelInterface#addPropertyListener(com.ralnoro.graphics.silk.interfaces.PropertyInterface)
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.ui.TabPanelInterface#cancelChanges()
	 */
	public boolean cancelChanges(){
		
		// Resetting the controls fires the listeners, which write to the chart, so the chart's
		// cancel runs after those writes.
		setInitialValues();
		chart.cancelPropertyChanges();
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.ui.TabPanelInterface#applyChanges()
	 */
	public boolean applyChanges(){
	
		chart.applyPropertyChanges();
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.ui.TabPanelInterface#removePropertyListener(com.ralnoro.graphics.silk.interfaces.PropertyInterface)
	 */
	public boolean removePropertyListener(PropertyInterface prop) {
		
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent evt) {
		Object source = evt.getSource();
		if(source == width){
			int w = width.getValue();
			widthValue.setText(getValueLable(w));
			// The slider percent is stored as a fraction: 45 gives 0.45.
			chart.setPropertyValue(HeatmapPropertyInterface.CELL_WIDTH_FACTOR, new Double(w/100.0));
			// When equated, only the height label follows the width, and the height slider and
			// CELL_HEIGHT_FACTOR are left unchanged here.
			if(equated.isSelected())
				heightValue.setText(getValueLable(w));			
		}
		else if(source == height){
			int h = height.getValue();
			heightValue.setText(getValueLable(h));
			chart.setPropertyValue(HeatmapPropertyInterface.CELL_HEIGHT_FACTOR, new Double(h/100.0));
		}
	}


	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		boolean sel = e.getStateChange() == ItemEvent.SELECTED;
		if(source == equated){
			chart.setPropertyValue(HeatmapPropertyInterface.CELL_EQUATED, new Boolean(sel));
			// Both branches set enabled to !sel, so checking disables height and unchecking
			// enables it.
			if(sel)
				height.setEnabled(sel==false);
			else{
				height.setEnabled(!sel);
				// On unchecking, the height slider is reset to the stored width percent, for
				// example 0.6 gives 60. If that changes the slider, stateChanged then stores 0.6
				// as the height factor.
				int w = (int)Math.round(((Double)chart.getPropertyValue(HeatmapPropertyInterface.CELL_WIDTH_FACTOR)).doubleValue()*100);
				height.setValue(w);
			}
		}
		else if(source == outline){
			chart.setPropertyValue(HeatmapPropertyInterface.OUTLINE_ON, new Boolean(sel));	
		}
		
	}
}
