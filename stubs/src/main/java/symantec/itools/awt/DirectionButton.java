/*
 * Paints a beveled square with a filled triangle chosen by the direction constant, inverting the
 * bevel while pressed and graying the triangle when disabled. A press marks the button pressed
 * and, if repeating is on, starts a daemon thread that posts fireAction to the event queue every
 * notifyDelay milliseconds until release clears pressed and repeater. A release inside the bounds
 * fires one more event.
 */
package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Stand-in for the old Symantec Visual Cafe AWT arrow button (no Maven artifact): a small button
 * drawing a triangle that points LEFT, RIGHT, UP or DOWN. A click sends an ActionEvent; with
 * setNotifyWhilePressed(true) it keeps sending them, every notify delay, while held down.
 */
public class DirectionButton extends Canvas {

  static final long serialVersionUID = 1L;

  public static final int LEFT = 0;
  public static final int RIGHT = 1;
  public static final int UP = 2;
  public static final int DOWN = 3;

  private final int direction;
  private transient ActionListener actionListener;
  private boolean notifyWhilePressed;
  private int notifyDelay = 100;
  private boolean pressed;
  private transient Thread repeater;

  public DirectionButton(int direction) {
    this.direction = direction;
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (!isEnabled())
          return;
        pressed = true;
        repaint();
        if (notifyWhilePressed)
          startRepeating();
      }

      public void mouseReleased(MouseEvent e) {
        boolean was = pressed;
        pressed = false;
        repeater = null;
        repaint();
        if (was && isEnabled() && contains(e.getX(), e.getY()))
          fireAction();
      }
    });
  }

  public void setNotifyWhilePressed(boolean notify) {
    notifyWhilePressed = notify;
  }

  /** Milliseconds between repeated events while the button is held down. */
  public void setNotifyDelay(int delay) {
    notifyDelay = Math.max(10, delay);
  }

  public synchronized void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    repaint();
  }

  private void fireAction() {
    ActionListener l = actionListener;
    if (l != null)
      l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "" + direction));
  }

  private void startRepeating() {
    final Thread t = new Thread("DirectionButton repeat") {
      public void run() {
        try {
          Thread.sleep(notifyDelay);
          while (repeater == this && pressed && isEnabled()) {
            java.awt.EventQueue.invokeLater(new Runnable() {
              public void run() { fireAction(); }
            });
            Thread.sleep(notifyDelay);
          }
        } catch (InterruptedException e) {
          // stop repeating
        }
      }
    };
    t.setDaemon(true);
    repeater = t;
    t.start();
  }

  public Dimension getPreferredSize() {
    return new Dimension(16, 16);
  }

  public void paint(Graphics g) {
    int w = getSize().width;
    int h = getSize().height;
    Color bg = getBackground() == null ? Color.lightGray : getBackground();
    g.setColor(bg);
    g.fillRect(0, 0, w, h);
    g.setColor(pressed ? bg.darker() : bg.brighter());
    g.drawLine(0, 0, w - 1, 0);
    g.drawLine(0, 0, 0, h - 1);
    g.setColor(pressed ? bg.brighter() : bg.darker());
    g.drawLine(w - 1, 0, w - 1, h - 1);
    g.drawLine(0, h - 1, w - 1, h - 1);
    int cx = w / 2, cy = h / 2, s = Math.max(2, Math.min(w, h) / 4);
    int[] xs, ys;
    switch (direction) {
      case LEFT:  xs = new int[] {cx - s, cx + s, cx + s}; ys = new int[] {cy, cy - s, cy + s}; break;
      case RIGHT: xs = new int[] {cx + s, cx - s, cx - s}; ys = new int[] {cy, cy - s, cy + s}; break;
      case UP:    xs = new int[] {cx, cx - s, cx + s};     ys = new int[] {cy - s, cy + s, cy + s}; break;
      default:    xs = new int[] {cx, cx - s, cx + s};     ys = new int[] {cy + s, cy - s, cy - s}; break;
    }
    g.setColor(isEnabled() ? Color.black : Color.gray);
    g.fillPolygon(xs, ys, 3);
  }
}
