/*
 * Holds the nodes of a node-link diagram as NLDNode elements of a Vector, with each node's
 * position in the vector serving as the index that almost every method takes. Generic getters and
 * setters pick a node field by a model constant such as ID, Label or X, while the named setters
 * each write one field. X and Y written through the generic and Init setters change both the
 * original and the current position, but the Cur setters change only the current one.
 * addObservation appends nodes and tracks the smallest and largest value, whole-model loops
 * select, show or reset nodes, and the build methods pass a ChannelLite to one node or to all of
 * them. Added and removed nodes are kept in two side vectors, which dispose clears along with the
 * nodes.
 */
package com.ralnoro.graphics.util.nld;

import com.ralnoro.graphics.util.j2d.ChannelLite;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

/**
 This is the VectorNodeModel class.  This class is part of the
 NLDViewer package, which provides methods to perform Node-Link Diagram (NLD) rendering.
 */
public class VectorNodeModel extends Vector {

    /**
     * Key names listed in the same order as the model constants below, so keys[X] is "X" and
     * keys[HasChildren] is "HasChildren"; the array has 16 entries, at indices 0 to 15.
     */
    public static final String[] keys = {
            "ID", "Parent", "Label", "Info", "Color",
            "Size", "Shape", "Value", "X", "Y",
            "Action", "Url", "Image", "Icon", "ColorIndex",
            "HasChildren"
    };

    /**
     * The constants from here through HasChildren are positions in keys, and they are also the
     * model selectors that getValue, getNumValue, getStringValue and the setValue overloads switch
     * on.
     */
    public static final int ID = 0;

    public static final int Parent = 1;

    public static final int Label = 2;

    public static final int Info = 3;

    public static final int Color = 4;

    public static final int Size = 5;

    public static final int Shape = 6;

    public static final int Value = 7;

    public static final int X = 8;

    public static final int Y = 9;

    public static final int Action = 10;

    public static final int Url = 11;

    public static final int Image = 12;

    public static final int Icon = 13;

    public static final int ColorIndex = 14;

    public static final int HasChildren = 15;

    /**
     * Selects the node's colval in the numeric accessors; its value of 16 is one past the end of
     * keys, so it has no key name.
     */
    public static final int ColorVal = 16;

    /**
     * Positions in the maps flag array; NUM_MAPS gives the array's length.
     */
    public static final int MAP_COLOR = 0;

    public static final int MAP_SIZE = 1;

    public static final int MAP_LOCATION = 2;

    public static final int NUM_MAPS = 3;

    /**
     * One flag per MAP_ constant, all false until setToMap sets them.
     */
    boolean[] maps = new boolean[NUM_MAPS];

    /**
     * Starts at the largest double and drops to the smallest value passed to addObservation; with
     * no observations it stays above maxValue.
     */
    private double minValue = Double.MAX_VALUE;

    /**
     * Starts at the most negative double and rises to the largest value passed to addObservation.
     */
    private double maxValue = -Double.MAX_VALUE;

    /**
     * Label mode, 1 by default; setLabelMode accepts only values 1 to 5.
     */
    protected int nodeLabelMode = 1;

    public int numNodes() {
        return this.size();
    }

    /**
     * A Number is taken as the index itself, so an Integer 3 and a Double 3.7 both give 3, and the
     * range is not checked; any other object is searched with Vector.indexOf, which compares by
     * equals and returns -1 when nothing matches.
     */
    public int getIndexOf(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return super.indexOf(o);
    }


    /**
     * Reads the numeric field chosen by model from the node at index. Shape gives the int type
     * widened to double, X and Y give the original positions rather than the current ones, and any
     * other model gives -1. An index outside the vector throws from elementAt.
     */
    public double getNumValue(int model, int index) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        double value = -1;
        switch (model) {
            case Size:
                value = currentNode.size;
                break;
            case Shape:
                value = currentNode.type;
                break;
            case Value:
                value = currentNode.value;
                break;
            case X:
                value = currentNode.orgXpos;
                break;
            case Y:
                value = currentNode.orgYpos;
                break;
            case ColorVal:
                value = currentNode.colval;
        }
        return value;
    }

    /**
     * Writes val into the field chosen by model; X and Y set both the current and the original
     * coordinate, and models with no case here, Shape included, leave the node unchanged.
     */
    public void setValue(int model, int index, double val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        switch (model) {
            case Size:
                currentNode.size = val;
                break;
            case Value:
                currentNode.value = val;
                break;
            case X:
                currentNode.xpos = val;
                currentNode.orgXpos = val;
                break;
            case Y:
                currentNode.ypos = val;
                currentNode.orgYpos = val;
                break;
            case ColorVal:
                currentNode.colval = val;
                break;
        }
    }

    /**
     * Returns the text field chosen by model, or null for models that have no text field, such as
     * Size or Color.
     */
    public String getStringValue(int model, int index) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        String value = null;
        switch (model) {
            case ID:
                value = currentNode.id;
                break;
            case Parent:
                value = currentNode.parent;
                break;
            case Label:
                value = currentNode.label;
                break;
            case Info:
                value = currentNode.info;
                break;
            case Action:
                value = currentNode.action;
                break;
            case Url:
                value = currentNode.urlStr;
                break;
            case Image:
                value = currentNode.imgstr;
                break;
            case Icon:
                value = currentNode.iconstr;
                break;
        }
        return value;
    }

    /**
     * Covers the same text models as getStringValue; any other model is ignored.
     */
    public void setValue(int model, int index, String val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        switch (model) {
            case ID:
                currentNode.id = val;
                break;
            case Parent:
                currentNode.parent = val;
                break;
            case Label:
                currentNode.label = val;
                break;
            case Info:
                currentNode.info = val;
                break;
            case Action:
                currentNode.action = val;
                break;
            case Url:
                currentNode.urlStr = val;
                break;
            case Image:
                currentNode.imgstr = val;
                break;
            case Icon:
                currentNode.iconstr = val;
                break;
        }
    }

    /**
     * The model argument plays no part; the node's color is returned whatever model is passed.
     */
    public Color getColorValue(int model, int index) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        return currentNode.color;
    }

    /**
     * As in getColorValue, model is not checked, and the color always goes to the node's color
     * field.
     */
    public void setValue(int model, int index, Color col) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.color = col;
    }


    /**
     * Merges the text, color and numeric getters into one method. Numbers come back boxed as
     * Double, so a Shape type of 2 is returned as 2.0, and ColorIndex, HasChildren and unknown
     * models give null.
     */
    public Object getValue(int model, int index) {
        Object value = null;
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        switch (model) {
            case ID:
                value = currentNode.id;
                break;
            case Parent:
                value = currentNode.parent;
                break;
            case Label:
                value = currentNode.label;
                break;
            case Info:
                value = currentNode.info;
                break;
            case Color:
                value = currentNode.color;
                break;
            case Size:
                value = new Double(currentNode.size);
                break;
            case Shape:
                value = new Double(currentNode.type);
                break;
            case Value:
                value = new Double(currentNode.value);
                break;
            case X:
                value = new Double(currentNode.orgXpos);
                break;
            case Y:
                value = new Double(currentNode.orgYpos);
                break;
            case Action:
                value = currentNode.action;
                break;
            case Url:
                value = currentNode.urlStr;
                break;
            case Image:
                value = currentNode.imgstr;
                break;
            case Icon:
                value = currentNode.iconstr;
                break;
            case ColorVal:
                value = new Double(currentNode.colval);
                break;
        }
        return value;
    }

    /**
     * Dispatches on the runtime type of o. Any Number is turned into a double, so an Integer 5
     * reaches the double overload as 5.0; null and any other type change nothing.
     */
    public void setValue(int model, int index, Object o) {
        if (o instanceof Number) {
            this.setValue(model, index, ((Number) o).doubleValue());
        } else if (o instanceof Color) {
            this.setValue(model, index, (Color) o);
        } else if (o instanceof String) {
            this.setValue(model, index, (String) o);
        }
    }


    public NLDNode getNode(int index) {
        return (NLDNode) this.elementAt(index);
    }

    /**
     * Any exception from the lookup, such as an index past the end or an element that is not an
     * NLDNode, makes this return def instead.
     */
    public NLDNode getNode(int index, NLDNode def) {
        try {
            return (NLDNode) this.elementAt(index);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * A String is compared with each node's id and then its label, and the first node in vector
     * order that matches either one is returned. A Number is used as an index and can throw when
     * out of range, and any other object gives null.
     */
    public NLDNode getNode(Object o) {
        NLDNode n = null;
        if (o instanceof String) {
            String s = (String) o;
            for (int i = 0; i < this.size(); i++) {
                n = (NLDNode) this.elementAt(i);
                if (n.id.equals(s) || s.equals(n.label)) {
                    return n;
                }
            }
            // no node matched by id or label
            n = null;
        } else if (o instanceof Number) {
            n = this.getNode(((Number) o).intValue());
        }
        return n;
    }

// setters

    public void setSelected(int[] indices, boolean val, int current, boolean setval) {
        // Only the first current entries of indices are used, so indices {4, 7, 9} with current 2
        // affect nodes 4 and 7; when setval is false nothing changes.
        for (int i = 0; i < current; i++) {
            NLDNode currentNode = (NLDNode) this.elementAt(indices[i]);
            if (setval)
                currentNode.selected = val;
        }
    }

    /**
     * Always applies the value, because setval is passed as true.
     */
    public void setSelected(int index, boolean val) {
        setSelected(index, val, true);
    }

    public void setSelected(int index, boolean val, boolean setval) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        if (setval)
            currentNode.selected = val;
    }

    public boolean isSelected(int index) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        return currentNode.selected;
    }

    /**
     * Collapsing sets only hideSubtree on this one node; setShowAll is what clears it on every
     * node.
     */
    public void setCollapsed(int index, boolean val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.hideSubtree = val;
    }

    public boolean isCollapsed(int index) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        return currentNode.hideSubtree;
    }

    /**
     * Visibility is stored inverted in hide, so setVisible(i, false) sets hide to true.
     */
    public void setVisible(int index, boolean val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.hide = !val;
    }

    public boolean isVisible(int index) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        return !currentNode.hide;
    }

    /**
     * Moves only the current x; orgXpos, which getNumValue and getValue report for X, keeps its
     * value.
     */
    public void setCurX(int index, double val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.xpos = val;
    }

    public void setType(int index, int val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.type = val;
    }

    /**
     * Sets the original and current x together, the same way setValue does for X.
     */
    public void setInitX(int index, double val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.orgXpos = val;
        currentNode.xpos = val;
    }

    /**
     * Moves only the current y and leaves orgYpos unchanged.
     */
    public void setCurY(int index, double val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.ypos = val;
    }

    public void setInitY(int index, double val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.orgYpos = val;
        currentNode.ypos = val;
    }

    /**
     * Sets the current position only; setOrgLoc changes the original position as well.
     */
    public void setCurLoc(int index, double xpos, double ypos) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.xpos = xpos;
        currentNode.ypos = ypos;
    }

    public void setColor(int index, Color c) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.color = c;
    }

    public void setSize(int index, double val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.size = val;
    }

    /**
     * Writes value without updating minValue or maxValue, which only addObservation changes.
     */
    public void setValue(int index, double val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.value = val;
    }

    public void setHandleSize(int index, double val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.handleSize = val;
    }

    public void setHandleX(int index, double val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.handleX = val;
    }

    public void setHandleY(int index, double val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.handleY = val;
    }

    /**
     * Unlike setID, the label, info, image and icon setters go through the node's own setters
     * instead of writing fields directly.
     */
    public void setLabel(int index, String val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.setLabel(val);
    }

    public void setID(int index, String val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.id = val;
    }

    public void setParent(int index, String val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.parent = val;
    }

    public void setInfo(int index, String val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.setInfo(val);
    }

    public void setAction(int index, String val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.action = val;
    }

    public void setUrl(int index, String val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.urlStr = val;
    }

    public void setImage(int index, String val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.setImage(val);
    }

    public void setIcon(int index, String val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.setIcon(val);
    }

    public void setImage(int index, Image val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.setImage(val);
    }

    public void setIcon(int index, Image val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.setIcon(val);
    }

    /**
     * NLDViewer.shapeToType turns the shape name into the node's type number.
     */
    public void setShape(int index, String val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.type = NLDViewer.shapeToType(val);
    }

    /**
     * The double is truncated toward zero when stored in moveToCenter, so 1.9 is stored as 1.
     */
    public void setDoAlignment(int index, double val) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.moveToCenter = (int) val;
    }

    public void setSelectAll(boolean val) {
        for (int i = 0; i < this.size(); i++) {
            NLDNode currentNode = (NLDNode) this.elementAt(i);
            currentNode.selected = val;
        }
    }

    /**
     * Returns false at the first unselected node; an empty model counts as all selected and
     * returns true.
     */
    public boolean isSelectAll() {
        for (int i = 0; i < this.size(); i++) {
            NLDNode currentNode = (NLDNode) this.elementAt(i);
            if (!currentNode.selected) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears both hide and hideSubtree, which undoes setVisible(i, false) and setCollapsed(i,
     * true) on every node.
     */
    public void setShowAll() {
        for (int i = 0; i < this.size(); i++) {
            NLDNode currentNode = (NLDNode) this.elementAt(i);
            currentNode.hide = false;
            currentNode.hideSubtree = false;
        }
    }

    /**
     * Calls reset on each node in index order.
     */
    public void resetAll() {
        for (int i = 0; i < this.size(); i++) {
            NLDNode currentNode = (NLDNode) this.elementAt(i);
            currentNode.reset();
        }
    }

    /**
     * Builds only the node whose index is given as the second argument, passing it the channel; an
     * index outside the vector throws.
     */
    public void build(ChannelLite channel, int ptsPerNode) {
        ((NLDNode) this.elementAt(ptsPerNode)).build(channel);
    }

    public void build(ChannelLite channel) {
        for (int i = 0; i < this.size(); i++) {
            NLDNode currentNode = (NLDNode) this.elementAt(i);
            currentNode.build(channel);
        }
    }

    /**
     * Only a String is looked up. The first node whose id equals it is built and the search stops;
     * no match, or an argument that is not a String, builds nothing.
     */
    public void build(ChannelLite channel, Object o) {
        if (!(o instanceof String)) {
            return;
        }
        for (int i = 0; i < this.size(); i++) {
            NLDNode currentNode = (NLDNode) this.elementAt(i);
            if (currentNode.id.equals(o)) {
                currentNode.build(channel);
                break;
            }
        }
    }

    /**
     * mappable must be one of the MAP_ constants; any value from NUM_MAPS up throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean isMapped(int mappable) {
        return maps[mappable];
    }

    public void setToMap(int mappable, boolean val) {
        maps[mappable] = val;
    }

    /**
     * The range is widened before the node is appended, so after values 3 and then 1, minValue is
     * 1 and maxValue is 3. Nodes added any other way are not counted in the range.
     */
    public void addObservation(NLDNode node) {
        if (minValue > node.value) {
            minValue = node.value;
        }
        if (maxValue < node.value) {
            maxValue = node.value;
        }
        this.addElement(node);
    }

    /**
     * When setval is false the loop still runs but clears nothing.
     */
    public void unselectAll(boolean setval) {
        int size = size();
        for (int i = 0; i < size; i++) {
            NLDNode node = (NLDNode) this.elementAt(i);
            if (setval)
                node.selected = false;
        }
    }

    public void sendRepaint() {

    }

    public int getNumberObservations() {
        return this.size();
    }

    /**
     * Returns Double.MAX_VALUE if no node has been added through addObservation.
     */
    public double getMinimumValue() {
        return minValue;
    }

    /**
     * Returns -Double.MAX_VALUE if no node has been added through addObservation.
     */
    public double getMaximumValue() {
        return maxValue;
    }

    /**
     * Any mode outside 1 to 5 is ignored, and the previous mode (1 at the start) is kept.
     */
    public void setLabelMode(int labelMode) {

        switch (labelMode) {

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                this.nodeLabelMode = labelMode;
                break;
        }
    }

    /**
     * Sets the original and current x and y in one step, the same as calling setInitX and then
     * setInitY.
     */
    public void setOrgLoc(int index, double x, double y) {
        NLDNode currentNode = (NLDNode) this.elementAt(index);
        currentNode.orgXpos = x;
        currentNode.xpos = x;
        currentNode.orgYpos = y;
        currentNode.ypos = y;
    }

    /**
     * Passes channel, dim and trans unchanged to the node at objectIndex and returns that node's
     * result.
     */
    public double[] getSize(int objectIndex, ChannelLite channel, int dim, int trans) {
        return ((NLDNode) this.elementAt(objectIndex)).getSize(channel, dim, trans);
    }

    public void setSize(int objectIndex, double width, double height) {
        ((NLDNode) this.elementAt(objectIndex)).setSize(width, height);
    }

    /**
     * Passes channel, dim and trans unchanged to the node at objectIndex and returns the location
     * it computes.
     */
    public double[] getLocation(int objectIndex, ChannelLite channel, int dim, int trans) {
        return ((NLDNode) this.elementAt(objectIndex)).getLocation(channel, dim, trans);
    }

    /** The nodes added by the last update of the model, to be placed by the layout. */
    protected Vector nodesToUpdate = new Vector();

    /** The nodes taken out of the model by updates (dynamicRemove). */
    protected Vector nodesToRemove = new Vector();

    /**
     * Returns the vector itself, so any changes the caller makes show up in the model.
     */
    public Vector getNewNodes() {
        return nodesToUpdate;
    }

    public Vector getRemovedNodes() {
        return nodesToRemove;
    }

    /**
     * Removes a node while the diagram is shown: the nodes after it move down one place and are
     * renumbered.
     */
    public void dynamicRemove(int index) {
        removeElementAt(index);
        // Removing index 2 from five nodes shifts the former nodes 3 and 4 to positions 2 and 3
        // and sets their index to match; nodes before the removed one keep their index.
        for (int i = index; i < size(); i++) {
            ((NLDNode) elementAt(i)).setIndex(i);
        }
    }

    /**
     * Reads stored node positions into the nodes; this model stores none, so it reads nothing.
     * @return true when positions were read
     */
    public boolean readNodePositions() {
        return false;
    }

    /** Drops the nodes and the pending updates. */
    public void dispose() {
        // minValue and maxValue keep their last values.
        removeAllElements();
        nodesToUpdate.removeAllElements();
        nodesToRemove.removeAllElements();
    }
}
