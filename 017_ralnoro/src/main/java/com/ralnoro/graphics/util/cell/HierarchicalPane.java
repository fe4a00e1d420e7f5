package com.ralnoro.graphics.util.cell;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Base class for panes that lay out their content on an inner content panel.
 */

public abstract class HierarchicalPane extends JComponent 
{
  // the "conventional" place for the content to be displayed.
  // All subclasses are supposed to be render their content on this JPanel
  protected final JPanel contentPanel = new JPanel(null);

  // a reference to the tree holding the data represented by this pane
  protected ValueTree tree;

  // a map storing associations between keys and components corresponding
  // to the value of a group variable
  protected final HashMap componentMap = new HashMap();

  /**
   * These flags are read by scrollTo() only.
   */
  private boolean scrollXEnabled = true;
  private boolean scrollYEnabled = true;

  // A helper method to flip the rendered content of a pane.

  public static void flipY(HierarchicalPane pane)
  {
    // Mirrors each component within the content panel height. With height 100, y 10 and height 20
    // becomes y 70. Every content component must be a JComponent, or the cast below throws.
    Rectangle contentBounds = pane.contentPanel.getBounds();
    int numItems = pane.contentPanel.getComponentCount();

    for (int i=0; i<numItems; i++)
    {
      JComponent comp = (JComponent)pane.contentPanel.getComponent(i);

      Rectangle cbounds = comp.getBounds();
      cbounds.y = contentBounds.height - (cbounds.y + cbounds.height);

      comp.setBounds(cbounds);
    }
  }

  /**
   * A null pane is ignored. Only NetworkComponent children are changed.
   */
  public static void applyAntialiasing(HierarchicalPane pane, boolean enabled,boolean textEnabled)
  {
     if (pane!=null) {
        Component contentPanelCompos[] = pane.getContentPanelComponents();
        for (int i=0; i<contentPanelCompos.length; i++)
        {
          if(contentPanelCompos[i] instanceof NetworkComponent){
            NetworkComponent networkComp = (NetworkComponent)contentPanelCompos[i];
            networkComp.setAntiAliasingEnabled(enabled);
            networkComp.setTextAntiAliasingEnabled(textEnabled);
          }
        }
      }
  }

  public void applyAntialiasing(boolean enabled,boolean textEnabled){
      HierarchicalPane.applyAntialiasing(this,enabled,textEnabled);
  }

  // A helper method to flip the rendered content of a pane.

  public static void flipX(HierarchicalPane pane)
  {
    // Mirrors each component within the content panel width. With width 100, x 10 and width 20
    // becomes x 70. The same JComponent cast applies.
    Rectangle contentBounds = pane.contentPanel.getBounds();
    int numItems = pane.contentPanel.getComponentCount();

    for (int i=0; i<numItems; i++)
    {
      JComponent comp = (JComponent)pane.contentPanel.getComponent(i);

      Rectangle cbounds = comp.getBounds();
      cbounds.x = contentBounds.width - (cbounds.x + cbounds.width);

      comp.setBounds(cbounds);
    }
  }
  
  /* debugging - do not delete */ 
  
  public void dump()
  {
    Rectangle paneBounds = this.getBounds();

    System.out.println(">>>>>>>>>>> START DUMPING >>>>>>>>>>>>>");

    System.out.println("======= Pane:"+this.getName()+":========");

    System.out.println("======= Pane Bounds ========");
    System.out.println("x: "+paneBounds.x);
    System.out.println("y: "+paneBounds.y);
    System.out.println("w: "+paneBounds.width);
    System.out.println("h: "+paneBounds.height);

    Rectangle contentBounds = this.contentPanel.getBounds();

    System.out.println("======= contentPanel Bounds ========");
    System.out.println("x: "+contentBounds.x);
    System.out.println("y: "+contentBounds.y);
    System.out.println("w: "+contentBounds.width);
    System.out.println("h: "+contentBounds.height);


    Component contentPanelCompos[] = getContentPanelComponents();
    for (int i=0; i<contentPanelCompos.length; i++)
    {
      Rectangle bounds = contentPanelCompos[i].getBounds();

      System.out.println("======= Component:"+contentPanelCompos[i].getName()+" ========");
      System.out.println("x: "+bounds.x);
      System.out.println("y: "+bounds.y);
      System.out.println("w: "+bounds.width);
      System.out.println("h: "+bounds.height);

    }

    System.out.println("======= Pane:"+this.getName()+":========");
    System.out.println("<<<<<<<<<<<< END DUMPING <<<<<<<<<<<<<<");
  }

  /**
   * The super calls are required here because this class's own setLayout and add overloads always
   * throw.
   */
  public HierarchicalPane(ValueTree tree)
  {
    this.tree = tree;

    // this pane paints no background.
    this.setOpaque(false);

    // Absolute positioning of any components added to this pane.
    // This is useful for the content to be scrolled, e.g.
    super.setLayout(null);

    // Configure the content panel for absolute layout.
    contentPanel.setOpaque(false);
    // contentPanel is supposed to be local to this pane
    super.add(contentPanel);
  }

  public ValueTree getTree() {
    return this.tree;
  } 

  // As we use the contentPanel for displaying actual data,
  // we have to provide means for clients to set
  //  its bounds, e.g. for the later scrolling purposes.

  public void setContentPanelBounds(int x, int y, int w, int h)
  {
    contentPanel.setBounds(x, y, w, h);
  }


  // We also have to expose all components residing
  //  under the provided contentPanel

  public Component[] getContentPanelComponents()
  {
    return contentPanel.getComponents();
  }

  // Largest preferred width and height among the content panel components.

  public static Dimension getMaxContentPanelComponentPreferredSize(HierarchicalPane pane)
  {
    // A null pane or a null component array yields 0 by 0.
    if (pane != null) {
      Dimension aMaxSize = new Dimension(0,0);
      Component[] contentPanelComps = pane.getContentPanelComponents();

      if (contentPanelComps == null)
        return new Dimension(0,0);

      for (int i =0; i<contentPanelComps.length; i++)
      {
        Dimension size = contentPanelComps[i].getPreferredSize();
        if (size.width > aMaxSize.width)
          aMaxSize.width = size.width;
        if (size.height > aMaxSize.height)
          aMaxSize.height = size.height;
      }
      return aMaxSize;
    } else
       return new Dimension(0,0);
  }
  // code related to scrolling feature
  public void setScrollYEnabled(boolean scrollEnabled)
  {
    this.scrollYEnabled = scrollEnabled;
  }

  public boolean isScrollYEnabled()
  {
    return this.scrollYEnabled;
  }

  // code related to scrolling feature
  public void setScrollXEnabled(boolean scrollEnabled)
  {
    this.scrollXEnabled = scrollEnabled;
  }

  public boolean isScrollXEnabled()
  {
    return this.scrollXEnabled;
  }


  /**
   * Converts a relative offset into the absolute position that scrollTo() expects.
   */
  public boolean scroll(int xOff, int yOff)
  {
    Rectangle contentRect = contentPanel.getBounds();
    return this.scrollTo(xOff+contentRect.x, yOff+contentRect.y);
  }


  public boolean	scrollTo(int x, int y) {
    if (!scrollXEnabled && !scrollYEnabled) return true;

    Rectangle paneRect = this.getBounds();
    Rectangle contentRect = contentPanel.getBounds();

    if (!this.scrollYEnabled)
      y = contentRect.y;

    if (!this.scrollXEnabled)
      x = contentRect.x;

    // cannot scroll outside the pane bounds.
    if ((x > 0) || (y > 0) ||
      ((x+contentRect.width)<paneRect.width) ||
      ((y+contentRect.height)<paneRect.height))
      return false;

    // Reached only if the content panel still covers the whole pane. Otherwise its bounds stay
    // unchanged and false is returned.
    contentPanel.setBounds(x, y, contentRect.width, contentRect.height);
    return true;
  }
 
  public void flipY()
  {
    HierarchicalPane.flipY(this);
  }

  public void flipX()
  {
    HierarchicalPane.flipX(this);
  }



  // Reject any attempt to assigning layout manager
  //  to this component from the client side.

  public void setLayout(LayoutManager mgr)
  {
    // Children are positioned by absolute bounds, so a layout manager would override them.
    throw new IllegalStateException("Layout assignment not supported for this class.");
  }

  // Reject any attempt to assigning components manager
  //  to this component from the client side.

  public Component add(Component comp)
  {
    // Only the constructor adds a child, the content panel, through super.add.
    throw new IllegalStateException("Add assignment not supported for this class.");
  }

  public Component add(String name, Component comp)
  {
    throw new IllegalStateException("Add assignment not supported for this class.");
  }
  public Component add(Component comp, int index)
  {
    throw new IllegalStateException("Add assignment not supported for this class.");
  }
}
