/*
 * Keeps a scatter-type overlay in step with the DOM element it was parsed from: marker edits are
 * written into MarkerAttrs or MarkerCharacterAttrs child elements, then reload() reparses the
 * overlay and its stamped clones and _update() re-lays out, repaints and repairs legends. One
 * instance is the main copy, and clones made by newStamp() share its element and forward marker
 * getters, setters, selection and undo to it, so marker state lives in one place. Default marker
 * settings are snapshotted lazily by createDefaultAttrs() before the first edit, which lets a -1
 * or null argument restore them later. Each marker setter first fires an action event carrying a
 * shallow copy of the old attrs element, and undo() swaps such a saved element back in. The class
 * also records point label positions around a change and animates labels from old to new positions
 * over several draws.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.GridPanelParser;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.NeedleParser;
import com.ralnoro.graphics.applets.statgraph.ScatterParser;
import com.ralnoro.graphics.applets.statgraph.SeriesParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.StepParser;
import com.ralnoro.graphics.applets.statgraph.TextPlotParser;
import com.ralnoro.graphics.applets.statgraph.VectorParser;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.ScatterInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.legend.LegendItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This is a wrapper class for a cloneable ScatterOverlay. Most of the methods in <br>
 * this class forward to the main copy or deal with the marker attribute elements.<br>
 */

public class SGScatterOverlay extends ScatterOverlay 
implements ScatterInterface, CopyDefaultInterface, Stampable, DefaultMarkerInterface, SGOverlay{
	
	// Marker attributes are shared by all clones; clones forward attribute
	// calls to the main copy.
	StatGraphContext graph;	
	/**
	 * The element this overlay is parsed from; clones point at the same element, so an edit made
	 * through the main copy is seen by every clone on reload.
	 */
	Element elem;
	String name;
	boolean selected;
	/**
	 * Child MarkerAttrs element holding explicit marker settings, or null when there is none; it
	 * is created on the first symbol, size, weight or color edit and appended to elem.
	 */
	Element markerAttrs;
	/**
	 * Shallow snapshot of the marker attributes before the first edit, or one shared from another
	 * overlay by copyDefaultAttrs; null until first needed and used to restore defaults when a
	 * setter gets -1 or null.
	 */
	Element defaultMarkerAttrs;
	Element markerCharacterAttrs;
	Element defaultMarkerCharacterAttrs;
	/**
	 * True when the element has a group attribute and no markerAttrs attribute; setFromStyle and
	 * undoMarkers also change it.
	 */
	boolean fromGroup = false;
	protected SGActionListener listener;
	/**
	 * Source column indices for the shape, shape color and group roles, or -1 when the role was
	 * never available; refreshed by createDefaultAttrs and after each reload.
	 */
	int shapeColumn = -1;
	int shapeColorColumn = -1;
	int groupColumn = -1;
	SGContinuousLegend legend = null;    // reference to the legend of the auxiliary series plot
	/**
	 * The instance that owns marker state: itself for an overlay built by the public constructor,
	 * the original overlay for a clone made by newStamp.
	 */
	protected SGScatterOverlay mainCopy;
	protected int type;
	/**
	 * One flag per entry of graph.getSGLegends() at snapshot time, true only for discrete legends
	 * visible then; _update indexes it by each legend's position in the current legend list.
	 */
	protected boolean defaultLegendVisible[];
	/**
	 * Single listener, replaced by each addPropertyChangeListener call; when set, _update sends it
	 * "revalidate" or "repaint" instead of repainting directly.
	 */
	PropertyChangeListener pcl;
	
    /**
     * The name comes from the element's "name" attribute; when it is empty a new one is made by
     * the name generator from the "_stmt" attribute and written back so later lookups find it,
     * otherwise the existing name is registered with the generator so it is not handed out again.
     */
    public SGScatterOverlay(StatGraphContext g, Element e, int t){
    	super(t); 
    	graph = g;
    	elem = e;
    	type = t;
    	name = elem.getAttribute("name");
    	if(name==null || name.equals("")){
    		name = graph.nameGenerator.get(elem.getAttribute("_stmt"));
    		elem.setAttribute("name", name);
    	}
    	else
    		graph.nameGenerator.add(name);
    	mainCopy = this;
    	// A dataLabel attribute makes the overlay's data points selectable.
    	if (elem.hasAttribute("dataLabel"))
    		setDataSelectable(true);
    	_setAttributeElements();
    }

    /**
     * find markerAttrs and markerCharacterAttrs Elements
     */
    protected void _setAttributeElements(){		   
		// An explicit markerAttrs attribute overrides the group attribute, so fromGroup ends up
		// true only when the element has group and lacks markerAttrs.
		fromGroup = elem.hasAttribute("group");
		if (elem.hasAttribute("markerAttrs"))
			fromGroup = false;
		// Either child element may be missing; every method that reads these fields checks them
		// for null before use.
		markerAttrs = StatGraph.getOptionAttrsElement(elem, "MarkerAttrs");
		markerCharacterAttrs = StatGraph.getOptionAttrsElement(elem, "MarkerCharacterAttrs");
    }
    
    /**
     * update the graph. Sets needConnect of this overlay and its clones,
     * marks their containing BaseOverlayContainers dirty, reloads the element,
     * lays out and repaints, and restores legends that must not be hidden.
     */
    protected void _update(){
    	// Set by reload() for a ScatterPlotMatrix element, whose whole graph has been reloaded
    	// already, so none of the work below is done.
    	if (this.spmReload)
    		return;    	
		
    	// Clones come first: each is marked for reconnection and its nearest BaseOverlayContainer,
    	// found by walking up the parent chain, is made dirty and resized so every stamped panel
    	// lays out again.
    	for(int i = 0; i<numOfCopies; i++){
			SGScatterOverlay b = (SGScatterOverlay)clones.get(i);
			b.needConnect = true;
			Container oc = graph.getContainerFromSGElement(b);
    		while(oc!=null && !(oc instanceof BaseOverlayContainer))
    			oc = oc.getParent();
			if(oc instanceof BaseOverlayContainer){
				BaseOverlayContainer boc = (BaseOverlayContainer)oc;
		    	boc.setDirty();
				boc.getBaseComponent().forceResize();
			}
    	}   	
			
			
    	// Marks the graph as updating for the reload and layout below; the flag is cleared again
    	// at the end of the method.
    	graph.setUpdating(true);
    	Container container = graph.getContainerFromSGElement(this);
    	needConnect = true;
    	while(container!=null && !(container instanceof BaseOverlayContainer))
    		container = container.getParent(); 
    	// Without an enclosing BaseOverlayContainer the else branch only repaints; with one,
    	// legends are recorded, the element is reloaded and the container laid out.
    	if(container instanceof BaseOverlayContainer){
    		BaseOverlayContainer boc = (BaseOverlayContainer)container;
    		boc.setDirty();
    		boc.getBaseComponent().forceResize();
    		// For each discrete legend that was visible at snapshot time, the legend is cleared
    		// and its inside flag, parent and index are recorded in parallel lists so it can be
    		// put back if the reload removes it.
    		ArrayList legends = graph.getSGLegends();
    		ArrayList discreteLegends = new ArrayList();
 	        ArrayList legIndex = new ArrayList();
	        ArrayList legParent = new ArrayList();
    		ArrayList inside = new ArrayList();
    		boolean invalidOp = false;
    		for(int i = 0; i< legends.size(); i++){
    			Object c = legends.get(i);
    			if(c instanceof SGDiscreteLegend){
    				SGDiscreteLegend discreteLegend = (SGDiscreteLegend)c;
		            if(defaultLegendVisible[i]){
		            	discreteLegend.markLegClippingAllowed();
		            	discreteLegend.clear();
		            	inside.add(new Boolean(discreteLegend.isInside()));
	            		discreteLegends.add(discreteLegend);
	            		Container lp = discreteLegend.getParent();
	            		int index = -1;
		            	// A legend with no parent is attached again under the object mapped to its
		            	// element's parent element; an inside legend goes to index 0 of an
		            	// SGGraphOverlay, any other is added with addLegend.
		            	if (lp==null && discreteLegend instanceof SGDiscreteLegend){
		            		SGDiscreteLegend sg = discreteLegend;
			            	Element sgElem = graph.getElementFromSGElement(sg);
			        		Element sgParentElem = (Element)sgElem.getParentNode();
			            	Object legObj = graph.getObjectFromElement(sgParentElem);
			            	
			            	lp = (legObj instanceof Container) ? (Container)legObj : null;
			            	
			        		if(legObj instanceof SGGraphOverlay){
			        			SGGraphOverlay legContainer = (SGGraphOverlay)legObj;
			            		if(sg.isInside()){
			            			legContainer.add(sg, 0);
			            			index = 0;
			            		}
			                    else
			                    	legContainer.addLegend(sg);
			        		} 
			        		else if(legObj instanceof GridPanel){
			        			GridPanel lgp = (GridPanel)legObj;
			            		GridBagConstraints gbc = new GridBagConstraints();
			            		gbc.weighty = 0;
			            		gbc.weightx = 0;
			            		gbc.anchor = GridPanelParser.getAnchor(discreteLegend);
			            		// The legend is inserted just after the nearest preceding sibling
			            		// element whose object is already a component of the panel; for
			            		// example, if that sibling's component sits at index 3 the legend
			            		// goes to index 4, and with no such sibling it goes to index 0.
			            		int ii = 0;
			    				Node prev = sgElem.getPreviousSibling();
			    				while(prev!=null){
			    					if(prev instanceof Element){
			    						Object prevObj = graph.getObjectFromElement((Element) prev);
			    						if(prevObj!=null){
			    							Component[] allcc = lgp.getComponents();
			    							for(int j=0; j<allcc.length; j++){
			    								if(allcc[j]==prevObj){
			    									ii = j+1;
			    									break;
			    								}
			    							}
			    							if(ii!=0)
			    								break;
			    						}
			    					}
		    					    prev = prev.getPreviousSibling();
			    				}
			            		lgp.add(discreteLegend, gbc, ii);
			            		index = ii;
			            	}
			            	else if(legObj instanceof Container){
			        			lp = (Container)legObj;
			        			index = lp.getComponentCount();
			        			lp.add(discreteLegend);
			            	}
			            	
			            	// make sure the re-added legend is visible
			            	discreteLegend.setVisible(true);
		            	}
		            	
			            // When the legend was already attached its position is looked up in the
			            // parent; it stays -1 when the legend is not found there or there is no
			            // parent.
			            if(index==-1){
			            	Component allcomps[] = (lp==null) ? new Component[0] : lp.getComponents();
			            	for(int j=0; j<allcomps.length; j++){
			            		if(allcomps[j]==discreteLegend){
			            			index = j;
			            			break;
			            		}
			            	}
			            }
	    	            legIndex.add(new Integer(index));
	    	            legParent.add(lp);
	            	}   
    			}
    			else if(c instanceof SGContinuousLegend){
    				SGContinuousLegend continuousLegend = (SGContinuousLegend) c;
    				if(continuousLegend.getVisibleAttr()){
    					String name = elem.getAttribute("name");
			            if(continuousLegend!=legend){
			            	String gids[] = graph.getGraphReference(continuousLegend);
			            	if(gids==null || !name.equals(gids[0]))
			            		continue;
			            	else
			            		legend = continuousLegend;
			            }	            	
			            
			            // The legend applies only when the model has a shape color or line color
			            // role; then it is referenced by this overlay's name and sized to the
			            // container, otherwise the reference is removed.
			            CRD crd = getModel();
    					boolean flag = (crd!=null && (crd.isAvailable(Roles.SHAPECOLOR) || crd.isAvailable(Roles.LINECOLOR)));
    					if(flag){
    						graph.addGraphReference(continuousLegend, new String[]{name});
		        			Rectangle lbounds = continuousLegend.getBounds();	        			
		        			continuousLegend.setBounds(lbounds.x, lbounds.y, boc.getWidth(), boc.getHeight());
    					}
    					else
    						graph.removeGraphReference(continuousLegend);
                    	// Visibility is changed only when it differs from the flag, so an
                    	// unchanged legend is not touched.
                    	if(flag!=continuousLegend.isVisible())
                    		continuousLegend.setVisibleInternally(flag);
    				}	            	
    			}
    		}
    		
			// A false result from load marks the whole operation invalid, which leads to the last
			// action being undone below.
			Element e = elem;  
			invalidOp = !graph.load(e);
			container.invalidate();
		    // Layout starts from the nearest TrellisPlot or GridPanel ancestor so neighbouring
		    // cells are arranged together; without one only this container is laid out.
		    Container  panelContainer = container.getParent();
		    while(panelContainer!=null && !(panelContainer instanceof TrellisPlot) && !(panelContainer instanceof GridPanel))
		    	panelContainer = panelContainer.getParent();
			if(panelContainer!=null)
				panelContainer.doLayout();
			else
				container.getLayout().layoutContainer(container);
			
            // A recorded legend that the reload hid or detached is put back at its old parent and
            // index when the graph does not accept the missing legend, the legend is not marked
            // okayToHide, and the listener can discard actions; this also marks the operation
            // invalid.
            for(int i=0; i<discreteLegends.size(); i++){
            	SGDiscreteLegend discreteLegend = (SGDiscreteLegend)discreteLegends.get(i);
	            if(discreteLegend.isVisible()==false || discreteLegend.getParent()==null){
	            	if(!graph.graph.isLegendOK() && !discreteLegend.okayToHide && legParent.get(i)!=null) {
						if(listener != null && listener.isDiscardable()) {
							invalidOp = true;
			            	Container lp = (Container)legParent.get(i);
			            	discreteLegend.setVisible(true);
			            	if(lp instanceof SGGraphOverlay){
			            		boolean in = ((Boolean)inside.get(i)).booleanValue();
			            		SGGraphOverlay oc = (SGGraphOverlay)lp;
			            		if(in)
			            			oc.add(discreteLegend, 0);
			            		else
			            			oc.addLegend(discreteLegend);
			            	}else
			            		lp.add(discreteLegend, ((Integer)legIndex.get(i)).intValue());
						}
		            }
		        }
	            else if(discreteLegend.getParent()!=null)
	            	discreteLegend.getParent().repaint(); // Legend color update
            }
        	// The last action is undone and discarded, so the user's edit is rolled back instead
        	// of leaving a graph that lost a required legend.
        	if(invalidOp){
        		listener.undoAndDiscardLastAction();
				return;
        	}
            // The property listener receives "revalidate" when set; otherwise the whole graph
            // container is repainted.
            if(pcl!=null)
				pcl.propertyChange(new PropertyChangeEvent(this, "revalidate", null, null));
			else
				graph.getGraphContainer().repaint();
	        
    	}else{
			// Without a BaseOverlayContainer nothing was reloaded, so only a repaint is asked for.
			if(pcl!=null)
				pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
    		else{
    			JComponent panel = graph.getContainerFromSGElement(this);
				if (panel != null) panel.repaint();
    		}
    	}
    	graph.setUpdating(false);
    }
    
	/**
	 * Keeps only the latest listener; an earlier one is dropped.
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl){
		this.pcl = pcl;
	}  
	

    /**
     * get the symbol of the markers
     * 
     * @return the marker symbol, or -1 if the default symbol is used or no symbol applies
     */
	public int getMarkerSymbol(){
		if(mainCopy != this)
			return mainCopy.getMarkerSymbol();
		// Marker characters, or a shape column with no explicit symbol, mean the symbol comes from
		// the data, so -1 is returned.
		if(labelsAsMarkers || (shapeColumn!=-1 && !(markerAttrs!=null && markerAttrs.hasAttribute("symbol"))))
			return -1;
    	
    	// An explicit symbol is parsed and reported as -1 when it equals the default symbol, so
    	// the editor shows only real changes.
    	if(markerAttrs!=null && markerAttrs.hasAttribute("symbol")){  
    		MarkerAttrs markerStyle = new MarkerAttrs();
    		StatGraph.parseMarkerAttrs(graph, markerAttrs, markerStyle);
			return (markerStyle.getShape()==getDefaultMarkerSymbol()) ? -1 : markerStyle.getShape();
    	}
    	else{
    		// A negative default shape means no symbol applies; otherwise the first entry of the
    		// shape list is reported unless it is missing or equals the default.
    		if(defaultMarkerShape<0)
    			return -1;
            int list[]=getMarkerShapes();
    		return (list==null || list.length==0 || list[0]==getDefaultMarkerSymbol()) ? -1 : list[0];
    	}
	}
    
    /**
     * get the widths of the markers
     * 
     * @return marker widths; a missing or -1 width is replaced by the marker size
     */
    public int[] getMarkerWidths(){
    	// An explicit size attribute that parses to 0 short-circuits to a single width of 0, so
    	// hidden markers stay hidden.
    	if(useMarkerSize && markerAttrs!=null && markerAttrs.hasAttribute("size")){
    		int[] sizes = new int[1];
    		if(StatGraph.parseAttrMarkerSize("size", graph, markerAttrs)==0){
    			sizes[0] = 0;
    			return sizes;
    		}
    	}
    	
    	// An empty list or a leading -1 falls back to the marker size; for example {-1, 7} with a
    	// marker size of 9 becomes {9, 7}.
    	int ms[] = super.getMarkerWidths();
		if(ms==null || ms.length==0){
			ms = new int[1]; 
			ms[0] = super.getMarkerSize();
		}
		else if(ms[0]==-1)
			ms[0] = super.getMarkerSize();
		return ms;
    }
    /**
     * When true, the size attribute in markerAttrs is honoured by getMarkerSize and
     * getMarkerWidths; the setter also passes the flag to the super class.
     */
    boolean useMarkerSize = false;
    public void setUseMarkerSize(boolean b){
    	useMarkerSize = b;
		super.setUseMarkerSize(b);
	}
    /**
     * While children are painted, legend items are built, or no graph is set, the raw size from
     * the super class is returned; otherwise the value is what the editor shows, and clones read
     * it from the main copy.
     */
    public int getMarkerSize(){
    	if(graph.graph==null)
    		return super.getMarkerSize();
    	else if (graph.paintChildren || gettingLegendItem) {
    		return super.getMarkerSize();
    	}
    	if(mainCopy != this)
			return mainCopy.getMarkerSize();
    	// The parsed size attribute only decides whether the size is positive; a positive size is
    	// replaced by the unscaled super size, and an empty shape list forces 0.
    	int size = (useMarkerSize && markerAttrs!=null && markerAttrs.hasAttribute("size")) ?
    			StatGraph.parseAttrMarkerSize("size", graph, markerAttrs) : super.getMarkerSize();
    	if(size>0)
    		size = graph.unscaleMarkerSize(super.getMarkerSize());	
		int list[]=getMarkerShapes();
    	if(list!=null && list.length==0)
    		size = 0;
		// Returns -1 when the size equals the default or cannot be edited, for example when a size
		// response role is present.
		return (isMarkerSizeEditable() && size!=getDefaultMarkerSize()) ? size : -1;
    }
    
    // Fire an action event holding the current MarkerAttrs before changing the marker.
    // Should be called prior to making changes to the markerAttrs element
    private void saveCurrentMarkerAttrs() {
    	// No event is fired without a listener or while reload is running, so reparsing never
    	// records undo steps.
    	if (listener==null || loading) 
    		return;
    	// cloneNode(false) copies the element with its attributes but no children; an empty
    	// MarkerAttrs stands for no explicit settings, so undoing restores that state.
    	Element savedElem = (markerAttrs==null) ? elem.getOwnerDocument().createElement("MarkerAttrs")
    			: (Element)markerAttrs.cloneNode(false);
    				
 		listener.actionPerformed(new SGActionEvent(this, savedElem));   		
    }

    // Fire an action event holding the current MarkerCharacterAttrs before changing 
    // the MarkerCharacter. 
    // Should be called prior to making changes to the markerCharacterAttrs element
    private void saveCurrentMarkerCharacterAttrs() {
    	if (listener==null || loading) 
    		return;
    	// Same as for MarkerAttrs, but for the character style used when labels serve as markers.
    	Element savedElem = (markerCharacterAttrs==null) ? elem.getOwnerDocument().createElement("MarkerCharacterAttrs")
    			: (Element)markerCharacterAttrs.cloneNode(false);
    				
 		listener.actionPerformed(new SGActionEvent(this, savedElem));   		
    }
    /**
     * set size of the markers. If the size is set to be -1, reset marker size to default
     * 
     * @param size  input size. if size is -1, reset the marker size to be
     *        default
     */
    public void setMarkerSize(int size){
    	// Character markers have no editable size, so the call is ignored.
    	if (labelsAsMarkers)
    		return;
		if(this.mainCopy != this) {
			this.mainCopy.setMarkerSize(size);
			return;
		}
		// In a ScatterPlotMatrix the first SGScatterOverlay among all plots receives the edit, so
		// every size change goes through one overlay; if that overlay is this one the edit
		// continues here.
		if (this.elem.getTagName().equals("ScatterPlotMatrix")) {
        	Object obj = graph.getObjectFromElement(this.elem);   
        	if(obj instanceof SGGraphOverlay){
        		SGGraphOverlay go = (SGGraphOverlay)obj;
        		ArrayList plots = go.getAllPlots();
        		for(int i=0; i<plots.size(); i++){
        			Object plot = plots.get(i);
        			if(plot instanceof SGScatterOverlay){
        				if(plot==this)
        					break;
        				((SGScatterOverlay)plot).setMarkerSize(size);
        				return;
        			}
        		}
        	}
		}
		// Without a defaults snapshot no size was ever changed, so there is nothing to restore.
		if (size==-1 && defaultMarkerAttrs == null)	// nothing to do
			return;
    	
    	// The old attrs must be saved before _setSize writes, or undo would get the new values.
    	saveCurrentMarkerAttrs();
    	
    	_setSize(size);
		_update();
    }
    /**
     * Set by reload() for a ScatterPlotMatrix and checked by _update to skip its work.
     */
    boolean spmReload = false;
    /**
     * Clones created by newStamp, in stamp order; null until the first stamp, and numOfCopies
     * counts them.
     */
    protected ArrayList clones;
    private void _setSize(int size){
		// The defaults snapshot is taken before markerAttrs is created or changed, so it holds the
		// pre-edit values.
		if(defaultMarkerAttrs==null)
			createDefaultAttrs();
    	if(markerAttrs==null){
	    	markerAttrs = elem.getOwnerDocument().createElement("MarkerAttrs");
    		elem.appendChild(markerAttrs);    		
    	}
    	// A -1 size copies the default size attribute back when the snapshot has one, otherwise
    	// removes the explicit size.
    	if(size==-1){
    		if(!attrVarMap.containsKey("GROUP"))
    			size = this._getDefaultMarker().getSize();
    		if(defaultMarkerAttrs.hasAttribute("size")){
    			markerAttrs.setAttribute("size", defaultMarkerAttrs.getAttribute("size"));
    			size = this._getDefaultMarker().getSize();
    		}
    		else if(markerAttrs.hasAttribute("size"))
    			markerAttrs.removeAttribute("size");
    	}
    	else
	    	markerAttrs.setAttribute("size", Integer.toString(size));
    	
    	// Reparses the overlay and its clones so the new attribute takes effect.
    	reload();
    }
    
    /**
     * set the line thickness of a marker, including its symbol
     * 
     * @param weight   weight of the marker.
     */

    public void setMarkerWeight(int weight){
		// Clones forward before the character-marker check, and unlike size, color and symbol
		// there is no ScatterPlotMatrix redirection here; the weight is written as given, with no
		// reset value.
		if(mainCopy != this) {
			mainCopy.setMarkerWeight(weight);
			return;
		}
		if (labelsAsMarkers)
			return;
		saveCurrentMarkerAttrs();
		_setWeight(weight);
		_update();
    }
    
    public int getMarkerWeight(){
		if(this!=mainCopy)
			return mainCopy.getMarkerWeight();
    	// Returns 0 when no weight is set; a weight attribute that is not an integer makes
    	// parseInt throw NumberFormatException.
    	if(markerAttrs!=null && markerAttrs.hasAttribute("weight"))
    		return Integer.parseInt(markerAttrs.getAttribute("weight"));
        return 0;
    }
    

    private void _setWeight(int weight){
		// Snapshot first, then create markerAttrs if needed, so the defaults keep the weight from
		// before the edit.
		if(defaultMarkerAttrs==null)
			createDefaultAttrs();
    	if(markerAttrs==null){
	    	markerAttrs = elem.getOwnerDocument().createElement("MarkerAttrs");
    		elem.appendChild(markerAttrs);    		
    	}
    	markerAttrs.setAttribute("weight", Integer.toString(weight));
    	reload();
    }
    
    /**
     * get the color of the markers
     * 
     * @return the marker color, or null if the default color is used or color is not editable
     */
    public Color getMarkerColor(){
		if(mainCopy != this)
			return mainCopy.getMarkerColor();
    	// Colors from a color response or a gradient cannot be edited, so null is returned.
    	if (!this.isMarkerColorEditable())
    		return null;
    	Object value = roleMap.get("MARKERCHARACTER");
    	// With a shape color encoder the color counts only when set explicitly on the element in
    	// use: markerCharacterAttrs for marker characters, markerAttrs otherwise.
    	if(shapeColorEncoder!=null){    	
			if(value==null && (markerAttrs==null || !markerAttrs.hasAttribute("color")))
				return null;
			if(value!=null && (markerCharacterAttrs==null || !markerCharacterAttrs.hasAttribute("color")))
				return null;
		}
    	// Symbol markers report the defaultMarkerColor field and character markers the character
    	// style color; a color with the same RGB as the default is reported as null.
    	Color color = (value==null) ? defaultMarkerColor : getMarkerCharacterStyle().getColor();
		Color dmc = this.getDefaultMarkerColor();
		return (dmc!=null && color.getRGB()==dmc.getRGB()) ? null : color;		
    }

    /**
     * set the color of a marker.
     * 
     * @param color  color of the marker; null resets it to the default
     */
    public void setMarkerColor(Color color){
    	// The editable check comes before forwarding, so a clone returns early on its own role
    	// map.
    	if (!this.isMarkerColorEditable()) 
    		return;
		if(this.mainCopy != this) {
			this.mainCopy.setMarkerColor(color);
			return;
		}
		if (this.elem.getTagName().equals("ScatterPlotMatrix")) {
        	Object obj = graph.getObjectFromElement(this.elem);   
        	if(obj instanceof SGGraphOverlay){
        		SGGraphOverlay go = (SGGraphOverlay)obj;
        		ArrayList plots = go.getAllPlots();
        		for(int i=0; i<plots.size(); i++){
        			Object plot = plots.get(i);
        			if(plot instanceof SGScatterOverlay){
        				if(plot==this)
        					break;
        				((SGScatterOverlay)plot).setMarkerColor(color);
        				return;
        			}
        		}
        	}
		}

		// A null color with no defaults snapshot means the color was never changed, so nothing
		// needs restoring.
		if (color == null && defaultMarkerAttrs==null)	// nothing to do
			return;

		// The saved element matches the one _setColor will change: character attrs when labels are
		// the markers, marker attrs otherwise.
		if (listener!=null) {			
	    	if (labelsAsMarkers)
				saveCurrentMarkerCharacterAttrs();
	    	else
				saveCurrentMarkerAttrs();
		}
    	_setColor(color);
		_update();
    }
    
    /**
     * Starts from the style defaults named by the markerAttrs attribute and the context name, then
     * applies the snapshot; a positive size is unscaled so it compares with getMarkerSize values.
     */
    private MarkerAttrs _getDefaultMarker(){
    	if(defaultMarkerAttrs==null)
    		return null;
		MarkerAttrs markerStyle = new MarkerAttrs();
		GraphStyle.setDefaultMarkerStyle(graph,elem.getAttribute("markerAttrs"), markerStyle, this.contextName);
        StatGraph.parseMarkerAttrs(graph, defaultMarkerAttrs, markerStyle);
        if(markerStyle.getSize()>0)
        	markerStyle.setSize(graph.unscaleMarkerSize(markerStyle.getSize()));
        return markerStyle;
    }
    /**
     * Uses the DataText style, takes its color from the default marker, then applies the character
     * snapshot; it also reads defaultMarkerAttrs, which createDefaultAttrs always sets together
     * with this one.
     */
    private TextStyle _getDefaultMarkerCharacter(){
    	if(this.defaultMarkerCharacterAttrs==null)
    		return null;
		TextStyle textStyle = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("markerCharacterAttrs"), textStyle, "DataText"); 
		textStyle.setColor(this._getDefaultMarker().getColor());
		if(defaultMarkerCharacterAttrs!=null)
			StatGraph.parseTextAttrs(graph, defaultMarkerCharacterAttrs, textStyle);
        return textStyle;
    }
    /**
     * Only the element needed is created: markerAttrs for symbol markers, markerCharacterAttrs
     * when labels are the markers.
     */
    protected void _setColor(Color color){
		if(defaultMarkerAttrs==null)
			createDefaultAttrs();
    	if(!labelsAsMarkers && markerAttrs==null){      
    		markerAttrs = elem.getOwnerDocument().createElement("MarkerAttrs");
			elem.appendChild(markerAttrs);
    	}
    	else if(labelsAsMarkers && markerCharacterAttrs==null){      
    		markerCharacterAttrs = elem.getOwnerDocument().createElement("MarkerCharacterAttrs");
			elem.appendChild(markerCharacterAttrs);
    	}
    	// A null color restores each existing element's color from its snapshot, or removes the
    	// explicit color when the snapshot has none.
    	if(color==null){
    		color = this.getDefaultMarkerColor();
	    	if(markerAttrs!=null){
	    		if(defaultMarkerAttrs.hasAttribute("color"))
	    			markerAttrs.setAttribute("color", defaultMarkerAttrs.getAttribute("color"));
	    		else if(markerAttrs.hasAttribute("color"))
	    			markerAttrs.removeAttribute("color");
	    	}
	    	if(markerCharacterAttrs!=null){
	    		if(defaultMarkerCharacterAttrs.hasAttribute("color"))
	    			markerCharacterAttrs.setAttribute("color", defaultMarkerCharacterAttrs.getAttribute("color"));
	    		else if(markerCharacterAttrs.hasAttribute("color"))
	    			markerCharacterAttrs.removeAttribute("color");
	    	}
    	}
    	else{
			// getRGB gives an ARGB int, and for an opaque color toHexString gives eight digits, so
			// substring(2) drops the alpha; for example Color(255,0,0) gives 0xFFFF0000, then
			// "ffff0000", then "CXff0000".
			String clr = "CX"+Integer.toHexString(color.getRGB()).substring(2);
			if(markerAttrs!=null)
				markerAttrs.setAttribute("color", clr);
			if(markerCharacterAttrs!=null)
				markerCharacterAttrs.setAttribute("color", clr);
    	}
    	reload();
    }
    
    /**
     * choose a symbol for a marker
     * 
     * @param symbol   index of a symbol in Util.GLMarkerNames. This array lists all
     *            symbols supported by the package
     */

    public void setMarkerSymbol(int symbol) {
		// Character markers have no symbol to choose, so the call is ignored.
		if (labelsAsMarkers)			
			return;
		if(this.mainCopy != this) {
			this.mainCopy.setMarkerSymbol(symbol);
			return;
		}
		// As in setMarkerSize, the first SGScatterOverlay of a ScatterPlotMatrix takes the edit on
		// behalf of all plots.
		if (this.elem.getTagName().equals("ScatterPlotMatrix")) {
        	Object obj = graph.getObjectFromElement(this.elem);   
        	if(obj instanceof SGGraphOverlay){
        		SGGraphOverlay go = (SGGraphOverlay)obj;
        		ArrayList plots = go.getAllPlots();
        		for(int i=0; i<plots.size(); i++){
        			Object plot = plots.get(i);
        			if(plot instanceof SGScatterOverlay){
        				if(plot==this)
        					break;
        				((SGScatterOverlay)plot).setMarkerSymbol(symbol);
        				return;
        			}
        		}
        	}
		}
		if (symbol < 0 && defaultMarkerAttrs == null)	// nothing to do 
			return;
		// The snapshot is taken before the save and the edit, so the default symbol is the one in
		// force before this change.
		if (defaultMarkerAttrs == null)
			createDefaultAttrs();
		saveCurrentMarkerAttrs();
		_setSymbol(symbol);
		_update();
	}
	
	private void _setSymbol(int symbol) {
		if(symbol<0 && defaultMarkerAttrs==null)
			return;
		if(defaultMarkerAttrs==null)
			createDefaultAttrs();
		if (markerAttrs == null) {
	    	markerAttrs = elem.getOwnerDocument().createElement("MarkerAttrs");
			elem.appendChild(markerAttrs);
		}
    	// A negative symbol restores the default symbol attribute or removes the explicit one; any
    	// other value is written by name, and an index outside Util.GLMarkerNames throws
    	// ArrayIndexOutOfBoundsException.
    	if(symbol<0){
    		symbol = this._getDefaultMarker().getShape();
    		if(defaultMarkerAttrs.hasAttribute("symbol"))
	    		markerAttrs.setAttribute("symbol", defaultMarkerAttrs.getAttribute("symbol"));
    		else if(markerAttrs.hasAttribute("symbol"))
    			markerAttrs.removeAttribute("symbol");
    	}
    	else
    		markerAttrs.setAttribute("symbol", Util.GLMarkerNames[symbol]);
		reload();
	}
    
    
    /**
     * get the coordinates of the current object's bounding box
     * 
     * If the panel contains this object is not showing, the bounds will be null.
     * 
     * @return Rectangle coordinates
     */

    public Rectangle getBounds(){
    	// Starts from the panel's bounds and adds the location of each ancestor up to and
    	// including the graph container; for example, a panel at (5,10) whose parent is the graph
    	// container at (20,30) gives a rectangle at (25,40). The graph container must be an
    	// ancestor, since the loop has no null stop.
    	Container container = graph.getContainerFromSGElement(this);
    	if(container.isShowing()){
	    	Rectangle r = container.getBounds();
	    	int x = r.x;
	    	int y = r.y;
	    	do{    		
	        	container = container.getParent();
	    		Point p = container.getLocation();
	        	x += p.x;
	        	y += p.y;
	    	}while(container!=graph.getGraphContainer());
	    	
	    	return new Rectangle(x, y, r.width, r.height);
    	}
    	else
    		return null;
    }   
    
    public Object getElementID(){
    	// Clones report the main copy's name, not their own numbered name, so every stamp
    	// identifies as the same element.
    	return (mainCopy!=null) ? mainCopy.name : name;
    }
    
    public Point2D convertDataToScreen(double xd, double yd){
    	// Uses this instance's own value mappers, so a clone converts with its own panel's axes.
    	return StatGraphContext.convertDataToScreen(this.xvalueMapper, this.yvalueMapper, xd, yd);
    }
    public Point2D convertDataToScreen(Object data[]){
    	// Both entries must be Double objects, or the casts throw ClassCastException.
    	double xd = ((Double)data[0]).doubleValue();
    	double yd = ((Double)data[1]).doubleValue();
    	return convertDataToScreen(xd, yd);
    }
    public double[] convertScreenToData(double xd, double yd){
    	return StatGraphContext.convertScreenToData(this.xvalueMapper, this.yvalueMapper, xd, yd);
    }
   
    
    
    /**
     * get the state of the selected status.
     * 
     * @return boolean value true or false
     */
    public boolean isSelected() {
		// Selection is kept on the main copy, so all clones share one state.
		return mainCopy.selected;
	}

    
    /**
     * set the selected status.
     * 
     * @param selected  the value of selected status, true or false
     */
	public void setSelected(boolean selected) {
		mainCopy.selected = selected;		
	}
	/**
	 * True detaches markerAttrs from the element and false appends it again; the field keeps the
	 * element so it can be re-attached, and the DOM rejects removing a child that is already
	 * detached.
	 */
	public void setFromStyle(boolean flag){
		if(this!=mainCopy){
			mainCopy.setFromStyle(flag);
			return;
		}
		fromGroup = flag;
		if(markerAttrs!=null){
			if(flag)
				elem.removeChild(markerAttrs);
			else
				elem.appendChild(markerAttrs);
		}
	}

	/**
	 * Reflects only the presence of the group attribute, not the fromGroup field.
	 */
	public boolean isGrouped(){
		return elem.hasAttribute("group");
	}
	
    /**
     * Copy the default marker's style from a given old overlay into the new overlay
     * 
     * @param oldDefaults only used if it is an SGScatterOverlay
     */
	public void copyDefaultAttrs(CopyDefaultInterface oldDefaults){ 		
		// Only the main copy takes defaults, since clones read them from it.
		if(this!=mainCopy)
			return;
		if(oldDefaults instanceof SGScatterOverlay){
			SGScatterOverlay oldOverlay = (SGScatterOverlay)oldDefaults;
			// The default elements are shared with the old overlay, not copied, and the legend
			// flags are taken from the old overlay's graph; any other kind of CopyDefaultInterface
			// is ignored.
			defaultMarkerAttrs = oldOverlay.defaultMarkerAttrs;
	    	defaultMarkerCharacterAttrs = oldOverlay.defaultMarkerCharacterAttrs;
	    	shapeColorColumn = oldOverlay.shapeColorColumn;
	    	groupColumn = oldOverlay.groupColumn;
			shapeColumn = oldOverlay.shapeColumn;
	    	ArrayList legends = oldOverlay.graph.getSGLegends();
	    	defaultLegendVisible = new boolean[legends.size()];
	        for(int i = 0; i< legends.size(); i++){
	            if(legends.get(i) instanceof SGDiscreteLegend){
	            	SGDiscreteLegend sgdl = (SGDiscreteLegend) legends.get(i);
	            	defaultLegendVisible[i] = sgdl.isVisible();
	            }		
	        }
		}
    }


	/**
	 * Shallow clones keep attributes only; an empty element stands for no settings. Legend
	 * visibility and the role columns are recorded at the same time, and the model must be
	 * non-null here because it is dereferenced without a check.
	 */
	protected void createDefaultAttrs(){
    	if(markerAttrs!=null)
    		defaultMarkerAttrs = (Element)markerAttrs.cloneNode(false);
    	else
    		defaultMarkerAttrs = elem.getOwnerDocument().createElement("MarkerAttrs");
    	if(markerCharacterAttrs!=null)
    		defaultMarkerCharacterAttrs = (Element)markerCharacterAttrs.cloneNode(false);
    	else
    		defaultMarkerCharacterAttrs = elem.getOwnerDocument().createElement("MarkerCharacterAttrs");
    	ArrayList legends = graph.getSGLegends();
    	defaultLegendVisible = new boolean[legends.size()];
        for(int i = 0; i< legends.size(); i++){
            if(legends.get(i) instanceof SGDiscreteLegend){
            	SGDiscreteLegend sgdl = (SGDiscreteLegend) legends.get(i);
            	defaultLegendVisible[i] = sgdl.isVisible();
            } 
        }
        CRD crd = this.getModel();
        if(crd.isAvailable(Roles.SHAPECOLOR))
        	shapeColorColumn = crd.getSrcMap().getColumn(Roles.SHAPECOLOR);
    	if(crd.isAvailable(Roles.GROUP))
    		groupColumn = crd.getSrcMap().getColumn(Roles.GROUP);
    	if(crd.isAvailable(Roles.SHAPE))
    		shapeColumn = crd.getSrcMap().getColumn(Roles.SHAPE);
    }

    
    public void setVisible(boolean visible){
    	// A plot without a main copy is only hidden or shown through the super class.
    	if(mainCopy==null){
        	super.setVisible(visible);
        	return;
    	}
    	// A clone forwards so the main copy and every clone change, then sets itself again; a
    	// clone's own numOfCopies is 0, so the loop below does nothing for it.
    	if(this!=mainCopy)
            mainCopy.setVisible(visible);
   
    	_setVisible(visible);
    	for(int i = 0; i<numOfCopies; i++){
			SGScatterOverlay b = (SGScatterOverlay)clones.get(i);
			b._setVisible(visible);
        }
    	// On showing, a default shape of 1 is replaced by symbol 0 and a size below 1 by 10
    	// through the public setters; getMarkerSize returns -1 for a default or non-editable size,
    	// which also passes the below-1 test.
    	if(visible){
    		if(defaultMarkerShape==1)
    			setMarkerSymbol(0);
    		if(getMarkerSize()<1)
    			setMarkerSize(10);    		
    	}
    }
    private void _setVisible(boolean visible){
    	super.setVisible(visible);
    }
   
    
    
    /**
     * Undo the previous action.
     * The parameter is a state saved before that action. In this method, the object 
     * will be put to that saved state. The state remembered before invoking this method 
     * is returned so that the caller may use it for a redo operation.
     * 
     * @param oldState Element obtained earlier from getState or a saved marker attrs element
     * 
     * @return the state before this undo, or null if nothing was undone
     */
    public Object undo(Object oldState) {
    	// Only Element states can be restored; anything else returns null.
    	if(!(oldState instanceof Element))
    		return null;
    	if(this!=mainCopy)
			return mainCopy.undo(oldState);
    	Element oldElement = (Element)oldState;
    	// A state equal to the current element means nothing to undo, so null is returned.
    	if (Util.isSame(oldElement, elem))
    		return null;
    	
    	// As in the setters, the first SGScatterOverlay of a ScatterPlotMatrix handles the undo
    	// for all plots.
    	if (this.elem.getTagName().equals("ScatterPlotMatrix")) {
        	Object obj = graph.getObjectFromElement(this.elem);   
        	if(obj instanceof SGGraphOverlay){
        		SGGraphOverlay go = (SGGraphOverlay)obj;
        		ArrayList plots = go.getAllPlots();
        		for(int i=0; i<plots.size(); i++){
        			Object plot = plots.get(i);
        			if(plot instanceof SGScatterOverlay){
        				if(plot==this)
        					break;
        				return ((SGScatterOverlay)plot).undo(oldState);
        			}
        		}
        	}
		}
    	
    	// The state kind is chosen by tag: a MarkerAttrs or MarkerCharacterAttrs element from a
    	// setter event, or a whole element from getState; the current state of the same kind is
    	// returned for redo.
    	Element saveElem = null;
    	boolean update = false;
    	String tag = oldElement.getTagName();
    	if ("MarkerAttrs".equals(tag)) {
	    	saveElem = (markerAttrs == null) ? elem.getOwnerDocument().createElement("MarkerAttrs")
	    			: (Element)markerAttrs.cloneNode(false);
	    	update = _setMarkerProperties(oldElement);
    	}
    	else if ("MarkerCharacterAttrs".equals(tag)) {
	    	saveElem = (markerCharacterAttrs == null) ? elem.getOwnerDocument().createElement("MarkerCharacterAttrs")
	    			: (Element)markerCharacterAttrs.cloneNode(false);
	    	update = _setMarkerCharacterProperties(oldElement);
    	}
    	else {
    		saveElem = getState();
    		update = undoMarkers(oldElement);
    	}
    	// Reload and update run only when something actually changed.
    	if (update) {
			reload();	
			_update();
    	}
    	return saveElem;    	
    }
    /**
     * Only the presence of the group attribute is restored, so two different group values are left
     * as they are; then both attrs elements are installed, and any one change makes the result
     * true.
     */
    protected boolean undoMarkers(Element oldElement){
    	if (Util.isSame(oldElement, elem))
    		return false;
    	boolean update = false;
    	if (oldElement.hasAttribute("group") && !elem.hasAttribute("group")){
    		fromGroup = true;
    		elem.setAttribute("group", oldElement.getAttribute("group"));
    		update = true;
    	}
    	else if (!oldElement.hasAttribute("group") && elem.hasAttribute("group")){
    		fromGroup = false;
    		elem.removeAttribute("group");		    		
    		update = true;
    	}    		 
    	update |= _setMarkerProperties(StatGraph.getOptionAttrsElement(oldElement, "MarkerAttrs"));
		update |= _setMarkerCharacterProperties(StatGraph.getOptionAttrsElement(oldElement, "MarkerCharacterAttrs"));
		return update;
    }
	/**
	 * The given element becomes the child as is, not a copy, so it must belong to elem's document;
	 * it is appended, replaces a differing child, or null removes the current one, and the result
	 * tells whether anything changed.
	 */
	protected boolean _setMarkerProperties(Element attrs){
    	boolean update = false;
		if (attrs != null) {
			if (markerAttrs == null) {
				elem.appendChild(attrs);
				markerAttrs = attrs;
				update = true;
			}
			else if (!Util.isSame(markerAttrs, attrs)) {
				elem.replaceChild(attrs, markerAttrs); 
				markerAttrs = attrs;
				update = true;
			}
		}		    		
		else if (markerAttrs != null) {
			elem.removeChild(markerAttrs);
			markerAttrs = null;
			update = true;
		}
		return update;
	}
	/**
	 * Same rules as _setMarkerProperties, applied to markerCharacterAttrs.
	 */
	protected boolean _setMarkerCharacterProperties(Element attrs){
    	boolean update = false;
		if (attrs != null) {
			if (markerCharacterAttrs == null) {
				elem.appendChild(attrs);
				markerCharacterAttrs = attrs;
				update = true;
			}
			else if (!Util.isSame(markerCharacterAttrs, attrs)) {
				elem.replaceChild(attrs, markerCharacterAttrs); 
				markerCharacterAttrs = attrs;
				update = true;
			}
		}		
		else if (markerCharacterAttrs != null) {
			elem.removeChild(markerCharacterAttrs);
			markerCharacterAttrs = null;
			update = true;
		}
		return update;
    }
    
    
    /**
     * Returns the state of this object: a shallow copy of its element
     * with copies of the marker attribute elements.
     * 
     * @return Element the state object
     */
    
    public Element getState() {
    	// Clones return the main copy's state, so undo always sees one element.
    	if (this != mainCopy)
    		return mainCopy.getState();
    	
    	// Holds the element's attributes and shallow copies of both attrs children, without its
    	// other children; undoMarkers reads the attrs back by option name.
    	Element curState = (Element)elem.cloneNode(false);
		if (markerAttrs != null) {
			Element markerState = (Element)markerAttrs.cloneNode(false);
			curState.appendChild(markerState);
		}		
		if (markerCharacterAttrs != null) {
			Element markerState = (Element)markerCharacterAttrs.cloneNode(false);
			curState.appendChild(markerState);
		}
		return curState;
    }

	
	/**
	 * Always 0.
	 */
	public int getOverlayType(){
		return 0;
	}
		   
   
	 /** 
	 * get the SGOverlayContainer containing this SGOverlay object 	 
	 */
   	public SGOverlayContainer getContainer(){
    	// Walks up from this overlay's panel and returns null when no SGOverlayContainer is above
    	// it.
    	Container container = graph.getContainerFromSGElement(this);
		while(container!=null && !(container instanceof SGOverlayContainer))
			container = container.getParent();
		if(container instanceof SGOverlayContainer)
			return (SGOverlayContainer)container;
		else
			return null;
   	}
   	
    /** 
     * set the action listener
     */
    public void addActionListener(SGActionListener aListener){
			// Keeps one listener; a later call replaces it, and with none no undo events are
			// fired.
			listener = aListener;
    }
    
    /**
     * add a legend which is generated from this scatter component
     * 
     * @param legend   the legend of the scatter marker color
     * @param flag   true / false   
     */
	public void setLegend(SGContinuousLegend legend,
			boolean flag) {
		// The flag is not used; the legend stays hidden until _update finds a color role for it.
		this.legend = legend;
		legend.setVisibleInternally(false);
	}
	/**
	 * Default marker symbol: -1 if markers are characters, the symbol of the
	 * default marker attrs if set, -1 if symbols come from groups, otherwise
	 * the default marker shape.
	 */
	public int getDefaultMarkerSymbol(){
		if(this != mainCopy)
			return mainCopy.getDefaultMarkerSymbol();
		// Getters may take the defaults snapshot as a side effect, so calling one before the first
		// edit fixes the defaults to the current markerAttrs.
		if(defaultMarkerAttrs==null)
			createDefaultAttrs();
    	if(roleMap.get("MARKERCHARACTER")!=null)
       		return -1;
    	else if(defaultMarkerAttrs.hasAttribute("symbol"))
    			return this._getDefaultMarker().getShape();
		else if (RB.getStringResource("group.txt").equals(this.getDefaultMarkerSymbolSource()))
			return -1;
		else if (shapeColumn==-1)
			return this._getDefaultMarker().getShape();
		return -1;
	}
	/** 
	 * Default marker size, or -1 if the size is not editable
	 * (marker characters or size responses are used).
	 */
	public int getDefaultMarkerSize(){
		if(this != mainCopy)
			return mainCopy.getDefaultMarkerSize();
		if(defaultMarkerAttrs==null)
			createDefaultAttrs();
		// A non-editable size reports -1 instead of a default.
		if(isMarkerSizeEditable()){
		    return this._getDefaultMarker().getSize();
		}
		return -1;
	}
	/**
	 * Default marker weight taken from the default marker attrs.
	 */
	public int getDefaultMarkerWeight(){
		if(this != mainCopy)
			return mainCopy.getDefaultMarkerWeight();
		if(defaultMarkerAttrs==null)
			createDefaultAttrs();
		return this._getDefaultMarker().getWeight();
	}
	/**
	 * Default marker color: null for a color response or gradient, or when the
	 * color comes from groups; otherwise the color of the default marker
	 * character or default marker.
	 */
	public Color getDefaultMarkerColor(){
		if(this != mainCopy)
			return mainCopy.getDefaultMarkerColor();
		if(defaultMarkerAttrs==null)
			createDefaultAttrs();
		// Color responses and gradients give no single default color, so null is returned.
		Object value = roleMap.get("COLORRESPONSE");
    	if (value==null)
    		value = roleMap.get("MARKERCOLORGRADIENT");
    	if(value!=null)
    		return null; 
		value = roleMap.get("MARKERCHARACTER");
    	if(value!=null) {
    		// With no explicit default color and a shape color column, colors come from groups, so
    		// null is returned; the same test applies to character markers using their own
    		// snapshot.
    		return (!defaultMarkerCharacterAttrs.hasAttribute("color") && shapeColorColumn!=-1) ?
    				null : _getDefaultMarkerCharacter().getColor();
    	}
	    return (!defaultMarkerAttrs.hasAttribute("color") && shapeColorColumn!=-1) ?
	    		null : _getDefaultMarker().getColor();
 	}
	/**
	 * Source of the default marker symbol: character, group or automatic.
	 */
	public String getDefaultMarkerSymbolSource(){
		if(this != mainCopy)
			return mainCopy.getDefaultMarkerSymbolSource();
		if(defaultMarkerAttrs==null)
			createDefaultAttrs();
    	Object value = roleMap.get("MARKERCHARACTER");
    	if(value!=null)
    		return RB.getStringResource("character.txt");
	 	else if(shapeColumn!=-1)
	 		return RB.getStringResource("group.txt");
	 	else if(!defaultMarkerAttrs.hasAttribute("symbol") && shapeColorColumn!=-1)
			return RB.getStringResource("group.txt");
	 	return RB.getStringResource("automatic.txt"); 
	}
	
	/**
	 * check for use of marker character
	 *    if used returns marker character else
	 *    size response if a size role is used else
	 *    automatic
	 * 
	 */
	public String getDefaultMarkerSizeSource(){
    	// Reads this instance's role map directly, with no forwarding to the main copy.
    	Object value = roleMap.get("MARKERCHARACTER");
    	if(value!=null)
    		return RB.getStringResource("character.txt");
    	value = roleMap.get("SIZERESPONSE");
    	Object value2 = roleMap.get("MARKERSIZERESPONSE");
    	return (value==null && value2==null) ? RB.getStringResource("automatic.txt") :
    		RB.getStringResource("sizeresponse.txt");
    }
	
	/**
	 * Source of the default marker color: gradient, group or automatic.
	 */
	public String getDefaultMarkerColorSource(){
		if(this != mainCopy)
			return mainCopy.getDefaultMarkerColorSource();
		if(defaultMarkerAttrs==null)
			createDefaultAttrs();
		Object value = roleMap.get("COLORRESPONSE");
    	if (value==null)
    		value = roleMap.get("MARKERCOLORGRADIENT");
    	if(value!=null)
    		return RB.getStringResource("gradient.txt");
	 	// A shape color column means colors come from groups.
	 	if(shapeColorColumn!=-1)
	 		return RB.getStringResource("group.txt");
	 	return RB.getStringResource("automatic.txt"); 
	}
	/**
	 * the weight source is always automatic
	 */
    public String getDefaultMarkerWeightSource(){
		return RB.getStringResource("automatic.txt"); 
	}
	
	/**
	 * Number of clones made by newStamp; getStamp and the update and reload loops use it as the
	 * count of clones to visit.
	 */
	protected int numOfCopies = 0;
	/**
	 * Used by newStamp, which fills in graph, elem, mainCopy and name afterwards; nothing is
	 * registered with the name generator here.
	 */
	SGScatterOverlay(int t){
		super(t);
		type = t;
	}
	
	
	/**
	 * connects the data low level object to this overlay
	 */
    public boolean connectNetwork(){
     	// Without both ranges the connection is abandoned and needConnect cleared so draw does not
     	// retry; an overlay with no clones also drops its element mappings from the graph.
     	if(xRange == null || yRange==null){ 
      		needConnect = false;
      		Element elemID = graph.getElementFromSGElement(this);
      		if(elemID!=null && (clones==null || clones.size()==0)){
      			graph.removeObjectFromElement(elemID);
      			graph.removeSGElementElementPair(this, elemID);
      		}
      		needConnect = false;
          	return false;
      	}			
     	else{
     		// A failed connection clears needConnect as well, so draw skips the overlay until an
     		// update sets it again.
     		boolean connect = super.connectNetwork();
			if(!connect)
				this.needConnect = false;
			return connect;
     	}
    }
    
    public Stampable newStamp(){   	
    	if(clones==null)
    		clones = new ArrayList();
    	
    	SGScatterOverlay clone = new SGScatterOverlay(type); 
    	clone.graph = graph;
    	clone.elem = elem;
    	clone.mainCopy = this;
    	// Clones are numbered from 1 in stamp order; for example the third stamp of "scatter1" is
    	// named "scatter1: 3".
    	clone.name = name+": "+(numOfCopies+1);
    	clone.setDataSelectable(this.dataSelectable);
    	clones.add(clone);
    	// The graph maps get a shallow copy of the element carrying the clone's name, while the
    	// clone itself keeps the shared original element.
    	Element celem = (Element)elem.cloneNode(false);
    	celem.setAttribute("name", clone.name);
    	// add Element/guts pair
    	
    	graph.addElementObjectPair(celem, clone);

    	// add guts/Element pair

    	graph.addSGElementElementPair(clone, celem);
    	SGOverlayContainer c = getContainer();
    	CompositeComponent component = null;
    	if(c instanceof SGGraphOverlay){
        	// The clone's panel is the first CompositeComponent in the container's stamp with the
        	// same index; numOfCopies is raised only afterwards so the indices match.
        	SGGraphOverlay sggo = (SGGraphOverlay) ((SGGraphOverlay)c).getStamp(numOfCopies);
            Component cc[] = sggo.getComponents(); 
            for(int i=0; i<cc.length; i++)
            	if(cc[i] instanceof CompositeComponent){
            		component = (CompositeComponent)cc[i];
            		break;
            	}
    	}
    	if(component!=null)
    		graph.addSGElementContainerPair(clone, component);
    	
    	numOfCopies++;
    	return clone;
    }
    
    public Stampable getStamp(int index){
    	// Returns null for any index at or beyond the count.
    	if(index<numOfCopies)
    		return (Stampable)clones.get(index);
    	else
    		return null;
    }
    
	public boolean isDefaultMarkerOn() {
		return true;
	}
	/**
	 * True while reload runs; it stops nested reloads and suppresses undo events.
	 */
	protected boolean loading = false;
   
    protected void resetInit(){
    	resetToInitialValues();
    	for(int i=0; i<numOfCopies; i++){
    		SGScatterOverlay overlay = (SGScatterOverlay)clones.get(i);
    		overlay.resetToInitialValues();
    	}
    }
	/**
	 * reload this overlay and its clones from the element
	 * 
	 */
    protected void reload(){
    	// A ScatterPlotMatrix reloads the whole enclosing graph, switches graph to the context
    	// that graph then holds, and sets spmReload so _update skips its work.
    	if (elem.getTagName().equals("ScatterPlotMatrix")){    		
    		graph.graph.reload();
    		graph = graph.graph.graph;
    		spmReload = true;
    		return;
    	}
    	if(loading)
    		return;
   		// The discrete axis flags are read before resetInit and the reparse, so the values from
   		// the previous load are used for the axis types.
   		boolean saveDiscreteX = this.isDiscreteX();
   		boolean saveDiscreteY = this.isDiscreteY();
		loading = true;
      	// The default locale is the session locale while parsing and is set to
      	// StatGraph.systemLocale at the end, not to whatever it was before.
      	graph.resetStaticFields();
    	java.util.Locale.setDefault(graph.getSasSessionLocale());
    	needConnect = true;
    	resetInit();
    	for(int i=0; i<numOfCopies; i++){
    		SGScatterOverlay overlay = (SGScatterOverlay)clones.get(i);
			overlay.needConnect = true;
    	}

    	// Style counters are reset unless attributes cycle, and the context count is set before
    	// each parse, so the main copy and each clone start from the same style position.
    	if (!graph.style.isCycleAttrs())
    		graph.style.resetCounters();
    	graph.style.setContextCount(StatGraphContext.getContextCount(this.getContextName()));
    	graph.setWhereInfo(this.whereInfo);
    	SGOverlayContainer c = this.getContainer();
    	if(c instanceof SGGraphOverlay){
    		LayoutOverlayParser.decideAxesType(this.graph, ((SGGraphOverlay)c).getElement(), null, null);
			Element e = ((SGGraphOverlay)c).getElement(); 
    		String tag = e.getTagName();
    		int types[] = null;
    		int types2[] = null;
    		// For a LayoutPrototype the user axis types come from the parent lattice element; -1
    		// fills slots with no type, with index 0 for y and 1 for x, and the second array for
    		// the X2 and Y2 axes.
    		if(tag.startsWith("LayoutPrototype")){
    			Element parentNode = (Element)e.getParentNode();
    			types = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, true);
    			types2 = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, false);
    		}
    		if(types==null){
    			types = new int[2];
    			types[1] = -1;
    			types[0] = -1;
    		}
    		if(types2==null){
    			types2 = new int[2];
    			types2[1] = -1;
    			types2[0] = -1;
    		}
			// 2 is written for an axis that was discrete; for example a discrete x plotted on X2
			// gives types2 = {-1, 2}.
			if(saveDiscreteX){
				if(this.getXAxis().equalsIgnoreCase("X2"))
					types2[1] = 2;
				else
					types[1] = 2;
			}
			if(saveDiscreteY){
				if(this.getYAxis().equalsIgnoreCase("Y2"))
					types2[0] = 2;
				else
					types[0] = 2;
			}	    
			LayoutOverlayParser.decideAxesType(this.graph, e, types, types2);
    	}
		// Each plot type has its own parser; the main copy is parsed first, then each clone, which
		// is cast to the subclass matching the type.
		switch(type){
			case STEP_TYPE: 
				StepParser.load(graph, this, elem, getCurveLabelPosition());
				for(int i=0; i<numOfCopies; i++){
		    		SGStepOverlay overlay = (SGStepOverlay)clones.get(i);
    				if (!graph.style.isCycleAttrs())
        	    		graph.style.resetCounters();
			    	graph.style.setContextCount(StatGraphContext.getContextCount(overlay.getContextName()));
			    	graph.setWhereInfo(overlay.whereInfo);
			    	overlay.needConnect = true;
			    	StepParser.load(graph, overlay, elem, getCurveLabelPosition());
		    	}				
				break;
			case SERIES_TYPE: 
				SeriesParser.load(graph, this, elem, getCurveLabelPosition());
				for(int i=0; i<numOfCopies; i++){
		    		SGSeriesOverlay overlay = (SGSeriesOverlay)clones.get(i);
    				if (!graph.style.isCycleAttrs())
        	    		graph.style.resetCounters();
			    	graph.style.setContextCount(StatGraphContext.getContextCount(overlay.getContextName()));
			    	graph.setWhereInfo(overlay.whereInfo);
			    	overlay.needConnect = true;
			    	SeriesParser.load(graph, overlay, elem, getCurveLabelPosition());
		    	}				
				break;
			case NEEDLE_TYPE: 
				NeedleParser.load(graph, this, elem);
				for(int i=0; i<numOfCopies; i++){
		    		SGNeedleOverlay overlay = (SGNeedleOverlay)clones.get(i);
    				if (!graph.style.isCycleAttrs())
        	    		graph.style.resetCounters();
			    	graph.style.setContextCount(StatGraphContext.getContextCount(overlay.getContextName()));
			    	graph.setWhereInfo(overlay.whereInfo);
			    	overlay.needConnect = true;
			    	NeedleParser.load(graph, overlay, elem);
		    	}							    		
				break;
			case VECTOR_TYPE:
				VectorParser.load(graph, this, elem);
				for(int i=0; i<numOfCopies; i++){
		    		SGVectorOverlay overlay = (SGVectorOverlay)clones.get(i);
    				if (!graph.style.isCycleAttrs())
        	    		graph.style.resetCounters();
			    	graph.style.setContextCount(StatGraphContext.getContextCount(overlay.getContextName()));
			    	graph.setWhereInfo(overlay.whereInfo);
			    	overlay.needConnect = true;
			    	VectorParser.load(graph, overlay, elem);
		    	}
				break;
			case TEXT_TYPE: 
				TextPlotParser.load(graph, this, elem);
				for(int i=0; i<numOfCopies; i++){
		    		SGTextPlotOverlay overlay = (SGTextPlotOverlay)clones.get(i);
    				if (!graph.style.isCycleAttrs())
        	    		graph.style.resetCounters();
			    	graph.style.setContextCount(StatGraphContext.getContextCount(overlay.getContextName()));
			    	graph.setWhereInfo(overlay.whereInfo);
			    	overlay.needConnect = true;
			    	TextPlotParser.load(graph, overlay, elem);
		    	}							
				break;
			default:
				ScatterParser.load(graph, this, elem);
				for(int i=0; i<numOfCopies; i++){
		    		SGScatterOverlay overlay = (SGScatterOverlay)clones.get(i);
    				if (!graph.style.isCycleAttrs())
        	    		graph.style.resetCounters();
			    	graph.style.setContextCount(StatGraphContext.getContextCount(overlay.getContextName()));
			    	graph.setWhereInfo(overlay.whereInfo);
			    	overlay.needConnect = true;
			    	ScatterParser.load(graph, overlay, elem);
		    	}							
    			break;
		}
		
    	// Role columns are refreshed after the parse; a role that is no longer available leaves
    	// its previous column value in place.
    	CRD crd = this.getModel();
        if(crd.isAvailable(Roles.SHAPECOLOR))
        	shapeColorColumn = crd.getSrcMap().getColumn(Roles.SHAPECOLOR);
    	if(crd.isAvailable(Roles.GROUP))
    		groupColumn = crd.getSrcMap().getColumn(Roles.GROUP);
    	if(crd.isAvailable(Roles.SHAPE))
    		shapeColumn = crd.getSrcMap().getColumn(Roles.SHAPE);
    	if(this instanceof SGSeriesOverlay){
    		if(crd.isAvailable(Roles.LINECOLOR))
    			((SGSeriesOverlay)this).lineColorColumn = crd.getSrcMap().getColumn(Roles.LINECOLOR);
    		if(crd.isAvailable(Roles.LINE))
    			((SGSeriesOverlay)this).patternColumn = crd.getSrcMap().getColumn(Roles.LINE);
    	}
    	// Clears the where info that was set per overlay during parsing.
    	graph.setWhereInfo(null);
    	java.util.Locale.setDefault(StatGraph.systemLocale);
    	loading = false;
    }
    
    /**
     * Where info for this overlay, passed to the graph before each parse in reload.
     */
    protected WhereInfo whereInfo = null;
    public WhereInfo getWhereInfo(){
    	return whereInfo;
    }
	public void setWhereInfo(WhereInfo info){
		whereInfo = info;
	}
    /**
     * Editable only when neither a color response nor a marker color gradient is mapped.
     */
    public boolean isMarkerColorEditable(){
    	Object value = roleMap.get("COLORRESPONSE");
    	if (value==null)
    		value = roleMap.get("MARKERCOLORGRADIENT");
    	return (value==null);
    }
	public boolean isMarkerSymbolEditable(){
    	Object value = roleMap.get("MARKERCHARACTER");
    	return (value==null);
	}
	public boolean isMarkerSizeEditable(){
    	Object value = roleMap.get("MARKERCHARACTER");
    	Object value2 = roleMap.get("SIZERESPONSE");
    	Object value3 = roleMap.get("MARKERSIZERESPONSE");
    	return (value==null && value2==null && value3==null);
	}
	/**
	 * Label box positions from getBBxy, with row 0 holding x and row 1 holding y for each label.
	 */
	double oldPos[][];
	double newPos[][];
	NumericVectorVariable offx;
	NumericVectorVariable offy;
	/**
	 * Call before a change that moves labels; setToAnimate compares this record with the new
	 * layout.
	 */
	public void savePointLabelsLocation(){
		PointLabelLayout plLayout = this.getPointLabelLayout();
		if(plLayout!=null)
			oldPos = plLayout.getBBxy();
		else
			oldPos = null;
	}
	boolean animateLabels = false;
	int cycleIndex = -1;
	public boolean setToAnimate(){
		PointLabelLayout plLayout = this.getPointLabelLayout();
		// Each offset is the gap divided by the cycle count plus one, and draw adds cycleIndex
		// times it to the new position while cycleIndex counts down to 0; for example, with a
		// count of 4, an old x of 100 and a new x of 50, the offset is 10 and the label is drawn
		// at 90, 80, 70, 60 and 50.
		if(oldPos!=null && plLayout!=null){
			animateLabels = true;
			cycleIndex = SGGraphOverlay.ANIMATION_CYCLE_COUNT;
			newPos = plLayout.getBBxy();
			int valueCount = plLayout.getValueCount();
			double offsetX[] = new double[valueCount];
			double offsetY[] = new double[valueCount];
			double ymax = plLayout.getYOutputRange();
			for(int i=0; i<valueCount; i++){
				if(!Double.isNaN(newPos[0][i]) && oldPos[0][i]!=newPos[0][i])
					if(Double.isNaN(oldPos[0][i])){
						com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Node node =
								plLayout.getGraph().getNode(i+plLayout.getIndexOffset());
						double value;
						try { 
							value = plLayout.x.getValue(i);
							switch(node.getLabelPosition()) {
							case 0:
							case 2:
							case 4:
								value = value - 2*plLayout.getMarkerSize();
								break;
							case 1:
							case 3:
							case 6:
								value = value + 2*plLayout.getMarkerSize()-node.resolvedCandidate.getBBox().width;
								break;
							default:
							}
							// A value outside the axis bounds throws MissingValueException, and
							// the offset becomes 0 so the label appears in place.
							offsetX[i] = (value-newPos[0][i])/(SGGraphOverlay.ANIMATION_CYCLE_COUNT+1);						
						} catch (MissingValueException mve2) {
							// Outside axis bound
							offsetX[i] = 0;
						}
					}
					else
						offsetX[i] = (oldPos[0][i]-newPos[0][i])/(SGGraphOverlay.ANIMATION_CYCLE_COUNT+1);
				else
					offsetX[i] = 0;
				// Labels with an unchanged or NaN new position get a zero offset and do not move.
				if(!Double.isNaN(newPos[1][i]) && oldPos[1][i]!=newPos[1][i])
					if(Double.isNaN(oldPos[1][i])){
						com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Node node =
								plLayout.getGraph().getNode(i+plLayout.getIndexOffset());
						double value;
						try { 
							value = plLayout.y.getValue(i);
							switch(node.getLabelPosition()) {
							case 0:
							case 1:
							case 5:
								// For a new label, positions 0, 1 and 5 shift y up by one and a
								// half box heights, and positions 2, 3 and 7 shift it down by half
								// a box height, before converting to ymax minus y.
								value = value + node.resolvedCandidate.getBBox().height*1.5;
								break;
							case 2:
							case 3:
							case 7:
								value = value - node.resolvedCandidate.getBBox().height*.5;
								break;
							default:
							}
							// convert from y to ymax-y
							value = ymax-value;	
							offsetY[i] = (value-newPos[1][i])/(SGGraphOverlay.ANIMATION_CYCLE_COUNT+1);
						}catch (MissingValueException mve2) {
							// Outside axis bound
							offsetY[i] = 0;
						}
					}
					else
						offsetY[i] = (newPos[1][i]-oldPos[1][i])/(SGGraphOverlay.ANIMATION_CYCLE_COUNT+1);
				else
					offsetY[i] = 0;
			}
			// Offset variables are created once and reused, being reconnected to new data on each
			// call.
			if(offx==null)
				offx = new NumericVectorVariable();
			offx.connectFrom(offsetX);
			if(offy==null)
				offy = new NumericVectorVariable();
			offy.connectFrom(offsetY);

			return true;
		}
		else
			return false;
	}
	public void draw(Graphics g){
		// Nothing is drawn before the data network exists or while connectNetwork fails.
		if(networkRoot==null)
			return;
		if(needConnect){
			if(!connectNetwork())
				return;
		}
		// During animation the label translation is rewired each frame to position plus cycleIndex
		// times offset, including the highlight label variables when present; animation stops
		// after the frame drawn with cycleIndex 0.
		if(animateLabels && pointDataLabel!=null){
			PointLabelLayout plLayout = this.getPointLabelLayout();
			Calculator xCalc = new Calculator("inA+inB*inC");
			xCalc.inA.connectFrom(plLayout.xpos);
			xCalc.inB.setValue(cycleIndex);
			xCalc.inC.connectFrom(offx.value);
			pointDataLabel.transform.translateX.connectFrom(xCalc);
			if(hiliteLabelXVar!=null)
				hiliteLabelXVar.connectFrom(xCalc);			
			
			Calculator yCalc = new Calculator("inA+inB*inC");
			yCalc.inA.connectFrom(plLayout.ypos);
			yCalc.inB.setValue(cycleIndex);
			yCalc.inC.connectFrom(offy.value);
			pointDataLabel.transform.translateY.connectFrom(yCalc);
			if(hiliteLabelYVar!=null)
				hiliteLabelYVar.connectFrom(yCalc);
			cycleIndex--;		
			animateLabels = (cycleIndex==-1) ? false : true;
		}
		super.draw(g);
	}
	public boolean isLabelCollisionAvoidance(){
		return labelCollisionAvoidance;
	}
	/**
	 * Set only while legend items are built, so getMarkerSize returns the raw super size for
	 * legend symbols.
	 */
	boolean gettingLegendItem = false;
	public LegendItem[] getLegendItems(int attrType){
		gettingLegendItem = true;
		LegendItem items[] = super.getLegendItems(attrType);
		gettingLegendItem = false;
		return items;
	}
   
}
