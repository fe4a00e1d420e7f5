/*
 * Implements an editable drop-line overlay that is backed by a DOM element, whose LineAttrs child
 * stores pattern, thickness and color overrides. The instance built from an element is the main
 * copy. newStamp makes clones that share the same element, and most getters and setters on a clone
 * forward to the main copy. A setter on the main copy first hands the action listener a snapshot,
 * then writes the XML, pushes the value into every clone's live line style, and finally calls
 * _update to reload, relay out and repaint. undo takes such a snapshot, swaps the LineAttrs child
 * back in, and returns the state it replaced.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DropLineOverlay;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEReferenceLine;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.util.gtk.NumericMapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JComponent;

import org.w3c.dom.Element;

public class SGDropLine extends DropLineOverlay 
    implements SGEEReferenceLine, CopyDefaultInterface, Stampable, 
               DefaultLineInterface, SGOverlay {
    
    /**
     * The element's LineAttrs child holding the user's overrides; null until it is found at
     * construction or created by the first setter that needs it.
     */
    Element lineAttrs;
    
    /**
     * Shallow copy of LineAttrs taken before the first edit, or shared from another drop line by
     * copyDefaultAttrs; resets restore its attributes, and reset calls are ignored while it is
     * null.
     */
    Element defaultLineAttrs;
    
    StatGraphContext graph;
    
    /**
     * The XML recipe element; stamps share this same element with their main copy rather than
     * holding their own.
     */
    Element elem;
    
    String name;
    
    /**
     * Only the main copy's flag is read or written, so selecting any stamp selects them all.
     */
    boolean selected;
    
    /**
     * Single receiver of pre-change snapshots; addActionListener replaces it rather than adding
     * another.
     */
    private SGActionListener listener;
    
    /**
     * Points to itself for an instance built from an element and to the originating instance for
     * stamps; the delegating methods compare this against it.
     */
    private SGDropLine mainCopy;
    
    /**
     * When set, _update reports changes to it instead of repainting the panels itself.
     */
    PropertyChangeListener pcl; 
    
    /**
     * Created lazily by newStamp; its first numOfCopies entries are the stamps, in creation order.
     */
    private ArrayList clones;
    
    public SGDropLine(StatGraphContext graph, Element elem) {
        this.graph = graph;
        this.elem = elem;
        // A missing or blank name is replaced by one generated from the tag name, while an
        // explicit name is registered with the generator.
        this.name = elem.getAttribute("name");
        if(this.name == null || this.name.equals("")) {
            this.name =
                graph.nameGenerator.get(elem.getTagName());
        }else{
            graph.nameGenerator.add(this.name);
        }
        this.mainCopy = this;
        _setAttributeElements(); 
    }
    
    @Override
    public Object getElementID() {
        // Stamps report the main copy's name, so every stamp shares the ID of its origin; mainCopy
        // is null only on a stamp before newStamp has filled it in.
        if (mainCopy != null) {
            return mainCopy.name;
        } else {
            return this.name;
        }
    }
    
    protected void _setAttributeElements() {
        lineAttrs = StatGraph.getOptionAttrsElement(elem, "LineAttrs");
    }
    
    @Override
    public Rectangle getBounds() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return mainCopy.selected;
    }

    @Override
    public void setSelected(boolean selected) {
        mainCopy.selected = selected;
    }
    	
    /**
     * Gives the listener a shallow copy of the current LineAttrs (attributes only) or an empty
     * LineAttrs element when none exists, so undo can bring back the state as it was before the
     * change; without a listener nothing is built.
     */
    private void saveCurrentLineAttrs() {
        if (listener != null) {
            Element savedElem;
            if (lineAttrs == null) {
                savedElem = 
                  elem.getOwnerDocument().createElement("LineAttrs");
            }
            else {        
                savedElem = (Element) lineAttrs.cloneNode(false);
            }
        	listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
    }
    
    /**
     * Forwards to the main copy, then snapshots, writes and refreshes in that order so the
     * snapshot still holds the old value; a negative pattern means revert to automatic.
     */
    public void setLinePattern(int patternName) {
        if (this != mainCopy) {
            mainCopy.setLinePattern(patternName);
            return;
        }
        // A reset with no captured defaults has nothing to restore, so it returns before any
        // snapshot is sent.
        if (defaultLineAttrs == null && patternName < 0)
            return;
        saveCurrentLineAttrs();
        _setPattern(patternName);
        _update();
    }

    /**
     * Records the current LineAttrs attributes, or an empty element, as the defaults; the setters
     * call this before writing, so the defaults describe the line as it was before the first edit.
     */
    protected void createDefaultAttrs() {
        if (this != mainCopy)
            return;

        if (lineAttrs != null) {
            this.defaultLineAttrs = (Element) lineAttrs.cloneNode(false);
        } else {
            this.defaultLineAttrs =
                elem.getOwnerDocument().createElement("LineAttrs");
        }
    }
    
    @Override
    public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
        if (this != mainCopy)
            return;        
        
        if (oldDefaults instanceof SGDropLine) {
            defaultLineAttrs = 
                ((SGDropLine)oldDefaults).defaultLineAttrs;
        }
    }
    
    /**
     * Starts from the graph style named by the element's lineAttrs attribute under "Reference" and
     * overlays the captured defaults; returns null when none are captured.
     */
    private LineAttrs _getDefaultLine() {
        if (defaultLineAttrs == null)
            return null;
        
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("lineAttrs"), ls, "Reference");
        StatGraph.parseLineAttrs(graph, defaultLineAttrs, ls);
        return ls;
    }
    
    private void _setPattern(int pattern) {
        if (defaultLineAttrs == null) {
            createDefaultAttrs();
        }
        // Creates and attaches the LineAttrs child so the change is carried in the XML.
        if (lineAttrs == null) {
            lineAttrs = 
                elem.getOwnerDocument().createElement("LineAttrs");
            elem.appendChild(lineAttrs);
        }
        
        // On reset, the numeric pattern comes from the default line for the live styles, while the
        // XML either copies the default's attribute or drops the override so the pattern falls
        // back.
        if(pattern < 0) {
            //reset to automatic
            pattern = _getDefaultLine().getLinePattern();
            if (defaultLineAttrs.hasAttribute("pattern")) {
                lineAttrs.setAttribute("pattern", 
                    defaultLineAttrs.getAttribute("pattern"));
            } else if(lineAttrs.hasAttribute("pattern")) {
                lineAttrs.removeAttribute("pattern");
            }
        } else{
            lineAttrs.setAttribute("pattern", Integer.toString(pattern));
        }
        
        // Re-parses the whole LineAttrs into this overlay's live style, whereas width and color
        // set only a single field.
        LineAttrs lineStyle = getLineStyle();
        StatGraph.parseLineAttrs(graph, lineAttrs, lineStyle);
        
        // Stamps get only the pattern number, set directly on their own live styles.
        for (int i = 0; i < numOfCopies; i++) {
        	 SGDropLine line = (SGDropLine)(clones.get(i));
        	 LineAttrs ls = line.getLineStyle();
        	 ls.setLinePattern(pattern);
        }    
    }
    
    public void setLineWidth(int thickness) {
        if (this != mainCopy) {
            mainCopy.setLineWidth(thickness);
            return;
        }        
        // Any negative width is ignored while no defaults are captured.
        if (thickness < 0 && defaultLineAttrs == null)
            return;
        saveCurrentLineAttrs();
        _setThickness(thickness);
        _update();
    }
    
    private void _setThickness(int size) {
    	
        if(defaultLineAttrs == null) {
            createDefaultAttrs();
        }

        if (lineAttrs == null) {
            lineAttrs = 
                elem.getOwnerDocument().createElement("LineAttrs");
            elem.appendChild(lineAttrs);
        }
        
        // Only -1 counts as a reset here; for example, -1 with defaults lacking thickness removes
        // the override and applies the default width.
        if(size == -1) {
            size = _getDefaultLine().getWidth();
            if (defaultLineAttrs.hasAttribute("thickness")) {
                lineAttrs.setAttribute("thickness", 
                    defaultLineAttrs.getAttribute("thickness"));
            } else if(lineAttrs.hasAttribute("thickness")){
                lineAttrs.removeAttribute("thickness");
            }    
        } else{
            // Stored as a decimal string, so a width of 3 is written as "3.0".
            lineAttrs.setAttribute("thickness", Double.toString(size));
        }    
        getLineStyle().setWidth(size);
        
        for (int i = 0; i < numOfCopies; i++) {
            SGDropLine line = (SGDropLine)(clones.get(i));
            line.getLineStyle().setWidth(size);
        }     	
    }
    
    /**
     * Returns -1 when the width equals the default, so an unchanged width reads as automatic; for
     * example, default 1 and current 1 give -1. The default lookup may capture defaults as a side
     * effect.
     */
    @Override
    public int getLineWidth() {
        if (this != mainCopy) {
            return mainCopy.getLineWidth();
        }
    	int lineWidth = getLineStyle().getWidth();
    	if(lineWidth == getDefaultLineWidth()) return -1;
    	return lineWidth;

    }
    
    /**
     * Reports -1 only when the overlay is connected and its pattern matches the default pattern.
     */
    @Override
    public int getLinePattern() {
        if (this != mainCopy) {
            return mainCopy.getLinePattern();
        }
        int pattern = super.getLinePattern();
        if(isConnected() && pattern == getDefaultLinePattern())	
            return -1;
        else
            return pattern;
    }
    
    /**
     * Returns null when the overlay is connected and the color's full ARGB value equals the
     * default color's.
     */
    @Override
    public Color getLineColor() {
        if (this != mainCopy) {
            return mainCopy.getLineColor();
        }
        Color color = super.getLineColor();
        if(isConnected() && color.getRGB() == getDefaultLineColor().getRGB()) 
            return null;
        else
            return color;
    }
    
    /**
     * A null color means revert to the automatic color, and it is ignored while no defaults are
     * captured.
     */
    public void setLineColor(Color color) {
        if (this != mainCopy) {
            mainCopy.setLineColor(color);
            return;
        }
        if (defaultLineAttrs == null && color == null) {
            return;
        }
        saveCurrentLineAttrs();
        _setLineColor(color);
        _update();
    }
    
    private void _setLineColor(Color color) {
        
        if(defaultLineAttrs == null) {
            createDefaultAttrs();
        }
        if (lineAttrs == null) {
            lineAttrs = 
                elem.getOwnerDocument().createElement("LineAttrs");
            elem.appendChild(lineAttrs);
        }
        if(color == null) {
            color = _getDefaultLine().getColor();
            if (defaultLineAttrs.hasAttribute("color")) {
                lineAttrs.setAttribute("color", 
                                defaultLineAttrs.getAttribute("color"));
            } else if(lineAttrs.hasAttribute("color")){
                lineAttrs.removeAttribute("color");
            }     
        } else{
            // Writes "CX" plus the hex ARGB value with its first two digits (the alpha byte)
            // dropped; opaque red, 0xffff0000, becomes "CXff0000".
            String clr = 
                    "CX" + Integer.toHexString(color.getRGB()).substring(2);
            lineAttrs.setAttribute("color", clr);
        }    
        getLineStyle().setColor(color);

        
        for (int i = 0; i < numOfCopies; i++) {
            SGDropLine line = (SGDropLine)(clones.get(i));
            line.getLineStyle().setColor(color);
        }             
    }
    
    /**
     * The snapshot is a shallow copy of the element carrying only its lineAttrs attribute and a
     * copy of LineAttrs, which is a shape undo can search; color, width and pattern are then
     * applied with their reset meanings of null, -1 and negative, followed by a single refresh.
     */
    public void setLineStyle(LineInterface li) {
        if (this != mainCopy) {
            mainCopy.setLineStyle(li);
            return;
        }
        if (listener != null) {
            Element savedElem = elem.getOwnerDocument().
                                 createElement(elem.getTagName());
            if(elem.hasAttribute("lineAttrs")) {
                savedElem.setAttribute("lineAttrs",
                                       elem.getAttribute("lineAttrs"));
            }
            if(lineAttrs != null) {
                savedElem.appendChild(lineAttrs.cloneNode(false));
            }
            	
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }
        _setLineColor(li.getLineColor());
        _setThickness(li.getLineWidth());
        _setPattern(li.getLinePattern());
        _update();
    } 
    
    /**
     * Accepts either a bare LineAttrs element or a wrapper element holding one, and returns the
     * state current before the change so the caller can redo.
     */
    @Override
    public Object undo(Object state) {
        if (this != mainCopy) {
            return mainCopy.undo(state);
        }
        if (!(state instanceof Element))
        	return null;

    	Element oldElement = (Element) state;
    	// A state identical to the current element changes nothing and returns null.
    	if(Util.isSame(oldElement, elem))
            return null;
    	Element savedElem = getState();
    	boolean update = false;
    	Element newLineAttrs =
    		(oldElement.getTagName().equals("LineAttrs"))
    			? oldElement
				: StatGraph.getOptionAttrsElement(oldElement, "LineAttrs");
        
    	Element currentLineAttrs = this.lineAttrs;
    	// Three outcomes: attach LineAttrs where none existed, replace a differing one, or remove
    	// the current one when the state has none.
    	if(newLineAttrs != null) {
            if(currentLineAttrs == null) {
                elem.appendChild(newLineAttrs);
                this.lineAttrs = newLineAttrs;
                update = true;
            }else if(!Util.isSame(currentLineAttrs, newLineAttrs)) {
            	elem.replaceChild(newLineAttrs, currentLineAttrs);
                this.lineAttrs = newLineAttrs;
                update = true;
            }
    	}else if(currentLineAttrs != null) {
            elem.removeChild(currentLineAttrs);
            this.lineAttrs = null;
            update = true;
    	}
    	// Rebuilds the style from the graph style plus the restored LineAttrs, and gives each
    	// stamp its own copy of that style.
    	if(update) {
            LineAttrs lineStyle = new LineAttrs();
            GraphStyle.setDefaultLineStyle(graph,
            	elem.getAttribute("lineAttrs"), lineStyle, "Reference");
    	    if (lineAttrs != null)
    	        StatGraph.parseLineAttrs(graph, lineAttrs, lineStyle);
    	      setLineStyle(lineStyle);
     
    	   	for (int i = 0; i < numOfCopies; i++) {
                SGDropLine line = (SGDropLine)(clones.get(i));
                line.setLineStyle(new LineAttrs(lineStyle));
    	   	}     		
    	}
        if(update) {
            _update();
        }
    	return savedElem;
    }
    
    /**
     * Shallow copy of the element plus a shallow copy of LineAttrs; other child elements are not
     * included.
     */
    @Override
    public Element getState() {
        if (this != mainCopy) {
            return mainCopy.getState();
        }
    	Element curState = (Element) elem.cloneNode(false);
    	if (lineAttrs != null) {
            Element lineState = (Element) lineAttrs.cloneNode(false);
            curState.appendChild(lineState);
    	}
    	return curState;
    }
    	
    /**
     * Marks every stamp and then this overlay for reconnection and dirties the stamps' containers.
     * It then reloads the element into the graph, lays out the nearest TrellisPlot or GridPanel
     * (or the container's own layout), and finally notifies pcl or repaints.
     */
    protected void _update() {

        for (int i = 0; i < numOfCopies; i++) {
        	 SGDropLine line = (SGDropLine)(clones.get(i));
        	 line.needConnect = true;
        	 Container oc = graph.getContainerFromSGElement(line);
             // Walks up the parents to the nearest BaseOverlayContainer, whose base component is
             // then forced to resize.
             while (oc != null && !(oc instanceof BaseOverlayContainer)) {
            	 oc = oc.getParent();
             }
             
             if(oc instanceof BaseOverlayContainer) {
                 BaseOverlayContainer boc = (BaseOverlayContainer)oc;
                 boc.setDirty();
                 boc.getBaseComponent().forceResize();
             }
        }
    	needConnect = true;
        graph.load(elem);
        Container container = 
            graph.getContainerFromSGElement(SGDropLine.this);
        while (container != null &&
               !(container instanceof BaseOverlayContainer)) {
            container = container.getParent();
        }
        if(container instanceof BaseOverlayContainer) {
            BaseOverlayContainer boc = (BaseOverlayContainer)container;
            boc.getBaseComponent().forceResize();
        }

        container.invalidate();

        // Searches the ancestors above the overlay container for the nearest TrellisPlot or
        // GridPanel.
        Container c = container.getParent();
        while (c != null &&
               !((Object) c instanceof TrellisPlot) && 
               !(c instanceof GridPanel)) {
            c = c.getParent();
        }

        if (c != null) {
        	//Re-lay out the enclosing TrellisPlot/GridPanel after the
        	//container has changed.
            c.doLayout();
        }
        else {
        	container.getLayout().layoutContainer(container);
        }

        // With a listener set, the change is reported as an "invalidate" event and the repainting
        // is left to that listener.
        if (pcl != null) {
            pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", 
                                                       null, null));
        }else{
            JComponent panel = 
                graph.getContainerFromSGElement(SGDropLine.this);
            panel.repaint();
            container.invalidate();
            container.validate();
            graph.getGraphContainer().repaint();
        }
    }
    
    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.pcl = pcl;
    }
    
    public int getLineType() {
        return 4;
    }
    
    @Override
    public SGOverlayContainer getContainer() {
        
    	// Returns the nearest SGOverlayContainer ancestor of the component mapped to this overlay,
    	// or null.
    	Container container = graph.getContainerFromSGElement(this);
        while (container != null &&
               !(container instanceof SGOverlayContainer)) {
            container = container.getParent();
        }
        if (container instanceof SGOverlayContainer) {
            return (SGOverlayContainer)container;
        }else{
            return null;
        }
    }
    
    @Override
    public void addActionListener(SGActionListener aListener) {
        this.listener = aListener;
    }
    
    public int getDefaultLinePattern() {
        if (this != mainCopy) {
            return mainCopy.getDefaultLinePattern();
        }
        // The default getters capture defaults lazily, which fixes them to the current attributes
        // if they are called before any edit.
        if (defaultLineAttrs == null)
            createDefaultAttrs();
        
        return _getDefaultLine().getLinePattern();
    }
    
    public int getDefaultLineWidth() {
        if (this != mainCopy) {
            return mainCopy.getDefaultLineWidth();
        }
        if (defaultLineAttrs == null)
            createDefaultAttrs();
        
        return _getDefaultLine().getWidth();
    }
    
    public Color getDefaultLineColor() {
        if (this != mainCopy) {
            return mainCopy.getDefaultLineColor();
        }
        if (defaultLineAttrs == null)
            createDefaultAttrs();
        
        return _getDefaultLine().getColor();
    }
    
    /**
     * All three source getters return the same resource string, keyed automatic.txt.
     */
    public String getDefaultLinePatternSource() {
         return RB.getStringResource("automatic.txt");  
    }
    
   public String getDefaultLineWidthSource() {
        return RB.getStringResource("automatic.txt");
    }    
    
    public String getDefaultLineColorSource() {
        return RB.getStringResource("automatic.txt");
    }    
     
    /**
     * Count of stamps made so far, which is also the index the next stamp's container is taken
     * from.
     */
    private int numOfCopies = 0;
    
    /**
     * Used only by newStamp, which fills in graph, elem, mainCopy and name afterwards.
     */
    public SGDropLine() {
    }
    
    @Override
    public Stampable newStamp() {
        if(clones == null) {
        	clones = new ArrayList();
        }
        // A stamp shares the graph and element and is named after its origin plus a one-based
        // number, so the first stamp of "Line1" is "Line1: 1".
        SGDropLine clone = new SGDropLine();
        clone.graph = this.graph;
        clone.elem = this.elem;
        clone.mainCopy = this;

        clone.name = name + ": " + (numOfCopies + 1);
        clones.add(clone);
        
        //Create "recipe" element for clone
        Element celem = (Element) elem.cloneNode(false);
        // A shallow copy of the element, carrying the stamp's name, is registered in both
        // directions so the graph can map between the stamp and its element.
        celem.setAttribute("name", clone.name);

        //Add clone element/SGElement pairs to graphics context
        graph.addElementObjectPair(celem, clone);
        graph.addSGElementElementPair(clone, celem);
        
        // When the container is an SGGraphOverlay, its stamp at the same index supplies the first
        // CompositeComponent child, which becomes this stamp's container.
        SGOverlayContainer c = getContainer();
        CompositeComponent component = null;
        if(c instanceof SGGraphOverlay) {
            SGGraphOverlay sggo = 
                (SGGraphOverlay)((SGGraphOverlay)c).getStamp(numOfCopies);
            Component[] cc = sggo.getComponents();
            for(int i = 0; i < cc.length; i++) {
                if(cc[i] instanceof CompositeComponent) {
                    component = (CompositeComponent)cc[i];
                    break;
                }
            }
        }

        if (component != null) {
            graph.addSGElementContainerPair(clone, component);
        }
        // Incremented last, so the zero-based index used above matches this stamp's position in
        // clones.
        numOfCopies++;
        return clone;
    }
   
    @Override
    public Stampable getStamp(int index) {
        // An index at or beyond the stamp count gives null.
        if(index < numOfCopies)
           return (Stampable)(clones.get(index)); 
        return null;
    } 
    
    public boolean isDefaultLineOn() {
        return true;
    }
    
    public boolean isGrouped() {
        return false;
    }
    
    public int getOverlayType() {
        return 17;
    }    
    
    /**
     * Method to convert data values to pixel values.
     * @param xd : the x data value
     * @param yd : the y data value
     * @returns Point2D x and y screen coordinate
     */
        
    @Override
    public Point2D convertDataToScreen(double xd, double yd) {
        // Encoder 1 maps x and encoder 2 maps y; getValueMapper sends any dimension other than 1
        // to encoder 2.
        NumericMapper xvalueMapper = getValueMapper((byte) 1);
        NumericMapper yvalueMapper = getValueMapper((byte) 2);
            
        return StatGraphContext.convertDataToScreen(xvalueMapper, yvalueMapper,
                                                    xd, yd);
    } 
    
    /**
     * Method to get the value mapper for given the corraspondence of 
     * data values to pixel values
     */
    private NumericMapper getValueMapper(byte dimension) {
        Encoder encoder = 
            (dimension == 1) ? 
                getEncoder((byte) 1) : getEncoder((byte) 2);
                    
        return StatGraphContext.getValueMapper(encoder);
    }
    
    /**
     * Method to convert data values to pixel values.
     * @param data : an array of two values representing the x and y data values
     * @returns Point2D x and y screen coordinate
     */
    
    public Point2D convertDataToScreen(Object[] data) {
        // Both entries must be Double, or the casts throw ClassCastException.
        double xd = ((Double)data[0]).doubleValue();
        double yd = ((Double)data[1]).doubleValue();
        return convertDataToScreen(xd, yd);
    }
    
    /**
     * Method to convert pixel values to data values
     * @param xd : the x screen coordinate
     * @param yd : the y screen coordinate
     * @return an array of two values of x and y data values
     */
    @Override
    public double[] convertScreenToData(double xd, double yd) {
        NumericMapper xvalueMapper = getValueMapper((byte) 1);
        NumericMapper yvalueMapper = getValueMapper((byte) 2);
            
        return StatGraphContext.convertScreenToData(xvalueMapper, yvalueMapper,
                                                    xd, yd);
    }
    
    /**
     * Stored and returned as given, with no copying or checks.
     */
    protected WhereInfo whereInfo = null;

    @Override
    public WhereInfo getWhereInfo() {
        return whereInfo;
    }
    
    @Override
    public void setWhereInfo(WhereInfo info) {
        whereInfo = info;
    }
}
