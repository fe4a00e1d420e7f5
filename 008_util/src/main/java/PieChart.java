/*
 * Adapts a generic chart-settings interface onto a pie visualization held in the inherited
 * internalChart field. Most setters store the value in a field of this class and forward it to the
 * Pie when one exists, while many getters read back from the Pie instead. Setup maps the data's
 * Independent, Dependent and Group roles onto the Pie's sector, weight and group variables and
 * configures the "Other" slice from the Category role. PreDisplaySetup copies legend title,
 * border, background and font settings onto the sector legend style. Chart-side variable indices
 * are one greater than data indices, and an index of zero or less means the variable is unset.
 */
import com.ralnoro.graphics.util.ods.Axis;
import com.ralnoro.graphics.util.ods.ChartData;
import com.ralnoro.graphics.util.ods.ChartDataRole;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ISASAxis;
import com.ralnoro.graphics.util.ods.ISASChartDataRole;
import com.ralnoro.graphics.util.ods.ISASData;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASFont;
import com.ralnoro.graphics.util.ods.ISASPieChart;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.Legend;
import com.ralnoro.graphics.util.ods.Text;
import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.visualize.DependentVariable;
import com.ralnoro.graphics.util.ods.visualize.DiscreteColorLegendStyle;
import com.ralnoro.graphics.util.ods.visualize.IndependentVariable;
import com.ralnoro.graphics.util.ods.visualize.LegendStyle;
import com.ralnoro.graphics.util.ods.visualize.Pie;
import com.ralnoro.graphics.util.ods.visualize.PolarLegendStyle;
import com.ralnoro.graphics.util.ods.visualize.TextStyle;
import com.ralnoro.graphics.util.ods.visualize.Variable;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

/**
 * Pie chart whose settings reach the renderer through casts of internalChart to Pie; methods that
 * read through that cast without a null check assume the constructor's Pie is still in place.
 */
public class PieChart extends Chart implements ISASPieChart
{    
  /**
   * Each Append call adds one slice and then hands the whole accumulated vector to the Pie, so
   * duplicates are kept and passed on.
   */
  protected Vector invisibleSlices, explodeSlices; 
  /**
   * JapaneseStyle is only stored and read back; clockwise mirrors the direction last accepted by
   * SetDirection.
   */
  protected boolean JapaneseStyle, clockwise;
  /**
   * A null side colour makes SetSideColor switch the Pie to its boolean side-colour mode rather
   * than a fixed colour.
   */
  protected Color sideColor = null;
  protected Text groupLabels, donutLabel;
  
  /**
   * Across and Down keep whatever value was set, but only positive values are forwarded to the
   * Pie.
   */
  protected short Across, Down;
  protected boolean GroupHeading;
  protected double StartAngle, HoleSize;
  protected Fill fill;  
  
  /**
   * Indices returned by Lookup.binarylookup against ISASPieChart.LabelPositions; all three start
   * at 1, which GetPositionString renders as "Hide".
   */
  protected int sliceLabels = 1, valueLabels = 1, percentLabels = 1;
  
  // Graph Constructor
  public PieChart(Component parentComponent)
  {
  	// Uses a page resolution of 10 when none is given.
  	this(parentComponent, 10);
  }
  
  public PieChart(Component parentComponent, int pageResolution)
  {
    super(parentComponent, pageResolution);
    
    JapaneseStyle = false;
    GroupHeading = true;
    Across = 1;
    Down = 1;
    StartAngle = 0.0;
    HoleSize = 0.0;
    
    fill = new Fill();
    clockwise = false;
    groupLabels = new Text();
    
    // The Pie must exist before SetDirection below, otherwise the initial counter-clockwise
    // direction would not reach it.
    internalChart = new Pie();
    
    // Type code and name passed to the base class to identify this chart kind.
    chartType = 1;
    chartTypeString = new String("Pie");
    invisibleSlices = new Vector();
    explodeSlices = new Vector();
    
    // Run last so clockwise=false is both stored and pushed onto the Pie created above.
    SetDirection("Counterclockwise");
  }
  
  /**
   * Returns false only when the vector is null; the slice object is not checked.
   */
  public boolean AppendExplodeSlice(Object slice)
  {
    if(explodeSlices == null)
      return false;
    
    explodeSlices.addElement(slice);
    
    if(internalChart != null)
      ((Pie)internalChart).setExplodeSlices(explodeSlices);
    
    return true;
  }
  
  public boolean AppendInvisibleSlice(Object slice)
  {
    if(invisibleSlices == null)
      return false;
    
    invisibleSlices.addElement(slice);
    
    if(internalChart != null)
      ((Pie)internalChart).setInvisibleSlices(invisibleSlices);
    
    return true;
  }
  
  /**
   * Reads the Pie, so a non-positive value given to SetAcross is not reflected here.
   */
  public double GetAcross()
  {
    return ((Pie)internalChart).getAcross();
  }
  
  public int GetSliceLabelPosition()
  {
    return sliceLabels;
  }
  
  /**
   * Converts the weight variable's 1-based chart index to a 0-based data index: chart index 3
   * names data variable 2, and index 0 yields null.
   */
  public String GetDependentVariable(boolean fullName)
  {
    Variable v = null;
    int i;
    
    if(internalChart == null)
      return null;
    
    v = ((Pie)internalChart).getWeightVariable();
    if(v == null)
      return null;
    
    i = v.getIndex();
    if(i <= 0) 
      return null;
    
    return GetVariableName(new Integer(i - 1), fullName);
  }
  
  /**
   * useArray selects between the Pie's array form and its single-value form of the clicked weight.
   */
  public Object GetDependentVariableValue(boolean useArray)
  {
    Object v = null;
    
    if(useArray)
      v = ((Pie)internalChart).getClickedWeight(true);
    else
      v = ((Pie)internalChart).getClickedWeightValue();
    
    return v;
  }
  
  public String GetDirection()
  {
    if(clockwise)
      return new String("Clockwise");
    
    return new String("Counterclockwise");
  }
  
  /**
   * Creates the Text on first use so callers can fill it before display; PreDisplaySetup later
   * pushes its value to the Pie.
   */
  public ISASText GetDonutLabel()
  {
    if(donutLabel == null)
      donutLabel = new Text();
    
    return donutLabel;
  }
  
  public boolean GetDonutStyle()
  {
    if(internalChart == null)
      return false;
    
    return ((Pie)internalChart).isDonutStyle();
  }
  
  public double GetDown()
  {
    return ((Pie)internalChart).getDown();
  }
  
  public ISASFill GetFill()
  {
    return fill;
  }
  
  public boolean GetGroupHeading()
  {
    return ((Pie)internalChart).getGroupHeading();
  }
  
  public ISASText GetGroupLabels()
  {
    return groupLabels;
  }
  
  /**
   * Same index conversion as GetDependentVariable, applied to the group variable.
   */
  public String GetGroupVariable(boolean fullName)
  {
    Variable v = null;
    int i;
    
    if(internalChart == null)
      return null;
    
    v = ((Pie)internalChart).getGroupVariable();
    if(v == null)
      return null;
    
    i = v.getIndex();
    if(i <= 0) 
      return null;
    
    return GetVariableName(new Integer(i - 1), fullName);
  }
  
  public Object GetGroupVariableValue(boolean useArray)
  {
    return null;
  }
  
  /**
   * Reports the Pie's donut size, not the HoleSize field.
   */
  public double GetHoleSize()
  {
    return ((Pie)internalChart).getDonutSize();
  }
  
  public Object[] GetIndependentBoundedValues()
  {
    if(internalChart != null)
      return ((Pie)internalChart).getPickedSectorValues(false);
    
    return null;
  }
  
  /**
   * Same index conversion, applied to the sector variable.
   */
  public String GetIndependentVariable(boolean fullName)
  {
    Variable v = null;
    int i;
    
    if(internalChart == null)
      return null;
    
    v = ((Pie)internalChart).getSectorVariable();
    if(v == null)
      return null;
    
    i = v.getIndex();
    if(i <= 0) 
      return null;
    
    return GetVariableName(new Integer(i - 1), fullName);
  }
  
  public Object GetIndependentVariableValue(boolean useArray)
  {
    Object v = null;
    
    if(useArray)
      v = ((Pie)internalChart).getClickedSector(true);
    else
      v = ((Pie)internalChart).getClickedSectorValue();
    
    return v;
  }
  
  public int GetLabelPosition()
  {
    return valueLabels;
  }
  
  public int GetLegendAcross()
  {
    DiscreteColorLegendStyle dcLegend;
    
    if(internalChart == null)
      return 0;
    
    dcLegend = ((Pie)internalChart).getSectorLegendStyle();
    
    return dcLegend.getAcross();
  }
  
  public Color GetLegendBorderColor()
  {
    DiscreteColorLegendStyle dcLegend;
    
    if(internalChart == null)
      return null;
    
    dcLegend = ((Pie)internalChart).getSectorLegendStyle();
    
    return dcLegend.getBorderColor();
  }
  
  public Color GetLegendFillColor() 
  {
    DiscreteColorLegendStyle dcLegend;
    
    if(internalChart == null)
      return null;
    
    dcLegend = ((Pie)internalChart).getSectorLegendStyle();
    
    return dcLegend.getFillColor();
  }
  
  public String GetLegendLabel()
  {
    DiscreteColorLegendStyle dcLegend;
    
    if(internalChart == null)
      return null;
    
    dcLegend = ((Pie)internalChart).getSectorLegendStyle();
    
    return dcLegend.getLabel();
  }
  
  public Object GetLegendStyle()
  {
    LegendStyle legend = null;
    
    if(internalChart == null)
      return null;
    
    legend = ((Pie)internalChart).getSectorLegendStyle();
    
    return legend;
  }
  
  public String GetOtherLabel()
  {
    if(internalChart == null)
      return null;
    
    return ((Pie)internalChart).getOtherLabel();
  }
  
  /**
   * Both mode 1 and mode 2 count as enabled; mode 0 or any other value returns false.
   */
  public boolean GetOtherMode()
  {
    boolean otherEnabled = false;
    
    if(internalChart == null)
      return false;
    
    switch(((Pie)internalChart).getOtherMode())
    {
      case 1:
      case 2:
        otherEnabled = true;
        break;
    }
    
    return otherEnabled;
  }
  
  /**
   * The Pie stores a fraction, so a threshold of 0.04 is reported as 4.0.
   */
  public double GetOtherModePercent()
  {
    if(internalChart == null)
      return 0.0;
    
    return ((Pie)internalChart).getOtherPercentThreshold() * 100.0;
  }  
  
  public int GetPercentLabelPosition()
  {
    return percentLabels;
  }
  
  /**
   * Any value other than 0, 1 or 2, including negatives, is reported as "Outside".
   */
  public String GetPositionString(int position)
  {
    String positionString = null;
    
    switch(position)
    {
      case 0:
        positionString = "Arrow";
        break;
        
      case 1:
        positionString = "Hide";
        break;
        
      case 2:
        positionString = "Inside";
        break;
        
      default:
        positionString = "Outside";
        break;
    }
    
    return positionString;
  }
  
  public double GetStartAngle()
  {
    return StartAngle;
  }
  
  public boolean IsDonut()
  {
    return ((Pie)internalChart).isDonutStyle();
  }
  
  public boolean IsJapaneseStyle()
  {
    return JapaneseStyle;
  }
  
  public boolean IsLegendBorderVisible()
  {
    DiscreteColorLegendStyle dcLegend;
    
    if(internalChart == null)
      return false;
    
    dcLegend = ((Pie)internalChart).getSectorLegendStyle();
    
    return dcLegend.isBorderVisible();
  }
  
  /**
   * Unlike the other legend getters, a missing sector legend style yields false here.
   */
  public boolean IsLegendVisible()
  {
    DiscreteColorLegendStyle dcLegend;
    
    if(internalChart == null)
      return false;
    
    dcLegend = ((Pie)internalChart).getSectorLegendStyle();
    
    if(dcLegend == null)
      return false;
    
    return dcLegend.getVisible();
  }
  
  /**
   * Runs the base setup first, then copies the generic legend's settings onto the Pie's sector
   * legend; each step is skipped when its source value is null, leaving the Pie's existing
   * setting.
   */
  public void PreDisplaySetup(ISASText titles)
  {
    DiscreteColorLegendStyle dcLegend = null;
    TextStyle textStyle;
    Legend legend = null;
    Text textObj = null;
    Fill backgroundObj;
    ISASFont fontObj;
    Color colorObj;
    short across;
    String text, bStyle;
    
    super.PreDisplaySetup(titles);
   
    if(internalChart == null)
      return;
    
    ((Pie)internalChart).setMatchColor(matchColor);
    
    // May be null; every later use is guarded by a dcLegend check.
    dcLegend = ((Pie)internalChart).getSectorLegendStyle();   
    
    // The legend title becomes the sector legend label
    legend = (Legend)GetLegend();
    if(legend != null)
    {
      textObj = (Text)legend.GetTitle();
      if(textObj != null)
      {
        // The legend title text becomes the sector legend's label.
        text = textObj.GetValue();        
        if(text != null && dcLegend != null)
          dcLegend.setLabel(text);
      }
    }
    
    // Re-pushes the stored donut label so text set through GetDonutLabel reaches the Pie.
    if(donutLabel != null)
      SetDonutLabel(donutLabel.GetValue());
    
    if(legend != null  && dcLegend != null)
    {
      // Set border               
      bStyle = legend.GetBorder();
      if(bStyle != null)
      { 
        // The three no-line border styles hide the border, matched case-insensitively; any other
        // non-null style shows it.
        if(bStyle.equalsIgnoreCase("None") || bStyle.equalsIgnoreCase("BlockShadowNoLine") || bStyle.equalsIgnoreCase("DropShadowNoLine"))
          dcLegend.setBorderVisible(false);
        else
          dcLegend.setBorderVisible(true);
      }
      
      
      // Set legend background color
      backgroundObj = (Fill)legend.GetBackground();     
      // Only a non-null background colour replaces the sector legend fill.
      if(backgroundObj != null && backgroundObj.GetJavaBackColor() != null)
        dcLegend.setFillColor(backgroundObj.GetJavaBackColor());
      
      // Border
      if((colorObj = legend.GetJavaBorderColor()) != null)
        dcLegend.setBorderColor(colorObj);
      
      // Layout
      if((across = legend.GetAcross()) > 0)
        dcLegend.setAcross(across);
      
      // textObj still holds the legend title fetched above, so a hidden title hides the label
      // style.
      if(textObj != null &&  textObj.GetVisible() == false)
        dcLegend.getLabelStyle().setVisible(false);
      
      if(textObj != null && textObj.GetJavaForeColor() != null)
        dcLegend.getLabelStyle().setColor(textObj.GetJavaForeColor());
      
    }
      
      // Copy the legend fonts onto the sector legend
      if(legend != null && dcLegend != null)
      {
        // 1. Title font and label
        if((textObj = (Text)legend.GetTitle()) != null)
        {
          // Title font family, bold and italic go to the label style; a null font name keeps the
          // current family but bold and italic are always copied.
          textStyle = dcLegend.getLabelStyle();
          fontObj = textObj.GetFont();
          if(textStyle != null && fontObj != null)
          {
            if(fontObj.GetName() != null)
              textStyle.setFontFamily(fontObj.GetName());
            textStyle.setBold(fontObj.GetBold());
            textStyle.setItalic(fontObj.GetItalic());
          }
          
          // Sets the label from the title value again, as was done at the top of this method.
          if((text = textObj.GetValue()) != null)
            dcLegend.setLabel(text);
        }
        
        // 2. Value labels font
        if((textObj = (Text)legend.GetLabels()) != null)
        {
          // The legend's label text font is applied to the value text style in the same way.
          textStyle = dcLegend.getValueStyle();
          fontObj = textObj.GetFont();
          if(textStyle != null && fontObj != null)
          {
            if(fontObj.GetName() != null)
              textStyle.setFontFamily(fontObj.GetName());
            textStyle.setBold(fontObj.GetBold());
            textStyle.setItalic(fontObj.GetItalic());
          }
        }
      }
  }
  
  /**
   * Always returns true, even when a non-positive value is not forwarded.
   */
  public boolean SetAcross(short across)
  {
    Across = across;
    if(Across > 0 && internalChart != null)
      ((Pie)internalChart).setAcross(Across);
    
    return true;
  }
  
  /**
   * Applies axis text fonts and colours to the sector and weight legends; the plot text foreground
   * colour is the fallback when the axis supplies none.
   */
  public void SetAxisAttributes(ISASAxis a, ISASText plotTextObj)
  {
    PolarLegendStyle dcLegend = null;
    DiscreteColorLegendStyle discreteLegend = null;
    Text textObj = null;
    Color javaColor = null, discreteColor = null;
    ISASFont fontObj;
    String role;
    
    // An empty role matches neither "Category" nor "Response", so a null axis is never
    // dereferenced below.
    if(a == null)
      role = new String("");
    else
      role = ((Axis)a).GetRole();
    
    // Set new colors
    if(discreteColor == null && plotTextObj != null)
      javaColor = ((Text)plotTextObj).GetJavaForeColor();
    
    // 1. Get the colors off the first axis
    if(GetIndependentVariable(false) != null && (discreteLegend = ((Pie)internalChart).getSectorLegendStyle()) != null)
    {
      fontObj = null;
      // Only a Category axis supplies font and colour for the sector legend; other roles just
      // apply the fallback colour.
      if(role.equalsIgnoreCase("Category"))
      {
        if((textObj = (Text)a.GetValues()) != null && (fontObj = textObj.GetFont()) != null)
          SetAxisTextFont(discreteLegend, fontObj, false);
        
        if(textObj != null)
          discreteColor = textObj.GetJavaForeColor();
      }      
      
      // Set the new colors
      if(discreteColor == null)
        discreteColor = javaColor;
      
      // The colour is applied with both flag values of SetAxisTextColor.
      SetAxisTextColor(discreteLegend, discreteColor, true);
      SetAxisTextColor(discreteLegend, discreteColor, false);
      
      // Reset so the weight legend below does not inherit the sector legend's axis colour.
      discreteColor = null;
    }
    
    // 2. Get the colors off the second axis
    if(GetDependentVariable(false) != null && (dcLegend = ((Pie)internalChart).getWeightLegendStyle()) != null)
    {
      fontObj = null;           
      
      // A Response axis supplies its group values text for the weight legend.
      if(role.equalsIgnoreCase("Response"))
      {
        if((textObj = (Text)a.GetGroupValues()) != null && (fontObj = textObj.GetFont()) != null)
          SetAxisTextFont(dcLegend, fontObj, false);
        
        if(textObj != null)
          discreteColor = textObj.GetJavaForeColor();
      }
      
      // Set the new colors
      if(discreteColor == null)
        discreteColor = javaColor;
      
      SetAxisTextColor(dcLegend, discreteColor, true);
      SetAxisTextColor(dcLegend, discreteColor, false);
      
      discreteColor = null;
    }     
  }
  
  /**
   * A name that GetFullNameIndex cannot resolve (negative index) clears the weight variable;
   * otherwise the existing variable is reused or a new one created.
   */
  public boolean SetDependentVariable(String name, boolean fullNameFlag)
  {
    int i, index = -1;
    Variable v = null;
    DataVariable dv = null;
    
    if(internalChart == null)
      return false;
    
    i = GetFullNameIndex(name, fullNameFlag);
    if(i < 0)
      ((Pie)internalChart).setWeightVariable((DependentVariable)null);
    else
    {
      if((v = ((Pie)internalChart).getWeightVariable()) == null)
        ((Pie)internalChart).setWeightVariable((DependentVariable)(v = new DependentVariable()));
      
      if(v != null)
      {
        // Stored 1-based to match the getters' i - 1 conversion: data index 2 becomes chart index
        // 3.
        v.setIndex(i + 1);
        
        v.setUserLabel(GetVariableDescription(new Integer(i)));
        
        // SetStatistic needs the weight variable, so it runs only after the variable exists above.
        if((dv = (DataVariable)GetVariableObject(new Integer(i))) != null)
          SetStatistic(dv.GetStatistic());
      }
    }
    
    return true;
  }
  
  /**
   * Case-insensitive; any other string returns false and leaves clockwise unchanged.
   */
  public boolean SetDirection(String dir)
  {
    if(dir == null)
      return false;
    
    if(dir.equalsIgnoreCase("Clockwise"))
      clockwise = true;
    else if(dir.equalsIgnoreCase("Counterclockwise"))
      clockwise = false;
    else
      return false;
    
    if(internalChart != null)
      ((Pie)internalChart).setClockwise(clockwise);
    
    return true;
  }
  
  /**
   * The label reaches the Pie whether or not donut style is on.
   */
  public boolean SetDonutLabel(String text)
  {    
    if(donutLabel == null)
      donutLabel = new Text();
    
    donutLabel.SetValue(text);
    
    // Set the text on the Donut chart, if donuts it is
    ((Pie)internalChart).setDonutLabel(text);
    
    return true;    
  }
  
  public void SetDonutStyle(boolean donutStyle)
  {
    if(internalChart == null)
      return;
    
    ((Pie)internalChart).setDonutStyle(donutStyle);
  }
  
  /**
   * Same rules as SetAcross: stored always, forwarded only when positive.
   */
  public boolean SetDown(short down)
  {
    Down = down;
    if(Down > 0 && internalChart != null)
      ((Pie)internalChart).setDown(Down);
    
    return true;
  }
  
  public boolean SetGroupHeading(boolean newGroupHeading)
  {
    GroupHeading = newGroupHeading;
    
    if(internalChart != null)
      ((Pie)internalChart).setGroupHeading(GroupHeading);
    
    return true;
  }
  
  /**
   * Clears the group variable when the name is unresolved or when every value is missing, e.g. 10
   * values with 10 missing, and also 0 values with 0 missing.
   */
  public boolean SetGroupVariable(String name, boolean fullNameFlag)
  {
    int i, index = -1;
    IndependentVariable v = null;
    
    if(internalChart == null)
      return false;
    
    i = GetFullNameIndex(name, fullNameFlag);
    if(i < 0)
      ((Pie)internalChart).setGroupVariable((IndependentVariable)null);
    else if(GetNumberMissingValues(name) >= GetNumberValues(name)) 
      ((Pie)internalChart).setGroupVariable((IndependentVariable)null);
    else
    {
      // A new variable is created only when the Pie has none; unlike the sector variable, no sort
      // order is applied.
      if((v = ((Pie)internalChart).getGroupVariable()) == null && (v = new IndependentVariable()) != null)
        ((Pie)internalChart).setGroupVariable(v);
      
      if(v != null)
      {
        v.setIndex(i + 1);    
        v.setUserLabel(GetVariableDescription(new Integer(i)));
      }
    }
    
    return true; 
  }
  
  /**
   * A non-zero size turns donut style on, but zero does not turn it off: after 0.5 then 0.0 the
   * size is 0.0 and donut style stays on.
   */
  public boolean SetHoleSize(double newHoleSize)
  {
    HoleSize = newHoleSize;
    
    if(internalChart != null)
    {
      if(HoleSize != 0.0)
        ((Pie)internalChart).setDonutStyle(true);
      ((Pie)internalChart).setDonutSize(HoleSize);
    }
    
    return true;
  }
  
  /**
   * Like SetDependentVariable, but also applies the data variable's sort order once the index is
   * set.
   */
  public boolean SetIndependentVariable(String name, boolean fullNameFlag)
  {
    int i, index = -1;
    Variable v = null;
    
    if(internalChart == null)
      return false;
    
    i = GetFullNameIndex(name, fullNameFlag);
    if(i < 0)
      ((Pie)internalChart).setSectorVariable((IndependentVariable)null);
    else
    {
      if((v = ((Pie)internalChart).getSectorVariable()) == null)
        ((Pie)internalChart).setSectorVariable((IndependentVariable)(v = new IndependentVariable()));
      
      if(v != null)
      {
        v.setIndex(i + 1);
        
        v.setUserLabel(GetVariableDescription(new Integer(i)));   
        
        // Passes the 0-based data index, not the 1-based chart index.
        SetVariableSortOrder(v, i);
      }
    }
    
    return true;
  }
  
  public boolean SetJapaneseStyle(boolean newJapaneseStyle)
  {
    JapaneseStyle = newJapaneseStyle;
    return true;
  }
  
  /**
   * The index is stored even without a Pie. Mapping to the Pie's weight label type: 0→0, 1→3, 2→2,
   * anything higher→1; so index 1 sets type 3.
   */
  public boolean SetLabelPosition(String position)
  {
    Pie chart = (Pie)internalChart;
    int pos = Lookup.binarylookup(position, ISASPieChart.LabelPositions, -1, true);
    
    if(pos < 0)
      return false;
    
    valueLabels = pos;
    
    if(internalChart == null)
      return true;
    
    // Map the position onto the chart's label type
    switch(valueLabels)
    {
      case 0:
        chart.setWeightLabelType(0);
        break;
        
      case 1:
        chart.setWeightLabelType(3);
        break;
        
      case 2:
        chart.setWeightLabelType(2);
        break;
        
      default:
        chart.setWeightLabelType(1);
        break;
    }
    
    return true;
  }
  
  /**
   * Routes through SetLabelPosition, so the value labels become "Outside" or "Hide".
   */
  public boolean SetLabelsVisible(boolean labelsVisible)
  {
    super.SetLabelsVisible(labelsVisible);
    
    if(labelsVisible)
      SetLabelPosition("Outside");
    else 
      SetLabelPosition("Hide");
    
    return true;
  }
  
  /**
   * Legend setters write straight to the Pie's sector legend style.
   */
  public void SetLegendAcross(int across)
  {
    DiscreteColorLegendStyle dcLegend;
    
    if(internalChart == null)
      return;
    
    dcLegend = ((Pie)internalChart).getSectorLegendStyle();
    
    dcLegend.setAcross(across);
  }
  
  public void SetLegendBorderColor(Color color)
  {
    DiscreteColorLegendStyle dcLegend;
    
    if(internalChart == null)
      return;
    
    dcLegend = ((Pie)internalChart).getSectorLegendStyle();
    
    dcLegend.setBorderColor(color);
  }
  
  public void SetLegendBorderVisible(boolean visible)
  {
    DiscreteColorLegendStyle dcLegend;
    
    if(internalChart == null)
      return;
    
    dcLegend = ((Pie)internalChart).getSectorLegendStyle();
    
    dcLegend.setBorderVisible(visible);
  }
  
  public void SetLegendFillColor(Color color) 
  {
    DiscreteColorLegendStyle dcLegend;
    
    if(internalChart == null)
      return;
    
    dcLegend = ((Pie)internalChart).getSectorLegendStyle();
    
    dcLegend.setFillColor(color);
  }
  
  public void SetLegendLabel(String text)
  {
    DiscreteColorLegendStyle dcLegend;
    
    if(internalChart == null)
      return;
    
    dcLegend = ((Pie)internalChart).getSectorLegendStyle();
    
    dcLegend.setLabel(text);
  }
  
  /**
   * Anything that is not a DiscreteColorLegendStyle is ignored without a result.
   */
  public void SetLegendStyle(Object obj)
  {
    if(internalChart == null || obj == null || !(obj instanceof DiscreteColorLegendStyle))
      return;
    
    ((Pie)internalChart).setSectorLegendStyle((DiscreteColorLegendStyle)obj);
  }
  
  public boolean SetMatchColor(boolean matchColor)
  {
    super.SetMatchColor(matchColor);
    
    ((Pie)internalChart).setMatchColor(matchColor);
    
    return true;
  }
  
  /**
   * A null label is ignored, so Setup without a Category role keeps the Pie's current label.
   */
  public void SetOtherLabel(String label)
  {
    if(internalChart == null || label == null)
      return;
    
    ((Pie)internalChart).setOtherLabel(label);
  }
  
  /**
   * Writes only modes 1 and 0, although GetOtherMode also treats 2 as enabled.
   */
  public void SetOtherMode(boolean otherEnabled)
  {
    if(internalChart == null)
      return;
    
    if(otherEnabled)
      ((Pie)internalChart).setOtherMode(1);
    else
      ((Pie)internalChart).setOtherMode(0);
  }
  
  /**
   * Takes a percentage and stores a fraction: 4 becomes 0.04, 150 is clamped to 100 and stored as
   * 1.0, and negative or NaN input returns false.
   */
  public boolean SetOtherModePercent(double percent)
  {
    // Is percent a valid number?
    if(internalChart == null || Double.isNaN(percent) || percent < 0)
      return false;
    
    if(percent > 100)
      percent = 100;
    
    ((Pie)internalChart).setOtherPercentThreshold(percent / 100);
    
    return true;
  }
  
  /**
   * Same lookup and mapping as SetLabelPosition, applied to percent labels.
   */
  public boolean SetPercentLabelPosition(String position)
  {
    Pie chart = (Pie)internalChart;
    int pos = Lookup.binarylookup(position, ISASPieChart.LabelPositions, -1, true);
    
    if(pos < 0)
      return false;
    
    percentLabels = pos;
    
    if(internalChart == null)
      return true;
    
    // Map the position onto the chart's label type
    switch(percentLabels)
    {
      case 0:
        chart.setPercentLabelType(0);
        break;
        
      case 1:
        chart.setPercentLabelType(3);
        break;
        
      case 2:
        chart.setPercentLabelType(2);
        break;
        
      default:
        chart.setPercentLabelType(1);
        break;
    }
    
    return true;
  }
  
  /**
   * Has no effect on the legend; the result only reports whether a Pie exists.
   */
  public boolean SetScrollableLegend(boolean scrollableLegend)
  {
    if(internalChart == null)
      return false;
    
    // The legends of these visualizations have no scroll bar.
    
    return true;
  }
  
  /**
   * The field is updated before the null check, so it changes even when false is returned.
   */
  public boolean SetSideColor(Color sideColor)
  {
    Pie chart = (Pie)internalChart;
    this.sideColor = sideColor;
    
    if(chart == null)
      return false;
    
    if(this.sideColor == null)
      chart.setSideColor(true);
    else
    {
      // Leaves boolean side-colour mode before setting the explicit colour.
      chart.setSideColor(false);
      chart.setSideColor(sideColor);
    }
    
    return true;
  }
  
  /**
   * Same lookup and mapping as SetLabelPosition, applied to slice labels.
   */
  public boolean SetSliceLabelPosition(String position)
  {
    Pie chart = (Pie)internalChart;
    int pos = Lookup.binarylookup(position, ISASPieChart.LabelPositions, -1, true);
    
    if(pos < 0)
      return false;
    
    sliceLabels = pos;
    
    if(internalChart == null)
      return true;
    
    // Map the position onto the chart's label type
    switch(sliceLabels)
    {
      case 0:
        chart.setSliceLabelType(0);
        break;
        
      case 1:
        chart.setSliceLabelType(3);
        break;
        
      case 2:
        chart.setSliceLabelType(2);
        break;
        
      default:
        chart.setSliceLabelType(1);
        break;
    }
    
    return true;
  }
  
  /**
   * Accepts 0 to 1 inclusive and stores it as the Pie's side colour exponent.
   */
  public boolean SetSpecular(double specularValue)
  {
    Pie chart = (Pie)internalChart;
    
    if(chart == null || specularValue < 0 || specularValue > 1)
      return false;
    
    chart.setSideColorExponent(specularValue);
    
    return true;
  }
  
  /**
   * The angle becomes the weight legend's origin; the field changes only when that legend exists,
   * so GetStartAngle keeps the old value on failure.
   */
  public boolean SetStartAngle(double newStartAngle)
  {
    PolarLegendStyle plStyle = null;
    
    if(internalChart == null)
      return false;
    
    if((plStyle = ((Pie)internalChart).getWeightLegendStyle()) == null)
      return false;
    
    StartAngle = newStartAngle;
    
    plStyle.setOrigin(StartAngle);
    
    return true;
  }
  
  /**
   * Cumulative statistics are replaced by their plain forms, matched case-insensitively; other
   * values, including null, pass through. Returns false until a weight variable exists.
   */
  public boolean SetStatistic(String s1)
  {
    DependentVariable dv = null;
    String s;
    
    if(internalChart == null)
      return false;
    
    if((dv = ((Pie)internalChart).getWeightVariable()) == null)
      return false;
    
    if((s = s1) != null)
    {
      if(s.equalsIgnoreCase("CumulativePercentage"))
        s = "Percentage";
      else if(s.equalsIgnoreCase("CumulativeFrequency"))
        s = "Frequency";
    }
    
    SetdvStatistic(dv, s);
    
    return true;
  }
  
  /**
   * textColor is a base-class field; the colour goes to both legends with both flag values.
   */
  public boolean SetTextColor(Color newTextColor)
  {
    DiscreteColorLegendStyle dcLegend = null;
    PolarLegendStyle plStyle = null;
    
    textColor = newTextColor;
    
    // 1. Sector legend
    if((dcLegend = ((Pie)internalChart).getSectorLegendStyle()) != null)
    { 
      SetAxisTextColor(dcLegend, textColor, true);
      SetAxisTextColor(dcLegend, textColor, false);
    }
    
    // 2. Weight legend
    if((plStyle = ((Pie)internalChart).getWeightLegendStyle()) != null)
    {
      SetAxisTextColor(plStyle, textColor, true);
      SetAxisTextColor(plStyle, textColor, false);
    }
    
    return true;
  }
  
  /**
   * Applies the font to both legends with both flag values; a missing legend is skipped.
   */
  public boolean SetTextFont(ISASFont font)
  {
    DiscreteColorLegendStyle dcLegend;
    PolarLegendStyle plLegend;
    
    if((dcLegend = ((Pie)internalChart).getSectorLegendStyle()) != null)
    {     
      SetAxisTextFont(dcLegend, font, true);
      SetAxisTextFont(dcLegend, font, false);
    }   
    
    if((plLegend = ((Pie)internalChart).getWeightLegendStyle()) != null)
    {
      SetAxisTextFont(plLegend, font, true);
      SetAxisTextFont(plLegend, font, false);
    }
    
    return true;
  }
  
  /**
   * Default order 3 applies when there is no data, variable or role. Orders 1 and 5 map to the
   * Pie's sort-by-statistic modes 1 and 2; all others use the base behaviour.
   */
  protected void SetVariableSortOrder(Object view, int varIndex)
  {  
    ChartDataRole cdr;
    DataVariable dv;
    int order = 3;
    
    if(data != null && (dv = (DataVariable)GetVariableObject(new Integer(varIndex))) != null && (cdr = (ChartDataRole)dv.GetVariableRoleObject()) != null)
    order = cdr.GetSortOrderAsInteger();
    
    // Orders 1 and 5 sort the pie by its statistic, the rest go to the base class
    
    switch(order)
    {
      case 1:
        if(internalChart != null)
          ((Pie)internalChart).setSortByStatistic(1);
        break;
        
      case 5:
        if(internalChart != null)
          ((Pie)internalChart).setSortByStatistic(2);
        break;
        
      default:
        super.SetVariableSortOrder(view, varIndex);
    }
  }
  
  
  /**
   * The base result is ignored; false is returned only when the data is not ChartData or there is
   * no Pie.
   */
  protected boolean Setup()
  {
    ChartData cd;
    Integer indVar, depVar, groupVar;
    ISASData cdRole;
    LegendStyle legend = null;
    TextStyle ts;
    ISASChartDataRole cdr;
    boolean enable = false;
    // Defaults used when there is no Category role: other slice off, 4 percent threshold (0.04
    // once stored), no label.
    double percent = 4;
    String label = null;
    
    super.Setup();
    
    if(data == null || !(data instanceof ChartData) || internalChart == null)
      return false;
    
    cd = (ChartData)data;
    
    cdRole = cd.GetDataObject();
    
    // 1. Hide slice and value labels
    SetSliceLabelPosition("HIDE");
    SetLabelPosition("HIDE");
    
    // 2. Set the roles
    // Independent Axis
    indVar = (Integer)cd.GetVariableByRole("Independent", 1, true);
    if(indVar != null)
      SetIndependentVariable(GetVariableName(indVar, true), true);
    
    // "Other" slice settings from the Category role
    if(data != null && (cdr = cd.GetRole("Category")) != null)
    {
      enable = cdr.GetOtherEnabled();
      percent = cdr.GetOtherValue();
      label = cdr.GetOtherLabel();
    }
    
    SetOtherMode(enable);
    SetOtherModePercent(percent);
    SetOtherLabel(label);
    
    // Dependent Axis
    depVar = (Integer)cd.GetVariableByRole("Dependent", 1, true);
    // Assigned after the independent variable; its statistic can only be set once the weight
    // variable exists.
    if(depVar != null)
      SetDependentVariable(GetVariableName(depVar, true), true);
    
    // Group Axis
    if((groupVar = (Integer)cd.GetVariableByRole("Group", 1, true)) != null)
      SetGroupVariable(GetVariableName(groupVar, true), true);
    
    // Widen the legend value text to the longest data value if there is a Data element
    if(cdRole != null && cdRole instanceof Data)
    {
      if((legend = ((Pie)internalChart).getSectorLegendStyle()) != null)
      {
        ts = legend.getValueStyle();
        // Only grows the value text width, e.g. a max of 8 with a longest value of 12 becomes 12.
        if(ts != null && ts.getMaxChars() < ((Data)cdRole).GetLongestDataValue())
          ts.setMaxChars(((Data)cdRole).GetLongestDataValue());
      }
    }
    
    return true;
  }
  
  /**
   * Base legend visibility is set even when there is no Pie to update.
   */
  public boolean ShowLegend(boolean showLegend)
  {
    super.ShowLegend(showLegend);
    
    if(internalChart == null)
      return false;
    
    ((Pie)internalChart).getSectorLegendStyle().setVisible(showLegend);
    
    return true;
  }

  /** The format of the slice labels in the detail pie. */
  public boolean SetDetailSliceLabel(String label)
  {
    if(internalChart!=null)
      return ((Pie)internalChart).setDetailSliceLabel(label);
    return true;
  }
  /**
   * Detail setters return the Pie's result, or true when there is no Pie.
   */
  public boolean SetDetailValueLabel(String label)
  {
    if(internalChart!=null)
      return ((Pie)internalChart).setDetailValueLabel(label);
    return true;
  }
  public boolean SetDetailPercentLabel(String label)
  {
    if(internalChart!=null)
      return ((Pie)internalChart).setDetailPercentLabel(label);
    return true;
  }
  /**
   * Slices below this percentage go to the detail pie. NaN and negative thresholds are
   * rejected; values above 100 are clamped.
   */
  public boolean SetDetailThreshold(double detailThreshold) {
    // Example: 25 is passed on as 0.25, and 250 as 1.0.
    if ((internalChart == null) ||
        (Double.isNaN(detailThreshold)) ||
        (detailThreshold < 0.0))
      return false;

    if (detailThreshold > 100.0)
      detailThreshold = 100.0;

    // The renderer takes a fraction.
    return ((Pie)internalChart).setDetailThreshold(detailThreshold / 100.0);
  }
  /**
   * The radius is passed through without range checks.
   */
  public boolean SetDetailRadius(double detailRadius)
  {
    if(internalChart!=null)
      return ((Pie)internalChart).setDetailRadius(detailRadius);

    return true;
  }
  /**
   * Returns false without a Pie, unlike the detail setters, which return true.
   */
  public boolean SetOtherColor(Color c) {
      if(internalChart!=null) {
          ((Pie)internalChart).setOtherColor(c);
          return true;
      }
   return false;
  }
  /**
   * Returns true without a Pie; otherwise the Pie's own result.
   */
  public boolean SetPieSize(double pieSize) {
    if (internalChart == null) {
      return true;
    }
    return (((Pie)internalChart).setPieSize(pieSize));
  }
}
