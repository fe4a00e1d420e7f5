/*
 * Vector series overlay that keeps its arrow-head settings (on/off, direction, shape) in the
 * overlay's DOM element and pushes the resulting drawing values to itself and to every stamped
 * clone. Each public setter first forwards to the main copy, then sends the listener a small
 * element holding the previous attribute value, writes the new attribute, and calls _update. undo
 * takes those saved elements or a "marker:" string, restores the matching attribute, and returns
 * the state needed to reverse the undo. The stored `arrow` direction is kept apart from the on/off
 * switch, so turning heads off and on again brings back the earlier direction.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.VectorInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.Util;

import java.awt.Component;
import java.util.ArrayList;

import org.w3c.dom.Element;

public class SGVectorOverlay extends SGSeriesOverlay implements VectorInterface{
	// arrow direction: 0 = in, 1 = out, 2 = both, 3 = no arrow heads
	byte arrow = ARROW_DIRECTION_OUT;
	
	/**
	 * Only a recognized arrowDirection value changes `arrow`; an absent, empty or unrecognized
	 * value leaves it at out. The value is matched without regard to case.
	 */
	public SGVectorOverlay(StatGraphContext graph, Element elem, int type){
		super(graph, elem, type);
		if (elem.hasAttribute("arrowDirection")) {
            String head = elem.getAttribute("arrowDirection");
            if (head.length() > 0) {
                if (head.equalsIgnoreCase("out"))
                    arrow = ARROW_DIRECTION_OUT;
                else if (head.equalsIgnoreCase("in"))
                    arrow = ARROW_DIRECTION_IN;
                else if (head.equalsIgnoreCase("both"))
                    arrow = ARROW_DIRECTION_BOTH;
            }
        }
	}

	/**
	 * Fixed overlay type code for vector overlays.
	 */
	public int getOverlayType() {
		return 4;
	}
	
	public boolean isArrowOn() {
        // Reads the drawn direction, which is none whenever arrow heads are switched off, whatever
        // `arrow` holds.
        return getVectorArrowDirection() != ARROW_DIRECTION_NONE;
    }
	
	public void setArrowOn(boolean headOn) {
        // Clones share the main copy's element, so edits always run on the main copy, which then
        // updates all clones.
        if (mainCopy != this) {
            ((SGVectorOverlay) mainCopy).setArrowOn(headOn);
            return;
        }
        if (listener != null) {
            // The tag "ArrowHeads" is what undo matches; the element holds the old attribute, or
            // none if it was missing.
            Element savedElem = elem.getOwnerDocument().createElement("ArrowHeads");
            if (elem.hasAttribute("arrowHeads"))
                savedElem.setAttribute("arrowHeads", elem.getAttribute("arrowHeads"));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        elem.setAttribute("arrowHeads", Boolean.toString(headOn));
        // Turning heads on restores the stored direction: with arrow IN, false gives none and a
        // later true gives IN again.
        byte arrowdir = headOn ? arrow : (byte) ARROW_DIRECTION_NONE;
        setVectorArrowDirection(arrowdir);
        for (int i = 0; i < numOfCopies; i++) {
            ((SGVectorOverlay) clones.get(i)).setVectorArrowDirection(arrowdir);
        }
        _update();
    }
	
	public String getArrowShape() {
        // The names returned here start with the prefixes that setArrowShape tests, so a returned
        // name can be passed straight back in.
        switch (vectorArrowShape) {
        case ARROW_SHAPE_OPEN:
            return "Open";
        case ARROW_SHAPE_CLOSED:
            return "Closed";
        case ARROW_SHAPE_FILLED:
            return "Filled";
        case ARROW_SHAPE_BARBED:
            return "Barbed";
        }
        // Any code outside 0 to 3 reports Barbed.
        return "Barbed";
    }
	
	public void setArrowShape(String shape) {
        if (mainCopy != this) {
            ((SGVectorOverlay) mainCopy).setArrowShape(shape);
            return;
        }
        if (listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement("ArrowHeadShape");
            if (elem.hasAttribute("arrowHeadShape"))
                savedElem.setAttribute("arrowHeadShape", elem.getAttribute("arrowHeadShape"));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        byte arshape;
        // Matching is by prefix and case-sensitive; for example "Closed head" selects closed, and
        // anything unmatched, including an empty string, selects barbed.
        if (shape.startsWith("Open")) {
            // The attribute holds the upper-case token that _setArrowHeadShape parses on undo.
            elem.setAttribute("arrowHeadShape", "OPENARROW");
            arshape = ARROW_SHAPE_OPEN;
        }
        else if (shape.startsWith("Closed")) {
            elem.setAttribute("arrowHeadShape", "CLOSEDARROW");
            arshape = ARROW_SHAPE_CLOSED;
        }
        else if (shape.startsWith("Filled")) {
            elem.setAttribute("arrowHeadShape", "FILLEDARROW");
            arshape = ARROW_SHAPE_FILLED;
        }
        else {
            elem.setAttribute("arrowHeadShape", "BARBEDARROW");
            arshape = ARROW_SHAPE_BARBED;
        }
        setVectorArrowShape(arshape);
        for (int i = 0; i < numOfCopies; i++) {
            ((SGVectorOverlay) clones.get(i)).setVectorArrowShape(arshape);
        }
        _update();
    }
	
	public String getArrowDirection() {
        // Reads the drawn direction, so while heads are off this reports "Out" rather than the
        // stored `arrow`.
        switch (vectorArrowDirection) {
        case ARROW_DIRECTION_IN:
            return "In";
        case ARROW_DIRECTION_OUT:
            return "Out";
        case ARROW_DIRECTION_BOTH:
            return "Both";
        }
        return "Out";
	}
	
	public void setArrowDirection(String dir) {
        if (this != mainCopy) {
            ((SGVectorOverlay) mainCopy).setArrowDirection(dir);
            return;
        }
        if (listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement("ArrowDirection");
            if (elem.hasAttribute("arrowDirection"))
                savedElem.setAttribute("arrowDirection", elem.getAttribute("arrowDirection"));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        // "Out" is tested before "In"; any other text, empty included, sets both.
        if (dir.startsWith("Out")) {
            elem.setAttribute("arrowDirection", "out");
            arrow = ARROW_DIRECTION_OUT;
        }
        else if (dir.startsWith("In")) {
            elem.setAttribute("arrowDirection", "in");
            arrow = ARROW_DIRECTION_IN;
        }
        else {
            elem.setAttribute("arrowDirection", "both");
            arrow = ARROW_DIRECTION_BOTH;
        }
        // drawnDirection keeps heads hidden if arrowHeads is false: with arrowHeads "false",
        // choosing "In" stores IN but still draws none.
        setVectorArrowDirection(drawnDirection());
        for (int i = 0; i < numOfCopies; i++) {
            ((SGVectorOverlay) clones.get(i)).setVectorArrowDirection(drawnDirection());
        }
        _update();
	}
	
	public Object undo(Object oldState){
		if (this != mainCopy){
			return mainCopy.undo(oldState);
        }
		
		// A "marker:<bool>" string is swapped for one holding the current marker setting, so undo
		// and redo alternate; any other string returns "".
		if (oldState instanceof String) {
            String command = (String) oldState;
            if (command.startsWith("marker")) {
                String revcmd = "marker:" + isMarkerOn();
                boolean flag = Boolean.parseBoolean(command.substring(command.indexOf(':') + 1));
                setMarkerOn(flag);
                return revcmd;
            }
            return "";
        }
        else if (!(oldState instanceof Element))
            return null;

        Element oldElement = (Element) oldState;
        // An element identical to the current one means there is nothing to restore.
        if (Util.isSame(oldElement, elem))
            return null;
        String tag = oldElement.getTagName();

        if ("MarkerAttrs".equals(tag)) {
            // A shallow copy of the current marker attributes is taken before they are replaced
            // and becomes the redo state.
            Element node = markerAttrs == null ? elem.getOwnerDocument().createElement("MarkerAttrs") : (Element) markerAttrs.cloneNode(false); 
            _setMarkerProperties(oldElement);
            reload();
            _update();
        	return node;
        }            
         
        if ("Display".equals(tag)) {
            // For the single-attribute tags, the old element is applied and then reused: its
            // attribute is overwritten with the value held before, so the same element serves as
            // the redo state.
            String attrs = elem.hasAttribute("display") ? elem.getAttribute("display") : null; 
            _setMarkers(oldElement);
            if (attrs == null)
                oldElement.removeAttribute("display");
            else
                oldElement.setAttribute("display", attrs);
            reload();
            _update();
            return oldElement;
        }
        if ("ArrowHeads".equals(tag)) {
            String attrs = elem.hasAttribute("arrowHeads") ? elem.getAttribute("arrowHeads") : null; 
            _setArrowHeads(oldElement);
            if (attrs == null)
                oldElement.removeAttribute("arrowHeads");
            else
                oldElement.setAttribute("arrowHeads", attrs);
            _update();
            return oldElement;
        }
        if ("ArrowDirection".equals(tag)) {
            String attrs = elem.hasAttribute("arrowDirection") ? elem.getAttribute("arrowDirection") : null; 
            _setArrowDirection(oldElement);
            if (attrs == null)
                oldElement.removeAttribute("arrowDirection");
            else
                oldElement.setAttribute("arrowDirection", attrs);
            _update();
            return oldElement;
        }
        if ("ArrowHeadShape".equals(tag)) {
            String attrs = elem.hasAttribute("arrowHeadShape") ? elem.getAttribute("arrowHeadShape") : null; 
            _setArrowHeadShape(oldElement);
            if (attrs == null)
                oldElement.removeAttribute("arrowHeadShape");
            else
                oldElement.setAttribute("arrowHeadShape", attrs);
            _update();
            return oldElement;
        }
        if ("LineAttrs".equals(tag)) {
            Element node = lineAttrs == null ? elem.getOwnerDocument().createElement("LineAttrs") : (Element) lineAttrs.cloneNode(false); 
            _setLineProperties(oldElement);
            reload();
            _update();
            return node;
        }
        
        // Any other element is treated as a full saved state; the current state is captured before
        // anything changes.
        Element savedElem = getState();
        boolean update = undoMarkers(oldElement);
        // `|=` on booleans does not short-circuit, so every setter runs even after an earlier one
        // reported a change; reload and _update run only if at least one did.
        update |= _setLineProperties(StatGraph.getOptionAttrsElement(oldElement, "LineAttrs"));
        update |= _setArrowHeads(oldElement);
        update |= _setArrowDirection(oldElement);
        update |= _setArrowHeadShape(oldElement);
        if (update) {
            reload();
            _update();
        }
        return savedElem;
	}
	
	private boolean _setArrowHeads(Element newElem) {
        // DOM getAttribute gives "" for a missing attribute, so missing and empty compare equal
        // and cause no update.
        String ah = newElem.getAttribute("arrowHeads");
        String ah2 = elem.getAttribute("arrowHeads");
        boolean update = !ah.equals(ah2);
        if (update) {
            if (newElem.hasAttribute("arrowHeads"))
                elem.setAttribute("arrowHeads", ah);
            else
                elem.removeAttribute("arrowHeads");
            byte arrowdir;
            // An empty value counts as heads on; parseBoolean ignores case, so "TRUE" is on and
            // any other text is off.
            if (ah.equals("") || Boolean.parseBoolean(ah)) {
                arrowdir = arrow;
            }
            else {
                arrowdir = ARROW_DIRECTION_NONE;
            }
            setVectorArrowDirection(arrowdir);
            for (int i = 0; i < numOfCopies; i++) {
                ((SGVectorOverlay) clones.get(i)).setVectorArrowDirection(arrowdir);
            }
        }
        return update;
	}
	
	private boolean _setArrowHeadShape(Element newElem) {
        String ahs = newElem.getAttribute("arrowHeadShape");
        String ahs2 = elem.getAttribute("arrowHeadShape");
        boolean update = !ahs.equals(ahs2);
        if (update) {
            if (newElem.hasAttribute("arrowHeadShape"))
                elem.setAttribute("arrowHeadShape", ahs);
            else
                elem.removeAttribute("arrowHeadShape");
            byte type;
            // Tokens match without regard to case; an empty or unknown token falls back to barbed.
            if (ahs.equalsIgnoreCase("OPENARROW")) {
                type = ARROW_SHAPE_OPEN;
            }
            else if (ahs.equalsIgnoreCase("CLOSEDARROW")) {
                type = ARROW_SHAPE_CLOSED;
            }
            else if (ahs.equalsIgnoreCase("FILLEDARROW")) {
                type = ARROW_SHAPE_FILLED;
            }
            else {
                type = ARROW_SHAPE_BARBED;
            }
            setVectorArrowShape(type);
            for (int i = 0; i < numOfCopies; i++) {
                ((SGVectorOverlay) clones.get(i)).setVectorArrowShape(type);
            }
        }
        return update;
	}
	
	private boolean _setArrowDirection(Element newElem) {
        String ad = newElem.getAttribute("arrowDirection");
        String ad2 = elem.getAttribute("arrowDirection");
        boolean update = !ad.equals(ad2);
        if (update) {
            if (newElem.hasAttribute("arrowDirection"))
                elem.setAttribute("arrowDirection", ad);
            else
                elem.removeAttribute("arrowDirection");
            // Unlike the constructor, an empty, removed or unrecognized value here selects both.
            if (ad.equalsIgnoreCase("Out")) {
                arrow = ARROW_DIRECTION_OUT;
            }
            else if (ad.equalsIgnoreCase("In")) {
                arrow = ARROW_DIRECTION_IN;
            }
            else {
            	arrow = ARROW_DIRECTION_BOTH;
            }
            setVectorArrowDirection(drawnDirection());
            for (int i = 0; i < numOfCopies; i++) {
                ((SGVectorOverlay) clones.get(i)).setVectorArrowDirection(drawnDirection());
            }
        }
        return update;
	}

	private byte drawnDirection() {
        // A missing or empty arrowHeads value counts as heads on.
        String ah = elem.getAttribute("arrowHeads");
        // Example: arrowHeads "false" gives none; "True" or a missing attribute gives the stored
        // `arrow`.
        return (ah.equals("") || Boolean.parseBoolean(ah)) ? arrow : (byte) ARROW_DIRECTION_NONE;
	}
		
	/**
	 * Used by newStamp; it reads no element, since the clone takes its element and graph from the
	 * main copy.
	 */
	SGVectorOverlay(int type){
		super(type);
	}
	
	public Stampable newStamp(){
		// The clone list is created on the first stamp.
		if (clones == null)
            clones = new ArrayList<>();
        SGVectorOverlay clone = new SGVectorOverlay(type);
        clone.graph = graph;
        // The clone shares the main copy's element object, and mainCopy makes every setter and
        // undo on it redirect here.
        clone.elem = elem;
        clone.mainCopy = this;
        // Stamps are numbered from 1: the first clone of "V" is named "V: 1".
        clone.name = name + ": " + (numOfCopies + 1);
        clone.setDataSelectable(dataSelectable);
        clones.add(clone);
        // A shallow copy carries the clone's own name, and it is registered in both directions
        // with the graph.
        Element celem = (Element)elem.cloneNode(false);
        celem.setAttribute("name", clone.name);
        graph.addElementObjectPair(celem, clone);
        graph.addSGElementElementPair(clone, celem);
        SGOverlayContainer c = getContainer();
        CompositeComponent component = null;
        if (c instanceof SGGraphOverlay){
        	// numOfCopies is still the count before this clone, so the container's stamp at the
        	// same index is paired with it; the first CompositeComponent among that stamp's direct
        	// children is used.
        	SGGraphOverlay sggo = (SGGraphOverlay)((SGGraphOverlay)c).getStamp(numOfCopies);
        	Component[] cc = sggo.getComponents();
        	for (int i = 0; i < cc.length; i++){
        		if (cc[i] instanceof CompositeComponent){
        			component = (CompositeComponent)cc[i];
        			break;
        		}
        	}
        }
        // The container pairing is registered only when such a component was found.
        if (component != null)
            graph.addSGElementContainerPair(clone, component);
        // The count is raised last so the index used above matches this clone's position in
        // clones.
        numOfCopies++;
        return clone;
	}
}
