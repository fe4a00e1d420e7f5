/*
 * Line-chart property tab with three check boxes, each tied to one boolean property of the sources
 * in propListeners. Showing the panel loads the values into the boxes while the item listeners are
 * detached, then re-attaches them. Only later user toggles therefore reach itemStateChanged, which
 * writes the new state back through PropertyUtils. Apply and cancel delegate to PropertyUtils over
 * the same vector.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.LineChartPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class LineChartPanel extends JPanel implements ItemListener, TabPanelInterface {
    private static final long serialVersionUID = 1L;
    /**
     * Pixel spacing. BORDER pads the panel edges (doubled at the top) and indents each row; GAP is
     * the vertical strut between rows.
     */
    protected static int  BORDER      = 8;
    protected static int  GAP         = 4;
    protected static int  COLOR_PANE_WIDTH = 90;

    protected ResourceBundle  rb = null;

    protected JCheckBox showLabelsCheckBox, skipMissCheckBox, honorDataValsForRespAxis;
    /**
     * Sources the boxes read from and write to. The vector is created in the constructor before
     * the first source is registered.
     */
    protected Vector propListeners = null;

    public LineChartPanel()
    {
        this(null);
    }
    public LineChartPanel(PropertyInterface lineChart)
    {
        // rb must be loaded before layoutPanel, because the make*Panel methods read their labels
        // from it.
        rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
        propListeners = new Vector();
        PropertyUtils.addPropertyListener(propListeners, lineChart);
        setSize(265, 410);
        layoutPanel();
        // Run once after layout, so any TitledBorder in this panel's JPanel tree gets the dialog
        // font and black title colour.
        updatePanelUI(this);
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // setSelected fires ItemEvents on a state change. Detaching first stops loaded values
            // from being written back as edits, and re-attaching keeps exactly one registration.
            removeListeners();
            setInitialValues();
            addListeners();
        }
    }

    /**
     * Recurses only into JPanel children. Other components and their subtrees are skipped, and
     * non-titled borders are left untouched.
     */
    protected void updatePanelUI(JComponent comp) {
        Component obj;
        int count;

        Border b = comp.getBorder();
        if (b!=null && b instanceof TitledBorder) {
            ((TitledBorder)b).setTitleFont(TabbedPropertiesDialog.dialogFont);
            ((TitledBorder)b).setTitleColor(Color.black);
        }

        count = comp.getComponentCount();
        for (int i=0; i<count; i++) {
            obj = comp.getComponent(i);
            if (obj instanceof JPanel) {
                updatePanelUI((JComponent)obj);
            }
        }
    }

    /**
     * Stacks the three rows top to bottom with a GAP-high strut before each. The make* calls also
     * assign the check-box fields, so this must run before setInitialValues or setVisible use
     * them.
     */
    protected void layoutPanel()
    {
        JPanel skipMissPanel, labelPanel,  honorMinDVPanel;

        setBorder(BorderFactory.createEmptyBorder(2*BORDER, BORDER, BORDER, BORDER));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        skipMissPanel = makeSkipMissPanel();
        labelPanel = makeLabelPanel();
        honorMinDVPanel = makeHonorDataValuesPanel();

        add(Box.createRigidArea(new Dimension(0, GAP)));
        add(skipMissPanel);
        add(Box.createRigidArea(new Dimension(0, GAP)));
        add(labelPanel);
        add(Box.createRigidArea(new Dimension(0, GAP)));
        add(honorMinDVPanel);
    }

    protected JPanel makeSkipMissPanel()
    {
        JPanel  panel = new JPanel();

        // Row layout: a BORDER-wide indent, then the box, then glue that keeps the box at the left
        // edge.
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(Box.createRigidArea( new Dimension(BORDER, 0)));
        skipMissCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb,"LineChartPanel.SkipMissingValues.txt","Skip missing values"));
        panel.add(skipMissCheckBox);
        panel.add(Box.createHorizontalGlue());
        return panel;
    }

    protected JPanel makeLabelPanel()
    {
        JPanel  panel = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(Box.createRigidArea( new Dimension(BORDER, 0)));
        showLabelsCheckBox = new JCheckBox(ResourceLoader.getResourceString(rb,"LineChartPanel.ShowLabels.txt","Show labels"));
        panel.add(showLabelsCheckBox);
        panel.add(Box.createHorizontalGlue());
        return panel;
    }
    protected JPanel makeHonorDataValuesPanel()
    {
        JPanel  panel = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(Box.createRigidArea( new Dimension(BORDER, 0)));
        honorDataValsForRespAxis = new JCheckBox(ResourceLoader.getResourceString(rb,"LineChartPanel.HonorDataValue.txt","Show labels"));
        panel.add(honorDataValsForRespAxis);
        panel.add(Box.createHorizontalGlue());
        return panel;
    }

    /**
     * A property with no value leaves its box unchanged. A non-null value is cast to Boolean
     * without a check, so any other type throws ClassCastException.
     */
    public void setInitialValues()  {
        Object obj = null;
        boolean on;

        // skip missing
        obj = PropertyUtils.getPropertyValue(propListeners, LineChartPropertyInterface.SKIPMISS);
        if (obj != null) {
            on = ((Boolean)obj).booleanValue();
            skipMissCheckBox.setSelected(on);
        }


        // labels
        obj = PropertyUtils.getPropertyValue(propListeners, LineChartPropertyInterface.SHOW_LABELS);
        if (obj != null) {
            on = ((Boolean)obj).booleanValue();
            showLabelsCheckBox.setSelected(on);
        }

        // honor data values for the response axis
        obj = PropertyUtils.getPropertyValue(propListeners, LineChartPropertyInterface.LIMIT_RESPONSE_AXIS_TO_DATAVALUES);
        if (obj != null) {
            on = ((Boolean)obj).booleanValue();
            honorDataValsForRespAxis.setSelected(on);
        }
    }


    private void addListeners() {
        showLabelsCheckBox.addItemListener(this);
        skipMissCheckBox.addItemListener(this);
        honorDataValsForRespAxis.addItemListener(this);
    }


    private void removeListeners() {
        showLabelsCheckBox.removeItemListener(this);
        skipMissCheckBox.removeItemListener(this);
        honorDataValsForRespAxis.removeItemListener(this);
    }


    public void itemStateChanged(ItemEvent evt)
    {
        Object source = evt.getSource();
        // Any state change other than SELECTED is treated as off.
        boolean on = (evt.getStateChange() == ItemEvent.SELECTED);

        if (source == skipMissCheckBox) {
            PropertyUtils.setPropertyValue(propListeners, LineChartPropertyInterface.SKIPMISS, new Boolean(on));
        }

        if (source == showLabelsCheckBox) {
            PropertyUtils.setPropertyValue(propListeners, LineChartPropertyInterface.SHOW_LABELS, new Boolean(on));
        }

        if (source == honorDataValsForRespAxis) {
            PropertyUtils.setPropertyValue(propListeners, LineChartPropertyInterface.LIMIT_RESPONSE_AXIS_TO_DATAVALUES, new Boolean(on));
        }
    }
    /**
     * The boxes are reloaded before PropertyUtils.cancelChanges is called, not after it, and its
     * result is returned.
     */
    public boolean cancelChanges()
    {
        setInitialValues();
        return PropertyUtils.cancelChanges(propListeners);
    }
    public boolean applyChanges()
    {
        return PropertyUtils.applyChanges(propListeners);
    }
    /**
     * Adding or removing a source does not reload the boxes. They are refreshed on the next
     * setVisible(true).
     */
    public boolean addPropertyListener(PropertyInterface prop)
    {
        return PropertyUtils.addPropertyListener(propListeners, prop);
    }
    public boolean removePropertyListener(PropertyInterface prop)
    {
        return PropertyUtils.removePropertyListener(propListeners, prop);
    }
}
