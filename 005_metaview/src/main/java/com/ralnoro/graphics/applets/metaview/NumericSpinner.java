/*
 * A panel that edits a whole number with a horizontal scrollbar, a text field and a label laid out
 * side by side. The scrollbar holds the value and the text field shows it; dragging the scrollbar
 * or pressing Enter in the text field updates the other and notifies the action listeners. There
 * is no layout manager. setMinMax replaces the scrollbar, removes every child and sets
 * validateView, and the next getMinimumSize call runs validateView(), which positions the children
 * and adds them back. Until that call the new scrollbar is not on screen.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;

public class NumericSpinner extends Panel
{
  /**
   * Key code compared with evt.key to detect Enter in the text field (10 is the line-feed
   * character).
   */
  static final protected int ENTER_KEY = 10;
  protected Scrollbar scrollbar;
  protected Label     label;
  protected TextField textField;

  /**
   * EventMulticaster chain of every registered listener; null while none is registered, so each
   * notification checks for null first.
   */
  protected ActionListener actionListeners;
  
  /**
   * max is the upper limit exactly as passed to setMinMax. scrollBarAdjust is how far setValue
   * falls short of the scrollbar's maximum, and it is added back when a scrollbar is rebuilt.
   */
  protected int       max, scrollBarAdjust;

  protected int       width, height;
  protected boolean   validateView;

  public NumericSpinner()
  {
    setLayout(null);
    textField = new TextField();
    label     = new Label();
    validateView = false;
    max = 1;
    // The field is still null in the constructor, so this block always runs.
    if (scrollbar == null)
    {
      int scrollBarValue = 10;
      scrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 1, 1, 1, scrollBarValue);
      // AWT clamps a scrollbar value to maximum minus visible amount, so asking for 10 with a
      // visible amount of 1 yields 9 and scrollBarAdjust becomes 1.
      scrollbar.setValue(scrollBarValue);
      scrollBarAdjust = (scrollBarValue - scrollbar.getValue());
    }
  }
  /**
   * Scrollbar events always copy the value to the text field and notify listeners. Enter in the
   * text field parses the text into the scrollbar. All other events go to Panel.
   */
  public boolean handleEvent(Event evt)
  {
    if (evt.target == scrollbar)
    {
      textField.setText(""+scrollbar.getValue());
      if (actionListeners != null)
      {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
        actionListeners.actionPerformed(e);
      }
      return true;
    }

    if (evt.target == textField && evt.key == ENTER_KEY)
    {
      int oldValue = scrollbar.getValue();
      int newValue;
      try
      {
        // Parsed as a Double, so "3.7" becomes 3 after the cast. Scrollbar.setValue then clamps
        // out-of-range input into the scrollbar's range.
        Double val = Double.valueOf(textField.getText().trim());
        scrollbar.setValue((int)val.doubleValue());
      }
      catch (Exception ex)
      {
        // The finally block still runs after this return, so unparseable text is replaced by the
        // unchanged value and no listener fires.
        return true;
      }
      finally
      {
        // Runs on both the success and the failure path. It writes the clamped value back so the
        // field never shows text the scrollbar rejected, and it notifies listeners only if the
        // value actually moved.
        newValue = scrollbar.getValue();
        textField.setText("" + newValue);
        if (oldValue != newValue)
        {
          if (actionListeners != null)
          {
            ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
            actionListeners.actionPerformed(e);
          }
        }
      }
      return true;
    }

    return super.handleEvent(evt);
  }
  public void                 setLabel(String l) {label.setText(l);}
  public String               getLabel()         {return label.getText(); }
  /**
   * Unlike the Enter path, this notifies listeners even when the value did not change.
   */
  public void                 setValue(int v)    {scrollbar.setValue(v);
                                                  textField.setText(""+scrollbar.getValue());
                                                  if (actionListeners != null)
                                                  {
                                                    ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
                                                    actionListeners.actionPerformed(e);
                                                  }}
  public int                  getValue()         {return scrollbar.getValue(); }
  public int                  getMin()           {return scrollbar.getMinimum();}
  /**
   * Ignored when max is 0 or less. The new scrollbar's maximum is max + scrollBarAdjust so that
   * max itself is reachable; for example min 0, max 20 and adjust 1 give a maximum of 21 and a top
   * value of 20. The previous value and page increment are carried over, and the value is clamped
   * to the new range.
   */
  public void                 setMinMax(int min, int max)
                                                 {if (max > 0)
                                                  {
                                                    this.max = max;
                                                    removeAll();
                                                    validateView = true;
                                                    int oldValue = min;
                                                    if (scrollbar != null)
                                                      oldValue = scrollbar.getValue();
                                                    // Read before the old scrollbar is replaced, because
                                                    // the new one starts with AWT's default increment.
                                                    int pageIncrement = scrollbar.getPageIncrement();
                                                    scrollbar = new Scrollbar(Scrollbar.HORIZONTAL, min, 1, min, max + scrollBarAdjust);
                                                    scrollbar.setPageIncrement(pageIncrement);
                                                    scrollbar.setValue(oldValue);
                                                  }}
  public int                  getMax()           {return max;                  }
  public void                 setPageIncrement(int pi)
                                                 {scrollbar.setPageIncrement(pi);}
  public int                  getIncrement()     {return scrollbar.getPageIncrement();
                                                 }

  /**
   * With an empty range (min >= max) it clears the size and the children. Otherwise it places the
   * scrollbar, text field and label from left to right and records their total width and common
   * height. It needs a font and font metrics; without them nothing is laid out, but the flag is
   * still cleared.
   */
  protected void validateView()
  {
    int components = countComponents();

    if (getMin() >= getMax())
    {
      if (components != 0)
      {
        height = 0; width = 0;
        removeAll();
      }
    }
    else
    {
      if (getFont() != null)
      {
        FontMetrics fm = getFontMetrics(getFont());
        if (fm != null)
        {
          int w = fm.stringWidth("8");

          // Columns equal the digit count of max; for example max 250 asks for 3 columns.
          Dimension tfd = textField.preferredSize(((Integer)max).toString().length());
          
          // Six digit widths plus 3 pixels per value, capped at 10 values; for example w = 7 and
          // max 250 give 42 + 30 = 72 pixels.
          int wScroller = 6*w + 3*Math.min(max, 10);
          int x = 0;
          int h, width;
          h = tfd.height;
          // The preferred size can be zero before the peer exists, so the height is derived from
          // the font instead.
          if (h <= 0)
            h = fm.getHeight()+10;
          // The scrollbar is 1 pixel shorter at top and bottom than the text field.
          scrollbar.reshape(x,1,wScroller,h-2);
          
          x += wScroller+1;
          width = tfd.width;
          if (width <= 0)
            width = 20 + w*((Integer)max).toString().length();
          textField.reshape(x,0,width,h);
        
          x += width;
          width = fm.stringWidth(label.getText()) + w/2;
          label.reshape(x,0,width,h);
        
          x += width;
          
          this.width = x;
          this.height = h;
          // The children are added only when the panel is empty, so repeated layouts never add
          // duplicates. After setMinMax's removeAll the count is zero, so they are added back.
          if (components == 0)
          {
            add(scrollbar);
            add(textField);
            add(label);
          }
        }
      }
    }
    validateView = false;
  }
  /**
   * Preferred and minimum size both report the lazily computed layout size.
   */
  public Dimension preferredSize(){return getMinimumSize();}
  public Dimension minimumSize() {return getMinimumSize();};
  public Dimension getMinimumSize()
  {
    if (validateView)
      validateView(); 
    return new Dimension(width, height);
  };
  
  public synchronized void addActionListener(ActionListener l)
  {
    // Synchronized so that concurrent add and remove calls do not lose each other's update to the
    // chain.
    actionListeners = EventMulticaster.add(actionListeners, l);
  }
  public synchronized void removeActionListener(ActionListener l)
  {
    actionListeners = EventMulticaster.remove(actionListeners, l);
  }
}
