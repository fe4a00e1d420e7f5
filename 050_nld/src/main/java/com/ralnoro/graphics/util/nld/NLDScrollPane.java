package com.ralnoro.graphics.util.nld;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

/**
* <code>NLDScrollPane</code> manages the scrollbars and the rowheader
* view for the viewer. It listens for PropertyChangeEvents published
* by the viewer:
* <ul>
* <li>resize -> manage whether scroll bars should appear
* <li>adjustXValue (int) -> adjust the horizontal scroll bar
* <li>adjustYValue (int) -> adjust the vertical scroll bar
* </ul>
*
* The scroll pane repositions the viewer by calling
* setOrigin, which globally sets the origin at which the viewer renders.
*/
public class NLDScrollPane extends JComponent implements AdjustmentListener, PropertyChangeListener {
    /** The viewer: an NLDViewer, or another component that implements NLDScrollPaneInterface. */
    private JComponent viewer = null;

    /** False for viewers whose origin grows (instead of going negative) when scrolled down. */
    private boolean negativeYScrolling = true;
    private JScrollBar vbar = null;
    private JScrollBar hbar = null;
    private JViewport rowHeader = null;
    boolean ignore = false;

   /**
	 * Define scroll pane
     * @param vwr the viewer
     */
	 public NLDScrollPane(NLDViewer vwr) { 
	     // initViewer runs first so the viewer is attached and listening before the bars are
	     // sized. With a null viewer both calls do nothing.
	     viewer = vwr;
         setLayout(new BorderLayout());
         initViewer(vwr);
         manageViewport();
	 }

   /**
	 * Define scroll pane on a viewer that is not an NLDViewer
     * @param vwr the viewer, a JComponent
     */
	 public NLDScrollPane(NLDScrollPaneInterface vwr) { 
	     viewer = (JComponent) vwr;
         setLayout(new BorderLayout());
         initViewer(vwr);
         manageViewport();
	 }

    public void initViewer(NLDScrollPaneInterface vwr) {
        if (vwr != null) {
            vwr.setOrigin(new Point(0,0), false, false);
            ((JComponent) vwr).addPropertyChangeListener(this);
            add((JComponent) vwr);
        }
    }

    public void removeViewer(NLDScrollPaneInterface vwr) {
        if (vwr != null) {
           ((JComponent) vwr).removePropertyChangeListener(this);
           remove((JComponent) vwr);
        }
    }

    /**
     * Whether the viewer's origin y goes negative as the view scrolls down (as for NLDViewer).
     */
    public void setNegativeYScrolling(boolean b) {
        negativeYScrolling = b;
    }

    private int getViewWidth() {
        return (viewer instanceof NLDViewer) ? ((NLDViewer) viewer).getPreferredWidth()
            : ((NLDScrollPaneInterface) viewer).getPreferredWidth();
    }

    private int getViewHeight() {
        return (viewer instanceof NLDViewer) ? ((NLDViewer) viewer).getPreferredHeight()
            : ((NLDScrollPaneInterface) viewer).getPreferredHeight();
    }

    private Point getViewOrigin() {
        return (viewer instanceof NLDViewer) ? ((NLDViewer) viewer).getOrigin()
            : ((NLDScrollPaneInterface) viewer).getOrigin();
    }

    private void setViewOrigin(Point p) {
        if (viewer instanceof NLDViewer) {
            ((NLDViewer) viewer).setOrigin(p);
        } else {
            ((NLDScrollPaneInterface) viewer).setOrigin(p, false, false);
        }
    }

   /**
     * Initialize a viewer
     * @param vwr the viewer
     */
    public void initViewer(NLDViewer vwr) {
        if (vwr != null) {
            // Starts unscrolled so the origin agrees with bar values of 0.
            vwr.setOrigin(new Point(0,0));
            vwr.addPropertyChangeListener(this);
            add(vwr);
        }
    }

   /**
     * Removes a viewer from View
     * @param vwr the viewer
     */
    public void removeViewer(NLDViewer vwr) {
        if (vwr != null) {
           vwr.removePropertyChangeListener(this);
           remove(vwr);
        }
    }

    /**
     * Manages the viewport of the viewer.
     * After any modification of the viewer due to resizing, motion e.d.,
     * this method is called to check if the scrollbar must be added,
     * removed, or reset.
     * <P>Note:
     * <br> This method can check for recursive entrance caused
     * when weh the viewport is removed, the contents might change as well.
     */
    public void manageViewport() {
        if (viewer == null) {
           return;
        }

        // Set below while bars are added or removed. validate() can make the viewer publish
        // "resize", which would re-enter this method.
        if (ignore) { // hack to avoid recursive loop
           return;
        }

   	    int virtualWidth = getViewWidth();
   	    int virtualHeight = getViewHeight();
        Rectangle viewRect = viewer.getBounds();

		int width = 0;
		int height = 0;

		// An empty preferred size leaves the bars as they are. This returns before ignore is set.
		if ((virtualWidth == 0) || (virtualHeight == 0)) {
			return;
		}

        // mis-synch be pass when contents changes witin the viewport
        ignore = true;

		if (virtualHeight > 0) {
		    if (virtualHeight > viewRect.height) {
				if (vbar == null) {
		            vbar = new JScrollBar(JScrollBar.VERTICAL);
					add(vbar, "East");
					validate();
				}
				// Detached while the range is rewritten, so these programmatic changes do not
				// reach adjustmentValueChanged and move the origin.
				vbar.removeAdjustmentListener(this);
                Point origin = getViewOrigin();
                int offsetYValue = 0;
                if (origin != null) 
                    offsetYValue = origin.y;

		        vbar.setMinimum(0);
                // Maximum is the full height and the visible amount is the view height, so values
                // run from 0 to their difference, e.g. 1000 and 400 give 0 to 600.
                vbar.setMaximum(virtualHeight);
                // The origin goes negative when scrolled down, so its magnitude is the bar value.
                vbar.setValue(Math.abs(offsetYValue));
                vbar.setVisibleAmount(viewRect.height);
                vbar.setUnitIncrement(((javax.swing.Scrollable) viewer).getScrollableUnitIncrement(viewRect, 
                                    SwingConstants.VERTICAL, 1));
                vbar.setBlockIncrement(((javax.swing.Scrollable) viewer).getScrollableBlockIncrement(viewRect, 
                                    SwingConstants.VERTICAL, 1));

				vbar.addAdjustmentListener(this);
                height = viewRect.height;
			} else if (vbar != null && (virtualHeight <= viewRect.height)) {
				vbar.removeAdjustmentListener(this);
                // The viewer is not listened to during remove and validate, so the resize they
                // cause does not call back into this method.
                viewer.removePropertyChangeListener(this);
                Point origin = getViewOrigin();
                if (origin != null) {
                    setViewOrigin(new Point(origin.x, 0));
                }
                if (rowHeader != null) {
                    rowHeader.setViewPosition(new Point(rowHeader.getViewPosition().x, 0));
                }
				remove(vbar);
				validate();
                viewer.addPropertyChangeListener(this);
				vbar = null;
			} else if (vbar != null && virtualHeight != vbar.getMaximum()) {
				vbar.removeAdjustmentListener(this);
		        vbar.setMaximum(virtualHeight);
				vbar.addAdjustmentListener(this);
			}

        }
            
        // Adding or removing the vertical bar changes the viewer's width, so bounds are read again.
        viewRect = viewer.getBounds();
		if (virtualWidth > 0) {
            if (virtualWidth > viewRect.width) {
                if (hbar == null) {
                    hbar = new JScrollBar(JScrollBar.HORIZONTAL);
                    add(hbar, "South");
					validate();
				}
                // Same steps as the vertical bar, applied to widths and origin.x.
                hbar.removeAdjustmentListener(this);
                Point origin = getViewOrigin();
                int offsetXValue = 0;
                if (origin != null) 
                    offsetXValue = origin.x;

                hbar.setMinimum(0);
                hbar.setMaximum(virtualWidth);
                hbar.setValue(Math.abs(offsetXValue));
                hbar.setVisibleAmount(viewRect.width);
                hbar.setUnitIncrement(((javax.swing.Scrollable) viewer).getScrollableUnitIncrement(viewRect, 
                                    SwingConstants.HORIZONTAL,1));
                hbar.setBlockIncrement(((javax.swing.Scrollable) viewer).getScrollableBlockIncrement(viewRect, 
                                    SwingConstants.HORIZONTAL, 1));

                hbar.addAdjustmentListener(this);
                width = viewRect.width;
            } else if (hbar != null && (virtualWidth <= viewRect.width)) {
                hbar.removeAdjustmentListener(this);
                viewer.removePropertyChangeListener(this);
                Point origin = getViewOrigin();
                if (origin != null) {
                    setViewOrigin(new Point(0, origin.y));
                }
                remove(hbar);
				validate();
                viewer.addPropertyChangeListener(this);
                hbar = null;
			} else if (hbar != null && virtualWidth != hbar.getMaximum()) {
                hbar.removeAdjustmentListener(this);
                hbar.setMaximum(virtualWidth);
                hbar.addAdjustmentListener(this);
			}

		}

        // Keeps the row header as tall as the viewer's content so both scroll over the same range.
        if (rowHeader != null) {
            ((JComponent)rowHeader.getView()).
                setPreferredSize(new Dimension(rowHeader.getPreferredSize().width,
                       virtualHeight));
        }

        // Reached on every path after ignore was set, so later resizes are handled again.
        ignore = false;
    }


   /**
     * Assign the row headr (i.e. the y coordinate of the viewer)
     * @param header the row title
     */
    public void setRowHeader(JComponent header) {
       // A null header leaves the current one in place.
       if (header == null) {
          return;
       }
       // A single viewport is reused. It is removed first so it is not added twice.
       if (rowHeader != null) {
          remove(rowHeader);
       } else {
          rowHeader = new JViewport();
       }
       rowHeader.setView(header);
       rowHeader.setViewPosition(new Point(0,0));
       add(rowHeader, "West");
       manageViewport();
    }


    /**
     * Respond to a value change in the horizontal or vertical
     * scrollbars. 
     * @param e the event
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        Point newOrigin = new Point();
        Point origin = getViewOrigin();
        // Without an origin no new position can be derived, so the event is dropped.
        if (origin == null) {
            return;
        }
        Object source = e.getSource();

		if (source == vbar) {
            newOrigin.x = origin.x;
            // Bar value 150 gives origin.y -150. The row header is moved to the same offset so its
            // rows stay aligned with the viewer.
            newOrigin.y = negativeYScrolling ? -vbar.getValue() : vbar.getValue();
            if (rowHeader != null) {
                Point cur = rowHeader.getViewPosition();
                cur.y = vbar.getValue();
                rowHeader.setViewPosition(cur);
            }
		} else if (source == hbar) {
            newOrigin.x = hbar.getValue();
            newOrigin.y = origin.y;
		}
        setViewOrigin(newOrigin);
    }

   /**
     * Respond to a property change originating from the viewer
     * @param e the property event
     */
    public void propertyChange(PropertyChangeEvent e) {
       String propName = e.getPropertyName();

       if (propName.equals("resize")) {
          manageViewport();
       } else if (propName.equals("adjustXValue")) {
          if (hbar != null) {
              // The new value must be an Integer, or the cast throws ClassCastException.
              int xvalue = ((Integer)e.getNewValue()).intValue();
              // Listener detached so syncing the bar to the viewer does not echo back as a new
              // origin.
              hbar.removeAdjustmentListener(this);
              hbar.setValue(xvalue);
              hbar.addAdjustmentListener(this);
          }
       } else if (propName.equals("adjustYValue")) {
          if (vbar != null) {
              int yvalue = ((Integer)e.getNewValue()).intValue();
              vbar.removeAdjustmentListener(this);
              vbar.setValue(yvalue);
              if (rowHeader != null) {
                  Point cur = rowHeader.getViewPosition();
                  cur.y = vbar.getValue();
                  rowHeader.setViewPosition(cur);
              }
              vbar.addAdjustmentListener(this);
          }
       }
    }

}
