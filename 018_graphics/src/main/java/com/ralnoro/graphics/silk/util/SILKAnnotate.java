/*
 * Connects a Swing component to an Annotate overlay. It owns a DOM document rooted at an
 * "Annotation" element, passes itself to the Annotate constructor, and keeps transforms and data
 * rectangles keyed by graph ID. Turning annotation mode on detaches the component's existing mouse
 * listeners and routes mouse input to this object and the Annotate. Turning it off restores the
 * saved listeners. Data/screen conversion goes through the TransformInterface registered for a
 * graph ID. setComponent, or the one-argument constructor, must run before most other calls,
 * because annotate is created there and setTransform, setStyle and draw use it.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.sganno.Annotatable;
import com.ralnoro.graphics.sganno.Annotate;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.styles.Style;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SILKAnnotate implements Annotatable, MouseListener, AnnotateInterface {

  /**
   * Created by initAnnotate on the first setComponent and replaced by a new instance on each
   * readFromXML; dispose sets it to null.
   */
  protected Annotate annotate;

  protected JComponent component;

  protected Style style;

  protected boolean annoEnabled = false;

  /**
   * Hold the arrays from getMouseListeners and getMouseMotionListeners while annotation mode is
   * on, so they can be re-added when it is turned off; null at other times.
   */
  protected Object mouseListeners, mouseMotionListeners;

  protected String currentGraphID;

  /**
   * Last value passed to setActionMode; 13 turns annotation on and any other value turns it off.
   */
  protected int actionMode = 0;

  /**
   * Graph ID to TransformInterface, looked up by convertDataToScreen and convertScreenToData.
   */
  protected Hashtable transforms;

  /**
   * Graph ID to Rectangle, used for hit testing in getGraphIDAt and returned by
   * getDataBoundingBox.
   */
  protected Hashtable dataBounds;

  /**
   * Static, so every instance shares one toolbar and registers its own Annotate on it.
   */
  protected static JToolBar annotationToolBar;

  protected Document document = null;

  public SILKAnnotate()
  {
    transforms = new Hashtable();
    dataBounds = new Hashtable();
    // The initial style is read from the SILKGlobal property table and can later be replaced with
    // setStyle.
    style = (Style) SILKGlobal.getInstance().getPropertyValue(29);
  }

  public SILKAnnotate(JComponent c)
  {
    this();
    setComponent(c);
  }

  public void setComponent(JComponent c)
  {
    this.component = c;
    // Only the first call builds the Annotate, so a later component change does not change the
    // container that Annotate was given.
    if (annotate == null)
    {
      initAnnotate();
    }
  }

  private void initAnnotate()
  {
    // The document is built once, so annotations appended by readFromXML are kept when Annotate is
    // rebuilt.
    if (document == null)
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder db = null;
      try
      {
        db = factory.newDocumentBuilder();
        document = db.newDocument();
        Element e = document.createElement("Annotation");
        document.appendChild(e);
      }
      catch (Exception e)
      {
      }
    }

    annotate = new Annotate(this);
    // With no component yet, a new JPanel serves as the container.
    annotate.setContainer((JComponent) (component == null ? new JPanel() : component));

    annotate.setInsertPopupEnabled(false);

    // Registers this Annotate on the shared toolbar; readFromXML and dispose remove it again.
    Annotate.addAnnotateToToolBar(getAnnotationToolBar(), annotate);
  }

  public void dispose()
  {
    if (component != null)
    {
      // Disabling first restores the saved original listeners before this instance's listeners are
      // removed.
      if (annoEnabled) setAnnotationEnabled(false);
      component.removeMouseListener(this);
      component.removeMouseListener(annotate);
      component.removeMouseMotionListener(annotate);
    }
    Annotate.removeAnnotateFromToolBar(getAnnotationToolBar(), annotate);
    component = null;
    annotate = null;
    transforms = null;
    dataBounds = null;
    mouseMotionListeners = null;
    mouseListeners = null;
    style = null;
  }

  public void setStyle(Style style)
  {
    // A null style is ignored and the current style is kept.
    if (style == null) return;
    this.style = style;
    annotate.resetStyle(style);
  }

  public TransformInterface getTransform(String graphID)
  {
    return (TransformInterface) transforms.get(graphID);
  }

  public void setTransform(TransformInterface transform, String graphID)
  {
    // A null ID is ignored, a null transform unregisters the ID, and setDirty marks the Annotate
    // as changed either way.
    if (graphID == null) return;
    if (transform == null)
    {
      transforms.remove(graphID);
    }
    else
    {
      transforms.put(graphID, transform);
    }
    annotate.setDirty();
  }

  public void setDataBoundingBox(Rectangle r, String graphID)
  {
    if (graphID == null) return;
    if (r == null)
    {
      dataBounds.remove(graphID);
    }
    else
    {
      dataBounds.put(graphID, r);
    }
    annotate.setDirty();
  }

  public Annotate getAnnotate()
  {
    return annotate;
  }

  public void setActionMode(int mode)
  {
    // mode 13 is the annotation mode
    if (mode == 13)
    {
      setAnnotationEnabled(true);
    }
    else
    {
      setAnnotationEnabled(false);
    }
    this.actionMode = mode;
  }

  public int getActionMode()
  {
    return actionMode;
  }

  public void setAnnotationEnabled(boolean enable)
  {
    // The early return when the state is unchanged means a second enable cannot overwrite the
    // saved arrays with this instance's own listeners.
    if (enable == annoEnabled) return;
    annoEnabled = enable;
    if (enable)
    {
      // Every existing mouse and motion listener is removed, so while annotating only this object
      // and the Annotate receive mouse events.
      mouseListeners = component.getMouseListeners();
      Enumeration e = Extract.elements(mouseListeners);
      while (e.hasMoreElements())
      {
        component.removeMouseListener((MouseListener) e.nextElement());
      }
      mouseMotionListeners = component.getMouseMotionListeners();
      e = Extract.elements(mouseMotionListeners);
      while (e.hasMoreElements())
      {
        component.removeMouseMotionListener((MouseMotionListener) e.nextElement());
      }
      component.addMouseListener(this);
      component.addMouseListener(annotate);
      component.addMouseMotionListener(annotate);
    }
    else
    {
      component.removeMouseListener(this);
      component.removeMouseListener(annotate);
      component.removeMouseMotionListener(annotate);
      // The null checks cover a disable when no listeners were saved.
      if (mouseListeners != null)
      {
        Enumeration e = Extract.elements(mouseListeners);
        while (e.hasMoreElements())
        {
          component.addMouseListener((MouseListener) e.nextElement());
        }
        mouseListeners = null;
      }
      if (mouseMotionListeners != null)
      {
        Enumeration e = Extract.elements(mouseMotionListeners);
        while (e.hasMoreElements())
        {
          component.addMouseMotionListener((MouseMotionListener) e.nextElement());
        }
        mouseMotionListeners = null;
      }
    }
  }

  public void setCurrentGraphID(String id)
  {
    currentGraphID = id;
  }

  public String getCurrentGraphID()
  {
    return currentGraphID;
  }

  public void draw(Graphics2D g) {
    annotate.paint(g);
  }

  public JToolBar getAnnotationToolBar()
  {
    if (annotationToolBar == null)
    {
      annotationToolBar = new JToolBar();
      // The annotate menu is added once with a null Annotate when the shared toolbar is first
      // created.
      Annotate.addAnnotateMenuToToolbar(annotationToolBar, null);
    }
    return annotationToolBar;
  }

  public Element getAnnotationElement()
  {
    return document.getDocumentElement();
  }

  /**
   * Deep-imports each Element child of e into this document and appends it under the root, keeping
   * existing annotations, so two calls add both sets. Then it rebuilds the Annotate from the
   * document.
   */
  public void readFromXML(Element e)
  {
    Element current = getAnnotationElement();
    NodeList children = e.getChildNodes();
    int num = children.getLength();
    for (int i = 0; i < num; i++)
    {
      Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE)
      {
        Node e2 = document.importNode(child, true);
        current.appendChild(e2);
      }
    }

    // Remove the old annotate object from the toolbar and build a new one from the document
    boolean wasEnabled = annoEnabled;
    // Disabling first removes the old Annotate's listeners and restores the originals. Re-enabling
    // afterwards attaches the new Annotate.
    if (wasEnabled) setAnnotationEnabled(false);
    Annotate.removeAnnotateFromToolBar(getAnnotationToolBar(), annotate);
    initAnnotate();
    if (wasEnabled) setAnnotationEnabled(true);
  }

  public Point2D convertDataToScreen(String overlayID, Object[] data)
  {
    if (overlayID == null) return null;
    TransformInterface transform = (TransformInterface) transforms.get(overlayID);
    // data must be exactly two Doubles, x then y. For example, {1.5, 2.0} is projected as (1.5,
    // 2.0) with z 0; any other shape returns null.
    if (transform == null || data == null || data.length != 2) return null;
    if (data[0] == null || !(data[0] instanceof Double)) return null;
    double dataX = ((Double) data[0]).doubleValue();
    if (data[1] == null || !(data[1] instanceof Double)) return null;
    double dataY = ((Double) data[1]).doubleValue();

    double[] screenPt = transform.project(dataX, dataY, 0, null);

    if (screenPt == null) return null;
    Point2D rv = new Point2D.Double(screenPt[0], screenPt[1]);
    return rv;
  }

  public Object[] convertScreenToData(String overlayID, Point2D p, Object[] data)
  {
    if (overlayID == null) return null;
    TransformInterface transform = (TransformInterface) transforms.get(overlayID);
    if (transform == null || p == null) return null;

    // Inverse projection with z 0.
    double[] dataPt = transform.unProject(p.getX(), p.getY(), 0, null);

    // The caller's array is reused only if its length is 2; otherwise a new array is returned, so
    // callers should use the return value.
    if (data == null || data.length != 2)
    {
      data = new Object[2];
    }

    data[0] = new Double(dataPt[0]);
    data[1] = new Double(dataPt[1]);

    return data;
  }

  public String getGraphIDAt(int x, int y)
  {
    // The current graph wins when rectangles overlap. The rest are tried in Hashtable order, which
    // is unspecified.
    if (currentGraphID != null)
    {
      Rectangle bounds = (Rectangle) dataBounds.get(currentGraphID);
      if (bounds != null && bounds.contains(x, y))
      {
        return currentGraphID;
      }
    }
    Enumeration keys = dataBounds.keys();
    while (keys.hasMoreElements())
    {
      Object key = keys.nextElement();
      Rectangle bounds = (Rectangle) dataBounds.get(key);
      if (bounds != null && bounds.contains(x, y)) { return key.toString(); }
    }
    return null;
  }

  public Rectangle getDataBoundingBox(String id)
  {
    Rectangle bounds = (Rectangle) dataBounds.get(id);
    if (bounds != null) return bounds;
    // With no rectangle registered for the ID, the whole component's bounds are returned.
    return component.getBounds();
  }

  public Style getStyle()
  {
    return style;
  }

  public int getDPI()
  {
    return 0;
  }

  public double getDPIScaleFactor()
  {
    return 0;
  }

  public Dimension getAnnotationSize()
  {
    return component.getSize();
  }

  public void annotateRepaint()
  {
    component.repaint();
  }

  public org.w3c.dom.Document getDocument()
  {
    return document;
  }

  public FontRenderContext getFontRenderContext()
  {
    // getGraphics can return null; instanceof is then false and null is returned.
    Graphics g = component.getGraphics();
    if (g instanceof Graphics2D) return ((Graphics2D) g).getFontRenderContext();
    return null;
  }

  public void mousePressed(java.awt.event.MouseEvent me) { }


  public void mouseReleased(MouseEvent me)
  {
    JPopupMenu menu = null;
    if (component instanceof ComponentInterface)
    {
      menu = ((ComponentInterface) component).getPopupMenu();
    }
    // A right-button release on a ComponentInterface that supplies a popup shows the popup at the
    // release point and consumes the event.
    int flags = me.getModifiers();
    if (menu != null && ((flags & me.BUTTON3_MASK) != 0))
    {
      int x = me.getX();
      int y = me.getY();
      menu.show(component, x, y);
      me.consume();
    }
  }


  public void mouseClicked(java.awt.event.MouseEvent e) {}


  public void mouseEntered(java.awt.event.MouseEvent e) {}


  public void mouseExited(java.awt.event.MouseEvent e) {}

}
