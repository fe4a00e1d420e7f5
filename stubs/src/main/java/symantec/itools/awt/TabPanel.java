/*
 * The constructor's own add calls pass straight to Panel while building is set; every later add
 * goes into a CardLayout panel under the name "tab" plus its position, and the first one selects
 * tab 0. The strip lays tabs left to right from x = 2, each as wide as its label plus 16 pixels,
 * using "Tab n" where a label is missing, and maps clicks to indices with the same widths.
 * setCurrentTab checks the range, shows the card, repaints and notifies listeners with the old and
 * new index.
 */
package symantec.itools.awt;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.PropertyChangeSupport;

/**
 * Stand-in for the old Symantec Visual Cafe AWT tab panel (no Maven artifact): a row of tabs over
 * a card area. Each component added becomes one tab's panel, in order; setPanelLabels names the
 * tabs. Choosing a tab (click or setCurrentTab) shows its panel and tells the current-tab
 * listeners through a "currentTab" property change.
 */
public class TabPanel extends Panel {

  static final long serialVersionUID = 1L;

  private final Panel cards = new Panel(new CardLayout());
  private final TabStrip strip = new TabStrip();
  private final PropertyChangeSupport tabListeners = new PropertyChangeSupport(this);
  private String[] labels = new String[0];
  private int current = -1;
  private boolean building;

  public TabPanel() {
    building = true;
    setLayout(new BorderLayout());
    add(strip, BorderLayout.NORTH);
    add(cards, BorderLayout.CENTER);
    building = false;
  }

  protected void addImpl(Component comp, Object constraints, int index) {
    if (building) {
      super.addImpl(comp, constraints, index);
      return;
    }
    cards.add(comp, "tab" + cards.getComponentCount());
    if (current < 0)
      select(0);
    strip.repaint();
  }

  public void setPanelLabels(String[] labels) throws PropertyVetoException {
    this.labels = (labels == null) ? new String[0] : (String[]) labels.clone();
    strip.invalidate();
    validate();
    strip.repaint();
  }

  public int getCurrentTab() {
    return current;
  }

  /** Shows the panel of the 0-based tab; an index with no panel is vetoed. */
  public void setCurrentTab(int index) throws PropertyVetoException {
    if (index < 0 || index >= cards.getComponentCount())
      throw new PropertyVetoException("no tab " + index,
          new PropertyChangeEvent(this, "currentTab", Integer.valueOf(current), Integer.valueOf(index)));
    if (index == current)
      return;
    int old = current;
    current = index;
    ((CardLayout) cards.getLayout()).show(cards, nameOf(index));
    strip.repaint();
    tabListeners.firePropertyChange("currentTab", old, index);
  }

  private void select(int index) {
    try {
      setCurrentTab(index);
    } catch (PropertyVetoException e) {
      // the index was checked by the caller
    }
  }

  private String nameOf(int index) {
    return "tab" + index;
  }

  /** The panel of the 0-based tab, or null. */
  public Component getTabPanel(int index) {
    if (index < 0 || index >= cards.getComponentCount())
      return null;
    return cards.getComponent(index);
  }

  public void addCurrentTabListener(PropertyChangeListener l) {
    tabListeners.addPropertyChangeListener(l);
  }

  private String labelOf(int i) {
    return (i < labels.length && labels[i] != null) ? labels[i] : "Tab " + (i + 1);
  }

  /** The row of tabs. */
  private class TabStrip extends Canvas {

    static final long serialVersionUID = 1L;

    TabStrip() {
      addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          int i = tabAt(e.getX());
          if (i >= 0)
            select(i);
        }
      });
    }

    private int tabWidth(FontMetrics fm, int i) {
      return fm.stringWidth(labelOf(i)) + 16;
    }

    int tabAt(int x) {
      if (getFont() == null)
        return -1;
      FontMetrics fm = getFontMetrics(getFont());
      int left = 2;
      for (int i = 0; i < cards.getComponentCount(); i++) {
        int w = tabWidth(fm, i);
        if (x >= left && x < left + w)
          return i;
        left += w;
      }
      return -1;
    }

    public Dimension getPreferredSize() {
      int h = (getFont() == null) ? 20 : getFontMetrics(getFont()).getHeight() + 8;
      return new Dimension(100, h);
    }

    public void paint(Graphics g) {
      FontMetrics fm = g.getFontMetrics();
      int h = getSize().height;
      Color bg = getBackground() == null ? Color.lightGray : getBackground();
      int left = 2;
      for (int i = 0; i < cards.getComponentCount(); i++) {
        int w = tabWidth(fm, i);
        int top = (i == current) ? 0 : 3;
        g.setColor(i == current ? bg : bg.darker());
        g.fillRect(left, top, w, h - top);
        g.setColor(Color.black);
        g.drawLine(left, top, left + w - 1, top);
        g.drawLine(left, top, left, h - 1);
        g.drawLine(left + w - 1, top, left + w - 1, h - 1);
        g.drawString(labelOf(i), left + 8, top + fm.getAscent() + 3);
        left += w;
      }
      g.drawLine(left, h - 1, getSize().width, h - 1);
    }
  }
}
