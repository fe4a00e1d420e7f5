package com.ralnoro.graphics.silk.treeview;

import com.ralnoro.graphics.util.AboutFrame;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.graphics.util.nld.NLDLink;
import com.ralnoro.graphics.util.nld.NLDModel;
import com.ralnoro.graphics.util.nld.NLDMouseFrame;
import com.ralnoro.graphics.util.nld.NLDNode;
import com.ralnoro.graphics.util.nld.NLDViewer;
import com.ralnoro.graphics.util.nld.VectorLinkModel;
import com.ralnoro.graphics.util.nld.VectorNodeModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
* <P>TreeViewer class is a <A HREF="NLDViewer.html">NLDViewer</A> subclass
* that implements a tree layout algorithm used to display a hierarchical
* structure. The tree is built from the links of the model, each link
* going from a parent node to a child node.
* 
*<P>An event on the TreeViewer can open a web page given by the URL
* or the action associated with the node.
*/

public class TreeViewer extends NLDViewer
{

   
   /** <code>NONE</code> specifies no fixed direction for the tree.
     */
   private final static int NONE = -2;
   /** <code>CIRCLE</code> specifies circular layout of the tree around the root.
     */
   private final static int CIRCLE = 0;
   /** <code>LEFT</code> specifies fan (pie) spread of the tree
     * to be towards left (in the -X, <i>IE.</i> 'west' axis direction).
     */
   private final static int LEFT = 1;
    /** <code>UP</code> specifies fan (pie) spread of the tree
     * to be towards top (in the +Y,  <i>IE.</i> 'north' axis direction).
     */
   private final static int UP = 3;
   /** <code>RIGHT</code> specifies fan (pie) spread of the tree
     * to be towards right (in the +X, <i>IE.</i> 'east' axis direction).
     */
   private final static int RIGHT = 2;
    /** <code>DOWN</code> specifies fan (pie) spread of the tree
     * to be towards bottom (in the -Y, <i>IE.</i> 'south' axis direction).
     */
   private final static int DOWN = 4;

   /** Fan shaped direction. {@link #NONE}, {@link #CIRCLE}, {@link #LEFT}
     * {@link #UP}, {@link #RIGHT}, {@link #DOWN} are the recognized values.
     */
   private int dir = NONE;

   /** Span of the angular arc for placing nodes, in radians. The initial
     * span is 2<i>pi</i>.
     */
   private double span = 2 * Math.PI;
   /** Saves the <code>span</code>.
     */
   private double savedSpan = span;

   /** Start angle for placing nodes, in radians.
     */
   private double startAngle = 0;
   /** Saves the start angle of {@link #startAngle}.
     */
   private double savedStartAngle = 0;

   /** Menu item for opening the URL of the node under the mouse.
     */
   private JMenuItem open = null;
   /** Represents a property that defines a viewer context for a <i>re-root</i>
     * operation on the selected objects.
     */
   private JMenuItem setroot = null;
   /** Menu item for resetting the root of the tree to the default root
     * found in the input data model.
     */
   private JMenuItem resetroot = null;
   /** Represents a property that defines a viewer context for showing all of the
     * nodes, undoing the hide or filter operation on the rendered tree structure
     * data.
     */
   private JMenuItem showAll = null;
   /** Represents a property that defines a viewer context for selecting or
     * unselecting the selected objects.
     */
   private JCheckBoxMenuItem selN = null;
   /** Represents a property that defines a viewer context for selecting all
     * of the sub nodes of a tree structure data.
     */
   private JCheckBoxMenuItem selT = null;
   /** Represents a property that defines a viewer context for hiding all
     * of the sub-tree of a tree structure data.
     */
   private JCheckBoxMenuItem hideT = null;

    /** Menu items that depend on the node under the mouse.
     */
   private JMenuItem csm[] = null;

    /** Popup menu for the viewer.
     */
   private JPopupMenu popup = null;

    /** Perform spread operation on the angular arc for placing nodes
     * (with the current mouse drag and mouse button configuration, default
     * is Alt + Ctrl + mouse drag).
     */
   private boolean spread = false;

    /** Perform rotate position operation on the angular arc for placing nodes
     * (with the current mouse drag and mouse button configuration, default
     * is Alt + mouse drag).
     */
   private boolean rotate = false;

   /**
    * When false, a popup trigger on release does not show the menu, though the flags are still
    * reset.
    */
   private boolean handlePopup = true;

    /** Border color for the regular nodes. Default is Color(97,115,169).
     */
   private Color nodeBorderColor = new Color(97, 115, 169);

    /** Color for the root node. Default is Color(204,226,139).
     */
  private Color rootColor = new Color(204, 226, 139);

   private String buildDate = "0000.0000";

    /** X position minimum value, default min x.
     */
  double centerxMin = -0.5;

    /** X position maximum value, default max x.
     */
  double centerxMax = 0.5;

    /** Y position minimum value, default min y.
     */
  double centeryMin = -0.5;

    /** Y position maximum value, default max y.
     */
  double centeryMax = 0.5;

    /** Half of the root node width.
     */
  double xsize = 0;

    /** Half of the root node height.
     */
  double ysize = 0;


  int cntr=0;

  private Object lock = new Object();

  /**
   * Children of each node, as indices from the kept links. Indexed by node index.
   */
  private Vector kids[] = null;

  /**
   * The visible subset of `kids`, used for layout, depth and leaf counts.
   */
  private Vector viskids[] = null;

  /**
   * Parent index of each node, or -1 for a root.
   */
  private int parent[] = null;

  /**
   * Depth from the current root, or -1 if not reached.
   */
  private int depth[] = null;

  /**
   * Number of visible leaves under each node, used to size the angular slices.
   */
  private int numLeaves[] = null;

  private int maxDepth = 0;

  /**
   * Depth cap used for radius scaling. -1 means no cap.
   */
  private int maxPath = -1;

  /**
   * Index of the currently displayed root. It differs from `defRoot` after a re-root.
   */
  private int root = -1;

  private NLDNode rootNode = null;

  private int defRoot = -1;

  private NLDNode defRootNode = null;

  private Color cmap[] = null;
  private int numCols = 0;


  private int colInd;
  /**
   * Object under the mouse at the last pick. The popup and menu actions apply to it.
   */
  private Object context = null;

  /** The ranges of the node and link colour values, as last found by setNodeAttr and setArcAttr. */
  protected double minNColVal, maxNColVal, minLColVal, maxLColVal;

  /** The node or link the pointer was last over (for the node option popup), or null. */
  public Object getCurrentContext() {
     return context;
  }
  /**
   * Weight between leaf-proportional (0) and equal (1) angular slices.
   */
  private double smooth = 0.5;

    private int urlDispLim = 64;

  public TreeViewer()
  {
    super();
    setCenterSelected(true);
    setInitialValues();
  }

  public TreeViewer(NLDModel model)
  {
    super();
    setCenterSelected(true);
    // The model is assigned before `setInitialValues` so that method can configure it.
    this.model = model;
    setInitialValues();
  }


  private void setInitialValues()
  {
       buildAsNonSelected = true;
       showLabels = true;
       lens = true;
       fan = true;
       textBorderType = 3;
       setTextValign(1);
       setHalign(1);

      rbstr = "com.ralnoro.graphics.silk.treeview.treeview";
      // A missing resource bundle leaves `appRB` null instead of failing construction.
      try
      {
          appRB = ResourceBundle.getBundle(rbstr);
      }
      catch(MissingResourceException | ClassCastException ex)
      {
          appRB = null;
      }
      setRBString("com.ralnoro.graphics.silk.treeview.treeview");

      if(model != null)
      {
          model.setHideLinks(false);
          model.setChartType(0);
      }
      nodeColor = Color.white;
      nodeBorderColor = new Color(97, 115, 169);
      linkColor = new Color(127, 89, 52);
      selectColor = nodeColor;
      rampColors[0] = new Color(152, 52, 28);
      rampColors[1] = Color.white;
      rampColors[2] = new Color(94, 82, 139);
   }

   /** copy from existing viewer
    * @param other the viewer copy from
    */
   public void copy(NLDViewer other)
   {
   	super.copy(other);

   	// Angle and span state is copied only from another TreeViewer.
   	if(other instanceof TreeViewer)
   	{
   		TreeViewer vw = (TreeViewer)other;
   		startAngle = vw.startAngle;
   		savedStartAngle = vw.savedStartAngle;
   		dir = vw.dir;
   		span = vw.span;
   		savedSpan = vw.savedSpan;
   	}

   }


   /** Creates the channel and applies the lens settings to it.
     */
   protected void createChannel()
   {
      super.createChannel();
      if(channel != null)
      {
          // The lens arc and direction need a channel, so they are applied once one has been
          // created.
          setLens(lens);
          channel.setLensDirection(dir);
      }
   }


   /** Resets the tree to its default view perspective.
     * @param force True forces to redraw the view.
     */
   public void resetView(boolean force)
   {
     setLensFactor(savedLensFactor);
     startAngle = savedStartAngle;
     span = savedSpan;
     if(span < 240 * Math.PI / 180)
     {
      setCenter();
      rebuild(force);
     }
     else
      super.resetView(force);
   }


   /** Sets the start angle parameter for the tree.
     * @param d Specifies the start angle in degrees.
     */
  public void setStartAngle(double d)
  {
      // Converts degrees to radians, so 90 becomes pi/2. The saved value is set too, so a reset
      // returns to it.
      startAngle = savedStartAngle = d * Math.PI / 180;
      resetLensLocation();
  }


  /** Sets the arc span in degrees for distributing the tree leaf nodes.
    * @param d Specifies the arc span in degrees.
    */
  public void setTreeSpan(double d)
  {
   	span = savedSpan = d * Math.PI / 180;
      resetLensLocation();
  }


  /** Returns the angular span in degrees used for laying out parental
    * nodes in the tree.
    * @return The arc span in degrees.
    */
  public double getTreeSpan()
  {
  	return span * 180 / Math.PI;
  }


  /** Sets the longest path used to scale the node depths of the tree.
    * Values below 1 are ignored.
    * @param d Specifies the longest path value to set.
    */
  public void setLongestPath(double d)
  {
  	// The value is truncated, so 2.7 gives 2.
  	if(d >= 1)
  		maxPath = (int)d;
  }


  /** Sets the view perspective of the rendered tree.
    * Valid values are u or up, d or down, l or left, r or right,
    * and c or circle.
    * @param orientation The type of tree view.
    */
  public void setTreeDirection(String orientation)
  {
  	// Matching is case-insensitive. A null orientation throws.
  	String directionStr = orientation.toLowerCase();
	     if(directionStr.equals("u") || directionStr.equals("up"))
      {
          // A directional fan keeps a span of up to pi. A wider span is replaced by pi/2.
          if(span > Math.PI)
          {
              span = Math.PI / 2;
              savedSpan = span;
          }
          startAngle = Math.PI / 2;
          savedStartAngle = startAngle;
          dir = UP;
      }
      else if(directionStr.equals("d") || directionStr.equals("down"))
      {
          startAngle = -Math.PI / 2;
          savedStartAngle = startAngle;
          if(span > Math.PI)
          {
              span = Math.PI / 2;
              savedSpan = span;
          }
          dir = DOWN;
      }
      else if(directionStr.equals("l") || directionStr.equals("left"))
      {
          startAngle = Math.PI;
          savedStartAngle = startAngle;
          if(span > Math.PI)
          {
              span = Math.PI / 2;
              savedSpan = span;
          }
          dir = LEFT;
      }
      else if(directionStr.equals("r") || directionStr.equals("right"))
      {
          startAngle = 0;
          savedStartAngle = startAngle;
          if(span > Math.PI)
          {
              span = Math.PI / 2;
              savedSpan = span;
          }
          dir = RIGHT;
      }
      else if(directionStr.equals("c") || directionStr.equals("circle"))
      {
          startAngle = 0;
          savedStartAngle = startAngle;
          span = 2 * Math.PI;
          savedSpan = span;
          dir = CIRCLE;
      }
      else
      {
      	// An unrecognised value gives a full circle with no direction, while the saved span and
      	// angles are left unchanged.
      	dir = NONE;
         span = 2 * Math.PI;
      }
      resetLensLocation();

  }


  /** Returns the type of tree view for the current rendered graph.
    * @return <code>up</code>, <code>down</code>, <code>left</code>,
    * or <code>right</code> or <code>circle</code>.
    * @see #setTreeDirection(String orientation)
    */
  public String getTreeDirection()
  {
    String direction;
	     switch(dir)
      {
        case UP:
            direction  = "up";
            break;
        case DOWN:
            direction = "down";
            break;
        case LEFT:
            direction = "left";
            break;
        case RIGHT:
            direction = "right";
            break;
        case CIRCLE:
        // A direction of NONE is also reported as "circle".
        default:
        	 direction = "circle";
          break;
      }
      return direction;
  }


  /**
   * Circles and spans of at least 3pi/2 are centred at the origin with pan limits of +-0.8.
   * Narrower fans shift the center toward the fan direction. Only the limits for that direction
   * change; the others keep their previous values.
   */
  protected void setCenter()
  {
      if(dir == CIRCLE || span >= 3 * Math.PI / 2)
      {
      	centerx = 0;
      	centery = 0;
      	centerxMin = -0.8;
      	centerxMax = 0.8;
      	centeryMin = -0.8;
      	centeryMax = 0.8;
      }
      else
      {       	
         if(rootNode != null)
         {
           // Half the root size keeps the root inside the horizontal pan limits.
           double rsize[] = rootNode.getSize(channel, handleType);
           xsize = rsize[0]/2;
           ysize = rsize[1]/2;
         }

         switch(dir)
         {
            case LEFT:
               centerx = -0.5;
               centerxMin = -1 + xsize;
               centerxMax = -xsize;
               centery = 0;
               break;
            case RIGHT:
               centerx = 0.5;
               centery = 0;
               // The right-hand limit never drops below 0.75, even for a wide root.
               centerxMax = Math.max(0.75, 1 - xsize);
               centerxMin = xsize;
               break;
            case UP:
               centerx = 0;
               centery = 0.5;
               centeryMin= 0.25;
               break;
            // This branch handles DOWN, and any other direction with a span under 3pi/2.
            default:
               centerx = 0;
               centery = -0.75;
               centeryMax = -0.25;
               centeryMin = centery;
               break;
         }

         if(channel != null)
         {
         	channel.gluLookAt(centerx, centery, 0, 0.5, 0, 0, 0);
         }
      }
   }


   void resetLensLocation()
   {
      setCenter();
      spread = false;
      setLensLocation(0, 0);
   }


    /** Sets the lens on or off. When on, the angular range of the lens
      * is set from the start angle and the span of the tree.
      */
   public void setLens(boolean b)
   {
   	double s, e;
   	super.setLens(b);
      if(b && channel != null)
      {
      	// The lens arc is centred on `startAngle`, matching `place`. Its start is wrapped into
      	// [-pi, pi]. LEFT with a span of pi/2 gives s = 3pi/4 and e = 5pi/4. A full circle from 0
      	// gives s = -pi and e = pi.
      	s = startAngle - span / 2;
      	while(s < -Math.PI)
   			s += 2 * Math.PI;
   		while(s > Math.PI)
   			s -=  2 * Math.PI;
         e = s + span;
         channel.setThetaLensAngles(s, e);
      }
   }


   /**
     * @return a default popup menu that provides access to common viewer context actions.
     */
   public JPopupMenu getDefaultPopupMenu()
   {
      JPopupMenu ctxtPopup = new JPopupMenu();
      String menuTxt[] = {GRS("PopupMenu.DWG.ResetView", "Reset View"),
                          GRS("PopupMenu.DWG.Select", "Select..."),
                          GRS("PopupMenu.DWG.SelectAll", "Select All"),
                          GRS("PopupMenu.DWG.ShowAll", "Show All Nodes")
                          };
      String menuAction[] = {"reset", "filter", "selAll", "showAll"};
      AddToMenu (ctxtPopup, menuTxt[0], menuAction[0], this);
      AddToMenu (ctxtPopup, menuTxt[1], menuAction[1], this);
      AddToMenu (ctxtPopup, menuTxt[2], menuAction[2], this);
      AddToMenu (ctxtPopup, menuTxt[3], menuAction[3], this);

      ctxtPopup.addSeparator();

      if(applet != null)
        open = AddToMenu (ctxtPopup, GRS("PopupMenu.CS.OpenURL", "Open URL"), "open", this, false);

      setroot = AddToMenu (ctxtPopup, GRS("PopupMenu.CS.SetRoot", "Set Root"), "setRoot", this, true);
      resetroot = AddToMenu (ctxtPopup, GRS("PopupMenu.CS.ResetRoot", "Reset Root"), "resetRoot", this, false);
      selN = AddOnOffToMenu (ctxtPopup, GRS("PopupMenu.CS.SelectNode", "Select node"), "selN", false, this, true);
      selT = AddOnOffToMenu (ctxtPopup, GRS("PopupMenu.CS.SelectSubtree", "Select subtree"), "selT", false, this, true);
      hideT = AddOnOffToMenu (ctxtPopup, GRS("PopupMenu.CS.HideSubtree", "Hide subtree"), "hideT", false, this, true);

      if(applet != null)
      {
         JMenuItem csm_[] = {
          open,
          setroot,
          resetroot,
          selN,
          selT,
          hideT
                      };
        csm = csm_;
      }
      else
      {
         JMenuItem csm_[] = {              
         	setroot,
         	resetroot,
         	selN,
         	selT,
         	hideT
      	};
         csm = csm_;
      }
      JMenu helpMenu = null;

      // Create a menu for help.
      if ((helpMenu = new JMenu(GRS("PopupMenu.Help", "Help"))) != null)
      {
         ctxtPopup.add(helpMenu);
         helpMenu.setName("Help");
      }
      // Create a menu item for the treeview applet help.
      JMenuItem menuItem = null;
      if ((applet != null) && ((menuItem =
         new JMenuItem(GRS("PopupMenu.Help.Applet","Treeview Applet Help"))) != null))
      {
         menuItem.setActionCommand("hp_Help");
         menuItem.addActionListener(this);
         helpMenu.add(menuItem);
      }
      // Create a menu item for mouse help.
      if ((menuItem = new JMenuItem(GRS("PopupMenu.Help.Mouse","Mouse Help"))) != null)
      {
         menuItem.setActionCommand("hp_Mouse");
         menuItem.addActionListener(this);
         helpMenu.add(menuItem);
      }
      helpMenu.addSeparator();
      // Create a menu item for the vendor web page.
      if ((applet != null) && ((menuItem =
         new JMenuItem(GRS("PopupMenu.Help.AboutSASInstitute","Vendor on the Web"))) != null))
      {
         menuItem.setActionCommand("hp_SAS");
         menuItem.addActionListener(this);
         helpMenu.add(menuItem);
      }
      // Create a menu item for the about dialog.
      if ((menuItem = new JMenuItem(GRS("PopupMenu.Help.AboutApplet","About Treeview Applet"))) != null)
      {
         menuItem.setActionCommand("hp_Applet");
         menuItem.addActionListener(this);
         helpMenu.add(menuItem);
      }
      return ctxtPopup;
   }


    /** <p>Called when on a Java component when one of the mouse buttons is pressed down
      * and held while the mouse cursor is moved. (The event is passed
      * to the component that received the first mouse-down event.) The visualization  supports the following mouse and key
      * combinations:
      * <ul>
      * <li><code>Alt + ctrl</code>: spread (angle)
      * <li><code>Alt</code>: rotate
      * <li><code>ctrl</code>: zoom
      * <li><code>shift</code>: select using region
      * <li><code>ctrl + shift</code>: move (operate on the selected nodes)
      * <li>unspecified: panning
      * </ul>
      * @param me MouseEvent object.
      */
   public synchronized void mouseDragged (MouseEvent me)
   {
      if(!ready)
       return;
      int x = me.getX();
      int y = me.getY();
      Rectangle r = getBounds();

      // `prevx`/`prevy` advance only when a step is applied. Small moves that return early
      // therefore accumulate until they cross the threshold.
      int dx = prevx - x;
      int dy = prevy - y;

      drag = true;

      if(movenode)
      {
         // Both the current and the previous mouse positions are unprojected, and every selected
         // node moves by the difference in world coordinates, so the nodes follow the cursor at
         // any zoom.
         double[] xv = new double[3];
         double[] xw = new double[3];
         double[] pxv = new double[3];
         double[] pxw = new double[3];
         double[] d = new double[2];
         xv[0] = x;
         xv[1] = y;
         pxv[0] = prevx;
         pxv[1] = prevy;
         channel.gluUnProject(xv,xw);
         channel.gluUnProject(pxv, pxw);
         d[0] = xw[0] - pxw[0];
         d[1] = xw[1] - pxw[1];
         for(int i = 0; i < numNodes; ++i)
         {
            NLDNode n = (NLDNode)model.nodes.elementAt(i);
            if(model.nodes.isSelected(i))
            {
               n.setPosition(n.getCurXPosition() + d[0], n.getCurYPosition()+d[1]);
            }
         }
         rebuild();
         prevx = x;
         prevy = y;
         return;
      }
      else if(zoom)
      {
         if(lens)
         {
            double idelta;
            double sl = 0.1;
            idelta = 1.0 * (dy) / r.height; //normalize

            if(Math.abs(idelta) < 0.01)
               return;

            // Below 1, the step is scaled by sqrt(lensFactor) so the lens changes more slowly near
            // zero. For example, 0.25 with idelta 0.1 becomes 0.3, while 2.0 with idelta 0.1
            // becomes 2.2. The factor never goes below 0.1.
            if(lensFactor < 1.0)
            {
               double f = Math.sqrt(lensFactor);
               lensFactor += f * idelta;
            }
            else
               lensFactor *= (1 + idelta);

            if(lensFactor <= sl)
               lensFactor = sl;

           if(applet != null)
           {
              Object args[] = {new Double(lensFactor)};
              String message = MessageFormat.format(GRS("StatusText.factor.fmt.txt", "factor={0}"), args);
              System.out.println(message);
              applet.getAppletContext().showStatus(message);
           }
            channel.setLensFactor(lensFactor);
         }
         else
         {
            if(Math.abs(dy) < 5)
               return;
            // With dy 20 and a height of 400, the zoom is multiplied by 0.925.
            zoomval *= (1 - (1.5 * dy / r.height));
            setNodeImages();
            checkImages();
            proj();
            build();
         }
         prevx = x;
         prevy = y;
         rebuild();
      }
      else if(spread)
      {
      	// Spread works only when `JXDspread` is set. The factor follows the same rules as the lens
      	// zoom.
      	if(!JXDspread)
      		return;

         if(Math.abs(dy) < 5)
         	return;
         double sl = 0.1;
         double idelta;
         idelta = 1.0 * (dy) / r.height; //normalize

         if(Math.abs(idelta) < 0.01)
            return;

         if(spreadFactor < 1.0)
         {
            double f = Math.sqrt(spreadFactor);
            spreadFactor += f * idelta;
         }
         else
            spreadFactor *= (1 + idelta);

         if(spreadFactor <= sl)
            spreadFactor = sl;

        if(applet != null)
        {
      		Object args[] = {new Double(spreadFactor)};
      		String message = MessageFormat.format(GRS("StatusText.spread.fmt.txt", "spread={0}"), args);
      		applet.getAppletContext().showStatus(message);
        }

         if(spreadFactor > 0 && channel != null)
         {
            channel.setThetaLensFactor(spreadFactor);
            channel.setLensFactor(lensFactor);
         }            prevx = x;
            prevy = y;
         rebuild();
      }
      else if(rotate)
      {
         if(Math.abs(dy) < 5)
         	return;
         // The increment is computed in int arithmetic as whole degrees and then converted to
         // radians. A drag over the full height adds a full turn.
         startAngle += (dy * 360 / r.height) * Math.PI / 180.0d;
         prevx = x;
         prevy = y;
         place(root, startAngle, span);
          rebuild();
      }
      else if(!select && !extsel)
      {
         // Draws an XOR rectangle with a centre cross to show the dragged region.
         if(chgview)
         {
         	repaint();
         	Graphics g = getGraphics();
			g.setColor(Color.white);
         	g.setXORMode(Color.black);
         	int x0 = Math.min(x, prevx);
         	int y0 = Math.min(y, prevy);
         	int xd = Math.abs(dx);
         	int yd = Math.abs(dy);
         	g.drawRect(x0, y0, xd, yd);

            int f = Math.min(yd/4, xd/4);

            g.drawLine(x0 +xd/2, y0 +yd/2 - f, x0+xd/2, y0 + yd/2+f);
            g.drawLine( x0 + xd/2 - f, y0 +yd/2, x0 + xd/2 + f, y0+yd/2);

            g.dispose();
         }
         else if(pan)
         {
            if((Math.abs(dx) < 5) && (Math.abs(dy) < 5))
               return;

            double dcx = 0;
            double dcy = 0;
            double dcz = 0;
            double sfactor = 0;
            if(lens)
            {
            	double[] xv = { prevx, prevy, 0};
            	double[] xw = new double[3];
         		channel.gluUnProject(xv, xw);
            	double[] nxv = { x, y, 0};
            	double[] nxw = new double[3];
         		channel.gluUnProject(nxv, nxw);

            	// With the lens, the pan distance comes from unprojected world positions so the
            	// view follows the cursor. Without it, pixels are scaled by `pixsize`.
            	dcx = xw[0] - nxw[0];
         		dcy = -(xw[1] - nxw[1]);

            }
            else
            {
            	dcx = pixsize * dx;
            	dcy = pixsize * dy;
         	}

            centerx += dcx;
            centery -= dcy;
				validateCenter();

            channel.gluLookAt(centerx, centery, 0, 0.5, 0, 0, 0);
            prevx = x;
            prevy = y;
            // Panning only moves the camera and asks for a repaint, instead of calling `rebuild`
            // on every drag event.
            rebuildRequired = true;
            repaint();
         }
      }
      else // draw region to select
      {
         brushActive = true;
         // During a region drag, `prevx`/`prevy` hold the top-left corner of the brush rectangle
         // rather than the last mouse position.
         prevx = Math.min(x, pressX);
         prevy = Math.min(y, pressY);
         diffx =  Math.abs(x - pressX);
         diffy =  Math.abs(y - pressY);
         repaint();
      }
   }

   protected void validateCenter()
   {
      // Clamps the center to the pan limits. If a minimum exceeds its maximum, the maximum wins.
      centery = Math.min(centeryMax, Math.max(centery, centeryMin));
      centerx = Math.min(centerxMax, Math.max(centerx, centerxMin));
   }


    /** <p>Called when on a Java component when one of the mouse buttons is pressed down.
      * The pressed modifier keys choose the operation of a following drag:
      * <ul>
      * <li><code>shift</code>: select using region
      * <li><code>ctrl + shift</code>: move the selected nodes
      * <li><code>Alt + ctrl</code>: spread (angle)
      * <li><code>ctrl</code>: zoom
      * <li><code>Alt</code>: rotate
      * <li>unspecified: panning
      * </ul>
      * <p>A popup trigger shows the popup menu.
      * @param me MouseEvent object.
      */
   public synchronized void mousePressed (MouseEvent me)
   {
      if(preMousePressed(me))
      {

      }
      // Runs even when `preMousePressed` returns false, so the drag mode flags are always updated.
      postMousePressed(me);


   }

    /** Called as part of the mouse-pressed event handling.
      * The function handles shared mouse-pressed event handling
      * code.
      * @param me MouseEvent object.
      * @return <code>true</code> if the press position was recorded, <code>false</code> if the viewer is not ready or a reset was started.
      */
   protected boolean preMousePressed (MouseEvent me)
   {
      if(!ready)
       return false;
   	boolean dbClick = (me.getClickCount() > 1) ? true : false;
      int x = me.getX();
      int y = me.getY();


      // Some platforms report the popup trigger on press and others on release, so the menu is
      // shown from both paths. Only the release path checks `handlePopup`.
      if(me.isPopupTrigger())
      {
        if(popup == null)
        {
           popup = getDefaultPopupMenu();
        }
        setPopupLabels();
        resetroot.setEnabled( !isRootDefault() );
        popup.show (me.getComponent(), x, y);
      }
      else if(dbClick)
      {
         synchronized(lock)
         {
            if(!ready)
            {
               interrupted = true;
            }
         }
         // A double click with a pending reset runs the reset on a new thread and skips recording
         // the press position.
         if(resetNeeded)
         {
            Thread t = new Thread(this, "resetThread");
            t.start();
            resetNeeded = false;
            return false;
         }
      }

      prevx = x;
      pressX = x;
      prevy = y;
      pressY = y;
      return true;
    }

   protected void postMousePressed (MouseEvent me)
   {
   	boolean dbClick = (me.getClickCount() > 1) ? true : false;
      int x = me.getX();
      int y = me.getY();
      Object picked = null;
      if(!dbClick)
			picked = pick(x, y);
		int mod = me.getModifiers();

      synchronized(lock)
      {
         // Shift takes priority: Ctrl+Shift moves the selected nodes, and Shift alone selects.
         // Without Shift, Alt+Ctrl spreads, Ctrl zooms, Alt rotates, and anything else pans.
         if ( (mod & InputEvent.SHIFT_MASK) != 0)
         {
            extsel = true;
         }
         drag = false;
         lastPressNLDNode = pressNLDNode;
         pressNLDNode = null;
         if(picked instanceof NLDNode)
         {
        	pressNLDNode = (NLDNode)picked;
        	// When `handleSelected` is set, no press node is remembered, so a release on a node
        	// does not start the click action.
        	if(handleSelected)
        	   pressNLDNode = null;
         }

         if (extsel)
         {
            if ( (mod & InputEvent.CTRL_MASK) != 0)
            {
               movenode = true;
               nodeMoved = true;
            }
            else
               select = true;
         }
         else if ((mod & InputEvent.ALT_MASK) !=0 && (mod & InputEvent.CTRL_MASK) !=0)
         	spread = true;
         else if ( (mod & InputEvent.CTRL_MASK) != 0)
           zoom = true;
         else if ((mod & InputEvent.ALT_MASK) !=0)
         	rotate = true;
         else
         	pan = true;
      }

    }


    /** <p>Called when on a Java component when one of the mouse buttons is released.
      * <ul>
      * <li>click on a node: brings the node to the center of the view perspective
      * <li>click outside a node: unselects all nodes
      * <li><code>shift + click</code>: toggles the selection of the node
      * <li><code>shift + drag</code>: selects the nodes inside the region
      * <li>popup trigger: pop up menu
      * </ul>
      * <p>Double click opens the URL of the node under the mouse.
      * @param me MouseEvent object.
      */
   public synchronized void mouseReleased (MouseEvent me)
   {
      if(applet != null)
        applet.getAppletContext().showStatus("");

      int x = me.getX();
      int y = me.getY();
      int dx = prevx - x;
      int dy = prevy - y;
      int mod = me.getModifiers();
      brushActive = false;
   	boolean dbClick = (me.getClickCount() > 1) ? true : false;
      if(dbClick)
      {
         openURL();
         return;
      }
      else if(me.isPopupTrigger())
      {
      	if(handlePopup)
      	{
         if(popup == null)
        {
           popup = getDefaultPopupMenu();
        }
        setPopupLabels();
        resetroot.setEnabled( !isRootDefault() );
        popup.show (me.getComponent(), x, y);
      }

         resetFlags();
         return;
      }

      boolean dorebuild = false;
      // A click means no drag and no Shift, and a release within 3 pixels of the press.
      if(!drag && !extsel) //mouse click
      {
         if((Math.abs(x - pressX) > 3) || (Math.abs(y - pressY) > 3) )
        		return;
			Object picked = pick(x, y);
      	NLDNode pressElem = null;
      	if(picked instanceof NLDNode)
        		pressElem = (NLDNode)picked;

        // Releasing on the same node that was pressed starts the click thread, but only with the
        // lens on.
        if(pressElem != null && pressElem == pressNLDNode)
		{
         if(lens)
         {
            startClickThread();
         }
         return;
         }

        // `deselAll` keeps repeated clicks on the background from deselecting and rebuilding
        // again.
        if(!dbClick && !deselAll)
        {
          model.deselectAll();
         deselAll = true;
         if(isInApplet())
         	buildSelected(null, 0, null, 0);
          build();
         repaint();
         resetFlags();
         }

        showBackgroundURL(x, y);
         return;
      }

      if(!select && !extsel)
      {
         if(dorebuild)
             rebuild();
         resetFlags();
         return;
      }

      if(!extsel)
         model.nodes.unselectAll(handleEvents);


      NLDNode pressElem = null;
      int nHits = 0;
      // Mode 1 switches the channel to picking, so drawing the node list fills `names` instead of
      // drawing. Mode 0 switches back.
      channel.glRenderMode (1);

      if(drag)
      {
         int X = Math.min(x, pressX);
         int Width = Math.abs(x - pressX);
         int Y = Math.min(y, pressY);
         int Height = Math.abs(y - pressY);
         channel.setPickAllHits(true);
         channel.gluPickMatrix (X, Y, Width, Height);
         Stack names = new Stack();
        	channel.glSelectBuffer(names);
         channel.glCallList (nodelist, true);
         channel.glRenderMode (0);
         channel.setPickAllHits(false);

         int[] indices = null;
         indices = new int[names.size()];
         nHits = 0;
         while(!names.empty())
        	{
         	// Pick names are the letter N followed by the node index. Empty names and other
         	// prefixes are skipped.
         	String s = (String)names.pop();
         	if(s.equals(""))
         		continue;
         	int ind = (new Integer(s.substring(1))).intValue();
         		if(s.charAt(0) == 'N')
         			indices[nHits++] = ind;
      	}

        	myMouseAction = true;
      	model.nodes.setSelected(indices, true, nHits, handleEvents);
        	myMouseAction = false;
			if(isInApplet() && indices != null)
			{
				int[] rv = new int[nHits + lastNumSelectedNodes];

            int j = 0;
				for(int i = 0; i < lastNumSelectedNodes; i++)
					rv[j++] = lastSelectedNodes[i];
				for(int i = 0; i < nHits; i++)
					rv[j++] = indices[i];
					
				buildSelected(rv, rv.length, null, 0);
			}
      }
      else
      {
         // A 3x3 pick around the cursor. Only the topmost name is used, and its selection is
         // toggled.
         channel.gluPickMatrix (x, y, 3,  3);
         Stack names = new Stack();
        	channel.glSelectBuffer(names);
         channel.glCallList (nodelist, true);
         channel.glRenderMode (0);
        	NLDNode picked = null;
        	int ind = -1;
         if(!names.empty())
         {
         	String s = (String)names.pop();
            if(!s.equals(""))
        		{
         		ind = (new Integer(s.substring(1))).intValue();
         		if(s.charAt(0) == 'N')
         		{
         			boolean b = !model.nodes.isSelected(ind);
      				model.nodes.setSelected(ind, b);
						if(isInApplet())
						{
							if(b)
							{
								// In an applet, the selected set is updated incrementally: an
								// added node is appended, and a removed node is filtered out of
								// the last list.
								int[] rv = new int[1 + lastNumSelectedNodes];
			     	   		int j = 0;
			    	   	      for(int i = 0 ; i < lastNumSelectedNodes; i++)
     			     	       	rv[j++] = lastSelectedNodes[i];
			       	   	rv[j++] = ind;
				        	buildSelected(rv, rv.length, null, 0);
							}
							else if(lastNumSelectedNodes > 0)
							{
								int[] rv = new int[lastNumSelectedNodes - 1];
			     	   		int j = 0;
			    	   	      for(int i = 0 ; i < lastNumSelectedNodes; i++)
	  	     		   	        if(lastSelectedNodes[i] != ind)
     	     	        		   	rv[j++] = lastSelectedNodes[i];
				        	buildSelected(rv, rv.length, null, 0);
							}
							else
								buildSelected(null, 0, null, 0);
						}
		      		}         			
         		}
      	}
      }
       repaint();
       deselAll = false;
       resetFlags();
    }

    protected void resetFlags()
    {
       super.resetFlags();
       spread = false;
       rotate = false;
    }


    /** Implementation of the <code>java.awt.event.ActionListener</code> method, <code>actionPerformed</code>,
      * which is called to
      * to handle button pushes.
      * @param ae ActionEvent object.
      */
   public synchronized void actionPerformed(ActionEvent ae)
   {
      String arg = ae.getActionCommand();
      if(arg.equalsIgnoreCase("hp_Applet"))
      {
         String sTitle = GRS("AboutDialog.TitleText", "Vendor/GRAPH\u00AE 9.1 TreeView Applet");
         String sSubtitle = null;
         if (aboutFrame == null)
         {
            if (sasIcon == null)
               sasIcon = new SASIcon(this);
            aboutFrame = new AboutFrame(appRB, sasIcon, sTitle, sSubtitle, buildDate, useRBsizing);
         }
         if (!useRBsizing)
            aboutFrame.setSize(350,500);
         aboutFrame.show();
         aboutFrame.toFront();
         return;
      }
      if(arg.equalsIgnoreCase("hp_Help"))
      {
         try
         {
            URL url = new URL(applet.getDocumentBase(), helpUrlString);
            applet.getAppletContext().showDocument(url, urlTarget);
         }
         catch(MalformedURLException mue)
         {
         }
         return;
      }
      if(arg.equalsIgnoreCase("hp_Mouse"))
      {
         String sMouse = GRS("MouseDialog.Title","Mouse Help");
         if (mouseFrame == null)
         {
            String sMHelp[] = new String[11];
            sMHelp[0] = GRS("MouseDialog.Key0","MOVE = Probe");
            sMHelp[1] = GRS("MouseDialog.Key1","CLICK (a node) = Brings the node to center");
            sMHelp[2] = GRS("MouseDialog.Key2","CLICK (outside a node) = Unselect all nodes");
            sMHelp[3] = GRS("MouseDialog.Key3","Shift + CLICK (a node) = Sel/Unsel the node");
            sMHelp[4] = GRS("MouseDialog.Key4","Shift + DRAG = Select all nodes inside the region");
            sMHelp[5] = GRS("MouseDialog.Key5","Shift + CTRL + DRAG = Move selected node(s)");
            sMHelp[6] = GRS("MouseDialog.Key6","DRAG = Panning/Shifting the focus");
            sMHelp[7] = GRS("MouseDialog.Key7","CTRL + DRAG = Zoom");
            sMHelp[8] = GRS("MouseDialog.Key8","ALT + DRAG = Rotate (About root)");
            sMHelp[9] = GRS("MouseDialog.Key9","CTRL + ALT + DRAG = Change Angular Spread");
            sMHelp[10] = GRS("MouseDialog.Key10","RIGHT = Popup Menu");
            mouseFrame = new NLDMouseFrame(appRB, sMouse, sMHelp, useRBsizing);
         }
         if (!useRBsizing)
            mouseFrame.setSize(350,280);
         mouseFrame.show();
         mouseFrame.toFront();
          return;
       }

       if(arg.equalsIgnoreCase("hp_SAS"))
       {
         try
         {
            URL url = new URL(applet.getDocumentBase(), "http://www.vendor.example");
            applet.getAppletContext().showDocument(url, urlTarget);
         }
         catch(MalformedURLException mue)
         {
         }
         return;
      }

    	// Unknown commands, including "open", fall through to `openURL`.
    	if(arg.equals("reset"))
    		reset();
    	else if(arg.equalsIgnoreCase("showAll"))
    		showAll();
    	else if(arg.equalsIgnoreCase("resetRoot"))
    		setRoot(defRootNode, true);
    	else if(arg.equalsIgnoreCase("setRoot"))
         {
         if(context instanceof NLDNode)
             	setRoot((NLDNode)context, false);
         }
    	else if(arg.equals("selAll"))
    		selectAll();
    	else if(arg.equals("filter"))
    		filter();
      else
      	openURL();
	    // `context` is cleared after each action, so the node picked for the popup applies to only
	    // one command.
	    context = null;
   }


    /** Implementation of the <code>java.awt.event.ItemListener</code> method, <code>itemStateChanged</code>,
      * which is called to
      * to handle item events of <code>JCheckBoxMenu</code> pushes.
      * @param ie itemEvent object.
      */
   public void itemStateChanged(ItemEvent ie)
   {
   	JCheckBoxMenuItem item = (JCheckBoxMenuItem)ie.getSource();
   	if(item == null)
   		return;
   	String arg = item.getActionCommand();
   	if(arg.equals("hideT"))
    		hideSubtree(item.getState());
    	else
         	selectSubtree(arg.equals("selT"), item.getState(), true);
	    context = null;
   }


   /** Reset view.
    */
   public void reset()
   {
      // Order matters. `showAll` re-analyses and returns to the default root. Moved nodes are
      // re-placed by `arrange`, which overwrites manual moves. Only after that is the view reset.
      setLensFactor(savedLensFactor);
      startAngle = savedStartAngle;
      spreadFactor = savedSpreadFactor;
      showAll();
      if(isNodeMoved())
            arrange();
      if(!isDeselectAll())
      {
            model.deselectAll();
            setDeselectAll(true);
      }
      nodeMoved = false;
      resetView(true);
   }


    /** Make hidden nodes visible.
      */
   public void showAll()
   {
      // `analyze` picks the default root again and re-hides the extra trees of a forest.
      model.nodes.setShowAll();
      analyze();
      rearrange();
      buildSelected();
      repaint();
   }

   private void hideSubtree(boolean collapsed)
   {
      if(context != null && context instanceof NLDNode)
      {
         hideSubtree(context, collapsed);
         buildSelected();
         build();
         repaint();
      }
   }

    /** Hides subtree and collapses it.
        @param root root of the subtree to collapse
    */
   public void hideSubtree(Object root, boolean collapsed)
   {
   	NLDNode n = null;
   	if(root instanceof NLDNode)
   		n = (NLDNode)root;
   	else
   		n = model.nodes.getNode(root);

   	if(n == null)
   		return;
        hideSubtree(n.getIndex(), collapsed);
        // The subtree root itself stays visible, so a collapsed node remains on screen as a handle
        // for its hidden branch.
        model.nodes.setVisible(n.getIndex(), true);
        rearrange();
   }


   private void selectSubtree(boolean doSubtree, boolean selected, boolean doApplet)
   {
      if(context != null && context instanceof NLDNode)
      {
         setSelected((NLDNode)context, doSubtree, selected, doApplet);
      }
   }


    /** Selects subtree.
        @param root root of subtree to select
        @param doSub if true, selects all subsequent branches in the tree
        @param selected if false, unselects instead
        @param doApplet if true, rebuilds the selection when running in an applet
    */
   public void setSelected(Object root, boolean doSub, boolean selected, boolean doApplet)
   {
   	NLDNode n = null;
   	if(root instanceof NLDNode)
   		n = (NLDNode)root;
   	else
   		n = model.nodes.getNode(root);

   	if(n == null)
   		return;
   	setSelected(n, doSub, selected, doApplet);
   }

   public void setCenterNode(Object root)
   {
   	NLDNode n = null;
   	if(root instanceof NLDNode)
   		n = (NLDNode)root;
   	else
   		n = model.nodes.getNode(root);

   	if(n == null)
   		return;
   	centerNode(n, false);
   }

   /**
    * Builds the geometry, then the selection overlay, then repaints.
    */
   public void rebuild()
   {
   		build();
   		buildSelected();
      	repaint();
   }

    /** Selects the given node and then centers the node on the screen.
      * @param root Specifies the node to select and center.
      * @param doRebuild selects how the node is centered.
      */
   public void setSelectCenter(Object root, boolean doRebuild)
   {
      NLDNode n = null;
      if(root instanceof NLDNode)
         n = (NLDNode)root;
      else
         n = model.nodes.getNode(root);

      if(n == null)
         return;

      setSelected(root, true);
      deselAll = false;
      build();
      if(doRebuild)
         centerNode(n, false);
      else
         centerNode(n);
   }


   public Object pick(int x, int y)
   {
      context = super.pick(x, y);
      return context;
   }

    public boolean isSubtreeSelected(Object root)
    {
   	return isSubtreeSelected(getNode(root).getIndex());
   }

   public boolean isRootDefault()
   {
    return root == defRoot;
   }

   /**
    * Recurses through `kids`, not `viskids`, so hidden descendants are selected too. Recursive
    * calls pass `doApplet` false, so the applet selection is rebuilt once, at the top.
    */
   private void setSelected(NLDNode n, boolean doSub, boolean selected, boolean doApplet)
   {
      setSelected(n, selected);
      if(selected)
         setDeselectAll(false);

      if(doSub)
      {
         int ind = n.getIndex();
         int nk = kids[ind].size();
         for(int i = 0; i < nk; i++)
         {
            int ll = ((Integer)kids[ind].elementAt(i)).intValue();
            NLDNode l = (NLDNode)model.nodes.elementAt(ll);
            setSelected(l, true, selected, false);
         }
      }

      if(doApplet && isInApplet())
      {
         build();
         // The Hashtable keys the selected indices, so each index appears once. Their order
         // follows the table's enumeration.
         Hashtable hs = new Hashtable();
         for(int i = 0; i < numNodes; i++)
            if(model.nodes.isSelected(i))
            {
               Integer I = new Integer(i);
               hs.put(I, I);
            }
         if(hs.size() > 0)
         {
            int[] rv = new int[hs.size()];
            int j = 0;
            for(Enumeration e = hs.elements(); e != null && e.hasMoreElements(); )
               rv[j++] = ((Integer)e.nextElement()).intValue();
            buildSelected(rv, rv.length, null, 0);
         }
      else
            buildSelected(null, 0, null, 0);
         repaint();
      }
   }

    /**
     * Load order matters. Node and link attributes are set first. `enhance` builds `parent` and
     * `kids`, which `analyze` needs. `analyze` allocates `depth` and `numLeaves`, which
     * `_setInitialState` and `arrange` fill and use. `ready` is set last, so mouse handlers ignore
     * events until the tree is drawn.
     */
    public void load()
   {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      setBounds(getBounds());
      numNodes = model.getNumNodes();
      numLinks = model.getNumLinks();
      // An empty model is loaded on demand. If loading fails, the viewer shows an empty plot.
      if(numNodes == 0 && numLinks == 0)
      {
            if(!model.loadModel(this))
            {
               emptyPlot = true;
            numLinks = 0;
            numNodes = 0;
            setCursor(Cursor.getDefaultCursor());
            if(applet != null)
                   applet.getAppletContext().showStatus("");
            return;
         }
         numNodes = model.getNumNodes();
         numLinks = model.getNumLinks();
      }

         if(numNodes <= 0)
         {
            emptyPlot = true;
            return;
         }

         emptyPlot = false;
            setNodeAttr();
            setArcAttr();
            enhance();
            if(applet != null)
               applet.getAppletContext().showStatus(GRS("StatusText.Processing", "Processing tree..."));
            analyze();
            _setInitialState();
         arrange();
        for(int ii = 0; ii < numNodes; ++ii)
        {
           NLDNode n = (NLDNode)model.nodes.elementAt(ii);
            if(n.getColor() == null)
            {
                     // Every parentless node, not only the displayed root, gets the root color and
                     // a black border.
                     if(parent[n.getIndex()] == -1)
            {
               n.setColor(rootColor);
                        setNodeBorderColor(n, Color.black);
            }
                     else
                     {
                        n.setColor(nodeColor);
                        setNodeBorderColor(n, nodeBorderColor);
                     }
            }
        }

            if(applet != null)
           applet.getAppletContext().showStatus(GRS("StatusText.Drawing", "Drawing tree..."));

            if(cutoff == -1.0)
            {
            switch (maxDepth)
            {
               case 0:
               case 1:
               case 2:
                  // For shallow trees the cutoff shrinks with size. 200 nodes give 0.5 + 0.5 *
                  // 0.25 = 0.625, and 50 or fewer nodes give 1.0. Deeper trees use 2/maxDepth, so
                  // a depth of 4 gives 0.5.
                  setRadialCutoffFactor(0.5 + 0.5 * Math.min(1,50d/numNodes));
                     break;
               default:
                  setRadialCutoffFactor(2.0 / maxDepth);
               }
         }
         if(lensFactor == -1.0)
         {
            switch (maxDepth)
            {
               case 0:
               case 1:
                  setLensFactor(0.01);
                  break;
               case 2:
                  // Depth 2 scales the lens with node count, clamped to [0.01, 1]. For example, 40
                  // nodes give 0.4.
                  setLensFactor(Math.max(0.01, Math.min(1, numNodes / 100.0d)));
                  break;
               default:
                  // Deeper trees use numNodes^0.1, clamped to [1, 8]. For example, 1024 nodes give
                  // 2.0.
                  setLensFactor(Math.max(1, Math.min(8, Math.pow(numNodes, 0.1))));
            }
        }
            if(applet != null)
            {
           document = applet.getDocumentBase();
               code = applet.getCodeBase();
               applet.getAppletContext().showStatus("");
            }

            if(DEBUG)
               System.out.println(GRS("StatusText.NumberOfNodes", "number of nodes=")+numNodes);
        rebuildRequired = true;
            build();
            repaint();
            setCursor(Cursor.getDefaultCursor());
            ready = true;
   }

   /**
    * Unlike `hideSubtree(int, boolean)`, this marks every node in the subtree collapsed, including
    * leaves.
    */
   private void _hideSubtree(int ind)
   {
      model.nodes.setVisible(ind, false);
      model.nodes.setCollapsed(ind, true);

      int nk = kids[ind].size();
      if(nk == 0)
         return;
      for(int i = 0; i < nk; i++)
      {
         Integer ll = (Integer)kids[ind].elementAt(i);
         _hideSubtree(ll.intValue());
      }
   }



   /**
    * Rebuilds the visible-children lists from the model's visible and collapsed flags. A collapsed
    * node gets no visible children: its subtree is hidden and then the node itself is made visible
    * again.
    */
   private void _setInitialState()
   {
      VectorNodeModel nls = model.nodes;
      model.links.setShowAll();

      for(int i = 0; i < numNodes; i++)
      {
            viskids[i].removeAllElements();
            if(nls.isVisible(i))
            {
                   if(!nls.isCollapsed(i))
                   {
                        for(int j = 0; j < kids[i].size(); j++)
                        {
                           Integer k = (Integer)kids[i].elementAt(j);
                           if(nls.isVisible(k))
                              viskids[i].addElement(k);
                        }
                   }
                   else
                   {
                        _hideSubtree(i);
                        nls.setVisible(i, true);
                   }
                }
      }


      for(int i = 0; i < numNodes; i++)
      {
         numLeaves[i] = 0;
         depth[i] = -1;
      }

      maxDepth = 0;
        setDepth(root, 0);
        if(DEBUG)
           System.out.println(GRS("StatusText.maxDepth", "max depth=")+maxDepth);
        int total = getLeaves(root);
      if(DEBUG)
			System.out.println(GRS("StatusText.totalLeaves", "total leaves=")+total);
        double s = Math.min(1.0, Math.max(0.00000001, 30.0 / Math.sqrt(total)));
        setDefaultZoom(s);

   }



    private void setNodeAttr()
   {
      VectorNodeModel nls = model.nodes;
        double[] magRange = computeMinMaxColorValues(0);
        minNColVal = magRange[0];
        maxNColVal = magRange[1];
        setTextValign(1);
        setHalign(1);
        for(int i = 0; i < numNodes; ++i)
        {
           NLDNode n = (NLDNode)model.nodes.elementAt(i);
            n.setType(4);
            if(n.getColor() == null)
            {
                   if(magRange[0] == magRange[1])
                   {
                      n.setColor(nodeColor);
                        setNodeBorderColor(n, nodeBorderColor);
                   }
                   else
                        n.setColor(colmap((n.getColorValue() - magRange[0])/(magRange[1] - magRange[0])));
            }
              n.setShowLabel(showLabels);
              n.setTextColor(textColor);
              n.setSelectColor(selectColor);
            if(n.getLabel() == null)
            n.setLabel(" ");
        }
   }


   protected void setArcAttr()
   {
        VectorLinkModel nls = model.links;
        double[] magRange = computeMinMaxColorValues(1);
        minLColVal = magRange[0];
        maxLColVal = magRange[1];

        // Without a value range there is nothing to map, so link color mapping is turned off.
        if(magRange[0] == magRange[1])
           setColorMappingLinks(false);

        for(int i = 0; i < numLinks; ++i)
        {
        	NLDLink l = (NLDLink)model.links.elementAt(i);
            if(l.getColor() == null)
            {
                   if(magRange[0] == magRange[1])
                      l.setColor(linkColor);
                   else
                      l.setColor(colmap((l.getColorValue() - magRange[0])/(magRange[1] - magRange[0])));
            }
        }
   }

   private void resetArcAttr()
   {
      showAllLinks();
   }

   private double[] computeMinMaxColorValues(int type)
   {
      double range[] = new double[2];
      range[0] = Double.POSITIVE_INFINITY;
      range[1] = Double.NEGATIVE_INFINITY;

      switch(type)
      {
         case 0:
            for(int i = 0; i < model.nodes.size(); i++)
            {
                  Object obj = model.nodes.getValue(16, i);
                  if(obj instanceof Number)
                  {
                 double d = ((Number)obj).doubleValue();
                  range[0] = Math.min(d, range[0]);
                  range[1] = Math.max(d, range[1]);
               }
            }
            break;
          case 1:
            for(int i = 0; i < model.links.size(); i++)
            {
                  Object obj = model.links.getValue(10, i);
                  if(obj instanceof Number)
                  {
                 double d = ((Number)obj).doubleValue();
                  range[0] = Math.min(d, range[0]);
                  range[1] = Math.max(d, range[1]);
               }
            }
            break;
      }

        // no color values found: make the range empty so that default colors are used
        if(range[0] == Double.POSITIVE_INFINITY && range[1] == Double.NEGATIVE_INFINITY)
         range[0] = range[1];
         return range;
   }

    private void enhance()
   {
      VectorNodeModel nls = model.nodes;
        VectorLinkModel links = model.links;
        kids = new Vector[numNodes];
        parent = new int[numNodes];

        for(int i = 0; i < numNodes; i++)
        {
           kids[i] = new Vector();
           parent[i] = -1;
        }

        for(int i = 0; i < numLinks; i++)
        {
        	NLDLink l = (NLDLink)model.links.elementAt(i);
            if(l.isVisible())
            {
                int to = l.getToIndex();
                int from = l.getFromIndex();

                // A link is kept only if both ends are in range, it is not a self-link, `to` has
                // no parent yet and `to` is not an ancestor of `from`. So the first valid link
                // into a node wins, later ones are culled, and the kept links always form a
                // forest.
                if(to < 0 || from < 0 || to >= numNodes || from >= numNodes || parent[to] >= numNodes || parent[from] >= numNodes ||
                (to == from) )
                {
                        l.setCulled(true);
                   if(DEBUG)
                      System.out.println(GRS("StatusText.linkFrom", "Link from ")+from+GRS("StatusText.to", " to ")
                         +to+GRS("StatusText.isIgnored1", " is invalid and therefore ignored."));
                }
                else
                {
                    if(parent[to] == -1)
                    {
                        // Walks up the ancestors of `from`. If `to` is among them, adding this
                        // link would close a cycle.
                        int thisnode = from;
                        boolean isIgnored = false;
                        // walk up from the parent to detect a cycle
                        while(isIgnored == false && parent[thisnode] != -1)
                        {
                            if(parent[thisnode] == to)
                                isIgnored =  true;
                            else
                                thisnode = parent[thisnode];
                        }
                        if(isIgnored)
                        {
                           if(DEBUG)
                              System.out.println(GRS("StatusText.linkFrom", "Link from ")+from+GRS("StatusText.to", " to ")
                                 +to+GRS("StatusText.isIgnored2", " creates cycle and therefore ignored."));
                            l.setCulled(true);
                        }
                        else
                        {
                            parent[to] = from;
                              kids[from].addElement(new Integer(to));
                        }
                    }
                    else
                    {
                        if(DEBUG)
                           System.out.println(GRS("StatusText.linkFrom", "Link from ")+from+GRS("StatusText.to", " to ")
                              +to+GRS("StatusText.isIgnored3", " creates multiple parents for ")+to
                              +GRS("StatusText.isIgnored4", " and therefore ignored."));
                        l.setCulled(true);
                    }
                }
            }
        }

        viskids = new Vector[numNodes];

        // `viskids` holds only the visible children. A visible child whose own children are all
        // hidden is collapsed but kept visible, so it shows as a closed subtree instead of
        // disappearing.
        for(int i = 0; i < numNodes; i++)
        {
           viskids[i] = new Vector();
           for(int j = 0; j < kids[i].size(); j++)
           {
              Integer k = (Integer)kids[i].elementAt(j);
              NLDNode l = (NLDNode)nls.elementAt(k.intValue());
              if(l.isVisible())
              {
                if(isSubtreeHidden(l.getIndex()))
                  hideSubtree(l.getIndex(), true);
                    viskids[i].addElement(k);
                 l.setVisible(true);
              }
           }
        }

    }

    /**
     * The root is the lowest-index node without a parent. Every other parentless node starts a
     * separate tree, and those trees are hidden, so only one tree of a forest is shown. Calling
     * this again resets the root to the default.
     */
    private void analyze()
   {
        if(applet != null)
           applet.getAppletContext().showStatus(GRS("StatusText.analyzingTree", "Analyzing tree..."));

      Vector v = new Vector();

        for(int i = 0; i < numNodes; i++)
         if(parent[i] == -1)
        {
              if(v.size() == 0)
                 root = i;
           v.addElement(new Integer(i));
        }

      // The default root is kept so "Reset Root" and `isRootDefault` can return to it after a
      // re-root.
      defRoot = root;
      defRootNode = rootNode = (NLDNode)model.nodes.elementAt(root);

      if(v.size() > 1)
      {
         int rt = 0;
         if(DEBUG)
         {
            System.out.println(GRS("StatusText.forest", "Multiple roots, graph is a forest."));
            System.out.println(GRS("StatusText.onlyTree", "Only the tree with Root ")+rootNode.getID()+GRS("StatusText.isDisplayed", " is displayed."));
            System.out.println(GRS("StatusText.notDisplayed", "The tree(s) not displayed are:"));
         }
         for(int i = 1; i < v.size(); i++)
         {
            Integer ri = (Integer)v.elementAt(i);
            hideSubtree(ri.intValue(), true);
            if(DEBUG)
               System.out.println(GRS("StatusText.forest1", "\tRoot ")+i+GRS("StatusText.id", " ID: ")+model.nodes.getStringValue(0, ri.intValue()));
         }
      }
      if(rootNode.getColor() == null)
      {
         if(!colmap || numCols == 0)
         {
            if(rootNode.getColor() == null || rootNode.getColor() == nodeColor)
            {
               rootNode.setColor(rootColor);
               setNodeBorderColor(rootNode, Color.black);
            }
         }
      }

      numLeaves = new int[numNodes];
      depth = new int[numNodes];

        for(int i = 0; i < numNodes; i++)
        {
            numLeaves[i] = 0;
            depth[i] = -1;
        }

        maxDepth = 0;
        setDepth(root, 0);
        if(DEBUG)
           System.out.println(GRS("StatusText.maxDepth", "max depth=")+maxDepth);
        int total = getLeaves(root);
        if(DEBUG)
			System.out.println(GRS("StatusText.totalLeaves", "total leaves=")+total);
        // Default zoom shrinks with the number of visible leaves. 3600 leaves give 30/60 = 0.5,
        // and up to 900 leaves give 1.0. With 0 leaves the division yields infinity and the min
        // clamps it to 1.0.
        double s = Math.min(1.0, Math.max(0.00000001, 30.0 / Math.sqrt(total)));
        setDefaultZoom(s);

   }

   private void rearrange()
   {
      VectorNodeModel nls = model.nodes;
      resetArcAttr();

        for(int i = 0; i < numNodes; i++)
        {
           viskids[i].removeAllElements();
           for(int j = 0; j < kids[i].size(); j++)
           {
              Integer k = (Integer)kids[i].elementAt(j);
              if(nls.isVisible(k))
                 viskids[i].addElement(k);
           }
        }

      for(int i = 0; i < numNodes; i++)
      {
         numLeaves[i] = 0;
         depth[i] = -1;
      }

      maxDepth = 0;
        setDepth(root, 0);
        if(DEBUG)
           System.out.println(GRS("StatusText.maxDepth", "max depth=")+maxDepth);
        int total = getLeaves(root);
        if(DEBUG)
			System.out.println(GRS("StatusText.totalLeaves", "total leaves=")+total);
        double s = Math.min(1.0, Math.max(0.00000001, 30.0 / Math.sqrt(total)));
        setDefaultZoom(s);
      arrange();
      if(applet != null)
         applet.getAppletContext().showStatus(GRS("StatusText.drawingTree", "Drawing tree..."));
      build();
      repaint();
      if(applet != null)
         applet.getAppletContext().showStatus("");
   }


    private void arrange()
    {
       if(applet != null)
        applet.getAppletContext().showStatus(GRS("StatusText.placingNodes", "Placing nodes..."));
       place(root, startAngle, span);
       setCenter();
       if(applet != null)
        applet.getAppletContext().showStatus("");
    }

   /**
    * Lays out a subtree on an arc of width `paise` centred on `phi`. Each visible child gets a
    * slice that blends its leaf-proportional share with an equal share, weighted by `smooth`.
    * Because both shares sum to `paise`, the slices always fill the parent arc exactly.
    */
   private void place(int node, double phi, double paise)
   {
      double[] xys = computeCoordinates(node, phi, paise);
      model.nodes.setCurLoc(node, xys[0], xys[1]);
      int nl = numLeaves[node];
      double vphi = phi - paise/2.0;
      int nc = viskids[node].size();
      // Division by zero gives a non-finite double rather than an exception. It is harmless
      // because the value is not used when `nc` is 0.
      double vpaise = paise / nc;

      if(nc == 0)
         return;
      else if(nc == 1)
      {
         int c = ((Integer)viskids[node].elementAt(0)).intValue();
         int cl = numLeaves[c];
         double d;
         // A single child that is itself one leaf gets a zero-width arc, so a chain ending in a
         // leaf stays on the parent's angle.
         if(cl == 1)
                d = 0;
         else
            d = (paise * cl / nl) + smooth * (vpaise - (paise * cl / nl));
      place(c, phi, 0.5 * d);
      return;
      }

      for(int i = 0; i < nc; i++)
      {
         int c = ((Integer)viskids[node].elementAt(i)).intValue();
         int cl = numLeaves[c];
         // Example with `smooth` 0.5, `paise` = pi, `nl` = 4 and two children with 3 and 1 leaves.
         // `vpaise` = pi/2, the first child gets 3pi/4 + 0.5(pi/2 - 3pi/4) = 5pi/8, and the second
         // gets 3pi/8. Together that is pi.
         double d = (paise * cl / nl) + smooth * (vpaise - (paise * cl / nl));
         // Advances by half a slice before and half after, so each child is centred in its slice
         // and the next slice starts where this one ends.
         vphi += d/2.0;
          place(c, vphi, d);
         vphi += d/2.0;
      }
    }


    private double[] computeCoordinates(int i, double angle, double radius)
    {
       double inc = 0.95;
       double r = 0;

       if(maxDepth > 0)
       {
         int maxdepth = (maxPath == -1) ? maxDepth : Math.min(maxDepth,  maxPath);
          // Radius is the depth fraction scaled to 0.95. For example, depth 2 with a max depth of
          // 4 gives r = 0.475. When `maxPath` is below `maxDepth`, nodes deeper than `maxPath`
          // land beyond 0.95.
          r = inc * depth[i] / maxdepth;
       }

        double[] xys = new double[2];
        switch (dir)
        {
          case LEFT:
             xys[0] = r * Math.cos(angle);
             xys[1] = r * Math.sin(angle);
              break;
          case UP:
             xys[0] = r * Math.cos(angle);
             xys[1] = r * Math.sin(angle);
              break;
          case RIGHT:
             xys[0] = r * Math.cos(angle);
             xys[1] = r * Math.sin(angle);
              break;
          case DOWN:
             xys[0] = r * Math.cos(angle);
             xys[1] = r * Math.sin(angle);
              break;
          default:
             xys[0] = r * Math.cos(angle);
             xys[1] = r * Math.sin(angle);
          break;
        }
        return xys;
    }

   private boolean isParent(NLDNode n)
   {
      return kids[n.getIndex()].size() > 0;
   }

   /**
    * Sets visibility for the whole subtree below `ind`. Leaves return before `setCollapsed`, so
    * only nodes with children get the collapsed flag.
    */
   private void hideSubtree(int ind, boolean collapsed)
   {
      VectorNodeModel nls = model.nodes;

      nls.setVisible(ind, !collapsed);

      int nk = kids[ind].size();
      if(nk == 0)
         return;
      for(int i = 0; i < nk; i++)
      {
         int ll = ((Integer)kids[ind].elementAt(i)).intValue();
         hideSubtree(ll, collapsed);
      }

      nls.setCollapsed(ind, collapsed);
   }

    /**
     * With `root_` true, returns to the default root and hides the other trees of a forest again.
     * Otherwise everything is hidden and only the subtree of `rt` is shown, including nodes
     * collapsed earlier. Either way, depths, leaves and layout are recomputed and the view is
     * centred on the new root.
     */
    private void setRoot(NLDNode rt, boolean root_)
   {
      VectorNodeModel nls = model.nodes;

      if(root_)
      {
            nls.setShowAll();
            rootNode = defRootNode;
            this.root = defRoot;

            Vector v = new Vector();
         for(int i = 0; i < numNodes; i++)
            if(parent[i] == -1)
            {
               v.addElement(new Integer(i));
         }
         if(v.size() > 1)
         {
            int rtt = 0;
            for(int i = 1; i < v.size(); i++)
            {
               Integer ri = (Integer)v.elementAt(i);
               hideSubtree(ri.intValue(), true);
            }
         }

      }
      else
      {
         for(int i = 0; i < numNodes; i++)
            nls.setVisible(i, false);

         rootNode = rt;
         root = rt.getIndex();

            hideSubtree(root, false);
      }
      resetArcAttr();
        for(int i = 0; i < numNodes; i++)
        {
           viskids[i].removeAllElements();
            for(int j = 0; j < kids[i].size(); j++)
           {
              Integer k = (Integer)kids[i].elementAt(j);
              if(nls.isVisible(k))
                 viskids[i].addElement(k);
           }
        }

      for(int i = 0; i < numNodes; i++)
      {
         numLeaves[i] = 0;
         depth[i] = -1;
      }

      maxDepth = 0;
        setDepth(root, 0);
        if(DEBUG)
           System.out.println(GRS("StatusText.maxDepth", "max depth=")+maxDepth);
        int total = getLeaves(root);
        if(DEBUG)
			System.out.println(GRS("StatusText.totalLeaves", "total leaves=")+total);
        double s = Math.min(1.0, Math.max(0.00000001, 30.0 / Math.sqrt(total)));
        setDefaultZoom(s);
      arrange();
      if(applet != null)
         applet.getAppletContext().showStatus(GRS("StatusText.drawingTree", "Drawing tree..."));

      // The view is centred on the root's new position, not on the fixed directional center from
      // `setCenter`.
      centerx = rootNode.getCurXPosition();
      centery = rootNode.getCurYPosition();
      channel.gluLookAt(centerx, centery, 0, 0.5, 0, 0, 0);
      rebuild();

      if(applet != null)
         applet.getAppletContext().showStatus("");
   }


   /**
    * A node with no children is never considered hidden. Otherwise it is hidden only when all of
    * its children are invisible.
    */
   private boolean isSubtreeHidden(int ind)
   {
      VectorNodeModel nls = model.nodes;
      int nk = kids[ind].size();
      if(nk == 0)
         return false;
      for(int i = 0; i < nk; ++i)
      {
         Integer k = (Integer)kids[ind].elementAt(i);
         if(nls.isVisible(k.intValue()))
            return false;
      }
      return true;
   }


    /**
     * An invisible node counts 0 leaves. A visible node with no visible children counts 1, so a
     * collapsed node counts as a single leaf.
     */
    private int getLeaves(int i)
   {
      VectorNodeModel nls = model.nodes;
      NLDNode n = (NLDNode)nls.elementAt(i);
        int nl = 0;
      if(!nls.isVisible(i))
         nl = 0;
      else if(viskids[i].size() == 0)
         nl = 1;
        else
        {
          for(int j = 0; j < viskids[i].size(); j++)
          {
             nl += getLeaves(((Integer)viskids[i].elementAt(j)).intValue());
          }
        }

        numLeaves[i] = nl;
        return nl;
    }


    /**
     * The depth is recorded even for an invisible node, but recursion stops there.
     */
    private void setDepth(int i, int level)
   {
      if(level > maxDepth)
            maxDepth = level;
      depth[i] = level;

      VectorNodeModel nls = model.nodes;

      if(!nls.isVisible(i))
         return;

        for(int j = 0; j < viskids[i].size(); j++)
        {
            setDepth(((Integer)viskids[i].elementAt(j)).intValue(), level+1);
         }
    }


    private void openURL()
    {
       openURL(context);
       context = null;
    }

    /**
     * True only if the node and every descendant in `kids`, hidden or not, is selected. The loop
     * stops at the first unselected branch.
     */
    private boolean isSubtreeSelected(int ind)
    {
       boolean b = model.nodes.isSelected(ind);
        if(!b)
            return false;

       int p = ind;
       int nk = kids[p].size();
       for(int i = 0; b & i < nk; i++)
            b = isSubtreeSelected(((Integer)kids[p].elementAt(i)).intValue());
      return b;
   }


   public  void setPopupLabels()
   {
      // With no node under the mouse, every node-dependent item is disabled. `open` falls back to
      // the model's action text.
      if(!(context instanceof NLDNode))
      {
      	if(open != null)
      	{
      		String sAction = model.getAction();
      		if(sAction != null)
               open.setText(sAction);
         }

        for(int i = 0; i < csm.length; i++)
            if(csm[i] != null)
            {
               csm[i].removeActionListener(this);
               csm[i].setEnabled(false);
               csm[i].addActionListener(this);
            }
            return;
        }

        NLDNode rt = (NLDNode)context;
        int cntx = rt.getIndex();
        String url = getUrlString(rt);

      if(open != null)
        {
         open.removeActionListener(this);
        if(url == null || url.equals(""))
        {
            open.setText(getAction(rt));
           open.setEnabled(false);
           }
         else
         {
            open.setText(url);
            open.setEnabled(true);
         }
         open.addActionListener(this);
        }

        setroot.removeActionListener(this);
        // Re-rooting and hiding are offered only for a non-root node that has children.
        setroot.setEnabled(cntx != root && isParent(rt));
        setroot.addActionListener(this);

        // Listeners are removed while the state is set. Without this, `setState` would fire
        // `itemStateChanged` and select or hide the subtree just by opening the menu.
        selN.removeItemListener(this);
        selN.setEnabled(true);
        selN.setState(isSelected(rt));
        selN.addItemListener(this);

        selT.removeItemListener(this);
        selT.setEnabled(true);
        selT.setState(isSubtreeSelected(rt));
        selT.addItemListener(this);

        hideT.removeItemListener(this);
        hideT.setEnabled(cntx != root && isParent(rt));
        hideT.setState(isSubtreeHidden(rt.getIndex()));
        hideT.addItemListener(this);
    }


    public void setHandlePopup(boolean b)
    {
    	handlePopup = b;
    }


   public void setBuildDate(String s)
   {
   	// A null date is ignored.
   	if(s != null)
   		buildDate = s;
   }


    public void setNodeBorderColor(Color c)
   {
   	if(c == null)
   		return;
      nodeBorderColor = c;
    }


   public void setNodeBorderColor(Color c, boolean overwriteAll)
   {
   	setNodeBorderColor(c);

   	// Also overwrites the border of every existing node, not only the default used for new ones.
   	if(overwriteAll && model.nodes != null)
   	{
   		for(int i = 0; i < numNodes; ++i)
   		{
   		   setNodeBorderColor((NLDNode)model.nodes.elementAt(i), c);
      }
   	}
   }

}
