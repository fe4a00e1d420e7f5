/*
 * Maps chart settings onto a Pie renderer that is held in the inherited internalChart field. The
 * settings come from ChartData roles, Legend and Text objects, and an appearance scheme. Setup
 * binds the sector, weight, group and detail variables and the "other" slice settings from the
 * data roles. PreDisplaySetup then copies legend title, label, border, fill and font attributes
 * onto the Pie's sector legend style. Many setters keep a copy in a field and forward it to the
 * Pie only when internalChart is non-null. Variable indices are kept one-based on the Pie's
 * variable objects and are converted back to zero-based when read.
 */
package com.ralnoro.graphics.applets.graph;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.ods.AppearanceScheme;
import com.ralnoro.graphics.util.ods.Axis;
import com.ralnoro.graphics.util.ods.ChartData;
import com.ralnoro.graphics.util.ods.ChartDataRole;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.Font;
import com.ralnoro.graphics.util.ods.ISASAxis;
import com.ralnoro.graphics.util.ods.ISASChartDataRole;
import com.ralnoro.graphics.util.ods.ISASData;
import com.ralnoro.graphics.util.ods.ISASDataAppearancePool;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASFont;
import com.ralnoro.graphics.util.ods.ISASLegend;
import com.ralnoro.graphics.util.ods.ISASPieChart;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.ISASUnit;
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

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

public class PieChart extends Chart implements ISASPieChart
{
  /**
   * Label position indices, as found by the String setters' lookup in ISASPieChart.LabelPositions.
   * The int setters map them to Pie label types: 0 becomes type 0, 1 becomes type 3, 2 becomes
   * type 2, and any other index becomes type 1.
   */
  protected int sliceLabels = 1;
  protected int valueLabels = 1;
  protected int percentLabels = 1;

  /**
   * The Pie receives these very Vector objects, and each Append call re-hands it the same
   * instance. The constructor replaces the null defaults with empty vectors. A null passed to
   * SetInvisibleSlices or SetExplodeSlices makes the matching Append method return false.
   */
  protected Vector invisibleSlices = null;
  protected Vector explodeSlices = null;

  public Vector GetExplodeSlices(){ return explodeSlices; }

  /**
   * clockwise has no initializer. The constructor sets it to false, and SetDirection keeps it in
   * step with the Pie.
   */
  protected boolean JapaneseStyle = false, clockwise;

  /**
   * These fields record whatever count was last set, even zero or a negative one. Only positive
   * counts are passed on to the Pie.
   */
  protected short Across = 1, Down = 1;
  protected boolean GroupHeading = true;
  protected double StartAngle = 0.0;
  protected double HoleSize = 0.0;
  protected Color sideColor = null;

  protected Text groupLabels;
  protected Text donutLabel;
  protected Fill fill;

  /**
   * Returns true when there is no Pie; otherwise it returns the Pie's own result.
   */
  public boolean SetDetail(boolean detailOn)
  {	
  	if(internalChart!=null)
  		return ((Pie)internalChart).setDetail(detailOn);
  	return true;
  }
	  
  @Override
  public boolean IsDetail()
  {
  	if(internalChart!=null)
  	  return ((Pie)internalChart).isDetail();
	return false;
  }

  /**
   * The threshold is taken as a percentage and the Pie is given a fraction. NaN or negative input
   * is rejected, and values above 100 are clamped: 150 becomes 100 and then 1.0, while 25 becomes
   * 0.25.
   */
  @Override
  public boolean SetDetailThreshold(double detailThreshold) {
    if ((internalChart == null) ||
        (Double.isNaN(detailThreshold)) ||
        (detailThreshold < 0.0))
      return false;

    if (detailThreshold > 100.0)
      detailThreshold = 100.0;

    return ((Pie)internalChart).setDetailThreshold(detailThreshold / 100.0);
  }
  
  @Override
  public boolean SetDetailRadius(double detailRadius)
  {
    if(internalChart!=null)
      return ((Pie)internalChart).setDetailRadius(detailRadius);

    return true;
  }

  /**
   * The caller's Vector is kept by reference, so a later AppendExplodeSlice changes the caller's
   * collection too.
   */
  public boolean SetExplodeSlices(Vector SlicesIn)
  {
    explodeSlices = SlicesIn;
    if (internalChart != null)
      ((Pie)internalChart).setExplodeSlices(explodeSlices);
    return true;
  }

  public Vector GetInvisibleSlices() { return invisibleSlices; }
  public boolean SetInvisibleSlices(Vector SlicesIn)
  {
    invisibleSlices = SlicesIn;
    if (internalChart != null)
      ((Pie)internalChart).setInvisibleSlices(invisibleSlices);
    return true;
  }

  /**
   * The Pie is created and given the applet before SetDirection runs, so the initial
   * counterclockwise direction reaches the Pie. If the order were reversed, SetDirection would
   * find no Pie.
   */
  public PieChart(Component c, int odsType)
  {
    super(c, odsType);
    internalChart = new Pie();
    internalChart.setApplet(parentApplet);
    chartType = 1;
    chartTypeString = new String("Pie");
    fill = new Fill();
    clockwise = false;
    groupLabels = new Text();
    
    invisibleSlices = new Vector();
    explodeSlices = new Vector();
    
    SetDirection("Counterclockwise");
  }

  /**
   * Uses ods type 10 when none is given.
   */
  public PieChart(Component c)
  {
    this(c, 10);
  }

  /**
   * Runs the superclass setup first and returns early if there is no Pie. It then pushes the
   * match-color flag and the donut label to the Pie, and copies the Legend's title, position,
   * border, fill, layout, entries and fonts onto the sector legend style.
   */
  @Override
  public void PreDisplaySetup(ISASText text)
  {
    DiscreteColorLegendStyle dcs = null;
    Legend lg = null;
    Text txt = null;
    ISASFont font = null;
    TextStyle ts = null;
    String strg = null;
    Color c = null;
    Fill f = null;
    short across = 0, down = 0;

    super.PreDisplaySetup(text);

    if (internalChart == null)
      return;

    ((Pie)internalChart).setMatchColor(matchColor);

    if (donutLabel!=null)
      SetDonutLabel(donutLabel.GetValue());

    // dcs is the Pie's sector legend style, and lg is the inherited legend object. Each later
    // block checks one or both of them before writing.
    dcs = ((Pie)internalChart).getSectorLegendStyle();
    lg = (Legend)GetLegend();

    if (lg != null) {
      txt = (Text)lg.GetTitle();
    }

    if (txt!=null)
    {
      if( ((strg = txt.GetValue())!=null) &&
          (dcs!=null))
        dcs.setLabel(strg);

      if (txt.GetJustify()!=null)
        dcs.getLabelStyle().setJustify(txt.GetJustify(),txt.GetJustify());
    }

    if (donutLabel != null) {
      SetDonutLabel(donutLabel.GetValue());
    }

    if (lg != null && dcs != null)
    {
      String position = lg.GetPosition();
      int pos;

      // Turns the legend position string into the style's numeric position. Table entry 2 gives 0;
      // entries 4, 5 and 6 give 2; entry 10 gives 1; anything else gives 3. GetPosition must
      // return a non-null string here, because equals is called on it.
      if (position.equals(ISASLegend.PositionTable[2]))
        pos = 0;
      else if (position.equals(ISASLegend.PositionTable[4]) ||
               position.equals(ISASLegend.PositionTable[5]) ||
               position.equals(ISASLegend.PositionTable[6]))
        pos = 2;
      else if (position.equals(ISASLegend.PositionTable[10]))
        pos = 1;
      else
        pos = 3;

      dcs.setPosition(pos);

      // The border string controls two flags. "None", "BlockShadowNoLine" and "DropShadowNoLine"
      // (any case) hide the border. Any string containing "Shadow" (case-sensitive) turns the
      // shadow on. So "DropShadowNoLine" gives no border but a shadow, and "None" gives neither.
      if ((strg = lg.GetBorder())!=null) {
        if ((strg.equalsIgnoreCase("None")) ||
            (strg.equalsIgnoreCase("BlockShadowNoLine")) ||
            (strg.equalsIgnoreCase("DropShadowNoLine")))
          dcs.setBorderVisible(false);
        else dcs.setBorderVisible(true);

        if (strg.indexOf("Shadow")!=-1)
          dcs.setShadowVisible(true);
        else dcs.setShadowVisible(false);

        if (lg.GetJavaBorderShadowColor()!=null)
          dcs.setShadowColor(lg.GetJavaBorderShadowColor());
      }

      if (((f = (Fill)lg.GetBackground())!=null) &&
          (f.GetJavaBackColor()!=null))
        dcs.setFillColor(f.GetJavaBackColor());

      if ((c = lg.GetJavaBorderColor())!=null)
        dcs.setBorderColor(c);

      // Only positive across and down counts override the style. Zero keeps what the style already
      // has.
      if ((across = lg.GetAcross()) > 0)
        dcs.setAcross(across);
      if (lg.GetDown() > 0)
        dcs.setDown(lg.GetDown());

      //handle text attributes
      if ((txt!=null) && (txt.GetVisible() == false))
        dcs.getLabelStyle().setVisible(false);

      if ((txt!=null) && (txt.GetJavaForeColor()!=null))
        dcs.getLabelStyle().setColor(txt.GetJavaForeColor());

      // Sets label visibility to the title's own value, so the legend label style ends up matching
      // the title's visibility.
      if (txt!=null)
        dcs.getLabelStyle().setVisible(txt.GetVisible());

      // From here txt is the legend's labels Text rather than its title. Its color goes to the
      // value style, but its justification goes to the label style.
      txt = (Text)lg.GetLabels();
      if ((txt!=null) && (txt.GetJavaForeColor()!=null))
        dcs.getValueStyle().setColor(txt.GetJavaForeColor());
      if ((txt!=null) && (txt.GetJustify()!=null))
        dcs.getLabelStyle().setJustify(txt.GetJustify(), txt.GetJustify());

      dcs.setEntries((Vector)lg.getLegendEntriesList());
    }

    //now handle fonts
    if (!((lg!=null) && (dcs!=null)))
      return;

    if ((txt = (Text)lg.GetTitle())!=null) {
      ts = dcs.getLabelStyle();
      font = txt.GetFont();
      if ((ts!=null) && (font!=null)) {
        if (font.GetName()!=null)
          ts.setFontFamily(font.GetName());
        ts.setBold(font.GetBold());
        ts.setItalic(font.GetItalic());
        // First sets the size as an absolute value. If the unit is "Percentage", the size is then
        // replaced by that share of graphAppletHeight, so 5 with a height of 400 gives 20.
        // GetUnitType must be non-null whenever a size is present.
        if ((font.GetSize()!=null) && (font.GetSize().GetValue() > 0.0))
        {
          ts.setSize(font.GetSize().GetValue());
          if (font.GetSize().GetUnitType().equalsIgnoreCase("Percentage"))
            ts.setSize((font.GetSize().GetValue()/100.0)*graphAppletHeight);
        }
      }

      // Re-applies the title text as the legend label, after the font has been set.
      if ((strg = txt.GetValue())!=null)
        dcs.setLabel(strg);
    }

    // The legend's labels font goes to the value style, using the same size rules as the title
    // font above.
    if ((txt = (Text)lg.GetLabels()) != null) {
      ts = dcs.getValueStyle();
      font = txt.GetFont();
      if ((ts!=null) && (font!=null)) {
        if (font.GetName()!=null)
          ts.setFontFamily(font.GetName());

        ts.setBold(font.GetBold());
        ts.setItalic(font.GetItalic());
        if ((font.GetSize()!=null) && (font.GetSize().GetValue() > 0.0))
        {
          ts.setSize(font.GetSize().GetValue());
          if (font.GetSize().GetUnitType().equalsIgnoreCase("Percentage"))
            ts.setSize((font.GetSize().GetValue()/100.0)*graphAppletHeight);
        }
      }
    }

  }

  /**
   * Applies axis fonts to the Pie's legend styles. The "Category" axis values font goes to the
   * sector legend style, and the "Response" axis group-values font goes to the weight legend
   * style. A null axis gives an empty role, so neither role branch matches.
   */
  @Override
  public void SetAxisAttributes(ISASAxis axis, ISASText deftext)
  {
    String role = null;
    LegendStyle as = null;
    Text text = null;
    ISASFont font = null;
    Color globalc = null;
    Color c = null;

    if (axis == null)
      role = "";
    else role = ((Axis)axis).GetRole();

    if ((c == null) && (deftext!=null))
      globalc = ((Text)deftext).GetJavaForeColor();

    if (GetIndependentVariable(false)!=null) {
      if ((as = ((Pie)internalChart).getSectorLegendStyle())!=null) {
        if (role.equalsIgnoreCase("Category")) {
          if ((text = (Text)axis.GetValues())!=null) {
            if ((font = text.GetFont())!=null)
              SetAxisTextFont(as, font, false);
            c = text.GetJavaForeColor();
          }
        }
        if (c == null)
          c = globalc;
        c = null;
      }
      // When the Category role uses "List" categorization, its fixed list of values is handed to
      // the Pie.
      ChartData cd = (ChartData)data;
      com.ralnoro.graphics.util.ods.ChartDataRole cdr = (com.ralnoro.graphics.util.ods.ChartDataRole)cd.GetRole("Category");
      if (cdr.GetCategorization().equalsIgnoreCase("List")) {
        Vector list = new Vector(cdr.GetListCategorizationLength());
        Object curElement = null;
        for (int h=0; h < cdr.GetListCategorizationLength(); h++) {
          curElement = cdr.GetListCategorization(h);
          // Missing entries become NaN Doubles and strings are trimmed, so [" A ", missing, "B"]
          // becomes ["A", NaN, "B"]. An empty list is not passed on.
          if (curElement instanceof MissingValues)
            curElement = new Double(Double.NaN);
          else if (curElement instanceof String)
            curElement = new String(((String)curElement).trim());
          list.addElement(curElement);
        }
        if (list.size() > 0)
          ((Pie)internalChart).setFixedMidpointList(list);
      }
    }
    if (GetDependentVariable(false)!=null) {
      if ((as = ((Pie)internalChart).getWeightLegendStyle())!=null) {
        if (role.equalsIgnoreCase("Response")) {
          if ((text = (Text)axis.GetGroupValues())!=null) {
            if ((font = text.GetFont())!=null)
              SetAxisTextFont(as, font, false);
            c = text.GetJavaForeColor();
          }
        }
        if (c == null)
          c = globalc;
        c = null;
      }
    }
  }
  /**
   * Returns 0 when there is no Pie.
   */
  @Override
  public int GetLegendAcross()
  {
    DiscreteColorLegendStyle dcs = null;

    if (internalChart==null)
      return 0;

    dcs = ((Pie)internalChart).getSectorLegendStyle();
    return dcs.getAcross();
  }
  @Override
  public void SetLegendAcross(int across)
  {
    DiscreteColorLegendStyle dcs = null;

    if (internalChart==null)
      return;

    dcs = ((Pie)internalChart).getSectorLegendStyle();
    dcs.setAcross(across);
  }

  //***********************************************************************************
  // These methods are used to get and set aspects of the legend, which is used to label
  // sectors of the pie.
  //***********************************************************************************
  @Override
  public String GetLegendLabel()
  {
    DiscreteColorLegendStyle dcs = null;

    if (internalChart==null)
      return null;

    dcs = ((Pie)internalChart).getSectorLegendStyle();
    return dcs.getLabel();
  }

  @Override
  public void SetLegendLabel(String label)
  {
    DiscreteColorLegendStyle dcs = null;

    if (internalChart==null)
      return;

    dcs = ((Pie)internalChart).getSectorLegendStyle();
    dcs.setLabel(label);
  }

  @Override
  public Color GetLegendBorderColor()
  {
    DiscreteColorLegendStyle dcs = null;

    if (internalChart==null)
      return null;

    dcs = ((Pie)internalChart).getSectorLegendStyle();
    return dcs.getBorderColor();
  }

  @Override
  public void SetLegendBorderColor(Color c)
  {
    DiscreteColorLegendStyle dcs = null;

    if (internalChart==null)
      return;

    dcs = ((Pie)internalChart).getSectorLegendStyle();
    dcs.setBorderColor(c);
  }

  @Override
  public boolean IsLegendBorderVisible()
  {
    DiscreteColorLegendStyle dcs = null;

    if (internalChart==null)
      return false;

    dcs = ((Pie)internalChart).getSectorLegendStyle();
    return dcs.isBorderVisible();
  }
  @Override
  public void SetLegendBorderVisible(boolean visible)
  {
    DiscreteColorLegendStyle dcs = null;

    if (internalChart==null)
      return;

    dcs = ((Pie)internalChart).getSectorLegendStyle();
    dcs.setBorderVisible(visible);
  }

  @Override
  public Color GetLegendFillColor()
  {
    DiscreteColorLegendStyle dcs = null;

    if (internalChart==null)
      return null;

    dcs = ((Pie)internalChart).getSectorLegendStyle();
    return dcs.getFillColor();
  }
  @Override
  public void SetLegendFillColor(Color c)
  {
    DiscreteColorLegendStyle dcs = null;

    if (internalChart==null)
      return;

    dcs = ((Pie)internalChart).getSectorLegendStyle();
    dcs.setFillColor(c);
  }

  // The sector legend style contains ALL of the relevant attributes for the legend.
  @Override
  public Object GetLegendStyle()
  {
    DiscreteColorLegendStyle dcs = null;

    if (internalChart==null)
      return null;

    dcs = ((Pie)internalChart).getSectorLegendStyle();
    return dcs;
  }

  /**
   * Anything that is null or is not a DiscreteColorLegendStyle is ignored. Otherwise the given
   * object becomes the Pie's sector legend style, so the legend getters return it and
   * PreDisplaySetup writes into it.
   */
  @Override
  public void SetLegendStyle(Object legStyleIn)
  {
    if ((internalChart != null) &&
        (legStyleIn != null) &&
        (legStyleIn instanceof DiscreteColorLegendStyle))
      ((Pie)internalChart).setSectorLegendStyle((DiscreteColorLegendStyle)legStyleIn);
    else return;
  }

  //****************************************************************************
  // Text attribute methods
  //****************************************************************************
  @Override
  public boolean SetTextFont(ISASFont f)
  {
    LegendStyle as = null;

    if ((as = ((Pie)internalChart).getSectorLegendStyle())!=null) {
      SetAxisTextFont(as, f, true);
      SetAxisTextFont(as, f, false);
    }

    if ((as = ((Pie)internalChart).getWeightLegendStyle())!=null) {
      SetAxisTextFont(as, f, true);
      SetAxisTextFont(as, f, false);
    }

    return true;
  }

  /**
   * Applies the named color scheme's outline color and legend border color, but only when the
   * scheme supplies them. The text value and label colors go to both legend styles and then
   * directly onto the sector legend's value and label TextStyles.
   */
  @Override
  public void ApplyColorScheme(String schemeName)
  {
    Color temp = null;
    LegendStyle as = null;
    Color valueColor = null;
    Color labelColor = null;

    if (internalChart == null)
      return;

    //set border and outline colors
    if ((temp = ColorSpec.GetColorSchemeOutlineColor(schemeName))!=null)
      SetOutlineColor(temp);

    if ((temp = ColorSpec.GetColorSchemeBorderLineColor(schemeName))!=null)
      SetLegendBorderColor(temp);

    valueColor = ColorSpec.GetColorSchemeTextValueColor(schemeName);
    labelColor = ColorSpec.GetColorSchemeTextLabelColor(schemeName);

    if ((as = ((Pie)internalChart).getSectorLegendStyle())!=null) {
      SetAxisTextColor(as, labelColor, true);
      SetAxisTextColor(as, valueColor, false);
    }
    if ((as = ((Pie)internalChart).getWeightLegendStyle())!=null) {
      SetAxisTextColor(as, labelColor, true);
      SetAxisTextColor(as, valueColor, false);
    }
    DiscreteColorLegendStyle dcs;
    if ((dcs = ((Pie)internalChart).getSectorLegendStyle())!=null) {
      TextStyle ts;
      if ((ts = dcs.getValueStyle())!=null)
        ts.setColor(valueColor);
      if ((ts = dcs.getLabelStyle())!=null)
        ts.setColor(labelColor);
    }
  }

  @Override
  public boolean SetTextColor(Color c)
  {
    LegendStyle as = null;

    // textColor is inherited state. It is recorded before the legend styles are updated.
    textColor = c;

    if ((as = ((Pie)internalChart).getSectorLegendStyle())!=null) {
      SetAxisTextColor(as, c, true);
      SetAxisTextColor(as, c, false);
    }

    if ((as = ((Pie)internalChart).getWeightLegendStyle())!=null) {
      SetAxisTextColor(as, c, true);
      SetAxisTextColor(as, c, false);
    }

    return true;
  }

  /**
   * A null color calls the Pie's boolean overload with true. A non-null color first passes false
   * and then the color itself. The field is recorded even when there is no Pie, in which case the
   * method returns false.
   */
  public boolean SetSideColor(Color c)
  {//this sets the color of the side of the pie
    Pie pie = (Pie)internalChart;
    sideColor = c;

    if (pie == null)
      return false;
    else if (sideColor == null) {
      pie.setSideColor(true);
      return true;
    }

    pie.setSideColor(false);
    pie.setSideColor(c);

    return true;
  }

  /**
   * Accepts an exponent from 0.0 to 1.0 inclusive; anything outside that range, or no Pie, returns
   * false.
   */
  public boolean SetSpecular(double d)
  {
    Pie pie = (Pie)internalChart;

    if ((pie == null) ||
        (d < 0.0) ||
        (d > 1.0))
      return false;

    pie.setSideColorExponent(d);

    return true;
  }

  @Override
  public boolean GetDonutStyle() {
    if (internalChart == null)
      return false;
    return ((Pie)internalChart).isDonutStyle();
  }
  @Override
  public void SetDonutStyle(boolean donutOn) {
    if (internalChart == null)
      return;
    ((Pie)internalChart).setDonutStyle(donutOn);
  }
  /**
   * The Pie's other modes 1 and 2 both count as on. SetOtherMode only writes 1 or 0, so a mode 2
   * set directly on the Pie still reports true here.
   */
  @Override
  public boolean GetOtherMode() {
    boolean status = false;

    if (internalChart == null)
      return false;

    switch(((Pie)internalChart).getOtherMode()) {
      case 1:
      case 2:
        status = true;
        break;
      default:
        break;
    }
    return status;
  }
  @Override
  public void SetOtherMode(boolean otherModeOn) {
    if (internalChart == null)
      return;
    if (otherModeOn)
      ((Pie)internalChart).setOtherMode(1);
    else ((Pie)internalChart).setOtherMode(0);
  }
  public String GetOtherLabel() {
    if (internalChart == null)
        return null;
    return ((Pie)internalChart).getOtherLabel();
  }
  public void SetOtherLabel(String label) {
  if ((internalChart == null)||(label == null))
    return;
  ((Pie)internalChart).setOtherLabel(label);
  }
  /**
   * The Pie stores a fraction, which is returned as a percentage: 0.04 is returned as 4.0.
   */
  public double GetOtherModePercent() {
    if (internalChart == null)
    return 0.0;
    return ((Pie)internalChart).getOtherPercentThreshold()*100.0;
  }
  /**
   * Uses the same rules as SetDetailThreshold. NaN or negative input is rejected, values over 100
   * are clamped, and the result is divided by 100, so 4.0 becomes 0.04.
   */
  public boolean SetOtherModePercent(double percent) {
  if ((internalChart == null)||
      (Double.isNaN(percent))||
      (percent < 0.0))
    return false;
  if (percent > 100.0)
    percent = 100.0;
  ((Pie)internalChart).setOtherPercentThreshold(percent/100.0);
  return true;
  }
  /**
   * After the superclass records the flag, value labels are shown "Outside" or set to "Hide". The
   * result is always true.
   */
  @Override
  public boolean SetLabelsVisible(boolean isVisible)
  {
    super.SetLabelsVisible(isVisible);
    
    if (isVisible == true)
    {
      SetLabelPosition("Outside");
    }
    else
    {
      SetLabelPosition("Hide");
    }

    return(true);
  }

  /**
   * Binds the data to the Pie in a fixed order. Labels are hidden first. Then the detail sort
   * order and the sector variable are set, then the category's other-slice and missing settings,
   * then group missing. After that the weight, group and detail variables are bound, and finally
   * the value width is set. It returns false when the data is not ChartData or there is no Pie.
   */
  @Override
  protected boolean Setup()
  {
    boolean otherMode = false;
    double otherPercent = 4.0;
    String otherLabel = null;
    Integer index = null;
    ChartData cd = null;
    ISASData d = null;

    ISASChartDataRole detailVar = null;
    ISASChartDataRole cdr = null;

    super.Setup();

    if ((data == null)||(!(data instanceof ChartData)))
      return false;

    if (internalChart == null)
      return false;

    cd = (ChartData)data;
    d = cd.GetDataObject();

    // Both slice and value labels are reset to hidden on every Setup, which overrides positions
    // set before it.
    SetSliceLabelPosition("HIDE");
    SetLabelPosition("HIDE");

    if((detailVar = cd.GetRole("Detail")) != null)
    {
        ((Pie)internalChart).setDetailSortOrder(detailVar.GetSortOrder());
    }

    //time to start accessing info from the ChartData object
    if ((index = (Integer)cd.GetVariableByRole("Independent", 1, true))!=null) //Returns null if not set
	      SetIndependentVariable(GetVariableName(index, true), true);

    if ((cd!=null)&&((cdr = cd.GetRole("Category"))!=null))
    {
      otherMode = cdr.GetOtherEnabled();
      otherPercent = cdr.GetOtherValue();
      otherLabel = cdr.GetOtherLabel();

      if (internalChart!=null)
        ((Pie)internalChart).setMissingCatEnabled(cdr.GetMissingEnabled());
    }

    // When there is no Category role, these defaults apply: other mode off and 4 percent. The null
    // label is ignored by SetOtherLabel, so the Pie keeps its current other label.
    SetOtherMode(otherMode);
    SetOtherModePercent(otherPercent);
    SetOtherLabel(otherLabel);

    if ((cd!=null)&&((cdr = cd.GetRole("Group"))!=null)&&(internalChart!=null))
    {
      ((Pie)internalChart).setMissingGroupEnabled(cdr.GetMissingEnabled());
    }

    // The weight variable is bound here because SetDependentVariable calls SetStatistic, which
    // needs the weight variable it has just created or reused.
    if (((index = (Integer)cd.GetVariableByRole("Dependent", 1, true))!=null))
	    SetDependentVariable(GetVariableName(index, true), true);

    // Group and detail variables are dropped when every value of the variable is missing.
    if (((index = (Integer)cd.GetVariableByRole("Group", 1, true))!=null))
        SetGroupVariable(GetVariableName(index, true), true);

    if (((index = (Integer)cd.GetVariableByRole("Detail", 1, true))!=null))
      SetDetailVariable(GetVariableName(index, true), true);

    DiscreteColorLegendStyle dc = null;

    TextStyle ts = null;
    // Widens the value style's maximum characters to the longest data value. It is only ever
    // raised here, never shrunk.
    if ( (d!=null)&&
         (d instanceof Data)&&
         ((dc = ((Pie)internalChart).getSectorLegendStyle())!=null)&&
         ((ts = dc.getValueStyle())!=null))
      if (ts.getMaxChars() < ((Data)d).GetLongestDataValue())
      ts.setMaxChars(((Data)d).GetLongestDataValue());

    return true;
  }

  /**
   * The role's sort order code 1 selects Pie statistic sort 1, and code 5 selects sort 2. Every
   * other code goes to the superclass, including the default 3 used when there is no data,
   * variable or role.
   */
  @Override
  protected void SetVariableSortOrder(Object ivIn, int idx)
  {
    int order = 3;
    DataVariable dv = null;
    ChartDataRole cdr = null;

    if (data!=null)
    {
      if (((dv = (DataVariable)GetVariableObject(new Integer(idx)))!=null)&&
          ((cdr = (ChartDataRole)dv.GetVariableRoleObject())!=null))
        order = cdr.GetSortOrderAsInteger();
    }

    switch (order)
    {
      case 1:
        //sorted via a statistic
        if (internalChart == null) break;
        ((Pie)internalChart).setSortByStatistic(1);
        break;
      case 5:
        if (internalChart == null) break;
        ((Pie)internalChart).setSortByStatistic(2);
        break;
      default:
        super.SetVariableSortOrder(ivIn, idx);
        break;
    }
  }

  //****************************************
  // Value Statistic methods
  //****************************************
  @Override
  public boolean SetStatistic(String newStat)
  {
    Pie pie = null;
    String stat = newStat;
    DependentVariable dv = null;

    if(internalChart==null)
      return false;

    pie = (Pie)internalChart;

    if((dv = pie.getWeightVariable())==null)
      return false;

    // The frequency flag follows the statistic set last. While it is set, GetStatistic reports
    // "Frequency".
    ((Pie)internalChart).setDvIsFreq((newStat != null) && newStat.equalsIgnoreCase("Frequency"));

    if ( stat != null)
    {
      if (stat.equalsIgnoreCase("CumulativePercentage"))
        stat = "Percentage";
      else if (stat.equalsIgnoreCase("CumulativeFrequency"))
        stat = "Frequency";
    }

    SetdvStatistic(dv, stat);

    return true;
  }

  /**
   * Returns null without a Pie or weight variable. While the frequency flag is set, it reports
   * "Frequency" whatever statistic the variable holds.
   */
  @Override
  public String GetStatistic()
  {
    DependentVariable dv = null;

    if(internalChart==null)
      return null;

    if((dv = ((Pie)internalChart).getWeightVariable())==null)
      return null;

    if (((Pie)internalChart).getDvIsFreq())
      return "Frequency";
    else
      return GetdvStatistic(dv);
  }

  //****************************
  //Independent Variable Methods
  //****************************
  @Override
  public boolean IsLegendVisible()
  {
    DiscreteColorLegendStyle dcs = null;

    if(internalChart==null)
      return false;

    if ((dcs = ((Pie)internalChart).getSectorLegendStyle())==null)
      return false;
    else return dcs.getVisible();
  }

  /**
   * The superclass records the flag even when there is no Pie, but the method then returns false.
   */
  @Override
  public boolean ShowLegend(boolean show)
  {
    DiscreteColorLegendStyle dcs = null;

    super.ShowLegend(show);

    if(internalChart==null)
      return false;

    dcs = ((Pie)internalChart).getSectorLegendStyle();
    dcs.setVisible(show);

    return true;
  }

  /**
   * A stored index of zero or less means no variable is bound, and null is returned. A stored 3
   * names variable 2.
   */
  @Override
  public String GetIndependentVariable(boolean fullName)
  {
    IndependentVariable iv1 = null;
    int index = 0;

    if(internalChart==null)
      return null;

    iv1 = ((Pie)internalChart).getSectorVariable();

    if (iv1 == null)
      return null;

    if ((index = iv1.getIndex())<=0)
      return null;

    return GetVariableName(new Integer(index-1), fullName); //take off the one-based offset
  }

  /**
   * Reads the sector last clicked on the Pie. The formatted flag chooses between the Pie's
   * formatted form and its raw value.
   */
  @Override
  public Object GetIndependentVariableValue(boolean formatted)
  {
    Object value = null;

    if (formatted)
      value = ((Pie)internalChart).getClickedSector(true);
    else value = ((Pie)internalChart).getClickedSectorValue();

    return value;
  }

  /**
   * A name that resolves to a negative index clears the sector variable. Otherwise the existing
   * variable is reused, or a new one is created, and it gets index idx+1, the variable's
   * description as its label, and the sort order. The result is true whenever a Pie exists, even
   * after clearing.
   */
  @Override
  public boolean SetIndependentVariable(String name, boolean indexEncoded)
  {
    int idx = -1;
    IndependentVariable iv1 = null;

    if (internalChart==null)
      return false;

    idx = GetFullNameIndex(name, indexEncoded);

    if (idx < 0)
      ((Pie)internalChart).setSectorVariable(null);
    else
    {
      iv1 = ((Pie)internalChart).getSectorVariable();
      if (iv1 == null)
      {
        iv1 = new IndependentVariable();
        ((Pie)internalChart).setSectorVariable(iv1);
      }

      if (iv1!=null) {
        iv1.setIndex(idx+1);
        iv1.setUserLabel(GetVariableDescription(new Integer(idx)));
        SetVariableSortOrder(iv1, idx);
      }
    }

    return true;
  }

  @Override
  public String GetDependentVariable(boolean fullName)
  {
    DependentVariable dv1 = null;
    int index = 0;

    if (internalChart == null)
      return null;

    dv1 = ((Pie)internalChart).getWeightVariable();

    if (dv1 == null)
      return null;

    if ((index = dv1.getIndex())<=0)
      return null;

    return GetVariableName(new Integer(index-1), fullName);
  }

  @Override
  public Object GetDependentVariableValue(boolean formatted)
  {
    Object value = null;

    if (formatted)
      value = ((Pie)internalChart).getClickedWeight(true);
    else value = ((Pie)internalChart).getClickedWeightValue();

    return value;
  }

  /**
   * Works like SetIndependentVariable for the weight variable. It also copies the data variable's
   * statistic through SetStatistic, which updates the frequency flag.
   */
  @Override
  public boolean SetDependentVariable(String name, boolean indexEncoded)
  {
    int idx = -1;
    DependentVariable dv1 = null;
    DataVariable datavar = null;

    if (internalChart==null)
      return false;

    idx = GetFullNameIndex(name, indexEncoded);

    if (idx < 0)
      ((Pie)internalChart).setWeightVariable(null);
    else
    {
      dv1 = ((Pie)internalChart).getWeightVariable();
      if (dv1 == null)
      {
        dv1 = new DependentVariable();
        ((Pie)internalChart).setWeightVariable(dv1);
      }

      if (dv1!=null)
      {
        dv1.setIndex(idx+1);
        dv1.setUserLabel(GetVariableDescription(new Integer(idx)));

        if ((datavar = (DataVariable)GetVariableObject(new Integer(idx)))!=null)
          SetStatistic(datavar.GetStatistic());
      }
    }

    return true;
  }

  /**
   * Returns the Pie's picked sector values, or null without a Pie.
   */
  @Override
  public Object[] GetIndependentBoundedValues()
  {
    if (internalChart != null)
      return ((Pie)internalChart).getPickedSectorValues(false);
    return null;
  }

  @Override
  public String GetGroupVariable(boolean fullName)
  {
    IndependentVariable iv1 = null;
    int index = 0;

    if(internalChart==null)
      return null;

    iv1 = ((Pie)internalChart).getGroupVariable();

    if (iv1 == null)
      return null;

    if ((index = iv1.getIndex())<=0)
      return null;

    return GetVariableName(new Integer(index-1), fullName); //take off the one-based offset
  }

  @Override
  public Object GetGroupVariableValue(boolean formatted)
  {
    Object value = null;

    if (formatted)
      value = ((Pie)internalChart).getClickedGroup(true);
    else value = ((Pie)internalChart).getClickedGroupValue();

    return value;
  }

  /**
   * The group variable is also cleared when the missing count is at least the value count. That
   * includes a variable with no values at all, since 0 >= 0.
   */
  @Override
  public boolean SetGroupVariable(String name, boolean indexEncoded)
  {
    int idx = -1;
    IndependentVariable iv1 = null;

    if(internalChart==null)
      return false;

    idx = GetFullNameIndex(name, indexEncoded);

    if (idx < 0)
      ((Pie)internalChart).setGroupVariable(null);
    else if (GetNumberMissingValues(name) >= GetNumberValues(name))
      ((Pie)internalChart).setGroupVariable(null);
    else
    {
      iv1 = ((Pie)internalChart).getGroupVariable();
      if ((iv1 == null)&&
          ((iv1 = new IndependentVariable())!=null))
        ((Pie)internalChart).setGroupVariable(iv1);

      if (iv1!=null)
      {
        iv1.setIndex(idx+1);
        iv1.setUserLabel(GetVariableDescription(new Integer(idx)));
      }
    }

    return true;
  }

  /**
   * Uses the same clearing rules as SetGroupVariable. Binding a detail variable also switches
   * detail mode on, whether the variable is new or reused.
   */
  public boolean SetDetailVariable(String name, boolean indexEncoded)
  {
    int idx = -1;
    IndependentVariable iv1 = null;

    if(internalChart==null)
      return false;

    idx = GetFullNameIndex(name, indexEncoded);
    if (idx < 0)
      ((Pie)internalChart).setDetailVariable(null);
    else if (GetNumberMissingValues(name) >= GetNumberValues(name))
      ((Pie)internalChart).setDetailVariable(null);
    else
    {
      iv1 = ((Pie)internalChart).getDetailVariable();
      if ((iv1 == null)&&
          ((iv1 = new IndependentVariable())!=null))
      {
        ((Pie)internalChart).setDetailVariable(iv1);
        ((Pie)internalChart).setDetail(true);
      }

      if (iv1!=null)
      {
        iv1.setIndex(idx+1);
        iv1.setUserLabel(GetVariableDescription(new Integer(idx)));
        ((Pie)internalChart).setDetail(true);
      }
    }

    return true;
  }

  /**
   * Reads the Pie's value, not the GroupHeading field.
   */
  public boolean GetGroupHeading()
  {
    return ((Pie)internalChart).getGroupHeading();
  }
  @Override
  public boolean SetGroupHeading(boolean heading)
  {
    GroupHeading = heading;
    if (internalChart != null)
      ((Pie)internalChart).setGroupHeading(heading);
    return true;
  }

  @Override
  public ISASText GetGroupLabels() { return groupLabels; }

  /**
   * The Japanese style flag is only stored in this class; no shown code passes it to the Pie.
   */
  public boolean IsJapaneseStyle() { return JapaneseStyle; }
  @Override
  public boolean SetJapaneseStyle(boolean isJapanese)
  {
    JapaneseStyle = isJapanese;
    return true;
  }

  /**
   * Reads the Pie's value, not the Across field; GetDown does the same for Down.
   */
  public double GetAcross() { return((Pie)internalChart).getAcross(); }
  @Override
  public boolean SetAcross(short count)
  {
    Across = count;
    if ((Across > 0) && (internalChart != null))
      ((Pie)internalChart).setAcross(Across);
    return true;
  }

  public double GetDown() { return((Pie)internalChart).getDown(); }
  @Override
  public boolean SetDown(short count)
  {
    Down = count;
    if ((Down > 0) && (internalChart != null))
      ((Pie)internalChart).setDown(Down);
    return true;
  }

  public double GetStartAngle() { return StartAngle; }
  /**
   * Needs the Pie's weight legend style. The field changes only when the origin is actually set,
   * so GetStartAngle reflects the last successful call.
   */
  @Override
  public boolean SetStartAngle(double newAngle)
  {
    PolarLegendStyle pls = null;

    if (internalChart == null)
      return false;
    if ((pls = ((Pie)internalChart).getWeightLegendStyle())==null)
      return false;

    StartAngle = newAngle;
    pls.setOrigin(StartAngle);
    return true;
  }

  public boolean IsDonut() {return((Pie)internalChart).isDonutStyle();}
  public double GetHoleSize() { return((Pie)internalChart).getDonutSize(); }
  /**
   * Any non-zero hole size turns donut style on. Zero does not turn it off; it only sets the size
   * to zero.
   */
  @Override
  public boolean SetHoleSize(double newHolesize)
  {
    HoleSize = newHolesize;

    if (internalChart != null)
    {
      if (HoleSize != 0.0)
        ((Pie)internalChart).setDonutStyle(true);

      ((Pie)internalChart).setDonutSize(HoleSize);
    }

    return true;
  }

  //input is either "clockwise" or "counterclockwise"
  public String GetDirection()
  {
    if (clockwise)
      return(new String("Clockwise"));
    else return(new String("Counterclockwise"));
  }
  /**
   * Matches "Clockwise" or "Counterclockwise" in any case. Null or any other string returns false
   * and leaves the direction unchanged.
   */
  @Override
  public boolean SetDirection(String direction)
  {
    if (direction == null)
      return false;

    if (direction.equalsIgnoreCase("Clockwise"))
      clockwise = true;
    else if (direction.equalsIgnoreCase("Counterclockwise"))
      clockwise = false;
    else return false;

    if (internalChart != null)
      ((Pie)internalChart).setClockwise(clockwise);

    return true;
  }

  /**
   * Adds to the shared vector and re-hands it to the Pie. This returns false only when the vector
   * was set to null.
   */
  @Override
  public boolean AppendInvisibleSlice(Object in)
  {
    if (invisibleSlices == null)
      return false;

    invisibleSlices.addElement(in);
    if (internalChart != null)
      ((Pie)internalChart).setInvisibleSlices(invisibleSlices);
    return true;
  }

  @Override
  public boolean AppendExplodeSlice(Object in)
  {
    if (explodeSlices == null)
      return false;

    explodeSlices.addElement(in);
    if (internalChart != null)
      ((Pie)internalChart).setExplodeSlices(explodeSlices);
    return true;
  }

  /**
   * Creates the Text on first use so callers can edit it. PreDisplaySetup re-applies its value
   * through SetDonutLabel.
   */
  @Override
  public ISASText GetDonutLabel()
  {
    if (donutLabel == null)
      donutLabel = new Text();
    return (ISASText)donutLabel;
  }
  /**
   * Builds a fresh TextStyle on each call, with a default size of 12. The donut Text's font can
   * override family, weight, slant and size, and a "Percentage" unit scales the size by
   * graphAppletHeight. The color is the Text's foreground, which may be null.
   */
  @Override
  public boolean SetDonutLabel(String label)
  {
    Font font = null;
    TextStyle ts = null;

    if (donutLabel == null)
      donutLabel = new Text();
    donutLabel.SetValue(label);
    font = (Font) donutLabel.GetFont();
    ts = new TextStyle();
    ts.setSize(12.0);
    if (font != null)
    {
      if (font.GetName() != null)
        ts.setFontFamily(font.GetName());
      ts.setBold(font.GetBold());
      ts.setItalic(font.GetItalic());
      if ((font.GetSize() != null) && (font.GetSize().GetValue() > 0.0))
      {
        ts.setSize(font.GetSize().GetValue());
        if (font.GetSize().GetUnitType().equalsIgnoreCase("Percentage"))
          ts.setSize((font.GetSize().GetValue() / 100.0) * graphAppletHeight);
      }
    }
    ts.setColor(donutLabel.GetJavaForeColor());
    ((Pie)internalChart).setDonutLabel(label);
    ((Pie)internalChart).setDonutLabelStyle(ts);
    return true;
  }

  @Override
  public boolean SetMatchColor(boolean match)
  {
    super.SetMatchColor(match);
    ((Pie)internalChart).setMatchColor(match);
    return true;
  }
  public boolean GetMatchColor() { return ((Pie)internalChart).getMatchColor(); }
  public int GetLabelPosition() { return valueLabels; }
  public int GetPercentLabelPosition() { return percentLabels; }
  public int GetSliceLabelPosition() { return sliceLabels; }
  /**
   * Names indices 0 to 2 as Arrow, Hide and Inside. Any other index, including a negative one,
   * reads as Outside.
   */
  public String GetPositionString(int pos) //internal use only
  {
    String result = null;
    switch(pos)
    {
      case 0: result = new String("Arrow");   break;
      case 1: result = new String("Hide");    break;
      case 2: result = new String("Inside");  break;
      default:result = new String("Outside"); break;
    }
    return result;
  }

  @Override
  public boolean SetPercentLabelPosition(String position)
  {
    // A negative lookup result is rejected by the int overload without any change.
    int idx = Lookup.binarylookup(position,ISASPieChart.LabelPositions, -1, true);
    return SetPercentLabelPosition(idx);
  }
  /**
   * The index is recorded before the Pie check, so GetPercentLabelPosition reports it even without
   * a Pie. Index 1, for example, sets percent label type 3.
   */
  public boolean SetPercentLabelPosition(int position)
  {
    Pie pie = (Pie)internalChart;

    if (position < 0)
      return false;

    this.percentLabels = position;
    if (internalChart == null)
      return true;

    switch(this.percentLabels)
    {
      case 0: pie.setPercentLabelType(0); break;
      case 1: pie.setPercentLabelType(3); break;
      case 2: pie.setPercentLabelType(2); break;
      default:pie.setPercentLabelType(1);
    }

    return true;
  }

  @Override
  public boolean SetLabelPosition(String position)
  {
    int idx = Lookup.binarylookup(position,ISASPieChart.LabelPositions, -1, true);
    return SetLabelPosition(idx);
  }
  /**
   * Value labels use the same index-to-type mapping as percent labels; Setup's "HIDE" goes through
   * this path.
   */
  public boolean SetLabelPosition(int position)
  {
    Pie pie = (Pie)internalChart;

    if (position < 0)
      return false;

    this.valueLabels = position;
    if (internalChart == null)
      return true;

    switch(this.valueLabels)
    {
      case 0: pie.setWeightLabelType(0); break;
      case 1: pie.setWeightLabelType(3); break;
      case 2: pie.setWeightLabelType(2); break;
      default:pie.setWeightLabelType(1);
    }

    return true;
  }

  @Override
  public boolean SetSliceLabelPosition(String position)
  {
    int idx = Lookup.binarylookup(position,
                                  ISASPieChart.LabelPositions,
	                      			-1, true);
	return SetSliceLabelPosition(idx);
  }
	  
  /**
   * Slice labels use the same index-to-type mapping, so an index of 2 gives slice label type 2.
   */
  public boolean SetSliceLabelPosition(int position)
  {
    Pie pie = (Pie)internalChart;

    if (position < 0)
	    return false;

    sliceLabels = position;
    if (internalChart == null)
	    return true;

    switch(sliceLabels)
    {
      case 0:
		pie.setSliceLabelType(0); 
      	break;
	  case 1: 
	  	pie.setSliceLabelType(3);	
		break;
	   case 2: 
	   	 pie.setSliceLabelType(2); 
	     break;
	   default:
	     pie.setSliceLabelType(1); 
	}
    return true;
  }

  @Override
  public ISASFill GetFill() {return (ISASFill)fill;}

  /**
   * These detail label setters return the Pie's result, or true when there is no Pie.
   */
  @Override
  public boolean SetDetailSliceLabel(String label)
  {
    if(internalChart!=null)
      return ((Pie)internalChart).setDetailSliceLabel(label);
    return true;
  }
  @Override
  public boolean SetDetailValueLabel(String label)
  {
    if(internalChart!=null)
      return ((Pie)internalChart).setDetailValueLabel(label);
    return true;
  }
  @Override
  public boolean SetDetailPercentLabel(String label)
  {
    if(internalChart!=null)
      return ((Pie)internalChart).setDetailPercentLabel(label);
    return true;
  }

  /**
   * Unlike most setters here, this one returns false when there is no Pie.
   */
  @Override
  public boolean SetOtherColor(Color c) {
      if(internalChart!=null) {
          ((Pie)internalChart).setOtherColor(c);
          return true;
      }
   return false;
  }

  public Color GetOtherColor(){
    return ((Pie)internalChart).getOtherColor();
  }

  @Override
  public boolean SetSortOrder(String sortOrder) {
      return ((Pie)internalChart).setSortOrder(sortOrder);
  }

  @Override
  public String GetSortOrder(){
    return ((Pie)internalChart).getSortOrder();
  }


  /**
   * After the superclass applies the pool, the scheme's "Labels", "Values" and "Title" texts style
   * the weight legend's labels, its values and the group headings. A "Percentage" size is a share
   * of graphAppletHeight, so 3 with a height of 500 gives 15. A "Points" size is used as given.
   * Any other unit, or a non-positive value, keeps the current size. Any drop shadow switches on
   * software rendering.
   */
  @Override
  public void SetPoolAttributes(ISASDataAppearancePool ap)
  {
    super.SetPoolAttributes(ap);
    AppearanceScheme apScheme = null;

    if (ap != null)
      apScheme = (AppearanceScheme)ap.GetAppearanceScheme();

    if (apScheme != null)
    {
      int numFills = apScheme.GetNumberDataFills();

      String[] patterns = new String[numFills];
      ISASText labelText = apScheme.GetText("Labels");
      ISASText valueText = apScheme.GetText("Values");
      ISASText titleText = apScheme.GetText("Title");
      ISASFont labelFont = labelText.GetFont();
      ISASFont valueFont = valueText.GetFont();
      ISASFont titleFont = titleText.GetFont();
      PolarLegendStyle ls = ((Pie)internalChart).getWeightLegendStyle();

      TextStyle labelStyle = null, valueStyle = null, groupHeadingStyle = null;

      ISASUnit tempUnit = null;
      String strg = null;
      double textSize = 0.0;

      if (ls != null)
      {
        labelStyle = ((Pie)internalChart).getWeightLegendStyle().getLabelStyle();
        valueStyle = ((Pie)internalChart).getWeightLegendStyle().getValueStyle();
        groupHeadingStyle = ((Pie)internalChart).getGroupHeadingStyle();

        //handle labels
        if (labelStyle != null) {
          labelStyle.setFontFamily(labelFont.GetName());
          labelStyle.setBold(labelFont.GetBold());
          labelStyle.setItalic(labelFont.GetItalic());

          if (labelText.GetJavaForeColor()!=null)
            labelStyle.setColor(labelText.GetJavaForeColor());
          labelStyle.setVisible(labelText.GetVisible());
          labelStyle.setDropShadowEnabled(labelText.GetDropShadowEnabled());
          //drop shadows need software rendering
          if (labelText.GetDropShadowEnabled())
            this.SetSoftwareRendering(true);

          tempUnit = labelFont.GetSize();
          if (((strg = tempUnit.GetUnitType())!=null) &&
	         strg.equalsIgnoreCase("Percentage") &&
             ((textSize = tempUnit.GetValue()) > 0.0))
          {
            labelStyle.setSize(((graphAppletHeight) * textSize) * 0.01);
          }
          else if (((strg = tempUnit.GetUnitType())!=null) &&
                   strg.equalsIgnoreCase("Points") &&
                   ((textSize = tempUnit.GetValue()) > 0.0))
          {
            labelStyle.setSize(textSize);
          }
        }

        //handle values
        if (valueStyle != null) {
          valueStyle.setFontFamily(valueFont.GetName());
          valueStyle.setBold(valueFont.GetBold());
          valueStyle.setItalic(valueFont.GetItalic());

          if (valueText.GetJavaForeColor()!=null)
            valueStyle.setColor(valueText.GetJavaForeColor());
          valueStyle.setVisible(valueText.GetVisible());
          valueStyle.setDropShadowEnabled(valueText.GetDropShadowEnabled());
          if (valueText.GetDropShadowEnabled())
            this.SetSoftwareRendering(true);

          tempUnit = valueFont.GetSize();
          if (((strg = tempUnit.GetUnitType())!=null) &&
	         strg.equalsIgnoreCase("Percentage") &&
             ((textSize = tempUnit.GetValue()) > 0.0))
          {
            valueStyle.setSize(((graphAppletHeight) * textSize) * 0.01);
          }
          else if (((strg = tempUnit.GetUnitType())!=null) &&
                   strg.equalsIgnoreCase("Points") &&
                   ((textSize = tempUnit.GetValue()) > 0.0))
          {
            valueStyle.setSize(textSize);
          }
        }

        //handle the titles
        if (groupHeadingStyle != null) {
          groupHeadingStyle.setFontFamily(titleFont.GetName());
          groupHeadingStyle.setBold(titleFont.GetBold());
          groupHeadingStyle.setItalic(titleFont.GetItalic());

          if (titleText.GetJavaForeColor()!=null)
            groupHeadingStyle.setColor(titleText.GetJavaForeColor());
          groupHeadingStyle.setVisible(titleText.GetVisible());
          groupHeadingStyle.setDropShadowEnabled(titleText.GetDropShadowEnabled());
          if (titleText.GetDropShadowEnabled())
            this.SetSoftwareRendering(true);

          //set the size of the text
          tempUnit = titleFont.GetSize();
          if (((strg = tempUnit.GetUnitType())!=null) &&
	         strg.equalsIgnoreCase("Percentage") &&
             ((textSize = tempUnit.GetValue()) > 0.0))
          {
            groupHeadingStyle.setSize(((graphAppletHeight) * textSize) * 0.01);
          }
          else if (((strg = tempUnit.GetUnitType())!=null) &&
                   strg.equalsIgnoreCase("Points") &&
                   ((textSize = tempUnit.GetValue()) > 0.0))
          {
            groupHeadingStyle.setSize(textSize);
          }
        }
      }
    }
  }

  /**
   * A point is drillable when the Pie can pick it. The one exception is a sector whose name equals
   * the other label. A pickable point with no sector name counts as drillable.
   */
  @Override
  public boolean IsDrillableLocation(int x, int y)
  {
    String sector = null;

    if (internalChart == null)
      return false;

    if (internalChart.isPickableLocation(channel, x, y)) {
      if ((sector = ((Pie)internalChart).getCurrentSector(x, y))!=null)
        return !(sector.equals((((Pie)internalChart).getOtherLabel())));
      else return true;
    }

    return false;
  }

  /**
   * Exposes the Pie's weight legend style, which SetStartAngle and SetPoolAttributes write to;
   * returns null without a Pie.
   */
  public PolarLegendStyle GetWeightLegendStyle()
  {
    if (internalChart != null)
      return ((Pie)internalChart).getWeightLegendStyle();
    else return null;
  }

  public TextStyle GetGroupHeadingStyle()
  {
    if (internalChart != null)
      return ((Pie)internalChart).getGroupHeadingStyle();
    else return null;
  }

  public void SetGroupHeadingStyle(TextStyle ts)
  {
    if (internalChart != null)
      ((Pie)internalChart).setGroupHeadingStyle(ts);
  }

  public void SetMissingGroupEnabled(boolean me)
  {
    if (internalChart != null) {
      ((Pie)internalChart).setMissingGroupEnabled(me);
    }
  }
  
  /**
   * Returns true without a Pie; otherwise it returns the Pie's own result.
   */
  @Override
  public boolean SetPieSize(double pieSize) {
    if (internalChart == null) {
      return true;
    }
    return (((Pie)internalChart).setPieSize(pieSize));
  }
  
}
