/*
 * Abstract base for a diagram model that holds node, handle and link collections and keeps their
 * selection and link visibility in step. Subclasses supply loading through loadModel and
 * loadLayer. The selection methods change the node and handle flags and then show every link; when
 * hideLinks is on, updateLinks instead hides links according to how their ends are selected under
 * arcMask. arrange hands the model to NLDLayoutStrategy together with any time and tolerance set
 * beforehand. Node shape codes map to and from names, and GRS reads optional strings from a
 * resource bundle with a fallback.
 */
package com.ralnoro.graphics.util.nld;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Stack;

public abstract class NLDModel {
    /**
     * Bit mask for updateLinks: 1 keeps links whose target alone is selected, 2 those whose source
     * alone is selected, and 4 those with both ends selected; 7 keeps all three kinds.
     */
    protected int arcMask = 7;     
    protected boolean hideLinks = false;
    public VectorNodeModel nodes = null;
    public VectorNodeModel handles = null;
    public VectorLinkModel  links = null;
    public Stack deletedNodes = new Stack();
    protected NLDViewer viewer;
    protected String action = null;
    protected int chartType = 0;
    protected int shape = 0;
    protected boolean userAction = false;
    protected ResourceBundle appRB = null;
    protected boolean dupCheck = false;
    protected boolean directed = false;
    /**
     * The counts are cached and refreshed only by resetSizes, so getNumLinks and getNumNodes can
     * lag behind the collections.
     */
    protected int numLinks = 0;
    protected int numNodes = 0;
    protected int nodeLabelMode = 1;
	protected String xmlFile = null;
	protected String xmlParam = null;
        private String layout = "auto";
        private String rbstr = null;
	/**
	 * error and time stay -1 until set, and arrange passes them to the layout only when they are
	 * positive.
	 */
	private  double error = -1;
	private  int time = -1;
	
	private void DEBUG(String str) {
	}
    public NLDModel() {
	    nodes = new VectorNodeModel();
	    links = new VectorLinkModel();	    
    }
    public NLDModel(int type) {
	this();
        chartType = type;    
    }
    public void setViewer(NLDViewer s) {
        viewer = s;
    }
    public void setChartType(int t){
        chartType = t;
    }
    public void setDuplicateCheck(boolean t) {
	dupCheck = t;
    }
    public void setDirected(boolean d) {
	directed = d;
    }
    public boolean getDirected() {
	return directed;
    }
    public void setHideLinks(boolean d) {
	hideLinks = d;
    }
    public boolean isHideLinks() {
	return hideLinks;
    }
	/**
	 * Maps the shape code to its name; code 0 and any other unlisted code read as Square.
	 */
	public String getNodeShape() {
		String shapeString = null;
		switch(shape) {
			case 1:
                shapeString = new String("Circle");
				break;
			case 2:
                shapeString = new String("Triangle");
				break;
			case 3:
                shapeString = new String("Diamond");
				break;
			case 4:
                shapeString = new String("None");
				break;
			case 5:
                shapeString = new String("Image");
				break;
			default:
                shapeString = new String("Square");
				break;
		}
		return shapeString;
	}
	
	public int getNodeType() {
		return shape;
	}
	
	/**
	 * Matching ignores case and surrounding spaces. An unknown name sets code 0, which reads back
	 * as Square, and a null argument throws NullPointerException at trim.
	 */
	public void setNodeShape(String s) {
		String shapeString = s.trim();
		if (shapeString.equalsIgnoreCase("circle")) {
			shape = 1;
		} else if (shapeString.equalsIgnoreCase("triangle")) {
			shape = 2;
		} else if (shapeString.equalsIgnoreCase("diamond")) {
			shape = 3;
		} else if (shapeString.equalsIgnoreCase("image")) {
			shape = 5;
		} else if (shapeString.equalsIgnoreCase("none")) {
			shape = 4;
		} else {
			shape = 0;
		}
	}
    public int getLinksMask() {
	    return arcMask;
    }    
    public void setLinksMask(int s) {
        arcMask = s; 
    }
    public void selectAll () {
	VectorNodeModel model;
	if (nodes == null) return;
	model = nodes;
	model.setSelectAll(true);
	if (handles != null) handles.setSelectAll(true);
	// With hideLinks on, link visibility is recomputed from the new selection instead of every
	// link being shown.
	if (hideLinks) {
	    updateLinks();
	} else {
	    if (links == null) return;
	    if (links instanceof VectorLinkModel) {
		links.setShowAll();
	    } else {
		return;
	    }
	}
    }
    /**
     * Resets every node and handle and then selects them all; link visibility is left as it is.
     */
    public void reset() {
		VectorNodeModel model;
		if (nodes == null) return;
		model = nodes;
		model.resetAll();
		model.setSelectAll(true);
		if (handles != null) {
			handles.resetAll();
			handles.setSelectAll(true);
		}
    }
    
    public void unselectAll() {
	VectorNodeModel model;
	if (nodes == null) return;
	model = nodes;
	model.unselectAll(true);
	if (handles != null) {
        handles.unselectAll(true);
	}
	if (links == null) return;
	if (links instanceof VectorLinkModel) {
	    // Links are shown again only when hiding is on and chartType is not 1; otherwise their
	    // hide flags keep their values.
	    if (!hideLinks || chartType == 1) return;
	    links.setShowAll();
	} else {
	    return;
	}
    }
    public void deselectAll() {
	VectorNodeModel model;
	if (nodes == null) return;
	model = nodes;
	model.setSelectAll(false);
	if (handles != null) handles.setSelectAll(false);
	if (links == null) return;
	if (links instanceof VectorLinkModel) {
	    if (hideLinks && chartType != 1) {
		links.setShowAll();
	    }
	} else {
	    return;
	}
    }
	public abstract boolean loadModel(NLDViewer viewer);
	public abstract boolean loadModel();

	public abstract boolean loadLayer(NLDNode node, int mode);
	
	public boolean loadChildren(int s) {
		return false;
	}
	
	public boolean updateDragAndDrop(NLDNode fromNode, NLDNode toNode) {
		return false;	
	}
	
	public int getDefaultNodeShape() {
		return shape;
	}

    public int getNumNodes() {
	return numNodes;
    }
    public int getNumLinks() {
	return numLinks;
    }
    /**
     * Skips links with a negative end or a hidden end node, and their hide flags stay unchanged.
     * Every other link is hidden unless its ends match a kind allowed by arcMask. Example: with
     * arcMask 4, a link from a selected to an unselected node is hidden, while one between two
     * selected nodes is shown.
     */
    public void updateLinks() {
	VectorLinkModel model;
	if (links == null) return;
	if (hideLinks) {
	    if (links instanceof VectorLinkModel) {
		model = links;
	    } else {
		return;
	    }
	    NLDLink link;
	    NLDNode src,tgt;
	    for (int i=0;i < model.size();i++) {
		link = (NLDLink) model.elementAt(i);
		if (link.from >= 0 && link.to >= 0) {
		    src = (NLDNode) nodes.elementAt(link.from);
		    tgt = (NLDNode) nodes.elementAt(link.to);
		    if (src.hide || tgt.hide) continue;
		    link.hide = true;
		    if (((arcMask & 1) != 0) &&
                        (!src.selected && tgt.selected)) link.hide = false;
		    if (((arcMask & 2) != 0) &&
                        (src.selected && !tgt.selected)) link.hide = false;
		    if (((arcMask & 4) != 0) &&
			        (src.selected && tgt.selected)) link.hide = false;
		}
	    }
	} else {
	    links.setShowAll();
	}
    }
    /**
     * userAction is true only for a non-null, non-empty action.
     */
    public void setAction(String s) {
		action = s;
		if ((action != null) && (!action.equals("")))
			userAction = true;
		else
			userAction = false;
	}    
    public String getAction(){
	return action;
    }    
    /**
     * Returns true only when DynamicLayout returns 0.
     */
    public boolean arrange() {
		boolean retval = false;
		 		 
		NLDLayoutStrategy layoutModel = new NLDLayoutStrategy(this);
		if (time > 0) {
			layoutModel.setLayoutTime(time);
		}
		if (error > 0) {
			layoutModel.setLayoutTolerance(error);			
		}
	
		if (layoutModel.DynamicLayout() == 0)
			retval = true;
	
		return retval;
	}
	public void setXMLFile(String s) { xmlFile = s;}
	public void setXMLData(String s) {xmlParam = s;}
	/**
	 * Returns the bundle's value for key, or defString when key is null, rb is null or the key is
	 * missing; a missing key gives null when defString is null.
	 */
	protected String GRS(ResourceBundle rb,String key,String defString) {
		String retString = defString;
		if (key == null) return retString;
	
		try {
			if (rb != null)
				retString = rb.getString(key);
		}
		catch (MissingResourceException e) {
			retString = null;
		}
	
		if ((retString == null) && (defString != null)) {
			retString = defString;
		}
		return retString;
	}

	protected void dispError(String s) {
		System.out.println(s);
	}
	/**
	 * Must be called after the collections change so that the cached counts match their sizes.
	 */
	public void resetSizes(){
	    numLinks = links.size();
	    numNodes = nodes.size();
	}
	public boolean setLayoutTolerance(double s) {
	    // Only values strictly between 0 and 1 are kept; any other value returns false and leaves
	    // the tolerance unset.
	    if (s <= 0 || s >= 1.) return false;	    
	    error = s;
	    return true;
	}
	/**
	 * Any value is stored, but arrange uses it only when it is greater than 0.
	 */
	public boolean setLayoutTime(int s) {
	    time = s;
	    return true;
	}	
	public boolean getDefaultDirected() {
	    return directed;
	}
	/**
	 * Accepts modes 1 to 5; any other value returns false and keeps the current mode.
	 */
	public boolean setLabelMode(int s) {
	    switch (s) {
	    case 1:
	    case 2:
	    case 3:
	    case 4:
	    case 5:
		nodeLabelMode = s;
		return true;
	    }	    
	    return false;
	}

	/** Maps a pair of node indices (from * numLinks + to) to the index of their link. */
	protected java.util.Hashtable linkTable = null;

	/** True when the next data change is to update the shown diagram instead of reloading it. */
	protected boolean doUpdateModel = false;

	/** False when only nodes added since the last layout are to be placed. */
	protected boolean arrangeFirstTime = true;

	/** The thread running the layout, while one runs. */
	protected Thread layoutThread = null;

	public void setArrangeFirstTime(boolean b) {
		arrangeFirstTime = b;
	}

	public boolean isArrangeFirstTime() {
		return arrangeFirstTime;
	}

	public boolean isLayoutThreadAlive() {
		// Returns false both when no thread has been set and when the thread has ended.
		return layoutThread != null && layoutThread.isAlive();
	}

	/** Drops the nodes, links and handles of the model. */
	public void dispose() {
		if (nodes != null) nodes.dispose();
		if (links != null) links.dispose();
		if (handles != null) handles.dispose();
		if (linkTable != null) linkTable.clear();
		viewer = null;
	}
}
