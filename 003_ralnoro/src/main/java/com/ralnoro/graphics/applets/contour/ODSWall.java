/*
 * Wraps a Wall visual object with a staged background Fill. SyncODSObjects pushes a colour into
 * the Wall and then rebuilds it.
 */
package com.ralnoro.graphics.applets.contour;

import com.ralnoro.graphics.util.ods.graph.Fill;
import com.ralnoro.graphics.util.ods.graph.ISASFill;
import com.ralnoro.graphics.util.ods.graph.ISASWall;
import com.ralnoro.graphics.util.ods.visual.Wall;

import java.awt.Color;

public class ODSWall implements ISASWall
{
   protected Fill             background;
   protected Wall             wallObj;


   public ODSWall (Wall wallIn)
   {
      background = new Fill();
      wallObj    = wallIn;
   }

   public void SyncODSObjects (Color cIn)
   {
      Color       c = null;


      if (wallObj == null)
         return;

      // An explicit colour takes priority over the fill's fore colour. When both are null, the
      // colour is left as is, but Build still runs.
      if (cIn != null)
         wallObj.SetColor (cIn);
      else if (background != null)
      {
         if ((c = background.GetJavaForeColor()) != null)
            wallObj.SetColor (c);
      }

      // Runs on every sync that has a Wall, even when no colour was set.
      wallObj.Build (null);
   }

   public boolean GetVisible()
   {
      if (wallObj == null)
         return false;
      return wallObj.GetVisible();
   }
   public boolean SetVisible (boolean show)
   {
      if (wallObj == null)
         return false;
      // Always reports success once a Wall is present.
      wallObj.SetVisible (show);
      return true;
   }
   public ISASFill GetBackground()
   {
      return background;
   }
   public boolean SetBackground (ISASFill newBG)
   {
      if (newBG != null && (newBG instanceof Fill))
      {
         this.background = (Fill) newBG;
         return true;
      }
      return false;
   }
}
