/*
 * Static helpers that copy settings from a report Graph bean and its child beans onto chart
 * components and their models. The child beans are lines, fills, text, axes, walls, legends, roles
 * and styles. Chart adapters call adapt and setComponentSize, then the set* methods, passing
 * alphas from findAlphaValues so that fills get the requested transparency. Every setter ignores
 * null input and leaves a chart property as it was when the report value is missing or unreadable,
 * so the chart's own defaults show through. The package-level helpers at the end parse lengths,
 * alphas and numbers, returning a default or null instead of throwing.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.DataModel;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.NoteModel;
import com.ralnoro.graphics.parser.report.models.ReportUtils;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.graph.Axis;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.Fill;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Legend;
import com.ralnoro.graphics.parser.report.models.graph.Line;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.graphics.parser.report.models.graph.Wall;
import com.ralnoro.graphics.parser.report.models.graph.Walls;
import com.ralnoro.graphics.parser.report.models.text.Span;
import com.ralnoro.graphics.parser.report.models.text.StringData;
import com.ralnoro.measures.BaseLength;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JComponent;

/**
 * Helpers shared by the adapters that build chart components from report Graph beans: sizes,
 * colours, lines, fills, axes, walls, legends and the special roles of chart data.
 */
public class GraphAdapter {

  /** Index of each special role in the array findSpecialRoles returns. */
  static final int FREQUENCY = 0;
  static final int HIGH = 1;
  static final int LOW = 2;
  static final int TARGET = 3;

  /**
   * Every member is static; the protected constructor limits instantiation to the package and
   * subclasses.
   */
  protected GraphAdapter() {
  }

  /**
   * Applies what every chart takes from the report graph: its name, background colour and first
   * footnote. Titles are placed by the report view.
   */
  public static void adapt(com.ralnoro.graphics.components.Graph graph, Graph reportGraph) {
    graph.setName(reportGraph.getName());
    // A name that is not a colour gives null, and the chart keeps its own background.
    Color background = ReportUtils.getColorForName(reportGraph.getEffectiveStylePropertyValue("backgroundColor"));
    if (background != null) {
      graph.setBackground(background);
    }
    // A footnote is set only when the first footnote's span holds some string text; an empty or
    // missing span adds none.
    if (reportGraph.getFootnoteList() != null) {
      Span span = reportGraph.getFootnoteList().getSpan();
      String text = (span == null) ? null : spanText(span);
      if (text != null && text.length() > 0) {
        graph.setFootnote1(new NoteModel(text));
      }
    }
  }

  /**
   * Sizes the component from the graph's effective width and height (CSS lengths such as
   * "400px"); the chart default size fills in what is not given.
   */
  public static void setComponentSize(Graph reportGraph, JComponent component) {
    // toPixels turns "3in" into 288 and "400px" into 400. A missing or unreadable length falls
    // back to the chart's default size.
    int width = toPixels(reportGraph.getEffectiveStylePropertyValue("width"),
        com.ralnoro.graphics.components.Graph.getDefaultWidth());
    int height = toPixels(reportGraph.getEffectiveStylePropertyValue("height"),
        com.ralnoro.graphics.components.Graph.getDefaultHeight());
    Dimension size = new Dimension(width, height);
    // Setting the actual size as well as the preferred size gives the component that size even
    // before any layout manager runs.
    component.setPreferredSize(size);
    component.setSize(size);
  }

  /**
   * The alpha (0..255) of the data elements and of the walls, from the graph's effective
   * "transparency" and "wallTransparency" (0 opaque .. 1 invisible); opaque by default.
   */
  public static int[] findAlphaValues(Graph reportGraph) {
    // Index 0 is the data alpha and index 1 the wall alpha. For example, a transparency of 0.25
    // gives round(255 × 0.75) = 191.
    return new int[] { toAlpha(reportGraph.getEffectiveStylePropertyValue("transparency")),
        toAlpha(reportGraph.getEffectiveStylePropertyValue("wallTransparency")) };
  }

  /**
   * Applies the graph-wide settings to the chart model: antialiasing ("style:antiAlias"
   * extension) and the background fill colour.
   */
  public static void applyCommonGraphProperties(GraphModel model, Graph reportGraph) {
    // Any present value other than "false" (in any case) turns both kinds of antialiasing on. An
    // absent extension leaves the model's defaults.
    String antiAlias = reportGraph.getAttributeExtensions().getProperty("style:antiAlias");
    if (antiAlias != null) {
      model.setAntialiasedText(!antiAlias.equalsIgnoreCase("false"));
      model.setAntialiasedGraphics(!antiAlias.equalsIgnoreCase("false"));
    }
    Color background = ReportUtils.getColorForName(reportGraph.getEffectiveStylePropertyValue("backgroundColor"));
    // A model without a background fill style keeps no background colour from the report.
    if (background != null && model.getBackgroundFillStyle() != null) {
      model.getBackgroundFillStyle().setSolidFillColor(background);
    }
  }

  /** Copies a report line (colour, thickness, visibility) into the chart's line style. */
  public static void setLineStyle(LineStyle lineStyle, Line line) {
    if (lineStyle == null || line == null) {
      return;
    }
    Color color = ReportUtils.getColorForName(line.getLineColor());
    if (color != null) {
      lineStyle.setColor(color);
    }
    String thickness = line.getLineThickness();
    // The thickness is trimmed and parsed by BaseLength. A blank value is skipped, so the chart's
    // thickness stays.
    if (thickness != null && thickness.trim().length() > 0) {
      try {
        lineStyle.setThickness(new BaseLength(thickness.trim()));
      } catch (RuntimeException e) {
        // an unreadable thickness keeps the chart's
      }
    }
    // Visibility is always written, and only as TRUE or FALSE, so the chart's automatic policy is
    // replaced.
    lineStyle.setVisibilityPolicy(line.getLineVisible() ? GraphConstants.TRUE : GraphConstants.FALSE);
  }

  /** Copies a report fill colour (with the given alpha) into a chart fill style. */
  public static void setFillStyle(FillStyle fillStyle, Fill fill, int alpha) {
    if (fillStyle == null || fill == null) {
      return;
    }
    // getColorForName clamps the alpha into 0..255 and returns null for an unknown name, in which
    // case the fill colour is kept.
    Color color = getColorForName(fill.getFillColor(), alpha);
    if (color != null) {
      fillStyle.setSolidFillColor(color);
    }
  }

  /** As setFillStyle, for the first of the fill styles. */
  public static void setFillStyle(FillStyle[] fillStyles, Fill fill, int alpha) {
    // Only the first style gets the report fill; the others keep their colours.
    if (fillStyles != null && fillStyles.length > 0) {
      setFillStyle(fillStyles[0], fill, alpha);
    }
  }

  /**
   * Copies a report text bean into a chart text style: its colour, and a font made from the font
   * family, size ("12pt", scaled by dpiScale when that is positive) and weight/style.
   */
  public static void setTextStyle(com.ralnoro.graphics.components.TextStyle textStyle,
      com.ralnoro.graphics.parser.report.models.graph.Text text, double dpiScale) {
    if (textStyle == null || text == null) {
      return;
    }
    Color color = ReportUtils.getColorForName(text.getTextColor());
    if (color != null) {
      textStyle.setColor(color);
    }
    // Without a current font only the colour is copied, because the family and size fall back on
    // that font.
    java.awt.Font font = textStyle.getFont();
    if (font != null) {
      String family = (text.getFontFamily() != null) ? text.getFontFamily() : font.getFamily();
      // Weight and style combine as bit flags, so "bold" plus "italic" gives BOLD|ITALIC. Any
      // other value counts as plain.
      int style = ("bold".equalsIgnoreCase(text.getFontWeight()) ? java.awt.Font.BOLD : 0)
          | ("italic".equalsIgnoreCase(text.getFontStyle()) ? java.awt.Font.ITALIC : 0);
      float size = font.getSize2D();
      // All letters are stripped before parsing, so "12pt" gives 12 and with a dpiScale of 1.5 the
      // size is 18. The unit itself is ignored, so "12px" also gives 12. A value with no digits,
      // such as "large", parses to null and keeps the current size.
      Double points = toDouble(text.getFontSize() == null ? null : text.getFontSize().replaceAll("[a-zA-Z]", ""));
      if (points != null) {
        size = (float) (points.doubleValue() * (dpiScale > 0 ? dpiScale : 1));
      }
      // The font is made at size 1 and then derived, because deriveFont keeps the fractional size
      // that the int constructor would drop.
      textStyle.setFont(new java.awt.Font(family, style, 1).deriveFont(size));
    }
  }

  /** The walls' first wall background becomes the wall fill. */
  public static void setAxisWallModel(AxisWallModel wallModel, Walls walls, int alpha) {
    // An empty list of walls leaves the wall fill unchanged.
    if (wallModel == null || walls == null || walls.getWalls().isEmpty()) {
      return;
    }
    // Only the first wall is read; its elements are cast to Wall.
    Wall wall = (Wall) walls.getWalls().get(0);
    if (wall.getBackground() != null && wallModel.getWallFillStyle() != null) {
      // A transparent wall gets alpha 0, so its colour is stored but nothing is painted.
      setFillStyle(wallModel.getWallFillStyle(), wall.getBackground(), wall.isTransparent() ? 0 : alpha);
    }
  }

  /**
   * Copies a report axis into the chart's axis model: minimum, maximum, direction and the axis
   * line.
   */
  public static void setAxisModel(AxisModel axisModel, Axis axis, double dpiScale) {
    if (axisModel == null || axis == null) {
      return;
    }
    // An unreadable or missing bound leaves the axis range as the chart computes it.
    Double minimum = toDouble(axis.getMinimum());
    if (minimum != null) {
      axisModel.setMinimum(minimum.doubleValue());
    }
    Double maximum = toDouble(axis.getMaximum());
    if (maximum != null) {
      axisModel.setMaximum(maximum.doubleValue());
    }
    // The direction is always overwritten, so a report without the setting gives whatever
    // getReverseAxis returns.
    axisModel.setReverseDirection(axis.getReverseAxis());
    setLineStyle(axisModel.getAxisLineStyle(), axis.getLine());
  }

  /** Copies a report legend's background fill into the chart's legend model. */
  public static void setLegendModel(LegendModel legendModel, Legend legend, double dpiScale) {
    if (legendModel == null || legend == null) {
      return;
    }
    if (legend.getBackground() != null && legendModel.getBackgroundFillStyle() != null) {
      // The legend fill is opaque unless the legend is marked transparent; findAlphaValues has no
      // say here.
      setFillStyle(legendModel.getBackgroundFillStyle(), legend.getBackground(), legend.isTransparent() ? 0 : 255);
    }
  }

  /**
   * The chart data collation has no counterpart in the chart data models, which order their
   * categories by each classification variable's sort (see newClassificationVariable).
   */
  public static void setSortStrategy(DataModel dataModel, ChartData chartData) {
  }

  /**
   * The frequency, high, low and target roles (by role type) among the roles, at indexes
   * FREQUENCY, HIGH, LOW and TARGET; null where there is none. The last of a type wins.
   */
  public static Role[] findSpecialRoles(List roles) {
    // The array length matches the four index constants.
    Role[] special = new Role[4];
    for (int i = 0; i < roles.size(); i++) {
      Role role = (Role) roles.get(i);
      // Matching ignores case. A null or other role type matches none of the four and is skipped.
      String type = role.getRoleType();
      if ("Frequency".equalsIgnoreCase(type)) {
        special[FREQUENCY] = role;
      } else if ("High".equalsIgnoreCase(type)) {
        special[HIGH] = role;
      } else if ("Low".equalsIgnoreCase(type)) {
        special[LOW] = role;
      } else if ("Target".equalsIgnoreCase(type)) {
        special[TARGET] = role;
      }
    }
    return special;
  }

  /**
   * A copy of the properties of the style with the given name in the list of styles, or null.
   */
  public static com.ralnoro.collection.PropertyBag getPropertyBag(List styles, String name) {
    // A null list of styles, or one without the name, gives null.
    if (styles == null) {
      return null;
    }
    for (int i = 0; i < styles.size(); i++) {
      Object o = styles.get(i);
      // The first Style with the name wins; other objects in the list are skipped.
      if (o instanceof Style && name.equals(((Style) o).getName())) {
        com.ralnoro.collection.PropertyBag bag = new com.ralnoro.collection.PropertyBag();
        // propertyNames also lists defaults of the Properties, so inherited values are copied into
        // the bag as well.
        java.util.Properties properties = ((Style) o).toProperties(new java.util.Properties());
        for (java.util.Enumeration keys = properties.propertyNames(); keys.hasMoreElements();) {
          String key = (String) keys.nextElement();
          bag.set(key, properties.getProperty(key));
        }
        return bag;
      }
    }
    return null;
  }

  /**
   * How missing values are shown: the "style:missingPolicy" extension ("Show", "Hide") as the
   * chart's TRUE/FALSE code, else automatic.
   */
  public static int getMissingPolicy(Graph reportGraph) {
    // An absent or unrecognised value gives AUTOMATIC, which leaves the choice to the chart.
    String policy = reportGraph.getAttributeExtensions().getProperty("style:missingPolicy");
    if ("Show".equalsIgnoreCase(policy)) {
      return GraphConstants.TRUE;
    }
    if ("Hide".equalsIgnoreCase(policy)) {
      return GraphConstants.FALSE;
    }
    return GraphConstants.AUTOMATIC;
  }

  /** The named colour with the given alpha; null when the name is not a colour. */
  public static Color getColorForName(String name, int alpha) {
    Color color = ReportUtils.getColorForName(name);
    if (color == null) {
      return null;
    }
    // The alpha is clamped, so 300 becomes 255 and -5 becomes 0.
    return new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.max(0, Math.min(255, alpha)));
  }

  // helpers

  /** The text of the span's string data, in order. */
  static String spanText(Span span) {
    // Elements that are not StringData are skipped. A span without string data gives "", which
    // adapt treats as no footnote.
    StringBuffer sb = new StringBuffer();
    List elements = span.getRichTextElements();
    for (int i = 0; i < elements.size(); i++) {
      if (elements.get(i) instanceof StringData) {
        sb.append(((StringData) elements.get(i)).getText());
      }
    }
    return sb.toString();
  }

  /**
   * Converts a CSS length to pixels at 96 per inch: "2.54cm" gives 96, "72pt" gives 96 and "3in"
   * gives 288. A bare number counts as pixels. Another unit such as "em" stays in the text, fails
   * to parse and gives the default.
   */
  static int toPixels(String length, int defaultValue) {
    if (length == null) {
      return defaultValue;
    }
    // Lower-casing lets "PX" or "In" match too. Trimming again before parsing allows a space
    // between the number and the unit, as in "400 px".
    String t = length.trim().toLowerCase();
    double factor = 1;
    if (t.endsWith("px")) {
      t = t.substring(0, t.length() - 2);
    } else if (t.endsWith("in")) {
      t = t.substring(0, t.length() - 2);
      factor = 96;
    } else if (t.endsWith("pt")) {
      t = t.substring(0, t.length() - 2);
      factor = 96.0 / 72;
    } else if (t.endsWith("cm")) {
      t = t.substring(0, t.length() - 2);
      factor = 96 / 2.54;
    }
    try {
      // The value is rounded, not truncated, so "1.6px" gives 2.
      return (int) Math.round(Double.parseDouble(t.trim()) * factor);
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * Maps transparency 0..1 to alpha 255..0. For example, 0.5 gives round(127.5) = 128.
   * Out-of-range values are clamped, so 1.5 gives 0 and -1 gives 255. A missing or unreadable
   * value is opaque, 255.
   */
  static int toAlpha(String transparency) {
    Double t = toDouble(transparency);
    if (t == null) {
      return 255;
    }
    return (int) Math.round(255 * (1 - Math.max(0, Math.min(1, t.doubleValue()))));
  }

  static Double toDouble(String text) {
    // Blank text and text that is not a number give null rather than an exception, which lets
    // callers keep their defaults.
    if (text == null || text.trim().length() == 0) {
      return null;
    }
    try {
      return Double.valueOf(text.trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
