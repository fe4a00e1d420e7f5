/*
 * Fills itself each time it opens: three commands calling the desktop's cascade, tile and
 * close-all actions, then one numbered radio item per frame, with the selected frame checked. The
 * items are removed again when the menu closes or is canceled, so the list always shows the frames
 * present at opening time.
 */
package com.ralnoro.graphics.silk.ui.desktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.JInternalFrame;

/**
 * The Window menu of a SILKDesktopPane: cascade, tile and close the frames, and bring one of them
 * to the front. The list of frames is rebuilt each time the menu opens.
 */
public class WindowMenu extends JMenu {

  private static final long serialVersionUID = 1L;

  private SILKDesktopPane desktop;

  public WindowMenu(SILKDesktopPane desktop) {
    super("Window");
    this.desktop = desktop;
    addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        buildItems();
      }

      public void menuDeselected(MenuEvent e) {
        removeAll();
      }

      public void menuCanceled(MenuEvent e) {
        removeAll();
      }
    });
  }

  /**
   * Clearing first keeps items from doubling if menuSelected arrives twice without a close in
   * between.
   */
  private void buildItems() {
    removeAll();
    add(item("Cascade", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        desktop.cascadeFrames();
      }
    }));
    add(item("Tile", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        desktop.tileFrames();
      }
    }));
    add(item("Close All", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        desktop.closeAllFrames();
      }
    }));
    JInternalFrame[] frames = desktop.getAllFrames();
    // The separator is added only when there are frames to list below it.
    if (frames.length > 0) {
      addSeparator();
    }
    for (int i = 0; i < frames.length; i++) {
      final JInternalFrame frame = frames[i];
      // Items are numbered from 1 in getAllFrames order; they share no button group, so only their
      // initial check state marks the selected frame.
      JRadioButtonMenuItem item = new JRadioButtonMenuItem((i + 1) + " " + frame.getTitle(), frame.isSelected());
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
            // An iconified frame is restored before it is selected; a veto of either step is
            // ignored and the frame is still brought to the front.
            if (frame.isIcon()) {
              frame.setIcon(false);
            }
            frame.setSelected(true);
          } catch (PropertyVetoException ex) {
          }
          frame.toFront();
        }
      });
      add(item);
    }
  }

  private static JMenuItem item(String text, ActionListener l) {
    JMenuItem item = new JMenuItem(text);
    item.addActionListener(l);
    return item;
  }
}
