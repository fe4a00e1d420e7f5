/*
 * A menu drawn by hand onto a client Component. The owner must forward its mouse and key events
 * here. Labels and their user arguments are kept in parallel vectors. The first paint renders them
 * into an offscreen image sized to the widest label and shifted to fit the client. Hovering
 * redraws that image with the item under the pointer highlighted. A mouse-up on an item fires
 * SELECTION followed by DELETED; any other release, leaving the area, or a key press fires
 * CANCELED to every PopupMenuListener.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

public class PopupMenu
{
  public static final int INVALID = -1;

  protected Rectangle         menuBounds;         // size & location of menu (includes margin of 2)
  protected int               hiliteStatus;       // which menu item is hilited
  protected int               itemHeight;         // height of menu items (includes leading of 2)
  protected Vector            labels;             // menu labels
  protected Vector            args;               // associated user-specified args
  protected Vector            menuList;
  protected Image             menuImage;
  protected String            fontFamily;
  protected Font              menuFont;
  protected Component         client;
  /**
   * Twice the width of "M"; half of it is the left text margin and the rest widens the menu.
   */
  protected int               inset;

  protected Vector            eventListeners  = new Vector();
  
  /**
   * Construction goes through these factories so that init() always runs, which marks the
   * highlight and item height as not yet known.
   */
  public static PopupMenu newPopupMenu(Component client)
  {
    PopupMenu pm = new PopupMenu(client);
    pm.init();
    return pm;
  }
  public static PopupMenu newPopupMenu(Component client, int x, int y)
  {
    PopupMenu pm = new PopupMenu(client, x, y);
    pm.init();
    return pm;
  }
  protected PopupMenu (Component client)
  {
    this.client = client;
    menuBounds   = new Rectangle();
  }
  protected PopupMenu (Component client, int x, int y)
  {
    this.client = client;
    menuBounds   = new Rectangle();
    menuBounds.x = x;
    menuBounds.y = y;
  }
  protected void init()
  {
    hiliteStatus = INVALID;
    itemHeight   = INVALID;
  }
  /**
   * labels and args stay in step: index i of one belongs to index i of the other. Both are created
   * on the first add, so a non-null labels always has at least one entry.
   */
  public void addItem(String labelStr, Object arg)
  {
    if (labels == null)
    {
      labels = new Vector();
      args   = new Vector();
    }
    labels.addElement(labelStr);
    args.addElement(arg);
  }
  /**
   * Dropping the image forces makeMenu to rebuild it on the next paint; the menu position is kept.
   */
  public void removeAll()
  {
    labels    = null;
    args      = null;
    menuImage = null;
  }
  public void setFontFamily(String family)
  {
    this.fontFamily = family;
  }
  public String getFontFamily()
  {
    return fontFamily;
  }
  public void setX(int x)
  {
    menuBounds.x = x;
  }
  public int getX()
  {
    return menuBounds.x;
  }
  public void setY(int y)
  {
    menuBounds.y = y;
  }
  public int getY()
  {
    return menuBounds.y;
  }
  public void paint()
  {
    paint(client.getGraphics());
  }
  /**
   * Builds the image on first use. If building fails (no Graphics, no items, or createImage
   * returns null), listeners get CANCELED instead of a drawing.
   */
  public void paint(Graphics g)
  {
    if (menuImage == null && !makeMenu(g))
      cancel();
    else
      g.drawImage(menuImage, menuBounds.x, menuBounds.y, null);
  }
  protected boolean makeMenu(Graphics g)
  {
    if (g != null && labels != null)
    {
      // With no family set, the menu uses the Graphics' current font; otherwise it uses a plain
      // 12-point font from MVAResources.
      menuFont = fontFamily == null ? g.getFont() :
                                      MVAResources.getFont(fontFamily, Font.PLAIN, 12);

      FontMetrics fm = g.getFontMetrics(menuFont);
      itemHeight  = fm.getHeight()+2;
      int width   = fm.stringWidth((String)labels.elementAt(0));

      int size    = labels.size();
      for(int i = 1; i < size; i++)
        width = Math.max(width, fm.stringWidth((String)labels.elementAt(i)));
      inset = 2*fm.stringWidth("M");
      // Widest label plus inset plus a 2-pixel margin on each side; for example a widest label of
      // 60 and an "M" width of 10 give inset 20 and width 84. Height is items times itemHeight
      // plus 6; three items at 16 give 54.
      menuBounds.width  = width+inset+4;
      menuBounds.height = size*itemHeight + 2 + 4;

      menuImage = client.createImage(menuBounds.width, menuBounds.height);
      if (menuImage == null)
        return false;
      else
      {
        g = menuImage.getGraphics();
        g.setFont(menuFont);

        g.setColor(Color.lightGray);
        g.fill3DRect(0, 0, menuBounds.width, menuBounds.height, true);
        g.setColor(Color.black);

        // Shifts inside the 2-pixel margin. Item i has its baseline at itemHeight*(i+1), so each
        // label sits at the bottom of its row.
        g.translate(2,2);
        for(int i = 0; i < size; i++)
          g.drawString((String)labels.elementAt(i), inset/2, itemHeight*(i+1));

        g.translate(-2,-2);
        g.dispose();
        
        // Make sure menu fits on the client's bounds
        Rectangle b = client.bounds();
        // Pushes the menu left or up until it fits inside the client, never past 0; for example
        // client width 200, x 150 and width 84 give x = 116.
        if (b.width < menuBounds.x + menuBounds.width)
          menuBounds.x = Math.max(0, b.width - menuBounds.width);
        if (b.height < menuBounds.y + menuBounds.height)
          menuBounds.y = Math.max(0, b.height - menuBounds.height);
      }
      return true;
    }
    else
      return false;
  }

  /**
   * Indexes out of range become INVALID, which draws no highlight. When the highlight is unchanged
   * it returns without drawing. It needs menuImage, so paint must have built it first. It repaints
   * the whole image and then draws it through the client's Graphics.
   */
  public void hiliteMenuItem(int hit)
  {
    int size = labels.size();
    if (hit >= size || hit < 0) hit = INVALID;
    if (hiliteStatus == hit)
      return;

    Graphics g = menuImage.getGraphics();
    g.setFont(menuFont);

    g.setColor(Color.lightGray);
    g.fill3DRect(0, 0, menuBounds.width, menuBounds.height, true);

    g.translate(2,2);
    for(int i = 0; i < size; i++)
    {
      if (hit == i)
      {
        g.setColor(Color.blue);
        // Blue bar across item i, with its label then drawn in white.
        g.fillRect((inset/2)-2, (itemHeight*i)+1, menuBounds.width-inset, itemHeight+1);
        g.setColor(Color.white);
      }
      else
        g.setColor(Color.black);

      g.drawString((String)labels.elementAt(i), inset/2, itemHeight*(i+1));
    }
    g.translate(-2,-2);
    g.dispose();
    hiliteStatus = hit;
    paint();
  }
  public void cancel()
  {
    firePopupMenuEvent(PopupMenuEvent.CANCELED, null, null);
  }
  /**
   * hit must be a valid index; mouseUp checks this before calling.
   */
  public void fire(int hit)
  {
    firePopupMenuEvent(PopupMenuEvent.SELECTION, (String)labels.elementAt(hit), args.elementAt(hit));
    firePopupMenuEvent(PopupMenuEvent.DELETED, null, null);
  }

  /**
   * This method must be invoked by the owner of this PopupMenu to handle
   * mouse move events.
   */
  public boolean mouseMove(Event event, int x, int y)
  {
    // This method is invoked when the mouse is moved before it is clicked.  It should
    // be used to hilite the menu when the pointer moves over it so they will know
    // what they clicked on when they click.
    if (menuBounds.inside(x, y))
    {
      x -= menuBounds.x;
      y -= menuBounds.y;

      // Converts a local y to an item index; for example itemHeight 16 and y 37 give (37-4)/16 =
      // 2. Division truncates toward zero, so the top few margin pixels still map to item 0.
      hiliteMenuItem((y-4)/itemHeight);
    }
    else
    {
      hiliteMenuItem(INVALID);
    }
    return true;
  }
  public boolean mouseUp(Event event, int x, int y)
  {
    if (menuBounds.inside(x, y))
    {
      x -= menuBounds.x;
      y -= menuBounds.y;

      // Releasing on the margin below the last item gives an index past the end, which cancels
      // instead of selecting.
      int hit = (y-4)/itemHeight;
      if (hit >= 0 && hit < labels.size())
        fire(hit);
      else
        cancel();
    }
    else
      cancel();
    return true;
  }
  public boolean mouseExit(Event event, int x, int y)
  {
    cancel();
    return true;
  }
  /**
   * Consumes the press; only the release selects.
   */
  public boolean mouseDown(Event evt, int x, int y)
  {
    return true;
  }
  public boolean keyDown(Event event, int key)
  {
    cancel();
    return true;
  }

  // --------------------------------------------------------------------------------------
  //
  // Add a PopupMenuListener... any number of these can be added to an PopupMenu.
  //
  // --------------------------------------------------------------------------------------
  public void addPopupMenuListener(PopupMenuListener pml)
  {
    if (pml != null)
      eventListeners.addElement(pml);
  }
  // --------------------------------------------------------------------------------------
  //
  // Remove an PopupMenuListener from this PopupMenu.
  //
  // --------------------------------------------------------------------------------------
  public void removePopupMenuListener(PopupMenuListener pml)
  {
    eventListeners.removeElement(pml);

  }
  // --------------------------------------------------------------------------------------
  //
  // Fire an PopupMenuEvent.
  //
  // --------------------------------------------------------------------------------------
  protected void firePopupMenuEvent(int eventID, String s, Object arg)
  {
    firePopupMenuEvent(new PopupMenuEvent(this, eventID, s, arg));
  }
  /**
   * Listeners are copied to an array first, so the dispatch loop walks a fixed snapshot even if a
   * listener adds or removes listeners while handling the event.
   */
  void firePopupMenuEvent(PopupMenuEvent event)
  {
    int i = 0, c = 0;
    int size = eventListeners.size();
    PopupMenuListener[] peda = new PopupMenuListener[size];

    for(i = 0, c = 0; i < size; i++)
    {
      try
      {
        peda[c++] = (PopupMenuListener)eventListeners.elementAt(i);
      }
      catch (ClassCastException cce)
      {
      }
      catch (NullPointerException npe)
      {
      }
    }

    for(i = 0; i < c; i++)
      peda[i].processPopupMenuEvent(event);

  }





}
