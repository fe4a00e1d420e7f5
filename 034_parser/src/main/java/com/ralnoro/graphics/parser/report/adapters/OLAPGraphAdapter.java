/*
 * Holds the pieces the OLAP chart adapters share: finding the OLAP data set a graph refers to and
 * growing arrays of Variables built from roles. The subclasses' single-argument adapt methods call
 * getGraphOLAPDataSet, and each of them turns a null result into a null chart.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

import java.util.List;

/**
 * Base of the adapters that build charts over OLAP data: the chart data roles name the OLAP
 * variables (measures and levels) directly.
 */
public class OLAPGraphAdapter extends GraphAdapter {

  /**
   * Because the constructor is protected, only subclasses and code in the same package can
   * construct it; the adapters are used through static methods.
   */
  protected OLAPGraphAdapter() {
  }

  /**
   * The OLAP data set of the IQData the graph's first chart data names, made from its business
   * query; null when the report has no such data.
   */
  public static OLAPDataSetInterface getGraphOLAPDataSet(Graph reportGraph) {
    List chartDataList = reportGraph.getChartDataList().getChartDataElementList();
    // Any missing link (no chart data, no report, or no report data) gives null instead of a data
    // set.
    if (chartDataList.isEmpty() || reportGraph.getSASReport() == null || reportGraph.getSASReport().getData() == null) {
      return null;
    }
    String dataName = ((ChartData) chartDataList.get(0)).getDataName();
    List iqDataList = reportGraph.getSASReport().getData().getIQDataList();
    for (int i = 0; i < iqDataList.size(); i++) {
      IQData iqData = (IQData) iqDataList.get(i);
      // The name must match the first chart data element's name exactly. The first matching IQData
      // ends the search, so a null query or a MetadataException gives null even when a later
      // IQData has the same name.
      if (iqData.getName() != null && iqData.getName().equals(dataName)) {
        try {
          BusinessQuery query = iqData.getBusinessQuery(0);
          return (query == null) ? null : new BusinessQueryToOLAPDataSetAdapter(query);
        } catch (MetadataException e) {
          return null;
        }
      }
    }
    return null;
  }

  /** The variables with one more, named by the role's variable. */
  public static Variable[] newVariable(Variable[] current, Role role, OLAPDataSetInterface model) {
    // A null array counts as empty. An array of length 2 yields one of length 3, with both entries
    // copied and the new variable at index 2.
    int n = (current == null) ? 0 : current.length;
    Variable[] out = new Variable[n + 1];
    if (n > 0) {
      System.arraycopy(current, 0, out, 0, n);
    }
    out[n] = new Variable(role.getVariableID(), role.getSasFormat());
    return out;
  }
}
