/*
 * Draws a toolbar button that rotates itself when its JToolBar is vertical. In that case it swaps
 * its size reports and paints its text running bottom to top. A button made from an icon shows
 * that icon. A button made from a combo box shows the combo's selected item, followed by an arrow
 * image: a down arrow in a horizontal toolbar and a right arrow in a vertical one. Every size and
 * paint method casts the parent to JToolBar, so the button must only be added to a toolbar.
 */
package com.ralnoro.graphics.sgedit;

import com.ralnoro.graphics.sg.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.text.AttributedString;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

@SuppressWarnings("serial")
class SGButton extends JButton
{
  /**
   * Brightened filter at 75 percent gray; it is used to gray the text colour when the button is
   * disabled.
   */
  static GrayFilter filter = new GrayFilter(true, 75);
  static Image rightArrow = Util.getImage(SGEditor.class, "right.gif");
  static Image downArrow = Util.getImage(SGEditor.class, "down.gif");
  /**
   * Disabled arrow images are computed once and shared by all instances.
   */
  static Image disabledRightArrow = GrayFilter.createDisabledImage(rightArrow);
  static Image disabledDownArrow = GrayFilter.createDisabledImage(downArrow);
  Icon mainIcon = null;
  JComboBox box;
  int isize;

  public SGButton(String s, Icon icon)
  {
    super(s, icon);
    mainIcon = icon;
  }

  /**
   * A combo-backed button has no mainIcon, which is what makes paintComponent draw the arrow
   * instead of an icon.
   */
  public SGButton(JComboBox combo)
  {
    super();
    setHorizontalAlignment(SwingConstants.LEFT);
    this.box = combo;
    setBackground(UIManager.getColor("TextField.background"));
  }

  public Dimension getPreferredSize()
  {
    Dimension ps = super.getPreferredSize();
    JToolBar parent = (JToolBar)getParent();
    // A vertical toolbar shows the button rotated, so width and height are swapped; for example,
    // 80x24 becomes 24x80.
    if (parent.getOrientation() == SwingConstants.VERTICAL)
    {
      ps = new Dimension(ps.height, ps.width);
    }
    return ps;
  }

  public Dimension getMaximumSize()
  {
    Dimension ps = super.getMaximumSize();
    JToolBar parent = (JToolBar)getParent();
    if (parent.getOrientation() == SwingConstants.VERTICAL)
    {
      ps = new Dimension(ps.height, ps.width);
    }
    return ps;
  }

  public Dimension getMinimumSize()
  {
    Dimension ps = super.getMinimumSize();
    JToolBar parent = (JToolBar)getParent();
    if (parent.getOrientation() == SwingConstants.VERTICAL)
    {
      ps = new Dimension(ps.height, ps.width);
    }
    return ps;
  }

  public void paintComponent(Graphics g)
  {
    if (box != null)
    {
      // The label is refreshed from the combo selection on every paint.
      setText((String)box.getSelectedItem());
    }

    JToolBar parent = (JToolBar)getParent();
    if (parent.getOrientation() == SwingConstants.VERTICAL)
    {
      // The icon is removed here because this branch paints everything itself; the horizontal
      // branch puts it back.
      setIcon(null);
      Graphics2D g2 = (Graphics2D)g.create();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

      Dimension sz = getSize();
      g2.setColor(getBackground());
      g2.fillRect(0, 0, sz.width, sz.height);
      FontMetrics fm = g2.getFontMetrics(getFont());
      FontRenderContext frc = g2.getFontRenderContext();

      AffineTransform at = new AffineTransform();
      // Together these map text point (u, v) to device point (v, height - u), so text advances
      // upward from the bottom edge and its baseline lies v pixels from the left.
      g2.translate(-sz.height, 0);
      g2.rotate(-Math.PI / 2, sz.height, 0);

      AttributedString as = new AttributedString(getText());
      as.addAttribute(TextAttribute.FONT, getFont());
      if (isEnabled())
      {
        as.addAttribute(TextAttribute.FOREGROUND, getForeground());
      }
      else
      {
        // Disabled text uses the gray-filtered form of the foreground colour.
        int grgb = filter.filterRGB(0, 0, getForeground().getRGB());
        as.addAttribute(TextAttribute.FOREGROUND, new Color(grgb));
      }
      LineBreakMeasurer lbm = new LineBreakMeasurer(as.getIterator(), frc);
      // An unlimited wrapping width gives the whole label as one unbroken line.
      TextLayout tl = lbm.nextLayout(Float.MAX_VALUE);
      Insets insets = getInsets();
      int iconw = (mainIcon == null) ? 0 : mainIcon.getIconWidth() + getIconTextGap();
      // Starts after the icon width and gap, and centres the baseline across the button's width.
      tl.draw(g2, insets.left + iconw, sz.width / 2 + fm.getHeight() / 2 - fm.getDescent());
      g2.dispose();

      if (mainIcon != null)
      {
        int iwidth = mainIcon.getIconWidth();
        int iheight = mainIcon.getIconHeight();
        int dx = (sz.width - iwidth) / 2;
        g.setColor(getParent().getBackground());
        g.fillRect(0, sz.height, iwidth + 2 *dx, iheight + dx + 2);
        // Draws in unrotated coordinates, centred across the width, dx above the bottom edge.
        mainIcon.paintIcon(this, g, dx, sz.height - dx - iheight);
      }
      else
      {
        // The arrow sits in the top corner over a strip first cleared to the parent's background;
        // for example, width 24 with an 8-pixel arrow gives dx = 8.
        int iwidth =  rightArrow.getWidth(null);
        int iheight =  rightArrow.getHeight(null);
        int dx = (sz.width - iwidth) / 2;

        g.setColor(getParent().getBackground());
        g.fillRect(0, 0, sz.width, iheight + dx);
        if( isEnabled() )
        {
          g.drawImage(rightArrow, dx, dx, null);
        }
        else
        {
          g.drawImage(disabledRightArrow, dx, dx, null);
        }
      }
    }
    else
    {
      setIcon(mainIcon);
      super.paintComponent(g);
      if (mainIcon == null)
      {
        int iwidth =  downArrow.getWidth(null);
        int iheight =  downArrow.getHeight(null);
        Dimension sz = getSize();
        // Centres the down arrow vertically at the right end; for example, height 24 and arrow
        // height 8 give dx = 8, so the arrow lies at x = width - 8 - arrow width.
        int dx = (sz.height - iheight) /2;

        g.setColor(getParent().getBackground());
        g.fillRect(sz.width - iwidth - dx - 2, 0, iwidth + dx + 2, iheight + 2 *dx);
        if( isEnabled() )
        {
          g.drawImage(downArrow, sz.width - dx - iwidth, dx, null);
        }
        else
        {
          g.drawImage(disabledDownArrow, sz.width - dx - iwidth, dx, null);
        }
      }
    }
  }
}
