package com.ralnoro.graphics.silk.ui.desktop;

import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Main component for implementing a multiple-document interface (MDI). This
 * class provides a container for multiple, overlapping document rendering
 * components within one interface, as well as tools for arranging them. It is
 * inherently tied to use of SILK internally.
 */
public class SILKDesktopPane
  extends JDesktopPane
  implements SourceInterface
{

  private static final long serialVersionUID = -1708072829011749955L;

  private static int FRAME_OFFSET = 20;

  /**
   * Handles resizing and closing for the frames on this pane.
   */
  private MDIDesktopManager manager;

  /**
   * Constructor
   */
  public SILKDesktopPane()
  {
    super();
    // The manager must exist before it is installed, because setBounds, add and remove all reach
    // it through checkDesktopSize.
    manager = new MDIDesktopManager(this);
    setDesktopManager(manager);
    setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
  }

  /**
   * Set bounds
   *
   * @param x The x-coordinate in pixels
   * @param y The y-coordinate in pixels
   * @param width The width of the frame in pixels
   * @param height The height of the frame in pixels
   */
  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x, y, width, height);
    checkDesktopSize();
  }

  /**
   * Adds the specified JInternalFrame to the desktop.
   *
   * @param frame The JInternalFrame to add
   * @return The added component
   */
  public Component add(JInternalFrame frame)
  {
    Component retval = super.add(frame);
    checkDesktopSize();

    // Closing a SILK frame also disposes its chart, when the chart supports disposal.
    frame.addInternalFrameListener(new InternalFrameAdapter()
    {
      public void internalFrameClosing(InternalFrameEvent e)
      {
        super.internalFrameClosing(e);
        if (e.getInternalFrame() instanceof SILKInternalFrame)
        {
          JComponent chartComponent = ((SILKInternalFrame) e.getInternalFrame()).getChart();
          if (chartComponent instanceof BaseComponentInterface)
          {
            ((BaseComponentInterface) chartComponent).dispose();
          }
        }
      }
    });

    moveToFront(frame);
    frame.setVisible(true);

    // Selection can be vetoed. In that case the new frame is sent behind the others instead.
    try
    {
      frame.setSelected(true);
    }
    catch (PropertyVetoException e)
    {
      frame.toBack();
    }

    return retval;
  }

  /**
   * Removes the component from the desktop pane and rechecks the desktop
   * size.
   * 
   * @param c The component to be removed.
   * @see #add
   * @see #isAncestorOf
   */
  public void remove(Component c)
  {
    super.remove(c);
    checkDesktopSize();
  }

  /**
   * Cascade all internal frames
   */
  public void cascadeFrames()
  {
    int x = 0;
    int y = 0;
    JInternalFrame[] allFrames = getAllFrames();

    manager.setNormalSize();

    // Every frame shrinks by 20 px for each frame on the pane, so the last offset still fits. On
    // an 800x600 pane with 3 frames, each is 735x535. Frames on other layers count toward the
    // shrink.
    int frameHeight = (getBounds().height - 5) - allFrames.length * FRAME_OFFSET;
    int frameWidth = (getBounds().width - 5) - allFrames.length * FRAME_OFFSET;

    // cascade only frames on the default layer
    for (int i = allFrames.length - 1; i >= 0; i--)
    {
      if (allFrames[i].getLayer() == JLayeredPane.DEFAULT_LAYER.intValue())
      {
        allFrames[i].setSize(frameWidth, frameHeight);
        allFrames[i].setLocation(x, y);
        x = x + FRAME_OFFSET;
        y = y + FRAME_OFFSET;
      }
    }
  }

  public void dispose()
  {
    // Dispose of every SILK internal frame
    JInternalFrame[] allFrames = getAllFrames();
    for (int i = allFrames.length - 1; i >= 0; i--)
    {
      if (allFrames[i] instanceof SILKInternalFrame)
      {
        ((SILKInternalFrame) allFrames[i]).dispose();
      }
    }
  }

  /**
   * Tile all Internal Frames
   */
  public void tileFrames()
  {
    int numX, numY, frameHeight, frameWidth, y, x, counter;
    Component[] allFrames = getAllFrames();

    manager.setNormalSize();
    if (allFrames.length == 0)
    {
      return;
    }
    // Near-square grid. With 5 frames, numX = 3 and numY = 2, so on a 1000x600 pane each cell is
    // 333x300.
    numX = (int) Math.ceil(Math.sqrt(allFrames.length));
    numY = (int) Math.ceil((double) allFrames.length / numX);
    frameHeight = getBounds().height / (numY);
    frameWidth = (getBounds().width / (numX));
    y = 0;
    x = 0;
    counter = 1;

    for (int i = 0; i < allFrames.length; i++)
    {
      // Only lay out frames on the default layer
      if (((JInternalFrame) allFrames[i]).getLayer() == JLayeredPane.DEFAULT_LAYER.intValue())
      {
        allFrames[i].setSize(frameWidth, frameHeight);
        allFrames[i].setLocation(x, y);
        x = x + frameWidth;
        // counter is the position within the current row. Resetting it to 0 before the increment
        // starts the next row at 1.
        if (counter >= numX)
        {
          x = 0;
          y = y + frameHeight;
          counter = 0;
        }
        counter++;
      }
    }
  }

  /**
   * Tile frames vertically
   */
  public void tileFramesVerticaly()
  {
    int numY, frameHeight, frameWidth, y, x;
    Component[] allFrames = getAllFrames();

    manager.setNormalSize();
    if (allFrames.length == 0)
    {
      return;
    }
    // Stacks frames top to bottom at full width. Four frames on a 600 px pane get 150 px each.
    numY = allFrames.length;
    frameHeight = getBounds().height / (numY);
    frameWidth = (getBounds().width);
    y = 0;
    x = 0;

    for (int i = 0; i < allFrames.length; i++)
    {
      // Only lay out frames on the default layer
      if (((JInternalFrame) allFrames[i]).getLayer() == JLayeredPane.DEFAULT_LAYER.intValue())
      {
        allFrames[i].setSize(frameWidth, frameHeight);
        allFrames[i].setLocation(x, y);
        y = y + frameHeight;
      }
    }
  }

  /**
   * Tile frames horizontally
   */
  public void tileFramesHorizontaly()
  {
    int numX, frameHeight, frameWidth, y, x;
    Component[] allFrames = getAllFrames();

    manager.setNormalSize();
    if (allFrames.length == 0)
    {
      return;
    }
    // Places frames side by side at full height, splitting the width evenly.
    numX = allFrames.length;
    frameHeight = getBounds().height;
    frameWidth = getBounds().width / (numX);
    y = 0;
    x = 0;

    for (int i = 0; i < allFrames.length; i++)
    {
      // Only lay out frames on the default layer
      if (((JInternalFrame) allFrames[i]).getLayer() == JLayeredPane.DEFAULT_LAYER.intValue())
      {
        allFrames[i].setSize(frameWidth, frameHeight);
        allFrames[i].setLocation(x, y);
        x = x + frameWidth;
      }
    }
  }

  /**
   * Close all internal frames
   */
  public void closeAllFrames()
  {
    JInternalFrame[] frames = getAllFrames();
    for (int i = 0; i < frames.length; i++)
    {
      // Closing goes through the manager so each frame's close handling runs.
      manager.closeFrame(frames[i]);
    }
  }

  /**
   * Set all sizes
   * 
   * @param d The Dimension
   */
  public void setAllSize(Dimension d)
  {
    // Pins the pane to one size for every layout query.
    setMinimumSize(d);
    setMaximumSize(d);
    setPreferredSize(d);
  }

  /**
   * Set all sizes given width and height
   * 
   * @param width The width
   * @param height The height
   */
  public void setAllSize(int width, int height)
  {
    setAllSize(new Dimension(width, height));
  }

  /**
   * Resize desktop pane
   */
  private void checkDesktopSize()
  {
    // Resizing is skipped until the pane sits in a container and is shown.
    if (getParent() != null && isVisible())
    {
      manager.resizeDesktop();
    }
  }

  /**
   * Collects data ids from every chart. A chart without ids contributes its data source's name,
   * added only once. Ids reported by charts are not checked for duplicates.
   */
  public Object[] getDataIds()
  {
    JInternalFrame[] frames = getAllFrames();
    Object[] result = null;
    Vector v = new Vector();

    for (int i = 0; i < frames.length; i++)
    {
      if (frames[i] instanceof SILKInternalFrame)
      {
        JComponent component = ((SILKInternalFrame) frames[i]).getChart();
        if (component instanceof SourceInterface)
        {
          Object[] ids = ((SourceInterface) component).getDataIds();
          if (ids != null)
          {
            for (int j = 0; j < ids.length; j++)
            {
              v.addElement(ids[j]);
            }
          }
          else
          {
            Object source = ((SourceInterface) component).getDataSource();
            if (source != null)
            {
              if (!v.contains(ParserUtils.getNameForDataObject(source, null)))
              {
                v.addElement(ParserUtils.getNameForDataObject(source, null));
              }
            }
          }
        }
      }
    }
    result = new Object[v.size()];
    v.copyInto(result);
    return result;
  }

  /**
   * The desktop has no single source of its own.
   */
  public Object getDataSource()
  {
    return null;
  }

  /**
   * Frames are checked in order and the last match wins. A chart that reports no ids sets the
   * result to its own source, whatever id was asked for.
   */
  public Object getDataSource(Object id)
  {
    JInternalFrame[] frames = getAllFrames();
    Object result = null;
    for (int i = 0; i < frames.length; i++)
    {
      if (frames[i] instanceof SILKInternalFrame)
      {
        JComponent component = ((SILKInternalFrame) frames[i]).getChart();
        if (component instanceof SourceInterface)
        {
          Object[] ids = ((SourceInterface) component).getDataIds();
          if (ids != null)
          {
            for (int j = 0; j < ids.length; j++)
            {
              if (id.equals(ids[j]))
              {
                result = ((SourceInterface) component).getDataSource(ids[j]);
              }
            }
          }
          else
          {
            Object source = ((SourceInterface) component).getDataSource();
            if (source != null)
            {
              result = source;
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * The desktop does not accept data sources; both setters return false.
   */
  public boolean setDataSource(Object source, Object id)
  {
    return false;
  }

  public boolean setDataSource(Object source)
  {
    return false;
  }

  public JMenu getWindowMenu()
  {
    return new WindowMenu(this);
  }

  /**
   * Builds a resizable, closable, maximizable, iconifiable frame at 10,10 sized 400x300. The
   * caller sets its chart and adds it to the pane.
   */
  public SILKInternalFrame makeInternalFrame(String title)
  {
    SILKInternalFrame result = new SILKInternalFrame(title, true, // resizable
        true, // closable
        true, // maximizable
        true);// iconifiable
    result.setBounds(10, 10, 400, 300);
    return result;
  }
}
