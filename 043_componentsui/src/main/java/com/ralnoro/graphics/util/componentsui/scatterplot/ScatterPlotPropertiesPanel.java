/*
 * Builds a Swing editor that reads and writes the marker, line and data-label styling of a
 * ScatterPlot's graph model. A caller hands a chart to setObject, which builds the section panels
 * once and then copies the model's current values into the widgets. Shared listener classes
 * dispatch on the event source and write each user change straight back into the model, usually to
 * every style in the style arrays. The chartChanged flag links the two directions: listeners do
 * nothing while it is false, so model-to-widget refreshes never echo back as writes.
 */
package com.ralnoro.graphics.util.componentsui.scatterplot;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotModel;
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
 * Panel for modifying the shape, color, type, thickness, size, and value of markers and lines in a ScatterPlot.
 *
 */
public class ScatterPlotPropertiesPanel extends JPanel
{
  /**
   * Prefix passed with each resource key, such as "Markers.txt", whenever a label or item text is
   * looked up.
   */
  public static final String RB_KEY = "ScatterPlotPropertiesPanel.";

  // line panel
  JCheckBox showLineCbx;
  JComboBox interpolationCombo;
  JLabel interpolationLbl;
  ColorEditorComponent lineColorEditor;
  JLabel lineColorLbl;
  JLabel thicknessLbl;
  JComboBox thicknessCombo;
  // data labels
  JCheckBox showLabelsCbx;
  FontButton fontBtn;
  // marker panel
  JCheckBox showMarkersCbx;
  JComboBox shapeCombo;
  JLabel shapeLbl;
  ColorEditorComponent markerColorEditor;
  JLabel markerColorLbl;
  JSlider sizeScroll;
  JLabel sizeLbl;


  /**
   * One layout instance shared by the panel and every init*Panel method, which each register
   * constraints on it before adding their section.
   */
  GridBagLayout gridBagLayout = new GridBagLayout();
  
  /**
   * Gate for all listeners: false until initialize has run once, and forced false by initControls
   * while it pushes model values into widgets, so programmatic selections do not write back to the
   * model.
   */
  boolean chartChanged = false;
  int noneMarkerIndex = -1;

  /**
   * Chart being edited; every listener and init*Controls method reads its graph model on each call
   * rather than caching styles.
   */
  ScatterPlot chart;
  /**
   * Set after the first initialize, so later setObject calls reuse the existing widgets instead of
   * adding duplicate sections.
   */
  boolean controlsAdded = false;

  public ScatterPlotPropertiesPanel( String title )
  {
    // Only the layout is set here; no widgets exist until setObject is given a ScatterPlot.
    setLayout( gridBagLayout );
  }
  
  /**
   * Objects that are not ScatterPlot instances are ignored and leave any previously set chart and
   * widget state untouched.
   */
  public void setObject(Object object)
  {
    if (object instanceof ScatterPlot)
    {
      chart = (ScatterPlot)object;
      initialize();
    }
  }

  /**
   * Builds the sections in a fixed order (line, markers, data labels, needles, filler), and
   * because each uses gridwidth REMAINDER they stack top to bottom in that order.
   */
  protected void initialize()
  {
    if( !controlsAdded )
    {
      initLinePanel();
      initMarkersPanel();
      initDataLabelsPanel();
      initShowNeedlesPanel();
      initFillerPanel();
      controlsAdded = true;
    }
    // Runs on every call, so switching to another chart refreshes the existing widgets from the
    // new model.
    initControls();
    // Only now do listeners start acting; on the first call chartChanged was false until this
    // line, so the initial fill of the widgets produced no model writes.
    chartChanged = true;
  }

  /**
   * Empty hook called after the other sections are added; a subclass can override it to append its
   * own panel.
   */
  protected void initFillerPanel()
  {
  }

  /**
   * Public so a caller can resync the widgets after the model was changed elsewhere.
   */
  public void initControls()
  {
    // The previous value is saved and restored rather than set to true, so calling this before
    // initialize leaves the listeners disabled.
    boolean tempChartChanged = chartChanged;
    chartChanged = false;
    initLineControls();
    initMarkerControls();
    initDataLabelsControls();
    chartChanged = tempChartChanged;
  }
  
  protected void initDataLabelsControls()
  {
    ScatterPlotModel gm = chart.getGraphModel();
    boolean showLabels = true;
    // Labels count as shown only for content other than NONE or AUTOMATIC; the checkbox listener
    // writes DATA_LABEL_Y when checked and AUTOMATIC when cleared, so unchecking reads back as
    // unchecked here.
    int content = gm.getTopMarkerLabelContent();
    if( content == GraphConstants.DATA_LABEL_NONE ||
        content == GraphConstants.DATA_LABEL_AUTOMATIC )
      showLabels = false;
    TextStyle textStyle = gm.getTopMarkerLabelTextStyle();
    // With no text style the font button keeps whatever font and color it already had.
    if( textStyle != null )
    {
      fontBtn.setCurrentFont( textStyle.getFont() );
      fontBtn.setColor( textStyle.getColor() );
    }
    showLabelsCbx.setSelected(showLabels);
    fontBtn.setEnabled(showLabels);
  }

  public void initMarkerControls() 
  {
    MarkerStyle mStyle[];
    int s;
    ScatterPlotModel gm;

    // show markers?
    gm = chart.getGraphModel();
    // Marker visibility drives both the checkbox and the enabled state of all marker widgets.
    boolean showLines = gm.isMarkerEnabled();
    showMarkersCbx.setSelected(showLines);
    enableMarkerControls(showLines);

    // shape
    mStyle = gm.getDataElementStyles().getMarkerStyles();
    // The widgets show only the first marker style's values, while the listeners write to every
    // style in the array.
    s = mStyle[0].getSymbol();
    // Selection is cleared first, so a symbol that matches no MarkerPair ID leaves the combo blank
    // instead of showing the previous chart's shape.
    shapeCombo.setSelectedIndex(-1);
    for( int i = 0; i < shapeCombo.getItemCount(); i++ )
    {
      if( s == ((MarkerPair)shapeCombo.getItemAt(i)).getMarkerID() )
      {
        shapeCombo.setSelectedIndex(i);
        break;
      }
    }

    // color
    Color color = Color.black;
    if( mStyle.length > 0 )
      color = mStyle[0].getColor();
    markerColorEditor.setColor( color );

    // size
    BaseLength length = new BaseLength( 0., "px");
    if ( mStyle.length > 0 )
      length = mStyle[0].getSize();
    // The cast truncates, e.g. a 7.8 px size puts the slider at 7; values outside the slider's
    // range are clamped by JSlider.
    int value = (int)length.getMagnitude("px");
    sizeScroll.setValue( value );
  }

  public void initLineControls()
  {
    StrokeLineStyle[] strokeLineStyle;
    int interpolation;
    ScatterPlotModel gm;

    // show line?
    gm = chart.getGraphModel();
    // Interpolation being enabled is what the panel treats as the line being shown.
    boolean showLines = gm.isInterpolationEnabled();
    showLineCbx.setSelected(showLines);
    enableLineControls(showLines);

    // interpolation
    MarkerStyle mStyle[] = chart.getGraphModel().getDataElementStyles().getMarkerStyles();
    // Falls back to 0 when there are no marker styles; the search below then selects whichever
    // item has that ID, or none.
    interpolation = 0;
    if ( mStyle.length > 0 )
      interpolation = mStyle[0].getInterpolation();
    // Cleared before the search so an unknown interpolation ID leaves no item selected.
    interpolationCombo.setSelectedIndex(-1);
    for( int i = 0; i < interpolationCombo.getItemCount(); i++ )
    {
      if( interpolation == ((InterpolationPair)interpolationCombo.getItemAt(i)).getInterpolationID() )
      {
        interpolationCombo.setSelectedIndex(i);
        break;
      }
    }

    // thickness
    strokeLineStyle = chart.getGraphModel().getDataElementStyles().getLineStyles();
    BaseLength length = new BaseLength( 0., "px");
    if ( strokeLineStyle.length > 0 )
      length = strokeLineStyle[0].getThickness();
    // Truncated to whole pixels, e.g. 2.5 px becomes 2.
    int value = (int)length.getMagnitude("px");
    // Thickness 1 to 6 px maps to combo index thickness minus one, e.g. 3 px selects index 2; 0 px
    // or 7 px and above leave nothing selected.
    if( (value <=6) && (value >= 1) )
      thicknessCombo.setSelectedIndex(value - 1 );
    else
      thicknessCombo.setSelectedIndex(-1);

    // color
    Color color = Color.black;
    // Color falls back to black when the model has no line styles.
    if( strokeLineStyle.length > 0 )
      color = strokeLineStyle[0].getColor();
    lineColorEditor.setColor( color );
  }

  protected void initShowNeedlesPanel()
  {
    // This section holds only an empty label and carries the layout weights that absorb spare
    // space.
    JPanel showNeedlesP = new JPanel();
    showNeedlesP.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
    // Zero rows means GridLayout adds rows as needed while keeping two columns.
    showNeedlesP.setLayout( new GridLayout( 0, 2, 5, 5 ) );
    JLabel label = new JLabel();
    showNeedlesP.add( label );
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.BOTH;
    // Unlike the other sections, which use zero weights, this one takes all extra width and
    // height, so the sections above keep their preferred heights and sit at the top.
    gbc.weightx = 1.;
    gbc.weighty = 1.;
    gridBagLayout.setConstraints( showNeedlesP, gbc );
    add( showNeedlesP );
  }

  protected void initMarkersPanel()
  {
    JPanel markerP = new JPanel();
    TitledBorder markerBorder = new TitledBorder( new EtchedBorder(), RB.getStringResource( RB_KEY, "Markers.txt") );
    markerP.setBorder( new CompoundBorder( markerBorder, new EmptyBorder( 5, 5, 5, 5 ) ) );
    // Shape and color rows go in the center of this BorderLayout, and the size slider row goes
    // South.
    markerP.setLayout( new BorderLayout(5, 5) );

    JPanel panel1 = new JPanel( new GridLayout( 0, 2, 5, 5 ) );
    showMarkersCbx = new JCheckBox ( RB.getStringResource( RB_KEY, "ShowMarkers.txt") );
    panel1.add( showMarkersCbx );
    // Blank cell that fills the second column, so the checkbox stays alone on its row and the
    // label/control pairs stay aligned.
    JLabel emptyLabel = new JLabel();
    panel1.add( emptyLabel );
    // A new listener instance is created for each widget, but each one tells the widgets apart by
    // event source.
    showMarkersCbx.addActionListener( new ScatterPropertiesCheckBoxListener() );

    shapeLbl = new JLabel( RB.getStringResource( RB_KEY, "Shape.txt") );
    panel1.add( shapeLbl );
    shapeCombo = new JComboBox();
    // Each MarkerPair ID is written with setSymbol and is matched against getSymbol when reading,
    // so the order of items only affects display.
    shapeCombo.addItem( new MarkerPair( RB.getStringResource( RB_KEY, "Circle.txt"), 16 ) );
    shapeCombo.addItem( new MarkerPair( RB.getStringResource( RB_KEY, "Plus.txt"), 9 ) );
    shapeCombo.addItem( new MarkerPair( RB.getStringResource( RB_KEY, "Square.txt"), 19 ) );
    shapeCombo.addItem( new MarkerPair( RB.getStringResource( RB_KEY, "X.txt"), 12 ) );
    shapeCombo.addItem( new MarkerPair( RB.getStringResource( RB_KEY, "Diamond.txt"), 22 ) );
    shapeCombo.addItem( new MarkerPair( RB.getStringResource( RB_KEY, "Star.txt"), 23 ) );
    shapeCombo.addItem( new MarkerPair( RB.getStringResource( RB_KEY, "Triangle.txt"), 18 ) );
    shapeCombo.addItem( new MarkerPair( RB.getStringResource( RB_KEY, "Dash.txt"), 35 ) );

    shapeCombo.addActionListener( new ScatterPropertiesComboListener() );
    panel1.add( shapeCombo );

    markerColorLbl = new JLabel( RB.getStringResource( RB_KEY, "Color.txt") );
    panel1.add( markerColorLbl );
    markerColorEditor = new ColorEditorComponent( Color.black );
    panel1.add( markerColorEditor );
    markerColorEditor.addActionListener( new ScatterPropertiesColorListener() );

    JPanel panel2 = new JPanel( new GridLayout( 0, 2, 5, 5 ) );
    sizeLbl = new JLabel( RB.getStringResource( RB_KEY, "Size.txt") );
    panel2.add( sizeLbl );
    // Uses JSlider's default 0 to 100 range, so marker sizes are edited in whole pixels from 0 to
    // 100.
    sizeScroll = new JSlider();
    sizeScroll.setMajorTickSpacing( 25 );
    sizeScroll.setMinorTickSpacing( 5 );
    sizeScroll.setPaintLabels( true );
    sizeScroll.setPaintTicks( true );
    panel2.add( sizeScroll );
    // A ChangeListener fires on every step while dragging, so the marker size is updated
    // continuously, not only on release.
    sizeScroll.addChangeListener( new ScatterPropertiesChangeListener() );

    markerP.add( panel1 );
    markerP.add( panel2, "South" );
    
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.BOTH;
    // Zero weights keep this section at its preferred size; extra space goes to the needles
    // section.
    gbc.weightx = 0.;
    gbc.weighty = 0.;
    gridBagLayout.setConstraints( markerP, gbc );
    add( markerP );
  }

  protected void initLinePanel()
  {
    JPanel lineP = new JPanel();
    TitledBorder lineBorder = new TitledBorder( new EtchedBorder(),
                                                RB.getStringResource( RB_KEY, "Line.txt") );
    lineP.setBorder( new CompoundBorder( lineBorder, new EmptyBorder( 5, 5, 5, 5 ) ) );
    lineP.setLayout( new GridLayout( 0, 2, 5, 5 ) );
    showLineCbx = new JCheckBox ( RB.getStringResource( RB_KEY, "ShowLine.txt") );
    lineP.add( showLineCbx );
    JLabel emptyLabel = new JLabel();
    lineP.add( emptyLabel );
    showLineCbx.addActionListener( new ScatterPropertiesCheckBoxListener() );
    
    interpolationLbl = new JLabel( RB.getStringResource( RB_KEY, "Interpolation.txt"));
    lineP.add( interpolationLbl );
    interpolationCombo = new JComboBox();
    // Each pair's display text comes from toString, and its ID is copied into every marker style's
    // interpolation when chosen.
    interpolationCombo.addItem( new InterpolationPair( RB.getStringResource( RB_KEY, "Join.txt"), MarkerStyle.INTERPOLATION_STRAIGHT ) );
    interpolationCombo.addItem( new InterpolationPair( RB.getStringResource( RB_KEY, "StepCenter.txt"), MarkerStyle.INTERPOLATION_STEP_CENTER ) );
    interpolationCombo.addItem( new InterpolationPair( RB.getStringResource( RB_KEY, "StepLeft.txt"), MarkerStyle.INTERPOLATION_STEP_LEFT ) );
    interpolationCombo.addItem( new InterpolationPair( RB.getStringResource( RB_KEY, "StepRight.txt"), MarkerStyle.INTERPOLATION_STEP_RIGHT ) );
    interpolationCombo.addItem( new InterpolationPair( RB.getStringResource( RB_KEY, "Spline.txt"), MarkerStyle.INTERPOLATION_SPLINE ) );
    interpolationCombo.addItem( new InterpolationPair( RB.getStringResource( RB_KEY, "Needle.txt"), MarkerStyle.INTERPOLATION_VERTICAL_NEEDLES ) );
    interpolationCombo.addActionListener( new ScatterPropertiesComboListener() );
    lineP.add( interpolationCombo );

    thicknessLbl = new JLabel( RB.getStringResource( RB_KEY, "Thickness.txt") );
    lineP.add( thicknessLbl );
    thicknessCombo = new JComboBox();
    // Item order is part of the contract: the listener writes index plus one as a pixel thickness,
    // so Point1 through Point6 must stay in ascending order.
    thicknessCombo.addItem( RB.getStringResource( RB_KEY, "Point1.txt") );
    thicknessCombo.addItem( RB.getStringResource( RB_KEY, "Point2.txt") );
    thicknessCombo.addItem( RB.getStringResource( RB_KEY, "Point3.txt") );
    thicknessCombo.addItem( RB.getStringResource( RB_KEY, "Point4.txt") );
    thicknessCombo.addItem( RB.getStringResource( RB_KEY, "Point5.txt") );
    thicknessCombo.addItem( RB.getStringResource( RB_KEY, "Point6.txt") );
    thicknessCombo.addActionListener( new ScatterPropertiesComboListener() );
    lineP.add(thicknessCombo);

    lineColorLbl = new JLabel( RB.getStringResource( RB_KEY, "Color.txt") );
    lineP.add( lineColorLbl );
    lineColorEditor = new ColorEditorComponent( Color.black );
    // This shares a listener class with the marker color editor; the listener tells them apart by
    // event source.
    lineColorEditor.addActionListener( new ScatterPropertiesColorListener() );
    lineP.add(lineColorEditor);
    
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 0.;
    gbc.weighty = 0.;
    gridBagLayout.setConstraints( lineP, gbc );
    add( lineP );
  }
  
  /***************************************************************************
   * Data Labels panel sub-components include:
   *   showLabelsCbx, fontBtn
   **************************************************************************/

  protected void initDataLabelsPanel()
  {
    JPanel dataLabelsP = new JPanel();
    TitledBorder dataLabelsBorder = new TitledBorder( new EtchedBorder(),
                                                      RB.getStringResource( RB_KEY, "DataLabels.txt") );
    dataLabelsP.setBorder( new CompoundBorder( dataLabelsBorder, new EmptyBorder( 5, 5, 5, 5 ) ) );
    dataLabelsP.setLayout( new GridLayout( 0, 2, 5, 5 ) );
    
    showLabelsCbx = new JCheckBox( RB.getStringResource( RB_KEY, "ShowLabels.txt") );
    dataLabelsP.add( showLabelsCbx );
    showLabelsCbx.addActionListener( new ScatterPropertiesCheckBoxListener() );
    
    JPanel dataLabelsAdjustPanel = new JPanel();
    dataLabelsAdjustPanel.setLayout( new BorderLayout() );
    fontBtn = new FontButton();
    // Empty label takes the BorderLayout center, pushing the font button to the east edge.
    dataLabelsAdjustPanel.add( new JLabel() );
    dataLabelsAdjustPanel.add( fontBtn, BorderLayout.EAST );
    // Font changes arrive through a font listener, but are handled by an ActionListener class that
    // reacts only when the source is fontBtn.
    fontBtn.addFontListener( new ScatterPropertiesButtonListener() );

    dataLabelsP.add( dataLabelsAdjustPanel );

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 0.;
    gbc.weighty = 0.;
    gridBagLayout.setConstraints( dataLabelsP, gbc );
    add( dataLabelsP );
  }

  /***********************
   * Local Class Helpers *
   **********************/
  protected void enableMarkerControls( boolean enable )
  {
    // Labels are disabled along with their controls so the whole row looks inactive while markers
    // are hidden.
    shapeLbl.setEnabled( enable );
    shapeCombo.setEnabled( enable );
    markerColorLbl.setEnabled( enable );
    markerColorEditor.setEnabled( enable );
    sizeLbl.setEnabled( enable );
    sizeScroll.setEnabled( enable );
  }
  
  protected void enableLineControls( boolean enable )
  {
    interpolationLbl.setEnabled( enable );
    interpolationCombo.setEnabled( enable );
    thicknessLbl.setEnabled( enable );
    thicknessCombo.setEnabled( enable );
    lineColorLbl.setEnabled( enable );
    lineColorEditor.setEnabled( enable );
  }

  /**
   * Drops every character at or below the space character, which covers spaces, tabs, line breaks
   * and other control characters, e.g. "a b\tc" becomes "abc"; null and empty input are returned
   * as given.
   */
  protected String stripWhitespace( String s )
  {
    StringBuffer result = null;
    if( s != null )
    {
      int len = s.length();
      if( len > 0 )
      {
        result = new StringBuffer(len);
        if( result == null )
          return s;
        for( int i = 0; i < len; i++ )
        {
          char c = s.charAt(i);
          if( c > ' ' )
            result.append(c);
        }
        return result.toString();
      }
    }
    return s;
  }
  
  /**
   * Pairs a display name with an interpolation constant; toString returns the name so the combo
   * box shows readable text.
   */
  class InterpolationPair
  {
    String interpolationName;
    int interpolationID;
  
    public InterpolationPair( String interpolationName, int interpolationID )
    {
      this.interpolationName = interpolationName;
      this.interpolationID = interpolationID;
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
   * Pairs a display name with a marker symbol ID; toString supplies the combo box text.
   */
  class MarkerPair
  {
    String markerName;
    int markerID;
  
    public MarkerPair( String markerName, int markerID )
    {
      this.markerName = markerName;
      this.markerID = markerID;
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

  /************
   * Listeners
   ***********/

  class ScatterPropertiesComboListener implements ActionListener
  {
    /**
     * JComboBox fires this when its selection changes, including changes made by setSelectedIndex,
     * which is why the chartChanged guard is needed during refreshes.
     */
    public void actionPerformed( ActionEvent ae )
    { 
      if( !chartChanged ) return;
      Object source = ae.getSource();
      
      if( source == thicknessCombo )
      {
        // Index to pixels, e.g. index 0 gives 1 px and index 5 gives 6 px; all line styles receive
        // the same BaseLength instance.
        int value = thicknessCombo.getSelectedIndex() + 1;
        BaseLength length = new BaseLength( value, "px" );
        StrokeLineStyle[] sStyle = chart.getGraphModel().getDataElementStyles().getLineStyles();
        for( int i = 0; i < sStyle.length; i++ )
        {
          sStyle[i].setThickness( length );
        }
      }
      else if( source == interpolationCombo )
      {
        // Every marker style gets the same interpolation, so a chart whose series used different
        // interpolations is unified by one selection.
        InterpolationPair pair = (InterpolationPair)interpolationCombo.getSelectedItem();
        MarkerStyle mStyles[] = chart.getGraphModel().getDataElementStyles().getMarkerStyles();
        for( int i = 0; i < mStyles.length; i++ )
        {
          mStyles[i].setInterpolation( pair.getInterpolationID() );
        }
      }
      else if( source == shapeCombo )
      {
        MarkerPair pair = (MarkerPair)shapeCombo.getSelectedItem();
        MarkerStyle mStyles[] = chart.getGraphModel().getDataElementStyles().getMarkerStyles();
        for( int i = 0; i < mStyles.length; i++ )
        {
          mStyles[i].setSymbol( pair.getMarkerID() );
        }
      }
    }
  }

  class ScatterPropertiesChangeListener implements ChangeListener
  {
    /**
     * Handles only the size slider; every marker style gets the slider value as a pixel size.
     */
    public void stateChanged( ChangeEvent event )
    {
      if( !chartChanged ) return;

      Object source = event.getSource();
      if( source == sizeScroll )
      {
        BaseLength length = new BaseLength( sizeScroll.getValue(), "px" );
        MarkerStyle mStyles[] = chart.getGraphModel().getDataElementStyles().getMarkerStyles();
        for( int i = 0; i < mStyles.length; i++ ) 
        {
          mStyles[i].setSize( length );
        }
      }
    }
  }

  class ScatterPropertiesCheckBoxListener implements ActionListener
  {
    /**
     * Each checkbox updates one model flag and, for markers and lines, greys out or enables its
     * section's widgets to match.
     */
    public void actionPerformed( ActionEvent ae)
    {
      if( !chartChanged ) return;
      Object source = ae.getSource();
      StrokeLineStyle sStyle[] = chart.getGraphModel().getDataElementStyles().getLineStyles();
      MarkerStyle mStyle[] = chart.getGraphModel().getDataElementStyles().getMarkerStyles();
      
      if( source == showMarkersCbx )
      {
        boolean showMarkers = showMarkersCbx.isSelected();
        // Only the visibility flag changes; the shape, color and size in the marker styles are
        // kept, so re-enabling restores them.
        chart.getGraphModel().setMarkerEnabled( showMarkers );
        enableMarkerControls( showMarkers );
      }
      else if( source == showLineCbx )
      {
        boolean showLine = showLineCbx.isSelected();
        chart.getGraphModel().setInterpolationEnabled( showLine );
        enableLineControls( showLine );
      }
      
      else if( source == showLabelsCbx )
      {
        // Checked writes DATA_LABEL_Y content and cleared writes AUTOMATIC, which
        // initDataLabelsControls reads back as not shown.
        boolean b = showLabelsCbx.isSelected();
        ScatterPlotModel gm = chart.getGraphModel();
        if( b )
          gm.setTopMarkerLabelContent( GraphConstants.DATA_LABEL_Y );
        else
          gm.setTopMarkerLabelContent( GraphConstants.DATA_LABEL_AUTOMATIC );
        fontBtn.setEnabled(b);
      }
    }
  }

  class ScatterPropertiesColorListener implements ActionListener
  {
    public void actionPerformed( ActionEvent ae )
    {
      // Each color editor writes its current color to every style in its own array: marker styles
      // for the marker editor, line styles for the line editor.
      if( !chartChanged ) return;
      Object source = ae.getSource();
      MarkerStyle mStyles[];
      StrokeLineStyle sStyles[];
      // set the style color
      if( source == markerColorEditor )
      {
        mStyles = chart.getGraphModel().getDataElementStyles().getMarkerStyles();
        for( int i = 0; i < mStyles.length; i++ ) 
          mStyles[i].setColor( markerColorEditor.getColor() );
      }
      else if( source == lineColorEditor )
      {
        sStyles = chart.getGraphModel().getDataElementStyles().getLineStyles();
        for( int i = 0; i < sStyles.length; i++ ) 
          sStyles[i].setColor( lineColorEditor.getColor() );      
      }
    }
  }

  class ScatterPropertiesButtonListener implements ActionListener
  {
    /**
     * Copies the chosen font and color into the model's existing top-label text style and then
     * sets that style on the model again, so the model receives the update through its setter.
     */
    public void actionPerformed( ActionEvent ae )
    {
      if( !chartChanged )
        return;
      if( ae.getSource() == fontBtn )
      {
        ScatterPlotModel gm = chart.getGraphModel();
        AdvancedTextStyle textStyle = gm.getTopMarkerLabelTextStyle();
        textStyle.setFont( fontBtn.getCurrentFont() );
        textStyle.setColor( fontBtn.getColor() );
        chart.getGraphModel().setTopMarkerLabelTextStyle( textStyle );
      }
    }
  }

}
