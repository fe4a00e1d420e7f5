/*
 * Builds a Swing editor panel for bar chart settings and keeps its controls in step with the
 * edited chart through abstract getters and setters that subclasses supply. The initialize method
 * builds the top, outline, data labels, orientation and filler sections once, each as a full-width
 * row of the grid bag layout, and then copies current values into the controls. The inner
 * listeners push each user change back through the abstract setters, but only while the shared
 * chartChanged flag is true. initControls clears that flag while it loads values, so programmatic
 * updates to the controls are not written back to the chart.
 */
package com.ralnoro.graphics.util.componentsui.barchart;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.TextStyle;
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
 * Abstract class that defines a properties panel for a bar chart.
 */
public abstract class BarPropertiesPanel extends JPanel
{
   /**
    * Prefix joined to each key passed to RB, so "Width.txt" is looked up as
    * "BarPropertiesPanel.Width.txt".
    */
   public static final String RB_KEY = "BarPropertiesPanel.";

   JCheckBox showOutlineCbx;
   JSlider widthScroll;
   JComboBox thicknessCombo;
   JComboBox barShapeCombo;
   ColorEditorComponent outlineColorEditor;
   FontButton fontBtn;

   // Data Labels
   JCheckBox showLabelsCbx;

   GridBagLayout gridBagLayout = new GridBagLayout();

   JLabel thicknessLbl;
   JLabel outlineColorLbl;
   JLabel colorByLbl;
   /**
    * Every listener reads this flag and ignores control events while it is false. It starts false,
    * so nothing reaches the chart until initialize has run.
    */
   boolean chartChanged = false;
   /**
    * Set after the first initialize, so later calls only reload values into the existing controls
    * and do not add a second set of sections.
    */
   boolean controlsAdded = false;

   /**
    * Only installs the shared grid bag layout. The controls stay null until initialize builds
    * them, so no init*Controls method may run before that.
    */
   public BarPropertiesPanel(String pname){
      super();
      setLayout(gridBagLayout);
   }

   /**
    * Initializes all controls for this panel and sets them based on
    * the current options setup in the object being modified.
    */
   protected void initialize(){
      // Each section is added with gridwidth REMAINDER, so sections stack top to bottom in call
      // order. The filler comes last so it takes the spare height.
      if (!controlsAdded) {

         initTopPanel();
         initOutlinePanel();
         initDataLabelsPanel();
         initOrientationPanel();
         initFillerPanel();

         controlsAdded = true;      // Do not try to recreate controls
      }

      initControls();               // Setup the control
      // Writes are turned on only after the controls hold the chart's values, so the first load is
      // not echoed back to the chart.
      chartChanged = true;
   }

   /**
    * Empty hook that subclasses may fill. Its section lands between the data labels and the
    * filler.
    */
   protected void initOrientationPanel()
   {
   }

   protected void initOrientationControls()
   {
   }

   /**
    * Initializes the widgets in the panel, simply sets the controls to match
    * the values that the object being modified already has.
    */
   protected void initControls(){

      // The flag is saved and restored rather than set to true. Listeners fired by the loads below
      // return early, and the caller's previous state is kept.
      boolean val = chartChanged;
      chartChanged = false;
      initTopControls();
      initOutlineControls();
      initOrientationControls();
      initDataLabelsControls();
      chartChanged = val;
   }

   protected void initDataLabelsControls(){
      boolean val = isDataLabels();
      showLabelsCbx.setSelected(val);
      TextStyle tstyle = getDataLabelTextStyle();
      // A null style leaves the font button showing its previous font and color, while its enabled
      // state still follows the labels flag.
      if(tstyle != null){
         fontBtn.setCurrentFont(tstyle.getFont());
         fontBtn.setColor(tstyle.getColor());
      }
      fontBtn.setEnabled(val);
   }

   protected void initTopControls(){
      // The slider model clamps the value to the slider range, which keeps JSlider's default of 0
      // to 100 because initTopPanel sets no range.
      widthScroll.setValue(getBarWidthPixels());

      // select bar shape combo based value in object
      int id = getBarShape();
      // Clearing the selection first means an id that matches no item leaves the combo empty
      // instead of still showing the previous shape.
      barShapeCombo.setSelectedIndex(-1);
      for (int i = 0; i < barShapeCombo.getItemCount(); i++) {
         // The loop does not stop at a match, so if ids repeat, the last matching item is
         // selected.
         if ( ((BarShapePair) barShapeCombo.getItemAt(i)).getId() == id) {
            barShapeCombo.setSelectedIndex(i);
         }
      }
   }

   protected void initOutlineControls()
   {
      boolean val = isOutlineVisible();
      showOutlineCbx.setSelected(val);
      enableOutlineControls(val);

      // Combo items are thicknesses of 1 to 6 pixels, so the index is pixels minus one. For
      // example, 3 px gives index 2.
      int index = getOutlineThicknessPixels() - 1;

      // A thickness below 1 or above 6 pixels shows the first item, 1 px, but nothing is written
      // to the chart here.
      thicknessCombo.setSelectedIndex(index >= 0 && index < thicknessCombo.getItemCount() ? index : 0);

      // Color
      outlineColorEditor.setColor(getOutlineColor());
   }

   /**
    * Method to be implemented by sub-classes in charge of updating chart.
    * @param obj The object to be modified.
    */
   public abstract void setObject(Object obj);

   /**
    * The show outline checkbox itself stays enabled, so the user can turn the outline back on.
    */
   protected void enableOutlineControls(boolean val)
   {

      thicknessLbl.setEnabled(val);
      thicknessCombo.setEnabled(val);
      outlineColorEditor.setEnabled(val);
      outlineColorLbl.setEnabled(val);
   }

   /**
    * Method used to fill in area under outline panel and stretch the panel to look nice
    */
   protected void initFillerPanel(){
      // Five empty labels in a one-column grid give the filler some height. With weighty 1.0, the
      // only nonzero weight among the sections built here, it absorbs the extra vertical space so
      // the other sections keep their natural size.
      JPanel fillerPanel = new JPanel();
      fillerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      fillerPanel.setLayout(new GridLayout(0, 1, 5, 5));

      fillerPanel.add(new JLabel());
      fillerPanel.add(new JLabel());
      fillerPanel.add(new JLabel());
      fillerPanel.add(new JLabel());
      fillerPanel.add(new JLabel());

      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.CENTER;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.gridheight = 1;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1.0;
      gc.weighty = 1.0;

      gridBagLayout.setConstraints(fillerPanel, gc);
      add(fillerPanel);
   }

   /**
    * Builds the data labels panel used for this chart.
    */
   protected void initDataLabelsPanel() {
      JPanel dlPanel = new JPanel();
      TitledBorder tb = new TitledBorder(new EtchedBorder(), RB.getStringResource(RB_KEY, "DataLabels.txt") );
      dlPanel.setBorder(new CompoundBorder(tb, new EmptyBorder(5, 5, 5, 5)));
      dlPanel.setLayout(new GridLayout(0, 2, 5, 5));

      showLabelsCbx = new JCheckBox(RB.getStringResource(RB_KEY, "ShowLabels.txt"));
      dlPanel.add(showLabelsCbx);
      showLabelsCbx.addActionListener(new BarPropertiesCheckBoxListener());

      JPanel fontPanel = new JPanel();
      fontPanel.setLayout(new BorderLayout());
      fontBtn = new FontButton();
      // An empty label fills the BorderLayout center, so the font button sits at the right edge.
      fontPanel.add(new JLabel());
      fontPanel.add(fontBtn, BorderLayout.EAST);

      fontBtn.addFontListener(new BarPropertiesButtonListener());
      dlPanel.add(fontPanel);

      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.CENTER;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.gridheight = 1;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 0.0;
      gc.weighty = 0.0;

      gridBagLayout.setConstraints(dlPanel, gc);
      add(dlPanel);

   }

   /**
    * Builds the Outline panel used for this chart
    */
   protected void initOutlinePanel() {
      JPanel oPanel = new JPanel();
      TitledBorder tb = new TitledBorder(new EtchedBorder(),RB.getStringResource(RB_KEY,"Outline.txt"));
      oPanel.setBorder(new CompoundBorder(tb, new EmptyBorder(5, 5, 5, 5)));
      oPanel.setLayout(new BorderLayout());

      JPanel edgesPanel = new JPanel();
      // Two rows of label and control: thickness first, then color.
      edgesPanel.setLayout(new GridLayout(2, 2, 5, 5));

      // Thickness
      thicknessLbl = new JLabel(RB.getStringResource(RB_KEY, "Thickness.txt"));
      edgesPanel.add(thicknessLbl);

      thicknessCombo = new JComboBox();
      // Item order matters, because the combo listener and initOutlineControls both map index i to
      // a thickness of i + 1 pixels.
      thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point1.txt"));
      thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point2.txt"));
      thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point3.txt"));
      thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point4.txt"));
      thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point5.txt"));
      thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point6.txt"));
      edgesPanel.add(thicknessCombo);
      thicknessCombo.addActionListener(new BarPropertiesComboListener());

      // Color
      outlineColorLbl = new JLabel(RB.getStringResource(RB_KEY, "Color.txt"));
      edgesPanel.add(outlineColorLbl);

      // Shows black until initOutlineControls loads the chart's outline color.
      outlineColorEditor = new ColorEditorComponent(Color.black);
      edgesPanel.add(outlineColorEditor);
      outlineColorEditor.addActionListener(new BarPropertiesColorListener());
      oPanel.add(edgesPanel, BorderLayout.CENTER);

      // Show Outline
      showOutlineCbx = new JCheckBox(RB.getStringResource(RB_KEY, "ShowOutline.txt"));
      // The checkbox sits above the thickness and color rows, which enableOutlineControls enables
      // or disables together.
      oPanel.add(showOutlineCbx, BorderLayout.NORTH);
      showOutlineCbx.addActionListener(new BarPropertiesCheckBoxListener());

      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.CENTER;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.gridheight = 1;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 0.0;
      gc.weighty = 0.0;

      gridBagLayout.setConstraints(oPanel, gc);
      add(oPanel);
   }

   /**
    * These abstract accessors are the panel's only link to the edited chart. The getters feed the
    * init*Controls methods, and the setters receive user changes from the listeners. Widths and
    * thicknesses are passed as pixel BaseLength values.
    */
   public abstract void setBarWidth(BaseLength w);

   public abstract void setOutlineThickness(BaseLength t);

   public abstract void setOutlineColor(Color c);

   public abstract int getBarWidthPixels();

   public abstract boolean isOutlineVisible();

   public abstract int getOutlineThicknessPixels();

   public abstract Color getOutlineColor();

   public abstract void setDataLabels(boolean flag);

   public abstract void setBarShape(int barShape);

   public abstract int getBarShape();

   public abstract void setDataLabelTextStyle(TextStyle style);

   public abstract void setOutlineVisible(boolean val);

   public abstract TextStyle getDataLabelTextStyle();

   public abstract boolean isDataLabels();

   /**
    * Builds the TopPanel used for this chart
    */
   protected void initTopPanel() {
      JPanel topPanel = new JPanel();
      topPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
      topPanel.setLayout(new BorderLayout(5, 5));

      // BarShape
      JPanel shapePanel = new JPanel(new GridLayout(0, 2, 5, 5));
      shapePanel.add(new JLabel(RB.getStringResource(RB_KEY, "BarShape.txt")));
      barShapeCombo = new JComboBox();
      // Each item pairs a display name with a GraphConstants shape id. initTopControls matches on
      // the id, not on the item's position.
      barShapeCombo.addItem(new BarShapePair(RB.getStringResource(RB_KEY, "BlockBarShape.txt"), GraphConstants.BAR_SHAPE_BLOCK));
      barShapeCombo.addItem(new BarShapePair(RB.getStringResource(RB_KEY, "CylinderBarShape.txt"), GraphConstants.BAR_SHAPE_CYLINDER));
      barShapeCombo.addActionListener(new BarPropertiesComboListener());
      shapePanel.add(barShapeCombo);

      // Width Scroll Bar
      JPanel widthPanel = new JPanel(new GridLayout(0, 2, 5, 5));
      widthPanel.add(new JLabel(RB.getStringResource(RB_KEY, "Width.txt")));
      widthScroll = new JSlider();
      widthScroll.setPaintLabels(true);      // Show the tick labels
      widthScroll.setPaintTicks(true);       // Show the ticks
      // Labels are painted at each major tick, for example 0, 25, 50, 75 and 100 with the default
      // range.
      widthScroll.setMajorTickSpacing(25);    // major ticks are 25 apart
      widthScroll.setMinorTickSpacing(5);
      widthScroll.setPaintTicks(true);
      widthPanel.add(widthScroll);
      widthScroll.addChangeListener(new BarPropertiesSliderListener());

      topPanel.add(shapePanel);
      topPanel.add(widthPanel, BorderLayout.SOUTH);

      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.CENTER;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.gridheight = 1;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 0.0;
      gc.weighty = 0.0;

      gridBagLayout.setConstraints(topPanel, gc);
      add(topPanel);
   }

   class BarPropertiesButtonListener implements ActionListener {
      public void actionPerformed(ActionEvent evt){
         // Reads the chart's current style, sets its font and color from the button, and hands the
         // same object back through setDataLabelTextStyle.
         if(!chartChanged) return;
         if(evt.getSource() == fontBtn){
            TextStyle tstyle = getDataLabelTextStyle();
            tstyle.setFont(fontBtn.getCurrentFont());
            tstyle.setColor(fontBtn.getColor());
            setDataLabelTextStyle(tstyle);
         }
      }
   }

   class BarPropertiesColorListener implements ActionListener {
      public void actionPerformed(ActionEvent evt)
      {
         if (!chartChanged) {
            return;
         }
         else if (evt.getSource() == outlineColorEditor) {
            setOutlineColor(outlineColorEditor.getColor());
         }
      }
   }

   class BarPropertiesCheckBoxListener implements ActionListener {
      public void actionPerformed(ActionEvent evt)
      {
         if (!chartChanged) {
            return;
         }
         Object src = evt.getSource();

         if (src == showOutlineCbx) {
            // Writes the new visibility to the chart, then enables or disables the thickness and
            // color controls to match.
            setOutlineVisible(showOutlineCbx.isSelected());
            enableOutlineControls(showOutlineCbx.isSelected());
         }
         else if (src == showLabelsCbx) {
            boolean val = showLabelsCbx.isSelected();
            setDataLabels(val);
            // The font button is usable only while data labels are shown.
            fontBtn.setEnabled(val);
         }
      }
   }

   // Used for identifying bar shapes from relevant constants.
   class BarShapePair {
      /**
       * Text the combo displays, through toString.
       */
      String name;
      /**
       * GraphConstants shape id that is passed to setBarShape and compared in initTopControls.
       */
      int id;

      public BarShapePair(String n, int i) {
         name = n;
         id = i;
      }

      /**
       * JComboBox's default renderer shows this name for the item.
       */
      public String toString() {
         return name;
      }

      public int getId() {
         return id;
      }
   }

   class BarPropertiesSliderListener implements ChangeListener {
      public void stateChanged(ChangeEvent evt)
      {
         if (!chartChanged) {
            return;
         }
         if (evt.getSource() == widthScroll) {
            // The slider value is taken as pixels. No check of getValueIsAdjusting is made, so the
            // chart receives each intermediate width while the knob is dragged.
            setBarWidth(new BaseLength(widthScroll.getValue(), "px"));
         }
      }
   }

   // Used for thickness and bar shape.
   class BarPropertiesComboListener implements ActionListener {
      public void actionPerformed(ActionEvent evt){
         if (!chartChanged) {
            return;
         }
         Object src = evt.getSource();

         if (src == thicknessCombo) {
            int val = thicknessCombo.getSelectedIndex() + 1; // starts with 1 pixel and then sequentially goes up to 6
            BaseLength length = new BaseLength(val, "px");
            setOutlineThickness(length);
         }
         else if (src == barShapeCombo) {
            BarShapePair pair = (BarShapePair) barShapeCombo.getSelectedItem();
            // The selected item is null after the selection is cleared to index -1, as
            // initTopControls does, and no shape is set in that case.
            if(pair != null){
               setBarShape(pair.getId());
            }
         }
      }
   }
}
