/*
 * Lets the user switch two spline interpolation options of a chart, sort and parametric, and each
 * checkbox change goes to the chart at once. addDetailControls must build the checkboxes before
 * initControls copies the chart's current settings into them. saveChart records the chart's
 * settings beforehand so that restoreChart can put them back, but restoreChart does so only when a
 * checkbox has changed since initControls cleared the flag.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.awt.BorderPanel;

public class SplineDetailsDialog extends PlotDetailsDialog
{
   Checkbox sortCbx;
   Checkbox parametricCbx;
   /**
    * Set by any checkbox change and cleared by initControls; restoreChart leaves the chart alone
    * while it is false.
    */
   boolean chartChanged;
   boolean savedIsParametric, savedIsSort;

   public SplineDetailsDialog (Frame parent, ResourceBundle rb, GraphAppletComponent chartComponent)
   {
      super (parent, rb, chartComponent);
      setTitle (ResourceLoader.getResourceString (rb,
            "ChartProperties.PlotDetails.SplineInterpolation.txt",
            "Spline Interpolation"));
   }


   public void initControls()
   {
      chartChanged = false;

      parametricCbx.setState (chart.IsParametricSpline ());

      // Only the first entry counts: a null array, an empty array or a false first entry all leave
      // Sort unchecked.
      boolean s[] = chart.GetSplineSorts ();

      if ((s != null) && (s.length > 0) && s[0])
         sortCbx.setState (true);
      else
         sortCbx.setState (false);

   }


   protected void addDetailControls (BorderPanel bPanel)
   {
      bPanel.setLayout (new GridLayout (0, 1, 5, 5));

      sortCbx = new Checkbox (ResourceLoader.getResourceString (rb,
            "ChartProperties.PlotDetails.Sort.txt",
            "Sort"));
      sortCbx.addItemListener (new SplineDetailsItemListener ());
      bPanel.add (sortCbx);

      parametricCbx = new Checkbox (ResourceLoader.getResourceString (rb,
            "ChartProperties.PlotDetails.Parametric.txt",
            "Parametric"));
      parametricCbx.addItemListener (new SplineDetailsItemListener ());
      bPanel.add (parametricCbx);
   }


   public void saveChart ()
   {
      Vector s = chart.getInterpolationSorts ();

      savedIsParametric = chart.IsParametricSpline ();
      // True only when the first element is Boolean.TRUE; a null vector, an empty vector or a null
      // first element all save false.
      savedIsSort = ((s != null) && (!s.isEmpty ()) && (s.elementAt (0) != null) &&
            (((Boolean) s.elementAt (0)) == Boolean.TRUE));
   }


   public void restoreChart ()
   {
      if (chartChanged)
      {
         chart.SetInterpolationSpline (savedIsSort, savedIsParametric, false);
         refreshChart ();
      }
   }


   class SplineDetailsItemListener implements ItemListener
   {
      public void itemStateChanged (ItemEvent evt)
      {
         chartChanged = true;
         // Both checkboxes are read together, so an event from either one resends the full pair of
         // settings.
         chart.SetInterpolationSpline (sortCbx.getState (), parametricCbx.getState (), false);
         refreshChart ();
      }
   }

}
