/*
 * Loads an NLDModel into an interactive chart of nodes and links and turns mouse and menu input
 * into changes to the model. load() removes links that lack an endpoint, gives nodes and links
 * default attributes, and places the nodes by dataset type: on a circle for arc and associative
 * data, or as a two-ring radial tree around an added centre node for hierarchical data. It then
 * calls build() and repaint(). A press sets mode flags such as select, pan, zoom, move or brush;
 * mouseDragged acts on them, and a thread started by mouseReleased completes the click after 250
 * ms unless a double click interrupts it. Links whose value falls under the support cutoff are
 * culled, and the per-node and per-link arrays keep the colours, sizes, shapes and widths that
 * were pushed into the model.
 */
package com.ralnoro.graphics.silk.constchart;

import com.ralnoro.graphics.silk.ui.AnimationStopIcon;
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
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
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
*   ConstViewer is the viewer of the constellation chart: it draws, redraws,
*   updates and identifies an annotated graph of nodes and arcs held in an
*   NLDModel. Arc, hierarchical and associative data sets are supported.
*/
public class ConstViewer extends NLDViewer
{
    /**
     * Popup check boxes: itemStateChanged sets or clears bit 1, 2 or 4 of the model's link mask
     * for intoCB, outofCB and amongCB. allCB sets the hide-links flag to the inverse of its state.
     * setPopupLabels enables the three direction boxes only while links are hidden.
     */
    private JCheckBoxMenuItem    intoCB      = null;
    private JCheckBoxMenuItem    outofCB     = null;
    private JCheckBoxMenuItem    amongCB     = null;
    private JCheckBoxMenuItem    allCB       = null;
    /**
     * Created only when an applet is present, so it stays null otherwise; setPopupLabels checks it
     * for null before relabelling it.
     */
    private JMenuItem            open        = null;
    private JMenuItem            arrange     = null;
    private JMenuItem            selectAll   = null;
    /**
     * Filled by getDefaultPopupMenu with the link check boxes, preceded by the open item when an
     * applet is present.
     */
    private JMenuItem[]          csm         = null;
    /**
     * Created by the first popup trigger and then reused; setPopupLabels refreshes its items
     * before each show.
     */
    private JPopupMenu           popup       = null;
    private JCheckBoxMenuItem    selectLinksCB = null;

    /**
     * Dataset type, English or localized: arc names select placeArcNodes in load, assoc names
     * select placeAssocNodes, and any other value is placed as hierarchical data.
     */
    private String  dstype = "arcs";

    /**
     * Support threshold: a percentage of the link value range while scaleSupport is on, otherwise
     * a raw cutoff compared with link numeric column 6.
     */
    private double  support= 20.0;

    /**
     * Always holds the English name "auto" or "user"; setLayout maps localized input onto one of
     * them.
     */
    private String   layout = "auto";

    /**
     * placeAssocNodes sets minval to the smallest link value and maxcnt to the width of the value
     * range, and mincnt is the cutoff below which links are culled. Example: values 10..50 with
     * support 20 give maxcnt 40 and mincnt 10 + 20*40/100 = 18.
     */
    private double   maxcnt = 1.0, mincnt = 1.0, minval = 0.;

    /**
     * Scratch range: placeAssocNodes fills it first with node column 7 and then overwrites it with
     * link column 6. copy passes it to another viewer.
     */
    private double   minValue   = 0., maxValue = 0.;
    /**
     * Saved range of node column 7; colormapNodes, setNodeSize and setNodeColor scale node values
     * to 0..1 against it.
     */
    protected double   minNodeValue=0., maxNodeValue=0.;
    /**
     * Saved range of link column 6, used by colormapLinks, setLinkWidth and setLinkColor for 0..1
     * scaling.
     */
    protected double   minLinkValue=0., maxLinkValue=0.;
    /**
     * When false, mouseReleased does not show the popup on a release trigger but still resets the
     * mode flags and starts no click thread.
     */
    private boolean  handlePopup = true;

    /**
     * Scaled node sizes run from defaultNodeSize up to defaultNodeSize plus
     * defaultNodeSizeIncrease, which is 0.025 to 0.075 with these values.
     */
    private double   defaultNodeSize = 0.025;
    private double   defaultNodeSizeIncrease = 0.05;
    /**
     * Scaled link widths run from defaultLinkWidth up to defaultLinkWidth plus
     * defaultLinkWidthIncrease, which is 1 to 4 with these values.
     */
    protected double   defaultLinkWidth = 1.0;
    private double   defaultLinkWidthIncrease = 3.0;

    /**
     * With a flag off the raw data value is used instead: support becomes an absolute cutoff, and
     * link widths and node sizes are taken as given.
     */
    private boolean  scaleSupport = true;
    private boolean  scaleLinkWidth = true;
    private boolean  scaleNodeSize = true;

    /**
     * Shown in the about frame; setBuildDate ignores null, so this value stays.
     */
    private String   buildDate = "0000.0000";

    /**
     * English dataset type names. The localized names stay null until setDataTypeNames runs, and
     * until then only the English names match in load and reset.
     */
    String hierEng="hier", arcEng = "arcs", assocEng = "assoc";
    String hierNLS, arcNLS, assocNLS;
    /**
     * autoNLS and userNLS are filled on every setLayout call; before the first call they are null.
     */
    String autoEng = "auto", userEng = "user", autoNLS=null, userNLS=null;

    private Object lock = new Object();
    /**
     * mouseReleased stores the release event here for run to read after its delay.
     */
    MouseEvent lastEvent = null;
    /**
     * Thread that handles the pending single click; a double click interrupts it, and stop only
     * drops the reference.
     */
    Thread released = null;

    private Color[] cmap = null;

    private int numCols=0;
    private int colInd;
    /**
     * Object found by the last pick. setPopupLabels and openURL read it, and actionPerformed,
     * itemStateChanged and openURL clear it.
     */
    private Object context = null;
    private double smooth = 0.5;
    private int urlDispLim = 64;
    /**
     * Ranges of node size (column 5) and node colour value (column 16), found by placeAssocNodes
     * or initNodeMinMaxValueColorSize.
     */
    protected double minSize, maxSize, minNColVal, maxNColVal;
    /**
     * Ranges of link width (column 5) and link colour value (column 10), found by placeAssocNodes.
     */
    protected double minWidth, maxWidth, minLColVal, maxLColVal;
    private Hashtable npos = null;

    /**
    *  Create a new ConstViewer object. Notice the centerSelected flag is set false.
    */
    public ConstViewer()
    {
        // setInitialValues calls model.setChartType at once, so model must already be set when
        // this constructor runs.
        setCenterSelected(false);
        setInitialValues();
    }
    /**
    *  Create a new ConstViewer object
    *   @param model : NLDModel object associated with the viewer
    */
    public ConstViewer( NLDModel model )
    {
        // model is assigned before setInitialValues because that method uses it immediately.
        setCenterSelected(false);
        this.model = model;
        setInitialValues();
    }
    /**
    *   Set initial values for properties and flags
    */
    private void setInitialValues()
    {
        // Starting state: links cannot be picked, lens and fan views are off, and the label border
        // type is 0.
        buildAsNonSelected = true;
        pickLinks = false;
        lens      = false;
        fan       = false;
        textBorderType = 0;
        model.setChartType (1);
        setFontSize (10);
        rbstr = "com.ralnoro.graphics.silk.constchart.constchart";
        // A missing bundle, or one of the wrong type, leaves appRB null instead of aborting
        // construction.
        try {
            appRB = ResourceBundle.getBundle(rbstr);
        } catch (MissingResourceException e) {
            appRB = null;
        } catch ( ClassCastException cE ) {
            appRB = null;
        }
        // The localized "Open URL" text becomes the model's action; setPopupLabels shows it on the
        // open item whenever the context is not a node.
        model.setAction( GRS("PopupMenu.CS.OpenURL", "Open URL") );
        setTextValign(0);
        setHalign(1);
        if (model != null) model.setHideLinks(false);
        setSize( 600, 650 );
        // Default node, link and selection colours, followed by the three ramp colours.
        nodeColor = new Color( 0x61, 0x73, 0xa9 );
        linkColor = Color.black;
        selectColor = new Color( 0xfd, 0xc8, 0x61 );
        rampColors[0] = new Color( 0xe4, 0x1a, 0x1c );
        rampColors[1] = new Color( 0x4d, 0xaf, 0x4a );
        rampColors[2] = new Color (0x50, 0x50, 0xcc );
   }
    /**
    *  Copy a viewer's properties (size, position, parameters)
    *   @param viewer : ConstViewer object to copy
    */
    public void copy( NLDViewer viewer )
    {
        // Base properties are copied first. Dataset type, support, layout, the count cutoffs and
        // the value range are copied only from another ConstViewer. Nothing is rebuilt, so the new
        // values take effect at the next load or setSupport(x, true).
        super.copy( viewer );
        if ( viewer instanceof ConstViewer )
        {
            ConstViewer other = (ConstViewer)viewer;
            this.dstype = other.dstype;
            this.support= other.support;
            this.layout = other.layout;
            this.mincnt = other.mincnt;
            this.maxcnt = other.maxcnt;
            this.minValue = other.minValue;
            this.maxValue = other.maxValue;
        }
    }
    /**
    *   If scaleSupport is set 'true', then scale the support values.
    *   @param scaleSupport : boolean value to scaleSupport
    */
    public void setScaleSupport (boolean scaleSupport)
    {
       this.scaleSupport = scaleSupport;
    }

    /**
    *   If scaleLinkWidth is set 'true', then scale the linkWidth values.
    *   @param scaleLinkWidth : boolean value to scaleLinkWidth
    */
    public void setScaleLinkWidth (boolean scaleLinkWidth)
    {
       this.scaleLinkWidth = scaleLinkWidth;
    }

    /**
    *   If scaleNodeSize is set 'true', then scale the nodeSize values.
    *   @param scaleNodeSize : boolean value to scaleNodeSize
    */
    public void setScaleNodeSize (boolean scaleNodeSize)
    {
       this.scaleNodeSize = scaleNodeSize;
    }
    /**
    *   Get a boolean value. This method method returns 'true' if scaleSupport is set.
    */
    public boolean isScaleSupport ( )
    {
       return scaleSupport;
    }
    /**
    *   Get a boolean value. This method returns 'true' if scaleLinkWidth is set.
    */
    public boolean isScaleLinkWidth ( )
    {
       return scaleLinkWidth;
    }

    /**
    *   Get a boolean value. This method returns 'true' if scaleNodeSize is set.
    */
    public boolean isScaleNodeSize ( )
    {
       return scaleNodeSize;
    }
    /**
    *  Sets the percentile limit of support. This is a percentage, 0-100 
    *   @param support : double value to support
    */
     public void setSupport( double support)
     {
        // Stores the threshold without culling; it takes effect at the next placeAssocNodes or
        // setSupport(x, true).
        setSupport (support, false);
     }
    /**
    *  Sets the percentile limit of support. This is a percentage, 0-100 
    *   @param support : double value to support
    *  @param apply : boolean value 
    */
    public void setSupport( double support, boolean apply)
    {
        this.support = support;
        // ready is cleared during the cull so the mouse handlers, which return while it is false,
        // ignore input in the meantime.
        if(apply) {
            ready = false;
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Example: minval 10, maxcnt 40 and support 25 give mincnt 10 + 25*40/100 = 20, so
            // links with a column-6 value below 20 are culled and links at or above 20 stay.
            if (scaleSupport) {
                mincnt = minval + this.support*maxcnt/100.;
            } else {
                mincnt = this.support;
            } 
            VectorLinkModel links = model.links;
            // Iterates over numLinks, the count from the last load or placement, not the current
            // size of the link list.
            for (int i=0; i< numLinks; i++)  {
                if (links.getNumValue(6, i) >= mincnt) {
                    links.setCulled(i,false);
                } else {
                    links.setCulled(i,true);
                }
            }
            // A full rebuild is needed because whole links appear or vanish.
            rebuild();
            setCursor(Cursor.getDefaultCursor());
            ready = true;
        }
    }
    /**
    *  Get the 'support' percentile of data
    *
    *  @return  support : double value of support data
    */
     public double getSupport( )
     {
        return support;
     }

    /**
    *  Set type names for arcs, hierarchical and associative types of data
    *
    */
    public void setDataTypeNames()
    {
        // Must run before load or reset can match localized dataset names.
        arcNLS   = GRS("AppletInfo.arcs", arcEng);
        hierNLS  = GRS("AppletInfo.hier", hierEng);
        assocNLS = GRS("AppletInfo.assoc", assocEng);
    }
    /**
    *  Get the dataset type (or data set type) for this Viewer
    *
    *  @return  dstype : String  to return
    */
    public String getDatasetType()
    {
       return dstype;
    }
    /**
    * The 'setDatasetType' method describes the type of data in the underlying 
    *   dataset; i.e. how it is to be interpreted by the applet.
    *
    *   @param dstype : String object of type of dataset
    */
    public void setDatasetType(String dstype)
    {
        // Only "arcs", in any case, turns node colour mapping off; every other string turns it on.
        // The value itself is not checked.
        this.dstype = dstype;
        if (this.dstype.equalsIgnoreCase("arcs") ) {
            colmapNodes = false;
        } else {
            colmapNodes = true;
        }
    }
   /**
   *  Convenience method allows user to enable arrow view 
   *  @param show : boolean where false implies no arrows
   */
   public void showArrows(boolean show )
   {
      // Only sets the model's directed flag; existing links take it on through updateLinkHeads or
      // the next setArcAttr.
      model.setDirected(show);
   }
   /**
   *  Get arrows are shown indicator
   *
   *  @return  arrows : boolean, where 'true' indicates arrows are turned on.
   */
   public boolean areArrowsShown( )
   {
      return model.getDirected();
   }
    /**
    *  Set Chart Layout (auto or user) 
    */
    public void setLayout(String layoutName)
    {
        // Localized names are looked up on every call, so a localized "user" is accepted. Anything
        // else, including unknown strings, falls back to "auto".
        autoNLS = GRS("AppletInfo.auto", autoEng);
        userNLS = GRS("AppletInfo.user", userEng);
        if (layoutName.equalsIgnoreCase(userEng)
        || layoutName.equalsIgnoreCase(userNLS)) {
            layout    =   "user";
        } else {
            layout    =   "auto";
        }
    }

    /**
    *  Get the specified Chart Layout: auto or user
    */
    public String getChartLayout()
    {
        return layout;
    }
    /**
    *  Creates the default popup menu of the chart
    */
    public JPopupMenu getDefaultPopupMenu( ItemListener listener )
    {
        // Builds a new menu on each call and points the stored item fields at it. The listener
        // receives item events from the four link check boxes, while the action items and the
        // Select Links box report to this viewer.
        JPopupMenu jpm = new JPopupMenu();

        String[] labels = {
            GRS("PopupMenu.DWG.ResetView", "Reset View"),
            GRS("PopupMenu.DWG.ResetModel", "Reset Model"),
            GRS("PopupMenu.DWG.Select", "Select..."),
            GRS("PopupMenu.DWG.SelectAll", "Select All"),
            GRS("PopupMenu.DWG.AutoLayout", "Auto Layout")
        };
        // Commands pair with labels by index and are matched in actionPerformed.
        String[] commands = {
            "resetV", "resetM", "filter", "selAll", "arrange"
        };

        // selectAll and arrange are kept so setPopupLabels can enable or disable them later.
        AddToMenu(jpm, labels[0], commands[0], this);
        AddToMenu(jpm, labels[1], commands[1], this);
        AddToMenu(jpm, labels[2], commands[2], this);
        selectAll = AddToMenu(jpm, labels[3], commands[3], this);
        arrange = AddToMenu(jpm, labels[4], commands[4], this);
        jpm.addSeparator();

        // Without an applet the open item is never created and open keeps its old value, null on
        // first use.
        if( applet != null )
            open = AddToMenu(jpm, GRS("PopupMenu.CS.OpenURL", "Open URL"), "open", this, false);

        // allCB starts checked exactly when links are not hidden, which matches the hide-links
        // inversion in itemStateChanged.
        allCB = AddOnOffToMenu(jpm,
            GRS("PopupMenu.CS.all", "Show all links"),
            "allCB", !model.isHideLinks(), listener , true);

        intoCB = AddOnOffToMenu(jpm,
            GRS("PopupMenu.CS.into", "Show links into selection"),
            "intoCB", true, listener, false);

        outofCB = AddOnOffToMenu(jpm,
            GRS("PopupMenu.CS.outof", "Show links out of selection"),
            "outofCB", true, listener, false);

        amongCB = AddOnOffToMenu(jpm,
            GRS("PopupMenu.CS.among", "Show links among selection"),
            "amongCB", true, listener, false);

        // csm lists the open item first only when it was created.
        if (applet != null) {
            JMenuItem[] items = { open, allCB, intoCB, outofCB, amongCB };
            csm = items;
        } else {
            JMenuItem[] items = { allCB, intoCB, outofCB, amongCB };
            csm = items;
        }

        JMenuItem mi;
        JMenu miniMenu;

        if((miniMenu = new JMenu(GRS("PopupMenu.Help", "Help"))) != null)
        {
            jpm.add(miniMenu);
            miniMenu.setName("Help");
        }

        // Applet help and the web-page entry exist only with an applet, because their handlers in
        // actionPerformed use applet directly. Mouse help and About are always added.
        if (applet != null) {
            if ((mi = new JMenuItem(GRS("PopupMenu.Help.Applet", "Constellation Chart Applet Help"))) != null) {
                mi.setActionCommand("hp_Help");
                mi.addActionListener(this);
                miniMenu.add(mi);
            }
        }

        if ((mi = new JMenuItem(GRS("PopupMenu.Help.Mouse", "Mouse Help"))) != null) {
            mi.setActionCommand("hp_Mouse");
            mi.addActionListener(this);
            miniMenu.add(mi);
        }
        miniMenu.addSeparator();

        if (applet != null) {
            if ((mi = new JMenuItem(GRS("PopupMenu.Help.AboutSASInstitute", "Examplesoft on the Web"))) != null) {
                mi.setActionCommand("hp_SAS");
                mi.addActionListener(this);
                miniMenu.add(mi);
            }
        }

        if ((mi = new JMenuItem(GRS("PopupMenu.Help.AboutApplet", "About Constellation Chart Applet"))) != null) {
            mi.setActionCommand("hp_Applet");
            mi.addActionListener(this);
            miniMenu.add(mi);
        }
        // The box starts from the current pickLinks value and reports to this viewer, whose
        // itemStateChanged copies its state into pickLinks.
        selectLinksCB =
            new JCheckBoxMenuItem(GRS("PopupMenu.SelectLinks", "Select Links"));
        if (selectLinksCB != null) {
            selectLinksCB.setActionCommand("SelectLinks");
            selectLinksCB.setSelected(getPickLinks());
            selectLinksCB.addItemListener(this);
            jpm.addSeparator();
            jpm.add(selectLinksCB);
        }

        return jpm;
    }
    /**
    *  Handles dragging: moving nodes, viewport, zoom, pan, rubberband
    *  selection, brushing and change of view
    *
    */
     public synchronized void mouseDragged(MouseEvent event)
     {
        // Drags are ignored until load sets ready. dx and dy are the motion since the last handled
        // event and are positive when the mouse moves left or up.
        if (!ready) return;
        int    x = event.getX();
        int    y = event.getY();

        int dx, dy;
        dx = prevx - x; dy = prevy - y;
        drag = true;

        // Both screen points are unprojected to model space, and every selected node shifts by
        // their difference, so the nodes follow the mouse at any zoom.
        if (movenode) {
            double mvpt[] = {0.,0.,0.};
            double startpt[] = {0.,0.,0.};
            double xypos[] = {0.,0.,0.};


            mvpt[0] = (double) x;
            mvpt[1] = (double) y;

            startpt[0] = (double) prevx;
            startpt[1] = (double) prevy;

            // mvpt is reused to receive the unprojected start point, so after the second call it
            // holds model coordinates.
            channel.gluUnProject(mvpt, xypos);
            channel.gluUnProject(startpt, mvpt);

            xypos[0] = xypos[0]-mvpt[0];
            xypos[1] = xypos[1]-mvpt[1];

            NLDNode node;

            for(int i = 0; i < numNodes; i++) {
                node = (NLDNode) model.nodes.elementAt(i);
                if (model.nodes.isSelected(i)) {
                    node.setPosition(node.getCurXPosition()+xypos[0],node.getCurYPosition()+xypos[1]);
                }
            }
            build();
            buildSelected();
            repaint();
            // prevx and prevy move to the current point so the next event adds only the new
            // motion.
            prevx = x; prevy = y;

        } else if (viewport) {
            // Grows the box around every drag point. preMousePressed starts the bounds at plus and
            // minus 10000 so the first point replaces them. prevx and prevy end up as the top-left
            // corner and diffx and diffy as the size, which run uses to zoom into the box.
            viewportActive = true;
            dragMinX = Math.min(dragMinX,Math.min(x,prevx));
            dragMinY = Math.min(dragMinY,Math.min(y,prevy));
            dragMaxX = Math.max(dragMaxX,Math.max(x,prevx));
            dragMaxY = Math.max(dragMaxY,Math.max(y,prevy));
            prevx = dragMinX;
            prevy = dragMinY;
            diffx = dragMaxX-dragMinX;
            diffy = dragMaxY-dragMinY;
            repaint();
        } else if (zoom) {
            // Vertical motion as a fraction of the component height changes the lens factor. Below
            // 1 the step is multiplied by the factor's square root; at or above 1 the change is
            // proportional. Example: factor 0.25, dy 60 and height 600 give delta 0.1, so the
            // factor becomes 0.25 + 0.5*0.1 = 0.3.
            if (lens) {
                double deltaFactor = 1.0;
                deltaFactor = (deltaFactor*(double)dy)/(double)compHeight;
                // Moves smaller than 1% of the height return before prevx and prevy are updated,
                // so they add up until they pass the limit.
                if (Math.abs(deltaFactor) < 0.01) return;
                if (lensFactor < 1) {
                   double rad = Math.sqrt(lensFactor);
                   lensFactor += rad*deltaFactor;
                } else {
                   lensFactor = lensFactor*(1+deltaFactor);
                }
                // The factor never drops below 0.1.
                if (lensFactor <= 0.1) lensFactor = 0.1;
                channel.setLensFactor(lensFactor);
            } else {
                // Moves under 5 pixels are skipped, and because prevx and prevy stay put they
                // accumulate.
                if (Math.abs(dy) < 5)
                    return;
                // Dragging up shrinks zoomval: dy 60 on a 600-pixel component multiplies it by 1 -
                // 1.5*0.1 = 0.85.
                zoomval *= 1.0 - 1.5*(double)dy/(double)compHeight;
                setNodeImages();
                checkImages();
                proj();
                build();
            }
            prevx = x; prevy = y;
            repaint();
            if( applet != null ) applet.getAppletContext().showStatus("");
        } else if (pan) {
            // Skipped while both moves are under 5 pixels; the motion carries over because prevx
            // and prevy stay put.
            if (Math.abs(dx) < 5 && Math.abs(dy) < 5) return;
            double[] newpx = { 0., 0., 0.};
            double[] newpy = { 0., 0., 0.};
            double xc, yc, xe, ye;
            double deltax, deltay;

            // With the lens on, both screen points are unprojected and their model-space
            // difference is used. Otherwise the pixel motion is multiplied by pixsize.
            if (lens) {

                newpx[0] =  (double)prevx;
                newpx[1] =  (double)prevy;
                newpx[2] =  0.0;
                double[] newxyz = new double[3];
                channel.gluUnProject(newpx, newxyz);
                xc = newxyz[0];
                yc = newxyz[1];

                newpy[0] =  (double)x;
                newpy[1] =  (double)y;
                newpy[2] =  0.0;
                channel.gluUnProject(newpy, newxyz);
                xe = newxyz[0];
                ye = newxyz[1];

                deltax = xc - xe;
                deltay = -(yc - ye);

            } else {
                deltax = pixsize*((double)dx);
                deltay = pixsize*((double)dy);
            }

            // The view centre and the look-at point move together.
            centerx += deltax;
            centery -= deltay;
            channel.gluLookAt(centerx,centery,0.0,0.5,0.0,0.0,0.0);
            prevx = x; prevy = y;
            rebuild();
        } else if (select || extsel) {
            // XOR-mode rubber band: drawing the previous rectangle again erases it, and then the
            // grown box is drawn. The box only grows during a drag because the bounds keep the
            // extremes of every point seen.
            Graphics grp = getGraphics();
            grp.setColor(Color.white);
            grp.setXORMode(Color.black);
            grp.drawRect(prevx,prevy,diffx,diffy);
            dragMinX = Math.min(dragMinX,Math.min(x,prevx));
            dragMinY = Math.min(dragMinY,Math.min(y,prevy));
            dragMaxX = Math.max(dragMaxX,Math.max(x,prevx));
            dragMaxY = Math.max(dragMaxY,Math.max(y,prevy));
            prevx = dragMinX;
            prevy = dragMinY;
            diffx = dragMaxX-dragMinX;
            diffy = dragMaxY-dragMinY;
            grp.drawRect(prevx,prevy,diffx,diffy);
            grp.dispose();
        } else if (brush) {
           // Brush moves and resizes are handled entirely by doBrushing.
           doBrushing(x, y, dx, dy);
        } else if (chgview) {
            // Draws an XOR rectangle from the press point to the mouse, with a cross at its centre
            // whose arms reach a quarter of the shorter side. prevx and prevy are not moved, so
            // the rectangle always starts at the press point.
            repaint();
            Graphics grp = getGraphics();
            grp.setColor(Color.white);
            grp.setXORMode(Color.black);
            dx = Math.min(x,prevx);
            dy = Math.min(y,prevy);
            int width = Math.abs(x-prevx);
            int height = Math.abs(y-prevy);
            grp.drawRect(dx,dy,width,height);
            int shortSide = Math.min(height/4,width/4);
            grp.drawLine(dx+width/2,dy+height/2-shortSide,
               dx+width/2,dy+height/2+shortSide);
            grp.drawLine(dx+width/2-shortSide,dy+height/2,
               dx+width/2+shortSide,dy+height/2);
            grp.dispose();
        }
    }

    /**
    *  mouseMoved lets the base viewer handle the motion and restores the
    *   default cursor unless brushing is active
    */
     public synchronized void mouseMoved(MouseEvent event)
     {
        super.mouseMoved(event);
        if ( !brushActive )
             setCursor ( Cursor.getDefaultCursor() );
     }

    /**
     * mousePressed picks the object under the mouse, shows the popup menu
     * on a popup trigger and sets the mode of the following drag:
     * Shift selects extended (Shift + CTRL moves the selected nodes),
     * ALT pans, CTRL zooms, otherwise a plain selection is made.
     *
     * @see NLDModel
     */
     public synchronized void mousePressed( MouseEvent event )
     {
         // postMousePressed runs only when preMousePressed returns true. A declined popup
         // trigger still picks the context and shows the popup menu.
         if ( preMousePressed ( event ) )
            postMousePressed ( event );
         else if ( ready && event.isPopupTrigger() ) {
            // pick stores the object under the mouse in context so setPopupLabels can label the
            // open item for it.
            pick( event.getX(), event.getY() );
            if( popup == null )
                popup = getDefaultPopupMenu( this );
            setPopupLabels();
            popup.show( event.getComponent(), event.getX(), event.getY() );
         }
     }

     /**
      * Resets the drag bounds and decides whether a press starts a new mode. With a brush active,
      * a press on a handle starts a resize and a press inside the brush starts a brush move; both
      * return false, as does a right-button or popup press, which keeps the brush. Any other press
      * drops the brush. Returning true records the press point in prevx, pressX, prevy and pressY
      * and clears drag.
      */
     public synchronized boolean preMousePressed(MouseEvent event)
     {
        // Sentinel bounds: the first drag point replaces them through min and max.
        dragMinX = 10000; dragMinY = 10000;
        dragMaxX = -10000; dragMaxY = -10000;

        if (!ready) return false;
        int    x = event.getX();
        int    y = event.getY();

        if ( brushActive  ) {
            if (!brushResize) {
                // onHandle returns a positive id on a handle; any other result is stored as -1.
                handleID = onHandle(x, y);
                if ( handleID > 0 ) {
                    brushResize = true;
                    startStretchX = x;
                    startStretchY = y;
                    brush = true;
                    brushPress = false;
                    brushDrag = false;
                    return false;
                } else {
                    handleID = -1;
                }
            }
            // If no custom closed-hand cursor is loaded, a message is printed and the predefined
            // move cursor is used instead.
            if ( isInside( x, y ) ) {
                if (moveClosedCursor != null)
                    setCursor (moveClosedCursor);
                else {
                    System.out.println(
                         GRS("ConstViewer.Custom_Cursor_Error.txt",
                         "Custom cursor not found. Using predefined cursor."));
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                }

                brush = true;
                brushPress = true;
                brushPressX = event.getX();
                brushPressY = event.getY();
                return false;
            } else if( event.isPopupTrigger() ||
                ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0) ) {
                return false;
            } else {
                brushActive = false;
                brushPress = false;
                brushDrag = false;
                diffx = diffy = 0;
            }
        }
        // drag stays false until mouseDragged runs, which is how run tells a click from a drag.
        drag = false;
        prevx = x;
        pressX = x;
        prevy = y;
        pressY = y;
        return true;
   }

     /**
      * Picks only on a single click, so a double click keeps the context from its first press for
      * openURL in mouseReleased. Shift sets extsel, and with Ctrl added it also sets movenode,
      * otherwise select. Without Shift, Alt sets pan, Ctrl alone sets zoom, and anything else sets
      * select. mouseDragged checks movenode before select, so Shift and Ctrl moves nodes.
      */
     public void postMousePressed(MouseEvent event)
     {
        Object obj = null;
        int    modifiers = event.getModifiers();
        boolean doubleClick = (event.getClickCount()>1);
        int    x = event.getX();
        int    y = event.getY();

        if (!doubleClick) obj = pick( x, y );

        if ( event.isPopupTrigger() ) {
            if( popup == null )
                popup = getDefaultPopupMenu( this );
            setPopupLabels();
            popup.show( event.getComponent(), x, y );
        }

        if (( modifiers & InputEvent.SHIFT_MASK ) != 0)
        {
            extsel = true;
        }
        // The previous press node is kept in lastPressNLDNode before it is replaced; the new one
        // is null unless a node was hit.
        lastPressNLDNode = pressNLDNode;
        pressNLDNode = null;
        if ( obj instanceof NLDNode )
        {
            pressNLDNode = (NLDNode) obj;
        }

        if (extsel) {
           if (( modifiers & InputEvent.CTRL_MASK ) != 0 )
           {
              movenode = true;
              nodeMoved = true;
           } else {
              select = true;
           }
        } else if (( modifiers & InputEvent.ALT_MASK ) != 0 )
        {
            pan = true;
        } else if (( modifiers & InputEvent.CTRL_MASK ) != 0 )
        {
            zoom = true;
        } else {
            select = true;
        }
   }

    /**
    *  mouseReleased finishes a brush resize or brush drag, opens the URL
    *   of the picked object on a double click, shows the popup menu on a
    *   popup trigger, or else starts a thread that handles the single
    *   click after a short delay.
    */
     public synchronized void mouseReleased( MouseEvent event)
     {
         // Shows the move cursor over the brush and the default cursor elsewhere.
         if(isInside( event.getX(), event.getY() ))
            setCursor ( moveOpenCursor );
         else
            setCursor ( Cursor.getDefaultCursor() );

         // Folds the pending stretch into the brush box (prevx, prevy, diffx, diffy) and clears
         // it, so the next resize starts from zero.
         if (brushResize) {
            diffx += stretchX;
            diffy += stretchY;
            prevx = stretchPrevX;
            prevy = stretchPrevY;
            startStretchX = 0;
            startStretchY = 0;
            stretchX = 0;
            stretchY = 0;

            updateHandles();
         } else if(brushPress) {
            // A press inside the brush with no drag ends here, with no click thread and no flag
            // reset.
            if (!brushDrag) return;
            updateHandles();
         }

        // Interrupts the pending single-click thread, whose run then abandons the click, and opens
        // the URL of the context picked on the first click.
        boolean doubleClick = ( event.getClickCount() > 1 );
        if ( doubleClick )
        {
            if ( released != null )
                released.interrupt();
            openURL();
            return;
        }

      // A plain click, with no drag and no other mode, asks for the background URL at the release
      // point.
      if ( !doubleClick && !drag && !extsel && !brush && !pan && !zoom)
           showBackgroundURL(event.getX(), event.getY());

     // Some platforms deliver the popup trigger on release rather than press. This path resets the
     // flags and starts no click thread.
     if( event.isPopupTrigger() )
     {
         if( handlePopup )
         {
             if( popup == null )
                 popup = getDefaultPopupMenu( this );
             setPopupLabels();
             popup.show( event.getComponent(), event.getX(), event.getY() );
         }
         resetFlags();
         return;
     }
     // run reads lastEvent after its delay; each release replaces both the event and the thread
     // reference.
     lastEvent = event;
     released = new Thread( this, "releasedThread" );
     released.start();
   }

    /**
     * Completes a click or drag 250 ms after release, but only in the thread named releasedThread,
     * so a double click can interrupt it first. Brush mode replaces the selection with the hits in
     * the brush box, the dragged box or a 3x3 area at the click. Viewport mode zooms into the
     * dragged box, select and extsel select or toggle the hits, and chgview recentres and zooms.
     * resetFlags ends each path except the early returns.
     */
    public void run()
    {
    if( lastEvent == null )
        return;  
        int    x = lastEvent.getX();
        int    y = lastEvent.getY();
        int    modifiers = lastEvent.getModifiers();
        int dx, dy;
        // dx and dy run from prevx and prevy to the release point; for chgview, prevx and prevy
        // still hold the press point.
        dx = prevx - x;
        dy=prevy-y;
        // A call of run from any other thread does nothing beyond reading the event.
        if( Thread.currentThread().getName().equals( "releasedThread" ) )
        {
            try { Thread.sleep( 250 ); } catch( InterruptedException ie ) {
                 System.out.println(GRS
                  ("ConstViewer.Double_Click_Error.txt",
                        "Double Click, single click abandoned"));
                 return;
            }
         boolean rebuildIt = false;

        // Both selections are cleared with ignoreBuild and myMouseAction raised around the calls,
        // and then the hits are picked again.
        if (brush) {
            myMouseAction = true;
            ignoreBuild = true;
            model.nodes.unselectAll( handleEvents );
            model.links.unselectAll( handleEvents );
            ignoreBuild = false;
            myMouseAction = false;

            int minX,maxX,minY,maxY;
            int idx;
            boolean selectit = false;

           minX=0; maxX=0;
           minY=0; maxY=0;
           boolean bounds = false;
           // Chooses the pick box: the brush box after a brush move or resize, the dragged box
           // after a plain drag, or otherwise none, which falls back to a 3x3 pick. maxX and maxY
           // hold the width and height, not corners.
           if (!brushDrag && !brushResize) {
              if (drag) {
                 minX=Math.min(x,prevx); maxX=diffx = dragMaxX - dragMinX;
                 minY=Math.min(y,prevy); maxY=diffy = dragMaxY - dragMinY;
                 bounds = true;
              }
           } else {
              minX=prevx; maxX=diffx;
              minY=prevy; maxY=diffy;
              bounds = true;
           }

           int[] idlst=null;
           int[] idxlst=null;
           int nselM = 0;
           int nsel = 0;

            if(bounds) {
                // Each id is a kind letter followed by an index, for example "N12" for node 12 and
                // "A7" for link 7. Empty ids are skipped. idlst is sized to the whole stack, so
                // only its first nselM entries are used.
                Stack idents = PickObjects(minX, minY, maxX, maxY, true, nodelist);
                idlst = new int[idents.size()];

                while (!idents.empty()) {
                      String mystr = (String)idents.pop();
                      if (mystr.equals("")) continue;
                      idx = (new Integer(mystr.substring(1))).intValue();
                      if (mystr.charAt(0) == 'N') {
                         idlst[nselM++] = idx;
                         selectit = true;
                      }
                }
                // Links are picked only when pickLinks is on; otherwise the stack is emptied and
                // idxlst gets length 0.
                if (pickLinks)
                    idents = PickObjects(minX, minY, maxX, maxY, true, linklist);
                else
                    idents.removeAllElements();

                idxlst = new int[idents.size()];
                while (!idents.empty()) {
                      String mystr = (String)idents.pop();
                      if (mystr.equals("")) continue;
                      idx = (new Integer(mystr.substring(1))).intValue();
                      if (mystr.charAt(0) == 'A') {

                         idxlst[nsel++] = idx;

                         selectit = true;
                      }
                }
                // The selection changes only on a hit; with no hit the cleared selection stays.
                if (selectit) {
                    myMouseAction = true;
                    model.nodes.setSelected( idlst, true, nselM, handleEvents );
                    model.links.setSelected( idxlst, true, nsel, handleEvents );
                    myMouseAction = false;
                    model.updateLinks();
                }
            } else {
                // A 3x3 box at the release point stands in for a click with no box.
                Stack idents = PickObjects(x, y, 3, 3, true, nodelist);
                idlst = new int[idents.size()];

                while (!idents.empty()) {
                      String mystr = (String)idents.pop();
                      idx = -1;
                      if (!mystr.equals("")) {
                         idx = (new Integer(mystr.substring(1))).intValue();
                      }
                      if (!mystr.equals("") && mystr.charAt(0) == 'N') {
                         idlst[nselM++] = idx;
                         selectit = true;
                      }
                }
                if (pickLinks)
                    idents = PickObjects(x, y, 3, 3, true, linklist);
                else
                    idents.removeAllElements();

                idxlst = new int[idents.size()];
                while (!idents.empty()) {
                      String mystr = (String)idents.pop();
                      if (mystr.equals("")) continue;
                      idx = (new Integer(mystr.substring(1))).intValue();
                      if (mystr.charAt(0) == 'A') {

                         idxlst[nsel++] = idx;

                         selectit = true;
                      }
                }
                if (selectit) {
                    myMouseAction = true;
                    model.nodes.setSelected( idlst, true, nselM, handleEvents );
                    model.links.setSelected( idxlst, true, nsel, handleEvents );
                    myMouseAction = false;
                    model.updateLinks();
                }
            }
            // Redraws when events are handled, or when nothing was hit so that the cleared
            // selection shows.
            if(handleEvents || !selectit) {
                buildSelected(idlst,nselM,idxlst,nsel);
                repaint();
            }
            resetFlags();
            return;
        }

           // A box under 5 pixels on either side only repaints. Otherwise the view recentres on
           // the box and zoomval is multiplied by the larger side ratio so the whole box stays in
           // view. Example: a 150x100 box on a 600x600 component gives max(100/600, 150/600) =
           // 0.25.
           if(viewport) {
              viewportActive = false;
              int minx = prevx; int width = diffx;
              int miny = prevy; int height = diffy;
              if(width < 5 || height< 5) {
                repaint();
                return;
              }

              // wew and whh are half the component size; pixsize converts the offset of the box
              // centre from the component centre into model units.
              double wew = compWidth/2; double whh = compHeight/2;
              centerx = centerx - pixsize*(wew-(minx+0.5*width));
              centery = centery +pixsize*(whh-(miny+0.5*height));
              channel.gluLookAt(centerx,centery,0.0,0.5,0.0,0.0,0.0);
              float ratio = Math.max((float)height/(float)compHeight,
                   (float)width/(float)compWidth);
              zoomval *= ratio;
              setNodeImages();
              checkImages();
              proj();
              build();
              repaint();
              diffx = diffy = 0;
           } else if (select || extsel) {
            int minX,maxX,minY,maxY;
            minX=0; maxX=0;
            minY=0; maxY=0;
            boolean selectit = false;

           // A plain select clears both selections first, while an extended select keeps the
           // existing selection.
           if (select && !extsel) {
              myMouseAction = true;
              ignoreBuild = true;
              model.nodes.unselectAll( handleEvents );
              model.links.unselectAll( handleEvents );
              model.updateLinks();
              ignoreBuild = false;
              myMouseAction = false;
           }

           // The dragged box after a drag, otherwise a 3x3 box at the release point.
           if (drag) {
              minX=Math.min(x,prevx); maxX=diffx = dragMaxX - dragMinX;
              minY=Math.min(y,prevy); maxY=diffy = dragMaxY - dragMinY;
           } else {
              minX=x; maxX=3;
              minY=y; maxY=3;
           }

            Stack idents = PickObjects(minX, minY, maxX, maxY, true, nodelist);

            int[] idxM = new int[idents.size()];
            int idx;

            int nselM = 0; 
            int nsel = 0;
            while (!idents.empty()) {
                  String mystr = (String)idents.pop();
                  if (mystr.equals("")) continue;
                  idx = (new Integer(mystr.substring(1))).intValue();
                  if (mystr.charAt(0) == 'N') {

                     idxM[nselM++] = idx;

                     selectit = true;
                  }
            }
            if (pickLinks)
                idents = PickObjects(minX, minY, maxX, maxY, true, linklist);
            else
                idents.removeAllElements();

            int[] idxL = new int[idents.size()];
            while (!idents.empty()) {
                  String mystr = (String)idents.pop();
                  if (mystr.equals("")) continue;
                  idx = (new Integer(mystr.substring(1))).intValue();
                  if (mystr.charAt(0) == 'A') {

                     idxL[nsel++] = idx;

                     selectit = true;
                  }
            }
            // Extended selection flips each hit; plain selection adds the hits to the cleared
            // selection.
            if (selectit) {
                if (extsel) {
                    toggleSelected(idxM, nselM);
                    toggleSelectedLinks(idxL, nsel);
                } else {
                    myMouseAction = true;
                    model.nodes.setSelected( idxM, true, nselM, handleEvents );
                    model.links.setSelected( idxL, true, nsel, handleEvents );
                    myMouseAction = false;
                }
               model.updateLinks();
            }

            // After a plain select, the highlight is built from the hits alone.
            if (select && !extsel && handleEvents) {
                buildSelected(idxM,nselM,idxL,nsel);
                repaint();
            } else if (extsel && handleEvents) {
                int selNum;
                // After an extended select, the highlight is built from the union of
                // lastSelectedNodes or lastSelectedLinks and the new hits, with duplicates merged
                // by the Hashtable keys. The order of the result follows the Hashtable
                // enumeration.
                Hashtable selM = new Hashtable();
                for(int j = 0; j < lastNumSelectedNodes; j++) {
                   Integer selIdx = new Integer(lastSelectedNodes[j]);
                     selM.put(selIdx,selIdx);
                }

                selNum = nselM;
                for(int j = 0; j < selNum; j++) {
                     Integer selIdx = new Integer(idxM[j]);
                     selM.put(selIdx,selIdx);
                }

                Hashtable selL = new Hashtable();
                for(int j = 0; j < lastNumSelectedLinks; j++) {
                   Integer selIdx = new Integer(lastSelectedLinks[j]);
                     selL.put(selIdx,selIdx);
                }

                selNum = nsel;
                for(int j = 0; j < selNum; j++) {
                     Integer selIdx = new Integer(idxL[j]);
                     selL.put(selIdx,selIdx);
                }

                int[] idxlstM;
                int ks = 0;
                idxlstM = new int[selM.size()];
                Enumeration e = selM.elements();
                while (e != null && e.hasMoreElements())
                    idxlstM[ks++] = ((Integer)e.nextElement()).intValue();


                int[] idxlstL;
                ks = 0;
                idxlstL = new int[selL.size()];
                e = selL.elements();
                while (e != null && e.hasMoreElements())
                    idxlstL[ks++] = ((Integer)e.nextElement()).intValue();


                buildSelected(idxlstM,idxlstM.length,idxlstL,idxlstL.length);
                repaint();
            }
           diffx = diffy = 0;
        } else if (chgview) {

           // Recentres on the box between press and release. Because dx is press minus release, x
           // + 0.5*dx is the midpoint in either direction: a press at 100 and a release at 300
           // give dx -200 and a midpoint of 200.
           double wew = compWidth/2;
           double whh = compHeight/2;
           centerx = centerx - pixsize*(wew-(x+0.5*dx));
           centery = centery +pixsize*(whh-(y+0.5*dy));
           channel.gluLookAt(centerx,centery,0.0,0.5,0.0,0.0,0.0);
           // zoomval is multiplied by the larger ratio of box side to component side, so a 300x150
           // box on 600x600 gives 0.5.
           double ratio = Math.max(1.0*Math.abs(dx)/compWidth,
                           1.0*Math.abs(dy)/compHeight);
           zoomval *= ratio;
           proj();
           if (!rebuildIt) repaint();
        }

        if( rebuildIt )
        {
            build();
            repaint();
        }

        resetFlags();
       }
    }

    /**
     * Only clears the reference; a pending click thread is not interrupted.
     */
    public void stop()
    {
        released = null;
    }
    /**
    *  Reset the Chart back to it's starting state
    */
    public void reset()
    {
        // Restores node state and then places nodes again: a user layout unprojects its data
        // positions, and an auto layout is arranged unless the data is hierarchical.
        model.nodes.resetAll();
        boolean userLayout = ((layout.equalsIgnoreCase(userEng)) || (layout.equalsIgnoreCase(userNLS)))?true:false;
 
        if (userLayout) {
            unprojectNodes();
        } else {
            if (!dstype.equals(hierEng) && !dstype.equals(hierNLS)) {
                model.arrange();
            }
        }
        // Deselects only when something may be selected, and then records that everything is
        // deselected.
        if (!isDeselectAll()) {
            model.deselectAll();
            setDeselectAll(true);
        }
        nodeMoved = false;
        resetView(true);
    }
    /**
    *  Extended selection of NLDNodes: each given node flips, unselected
    *  nodes get selected and selected nodes get unselected.
    */
    public void toggleSelected(final int[] idxlst, int nsel)
    {
        // Splits the hits by their state before any change, so each listed node flips once and
        // both setSelected calls act on the state as it was read.
        int[] selArr = null; int[] unselArr = null;

        selArr = new int[nsel];
        unselArr = new int[nsel];
        int nselc = 0, nunselc = 0;

        // Each node flips: unselected nodes become selected and selected nodes become unselected.
        for (int j = 0; j < nsel; j++) {
            if (!((NLDNode)model.nodes.elementAt(idxlst[j])).isSelected()) {
                unselArr[nunselc++] = idxlst[j];
            } else {
                selArr[nselc++] = idxlst[j];
            }
        }

        // Each setSelected call is skipped when its list is empty, so nothing is sent for an empty
        // group.
        boolean diffSel = false;
        if (nunselc > 0) {
            diffSel = true;
            myMouseAction = true;
            model.nodes.setSelected( unselArr, true, nunselc, handleEvents );
            myMouseAction = false;
        }
        if (nselc > 0) {
            diffSel = true;
            myMouseAction = true;
            model.nodes.setSelected( selArr, false, nselc, handleEvents );
            myMouseAction = false;
        }

        if (handleEvents && diffSel) {
        }
    }
    /**
    * Toggle selected links
    */
    public void toggleSelectedLinks(final int[] idxlst, int nsel)
    {
        // Splits link hits the same way toggleSelected splits nodes, so each listed link flips
        // once.
        int[] selnodes = null; int[] idxlstU = null;

        selnodes = new int[nsel];
        idxlstU = new int[nsel];
        int nselc = 0, nunselc = 0;

        for (int j = 0; j < nsel; j++) {
            if (!((NLDLink)model.links.elementAt(idxlst[j])).isSelected()) {
               idxlstU[nunselc++] = idxlst[j];
            } else {
               selnodes[nselc++] = idxlst[j];
            }
        }

        boolean diffSel = false;
        if (nunselc > 0) {
            diffSel = true;
            myMouseAction = true;
            model.links.setSelected( idxlstU, true, nunselc, handleEvents );
            myMouseAction = false;
        }
        if (nselc > 0) {
           diffSel = true;
           myMouseAction = true;
           model.links.setSelected( selnodes, false, nselc, handleEvents );
           myMouseAction = false;
        }

        // Unlike toggleSelected, this rebuilds and repaints when events are handled and something
        // changed.
        if (handleEvents && diffSel) {
           build();
           repaint();
        }
    }

    /**
     * Accepts a node, or any key that model.nodes.getNode resolves to one; anything that resolves
     * to null is ignored.
     */
    public void setSelected( Object obj, boolean sel, boolean announceChange )
    {
        NLDNode node = null;
        if ( obj instanceof NLDNode )
            node = (NLDNode)obj;
        else
            node = model.nodes.getNode( obj );
        if( node == null )
            return;
        setSelected( node, sel, announceChange );
    }

    /**
     * Keeps the picked object as context for the popup labels and openURL.
     */
    public Object pick(int x, int y)
    {
        context = super.pick(x, y);
        return context;
    }

    private void setSelected( NLDNode node, boolean sel, boolean announceChange )
    {
        // Selecting marks the chart as not fully deselected, so reset knows it has to deselect.
        setSelected( node, sel );
        if( sel ) {
            setDeselectAll( false );
        }
        if( announceChange )
        {
            build();
            repaint();
        }
    }
    /**
    * Reset chart model and repaint
    */
    public void rebuild()
    {
        // rebuildRequired is raised before build; setSupport and panning call this after changing
        // culling or the view.
        rebuildRequired = true;
        build();
        repaint();
    }

    /**
    * Load the model and repaint
    */
    public void load( )
    {
        load(true);
    }
    /**
    * Load the model 
    */
    public void load( boolean repaint )
    {
        // Reads data only when the model has no nodes and no links. It then removes links that
        // lack an endpoint, gives default attributes, places the nodes by dataset type, arranges
        // them unless the layout is user or the data hierarchical, and builds the chart. ready is
        // set only at the end of a successful load.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        int nn = numNodes = model.getNumNodes();
        int nl = numLinks = model.getNumLinks();

        // If loadModel fails, the counts are zeroed and the chart is marked empty before
        // returning.
        if( nn == 0 && nl == 0 ) {
            if ( !model.loadModel( this ) ) {
                numNodes = numLinks = 0;
                setCursor(Cursor.getDefaultCursor());
                emptyPlot = true;
                if ( applet != null )
                    applet.getAppletContext().showStatus( "" );
                return;
            } else {
                nn = numNodes = model.getNumNodes();
                nl = numLinks = model.getNumLinks();
            }

        }
        // A model with links but no nodes is still treated as an empty plot.
        if ( nn <= 0) {
            emptyPlot = true;
            return;
        } else {
            emptyPlot = false;
        }

        // analyze runs before setArcAttr so numLinks and the per-link arrays match the links left
        // after removal.
        analyze();

        setNodeAttr();
        setArcAttr();
        model.updateLinks();

        if (dstype.equals(arcEng) || dstype.equals(arcNLS)) {
            placeArcNodes();
        } else if (dstype.equals(assocEng) || dstype.equals(assocNLS)) {
            placeAssocNodes();
        } else {
           // placeHierNodes appends a centre node and one link per parent, so both counts are read
           // again afterwards.
           placeHierNodes();
           model.resetSizes();
           nn = numNodes = model.getNumNodes();
           nl = numLinks = model.getNumLinks();
        }

        boolean userLayout = ((layout.equalsIgnoreCase(userEng)) || (layout.equalsIgnoreCase(userNLS)))?true:false;

        // User layouts keep their data positions, and hierarchical data keeps the radial positions
        // set by placeHierNodes.
        if (!userLayout && !dstype.equals(hierEng) && !dstype.equals(hierNLS) )
           model.arrange();
        if  (applet != null)
            applet.getAppletContext().showStatus(GRS("StatusText.Processing", "Processing diagram..."));
        build();
        if (repaint)
           repaint();
        if ( applet != null )
            applet.getAppletContext().showStatus( "" );
        if ( DEBUG )
            System.out.println(
               GRS("StatusText.NumberOfNodes","number of nodes=")
               + nn );
        setCursor(Cursor.getDefaultCursor());
        ready = true;
    }

    /**
     * Clears context after use, so the next open needs a new pick.
     */
    private void openURL()
    {
        openURL( context );
        context = null;
    }

    /**
     * Relies on getDefaultPopupMenu having run, because arrange, selectAll and the link boxes are
     * used without null checks.
     */
    public void setPopupLabels()
    {
        // A node with a URL shows that URL on an enabled open item. A node without one shows its
        // action text, disabled.
        if( context instanceof NLDNode ) {
            NLDNode node = (NLDNode)context;
            int idx = node.getIndex();
            String url = getUrlString( node );
            if( open != null ) {
                if( url == null || url.equals("") ) {
                    open.setText( getAction(node) );
                    open.setEnabled( false );
                } else {
                    open.setText( url );
                    open.setEnabled( true );
                }
            }
        } else {
            // When the context is not a node, the model's action text is shown if there is one,
            // and the item is disabled.
            if( open != null )
            {
                String action = model.getAction();
                if( action != null )
                    open.setText( action );
                open.setEnabled( false );
            }
        }
        // Auto Layout is offered only for the auto layout, and Select All only while not
        // everything is selected.
        arrange.setEnabled( layout.equals("auto") );
        boolean hideLinks = model.isHideLinks();
        boolean sizesel = !isSelectAll();

        selectAll.setEnabled( sizesel );
        // While links are hidden, the into and out-of boxes are usable only while not everything
        // is selected, and among is always usable; while links are shown, all three are disabled.
        if( hideLinks )
        {
            intoCB.setEnabled( sizesel );
            outofCB.setEnabled( sizesel );
            amongCB.setEnabled( true );
        }
        else
        {
            intoCB.setEnabled( false );
            outofCB.setEnabled( false );
            amongCB.setEnabled( false );
        }
        // Select Links is unchecked and disabled while links are hidden, and otherwise follows
        // pickLinks.
        if (selectLinksCB != null) {
         if (model.isHideLinks()) {
            selectLinksCB.setSelected(false);
            selectLinksCB.setEnabled(false);
         } else {
            selectLinksCB.setEnabled(true);
            selectLinksCB.setSelected(getPickLinks());
         }
       }
    }

     /**
      * Link mask bits: 1 for intoCB, 2 for outofCB and 4 for amongCB. Each box sets or clears its
      * own bit, then links and the selection highlight are rebuilt. Example: mask 7 with the
      * out-of box unchecked becomes 7 & ~2 = 5.
      */
     public synchronized void itemStateChanged( ItemEvent event )
     {
        JCheckBoxMenuItem value =
            (JCheckBoxMenuItem)event.getSource();
        if( value == null )
            return;
        String s = value.getActionCommand();
        int val = 0;

        // If the event came from another item with the same command, the stored box is synced to
        // the new state afterwards.
        if (s.equals("intoCB"))  {
            val = model.getLinksMask();
            if (value.getState()) {
                val = (val | 1);
            } else {
                val = (val & (~1));
            }
            model.setLinksMask(val);
            model.updateLinks();
            buildSelected ();
            repaint();
            if (value != intoCB) {
               intoCB.setState(value.getState());
            }
       } else if (s.equals("outofCB"))  {
            val = model.getLinksMask();
            if (value.getState()) {
               val = (val | 2);
            } else {
               val = (val & (~2));
            }
            model.setLinksMask(val);
            model.updateLinks();
            buildSelected ();
            repaint();
            if (value != outofCB) {
               outofCB.setState(value.getState());
            }
        } else if (s.equals("amongCB"))  {
            val = model.getLinksMask();
            if (value.getState()) {
               val = (val | 4);
            } else {
               val = (val & (~4));
            }
            model.setLinksMask(val);
            model.updateLinks();
            buildSelected ();
            repaint();
            if (value != amongCB) {
               amongCB.setState(value.getState());
            }
        } else if (s.equals("allCB"))  {
            // A checked allCB means links are shown, so hide-links is set to the inverse, followed
            // by a full rebuild.
            model.setHideLinks( !value.getState() );
            model.updateLinks();
            rebuildRequired = true;
            build();
            buildSelected();
            repaint();
            if (value != allCB) {
               allCB.setState(value.getState());
            }
        } else if( s.equals( "SelectLinks" ) ) {
            setPickLinks(value.isSelected());
        }
        // Context is cleared after any item change.
        context = null;
     }

     /**
      * Help commands return early and leave context untouched; the other commands fall through to
      * the command table and then clear context.
      */
     public synchronized void actionPerformed( ActionEvent event )
     {
        String action = event.getActionCommand();

        if (action.equalsIgnoreCase("hp_Applet")) {
            String helpStr = GRS("AboutDialog.TitleText",
                                "Examplesoft Charts 9.1 Constellation Applet");
            String imageName = null;

            // The about frame and the icon are created once and reused on later requests.
            if( aboutFrame == null ) {
                if ( sasIcon == null )
                    sasIcon = new SASIcon( this );
                aboutFrame =
                new AboutFrame( appRB, sasIcon, helpStr, imageName,
                                            buildDate, useRBsizing );
            }
            // With bundle sizing the frame keeps the size from the bundle; otherwise it is fixed
            // at 350x500.
            if (!useRBsizing) {
                aboutFrame.setSize(350,500);
            }

            aboutFrame.show();
            aboutFrame.toFront();
            return;

        } else if (action.equalsIgnoreCase("hp_Help")) {

            try  {
                URL url;
                // The help address is resolved against the applet's document base; a malformed URL
                // is ignored and nothing is shown.
                url = new URL( applet.getDocumentBase(), helpUrlString );
                applet.getAppletContext().showDocument(url, urlTarget);
            } catch (MalformedURLException e) {
            }
            return;

        } else if (action.equalsIgnoreCase("hp_Mouse")) {

            String helpStr = GRS("MouseDialog.Title", "Mouse Help");

            // The mouse help frame is built once with its key texts and reused on later requests.
            if (mouseFrame == null) {
                String[] myText
                    = {
                        GRS("MouseDialog.Key0", "MOVE = Probe"),
                        GRS("MouseDialog.Key1", "CLICK (a node) = Select/Unselect the node"),
                        GRS("MouseDialog.Key2", "CLICK (outside a node) = Unselect all nodes"),
                        GRS("MouseDialog.Key3", "Shift + CLICK (a node) = Extended Sel/Unsel the node"),
                        GRS("MouseDialog.Key4", "DRAG = Select all nodes inside the region"),
                        GRS("MouseDialog.Key6", "Shift + DRAG = Extended Selection"),
                        GRS("MouseDialog.Key5", "Shift + CTRL + DRAG = Move selected node(s)"),
                        GRS("MouseDialog.Key7", "CTRL + DRAG = Zoom"),
                        GRS("MouseDialog.Key8", "CTRL + ALT + DRAG = Change view"),
                        GRS("MouseDialog.Key9", "RIGHT = Popup Menu")
                    };

                mouseFrame =
                    new NLDMouseFrame( appRB, helpStr, myText, useRBsizing );
            }
            if (!useRBsizing) {
                mouseFrame.setSize(350,250);
            }
            mouseFrame.show();
            mouseFrame.toFront();
            return;

        } else if (action.equalsIgnoreCase("hp_SAS")) {

            try  {
                URL url;
                url = new URL( applet.getDocumentBase(), "http://www.examplesoft.example" );
                applet.getAppletContext().showDocument(url, urlTarget);
            } catch (MalformedURLException e) {
            }
            return;
        }

        // Model, view, selection and layout commands; arrange does the same as layoutChart and
        // also rebuilds the selection highlight.
        if( action.equals( "resetM" ) )
            reset();
        else if( action.equals( "resetV" ) ) {
            resetView(true);
        } else if( action.equals( "selAll" ) ) {
            selectAll();
        } else if( action.equals( "deselAll" ) ) {
            model.deselectAll();
            deselAll = true;
            build();
            repaint();
        } else if( action.equals( "arrange" ) ) {
            // A wait cursor is shown while the nodes are reset and arranged.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            model.nodes.resetAll();
            if (!dstype.equals(hierEng) && !dstype.equals(hierNLS)) {
                model.arrange();
            }
            setCursor(Cursor.getDefaultCursor());
            build();
            buildSelected();
            repaint();
        } else if( action.equals( "filter" ) ) {
            filter();
        } else if( action.equals( "open" ) ) {
            openURL();
        }
        context = null;
     }

    // count the links and remove those without a from or to node
    private void analyze()
    {
        // Stepping i back after each removal makes the loop check the element that slid into slot
        // i. Example: links [ok, bad, bad, ok] lose index 1 twice and leave two links.
        VectorLinkModel  links = model.links;
        numLinks = links.size();

        for ( int i = 0; i < numLinks; i++ ) {
            NLDLink link =
                (NLDLink )links.elementAt( i );
                 // An endpoint index of -1 marks a link with no from node or no to node.
                 if ( link.getFromIndex() == -1 || link.getToIndex() == -1 ) {
                    links.removeElementAt( i );
                    i--;
                    numLinks--;
            }
        }
    }

    /**
     * Gives uncoloured nodes the default colour and, outside assoc data, negative-size nodes the
     * default size. In user layouts that default size is multiplied by the component width. Any
     * node with its own colour turns node colour mapping off for the chart.
     */
    protected void setNodeAttr()
    {
        VectorNodeModel  nodes = model.nodes;

        boolean userLayout = ((layout.equalsIgnoreCase (userEng)) || (layout.equalsIgnoreCase (userNLS)))?true:false;
        int hgw = this.compWidth;
        if ( userLayout )   {
            double startcoords[] = new double[2];
            double endcoords[] = new double[2];
            double ncoords[] = new double[2];
            double coords[] = unProject(0., 0., startcoords);
            ncoords = unProject(1., 0., endcoords);
            setPixelSize (ncoords[0] - coords[0]);
        }
        setPixelSize (1.);
        // Freshly allocated arrays: entries for nodes that already have a colour or a size stay
        // null or 0 until placement fills them.
        nodeColors = new Color[numNodes];
        nodeSizes = new double [numNodes];
        nodeShapes = new int[numNodes];
        setTextValign(0);
        setHalign(1);
        for (int i=0; i<numNodes; i++) {
            NLDNode node = (NLDNode)model.nodes.elementAt(i);
            if (node.getColor() == null) {
                nodes.setColor(i, nodeColor);
                nodeColors [i] = nodeColor;
            } else {
               setColorMappingNodes(false);
            }
            node.setShowLabel(showLabels);
            node.setTextColor( textColor );
            node.setSelectColor( selectColor );
            // A negative size marks a node with no size of its own; assoc data is sized later in
            // placeAssocNodes.
            if ((!dstype.equalsIgnoreCase("assoc"))
                && node.getSize () < 0){
               if (userLayout) {
                   // Example: a 600-pixel-wide component gives user-layout nodes a size of
                   // 0.025*600 = 15.
                   nodeSizes[i] = defaultNodeSize * hgw;
                   nodes.setSize(i,defaultNodeSize* hgw);
               } else {
                   nodeSizes[i] = defaultNodeSize;
                   nodes.setSize(i,defaultNodeSize);
               }
            }
            nodeShapes[i] = node.getType();
        }
    }

    /**
     * The arrow size in user layouts is 15 times the model-space length of one pixel, found by
     * unprojecting two screen points one pixel apart; otherwise it is 0.05. A link with its own
     * colour turns link colour mapping off.
     */
    private void setArcAttr()
    {
        boolean userLayout = ((layout.equalsIgnoreCase(userEng)) || (layout.equalsIgnoreCase(userNLS)))?true:false;
        if ( userLayout ) {
            double startcoords[] = new double[2];
            double endcoords[] = new double[2];
            double ncoords[] = new double[2];
            double coords[] = unProject(0., 0., startcoords);
            ncoords = unProject(1., 0., endcoords);
            setDefaultArrowSize (15*(ncoords[0] - coords[0]));
        } else {
            setDefaultArrowSize (0.05);
        }
        linkColors = new Color[numLinks];
        linkWidths = new double [numLinks];
        VectorLinkModel  links = model.links;
        for (int i=0; i<numLinks; i++) {
            NLDLink link = (NLDLink)links.elementAt(i);
            link.setSelectColor( selectColor );
            if (link.getColor() == null) {
               links.setColor(i, linkColor);
               linkColors [i] = linkColor;
            } else {
               setColorMappingLinks (false);
            }
            // Each link takes the model's default direction, overriding any per-link setting.
            link.setDirected (model.getDefaultDirected());
        }
    }

    /**
     * Auto layouts place the nodes on a circle of radius 0.8 with an angle step of 2π/(n-2) for
     * more than two nodes, else 2π/2. Example: 10 nodes step by 2π/8, so node 2 lands at angle
     * π/2, which is (0, 0.8).
     */
    private void placeArcNodes()
    {
        if  (applet != null) applet.getAppletContext().showStatus(
            GRS("StatusText.arranging", "Arranging diagram...") );

        double xrng = 0.0, yrng=0.0;
        double na = 0.0, ncoor = 0.0;

        VectorNodeModel  nodes = model.nodes;
        if( !layout.equalsIgnoreCase(userEng) && !layout.equalsIgnoreCase(userNLS) ) {
            xrng = 0.8;
            yrng = 0.8;

            // place the nodes on a circle
            int nnm = (numNodes > 2)?(numNodes-2):2;
            // 2π, the full circle in radians.
            na = 6.283185307179586;
            for(int i=0; i< numNodes; i++) {
               ncoor = xrng * Math.cos(na * i / nnm);
               double ny = (yrng) * Math.sin(na * i / nnm);
               nodes.setInitX(i,ncoor);
               nodes.setInitY(i,ny);
            }
        } else {
            unprojectNodes();
        }

        {
        VectorLinkModel  links = model.links;
        // Colours links along the ramp by column 6 scaled to 0..1 over its range, so values 2, 4
        // and 6 map to 0, 0.5 and 1. When all values are equal, every link gets colmap(0.5).
        if (colmapLinks) {
           double[] lval = new double[numLinks];

           double maxLval, minLval;
           maxLval = -(minLval= Double.MAX_VALUE);

           for (int i=0;i<numLinks;i++) {
              lval[i] = links.getNumValue(6,i);
              minLval = Math.min(minLval,lval[i]);
              maxLval = Math.max(maxLval,lval[i]);
           }

           if (maxLval == minLval) {
              Color cc = colmap(0.5);
              for (int i = 0;i<numLinks;i++) {
                 links.setColor(i,cc);
                 linkColors [i] = cc;
              }
           } else {
              for (int i = 0;i<numLinks;i++) {
                 Color cc = colmap((lval[i] - minLval)/(maxLval - minLval));
                 links.setColor(i,cc);
                 linkColors [i] = cc;
              }
           }
        }
        }
        if (applet != null)
            applet.getAppletContext().showStatus( "" );
    }

    /**
     * Works in three passes. It first finds the ranges of node columns 7, 5 and 16, then places,
     * colours and sizes the nodes, and finally finds the ranges of link columns 6, 5 and 10, sets
     * the support cutoff, and sizes, colours and culls the links.
     */
    private void placeAssocNodes()
    {
        if  (applet != null) applet.getAppletContext().showStatus(
            GRS("StatusText.arranging", "Arranging diagram...") );

        double ncoor = 0.0, xrng=0.0, yrng=0.0, na=0.0;
        VectorNodeModel  nodes = model.nodes;

        int nd = getComponentWidth();
        boolean setColors = false;
        boolean userLayout = ((layout.equalsIgnoreCase(userEng)) || (layout.equalsIgnoreCase(userNLS)))?true:false;
        // Find min and max size for node and assign

        minValue = nodes.getNumValue(7,0);
        // Reads node 0 without a check, which relies on load returning before this when there are
        // no nodes.
        maxValue = minValue;
        minSize = maxSize = nodes.getNumValue(5,0);
        minNColVal = maxNColVal = nodes.getNumValue(16,0);

        for (int i=1;i< numNodes;i++) {
           double tmpval = nodes.getNumValue(7,i);
           minValue = Math.min(minValue, tmpval);
           maxValue = Math.max(maxValue, tmpval);

           tmpval = nodes.getNumValue(5,i);
           minSize = Math.min(minSize, tmpval);
           maxSize = Math.max(maxSize, tmpval);

           tmpval = nodes.getNumValue(16,i);
           minNColVal = Math.min(minNColVal, tmpval);
           maxNColVal = Math.max(maxNColVal, tmpval);

        }

        minNodeValue = minValue;
        maxNodeValue = maxValue;
        setColors = true;

        // Node colour mapping is turned off only when both the value column and the colour column
        // are constant.
        if (minValue == maxValue && minNColVal == maxNColVal) {
            setColorMappingNodes (false);
            setColors = false;
        }

        boolean sized = false;
        if ( !userLayout )
        {
            // The radius grows with the node count as 0.5 + 0.1*min(4, sqrt(n)), so 9 nodes give
            // 0.8 and 16 or more give 0.9.
            xrng = 0.5 + 0.1*Math.min(4.,Math.sqrt((double)numNodes));
            yrng = xrng;

            // place the nodes on a circle
            int nnx = (numNodes > 2)?(numNodes-2):2;
            na = 6.283185307179586;
            for(int i=0;i< numNodes;i++) {
               NLDNode node = (NLDNode)model.nodes.elementAt(i);
               ncoor = xrng * Math.cos(na * i / nnx);
               double ny = (yrng) * Math.sin(na * i / nnx);
               nodes.setInitX(i,ncoor);
               nodes.setInitY(i,ny);

               double  dtmp = nodes.getNumValue(7,i);
               double  scale;
               // The value is scaled to 0..1, and constant values give 1. nscale uses the colour
               // column when it varies and otherwise falls back to the value scale.
               if (minValue == maxValue) {
                   scale = 1.;
               } else {
                   scale = 1.*(dtmp - minValue)/(maxValue - minValue);
               }
               double ncVal = nodes.getNumValue(16,i);
               double  nscale, nxscale = scale;
               if (minNColVal == maxNColVal) {
                   nscale = scale;
               } else {
                   nscale = 1.*(ncVal - minNColVal)/(maxNColVal - minNColVal);
               }

               // Ramp colour when mapping is on; otherwise the node keeps its own colour, or gets
               // the default colour if it has none.
               if (colmapNodes && setColors) {
                  nodeColors[i] = colmap(nscale);
                  nodes.setColor(i,nodeColors[i]);
               } else {
                  Color cc = node.getColor();
                  if (cc == null) {
                      nodeColors[i] = nodeColor;
                      nodes.setColor(i, nodeColors[i]);
                  } else {
                      nodeColors[i] = cc;
                  }
               }

               double tmpval = nodes.getNumValue(5,i);

               // Constant sizes give the default size, plus the value scale times the increase
               // when values vary. Varying sizes with scaleNodeSize map into 0.025..0.075, and
               // without it the raw size is used. Example: sizes 2..10 and a node of 6 give 0.025
               // + 0.5*0.05 = 0.05.
               if (minSize == maxSize) {
                  if (minValue == maxValue) {
                     scale = defaultNodeSize;
                  } else {
                     scale = defaultNodeSize+nxscale*defaultNodeSizeIncrease;
                  }
               } else if (scaleNodeSize) {
                  scale = 1.*(tmpval - minSize)/(maxSize - minSize);
                  scale = defaultNodeSize + scale*defaultNodeSizeIncrease;
               } else {
                  scale = tmpval;
               }

               nodes.setSize(i,scale);
               nodeSizes [i] = scale;
               sized = true;

            }
        } else {
            unprojectNodes();
            for(int i=0;i< numNodes;i++) {
               NLDNode node = (NLDNode)model.nodes.elementAt(i);
               // In user layouts, a node is skipped entirely, colour and size, when every value is
               // equal and not positive.
               if (minValue == maxValue && minValue <= 0.0)
                   continue;

               double scale = 1., xscale = 1.;
               if (minValue != maxValue) {
                   scale = 1.*(nodes.getNumValue(7,i) - minValue)/(maxValue - minValue);
               }
               xscale = scale;

               double ncVal = nodes.getNumValue(16,i);
               double  nscale = scale;
               if (minNColVal == maxNColVal) {
                   nscale = scale;
               } else {
                   nscale = 1.*(ncVal - minNColVal)/(maxNColVal - minNColVal);
               }

               if (colmapNodes && setColors) {
                  nodeColors[i] = colmap(nscale);
                  nodes.setColor(i,nodeColors[i]);
               } else {
                  Color cc = node.getColor();
                  if (cc == null) {
                      nodeColors[i] = nodeColor;
                      nodes.setColor(i, nodeColors[i]);
                  } else {
                      nodeColors[i] = cc;
                  }
               }
               // User layouts resize only nodes whose size column is negative, using the value
               // scale.
               double tmpval = nodes.getNumValue(5,i);
               if (tmpval < 0){
                  scale = defaultNodeSize+xscale*defaultNodeSizeIncrease;
                  nodes.setSize(i,scale);
                  nodeSizes [i] = scale;
               }
               sized = true;
            }
        }

        // Reached when no node was sized, as when the user-layout pass skipped every node.
        // Negative-size nodes then get the largest default size, 0.075.
        if (!sized) {
            for(int i=0;i< numNodes;i++) {
               NLDNode node = (NLDNode)model.nodes.elementAt(i);
               double tmpval = node.getSize ();
               if (tmpval < 0){
                  double  scale = defaultNodeSize+defaultNodeSizeIncrease;
                  nodes.setSize(i,scale);
                  nodeSizes [i] = scale;
               }
            }
        }

        // numLinks is counted again from the list.
        VectorLinkModel  links = model.links;
        numLinks = links.size();
        // With no links the method ends before the support cutoff is set, so mincnt keeps its
        // previous value.
        if ( numLinks <= 0 )
            return;

        // Find min and max link value, width and color value
        maxValue = minValue = links.getNumValue(6,0);
        minWidth = maxWidth = links.getNumValue(5,0);
        minLColVal = maxLColVal = links.getNumValue(10,0);

        for (int i=0;i<numLinks;i++) {
            double val, ncVal;

            val = links.getNumValue(6,i);
            minValue = Math.min(minValue,val);
            maxValue = Math.max(maxValue,val);

            val = links.getNumValue(5,i);
            minWidth = Math.min(minWidth, val);
            maxWidth = Math.max(maxWidth, val);

            ncVal = links.getNumValue(10,i);

            minLColVal = Math.min(minLColVal,ncVal);
            maxLColVal = Math.max(maxLColVal,ncVal);
        }

        minLinkValue = minValue;
        maxLinkValue = maxValue;

        // Example: link values 4..24 and support 20 give maxcnt 20, minval 4 and mincnt 4 +
        // 20*20/100 = 8. With scaleSupport off, mincnt is 20 itself.
        maxcnt = maxValue - minValue;
        minval = minValue;
        mincnt = support;
        if (scaleSupport) {
            mincnt = minval + support*maxcnt/100.;
        } 

        // Link colour mapping is turned off only when both the value column and the colour column
        // are constant.
        setColors = true;
        if (minValue == maxValue && minLColVal == maxLColVal) {
            setColorMappingLinks (false);
            setColors = false;
        }

        double scale, nscale;
        // With constant link values scale is 1, and every link gets the same cull decision: all
        // links are culled when the common value is below mincnt.
        if (minValue == maxValue) {
            scale = 1.;

            colmap(scale);
            boolean sup = minValue < mincnt;

            for (int i=0;i<numLinks;i++) {
               NLDLink link = (NLDLink)links.elementAt(i);
               double width;
               // Auto layout: constant widths give defaultLinkWidth. Varying widths map into 1..4
               // with scaleLinkWidth on, or keep their raw width with it off.
               if (!userLayout) {
                  if (minWidth == maxWidth) {
                      if (minValue == maxValue) {
                          width = defaultLinkWidth;
                      } else {
                          width = defaultLinkWidth+defaultLinkWidthIncrease*scale;
                      }
                  } else {
                    double val = links.getNumValue(5,i);
                    if (scaleLinkWidth) {
                       width = (val - minWidth)/(maxWidth - minWidth);
                       width = defaultLinkWidth + width*defaultLinkWidthIncrease;
                    } else {
                       width = val;
                    }
                  }
                  linkWidths [i] = width;
                  links.setWidth(i,width);
               } else {
                  // User layouts replace only negative widths and keep the widths given in the
                  // data.
                  if (links.getNumValue(5,i) < 0){
                      width = defaultLinkWidth+scale*defaultLinkWidthIncrease;
                      linkWidths [i] = width;
                      links.setWidth(i,width);
                  }
               }
               if (colmapLinks && setColors) {
                  if (minLColVal == maxLColVal){
                      nscale = scale;
                  } else {
                     nscale = 1.*(links.getNumValue(10,i) - minLColVal)/(maxLColVal - minLColVal);
                  }
                  linkColors[i] = colmap(nscale);
                  links.setColor(i,linkColors[i]);
               } else {
                  Color cc = link.getColor();
                  if (cc == null) {
                      linkColors[i] = linkColor;
                      links.setColor(i, linkColors[i]);
                  } else {
                      linkColors[i] = cc;
                  }
               }
               links.setCulled(i,sup);
            }
        } else {
            // Varying link values: each link is scaled to 0..1 and culled when its value is below
            // mincnt.
            for (int i=0;i<numLinks;i++) {
                double val;
                val = links.getNumValue(6,i);
                scale = 1.*(val - minValue)/(maxValue - minValue);
                NLDLink link = (NLDLink)links.elementAt(i);

                boolean sup = val < mincnt;
                links.setCulled(i,sup);

                if (colmapLinks && setColors) {
                   if (minLColVal == maxLColVal) {
                       nscale = scale;
                   } else {
                      nscale = 1.*(links.getNumValue(10,i) - minLColVal)/(maxLColVal - minLColVal);
                   }
                   linkColors[i] = colmap(nscale);
                   links.setColor(i,linkColors[i]);
                } else {
                   Color cc = link.getColor();
                   if (cc == null) {
                       linkColors[i] = linkColor;
                       links.setColor(i, linkColors[i]);
                   }
                }

                // Example: widths 1..5 with scaleLinkWidth on and a link of width 3 give 1 + 0.5*3
                // = 2.5. In user layouts, negative widths instead take 1 plus 3 times the value
                // scale.
                if (!userLayout) {
                    if (minWidth == maxWidth) {
                        if (minValue == maxValue) {
                            scale = defaultLinkWidth;
                        } else {
                            scale = defaultLinkWidth+defaultLinkWidthIncrease*scale;
                        }
                    } else {
                        val = links.getNumValue(5,i);
                        if (scaleLinkWidth) {
                          scale = (val - minWidth)/(maxWidth - minWidth);
                          scale = defaultLinkWidth + scale*defaultLinkWidthIncrease;
                        } else {
                          scale = val;
                        }
                    }
                    linkWidths [i] = scale;
                    links.setWidth(i,scale);
                } else {
                    if (links.getNumValue(5,i) < 0){
                        scale = defaultLinkWidth+scale*defaultLinkWidthIncrease;
                        linkWidths [i] = scale;
                        links.setWidth(i,scale);
                    }
                }
            }
        }
    }
   /**
    * Recolours nodes from the saved ranges without scanning the data again, so placeAssocNodes or
    * initNodeMinMaxValueColorSize must have run first. Only auto layouts are recoloured. With
    * mapping off or constant data, every node takes the default colour, including nodes that had a
    * colour of their own.
    */
   public void colormapNodes()
   {
        boolean setColors = true;
        boolean userLayout = ((layout.equalsIgnoreCase(userEng)) || (layout.equalsIgnoreCase(userNLS)))?true:false;

        double scale = 1., nscale = 1.;
        // Constant value and constant colour data turn the ramp off for this pass only, without
        // changing colmapNodes.
        if (minNodeValue == maxNodeValue && minNColVal== maxNColVal) {
            setColors = false;
        }

        if (!userLayout) {
            for(int i=0; i< numNodes;i++) {
               if (minNodeValue == maxNodeValue) {
                   scale = 1.;
               } else {
                   scale = 1.*(model.nodes.getNumValue(7,i) - minNodeValue)/(maxNodeValue - minNodeValue);
               }
               nscale = scale;
               if (minNColVal == maxNColVal) {
                   nscale = scale;
               } else {
                   nscale = 1.*(model.nodes.getNumValue(16,i) - minNColVal)/(maxNColVal - minNColVal);
               }

               if (colmapNodes && setColors) {
                  nodeColors[i] = colmap(nscale);
                  model.nodes.setColor(i,nodeColors[i]);
               } else {
                  nodeColors[i] = nodeColor;
                  model.nodes.setColor(i, nodeColors[i]);
               }
            }
        }
    }
   /**
    * Recolours links from the saved link ranges in auto layouts; with mapping off or constant
    * data, every link takes the default colour.
    */
   public void colormapLinks()
   {
        boolean setColors = true;
        boolean userLayout = ((layout.equalsIgnoreCase(userEng)) || (layout.equalsIgnoreCase(userNLS)))?true:false;
        VectorLinkModel  links = model.links;
        double scale = 1., nscale = 1.;

        if (minLinkValue == maxLinkValue && minLColVal == maxLColVal) {
            setColors = false;
        }

        if (!userLayout) {
            for (int i=0;i<numLinks;i++) {
               NLDLink link = (NLDLink)links.elementAt(i);
               double val = links.getNumValue(6,i);
               if (minLinkValue == maxLinkValue) {
                   scale = 1.;
                   // For assoc data with constant link values, culling against mincnt is applied
                   // again here.
                   if (dstype.equalsIgnoreCase("assoc")) {
                       boolean sup = val < mincnt;
                       links.setCulled(i,sup);
                   }
               } else {
                   scale = 1.*(val - minLinkValue)/(maxLinkValue - minLinkValue);
               }

               if (colmapLinks && setColors) {
                  if (minLColVal == maxLColVal) {
                      nscale = scale;
                  } else {
                     nscale = 1.*(links.getNumValue(10,i) - minLColVal)/(maxLColVal - minLColVal);
                  }
                  linkColors[i] = colmap(nscale);
                  links.setColor(i,linkColors[i]);
               } else {
                  linkColors[i] = linkColor;
                  links.setColor(i, linkColors[i]);
               }
           }
       }
    }

    /**
     * Builds a two-ring radial tree. Each distinct from-node becomes a parent whose share of the
     * circle is proportional to its number of visible outgoing links. Parents sit at radius 0.4,
     * or 0.2 with the lens, at the middle of their sector and are linked to a new "Center" node at
     * the origin. Children sit at radius 0.8 across the sector, and finally every link takes its
     * to-node's colour.
     */
    private void placeHierNodes()
    {
            if  (applet != null) applet.getAppletContext().showStatus(
                GRS("StatusText.analyzing", "Analyzing diagram...") );

            double ncoor = 0.0, rad = 0.4;
            VectorLinkModel  links = model.links;
            VectorNodeModel  nodes = model.nodes;
            int[] valM;
            double[] vals, minM, maxM;
            double na;
            double[] currav;
            double  minVal, maxVal;
            int idt;

            int numlnk = links.size ();

            // collect the distinct parent (from) nodes
            Hashtable hst = new Hashtable();
            // k0 counts distinct parent ids; the Hashtable enumeration then sets the parent order,
            // and with it the order of the sectors.
            int k0 = 0;
            for (int i=0; i<numlnk ; i++) {
                NLDLink link = (NLDLink)links.elementAt(i);
                NLDNode fNode = (NLDNode)nodes.elementAt(link.getFromIndex());
                String fID = fNode.getID ();
                if (!hst.containsKey(fID)) {
                   k0++;
                   hst.put(fID,fNode);
                }
            }
            Vector children  = new Vector();
            for (Enumeration e = hst.elements() ; e.hasMoreElements() ;) {
                children.addElement(e.nextElement());
            }
            int nodcnt2 = k0;

            valM = new int[nodcnt2];
            vals = new double[nodcnt2];
            minM = new double[nodcnt2];
            maxM = new double[nodcnt2];

            minVal = 0.;
            maxVal = 0.;

            // The divisor for the 360 degrees is the number of nodes that are not parents.
            int numbreadth2 = nodes.numNodes ()+ 1 - 1 - nodcnt2;
            for (int i=0; i< nodcnt2;i++) {
               valM[i]  = 0;
            }
            Vector[] childLst = new Vector[nodcnt2];
            for (int i=0; i<numlnk; i++) {
                NLDLink link = (NLDLink)links.elementAt(i);
                // Hidden links neither count towards a parent's share nor place a child.
                if (!link.isVisible()) {
                    continue;
                }

             NLDNode fNode = nodes.getNode(link.getFromIndex());
             int h0 = children.indexOf(fNode);
             // A zero link value only prints a message; the link is still counted and placed.
             double tmp = link.getValue ();
             if(tmp == 0) System.out.println(
                GRS("StatusText.wrongSize", "wrong size"));
             else
                link.setValue (tmp);
             if (i==0) {
                 minVal =  tmp;
                 maxVal = tmp;
             } else {
                 minVal = Math.min(minVal,tmp);
                 maxVal = Math.max(maxVal,tmp);
             }
             // Per parent: the count of links, the sum of their values and the minimum and maximum
             // value.
             if ( valM[h0]==0) {
                valM[h0]=1;
                vals[h0]=tmp;
                maxM[h0] = minM[h0]=tmp;
                childLst[h0] = new Vector();
             } else {
                valM[h0]++;
                vals[h0]+=tmp;
                minM[h0] = Math.min(minM[h0],tmp);
                maxM[h0] = Math.max(maxM[h0],tmp);
             }
             NLDNode toNode = nodes.getNode(link.getToIndex());
             link.setValue(tmp);
             childLst[h0].addElement (toNode);
         }

         if (applet != null)
            applet.getAppletContext().showStatus(
                GRS("StatusText.assembling", "Assembling diagram") );
            na = 0.0;

            // start angle (degrees) of each parent's sector
            currav = new double[nodcnt2];
            double maxvav=0., minvav=0.;
            // currav holds each parent's start angle in degrees: the previous start plus 360 times
            // the previous parent's share. Example: 10 non-parent nodes and parents with 3, 5 and
            // 2 links start at 0, 108 and 288 degrees.
            for (int i=0;i< nodcnt2;i++) {

                if (i==0) {
                 currav[0] = na;
                 maxvav = vals[0];
                 minvav = vals[0];
                } else {
                 na = currav[i-1] + 360.*valM[i-1]/numbreadth2;
                 currav[i] = na;
                 maxvav = Math.max(maxvav,vals[i]);
                 minvav = Math.min(minvav,vals[i]);
                }
            }

            // The centre node is appended to the nodes, and idt is its index for the new parent
            // links.
            NLDNode initNode = new NLDNode(0.0,0.0);
            {
                initNode.setID ("Center");

                nodes.addObservation( initNode );
                idt = nodes.indexOf(initNode);
                initNode.setIndex(idt);
                initNode.setVisible(true);
                initNode.setType(4);
                initNode.setShowLabel(false);
            }

            // The lens pulls the parent ring in to radius 0.2.
            if (lens) {
               rad = 0.2;
            }

            // The parent angle is the middle of its sector: start + 180*count/total degrees.
            for (int i=0;i < nodcnt2;i++) {
                  ncoor = currav[i] + 180.*valM[i]/numbreadth2;
                  // sin gives x and cos gives y, so 0 degrees lies on the positive y axis and
                  // angles turn towards positive x.
                  double ang = ncoor * 3.14159265358979323846 / 180.;
                  double nx = 0 + rad * Math.sin(ang);
                  double ny = 0 + rad * Math.cos(ang);

                  NLDNode node = (NLDNode)children.elementAt(i);
                  node.setType(model.getNodeType());
                  node.setSize(0.02);

                  // A parent's colour comes from the sum of its link values, scaled over the range
                  // of all sums.
                  if (colmapNodes) {
                     nodeColors[i] = colmap((vals[i] - minvav)/(maxvav - minvav));
                     node.setColor(nodeColors[i]);
                  }

                  node.setShowLabel(showLabels);
                  node.setPosition(nx,ny);

                  // Add a new link between initNode and new node
                  NLDLink arc =
                     new NLDLink(idt,node.getIndex() );
                  // Each new centre-to-parent link has width 1 and gets its index after being
                  // appended.
                  arc.setWidth(1.0);
                  int arcIdx = links.indexOf(arc);
                  if (arcIdx >= 0 && arcIdx < linkWidths.length) linkWidths [arcIdx] = 1.0;

                  links.addObservation( arc );
                  arc.setIndex (links.indexOf(arc));
                  arc.setIndex (links.indexOf(arc));
            }

            // Children go on the outer ring.
            rad = 0.8;
            for (int k=0; k < nodcnt2;k++) {
               int ndx = (childLst[k] == null) ? 0 : childLst[k].size();

               na = currav[k] + 180.*valM[k]/numbreadth2;

               // Children alternate around the sector middle, even positions before it and odd
               // ones after it, offset by 180*(count - position)/total degrees. Example: middle
               // 54, 3 children, total 10 put them at 0, 90 and 36 degrees.
               for (int k1=0;k1<ndx;k1++) {
                  NLDNode node = (NLDNode)childLst[k].elementAt(k1);
                  String nid =  node.getID   ();

                  double val = node.getValue ();
                  // alternate the children to both sides of the sector center
                  double ntm = na + (-1+2*(k1%2))*180.*(valM[k] - k1)/numbreadth2;

                  double an = ntm * 3.14159265358979323846 / 180.;
                  double nxx = 0. + rad * Math.sin(an);
                  double nxy = 0. + rad * Math.cos(an);
                  node.setPosition(nxx, nxy);
                  // A child's colour is its value scaled over its parent's link value range, or
                  // 0.5 when that range is empty.
                  if (colmapNodes) {
                     double ss;
                     if (maxM[k] == minM[k]) {
                         ss = 0.5;
                     } else {
                         ss = 1.*(val - minM[k])/(maxM[k] - minM[k]);
                     }
                     Color cc2 = colmap(ss);
                     node.setColor(cc2);
                     nodeColors[k] = cc2;
                  }
                  node.setType(model.getNodeType());
                  node.setSize(.01);
                  nodeSizes [k] = .01;
                  node.setShowLabel(showLabels);
           }
            }
            int nll = links.size();

         // Runs over every link, including the new centre links, so each link takes the colour of
         // its to-node.
         for (int k=0; k <nll ;k++) {
            NLDNode tnode = (NLDNode)nodes.elementAt(((NLDLink)links.elementAt(k)).getToIndex());
            Color clr = tnode.getColor();
            links.setColor(k,clr);
         }

         if (applet != null) applet.getAppletContext().showStatus("");
      }

      public void setNodeSize (double ndSize, boolean resize)
      {
       // Negative sizes and resize false change nothing.
       if (ndSize < 0.0)
           return;
       if (!resize)
           return;
            VectorNodeModel  nodes = model.nodes;
            int n = nodes.size();
            // ndSize is a percentage of the increase: 0 gives 0.025, 50 gives 0.05 and 100 gives
            // 0.075 with the defaults, applied to every node's size and height.
            double scale = defaultNodeSize+ndSize*defaultNodeSizeIncrease/100.;

            for(int i=0;i < n;i++) {
                NLDNode node = (NLDNode)nodes.elementAt(i);
                node.setSize(scale);
                node.setHeight(scale);
            }
      }

      public void setNodeSizes ()
      {
            // Pushes each stored size into both the size and the height of its node.
            VectorNodeModel  nodes = model.nodes;
            int numnode = nodes.size();

            // Nodes without an entry in nodeSizes keep their current size.
            for(int i=0;i < numnode && i < nodeSizes.length;i++) {
                NLDNode node = (NLDNode)nodes.elementAt(i);
                nodes.setSize(i,nodeSizes[i]);
                node.setHeight(nodeSizes[i]);
            }
      }

      public void setLinkWidths ()
      {
            VectorLinkModel  links = model.links;
            int numlink = links.size();

            // Links without an entry in linkWidths keep their current width.
            for(int i=0;i < numlink && i < linkWidths.length;i++) {
                links.setWidth(i,linkWidths[i]);
            }
      }

      public void setNodeShapes ()
      {
            VectorNodeModel  nodes = model.nodes;
            int numnode = nodes.size();

            // Resets the label layout to the same state setInitialValues uses before restoring the
            // shapes from nodeShapes.
            textBorderType = 0;
            setTextValign(0);
            setHalign(1);
            channel.setTextBorderType( textBorderType );

            // Nodes beyond the end of nodeShapes keep their current type.
            for(int i=0;i < numnode && i < nodeShapes.length;i++) {
                NLDNode node = (NLDNode)nodes.elementAt(i);
                node.setType(nodeShapes[i]);
            }
      }

      public void setNodeShape(String type )
      {
            super.setNodeShape (type);
            // The label-layout reset is skipped for the shape "None", in its English or localized
            // form.
            if (type.equalsIgnoreCase(NLDViewer.noneEng)
            || type.equalsIgnoreCase(NLDViewer.noneNLS)) {
            } else {
               textBorderType = 0;
               setTextValign(0);
               setHalign(1);
               channel.setTextBorderType( textBorderType );
            }
      }

      public void setNodeShape(String shape, boolean apply)
      {
        // A null shape is ignored, and apply false only records the shape.
        if( shape == null )
            return;
        setNodeShape (shape);

        if( !apply )
            return;

        // With apply true, every node takes the model's node type.
        int nodetyp = model.getNodeType();
            VectorNodeModel  nodes = model.nodes;
            int numnode = nodes.size();

        for(int i=0;i < numnode;i++) {
           NLDNode node = (NLDNode)(nodes.elementAt(i));
           node.setType(nodetyp);
        }
      }

      public void setHandlePopup( boolean set )
      {
        handlePopup = set;
      }

      public void setDefaultNodeSize(double size )
      {
        // Affects later placements and setNodeSize; sizes already set are not changed.
        defaultNodeSize = size;
      }

    public void setBuildDate(String buildDate)
    {
        if (buildDate != null) {
            this.buildDate = buildDate;
        }
    }

   public void layoutChart ()
    {
       // Same work as the "arrange" popup command, without rebuilding the selection highlight.
       setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       model.nodes.resetAll();
       if (!dstype.equals(hierEng) && !dstype.equals(hierNLS)) {
           model.arrange();
       }
       setCursor(Cursor.getDefaultCursor());
       build();
       repaint();
    }

    /** The icon shown while the layout animates; a click on it stops the layout. */
    protected AnimationStopIcon animStopIcon = null;

    /** The node size in user layouts, where positions come from the data. */
    protected double defaultUserNodeSize = 0.025;

    /** True when the fixed node shape "None" is chosen: labels then contrast with node colours. */
    protected boolean fixedShapeNoneSelected = false;

    public void setFixedShapeNoneSelected(boolean b) {
        fixedShapeNoneSelected = b;
    }

    /** Node ids shown (or hidden) as a subset of the nodes. */
    protected Vector subSetNodeIds = null;
    /**
     * True when subSetNodeIds lists the shown nodes, false when it lists the hidden ones.
     */
    protected boolean subSetNodesVisibility = true;

    /**
     * The shorter of the lists of visible (key 1) and hidden (key 0) node ids; null when all nodes
     * are visible or all are hidden.
     */
    public Hashtable getSubsetNodes() {
        // Example: 3 visible and 7 hidden nodes return {1: the 3 visible ids}, and a tie favours
        // the visible list. With no model the loop never runs and the result is null.
        Vector visNodes = new Vector();
        Vector invisNodes = new Vector();
        for (int i = 0; model != null && i < model.nodes.size(); i++) {
            NLDNode n = (NLDNode) model.nodes.elementAt(i);
            if (n.isVisible()) {
                visNodes.addElement(n.getID());
            } else {
                invisNodes.addElement(n.getID());
            }
        }
        Hashtable rc = new Hashtable();
        if (visNodes.size() <= invisNodes.size()) {
            if (visNodes.size() == 0) return null;
            rc.put(new Integer(1), visNodes);
        } else {
            if (invisNodes.size() == 0) return null;
            rc.put(new Integer(0), invisNodes);
        }
        return rc;
    }

    /**
     * Shows only the given nodes (areNodesVisible) or hides them, showing the others.
     */
    public void setSubsetNodes(Vector nodeIds, boolean areNodesVisible) {
        if (nodeIds == null || nodeIds.size() == 0) {
            return;
        }
        // The subset and its mode are stored only when the list has entries.
        subSetNodeIds = nodeIds;
        subSetNodesVisibility = areNodesVisible;
        for (int i = 0; model != null && i < model.nodes.size(); i++) {
            NLDNode n = (NLDNode) model.nodes.elementAt(i);
            // A node is visible exactly when its membership equals the flag: listed nodes are
            // shown when it is true and hidden when it is false.
            n.setVisible(nodeIds.contains(n.getID()) == areNodesVisible);
        }
        repaint();
    }

    /** Makes the arrow heads of all links follow the model's default direction. */
    public void updateLinkHeads() {
        // Only the first numLinks links are updated, the count from the last load or placement.
        for (int i = 0; i < numLinks; i++) {
            ((NLDLink) model.links.elementAt(i)).setDirected(model.getDefaultDirected());
        }
        model.updateLinks();
    }

    /** Finds the ranges of the node values, colour values and sizes. */
    protected void initNodeMinMaxValueColorSize() {
        VectorNodeModel nodes = model.nodes;
        // Same scan as the first pass of placeAssocNodes, but it leaves minValue and maxValue
        // alone and requires numNodes to be current.
        if (numNodes <= 0) {
            return;
        }
        double minVal, maxVal, minColVal, maxColVal, minNSize, maxNSize;
        maxVal = minVal = nodes.getNumValue(7, 0);
        maxColVal = minColVal = nodes.getNumValue(16, 0);
        maxNSize = minNSize = nodes.getNumValue(5, 0);
        for (int i = 1; i < numNodes; i++) {
            double v = nodes.getNumValue(7, i);
            minVal = Math.min(minVal, v);
            maxVal = Math.max(maxVal, v);
            v = nodes.getNumValue(16, i);
            minColVal = Math.min(minColVal, v);
            maxColVal = Math.max(maxColVal, v);
            v = nodes.getNumValue(5, i);
            minNSize = Math.min(minNSize, v);
            maxNSize = Math.max(maxNSize, v);
        }
        minNColVal = minColVal;
        maxNColVal = maxColVal;
        minNodeValue = minVal;
        maxNodeValue = maxVal;
        minSize = minNSize;
        maxSize = maxNSize;
    }

    private boolean isUserLayoutName() {
        // Unlike the inline checks elsewhere, this one also guards against userNLS being null.
        return layout.equalsIgnoreCase(userEng) || (userNLS != null && layout.equalsIgnoreCase(userNLS));
    }

    /**
     * Sizes node ind: from its size (doSizeMap) or from its value scaled to 0..1 when size mapping
     * is on, else from the size the user set.
     */
    protected void setNodeSize(double scaledValue, int ind, boolean doSizeMap) {
        VectorNodeModel nodes = model.nodes;
        // A negative size column means the node has no size of its own. The base is
        // defaultUserNodeSize in user layouts, otherwise defaultNodeSize.
        double size = nodes.getNumValue(5, ind);
        double base = isUserLayoutName() ? defaultUserNodeSize : defaultNodeSize;
        double scaledSize;
        // Mapped sizes run from base to twice base. Example: sizes 2..10 and a node of 6 give
        // 0.025*(1+0.5) = 0.0375, and the value mapping uses scaledValue in the same way. User
        // layouts keep the raw size.
        if (sizeMapNodes) {
            if (doSizeMap) {
                if (minSize == maxSize || size < 0) {
                    scaledSize = base;
                } else if (scaleNodeSize && !isUserLayoutName()) {
                    scaledSize = base * (1 + (size - minSize) / (maxSize - minSize));
                } else {
                    scaledSize = size;
                }
            } else {
                scaledSize = (minNodeValue == maxNodeValue) ? base : base * (1 + scaledValue);
            }
        } else {
            // With mapping off, nodeSize is a percentage added to the base, so 100 doubles it; a
            // negative nodeSize keeps the base.
            scaledSize = (nodeSize < 0) ? base : base * (1 + nodeSize / 100);
        }
        if (nodeSizes != null && ind < nodeSizes.length) {
            nodeSizes[ind] = scaledSize;
        }
        nodes.setSize(ind, scaledSize);
    }

    /**
     * Widens link ind: from its width (doWidthMap) or from its value scaled to 0..1 when width
     * mapping is on, else the fixed link width.
     */
    protected void setLinkWidth(double scaledValue, int ind, boolean doWidthMap) {
        VectorLinkModel links = model.links;
        // Constant widths or constant values give width 3. Scaled widths run from 1 to 4: widths
        // 0..10 with a link of 5 give 1 + 0.5*3 = 2.5. With mapping off every link takes
        // linkWidth.
        double width = links.getNumValue(5, ind);
        double scaledWidth;
        if (widthMapLinks) {
            if (doWidthMap) {
                if (minWidth == maxWidth) {
                    scaledWidth = 3;
                } else if (scaleLinkWidth) {
                    scaledWidth = defaultLinkWidth + (width - minWidth) / (maxWidth - minWidth) * defaultLinkWidthIncrease;
                } else {
                    scaledWidth = width;
                }
            } else {
                scaledWidth = (minLinkValue == maxLinkValue) ? 3 : defaultLinkWidth + scaledValue * defaultLinkWidthIncrease;
            }
        } else {
            scaledWidth = linkWidth;
        }
        if (linkWidths != null && ind < linkWidths.length) {
            linkWidths[ind] = scaledWidth;
        }
        links.setWidth(ind, scaledWidth);
    }

    /**
     * Shapes node ind: from its shape value (folded into the four shapes) when shape mapping is
     * on, else the model's node shape.
     */
    protected void setNodeShape(int ind, boolean doShapemap) {
        VectorNodeModel nodes = model.nodes;
        int shapeType;
        if (shapeMapNodes && doShapemap) {
            // A column-6 value of -1 selects the default shape; other values fold into the four
            // shapes by remainder, so 6 gives 2.
            int shapeVal = (int) nodes.getNumValue(6, ind);
            shapeType = (shapeVal == -1) ? DEFAULT_SHAPE_TYPE : shapeVal % 4;
            nodes.setShape(ind, shapeTypeToString(shapeType));
        } else {
            shapeType = shapeToType(model.getNodeShape());
            nodes.setShape(ind, model.getNodeShape());
        }
        if (nodeShapes != null && ind < nodeShapes.length) {
            nodeShapes[ind] = shapeType;
        }
        nodes.setType(ind, shapeType);
    }

    /**
     * Colours node ind from the colour ramp: by its colour value (doColmap) or by its value scaled
     * to 0..1, when node colour mapping is on; else the fixed node colour. A colour the node has
     * of its own is kept.
     */
    protected void setNodeColor(double scaledValue, int ind, boolean doColmap) {
        VectorNodeModel nodes = model.nodes;
        NLDNode n = (NLDNode) nodes.elementAt(ind);
        Color c;
        if (colmapNodes) {
            double scaledColVal;
            if (doColmap) {
                double colval = nodes.getNumValue(16, ind);
                scaledColVal = (maxNColVal == minNColVal) ? 1.0 : (colval - minNColVal) / (maxNColVal - minNColVal);
            } else {
                scaledColVal = (minNodeValue == maxNodeValue) ? 1.0 : scaledValue;
            }
            // Constant data maps to 1.0, the top of the ramp, and colour values 0..20 put a node
            // of 5 at colmap(0.25). A node with its own colour keeps it even while mapping is on.
            c = (n.getColor() == null) ? colmap(scaledColVal) : n.getColor();
        } else {
            c = nodeColor;
        }
        if (nodeColors != null && ind < nodeColors.length) {
            nodeColors[ind] = c;
        }
        nodes.setColor(ind, c);
    }

    /** Colours link ind as setNodeColor colours nodes. */
    protected void setLinkColor(double scaledValue, int ind, boolean doColmap) {
        VectorLinkModel links = model.links;
        NLDLink l = (NLDLink) links.elementAt(ind);
        Color c;
        if (colmapLinks) {
            double scaledColVal;
            if (doColmap) {
                double colval = links.getNumValue(10, ind);
                scaledColVal = (maxLColVal == minLColVal) ? 1.0 : (colval - minLColVal) / (maxLColVal - minLColVal);
            } else {
                scaledColVal = (minLinkValue == maxLinkValue) ? 1.0 : scaledValue;
            }
            // Same rule as for nodes, using link column 10 as the colour value.
            c = (l.getColor() == null) ? colmap(scaledColVal) : l.getColor();
        } else {
            c = linkColor;
        }
        if (linkColors != null && ind < linkColors.length) {
            linkColors[ind] = c;
        }
        links.setColor(ind, c);
    }

    public void setNodeLabelTextColor() {
        // Runs over the first numNodes nodes.
        for (int ind = 0; ind < numNodes; ind++) {
            setNodeLabelTextColor(ind);
        }
    }

    /**
     * With the shape "None" and colour-mapped nodes, a label is black on light node colours and
     * white on dark ones; otherwise it has the text colour.
     */
    protected void setNodeLabelTextColor(int ind) {
        NLDNode n = (NLDNode) model.nodes.elementAt(ind);
        Color nColor = (nodeColors != null && ind < nodeColors.length) ? nodeColors[ind] : null;
        // Contrasting labels apply only with the fixed shape "None", no shape mapping, node colour
        // mapping on and a stored colour for the node.
        if (!shapeMapNodes && fixedShapeNoneSelected && colmapNodes && nColor != null) {
            float[] vals = nColor.getRGBColorComponents(null);
            // Weighted brightness of the 0..1 components with the standard luma weights. Pure
            // yellow gives 0.886 and a black label, and pure blue gives 0.114 and a white one.
            float luminance = 0.299f * vals[0] + 0.587f * vals[1] + 0.114f * vals[2];
            n.setTextColor(luminance > 0.5686f ? Color.black : Color.white);
        } else {
            n.setTextColor(textColor);
        }
    }
}
