/*
 * Holds an SGTextPaneInline at its full preferred width, so the text never wraps. The panel acts
 * as a clipping window that resizes on caret changes, up to the pane's maximum width, anchored by
 * the pane's alignment. When the text is wider than the panel, caret moves and mouse drags slide
 * the pane sideways to keep the caret or pointer in view. The panel replaces the pane's own caret
 * listener with its own.
 */
package com.ralnoro.graphics.sgedit;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

/**
 * This prevents wrapping of the text in the pane.
 **/

public class SGNoWrapTextPane extends JPanel implements CaretListener, MouseMotionListener
{
  private SGTextPaneInline textPane;

  int start = 0;
  int end = -1;

  /**
   * Constructor
   **/
  public SGNoWrapTextPane(SGTextPaneInline tp)
  {
    setLayout(null);
    textPane = tp;
    // Replaces the pane's own caret handling, so caretUpdate here governs sizing and scrolling.
    tp.removeCaretListener(tp);
    tp.addCaretListener(this);
    tp.addMouseMotionListener(this);
    add(tp);
  }

  // This is to handle scrolling when over the width and not wraping.
  public void caretUpdate(CaretEvent e)
  {
    if (!textPane.isReady())
    {
      return;
    }
    StyledDocument doc = textPane.getStyledDocument();
    Rectangle b = getBounds();
    Rectangle r = textPane.getBounds();
    Dimension ps = textPane.getPreferredSize();
    Dimension mx = textPane.getMaximumSize();

    // The pane always takes its preferred width; the panel's width decides how much of it shows.
    textPane.setSize(ps.width, ps.height - 1);
    // halve the height when the text contains a carriage return
    int ht = ps.height;
    try
    {
      if (doc.getText(0, doc.getLength()).indexOf('\r') != -1)
      {
        ht /= 2;
      }
    }
    catch (BadLocationException be)
    {
    }
    int wd = Math.min(mx.width, ps.width);
    int align = textPane.getAlign();
    // Changing the width keeps the chosen anchor: CENTER keeps the middle fixed, so x 100, width
    // 200 and a new width of 120 give x = 140; RIGHT keeps the right edge fixed; anything else
    // keeps the left edge.
    if (wd != b.width)
    {
      if (align == SwingConstants.CENTER)
      {
        int x = b.x + (b.width - wd) / 2;
        setBounds(x, b.y, wd, ht);
      }
      else if (align == SwingConstants.RIGHT)
      {
        int x = b.x + b.width - wd;
        setBounds(x, b.y, wd, ht);
      }
      else
      {
        setBounds(b.x, b.y, wd, ht);
      }
    }
    b = getBounds();
    if (ht != b.height)
    {
      setSize(b.width, ht);
    }
    int x = r.x;

    // Scrolling applies only when the text is wider than the visible panel.
    if (ps.width > b.width)
    {
      try
      {
        int mark = e.getMark();
        int dot = e.getDot();
        int len = doc.getLength();
        // A caret within two characters of either end snaps the pane flush left or flush right,
        // with its end at b.width - ps.width.
        if (mark < 2 || dot < 2)
        {
          textPane.setLocation(0, r.y);
          return;
        }
        if (mark > (len - 2) || dot > (len - 2))
        {
          textPane.setLocation(b.width - ps.width, r.y);
          return;
        }
        if (mark < 0)
        {
          mark = 0;
        }
        else if (mark > len)
        {
          mark = len;
        }
        if (dot < 0 || dot > len)
        {
          dot = mark;
        }
        Rectangle mr = textPane.modelToView(mark);
        // Looks one character beyond the mark, rightward when the mark is past the visible middle
        // and leftward otherwise, to keep a one-character margin.
        if (mr.x > (b.width / 2 - r.x) && mark < len)
        {
          if (dot == mark)
          {
            dot++;
          }
          mr = textPane.modelToView(++mark);
        }
        else
        {
          if (dot == mark)
          {
            dot--;
          }
          mr = textPane.modelToView(--mark);
        }
        Rectangle dr = mark == dot ? null : textPane.modelToView(mark);
        if (dr != null)
        {
          if (dr.x > (b.width / 2 - r.x) && dot < len)
          {
            dr = textPane.modelToView(++dot);
          }
          else
          {
            dr = textPane.modelToView(--dot);
          }
        }
        // If the margin character lies off the right or left side, the pane shifts to bring it
        // back; otherwise the dot's neighbour is checked the same way; otherwise the pane keeps
        // its position.
        if ((b.width - r.x) < mr.x)
        {
          x = b.width - mr.x - mr.width;
        }
        else if (r.x < -mr.x)
        {
          x = -mr.x - mr.width;
        }
        else if (dr != null)
        {
          if ((b.width - r.x) < dr.x)
          {
            x = b.width - dr.x - dr.width;
          }
          else if ((-r.x) > dr.x)
          {
            x = -dr.x - dr.width;
          }
        }
        textPane.setLocation(new Point(x, r.y));
      }
      catch (BadLocationException ble) {}
    }
  }

  public void mouseDragged(MouseEvent e)
  {
    int ex = e.getX();
    Rectangle b = getBounds();
    Dimension ps = textPane.getPreferredSize();
    if (ps.width > b.width)
    {
      Rectangle r = textPane.getBounds();
      int x = r.x;
      // Dragging past the right edge scrolls left, but never beyond b.width - ps.width; dragging
      // past the left scrolls right, but never past 0.
      if ((b.width - r.x) < ex)
      {
        x = Math.max(b.width - ps.width, b.width - ex);
      }
      else if (r.x < -ex)
      {
        x = Math.min(0, -ex);
      }
      textPane.setLocation(new Point(x, r.y));
    }
  }

  /**
   * Required by MouseMotionListener; plain movement does not scroll.
   */
  public void mouseMoved(MouseEvent e)
  {
  }
}
