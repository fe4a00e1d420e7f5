/*
 * Wraps a line-parameter overlay so a graph editor can change its colour, pattern and thickness
 * while the DOM element that describes the overlay stays in step with the drawn lines. Edits
 * always run on the main instance. Stamps made by newStamp forward to it through mainCopy, and it
 * pushes the same styles to them in loops over clones. Each setter first hands the listener a
 * shallow copy of the current LineAttrs element for undo, snapshots the defaults on first use,
 * writes the attribute, pushes the styles (or reloads the whole overlay when grouped) and then
 * calls _update to re-lay-out the graph and its legends. undo puts saved elements back through
 * _setLineProperties, while setModel and resetChannel carry per-line values and the drawing
 * channel across rebuilt lines.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.LineParmParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.FitLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineParmOverlay;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.LineParmInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.NumericMapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * Editable line overlay. One main instance owns the element and the default snapshot, and any
 * stamps share its element and defer to it for every style read and write.
 */
public class SGLineOverlay extends LineParmOverlay implements LineParmInterface,SGOverlay,Stampable,DefaultLineInterface,CopyDefaultInterface {
    /**
     * Graph context used for style lookup, name generation, element-to-container maps and
     * reloading.
     */
    StatGraphContext graph;
    /**
     * Element describing this overlay. Stamps hold the same reference, not a copy.
     */
    Element elem;
    /**
     * LineAttrs child of elem, or null when the element has none. The setters create and append it
     * lazily.
     */
    Element lineAttrs;
    /**
     * Snapshot taken by createDefaultAttrs before the first edit. Resetting a property to its
     * default reads from it, and the get*Default* methods compare against it.
     */
    Element defaultLineAttrs;
    String name;
    boolean selected;
    /**
     * Read by stamps through isGrouped. When true, style edits go through reload so the group
     * mapping supplies the per-group values.
     */
    boolean grouped=false;
    /**
     * Resolved line style: the style-context defaults overridden by the lineAttrs attributes.
     */
    LineAttrs ls;
    /**
     * Receives the pre-edit state of every setter for undo, and is asked to undo and discard the
     * last action when _update finds an invalid layout.
     */
    private SGActionListener listener;
    /**
     * Counters copied from the inherited lCnt and cCnt when the defaults are captured, or taken
     * over by copyDefaultAttrs.
     */
    int defaultLCnt;
    int defaultCCnt;
    /**
     * Points to this for the main instance and to the owning overlay for a stamp. Nearly every
     * public method tests this!=mainCopy to forward to the owner.
     */
    private SGLineOverlay mainCopy;
    /**
     * Single property listener. When set, it is told to invalidate or repaint instead of the graph
     * repainting itself.
     */
    PropertyChangeListener pcl;
    /**
     * Stamps created by newStamp, in creation order. Created lazily, so it stays null until the
     * first stamp. Only the first numOfCopies entries are read.
     */
    private ArrayList clones;

    /**
     * Builds the main instance from its element and resolves its line style before the superclass
     * draws anything.
     */
    public SGLineOverlay(StatGraphContext graph,Element elem) {
        super();
        this.graph=graph;
        this.elem=elem;
        name=elem.getAttribute("name");
        // A missing name makes getAttribute return an empty string. A name is then generated from
        // the "_stmt" attribute and written back so the element keeps it.
        if( name==null || name.equals("")) {
            name=graph.nameGenerator.get(elem.getAttribute("_stmt"));
            elem.setAttribute("name",name);
        } else
            graph.nameGenerator.add(name);
        _setAttributeElements();
        // mainCopy is assigned only here, after super() and attribute parsing, so calls made
        // during the superclass constructor see it as null.
        mainCopy=this;
        needConnect=false;
    }

    /**
     * Reads the LineAttrs option child and the group flag, then resolves ls as the style named by
     * the element's lineAttrs attribute, overridden by any explicit LineAttrs values.
     */
    protected void _setAttributeElements() {
    	lineAttrs=StatGraph.getOptionAttrsElement(elem,"LineAttrs");
        
        String str=elem.getAttribute("group");
        // Any non-empty "group" attribute marks the overlay grouped. An empty one leaves the field
        // at false.
        if( str.length()>0 )
            grouped=str.length()>0;
        ls=new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph,elem.getAttribute("lineAttrs"),ls,contextName);
        if( lineAttrs!=null ) 
            StatGraph.parseLineAttrs(graph,lineAttrs,ls);  
    }

    /**
     * Returns null when the colour comes from elsewhere: grouped with no explicit colour, or equal
     * to the default. For example, if ls holds the same RGB as getDefaultLineColor, null is
     * returned even though an explicit attribute exists.
     */
    public Color getLineColor() {
        if( this!=mainCopy )
            return mainCopy.getLineColor();
        if( grouped && (lineAttrs==null || !lineAttrs.hasAttribute("color")) )
            return null;
        Color color=ls.getColor();
        Color defaultColor=getDefaultLineColor();
        if( defaultColor!=null && color.getRGB()==defaultColor.getRGB() )
            return null;
        return color;
    }

    /**
     * Builds a fresh style from the default snapshot: the style context named in its lineAttrs
     * attribute (empty when absent), overridden by the snapshot's own attributes. Returns null
     * when no snapshot exists yet.
     */
    private LineAttrs _getDefaultLine() {
        if( defaultLineAttrs==null )
            return null;
        String context=defaultLineAttrs.hasAttribute("lineAttrs")?defaultLineAttrs.getAttribute("lineAttrs"):"";
        LineAttrs ls=new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph,context,ls,contextName);
        StatGraph.parseLineAttrs(graph,defaultLineAttrs,ls);  
        return ls;
    }   

    /**
     * Captures the defaults once, from the current state. cloneNode(false) copies the LineAttrs
     * attributes but no children. The element's style-context name is copied onto the snapshot so
     * _getDefaultLine can resolve the same style.
     */
    protected void createDefaultAttrs() {
        if( this!=mainCopy )
            return;

        // We also carry across the lineAttrs thing
        if( lineAttrs!=null )
            defaultLineAttrs=(Element)lineAttrs.cloneNode(false);
        else
            defaultLineAttrs=elem.getOwnerDocument().createElement("LineAttrs");

        if( elem.hasAttribute("lineAttrs") )
            defaultLineAttrs.setAttribute("lineAttrs",elem.getAttribute("lineAttrs"));

        defaultLCnt=lCnt;
        defaultCCnt=cCnt;
    }

    /**
     * Takes over another overlay's defaults so a replacement overlay resets to the same values.
     * The snapshot element is shared by reference, not copied.
     */
    public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
        if( this!=mainCopy )
            return;
        if(oldDefaults instanceof SGLineOverlay) {
            SGLineOverlay oldOverlay=(SGLineOverlay)oldDefaults;
            defaultLineAttrs=oldOverlay.defaultLineAttrs;
            defaultLCnt=oldOverlay.defaultLCnt;
            defaultCCnt=oldOverlay.defaultCCnt;
        }
    }
    
    /**
     * A negative pattern resets to the default. With no snapshot yet, there is nothing to reset
     * to, so the call does nothing and sends no undo event.
     */
    public void setLinePattern(int lineStyle){
        if( this!=mainCopy ) {
            mainCopy.setLinePattern(lineStyle);
            return;
        }

        if( defaultLineAttrs==null && lineStyle<0 )
            return;

        // The listener gets the pre-edit LineAttrs as a shallow copy (or an empty LineAttrs
        // element when none exists). undo recognises the tag and restores it.
        if( listener!=null ) {
            Element savedElem=lineAttrs==null?elem.getOwnerDocument().createElement("LineAttrs"):(Element)lineAttrs.cloneNode(false);
            listener.actionPerformed(new SGActionEvent(this,savedElem));
        }

        _setPattern(lineStyle);
        _update();
    }

    /**
     * The snapshot must be taken before lineAttrs is changed, otherwise the defaults would capture
     * the edited value.
     */
    private void _setPattern(int pattern) {
        if( defaultLineAttrs==null )
            createDefaultAttrs();
        if( lineAttrs==null ) {
            lineAttrs=elem.getOwnerDocument().createElement("LineAttrs");
            elem.appendChild(lineAttrs);
        }

        boolean usePattern=true;

        // Resetting copies the default's explicit pattern attribute, or removes the attribute so
        // the pattern becomes automatic. usePattern then records whether a fixed pattern still
        // applies.
        if( pattern<0 ) {
            pattern=_getDefaultLine().getLinePattern();
            ls.setLinePattern(pattern);
            usePattern=defaultLineAttrs.hasAttribute("pattern");
            if( usePattern )
                lineAttrs.setAttribute("pattern",defaultLineAttrs.getAttribute("pattern"));
            else if( lineAttrs.hasAttribute("pattern") )
                lineAttrs.removeAttribute("pattern");
        } else {
            lineAttrs.setAttribute("pattern",Integer.toString(pattern));
            ls.setLinePattern(pattern);
        }

        // Ungrouped overlays are updated in place. Each stamp gets its own copy of ls, and the
        // model is set again so the lines are rebuilt with the new style.
        if( !this.isGrouped() ) {
            this.setFixedLinePattern(usePattern);
            this.setLineStyles(0, new LineAttrs[] {ls});
            
            for(int i=0; i<this.numOfCopies; i++) {
                SGLineOverlay overlay=(SGLineOverlay)this.clones.get(i);
                overlay.setFixedLinePattern(usePattern);
                overlay.setLineStyles(0, new LineAttrs[] {new LineAttrs(this.ls)});
            }

            // Passing the current model back through setModel rebuilds the lines and keeps their
            // per-line values. When no model is set, null is passed instead.
            CRD newModel=this.model==null?null:getModel();
            this.setModel(newModel);

            for(int i=0; i<this.numOfCopies; i++) {
                SGLineOverlay overlay=(SGLineOverlay)this.clones.get(i);
                overlay.setModel(newModel==null?null:overlay.getModel());
            }
        } else {
            // Grouped overlays need the whole overlay parsed again so the group mapping assigns
            // the patterns.
            this.reload();
        }
    }

    /**
     * Same convention as getLineColor: -1 when the group supplies the pattern or when it equals
     * the default pattern.
     */
    public int getLinePattern(){
        if( this!=mainCopy )
            return mainCopy.getLinePattern();

        if( grouped && (lineAttrs==null || !lineAttrs.hasAttribute("pattern")) )
            return -1;
        
        int pattern=ls.getLinePattern();
        if( pattern==getDefaultLinePattern() )
            return -1;
        return pattern;
    }

    /**
     * Returns -1 when the width equals the default width, so callers treat it as automatic.
     */
    public int getLineWidth(){
        if( this!=mainCopy )
            return mainCopy.getLineWidth();
        
        int width=ls.getWidth();
        if( width==getDefaultLineWidth() )
            return -1;
        return width;
    }

    public boolean isVisible() {
        return true;
    }

    /**
     * Sets visibility without forwarding or looping over stamps. setVisible uses it on each stamp
     * to avoid recursion.
     */
    public void _setVisible(boolean visible) {
        super.setVisible(visible);
    }

    /**
     * A null mainCopy means the object is still under construction, so only the superclass is
     * told.
     */
    public void setVisible(boolean visible) {
        if( mainCopy==null ) {
            super.setVisible(visible);
            return;
        }
        // A stamp forwards to the main instance, which propagates the change to all stamps.
        // Main-instance stamps are listed in clones, and a stamp's own clones stay null because
        // its numOfCopies stays 0.
        if( this!=mainCopy ) {
            mainCopy.setVisible(visible);
        }
        super.setVisible(visible);
        
        for(int i=0; i<this.numOfCopies; i++) {
            SGLineOverlay overlay=(SGLineOverlay)this.clones.get(i);
            overlay._setVisible(visible);
        }
    }

    /**
     * Stamps report the main instance's name, so every copy maps to one element ID.
     */
    public Object getElementID() {
        if( mainCopy!=null )
            return mainCopy.name;
        return name;
    }

    public boolean isSelected(){
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected=selected;
    }

     /**
      * Applies an edit to the screen. It marks each stamp for reconnection and dirties its
      * enclosing BaseOverlayContainer, then reconnects the main instance and reloads the whole
      * graph from elem while keeping the discrete legends in place.
      */
     protected void _update() {
         for(int i=0; i<this.numOfCopies; i++) {
            SGLineOverlay overlay=(SGLineOverlay)this.clones.get(i);
            overlay.needConnect=true;

            // The mapped container can be an inner component, so the walk climbs parents until it
            // reaches the overlay container that owns the layout.
            Container oc=graph.getContainerFromSGElement(overlay);
            while( oc!=null && !(oc instanceof BaseOverlayContainer) )
                oc=oc.getParent();
            if( oc instanceof BaseOverlayContainer ) {
                BaseOverlayContainer boc=(BaseOverlayContainer)oc;
                boc.setDirty();
                boc.getBaseComponent().forceResize();
            }
        }

        Container container=graph.getContainerFromSGElement(this);
        reconnect();

        while( container!=null && !(container instanceof BaseOverlayContainer) )
            container=container.getParent();

        if( container instanceof BaseOverlayContainer ) {
            BaseOverlayContainer boc=(BaseOverlayContainer)container;
            boc.setDirty();
            boc.getBaseComponent().forceResize();

            ArrayList ll=graph.getSGLegends();
            ArrayList<SGDiscreteLegend> dl=new ArrayList<SGDiscreteLegend>();
            ArrayList legIndex=new ArrayList();
            ArrayList legParent=new ArrayList();
            ArrayList<Boolean>inside=new ArrayList();
            boolean invalidOp=false;

            // Before the reload, each discrete legend is cleared, and its inside flag, parent and
            // index among the parent's children are recorded. Index stays 0 when the legend has no
            // parent or is not found.
            for(int i=0; i<ll.size(); i++) {
                Object c=ll.get(i);

                if( c instanceof SGDiscreteLegend ) {
                    SGDiscreteLegend dd=(SGDiscreteLegend)c;
                    dd.markLegClippingAllowed();
                    dd.clear();

                    inside.add(new Boolean(dd.isInside()));
                    dl.add(dd);

                    Container lp=dd.getParent();
                    Component[] allcomps=(lp==null?(new Component[0]):lp.getComponents());
                    int index=0;
                    for(int j=0; j<allcomps.length; j++) {
                        if( allcomps[j]==dd ) {
                            index=j;
                            break;
                        }
                    }
                    legIndex.add(new Integer(index));
                    legParent.add(lp);
                } else if( c instanceof SGContinuousLegend ) {
                    // Continuous legends get their own current bounds set again before the reload.
                    LegendComponent lc=(LegendComponent)c;
                    Rectangle lbounds=lc.getBounds();
                    lc.setBounds(lbounds.x,lbounds.y, lbounds.width, lbounds.height);
                }
            }
            // The graph is rebuilt from the element after the legend state has been recorded.
            graph.load(elem);

            container.invalidate();

            Container c=container.getParent();
            // Layout runs from the nearest trellis or grid ancestor when there is one, otherwise
            // the container's own layout manager lays it out directly.
            while( c!=null && !(c instanceof TrellisPlot || c instanceof GridPanel) )
                c=c.getParent();

            if( c!=null )
                c.doLayout();
            else
                container.getLayout().layoutContainer(container);
            for(int i=0; i<dl.size(); i++) {
                SGDiscreteLegend dd=dl.get(i);
                // After layout, a legend that was hidden or detached, is not allowed to hide and
                // had a parent is put back where it was. If the listener allows discarding, the
                // whole edit is then undone and dropped.
                if( dd.isVisible() && dd.getParent()!=null ) {
                    dd.getParent().repaint();
                } else if( !dd.okayToHide && legParent.get(i)!=null && listener!=null && listener.isDiscardable() ) {
                    invalidOp=true;
                    Container lp=(Container)legParent.get(i);
                    dd.setVisible(true);
                    if( lp instanceof SGGraphOverlay ) {
                        boolean in=inside.get(i).booleanValue();
                        SGGraphOverlay oc=(SGGraphOverlay)lp;
                        // Inside legends go back as the first child of the graph overlay. Outside
                        // ones use addLegend.
                        if( in ) {
                            oc.add(dd,0);
                        } else {
                            oc.addLegend(dd);
                        }
                    } else {
                        lp.add(dd,((Integer)legIndex.get(i)).intValue());
                    }
                }
            }

            if( invalidOp ) {
                listener.undoAndDiscardLastAction();
                return;
            }
            if( pcl!=null ) {
                pcl.propertyChange(new PropertyChangeEvent(this,"invalidate",null,null));
            } else
                graph.getGraphContainer().repaint();

        } else {
            if( pcl!=null ) {
                pcl.propertyChange(new PropertyChangeEvent(this,"repaint",null,null));
            } else {
                JComponent panel=graph.getContainerFromSGElement(this);
                if (panel != null) panel.repaint();
            }
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.pcl=pcl;
    }

    /**
     * Bounds are the mapped container's size at a location built by adding each ancestor's
     * location up to and including the graph container. Returns null when the container is not
     * showing.
     */
    public Rectangle getBounds() {
        Container container=graph.getContainerFromSGElement(this);
        if( container.isShowing() ) {
            Rectangle r= container.getBounds();
            int x=r.x, y=r.y;
            do {
                container=container.getParent();
                Point p=container.getLocation();
                x+=p.x;
                y+=p.y;
            } while(container!=graph.getGraphContainer());
            return new Rectangle(x, y, r.width, r.height);
        } else 
            return null;
    }

    /**
     * Maps data coordinates through the value mappers of the first line's encoders, dimension 1
     * for x and 2 for y. Returns null before any line exists.
     */
    public Point2D convertDataToScreen(double xd, double yd) {
      if( lines == null || lines[0] == null)
    	  return null;
      NumericMapper xvalueMapper = getValueMapper((byte) 1);
      NumericMapper yvalueMapper = getValueMapper((byte) 2);
      return StatGraphContext.convertDataToScreen(xvalueMapper, yvalueMapper, xd, yd);
    }    
    
    private NumericMapper getValueMapper(byte dimension) {
      Encoder encoder;
      if (dimension == 1)
    	  encoder = lines[0].getEncoder((byte) 1);
      else
    	  encoder = lines[0].getEncoder((byte) 2);
    		  
      return StatGraphContext.getValueMapper(encoder);
    }
    
    /**
     * Expects Double values at indexes 0 and 1. Other types throw ClassCastException.
     */
    public Point2D convertDataToScreen(Object[] data) {
      double xd = ((Double) data[0]).doubleValue();
      double yd = ((Double) data[1]).doubleValue();
      return convertDataToScreen(xd, yd);
    }

    /**
     * Inverse of convertDataToScreen, using the same first-line mappers. Returns null when there
     * are no lines.
     */
    public double[] convertScreenToData(double xd, double yd){
      if( lines == null || lines[0] == null)
    	  return null;
      NumericMapper xvalueMapper = getValueMapper((byte) 1);
      NumericMapper yvalueMapper = getValueMapper((byte) 2);
      return StatGraphContext.convertScreenToData(xvalueMapper, yvalueMapper, xd, yd);
    }
    
    /**
     * A null colour resets to the default. The early return, listener event and update order match
     * setLinePattern.
     */
    public void setLineColor(Color color) {
        if( this!=mainCopy ) {
            mainCopy.setLineColor(color);
            return;
        }

        if( defaultLineAttrs==null && color==null )
            return;

        if( listener!=null ) {
            Element savedElem=lineAttrs==null?elem.getOwnerDocument().createElement("LineAttrs"):(Element)lineAttrs.cloneNode(false);
            listener.actionPerformed(new SGActionEvent(this,savedElem));
        }

        _setLineColor(color);
        _update();
    }
    
    private void _setLineColor(Color color) {
        if( defaultLineAttrs==null )
            createDefaultAttrs();
        if( lineAttrs==null ) {
            lineAttrs=elem.getOwnerDocument().createElement("LineAttrs");
            elem.appendChild(lineAttrs);
        }

        boolean useColor=true;

        // Resetting copies the default's explicit colour attribute or removes it. useColor records
        // whether the colour stays fixed, and the default colour is pushed to the lines.
        if( color==null ) {
            color=_getDefaultLine().getColor();
            useColor=defaultLineAttrs.hasAttribute("color");
            if( useColor )
                lineAttrs.setAttribute("color",defaultLineAttrs.getAttribute("color"));
            else if( lineAttrs.hasAttribute("color") )
                lineAttrs.removeAttribute("color");
        } else {
            // Stores "CX" plus the RGB hex with the alpha byte dropped. For example, opaque red
            // 0xFFFF0000 gives "ffff0000", and substring(2) leaves "CXff0000".
            String clr="CX"+Integer.toHexString(color.getRGB()).substring(2); // ignore alpha
            lineAttrs.setAttribute("color",clr);
            ls.setColor(color);
        }

        if( !this.isGrouped() ) {
            this.setFixedLineColor(useColor);
            this.setLineColors(0,new Color[] {color});
            
            for(int i=0; i<this.numOfCopies; i++) {
                SGLineOverlay overlay=(SGLineOverlay)this.clones.get(i);
                overlay.setFixedLineColor(useColor);
                overlay.setLineColors(0,new Color[] {color});
            }
            CRD newModel=this.model==null?null:getModel();
            this.setModel(newModel);

            for(int i=0; i<this.numOfCopies; i++) {
                SGLineOverlay overlay=(SGLineOverlay)this.clones.get(i);
                // The stamps' models are set again so their lines pick up the colour.
                overlay.setModel(newModel==null?newModel:overlay.getModel());
            }
        } else {
            this.reload();
        }
    }   

    /**
     * -1 means default thickness. With no snapshot, a negative value does nothing.
     */
    public void setLineWidth(int thickness) {
        if( this!=mainCopy ) {
            mainCopy.setLineWidth(thickness);
            return;
        }

        if( defaultLineAttrs==null && thickness<0 )
            return;

        if( listener!=null ) {
            Element savedElem=lineAttrs==null?elem.getOwnerDocument().createElement("LineAttrs"):(Element)lineAttrs.cloneNode(false);
            listener.actionPerformed(new SGActionEvent(this,savedElem));
        }

        _setThickness(thickness);
        _update();
    }

    private void _setThickness(int size) {
        if( defaultLineAttrs==null )
            createDefaultAttrs();
        if( lineAttrs==null ) {
            lineAttrs=elem.getOwnerDocument().createElement("LineAttrs");
            elem.appendChild(lineAttrs);
        }
        // Resetting copies the default thickness attribute or removes it, and the lines use the
        // width from the default style.
        if( size==-1 ) {
            size=_getDefaultLine().getWidth();
            if( defaultLineAttrs.hasAttribute("thickness") )
                lineAttrs.setAttribute("thickness",defaultLineAttrs.getAttribute("thickness"));
            else if( lineAttrs.hasAttribute("thickness") )
                lineAttrs.removeAttribute("thickness");
        } else {
            // The width is written in double form, so 3 becomes "3.0".
            lineAttrs.setAttribute("thickness",Double.toString(size));
            ls.setWidth(size);
        }
        if( !this.isGrouped() ) {
            // The thickness override applies only while the attribute is present after the edit.
            boolean useThickness=lineAttrs.hasAttribute("thickness");
            this.setUseLineThickness(useThickness);
            this.setLineWidths(size);

            for(int i=0; i<this.numOfCopies; i++) {
                SGLineOverlay overlay=(SGLineOverlay)this.clones.get(i);
                overlay.setUseLineThickness(useThickness);
                overlay.setLineWidths(size);
            }
        } else {
            this.reload();
        }
    }

    /**
     * Stamps answer from the main instance's flag.
     */
    public boolean isGrouped() {
        return mainCopy.grouped;
    }

    /**
     * Restores a saved state and returns the state it replaced, so the caller can redo. It returns
     * null for a non-Element or when the saved element matches the current one.
     */
    public Object undo(Object oldState) {
        if( this!=mainCopy )
            return mainCopy.undo(oldState);
        if( !(oldState instanceof Element) ) {
            return null;
        }
        Element oldElement=(Element)oldState;
        if( Util.isSame(oldElement,elem) )
            return null;

        String tag=oldElement.getTagName();
        // A LineAttrs element comes from a setter's undo event. The redo value is the current
        // attributes plus the element's style-context name.
        if( "LineAttrs".equals(tag) ) {
            // We need to add in the lineAttrs attribute for graph style
            Element node=lineAttrs==null?(elem.getOwnerDocument().createElement("LineAttrs")):(Element)lineAttrs.cloneNode(false);
            if( elem.hasAttribute("lineAttrs") )
                node.setAttribute("lineAttrs",elem.getAttribute("lineAttrs"));

            this._setLineProperties(oldElement);
            _update();
            return node;
        }

        // Any other element is a full state from getState. The current state is saved, and the
        // LineAttrs child is taken from the old state and applied.
        Element savedElem=getState();
        this._setLineProperties(StatGraph.getOptionAttrsElement(oldElement, "LineAttrs"));
        _update();
        return savedElem;
    }

    /**
     * Swaps oe in as the LineAttrs child: append when none exists, replace when different, remove
     * when oe is null. The lines are rebuilt only if the child actually changed.
     */
    private void _setLineProperties(Element oe) {
        boolean update=false;
        if( oe!=null ) {
            if( lineAttrs==null ) {
                elem.appendChild(oe);
                update=true;
            } else if( !Util.isSame(oe, lineAttrs ) ) {
                elem.replaceChild(oe, lineAttrs );
                update=true;
            }
        } else if( lineAttrs!=null ) {
            elem.removeChild(lineAttrs);
            update=true;
        }
        // The field follows oe even when nothing changed, so it always refers to the child now in
        // the element.
        lineAttrs=oe;
        if( !update )
            return;

        if( !this.isGrouped() ) {
            // ls is resolved again from scratch so attributes that were removed fall back to style
            // defaults.
            ls=new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph,elem.getAttribute("lineAttrs"),ls,contextName);
            if( lineAttrs!=null ) 
                StatGraph.parseLineAttrs(graph,lineAttrs,ls);  
             
            this.setLineStyle(ls);
            for(int i=0; i<this.numOfCopies; i++) {
                SGLineOverlay overlay=(SGLineOverlay)this.clones.get(i);
                overlay.setLineStyle(new LineAttrs(ls));
            }
            
            boolean useColor=lineAttrs!=null && lineAttrs.hasAttribute("color");
            this.setFixedLineColor(useColor);
            this.setLineColors(0,new Color[] {ls.getColor()});

            for(int i=0; i<this.numOfCopies; i++) {
                SGLineOverlay overlay=(SGLineOverlay)this.clones.get(i);
                overlay.setFixedLineColor(useColor);
                overlay.setLineColors(0,new Color[] {ls.getColor()});
            }
            
            boolean usePattern=lineAttrs!=null && lineAttrs.hasAttribute("pattern");
            this.setFixedLinePattern(usePattern);
            this.setLineStyles(0,new LineAttrs[] {ls});

            for(int i=0; i<this.numOfCopies; i++) {
                SGLineOverlay overlay=(SGLineOverlay)this.clones.get(i);
                overlay.setFixedLinePattern(true);
                overlay.setLineStyles(0,new LineAttrs[] {new LineAttrs(ls)});
            }

            // Setting the same model again rebuilds the lines with the new styles. setModel keeps
            // their per-line values.
            this.setModel(this.model);
            for(int i=0; i<this.numOfCopies; i++) {
                SGLineOverlay overlay=(SGLineOverlay)this.clones.get(i);
                overlay.setModel(overlay.model);
            }

            boolean useSize=lineAttrs!=null && lineAttrs.hasAttribute("thickness");
            this.setUseLineThickness(useSize);            
            this.setLineWidths(ls.getWidth());
            for(int i=0; i<this.numOfCopies; i++) {
                SGLineOverlay overlay=(SGLineOverlay)this.clones.get(i);
                overlay.setUseLineThickness(useSize);            
                overlay.setLineWidths(ls.getWidth());
            }
        } else {
            this.reload();
        }
    }

    /**
     * Shallow state: attributes of elem and of its LineAttrs child only. Other children are not
     * captured.
     */
    public Element getState() {
        if( this!=mainCopy ) 
            return mainCopy.getState();
        Element curState=(Element)elem.cloneNode(false);
        if( lineAttrs!=null ) {
            Element outlineState=(Element)lineAttrs.cloneNode(false);
            curState.appendChild(outlineState);
        }
        return curState;
    }

    public int getOverlayType() {
        return 13;
    }

    /**
     * Climbs from the mapped container to the first SGOverlayContainer ancestor. Returns null when
     * there is none.
     */
    public SGOverlayContainer getContainer() {
        Container container=graph.getContainerFromSGElement(this);
        while( container!=null && !(container instanceof SGOverlayContainer) )
            container=container.getParent();
        if( container instanceof SGOverlayContainer )
            return (SGOverlayContainer)container;
        else
            return null;
    }

    public void addActionListener(SGActionListener aListener) {
        this.listener=aListener;
    }

    /**
     * Without a model, a source map or a mapped group column, the single legend label stands in as
     * the only group value.
     */
    public String[] getGroupValues() {
        if( model==null || model.getSrcMap()==null || model.getSrcMap().getColumn(Roles.GROUP)<0 )
            return new String[] {getLegendLabel()};
        else 
            return getUniqueGroupValues(Roles.GROUP);
    }

    /**
     * Returns -1 for a grouped overlay whose defaults have no explicit pattern, meaning the group
     * chooses it. Otherwise it returns the resolved default pattern.
     */
    public int getDefaultLinePattern() {
        if( this!=mainCopy )
            return mainCopy.getDefaultLinePattern();
        if( defaultLineAttrs==null )
            createDefaultAttrs();
        if( !defaultLineAttrs.hasAttribute("pattern") && grouped ) {
            return -1;
        } else
            return _getDefaultLine().getLinePattern();
    }

    public int getDefaultLineWidth() {
        if( this!=mainCopy )
            return mainCopy.getDefaultLineWidth();
        if( defaultLineAttrs==null )
            createDefaultAttrs();
        return _getDefaultLine().getWidth();
    }

    public Color getDefaultLineColor() {
        if( this!=mainCopy )
            return mainCopy.getDefaultLineColor();
        if( defaultLineAttrs==null )
            createDefaultAttrs();
        if( !defaultLineAttrs.hasAttribute("color") && grouped ) {
            return null;
        } else
            return _getDefaultLine().getColor();
    }

    /**
     * Reads defaultLineAttrs without creating it, so an earlier default getter or edit must have
     * taken the snapshot. Picks the "group.txt" resource when the group supplies the pattern,
     * otherwise "automatic.txt".
     */
    public String getDefaultLinePatternSource() {
        if( this!=mainCopy )
            return mainCopy.getDefaultLinePatternSource();
        return (!defaultLineAttrs.hasAttribute("pattern") && grouped) ? RB.getStringResource("group.txt"):RB.getStringResource("automatic.txt");
    }

    public String getDefaultLineWidthSource() {
        return RB.getStringResource("automatic.txt");
    }

    /**
     * Same rule as the pattern source, applied to the colour attribute.
     */
    public String getDefaultLineColorSource() {
        if( this!=mainCopy )
            return mainCopy.getDefaultLineColorSource();
        return (!defaultLineAttrs.hasAttribute("color") && grouped) ? RB.getStringResource("group.txt"):RB.getStringResource("automatic.txt");
    }

    /**
     * Count of stamps made by newStamp, and the bound used by every loop over clones.
     */
    private int numOfCopies = 0;

	/**
	 * Used only by newStamp, which fills in graph, elem and mainCopy afterwards.
	 */
	public SGLineOverlay() {
		super();
	}
    /**
     * Creates a stamp that shares elem and forwards to this instance. Its name gets a 1-based
     * suffix, so the first stamp of "line" is "line: 1". A shallow copy of the element carrying
     * that name is registered both ways with the graph.
     */
    public Stampable newStamp() {
        if( this.clones==null )
        	this.clones= new ArrayList();
        SGLineOverlay clone = new SGLineOverlay();
        clone.graph=this.graph;
        clone.elem=this.elem;
        clone.mainCopy=this;
        clone.name= this.name+": "+(numOfCopies+1);

        this.clones.add(clone);

        Element celem=(Element)this.elem.cloneNode(false);
        celem.setAttribute("name",clone.name);

        this.graph.addElementObjectPair(celem,clone);
        this.graph.addSGElementElementPair(clone,celem);

        SGOverlayContainer c=this.getContainer();
        CompositeComponent component = null;      
        
        // The stamp is mapped to the first CompositeComponent in the graph overlay's stamp with
        // the same index. No container mapping is made when the container is not a graph overlay.
        if( c instanceof SGGraphOverlay) {
        	SGGraphOverlay sggo = (SGGraphOverlay) ((SGGraphOverlay) c).getStamp(this.numOfCopies);
            Component[] cc = sggo.getComponents();
            for(int i=0;i<cc.length;i++){
                if (cc[i] instanceof CompositeComponent){
                     component=(CompositeComponent) cc[i];
                     break;
                }
             }
        } 
        
        if (component != null)
        	this.graph.addSGElementContainerPair(clone,component);
        this.numOfCopies++;
        return clone;
    }

    /**
     * Returns null for an index at or beyond the stamp count. A negative index throws from the
     * list.
     */
    public Stampable getStamp(int index) {
        if( index<this.numOfCopies)
            return (Stampable)this.clones.get(index);
        else
            return null;
    }

    public boolean isDefaultLineOn() {
        return true;
    }

    private WhereInfo whereInfo=null;

    public WhereInfo getWhereInfo() {
        return whereInfo;
    }

    public void setWhereInfo(WhereInfo info) {
        this.whereInfo=info;
    }
    
    /**
     * Clears the attribute-mapping state on this instance and all stamps before a reload, so
     * values from the previous parse do not carry over.
     */
    protected void reinit() {
        setUseFillTransparency(false);
        setUseLineThickness(false); 
        setUseMarkerSize(false);
        setUseMarkerTransparency(false);
        setUseMarkerWeight(false);
        this.attrVarMap.clear();
        super.setFixedLineColor(false);
        super.setFixedLinePattern(false);
        for(int i=0; i<this.numOfCopies; i++) {
            SGLineOverlay overlay=(SGLineOverlay)this.clones.get(i);
            overlay.reinit();
        }
    }

    /**
     * Set while reload runs, so a reload triggered from within the load returns at once.
     */
    private boolean loading=false;

    /**
     * Parses the overlay again from elem for the main instance and then for each stamp, using each
     * one's own where-information and context count, under the session locale.
     */
    private void reload() {
        if( this.loading )
            return;
        
        this.loading=true;
        this.graph.resetStaticFields();

        this.reinit();
        // The session locale is the default during the load and is restored to the system locale
        // at the end.
        Locale.setDefault(this.graph.getSasSessionLocale());
                           
        this.needConnect=true;
        
        if( this.numOfCopies>0 ) {
            for(int i=0; i<this.numOfCopies; i++) {
                SGLineOverlay line=(SGLineOverlay)clones.get(i);
    			line.needConnect=true;
            }
        }

        // Style counters restart before each load unless attributes cycle across overlays.
        if( !graph.style.isCycleAttrs() )
            this.graph.style.resetCounters();
        this.graph.style.setContextCount(StatGraphContext.getContextCount(this.getContextName()));
        this.graph.setWhereInfo(this.whereInfo);
        // set axisType
        int[]types=null, types2=null;
        SGOverlayContainer c=this.getContainer();
        if( c instanceof SGGraphOverlay ) {
            Element e=((SGGraphOverlay)c).getElement();
            String tag=e.getTagName();
            // For a prototype layout, axis types come from the enclosing lattice element and are
            // passed on to decideAxesType.
            if( tag.startsWith("LayoutPrototype") ) {
                Element parentNode=(Element)e.getParentNode();
                types=LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, true);
                types2=LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, false);
            } 
            LayoutOverlayParser.decideAxesType(this.graph,e,types,types2);
        }
        
        LineParmParser.load( this.graph, this, this.elem);
    	
    	if( this.numOfCopies>0 ) {
    		for(int i=0; i<this.numOfCopies; i++) {
    			SGLineOverlay line=(SGLineOverlay)clones.get(i);
    	        if( !graph.style.isCycleAttrs() )
    	        	this.graph.style.resetCounters();
                this.graph.style.setContextCount(StatGraphContext.getContextCount(line.getContextName()));

    			line.needConnect=true;
                this.graph.setWhereInfo(line.whereInfo);    			
    			LineParmParser.load(graph, line, elem);
    		}
    	}
        // Where-information is cleared before the channel and label managers are reset for the new
        // lines.
        this.graph.setWhereInfo(null);
        this.resetChannel();
        Locale.setDefault(StatGraph.systemLocale);
        this.loading=false;
    }
	
	/**
	 * Rebuilds the lines from a model while keeping the values of the previous lines. A model
	 * without a source map gets a single line styled by the counters. For example, cCnt 5 with 3
	 * colours picks colour index 2.
	 */
	public void setModel(CRD aModel){
		FitLineOverlay[] savedLines;
        // Keep my previous values around
        if( this.lines!=null && this.lines[0]!=null ) { 
            savedLines=new FitLineOverlay[this.lines.length];
            for(int i=0; i<savedLines.length; i++)
                savedLines[i]=this.lines[i];
        } else
            savedLines=null;
		if (aModel!=null && aModel.getSrcMap()==null){
            this.groupLineColors= new Color[] { lColors[cCnt%lColors.length]};
            this.groupLineStyles= new LineAttrs[] { lStyles[lCnt%lStyles.length] };
            this.lines = new FitLineOverlay[1];

            FitLineOverlay fit = new FitLineOverlay();
            fit.setLegendLabel(this.legendLabel);
            fit.getLineStyle().setColor(this.lColors[cCnt%this.lColors.length]);
            LineAttrs lstyle=this.lStyles[lCnt%this.lStyles.length];
            fit.getLineStyle().setLinePattern(lstyle.getLinePattern());
            this.lines[0]=fit;
        } else {
            super.setModel(aModel);
            // A null model keeps the lines, so the slope, intercept, clipping and stored x and y
            // values are copied back from the saved lines.
            if( aModel==null && savedLines!=null && lines[0]!=null ) {
                for(int i=0; i<savedLines.length; i++) {
                    lines[i].setDefaultSlope(savedLines[i].getDefaultSlope());
                    lines[i].setXInterceptBased(savedLines[i].isXInterceptBased());
                    lines[i].setDefaultIntercept(savedLines[i].getDefaultIntercept());
                    lines[i].setClipping(savedLines[i].isClipping());
                    lines[i].xValue=savedLines[i].xValue;
                    lines[i].yValue=savedLines[i].yValue;
                }
            }
        }
        // With no previous lines there is nothing to carry over, so the channel and label managers
        // stay as they are.
        if( savedLines==null )
            return;

        Container container=graph.getContainerFromSGElement(this);
        while( container!=null && !(container instanceof BaseOverlayContainer) )
            container=container.getParent();
        Channel ch=null;
        if( container instanceof BaseOverlayContainer ) {
            // The label managers of the main composite and of each stamp's composite are reset so
            // labels are placed again for the new lines.
            Simple2DOverlayComposite soc=((BaseOverlayContainer)container).getComposite();
            soc.resetCurveLabelManager();
            soc.resetPointLabelManager();
            ch=soc.getChannel();
        }
        this.setChannel(ch);

        if( this.numOfCopies>0 ) {
            for(int i=0; i<this.numOfCopies; i++) {
                SGLineOverlay line=(SGLineOverlay)this.clones.get(i);
                container=graph.getContainerFromSGElement(line);
                while( container!=null && !(container instanceof BaseOverlayContainer) )
                    container=container.getParent();
                if( container instanceof BaseOverlayContainer ) {
                    Simple2DOverlayComposite soc=((BaseOverlayContainer)container).getComposite();
                    soc.resetCurveLabelManager();
                    soc.resetPointLabelManager();
                }
            }
        }

        this.resetValues(savedLines);
	}

    /**
     * Gives the main instance and each stamp the channel of its own overlay composite, resetting
     * its label managers and carrying the current line values across. Values are reapplied only
     * when a composite is found.
     */
    private void resetChannel() {
        FitLineOverlay[] saved;
        if( lines== null || lines[0]==null )
            saved=null;
        else {
            saved=new FitLineOverlay[lines.length];
            for(int i=0; i<lines.length; i++)
                saved[i]=lines[i];
        }

        Container container=graph.getContainerFromSGElement(this);
        while( container!=null && !(container instanceof BaseOverlayContainer) )
            container=container.getParent();
        Channel ch=null;
        if( container instanceof BaseOverlayContainer ) {
            Simple2DOverlayComposite soc=((BaseOverlayContainer)container).getComposite();
            soc.resetCurveLabelManager();
            soc.resetPointLabelManager();
            ch=soc.getChannel();
            if( saved!=null )
                resetValues(saved);
        }
        this.setChannel(ch);

        if( this.numOfCopies>0 ) {
            for(int i=0; i<this.numOfCopies; i++) {
                SGLineOverlay line=(SGLineOverlay)this.clones.get(i);

                if( (line.lines==null)||(line.lines[0]==null) )
                    saved=null;
                else {
                    saved=new FitLineOverlay[line.lines.length];
                    for(int j=0; j<saved.length; j++)
                        saved[j]=line.lines[j];
                }

                container=graph.getContainerFromSGElement(line);
                while( container!=null && !(container instanceof BaseOverlayContainer) )
                    container=container.getParent();
                if( container instanceof BaseOverlayContainer ) {
                    Simple2DOverlayComposite soc=((BaseOverlayContainer)container).getComposite();
                    soc.resetCurveLabelManager();
                    soc.resetPointLabelManager();
                    ch=soc.getChannel();
                    if( saved!=null )
                        line.resetValues(saved);
                }
                line.setChannel(ch);
            }
        }
    }

    void resetValues(FitLineOverlay[] sl) {
        // Encoders are taken from the first saved line only, and a null encoder leaves the current
        // one in place.
        Encoder encoder=sl[0].getEncoder((byte) 1);
        if( encoder!=null )
            this.setEncoder((byte) 1,encoder);
        encoder=sl[0].getEncoder((byte) 2);
        if( encoder!=null)
            this.setEncoder((byte) 2,encoder);
            
        for(int i=0; i<lines.length; i++) {
            if( lines[i]!=null ) {
                lines[i].setDataTransparency(this.dataTransparency);
            
                FitLineOverlay line=sl[Math.min(sl.length-1,i)];
                // Grouped overlays keep the slope and intercept of the new lines. Ungrouped ones
                // get the saved values back.
                if( !mainCopy.grouped ) {
                    lines[i].setDefaultSlope(line.getDefaultSlope());
                    lines[i].setDefaultIntercept(line.getDefaultIntercept());
                }   
                lines[i].setExtreme(line.isExtreme());
                lines[i].setClipping(line.isClipping());
                lines[i].setXInterceptBased(line.isXInterceptBased());
                lines[i].setLabelFormat(line.getLabelFormat());
                lines[i].setLabelPosition(line.getLabelPosition());
                lines[i].setUseLabelColor(line.isUseLabelColor());
                lines[i].setLabelStyle(line.getLabelStyle());
                lines[i].setCurveLabelLocation(line.getCurveLabelLocation());
                lines[i].setCurveLabelString(line.getCurveLabelString());
                lines[i].getLineStyle().setWidth(line.getLineStyle().getWidth());
            }
        }
    }
    
}
