package symantec.itools.awt;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

/**
 * Stand-in for the old Symantec Visual Cafe AWT panel of this name (no Maven artifact): a panel
 * framed by a bevel, optionally with a label set into the top edge. Components are added to the
 * panel itself; its insets keep them inside the frame. Settings out of range are vetoed with
 * PropertyVetoException.
 */
public class BorderPanel extends Panel {

  static final long serialVersionUID = 1L;

  public static final int BEVEL_LOWERED = 0;
  public static final int BEVEL_RAISED = 1;
  public static final int BEVEL_LINE = 2;
  public static final int BEVEL_NONE = 3;

  public static final int ALIGN_LEFT = 0;
  public static final int ALIGN_CENTERED = 1;
  public static final int ALIGN_RIGHT = 2;

  private static final int FRAME = 2;

  private String label;
  private int bevelStyle = BEVEL_LOWERED;
  private int alignStyle = ALIGN_LEFT;
  private Insets internalInsets = new Insets(3, 3, 3, 3);
  private Color borderColor;

  public BorderPanel() {
    this(null);
  }

  public BorderPanel(String label) {
    this.label = label;
  }

  /** @param bevelStyle one of the BEVEL_ constants */
  public BorderPanel(int bevelStyle) {
    this(null);
    this.bevelStyle = bevelStyle;
  }

  public void setLabel(String label) throws PropertyVetoException {
    this.label = label;
    invalidate();
    repaint();
  }

  /** @param bevelStyle one of the BEVEL_ constants; others are vetoed */
  public void setBevelStyle(int bevelStyle) throws PropertyVetoException {
    if (bevelStyle < BEVEL_LOWERED || bevelStyle > BEVEL_NONE)
      veto("bevelStyle", bevelStyle);
    this.bevelStyle = bevelStyle;
    repaint();
  }

  /** @param alignStyle one of the ALIGN_ constants (where the label sits); others are vetoed */
  public void setAlignStyle(int alignStyle) throws PropertyVetoException {
    if (alignStyle < ALIGN_LEFT || alignStyle > ALIGN_RIGHT)
      veto("alignStyle", alignStyle);
    this.alignStyle = alignStyle;
    repaint();
  }

  /** The color of the frame and label; with repaint true the panel is redrawn at once. */
  public void setBorderColor(Color color, boolean repaint) throws PropertyVetoException {
    borderColor = color;
    if (repaint)
      repaint();
  }

  /** Space between the frame and the contents; negative values are vetoed. */
  public void setInternalInsets(Insets insets) throws PropertyVetoException {
    Insets i = (insets == null) ? new Insets(0, 0, 0, 0) : insets;
    setPadding(i.top, i.left, i.bottom, i.right);
  }

  public void setPadding(int top, int left, int bottom, int right) throws PropertyVetoException {
    if (top < 0 || left < 0 || bottom < 0 || right < 0)
      veto("padding", Math.min(Math.min(top, left), Math.min(bottom, right)));
    internalInsets = new Insets(top, left, bottom, right);
    invalidate();
  }

  public void setIPadTop(int pad) throws PropertyVetoException {
    setPadding(pad, internalInsets.left, internalInsets.bottom, internalInsets.right);
  }

  public void setIPadBottom(int pad) throws PropertyVetoException {
    setPadding(internalInsets.top, internalInsets.left, pad, internalInsets.right);
  }

  public void setIPadSides(int pad) throws PropertyVetoException {
    setPadding(internalInsets.top, pad, internalInsets.bottom, pad);
  }

  private void veto(String property, int value) throws PropertyVetoException {
    throw new PropertyVetoException(property + " " + value + " not allowed",
        new PropertyChangeEvent(this, property, null, Integer.valueOf(value)));
  }

  private int labelHeight() {
    if (label == null || label.length() == 0 || getFont() == null)
      return 0;
    return getFontMetrics(getFont()).getHeight();
  }

  public Insets getInsets() {
    int top = Math.max(FRAME, labelHeight());
    return new Insets(top + internalInsets.top, FRAME + internalInsets.left,
                      FRAME + internalInsets.bottom, FRAME + internalInsets.right);
  }

  public void paint(Graphics g) {
    int w = getSize().width;
    int h = getSize().height;
    int lh = labelHeight();
    int top = lh / 2;
    Color bg = getBackground() == null ? Color.lightGray : getBackground();
    Color line = borderColor != null ? borderColor : Color.black;
    switch (bevelStyle) {
      case BEVEL_LOWERED:
        g.setColor(bg.darker());
        g.drawRect(0, top, w - 2, h - top - 2);
        g.setColor(bg.brighter());
        g.drawRect(1, top + 1, w - 2, h - top - 2);
        break;
      case BEVEL_RAISED:
        g.setColor(bg.brighter());
        g.drawRect(0, top, w - 2, h - top - 2);
        g.setColor(bg.darker());
        g.drawRect(1, top + 1, w - 2, h - top - 2);
        break;
      case BEVEL_LINE:
        g.setColor(line);
        g.drawRect(0, top, w - 1, h - top - 1);
        break;
      default:
        break;
    }
    if (lh > 0) {
      FontMetrics fm = g.getFontMetrics();
      int tw = fm.stringWidth(label) + 6;
      int x = (alignStyle == ALIGN_CENTERED) ? (w - tw) / 2
            : (alignStyle == ALIGN_RIGHT) ? w - tw - 8 : 8;
      g.setColor(bg);
      g.fillRect(x, 0, tw, lh);
      g.setColor(borderColor != null ? borderColor : getForeground() == null ? Color.black : getForeground());
      g.drawString(label, x + 3, fm.getAscent());
    }
    super.paint(g);
  }
}
