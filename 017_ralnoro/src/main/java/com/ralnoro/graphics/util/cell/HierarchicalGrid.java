/*
 * Builds a Swing panel that lays a data tree out as a grid of nested, spanning label cells, one
 * per labelled tree node, with optional per-level header labels and a title. The constructor walks
 * the tree breadth first and keeps a map of the next free grid position under each parent. It adds
 * each node's label with a span equal to its leaf count (at least one), and fills skipped levels
 * with blank spacer cells. Each node label is also stored in a table under its trimmed text, which
 * getImageMapInfo uses to turn on-screen label bounds into zones. The nested label class draws its
 * text through a Channel, shortening it with an ellipsis to fit, and on click pushes the node's
 * value indices into the data source's selection model while highlighting the clicked cells.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.ChartValueZone;
import com.ralnoro.graphics.components.LabelZoneList;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.ValueList;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeInfo;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.swing.visuals.util.ActionUIFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * Panel whose BorderLayout center holds a wrapper panel with the value cells; the title and the
 * header labels sit on its edges or on the wrapper's edges.
 */
class HierarchicalGrid extends JPanel {
    
    
    /**
     * One border instance shared by every selected node label; LabelComponent2.setBorderSelected
     * applies it through the superclass so the label's regular border stays recorded and can be
     * restored.
     */
    private MatteBorder highlightedBorder = new MatteBorder(1, 1, 1, 1, Color.yellow);

   
    private ActionSupportFilter labelFilter;
    private ActionSupportFilter titleFilter;

    /**
     * Supplies the selection model that clicked node labels update; when it is null, clicks leave
     * the selection alone.
     */
    private DataSource dataSource;

    private GenericActionProviderView actionProviderView;
    private ActionUIFactory actionUIFactory = new ActionUIFactory();
    private SwingActionProvider actionProvider;
    
    private boolean reverse;
    
 
    /**
     * Receives every node label and spacer cell, positioned through GridBagConstraints under
     * HierarchicalLayout; its bounds are the base offset for the label zones in getImageMapInfo.
     */
    private JPanel valuePanel;
    /**
     * Holds one header label per group variable, in a single row when horizontal or a single
     * column when vertical; getImageMapInfo reads its children back as label zones.
     */
    private JPanel variableLabelPanel;
    
    /*
     * The purpose of this labelTable is to store references
     * to the label objects that have been created for the hierarchical tree
     * and grid.  The hash table can easily be accessed by passing a tree 
     * label string to retrieve a reference to the specific label object.  
     * Once we have this reference to the label we can gain access to its
     * bounds, position, etc...
     */
    private Hashtable labelTable;


    
    /** Grouping by subgroup role. */
    public static final int SUBGROUP_ROLE = 1;
    /** Grouping by category role. */
    public static final int CATEGORY_ROLE = 2;
    /** Grouping by row role. */
    public static final int ROW_ROLE = 3;
    /** Grouping by column role. */
    public static final int COLUMN_ROLE = 4;

    
    /**
     * Horizontal puts tree levels in columns with each node spanning one row per leaf, vertical
     * puts levels in rows with nodes spanning columns, and reverse mirrors the level order.
     * rotateTreeLabels turns node labels by 90 degrees, and useBorders draws black grid lines.
     * useTreeLabelBackgrounds paints each cell with the Color held as its node's user object.
     * showVariableLabels adds the title and the per-level headers.
     */
    public HierarchicalGrid(DataSource dataSource, ValueTree valueTree, SwingActionProvider actionProvider, TextStyle labelStyle, TextStyle titleStyle, String title, boolean reverse, boolean horizontal, boolean rotateTreeLabels, boolean showVariableLabels, int titleAngle, boolean useBorders, boolean useTreeLabelBackgrounds) {
        this.dataSource = dataSource;
        this.actionProvider = actionProvider;
        this.reverse = reverse;
        
        labelTable = new Hashtable();

        // Runs before any layout work; it creates the action provider view bound to this grid.
        this.createActionFilters();

        this.setLayout(new BorderLayout());
        this.valuePanel = new JPanel();
        this.valuePanel.setLayout(new HierarchicalLayout());

        

        // One constraints object is reused for every cell; each node reassigns gridx, gridy,
        // gridwidth and gridheight before adding, and the spacer code shifts gridx or gridy only
        // for its own cell.
        GridBagConstraints constraints = new GridBagConstraints();
        DataTreeGroupNode root = (DataTreeGroupNode) valueTree.getRoot();
        DataTreeInfo info = (DataTreeInfo) root.getValue();
       
        this.setOpaque(false);

        //Determine the total number of levels
        int totalLevels = 0;
        // Visits every node so totalLevels ends as the deepest level index plus one, e.g. level
        // indices 0, 1 and 2 give 3; reverse placement needs this count to invert positions.
        Enumeration e = root.depthFirstEnumeration();

        while(e.hasMoreElements()) {
            DataTreeGroupNode dtgn = (DataTreeGroupNode) e.nextElement();
            totalLevels = Math.max(dtgn.getLevelIndex() + 1, totalLevels);
        }
        
        // Breadth-first order places every parent before its children, so a child's lookup of its
        // parent's running position finds an entry.
        e = root.breadthFirstEnumeration();
        //HashMap: insert for each tree node with an increasing y location
        //in the case of a vertical tree.  For spanning cells, the offset applied
        //is based on the number of leaves.
        HashMap map = new HashMap();
        
        //Start the point at 0.  This is the default value for x and y.  
        map.put(root, new Point(0,0));
        
        while(e.hasMoreElements()) {
            Object obj = e.nextElement();
            
            
            if(obj instanceof DataTreeGroupNode) {
                
                DataTreeGroupNode node = (DataTreeGroupNode) obj;
                
                Object value = node.getFormattedValue();

                // Nodes without a formatted value get no label, no spacer and no map entry.
                if(value != null)
                {
                
                node.getFormattedValue();

                LabelComponent2 lc = new LabelComponent2(this, node, labelStyle);
                
                // At 90 degrees the text runs vertically, and LabelComponent2.getMinimumSize then
                // lets the label shrink to one pixel in height instead of width.
                if(rotateTreeLabels) {
                    lc.setAngle(90d);
                }
                

                if(horizontal) {  //horizontal
                    // With totalLevels 3, reverse maps level index 0 to gridx 2 and level index 2
                    // to gridx 0, so deeper levels move leftward; otherwise the level index is the
                    // column.
                    if(reverse) {        
                        //Invert the x location; in order to get the leaves on the right
                        //side pass the number of levels minus the levelIndex of this node.
                        constraints.gridx = totalLevels - node.getLevelIndex() - 1;         
                    } else {
                        //Use the levelIndex as the x location; each level increases x
                        constraints.gridx = node.getLevelIndex();
                    }
                    
                    //The y location will be taken from the parent.
                    Point p = (Point) map.get(node.getParent());
                    // The parent's stored point is its next free row; the first child gets the
                    // parent's own row, and each child then advances that point by its span.
                    constraints.gridy = p.y;
               
                    //Store the location of this node
                    map.put(node, new Point(constraints.gridx, constraints.gridy));
                      
                    int childCount = node.getChildCount();
                    //If the node has leaves (should be all nodes in this app)
                    //then use the number of leaves to determine the grid height.
                    int leaves = node.getLeafCount();
                    
                    // A node spans one row per leaf beneath it, e.g. a node with 4 leaves gets
                    // gridheight 4; a leaf count of zero falls back to one row.
                    int height = 1;
                    if(leaves > 0) {
                        height = leaves;
                    }
                    
                    // Counts the levels skipped between the parent and this node; a node at level
                    // 2 under a level-0 parent gets 1, and that gap is filled by a blank spacer
                    // cell.
                    int startSpacer = node.getLevelIndex() - ((DataTreeGroupNode) node.getParent()).getLevelIndex() - 1;
                    // MAX_VALUE marks that no end gap was computed; it becomes 0 below for nodes
                    // that have children.
                    int endSpacer = Integer.MAX_VALUE;
                    
                    // Only childless nodes extend to the last level: the gap is the root info's
                    // group variable count minus one minus this node's level, e.g. 3 variables and
                    // a leaf at level 1 give an end spacer of 1.
                    if(childCount == 0)
                    {
                        DataTreeGroupNode tempNode = root;
                        
                        // The root has no parent, so this reads the DataTreeInfo stored as the
                        // root's value; the loop runs only when that value is null.
                        DataTreeInfo tempInfo = tempNode.getParent() == null ? (DataTreeInfo) tempNode.getValue() : null;
                         
                        while(tempInfo == null)
                        {
                            tempNode = (DataTreeGroupNode) tempNode.getParent();
                            tempInfo = tempNode.getParent() == null ? (DataTreeInfo) tempNode.getValue() : null;
                        }
                        
                        endSpacer = (tempInfo.getGroupVariableCount() - 1) - node.getLevelIndex();
                    }
                    
                    // In reverse the parent lies to the right, so the gap toward the parent must
                    // go after the label and the gap toward the last level before it; swapping the
                    // counts does this, e.g. start 1 and end 0 become start 0 and end 1.
                    if(reverse) {
                        int temp = startSpacer;
                        startSpacer = endSpacer < Integer.MAX_VALUE ? endSpacer : 0;
                        endSpacer = temp;
                    } else {
                        endSpacer = endSpacer < Integer.MAX_VALUE ? endSpacer : 0;
                    }
                    
                    // The label spans height rows and one column; advancing the parent's running
                    // row by the same amount starts the next sibling directly below this subtree.
                    constraints.gridheight = height;
                    constraints.gridwidth = 1;


                    if(p != null) {
                        //Update the y location
                        ((Point) map.get(node.getParent())).y += height;
                    }

                    if(useTreeLabelBackgrounds) {
                        lc.setOpaque(true);
                        lc.setBackground((Color) node.getUserObject());
                    }

                    // Text turns white when the node colour's HSB brightness is under 0.48, e.g.
                    // gray 100,100,100 has brightness about 0.39; each label owns its TextStyle,
                    // so the change stays on this label.
                    Color c = (Color) node.getUserObject();
                    if(c != null) {
                        float[] hsb = new float[3];
                        Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);
                        if(hsb[2] < 0.48) {
                            lc.getTextStyle().setColor(Color.white);
                        }
                    }

                    // When a start spacer precedes the label, that spacer draws the left edge, so
                    // the label keeps only its top line.
                    if(startSpacer > 0 && useBorders) {
                        lc.setBorder(new MatteBorder(1, 0, 0, 0, Color.black));
                    }
                    else if(useBorders) {
                        lc.setBorder(new MatteBorder(1, 1, 0, 0, Color.black));
                    }
                    
                    // Set the margin for our label
                    lc.setMargin(new java.awt.Insets(2, 2, 3, 3));
                    
                    //Cell is placed in layout
                    valuePanel.add(lc, constraints);
                    
                    //Store a reference to the label
                    labelTable.put(lc.getLabel(), lc);
                    
                    // The end spacer takes the columns right after the label, spans the same rows,
                    // and gridx is put back afterwards.
                    if(endSpacer > 0) {
                        constraints.gridheight = height;
                        constraints.gridwidth = endSpacer;
                        constraints.gridx++;
                        JLabel l = new JLabel();
                        if(useTreeLabelBackgrounds) {
                            l.setOpaque(true);
                            l.setBackground((Color) node.getUserObject());
                        }
                        if(useBorders) {
                            l.setBorder(new MatteBorder(1, 0, 0, 0, Color.black));
                        }
                        valuePanel.add(l, constraints);
                        constraints.gridx--;
                    }         
                    
                    
                    // The start spacer takes the startSpacer columns immediately left of the
                    // label, e.g. a label at gridx 2 with one skipped level puts it at gridx 1; it
                    // carries the top and left lines the label left out.
                    if(startSpacer > 0) {
                        constraints.gridheight = height;
                        constraints.gridwidth = startSpacer;
                        constraints.gridx -= startSpacer;
                        JLabel l = new JLabel();
                        if(useTreeLabelBackgrounds) {
                            l.setOpaque(true);
                            l.setBackground((Color) node.getUserObject());
                        }
                        if(useBorders) {
                            l.setBorder(new MatteBorder(1, 1, 0, 0, Color.black));
                        }
                        valuePanel.add(l, constraints);
                    }
                }
                else {//vertical
                    // Same steps as the horizontal branch with the axes swapped: levels become
                    // rows, leaves widen a cell across columns, and the parent's running x
                    // advances by each child's span.
                    if(reverse) {        
                        //Invert the y location; in order to get the leaves on the bottom side pass
                        //the number of levels minus the levelIndex of this node.
                        constraints.gridy = totalLevels - node.getLevelIndex() - 1;         
                    } else {
                        //Use the levelIndex as the y location; each level increases y
                        constraints.gridy = node.getLevelIndex();
                    }
                    
                    //The x location will be taken from the parent.
                    Point p = (Point) map.get(node.getParent());
                    constraints.gridx = p.x;
               
                    //Store the location of this node
                    map.put(node, new Point(constraints.gridx, constraints.gridy));
                      
                    int childCount = node.getChildCount();
                    //If the node has leaves (should be all nodes in this app)
                    //then use the number of leaves to determine the grid width.
                    int leaves = node.getLeafCount();
                    
                    int height = 1;
                    if(leaves > 0) {
                        height = leaves;
                    }
                    
                    int startSpacer = node.getLevelIndex() - ((DataTreeGroupNode) node.getParent()).getLevelIndex() - 1;
                    int endSpacer = Integer.MAX_VALUE;
                    
                    if(childCount == 0)
                    {
                        DataTreeGroupNode tempNode = root;
                        
                        DataTreeInfo tempInfo = tempNode.getParent() == null ? (DataTreeInfo) tempNode.getValue() : null;
                         
                        while(tempInfo == null)
                        {
                            tempNode = (DataTreeGroupNode) tempNode.getParent();
                            tempInfo = tempNode.getParent() == null ? (DataTreeInfo) tempNode.getValue() : null;
                        }
                        
                        endSpacer = (tempInfo.getGroupVariableCount() - 1) - node.getLevelIndex();
                    }
                    
                    if(reverse) {
                        int temp = startSpacer;
                        startSpacer = endSpacer < Integer.MAX_VALUE ? endSpacer : 0;
                        endSpacer = temp;
                    } else {
                        endSpacer = endSpacer < Integer.MAX_VALUE ? endSpacer : 0;
                    }
                    
                    // Here height is the column span, so a node with 3 leaves covers 3 columns in
                    // a single row.
                    constraints.gridheight = 1;
                    constraints.gridwidth = height;
                    
                    if(p != null) {
                        //Update the x location
                        ((Point) map.get(node.getParent())).x += height;
                    }

                    if(useTreeLabelBackgrounds) {
                        lc.setOpaque(true);
                        lc.setBackground((Color) node.getUserObject());
                    }

                    Color c = (Color) node.getUserObject();
                    if(c != null) {
                        float[] hsb = new float[3];
                        Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);
                        if(hsb[2] < 0.48) {
                            lc.getTextStyle().setColor(Color.white);
                        }
                    }
                    
                    // With a start spacer above the label, the spacer carries the top line and the
                    // label keeps only its right edge.
                    if(startSpacer > 0 && useBorders) 
                    {
                        lc.setBorder(new MatteBorder(0, 0, 0, 1, Color.black));
                    }
                    else if(useBorders) {
                        lc.setBorder(new MatteBorder(1, 0, 0, 1, Color.black));
                    }
                    

                    // Set the margin for our label
                    lc.setMargin(new java.awt.Insets(2, 2, 3, 3));
                    
                    //Cell is placed in layout
                    valuePanel.add(lc, constraints);

                    //Store a reference to the label
                    labelTable.put(lc.getLabel(), lc);
                    
                    // The end spacer fills the rows below the label down to the last level, across
                    // the same columns, and gridy is put back afterwards.
                    if(endSpacer > 0) {
                        constraints.gridheight = endSpacer;
                        constraints.gridwidth = height;
                        constraints.gridy++;
                        JLabel l = new JLabel();
                        if(useTreeLabelBackgrounds) {
                            l.setOpaque(true);
                            l.setBackground((Color) node.getUserObject());
                        }
                        if(useBorders) {
                            l.setBorder(new MatteBorder(0, 0, 0, 1, Color.black));
                        }
                        valuePanel.add(l, constraints);
                        constraints.gridy--;
                    }         
                    
                    
                    // The start spacer fills the skipped rows above the label, e.g. a label at
                    // gridy 2 with one skipped level places it at gridy 1.
                    if(startSpacer > 0) {
                            constraints.gridheight = startSpacer;
                            constraints.gridwidth = height;
                            constraints.gridy -= startSpacer;
                            JLabel l = new JLabel();
                            if(useTreeLabelBackgrounds) {
                                l.setOpaque(true);
                                l.setBackground((Color) node.getUserObject());
                            }
                            if(useBorders) {
                                l.setBorder(new MatteBorder(1, 0, 0, 1, Color.black));
                            }
                            valuePanel.add(l, constraints);
                    }
                }
                }
            }
            
            // The value panel's own border closes the outer edges that per-cell borders leave
            // open: bottom and right when horizontal, bottom and left when vertical.
            if(horizontal) {
                if(useBorders) {
                    valuePanel.setBorder(new MatteBorder(0, 0, 1, 1, Color.black));
                }
            }
            else {
                if(useBorders) {
                    valuePanel.setBorder(new MatteBorder(0, 1, 1, 0, Color.black));
                }
            }
            valuePanel.setOpaque(false);
            
            // Wrapper with the value panel in its center and, when headers are shown, the header
            // panel on its north or west side; getImageMapInfo adds its origin to the zone
            // offsets.
            JPanel p = new JPanel();
            p.setLayout(new BorderLayout());
            p.add(valuePanel, BorderLayout.CENTER);
            p.setOpaque(false);
            this.add(p, BorderLayout.CENTER);

            // The title's rotation comes straight from titleAngle.
            LabelComponent titleComponent = new LabelComponent(title, titleStyle);
            titleComponent.setAngle(titleAngle);

            if(horizontal) {
                titleComponent.setBorder(new EmptyBorder(0, 3, 0, 0));
            }
            
            // Set the margin for the title
            titleComponent.setMargin(new java.awt.Insets(2, 2, 3, 3));
        
            titleComponent.setOpaque(false);

            // The title goes on the west or north edge normally and on the east or south edge in
            // reverse.
            if(showVariableLabels) {
                String position;
                if(reverse) {
                    if(horizontal) {
                        position = BorderLayout.EAST;
                    }
                    else {
                        position = BorderLayout.SOUTH;
                    }
                }
                else {
                    if(horizontal) {
                        position = BorderLayout.WEST;
                    }
                    else {
                        position = BorderLayout.NORTH;
                    }
                }

                this.add(titleComponent, position);
            }

            this.variableLabelPanel = new JPanel();
            if(horizontal) {
                this.variableLabelPanel.setLayout(new GridLayout(1, 0, 0, 0));
            }
            else {
                this.variableLabelPanel.setLayout(new GridLayout(0, 1, 0, 0));
            }
               
            // The header style is a fresh TextStyle filled from titleStyle, so the NORTH_EAST
            // justification is set on that new object only.
            TextStyle textStyle = new TextStyle();
            textStyle.apply(titleStyle);
            textStyle.setJustification(SwingConstants.NORTH_EAST);

            if(showVariableLabels) {
                // Reverse adds headers from the last group variable to the first, matching the
                // mirrored level order of the cells.
                if(reverse) {
                    for(int i = info.getGroupVariableCount() - 1; i >= 0; i--) {
                        LabelComponent2 lc = new LabelComponent2(this, info.getGroupVariableAt(i), root, textStyle);
                        
                        this.variableLabelPanel.add(lc);
                        lc.setOpaque(false);
                    }
                }
                else {
                    for(int i = 0; i < info.getGroupVariableCount(); i++) {
                        LabelComponent2 lc = new LabelComponent2(this, info.getGroupVariableAt(i), root, textStyle);

                        
                        this.variableLabelPanel.add(lc);
                        lc.setOpaque(false);
                        this.variableLabelPanel.add(lc);
                    }
                }
                this.variableLabelPanel.setOpaque(false);
                // Horizontal headers form a row above the value cells; vertical headers form a
                // column to their left.
                if(horizontal) {
                    this.variableLabelPanel.setBorder(new EmptyBorder(0, 0, 3, 0));
                    p.add(this.variableLabelPanel, BorderLayout.NORTH);
                }
                else {
                    this.variableLabelPanel.setBorder(new EmptyBorder(0, 0, 0, 3));
                    p.add(this.variableLabelPanel, BorderLayout.WEST);
                }
            }
        }
        
    }

    /**
     * Builds image-map zones from current on-screen bounds, so its rectangles are meaningful only
     * after layout. Each unique value of strVar is formatted and matched to the node label with
     * that trimmed text, and the label's bounds are shifted into this grid's coordinates. Values
     * with no matching label or that raise MissingValueException are skipped. With a null strVar
     * no zones or labels are produced. labelPos picks which slot of ChartImageMapInfo2 receives
     * them.
     */
    public ChartImageMapInfo2 getImageMapInfo(StringVariable strVar, int labelPos)
    {
    	System.out.println("=====In getImageMapInfo=======");
    	
    	ChartImageMapInfo2 imageMapInfo = null;
    	Hashtable cellInfoTbl = new Hashtable();
    	ArrayList labelZoneArrayList = new ArrayList();
    	ChartValueZone[] cvz = null;
    	LabelZoneList lzl = null;

    	// valuePanel's bounds are relative to the wrapper, so adding the wrapper's origin places
    	// it in this grid; e.g. a wrapper at 0,20 and a value panel at 30,0 give 30,20.
    	Rectangle b1 = valuePanel.getBounds();
    	
    	Rectangle b2 = valuePanel.getParent().getBounds();
    	
    	// adjust the offsets
    	b1.x += b2.x;
    	b1.y += b2.y;

    	if(strVar != null)
    	{
	    	Formatter varFormat = strVar.getFormatter();
	    	
	    	int cnt = strVar.getUniqueValueCount();
	    	System.out.println("uvcount: " + cnt);
	    	
	    	for(int i=0; i<cnt; i++)
	    	{
	    		try
	    		{
	    			String tempVal;
	    			System.out.println("formatter: " + varFormat);
	    			if(strVar.uniqueValue == null)
	    			{
	    				System.out.println("variable.uniqueValue is null");
	    			}
	    			tempVal = varFormat.format(strVar.uniqueValue.getValue(i));
	    			
	    			System.out.println("formattedValue: " + tempVal);
	    			
	    			com.ralnoro.graphics.components.ValueList tempVL = new com.ralnoro.graphics.components.ValueList(strVar.uniqueValue.getValue(i),tempVal,null);
	    			
	    			System.out.println("labelTable.get(formattedValue)=" + labelTable.get(tempVal.trim()));
	    			
	    			// Keys were stored as the labels' trimmed text, so the formatted value is
	    			// trimmed the same way; if two labels share a text, the table holds the one
	    			// stored last.
	    			LabelComponent lc = (LabelComponent) labelTable.get(tempVal.trim());
	    			if(lc == null)
	    			{
	    				continue;
	    			}
	        		
	        		// Label bounds are relative to valuePanel; adding b1 moves them into grid
	        		// coordinates.
	        		Rectangle b3 = lc.getBounds();
	        		
	        		// adjust the offsets
	        		b3.x += b1.x;
	        		b3.y += b1.y;
	        		
		    		ChartValueZone labelZone = new ChartValueZone(b3, null, null,
		    				tempVL, null);
		    		
	    			labelZoneArrayList.add(labelZone);
	    		}
	    		catch (MissingValueException mve)
	    		{}
	    	}
	    	
	    	// Each header label becomes a LabelZoneList entry built with the list so far, so the
	    	// entries chain from the last header back to the first.
	    	for(int i=0; i<variableLabelPanel.getComponentCount(); i++)
	    	{
	    		// adjust the offsets
        		Rectangle b3 = variableLabelPanel.getBounds();
	    		if(variableLabelPanel.getComponent(i) instanceof LabelComponent)
	    		{
	        		b3 = ((LabelComponent) variableLabelPanel.getComponent(i)).getBounds();
	        		b3.x += b2.x;
	        		b3.y += b2.y;
	        		lzl = new LabelZoneList(b3, ((LabelComponent) variableLabelPanel.getComponent(i)).getLabel(), ((LabelComponent) variableLabelPanel.getComponent(i)).getLabel(), null, lzl);
	    		}
    		
	    	}
	    	
	    	
    	}
    	
    	// An empty list gives an empty array, not null.
    	cvz = (ChartValueZone[]) labelZoneArrayList.toArray(new ChartValueZone[0]);
    	
    	ChartValueZone[] rowZones = null;
    	ChartValueZone[] columnZones = null;
    	ChartValueZone[] groupAxisZones = null;
    	ChartValueZone[] subgroupAxisZones = null;
    	ChartValueZone[] cells = null;
    	
    	LabelZoneList rowLabels = null;
    	LabelZoneList columnLabels = null;
    	LabelZoneList groupAxisLabels = null;
    	LabelZoneList subgroupAxisLabels = null;
    	LabelZoneList treeAxisLabels = null;
    	
    	
    	// labelPos: rows (3), cols (4), groupZones (2), otherwise subgroup zones
    	switch(labelPos) {
    	// The case values equal ROW_ROLE, COLUMN_ROLE and CATEGORY_ROLE; SUBGROUP_ROLE and any
    	// other value go to the subgroup slots, and the cell and tree-axis slots stay null.
    	case 3:	rowZones = cvz; rowLabels = lzl; break;
    	case 4: columnZones = cvz; columnLabels = lzl; break;
    	case 2: groupAxisZones = cvz; groupAxisLabels = lzl; break;
    	default: subgroupAxisZones = cvz; subgroupAxisLabels = lzl; break;
    	}
    	
    	imageMapInfo = new ChartImageMapInfo2(columnZones,rowZones,groupAxisZones,subgroupAxisZones,cells,
    			columnLabels,rowLabels,groupAxisLabels,subgroupAxisLabels,treeAxisLabels,null);
    	
    	// Links the result back to this grid as its source.
    	imageMapInfo.source = this;
    	return imageMapInfo;
    }

    /**
     * Creates the action provider view tied to this grid; the constructor calls it before building
     * the layout.
     */
    private void createActionFilters() {
        this.actionProviderView = new GenericActionProviderView(this);
    }


    /**
     * Label cell used both for tree nodes and for per-level headers; only the node constructors
     * set node, so header labels ignore left clicks. It listens to its own mouse events for
     * selection and for a hover popup.
     */
    private static class LabelComponent2 extends LabelComponent implements MouseListener {

        private DataTreeGroupNode node;
        private JPopupMenu menu;
        private DataTreeGroupNode root;
        protected Border regularBorder;
        private Variable variable;
        private JWindow window;
        
        //handle to the enclosing grid
        private final HierarchicalGrid grid;

        /**
         * Header constructor: the text is the variable's label, and the style is copied into a new
         * TextStyle.
         */
        public LabelComponent2(HierarchicalGrid parent, Variable stringVariable, DataTreeGroupNode rootNode, TextStyle textStyle) {
            super(stringVariable.getLabel(), new TextStyle());

            grid = parent;
            
            
            this.getTextStyle().apply(textStyle);
            this.root = rootNode;
            this.variable = stringVariable;

            this.addMouseListener(this);

        }
        
        public LabelComponent2(HierarchicalGrid parent, String label, DataTreeGroupNode rootNode, TextStyle textStyle) {
            super(label, new TextStyle());

            grid = parent;
            
            this.getTextStyle().apply(textStyle);
            this.root = rootNode;

            this.addMouseListener(this);

           
        }

        /**
         * Node constructor used by the grid: the text is the node's trimmed formatted value, which
         * is also the grid's table key for this label, and the style goes into a new TextStyle so
         * later colour changes stay local.
         */
        public LabelComponent2(HierarchicalGrid parent, DataTreeGroupNode node, TextStyle textStyle) {
            super(node.getFormattedValue().trim(), new TextStyle());

            grid = parent;
            
            
            this.getTextStyle().apply(textStyle);
            this.node = node;
            this.root = (DataTreeGroupNode) node.getRoot();

            this.addMouseListener(this);

           
        }
        
        /**
         * Same as the node constructor, but also hands a horizontal justification to the base
         * class.
         */
        public LabelComponent2(HierarchicalGrid hierarchicalGrid, DataTreeGroupNode node, TextStyle textStyle, int horzJust) {
            super(node.getFormattedValue().trim(), new TextStyle(), horzJust);
            
            grid = hierarchicalGrid;
            
            this.getTextStyle().apply(textStyle);
            this.node = node;
            this.root = (DataTreeGroupNode) node.getRoot();

            this.addMouseListener(this);

            
        }

        public LabelComponent2(HierarchicalGrid hierarchicalGrid, DataTreeGroupNode node, TextStyle textStyle, Channel channel) {
            super(node.getFormattedValue().trim(), new TextStyle());

            grid = hierarchicalGrid;
           
           
            this.getTextStyle().apply(textStyle);
            this.node = node;
            this.root = (DataTreeGroupNode) node.getRoot();

            this.addMouseListener(this);

            
        }
        
        /**
         * Gives a one-pixel minimum along the text direction so the layout can squeeze cells, with
         * buildNetwork then shortening the text; unrotated labels keep their natural minimum
         * height, rotated ones their natural width.
         */
        public Dimension getMinimumSize() {
            Dimension d = super.getMinimumSize();

            if(this.getAngle() == 0d) {
                return new Dimension(1, d.height);
            }
            else {
                return new Dimension(d.width, 1);
            }
        }
        
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
        }

        /**
         * Refills the composite with one RasterLabel sized to the current bounds, synchronized
         * because it clears and refills shared state; it returns without drawing when there is no
         * channel or either dimension is zero.
         */
        protected synchronized void buildNetwork(Graphics g) {
            Channel channel = getChannel();
            Rectangle r = getBounds();

            if(channel == null || r.width == 0 || r.height == 0) {
                return;
            }

            // The viewport and orthographic projection map one unit to one pixel of the label,
            // with the origin at the bottom left.
            channel.glViewport(0, 0, r.width, r.height);
            channel.glOrtho(0d, r.width, 0d, r.height, -1000d, 1000d);
            channel.gluLookAt(0d, 0d, 0d, 0.5d, 0d, 0d, 0d);
            channel.setSingleBufferGraphics(g);

            // Cleared first so repeated paints do not stack earlier labels.
            getComposite().removeAllElements();

            int height = r.height;
            int width = r.width;
            
            Insets margin = this.getMargin();
            
            // The text area excludes the margin; e.g. a 100 by 20 label with the grid's 2,2,3,3
            // margin leaves 95 by 15.
            if (margin != null)
            {
            	height -= margin.top + margin.bottom;
            	width -= margin.left + margin.right;
            }
            
            
            TextStyle ts = getTextStyle();
            double angle = getAngle();

            // An AdvancedTextStyle replaces the label's angle with its baseline angle rounded to
            // the nearest multiple of 90, e.g. 100 becomes 90 and 40 becomes 0.
            if(ts instanceof AdvancedTextStyle) {
                AdvancedTextStyle ats = (AdvancedTextStyle) ts;
                angle = Math.round(ats.getBaselineAngle() / 90d) * 90l;
            }
            
            
            String strDisplay = getLabel();

            // Handle shadow style
            ShadowStyle shadowStyle = ts.getShadowStyle();
 
            // Create the raster label
            RasterLabel label = new RasterLabel();
            // Shadow settings are copied only when the shadow is visible, with offsets converted
            // to whole pixels.
            if(shadowStyle.isVisible()) {
                label.shadowColor.setValue(shadowStyle.getColor());
                label.shadowOn.setValue(shadowStyle.isVisible());
                label.shadowOffsetX.setValue((int)shadowStyle.getOffsetX().getMagnitude("px"));
                label.shadowOffsetY.setValue((int)shadowStyle.getOffsetY().getMagnitude("px"));
            }
            label.string.setValue(strDisplay);
            label.setFont(ts.getFont());
            label.color.setValue(ts.getColor());

            label.angle.setValue(angle);
            label.maxWidth.setValue(r.width);
            label.maxHeight.setValue(r.height);

            // raster label justification: 0 = left, 1 = center, 2 = right
            int horizontalJustification;
            // NORTH_EAST, used for the header style, has the same int value as LEFT in
            // SwingConstants and so selects left justification here; values matching none of the
            // listed constants centre the text.
            switch(ts.getJustification()) {
                case SwingConstants.LEFT                 :
                case SwingConstants.WEST                 :
                case SwingConstants.LEADING              : horizontalJustification = 0; break;
                case SwingConstants.EAST                 :
                case SwingConstants.RIGHT                :
                case SwingConstants.TRAILING             : horizontalJustification = 2; break;
                default                                  : horizontalJustification = 1;
            }
            label.horizontalJustification.setValue(horizontalJustification);

            double x = 0;
            double y = 0;

            com.ralnoro.graphics.util.BoundingBox bbox = new BoundingBox();
            // Measures the full string so its size along the text direction can be checked against
            // the room available: width for unrotated text, height otherwise.
            RasterLabel.computeBoundingBox(bbox, channel, strDisplay, angle, 0, 1, false, false, width, height, ts.getFont());
            int stringW = (int) bbox.getSize().x;
            int stringH = (int) bbox.getSize().y;

            int computedSize;
            int requiredSize;
             
            if(angle == 0d) {
                computedSize = stringW;
                requiredSize = width;
            }
            else {
                // Rotated text is centred both ways, overriding the style's justification.
                computedSize = stringH;
                requiredSize = height;
                horizontalJustification = 1;
                label.verticalJustification.setValue(horizontalJustification);
                label.horizontalJustification.setValue(horizontalJustification);
            }

            // Shorten the string and append "..." until it fits the available size
            int pos_length = strDisplay.length();
            // Each pass drops one more character and appends three dots, remeasuring until the
            // text fits or no characters remain; lengthOffset stays 0, so nothing follows the
            // dots, e.g. Category becomes Categor..., then Catego..., and so on.
            int lengthOffset = 0;
            while(computedSize > requiredSize && pos_length > 0)
            {
                pos_length--;
                if(strDisplay.length() > pos_length + lengthOffset)
                {
                    strDisplay = strDisplay.substring(0, pos_length) + "..." + strDisplay.substring(strDisplay.length() - lengthOffset, strDisplay.length());
                    bbox.makeEmpty();
                    RasterLabel.computeBoundingBox(bbox, channel, strDisplay, angle, 0, 1, false, false, width, height, ts.getFont());
                    computedSize = angle == 0d ? (int) bbox.getSize().x : (int) bbox.getSize().y;
                }
            }
              
            label.string.setValue(strDisplay);   

            // An angle of 0 has a sine of exactly zero and takes this branch, which anchors the
            // text at mid-height and sets x from the justification; rotated angles take the other
            // branch.
            if(Math.sin(((int)angle) * (Math.PI / 180d)) == 0) {
                label.fit.setValue(false);
                label.verticalJustification.setValue(1);
                
                y = r.height / 2; 

                if(horizontalJustification == 1) {
                    x = margin.left + (width / 2);
                }
                else if(horizontalJustification == 2) {
                    x = (r.width  - margin.right);
                }
                else {
                    x = margin.left;
                }
            }
            else {

                // Margin offsets fall back to 0 when the label has no margin.
                int topmargin = 0;
                int leftmargin = 0;
                
                if (margin != null)
                {
                	topmargin = margin.top;
                	leftmargin = margin.left;
                }
                
                if(horizontalJustification == 1) {
                    x = leftmargin + width / 2;
                    
                    if(angle == 0d) {
                        y = margin.bottom + height / 2 - stringH / 2;
                    }
                    else {
                        y = margin.bottom + height / 2;
                    }
                }
                else if(horizontalJustification == 2) {
                    x = (r.width - margin.right);

                    y = r.height - margin.top - stringH;
                }
                else {
                    x = leftmargin;
                    y = margin.bottom;
                }
            }
            // The translation places the label in the pixel space set by glOrtho, with y measured
            // up from the bottom.
            label.transform.translateX.setValue(x);
            label.transform.translateY.setValue(y);

            getComposite().addElement(label);
        }
        
        
        /**
         * A left click selects only for node labels; a right click goes to performOLAPAction.
         */
        public void mouseClicked(MouseEvent me) {
            
            if(me.getButton() == MouseEvent.BUTTON1 && node != null) {
                performSelection(me);
            }
            else if(me.getButton() == MouseEvent.BUTTON3) {
                performOLAPAction(me);
            }
        }
        
        /**
         * Without Ctrl, the previous selection and all node-label highlights are cleared first;
         * with Ctrl, the node's rows join the existing selection. Each value index is added as a
         * one-row interval inside a setValueIsAdjusting bracket, so listeners can treat the batch
         * as one change. A node with no value indices gets no highlight.
         */
        private void performSelection(MouseEvent me) {
            if(grid.dataSource != null) {
                ListSelectionModel selectionModel = grid.dataSource.getDataSourceSelectionModel();

                if(selectionModel != null) {
                    if((me.getModifiers() & InputEvent.CTRL_MASK) == 0) {
                        selectionModel.clearSelection();
                        
                        this.clearLabelHighlighting();
                    }
                    Iterator itr = node.getValueIndexIterator();

                    selectionModel.setValueIsAdjusting(true);
                    while(itr.hasNext()) {
                        Integer x = (Integer) itr.next();
                        selectionModel.addSelectionInterval(x, x);

                        this.setBorderSelected();
                    }
                    selectionModel.setValueIsAdjusting(false);

                    this.repaint();
                }
            }
        }
        
        /**
         * Puts each node label in the value panel back to the border its setBorder override
         * recorded; spacer JLabels are skipped.
         */
        private void clearLabelHighlighting() {
            int max = grid.valuePanel.getComponentCount();

            for(int i = 0; i < max; i++) {
                JComponent component = (JComponent) grid.valuePanel.getComponent(i);
                if(component instanceof LabelComponent2) {
                    LabelComponent2 label = (LabelComponent2) component;
                    label.setBorder(label.regularBorder);
                }
            }
        }
        
        /**
         * Records every border set through this method as the regular border that
         * clearLabelHighlighting restores.
         */
        public void setBorder(Border border) {
            super.setBorder(border);
            regularBorder = border;
        }

        /**
         * Calls the superclass directly so the highlight is not recorded as the regular border.
         */
        public void setBorderSelected() {
            super.setBorder(grid.highlightedBorder);
        }

        private void performOLAPAction(MouseEvent me) {
        }
        
        public void mousePressed(MouseEvent me) {
            
        }
        
        public void mouseReleased(MouseEvent me) {}

        /**
         * Shows the full label text in a popup window owned by the nearest Window ancestor, so
         * text cut short with dots can still be read; a new window is created on each entry.
         */
        public void mouseEntered(MouseEvent me) {
                
            TextStyle textStyle = this.getTextStyle();
              
            Component myRoot = this;
            while(myRoot.getParent() != null) {
                myRoot = myRoot.getParent();
                if(myRoot instanceof Window) {
                    break;
                }
            }

            window = new JWindow((Window) myRoot);
            JLabel l = new JLabel(" " + this.getLabel() + " ");
            l.setBorder(new MatteBorder(1, 1, 1, 1, Color.BLACK));

            l.setForeground(textStyle.getColor());

            window.getContentPane().setBackground(this.getBackground());
            window.getContentPane().add(l);
            window.pack();

            window.setLocationRelativeTo(this);
            // The popup starts centred on the label, then moves up half the label height, down by
            // the pointer's y, and up 20 more; e.g. a 40-pixel-high label hovered at y 30 ends 10
            // pixels above centre.
            int y = window.getY() - this.getBounds().height / 2 + me.getY() - 20;

            window.setLocation(window.getX(), y);
            window.show();
        }        
        
        /**
         * Closes the popup created by mouseEntered.
         */
        public void mouseExited(MouseEvent me) {
            if(window != null) {
                window.dispose();
            }
        }
        
    }
        
        
}
