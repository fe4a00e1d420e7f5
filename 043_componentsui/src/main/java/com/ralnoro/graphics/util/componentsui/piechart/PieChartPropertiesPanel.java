/*
 * Edits a pie chart's graph model through Swing controls grouped in four bordered panels: slice
 * label placement, group label visibility and font, slice outline visibility, thickness and
 * colour, and donut hole size. setObject stores the chart and calls initialize, which builds the
 * panels once and then calls refreshControls to copy the model's values into the controls. Inner
 * listener classes write each user change straight back to the model returned by
 * chart.getGraphModel(). The shared updateChart flag is cleared while refreshControls runs, so the
 * combo, checkbox and colour listeners ignore events raised by those programmatic updates; all
 * visible text comes from RB using the RB_KEY prefix.
 */
package com.ralnoro.graphics.util.componentsui.piechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.util.componentsui.ColorEditorComponent;
import com.ralnoro.graphics.util.componentsui.FontButton;
import com.ralnoro.measures.BaseLength;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * PieChartPropertiesPanel.java
 * <BR>	
 * Panel for the PieChart properties.
 */
public class PieChartPropertiesPanel extends JPanel {
  /**
   * Prefix joined to each resource key, so "Outside.txt" is looked up as
   * "PieChartPropertiesPanel.Outside.txt".
   */
  public static final String RB_KEY = "PieChartPropertiesPanel.";


  /**
   * The three label combos each hold None, Inside and Outside entries and together decide the
   * inside and outside slice label contents.
   */
  JComboBox nameCombo;
  JComboBox dataCombo;
  JComboBox percentCombo;
  /**
   * Entry index i stands for an outline thickness of i + 1 px.
   */
  JComboBox thicknessCombo;
  ColorEditorComponent outlineColorEditor;
  JCheckBox showOutlineCbx;
  JLabel outlineColorLbl;
  JLabel thicknessLbl;
  FontButton segmentLabelsFontBtn;
  JCheckBox showLabelsCbx;
  FontButton groupLabelsFontBtn;
  JSlider donutWidthSlider;
  /**
   * Shared by the init methods, which set each sub-panel's constraints on this same layout object
   * before adding it.
   */
  GridBagLayout gridBagLayout = new GridBagLayout();
  /**
   * Null until setObject receives a PieChart; the refresh methods and listeners all dereference
   * it.
   */
  PieChart chart;
  /**
   * Cleared during refreshControls; the combo, checkbox and colour listeners return early while it
   * is false.
   */
  boolean updateChart = true;

  /**
   * Set once the four sub-panels exist, so they are never built twice.
   */
  boolean controlsAdded = false;

  /**
   * Creates the panel; the controls are added once a chart is set.
   */
  public PieChartPropertiesPanel(String name) {
    super();

    // The sub-panels are added later, in initialize, with constraints set on this layout.
    setLayout(gridBagLayout);
  }

  /**
   * Initialize the panel, setting up GUI components.
   */
  protected void initialize() {
    // Build the controls only on the first call; later calls, such as setObject with another
    // chart, reuse them and only refresh their values.
    if (controlsAdded == false) {
      // Each init method adds its panel with gridwidth REMAINDER, so this call order fixes the
      // top-to-bottom order of the panels.
      initSegmentLabelsPanel();
      initGroupLabelsPanel();
      initOutlinePanel();
      initDonutStylePanel();

      controlsAdded = true;
    }

    // Must run after the controls exist, because every refresh method dereferences them as well as
    // chart.
    refreshControls();
  }

  /**
   * Sets the chart used by this panel if 'object' is a PieChart.
   * 
   * @param object
   *          the chart to use.
   */
  public void setObject(Object object) {
    // Any other object is ignored, leaving the previous chart and the controls untouched.
    if (object instanceof PieChart) {
      chart = (PieChart) object;
      initialize();
    }
  }

  /**
   * Update all the controls if the chart changed
   */
  public void refreshControls() {
    // The previous value is restored rather than forced to true, so calling this while updates are
    // already suspended leaves them suspended; the slider and font listeners do not check this
    // flag.
    boolean updateChartSave = updateChart;
    updateChart = false; // Stop listeners from firing
    refreshSegmentLabelsControls();
    refreshGroupLabelsControls();
    refreshOutlineControls();
    refreshDonutStyleControls();
    updateChart = updateChartSave; // Restore listeners
  }

  /**
   * Update Donut style panel
   */
  protected void refreshDonutStyleControls() {
    // The slider range is 0 to 99, and JSlider clamps a model value outside that range.
    donutWidthSlider.setValue(chart.getGraphModel().getDonutHoleSize());
  }

  /**
   * Update group labels panel
   */
  protected void refreshGroupLabelsControls() {
    int responseLabelPolicy = chart.getGraphModel()
        .getResponseLabelVisiblePolicy();
    boolean showLabelsState = false;
    // AUTOMATIC counts as shown; the checkbox listener writes only TRUE or FALSE, so toggling the
    // box replaces AUTOMATIC.
    if (responseLabelPolicy == GraphConstants.TRUE
        || responseLabelPolicy == GraphConstants.AUTOMATIC) {
      showLabelsState = true;
    }
    showLabelsCbx.setSelected(showLabelsState);
    // The font button shows the group label style's font and colour; PiePropertiesFontListener
    // writes both back to that same style.
    AdvancedTextStyle ats = chart.getGraphModel().getResponseLabelTextStyle();
    groupLabelsFontBtn.setCurrentFont(ats.getFont());
    groupLabelsFontBtn.setColor(ats.getColor());

  }

  /**
   * Update outline panel
   */
  protected void refreshOutlineControls() {
    int visibilityPolicy = chart.getGraphModel().getDataElementStyles()
        .getOutlineLineStyle().getVisibilityPolicy();
    boolean isSelected = false;
    // As with group labels, AUTOMATIC is treated as visible and ticks the checkbox.
    if (visibilityPolicy == GraphConstants.TRUE
        || visibilityPolicy == GraphConstants.AUTOMATIC) {
      isSelected = true;
    }
    showOutlineCbx.setSelected(isSelected);
    // Thickness and colour controls are disabled while the outline is hidden, matching what the
    // checkbox listener does.
    this.enableOutlineControls(isSelected);
    // The thickness is converted to pixels and truncated; for example, 2.8 px gives 2, which
    // selects index 1, the second entry ("Point2.txt").
    int thicknessValue = (int) (chart.getGraphModel().getDataElementStyles().getOutlineLineStyle().getThickness()).getMagnitude("px");
    if (thicknessValue <= 6 && thicknessValue > 0) {
        thicknessCombo.setSelectedIndex(thicknessValue - 1);
    }
    else{
    	// A value of 0 px or above 6 px has no matching entry, so the combo is left with no
    	// selection.
    	thicknessCombo.setSelectedIndex(-1); // No selection
    }
    outlineColorEditor.setColor(chart.getGraphModel().getDataElementStyles().getOutlineLineStyle().getColor());

  }

  /**
   * Enable the outline controls
   */
  protected void enableOutlineControls(boolean b) {
    // Only the dependent controls are changed; the checkbox itself stays enabled so the outline
    // can be switched back on.
    thicknessCombo.setEnabled(b);
    thicknessLbl.setEnabled(b);
    outlineColorLbl.setEnabled(b);
    outlineColorEditor.setEnabled(b);
  }

  /**
   * Update segment labels panel
   */
  protected void refreshSegmentLabelsControls() {
    int outsideSliceLabels = chart.getGraphModel()
        .getOutsideSliceLabelContent();
    int insideSliceLabels = chart.getGraphModel().getInsideSliceLabelContent();

    // Determine locale-specific versions of "Inside" "Outside" and "None"
    String InsString = RB.getStringResource(RB_KEY, "Outside.txt");
    String OutsString = RB.getStringResource(RB_KEY, "Inside.txt");
    String NoneString = RB.getStringResource(RB_KEY, "None.txt");

    // Outside content that includes the category selects the "Outside.txt" item of nameCombo,
    // otherwise such inside content selects "Inside.txt"; outside is checked first, so if both
    // sides hold the category the combo shows Outside.
    if (outsideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY
        || outsideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY_PERCENT
        || outsideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY_RESPONSE
        || outsideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT) {
      nameCombo.setSelectedItem(InsString);
    } else if (insideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY
        || insideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY_PERCENT
        || insideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY_RESPONSE
        || insideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT) {
      nameCombo.setSelectedItem(OutsString);
    } else {
      nameCombo.setSelectedItem(NoneString);
    }

    // Same precedence for percent: any outside content containing PERCENT wins over the inside
    // content.
    if (outsideSliceLabels == GraphConstants.DATA_LABEL_PERCENT
        || outsideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY_PERCENT
        || outsideSliceLabels == GraphConstants.DATA_LABEL_RESPONSE_PERCENT
        || outsideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT) {
      percentCombo.setSelectedItem(InsString);
    } else if (insideSliceLabels == GraphConstants.DATA_LABEL_PERCENT
        || insideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY_PERCENT
        || insideSliceLabels == GraphConstants.DATA_LABEL_RESPONSE_PERCENT
        || insideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT) {
      percentCombo.setSelectedItem(OutsString);
    } else {
      percentCombo.setSelectedItem(NoneString);
    }

    // Same again for the response value, which the Data combo represents.
    if (outsideSliceLabels == GraphConstants.DATA_LABEL_RESPONSE
        || outsideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY_RESPONSE
        || outsideSliceLabels == GraphConstants.DATA_LABEL_RESPONSE_PERCENT
        || outsideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT) {
      dataCombo.setSelectedItem(InsString);
    } else if (insideSliceLabels == GraphConstants.DATA_LABEL_RESPONSE
        || insideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY_RESPONSE
        || insideSliceLabels == GraphConstants.DATA_LABEL_RESPONSE_PERCENT
        || insideSliceLabels == GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT) {
      dataCombo.setSelectedItem(OutsString);
    } else {
      dataCombo.setSelectedItem(NoneString);
    }

    // Only the inside slice label style is read here, while the font listener writes the segment
    // font to both the inside and outside styles.
    AdvancedTextStyle ats = chart.getGraphModel()
        .getInsideSliceLabelTextStyle();
    segmentLabelsFontBtn.setCurrentFont(ats.getFont());
    segmentLabelsFontBtn.setColor(ats.getColor());

  }

  /**
   * Initialize donut style panel
   */
  protected void initDonutStylePanel() {
    JPanel donutStylePanel = new JPanel();
    donutStylePanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    donutStylePanel.setLayout(new BorderLayout());

    JPanel panelTmp = new JPanel();
    // A GridLayout with 0 rows adds a row for every two components, here the label and then the
    // slider.
    panelTmp.setLayout(new GridLayout(0, 2, 5, 5));
    // Localize "Donut width" label
    JLabel localeSensitiveLabel = new JLabel(RB.getStringResource(RB_KEY,
        "DonutWidth.txt"));
    panelTmp.add(localeSensitiveLabel);
    donutWidthSlider = new JSlider();
    donutWidthSlider.setPaintLabels(true);
    donutWidthSlider.setPaintTicks(true);
    // Major spacing of 25 puts labels at 0, 25, 50 and 75, with minor ticks every 5.
    donutWidthSlider.setMajorTickSpacing(25);
    donutWidthSlider.setMinorTickSpacing(5);

    // The value within 0 to 99 is passed unchanged to setDonutHoleSize by the slider listener.
    donutWidthSlider.setMaximum(99);
    donutWidthSlider.setMinimum(0);

    panelTmp.add(donutWidthSlider);

    // Unlike the combo, checkbox and colour listeners, this one does not consult updateChart, so
    // every change event, including one from refreshDonutStyleControls, sets the hole size.
    donutWidthSlider.addChangeListener(new PiePropertiesSliderListener());

    donutStylePanel.add(panelTmp, BorderLayout.NORTH);
    // Added without a constraint, the empty label takes BorderLayout's centre below the slider
    // row.
    donutStylePanel.add(new JLabel());

    // Full-width row (REMAINDER) that fills both ways; weighty 5 is this panel's share of extra
    // height against 6, 2 and 5 for the other panels.
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.CENTER;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.weighty = 5.0;
    gridBagLayout.setConstraints(donutStylePanel, c);
    this.add(donutStylePanel);
  }

  /**
   * Initialize outline panel
   */
  protected void initOutlinePanel() {
    JPanel panelTmp;
    JPanel panel;

    panel = new JPanel();
    TitledBorder border = new TitledBorder(new EtchedBorder(),
        RB.getStringResource(RB_KEY, "Outline.txt"));
    panel.setBorder(new CompoundBorder(border, new EmptyBorder(5, 5, 5, 5)));
    panel.setLayout(new BorderLayout());

    panelTmp = new JPanel();
    // Two rows of two: the thickness label and combo, then the colour label and editor.
    panelTmp.setLayout(new GridLayout(2, 2, 5, 5));
    // Localize "Thickness" 
    thicknessLbl = new JLabel(RB.getStringResource(RB_KEY, "Thickness.txt"));
    panelTmp.add(thicknessLbl);
    thicknessCombo = new JComboBox();
    // Entries are added in order, so the selection index maps to thickness as index + 1 px in both
    // the listener and refreshOutlineControls.
    thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point1.txt"));
    thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point2.txt"));
    thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point3.txt"));
    thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point4.txt"));
    thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point5.txt"));
    thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point6.txt"));
    panelTmp.add(thicknessCombo);
    thicknessCombo.addActionListener(new PiePropertiesComboListener());
    // Localize "Color" 
    outlineColorLbl = new JLabel(RB.getStringResource(RB_KEY, "Color.txt"));
    panelTmp.add(outlineColorLbl);
    // Starts black; refreshOutlineControls replaces this with the model's outline colour.
    outlineColorEditor = new ColorEditorComponent(Color.black);
    panelTmp.add(outlineColorEditor);
    outlineColorEditor.addActionListener(new PiePropertiesColorListener());
    panel.add(panelTmp, BorderLayout.CENTER);

    //controls
    showOutlineCbx = new JCheckBox(RB.getStringResource(RB_KEY, "ShowOutline.txt"));
    panel.add(showOutlineCbx, BorderLayout.NORTH);
    showOutlineCbx.addActionListener(new PiePropertiesCheckBoxListener());

    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.CENTER;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.weighty = 5.0;
    gridBagLayout.setConstraints(panel, c);
    this.add(panel);
  }

  /**
   * Initialize group labels panel
   */
  protected void initGroupLabelsPanel() {
    JPanel panel = new JPanel();
    TitledBorder border = new TitledBorder(new EtchedBorder(), RB.getStringResource(RB_KEY, "GroupLabels.txt"));
    panel.setBorder(new CompoundBorder(border, new EmptyBorder(5, 5, 5, 5)));
    panel.setLayout(new BorderLayout());

    showLabelsCbx = new JCheckBox(RB.getStringResource(RB_KEY, "ShowLabels.txt"));
    panel.add(showLabelsCbx, BorderLayout.CENTER);
    showLabelsCbx.addActionListener(new PiePropertiesCheckBoxListener());

    groupLabelsFontBtn = new FontButton();
    // The font button sits to the right of the checkbox.
    panel.add(groupLabelsFontBtn, BorderLayout.EAST);

    groupLabelsFontBtn.addFontListener(new PiePropertiesFontListener());

    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.CENTER;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    // A smaller vertical weight than the other panels, as this panel holds a single row.
    c.weighty = 2.0;
    gridBagLayout.setConstraints(panel, c);
    this.add(panel);
  }

  /**
   * Initialize segment labels panel
   */
  protected void initSegmentLabelsPanel() {
    JPanel panel = new JPanel();
    TitledBorder border = new TitledBorder(new EtchedBorder(), RB.getStringResource(RB_KEY, "SegmentLabels.txt"));
    panel.setBorder(new CompoundBorder(border, new EmptyBorder(5, 5, 5, 5)));
    // Two columns: labels on the left and combos on the right; the empty label later puts the font
    // button in the right column of the last row.
    panel.setLayout(new GridLayout(0, 2, 5, 5));

    panel.add(new JLabel(RB.getStringResource(RB_KEY, "Name.txt")));

    nameCombo = new JComboBox();
    // The listener and the refresh method match these exact localized strings, so the None, Inside
    // and Outside resources must all differ.
    nameCombo.addItem(RB.getStringResource(RB_KEY, "None.txt"));
    nameCombo.addItem(RB.getStringResource(RB_KEY, "Inside.txt"));
    nameCombo.addItem(RB.getStringResource(RB_KEY, "Outside.txt"));

    nameCombo.addActionListener(new PiePropertiesComboListener());
    panel.add(nameCombo);

    panel.add(new JLabel(RB.getStringResource(RB_KEY, "Data.txt")));

    dataCombo = new JComboBox();
    dataCombo.addItem(RB.getStringResource(RB_KEY, "None.txt"));
    dataCombo.addItem(RB.getStringResource(RB_KEY, "Inside.txt"));
    dataCombo.addItem(RB.getStringResource(RB_KEY, "Outside.txt"));

    dataCombo.addActionListener(new PiePropertiesComboListener());
    panel.add(dataCombo);

    panel.add(new JLabel(RB.getStringResource(RB_KEY, "Percent.txt")));

    percentCombo = new JComboBox();
    percentCombo.addItem(RB.getStringResource(RB_KEY, "None.txt"));
    percentCombo.addItem(RB.getStringResource(RB_KEY, "Inside.txt"));
    percentCombo.addItem(RB.getStringResource(RB_KEY, "Outside.txt"));

    percentCombo.addActionListener(new PiePropertiesComboListener());
    panel.add(percentCombo);

    panel.add(new JLabel());

    JPanel panelTmp = new JPanel();
    segmentLabelsFontBtn = new FontButton();
    segmentLabelsFontBtn.addFontListener(new PiePropertiesFontListener());
    // A separate GridBagLayout with fill NONE keeps the font button at its preferred size and
    // centred in its cell instead of stretched.
    GridBagLayout layout = new GridBagLayout();

    panelTmp.setLayout(layout);
    GridBagConstraints c2 = new GridBagConstraints();
    c2.fill = GridBagConstraints.NONE;
    layout.setConstraints(segmentLabelsFontBtn, c2);
    panelTmp.add(segmentLabelsFontBtn);
    panel.add(panelTmp);

    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.CENTER;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.weighty = 6.0;
    gridBagLayout.setConstraints(panel, c);
    this.add(panel);
  }

  /**
   * Writes the slider value to the model's donut hole size on each change event.
   */
  class PiePropertiesSliderListener implements ChangeListener {
    public void stateChanged(ChangeEvent event) {
      Object source = event.getSource();

      if (source == donutWidthSlider) {
        // Changed the slider - update model
        chart.getGraphModel().setDonutHoleSize(donutWidthSlider.getValue());
      }
    }
  }

  /**
   * Applies a font button's font and colour to the model; the segment button sets both the inside
   * and outside slice label styles so they stay alike.
   */
  class PiePropertiesFontListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();

      if (source == segmentLabelsFontBtn) {
        AdvancedTextStyle ats = chart.getGraphModel()
            .getInsideSliceLabelTextStyle();
        ats.setFont(segmentLabelsFontBtn.getCurrentFont());
        ats.setColor(segmentLabelsFontBtn.getColor());
        AdvancedTextStyle ats2 = chart.getGraphModel()
            .getOutsideSliceLabelTextStyle();
        ats2.setFont(segmentLabelsFontBtn.getCurrentFont());
        ats2.setColor(segmentLabelsFontBtn.getColor());
      } else if (source == groupLabelsFontBtn) {
        AdvancedTextStyle ats = chart.getGraphModel()
            .getResponseLabelTextStyle();
        ats.setFont(groupLabelsFontBtn.getCurrentFont());
        ats.setColor(groupLabelsFontBtn.getColor());
      }
    }
  }

  /**
   * Recomputes both slice label contents from all three combos whenever any one of them changes,
   * because a single constant encodes which of name, data and percent appear on a side.
   */
  class PiePropertiesComboListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (updateChart == false) {
        return;
      }
      Object source = e.getSource();
      String specialName;
      String specialPercent;
      String specialData;

      if (source == nameCombo || source == dataCombo
          || source == percentCombo) {
        specialName = (String) nameCombo.getSelectedItem();
        specialPercent = (String) percentCombo.getSelectedItem();
        specialData = (String) dataCombo.getSelectedItem();

        boolean insideName = false;
        boolean insideData = false;
        boolean insidePercent = false;

        boolean outsideName = false;
        boolean outsideData = false;
        boolean outsidePercent = false;

        // Compared against the same localized strings used as combo items; anything else, meaning
        // None, leaves both flags false.
        if (specialName.equals(RB.getStringResource(RB_KEY, "Outside.txt"))) {
          outsideName = true;
        } else if (specialName.equals(RB.getStringResource(RB_KEY, "Inside.txt"))) {
          insideName = true;
        } // else off

        if (specialData.equals(RB.getStringResource(RB_KEY, "Outside.txt"))) {
          outsideData = true;
        } else if (specialData.equals(RB.getStringResource(RB_KEY, "Inside.txt"))) {
          insideData = true;
        } // else off

        if (specialPercent.equals(RB.getStringResource(RB_KEY, "Outside.txt"))) {
          outsidePercent = true;
        } else if (specialPercent.equals(RB.getStringResource(RB_KEY, "Inside.txt"))) {
          insidePercent = true;
        } // else off

        // Example: name Inside, data Outside, percent Inside gives insideState CATEGORY_PERCENT
        // and outsideState RESPONSE; with all three set to None both stay DATA_LABEL_NONE.
        int insideState = GraphConstants.DATA_LABEL_NONE;
        int outsideState = GraphConstants.DATA_LABEL_NONE;

        // find slice label setting; combinations are checked before single labels
        if (insideName && insideData && insidePercent) {
          insideState = GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT;
        } else if (insideName && insideData) {
          insideState = GraphConstants.DATA_LABEL_CATEGORY_RESPONSE;
        } else if (insideName && insidePercent) {
          insideState = GraphConstants.DATA_LABEL_CATEGORY_PERCENT;
        } else if (insideData && insidePercent) {
          insideState = GraphConstants.DATA_LABEL_RESPONSE_PERCENT;
        } else if (insideData) {
          insideState = GraphConstants.DATA_LABEL_RESPONSE;
        } else if (insideName) {
          insideState = GraphConstants.DATA_LABEL_CATEGORY;
        } else if (insidePercent) {
          insideState = GraphConstants.DATA_LABEL_PERCENT;
        }

        if (outsideName && outsideData && outsidePercent) {
          outsideState = GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT;
        } else if (outsideName && outsideData) {
          outsideState = GraphConstants.DATA_LABEL_CATEGORY_RESPONSE;
        } else if (outsideName && outsidePercent) {
          outsideState = GraphConstants.DATA_LABEL_CATEGORY_PERCENT;
        } else if (outsideData && outsidePercent) {
          outsideState = GraphConstants.DATA_LABEL_RESPONSE_PERCENT;
        } else if (outsideData) {
          outsideState = GraphConstants.DATA_LABEL_RESPONSE;
        } else if (outsideName) {
          outsideState = GraphConstants.DATA_LABEL_CATEGORY;
        } else if (outsidePercent) {
          outsideState = GraphConstants.DATA_LABEL_PERCENT;
        }

        // Both sides are written each time, so moving a label from inside to outside also removes
        // it from the inside content.
        chart.getGraphModel().setOutsideSliceLabelContent(outsideState);
        chart.getGraphModel().setInsideSliceLabelContent(insideState);

      } else if (source == thicknessCombo) {
        // Index 0 to 5 maps to 1 to 6 px; for example, index 2 gives 3 px, mirroring
        // refreshOutlineControls.
        BaseLength newThickness = new BaseLength(thicknessCombo.getSelectedIndex() + 1, "px");
        chart.getGraphModel().getDataElementStyles().getOutlineLineStyle().setThickness(newThickness);
      }
    }
  }

  /**
   * Maps the checkbox state to a TRUE or FALSE policy and enables the dependent controls to match.
   */
  class PiePropertiesCheckBoxListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (updateChart == false){
        return;
      }
      Object source = e.getSource();

      if (source == showOutlineCbx) {
        int visibilityPolicy;
        if (showOutlineCbx.isSelected()) {
          visibilityPolicy = GraphConstants.TRUE;
        } else {
          visibilityPolicy = GraphConstants.FALSE;
        }
        chart.getGraphModel().getDataElementStyles().getOutlineLineStyle().setVisibilityPolicy(visibilityPolicy);
        enableOutlineControls(showOutlineCbx.isSelected());
      } else if (source == showLabelsCbx) {
        int policy;

        if (showLabelsCbx.isSelected()) {
          policy = GraphConstants.TRUE;
        } else {
          policy = GraphConstants.FALSE;
        }

        chart.getGraphModel().setResponseLabelVisiblePolicy(policy);
        // The group label font button is enabled only while the labels are shown.
        groupLabelsFontBtn.setEnabled(showLabelsCbx.isSelected());
      }
    }
  }

  /**
   * Copies the editor's colour to the outline line style, unless updates are suspended.
   */
  class PiePropertiesColorListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (updateChart == false){
        return;
      }
      Object source = e.getSource();

      if (source == outlineColorEditor) {
        chart.getGraphModel().getDataElementStyles().getOutlineLineStyle().setColor(outlineColorEditor.getColor());
      }
    }
  }

}
