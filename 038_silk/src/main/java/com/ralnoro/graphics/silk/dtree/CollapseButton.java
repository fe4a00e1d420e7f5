/*
 * Bordered Swing button whose icon tracks a collapsed flag, using two icon images shared by every
 * instance.
 */
package com.ralnoro.graphics.silk.dtree;

import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.LineBorder;

public class CollapseButton extends JButton
{
	private static final long serialVersionUID = 3228345267493799424L;
static private ImageIcon plusIcon = null;
 static private  ImageIcon minusIcon = null;    
 protected boolean collapsed = false;
 
  public CollapseButton()
  {
    // Each icon is loaded only while its static field is still null, so later buttons reuse it.
    if ( plusIcon == null )
    {        
      plusIcon = new ImageIcon(ResourceLoader.getImage(this,"icons/ExpandCategory_default.gif"));
    }
    if ( minusIcon == null )
    {
      minusIcon = new ImageIcon(ResourceLoader.getImage(this,"icons/CollapseCategory_default.gif"));
    }
    this.setBorder(new LineBorder(Color.black));
  }
  
  public boolean getCollapsed()
  {
    return collapsed;
  }
  
  /**
   * Plus icon when collapsed, minus when expanded; the constructor sets no icon, so none shows
   * until this runs.
   */
  public void setColapsed(boolean isCollapsed)
  {
    collapsed = isCollapsed;
    if( collapsed )
      this.setIcon(plusIcon);
    else
      this.setIcon(minusIcon);
  }
}
