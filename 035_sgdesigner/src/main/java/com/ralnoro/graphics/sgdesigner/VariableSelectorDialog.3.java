package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.ElementNames;
import com.ralnoro.text.SASDateTimeFormat;
import java.awt.event.ActionListener;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class VariableSelectorDialog extends JDialog implements ElementNames, ActionListener {

    // check if the required selector has been filled in
	static boolean isRequiredFilled( String name, PlotVarSelectorPanel vsp ) {
        // Plot names not matched below fall to the last branch, which needs both X and Y.
        boolean ok = false;
        if( name.equals("BAND") )
         ok = ( vsp.getRoleVar( "X" ) != null );
        else if( name.equals("BAR") || name.equals("BAR_H") )
         ok = ( vsp.getRoleVar( "Category" ) != null );
        else if( name.equals("BARERROR") || name.equals("BARERROR_H") )
         ok = ( vsp.getRoleVar( "Category" ) != null && vsp.getRoleVar( "Response" ) != null );
        else if( name.equals("HISTOGRAM") || name.equals("HISTOGRAM_H") 
          || name.equals("NORMAL") || name.equals("NORMAL_H") 
          || name.equals("KERNEL") || name.equals("KERNEL_H") ) {
          // When the panel has no valid roles of its own, the answer comes from the selector panel
          // of the histogram named by the selected model. If no panel matches, ok stays true.
          ok = true;
          if ( vsp.hasValidVariableRoles() )
           ok = ( vsp.getRoleVar( "X" ) != null );
          else if ( vsp.getTopLevelAncestor() instanceof VariableSelectorDialog ) {
           // find which histogram we are
           VariableSelectorDialog vsd = (VariableSelectorDialog)vsp.getTopLevelAncestor();
           String modelName = vsp.getSelectedModelName(); // may be null
           OverlayComponent oc = vsp.plot.getOverlayContainer();
           // The named plot must be a HistogramComponent for this cast to succeed.
           HistogramComponent hist = (HistogramComponent)oc.getNamedPlot( modelName );
           // now find the selector panel of that histogram
           JPanel[] vs = vsd.getVariableSelectorPanels();
           // Panels are matched by reference identity on plot, and the first match decides.
           for( int i=0; i<vs.length; i++ ) {
            if ( vs[i] instanceof PlotVarSelectorPanel
              && ( (PlotVarSelectorPanel)vs[i] ).plot == hist )
            {
             PlotVarSelectorPanel pvsp = (PlotVarSelectorPanel)vs[i];
             ok = ( pvsp.getRoleVar( "X" ) != null );
             return ok;
            }
           }
          }
        }
        else if( name.equals("LOESS") || name.equals("REGRESSION")
         || name.equals("PBSPLINE") || name.equals("ELLIPSE") ) 
        {
          // The same fallback applies as for histograms: ok stays true when no scatter panel
          // matches.
          ok = true;
          if ( vsp.hasValidVariableRoles() )
           ok = ( vsp.getRoleVar( "X" ) != null && vsp.getRoleVar( "Y" ) != null );
          else if ( vsp.getTopLevelAncestor() instanceof VariableSelectorDialog ) 
          {
           // find which scatter we are
           VariableSelectorDialog vsd = (VariableSelectorDialog)vsp.getTopLevelAncestor();
           String modelName = vsp.getSelectedModelName(); // may be null
           OverlayComponent oc = vsp.plot.getOverlayContainer();
           // The named plot must be a ScatterComponent for this cast to succeed.
           ScatterComponent sc = (ScatterComponent)oc.getNamedPlot( modelName );
           // now find the selector panel of that scatter
           JPanel[] vs = vsd.getVariableSelectorPanels();
           for( int i=0; i<vs.length; i++ ) 
           {
            if ( vs[i] instanceof PlotVarSelectorPanel
              && ( (PlotVarSelectorPanel)vs[i] ).plot == sc )
            {
                PlotVarSelectorPanel pvsp = (PlotVarSelectorPanel)vs[i];
                ok = ( pvsp.getRoleVar( "X" ) != null && pvsp.getRoleVar( "Y" ) != null );
             return ok;
            }
           }
          }
        }
        else if( name.equals("BOX") || name.equals("BOX_H")  )
         ok = ( vsp.getRoleVar( "Y" ) != null );
        else if( name.equals("FRINGE")  )
         ok = ( vsp.getRoleVar( "X" ) != null );
        else if( name.equals("CONTOUR")  )
         ok = ( vsp.getRoleVar( "X" ) != null && vsp.getRoleVar( "Y" ) != null
            && vsp.getRoleVar( "Z" ) != null );
        else if( name.equals("BLOCK")  )
          ok = ( vsp.getRoleVar( "X" ) != null && vsp.getRoleVar( "Block" ) != null );
        else if( name.equals("GROUP_BLOCK")  )
          ok = ( vsp.getRoleVar( "X" ) != null
               && vsp.getRoleVar( "Block" ) != null
               && vsp.getRoleVar( "Group" ) != null);
        else
         ok = ( vsp.getRoleVar( "X" ) != null && vsp.getRoleVar( "Y" ) != null );
        
        return ok;
	}

    /**
     * AreVariableTypesCompatible checks the variable types against the axes current ranges
     * for compatibility. For instance, you cannot assign a character value to a continuous axis.
     * Two variables of one plot on the same axis must be of the same type.
     */
    public boolean[] areVariableTypesCompatible( JPanel[] variableSelectors, OverlayComponent oc ) {
      // Indexes are X, X2, Y, Y2, and all four start compatible.
      boolean[] ok = new boolean[] { true, true, true, true };
      // Without common axes, or in a panel plot, every axis is reported compatible and no selector
      // is inspected.
      if ( !oc.isCommonAxes() || oc.graph.gdd.isPanelPlot() ) return ok; // always compatible
      //
      for( int i=0; i<variableSelectors.length; i++ ) {
        // Panels of other kinds leave the flags untouched.
        if ( variableSelectors[i] instanceof PlotVarSelectorPanel ) {
         PlotVarSelectorPanel variableSelector = (PlotVarSelectorPanel)variableSelectors[i];
         int[] types = getXYVarTypes( variableSelector );
         int xType = types[0];
         int x2Type = types[1];
         int yType = types[2];
         int y2Type = types[3];
         int yType2 = types[4];
         int y2Type2 = types[5];
         //
         // If there is a common axis, check for incompatibility with the plot axes. After
         // the first incompatible plot variable, set the state to incompatible and stop checking.
         //
         if ( oc.isCommonXAxis() && x2Type != -1 )
           ok[0] = false;
         // Once a flag is false, no later plot sets it back, because the range checks below run
         // only while the flag is still true.
         if ( oc.isCommonX2Axis() && xType != -1 )
           ok[1] = false;
         if ( oc.isCommonYAxis() && y2Type != -1 )
           ok[2] = false;
         if ( oc.isCommonY2Axis() && yType != -1 )
           ok[3] = false;
 
         boolean [] discrete = oc.getDiscreteAxes();
         if ( xType != -1 && oc.isCommonXAxis() && ok[0] )
           ok[0] = isCompatibleType( xType, oc.getCommonXAxis().getOutputRange(), discrete[0] );
         if ( x2Type != -1 && oc.isCommonX2Axis() && ok[1] )
           ok[1] = isCompatibleType( x2Type, oc.getCommonX2Axis().getOutputRange(), discrete[1] );
         if ( yType != -1 && oc.isCommonYAxis() && ok[2] ) {
           // A second Y variable must match the first before the axis range is consulted.
           if ( yType2 != -1 && yType2 != yType ) // check two Y's are same type
             ok[2] = false;
           else
             ok[2] = isCompatibleType( yType, oc.getCommonYAxis().getOutputRange(), discrete[2] );
         }
         if ( y2Type != -1 && oc.isCommonY2Axis() && ok[3] ) {
           if ( y2Type2 != -1 && y2Type2 != y2Type ) // check two Y2's are same type
             ok[3] = false;
           else
             ok[3] = isCompatibleType( y2Type, oc.getCommonY2Axis().getOutputRange(), discrete[3] );
         }
        }
      }
      return ok;
    } // end of areVariableTypesCompatible

    //
    // Returns the variable types on x, x2, y, y2 and of the second y and y2 variables;
    // -1 where the plot puts no variable.
    //
    private int[] getXYVarTypes( PlotVarSelectorPanel variableSelector ) {
       // All six types start at -1. A plot name not listed below leaves them all at -1, so callers
       // treat it as putting nothing on any axis.
       int xType = -1;
       int x2Type = -1;
       int yType = -1;
       int y2Type = -1;
       int yType2 = -1;
       int y2Type2 = -1;

       String plotName = variableSelector.plotName;
       if ( plotName.equals("SCATTER") || plotName.equals("SERIES")
         || plotName.equals("NEEDLE") || plotName.equals("VECTOR")
         || plotName.equals("STEP") || plotName.equals("ELLIPSE")
         || plotName.equals("LOESS") || plotName.equals("REGRESSION")
         || plotName.equals("PBSPLINE") )
       {
         // Selected index 0 puts the variable on the primary axis, and any other index puts it on
         // the secondary axis.
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = variableSelector.getRoleVarType( "X" );
         else
           x2Type = variableSelector.getRoleVarType( "X" );
         //
         if ( variableSelector.yAxis.getSelectedIndex() == 0 )
           yType = variableSelector.getRoleVarType( "Y" );
         else
           y2Type = variableSelector.getRoleVarType( "Y" );
       }
       else if ( plotName.equals("BAND"))
       {
        // x axis
        if ( variableSelector.xAxis.getSelectedIndex() == 0 )
          xType = variableSelector.getRoleVarType( "X" );
        else
          x2Type = variableSelector.getRoleVarType( "X" );
        //
        if ( variableSelector.yAxis.getSelectedIndex() == 0 ) {
         // y axis
         if ( variableSelector.getRoleVar( "Limit Upper" ) != null )
           yType = variableSelector.getRoleVarType( "Limit Upper" );
         else
           yType = 8;
         // A missing limit is typed 8, which isCompatibleType places in the numeric class. So a
         // band with a character Limit Upper and no Limit Lower gives yType 1 and yType2 8, and it
         // fails the same-type check in areVariableTypesCompatible.
         if ( variableSelector.getRoleVar( "Limit Lower" ) != null )
           yType2 = variableSelector.getRoleVarType( "Limit Lower" );
         else
           yType2 = 8;
        }
        else { // y2 axis
         if ( variableSelector.getRoleVar( "Limit Upper" ) != null )
           y2Type = variableSelector.getRoleVarType( "Limit Upper" );
         else
           y2Type = 8;
         if ( variableSelector.getRoleVar( "Limit Lower" ) != null )
           y2Type2 = variableSelector.getRoleVarType( "Limit Lower" );
         else
           y2Type2 = 8;
        }
       }
       else if ( plotName.equals("FRINGE") )
       {
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = variableSelector.getRoleVarType( "X" );
         else
           x2Type = variableSelector.getRoleVarType( "X" );
       }
       else if ( plotName.equals("HISTOGRAM")
        || ( ( plotName.equals("NORMAL") || plotName.equals("KERNEL") )
        && variableSelector.getSelectedModelName() == null ) )
       {
         // NORMAL and KERNEL use this branch only when no model is selected. With a model selected
         // they match no branch and put no variable on any axis. The Y side is fixed at 8 rather
         // than read from a role.
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = variableSelector.getRoleVarType( "X" );
         else
           x2Type = variableSelector.getRoleVarType( "X" );
         //
         if ( variableSelector.yAxis.getSelectedIndex() == 0 )
           yType = 8;
         else
           y2Type = 8;
       }
       else if ( plotName.equals("HISTOGRAM_H")
       || ( ( plotName.equals("NORMAL_H") || plotName.equals("KERNEL_H") )
       && variableSelector.getSelectedModelName() == null ) )
       {
         // In the horizontal variant the X role lands on the Y axis, and the fixed 8 goes to the X
         // side.
         if ( variableSelector.yAxis.getSelectedIndex() == 0 )
           yType = variableSelector.getRoleVarType( "X" );
         else
           y2Type = variableSelector.getRoleVarType( "X" );
         //
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = 8;
         else
           x2Type = 8;
       }
       else if ( plotName.equals("BAR") || plotName.equals("BARERROR") )
       {
         // The category side is fixed at 1 rather than read from the Category role, so it counts
         // as character whatever variable is chosen.
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = 1;
         else
           x2Type = 1;
         //
         if ( variableSelector.yAxis.getSelectedIndex() == 0 )
           yType = variableSelector.getRoleVarType( "Response" );
         else
           y2Type = variableSelector.getRoleVarType( "Response" );
       }
       else if ( plotName.equals("BAR_H") || plotName.equals("BARERROR_H") ) {
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = variableSelector.getRoleVarType( "Response" );
         else
           x2Type = variableSelector.getRoleVarType( "Response" );
         //
         if ( variableSelector.yAxis.getSelectedIndex() == 0 )
           yType = 1;
         else
           y2Type = 1;
       }
       else if ( plotName.equals("BOX") ) {
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = 1;
         else
           x2Type = 1;
         //
         if ( variableSelector.yAxis.getSelectedIndex() == 0 )
           yType = variableSelector.getRoleVarType( "Y" );
         else
           y2Type = variableSelector.getRoleVarType( "Y" );
       }
       else if ( plotName.equals("BOX_H") ) {
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = variableSelector.getRoleVarType( "Y" );
         else
           x2Type = variableSelector.getRoleVarType( "Y" );
         //
         if ( variableSelector.yAxis.getSelectedIndex() == 0 )
           yType = 1;
         else
           y2Type = 1;
       }
       else if ( plotName.equals("BLOCK") || plotName.equals("GROUP_BLOCK") )
       {
         // Only X is typed here; the Block and Group roles are never placed on an axis.
         if ( variableSelector.xAxis.getSelectedIndex() == 0 )
           xType = variableSelector.getRoleVarType( "X" );
         else
           x2Type = variableSelector.getRoleVarType( "X" );
       }
       
       // Callers read the entries by position: x, x2, y, y2, second y, second y2.
       return new int[] { xType, x2Type, yType, y2Type, yType2, y2Type2 };
    } // end of getXYVarTypes

    // false if variable type not compatible with axis type (e.g. date and non-date or number and char)
    private boolean isCompatibleType( int type, DataRange dr, boolean discrete ) {
        // convert type to our simple classification: 0 == numeric or float,
        // 1 == chartype or undetermined, 2 == date/time
        int type2 = 0;
        // Codes that are not listed stay 0, the numeric class. This includes the 8 assigned in
        // getXYVarTypes.
        switch ( type ) {
            case -1:
            case 1:
            case 12:
               type2 = 1;
               break;
            case 91:
            case 92:
            case 93:
               type2 = 2;
               break;
               
        }
        // compatible if same type
        if ( dr instanceof ContinuousRange )
        {
            // check if date or time vars.
            if ( dr.getFormat() instanceof SASDateTimeFormat )
            {
                // On a continuous axis with a date/time format, only class 2 fits. On any other
                // continuous axis only class 0 fits, so a date variable fails a plain numeric
                // axis.
                if ( type2 != 2 )
                {
                    return false;
                }
            }
            else if ( type2 != 0 )
            {
                return false;
            }
        }
        else if ( dr instanceof DiscreteRange ) 
        {
          if ( ( (DiscreteRange)dr ).isEmpty() ) {
            return true; // an empty range takes any type
          }
          else {
            if ( type2 != 1 && !discrete ) return false; // a non-character variable needs a discrete axis
            else return true;
          }
        }
        // A range that is neither continuous nor discrete accepts any type.
        return true;
    }

    //
    // Check the selected variables to see if any axes need to be coerced into discrete axes where
    // they might otherwise be continuous axes.
    // 
    private boolean[] discreteAxesRequired( JPanel[] variableSelectors, OverlayComponent oc ) {
      boolean[] discrete = new boolean[]{ false, false, false, false };
      // A lone selector never coerces, since rule 3 needs at least two plots.
      if ( variableSelectors.length == 1 ) return discrete; // cannot have this check for one plot
      //
      boolean[] continuous = new boolean[]{ false, false, false, false };
      // rules:
      //   1. The plot's required variables must be filled in
      //   2. The variable on the axis must be of a character type
      //   3. It must have more than one plot on the same axis
      //   4. An axis that is already discrete needs no coercion
      //
      int[] plotCount = new int[ 4 ];
      for( int i=0; i<variableSelectors.length; i++ ) {
       // Parameter panels only add to plotCount; their variable types never set discrete or
       // continuous. A null axis selector means the panel is not counted on that side at all.
       if ( variableSelectors[i] instanceof ParmInputDialog.ParmInputPanel )
       {
         ParmInputDialog.ParmInputPanel variableSelector = (ParmInputDialog.ParmInputPanel)variableSelectors[i];
         PlotComponent plot = variableSelector.getPlot();
         String plotName = GraphDefinitionDocument.getPlotName( plot );
         // a reference line counts only on the axis it does not cross
         if ( variableSelector.xAxis != null && !( plotName.equals("HREF") ) ) {
           // determine if new plot on other axis
           if ( variableSelector.xAxis.getSelectedIndex() == 0 ) plotCount[0]++;
           else plotCount[1]++;
         }
         if ( variableSelector.yAxis != null && !( plotName.equals("VREF") ) ) {
           // determine if new plot on other axis
           if ( variableSelector.yAxis.getSelectedIndex() == 0 ) plotCount[2]++;
           else plotCount[3]++;
         }
       }
       else { // Plot selector
         PlotVarSelectorPanel variableSelector = (PlotVarSelectorPanel)variableSelectors[i];
         PlotComponent plot = variableSelector.getPlot();
         String plotName = GraphDefinitionDocument.getPlotName( plot );
         // A plot whose required roles are empty is skipped entirely: it is neither typed nor
         // counted on any axis.
         if ( !isRequiredFilled( plotName, variableSelector ) ) continue;
         int[] types = getXYVarTypes( variableSelector );
         for( int t=0; t<4; t++ ) {
           // Types 12 and 1 mark an axis discrete, and any other set type marks it continuous, so
           // one axis can carry both flags. Only the first four entries are read; the second Y and
           // Y2 types are ignored here.
           if ( types[t] == 12 || types[t] == 1 ) discrete[t] = true;
           else if ( types[t] != -1 ) continuous[t] = true;
         }
         // determine if new plot on other axis
         if ( variableSelector.xAxis != null ) {
           if ( variableSelector.xAxis.getSelectedIndex() == 0 ) plotCount[0]++;
           else plotCount[1]++;
         }
         if ( variableSelector.yAxis != null ) {
           if ( variableSelector.yAxis.getSelectedIndex() == 0 ) plotCount[2]++;
           else plotCount[3]++;
         }
       }
      }

      //
      // Insist on multiple plots being at the same axis for discretability.
      //
      if ( discrete[0] && plotCount[0] <= 1 ) discrete[0] = false;
      // For example, if a single plot puts a character variable on X2, plotCount[1] is 1, so X2 is
      // not coerced.
      if ( discrete[1] && plotCount[1] <= 1 ) discrete[1] = false;
      if ( discrete[2] && plotCount[2] <= 1 ) discrete[2] = false;
      if ( discrete[3] && plotCount[3] <= 1 ) discrete[3] = false;

      //
      // An axis of type 6 needs no coercion, unless other plots put
      // continuous variables on it.
      //
      if ( discrete[0] && !continuous[0] && oc.getXAxis() != null && oc.getXAxis().getType() == 6 ) discrete[0] = false;
      // An axis whose getType is 6 cancels the coercion only while no counted plot puts a
      // continuous variable on it. A null axis leaves the flag set.
      if ( discrete[1] && !continuous[1] && oc.getX2Axis() != null && oc.getX2Axis().getType() == 6 ) discrete[1] = false;
      if ( discrete[2] && !continuous[2] && oc.getYAxis() != null && oc.getYAxis().getType() == 6 ) discrete[2] = false;
      if ( discrete[3] && !continuous[3] && oc.getY2Axis() != null && oc.getY2Axis().getType() == 6 ) discrete[3] = false;

      return discrete;
    } // end of discreteAxesRequired

    //
    // Check the selected variables to see if any axes need to be coerced into discrete axes where
    // they might otherwise be continuous axes.
    // 
    public boolean[] discreteAxesRequired( PlotVarSelectorPanel variableSelector, OverlayComponent oc ) {
      // This single-panel form has no required-role check, no plot count and no continuous
      // override, so one character variable is enough to report an axis discrete.
      boolean[] discrete = new boolean[]{ false, false, false, false };
         int[] types = getXYVarTypes( variableSelector );
         for( int t=0; t<4; t++ ) {
           if ( types[t] == 12 || types[t] == 1 ) discrete[t] = true;
         }
      //
      // An axis of type 6 needs no coercion.
      //
      if ( discrete[0] && oc.getXAxis() != null && oc.getXAxis().getType() == 6 ) discrete[0] = false;
      if ( discrete[1] && oc.getX2Axis() != null && oc.getX2Axis().getType() == 6 ) discrete[1] = false;
      if ( discrete[2] && oc.getYAxis() != null && oc.getYAxis().getType() == 6 ) discrete[2] = false;
      if ( discrete[3] && oc.getY2Axis() != null && oc.getY2Axis().getType() == 6 ) discrete[3] = false;

      return discrete;
    } // end of discreteAxesRequired
    
    /**
     * -1 counts as character here, as it does in isCompatibleType.
     */
    private static boolean isCharType( int type ) {
        return ( type == 12 || type == 1 || type == -1 );
    }

    private static void updatePlot( OverlayComponent oc, PlotComponent plot ) {
    	// if an overlay contains any computed plot then bail out and
		// do the update later.
		for( int i=0; i<oc.getPlotCount(); i++ ) {
			// One computed plot anywhere in the overlay skips the whole update, not just the
			// update for that plot.
			if ( PlotComponent.isComputedPlot( oc.getPlot(i) ) ) {
				return;
			}
		}
        //
        // Overlay axes need to be recalculated because there may be a new list of variables.
        //
        plot.getOverlay().setModel( plot.getCRD() );
        // The overlay model is set from this plot first, so that axis types and then ranges are
        // recomputed from the new variable list.
        oc.setAutomaticAxisTypes();
        oc.updateAxisRanges();
        oc.graph.style.resetCounters();
        plot.setEncoders();
        plot.setVarsModified();
        plot.updateLegendContents(); // may have new group variable values (Legend and key cell)
	}
}
