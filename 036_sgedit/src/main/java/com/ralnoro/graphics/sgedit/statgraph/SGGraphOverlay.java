/*
 * Builds the editor-side top-level graph container from an XML layout element, registers it with
 * the StatGraphContext and delegates most attribute reads and writes to one AbstractOverlay.
 * Copies made by newStamp keep a mainCopy reference, so a setter called on any copy runs once on
 * the original, which also updates every overlay in cloneOverlays. Mouse, wheel and key events
 * either select data points or, in viewport mode, pan, zoom and rotate the view. Each viewport
 * change is written back to the element, and the prior values are sent to the registered
 * SGActionListener so that undo can later restore them. A popup menu shows or hides point labels
 * for the selected observations by editing "invisiblePointLabels" lists in the XML, and undo
 * replays either a saved viewport or a saved label state.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.LayoutOverlay3DParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.event.SelectionEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.event.SelectionListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ProbeResult;
import com.ralnoro.graphics.sg.interfaces.AxisInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultFillInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the SGGraphOverlay class for SGRenderer used by SGEditor.  SGGraphOverlay class
 * is the top level container which contains OverlayComposite, and Axes etc.  To support 
 * attributes editing this class implements a set of interfaces.
 */
public class SGGraphOverlay extends OverlayContainer
                      implements OverlayLayoutInterface,
                                 MouseWheelListener,
                                 CopyDefaultInterface,
                                 SelectionListener,
                                 DefaultFillInterface,
                                 KeyListener {
    /**
     * Key prefix passed with each item key when createLabelPopupMenu looks up the popup menu
     * texts.
     */
    public static final String RB_KEY="SGGraphOverlay.";


    /**
     * After a label change in which any scatter reports setToAnimate, animateCycleIndex is set to
     * this count. Each paint then decrements it and marks the view dirty, giving seven dirty
     * repaints as the index goes 6, 5, ... 0, -1. The count is also appended to the property name
     * sent to the change listener, as in "repaint:6".
     */
    static int ANIMATION_CYCLE_COUNT = 6;   //point label collision avoidance 
    static String[] PREFERRED_LOCTIONS = {"TOPLEFT", "TOPRIGHT", "BOTTOMLEFT",
                "BOTTOMRIGHT", "TOP", "RIGHT", "BOTTOM", "LEFT", "CENTER"}; //point label
    static final float THRESHOLD_DELTA = 0.0010f;

    /**
     * Indexes into DEFAULT_VIEWPORT and into the values array built in parseUserViewportParams.
     */
    static final int AZIMUTH = 0;
    static final int INCLINATION = 1;
    static final int ZOOM = 2;

    /**
     * Custom cursors are built once per class, each with its hotspot at (0,0). The "Viewport"
     * cursors are shown while hovering in viewport mode and the "Pan" cursors while dragging. The
     * LR and UD variants appear when the X/H or V/Y key restricts movement to one direction;
     * getPanCursor chooses among them.
     */
    private static Cursor ViewportCursor =
                Toolkit.getDefaultToolkit().createCustomCursor(
                Util.getTransparentImage(null, "Pan.gif"), 
                new Point(0,0), "Viewport");
    private static Cursor ViewportLRCursor = 
                Toolkit.getDefaultToolkit().createCustomCursor(
                Util.getTransparentImage(null, "PanOpenLR.gif"), 
                new Point(0,0), "Viewport");
    private static Cursor ViewportUDCursor = 
                Toolkit.getDefaultToolkit().createCustomCursor(
                Util.getTransparentImage(null, "PanOpenUD.gif"), 
                new Point(0,0), "Viewport");
    private static Cursor PanCursor = 
                Toolkit.getDefaultToolkit().createCustomCursor(
                Util.getTransparentImage(null, "PanClosed.gif"), 
                new Point(0,0), "Pan");
    private static Cursor PanLRCursor = 
                Toolkit.getDefaultToolkit().createCustomCursor(
                Util.getTransparentImage(null, "PanClosedLR.gif"), 
                new Point(0,0), "Pan");
    private static Cursor PanUDCursor = 
                Toolkit.getDefaultToolkit().createCustomCursor(
                Util.getTransparentImage(null, "PanClosedUD.gif"), 
                new Point(0,0), "Pan");
    /**
     * Zoom cursors are picked by getZoomCursor whenever Control is held: LR for X/H, UD for V/Y,
     * and the plain one otherwise or in 3D.
     */
    private static Cursor ZoomCursor = 
                Toolkit.getDefaultToolkit().createCustomCursor(
                Util.getTransparentImage(null, "InteractiveZoom.gif"), 
                new Point(0,0), "Zoom");
    private static Cursor ZoomLRCursor = 
                Toolkit.getDefaultToolkit().createCustomCursor(
                Util.getTransparentImage(null, "ZoomLR.gif"), 
                new Point(0,0), "Zoom");
    private static Cursor ZoomUDCursor = 
                Toolkit.getDefaultToolkit().createCustomCursor(
                Util.getTransparentImage(null, "ZoomUD.gif"), 
                new Point(0,0), "Zoom");

    /* default view angle (Azimuth, Inclination, and Zoom) for 3D viewport */
    static final float[] DEFAULT_VIEWPORT = {54.0f, -20.0f, 1.0f};



    //an instance that actually has the OverlayComposite embedded. There
    //could be multiple instances for the same same overlay, but only
    //one has the AbstractOverlay.  The one with the AbstractOverlay is
    //used for edit.  The rest are simply a stamp copy.
    private AbstractOverlay overlay;
    /**
     * Every constructor that takes an element sets this to the instance itself. newStamp points a
     * clone at the instance that created it. Setters on a clone forward here, and many getters
     * read mainCopy.overlay, so every stamp reports the original's state.
     */
    SGGraphOverlay mainCopy; //for stamp
    /**
     * Passed to the bare constructor when newStamp builds a clone.
     */
    private boolean softwareBuffered = false;
    /**
     * Id of this container. When the element has no id a generated name is used and written back,
     * and stamps get this name plus "_*_" and their copy number.
     */
    String name;
    /**
     * Built on the first popup request by createLabelPopupMenu and reused afterwards.
     */
    private JPopupMenu labelsPM;   //point labels popmenu
    /**
     * Maps a scatter plot Element to the int[] of its selected observation indexes, filled by
     * selectionPerformed. Created only when _setDataSelectable finds a selectable plot, and a
     * ScatterPlotMatrix clone shares the original's map.
     */
    HashMap selectedLabels = null; //selected observation index
    /**
     * Gates the selection clicks and the label popup. isDataSelectable may turn it off once the
     * plots without label collision avoidance are dropped.
     */
    boolean dataSelectable = false; //is scatter plot selectable
    boolean scatterPlotMatrix = false;
    boolean prototype = false;
    /**
     * Elements whose plots carry a "dataLabel" attribute: either the ScatterPlotMatrix element
     * itself or direct child plot elements. It stays null when there are none.
     */
    ArrayList dataSelectableOverlays = null; //current scatter overlay list
    /**
     * Set for a LayoutOverlayMap element; it makes isWallEnabled return false.
     */
    boolean map = false;

    /**
     * Formats zoom and tilt with exactly two decimals, for example 1.5 becomes "1.50" and 12.345
     * becomes "12.35".
     */
    private DecimalFormat viewportFormat = new DecimalFormat("##0.00");

    /**
     * Only one listener is held: each addActionListener call replaces the previous one.
     */
    private SGActionListener listener;
    /**
     * The three clone lists are created together on the first real stamp and grow in step, so
     * index i in clones, cloneOverlays and cloneElems always refers to the same stamp;
     * setCloneElements depends on this alignment.
     */
    private ArrayList<SGGraphOverlay> clones;
    private ArrayList<AbstractOverlay> cloneOverlays;
    private ArrayList<Element> cloneElems;


    /**
     * Constructor for SGGraphOverlay.
     * @param graph the StatGraphContext used
     * @param elem the input Element for this object
     * @param view2D 2D or 3D dimession
     */
    public SGGraphOverlay(StatGraphContext graph, Element elem, boolean view2D) {
        super( view2D, false, true);
        // This instance is the editable original, so setters run here instead of being forwarded.
        mainCopy = this;
        // Registers this container as the object for elem before any composite is built, so later
        // lookups by element find it.
        graph.addElementObjectPair(elem, this);
        String tagName = elem.getTagName();
        isEditor = true;
        // A scatter plot matrix gets one 2D composite holding a single SGScatterOverlay built from
        // the matrix element itself. A new "ScatterPlot" element is created but not inserted into
        // the document, and it is paired with the overlay in both directions. The first
        // CompositeComponent child found becomes the overlay's container; it stays null if there
        // is none.
        if (tagName.equals("ScatterPlotMatrix")) {
            scatterPlotMatrix = true;
            Simple2DOverlayComposite soc = new Simple2DOverlayComposite();
            setComposite(soc);
            SGScatterOverlay overlay = new SGScatterOverlay(graph, elem, ScatterOverlay.SCATTER_TYPE);
            soc.addOverlay(overlay);
            Element ee = elem.getOwnerDocument().createElement("ScatterPlot");
            graph.addElementObjectPair(ee, overlay);
            graph.addSGElementElementPair(overlay, ee);
            CompositeComponent cc = null;
            Component[] c = getComponents();
            for (int i = 0; i < c.length ; i++) {
                if (c[i] instanceof CompositeComponent) {
                    cc = (CompositeComponent)c[i];
                    break;
                }
            }
            graph.addSGElementContainerPair(overlay, cc);
        }
        else if (tagName.equals("LayoutOverlayMap")) {
                 // Map layouts skip composite initialization here and only disable the wall later.
                 map = true;
        } 
        else {
            // Any tag beginning with "LayoutPrototype" marks a prototype, which changes how point
            // labels are saved and restored.
            prototype = tagName.startsWith("LayoutPrototype");
            if (view2D) 
                LayoutOverlayParser.initComposite(graph, elem);
            else
                LayoutOverlay3DParser.initComposite(graph, elem);
        }

        // The AbstractOverlay is created after the composite so it wraps what was just built. An
        // empty id is replaced by a name from nameGen with the "LayoutOverlay" base and written
        // into the element's "name" attribute. A non-empty id is added to nameGen instead.
        this.overlay = new AbstractOverlay(this, graph, elem, view2D);
        name = (String)this.overlay.getID();
        if (name.length()>0)
            graph.nameGen.add(name);
        else {
            name = graph.nameGen.get("LayoutOverlay");
            elem.setAttribute("name",name);
        }


        // The selectable plots are found before this container registers itself as its own
        // selection listener.
        _setDataSelectable(elem);
        addSelectionListener(this);
        //update rotate, tilt, and zoom for 3D overlays
        if (!view2D) {
            if (elem.hasAttribute("rotate")) {
               try {
                  float azimuth = Float.parseFloat(elem.getAttribute("rotate"));
                  this.cc.setAzimuth(azimuth);
               }
               catch (NumberFormatException e) {
               }
            }
            if (elem.hasAttribute("tilt")) {
                try {
                   float incl = -1.0f * Float.parseFloat(elem.getAttribute("tilt"));
                   this.cc.setInclination(incl);
                }
                catch (NumberFormatException e) {
               }
            }
            if (elem.hasAttribute("zoom")) {
                try {
                   float zoom = Float.parseFloat(elem.getAttribute("zoom"));
                   this.cc.setZoom(zoom);
                }
                catch (NumberFormatException e) {
               }
            }
         }
         else {  //view2D
             // In 2D the viewport is enabled from the start, so pan and zoom take effect when the
             // viewport mode is on.
             setViewportEnabled(true);
         }

    }


    //check if this overlay contains dataLabel selectable plots.
    private void _setDataSelectable(Element elem) {
   
        // For a matrix the element itself is the only candidate, and it counts only when it has a
        // dataLabel attribute.
        if (scatterPlotMatrix) {
            if (elem.hasAttribute("dataLabel")) {
                dataSelectableOverlays = new ArrayList();
                dataSelectableOverlays.add(elem);
            }
        } else {
            // getElementsByTagName searches all descendants, so the parent check keeps only plots
            // that are direct children of elem; a ScatterPlot nested deeper is skipped.
            String[] GraphElementTags = {"ScatterPlot", "SeriesPlot", 
                                        "StepPlot", "NeedlePlot", "VectorPlot"};
            for (int i = 0; i< 5; i++) {
                NodeList list = elem.getElementsByTagName(GraphElementTags[i]);
                int length = list.getLength();
                for (int j = 0; j < length; j++) {
                    Node node = list.item(j);
                    if ((node.getParentNode() == elem) &&
                                ((Element)node).hasAttribute("dataLabel")) {
                        if (dataSelectableOverlays == null)
                            dataSelectableOverlays = new ArrayList();
                        dataSelectableOverlays.add(node);
                    }
                }
            }
        }
        // Both the flag and the selection map are set only when at least one candidate was found;
        // otherwise they keep false and null.
        if (dataSelectableOverlays != null) {
            dataSelectable = true;
            selectedLabels = new HashMap();
        }
    }
    /**
     * Constructor for SGGraphOverlay.
     * @param graph the StatGraphContext used
     * @param elem the input Element for this object
     * @param view2D 2D or 3D dimession
     * @param noComposite for StampableContainer
     */
    public SGGraphOverlay(StatGraphContext graph, Element elem, boolean view2D, 
                                                        boolean noComposite) {
        // Delegates with softwareBuffered false.
        this(graph, elem, view2D, false, noComposite);
    }

    /**
     * Constructor for SGGraphOverlay.
     * @param graph the StatGraphContext used
     * @param elem the input Element for this object
     * @param view2D 2D or 3D dimession
     * @param softwareBuffered backBuffered or not
     * @param noComposite for StampableContainer
     */
    public SGGraphOverlay(StatGraphContext graph, Element elem, 
            boolean view2D, boolean softwareBuffered, boolean noComposite) {
        // Unlike the three-argument constructor, this one always initializes the composite from
        // the element before looking at the tag, does not generate a name, and registers the
        // selection listener last.
        super( view2D, softwareBuffered, view2D, noComposite);
        mainCopy = this;
        isEditor = true;
        graph.addElementObjectPair(elem, this);
        if (view2D) 
            LayoutOverlayParser.initComposite(graph, elem);
        else
            LayoutOverlay3DParser.initComposite(graph, elem);
        String tagName = elem.getTagName();
        if (tagName.equals("ScatterPlotMatrix")) {
            scatterPlotMatrix = true;
            Simple2DOverlayComposite soc = new Simple2DOverlayComposite();
            setComposite(soc);
            SGScatterOverlay overlay = new SGScatterOverlay(graph, elem, ScatterOverlay.SCATTER_TYPE);
            soc.addOverlay(overlay);
            // The synthetic ScatterPlot element is cached per matrix element in
            // scatterPlotMatrixElem. Rebuilding the same matrix therefore reuses the same element,
            // and mappings keyed on it stay valid.
            Element ee = (Element)graph.scatterPlotMatrixElem.get(elem);
            if (ee == null) {
                ee = elem.getOwnerDocument().createElement("ScatterPlot");
                graph.scatterPlotMatrixElem.put(elem, ee);
            }
            graph.addElementObjectPair(ee, overlay);
            graph.addSGElementElementPair(overlay, ee);
            CompositeComponent cc = null;
            Component[] c = getComponents();
            for (int i = 0; i < c.length ; i++) {
                if (c[i] instanceof CompositeComponent) {
                    cc = (CompositeComponent)c[i];
                    break;
                }
            }
            graph.addSGElementContainerPair(overlay, cc);
        } else if (tagName.equals("LayoutOverlayMap")) {
            map = true;
        } else if (tagName.startsWith("LayoutPrototype")) {
            prototype = true;
        }
        // noComposite is forwarded so the AbstractOverlay skips building its own composite when
        // this container is only a stamp holder.
        this.overlay = new AbstractOverlay(this, graph, elem, view2D, noComposite);

        _setDataSelectable(elem);
        // Same 3D attribute handling as in the three-argument constructor: bad numbers are ignored
        // and tilt is negated into the inclination.
        if (!view2D) {
           if (elem.hasAttribute("rotate")) {
              try {
                 float azimuth = Float.parseFloat(elem.getAttribute("rotate"));
                 this.cc.setAzimuth(azimuth);
              }
              catch (NumberFormatException e) {
              }
           }
           if (elem.hasAttribute("tilt")) {
              try {
                 float incl = -1.0f * Float.parseFloat(elem.getAttribute("tilt"));
                 this.cc.setInclination(incl);
              }
              catch (NumberFormatException e) {
            }
           }
           if (elem.hasAttribute("zoom")) {
              try {
                 float zoom = Float.parseFloat(elem.getAttribute("zoom"));
                 this.cc.setZoom(zoom);
              }
              catch (NumberFormatException e) {
            }
           }
        }
        else {
            setViewportEnabled(true);
        }
        addSelectionListener(this);
    }

    /**
     * Return the overlays contained in this class
     * @return the OverlayInterface[]
     */
    public OverlayInterface[] getAllOverlays() {
        return overlay.getAllOverlays();
    }

    /**
     * Return the axes contained in this class
     * @return the AxisInterface[]
     */
    public AxisInterface[] getAllAxes() {
        return overlay.getAllAxis();
    }
    /**
     * Return true if this class has primary x axis
     * @return true if this class has primary x axis
     */
    public boolean hasPrimaryXAxis() {
        return overlay.hasPrimaryXAxis();
    }
    /**
     * Return true if this class has primary y axis
     * @return true if this class has primary y axis
     */
    public boolean hasPrimaryYAxis() {
        return overlay.hasPrimaryYAxis();
    }
    /**
     * Set whether to draw vertical grid 
     * @param on the boolean to turn on/off the vertical grid
     */
    public void setVerticalGridOn(boolean on) {
        // A stamp copy forwards the call to mainCopy, whose overlay applies the change to itself
        // and to every clone overlay, so all stamps stay identical.
        if (mainCopy != this) {
            mainCopy.setVerticalGridOn(on);
            return;
        }
        overlay.setVerticalGridOn(on, cloneOverlays);
    }
    /**
     * Set whether to draw horizontal grid 
     * @param on the boolean to turn on/off the horizontal grid
     */
    public void setHorizontalGridOn(boolean on) {
        if (mainCopy != this) {
            mainCopy.setHorizontalGridOn(on);
            return;
        }
        overlay.setHorizontalGridOn(on, cloneOverlays);
    }
    /**
     * Return true if the vertical grid is drawn 
     * @return true if the vertical grid is drawn 
     */
    public boolean isVerticalGridOn() {
        return overlay.isVerticalGridOn();
    }
    /**
     * Return true if the horizontal grid is drawn
     * @return true if the horizontal grid is drawn
     */
    public boolean isHorizontalGridOn() {
        return overlay.isHorizontalGridOn();
    }
    /**
     * Set whether to draw wall
     * @param onOrOff the boolean to turn on/off the wall drawing
     */
    public void setWallOn(boolean onOrOff) {
        if (mainCopy != this) {
            mainCopy.setWallOn(onOrOff);
            return;
        }
        overlay.setWallOn(onOrOff);
        // Wall changes are copied to the other trellis cells only when this container sits
        // directly inside a TrellisPlot.
        if (getParent() instanceof TrellisPlot)
            _setOtherCells();
    }
    /**
     * Return true if the wall is drawn
     * @return true if the wall is drawn
     */
    public boolean isWallOn() {
        // Read through mainCopy so a stamp reports the original's wall setting.
        return mainCopy.overlay.isWallOn();
    }

    /**
     * Set the wall color 
     * @param color the Color used
     */
    public void setWallColor(Color color) {
        if (mainCopy != this) {
            mainCopy.setWallColor(color);
            return;
        }
        overlay.setWallColor(color);
        // No parent check is needed here because _setOtherCells tests for a TrellisPlot parent
        // itself.
        _setOtherCells();
    }
    
    /**
     * Copies this cell's wall fill, fill color and edge settings to every other cell of the
     * enclosing trellis grid, and does nothing for LayoutOverlay, LayoutOverlay3D and
     * LayoutOverlayEquated elements. BaseOverlayContainer cells are marked dirty and their wall is
     * updated; turning fill off also resets their fill color to white. For a ScatterPlotMatrix,
     * any other cell is treated as a JComponent whose border and opaque background copy the edge
     * color and fill color.
     */
    private void _setOtherCells() {
        if (getParent() instanceof TrellisPlot) {
            Element elem = overlay.getElement();
            if (elem.getTagName().equals("LayoutOverlay") ||
                elem.getTagName().equals("LayoutOverlay3D") ||
                elem.getTagName().equals("LayoutOverlayEquated"))
                return;
            Simple2DOverlayComposite soc = getComposite();
            Wall wall = soc.getWall();
            boolean fill = wall.isFillOn();
            boolean edge = wall.isEdgeOn();
            Color fillColor = wall.getFillStyle().getColor();
            //sync all other cells in trellis plot
            TrellisPlot plot = (TrellisPlot) getParent();
            // Cells are visited row by row: a 2 x 3 grid visits six positions and skips only this
            // container.
            int cols = ((TrellisLayout)plot.getLayout()).getGridColumns();
            int rows = ((TrellisLayout)plot.getLayout()).getGridRows();
            for (int i=0; i<rows; i++)                                            
                 for (int j=0; j<cols; j++) {                                        
                      Component comp = plot.getCellItem(i, j);
                      if (comp != this) {
                          if (comp instanceof BaseOverlayContainer) {
                              BaseOverlayContainer oc = (BaseOverlayContainer)comp;
                              // Marked dirty before the wall changes so the cell redraws with the
                              // new settings.
                              oc.setDirty();
                              Wall w = oc.getComposite().getWall();
                              if (w != null) {
                                  if (fill) {
                                      w.setFillOn(fill);
                                      w.getFillStyle().setColor(fillColor);
                                  } else {
                                      w.setFillOn(false);
                                      w.getFillStyle().setColor(Color.white);
                                  }
                                  w.setEdgeOn(edge);
                              }
                          } else if (elem.getTagName().equals("ScatterPlotMatrix")) {
                              JComponent entry = (JComponent)comp;
                              if (edge) {
                                  Border lineBorder = BorderFactory.
                                             createLineBorder(wall.getEdgeStyle().getColor());
                                  entry.setBorder(lineBorder);
                              } else {
                                  entry.setBorder(null);
                              }
                              if (fill) {
                                  entry.setOpaque(true);
                                  entry.setBackground(fillColor);
                              } else {
                                  entry.setOpaque(false);
                              }
                          }
                      }
                 }
        }
    }
    /**
     * Return the wall color
     * @return the Color used for the wall.
     */
    public Color getWallColor() {
        return mainCopy.overlay.getWallColor();
    }
    /**
     * Return the rectangle boundary of this class
     * @return the Rectangle boundary
     */
    public Rectangle getBounds() {
        // Without a composite an empty rectangle at (0,0) with zero size is returned.
        if (getComposite() == null)
            return new Rectangle();
        return overlay.getBounds();
    }
    
    public boolean isVisible() {
        return super.isVisible();
    }


    public void setVisible (boolean visible) {
        super.setVisible(visible);
    }

      /**
       * Return the id of this overlay object
       * @return the unique id of the overlay object
       */
       public Object getElementID() {
           // Prefers the cached name. Otherwise it reads the "name" attribute of the element the
           // graph context maps to this container.
           if  (name != null)
                return name;
           Element e = overlay.graph.getElementFromSGElement(this);
           return e.getAttribute("name");
       }

    /**
     * Return the xml element associate with this class
     * @return the Element
     */
    public Element getElement() {
        // Always the original's element, even when called on a stamp.
        return mainCopy.overlay.getElement();
    }
    /**
     * Return whether this object is selected
     * @return true if selected
     */
    public boolean isSelected() { 
        return overlay.isSelected();
    }
    /**
     * Set whether this object is selected
     * @param selected the selected boolean 
     */
    public void setSelected(boolean selected) {
        overlay.setSelected(selected);
    }

    //this listener is called whenever a selected overlay object is moved, resized (include paste operation)
      /**
       * Add listener for property change to this object
       * @param pcl PropertyChangeListener
       */
       public void addPropertyChangeListener(PropertyChangeListener pcl) {
           // Listeners are registered on the AbstractOverlay, which raises the events.
           overlay.addPropertyChangeListener(pcl);
       }
    /**
     * Set whethter to draw liner wall border
     * @param onOrOff the border drawing boolean
     */
    public  void setWallBorderOn(boolean onOrOff) {
        if (mainCopy != this) {
            mainCopy.setWallBorderOn(onOrOff);
            return;
        }
        // Same forwarding and trellis sync as setWallOn.
        overlay.setWallBorderOn(onOrOff);
    
        if (getParent() instanceof TrellisPlot)
            _setOtherCells();
    }
    /**
     * Return true if the liner wall border are drawn
     * @return true if the liner wall border are drawn
     */
    public  boolean isWallBorderOn() {
        return mainCopy.overlay.isWallBorderOn();
    }
    /**
     * Return the liner wall border pattern
     * @return the liner wall border pattern
     */
    public  int getWallBorderPattern() {
        // Border pattern, width and color are not stored by this class: the getters return -1 or
        // null and the setters do nothing.
        return -1;
    }
    /**
     * Set the liner wall border width
     * @param thickness the liner wall border width
     */
    public  void setWallBorderWidth(int thickness) {
    }
    /**
     * Return the liner wall border width
     * @return the liner wall border width
     */
    public  int getWallBorderWidth() {
        return -1;
    }
    /**
     * Return the liner wall border color
     * @return the liner wall border color
     */
    public  Color getWallBorderColor() {
        return null;
    }

    /**
     * Set the liner wall border color
     * @param color the liner wall border color
     */
    public  void setWallBorderColor(Color color) {
    }


    /**
     * Return the rectilinear axis containing the passes screen coordinates
     * @param x the x screen coordinate
     * @param y the y screen coordinate
     * @return the rectilinear axis 
     */
    public SGAxis getAxisAt(int x, int y) {
        // In 3D the point is moved into the coordinate space of the first CompositeComponent child
        // by subtracting its origin: a point (120,80) with the child at (20,10) becomes (100,70).
        // In 2D the inherited getRectAxisAt finds the rectilinear axis, which overlay.getAxis maps
        // to its SGAxis. The result is null when there is no base component or no axis under the
        // point.
        if (is3D()) {
            CompositeComponent cc = null;
            Component[] c = getComponents();
            for (int i = 0; i < c.length ; i++) {
                if (c[i] instanceof CompositeComponent) {
                    cc = (CompositeComponent)c[i];
                    break;
                }
            }
            if (cc != null) {
                x -= cc.getX();
                y -= cc.getY();
            }
            return overlay.getAxisAt(x, y);
        }
        else
        if (getBaseComponent() != null) {
            VRectAxis axis = getRectAxisAt(x ,y);
            if (axis == null)
                return null;
            return overlay.getAxis(axis);
        }
        else
            return null;
    }

	/**
	 * Return associate StatGraphContext object
	 * @return StatGraphContext
	 */
	public StatGraphContext getGraphContext() {
		return overlay.getGraphContext ();
	}

    /**
     * Return whether the passed (screen coordinate) point is within the data
     * area of the composite component
     * @return whether the passed point is within the data area
     */
    public boolean isDataArea(int x, int y) {
        return overlay.isDataArea(x, y);
    }

    /**
     * Return the rectangular bounds of the data area of the composite
     * @return the rectangular bounds of the data area of the composite
     */
    public Rectangle getDataArea() {
        return overlay.getDataArea();
    }

    /**
     * Replace the object with the passed xmldom Element object and return
     * the prior state of the object
     * @param oldState an object for an old state, the object type depends on
     * the class that implements this method.
     * @return the prior state an old state, the object type depends on the
     * class that implements this method. 
     */
    public Object undo(Object oldState) {

    	// Accepts two kinds of state. An Element is either a "Viewport" snapshot, which restores
    	// the view, or an overlay state passed to the original's AbstractOverlay together with the
    	// clone overlays. An ArrayList is a point-label state in the format built by
    	// getCurrentPointLabelsState. The return value is the state captured before the change, so
    	// the caller can use it for redo; other input types return null.
    	Object obj=null;
        
    	if(oldState instanceof Element){
    		Element ee = (Element) oldState;
            if (ee.getTagName().equalsIgnoreCase("Viewport")) {
                // _setViewportProperties returns the viewport as it was before and applies the new
                // one.
                obj = _setViewportProperties(ee);
                // When a property change listener is attached, it is asked to repaint; otherwise
                // this component repaints itself.
                if (overlay.pcl != null)
                    overlay.pcl.propertyChange(
                        new PropertyChangeEvent(this, "repaint",null,null));
                else
                    repaint();
            } else {
    		    // A general undo on any copy always runs on the original and its clone overlays,
    		    // and is then copied to the other trellis cells.
    		    obj = mainCopy.overlay.undo(oldState, mainCopy.cloneOverlays);
    	        _setOtherCells();
            }
    	}

        //stampable set point labels
    	else if (oldState instanceof ArrayList) {

            // Captured before anything changes so undo can return it for redo.
            obj = getCurrentPointLabelsState();

    		ArrayList list = (ArrayList) oldState;

    		// The first entry selects the mode: "all", "none", "custom", or a matrix or prototype
    		// marker followed by a map.
    		String value = (String) list.get(0);

    		boolean update = false;
            ArrayList overlays = overlay.getAllPlots();
            SGScatterOverlay scatter = null;
            // Every scatter saves its current label locations before the labels are changed.
            for (int i=0; i<overlays.size(); i++) {
                if (overlays.get(i) instanceof SGScatterOverlay) {
                    scatter = (SGScatterOverlay)overlays.get(i);
                    scatter.savePointLabelsLocation();
                }
            }

            // "all" shows every label and stores the "all" state; "none" hides every label and
            // stores "none".
            if ("all".equalsIgnoreCase(value)) {
                showAllPointLabels();
                layoutPointLabels(true);
                resetPointLabelsList("all");
                update = true;
            }
            else if ("none".equalsIgnoreCase(value)) {
                hideAllPointLabels();
                layoutPointLabels();
                resetPointLabelsList("none");
                update = true;
            }
            else {
            	
            	// Any other mode expects a map at index 1 from plot Element to a space-separated
            	// list of hidden observations. "custom" first turns the current mode into an
            	// explicit list. For each key whose scatter is present, the stored list is written
            	// back and those labels are hidden.
            	if("custom".equalsIgnoreCase(value))
            		setToCustomPointLabels();
            	
                HashMap map = (HashMap) list.get(1);

                Iterator keys = map.keySet().iterator();

                while(keys.hasNext()){
                    Element key = (Element) keys.next();
                    scatter = getOverlay(key);
                    if (scatter != null) {
                        String values = (String)map.get(key);
                        int[] hideObs = setInvisiblePointLabelsList(scatter, values);
                        hidePointLabels(scatter, hideObs);
                        update = true;
                    }
                    layoutPointLabels(true);
                }

                update = true;
            }

    		// After any change: clear the highlighted points, redo the label layout and ask each
    		// scatter whether it should animate. If any says yes, animateCycleIndex starts the
    		// repaint countdown used by paint.
    		if(update){
                //unhighlight points
                unselectedAll();
                boolean animate = false;
                layoutPointLabels(true);
                for (int i=0; i<overlays.size(); i++) {
                    if (overlays.get(i) instanceof SGScatterOverlay) {
                        scatter = (SGScatterOverlay)overlays.get(i);
                        animate |= scatter.setToAnimate();
                    }
                }
                if (animate) {
                    animateCycleIndex = ANIMATION_CYCLE_COUNT;
                    //repaint in cycles
                    if (overlay.pcl != null)
                        overlay.pcl.propertyChange(
                          new PropertyChangeEvent(this, "repaint:"
                          + ANIMATION_CYCLE_COUNT,null,null));
                    else
                        repaint();
                } else if (overlay.pcl != null) {
                        overlay.pcl.propertyChange(
                            new PropertyChangeEvent(this, "repaint:" 
                            + ANIMATION_CYCLE_COUNT,null,null));
                } else
                        repaint();
    		}

           
    	}
    	return obj;
    }
    /**
     * Return the xmldom Element representation of the passed object.
     * @return the xmldom Element version of the current state
     */
    public Element getState() {
        return mainCopy.overlay.getState();
    }


    /**
     * Return all plots contained in this container
     * @return list of the plots
     */
    public ArrayList getAllPlots() {
        return overlay.getAllPlots();
    }

    /**
     * Delegates to the AbstractOverlay; dim and index identify which range is replaced.
     */
    public void setRange(byte dim, int index, DataRange range) {
        overlay.setRange(dim, index, range);
    }
    /**
     * Return the transparentcy of the fill color.  Transparency is
     * a value between 0 (opaque) and 100 (transparent)
     * @return fill transparency.
     */
    public int getFillTrans(){
        // Fill transparency is not stored here: the getter returns 0 (opaque) and the setter does
        // nothing.
        return 0;
    }

    /**
     * Set the transparentcy of the fill color.  Transparency is
     * a value between 0 (opaque) and 100 (transparent)
     * @param value transparent value from 0 to 100.
     */
    public void setFillTrans(int value) {

    }


    public void setLinePattern(int patternName) {
    }
   
    /**
     * Set the rectangular the bounding box of this class
     * @param r the rectangular bounding box 
     */
    public void setBounds (Rectangle r) {
        overlay.setBounds(r);
    }

    public SGOverlayContainer getContainer () {
        return this;
    }

    //call backs on the actions performed on this panel
    //i.e. user moves the mouse, resize the viewport etc. this
    //listener is notified and the listener should update
    //the linked document accordingly.
    /**
     * Add listener to this object.
     * @param aListener SGActionListener
     */
    public void addActionListener(SGActionListener aListener) {
        // The listener is kept here for viewport and label events and also handed to the
        // AbstractOverlay for its own events.
        listener = aListener;
        overlay.addActionListener(aListener);
    }

    /**
     * Reset the size of the screen component; a single child that is not
     * an SGGraphOverlay is resized along with it.
     * @param d the new size
     */
    public void setSize(Dimension d) {
        super.setSize(d);
        // A single child is resized along with this container unless it is itself an
        // SGGraphOverlay.
        if (getComponentCount() == 1 &&
          !(getComponent(0) instanceof SGGraphOverlay))
            getComponent(0).setSize(d);
    }

    /**
     * Bare constructor used by newStamp. It leaves overlay, mainCopy and name unset until newStamp
     * fills them in.
     */
    public SGGraphOverlay(boolean view2D, boolean softwareBuffered) {
        super(view2D, softwareBuffered, true);
    }

    /**
     * Number of stamps created so far. It supplies the name suffix and the upper bound in
     * getStamp.
     */
    private int numOfCopies = 0;
    /**
     * Only prototypes and scatter plot matrices get real copies; every other layout returns this,
     * so one instance is used in every place. A copy gets its own composite and AbstractOverlay
     * over the same element, plus a shallow clone of that element that carries a unique name. The
     * new overlay is added to cloneOverlays so later setters on the original reach it.
     */
    public Stampable newStamp() {
        if(!overlay.getElement().getTagName().startsWith("LayoutPrototype") && !scatterPlotMatrix) {
            return this;
        }
        if (clones == null) {
            clones = new ArrayList();
            cloneOverlays = new ArrayList();
            cloneElems = new ArrayList();
        }
        // The copy reuses the original's view2D setting and the softwareBuffered field.
        SGGraphOverlay clone = new SGGraphOverlay(overlay.view2D, softwareBuffered);
        clone.mainCopy = this;
        clones.add(clone);
        Element elem = overlay.getElement();
        StatGraphContext graph = overlay.graph;
        StatGraphContext.initComposite(graph, elem, clone);
        clone.overlay = new AbstractOverlay(clone, graph, 
                                            elem, overlay.view2D);
        cloneOverlays.add(clone.overlay);
        clone.scatterPlotMatrix = scatterPlotMatrix;
        clone.prototype = prototype;
        // For example, the third stamp of "LayoutOverlay3" is named "LayoutOverlay3_*_2", because
        // numOfCopies is 2 before it is incremented.
        clone.name = name + "_*_" + numOfCopies;
        // cloneNode(false) copies only the element's attributes, not its children. The copy is
        // registered with the graph context in both directions but is not inserted into the
        // document.
        Element celem = (Element)elem.cloneNode(false);
        celem.setAttribute("name", clone.name);
        graph.addElementObjectPair(celem, clone);
        graph.addSGElementElementPair(clone, celem);
        cloneElems.add(celem);
        numOfCopies++;

        //for a matrix plot, there is only one scatterPlot
        //so treat it as a singleOverlay stamping
        if(scatterPlotMatrix) {
            ArrayList plots = overlay.getAllPlots();
            SGScatterOverlay scatter = null;
            for (int i=0; plots != null && i < plots.size(); i++) {
                if (plots.get(i) instanceof SGScatterOverlay) {
                    scatter = (SGScatterOverlay)(
                        (SGScatterOverlay)plots.get(i)).newStamp();
                    break;
                }
            }
            if(scatter != null) {
                Simple2DOverlayComposite soc = clone.getComposite();
                soc.addOverlay(scatter);
                clone.dataSelectable = dataSelectable;
                clone.selectedLabels = selectedLabels;
                clone.addSelectionListener(clone);
                Element ee = elem.getOwnerDocument().createElement("ScatterPlot");
                graph.addElementObjectPair(ee, scatter);
                graph.addSGElementElementPair(scatter, ee);
            }
        }
        // Recomputed on the copy from the same element; for a matrix this replaces the shared
        // selectedLabels map with a new one.
        clone._setDataSelectable(elem);
        clone.addSelectionListener(clone);
        return clone;
    }

    /**
     * Index 0 is the first clone, not the original. Indexes at or beyond numOfCopies give null.
     */
    public Stampable getStamp(int index) {
        if (index < numOfCopies)
            return (Stampable) clones.get(index);
        else
            return null;
    }

    /**
     * The original comes first, followed by its clones in creation order. The else branch covers
     * an instance whose mainCopy was never set, such as one made with the bare constructor.
     */
    public ArrayList<SGGraphOverlay> getAllStamps() {
        ArrayList<SGGraphOverlay> list = new ArrayList<SGGraphOverlay>();
        if (mainCopy != null) {
            list.add(mainCopy);
            if (mainCopy.clones != null) {
                list.addAll(mainCopy.clones);
            }
        } else {
            list.add(this);
            if (clones != null) {
                list.addAll(clones);
            }
        }
        return list;
    }

    public int getStampsCount() {
        return numOfCopies;
    }

    public void copyDefaultAttrs(CopyDefaultInterface oldDefaults) {
        // Runs only on the original. It copies the old container's defaults into this overlay and
        // its clones, then takes over the old container's clone element list.
        if (oldDefaults instanceof SGGraphOverlay &&
            this == mainCopy) {
            SGGraphOverlay oldOverlay = (SGGraphOverlay)oldDefaults;
            AbstractOverlay ao = oldOverlay.overlay;
            this.overlay.copyDefaultAttrs(ao, clones);
            cloneElems = oldOverlay.cloneElems;
        } else {
            return;
        }
    }

    //stamp - delete multiple objects undo.
    //called when only object has been deleted multiple times.
    public void setCloneElements(StatGraphContext oldGraph, Hashtable table) {
        if (cloneElems != null) {
            for (int i=0; i<cloneElems.size(); i++) {
                SGGraphOverlay so = clones.get(i);
                Element inelem = overlay.graph.getElementFromSGElement(so);
                overlay.graph.removeObjectFromElement(inelem);
                Element celem = cloneElems.get(i);
                Object oldObject = oldGraph.getObjectFromElement(celem);
                table.put(oldObject, so);
                overlay.graph.addElementObjectPair(celem, so);
                overlay.graph.addSGElementElementPair(so, celem);
            }
        }
    }

    public String getDisplay() {
        return mainCopy.overlay.getDisplay();
    }

    /**
     * Display changes are forwarded to the original, which applies them to all clone overlays.
     */
    public void setDisplay(String value) {
        if(this != mainCopy) {
            mainCopy.setDisplay(value);
            return;
        }
        overlay.setDisplay(value, cloneOverlays);
    }

    public String getDefaultDisplay() {
        return mainCopy.overlay.getDefaultDisplay();
    }

    /**
     * Default fill is reported off and its source as the "automatic.txt" text.
     */
    public boolean isDefaultFillOn() { return false; } 

    public String getDefaultFillColorSource() { return 
                    RB.getStringResource("automatic.txt"); }

    public boolean is3D() {
        return overlay.is3D();
    }

    //this is called by the SGGraphOverlay, 3D overlay to reset the 3D
    //composite when there is a view angle changed.
    public void resetComposite() {
        // Delegates the rebuild of the 3D composite after a view angle change to the
        // AbstractOverlay.
        overlay.resetComposite();
    }

    /**
     * Held only for callers; nothing in this class reads it.
     */
    private WhereInfo whereInfo = null;

    public WhereInfo getWhereInfo() {
        return whereInfo;
    }

    public void setWhereInfo(WhereInfo info) {
        whereInfo = info;
    }

    /**
     * Scale factors of the last painted Graphics transform. A change marks the view dirty so the
     * composite redraws at the new scale. adjustedMouseEvent divides mouse positions by them: at
     * sx = 2.0 a point at x = 300 maps to 150.
     */
    double sx = 1.0, sy = 1.0;
    public void paint(Graphics g) {
        // Works on a copy of the Graphics so transform and font state do not leak to the caller;
        // the copy is disposed near the end.
        Graphics2D g2 = (Graphics2D)g.create();//new Graphics2D
        AffineTransform transform = g2.getTransform();
        if(sx != transform.getScaleX() || sy != transform.getScaleY()) {
            sx = transform.getScaleX();
            sy = transform.getScaleY();
            dirty = true;
        }
        super.paint(g2);
    
        // When painting was scaled, the composite channel's graphics and back-buffer graphics are
        // set back to the identity transform.
        if(sx != 1.0 || sy != 1.0) {
            CompositeComponent cc = getBaseComponent();
            Graphics gg = cc.getChannel().getGraphics();
            if (gg != null)
                ((Graphics2D)gg).setTransform(new AffineTransform());
            gg = cc.getChannel().getBackbufferGC();
            if (gg != null)
                ((Graphics2D)gg).setTransform(new AffineTransform());
        }
   
	// The rubberband outline is drawn only during a drag and only once its x is positive.
	if (dragged) {
        if (rubberband != null && rubberband.getX() > 0) {
            g.setColor(Color.black);
            g.drawRect(rubberband.x, rubberband.y, rubberband.width, rubberband.height);
        }
    }


        // The rotate/tilt/zoom readout appears only while updateViewportText has set the texts,
        // during a 3D drag or wheel zoom, and they are cleared on release. The box's right edge is
        // 10 px in from this container's right edge, and its top is 10 px below its top edge. Its
        // width is the widest line plus 10, so a widest line of 80 px gives x1 = x2 - 90.
        if (viewportZoomText != null) {
            g.setColor(Color.white);

            Rectangle r = getBounds();
            FontRenderContext frc = g2.getFontRenderContext(); 
            Font f = g2.getFont();
            int x2 = r.x + r.width - 10;
            int y1 = r.y + 10; 
            
            Rectangle2D r1 = f.getStringBounds(viewportRotateText, frc);
            Rectangle2D r2 = f.getStringBounds(viewportTiltText, frc);
            Rectangle2D r3 = f.getStringBounds(viewportZoomText, frc);

            LineMetrics l1 = f.getLineMetrics(viewportRotateText, frc);
            LineMetrics l2 = f.getLineMetrics(viewportTiltText, frc);
            LineMetrics l3 = f.getLineMetrics(viewportZoomText, frc);
    
            int x1 = x2 - (int)Math.ceil(Math.max(r1.getWidth(), 
                                     Math.max(r2.getWidth(), r3.getWidth()))) - 10;
            // Height is one leading plus, for each of the three lines, its height and leading,
            // each rounded up.
            int y2 = y1 +
                (int)Math.ceil(l1.getLeading()) +
                (int)Math.ceil(r1.getHeight() + l1.getLeading()) +
                (int)Math.ceil(r2.getHeight() + l2.getLeading()) +
                (int)Math.ceil(r3.getHeight() + l3.getLeading());
    
            g.fillRect(x1, y1, x2 - x1, y2 - y1);
    
            int x = x1 + 5;
            // The first baseline sits one leading plus one ascent below the box top. Each later
            // line moves down by the previous descent and leading plus its own ascent.
            int y = y1 + (int)Math.ceil(l1.getLeading() + l1.getAscent());
            
            g.setColor(Color.black); 
            g.drawString(viewportRotateText, x, y);
            y += (int)(l1.getDescent() + l1.getLeading() + l2.getAscent());
            g.drawString(viewportTiltText, x, y);
            y += (int)(l2.getDescent() + l2.getLeading() + l3.getAscent());
            g.drawString(viewportZoomText, x, y);
        }
        
        // Counts down the animation cycles started after a label change; each remaining cycle
        // forces a full redraw.
        if (animateCycleIndex > -1) {
       
           animateCycleIndex--;
           dirty = true;
        }
    
        g2.dispose();

        //reset userViewport if any
        if (firstTime) {
           if(mainCopy.overlay.graph.isViewportParms()) {
               mainCopy.overlay.graph.setViewportParms(false);
               repaint();
           } else 
               setInitViewport(true);
           firstTime = false;
        }
    }
    private boolean firstTime = true;
    /**
     * Marks this container dirty and walks up the parent chain, marking each BaseOverlayContainer
     * ancestor dirty. It stops at the first enclosing SGGraphOverlay, which then continues the
     * walk from its own position.
     */
    public void setDirty() {
        dirty = true;
        Container parent = getParent();
        while (parent != null) {
            if (parent instanceof SGGraphOverlay) {
                ((SGGraphOverlay)parent).setDirty();
                break;
            }
            if (parent instanceof BaseOverlayContainer) {
                ((BaseOverlayContainer)parent).setDirty();
            }
            parent = parent.getParent();
        }
    }

    /**
     * Outside viewport mode a click selects data, but only when selectable plots exist and button
     * 1 is used. The point, shifted by the margins, is probed in a 3 x 3 pixel area. Results from
     * highlighted overlays are checked first, and a plain probe is used when none of them has a
     * probe. Holding Control extends the current selection instead of replacing it.
     */
    protected void performMouseClicked(MouseEvent e) {
       
        if (!overlay.graph.graph.isViewportEnabled()) {
        	if( dataSelectable == false )
                return;
            if (e.isPopupTrigger())
                doPopupMenu(e);
            if (e.getButton() != MouseEvent.BUTTON1)
                return;
            Point p = e.getPoint();
            int x = p.x - getMargin().left;
            int y = p.y - getMargin().top;
            Point p1 = new Point(x, y);
            Dimension d = new Dimension(3,3);
            ArrayList prList = getComposite().extendedProbe(p1, d);
            ProbeResult pr = null;
            // Each extendedProbe entry is an array of results for one overlay; the first result's
            // element identifies the overlay.
            for (int i=0; i<prList.size() && pr==null;i++) {
                ProbeResult[] prr = (ProbeResult[])prList.get(i);
                Overlay ov = (Overlay)prr[0].getElement();
                if (ov.isHighlight() ) {
                    pr = getProbeablePR(ov, prr);
                }
            }
            if (pr == null) {
                pr = getComposite().probe(p1, d);
            }
            boolean extended = e.isControlDown();
            updateSelection(pr, extended);
            if (overlay.pcl != null)
                overlay.pcl.propertyChange(
                    new PropertyChangeEvent(this, "repaint",null,null));
            else
                repaint();
            return;
        } 
    
       // viewport processing
       if(e.getClickCount() == 2){
          if (listener != null && !isViewportDefault()) {
             Element ee = getCurrentViewport();
             if (ee != null)
                listener.actionPerformed(new SGActionEvent(this, ee));
          }
          resetViewport();
       }
    }

    /**
     * Returns the first result that carries a probe, or null when none does.
     */
    private ProbeResult getProbeablePR(Overlay overlay,  ProbeResult[] pr) {
        for (int i=0; i< pr.length; i++) {
            if (pr[i].getProbe() !=null) {
                return pr[i];
            }
        }
        return null;
    }
    /**
     * Viewport snapshot taken at mouse press or at the start of a wheel session. Release and
     * mouseMoved compare against it to decide whether to report a change to the listener.
     */
    private Element viewportBeforePress = null;
    private String viewportZoomText = null; 
    private String viewportTiltText = null; 
    private String viewportRotateText = null; 
    /**
     * The snapshot is taken first so release can detect any change. In viewport mode, holding R
     * starts the inherited rectangular zoom. Otherwise the pan/zoom pre-processing runs when
     * cc.isValid(), and the cursor becomes the zoom cursor with Control or the closed pan cursor
     * without.
     */
    protected void performMousePressed(MouseEvent e) {
        viewportBeforePress = getCurrentViewportValues();
        if (e.isPopupTrigger()) {

            if (dataSelectable == false)
                return;
            doPopupMenu(e);

        } else 
        if (overlay.graph.graph.isViewportEnabled()) {
             viewportBeforePress = getCurrentViewport();
             prevx = e.getX(); 
             prevy = e.getY(); 
             if(keyCode == KeyEvent.VK_R) //Rectangular zoom processing
                 super.performMousePressed(e);
             else {
	             if (cc.isValid())
	                 preZoomPanProcess(true);
	             if (e.getSource() instanceof Component)
	                 ((Component)e.getSource()).setCursor((e.isControlDown())? 
	                                         getZoomCursor(): getPanCursor(true));
             }
        }
    }
    /**
     * Release clears the viewport readout. In viewport mode it ends a rubberband zoom, or runs the
     * 2D pan/zoom post-processing. If the viewport values changed since the press, the listener
     * receives the old values, the element is updated and the new values become the baseline.
     * Outside viewport mode, a release after a rubberband drag selects what the rectangle covers,
     * or clears the probe when Shift is held.
     */
    protected void performMouseReleased(MouseEvent e) {
    
            viewportRotateText = null; 
            viewportTiltText = null; 
            viewportZoomText = null; 
            if (e.isPopupTrigger()) {
                if (dataSelectable == false)
                    return;
                doPopupMenu(e);
                return;
            } else
              if (overlay.graph.graph.isViewportEnabled()) {
                 if (dragged) {
                    updateRubberBandViewport();
                    dragged = false;
                    dirty = true;
              }
              else
                  if (cc.isView2D())
                     postZoomPanProcess(true);
              enableComputeIntervals = true;
              //send action events to the listener
              Element newValues = getCurrentViewportValues();
              // Identical values mean nothing is reported, so a plain click leaves no undo entry.
              if (viewportBeforePress != null && !Util.isSame(newValues, viewportBeforePress)) {
                 if (listener != null) 
                    listener.actionPerformed(new SGActionEvent(this,
                                       viewportBeforePress)); 
                 updateViewportAttrs();
                 viewportBeforePress = newValues;
              }
         
	          if (e.getSource() instanceof Component)
	              ((Component)e.getSource()).setCursor((e.isControlDown())? 
	                                         getZoomCursor(): getPanCursor(false));
              return;
        }
        Point p = new Point(e.getX(), e.getY());
	    if (!contains(p)) {
            //mouse listener is assigned to the composite component
            unselectedAll();
	    }

        if (dragged) {
            if (e.isShiftDown()) {
                setProbe((ProbeResult)null);
            }
            else {
                // The rubberband is kept in container coordinates, so the margins are subtracted
                // before probing the composite.
                int x = rubberband.x - getMargin().left;
                int y = rubberband.y - getMargin().top;
                ArrayList pr = getComposite().extendedProbe(new Point(x, y), 
                          new Dimension(rubberband.width, rubberband.height));
                 updateSelection(pr, e.isControlDown());
            }
            dragged = false;
            dirty = true;
        }
    }

    /**
     * Ignored unless sel is true, or while the pointer is within 5 px of the press point on either
     * axis: a drag from (100,100) to (103,150) does nothing. The rectangle is clipped to the
     * composite's outer region shifted by the margins. With outer.x 10, width 200 and left margin
     * 5, x is limited to 15..215, so a drag from 100 to 300 gives x 100 and width 115.
     */
    protected void dragRubberband(Point pt, boolean sel) {
        if (!sel) 
            return;

        // prevent creating zero size rectangles and thus errors.
        if (Math.abs(pt.x - prevx) < 5 || Math.abs(pt.y - prevy) < 5)
            return;

        if (rubberband == null)
            rubberband = new Rectangle();
        if (rubberband != null) {
            Rectangle outer = getComposite().getOuterRegion();
            //clip the region against outer bounds. 
            int x1 = Math.min(prevx, pt.x);
            int x2 = Math.max(prevx, pt.x);
            x1 = Math.max(x1, (outer.x + getMargin().left));
            x2 = Math.min(x2, (outer.x + outer.width + getMargin().left));
            int y1 = Math.min(prevy, pt.y);
            int y2 = Math.max(prevy, pt.y);
            y1 = Math.max(y1, (outer.y + getMargin().top));
            y2 = Math.min(y2, (outer.y + outer.height + getMargin().top));
            rubberband.x = x1;
            rubberband.y = y1;
            rubberband.width = x2 - x1;
            rubberband.height = y2 - y1;

            dragged = true;
            if (overlay.pcl != null)
                overlay.pcl.propertyChange(
                    new PropertyChangeEvent(this, "repaint",null,null));
            else
                repaint();
        }
    }
    /**
     * Rotation is rounded to a whole number and tilt is the inclination with its sign flipped:
     * azimuth 54.4 and inclination -20 give "54" and "20.00".
     */
    private void updateViewportText() {
        String szoom = viewportFormat.format(cc.getZoom());
        String srot = Integer.toString(Math.round(cc.getAzimuth()));
        String stilt = viewportFormat.format(-1.d*cc.getInclination());
        viewportRotateText = Message.
                    format(RB.getStringResource("viewportRotate.fmt.txt"), srot);
        viewportTiltText = Message.
                    format(RB.getStringResource("viewportTilt.fmt.txt"), stilt);
        viewportZoomText = Message.
                    format(RB.getStringResource("viewportZoom.fmt.txt"), szoom);
    }
    /**
     * In 2D viewport mode on the chart: the R key or an ongoing rubberband uses the inherited
     * drag. H or X pins the event's y to the press row and V or Y pins x, so movement happens on
     * one axis only. Control zooms and otherwise the view pans, with computeIntervals disabled
     * until release. In 3D, Control plus drag changes the zoom, and a plain drag changes azimuth
     * and inclination.
     */
    protected void performMouseDragged(MouseEvent e) {
     
        if (overlay.graph.graph.isViewportEnabled()) {
            if (cc.isView2D()) {
                if (mouseOnChart) {
                    if (keyCode == KeyEvent.VK_R || dragged) {
                        super.performMouseDragged(e);
                        ((Component)e.getSource()).setCursor(
                                    Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
                        return;
                    }
                    else if (keyCode == KeyEvent.VK_H || keyCode == KeyEvent.VK_X) {
                        int cury = e.getY();
                        e.translatePoint(0, prevy - cury);
                    }
                    else if (keyCode == KeyEvent.VK_V || keyCode == KeyEvent.VK_Y) {
                        int curx = e.getX();
                        e.translatePoint(prevx - curx, 0);
                    }
                    //pan or auto scroll
    
                    Point prevPt = new Point(prevx, prevy);
                    
                    if (e.isControlDown())
                        zoomGraph(prevPt, e.getPoint(), true);
	                else {
                        panGraph(prevPt, e.getPoint(), true);
                        enableComputeIntervals = false;
                    }
                    prevx = e.getX(); 
                    prevy = e.getY(); 
               }
            }
            else {
                 Point o = new Point(e.getX(), e.getY());
                 int dx = o.x - prevx;
                 int dy = o.y - prevy;
                 if (dx == 0 && dy == 0)
                     return;
                 if (e.isControlDown()) {
                     // A vertical drag of the full height changes zoom by 10: with height 400,
                     // dragging up 40 px (dy = -40) adds 1.0.
                     float zoom = -1 * dy * 10.f / getHeight();
                     float adjZoom = cc.getZoom() + zoom;
	                 cc.setZoom(adjZoom);
                 }
                 else {
	                 //update azimuth (rotation) and remove the 360 multiple
	                 float azim = -1* dx * 360.0f / getWidth();
	                 float adjAzim = (cc.getAzimuth() + azim)%360;
	                 cc.setAzimuth(adjAzim);    //update azimuth
	                 //update Inclination (elevation) and remove the 180 multiple
	                 float incl = -1* dy * 180.0f / getHeight();
	                 float adjIncl = (cc.getInclination() + incl)%180;
	                 cc.setInclination(adjIncl);  //update camera elevation
                 }
                 updateViewportText();
            }   

            prevx = e.getX(); 
            prevy = e.getY(); 
            if (e.getSource() instanceof Component)
                ((Component)e.getSource()).setCursor((e.isControlDown())? 
                                             getZoomCursor(): getPanCursor(true));
            if (overlay.pcl != null)
                overlay.pcl.propertyChange(new PropertyChangeEvent(this, "repaint",null,null));
            else
                repaint();
            return;
        }
        Point p = new Point(e.getX(), e.getY());
        // Outside viewport mode the point, minus twice the margins, must fall in the composite's
        // outer region before a rubberband drag starts.
        int x = p.x - (2 * getMargin().left);
        int y = p.y - (2 * getMargin().top);
        if (getComposite().getOuterRegion().contains(x, y)) 
            dragRubberband(p, true);
    }

    /**
     * Ends a wheel zoom session only when the pointer has moved at least 5 px on some axis since
     * the last wheel step; dx 3 and dy 4 keep the session open. Ending it reports any change to
     * the listener, writes the attributes, runs the post-processing and clears the readout.
     */
    public void mouseMoved(MouseEvent e) {
        if (overlay.graph.graph.isViewportEnabled()) {
            adjustedMouseEvent(e);
            performMouseMoved(e);
            if (mouseWheelMoving) {
                //active user move away from the mouse
                int dx = Math.abs(e.getX()-prevx);
                int dy = Math.abs(e.getY()-prevy);
                if (dx < 5 && dy < 5)
                    return;
                Element newValues = getCurrentViewportValues();
                if (viewportBeforePress != null &&
                    !Util.isSame(newValues, viewportBeforePress)) {
                    if (listener != null) 
                      listener.actionPerformed(new SGActionEvent(this,
                                               viewportBeforePress)); 
                    updateViewportAttrs();
                    viewportBeforePress = newValues;
                }
                mouseWheelMoving = false;                
                postZoomPanProcess(true);
                viewportRotateText = null; 
                viewportTiltText = null; 
                viewportZoomText = null; 
                if (overlay.pcl != null)
                    overlay.pcl.propertyChange(
                        new PropertyChangeEvent(this, "repaint",null,null));
                else
                    repaint();
            }
        } 
    }
    /**
     * A repaint always follows a release, whichever branch performMouseReleased took.
     */
    public void mouseReleased(MouseEvent e) {
    
        adjustedMouseEvent(e);
        performMouseReleased(e);
        if (overlay.pcl != null)
            overlay.pcl.propertyChange(new PropertyChangeEvent(this, "repaint",null,null));
        else
            repaint();
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * A press outside this container clears the selection and stops. prevx and prevy are set after
     * the press handler runs, so a later drag measures from this point.
     */
    public void mousePressed(MouseEvent e) {
        adjustedMouseEvent(e);
            //mouse listener is assigned to the composite component
	    if (!contains(e.getPoint())) {
	        unselectedAll();
            return;
	    }
        performMousePressed(e);
        prevx = e.getX(); 
        prevy = e.getY(); 
    }

    public void mouseDragged(MouseEvent e) {
        adjustedMouseEvent(e);
        //mouse listener is assigned to the composite component
	    if (!contains(e.getPoint())) {
            return;
	    }
        performMouseDragged(e);
    }
    //called by the composite component as well as the graph
    //recursively to adjust the mousedEvent.
    private void adjustedMouseEvent(MouseEvent e) {
        Point o = new Point(e.getX(), e.getY());
        o = SwingUtilities.convertPoint(e.getComponent(),
                                          o, overlay.graph.graph);
        //if zoomed adjust point
        if(sx != 1.0 || sy != 1.0) {
            o.x = (int)(o.x/sx);
            o.y = (int)(o.y/sy);
        }

        Point p = SwingUtilities.convertPoint(overlay.
                graph.graph, o, this);
        e.translatePoint(p.x - e.getX(), p.y - e.getY());
    }
    /**
     * In 3D the zoom cursor is always the plain one. In 2D off the chart it is the default cursor,
     * and on the chart it follows the held key.
     */
    protected Cursor getZoomCursor() {
        Cursor cursor = null;
        if (!cc.isView2D())
            cursor = ZoomCursor;
        else 
        if (!mouseOnChart)
            cursor = Cursor.getDefaultCursor();
        else {
            switch(keyCode) {
                case KeyEvent.VK_X:
                case KeyEvent.VK_H: 
                    cursor = ZoomLRCursor;
                    break;
                case KeyEvent.VK_V:
                case KeyEvent.VK_Y: 
                    cursor = ZoomUDCursor;
                    break;
                default:
                    cursor = ZoomCursor;
                    break;
            }
        }
        return cursor;        
    }
    /**
     * drag selects the closed "Pan" cursors for an active drag and the open "Viewport" cursors for
     * hovering. R shows a resize cursor while dragging and a crosshair otherwise.
     */
    protected Cursor getPanCursor(boolean drag) {
        Cursor cursor = null;
        if (!cc.isView2D())
            cursor = ViewportCursor;
        else
	    if (!mouseOnChart)
	        cursor = Cursor.getDefaultCursor();
	    else {
               switch(keyCode) {
                   case KeyEvent.VK_X:
                   case KeyEvent.VK_H: 
                       cursor = (drag)? PanLRCursor : ViewportLRCursor;
                       break;
                   case KeyEvent.VK_R:
                       cursor = (drag)? Cursor.getPredefinedCursor(
                                   Cursor.NW_RESIZE_CURSOR) : 
                                   Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
                       break;
                   case KeyEvent.VK_V:
                   case KeyEvent.VK_Y: 
                       cursor = (drag)? PanUDCursor : ViewportUDCursor;
                       break;
                   default:
                      cursor = (drag)? PanCursor : ViewportCursor;
                      break;
               }
           }
        return cursor;        
    }

    /**
     * True from the first wheel step until mouseMoved sees the pointer move away. zoomTotal is
     * static, so the sum of scroll amount times rotation is shared by every instance.
     */
    boolean mouseWheelMoving = false;
    static double zoomTotal = 0.0;
    /**
     * The first wheel step of a session snapshots the viewport and runs the pre-processing. Each
     * step's zoom delta is -50 times amount times rotation divided by the size: width 500 with
     * amount 3 and rotation 1 gives zoomX -0.3. In 2D on the chart, a factor scaled by
     * getMaxZoomForX or getMaxZoomForY is added and the result is kept at 100 or above. V/Y keeps
     * the x factor and H/X keeps the y factor.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {

        if (!overlay.graph.graph.isViewportEnabled()) {
             return;
        }
        if (!mouseWheelMoving) {
            viewportBeforePress = getCurrentViewport();
            preZoomPanProcess(true);
            mouseWheelMoving = true;
        }
        adjustedMouseEvent(e);
        if (!contains(e.getPoint()))
	        return;
        float amt = e.getScrollAmount();
        float rot = e.getWheelRotation();
        float zoomX = -50*amt*rot / getWidth();
        float zoomY = -50*amt*rot / getHeight();
        
        zoomTotal += amt*rot;
    
        if (cc.isView2D()) {
            if (mouseOnChart) {
                double xfactor = getViewZoomFactor(0);
                double yfactor = getViewZoomFactor(2);
    
                double adjXZoom = (keyCode == KeyEvent.VK_V || 
                    keyCode == KeyEvent.VK_Y)? xfactor : 
                        Math.max(100, xfactor + zoomX * getMaxZoomForX());
                double adjYZoom = (keyCode == KeyEvent.VK_H || 
                    keyCode == KeyEvent.VK_X)? yfactor : 
                        Math.max(100, yfactor + zoomY * getMaxZoomForY());
    
                setViewZoomFactor(adjXZoom, adjYZoom, e.getPoint(), false);
                prevx = e.getX();
                prevy = e.getY();
            }
        }
        else {
            // In 3D zoom grows by half of zoomY and never drops below 1: height 400, amount 3 and
            // rotation -1 give zoomY 0.375, so zoom rises by 0.1875.
            float adjZoom = (float)Math.max(1.0, cc.getZoom() + zoomY/2.0);
            cc.setZoom(adjZoom);
            updateViewportText();
        }
        ((Component)e.getSource()).setCursor(
            getZoomCursor());
        if (overlay.pcl != null)
            overlay.pcl.propertyChange(new PropertyChangeEvent(this, "repaint",null,null));
        else
            repaint();
    }
    /**
     * Only 2D viewport mode reacts to plain movement, updating the cursor for the current key and
     * Control state.
     */
    protected void performMouseMoved(MouseEvent e) {
        if (overlay.graph.graph.isViewportEnabled()) {
             if (cc.isView2D()) {
    		    super.performMouseMoved(e);
                if (e.getSource() instanceof Component)
                    ((Component)e.getSource()).setCursor((e.isControlDown())? 
                                             getZoomCursor(): getPanCursor(false));
                return;
            }
	    }
    }
    /**
     * Works out which of the five label items to enable before showing the menu. The first pass
     * looks at each selected plot's hidden set: a selected observation that is hidden enables
     * "show" and "showonly", and a visible one enables "hide". "showonly" is also enabled when the
     * hidden count differs from the total minus the selected count. With 10 values and 2 selected,
     * 8 hidden does not enable it by that rule, while 3 hidden does.
     */
    private void doPopupMenu( MouseEvent e ) {
        Point p = new Point(e.getX(), e.getY());
	    if (!contains(p))
	        return;
        if (labelsPM == null) {
            createLabelPopupMenu();
        }

        boolean show = false;
        boolean showOnly = false;
        boolean hide = false;
        boolean showall = false;
        boolean hideall = false;

        String showLabels = overlay.getElement().getAttribute("showPointLabels");


        if (selectedLabels.size() > 0) {
            Iterator keys = selectedLabels.keySet().iterator();
            // The scan stops early once both show and hide are enabled.
            while(keys.hasNext() && (!show || !hide)){
                Element key = (Element) keys.next();
                SGScatterOverlay scatter = getOverlay(key);
                if (scatter != null && scatter.getPointLabelLayout() != null) {
                    int[] sl = (int[])selectedLabels.get(key);
                    //already sorted in ascending order
                    String values = null;
                    HashSet set = new HashSet();
                    if (scatterPlotMatrix) {
                        Element pointLabels = _getInvisiblePointLabelsElem(scatter, false);
                        values = (pointLabels != null) ? pointLabels.getAttribute("obs") : "";
                    }
                    else {
                        // In "none" mode every label is hidden. A non-prototype then enables show
                        // and showonly for any non-empty selection without further checks, while a
                        // prototype treats all its observations as hidden.
                        if ("custom".equalsIgnoreCase(showLabels)) {
                            values = key.getAttribute("invisiblePointLabels");
                        } else if ("none".equalsIgnoreCase(showLabels)) {
                            showall = true;
                            if(!prototype) {
                                show = sl.length > 0;
                                showOnly = sl.length > 0;
                                continue;
                            } else {
                                int[] obs = scatter.getAllObsWithoutWhereProcessing();
                                for (int i=0; i<obs.length; i++)
                                    set.add(Integer.toString(obs[i]));
                            }
                        } else {
                            hideall = true;
                        }
                    }
                    if (values != null && values.length() > 0) {
                        StringTokenizer tokenizer = new StringTokenizer(values);
                        while(tokenizer.hasMoreTokens()){
                            set.add(tokenizer.nextToken());
                        }                                             
                    }

                    for( int i=0; i<sl.length; i++ ) {
                        if( set.contains(Integer.toString(sl[i])) ) {
                            show = true;
                            showOnly = true;
                        }
                        else
                            hide = true;
                    }
                    showOnly |= set.size() !=
                        (scatter.getPointLabelLayout().getValueCount() - sl.length);
                }
            }
    	}
        // The second pass decides "showall" and "hideall" from the stored hidden lists of plots
        // with dataLabel. A matrix looks at its first labelled scatter only. A prototype checks
        // each observation, so hidden ones enable showall and visible ones enable hideall. Other
        // layouts compare the hidden count with the total, and a layout-level "none" or "all" adds
        // to the result.
        ArrayList plots = overlay.getAllPlots();
        for( int i=0; i<plots.size(); i++ ) {
        	Object obj = plots.get(i);
        	if (obj instanceof SGScatterOverlay) {
                SGScatterOverlay scatter = (SGScatterOverlay)obj;
                if (scatter.getPointLabelLayout() != null) {
                    Element ee = scatter.elem;
	                if (ee.hasAttribute("dataLabel")) {
                        if (scatterPlotMatrix) {
                            Element pointLabels = _getInvisiblePointLabelsElem(scatter, false);
                            if( pointLabels == null || 
                                pointLabels.getAttribute("obs").length() == 0 ) {
                                hideall = true;
                                break;
                            }
                            else {
                                showall = true;
                                String values = pointLabels.getAttribute("obs");
                                StringTokenizer st = new StringTokenizer(values);
                                int hidecount = st.countTokens();
                                hideall = scatter.getPointLabelLayout().getValueCount() > hidecount;
                                break;
                            }
                            
                        }
                        else {
                            String values = ee.getAttribute("invisiblePointLabels");
                			StringTokenizer st = new StringTokenizer(values);	
                	    
                            if(prototype) {
                                HashSet set = new HashSet();
                                while (st.hasMoreTokens()) {
                                    set.add(st.nextToken());
                                }
                                int[] obs = scatter.getAllObsWithoutWhereProcessing();
                                for (int j=0; j<obs.length; j++) {
                                    String value = Integer.toString(obs[j]);
                                    if (set.contains(value))
                                        showall = true;
                                    else
                                        hideall = true;
                                }
                            } else {

                                int hidecount = st.countTokens();
                                int count = scatter.getPointLabelLayout().getValueCount();
                                showall |= hidecount > 0;
                                hideall |= count > hidecount;

                                Element element = overlay.getElement();
                                if( element.hasAttribute("showPointLabels") ) {
                                    String str = element.getAttribute("showPointLabels");
                                    showall |= str.equalsIgnoreCase("none");
                                    hideall |= str.equalsIgnoreCase("all");
                                }
                            }

                       }
                   }
            	}
            }
        }
        // Items are matched by action command, so the commands here must match those set in
        // createLabelPopupMenu.
        MenuElement[] me = labelsPM.getSubElements();
    	for (int i=0; i<me.length; i++) {
    	    if (me[i] instanceof JMenuItem) {
                JMenuItem mi = (JMenuItem)me[i];
                if( mi.getActionCommand().equals("show") )
                    mi.setEnabled(show);
                else if( mi.getActionCommand().equals("showall") )
                    mi.setEnabled(showall);
                else if( mi.getActionCommand().equals("hide") )
                    mi.setEnabled(hide);
                else if( mi.getActionCommand().equals("showonly") )
                    mi.setEnabled(showOnly);
                else if( mi.getActionCommand().equals("hideall") )
                    mi.setEnabled(hideall);
            }
        }
        labelsPM.show(e.getComponent(), e.getX(), e.getY());
    }
    /**
     * Five items share this container as their action listener. Their commands "show", "showonly",
     * "hide", "showall" and "hideall" are the ones actionPerformed dispatches on.
     */
    private void createLabelPopupMenu() {
        labelsPM = new JPopupMenu();

        JMenuItem mi = new JMenuItem(RB.getStringResource(RB_KEY, "showSelected.txt"));
        mi.addActionListener(this);
        mi.setActionCommand("show");
    	labelsPM.add(mi);
    	mi = new JMenuItem(RB.getStringResource(RB_KEY, "showOnlySelected.txt"));
        mi.addActionListener(this);
        mi.setActionCommand("showonly");
    	labelsPM.add(mi);
    	mi = new JMenuItem(RB.getStringResource(RB_KEY, "hideSelected.txt"));
        mi.addActionListener(this);
        mi.setActionCommand("hide");
    	labelsPM.add(mi);
    	mi = new JMenuItem(RB.getStringResource(RB_KEY, "showAll.txt"));
        mi.addActionListener(this);
        mi.setActionCommand("showall");
    	labelsPM.add(mi);
    	mi = new JMenuItem(RB.getStringResource(RB_KEY, "hideAll.txt"));
        mi.addActionListener(this);
        mi.setActionCommand("hideall");
    	labelsPM.add(mi);
    }

    /**
     * Applies "all" or "none" to the stored lists. A matrix saves every observation of each
     * labelled scatter as visible or hidden, and a prototype does the same with all observations.
     * Any other layout sets "showPointLabels" on the element and removes "invisiblePointLabels"
     * from each selectable plot.
     */
    private void resetPointLabelsList(String value) {
    	Element ee = overlay.getElement();

        if (scatterPlotMatrix) {
            //current GraphElement is 'ScatterPlot' role
            //value can be 'all' or 'none' only
            ArrayList overlays = overlay.getAllPlots();
            SGScatterOverlay scatter = null;
            for (int i=0; i<overlays.size(); i++) {
               if (overlays.get(i) instanceof SGScatterOverlay) {
                   scatter = (SGScatterOverlay)overlays.get(i);
                   if (scatter.getPointLabelLayout() != null) {
                       int obscount = scatter.getPointLabelLayout().getValueCount();
                       int[] obs = new int[obscount];
                       for (int j=0; j<obscount; j++)
                            obs[j] = scatter.getObsWithoutWhereProcessing(j);
                       savePointLabelsList(scatter, obs, "all".equalsIgnoreCase(value));
                   }
               }
            }
        }
        else if(prototype) {
            ArrayList overlays = overlay.getAllPlots();
            for( int i=0; i<overlays.size(); i++ ) {
                if (overlays.get(i) instanceof SGScatterOverlay) {
                    SGScatterOverlay scatter = (SGScatterOverlay)overlays.get(i);
                    if (scatter.getPointLabelLayout() != null) {
                        int[] obs = scatter.getAllObsWithoutWhereProcessing();
                        savePointLabelsList(scatter, obs, "all".equalsIgnoreCase(value));
                    }
                }
            }
        }        
    	else {
    		ee.setAttribute("showPointLabels", value);
    		for (int i=0; i<dataSelectableOverlays.size(); i++) {
    		    Element elem = (Element) dataSelectableOverlays.get(i);
                elem.removeAttribute("invisiblePointLabels");
    		}
    	}
    }

    /**
     * Builds the label state that undo consumes: the mode string first, then, when present, a map
     * from plot Element to its hidden observation string. A matrix gives "ScatterPlotMatrix" and
     * the first plot's "obs" list, with "" when there is none. A prototype gives "ProtoType".
     * Other layouts give the "showPointLabels" value, "all" when it is absent, and add the map
     * only in "custom" mode when it is non-empty.
     */
    private ArrayList getCurrentPointLabelsState(){
    	ArrayList list = new ArrayList();
    	if (scatterPlotMatrix) {
            list.add("ScatterPlotMatrix");
            SGScatterOverlay scatter = (SGScatterOverlay) overlay.getAllPlots().get(0);
            Element pointLabels = _getInvisiblePointLabelsElem(scatter, false);
            HashMap map = new HashMap();
            map.put(scatter.elem, (pointLabels == null) ? "" : pointLabels.getAttribute("obs"));
            list.add(map);
    	} else {     
            boolean custom = true;
            Element ee = overlay.getElement();
            if (prototype) {
                list.add("ProtoType");
            } else {
                String curValue = ee.hasAttribute("showPointLabels") ?
                    ee.getAttribute("showPointLabels") : "all";
                list.add(curValue);
                custom = "custom".equalsIgnoreCase(curValue);
            }
            if(custom) {
    		    HashMap map = new HashMap();
    		    for(int i=0;i<dataSelectableOverlays.size();i++){
        			Element elem = (Element) dataSelectableOverlays.get(i);
        			map.put(elem, elem.getAttribute("invisiblePointLabels"));
    		    }
                if (map.size() > 0)
                    list.add(map);
            }
        }
    	return list;
    }

    /**
     * A matrix stores one hidden list per pair of columns. This finds the InvisiblePointLabels
     * element at any depth whose "x" and "y" match the model's X and Y column names, ignoring
     * case. When create is true and none matches, a new one with those names is appended directly
     * to the scatter's element.
     */
    private Element _getInvisiblePointLabelsElem(SGScatterOverlay scatter, boolean create) {
        CRD crd = scatter.getModel();
        Element ee = scatter.elem;
        String x = crd.getColumnName(Roles.XVALUE);
        String y = crd.getColumnName(Roles.YVALUE);
        NodeList nodes = ee.getElementsByTagName("InvisiblePointLabels");
        Element pointLabels = null;
        for (int i=0; i<nodes.getLength(); i++) {
            Element label = (Element)nodes.item(i);
            String xi = label.getAttribute("x");
            String yi = label.getAttribute("y");
            if (x.equalsIgnoreCase(xi) && y.equalsIgnoreCase(yi)) {
                pointLabels = label;
                break;
            }
        }
        if (pointLabels == null && create) {
            pointLabels = scatter.elem.getOwnerDocument().
                createElement("InvisiblePointLabels");
            pointLabels.setAttribute("x", x);
            pointLabels.setAttribute("y", y);
            ee.appendChild(pointLabels);
        }
        return pointLabels;
    }

    /**
     * Switches to custom mode, then adds the listed observations to the hidden set, or removes
     * them when visible is true. The attribute is rewritten only when the set changed or, for a
     * null list, when the stored text was non-empty. The set is written back in HashSet order. For
     * example, a stored "3 5 7" with list {5,9} and visible true keeps 3 and 7. For a prototype
     * the returned array keeps only observations this scatter has.
     */
    private int[] savePointLabelsList(SGScatterOverlay scatter, int[] list, boolean visible) {
    	
    	setToCustomPointLabels();

        if( scatter == null )
            return null;
        boolean updateHide = true;
        HashSet hide = new HashSet();
        Element ee = scatter.elem;
        Element pointLabels = null;
        String values = null;
        if (scatterPlotMatrix) {
            pointLabels = _getInvisiblePointLabelsElem(scatter, true);
            values = pointLabels.hasAttribute("obs") ?
                        pointLabels.getAttribute("obs") : "";
        } else
            values = ee.hasAttribute("invisiblePointLabels") ?
                    ee.getAttribute("invisiblePointLabels") : "";
        updateHide = false;
        if (values.length() > 0) {
            StringTokenizer st = new StringTokenizer(values);
		    while(st.hasMoreTokens()) {
		        String token = st.nextToken();
			    hide.add(token);
		    }
		} 
        if (list != null ) {
    	    for( int i=0; i<list.length; i++ ) {
                String obs = Integer.toString(list[i]);
                if( visible ) {
	                if( hide.contains(obs) ) {
	                    hide.remove(obs);
	                    updateHide = true;
	                }
	            }
	            else if( !hide.contains(obs) ) {
	                hide.add(obs);
	                updateHide = true;
	            }
	       }
	   } else //restore to original obs values
	       updateHide = (values.length() != 0);

		if (updateHide) {
		    StringBuffer sb = new StringBuffer();
            Iterator iter = hide.iterator();
            if(iter.hasNext())
                sb.append((String)iter.next());

            while(iter.hasNext())
                sb.append(" " + (String)iter.next());
		    if (pointLabels != null)
                pointLabels.setAttribute("obs", sb.toString());
            else 
                ee.setAttribute("invisiblePointLabels", sb.toString());
		}
        
        if(prototype) {
            int[] obs = scatter.getAllObsWithoutWhereProcessing();
            HashSet al = new HashSet();
            for (int i=0; i<obs.length; i++) {
                String item =Integer.toString(obs[i]);               
                if (hide.contains(item))
                    al.add(item);
            }
            hide = al;            
        }
   
	    Object[] oa = hide.toArray();
	    int[] obs = new int[oa.length];
	    for( int i=0; i<obs.length; i++ )
	         obs[i] = Integer.parseInt( (String)oa[i] );
        return obs;
    }

    /**
     * Writes values verbatim, either into the matching InvisiblePointLabels "obs" for a matrix or
     * into "invisiblePointLabels". It returns the hidden observations as ints. A prototype returns
     * only the tokens that are among this scatter's observations: "2 4 99" over observations 1 to
     * 10 returns [2, 4] while the attribute keeps all three.
     */
    private int[] setInvisiblePointLabelsList(SGScatterOverlay scatter, String values) {
        
        if( scatter == null )
            return null;

        Element ee = scatter.elem;
        ArrayList valuesInOverlay = new ArrayList();
        if(prototype) {
            int[] ins = scatter.getAllObsWithoutWhereProcessing();
            HashSet allObs = new HashSet();

            for (int i=0; i<ins.length; i++)
                allObs.add(Integer.toString(ins[i]));

            if(values.length() > 0) {
                StringTokenizer st = new StringTokenizer(values);

                while(st.hasMoreTokens()) {
                    String val = st.nextToken();
                    if(allObs.contains(val))
                        valuesInOverlay.add(val);
                }                       
            }
            ee.setAttribute("invisiblePointLabels",values);
        } else {
            if (scatterPlotMatrix) {
                Element pointLabels = _getInvisiblePointLabelsElem(scatter, true);
                pointLabels.setAttribute("obs", values);
            } else
                ee.setAttribute("invisiblePointLabels",values);

            StringTokenizer st = new StringTokenizer(values);
            while(st.hasMoreTokens()) {
                String val = st.nextToken();
                valuesInOverlay.add(val);
            }                       
        }

        Object[] oa = valuesInOverlay.toArray();
        int[] obs = new int[oa.length];
        for( int i=0; i<obs.length; i++ )
            obs[i] = Integer.parseInt( (String)oa[i] );
        
        return obs;
    }

    /**
     * In "none" mode every label is hidden, so before switching to "custom" the hidden state is
     * written out explicitly. Each selectable scatter gets all its observation indexes, for
     * example "0 1 2 3" for four values. Whatever the prior mode, the element ends in "custom"
     * mode.
     */
    private void setToCustomPointLabels(){
    	String curValue = overlay.getElement().getAttribute("showPointLabels");

		if("none".equalsIgnoreCase(curValue)) {
		    for (int i=0; i<dataSelectableOverlays.size(); i++) {
		        Element elem = (Element) dataSelectableOverlays.get(i);
                Object obj = overlay.graph.getObjectFromElement(elem);
                if (obj instanceof SGScatterOverlay) {
                    SGScatterOverlay so = (SGScatterOverlay)obj;
                    int count = so.getPointLabelLayout().getValueCount();
                    StringBuffer sb = new StringBuffer(Integer.toString(so.getObsWithoutWhereProcessing(0)));
                    for( int j=1; j<count; j++ )
                        sb.append( " " + so.getObsWithoutWhereProcessing(j));
                    elem.setAttribute("invisiblePointLabels",
                        sb.toString());
                }
	        }
    	}
		overlay.getElement().setAttribute("showPointLabels", "custom");

    }

    /**
     * Maps the menu command to an action, 0 to 4. Before changing anything, it sends the current
     * label state to the listener for undo and saves every scatter's label locations. "show" and
     * "hide" update each selected plot's hidden list and re-hide what remains, showing all labels
     * when nothing stays hidden. "showonly" hides everything and then reveals the selected
     * observations.
     */
    public void actionPerformed( ActionEvent e ) {
        String command = e.getActionCommand();
        boolean update = false;

        int takeAction = -1;

        if( command.equals("showall") )
            takeAction = 0;
        else if( command.equals("hideall") )
            takeAction = 1;
        else if( command.equals("show") )
            takeAction = 2;
        else if( command.equals("hide") )
            takeAction = 3;
        else if( command.equals("showonly") )
            takeAction = 4;

        if( takeAction > -1 ) {
            update = true;
            if (listener != null ) {
                ArrayList list = getCurrentPointLabelsState();
                listener.actionPerformed(new SGActionEvent(this, list));
            }
            ArrayList overlays = overlay.getAllPlots();
            SGScatterOverlay scatter = null;
            for( int i=0; i<overlays.size(); i++ ) {
               if (overlays.get(i) instanceof SGScatterOverlay) {
                   scatter = (SGScatterOverlay)overlays.get(i);
                    scatter.savePointLabelsLocation();
                }
            }
        }
        Iterator keys;
        switch( takeAction ) {
            case 0: {//showall
                showAllPointLabels();
                resetPointLabelsList("all");
                break;
            }
            case 1: {//hideall
                hideAllPointLabels();
                resetPointLabelsList("none");
                break;
            }
            case 2: { //show
                keys = selectedLabels.keySet().iterator();
                while(keys.hasNext()){
                    Element key = (Element) keys.next();
                    SGScatterOverlay scatter = getOverlay(key);
                    if (scatter != null) {
                        int[] sl = (int[])selectedLabels.get(key);
                        int[] hidelist = savePointLabelsList(scatter, sl, true);
                        // A non-empty result means some labels stay hidden; an empty one means
                        // every label is shown.
                        if (hidelist.length > 0) {
                            hidePointLabels(scatter, hidelist);
                            continue;
                        }
                        showAllPointLabels();
                    }
                }
                break;
            }
            case 3: //hide
                keys = selectedLabels.keySet().iterator();
                while(keys.hasNext()){
                    Element key = (Element) keys.next();
                    SGScatterOverlay scatter = getOverlay(key);
                    if (scatter != null) {
                        int[] sl = (int[])selectedLabels.get(key);
                        int[] hidelist = savePointLabelsList(scatter, sl, false);
                        if (hidelist.length > 0) {
                            hidePointLabels(scatter, hidelist);
                            continue;
                        }
                        showAllPointLabels();
                    }
                }
                break;
            case 4: //showonly - hide already selected
                hideAllPointLabels();
                resetPointLabelsList("none");
            
                keys = selectedLabels.keySet().iterator();

                while(keys.hasNext()){
                    Element key = (Element) keys.next();
                    SGScatterOverlay scatter = getOverlay(key);
                    if( scatter != null ) {
                        int[] sl = (int[])selectedLabels.get(key);
                        int[] hidelist = savePointLabelsList(scatter, sl, true);
                        if( hidelist.length > 0)
                            hidePointLabels(scatter, hidelist);
                        else
                            showAllPointLabels();
                    }
                }
                break;
        }
        
        // Same finish as undo: lay out the labels again, then start the animation countdown if any
        // scatter asks for it.
        if( update ) {
            ArrayList overlays = overlay.getAllPlots();
            SGScatterOverlay scatter = null;
            boolean animate = false;
    
            layoutPointLabels(true);

            for( int i=0; i<overlays.size(); i++ ) {
                if (overlays.get(i) instanceof SGScatterOverlay) {
                    scatter = (SGScatterOverlay)overlays.get(i);
                    animate |= scatter.setToAnimate();
                }
            }
            if( animate ) {
                animateCycleIndex = ANIMATION_CYCLE_COUNT;
                //repaint in cycles
                if (overlay.pcl != null)
                    overlay.pcl.propertyChange(
                          new PropertyChangeEvent(this, "repaint:"
                          + ANIMATION_CYCLE_COUNT,null,null));
                else
                    repaint();
            }
            else if (overlay.pcl != null)
                overlay.pcl.propertyChange(
                    new PropertyChangeEvent(this, "repaint",null,null));
            else
                repaint();
        }
    }

    /**
     * -1 when no label animation is running; undo and actionPerformed set it to
     * ANIMATION_CYCLE_COUNT.
     */
    private int animateCycleIndex = -1;
    /**
     * Finds the scatter plot whose element is this exact object; equality is not used, and the
     * result is null when there is no match.
     */
    private SGScatterOverlay getOverlay( Element elem ) {
        
    	ArrayList list = overlay.getAllPlots();
    	for( int i=0; i<list.size(); i++ ) {
    	    Object plot = list.get(i);
    	    if (plot instanceof SGScatterOverlay &&
    	        ((SGScatterOverlay)plot).elem == elem )
    	        return (SGScatterOverlay)plot;
    	}
        return null;
    }
    /**
     * Notify any object who registers to this object upon any action
     * such as moving the mouse, draging etc for the current viewport.
     *
     * @param e SelectionEvent
     */
    public void selectionPerformed(SelectionEvent e) {
        // Ignored in viewport mode or when no plot is selectable. A null event clears every stored
        // selection. Otherwise each selected scatter's entry is replaced with its observations,
        // and entries for plots absent from the event are kept.
        if (overlay.graph.graph.isViewportEnabled())
           return;
        if (!isDataSelectable())
           return;
    	if( e == null ) {
    		selectedLabels.clear();
    		return;
    	}
        Object[] overlays = e.getSelectedOverlays();
        for( int i=0; i<overlays.length; i++ ) {
            int[] obs = e.getSelectedObservations(overlays[i]);
            if (overlays[i] instanceof SGScatterOverlay)
                selectedLabels.put(((SGScatterOverlay)overlays[i]).elem, obs);
        }

    }

    //check for label avoidance - if there is no point label avoidance
    //set that plot to no longer data selectable
    ArrayList removedItems = null;
    public boolean isDataSelectable() {

        if( dataSelectableOverlays != null && removedItems == null ) {
            removedItems = new ArrayList();
            for (int i=0; i<dataSelectableOverlays.size(); i++) {
                Element elem = (Element) dataSelectableOverlays.get(i);
                Object obj = overlay.graph.getObjectFromElement(elem);
                if (obj instanceof SGScatterOverlay) {
                    ArrayList list = overlay.getAllPlots();
                    for (int j=0; j<list.size(); j++) {
                        Object lobj = list.get(j);
                        if (lobj instanceof SGScatterOverlay &&
                                ((SGScatterOverlay)lobj).elem == elem) {            
                            SGScatterOverlay so = (SGScatterOverlay)lobj;
                            if (!so.isLabelCollisionAvoidance()) {
                                so.setDataSelectable(false);
                                removedItems.add(elem);
                            }
                        }
                    }
                }
            }
            for (int i=0; i<removedItems.size(); i++) {
                dataSelectableOverlays.remove(removedItems.get(i));
            }
            dataSelectable = dataSelectableOverlays.size() > 0;
        }
        return dataSelectable;
    }    
    //used by the action event handler to retreive the new axes at the time
    //it is registered as the listener.
    SGAxis[] getEquatedAxes(SGAxis[] oldAxes) {
        return overlay.getEquatedAxes(oldAxes);
    }
    SGAxis getAxis(SGAxis oldAxis) {
        return overlay.getAxis(oldAxis);
    }
    /**
     * Return a point2D.Double point on the screen
     * @return the Point2D.Double point on the screen
     */
    public Point2D convertDataToScreen(double xd, double yd) {  
        return overlay.convertDataToScreen(xd, yd);
    }   
    /**
     * Return a point2D.Double point on the screen
     * @return the Point2D.Double point on the screen
     */
     public  Point2D convertDataToScreen(Object[] data) {
        return overlay.convertDataToScreen(data);
    }
    /**
     * Return the data value (double) on the screen
     * @param xd, the double value for the x screen coordinate
     * @param yd, the double value for the y screen coordinate
     * @return the data value for the two passed screen coordinate val
     */
    public double[] convertScreenToData(double xd, double yd) {
        return overlay.convertScreenToData(xd, yd);
    }
    /**
     * Return if wall is supported by this class
     * @return if wall is supported by this class
     */
    public boolean isWallEnabled() {
        // A map layout, or one without a composite, has no wall.
        return !map && getComposite() != null;
    }
    /**
     * Return the default line color used
     * @return the default line color used
     */
    public Color getDefaultLineColor() {
        // Line defaults are not kept here: the color is null, the pattern and width are -1 and the
        // line is off. The sources use the "automatic.txt" text.
        return null;
    }
    /**
     * Return the default line patter used 
     * @return the default line patter used 
     */
    public int getDefaultLinePattern() {
        return -1;
    }
    /**
     * Return the default line width used 
     * @return the default line width used 
     */
    public int getDefaultLineWidth() {
        return -1;
    }
    /**
     * Return the default fill color used 
     * @return the default fill color used 
     */
    public Color getDefaultFillColor() {
        // The default fill color comes from the original's overlay.
        return mainCopy.overlay.getDefaultFillColor();
    }
    /**
     * Return true if line is drawn by default
     * @return true if line is drawn by default
     */
    public boolean isDefaultLineOn() {
        return false;
    }
    /**
     * Return the source for the default line pattern
     * @return the source for the default line pattern
     */
    public String getDefaultLinePatternSource() {
        return RB.getStringResource("automatic.txt");
    }
    /**
     * Return the source for the default line width
     * @return the source for the default line width
     */
    public String getDefaultLineWidthSource() {
        return RB.getStringResource("automatic.txt");
    }
    /**
     * Return the source for the default line color
     * @return the source for the default line color
     */
    public String getDefaultLineColorSource() {
        return RB.getStringResource("automatic.txt");
    }
    /**
     * Set whether to fill
     * @param onOrOff the turn on/off drawing boolean
     */
    public void setFillOn(boolean onOrOff) {
        // Fill, fill color and line changes all go through the original so every clone overlay
        // receives them.
        if (mainCopy != this) {
            mainCopy.setFillOn(onOrOff);
            return;
        }
        overlay.setFillOn(onOrOff, cloneOverlays);
    }

    public boolean isFillOn() {
        return mainCopy.overlay.isFillOn();
    }

    public void setFillColor(Color color) {

        if (mainCopy != this) {
            mainCopy.setFillColor(color);
            return ;
        }
        overlay.setFillColor(color, cloneOverlays);
    }

    /**
     * Set whether draw the line
     * @param onOrOff the turn on/off drawing boolean
     */
    public void setLineOn(boolean onOrOff) {
  
        if (mainCopy != this) {
            mainCopy.setLineOn(onOrOff);
            return;
        }
        overlay.setLineOn(onOrOff, cloneOverlays);
    }
    /**
     * Return true if the line is drawn
     * @return true if the line is drawn
     */
    public boolean isLineOn() {
        return mainCopy.overlay.isLineOn();
    }

    /**
     * Return the line pattern
     * @return the line pattern
     */
    public int getLinePattern() {
        // Line pattern, width and color are not kept here: the getters return -1 or null and the
        // setters do nothing.
        return -1;
    }

    /**
     * Set the line width 
     * @param thickness the line width
     */
    public void setLineWidth(int thickness) {

    }

    /**
     * Return the line width
     * @return the line width
     */
    public int getLineWidth() {
       return -1;
    }

    /**
     * Return the line color
     * @return the line color
     */
    public Color getLineColor() {
        return null;
    }

    /**
     * Set the line color
     * @param color the line color
     */
    public void setLineColor(Color color) {

    }

    /**
     * Return the fill color used if fill is on
     * @return the fill color used
     */
    public Color getFillColor() {
        return overlay.getFillColor();
    }
    /**
     * Return the default wall color used
     * @return the default wall color used
     */     
    public Color getDefaultWallColor() {
        return overlay.getDefaultWallColor();  
    }     
       
    /**
     * Redraw the object
     */
    public void redraw() {
        // Reconnects each plot and marks the view dirty before scheduling a repaint.
        dirty = true;
        ArrayList plots = overlay.getAllPlots();
        for (int i=0; i< plots.size(); i++) {
            ((Overlay)plots.get(i)).reconnect();
        }
        repaint();
    }

    /**
     * Builds a new "Viewport" element from the original's document without inserting it, and fills
     * it with the current view. 2D parameters come from LayoutOverlayParser, and 3D uses rotate,
     * tilt and zoom. Returns null before the overlay exists.
     */
    private Element getCurrentViewport() {
        if (overlay == null)
           return null;
        Element view = mainCopy.overlay.getElement();
        Element currElem = view.getOwnerDocument().
                                 createElement("Viewport");
        if (cc.isView2D()) 
            LayoutOverlayParser.scriptUserViewportParams(currElem, this);
        else 
            scriptUserViewportParams(currElem);
        return currElem;
     }

    /**
     * Rotation is rounded to an integer, and tilt is the inclination with its sign flipped, at two
     * decimals. Azimuth 123.6, inclination -35.25 and zoom 1.5 give "124", "35.25" and "1.50".
     */
    private void scriptUserViewportParams(Element ee) {
        ee.setAttribute("rotate",  Integer.toString(Math.round(cc.getAzimuth())));
        ee.setAttribute("tilt", viewportFormat.format(-1*cc.getInclination()));
        ee.setAttribute("zoom", viewportFormat.format(cc.getZoom()));
    }

    /**
     * Removes only the attributes that are present; the others are left alone.
     */
    private void clearUserViewportParams(Element ee) {
       if (ee.hasAttribute("rotate")) 
           ee.removeAttribute("rotate");
       if (ee.hasAttribute("tilt")) 
           ee.removeAttribute("tilt");
       if (ee.hasAttribute("zoom")) 
           ee.removeAttribute("zoom");
    }

    /**
     * Writes the current view into this container's element so the document matches what is on
     * screen.
     */
    private void updateViewportAttrs() {
        Element ee = overlay.getElement();
        if (cc.isView2D()) 
            LayoutOverlayParser.scriptUserViewportParams(ee, this);
        else
            scriptUserViewportParams(ee);
    }
    /**
     * 2D restores the default viewport, clears the 2D parameters from the element and resets the
     * user values. 3D removes rotate, tilt and zoom, then restores inclination -20, zoom 1 and
     * azimuth 54.
     */
    protected void resetViewport() {
         Element ee = mainCopy.overlay.getElement();
         if (cc.isView2D()) {
            resetDefaultViewport();
            LayoutOverlayParser.clearViewportParams(ee);
            resetUserViewportParams();
         } else {
            clearUserViewportParams(ee);
            cc.setInclination(DEFAULT_VIEWPORT[INCLINATION]);
            cc.setZoom(DEFAULT_VIEWPORT[ZOOM]);
            cc.setAzimuth(DEFAULT_VIEWPORT[AZIMUTH]);
         }
         if (overlay.pcl != null)
            overlay.pcl.propertyChange(
                new PropertyChangeEvent(this, "repaint",null,null));
        else
            repaint();
    }

    /**
     * Snapshot element used only to compare viewport values before and after a gesture.
     */
    private Element getCurrentViewportValues() {
        Element curValues =
            mainCopy.overlay.getElement().getOwnerDocument().
                      createElement("Viewport");

        if (cc.isView2D())
            LayoutOverlayParser.scriptUserViewportParams(curValues, this);
        else
            scriptUserViewportParams(curValues);
        return curValues;
    }

    //called by undo
    private void parseUserViewportParams(Element ee) {
        //0 - azimuth, 1 - inclination, 2 - zoom
        float[] values = {DEFAULT_VIEWPORT[AZIMUTH],
                          DEFAULT_VIEWPORT[INCLINATION],
                          DEFAULT_VIEWPORT[ZOOM]}; 
        Element curElement;
        curElement = (ee == null)? mainCopy.overlay.getElement(): ee;
        if (curElement.hasAttribute("rotate")) {
            try {
                values[AZIMUTH] = Float.parseFloat(curElement.getAttribute("rotate"));
            }
            catch (NumberFormatException e) {
                values[AZIMUTH] = DEFAULT_VIEWPORT[AZIMUTH];
            }
        }
        if (curElement.hasAttribute("tilt")) {
	        try {
                values[INCLINATION] = -1.0f * Float.parseFloat(curElement.getAttribute("tilt"));
	        }
	        catch (NumberFormatException e) {
                values[INCLINATION] = DEFAULT_VIEWPORT[INCLINATION];
	        }
        }

        if (curElement.hasAttribute("zoom")) {
	        try {
                values[ZOOM] = Float.parseFloat(curElement.getAttribute("zoom"));
	        }
	        catch (NumberFormatException e) {
                values[ZOOM] = DEFAULT_VIEWPORT[ZOOM];
	        }
        }
        cc.setAzimuth(values[AZIMUTH]);
        cc.setInclination(values[INCLINATION]);
        cc.setZoom(values[ZOOM]);
    }
    //called by undo
    private Element _setViewportProperties(Element newValues) {
         if (newValues == null)
             return null;
         Element curElement =  mainCopy.overlay.getElement();
         Element savedElem = curElement.getOwnerDocument().
                                 createElement("Viewport");
         if (cc.isView2D()) {
            LayoutOverlayParser.scriptUserViewportParams(savedElem, this);
            resetUserViewportParams();
            LayoutOverlayParser.parseUserViewportParams(mainCopy.overlay.graph, newValues, this); 
            LayoutOverlayParser.scriptUserViewportParams(curElement, this); 
            setUserViewport = true;
         } 
         else {
             scriptUserViewportParams(savedElem);  //save current elem
             parseUserViewportParams(newValues);   //setViewport
             scriptUserViewportParams(curElement);  //update element
          }
          return savedElem;
    }
    /**
     * In 2D the view is default unless one of the four user parameter slots has a non-NaN start,
     * stride, minimum or maximum. In 3D each angle and the zoom must lie within 0.01 of its
     * default: zoom 1.005 still counts as default, 1.02 does not.
     */
    private boolean isViewportDefault() {
        if (cc.isView2D()) {
            OverlayContainer.UserViewportParams  params;
            for (int i=0; i<4; i++) {
                 params = getUserViewportParams(i);
                 if (params != null && (!Double.isNaN(params.startOffset) ||
                                        !Double.isNaN(params.strideOffset) ||
                                        !Double.isNaN(params.viewportMin) ||
                                        !Double.isNaN(params.viewportMax)))
                     return false;
            }
        } 
        else {
    	   if (Math.abs(DEFAULT_VIEWPORT[AZIMUTH] - cc.getAzimuth()) > 0.01)
    	       return false;
    	   if ( Math.abs(DEFAULT_VIEWPORT[INCLINATION] - cc.getInclination()) > 0.01)
    	       return false;
    	   if ( Math.abs(DEFAULT_VIEWPORT[ZOOM] - cc.getZoom()) > 0.01)
    	       return false;
       }
       return true;
    }

    //no-op for key listener interface
    public void keyTyped(KeyEvent e) {
    }
    /**
     * The held key selects the drag mode used by the mouse handlers: R for rectangle zoom, H or X
     * for horizontal only, V or Y for vertical only. The cursor is updated here and on the graph's
     * cursorPane when there is one.
     */
    public void keyPressed(KeyEvent e) {
        keyCode = e.getKeyCode();
    
	    Cursor cursor = (e.isControlDown())? 
                                             getZoomCursor(): getPanCursor(false);
        setCursor(cursor);
        if (overlay.graph.graph.cursorPane != null)
            overlay.graph.graph.cursorPane.setCursor(cursor);

    }
    public void keyReleased(KeyEvent e) {
        // -1 means no mode key is held, which brings back the default pan and zoom behaviour.
        keyCode = -1;

	    Cursor cursor = (e.isControlDown())? 
                                             getZoomCursor(): getPanCursor(false);
        setCursor(cursor);

        if (overlay.graph.graph.cursorPane != null)
            overlay.graph.graph.cursorPane.setCursor(cursor);
    
    }          
}
