/*
 * Edits a chart's step interpolation, which is a placement of Left, Center or Right plus whether
 * join lines are drawn, through a choice and a checkbox. initControls parses the chart's
 * interpolation text to set both controls, so the controls that addDetailControls creates must
 * already exist. Each change clears the chart's joins and fills, sends the selected placement and
 * checkbox state straight to the chart, and then refreshes it. saveChart keeps the placement and
 * join flag taken from the chart's text, and restoreChart reapplies them the same way, but only
 * after a change has set chartChanged.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.awt.BorderPanel;

/** Details dialog for settings that are specific to step interpolation
  * (step placement and join lines). */
   public class StepDetailsDialog extends PlotDetailsDialog
{

   Choice stepPlacementChoice;
   Checkbox showJoinLinesCbx;
   String savedStepPlacement;
   boolean  savedIsJoinLine;

   /**
    * These untranslated names are what the chart receives. The choice items are added in this same
    * order, so a selected index maps back to the matching name here.
    */
   public static final String[] stepPlacements = { "Left", "Center", "Right" };


   /** Construct new step chart details dialog
     * @param parent Parent frame for the dialog
     * @param rb Resource bundle to use for internationalization
     * @param chartComponent GraphAppletComponent to use in this dialog */
   public StepDetailsDialog (Frame parent, ResourceBundle rb, GraphAppletComponent chartComponent)
   {
      super(parent, rb, chartComponent);
      setTitle (ResourceLoader.getResourceString (rb,
            "ChartProperties.PlotDetails.StepInterpolation.txt",
            "Step Interpolation"));
   }


   public void initControls()
   {
      String placementInit;
      boolean isJoinLine;

      chartChanged = false;

      // Example: "Step Right No Join" becomes "Right No Join", then "RightNoJoin" after stripping.
      // It ends with NoJoin, so join lines are off and cutting the last six characters leaves
      // "Right".
      placementInit = chart.GetInterpolation ().substring (5);  // caution: assumes string starts with "Step "
      placementInit = stripWhitespace (placementInit);
      isJoinLine = !placementInit.endsWith ("NoJoin");
      if (!isJoinLine)
         placementInit = placementInit.substring (0, placementInit.length () - 6);

      // The choice holds translated labels, so the placement name is translated with the same key
      // used when the items were added, and only then selected.
      stepPlacementChoice.select (ResourceLoader.getResourceString (rb,
            "ChartProperties.PlotDetails." + placementInit + ".txt",
            placementInit));
      showJoinLinesCbx.setState (isJoinLine);
   }


   protected void addDetailControls (BorderPanel bPanel)
   {
      bPanel.setLayout (new GridLayout (0, 1, 5, 5));   // flow vertically

   // Step placement

      Panel stepPlacementPanel = new Panel (new GridLayout (0, 2, 5, 5));
      Label stepPlacementLbl = new Label (ResourceLoader.getResourceString (rb,
            "ChartProperties.PlotDetails.StepPlacement.txt",
            "Step placement:"));
      stepPlacementPanel.add (stepPlacementLbl);

      stepPlacementChoice = new Choice ();
      for (int i = 0; i < stepPlacements.length; i++)
      {
         stepPlacementChoice.addItem (ResourceLoader.getResourceString (rb,
               "ChartProperties.PlotDetails." + stepPlacements [i] + ".txt",
               stepPlacements [i]));
      }
      stepPlacementChoice.addItemListener (new StepDetailsItemListener ());

      stepPlacementPanel.add (stepPlacementChoice);
      bPanel.add (stepPlacementPanel);

   // Show join lines

      showJoinLinesCbx = new Checkbox (ResourceLoader.getResourceString (rb,
            "ChartProperties.PlotDetails.ShowJoinLines.txt",
            "Show join lines"));
      showJoinLinesCbx.addItemListener (new StepDetailsItemListener ());
      bPanel.add (showJoinLinesCbx);
   }


   /**
    * Drops every character at or below code 32, spaces and control characters alike, and keeps the
    * rest in their order; null or empty input comes back unchanged.
    */
   protected String stripWhitespace (String instrg)
   {
      String outstrg = null;
      StringBuffer strgbuf = null;
      int len;
      char ch;

      if ((instrg != null) && (len = instrg.length ()) > 0)
      {
         if ((strgbuf = new StringBuffer (len)) == null)
            { return instrg; }

         for (int i = 0; i < len; i++)
         {
            ch = instrg.charAt (i);
            if (ch > 32)
               { strgbuf.append (ch); }
         }

         outstrg = strgbuf.toString ();
         return outstrg;
      }

      return instrg;
   }

   public void saveChart ()
   {
      // The saved placement is reduced to a bare name, e.g. "Step Right No Join" saves
      // "Right". The join test below looks for "No Join" with the space.
      savedStepPlacement = stripWhitespace (chart.GetInterpolation ().substring (5));  // caution: assumes string starts with "Step "
      savedIsJoinLine = !chart.GetInterpolation ().endsWith ("No Join");
      if (savedStepPlacement.endsWith ("NoJoin"))
         savedStepPlacement = savedStepPlacement.substring (0, savedStepPlacement.length () - 6);
   }


   public void restoreChart ()
   {
      if (!chartChanged)
         return;

      // Joins and fills are reset before the saved step settings go back, in the same order the
      // item listener uses.
      chart.setJoins (new Vector ());
      chart.setFills (new Vector ());
      chart.SetInterpolationStep (savedStepPlacement, savedIsJoinLine);
      refreshChart ();
   }


   class StepDetailsItemListener implements ItemListener
   {
      public void itemStateChanged (ItemEvent evt)
      {
         int i;

         chartChanged = true;

         i = stepPlacementChoice.getSelectedIndex ();

         chart.setJoins (new Vector ());
         chart.setFills (new Vector ());
         // An event from either control resends both the placement and the join state, so the two
         // always reach the chart together.
         chart.SetInterpolationStep (stepPlacements [i], showJoinLinesCbx.getState ());
         refreshChart ();
      }
   }

}
