/*
 * Builds a Swing property page for editing how one or more axes are displayed, and sends each user
 * change straight to the selected axis as a PropertyEvent. The axes come either from the two-axis
 * constructor or from the axis lists that registered property sources expose. getAxisList rebuilds
 * the parallel axes, name and display-name arrays, and initFromSource refills the axis combo from
 * them. selectActiveAxis picks curAxis from the combo selection, and updateAxisSettings copies
 * that axis's properties into the controls while internalUpdate makes actionPerformed ignore the
 * events this raises. Listeners on most controls are attached only while the panel is shown, and
 * applyChanges or cancelChanges ask every axis to commit or drop its pending edits before the
 * controls are reloaded.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.FontInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The axis options property page. Use this to set axis options.
 */
public class AxisPanel extends JPanel implements ActionListener, FontInterface, TabPanelInterface, KeyListener {
  private static final long serialVersionUID = 8271167902660252884L;
  protected boolean internalUpdate; // prevent action event processing when setting state of the controls
  protected boolean addCalled; // True if the listeners have been added to the controls.
  /**
   * Property id that getFontObject and setFontObject read and write on curAxis; init resets it to
   * -1.
   */
  protected int fontId = -1; // ID of the font property to edit
  protected PropertyInterface curAxis; // The current axis the user is editing
  protected PropertyInterface[] axes; // List of all axes being edited, the order is set up to parallel the axesNames array
  protected String[] axesNames; // The names of the axes
  protected String[] axesDisplayNames; // The display names of the axes
  protected JLabel AxisChoiceLabel;
  protected JComboBox AxisChoiceCombo;
  protected JPanel LineGrpPanel;
  protected JPanel TickMarksGrpPanel;
  protected JPanel AxisTextGrpPanel;
  protected JCheckBox AxisLineCheckBox;
  protected JCheckBox ShowAxisCB;
  protected JCheckBox ReverseCB;
  protected JLabel WidthLabel;
  protected JComboBox WidthCombo;
  protected JCheckBox MajorTickCheckBox;
  protected JCheckBox GridlinesCheckBox;
  protected JCheckBox MinorTicksCheckBox;
  protected JCheckBox AxisLabelCheckBox;
  protected JTextField AxisLabelTextField;
  protected JButton AxisLabelBtn;
  protected JCheckBox AxisValueCheckBox;
  protected JButton AxisValueBtn;
  protected TitledBorder LineGrpBorder;
  protected TitledBorder TickMarksGrpBorder;
  protected TitledBorder AxisTextGrpBorder;
  protected JColorChooser colorChooser;
  protected TextDialog txtDlg;
  protected AxisTransformDialog transDialog;
  protected AxisOptionsDialog options;

  /**
   * Bundle for every visible string; each lookup passes the key together with its English default
   * text.
   */
  protected ResourceBundle rb = null;
  /**
   * Property sources registered through addPropertyListener; getAxisList gathers axes from them,
   * initFromSource checks them for supported transforms, and selectActiveAxis broadcasts the
   * chosen axis name to them.
   */
  protected Vector<PropertyInterface> propertyListeners = new Vector<PropertyInterface>();
  /**
   * True only after the two-axis constructor; it makes the current-axis and reverse settings use
   * the combo index (0 or 1) and the X/Y reverse ids instead of the axis name and
   * AXIS_REVERSE_CURRENT.
   */
  private boolean setCurrentAxis = false;
  protected JButton transformOptionsButton;
  protected JButton referenceValuesButton;
  /**
   * Created on the first click of the reference button and reused afterwards.
   */
  protected RangeModelDialog referenceValuesDialog;

  /**
   * Starts with no axes; the axis arrays stay null until a property source is added, because
   * getAxisList returns early while none is registered.
   */
  public AxisPanel() {
    init();
  }

  /**
   * Two fixed axes: index 0 is the horizontal one and index 1 the vertical one, and the combo
   * lists them in that order. getAxisList returns early while no property source is registered, so
   * these arrays survive the later setVisible calls.
   */
  public AxisPanel(PropertyInterface xAxis, PropertyInterface yAxis) {
    init();
    axes = new PropertyInterface[2];
    axes[0] = xAxis;
    axes[1] = yAxis;
    axesNames = new String[2];
    axesNames[0] = "Horizontal";
    axesNames[1] = "Vertical";
    axesDisplayNames = new String[2];
    // Only the display names are localized; axesNames keep fixed English values.
    axesDisplayNames[0] = ResourceLoader.getResourceString(rb, "AxisPanel.Horizontal.txt", "Horizontal");
    axesDisplayNames[1] = ResourceLoader.getResourceString(rb, "AxisPanel.Vertical.txt", "Vertical");
    setCurrentAxis = true;
    initFromSource();
  }

  /**
   * Shared setup for both constructors; the bundle has to be loaded before createControls, because
   * every control text is looked up in it.
   */
  private void init() {
    rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

    addCalled = false;
    options = null;
    fontId = -1;
    internalUpdate = false;
    txtDlg = null;
    colorChooser = null;

    // Absolute layout: createControls gives every control explicit bounds that fit inside the 275
    // by 450 preferred size.
    setLayout(null);
    setEnabled(false);
    setPreferredSize(new Dimension(275, 450));
    createControls();
  }

  /**
   * Rebuilds axes, axesNames and axesDisplayNames from each registered source's GRAPH_AXES,
   * GRAPH_AXES_NAMES and GRAPH_AXES_DISPLAY_NAMES values, in registration order. With no sources
   * it returns before touching the arrays.
   */
  private void getAxisList() {
    // Loop through all the listeners, and find axis properties
    // Matching up the axis and its name, and its display name.
    if (propertyListeners.size() == 0) {
      return;
    }
    Vector allAxes = new Vector();
    Vector allNames = new Vector();
    Vector allDNames = new Vector();
    for (int i = 0; i < propertyListeners.size(); i++) {
      PropertyInterface pi = propertyListeners.elementAt(i);
      Object a = pi.getPropertyValue(GraphPropertyInterface.GRAPH_AXES);
      Object an = pi.getPropertyValue(GraphPropertyInterface.GRAPH_AXES_NAMES);
      Object adn = pi.getPropertyValue(GraphPropertyInterface.GRAPH_AXES_DISPLAY_NAMES);
      // The item counts compared below come from Extract, using the source type it detects for
      // each value.
      int aType = Extract.getSourceType(a);
      int anType = Extract.getSourceType(an);
      int adnType = Extract.getSourceType(adn);

      // Verify that there is one name per axis and one displayName per axis
      // If there are not the same for each axis, do not include this listener:
      if ((Extract.getNumberItems(a, aType) != Extract.getNumberItems(an, anType))
              || (Extract.getNumberItems(a, aType) != Extract.getNumberItems(adn, adnType))) {
        // Example: a source with 2 axes, 2 names and 1 display name is skipped whole; a source
        // with 2 of each adds two entries.
        continue;
      }

      // Add the entries for each axis:
      Enumeration aEnum = Extract.elements(a);
      Enumeration anEnum = Extract.elements(an);
      Enumeration adnEnum = Extract.elements(adn);
      while (aEnum.hasMoreElements()) {
        Object axis = aEnum.nextElement();
        // Entries that are not PropertyInterface are not collected, and the name and display-name
        // enumerations are advanced only for entries that are.
        if (!(axis instanceof PropertyInterface)) {
          continue;
        }
        allAxes.addElement(axis);
        allNames.addElement(anEnum.nextElement());
        allDNames.addElement(adnEnum.nextElement());
      }
    }

    // Finalize lists;
    axes = new PropertyInterface[allAxes.size()];
    axesNames = new String[allAxes.size()];
    axesDisplayNames = new String[allAxes.size()];
    for (int i = 0; i < allAxes.size(); i++) {
      axes[i] = (PropertyInterface)allAxes.elementAt(i);
      axesNames[i] = allNames.elementAt(i).toString();
      axesDisplayNames[i] = allDNames.elementAt(i).toString();
    }
  }

  // Initialize the state of the controls from the property source:
  protected void initFromSource() {

    // Fill combo box with the displays names of the axes.
    AxisChoiceCombo.removeAllItems();
    // Clearing and refilling keeps the combo's item order equal to the axes array order, which
    // selectActiveAxis relies on when it indexes axes by the selected index. Null display names
    // leave the combo empty.
    if (axesDisplayNames != null) {
      for (int i = 0; i < axesDisplayNames.length; i++) {
        AxisChoiceCombo.addItem(axesDisplayNames[i]);
      }
    }

    // Without a transform property, hide the transform button.
    Object o = PropertyUtils.getPropertyValue(propertyListeners, AxisPropertyInterface.AXIS_SUPPORTED_TRANSFORMS);
    // The null check on the button is needed because createControls calls setVisible(false), which
    // runs this method before the transform button exists.
    if (o == null) {
    	if (transformOptionsButton != null)
    		remove(transformOptionsButton);
    }
  }

  // Create and lay out the controls.
  protected void createControls() {
    // Positions of controls placed inside the three group panels are relative to their panel. Only
    // the reference and transform buttons get this panel as listener here; the other controls are
    // wired in setVisible.
    AxisChoiceLabel = new JLabel();
    AxisChoiceLabel.setFont(TabbedPropertiesDialog.dialogFont);
    AxisChoiceCombo = new JComboBox<>();
    AxisChoiceCombo.setFont(TabbedPropertiesDialog.dialogFont);
    LineGrpPanel = new JPanel();
    TickMarksGrpPanel = new JPanel();
    AxisTextGrpPanel = new JPanel();
    WidthLabel = new JLabel();
    WidthLabel.setFont(TabbedPropertiesDialog.dialogFont);
    WidthCombo = new JComboBox<>();
    WidthCombo.setFont(TabbedPropertiesDialog.dialogFont);
    MajorTickCheckBox = new JCheckBox();
    MajorTickCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
    MinorTicksCheckBox = new JCheckBox();
    MinorTicksCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
    GridlinesCheckBox = new JCheckBox();
    GridlinesCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
    AxisValueCheckBox = new JCheckBox();
    AxisValueCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
    AxisValueBtn = new JButton();
    AxisValueBtn.setFont(TabbedPropertiesDialog.dialogFont);
    AxisLabelCheckBox = new JCheckBox();
    AxisLabelCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
    AxisLabelTextField = new JTextField();
    AxisLabelTextField.setFont(TabbedPropertiesDialog.dialogFont);
    AxisLabelBtn = new JButton();
    AxisLabelBtn.setFont(TabbedPropertiesDialog.dialogFont);
    ShowAxisCB = new JCheckBox();
    ShowAxisCB.setFont(TabbedPropertiesDialog.dialogFont);
    LineGrpBorder = new TitledBorder(new EtchedBorder());
    LineGrpBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
    AxisLineCheckBox = new JCheckBox();
    AxisLineCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
    TickMarksGrpBorder = new TitledBorder(new EtchedBorder());
    TickMarksGrpBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
    AxisTextGrpBorder = new TitledBorder(new EtchedBorder());
    AxisTextGrpBorder.setTitleFont(TabbedPropertiesDialog.dialogFont);
    // Goes through the overridden setVisible, which already rebuilds the axis list and the combo
    // while most controls below have not been created yet.
    setVisible(false);

    ShowAxisCB.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Show.txt", "Show")); // NOI18N
    ShowAxisCB.setActionCommand(ResourceLoader.getResourceString(rb, "AxisPanel.Show.txt", "Show")); // NOI18N
    add(ShowAxisCB);
    ShowAxisCB.setBounds(192, 12, 60, 24);

    AxisChoiceLabel.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Axis.txt", "Axis")); // NOI18N
    add(AxisChoiceLabel);
    AxisChoiceLabel.setForeground(Color.black);
    AxisChoiceLabel.setBounds(22, 12, 30, 24);
    AxisChoiceCombo.setToolTipText(ResourceLoader.getResourceString(rb, "AxisPanel.Select_An_Axis.txt", "Select An Axis")); // NOI18N
    add(AxisChoiceCombo);
    AxisChoiceCombo.setBackground(Color.white);
    AxisChoiceCombo.setBounds(56, 12, 130, 24);

    ReverseCB = new JCheckBox();
    ReverseCB.setFont(TabbedPropertiesDialog.dialogFont);
    ReverseCB.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Reverse.txt", "Reverse")); // NOI18N
    ReverseCB.setActionCommand(ResourceLoader.getResourceString(rb, "AxisPanel.Reverse.txt", "Reverse")); // NOI18N
    add(ReverseCB);
    ReverseCB.setBounds(12, 44, 120, 24);

    referenceValuesButton = new JButton();
    referenceValuesButton.setActionCommand("referenceValues"); // NOI18N
    referenceValuesButton.setFont(TabbedPropertiesDialog.dialogFont);
    referenceValuesButton.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Reference.txt", "Reference...")); // NOI18N
    // Unlike the other controls, these two buttons keep their listener while the panel is hidden,
    // since setVisible never removes it.
    referenceValuesButton.addActionListener(this);
    add(referenceValuesButton);
    referenceValuesButton.setBounds(140, 73, 120, 24);

    transformOptionsButton = new JButton();
    transformOptionsButton.setActionCommand("transformOptions"); // NOI18N
    transformOptionsButton.setFont(TabbedPropertiesDialog.dialogFont);
    transformOptionsButton.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Transform.txt", "Transform...")); // NOI18N
    transformOptionsButton.addActionListener(this);
    add(transformOptionsButton);
    transformOptionsButton.setBounds(140, 44, 120, 24);

    LineGrpPanel.setLayout(null);
    add(LineGrpPanel);

    LineGrpPanel.setBounds(10, 105, 252, 76);

    AxisLineCheckBox.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Show_Line.txt", "Show")); // NOI18N
    AxisLineCheckBox.setActionCommand("Line"); // NOI18N
    LineGrpPanel.add(AxisLineCheckBox);
    AxisLineCheckBox.setBounds(12, 16, 125, 24);

    WidthLabel.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Width.txt", "Width")); // NOI18N
    LineGrpPanel.add(WidthLabel);
    WidthLabel.setForeground(Color.black);
    WidthLabel.setBounds(12, 40, 48, 24);
    LineGrpPanel.add(WidthCombo);
    WidthCombo.setBackground(Color.white);
    WidthCombo.setBounds(60, 40, 130, 24);

    TickMarksGrpPanel.setLayout(null);
    add(TickMarksGrpPanel);

    TickMarksGrpPanel.setBounds(10, 193, 252, 150);

    MajorTickCheckBox.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Show_Major_Ticks.txt", "Show Major Ticks")); // NOI18N
    MajorTickCheckBox.setActionCommand("Major Ticks"); // NOI18N
    TickMarksGrpPanel.add(MajorTickCheckBox);
    MajorTickCheckBox.setBounds(12, 16, 190, 24);

    MinorTicksCheckBox.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Show_Minor_Ticks.txt", "Show Minor Ticks")); // NOI18N
    MinorTicksCheckBox.setActionCommand("Minor Ticks"); // NOI18N
    TickMarksGrpPanel.add(MinorTicksCheckBox);
    MinorTicksCheckBox.setBounds(12, 40, 190, 24);

    GridlinesCheckBox.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Show_Gridlines.txt", "Show Gridlines")); // NOI18N
    GridlinesCheckBox.setActionCommand("Gridlines"); // NOI18N
    TickMarksGrpPanel.add(GridlinesCheckBox);
    GridlinesCheckBox.setBounds(12, 64, 180, 24);

    AxisValueCheckBox.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Show_Values.txt", "Show Values")); // NOI18N
    AxisValueCheckBox.setActionCommand("Show Values"); // NOI18N
    TickMarksGrpPanel.add(AxisValueCheckBox);
    AxisValueCheckBox.setBounds(12, 88, 180, 24);

    AxisValueBtn.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Value_Options....txt", "Value Options...")); // NOI18N
    AxisValueBtn.setActionCommand("Value Options..."); // NOI18N
    TickMarksGrpPanel.add(AxisValueBtn);
    AxisValueBtn.setBounds(55, 120, 175, 24);

    AxisTextGrpPanel.setLayout(null);
    add(AxisTextGrpPanel);

    AxisTextGrpPanel.setBounds(10, 353, 252, 77);

    AxisLabelCheckBox.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Label.txt", "Label")); // NOI18N
    AxisLabelCheckBox.setActionCommand("Label"); // NOI18N
    AxisTextGrpPanel.add(AxisLabelCheckBox);
    AxisLabelCheckBox.setBounds(24, 16, 76, 24);

    AxisLabelTextField.setBounds(100, 16, 132, 24);
    AxisLabelTextField.addKeyListener(this);
    AxisTextGrpPanel.add(AxisLabelTextField);

    AxisLabelBtn.setText(ResourceLoader.getResourceString(rb, "AxisPanel.Label_Options....txt", "Label Options...")); // NOI18N
    AxisLabelBtn.setActionCommand("Label Options..."); // NOI18N
    AxisTextGrpPanel.add(AxisLabelBtn);
    AxisLabelBtn.setBounds(75, 45, 155, 24);

    LineGrpBorder.setTitle(ResourceLoader.getResourceString(rb, "AxisPanel.Line.txt", "Line")); // NOI18N
    LineGrpBorder.setTitleColor(Color.black);
    LineGrpPanel.setBorder(LineGrpBorder);

    TickMarksGrpBorder.setTitle(ResourceLoader.getResourceString(rb, "AxisPanel.Tick_Marks.txt", "Tick Marks")); // NOI18N
    TickMarksGrpBorder.setTitleColor(Color.black);
    TickMarksGrpPanel.setBorder(TickMarksGrpBorder);

    AxisTextGrpBorder.setTitle(ResourceLoader.getResourceString(rb, "AxisPanel.Text.txt", "Text")); // NOI18N
    AxisTextGrpBorder.setTitleColor(Color.black);
    AxisTextGrpPanel.setBorder(AxisTextGrpBorder);
    //fill width combo box
    WidthCombo.addItem(ResourceLoader.getResourceString(rb, "AxisPanel.1_pt..txt", "1 pt")); // NOI18N
    WidthCombo.addItem(ResourceLoader.getResourceString(rb, "AxisPanel.2_pt..txt", "2 pt")); // NOI18N
    WidthCombo.addItem(ResourceLoader.getResourceString(rb, "AxisPanel.3_pt..txt", "3 pt")); // NOI18N
    WidthCombo.addItem(ResourceLoader.getResourceString(rb, "AxisPanel.4_pt..txt", "4 pt")); // NOI18N
    WidthCombo.addItem(ResourceLoader.getResourceString(rb, "AxisPanel.5_pt..txt", "5 pt")); // NOI18N
    WidthCombo.addItem(ResourceLoader.getResourceString(rb, "AxisPanel.6_pt..txt", "6 pt")); // NOI18N
  }

  /**
   * Returns null when the user cancels, as JColorChooser.showDialog does.
   */
  protected Color showColorChooserDialog(Color initialColor) {
    return JColorChooser.showDialog(this, ResourceLoader.getResourceString(rb, "AxisPanel.Choose_a_color.txt", "Choose a color"), initialColor); // NOI18N
  }

  /**
   * Returns the value only when it is a Boolean; a null source, a missing value or any other type
   * gives defaultValue. Callers pass the control's current state as the default, so an unknown
   * property leaves the control as it is.
   */
  protected boolean getBooleanProperty(PropertyInterface prop, int id, boolean defaultValue) {
    Object o;

    if (prop == null) {
      return defaultValue;
    }
    if ((o = prop.getPropertyValue(id)) != null && o instanceof Boolean) {
      return ((Boolean)o).booleanValue();
    }
    return defaultValue;
  }

  /**
   * Same lookup as getBooleanProperty, but accepts only Color values.
   */
  protected Color getColorProperty(PropertyInterface prop, int id, Color defaultValue) {
    Object o;

    if (prop == null) {
      return defaultValue;
    }
    if ((o = prop.getPropertyValue(id)) != null && o instanceof Color) {
      return (Color)o;
    }
    return defaultValue;
  }

  /**
   * Wraps the value in a PropertyEvent with the same id and this panel as source, and returns what
   * the source's setPropertyValue reports; a null source gives false.
   */
  protected boolean setProperty(PropertyInterface prop, int id, Object value) {
    if (prop == null) {
      return false;
    }
    PropertyEvent pe = new PropertyEvent(id, this, value);
    return prop.setPropertyValue(id, pe);
  }

  /**
   * Does nothing without axes or a combo selection. In two-axis mode it sends the selected index
   * (only 0 and 1 are handled) to curAxis, which at that point still holds the previously selected
   * axis. Otherwise it broadcasts the selected axis name to every registered source.
   */
  protected void selectActiveAxis() {
    if (AxisChoiceCombo == null || axes == null || axes.length == 0 || AxisChoiceCombo.getSelectedIndex() < 0) {
      return;
    }
    if (setCurrentAxis) {
      switch (AxisChoiceCombo.getSelectedIndex()) {
        case 0:
          setProperty(curAxis, AxisPropertyInterface.AXIS_CURRENT_AXIS, new Integer(0));
          break;
        case 1:
          setProperty(curAxis, AxisPropertyInterface.AXIS_CURRENT_AXIS, new Integer(1));
          break;
      }
    } else {
      PropertyUtils.setPropertyValue(propertyListeners, AxisPropertyInterface.AXIS_CURRENT_AXIS, new PropertyEvent(
              AxisPropertyInterface.AXIS_CURRENT_AXIS, this, axesNames[AxisChoiceCombo.getSelectedIndex()]));
    }
    // Indexing axes by the combo index requires both to be in the same order, which initFromSource
    // keeps.
    curAxis = axes[AxisChoiceCombo.getSelectedIndex()];
  }

  /**
   * Returns -1 for a null source, a missing value or a non-Number; a Number is truncated by
   * intValue, so 2.7 gives 2.
   */
  protected int getIntegerProperty(PropertyInterface prop, int id) {
    Object o = null;

    if (prop == null) {
      return -1;
    }
    if ((o = prop.getPropertyValue(id)) == null) {
      return -1;
    }
    if (!(o instanceof Number)) {
      return -1;
    }
    return ((Number)o).intValue();
  }

  /**
   * Copies curAxis's properties into every control and sets enabled states from them; most
   * controls are disabled while the axis is hidden. Does nothing without a current axis.
   */
  protected void updateAxisSettings() {
    if (curAxis == null) {
      return;
    }

    // Set the internal flag that no events are to be listened to.
    synchronized (this) {
      // Set first because setSelectedIndex on WidthCombo raises an ActionEvent; with the flag set,
      // actionPerformed ignores it instead of writing the width back.
      internalUpdate = true;
    }

    // Get and set the show axis flag:
    boolean axisOn = getBooleanProperty(curAxis, AxisPropertyInterface.AXIS_VISIBLE, ShowAxisCB.isSelected());
    boolean isDiscrete = getBooleanProperty(curAxis, AxisPropertyInterface.AXIS_IS_DISCRETE, false);
    ShowAxisCB.setSelected(axisOn);


    // Defaults to true, so the reference button stays usable unless the axis reports false.
    boolean isRefLineSupported = getBooleanProperty(curAxis, AxisPropertyInterface.AXIS_ENABLE_RANGE_MODEL, true);
    referenceValuesButton.setEnabled(isRefLineSupported);

    // Get and set the reverse state:
    boolean axisReverse = false;
    // In two-axis mode index 0 uses the X reverse id and index 1 the Y id; for any other index
    // axisReverse stays false and ReverseCB keeps its earlier enabled state. ReverseCB is enabled
    // only when the axis is visible and supports the chosen id.
    if (setCurrentAxis) {
      switch (AxisChoiceCombo.getSelectedIndex()) {
        case 0:
          axisReverse = getBooleanProperty(curAxis, AxisPropertyInterface.AXIS_REVERSE_X, ReverseCB.isSelected());
          ReverseCB.setEnabled(axisOn && curAxis.isPropertySupported(AxisPropertyInterface.AXIS_REVERSE_X));
          break;
        case 1:
          axisReverse = getBooleanProperty(curAxis, AxisPropertyInterface.AXIS_REVERSE_Y, ReverseCB.isSelected());
          ReverseCB.setEnabled(axisOn && curAxis.isPropertySupported(AxisPropertyInterface.AXIS_REVERSE_Y));
          break;
      }
    } else {
      axisReverse = getBooleanProperty(curAxis, AxisPropertyInterface.AXIS_REVERSE_CURRENT, ReverseCB.isSelected());
      ReverseCB.setEnabled(axisOn && curAxis.isPropertySupported(AxisPropertyInterface.AXIS_REVERSE_CURRENT));
    }
    ReverseCB.setSelected(axisReverse);

    // Get and set the Axis line state:
    AxisLineCheckBox.setSelected(getBooleanProperty(curAxis, AxisPropertyInterface.AXIS_LINE_VISIBLE, AxisLineCheckBox.isSelected()));
    AxisLineCheckBox.setEnabled(axisOn);
    LineGrpPanel.setEnabled(axisOn);
    WidthLabel.setEnabled(axisOn);
    // Example: a width of 3 selects index 2 ("3 pt"); 0, a missing value (-1) or anything above
    // the six items leaves the combo where it was.
    int i = getIntegerProperty(curAxis, AxisPropertyInterface.AXIS_LINE_WIDTH);
    if (i > 0 && i <= WidthCombo.getItemCount()) {
      WidthCombo.setSelectedIndex(i - 1);
    }
    WidthCombo.setEnabled(axisOn);



    // Get and set the major tick state:
    MajorTickCheckBox.setSelected(getBooleanProperty(curAxis, AxisPropertyInterface.AXIS_MAJOR_TICKS_VISIBLE, MajorTickCheckBox.isSelected()));
    MajorTickCheckBox.setEnabled(axisOn);
    MajorTickCheckBox.setEnabled(axisOn);

    // Get and set the Grid line state:
    GridlinesCheckBox.setSelected(getBooleanProperty(curAxis, AxisPropertyInterface.AXIS_GRID_LINES_VISIBLE, GridlinesCheckBox.isSelected()));
    // When the axis gives no gridline-support value, the major tick checkbox decides, and it was
    // already refreshed just above.
    boolean supportsGridline = getBooleanProperty(curAxis, AxisPropertyInterface.AXIS_SUPPORTS_GRIDLINE, MajorTickCheckBox.isSelected());
    GridlinesCheckBox.setEnabled(axisOn && supportsGridline);

    TickMarksGrpPanel.setEnabled(axisOn);

    AxisTextGrpPanel.setEnabled(axisOn);


    // Get and set the minor tick state:
    MinorTicksCheckBox.setEnabled(axisOn && MajorTickCheckBox.isSelected() && !isDiscrete && curAxis.isPropertySupported(AxisPropertyInterface.AXIS_MINOR_TICKS_VISIBLE));
    MinorTicksCheckBox.setSelected(getBooleanProperty(curAxis, AxisPropertyInterface.AXIS_MINOR_TICKS_VISIBLE, MinorTicksCheckBox.isSelected()));


    // Get the axis value state:
    AxisValueCheckBox.setSelected(getBooleanProperty(curAxis, AxisPropertyInterface.AXIS_VALUES_VISIBLE, AxisValueCheckBox.isSelected()));
    AxisValueCheckBox.setEnabled(axisOn);
    AxisValueCheckBox.setEnabled(axisOn);
    AxisValueBtn.setEnabled(axisOn);

    // Get the axis label state:
    AxisLabelCheckBox.setSelected(getBooleanProperty(curAxis, AxisPropertyInterface.AXIS_LABEL_VISIBLE, AxisLabelCheckBox.isSelected()));
    AxisLabelCheckBox.setEnabled(axisOn);
    AxisLabelBtn.setEnabled(axisOn);
    // The text field needs both a visible axis and a checked label box, and an explicit Boolean
    // false for AXIS_SUPPORTS_LABEL_EDIT_GUI disables it regardless; a missing value does not.
    AxisLabelTextField.setEnabled(axisOn && AxisLabelCheckBox.isSelected());
    Object obj = curAxis.getPropertyValue(AxisPropertyInterface.AXIS_SUPPORTS_LABEL_EDIT_GUI);
    if (obj != null && obj instanceof Boolean && ((Boolean)obj).booleanValue() == false) {
      AxisLabelTextField.setEnabled(false);
    }
    // A null label leaves the previous text in the field.
    obj = curAxis.getPropertyValue(AxisPropertyInterface.AXIS_LABEL_TEXT);
    if (obj != null) {
      AxisLabelTextField.setText(obj.toString());
    }
    synchronized (this) {
      // Cleared only after every control is updated, so events raised anywhere above are ignored.
      internalUpdate = false;
    }
  }

  /**
   * Walks up the parent chain to the nearest Frame and builds a modal options dialog owned by it;
   * returns null when the panel is not inside a Frame.
   */
  protected AxisOptionsDialog createOptionsDialog() {
    AxisOptionsDialog opts = null;
    Component c = this;

    while ((c = c.getParent()) != null) {
      if (c instanceof Frame) {
        opts = new AxisOptionsDialog((Frame)c);
        break;
      }
    }
    if (opts != null) {
      opts.setModal(true);
    }
    return opts;
  }

  /**
   * On showing while listeners are detached, the axis is selected and the controls loaded before
   * this panel becomes their listener, so the loading does not reach actionPerformed through them.
   * Hiding removes the same listeners, and repeated calls with the same value skip both branches.
   */
  public void setVisible(boolean show) {

    if (show && !addCalled) {
      selectActiveAxis();
      updateAxisSettings();

      AxisLineCheckBox.addActionListener(this);
      ShowAxisCB.addActionListener(this);
      ReverseCB.addActionListener(this);
      AxisChoiceCombo.addActionListener(this);
      MajorTickCheckBox.addActionListener(this);
      MinorTicksCheckBox.addActionListener(this);
      GridlinesCheckBox.addActionListener(this);
      AxisValueCheckBox.addActionListener(this);
      AxisLabelCheckBox.addActionListener(this);
      WidthCombo.addActionListener(this);
      AxisLabelBtn.addActionListener(this);
      AxisValueBtn.addActionListener(this);
      addCalled = true;
    } else if (!show && addCalled) {
      AxisLineCheckBox.removeActionListener(this);
      ShowAxisCB.removeActionListener(this);
      ReverseCB.removeActionListener(this);
      AxisChoiceCombo.removeActionListener(this);
      MajorTickCheckBox.removeActionListener(this);
      MinorTicksCheckBox.removeActionListener(this);
      GridlinesCheckBox.removeActionListener(this);
      AxisValueCheckBox.removeActionListener(this);
      AxisLabelCheckBox.removeActionListener(this);
      WidthCombo.removeActionListener(this);
      AxisLabelBtn.removeActionListener(this);
      AxisValueBtn.removeActionListener(this);
      addCalled = false;

    }
    // Runs after the listener branch on every call, shown or hidden, so the axis arrays and combo
    // are rebuilt each time.
    getAxisList();
    initFromSource();
    super.setVisible(show);
  }

  /**
   * Asks each non-null axis to commit the edits made through this panel, then reloads the controls
   * from curAxis. Always returns true.
   */
  public boolean applyChanges() {
    // Propagete the current changes back up to the attached change source.
    if (axes != null)
      for (int i = 0; i < axes.length; i++) {
        if (axes[i] != null) {
          axes[i].applyPropertyChanges(this);
        }
      }
    updateAxisSettings();
    return true;
  }

  /**
   * Same walk as applyChanges, but drops pending edits, so the reloaded controls show the axes'
   * restored values. Always returns true.
   */
  public boolean cancelChanges() {
    // Cancel any Changes made to this dialog, restoring them from the attached source.
    if (axes != null)
      for (int i = 0; i < axes.length; i++) {
        if (axes[i] != null) {
          axes[i].cancelPropertyChanges(this);
        }
      }
    updateAxisSettings();
    return true;
  }

  /**
   * Null is rejected with false, and a source already present is not added twice, but the axis
   * arrays and combo are rebuilt either way. curAxis is not reset here, so it can still refer to
   * an axis from before the rebuild until selectActiveAxis runs.
   */
  public boolean addPropertyListener(PropertyInterface prop) {
    if (prop == null) {
      return false;
    }
    if (!propertyListeners.contains(prop)) {
      propertyListeners.addElement(prop);
    }
    getAxisList();
    initFromSource();
    return true;
  }

  public boolean removePropertyListener(PropertyInterface prop) {
    // Returns whether prop was present. The axis arrays and the combo contents are rebuilt here.
    boolean rc = propertyListeners.removeElement(prop);
    getAxisList();
    initFromSource();
    return rc;
  }

  /**
   * A set of button was clicked. depending on which button it was call the apropriate function
   */
  public void actionPerformed(ActionEvent e) {
    // Ignores events while updateAxisSettings runs, before an axis is selected, or without a
    // source. Buttons open dialogs for the current axis, the axis combo switches curAxis, and each
    // other handled control writes one property to curAxis and then reloads the controls, so
    // dependent enabled states follow.
    Object source = e.getSource();
    JComboBox box = null;
    JButton button = null;
    JCheckBox check = null;


    if (internalUpdate || curAxis == null || source == null) {
      return;
    }
    if (source instanceof JButton) {
      button = (JButton)source;
      if (button == AxisLabelBtn) {
        // One TextDialog, created on first use, serves both the label and the values buttons; each
        // click passes the text object that belongs to that button.
        if (txtDlg == null && (txtDlg = new TextDialog(UIUtilities.getParentFrame(this), this)) == null) {
          return;
        }

        PropertyInterface prop = (PropertyInterface)curAxis.getPropertyValue(AxisPropertyInterface.AXIS_LABEL_TEXT_OBJECT);
        txtDlg.showDialog(prop, ResourceLoader.getResourceString(rb, "AxisPanel.Axis_label_text_options_title.txt", "Axis Label Text options")); // NOI18N
      } else if (button == AxisValueBtn) {
        if (txtDlg == null && (txtDlg = new TextDialog(UIUtilities.getParentFrame(this), this)) == null) {
          return;
        }
        PropertyInterface prop = (PropertyInterface)curAxis.getPropertyValue(AxisPropertyInterface.AXIS_VALUES_TEXT_OBJECT);
        txtDlg.showDialog(prop, ResourceLoader.getResourceString(rb, "AxisPanel.Axis_values_text_options_title.txt", "Axis Values Text options")); // NOI18N

      } else if (button == transformOptionsButton) {
        // Created once with the registered source vector and reused on later clicks.
        if (transDialog == null) {
          transDialog = new AxisTransformDialog(UIUtilities.getParentFrame(this), propertyListeners);
        }
        transDialog.setVisible(true);
      } else if (button == referenceValuesButton) {
        // Created and centered once; later clicks reuse it, with the format, edit flag and range
        // model refreshed from the current axis.
        if (referenceValuesDialog == null) {
          referenceValuesDialog = new RangeModelDialog(UIUtilities.getParentDialog(this));
          UIUtilities.center(referenceValuesDialog);
        }
        // set the format if possible
        Object textObj = curAxis.getPropertyValue(AxisPropertyInterface.AXIS_VALUES_TEXT_OBJECT);
        // The format is set only when the values text object is a TextStyleInterface, and its
        // format is cast to SASFormat.
        if (textObj instanceof TextStyleInterface) {
          referenceValuesDialog.setValueFormat((SASFormat)((TextStyleInterface)textObj).getFormat());
        }
        // find out if we can edit the reference values data field and set that
        boolean rangeEdit = getBooleanProperty(curAxis, AxisPropertyInterface.AXIS_ENABLE_RANGE_EDIT, true);
        referenceValuesDialog.setEnableRangeEdit(rangeEdit);

        // The dialog opens only when the axis supplies a RangeModel; otherwise the click does
        // nothing more.
        Object rm = curAxis.getPropertyValue(AxisPropertyInterface.AXIS_RANGE_MODEL);
        if (rm instanceof RangeModel) {
          referenceValuesDialog.setRangeModel((RangeModel)rm);
          referenceValuesDialog.setVisible(true);
        }
      }

    } else if (source instanceof JComboBox) {
      box = (JComboBox)source;
      // An empty combo, as right after initFromSource clears it, yields a null item and is
      // ignored.
      if (box.getSelectedItem() == null) {
        return;
      }

      if (box.equals(AxisChoiceCombo)) {
        selectActiveAxis();
        updateAxisSettings();

      } else if (box.equals(WidthCombo)) {
        // Example: selecting "4 pt" at index 3 stores width 4.
        setProperty(curAxis, AxisPropertyInterface.AXIS_LINE_WIDTH, new Integer(WidthCombo.getSelectedIndex() + 1));
      } else {
        return;
      }
    }
    else if (source instanceof JCheckBox) {
      check = (JCheckBox)source;
      boolean status = check.isSelected();
      if (check.equals(AxisLineCheckBox)) {
        setProperty(curAxis, AxisPropertyInterface.AXIS_LINE_VISIBLE, new Boolean(status));
        updateAxisSettings();
      } else if (check.equals(ShowAxisCB)) {
        setProperty(curAxis, AxisPropertyInterface.AXIS_VISIBLE, new Boolean(status));
        updateAxisSettings();
      } else if (check.equals(ReverseCB)) {
        // Picks the same property id that updateAxisSettings reads, so the value written here is
        // the one reloaded just after.
        if (setCurrentAxis) {
          switch (AxisChoiceCombo.getSelectedIndex()) {
            case 0:
              setProperty(curAxis, AxisPropertyInterface.AXIS_REVERSE_X, new Boolean(status));
              break;
            case 1:
              setProperty(curAxis, AxisPropertyInterface.AXIS_REVERSE_Y, new Boolean(status));
              break;
          }
        } else {
          setProperty(curAxis, AxisPropertyInterface.AXIS_REVERSE_CURRENT, new Boolean(status));
        }
        updateAxisSettings();
      } else if (check.equals(MajorTickCheckBox)) {
        setProperty(curAxis, AxisPropertyInterface.AXIS_MAJOR_TICKS_VISIBLE, new Boolean(status));
        updateAxisSettings();
      } else if (check.equals(MinorTicksCheckBox)) {
        setProperty(curAxis, AxisPropertyInterface.AXIS_MINOR_TICKS_VISIBLE, new Boolean(status));
        updateAxisSettings();
      } else if (check.equals(GridlinesCheckBox)) {
        setProperty(curAxis, AxisPropertyInterface.AXIS_GRID_LINES_VISIBLE, new Boolean(status));
        updateAxisSettings();
      } else if (check.equals(AxisValueCheckBox)) {
        setProperty(curAxis, AxisPropertyInterface.AXIS_VALUES_VISIBLE, new Boolean(status));
        updateAxisSettings();
      } else if (check.equals(AxisLabelCheckBox)) {
        if (curAxis == null) {
          return;
        }
        setProperty(curAxis, AxisPropertyInterface.AXIS_LABEL_VISIBLE, new Boolean(status));
        updateAxisSettings();
      } else {
        return;
      }
    } else {
      return;
    }
  }

  /**
   * Writes the font to curAxis under fontId; false when no axis is selected or the axis rejects
   * it.
   */
  public boolean setFontObject(Font obj) {
    if (curAxis == null) {
      return false;
    }
    return setProperty(curAxis, fontId, obj);
  }

  /**
   * Returns null unless curAxis holds a Font under fontId.
   */
  public Font getFontObject() {
    Object o = null;

    if (curAxis == null) {
      return null;
    }
    if ((o = curAxis.getPropertyValue(fontId)) != null && o instanceof Font) {
      return (Font)o;
    }
    return null;
  }

  // Label field
  public void keyPressed(KeyEvent e) {
  }

  /**
   * Sends the whole field text on every key release, including keys that do not change it, such as
   * arrows, and only while the field is enabled and an axis is selected.
   */
  public void keyReleased(KeyEvent e) {
    // Note that with each character, the panel notifies the listeners. This causes
    // any listener listening to the text property to update after all text changes are
    // made.
    if (AxisLabelTextField.isEnabled() && curAxis != null) {
      curAxis.setPropertyValue(AxisPropertyInterface.AXIS_LABEL_TEXT, new PropertyEvent(AxisPropertyInterface.AXIS_LABEL_TEXT, this, AxisLabelTextField.getText()));
    }
  }

  public void keyTyped(KeyEvent e) {
  }
}
