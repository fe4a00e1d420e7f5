/*
 * Builds a fixed-layout Swing tab of advanced scatter options (coalescing, marker selection,
 * regression line, base line) and keeps its controls in step with chart properties held by a list
 * of property targets. Update methods copy property values into the controls while internalUpdate
 * is set, so listener callbacks ignore the events those writes cause. User actions write values
 * back through PropertyUtils and rerun the matching update method to refresh enabled states.
 * Listeners are attached on show and detached on hide; applyChanges commits edited base line text
 * before handing pending values to PropertyUtils.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterPropertyInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.ScatterDialogDefaults;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as the listener for every control it builds, and meets the tab contract through
 * applyChanges, cancelChanges and the two property listener methods, all of which delegate to
 * PropertyUtils with propListeners.
 */
public class ScatterAdvancedPanel extends JPanel implements ActionListener,
                                                            ChangeListener,
                                                            FocusListener,
                                                            TabPanelInterface
{
  private static final long serialVersionUID = -3987366407725703005L;

  /**
   * True while an update method pushes property values into the controls; actionPerformed and
   * stateChanged return at once while it is set, so a refresh such as setSelectedIndex or setValue
   * never writes its own value back as a user change.
   */
  protected boolean internalUpdate;

  /**
   * Records whether this panel is registered on its controls, so setVisible(true) registers only
   * once and repeated shows don't make each event run actionPerformed several times.
   */
  protected boolean listenersAdded;

  /**
   * Coalesce group: a check box that turns coalescing on, a statistic combo (Frequency, Sum, Mean)
   * and a distance slider, in a titled panel.
   */
  protected JPanel CoalescePanel;
  protected JCheckBox CoalesceCheckBox;
  protected JLabel CoalesceStatLabel;
  protected JComboBox CoalesceStatCombo;
  protected JSlider CoalesceSlider;
  protected JLabel CoalesceSliderLabel;
  protected TitledBorder CoalesceBorder;

  /**
   * Marker selection group: three check boxes plus three radio buttons in one ButtonGroup choosing
   * the selection indicator mode 0, 1 or 2.
   */
  protected TitledBorder SelectionBorder;
  protected JPanel SelectionPanel;
  protected JCheckBox AlwaysShowCheckBox;
  protected JCheckBox RestrictBrushCheckBox;
  protected JCheckBox PreserveDuplicates;
  protected ButtonGroup SelectionBtnGrp;
  protected JRadioButton SmartRadioBtn;
  protected JRadioButton GrowRadioBtn;
  protected JRadioButton ColorRadioBtn;
  protected JPanel SelectionRadioPanel;
  protected TitledBorder SelectionRadioBorder;

  /**
   * Regression group: a show check box, a colour swatch panel with a button that opens a colour
   * chooser, and a width combo of ten entries whose index plus one is the thickness.
   */
  protected JPanel RegressionPanel;
  protected JCheckBox RegressionCheckBox;
  protected JLabel RegressionColorLbl;
  protected JPanel RegressionColorPanel;
  protected JButton RegressionColorBtn;
  protected JLabel RegressionWidthLbl;
  protected JComboBox RegressionWidthCombo;
  protected TitledBorder RegressionBorder;

  /**
   * Base line group: a show check box and two radio buttons choosing between the chart's own base
   * and a custom line given by the slope and intercept fields.
   */
  protected JPanel BaseLinePanel;
  protected JCheckBox BaseLineCheckBox;
  protected TitledBorder BaseLineBorder;
  protected TitledBorder BaseLineRadioBorder;
  protected JPanel BaseLineRadioPanel;
  protected JRadioButton ChartBaseRadioBtn;
  protected JRadioButton CustomBaseRadioBtn;
  protected ButtonGroup BaseLineBtnGrp;
  protected JTextField BaseLineSlope;
  protected JTextField BaseLineIntercept;

  /**
   * Starts null and is created on the first colour dialog request.
   */
  protected JColorChooser colorChooser;

  /**
   * Text of each base line field when it gained focus; non-null marks a possible unsaved edit that
   * applyChanges commits through setCustomBaseLine, and it is reset to null when the text is
   * unchanged on focus loss or when a base line value is written.
   */
  protected String slopeTextOnEnter;
  protected String interceptTextOnEnter;

  /**
   * Property targets that every get*Property helper reads from and every control change writes to
   * through PropertyUtils.
   */
  protected Vector propListeners;

  /**
   * Its allow* flags decide which option groups are made visible in createControls.
   */
  protected ScatterDialogDefaults defaults;
  /**
   * Localized text source; each lookup also supplies an English fallback string.
   */
  protected ResourceBundle rb;

  /**
   * Registers the given chart as the first property target and builds every control; nothing is
   * read from the chart until the panel is shown.
   */
  public ScatterAdvancedPanel(PropertyInterface chart)
  {
    super();
    // No border has been set yet, so these insets add nothing and the panel is sized to 280 by
    // 270.
    Insets ins = getInsets();

    rb = ResourceLoader.loadBundle(
           "com.ralnoro.graphics.silk.ui.silk_ui_NLS");

    slopeTextOnEnter = null;
    interceptTextOnEnter = null;
    listenersAdded = false;

    defaults = new ScatterDialogDefaults();

    colorChooser = null;

    // Must exist before addPropertyListener stores the chart in it and before any property lookup.
    propListeners = new Vector();
    PropertyUtils.addPropertyListener(propListeners, chart);

    internalUpdate = false;

    // With no layout manager, every child must be placed by the setBounds calls in createControls.
    setLayout(null);
    setSize(ins.left + ins.right + 280, ins.top + ins.bottom + 270);
    createControls();
  }

  // Creation of controls and buttons for the dialog.
  protected void createControls()
  {
    // All text-bearing controls share the dialog font from TabbedPropertiesDialog; the borders
    // below get it for their titles before any title text is set.
    this.setFont(TabbedPropertiesDialog.dialogFont);

    CoalesceBorder = new TitledBorder(new EtchedBorder());
    CoalesceBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
    BaseLineBorder = new TitledBorder(new EtchedBorder());
    BaseLineBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
    BaseLineRadioBorder = new TitledBorder(new EtchedBorder());
    BaseLineRadioBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
    SelectionBorder = new TitledBorder(new EtchedBorder());
    SelectionBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
    SelectionRadioBorder = new TitledBorder(new EtchedBorder());
    SelectionRadioBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
    RegressionBorder = new TitledBorder(new EtchedBorder());
    RegressionBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);

    CoalescePanel = new JPanel();
    CoalesceCheckBox = new JCheckBox();
	    CoalesceCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
    CoalesceStatLabel = new JLabel();
	    CoalesceStatLabel.setFont(TabbedPropertiesDialog.dialogFont);
    CoalesceStatCombo = new JComboBox();
	    CoalesceStatCombo.setFont(TabbedPropertiesDialog.dialogFont);
    CoalesceSliderLabel = new JLabel();
	    CoalesceSliderLabel.setFont(TabbedPropertiesDialog.dialogFont);
    CoalesceSlider = new JSlider();

    // The coalesce and base line panels are given the same bounds further down, so coalesce is
    // shown only when base line options are not allowed and the two never appear together.
    CoalescePanel.setVisible(defaults.allowCoalesceOptions &&
                             !defaults.allowBaseLineOptions);

    BaseLinePanel = new JPanel();
    BaseLineRadioPanel = new JPanel();
    BaseLineCheckBox = new JCheckBox();
	    BaseLineCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
    ChartBaseRadioBtn = new JRadioButton();
	    ChartBaseRadioBtn.setFont(TabbedPropertiesDialog.dialogFont);
    CustomBaseRadioBtn = new JRadioButton();
	    CustomBaseRadioBtn.setFont(TabbedPropertiesDialog.dialogFont);
    BaseLineBtnGrp = new ButtonGroup();

    // This title is replaced further down by the base line location title before the panel is
    // first shown.
    BaseLineRadioBorder.setTitle(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Selection_Indicator_Border_Title.txt",
        "Selection Indicator"));

    BaseLineRadioBorder.setTitleColor(Color.black);
    BaseLineSlope = new JTextField();
    BaseLineIntercept = new JTextField();

    BaseLinePanel.setVisible(defaults.allowBaseLineOptions);

    SelectionPanel = new JPanel();
    AlwaysShowCheckBox = new JCheckBox();
	    AlwaysShowCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
    RestrictBrushCheckBox = new JCheckBox();
	    RestrictBrushCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
    PreserveDuplicates = new JCheckBox();
	    PreserveDuplicates.setFont(TabbedPropertiesDialog.dialogFont);
    SelectionRadioPanel = new JPanel();
    SmartRadioBtn = new JRadioButton();
	    SmartRadioBtn.setFont(TabbedPropertiesDialog.dialogFont);
    ColorRadioBtn = new JRadioButton();
	    ColorRadioBtn.setFont(TabbedPropertiesDialog.dialogFont);
    GrowRadioBtn = new JRadioButton();
	    GrowRadioBtn.setFont(TabbedPropertiesDialog.dialogFont);
    SelectionBtnGrp = new ButtonGroup();


    SelectionRadioBorder.setTitle(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Selection_Indicator_Border_Title.txt",
        "Selection Indicator"));
    SelectionRadioBorder.setTitleColor(Color.black);


    RegressionPanel = new JPanel();
    RegressionCheckBox = new JCheckBox();
	    RegressionCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
    RegressionColorPanel = new JPanel();
    RegressionColorLbl =
      new JLabel(ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Regression_Color_Label.txt",
        "Color:"));
	    RegressionColorLbl.setFont(TabbedPropertiesDialog.dialogFont);
    RegressionColorBtn = new JButton(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Regression_Color_Button.txt",
        "..."));
	    RegressionColorBtn.setFont(TabbedPropertiesDialog.dialogFont);
    RegressionWidthLbl =
      new JLabel(
        ResourceLoader.getResourceString(rb,
          "ScatterAdvancedPanel.Regression_Width_Label.txt",
          "Width:"));
	    RegressionWidthLbl.setFont(TabbedPropertiesDialog.dialogFont);
    RegressionWidthCombo = new JComboBox();
	    RegressionWidthCombo.setFont(TabbedPropertiesDialog.dialogFont);

    RegressionPanel.setVisible(defaults.allowRegressionOptions);

    // Runs the overridden setVisible with false; since listenersAdded is still false it only hides
    // the panel, and no properties are read until a later show.
    this.setVisible(false);

    CoalescePanel.setLayout(null);
    add(CoalescePanel);
    // Placed below the regression group; the base line panel uses these same bounds.
    CoalescePanel.setBounds(4, 298, 270, 140);
    CoalesceCheckBox.setText(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Coalesce_Markers_Checkbox.txt",
        "Coalesce Markers"));
    // Action commands are set for completeness, but actionPerformed tells sources apart by
    // identity, not by command string.
    CoalesceCheckBox.setActionCommand("Coalesce Markers");
    CoalescePanel.add(CoalesceCheckBox);
    CoalesceCheckBox.setBounds(24, 20, 220, 24);
    CoalesceStatLabel.setText(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Coalesce_Statistic_Label.txt",
        "Statistic:"));
    CoalescePanel.add(CoalesceStatLabel);
    CoalesceStatLabel.setForeground(Color.black);
    CoalesceStatLabel.setBounds(24, 48, 60, 24);
    CoalescePanel.add(CoalesceStatCombo);
    CoalesceStatCombo.setBackground(Color.white);
    CoalesceStatCombo.setBounds(84, 48, 120, 24);
    CoalesceSliderLabel.setText(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Coalesce_Distance_Label.txt",
        "Coalesce Distance:"));
    CoalescePanel.add(CoalesceSliderLabel);
    CoalesceSliderLabel.setForeground(Color.black);
    CoalesceSliderLabel.setBounds(24, 80, 220, 24);
    // With the default JSlider range of 0 to 100, an extent of 5 limits the value the model
    // accepts to at most 95.
    CoalesceSlider.setExtent(5);
    CoalescePanel.add(CoalesceSlider);
    CoalesceSlider.setBounds(24, 110, 200, 24);
    CoalesceBorder.setTitle(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Coalesce_Border_Title.txt",
        "Coalesce"));
    CoalesceBorder.setTitleColor(Color.black);
    CoalescePanel.setBorder(CoalesceBorder);

    // Order matters: indexes 0, 1 and 2 map to statistic values 1, 2 and 3 in actionPerformed and
    // back again in updateCoalesceSettings.
    CoalesceStatCombo.addItem(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Selection_Statistic_Frequency.txt",
        "Frequency"));
    CoalesceStatCombo.addItem(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Selection_Statistic_Sum.txt",
        "Sum"));
    CoalesceStatCombo.addItem(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Selection_Statistic_Mean.txt",
        "Mean"));

    SelectionPanel.setLayout(null);
    add(SelectionPanel);
    // The selection group takes the top of the panel, the regression group sits below it and the
    // coalesce or base line group at the bottom.
    SelectionPanel.setBounds(4, 6, 270, 172);
    SelectionBorder.setTitle(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Marker_Selection_Border_Title.txt",
        "Markers"));
    SelectionBorder.setTitleColor(Color.black);
    SelectionPanel.setBorder(SelectionBorder);
    AlwaysShowCheckBox.setText(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Always_Show_Selected_Markers_Checkbox.txt",
        "Always Show Selected Markers"));
    AlwaysShowCheckBox.setActionCommand("Always Show");
    SelectionPanel.add(AlwaysShowCheckBox);
    AlwaysShowCheckBox.setBounds(24, 34, 210, 24);
    RestrictBrushCheckBox.setText(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Restrict_Brush_To_Chart_Area_Checkbox.txt",
        "Restrict Brush To Chart Area"));
    RestrictBrushCheckBox.setActionCommand("Restrict Brush");
    SelectionPanel.add(RestrictBrushCheckBox);
    // Placed above the always-show box even though it is created after it.
    RestrictBrushCheckBox.setBounds(24, 16, 220, 24);
    PreserveDuplicates.setText(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.PreserveDuplicates.txt",
        "Always Preserve Duplicate Ordering"));
    PreserveDuplicates.setActionCommand("Preserve Duplicates");
    SelectionPanel.add(PreserveDuplicates);
    PreserveDuplicates.setBounds(24, 142, 220, 24);
    SelectionRadioPanel.setLayout(null);
    SelectionPanel.add(SelectionRadioPanel);
  // Nested inside the selection panel, so these coordinates are relative to that panel.
  SelectionRadioPanel.setBounds(24, 56, 188, 88);
    SelectionRadioPanel.setBorder(SelectionRadioBorder);
    SmartRadioBtn.setText(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Smart_Selection_Radio_Button.txt",
        "Smart"));
    SmartRadioBtn.setActionCommand("Smart Selection");
    SelectionRadioPanel.add(SmartRadioBtn);
    SmartRadioBtn.setBounds(8, 16, 160, 24);
    ColorRadioBtn.setText(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Use_Selection_Color_Radio_Button.txt",
        "Use Selection Color"));
    ColorRadioBtn.setActionCommand("Use Selection Color");
    SelectionRadioPanel.add(ColorRadioBtn);
    ColorRadioBtn.setBounds(8, 36, 160, 24);
    GrowRadioBtn.setText(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Grow_Marker_Size_Radio_Button.txt",
        "Grow Marker Size"));
    GrowRadioBtn.setActionCommand("Grow Marker Size");
    SelectionRadioPanel.add(GrowRadioBtn);
    GrowRadioBtn.setBounds(8, 56, 160, 24);

    // Grouping makes the three indicator buttons mutually exclusive, which is how one mode value
    // is kept.
    SelectionBtnGrp.add(SmartRadioBtn);
    SelectionBtnGrp.add(ColorRadioBtn);
    SelectionBtnGrp.add(GrowRadioBtn);

    RegressionPanel.setLayout(null);
    add(RegressionPanel);
    RegressionPanel.setBounds(4, 178, 270, 120);
    RegressionCheckBox.setText(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Regression_Show_Line.txt",
        "Show Line"));
    RegressionCheckBox.setActionCommand("Show Line");
    RegressionPanel.add(RegressionCheckBox);
    RegressionCheckBox.setBounds(24, 20, 140, 24);
    RegressionPanel.add(RegressionColorLbl);
    RegressionColorLbl.setBounds(24, 48, 60, 24);
    RegressionColorLbl.setForeground(Color.black);
    RegressionPanel.add(RegressionColorPanel);
    RegressionColorPanel.setBounds(88, 48, 120, 24);
    // Blue matches the default colour used when the regression colour property is missing.
    RegressionColorPanel.setBackground(java.awt.Color.blue);
    RegressionPanel.add(RegressionColorBtn);
    RegressionColorBtn.setBounds(212, 48, 24, 24);
    RegressionPanel.add(RegressionWidthLbl);
    RegressionWidthLbl.setForeground(Color.black);
    RegressionWidthLbl.setBounds(24, 76, 60, 24);
    RegressionPanel.add(RegressionWidthCombo);
    RegressionWidthCombo.setBounds(88, 76, 100, 24);
    RegressionWidthCombo.setBackground(Color.white);
    // Ten entries, 1 to 10 points; the thickness property is the selected index plus one, so index
    // 2 means 3 pts.
    RegressionWidthCombo.addItem(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Regression_Width_1_pt.txt",
        "1 pt"));
    RegressionWidthCombo.addItem(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Regression_Width_2_pts.txt",
        "2 pts"));
    RegressionWidthCombo.addItem(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Regression_Width_3_pts.txt",
        "3 pts"));
    RegressionWidthCombo.addItem(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Regression_Width_4_pts.txt",
        "4 pts"));
    RegressionWidthCombo.addItem(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Regression_Width_5_pts.txt",
        "5 pts"));
    RegressionWidthCombo.addItem(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Regression_Width_6_pts.txt",
        "6 pts"));
    RegressionWidthCombo.addItem(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Regression_Width_7_pts.txt",
        "7 pts"));
    RegressionWidthCombo.addItem(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Regression_Width_8_pts.txt",
        "8 pts"));
    RegressionWidthCombo.addItem(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Regression_Width_9_pts.txt",
        "9 pts"));
    RegressionWidthCombo.addItem(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Regression_Width_10_pts.txt",
        "10 pts"));
    RegressionBorder.setTitle(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.Regression_Border_Title.txt",
        "Regression"));
    RegressionBorder.setTitleColor(Color.black);
    RegressionPanel.setBorder(RegressionBorder);

    BaseLinePanel.setLayout(null);
    add(BaseLinePanel);
    // Same area as the coalesce panel; the defaults decide which of the two is visible.
    BaseLinePanel.setBounds(4, 298, 270, 140);
    BaseLineCheckBox.setText(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.BaseLine_Checkbox.txt",
        "Show Base Line"));
    BaseLineCheckBox.setActionCommand("Show Base Line");
    BaseLinePanel.add(BaseLineCheckBox);
    BaseLineCheckBox.setBounds(24, 20, 220, 24);
    BaseLineRadioPanel.setLayout(null);
    BaseLinePanel.add(BaseLineRadioPanel);
  BaseLineRadioPanel.setBounds(24, 46, 188, 88);
    BaseLineRadioPanel.setBorder(BaseLineRadioBorder);
    BaseLineRadioPanel.add(ChartBaseRadioBtn);
    ChartBaseRadioBtn.setFont(TabbedPropertiesDialog.dialogFont);
    ChartBaseRadioBtn.setText(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.ChartBaseRadioButton_Text.txt",
        "Chart Base"));
    ChartBaseRadioBtn.setBounds(8, 16, 160, 24);
    BaseLineRadioPanel.add(CustomBaseRadioBtn);
    CustomBaseRadioBtn.setFont(TabbedPropertiesDialog.dialogFont);
    CustomBaseRadioBtn.setText(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.CustomBaseRadioButton_Text.txt",
        "Custom Base"));
    CustomBaseRadioBtn.setBounds(8, 36, 160, 24);
    // Exactly one of chart base or custom base is selected, matching whether the base line value
    // property is null.
    BaseLineBtnGrp.add(ChartBaseRadioBtn);
    BaseLineBtnGrp.add(CustomBaseRadioBtn);
    // The slope field sits left and the intercept field right on one row inside the radio panel.
    BaseLineRadioPanel.add(BaseLineSlope);
    BaseLineSlope.setFont(TabbedPropertiesDialog.dialogFont);
    BaseLineSlope.setBounds(8, 60, 80, 20);
    BaseLineRadioPanel.add(BaseLineIntercept);
    BaseLineIntercept.setFont(TabbedPropertiesDialog.dialogFont);
    BaseLineIntercept.setBounds(92, 60, 80, 20);
    BaseLineRadioBorder.setTitle(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.BaseLineRadioBorder_Title.txt",
        "Base Line Location"));
    BaseLineRadioBorder.setTitleColor(Color.black);
    BaseLineRadioPanel.setBorder(BaseLineRadioBorder);
    BaseLineBorder.setTitle(
      ResourceLoader.getResourceString(rb,
        "ScatterAdvancedPanel.BaseLine_Border_Title.txt",
        "Base Line"));
    BaseLineBorder.setTitleColor(Color.black);
    BaseLinePanel.setBorder(BaseLineBorder);
  }

  // Show the ColorChooser dialog modally;
  // return the resulting color selection
  protected Color showColorChooserDialog(Color initialColor)
  {
    if (colorChooser == null)
    {
      colorChooser = new JColorChooser();
      if (colorChooser == null)
        return null;
    }

    // Uses the static dialog, which opens modally over this panel and returns null when the user
    // cancels, so callers must check the result before using it.
    return JColorChooser.showDialog(this,
                                    ResourceLoader.getResourceString(rb,
                                      "ScatterAdvancedPanel.Color_Chooser_Dialog_Title.txt",
                                      "Choose a color"),
                                    initialColor);
  }

  // get a double from a JTextField;
  // return the default if text cannot be parsed
  // to a double or if there is no text
  protected double getTextFieldNumber(JTextField text,
                                      double defaultValue)
  {
    // Returns the parsed value, or defaultValue when the field is null, has null text, or the text
    // does not parse; for example "2.5" gives 2.5, while "" or "abc" throws NumberFormatException
    // and gives the default.
    String s;
    double value;
    if (text != null)
    {
      if ((s = text.getText()) != null)
      {
        try
        {
          value = Double.parseDouble(s);
        }
        catch (NumberFormatException e)
        {
          value = defaultValue;
        }
        return value;
      }
      else
        return defaultValue;
    }
    else
      return defaultValue;
  }

  // get a object property and if none
  // exists return a default object
  protected Object getObjectProperty(Vector props,
                                     int id,
                                     Object defaultValue)
  {
    // Looks the id up among propListeners and returns the default only when the lookup yields
    // null.
    Object o;
    if ((o = PropertyUtils.getPropertyValue(propListeners, id)) == null)
      return defaultValue;
    else
      return o;
  }

  // get boolean valued property or
  // default if property does not exist
  protected boolean getBooleanProperty(Vector props,
                                        int id,
                                        boolean defaultValue)
  {
    // A value that is present but not a Boolean also falls back to the default.
    Object o;
    if ((o = PropertyUtils.getPropertyValue(propListeners, id)) != null)
    {
      if (o instanceof Boolean)
        return ((Boolean) o).booleanValue();
    }
    return defaultValue;
  }

  // get Color valued property or
  // default if property does not exist
  protected Color getColorProperty(Vector props,
                                   int id,
                                   Color defaultValue)
  {
    // A value that is present but not a Color also falls back to the default.
    Object o;
    if ((o = PropertyUtils.getPropertyValue(propListeners, id)) != null)
    {
      if (o instanceof Color)
        return (Color) o;
    }
    return defaultValue;
  }

  // get numeric property or
  // default if property does not exist
  protected double getNumericProperty(Vector props,
                                      int id,
                                      double defaultValue)
  {
    // Accepts any Number subclass and widens it to double; other types give the default.
    Object o;
    if ((o = PropertyUtils.getPropertyValue(propListeners, id)) != null)
    {
      if (o instanceof Number)
        return ((Number) o).doubleValue();
    }
    return defaultValue;
  }

  // get integer property or
  // default if property does not exist
  protected int getIntegerProperty(Vector props,
                                   int id,
                                   int defaultValue)
  {
    // Converts through intValue, so a stored 2.7 gives 2; non-numeric values give the default.
    Object o;
    if ((o = PropertyUtils.getPropertyValue(propListeners, id)) != null)
    {
      if (o instanceof Number)
        return ((Number) o).intValue();
    }
    return defaultValue;
  }

  // build a custom base line coordinate array
  // from the two textFields and
  // store it as the base line property value
  protected void setCustomBaseLine()
  {
    // Reads both fields with NaN as the default, so a blank or unparsable field becomes NaN;
    // without a slope only the intercept is stored as a Double, otherwise both go as a two-element
    // array.
    double slope;
    double intercept;
    Object obj = null;
    double[] coords = new double[2];
    if (coords == null)
      return;

    slope = getTextFieldNumber(BaseLineSlope, Double.NaN);
    intercept = getTextFieldNumber(BaseLineIntercept, Double.NaN);

    coords[0] = slope;
    coords[1] = intercept;
    // Example: slope blank and intercept "3" stores Double 3.0; slope "2" and intercept "3" stores
    // {2.0, 3.0}; an intercept that fails to parse stays NaN in either form.
    if (Double.isNaN(slope))
      obj = new Double(intercept);
    else
      obj = coords;

    PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_BASELINE_VALUE, obj);

    // The text is now written as the property value, so nothing is left pending for applyChanges.
    slopeTextOnEnter = null;
    interceptTextOnEnter = null;
  }

  // Update the dialog user interface components
  // with the current property values.
  protected void updateCoalesceSettings()
  {
    // Reads the coalesce properties into the check box, statistic combo and slider, and enables
    // the statistic only when coalescing is on and a size variable exists.
    boolean coalesceOn = false;
    boolean haveSizeVar = false;
    int statistic = -1;
    double clustering;
    double width;

    // Set before touching any control so the combo and slider events raised below are ignored by
    // the listeners.
    synchronized(this)
    {
      internalUpdate = true;
    }

    // Everyone needs to know if we are coalescing
    coalesceOn = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_COALESCE_ON, false);
    CoalesceCheckBox.setSelected(coalesceOn);

    // The statistic choice needs a size variable
    Object o =
      PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_MARKER_SIZE);

    // Only a String marker size value counts as a size variable; any other type or a missing value
    // disables the statistic choice.
    haveSizeVar = (o != null) && (o instanceof String);

    CoalesceStatLabel.setEnabled(coalesceOn && haveSizeVar);
    CoalesceStatCombo.setEnabled(coalesceOn && haveSizeVar);
    CoalesceSliderLabel.setEnabled(coalesceOn);
    CoalesceSlider.setEnabled(coalesceOn);

    // combo box value
    statistic =
      (int) getNumericProperty(propListeners, ScatterPropertyInterface.SCATTER_COALESCE_STATISTIC_ENUM, -1);

    // Statistic 2 selects Sum and 3 selects Mean; 1, a missing value (read as -1) and any unknown
    // value select Frequency.
    switch (statistic)
    {
    case 2:
      CoalesceStatCombo.setSelectedIndex(1);
      break;

    case 3:
      CoalesceStatCombo.setSelectedIndex(2);
      break;

    case 1:
    default:
      CoalesceStatCombo.setSelectedIndex(0);
      break;
    }


    // slider value
    clustering =
      getNumericProperty(propListeners, ScatterPropertyInterface.SCATTER_COALESCE_DISTANCE, 1);
    width =
      getNumericProperty(propListeners, ScatterPropertyInterface.SCATTER_COALESCE_DISTANCE_RANGE, 1);

    if (!Double.isNaN(clustering) && !Double.isNaN(width))
    {
      int sliderMin = CoalesceSlider.getMinimum();
      int sliderMax = CoalesceSlider.getMaximum();
      // Maps distance to slider position as a fraction of half the range; with a 0 to 100 slider,
      // distance 0.25 and range 1 give 100 * 0.25 / 0.5 = 50, the inverse of the formula in
      // stateChanged.
      int sliderValue =
        (int) ((sliderMax - sliderMin) *
               (clustering / (0.5 * width)) + sliderMin);

      // Clamping covers distances above half the range; the defaults of 1 and 1 give 200, clamped
      // to 100, and the slider's extent of 5 then holds it at 95.
      sliderValue = (sliderValue < sliderMin) ? sliderMin : sliderValue;
      sliderValue = (sliderValue > sliderMax) ? sliderMax : sliderValue;

      CoalesceSlider.setValue(sliderValue);
    }

    // Cleared only after every control is set, so later user events are handled again.
    synchronized(this)
    {
      internalUpdate = false;
    }
  }

  /**
   * Reads the marker selection properties into the check boxes and the indicator radio group, and
   * always leaves one radio button selected.
   */
  protected void updateSelectionSettings()
  {
    boolean alwaysOn = false;
    boolean restrict = false;
    int selectionMode = -1;
    Object o = null;

    synchronized(this)
    {
      internalUpdate = true;
    }

    alwaysOn = getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_ALWAYS_SHOW_SELECTED_MARKERS, false);
    restrict = getBooleanProperty(propListeners, GraphPropertyInterface.GRAPH_RESTRICT_BRUSH, false);
    int sort =
      getIntegerProperty(propListeners, ScatterPropertyInterface.SCATTER_SORT_ALGORITHM, 0);
    AlwaysShowCheckBox.setSelected(alwaysOn);
    RestrictBrushCheckBox.setSelected(restrict);
    // The sort algorithm property is treated as two states: 1 means duplicates keep their order,
    // any other value leaves the box clear.
    PreserveDuplicates.setSelected(sort == 1);

    o =
      PropertyUtils.getPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_SELECTION_INDICATOR_ENUM);
    if (o != null)
    {
      if (o instanceof Number)
        selectionMode = ((Number) o).intValue();
    }

    // Mode 1 selects the selection colour button and 2 the grow button; 0, a missing or
    // non-numeric value (left at -1) and any unknown value select smart.
    switch (selectionMode)
    {
    case 1:
      ColorRadioBtn.setSelected(true);
      break;

    case 2:
      GrowRadioBtn.setSelected(true);
      break;

    case 0:
    default:
      SmartRadioBtn.setSelected(true);
      break;
    }

    synchronized(this)
    {
      internalUpdate = false;
    }
  }

  /**
   * Reads whether the base line is shown and whether it is custom, and fills the slope and
   * intercept fields from the stored custom value.
   */
  protected void updateBaseLineSettings()
  {
    boolean customBaseLine = false;
    boolean baseLineOn = false;
    double slope = Double.NaN;
    double intercept = Double.NaN;

    synchronized(this)
    {
      internalUpdate = true;
    }

    // A pending change reads back as the Boolean the box wrote; otherwise the chart returns the
    // base line attributes, whose visibility is read. Any other value leaves the box unchanged.
    Object bl = getObjectProperty(propListeners, ScatterPropertyInterface.SCATTER_BASELINE, null);
    if (bl instanceof PropertyInterface)
      bl = ((PropertyInterface) bl).getPropertyValue(PropertyInterface.Property.P_VISIBLE);
    baseLineOn = (bl instanceof Boolean) ? ((Boolean) bl).booleanValue() : BaseLineCheckBox.isSelected();

    BaseLineCheckBox.setSelected(baseLineOn);

    Object o = getObjectProperty(propListeners, ScatterPropertyInterface.SCATTER_BASELINE_VALUE, null);
    int type = Extract.getSourceType(o);
    int n = Extract.getNumberItems(o, type);

    // A null base line value means the chart base; any other value is a custom line, and only then
    // are the two text fields editable.
    customBaseLine = (o != null);

    ChartBaseRadioBtn.setSelected(o == null);
    CustomBaseRadioBtn.setSelected(o != null);
    BaseLineSlope.setEnabled(o != null);
    BaseLineIntercept.setEnabled(o != null);

    // The two-item form is read as slope then intercept, matching the array written by
    // setCustomBaseLine; a single item is only an intercept.
    if (customBaseLine)
    {
      if (n > 1)
      {
        slope = Extract.getNumeric(o, 0, type);
        intercept = Extract.getNumeric(o, 1, type);
      }
      else
        intercept = Extract.getNumeric(o, 0, type);
    }

    // A NaN or missing part leaves that field's text unchanged, so choosing chart base keeps the
    // last custom numbers in the fields.
    if (!Double.isNaN(slope))
      BaseLineSlope.setText(Double.toString(slope));
    if (!Double.isNaN(intercept))
      BaseLineIntercept.setText(Double.toString(intercept));

    synchronized(this)
    {
      internalUpdate = false;
    }
  }

  /**
   * Reads the regression properties into its controls; the line can only be turned on when both
   * variables are numeric.
   */
  protected void updateRegressionSettings()
  {
    boolean regressionOn = false;
    boolean allNumeric = false;

    synchronized(this)
    {
      internalUpdate = true;
    }

    regressionOn = getBooleanProperty(propListeners,
                                      ScatterPropertyInterface.SCATTER_REGRESSION_LINE_ON,
                                      false);

    // Each character flag defaults to true, so a missing flag counts as character data and
    // disables the regression controls.
    allNumeric =
      (getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_CHARACTER_CATEGORY_VARIABLE, true) == false &&
      getBooleanProperty(propListeners, ScatterPropertyInterface.SCATTER_CHARACTER_RESPONSE_VARIABLE, true) == false);

    Color regColor =
      getColorProperty(propListeners,
                       ScatterPropertyInterface.SCATTER_REGRESSION_LINE_COLOR,
                       Color.blue);

    RegressionCheckBox.setSelected(regressionOn);
    RegressionCheckBox.setEnabled(allNumeric);
    RegressionColorLbl.setEnabled(regressionOn && allNumeric);
    RegressionColorPanel.setEnabled(regressionOn && allNumeric);
    RegressionColorBtn.setEnabled(regressionOn && allNumeric);
    RegressionColorPanel.setBackground(regColor);
    RegressionWidthLbl.setEnabled(regressionOn && allNumeric);
    RegressionWidthCombo.setEnabled(regressionOn && allNumeric);
    // Defaults to the current selection plus one, so a missing thickness keeps the combo as it is;
    // with nothing selected that default is 0 and falls outside the range check.
    int regWidth = getIntegerProperty(propListeners, ScatterPropertyInterface.SCATTER_REGRESSION_LINE_THICKNESS,
                                      RegressionWidthCombo.getSelectedIndex() + 1);
    // Only thicknesses 1 to 10 select an entry; for example 3 selects index 2, while 0 or 11 leave
    // the selection unchanged.
    if (regWidth >= 1 && regWidth <= RegressionWidthCombo.getItemCount())
      RegressionWidthCombo.setSelectedIndex(regWidth - 1);

    synchronized(this)
    {
      internalUpdate = false;
    }
  }

  // Override standard Component.setVisible() to add or
  // remove the control listeners and to update
  // internal components of the dialog.
  @Override
  public void setVisible(boolean show)
  {
    // On show, all four groups are refreshed from the properties before listeners are attached, so
    // the refresh itself produces no property writes.
    if (show)
    {
      updateCoalesceSettings();
      updateSelectionSettings();
      updateRegressionSettings();
      updateBaseLineSettings();

      // Registering twice would make every event run the handlers twice, so the flag limits this
      // to once per visible period.
      if (!listenersAdded)
      {
        CoalesceCheckBox.addActionListener(this);
        CoalesceStatCombo.addActionListener(this);
        CoalesceSlider.addChangeListener(this);
        AlwaysShowCheckBox.addActionListener(this);
        RestrictBrushCheckBox.addActionListener(this);
        PreserveDuplicates.addActionListener(this);
        SmartRadioBtn.addActionListener(this);
        ColorRadioBtn.addActionListener(this);
        GrowRadioBtn.addActionListener(this);
        RegressionCheckBox.addActionListener(this);
        RegressionColorBtn.addActionListener(this);
        RegressionWidthCombo.addActionListener(this);
        ChartBaseRadioBtn.addActionListener(this);
        CustomBaseRadioBtn.addActionListener(this);
        BaseLineSlope.addFocusListener(this);
        BaseLineIntercept.addFocusListener(this);
        BaseLineCheckBox.addActionListener(this);

        listenersAdded = true;
      }
    }
    else
    {
      // Hiding detaches every listener, so property changes cannot come from this panel while it
      // is not shown.
      if (listenersAdded)
      {
        CoalesceCheckBox.removeActionListener(this);
        CoalesceStatCombo.removeActionListener(this);
        CoalesceSlider.removeChangeListener(this);
        AlwaysShowCheckBox.removeActionListener(this);
        RestrictBrushCheckBox.removeActionListener(this);
        PreserveDuplicates.removeActionListener(this);
        SmartRadioBtn.removeActionListener(this);
        ColorRadioBtn.removeActionListener(this);
        GrowRadioBtn.removeActionListener(this);
        RegressionCheckBox.removeActionListener(this);
        RegressionColorBtn.removeActionListener(this);
        RegressionWidthCombo.removeActionListener(this);
        ChartBaseRadioBtn.removeActionListener(this);
        CustomBaseRadioBtn.removeActionListener(this);
        BaseLineSlope.removeFocusListener(this);
        BaseLineIntercept.removeFocusListener(this);
        BaseLineCheckBox.removeActionListener(this);

        listenersAdded = false;
      }
    }
    // Runs last so the panel only appears once its controls hold current values.
    super.setVisible(show);
  }

  // ActionListener interface -- used for selection changes
  // in check boxes, radio buttons, control buttons and combo boxes.
  public void actionPerformed(ActionEvent e)
  {
    int enm = -1;
    Object source = e.getSource();
    Object obj;
    Color c = null;
    JButton btn = null;
    JComboBox box = null;
    JCheckBox check = null;
    JRadioButton radio = null;

    // Events raised while an update method is copying properties into the controls are ignored, so
    // refreshed values are not written back.
    if (internalUpdate)
      return;

    if (source == null)
      return;

    // The branches test JButton, JComboBox, JCheckBox, JRadioButton in turn; check boxes and radio
    // buttons are separate subclasses of JToggleButton, so each source matches one branch.
    if (source instanceof JButton)
    {
      btn = (JButton) source;
      if (btn == RegressionColorBtn)
      {
        // Opens with the stored colour, or the swatch colour if none is stored; a cancelled dialog
        // returns null and leaves both property and swatch unchanged.
        c = showColorChooserDialog(
              getColorProperty(propListeners,
                               ScatterPropertyInterface.SCATTER_REGRESSION_LINE_COLOR,
                               RegressionColorPanel.getBackground()));
        if (c != null)
        {
          PropertyUtils.setPropertyValue(propListeners, ScatterPropertyInterface.SCATTER_REGRESSION_LINE_COLOR, c);
          RegressionColorPanel.setBackground(c);
        }
      }
    }
    else
    if (source instanceof JComboBox)
    {
      box = (JComboBox) source;
      if ((obj = box.getSelectedItem()) != null)
      {
        if (box.equals(CoalesceStatCombo))
        {
          // Converts combo index to the statistic value: 0 gives 1, 1 gives 2, 2 gives 3, the
          // inverse of the mapping in updateCoalesceSettings.
          switch (box.getSelectedIndex())
          {
          case 1:
            enm = 2;
            break;

          case 2:
            enm = 3;
            break;

          case 0:
          default:
            enm = 1;
            break;
          }

          PropertyUtils.setPropertyValue(propListeners,
                                         ScatterPropertyInterface.SCATTER_COALESCE_STATISTIC_ENUM,
                                         new Integer(enm));
          // Refreshing after the write keeps the coalesce controls consistent with the new value;
          // the guard flag stops the refresh from re-entering this method.
          updateCoalesceSettings();
        }
        else if (box == RegressionWidthCombo)
        {
          // Index 0 ("1 pt") is stored as thickness 1, up to index 9 stored as 10.
          PropertyUtils.setPropertyValue(propListeners,
                                          ScatterPropertyInterface.SCATTER_REGRESSION_LINE_THICKNESS,
                                          new Integer(box.getSelectedIndex() + 1));
        }
      }
    }
    else
    if (source instanceof JCheckBox)
    {
      boolean status;
      check = (JCheckBox) source;
      status = check.isSelected();

      if (check.equals(CoalesceCheckBox))
      {
        // Each check box writes its value and then refreshes its own group, so dependent controls
        // are enabled or disabled at once.
        PropertyUtils.setPropertyValue(propListeners,
                                       ScatterPropertyInterface.SCATTER_COALESCE_ON,
                                       new Boolean(status));
        updateCoalesceSettings();
      }
      else if (check.equals(AlwaysShowCheckBox))
      {
        PropertyUtils.setPropertyValue(propListeners,
                                       ScatterPropertyInterface.SCATTER_ALWAYS_SHOW_SELECTED_MARKERS,
                                       new Boolean(status));
        updateSelectionSettings();
      }
      else if (check.equals(RestrictBrushCheckBox))
      {
        PropertyUtils.setPropertyValue(propListeners,
                                       GraphPropertyInterface.GRAPH_RESTRICT_BRUSH,
                                       new Boolean(status));
        updateSelectionSettings();
      }
      else if (check.equals(PreserveDuplicates))
      {
        // Stores 1 to preserve duplicate ordering and 0 otherwise, the two values
        // updateSelectionSettings tells apart.
        if (status)
          obj = new Integer(1);
        else
          obj = new Integer(0);
        PropertyUtils.setPropertyValue(propListeners,
                                       ScatterPropertyInterface.SCATTER_SORT_ALGORITHM,
                                       obj);
        updateSelectionSettings();
      }
      else if (check.equals(RegressionCheckBox))
      {
        PropertyUtils.setPropertyValue(propListeners,
                                       ScatterPropertyInterface.SCATTER_REGRESSION_LINE_ON,
                                       new Boolean(status));
        updateRegressionSettings();
      }
      else if (check.equals(BaseLineCheckBox))
      {
        // Writes a Boolean, which updateBaseLineSettings reads back directly, unlike the attribute
        // object the chart returns.
        PropertyUtils.setPropertyValue(propListeners,
                                       ScatterPropertyInterface.SCATTER_BASELINE,
                                       new Boolean(status));
        updateBaseLineSettings();
      }
    }
    else
    if (source instanceof JRadioButton)
    {
      boolean status;
      radio = (JRadioButton) source;
      status = radio.isSelected();

      // Each branch acts only when its button is now selected, and the mode written (0, 1 or 2)
      // matches the mapping in updateSelectionSettings.
      if (radio == SmartRadioBtn && status)
      {
        PropertyUtils.setPropertyValue(propListeners,
                                       ScatterPropertyInterface.SCATTER_SELECTION_INDICATOR_ENUM,
                                       new Integer(0));
        updateSelectionSettings();
      }
      else if (radio == ColorRadioBtn && status)
      {
        PropertyUtils.setPropertyValue(propListeners,
                                       ScatterPropertyInterface.SCATTER_SELECTION_INDICATOR_ENUM,
                                       new Integer(1));
        updateSelectionSettings();
      }
      else if (radio == GrowRadioBtn && status)
      {
        PropertyUtils.setPropertyValue(propListeners,
                                       ScatterPropertyInterface.SCATTER_SELECTION_INDICATOR_ENUM,
                                       new Integer(2));
        updateSelectionSettings();
      }
      else if (radio == ChartBaseRadioBtn)
      {
        // Clearing the value to null means the chart base; pending text markers are dropped so
        // applyChanges does not write a custom line back.
        if (status)
        {
          slopeTextOnEnter = null;
          interceptTextOnEnter = null;
          PropertyUtils.setPropertyValue(propListeners,
                                         ScatterPropertyInterface.SCATTER_BASELINE_VALUE,
                                         null);
          updateBaseLineSettings();
        }
      }
      else if (radio == CustomBaseRadioBtn)
      {
        if (status)
        {
          // Builds the custom value from the current field text right away; the refresh then
          // enables the fields and rewrites them from the stored value.
          setCustomBaseLine();
          updateBaseLineSettings();
        }
      }
    }
  }

  // ChangeListener interface -- used for changes in
  // JSlider position
  public void stateChanged(ChangeEvent e)
  {
    Double distance;
    Object source = e.getSource();
    // Ignores slider changes caused by updateCoalesceSettings so they are not written back as user
    // changes.
    if (internalUpdate)
      return;

    if (source == CoalesceSlider)
    {
      int min = CoalesceSlider.getMinimum();
      int max = CoalesceSlider.getMaximum();
      int v = CoalesceSlider.getValue();
      double range =
        getNumericProperty(propListeners,
                           ScatterPropertyInterface.SCATTER_COALESCE_DISTANCE_RANGE,
                           1);
      // Example: slider 0 to 100 at 50 with range 1 gives 0.5 * (50 / 100) * 1 = 0.25, the inverse
      // of the mapping in updateCoalesceSettings; each drag step writes a new distance.
      distance = new Double(0.5 * (((double) (v - min) / (max - min)) * range));
      PropertyUtils.setPropertyValue(propListeners,
                                     ScatterPropertyInterface.SCATTER_COALESCE_DISTANCE,
                                     distance);
    }
  }

  // inherits from TabPanelInterface
  public boolean applyChanges()
  {
    // A non-null marker means a base line field gained focus and was not left with its original
    // text, so its edit is written before everything is applied.
    if (slopeTextOnEnter != null ||
        interceptTextOnEnter != null)
      setCustomBaseLine();
    return PropertyUtils.applyChanges(propListeners);
  }

  // inherits from TabPanelInterface
  public boolean cancelChanges()
  {
    // Pending text markers are left as they are; only the property targets are told to drop their
    // changes.
    return PropertyUtils.cancelChanges(propListeners);
  }

  // inherits from TabPanelInterface
  public boolean addPropertyListener(PropertyInterface prop)
  {
    // Adds another property target to the list every read and write goes through.
    return PropertyUtils.addPropertyListener(propListeners, prop);
  }

  // inherits from TabPanelInterface
  public boolean removePropertyListener(PropertyInterface prop)
  {
    return PropertyUtils.removePropertyListener(propListeners, prop);
  }

  // focus listener interface methods track edits of the
  // slope and intercept text values of the base line
  public void focusGained(FocusEvent e)
  {
    // Records the starting text so focusLost can tell whether the field was edited.
    Object source = e.getSource();
    if (source == BaseLineSlope)
    {
      // save starting state on focus gain
      slopeTextOnEnter = BaseLineSlope.getText();
    }
    else
    if (source == BaseLineIntercept)
    {
      // save starting state on focus gain
      interceptTextOnEnter = BaseLineIntercept.getText();
    }
  }

  /**
   * Unchanged text clears its marker; changed text keeps the marker set so applyChanges later
   * writes the custom base line.
   */
  public void focusLost(FocusEvent e)
  {
    Object source = e.getSource();
    if (source == BaseLineSlope)
    {
      String text;
      if (slopeTextOnEnter != null &&
          ((text = BaseLineSlope.getText()) != null))
      {
        // no update required since text is same;
        // changed text stays pending for applyChanges
        if (text.equals(slopeTextOnEnter))
          slopeTextOnEnter = null;
      }
    }
    else
    if (source == BaseLineIntercept)
    {
      String text;
      if (interceptTextOnEnter != null &&
          ((text = BaseLineIntercept.getText()) != null))
      {
        // no update required since text is same
        if (text.equals(interceptTextOnEnter))
          interceptTextOnEnter = null;
      }
    }
  }
}
