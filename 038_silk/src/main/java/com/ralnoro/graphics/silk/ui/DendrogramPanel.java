/*
 * A property tab for a dendrogram chart, built with absolute positioning. It has a fisheye-view
 * checkbox above a Node box that holds a width slider with its value label, a colour swatch and a
 * "..." chooser button. The constructor lays out the widgets, restyles fonts and titles
 * recursively, loads values from the chart, and only then attaches listeners, so loading does not
 * trigger the handlers. After that, each widget change is written straight to the chart with
 * setPropertyValue. applyChanges and cancelChanges only pass to the chart's apply and cancel;
 * cancel reloads the widgets first.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.DendrogramPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DendrogramPanel extends JPanel implements TabPanelInterface, DendrogramPropertyInterface, ChangeListener, ItemListener, ActionListener
{
	private static final long serialVersionUID = 8577444752463803787L;
    /**
     * The chart is both the source of the initial values and the target of every edit.
     */
    private PropertyInterface chart;

    /**
     * Pixel constants for the absolute layout.
     */
    private static int BORDER = 8;
    private static int PANEL_WIDTH = 265;
    private static int PANEL_HEIGHT = 410;
    private static int ITEM_HEIGHT = 20;
    
    private JSlider width;
    private JLabel widthValue;
    private ColorPanel color;
    private JButton colorB;    
    private JCheckBox fisheyeView;  
    /**
     * A darker shade of the panel background, used by ColorPanel when it is disabled; it is set as
     * the constructor's last step.
     */
    private Color GRAYOUT;
    /**
     * Every lookup in this bundle passes an English fallback string.
     */
    private static ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.dendrogram.dendrogram_NLS");
    
    public DendrogramPanel(PropertyInterface chart)
    {
        this.chart = chart;

        setLayout(null);
        setSize(PANEL_WIDTH, PANEL_HEIGHT);
        
        layoutPanel();
        updatePanelUI(this);
        setInitialValues();
        addListeners();
        
        GRAYOUT = getBackground().darker();
    }
    
    /**
     * Sets the dialog font and black on a titled border, whether it is the component's own border
     * or the inner part of a compound border. It then recurses into child JPanels and gives every
     * other child black text in the dialog font.
     */
    private void updatePanelUI(JComponent comp)
    {
        Border b = comp.getBorder();
        if(b != null && b instanceof TitledBorder){
            ((TitledBorder)b).setTitleFont(TabbedPropertiesDialog.dialogFont);
            ((TitledBorder)b).setTitleColor(Color.black);
        }
        else
        if(b != null && b instanceof CompoundBorder && 
                ((CompoundBorder)b).getInsideBorder() instanceof TitledBorder){
            ((TitledBorder)((CompoundBorder)b).getInsideBorder()).setTitleFont(TabbedPropertiesDialog.dialogFont);
            ((TitledBorder)((CompoundBorder)b).getInsideBorder()).setTitleColor(Color.black);
        }
        int count = comp.getComponentCount();
        for(int i=0; i<count; i++){
            Component c = comp.getComponent(i);
            if(c instanceof JPanel)
                updatePanelUI((JComponent)c);
            else{
                c.setForeground(Color.black);
                c.setFont(TabbedPropertiesDialog.dialogFont);
            }
        }
    }
    
    private void layoutPanel()
    {
        setLayout(null);
        
        JPanel fisheyePanel = makeFisheyeViewPanel();
        JPanel nodePanel = makeNodePanel();
    
        // The fisheye box sits at y=8 and is 3*20+8=68 high; the node box starts at 8+68+8=84 and
        // is 6*20+8=128 high.
        fisheyePanel.setBounds(BORDER, BORDER, PANEL_WIDTH, ITEM_HEIGHT*3 + BORDER);
        int h = ITEM_HEIGHT*3 + BORDER;
        nodePanel.setBounds(BORDER, BORDER+h+BORDER, PANEL_WIDTH, ITEM_HEIGHT*6 + BORDER);
        
        add(fisheyePanel);
        add(nodePanel);
    }
    
    private JPanel makeNodePanel()
    {
        JPanel pan = new JPanel();
        pan.setLayout(null);
        
        Insets margin = new Insets(BORDER, BORDER, BORDER, BORDER); 

        Border b1 = BorderFactory.createEmptyBorder(margin.top, margin.left, margin.bottom, margin.right);
        Border b2 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
                ResourceLoader.getResourceString(rb, "DendrogramPanel.Node.txt", "Node"));
        pan.setBorder(BorderFactory.createCompoundBorder(b1, b2));
                    
        JLabel widthLabel = new JLabel(ResourceLoader.getResourceString(rb, "DendrogramPanel.Width.txt", "Width:"));
        widthValue = new JLabel();
        width = new JSlider();
        width.setMinimum(1);
        width.setMaximum(10);

        color = new ColorPanel(Color.black);
        colorB = new JButton(ResourceLoader.getResourceString(rb, "DendrogramPanel.Etc.txt", "..."));

        JLabel colorLabel = new JLabel(ResourceLoader.getResourceString(rb, "DendrogramPanel.Color.txt", "Color:"));
        
        int x = margin.left + BORDER;
        int y = margin.top + ITEM_HEIGHT;
        int labelWidth = 50;
        int valueWidth = 40;
        int buttonWidth = ITEM_HEIGHT;
        
        // Usable row width: 265-8-8-16 = 233.
        int w = PANEL_WIDTH - margin.left - margin.right - BORDER*2;

        widthLabel.setBounds(x, y, labelWidth, ITEM_HEIGHT);
        x += labelWidth;
        widthValue.setBounds(x, y, valueWidth, ITEM_HEIGHT);
        x += valueWidth;
        // Width row at y=28: label at x=16 (50 wide), value at x=66 (40 wide), slider at x=106
        // (233-50-40 = 143 wide).
        width.setBounds(x, y, w-labelWidth-valueWidth, ITEM_HEIGHT);

        x = margin.left + BORDER;
        // The colour row sits two item heights lower, at y=68.
        y += ITEM_HEIGHT+ITEM_HEIGHT;
        colorLabel.setBounds(x, y, labelWidth, ITEM_HEIGHT);
        x += labelWidth + valueWidth;
        // The swatch is placed under the slider column at x=106 and is 233-90-20 = 123 wide,
        // leaving room for the 20-pixel button at x=229.
        color.setBounds(x, y, w-labelWidth-valueWidth-buttonWidth, ITEM_HEIGHT);
        x += w-labelWidth-valueWidth-buttonWidth;
        colorB.setBounds(x, y, buttonWidth, ITEM_HEIGHT);
        
        pan.add(widthLabel);
        pan.add(widthValue);
        pan.add(width);
        pan.add(colorLabel);
        pan.add(color);
        pan.add(colorB);
        
        return pan;
    }
    
    /**
     * Unlike the node box, this panel gets no border, so updatePanelUI finds no title here. The
     * checkbox sits at x=16 (50 wide) and the label at x=66 (233-50 = 183 wide).
     */
    private JPanel makeFisheyeViewPanel()
    {
        JPanel pan = new JPanel();
        pan.setLayout(null);

        Insets margin = new Insets(BORDER, BORDER, BORDER, BORDER); 

        JLabel fisheyeLabel = new JLabel(ResourceLoader.getResourceString(rb, "DendrogramPanel.FisheyeView.txt", "Fisheye View"));
        fisheyeView = new JCheckBox();

        int x = margin.left + BORDER;
        int y = margin.top + ITEM_HEIGHT;
        int labelWidth = 50;
        int w = PANEL_WIDTH - margin.left - margin.right - BORDER*2;

        fisheyeView.setBounds(x, y, labelWidth, ITEM_HEIGHT);
        x += labelWidth;
        fisheyeLabel.setBounds(x, y, w-labelWidth, ITEM_HEIGHT);
        
        pan.add(fisheyeView);
        pan.add(fisheyeLabel);
        
        return pan;
    }

    /**
     * Called after setInitialValues, so setting the slider and checkbox during construction does
     * not write back to the chart.
     */
    private void addListeners()
    {
        width.addChangeListener(this);
        fisheyeView.addItemListener(this);
        colorB.addActionListener(this);
    }
    
    /**
     * The fisheye and width values must be a non-null Boolean and Integer; otherwise the cast or
     * unboxing throws. The colour may be any Color.
     */
    private void setInitialValues()
    {
        // property ids: 801 fisheye view, 802 node color, 803 node width
        boolean fisheye = ((Boolean)chart.getPropertyValue(DendrogramPropertyInterface.FISHEYE_VIEW)).booleanValue();
        fisheyeView.setSelected(fisheye);
        
        int w = ((Integer)chart.getPropertyValue(DendrogramPropertyInterface.NODE_WIDTH)).intValue();
        width.setValue(w);
        widthValue.setText(getValueLable(w, false));

        color.setColor((Color)(chart.getPropertyValue(DendrogramPropertyInterface.NODE_COLOR)));
    }
     
    /**
     * Chooses the percent or plain pattern, with fallbacks "({0}%)" and "({0})", and passes the
     * decimal string of i to Message.toString. The callers here always pass false.
     */
    private String getValueLable(int i, boolean percent)
    {
        Message message = percent ? 
                new Message(ResourceLoader.getResourceString(rb, "DendrogramPanel.PercentValueLabel.fmt.txt", "({0}%)")):
                new Message(ResourceLoader.getResourceString(rb, "DendrogramPanel.ValueLabel.fmt.txt", "({0})"));
        
        String lab = Integer.toString(i);
        return message.toString(lab);
    }

    /**
     * Refreshes the widgets from the chart before asking the chart to discard its pending changes.
     * It always reports success.
     */
    public boolean cancelChanges()
    {
        setInitialValues();
        chart.cancelPropertyChanges();
        return true;
    }


    /**
     * All edits are already on the chart, so applying only tells the chart to commit them. It
     * always returns true.
     */
    public boolean applyChanges()
    {
        chart.applyPropertyChanges();
        return true;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        Object source = evt.getSource();        
        if(source == colorB)
        {
            Color initColor = color.getColor();
            Color newColor = JColorChooser.showDialog(this, 
                    ResourceLoader.getResourceString(rb, "DendrogramPanel.ColorChooser.txt", "Color"), initColor);
            // showDialog returns null when the chooser is cancelled; the old colour is then kept,
            // but it is still written back to the chart.
            if(newColor == null)
                newColor = initColor;            
            
            color.setColor(newColor);       
            chart.setPropertyValue(DendrogramPropertyInterface.NODE_COLOR, newColor);
        }          
    }


    @Override
    public void stateChanged(ChangeEvent evt)
    {
        Object source = evt.getSource();
        if(source == width)
        {
            // A slider sends change events while it is being dragged, so every step between 1 and
            // 10 updates the label and the chart.
            int w = width.getValue();
            widthValue.setText(getValueLable(w, false));
            chart.setPropertyValue(DendrogramPropertyInterface.NODE_WIDTH, new Integer(w));
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        Object source = e.getSource();
        // sel is true only for a SELECTED event; DESELECTED gives false.
        boolean sel = (e.getStateChange()==ItemEvent.SELECTED);

        if(source == fisheyeView)
        {
            chart.setPropertyValue(DendrogramPropertyInterface.FISHEYE_VIEW, new Boolean(sel));
        }
    }

    /**
     * A colour swatch that fills its whole area with the chosen colour, or with GRAYOUT while
     * disabled; the compound border is drawn over the fill.
     */
    class ColorPanel extends JPanel
    {
        private static final long serialVersionUID = 3273445470687429769L;
        
        Color color;
        boolean enabled = true;
        
        ColorPanel(Color c)
        {
            color = c;
        
            setBackground(Color.white);
            
            Border inBorder = BorderFactory.createLineBorder(new Color(128, 128, 128), 2);
            Border outBorder = BorderFactory.createEtchedBorder();
            setBorder(BorderFactory.createCompoundBorder(outBorder, inBorder));
        }

        Color getColor()
        {
            return color;
        }
        
        void setColor(Color c)
        {
            color = c;
            repaint();
        }
        
        protected void paintComponent(Graphics g)
        {
            if(enabled)
                g.setColor(color);
            else
                g.setColor(GRAYOUT);
                
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        
        /**
         * Only stores the flag that paintComponent reads.
         */
        public void setEnabled(boolean on)
        {
            enabled = on;
        }        
    }

	/**
	 * Neither listener method registers anything; both return false.
	 */
	@Override
	public boolean addPropertyListener(PropertyInterface prop) {
		return false;
	}

	public boolean removePropertyListener(PropertyInterface prop) {
		return false;
	}
}
