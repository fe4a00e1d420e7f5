/*
 * Reads a matrix plot element into a matrix component and writes one back. Most attributes go
 * through a SILKElementInfoReader built from a matrix config resource; component type, data source
 * and diagonal are handled by hand. While reading, getFromXML hides the chart names already listed
 * under "CHART_LIST" in the context, lets the base parser and the matrix build their children,
 * removes the non-matrix charts recorded meanwhile, and then restores the hidden names. The target
 * component lives in the reader, so getObject and setObject both go through it.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.BaseMatrixComponent;
import com.ralnoro.graphics.silk.xml.SILKParser;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

import org.w3c.dom.Element;

import com.ralnoro.graphics.silk.interfaces.PlotMatrixPropertyInterface;
import com.ralnoro.graphics.silk.matrix.AbstractMatrixChartFactory;
public class PlotMatrixParser extends ChartParser {

  /**
   * Holds the target matrix and the attribute mapping; loading, writing, getObject and setObject
   * all share it.
   */
  SILKElementInfoReader matrixInfo = null;

  public PlotMatrixParser() {
    this(null);
  }

  /**
   * A null instance is handed to the reader as is.
   */
  public PlotMatrixParser(BaseMatrixComponent instance) {
    String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/matrix.config";
    matrixInfo = new SILKElementInfoReader(configFile);
    matrixInfo.setInstance(instance);
  }

  protected void loadFromStatgraph(Hashtable context, Element element) {
    ParserUtils.parseElement(context, element, matrixInfo);
  }

  protected void loadFromODS(Hashtable context, Element element) {
  }

  protected Element getODSXML(Hashtable context, Object object) {
    return null;
  }

  public Object getFromXML(Hashtable context, Element element, Object instance) {
    // The names are copied into an array first, so they can still be restored at the end after the
    // list has changed.
    Vector previous = (Vector) context.get("CHART_LIST"); // all Charts
    if (previous == null) previous = new Vector();
    String[] prev = new String[previous.size()];
    previous.copyInto(prev);

    for (int i = 0; i < prev.length; i++) {
      // remove them from the table
      // (they will be re-added at the end)
      SILKParser.removeChart(context, prev[i]);
    }

    BaseMatrixComponent matrix = null;
    if (instance instanceof BaseMatrixComponent) {
      matrix = (BaseMatrixComponent) instance;
    } else {
      matrix = (BaseMatrixComponent) matrixInfo.getXmlTarget();
    }
    // DOM returns an empty string for a missing attribute, so a missing or blank componentType is
    // treated as "Scatter". Matching ignores case: "densityplot" gives type 2. Any other value
    // leaves the current type unchanged.
    String type = element.getAttribute("componentType");
    if (matrix != null) {
      if (type == null || type.trim().length() <= 0) {
        type = "Scatter";
      }
      if (type.equalsIgnoreCase("Scatter")) {
        matrix.setComponentType(1);
      } else if (type.equalsIgnoreCase("DensityPlot")) {
        matrix.setComponentType(2);
      }
    }
    String data = element.getAttribute("data");
    if (data != null && data.length() > 0) {
      matrix.setDataSource(context.get(data));
    }
    // Type and data source are set before the base parser runs, so it sees the configured matrix.
    Object rc = super.getFromXML(context, element, instance);
    matrix.initChildrenFromXML(element, new Hashtable());
    // Only the value "histogram" (any case) has an effect. It sets the diagonal property and then
    // calls applyPropertyChanges; other values are ignored.
    if (matrix != null && element.hasAttribute("diagonal")) {
      String diagonal = element.getAttribute("diagonal");
      if ("histogram".equalsIgnoreCase(diagonal)) {
        matrix.setPropertyValue(PlotMatrixPropertyInterface.DIAGONAL_TYPE, AbstractMatrixChartFactory.HISTOGRAM);
        matrix.applyPropertyChanges();
      }
    }

    // The charts array and the CHART_LIST names are walked by the same index i.
    Object[] charts = SILKParser.getCharts(context);
    Vector vec = (Vector) context.get("CHART_LIST");
    if (vec != null) {
      String[] chartNames = new String[vec.size()];
      vec.copyInto(chartNames);
      Vector components = new Vector();
      for (int i = 0; i < charts.length; i++) {
        Object obj = charts[i];
        if (obj instanceof JComponent) {
          components.addElement(obj);
        }
        if (!(obj instanceof BaseMatrixComponent)) {
          SILKParser.removeChart(context, chartNames[i]);
        }
      }
    }

    // Restores the names removed at the start, after those added while parsing were dealt with.
    for (int i = 0; i < prev.length; i++) {
      // re-add the charts removed at the start
      SILKParser.addChart(context, prev[i]);
    }

    return rc;
  }

  protected Element getStatgraphXML(Hashtable context, Object object) {
    Element rc = ParserUtils.toXML("MatrixPlot", context, object, matrixInfo);
    Element elem = rc;

    BaseMatrixComponent component = null;
    if (object instanceof BaseMatrixComponent) {
      component = (BaseMatrixComponent) object;
    } else {
      component = (BaseMatrixComponent) matrixInfo.getXmlTarget();
    }
    // Types other than SCATTER and DENSITY_PLOT get no componentType attribute, which reads back
    // as Scatter.
    int type = component.getComponentType();
    if (type == BaseMatrixComponent.SCATTER) {
      elem.setAttribute("componentType", "Scatter");
    } else if (type == BaseMatrixComponent.DENSITY_PLOT) {
      elem.setAttribute("componentType", "DensityPlot");
    }
    if (component.getDiagonal() == AbstractMatrixChartFactory.HISTOGRAM) {
      elem.setAttribute("diagonal", "histogram");
    }

    // When the matrix returns its own element, that element is returned in place of the one built
    // here.
    Element compXML = component.putChildXML(context, elem);
    if (compXML != null) rc = compXML;
    return rc;
  }

  public Object getObject() {
    return matrixInfo.getXmlTarget();
  }

  /**
   * Anything that is not a BaseMatrixComponent is rejected and leaves the current target
   * unchanged.
   */
  public boolean setObject(Object instance) {
    if (instance != null && instance instanceof BaseMatrixComponent) {
      matrixInfo.setInstance(instance);
      return true;
    }
    return false;
  }

}
