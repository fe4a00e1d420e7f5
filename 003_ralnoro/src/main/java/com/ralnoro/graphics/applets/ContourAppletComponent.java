package com.ralnoro.graphics.applets;

import com.ralnoro.graphics.applets.contour.ODSAxis;
import com.ralnoro.graphics.applets.contour.ODSContourChart;
import com.ralnoro.graphics.applets.contour.ODSLegend;
import com.ralnoro.graphics.applets.contour.ODSWall;
import com.ralnoro.graphics.util.annotate.AnnotationListInterface;
import com.ralnoro.graphics.util.ods.data.ISASChartData;
import com.ralnoro.graphics.util.ods.data.ISASData;
import com.ralnoro.graphics.util.ods.data.ODSData;
import com.ralnoro.graphics.util.ods.data.ODSDataVariable;
import com.ralnoro.graphics.util.ods.data.ODSGriddedChartData;
import com.ralnoro.graphics.util.ods.graph.AnnotationListAdapter;
import com.ralnoro.graphics.util.ods.graph.ColorSpec;
import com.ralnoro.graphics.util.ods.graph.DataAppearancePool;
import com.ralnoro.graphics.util.ods.graph.Fill;
import com.ralnoro.graphics.util.ods.graph.Font;
import com.ralnoro.graphics.util.ods.graph.GradFill;
import com.ralnoro.graphics.util.ods.graph.HTML32Clrs;
import com.ralnoro.graphics.util.ods.graph.ISASAxis;
import com.ralnoro.graphics.util.ods.graph.ISASChart;
import com.ralnoro.graphics.util.ods.graph.ISASDataAppearancePool;
import com.ralnoro.graphics.util.ods.graph.ISASFont;
import com.ralnoro.graphics.util.ods.graph.ISASGraph;
import com.ralnoro.graphics.util.ods.graph.ISASLegend;
import com.ralnoro.graphics.util.ods.graph.ISASLine;
import com.ralnoro.graphics.util.ods.graph.ISASText;
import com.ralnoro.graphics.util.ods.graph.ISASWall;
import com.ralnoro.graphics.util.ods.graph.Line;
import com.ralnoro.graphics.util.ods.graph.SASColors;
import com.ralnoro.graphics.util.ods.graph.Text;
import com.ralnoro.graphics.util.ods.visual.Axis;
import com.ralnoro.graphics.util.ods.visual.Contours;
import com.ralnoro.graphics.util.ods.visual.IVIZColor;
import com.ralnoro.graphics.util.ods.visual.Legend;
import com.ralnoro.graphics.util.ods.visual.Wall;
import com.ralnoro.graphics.util.ods.visual.jxd.ContourComponent;
import com.ralnoro.graphics.util.ods.xml.XmlHandlerInterface;
import com.ralnoro.graphics.util.ods.xml.XmlParseInterface;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Component that displays contour and surface charts.
 * It is configured through the parameters of its parent applet
 * and through the <code>ISASGraph</code> interface.
 */
public class ContourAppletComponent extends JComponent 
   implements ISASGraph
{

   /// size of bitmap file header in bytes.
   protected final int BITMAPFILEHEADERSIZE = 14;
   /// size of bitmap info header in bytes.
   protected final int BITMAPINFOHEADERSIZE = 40;
   /// device resolution pixels/meter 2952 at 75 dpi.
   protected final int PelsPerMeter = 2952;    
   /// size of header buffer.
   protected final int BufferSize = 4096;   

   /// true if logo is to be displayed in chart.
   protected boolean showLogo;             
   /// true until the component has been painted once.
   protected boolean doUpdate;   
   /// true if applet checks other applet instances during printing.
   protected boolean doPrintCheck;        
   /// true if applet prints as if this is the only instance.
   protected boolean printMe;             
   /// true if changes to applet should be accumulated, not drawn.
   protected boolean holdDisplay; 
   /// true if window should be locked in 2-D view.
   protected boolean is2DView;            
   /// true if legend scrollbar should be enabled.
   protected boolean allowScrollingLegend;
   /// fraction (0.0 to 1.0) used as maximum stack fraction.
   protected double  stackFraction;       
   /// color of polygon outlines.
   protected Color  outlineColor;            
   /// If non-null = 3D view rotation angle about the Z axis (degrees).
   protected Double g3dRotate;            
   /// If non-null = 3D view tilt angle (degrees).
   protected Double g3dTilt;              
   /// X-axis rotation angle (degrees).
   protected Double xRotate;              
   /// Y-axis rotation angle (degrees).
   protected Double yRotate;              
   /// Z-axis rotation angle (degrees).
   protected Double zRotate;              
   /// copy of component size at init.
   protected Dimension appletSize;        
   /// client locale (default from LOCALE parameter).
   protected Locale locale;               
   /// component that renders the contour chart.
   protected ContourComponent ctrComp;    
   /// chart border.
   protected Line   chartBorderLine;      
   /// background fill
   protected Fill   background;
   /// default text object.
   protected Text   defaultText;
   /// category axis object.
   protected ODSAxis  categoryAxis;
   /// series axis object.
   protected ODSAxis  seriesAxis;
   /// response axis object.
   protected ODSAxis  responseAxis;
   /// floor wall object
   protected ODSWall  floorWall;
   /// back wall object
   protected ODSWall  backWall;
   /// side wall object
   protected ODSWall  sideWall;
   /// set of all data for applet
   protected ODSData  ourData;
   /// set of chart specific data for applet
   protected ODSGriddedChartData  ourChartData;
   /// contour chart object
   protected ODSContourChart ctrChart;
   /// chart legend
   protected ODSLegend  legend;
   /// holder for DataAppearance objects.
   protected DataAppearancePool ap;
   /// annotation list passed to the contour component.
   protected AnnotationListAdapter annotationAdapter;
   /// true if the component runs inside an application rather than an applet
   public boolean asApplication = false;
   /// reference to the applet
   protected Applet parentApplet = null;
   /// graphics object supplied by setGraphics
   protected Graphics myGraphics = null;
   
   /**
    * Set the parent applet used for parameters, context and images.
    */
   public void setParentApplet(Applet parent) {
      parentApplet = parent;
   }
   
   /**
    * 
    * Set the locale that is used by this component.
    *
    * @param loc is the Locale to apply.
    */
   public void setLocale(Locale loc)
   {
      super.setLocale(loc);
      // Keeping the locale here makes init skip the LOCALE parameter.
      locale = loc;
   }
   
   // 
   // Returns the applet context of the parent applet
   //
   @SuppressWarnings({"deprecation", "unused"})
   AppletContext getAppletContext() {
      if (asApplication || parentApplet == null)
         return null;
      else
         return parentApplet.getAppletContext();
   }



   /**
    * Method to get the specified HTML parameter
    */
   @SuppressWarnings("deprecation")
   public String getParameter(String name) {
      // With no parent or in application mode, every Get*Parameter helper returns its default.
      if (asApplication || parentApplet == null)
         return null;
      else
         return parentApplet.getParameter(name);
   }

   /**
    * Method to get the document base URL 
    */
   @SuppressWarnings("deprecation")
   public URL getDocumentBase() {
      // Unlike getParameter, this ignores asApplication and depends only on the parent applet.
      if (parentApplet == null)
         return null;
      else
         return parentApplet.getDocumentBase();
   }
   
   
   @SuppressWarnings("deprecation")
   public Image getImage(URL url) {
      if (parentApplet == null)
         return null;
      else
         return parentApplet.getImage(url);
   }
   

   /**
    * 
    * Supplies this component with a Graphics object to be used when
    * drawing.
    *
    * @param g the Graphics object to use.
    */
   
   public void setGraphics(Graphics g) {
      myGraphics = g;
      // The Graphics is forwarded only to a component that already exists at call time.
      if (ctrComp != null)
         ctrComp.setGraphics(g);
   }

   /**
    * 
    * Returns either the Graphics object supplied by setGraphics, or
    * the Graphics object provided by the superclass.
    */
   public Graphics getGraphics() {
      if (myGraphics != null) 
         return myGraphics;
      else
         return super.getGraphics();
   }

   /**
    * Method to get another applet instance with the same NAME parameter.
    * It is used to coordinate printing between such instances.
	*/
    protected Object GetSecondInstance()
   {

      Applet oldInstance = null;
      String ourName = null;
      String name = null;
      Enumeration e;
		Object o;
		Applet applet;
      AppletContext appContext = getAppletContext();
		
      // Search for another applet/bean with the same name
      name = null;
      o = null;
      applet = null;
 	   annotationAdapter = null;
      ourName = getParameter( "NAME");   	
      try {
         // All three are required. Without a context, a NAME parameter or a parent applet, no
         // other instance is looked for.
         if ((appContext != null) && (ourName != null) && (parentApplet != null))
         {
            e = appContext.getApplets();
            if (e != null) {
	            while (e.hasMoreElements())
  	            {
	                if ((o = e.nextElement()) == null) continue;
  	               if (!(o instanceof Applet)) continue;
	               if ((applet = (Applet)o) == null) continue;
  	               if ((name = applet.getParameter( "NAME")) == null) continue;
     	            if (name.equals(ourName) == false) continue;
                  // we have another object using our name        
  	               if (applet == parentApplet) continue;
     	            // The applet's own parent is skipped above. When several other applets share
     	            // the name, the last one enumerated is returned.
     	            oldInstance = applet;
        	      } // while
       	   } // e not null
         } // if appContext not null, ourName not null, parentApplet not null
        }
        catch ( NullPointerException ex) {
           // A NullPointerException during the enumeration is treated as no other instance.
           return null;
        }
     return oldInstance;
   }


   /**
    * Method to get boolean html/bean parameter <i>name</i>
    * @param   name      parameter name.
    * @param   defaultValue   default value if parameter absent.
    * @return  boolean   value of parameter or default value if absent.
    */
   protected boolean GetBooleanParameter( String name, 
   											      boolean defaultValue)
   {
      String s = getParameter(name);
      if (s == null)
         return defaultValue;
      // Matching ignores case. Any value outside the two recognised sets, for example "1", falls
      // back to defaultValue.
      if (s.equalsIgnoreCase("Yes") || s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("TRUE") || s.equalsIgnoreCase("T") || s.equalsIgnoreCase("ON"))
         return true;
      if (s.equalsIgnoreCase("No") || s.equalsIgnoreCase("N") || s.equalsIgnoreCase("FALSE") || s.equalsIgnoreCase("F") || s.equalsIgnoreCase("OFF"))
         return false;
   
      return defaultValue;
   }	// end GetBooleanParameter


  /**
    * Method to get Java color from String 
    * <i>name</i> applet html/bean parameter.
    * @param   name   parameter name (e.g. "BACKCOLOR")
    * @param   defColor  default color to return if parameter absent
    * @return  Color  java.awt.Color object.
    * @see com.ralnoro.graphics.util.ods.graph.ColorSpec#GetColorFromStrg
    * 
    */
   protected Color GetColorParameter( String name, 
   											  Color defColor)
   {

      Color c = null;
		String s = null;
	
   	if ((s = getParameter( name)) == null)
      	return defColor;
			
		c = ColorSpec.GetColorFromStrg( s, defColor);

	   return c;

   }	// end GetColorParameter 


  /**
   * Method to get double html/bean parameter <i>name</i>.
   * @param name   parameter name
   * @return  Double  double parameter value or null if absent.
   */
   protected Double GetDoubleParameter( String name)
   {

      Double d  = null;
		String s = null;
			
	   // Returns null both when the parameter is absent and when it cannot be parsed.
	   // Double.valueOf trims surrounding white space and accepts forms such as "NaN" and
	   // "Infinity".
	   if ((s = getParameter( name)) == null)
      	return null;
			
		try {
		   if ((d = Double.valueOf( s)) == null) 
      		return null;
		   }
		catch (NumberFormatException e)
      {
			d = null;
         return d;
      }	// end catch NumberFormatException
			
		return d;

   }	// end GetDoubleParameter
 

  /**
   * Method to get integer html/bean parameter <i>name</i>.
   * @param   name      parameter name ( e.g. "TIPSTEMSIZE").
   * @return  Integer   integer parameter value or null if absent.
   */
   protected Integer GetIntegerParameter( String name)
   {

      Integer i = null;
		String  s = null;
	
   	// Integer.valueOf does not trim or accept decimals, so " 5" and "5.0" both yield null.
   	if ((s = getParameter( name)) == null)
      	return null;
			
	   try {
         if ((i = Integer.valueOf( s)) == null) 
      		return null;
		   }
		catch (NumberFormatException e)
      {
			i = null;
         return i;
      }	// end catch NumberFormatException
			
		return i;

   }	// end GetIntegerParameter

 
  /**
   * Method to get image parameter <i>name</i>.
   * @param   name     parameter name (e.g. "BACKIMAGE").
   * @return  Image    image object or null if absent or not found
   */
   protected Image GetImageParameter( String name)
   {

		URL		imgurl;
	   String   strg = null;
      Image    img = null;
		
      if (name == null)
         return null;
      
	   if ((strg = getParameter( name)) == null)
     		return null;
			
		try
      {
      	// Only these exact prefixes are treated as absolute URLs. Any other value, including
      	// "Http:" or other schemes, is resolved against the document base.
      	if ((strg.startsWith( "http:") == true) ||
         	 (strg.startsWith( "HTTP:") == true) ||
         	 (strg.startsWith( "file:") == true) ||
         	 (strg.startsWith( "FILE:") == true)   )
         {
	   	   imgurl = new URL( strg);
         }
         else
         {
         // If there is no parent applet, the document base is null. A relative value then throws
         // MalformedURLException and the method returns null.
         imgurl = new URL( getDocumentBase(), strg);
         }
      }	// end try
      catch (MalformedURLException e)
      {
         return null;
      }	// end catch MalformedUrlException
			
      try
		{
   		if ((img = getImage( imgurl)) == null)
         	return null;
      }
      catch (SecurityException e)
      {
 			return null;

      }	// end catch SecurityException
			
     	// Starts loading the image data asynchronously with ctrComp as the observer. The returned
     	// Image may not be fully loaded yet.
     	prepareImage( img, ctrComp);	

		return img;

   }	// end GetImageParameter


  /**
   * Method to get locale/language/country parameter <i>paramName</i>.
   * @param   paramName parameter name (e.g. "LOCALE").
   * @return  Locale    locale object for specified language/country or null if absent or not valid.
   * @see java.util.Locale
   */
	protected Locale GetLocaleParameter(String paramName)
   {

      String s = null;
      String lang = null;
      String cntry = null;
      String variant = null;
      int idx;
      Locale out = null;
		
      if (paramName == null)
        return null;
      
	   if ((s = getParameter( paramName)) == null)
   	   return null;

      // Locale spec format:
      //      [LocName [CountryCode [VariantExtension]]]
      // Examples:
      //      ja        Japanese, no country specified
      //      ja_JP     Japanese/ Japan   
      //      zh_CN     Chinese/  China
      //      zh_TW     Chinese/  Taiwan

      if ((idx = s.indexOf( "_")) < 0)
      {
         // Only LocName specified
         out = new Locale( s);
         return out;
      }     

      // Scan "LocName_CountryCode_VariantExtension"
      // LocName must be 2 characters
      lang = s.substring( 0, idx);
      // Once an underbar is present, the language must be exactly two characters. "ja_JP" is
      // accepted, while "jpn_JP" and "_JP" give null. A value with no underbar at all becomes the
      // language without any length check.
      if (lang.length() != 2)
         return null;

      // CountryCode must be 2 characters, but may be followed
      // by an underbar and the VariantExtension
      s = s.substring( idx + 1);
      // Only the first underbar after the country splits off the variant. "ja_JP_A_B" gives
      // country "JP" and variant "A_B".
      if ((idx = s.indexOf( "_")) >= 0)
      {
         // VariantExtension specified
         cntry = s.substring( 0, idx);
         variant = s.substring( idx + 1);
      }
      else
      {
         cntry = s;
      }                  
      // "ja_" leaves an empty country and yields null, as does a country code of three letters.
      if (cntry.length() != 2)
         return null;

      if (variant != null)
         out = new Locale( lang, cntry, variant);
      else
         out = new Locale( lang, cntry);
      return out;


   }	// end GetLocaleParameter

  /**
   * Method to get the table of color names.
   * The parameter value has the form Name=Color,Name=Color,...
   * @param   paramName  parameter name (e.g. "COLORNAMES").
   * @return  integer    number of colors added to list
   */
   protected int GetColorNamesParameter(String paramName)
   {

      String s = null;
      String name = null;
      String value = null;
      int equalsIndex, commaIndex;
      Color c = null;

     // Define a list to be used if no other is provided
     String defaultColors = 
      "Aqua=Aqua,Bisque=Bisque,Black=Black," +
      "Blue=Blue,Burlywood=Burlywood,Cornflowerblue=Cornflowerblue," +
      "Cornsilk=Cornsilk,Fuchsia=Fuchsia,Gray=Gray," +
      "Green=Green,Gold=Gold,Lightseagreen=Lightseagreen," +
      "Lime=Lime,Maroon=Maroon,Navy=Navy," +
      "Olive=Olive,Purple=Purple,Red=Red," +
      "Seagreen=Seagreen,Silver=Silver,Skyblue=Skyblue," +
      "Teal=Teal,White=White,Yellow=Yellow";
 
      Vector<String> names = new Vector<>();
      Vector<Color> colors = new Vector<>();
      String[] colorNames = null;
      Color[] colorValues = null;

      if ((names == null) || (colors == null))
         return 0;

      // The built-in list applies only when COLORNAMES is absent. An explicit empty value yields
      // no entries.
      if ((s = getParameter( paramName)) == null)
        s = defaultColors;

      if (s == null)
       	return 0;
  
      // Parsing stops once 3 or fewer characters remain. A final pair as short as "A=B" is
      // therefore not read.
      while ((s.length() > 3) && (equalsIndex = s.indexOf( "=")) >= 0)
      {
         name = s.substring( 0, equalsIndex);
         s = s.substring( equalsIndex + 1);
         if ((commaIndex = s.indexOf( ",")) < 0)
         {
            value = s.substring( 0, s.length());
            // Without a comma the rest of the string is the value. Setting commaIndex to the last
            // index makes the next substring empty, which ends the loop.
            commaIndex = s.length() - 1;
         }
         else           
            value = s.substring( 0, commaIndex);
         s = s.substring( commaIndex + 1);
         // Pairs whose color cannot be resolved are skipped and not counted in the return value.
         // Duplicate names are kept as separate entries.
         if ((c = ColorSpec.GetColorFromStrg( value, null)) == null)
            continue;
         names.addElement( name);
         colors.addElement( c);
       } // while
       
       if (names.size() != colors.size())
         return 0;
       
       if ((colorNames = new String[names.size()]) == null)
         return 0;
      names.copyInto( colorNames);
       
       if ((colorValues = new Color[colors.size()]) == null)
         return 0;
      colors.copyInto( colorValues);
      // ctrComp is used without a null check. init calls this only after the contour component
      // exists.
      ctrComp.SetListboxColors(colorNames, colorValues);
      return colorNames.length;
   
   } // end GetColorNamesParameter

   /** 
    * Save bitmap image to a file.
    * @param fs        file output stream.
    * @param img  image to be saved.
    * @return     boolean  true if it succeeded, false otherwise.
    */
   protected boolean SaveBMP( FileOutputStream fs, Image img)
   {

      int width = 0;
      int height = 0;
      int padBytes = 0;
      int biBitCount = 24;
      int[] pixels;
      int  idx;
      int size = 0;
      // Width and height of -1 grab the whole image. forceRGB delivers the pixels as int values in
      // the default RGB color model.
      PixelGrabber pg = new PixelGrabber( img, 0, 0, -1, -1, true);
      byte[] buffer = new byte[BufferSize];
      byte r, g, b, pad = 0;
      int scanlineWidth;
      int ix, iy, j;
      ColorModel cm;
      Object obj;
      
      if (buffer == null)
         return false;

      try
      {
         // grabPixels blocks until the pixels arrive. It returns false if the grab was aborted or
         // failed, and then nothing has been written to the stream.
         if (pg.grabPixels() == false)
            return false;
      }
      catch (InterruptedException ex)
      {
         return false;
      }

      try
      {
         // Max supported number of bits per pixel is 24 (= 3 bytes)
         width = img.getWidth( null);
         // Each row is rounded up to a whole number of 4-byte words. For width 5 at 24 bits that
         // is 5*24 = 120 bits, (120 + 31) >> 5 = 4 words, and << 2 gives 16 bytes. For width 4 it
         // is 12 bytes.
         scanlineWidth = ((width * biBitCount) + 31) >> 5 << 2;
         // These are the filler bytes written after each row's pixels. Width 5 gives 16 - 15 = 1
         // byte, and width 4 gives 0.
         padBytes = scanlineWidth - (width * (biBitCount >> 3));
         height = img.getHeight( null);
         // The total file size is both headers plus the padded rows. For example, 5 x 2 pixels
         // gives 14 + 40 + 16 * 2 = 86 bytes.
         size = BITMAPFILEHEADERSIZE + BITMAPINFOHEADERSIZE + (scanlineWidth * height);
         idx = 0;

         // Create Bitmap File Header (14 bytes)
         buffer[idx++] = 'B';
         buffer[idx++] = 'M';
         // Multi-byte BMP fields are little-endian, so the lowest byte is written first. The same
         // pattern is used for every 32-bit field below.
         buffer[idx++] = (byte)size;
         buffer[idx++] = (byte)(size >> 8);
         buffer[idx++] = (byte)(size >> 16);
         buffer[idx++] = (byte)(size >> 24);
         buffer[idx++] = (byte)0;     // Reserved1
         buffer[idx++] = (byte)0;     // Reserved1
         buffer[idx++] = (byte)0;     // Reserved2
         buffer[idx++] = (byte)0;     // Reserved2
         // The pixel data starts right after the two headers (54 bytes) because a 24-bit bitmap
         // has no palette.
         buffer[idx++] = (byte)(BITMAPFILEHEADERSIZE + BITMAPINFOHEADERSIZE);// BfOffBits
         buffer[idx++] = (byte)0;     // BfOffBits
         buffer[idx++] = (byte)0;     // BfOffBits
         buffer[idx++] = (byte)0;     // BfOffBits
         // The header must be written before the buffer is reused for the info header, which
         // overwrites it from index 0.
         fs.write( buffer, 0, BITMAPFILEHEADERSIZE);

         // Create associated bitmap info. header (40 bytes)
         idx = 0;
         // The info header's first field is its own length, 40.
         buffer[idx++] = (byte)BITMAPINFOHEADERSIZE; // BiSize
         buffer[idx++] = (byte)0;                   // BiSize
         buffer[idx++] = (byte)0;                   // BiSize
         buffer[idx++] = (byte)0;                   // BiSize
         buffer[idx++] = (byte)width;               // BiWidth
         buffer[idx++] = (byte)(width >> 8);        // BiWidth
         buffer[idx++] = (byte)(width >> 16);       // BiWidth
         buffer[idx++] = (byte)(width >> 24);       // BiWidth
         // A positive height marks a bottom-up bitmap, which is why the pixel loop below starts at
         // the last image row.
         buffer[idx++] = (byte)height;              // BiHeight 
         buffer[idx++] = (byte)(height >> 8);       // BiHeight 
         buffer[idx++] = (byte)(height >> 16);      // BiHeight 
         buffer[idx++] = (byte)(height >> 24);      // BiHeight 
         buffer[idx++] = (byte)1;                   // BiPlanes
         buffer[idx++] = (byte)0;                   // BiPlanes
         // With 24 bits per pixel there is no color table, so BiClrUsed and BiClrImportant stay 0.
         buffer[idx++] = (byte)biBitCount;          // BiBitCount
         buffer[idx++] = (byte)0;                   // BiBitCount
         // A compression value of 0 means uncompressed RGB data.
         buffer[idx++] = (byte)0;                   // BiCompression 
         buffer[idx++] = (byte)0;                   // BiCompression 
         buffer[idx++] = (byte)0;                   // BiCompression 
         buffer[idx++] = (byte)0;                   // BiCompression 
         // This counts 3 bytes per pixel without row padding. For example, 5 x 2 gives 30.
         size = width * height * 3;                 
         buffer[idx++] = (byte)size;                // BiSizeImage
         buffer[idx++] = (byte)(size >> 8);         // BiSizeImage
         buffer[idx++] = (byte)(size >> 16);        // BiSizeImage
         buffer[idx++] = (byte)(size >> 24);        // BiSizeImage
         // 2952 fits in two bytes, so only the low two bytes are non-zero. 75 dpi / 0.0254 m per
         // inch gives about 2952.
         buffer[idx++] = (byte)PelsPerMeter;        // BiXPelsPerMeter
         buffer[idx++] = (byte)(PelsPerMeter >> 8); // BiXPelsPerMeter
         buffer[idx++] = (byte)0;                   // BiXPelsPerMeter
         buffer[idx++] = (byte)0;                   // BiXPelsPerMeter
         buffer[idx++] = (byte)PelsPerMeter;        // BiYPelsPerMeter
         buffer[idx++] = (byte)(PelsPerMeter >> 8); // BiYPelsPerMeter
         buffer[idx++] = (byte)0;                   // BiYPelsPerMeter
         buffer[idx++] = (byte)0;                   // BiYPelsPerMeter
         buffer[idx++] = (byte)0;                   // BiClrUsed
         buffer[idx++] = (byte)0;                   // BiClrUsed
         buffer[idx++] = (byte)0;                   // BiClrUsed
         buffer[idx++] = (byte)0;                   // BiClrUsed
         buffer[idx++] = (byte)0;                   // BiClrImportant
         buffer[idx++] = (byte)0;                   // BiClrImportant
         buffer[idx++] = (byte)0;                   // BiClrImportant
         buffer[idx++] = (byte)0;                   // BiClrImportant
         fs.write( buffer, 0, BITMAPINFOHEADERSIZE);

         // save image from the bottom up (windows order)
         // Image pixels will be 0x00RRGGBB order, Windows is BGR order
         if ((obj = pg.getPixels()) instanceof int[])
         {
            pixels = (int[])obj;
            // This check keeps iy * width + ix inside the array for every row and column visited
            // below.
            if (pixels.length != (width * height))
               return false;
         }
         else
           return false;
         cm = pg.getColorModel();
         // The rows are written from the last to the first to match the bottom-up height in the
         // header.
         for( iy = height - 1; iy >= 0; iy--) { 
            for( ix = 0; ix < width; ix++) {
               idx = iy * width + ix; 
               // Each pixel is written as blue, green, red, the byte order of a 24-bit BMP pixel.
               b = (byte)cm.getBlue( pixels[idx]);
               g = (byte)cm.getGreen( pixels[idx]);
               r = (byte)cm.getRed( pixels[idx]);
               fs.write( b);
               fs.write( g);
               fs.write( r);
            } // for each col
            // The row is padded with zero bytes up to scanlineWidth, so each row occupies a
            // multiple of 4 bytes.
            for( j = 0; j < padBytes; j++)
               fs.write( pad);
          } // for each row
      }
      catch (IOException e1) 
      {
         return false;
      }   

      return true;

   }	// end SaveBMP
 

  /**
   * Method to get Bin values from the Bins parameter
   * @param   parmName  String specifying name of parameter (ex. "XBINS")
   * @return  Object    Integer is returned if a single integer is specified (meaning to use that number of bins)
   *                   double[] of bins edges is returned if a semicolon separated list is specified
   */
   public Object GetBinsParameter( String parmName)
   {
      int idx;
      Double dObj = null;
      Integer intObj = null;
      String s, s2;
      s = s2 = null;
      double[] darray = null;
      int i;

      if ((s = getParameter( parmName)) == null)
         return null;
      
      // Try to get a single integer value
      // (indicating the number of bins to use)
      if ((intObj = this.GetIntegerParameter(parmName)) != null)
         return intObj;
      
      // Provided value is not an integer,
      // Estimate the number of bins edges by counting the number of semicolons in string
      i = 0; idx = 0;
      // Count the semicolons to size the array; n semicolons give n + 1 edges. For example,
      // "0;5;10" has two semicolons and yields {0.0, 5.0, 10.0}.
      while ((idx = s.indexOf(";", idx)) >= 0)
      {
         i++;
         idx++;
      }
      // A value that is neither an integer nor a semicolon list, such as "7.5", yields null.
      if (i <= 0)
         return null; // no semicolons passed - invalid value

      // Allocate an array to hold the values
      if ((darray = new double[i + 1]) == null)
         return null;  // out of memory

      // Collect the bin values
      idx = s.indexOf(";");
      i = 0;
      // Each pass consumes one field before the next semicolon. The text after the last semicolon
      // is parsed separately below, so "0;5;" fails there on an empty field and returns null.
      while (idx > 0)
      {
         s2 = s.substring(0, idx);
         s = s.substring(idx + 1);
         try
         {
            if ((dObj = Double.valueOf(s2)) == null)
               return null;  // invalid bin value
         } catch (NumberFormatException e)
         {
            return null;  // invalid bin value
         }
         if (Double.isNaN(dObj.doubleValue()))
            return null;  // invalid bin value
         darray[i++] = dObj;
         idx = s.indexOf(";");
      }
      try
      {
         if ((dObj = Double.valueOf(s)) == null)
            return null;  // invalid bin value
      } catch (NumberFormatException e)
      {
         return null;  // invalid bin value
      }
      // The final field fills the last slot, so the array is full only when every field parsed.
      darray[i] = dObj;

      return darray;

   } // end GetBinsParameter

   /**
    * Returns the implementation version of this class's package.
    */

   public String GetBuildDate() 
   {
      String   bldstrg = null;
      java.lang.Package p = ContourAppletComponent.class.getPackage();
      // This is null when there is no package or the manifest gives no implementation version.
      bldstrg = (p != null) ? p.getImplementationVersion() : null;
      return bldstrg;
   }


   /**
    * Reads the applet parameters and creates the contour component.
    */
   public void init() {
      int		 imgStyle = 0;
      int 	 imgPosX = 0;
      int 	 imgPosY = 0;
      int 	 gradorien = 0;
      long   flags = 0;
      Integer intObj = null;
      Double d = null;
      String s = null;
      String s2 = null;
      String renderQuality = null;
      Color c = null;
      Color c2 = null;
      Image  img = null;


      doUpdate = true;

      // Determine whether this instance prints itself or leaves printing
      // to another instance with the same name
      doPrintCheck = GetBooleanParameter( "PRINTCHECK", true);
      // printMe is fixed here at init. With PRINTCHECK on, an instance that finds an earlier
      // applet with the same NAME leaves printing to that one.
      showLogo = GetBooleanParameter( "SHOWLOGO", true);
      if (doPrintCheck == false)
         printMe = true;
      else
      {
         synchronized (this)
         {
         if (GetSecondInstance() != null)
            printMe = false;
         else
         printMe = true;
         }	// end synchronized
      }	// end else doPrintCheck == true
      allowScrollingLegend = GetBooleanParameter("LEGENDSCROLL", false);
      
      // Load the color name table (SAS or HTML 3.2 names first)
      s = this.getParameter("COLORNAMELIST");
      // The color table is loaded before any color parameter is parsed below. COLORNAMELIST=SAS
      // only changes which of the two tables is passed first.
      if ((s != null) && (s.equalsIgnoreCase("SAS")))
         ColorSpec.LoadColorTable( SASColors.colorNames, SASColors.colors,
               HTML32Clrs.colorNames, HTML32Clrs.colors);
      else
         ColorSpec.LoadColorTable( HTML32Clrs.colorNames, HTML32Clrs.colors,
               SASColors.colorNames, SASColors.colors);
   
      // change to "none" layout so that a layout manager doesn't override sizing
      setLayout( null);
      
      // Get client's locale parameter
      if (locale == null)
         locale = GetLocaleParameter("LOCALE");

      // Initialize flags
      holdDisplay = false;
      is2DView = false;
      stackFraction = 0.3;
      g3dTilt = null;
      g3dRotate = null;
      zRotate = null;
      yRotate = null;
      xRotate = null;
      background = new Fill();                   //background fill information
      chartBorderLine = new Line();              //chart border information
      defaultText = new Text();                  //default text object
      categoryAxis = null;
      seriesAxis = null;
      responseAxis = null;
      floorWall = null;
      backWall = null;
      sideWall = null;
      ourData = null;
      ourChartData = null;
      ctrChart = null;
      legend = null;

      // initialize appearance pool
      ap = new DataAppearancePool();

      // capture the original size
      appletSize = getSize();
      
      // appletSize was captured from getSize() just above, before the contour component exists. It
      // is applied to the component once the component is added.
      renderQuality = getParameter( "RENDERQUALITY");
         
      // Set control for filling polygon edges.
      // Value may be ALWAYS, NEVER, a string containing an operating system name, or undefined.
      // default = "OS/2"
      s = getParameter( "FILLPOLYGONEDGES");
      s2 = System.getProperty( "os.name");
         
      // Both values are logged only when FILLPOLYGONEDGES is given explicitly.
      if ((s != null) && (s2 != null))
      {
         System.out.println( "NOTE: Parameter FILLPOLYGONEDGES = " + s);
         System.out.println( "      Java OS Name = " + s2);
      }   
         
      if (s == null)
      {
         s = "OS/2";
      }
      s = s.toUpperCase();
      // The value is upper-cased, so "always" and "never" match too.
      if (s.equals( "ALWAYS"))
      {
         flags |= 1L;
      }
      else if (s.equals( "NEVER"))
      {
         // no flag
      }
      else if (s2 != null)	// last check - check against system name
      {
         s2 = s2.toUpperCase();
         // Bit 1 is set when the value contains the upper-cased OS name. For example, "WINDOWS
         // XP,LINUX" matches os.name "Linux". The default "OS/2" matches only that system.
         if (s.indexOf( s2) >= 0)
            flags |= 1L;
      }
      
      // The locale must be settled before this point because the component receives it at
      // construction. A locale passed to setLocale earlier suppresses the LOCALE parameter.
      ctrComp = new ContourComponent( parentApplet, renderQuality, locale, flags, GetBooleanParameter("USERBSIZING", true), showLogo);
      if (ctrComp == null)
         return;
      
      ctrComp.asApplication = asApplication;
      
      // Allow the user to override the location of the help files;
      // "DEFAULT" passes no location
      if ((s = this.getParameter("HELPLOCATION")) != null)
      {
         if (s.equalsIgnoreCase("DEFAULT"))
            ctrComp.SetHelpLocation(null);
         else
            ctrComp.SetHelpLocation(s);     // use user provided location         
      }

      // is2DView was just reset to false, so the component always starts unlocked. VIEW2D and
      // VIEWPOINT are applied later in SetHoldDisplay.
      ctrComp.SetLock2DView(is2DView);
      ctrComp.SetHonorAspectRatio(GetBooleanParameter("HONORASPECT", false));

      if ((d = this.GetDoubleParameter("PROJECTIONRATIO")) != null)
         ctrComp.SetProjectionRatio(d.doubleValue());

      // Get Legend scaling options
      if ((d = GetDoubleParameter( "LEGENDWIDTHPERCENT")) != null)
         ctrComp.SetLegendWidthFraction( d/100.0);
      else if ((d = GetDoubleParameter( "LEGENDPERCENT")) != null)
         ctrComp.SetLegendWidthFraction( d/100.0);
      // LEGENDFIT takes precedence over LEGENDHEIGHTPERCENT. The percentages above are divided by
      // 100, so 20 becomes 0.2, and LEGENDWIDTHPERCENT wins over LEGENDPERCENT.
      if (GetBooleanParameter("LEGENDFIT", false))
      {
         ctrComp.SetLegendFit(true);
      }
      else if ((d = GetDoubleParameter( "LEGENDHEIGHTPERCENT")) != null)
         ctrComp.SetLegendHeightFraction( d/100.0);
      
      // Get projection option
      if ((s = this.getParameter( "PROJECTION")) != null)
         ctrComp.SetProjection(s, false);
   
      // The component is added to this container with a null layout. Its size is therefore set
      // explicitly and not by a layout manager.
      add( ctrComp);
      this.addKeyListener(ctrComp);
      ctrComp.setSize(appletSize);
     
    	// Set Color name list 
  	   GetColorNamesParameter( "COLORNAMES");   
      
      // Apply advanced rendering options if Renderquality is set to CUSTOM
      if ((renderQuality != null) && (renderQuality.equalsIgnoreCase("Custom") == true))
      {
  	      if ((s = this.getParameter( "NAVIGATERENDERMODE")) != null)  
            ctrComp.SetNavigateRenderMode(s);
  	      if ((s = this.getParameter( "RENDEROPTIMIZE")) != null)
            ctrComp.SetRenderOptimize(s);
      }
      // Set ToolTip Controls
      if ((intObj = this.GetIntegerParameter("TIPSTEMSIZE")) != null)
         ctrComp.SetTipStemSize(intObj.intValue());
      if ((c = this.GetColorParameter("TIPBACKCOLOR", null)) != null)
         ctrComp.SetTipBackColor(c);
      if ((c = this.GetColorParameter("TIPBORDERCOLOR", null)) != null)
         ctrComp.SetTipBorderColor(c);
      if ((c = this.GetColorParameter("TIPTEXTCOLOR", null)) != null)
         ctrComp.SetTipTextColor(c);
      ctrComp.SetClipToolTips(this.GetBooleanParameter("CLIPTIPS", ctrComp.GetClipToolTips()));
   
      // Set Light controls
      if ((d = this.GetDoubleParameter("DIRECT")) != null)
         ctrComp.SetDirectLightIntensity(d.doubleValue());
      if ((d = this.GetDoubleParameter("AMBIENT")) != null)
         ctrComp.SetAmbientLightIntensity(d.doubleValue());
   
      // Assign a Background/Box image if requested 
      if ((s = getParameter( "DRAWIMAGE")) != null)
      {
         // An absent or unrecognised DRAWIMAGE leaves style 0, the same as "Scale".
         if (s.equalsIgnoreCase( "Center"))
            imgStyle = 3;
         else if (s.equalsIgnoreCase( "Position"))
            imgStyle = 2;
         else if (s.equalsIgnoreCase( "Scale"))
            imgStyle = 0;
         else if (s.equalsIgnoreCase( "Tile"))
            imgStyle = 1;
      }
      if ((intObj = this.GetIntegerParameter("IMAGEPOSX")) != null)
         imgPosX = intObj.intValue();
      if ((intObj = this.GetIntegerParameter("IMAGEPOSY")) != null)
         imgPosY = intObj.intValue();
      // A gradient is built only when there is no usable BACKIMAGE. It is always placed with style
      // 2 at 0,0.
      if ((img = this.GetImageParameter( "BACKIMAGE")) != null)
         ctrComp.SetImage( img, imgStyle, imgPosX, imgPosY);
      else if (((s = getParameter( "GRADIENTBACKGROUND")) != null) && 
               ((s.equalsIgnoreCase("TRUE")) || (s.equalsIgnoreCase("VERTICAL")) || (s.equalsIgnoreCase("HORIZONTAL"))))
      {
         // TRUE and VERTICAL both keep orientation 0. Only HORIZONTAL selects 1.
         if (s.equalsIgnoreCase("HORIZONTAL")) gradorien = 1;
         c = this.GetColorParameter("GRADIENTSTARTCOLOR", null);
         c2 = this.GetColorParameter("GRADIENTENDCOLOR", null);
         if ((img = GradFill.BuildImage(ctrComp, gradorien, 0, 0, c, c2)) != null)
            ctrComp.SetImage(img, 2, 0, 0);
      }
   
      // Check for other supported parameters
      outlineColor = GetColorParameter( "OUTLINECOLOR", null);
   
      // Get Stacking slider option
      if ((d = GetDoubleParameter( "STACKPERCENT")) != null)
      {
         // Only values in (0, 100] are accepted, so 25 gives 0.25. Zero, negatives and values
         // above 100 leave the default 0.3.
         if ((d > 0) && (d <= 100.0))
            stackFraction = (d / 100.0);
      }	// end if stackPercent
   
      // Define our walls: back, floor, side
      ctrComp.NewWall(0);
      // NewWall must come before GetWall for the same index because GetWall wraps
      // ctrComp.GetWall(index). The indices 0 back, 1 floor and 2 side are shared with
      // AutoSetWallGeometry.
      this.GetWall("Back");
   
      ctrComp.NewWall(1);
      this.GetWall("Floor");
   
      ctrComp.NewWall(2);
      this.GetWall("Side");
   
      // Check for XML parameter(s) - must be after all data and object definitions
      this.initXML();
   
      // Apply the background color      
      if ((c = this.GetColorParameter("BACKCOLOR", null)) != null)
         ctrComp.SetBackgroundColor(c);
   }
    /**
     * Gathers the XML from XML, or else from XMLPARM1..XMLPARMn, and feeds it to a parser that
     * calls back into this component.
     */
    protected void initXML()
   {
      StringBuffer xmlParam = new StringBuffer();
      String s;
      int i;
   
      // Get XML parameter
      if ((s = this.getParameter("XML")) != null)
         xmlParam.append(s);
      else if ((s = this.getParameter("XMLPARMCOUNT")) != null)
      {
         // A non-numeric XMLPARMCOUNT throws NumberFormatException here, outside the try below.
         int xmlParmCount = new Integer(s).intValue();
         for (i = 1; i <= xmlParmCount; i++)
            if ((s = this.getParameter("XMLPARM" + i)) != null)
               xmlParam.append(s);
      }
   
      // The pieces are joined with no separator, and missing numbers are skipped. An empty result
      // leaves the chart unbuilt.
      if (xmlParam.length() > 0)
      {
   
         try
         {
            // Both classes are loaded by name. If either is absent, a stack trace is printed and
            // the XML is ignored.
            XmlHandlerInterface handler = (XmlHandlerInterface) Class.forName("com.ralnoro.graphics.util.ods.xml.XmlContourHandler").newInstance();
            handler.setHandler(this);
   
            XmlParseInterface xmlParse = (XmlParseInterface) Class.forName("com.ralnoro.graphics.util.ods.xml.XmlParse").newInstance();
            xmlParse.parse(handler, xmlParam.toString());
            // The accumulated settings are applied once, after the whole document is parsed. If
            // parsing throws, this call is skipped.
            SetHoldDisplay(false);
         }
         catch (ClassNotFoundException e)
         {
            e.printStackTrace();
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
   
   }    
   
   /**
    * Optionally throws an exception or delays, controlled by the
    * KILLEXCEPTION and KILLDELAY parameters.
    */
   public void destroy() {

		boolean killexception = false;
   	long delay = 0;
	   Integer killdelay = null;
      Thread cur = null;
   
      // Optionally provide pause or exception control to aid in testing the Applet Event Sequence
      if ((killexception = GetBooleanParameter("KILLEXCEPTION", false)) == true)
         throw new RuntimeException("Contour Applet: Kill Exception Requested");
      // KILLEXCEPTION is checked first. When it is set, the delay is never reached.
      if ((killdelay = this.GetIntegerParameter("KILLDELAY")) != null)
      {
         // The delay is in milliseconds, and zero or negative values do nothing.
         if ((delay = killdelay.longValue()) > 0)
         {   
            if ((cur = Thread.currentThread()) != null)
            {
               try
               {
                  Thread.sleep(delay);
               }
               catch (InterruptedException ex) 
               { // ignored
               }
            }
         }
      }
   
   }
   

   public void update( Graphics g) {
   
     // Clearing doUpdate on the first paint makes later SetHoldDisplay(false) calls use repaint()
     // instead of drawing directly.
     if (doUpdate)
         doUpdate = false;
      if (ctrComp != null)
         ctrComp.update(g);
      else paint( g);

   }	// end update
	
   public void paintComponent( Graphics g) {
      if (doUpdate) 
         doUpdate = false;
      if (ctrComp != null)
         ctrComp.update(g);
   }	// end paintComponent
    
   public synchronized void print(Graphics g) 
   {
      Applet oldInstance = null;

      if (doPrintCheck)
         oldInstance = (Applet)GetSecondInstance();
      // Another same-named instance paints into g only when this one was not chosen as the printer
      // at init.
      if ((oldInstance) != null && (printMe == false)) 
         oldInstance.paint( g);
      else
         super.print( g);

   }	// end print

   /**************************************************************************
   *
   * The following methods implement the ISASGraph interface.
   *
   **************************************************************************/

   /**
    *
    * Returns a Boolean indicating whether viewpoint is locked into
    * 2D view.
    * <br>
    * @return <p> true if the display cannot be rotated into a 3D view.
    * @see #Set2DView
    */

   public boolean Get2DView () 
   {
      if (ctrComp != null)
         return ctrComp.GetLock2DView();
      else
         return is2DView;
   }
 
   /**
    *
    * Locks viewpoint into a 2D view if the specified value is true.
    * <br>
    * @param is2d <p> if true display will be locked into 2D view.
    * @return true.
    * @see #Get2DView
    */

   public boolean Set2DView (
      boolean is2d 
   ) 
   {
      // The flag is kept even without a contour component so Get2DView can report it.
      is2DView = is2d;
      if (ctrComp != null)
         ctrComp.SetLock2DView(is2d);

      return true;
   }
   
   /**
    * Get the graph's background color.
    * <p>
    *
    * @return the color string, or null if not available.
    */

   public String GetBackColor () 
   {

      Color c = null;

      if (ctrComp == null)
         return null;
      if ((c = ctrComp.GetBackgroundColor()) == null)
         return null;

      return ColorSpec.GetColorStrg(c, true);
   }

   /**
    * Returns graph fill object for graph background.
    *
    */

   public Fill GetBackground () 
   {

      return background;

   }

   /**
    * Set the graph's background color.
    *
    * @param  newColor A color name or code string,
    *   or a java.awt.Color. If <b>null</b> the method does nothing.
    * @return <b>true</b> if the color was set successfully, otherwise <b>false</b>.
    */

   public boolean SetBackColor ( 
      Object newColor
   )
   {
      Color curBackColor = null;

	   if ((ctrComp == null) || (newColor == null))
      	return false;


     	// Get current color
      curBackColor = ctrComp.GetBackgroundColor();
      
      // An unrecognised color string falls back to the current background color, so the color
      // stays unchanged.
      if (newColor instanceof Color)
         return ctrComp.SetBackgroundColor((Color)newColor);
      else if (newColor instanceof String)
    	   return ctrComp.SetBackgroundColor(ColorSpec.GetColorFromStrg((String)newColor, curBackColor));
      else
         return false;
   
   }	// end SetBackColor


   /**
    * Returns a Boolean indicating whether the border is visible.
    * <br>
    * @return <p> true if the chart border is visible. 
    * @see #SetChartBorder
    */

   public boolean GetChartBorder () 
   {
      ISASLine cbl = GetChartBorderLine();
      if (cbl == null) return false;
      return cbl.GetVisible();
   }


   /**
    * Marks the chart border visible
    * <br>
    * @param border <p> true if the border is to be visible.
    * @return <p> true if the call succeeded.
    * @see #GetChartBorder
    */

   public boolean SetChartBorder (
      boolean border
   )
   {
      ISASLine cbl = GetChartBorderLine();
      if (cbl == null) return false;
      return cbl.SetVisible(border);
   }


   /**
    * Returns the Line object used to draw the chart border.
    * <br>
    * @return <p> {@link ISASLine} object used
    *   to draw the chart border.
    * @see #SetChartBorderLine
    */

   public ISASLine GetChartBorderLine () 
   {
      return chartBorderLine;
   }


   /**
    * Uses the Line object as the ISASLine object used to draw
    * the chart border.
    * <br>
    * @return <p> true if the call succeeded, false if
    *   <i>lineIn</i> is not valid.
    * @see #GetChartBorderLine
    */

   public boolean SetChartBorderLine (
      ISASLine lineIn
   )
   {
      if (lineIn == null) return false;
      // Only Line instances are stored; other ISASLine implementations are refused.
      if (lineIn instanceof Line)
      {
         chartBorderLine = (Line) lineIn;
         return true;
      }
      return false;
   }

   /**
    * Gets tips display attribute.
    * <br>
    *
    * @return <p> true if tips are enabled.
    * 
    * @see #SetChartTips
    *
    */

   public boolean GetChartTips () 
   {
     if (ctrComp == null)
         return false;

      return ctrComp.GetToolTips();

   }

   /**
    * Sets tip display attribute.
    * <br>
    *
    * @return <p> true if the attribute was set,
    *              false if there is no contour component.
    * @see #GetChartTips
    *
    */

   public boolean SetChartTips (
      boolean tips
   )
   {

      if (ctrComp == null)
         return false;
         
      ctrComp.SetToolTips(tips);
      return true;

   }  

   /**
    * Returns the font of the default text object.
    * <br>
    * @return <p> {@link ISASFont} default text font. 
    */
   public ISASFont GetDefaultFont () 
   {
   
      ISASText text = GetDefaultText();
      if (text == null) return null;
      return text.GetFont();
   
   }


   /**
    * Marks the font to be used as the default font.
    * <br>
    * @param fontIn <p> ISASFont font to be used as the
    * default font.
    * @return <p> true if the call succeeded, false if
    * font is not valid.
    * @see #GetDefaultFont
    */

   public boolean SetDefaultFont (
      ISASFont fontIn
   )
   {
      ISASText text = GetDefaultText();
      if (text == null) return false;
      // Only Font instances are accepted.
      if ((fontIn == null) || (!(fontIn instanceof Font)))
         return false;
      text.SetFont(fontIn);
      return true;
   }


   /**
    * Returns the Text object used for default chart text items.
    * <br>
    * @return <p> {@link ISASText} default text for the chart. 
    * @see #SetDefaultText
    */

   public ISASText GetDefaultText () 
   {
      return defaultText;
   }


   /**
    * Stores the text as the default text.
    * <br>
    * @param textIn <p> ISASText text to be used as the
    * default text.
    * @return <p> always false.
    * @see #GetDefaultText
    */

   public boolean SetDefaultText (
      ISASText textIn
   )
   {
      if ((textIn == null) || (!(textIn instanceof Text)))
         return false;
      defaultText = (Text) textIn;
      return false;
   }


   /**
    * Drilldown callbacks are not supported.
    * <br>
    * @return  <p> null.
    * @see #SetDrilldownCallback
    */

   public String GetDrilldownCallback () 
   {
      return null;  // not supported
   }


   /**
    * Drilldown callbacks are not supported.
    * <br>
    * @param   callback <p> ignored.
    * @return  <p> false.
    * @see #GetDrilldownCallback
    */

   public boolean SetDrilldownCallback (
      String  callback
   )
   {
      return false;  // not supported
   }


   /**
    * Drilldown is not supported.
    * <br>
    * @return  <p> false.
    * @see #SetDrilldownEnabled
    */

   public boolean GetDrilldownEnabled () 
   {
      return false;  // not supported
   }


   /**
    * Drilldown is not supported.
    * <br>
    * @param   on <p> ignored.
    * @return  <p> false.
    * @see #GetDrilldownEnabled
    */

   public boolean SetDrilldownEnabled (
      boolean   on
   )
   {
      return false;  // not supported
   }


   /**
    * Drilldown modes are not supported.
    * <br>
    * @return  <p> null.
    * @see #SetDrilldownMode
    */

   public String GetDrilldownMode () 
   {
      return null;  // not supported
   }


   /**
    * Drilldown modes are not supported.
    * <br>
    * @param   newMode <p> ignored.
    * @return  <p> false.
    * @see #GetDrilldownMode
    */

   public boolean SetDrilldownMode (
      String newMode
   )
   {
      return false;  // not supported
   }


   /**
    * Drilldown patterns are not supported.
    * <br>
    * @return  <p> null.
    * @see #SetDrilldownPattern
    */

   public String GetDrilldownPattern () 
   {
      return null;  // not supported
   }


   /**
    * Drilldown patterns are not supported.
    *
    * @param   newTemplate <p> ignored.
    * @return  <p> false.
    * @see #GetDrilldownPattern
    */

   public boolean SetDrilldownPattern (
      String newTemplate
   )
   {
      return false;  // not supported
   }


   /**
    * Drilldown targets are not supported.
    * <br>
    * @return  <p> null.
    * @see #SetDrilldownTarget
    */

   public String GetDrilldownTarget () 
   {
      return null;  // not supported
   }


   /**
    * Drilldown targets are not supported.
    * <br>
    *
    * @param  target <p> ignored.
    * @return <p> false.
    */

   public boolean SetDrilldownTarget (
      String target
   )
   {
      return false;  // not supported
   }


   /**
    * External names are not supported.
    * <br>
    *
    * @return <p> null.
    * @see #SetExternalName
    */

   public String GetExternalName () 
   {
      return null;  // not supported
   }


   /**
    * External names are not supported.
    * <br>
    * @param newName <p> ignored.
    * @return <p> false.
    * @see #GetExternalName
    */

   public boolean SetExternalName (
      String newName
   )
   {
      return false;  // not supported
   }


   /**
    * Gets the current 3D rotation angle.
    * <br>
    *
    * @return <p> current rotation angle, or NaN if not set.
    * @see #GetG3DTilt
    * @see #GetRotationX
    * @see #GetRotationY
    * @see #GetRotationZ
    *
    */
	 
   public double SetG3DRotate () 
   {
      // NaN means no angle has been set.
      if (g3dRotate == null) return Double.NaN;
	   return g3dRotate.doubleValue();
   }


   /**
    * Changes current 3D rotation.
    * <br>
    *
    * @param rotation <p> new rotation angle (degrees).
    * @return <p> true if rotation succeeded.
    * @see #SetG3DTilt
    * @see #SetRotationX
    * @see #SetRotationY
    * @see #SetRotationZ
    *
    */
	 
	public boolean SetG3DRotate(
      double rotation
   )
   {
      // NaN and infinities are rejected because the getters use NaN to mean "not set".
      if ((Double.isNaN(rotation)) || Double.isInfinite(rotation)) return false;
		g3dRotate = new Double(rotation);
      return true;
   }


   /**
    * Gets current 3D tilt component of current rotation.
    * <br>
    *
    * @return <p> current tilt angle, or NaN if not set.
    * @see #SetG3DTilt
    * @see #GetRotationX
    * @see #GetRotationY
    * @see #GetRotationZ
    *
    */
	 
   public double GetG3DTilt () 
   {
      if (g3dTilt == null) return Double.NaN;
	   return g3dTilt.doubleValue();
   }


   /**
    * Changes current 3D tilt component of current rotation.
    * <br>
    *
    * @param rotation <p> new tilt angle (degrees).
    * @return <p> true if rotation succeeded.
    * @see #GetG3DTilt
    * @see #SetRotationX
    * @see #SetRotationY
    * @see #SetRotationZ
    *
    */
	 
   public boolean SetG3DTilt(
      double rotation
   )
   {
      if ((Double.isNaN(rotation)) || Double.isInfinite(rotation)) return false;
	   g3dTilt = new Double(rotation);
      return true;
   }


   /**
    * Returns true if changes are being accumulated rather than drawn.
    * @see #SetHoldDisplay
    */

   public boolean GetHoldDisplay () 
   {
      return holdDisplay;
   }


   /**
    * Sets the hold display flag. When the flag is cleared, the accumulated
    * settings are applied to the chart objects and the graph is redrawn.
    *
    * @param hold <p> true to accumulate changes without drawing.
    * @return <p> true.
    * @see #GetHoldDisplay
    */

   public boolean SetHoldDisplay (
      boolean hold
   )
   {
      Color c = null;
      Color[] clist = null;
      String s = null;
      IVIZColor ivzc = null;

      // While hold is true, nothing is applied or drawn. All synchronisation happens on the
      // transition back to false.
      holdDisplay = hold;
      if (holdDisplay == false)
      {
         if (ap != null)
            clist = ap.GetColors();
         if (ctrComp != null)
         {
            // Apply the color ramp and the missing/underflow/overflow colors
            if ((ivzc = ctrComp.GetColorRamp()) != null)
            {
               // The pool's colors replace the ramp only when there are at least two.
               if ((clist != null) && (clist.length > 1))
                  ivzc.SetColors(clist, null);
               // These breakpoint keys are passed as they stand. Each color applies only if its
               // parameter is present.
               if ((c = GetColorParameter("MISSINGCOLOR", null)) != null)
                  ivzc.SetBreakPoint(Double.NaN, c);
               if ((c = GetColorParameter("UNDERFLOWCOLOR", null)) != null)
                  ivzc.SetBreakPoint(-1.0, c);
               if ((c = GetColorParameter("OVERFLOWCOLOR", null)) != null)
                  ivzc.SetBreakPoint(2.0, c);
            }
            s = getParameter("LIGHTING");
            if (s != null)
               ctrComp.SetLighting(s, false);
            if (annotationAdapter != null)
               ctrComp.SetAnnotationList(annotationAdapter.list);
         }
         if (ctrChart != null)
         {
            ctrChart.SyncODSObjects(defaultText);
            // VIEWPOINT takes precedence over VIEW2D and releases the 2D lock before setting the
            // view. Without either, the lock is left as it was.
            if ((s = getParameter("VIEWPOINT")) != null)
            {
               ctrComp.SetLock2DView(false);
               ctrComp.SetViewpoint(s);
            }
            else if (getParameter("VIEW2D") != null)
               Set2DView(GetBooleanParameter("VIEW2D", ctrComp.GetLock2DView()));
         }
         if (ctrComp != null)
            ctrComp.SyncLegendWithContours();
         if (legend != null)
         {
            legend.SyncODSObjects(defaultText);
            legend.SetVisible(GetBooleanParameter("SHOWLEGEND", legend.GetVisible()));
            ctrComp.RecalculateView();
         }
         if (categoryAxis != null)
         {
            // For categorized data, the axis range is set from the data's minimum and maximum, and
            // the current tick count is then set again on that range.
            if ((ourChartData != null) && ourChartData.IsXCategorized())
            {
               categoryAxis.SetMinimum(ourChartData.GetXMin());
               categoryAxis.SetMaximum(ourChartData.GetXMax());
               categoryAxis.SetMajorTickCount(categoryAxis.GetMajorTickCount());
            }
            categoryAxis.SyncODSObjects(defaultText);
         }
         if (seriesAxis != null)
         {
            if ((ourChartData != null) && ourChartData.IsYCategorized())
            {
               seriesAxis.SetMinimum(ourChartData.GetYMin());
               seriesAxis.SetMaximum(ourChartData.GetYMax());
               seriesAxis.SetMajorTickCount(seriesAxis.GetMajorTickCount());
            }
            seriesAxis.SyncODSObjects(defaultText);
         }
         if (responseAxis != null)
            responseAxis.SyncODSObjects(defaultText);
         if (backWall != null)
         {
            // BACKDROPCOLOR and SHOWBACKDROP apply to all three walls alike. null is passed when
            // BACKDROPCOLOR is absent.
            backWall.SyncODSObjects(GetColorParameter("BACKDROPCOLOR", null));
            ctrComp.AutoSetWallGeometry(0);
            backWall.SetVisible(GetBooleanParameter("SHOWBACKDROP", backWall.GetVisible()));
         }
         if (floorWall != null)
         {
            floorWall.SyncODSObjects(GetColorParameter("BACKDROPCOLOR", null));
            ctrComp.AutoSetWallGeometry(1);
            floorWall.SetVisible(GetBooleanParameter("SHOWBACKDROP", floorWall.GetVisible()));
         }
         if (sideWall != null)
         {
            sideWall.SyncODSObjects(GetColorParameter("BACKDROPCOLOR", null));
            ctrComp.AutoSetWallGeometry(2);
            sideWall.SetVisible(GetBooleanParameter("SHOWBACKDROP", sideWall.GetVisible()));
         }
         // Paint directly until the first paint has happened, otherwise schedule a repaint
         if (doUpdate)
         {
            // Until the first paint, the chart is drawn at once through getGraphics. Afterwards
            // repaint() schedules it.
            Graphics g = getGraphics();
            update(g);
            g.dispose();
         }
         else
            repaint();
         // The view is captured after the redraw request, so it reflects the settings applied
         // above.
         ctrComp.captureView();
      }
      return true;
   }


   /**
    * Returns the chart orientation.
    * @return <p> "Default".
    */

   public String GetOrientation () 
   {
      return "Default";
   }


   /**
    * Orientation changes are not supported.
    * @param newOrientation <p> ignored.
    * @return <p> false.
    */

   public boolean SetOrientation (
      String newOrientation
   )
   {
      return false;  // not supported
   }


   /**
    * Returns the current projection.
    * @return <p> projection name, or null if there is no contour component.
    */

   public String GetProjection () 
   {
      if (ctrComp == null)
         return null;
      return ctrComp.GetProjection();
   }


   /**
    * Sets the projection.
    * @param newProjection <p> projection name.
    * @return <p> true if the projection was set.
    */

   public boolean SetProjection (
      String newProjection
   )
   {
      if (ctrComp == null)
         return false;
      return ctrComp.SetProjection(newProjection, false);
   }


   /**
    * Gets current X-axis rotation.
    * <br>
    *
    * @return <p> current X-axis rotation angle, or NaN if not set.
    * @see #SetRotationX
    *
    */
	 
   public double GetRotationX () 
   {
      if (xRotate == null) return Double.NaN;
	   return xRotate.doubleValue();
   }


   /**
    * Changes current X-axis rotation.
    * <br>
    *
    * @param rotation <p> new X-axis rotation.
    * @return <p> true if rotation succeeded.
    * @see #GetRotationX
    *
    */
	 
   public boolean SetRotationX(
      double rotation
   )
   {
      if ((Double.isNaN(rotation)) || Double.isInfinite(rotation)) return false;
	   xRotate = new Double(rotation);
      return true;
   }


   /**
    * Gets current Y-axis rotation.
    * <br>
    *
    * @return <p> current Y-axis rotation angle, or NaN if not set.
    * @see #SetRotationY
    *
    */
	 
   public double GetRotationY () 
   {
      if (yRotate == null) return Double.NaN;
	   return yRotate.doubleValue();
   }


   /**
    * Changes current Y-axis rotation.
    * <br>
    *
    * @param rotation <p> new Y-axis rotation.
    * @return <p> true if rotation succeeded.
    * @see #GetRotationY
    *
    */
	 
   public boolean SetRotationY(
      double rotation
   )
   {
      if ((Double.isNaN(rotation)) || Double.isInfinite(rotation)) return false;
	   yRotate = new Double(rotation);
      return true;
   }


   /**
    * Gets current Z-axis rotation.
    * <br>
    *
    * @return <p> current Z-axis rotation angle, or NaN if not set.
    * @see #SetRotationZ
    *
    */
	 
   public double GetRotationZ () 
   {
      if (zRotate == null) return Double.NaN;
	   return zRotate.doubleValue();
   }


   /**
    * Changes current Z-axis rotation.
    * <br>
    *
    * @param rotation <p> new Z-axis rotation.
    * @return <p> true if rotation succeeded.
    * @see #GetRotationZ
    *
    */
	 
   public boolean SetRotationZ(
      double rotation
   )
   {
      if ((Double.isNaN(rotation)) || Double.isInfinite(rotation)) return false;
	   zRotate = new Double(rotation);
      return true;
   }


   /**
    * State cookies are not supported.
    *
    * @return null.
    * @see #SetState
    * @see #ExtractCookie
    *
    */

   public String GetState () 
   {
      return null;  // not supported
   }


   /**
    * State cookies are not supported.
    * <br>
    *
    * @param newStateCookie ignored.
    * @return false.
    * @see #GetState
    */
	 
   public boolean SetState ( 
      String newStateCookie 
   )
   {
      return false;  // not supported
   }

   /**
    * Returns the text color of the default text for the chart.
    * <br>
    * @return the color string, or null if there is no default text. 
    * @see #SetTextColor
    */
   
   public String GetTextColor () 
   {
      ISASText text = this.GetDefaultText();
      if (text == null) return null; 
      return text.GetForeColor();
   }
   
   
   /**
    * Sets the text color of the default text for the chart.
    * <br>
    * @param newColor a String containing a text color name.
    * @return true if successful.
    * @see #GetTextColor
    * @see ColorSpec
    */
	
   public boolean SetTextColor(
      String newColor
   )
   {
      ISASText text = GetDefaultText();
      if (text == null) return false;
      return text.SetForeColor(newColor);
   }

   /**
    * Cookie extraction is not supported.
    * @param anyCookie <p> ignored.
    * @return null.
    * @see #SetState
    * @see #GetState
    */
	 
	public String ExtractCookie( 
      String anyCookie 
   )
   {
		return null;  // not supported
   }


   /**
    * Returns the axis for the specified role (Category/X, Series/Y, Response/Z),
    * creating it if needed.
    * @return the axis, or null if the role is invalid. 
    * @param role <p> role of axis.
    */
	
   public ISASAxis GetAxis( 
      String role 
   ) 
   {
      ODSAxis axisOut = null;
      if (role == null) return null;
   
      // Create requested axis if needed
      if ((role.equalsIgnoreCase("Category")) || (role.equalsIgnoreCase("X")))
      {
         // The axis is wrapped lazily and reused on later calls. Roles match ignoring case, and an
         // unknown role returns null.
         if (categoryAxis == null)
            if (ctrComp == null)
               return null;
            else
            {
               categoryAxis = new ODSAxis((Axis)ctrComp.GetAxis(0));
            } // end else ctrComp not null
         axisOut = categoryAxis;
      }
      else if ((role.equalsIgnoreCase("Series")) || (role.equalsIgnoreCase("Y")))
      {
         if (seriesAxis == null)
            if (ctrComp == null)
               return null;
            else
            {
               seriesAxis = new ODSAxis((Axis)ctrComp.GetAxis(1));
            } // end else ctrComp not null
         axisOut = seriesAxis;
      }
      else if ((role.equalsIgnoreCase("Response")) || (role.equalsIgnoreCase("Z")))
      {
         if (responseAxis == null)
            if (ctrComp == null)
               return null;
            else
            {
               responseAxis = new ODSAxis((Axis)ctrComp.GetAxis(2));
            } // end else ctrComp not null
         axisOut = responseAxis;
      }
      return axisOut;
   } // end GetAxis

   
   /**
    * Charts by ID are not supported.
    * @param chartId region identifier of the desired chart object.
    * @return null.
    */
	
   public ISASChart GetChartByID( 
      int chartId 
   ) 
   {
      return null;  // not supported
   } // end GetChartByID

   /**
    * Gets the <code>ISASDataAppearancePool</code> used for the graph.
    * @return the pool used to control the colors of the data elements.
    * @see DataAppearancePool
    */
	
   public ISASDataAppearancePool GetDataAppearancePool() 
   {
      return ap;
   }

   /** 
    * Creates the data object if needed and defines the user formats
    * given by the USERFMT1, USERFMT2, ... parameters.
    * 
    * @return the data object.
    */
   
   public ISASData NewData() 
   {
      int i;
      String parm, s = null;   
   
      if (ourData == null)
         ourData = new ODSData(this.locale);
   
      if (ourData != null)
      {
         // Check for any user defined format specifications
         // with sequential numbers of USERFMT1, USERFMT2, etc
         i = 1;
         // Formats are read from USERFMT1 upward until the first missing number. With USERFMT1 and
         // USERFMT3, only USERFMT1 is read.
         parm = "USERFMT" + Integer.toString(i);
         while ((s = this.getParameter(parm)) != null)
         {
            // A failed definition is logged and skipped, and the next number is still tried.
            if (ourData.DefineUserFormat(s) == false)
               System.out.println("ERROR: User format definiton for parameter " + parm + " = " + s + " failed.");
            i++;
            parm = "USERFMT" + Integer.toString(i);
         }
      }   
   
      return ourData;   
   
   }
   /** 
    * Returns the data object.
    * 
    * @param   id  ignored.
    * @return the data object.
    */

	public ISASData GetData( 
      int id 
   ) 
	{
      return ourData;
   }
   

   /** 
	* Creates the chart data object if needed and applies the
	* DUPLICATEVALUES, XBINS and YBINS parameters.
    */
		
   public ISASChartData NewChartData() 
   {
      Object obj = null;
      String s = null;
   
      // An existing chart data object is reused. DUPLICATEVALUES, XBINS and YBINS are applied
      // again on every call.
      if (this.ourChartData == null)
         this.ourChartData = new ODSGriddedChartData();
   
      if ((s = getParameter("DUPLICATEVALUES")) != null)
         this.ourChartData.SetResolveDuplicates(s);
         
      // Get any user specified bin values (0 = X, 1 = Y)
      if ((obj = this.GetBinsParameter("XBINS")) != null)
         this.ourChartData.SetBins(0, obj);
      if ((obj = this.GetBinsParameter("YBINS")) != null)
         this.ourChartData.SetBins(1, obj);
   
      return this.ourChartData;   
   
   } 
   /**
    * Returns the chart data object.
    * @param   id <p> ignored.
    * @return  <p> chart data object.
    * @see #NewChartData
    */

	public ISASChartData GetChartData( 
      int id 
   ) 
   {
      return ourChartData;
   }

   
   /**
    * Returns the chart legend.
    * @param   id  <p> ignored.
    * @return  <p> legend object.
    */

	public ISASLegend GetLegend( 
      int id 
   ) 
   {
      return legend;
   }

   /**
    * Returns the requested wall, creating it if needed.
    * @param which <p> back, side, or floor.  
    */
	
   public ISASWall GetWall( 
      String which 
   ) 
   {
      ODSWall wallOut = null;
      if (which == null)
         return null;
   
      // Create requested wall if needed
      if (which.equalsIgnoreCase("Floor"))
      {
         // ctrComp is used without a check here. init creates all three walls before the first
         // call.
         if (floorWall == null)
            floorWall = new ODSWall((Wall)ctrComp.GetWall(1));
         wallOut = floorWall;
      }
      else if (which.equalsIgnoreCase("Back"))
      {
         if (backWall == null)
            backWall = new ODSWall((Wall)ctrComp.GetWall(0));
         wallOut = backWall;
      }
      else if (which.equalsIgnoreCase("Side"))
      {
         if (sideWall == null)
            sideWall = new ODSWall((Wall)ctrComp.GetWall(2));
         wallOut = sideWall;
      }
      return wallOut;
   
   }
  
   /**
    * Creates the contour chart, its axes and its legend.
    * Only one chart is supported; a second call throws a RuntimeException.
    *
    * @return {@link ISASChart} new chart object (or null if the method
    *   is unable to create a new chart).
    * @param chartType <p> type of chart to be created; "Surface" creates a
    *      lighted surface, any other value a contour chart.
    * @see #NewChartData
    */

	public ISASChart NewChart( 
      String chartType 
   ) 
   {
   
      Contours  ctrs = null;
      ISASLine  line = null;
      Legend    lg = null;
		String s = null;
	   Axis  axis = null;
      ODSDataVariable  rv = null;
      double rmin, rmax;
		Integer intObj;
   
      // Only one chart is allowed; a second call throws.
      if (this.ctrChart != null)
          throw new RuntimeException("This version of the applet does not support overlays");   
      else
      this.ctrChart = new ODSContourChart(ctrs = (Contours)ctrComp.NewContours());
      if (ctrs == null)
         return null;
   
      // Check for picking modification to instance
      ctrs.SetPickingEnabled(this.GetBooleanParameter("ALLOWPICKING", ctrs.GetPickingEnabled()));
   
      // Check for line display modifications to instance
      if ((line = this.ctrChart.GetOutline()) != null)
      {
         line.SetVisible(this.GetBooleanParameter("OUTLINES", line.GetVisible()));
      }
   
      // Provide chart object with the data object
      ctrs.SetDataSourceObject(this.ourChartData);
      // NewChartData must have been called first because ourChartData is used here without a
      // check. The response range is read before Create and later spans the response axis ticks.
      rmin = this.ourChartData.GetResponseMin(0);
      rmax = this.ourChartData.GetResponseMax(0);
   
      // Override default stacking
      ctrComp.SetMaxStackFraction(stackFraction);
   
      ctrs.SetSubdividePercent(10.0);   
   
      // Apply requested color for outlines only
      if (outlineColor != null)
         ctrs.SetOutlineColor(outlineColor);
   
      // Build the contours from the data provided
      ctrs.Create();
   
      // Apply surface style if requested
      if (chartType != null && (chartType.equalsIgnoreCase("Surface")))
      {
         ctrs.SetStyle("Surface");
         ctrs.SetLighted(true);
         
         // If no full rotation is specified, use a default viewpoint
         if ((this.g3dTilt == null) || (this.g3dRotate == null))
         {
            // The Southeast viewpoint is used unless both tilt and rotate are set. Any angle that
            // is set is still applied on top of it.
            ctrComp.SetViewpoint("Southeast");
         }
         if (g3dRotate != null)
            ctrComp.SetZAngle(g3dRotate.doubleValue()); 
         // Tilt is negated for the X angle, so a tilt of 30 becomes -30.
         if (this.g3dTilt != null)
            ctrComp.SetXAngle(-(this.g3dTilt.doubleValue())); 
         
      }
   
      ctrComp.SetToolTips(this.GetBooleanParameter("TIPS", ctrComp.GetToolTips()));
      ctrs.SetStacked(this.GetBooleanParameter("STACKED", ctrs.GetStacked()));
      ctrs.SetDrawSides(this.GetBooleanParameter("DRAWSIDES", ctrs.GetDrawSides())); 
   
      // Drawing sides of stacked contours requires shading
      if (ctrs.GetDrawSides() && ctrs.GetStacked())
         ctrs.SetLighted(true);
      ctrs.SetDrawMissing(this.GetBooleanParameter("DRAWMISSING", ctrs.GetDrawMissing())); 
      ctrs.SetSurfaceSideColor(this.GetColorParameter("SURFACESIDECOLOR", null));
   
      // Request level of detail Management
      ctrs.SetLODOn(GetBooleanParameter("LEVELOFDETAIL", true));
   
      // Set Level Of Detail size
      if ((intObj = this.GetIntegerParameter("LODCOUNT")) != null)
         ctrs.SetLODCount(intObj.intValue());
      else ctrs.SetLODCount(2000);
   
      // Set the rendering mode
      if ((s = getParameter( "RENDERMODE")) != null)
         ctrs.SetRenderMode(s); 
      // The contours are built and the view recalculated before the axes are created.
      ctrs.Build(null);
      ctrComp.RecalculateView();
   
      // Define the Category axis
      axis = (Axis)(ctrComp.NewAxis(0));
      // Axis indices 0, 1 and 2 match those GetAxis uses to wrap the component's axes.
      axis.SetVariable(ourChartData.GetXVariable());
      axis.SetNumberMajorTickMarks(5);
      axis.SetNumberMinorTickMarks(1);
      axis.Build(null);
   
      // Define the Series axis
      axis = (Axis) ctrComp.NewAxis(1);
      axis.SetVariable(ourChartData.GetYVariable());
      axis.SetNumberMajorTickMarks(5);
      axis.SetNumberMinorTickMarks(1);
      axis.Build(null);
   
      // Define the Response axis
      axis = (Axis) ctrComp.NewAxis(2);
      axis.SetVariable(rv = (ODSDataVariable)ourChartData.GetResponseVariable(0));
      axis.SetNumberMajorTickMarks(2, rmin, rmax);
      axis.SetNumberMinorTickMarks(3);
      axis.SetSelectionCriteria(1);
      axis.Build(null);
   
      // Show the response axis only for the surface style (5)
      if (ctrs.GetStyle() != 5)
         axis.SetVisible(false);
   
      // Define the legend
      legend = new ODSLegend(lg = (Legend) ctrComp.NewLegend());
   
      if (lg != null)
      {   
         lg.SetScrollingAllowed(this.allowScrollingLegend);
         // rv is the response variable cast above. The legend title comes from its description.
         lg.SetTitle(rv.GetDescription());

         // Check for Legend Font Size specification
         if ((intObj = this.GetIntegerParameter("LEGENDFONTSIZE")) != null)
         {
            if (lg.SetFontSize(intObj.intValue()) == false)
            {
               System.out.println("Note: The value " + intObj.toString() + " for 'LEGENDFONTSIZE' is invalid");
               System.out.println("      The parameter has been ignored, the default value of " + Integer.toString(lg.GetFontSize()) + " will be used.");
            }
         }
         // Check for Legend Font specification
         if ((s = getParameter( "LEGENDFONT")) != null)
         {   
            if (lg.SetFont(s) == false)
            {
               System.out.println("Note: The requested font '" + s + "' was not available.");
               System.out.println("      The 'LEGENDFONT' parameter has been ignored.");
            }   
         }   
         // Check for min Legend Font Size specification
         if ((intObj = this.GetIntegerParameter("MINLEGENDFONTSIZE")) != null)
         {
            if (lg.SetMinimumFontSize(intObj.intValue()) == false)
            {
               System.out.println("Note: The value " + intObj.toString() + " for 'MINLEGENDFONTSIZE' is invalid");
               System.out.println("      The parameter has been ignored, the default value of " + Integer.toString(lg.GetMinimumFontSize()) + " will be used.");
            }
         }
      }
   
      // Register the contour chart with its legend
      this.ctrChart.SetLegend(this.legend);
   
      // Return the contour chart for the caller
      return this.ctrChart;   
   
   }

   /** 
    * Saves an image of the current graph in the named file as a BMP.
    *
    * @param  filename <p> name of file to save image in.
    * @param  width <p> not used.
    * @param  height <p> not used.
    * @param  bits <p> not used.
    * @param  dpi <p> not used.
    * @return <p> true if image creation succeeded.
    */
	
   public boolean SaveAsImage( 
      String filename, 
      int width, 
      int height, 
      int bits, 
      int dpi 
   ) 
   {
      boolean  status = false;
		Image    img = null;
		java.io.FileOutputStream fs = null;
   
      if (ctrComp == null)
         return false;
   
      try
      {
         // Creating the stream creates or truncates the file before the image is fetched.
         fs = new java.io.FileOutputStream( filename);
   	}
		catch (java.io.IOException e1)
      {
			return false;
      }	// end catch IOException
		
		if ((img = ctrComp.GetImage()) == null)
      	return false;
    
      // A close failure returns false even when the bitmap was written.
      status = SaveBMP( fs, img);

   	try
      {
		   fs.close();
   	}
		catch (java.io.IOException e2)
      {
			return false;
      }	// end catch IOException

		return status;
   
   }
   
   /**
    * Overlay stacking order is not supported.
    *
    * @param  addAtEnd <p> ignored.
    */
	 
   public void SetOverlayStackingOrder (
      boolean addAtEnd
   ) 
   {
	   return;  // not supported
   }

   /**
    * Gets the annotation list for this graph, creating it if needed.
    *
    * @return An AnnotationListInterface object. 
    *
    */

	public  AnnotationListInterface NewAnnotationList()
   {
      // Repeated calls return the same adapter. Its list reaches the contour component on the next
      // SetHoldDisplay(false).
      if (annotationAdapter == null)
      {
         annotationAdapter = new AnnotationListAdapter();
      }
      return(annotationAdapter);
   }	// end NewAnnotationList

   
} // end class ContourAppletComponent
