package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.gtk.GridAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.AxisTable;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BandOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BiVarHistogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BoxOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BubbleOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.CarpetOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ContourOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DendrogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DropLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HeatBoxOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HeatMapParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HighLowOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HistogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineChartOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PieOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PolygonOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.RangeAttrMapViewOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.SurfaceOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.TimeSeriesOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.WaterfallChartOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.PieRegion;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.Region;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.Sort;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class LayoutDataLatticeParser {

/*--------------------------------------------------------------------
 apply axis display options
--------------------------------------------------------------------*/
    public static void applyAxisOptions(TrellisPlot container,
                                        VRectAxis pxAxisParms,VRectAxis pyAxisParms, 
                                        VRectAxis sxAxisParms, VRectAxis syAxisParms, 
                                        DataLatticeProperties 
                                        dataLatticeProperties) {
        // Only the two horizontal parameter sets get a default fit policy of "thin" when none was
        // set. The vertical sets keep whatever they had.
        String fitPolicy = pxAxisParms.getFitPolicy();
        if (fitPolicy == null)
            pxAxisParms.setFitPolicy("thin");
        fitPolicy = sxAxisParms.getFitPolicy();
        if (fitPolicy == null) 
            sxAxisParms.setFitPolicy("thin");
        TrellisLayout layout = (TrellisLayout)container.getLayout();
        // With startAtTop false the count runs from the bottom row. With 3 rows, rows 0 and 2 are
        // then major and row 1 uses the alternate options.
        for (int ri=0;ri<layout.getGridRows();ri++){
            // rows alternate between the regular and the alternate display options
            boolean major = dataLatticeProperties.startAtTop?ri % 2 == 0 : 
                                            (layout.getGridRows() - ri - 1) %2==0;
            // A side that carries overlays takes its own parameter set. The alternate display
            // options are applied to it only on minor rows.
            Object rowAxis = container.getRowAxis(ri,true);
            if ((rowAxis != null) &&
                LayoutLatticeParser.hasOverlayOnAxis(container,2,true,ri)){
                VRectAxis vraxis = ((GridAxis)rowAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(pxAxisParms,vraxis);
                if (!major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                    dataLatticeProperties.rowAxisAltDisplay,
                                    vraxis);
                if (dataLatticeProperties.rowAxisSideBar)
                     vraxis.getAxisStyle().setTitleOn(false);
            }
            rowAxis = container.getRowAxis(ri,false);
            if ((rowAxis != null) &&
                LayoutLatticeParser.hasOverlayOnAxis(container,2,false,ri)){
                VRectAxis vraxis = ((GridAxis)rowAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(sxAxisParms, 
                                                    vraxis);
                if (!major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                dataLatticeProperties.row2AxisAltDisplay,
                                vraxis);
                if (dataLatticeProperties.rowAxis2SideBar)
                     vraxis.getAxisStyle().setTitleOn(false);
            }
            // A side with no overlays is mirrored from the opposite side. It copies that side's
            // parameters and display2 options and takes that side's label position. These blocks
            // run after the overlay blocks of the same row.
            rowAxis = container.getRowAxis(ri,true);
            if ((rowAxis != null) && 
                !LayoutLatticeParser.hasOverlayOnAxis(container,2,true,ri)){
                ((GridAxis)rowAxis).setMirror(true);
                VRectAxis vraxis = ((GridAxis)rowAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(sxAxisParms, 
                                                    vraxis);
                if (major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.row2AxisDisplay2,
                                        vraxis);
                else
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.row2AxisAltDisplay2,
                                        vraxis);	
                // The side-bar flag tested here belongs to this side, not to the side whose
                // options were copied.
                if (dataLatticeProperties.rowAxisSideBar)
                    vraxis.getAxisStyle().setTitleOn(false);
                // Label positions belong to the container, not the row, so this repeats on every
                // qualifying row. When both sides lack overlays, this assignment runs first and
                // the one below copies it back. Both then end with the secondary side's earlier
                // position.
                container.setRowAxisLabelPosition(container.getRow2AxisLabelPosition());
            }
            rowAxis = container.getRowAxis(ri,false);
            if ((rowAxis != null) && 
                !LayoutLatticeParser.hasOverlayOnAxis(container,2,false,ri)){
                ((GridAxis)rowAxis).setMirror(true);
                VRectAxis vraxis = ((GridAxis)rowAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(pxAxisParms, 
                                                    vraxis);
                if (major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.rowAxisDisplay2,
                                        vraxis);
                else
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.rowAxisAltDisplay2,
                                        vraxis);	
                if (dataLatticeProperties.rowAxis2SideBar)
                    vraxis.getAxisStyle().setTitleOn(false);
                container.setRow2AxisLabelPosition(container.getRowAxisLabelPosition());
            }
        }
        for(int ci=0;ci<layout.getGridColumns();ci++){
            // Columns always count from the left: column 0 is major, column 1 uses the alternate
            // options, and so on. There is no startAtTop equivalent for columns.
            boolean major = ci % 2 == 0;
            // Columns test dimension 1 and take the y parameter sets, while rows test dimension 2
            // and take the x sets.
            Object colAxis = container.getColumnAxis(ci,true);
            if ((colAxis != null) &&
                LayoutLatticeParser.hasOverlayOnAxis(container,1,true,ci)){
                VRectAxis vraxis = ((GridAxis)colAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(pyAxisParms, vraxis);
                if (!major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.colAxisAltDisplay,
                                        vraxis);
                if (dataLatticeProperties.colAxisSideBar)
                    vraxis.getAxisStyle().setTitleOn(false);
            }
            colAxis = container.getColumnAxis(ci,false);
            if ((colAxis != null) &&
                LayoutLatticeParser.hasOverlayOnAxis(container, 1, false, ci)){
                VRectAxis vraxis = ((GridAxis)colAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(syAxisParms, vraxis);
                if (!major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.col2AxisAltDisplay,
                                        vraxis);
                if (dataLatticeProperties.colAxis2SideBar)
                    vraxis.getAxisStyle().setTitleOn(false);
            }
            // Same mirroring as for rows: a side with no overlays copies the opposite side's
            // parameters, display2 options and label position.
            colAxis = container.getColumnAxis(ci,true);
            if ((colAxis != null) && 
                !LayoutLatticeParser.hasOverlayOnAxis(container, 1, true,ci)){
                ((GridAxis)colAxis).setMirror(true);
                VRectAxis vraxis = ((GridAxis)colAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(syAxisParms, vraxis);
                if (major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.col2AxisDisplay2,
                                        vraxis);
                else
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.col2AxisAltDisplay2,
                                        vraxis);
                if (dataLatticeProperties.colAxisSideBar)
                    vraxis.getAxisStyle().setTitleOn(false);
                // As for rows, this position is container-wide and is reassigned on every
                // qualifying column.
                container.setColumnAxisLabelPosition(container.getColumn2AxisLabelPosition());
            }
            colAxis = container.getColumnAxis(ci,false);
            if ((colAxis != null) && 
                !LayoutLatticeParser.hasOverlayOnAxis(container, 
                1,false,ci)){
                ((GridAxis)colAxis).setMirror(true);
                VRectAxis vraxis = ((GridAxis)colAxis).getAxis();
                LayoutOverlayParser.copyAxisOptions(pyAxisParms, vraxis);
                if (major)
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.colAxisDisplay2,
                                        vraxis);
                else
                    LayoutOverlayEquatedParser.parseAxisDisplay2Opts(
                                        dataLatticeProperties.colAxisAltDisplay2,
                                        vraxis);
                if (dataLatticeProperties.colAxis2SideBar)
                    vraxis.getAxisStyle().setTitleOn(false);
                container.setColumn2AxisLabelPosition(container.getColumnAxisLabelPosition());
            }
        }
    }



    /**
     * operatorStamp must not be null. Plain, extruded and region prototypes are always accepted,
     * and the 3D prototype only when inDataContainer is true. Any other stamp is rejected.
     */
    static boolean isValidStamp(String operatorStamp,
            boolean inDataContainer) {
        if (operatorStamp.equals("LayoutPrototype") ||
                operatorStamp.equals("LayoutPrototypeExtruded")) {
            return true;
        } else if (operatorStamp.equals("LayoutPrototype3D")) {
            return (inDataContainer ? true : false);
        } else if (operatorStamp.equals("LayoutPrototypeRegion")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Whitelist of overlay types allowed in a data lattice. A new overlay type is rejected until
     * it is listed here. Since the test is instanceof, subclasses of these types also pass, and a
     * null overlay returns false.
     */
    static boolean isSupportedInsideDataLattice(Overlay overlay) {
        if ((overlay instanceof ScatterOverlay) ||
                (overlay instanceof BandOverlay) ||
                (overlay instanceof BarOverlay) ||
                (overlay instanceof BiVarHistogramOverlay) ||
                (overlay instanceof BlockOverlay) ||
                (overlay instanceof BoxOverlay) ||
                (overlay instanceof CarpetOverlay) ||
                (overlay instanceof ContourOverlay) ||
                (overlay instanceof DropLineOverlay) ||
                (overlay instanceof EllipseParmOverlay) ||
                (overlay instanceof HistogramOverlay) ||
                (overlay instanceof LineParmOverlay) ||
                (overlay instanceof ReferenceLineOverlay) ||
                (overlay instanceof SurfaceOverlay) ||
                (overlay instanceof PieOverlay) ||
                (overlay instanceof BubbleOverlay) ||
                (overlay instanceof DendrogramOverlay) ||
                (overlay instanceof WaterfallChartOverlay) ||
                (overlay instanceof HeatMapParmOverlay) ||
                (overlay instanceof HighLowOverlay) ||
                (overlay instanceof HeatBoxOverlay) ||
                (overlay instanceof LineChartOverlay) ||
                (overlay instanceof RangeAttrMapViewOverlay) ||
                (overlay instanceof TimeSeriesOverlay) ||
                (overlay instanceof PolygonOverlay) ||
                (overlay instanceof AxisTable) ) {
            return true;
        }
        return false;
    }

    /**
     * Pie is the only region type allowed; a null region returns false.
     */
    static boolean isSupportedInsideDataLattice(Region region) {
        if (region instanceof PieRegion) {
            return true;
        }
        return false;
    }

    /**
     * Builds the class labels of a numeric column in ascending numeric order. It returns one entry
     * per unique value that StringVectorVariable counts over the formatted labels.
     */
    static String[] getOrdinalClasses(DataModel dataModel, int column, DataLatticeProperties dataLatticeProperties) {
        double[] origValues = dataModel.getDoubleColumn(column);
        ColumnMetadata columnLabel = (ColumnMetadata) dataModel.getColumnLabel(column);
        SASFormat format = columnLabel.getFormat();
        // Columns without their own format fall back to the model default, so format is never null
        // below.
        if (format == null) {
            format = DataModel.defaultFormat;
        }
        ArrayList valueList = new ArrayList(origValues.length);
        for (int ii = 0; ii < origValues.length; ii++) {
            // x == x is false only for NaN, so missing values are skipped here unless
            // includeMissing is set.
            if (dataLatticeProperties.includeMissing || origValues[ii] == origValues[ii]) {
                // missing values sort first
                if (origValues[ii] != origValues[ii]) {
                    // -Double.MAX_VALUE is the smallest finite double, so it sorts ahead of every
                    // real value. A real value equal to it is also labeled as missing further
                    // down.
                    valueList.add(new Double(-Double.MAX_VALUE));
                } else {
                    valueList.add(new Double(origValues[ii]));
                }
            }
        }
        // Sorting the numbers before formatting keeps numeric order, e.g. 2 before 10, rather than
        // the text order "10" before "2".
        Collections.sort(valueList);
        double[] values = new double[valueList.size()];
        for (int ii = 0; ii < valueList.size(); ii++) {
            values[ii] = ((Double) valueList.get(ii)).doubleValue();
        }
        // The missing label is whatever the format gives for NaN, trimmed. A plain "." is replaced
        // by StatGraph.missingOption, the same marker getIncludedClasses keeps for a numeric ".".
        String formattedMiss = format.format(new Double(Double.NaN)).trim();
        if (formattedMiss == null || formattedMiss.equals(".")) {
            formattedMiss = StatGraph.missingOption;
        }
        String[] classes = new String[values.length];
        for (int ii = 0; ii < values.length; ii++) {
            if (values[ii] == -Double.MAX_VALUE) {
                classes[ii] = formattedMiss;
            } else {
                // Formatting comes after the sort. Different values that format alike, for example
                // through rounding, yield the same label and are counted once below.
                classes[ii] = format.format(new Double(values[ii])).trim();
            }
        }
        StringVectorVariable aSVV = new StringVectorVariable();
        aSVV.setBlankMissing(false);
        aSVV.connectFrom(classes);
        int cnt = aSVV.getUniqueValueCount();
        String[] ordinalClasses = new String[cnt];
        for (int ii = 0; ii < cnt; ii++) {
            try {
                // A MissingValueException leaves that entry null instead of failing the whole
                // call.
                ordinalClasses[ii] = aSVV.uniqueValue.getValue(ii);
            } catch (MissingValueException mve) {
            }
        }
        return ordinalClasses;
    }

    /**
     * columnType 1 reads the column as doubles and any other value reads it as strings. sortOrder
     * 0 keeps data order, 1 sorts ascending, and any other value sorts descending.
     */
    static String[] getSortedClasses(DataModel dataModel, int column, DataLatticeProperties dataLatticeProperties,
            int columnType, int sortOrder) {
        String[] classes = (columnType == 1 ?
                dataModel.getDoubleAsClassColumn(column, dataLatticeProperties.includeMissing) :
                dataModel.getStringAsClassColumn(column, dataLatticeProperties.includeMissing));

        if (sortOrder == 0) {
            // unsorted, in data order
            ;
        } else {
            // Null entries are dropped only when sorting. In data order they reach the unique
            // count unchanged.
            ArrayList valueList = new ArrayList(classes.length);
            for (int ii = 0; ii < classes.length; ii++) {
                if (classes[ii] != null) {
                    valueList.add(classes[ii]);
                }
            }
            // Sorting is by string with the default locale and StatGraph.collation. Numeric
            // classes therefore sort as text here, unlike in getOrdinalClasses.
            Collections.sort(valueList, new Sort.StringComparator(1, Locale.getDefault(), StatGraph.collation));
            classes = new String[valueList.size()];
            if (sortOrder == 1) {
                // ASCENDING
                for (int ii = 0; ii < valueList.size(); ii++) {
                    classes[ii] = (String) valueList.get(ii);
                }
            } else {
                // DESCENDING
                int i = 0;
                for (int ii = valueList.size() - 1; ii >= 0; ii--) {
                    classes[i++] = (String) valueList.get(ii);
                }
            }
        }


        StringVectorVariable aSVV = new StringVectorVariable();
        aSVV.setBlankMissing(false);
        aSVV.connectFrom(classes);
        int cnt = aSVV.getUniqueValueCount();
        String[] stringClasses = new String[cnt];
        for (int ii = 0; ii < cnt; ii++) {
            try {
                stringClasses[ii] = aSVV.uniqueValue.getValue(ii);
            } catch (MissingValueException mve) {
            }
        }
        return stringClasses;
    }

    /**
     * Returns null when there is no Include element or no ClassVar names varID. Returns an empty
     * array when one matches but none of its values are kept, so callers can tell the two cases
     * apart. Only the first matching ClassVar is used.
     */
    static String[] getIncludedClasses(Element incElement, String varID, String[] classValues, Class valueType,
            DataLatticeProperties dataLatticeProperties) {
        // "ClassVar",  "Value"  in "Include" operator
        if (incElement == null) {
            return null;
        }
        for (Node node = incElement.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                String elemTag = ((Element) node).getTagName();
                if (elemTag.equals("ClassVar")) {
                    String str = ((Element) node).getAttribute("name");
                    // Variable names match regardless of case, but the values below must match
                    // classValues exactly, case included.
                    if (StatGraph.getVarID(str).equalsIgnoreCase(varID)) {
                        // get included classes
                        String[] vals = StatGraph.parseStringValueList((Element) node, "Value", true);
                        ArrayList kept = new ArrayList();
                        for (int jj = 0; jj < vals.length; jj++) {
                            // keep classes that are in the selected classes array
                            if ((valueType == String.class) && (vals[jj].trim().length() == 0)) {
                                if (dataLatticeProperties.includeMissing) {
                                    kept.add(StatGraph.missingCharacter);
                                }
                            } else if ((valueType == Double.class) && (vals[jj].equalsIgnoreCase("."))) {
                                if (dataLatticeProperties.includeMissing) {
                                    kept.add(StatGraph.missingOption);
                                }
                            } else {
                                boolean valid = false;
                                for (int kk = 0; kk < classValues.length; kk++) {
                                    if (vals[jj].equals(classValues[kk])) {
                                        valid = true;
                                        break;
                                    }
                                }   // loop over class values
                                if (valid) {
                                    kept.add(vals[jj]);
                                } else {
                                    // Values absent from classValues are dropped and reported as a
                                    // note, not an error.
                                    Message msg = new Message(RB.getStringResource("LayoutDataLatticeParser.", "include.fmt.txt"));
                                    StatGraph.printNote(msg.toString(vals[jj]));
                                }
                            }
                        }   // loop over included classes
                        String[] newVals = new String[kept.size()];
                        for (int jj = 0; jj < newVals.length; jj++) {
                            newVals[jj] = (String) kept.get(jj);
                        }
                        return newVals;
                    }
                }
            }
        }   // loop over child nodes
        return null;
    }

    private static boolean isAxisLabelOn(String labelOpt) {
        return (labelOpt.equalsIgnoreCase("STANDARD") ||
                labelOpt.equalsIgnoreCase("ALL") ||
                labelOpt.toUpperCase().indexOf("LABEL")>=0);
    }
    private static boolean hasOverlayOnAxis(Component parent,
                                            byte dim,
                                            boolean primary) {
                                                
        if (parent instanceof OverlayContainer) {
            OverlayContainer childC = (OverlayContainer)parent;
            if (childC.getComposite()!=null){
                ArrayList ov = ((OverlayContainer)parent).getComposite().getOverlays();
                for (int o=0;o<ov.size();o++){
                    if (dim==1){
                        String xaxis = ((Overlay)ov.get(o)).getXAxis();
                        if (primary && xaxis.equalsIgnoreCase("x")) return true;
                        if (!primary && xaxis.equalsIgnoreCase("x2")) return true;
                    } else {
                        String yaxis = ((Overlay)ov.get(o)).getYAxis();
                        if (primary && yaxis.equalsIgnoreCase("y")) return true;
                        if (!primary && yaxis.equalsIgnoreCase("y2")) return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Returns the range label of the first composite axis with this dimension and primary flag, as
     * a one-element array. Returns null when that label is null, no axis matches, or parent is not
     * an OverlayContainer. Any axis of the requested dimension must be a VRectAxis for the cast.
     */
    public static String[] getAxisLabel(Component parent, byte dim, boolean primary){
        if (parent instanceof OverlayContainer) {
            Object[] axes = ((OverlayContainer)parent).getComposite().getAxes();
            for (int i=0;i<axes.length;i++){
                AbstractAxis axis = (AbstractAxis) axes[i];
                if (axis.getDimension()==dim && 
                    ((VRectAxis)axis).getPrimary()==primary){
                   if (axis.getDataRange(dim).getLabel()==null) 
                        return null;
                   else
                        return new String[]{axis.getDataRange(dim).getLabel()};
                }
            }
        }
        return null;
    }
    public static String[] getAxisLabel(Component parent, byte dim, 
                                          boolean primary, boolean stackedLabels){
        // Without stacked labels this falls back to the single range label of the axis.
        if (!stackedLabels) 
             return getAxisLabel(parent,dim,primary);
         if (parent instanceof OverlayContainer) {
             Object[] axes = ((OverlayContainer)parent).getComposite().getAxes();
             for (int i=0;i<axes.length;i++){
                 AbstractAxis axis = (AbstractAxis) axes[i];
                 if (axis.getDimension()==dim && 
                     ((VRectAxis)axis).getPrimary()==primary){
                    String[] labels = null;
                    // Only the first matching axis is read. Labels of every overlay connected to
                    // it are concatenated in overlay order, and overlays with no labels are
                    // skipped.
                    Overlay[] overlays = ((OverlayContainer)parent).getComposite().getConnectedOverlays(axis);
                    if (overlays!=null && overlays.length>0){
                        ArrayList llist = new ArrayList();
                        for (int j=0;j<overlays.length;j++){
                            String[] lab = overlays[j].getLabels(dim);
                            if (lab!=null)
                                for (int l=0;l<lab.length;l++){
                                    llist.add(lab[l]);
                                }
                         }
                         labels = new String[llist.size()];
                         for (int l=0;l<llist.size();l++){ 
                            labels[l] = (String)llist.get(l);
                        }
                    }
                    // Null when no overlay is connected to the axis; an empty array when overlays
                    // are connected but none of them has labels.
                    return labels;	 	
           
               }
            }
        }
        return null;
    }
}
