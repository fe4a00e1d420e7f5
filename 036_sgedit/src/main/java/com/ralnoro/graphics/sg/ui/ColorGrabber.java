/*
 * Samples colors from the component shown in a scroll pane by painting it into an off-screen image
 * on every sampled event. setMouseEventListener attaches the grabber to the generator, makes the
 * generator visible and sets a crosshair cursor. removeMouseEventListener detaches it, restores
 * the cursor and turns moves off, so moves must be enabled again after every restart. Listeners
 * are told in the order they were added, and the last listener is always called exactly once, at
 * the end, even when it was also added as an ordinary listener.
 */
package com.ralnoro.graphics.sg.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Picks a color from the graph shown in a scroll pane. While it listens, mouse events come from
 * the generator (a glass pane over the window): moves send "colorpicker:updating" and a click
 * sends "colorpicker:done", each a SwatchActionEvent whose value is the color under the mouse.
 * The last listener, if set, is told after the others.
 */
public class ColorGrabber extends MouseAdapter {

    private JScrollPane scrollPane;
    private Component generator;
    /**
     * A raw list of ActionListeners; addActionListener skips null and duplicates, so each listener
     * is told once per event.
     */
    private ArrayList listeners = new ArrayList();
    private ActionListener lastListener;
    private boolean listening, moveEnabled;
    private Object startColor;
    private Cursor oldCursor;

    public ColorGrabber(JScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    public JScrollPane getComponent() {
        return scrollPane;
    }

    public void setMouseEventGenerator(Component c) {
        // The detach also clears moveEnabled, so after a generator change, moves stay off until
        // enabled again. The new generator is attached only if the grabber was listening before.
        boolean wasListening = listening;
        removeMouseEventListener();
        generator = c;
        if (wasListening)
            setMouseEventListener();
    }

    public void setMouseEventListener() {
        // The guard keeps a repeated call from adding the grabber twice. listening becomes true
        // even with no generator, so a later setMouseEventGenerator still attaches the grabber.
        if (generator != null && !listening) {
            generator.addMouseListener(this);
            generator.addMouseMotionListener(this);
            generator.setVisible(true);
            // The cursor is saved before it is replaced, so removeMouseEventListener can put it
            // back.
            oldCursor = generator.getCursor();
            generator.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        }
        listening = true;
    }

    public void removeMouseEventListener() {
        // Listeners are removed only if they were added; otherwise oldCursor might not belong to
        // this generator.
        if (generator != null && listening) {
            generator.removeMouseListener(this);
            generator.removeMouseMotionListener(this);
            generator.setCursor(oldCursor);
        }
        listening = false;
        moveEnabled = false;
    }

    public void setMouseMoveEnabled(boolean b) {
        moveEnabled = b;
    }

    public void setStartColor(Object c) {
        startColor = c;
    }

    public Object getStartColor() {
        return startColor;
    }

    public void addActionListener(ActionListener l) {
        if (l != null && !listeners.contains(l))
            listeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.remove(l);
        // Removing the last listener also clears it, so fire stops calling it.
        if (l == lastListener)
            lastListener = null;
    }

    /**
     * l is not added to the list; fire calls it directly after all the others.
     */
    public void setLastListener(ActionListener l) {
        lastListener = l;
    }

    /** The color of the graph at a point of the generator, or the start color off the graph. */
    Object colorAt(MouseEvent e) {
        // No view, or a view with zero width or height, gives the start color rather than a
        // sample.
        Component view = scrollPane == null ? null : scrollPane.getViewport().getView();
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0)
            return startColor;
        // The point comes from the component that sent the event and is converted into the view's
        // coordinates. For example, on a 400 by 300 view the point (400, 10) falls outside, since
        // x must be below 400, and gives the start color.
        Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), view);
        if (p.x < 0 || p.y < 0 || p.x >= view.getWidth() || p.y >= view.getHeight())
            return startColor;
        // A fresh RGB image of the whole view is painted on each call. With no alpha channel, the
        // color read back is always opaque.
        BufferedImage img = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        if (view instanceof JComponent)
            ((JComponent) view).paint(g);
        else
            view.paint(g);
        g.dispose();
        return new Color(img.getRGB(p.x, p.y));
    }

    private void fire(String cmd, Object value) {
        SwatchActionEvent ev = new SwatchActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd, value);
        // Copying to an array lets a listener add or remove listeners during the event without
        // upsetting the loop.
        Object[] l = listeners.toArray();
        for (int i = 0; i < l.length; i++)
            if (l[i] != lastListener)
                ((ActionListener) l[i]).actionPerformed(ev);
        if (lastListener != null)
            lastListener.actionPerformed(ev);
    }

    public void mouseMoved(MouseEvent e) {
        // Moves are sampled only while listening with moves enabled; a click needs only listening.
        if (listening && moveEnabled)
            fire("colorpicker:updating", colorAt(e));
    }

    public void mouseClicked(MouseEvent e) {
        if (listening)
            fire("colorpicker:done", colorAt(e));
    }
}
