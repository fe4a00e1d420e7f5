package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.util.BuildDate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Instances of this class represent the 'about' window for an applet.
 */
public class AboutFrame extends Frame implements WindowListener {

  /**
   * Constructor.
   *
   * @param resources Usually a <code>ResourceBundle</code> for the content of
   *   the about frame.  If not of this type or if <code>null</code> is supplied
   *   system defaults will be used.
   * @param icon the graphic for this about frame
   * @param titleText your product name
   * @param versionText your product version
   */
  public AboutFrame(Object resources, SASIcon icon,
		  String titleText, String versionText) {
    this(resources, icon, titleText, versionText, true);
  }

  /**
   * Constructor.
   *
   * @param resources Usually a <code>ResourceBundle</code> for the content
   *   of the about frame.  If not of this type or if <code>null</code> is 
   *   supplied system defaults will be used.
   * @param icon the graphic for this about frame
   * @param titleText your product name
   * @param versionText your product version
   * @param use_rb_sizing if true, size information in the resource bundle
   *   is used to resize the frame; otherwise the default sizing is used.
   */
  public AboutFrame(Object resources, SASIcon icon, 
		  String titleText, String versionText, boolean use_rb_sizing) 
  {
    super(titleText);
    this.useRBSizing = use_rb_sizing;
    // instanceof is false for null, so any non-bundle leaves rb null and every GRS call returns
    // its default.
    if(resources!=null && resources instanceof ResourceBundle)
    {
      rb = (ResourceBundle)resources;
    }

    if (titleText==null)
      this.titleText = GRS(rb, "AboutDialog.TitleText", 
          "Example(R) Java Applet");
    else
      this.titleText = titleText;
      
    if (versionText==null)
      this.versionText = GRS(rb, "AboutDialog.VersionText", "Version 8.2");
    else
      this.versionText = versionText;
   
    bldstrg = BuildDate.GetBuildDateString();
    
    if (bldstrg!=null)
    {
    	// The build string must have at least five characters. The first five are dropped, and the
    	// prefix is joined with no space between.
    	bldstrg = bldstrg.substring(5);
    	bldstrg = GRS(rb, "AboutDialog.BuildPrefix", "Build") + bldstrg;
    }

    copyrightText = GRS(rb, "AboutDialog.CopyrightText", 
    		            "Copyright (c) 1998-2001");
    sasText = GRS(rb, "AboutDialog.SASText", "Example Corp.");
    rightsText = GRS(rb, "AboutDialog.RightsText", "All rights reserved");
    
    text6 = GRS(rb, "AboutDialog.Text6", 
        "This software is being provided \"AS IS\" without");
    text7 = GRS(rb, "AboutDialog.Text7", 
        "any express or implied warranties. Example Corp.");
    text8 = GRS(rb, "AboutDialog.Text8", 
        "is not liable for any damages caused by the use of this");
    text9 = GRS(rb, "AboutDialog.Text9", 
        "software. This software may not be exported or reexported");
    text10 = GRS(rb, "AboutDialog.Text10", 
        "except in compliance with all US export laws.");
    addWindowListener(this);

    // width and height still hold their field values of 350 here, since field initializers run
    // right after the super call.
    Rectangle rect = getRBBounds(rb, "AboutDialog.size", 1, 1, width, height);
    
    if(rect!=null)
    {
      this.width = rect.width;
      this.height = rect.height;
    }
    setSize(width, height);
    
    this.icon = icon;
    if (this.icon != null) {
      imgWidth = this.icon.getWidth();
      imgHeight = this.icon.getHeight();
    }
  }

  // process values in this order: get from rb, if missing use the
  // supplied default
  protected String GRS(ResourceBundle rb, String id, String deflt) {
    // Returns deflt when id is null, rb is null or the key is absent; only the missing-key case
    // prints a message.
    String res = null;
    
    if (id==null)
      return deflt;

    try
    {
      if(rb!=null)
        res = rb.getString(id);
    }
    catch(MissingResourceException e)
    {
      System.out.println("Resource '" + id + "' not found. Using default value.");
      res = null;
    }

    if (res==null) res = deflt;
    return res;
  }

  /**
   * The value is "w,h", or "x,y,w,h" when id ends with ".bounds", and a field of -1 keeps its
   * default. Example: "-1,300" with defaults 350 by 350 gives 350 by 300. A number that fails to
   * parse resets all four fields to the defaults.
   */
  protected Rectangle getRBBounds(ResourceBundle rb, String id, 
      int default_x, int default_y, int default_w, int default_h)
  {
    String str = GRS(rb, id, null);
    Rectangle rect = new Rectangle(default_x, default_y, 
                                   default_w, default_h);

    // With useRBSizing false the defaults come back unchanged.
    if(str==null||rect==null||useRBSizing==false)
      return rect;
    
    try
    {
      int comma=-1;
      if(id.endsWith(".bounds"))
      {
        comma = str.indexOf(',');
        rect.x = Integer.valueOf(str.substring(0,comma)).intValue();
        

        if(rect.x==-1)
          rect.x = default_x;
        
        str = str.substring(comma+1);
        comma = str.indexOf(',');
        rect.y = Integer.valueOf(str.substring(0,comma)).intValue();
        
        if(rect.y==-1)
          rect.y = default_y;
          
        str = str.substring(comma+1);
      }
      
      comma = str.indexOf(',');
      rect.width  = Integer.valueOf(str.substring(0,comma)).intValue();
      
      if(rect.width==-1)
        rect.width = default_w;

      rect.height = Integer.valueOf(str.substring(comma+1)).intValue();
      
      if(rect.height==-1)
        rect.height = default_h;
    }
    catch(NumberFormatException e)
    {
      //catch some errors in resource bundle -- but resume operation
      rect.x = default_x;
      rect.y = default_y;
      rect.width = default_w;
      rect.height = default_h;
    }

    return rect;
  }

  /**
   * Renders the about frame graphics.
   * @param g The Graphics object to paint into.
   */
  public void paint(Graphics g) {
    int ix = 0, iy = 0;
    int sx = width;
    int sy = height;

    FontMetrics fm = g.getFontMetrics();
    String s = null;
    int ilcx = 0;
    int ilcy = 0;
    int dy = fm.getMaxDescent();
    int asc = fm.getMaxAscent();
    Dimension size = getSize();   // frame size   
    // These locals shadow the width and height fields, so layout follows the frame's current size.
    int width = size.width;
    int height = size.height;
    Color bg_color = getBackground();
    Color fg_color = g.getColor();
    // When text and background colors match, black and white swap; any other color is brightened
    // twice.
    if (bg_color != null) {
      if (bg_color.equals(fg_color)) {
        if (bg_color.equals(Color.black))
          fg_color = Color.white;

        else if (bg_color.equals(Color.white))
          fg_color = Color.black;

        else                                 // try two lighter colors instead
          fg_color = fg_color.brighter().brighter(); 

        g.setColor(fg_color);
      }
    }
    g.clearRect(0, 0, width, height);
    ilcx = (width / 2) - (imgWidth / 2);
    ilcy = (height / 2) - (imgHeight / 2);

    if (icon !=null){
      icon.DrawIcon(this, g, ilcx, ilcy);
    }

    s = titleText;
    ix = (width - fm.stringWidth(s)) / 2;
    // Each text line is dy + asc high. The title starts six lines above the icon's top, so the
    // build line, when present, sits one line above it.
    iy = ilcy - (6 * dy) - (6 * asc);
    g.drawString(s, ix, iy);

    s = versionText;
    ix = (width - fm.stringWidth(s)) / 2;
    iy += (dy + asc);
    g.drawString(s, ix, iy);
    
    s = copyrightText;
    ix = (width - fm.stringWidth(s)) / 2;
    iy += (dy + asc);
    g.drawString(s, ix, iy);
    
    s = sasText;
    ix = (width - fm.stringWidth(s)) / 2;
    iy += (dy + asc);
    g.drawString(s, ix, iy);
    
    s = rightsText;
    ix = (width - fm.stringWidth(s)) / 2;
    iy += (dy + asc);
    g.drawString(s, ix, iy);
    
    s = bldstrg;
    if (s != null) {
      ix = (width - fm.stringWidth(s)) / 2;
      iy += (dy + asc);
      g.drawString(s, ix, iy);
    }
    
    ilcy = ilcy + imgHeight;
    s = text6;
    ix = (width - fm.stringWidth(s)) / 2;
    // The disclaimer block starts two lines below the icon's bottom edge.
    iy = ilcy + (2 * dy) + (2 * asc);
    g.drawString(s, ix, iy);

    s = text7;
    ix = (width - fm.stringWidth(s)) / 2;
    iy += (dy + asc);
    g.drawString(s, ix, iy);
    
    s = text8;
    ix = (width - fm.stringWidth(s)) / 2;
    iy += (dy + asc);
    g.drawString(s, ix, iy);
    
    s = text9;
    ix = (width - fm.stringWidth(s)) / 2;
    iy += (dy + asc);
    g.drawString(s, ix, iy);
    
    s = text10;
    ix = (width - fm.stringWidth(s)) / 2;
    iy += (dy + asc);
    g.drawString(s, ix, iy);
  }

  public void windowActivated (WindowEvent e) {}
  public void windowClosed(WindowEvent e)  {}
  /**
   * Closing only disposes this frame.
   */
  public void windowClosing(WindowEvent e) {
    dispose();
  }

  public void windowDeactivated(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowIconified(WindowEvent e)   {}
  public void windowOpened(WindowEvent e)      {}

  protected boolean useRBSizing = true;
  protected int imgWidth = 0, imgHeight = 0;
  protected int width    = 350, height    = 350;
  protected String titleText = null;
  protected String versionText = null;
  protected String copyrightText = null;
  protected String sasText = null; 
  protected String rightsText = null;
  protected String bldstrg = null;
  protected String text6 = null;
  protected String text7 = null;
  protected String text8 = null;
  protected String text9 = null;
  protected String text10 = null;
  SASIcon icon = null;
  ResourceBundle rb = null;
}
