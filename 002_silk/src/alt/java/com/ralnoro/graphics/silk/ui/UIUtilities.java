/*
 * Copies Swing menu contents between menus and popup menus, and places windows on the screen or
 * over another window. Each of the four addMenu overloads walks a source's children in order and
 * builds new items in the target. For each submenu it recurses through the menu-to-menu overload,
 * so nested menus are copied to any depth. The copies register the source items' own listener
 * objects, so choosing a copied item runs the same handlers as the original. The two-argument
 * center falls back to the one-argument form when no parent window is given, and getParentFrame
 * climbs the container chain to the nearest enclosing Frame.
 */
package com.ralnoro.graphics.silk.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/** A class of static media ui utility routines.
*/
public class UIUtilities {

	/** adds copies of the menu components into the target menu
	* @param source the source menu
	* @param target The target menu
	*/
	public static void addMenu(JMenu source, JMenu target)
    {
      /*
       *  Be defensive with parameters.
       */
      if(source == null || target == null)
        return;

      JMenuItem item;
      // The count is read once before the loop; children are then read by index from source while
      // only target grows.
      int cnt = source.getMenuComponentCount();
      Component cmpnt;

      for(int i = 0; i < cnt; i++)
      {
        // A null child is skipped rather than copied, and any child that is not a menu, menu item
        // or separator is also left out.
        if((cmpnt = source.getMenuComponent(i)) == null)
          continue;
        // The order of these instanceof tests decides the branch: JMenu and JCheckBoxMenuItem are
        // both JMenuItem subclasses, so they must be tested before the plain JMenuItem case.
        if(cmpnt instanceof JMenu)
        {
          // An empty JMenu with the same text is attached to target first and then filled by the
          // recursive call, so a source nested three levels deep yields three nested copies.
          item = new JMenu(((JMenu)cmpnt).getText());
          target.add(item);
          addMenu((JMenu)cmpnt, (JMenu)item);
        }
        else
        if(cmpnt instanceof JCheckBoxMenuItem)
        {
          // Only the text, enabled flag, check state, action command and listeners carry over to
          // the copy; every other item property keeps the new item's default.
          JCheckBoxMenuItem  ci = new JCheckBoxMenuItem(((JCheckBoxMenuItem)cmpnt).getText());

          ci.setEnabled(((JMenuItem)cmpnt).isEnabled());
          ci.setState(((JCheckBoxMenuItem)cmpnt).getState());
          ci.setActionCommand(((JCheckBoxMenuItem)cmpnt).getActionCommand());
          // The same listener instances are registered on the copy, so a listener that keeps state
          // sees events from both the original and the copied item.
          ItemListener[] itemListeners = ((JCheckBoxMenuItem)cmpnt).getItemListeners();
          if (itemListeners != null) {
            for (int j=0; j<itemListeners.length; j++) {
              ci.addItemListener(itemListeners[j]);
            }
          }
          ActionListener[] actionListeners = ((JCheckBoxMenuItem)cmpnt).getActionListeners();
          if (actionListeners != null) {
            for (int j=0; j<actionListeners.length; j++) {
              ci.addActionListener(actionListeners[j]);
            }
          }
          target.add(ci);
        }
        else
        if(cmpnt instanceof JMenuItem)
        {
          // A plain item copies the text, enabled flag, action command and action listeners; it
          // has no check state to carry.
          JMenuItem  mi = new JMenuItem(((JMenuItem)cmpnt).getText());

          mi.setEnabled(((JMenuItem)cmpnt).isEnabled());
          mi.setActionCommand(((JMenuItem)cmpnt).getActionCommand());
          ActionListener[] actionListeners = ((JMenuItem)cmpnt).getActionListeners();
          if (actionListeners != null) {
            for (int j=0; j<actionListeners.length; j++) {
              mi.addActionListener(actionListeners[j]);
            }
          }
          target.add(mi);
        }
        else
        if(cmpnt instanceof JSeparator)
          target.addSeparator();
      }
    }

    /** adds copies of the menu components into the target popup menu
    * @param source the source menu
    * @param target The target popup menu
    */
    public static void addMenu(JMenu source, JPopupMenu target)
    {
      /*
      *  Be defensive with parameters.
      */
      if(source == null || target == null)
        return;

      JMenuItem item;
      // This is the same walk as the menu-to-menu overload, but new items go into a popup menu.
      int cnt = source.getMenuComponentCount();
      Component cmpnt;

      for(int i = 0; i < cnt; i++)
      {
        if((cmpnt = source.getMenuComponent(i)) == null)
          continue;
        if(cmpnt instanceof JMenu)
        {
          item = new JMenu(((JMenu)cmpnt).getText());
          target.add(item);
          // Each new submenu is a JMenu, so its contents are filled through the menu-to-menu
          // overload, not through this popup overload.
          addMenu((JMenu)cmpnt, (JMenu)item);
        }
        else
        if(cmpnt instanceof JCheckBoxMenuItem)
        {
          JCheckBoxMenuItem  ci = new JCheckBoxMenuItem(((JCheckBoxMenuItem)cmpnt).getText());

          ci.setEnabled(((JMenuItem)cmpnt).isEnabled());
          ci.setState(((JCheckBoxMenuItem)cmpnt).getState());
          ci.setActionCommand(((JCheckBoxMenuItem)cmpnt).getActionCommand());
          ItemListener[] itemListeners = ((JCheckBoxMenuItem)cmpnt).getItemListeners();
          if (itemListeners != null) {
            for (int j=0; j<itemListeners.length; j++) {
              ci.addItemListener(itemListeners[j]);
            }
          }
          ActionListener[] actionListeners = ((JCheckBoxMenuItem)cmpnt).getActionListeners();
          if (actionListeners != null) {
            for (int j=0; j<actionListeners.length; j++) {
              ci.addActionListener(actionListeners[j]);
            }
          }
          target.add(ci);
        }
        else
        if(cmpnt instanceof JMenuItem)
        {
          JMenuItem  mi = new JMenuItem(((JMenuItem)cmpnt).getText());

          mi.setEnabled(((JMenuItem)cmpnt).isEnabled());
          mi.setActionCommand(((JMenuItem)cmpnt).getActionCommand());
          ActionListener[] actionListeners = ((JMenuItem)cmpnt).getActionListeners();
          if (actionListeners != null) {
            for (int j=0; j<actionListeners.length; j++) {
              mi.addActionListener(actionListeners[j]);
            }
          }
          target.add(mi);
        }
        else
        if(cmpnt instanceof JSeparator)
          target.addSeparator();
      }
    }

  /** adds copies of the popup menu components into the target menu
  * @param source the source popup menu
  * @param target The target menu
  */
  public static void addMenu(JPopupMenu source, JMenu target)
  {
    /*
     *  Be defensive with parameters.
     */
    if(source == null || target == null)
      return;

    JMenuItem item;
    // A popup menu's children come from getComponentCount and getComponent rather than the
    // menu-component accessors used for a JMenu source.
    int cnt = source.getComponentCount();
    Component cmpnt;

    for(int i = 0; i < cnt; i++)
    {
      if((cmpnt = source.getComponent(i)) == null)
        continue;
      if(cmpnt instanceof JMenu)
      {
        item = new JMenu(((JMenu)cmpnt).getText());
        target.add(item);
        addMenu((JMenu)cmpnt, (JMenu)item);
      }
      else
      if(cmpnt instanceof JCheckBoxMenuItem)
      {
        JCheckBoxMenuItem  ci = new JCheckBoxMenuItem(((JCheckBoxMenuItem)cmpnt).getText());

        ci.setEnabled(((JMenuItem)cmpnt).isEnabled());
        ci.setState(((JCheckBoxMenuItem)cmpnt).getState());
        ci.setActionCommand(((JCheckBoxMenuItem)cmpnt).getActionCommand());
        // Here action listeners are registered before item listeners, the reverse of the order
        // used by the JMenu-source overloads.
        ActionListener[] ciActionListeners = ((JCheckBoxMenuItem)cmpnt).getActionListeners();
        if (ciActionListeners != null) {
          for (int j=0; j<ciActionListeners.length; j++) {
            ci.addActionListener(ciActionListeners[j]);
          }
        }
        ItemListener[] itemListeners = ((JCheckBoxMenuItem)cmpnt).getItemListeners();
        if (itemListeners != null) {
          for (int j=0; j<itemListeners.length; j++) {
            ci.addItemListener(itemListeners[j]);
          }
        }
        target.add(ci);
      }
      else
      if(cmpnt instanceof JMenuItem)
      {
        JMenuItem  mi = new JMenuItem(((JMenuItem)cmpnt).getText());

        mi.setEnabled(((JMenuItem)cmpnt).isEnabled());
        mi.setActionCommand(((JMenuItem)cmpnt).getActionCommand());
        ActionListener[] actionListeners = ((JMenuItem)cmpnt).getActionListeners();
        if (actionListeners != null) {
          for (int j=0; j<actionListeners.length; j++) {
            mi.addActionListener(actionListeners[j]);
          }
        }
        target.add(mi);
      }
      else
      if(cmpnt instanceof JSeparator)
        target.addSeparator();
    }
  }

  /** adds copies of the popup menu components into the target popup menu
  * @param source the source popup menu
  * @param target The target popup menu
  */
  public static void addMenu(JPopupMenu source, JPopupMenu target)
  {
    /*
     *  Be defensive with parameters.
     */
    if(source == null || target == null)
      return;

    JMenuItem item;
    // Popup to popup copy, using the same branch order and copied properties as the other
    // overloads.
    int cnt = source.getComponentCount();
    Component cmpnt;

    for(int i = 0; i < cnt; i++)
    {
      if((cmpnt = source.getComponent(i)) == null)
        continue;
      if(cmpnt instanceof JMenu)
      {
        item = new JMenu(((JMenu)cmpnt).getText());
        target.add(item);
        // The submenu created here is filled by the menu-to-menu overload, so nesting below the
        // top level never involves a popup menu.
        addMenu((JMenu)cmpnt, (JMenu)item);
      }
      else
      if(cmpnt instanceof JCheckBoxMenuItem)
      {
        JCheckBoxMenuItem  ci = new JCheckBoxMenuItem(((JCheckBoxMenuItem)cmpnt).getText());

        ci.setEnabled(((JMenuItem)cmpnt).isEnabled());
        ci.setState(((JCheckBoxMenuItem)cmpnt).getState());
        ci.setActionCommand(((JCheckBoxMenuItem)cmpnt).getActionCommand());
        ActionListener[] ciActionListeners = ((JCheckBoxMenuItem)cmpnt).getActionListeners();
        if (ciActionListeners != null) {
          for (int j=0; j<ciActionListeners.length; j++) {
            ci.addActionListener(ciActionListeners[j]);
          }
        }
        ItemListener[] itemListeners = ((JCheckBoxMenuItem)cmpnt).getItemListeners();
        if (itemListeners != null) {
          for (int j=0; j<itemListeners.length; j++) {
            ci.addItemListener(itemListeners[j]);
          }
        }
        target.add(ci);
      }
      else
      if(cmpnt instanceof JMenuItem)
      {
        JMenuItem  mi = new JMenuItem(((JMenuItem)cmpnt).getText());

        mi.setEnabled(((JMenuItem)cmpnt).isEnabled());
        mi.setActionCommand(((JMenuItem)cmpnt).getActionCommand());
        ActionListener[] actionListeners = ((JMenuItem)cmpnt).getActionListeners();
        if (actionListeners != null) {
          for (int j=0; j<actionListeners.length; j++) {
            mi.addActionListener(actionListeners[j]);
          }
        }
        target.add(mi);
      }
      else
      if(cmpnt instanceof JSeparator)
        target.addSeparator();
    }
  }

    /**
     * Centers a Window on the screen.
     * @param w the Window to center
     */
    public static void center(Window w)
    {
        // The window's current size must already be set, because the offsets below are half of it.
        Point pt = null;
        Dimension size = null;
        Dimension win = w.getSize();
        int top = -1;
        int left = -1;

        if(pt != null && size != null)
        {
            top = pt.x + (size.width / 2) - (win.width / 2);
            left = pt.y + (size.height / 2) - (win.height / 2);
        }
        if(top < 0 || left < 0)
        {
          Toolkit tk = Toolkit.getDefaultToolkit();
          Dimension dim = tk.getScreenSize();
          // Example: on a 1280x800 screen with a 400x300 window, top = 640 - 200 = 440 and left =
          // 400 - 150 = 250.
          top = (dim.width / 2) - (win.width / 2);
          left = (dim.height / 2) - (win.height / 2);
        }
        // top is passed as the x coordinate and left as the y coordinate, so the window's
        // upper-left corner lands at (440, 250) in the example.
        w.setLocation(top, left);
    }

    /**
     * Centers a Window on the supplied Window.
     * @param w the Window to center
     * @param p the Window to center on.
     */
    public static void center(Window w, Window p)
    {
        // With a null parent the window is centered on the screen instead.
        if(p != null)
        {
            Point pt = null;
            Dimension size = null;
            Dimension win = w.getSize();
            int top = -1;
            int left = -1;

            if(pt != null && size != null)
            {
                top = pt.x + (size.width / 2) - (win.width / 2);
                left = pt.y + (size.height / 2) - (win.height / 2);
            }
            if(top < 0 || left < 0)
            {
                Dimension dim = p.getSize();
                // Example: a parent at (100, 50) sized 800x600 and a 400x300 window give top = 400
                // - 200 + 100 = 300 and left = 300 - 150 + 50 = 200.
                top = (dim.width / 2) - (win.width / 2);
                left = (dim.height / 2) - (win.height / 2);
                top += p.getX();
                left += p.getY();
                // A window larger than its parent would get a negative offset; clamping to zero
                // keeps its upper-left corner on or right of and below the screen origin.
                if (top < 0) top = 0;
                if (left < 0) left = 0;
            }
            w.setLocation(top, left);
        }
       else
            center(w);
    }

    /**
     * @return the parent frame of the supplied component.
     * @param cmp the component from which to find the parent
     * frame.
     */
    public static Frame getParentFrame(Component cmp)
    {
        // The search starts at the parent, so a Frame passed in is not itself returned; a null cmp
        // throws NullPointerException.
        Object obj = cmp.getParent();
        
        // Every parent is a Container, so the cast to Component holds; the loop ends at the first
        // Frame or returns null when no ancestor is one.
        while(obj != null && !(obj instanceof Frame))
          obj = ((Component)obj).getParent();
            
        return (Frame)obj;
    }

}
