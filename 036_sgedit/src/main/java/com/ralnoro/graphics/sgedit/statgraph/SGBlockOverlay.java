/*
 * Block overlay for the editor, tied to a DOM element and the graph context that maps elements to
 * objects and components. The first object made from an element is the main copy. Each stamp made
 * through newStamp shares its graph and element, gets a numbered name, and is recorded in the main
 * copy's clone list. Visibility and element ID are forwarded to the main copy, so every stamp
 * shows and hides together and reports one ID. Coordinate conversion goes to a sibling overlay in
 * the same container if there is one, and otherwise to value mappers built from the encoders.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionListener;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;

public class SGBlockOverlay
	extends com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay
	implements com.ralnoro.graphics.sg.interfaces.OverlayInterface,
	com.ralnoro.graphics.sg.interfaces.SGOverlay, Stampable, CopyDefaultInterface{

	StatGraphContext graph;
	org.w3c.dom.Element elem;

	String name;
	boolean selected;
	private SGActionListener listener;

	SGBlockOverlay mainCopy;

	/**
	 * A non-empty name is registered with the name generator so it is not handed out again.
	 * Otherwise a name is made from the "_stmt" attribute and written back to the element.
	 */
	public SGBlockOverlay(StatGraphContext graph, org.w3c.dom.Element elem){
		this.graph = graph;
		this.elem = elem;
		name = elem.getAttribute("name");

		if(name != null && !name.equals("")){
			graph.nameGenerator.add(name);
		}else{
			name = graph.nameGenerator.get(elem.getAttribute("_stmt"));
			elem.setAttribute("name", name);
		}

		// Only the original points to itself. The no-argument constructor leaves mainCopy null,
		// and newStamp then sets it to the original.
		mainCopy = this;
	}

	public void copyDefaultAttrs(CopyDefaultInterface oldDefaults){
	}

	/**
	 * This always returns true, whatever setVisible was given.
	 */
	public boolean isVisible(){
		return true;
	}

	/**
	 * This sets visibility directly, skipping the forwarding in setVisible, so the main copy can
	 * update its clones without calling back into itself.
	 */
	private void _setVisible(boolean visible){
		super.setVisible(visible);
	}

	/**
	 * There are three cases: an object with no main copy updates only itself, a stamp hands the
	 * call to its main copy, and the main copy updates itself and then every clone.
	 */
	public void setVisible(boolean visible){
		if(mainCopy == null){
			super.setVisible(visible);
			return;
		}

		if(mainCopy != this){
			mainCopy.setVisible(visible);
			return;
		}

		super.setVisible(visible);

		for(int i = 0; i < numOfCopies; i++){
			SGBlockOverlay block = (SGBlockOverlay)clones.get(i);
			block._setVisible(visible);
		}
	}

	/**
	 * Stamps return the main copy's name, so all copies share one ID. A stamp's own numbered name
	 * appears only on its cloned element.
	 */
	public Object getElementID(){
		if(mainCopy != null){
			return mainCopy.name;
		}else{
			return name;
		}
	}

	public boolean isSelected(){
		return selected;
	}

	public void setSelected(boolean selected){
		this.selected = selected;
	}

	PropertyChangeListener pcl;

	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl){
		this.pcl = pcl;
	}

	/**
	 * Returns null when the element has no component or the component is not showing. Width and
	 * height come from the component, and only the position is offset.
	 */
	public Rectangle getBounds(){
		Container container = graph.getContainerFromSGElement(this);
		if(container != null && container.isShowing()){
			Rectangle r = container.getBounds();
			int x = r.x;
			int y = r.y;

			// The loop moves to the parent before it tests, so it always adds at least one parent
			// offset, the graph container's own included. As in the other overlays, the result is
			// in the coordinates of the graph container's parent.
			do{
				container = container.getParent();
				Point p = container.getLocation();
				x += p.x;
				y += p.y;
			}while(container != graph.getGraphContainer());

			return new Rectangle(x, y, r.width, r.height);
		}

		return null;
	}

	/**
	 * This uses the first overlay in the container that is an SGOverlay but not a block overlay.
	 * The value mappers are used only when there is no container or no such overlay.
	 */
	public Point2D convertDataToScreen(double xd, double yd){

		SGOverlayContainer container = getContainer();
		if(container != null){
			OverlayInterface[] overlays = container.getAllOverlays();
			for(int i = 0; i < overlays.length; i++){
				if(!(overlays[i] instanceof SGBlockOverlay) &&
					overlays[i] instanceof SGOverlay){

					return ((SGOverlay)overlays[i]).convertDataToScreen(xd, yd);
				}
			}
		}

		//no other overlay to delegate to; convert with value mappers from the encoders.
		com.ralnoro.graphics.util.gtk.NumericMapper xvalueMapper =
			StatGraphContext.getValueMapper(xEncoder);
		com.ralnoro.graphics.util.gtk.NumericMapper yvalueMapper =
			StatGraphContext.getValueMapper(yEncoder);

		return StatGraphContext.convertDataToScreen(
			xvalueMapper, yvalueMapper, xd, yd);
	}

	/**
	 * data[0] is x and data[1] is y, and both must be Doubles, or the cast throws.
	 */
	public Point2D convertDataToScreen(Object[] data){
		double xd = ((Double)data[0]).doubleValue();
		double yd = ((Double)data[1]).doubleValue();
		return convertDataToScreen(xd, yd);
	}

	/**
	 * The search order is the same as in convertDataToScreen, so both directions use the same
	 * overlay.
	 */
	public double[] convertScreenToData(double xd, double yd){
		SGOverlayContainer container = getContainer();
		if(container != null){
			OverlayInterface[] overlays = container.getAllOverlays();
			for(int i = 0; i < overlays.length; i++){
				if(!(overlays[i] instanceof SGBlockOverlay) &&
					overlays[i] instanceof SGOverlay){

					return ((SGOverlay)overlays[i]).convertScreenToData(xd, yd);
				}
			}
		}

		//no other overlay to delegate to; convert with value mappers from the encoders.
		com.ralnoro.graphics.util.gtk.NumericMapper xvalueMapper =
			StatGraphContext.getValueMapper(xEncoder);
		com.ralnoro.graphics.util.gtk.NumericMapper yvalueMapper =
			StatGraphContext.getValueMapper(yEncoder);

		return StatGraphContext.convertScreenToData(
			xvalueMapper, yvalueMapper, xd, yd);
	}

	public boolean isGrouped(){
		return false;
	}

	public int getOverlayType(){
		return 23;
	}

	/**
	 * Only one action listener is kept; a later call replaces the earlier one.
	 */
	public void addActionListener(SGActionListener aListener){
		listener = aListener;
	}

	private int numOfCopies = 0;
	private java.util.ArrayList clones;

	public SGBlockOverlay(){
	}

	/**
	 * The first stamp of "block1" is named "block1: 1". numOfCopies is raised last, so the graph
	 * overlay's stamp is fetched at the new clone's zero-based index. That stamp must already
	 * exist when this runs.
	 */
	public Stampable newStamp(){
		if(clones == null){
			clones = new java.util.ArrayList();
		}
		
		SGBlockOverlay clone = new SGBlockOverlay();
		clone.graph = graph;
		clone.elem = elem;
		clone.mainCopy = this;
		clone.name = name + ": " + (numOfCopies + 1);
		clones.add(clone);

		// cloneNode(false) copies the element's attributes but not its children. The copy differs
		// from the original only by its new name.
		org.w3c.dom.Element celem = (org.w3c.dom.Element)elem.cloneNode(false);
		celem.setAttribute("name", clone.name);

		// The clone is registered in both directions, from the element to the object and from the
		// object to the element.
		graph.addElementObjectPair(celem, clone);
		graph.addSGElementElementPair(clone, celem);

		SGOverlayContainer c = getContainer();
		com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent component = null;
		if(c instanceof SGGraphOverlay){

			SGGraphOverlay sggo =
				(SGGraphOverlay)((SGGraphOverlay)c).getStamp(numOfCopies);

			java.awt.Component[] cc = sggo.getComponents();
			for(int i = 0; i < cc.length; i++){
				if(cc[i] instanceof com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent){
					component =
						(com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent)cc[i];
					break;
				}
			}
		}

		// If the matching graph stamp has no composite component, the clone gets no container
		// mapping.
		if(component != null){
			graph.addSGElementContainerPair(clone, component);
		}

		numOfCopies++;
		return clone;
	}

	/**
	 * An index at or above the copy count returns null. A negative index is not checked.
	 */
	public Stampable getStamp(int index){
		if(index < numOfCopies){
			return (Stampable)clones.get(index);
		}

		return null;
	}

	public boolean isDefaultLineOn(){
		return true;
	}

	private WhereInfo whereInfo = null;

	public WhereInfo getWhereInfo(){
		return whereInfo;
	}

	public void setWhereInfo(WhereInfo info){
		whereInfo = info;
	}

	/**
	 * The loop walks up the parent chain from the element's component until it finds an overlay
	 * container. It ends either on a match or on null, which is why the type is tested again
	 * afterwards.
	 */
	public SGOverlayContainer getContainer(){
		Container container = graph.getContainerFromSGElement(this);
		while(container != null){
			if(container instanceof SGOverlayContainer){
				break;
			}else{
				container = container.getParent();
			}
		}

		if(container instanceof SGOverlayContainer){
			return (SGOverlayContainer)container;
		}else{
			return null;
		}
	}

	/**
	 * Undo hands back its argument unchanged. getState returns the shared element, so a stamp
	 * returns its main copy's element, not its cloned one.
	 */
	public Object undo(Object elem){
		return elem;
	}

	public org.w3c.dom.Element getState(){
		return elem;
	}

	/**
	 * When the base connection fails, the inherited needConnect flag is cleared. On success the
	 * flag is left as the base class set it.
	 */
	protected boolean connectNetwork(){
		boolean connect = super.connectNetwork();
		if(!connect){
			needConnect = false;
		}
		return connect;
	}
}
