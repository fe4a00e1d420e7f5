/*
 * A Swing strip of up to four mutually exclusive toggle buttons that switches the action mode of
 * registered GraphInterface listeners and places itself along one edge of a parent component.
 * Construction builds the buttons, then setPosition derives an orientation, and setOrientation
 * swaps in a BoxLayout-backed layout and resizes the strip from its button count. A click maps the
 * pressed button to a mode number and sends it to every listener. updateState works the other way,
 * selecting the button that matches a listener's mode, and the blockUpdate flag makes it ignore
 * calls while a click is being sent. Parents call makeSpaceForYourself to grow their margins by
 * the strip's size, and updateXYPosition to move the strip into place.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.SILKXYComponent;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.plaf.UIResource;

public class ToolPallet
  extends JComponent
  implements ActionListener
{
  /**
   * Always HORIZONTAL or VERTICAL once setOrientation has run, because any other requested value
   * is stored as HORIZONTAL.
   */
  protected int orientation;
  
  public static final int HORIZONTAL = -1000086;
  public static final int VERTICAL = -1000087;
  /**
   * Holds one of the eight position codes below, where the first word names the edge the strip
   * sits on and the second the end of that edge; setPosition stores TOP_LEFT for any other value.
   */
  protected int position;
  public static final int TOP_LEFT = -1000088;
  public static final int TOP_RIGHT = -1000089;
  public static final int RIGHT_TOP = -1000090;
  public static final int RIGHT_BOT = -1000091;
  public static final int BOT_LEFT = -1000092;
  public static final int BOT_RIGHT = -1000093;
  public static final int LEFT_TOP = -1000094;
  public static final int LEFT_BOT = -1000095;
  private static final long serialVersionUID = -176855799878469827L;
  /**
   * GraphInterface objects that each receive the new action mode on every click; addListener keeps
   * out null and duplicates.
   */
  protected Vector listeners;
  /**
   * Read lazily from a SILKXYComponent parent on the first updateXYPosition call that finds it
   * null, and never replaced after that.
   */
  protected Insets outerMargin;
  /**
   * Replaced on every initButtons call so that only the freshly created buttons are grouped and
   * selecting one clears the others.
   */
  protected ButtonGroup bg;
  /**
   * Both are 16 and feed the preferred size of each button and the strip size computed in
   * setOrientation.
   */
  protected int buttonW;
  protected int buttonH;
  /**
   * Replaced only when the requested orientation differs from the one this layout was built for.
   */
  private DefaultToolBarLayout layout;
  /**
   * These four flags decide which buttons initButtons creates and adds.
   */
  protected boolean brushIsVisible;
  protected boolean selectIsVisible;
  protected boolean zoomIsVisible;
  protected boolean panIsVisible;
  /**
   * Each reference stays null until its button is first created.
   */
  protected JToggleButton select = null;
  protected JToggleButton brush = null;
  protected JToggleButton zoom = null;
  protected JToggleButton pan = null;
  /**
   * Loaded once per class, and the localized position labels below are resolved from it at class
   * load.
   */
  private static ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
  /**
   * The English labels are returned by getEnglishStringPosition, and setStringPosition also
   * accepts them as input.
   */
  private static String TOP_LEFT_eng = "Top Left";
  private static String TOP_RIGHT_eng = "Top Right";
  private static String BOTTOM_LEFT_eng = "Bottom Left";
  private static String BOTTOM_RIGHT_eng = "Bottom Right";
  private static String LEFT_TOP_eng = "Left Top";
  private static String LEFT_BOTTOM_eng = "Left Bottom";
  private static String RIGHT_TOP_eng = "Right Top";
  private static String RIGHT_BOTTOM_eng = "Right Bottom";
  /**
   * Each lookup passes the matching English label as its default value.
   */
  private static String TOP_LEFT_nls = ResourceLoader.getResourceString(rb, "ToolPallet.TopLeft.txt", TOP_LEFT_eng);
  private static String TOP_RIGHT_nls = ResourceLoader.getResourceString(rb, "ToolPallet.TopRight.txt", TOP_RIGHT_eng);
  private static String BOTTOM_LEFT_nls = ResourceLoader.getResourceString(rb, "ToolPallet.BottomLeft.txt", BOTTOM_LEFT_eng);
  private static String BOTTOM_RIGHT_nls = ResourceLoader.getResourceString(rb, "ToolPallet.BottomRight.txt", BOTTOM_RIGHT_eng);
  private static String LEFT_TOP_nls = ResourceLoader.getResourceString(rb, "ToolPallet.LeftTop.txt", LEFT_TOP_eng);
  private static String LEFT_BOTTOM_nls = ResourceLoader.getResourceString(rb, "ToolPallet.LeftBottom.txt", LEFT_BOTTOM_eng);
  private static String RIGHT_TOP_nls = ResourceLoader.getResourceString(rb, "ToolPallet.RightTop.txt", RIGHT_TOP_eng);
  private static String RIGHT_BOTTOM_nls = ResourceLoader.getResourceString(rb, "ToolPallet.RightBottom.txt", RIGHT_BOTTOM_eng);
  
  /**
   * Buttons are created before setPosition so that the size computed in setOrientation counts
   * them. For example, with all four shown and a horizontal result, the strip is (4+2)*16 = 96
   * wide and 16 high.
   */
  public ToolPallet(boolean showBrush, boolean showSelect, boolean showZoom, boolean showPan, int requestPosition, int requestOrientation)
  {
    this.listeners = new Vector();
    
    this.buttonW = 16;
    this.buttonH = 16;
    
    this.brushIsVisible = showBrush;
    this.selectIsVisible = showSelect;
    this.zoomIsVisible = showZoom;
    this.panIsVisible = showPan;
    
    initButtons(this.buttonW, this.buttonH);
    
    setPosition(requestPosition);
    // Runs after setPosition and so can override the orientation it derived; LEFT_TOP with
    // HORIZONTAL gives a horizontal strip on the left edge.
    setOrientation(requestOrientation);
  }
  
  /**
   * The two parameters are the button width and height. removeAll discards the earlier buttons
   * first, so repeated calls do not stack duplicates. Each button reports to this class and is
   * made non-focusable, so clicking it leaves keyboard focus where it was.
   */
  private void initButtons(int buttonX, int buttonY)
  {
    removeAll();
    if (this.brushIsVisible)
    {
      this.brush = new JToggleButton(new ImageIcon(ResourceLoader.getImage(this, "icons/Brush.gif")));
      this.brush.setPreferredSize(new Dimension(buttonX, buttonY));
      this.brush.setToolTipText(ResourceLoader.getResourceString(rb, "SILKToolbar.Brush.txt", "Brush"));
      this.brush.addActionListener(this);
      this.brush.setEnabled(true);
      this.brush.setVisible(true);
      this.brush.setFocusable(false);
      add(this.brush);
    }
    if (this.selectIsVisible)
    {
      this.select = new JToggleButton(new ImageIcon(ResourceLoader.getImage(this, "icons/Pointer.gif")));
      this.select.setPreferredSize(new Dimension(buttonX, buttonY));
      this.select.setToolTipText(ResourceLoader.getResourceString(rb, "SILKToolbar.Select.txt", "Select"));
      this.select.addActionListener(this);
      this.select.setEnabled(true);
      this.select.setVisible(true);
      this.select.setFocusable(false);
      add(this.select);
    }
    if (this.zoomIsVisible)
    {
      this.zoom = new JToggleButton(new ImageIcon(ResourceLoader.getImage(this, "icons/Zoom_std.gif")));
      this.zoom.setPreferredSize(new Dimension(buttonX, buttonY));
      this.zoom.setToolTipText(ResourceLoader.getResourceString(rb, "SILKToolbar.Viewport.txt", "Viewport"));
      this.zoom.addActionListener(this);
      this.zoom.setEnabled(true);
      this.zoom.setVisible(true);
      this.zoom.setFocusable(false);
      add(this.zoom);
    }
    if (this.panIsVisible)
    {
      this.pan = new JToggleButton(new ImageIcon(ResourceLoader.getImage(this, "icons/Pan.gif")));
      this.pan.setPreferredSize(new Dimension(buttonX, buttonY));
      this.pan.setToolTipText(ResourceLoader.getResourceString(rb, "SILKToolbar.Pan.txt", "Pan"));
      this.pan.addActionListener(this);
      this.pan.setEnabled(true);
      this.pan.setVisible(true);
      this.pan.setFocusable(false);
      add(this.pan);
    }
    // A new group per call keeps selection exclusive among the current buttons.
    this.bg = new ButtonGroup();
    this.bg.add(this.brush);
    this.bg.add(this.select);
    this.bg.add(this.pan);
    this.bg.add(this.zoom);
  }
  
  /**
   * Rebuilds the buttons at a fixed 16 by 16 size. It does not call setOrientation, so the strip
   * keeps its previous size until the orientation changes.
   */
  public void setButtonsVisible(boolean showBrush, boolean showSelect, boolean showZoom, boolean showPan)
  {
    this.brushIsVisible = showBrush;
    this.selectIsVisible = showSelect;
    this.zoomIsVisible = showZoom;
    this.panIsVisible = showPan;
    
    initButtons(16, 16);
  }
  
  /**
   * Changes the caller's Insets in place: side positions add the strip's width and top or bottom
   * positions add its height. A hidden strip adds nothing. For example, a vertical LEFT_TOP strip
   * 24 wide raises left by 24.
   */
  public void makeSpaceForYourself(Insets outerMargin)
  {
    if (!isVisible()) {
      return;
    }
    switch (this.position)
    {
    case LEFT_TOP: 
    case LEFT_BOT: 
      outerMargin.left += getWidth();
      break;
    case BOT_LEFT: 
    case BOT_RIGHT: 
      outerMargin.bottom += getHeight();
      break;
    case RIGHT_TOP: 
    case RIGHT_BOT: 
      outerMargin.right += getWidth();
      break;
    case TOP_LEFT: 
    case TOP_RIGHT: 
      outerMargin.top += getHeight();
      break;
    default: 
      break;
    }
  }
  
  public int getPosition()
  {
    return this.position;
  }
  
  /**
   * Codes that match no position fall back to the Top Right label, unlike setPosition, which falls
   * back to TOP_LEFT.
   */
  public static String getStringPosition(int staticPosition)
  {
    switch (staticPosition)
    {
    case LEFT_TOP: 
      return LEFT_TOP_nls;
    case LEFT_BOT: 
      return LEFT_BOTTOM_nls;
    case RIGHT_TOP: 
      return RIGHT_TOP_nls;
    case RIGHT_BOT: 
      return RIGHT_BOTTOM_nls;
    case TOP_LEFT: 
      return TOP_LEFT_nls;
    case TOP_RIGHT: 
      return TOP_RIGHT_nls;
    case BOT_LEFT: 
      return BOTTOM_LEFT_nls;
    case BOT_RIGHT: 
      return BOTTOM_RIGHT_nls;
    }
    return TOP_RIGHT_nls;
  }
  
  /**
   * Same mapping as getStringPosition, but it returns the English labels, with the same Top Right
   * fallback.
   */
  public static String getEnglishStringPosition(int staticPosition)
  {
    switch (staticPosition)
    {
    case LEFT_TOP: 
      return LEFT_TOP_eng;
    case LEFT_BOT: 
      return LEFT_BOTTOM_eng;
    case RIGHT_TOP: 
      return RIGHT_TOP_eng;
    case RIGHT_BOT: 
      return RIGHT_BOTTOM_eng;
    case TOP_LEFT: 
      return TOP_LEFT_eng;
    case TOP_RIGHT: 
      return TOP_RIGHT_eng;
    case BOT_LEFT: 
      return BOTTOM_LEFT_eng;
    case BOT_RIGHT: 
      return BOTTOM_RIGHT_eng;
    }
    return TOP_RIGHT_eng;
  }
  
  /**
   * Compares only against the localized labels and ignores case. Top Right, unmatched text and
   * null all return "Top Right", since equalsIgnoreCase(null) is false.
   */
  public static String getEnglishStringPosition(String position)
  {
    if (TOP_LEFT_nls.equalsIgnoreCase(position)) {
      return TOP_LEFT_eng;
    }
    if (LEFT_TOP_nls.equalsIgnoreCase(position)) {
      return LEFT_TOP_eng;
    }
    if (RIGHT_TOP_nls.equalsIgnoreCase(position)) {
      return RIGHT_TOP_eng;
    }
    if (BOTTOM_LEFT_nls.equalsIgnoreCase(position)) {
      return BOTTOM_LEFT_eng;
    }
    if (LEFT_BOTTOM_nls.equalsIgnoreCase(position)) {
      return LEFT_BOTTOM_eng;
    }
    if (BOTTOM_RIGHT_nls.equalsIgnoreCase(position)) {
      return BOTTOM_RIGHT_eng;
    }
    if (RIGHT_BOTTOM_nls.equalsIgnoreCase(position)) {
      return RIGHT_BOTTOM_eng;
    }
    return TOP_RIGHT_eng;
  }
  
  /**
   * Accepts a localized or an English label, ignoring case, and the first match in the nested
   * tests wins. Unmatched text keeps the current position, and setPosition then reapplies it,
   * which also resets the orientation to the one that position implies. For example, "bottom left"
   * gives BOT_LEFT and a horizontal strip.
   */
  public void setStringPosition(String position)
  {
    int pos = getPosition();
    if ((!TOP_LEFT_nls.equalsIgnoreCase(position)) && (!TOP_LEFT_eng.equalsIgnoreCase(position))) {
      if ((!LEFT_TOP_nls.equalsIgnoreCase(position)) && (!LEFT_TOP_eng.equalsIgnoreCase(position))) {
        if ((!TOP_RIGHT_nls.equalsIgnoreCase(position)) && (!TOP_RIGHT_eng.equalsIgnoreCase(position))) {
          if ((!RIGHT_TOP_nls.equalsIgnoreCase(position)) && (!RIGHT_TOP_eng.equalsIgnoreCase(position))) {
            if ((!BOTTOM_LEFT_nls.equalsIgnoreCase(position)) && (!BOTTOM_LEFT_eng.equalsIgnoreCase(position))) {
              if ((!LEFT_BOTTOM_nls.equalsIgnoreCase(position)) && (!LEFT_BOTTOM_eng.equalsIgnoreCase(position))) {
                if ((!BOTTOM_RIGHT_nls.equalsIgnoreCase(position)) && (!BOTTOM_RIGHT_eng.equalsIgnoreCase(position))) {
                  if ((RIGHT_BOTTOM_nls.equalsIgnoreCase(position)) || (RIGHT_BOTTOM_eng.equalsIgnoreCase(position))) {
                    pos = RIGHT_BOT;
                  }
                } else {
                  pos = BOT_RIGHT;
                }
              } else {
                pos = LEFT_BOT;
              }
            } else {
              pos = BOT_LEFT;
            }
          } else {
            pos = RIGHT_TOP;
          }
        } else {
          pos = TOP_RIGHT;
        }
      } else {
        pos = LEFT_TOP;
      }
    } else {
      pos = TOP_LEFT;
    }
    setPosition(pos);
  }
  
  /**
   * Left and right positions force VERTICAL, and top and bottom positions force HORIZONTAL. Any
   * other code becomes TOP_LEFT with HORIZONTAL.
   */
  public void setPosition(int newPosition)
  {
    switch (newPosition)
    {
    case LEFT_TOP: 
    case LEFT_BOT: 
    case RIGHT_TOP: 
    case RIGHT_BOT: 
      this.position = newPosition;
      setOrientation(VERTICAL);
      break;
    case TOP_LEFT: 
    case TOP_RIGHT: 
    case BOT_LEFT: 
    case BOT_RIGHT: 
      this.position = newPosition;
      setOrientation(HORIZONTAL);
      break;
    default: 
      this.position = TOP_LEFT;
      setOrientation(HORIZONTAL);
    }
  }
  
  public int getOrientation()
  {
    return this.orientation;
  }
  
  public void setOrientation(int newOrientation)
  {
    if (newOrientation == VERTICAL) {
      this.orientation = VERTICAL;
    } else {
      this.orientation = HORIZONTAL;
    }
    // Comparing with the current layout's orientation means a repeated call with the same value
    // neither rebuilds nor resizes.
    if ((this.layout == null) || (this.orientation != this.layout.getOrientation()))
    {
      this.layout = new DefaultToolBarLayout(this.orientation);
      setLayout(this.layout);
      addPropertyChangeListener(this.layout);
      // Size leaves room for two extra buttons along the strip's length. With 4 buttons, a
      // vertical strip is (int)(16*1.5) = 24 wide by 6*16 = 96 high, and a horizontal one is 96 by
      // 16.
      int numberOfButtons = getComponentCount();
      switch (this.orientation)
      {
      case VERTICAL: 
        setSize((int)(this.buttonW * 1.5D), (numberOfButtons + 2) * this.buttonH);
        break;
      case HORIZONTAL: 
        setSize((numberOfButtons + 2) * this.buttonW, this.buttonH);
      }
      // Lays out the buttons at once at the new size, instead of waiting for the next validation.
      doLayout();
    }
  }
  
  /**
   * Sets the location from the parent's size, the strip's own size and the cached margin. Top-edge
   * positions sit just above the top margin: with left 40, top 30 and a height of 16, TOP_LEFT
   * lands at (39, 14). Right-side positions use a 5-pixel inset from the parent's right edge
   * instead of the right margin. BOT_LEFT and LEFT_BOT go to the parent's bottom-left corner
   * either way.
   */
  public void updateXYPosition(Component parent)
  {
    if (!isVisible()) {
      return;
    }
    // The margin is fetched only while it is null, so it is read on the first visible call with a
    // SILKXYComponent parent.
    if ((this.outerMargin == null) && ((parent instanceof SILKXYComponent))) {
      this.outerMargin = ((SILKXYComponent)parent).getOuterMargin();
    }
    switch (this.position)
    {
    case BOT_LEFT: 
    case LEFT_BOT: 
      if (this.outerMargin != null) {
        setLocation(0, parent.getHeight() - getHeight());
      } else {
        setLocation(0, parent.getHeight() - getHeight());
      }
      break;
    case TOP_RIGHT: 
      if (this.outerMargin != null) {
        setLocation(parent.getWidth() - getWidth() - this.outerMargin.right + 1, this.outerMargin.top - getHeight());
      } else {
        setLocation(parent.getWidth() - getWidth(), 0);
      }
      break;
    case BOT_RIGHT: 
      if (this.outerMargin != null) {
        setLocation(parent.getWidth() - this.outerMargin.right - getWidth(), parent.getHeight() - this.outerMargin.bottom - getHeight());
      } else {
        setLocation(parent.getWidth() - getWidth(), parent.getHeight() - getHeight());
      }
      break;
    case RIGHT_BOT: 
      if (this.outerMargin != null) {
        setLocation(parent.getWidth() - getWidth() - 5, parent.getHeight() - this.outerMargin.bottom - getHeight() + 1);
      } else {
        setLocation(parent.getWidth() - getWidth(), parent.getHeight() - getHeight());
      }
      break;
    case TOP_LEFT: 
      if (this.outerMargin != null) {
        setLocation(this.outerMargin.left - 1, this.outerMargin.top - getHeight());
      } else {
        setLocation(0, 0);
      }
      break;
    case RIGHT_TOP: 
      if (this.outerMargin != null) {
        setLocation(parent.getWidth() - getWidth() - 5, this.outerMargin.top - 1);
      } else {
        setLocation(parent.getWidth() - getWidth(), 1);
      }
      break;
    case LEFT_TOP: 
      if (this.outerMargin != null) {
        setLocation(this.outerMargin.left, this.outerMargin.top);
      } else {
        setLocation(0, 1);
      }
      break;
    }
  }
  
  /**
   * Mode numbers sent to listeners: brush 1, zoom 2, pan 4, select 6, and 0 for any other source.
   * blockUpdate stays true while every listener is told, so updateState calls made during that
   * loop are ignored.
   */
  public void actionPerformed(ActionEvent e)
  {
    int action = -1;
    Object source = e.getSource();
    this.blockUpdate = true;
    if (source == this.brush) {
      action = 1;
    } else if (source == this.zoom) {
      action = 2;
    } else if (source == this.pan) {
      action = 4;
    } else if (source == this.select) {
      action = 6;
    } else {
      action = 0;
    }
    for (int i = 0; i < this.listeners.size(); i++) {
      ((GraphInterface)this.listeners.elementAt(i)).setActionMode(action);
    }
    this.blockUpdate = false;
  }
  
  /**
   * When this is the first listener, its current mode selects the matching button before it is
   * stored. Null and already-registered listeners are not stored.
   */
  public void addListener(GraphInterface l)
  {
    if (this.listeners.isEmpty()) {
      updateState(l);
    }
    if ((l != null) && (!this.listeners.contains(l))) {
      this.listeners.addElement(l);
    }
  }
  
  public void removeListener(GraphInterface l)
  {
    this.listeners.remove(l);
  }
  
  public void removeAllListeners()
  {
    this.listeners.removeAllElements();
  }
  
  /**
   * Set only for the length of actionPerformed's loop over the listeners.
   */
  private boolean blockUpdate = false;
  
  /**
   * Modes 0, 1 and 5 select brush if it exists, while 2, 6 and 4 select zoom, select and pan. Any
   * other mode leaves the selection unchanged. The button group clears whichever button was
   * selected before.
   */
  public void updateState(GraphInterface l)
  {
    if (this.blockUpdate) {
      return;
    }
    switch (l.getActionMode())
    {
    case 0: 
    case 1: 
    case 5: 
      if (this.brush != null) {
        this.brush.setSelected(true);
      }
      break;
    case 2: 
      this.zoom.setSelected(true);
      break;
    case 6: 
      this.select.setSelected(true);
      break;
    case 4: 
      this.pan.setSelected(true);
    }
  }
  
  /**
   * Forwards sizing and layout to a BoxLayout along the page axis for vertical and the line axis
   * for horizontal. The add and remove hooks do nothing because BoxLayout works from the
   * container's current children at layout time.
   */
  private class DefaultToolBarLayout
    implements LayoutManager2, Serializable, PropertyChangeListener, UIResource
  {
    private static final long serialVersionUID = 1L;
    LayoutManager lm;
    private int thisOrientation;
    
    /**
     * Any non-VERTICAL value is recorded as HORIZONTAL, the same normalized value setOrientation
     * compares against.
     */
    DefaultToolBarLayout(int orientation)
    {
      if (orientation == VERTICAL)
      {
        this.lm = new BoxLayout(ToolPallet.this, BoxLayout.PAGE_AXIS);
        this.thisOrientation = orientation;
      }
      else
      {
        this.lm = new BoxLayout(ToolPallet.this, BoxLayout.LINE_AXIS);
        this.thisOrientation = HORIZONTAL;
      }
    }
    
    public int getOrientation()
    {
      return this.thisOrientation;
    }
    
    public void addLayoutComponent(String name, Component comp) {}
    
    public void addLayoutComponent(Component comp, Object constraints) {}
    
    public void removeLayoutComponent(Component comp) {}
    
    public Dimension preferredLayoutSize(Container target)
    {
      return this.lm.preferredLayoutSize(target);
    }
    
    public Dimension minimumLayoutSize(Container target)
    {
      return this.lm.minimumLayoutSize(target);
    }
    
    /**
     * lm is only ever set to a BoxLayout in this class, which implements LayoutManager2, so the
     * 32767 and 0.5 fallbacks are reached only if lm is some other layout manager.
     */
    public Dimension maximumLayoutSize(Container target)
    {
      if ((this.lm instanceof LayoutManager2)) {
        return ((LayoutManager2)this.lm).maximumLayoutSize(target);
      }
      return new Dimension(32767, 32767);
    }
    
    public void layoutContainer(Container target)
    {
      this.lm.layoutContainer(target);
    }
    
    public float getLayoutAlignmentX(Container target)
    {
      if ((this.lm instanceof LayoutManager2)) {
        return ((LayoutManager2)this.lm).getLayoutAlignmentX(target);
      }
      return 0.5F;
    }
    
    public float getLayoutAlignmentY(Container target)
    {
      if ((this.lm instanceof LayoutManager2)) {
        return ((LayoutManager2)this.lm).getLayoutAlignmentY(target);
      }
      return 0.5F;
    }
    
    public void invalidateLayout(Container target)
    {
      if ((this.lm instanceof LayoutManager2)) {
        ((LayoutManager2)this.lm).invalidateLayout(target);
      }
    }
    
    /**
     * Registered on the pallet for property changes. An "orientation" event rebuilds the delegate
     * along the matching axis, and its new value must be an Integer. thisOrientation is not
     * changed here, so setOrientation still compares against the value given at construction.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
      String name = e.getPropertyName();
      if (name.equals("orientation"))
      {
        int o = ((Integer)e.getNewValue()).intValue();
        if (o == VERTICAL) {
          this.lm = new BoxLayout(ToolPallet.this, BoxLayout.PAGE_AXIS);
        } else {
          this.lm = new BoxLayout(ToolPallet.this, BoxLayout.LINE_AXIS);
        }
      }
    }
  }
}
