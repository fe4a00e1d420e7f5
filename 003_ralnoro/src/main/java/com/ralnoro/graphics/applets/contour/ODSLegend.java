/*
 * Wraps a Legend visual object behind the ISASLegend interface. The background Fill and the title
 * and label Text objects are held here, and their values reach the Legend only when SyncODSObjects
 * is called. Border, shadow, border-colour and visibility calls read and write the Legend
 * directly. Across, down, outside, position and title position return fixed values, and their
 * setters always return false.
 */
package com.ralnoro.graphics.applets.contour;

import com.ralnoro.graphics.util.ods.graph.ColorSpec;
import com.ralnoro.graphics.util.ods.graph.Fill;
import com.ralnoro.graphics.util.ods.graph.ISASFill;
import com.ralnoro.graphics.util.ods.graph.ISASLegend;
import com.ralnoro.graphics.util.ods.graph.ISASText;
import com.ralnoro.graphics.util.ods.graph.Text;
import com.ralnoro.graphics.util.ods.visual.Legend;

import java.awt.Color;

public class ODSLegend implements ISASLegend
{
   /**
    * May be null; every method that uses it checks first and then returns false or null, or does
    * nothing.
    */
   protected Legend                legendObject;
   /**
    * The background, title and labels fields are staged values that the Legend sees only after
    * SyncODSObjects runs; their setters accept only the concrete Fill or Text classes.
    */
   protected Fill                    background;
   protected Text                     title;
   protected Text                    labels;


   //-------------------------------------------------------------------------
   //  Function: ODSLegend()
   //  Description: Constructor for the ODSLegend class.
   //  Parameters: legendObjIn - A valid SAS Java Graph legend from which to
   //                initialize the objects attributes.
   //-------------------------------------------------------------------------
   public ODSLegend (Legend legendObjIn)
   {
      legendObject = legendObjIn;
      background   = new Fill();
      title        = new Text();
      labels       = new Text();
   }

   //-------------------------------------------------------------------------
   //  Function: SyncODSObjects()
   //  Description: Updates the underlying SAS Java Graph Legend object with
   //   new values.
   //  Parameters:
   //   defTxt - Reference to the default text object for the visual containing
   //      the Legend.
   //-------------------------------------------------------------------------
   public void SyncODSObjects (ISASText defTxt)
   {
      // c is reused, first for the title colour and then for the label colour.
      Color      c = null;
      Color defTxtClr = null;


      if (legendObject == null)
         return;
         
      //
      //  Save the color of the default text for use below.
      //
      if (defTxt != null)
         defTxtClr = defTxt.GetJavaForeColor();

      //
      //  Update the background color.
      //
      if (background != null)
      {
        // Only the fill's back colour is copied; a null back colour leaves the Legend's current
        // background as it is.
        if (background.GetJavaBackColor() != null)
           legendObject.SetBackgroundColor (background.GetJavaBackColor());
      }

      //
      //  Update the title.
      //
      if (title != null)
      {
         // A hidden title clears the Legend's title with null, while a visible title whose value
         // is null leaves the existing title unchanged.
         if (!title.GetVisible())
            legendObject.SetTitle (null);
         else if (title.GetValue() != null)
            legendObject.SetTitle (title.GetValue());

         c = title.GetJavaForeColor();
      }

      // Fallback order is the title's own fore colour, then the default text colour, then no
      // change; for example, a title with no fore colour and a red default text gets a red title.
      if (c == null)
         c = defTxtClr;
      if (c != null)
         legendObject.SetTitleColor (c);

      // Without this reset, a null labels field would leave the title colour in c, and the labels
      // would take the title colour instead of the default.
      c = null;

      //
      //  Update the labels.
      //
      if (labels != null)
         c = labels.GetJavaForeColor();

      if (c == null)
         c = defTxtClr;
      if (c != null)
         legendObject.SetTextColor (c);
   }

   public int GetAcross()
   {
      return 1;
   }
   public boolean SetAcross (int newCount)
   {
      return false;
   }

   public ISASFill GetBackground()
   {
      return background;
   }
   public boolean SetBackground (ISASFill newBG)
   {
      // Any ISASFill that is not a Fill is refused, and the current background is kept.
      if (newBG != null && (newBG instanceof Fill))
      {
         this.background = (Fill) newBG;
         return true;
      }
      return false;
   }

   //
   //  Shadow styles: 0 = none, 1 = block shadow, 2 = drop shadow.
   //
   public String GetBorder()
   {
      String      s = null;

      if (legendObject == null)
         return null;

      // Combines the shadow style with the outline flag; for example, style 2 without an outline
      // gives "DropShadowNoLine", and a style other than 0, 1 or 2 returns null.
      switch (legendObject.GetShadowStyle())
      {
         case 0:
            if (legendObject.GetBorderOutline())
               s = "Line";
            else
               s = "None";
            break;

         case 1:
            s = "BlockShadow";
            if (!legendObject.GetBorderOutline())
               s += "NoLine";
            break;

         case 2:
            s = "DropShadow";
            if (!legendObject.GetBorderOutline())
               s += "NoLine";
            break;
      }
      
      return s;
   }
   public boolean SetBorder (String style)
   {
      int         shadowStyle;
      boolean        border;


      if (legendObject == null)
         return false;

      // A null style counts as "Line", and "Block" and "Shadow" are accepted as short forms. An
      // unknown name returns false before the Legend is touched.
      if ((style == null) ||
            style.equalsIgnoreCase ("Line"))
      {
         border      = true;
         shadowStyle = 0;
      }
      else if (style.equalsIgnoreCase ("BlockShadow") ||
               style.equalsIgnoreCase ("Block"))
      {
         border      = true;
         shadowStyle = 1;
      }
      else if (style.equalsIgnoreCase ("BlockShadowNoLine"))
      {
         border      = false;
         shadowStyle = 1;
      }
      else if (style.equalsIgnoreCase ("DropShadow") ||
               style.equalsIgnoreCase ("Shadow"))
      {
         border      = true;
         shadowStyle = 2;
      }
      else if (style.equalsIgnoreCase ("DropShadowNoLine"))
      {
         border      = false;
         shadowStyle = 2;
      }
      else if (style.equalsIgnoreCase ("None"))
      {
         border      = false;
         shadowStyle = 0;
      }
      else
         return false;

      // The outline is set before the shadow style, so if SetShadowStyle fails, the outline has
      // already changed even though false is returned.
      legendObject.SetBorderOutline (border);
      return legendObject.SetShadowStyle (shadowStyle);
   }

   public String GetBorderColor()
   {
      Color       bc = GetJavaBorderColor();
      
      if (bc == null)
         return null;
      return ColorSpec.GetColorStrg (bc, true);
   }
   public java.awt.Color GetJavaBorderColor()
   {
      Color       bc = null;

      if (legendObject != null)
         bc = legendObject.GetBorderColor();
         
      return bc;
   }
   public boolean SetBorderColor (Object color)
   {
      Color       c = null;

      if (legendObject == null)
         return false;
         
      // c starts as the current border colour, and for String input it is handed to
      // ColorSpec.GetColorFromStrg along with the text.
      c = legendObject.GetBorderColor();

      // Null, or any type other than Color or String, returns false and leaves the Legend
      // unchanged.
      if (color == null)
         return false;
      else if (color instanceof Color)
         c = (Color) color;
      else if (color instanceof String)
         c = ColorSpec.GetColorFromStrg ((String) color, c);
      else
         return false;
         
      return legendObject.SetBorderColor (c);
   }

   public String GetBorderShadowColor()
   {
      Color       bsc = GetJavaBorderShadowColor();
      
      if (bsc == null)
         return null;
      return ColorSpec.GetColorStrg (bsc, true);
   }
   public Color GetJavaBorderShadowColor()
   {
      Color       bsc = null;

      if (legendObject != null)
         bsc = legendObject.GetBorderShadowColor();
         
      return bsc;
   }
   public boolean SetBorderShadowColor (Object color)
   {
      Color       c = null;

      if (legendObject == null)
         return false;
         
      // Works like SetBorderColor, starting from the current shadow colour.
      c = legendObject.GetBorderShadowColor();

      if (color == null)
         return false;
      else if (color instanceof Color)
         c = (Color) color;
      else if (color instanceof String)
         c = ColorSpec.GetColorFromStrg ((String) color, c);
      else
         return false;
         
      return legendObject.SetBorderShadowColor (c);
   }

   public int GetDown()
   {
      return 0;
   }
   public boolean SetDown (int newCount)
   {
      return false;
   }

   public ISASText GetLabels()
   {
      return labels;
   }
   public boolean SetLabels (ISASText newLabels)
   {
      // A non-Text ISASText is refused and the current labels are kept.
      if (newLabels != null && (newLabels instanceof Text))
      {
         this.labels = (Text) newLabels;
         return true;
      }
      return false;
   }

   public boolean GetOutside()
   {
      return true;
   }
   public boolean SetOutside (boolean outside)
   {
      return false;
   }

   public String GetPosition()
   {
      return "East";
   }
   public boolean SetPosition (String newPos)
   {
      return false;
   }

   public ISASText GetTitle()
   {
      return title;
   }
   public boolean SetTitle (ISASText newTitle)
   {
      if (newTitle != null && (newTitle instanceof Text))
      {
         this.title = (Text) newTitle;
         return true;
      }
      return false;
   }
   public String GetTitlePosition()
   {
      return "North";
   }
   public boolean SetTitlePosition (String newPos)
   {
      return false;
   }

   public boolean GetVisible()
   {
      if (legendObject == null)
         return false;
      return legendObject.GetVisible();
   }
   public boolean SetVisible (boolean isVisible)
   {
      if (legendObject == null)
         return false;
      
      // Always reports success once a Legend is present.
      legendObject.SetVisible (isVisible);
      return true;
   }

   public ISASText GetLegendEntryLabel (int index)
   {
      // Each call builds a fresh Text whatever the index, and the object is not stored here.
      return new Text();
   }
}
