package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.styles.Style;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

/**
 * Provides event handling support for listening actions on style elements.
 */
public abstract class AbstractStylePreview extends JComponent implements
    StylePreview {
  private static final long serialVersionUID = 1L;
  private EventListenerList actionListeners = null;
  protected Style style = null;
  protected boolean rolloverEnabled = false;
  protected String highlightArea = null;

  
  /**
   * Constructor that sets up listeners to handle mouse movement within the panel.
   */
  public AbstractStylePreview() {
    // Entering or leaving clears the highlight so a stale element is not drawn.
    this.addMouseListener(new MouseAdapter() {
      /* (non-Javadoc)
       * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
       */
      public void mouseEntered(MouseEvent e) {
        highlightArea = null;
        repaint();
      }

      /* (non-Javadoc)
       * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
       */
      public void mouseExited(MouseEvent e) {
        highlightArea = null;
        repaint();
      }
      
      /* (non-Javadoc)
       * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
       */
      public void mouseClicked(MouseEvent e) {
        // highlightArea is set only by mouseMoved, and entering clears it. A click before any
        // movement fires nothing.
        if (highlightArea != null) {
          fireActionEvent(highlightArea);
        }
      }
    });
    this.addMouseMotionListener(new MouseMotionAdapter() {
      /* (non-Javadoc)
       * @see java.awt.event.MouseMotionAdapter#mouseMoved(java.awt.event.MouseEvent)
       */
      public void mouseMoved(MouseEvent e) {
        // A null result means no style element lies under the pointer.
        highlightArea = getStyleElementAt(e.getPoint());
        // The cursor changes only while listeners are registered. Without them it stays as it is,
        // but the component still repaints to show the highlight.
        if (actionListeners != null && actionListeners.getListenerCount() > 0) {
          if (highlightArea == null) {
            setCursor(Cursor.getDefaultCursor());
          } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
          }
        }
        repaint();
      }
    });
    
  } 

  
  /**
   * Adds the specified action listener to receive action events from this component.
   *
   * @param listener the action listener.
   * 
   * @see com.ralnoro.graphics.sgdesigner.styles.ui.StylePreview#addActionListener(java.awt.event.ActionListener)
   */
  public void addActionListener(ActionListener listener) {
    if (listener == null) return;
    // The listener list is created on first add. Null listeners are ignored.
    if (actionListeners == null) {
      actionListeners = new EventListenerList();      
    }
    actionListeners.add(ActionListener.class, listener);
  }

  /**
   * Removes the specified action listener so that it no longer receives action events from this component.
   *
   * @param listener the action listener to remove.
   *
   * @see com.ralnoro.graphics.sgdesigner.styles.ui.StylePreview#removeActionListener(java.awt.event.ActionListener)
   */
  public void removeActionListener(ActionListener listener) {
    if (listener == null) return;
    if (actionListeners != null) {
      actionListeners.remove(ActionListener.class, listener);    
    }

  }

  /**
   * Notifies all registered action listeners that an action has occured.
   * 
   * @param actionCommand is the specified action command to send to all the listeners.
   */
  protected void fireActionEvent(String actionCommand) {
    // No event is built when nobody is listening.
    if (actionListeners == null || actionListeners.getListenerCount() == 0) return;
  
    // The event id is always 0. The command is the element name under the pointer.
    ActionEvent ae = new ActionEvent(this, 0, actionCommand);
    
    // Notify all registered ActionListeners that an event occured.
    // Guaranteed to return a non-null array 
    Object[] listeners = actionListeners.getListeners(ActionListener.class);
    int numListeners = listeners.length;
    // Listeners run synchronously on the calling thread, in the order getListeners returns.
    for (int i=0; i<numListeners; i++) {
       ((ActionListener)listeners[i]).actionPerformed(ae);
    }
  }
  

  /**
   * Updates the style used to preview styles in this panel.
   *
   * @param style is the new style.
   */
  public void setStyle(Style style) {
    // No repaint is triggered here.
    this.style = style;
  }

  /**
   * Returns the style used by this style panel.
   *
   * @return the style used by this style panel.
   */
  public Style getStyle() {
    return this.style;
  }

  /**
   * Tells if the style panel can react to mouse rollovers or not. 
   * @return <b>true</b> if the element can react to rollovers. <br><b>false</b> otherwise.
   */
  public boolean isRolloverEnabled() {
    return this.rolloverEnabled;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.graphics.sgdesigner.styles.ui.StylePreview#setRolloverEnabled(boolean)
   */
  public void setRolloverEnabled(boolean enable) {
    // This value is only stored. The mouse handlers in this class do not read it.
    this.rolloverEnabled = enable;
  }
  
}
