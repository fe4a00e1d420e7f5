/*
 * Builds a combo box that paints nothing, so it holds only a list and a selection. Enabling or
 * disabling it also updates the component on its SGToolBar named after it plus "Button".
 */
package com.ralnoro.graphics.sgedit;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JComboBox;

@SuppressWarnings("serial")
class SGComboBox extends JComboBox
{
  private SGToolBar parent = null;

  public SGComboBox(String[] list, SGToolBar toolbar)
  {
    super(list);
    this.parent = toolbar;
  }

  @SuppressWarnings("unused")
  public void paint( Graphics g )
  {
    //keep from painting
  }
  @SuppressWarnings("unused")
  public void paintChildren( Graphics g )
  {
    //keep from painting
  }
  @SuppressWarnings("unused")
  public void paintComponent( Graphics g )
  {
    //keep from painting
  }
  @SuppressWarnings("unused")
  public void paintComponents( Graphics g )
  {
    //keep from painting
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    JButton button = null;
    Component[] c = parent.getComponents();
    // For example, a combo named "font" looks for "fontButton"; if several components match, the
    // last one wins, and if none match, nothing else changes.
    String name = getName() + "Button";
    for (int i = 0; i < c.length; i++)
    {
      if (name.equals(c[i].getName()))
      {
        button = (JButton)c[i];
      }
    }
    if( button != null)
    {
      button.setEnabled(enabled);
    }
  }
}
