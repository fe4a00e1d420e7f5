package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.DataZone;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.PlotImageMapInfo;
import com.ralnoro.graphics.components.PlotValueZone;
import com.ralnoro.graphics.components.VariableList;

import java.awt.Component;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Image map description whose zones can be merged from other instances and moved into another
 * component's coordinate space.
 */
public class PlotImageMapInfo2 extends PlotImageMapInfo {
    /**
     * Callers of this constructor should call the translate()
     * method to translate all of the shapes in the list values to the
     * PlotComponent's space.
     */
    public PlotImageMapInfo2(PlotImageMapInfo2 pimi) {
        super(pimi);
    }

    /**
     * Callers of this constructor should call the translate()
     * method to translate all of the shapes in the list values to the
     * PlotComponent's space.
     */
    public PlotImageMapInfo2(VariableList columns, VariableList rows,
            VariableList x, VariableList y, VariableList y2, VariableList group,
            VariableList dataElements,

            PlotValueZone[] columnValueZones, 
            PlotValueZone[] rowValueZones, 
            PlotValueZone[] xValueZones, 
            PlotValueZone[] yValueZones, 
            PlotValueZone[] y2ValueZones, 
            PlotValueZone[] groupValueZones, 
            PlotValueZone[] dataElementValueZones, 
            PlotValueZone[] otherValueZones, 
            LabelZoneList columnLabelZoneList, 
            LabelZoneList rowLabelZoneList, 
            LabelZoneList groupLabelZoneList, 
            LabelZoneList xLabelZoneList, 
            LabelZoneList yLabelZoneList, 
            LabelZoneList y2LabelZoneList, 
            LabelZoneList dataElementLabelZoneList) {
        super(columns, rows, x, y, y2, group, dataElements, 
              columnValueZones, rowValueZones, xValueZones, yValueZones, y2ValueZones, groupValueZones, dataElementValueZones,
              otherValueZones, columnLabelZoneList, rowLabelZoneList, groupLabelZoneList,
              xLabelZoneList, yLabelZoneList, y2LabelZoneList, dataElementLabelZoneList);
    }

    /**
     * Zone-only constructor; all variable lists are passed as null.
     */
    public PlotImageMapInfo2(
            PlotValueZone[] columnValueZones, 
            PlotValueZone[] rowValueZones, 
            PlotValueZone[] xValueZones, 
            PlotValueZone[] yValueZones, 
            PlotValueZone[] y2ValueZones, 
            PlotValueZone[] groupValueZones,
            PlotValueZone[] dataElementValueZones, 
            PlotValueZone[] otherValueZones, 
            LabelZoneList columnLabelZoneList,
            LabelZoneList rowLabelZoneList, LabelZoneList groupLabelZoneList,
            LabelZoneList xLabelZoneList, LabelZoneList yLabelZoneList,
            LabelZoneList y2LabelZoneList, LabelZoneList dataElementLabelZoneList) {
        super(null, null, null, null, null, null, null, 
              columnValueZones, rowValueZones, 
              xValueZones, yValueZones, y2ValueZones, groupValueZones, dataElementValueZones, otherValueZones, 
              columnLabelZoneList, rowLabelZoneList, groupLabelZoneList,
              xLabelZoneList, yLabelZoneList, y2LabelZoneList, 
              dataElementLabelZoneList);
    }

    /**
     * Constructor which passes along only the variables associated with
     * each interval; all zones are left empty.
     */
    public PlotImageMapInfo2(VariableList columns, VariableList rows,
            VariableList x, VariableList y, VariableList y2, VariableList group,
            VariableList dataElements) {
        // All value zones and label zone lists start as null.
        super(columns, rows, x, y, y2, group, dataElements, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                null, null);
    }

    /**
     * Join 2 PlotImageMapInfo objects together by concatenating the list values
     * with other.list and merging the x, y and y2 label zones.
     * 
     * If the other object defines a column, row or group label zone list,
     * then the target label zone list is replaced with it.
     * 
     * @param other the image map info to merge into this one
     */
    public final void add(PlotImageMapInfo2 other) {
        // for value zones just concatenate values:
        columnValueZones = mergeValueZones(columnValueZones, other.columnValueZones);
        rowValueZones = mergeValueZones(rowValueZones, other.rowValueZones);
        xValueZones = mergeValueZones(xValueZones, other.xValueZones);
        yValueZones = mergeValueZones(yValueZones, other.yValueZones);
        y2ValueZones = mergeValueZones(y2ValueZones, other.y2ValueZones);
        groupValueZones = mergeValueZones(groupValueZones, other.groupValueZones);
        dataElementValueZones = mergeValueZones(dataElementValueZones, other.dataElementValueZones);

        // for label zones:
        // replace if the zone for an axis etc is defined in the
        // other image:
        if (other.columnLabelZoneList != null) {
            this.columnLabelZoneList = other.columnLabelZoneList;
        }
        if (other.rowLabelZoneList != null) {
            this.rowLabelZoneList = other.rowLabelZoneList;
        }
        if (other.groupLabelZoneList != null) {
            this.groupLabelZoneList = other.groupLabelZoneList;
        }
        this.xLabelZoneList = mergeLabelZoneLists(this.xLabelZoneList,
                other.xLabelZoneList);
        this.yLabelZoneList = mergeLabelZoneLists(this.yLabelZoneList,
                other.yLabelZoneList);
        this.y2LabelZoneList = mergeLabelZoneLists(this.y2LabelZoneList,
                other.y2LabelZoneList);
    }

    /**
     * If either side is null, the other array itself is returned. A new array is built only when
     * both exist; for example, 3 target and 2 source zones give 5, target first.
     */
    private final static PlotValueZone[] mergeValueZones(PlotValueZone[] target,
            PlotValueZone[] source) {
        if (target == null) {
            return source;
        } else if (source != null) {
            PlotValueZone[] result = new PlotValueZone[target.length
                    + source.length];
            System.arraycopy(target, 0, result, 0, target.length);
            System.arraycopy(source, 0, result, target.length, source.length);
            return result;
        } else {
            return target;
        }
    }

    private final static LabelZoneList mergeLabelZoneLists(LabelZoneList target,
            LabelZoneList source) {
        if (target == null) {
            return source;
        } else if (source != null) {
            // A match means the same name object, or the same non-null label object, on both
            // sides.
            if (target.getName() == source.getName()
                    || (target.getLabel() != null && (target.getLabel() == source
                            .getLabel()))) {
                // Drill one level deeper. This assumes name and label
                // matches at each level.
                Shape newShape;
                Shape sShape = source.getShape();
                Shape tShape = target.getShape();
                if (tShape != null && sShape != null) {
                    // Merge into a rectangle covering source and target
                    // shapes:
                    Rectangle r = tShape.getBounds();
                    // The merged shape is the bounding box of both. For example, (0,0,10,5) and
                    // (20,0,10,5) give (0,0,30,5).
                    r.add(sShape.getBounds());
                    newShape = r;
                } else if (sShape != null) {
                    newShape = sShape;
                } else {
                    newShape = tShape;
                }

                // Prefer target drill icon over source:
                DataZone drillIcon = target.getDrillIcon();
                if (null == drillIcon)
                    drillIcon = source.getDrillIcon();

                // Replace old zone with drilldown representing the same
                // dimension/hierarchy:
                target = new LabelZoneList(newShape, target.getName(), target.getLabel(), 
                        drillIcon, mergeLabelZoneLists(target.getNext(), source.getNext()));
            } else {
                // just append to drill list:
                target = new LabelZoneList(target.getShape(), target.getName(), target.getLabel(), 
                        target.getDrillIcon(), source);
            }
        }
        return target;
    }

    /**
     * Translate all of the shape objects associated with this image map
     * description to the new owner's coordinate space.
     * 
     * @param destination
     */
    public final void translate(Component destination) {
        // translate all of the row and column label bounds:
        if (getColumnLabelZoneList() != null) {
            // Column and row lists are walked along their whole chain, but only their shapes are
            // moved, not their drill icons. The x, y, y2 and group lists move only the head node's
            // shape and drill icon.
            LabelZoneList label = getColumnLabelZoneList();
            do {
                translateChildsCoordinateSystem(destination,
                        source, label.getShape());
                label = label.getNext();
            } while (label != null);
        }
        if (getRowLabelZoneList() != null) {
            LabelZoneList label = getRowLabelZoneList();
            do {
                translateChildsCoordinateSystem(destination,
                        source, label.getShape());
                label = label.getNext();
            } while (label != null);
        }

        if (getXLabelZoneList() != null) {
            translateChildsCoordinateSystem(destination,
                    source, getXLabelZoneList().getShape());
            if (getXLabelZoneList().getDrillIcon() != null)
                translateChildsCoordinateSystem(destination,
                        source, getXLabelZoneList().getDrillIcon().getShape());
        }
        if (getYLabelZoneList() != null) {
            translateChildsCoordinateSystem(destination,
                    source, getYLabelZoneList().getShape());
            if (getYLabelZoneList().getDrillIcon() != null)
                translateChildsCoordinateSystem(destination,
                        source, getYLabelZoneList().getDrillIcon().getShape());
        }
        if (getY2LabelZoneList() != null) {
            translateChildsCoordinateSystem(destination,
                    source, getY2LabelZoneList().getShape());
            if (getY2LabelZoneList().getDrillIcon() != null)
                translateChildsCoordinateSystem(destination,
                        source, getY2LabelZoneList().getDrillIcon().getShape());
        }
        if (getGroupLabelZoneList() != null) {
            translateChildsCoordinateSystem(destination,
                    source, getGroupLabelZoneList().getShape());
            if (getGroupLabelZoneList().getDrillIcon() != null)
                translateChildsCoordinateSystem(destination,
                         source, getGroupLabelZoneList().getDrillIcon().getShape());
        }

        // finally translate all of the value bounds:
        int j;
        // Only the x, y, y2, data element and group value zones are translated. Column, row and
        // other value zones are left as they are.
        PlotValueZone [] values = getXValueZones();
        if (values != null) {
            for (j = 0; j < values.length; j++) {
                translateChildsCoordinateSystem(destination,
                        source, values[j].getShape());
            }
        }

        values = getYValueZones();
        if (values != null) {
            for (j = 0; j < values.length; j++) {
                translateChildsCoordinateSystem(destination,
                        source, values[j].getShape());
            }
        }

        values = getY2ValueZones();
        if (values != null) {
            for (j = 0; j < values.length; j++) {
                translateChildsCoordinateSystem(destination,
                        source, values[j].getShape());
            }
        }

        values = getDataElementValueZones();
        if (values != null) {
            for (j = 0; j < values.length; j++) {
                translateChildsCoordinateSystem(destination,
                        source, values[j].getShape());
            }
        }

        values = getGroupValueZones();
        if (values != null) {
            for (j = 0; j < values.length; j++) {
                translateChildsCoordinateSystem(destination,
                        source, values[j].getShape());
            }
        }

        // the shapes are now in the destination's coordinate space:
        source = destination;
    }

    /**
     * Translate the specified shape to the desired Component's (outputTarget)
     * coordinate space.
     * 
     * @param outputTarget
     * @param shape
     *            A Polygon or Rectangle instance
     */
    private void translateChildsCoordinateSystem(Component outputTarget,
            Component componentContainingShape,
            Shape shape) {
        // Walk up from the component containing the shape towards the output
        // target, adding each component's offset:
        if (shape instanceof Polygon) {
            // Shapes are moved in place by each component's x,y offset, walking up to outputTarget
            // or to the top if it is never reached. For example, a child at (5,10) inside a panel
            // at (20,30) whose parent is the target moves by (25,40). Shapes other than Polygon
            // and Rectangle are not moved.
            Polygon p = (Polygon) shape;
            for (Component c = componentContainingShape; c != null
                    && c != outputTarget; c = c.getParent()) {
                Rectangle b = c.getBounds();
                p.translate(b.x, b.y);
            }
        } else if (shape instanceof Rectangle) {
            Rectangle r = (Rectangle) shape;
            for (Component c = componentContainingShape; c != null
                    && c != outputTarget; c = c.getParent()) {
                Rectangle b = c.getBounds();
                r.translate(b.x, b.y);
            }
        }
    }

}
