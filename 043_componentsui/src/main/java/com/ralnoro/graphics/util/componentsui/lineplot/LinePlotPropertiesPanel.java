/*
 * Builds a Swing editor panel for one LinePlot and keeps its controls and the plot's model in step
 * in both directions. setObject stores the chart and calls initialize, which builds the line,
 * marker, data-label and spacer sections once. It then fills every control from the model's first
 * marker style, its first line style and its label settings. The listener inner classes push edits
 * back into the model, and each line or marker change is applied to all styles in the arrays. The
 * shared chartChanged flag is kept false while controls are being filled, so the events those
 * setters fire are not written back into the chart.
 */
package com.ralnoro.graphics.util.componentsui.lineplot;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotModel;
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

public class LinePlotPropertiesPanel extends JPanel
{
   /**
    * Prefix joined to each resource name, so "Markers.txt" is looked up under the key
    * "LinePlotPropertiesPanel.Markers.txt".
    */
   public static final String RB_KEY = "LinePlotPropertiesPanel.";

   JComboBox interpolationCombo;
   JLabel interpolationLbl;
   ColorEditorComponent lineColorEditor;
   JLabel lineColorLbl;    
   JLabel thicknessLbl;
   JComboBox thicknessCombo;   
   JCheckBox showLabelsCbx;
   FontButton fontBtn;
   JCheckBox showMarkersCbx;
   JComboBox shapeCombo;
   JLabel shapeLbl;
   ColorEditorComponent markerColorEditor;
   JLabel markerColorLbl;
   JSlider sizeScroll;    
   JLabel sizeLbl;
   GridBagLayout gridBagLayout = new GridBagLayout();
   /**
    * Gate checked first by every listener: while it is false, control events are ignored instead
    * of being copied into the chart.
    */
   boolean chartChanged = false;
   int noneMarkerIndex = -1;
   /**
    * Chart being edited, read by every listener; it is always set before any control exists,
    * because controls are only created from initialize.
    */
   LinePlot chart;      
   /**
    * Ensures the sections are built only once; later setObject calls reuse the same controls and
    * only refill them.
    */
   boolean controlsAdded = false;

   /**
    * Only installs the grid-bag layout; no controls exist until setObject is first given a
    * LinePlot.
    */
   public LinePlotPropertiesPanel(String str)
   {
      setLayout( gridBagLayout );      
   }

   /**
    * Anything that is not a LinePlot, null included, is ignored, and the previous chart and
    * control values stay as they were.
    */
   public void setObject(Object o)
   {
      if(o instanceof LinePlot )
      {
         chart = (LinePlot)o;
         initialize();
      }
   }

   protected void initialize()
   {
      // Kept false while the controls are built and filled, so the events fired by the setters are
      // not written back to the chart; it is set true only at the end, which enables editing.
      chartChanged = false;
      if( !controlsAdded )
      {
         // The order of these calls sets the top-to-bottom order of the sections, since each adds
         // one panel as a full-width row of the grid-bag layout.
         initLinePanel();         
         initMarkersPanel();
         initDataLabelsPanel();
         initShowNeedlesPanel();
         initFillerPanel();
         controlsAdded = true;
      }
      initControls();
      chartChanged = true;      
   }

   /**
    * Empty here; being protected, a subclass may override it to add components after the other
    * sections on the first build.
    */
   protected void initFillerPanel()
   {
   }

   /**
    * Being public, it can be called again to refill the controls from the current model; saving
    * and restoring the flag leaves the caller's gate state intact, false under initialize and true
    * afterwards.
    */
   public void initControls()
   {   
      // listeners ignore events while the controls are being filled from the chart
      boolean oldChartChanged = chartChanged;
      chartChanged = false;
      initLineControls();
      initMarkerControls();
      initDataLabelsControls();
      chartChanged = oldChartChanged;      
   }

   protected void initDataLabelsControls()
   {
      LinePlotModel model = chart.getGraphModel();
      boolean selected = true;
      // NONE and AUTOMATIC both show as unchecked and any other content shows as checked;
      // unchecking later writes AUTOMATIC, not NONE.
      int type = model.getTopMarkerLabelContent();
      if( type == GraphConstants.DATA_LABEL_NONE ||
         type == GraphConstants.DATA_LABEL_AUTOMATIC )
         selected = false;

      showLabelsCbx.setSelected( selected );
      TextStyle style = model.getTopMarkerLabelTextStyle();
      // With no text style, the font button keeps the font and colour it last showed, but it is
      // still enabled or disabled by the checkbox state below.
      if( style != null )
      {
         fontBtn.setCurrentFont( style.getFont() );
         fontBtn.setColor( style.getColor() );
      }
      fontBtn.setEnabled( selected );
   }

   protected void initMarkerControls()
   {
      MarkerStyle[] markers = 
         chart.getGraphModel().getDataElementStyles().getMarkerStyles();
      // Controls show only the first marker style; with a null or empty array, the shape, colour
      // and size controls keep their previous values.
      if(markers != null && markers.length > 0)
      {
         int id = markers[0].getSymbol();  
         // Linear search by symbol ID; if no entry matches, the combo keeps its current selection.
         for(int i=0; i<shapeCombo.getItemCount(); i++)
         {
            if( id == ((MarkerPair)shapeCombo.getItemAt(i)).getMarkerID() )
            {
               shapeCombo.setSelectedIndex(i);
               break;
            }
         }
         markerColorEditor.setColor(markers[0].getColor());                           
         // Size is read in pixels and truncated, so 7.8 px gives 7; JSlider clamps values outside
         // its range, which is the default 0 to 100 because no bounds are set.
         int size = (int)markers[0].getSize().getMagnitude("px");
         sizeScroll.setValue(size);
      }
      boolean b = chart.getGraphModel().isMarkerEnabled();
      showMarkersCbx.setSelected( b );

      // Disables the shape, colour and size controls whenever markers are off, matching the
      // checkbox.
      this.enableMarkerControls(b);
   }

   protected void initLineControls()
      {
         MarkerStyle[] markerStyles = 
            chart.getGraphModel().getDataElementStyles().getMarkerStyles();
         if(markerStyles != null && markerStyles.length > 0)
         {
            // Only the first marker style's interpolation is shown; an ID with no matching entry
            // leaves the combo selection unchanged.
            int id = markerStyles[0].getInterpolation();  
            for(int i=0; i<interpolationCombo.getItemCount(); i++)
            {
               if( id == ((InterpolationPair)interpolationCombo.getItemAt(i)).getInterpolationID() )
               {
                  interpolationCombo.setSelectedIndex(i);
                  break;
               }
            }
         }
         StrokeLineStyle[] lineStyles = 
            chart.getGraphModel().getDataElementStyles().getLineStyles();
         if(lineStyles != null && lineStyles.length > 0)
         {
            double thickness = lineStyles[0].getThickness().getMagnitude("px");
            // Index i of the combo stands for i+1 px, so 3.0 px selects index 2 and 2.5 px
            // truncates to index 1; anything at or below 0, or above the item count of 6, clears
            // the selection.
            if( thickness <= thicknessCombo.getItemCount() && thickness > 0 )
               thicknessCombo.setSelectedIndex( (int)thickness - 1 );
            else
               thicknessCombo.setSelectedIndex(-1);
            lineColorEditor.setColor(lineStyles[0].getColor());
         }
  }

   /**
    * Adds a row whose only content is an empty label; its weights of 1 make it the only row that
    * takes spare space, so the other sections stay at their preferred heights at the top.
    */
   protected void initShowNeedlesPanel()
   {
      JPanel cbxPanel = new JPanel();
      cbxPanel.setBorder(new EmptyBorder(10,10,10,10));
      cbxPanel.setLayout(new GridLayout(0,2,5,5));
      cbxPanel.add(new JLabel());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.gridwidth = GridBagConstraints.REMAINDER; 
      gbc.gridheight = 1;      
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gridBagLayout.setConstraints(cbxPanel, gbc);
      add(cbxPanel);
   }

   protected void initMarkersPanel()
   {
      JPanel panel = new JPanel();
      TitledBorder titledBorder = new TitledBorder( new EtchedBorder(), 
                                         RB.getStringResource(RB_KEY, "Markers.txt"));

      panel.setBorder( new CompoundBorder(titledBorder,new EmptyBorder(5,5,5,5)));
      panel.setLayout(new BorderLayout(5,5));

      // The two-column grid pairs each label with its control; the empty label fills the cell
      // beside the checkbox so the next label starts a new row.
      JPanel cbxPanel = new JPanel(new GridLayout(0,2,5,5));
      showMarkersCbx = new JCheckBox( RB.getStringResource(RB_KEY, "ShowMarkers.txt") );
      cbxPanel.add(showMarkersCbx);
      cbxPanel.add(new JLabel());
      showMarkersCbx.addActionListener(new LinePlotPropertiesCheckBoxListener());
      
      shapeLbl = new JLabel( RB.getStringResource(RB_KEY, "Shape.txt") );
      cbxPanel.add(shapeLbl);
      shapeCombo = new JComboBox();
      // Each entry pairs a localized name with the symbol ID written by MarkerStyle.setSymbol;
      // initMarkerControls matches the model's symbol against these IDs, so an ID not listed here
      // cannot be shown as selected.
      shapeCombo.addItem( new MarkerPair(RB.getStringResource(RB_KEY, "Circle.txt"), 
                          16 ) );
      shapeCombo.addItem( new MarkerPair(RB.getStringResource(RB_KEY, "Plus.txt"), 
                          9 ) );
      shapeCombo.addItem( new MarkerPair(RB.getStringResource(RB_KEY, "Square.txt"), 
                          19 ) );
      shapeCombo.addItem( new MarkerPair(RB.getStringResource(RB_KEY, "X.txt"), 
                          12 ) );
      shapeCombo.addItem( new MarkerPair(RB.getStringResource(RB_KEY, "Diamond.txt"),
                          22 ) );
      shapeCombo.addItem( new MarkerPair(RB.getStringResource(RB_KEY, "Star.txt"), 
                          23 ) );
      shapeCombo.addItem( new MarkerPair(RB.getStringResource(RB_KEY, "Triangle.txt"),
                          18 ) );
      shapeCombo.addItem( new MarkerPair(RB.getStringResource(RB_KEY, "Dash.txt"),
                          35 ) );
      shapeCombo.addActionListener(new LinePlotPropertiesComboListener());
      cbxPanel.add(shapeCombo);
      
      markerColorLbl = new JLabel( RB.getStringResource(RB_KEY, "Color.txt") );
      cbxPanel.add(markerColorLbl);
      markerColorEditor = new ColorEditorComponent(Color.black);      
      cbxPanel.add(markerColorEditor);
      markerColorEditor.addActionListener( new LinePlotPropertiesColorListener() );

      JPanel sliderPanel = new JPanel(new GridLayout(0,2,5,5));

      sizeLbl = new JLabel( RB.getStringResource(RB_KEY, "Size.txt") );
      sliderPanel.add(sizeLbl);

      sizeScroll = new JSlider();
      // Ticks every 5, with labels every 25, over the slider's default range.
      sizeScroll.setMajorTickSpacing( 25 );
      sizeScroll.setMinorTickSpacing( 5 );
      sizeScroll.setPaintLabels( true );
      sizeScroll.setPaintTicks( true );
      sliderPanel.add(sizeScroll);
      sizeScroll.addChangeListener(new LinePlotPropertiesChangeListener());

      // The slider sits below the grid in the BorderLayout south region; the grid goes into the
      // default centre.
      panel.add(sliderPanel, "South");
      panel.add(cbxPanel);

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.gridwidth = GridBagConstraints.REMAINDER; 
      gbc.gridheight = 1;      
      gbc.fill = GridBagConstraints.BOTH;
      // Zero weights keep this section at its preferred height; the spacer row takes any extra
      // space.
      gbc.weightx = 0;
      gbc.weighty = 0;
      gridBagLayout.setConstraints(panel, gbc);
      add(panel);
   }

   protected void initLinePanel()
   {
      JPanel panel = new JPanel();
      TitledBorder titledBorder = new TitledBorder( new EtchedBorder(),
                                          RB.getStringResource(RB_KEY, "Line.txt"));
      panel.setBorder( new CompoundBorder(titledBorder,new EmptyBorder(5,5,5,5)));
      panel.setLayout(new GridLayout(0,2,5,5));

      interpolationLbl = new JLabel( RB.getStringResource(RB_KEY, "Interpolation.txt") );
      panel.add(interpolationLbl);
      interpolationCombo = new JComboBox();
      // The entries use MarkerStyle interpolation constants as IDs, the same values read back from
      // getInterpolation in initLineControls.
      interpolationCombo.addItem( new InterpolationPair(
         RB.getStringResource(RB_KEY, "Join.txt"), MarkerStyle.INTERPOLATION_STRAIGHT ) );
      interpolationCombo.addItem( new InterpolationPair(
         RB.getStringResource(RB_KEY, "StepCenter.txt"), MarkerStyle.INTERPOLATION_STEP_CENTER) );
      interpolationCombo.addItem( new InterpolationPair(
         RB.getStringResource(RB_KEY, "StepLeft.txt"), MarkerStyle.INTERPOLATION_STEP_LEFT ) );
      interpolationCombo.addItem( new InterpolationPair(
         RB.getStringResource(RB_KEY, "StepRight.txt"), MarkerStyle.INTERPOLATION_STEP_RIGHT ) );
      interpolationCombo.addItem( new InterpolationPair(
         RB.getStringResource(RB_KEY, "Spline.txt"), MarkerStyle.INTERPOLATION_SPLINE ) );
      interpolationCombo.addItem( new InterpolationPair(
         RB.getStringResource(RB_KEY, "Needle.txt"), MarkerStyle.INTERPOLATION_VERTICAL_NEEDLES ) );
      interpolationCombo.addActionListener(new LinePlotPropertiesComboListener());
      panel.add(interpolationCombo);
      
      thicknessLbl = new JLabel( RB.getStringResource(RB_KEY, "Thickness.txt") );
      panel.add(thicknessLbl);
      thicknessCombo = new JComboBox();
      // These items are only labels; their position is what matters, since index i maps to a
      // thickness of i+1 px in both directions.
      thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point1.txt"));
      thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point2.txt"));
      thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point3.txt"));
      thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point4.txt"));
      thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point5.txt"));
      thicknessCombo.addItem(RB.getStringResource(RB_KEY, "Point6.txt"));
      thicknessCombo.addActionListener(new LinePlotPropertiesComboListener());
      panel.add(thicknessCombo);
      
      lineColorLbl = new JLabel( RB.getStringResource(RB_KEY, "Color.txt") );
      panel.add( lineColorLbl );
      lineColorEditor = new ColorEditorComponent(Color.black);
      lineColorEditor.addActionListener( new LinePlotPropertiesColorListener() );
      panel.add(lineColorEditor);

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.gridwidth = GridBagConstraints.REMAINDER; 
      gbc.gridheight = 1;      
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 0;
      gbc.weighty = 0;
      gridBagLayout.setConstraints(panel, gbc);
      add(panel);
   }

   protected void initDataLabelsPanel()
   {
      JPanel panel = new JPanel();
      TitledBorder titledBorder = new TitledBorder( new EtchedBorder(), 
                                          RB.getStringResource(RB_KEY, "DataLabels.txt") );

      panel.setBorder( new CompoundBorder(titledBorder,new EmptyBorder(5,5,5,5)));
      panel.setLayout(new GridLayout(0,2,5,5));

      showLabelsCbx = new JCheckBox(RB.getStringResource(RB_KEY, "ShowLabels.txt") );
      panel.add(showLabelsCbx);
      showLabelsCbx.addActionListener(new LinePlotPropertiesCheckBoxListener());

      JPanel fontPanel = new JPanel();
      fontPanel.setLayout(new BorderLayout());
      fontBtn = new FontButton();
      // The empty label takes the centre, which pushes the font button to the east edge.
      fontPanel.add(new JLabel());
      fontPanel.add(fontBtn, "East");
      fontBtn.addFontListener( new LinePlotPropertiesButtonListener() );
      panel.add(fontPanel);

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.gridwidth = GridBagConstraints.REMAINDER; 
      gbc.gridheight = 1;      
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 0;
      gbc.weighty = 0;
      gridBagLayout.setConstraints(panel, gbc);
      add(panel);
   }

   /**
    * Covers only the marker section's labels and controls; the show-markers checkbox itself stays
    * enabled so markers can be turned back on.
    */
   protected void enableMarkerControls(boolean enabled)
   {
      shapeLbl.setEnabled( enabled );            
      shapeCombo.setEnabled( enabled );
      markerColorLbl.setEnabled( enabled );
      markerColorEditor.setEnabled( enabled );
      sizeLbl.setEnabled( enabled );
      sizeScroll.setEnabled( enabled );
   }

   /**
    * Drops every character whose code is at or below the space character, which includes spaces,
    * tabs and line breaks; for example, " a b " gives "ab". Null or empty input is returned as it
    * is.
    */
   protected String stripWhitespace( String value )
   {
      int n;
      StringBuffer sb = null;
      if ( value == null || (n = value.length()) <= 0 ||
         (sb = new StringBuffer(n)) == null )
         return value;
      for (int i = 0; i < n; ++i)
      {
         char ch = value.charAt(i);
         if ( ch > ' ' )
            sb.append(ch);
      }
      return sb.toString();
   }

   /**
    * Copies the font and colour chosen on the font button into the model's top-marker label style,
    * then sets the style back on the model.
    */
   class LinePlotPropertiesButtonListener implements ActionListener
   {
      public void actionPerformed(ActionEvent event)
      {
         if(chartChanged == false)
            return;
         if(event.getSource() == fontBtn)
         {
            AdvancedTextStyle style = chart.getGraphModel().getTopMarkerLabelTextStyle();
            style.setFont( fontBtn.getCurrentFont() );
            style.setColor( fontBtn.getColor() );
            chart.getGraphModel().setTopMarkerLabelTextStyle( style );      
         }
      }   
   }

   /**
    * Shared by both checkboxes; the event source decides which model setting changes.
    */
   class LinePlotPropertiesCheckBoxListener implements ActionListener
   {
      public void actionPerformed(ActionEvent event)
      {
         if(chartChanged == false)
            return;
         Object source = event.getSource();

         StrokeLineStyle[] lineStyles = 
            chart.getGraphModel().getDataElementStyles().getLineStyles();
         MarkerStyle[] markerStyles = 
            chart.getGraphModel().getDataElementStyles().getMarkerStyles();

         if(source == showMarkersCbx)
         {
            boolean enabled = showMarkersCbx.isSelected();
            // Toggles marker drawing in the model and greys out the marker controls to match.
            chart.getGraphModel().setMarkerEnabled(enabled);
            enableMarkerControls( enabled );
         } 
         else if( source == showLabelsCbx )
         {
            boolean selected = showLabelsCbx.isSelected();
            fontBtn.setEnabled( selected );
            // Checking shows the Y value as the label; unchecking writes AUTOMATIC, which
            // initDataLabelsControls also reads back as unchecked.
            if( selected )
               chart.getGraphModel().setTopMarkerLabelContent( GraphConstants.DATA_LABEL_Y );
            else
               chart.getGraphModel().setTopMarkerLabelContent( GraphConstants.DATA_LABEL_AUTOMATIC );
         }      
      }   
   }

   /**
    * Applies the chosen colour to every marker or line style, not only the first one the editor
    * was filled from.
    */
   class LinePlotPropertiesColorListener implements ActionListener
   {
      public void actionPerformed(ActionEvent event)
      {
         if(chartChanged == false)
            return;
         Object source = event.getSource();

         if( source == markerColorEditor)
         {
            MarkerStyle[] markers = chart.getGraphModel().getDataElementStyles().getMarkerStyles();
            for(int i=0; i<markers.length; i++)
               markers[i].setColor(markerColorEditor.getColor());            
         } 
         else if( source == lineColorEditor )
         {
            StrokeLineStyle[] lines = chart.getGraphModel().getDataElementStyles().getLineStyles();
            for(int i=0; i<lines.length; i++)
               lines[i].setColor(lineColorEditor.getColor());            
         }
      }   
   }

   /**
    * Runs on each slider value change and sets every marker style to one shared BaseLength
    * instance in pixels.
    */
   class LinePlotPropertiesChangeListener implements ChangeListener
   {
      public void stateChanged(ChangeEvent event)
      {
         if(chartChanged == false)
            return;
         if( event.getSource() == sizeScroll )
         {
            BaseLength size = new BaseLength( sizeScroll.getValue(), "px");
            MarkerStyle[] markers = chart.getGraphModel().getDataElementStyles().getMarkerStyles();
            for(int i=0; i<markers.length; i++)
               markers[i].setSize( size );            
         }
      }
   }

   class LinePlotPropertiesComboListener implements ActionListener
   {
      public void actionPerformed(ActionEvent event)
      {
         if(chartChanged == false)
            return;
         Object obj = event.getSource();

         if( obj == thicknessCombo )
         {
            // Index 0 to 5 becomes 1 to 6 px; for example, the third item gives 3 px, applied to
            // every line style.
            int value = thicknessCombo.getSelectedIndex() + 1;
            BaseLength len = new BaseLength(value, "px");
            StrokeLineStyle[] lines = chart.getGraphModel().getDataElementStyles().getLineStyles();
            for(int i=0; i<lines.length; i++)
               lines[i].setThickness(len);
         }
         else if( obj == interpolationCombo )
         {
            // The cast holds because only InterpolationPair items are added to this combo; every
            // marker style gets the selected interpolation.
            InterpolationPair pair = (InterpolationPair)interpolationCombo.getSelectedItem();
            MarkerStyle[] markers = chart.getGraphModel().getDataElementStyles().getMarkerStyles();
            for(int i=0; i<markers.length; i++)
               markers[i].setInterpolation(pair.getInterpolationID());
         }
         else if( obj == shapeCombo )
         {
            // The same pattern as above: every marker style gets the selected symbol ID.
            MarkerPair pair = (MarkerPair)shapeCombo.getSelectedItem();
            MarkerStyle[] markers = chart.getGraphModel().getDataElementStyles().getMarkerStyles();
            for(int i=0; i<markers.length; i++)
               markers[i].setSymbol(pair.getMarkerID());
         }
      }
   }

   /**
    * Combo entry whose toString supplies the displayed name, while its ID is what is compared with
    * and written to the model.
    */
   class InterpolationPair
   {
      String interpolationName;
      int interpolationID;

      public InterpolationPair(String name, int id)
      {
         interpolationName = name;
         interpolationID = id;
      }

      public String getInterpolationName()
      {
         return interpolationName;
      }

      public int getInterpolationID()
      {
         return interpolationID;
      }

      public String toString()
      {
         return interpolationName;
      }
   }

   /**
    * Combo entry whose toString supplies the displayed shape name, while its ID is what is
    * compared with and written to the model.
    */
   class MarkerPair
   {
      String markerName;
      int markerID;

      public MarkerPair(String name, int id)
      {
         markerName = name;
         markerID = id;
      }

      public String getMarkerName()
      {
         return markerName;
      }

      public int getMarkerID()
      {
         return markerID;
      }

      public String toString()
      {
         return markerName;
      }
   }
}
