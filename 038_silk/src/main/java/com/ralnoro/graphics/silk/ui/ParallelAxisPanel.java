/*
 * Builds the property-editor tab for a parallel-axis chart on a null layout. It holds a "Line"
 * group with width and opacity sliders and a skip-missing checkbox, an "Axes" group with an
 * equalize checkbox, and a colour-mapper chooser. The constructor builds the controls, restyles
 * the whole component tree with the dialog font, loads every control from the PropertyInterface,
 * and only then attaches listeners, so the initial load does not write back. Each later slider or
 * checkbox change is written straight to that property object. applyChanges and cancelChanges then
 * commit or roll back through it. The listeners vector starts with the chart and is handed to the
 * colour-mapper chooser.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.ParallelAxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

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
 * ParallelAxisPanel - This class will create a Jpanel for the Property
 * Editor. This UI relates to functionality of Equalized Axes. The UI consists
 * of JSliders and JCheckBoxes. 1.JSliders for changing the value of Opacity and Width 2.JCheckBoxes for changing
 * the values of Skip missing values and Equalized Axes
 * 
 */

public class ParallelAxisPanel extends JPanel implements TabPanelInterface, ParallelAxisPropertyInterface,
        ChangeListener, ItemListener {

    private static final long serialVersionUID = 859159859342090469L;

    /**
     * Property object every control reads its starting value from and writes each change to;
     * setInitialValues reads from it with no null check.
     */
    private PropertyInterface chart;

    /**
     * Used both as the outer margin of each group and as the gap between stacked groups and their
     * inner insets.
     */
    private static int BORDER = 8;

    private static int PANEL_WIDTH = 265; // width of the panel.

    private static int PANEL_HEIGHT = 410; // height of the panel.

    private static int ITEM_HEIGHT = 20; // height of the item.

    private JSlider opacity, width; // jslider component which represents the values of Opacity and Width.

    private JCheckBox equalizeAxes, showValues, showLabels, skipMissingValues;

    private JLabel opacityValue, widthValue;

    protected ColorMapperChooserPanel colorMapperChooserPanel = null;

    /**
     * Same Vector instance that layoutPanel passes to ColorMapperChooserPanel, so it must exist
     * before layoutPanel runs.
     */
    protected Vector listeners = null;

    /**
     * Loaded once for the class; every lookup passes an English fallback, so the layout still gets
     * text when a key is absent.
     */
    private static ResourceBundle rb = 
        ResourceLoader.loadBundle("com.ralnoro.graphics.silk.parallelaxis.parallelaxis_NLS");

/**
 * Constructor for the Parallel Axes panel.
 * 
 * 
 * @param prop the data object(PropertyInterface) on which we have to operate.
 */

    public ParallelAxisPanel(PropertyInterface prop) {
        super();
        chart = prop;
        listeners = new Vector();
        // A null prop is kept out of the listener list, but setInitialValues below still
        // dereferences chart, so a usable panel needs a non-null prop.
        if (prop != null) listeners.add(prop);
        setLayout(null);
        setSize(PANEL_WIDTH, PANEL_HEIGHT);
        layoutPanel();
        // Must follow layoutPanel, because it only restyles children that have already been added.
        updatePanelUI(this);
        // Runs before addListeners, so setting slider and checkbox values here fires no change
        // back into the chart.
        setInitialValues();
        addListeners();
    }

    /**
     * Sets title font and colour on the component's border, either a plain TitledBorder or a
     * CompoundBorder whose inside border is the titled one (the shape make*Panel builds). It then
     * recurses into nested JPanels and gives every other child a black foreground and the dialog
     * font.
     */
    private void updatePanelUI(JComponent comp) {
        Border b;
        b = comp.getBorder();
        if (b != null && b instanceof TitledBorder) {
            ((TitledBorder) b).setTitleFont(TabbedPropertiesDialog.dialogFont);
            ((TitledBorder) b).setTitleColor(Color.black);

        }
        else
            if (b != null && b instanceof CompoundBorder) {
                ((TitledBorder) ((CompoundBorder) b).getInsideBorder()).setTitleFont(TabbedPropertiesDialog.dialogFont);
                ((TitledBorder) ((CompoundBorder) b).getInsideBorder()).setTitleColor(Color.black);
            }
        Component c;
        int count = comp.getComponentCount();
        for (int i = 0; i < count; i++) {
            c = comp.getComponent(i);
            if (c instanceof JPanel) {
                updatePanelUI((JComponent) c);
            }
            else {
                c.setForeground(Color.black);
                c.setFont(TabbedPropertiesDialog.dialogFont);
            }
        }

    }

/*
 * Utility method which is used to layout the ParallelAxisPanel.
 *                                         
 */

    private void layoutPanel() {

        setLayout(null);

        JPanel linePanel = makeLinePanel();
        
        JPanel axesPanel = makeAxesPanel();
        
        colorMapperChooserPanel = new ColorMapperChooserPanel(listeners);
       
        // The line group starts at (8,8) and is 7*20+8 = 148 pixels tall.
        linePanel.setBounds(BORDER, BORDER, PANEL_WIDTH, 7 * ITEM_HEIGHT
                + BORDER);

        int h = 7 * ITEM_HEIGHT + BORDER;

        // The axes group starts one gap below it at y = 8+148+8 = 164 and is 3*20+8 = 68 tall.
        axesPanel.setBounds(BORDER, BORDER + h + BORDER, PANEL_WIDTH, 3
                * ITEM_HEIGHT + BORDER);
        
        // h becomes 148+68 = 216, so the colour mapper goes at y = 8+216+8 = 232 with height 88,
        // ending at 320 inside the 410-pixel panel.
        h += 3 * ITEM_HEIGHT + BORDER;
        
        colorMapperChooserPanel.setBounds(BORDER, BORDER + h + BORDER, 
                PANEL_WIDTH,
                4 * ITEM_HEIGHT + BORDER);
        
        add(linePanel);
        
        add(axesPanel);
        
        add(colorMapperChooserPanel);
        
    }
/**
 *Utility method for making the line labels panel.
 *                               
 * @return JPanel - Jpanel for line labels.
 */    
    private JPanel makeLinePanel(){
        
        JPanel pan = new JPanel();

        pan.setLayout(null);

        Insets margin = new Insets(BORDER, BORDER, BORDER, BORDER);

        // The empty outer border plus the titled inner border form the CompoundBorder shape that
        // updatePanelUI expects.
        Border b1 = BorderFactory.createEmptyBorder(margin.top, margin.left,
                margin.bottom, margin.right);

        Border b2 = BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(), ResourceLoader.getResourceString(rb,
                "ParallelAxisPanel.Line.txt", "Line"));
        pan.setBorder(BorderFactory.createCompoundBorder(b1, b2));

        JLabel opacityLabel = new JLabel(ResourceLoader.getResourceString(rb,
                "ParallelAxisPanel.Opacity.txt", "Opacity:"));
        JLabel widthLabel = new JLabel(ResourceLoader.getResourceString(rb,
                "ParallelAxisPanel.Width.txt", "Width:"));
        JLabel skipLabel = new JLabel(ResourceLoader.getResourceString(rb,
                "ParallelAxisPanel.SkipMissing.txt", "Skip missing values"));
        opacityValue = new JLabel();
        widthValue = new JLabel();
        skipMissingValues = new JCheckBox();

        // Opacity is held as a whole percent from 1 to 100 and converted to a fraction only when
        // written to the chart.
        opacity = new JSlider();
        opacity.setMinimum(1);
        opacity.setMaximum(100);
        // Line width is an integer slider from 1 to 10.
        width = new JSlider();
        width.setMinimum(1);
        width.setMaximum(10);

        // the layout for line panel
        
        int x = margin.left + BORDER;
        // With 8-pixel margins, rows begin at x = 16 and y = 28, leaving a usable width of
        // 265-8-8-16 = 233.
        int y = margin.top + ITEM_HEIGHT;
        int labelWidth = 50;
        int valueWidth = 40;
        int w = PANEL_WIDTH - margin.left - margin.right - 2 * BORDER;
        widthLabel.setBounds(x, y, labelWidth, ITEM_HEIGHT);
        x += labelWidth;
        widthValue.setBounds(x, y, valueWidth, ITEM_HEIGHT);
        x += valueWidth;
        // The slider takes what is left after the 50-pixel label and 40-pixel value text:
        // 233-50-40 = 143 pixels.
        width
                .setBounds(x, y, w - labelWidth - valueWidth,
                        ITEM_HEIGHT);
        x = margin.left + BORDER;

        // Rows are spaced two item heights apart, so opacity sits at y = 68 and the skip checkbox
        // at y = 108.
        y += ITEM_HEIGHT + ITEM_HEIGHT;
        opacityLabel.setBounds(x, y, labelWidth, ITEM_HEIGHT);
        x += labelWidth;
        opacityValue.setBounds(x, y, valueWidth, ITEM_HEIGHT);
        x += valueWidth;
        opacity.setBounds(x, y, w - labelWidth - valueWidth,
                ITEM_HEIGHT);

        x = margin.left + BORDER;

        y += ITEM_HEIGHT + ITEM_HEIGHT;
        skipMissingValues.setBounds(x, y, labelWidth, ITEM_HEIGHT);
        x += labelWidth;
        // The checkbox text sits in a separate 200-pixel label to the right of the box instead of
        // being the checkbox's own text.
        skipLabel.setBounds(x, y, labelWidth * 4, ITEM_HEIGHT);

        pan.add(widthLabel);
        pan.add(widthValue);
        pan.add(width);

        pan.add(opacityLabel);
        pan.add(opacityValue);
        pan.add(opacity);

        pan.add(skipMissingValues);
        pan.add(skipLabel);
        
        return pan;
    }
    /**
     *Utility method for making the Axes Panel.
     *                              
     * @return JPanel - Jpanel for axes labels.
     */    
        private JPanel  makeAxesPanel(){
            
            JPanel pan = new JPanel();

            pan.setLayout(null);

            Insets margin = new Insets(BORDER, BORDER, BORDER, BORDER);

            Border b1 = BorderFactory.createEmptyBorder(margin.top, margin.left,
                    margin.bottom, margin.right);

            Border b2 = BorderFactory.createTitledBorder(BorderFactory
                    .createEtchedBorder(), ResourceLoader.getResourceString(rb,
                    "ParallelAxisPanel.Axes.txt", "Axes"));
            pan.setBorder(BorderFactory.createCompoundBorder(b1, b2));

            JLabel equalizeLabel = new JLabel(ResourceLoader.getResourceString(
                    rb, "ParallelAxisPanel.Equalized.txt", "Equalized"));

            // addListeners registers on all three of these checkboxes, so each must be created
            // here before it runs.
            equalizeAxes = new JCheckBox();
            showLabels = new JCheckBox();
            showValues = new JCheckBox();

            // the layout for axes panel
            int x = margin.left + BORDER;
            int y = margin.top + ITEM_HEIGHT;
            int labelWidth = 50;
            int w = PANEL_WIDTH - margin.left - margin.right - 2 * BORDER;

            equalizeAxes.setBounds(x, y, labelWidth, ITEM_HEIGHT);
            x += labelWidth;
            // The label takes the rest of the 233-pixel row after the 50-pixel checkbox cell: 183
            // pixels.
            equalizeLabel.setBounds(x, y, w - labelWidth, ITEM_HEIGHT);

            pan.add(equalizeAxes);
            pan.add(equalizeLabel);
            
            return pan;
        }
    /**
     *Utility method to add listeners to all sub controls.
     *                                           
     */
    private void addListeners() {
        width.addChangeListener(this);
        opacity.addChangeListener(this);
        skipMissingValues.addItemListener(this);
        equalizeAxes.addItemListener(this);
        showLabels.addItemListener(this);
        showValues.addItemListener(this);
    }

    /** 
     * Utility method to set values for all controls from data object. (Set properties like width, opacity etc.)
     */
    private void setInitialValues() {
        // 803: line width, 802: line transparency, 807: skip missing values
        int w = ((Integer) chart
                .getPropertyValue(ParallelAxisPropertyInterface.LINE_WIDTH)).intValue();
        // The stored fraction is shown as a whole percent, rounded, e.g. 0.255 becomes 26. JSlider
        // clamps anything outside 1..100.
        int t = (int) Math.round(((Double) chart
                .getPropertyValue(ParallelAxisPropertyInterface.LINE_OPACITY)).doubleValue() * 100);
        // The skip and equalize properties must likewise be Boolean values.
        boolean skip = ((Boolean) chart.getPropertyValue(ParallelAxisPropertyInterface.SKIP_MISSING_VALUES)).booleanValue();

        width.setValue(w);
        // The value labels are set here as well, because in the constructor no ChangeListener is
        // attached yet to do it.
        widthValue.setText(getValueLable(w, false));
        opacity.setValue(t);
        opacityValue.setText(getValueLable(t, true));
        skipMissingValues.setSelected(skip);
       
        // 801: equalized axes
        boolean b = ((Boolean)chart.getPropertyValue(ParallelAxisPropertyInterface.EQUALIZE_AXES)).booleanValue();
        equalizeAxes.setSelected(b);
        
        // layoutPanel has already created the chooser, so during construction this branch always
        // runs.
        if (colorMapperChooserPanel != null)
            colorMapperChooserPanel.initFromSource();
    }
/**
 * Picks the percent pattern (default "({0}%)") or the plain one (default "({0})") from the bundle
 * and passes it the number as a string, so with the default patterns opacity 26 shows "(26%)" and
 * width 3 shows "(3)".
 */
private String getValueLable(int i, boolean percent){
    Message message = percent ? 
            new Message(
                    ResourceLoader.getResourceString(rb, 
                            "ParallelAxisPanel.PercentValueLabel.fmt.txt", 
                            "({0}%)")
                    ) :
            new Message(
                         ResourceLoader.getResourceString(rb, 
                                 "ParallelAxisPanel.ValueLabel.fmt.txt", 
                                 "({0})")
                                 );
    String lab = Integer.toString(i);
    return message.toString(lab);
}
  
    /** 
     * Rollback all user changes.
     */
    public boolean cancelChanges() {
        // Controls are reloaded from the chart first and only then is the chart told to roll back
        // its pending changes; always reports success.
        setInitialValues();
        chart.cancelPropertyChanges();
        return true;
    }
    /** 
     * Commit all user changes.
     */
    public boolean applyChanges() {
        
        // Values are already pushed to the chart as the controls move, so this only commits them;
        // always returns true.
        chart.applyPropertyChanges();
        return true;
    }

    /** 
     * Listen to changes in the JSlider components and update chart appropriately.
     */
    public void stateChanged(ChangeEvent evt) {
        Object source = evt.getSource();
        if (source == width) {
            
            int w = width.getValue();
            widthValue.setText(getValueLable(w, false));
            // Width goes to the chart as an Integer, matching the cast in setInitialValues.
            chart.setPropertyValue(ParallelAxisPropertyInterface.LINE_WIDTH, new Integer(w));
        }
        else if (source == opacity) {
            int t = opacity.getValue();
            opacityValue.setText(getValueLable(t, true));
            // The percent is turned back into a fraction, e.g. a slider value of 26 is stored as
            // 0.26.
            chart.setPropertyValue(ParallelAxisPropertyInterface.LINE_OPACITY, new Double(t/100.0));
        }
    }

    /** 
     * Listen to changes in the JCheckBox components and update chart appropriately.
     */
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        // true for SELECTED and false for DESELECTED.
        boolean sel = e.getStateChange() == ItemEvent.SELECTED;
        
        if(source == equalizeAxes){
            
               // Only equalizeAxes and skipMissingValues reach the chart; events from the other
               // checkboxes match neither branch and are ignored.
               chart.setPropertyValue(ParallelAxisPropertyInterface.EQUALIZE_AXES, new Boolean(sel));
         }
        else if(source == skipMissingValues){
            chart.setPropertyValue(ParallelAxisPropertyInterface.SKIP_MISSING_VALUES, new Boolean(sel));
        }
    }
    
    public void setVisible(boolean aFlag){
        // Each time the tab is shown, the colour mapper reloads from its source before the panel
        // becomes visible.
        if(aFlag == true && colorMapperChooserPanel != null){
            colorMapperChooserPanel.initFromSource();
        }
        super.setVisible(aFlag);
    }

    /** 
     * Add a listener for all property changes.
     */
    public boolean addPropertyListener(PropertyInterface prop) {
        // Rejects null and duplicates; returns true only when the object was actually appended.
        if(prop != null && !listeners.contains(prop)) {
            listeners.add(prop);
            return true;
        }
            
        return false;
    }

    /**
     * Removing an object here leaves the chart field unchanged, so the sliders and checkboxes keep
     * writing to it.
     */
    public boolean removePropertyListener(PropertyInterface prop) {
       if(prop != null) {
            return listeners.remove(prop);
       }
       return false;
    }

}
