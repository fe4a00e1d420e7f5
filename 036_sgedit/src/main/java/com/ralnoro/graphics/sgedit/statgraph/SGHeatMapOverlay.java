/*
 * Edits a heat map plot by keeping its DOM element, and that element's FillAttrs and OutlineAttrs
 * children, in step with the drawn overlay and with the stamp copies made for lattice cells. The
 * instance built from the element is the main copy. Stamps made by newStamp share its element and
 * send the style setters and getters on to it. The main copy writes the DOM, hands the prior state
 * to the action listener for undo, copies runtime fill and line attributes to every stamp, and
 * calls _update to reconnect, reload and lay out again. Defaults are snapshotted by
 * createDefaultAttrs on the first edit or default query, so getters can report a value equal to
 * the default as null or -1; undo applies a saved element or border command and returns the state
 * that reverses it.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.HeatMapParmParser;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HeatMapParmOverlay;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.HeatMapInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlay;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * Builds the heat map's editing interfaces on the drawable HeatMapParmOverlay; colorEncoder,
 * needConnect, contextName and the x and y encoders used here are not declared in this class and
 * hold the runtime state that DOM edits are pushed into.
 */
public class SGHeatMapOverlay extends HeatMapParmOverlay implements HeatMapInterface, SGOverlay, Stampable, DefaultLineInterface, CopyDefaultInterface {
    /**
     * Editing context that owns the element-to-object maps, the name generator, the style and the
     * containers used throughout.
     */
    StatGraphContext graph;
    /**
     * elem is the overlay's element; fillAttrs and outlineAttrs are its attribute children, or
     * null when absent; the two default fields are attribute-only snapshots made by
     * createDefaultAttrs and stay null until then.
     */
    org.w3c.dom.Element elem, fillAttrs, outlineAttrs, defaultFillAttrs, defaultOutlineAttrs;
    /**
     * defaultDisplay holds the element's display attribute as snapshotted by createDefaultAttrs,
     * or the empty string when the element had none.
     */
    String name, defaultDisplay = "";
    /**
     * grouped is set when the element has a non-empty group attribute; it makes getters report
     * null or -1 for colors and patterns that no attribute or default sets explicitly. selected is
     * read and written on the main copy only.
     */
    boolean selected, grouped = false;
    LineAttrs ls; // for edge attributes
    FillAttrs fs; // for fill attributes
    /**
     * Single receiver of undo states: setters pass it the prior state, and undo later receives
     * that state back.
     */
    SGActionListener listener; // save element as needed to undo command
    
    /**
     * Data column indices recorded from the model's COLOR, LINECOLOR, GROUP and LINE roles by
     * createDefaultAttrs; -1 means no column was mapped. setFillColor uses fillColorColumn to map
     * the color role again when the fill is reset.
     */
    int fillColorColumn = -1, lineColorColumn = -1, lineColumn = -1, groupColumn = -1;
    
    /**
     * The main copy points to itself and stamps point to it; the this != mainCopy checks route
     * stamp calls to the main copy, which alone writes the shared element.
     */
    private SGHeatMapOverlay mainCopy; // SGHeatMapOverlay shares data vector with main copy
    /**
     * Optional receiver of invalidate or repaint notices from _update; when it is null, _update
     * repaints a container itself.
     */
    PropertyChangeListener pcl;
    
    /**
     * Binds the overlay to its element and makes its name unique: an empty name gets a generated
     * one that is written back to the element, and an existing name is registered with the
     * generator so later generated names avoid it.
     */
    public SGHeatMapOverlay(StatGraphContext graph, org.w3c.dom.Element elem) {
        this.graph = graph;
        this.elem = elem;
        name = elem.getAttribute("name");
        if (name == null || name.equals(""))  {
            name = graph.nameGenerator.get("Heatmap");
            elem.setAttribute("name", name);
        } else {
			graph.nameGenerator.add(name);
		}

        // Set before the attributes are read, so this instance acts as the main copy from the
        // start.
        mainCopy = this;
        _setAttributeElements();
    }
    
    /**
     * Retrieve the two attribute child elements of the given element.
     */
    protected void _setAttributeElements() {
        // Either child may be null here; every writer below creates and appends the child on
        // demand.
        fillAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs");
        outlineAttrs = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs");
        String str = elem.getAttribute("group");
        if (str.length() > 0)
			grouped = str.length() > 0;
        // Runtime line style: the theme defaults named by the element's outlineAttrs attribute
        // come first, then an explicit OutlineAttrs child overrides them; the fill style below is
        // built the same way under the context name.
        ls = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
        if (outlineAttrs != null)
            StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
        fs = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);
        if (fillAttrs != null)
            StatGraph.parseFillAttrs(graph, fillAttrs, fs);
    }
    
    /**
     * Returns the effective outline color, or null when it equals the default so the caller can
     * show it as automatic. A grouped overlay without an explicit color also gives null. The color
     * is rebuilt from the style and the OutlineAttrs child, not read from the runtime attributes,
     * so data transparency is not part of it.
     */
    public Color getLineColor() {
        if (this != mainCopy)
            return mainCopy.getLineColor();
            
        if (grouped && (outlineAttrs == null || !outlineAttrs.hasAttribute("color")))
            return null;
            
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
        if (outlineAttrs != null)
            StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
        Color color = ls.getColor();
        Color defaultColor = getDefaultLineColor();
        // Compared as packed ARGB values, so equal colors held in different Color objects match.
        if (defaultColor != null && color.getRGB() == getDefaultLineColor().getRGB())
            return null;
        else
            return color;
    }
    
    /**
     * A negative pattern asks for the default, and with no default snapshot there is nothing to
     * restore, so the call does nothing. Otherwise the current OutlineAttrs are saved for undo,
     * the pattern is written and pushed to the stamps, and the graph is refreshed.
     */
    public void setLinePattern(int lineStyle) {
        if (this != mainCopy) {
            mainCopy.setLinePattern(lineStyle);
            return;
        }
        
        if (lineStyle < 0 && defaultOutlineAttrs == null)
            return;
            
        // save current element to undo stack
        saveCurrentLineAttrs();
        
        _setPattern(lineStyle);
        
        _update(); 
           
    }
    
    //returns -1 if the target of this overlay is a group of data and pattern
    //attribute has not been set.
    public int getLinePattern() {
        if (this != mainCopy)
            return mainCopy.getLinePattern();
            
        if (grouped && (outlineAttrs == null || !outlineAttrs.hasAttribute("pattern")))
            return -1;
        
        // With outlines displayed, the runtime pattern is used as is; otherwise it is rebuilt from
        // the data line style and the OutlineAttrs child. A pattern equal to the default also
        // gives -1.
        int pattern;
        if (isLineOn())
            pattern = getOutlineAttrs().getLinePattern();
        else {
            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
            if (outlineAttrs != null)
                StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
            pattern = ls.getLinePattern();
        }
        
        return pattern == getDefaultLinePattern() ? -1 : pattern;
    }
    
    /**
     * Same lookup as getLinePattern but for the width, with -1 meaning the width equals the
     * default; there is no grouped case here.
     */
    public int getLineWidth() {
        if (this != mainCopy)
            return mainCopy.getLineWidth();
        int width;
        if (isLineOn())
            width = getOutlineAttrs().getWidth();
        else {
            LineAttrs ls = new LineAttrs();
            GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
            if (outlineAttrs != null)
                StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
            width = ls.getWidth();
        }
        return width == getDefaultLineWidth() ? -1 : width;
    }
    
    /**
     * Rebuilds the outline style from the element and copies its color (with data transparency
     * applied), pattern and width to this overlay's runtime attributes and to every stamp, then
     * refreshes. _setDisplayProperties calls it when a display change turns outlines on.
     */
    private void _setEdgeOnProperties() {
        // need to set the edge color again in case it's from data
        LineAttrs ls = getOutlineAttrs();
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
        if (outlineAttrs != null)
            StatGraph.parseLineAttrs(graph, outlineAttrs, ls);
        Color c = ls.getColor();
        ls.setColor(applyDataTransparency(c));
        for (int i = 0; i < numOfCopies; i++) {
            SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
            overlay.getOutlineAttrs().setColor(ls.getColor());
            // pattern & size need to be set for heat map
            overlay.getOutlineAttrs().setLinePattern(ls.getLinePattern());
            overlay.getOutlineAttrs().setWidth(ls.getWidth());
        }
        _update();
    }
    
    /**
     * Turns the fill part of the display mode on or off while keeping the current outline state.
     * Calls made while mainCopy is still null are ignored, and stamp calls go to the main copy.
     */
    public void setFillOn(boolean bvalue) {
        if (mainCopy == null)
            return;

        if (this != mainCopy) {
            mainCopy.setFillOn(bvalue);
            return;
        }

        // Full path, taken only when children are not being painted and at least one copy no
        // longer needs connecting: the old display attribute is saved under a Display element for
        // undo, every copy gets the new mode, the fill color is assigned when turning on, and the
        // graph is refreshed.
        if (!graph.paintChildren && !isAllNeedConnect()) {
            if (isAllNeedConnect())
                return;

            if (listener != null && !loading) {
                Element savedElem = elem.getOwnerDocument().createElement("Display");
                if (elem.hasAttribute("display"))
                    savedElem.setAttribute("display", elem.getAttribute("display"));
                listener.actionPerformed(new SGActionEvent(this, savedElem));
            }

            // getDisplay combines the two flags; for example fill on with outlines on gives FILL
            // OUTLINE.
            String display = getDisplay(bvalue, isLineOn());
            setDisplayMode(display);
            for (int i = 0; i < numOfCopies; i++) {
                SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
                overlay.setDisplayMode(display);
            }

            // only set the connected color when fill is turned on
            if (bvalue)
                _setFillOnColor();

            _update();
            return;
        }

        // while painting children or before connecting, only switch the display mode
        boolean lineOn = isLineOn();
        String display = getDisplay(bvalue, lineOn);
        setDisplayMode(display);
        for (int i = 0; i < numOfCopies; i++) {
            SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
            overlay.setDisplayMode(display);
        }
    }
    
    private void _setFillOnColor() {
        // when fill is turned on, it is assigned a connected color for this overlay and all stamps
        FillAttrs fillStyle = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fillStyle, contextName);   
        if (fillAttrs != null)
            StatGraph.parseFillAttrs(graph, fillAttrs, fillStyle);   
        Color c = fillStyle.getColor();
        // A fill without a positive transparency of its own takes the data transparency instead;
        // for example a style transparency of 0 leaves the color to applyDataTransparency.
        if (fillStyle.getTransparency() <= 0)
            c = applyDataTransparency(c);
        getFillAttrs().setColor(c);
        for (int i = 0; i < numOfCopies; i++) {
            SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
            overlay.getFillAttrs().setColor(c);
        }
        // An explicit color attribute has to win over a data-driven color, so the COLOR role is
        // unmapped and the encoder dropped on every copy; setModel is called again so each overlay
        // takes the changed map.
        if (fillAttrs != null && fillAttrs.hasAttribute("color")) {
            CRD crd = getModel();
            if (crd.isAvailable(Roles.COLOR)) {
                crd.getSrcMap().unmapRole(Roles.COLOR);
                colorEncoder = null;
                for (int i = 0; i < numOfCopies; i++) {
                    SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
                    overlay.colorEncoder = null;
                    CRD crd2 = overlay.getModel();
                    crd2.getSrcMap().unmapRole(Roles.COLOR);
                    overlay.setModel(crd2);
                } // for (int i) 
                setModel(crd);
            } // if
        }
    }
    
    /**
     * Only the color of the given attributes is applied; every other setting in fs is ignored.
     */
    public void setFillStyle(FillAttrs fs) {
        setFillColor(fs.getColor());
    }
    
    /**
     * Snapshots the current attributes as the defaults that reset operations restore and that
     * getters compare against. cloneNode(false) copies the attributes but no children, so each
     * snapshot is a bare FillAttrs or OutlineAttrs element, and an empty one is created when the
     * child is missing. Because it runs on first need, the defaults reflect the element as it was
     * before the first edit.
     */
    protected void createDefaultAttrs() {
        // create fill attributes
        if (fillAttrs != null)
            defaultFillAttrs = (Element) fillAttrs.cloneNode(false);
        else
            defaultFillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
        // The style name is copied onto the snapshot; _getDefaultFill and _getDefaultLine still
        // read the style name from the element itself.
        if (elem.hasAttribute("fillAttrs"))
            defaultFillAttrs.setAttribute("fillAttrs", elem.getAttribute("fillAttrs"));
            
        // create outline attributes
        if (outlineAttrs != null)
            defaultOutlineAttrs = (Element) outlineAttrs.cloneNode(false);
        else
            defaultOutlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
        if (elem.hasAttribute("outlineAttrs"))
            defaultOutlineAttrs.setAttribute("outlineAttrs", elem.getAttribute("outlineAttrs"));
            
        // A missing display becomes the empty string, which getDefaultDisplay, isDefaultFillOn and
        // isDefaultLineOn treat as fill and outline both on.
        if (elem.hasAttribute("display"))
	defaultDisplay = elem.getAttribute("display");
        else
	defaultDisplay = "";
	
        // The mapped data columns are remembered so that a role unmapped for an explicit color can
        // be restored by a reset; for example if COLOR was mapped to column 4, fillColorColumn
        // becomes 4 and setFillColor(null) maps column 4 again.
        CRD crd = getModel();
        if (crd != null) {
            if (crd.isAvailable(Roles.COLOR))
                fillColorColumn = crd.getSrcMap().getColumn(Roles.COLOR);
            if (crd.isAvailable(Roles.LINECOLOR))
                lineColorColumn = crd.getSrcMap().getColumn(Roles.LINECOLOR);
            if (crd.isAvailable(Roles.GROUP))
                groupColumn = crd.getSrcMap().getColumn(Roles.GROUP);
            if (crd.isAvailable(Roles.LINE))
                lineColumn = crd.getSrcMap().getColumn(Roles.LINE);
        }
    }
    
    /**
     * Takes over the default snapshots, the default display and the recorded data columns from
     * another heat map overlay, so defaults taken before this instance existed keep applying.
     * Stamps and other implementations of the interface leave everything unchanged.
     */
    public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {		
        if (mainCopy != this)
			return;
			
        if (oldDefaults instanceof SGHeatMapOverlay) {
            SGHeatMapOverlay oldOverlay = (SGHeatMapOverlay) oldDefaults;
            defaultFillAttrs = oldOverlay.defaultFillAttrs;
            defaultOutlineAttrs = oldOverlay.defaultOutlineAttrs;
            fillColorColumn = oldOverlay.fillColorColumn;
            lineColorColumn = oldOverlay.lineColorColumn;
            groupColumn = oldOverlay.groupColumn;
            lineColumn = oldOverlay.lineColumn;
            defaultDisplay=oldOverlay.defaultDisplay;
            if (defaultFillAttrs != null) {
                Element aelem;
                if (fillAttrs != null)
                    aelem = (Element) fillAttrs.cloneNode(false);
                else
                    aelem = elem.getOwnerDocument().createElement("FillAttrs");
                if (elem.hasAttribute("fillAttrs"))
                    aelem.setAttribute("fillAttrs", elem.getAttribute("fillAttrs"));
            }
        }
    }
    
    // default fill from theme or graph style
    private FillAttrs _getDefaultFill() {
        // Null until createDefaultAttrs has run, which is why the default getters create the
        // snapshot first; the style defaults are applied, then the snapshot's attributes override
        // them.
        if (defaultFillAttrs == null)
            return null;     
        FillAttrs fs = new FillAttrs();
        GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fs, contextName);
        StatGraph.parseFillAttrs(graph, defaultFillAttrs, fs);
        return fs;
    }
    
    /**
     * Returns the fill color, or null for a grouped overlay without an explicit color. While
     * isConnected reports false the runtime color is returned unchanged; after that a color equal
     * to the default gives null.
     */
    public Color getFillColor() {
        if (this != mainCopy)
            return mainCopy.getFillColor();
            
        if (grouped && (fillAttrs == null || !fillAttrs.hasAttribute("color")))
            return null;
            
        Color color = getFillAttrs().getColor();
        Color defaultColor = getDefaultFillColor();

        // only return a color if it's not equal to the default one
        if (!isConnected())
            return color;
        else if (defaultColor != null && color.getRGB() == defaultColor.getRGB())
            return null;
        else
            return color;
    }
    
    /**
     * Sends an attribute-only copy of the FillAttrs child, or an empty FillAttrs when there is
     * none, to the listener; undo later restores it through _setFillProperties. Nothing is
     * recorded without a listener or while reload runs.
     */
    private void saveCurrentFillAttrs() {
		if (listener == null || loading)
			return;
        // save current element to undo stack
        Element savedElem;
        if (fillAttrs == null)
            savedElem = elem.getOwnerDocument().createElement("FillAttrs");
        else
            savedElem = (Element) fillAttrs.cloneNode(false);
        listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
    
    void _setFillColor(Color color) {
        // the color applies to the whole group of stamps
        getFillAttrs().setColor(color);

        for (int i = 0; i < numOfCopies; i++) {
            ((SGHeatMapOverlay) clones.get(i)).getFillAttrs().setColor(color);
        }
        
        // When the fill has a transparency and a data color encoder exists, the encoder's colors
        // are rewritten with that transparency as well.
        if (colorEncoder != null && getFillTrans() > 0)
            _setTransparencyInEncoder(colorEncoder, getFillAttrs().getTransparency());
    }
    
    /**
     * Rewrites each color in the encoder's colorList: -1.0 falls back to the data transparency,
     * and any other value is applied as a fixed transparency. Values are replaced only for keys
     * already in the map.
     */
    private void _setTransparencyInEncoder(ColorEncoder encoder, double dvalue) {
        HashMap table = encoder.colorList;
        Iterator iterator = table.keySet().iterator();
        Color c;
        while (iterator.hasNext()) {
            Object key = iterator.next();
            c = (Color) table.get(key);
            if (dvalue == -1.0)
                table.put(key, applyDataTransparency(c));
            else
                table.put(key, applyTransparency(c, dvalue));
        } // while
    }
    
    /**
     * True only when needConnect is set on this overlay, on the main copy and on every stamp;
     * setFillColor and setFillOn use it to leave the element and the undo stack alone in that
     * state.
     */
    private boolean isAllNeedConnect() {
        boolean anc = this.needConnect;
        if (this != mainCopy)
            anc &= mainCopy.needConnect;
        for (int i = 0; i < mainCopy.numOfCopies; i++) {
            SGHeatMapOverlay overlay = (SGHeatMapOverlay) mainCopy.clones.get(i);
            anc &= overlay.needConnect;
        }
        return anc;
    }
    
  /**
   * Sets a fixed fill color, or restores the default when color is null. The runtime colors of all
   * copies change first; if every copy still needs connecting, the call stops there without
   * touching the element, the undo stack or the display.
   */
  public void setFillColor(Color color) {
       if (mainCopy == null) {
           getFillAttrs().setColor(color);
            return;
       }
       
      if (this != mainCopy) { // joint copy will be affected by methods that operate on the fill color
          mainCopy.setFillColor(color);
          return;
      }

       _setFillColor(color);
      
      if (isAllNeedConnect()) {
			return;
      }
      
      // With no snapshot and a null color there is no default to restore.
      if (defaultFillAttrs == null && color == null)
        return;

      if (defaultFillAttrs == null)
        createDefaultAttrs();
        
      if (fillAttrs == null) {
            fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
            elem.appendChild(fillAttrs);
      }
      
      // save current element to undo stack
      saveCurrentFillAttrs();
      
      CRD crd = getModel();
      if (color == null) { // reset to default
          color = _getDefaultFill().getColor();
          getFillAttrs().setColor(color);
          for (int i = 0; i < numOfCopies; i++) {
           SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
           overlay.getFillAttrs().setColor(color);
         }
 		
		  // The color attribute goes back to the snapshot's value, or is removed when the snapshot
		  // had none.
		  if (defaultFillAttrs.hasAttribute("color"))
            fillAttrs.setAttribute("color", defaultFillAttrs.getAttribute("color"));
          else if (fillAttrs.hasAttribute("color"))
            fillAttrs.removeAttribute("color"); 

          // If a data column was mapped originally but the encoder is gone, reload rebuilds the
          // overlays and their encoders from the element; if an encoder still exists, the COLOR
          // role is mapped to the recorded column on every copy.
          if (fillColorColumn != -1 && colorEncoder == null) {
              reload();
          } else if (fillColorColumn != -1) { // there's a data role for color
              crd.getSrcMap().map(Roles.COLOR, fillColorColumn);
              setModel(crd);
              for (int i = 0; i < numOfCopies; i++) {
                  SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
                  crd = overlay.getModel();
                  crd.getSrcMap().map(Roles.COLOR, fillColorColumn);
                  overlay.setModel(crd);
              }
          }      
      } else {
          // Colors are stored as CX plus six hex digits of RGB: Color.getRGB for opaque red is
          // 0xFFFF0000, whose hex string ffff0000 loses its first two characters, giving CXff0000.
          String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
          fillAttrs.setAttribute("color", clr);
          if (crd.isAvailable(Roles.COLOR)) { // set to null to get rid of potential map from data color
              crd.getSrcMap().unmapRole(Roles.COLOR);
              colorEncoder = null;
              for (int i = 0; i < numOfCopies; i++) {
                  SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
                  overlay.colorEncoder = null;
                  CRD crd2 = overlay.getModel();
                  crd2.getSrcMap().unmapRole(Roles.COLOR);
                  overlay.setModel(crd2);
              } // for (int i) 
              setModel(crd);              
          } // if
      }        
      _update();
  }
  
  /**
   * Reports true whatever setVisible was given.
   */
  public boolean isVisible() {
      return true; // always visible
  }
  
  // where it should really be controlled
  private void _setVisible(boolean visible) {
      super.setVisible(visible);
  }
  
  /**
   * Shows or hides the main copy and every stamp; stamps send the call here. Showing an overlay
   * whose outlines are off also turns the fill on through setFillOn.
   */
  public void setVisible(boolean visible) {
      if (mainCopy == null) {
          super.setVisible(visible);
          return;
      }
      
      if (mainCopy != this) { // joint copy will be affected by methods that operate on the fill color
          mainCopy.setVisible(visible);
          return;
      }
      
      super.setVisible(visible);
      
      if (visible && !isLineOn())
          setFillOn(true);
          
      // Stamps are changed through _setVisible so their calls do not go back to the main copy.
      for (int i = 0; i < numOfCopies; i++) {
          SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
          overlay._setVisible(visible);
      }
  }
  
    /**
     * Stamps report the main copy's name, so every copy identifies as the same element.
     */
    public Object getElementID() {
        if (mainCopy != null)
            return mainCopy.name;
        else    
            return name;
    }
    
    /**
     * Selection is kept on the main copy, so every stamp shares it.
     */
    public boolean isSelected() {
        return mainCopy.selected;
    }
    
    public void setSelected(boolean b) {
		mainCopy.selected = b;
	}
    
    /**
     * Pushes a change through to the screen. Each stamp is marked for reconnection and its
     * enclosing BaseOverlayContainer is dirtied and resized. The main copy then reconnects, loads
     * its element through the graph and lays out its container again, with extra handling for
     * discrete legends that the change might empty.
     */
    protected void _update() {
        for (int i = 0; i < numOfCopies; i++) {
            SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
            overlay.needConnect = true;
            Container oc = graph.getContainerFromSGElement(overlay);
            // Walks up to the nearest BaseOverlayContainer ancestor; a stamp without one is
            // skipped.
            while (oc != null) {
			    if (oc instanceof BaseOverlayContainer)
				    break;
			    oc = oc.getParent();
		    }	
            if (oc instanceof BaseOverlayContainer){
                BaseOverlayContainer boc = (BaseOverlayContainer) oc;
                boc.setDirty();
                boc.getBaseComponent().forceResize();
            }
        }
        
      Container container = graph.getContainerFromSGElement(this);

      // Reconnection is forced for the main copy before its containers are refreshed.
      setReconnectRequired(true);
      reconnect();
      // get container with changed attributes
      while (container != null && !(container instanceof BaseOverlayContainer))
          container = container.getParent();

      if (container instanceof BaseOverlayContainer) {
          BaseOverlayContainer boc = (BaseOverlayContainer) container;
          boc.setDirty();
          boc.getBaseComponent().forceResize();
          // get any legends associated with boc
          ArrayList ll = graph.getSGLegends();
          ArrayList<SGDiscreteLegend> dl = new ArrayList<SGDiscreteLegend>();
          ArrayList legIndex = new ArrayList();
          ArrayList legParent=new ArrayList();
          ArrayList<Boolean> inside=new ArrayList<Boolean>();
          boolean invalidOp=false;
          for (int i = 0; i < ll.size(); i++) {
              Object c = ll.get(i);
              if (c instanceof SGDiscreteLegend) {
                  SGDiscreteLegend dd = (SGDiscreteLegend) c;
                  if (dd.isVisible()) { // NEED TO UPDATE STUFF IF NOT VISIBLE
                      dd.markLegClippingAllowed();
                      dd.clear();
                      inside.add(Boolean.valueOf(dd.isInside()));
                      dl.add(dd);
                      Container lp = dd.getParent();
                      // A legend without a parent is recorded at index 0.
                      Component[] allcomps = (lp == null) ? new Component[0] : lp.getComponents();
                      int index = 0;
                      for (int j = 0; j < allcomps.length; j++) {
                   if (allcomps[j] == dd) {
                      index = j;
                      break;
                   }	
                      }
                      legIndex.add(Integer.valueOf(index));
                      legParent.add(lp);
                  }
              } else if (c instanceof SGContinuousLegend) {
                  LegendComponent lc = (LegendComponent) c;
                  Rectangle lbounds = lc.getBounds();
                  lc.setBounds(lbounds.x, lbounds.y, lbounds.width, lbounds.height);
              }
          }
          // Loads the changed element through the graph context, then invalidates the container so
          // the layout below recomputes it.
          graph.load(elem);
          container.invalidate();
          // The nearest TrellisPlot or GridPanel ancestor lays out its whole grid; with neither,
          // only the container's own layout manager runs.
          Container c = container.getParent();
          while (c != null) {
              if ((Object) c instanceof TrellisPlot || c instanceof GridPanel)
                  break;
              c = c.getParent();
          }
          if (c != null)
              c.doLayout();
          else
			  container.getLayout().layoutContainer(container);
          // After layout, a legend that is still visible and parented gets its parent repainted.
          // One that lost its place, whose okayToHide is false, while the listener's last action
          // is discardable, is put back where it was: an inside legend goes to the front of its
          // SGGraphOverlay, an outside one through addLegend, and any other back at its old index.
          for (int i = 0; i < dl.size(); i++) {
              SGDiscreteLegend dd = dl.get(i);
           if (dd.isVisible() && dd.getParent() != null) {
               dd.getParent().repaint();
           } else if (!dd.okayToHide && legParent.get(i) != null && listener != null && listener.isDiscardable()) {
			     	invalidOp = true;
        			Container lp = (Container) legParent.get(i);
        			dd.setVisible(true);
        			if (lp instanceof SGGraphOverlay) { // floating
        				boolean in = inside.get(i);
        				SGGraphOverlay oc = (SGGraphOverlay) lp;
        				if (in)
        					oc.add(dd, 0);
        				else
        					oc.addLegend(dd);
        			} else
        				lp.add(dd, ((Integer) legIndex.get(i)).intValue());
        		}
           }
           // If any legend had to be restored, the edit is rolled back and dropped through the
           // listener, and no notice is sent.
           if (invalidOp) {
           	listener.undoAndDiscardLastAction();
           	return;
           }
           
           // Listeners receive invalidate here, or repaint below when no BaseOverlayContainer was
           // found.
           if (pcl != null)
               pcl.propertyChange(new PropertyChangeEvent(this, "invalidate", null, null));
           else //repaint graph container if no pcl exists
               graph.getGraphContainer().repaint();
      } else {
          if (pcl != null)
              pcl.propertyChange(new PropertyChangeEvent(this, "repaint", null, null));
          else {
              JComponent panel = graph.getContainerFromSGElement(this);
              if (panel != null) panel.repaint();
          }
      }
        
    }
    
    /**
     * Returns the container's bounds offset by the location of every ancestor up to and including
     * the graph container, or null when it is not showing; for example bounds at (10,20) in a
     * panel at (5,5) inside a graph container at (0,30) give (15,55). The walk stops only on
     * reaching the graph container, so the container must lie beneath it.
     */
    public Rectangle getBounds() {
        Container container = graph.getContainerFromSGElement(this);
        if (container.isShowing()) { // on screen
            Rectangle r = container.getBounds();
            int x = r.x, y = r.y;
            do {
                container = container.getParent();
                Point p = container.getLocation();
                x += p.x;
                y += p.y;
            } while (container != graph.getGraphContainer());
            return new Rectangle(x, y, r.width, r.height);
        } else
            return null;
       
    }
  
    /**
     * Maps data values to screen coordinates through the value mappers of the x and y encoders.
     */
    public Point2D convertDataToScreen(double xd, double yd) {
        NumericMapper xvalueMapper = StatGraphContext.getValueMapper(xEncoder);
        NumericMapper yvalueMapper = StatGraphContext.getValueMapper(yEncoder);
        return StatGraphContext.convertDataToScreen(xvalueMapper, yvalueMapper, xd, yd);
    }
    
    /**
     * Expects Double values at index 0 for x and index 1 for y.
     */
    public Point2D convertDataToScreen(Object[] data) {
        double xd = ((Double) data[0]).doubleValue();
        double yd = ((Double) data[1]).doubleValue();
        return convertDataToScreen(xd, yd);
    }

    /**
     * Inverse of convertDataToScreen, using the same two mappers.
     */
    public double[] convertScreenToData(double xd, double yd) {
        NumericMapper xvalueMapper = StatGraphContext.getValueMapper(xEncoder);
        NumericMapper yvalueMapper = StatGraphContext.getValueMapper(yEncoder);
        return StatGraphContext.convertScreenToData(xvalueMapper, yvalueMapper, xd, yd);
    }

    /**
     * Same as saveCurrentFillAttrs but for the OutlineAttrs child; undo restores it through
     * _setOutlineProperties.
     */
    private void saveCurrentLineAttrs() {
		if (listener == null || loading)
			return;
        // save current element to undo stack
        Element savedElem;
        if (outlineAttrs == null)
            savedElem = elem.getOwnerDocument().createElement("OutlineAttrs");
        else
            savedElem = (Element) outlineAttrs.cloneNode(false);
        listener.actionPerformed(new SGActionEvent(this, savedElem));
    }
    
    // sets the line or border color attribute. If color is null,
    // the default color is restored.
    public void setLineColor(Color color) {
        if (this != mainCopy) {
            mainCopy.setLineColor(color);
            return;
        }
        
        // A null color asks for the default, and without a snapshot there is nothing to restore.
        if (color == null && defaultOutlineAttrs == null)
            return;

        saveCurrentLineAttrs();
        
        _setLineColor(color);
        
        _update();
    }

    /**
     * Built like _getDefaultFill: style defaults first, then the snapshot's attributes; null
     * before createDefaultAttrs has run.
     */
    private LineAttrs _getDefaultLine() { 
        if (defaultOutlineAttrs == null)
            return null;
        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "Outlines");
        StatGraph.parseLineAttrs(graph, defaultOutlineAttrs, ls);
        return ls;
    }
    
    /**
     * Writes the color into OutlineAttrs, creating the child if needed, or restores the snapshot's
     * color for null; then pushes the color to the runtime outline of every copy.
     */
    private void _setLineColor(Color color) {
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
            
        if (outlineAttrs == null) {
            outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
            elem.appendChild(outlineAttrs);
        }
        
        if (color == null) {
            // reset to default color
            color = _getDefaultLine().getColor();
            if (defaultOutlineAttrs.hasAttribute("color"))
                outlineAttrs.setAttribute("color", defaultOutlineAttrs.getAttribute("color"));
            else if (outlineAttrs.hasAttribute("color"))
                outlineAttrs.removeAttribute("color");

        } else {
            String clr = "CX" + Integer.toHexString(color.getRGB()).substring(2);
            outlineAttrs.setAttribute("color", clr);
        }  
        // Only the runtime color gets data transparency; the stored attribute keeps the plain RGB.
        color = applyDataTransparency(color);
        getOutlineAttrs().setColor(color);
        for (int i = 0; i < numOfCopies; i++) {
            SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
            overlay.getOutlineAttrs().setColor(color);
        }  
    }
    
    /**
     * Writes the pattern attribute or restores the default one. A fixed pattern also unmaps the
     * LINE role on every copy, so a data-driven pattern cannot override it; the reset branch does
     * not map it again.
     */
    private void _setPattern(int pattern) {
        if (pattern < 0 && defaultOutlineAttrs == null)
            return;

        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
            
        if (outlineAttrs == null) {
            outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
            elem.appendChild(outlineAttrs);
        }
        
        CRD crd = getModel();
        if (pattern < 0) { // reset to default
            pattern = _getDefaultLine().getLinePattern();
            if (defaultOutlineAttrs.hasAttribute("pattern"))
                outlineAttrs.setAttribute("pattern", defaultOutlineAttrs.getAttribute("pattern"));
            else if (outlineAttrs.hasAttribute("pattern"))
                outlineAttrs.removeAttribute("pattern");   
        } else {
            // Stored as a decimal string, so pattern 2 becomes "2".
            outlineAttrs.setAttribute("pattern", Integer.toString(pattern));
            if (crd.isAvailable(Roles.LINE)) { // set to null to get rid of potential map from line pattern
                crd.getSrcMap().unmapRole(Roles.LINE);
                setModel(crd);
                for (int i = 0; i < numOfCopies; i++) {
                    SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
                    crd = overlay.getModel();
                    crd.getSrcMap().unmapRole(Roles.LINE);
                    overlay.setModel(crd);
                } // for (int i) 
            }
        }
        getOutlineAttrs().setLinePattern(pattern);
        for (int i = 0; i < numOfCopies; i++) {
            SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
            overlay.getOutlineAttrs().setLinePattern(pattern);
        }
    }
    
    // sets the outline thickness; -1 restores the default.
    public void setLineWidth(int thickness) {
        if (this != mainCopy) {
            mainCopy.setLineWidth(thickness);
            return;
        }
        
        // Unlike setLinePattern there is no early return for the default request without a
        // snapshot, because _setThickness creates the snapshot itself.
        saveCurrentLineAttrs();
        
        _setThickness(thickness);
        
        _update();
    }
    
    /**
     * Writes the thickness attribute or, for -1, restores the snapshot's value. The attribute is
     * written with Double.toString, so 3 becomes "3.0", while the runtime width stays the integer.
     */
    private void _setThickness(int size) {
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
            
        if (outlineAttrs == null) {
            outlineAttrs = elem.getOwnerDocument().createElement("OutlineAttrs");
            elem.appendChild(outlineAttrs);
        }
        
        if (size == -1) { // reset to default
            size = _getDefaultLine().getWidth();
            if (defaultOutlineAttrs.hasAttribute("thickness"))
                outlineAttrs.setAttribute("thickness", defaultOutlineAttrs.getAttribute("thickness"));
            else if (outlineAttrs.hasAttribute("thickness"))
                outlineAttrs.removeAttribute("thickness");
        } else
            outlineAttrs.setAttribute("thickness", Double.toString(size));
            
        getOutlineAttrs().setWidth(size);
        for (int i = 0; i < numOfCopies; i++) {
            SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
            overlay.getOutlineAttrs().setWidth(size);
        }       
    }

        
    /**
     * Grouping is read from the main copy, so every stamp answers the same.
     */
    public boolean isGrouped() {
        return mainCopy.grouped;
    }
    
    /**
     * Applies a state saved earlier and returns the state that reverses it, so the listener can
     * redo. Element states are dispatched by tag: Display, Transparency, FillAttrs and
     * OutlineAttrs restore one aspect each, and any other tag is treated as a full getState
     * snapshot. A String border:true or border:false switches outlines. An element the same as the
     * current one, an unknown command and any other type give null.
     */
    public Object undo(Object state) {
        
      if (this != mainCopy) { // joint copy will be affected by methods that operate on the fill color
          return mainCopy.undo(state);
      }
      
        if (state instanceof Element) {
            Element oldElement = (Element) state;
            if (Util.isSame(oldElement, elem))
                return null;
            String tag = oldElement.getTagName();
            // The current display is captured first and then written into the same element object
            // after applying it, so that element becomes the redo state; with no current display
            // the attribute is removed from it.
            if ("Display".equals(tag)) {
                String display = elem.hasAttribute("display") ? elem.getAttribute("display") : null;
                _setDisplayProperties(oldElement);
                if (display == null)
                    oldElement.removeAttribute("display");
                else
                    oldElement.setAttribute("display", display);
                _update();
                return oldElement;
            } else if ("Transparency".equals(tag)) {
                // Same round trip as the Display case, with the fill transparency attribute.
                String transparency = fillAttrs != null && fillAttrs.hasAttribute("transparency") ? fillAttrs.getAttribute("transparency") : null;
                _setTransparencyProperties(oldElement);
                if (transparency == null)
                    oldElement.removeAttribute("transparency");
                else
                    oldElement.setAttribute("transparency", transparency);
                _update();
                return oldElement;
            } else if ("FillAttrs".equals(tag)) {
                // The redo state is an attribute-only copy of the current FillAttrs taken before
                // the old element is attached in its place.
                Element node = fillAttrs == null ? elem.getOwnerDocument().createElement("FillAttrs") : (Element) fillAttrs.cloneNode(false);
                _setFillProperties(oldElement);
                _update();
                return node;
            } else if ("OutlineAttrs".equals(tag)) {
                Element node = (outlineAttrs == null) ? elem.getOwnerDocument().createElement("OutlineAttrs") : (Element) outlineAttrs.cloneNode(false);
                _setOutlineProperties(oldElement);
                _update();
                return node;
            } else {
                // Full snapshot: the current state is saved first, then display, outlines,
                // transparency and fill are restored from the old snapshot's attributes and
                // children.
                Element savedElem = getState();
                _setDisplayProperties(oldElement);
                _setOutlineProperties(StatGraph.getOptionAttrsElement(oldElement, "OutlineAttrs"));
                // Transparency goes first: _setFillProperties moves the FillAttrs child out of oldElement.
                Element oldFill = StatGraph.getOptionAttrsElement(oldElement, "FillAttrs");
                // An old snapshot without FillAttrs counts as having no transparency attribute.
                _setTransparencyProperties(oldFill != null ? oldFill : elem.getOwnerDocument().createElement("FillAttrs"));
                _setFillProperties(oldFill);
                _update();
                return savedElem;
            }
            
        } else if (state instanceof String) {
            String command = (String) state;
            // The text after the colon is parsed as a boolean; for example border:true turns
            // outlines on and returns border:false when they were off.
            if (command.startsWith("border")) {
                boolean isLineOn = isLineOn();
                boolean b = Boolean.parseBoolean(command.substring(command.indexOf(':')+1));
                setLineOn(b);
                return "border:" + isLineOn;
            }
            return null;
        } 
        return null;
    }
    

    /**
     * An empty display on either side counts as standard, so a missing attribute and an explicit
     * standard are the same; nothing changes when both match.
     */
    private void _setDisplayProperties(Element newElem) {
        String display = newElem.getAttribute("display");
        if (display == null || display.length() == 0)
            display = "standard";
        String display2 = elem.getAttribute("display");
        if (display2 == null || display2.length() == 0) 
            display2 = "standard";
        
        boolean curedgeOn = isLineOn();
        if (!display.equals(display2)) {
            elem.setAttribute("display", display);
            mainCopy.setDisplayMode(display);
            for (int i = 0; i < numOfCopies; i++) {
                SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
                overlay.setDisplayMode(display);
            }
            // When the change turns outlines on, their color, pattern and width are refreshed from
            // the element.
            if (isLineOn() && !curedgeOn) {
                _setEdgeOnProperties();
            }       
        }
    }
    
    /**
     * Makes oe the OutlineAttrs child: it is appended when there is none, replaces a different
     * one, and a null oe removes the child. The given element itself is attached, not a copy. Only
     * on an actual change is the outline style rebuilt and copied to the main copy and every
     * stamp, with data transparency on the color.
     */
    private void _setOutlineProperties(Element oe) {
        boolean update = false;
        if (oe != null) {
            if (outlineAttrs == null) {
                elem.appendChild(oe);
                outlineAttrs = oe;
                update = true;
            } else if (!Util.isSame(oe, outlineAttrs)) {
                elem.replaceChild(oe, outlineAttrs);
                outlineAttrs = oe;
                update = true;
            }
        } else if (outlineAttrs != null) {
            elem.removeChild(outlineAttrs);
            outlineAttrs = null;
            update = true;
        }
        if (update) {
            LineAttrs edgeStyle = new LineAttrs();
            GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), edgeStyle, "Outlines");
            if (outlineAttrs != null)
                StatGraph.parseLineAttrs(graph, outlineAttrs, edgeStyle);
            LineAttrs ls = mainCopy.getOutlineAttrs();
            Color c = edgeStyle.getColor();
            c = applyDataTransparency(c);
            ls.setColor(c);
            ls.setWidth(edgeStyle.getWidth());
            ls.setLinePattern(edgeStyle.getLinePattern());
            for (int i = 0; i < numOfCopies; i++) {				
                ls = ((SGHeatMapOverlay) clones.get(i)).getOutlineAttrs();
                ls.setColor(c);
                ls.setWidth(edgeStyle.getWidth());
                ls.setLinePattern(edgeStyle.getLinePattern());
            }
        } // if (update)
    }
    
    /**
     * Makes fe the FillAttrs child in the same way _setOutlineProperties does, then refreshes the
     * fill color.
     */
    private void _setFillProperties(Element fe) {
        boolean update = false;
        if (fe != null) {
            if (fillAttrs == null) {
                elem.appendChild(fe);
                fillAttrs = fe;
                update = true;
            } else if (!Util.isSame(fe, fillAttrs)) {
                elem.replaceChild(fe, fillAttrs);
                fillAttrs = fe;
                update = true;
            }
        } else if (fillAttrs != null) {
            elem.removeChild(fillAttrs);
            fillAttrs = null;
            update = true;
        }
        CRD crd = getModel();
        // The fill color is rebuilt here only when fe sets a color, no data color column was
        // recorded, or an encoder exists; otherwise the color comes from data and reload rebuilds
        // the overlays.
        if (fe != null && fe.hasAttribute("color") || fillColorColumn == -1 || colorEncoder != null) {
            if (update) {
                FillAttrs fillStyle = new FillAttrs();
                GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fillStyle, contextName);
                if (fillAttrs != null)
                    StatGraph.parseFillAttrs(graph, fillAttrs, fillStyle);
                _setFillColor(fillStyle.getColor());
				if (crd != null) {
					// An explicit color, or no data column, means a fixed color, so the COLOR role
					// is unmapped on every copy; a recorded column with a live encoder calls
					// reload instead.
					if ((fe != null && fe.hasAttribute("color")) || fillColorColumn == -1) {
						if (crd.isAvailable(Roles.COLOR)) {
							crd.getSrcMap().unmapRole(Roles.COLOR);
							colorEncoder = null;
							setModel(crd);
							for (int i = 0; i < numOfCopies; i++) {
								SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
								overlay.colorEncoder = null;
								crd = overlay.getModel();
								crd.getSrcMap().unmapRole(Roles.COLOR);
								overlay.setModel(crd);
							} // for (int i) 
						}
					} else {
						reload();
					}
                }
            }
        } else {// color not set locally or in the style via theme/stylesheet and there is a data column for color
				reload();
		}
    }
    
    /**
     * Applies a transparency fraction, or -1.0 for data transparency, to the fill attributes,
     * passes StatGraph.isTransparencyFixed's answer for the FillAttrs child to
     * setUseFillTransparency, and recolors the encoder if there is one.
     */
    public void _setFillTrans(double dvalue) {
        getFillAttrs().setTransparency(dvalue);
	
        setUseFillTransparency(StatGraph.isTransparencyFixed(elem, "FillAttrs"));
        if (colorEncoder != null) 
            _setTransparencyInEncoder(colorEncoder, dvalue);        
    }

    /**
     * Copies newElem's transparency attribute onto the FillAttrs child, creating the child if
     * needed, only when it differs from the current value; a missing value on either side compares
     * as the empty string.
     */
    private void _setTransparencyProperties(Element newElem) {
        String dt = newElem.getAttribute("transparency");
        String dt2 = (fillAttrs != null && fillAttrs.hasAttribute("transparency")) 
	    ? fillAttrs.getAttribute("transparency") : "";
        boolean update = !dt.equals(dt2);
        if (update) {
            if (fillAttrs == null) {
                fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
                elem.appendChild(fillAttrs);
            }

            if (newElem.hasAttribute("transparency")) 
                fillAttrs.setAttribute("transparency", dt);
            else
                fillAttrs.removeAttribute("transparency");

            // A missing or non-numeric value becomes -1.0, which is handled as data transparency;
            // for example "0.3" gives 0.3.
            double dvalue = -1.0;
            try {
                if (!dt.equals(""))
                    dvalue = Double.parseDouble(dt);
            } catch (NumberFormatException e) { // when it is data role mapped
                dvalue = -1.0; 
            }
            
            _setFillTrans(dvalue);
            for (int i = 0; i < numOfCopies; i++) {
                SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
                overlay._setFillTrans(dvalue);
            }
        }        
    }


    /**
     * Snapshot for undo: attribute-only copies of the element and of its FillAttrs and
     * OutlineAttrs children, with the child copies attached to the element copy. Stamps return the
     * main copy's snapshot.
     */
    public org.w3c.dom.Element getState() {
        if (mainCopy != this)
			return mainCopy.getState();

        Element curState = (Element) elem.cloneNode(false);

        if (fillAttrs != null) {
            Element fillState = (Element) fillAttrs.cloneNode(false);
            curState.appendChild(fillState);
        }
        if (outlineAttrs != null) {
            Element outlineState = (Element) outlineAttrs.cloneNode(false);
            curState.appendChild(outlineState);
        }
        return curState;
    }

    /**
     * Returns transparency as a whole percentage: an attribute of 0.25 gives 25, and the cast
     * truncates, so 0.257 also gives 25. A missing, non-numeric or negative attribute falls back
     * to the data transparency, so 0.4 there gives 40.
     */
    public int getFillTrans() {
        if (this != mainCopy)
            return mainCopy.getFillTrans();
        int value = -1;
        if (fillAttrs != null && fillAttrs.hasAttribute("transparency")) {
            String str = fillAttrs.getAttribute("transparency");
            if (StatGraph.isNumber(str)) 
                value = (int) (100.0 * Double.parseDouble(str));    
        } 
        if (value < 0) {
            value = (int) (100.0 * getDataTransparency());
        }
        return value;
    }

    /**
     * Takes a percentage, with -1 restoring the default; for example 40 becomes 0.4 for both the
     * attribute and the runtime fill of every copy.
     */
    public void setFillTrans(int value) {
        
      if (this != mainCopy) { // joint copy will be affected by methods that operate on the fill color
          mainCopy.setFillTrans(value);
          return;
      }
      
      double dvalue = value == -1 ? -1.0 : 1.0 * value / 100;
      double oldValue = getFillTrans();
      
      if (dvalue == oldValue)
        return;

      if (fillAttrs == null) {
            fillAttrs = elem.getOwnerDocument().createElement("FillAttrs");
            elem.appendChild(fillAttrs);
      }
      
      // The old transparency is saved under a Transparency element, which undo routes to
      // _setTransparencyProperties.
      if (listener != null) {
      // save current element into undo stack
      Element savedElem = elem.getOwnerDocument().createElement("Transparency");
      if (fillAttrs.hasAttribute("transparency"))
        savedElem.setAttribute("transparency", fillAttrs.getAttribute("transparency"));
      listener.actionPerformed(new SGActionEvent(this, savedElem));
      }
      
      // Removing the attribute lets the style or data transparency apply again; other values are
      // written with Double.toString, for example 0.4.
      if (dvalue == -1) { // reset to default
          fillAttrs.removeAttribute("transparency");
      } else
          fillAttrs.setAttribute("transparency", Double.toString(dvalue));
          
	      _setFillTrans(dvalue);
	      for (int i = 0; i < numOfCopies; i++) {
	          SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
	          overlay._setFillTrans(dvalue);
	      }
	      
      _update();   
    }

    
    public int getOverlayType() {
        return 33;
    }
    
    /**
     * Returns the nearest SGOverlayContainer among the container registered for this overlay and
     * its ancestors, or null.
     */
    public SGOverlayContainer getContainer(){
    	 
        Container container = graph.getContainerFromSGElement(this);
        while (container != null) {
			if (container instanceof SGOverlayContainer)
				break;
			container = container.getParent();
		}	
        if (container instanceof SGOverlayContainer)
            return (SGOverlayContainer) container;
        else 
            return null;
    }
    
  /**
   * Replaces any earlier listener; one is kept at a time.
   */
  public void addActionListener(SGActionListener listener) {
        this.listener = listener;
  }
  
  /**
   * Replaces any earlier property change listener in the same way.
   */
  public void addPropertyChangeListener(PropertyChangeListener pcl) {
      this.pcl = pcl;
  }
  
    // Note that this can't just be the "color" attribute; the influence of
    // theme and stylesheet elements can't be ignored
    public Color getDefaultFillColor() {
        if (this != mainCopy)
            return mainCopy.getDefaultFillColor();
        // The snapshot is created on first use so a default exists before any edit. A grouped
        // overlay without an explicit default color gives null, meaning the group supplies the
        // color.
        if (defaultFillAttrs == null)
            createDefaultAttrs();
        if (!defaultFillAttrs.hasAttribute("color") && grouped)
            return null;
        return _getDefaultFill().getColor();
    }
    
    /**
     * -1 plays the same role here that null plays in getDefaultFillColor.
     */
    public int getDefaultLinePattern() {
        if (this != mainCopy)
            return mainCopy.getDefaultLinePattern();
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
        if (!defaultOutlineAttrs.hasAttribute("pattern") && grouped)
            return -1;
        return _getDefaultLine().getLinePattern(); 
    }
    
    /**
     * The width has no grouped case, so a value is always computed from the snapshot.
     */
    public int getDefaultLineWidth() {
        if (this != mainCopy)
            return mainCopy.getDefaultLineWidth();
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
        return _getDefaultLine().getWidth();
    }
    
    public Color getDefaultLineColor() {
        if (this != mainCopy)
            return mainCopy.getDefaultLineColor();
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
        if (!defaultOutlineAttrs.hasAttribute("color") && grouped)
            return null;
        return _getDefaultLine().getColor();
    }
    
    /**
     * The source label is the group.txt resource for a grouped overlay without an explicit default
     * color, otherwise automatic.txt; the other source getters follow the same rule.
     */
    public String getDefaultFillColorSource() {
        if (this != mainCopy)
            return mainCopy.getDefaultFillColorSource();
        if (defaultFillAttrs == null)
            createDefaultAttrs();
        if (!defaultFillAttrs.hasAttribute("color") && grouped)
            return RB.getStringResource("group.txt");
        return RB.getStringResource("automatic.txt");
    }
    
    public String getDefaultLinePatternSource() {
        if (this != mainCopy)
            return mainCopy.getDefaultLinePatternSource();
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
        if (!defaultOutlineAttrs.hasAttribute("pattern") && grouped)
            return RB.getStringResource("group.txt");
        return RB.getStringResource("automatic.txt");
    }
    
    public String getDefaultLineWidthSource() {
        return RB.getStringResource("automatic.txt");
    }
    
    public String getDefaultLineColorSource() {
        if (this != mainCopy)
            return mainCopy.getDefaultLineColorSource();
        if (defaultOutlineAttrs == null)
            createDefaultAttrs();
        if (!defaultOutlineAttrs.hasAttribute("color") && grouped)
            return RB.getStringResource("group.txt");
        return RB.getStringResource("automatic.txt");
    }
    
    /**
     * numOfCopies counts the stamps and equals clones.size() once clones exists; loops over stamps
     * use it, so they do nothing while clones is still null.
     */
    private int numOfCopies = 0;
    private ArrayList clones;
    
    /**
     * newStamp builds stamps with this and fills in the shared fields afterwards.
     */
    SGHeatMapOverlay() {}
    
    /**
     * Creates the next stamp. It shares the graph and element with the main copy and is named
     * after it with a 1-based suffix, for example Heatmap1: 1 for the first. An attribute-only
     * copy of the element carrying that name is registered for it, and the first
     * CompositeComponent in the matching stamp of the enclosing SGGraphOverlay becomes its
     * container. That stamp is looked up by the current count, so stamps have to be created in the
     * same order as the container's.
     */
    public Stampable newStamp() {
		if (clones == null)
			clones = new ArrayList();

        SGHeatMapOverlay clone = new SGHeatMapOverlay();
        clone.graph = graph;
        clone.elem = elem;
        clone.mainCopy = this;
        clone.name = this.name + ": " + (numOfCopies + 1);
		
        clones.add(clone);

        Element celem = (Element) elem.cloneNode(false);
        celem.setAttribute("name", clone.name);
        graph.addElementObjectPair(celem, clone);
        graph.addSGElementElementPair(clone, celem);

        SGOverlayContainer c = getContainer();
        CompositeComponent component = null;
        if (c instanceof SGGraphOverlay) {
            SGGraphOverlay sggo = (SGGraphOverlay) ((SGGraphOverlay) c).getStamp(numOfCopies);
            Component[] cc = sggo.getComponents();
            for (int i = 0; i < cc.length; i++) {
                if (cc[i] instanceof CompositeComponent) {
                    component = (CompositeComponent) cc[i];
                    break;
                }
            }
        }

        if (component != null)
            graph.addSGElementContainerPair(clone, component);

        // Incremented last, so the lookup above used the new stamp's zero-based index.
        numOfCopies++;
        return clone;
    }
    
    /**
     * Returns null for an index at or past the stamp count.
     */
    public Stampable getStamp(int index) {
		if (index < numOfCopies)
			return (Stampable) clones.get(index);
		return null;
    }
    
    /**
     * Switches between outline and standard display and does nothing if the element's display
     * already matches, ignoring case. The previous mode is saved under a Display element for undo,
     * every copy gets the new mode, and the element's display attribute is written before the
     * refresh.
     */
    public void setLineOn(boolean lineOn) {
        if (mainCopy != this) {
			mainCopy.setLineOn(lineOn);
			return;
		}

        String display = (lineOn) ? "outline" : "standard";
        if (elem.getAttribute("display").equalsIgnoreCase(display))
            return;
        

        if (listener != null) {
            Element savedElem = elem.getOwnerDocument().createElement("Display");
            String dd = (isLineOn()) ? "outline" : "standard";
            savedElem.setAttribute("display", dd);
            listener.actionPerformed(new SGActionEvent(this, savedElem));
        }       
        
        mainCopy.setDisplayMode(display);
        for (int i = 0; i < numOfCopies; i++) {
            SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
            overlay.setDisplayMode(display);
        }
        elem.setAttribute("display", display);
       _update();
    }
    
    /**
     * Turns the snapshotted display into a label: empty, standard or all give the fillConnect.txt
     * resource; otherwise the parsed options are scanned, so FILL gives fill.txt, OUTLINE gives
     * outline.txt, both give fillConnect.txt, and neither leaves fillConnect.txt.
     */
    public String getDefaultDisplay() {
        if (mainCopy != this)
			return (mainCopy).getDefaultDisplay();
        if (defaultFillAttrs == null)
			createDefaultAttrs();// sets defaultDisplay and other defaults
    	
        String display = RB.getStringResource("fillConnect.txt");
        if (defaultDisplay.length() > 0
            && !defaultDisplay.equalsIgnoreCase("standard")
            && !defaultDisplay.equalsIgnoreCase("all")) {  
          String[] opts = StatGraph.parseList2String(defaultDisplay);
          boolean fill = false, line = false;
          for (int i=0;i<opts.length;i++){
            if (opts[i].equalsIgnoreCase("outline"))
                line = true;
            else if (opts[i].equalsIgnoreCase("fill"))
                fill = true;
          }
            if (fill && line)
                display = RB.getStringResource("fillConnect.txt");
            else if (fill)
                display = RB.getStringResource("fill.txt");
            else if (line)
                display = RB.getStringResource("outline.txt");
        }
        
          return display;
    }
    
    /**
     * Fill counts as on unless the default mentions OUTLINE without FILL: empty gives true,
     * OUTLINE gives false, FILL OUTLINE gives true.
     */
    public boolean isDefaultFillOn() {
        if (this != mainCopy)
			return mainCopy.isDefaultFillOn();
        return !defaultDisplay.toUpperCase().contains("OUTLINE") || defaultDisplay.toUpperCase().contains("FILL");
    }
    
    /**
     * The mirror of isDefaultFillOn: empty gives true, FILL gives false, OUTLINE and FILL OUTLINE
     * give true.
     */
    public boolean isDefaultLineOn() {
        if (this != mainCopy)
			return mainCopy.isDefaultLineOn();
        return defaultDisplay.toUpperCase().contains("OUTLINE") || !defaultDisplay.toUpperCase().contains("FILL");
    }
    
    /**
     * Handed to the graph in reload just before this copy is loaded; the graph's value is cleared
     * once all copies are loaded.
     */
    private WhereInfo whereInfo = null;
    
    public WhereInfo getWhereInfo() {
        return whereInfo;
    }

    public void setWhereInfo(WhereInfo info) {
        whereInfo = info;
    }
    
    /**
     * Set while reload runs; it stops reload from entering itself again and keeps the undo savers
     * from recording states.
     */
    private boolean loading = false;
    
    /**
     * Rebuilds the main copy and every stamp from the shared element through HeatMapParmParser.
     * Graph-wide settings are prepared first: static fields reset, the session locale made the
     * default, style counters reset unless attributes cycle, the context count set, and axis types
     * decided from the enclosing overlay. Each stamp is loaded with its own where information and
     * context count, and the default locale goes back to StatGraph.systemLocale at the end.
     */
    private void reload() {
		if (loading)
			return;
		loading = true;
	
		graph.resetStaticFields();		
		Locale.setDefault(graph.getSasSessionLocale());

        this.needConnect = true;
        if (numOfCopies > 0) {
            for (int i = 0; i < numOfCopies; i++) { 
                SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
                overlay.needConnect = true;
            }
        }

		if (!graph.style.isCycleAttrs())
			graph.style.resetCounters();
		graph.style.setContextCount(StatGraphContext.getContextCount(getContextName()));
	
		graph.setWhereInfo(whereInfo);
	
		SGOverlayContainer c = getContainer();
		if (c instanceof SGGraphOverlay) {
			Element e = ((SGGraphOverlay) c).getElement();
			String tag = e.getTagName();
			int[] types = null, types2 = null;
			// For a LayoutPrototype, the user-defined axis types come from its parent element;
			// other tags pass null for both.
			if (tag.startsWith("LayoutPrototype")) {
				Element parentNode = (Element) e.getParentNode();
				types = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, true);
				types2 = LayoutDataLatticeParser.getUserDefinedAxisTypes(parentNode, false);
			}
			LayoutOverlayParser.decideAxesType(graph, e, types, types2);
		}
		HeatMapParmParser.load(graph, this, elem);
		if (numOfCopies > 0) {
			for (int i = 0; i < numOfCopies; i++) { 
				SGHeatMapOverlay overlay = (SGHeatMapOverlay) clones.get(i);
				if (!graph.style.isCycleAttrs())
					graph.style.resetCounters();
				graph.style.setContextCount(StatGraphContext.getContextCount(overlay.getContextName()));
				overlay.needConnect = true;
				graph.setWhereInfo(overlay.whereInfo);
				HeatMapParmParser.load(graph, overlay, elem);
			}
		}
		graph.setWhereInfo(null);

		Locale.setDefault(StatGraph.systemLocale);
		loading = false;
	}
	
    /**
     * Without a data color encoder, every group gets the same fill color with data transparency
     * applied; for example three group values give three identical colors, and none still gives
     * one. With an encoder the superclass supplies the colors.
     */
    public Color[] getFillColors() {
        Color[] colors = null;
	    if (colorEncoder == null) {
		    int count = Math.max(1, getGroupValues().length);
			Color c = applyDataTransparency(getFillAttrs());
			colors = new Color[count];
			for (int i = 0; i < colors.length; i++)
				colors[i] = c;
		} else
	        colors = super.getFillColors();
        return colors;
    }
    
    /**
     * When the superclass reports no connection, needConnect is cleared, so isAllNeedConnect no
     * longer counts this copy as pending.
     */
    protected boolean connectNetwork() {
		boolean connect = super.connectNetwork();
		if (!connect)
			needConnect = false;
		return connect;
	}
	
	
    /**
     * Builds the display keyword for a fill and outline pair; both off gives NONE.
     */
    public static String getDisplay(boolean fillOn, boolean lineOn) {
        String display;
            
        if (fillOn && lineOn)
            display = "FILL OUTLINE";
        else if (fillOn)
            display = "FILL";
        else if (lineOn)
            display = "OUTLINE";
        else
            display = "NONE";
        return display;
    }
    
	/**
	 * Reports true whatever the current display mode is.
	 */
	public boolean isFillOn() {
		return true; // always on
	}
}
