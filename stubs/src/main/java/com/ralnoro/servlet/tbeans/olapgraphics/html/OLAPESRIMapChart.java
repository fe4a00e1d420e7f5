package com.ralnoro.servlet.tbeans.olapgraphics.html;

import com.ralnoro.graphics.components.esrimap.ESRIMapDataModel;
import com.ralnoro.graphics.components.esrimap.ESRIMapModel;
import com.ralnoro.graphics.components.esrimap.ESRIMapOLAPDataModel;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;
import com.ralnoro.storage.olap.TupleInterface;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Stand-in for the web map server's OLAP ESRI map chart (a servlet transformation bean of the host
 * program, not available): a map of one OLAP measure over a geographic level, drawn by the map
 * server. It keeps what the map shows: its data and graph models, the component the map is shown
 * in (its size is the map's size), the visibility of each layer, the crossing (the members of the
 * other dimensions the values are taken at) and the saved map extents.
 */
public class OLAPESRIMapChart {

  private final ESRIMapOLAPDataModel dataModel;
  private final ESRIMapModel graphModel = new ESRIMapModel();
  private final JComponent graph = new JPanel();
  private final Map layerVisibilities = new LinkedHashMap();
  private String[] crossing;
  private boolean useSavedMapExtents;
  private double[] mapExtents;

  public OLAPESRIMapChart(ESRIMapOLAPDataModel dataModel) {
    this.dataModel = dataModel;
  }

  public ESRIMapDataModel getDataModel() { return dataModel; }
  public ESRIMapModel getGraphModel() { return graphModel; }
  public JComponent getGraph() { return graph; }

  /** Layer name to "true" or "false"; change the map to show or hide layers. */
  public Map getLayerVisibilities() { return layerVisibilities; }

  /** The crossing member names; declared with OLAPException as the host declares it. */
  public String[] getCrossing() throws OLAPException { return crossing; }
  public void setCrossing(String[] crossing) { this.crossing = crossing; }

  public boolean isUseSavedMapExtents() { return useSavedMapExtents; }
  public void setUseSavedMapExtents(boolean use) { useSavedMapExtents = use; }

  /** xmin, xmax, ymin, ymax of the saved map view. */
  public double[] getMapExtents() { return mapExtents; }
  public void setMapExtents(double[] extents) { mapExtents = extents; }

  public OLAPUtil getOLAPUtil() { return new OLAPUtil(); }

  /** Looks things up in the chart's OLAP data set. */
  public class OLAPUtil {
    /**
     * The first measure element of the data set's tuples, on the axes in order and then on the
     * slicer; null when there is none or no data set.
     */
    public TupleElementInterface getMeasureElement() throws OLAPException {
      OLAPDataSetInterface data = dataModel.getModel();
      if (data == null)
        return null;
      AxisInterface[][] axes = { data.getResultSetMetadata().getAxes(0, -1), data.getResultSetMetadata().getAxes(-1, 1) };
      for (int a = 0; a < axes.length; a++)
        for (int i = 0; axes[a] != null && i < axes[a].length; i++) {
          TupleInterface[] tuples = axes[a][i].getTuples(0, -1);
          for (int t = 0; tuples != null && t < tuples.length; t++) {
            TupleElementInterface[] elements = tuples[t].getElements(0, -1);
            for (int e = 0; e < elements.length; e++)
              if (elements[e].getType() == TupleElementType.MEASURE)
                return elements[e];
          }
        }
      return null;
    }
  }
}
