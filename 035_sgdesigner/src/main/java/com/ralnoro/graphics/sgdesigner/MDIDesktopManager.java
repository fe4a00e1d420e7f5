/*
 * Extends Swing's default desktop manager so that frames cannot be dragged or resized to negative
 * coordinates. After each drag end, resize end, open and close, it resizes the desktop to fit its
 * visible frames, so the enclosing scroll pane can scroll to them. It also keeps the designer's
 * actions, current layout, primitive palette and code/output views in step with the frames that
 * are opened, closed, activated or deactivated. setDesktopPane must be called before any drag or
 * resize ends, and setSGDesigner before frames are opened, closed or activated, because those
 * paths use these fields.
 */
package com.ralnoro.graphics.sgdesigner;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 *  This class manages frames in the desktop pane.  It is a modified version of
 *  the DefaultDesktopManager of Swing which adds a resizeDesktop method to
 *  enlarge the desktop when an internal frame is added lower or further right
 *  than the current size.  It also does not allow setting windows to negative
 *  locations.
 */
public class MDIDesktopManager extends DefaultDesktopManager {

    /**
     * Shared designer whose actions, current layout and views the frame callbacks update; set
     * through setSGDesigner.
     */
    SGDesigner designer;
    /**
     * Pane whose frames are measured; getScrollPane reads its parent, so it must be set before
     * resizeDesktop runs.
     */
    JDesktopPane desktop;

    public void setSGDesigner(SGDesigner designer) {
        this.designer = designer;
    }

    public void setDesktopPane(JDesktopPane pane) {
        this.desktop = pane;
    }

    /**
     * Negative coordinates are clamped to zero, so (-15, 40) becomes (0, 40); positions beyond the
     * right or bottom edge are allowed and are handled by growing the desktop when the drag ends.
     */
    public void dragFrame(JComponent f, int x, int y) {
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        super.dragFrame(f, x, y);
    }

    /**
     * The desktop is resized once, at the end of the drag, not on every intermediate drag step.
     */
    public void endDraggingFrame(JComponent f) {
        super.endDraggingFrame(f);
        resizeDesktop(f);

    }

    /**
     * The new origin is clamped as in dragFrame, while width and height pass through unchanged;
     * the designer title is refreshed on every resize step of a layout frame.
     */
    public synchronized void resizeFrame(JComponent f,
                                         int newX, int newY,
                                         int newWidth, int newHeight) {

        if (newX < 0) {
            newX = 0;
        }
        if (newY < 0) {
            newY = 0;
        }
        super.resizeFrame(f, newX, newY, newWidth, newHeight);
        if (f instanceof LayoutFrame) {
            designer.updateDesignerTitle();
        }

    }

    /**
     * Once resizing ends, the desktop is refitted and, for a layout frame, the current state is
     * saved before the graph is set to the frame's new layered-pane size.
     */
    public synchronized void endResizingFrame(JComponent f) {
        super.endResizingFrame(f);
        resizeDesktop(f);
        if (f instanceof LayoutFrame) {
            LayoutFrame lf = (LayoutFrame) f;

            designer.saveCurrentState();

            // Match the graph size to the resized frame.
            lf.setGraphSize(lf.getLayeredPaneSize());

        }
    }

    /**
     * Returns the scroll pane only when the desktop sits directly in a JViewport whose parent is a
     * JScrollPane, which is the nesting setViewportView creates; otherwise it returns null, and
     * resizeDesktop then does nothing.
     */
    private JScrollPane getScrollPane() {
        if (desktop.getParent() instanceof JViewport) {
            JViewport viewPort = (JViewport)desktop.getParent();
            if (viewPort.getParent() instanceof JScrollPane)  {
                return (JScrollPane)viewPort.getParent();
            }
        }
        return null;
    }

    /**
     * Gives zero insets when there is no enclosing scroll pane, otherwise the insets of the scroll
     * pane's border.
     */
    private Insets getScrollPaneInsets() {
        JScrollPane scrollPane = getScrollPane();
        if (scrollPane == null) {
            return new Insets(0,0,0,0);
        }
        return (getScrollPane().getBorder()).getBorderInsets(scrollPane);
    }

    /** Resizes the desktop to fit its visible frames.  It can be
     *  called as often as necessary to get the desktop to resize.
     */
    public void resizeDesktop( JComponent component ) {
        // w and h collect the furthest right and bottom edges reached by any visible frame.
        int w = 0;
        int h = 0;
        JScrollPane scrollPane = getScrollPane();
        Insets scrollInsets = new Insets(0,0,0,0);
        if (scrollPane != null) {
            // The old preferred size is kept so the desktop is only revalidated when the computed
            // size differs.
            Dimension old = desktop.getPreferredSize();
            JInternalFrame allframes[] = desktop.getAllFrames();
            for (int i = 0; i < allframes.length; i++) {
                // Only visible frames count, so a hidden frame far to the right does not keep the
                // desktop wide.
                if (allframes[i].isVisible()) {
                    // For example, a frame at x=500 with width 300 raises w to 800.
                    if (allframes[i].getX() + allframes[i].getWidth() > w) {
                        w = allframes[i].getX() + allframes[i].getWidth();
                    }
                    if (allframes[i].getY() + allframes[i].getHeight() > h) {
                        h = allframes[i].getY() + allframes[i].getHeight();
                    }
                }
            }
            Dimension d = scrollPane.getVisibleRect().getSize();
            if (scrollPane.getBorder() != null) {
                // When the scroll pane has a border, scrollInsets is subtracted from the visible
                // size.
                d.setSize(d.getWidth() - scrollInsets.left - scrollInsets.right,
                          d.getHeight() - scrollInsets.top - scrollInsets.bottom);
            }

            // If the frames fit within the view, the size is set 20 below the visible extent, so
            // the desktop can shrink again; with a visible width of 1000 and frames reaching 800,
            // w becomes 980, while frames reaching 1200 keep w at 1200 and make the view
            // scrollable.
            if (w <= d.getWidth()) {
                w = (int)d.getWidth() -20;
            }
            if (h <= d.getHeight()) {
                h = (int)d.getHeight() -20;

            }

            // If the size is unchanged, nothing is laid out again.
            if (w != old.width || h != old.height) {
                desktop.setPreferredSize(new Dimension(w,h));
                // invalidate followed by validate lays the scroll pane out immediately against the
                // new preferred size, which updates its scroll bars.
                scrollPane.invalidate();
                scrollPane.validate();
                // A null component is allowed and only skips the repaint.
                if (component != null) {
                    component.repaint();
                }
            }
        }
    }

    /**
     * After a layout frame opens, the close, save, save-as and print actions are enabled, and the
     * primitive palette is activated unless the graph's gdd reports isSPM.
     */
    public void openFrame(JInternalFrame f) {
        super.openFrame(f);
        resizeDesktop(f);
        designer.updateDesignerTitle();
        if (f instanceof LayoutFrame) {
            designer.close.setEnabled(true);
            designer.save.setEnabled(true);
            designer.saveAs.setEnabled(true);
            designer.print.setEnabled(true);
            if (((LayoutFrame) f).graph.gdd.isSPM()) {
                designer.dpp.setPrimitiveActivated(false);
            } else {
                designer.dpp.setPrimitiveActivated(true);
            }
        }
    }

    public void closeFrame(JInternalFrame f) {
        // super.closeFrame removes the frame from the desktop, so the resize and the frame search
        // below no longer see it.
        super.closeFrame(f);
        resizeDesktop(f);
        if (f instanceof LayoutFrame) {
            // Clear the current layout if it is the frame being closed.
            if (designer.currentLayout == f) {
                designer.currentLayout = null;
            }

            // The actions are disabled first and re-enabled only if another layout frame is found,
            // so they stay off when no layout remains.
            designer.close.setEnabled(false);
            designer.save.setEnabled(false);
            designer.saveAs.setEnabled(false);
            designer.print.setEnabled(false);
            // Activate another open layout, if any.
            JInternalFrame[] frames = desktop.getAllFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i] instanceof LayoutFrame) {
                    try {
                        // setSelected may be vetoed with an exception, which is ignored; the frame
                        // is still activated below.
                        frames[i].setSelected(true);
                    } catch (Exception ex) {}
                    designer.close.setEnabled(true);
                    designer.save.setEnabled(true);
                    designer.saveAs.setEnabled(true);
                    designer.print.setEnabled(true);
                    activateFrame(frames[i]);
                    // Returning here skips the cleanup below, which runs only when no layout frame
                    // remains open.
                    return;
                }
            }
            // With no layout left, the template text is cleared, the primitive palette is
            // deactivated and the code frame is closed if it is showing.
            designer.template.setText(null);
            designer.updateCodeFrameTitle();
            designer.dpp.setPrimitiveActivated(false);
            if (designer.codeFrame.isVisible()) {
              designer.codeFrame.doDefaultCloseAction();
            }
            designer.updateDesignerTitle();
        }
    }

    /**
     * Activating a frame always deselects the primitive frame. A layout frame becomes
     * currentLayout, refreshes the template code, sets the palette by isSPM and switches from the
     * code view to the output view. Any other frame except PlotGalleryDialog does the reverse, and
     * the gallery dialog leaves both views unchanged.
     */
    public void activateFrame(JInternalFrame f) {
        super.activateFrame(f);
        // Deselect the primitive frame.
        try {
            // A veto of the deselection throws, and the exception is ignored, so activation goes
            // on.
            designer.primitiveFrame.setSelected(false);
        } catch (Exception ex) {}

        if (f instanceof LayoutFrame) {
            designer.currentLayout = (LayoutFrame)f;
            designer.updateTemplateCode();
            if (((LayoutFrame) f).graph.gdd.isSPM()) {
                designer.dpp.setPrimitiveActivated(false);
            } else {
                designer.dpp.setPrimitiveActivated(true);
            }
            designer.setCodeViewEnabled(false);
            designer.setOutputViewEnabled(true);
        } else if (!(f instanceof PlotGalleryDialog)) {
            designer.setOutputViewEnabled(false);
            designer.setCodeViewEnabled(true);
        }
        designer.updateDesignerTitle();
    }

    /**
     * Mirrors activateFrame: the title is refreshed first, then a layout frame disables the output
     * view and renames the code frame, while other frames except PlotGalleryDialog disable the
     * code view.
     */
    public void deactivateFrame(JInternalFrame f) {
        super.deactivateFrame(f);
        designer.updateDesignerTitle();
        if (f instanceof LayoutFrame) {
            designer.setOutputViewEnabled(false);
            designer.updateCodeFrameTitle();
        } else if (!(f instanceof PlotGalleryDialog)) {
            designer.setCodeViewEnabled(false);
        }
    }
}
