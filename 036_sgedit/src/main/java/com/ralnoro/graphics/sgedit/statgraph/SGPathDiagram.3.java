package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.PathDiagramRegion;
import com.ralnoro.graphics.components.pfd.PFDBrush;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramGroupNode;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramNode;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDText;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.PathDiagramInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Path diagram region that can be stamped into copies. Each copy shares graph and elem with the
 * main copy (mainCopy), and getters and setters on a copy delegate to it. Fill and title changes
 * are pushed to the PFD primitives of the main copy and every clone in clones.
 */
public class SGPathDiagram  extends PathDiagramRegion implements PathDiagramInterface, Stampable, TextPropertyListener,
DefaultTextInterface, SGOverlay, CopyDefaultInterface, DefaultAreaInterface, DefaultLineInterface {

    StatGraphContext graph;
    Element elem;
    Element defaultTitleAttrs;
    Element titleAttrs;
    Element detailAttrs;
    Element labelAttrs;
    Element defaultFillAttrs;
    Element defaultLineAttrs;
    Element defaultOutlineAttrs;
    Element outlineAttrs;
    Element fillAttrs;
    Element lineAttrs;
    String name;
    private SGPathDiagram mainCopy;
    private int currentTextState = 0;
    private ArrayList clones;

    /**
     * Replaces, adds or removes the FillAttrs child of elem. The brushes are recoloured only when
     * the element actually changes.
     */
    private void _setFillProperties(Element fe) {
        //set FillAttrs element
        boolean update = false;
        if (fe != null) {
            if (fillAttrs == null) {
                elem.appendChild(fe);
                fillAttrs = fe;
                update = true;
            }
            else if (!Util.isSame(fe, fillAttrs)) {
                elem.replaceChild(fe, fillAttrs);
                fillAttrs = fe;
                update = true;
            }
        }
        else {
            //need to remove fillattrs
            if (fillAttrs != null) {
                elem.removeChild(fillAttrs);
                fillAttrs = null;
                update = true;
            }
        }
        if (update) {
            // The style default for the elem's fillAttrs attribute is applied first, then the
            // explicit FillAttrs overrides it.
            FillAttrs fs = new FillAttrs();
            GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, "GraphDataStyleDefault");
    
            if (fillAttrs != null)
                StatGraph.parseFillAttrs(graph, fillAttrs, fs);
            //update fill of fill primitives
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDBrush brush = null;
                if (p instanceof PFDPathDiagramNode) {
                    brush = ((PFDPathDiagramNode) p).getBrush();
                } else if (p instanceof PFDPathDiagramGroupNode) {
                    brush = ((PFDPathDiagramGroupNode) p).getBrush();
                }
                if (brush != null) {
                    brush.setColor(fs.getColor());
                }
            }
            //update copies
            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram) clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDBrush brush = null;
                    if (p instanceof PFDPathDiagramNode) {
                        brush = ((PFDPathDiagramNode) p).getBrush();
                    } else if (p instanceof PFDPathDiagramGroupNode) {
                        brush = ((PFDPathDiagramGroupNode) p).getBrush();
                    }
                    if (brush != null) {
                        brush.setColor(fs.getColor());
                    }
                }
            }
        
        }
    }
    
    /**
     * Applies only the transparency attribute of newElem and creates a FillAttrs child if needed.
     * A missing attribute compares as "" on both sides, so absent-to-absent does not update.
     */
    private void _setTransparencyProperties(Element newElem) {
        //set transparency attribute on FillAttrs element
        String dt = newElem.getAttribute("transparency");
        String dt2= (fillAttrs != null && fillAttrs.hasAttribute("transparency")) ? fillAttrs.getAttribute("transparency") : "";
        boolean update =  !dt.equals(dt2);
        if (update) {
            if (fillAttrs == null) {
                fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
                elem.appendChild(fillAttrs);
            }
            if (newElem.hasAttribute("transparency")){
                fillAttrs.setAttribute("transparency", dt);
            }
            else {
                fillAttrs.removeAttribute("transparency");
            }
            //update fillcolor
            double dvalue = -1;
            // An empty or unparsable value keeps the sentinel -1. The fill colour is then used
            // with its own alpha.
            try {
                if (!dt.equals("")) 
                    dvalue = Double.parseDouble(dt);
            }
            catch (NumberFormatException e) {
                dvalue = -1;
            }
            Color color = getFillColor();
            if (dvalue != -1) {
                // For example, transparency 0.25 gives alpha (int)(255*0.75) = 191.
                color = new Color( color.getRed(), color.getGreen(),color.getBlue(), (int)(255*(1.0-dvalue)));
            }
            
            //update fill primitives
            int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDBrush brush = null;
                if (p instanceof PFDPathDiagramNode) {
                    brush = ((PFDPathDiagramNode) p).getBrush();
                } else if (p instanceof PFDPathDiagramGroupNode) {
                    brush = ((PFDPathDiagramGroupNode) p).getBrush();
                }
                if (brush != null) {
                    brush.setColor(color);
                }
            }
            
            //update copies
            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram) clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDBrush brush = null;
                    if (p instanceof PFDPathDiagramNode) {
                        brush = ((PFDPathDiagramNode) p).getBrush();
                    } else if (p instanceof PFDPathDiagramGroupNode) {
                        brush = ((PFDPathDiagramGroupNode) p).getBrush();
                    }
                    if (brush != null) {
                        brush.setColor(color);
                    }
                }
            } 
        }
    }
    
    /**
     * Applies fs's transparency to the fill of all node and group-node brushes, including those of
     * clones. A transparency of -1 leaves the fill colour's alpha unchanged.
     */
    void setFillTransparency(FillAttrs fs) {
        //update fillcolor
        double dvalue = fs.getTransparency();
        Color color = getFillColor();
        if (dvalue != -1) {
            color = new Color( color.getRed(), color.getGreen(),color.getBlue(), (int)(255*(1.0-dvalue)));
        }
        //update fill primitives
        int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
        for (int i = 0; i < num; i++) {
            PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDBrush brush = null;
            if (p instanceof PFDPathDiagramNode) {
                brush = ((PFDPathDiagramNode) p).getBrush();
            } else if (p instanceof PFDPathDiagramGroupNode) {
                brush = ((PFDPathDiagramGroupNode) p).getBrush();
            }
            if (brush != null) {
                brush.setColor(color);
            }
        }
        //update copies
        for (int i = 0; i < numOfCopies; i++) {
            SGPathDiagram pd = (SGPathDiagram) clones.get(i);
            num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int j = 0; j < num; j++) {
                PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                PFDBrush brush = null;
                if (p instanceof PFDPathDiagramNode) {
                    brush = ((PFDPathDiagramNode) p).getBrush();
                } else if (p instanceof PFDPathDiagramGroupNode) {
                    brush = ((PFDPathDiagramGroupNode) p).getBrush();
                }
                if (brush != null) {
                    brush.setColor(color);
                }
            }
        } 
    }
    
    /**
     * Clones share the main copy's elements, so the state always comes from the main copy.
     */
    public Element getState() {
        if (this != mainCopy) {
            return mainCopy.getState();
        }
        // Shallow clones keep each element's attributes but none of its children. Only the
        // attribute elements currently set are appended, so the snapshot holds one level of option
        // elements.
        Element curState = (Element)elem.cloneNode(false);
        if (fillAttrs != null) {
            Element fillState = (Element)fillAttrs.cloneNode(false);
            curState.appendChild(fillState);
        }
        if (outlineAttrs != null) {
            Element outlineState = (Element)outlineAttrs.cloneNode(false);
            curState.appendChild(outlineState);
        }
        if (lineAttrs != null) {
            Element lineState = (Element)lineAttrs.cloneNode(false);
            curState.appendChild(lineState);
        }
        if (titleAttrs != null) {
            Element titleState = (Element)titleAttrs.cloneNode(false);
            curState.appendChild(titleState);
        }
        if (detailAttrs != null) {
            Element detailState = (Element)detailAttrs.cloneNode(false);
            curState.appendChild(detailState);
        }
        if (labelAttrs != null) {
            Element labelState = (Element)labelAttrs.cloneNode(false);
            curState.appendChild(labelState);
        }
        return curState;
    }
    
    /**
     * Converts the stored fraction to a truncated percentage, e.g. "0.5" gives 50. Missing,
     * non-numeric or negative values report 0.
     */
    public int getFillTrans() {
        if (this != mainCopy) {
            return mainCopy.getFillTrans();
        }
        int value = -1;
        //first look for fillattrs element
        if (fillAttrs != null && fillAttrs.hasAttribute("transparency")) {
            String str = fillAttrs.getAttribute("transparency");
            if (StatGraph.isNumber(str)) {
                value = (int)(100.0*Double.parseDouble(str));
            }
        }
        if (value < 0) {
            value = 0;
        }
        return value;
    }
    
    /**
     * value is a percentage, and -1 removes the transparency attribute. For example, 40 is stored
     * as "0.4".
     */
    public void setFillTrans(int value) {
        if (mainCopy != this) {
            mainCopy.setFillTrans(value);
            return;
        }
        double dvalue = (value == -1) ? value : (1.0*value) / 100.0;
        // getFillTrans reports a missing attribute as 0, so setting 0 when no attribute exists is
        // a no-op.
        double oldValue = getFillTrans() / 100.0;
        if (dvalue == oldValue)
            return;
       
        // The listener is called before anything changes, so savedElem records the previous
        // transparency. If there was none, savedElem has no transparency attribute.
        if (listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement("Transparency");
            if (fillAttrs != null && fillAttrs.hasAttribute("transparency"))
                savedElem.setAttribute("transparency", fillAttrs.getAttribute("transparency"));
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }

        if (fillAttrs == null) {
            fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
            elem.appendChild(fillAttrs);
        }
        if (dvalue < 0)
            fillAttrs.removeAttribute("transparency");
        else 
            fillAttrs.setAttribute("transparency", Double.toString(dvalue));
        
        //update fillcolor transparency
        Color color = getFillColor();
        // Alpha is 255*(1-t). For example, t=0.4 gives alpha 153. A removed transparency rebuilds
        // the colour fully opaque.
        if (dvalue >= 0) 
            color = new Color( color.getRed(), color.getGreen(),color.getBlue(), (int)(255*(1.0-dvalue)));
        else
            color = new Color( color.getRed(), color.getGreen(),color.getBlue());

         //update fill primitives
        int num = pfd.getModel().getDefaultLayer().getNumPrimitives();
        for (int i = 0; i < num; i++) {
            PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
            PFDBrush brush = null;
            if (p instanceof PFDPathDiagramNode) {
                brush = ((PFDPathDiagramNode) p).getBrush();
            } else if (p instanceof PFDPathDiagramGroupNode) {
                brush = ((PFDPathDiagramGroupNode) p).getBrush();
            }
            if (brush != null) {
                brush.setColor(color);
            }
        }
        //update copies
        for (int i = 0; i < numOfCopies; i++) {
            SGPathDiagram pd = (SGPathDiagram) clones.get(i);
            num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int j = 0; j < num; j++) {
                PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                PFDBrush brush = null;
                if (p instanceof PFDPathDiagramNode) {
                    brush = ((PFDPathDiagramNode) p).getBrush();
                } else if (p instanceof PFDPathDiagramGroupNode) {
                    brush = ((PFDPathDiagramGroupNode) p).getBrush();
                }
                if (brush != null) {
                    brush.setColor(color);
                }
            }
        }   
        _update(); 
    }
    
    /**
     * Identifies the SGPathDiagram as an overlay type
     * @return the overlay type code of a path diagram
     */
    public int getOverlayType() {
        return 37;
    }

    /**
     * Returns the SGOverlayContainer for this object
     */
    public SGOverlayContainer getContainer(){
        // Walks up from the registered container to the nearest SGOverlayContainer. Returns null
        // if none is found.
        Container container = graph.getContainerFromSGElement(this);
        while (container != null && !(container instanceof SGOverlayContainer)) {
            container = container.getParent();
        }
        return (container instanceof SGOverlayContainer)? (SGOverlayContainer)container : null;
    }
    
    private SGActionListener listener;
 
    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addActionListener(SGActionListener aListener) {
        listener = aListener;
    }
    public Color getDefaultFillColor() {
        if (mainCopy != this) {
            return mainCopy.getDefaultFillColor();
        }
        // Default attributes are created on first use. The same applies to the other default
        // getters.
        if (defaultFillAttrs == null)
            createDefaultAttrs();
        return _getDefaultFill().getColor();
    }
    
    public int getDefaultLinePattern() {
        if (mainCopy != this) {
            return mainCopy.getDefaultLinePattern();
        }
        if (defaultLineAttrs == null)
            createDefaultAttrs();
        return _getDefaultLine().getLinePattern(); 
    }
    
    public int getDefaultLineWidth() {
        if (mainCopy != this) {
            return mainCopy.getDefaultLineWidth();
        }
        if (defaultLineAttrs == null)
            createDefaultAttrs();
        return _getDefaultLine().getWidth();
    }
    
    public Color getDefaultOutlineColor() {
        if (mainCopy != this) {
            return mainCopy.getDefaultOutlineColor();
        }
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
        return _getDefaultOutline().getColor();
    }
    
    public int getDefaultOutlinePattern() {
        if (mainCopy != this) {
            return mainCopy.getDefaultOutlinePattern();
        }
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
        return _getDefaultOutline().getLinePattern();
    }
    
    public int getDefaultOutlineWidth() {
        if (mainCopy != this) {
            return mainCopy.getDefaultOutlineWidth();
        }
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
        return _getDefaultOutline().getWidth();
    }
    
    public Color getDefaultLineColor() {
        if (mainCopy != this) {
            return mainCopy.getDefaultLineColor();
        }
        if (defaultLineAttrs == null)
            createDefaultAttrs();
        return _getDefaultLine().getColor();
    }
    

    public String getDefaultFillColorSource(){
        return RB.getStringResource("automatic.txt");
    }
    
    public String getDefaultLinePatternSource(){
        return RB.getStringResource("automatic.txt");
    }
    
    public String getDefaultLineWidthSource(){
        return RB.getStringResource("automatic.txt");
    }
    
    public String getDefaultLineColorSource(){
        return RB.getStringResource("automatic.txt");
    }
    
    //Stamping support
    private int numOfCopies = 0;
    

    public SGPathDiagram() {
    }
    
    /**
     * Creates the next stamp. It shares graph and elem with this main copy but is registered under
     * its own shallow element whose name is e.g. "PD: 3" for the third stamp of "PD".
     */
    public Stampable newStamp() {
        if (clones == null) {
            clones = new ArrayList();
        }
        SGPathDiagram clone = new SGPathDiagram();
        //share other objects
        clone.graph = graph;
        clone.elem = elem;
        clone.mainCopy = this;
        clone.name = name + ": " + (numOfCopies+1);

        clones.add(clone);
        Element celem = (Element)elem.cloneNode(false);
        celem.setAttribute("name", clone.name);
        
        graph.addElementObjectPair(celem, clone);
        graph.addSGElementElementPair(clone, celem);
        
        //get component that represents clone
        SGOverlayContainer c = getContainer();
        CompositeComponent component = null;
        if (c instanceof SGGraphRegion) {
            // numOfCopies is still the 0-based index of this clone here, so it selects the
            // matching stamp of the graph region. The first CompositeComponent in that stamp
            // represents the clone.
            SGGraphRegion sggo = (SGGraphRegion)((SGGraphRegion)c).getStamp(numOfCopies);
            Component[] cc = sggo.getComponents();
            for (int i=0; i < cc.length; i++) {
                if (cc[i] instanceof CompositeComponent) {
                    component = (CompositeComponent)cc[i];
                    break;
                }
            }
        }
        // If no component is found, the clone is not paired with a container.
        if (component != null) {
            graph.addSGElementContainerPair(clone, component);
        }
        // Incremented last so that the index used above and getStamp stay in step with clones.
        numOfCopies++;
        return clone;
    }
    
    /**
     * Returns null for any index at or beyond the number of stamps made so far.
     */
    public Stampable getStamp(int index) {
        if (index < numOfCopies)
            return (Stampable)clones.get(index);
        else
            return null;
    }


    private WhereInfo whereInfo = null;
    public WhereInfo getWhereInfo() {
        return  whereInfo;
    }
    
    public void setWhereInfo(WhereInfo info) {
        whereInfo = info;
    }
    
    /**
     * Applies a NodeTitleAttrs element, given directly or found inside newElem. An element with no
     * attributes removes the current title attributes.
     */
    private void _setTitleProperties(Element newElem) {
    	
    	//size of the current title font, used to scale the label fonts
        double oldSize = getTitleStyle().getFont().getSize();
            
        //set NodeTitleAttrs element
        boolean update = false;
        Element oe = newElem.getTagName().equals("NodeTitleAttrs") ? newElem : 
        	StatGraph.getOptionAttrsElement(newElem, "NodeTitleAttrs");
        int num = 0;
        if (oe != null)
            num = oe.getAttributes().getLength();
        
        if (num > 0) {
            // A titleAttrs already detached from its parent cannot be replaced, so the new element
            // is appended instead.
            if (titleAttrs == null || titleAttrs.getParentNode() == null) {
                elem.appendChild(oe);
                update = true;
            }
            else {
               if (!Util.isSame(oe, titleAttrs)) { 
                   elem.replaceChild(oe, titleAttrs);
                   update = true;
               }
            }
        }
        else {
            //need to remove titleattrs
            if (titleAttrs != null) {
                elem.removeChild(titleAttrs);
                update = true;
            }
        }
        if (update) {
            // Also set when oe is null, so a removal clears titleAttrs.
            titleAttrs = oe;
            //set text property to title nodes
            TextStyle ts = new TextStyle();
            GraphStyle.setDefaultTextStyle(graph, null, ts, "LabelText");
    
            if (oe != null)
                StatGraph.parseTextAttrs(graph, oe, ts);
            
            Font newFont = null;
            
            //update node labels
            num = pfd.getModel().getDefaultLayer().getNumPrimitives();
            for (int i = 0; i < num; i++) {
                PFDPrimitive p = pfd.getModel().getDefaultLayer().getPrimitive(i);
                PFDText label = null;
                if (p instanceof PFDPathDiagramNode) {
                    label = ((PFDPathDiagramNode) p).getLabel();
                }
                if (label != null) {
                	
                	//scale the current label font size by the new/old title size ratio
                	if (newFont == null) {
                		Font curr = label.getFont();
                		Font font = ts.getFont();
                		newFont = new Font(font.getFamily(), font.getStyle(), 
                				(int)Math.round(((double)curr.getSize() * (double)font.getSize() / oldSize)));
                	}
                    label.setForeground(ts.getColor());
                    label.setFont(newFont);
                }
            }
            
            //update copies
            for (int i = 0; i < numOfCopies; i++) {
                SGPathDiagram pd = (SGPathDiagram) clones.get(i);
                num = pd.pfd.getModel().getDefaultLayer().getNumPrimitives();
                for (int j = 0; j < num; j++) {
                    PFDPrimitive p = pd.pfd.getModel().getDefaultLayer().getPrimitive(j);
                    PFDText label = null;
                    if (p instanceof PFDPathDiagramNode) {
                        label = ((PFDPathDiagramNode) p).getLabel();
                    }
                    if (label != null) {
                        label.setForeground(ts.getColor());
                        label.setFont(newFont);
                    }
                }
            }    
        } 
    }
    
    /**
     * Layers the "LabelText" style with the elem's nodeTitleAttrs attribute, then
     * defaultTitleAttrs. getTitleStyle adds titleAttrs on top of this.
     */
    public TextStyle getDefaultTitleStyle() {
        TextStyle ts = new TextStyle();
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("nodeTitleAttrs"), ts, "LabelText");
        if (defaultTitleAttrs != null)
            StatGraph.parseTextAttrs(graph, defaultTitleAttrs, ts);
        return ts;
    }

    public TextStyle getTitleStyle() {
        TextStyle ts = getDefaultTitleStyle();
        if (titleAttrs != null)
            StatGraph.parseTextAttrs(graph, titleAttrs, ts);
        return ts;
    }

    /**
     * Returns null until default title attributes exist.
     */
    private TextStyleElement _getDefaultTitleStyle() {
        if (defaultTitleAttrs == null)
            return null;
        TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeTitleAttrs"), defaultTitleAttrs);
        return textElem;
    }
    
    //TextProperties methods for title text
    public TextInterface getNodeTitleTextStyle() {
        // Records that the title text is the one being edited.
        currentTextState = 1;
        TextStyleElement textElem = SGTextConverter.getTextElement(graph, "LabelText", elem.getAttribute("nodeTitleAttrs"), titleAttrs); 
        SGTextConverter tc = new SGTextConverter(graph, textElem, "titlestyle", this);
        return tc;
    }
}
