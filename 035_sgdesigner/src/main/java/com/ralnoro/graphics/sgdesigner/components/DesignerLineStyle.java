/*
 * Wraps a LineAttrs so that designer edits to line width, pattern and color reach both the live
 * style and a bundle child element of the syntax element. Each setter changes the style, writes
 * the matching attribute to that bundle element, notifies registered AttrListeners and then asks
 * the UpdateInterface for a full update. The bundle element is found or created once, in the
 * constructor; with a null element, edits change only the style.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.UpdateInterface;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Element;

public class DesignerLineStyle implements LineInterface{
    LineAttrs style;
    UpdateInterface ui;
    StatGraphContext graph;
    Element elem;
    String bundleName;
    Element bundleElem;
    private ArrayList attrListeners;

    public DesignerLineStyle(UpdateInterface ui, StatGraphContext graph, LineAttrs style, Element elem, String bundleName){
        this.style=style;
        this.ui=ui;
        this.graph = graph;
        this.elem=elem;
        this.bundleName=bundleName;
        bundleElem = getBundleElement();
    }

    /**
     * Returns null when there is no syntax element; otherwise it looks up the child named by
     * DesignerTextStyle.toBundleElemName, and if none exists it creates one from the graph's DOM
     * and appends it.
     */
    Element getBundleElement(){
        if(elem==null)return null;

        String str = DesignerTextStyle.toBundleElemName(bundleName);
        Element e = StatGraph.getOptionAttrsElement(elem, str);
        if(e==null){
            e = graph.gdd.getDOM().createElement(str);
            elem.appendChild(e);
        }
        return e;
    }

    /**
     * Replaces only the style object; bundleElem keeps pointing at the same element.
     */
    public void setLineStyle(LineAttrs style){
        this.style=style;
    }

    /**
     * The style is updated before listeners fire and before the full update, so both already see
     * the new width.
     */
    public void setLineWidth(int thickness){
        style.setWidth(thickness);
        if(bundleElem!=null)bundleElem.setAttribute("thickness", Integer.toString(thickness));
        fireAttrEvent(new AttrEvent(style, null, bundleName, "thickness", 2));
        ui.fullUpdate();
    }

    public int getLineWidth(){
        return style.getWidth();
    }

    public int getLinePattern(){
        return style.getLinePattern();
    }

    public void setLinePattern(int lineStyle){
            style.setLinePattern(lineStyle);
            if(bundleElem!=null)bundleElem.setAttribute("pattern", Integer.toString(lineStyle));
            fireAttrEvent(new AttrEvent(style, null, bundleName, "pattern", 2));
        ui.fullUpdate();
    }

    public Color getLineColor(){
        return style.getColor();
    }

    public void setLineColor(Color c){
        style.setColor(c);
        // The color is stored as the text that StatGraphContext.toSASColor produces.
        if(bundleElem!=null)bundleElem.setAttribute("color", StatGraphContext.toSASColor(c));
        fireAttrEvent(new AttrEvent(style, null, bundleName, "color", 2));
        ui.fullUpdate();
    }

    /**
     * The list is created even when l is null; null and duplicate listeners are not added.
     */
    public void addAttrListener(AttrListener l){
        if(attrListeners == null){
            attrListeners = new ArrayList();
        }

        if(l==null)return;

        if(!attrListeners.contains(l))
        attrListeners.add(l);
    }

    public void removeAttrListener(AttrListener l){
        if(attrListeners == null){
            return;
        }

        if(l==null)return;

        if(attrListeners.contains(l))
        attrListeners.remove(l);
    }

    /**
     * Nothing is sent until some listener has been added; listeners are called in the order they
     * were added.
     */
    private void fireAttrEvent(AttrEvent e){
        if(attrListeners == null){
            return;
        }
        for(int i = 0; i<attrListeners.size(); i++){
            ((AttrListener)attrListeners.get(i)).attrChanged(e);
        }
    }
}
