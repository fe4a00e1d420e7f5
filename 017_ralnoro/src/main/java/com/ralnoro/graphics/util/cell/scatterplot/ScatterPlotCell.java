/*
 * Builds one scatter plot cell. It wraps a ScatterComposite that draws markers from a data source
 * and, when a selection data source is given, a second composite for selected points that goes
 * into its own selection network root. The constructor creates the composites and attaches them.
 * construct() later rebuilds both roots so that each element sits in a wrapper Composite whose
 * translation follows the scatter's transform, which keeps the two layers aligned. Sizing,
 * picking, range, mapper and axis-model calls are passed to the scatter composite, and setBounds
 * also picks a double-buffer policy from marker density.
 */
package com.ralnoro.graphics.util.cell.scatterplot;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ValueList;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.Cell;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.PlotImageMapInfo2;
import com.ralnoro.graphics.util.cell.SimpleModelInterface;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

import java.awt.Dimension;

public class ScatterPlotCell  extends Cell {
    /**
     * Created in the constructor, and every size, pick, range and mapper call delegates to it.
     */
    transient ScatterComposite scatter;
    /**
     * Non-null only when a selection data source was given. That makes construct rebuild the
     * selection root and makes setBounds force double buffering.
     */
    transient Composite selectionScatter;
    transient boolean initialSetup = true;


    /**
     * Antialiasing flags come from the matrix model's GraphModel, so cellModel must already hold a
     * ScatterPlotMatrixModel. With no selection source, the cell uses the plot source's own
     * selection model directly.
     */
    public ScatterPlotCell(ScatterPlotCellModel cellModel,DataSource plotDataSource,DataSource selectionDataSource, Object rowObj, Object colObj) {
      super(cellModel);

      ScatterPlotMatrixModel scatterModel = cellModel.getScatterPlotMatrixModel();
      GraphModel graphModel = scatterModel.getGraphModel();
      setAntiAliasingEnabled(graphModel.isAntialiasedGraphics());
      setTextAntiAliasingEnabled(graphModel.isAntialiasedText());

      Channel channel = getChannel();

      scatter = new ScatterComposite(cellModel,plotDataSource,channel);

      NetworkRoot networkRoot = getNetworkRoot();
      // Clearing first leaves the scatter composite as the root's only element.
      networkRoot.removeAllElements();
      networkRoot.addElement(scatter);


      setBrushModel(graphModel.getBrushModel());
      
      if( selectionDataSource != null ) {
      
        selectionScatter =scatter.createSelectionComposite(selectionDataSource);
      
        // Selection markers are drawn in their own network root.
        NetworkRoot selectionRoot = createSelectionNetworkRoot(plotDataSource.getDataSourceSelectionModel());
        // The selection root may come back null; the selection composite is then created but is
        // not attached here.
        if( selectionRoot != null ) {
            selectionRoot.removeAllElements();
            selectionRoot.addElement(selectionScatter);
        }
      } else {
        if( null != plotDataSource ) {
            setSelectionModel(plotDataSource.getDataSourceSelectionModel());
        }
      }
    }


    public Composite getComposite() {
      return scatter;
    }

    public DataSource getDataSource() {
      return scatter.getDataSource();
    }



    /*
     *  Methods used for setup, drawing, and data selection.
     */

    protected synchronized void construct() {
        // The scatter is built for this cell's column and row before its elements are read below.
        scatter.construct(getColumn(),getRow());


        // Special code to set up transformations for the root.
        NetworkRoot root = getNetworkRoot();
        root.removeAllElements();

        int elementCount = scatter.getElementCount();
        // Each element gets its own wrapper tied to the scatter's translateX and translateY. With
        // 3 elements, the root ends up with 3 wrappers that all shift together.
        for( int idx = 0; idx < elementCount; idx++) {
          Composite element = new Composite();
          element.transform.translateX.connectFrom(scatter.transform.translateX);
          element.transform.translateY.connectFrom(scatter.transform.translateY);

          element.addElement(scatter.getElement(idx));

          root.addElement(element);
        }


        // The selection root
        if( selectionScatter != null ) {

            NetworkRoot selectionRoot = getSelectionNetworkRoot();

            selectionRoot.removeAllElements();
            elementCount = selectionScatter.getElementCount();
            for( int idx = 0; idx < elementCount; idx++) {
              Composite selectionElement = new Composite();
              // The selection wrappers follow the main scatter's translation, not the selection
              // composite's, so selected markers sit on top of the plotted ones.
              selectionElement.transform.translateX.connectFrom(scatter.transform.translateX);
              selectionElement.transform.translateY.connectFrom(scatter.transform.translateY);

              selectionElement.addElement(selectionScatter.getElement(idx));
              selectionRoot.addElement(selectionElement);
            }

            // Now we can set the valid selection area.
            setValidSelectionArea(scatter.getValidSelectionArea());
        }
    }



    /**
     * Falls back to Cell's sizing until a scatter with a data source exists; getMinimumSize does
     * the same.
     */
    public Dimension getPreferredSize() {
        if ( scatter != null && scatter.getDataSource() != null) {
            return scatter.getPreferredSize();
        } else {
            return super.getPreferredSize();
        }
    }
    public Dimension getMinimumSize() {
        if ( scatter != null && scatter.getDataSource() != null) {
            return scatter.getMinimumSize();
        } else {
            return super.getMinimumSize();
        }
    }

   public void setBounds(int x,int y,int width,int height) {
      super.setBounds(x,y,width,height);
      
      if( scatter != null ) {
          // Choose the double buffer policy from the selection overlay and the marker density.
          int markerCount = scatter.getMarkerCount();
          double area = (width*height);
          // Example: 3000 markers in 200 by 400 is 80000 pixels, about 26.7 per marker, which is
          // below 81, so TRUE. The same markers in 600 by 600 give 120 per marker, so AUTOMATIC. A
          // zero area never forces TRUE unless a selection layer exists.
          if( (selectionScatter != null) || ((markerCount > 2999) && (area > 0.0) && (area/markerCount <81.0))) {
              setDoubleBufferPolicy(GraphConstants.TRUE);
          } else {
              setDoubleBufferPolicy(GraphConstants.AUTOMATIC);
          }
      }

      // A zero width or height skips layout. Otherwise the cell's preferred size is refreshed from
      // the scatter's preferred size at the new bounds.
      if( (width != 0) && (height != 0)) {
          scatter.setBounds(x,y,width,height);
          Dimension size = scatter.getPreferredSize();
          setPreferredSize(size);
      }
  }




    public PickInfo createPickInfo(int x, int y, int threshold) {
        if ( scatter != null && scatter.getDataSource() != null) {
            // The inherited oldObsIndex is reset to -1 before each pick. Without a data source the
            // method returns null instead of a PickInfo.
            oldObsIndex = -1;
            PickInfo pickInfo = scatter.createPickInfo(x, y, threshold);

            return pickInfo;
        } else {
            return null;
        }
    }

    protected SimpleModelInterface getModel() {
        return super.getModel();
    }


    /**
     * Package-private accessors; each range array comes straight from the scatter composite.
     */
    double[] getXRange() {
        return scatter.getXRange();
    }
    double[] getYRange() {
        return scatter.getYRange();
    }
    double[] getY2Range() {
        return scatter.getY2Range();
    }



    /**
     * Each mapper is handed to the scatter, which owns the mapping from data to position.
     */
    void setXMapper(NumericMapper xMapper) {
        scatter.setXMapper(xMapper);
    }
    void setYMapper(NumericMapper yMapper) {
        scatter.setYMapper(yMapper);
    }
    void setY2Mapper(NumericMapper y2Mapper) {
        scatter.setY2Mapper(y2Mapper);
    }


    void setXAxisCellModel(AxisCellModel xAxisCellModel) {
      scatter.setXAxisCellModel(xAxisCellModel);
    }
    void setYAxisCellModel(AxisCellModel yAxisCellModel) {
      scatter.setYAxisCellModel(yAxisCellModel);
    }
    void setY2AxisCellModel(AxisCellModel y2AxisCellModel) {
      scatter.setY2AxisCellModel(y2AxisCellModel);
    }


    /**
     * The scatter fills the zone lists against this cell's network root, and the result is tagged
     * with this cell as its source.
     */
    public PlotImageMapInfo2 getImageMapInfo(LabelZoneList labelZoneList, ValueList valueList,LabelZoneList outlineZoneList,ValueList quickMapZoneList) {
        NetworkRoot root = getNetworkRoot();
        PlotImageMapInfo2 imageMapInfo2 = scatter.getImageMapInfo(labelZoneList, valueList,outlineZoneList,quickMapZoneList,root);
        imageMapInfo2.source = this;
        return imageMapInfo2;
    }


}
