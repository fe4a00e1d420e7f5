package com.ralnoro.graphics.util.ods;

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
 * Frame showing an icon and lines of about text. Each text comes from the resource bundle with an
 * inline default, and the frame disposes itself when closed.
 */
public class AboutFrame extends Frame implements WindowListener
{
	/**
   * String texts for use in displaying the about dialog..A Resource bundle
   * can be used to get the strings using a properties file..
   **/
	protected boolean useRBSizing = true; //By default we use the resource strings
  /**
   * Icon size, zero when there is no icon. Paint uses it to centre the icon and place the text
   * around it.
   */
  protected int imgWidth=0,imgHeight=0;
	/**
	 * Default size, kept when "AboutDialog.size" is missing, unparsable or useRBSizing is false.
	 */
	protected int width = 350;
	protected int height = 500;

	protected String titleText = null;
	protected String copyrightText = null;
	protected String sasText = null;
	protected String locationText = null;
	protected String rightsText = null;
	protected String bldstrg = null;

	protected String text6 = null;
	protected String text7 = null;
	protected String text8 = null;
	protected String text9 = null;
	protected String text10 = null;
	protected String text11 = null;
	protected String text12 = null;
	protected String text13 = null;
	protected String text14 = null;
	protected String text15 = null;
	protected String text16 = null;
	protected String text17 = null;
	protected String text18 = null;

  SASIcon icon=null;
	ResourceBundle rb=null;

	public AboutFrame(Object bundle, SASIcon img, String title, String appver, String build, boolean useRBSize)
	{
		super(title);

		useRBSizing = useRBSize;

		// Any object that is not a ResourceBundle is ignored, and all texts use their defaults.
		if( bundle != null && bundle instanceof ResourceBundle) rb = (ResourceBundle)bundle;
		else rb = null;

    this.titleText = (title==null) ? GRS(rb,"AboutDialog.TitleText","Example(R) 9.1 Java Applet") : title;
    bldstrg = GRS(rb,"AboutDialog.BuildPrefix","Build" );
    // Example: prefix "Build" and build " 1234 " give "Build 1234". The shorter constructors pass
    // "0000.0000".
    if(build != null) bldstrg = bldstrg.trim() + " " + build.trim();
		this.copyrightText = GRS(rb,"AboutDialog.CopyrightText","Copyright (c) 1998-2003");
    this.sasText = GRS(rb,"AboutDialog.SASText","Example Corp.");
    this.locationText = GRS(rb,"AboutDialog.LocationText","Anytown, Example Land");
    this.rightsText = GRS(rb,"AboutDialog.RightsText","All rights reserved");
    this.text6 = GRS(rb,"AboutDialog.Text6","This software is protected by copyright laws and");
    this.text7 = GRS(rb,"AboutDialog.Text7","international treaties.");
    this.text8 = GRS(rb,"AboutDialog.Text8","This software is being provided \"AS IS\" without");
    this.text9 = GRS(rb,"AboutDialog.Text9","any express or implied warranties. Example Corp.");
    this.text10 = GRS(rb,"AboutDialog.Text10","is not liable for any damages caused by the use of this");
    this.text11 = GRS(rb,"AboutDialog.Text11","software. This software may not be exported or reexported");
    this.text12 = GRS(rb,"AboutDialog.Text12","except in compliance with all US export laws.");
    this.text13 = GRS(rb,"AboutDialog.Text13","U.S. GOVERNMENT RESTRICTED RIGHTS");
    this.text14 = GRS(rb,"AboutDialog.Text14","Use, duplication, or disclosure of this software and related");
    this.text15 = GRS(rb,"AboutDialog.Text15","documentation by the U.S. government is subject to the");
    this.text16 = GRS(rb,"AboutDialog.Text16","Agreement with Example Corp. and the restrictions set forth");
    this.text17 = GRS(rb,"AboutDialog.Text17","in FAR 52.227-19, Commercial Computer Software");
    this.text18 = GRS(rb,"AboutDialog.Text18","- Restricted Rights (June 1987).");

		addWindowListener(this);

		Rectangle r = null;
	   	// The 1,1 position is only a default. Only width and height are taken from the result.
	   	if( (r=getRBBounds(rb,"AboutDialog.size",1,1, width, height))!=null )
    	{
			this.width=r.width; height=r.height;
      	}

		setSize(width, height);

    icon = img;
    // Icon size is read once here; a later icon change is not measured.
    if(icon!=null){imgWidth=icon.getWidth(); imgHeight=icon.getHeight();}
 	}

	public AboutFrame(Object bundle, SASIcon img, String title, String appver)
	{
		this(bundle, img,title,appver,true);
  	}

	public AboutFrame(Object bundle, SASIcon img, String title, String appver, boolean useRBSize)
	{
		this(bundle,img,title,appver, "0000.0000", useRBSize);
  	}

/**
   * getRBBounds() is used to get the resource strings found in the property file for the GUI coordinates
   * this method accepts the parameters to be used in case the resource strings cant be found or can't be parsed.
   * these parameters are<OL type="1">
   * <LI>resource bundle to read from
   * <LI>id of the string e.g. AboutDialog.size
   * <LI>x topleft coordinate
   * <LI>y topleft coordinate
   * <LI>int width
   * <LI>int height
   * </OL>
   * The values are contained in STRING resources of the form e.g. AboutDialog.size=W,H or
   * AboutDialog.bounds=X,Y,W,H; a value of -1 keeps the given default<BR>
   **/
	protected Rectangle getRBBounds(ResourceBundle rb, String locstring, int x, int y, int wid, int hgt)
	{
		String str;
		int x1=0;
		Rectangle r = new Rectangle(x,y,wid,hgt);


		// A null default leaves r at the given values when the resource is missing.
		str = GRS(rb,locstring,null);
		if(str !=null && r!=null && useRBSizing)
		{
		try
		{
	     	// ".bounds" ids carry X,Y before W,H; other ids hold only W,H. Example:
	     	// "10,20,300,400" gives x=10, y=20, w=300, h=400, and -1 in any place keeps that
	     	// default.
	     	if(locstring.endsWith(".bounds")){
				x1 = str.indexOf(",");
			    r.x = Integer.valueOf(str.substring(0, x1));
				if(r.x ==  -1) r.x = x;
				str = str.substring(x1+1);
			    x1 = str.indexOf(",");
		        r.y = Integer.valueOf(str.substring(0, x1));
				if(r.y ==-1) r.y = y;
				str = str.substring(x1+1);
			}

			// The value must hold a comma here. Only NumberFormatException is caught, e.g. from "
			// 300", since Integer.valueOf does not trim.
			x1 = str.indexOf(",");
		    r.width = Integer.valueOf(str.substring(0, x1));
			if(r.width ==  -1) r.width = wid;
			r.height = Integer.valueOf(str.substring(x1+1));
			if(r.height ==-1) r.height = hgt;

		}
		catch(NumberFormatException e)
		{
		 	// One bad number resets all four fields, not only the one that failed.
		 	r.x = x;
		    r.y = y;
		    r.width=wid;
		    r.height = hgt;

		}

		}
		return r;
	}


  protected String GRS(ResourceBundle rb, String id, String default_str)
  {
    String str=null;

    if(id==null) return default_str;

    try
    {
      // A null bundle returns the default without a message.
      if(rb!=null) str = rb.getString(id);
    }
    catch (MissingResourceException e)
    {
      // Printed on every lookup of a missing id.
      System.out.println("Resource '"+id+"' not found. Using default value.");
      str = null;
    }

    return (str!=null) ? str : default_str;
  }
	/**
   * Draws the icon and the about texts centered in the frame.
   * @see java.awt.Container#paint
   **/
  public void paint(Graphics g)
  {
     	int x=0,y=0;
	 	int w=width, h=height;
       	FontMetrics fm = g.getFontMetrics();
		Color bg, on;

		int csd, cmh;

		csd = fm.getMaxDescent();
		cmh =  fm.getMaxAscent();
      	// Layout uses the current frame size, not the width and height fields, so a resized frame
      	// re-centres its content.
      	Dimension d = getSize();

		w = d.width;
        h = d.height;

	  bg = getBackground();
      on = g.getColor();

      // Make sure the text is visible against the background
      if (bg!=null && bg.equals(on))
      {
        // If the drawing colour matches the background, pick a contrasting one: white on black,
        // black on white, otherwise brighten twice.
        if(bg.equals(Color.black)) on=Color.white;
        else if(bg.equals(Color.white)) on=Color.black;
        else                      on=on.brighter().brighter();

        g.setColor(on);
      }

      g.clearRect(0,0,w,h);

	  // Example: a 350x500 frame with a 32x32 icon puts it at x=159, y=150, its centre at one
	  // third of the height.
	  x = (w/2 - imgWidth/2);
	  y = (h/3 - imgHeight/2);

      if(icon!=null) icon.DrawIcon(this, g, x,y);
      //NOTE: Building up text, line by line

	  x = (w - fm.stringWidth(titleText))/2;
	  // A line is max ascent plus max descent with no leading. Starting six lines above the icon
	  // top and stepping down five leaves the build line one line above the icon.
	  y -= 6*csd + 6*cmh;
      g.drawString(titleText, x, y);

	  x = (w - fm.stringWidth(copyrightText))/2;
      y += csd+cmh;
	  g.drawString(copyrightText,x,y);

	  x = (w - fm.stringWidth(sasText))/2;
 	  y += csd+cmh;
	  g.drawString(sasText,x,y);

	  x = (w - fm.stringWidth(locationText))/2;
	  y += csd+cmh;
	  g.drawString(locationText, x,y);

	  x = (w - fm.stringWidth(rightsText))/2;
      y += csd+cmh;
	  g.drawString(rightsText, x,y);

	  x = (w - fm.stringWidth(bldstrg))/2;
      y += csd+cmh;
	  g.drawString(bldstrg, x,y);

	  // The lower block restarts from the icon bottom and first skips a blank line.
	  y = (h/3 - imgHeight/2) + imgHeight;        //Bottom of the icon
	  x = (w - fm.stringWidth(text6))/2;		 //Centering the text
	  y += 2*csd+2*cmh;	                         //Blank line location
 	  g.drawString(text6, x, y);
	  x = (w - fm.stringWidth(text7))/2;         //Centering the text
	  y += csd+cmh;								 //Next line location
	  g.drawString(text7, x, y);
	  x = (w - fm.stringWidth(text8))/2;         //Centering the text
	  y += 2*csd + 2*cmh;						 //Blank line location
	  g.drawString(text8, x,y);
	  x = (w - fm.stringWidth(text9))/2;
	  y += csd+cmh;                              //Next line location
	  g.drawString(text9,x,y);
	  x = (w - fm.stringWidth(text10))/2;
	  y += csd+cmh;                              //Next line location
	  g.drawString(text10,x,y);
	  x = (w - fm.stringWidth(text11))/2;
	  y += csd+cmh;                              //Next line location
	  g.drawString(text11,x,y);
	  x = (w - fm.stringWidth(text12))/2;
	  y += csd+cmh;                              //Next line location
	  g.drawString(text12,x,y);
	  x = (w - fm.stringWidth(text13))/2;
	  y += 2*csd + 2*cmh;
	  g.drawString(text13,x,y);
	  x = (w - fm.stringWidth(text14))/2;
	  y += csd+cmh;
	  g.drawString(text14,x,y);
	  x = (w - fm.stringWidth(text15))/2;
	  y += csd+cmh;
	  g.drawString(text15,x,y);
	  x = (w - fm.stringWidth(text16))/2;
	  y += csd+cmh;
	  g.drawString(text16,x,y);
	  x = (w - fm.stringWidth(text17))/2;
	  y += csd+cmh;
	  g.drawString(text17,x,y);
 	  x = (w - fm.stringWidth(text18))/2;
	  y += csd+cmh;
	  g.drawString(text18,x,y);
  	}

	public void windowDeactivated(WindowEvent e)
	{ }

	public void windowClosing(WindowEvent e)
	{
		// Only closing acts; the other window events are ignored.
		this.dispose();
		return;
  	}

	public void windowOpened(WindowEvent e)
	{
 	}

	public void windowClosed(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
  	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
  	}
}
