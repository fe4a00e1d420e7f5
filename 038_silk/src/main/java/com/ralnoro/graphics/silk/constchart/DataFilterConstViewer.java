package com.ralnoro.graphics.silk.constchart;

import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.nld.DataFilterLinkModel;
import com.ralnoro.graphics.silk.util.nld.DataFilterModel;
import com.ralnoro.graphics.silk.util.nld.DataFilterNodeModel;
import com.ralnoro.graphics.silk.util.nld.DvrLink;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.nld.NLD;
import com.ralnoro.graphics.util.nld.NLDModel;
import com.ralnoro.graphics.util.nld.NLDNode;
import com.ralnoro.graphics.util.nld.VectorNodeModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/*
 * Constellation chart viewer driven by data filter models. Graph interface
 * calls are delegated to an optional handler.
 */
public class DataFilterConstViewer extends ConstViewer implements GraphInterface {

	private static final long serialVersionUID = -1916305154519339163L;
	private GraphInterface giHandler;
	static {
		// Runs once when the class loads, before any instance is created.
		DEFAULT_SHAPE_TYPE = 1;// default is circle shape
		DEFAULT_SHAPE_STRING = "Circle"; 
	}
	
	/** Creates a constellation chart with no nodes */
	public DataFilterConstViewer() {
		super();
		initActionCmds();
		setSupport(0.0);
		setDefaultNodeSize(0.02);
	}

	/** Creates a constellation with the specified NLDModel. */
	public DataFilterConstViewer(NLDModel m) {
		super(m);
		initActionCmds();
		setSupport(0.0);
	}

	/**
	 * With a null handler, every delegating GraphInterface method returns null, false or does
	 * nothing.
	 */
	public DataFilterConstViewer(NLDModel m, GraphInterface giHandler) {
		this(m);
		this.giHandler = giHandler;
	}

	private void initActionCmds() {
		String[] nodeOptActionStrArray		= {"NLD_SEL_CON_NODES",		"NLD_SEL_ALL_CON_NODES",	"NLD_SUBSET","NLD_RESET"	};
		setNodeOptionActionArray(nodeOptActionStrArray);
	}
	
	public void preProcessAutoLayout(boolean readDataAgain) {
		// Auto layout uses a different arrow size from user layout (15.0).
		setDefaultArrowSize(0.05);
		setDefaultZoom(1.0);
		if (readDataAgain) {
			// When readDataAgain is false, the current node values, colours and sizes are kept and
			// only the view is reset.
			readDataValues();
		}
		resetView();
	}

    private void readDataValues() {
		DataFilterNodeModel nodes = null;
		// Only a DataFilterModel with at least one node is read. Otherwise nothing below changes.
		if(model instanceof DataFilterModel  && model.getNumNodes() > 0) {
			nodes = (DataFilterNodeModel)model.nodes;
		}
		if(nodes != null){
			readNodeValue(nodes);
			readNodeSize(nodes);
			// Min and max must be computed after the values and sizes are read and before the loop
			// below scales against them.
			initNodeMinMaxValueColorSize();
			proj();
			for (int ind = 0; ind < numNodes; ind++) {
				// 7 is the node value column
				double value = nodes.getNumValue(7, ind);
				double valZeroToOne;
				if (minNodeValue == maxNodeValue) {
					valZeroToOne = 1.0;
				} else {
					// Normalises the value into 0..1. For example, min 2, max 10 and value 6 give
					// 0.5. When min equals max, 1.0 is used above so there is no division by zero.
					valZeroToOne = 1.0 * (value - minNodeValue) / (maxNodeValue - minNodeValue);
				}
				setNodeColor(valZeroToOne, ind, true);
				setNodeSize(valZeroToOne, ind, true);
				setNodeShape(ind, true);
				setNodeLabelTextColor(ind);
			}
		}
    }
    private boolean readNodeValue(DataFilterNodeModel nodes){
    	boolean returnVal = false;
    	if(nodes != null){
			int roleValueIndex = nodes.getPropertyIndex("Value");
			// A negative index means the role is absent. Nothing is read and false is returned.
			if(roleValueIndex >= 0 && roleValueIndex <= nodes.getNumberInputRoles()){
				nodes.setNodeValues(nodes.getVariable(roleValueIndex), roleValueIndex);
				returnVal = true;
			}
    	}
    	return returnVal;
    }
    private boolean readNodeSize(DataFilterNodeModel nodes){
    	boolean returnVal = false;
    	if(nodes != null){
			int roleSizeIndex = nodes.getPropertyIndex("Size");
			// A negative index means the role is absent. Nothing is read and false is returned,
			// which preProcessUserLayout uses to choose a rebuild.
			if(roleSizeIndex >= 0 && roleSizeIndex <= nodes.getNumberInputRoles()){
				nodes.setNodeValues(nodes.getVariable(roleSizeIndex), roleSizeIndex);
				returnVal = true;
			}
    	}
    	return returnVal;
    }
    public void preProcessUserLayout() {
    	setDefaultArrowSize(15.0);
        setDefaultZoom(1.0);
           
        // The view is reset before the roles are read, so a rebuild below starts from the default
        // zoom.
        resetView();
		
		boolean isXYRolePresent = false;
		DataFilterNodeModel nodes = null;
		// Only a DataFilterModel with at least one node can supply X and Y roles.
		if(model instanceof DataFilterModel  && model.getNumNodes() > 0) {
			nodes = (DataFilterNodeModel)model.nodes;
		}
		if(nodes != null){
			
			int roleXIndex = nodes.getPropertyIndex("X");
			int roleYIndex = nodes.getPropertyIndex("Y");
			// Both roles must be found, or neither is read and the layout is left as it was.
			if(roleXIndex >= 0 && roleXIndex <= nodes.getNumberInputRoles() && roleYIndex >= 0 && roleYIndex <= nodes.getNumberInputRoles()){
				nodes.setNodeValues(nodes.getVariable(roleXIndex), roleXIndex);
				nodes.setNodeValues(nodes.getVariable(roleYIndex), roleYIndex);
				isXYRolePresent = true;
			}							
		}
		// without X and Y roles the previous layout is kept
		if(isXYRolePresent){
			if(sizeMapNodes){
				// If size-mapping is on and the size role is read, only the sizes are reapplied.
				// Otherwise the graph is rebuilt and unprojected from the new X and Y values.
				if(!readNodeSize(nodes)){
			
					rebuild(false);
					unprojectNodes();
				}
			else{
				setNodeSizes();
			}
			}
			else{
				rebuild(false);
				unprojectNodes();
			}
		}
    }

    public Color colmap(double val) {
        // Out-of-range positions get the first ramp colour instead of reaching the inherited
        // mapping.
        if (val < 0 || val > 1) {
            return rampColors[0];
        }
        return super.colmap(val);
    }

    /**
     * Processes mouse pressed events to allow for pan, zoom, select, and move.
     */
    public synchronized void mousePressed(MouseEvent e) {
        if (animStopIcon != null && animStopIcon.isMouseOverIcon(e.getX(), e.getY())) {
            // A press on the stop icon is ignored once the layout has already been interrupted.
            if (isLayoutInterrupted()) {
                return;
            }
            setPauseLayout(true); // trigger layout code to pause
            // allow unprojection after layout pause 
            model.setArrangeFirstTime(false);
            setCursor(actionMode);
            return;
        }

        if (preMousePressed(e)) {
            initMode(e);
            // postMousePressed runs only when no action mode applies or when nodes are being
            // moved.
            if(!actionModeValid || movenode){
            	postMousePressed(e);
            }
        }
        // Shows the wait cursor while an animation or layout thread is still running, after the
        // press was handled.
        if(isAnimating() || model.isLayoutThreadAlive()) {setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));}
   } // end of mousePressed


  /** Initializes drawing mode based upon current mouse press event */
    protected synchronized void initMode(MouseEvent e) {
        // With no valid action mode, every mode flag keeps its previous value.
        if (!actionModeValid) {
            return;
        }
        switch (actionMode) {
            // modeSel
            case 0:
                break;
            // modeBrush
            case BaseComponentInterface.MODE_BRUSH:
                brush = true;
                break;
            //modeViewport
            case BaseComponentInterface.MODE_VIEWPORT:
                this.viewport = true;
                break;
            // modeZoom
            case BaseComponentInterface.MODE_ZOOM:
                this.zoom = true;
                break;
            // modePan
            case BaseComponentInterface.MODE_PAN:
                this.pan = true;
                break;
            // modeSelect
            case BaseComponentInterface.MODE_SELECT:
                // 2 is the control key mask
                if ((e.getModifiers()&MouseEvent.CTRL_MASK)!=0) {
                    // A press with the control key held sets extsel. Otherwise select is set.
                    this.extsel = true;
                } else {
                    this.select = true;
                }
                break;
            //modeMoveNodes
            case BaseComponentInterface.MODE_MOVE:
                this.movenode = true;
                break;
        }
    }


    protected boolean isSelRectDrawn(MouseEvent e) {
        if (pressNLDNode == null) {
            drawSelectionRect(e.getX(), e.getY());
            return true;
        } else {
            return false;
        }
    }

    protected boolean isNodeSelReq() {
         return (pressNLDNode == null);
    }

    protected void setNodeShape(int ind, boolean doShapeSymbolMap) {
		// 6 is the node shape variable
		Object shapeVobj = ((DataFilterNodeModel)model.nodes).getVariable(6);
		
		if (null != shapeVobj) {
			// The caller's flag is ignored. The presence of shape variable 6 alone decides symbol
			// mapping, and the legend flag is kept in step.
			doShapeSymbolMap = true;
			setShapeMappingNodes(true);
		}else{
			doShapeSymbolMap = false;
			setShapeMappingNodes(false); // so that legend updates
		}
		super.setNodeShape(ind, doShapeSymbolMap);
    }
    
    public void  setNodeColor(double scaledValue, int ind, boolean doColmapFromVal) {
		// 4 is the node color variable, 7 the node value variable
		Object colorVobj = ((DataFilterNodeModel)model.nodes).getVariable(4);
		Object valueVobj = ((DataFilterNodeModel)model.nodes).getVariable(7);
		
		// The caller's flag is ignored. Ramp colouring is used only when the colour variable
		// exists. A value variable alone turns on the legend mapping but keeps a fixed colour.
		if (null == colorVobj && null == valueVobj){
			doColmapFromVal = false;
			setColorMappingNodes(false);//so that legend updates
		}else{
			doColmapFromVal = false;//else fixed node color
			setColorMappingNodes(true);
			if(null != colorVobj){ //explicit color if available
				 doColmapFromVal = true; 
			}
		}

        super.setNodeColor(scaledValue,ind,doColmapFromVal);
    } 

    public void  setLinkColor(double scaledValue, int ind, boolean doColmapFromVal) {
		// 7 is the link color variable, 6 the link value variable
		Object colorLinkObj = ((DataFilterLinkModel)model.links).getVariable(7);
		Object valueColLinkObj = ((DataFilterLinkModel)model.links).getVariable(6);
		
		// The caller's flag is ignored. Ramp colouring is used only when the link colour variable
		// exists. A value variable alone turns on the legend mapping but keeps a fixed colour.
		if (null == colorLinkObj && null == valueColLinkObj ) {		
			doColmapFromVal = false;
			setColorMappingLinks(false);//so that legend updates
		} else {
			doColmapFromVal = false;//else fixed link color
			setColorMappingLinks(true);
			if(null != colorLinkObj){ //explicit color if available
				 doColmapFromVal = true; 
			}
		}
		super.setLinkColor(scaledValue, ind, doColmapFromVal);
    }
    
    public void  setLinkWidth(double scaledValue, int ind, boolean doWidthFromVal) {
		// 5 is the link width variable, 6 the link value variable
		Object linkWidthObj = ((DataFilterLinkModel)model.links).getVariable(5);
		Object valueColLinkObj = ((DataFilterLinkModel)model.links).getVariable(6);
		
		// With neither a width nor a value variable, the passed value is replaced by
		// defaultLinkWidth before reaching the superclass.
		if (null == linkWidthObj && null == valueColLinkObj ) {		
			doWidthFromVal = false;
			setWidthMappingLinks(false);//so that legend updates
			scaledValue = defaultLinkWidth;
		} else {
			doWidthFromVal = false;//else fixed link width
			setWidthMappingLinks(true);
			if(null != linkWidthObj){ //explicit width if available
				 doWidthFromVal = true; 
			}
		}
		super.setLinkWidth(scaledValue, ind, doWidthFromVal);
    }
    
    public void  setNodeSize(double scaledValue, int ind, boolean doSizeMap) {
		// 5 is the node size variable, 7 the node value variable
		Object nodeSizeObj = ((DataFilterNodeModel)model.nodes).getVariable(5);
		Object valueNodeObj = ((DataFilterNodeModel)model.nodes).getVariable(7);
		
		// The caller's flag is ignored. Size mapping is used only when the size variable exists. A
		// value variable alone turns on the legend mapping but keeps a fixed size.
		if (null == nodeSizeObj && null == valueNodeObj ) {
			doSizeMap = false;
			setSizeMappingNodes(false);//so that legend updates
		} else {
			doSizeMap = false;//else fixed node size
			setSizeMappingNodes(true);
			if(null != nodeSizeObj){ //explicit size if available
				 doSizeMap = true; 
			}
		}
        super.setNodeSize(scaledValue,ind,doSizeMap);
    }
    
    /**
    * Updates the link colors array linkColors and the link model colors
    * from the link color variable, the link value variable or the default link color.
    */
    public void colormapLinks(){
         if (!(model.links instanceof DataFilterLinkModel)) {
              return;
         }
         boolean doColmap = true;
         // Colour mapping is off only when both the value range and the colour-value range are
         // empty. Then mapped links all get the error colour.
         if (minLinkValue == maxLinkValue && minLColVal == maxLColVal){
                 doColmap = false;
         }
         // 7 is the link color variable, 6 the link value variable, 0 the link id variable
         Object vobj = ((DataFilterLinkModel)model.links).getVariable(7);
         Object val_obj = ((DataFilterLinkModel)model.links).getVariable(6);
         Object iobj    = ((DataFilterLinkModel)model.links).getVariable(0);
         double scaledColVal = 0.0, scaledValue = 0.0;
         if (vobj != null) {
        	 DataFilterReadInterface linkFilter = ((DataFilterLinkModel)model.links).getFilter();
        	 int nLinksInFilter = linkFilter.getNumberObservations(-1);
        	 int i=0;
        	 // Walks filter rows and model links together. i advances only when the filter id
        	 // equals the id of link i, ignoring case. Filter rows with no matching link are
        	 // skipped. This needs the links to appear among the filter rows in the same relative
        	 // order. The loop ends when either side runs out.
        	 for(int filtrIdx = 0; filtrIdx < nLinksInFilter && i < numLinks; filtrIdx++){
        		 // check to see if the id of the next vector link is the same as the next filtered id.
        		 // If the vector link is not found in the filter, get next ID from filter
        		 DvrLink l = (DvrLink)((DataFilterLinkModel)model.links).elementAt(i);
        		 String vecLinkId = l.getID();
        		 String filterLinkId = linkFilter.getValue(iobj, filtrIdx).toString();
        		 if(vecLinkId.equalsIgnoreCase(filterLinkId)){
        			 int ind = i;
                	 Object obj = linkFilter.getValue(vobj, filtrIdx);
			 // A Color object or a decodable colour string wins. Otherwise a numeric value is
			 // scaled through the ramp. Null, NaN and non-numeric values get the link error
			 // colour.
			 Color c = getColor(obj);
			 if (c != null) {
			   l.setColor(c);
			   linkColors[ind] = c;
			 } else if(linkFilter.isNumericVariable(vobj)) {
				if (obj != null) {				
		    		double colval = ((Number)obj).doubleValue();
           			if (!Double.isNaN(colval)) {
           				l.setColorValue(colval);
	           			scaledColVal = 0.0;
   						// A constant colour-value column maps every link to the top of the ramp.
   						if (maxLColVal == minLColVal) scaledColVal = 1.0;
   						else scaledColVal = 1.0 * (colval - minLColVal) / (maxLColVal - minLColVal);
            			linkColors[ind] = colmap(scaledColVal);
           			} else linkColors[ind] = getLinkErrorColor();
                } else linkColors[ind] = getLinkErrorColor();
				l.setColor(linkColors[ind]);
             } else { //not colormapping link
            	 // A colour variable that is neither a colour nor numeric marks every matched link
            	 // with the error colour.
            	 linkColors[ind] = getLinkErrorColor();
                 l.setColor(linkColors[ind]);
             }
        			
        			 i++;
        		 }
        	 }
         } else if (val_obj != null) {
              double value = 0.0;
              double colval= 0.0;
              for(int i=0; i< numLinks; i++) {
		 value = model.links.getNumValue(6, i);
		 scaledValue = 0.0;
		 if (minLinkValue == maxLinkValue) scaledValue = 1.0;
		 else scaledValue = 1.0 * (value - minLinkValue) / (maxLinkValue - minLinkValue);
              
		 // 10 is the link color value column
		 colval = model.links.getNumValue(10, i);
		 scaledColVal = 0.0;
		 // With an empty colour-value range, the colour position falls back to the link's scaled
		 // value instead of dividing by zero.
		 if (maxLColVal == minLColVal) scaledColVal = scaledValue;
		 else scaledColVal = 1.0 * (colval - minLColVal) / (maxLColVal - minLColVal);
		 //default is all links same color, unless colmapLinks is set
		 if(colmapLinks){
		 	if (doColmap) linkColors[i] = colmap(scaledColVal);
		 	else linkColors[i] = getLinkErrorColor();
		 }else {
			 linkColors[i] = linkColor;
		 }
		 model.links.setColor(i, linkColors[i]);
		
             }
         } else {
             for(int i = 0; i < numLinks; i++) {
                linkColors[i] = linkColor;
                model.links.setColor(i, linkColors[i]);
             }
         }
    }
    
    /**
    * Updates the node colors array nodeColors and the node model colors
    * from the node color variable, the node value variable or the default node color.
    */
    public void colormapNodes(){
        if (!(model.nodes instanceof DataFilterNodeModel)) {
              return;
        }
        boolean doColmap = true;
        double scaledColVal = 0.0;
        // Colour mapping is off only when both the node value range and the colour-value range are
        // empty. Then mapped nodes all get the error colour.
        if (minNodeValue == maxNodeValue && minNColVal == maxNColVal){
                doColmap = false;
        }
        // 4 is the node color variable, 7 the node value variable, 0 the node id variable
        Object vobj = ((DataFilterNodeModel)model.nodes).getVariable(4);
        Object val_obj = ((DataFilterNodeModel)model.nodes).getVariable(7);
        Object iObj = ((DataFilterNodeModel)model.nodes).getVariable(0);
        // Without an id variable, filter rows cannot be matched to nodes. The method returns
        // only when the colour variable branch would need those ids.
        if (vobj != null && iObj == null) {
        	return;
        }
        if (vobj != null) {
        	DataFilterReadInterface nodeFilter = ((DataFilterNodeModel)model.nodes).getFilter();
	 		int nNodesInFilter = nodeFilter.getNumberObservations(-1);
       	 	int i=0;
       	 	// Same ordered walk as for links. Node i is coloured only when its id matches the
       	 	// current filter row, ignoring case. Unmatched filter rows are skipped, and the walk
       	 	// stops when either the filter or the nodes run out.
       	 	for(int filtrIdx = 0; filtrIdx < nNodesInFilter && i < numNodes; filtrIdx++){
       	 		NLDNode n = (NLDNode)((DataFilterNodeModel)model.nodes).elementAt(i);
       	 		String vecNodeId = n.getID();
       	 		String filterNodeId = nodeFilter.getValue(iObj, filtrIdx).toString();
       	 		if(vecNodeId.equalsIgnoreCase(filterNodeId)){
       	 			int ind = i;
                	Object obj = nodeFilter.getValue(vobj, filtrIdx);
                	// A Color object or a decodable colour string wins. Otherwise a numeric value
                	// is scaled through the ramp. Null, NaN and non-numeric values get the node
                	// error colour.
                	Color c = getColor(obj);
			 		if (c != null) {
			   			n.setColor(c);
			   			nodeColors[ind] = c;
			 		} else if(nodeFilter.isNumericVariable(vobj)) {
						if (obj != null) {				
		    				double colval = ((Number)obj).doubleValue();
           					if (!Double.isNaN(colval)) {
           						n.setColorValue(colval);
	           					scaledColVal = 0.0;
   								// A constant colour-value column maps every node to the top of the
   								// ramp.
   								if (maxNColVal == minNColVal) scaledColVal = 1.0;
   								else scaledColVal = 1.0 * (colval - minNColVal) / (maxNColVal - minNColVal);
            					nodeColors[ind] = colmap(scaledColVal);
           					} else nodeColors[ind] = getNodeErrorColor();
                		} else nodeColors[ind] = getNodeErrorColor();
							n.setColor(nodeColors[ind]);
					} else { //not colormapping node
            	 		// A colour variable that is neither a colour nor numeric marks every
            	 		// matched node with the error colour.
            	 		nodeColors[ind] = getNodeErrorColor();
                 		n.setColor(nodeColors[ind]);
             		}
        			
        			i++;
       	 		}
        	}
        } else if (val_obj != null) {
              double value = 0.0;
              double colval= 0.0;
              double scaledValue = 0.0;
              for(int i=0; i< numNodes; i++) {
		 value = model.nodes.getNumValue(7, i);
		 scaledValue = 0.0;
		 if (minNodeValue == maxNodeValue) scaledValue = 1.0;
		 else scaledValue = 1.0 * (value - minNodeValue) / (maxNodeValue - minNodeValue);
		
		 // 16 is the node color value column
		 colval = model.nodes.getNumValue(16, i);
		
		 scaledColVal = 0.0;
		 // With an empty colour-value range, the colour position falls back to the node's scaled
		 // value instead of dividing by zero.
		 if (maxNColVal == minNColVal) scaledColVal = scaledValue;
		 else scaledColVal = 1.0 * (colval - minNColVal) / (maxNColVal - minNColVal);
		 // Nodes take the ramp only when colmapNodes is set. Otherwise they all get nodeColor.
		 if(colmapNodes){
	 		if (doColmap) nodeColors[i] = colmap(scaledColVal);
	 		else nodeColors[i] = getNodeErrorColor();
		 }else {
			 nodeColors[i] = nodeColor;
		 }
		 model.nodes.setColor(i, nodeColors[i]);
              }
        } else {
          	for(int i=0; i< numNodes; i++) {
                nodeColors[i]  = nodeColor; 
                model.nodes.setColor(i, nodeColors[i]);
            }
        } //if
   } //colorMapNodes
    
    
    private Color getColor(Object o) {
      // support colored node derived from a color value or a color string
      if (o instanceof Color) {
        return (Color)o;
      } else if (o instanceof String) {
        // If decodeColor gives null, the caller moves on to the numeric and error-colour handling.
        return NLD.decodeColor(o.toString());
      }//if
      return null;
    }    
    
	protected Font getStopIconToolTipFont(){
		// 29 is the style property
		Style style = 
		(Style)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE);
		// The global style property and its "ValueText" element are used without null checks.
		TextStyleElement tse = style.getTextStyleElement("ValueText");
		return tse.getFont();
	}
    
	// sets the default node size from the number of nodes before the inherited setup
    protected void setNodeAttr() {
		VectorNodeModel nodes = model.nodes;
		// numNodes is refreshed from the model here. An empty model returns early and skips the
		// inherited setup.
		numNodes = nodes.size();
		// make sure that we have something to work with
		if (numNodes <= 0)
			return;

		// approximate node size from the number of nodes
		double nS_Test = 0.05;
		if (numNodes < 20) {
			nS_Test = 0.047; // size for n < 20
		} else if (numNodes > 1600) {
			nS_Test = 0.01; // size for n > 1600
		} else {
			// Maps node counts 20..1600 onto t = 1..21 and decays the size exponentially. For
			// example, 20 nodes give t = 1 and 0.05 * exp(-0.07), about 0.0466, close to the 0.047
			// used below 20. 1600 nodes give t = 21 and 0.05 * exp(-1.47), about 0.0115, close to
			// the 0.01 used above 1600.
			int t = numNodes / 79 + 1; // 79 is 1600 broken into 20 ranges
												// which need to be mapped to 20
			// exponential decay
			nS_Test = 0.05 * Math.exp(-0.07 * t);
		}
		setDefaultNodeSize(nS_Test);

		super.setNodeAttr();
    }

    /************** Handled by listeners*****************/

    public void addViewportListener(Object listener) {}

    /** Returns the axis of the specified type */
    public AxisInterface getAxis(Object axisType) {
        return null;
    }

    /** Returns an interface giving information on the requested legend by the specific Object type.*/
    public LegendInterface getLegend(Object legendLocation) {
        return null;
    }

    /** Returns the current location of the legend bounds within the chart bounds. */
    public Rectangle getLegendBounds() {
        return null;
    }
    /** Returns a value describing the location of the specified legend.*/
    public Object getLegendPosition(Object which){
        return null;
    }

    /** Getter for property selectionBehavior.
     */
     public int getSelectionBehavior() {
      return -1;
    }
   /**
    * Getter for the selection behavior value; always null.
    */
    public Object getSelectionBehaviorValue() {
      return null;
    }


    /**
     * Getter for a toolBar value.
     */
    public Component getToolBar() {
    	if(giHandler == null) return null;
    	
        return giHandler.getToolBar();
    }

    /** Returns true if the specified chart attribute is honored, otherwise returns false.*/
    public boolean isModelAttributeHonored(Object attribute){
        return false;
    }

    public void removeViewportListener(Object listener) {}

    /** Setter for external axis. */
    public boolean setExternalAxis(Object axisType, AxisInterface axis){
        return false;
    }

    /** Sets whether to honor the specified chart attribute.*/
    public boolean setHonorModelAttribute(Object attribute, boolean honor)
     {
        return false;
     }
    /** Sets the location of the legend bounds within the chart bounds. */
    public boolean setLegendBounds(Rectangle bounds){

        return false;
    }
    /** Sets the location of the specified legend.*/
    public boolean setLegendPosition(Object which, Object location){return false;}

    /** Setter for property selectionBehavior.
     */
    public boolean setSelectionBehavior(int selectionBehavior, Object keywords) {
        return false;
    }


    /**
     * Setter for a toolBar value.
     */
    public boolean setToolBar(Component newToolBar) {
    	if(giHandler == null) return false;

        return giHandler.setToolBar(newToolBar);
    }

    /** Adds a drilldown listener.*/
    public void addDrilldownListener(DrilldownListenerInterface d){}
    
    public void enablePopup(boolean enable) {
        if (giHandler == null) {return;}
    	
        giHandler.enablePopup(enable);
    }

    
    public TipInterface getChartTip(){
        return null;
    }
    

    public Dialog getDialog(Object id, Object handback) {
		if (giHandler == null) {
			return null;
		}

		return giHandler.getDialog(id, handback);
	}
    
    public TextStyleInterface getFootnote(int index) {
		if (giHandler == null) {
			return null;
		}

		return giHandler.getFootnote(index);
	}
    
    /**
     * Returns the default PopupMenu if it exists.
     */
    public JPopupMenu getPopupMenu() {
    	if(giHandler == null) return null;
    	
        return giHandler.getPopupMenu();
    }
    
    public TextStyleInterface getTitle(int index) {
		if (giHandler == null) {
			return null;
		}

		return giHandler.getTitle(index);
	}
    
    public boolean isEditable(){return false;}

    /** Removes a drilldown listener.*/
    public void removeDrilldownListener(DrilldownListenerInterface d){}
    
    public boolean setDialog(Object id, Dialog d, boolean addSelf) {
		if (giHandler == null) {
			return false;
		}

		return giHandler.setDialog(id, d, addSelf);
	}
    
    public boolean setEditable(boolean enable){return false; }
    
    public boolean setFootnote(int index, String footText) {
    	if(giHandler == null) return false;

        return giHandler.setFootnote(index, footText);
    }
    
    
    /**
     * Sets the text style object for footnote text.
     * @param textObject text to be used
     * @param index index value representing a footnote
     * @return true if set correctly.
     */
    public boolean setFootnote(int index, TextStyleInterface textObject)
    {
    	if(giHandler == null) return false;

        return giHandler.setFootnote(index, textObject);
    }
    
    public boolean setTitle(int index, String titleText) {
    	if(giHandler == null) return false;

        return giHandler.setTitle(index, titleText);
    }
    
    /**
     * Sets the text style object for title text.
     * @param textObject text to be used
     * @param index index value representing a title
     * @return true if set correctly.
     */
    public boolean setTitle(int index, TextStyleInterface textObject)
    {
    	if(giHandler == null) return false;

        return giHandler.setTitle(index, textObject);
    }

	public boolean addTabs(Object tip_id, Dialog d, int where) {
		return false;
	}

	public boolean addTabs(Object tip_id, Dialog d, int where,
			Object aPropertiesHandlerId) {
		return false;
	}
	
	public boolean applyWhereClause(String clause, boolean dynamicWhereClause) {
	    if (giHandler == null) { return false; }
	    return giHandler.applyWhereClause(clause, dynamicWhereClause);
	}
	
	public AnnotateInterface getAnnotate() { 
		return null; 
	}
	
	public Object getChartObject(Object aKey) {
		if (giHandler == null) { return false; }
		return giHandler.getChartObject(aKey);
	}
	
	/**
	 * Returns a instance of the ColorSchemeInterface associated with this control.
	 */
	public ColorSchemeInterface getColorScheme()
	{
	    if (giHandler == null) { return null; }
		return giHandler.getColorScheme();
	}

	/**
	 * Returns the name of the color scheme in use.
	 */
	public String getColorSchemeName()
	{
	    if (giHandler == null) { return null; }
		return giHandler.getColorSchemeName();
	}

	public DataFilterReadInterface getFilter() {
	    if (giHandler == null) { return null; }
	    return giHandler.getFilter();
	} 
	/** Gets the filter for a specified axis. 
	 *@param which The axis type to get the filter for
	 *@return The DataFilterReadInterface for the axis, otherwise null if no filter for this axis is set.
	 */
	public DataFilterReadInterface getFilter(Object which) { 
                if (giHandler == null) { return null; }
                return giHandler.getFilter(which);
	} 

	public boolean getUsageMode(int useMode) { 
		return false; 
	} 
	
	public String getWhereClause() { 
            if (giHandler == null) { return null; } 
            return giHandler.getWhereClause(); 
	} 	

	/**
	* Returns true if the specified action is enabled, false otherwise.
	*
	* @param action to enable/disable.
	*
	*/
	public boolean isActionEnabled(String action)
	{
		if (giHandler == null) { return false; } 
		return giHandler.isActionEnabled(action);
	}
	
	public boolean isBackBufferDrawEnabled() { 
		if (giHandler == null) { return false; } 
		return giHandler.isBackBufferDrawEnabled(); 
	}
	
	public boolean isDataListening() { 
		if (giHandler == null) { return false; } 
		return giHandler.isDataListening(); 
	}
	
	public boolean setActionEnabled(String action, boolean enable) 
	{
		if (giHandler == null) { return false; } 
		return giHandler.setActionEnabled(action, enable);
	}
	
	public void setBackBufferDrawEnabled(boolean enable) {
		if (giHandler == null) { return; } 
		giHandler.setBackBufferDrawEnabled(enable); 
	}
	
	public boolean setColorScheme(Object object) 
	{
	    if (giHandler == null) { return false; } 
		return giHandler.setColorScheme(object);
	}

	public boolean setDataListening(boolean listen) { 
		if (giHandler == null) { return false; } 
		return giHandler.setDataListening(listen); 
	}
	
	public void setUsageMode(int mode, boolean useGraphAlert)
	{
		if (giHandler == null) { return; } 
		giHandler.setUsageMode(mode, useGraphAlert);
		
	}
	public void dispose() {
		// The handler is cleared after the inherited disposal. Later delegating calls then return
		// their null or false defaults.
		super.dispose();
		
		giHandler = null;
	}
	
	public synchronized void paint(Graphics g)
	{
	  super.paint(g);
	  // The border is painted after the chart so it is not drawn over.
	  paintBorder(g);
	}

} // END DataFilterConstViewer
