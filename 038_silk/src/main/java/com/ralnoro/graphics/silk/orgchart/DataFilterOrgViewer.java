/*
 * Turns mouse releases on an org chart view into drill-down notifications for registered
 * listeners, on top of the base viewer's own release handling. mouseReleased decides whether the
 * pressed node qualifies and whether the press counts as an expansion. fireDrillDownEvent then
 * packs the node's URL or ID, its position relative to the view origin, the mouse event and a
 * layout name into a table, and hands one event to each listener in registration order.
 * setActionMode accepts only select or pan and ticks the matching popup item, and setMoveCursor
 * picks a cursor from that mode.
 */
package com.ralnoro.graphics.silk.orgchart;

import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.util.nld.NLDModel;
import com.ralnoro.graphics.util.nld.NLDNode;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPopupMenu;

import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
/**
 * Extends the OrgViewer to generate user drill-down events.
 */
public class DataFilterOrgViewer extends OrgViewer {

  /**
   * Listeners are kept in the order they were added; one added twice gets each event twice, and a
   * remove drops only its first copy.
   */
  protected Vector drillDownListeners = new Vector();

  public DataFilterOrgViewer(NLDModel model) {
    super(model);
  }

  /**
   * Removes a listener for generated drill-down events.
   */
  public void removeDrillDownListener(DrilldownListenerInterface dli) {
    if (dli != null)
      drillDownListeners.remove(dli);
  }

  /**
   * Registers a new listener for generated drill-down events.
   */
  public void addDrillDownListener(DrilldownListenerInterface dli) {
    if (dli != null)
      drillDownListeners.add(dli);
  }

  /**
   * @see OrgViewer#mouseReleased(MouseEvent)
   */
  public void mouseReleased(MouseEvent event) {
    // Base handling runs first, so pressNLDNode and handleSelected are read as it leaves them.
    super.mouseReleased(event);
    boolean expandable = false;
    // With the left button in select mode, a press off any handle fires a plain drill-down, a
    // handle press on a node with children fires an expansion, and a handle press on a childless
    // node fires nothing.
    if (pressNLDNode != null && pressNLDNode.hasChildren() && handleSelected)
      expandable = true;
    // action mode 6 is select mode
    if (actionMode == BaseComponentInterface.MODE_SELECT && (event.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && (!handleSelected || (handleSelected && expandable)))
      fireDrillDownEvent(pressNLDNode, expandable, event);
  }

  /**
   * Generates a {@link DrilldownEvent}, using the node's URL or ID, and notifies
   * all registered {@link DrilldownListenerInterface}s.
   */
  protected void fireDrillDownEvent(NLDNode node, boolean expand, MouseEvent event) {
    if (node == null)
      return;
    if (drillDownListeners.size() == 0)
      return;
    String url = node.getUrl();
    if (url == null)
      url = node.getID();
    // Expansion overrides any URL, so a node with ID "n7" and a URL yields "EXPAND: n7".
    if (expand)
      url = "EXPAND: " + node.getID();
    Hashtable values = new Hashtable();
    values.put(DrilldownEvent.DRILLDOWN_KEY_URL, url);
    values.put(DrilldownEvent.DRILLDOWN_KEY_MOUSE_EVENT, event);
    values.put(DrilldownEvent.DRILLDOWN_KEY_NODE_ID, node.getID());
    // Positions are relative to the viewer origin, so a node at x 150 with origin x 40 is reported
    // at 110.
    values.put(DrilldownEvent.DRILLDOWN_KEY_NODE_X_POSITION, new Double(node.getXPosition() - getOrigin().x));
    values.put(DrilldownEvent.DRILLDOWN_KEY_NODE_Y_POSITION, new Double(node.getYPosition() - getOrigin().y));
    values.put(DrilldownEvent.DRILLDOWN_KEY_TREE_LAYOUT, getDrillTreeLayoutName());
    DrilldownEvent de = new DrilldownEvent(url, values);
    for (int i = 0; i < drillDownListeners.size(); i++) {
      ((DrilldownListenerInterface) drillDownListeners.elementAt(i)).drilldown(de);
    }
  }

  /** 
   * Sets the action mode.
   * @param actionMode The action mode to set: 4 (pan) or 6 (select).
   * @return <code>true</code> if setting the action mode was successful; otherwise <code>false</code>
   */
  public boolean setActionMode(int actionMode) {
    // Values other than select or pan leave both the popup and the mode unchanged, and the method
    // returns false.
    JPopupMenu popup = getPopup();
    switch (actionMode) {
      case BaseComponentInterface.MODE_SELECT:
        MenuUtilities.setMenuItemSelected(popup, "ACTION_MODE_SELECT", true);
        break;
      case BaseComponentInterface.MODE_PAN:
        MenuUtilities.setMenuItemSelected(popup, "ACTION_MODE_PAN", true);
        break;
    }
    switch (actionMode) {
      case BaseComponentInterface.MODE_SELECT:
      case BaseComponentInterface.MODE_PAN:
        this.actionMode = actionMode;
        return true;
    }
    return false;
  }

  protected void setMoveCursor(int x, int y) {
    // Select mode over a node shows a hand cursor, and pan mode off a handle shows the open-move
    // cursor; any other case falls back to the base cursor.
    if (context != null && (context instanceof NLDNode) && actionMode == BaseComponentInterface.MODE_SELECT)
      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    else if (actionMode == BaseComponentInterface.MODE_PAN && !handleSelected)
      setCursor(getMoveOpenCursor());
    else
      super.setMoveCursor(x, y);
  }

  /**
   * Any layout other than the three named ones, including unknown values, is reported as
   * "horizontal".
   */
  private String getDrillTreeLayoutName() {
    switch (getTreeLayout()) {
    default:
      return "horizontal";
    case OrgViewer.VERT:
      return "vertical";
    case OrgViewer.EXPL:
      return "explorer";
    case OrgViewer.STACKED_LEAVES:
      return "stackedleaves";
    }
  }
}
