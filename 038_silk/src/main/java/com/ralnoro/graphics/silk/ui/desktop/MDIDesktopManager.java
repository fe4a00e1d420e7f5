/*
 * Clamps frame drags and resizes to non-negative coordinates. At the end of each drag or resize it
 * recomputes the desktop size from the frames' far edges so the enclosing scroll pane can reach
 * every frame. Minimum, preferred and maximum sizes are set together to one value, then the scroll
 * pane is revalidated to apply it. When the desktop is not inside a viewport inside a JScrollPane,
 * the sizing steps do nothing.
 */
package com.ralnoro.graphics.silk.ui.desktop;

import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyVetoException;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Manages the frames of a SILKDesktopPane: frames cannot be moved to negative positions, and the
 * desktop grows (within a scroll pane) to hold frames dragged or sized past its edges.
 */
public class MDIDesktopManager extends DefaultDesktopManager {

  private static final long serialVersionUID = 1L;

  private SILKDesktopPane desktop;

  public MDIDesktopManager(SILKDesktopPane desktop) {
    this.desktop = desktop;
  }

  public void dragFrame(JComponent f, int x, int y) {
    // Clamping on every drag step keeps frames from reaching negative positions, which the scroll
    // pane could not scroll to.
    super.dragFrame(f, Math.max(0, x), Math.max(0, y));
  }

  public void endDraggingFrame(JComponent f) {
    super.endDraggingFrame(f);
    // The desktop is resized once when the drag ends, not on every dragFrame call.
    resizeDesktop();
  }

  public void resizeFrame(JComponent f, int newX, int newY, int newWidth, int newHeight) {
    // Only the origin is clamped; width and height pass through unchanged.
    super.resizeFrame(f, Math.max(0, newX), Math.max(0, newY), newWidth, newHeight);
  }

  public void endResizingFrame(JComponent f) {
    super.endResizingFrame(f);
    resizeDesktop();
  }

  /**
   * Restores every maximized frame to its normal size and lets the desktop fit its viewport.
   */
  public void setNormalSize() {
    JInternalFrame[] frames = desktop.getAllFrames();
    for (int i = 0; i < frames.length; i++) {
      // A vetoed restore is ignored and that frame stays maximized.
      if (frames[i].isMaximum()) {
        try {
          frames[i].setMaximum(false);
        } catch (PropertyVetoException e) {
        }
      }
    }
    JScrollPane scrollPane = getScrollPane();
    if (scrollPane != null) {
      // The size becomes the visible area minus the scroll pane's insets, so the desktop exactly
      // fills the view with nothing to scroll.
      Dimension d = scrollPane.getVisibleRect().getSize();
      Insets insets = scrollPane.getInsets();
      d.width -= insets.left + insets.right;
      d.height -= insets.top + insets.bottom;
      setAllSize(d);
      scrollPane.invalidate();
      scrollPane.validate();
    }
  }

  /**
   * Grows the desktop's preferred size to the far corner of its frames, when it sits in a
   * scroll pane.
   */
  public void resizeDesktop() {
    JScrollPane scrollPane = getScrollPane();
    if (scrollPane == null) {
      return;
    }
    int x = 0;
    int y = 0;
    JInternalFrame[] frames = desktop.getAllFrames();
    for (int i = 0; i < frames.length; i++) {
      // Tracks the largest right and bottom edges: a frame at x 300 that is 400 wide pushes the
      // width to at least 700.
      x = Math.max(x, frames[i].getX() + frames[i].getWidth());
      y = Math.max(y, frames[i].getY() + frames[i].getHeight());
    }
    Dimension d = scrollPane.getVisibleRect().getSize();
    Insets insets = scrollPane.getInsets();
    // The desktop never gets smaller than the view: with a 600-wide view, frames reaching 700 give
    // 700, while frames reaching 400 give 600 minus the insets.
    d.width = Math.max(x, d.width - insets.left - insets.right);
    d.height = Math.max(y, d.height - insets.top - insets.bottom);
    setAllSize(d);
    scrollPane.invalidate();
    scrollPane.validate();
  }

  private void setAllSize(Dimension d) {
    // All three sizes are set to the same value so the viewport gets that size whichever one its
    // layout reads.
    desktop.setMinimumSize(d);
    desktop.setMaximumSize(d);
    desktop.setPreferredSize(d);
  }

  private JScrollPane getScrollPane() {
    // Walks up two parents, desktop to viewport to scroll pane; any other arrangement gives null.
    if (desktop.getParent() instanceof JViewport) {
      JViewport viewport = (JViewport) desktop.getParent();
      if (viewport.getParent() instanceof JScrollPane) {
        return (JScrollPane) viewport.getParent();
      }
    }
    return null;
  }
}
