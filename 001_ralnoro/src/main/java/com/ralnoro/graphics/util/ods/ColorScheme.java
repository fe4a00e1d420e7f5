/*
 * Collects the colors and fills a chart draws with: series data fills and an alternate set,
 * optional fills keyed by series index that take precedence over them, wall, floor and legend
 * fills, line, text, shadow and selection colors, and two pairs of gradient colors. A scheme is
 * built by name from ColorSpec through getOldColorScheme, or from a predefined Style through
 * getColorScheme, or is copied. Setters for fills and for line, text, shadow and selection colors
 * reset the name to "Custom"; the gradient setters and setName do not. Getters hand out the stored
 * arrays, tables and fills themselves, not copies.
 */
package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.styles.PredefinedStyles;
import com.ralnoro.graphics.styles.Style;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

public class ColorScheme
{
  /**
   * Series fills read by getFill by position; the no-argument constructor leaves this array and
   * altDataFills unset.
   */
  protected Fill [] dataFills;
  /**
   * Alternate series fills, read by getAltFill in the same way as dataFills.
   */
  protected Fill [] altDataFills;
  protected Fill wallFill;
  protected Fill floorFill;
  protected Fill legendFill;
  protected Hashtable fillPatterns; // index is Integer, value is Fill
  protected Hashtable altFillPatterns; // index is Integer, value is Fill
  protected Color beginGradientColor;
  protected Color endGradientColor;
  protected Color altBeginGradientColor;
  protected Color altEndGradientColor;
  protected Color axisLineColor;
  protected Color gridLineColor;
  protected Color referenceLineColor;
  protected Color outlineColor;
  protected Color borderColor;
  protected Color titleColor;
  protected Color labelColor;
  protected Color valueColor;
  protected Color shadowColor;

  protected Color textBorderColor;
  protected Color selectionColor;
  /**
   * Starts as "Custom"; getOldColorScheme replaces it with the caller's name, and most setters put
   * "Custom" back.
   */
  private String schemeName;

  /**
   * Only the wall, floor and legend fills are created, so the static builders can call SetColor on
   * them directly; data fills, pattern tables and colors stay null.
   */
  public ColorScheme()
  {
    this.schemeName = "Custom";

    this.wallFill = new Fill();
    this.floorFill = new Fill();
    this.legendFill = new Fill();
  }

  // deep copy
  public ColorScheme(ColorScheme aColorScheme)
  {
    // Each Fill is duplicated through Fill's copy constructor, so changing a fill in one scheme
    // does not reach the other; array positions and table keys are kept.
    if (aColorScheme.dataFills != null)
    {
      this.dataFills = new Fill[aColorScheme.dataFills.length];
      for (int i = 0; i < aColorScheme.dataFills.length; i++)
      {
        this.dataFills[i] = new Fill(aColorScheme.dataFills[i]);
      }
    }
    if (aColorScheme.altDataFills != null)
    {
      this.altDataFills = new Fill[aColorScheme.altDataFills.length];
      for (int i = 0; i < aColorScheme.altDataFills.length; i++)
      {
        this.altDataFills[i] = new Fill(aColorScheme.altDataFills[i]);
      }
    }
    if (aColorScheme.fillPatterns != null)
    {
      // Keys are reused while each value Fill is duplicated; the loop pairs the nth key with the
      // nth element, relying on both enumerations walking the unchanged table in the same order.
      this.fillPatterns = new Hashtable(aColorScheme.fillPatterns.size());
      // put the copy in the hashtable
      Enumeration keys = aColorScheme.fillPatterns.keys();
      Enumeration elements = aColorScheme.fillPatterns.elements();
      while (keys.hasMoreElements())
      {
        Fill fill = new Fill((Fill) elements.nextElement());
        this.fillPatterns.put(keys.nextElement(), fill);
      }
    }
    if (aColorScheme.altFillPatterns != null)
    {
      this.altFillPatterns = new Hashtable(aColorScheme.altFillPatterns.size());
      // put the copy in the hashtable
      Enumeration keys = aColorScheme.altFillPatterns.keys();
      Enumeration elements = aColorScheme.altFillPatterns.elements();
      while (keys.hasMoreElements())
      {
        Fill fill = new Fill((Fill) elements.nextElement());
        this.altFillPatterns.put(keys.nextElement(), fill);
      }
    }
    // Structural fills are copied without a null check, unlike the optional arrays and tables
    // above.
    this.wallFill = new Fill(aColorScheme.wallFill);
    this.floorFill = new Fill(aColorScheme.floorFill);
    this.legendFill = new Fill(aColorScheme.legendFill);

    // java.awt.Color is immutable, so sharing the same Color instances is enough.
    this.axisLineColor = aColorScheme.axisLineColor;
    this.gridLineColor = aColorScheme.gridLineColor;
    this.referenceLineColor = aColorScheme.referenceLineColor;
    this.outlineColor = aColorScheme.outlineColor;
    this.borderColor = aColorScheme.borderColor;
    this.titleColor = aColorScheme.titleColor;
    this.labelColor = aColorScheme.labelColor;
    this.valueColor = aColorScheme.valueColor;
    this.shadowColor = aColorScheme.shadowColor;
    this.textBorderColor = aColorScheme.textBorderColor;
    this.selectionColor = aColorScheme.selectionColor;

    this.beginGradientColor = aColorScheme.beginGradientColor;
    this.endGradientColor = aColorScheme.endGradientColor;
    this.altBeginGradientColor = aColorScheme.altBeginGradientColor;
    this.altEndGradientColor = aColorScheme.altEndGradientColor;

    // The name is copied too, so a copy of a named scheme keeps that name until a setter resets
    // it.
    this.schemeName = aColorScheme.schemeName;
  }

  public Fill[] getDataFills()
  {
    return this.dataFills;
  }

  /**
   * Stores the caller's array as is, so later changes to that array show in this scheme.
   */
  public void setDataFills(Fill[] fills)
  {
    this.dataFills = fills;
    this.schemeName = "Custom";
  }

  public Fill[] getAltDataFills()
  {
    return this.altDataFills;
  }

  public void setAltDataFills(Fill[] fills)
  {
    this.altDataFills = fills;
    this.schemeName = "Custom";
  }

  public Hashtable getFillPatterns()
  {
    return this.fillPatterns;
  }

  /**
   * The table should map Integer indices to Fill values, since getFill casts each found value to
   * Fill.
   */
  public void setFillPatterns(Hashtable patterns)
  {
    this.fillPatterns = patterns;
    this.schemeName = "Custom";
  }

  public Hashtable getAltFillPatterns()
  {
    return this.altFillPatterns;
  }

  public void setAltFillPatterns(Hashtable patterns)
  {
    this.altFillPatterns = patterns;
    this.schemeName = "Custom";
  }

  /**
   * A pattern registered for i comes first. Next is dataFills[i], but only for 0 <= i < length.
   * Anything else gives null.
   */
  public Fill getFill(int i)
  {
    Fill f = null;
    if ((this.fillPatterns != null) &&
      (this.fillPatterns.containsKey(new Integer(i))))
    {
      f = (Fill) this.fillPatterns.get(new Integer(i));
    }
    else if ((i >= 0) && (i < this.dataFills.length))
    {
      f = this.dataFills[i];
    }
    return f;
  }

  /**
   * Same order as getFill, but on the alternate table and array: a registered pattern wins, even
   * for a negative index, over altDataFills[i].
   */
  public Fill getAltFill(int i)
  {
    Fill f = null;
    if ((this.altFillPatterns != null) &&
      (this.altFillPatterns.containsKey(new Integer(i))))
    {
      f = (Fill) this.altFillPatterns.get(new Integer(i));
    }
    else if ((i >= 0) && (i < this.altDataFills.length))
    {
      f = this.altDataFills[i];
    }
    return f;
  }

  /**
   * Gradient setters leave schemeName unchanged, unlike the other setters.
   */
  public void setBeginGradientColor(Color color)
  {
    this.beginGradientColor = color;
  }

  public Color getBeginGradientColor()
  {
    return this.beginGradientColor;
  }

  public void setEndGradientColor(Color color)
  {
    this.endGradientColor = color;
  }

  public Color getEndGradientColor()
  {
    return this.endGradientColor;
  }

  public void setAltBeginGradientColor(Color color)
  {
    this.altBeginGradientColor = color;
  }

  public Color getAltBeginGradientColor()
  {
    return this.altBeginGradientColor;
  }

  public void setAltEndGradientColor(Color color)
  {
    this.altEndGradientColor = color;
  }

  public Color getAltEndGradientColor()
  {
    return this.altEndGradientColor;
  }

  public Fill getWallFill()
  {
    return this.wallFill;
  }

  public void setWallFill(Fill f)
  {
    this.wallFill = f;
    this.schemeName = "Custom";
  }

  public Fill getFloorFill()
  {
    return this.floorFill;
  }

  public void setFloorFill(Fill f)
  {
    this.floorFill = f;
    this.schemeName = "Custom";
  }

  /**
   * Returns the fill style used for the legend.
   */
  public Fill getLegendFill()
  {
    return this.legendFill;
  }

  /*
   * Sets the fill style used for the legend.
   */
  public void setLegendFill(Fill f)
  {
    this.legendFill = f;
    this.schemeName = "Custom";
  }

  public Color getAxisLineColor()
  {
    return this.axisLineColor;
  }

  public void setAxisLineColor(Color c)
  {
    this.axisLineColor = c;
    this.schemeName = "Custom";
  }

  public Color getGridLineColor()
  {
    return this.gridLineColor;
  }

  public void setGridLineColor(Color c)
  {
    this.gridLineColor = c;
    this.schemeName = "Custom";
  }

  public Color getReferenceLineColor()
  {
    return this.referenceLineColor;
  }

  public void setReferenceLineColor(Color c)
  {
    this.referenceLineColor = c;
    this.schemeName = "Custom";
  }

  public Color getOutlineColor()
  {
    return this.outlineColor;
  }

  public void setOutlineColor(Color c)
  {
    this.outlineColor = c;
    this.schemeName = "Custom";
  }

  public Color getBorderColor()
  {
    return this.borderColor;
  }

  public void setBorderColor(Color c)
  {
    this.borderColor = c;
    this.schemeName = "Custom";
  }

  public Color getTitleColor()
  {
    return this.titleColor;
  }

  public void setTitleColor(Color c)
  {
    this.titleColor = c;
    this.schemeName = "Custom";
  }

  public Color getLabelColor()
  {
    return this.labelColor;
  }

  public void setLabelColor(Color c)
  {
    this.labelColor = c;
    this.schemeName = "Custom";
  }

  /**
   * Returns the color used by drawn values.
   */
  public Color getValueColor()
  {
    return this.valueColor;
  }

  /**
   * Sets the color used by drawn values.
   */
  public void setValueColor(Color c)
  {
    this.valueColor = c;
    this.schemeName = "Custom";
  }

  public Color getShadowColor()
  {
    return this.shadowColor;
  }

  public void setShadowColor(Color c)
  {
    this.shadowColor = c;
    this.schemeName = "Custom";
  }

  public Color getTextBorderColor()
  {
    return textBorderColor;
  }

  public void setTextBorderColor(Color c)
  {
    textBorderColor = c;
    this.schemeName = "Custom";
  }

  public Color getSelectionColor()
  {
    return this.selectionColor;
  }

  public void setSelectionColor(Color c)
  {
    this.selectionColor = c;
    this.schemeName = "Custom";
  }

  public String getSchemeName()
  {
    return this.schemeName;
  }

  /**
   * Only renames; no color or fill changes.
   */
  public void setName(String name)
  {
    this.schemeName = name;
  }

  /**
   * Constructs and returns the color scheme for the specified name from
   * ColorSpec.
   */
  public static ColorScheme getOldColorScheme(String schemeNameIn)
  {
    ColorScheme scheme = new ColorScheme();

    // "Default" in any letter case is looked up as "Terra", yet the caller's spelling is kept as
    // the name, so getOldColorScheme("DEFAULT") takes Terra's colors while getSchemeName returns
    // "DEFAULT".
    String schemeName = schemeNameIn.equalsIgnoreCase("Default") ?
                        "Terra" : schemeNameIn;

    Color[] dataColors = ColorSpec.GetColorScheme(schemeName);
    // Each color gets its own Fill at the same position.
    if (dataColors != null)
    {
      scheme.dataFills = new Fill [dataColors.length];
      for (int i = 0; i < dataColors.length; i++)
      {
        scheme.dataFills[i] = new Fill();
        scheme.dataFills[i].SetColor(dataColors[i]);
      }
    }

    Color[] altDataColors = ColorSpec.GetAltColorScheme(schemeName);
    if (altDataColors != null)
    {
      scheme.altDataFills = new Fill [altDataColors.length];
      for (int i = 0; i < altDataColors.length; i++)
      {
        scheme.altDataFills[i] = new Fill();
        scheme.altDataFills[i].SetColor(altDataColors[i]);
      }
    }

    // Both color lists are required; if ColorSpec lacks either one, the partly built scheme is
    // dropped and null is returned.
    if ((dataColors == null) || (altDataColors == null))
    {
      return null;
    }

    // Set only after the check above, so a failed lookup never yields a named scheme.
    scheme.schemeName = schemeNameIn;

    Color wallColor = ColorSpec.GetColorSchemeWallColor(schemeName);
    Color floorColor = ColorSpec.GetColorSchemeFloorColor(schemeName);
    Color legendColor = ColorSpec.GetColorSchemeLegendColor(schemeName);

    // These fills already exist from the constructor, so only their colors need setting.
    scheme.wallFill.SetColor(wallColor);
    scheme.floorFill.SetColor(floorColor);
    scheme.legendFill.SetColor(legendColor);

    // referenceLineColor is not read from ColorSpec here and stays null.
    scheme.axisLineColor = ColorSpec.GetColorSchemeAxisLineColor(schemeName);
    scheme.gridLineColor = ColorSpec.GetColorSchemeGridLineColor(schemeName);
    scheme.outlineColor = ColorSpec.GetColorSchemeOutlineColor(schemeName);
    scheme.borderColor = ColorSpec.GetColorSchemeBorderLineColor(schemeName);

    // Title and label colors both take the same text label color.
    scheme.titleColor = ColorSpec.GetColorSchemeTextLabelColor(schemeName);
    scheme.labelColor = ColorSpec.GetColorSchemeTextLabelColor(schemeName);
    scheme.valueColor = ColorSpec.GetColorSchemeTextValueColor(schemeName);

    scheme.shadowColor = ColorSpec.GetColorSchemeShadowColor(schemeName);
    scheme.textBorderColor = ColorSpec.GetColorSchemeTextBorderColor(schemeName);
    scheme.selectionColor = ColorSpec.GetColorSchemeSelectionColor(schemeName);

    scheme.beginGradientColor = ColorSpec.GetColorSchemeBeginGradientColor(schemeName);
    scheme.endGradientColor = ColorSpec.GetColorSchemeEndGradientColor(schemeName);
    scheme.altBeginGradientColor = ColorSpec.GetColorSchemeAltBeginGradientColor(schemeName);
    scheme.altEndGradientColor = ColorSpec.GetColorSchemeAltEndGradientColor(schemeName);
    return scheme;
  }

  /**
   * Constructs and returns the color scheme for the specified name from
   * PredefinedStyles.
   */
  public static ColorScheme getColorScheme(String styleNameIn)
  {
    // Everything is read from the Style found for styleNameIn, with fallback switched on before
    // any element is read.
    ColorScheme scheme = new ColorScheme();
    Style style = PredefinedStyles.getPredefinedStyle(styleNameIn);
    style.setFallbackEnabled(true);

    // A fixed twelve series: data fills take each data element's fill color and alternate fills
    // its contrast color, so index i of both arrays comes from the same element.
    scheme.dataFills = new Fill [12];
    scheme.altDataFills = new Fill [12];
    for (int i = 0; i < 12; i++)
    {
      scheme.dataFills[i] = new Fill();
      scheme.dataFills[i].SetColor(
        style.getDataStyleElement(i).
        getFillColor());
      scheme.altDataFills[i] = new Fill();
      scheme.altDataFills[i].SetColor(
        style.getDataStyleElement(i).
        getContrastColor());
    }

    // Wall, floor and legend colors come from named fill elements, the line colors that follow
    // from named line elements.
    scheme.wallFill.SetColor(
      style.getFillStyleElement("WallFill").
        getFillColor());
    scheme.floorFill.SetColor(
      style.getFillStyleElement("FloorFill").
        getFillColor());
    scheme.legendFill.SetColor(
      style.getFillStyleElement("LegendFill").
        getFillColor());

    scheme.axisLineColor =
      style.getLineStyleElement("AxisLines").
        getLineColor();
    scheme.gridLineColor =
      style.getLineStyleElement("GridLines").
        getLineColor();
    scheme.referenceLineColor =
      style.getLineStyleElement("Reference").
        getLineColor();
    scheme.outlineColor =
      style.getLineStyleElement("Outlines").
        getLineColor();
    scheme.borderColor =
      style.getLineStyleElement("BorderLines").
        getLineColor();

    scheme.titleColor =
      style.getTextStyleElement("TitleText").
        getTextColor();
    scheme.labelColor =
      style.getTextStyleElement("LabelText").
        getTextColor();
    scheme.valueColor =
      style.getTextStyleElement("ValueText").
        getTextColor();

    scheme.shadowColor =
      style.getShadowStyleElement("DropShadow").
        getShadowColor();
    // Not taken from the style; always black for schemes built here.
    scheme.textBorderColor = Color.black;
    // Read from the data element named "Selection" rather than from one of the indexed series
    // elements.
    scheme.selectionColor =
      style.getDataStyleElement("Selection").
        getFillColor();

    // The two gradient pairs are the start and end colors of two separate ramps.
    scheme.beginGradientColor =
      style.getRampStyleElement("TwoColorRamp").
        getStartColor();
    scheme.endGradientColor =
      style.getRampStyleElement("TwoColorRamp").
        getEndColor();
    scheme.altBeginGradientColor =
      style.getRampStyleElement("TwoColorAltRamp").
        getStartColor();
    scheme.altEndGradientColor =
      style.getRampStyleElement("TwoColorAltRamp").
        getEndColor();

    // schemeName is never set here, so the result reports "Custom", not styleNameIn.
    return scheme;
  }

  /**
   * The names come from ColorSpec, the source getOldColorScheme reads, not from PredefinedStyles.
   */
  public static String[] getSchemeNames()
  {
    return ColorSpec.GetSchemeNames();
  }
}
