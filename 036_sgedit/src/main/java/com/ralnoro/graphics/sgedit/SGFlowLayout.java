/*
 * Lays out visible children at their preferred sizes. With FlowLayout.LEFT they flow left to right
 * and wrap into rows; with any other value they flow top to bottom and wrap into columns. The
 * first preferred-size call estimates the wrap limit from the first two visible children and
 * clears firstTime. Every later call wraps against the current inner size of refContainer instead.
 * layoutContainer wraps against the target's own size and never wraps the first item of a row or
 * column.
 */
package com.ralnoro.graphics.sgedit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A flow layout that flows either horizontally or vertically.
 **/

public class SGFlowLayout implements LayoutManager
{
   /**
    * Any value other than FlowLayout.LEFT selects the vertical flow.
    */
   int align=FlowLayout.LEFT;
   /**
    * Container whose inner size bounds wrapping after the first size query; it need not be the
    * container being laid out.
    */
   Container refContainer;

   public SGFlowLayout(Container aContainer, int al)
   {
      align=al;
      refContainer=aContainer;
   }

   /**
    * Nothing is recorded; every pass reads the children from the container.
    */
   public void addLayoutComponent(String name, Component comp){};

   public void removeLayoutComponent(Component comp){};

   /**
    * One flag per layout instance, so only the very first query, for whichever parent, uses the
    * estimate.
    */
   private boolean firstTime = true;
   public Dimension preferredLayoutSize(Container parent)
   {
      if (firstTime)
      {
        return _preferredLayoutSize(parent);
      }
      else
      {
        Insets insets = refContainer.getInsets();
        // The floors of 100 by 40 keep the wrap limit positive before refContainer has been given
        // a size.
        Dimension ps = new Dimension(
                Math.max(refContainer.getWidth() - insets.left - insets.right, 100),
                Math.max(refContainer.getHeight()- insets.top - insets.bottom, 40));
        Component[] c = parent.getComponents();
        if (c.length == 0)
        {
          return new Dimension(0, 0);
        }
        Dimension rs = null;
        if (align == FlowLayout.LEFT)
        {
          int i = 0;
          while (!c[i].isVisible())
          {
            i++;
            if (i == c.length)
            {
              break;
            }
          }
          if (i == c.length)
          {
            return new Dimension(0, 0);
          }
          Dimension psi = c[i].getPreferredSize();
          // w is the current row width, ch the current row height, h the total height of finished
          // rows, and maxw the widest row so far.
          int w = psi.width, maxw = w, h = 0, ch = psi.height;
          i++;
          for (; i < c.length; i++)
          if (c[i].isVisible())
          {
            psi = c[i].getPreferredSize();
            w += psi.width;
            // Example with a limit of 100 and three 40x20 children: w goes 40, 80, then 120, which
            // wraps, so h = 20 and w = 40; the result is 80x40.
            if (w > ps.width)
            {
              h += ch;
              ch = psi.height;
              w = psi.width;
              maxw = Math.max(maxw, w);
            }
            else
            {
              ch = Math.max(ch, psi.height);
            }
            maxw = Math.max(maxw, w);
          }
          h += ch;
          rs = new Dimension(maxw, h);
        }
        else
        {
          int i = 0;
          while (!c[i].isVisible())
          {
            i++;
            if (i == c.length)
            {
              break;
            }
          }
          if (i == c.length)
          {
            return new Dimension(0, 0);
          }
          Dimension psi = c[i].getPreferredSize();
          // Vertical counterpart: h is the current column height, cw the column width, w the total
          // width of finished columns, and maxh the tallest column.
          int w = 0, cw = psi.width, h = psi.height, maxh = h;
          i++;
          for (; i < c.length; i++)
          if (c[i].isVisible())
          {
            psi = c[i].getPreferredSize();
            h += psi.height;
            // Example with a limit of 40 and three 30x20 children: h goes 20, 40, then 60, which
            // wraps into a second column; the result is 60x40.
            if (h > ps.height)
            {
              h = psi.height;
              w += cw;
            }
            else
            {
              cw = Math.max(cw, psi.width);
            }
            maxh = Math.max(maxh, h);
          }
          w += cw;
          rs = new Dimension(w, maxh);
        }
        return rs;
      }
   }
  
  /**
   * Estimates the size before any container size is known. The first two visible children placed
   * side by side set the starting wrap width, and later children wrap against the widest row so
   * far. Example: 50x20, 30x20, 60x25 and 40x20 give width 80; 60 fits, then 100 wraps, giving a
   * height of 20 + 25 + 20 = 65, so the result is 80x65.
   */
  public Dimension _preferredLayoutSize(Container parent)
   {
      Component[] c=parent.getComponents();
      if (c.length == 0)
      {
        return new Dimension(0, 0);
      }
      Dimension rs = null;
      // Cleared whenever the parent has children, even if none of them are visible.
      firstTime=false;
      if (align == FlowLayout.LEFT)
      {
        int i = 0;
        while (!c[i].isVisible())
        {
          i++;
          if (i == c.length)
          {
            break;
          }
        }
        if (i == c.length)
        {
          return new Dimension(0, 0);
        }
        Dimension psi = c[i].getPreferredSize();
        int newwidth = psi.width, newheight = psi.height;
        // A lone first visible child that is also the last child sizes the layout by itself.
        if (i == c.length - 1)
        {
          return psi;
        }
        i++;
        while (!c[i].isVisible())
        {
          i++;
          if (i == c.length)
          {
            return psi;
          }
        }
        psi = c[i].getPreferredSize();
        newwidth += psi.width;
        newheight = Math.max(newheight, psi.height);
        if (i == c.length - 1)
        {
          return new Dimension(newwidth, newheight);
        }
        int w = 0, h = 0;
        i++;
        for (; i < c.length; i++)
        if (c[i].isVisible())
        {
          psi = c[i].getPreferredSize();
          w += psi.width;
          if (w > newwidth)
          {
            newheight += h;
            h = psi.height;
            w = psi.width;
          }
          else
          {
            h = Math.max(h, psi.height);
          }
          newwidth = Math.max(newwidth, w);
        }
        newheight += h;
        rs = new Dimension(newwidth, newheight);
      }
      else
      {
        int i = 0;
        while (!c[i].isVisible())
        {
          i++;
          if (i == c.length)
          {
            break;
          }
        }
        if (i == c.length)
        {
          return new Dimension(0, 0);
        }
        Dimension psi = c[i].getPreferredSize();
        // Vertical estimate: the first two visible children stacked together set the starting
        // column height, and later children wrap against the tallest column.
        int newwidth = psi.width, newheight = psi.height;
        i++;
        while (i < c.length && !c[i].isVisible())
        {
          i++;
          if (i == c.length)
          {
            break;
          }
        }
        if (i == c.length)
        {
          return new Dimension(newwidth, newheight);
        }
        psi = c[i].getPreferredSize();
        newheight += psi.height;
        newwidth = Math.max(newwidth, psi.width);
        int w = 0, h = 0;
        i++;
        for (; i < c.length; i++)
        if (c[i].isVisible())
        {
          psi = c[i].getPreferredSize();
          h += psi.height;
          if (h > newheight)
          {
            h = psi.height;
            newwidth += w;
          }
          else
          {
            w = Math.max(w, psi.width);
          }
          newheight = Math.max(newheight, h);
        }
        newwidth += w;
        rs = new Dimension(newwidth, newheight);
      }
      return rs;
   }

   public Dimension minimumLayoutSize(Container parent)
   {
      // The minimum is the same as the preferred size, so both follow the firstTime switch.
      return preferredLayoutSize(parent);
   }

   public void layoutContainer(Container target)
   {
      // The tree lock keeps the child list stable while children are moved.
      synchronized (target.getTreeLock())
      {
         Insets insets = target.getInsets();
         int nmembers = target.getComponentCount();

         int x=insets.left, y=insets.top;

         if (align == FlowLayout.LEFT)
         {
            int maxwidth = target.getWidth() - insets.right;
            int rowh = 0;
            for (int i = 0 ; i < nmembers ; i++)
            {
               Component m = target.getComponent(i);
               if (m.isVisible())
               {
                  Dimension d = m.getPreferredSize();
                  m.setSize(d.width, d.height);
                  // The x != insets.left test puts a child wider than the space alone on its row
                  // instead of wrapping before it. Example with maxwidth 100 and widths 60 and 60:
                  // the second child moves to a new row at y = first row height.
                  if (x != insets.left && x + d.width > maxwidth)
                  {
                     x = insets.left;
                     y += rowh;
                     m.setLocation(x, y);
                     x += d.width;
                     rowh = d.height;
                  }
                  else
                  {
                     m.setLocation(x, y);
                     x += d.width;
                     rowh = Math.max(rowh, d.height);
                  }
               }
            }
         }
         else
         {
            int maxheight = target.getHeight() - insets.bottom;
            int colw = 0;
            for (int i = 0 ; i < nmembers ; i++)
            {
               Component m = target.getComponent(i);
               if (m.isVisible())
               {
                  Dimension d = m.getPreferredSize();
                  m.setSize(d.width, d.height);
                  // Same rule for columns: the first child of a column is never moved to the next
                  // one.
                  if (y != insets.top && y + d.height > maxheight)
                  {
                     x += colw;
                     y = insets.top;
                     m.setLocation(x, y);
                     y = insets.top + d.height;
                     colw = d.width;
                  }
                  else
                  {
                     m.setLocation(x, y);
                     y += d.height;
                     colw = Math.max(colw, d.width);
                  }
               }
            }
         }
      }
   }
}
