/*
 * Displays a tree from an NLDModel as stacked horizontal layers, one per depth, and handles mouse,
 * popup-menu and scrolling interaction. load builds parent and child arrays from the model's
 * links, culling invalid, cyclic or multi-parent links. analyze then picks the first parentless
 * node as root and computes depths. arrange orders each layer with placeholder entries, sizes the
 * layers, places the nodes and traces the reconciliation lines. build records display lists for
 * the reconciliation area, links and nodes, which the mouse handlers pick against and repaint;
 * reconciliation lines are node sets that Move Up and Move Down edit with a three-step undo
 * history, and height changes reach listeners as resize and adjustYValue property events.
 */
package com.ralnoro.graphics.silk.fstree;

import com.ralnoro.graphics.util.AboutFrame;
import com.ralnoro.graphics.util.SASIcon;
import com.ralnoro.graphics.util.nld.NLDLink;
import com.ralnoro.graphics.util.nld.NLDModel;
import com.ralnoro.graphics.util.nld.NLDMouseFrame;
import com.ralnoro.graphics.util.nld.NLDNode;
import com.ralnoro.graphics.util.nld.NLDViewer;
import com.ralnoro.graphics.util.nld.VectorLinkModel;
import com.ralnoro.graphics.util.nld.VectorNodeModel;
import com.ralnoro.graphics.util.nld.XMLModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* The <code>FSTreeViewer</code> class is responsible for displaying the SAS/GRAPH(R) FlatTreeView Applet
* and doing user interaction.
*
*/
public class FSTreeViewer extends NLDViewer implements Scrollable
{
    private static final long serialVersionUID = -3893337408277297625L;
    
    /**
     * Carries the resize and adjustYValue events fired after layout or origin changes; listeners
     * register through addPropertyChangeListener.
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    
    //scrolling support
    private final int scrollSize = 25;
    
    /**
     * Open URL item; it is created only when an applet is present, so setPopupLabels checks it for
     * null before using it.
     */
    private JMenuItem open = null;
    private JCheckBoxMenuItem selN = null; //select node
    private JCheckBoxMenuItem selT = null; //select subtree
    private JCheckBoxMenuItem hideT = null; //hide subtree
    /**
     * Submenu holding Move Up, Move Down and Undo; setPopupLabels enables it only when the node
     * under the popup belongs to some reconciliation line.
     */
    private JMenu reconciliation = null;
    private JMenuItem moveUp = null;
    private JMenuItem moveDown = null;
    private JMenuItem undo = null;
    /**
     * Context-sensitive items (open when present, then selN, selT, hideT) that setPopupLabels
     * disables when the popup opens over no node.
     */
    private JMenuItem[] csm;
    
    
    /**
     * Built lazily on the first popup trigger and then reused, with its labels refreshed from
     * context each time it is shown.
     */
    private JPopupMenu popup;
    
    /**
     * Radio items indexed by text border type; setBL passes the index of the matching item to
     * setTextBorderType.
     */
    private JRadioButtonMenuItem[] blm; //border labels
    
    /**
     * When false, mouseReleased skips the built-in popup and returns, so a host can supply its own
     * menu.
     */
    private boolean handlePopup = true;
    
    /**
     * Default border color for non-root nodes that receive the fixed node color;
     * setNodeBorderColor(Color) replaces it.
     */
    private Color nodeBorderColor = new Color(97, 115, 169); //node border color
    
    /**
     * Fill color given in load to a parentless node that still has no color; such a node also gets
     * a black border.
     */
    private Color rootColor = new Color(204, 226, 139);
    
    /**
     * Passed to the About dialog; setBuildDate replaces it only with a non-null value.
     */
    private String buildDate = "0000.0000";   
    
    /**
     * Mirrored into the channel capability toggled by createChannel and setOrthogonalLinks, so it
     * survives a channel being recreated.
     */
    private boolean orthogonalLinks;
    
    /**
     * Shared placeholder put into nodeOrder layers; every test compares it by identity, so it must
     * never be one of the model's nodes.
     */
    private static NLDNode DUMMY = new NLDNode();
    
    /**
     * Chooses computeSizes_center over computeSizes in arrange and turns on the per-layer counts
     * kept in actualNodesInLayer and dummyNodesInLayer.
     */
    private boolean centerAlgo = false;
    
    //display attributes.
    //if true, fixes size of nodes on the screen.
    //as panning/zooming occurs, actual size of node on screen is adjusted (with clipping).
    private boolean nodeSizeFixed = true;
    
    //flat tree display attributes. reconciliation line/area settings.
    private HashSet [] reconciliationNodesList = null; //nodes that form reconciliation line.
    //copy of the reconciliation line nodes. useful in implementing reset.
    private HashSet [] savedReconciliationNodesList = null;
    /**
     * Per line, the nodes of that line in depth-first order from the current root, filled by
     * findReconciliationLinePath and drawn by build; index i matches reconciliationNodesList[i].
     */
    private Vector [] reconNodeOrder = null; //one for each reconciliation line.
    /**
     * Layer depth requested through setReconciliationLine(int); createReconciliationNodesList
     * consumes it and sets it back to -1 so it applies once.
     */
    private int reconciliationIndex = -1;
    /**
     * ID collection from setReconciliationLine(Collection), resolved to nodes by
     * createReconciliationNodesList when no depth request is pending.
     */
    private Collection reconciliationNodes = null;
    private Color reconciliationLineColor = Color.blue;
    /**
     * Line width in channel units for both the stippled reconciliation line and the outlines drawn
     * around its nodes.
     */
    private float reconLineWidth = 2f;
    /**
     * Set as the channel background while the area list is built; the polygon above each line is
     * filled with nonReconAreaColor on top of it.
     */
    private Color reconAreaColor = new Color(255, 255, 192);
    private Color nonReconAreaColor = Color.white;
    /**
     * When true, build records an extra display list with a rectangle around each visible node of
     * every line.
     */
    private boolean outlineReconNodes = true;
    /**
     * Cleared by both setReconciliationLine overloads so the next trace rebuilds the node sets,
     * and set once createReconciliationNodesList has built them.
     */
    private boolean listCreated = false;
    
    //display list ids.
    private static final long nodelist = 11;
    /**
     * IDs of the display lists recorded by build; the composite displist calls the area, link and
     * node lists in that order, so nodes paint over links and the shaded area, and pick searches
     * nodelist alone.
     */
    private static final long linklist = 12;
    private static final long reconciliation1list = 13;
    private static final long reconciliation2list = 14;
    
    /**
     * Largest number of saved reconciliation states; saveReconLine drops the oldest when the
     * history is full.
     */
    private static final int UNDO_LIMIT = 3;
    private Vector reconLineHistory = null;

    /**
    * Constructs a FSTreeViewer instance
    */
    public FSTreeViewer()
    {
        // With no model yet, the chart-type and link settings in setInitialValues are skipped.
        setInitialValues();
    }

    /**
    * Constructs a FSTreeViewer instance with the given NLDModel
    */
    public FSTreeViewer(NLDModel newModel)
    {
        // The model is assigned before setInitialValues so its link visibility and chart type get
        // configured there.
        model = newModel;
        setInitialValues();
    }

    /**
    * Set the default values at startup
    */
    private void setInitialValues()
    {
        // Display defaults; textBorderType is assigned and then also passed through
        // setTextBorderType so the setter's own work runs as well.
        showLabels = true;
        lens = true;
        JXDspread = false;
        textBorderType = 3;
        setTextBorderType(textBorderType);
        iconType = 0;
        backborder = true;
        setTextValign(1);
        setHalign(1);
        setDoubleBuffered(true);
        
        // A missing bundle or a ClassCastException leaves appRB null instead of failing
        // construction; the key name is still handed to setRBString.
        rbstr = "com.ralnoro.graphics.silk.orgchart.fsviewer";
        try
        {
            appRB = ResourceBundle.getBundle(rbstr);
        }
        catch (MissingResourceException mre)
        {
            appRB = null;
        }
        catch (ClassCastException ce)
        {
            appRB = null;
        }
        setRBString(rbstr);
        
        if(model != null)
        {
            model.setHideLinks(false);
            model.setChartType(4);
        }
        
        linkColor = new Color (190, 200, 180);
        // Capacity matches UNDO_LIMIT, and saveReconLine keeps the size at or below it.
        reconLineHistory = new Vector(UNDO_LIMIT);
    }

    /**
    * This routine copies attributes of a destination NLDViewer transform object
    */
    public void copy(NLDViewer viewer)
    {
        super.copy(viewer);
    }
   
    /**
    * Override NLDViewer method to add the culling enable flag.
    */
    protected void createChannel()
    {
        // After the inherited channel is created, the viewer's current lens, orthogonal-link and
        // fixed-size flags are applied to it so they take effect on the new channel.
        super.createChannel();
        if (channel != null) {
        	setLens(lens);
            if (orthogonalLinks) {
            	channel.glEnable(8);
            } else {
            	channel.glDisable(8);
            }
            if (nodeSizeFixed) {
            	channel.glEnable(6);
            }
        }
    }

   /**
    * Create default popup menu
    */
    public JPopupMenu getDefaultPopupMenu()
    {
        // Besides returning the menu, this stores the context items in csm and the reconciliation
        // items in fields that setPopupLabels reads, so the menu must be built before those labels
        // are refreshed.
        JPopupMenu popup = new JPopupMenu();

        // Labels and commands are parallel arrays; only entries 0, 2, 3 and 4 are added below, and
        // actionPerformed dispatches on the command string.
        String[] menlabs =
        {
            GRS("PopupMenu.DWG.ResetView.notrans", "Reset View"),
            GRS("PopupMenu.DWG.ResetReconciliation.notrans", "Reset Reconciliation Line"),
            GRS("PopupMenu.DWG.Select.notrans", "Select..."),
            GRS("PopupMenu.DWG.SelectAll.notrans", "Select All"),
            GRS("PopupMenu.DWG.ShowAll.notrans", "Show All Nodes"),
        };
        String[] commands =
        {
            "reset",
            "resetReconciliation",
            "filter",
            "selAll",
            "showAll",
        };

        AddToMenu(popup, menlabs[0], commands[0], this);
        AddToMenu(popup, menlabs[2], commands[2], this);
        AddToMenu(popup, menlabs[3], commands[3], this);
        AddToMenu(popup, menlabs[4], commands[4], this);
        popup.addSeparator();

        // The submenu is named so it can be found by name; Move Up and Move Down are dispatched
        // through actionPerformed by command.
        if((reconciliation = new JMenu(GRS("PopupMenu.CS.ReconciliationLine.notrans", "Reconciliation Line"))) != null)
        {
            popup.add(reconciliation);
            reconciliation.setName("reconciliation");
            if((moveUp = new JMenuItem(GRS("PopupMenu.CS.MoveUp.notrans", "Move Up"))) != null)
            {
                moveUp.setActionCommand("moveUp");
                moveUp.addActionListener(this);
                reconciliation.add(moveUp);
            }
            if((moveDown = new JMenuItem(GRS("PopupMenu.CS.MoveDown.notrans", "Move Down"))) != null)
            {
                moveDown.setActionCommand("moveDown");
                moveDown.addActionListener(this);
                reconciliation.add(moveDown);
            }
            if((undo = new JMenuItem(GRS("PopupMenu.Undo.notrans", "Undo"))) != null)
            {
                // Undo has its own listener and calls Undo directly rather than going through
                // actionPerformed, so it has no action command.
                undo.addActionListener(new ActionListener() 
                {
                    public void actionPerformed(ActionEvent e) 
                    {
                        Undo();
                    }
                });
                reconciliation.add(undo);
            }

        }
        // Open URL exists only with an applet, since opening documents goes through the applet
        // context.
        if(applet != null)
        {
            open = AddToMenu(popup, GRS("PopupMenu.CS.OpenURL.notrans", "Open URL"), "open", this, false);
        }
        // Check items start unchecked; setPopupLabels sets their enabled state and check state
        // each time the menu opens.
        selN = AddOnOffToMenu(popup, GRS("PopupMenu.CS.SelectNode.notrans", "Select node"), "selN", false, this, true);
        selT = AddOnOffToMenu(popup, GRS("PopupMenu.CS.SelectSubtree.notrans", "Select subtree"), "selT", false, this, true);
        hideT = AddOnOffToMenu(popup, GRS("PopupMenu.CS.HideSubtree.notrans", "Hide subtree"), "hideT", false, this, true);

        //context menu
        JMenuItem[] list;
        // csm follows whether open exists: four entries with an applet, otherwise three.
        if(applet != null)
        {
            list = new JMenuItem[4];
            list[0] = open;
            list[1] = selN;
            list[2] = selT;
            list[3] = hideT;
        }
        else
        {
            list = new JMenuItem[3];
            list[0] = selN;
            list[1] = selT;
            list[2] = hideT;
        }
        csm = list;

        return popup;
    }
    
    private void Undo() 
    {
        if ((reconciliationNodesList == null) || (reconciliationNodesList[0] == null))
            return;
        if (reconLineHistory.size() == 0)
            return;
        
        // History is last-in first-out, so repeated undos walk back through at most UNDO_LIMIT
        // steps.
        HashSet reconNodes = (HashSet)reconLineHistory.elementAt(reconLineHistory.size()-1);
        reconLineHistory.remove(reconLineHistory.size()-1);
        reconciliationNodesList[0] = reconNodes;
        findReconciliationLinePath();
        build();
        repaint();
    }
    
    private void saveReconLine() 
    {
        if ((reconciliationNodesList == null) || (reconciliationNodesList[0] == null))
            return;
        // Drop the oldest entry so at most UNDO_LIMIT entries remain; e.g. with A, B, C stored,
        // saving D leaves B, C, D.
        if (reconLineHistory.size() == UNDO_LIMIT) 
            reconLineHistory.remove(0);
        
        // A copy is stored because moveUp and moveDown edit the live set in place.
        HashSet reconNodes = new HashSet(reconciliationNodesList[0]);
        reconLineHistory.add(reconNodes);
      
    }

    /**
     * Guards the mouse-mode flags that postMousePressed sets together.
     */
    private Object lock = new Object();

    public synchronized void mousePressed(MouseEvent e)
    {
        // The result of preMousePressed does not gate anything; postMousePressed runs on every
        // press.
        if(preMousePressed(e))
        {
        }
        postMousePressed(e);
    }

    /**
     * Shows the popup where the press is the platform's trigger, then records the press point both
     * in prevx/prevy, which dragging advances, and in pressX/pressY, which mouseReleased uses for
     * its click-distance test.
     */
    protected boolean preMousePressed(MouseEvent e)
    {
        if(!ready)
        {
            return false;
        }
        
        //popup menu
        int x = e.getX();
        int y = e.getY();
        if(e.isPopupTrigger())
        {
            // At this point context is whatever the last pick left, since picking for this press
            // happens later in postMousePressed.
            if(popup == null)
            {
                popup = getDefaultPopupMenu();
            }
            setPopupLabels();
            popup.show(e.getComponent(), x, y);
        }
        
        prevx = x;
        pressX = x;

        prevy = y;
        pressY = y;

        return true;
    }

    //Picks object in the world cooridnate
    protected void postMousePressed(MouseEvent e)
    {
        // A double click skips picking so context keeps the node found on the first click, which
        // mouseReleased then opens.
        boolean doubleClick = e.getClickCount() > 1;
        int x = e.getX();
        int y = e.getY();
        Object o = null;
        if(!doubleClick)
        {
            o = pick(x, y);
            context = o;
        }

        int mods = e.getModifiers();
        
        synchronized(lock)
        {
            // Shift turns on extended selection; the flag is not cleared here.
            if((mods & InputEvent.SHIFT_MASK) != 0)
            {
                extsel = true;
            }
            drag = false;
            // Keep the previous pressed node before replacing it; a press on a handle
            // (handleSelected) counts as a press on no node.
            lastPressNLDNode = pressNLDNode;
            pressNLDNode = null;
            if(o instanceof NLDNode)
            {
                pressNLDNode = (NLDNode)o;
                if(handleSelected)
                {
                    pressNLDNode = null;
                }
            }
            // Mode choice: Shift+Ctrl moves the selected nodes, Shift alone starts a rubber-band
            // selection, and no Shift pans the lens; mouseDragged acts on whichever flag is set.
            if(extsel) //shift key (extended select)
            {
                if((mods & InputEvent.CTRL_MASK) != 0)
                {
                    movenode = true; //move node(s)
                    nodeMoved = true;
                }
                else
                {
                    select = true; //rubber band select
                }
            }
            else //panning ?
            {
                pan = true;
            }
        }
    }

    /**
     * Checks run in this order: double click opens a URL, then the popup trigger, then a short
     * click without drag, and only then the end of a drag or selection.
     */
    public synchronized void mouseReleased(MouseEvent e)
    {
        if(!ready)
        {
            return;
        }

        if(applet != null)
        {
            applet.getAppletContext().showStatus("");
        }
        int x = e.getX();
        int y = e.getY();
        boolean doubleClick = e.getClickCount() > 1;
        
        // A double click opens the URL of context, which postMousePressed left as the node from
        // the first click.
        if(doubleClick) //open URL
        {
            openURL();
            return;
        }
        
        if(e.isPopupTrigger()) //pop up
        {
            if(handlePopup)
            {
                if(popup == null)
                {
                    // context is saved and restored around the first menu build so the popup still
                    // refers to the picked node.
                    Object saveContext = context;
                    popup = getDefaultPopupMenu();
                    context = saveContext;
                }
                setPopupLabels();
                popup.show(e.getComponent(), x, y);
            }
            return;
        }

        // Plain click: with neither drag nor Shift, a release more than 3 pixels from the press on
        // either axis is ignored; e.g. press at (10,10) and release at (14,10) does nothing.
        if(!drag && !extsel) //select/move if no dragging
        {
            if((Math.abs(x - pressX) > 3) || (Math.abs(y - pressY) > 3))
            {
                return;
            }
            Object o = pick(x, y);
            NLDNode relNLDNode = null;
            if(o instanceof NLDNode)
            {
                relNLDNode = (NLDNode)o;
            }
            // A release on the background or on a node other than the pressed one deselects
            // everything once; deselAll stops later background clicks from rebuilding again.
            if(relNLDNode == null || relNLDNode != pressNLDNode)
            {
                //this is a background click
                if(!doubleClick && !deselAll)
                {
                    model.deselectAll();
                    deselAll = true;
                    build();
                    repaint();
                    resetFlags();
                }
                showBackgroundURL(x, y); //background url if any
            }
            return;
        }

        //panning
        if(!select && !extsel)
        {
            // Panning ends here; the lens was already moved during mouseDragged.
            return;
        }
        // Enter the picking render mode for the pass below; glRenderMode(0) switches back after
        // the display list is replayed.
        channel.glRenderMode(1);
        if(drag) //select objs in its bounding box
        {
            // Pick rectangle spans the press point and the pointer, since prevx and prevy are not
            // advanced in selection mode; e.g. prevx 50 and x 20 give x1 20 and dx 30.
            int x1 = Math.min(x, prevx);
            int dx = Math.abs(x - prevx);
            int y1 = Math.min(y, prevy);
            int dy = Math.abs(y - prevy);
            channel.setPickAllHits(true);
            channel.gluPickMatrix(x1, y1, dx, dy);
            Stack hit = new Stack();
            channel.glSelectBuffer(hit);
            channel.glCallList(displist, true);
            channel.glRenderMode(0);
            channel.setPickAllHits(false);
            // Each hit name is a type letter followed by the model index, so N12 selects node 12;
            // empty names come from glLoadName("") in build and are skipped.
            while(!hit.empty())
            {
                String name = (String)hit.pop();
                if(name.equals(""))
                {
                    continue;
                }
                int index = (new Integer(name.substring(1))).intValue();
                if(name.charAt(0) == 'N')
                {
                    model.nodes.setSelected(index, true);
                }
            }
        }
        else //picked
        {
            // A single pick uses a 3 by 3 pixel box and only the top hit on the stack.
            int x1 = x, y1 = y, dx = 3, dy = 3;
            channel.gluPickMatrix(x1, y1, dx, dy);
            Stack hit = new Stack();
            channel.glSelectBuffer(hit);
            channel.glCallList(displist, true);
            channel.glRenderMode(0);
            if(!hit.empty())
            {
                String name = (String)hit.pop();
                if(name.equals(""))
                {
                }
                else
                {
                    int index = (new Integer(name.substring(1))).intValue();
                    if(name.charAt(0) == 'N')
                    {
                        // The new state is read before deselectAll, so clicking a node that is
                        // already selected on its own turns it off.
                        boolean newState = !model.nodes.isSelected(index);
                        if(!extsel && !deselAll)
                        {
                            model.deselectAll();
                        }
                        model.nodes.setSelected(index, newState);
                    }
                }
            }
        }
        // Rebuild so the selection colors show, and clear deselAll because some node may now be
        // selected.
        build();
        repaint();
        deselAll = false;
        resetFlags();
    }

    /**
    * Handles the following actions:<br>
    * <ul>
    * <li>hp_Applet action command (Help->About FlatTreeView applet...)
    * <li>hp_Help action command (Help->User Guide)
    * <li>hp_Mouse action command (Help->Mouse...)
    * <li>hp_SAS action command (Help->SAS on the Web)
    * <li>reset action command (Reset View)
    * <li>resetReconciliation action command (Reset Reconciliation Line)
    * <li>resetRoot action command (Reset Root)
    * <li>setRoot action command (Set Root)
    * <li>selAll action command (Select All)
    * <li>filter  action command (Select...)
    * <li>moveUp action command (Move Up)
    * <li>moveDown action command (Move Down)
    * <li>open action command (Open URL)
    * </ul>
    * @param e ActionEvent
    */
    public synchronized void actionPerformed(ActionEvent e)
    {
        // Help commands return early and keep context; every other branch falls through to clear
        // context, and any command not matched, including open, is treated as Open URL.
        String command = e.getActionCommand();

        if(command.equalsIgnoreCase("hp_Applet"))
        {
            String title = GRS("AboutDialog.TitleText.notrans",
                               "SAS/GRAPH\u00ae 9.1 FlatTreeView Applet");

           String version = null;
            if(aboutFrame == null)
            {
                if(sasIcon == null)
                {
                    sasIcon = new SASIcon(this);
                }
                aboutFrame = new AboutFrame(appRB, sasIcon, title, version, buildDate, useRBsizing);
            }
            // The fixed size is applied on every open unless sizing comes from the resource
            // bundle.
            if (!useRBsizing) { aboutFrame.setSize(350, 500); }
            aboutFrame.setVisible(true);
            aboutFrame.toFront();
            return;
        }

        if(command.equalsIgnoreCase("hp_Help"))
        {
            try
            {
                // The help address is resolved against the applet's document base; a malformed
                // address is silently ignored. This path needs an applet.
                URL url = new URL(applet.getDocumentBase(), helpUrlString);
                applet.getAppletContext().showDocument(url, urlTarget);
            }
            catch(MalformedURLException mue)
            {
                //do nothing
            }
            return;
        }

        if(command.equalsIgnoreCase("hp_Mouse"))
        {
            String title = GRS("MouseDialog.Title.notrans", "Mouse Help");
            if(mouseFrame == null)
            {
                // The help text is built only together with the frame, so later opens reuse the
                // first texts.
                String []mouseActions = new String[11];
                mouseActions[0] = GRS("MouseDialog.Key0.notrans", "MOVE = Probe");
                mouseActions[1] = GRS("MouseDialog.Key1.notrans", "CLICK (a node) = Brings the node to center");
                mouseActions[2] = GRS("MouseDialog.Key2.notrans", "CLICK (outside a node) = Unselect all nodes");
                mouseActions[3] = GRS("MouseDialog.Key3.notrans", "Shift + CLICK (a node) = Sel/Unsel the node");
                mouseActions[4] = GRS("MouseDialog.Key4.notrans", "Shift + DRAG = Select all nodes inside the region");
                mouseActions[5] = GRS("MouseDialog.Key5.notrans", "Shift + CTRL + DRAG = Move selected node(s)");
                mouseActions[6] = GRS("MouseDialog.Key6.notrans", "DRAG = Panning/Shifting the focus");
                mouseActions[7] = GRS("MouseDialog.Key7.notrans", "CTRL + DRAG = Zoom");
                mouseActions[8] = GRS("MouseDialog.Key8.notrans", "ALT + DRAG = Rotate (About root)");
                mouseActions[9] = GRS("MouseDialog.Key9.notrans", "CTRL + ALT + DRAG = Change Angular Spread");
                mouseActions[10] = GRS("MouseDialog.Key10.notrans", "RIGHT = Popup Menu");
                mouseFrame = new NLDMouseFrame(appRB, title, mouseActions, useRBsizing);
            }
            if (!useRBsizing) { mouseFrame.setSize(350, 280); }
            mouseFrame.setVisible(true);
            mouseFrame.toFront();
            return;
        }

        if(command.equalsIgnoreCase("hp_SAS"))
        {
            try
            {
                // An absolute address resolves the same whatever the document base is.
                URL url = new URL(applet.getDocumentBase(), "http://www.vendor.example");
                applet.getAppletContext().showDocument(url, urlTarget);
            }
            catch(MalformedURLException mue)
            {
                //do nothing
            }
            return;
        }
        if(command.equals("reset"))
        {
            reset();
        }
        else if(command.equalsIgnoreCase("showAll"))
        {
            showAll();
        }
        else if(command.equalsIgnoreCase("resetRoot"))
        {
            // Reset Root restores the default root chosen by analyze and passes it as the node to
            // center on.
            setRoot(defRootNode, true);
        }
        else if(command.equalsIgnoreCase("setRoot"))
        {
            // Set Root, Move Up and Move Down need a node under the popup; otherwise they do
            // nothing.
            if(context instanceof NLDNode)
            {
                setRoot((NLDNode) context, false);
            }
        }
        else if(command.equals("selAll"))
        {
            selectAll();
        }
        else if(command.equals("filter"))
        {
            filter();
        }
        else if(command.equals("moveUp"))
        {
            if(context instanceof NLDNode)
            {
                moveUp((NLDNode) context);
            }
        }
        else if(command.equals("moveDown"))
        {
            if(context instanceof NLDNode)
            {
                moveDown((NLDNode) context);
            }
        }
        else if(command.equalsIgnoreCase("resetReconciliation"))
        {
            resetReconciliation();
        }
        else  {
            // openURL also clears context, which the line below repeats for the other branches.
            openURL();
        }
        context = null; //reset context
    }
    
    /**
    * Turns the specified radiobutton on.
    * @param src JRadioButtonMenuItem
    */
    public void setBL(JRadioButtonMenuItem src)
    {
        // The index of the matching radio item is the border type; e.g. the third item sets type
        // 2. The loop stops at the first match.
        for(int i = 0; i < blm.length; i++)
        {
            if(src.equals(blm[i]))
            {
                setTextBorderType(i);
                build();
                repaint();
                break;
            }
        }
    }

    /**
     * Check items run their action with the new state: hideT hides or shows the context subtree,
     * selT selects the subtree, and any other command selects only the node.
     */
    public void itemStateChanged(ItemEvent evt)
    {
        Object obj = evt.getSource();
        if(obj == null)
        {
            return;
        }

        if(obj instanceof JRadioButtonMenuItem)
        {
            JRadioButtonMenuItem radio = (JRadioButtonMenuItem)obj;
            String cmd = radio.getActionCommand();
            if(cmd.equals("setBL"))
            {
                setBL(radio);
            }
            context = null; //reset context
        }
        if(obj instanceof JCheckBoxMenuItem)
        {
            JCheckBoxMenuItem cmi = (JCheckBoxMenuItem)obj;
            String cmd = cmi.getActionCommand();
            if(cmd.equals("hideT"))
            {
                hideSubtree(cmi.getState());
            }
            else
            {
                // A command equal to selT selects the whole subtree, anything else only the node;
                // update=true rebuilds and repaints.
                selectSubtree(cmd.equals("selT"), cmi.getState(), true);
            }
            context = null; //reset context
        }
    }
    
    // Viewer part. Layout algorithm and drawing methods.

    private Vector[] kids = null;
    /**
     * Visible children per node, ordered by the TreeSet's natural ordering of NLDNode; it is
     * rebuilt from kids, which enhance fills with all children, whenever visibility changes, and
     * the layout and depth walks iterate it.
     */
    private TreeSet[] viskids; // visible kids - changing lens doesn't change kids, but re-sets this
    /**
     * Parent index per node from enhance, -1 for parentless nodes.
     */
    private int[] parent = null;
    /**
     * Depth of each node below the current root; -1 marks nodes the last depth walk did not reach.
     */
    private int[] depth = null;
    private int maxDepth = 0;
    protected int root = -1;
    private NLDNode rootNode = null;
    /**
     * Root chosen by analyze; Reset Root goes back to it and isRootDefault compares against it.
     */
    private int defRoot = -1;
    private NLDNode defRootNode = null;
    /**
     * Object under the pointer from the last pick, used as the target of popup actions and cleared
     * after each action.
     */
    protected Object context = null;

    /**
    * This method reverts the FlatTreeView display to a default state.
    */
    public void reset()
    {
        // Rebuilds only if the selection or node positions changed; the origin is always reset and
        // listeners get adjustYValue when the vertical origin moved.
        boolean build = false;
        int originY = origin.y; //save
        resetOrigin();
        
        if(!isDeselectAll())
        {
            model.deselectAll();
            setDeselectAll(true); //deselect all
            build = true;
        }

        if(isNodeMoved())
        {
            arrange(); //reset node positions
            build = true;
        }
        if(build) build();

        resetView();
        if(originY != origin.y)
        {
            // The old value is the saved origin.y and the new value is the negated current
            // origin.y.
            changeSupport.firePropertyChange("adjustYValue",
                                             new Integer(originY),
                                             new Integer(-origin.y));
        }
        repaint();
    }
    
    /**
    * This method displays all hidden nodes.
    */
    public void showAll()
    {
        // Unhides every node, re-runs analyze for root and depths, then lays out again; a tree
        // shorter than the component asks listeners to resize.
        VectorNodeModel nodes = model.nodes;
        nodes.setShowAll(); //show all those hidden nodes
        analyze();
        rearrange();
        if(worldHT < compHeight)
        {
            changeSupport.firePropertyChange("resize", null, new Integer(1));
        }
    }
    
    /**
    * This method hides the subtree from the context node
    */
    private void hideSubtree(boolean state)
    {
        // Acts on the node under the popup; anything else is ignored.
        if(context != null && context instanceof NLDNode)
        {
            hideSubtree(context, state);
        }
    }
    
    /**
    * This method hides the subtree from the specified node
    * @param id Node id
    * @param state Node state
    */
    public void hideSubtree(Object id, boolean state)
    {
        // Accepts a node or an ID; the starting node is made visible again after the walk, so only
        // its descendants change, and then the layout is rerun.
        NLDNode n = null;
        if(id instanceof NLDNode) n = (NLDNode)id;
        else n = model.nodes.getNode(id);
        if(n == null) return;
        hideSubtree(n.getIndex(), state);
        model.nodes.setVisible(n.getIndex(), true);
        rearrange();
    }
    
    /**
    * This method selects the subtree from the context node
    * @param tree Selects the node if false. Selects the subtree nodes as well:
    * otherwise.
    * @param state Node state
    * @param update Re-builds the node if true
    */
    private void selectSubtree(boolean tree, boolean state, boolean update)
    {
        // Acts on the node under the popup; tree chooses subtree or single node.
        if(context != null && context instanceof NLDNode)
        {
            setSelected((NLDNode)context, tree, state, update);
        }
    }

    /**
    * This method selects the specified node and also the subtree from
    * the specified node if tree flag is true.
    * @param id Node id
    * @param tree Selects the node if false. Selects the subtree nodes as well:
    * otherwise.
    * @param state Node state
    * @param update Re-builds the node if true
    */
    public void setSelected(Object id, boolean tree, boolean state, boolean update)
    {
        // Resolves an ID to a node first; unknown IDs are ignored.
        NLDNode n = null;
        if(id instanceof NLDNode) n = (NLDNode)id;
        else n = model.nodes.getNode(id);
        if(n == null) return;
        setSelected(n, tree, state, update);
    }
    
    /**
    * This method centers the specified node. This method does not update
    * the node position but simply brings it to the center.
    * @param id Node object id
    */
    public void setCenterNode(Object id) 
    {
        // Resolves an ID to a node and hands it to centerNode; unknown IDs are ignored.
        NLDNode n = null;
        if(id instanceof NLDNode) n = (NLDNode)id;
        else n = model.nodes.getNode(id);
        if(n == null) return;
        centerNode(n, false);
   }
    
    /**
    * Re-builds the node display lists and repaint.
    */
    public void rebuild()
    {
        build();
        repaint();
    }
    
    /**
    * <P>Selects a node with the given id, rebuild the node state and
    * brings the node to the center.<br>
    * @param id Node id
    * @param animate Brings to the center with animation if true.
    */
    public void setSelectCenter(Object id, boolean animate)
    {
        NLDNode n = null;
        if(id instanceof NLDNode) n = (NLDNode)id;
        else n = model.nodes.getNode(id);
        if(n == null) return;
        // Uses the inherited two-argument setSelected, clears deselAll so a later background click
        // deselects, and rebuilds before centering.
        setSelected(id, true);
        deselAll=false;
        build();

        if(animate) centerNode(n, false);
        else centerNode(n);
    }
    
    /**
    * If there is no hit object at the moved location, this method returns null;
    * otherwise it returns the object picked.
    */
    public Object pick(int x, int y)
    {
        // Only nodelist is searched; the result is also stored as context so popup actions target
        // it, and it is null when nothing is hit.
        context = super.pick(x, y, nodelist);
        return context;
    }

    /**
    * This method determines if the subtree is selected
    */
    public boolean isSubtreeSelected(Object obj)
    {
        // True only when the node and every descendant in kids are selected.
        NLDNode n = getNode(obj);
        return isSubtreeSelected(n.getIndex());
    }

    /**
    * Returns true when the default root is the current root
    * @return boolean
    */
    public boolean isRootDefault()
    {
        return (root == defRoot);
    }
    
    private void setSelected(NLDNode n, boolean tree, boolean state, boolean update)
    {
        // Selecting clears the deselect-all flag so a later background click deselects again.
        setSelected(n, state);
        if(state)
        {
            setDeselectAll(false);
        }

        // Recurses with update=false so only the outer call rebuilds; e.g. a root with 2 children
        // and 3 grandchildren sets 6 nodes and builds once.
        if(tree)
        {
            int i = n.getIndex();
            int nk = kids[i].size();
            for(int k = 0; k < nk; k++)
            {
                NLDNode kid = (NLDNode)kids[i].elementAt(k);
                if(parent[kid.getIndex()] == i)
                {
                    setSelected(kid, true, state, false);
                }
            }
        }
        if(update)
        {
            build();
            repaint();
        }
    }
    
    //reads the data from model and initializes data required for plotting.
    public void load()
    {
        // Loads the model only on the first call, when both counts are zero, then runs enhance,
        // analyze, _setInitialState, arrange, handles and attributes in that order and builds the
        // display; ready is set only at the end so the mouse handlers ignore input until then.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setBounds(getBounds());
        numNodes = model.getNumNodes();
        numLinks = model.getNumLinks();

        if(numNodes == 0 && numLinks == 0)
        {
            boolean ok = model.loadModel(this); //from NLDModel.java

            // A failed load leaves an empty plot and returns with ready still false.
            if(!ok)
            {
                numLinks = 0;
                numNodes = 0;
                setCursor(Cursor.getDefaultCursor());
                emptyPlot = true;
                if(applet != null)
                {
                    applet.getAppletContext().showStatus("");
                }
                return;
            }
            numNodes = model.getNumNodes();
            numLinks = model.getNumLinks();
            // A model with no nodes is an empty plot, and layout is skipped.
            if(numNodes <= 0)
            {
                emptyPlot = true;
                return;
            }
            emptyPlot = false;
            // For XML models each ReferenceLine element becomes one reconciliation line: the
            // trimmed text of its node children is looked up as node IDs, unknown IDs are dropped,
            // and a copy is saved for Reset Reconciliation Line.
            if(model instanceof XMLModel) {
                Document doc = ((XMLModel)model).getDocument();
                NodeList elems = doc.getElementsByTagName("ReferenceLine");
                if(elems != null) {
                    int num = elems.getLength();
                    reconciliationNodesList = new HashSet[num];
                    savedReconciliationNodesList = new HashSet[num];
                    for(int i = 0; i < num; i++) {
                        reconciliationNodesList[i] = new HashSet();
                        Element elem = (Element)elems.item(i);
                        NodeList nodes = elem.getElementsByTagName("node");
                        int count = nodes.getLength();
                        for(int j = 0; j < count; j++) {
                            // Only the first child of each node element is read; an element
                            // without one adds nothing.
                            Node node = nodes.item(j).getFirstChild();
                            if(node != null) {
                                NLDNode refNode = model.nodes.getNode(
                                    node.getNodeValue().trim());
                                if(refNode != null) {
                                    reconciliationNodesList[i].add(refNode);
                                }
                            }
                        }
                        savedReconciliationNodesList[i] = 
                            new HashSet(reconciliationNodesList[i]);
                    }
                }
            }
        }
        enhance(); //build up vectors and stuff
        if(applet != null)
        {
            applet.getAppletContext().showStatus(GRS("StatusText.Processing.notrans", "Processing tree..."));
        }

        analyze(); //analyze the chart (depth of each node, max depth, total leaves, etc.
        _setInitialState(); //sets initial visibility state and sets views for each node.
        //set nodes/arcs to required shape. also sets screen location, width and height
        arrange();
        setNodeHandles();
        setNodeAttr(); //sets node attributes
        setArcAttr(); //arc attributes
        setTreeArcs(); //update arc attributes (location etc.)

        //some final fixes
        for(int i = 0; i < numNodes; i++)
        {
            // Fallback colors: a parentless node gets rootColor with a black border, any other
            // node the default node color with nodeBorderColor.
            NLDNode n = (NLDNode)model.nodes.elementAt(i);
            if(n.getColor() == null)
            {
                if(parent[n.getIndex()] == -1)
                {
                    //null parent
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
        {
            applet.getAppletContext().showStatus(GRS("StatusText.Drawing.notrans", "Drawing tree..."));
        }
        if(applet != null)
        {
            document = applet.getDocumentBase();
            code = applet.getCodeBase();
            applet.getAppletContext().showStatus("");
        }
        if(DEBUG)
        {
            System.out.println(GRS("StatusText.NumberOfNodes.notrans", "number of nodes=") + numNodes);
        }
        build(); //builds the drawing window
        repaint();
        setCursor(Cursor.getDefaultCursor());
        // ready gates every mouse handler and the relayout in setBounds.
        ready = true;
    }
    
    /**
     * Marks the node and all its descendants hidden and collapsed, leaves included, without
     * touching viskids; the caller shows the start node again.
     */
    private void _hideSubtree(int index)
    {
        //hide subtree without disturbing node visibility
        model.nodes.setVisible(index, false);
        model.nodes.setCollapsed(index, true);
        int nk = kids[index].size();
        if(nk == 0) return; //has no children.
        for(int k = 0; k < nk; k++)
        {
            int ki = ((NLDNode)kids[index].elementAt(k)).getIndex();
            _hideSubtree(ki);
        }
    }
    
    private Vector origCollapsedNodes = null;
    private void _setInitialState()
    {
        // Turns the model's collapse flags into visibility: a visible collapsed node stays visible
        // but hides its descendants, while other visible nodes list their visible children in
        // viskids; depths, leaf count and default zoom follow.
        VectorNodeModel nodes = model.nodes;
        selectColor = Color.red;
        //set visible flag, max depth, number of leaves etc, based on collapsed flag.
        boolean fillNodes = false;
        // Collapsed indices are recorded only on the first call.
        if(origCollapsedNodes == null)
        {
            origCollapsedNodes = new Vector();
            fillNodes = true;
        }
        model.links.setShowAll(); //show all

        for(int i = 0; i < numNodes; i++)
        {
            viskids[i].clear();
            if(nodes.isVisible(i))
            {
                if(nodes.isCollapsed(i))
                {
                    if(fillNodes)
                    {
                        origCollapsedNodes.add(new Integer(i));
                    }
                    _hideSubtree(i);
                    nodes.setVisible(i, true); //leave only this node visible
                }
                else
                {
                    for(int j = 0; j < kids[i].size(); j++)
                    {
                        NLDNode kid = (NLDNode)kids[i].elementAt(j);
                        if(kid.isVisible())
                        {
                            viskids[i].add(kid); //sorted
                        }
                    }
                }
            }
        }
        for(int i = 0; i < numNodes; i++)
        {
            depth[i] = -1;
        }

        maxDepth = 0;
        setDepth(root, 0);
        if(DEBUG) System.out.println(GRS("StatusText.maxDepth.notrans", "max depth=") + maxDepth);
        int tot = getLeaves(root);
        if(DEBUG) System.out.println(GRS("StatusText.totalLeaves.notrans", "total leaves=") + tot);

        //default zoom from the number of visible leaves
        double zoomfac = Math.min(1, Math.max(1.0e-8, 30 / Math.sqrt(tot)));
        // Zoom is 30 over the square root of the visible leaves, capped at 1: 900 leaves give 1.0
        // and 3600 give 0.5; zero leaves give infinity, which the cap turns into 1.
        setDefaultZoom(zoomfac);

        // With centerAlgo, count each layer's visible nodes and, for each visible leaf, one
        // placeholder in every deeper layer; e.g. a leaf at depth 1 with maxDepth 3 adds one to
        // layers 2 and 3. The arrays are allocated only once.
        if(centerAlgo)
        {
            //determine total number of dummies and nodes in each layer
            if(actualNodesInLayer == null)
            {
                actualNodesInLayer = new int[maxDepth + 1];
                dummyNodesInLayer = new int[maxDepth + 1];
            }

            for(int i = 0; i <= maxDepth; i++)
            {
                actualNodesInLayer[i] = 0;
                dummyNodesInLayer[i] = 0;
            }

            for(int i = 0; i < numNodes; i++)
            {
                NLDNode n = (NLDNode)nodes.elementAt(i);
                if(n.isVisible())
                {
                    actualNodesInLayer[depth[i]]++;
                    if(viskids[i].size() == 0) //leaf node
                    {
                        for(int j = depth[i] + 1; j <= maxDepth; j++)
                        {
                            dummyNodesInLayer[j]++;
                        }

                    }
                }
            }
        }
    }
    
    //set initial nodes attributes
    private void setNodeAttr()
    {
        // Uncolored nodes are colored linearly from the bounds of the node color attribute: with
        // min 10, max 30 and value 25, colmap gets 0.75; equal bounds, including no values at all,
        // give the fixed node color.
        double[] minmax = computeMinMaxColorValues(0);
        //set nodes attributes
        for(int i = 0; i < numNodes; i++)
        {
            NLDNode n = (NLDNode)model.nodes.elementAt(i); 
            n.setType(6); //FST supports mainly RECTANGLES;
            if(n.getColor() == null)
            {
                if(minmax[0] == minmax[1])
                {
                    n.setColor(nodeColor);
                    setNodeBorderColor(n, nodeBorderColor);
                }
                else
                {
                    double cval = n.getColorValue();
                    cval = (cval - minmax[0]) / (minmax[1] - minmax[0]);
                    n.setColor(colmap(cval));
                }
            }
            n.setShowLabel(showLabels);
            n.setTextColor(textColor);
            // A null label becomes a single space so the measurements in computeSizes always have
            // a string.
            if(n.getLabel() == null)
            {
                n.setLabel(" ");
            }
        }
    }
    
    //set initial nodes handles
    private void setNodeHandles()
    {
        //set node handles
        for(int i = 0; i < numNodes; i++)
        {
            NLDNode n = (NLDNode)model.nodes.elementAt(i);
            // A handle is shown on nodes that have children, all of them hidden.
            n.setHandle((kids[i].size() > 0) && isSubtreeHidden(i));
        }
    }
    
    private void setTreeArcs()
    {
        // Each link between two visible nodes becomes a two-point arc from the bottom edge of the
        // parent to the top edge of the child, using the layer heights of the parent's depth and
        // the next one.
        Vector points = new Vector(); //arc points
        //first compute the arcs. Vertical
        for(int i = 0; i < numLinks; i++)
        {
            NLDLink link = (NLDLink)model.links.elementAt(i);
            // a link to or from no node was culled by enhance: it has no arc
            if(link.getFromIndex() < 0 || link.getToIndex() < 0) continue;
            NLDNode from = (NLDNode)model.nodes.elementAt(link.getFromIndex());
            NLDNode to = (NLDNode)model.nodes.elementAt(link.getToIndex());
            if(from.isVisible() && to.isVisible())
            {
                int level = depth[link.getFromIndex()];
                points = new Vector();

                double[] p1 = from.getLocation(channel, handleType, iconType);
                double[] p2 = to.getLocation(channel, handleType, iconType);

                // y runs negative downward, so half the parent layer height is subtracted to reach
                // its bottom and half the child's added to reach its top; e.g. a parent at y -20
                // in a 10-high layer gives -25.
                p1[1] -= maxHeight[level] / 2.0;
                p2[1] += maxHeight[level + 1] / 2.0; //upper side of box
                points.addElement(p1);
                points.addElement(p2);
                link.setPoints(points);
            }
        }
    }
    
    private void findReconciliationLinePath()
    {
        // Ensures the node sets exist, clears each line's previous order, then walks the visible
        // tree from the current root.
        createReconciliationNodesList();
        if(reconciliationNodesList == null || reconciliationNodesList.length == 0)
        {
            return;
        }
        if(reconNodeOrder != null)
        {
            for(int i = 0; i < reconNodeOrder.length; i++)
            {
                if(reconNodeOrder[i] != null)
                {
                    reconNodeOrder[i].removeAllElements();
                }
            }
        }
        findReconciliationLinePath(rootNode, 0, null);
    }

    private void findReconciliationLinePath(NLDNode curNode, int level, HashMap excludeList)
    {
        //walks the tree depth first. once a line has taken a node on the current path,
        //that line is excluded for the node's descendants.
        if(reconciliationNodesList == null || reconciliationNodesList.length == 0)
        {
            return;
        }

        if(reconNodeOrder == null)
        {
            reconNodeOrder = new Vector[reconciliationNodesList.length];
        }

        int index = curNode.getIndex();
        // Each node starts from a copy of the parent's exclusions, so what it adds reaches its own
        // descendants but not its siblings; keys and values are the same Integer, so copying the
        // values rebuilds the keys.
        HashMap childrensExcludeList = new HashMap();
        if(excludeList != null && excludeList.size() > 0) 
        {
            Collection vals = excludeList.values();
            if(vals != null)
            {
                Iterator iter = vals.iterator();
                if(iter != null)
                {
                    while(iter.hasNext()) 
                    {
                        Object o = iter.next();
                        childrensExcludeList.put(o, o);
                    }
                }
            }
        }

        for(int i = 0; i < reconciliationNodesList.length; i++)
        {
            if(excludeList == null || excludeList.get(new Integer(i)) == null)
            {
                if(reconciliationNodesList[i] != null && reconciliationNodesList[i].contains(curNode))
                {
                    if(reconNodeOrder[i] == null)
                    {
                        reconNodeOrder[i] = new Vector();
                    }
                    reconNodeOrder[i].addElement(curNode);
                    Integer idx = new Integer(i);
                    childrensExcludeList.put(idx, idx); //add to the exclude list for childrens
                }
            }
        }

        // Only visible children are walked, so hidden subtrees contribute no line nodes.
        int numkids = viskids[index].size();
        if(numkids == 0) return; //leaf node

        Iterator iter = viskids[index].iterator();
        NLDNode kid;
        if(iter != null)
        {
            while(iter.hasNext())
            {
                kid = (NLDNode)iter.next();
                findReconciliationLinePath(kid, level + 1, childrensExcludeList);
            }
        }
    }

    private void setArcAttr()
    {
        // Same linear mapping as setNodeAttr on the link color attribute; when the bounds are
        // equal, color mapping of links is turned off and the fixed link color is used.
        double[] minmax = computeMinMaxColorValues(1);
        if(minmax[0] == minmax[1])
        {
            setColorMappingLinks(false);
        }
        for(int i = 0; i < numLinks; i++)
        {
            NLDLink link = (NLDLink)model.links.elementAt(i);
            if(link.getColor() == null)
            {
                if(minmax[0] == minmax[1])
                {
                    link.setColor(linkColor);
                }
                else
                {
                    double cval = link.getColorValue();
                    cval = (cval - minmax[0]) / (minmax[1] - minmax[0]);
                    link.setColor(colmap(cval));
                }
            }
        }
    }

    private void resetArcAttr()
    {
        // All links are shown again after a root change, before the layout decides which are
        // drawn.
        showAllLinks();
    }
    
    //build up vectors and stuff used for layout etc.
    private void enhance()
    {
        // Builds kids and parent from visible links, culling any link whose ends are out of range,
        // that points to itself, that would close a cycle or that would give a node a second
        // parent; the first valid link into a node wins.
        VectorLinkModel links = model.links;

        //array of Vectors: for each node, its children
        kids = new Vector[numNodes];
        //array of ints: for each node, its parent (-1 for none)
        parent = new int[numNodes]; //parent index

        for(int i = 0; i < numNodes; i++)
        {
            kids[i] = new Vector();
            parent[i] = -1;
        }
        for(int i = 0; i < numLinks; i++) //record each arc as part of the tree, or cull it
        {
            NLDLink a = (NLDLink)links.elementAt(i);
            if(a.isVisible())
            {
                int to = a.getToIndex();
                int from = a.getFromIndex();
                // Range tests come first, so the parent lookups after them never index outside the
                // array.
                if(to < 0 || from < 0 || to >= numNodes || from >= numNodes
                        || parent[to] >= numNodes
                        || parent[from] >= numNodes || to == from)
                {
                    a.setCulled(true);
                    if(DEBUG)
                    {
                        System.out.println(GRS("StatusText.linkFrom.notrans", "Link from ") + from +
                                           GRS("StatusText.to.notrans", " to ") + to +
                                           GRS("StatusText.isIgnored1.notrans", " is invalid and therefore ignored."));
                    }
                    continue;
                }
                else
                {
                    if(parent[to] == -1)
                    {
                        //dont allow cycles
                        int anchester = from;
                        // Walk up from the new parent; reaching to means the link would close a
                        // cycle. E.g. with 1→2 and 2→3 present, a link 3→1 walks to 2, finds
                        // parent[2] equal to 1 and is culled.
                        boolean cycle = false;
                        while(!cycle && (parent[anchester] != -1))
                        {
                            if(parent[anchester] == to)
                            {
                                cycle = true;
                                continue;
                            }
                            anchester = parent[anchester];
                        }
                        if(cycle)
                        {
                            if(DEBUG)
                            {
                                System.out.println(GRS("StatusText.linkFrom.notrans", "Link from ") + from +
                                                   GRS("StatusText.to.notrans", " to ") + to +
                                                   GRS("StatusText.isIgnored2.notrans", " creates cycle and therefore ignored."));
                            }
                            a.setCulled(true);
                            continue;
                        }
                        parent[to] = from;
                        kids[from].addElement(model.nodes.elementAt(to));
                    }
                    else
                    {
                        if(DEBUG)
                        {
                            System.out.println(GRS("StatusText.linkFrom.notrans", "Link from ") + from +
                                               GRS("StatusText.to.notrans", " to ") + to +
                                               GRS("StatusText.isIgnored3.notrans", " creates multiple parents for ") + to +
                                               GRS("StatusText.isIgnored4.notrans", " and therefore ignored."));
                        }
                        a.setCulled(true);
                    }
                }
            }
        }
        //build viskids
        viskids = new TreeSet[numNodes];
        // viskids starts with the visible children in TreeSet order; a child whose own children
        // are all hidden has its whole subtree hidden and collapsed, and is then shown again
        // itself.
        for(int i = 0; i < numNodes; i++)
        {
            viskids[i] = new TreeSet();
            for(int j = 0; j < kids[i].size(); j++)
            {
                NLDNode n = (NLDNode)kids[i].elementAt(j);
                if(n.isVisible())
                {
                    if(isSubtreeHidden(n.getIndex()))
                    {
                        hideSubtree(n.getIndex(), true); //hide it
                    }
                    n.setVisible(true); //just to make sure
                    viskids[i].add(n);
                }
            }
        }
    }

    /**
     * One Vector per visible depth, listing the nodes left to right with DUMMY placeholders;
     * arrange resizes it to maxDepth+1 layers and fills it through arrangeNodesInOrder.
     */
    Vector nodeOrder = new Vector();
    /**
     * Per-layer counts of DUMMY entries and of those that separate branches, used when sizing each
     * layer.
     */
    int[] numDummies, numBranches;
    int width, height;

    /**
     * Preorder walk that appends the node to its layer; a leaf above the bottom layer adds one
     * DUMMY to every deeper layer, and a parent puts a DUMMY separator into the next layer unless
     * it is empty or already ends in one. E.g. root R with leaf A and B over C, maxDepth 2: layer
     * 1 is A, B and layer 2 is DUMMY, C.
     */
    private void arrangeNodesInOrder(NLDNode start, int level)
    {
        Vector v = (Vector)nodeOrder.get(level);
        //label nodes from level 0 using the ordering of the tree
        v.add(start);
        if(level == maxDepth) return; //leaf node of tree
        int index = start.getIndex();
        int nkids = viskids[index].size();
        if(nkids == 0)
        {
            //add dummies to lower levels:
            for(int i = level + 1; i <= maxDepth; i++)
            {
                ((Vector)nodeOrder.get(i)).add(DUMMY);
                numDummies[i]++;
            }
        }
        else
        {
            Vector v2 = (Vector)nodeOrder.get(level + 1);
            if(v2.size() > 0 && v2.lastElement() != DUMMY)
            {
                //add branch
                v2.add(DUMMY);
                numDummies[level + 1]++;
                numBranches[level + 1]++;
            }
            Iterator iter = viskids[index].iterator();
            NLDNode kid;
            while(iter.hasNext())
            {
                kid = (NLDNode)iter.next();
                arrangeNodesInOrder(kid, level + 1);
            }
        }
    }

    /**
     * Uses the first parentless node as root and default root and hides the trees of any other
     * roots; then computes totalDepth over all children, maxDepth over visible ones, sizes the
     * per-layer counters and counts leaves.
     */
    private void analyze()
    {
        if(applet != null)
        {
            applet.getAppletContext().showStatus(GRS("StatusText.analyzingChart.notrans", "Analyzing chart..."));
        }
        //multiple roots not supported. Use the first one
        Vector roots = new Vector();
        for(int i = 0; i < numNodes; i++)
        {
            if(parent[i] == -1)
            {
                if(roots.size() == 0)
                {
                    root = i;
                }
                roots.addElement(new Integer(i));
            }
        }
        rootNode = (NLDNode)model.nodes.elementAt(root);
        defRoot = root;
        defRootNode = rootNode;

        if(roots.size() > 1)
        {
            //multiple roots. hide all but one
            int pr = 0;
            if(DEBUG)
            {
                System.out.println(GRS("StatusText.forest.notrans", "Multiple roots, graph is a forest."));
                System.out.println(GRS("StatusText.onlyTree.notrans", "Only the tree with Root ") +
                                   rootNode.getID() + GRS("StatusText.isDisplayed.notrans", " is displayed."));
                System.out.println(GRS("StatusText.notDisplayed.notrans", "The tree(s) not displayed are:"));
            }
            for(int i = 1; i < roots.size(); i++)
            {
                pr = ((Integer)roots.elementAt(i)).intValue();
                NLDNode n = (NLDNode)model.nodes.elementAt(pr);
                // The NLDNode form hides the extra root itself along with its descendants.
                hideSubtree(n, true);
                if(DEBUG)
                {
                    System.out.println(GRS("StatusText.forest.notrans", "\tRoot ") + i +
                                       GRS("StatusText.id.notrans", " ID: ") + n.getID());
                }
            }
        }
        depth = new int[numNodes];
        for(int i = 0; i < numNodes; i++)
        {
            depth[i] = -1;
        }
        // totalDepth follows all children below visible nodes, hidden ones included, and sizes
        // lensLocs, lensRange and lensValues.
        totalDepth = 0; //total
        setAllDepth(root, 0);
        
        // maxDepth counts only levels reachable through visible children and sizes nodeOrder and
        // the per-layer arrays.
        maxDepth = getMaxDepth(root, 0);
        numDummies = new int[maxDepth + 1];
        numBranches = new int[maxDepth + 1];
        for(int i = 0; i <= maxDepth; i++)
        {
            numDummies[i] = 0;
            numBranches[i] = 0;
        }

        if(DEBUG) System.out.println(GRS("StatusText.maxDepth.notrans", "max depth=") + maxDepth);
        int tot = getLeaves(root);
        if(DEBUG) System.out.println(GRS("StatusText.totalLeaves.notrans", "total leaves=") + tot);

        if(centerAlgo)
        {
            //determine total number of dummies and nodes in each layer
            if(actualNodesInLayer == null)
            {
                actualNodesInLayer = new int[maxDepth + 1];
                dummyNodesInLayer = new int[maxDepth + 1];
            }

            for(int i = 0; i <= maxDepth; i++)
            {
                actualNodesInLayer[i] = 0;
                dummyNodesInLayer[i] = 0;
            }

            for(int i = 0; i < numNodes; i++)
            {
                NLDNode n = (NLDNode)model.nodes.elementAt(i);
                if(n.isVisible())
                {
                    if(depth[i] == -1)
                    {
                        System.out.println(n.getLabel());
                    }
                    actualNodesInLayer[depth[i]]++;
                    if(viskids[i].size() == 0) //leaf node
                    {
                        for(int j = depth[i] + 1; j <= maxDepth; j++)
                        {
                            dummyNodesInLayer[j]++;
                        }

                    }
                }
            }
        }
    }
    
    /**
     * Re-derives viskids from the collapse flags (a collapsed node lists no children), then
     * depths, optional layer counts, zoom, layout, handles and arcs, and rebuilds and shows the
     * display; unlike analyze it keeps the current root.
     */
    private void rearrange()
    {
        VectorNodeModel nodes = model.nodes;
        //set visible flag, max depth, number of leaves etc, based on collapsed flag.
        model.links.setShowAll(); //show all

        for(int i = 0; i < numNodes; i++)
        {
            viskids[i].clear();
            if(!nodes.isCollapsed(i))
            {
                for(int j = 0; j < kids[i].size(); j++)
                {
                    NLDNode kid = (NLDNode)kids[i].elementAt(j);
                    if(kid.isVisible())
                    {
                        viskids[i].add(kid); //sorted
                    }
                }
            }
        }
        for(int i = 0; i < numNodes; i++)
        {
            depth[i] = -1;
        }

        maxDepth = 0;
        setDepth(root, 0);
        if(DEBUG) System.out.println(GRS("StatusText.maxDepth.notrans", "max depth=") + maxDepth);
        if(centerAlgo)
        {
            // Reallocated on every call because maxDepth may have grown or shrunk.
            actualNodesInLayer = new int[maxDepth + 1];
            dummyNodesInLayer = new int[maxDepth + 1];
            for(int i = 0; i <= maxDepth; i++)
            {
                dummyNodesInLayer[i] = 0;
                actualNodesInLayer[i] = 0;
            }

            for(int i = 0; i < numNodes; i++)
            {
                NLDNode n = (NLDNode)nodes.elementAt(i);
                if(n.isVisible())
                {
                    actualNodesInLayer[depth[i]]++;
                    if(viskids[i].size() == 0) //leaf node
                    {
                        for(int j = depth[i] + 1; j <= maxDepth; j++)
                        {
                            dummyNodesInLayer[j]++;
                        }

                    }
                }
            }
        }
        int tot = getLeaves(root);
        if(DEBUG) System.out.println(GRS("StatusText.totalLeaves.notrans", "total leaves=") + tot);
        //default zoom from the number of visible leaves
        double zoomfac = Math.min(1, Math.max(1.0e-8, 30 / Math.sqrt(tot)));
        setDefaultZoom(zoomfac);
        arrange();
        setNodeHandles();
        setTreeArcs();

        if(applet != null)
        {
            applet.getAppletContext().showStatus(GRS("StatusText.drawingChart.notrans", "Drawing chart..."));
        }
        build();
        revalidate();
        repaint();
        setVisible(true);
        if(applet != null)
        {
            applet.getAppletContext().showStatus("");
        }
    }

    //----------------------------------------------------------------------------------
    //Flat tree viewer layout solution.
    //----------------------------------------------------------------------------------

    private double vgap = 0.0;
    boolean first = true;
    /**
     * Set whenever a resize event is fired by checkBars or setBounds.
     */
    public boolean redoBars = false;
    
    /**
     * Fires resize only when dirty, also marking redoBars.
     */
    private void checkBars(boolean dirty)
    {
        if(dirty)
        {
            redoBars = true;
            changeSupport.firePropertyChange("resize", null, new Integer(1));
        }
    }

    /**
     * Full layout pass: measures the font for the gap, resizes nodeOrder, refills it, sizes the
     * layers, projects, places nodes, applies the vertical lens and retraces the lines; a change
     * in worldHT fires a resize event.
     */
    private void arrange()
    {
        building = true; //lock
        if(applet != null)
        {
            applet.getAppletContext().showStatus(GRS("StatusText.placingNodes.notrans", "Placing nodes..."));
        }
        Dimension d = getSize();
        width = d.width;
        height = compHeight;
        int saveHT = worldHT;
        worldHT = 0;
        fontSize = getTextSize(getFont());
        vgap = fontSize;

        //arrange nodes in the proper order
        int curSize = nodeOrder.size();
        // Existing layer Vectors are reused: the first min(current, needed) are cleared, then
        // layers are added or removed to reach maxDepth+1; e.g. 5 layers with maxDepth 2 clears 3
        // and removes 2, while 2 layers with maxDepth 4 clears 2 and adds 3.
        int step1 = Math.min(curSize, maxDepth + 1);
        for(int i = 0; i < step1; i++)
        {
            ((Vector)nodeOrder.elementAt(i)).removeAllElements(); //retrieve and cleanup existing vectors
        }

        if(step1 == curSize)
        {
            for(int i = step1; i < maxDepth + 1; i++)
            {
                nodeOrder.add((new Vector()));
            }
        }
        else
        {
            for(int i = step1; i < curSize; i++)
            {
                nodeOrder.removeElementAt(step1);
            }
        }

        // Counters are zeroed before the walk because arrangeNodesInOrder only increments them.
        for(int i = 0; i <= maxDepth; i++)
        {
            numDummies[i] = 0;
            numBranches[i] = 0;
        }

        arrangeNodesInOrder(rootNode, 0);

        if(centerAlgo)
        {
            computeSizes_center();
        }
        else
        {
            computeSizes();
        }
        proj();
        placeNodes();
        // Receives the lens arrays filled by the sizing step just run.
        setVerticalLens(lensLocs, lensRange, lensValues, textCutoffs);
        // Retraced on every layout so line order follows any change of root or visibility.
        findReconciliationLinePath();
        // saveHT was taken before worldHT was zeroed, so the event fires only on a real height
        // change.
        checkBars(saveHT != worldHT);
        if(applet != null)
        {
            applet.getAppletContext().showStatus("");
        }
    }
    
    /**
     * Height of the laid-out tree in pixels, reported by getWorldHeight and used as the preferred
     * height.
     */
    int worldHT = 0;
    double fontSize; //screen units, font size? ND Units
    /**
     * Per-layer arrays indexed by depth: tallest label height, layer width, top offset, inverse
     * width used when panning, and widest label.
     */
    double[] maxHeight, totalWidth, vspaces, widthFactor, maxW;
    int minLoc = 0;
    double maxTotalWidth, maxLabelWidth;
    /**
     * Extra spacing per layer when the component is taller than the tree; a non-zero value makes
     * setBounds relayout on each resize.
     */
    double vpadding = 0;

    /**
     * Measures each visible node's label in its own font, keeping the widest and tallest per layer
     * and overall, then derives each layer's width, lens values and vertical offsets.
     */
    private void computeSizes()
    {
        worldHT = 0;
        // Arrays are reallocated only when the tree got deeper; lensValues has totalDepth+1
        // entries so hidden layers get one too.
        if(maxHeight == null || maxDepth >= maxHeight.length)
        {
            maxHeight = new double[maxDepth + 1];
            //max.. dimensions for each layer
            totalWidth = new double[maxDepth + 1];
            vspaces = new double[maxDepth + 1];
            widthFactor = new double[maxDepth + 1];
            //per-layer ratio of total width/(total vertical zoom)
            lensValues = new double[totalDepth + 1];
            maxTotalWidth = 0;
        }
        maxW = new double[maxDepth + 1]; //maximum node size
        vpadding = 0;
        for(int i = 0; i <= maxDepth; i++)
        {
            maxHeight[i] = 0;
            totalWidth[i] = 0;

            widthFactor[i] = 1;
            maxW[i] = 0;
            lensValues[i] = 1;
        }
        maxTotalWidth = 0;
        maxLabelWidth = 0;
        //determine maximum size of nodes on each layer
        //also determine dummy nodes are included in the vector
        //so we can debranch or declump if we want
        Font saveFont = channel.glGetFont();
        for(int i = 0; i < numNodes; i++)
        {
            NLDNode n = (NLDNode)model.nodes.elementAt(i);
            if(n.isVisible())
            {
                String label = n.getLabel();
                double labelWidth;
                double labelHeight;

                Font font;
                if((font = n.getFont()) != null)
                {
                    channel.glSelect2DFont(font);
                }
                else
                {
                    channel.glSelect2DFont(saveFont);
                }

                // Two spaces leave room for the collapse marker, and collapsed nodes add the width
                // of a plus sign; height is 1.25 times the text height.
                labelWidth = channel.glGetTextWidth(label + "  "); //  for collapsed slot
                if(n.isCollapsed())
                {
                    labelWidth = labelWidth + channel.glGetTextWidth("+");
                }
                labelHeight = 1.25 * channel.glGetTextHeight(label);

                if(depth[i] == -1)
                {
                    //precautionary
                    continue;
                }
                if(labelWidth > maxW[depth[i]])
                {
                    maxW[depth[i]] = labelWidth;
                }
                if(maxLabelWidth < labelWidth)
                {
                    maxLabelWidth = labelWidth;
                }
                maxHeight[depth[i]] = Math.max(maxHeight[depth[i]], labelHeight);
            }
        }
        //now compute width of each layer, as well as keeping track of maxW and
        //the total depth
        channel.glSelect2DFont(saveFont);
        minLoc = 0;
        //in order to zoom equally wide on each layer, use size of biggest node
        maxW[0] = maxLabelWidth;
        // Layer 0's height ends as the largest of all layers (cut to an int) and maxW[0] as the
        // widest label overall, giving a uniform row pitch.
        maxHeight[0] = (int)Math.max(maxHeight[maxDepth], maxHeight[0]);
        int num = ((Vector)nodeOrder.elementAt(maxDepth)).size();
        // A layer's width is its real node count times its widest label times 1.1; above 1 it is
        // recomputed from all entries minus half the branch breaks, times the overall widest
        // label. E.g. 10 entries, 2 breaks and widest 40 give 396, widthFactor 1/396 and
        // lensValues 396 squared.
        totalWidth[maxDepth] =
            ((double)(num - numDummies[maxDepth])) * maxW[maxDepth] * 1.1;
        if(totalWidth[maxDepth] > 1)
        {
            totalWidth[maxDepth] =
                Math.max(1.01, (num - 0.5 * numBranches[maxDepth]) * 1.1 * maxLabelWidth);
            widthFactor[maxDepth] = 1 / totalWidth[maxDepth];
            lensValues[maxDepth] = Math.pow(totalWidth[maxDepth], 2.0);
        }

        maxTotalWidth = totalWidth[maxDepth];

        for(int i = 0; i < maxDepth; i++)
        {
            num = ((Vector)nodeOrder.elementAt(i)).size();
            totalWidth[i] = ((double)(num - numDummies[i])) * maxW[i] * 1.1;
            if(totalWidth[i] > 1)
            {
                totalWidth[i] = Math.max(1.01, (num - 0.5 * numBranches[i]) * 1.1 * maxLabelWidth);
                widthFactor[i] = 1 / totalWidth[i];
                lensValues[i] = Math.pow(totalWidth[i], 2.0);
            }

            maxHeight[0] = (int)Math.max(maxHeight[i], maxHeight[0]);
            maxTotalWidth = Math.max(maxTotalWidth, totalWidth[i]);
        }

        //build up the locs and widths of the lens for vertical spreads
        //this is the fractional location of the highest the lens works
        if(lensLocs == null)
        {
            // The first layout starts every lens at 0.5; later layouts copy the existing locations
            // and start any new layers at 0.5.
            lensLocs = new double[totalDepth + 1];
            for(int i = 0; i <= maxDepth; i++)
            {
                lensLocs[i] = 0.5;
            }
        }
        else
        {
            double[] newLensLocs = new double[totalDepth + 1];
            if(lensLocs.length > maxDepth)
            {
                System.arraycopy(lensLocs, 0, newLensLocs, 0, maxDepth + 1);
            }
            else
            {
                System.arraycopy(lensLocs, 0, newLensLocs, 0, lensLocs.length);
                for(int i = lensLocs.length; i <= maxDepth; i++)
                {
                    newLensLocs[i] = 0.5;
                }
            }
            lensLocs = newLensLocs;
        }

        // Layers stack downward, layer i+1 starting after layer i's height plus two gaps; e.g.
        // vgap 12 and heights 20 give offsets 12, 56, 100, and lensRange holds each layer's lower
        // bound as a negative y (-44 for layer 0).
        vspaces[0] = vgap;
        lensRange = new double[totalDepth + 1];
        lensRange[0] = - vspaces[0] - maxHeight[0] - vgap; //draw to this
        for(int i = 0; i < maxDepth; i++)
        {
            //assume gap is the same between each layer
            vspaces[i + 1] = vspaces[i] + maxHeight[i] + 2 * vgap;
            lensRange[i] = -vspaces[i + 1] + vgap;
        }
        //for depths > maxdepth stack more layers of dummies
        for(int i = Math.max(maxDepth, 1); i <= totalDepth; i++)
        {
            // Depths past maxDepth, which are hidden layers, continue with the bottom layer's
            // height, so worldHT covers totalDepth+1 layers.
            lensRange[i] = lensRange[i - 1] - maxHeight[maxDepth] - 2 * vgap;
        }
        worldHT = (int)(- lensRange[totalDepth]);

        // If the component exceeds the tree by more than scrollSize, the leftover is shared out
        // per layer and a third of it widens gaps and heights; e.g. compHeight 600, worldHT 300
        // and totalDepth 2 give vpadding 100 and dsize 33, and worldHT becomes 600.
        if(compHeight > (worldHT + scrollSize))
        {
            //if window size is sufficiently big, stretch out placement of layers
            vpadding = (compHeight - worldHT) / (totalDepth + 1);
            int dsize = (int)vpadding / 3;
            vgap += dsize;
            vspaces[0] += dsize;
            for(int i = 0; i < maxDepth; i++)
            {
                //assume gap is the same between each layer
                vspaces[i + 1] += (i + 1) * vpadding + dsize;
                lensRange[i] -= (i + 1) * vpadding;
                maxHeight[i] += dsize;
            }
            maxHeight[maxDepth] += dsize;
            for(int i = maxDepth; i <= totalDepth; i++)
            {
                lensRange[i] -= (i + 1) * vpadding;
            }
            worldHT = compHeight;
        }
    }
    
    /**
     * After load, relayout when the tree has no height yet, when it is shorter than the component
     * by more than scrollSize, or when padding was in use; otherwise only clamp origin.y to the
     * tree. Either way the origin is reapplied and a resize event fires.
     */
    public void setBounds(int x, int y, int w, int h)
    {
        // Read before the resize because the relayout below recomputes vpadding.
        boolean hadPadding = vpadding > 0;
        super.setBounds(x, y, w, h);
        if(!ready) return;
        if((worldHT == 0 && (compHeight > 0)) || (worldHT + scrollSize) < compHeight || hadPadding)
        {
            arrange();
            setTreeArcs();
            build();
            revalidate();
            repaint();
        }
        else if(worldHT > 0)
        {
            //recenter visible y
            if(worldHT > compHeight)
            {
                // E.g. worldHT 1000, compHeight 400 and origin.y 700: the view would pass the
                // bottom, so y becomes 600.
                if(origin.y > 0 && (origin.y + compHeight) > worldHT)
                {
                    origin.y = (worldHT - compHeight);
                }
                else if(Math.abs(origin.y - compHeight) > worldHT)
                {
                    origin.y = (compHeight - worldHT);
                }
            }
            else if(worldHT < compHeight)
            {
                origin.y = 0;
            }
        }
        setOrigin(origin, false, false);
        checkBars(true);
        redoBars = true;
    }

    /**
     * Places layers from the bottom up, each at its middle y (negated so deeper layers sit lower);
     * x advances 1.1 node widths per real node, and a placeholder adds a full step after another
     * placeholder and half a step after a node, except in narrow layers where placeholders add
     * nothing.
     */
    private void placeNodes()
    {
        for(int i = maxDepth; i >= 0; i--)
        {
            Vector layer = (Vector)nodeOrder.elementAt(i);
            int layerSize = layer.size();
            double nodeHeight = maxHeight[i];
            double yval = vspaces[i] + nodeHeight / 2.0;

            boolean skipDummy = totalWidth[i] <= 1;
            // nodesize is the widest label as a fraction of a wide layer's width, or the layer's
            // own widest label in a narrow one; e.g. widest 40 in a layer 396 wide gives about
            // 0.101.
            double nodesize = (skipDummy) ? maxW[i] : maxLabelWidth / totalWidth[i];
            //set first non-dummy to start where the loop starts
            NLDNode firstNode = (NLDNode)layer.firstElement();
            int start = 0;
            while(firstNode == DUMMY)
            {
                firstNode = (NLDNode)layer.elementAt(++start);
            }
            double xval = 0;
            // Starting half a step left of 0 puts the first node at 0.55 node widths; narrow
            // layers start so they center around 0.5.
            if(totalWidth[i] > 1) xval = -0.55 * nodesize;
            else xval = 0.5 - totalWidth[i] / 2.0 - 0.55 * nodesize;

            boolean isPrevDummy = true;
            for(int j = 0; j < layerSize; j++)
            {
                NLDNode n = (NLDNode)layer.elementAt(j);
                if(n != DUMMY)
                {
                    xval += 1.1 * nodesize;
                    n.setPosition(xval, - yval);
                    n.setHeight(nodeHeight);
                    // Fixed-size mode stores the size divided by pixsize, after scaling a wide
                    // layer's fraction back by its width; otherwise the fraction is stored as is.
                    if(nodeSizeFixed)
                    {
                        if(totalWidth[i] > 1)
                        {
                            n.setSize(nodesize * totalWidth[i] / pixsize);
                        }
                        else
                        {
                            n.setSize(nodesize / pixsize);
                        }
                    }
                    else
                    {
                        n.setSize(nodesize);
                    }
                    isPrevDummy = false;
                }
                else if(!skipDummy)
                {
                    if(isPrevDummy)
                    {
                        xval += 1.1 * nodesize;
                    }
                    else
                    {
                        isPrevDummy = true;
                        xval += 0.55 * nodesize;
                    }
                }
            }
        }
        // worldHT grows if the bottom layer reaches past it.
        if(vspaces[maxDepth] + maxHeight[maxDepth] + vgap > worldHT)
        worldHT = (int)(vspaces[maxDepth] + maxHeight[maxDepth] + vgap);
    }

    //hide subtree with child nodes changed
    private void hideSubtree(NLDNode n, boolean hide)
    {
        // Sets the visibility of the node and all descendants through the node objects; only nodes
        // with children get the collapsed flag.
        n.setVisible(!hide);
        int index = n.getIndex();
        int nk = kids[index].size();
        if(nk == 0) return; //has no children.
        for(int k = 0; k < nk; k++)
        {
            hideSubtree((NLDNode)kids[index].elementAt(k), hide);
        }
        n.setCollapsed(hide);
    }

    /**
     * True when the node has children and none is visible; leaves report false.
     */
    private boolean isSubtreeHidden(NLDNode n)
    {
        int index = n.getIndex();
        int nk = kids[index].size();
        if(nk == 0) //has no children.
        {
            return false;
        }
        for(int k = 0; k < nk; k++)
        {
            if(((NLDNode)kids[index].elementAt(k)).isVisible())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans the numeric color attribute of nodes (type 0) or links (type 1), ignoring values that
     * are not Numbers; with none found both entries end as negative infinity, so callers see equal
     * bounds and never divide by zero.
     */
    private double[] computeMinMaxColorValues(int modelType)
    {
        double[] minmax = new double[2];
        minmax[0] = Double.POSITIVE_INFINITY;
        minmax[1] = Double.NEGATIVE_INFINITY;

        //
        //currently only works with Number attributes, double or float
        //

        switch(modelType) {
        case 0:
            for(int i = 0; i < model.nodes.size(); i++)
            {
                Object o = model.nodes.getValue(16, i);
                if(o instanceof Number)
                {
                    double cval = ((Number)o).doubleValue();
                    minmax[0] = Math.min(cval, minmax[0]);
                    minmax[1] = Math.max(cval, minmax[1]);
                }
            }
            break;
        case 1:
            for(int i = 0; i < model.links.size(); i++)
            {
                Object o = model.links.getValue(10, i);
                if(o instanceof Number)
                {
                    double cval = ((Number)o).doubleValue();
                    minmax[0] = Math.min(cval, minmax[0]);
                    minmax[1] = Math.max(cval, minmax[1]);
                }
            }
        }
        if(minmax[0] == Double.POSITIVE_INFINITY && minmax[1] == Double.NEGATIVE_INFINITY)
        {
            //no color values found
            minmax[0] = minmax[1];
        }
        return minmax;
    }

    /**
     * Same recursion as the NLDNode form but through the model's index setters; a leaf's collapsed
     * flag is left alone.
     */
    private void hideSubtree(int index, boolean hide)
    {
        //stop here if no children.
        model.nodes.setVisible(index, !hide);

        int nk = kids[index].size();
        if(nk == 0)
        {
            return; //has no children.
        }
        for(int k = 0; k < nk; k++)
        {
            int ki = ((NLDNode)kids[index].elementAt(k)).getIndex();
            hideSubtree(ki, hide);
        }
        model.nodes.setCollapsed(index, hide);
    }

    /**
     * With reset, restores the default root, shows all nodes and hides every extra root's tree;
     * otherwise hides every node and shows only the new root's subtree. Both paths then rebuild
     * viskids, depths, zoom and layout and aim the view at n.
     */
    private void setRoot(NLDNode n, boolean reset)
    {
        VectorNodeModel nodes = model.nodes;
        if(reset)
        {
            nodes.setShowAll();
            rootNode = defRootNode;
            root = defRoot;
            //multiple roots. hide all but one
            Vector roots = new Vector();
            for(int i = 0; i < numNodes; i++)
            {
                if(parent[i] == -1)
                {
                    roots.addElement(new Integer(i));
                }
            }

            if(roots.size() > 1)
            {
                int pr = 0;
                for(int i = 1; i < roots.size(); i++)
                {
                    pr = ((Integer)roots.elementAt(i)).intValue();
                    hideSubtree(pr, true);
                }
            }
        }
        else
        {
            for(int i = 0; i < numNodes; i++)
            {
                // Everything is hidden first, so only the new root's descendants end visible;
                // hideSubtree(root, false) then shows them and clears collapsed flags on nodes
                // with children.
                nodes.setVisible(i, false);
            }
            rootNode = n;
            root = n.getIndex();

            //show the subtree of the new root
            hideSubtree(root, false);
        }
        //update links visibility as well
        resetArcAttr(); //reset all
        //set viskid values for children
        for(int i = 0; i < numNodes; i++)
        {
            viskids[i].clear();
            for(int j = 0; j < kids[i].size(); j++)
            {
                NLDNode kid = (NLDNode)kids[i].elementAt(j);
                if(kid.isVisible())
                {
                    viskids[i].add(kid);
                }
            }
        }

        for(int i = 0; i < numNodes; i++)
        {
            depth[i] = -1;
        }

        maxDepth = 0;
        setDepth(root, 0);
        if(DEBUG) System.out.println(GRS("StatusText.maxDepth.notrans", "max depth=") + maxDepth);
        int tot = getLeaves(root);
        if(DEBUG) System.out.println(GRS("StatusText.totalLeaves.notrans", "total leaves=") + tot);
        //default zoom from the number of visible leaves
        double zoomfac = Math.min(1, Math.max(1.0e-8, 30 / Math.sqrt(tot)));
        setDefaultZoom(zoomfac);

        arrange();
        if(applet != null)
        {
            applet.getAppletContext().showStatus(GRS("StatusText.drawingTree.notrans", "Drawing tree..."));
        }
        // The view is centered on n's laid-out position.
        centerx = n.getCurXPosition();
        centery = n.getCurYPosition();
        channel.gluLookAt(centerx, centery, 0.0, 0.5, 0.0, 0.0, 0.0);
        build();
        revalidate();
        repaint();
        if(applet != null)
        {
            applet.getAppletContext().showStatus("");
        }
    }
    
    /**
     * Replaces n on its line by its parent: saves undo state, removes n, adds the parent, drops
     * every line member below the parent and retraces. E.g. line {B, C} with B and C children of A
     * becomes {A}.
     */
    private void moveUp(NLDNode n) 
    {
        saveReconLine();
        
        int index = removeNodeFromReconciliation(n);
        if(index < 0) 
        {
            return;
        }
        // A parentless node has no parent to move to; n has already been taken off its line at
        // this point.
        int pid = parent[n.getIndex()];
        if(pid < 0) 
        {
            return;
        }
        NLDNode parent = model.nodes.getNode(pid);
        if(!reconciliationNodesList[index].contains(parent)) 
        {
            reconciliationNodesList[index].add(parent);
        }
        // remove the parent's descendants from the current reconciliation line.
        removeAllDescendentsFromReconLine(parent, index);
        findReconciliationLinePath();
        build();
        repaint();
    }

    /**
     * Removes from one line the nearest descendants that are on it; the search goes down each
     * branch only until it meets a member.
     */
    private void removeAllDescendentsFromReconLine(NLDNode ancestor, int reconLineIndex) 
    {
        int ancestorIdx = ancestor.getIndex();
        int num = kids[ancestorIdx].size();
        NLDNode obj;
        for(int i = 0; i < num; i++) 
        {
            obj = (NLDNode)kids[ancestorIdx].elementAt(i);
            if(reconciliationNodesList[reconLineIndex].contains(obj)) 
            {
                reconciliationNodesList[reconLineIndex].remove(obj);
            }
            else 
            {
                removeAllDescendentsFromReconLine(obj, reconLineIndex);
            }
        }
    }

    /**
     * Restores every line from the copy taken when it was created, clears the selection and
     * retraces.
     */
    private void resetReconciliation() 
    {
        for(int i = 0; i < reconciliationNodesList.length; i++) 
        {
            reconciliationNodesList[i].clear();
            reconciliationNodesList[i].addAll(savedReconciliationNodesList[i]);
        }
        model.deselectAll();
        findReconciliationLinePath();
        build();
        repaint();
    }

    /**
     * True when n belongs to any line; null lines are skipped.
     */
    private boolean isNodeOnReconciliation(NLDNode n)
    {
        if (n == null)
            return false;
        
        if (reconciliationNodesList == null) 
            return false;
        for (int i=0; i<reconciliationNodesList.length; i++)
        {
            if (reconciliationNodesList[i] == null) 
                continue;
            if ( reconciliationNodesList[i].contains(n))
                return true;
        }
        return false;
    }

    /**
     * Removes n from the first line holding it and returns that line's index, or -1 when n is
     * null, there are no lines or no line holds it.
     */
    private int removeNodeFromReconciliation(NLDNode n)
    {
        int reconLineIndex = -1;
        if(n == null) 
        {
            return reconLineIndex;
        }

        if(reconciliationNodesList == null) 
        {
            return reconLineIndex;
        }

        for(int i = 0; i < reconciliationNodesList.length; i++) 
        {
            if(reconciliationNodesList[i] == null) 
            {
                continue;
            }
            if(reconciliationNodesList[i].contains(n)) 
            {
                reconLineIndex = i;
                reconciliationNodesList[i].remove(n);
                break;
            }
        }
        return reconLineIndex;
    }

    /**
     * Replaces n on its line by all of its children, hidden ones included, then shows n's subtree
     * so they can be drawn. E.g. line {A} with children B and C becomes {B, C}.
     */
    private void moveDown(NLDNode n) 
    {
        saveReconLine();
        
        int index = removeNodeFromReconciliation(n);
        if(index < 0) 
            return;

        // swap n with its offsprings.
        // remove n from reconciliation line and add its children to the list.
        // then expand the subtree of n.

        int id = n.getIndex();
        int num = kids[id].size();
        NLDNode obj;
        for(int i = 0; i < num; i++) 
        {
            obj = (NLDNode)kids[id].elementAt(i);

            if(!reconciliationNodesList[index].contains(obj)) 
            {
                reconciliationNodesList[index].add(obj);
            }
        }
        // The Object cast picks the public overload, which also keeps n visible and re-lays out
        // the tree.
        hideSubtree((Object)n, false); //show subtree from this node
        findReconciliationLinePath();
        build();
        repaint();
    }

    /**
     * A missing kids array or an index out of range counts as hidden; otherwise behaves like the
     * NLDNode form.
     */
    private boolean isSubtreeHidden(int index)
    {
        if(kids == null) return true;
        if(index < 0 || index >= kids.length) return true;
        int nk = kids[index].size();
        if(nk == 0) return false; //has no children.
        for(int k = 0; k < nk; k++)
        {
            NLDNode ki = (NLDNode)kids[index].elementAt(k);
            if(ki.isVisible())
            {
                return false;
            }
        }
        return true;
    }

    //number of visible leaves
    private int getLeaves(int i)
    {
        // Counts visible nodes with no visible children under i, and a hidden node counts zero;
        // e.g. a root over one leaf and a child with two leaves gives 3.
        NLDNode n = (NLDNode)model.nodes.elementAt(i);
        int nl = 0;
        if(!n.isVisible())
        {
            nl = 0; //not visible
        }
        else if(viskids[i].size() == 0)
        {
            nl = 1;
        }
        else
        {
            Iterator iter = viskids[i].iterator();
            int ki;
            while(iter.hasNext())
            {
                ki = ((NLDNode)iter.next()).getIndex(); //sorted
                nl += getLeaves(ki);
            }
        }
        return nl;
    }

    /**
     * Deepest level reachable through viskids from i at depth d; a hidden start returns d.
     */
    private int getMaxDepth(int i, int d)
    {
        if(!model.nodes.isVisible(i)) return d;
        if(viskids == null) return d; //not yet initialized
        int depth = d;

        Iterator iter = viskids[i].iterator();
        int ki;
        while(iter.hasNext())
        {
            ki = ((NLDNode)iter.next()).getIndex();
            depth = Math.max(depth, getMaxDepth(ki, d + 1));
        }
        return depth; //sorted
    }

    //set depth for visible nodes, and also at same time the max depth
    private void setDepth(int i, int d)
    {
        // Records the depth of i even when hidden but descends only from visible nodes; maxDepth
        // must be reset to 0 before the first call.
        if(d > maxDepth)
        {
            maxDepth = d;
        }
        depth[i] = d;
        if(!model.nodes.isVisible(i)) return; //hasn't been reset etc
        if(viskids == null) return; //not yet initialized
        Iterator iter = viskids[i].iterator();
        int ki;
        while(iter.hasNext())
        {
            ki = ((NLDNode)iter.next()).getIndex();
            setDepth(ki, d + 1);
        }
    }

    /**
     * Deepest level over all children, filled by setAllDepth in analyze.
     */
    int totalDepth = 0;
    
    //set total depth, include collapsed nodes
    private void setAllDepth(int i, int d)
    {
        // Same walk over kids rather than viskids, so collapsed branches below visible nodes
        // count.
        if(d > totalDepth)
        {
            totalDepth = d;
        }
        depth[i] = d;
        if(!model.nodes.isVisible(i)) return; //hasn't been reset etc
        if(kids == null) return; //not yet initialized
        Iterator iter = kids[i].iterator();
        int ki;
        while(iter.hasNext())
        {
            ki = ((NLDNode)iter.next()).getIndex();
            setAllDepth(ki, d + 1);
        }
    }
    
    //open URL of the node
    private void openURL()
    {
        // context is cleared after opening so a later action does not reuse it.
        super.openURL(context);
        context = null; //reset context
    }
    
    /**
     * True only when the node and every descendant are selected; the loop stops at the first child
     * subtree that is not.
     */
    private boolean isSubtreeSelected(int index)
    {
        boolean selected = false;
        NLDNode node;
        node = (NLDNode)model.nodes.get(index);
        selected = node.isSelected();

        if(!selected)
        {
            return false;
        }

        int i = index;
        int nk = kids[i].size();
        int k;
        NLDNode ki;
        for(k = 0; k < nk & selected; k++)
        {
            ki = ((NLDNode)kids[i].elementAt(k));
            selected = isSubtreeSelected(ki.getIndex());
        }

        return selected;
    }
    /**
     * Each item's listener is removed before its state is set and added back after, so updating a
     * check box does not fire itemStateChanged.
     */
    private void setPopupLabels()
    {
        if(context instanceof NLDNode)
        {
            NLDNode n = (NLDNode)context;
            String urlStr = getUrlString(n);
            if(open != null)
            {
                open.removeActionListener(this);
                // Open URL shows the node's address when it has one; otherwise it shows the node's
                // action text and is disabled.
                if(urlStr != null && !urlStr.equals(""))
                {
                    open.setText(urlStr);
                    open.setEnabled(true);
                }
                else
                {
                    open.setText(getAction(n));
                    open.setEnabled(false);
                }
                open.addActionListener(this);
            }

            selN.removeItemListener(this);
            selN.setEnabled(true);
            selN.setState(isSelected(n));
            selN.addItemListener(this);

            selT.removeItemListener(this);
            selT.setEnabled(true);
            selT.setState(isSubtreeSelected(n));
            selT.addItemListener(this);

            hideT.removeItemListener(this);
            hideT.setEnabled(true);
            hideT.setState(isSubtreeHidden(n));
            hideT.addItemListener(this);

            reconciliation.setEnabled(isNodeOnReconciliation(n));
            // Undo is enabled only while the history holds a saved state.
            if (undo != null) undo.setEnabled(reconLineHistory.size() > 0);
        }
        else
        {
            if(open != null)
            {
                String action = model.getAction();
                if(action != null)
                {
                    open.setText(action);
                }
            }
            // Without a node every context item is disabled; removing before adding keeps one
            // listener per item.
            for(int m = 0; m < csm.length; m++)
            {
                if(csm[m] != null)
                {
                    csm[m].removeActionListener(this);
                    csm[m].setEnabled(false);
                    csm[m].addActionListener(this); //avoids adding listeners twice
                }
            }
            reconciliation.setEnabled(false);
        }
    }
    
    //end of viewer part
    //------------------------------------------------------------------------------------------
    
    /**
    * Determines if popup menu is handled internally
    * @param val boolean
    */
    public void setHandlePopup(boolean val)
    {
        handlePopup = val;
    }

    /**
    * Set the last version of the build date
    * @param bldDate String
    */
    public void setBuildDate(String bldDate)
    {
        if (bldDate != null)
        {
            buildDate = bldDate;
        }
    }
    
    /**
    * Set border color for nodes.
    */
    public void setNodeBorderColor(Color color)
    {
        // null is ignored, so the border color always stays set.
        if (color == null) return;
        nodeBorderColor = color;
    }
    
    /**
     * With applyToNodes, also pushes c onto every node through the per-node setter.
     */
    public void setNodeBorderColor(Color c, boolean applyToNodes)
    {
        setNodeBorderColor(c);
        if (applyToNodes && model.nodes != null) //synchronize all nodes
        {
            for (int i = 0; i<numNodes; i++)
            {
                NLDNode n = (NLDNode)model.nodes.elementAt(i);
                setNodeBorderColor(n, c);
            }
        }
    }
    
    protected void removeLayers(int remove)
    {
        
    }

    /**
     * The channel is created once the component is displayable, then the background color is
     * applied.
     */
    public void addNotify()
    {
        super.addNotify();
        createChannel();
        setBackground(background);
    }
    
    protected boolean loadLayer(NLDNode parent, int index)
    {
        // After the model loads a layer the counts are refreshed and every node gets the text
        // color and the reconciliation line color as its select color.
        model.loadLayer(parent, index);
        numNodes = model.nodes.size();
        numLinks = model.links.size();

        for(int i = 0; i < numNodes; i++)
        {
            NLDNode n = (NLDNode)model.nodes.elementAt(i);
            n.setTextColor(textColor);
            n.setSelectColor(reconciliationLineColor);
        }
        return true;
    }
   
    /**
    * Display an error
    * @param err String
    */
    protected void dispError(String err)
    {
        // Prints the message, restores the cursor and, with an applet, shows a done status.
        System.out.println(err);
        setCursor(Cursor.getDefaultCursor());

        if(applet != null)
        {
            applet.getAppletContext().showStatus(GRS("StatusText.done.notrans", "Done"));
        }
    }
    
    /**
    * Turns orthogonal links on/off
    */
    public void setOrthogonalLinks(boolean value)
    {
        // Applied at once when a channel exists; otherwise createChannel applies it later.
        orthogonalLinks = value;
        if (channel != null)
        {
            if (orthogonalLinks) channel.glEnable(8);
            else channel.glDisable(8);
        }
    }

    public int getWorldHeight()
    {
        return worldHT;
    }

    public int getWorldWidth()
    {
        return getWidth();
    }

    /**
     * Only y carries meaning; setOrigin always forces x to 0.
     */
    Point origin = new Point();
    /**
     * Edge codes for getNodeJoinPoint.
     */
    private static final int RIGHT = 2;
    private static final int LEFT = 1;
    private static final int TOP = 3;
    private static final int BOTTOM = 4;

    //minimum number of dummy nodes in each layer (including lower levels if leaf node).
    private int[] dummyNodesInLayer, actualNodesInLayer;
    /**
     * Used by computeSizes_center: widthRatio is each layer's width relative to the bottom layer.
     */
    double[] widthRatio, minLeft;

    public void resetOrigin()
    {
        origin.x = 0;
        origin.y = 0;
        // Moves the view back to the top.
        setOrigin(origin, false, false);
    }

    /**
    * Sets the vertical origin and moves the view to it.
    */
    public void setOrigin(Point p, boolean scaleX, boolean scaleY)
    {
        // The scale flags do not affect anything; y moves the view center vertically, and the
        // repaint waits until load has finished.
        origin.x = 0;
        origin.y = p.y;
        centery = p.y;
        if(channel != null)
        {
            channel.gluLookAt(centerx, centery, 0.0, 0.5, 0.0, 0.0, 0.0);
        }
        if(ready)
        {
            repaint();
        }
    }
    
    /**
    * Returns the origin
    */
    public Point getOrigin()
    {
        return origin;
    }
    
    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        changeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        changeSupport.removePropertyChangeListener(l);
    }
    
    public Dimension getPreferredSize()
    {
        // Width keeps the current size, or 100 when zero, and the height is the laid-out tree
        // height.
        Dimension d = getSize();
        if(d.width == 0) d.width = 100;
        d.height = worldHT;
        return d;
    }
    
    public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    /**
     * Vertical scrolling snaps to multiples of the tallest layer height, or 10; e.g. unit 40 at y
     * 100 scrolls up 20 to 80 or down 20 to 120, and at y 80 a step up is a full 40.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        //Get the current position.
        int currentPosition = 0;
        int unitIncrement = 10;
        if(orientation == SwingConstants.VERTICAL)
        {
            currentPosition = visibleRect.y;
            if(maxHeight != null && maxHeight[0] != 0)
            {
                unitIncrement = (int)maxHeight[0]; //units are pixels independent of zoom level
            }
        }
        if(direction < 0)
        {
            int newPosition = currentPosition - (currentPosition / unitIncrement) * unitIncrement;
            return (newPosition == 0) ? unitIncrement : newPosition;
        }
        else
        {
            return ((currentPosition / unitIncrement) + 1) * unitIncrement - currentPosition;
        }
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        int unitIncrement = 10;
        // A page is the visible height minus one unit, so one row stays in view across pages.
        if(maxHeight != null && maxHeight[0] != 0) unitIncrement = (int)maxHeight[0]; //units are in pixels independent of zoom
        return visibleRect.height - unitIncrement;
    }

    public boolean getScrollableTracksViewportWidth()
    {
        return false;
    }
    
    public boolean getScrollableTracksViewportHeight()
    {
        return false;
    }

    public int getPreferredHeight()
    {
        // At least the component height, so a short tree still fills it.
        return Math.max(compHeight, worldHT);
    }

    public int getPreferredWidth()
    {
        Dimension d = getPreferredSize();
        return d.width;
    }

    /**
     * Builds the reconciliation, link and node display lists.
     */
     
    public synchronized void build()
    {
    	// Records the area, link, node and optional outline lists, then the composite displist;
    	// skipped when ignoreBuild is set or there is no model, and deferred through
    	// rebuildRequired when the channel does not exist yet.
    	if (ignoreBuild)
    	{
    		return;
    	}

    	//-- Prevents NPE when viewer has not finished loading the model yet
    	if (model == null)
    	{
    		return;
    	}

        DEBUG("DWG.build");
        
        if(channel == null)
        {
            rebuildRequired = true;
            return; //widget not yet initialized
        }
        building = true; //lock

        channel.glNewList(reconciliation1list);
        channel.glLoadName("");
        // One polygon per line, from the left edge at the top down to the first node's height,
        // through join points between consecutive line nodes, across to the right edge and back to
        // the top; it is filled with nonReconAreaColor over the reconAreaColor background.
        if(reconNodeOrder != null && reconNodeOrder.length > 0)
        {
            //create reconciliation area. First connect the nodes of the reconciliation levels
            //with straight lines. draw area between these lines and eadges.
            channel.setBackgroundColor(reconAreaColor);
            int polygonMode = channel.getPolygonMode();
            int borderType = channel.getBorderType();
            channel.setBorderType(0);
            channel.glPolygonMode(3);
            int numLines = reconNodeOrder.length;
            for(int i = 0; i < numLines; i++)
            {
                if(reconNodeOrder[i] == null) continue;
                channel.glColor(nonReconAreaColor);
                channel.glBegin(2);
                channel.glVertex(- 1, 0);

                // xValues and yValues hold one pair per line node plus the left-edge pair: pair 0
                // is the left edge and first node, and pair j+1 the segment leaving node j.
                int numVertices = reconNodeOrder[i].size() + 1;
                if(numVertices == 0) continue;
                double[] xValues = new double[2 * numVertices];
                double[] yValues = new double[2 * numVertices];

                for(int j = 0; j < reconNodeOrder[i].size(); j++)
                {
                    NLDNode n1 = (NLDNode)reconNodeOrder[i].elementAt(j);
                    NLDNode n2;
                    int idx1 = (j + 1) * 2;
                    int idx2 = (j + 1) * 2 + 1;
                    
                    if(j == 0) //first vertex
                    {
                        channel.glVertex(- 1, 0);
                        double[] p = n1.getLocation(channel, handleType, iconType);
                        channel.glVertex(- 1, p[1]);
                        channel.glVertex(p[0], p[1]);
                        xValues[0] = - 1;
                        yValues[0] = p[1];
                        xValues[1] = p[0];
                        yValues[1] = p[1];
                    }
                    if(j == (reconNodeOrder[i].size() - 1)) //last vertex
                    {
                        double[] p = n1.getLocation(channel, handleType, iconType);
                        channel.glVertex(p[0], p[1]);
                        channel.glVertex(2, p[1]);

                        xValues[idx1] = p[0];
                        yValues[idx1] = p[1];
                        xValues[idx2] = 2;
                        yValues[idx2] = p[1];
                        channel.glVertex(2, 0);
                    }
                    else
                    {
                        n2 = (NLDNode)reconNodeOrder[i].elementAt(j + 1);
                        double[] p1 = n1.getLocation(channel, handleType, iconType);
                        double[] p2 = n2.getLocation(channel, handleType, iconType);
                        // Segments join at the edges that face each other: going down uses n1's
                        // bottom and n2's top, going up the reverse, and equal heights keep the
                        // node centers.
                        if(p1[1] > p2[1])
                        {
                            //draw from bottom of n1 to top of n2
                            p1 = getNodeJoinPoint(n1, BOTTOM);
                            p2 = getNodeJoinPoint(n2, TOP);
                        }
                        else if(p1[1] < p2[1])
                        {
                            //draw from top of n1 to bottom of n2
                            p1 = getNodeJoinPoint(n1, TOP);
                            p2 = getNodeJoinPoint(n2, BOTTOM);
                        }

                        xValues[idx1] = p1[0];
                        yValues[idx1] = p1[1];
                        xValues[idx2] = p2[0];
                        yValues[idx2] = p2[1];
                        channel.glVertex(xValues[idx1], yValues[idx1]);
                        channel.glVertex(xValues[idx2], yValues[idx2]);
                    }
                }
                channel.glEnd(); //polygon
                // The same vertices are traced again as a stippled line in the line color on top
                // of the filled area.
                channel.glColor(reconciliationLineColor);

                channel.glLineWidth(reconLineWidth);

                channel.glEnable(7);
                channel.glLineStipple(1, 0xfff0);

                channel.glBegin(1);
                channel.glVertex( - 1, 0);
                for(int j = 0; j < numVertices; j++)
                {
                    channel.glVertex(xValues[j * 2], yValues[j * 2]);
                    channel.glVertex(xValues[j * 2 + 1], yValues[j * 2 + 1]);
                }
                channel.glVertex(2, 0);
                channel.glDisable(7);
                channel.glEnd();
            }
            // Line width, polygon mode and border type are restored so later lists draw as before.
            channel.glLineWidth(1);
            channel.glPolygonMode(polygonMode);
            channel.setBorderType(borderType);
        }
        channel.glEndList();

        channel.glNewList(linklist);
        channel.glLoadName("");
        buildLinks();
        channel.glLoadName("");
        channel.glEndList();

        channel.glNewList(nodelist);
        channel.glLoadName("");
        buildNodes();
        channel.glLoadName("");
        channel.glEndList();

        // Outlines each visible line node with a rectangle of the node's size around its current
        // position.
        if(outlineReconNodes && reconNodeOrder != null && reconNodeOrder.length > 0) 
        {
            channel.glNewList(reconciliation2list);
            channel.glLoadName("");

            int polygonMode = channel.getPolygonMode();
            int numLines =  reconNodeOrder.length;
            channel.glColor(reconciliationLineColor);
            channel.glLineWidth(reconLineWidth);

            // Iterates reconciliationNodesList with the count of reconNodeOrder, so both arrays
            // need the same number of lines.
            for(int i = 0; i < numLines; i++) {
                channel.glPolygonMode(2);
                Iterator ids = reconciliationNodesList[i].iterator();
                NLDNode n;

                while(ids.hasNext()) 
                {
                    n = (NLDNode)ids.next();
                    if(!n.isVisible()) continue;

                    double[] sz = n.getSize(channel, handleType, iconType);
                    double xpos = n.getCurXPosition();
                    double ypos = n.getCurYPosition();

                    double x1 = xpos - sz[0] / 2;
                    double x2 = xpos + sz[0] / 2;
                    double y1 = ypos - sz[1] / 2;
                    double y2 = ypos + sz[1] / 2;

                    channel.glBegin(2);
                    channel.glVertex(x1, y1);
                    channel.glVertex(x2, y1);
                    channel.glVertex(x2, y2);
                    channel.glVertex(x1, y2);
                    channel.glVertex(x1, y1);
                    channel.glEnd();
                }
            }
            channel.glLineWidth(1);
            channel.glPolygonMode(polygonMode);
            channel.setBorderType(borderType);
            channel.glLoadName("");
            channel.glEndList();
        }
        //create display list
        channel.glNewList(displist);
        // displist replays area, links and nodes in that order; the outline list is recorded
        // separately.
        channel.glCallList(reconciliation1list);
        channel.glCallList(linklist);
        channel.glCallList(nodelist);
        channel.glEndList();
        rebuilt = true;
        building = false; //unlock
    }
    
    //indicates which corner to be joined used to draw reconciliation line across layers,
    private double[] getNodeJoinPoint(NLDNode n, int joinPoint)
    {
        // Point just past a node edge at 0.54 of its size or height from the center; e.g. center y
        // -50 and height 20 give TOP -39.2 and BOTTOM -60.8. Returns null for a null node or an
        // unknown edge code.
        if(n == null) return null;

        double[] p1 = n.getLocation(channel, handleType, iconType);
        double size = (n.getSize() * .54);
        double ht = (n.getHeight() * .54);
        double p[] = new double[2];
        switch (joinPoint)
        {
            case LEFT:
                p[0] = p1[0] - size;
                p[1] = p1[1];
                return p;
            case RIGHT:
                p[0] = p1[0] + size;
                p[1] = p1[1];
                return p;
            case TOP:
                p[0] = p1[0];
                p[1] = p1[1] + ht ;
                return p;
            case BOTTOM:
                p[0] = p1[0];
                p[1] = p1[1] - ht;
                return p;
            default:
                return null;
        }
    }

    public synchronized void mouseDragged(MouseEvent e)
    {
        if(!ready) return;
        int x = e.getX();
        int y = e.getY();
        int xd = (prevx - x);
        int yd = (prevy - y);
        // Marks a drag so mouseReleased does not treat the release as a click.
        drag = true; //in case move is then released
        if(movenode) //move node/subtree
        {
            // Both pointer positions are converted to world space and every selected node shifts
            // by the difference; prevx and prevy advance so each event moves by the latest step
            // only.
            double[] win1 = new double[3];
            double[] obj1 = new double[3];
            double[] win2 = new double[3];
            double[] obj2 = new double[3];
            double[] delta = new double[2];

            win1[0] = x;
            win1[1] = y;
            win2[0] = prevx;
            win2[1] = prevy;

            channel.gluUnProject(win1, obj1);
            channel.gluUnProject(win2, obj2);
            delta[0] = obj1[0] - obj2[0];
            delta[1] = obj1[1] - obj2[1];

            for(int i = 0; i < numNodes; i++)
            {
                NLDNode n = (NLDNode)model.nodes.elementAt(i);
                if(model.nodes.isSelected(i)) //selected node
                {
                    n.setPosition(n.getCurXPosition() + delta[0], n.getCurYPosition() + delta[1]);
                }
            }
            build();
            repaint();
            prevx = x;
            prevy = y;
        }
        else if(pan) //panning
        {
            // Finds the layer under the previous y: the first lensScreenRange entry not above it,
            // or the last layer when below the bottom.
            int index = 0;
            if(prevy > lensScreenRange[lensScreenRange.length - 1])
            {
                index = lensScreenRange.length - 1;
            }
            else
            {
                while(prevy > lensScreenRange[index]) //still in same layer
                {
                    index++;
                }
            }
            // Dragging right moves the lens left by the pixel step times widthFactor, clamped half
            // a label width inside the component; e.g. location 300, step +10 and factor 0.01 give
            // 299.9.
            double newLoc = lensScreenLocs[index] - ((x - prevx) * widthFactor[index]);
            //make sure doesnt hit far right or far left
            newLoc = Math.max(maxLabelWidth / 2.0, Math.min(compWidth - maxLabelWidth / 2.0, newLoc));

            double[] screenLoc =
            {
                newLoc, lensScreenRange[index]
            };
            double worldLoc[] =
            {
                0, 0
            };
            channel.gluUnProject(screenLoc, worldLoc);
            lensLocs[index] = worldLoc[0];
            lensScreenLocs[index] = newLoc;
            // Every layer's lens is then set to the same place, so all layers pan together.
            for(int i = 0; i < lensLocs.length; i++)
            {
                lensLocs[i] = worldLoc[0];
                lensScreenLocs[i] = newLoc;
            }

            if(centerAlgo)
            {
                //doing this since locs cant be changed.
                for(int i = 0; i < lensLocs.length; i++)
                {
                    lensLocs[i] = worldLoc[0];
                    lensScreenLocs[i] = newLoc;
                }
            }

            // In fixed-size mode only the node list is rebuilt, since buildNodes reads lensLocs
            // there.
            if(nodeSizeFixed)
            {
                channel.glNewList(nodelist);
                channel.glLoadName("");
                buildNodes();
                channel.glLoadName("");
                channel.glEndList();
            }
            prevx = x;
            prevy = y;
            repaint();
        }
        else if(select || extsel) //rubberband section
        {
            // Repaints, then draws the XOR rectangle from the press point to the pointer directly
            // on the component's graphics.
            repaint();
            Graphics gc = getGraphics();
            gc.setColor(Color.white);
            gc.setXORMode(Color.black);
            int xp = Math.min(x, prevx);
            int yp = Math.min(y, prevy);
            int w = Math.abs(xd);
            int h = Math.abs(yd);
            gc.drawRect(xp, yp, w, h);
            gc.dispose();
        }
    }
    
    public int[] getLayerLocations()
    {
        // Layer bounds in screen y, starting at 0 and then each layer's lower bound; null before
        // load.
        if(!ready) return null;
        int[] lh = new int[maxDepth + 2];
        lh[0] = 0;
        for(int i = 0; i <= maxDepth; i++)
        {
            lh[i + 1] = (int)lensScreenRange[i];
        }
        return lh;
    }
    
    /**
    * Returns the list of IDs for specified
    * reconciliation line layer.
    * @param which int
    * @return Collection
    */
    public Collection getReconciliationLine(int which)
    {
        // Returns the IDs of the traced nodes in path order, or null for an unknown line or one
        // with nothing traced.
        if(reconNodeOrder == null || which < 0 ||
                which >= reconNodeOrder.length ||
                reconNodeOrder[which] == null)
        {
            return null;
        }
        Vector v = new Vector();
        NLDNode n;
        for(int i = 0; i < reconNodeOrder[which].size(); i++)
        {
            n = (NLDNode)reconNodeOrder[which].elementAt(i);
            v.add(n.getID());
        }
        return v;
    }
    
    /**
    * Defines a reconciliation line by supplying
    * a Collection of ids, which map to Nodes
    * in the FlatTreeModel.
    * @param nodeList Collection
    */
    public boolean setReconciliationLine(Collection nodeList)
    {
        // Stored for the next trace; null is rejected.
        if(nodeList == null) return false;
        listCreated = false;
        reconciliationNodes = nodeList;
        return true;
    }
    
    /**
    * Defines a reconciliation line using
    * an integer. The integer corresponds
    * to a depth for the tree.<br>
    * The first layer has an index of 0
    */
    public boolean setReconciliationLine(int layerIndex)
    {
        // Before load any non-negative depth is accepted; after load it must not exceed maxDepth.
        if(layerIndex < 0 || (ready && layerIndex > maxDepth)) return false;
        listCreated = false;
        reconciliationIndex = layerIndex;
        return true;
    }

    private void createReconciliationNodesList()
    {
        if(listCreated)
        {
            return;
        }
        // Only depths below maxDepth are honored here, and depth 0 yields the current root alone.
        if(reconciliationIndex >= 0 && reconciliationIndex < maxDepth)
        {
            reconciliationNodesList = new HashSet[1];
            savedReconciliationNodesList = new HashSet[1];
            if(reconciliationIndex == 0) //root
            {
                reconciliationNodesList[0] = new HashSet();
                reconciliationNodesList[0].add(rootNode);
                savedReconciliationNodesList[0] = new HashSet(reconciliationNodesList[0]);
                reconciliationIndex = -1;
                return;
            }

            HashSet prevLayer = new HashSet(); //holds a list of NLDNodes in each layer
            HashSet curLayer = null;

            prevLayer.add(rootNode); //start with root

            // One layer is expanded per step through kids; e.g. depth 2 collects the root's
            // grandchildren.
            for(int i = 0; i < reconciliationIndex; i++)
            {
                curLayer = new HashSet();
                //get each item in prev layer and put all its offsprings
                Iterator iter = prevLayer.iterator();
                NLDNode node;
                Vector offsprings;
                while(iter.hasNext())
                {
                    node = (NLDNode)iter.next();
                    offsprings = kids[node.getIndex()];
                    curLayer.addAll(offsprings);
                }
                prevLayer = curLayer;
            }
            reconciliationNodesList[0] = curLayer;
            savedReconciliationNodesList[0] = new HashSet(reconciliationNodesList[0]);
            reconciliationIndex = -1;
        }
        else if(reconciliationNodes != null)
        {
            Iterator i = reconciliationNodes.iterator();
            if(i == null) return;
            if(reconciliationNodesList == null)
            {
                reconciliationNodesList = new HashSet[1];
                savedReconciliationNodesList = new HashSet[1];
                reconciliationNodesList[0] = new HashSet();
            }
            else
            {
                reconciliationNodesList[0].clear(); //reset the list
            }
            while(i.hasNext())
            {
                Object o = i.next();
                if(o == null) continue;
                NLDNode n = model.nodes.getNode(o.toString());
                if(n == null) continue;
                reconciliationNodesList[0].add(n); //add to the list
            }
            savedReconciliationNodesList[0] = new HashSet(reconciliationNodesList[0]);
        }
        listCreated = true;
    }

    /**
     * Same measurement as computeSizes, also filling widthRatio as layer width over bottom-layer
     * width and leaving out the 1.01 width floor.
     */
    private void computeSizes_center()
    {
        if(maxHeight == null || maxDepth >= maxHeight.length)
        {
            maxHeight = new double[maxDepth + 1];
            //max.. dimensions for each layer
            totalWidth = new double[maxDepth + 1];
            vspaces = new double[maxDepth + 1];
            widthFactor = new double[maxDepth + 1];
            //per-layer ratio of total width/(total vertical zoom)
            widthRatio = new double[maxDepth + 1];
            lensValues = new double[totalDepth + 1];
            minLeft = new double[maxDepth + 1];
            maxTotalWidth = 0;
        }

        maxW = new double[maxDepth + 1]; //maximum node size
        for(int i = 0; i <= maxDepth; i++)
        {
            maxHeight[i] = 0;
            totalWidth[i] = 0; //it changes
            minLeft[i] = 0;
            widthFactor[i] = 1;
            widthRatio[i] = 1;
            maxW[i] = 0;
            lensValues[i] = 1;
        }

        //determine maximum size of nodes on each layer
        //also determine dummy nodes are included in the vector
        //so we can debranch or declump if we want
        Font saveFont = channel.glGetFont();
        for(int i = 0; i < numNodes; i++)
        {
            NLDNode n = (NLDNode)model.nodes.elementAt(i);
            if(n.isVisible())
            {
                String label = n.getLabel();
                double labelWidth;
                double labelHeight;
                Font font;

                if((font = n.getFont()) != null)
                {
                    channel.glSelect2DFont(font);
                }
                else
                {
                    channel.glSelect2DFont(saveFont);
                }

                labelWidth = channel.glGetTextWidth(label + "  "); //  for collapsed slot
                if(n.isCollapsed())
                {
                    labelWidth = labelWidth + channel.glGetTextWidth("+");
                }
                labelHeight = 1.25 * channel.glGetTextHeight(label);

                if(depth[i] == -1)
                {
                    //precautionary
                    continue;
                }
                if(labelWidth > maxW[depth[i]])
                {
                    maxW[depth[i]] = labelWidth;
                }
                if(maxLabelWidth < labelWidth)
                {
                    maxLabelWidth = labelWidth;
                }
                maxHeight[depth[i]] = Math.max(maxHeight[depth[i]], labelHeight);
            }
        }
        //now compute width of each layer, as well as keeping track of maxW and
        //the total depth
        channel.glSelect2DFont(saveFont);

        maxHeight[0] = (int)Math.max(maxHeight[maxDepth], maxHeight[0]);
        maxW[0] = maxLabelWidth;
        minLoc = 0;

        //in order to zoom equally wide on each layer, use size of biggest node
        int num = ((Vector)nodeOrder.elementAt(maxDepth)).size();
        totalWidth[maxDepth] = ((double)(num - numDummies[maxDepth])) * maxW[maxDepth] * 1.1;
        if(totalWidth[maxDepth] > 1)
        {
            totalWidth[maxDepth] =
                (num - 0.5 * numBranches[maxDepth]) * 1.1 * maxLabelWidth;
            widthFactor[maxDepth] = 1 / totalWidth[maxDepth];
            lensValues[maxDepth] = Math.pow(totalWidth[maxDepth], 2.0);
        }

        maxTotalWidth = totalWidth[maxDepth];
        for(int i = 0; i < maxDepth; i++)
        {
            num = ((Vector)nodeOrder.elementAt(i)).size();
            totalWidth[i] = ((double)(num - numDummies[i])) * maxW[i] * 1.1;

            if(totalWidth[i] > 1)
            {
                totalWidth[i] =
                    (num - 0.5 * numBranches[i]) * 1.1 * maxLabelWidth;
                widthFactor[i] = 1 / totalWidth[i];
                widthRatio[i] = totalWidth[i] / totalWidth[maxDepth];
                lensValues[i] = Math.pow(totalWidth[i], 2.0);
            }

            maxHeight[0] = (int)Math.max(maxHeight[i], maxHeight[0]);
            maxTotalWidth = Math.max(maxTotalWidth, totalWidth[i]);
        }

        vspaces[0] = vgap;
        lensRange = new double[totalDepth + 1];
        if(lensLocs == null)
        {
            lensLocs = new double[maxDepth + 1];
            for(int i = 0; i <= maxDepth; i++)
            {
                lensLocs[i] = 0.5;
            }
        }
        else
        {
            double[] newLensLocs = new double[totalDepth + 1];
            if(lensLocs.length > maxDepth)
            {
                System.arraycopy(lensLocs, 0, newLensLocs, 0, maxDepth + 1);
            }
            else
            {
                System.arraycopy(lensLocs, 0, newLensLocs, 0, lensLocs.length);
                for(int i = lensLocs.length; i <= maxDepth; i++)
                {
                    newLensLocs[i] = 0.5;
                }
            }
            lensLocs = newLensLocs;
        }

        lensRange[0] = - vspaces[0] - maxHeight[0] - vgap; //draw to this
        for(int i = 0; i < maxDepth; i++)
        {
            //assume gap is the same between each layer
            vspaces[i + 1] = vspaces[i] + maxHeight[i] + 2 * vgap;
            lensRange[i] = - vspaces[i + 1] + vgap;
        }

        for(int i = maxDepth; i <= totalDepth; i++)
        {
            lensRange[i] = lensRange[i - 1] - maxHeight[maxDepth] - 2 * vgap;
        }
        worldHT = (int)(- lensRange[totalDepth]);

        if(compHeight > (worldHT + scrollSize))
        {
            //if window size is sufficiently big, stretch out placement of layers
            vpadding = (compHeight - worldHT) / (totalDepth + 1);
            int dsize = (int)vpadding / 3;
            vgap += dsize;
            vspaces[0] += dsize;
            for(int i = 0; i < maxDepth; i++)
            {
                //assume gap is the same between each layer
                vspaces[i + 1] += (i + 1) * vpadding + dsize;
                lensRange[i] -= (i + 1) * vpadding - dsize;
                maxHeight[i] += dsize;
            }
            maxHeight[maxDepth] += dsize;
            for(int i = maxDepth; i <= totalDepth; i++)
            {
                lensRange[i] -= (i + 1) * vpadding - dsize;
            }
            worldHT = compHeight;
        }
        // Replaces any height set above with the bottom layer's offset plus its height and one
        // gap.
        worldHT = (int)(vspaces[maxDepth] + maxHeight[maxDepth] + vgap);
    }

    // for view, build only currently visible nodes
    public void buildNodes()
    {
        // Builds labels only for visible real nodes; in fixed-size mode each layer is built from
        // the right down to the lens location, then from the left; otherwise every node's shape is
        // built and visible labels follow.
        if(numNodes == 0) return;

        int visibleNodes = 0;
        if(nodeSizeFixed)
        {
            for(int i = maxDepth; i >= 0; i--)
            {
                Vector layer = (Vector)nodeOrder.elementAt(i);
                int layerSize = layer.size();
                double lensPos = lensLocs[i];
                int index = layerSize - 1;
                NLDNode n = (NLDNode)layer.elementAt(index);

                //draw nodes of curent layer nodes within visible panel
                while((!n.isVisible() || n == DUMMY || n.getCurXPosition() > lensPos) && index > 0)
                {
                    // Right part: walks back from the last entry while entries are hidden,
                    // placeholders or right of the lens, building labels for the visible ones; it
                    // stops at index 0 or at the first visible node left of the lens.
                    if(n != DUMMY && n.isVisible() && n.isShowLabel())
                    {
                        n.buildLabel(channel, handleType, iconType, texthalign,
                                     textvalign, getWidth(), getHeight(), zoomval);
                        visibleNodes++;
                    }
                    index--;
                    n = (NLDNode)layer.elementAt(index);
                }
                // Left part includes the stopping index, so the node where the walk stopped is
                // built here.
                for(int j = 0; j <= index; j++)
                {
                    n = (NLDNode)layer.elementAt(j);
                    //draw nodes on current layer that have not been drawn yet
                    if(n == DUMMY || !n.isVisible()) continue;
                    if(n.isShowLabel())
                    {
                        n.buildLabel(channel, handleType, iconType, texthalign,
                                     textvalign, getWidth(), getHeight(), zoomval);
                        visibleNodes++;
                    }
                }
            }
        }
        else
        {
            for(int i = 0; i < numNodes; i++)
            {
                ((NLDNode)model.nodes.elementAt(i)).build(channel, handleType, iconType,
                        texthalign, textvalign, getWidth(), getHeight(), zoomval);
            }
            for(int i = 0; i < numNodes; i++)
            {
                NLDNode n = (NLDNode)model.nodes.elementAt(i);
                //no pruning necessary if node size is not fixed since text
                //will be drawn in all of them
                if(n.isVisible())
                {
                    visibleNodes++;
                    if(n.isShowLabel())
                    {
                        n.buildLabel(channel, handleType, iconType, texthalign,
                                     textvalign, getWidth(), getHeight(), zoomval);
                    }
                }
            }
        }
        // Antialiasing is enabled below 100 visible nodes and disabled at 100 or more.
        if(getGraphics() instanceof Graphics2D)
        {
            if(visibleNodes < 100)
            {
                channel.glEnable(9);
                ((Graphics2D)getGraphics()).addRenderingHints(ANTIALIAS_ON);
            }
            else
            {
                channel.glDisable(9);
                ((Graphics2D)getGraphics()).addRenderingHints(ANTIALIAS_OFF);
            }
        }
    }

    public Color getReconciliationLineColor() {
        return reconciliationLineColor;
    }

    /**
     * The new color shows after the next build; loadLayer also uses it as the node select color.
     */
    public void setReconciliationLineColor(Color reconciliationLineColor) {
        this.reconciliationLineColor = reconciliationLineColor;
    }
}
