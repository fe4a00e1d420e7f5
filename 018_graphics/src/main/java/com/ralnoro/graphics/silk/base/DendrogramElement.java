/*
 * Draws a tree from three single-variable roles, where each observation gives a node's name, its
 * parent's name and its height. assert_metaDataIsBuilt takes as root the first observation whose
 * parent is missing. It walks the tree recursively through calculatePositionOnLeafAxis, which
 * numbers leaves in the name mapper and places each parent midway between its outermost children,
 * storing each parent's height and leaf-axis position by name. drawChart reads these positions,
 * projects them and draws an elbow from each node to its parent. The orientation decides which
 * screen axis carries heights and which carries leaf names.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.CharacterVariableMapper;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.Extract;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * A dendrogram element built from name, parent and height roles.  The leaf axis is a categorical axis of the leaf names.
 */
public class DendrogramElement extends BaseElement {
    //Roles
    protected SILKNumber nameRole;
    /**
     * Roles are fetched from the role object and registered in the constructor; each is read at
     * variable index 0 only.
     */
    protected SILKNumber parentRole;
    protected SILKNumber heightRole;

    /**
     * Holds the leaf names in the order they were reached, and each leaf's index in it is its
     * position on the leaf axis. It is created lazily and emptied at the start of each build.
     */
    protected CharacterVariableMapper nameCharMapper;

    protected CharacterVariableMapper parentCharMapper;

    //For drawing
    private Color defaultLineColor = style.getLineStyleElement("GraphDataStyleDefault").getLineColor();
    private Color selectedLineColor = style.getLineStyleElement("Selection").getLineColor();
    /**
     * Reused as output buffers for transformObject.project so that no new arrays are created for
     * each link drawn.
     */
    private double[] nodeScreenCoords;
    private double[] parentScreenCoords;

    //Key=nodeName, value=(heightCoord,leafAxisCoord)
    protected HashMap parentNameToLeafAxisPositionMap;

    /**
     * Stays -1 until a build succeeds, so drawChart's loop does not run before then.
     */
    protected int numberOfObs = -1;
    /**
     * Set by the constructor and by roleChanged, and cleared only after a build succeeds, so a
     * failed build is tried again on the next call.
     */
    protected boolean needToBuildMetaData;

    private int orientationAxis;
    private final int ORIENTATION_HORIZONTAL = -42;
    private final int ORIENTATION_VERTICAL = -41;

    //Language and defaults
    protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.dendrogram.dendrogram_NLS");
    protected GlobalDefaults silkDefaults = new GlobalDefaults();

    /**
     * Empty, so the constructor registers no properties beyond those of the superclass.
     */
    public static int[] supportedProperties = {
            };

    /**
     * Values other than the two orientation constants are ignored and the current orientation
     * stays in place.
     */
    protected void setOrientationAxis(int direction) {
        switch (direction) {
            case ORIENTATION_HORIZONTAL:
                orientationAxis = ORIENTATION_HORIZONTAL;
                break;
            case ORIENTATION_VERTICAL:
                orientationAxis = ORIENTATION_VERTICAL;
                break;
        }
    }

    public boolean isOrientationAxisVertical() {
        return orientationAxis == ORIENTATION_VERTICAL;
    }



    /**
     * Registers the name, parent and height roles, adds the property-sheet panel and starts in
     * horizontal orientation with a build pending.
     */
    public DendrogramElement() {
        nameRole = role.getRoleObject("ROLE_NAME");
        roles.newRole(nameRole, "Name", 1);
        roles.setRoleType(nameRole, RoleManager.ROLE_TYPE_ANY);

        parentRole = role.getRoleObject("ROLE_PARENT");
        roles.newRole(parentRole, "Parent", 1);
        roles.setRoleType(parentRole, RoleManager.ROLE_TYPE_ANY);

        heightRole = role.getRoleObject("ROLE_HEIGHT");
        roles.newRole(heightRole, "Height", 1);
        roles.setRoleType(heightRole, RoleManager.ROLE_TYPE_ANY);

        setSupportedProperties(supportedProperties);
        userSetProperties.appendProperties(supportedProperties);

        //Add the new dendrogram element panel to the property sheet
        this.addChartTabInfo("com.ralnoro.graphics.silk.ui.DendrogramElementPanel",
                ResourceLoader.getResourceString("com.ralnoro.graphics.silk.silk_NLS",
                "DendrogramElement.txt.key", "Dendrogram"));

        this.parentNameToLeafAxisPositionMap = new HashMap();
        this.needToBuildMetaData = true;

        this.nodeScreenCoords = new double[3];
        this.parentScreenCoords = new double[3];

        this.orientationAxis = ORIENTATION_HORIZONTAL;
    }

    /**
     * Builds the leaf name mapper and the axis positions of the clusters, starting from the root node.
     */
    protected boolean assert_metaDataIsBuilt() {
        // Returns false at once when no build is pending or there is no filter yet.
        if (this.needToBuildMetaData == false
                || filter == null
                ) {
            return false;
        }



        int parentVariableIndex = filter.getVariableIndex(roles.getVariable(parentRole, 0));
        int nameVariableIndex = filter.getVariableIndex(roles.getVariable(nameRole, 0));
        int heightVariableIndex = filter.getVariableIndex(roles.getVariable(heightRole, 0));

        // Any of the three roles left unresolved by the filter stops the build, and
        // needToBuildMetaData stays set.
        if (parentVariableIndex < 0 || nameVariableIndex < 0 || heightVariableIndex < 0) {
            return false;
        }
        int[] indices = new int[] {nameVariableIndex, parentVariableIndex, heightVariableIndex};


        // The -1 argument is passed through to the filter as given; the count it returns bounds
        // every later scan of observations.
        this.numberOfObs = filter.getNumberObservations(-1);

        //Build roleMapper
        if (this.nameCharMapper == null) {
            this.nameCharMapper = new CharacterVariableMapper();
        }
        else {
            this.nameCharMapper.removeAllValues();
        }


        Object parentOfPossibleRoot = null;
        int possibleRootNodeNumber;
        //Find root node
        for (possibleRootNodeNumber = 0; possibleRootNodeNumber < this.numberOfObs; possibleRootNodeNumber++) {
            parentOfPossibleRoot = filter.getValue(parentVariableIndex, possibleRootNodeNumber);

            // The root is the first observation, scanning forward, whose parent value the filter
            // reports as missing.
            if (filter.isMissing(parentVariableIndex, parentOfPossibleRoot) == true) {
                break;
            }
            else {
                parentOfPossibleRoot = null;
            }
        }

        //No root node found
        if (parentOfPossibleRoot == null) {
           return false;
        }

        // This single recursive call lays out the whole tree that hangs from the root. The root
        // entry stored next carries its own height and position.
        double targetNodeLeafAxisPosition = this.calculatePositionOnLeafAxis(possibleRootNodeNumber, indices);
        double targetNodeHight = filter.getNumericValue(indices[2], possibleRootNodeNumber);
        this.parentNameToLeafAxisPositionMap.put(filter.getValue(nameVariableIndex, possibleRootNodeNumber),
                new double[] {targetNodeHight, targetNodeLeafAxisPosition});

        this.needToBuildMetaData = false;
        return true;
    }

    /**
     * Calculate the position on leaf axis for target node.
     * Leaves get their index in the leaf name mapper; a parent sits midway between its outermost children.
     */
     protected double calculatePositionOnLeafAxis(int targetNodeObsNumber, int[] indices) {
        // Expects the parent links to form a tree below the target node, because the recursion
        // ends only at nodes with no children.
        Object targetNodeName = filter.getValue(indices[0], targetNodeObsNumber);
        boolean targetNodeHasChildren = false;
        double childPositionMin = Double.MAX_VALUE;
        double childPositionMax = Double.MIN_VALUE;
        double thisChildPosition = 0;
        Object currentParent = null;

        //Traverse data for the children of the target node, backwards
        for (int currentNodeObsNumber = this.numberOfObs - 1; currentNodeObsNumber >= 0; currentNodeObsNumber--) {
            // Scans every observation for rows whose parent equals the target, so each level costs
            // a full pass over the data.
            currentParent = filter.getValue(indices[1], currentNodeObsNumber);

            // Target node is parent of this node.
            if (currentParent.toString().equalsIgnoreCase(targetNodeName.toString()) ) {
                // Recurses depth-first, so leaves enter the name mapper in the order the backward
                // scans reach them.
                thisChildPosition = calculatePositionOnLeafAxis(currentNodeObsNumber, indices);

                childPositionMin = Math.min(childPositionMin, thisChildPosition);
                childPositionMax = Math.max(childPositionMax, thisChildPosition);

                targetNodeHasChildren = true;
            }
        }


        if (targetNodeHasChildren == true) {
             // The parent sits midway between its extreme children; for example, children at 0, 1
             // and 3 give (0 + 3) / 2 = 1.5.
             double targetNodeLeafAxisPosition = (childPositionMin + childPositionMax)/2.0d;
             double targetNodeHeight = filter.getNumericValue(indices[2], targetNodeObsNumber);
             this.parentNameToLeafAxisPositionMap.put(targetNodeName, new double[] {targetNodeHeight, targetNodeLeafAxisPosition});

             // Writes each cluster's name, height and leaf position to standard output as it is
             // placed.
             System.out.println("(cluster,heightCoord,leafCoord)=( " + targetNodeName.toString() + " , " + targetNodeHeight + " , "+ targetNodeLeafAxisPosition + " )");

             return targetNodeLeafAxisPosition;
        }
        else {
            // A node with no children is a leaf, and its position is the index the name mapper
            // reports after the node is added.
            this.nameCharMapper.addValue(targetNodeName);
            return this.nameCharMapper.getIndex(targetNodeName);
        }
    }

    /**
     * Does nothing; the connections are drawn in drawChart.
     */
    protected void connectToParent(Graphics2D g, int nodeObsNumber, int parentVariableIndex,
            int nameVariableIndex, int heightVariableIndex) {
    }


    /**
     * Draws nothing until a build has set numberOfObs, and draws nothing if any role does not
     * resolve through the filter.
     */
    protected void drawChart(Graphics g) {
        if (filter == null) {
            return;
        }
        int nameVariableIndex = filter.getVariableIndex(roles.getVariable(nameRole, 0));

        int parentVariableIndex = filter.getVariableIndex(roles.getVariable(parentRole, 0));

        int heightVariableIndex = filter.getVariableIndex(roles.getVariable(heightRole,0));

        if (nameVariableIndex < 0 || parentVariableIndex < 0 || heightVariableIndex < 0) {
            return;
        }

        Object nodeName = null;
        int leafListIndex = -1;
        double[] nodePosition = new double[2];
        double[] parentPosition = new double[2];

        // Projected coordinates are clamped to the range -32668 to 32668 (2^15 minus 100) before
        // the int cast, so extreme projections stay within a bounded drawing range.
        int maxValue = (int) Math.pow(2, 15) - 100;
        int minValue = -maxValue;
        for (int i = this.numberOfObs-1; i >= 0; i--) {
            // Observations the filter does not mark as graphed get no link.
            if (filter.isGraphed(i) == false) { continue; }

            nodeName = filter.getValue(nameVariableIndex, i);

            // A name found in the mapper is a leaf: its leaf-axis position is its mapper index and
            // its height comes from its own row. Other nodes use the position stored in the map.
            leafListIndex = this.nameCharMapper.getIndex(nodeName);
            // Node is in the leaf axis
            if (leafListIndex >= 0) {
               nodePosition = new double[2];
               nodePosition[1] = leafListIndex;
               nodePosition[0] = filter.getNumericValue(heightVariableIndex, i);
            }
            else {
                nodePosition = (double[])this.parentNameToLeafAxisPositionMap.get(nodeName);
            }
            // The root's parent is missing, so no map entry is normally found for it and its link
            // is skipped below.
            parentPosition = (double[])this.parentNameToLeafAxisPositionMap.get(filter.getValue(parentVariableIndex,i));


            //Skip links with unknown or NaN coordinates
            if (    nodePosition == null || parentPosition == null
                || Double.isNaN(nodePosition[0]) || Double.isNaN(nodePosition[1])
                || Double.isNaN(parentPosition[0]) || Double.isNaN(parentPosition[1])) {
                continue;
            }

            // Every link is drawn in the default line color; selectedLineColor is not used in
            // drawing here.
            g.setColor(this.defaultLineColor);

            // Vertical orientation puts the leaf position on screen x and the height on screen y;
            // horizontal orientation swaps them.
            if (isOrientationAxisVertical()) {
                // Calculate screen coords

                this.nodeScreenCoords = transformObject.project(nodePosition[1], nodePosition[0], 0.0, this.nodeScreenCoords);
                this.parentScreenCoords = transformObject.project(parentPosition[1], parentPosition[0], 0.0, this.parentScreenCoords);

                // Draw pitchfork shaped connections

                int nodeH = (int)Math.max(minValue, Math.min(maxValue, this.nodeScreenCoords[0]));
                int nodeL = (int)Math.max(minValue, Math.min(maxValue, this.nodeScreenCoords[1]));
                int parentH = (int)Math.max(minValue, Math.min(maxValue, this.parentScreenCoords[0]));
                int parentL = (int)Math.max(minValue, Math.min(maxValue, this.parentScreenCoords[1]));

                // The first segment runs along screen y from the node to the parent's y, and the
                // second along screen x to the parent. Siblings that meet at the same parent form
                // the pitchfork.
                g.drawLine(nodeH,nodeL, nodeH,parentL);
                g.drawLine(nodeH,parentL, parentH,parentL);
            }
            else {
                // Calculate screen coords

                this.nodeScreenCoords = transformObject.project(nodePosition[0], nodePosition[1], 0.0, this.nodeScreenCoords);
                this.parentScreenCoords = transformObject.project(parentPosition[0], parentPosition[1], 0.0, this.parentScreenCoords);

                // Draw pitchfork shaped connections

                int nodeH = (int)Math.max(minValue, Math.min(maxValue, this.nodeScreenCoords[0]));
                int nodeL = (int)Math.max(minValue, Math.min(maxValue, this.nodeScreenCoords[1]));
                int parentH = (int)Math.max(minValue, Math.min(maxValue, this.parentScreenCoords[0]));
                int parentL = (int)Math.max(minValue, Math.min(maxValue, this.parentScreenCoords[1]));

                // The first segment runs along screen x from the node to the parent's x, and the
                // second along screen y to the parent's y.
                g.drawLine(nodeH,nodeL, parentH,nodeL);
                g.drawLine(parentH,nodeL, parentH,parentL);
            }
        }
    }

    /**
     * Selected links get no separate drawing.
     */
    protected void drawSelected(Graphics g) {
    }

    /**
     * No tooltip text is given at any position.
     */
    public String getTipText(int screenX, int screenY) {
        return null;
    }

    /**
     * Selection is not handled, so the method always returns false.
     */
    public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event) {
        return false;
    }

    /**
     * Returns null until the filter and the leaf mapper exist.
     */
    public DataRange getPreferredRange(Object which) {
        if (filter == null || this.nameCharMapper == null || which == null) {
            return null;
        }

        for (Enumeration e = Extract.elements(which); e.hasMoreElements(); ) {
            Object element = e.nextElement();

            // If any role in the request is the name role, the range is the discrete list of leaf
            // names in mapper order. Every other request goes to the superclass.
            if (this.nameRole.equals(element)) {
                return new DiscreteRange(this.nameCharMapper.getValues());
            }
        }

        return super.getPreferredRange(which);
    }

    public Object getPropertyValue(int id) {
        Object retval = null;
        switch (id)  {
            // In horizontal orientation names run along Y and heights along X; in vertical
            // orientation the two are swapped.
            case BaseElementPropertyInterface.Y_AXIS_ROLES:
                if (isOrientationAxisVertical() == false) {
                    retval = new Object[] {RoleInterface.ROLE_NAME};
                }
                else {
                    retval = new Object[] {RoleInterface.ROLE_HEIGHT};
                }
                break;
            case BaseElementPropertyInterface.X_AXIS_ROLES:
                if (isOrientationAxisVertical() == false) {
                    retval = new Object[] {RoleInterface.ROLE_HEIGHT};
                }
                else {
                    retval = new Object[] {RoleInterface.ROLE_NAME};
                }
                break;
            // Gridlines appear only on the height axis, which is X when horizontal and Y when
            // vertical.
            case BaseElementPropertyInterface.X_AXIS_GRIDLINES_VISIBLE:
                if (isOrientationAxisVertical() == false) {
                    retval = Boolean.TRUE;
                }
                else {
                    retval = Boolean.FALSE;
                }
                break;
            case BaseElementPropertyInterface.Y_AXIS_GRIDLINES_VISIBLE:
                if (isOrientationAxisVertical() == false) {
                    retval = Boolean.FALSE;
                }
                else {
                    retval = Boolean.TRUE;
                }
                break;
            // Reversal is preferred on the height axis only, X when horizontal and Y when
            // vertical.
            case BaseElementPropertyInterface.X_AXIS_REVERSE_PREFERED:
                if (isOrientationAxisVertical() == false) {
                    retval = Boolean.TRUE;
                }
                else {
                    retval = Boolean.FALSE;
                }
                break;
            case BaseElementPropertyInterface.Y_AXIS_REVERSE_PREFERED:
                if (isOrientationAxisVertical() == false) {
                    retval = Boolean.FALSE;
                }
                else {
                    retval = Boolean.TRUE;
                }
                break;
            default:
                retval = super.getPropertyValue(id);
        }
        return retval;
    }

    /**
     * Every role change marks the layout stale and rebuilds it right away instead of waiting for
     * the next draw.
     */
    public void roleChanged(RoleEvent e) {
        super.roleChanged(e);
        this.needToBuildMetaData = true;
        this.assert_metaDataIsBuilt();
    }

}//class
