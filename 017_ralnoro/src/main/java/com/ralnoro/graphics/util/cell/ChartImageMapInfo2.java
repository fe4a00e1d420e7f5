/*
 * Merges several chart image-map infos into one and moves their hit shapes into another
 * component's coordinate space. add folds another info into this one: variable lists fill only
 * empty slots, value-zone arrays are joined end to end, and label-zone lists are either replaced
 * or chained. translate shifts every label shape and the category, data-element and subgroup
 * value-zone shapes by the offsets of the components between the current source and a destination,
 * then records that destination as the new source. The constructors pass their arguments, or nulls
 * for the groups they omit, to the superclass.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.ChartImageMapInfo;
import com.ralnoro.graphics.components.ChartValueZone;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.VariableList;

import java.awt.Component;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

public class ChartImageMapInfo2 extends ChartImageMapInfo {
    /**
     * Builds from an existing info by handing it to the superclass constructor that takes one.
     */
    public ChartImageMapInfo2(ChartImageMapInfo imapInfo) {
        super(imapInfo);
    }

    /**
     * Sets all six variable lists, five value-zone arrays and six label-zone lists in one call;
     * the shorter constructors below pass null for whichever groups they leave out.
     */
    public ChartImageMapInfo2(VariableList columnVariableList,
                              VariableList rowVariableList,
                              VariableList categoryVariableList,
                              VariableList subgroupVariableList,
                              VariableList responseVariableList,
                              VariableList response2VariableList,
                              ChartValueZone[] columnValueZones,
                              ChartValueZone[] rowValueZones,
                              ChartValueZone[] categoryValueZones,
                              ChartValueZone[] subgroupValueZones,
                              ChartValueZone[] dataElementValueZones,
                              LabelZoneList columnLabelZoneList,
                              LabelZoneList rowLabelZoneList,
                              LabelZoneList categoryLabelZoneList,
                              LabelZoneList subgroupLabelZoneList,
                              LabelZoneList responseVariableLabelZoneList,
                              LabelZoneList response2VariableLabelZoneList) {
        super(columnVariableList, rowVariableList, categoryVariableList, subgroupVariableList,
              responseVariableList, response2VariableList, columnValueZones, rowValueZones,
              categoryValueZones, subgroupValueZones, dataElementValueZones, columnLabelZoneList,
              rowLabelZoneList, categoryLabelZoneList, subgroupLabelZoneList,
              responseVariableLabelZoneList, response2VariableLabelZoneList);
    }

    /**
     * Variable lists start null here, so a later add takes them from the first info that has them,
     * since add only fills variable lists that are still null.
     */
    public ChartImageMapInfo2(ChartValueZone[] columnValueZones,
                              ChartValueZone[] rowValueZones,
                              ChartValueZone[] categoryValueZones,
                              ChartValueZone[] subgroupValueZones,
                              ChartValueZone[] dataElementValueZones,
                              LabelZoneList columnLabelZoneList,
                              LabelZoneList rowLabelZoneList,
                              LabelZoneList categoryLabelZoneList,
                              LabelZoneList subgroupLabelZoneList,
                              LabelZoneList responseVariableLabelZoneList,
                              LabelZoneList response2VariableLabelZoneList) {
        super(null, null, null, null, null, null, columnValueZones, rowValueZones,
              categoryValueZones, subgroupValueZones, dataElementValueZones, columnLabelZoneList,
              rowLabelZoneList, categoryLabelZoneList, subgroupLabelZoneList,
              responseVariableLabelZoneList, response2VariableLabelZoneList);
    }

    /**
     * Only variable lists are set; value zones and label zones start null, so the first add takes
     * the input's arrays and lists as they are.
     */
    public ChartImageMapInfo2(VariableList columnVariableList,
                              VariableList rowVariableList,
                              VariableList categoryVariableList,
                              VariableList subgroupVariableList,
                              VariableList responseVariableList,
                              VariableList response2VariableList) {
        super(columnVariableList, rowVariableList, categoryVariableList, subgroupVariableList,
              responseVariableList, response2VariableList, null, null, null, null, null, null, null, null,
              null, null, null);
    }

    /**
     * Only value zones are set; variable lists and label-zone lists start null.
     */
    public ChartImageMapInfo2(ChartValueZone[] columnValueZones,
                              ChartValueZone[] rowValueZones,
                              ChartValueZone[] categoryValueZones,
                              ChartValueZone[] subgroupValueZones,
                              ChartValueZone[] dataElementValueZones) {
        super(null, null, null, null, null, null, columnValueZones, rowValueZones,
              categoryValueZones, subgroupValueZones, dataElementValueZones, null, null, null, null,
              null, null);
    }

    /**
     * Only label-zone lists are set; variable lists and value zones start null.
     */
    public ChartImageMapInfo2(LabelZoneList columnLabelZoneList,
                              LabelZoneList rowLabelZoneList,
                              LabelZoneList categoryLabelZoneList,
                              LabelZoneList subgroupLabelZoneList,
                              LabelZoneList responseVariableLabelZoneList,
                              LabelZoneList response2VariableLabelZoneList) {
        super(null, null, null, null, null, null, null, null, null, null, null, columnLabelZoneList,
              rowLabelZoneList, categoryLabelZoneList, subgroupLabelZoneList,
              responseVariableLabelZoneList, response2VariableLabelZoneList);
    }

    /**
     * Merges info into this object in place and only reads info. Variable lists follow
     * first-non-null-wins: once one is set, later infos cannot change it. Calling add with A and
     * then B leaves each value-zone array holding this object's zones, then A's, then B's. A null
     * info fails with a NullPointerException no later than the first value-zone getter.
     */
    public final void add(ChartImageMapInfo info) {
        if (columnVariableList == null)
            columnVariableList = info.getColumnVariableList();
        if (rowVariableList == null)
            rowVariableList = info.getRowVariableList();
        if (categoryVariableList == null)
            categoryVariableList = info.getCategoryVariableList();
        if (subgroupVariableList == null)
            subgroupVariableList = info.getSubgroupVariableList();
        if (responseVariableList == null)
            responseVariableList = info.getResponseVariableList();
        if (response2VariableList == null)
            response2VariableList = info.getResponse2VariableList();

        columnValueZones = mergeValueZones(columnValueZones, info.getColumnValueZones());
        rowValueZones = mergeValueZones(rowValueZones, info.getRowValueZones());
        categoryValueZones = mergeValueZones(categoryValueZones, info.getCategoryValueZones());
        subgroupValueZones = mergeValueZones(subgroupValueZones, info.getSubgroupValueZones());
        dataElementValueZones =
                mergeValueZones(dataElementValueZones, info.getDataElementValueZones());

        // Column, row and subgroup label zone lists are replaced by the input's
        // list when it is non-null; category and response lists are merged.
        if (info.getColumnLabelZoneList() != null)
            columnLabelZoneList = info.getColumnLabelZoneList();
        if (info.getRowLabelZoneList() != null)
            rowLabelZoneList = info.getRowLabelZoneList();
        if (info.getSubgroupLabelZoneList() != null)
            subgroupLabelZoneList = info.getSubgroupLabelZoneList();
        // mergeLabelZoneLists puts this object's nodes first and the input's nodes after them, so
        // repeated adds keep the order in which infos were added.
        categoryLabelZoneList =
                mergeLabelZoneLists(categoryLabelZoneList, info.getCategoryLabelZoneList());
        responseLabelZoneList =
                mergeLabelZoneLists(responseLabelZoneList, info.getResponseLabelZoneList());
        response2LabelZoneList =
                mergeLabelZoneLists(response2LabelZoneList, info.getResponse2LabelZoneList());
    }

    /**
     * If one side is null, the other array itself is returned, and null if both are. Otherwise a
     * new array holds a's zones followed by b's: 2 zones and 3 zones give 5, with b's at indexes 2
     * to 4. Neither input array is changed.
     */
    private static final ChartValueZone[] mergeValueZones(ChartValueZone[] a, ChartValueZone[] b) {
        if (a == null)
            return b;
        if (b == null)
            return a;
        ChartValueZone[] replaceA = new ChartValueZone[a.length + b.length];
        System.arraycopy(a, 0, replaceA, 0, a.length);
        System.arraycopy(b, 0, replaceA, a.length, b.length);
        return replaceA;
    }

    /**
     * If one side is null, the other list is returned as is. Otherwise b's nodes become the tail
     * unchanged. Each node of a is rebuilt through the LabelZoneList constructor with the same
     * shape, name, label and drill icon, and a's own nodes are left untouched.
     */
    private static final LabelZoneList mergeLabelZoneLists(LabelZoneList a, LabelZoneList b) {
        if (a == null)
            return b;
        if (b == null)
            return a;

        // Copy the nodes of the first list in front of the second list,
        // walking them in reverse so that the original order is kept.

        int j;
        // x collects a's nodes from head to tail; the do-while can read a before testing it
        // because both null cases have already returned.
        ArrayList x = new ArrayList();
        {
            do {
                x.add(a);
            } while ((a = a.getNext()) != null);
        }

        a = b;

        // Example: a = A1 -> A2 and b = B1 gives x = [A1, A2]; j = 1 builds A2' -> B1, then j = 0
        // builds A1' -> A2' -> B1, which is returned.
        for (j = x.size() - 1; j >= 0; j--) {
            b = (LabelZoneList) x.get(j);
            a = new LabelZoneList(b.getShape(), b.getName(), b.getLabel(), b.getDrillIcon(), a);
        }
        return a;
    }

    /**
     * Moves shapes in place from the source component's space into dest's. Column and row label
     * lists shift only each node's shape, while category, subgroup and both response lists also
     * shift each drill icon's shape. Column and row value zones are not shifted here. Because
     * source becomes dest at the end, a second call with the same dest walks no components and
     * moves nothing.
     */
    public final void translate(Component dest) {
        LabelZoneList zones;
        if (getColumnLabelZoneList() != null) {
            zones = getColumnLabelZoneList();
            do {
                translateChildsCoordinateSystem(dest, source, zones.getShape());
            } while ((zones = zones.getNext()) != null);
        }
        if (getRowLabelZoneList() != null) {
            zones = getRowLabelZoneList();
            do {
                translateChildsCoordinateSystem(dest, source, zones.getShape());
            } while ((zones = zones.getNext()) != null);
        }
        if (getCategoryLabelZoneList() != null) {
            zones = getCategoryLabelZoneList();
            do {
                translateChildsCoordinateSystem(dest, source, zones.getShape());
                if (zones.getDrillIcon() != null)
                    translateChildsCoordinateSystem(dest, source, zones.getDrillIcon().getShape());
            } while ((zones = zones.getNext()) != null);
        }
        if (getSubgroupLabelZoneList() != null) {
            zones = getSubgroupLabelZoneList();
            do {
                translateChildsCoordinateSystem(dest, source, zones.getShape());
                if (zones.getDrillIcon() != null)
                    translateChildsCoordinateSystem(dest, source, zones.getDrillIcon().getShape());
            } while ((zones = zones.getNext()) != null);
        }
        if (getResponseLabelZoneList() != null) {
            zones = getResponseLabelZoneList();
            do {
                translateChildsCoordinateSystem(dest, source, zones.getShape());
                if (zones.getDrillIcon() != null)
                    translateChildsCoordinateSystem(dest, source, zones.getDrillIcon().getShape());
            } while ((zones = zones.getNext()) != null);
        }
        if (getResponse2LabelZoneList() != null) {
            zones = getResponse2LabelZoneList();
            do {
                translateChildsCoordinateSystem(dest, source, zones.getShape());
                if (zones.getDrillIcon() != null)
                    translateChildsCoordinateSystem(dest, source, zones.getDrillIcon().getShape());
            } while ((zones = zones.getNext()) != null);
        }
        ChartValueZone[] vzones;
        if ((vzones = getCategoryValueZones()) != null)
            for (int i = 0; i < vzones.length; i++)
                translateChildsCoordinateSystem(dest, source, vzones[i].getShape());
        if ((vzones = getDataElementValueZones()) != null)
            for (int i = 0; i < vzones.length; i++)
                translateChildsCoordinateSystem(dest, source, vzones[i].getShape());
        if ((vzones = getSubgroupValueZones()) != null)
            for (int i = 0; i < vzones.length; i++)
                translateChildsCoordinateSystem(dest, source, vzones[i].getShape());

        // Shapes now sit in dest's space, so later calls must measure their offsets from dest.
        this.source = dest;
    }

    /**
     * Adds to the shape the x and y of src and of each ancestor up to, but not including, dest.
     * Example: src at (5, 7) inside a panel at (10, 20) whose parent is dest moves a rectangle at
     * (1, 1) to (16, 28). If src is dest or null, nothing moves. If dest is not an ancestor, the
     * walk runs to the top-level component and adds its offset too. Shapes other than Polygon and
     * Rectangle are left as they are.
     */
    private void translateChildsCoordinateSystem(Component dest, Component src, Shape shape) {
        if (shape instanceof Polygon) {
            Polygon poly = (Polygon) shape;
            Component parent = src, curr = parent;
            Rectangle bounds;

            while (parent != null && parent != dest) {
                curr = parent;
                parent = parent.getParent();
                bounds = curr.getBounds();
                poly.translate(bounds.x, bounds.y);
            }
        } else if (shape instanceof Rectangle) {
            Rectangle rect = (Rectangle) shape;
            Component parent = src, curr = parent;
            Rectangle bounds;

            while (parent != null && parent != dest) {
                curr = parent;
                parent = parent.getParent();
                bounds = curr.getBounds();
                rect.translate(bounds.x, bounds.y);
            }
        }
    }

    /**
     * Copies the list in order into a new array. An empty list gives a zero-length array, a null
     * element stays null, and any other element that is not a ChartImageMapInfo2 throws
     * ClassCastException.
     */
    public static ChartImageMapInfo2[] listToArray(List lst) {
        int i, n;
        ChartImageMapInfo2[] ret = new ChartImageMapInfo2[n = lst.size()];

        for (i = 0; i < n; i++)
            ret[i] = (ChartImageMapInfo2) lst.get(i);
        return ret;
    }
}
