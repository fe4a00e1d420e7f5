/*
 * Builds report model beans from live chart components, the reverse of GraphAdapter. toSASReport
 * reads the chart's data model and graph model by reflection, embeds the table as IQData, and
 * turns each variable getter in VARIABLE_ROLES into a Role of one ChartData. It then builds the
 * Graph bean, first through a chart-specific ToROM adapter found by class name and otherwise as a
 * plain bean of the chart's type. The element builders write strings that GraphAdapter can read
 * back: "#rrggbb" colours, "Npt" font sizes, "Npx" sizes and plain numbers. Missing parts are
 * skipped rather than reported.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.parser.report.models.Body;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.Scheme;
import com.ralnoro.graphics.parser.report.models.Section;
import com.ralnoro.graphics.parser.report.models.Style;
import com.ralnoro.graphics.parser.report.models.View;
import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.graphics.parser.report.models.VisualElement;
import com.ralnoro.graphics.parser.report.models.data.Data;
import com.ralnoro.graphics.parser.report.models.data.EmbeddedData;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.data.Value;
import com.ralnoro.graphics.parser.report.models.data.Values;
import com.ralnoro.graphics.parser.report.models.data.ValuesList;
import com.ralnoro.graphics.parser.report.models.data.Variables;
import com.ralnoro.graphics.parser.report.models.graph.Axis;
import com.ralnoro.graphics.parser.report.models.graph.Chart;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.ChartDataList;
import com.ralnoro.graphics.parser.report.models.graph.Fill;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Legend;
import com.ralnoro.graphics.parser.report.models.graph.Line;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.graphics.parser.report.models.graph.RoleList;
import com.ralnoro.graphics.parser.report.models.graph.Text;
import com.ralnoro.graphics.parser.report.models.text.Span;
import com.ralnoro.graphics.parser.report.models.text.StringData;
import com.ralnoro.measures.BaseLength;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * Turns chart components into report model beans: a whole SASReport for a chart (its table data
 * embedded, one section holding the Graph bean), a style scheme from a chart's look, and the
 * Line, Fill, Text, Axis and Legend beans the chart-specific adapters
 * (BarChartToROMAdapter...) build their Graph beans from.
 */
public class GraphToROMAdapter {

  /** The data model getters read for roles, with the role type each gives. */
  private static final String[][] VARIABLE_ROLES = {
    { "getCategoryVariable", "Category" }, { "getResponseVariable", "Response" },
    { "getResponse2Variable", "Response" }, { "getBarResponseVariable", "Response" },
    { "getLineResponseVariable", "Response" }, { "getSubgroupVariable", "Subgroup" },
    { "getGroupVariable", "Group" }, { "getXVariable", "X" }, { "getYVariable", "Y" },
    { "getY2Variable", "Y2" }, { "getRowVariable", "Row" }, { "getColumnVariable", "Column" },
    { "getHeightVariable", "Height" }, { "getWidthVariable", "Width" }
  };

  /**
   * Every member is static; the protected constructor limits instantiation to the package and
   * subclasses.
   */
  protected GraphToROMAdapter() {
  }

  /**
   * A report holding the chart: its table data as an embedded IQData, and a section whose body
   * holds the chart as a Graph bean sized like the component. The chart-specific adapter
   * (BarChartToROMAdapter for a BarChart...) builds the Graph bean when it is present; otherwise
   * a Graph of the chart's type with the chart data and roles is built here.
   */
  public static SASReport toSASReport(com.ralnoro.graphics.components.Graph chart) {
    // An unnamed chart is identified by its simple class name, so a BarChart's data is named
    // "BarChartData".
    String identifier = (chart.getName() != null) ? chart.getName() : chartClassName(chart);
    String dataName = identifier + "Data";
    // These calls are reflective, so a chart or model without the getter, or a model whose
    // getModel is not a TableModel, gives null instead of failing.
    Object dataModel = invoke(chart, "getDataModel");
    Object graphModel = invoke(chart, "getGraphModel");
    TableModel tableModel = (dataModel == null) ? null : asTable(invoke(dataModel, "getModel"));

    SASReport report = new SASReport();
    Data data = new Data();
    // Without a table the data stays empty, but the chart data still points to the data name.
    if (tableModel != null) {
      IQData iqData = toIQData(tableModel);
      iqData.setName(dataName);
      data.getIQDataList().add(iqData);
    }

    ChartDataList chartDataList = new ChartDataList();
    ChartData chartData = new ChartData();
    // There is always exactly one chart data, "ChartData0", and the fallback below points every
    // chart at it.
    chartData.setName("ChartData0");
    chartData.setDataName(dataName);
    RoleList roleList = new RoleList();
    if (dataModel != null) {
      // Each getter in VARIABLE_ROLES is tried in array order, and a missing getter or variable
      // adds no role. The bar response therefore comes before the line response, which is the
      // order the BarLineChart adapter reads back as indexes 0 and 1.
      for (int i = 0; i < VARIABLE_ROLES.length; i++) {
        Object variable = invoke(dataModel, VARIABLE_ROLES[i][0]);
        Role role = toRole(variable, VARIABLE_ROLES[i][1], tableModel);
        if (role != null) {
          roleList.getRoles().add(role);
        }
      }
    }
    chartData.setRoleList(roleList);
    chartDataList.getChartDataElementList().add(chartData);

    // A chart-specific adapter is tried first; null from it means the plain bean below.
    Graph graph = toGraphByAdapter(chart, graphModel, identifier, chartDataList);
    if (graph == null) {
      // chartType gives BAR for any class it does not name.
      graph = new Graph(chartType(chart));
      graph.setName(identifier);
      graph.setChartDataList(chartDataList);
      List charts = graph.getChartAreaList().getChartArea().getChartList().getCharts();
      for (int i = 0; i < charts.size(); i++) {
        ((Chart) charts.get(i)).setChartData(chartData.getName());
      }
    }
    // The component's size is written to the inline style of either bean, so the report reproduces
    // the chart's pixel size.
    applyComponentSizeToInlineStyle(chart, graph);

    // The report holds one view with one section, whose body holds only the graph.
    Section section = new Section();
    Body body = new Body();
    body.getVisualElements().add(graph);
    section.setBody(body);
    View view = new View();
    view.getSections().add(section);
    report.setView(view);
    report.setData(data);
    return report;
  }

  /** A scheme named after the chart class with a "Graph" style holding the chart's look. */
  public static Scheme toStyleScheme(com.ralnoro.graphics.components.Graph chart) {
    Object graphModel = invoke(chart, "getGraphModel");
    // When the chart has a GraphModel, the scheme is built from it; otherwise a new scheme named
    // "GraphScheme" is used.
    Scheme scheme = (graphModel instanceof GraphModel) ? toStyleScheme((GraphModel) graphModel) : new Scheme("GraphScheme");
    Color background = chart.getBackground();
    Style style = scheme.getStyle("Graph");
    // The component's own background is used only when the model gave no background fill colour.
    if (background != null && style.getProperty("backgroundColor") == null) {
      style.putProperty("backgroundColor", toColorString(background));
    }
    // The scheme is renamed after the chart class, as in "BarChartScheme", replacing
    // "GraphScheme".
    scheme.setName(chartClassName(chart) + "Scheme");
    return scheme;
  }

  /** A scheme with a "Graph" style: the background fill colour and the frame line colour. */
  public static Scheme toStyleScheme(GraphModel graphModel) {
    Scheme scheme = new Scheme("GraphScheme");
    Style style = new Style("Graph");
    if (graphModel.getBackgroundFillStyle() != null && graphModel.getBackgroundFillStyle().getSolidFillColor() != null) {
      style.putProperty("backgroundColor", toColorString(graphModel.getBackgroundFillStyle().getSolidFillColor()));
    }
    if (graphModel.getFrameLineStyle() != null && graphModel.getFrameLineStyle().getColor() != null) {
      style.putProperty("borderColor", toColorString(graphModel.getFrameLineStyle().getColor()));
    }
    // The style is linked to its scheme and stored under its own name, which is how
    // toStyleScheme(chart) finds it again with getStyle("Graph").
    style.setParent(scheme);
    scheme.getStyles().put(style.getName(), style);
    return scheme;
  }

  /** Gives each view element of the list the scheme, by name. */
  public static void applyStyleSchemeToVisualElementList(Scheme scheme, List visualElements) {
    // A null scheme changes nothing, and elements that are not ViewElements are skipped.
    if (scheme == null) {
      return;
    }
    for (int i = 0; i < visualElements.size(); i++) {
      if (visualElements.get(i) instanceof ViewElement) {
        ((ViewElement) visualElements.get(i)).setStyleSchemeName(scheme.getName());
      }
    }
  }

  /** Writes the component's size (or preferred size) as the element's inline width and height. */
  public static void applyComponentSizeToInlineStyle(Component component, VisualElement element) {
    Dimension size = component.getSize();
    // A component not yet laid out has a zero size, so its preferred size is used. Nothing is
    // written unless both dimensions are positive.
    if (size.width <= 0 || size.height <= 0) {
      size = component.getPreferredSize();
    }
    if (size != null && size.width > 0 && size.height > 0) {
      element.getInlineStyle().putProperty("width", size.width + "px");
      element.getInlineStyle().putProperty("height", size.height + "px");
    }
  }

  /** The number in plain notation without needless zeros: 2.0 gives "2", 0.25 gives "0.25". */
  public static String doubleToString(double value) {
    // BigDecimal cannot parse "NaN" or "Infinity", so these are returned as Java prints them.
    if (Double.isNaN(value) || Double.isInfinite(value)) {
      return Double.toString(value);
    }
    // Going through Double.toString keeps the short decimal form, so 0.1 stays "0.1".
    // toPlainString then avoids exponents: 100.0 strips to 1E+2 but prints "100", and 1.0E10
    // prints "10000000000".
    return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
  }

  /** A length as magnitude and unit, such as "2px"; null for null. */
  public static String toString(BaseLength length) {
    if (length == null) {
      return null;
    }
    // A magnitude of 2.0 is written as "2" followed by the unit.
    return doubleToString(length.getMagnitude()) + length.getUnit();
  }

  /** A colour as "#rrggbb"; null for null. */
  public static String toString(Color color) {
    return (color == null) ? null : toColorString(color);
  }

  /** A Line bean of the line style: colour, thickness and (when asked) visibility. */
  public static Line toLineElement(LineStyle lineStyle, boolean withVisibility) {
    Line line = new Line();
    if (lineStyle == null) {
      return line;
    }
    if (lineStyle.getColor() != null) {
      // A style without a colour leaves the line colour unset, so reading it back keeps the
      // chart's colour.
      line.setLineColor(toColorString(lineStyle.getColor()));
    }
    // A null thickness gives a null string here, and setLineStyle skips it when reading back.
    line.setLineThickness(toString(lineStyle.getThickness()));
    if (withVisibility) {
      // Only FALSE counts as hidden, so TRUE and AUTOMATIC both give a visible line.
      line.setLineVisible(lineStyle.getVisibilityPolicy() != GraphConstants.FALSE);
    }
    return line;
  }

  /** A Fill bean of the fill style's solid colour. */
  public static Fill toFillElement(FillStyle fillStyle) {
    Fill fill = new Fill();
    if (fillStyle != null && fillStyle.getSolidFillColor() != null) {
      fill.setFillColor(toColorString(fillStyle.getSolidFillColor()));
    }
    return fill;
  }

  /** A Text bean of the text style: colour, font family, size, weight and style. */
  public static Text toTextElement(TextStyle textStyle) {
    Text text = new Text();
    if (textStyle == null) {
      return text;
    }
    if (textStyle.getColor() != null) {
      text.setTextColor(toColorString(textStyle.getColor()));
    }
    java.awt.Font font = textStyle.getFont();
    if (font != null) {
      text.setFontFamily(font.getFamily());
      // getSize is an int, so a 10.5-point font is written as "10pt". setTextStyle strips the
      // letters and reads 10 back.
      text.setFontSize(font.getSize() + "pt");
      // "bold" and "italic" are the values setTextStyle checks for; "normal" reads back as plain.
      text.setFontWeight(font.isBold() ? "bold" : "normal");
      text.setFontStyle(font.isItalic() ? "italic" : "normal");
    }
    return text;
  }

  /** An Axis bean of the axis model with the given role: range, direction and line. */
  public static Axis toAxisElement(AxisModel axisModel, GraphMatrixAxisModel groupAxisModel, String role, boolean is3d) {
    Axis axis = new Axis();
    axis.setRole(role);
    // The name is formed from the role, so role "Y" gives "YAxis".
    axis.setName(role + "Axis");
    if (axisModel == null) {
      return axis;
    }
    // A NaN bound is left out, so reading the bean back leaves the chart to compute that bound.
    if (!Double.isNaN(axisModel.getMinimum())) {
      axis.setMinimum(doubleToString(axisModel.getMinimum()));
    }
    if (!Double.isNaN(axisModel.getMaximum())) {
      axis.setMaximum(doubleToString(axisModel.getMaximum()));
    }
    axis.setReverseAxis(axisModel.isReverseDirection());
    // The line is written with its visibility, since setAxisModel always reads visibility.
    axis.setLine(toLineElement(axisModel.getAxisLineStyle(), true));
    return axis;
  }

  /** An Axis bean for a matrix (group) axis of the given role. */
  public static Axis toAxisElement(GraphMatrixAxisModel groupAxisModel, String role) {
    // A matrix axis bean carries only its role and a name formed from it.
    Axis axis = new Axis();
    axis.setRole(role);
    axis.setName(role + "Axis");
    return axis;
  }

  /** A Legend bean of the legend model: its background. */
  public static Legend toLegendElement(LegendModel legendModel) {
    Legend legend = new Legend();
    if (legendModel != null && legendModel.getBackgroundFillStyle() != null) {
      legend.setBackground(toFillElement(legendModel.getBackgroundFillStyle()));
    }
    return legend;
  }

  /** As toLegendElement, for the legend of the given role ("Color", "Shape"...). */
  public static Legend toLegendElement(LegendModel legendModel, String role) {
    // The role is set after the background is copied, on the same bean.
    Legend legend = toLegendElement(legendModel);
    legend.setRole(role);
    return legend;
  }

  // helpers

  /** "#rrggbb" */
  static String toColorString(Color color) {
    // The alpha is dropped; on the way back, the alpha passed to the fill setters supplies it.
    return String.format("#%02x%02x%02x", new Object[] { Integer.valueOf(color.getRed()),
        Integer.valueOf(color.getGreen()), Integer.valueOf(color.getBlue()) });
  }

  /** The report chart type of the chart component's class. */
  static int chartType(com.ralnoro.graphics.components.Graph chart) {
    // The match is on the simple class name, so a subclass with another name gets the BAR default.
    String name = chartClassName(chart);
    if (name.equals("BarChart")) return Graph.BAR;
    if (name.equals("PieChart")) return Graph.PIE;
    if (name.equals("LineChart")) return Graph.LINE;
    if (name.equals("ScatterPlot")) return Graph.PLOT;
    if (name.equals("BarLineChart")) return Graph.BARLINE;
    if (name.equals("LinePlot")) return Graph.LINEPLOT;
    if (name.equals("AreaBarChart")) return Graph.AREABAR;
    if (name.equals("RadarChart")) return Graph.RADAR;
    if (name.equals("WaterfallChart")) return Graph.WATERFALL;
    if (name.equals("TileChart")) return Graph.TILE;
    return Graph.BAR;
  }

  private static String chartClassName(Object chart) {
    // A class in the default package gives its whole name, and a nested class gives "Outer$Inner".
    String name = chart.getClass().getName();
    return name.substring(name.lastIndexOf('.') + 1);
  }

  /**
   * The Graph bean made by the chart's own ToROM adapter (found by class name, so charts whose
   * adapter is absent fall back to the plain bean); null when there is none or it fails.
   */
  private static Graph toGraphByAdapter(com.ralnoro.graphics.components.Graph chart, Object graphModel,
      String identifier, ChartDataList chartDataList) {
    // Without a graph model no chart-specific adapter is tried.
    if (graphModel == null) {
      return null;
    }
    try {
      // BarChart, for example, looks for BarChartToROMAdapter in this package.
      Class adapter = Class.forName(GraphToROMAdapter.class.getPackage().getName() + "." + chartClassName(chart)
          + "ToROMAdapter");
      Method[] methods = adapter.getDeclaredMethods();
      for (int i = 0; i < methods.length; i++) {
        Method m = methods[i];
        Class[] types = m.getParameterTypes();
        // Most adapters take the graph model first; some (KPIChartToROMAdapter) the chart itself.
        boolean ofModel = types.length >= 3 && types[0].isInstance(graphModel);
        boolean ofChart = types.length >= 2 && types[0].isInstance(chart);
        if (!m.getName().equals("toGraphElement") || !(ofModel || ofChart)) {
          continue;
        }
        Object[] args = new Object[types.length];
        args[0] = ofModel ? graphModel : chart;
        // The remaining parameters are filled by type: the identifier for String, the shared chart
        // data list, an empty map, false, the int 1, and null for anything else.
        for (int a = 1; a < types.length; a++) {
          if (types[a] == String.class) {
            args[a] = identifier;
          } else if (types[a] == ChartDataList.class) {
            args[a] = chartDataList;
          } else if (types[a] == Map.class) {
            args[a] = new HashMap();
          } else if (types[a] == boolean.class) {
            args[a] = Boolean.FALSE;
          } else if (types[a] == int.class) {
            args[a] = Integer.valueOf(1);
          } else {
            args[a] = null;
          }
        }
        // setAccessible lets a non-public toGraphElement be called. The target is null, so a
        // method that is not static throws, and that lands in the catch below.
        m.setAccessible(true);
        return (Graph) m.invoke(null, args);
      }
    } catch (Exception e) {
      // Failures fall back to the plain bean. These include a missing adapter class, an exception
      // inside the adapter, and a result that is not a Graph.
      return null;
    } catch (LinkageError e) {
      // Errors in loading or linking the adapter class fall back in the same way.
      return null;
    }
    // An adapter class without a matching toGraphElement also falls back.
    return null;
  }

  private static Object invoke(Object target, String method) {
    try {
      // getMethod finds only public methods with no parameters, inherited ones included. A missing
      // method, a failure inside it, or a null target gives null.
      return target.getClass().getMethod(method, new Class[0]).invoke(target, new Object[0]);
    } catch (Exception e) {
      return null;
    }
  }

  private static TableModel asTable(Object model) {
    return (model instanceof TableModel) ? (TableModel) model : null;
  }

  /** A role of the type for the variable (a column of the table); null for no variable. */
  private static Role toRole(Object variable, String type, TableModel tableModel) {
    // Null and values that are not Variables give no role.
    if (!(variable instanceof Variable)) {
      return null;
    }
    Variable v = (Variable) variable;
    // The variable's column name is preferred. Otherwise its index names a column, but only when
    // the table exists and the index is in range; with no name found, no role is made.
    String name = v.getColumnName();
    if (name == null && tableModel != null && v.getColumnIndex() >= 0 && v.getColumnIndex() < tableModel.getColumnCount()) {
      name = tableModel.getColumnName(v.getColumnIndex());
    }
    if (name == null) {
      return null;
    }
    Role role = new Role();
    role.setRoleType(type);
    role.setVariableID(name);
    if (v.getFormat() != null) {
      // The format is copied only when the variable has one, so the role's own default stays
      // otherwise.
      role.setSasFormat(v.getFormat());
    }
    if (v instanceof AnalysisVariable) {
      try {
        // The statistic is copied for analysis variables only; a statistic the report does not
        // name throws IllegalArgumentException.
        role.setStatistic(GraphConstants.STATISTIC.toJSPAttribute(((AnalysisVariable) v).getStatistic()));
      } catch (IllegalArgumentException e) {
        // a statistic the report does not name is left out
      }
    }
    return role;
  }

  /** An IQData whose embedded data holds the table: string columns as String, others Numeric. */
  static IQData toIQData(TableModel tableModel) {
    IQData iqData = new IQData();
    EmbeddedData embeddedData = new EmbeddedData();
    Variables variables = new Variables();
    for (int c = 0; c < tableModel.getColumnCount(); c++) {
      com.ralnoro.graphics.parser.report.models.data.Variable variable = new com.ralnoro.graphics.parser.report.models.data.Variable();
      // The column name serves as both name and label, so Roles can refer to columns by that name.
      variable.setName(tableModel.getColumnName(c));
      variable.setLabel(tableModel.getColumnName(c));
      // Only columns whose class is exactly String count as text, so an Object column becomes
      // Numeric.
      variable.setVariableType(tableModel.getColumnClass(c) == String.class ? "String" : "Numeric");
      variables.getVariableList().add(variable);
    }
    embeddedData.setVariables(variables);
    ValuesList valuesList = new ValuesList();
    for (int r = 0; r < tableModel.getRowCount(); r++) {
      Values values = new Values();
      for (int c = 0; c < tableModel.getColumnCount(); c++) {
        Value value = new Value();
        // A null cell still adds an empty Value, so every row keeps one value per column in column
        // order.
        Object cell = tableModel.getValueAt(r, c);
        if (cell != null) {
          // Every cell is stored as its toString form, numbers included.
          value.setString(cell.toString());
        }
        values.getValues().add(value);
      }
      valuesList.getValuesElementList().add(values);
    }
    embeddedData.getValuesList().add(valuesList);
    iqData.setEmbeddedData(embeddedData, 0);
    return iqData;
  }

  /** The text of a span's string data. */
  static String spanText(Span span) {
    // Elements that are not StringData are skipped, and a span without string data gives "".
    StringBuffer sb = new StringBuffer();
    List elements = span.getRichTextElements();
    for (int i = 0; i < elements.size(); i++) {
      if (elements.get(i) instanceof StringData) {
        sb.append(((StringData) elements.get(i)).getText());
      }
    }
    return sb.toString();
  }
}
