/*
 * Builds a Swing settings tab for a spiral plot and keeps its controls in step with a shared list
 * of property listeners. The constructor creates an empty listener list and stacks four titled
 * grid sections vertically, and each control is built lazily by its getter the first time a
 * section getter asks for it. User edits go out two ways. Combo boxes and check boxes send
 * ActionEvents to actionPerformed, which turns them into a property id with an Integer or Boolean
 * value. Numeric text fields push a Double on every key release. Values come back in through
 * setInitialValues, which setVisible runs with the action listeners detached, and apply and cancel
 * are delegated to PropertyUtils over the same list.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SpiralPropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.ScatterDialogDefaults;
import com.ralnoro.graphics.util.PropertyUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Acts as the single ActionListener for every combo box and check box, so actionPerformed must
 * tell event sources apart by comparing them to the control fields below.
 */
public class SpiralPanel extends JPanel implements ActionListener, TabPanelInterface, SpiralPropertyInterface {

    private static final long serialVersionUID = 8630076510931810483L;
    /**
     * Holds the listeners that receive each property change. It is created empty in the
     * constructor and passed to every PropertyUtils call, so all reads and writes made by this
     * panel go through this one list.
     */
    protected Vector propListeners;
    /**
     * Format pattern read from the resource bundle; when the key is absent, the lookup falls back
     * to a pattern with a single integer argument.
     */
    protected String sliderPattern;

    protected ScatterDialogDefaults defaults;
    protected Object[] sliderArgs;

    /**
     * Loaded once in the constructor and used only for the slider pattern lookup.
     */
    protected ResourceBundle rb;
    /**
     * Every control starts null and is built on demand by its getter. addListeners,
     * removeListeners and setInitialValues read these fields directly, so they need the getters to
     * have run first, which layoutPanel does from the constructor.
     */
    private JLabel plotStyleLabel = null;
    private JComboBox plotStyleComboBox = null;
    private JLabel drawSpiralLabel = null;
    private JCheckBox drawSpiralCheckBox = null;
    private JLabel periodLabel = null;
    private JComboBox periodComboBox = null;
    private JLabel bucketLabel = null;
    private JComboBox bucketComboBox = null;
    private JLabel combinationLabel = null;
    private JComboBox combinationComboBox = null;
    private JLabel drawAxesLabel = null;
    private JCheckBox drawAxesCheckBox = null;
    private JLabel numberOfAxesLabel = null;
    private JLabel radiusBaseLabel = null;
    private JLabel radiusSpacingLabel = null;
    private JLabel radiusDeltaMaxLabel = null;
    private JLabel revolutionAngleLabel = null;
    private JLabel responseBaseLineLabel = null;
    private JComboBox responseBaselineComboBox = null;
    private JTextField numberOfAxesTextField = null;
    private JTextField revolutionAngleTextField = null;
    private JTextField radiusDeltaTextField = null;
    private JTextField radiusBaseTextField = null;
    private JTextField radiusSpacingTextField = null;
    private JLabel drawSpiralLabelsLabel = null;
    private JCheckBox drawSpiralLabelsCheckBox = null;
    private JLabel drawAxisLabelsLabel = null;
    private JCheckBox drawAxisLabelsCheckBox = null;
    private JLabel needleWidthLabel = null;
    private JTextField needleWidthTextField = null;
    private JLabel needleAALabel = null;
    private JCheckBox needleAACheckBox = null;
    private JPanel spiralPanel = null;
    private JPanel axisPanel = null;
    private JPanel dataPanel = null;
    private JPanel dataDisplayPanel = null;

    /**
     * Each section getter reassigns this field. After construction it refers to the border of the
     * last section built, which is the spiral settings section.
     */
    protected TitledBorder border;

    @Override
    public boolean addPropertyListener(PropertyInterface prop) {
        return PropertyUtils.addPropertyListener(propListeners, prop);
    }

    @Override
    public boolean applyChanges() {
        return PropertyUtils.applyChanges(propListeners);
    }

    @Override
    public boolean cancelChanges() {
        setInitialValues();
        return PropertyUtils.cancelChanges(propListeners);
    }

    @Override
    public boolean removePropertyListener(PropertyInterface prop) {
        return PropertyUtils.removePropertyListener(propListeners, prop);
    }

    /**
     * Lazily builds a numeric field whose key listener parses the whole text as a double after
     * each key release and sends it as REVOLUTION_ANGLE.
     */
    private JTextField getRevolutionAngleTextField() {
        if (revolutionAngleTextField == null) {
            revolutionAngleTextField = new NumericTextField();
            revolutionAngleTextField.setSize(200, 200);
            revolutionAngleTextField.setFont(TabbedPropertiesDialog.dialogFont);
            revolutionAngleTextField.addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent e) {
                    // The handler runs on every key, so typing 45 sends 4.0 and then 45.0. Text
                    // that does not parse, such as an empty field or a lone minus sign, throws
                    // NumberFormatException. That exception is swallowed, so the listeners keep
                    // the last value that did parse.
                    try {
                        PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.REVOLUTION_ANGLE, new Double(revolutionAngleTextField.getText()));
                    } catch (Exception ex) {
                    }
                }
            });
        }
        return revolutionAngleTextField;
    }

    /**
     * Same parse-on-key-release pattern as the other numeric fields, sending NEEDLE_WIDTH; it sits
     * in the data display section.
     */
    private JTextField getNeedleWidthTextField() {
        if (needleWidthTextField == null) {
            needleWidthTextField = new NumericTextField();
            needleWidthTextField.setSize(200, 200);
            needleWidthTextField.setFont(TabbedPropertiesDialog.dialogFont);
            needleWidthTextField.addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent e) {
                    try {
                        PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.NEEDLE_WIDTH, new Double(needleWidthTextField.getText()));
                    } catch (Exception ex) {
                    }
                }
            });
        }
        return needleWidthTextField;
    }

    /**
     * Sends RADIUS_DELTA_MAX. In the data display section this field sits beside the label that
     * reads as needle height.
     */
    private JTextField getRadiusDeltaTextField() {
        if (radiusDeltaTextField == null) {
            radiusDeltaTextField = new NumericTextField();
            radiusDeltaTextField.setSize(200, 200);
            radiusDeltaTextField.setFont(TabbedPropertiesDialog.dialogFont);
            radiusDeltaTextField.addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent e) {
                    try {
                        PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.RADIUS_DELTA_MAX, new Double(radiusDeltaTextField.getText()));
                    } catch (Exception ex) {
                    }
                }
            });
        }
        return radiusDeltaTextField;
    }

    /**
     * Sends RADIUS_BASE and is paired with the offset label in the data display section.
     */
    private JTextField getRadiusBaseTextField() {
        if (radiusBaseTextField == null) {
            radiusBaseTextField = new NumericTextField();
            radiusBaseTextField.setSize(2000, 200);
            radiusBaseTextField.setFont(TabbedPropertiesDialog.dialogFont);
            radiusBaseTextField.addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent e) {
                    try {
                        PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.RADIUS_BASE, new Double(radiusBaseTextField.getText()));
                    } catch (Exception ex) {
                    }
                }
            });
        }
        return radiusBaseTextField;
    }

    /**
     * Sends RADIUS_SPACING through the same parse-on-key-release handler as the other numeric
     * fields.
     */
    private JTextField getRadiusSpacingTextField() {
        if (radiusSpacingTextField == null) {
            radiusSpacingTextField = new NumericTextField();
            radiusSpacingTextField.setSize(200, 200);
            radiusSpacingTextField.setFont(TabbedPropertiesDialog.dialogFont);
            radiusSpacingTextField.addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent e) {
                    try {
                        PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.RADIUS_SPACING, new Double(radiusSpacingTextField.getText()));
                    } catch (Exception ex) {
                    }
                }
            });
        }
        return radiusSpacingTextField;
    }

    /**
     * Labels are built lazily with the shared dialog font. Their text is written here as literals
     * rather than read from the resource bundle.
     */
    private JLabel getPeriodLabel() {
        if (periodLabel == null) {
            periodLabel = new JLabel();
            periodLabel.setText("Period Criterion: ");
            periodLabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return periodLabel;
    }

    private JLabel getNeedleWidthLabel() {
        if (needleWidthLabel == null) {
            needleWidthLabel = new JLabel();
            needleWidthLabel.setText("Needle Width (px): ");
            needleWidthLabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return needleWidthLabel;
    }

    private JLabel getNeedleAALabel() {
        if (needleAALabel == null) {
            needleAALabel = new JLabel();
            needleAALabel.setText("Anti-Aliasing: ");
            needleAALabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return needleAALabel;
    }

    /**
     * The item strings here must exactly match the literals compared in actionPerformed and
     * setInitialValues. Renaming one without the others leaves that choice unmapped, with no
     * error. Adding Day first makes it the initial selection.
     */
    private JComboBox getPeriodComboBox() {
        if (periodComboBox == null) {
            periodComboBox = new JComboBox();
            periodComboBox.addItem("Day");
            periodComboBox.addItem("Week");
            periodComboBox.addItem("Month");
            periodComboBox.addItem("Year");
            periodComboBox.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return periodComboBox;
    }

    private JLabel getBucketLabel() {
        if (bucketLabel == null) {
            bucketLabel = new JLabel();
            bucketLabel.setText("Sector: ");
            bucketLabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return bucketLabel;
    }

    /**
     * Offers three sector sizes, matched by string in actionPerformed and setInitialValues. A
     * stored bucket id with no matching branch leaves the current selection as it is.
     */
    private JComboBox getBucketComboBox() {
        if (bucketComboBox == null) {
            bucketComboBox = new JComboBox();
            bucketComboBox.addItem("Day");
            bucketComboBox.addItem("Week");
            bucketComboBox.addItem("Month");
            bucketComboBox.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return bucketComboBox;
    }

    private JLabel getRadiusBaseLabel() {
        if (radiusBaseLabel == null) {
            radiusBaseLabel = new JLabel();
            radiusBaseLabel.setText("Offset: ");
            radiusBaseLabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return radiusBaseLabel;
    }

    private JLabel getRadiusSpacingLabel() {
        if (radiusSpacingLabel == null) {
            radiusSpacingLabel = new JLabel();
            radiusSpacingLabel.setText("Radius Spacing: ");
            radiusSpacingLabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return radiusSpacingLabel;
    }

    private JLabel getRadiusDeltaMaxLabel() {
        if (radiusDeltaMaxLabel == null) {
            radiusDeltaMaxLabel = new JLabel();
            radiusDeltaMaxLabel.setText("Needle Height:");
            radiusDeltaMaxLabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return radiusDeltaMaxLabel;
    }

    private JLabel getDrawSpiralLabel() {
        if (drawSpiralLabel == null) {
            drawSpiralLabel = new JLabel();
            drawSpiralLabel.setText("Display Spiral:");
            drawSpiralLabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return drawSpiralLabel;
    }

    private JLabel getDrawAxesLabel() {
        if (drawAxesLabel == null) {
            drawAxesLabel = new JLabel();
            drawAxesLabel.setText("Diplay Axes:");
            drawAxesLabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return drawAxesLabel;
    }

    private JLabel getPlotStyleLabel() {
        if (plotStyleLabel == null) {
            plotStyleLabel = new JLabel();
            plotStyleLabel.setText("Plot Style:");
            plotStyleLabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return plotStyleLabel;
    }

    private JLabel getResponseBaseLineLabel() {
        if (responseBaseLineLabel == null) {
            responseBaseLineLabel = new JLabel();
            responseBaseLineLabel.setText("Baseline: ");
            responseBaseLineLabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return responseBaseLineLabel;
    }

    private JLabel getRevolutionAngleLabel() {
        if (revolutionAngleLabel == null) {
            revolutionAngleLabel = new JLabel();
            revolutionAngleLabel.setText("Revolution Angle: ");
            revolutionAngleLabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return revolutionAngleLabel;
    }

    /**
     * Check boxes get no listener in their getters. addListeners routes their clicks to
     * actionPerformed, which matches each one to a Boolean property.
     */
    private JCheckBox getDrawSpiralCheckBox() {
        if (drawSpiralCheckBox == null) {
            drawSpiralCheckBox = new JCheckBox();
            drawSpiralCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return drawSpiralCheckBox;
    }

    private JCheckBox getNeedleAACheckBox() {
        if (needleAACheckBox == null) {
            needleAACheckBox = new JCheckBox();
            needleAACheckBox.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return needleAACheckBox;
    }

    private JCheckBox getDrawAxesCheckBox() {
        if (drawAxesCheckBox == null) {
            drawAxesCheckBox = new JCheckBox();
            drawAxesCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return drawAxesCheckBox;
    }

    private JLabel getNumberOfAxesLabel() {
        if (numberOfAxesLabel == null) {
            numberOfAxesLabel = new JLabel();
            numberOfAxesLabel.setText("Number Of Axes:");
            numberOfAxesLabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return numberOfAxesLabel;
    }

    /**
     * Sends NUMBER_OF_AXES as a Double parsed from the text, so an entry like 2.5 reaches the
     * listeners unchanged. setInitialValues fills this field with the stored Number's toString.
     */
    private JTextField getNumberOfAxesTextField() {
        if (numberOfAxesTextField == null) {
            numberOfAxesTextField = new NumericTextField();
            numberOfAxesTextField.setSize(200, 200);
            numberOfAxesTextField.setFont(TabbedPropertiesDialog.dialogFont);
            numberOfAxesTextField.addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent e) {
                    try {
                        PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.NUMBER_OF_AXES, new Double(numberOfAxesTextField.getText()));
                    } catch (Exception ex) {
                    }
                }
            });
        }
        return numberOfAxesTextField;
    }

    /**
     * Holds one style, so the only value this box can send through actionPerformed is NEEDLE.
     */
    private JComboBox getPlotStyleComboBox() {
        if (plotStyleComboBox == null) {
            plotStyleComboBox = new JComboBox();
            plotStyleComboBox.setFont(TabbedPropertiesDialog.dialogFont);
            plotStyleComboBox.addItem("Needle");
        }
        return plotStyleComboBox;
    }

    /**
     * The three strings map, in order, to ZERO_BASELINE, MEDIAN_BASELINE and MEAN_BASELINE by
     * string comparison in actionPerformed.
     */
    private JComboBox getResponseBaselineComboBox() {
        if (responseBaselineComboBox == null) {
            responseBaselineComboBox = new JComboBox();
            responseBaselineComboBox.setFont(TabbedPropertiesDialog.dialogFont);
            responseBaselineComboBox.addItem("Zero");
            responseBaselineComboBox.addItem("Median");
            responseBaselineComboBox.addItem("Mean");
        }
        return responseBaselineComboBox;
    }

    private JLabel getDrawSpiralLabelsLabel() {
        if (drawSpiralLabelsLabel == null) {
            drawSpiralLabelsLabel = new JLabel();
            drawSpiralLabelsLabel.setText("Display SpiralLabels: ");
            drawSpiralLabelsLabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return drawSpiralLabelsLabel;
    }

    private JCheckBox getDrawSpiralLabelsCheckBox() {
        if (drawSpiralLabelsCheckBox == null) {
            drawSpiralLabelsCheckBox = new JCheckBox();
            drawSpiralLabelsCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return drawSpiralLabelsCheckBox;
    }

    private JLabel getDrawAxisLabelsLabel() {
        if (drawAxisLabelsLabel == null) {
            drawAxisLabelsLabel = new JLabel();
            drawAxisLabelsLabel.setText("Display AxisLabels: ");
            drawAxisLabelsLabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return drawAxisLabelsLabel;
    }

    private JCheckBox getDrawAxisLabelsCheckBox() {
        if (drawAxisLabelsCheckBox == null) {
            drawAxisLabelsCheckBox = new JCheckBox();
            drawAxisLabelsCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return drawAxisLabelsCheckBox;
    }

    private JLabel getCombinationLabel() {
        if (combinationLabel == null) {
            combinationLabel = new JLabel();
            combinationLabel.setText("Statistic: ");
            combinationLabel.setFont(TabbedPropertiesDialog.dialogFont);
        }
        return combinationLabel;
    }

    /**
     * Each statistic string maps to one of SUM, MAX, MIN or MEAN under the MATH_OP property in
     * actionPerformed.
     */
    private JComboBox getCombinationComboBox() {
        if (combinationComboBox == null) {
            combinationComboBox = new JComboBox();
            combinationComboBox.setFont(TabbedPropertiesDialog.dialogFont);

            combinationComboBox.addItem("Sum");
            combinationComboBox.addItem("Max");
            combinationComboBox.addItem("Min");
            combinationComboBox.addItem("Mean");
        }
        return combinationComboBox;
    }

    /**
     * Registers this panel on the fourteen listed controls. Every field named here must already
     * exist, so calling this before layoutPanel throws NullPointerException. The text fields are
     * registered too, but actionPerformed only has branches for check boxes and combo boxes, so
     * pressing Enter in a text field sends nothing; text values travel through the key listeners
     * instead.
     */
    private void addListeners() {
        periodComboBox.addActionListener(this);
        bucketComboBox.addActionListener(this);
        responseBaselineComboBox.addActionListener(this);
        plotStyleComboBox.addActionListener(this);
        drawSpiralCheckBox.addActionListener(this);
        drawAxesCheckBox.addActionListener(this);
        radiusBaseTextField.addActionListener(this);
        radiusDeltaTextField.addActionListener(this);
        drawSpiralLabelsCheckBox.addActionListener(this);
        drawAxisLabelsCheckBox.addActionListener(this);
        combinationComboBox.addActionListener(this);
        numberOfAxesTextField.addActionListener(this);
        needleAACheckBox.addActionListener(this);
        needleWidthTextField.addActionListener(this);
    }

    /**
     * Mirrors addListeners over the same controls. Swing ignores removing a listener that was
     * never registered, so the first call from setVisible, made before any add, changes nothing.
     */
    private void removeListeners() {
        periodComboBox.removeActionListener(this);
        bucketComboBox.removeActionListener(this);
        responseBaselineComboBox.removeActionListener(this);
        plotStyleComboBox.removeActionListener(this);
        drawSpiralCheckBox.removeActionListener(this);
        drawAxesCheckBox.removeActionListener(this);
        radiusBaseTextField.removeActionListener(this);
        radiusDeltaTextField.removeActionListener(this);
        drawSpiralLabelsCheckBox.removeActionListener(this);
        drawAxisLabelsCheckBox.removeActionListener(this);
        combinationComboBox.removeActionListener(this);
        numberOfAxesTextField.removeActionListener(this);
        needleAACheckBox.removeActionListener(this);
        needleWidthTextField.removeActionListener(this);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Only showing the panel triggers a reload; hiding it leaves the listeners attached.
        // Detaching first matters because JComboBox.setSelectedItem fires an ActionEvent, which
        // would otherwise run actionPerformed and write each loaded value straight back to the
        // listeners.
        if (visible) {
            // Reload the controls without firing property updates
            removeListeners();
            setInitialValues();
            addListeners();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // A null source cannot match any control, so the event is dropped.
        if (source == null) {
            return;
        }

        // Check boxes are matched by identity to a property id and send their selected state as a
        // Boolean. A check box not listed here is ignored.
        if (source instanceof JCheckBox) {
            JCheckBox check = (JCheckBox) source;
            boolean status = check.isSelected();

            if (check.equals(drawAxesCheckBox)) {
                PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.DRAW_AXES, new Boolean(status));
            } else if (check.equals(drawSpiralCheckBox)) {
                PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.DRAW_SPIRAL, new Boolean(status));
            } else if (check.equals(drawSpiralLabelsCheckBox)) {
                PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.DRAW_SPIRAL_LABELS, new Boolean(status));
            } else if (check.equals(drawAxisLabelsCheckBox)) {
                PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.DRAW_AXIS_LABELS, new Boolean(status));
            } else if (check.equals(needleAACheckBox)) {
                PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.NEEDLE_AA, new Boolean(status));
            }
        } else if (source instanceof JComboBox) {
            JComboBox box = (JComboBox) source;
            // Every combo box was filled in its getter, and adding the first item to an empty
            // model selects it, so the selected item here is non-null. Its display string is what
            // the branches below compare.
            String value = box.getSelectedItem().toString();

            // Each box maps its display string to an Integer constant under one property id. A
            // string with no branch sends nothing.
            if (box.equals(plotStyleComboBox)) {
                if (value.equals("Needle")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.PLOT_STYLE, new Integer(SpiralPropertyInterface.NEEDLE));
                } else if (value.equals("Marker")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.PLOT_STYLE, new Integer(SpiralPropertyInterface.MARKER));
                }
            } else if (box.equals(periodComboBox)) {
                if (value.equals("Year")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.PERIOD, new Integer(SpiralPropertyInterface.PERIOD_YEAR));
                } else if (value.equals("Month")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.PERIOD, new Integer(SpiralPropertyInterface.PERIOD_MONTH));
                } else if (value.equals("Week")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.PERIOD, new Integer(SpiralPropertyInterface.PERIOD_WEEK));
                } else if (value.equals("Day")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.PERIOD, new Integer(SpiralPropertyInterface.PERIOD_DAY));
                }
            } else if (box.equals(bucketComboBox)) {
                if (value.equals("Year")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.BUCKET, new Integer(SpiralPropertyInterface.BUCKET_YEAR));
                } else if (value.equals("Month")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.BUCKET, new Integer(SpiralPropertyInterface.BUCKET_MONTH));
                } else if (value.equals("Week")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.BUCKET, new Integer(SpiralPropertyInterface.BUCKET_WEEK));
                } else if (value.equals("Day")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.BUCKET, new Integer(SpiralPropertyInterface.BUCKET_DAY));
                }
            } else if (box.equals(responseBaselineComboBox)) {
                if (value.equals("Zero")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.RESPONSE_BASELINE_RULE, new Integer(SpiralPropertyInterface.ZERO_BASELINE));
                } else if (value.equals("Median")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.RESPONSE_BASELINE_RULE, new Integer(SpiralPropertyInterface.MEDIAN_BASELINE));
                } else if (value.equals("Mean")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.RESPONSE_BASELINE_RULE, new Integer(SpiralPropertyInterface.MEAN_BASELINE));
                }
            } else if (box.equals(combinationComboBox)) {
                if (value.equals("Sum")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.MATH_OP, new Integer(SpiralPropertyInterface.SUM));
                } else if (value.equals("Max")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.MATH_OP, new Integer(SpiralPropertyInterface.MAX));
                } else if (value.equals("Min")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.MATH_OP, new Integer(SpiralPropertyInterface.MIN));
                } else if (value.equals("Mean")) {
                    PropertyUtils.setPropertyValue(propListeners, SpiralPropertyInterface.MATH_OP, new Integer(SpiralPropertyInterface.MEAN));
                }
            }
        }
    }

    /**
     * Looks up id in propListeners and returns it widened to double when it is a Number. For
     * example, a stored Integer 12 gives 12.0, while a missing value or a Boolean gives
     * defaultValue.
     */
    protected double getNumericProperty(Vector props, int id, double defaultValue) {
        Object o;

        if ((o = PropertyUtils.getPropertyValue(propListeners, id)) != null && (o instanceof Number)) {
            return ((Number) o).doubleValue();
        }

        return defaultValue;
    }

    /**
     * Looks up id in propListeners and returns it when it is a Boolean. Anything else, including a
     * missing value, yields defaultValue.
     */
    protected boolean getBooleanProperty(Vector props, int id, boolean defaultValue) {
        Object o;

        if ((o = PropertyUtils.getPropertyValue(propListeners, id)) != null && (o instanceof Boolean)) {
            return ((Boolean) o).booleanValue();
        }

        return defaultValue;
    }

    // Applies the dialog font and a black title colour to titled borders, recursing into nested panels
    protected void updatePanelUI(JComponent comp) {
        Border b = comp.getBorder();
        if (b != null && b instanceof TitledBorder) {
            ((TitledBorder) b).setTitleFont(TabbedPropertiesDialog.dialogFont);
            ((TitledBorder) b).setTitleColor(Color.black);
        }

        int count = comp.getComponentCount();

        // Only children that are JPanels are descended into, so a titled border on any other kind
        // of component keeps its look. The instanceof test also rules out a null border.
        for (int i = 0; i < count; i++) {
            Component c = comp.getComponent(i);

            if (c instanceof JPanel) {
                updatePanelUI((JComponent) c);
            }
        }
    }

    /**
     * Copies the listeners' current values into the controls. Each lookup is cast straight to
     * Number or Boolean, so a null or differently typed value for one of these ids throws before
     * later controls are filled. It reads the control fields directly, so it must run after
     * layoutPanel.
     */
    public void setInitialValues() {
        int key = 0;

        // PERIOD CRITERION PROPERTY
        key = ((Number) PropertyUtils.getPropertyValue(propListeners, SpiralPropertyInterface.PERIOD)).intValue();
        // An id with no matching branch leaves the box on its previous selection rather than
        // clearing it.
        if (key == SpiralPropertyInterface.PERIOD_YEAR) {
            periodComboBox.setSelectedItem("Year");
        } else if (key == SpiralPropertyInterface.PERIOD_MONTH) {
            periodComboBox.setSelectedItem("Month");
        } else if (key == SpiralPropertyInterface.PERIOD_WEEK) {
            periodComboBox.setSelectedItem("Week");
        } else if (key == SpiralPropertyInterface.PERIOD_DAY) {
            periodComboBox.setSelectedItem("Day");
        }

        // SECTOR CRITERION
        key = ((Number) PropertyUtils.getPropertyValue(propListeners, SpiralPropertyInterface.BUCKET)).intValue();
        // Same rule as above: the ids are tested in order, and an unmatched id keeps the current
        // sector selection.
        if (key == SpiralPropertyInterface.BUCKET_MONTH) {
            bucketComboBox.setSelectedItem("Month");
        } else if (key == SpiralPropertyInterface.BUCKET_WEEK) {
            bucketComboBox.setSelectedItem("Week");
        } else if (key == SpiralPropertyInterface.BUCKET_DAY) {
            bucketComboBox.setSelectedItem("Day");
        }

        // COMBINATION STATISTIC
        key = ((Number) PropertyUtils.getPropertyValue(propListeners, SpiralPropertyInterface.MATH_OP)).intValue();
        // The ids are tested in a fixed order and the first match wins, so later duplicate tests
        // never change the outcome.
        if (key == SpiralPropertyInterface.SUM) {
            combinationComboBox.setSelectedItem("Sum");
        } else if (key == SpiralPropertyInterface.MEAN) {
            combinationComboBox.setSelectedItem("Mean");
        } else if (key == SpiralPropertyInterface.MIN) {
            combinationComboBox.setSelectedItem("Min");
        } else if (key == SpiralPropertyInterface.MAX) {
            combinationComboBox.setSelectedItem("Max");
        } else if (key == SpiralPropertyInterface.MIN) {
            combinationComboBox.setSelectedItem("Min");
        }

        // RESPONSE BASELINE
        key = ((Number) PropertyUtils.getPropertyValue(propListeners, SpiralPropertyInterface.RESPONSE_BASELINE_RULE)).intValue();
        // Maps the stored baseline rule back to its display string. The strings must match those
        // added in getResponseBaselineComboBox for the selection to take.
        if (key == SpiralPropertyInterface.ZERO_BASELINE) {
            responseBaselineComboBox.setSelectedItem("Zero");
        } else if (key == SpiralPropertyInterface.MEDIAN_BASELINE) {
            responseBaselineComboBox.setSelectedItem("Median");
        } else if (key == SpiralPropertyInterface.MEAN_BASELINE) {
            responseBaselineComboBox.setSelectedItem("Mean");
        }

        // PLOT STYLE
        key = ((Number) PropertyUtils.getPropertyValue(propListeners, SpiralPropertyInterface.PLOT_STYLE)).intValue();
        // Maps the stored style id back to a display string, which only takes effect if the box
        // holds an item with that text.
        if (key == SpiralPropertyInterface.NEEDLE) {
            plotStyleComboBox.setSelectedItem("Needle");
        } else if (key == SpiralPropertyInterface.MARKER) {
            plotStyleComboBox.setSelectedItem("Marker");
        }

        // DRAW SPIRAL
        drawSpiralCheckBox.setSelected(((Boolean) PropertyUtils.getPropertyValue(propListeners, SpiralPropertyInterface.DRAW_SPIRAL)).booleanValue());

        // DRAW AXES
        drawAxesCheckBox.setSelected(((Boolean) PropertyUtils.getPropertyValue(propListeners, SpiralPropertyInterface.DRAW_AXES)).booleanValue());

        // DRAW SPIRAL LABELS
        drawSpiralLabelsCheckBox.setSelected(((Boolean) PropertyUtils.getPropertyValue(propListeners, SpiralPropertyInterface.DRAW_SPIRAL_LABELS)).booleanValue());

        // DRAW AXIS LABELS
        drawAxisLabelsCheckBox.setSelected(((Boolean) PropertyUtils.getPropertyValue(propListeners, SpiralPropertyInterface.DRAW_AXIS_LABELS)).booleanValue());

        // NEEDLE ANTI-ALIASING
        needleAACheckBox.setSelected(((Boolean) PropertyUtils.getPropertyValue(propListeners, SpiralPropertyInterface.NEEDLE_AA)).booleanValue());

        // Text fields show the stored Number's toString, so a Double 3.0 appears as 3.0 and an
        // Integer 3 as 3. The key listeners always send values back as Double.
        radiusBaseTextField.setText(((Number) PropertyUtils.getPropertyValue(propListeners, SpiralPropertyInterface.RADIUS_BASE)).toString());
        radiusDeltaTextField.setText(((Number) PropertyUtils.getPropertyValue(propListeners, SpiralPropertyInterface.RADIUS_DELTA_MAX)).toString());
        numberOfAxesTextField.setText(((Number) PropertyUtils.getPropertyValue(propListeners, SpiralPropertyInterface.NUMBER_OF_AXES)).toString());
        needleWidthTextField.setText(((Number) PropertyUtils.getPropertyValue(propListeners, SpiralPropertyInterface.NEEDLE_WIDTH)).toString());
    }

    /**
     * A two-column grid with any number of rows: components fill left to right, so each label must
     * be added immediately before its control. Otherwise every later pair shifts by one cell.
     */
    private JPanel getSpiralPanel() {
        if (spiralPanel == null) {
            spiralPanel = new JPanel();
            spiralPanel.setLayout(new GridLayout(0, 2));
            spiralPanel.setSize(new Dimension(260, 80));

            // Each section gets its own TitledBorder instance; the shared border field is then
            // overwritten by the next section built.
            border = new TitledBorder(new EtchedBorder());
            border.setTitleFont(TabbedPropertiesDialog.dialogFont);
            border.setTitle("Spiral Settings");
            spiralPanel.setBorder(border);

            // Spiral label, selection box row
            spiralPanel.add(getDrawSpiralLabel());
            spiralPanel.add(getDrawSpiralCheckBox());

            // Spiral labels, selection box
            spiralPanel.add(getDrawSpiralLabelsLabel());
            spiralPanel.add(getDrawSpiralLabelsCheckBox());
        }

        return spiralPanel;
    }

    /**
     * Three label-and-control rows, holding the axes toggle, the axis labels toggle and the axis
     * count field, in the same two-column grid.
     */
    private JPanel getAxisPanel() {
        if (axisPanel == null) {
            axisPanel = new JPanel();
            axisPanel.setLayout(new GridLayout(0, 2));
            axisPanel.setSize(new Dimension(260, 100));

            border = new TitledBorder(new EtchedBorder());
            border.setTitleFont(TabbedPropertiesDialog.dialogFont);
            border.setTitle("Axis Settings");
            axisPanel.setBorder(border);

            //Axis label, selection box row
            axisPanel.add(getDrawAxesLabel());
            axisPanel.add(getDrawAxesCheckBox());

            //Axis labels
            axisPanel.add(getDrawAxisLabelsLabel());
            axisPanel.add(getDrawAxisLabelsCheckBox());

            //Number of axes
            axisPanel.add(getNumberOfAxesLabel());
            axisPanel.add(getNumberOfAxesTextField());
        }

        return axisPanel;
    }

    /**
     * Four label-and-combo-box rows, holding period, sector, statistic and baseline, whose string
     * items feed the branches in actionPerformed.
     */
    private JPanel getDataPanel() {
        if (dataPanel == null) {
            dataPanel = new JPanel();
            dataPanel.setLayout(new GridLayout(0, 2));
            dataPanel.setSize(new Dimension(260, 160));

            border = new TitledBorder(new EtchedBorder());
            border.setTitleFont(TabbedPropertiesDialog.dialogFont);
            border.setTitle("Data Settings");
            dataPanel.setBorder(border);

            // Period label, selection box row
            dataPanel.add(getPeriodLabel());
            dataPanel.add(getPeriodComboBox());

            // Sector label/drop down
            dataPanel.add(getBucketLabel());
            dataPanel.add(getBucketComboBox());

            // Statistic label/drop down
            dataPanel.add(getCombinationLabel());
            dataPanel.add(getCombinationComboBox());

            // Baseline label/drop down
            dataPanel.add(getResponseBaseLineLabel());
            dataPanel.add(getResponseBaselineComboBox());
        }

        return dataPanel;
    }

    /**
     * Five label-and-control rows for plot style, needle width, anti-aliasing, offset and needle
     * height. Its getters create two of the text fields that addListeners expects to exist.
     */
    private JPanel getDataDisplayPanel() {
        if (dataDisplayPanel == null) {
            dataDisplayPanel = new JPanel();
            dataDisplayPanel.setLayout(new GridLayout(0, 2));
            dataDisplayPanel.setSize(new Dimension(260, 160));

            border = new TitledBorder(new EtchedBorder());
            border.setTitleFont(TabbedPropertiesDialog.dialogFont);
            border.setTitle("Data Display Settings");
            dataDisplayPanel.setBorder(border);

            // Plot style label/drop down
            dataDisplayPanel.add(getPlotStyleLabel());
            dataDisplayPanel.add(getPlotStyleComboBox());

            // Needle display properties
            dataDisplayPanel.add(getNeedleWidthLabel());
            dataDisplayPanel.add(getNeedleWidthTextField());

            dataDisplayPanel.add(getNeedleAALabel());
            dataDisplayPanel.add(getNeedleAACheckBox());

            dataDisplayPanel.add(getRadiusBaseLabel());
            dataDisplayPanel.add(getRadiusBaseTextField());

            dataDisplayPanel.add(getRadiusDeltaMaxLabel());
            dataDisplayPanel.add(getRadiusDeltaTextField());
        }

        return dataDisplayPanel;
    }

    public SpiralPanel() {
        // The bundle is loaded before the pattern lookup that depends on it; the pattern falls
        // back to the given default when the key is missing.
        rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
        sliderPattern = ResourceLoader.getResourceString(rb, "ScatterPanel.Marker_Size_Slider_Text.fmt", "Size: {0,number,integer}");

        // Insets are read before any border is set on this panel, and are added to a fixed 280 by
        // 270 size.
        Insets ins = getInsets();
        // The list must exist before any handler can fire or any getter reads it, so it is created
        // before layoutPanel builds the controls.
        propListeners = new Vector();

        // With a page-axis BoxLayout, the sections stack top to bottom in the order layoutPanel
        // adds them.
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        setSize(ins.left + ins.right + 280, ins.top + ins.bottom + 270);

        // Building the layout runs every control getter that the listener and reload methods
        // depend on. No action listeners are registered yet, so the first setVisible(true) is what
        // wires them.
        layoutPanel();
        // Re-applies the current look and feel to this panel once its children are in place.
        updateUI();
    }

    /**
     * Adds the four sections in the order data, data display, axis, spiral. Because the spiral
     * section is built last, its border is the one left in the border field.
     */
    private void layoutPanel() {
        // Layout the data panel
        add(getDataPanel());

        // Layout the data display panel
        add(getDataDisplayPanel());

        // Layout the axis panel
        add(getAxisPanel());

        // Layout the spiral panel
        add(getSpiralPanel());
    }
}
