package com.ralnoro.graphics.util.cell.scatterplot;

import com.ralnoro.graphics.components.DataZone;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.PlotValueZone;
import com.ralnoro.graphics.components.ValueList;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.GTKUtil;
import com.ralnoro.graphics.util.cell.PlotImageMapInfo2;
import com.ralnoro.graphics.util.cell.Util;
import com.ralnoro.graphics.util.gtk.AxisDetail;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.RectangularAxis;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SelectableShape;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Vector;

/**
 * ScatterComposite computes and manages the gtk version of the scatter plot.
 */
public class ScatterComposite extends Composite {
    private transient Variable[] xVariable, yVariable, y2Variable;
    private transient Variable colorVariable, sizeVariable, shapeVariable;
    private transient Object xVariableRole, yVariableRole, y2VariableRole;
    private transient Object sizeVariableRole, shapeVariableRole;
    private transient Object aboveValueVariableRole, belowValueVariableRole;
    private transient NumericMapper[] xMapper, yMapper, y2Mapper;

    private transient AxisCellModel xAxisCellModel = null;
    private transient AxisCellModel yAxisCellModel = null;
    private transient AxisCellModel y2AxisCellModel = null;

    /**
     * A field set on this composite overrides the model's axis; otherwise the cell model's axis is
     * used. The same holds for the y and y2 getters.
     */
    AxisCellModel getXAxisCellModel() {
        if (this.xAxisCellModel != null)
            return xAxisCellModel;
        else
            return ((ScatterPlotCellModel) getModel()).getXAxisCellModel();
    }

    AxisCellModel getYAxisCellModel() {
        if (this.yAxisCellModel != null)
            return yAxisCellModel;
        else
            return ((ScatterPlotCellModel) getModel()).getYAxisCellModel();
    }

    AxisCellModel getY2AxisCellModel() {
        if (this.y2AxisCellModel != null)
            return y2AxisCellModel;
        else
            return ((ScatterPlotCellModel) getModel()).getY2AxisCellModel();
    }

    /**
     * Collects the clickable zones of the rendered plot: per-category tick zones for string axes,
     * axis label zones, and one zone per marker or filled connector point. Returns null when the
     * root yields no selectable shapes. xVariable must be non-null and non-empty.
     */
    public PlotImageMapInfo2 getImageMapInfo(LabelZoneList dataLabel,
            ValueList dataValue, LabelZoneList dataLegendLabel,
            ValueList dataLegendValue, NetworkRoot root) {
        PlotImageMapInfo2 plotImageMapInfo = null;
        Vector rmap = root.computeSelectableShapes();
        if (rmap == null)
            return plotImageMapInfo;

        Shape xLabelShape = null;
        Shape yLabelShape = null;
        Shape y2LabelShape = null;
        Shape xDataShape = null;
        Shape yDataShape = null;
        Shape y2DataShape = null;

        int n = rmap.size();
        ArrayList listX = null;
        ArrayList listY = null;
        ArrayList listY2 = null;
        ArrayList listS = null;
        ArrayList listM = new ArrayList(n);
        // Tick-value zones are collected only for string-valued axes. For numeric axes the lists
        // stay null and a null array is passed on.
        boolean bX = (xVariable[0] instanceof StringVariable);
        boolean bY = yVariable != null
                && (yVariable[0] instanceof StringVariable);
        boolean bY2 = y2Variable != null
                && (y2Variable[0] instanceof StringVariable);
        boolean bS = false;
        StringVariable sv = null;
        // When both the colour and shape variables are string variables, the colour variable wins
        // the legend.
        if (colorVariable != null
                && (colorVariable instanceof StringVariable)) {
            bS = true;
            sv = (StringVariable) colorVariable;
        } else if (shapeVariable != null
                && (shapeVariable instanceof StringVariable)) {
            bS = true;
            sv = (StringVariable) shapeVariable;
        }
        if (bX) {
            listX = new ArrayList(n);
        }
        if (bY) {
            listY = new ArrayList(n);
        }
        if (bY2) {
            listY2 = new ArrayList(n);
        }
        if (bS) {
            listS = new ArrayList(n);
        }

        for (int i = 0; i < n; i++) {
            SelectableShape shape = (SelectableShape) rmap.get(i);
            SelectResult sr = shape.getSelectResult();
            Element ele = sr.getElement();
            ValueList vLegendV = null;
            ValueList xV = null;
            ValueList yV = null;
            ValueList y2V = null;
            ValueList sV = null;
            if (ele instanceof RectangularAxis) {
                RectangularAxis a = (RectangularAxis) ele;
                AxisDetail detail = (AxisDetail) sr.getDetail();
                int axisOrientation = a.getOrientation();
                if (detail != null) {
                    // Orientation 1 is handled as the x axis; every other orientation goes to the
                    // y or y2 branch depending on isPrimary.
                    if (axisOrientation == 1) {
                        if (bX && detail.getType() == 0) {
                            try {
                                // The same label value is passed as both the value and the
                                // formatted value of the tick.
                                xV = new ValueList(a.labels
                                        .getValue(detail.getLabelIndex()),
                                        a.labels.getValue(detail
                                                .getLabelIndex()), null);
                                listX.add(new PlotValueZone(
                                        shape.getShape(), dataValue,
                                        dataLegendValue, xV, null, null,
                                        null, null));
                            } catch (MissingValueException tmv) {
                            }
                        } else if (detail.getType() == 2) {
                            // When several shapes match, the last one in the list wins, for axis
                            // label shapes and data shapes alike.
                            xLabelShape = shape.getShape();
                        } else if (detail.getType() == 4) {
                            xDataShape = shape.getShape();
                        }
                    } else { // vertical axis
                        if (a.isPrimary()) {
                            if (bY
                                    && detail.getType() == 0) {
                                try {
                                    yV = new ValueList(a.labels
                                            .getValue(detail
                                                    .getLabelIndex()),
                                            a.labels.getValue(detail
                                                    .getLabelIndex()),
                                            null);
                                    listY.add(new PlotValueZone(
                                            shape.getShape(), dataValue,
                                            dataLegendValue, null, yV,
                                            null, null, null));
                                } catch (MissingValueException tmv) {
                                }
                            } else if (detail.getType() == 2) {
                                yLabelShape = shape.getShape();
                            } else if (detail.getType() == 4) {
                                yDataShape = shape.getShape();
                            }
                        } else {
                            if (bY2
                                    && detail.getType() == 0) {
                                try {
                                    y2V = new ValueList(a.labels
                                            .getValue(detail
                                                    .getLabelIndex()),
                                            a.labels.getValue(detail
                                                    .getLabelIndex()),
                                            null);
                                    listY2.add(new PlotValueZone(
                                            shape.getShape(), dataValue,
                                            dataLegendValue, null, null,
                                            y2V, null, null));
                                } catch (MissingValueException tmv) {
                                }
                            } else if (detail.getType() == 2) {
                                y2LabelShape = shape.getShape();
                            } else if (detail.getType() == 4) {
                                y2DataShape = shape.getShape();
                            }
                        }
                    }
                }
            } else if (ele instanceof RasterLabel && ele.getUserData() != null) {
                if (ele.getUserData() instanceof Util.SelectInfo) {
                    Object userData = ((Util.SelectInfo) ele.getUserData()).userData;
                    if (userData instanceof String) {
                        String label = (String) userData;
                        // Axis titles drawn as raster labels are tagged PX, PY or SY for the x,
                        // primary y and secondary y axes. Any other tag is ignored.
                        if (label.equals("PX"))
                            xLabelShape = shape.getShape();
                        else if (label.equals("PY"))
                            yLabelShape = shape.getShape();
                        else if (label.equals("SY"))
                            y2LabelShape = shape.getShape();
                    }
                }
            } else if (ele instanceof Marker
                    || ele instanceof FilledLineConnector) {
                int index = sr.getValueIndex();
                double xPixel, yPixel;

                if (ele instanceof Marker) {
                    Marker mk = (Marker) ele;
                    try {
                        xPixel = mk.coordX.getValue(index);
                        yPixel = mk.coordY.getValue(index);
                    } catch (MissingValueException tmv) {
                        // A missing coordinate falls back to (0, 0), so only a variable that maps
                        // exactly to 0.0 will receive real values for this point.
                        yPixel = 0.0;
                        xPixel = 0.0;
                    }
                } else {
                    FilledLineConnector flc = (FilledLineConnector) ele;
                    try {
                        xPixel = flc.pointX.getValue(index);
                        yPixel = flc.pointY.getValue(index);
                    } catch (MissingValueException tmv) {
                        yPixel = 0.0;
                        xPixel = 0.0;
                    }
                }

                // Slots 0, 1 and 2 hold the x, y and y2 chains. Any of them is null when that axis
                // has no variables.
                ValueList[] values = computeValueList(index, xPixel,
                        yPixel);
                xV = values[0];
                yV = values[1];
                y2V = values[2];

                vLegendV = computeValueList(sv, index);
                sV = computeValueList(sizeVariable, index);

                listM.add(new PlotValueZone(shape.getShape(), dataValue,
                        dataLegendValue, xV, yV, y2V, sV, vLegendV));
            }
        }

        // sv is non-null whenever bS is true, so the legend label zone can use it directly.
        LabelZoneList vLegendLZ = bS ? new LabelZoneList(null,
                sv.getName(), sv.getLabel(), null) : null;
        LabelZoneList xLabelLZ = null, yLabelLZ = null, y2LabelLZ = null;

        // A label zone is built only when a label shape was found. Its data shape may still be
        // null, giving a DataZone over null.
        if (xLabelShape != null) {
            xLabelLZ = new LabelZoneList(xLabelShape,
                    xVariable[0].getName(), xVariable[0].getLabel(),
                    new DataZone(xDataShape), null);
        }

        if (yLabelShape != null) {
            yLabelLZ = new LabelZoneList(yLabelShape,
                    yVariable[0].getName(), yVariable[0].getLabel(),
                    new DataZone(yDataShape), null);
        }

        if (y2LabelShape != null) {
            y2LabelLZ = new LabelZoneList(y2LabelShape,
                    y2Variable[0].getName(), y2Variable[0].getLabel(),
                    new DataZone(y2DataShape), null);
        }

        PlotValueZone[] vX = bX ? (PlotValueZone[]) listX
                .toArray(new PlotValueZone[0]) : null;
        PlotValueZone[] vY = bY ? (PlotValueZone[]) listY
                .toArray(new PlotValueZone[0]) : null;
        PlotValueZone[] vY2 = bY2 ? (PlotValueZone[]) listY2
                .toArray(new PlotValueZone[0]) : null;
        PlotValueZone[] vM = (PlotValueZone[]) listM
                .toArray(new PlotValueZone[0]);

        plotImageMapInfo = new PlotImageMapInfo2(null, null, vX, vY, vY2,
                null, null, vM, dataLabel, dataLegendLabel, xLabelLZ,
                yLabelLZ, y2LabelLZ, null, vLegendLZ);

        return plotImageMapInfo;
    }

    /**
     * Builds one ValueList chain per axis for a single data point. Only the variable whose mapped
     * pixel equals the hit pixel carries real values; every other variable gets an entry with a
     * null value, so chain position still identifies the variable.
     */
    private ValueList[] computeValueList(int index, double xPixel, double yPixel) {
        ValueList xV = null;
        if (this.xVariable != null && this.xVariable.length > 0) {
            // The loop runs backwards and prepends each entry, so the head of the chain is
            // variable 0. For example, with two x variables mapped to 40.0 and 75.0 and xPixel
            // 75.0, the chain is [x0: null, x1: value].
            for (int i = this.xVariable.length - 1; i >= 0; i--) {
                try {
                    if (this.xMapper[i] == null) {
                        xV = new ValueList(this.xVariable[i], null, xV);
                    } else {
                        double xp = this.xMapper[i].getValue(index);
                        // The exact double comparison works only because the hit pixel was read
                        // from the same mapped coordinates; any rounding between the two would
                        // leave every entry null.
                        if (xp == xPixel)
                            xV = computeValueList(this.xVariable[i], index, xV);
                        else
                            xV = new ValueList(this.xVariable[i], null, xV);
                    }
                } catch (MissingValueException mv) {
                    xV = new ValueList(this.xVariable[i], null, xV);
                }
            }
        }

        ValueList yV = null;
        if (this.yVariable != null && this.yVariable.length > 0) {
            for (int i = this.yVariable.length - 1; i >= 0; i--) {
                if (this.yMapper[i] == null) {
                    yV = new ValueList(this.yVariable[i], null, yV);
                } else {
                    try {
                        double y = this.yMapper[i].getValue(index);
                        if (y == yPixel)
                            yV = computeValueList(this.yVariable[i], index, yV);
                        else
                            yV = new ValueList(this.yVariable[i], null, yV);
                    } catch (MissingValueException mv) {
                        yV = new ValueList(this.yVariable[i], null, yV);
                    }
                }
            }
        }

        ValueList y2V = null;
        if (this.y2Variable != null && this.y2Variable.length > 0) {
            for (int i = this.y2Variable.length - 1; i >= 0; i--) {
                if (this.y2Mapper[i] == null) {
                    y2V = new ValueList(this.y2Variable[i], null, y2V);
                } else {
                    try {
                        double y = this.y2Mapper[i].getValue(index);
                        // Secondary-axis variables are compared with yPixel too, because a marker
                        // has a single vertical coordinate whichever y axis it belongs to.
                        if (y == yPixel)
                            y2V = computeValueList(this.y2Variable[i], index,
                                    y2V);
                        else
                            y2V = new ValueList(this.y2Variable[i], null, y2V);
                    } catch (MissingValueException mv) {
                        y2V = new ValueList(this.y2Variable[i], null, y2V);
                    }
                }
            }
        }

        return new ValueList[] { xV, yV, y2V };
    }

    /**
     * Returns null when v is neither a string nor a numeric variable, including when v is null.
     */
    private static ValueList computeValueList(Variable v, int index) {
        ValueList vL = null;
        if (v instanceof StringVariable) {
            vL = new ValueList(
                    GTKUtil.getValue(((StringVariable) v).value, index),
                    GTKUtil.getValue(((StringVariable) v).formattedValue,
                            index), null);
        } else if (v instanceof NumericVariable) {
            vL = new ValueList(
                    GTKUtil.getValue(((NumericVariable) v).value, index),
                    GTKUtil.getValue(((NumericVariable) v).formattedValue,
                            index), null);
        }
        return vL;
    }

    /**
     * The new entry is prepended to vL. When v is neither a string nor a numeric variable, vL is
     * returned unchanged.
     */
    private static ValueList computeValueList(Variable v, int index,
            ValueList vL) {
        if (v instanceof StringVariable) {
            vL = new ValueList(
                    GTKUtil.getValue(((StringVariable) v).value, index),
                    GTKUtil.getValue(((StringVariable) v).formattedValue,
                            index), vL);
        } else if (v instanceof NumericVariable) {
            vL = new ValueList(
                    GTKUtil.getValue(((NumericVariable) v).value, index),
                    GTKUtil.getValue(((NumericVariable) v).formattedValue,
                            index), vL);
        }
        return vL;
    }

    /**
     * Returns null for a null pipe. A missing value is reported through its default missing-value
     * label instead of an exception.
     */
    private String getValue(StringPipe sp, int index) {
        String value = null;
        if (sp != null) {
            try {
                value = sp.getValue(index);
            } catch (MissingValueException mv) {
                value = ValueMap.getDefaultMissingValueLabel(mv
                        .getMissingValue());
            }
        }
        return value;
    }

    // When the list mixes numeric and string variables, every numeric
    // variable is replaced by a string variable connected to it.
    private static Variable[] checkVariableList(Variable[] variables) {
        if (variables == null)
            return variables;

        boolean bNumeric = (variables[0] instanceof NumericVariable);
        boolean hasDifferentType = false;
        int n = variables.length;
        for (int i = 0; i < n; i++) {
            boolean b = (variables[i] instanceof NumericVariable);
            if (b != bNumeric) {
                hasDifferentType = true;
                break;
            }
        }
        if (hasDifferentType) {
            for (int i = 0; i < n; i++) {
                if (variables[i] instanceof NumericVariable) {
                    StringVariable sv = new StringVariable();
                    sv.connectFrom((NumericVariable) variables[i]);
                    // The numeric variable's label is copied onto its string replacement.
                    sv.setLabel(variables[i].getLabel());
                    variables[i] = sv;
                }
            }
        }
        return variables;

    }

    private transient DataSource dataSourceSelection;

    private transient Variable[] xVariableSelection, yVariableSelection,
            y2VariableSelection, leftErrorVariableSelection,
            rightErrorVariableSelection, upErrorVariableSelection,
            downErrorVariableSelection, up2ErrorVariableSelection,
            down2ErrorVariableSelection;
    private transient Variable aboveValueVariableSelection,
            belowValueVariableSelection;
    private transient Variable sizeVariableSelection, shapeVariableSelection;
    private transient NumericMapper[] xMapperSelection, yMapperSelection,
            y2MapperSelection;

    private transient Composite selectionComposite = null;

    /**
     * Builds mappers for the selected subset of rows. Each one shares the main plot's map, so
     * selected points land on the same pixels as the full plot. Returns null for a null data
     * source. Otherwise each call replaces the previous selection composite with a new, empty
     * Composite.
     */
    Composite createSelectionComposite(DataSource dataSource) {
        if (dataSource == null)
            return null;

        ScatterPlotCellModel plotModel = (ScatterPlotCellModel) getModel();
        ScatterPlotMatrixModel matrixModel = plotModel
                .getScatterPlotMatrixModel();
        ScatterPlotModel cellModel = matrixModel.getScatterPlotModel();
        matrixModel.getGraphModel();

        dataSourceSelection = dataSource;
        Object orderRole = matrixModel.getSortRole();
        // Sorting must happen before any variable is fetched, so the selection rows are in the
        // same order as the main plot's rows.
        dataSourceSelection.sortBy(orderRole);

        // The same string promotion as the main plot keeps each selection variable's type matching
        // the mapper type chosen below. The casts in the mapper loops depend on this.
        yVariableSelection = checkVariableList(dataSourceSelection
                .getVariable(yVariableRole));
        xVariableSelection = checkVariableList(dataSourceSelection
                .getVariable(xVariableRole));
        y2VariableSelection = checkVariableList(dataSourceSelection
                .getVariable(y2VariableRole));
        // The x role's low and high variables serve as the left and right error bars, and the y
        // and y2 roles' high and low variables serve as the up and down bars.
        leftErrorVariableSelection = dataSourceSelection
                .getLowVariable(xVariableRole);
        rightErrorVariableSelection = dataSourceSelection
                .getHighVariable(xVariableRole);
        upErrorVariableSelection = dataSourceSelection
                .getHighVariable(yVariableRole);
        downErrorVariableSelection = dataSourceSelection
                .getLowVariable(yVariableRole);
        up2ErrorVariableSelection = dataSourceSelection
                .getHighVariable(y2VariableRole);
        down2ErrorVariableSelection = dataSourceSelection
                .getLowVariable(y2VariableRole);
        // Above, below, shape and size each take only the first variable of their role.
        aboveValueVariableSelection = dataSourceSelection.getVariable(
                aboveValueVariableRole, 0);
        belowValueVariableSelection = dataSourceSelection.getVariable(
                belowValueVariableRole, 0);
        shapeVariableSelection = dataSourceSelection.getVariable(
                shapeVariableRole, 0);
        sizeVariableSelection = dataSourceSelection.getVariable(
                sizeVariableRole, 0);

        // if the main data graph has a label missing policy, respect it
        boolean labelMissing = cellModel.getMissingPolicy().intValue() == 10201;

        boolean hasYVariable = (yVariableSelection != null) ? true : false;
        int nxv = xVariableSelection.length;
        int nyv = (yVariableSelection != null) ? yVariableSelection.length : 0;

        xMapperSelection = new NumericMapper[nxv];
        // The mapper type comes from the main plot's first x mapper and is applied to every
        // selected x variable. A string mapper needs a StringVariable at each index, and a
        // continuous mapper needs a NumericVariable.
        if (this.xMapper[0] != null) {
            for (int i = 0; i < nxv; i++) {
                if (this.xMapper[0] instanceof StringToNumericMapper) {
                    xMapperSelection[i] = new StringToNumericMapper();
                    ((StringToNumericMapper) xMapperSelection[i]).input
                            .connectFrom(((StringVariable) this.xVariableSelection[i]).value);
                    ((StringToNumericMapper) xMapperSelection[i])
                            .shareMap(((StringToNumericMapper) this.xMapper[0]));
                    // The missing-label flag is set only on string mappers; continuous mappers are
                    // left as created.
                    xMapperSelection[i].setLabelMissingValues(labelMissing);
                } else {
                    xMapperSelection[i] = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) xMapperSelection[i]).input
                            .connectFrom(((NumericVariable) this.xVariableSelection[i]).value);
                    ((ContinuousRangeToNumericMapper) xMapperSelection[i])
                            .shareMap((ContinuousRangeToNumericMapper) this.xMapper[0]);
                }
            }
        }

        plotModel.getYAxisVisible().booleanValue();
        // The y mapper array is allocated only when a y variable exists. Without one, nyv is 0 and
        // the loop never touches the array.
        if (this.yMapper != null) {
            if (hasYVariable) {
                yMapperSelection = new NumericMapper[nyv];
            }
            for (int i = 0; i < nyv; i++) {
                if (this.yMapper[0] instanceof StringToNumericMapper) {
                    yMapperSelection[i] = new StringToNumericMapper();
                    ((StringToNumericMapper) yMapperSelection[i]).input
                            .connectFrom(((StringVariable) this.yVariableSelection[i]).value);
                    ((StringToNumericMapper) yMapperSelection[i])
                            .shareMap((StringToNumericMapper) this.yMapper[0]);
                    yMapperSelection[i].setLabelMissingValues(labelMissing);
                } else {
                    yMapperSelection[i] = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) yMapperSelection[i]).input
                            .connectFrom(((NumericVariable) this.yVariableSelection[i]).value);
                    ((ContinuousRangeToNumericMapper) yMapperSelection[i])
                            .shareMap((ContinuousRangeToNumericMapper) this.yMapper[0]);
                }
            }
        }

        selectionComposite = new Composite();
        if (this.y2Mapper != null) {
            int ny2v = y2VariableSelection.length;
            y2MapperSelection = new NumericMapper[ny2v];
            for (int i = 0; i < ny2v; i++) {
                if (this.y2Mapper[0] instanceof StringToNumericMapper) {
                    y2MapperSelection[i] = new StringToNumericMapper();
                    ((StringToNumericMapper) y2MapperSelection[i]).input
                            .connectFrom(((StringVariable) this.y2VariableSelection[i]).value);
                    ((StringToNumericMapper) y2MapperSelection[i])
                            .shareMap((StringToNumericMapper) this.y2Mapper[i]);
                } else {
                    y2MapperSelection[i] = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) y2MapperSelection[i]).input
                            .connectFrom(((NumericVariable) this.y2VariableSelection[i]).value);
                    ((ContinuousRangeToNumericMapper) y2MapperSelection[i])
                            .shareMap((ContinuousRangeToNumericMapper) this.y2Mapper[0]);
                }
            }
            // With no y variable, the secondary-axis mappers also serve as the y mappers, so both
            // fields refer to the same array.
            if (!hasYVariable) {
                yMapperSelection = y2MapperSelection;
            }
        }

        return selectionComposite;
    }

}
