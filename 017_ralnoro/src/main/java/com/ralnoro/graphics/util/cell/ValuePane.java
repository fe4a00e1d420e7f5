package com.ralnoro.graphics.util.cell;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.components.ChartValueZone;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.PlotValueZone;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeInfo;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeUtil;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.swing.visuals.util.ActionUIFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.border.MatteBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The pane into which all data values are written.
 * 
 */
public class ValuePane extends HierarchicalPane {
    // the roles a pane can play in a filter
    public static final int COLUMN_ROLE   = 0;
    public static final int ROW_ROLE      = 1;
    public static final int CATEGORY_ROLE = 2;
    public static final int SUBGROUP_ROLE = 3;
    public static final int GROUP_ROLE    = 4;
    
    /**
     * A factory for the creation of value components.
     */
    public static interface ValueComponentFactory {
        /**
         * Creates the leaf or nonleaf component for the specified node.
         * @return The leaf or nonleaf component.
         */
        public JComponent newValueComponent(TreeNode node);
    }

    /**
     * A factory for the creation of default value components.
     */
    public static class DefaultValueComponentFactory
    implements ValueComponentFactory {
        private final TextStyle textStyle;
        private final ListSelectionModel selectionModel;
        private final SwingActionProvider actionProvider;
        private final ActionUIFactory actionUIFactory;
        private final ActionSupportFilter labelFilter;
        private final GenericActionProviderView actionProviderView;

        /**
         *  Constructor with no actionProvider support. This constructor is a
         *  shortcut for DefaultValueComponentFactory(textStyle, selectionModel, null, null).
         */
        public DefaultValueComponentFactory(TextStyle textStyle, 
                                            ListSelectionModel selectionModel) {
            this(textStyle, selectionModel, null, null);
        }

        /**
         *  Constructor with actionProvider support
         */
        public DefaultValueComponentFactory(TextStyle textStyle,
                                            ListSelectionModel selectionModel, 
                                            SwingActionProvider actionProvider, 
                                            JComponent parentComp) {
            // A null text style is replaced by a default one. The three action objects are either
            // all created or all null, depending on actionProvider.
            this.textStyle = (textStyle != null) ? textStyle : new TextStyle();
            this.selectionModel = selectionModel;
            this.actionProvider = actionProvider;
            if (this.actionProvider != null) {
                actionUIFactory = new ActionUIFactory();
                actionProviderView = new GenericActionProviderView(parentComp);                
                labelFilter = new ActionSupportFilter("OLAP_TABLEVIEW_SUPPORT", "COLUMN_HEADER_AREA", actionProviderView); 
            } else {
                actionUIFactory = null;
                actionProviderView = null;
                labelFilter = null;
            }
        }

        /**
         *  Creates the leaf or nonleaf component for the specified node. This
         *  component must be a StringComponent so it can be used with ContentPanel.
         */
        public JComponent newValueComponent(TreeNode node) {
            if (node instanceof DataTreeGroupNode) {
                DataTreeGroupNode leaf = (DataTreeGroupNode)node;
                
                // The root never gets a component. Layout and framing treat it as the invisible
                // top of the tree.
                if (leaf == leaf.getRoot()) return null;

                // Some of the actionproviders need OLAPDataSetInterfaces.                
                DataTreeGroupNode root = (DataTreeGroupNode)leaf.getRoot();
                DataTreeInfo info = (DataTreeInfo)root.getValue();
                OLAPDataSetInterface olapDS = null;
                
                // Only the first group variable is checked for OLAP data. Any other kind leaves
                // olapDS null for the action providers.
                Object groupVariable = info.getGroupVariableAt(0);
                if (groupVariable instanceof OLAPLevelVariable) {
                    OLAPLevelVariable lv = (OLAPLevelVariable)groupVariable;
                    olapDS = (OLAPDataSetInterface)lv.getFactory().getResultSet();
                    // A graph wrapper is replaced by its delegate, so actions see the underlying
                    // OLAP data set.
                    if(olapDS instanceof GraphOLAPDataSet) {
                        olapDS = ((GraphOLAPDataSet)olapDS).getDelegateModel();
                    }
                }
                                
                // The context stays empty unless the node value is a tuple element.
                HashMap labelContext = new HashMap();
                if (leaf.getValue() instanceof TupleElementInterface) {
                    labelContext.put("tupleElement", leaf.getValue());
                    labelContext.put("isMeasure", Boolean.FALSE);
                }
                
                // A Color stored as the user object becomes the cell background; anything else
                // leaves it null.
                Color background = (leaf.getUserObject() instanceof Color)
                                 ? (Color)leaf.getUserObject() : null;

                // collect the value indices of the node
                int[] vis = null;
                Iterator it = leaf.getValueIndexIterator();
                if (it != null) {
                    ArrayList list = new ArrayList();
                    int size = 0;
                    while (it.hasNext()) {
                        list.add(it.next());
                        size++;
                    }
                    // vis stays null when the node has no index iterator or no indices, never an
                    // empty array.
                    if (size > 0) {
                        vis = new int[size];
                        for (int i = 0; i < size; i++)
                            vis[i] = ((Integer)list.get(i)).intValue();
                    }
                }

                // The formatted value is preferred; the raw value's text is the fallback.
                String text = leaf.getFormattedValue();
                if (text == null)
                    text = leaf.getValue().toString();

                return (text != null)
                     ? new StringComponent(text.trim(), textStyle, background,
                                           selectionModel, vis, actionUIFactory,
                                           labelFilter, actionProvider,
                                           labelContext, olapDS)
                     : null;
            }
            return null;
        }
    }
    
    /**
     * A factory for the creation of value components drawn with the fill,
     * marker and line styles mapped to the node values.
     */    
    public static class MultiStyleValueComponentFactory
    implements ValueComponentFactory {
        private final TextStyle textStyle;
        private final ListSelectionModel selectionModel;
        private final SwingActionProvider actionProvider;
        private final ActionUIFactory actionUIFactory;
        private final ActionSupportFilter labelFilter;
        private final GenericActionProviderView actionProviderView;
    private final HashMap value2FillStyleMap;
    private final HashMap value2MarkerStyleMap;
    private final HashMap value2LineStyleMap;
    private final StringVariable variable;

    /**
     *  Constructor with actionProvider support.
     */
    public MultiStyleValueComponentFactory(TextStyle textStyle,
				           					HashMap value2FillStyleMap,
    			           					HashMap value2MarkerStyleMap,
    			           					HashMap value2LineStyleMap,
    			           					ListSelectionModel selectionModel, 
								           	SwingActionProvider actionProvider,
                                            StringVariable variable,
            							   JComponent parentComp) {
        this.textStyle = (textStyle != null) ? textStyle : new TextStyle();
        this.selectionModel = selectionModel;
        this.actionProvider = actionProvider;
        this.value2FillStyleMap = value2FillStyleMap;
        this.value2MarkerStyleMap = value2MarkerStyleMap;
        this.value2LineStyleMap = value2LineStyleMap;
        this.variable = variable;
        if (this.actionProvider != null) {
            actionUIFactory = new ActionUIFactory();
            actionProviderView = new GenericActionProviderView(parentComp);                
            labelFilter = new ActionSupportFilter("OLAP_TABLEVIEW_SUPPORT", "COLUMN_HEADER_AREA", actionProviderView); 
        } else {
            actionUIFactory = null;
            actionProviderView = null;
            labelFilter = null;
        }
    }
    
	/**
	 *  Creates the leaf or nonleaf component for the specified node.
	 */
	public JComponent newValueComponent(TreeNode node) {
		if (node instanceof DataTreeGroupNode) {
		    DataTreeGroupNode leaf = (DataTreeGroupNode)node;
		    
		    if (leaf == leaf.getRoot()) return null;

		    // Some of the actionproviders need OLAPDataSetInterfaces.                
		    DataTreeGroupNode root = (DataTreeGroupNode)leaf.getRoot();
            DataTreeInfo info = (DataTreeInfo)root.getValue();
            OLAPDataSetInterface olapDS = null;
            
            Object groupVariable = info.getGroupVariableAt(0);
			if (groupVariable instanceof OLAPLevelVariable) {
                OLAPLevelVariable lv = (OLAPLevelVariable)groupVariable;
                olapDS = (OLAPDataSetInterface)lv.getFactory().getResultSet();
                if(olapDS instanceof GraphOLAPDataSet) {
                    olapDS = ((GraphOLAPDataSet)olapDS).getDelegateModel();
                }
            }
			            	
		    HashMap labelContext = new HashMap();
		    if (leaf.getValue() instanceof TupleElementInterface) {
		    	labelContext.put("tupleElement", leaf.getValue());
		        labelContext.put("isMeasure", Boolean.FALSE);
		    }

			Color background = null;
			MarkerStyle markerStyle = null; 
			LineStyle lineStyle = null;
		    // Styles are looked up by the variable value at the node's first value index only.
		    int idx = leaf.getFirstValueIndex();
		    Object varValue = null;
			try {
				varValue = variable.value.getValue(idx);
			} catch (MissingValueException mve) {
				// A missing value is used as the lookup key itself, so the maps may style missing
				// values too.
				varValue = mve.getMissingValue();	
			}
			// When a fill map is given, each looked-up value needs an entry, since its fill style
			// is dereferenced directly.
			if (value2FillStyleMap != null) {
				FillStyle fillStyle = (FillStyle)value2FillStyleMap.get(varValue);
				background =  fillStyle.getSolidFillColor();
			}
			if (value2MarkerStyleMap != null) {
				markerStyle = (MarkerStyle)value2MarkerStyleMap.get(varValue);
			}
			if (value2LineStyleMap != null) {
				lineStyle = (LineStyle)value2LineStyleMap.get(varValue);
			}
			
		    // collect the value indices of the node
		    int[] vis = null;
		    Iterator it = leaf.getValueIndexIterator();
		    if (it != null) {
		        ArrayList list = new ArrayList();
		        int size = 0;
		        while (it.hasNext()) {
		            list.add(it.next());
		            size++;
		        }
		        if (size > 0) {
		            vis = new int[size];
		            for (int i = 0; i < size; i++)
		                vis[i] = ((Integer)list.get(i)).intValue();
		        }
		    }

		    String text = leaf.getFormattedValue();
		    if (text == null)
		        text = leaf.getValue().toString();

		    // Unlike the default factory, the text is passed without trimming.
		    return new MultiStyleStringComponent(text, textStyle, markerStyle, lineStyle, background,
		                               selectionModel, vis, actionUIFactory,
		                               labelFilter, actionProvider,
		                               labelContext, olapDS);
		}
		return null;
	}

/**
* @return the value2FillStyleMap
*/
	public HashMap getValue2FillStyleMap() {
		return value2FillStyleMap;
	}

	/**
	* @return the value2LineStyleMap
	*/
		public HashMap getValue2LineStyleMap() {
			return value2LineStyleMap;
		}

		/**
		* @return the value2MarkerStyleMap
		*/
			public HashMap getValue2MarkerStyleMap() {
				return value2MarkerStyleMap;
			}

}

	    /**
	     * Factory creating the value components.
    	*/
	    private final ValueComponentFactory valueComponentFactory;

    /**
     * {@linkplain LineStyle} for the frame.
     */
    private final LineStyle frameLineStyle;

    /**
     * Constructor using the DefaultValueComponentFactory without an
     * actionProvider.
     */    
    public ValuePane(ValueTree tree, LineStyle frameLineStyle, TextStyle textStyle, ListSelectionModel selectionModel) {
        this(tree, null, frameLineStyle, textStyle, selectionModel, null);
    }

    /**
     * Constructor using the DefaultValueComponentFactory with the given
     * actionProvider.
     */
    public ValuePane(ValueTree tree, LineStyle frameLineStyle, TextStyle textStyle, ListSelectionModel selectionModel, SwingActionProvider actionProvider) {
    	this(tree, null, frameLineStyle, textStyle, selectionModel, actionProvider);
    }

    /**
     * Constructor using the given ValueComponentFactory.
     */
    public ValuePane(ValueTree tree, LineStyle frameLineStyle, ValueComponentFactory valueComponentFactory) {
        this(tree, valueComponentFactory, frameLineStyle, null, null, null);
    }

    /**
     * Constructor that is called by all other constructors.
     */
    private ValuePane(ValueTree tree, ValueComponentFactory valueComponentFactory,
					  		LineStyle frameLineStyle, TextStyle textStyle,
					  		ListSelectionModel selectionModel, SwingActionProvider actionProvider) {
        super(tree);

        // if the passed in ValueComponentFactory is null, will use the DefaultValueComponentFactory
        if (valueComponentFactory!=null) {
        	this.valueComponentFactory = valueComponentFactory;
        } else {
            // This pane is passed as the parent for action support, which is used only when
            // actionProvider is non-null.
            this.valueComponentFactory = new DefaultValueComponentFactory(textStyle, selectionModel, actionProvider, this);
        }     
        
        // This field must be set before the closing applyFrame call, which reads it. That first
        // frame uses ROW_ROLE; doLayout reapplies it with the actual role.
        this.frameLineStyle = frameLineStyle;

        // generate the components by iterating through the nodes of the tree
        Enumeration iter = ((DataTreeGroupNode)tree.getRoot()).breadthFirstEnumeration();
        // Components are created in breadth-first order. Nodes for which the factory returns null,
        // such as the root, get no entry in componentMap.
        while (iter.hasMoreElements()) {
            Object obj = iter.nextElement();
            if (obj instanceof DataTreeGroupNode) {
                DataTreeGroupNode node = (DataTreeGroupNode)obj;
                JComponent compo = this.valueComponentFactory.newValueComponent(node);
                if (compo != null) {
                    contentPanel.add(compo);
                    componentMap.put(node, compo);
                }
            }
        }

        // set the frame around the components
        applyFrame(ROW_ROLE);
    }

    /**
     * Draws a frame around the value cells based on the properties specified in
     * the constructor.
     * 
     * @param role The role of ValuePane within an N-way Filter Widget.
     */
    public void applyFrame(int role) {
        // bail if tree is null
        if (tree == null) return;

        final boolean flipX;
        final boolean flipY;
        // Roles are matched by raw value here. 3 transposes the sides, 7 transposes them and swaps
        // left with right, 5 keeps them, and every other value only swaps top and bottom. That
        // last case includes ROW_ROLE, which the constructor passes.
        switch(role) {
            case 3:  flipX = true;  flipY = false; break;
            case 5:  flipX = false; flipY = false; break;
            case 7:  flipX = true;  flipY = true;  break;
            default: flipX = false; flipY = true;  break;
        }

        // no frame when the frame line is not visible
        if (frameLineStyle.getVisibilityPolicy() == GraphConstants.FALSE) return;
        // calculate border thickness in pixel
        int frameThick = (int)frameLineStyle.getThickness().getMagnitude("px");

        // iterate through all the components and set the borders
        Enumeration iter = ((DataTreeGroupNode)tree.getRoot()).breadthFirstEnumeration();
        // This loop runs only when the frame line is visible. Otherwise the method returns earlier
        // and any borders set by a previous call stay on the components.
        while (iter.hasMoreElements()) {
            Object obj = iter.nextElement();
            if (obj instanceof DataTreeGroupNode) {
                DataTreeGroupNode node = (DataTreeGroupNode)obj;
                JComponent compo = (JComponent)componentMap.get(node);

                if (compo != null) {
                    // set common thicknesses
                    int top = frameThick;
                    // Every component draws its top and right edge, so neighbouring cells share
                    // one line instead of doubling it. Only leaves close the bottom, and left is
                    // decided below.
                    int left = 0;
                    int bottom = 0;
                    int right = frameThick;

                    if (node.isLeaf()) { bottom = frameThick; }

                    boolean isFirstSibling = node.getPreviousSibling() == null;
                    DataTreeGroupNode parent = (DataTreeGroupNode)node.getParent();
                    // The left edge is drawn only when the node and every ancestor up to the root
                    // are first children. That keeps the leading edge along the outer side only.
                    // For example, the second child of a first child gets no left edge.
                    while (isFirstSibling && parent != null) {
                        isFirstSibling = parent.getPreviousSibling() == null;
                        parent = (DataTreeGroupNode)parent.getParent();
                    }
                    
                    if (isFirstSibling) left = frameThick;

                    MatteBorder border;

                    // MatteBorder takes top, left, bottom, right. With flipX the top gets the
                    // computed left thickness and the left gets the computed top one, and bottom
                    // and right trade the same way. Adding flipY also swaps the resulting left and
                    // right edges.
                    if (flipX) {
                        if (flipY) {
                            border = new MatteBorder(left, bottom, right, top, frameLineStyle.getColor());
                        } else {
                            border = new MatteBorder(left, top, right, bottom, frameLineStyle.getColor());
                        }
                    } else {
                        if (flipY) {
                            border = new MatteBorder(bottom, left, top, right, frameLineStyle.getColor());
                        } else {
                            border = new MatteBorder(top, left, bottom, right, frameLineStyle.getColor());
                        }
                    }
                    compo.setBorder(border);
                }
            }
        }
    }

    /**
     * Returns the JComponent associated with the given TreeNode
     */
    public JComponent getValueComponent(TreeNode node)
    { return (JComponent)componentMap.get(node); }

    /** 
     * Returns the plot value zones of the value components.
     */
    public PlotValueZone[] getPlotValueZoneList(JComponent gridPanelHolder, int role) {
    	// The zone classes are loaded by name on first use and then cached in static fields.
    	return (PlotValueZone[])getValueZoneList(gridPanelHolder, role, plotValueZoneClass == null? 
    			                                                                  (plotValueZoneClass = loadClass("com.ralnoro.graphics.components.PlotValueZone")) :
    			                                                                	  plotValueZoneClass
    			                                );
    }

    /** Returns the chart value zones of the value components, or null if the pane is not visible or empty. */
    public ChartValueZone[] getChartValueZoneList(JComponent gridPanelHolder, int role) {
        // Unlike the plot variant, an invisible pane or one with zero width or height returns null
        // before any zone is built.
        if (!isVisible()) { return null; }
        Rectangle rect = this.getBounds();
        if ((rect.width < 1) || (rect.height < 1)) { return null; }
        return (ChartValueZone[])getValueZoneList(gridPanelHolder, role, chartValueZoneClass == null? 
                																  (chartValueZoneClass = loadClass("com.ralnoro.graphics.components.ChartValueZone")) :
                	                        												  chartValueZoneClass
   				                                 );
    }

    /**
     * Returns whether the tree is relational or dimensional.
     */
    private boolean isRelational() {
        // Only the first group variable decides. No variables at all, or a missing tree, counts as
        // relational.
        if (tree != null) {
            DataTreeInfo info = (DataTreeInfo)((DataTreeGroupNode)tree.getRoot()).getValue();
            if (info.getGroupVariableCount() > 0) {
                Object variable = info.getGroupVariableAt(0);
                if (variable instanceof OLAPLevelVariable) return false;
            }
        }
        return true;
    }

    private Object getValueZoneList(JComponent gridPanelHolder, 
                                    int role,
                                    Class zoneClass) {
        // value zones are only created for dimensional data
        if (tree == null || isRelational()) { return null; }
        
        // calculate the offset of this pane relative to gridPanelHolder
        Rectangle rect = getBounds();

        // Offsets add up the positions of every ancestor below gridPanelHolder, plus the content
        // panel. Example: a pane at (10,20) in a panel at (5,5), with content at (3,4), puts a
        // cell at (0,12) at (18,41).
        int offsetX = rect.x, offsetY = rect.y;
        Component compo = getParent();

        while (compo != null && compo != gridPanelHolder) {
            rect = compo.getBounds();
            offsetX += rect.x;
            offsetY += rect.y;
            compo = compo.getParent();
        }
        // If gridPanelHolder is not an ancestor, the ancestor offsets are dropped. Zones are then
        // relative to this pane's parent, offset by the content panel only.
        if (compo == null)
        {
            offsetX = 0;
            offsetY = 0;
        }

        // calculate the bounds of the tree node that can be put into the zone list
        rect = contentPanel.getBounds();
        offsetX += rect.x;
        offsetY += rect.y;
        // generate plot or chart value zone list
        List plotOrChartValueZone = new ArrayList();
        Enumeration iter = ((DataTreeGroupNode)tree.getRoot()).breadthFirstEnumeration();
        while (iter.hasMoreElements()) {
             // Every node of the tree must be a DataTreeGroupNode here. The constructor only
             // skipped other node types.
             DataTreeGroupNode node = (DataTreeGroupNode)iter.nextElement();
             JComponent valueCompo = getValueComponent(node);
             if (valueCompo != null) {
                 // get the region of the component to form a value zone
                 rect = valueCompo.getBounds();
                 // convert point from current coordinate to main coordinate
                 int xtmp = offsetX + rect.x;
                 int ytmp = offsetY + rect.y;
                 // get the current tuple element if there is one
                 TupleElementInterface tei = null;
                 if (node.getValue() instanceof TupleElementInterface) {
                     tei = (TupleElementInterface)node.getValue();
                 }
                 // finally create the value zone and put it into the zone list
                 if (zoneClass == (chartValueZoneClass == null? 
                		 		   (chartValueZoneClass = loadClass("com.ralnoro.graphics.components.ChartValueZone")) :
              		        	      chartValueZoneClass)) {
                	 // Zones are added in breadth-first order and only for nodes that own a
                	 // component, so the root never yields one.
                	 plotOrChartValueZone.add(new ChartValueZone(new Rectangle(xtmp, ytmp, rect.width, rect.height), tei, null,  null, null, null));
                 } else if (zoneClass == (plotValueZoneClass == null? 
                		 		   			(plotValueZoneClass = loadClass("com.ralnoro.graphics.components.PlotValueZone")) :
          		        	      				plotValueZoneClass)){
                     plotOrChartValueZone.add(new PlotValueZone(new Rectangle(xtmp, ytmp, rect.width, rect.height), 
                     															   tei, null, null, null, null, null, null, null));
                 } else {
                	 // Only the two lazily loaded zone classes are accepted. Any other class ends
                	 // the call with this exception.
                	 throw new IllegalStateException("Bad class.");
                 }
             }
         }
         // return the final value zone list
         Object[] objZone = null;
         if (zoneClass == (chartValueZoneClass == null? 
                		   (chartValueZoneClass = loadClass("com.ralnoro.graphics.components.ChartValueZone")) :
             		       	    chartValueZoneClass)) {
             ChartValueZone[] chartValueZone = (ChartValueZone[])
                 plotOrChartValueZone.toArray(new ChartValueZone[plotOrChartValueZone.size()]);
             objZone = chartValueZone;
         } else if (zoneClass == (plotValueZoneClass == null? 
        		 		   			(plotValueZoneClass = loadClass("com.ralnoro.graphics.components.PlotValueZone")) :
     		        	      			plotValueZoneClass)){
             PlotValueZone[] plotValueZone = (PlotValueZone[])
                 plotOrChartValueZone.toArray(new PlotValueZone[plotOrChartValueZone.size()]);
             objZone = plotValueZone;   
         }
         return objZone;
     }
    
    /**
     * Returns the preferred size of the given tree.
     *
     * @param pane The ValuePane to use for actual component size information.
     * @param role The role of the pane.
     * @return The preferred size of the current tree.
     */
    public static Dimension getPreferredSize(ValuePane pane, int role) {
        // A missing pane or tree, and a root with no children, all report a zero size.
        if (pane == null || pane.getTree() == null) return new Dimension(0, 0);

        int leafWidthMax = -1;
        int leafHeightMax = -1;

        DataTreeGroupNode root = (DataTreeGroupNode)pane.getTree().getRoot();

        // allocate the dimension for the return value
        Dimension dim = new Dimension(0, 0);

        // calculate the preferred size of the root branch component
        Enumeration iter = root.breadthFirstEnumeration();
        while (iter.hasMoreElements()) {
            DataTreeGroupNode node = (DataTreeGroupNode)iter.nextElement();
            boolean leaf = node.isLeaf();
            JComponent compo = pane.getValueComponent(node);
            if (compo != null) {
                Dimension dim2 = compo.getPreferredSize();
                if (leaf) {
                    // Roles 1 and 5 collect the tallest leaf and let leaves widen the cell. Other
                    // roles collect the widest leaf and let leaves heighten it. Non-leaves always
                    // count in both directions.
                    switch(role) {
                        case 1:  
                        case 5: 
                            leafHeightMax = Math.max(dim2.height,leafHeightMax);
                            if (dim.width<dim2.width) dim.width = dim2.width;
                            break;
                        default : 
                            leafWidthMax = Math.max(dim2.width,leafWidthMax);
                            if (dim.height<dim2.height) dim.height = dim2.height;
                            break;
                    }                   
                } else {
                    if (dim.height<dim2.height) { dim.height = dim2.height; }
                    if (dim.width<dim2.width) { dim.width = dim2.width; }
                }
            }
        }

        // an empty root has no size
        if (root.getChildCount() > 0) {
            final int leafCount = root.getLeafCount();
            final int levels    = root.getDepth();
            switch(role) {
            case 3:  
            case 7: 
                // getDepth counts the steps from the root to the deepest leaf, so levels - 1 is
                // the number of header levels above the leaves. Example for role 1: 4 leaves,
                // depth 2, a largest cell of 50x20 and a tallest leaf of 30 give 200 x (20 + 30) =
                // 200x50.
                return new Dimension((levels - 1) * dim.width + leafWidthMax, 
                                     leafCount * dim.height);
            default : return new Dimension(leafCount * dim.width, 
                                           (levels - 1) * dim.height + leafHeightMax);
            }
        }

        return new Dimension(0, 0);
    }

    /** Computes the outer margin, in units, of the component of the given node. */
    private static Insets computeOuterMargin(DataTreeGroupNode node, int role) {
        // The margins count units along the header levels; callers scale them to pixels. Span
        // depth l adds l-1 units to one side, and any span w beyond l adds w-l to the other.
        // Example: span 3 with depth 1 gives roles 3 and 5 a bottom of 2, and other roles a top of
        // 2.
        Insets ins = new Insets(0, 0, 0, 0);

        Object userObj = node.getValue();
        if (userObj instanceof TupleElementInterface) {
            TupleElementInterface tei = (TupleElementInterface)userObj;
            try {
                int l = tei.getSpanDepth();
                int w = tei.getSpan();
                int i = 1;
                while (i < l) {
                    switch(role) {
                        case 3 : 
                        case 5 : ins.top++; break;
                        default: ins.bottom++; break;
                    }
                    i++;
                }
                i = w;
                while (i > l) {
                    switch(role) {
                        case 3 : 
                        case 5 : ins.bottom++; break;
                        default: ins.top++; break;
                    }
                    i--;
                }
            } catch (OLAPException exc) {
                // On an OLAP failure the margins counted so far are kept.
                exc.printStackTrace();
            }
        }

        return ins;
    }

    private static int computeLevelSpan(DataTreeGroupNode node) {
        Object userObj = node.getValue();
        int w = 1;
        if (userObj instanceof TupleElementInterface) {
            TupleElementInterface tei = (TupleElementInterface)userObj;
            try {
                // If getSpan fails, the span stays 1.
                w = tei.getSpan();
            } catch (OLAPException exc) {
                exc.printStackTrace();
            }
        }

        return w;
    }

    private static void makePath(DataTreeGroupNode node, List list) {
        // generate the path from the top-level ancestor down to the node
        DataTreeGroupNode localNode = node;
        list.clear();
        list.add(localNode);
        // The path excludes the root and runs top-down. Example: root→A→B→leaf gives [A, B, leaf].
        // The node passed in must not be the root, whose parent is null.
        while (localNode.getParent().getParent() != null) {
            localNode = (DataTreeGroupNode)localNode.getParent();
            list.add(0, localNode);
        }
    }

    private static int computeSize(DataTreeGroupNode node, Map sizes) {
        int size = 1;

        // size of the node is the sum of the sizes of the descendants
        // that are leaves
        if (!node.isLeaf()) {
            // The depth-first walk includes the node itself, but since it is not a leaf only its
            // leaf descendants are summed.
            Enumeration iter = node.depthFirstEnumeration();
            size = 0;
            while (iter.hasMoreElements()) {
                DataTreeGroupNode localNode = (DataTreeGroupNode)iter.nextElement();
                if (localNode.isLeaf())
                    size += ((Integer)sizes.get(localNode)).intValue();
            }
        } else
            size = ((Integer)sizes.get(node)).intValue();

        return size;
    }

    private static int computeDescendantLeafCount(DataTreeGroupNode node) {
        int count = 1;

        if (!node.isLeaf()) {
            Enumeration iter = node.depthFirstEnumeration();
            count = 0;
            while (iter.hasMoreElements()) {
                DataTreeGroupNode localNode = (DataTreeGroupNode)iter.nextElement();
                if (localNode.isLeaf())
                    count++;
            }
        }

        return count;
    }

    /**
     * Clears the AlignableComponentConstraints of all components of the
     * content panel.
     */
    private static void _removeAlignableComponentConstraints(ValuePane valuePane) {
        Component[] compos = valuePane.getContentPanelComponents();
        for (int i=0; i<compos.length; i++) {
            if (compos[i] instanceof AlignableComponentInterface) {
                ((AlignableComponentInterface)compos[i]).setAlignableComponentConstraints(null);
            }
        }
    }

    /**
     * Performs the layout for the given tree using the provided size for value
     * cells.
     *
     * @param valuePane The ValuePane whose components will be laid out.
     * @param role The role of the pane.
     * @param sizes The size in pixels of each leaf node.
     * @param unitSize The size in pixels of the unit in which to draw the value
     *                 component.
     * @param xmin Horizontal position of the content panel.
     * @param ymin Vertical position of the content panel.
     */
    public static void doLayout(ValuePane valuePane, int role,
                                Map sizes, int unitSize,
                                int ymax, int xmax, int xmin, int ymin) {
        if (valuePane == null) {
            return;
        }

        ValueTree tree = valuePane.getTree();
        if (tree == null) { 
            return;
        }
        
        // Clearing is required because constraints are only assigned to components that have none.
        // Without it, bounds from an earlier layout would survive a size change.
        _removeAlignableComponentConstraints(valuePane);

        DataTreeGroupNode root = (DataTreeGroupNode)tree.getRoot();
        // This is the number of group variables, which is the extent across the header levels. The
        // number of leaves is width below.
        int leafCount = ((DataTreeInfo)root.getValue()).getGroupVariableCount();

        // node's size in pixels across and along the drawing direction
        int unith = 0, unitw = 0;

        /**
         * Determine whether a row header is drawn and whether it needs to be
         * flipped
         */
        boolean isRow;
        boolean flip;
        switch(role) {
        case 3 : isRow = true;  flip = false; unitw = unitSize; break;
        case 5 : isRow = false; flip = false; unith = unitSize; break;
        case 7 : isRow = true;  flip = true;  unitw = unitSize; break;
        default: isRow = false; flip = true;  unith = unitSize; break;
        }

        // get the array of all the leafs
        DefaultMutableTreeNode[] leafNode = DataTreeUtil.createLeafNodeArray(root);
        final int width = leafNode.length;

        // offsets of the currently drawing header; along the header levels
        // they count units, across them pixels
        int x = 0, y = 0, xx, yy;

        List path = new ArrayList(); // the path from the node to the root

        // An ancestor lies on the path of each of its leaves, so it is visited once per leaf. Its
        // constraints come from the first leaf's path only, so it starts at its first leaf's
        // offset and spans the summed size of all its leaves.
        for (int j = 0; j < width; j++) {
            final DataTreeGroupNode node = (DataTreeGroupNode)leafNode[j];
            // sizes must hold an Integer for every leaf. computeSize reads the same entries for
            // the ancestors.
            final int w = ((Integer)sizes.get(node)).intValue();
            // For rows, x counts levels in units and resets per leaf, while y counts pixels and
            // runs on. Columns swap the two.
            if (isRow) {
                x = 0;
                unith = w;
            } else {
                y = 0;
                unitw = w;
            }

            // get nodes from root to leaf node
            makePath(node, path);

            for (int i = 0; i < path.size(); i++) {
                final DataTreeGroupNode localNode = 
                    (DataTreeGroupNode)path.get(i);
                // Components laid out here must be StringComponents. A custom factory producing
                // other types fails this cast.
                final StringComponent compo = (StringComponent)valuePane.getValueComponent(localNode);
                if (compo == null) {
                    continue;
                }

                // how many units this header covers
                final int l = computeLevelSpan(localNode);
                final int w0 = computeSize(localNode, sizes);
                
                Insets ins = computeOuterMargin(localNode, role);

                int unitw0, unith0, boundsw, boundsh;
                // Row example with unitSize 40 and leaves of size 20 and 30 under header A: A gets
                // (0,0,40,50), the first leaf (40,0,40,20), the second (40,20,40,30).
                if (isRow) {
                    unitw0 = l;
                    unith0 = w0;
                    xx = x * unitw;
                    yy = y;
                    boundsw = unitw * unitw0;
                    boundsh = unith0;
                    // Outer margins arrive in units along the header levels. For rows they become
                    // horizontal pixels, so top maps to left and bottom to right. Example: ins.top
                    // 2 with unitw 40 gives left 80.
                    ins.left = ins.top * unitw;
                    ins.right = ins.bottom * unitw;
                    ins.top = 0;
                    ins.bottom = 0;
                } else {
                    unith0 = l;
                    unitw0 = w0;
                    xx = x;
                    yy = y * unith;
                    boundsw = unitw0;
                    boundsh = unith * unith0;
                    ins.top *= unith;
                    ins.bottom *= unith;
                }

                // components that already have constraints keep them
                if (compo.getAlignableComponentConstraints() == null) {
                    final Rectangle bounds = 
                        new Rectangle(xx, yy, boundsw, boundsh);
                    final AlignableComponentConstraints cs = 
                        new AlignableComponentConstraints();
                    cs.setBounds(bounds);
                    cs.setOuterMargin(ins);
                    compo.setAlignableComponentConstraints(cs);
                }

                if (isRow) { x += unitw0; }
                else { y += unith0; }
            } // for path

            if (isRow) { y += w; } 
            else { x += w; }
        } // for j

        // layout the frame for value component
        valuePane.applyFrame(role);

        // configure the sizes and geometry for the value cells
        if (isRow) {
            valuePane.setContentPanelBounds(xmin, ymin, 
                                            leafCount * unitw,
                                            computeSize(root, sizes));
        } else {
            valuePane.setContentPanelBounds(xmin, ymin,
                                            computeSize(root, sizes),
                                            leafCount * unith);
        }
        if (flip) {
            if (isRow) flipX(valuePane);
            else       flipY(valuePane);
        }
    }

    /**
     * @param valuePane The {@link ValuePane} whose components will be laid out.
     * @param role The role of the pane.
     * @param unitw Width of a base cell---determined by the column header.
     * @param unith Height of a base cell --determined by the row    header.
     * @param xmin Horizontal position of the content panel.
     * @param ymin Vertical position of the content panel.
     */
    public static void doLayout(ValuePane valuePane, int role,
                                int unitw, int unith,
                                int xoff, int yoff, 
                                int xmin, int ymin) {       
        _doLayout(valuePane, role, unitw, unith, xoff, yoff, xmin, ymin);
    }
    
    /**
     * @param valuePane The {@link ValuePane} whose components will be laid out.
     * @param role The role of the pane.
     * @param unitw Width of a base cell---determined by the column header.
     * @param unith Height of a base cell --determined by the row    header.
     * @param xmin Horizontal position of the content panel.
     * @param ymin Vertical position of the content panel.
     * @param vFixedSize The fixed size of the leaf components.
     */
    public static void doLayout(ValuePane valuePane, int role,
                                int unitw, int unith,
                                int xoff, int yoff, 
                                int xmin, int ymin,
                                int vFixedSize) {       
        Dimension graphSize = _doLayout(valuePane, role, unitw, unith, xoff, yoff, xmin, ymin);
        // A null size means the pane or its tree is missing, so there is nothing to adjust.
        if (graphSize == null) { return; }
        
        //  Apply the fixed component size to all leaf components.
        int leafCount = ((DataTreeInfo)((DataTreeGroupNode)valuePane.getTree().getRoot()).getValue()).getGroupVariableCount();
        final DefaultMutableTreeNode[] leaves = valuePane.getTree().getLeafNodes();
                
        for (int j = 0; j < leaves.length; j++) {
            //the value pane is flipped so the leaf components need to be handled directly
            final JComponent comp = valuePane.getValueComponent(leaves[j]);
            
            Rectangle bounds = comp.getBounds();
            // Only roles 1 and 5 fix the leaf height and only 3 and 7 fix the width. Leaves in any
            // other role keep their base bounds.
            switch (role) {
                case 1:  
                case 5: 
                    bounds.height = vFixedSize; 
                    break;
                                    
                case 3:
                case 7: 
                    bounds.width = vFixedSize; 
                    break;
            }    
            comp.setBounds(bounds);                        
            
        }         
        
        // shift the nonleaf components by the change of the leaf size
        Enumeration iter = valuePane.getTree().getRoot().depthFirstEnumeration();
      
        while(iter.hasMoreElements()) {
            TreeNode node = (TreeNode) iter.nextElement();
            
            if (!node.isLeaf()) {
                final JComponent comp = valuePane.getValueComponent(node);
                if (comp == null) {
                    continue;
                }
                Rectangle bounds = comp.getBounds();
                // Non-leaf components are shifted only for roles 1 and 7, by the difference
                // between the fixed size and the base cell. Example: unith 20 and vFixedSize 35
                // move them down 15 pixels.
                switch (role) {
                    case 1:  
                        bounds.y += vFixedSize - unith;
                        break;
                    
                    case 7:  {
                        bounds.x += vFixedSize - unitw;
                        break;
                   }
                }
                comp.setBounds(bounds);
            }
        }
        
        // expand graphSize to account for the new size of the leaf components
        switch (role) {
            case 1:  
            case 5: {
                // This division recovers the per-level unit from the base layout. Example: 3 group
                // variables and unith 20 give height 60; with vFixedSize 35 the height becomes 60
                // + 35 - 20 = 75.
                int myUnitHeight = graphSize.height / leafCount;
                graphSize.height += vFixedSize - myUnitHeight;
                break;            
            }
                
            case 3:
            case 7: {
                int myUnitWidth = graphSize.width / leafCount;
                graphSize.width += vFixedSize - myUnitWidth;
                break;    
            }  
        }
        
        //now update the size of the content panel
        valuePane.setContentPanelBounds(xmin, ymin, graphSize.width, graphSize.height);                
    }
    
    /**
     * Lays out the value components using base cells of the given size.
     *
     * @param valuePane The {@link ValuePane} whose components will be laid out.
     * @param role The role of the pane.
     * @param unitw Width of a base cell---determined by the column header.
     * @param unith Height of a base cell --determined by the row    header.
     * @param xmin Horizontal position of the content panel.
     * @param ymin Vertical position of the content panel.
     * @return The dimension of the entire ValuePane layout.
     */    
    private static Dimension _doLayout(ValuePane valuePane, int role,
                                       int unitw, int unith,
                                       int xoff, int yoff, 
                                       int xmin, int ymin) {
        
        if (valuePane == null) {
            return null;
        }

        ValueTree tree = valuePane.getTree();
        if (tree == null) { 
            return null;
        }
        
        // Same reason as the sized layout: constraints are only assigned to components without
        // them.
        _removeAlignableComponentConstraints(valuePane);

        DataTreeGroupNode root = (DataTreeGroupNode)tree.getRoot();
        int leafCount = ((DataTreeInfo)root.getValue()).getGroupVariableCount();

        /**
         * Determine whether a row header is drawn and whether it needs to be
         * flipped
         */
        boolean isRow;
        boolean flip;
        switch(role) {
        case 3 : isRow = true;  flip = false; break;
        case 5 : isRow = false; flip = false; break;
        case 7 : isRow = true;  flip = true;  break;
        default: isRow = false; flip = true;  break;
        }

        // get the array of all the leafs
        DefaultMutableTreeNode[] leafNode = DataTreeUtil.createLeafNodeArray(root);
        final int width = leafNode.length;

        // offsets in base cells of the currently drawing header
        int x = 0, y = 0;

        List path = new ArrayList(); // the path from the node to the root

        for (int j = 0; j < width; j++) {
            // get nodes from root to leaf node
            makePath((DataTreeGroupNode)leafNode[j], path);
            if (isRow) { x = 0; }
            else { y = 0; }

            for (int i = 0; i < path.size(); i++) {
                final DataTreeGroupNode localNode = 
                    (DataTreeGroupNode)path.get(i);
                // Unlike the sized layout, components here only need to implement
                // AlignableComponentInterface.
                final AlignableComponentInterface compo = (AlignableComponentInterface)valuePane.getValueComponent(localNode);
                if (compo == null) {
                    continue;
                }

                // how many units this header covers
                final int l = computeLevelSpan(localNode);
                Insets ins = computeOuterMargin(localNode, role);
                // Each node spans one base cell per leaf below it. A leaf counts as 1, and
                // ancestors are placed by their first leaf as in the sized layout.
                final int w0 = computeDescendantLeafCount(localNode);

                int unitw0, unith0;
                if (isRow) {
                    unitw0 = l;
                    unith0 = w0;
                    ins.left = ins.top * unitw;
                    ins.right = ins.bottom * unitw;
                    ins.top = 0;
                    ins.bottom = 0;
                } else {
                    unith0 = l;
                    unitw0 = w0;
                    ins.top *= unith;
                    ins.bottom *= unith;
                }

                // components that already have constraints keep them
                if (compo.getAlignableComponentConstraints() == null) {
                    final Rectangle bounds = 
                        new Rectangle(x * unitw, y * unith, unitw * unitw0, unith * unith0);
                    final AlignableComponentConstraints cs = 
                        new AlignableComponentConstraints();
                    cs.setBounds(bounds);
                    cs.setOuterMargin(ins);
                    compo.setAlignableComponentConstraints(cs);
                }

                if (isRow) { x += unitw0; }
                else { y += unith0; }
            } // for path

            // Each leaf advances by exactly one base cell, whatever its content.
            if (isRow) { y++; } 
            else { x++; }
        } // for j

        // layout the frame for value component
        valuePane.applyFrame(role);


        // For rows the width is group variables times unitw and the height is leaves times unith.
        // Example: 3 variables, 5 leaves and 40x20 cells give 120x100.
        final Dimension graphSize = new Dimension();        
        if (isRow) {
            graphSize.width = leafCount * unitw;
            graphSize.height = width   * unith;
        } else {
            graphSize.width = width   * unitw;
            graphSize.height = leafCount * unith;
        }
        
        valuePane.setContentPanelBounds(xmin, ymin, graphSize.width, graphSize.height);
        if (flip) {
            if (isRow) flipX(valuePane);
            else       flipY(valuePane);
        } 

        return graphSize;
    }
           

    /**
     * Lazily loaded value zone classes.
     */
    static Class plotValueZoneClass, chartValueZoneClass;

    /**
     * Loads the class of the given name.
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // The checked exception is rethrown as an error, so callers need no catch. A missing
            // zone class then fails at first use.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
