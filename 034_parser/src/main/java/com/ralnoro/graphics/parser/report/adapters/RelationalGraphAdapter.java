/*
 * Base for the chart adapters that work over table data. It finds the table a graph draws from,
 * either in a caller's map or in the report's IQData, embedded rows first and the business query
 * second. It then turns the report's roles into the chart library's variables. Each role's
 * variable ID is matched against the table's columns, and the variable gets the table's column
 * name, so the charts can find the column later. Sort orders and statistics given as text are
 * mapped to GraphConstants codes, with none and sum as the defaults. Every member is static and
 * works only on its arguments.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.parser.report.components.ReportViewTableModel;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * Base of the adapters that build charts over relational (table) data: the chart data roles
 * become the chart's variables, found by the role's variable name among the table's columns.
 */
public class RelationalGraphAdapter extends GraphAdapter {

  /**
   * Every member is static; the constructor exists only for the subclasses.
   */
  protected RelationalGraphAdapter() {
  }

  /**
   * The table the graph's first chart data names: the embedded data of that IQData, else its
   * business query as a table. Null when the report has no such data.
   */
  public static TableModel createTableModelAdapter(Graph reportGraph) {
    List chartDataList = reportGraph.getChartDataList().getChartDataElementList();
    // No chart data, no report or no data block all give null before any lookup.
    if (chartDataList.isEmpty() || reportGraph.getSASReport() == null || reportGraph.getSASReport().getData() == null) {
      return null;
    }
    // A null data name never equals an IQData name, so it ends in null.
    String dataName = ((ChartData) chartDataList.get(0)).getDataName();
    SASReport report = reportGraph.getSASReport();
    List iqDataList = report.getData().getIQDataList();
    for (int i = 0; i < iqDataList.size(); i++) {
      IQData iqData = (IQData) iqDataList.get(i);
      // The first IQData with the matching name decides the result; later ones of the same name
      // are never looked at.
      if (iqData.getName() != null && iqData.getName().equals(dataName)) {
        // Embedded rows win over the business query, so a report that carries its data needs no
        // metadata access.
        if (iqData.getEmbeddedDataCount() > 0 && iqData.getEmbeddedData(0) != null) {
          return new ReportViewTableModel(iqData.getEmbeddedData(0), dataName);
        }
        try {
          // Only the first business query is used. A MetadataException gives null, the same as no
          // data at all.
          return new BusinessQueryToTableModelAdapter(iqData.getBusinessQuery(0));
        } catch (MetadataException e) {
          return null;
        }
      }
    }
    return null;
  }

  /**
   * The table stored under the graph's first chart data name in the map, else the report's own
   * data for the graph; null when there is none.
   */
  static TableModel findTable(Graph reportGraph, java.util.Map data) {
    List chartDataList = reportGraph.getChartDataList().getChartDataElementList();
    // An empty list gives null before get(0) is reached.
    if (chartDataList.isEmpty()) {
      return null;
    }
    String dataName = ((ChartData) chartDataList.get(0)).getDataName();
    // Only a TableModel value is taken; a missing key or any other kind of value falls through.
    if (data != null && dataName != null && data.get(dataName) instanceof TableModel) {
      return (TableModel) data.get(dataName);
    }
    // Only a null map falls back to the report's data. A map without a table under the name gives
    // null.
    return (data == null) ? createTableModelAdapter(reportGraph) : null;
  }

  /** All roles of all chart data, in order. */
  static List allRoles(Graph reportGraph) {
    // A fresh list, so callers can filter it without touching the beans' own role lists.
    List roles = new java.util.ArrayList();
    List chartDataList = reportGraph.getChartDataList().getChartDataElementList();
    for (int i = 0; i < chartDataList.size(); i++) {
      roles.addAll(((ChartData) chartDataList.get(i)).getRoleList().getRoles());
    }
    return roles;
  }

  /** The roles of the given type, in order. */
  static List rolesOfType(List roles, String type) {
    List out = new java.util.ArrayList();
    for (int i = 0; i < roles.size(); i++) {
      Role role = (Role) roles.get(i);
      // A null role type never matches, because equalsIgnoreCase(null) is false.
      if (type.equalsIgnoreCase(role.getRoleType())) {
        out.add(role);
      }
    }
    return out;
  }

  /** The measure variable of the i-th role of the type (or the frequency role), or null. */
  static AnalysisVariable analysis(List roles, String type, int index, TableModel tableModel) {
    List typed = rolesOfType(roles, type);
    // findSpecialRoles is inherited and is indexed by the inherited TARGET, FREQUENCY, HIGH and
    // LOW positions.
    Role[] special = findSpecialRoles(roles);
    Role role = (index < typed.size()) ? (Role) typed.get(index) : null;
    // When index 0 has no typed role, the role stays null so that a Frequency role can stand in. A
    // higher missing index gives null, so only the first place can fall back to the frequency
    // role.
    if (role == null && index > 0) {
      return null;
    }
    // current is null, so if there is neither a measure role nor a frequency role, the result is
    // null.
    return newAnalysisVariable(null, role, special[TARGET], special[FREQUENCY], special[HIGH], special[LOW], tableModel);
  }

  /** The category variable of the first role of the type, or null. */
  static ClassificationVariable classification(List roles, String type, TableModel tableModel) {
    List typed = rolesOfType(roles, type);
    // Only the first role of the type is used; any later ones are ignored.
    return typed.isEmpty() ? null : newClassificationVariable((Role) typed.get(0), tableModel);
  }

  /** A plot variable for the first role of the type, or null. */
  static com.ralnoro.graphics.components.PlotVariable plot(List roles, String type, TableModel tableModel) {
    List typed = rolesOfType(roles, type);
    if (typed.isEmpty()) {
      return null;
    }
    Role role = (Role) typed.get(0);
    int column = findColumn(tableModel, role.getVariableID());
    // When no column matches, the raw variable ID is used as the name.
    String name = (column >= 0) ? tableModel.getColumnName(column) : role.getVariableID();
    return new com.ralnoro.graphics.components.PlotVariable(name);
  }

  /** Applies the chart area's frame line and the common graph properties. */
  static void applyChartArea(com.ralnoro.graphics.components.GraphModel model, Graph reportGraph) {
    applyCommonGraphProperties(model, reportGraph);
    // Each level of the chart area chain may be missing; the frame line style is changed only when
    // the border line exists.
    if (reportGraph.getChartAreaList() != null && reportGraph.getChartAreaList().getChartArea() != null
        && reportGraph.getChartAreaList().getChartArea().getChartBorderLine() != null) {
      setLineStyle(model.getFrameLineStyle(), reportGraph.getChartAreaList().getChartArea().getChartBorderLine());
    }
  }

  /**
   * A category variable for the role's column (named as the table names the column, which the
   * chart also shows as its label), sorted as the role's sort order says
   * ("Ascending", "Descending", ...; none by default).
   */
  public static ClassificationVariable newClassificationVariable(Role role, TableModel tableModel) {
    int column = findColumn(tableModel, role.getVariableID());
    // Sort text is matched without regard to case, and null gives SORT_NONE.
    int sort = toSort(role.getSortOrder());
    // The charts find columns by the table's column name.
    String name = (column >= 0) ? tableModel.getColumnName(column) : role.getVariableID();
    return new ClassificationVariable(name, sort);
  }

  /**
   * As newClassificationVariable; the chart data models hold one variable per place, so the new
   * role's variable takes the place of the current one.
   */
  public static ClassificationVariable newClassificationVariable(ClassificationVariable current, Role role,
      TableModel tableModel) {
    if (role == null) {
      // A null role keeps the current variable, which lets several roles fill the same place in
      // turn.
      return current;
    }
    return newClassificationVariable(role, tableModel);
  }

  /**
   * A measure variable for the role's column with the role's statistic ("Sum", "Mean",
   * "Frequency"...; sum by default). A role typed "Frequency", or no role with a frequency role
   * given, counts rows. The target, high and low roles are carried by the chart models
   * themselves and do not change the variable.
   */
  public static AnalysisVariable newAnalysisVariable(AnalysisVariable current, Role role, Role targetRole,
      Role frequencyRole, Role highRole, Role lowRole, TableModel tableModel) {
    // The typed role takes precedence; the frequency role is used only when there is none.
    Role measure = (role != null) ? role : frequencyRole;
    if (measure == null) {
      return current;
    }
    int statistic = toStatistic(measure.getStatistic());
    // A role typed Frequency always counts rows, whatever statistic it names.
    if ("Frequency".equalsIgnoreCase(measure.getRoleType())) {
      statistic = GraphConstants.STATISTIC_FREQ;
    }
    int column = findColumn(tableModel, measure.getVariableID());
    // For example, a role with ID "SALES" over a ReportViewTableModel whose SALES variable has the
    // label "Total Sales" gives the name "Total Sales", the name the chart looks up.
    String name = (column >= 0) ? tableModel.getColumnName(column) : measure.getVariableID();
    return new AnalysisVariable(name, statistic);
  }

  /** A plain variable (for tips, labels, ids) for the role's column. */
  public static Variable newVariable(Role role, TableModel tableModel) {
    int column = findColumn(tableModel, role.getVariableID());
    String name = (column >= 0) ? tableModel.getColumnName(column) : role.getVariableID();
    return new Variable(name, role.getSasFormat());
  }

  /** As newVariable; the new role's variable takes the place of the current one. */
  public static Variable newVariable(Variable current, Role role, TableModel tableModel) {
    // A null role leaves current in place; otherwise a fresh variable with the role's format takes
    // its place.
    return (role == null) ? current : newVariable(role, tableModel);
  }

  /**
   * The index of the column for a variable name: the embedded data's variable of that name, or
   * the column of that name; -1 when there is none.
   */
  static int findColumn(TableModel tableModel, String name) {
    // A null table or name gives -1, and callers then fall back to the raw variable ID.
    if (tableModel == null || name == null) {
      return -1;
    }
    // ReportViewTableModel names columns by their labels, so the variable name is tried first. The
    // label-based search below catches an ID that equals a label.
    if (tableModel instanceof ReportViewTableModel) {
      int column = ((ReportViewTableModel) tableModel).findVariable(name);
      if (column >= 0) {
        return column;
      }
    }
    // The match is exact and case-sensitive; the first column with that name wins.
    for (int i = 0; i < tableModel.getColumnCount(); i++) {
      if (name.equals(tableModel.getColumnName(i))) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Maps sort text to a sort code. An exact listed name, in any case, wins first. Otherwise a text
   * beginning "ascending" or "descending" maps to that direction, so something like "ascending by
   * label" still sorts ascending. Null or other text gives SORT_NONE.
   */
  static int toSort(String sortOrder) {
    if (sortOrder != null) {
      String[] names = GraphConstants.SORT.getJSPAttributes();
      // names[i] and codes[i] are read as a pair, so the two arrays must stay parallel.
      int[] codes = GraphConstants.SORT.getConstants();
      for (int i = 0; i < names.length; i++) {
        if (names[i].equalsIgnoreCase(sortOrder)) {
          return codes[i];
        }
      }
      if (sortOrder.toLowerCase().startsWith("ascending")) {
        return GraphConstants.SORT_ASCENDING;
      }
      if (sortOrder.toLowerCase().startsWith("descending")) {
        return GraphConstants.SORT_DESCENDING;
      }
    }
    return GraphConstants.SORT_NONE;
  }

  /**
   * Maps statistic text to a statistic code by exact listed name, in any case. Null or unknown
   * text gives STATISTIC_SUM.
   */
  static int toStatistic(String statistic) {
    if (statistic != null) {
      String[] names = GraphConstants.STATISTIC.getJSPAttributes();
      int[] codes = GraphConstants.STATISTIC.getConstants();
      for (int i = 0; i < names.length; i++) {
        if (names[i].equalsIgnoreCase(statistic)) {
          return codes[i];
        }
      }
    }
    return GraphConstants.STATISTIC_SUM;
  }
}
