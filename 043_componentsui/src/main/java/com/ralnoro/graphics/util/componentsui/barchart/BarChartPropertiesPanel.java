/*
 * Edits a bar chart's appearance by reading and writing its BarChartModel: bar shape and width,
 * outline thickness, color and visibility, outside-bar data labels, and orientation. setObject
 * must receive a BarChart first, since it stores the chart and triggers initialize. While no chart
 * is set, the shape, outline and width accessors fall back to defaults, but the data-label and
 * orientation methods require a chart. Orientation is edited through two grouped radio buttons.
 * Their listener writes 0 for horizontal and 1 otherwise, and sets the inherited chartChanged
 * flag.
 */
package com.ralnoro.graphics.util.componentsui.barchart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartModel;
import com.ralnoro.measures.BaseLength;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class BarChartPropertiesPanel extends BarPropertiesPanel
{
/**
 * Tag for getting language specific strings from ResourceBoundles.
 */
  public static final String RB_KEY = "BarChartPropertiesPanel.";
  /**
   * Set only by setObject; stays null until a BarChart is passed.
   */
  BarChart barChart;
  /**
   * Created by initOrientationPanel and placed in one ButtonGroup, so selecting one button clears
   * the other.
   */
  JRadioButton horizontalOrientationCbx;
  JRadioButton verticalOrientationCbx;

/**
 * Creates an instance of BarChartPropertiesPanel.
 * 
 * @param title String which is displayed in the Border
 */
  public BarChartPropertiesPanel(String title)
  {
    super(title);
  }


  public void setObject(Object obj)
  {
    // Any argument that is not a BarChart is ignored, which leaves the previous chart and controls
    // untouched.
    if(obj instanceof BarChart)
    {
      barChart = (BarChart) obj;
      initialize();    
    }
  }

  public int getBarShape()
  {
    if (barChart != null)
      return barChart.getGraphModel().getBarShape();
    // -1 is the value reported when no chart is set.
    return -1;
  }

  public void setBarShape(int shape)
  {
    if (barChart != null)
      barChart.getGraphModel().setBarShape(shape);
  }

  public void setOutlineThickness(BaseLength thickness)
  {
    if (barChart != null)
      barChart.getGraphModel().getDataElementStyles().getOutlineLineStyle().setThickness(thickness);
  }

  public int getOutlineThicknessPixels()
  {
    // The int cast truncates the pixel magnitude, so a thickness of 2.7 px reads back as 2.
    if (barChart != null)
      return (int)barChart.getGraphModel().getDataElementStyles().getOutlineLineStyle().getThickness().getMagnitude("px");
    return 0;
  } 

  public void setOutlineColor(Color c)
  {
    if (barChart != null)
      barChart.getGraphModel().getDataElementStyles().getOutlineLineStyle().setColor(c);
  }

  public Color getOutlineColor()
  {
    if (barChart != null)
      return barChart.getGraphModel().getDataElementStyles().getOutlineLineStyle().getColor();
    
    // Black is the value reported when no chart is set.
    return Color.black;
    
  }
  
  public void setOutlineVisible(boolean visible)
  {
    if (barChart != null)
    {
      // Maps the boolean onto the model's visibility policy: true becomes TRUE and false becomes
      // FALSE, so this method never writes AUTOMATIC.
      int visibilityPolicy = GraphConstants.TRUE;
      if (!visible)
        visibilityPolicy = GraphConstants.FALSE;
      barChart.getGraphModel().getDataElementStyles().getOutlineLineStyle().setVisibilityPolicy(visibilityPolicy);
    }
    
  }

  public boolean isOutlineVisible()
  {
    if (barChart != null)
    {
      int visibilityPolicy = barChart.getGraphModel().getDataElementStyles().getOutlineLineStyle().getVisibilityPolicy();
      // AUTOMATIC counts as visible, so a chart left on AUTOMATIC reports true even though
      // setOutlineVisible never writes that value.
      if ((visibilityPolicy == GraphConstants.TRUE) || (visibilityPolicy == GraphConstants.AUTOMATIC))
        return true;
    }

    return false;
  }


 //Bar Width attribute methods
  public void setBarWidth(BaseLength thickness)
  {
    if (barChart != null)
      barChart.getGraphModel().setBarWidth(thickness);
  }


  public int getBarWidthPixels()
  {
    // Truncated to whole pixels by the int cast, as with the outline thickness.
    if (barChart != null)
      return (int)barChart.getGraphModel().getBarWidth().getMagnitude("px");
    
    return 0;
  }
  
  /**
  * Set the data label visibility of the bars
  *@param boolean value to turn on and off label visibility
  */ 
  public void setDataLabels(boolean dataLabelValue)
  {
    // Requires a chart to be set. Turning labels off writes AUTOMATIC rather than NONE, and
    // isDataLabels treats both as off, so the pair round-trips.
    BarChartModel model = barChart.getGraphModel();
    if (dataLabelValue)
      model.setOutsideBarLabelContent(GraphConstants.DATA_LABEL_RESPONSE);
    else
      model.setOutsideBarLabelContent(GraphConstants.DATA_LABEL_AUTOMATIC);
  }
  
  /**
  * Get current data label visibility of the bars
  *@return boolean value of the data label visibility
  */
  public boolean isDataLabels()
  {
    int visible = barChart.getGraphModel().getOutsideBarLabelContent(); 
    // Any content other than NONE and AUTOMATIC, such as the RESPONSE value written by
    // setDataLabels, counts as showing labels.
    if (visible != GraphConstants.DATA_LABEL_NONE && visible != GraphConstants.DATA_LABEL_AUTOMATIC)
      return true;
    else
      return false;

  }
  
  /**
  * Set the TextStyle for the data labels
  *@param TextStyle baseTextStyle  to set on the data labels
  */
  public void setDataLabelTextStyle(TextStyle baseTextStyle)
  {
    // The argument must be an AdvancedTextStyle at run time; a plain TextStyle makes the cast
    // throw ClassCastException.
    barChart.getGraphModel().setOutsideBarLabelTextStyle((AdvancedTextStyle)baseTextStyle);
  }
  
  
 /**
  * Get the current state of the Data Label TextStyle.
  *@return TextStyle base style of the data labels
 */
  public TextStyle getDataLabelTextStyle()
  {
    return barChart.getGraphModel().getOutsideBarLabelTextStyle();
  }
  
  
  /**
   * Initialize the orientation panel with horizontal and vertical radio buttons.
   */
  protected void initOrientationPanel()
  {
    JPanel panel = new JPanel();
    TitledBorder border = new TitledBorder(new EtchedBorder(),RB.getStringResource(RB_KEY, "Orientation.txt"));
    panel.setBorder(new CompoundBorder(border, new EmptyBorder(5,5,5,5)));
    panel.setLayout(new BorderLayout());

    // Zero rows with two columns lets GridLayout add rows as needed, so the two buttons sit side
    // by side.
    JPanel orientationPanel = new JPanel(new GridLayout(0,2,5,5));
    ButtonGroup buttonGroup = new ButtonGroup();
    horizontalOrientationCbx = new JRadioButton(RB.getStringResource(RB_KEY, "Horizontal.txt")); 
    verticalOrientationCbx = new JRadioButton(RB.getStringResource(RB_KEY, "Vertical.txt"));
    buttonGroup.add(horizontalOrientationCbx);
    buttonGroup.add(verticalOrientationCbx);
    orientationPanel.add(horizontalOrientationCbx);
    orientationPanel.add(verticalOrientationCbx);

    panel.add(orientationPanel, BorderLayout.CENTER);
    // Each button gets its own listener instance, and both instances run the same logic.
    horizontalOrientationCbx.addActionListener(new BarChartPropertiesCheckboxListener());
    verticalOrientationCbx.addActionListener(new BarChartPropertiesCheckboxListener());


    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.CENTER;
    // REMAINDER makes the orientation panel take the rest of its row in the inherited
    // GridBagLayout. weighty 2.0 sets its share of spare vertical space relative to the other
    // cells' weights.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.weighty = 2.0;
    gridBagLayout.setConstraints(panel, c);
    this.add(panel);
  }
  
  protected void initOrientationControls()
  {
    // orientation 0 is horizontal
    boolean horiz = false;
    // Any orientation value other than 0 selects the vertical button.
    if (barChart.getGraphModel().getOrientation() == 0)
      horiz = true;
    horizontalOrientationCbx.setSelected(horiz);
    verticalOrientationCbx.setSelected(!horiz);
  }
  
  class BarChartPropertiesCheckboxListener implements ActionListener
  {
    public void actionPerformed(ActionEvent evt)
    {
      JRadioButton button = (JRadioButton)evt.getSource();
      // Set before the source check, so any action from a button wired to this listener marks the
      // chart as changed.
      chartChanged = true;
      if (button == horizontalOrientationCbx || button == verticalOrientationCbx)
      {
        // The ButtonGroup has already updated the selection when the event fires, so reading the
        // horizontal button is enough to choose 0 or 1.
        if (horizontalOrientationCbx.isSelected())
          barChart.getGraphModel().setOrientation(0);
        else
          barChart.getGraphModel().setOrientation(1);  
      }
    }
  }
}
