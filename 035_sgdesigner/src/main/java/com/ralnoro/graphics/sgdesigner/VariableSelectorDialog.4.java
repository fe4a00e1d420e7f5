package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.sgdesigner.components.BandComponent;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.BlockComponent;
import com.ralnoro.graphics.sgdesigner.components.BoxComponent;
import com.ralnoro.graphics.sgdesigner.components.ContourComponent;
import com.ralnoro.graphics.sgdesigner.components.EllipseComponent;
import com.ralnoro.graphics.sgdesigner.components.FringeComponent;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.NeedleComponent;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.StepComponent;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.sgdesigner.components.VectorComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.ElementNames;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Element;

@SuppressWarnings({"unchecked", "rawtypes"})
public class VariableSelectorDialog extends JDialog 
	implements ElementNames, ActionListener
{
	protected Workspace workspace;

	public ClassSelectorPanel classPanel;

	public DataSelectionPanel dataPanel;


	// Applies the dialog's variable choices to the plots of oc. It does nothing unless dataChanged
	// is true. The first pass removes plots whose required roles are unfilled and collects the
	// variable list. One DataModel is then built for that list, the second pass assigns each
	// plot's roles, and the last pass links dependent plots to their model plots.
	public void updatePlotData(final boolean dataChanged, final JPanel[] variableSelectors, final OverlayComponent oc, final SGDesigner designer) {		
		if(!dataChanged) {
			return;
		}
		String currentDataset = this.dataPanel.getDataSet();
		ArrayList removelist = new ArrayList();
		// The list starts from the class panel's selection. Only plots that have no model plot add
		// their own role variables to it below.
		ArrayList varList = this.classPanel.getSelectedVariableNames(null);
		for(int i=0; i<variableSelectors.length; i++) {
			if( variableSelectors[i] instanceof PlotVarSelectorPanel ) {
				PlotVarSelectorPanel variableSelector = (PlotVarSelectorPanel)variableSelectors[i];
				PlotComponent plot = variableSelector.getPlot();
				String plotName = GraphDefinitionDocument.getPlotName(plot);
				// A plot with required roles unfilled is queued for deletion. It is still flagged
				// and its model plot still set below, and it is skipped again in the second pass
				// by the same check.
				if (!isRequiredFilled(plotName, variableSelector))
				{
					removelist.add(plot);
				} else if( variableSelector.getSelectedModelName() == null) {
					varList = variableSelector.getSelectedVariableNames(varList);		
				}
				plot.setDataAssignmentChanged(true);		
				String modelName = variableSelector.getSelectedModelName();
				if(modelName == null) {
					plot.setModelPlot(null);
				} else {
					// A plot tied to a model plot gets its variables from that model, so its own x
					// and y roles are set to null before the link is made.
					plot.updateRoleDynamic("x",currentDataset,null);
					plot.updateRoleDynamic("y",currentDataset,null);
					plot.setModelPlot(oc.getNamedPlot(modelName));					
					// A dependent plot goes with its model plot when that model plot is being
					// removed. Only model plots queued by an earlier selector in the array are in
					// removelist at this point.
					if (removelist.contains(plot.getModelPlot()) && !removelist.contains(plot))
					{
						removelist.add(plot);	
					}
				}
			}
		}

		// The index check keeps deletePlot from being called for a plot no longer in oc. The
		// contains check above keeps duplicates out of the list.
		for (int i = 0; i < removelist.size(); i++)
		{
			PlotComponent plot = (PlotComponent) removelist.get(i);
			if (oc.getPlotIndex(plot) >= 0)
				oc.deletePlot(plot);
		}
			
		oc.setDirty();
		oc.resetAxes();	
		if( oc.getParent() instanceof TrellisComponent)
			((TrellisComponent)oc.getParent()).resetExternalAxes(oc);
		
 		// Style counters restart before the remaining plots are reapplied.
 		oc.graph.style.resetCounters();
		// Order is X, X2, Y, Y2. It is read after removals and the axis reset, so it reflects only
		// the plots that remain.
		boolean[] discrete = oc.getDiscreteAxes();
		boolean discreteX = discrete[0];
		boolean discreteX2 = discrete[1];
		boolean discreteY = discrete[2];
		boolean discreteY2 = discrete[3];
			
		// create a model for this dataset and variable list
		String varNames = "";
		// No collected variables means "*", all variables. Otherwise the names are comma-joined,
		// e.g. ["Height","Weight"] gives "Height,Weight".
		if(varList.size() == 0) {
			varNames = "*";
		} else {
			
			varNames = (String)varList.get(0);
			for(int i=1; i<varList.size(); i++) {
				varNames += ","+(String)varList.get(i);
			}
		}
			
		// An empty where clause loads every observation when some plot is not computed. Otherwise
		// "(obs=1)" limits the model to a single observation.
		String where = oc.hasNonComputedPlots() ? "" : "(obs=1)";
		DataModel model = designer.workspace.createDataModel( currentDataset, varNames, where);
		// With no model the method stops here. Plots queued for removal are already deleted, but
		// no roles are assigned, dependent plots are not linked and the trellis title is not
		// reset.
		if( model == null )
			return;
		
		HashMap allDependentPlots = new HashMap();
		
		for(int i=0; i<variableSelectors.length; i++) {
		
			// A parameter panel commits its own values. If every plot in oc is parameter driven,
			// all plots are removed. If oc is left with no plots, the composite's axes are cleared
			// instead.
			if( variableSelectors[i] instanceof ParmInputDialog.ParmInputPanel ) {
				((ParmInputDialog.ParmInputPanel)variableSelectors[i]).okAction();
				if( oc.isAllParmedPlots() )
					oc.removeAllPlots(false);
				else if( oc.getPlotCount() == 0 )
					oc.getComposite().removeAllAxes();
				continue;
			}
			
			// Every selector that is not a ParmInputPanel must be a PlotVarSelectorPanel. Unlike
			// the first pass, this cast is not guarded and throws on any other panel type.
			PlotVarSelectorPanel variableSelector = (PlotVarSelectorPanel)variableSelectors[i];
			PlotComponent plot = variableSelector.getPlot();
			String plotName = GraphDefinitionDocument.getPlotName(plot);
			
			if( !isRequiredFilled(plotName, variableSelector) ) {
				continue;
			}
			plot.dataset = currentDataset;
			// The role map is emptied so that only the roles assigned below remain on the overlay.
			plot.getOverlay().getRoleMap().clear();
			plot.getSyntaxElement();
			
			if( plotName.equals("SCATTER") ) {
				
				ScatterComponent scatter = (ScatterComponent)plot;
				// Index 1 selects the secondary axis, whose discreteness then applies to this
				// plot.
				if( variableSelector.xAxis.getSelectedIndex() == 1 )
					discreteX = discreteX2;
				
				if( variableSelector.yAxis.getSelectedIndex() == 1 )
					discreteY = discreteY2;
			
				boolean charX = isCharType(variableSelector.getRoleVarType( "X"));
				boolean charY = isCharType(variableSelector.getRoleVarType("Y"));
				// An axis is treated as discrete if the axis itself is discrete or the role
				// variable has character type.
				plot.setDiscrete( discreteX | charX, discreteY | charY );
				scatter.setDataModel( model );
				scatter.setXVar( (String)variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, (String)variableSelector.getRoleVar("X") );
				scatter.setYVar( (String)variableSelector.getRoleVar("Y") );
				plot.updateRoleDynamic( "y", currentDataset, (String)variableSelector.getRoleVar("Y") );
				String group = (String)variableSelector.getRoleVar( "Group" );
				// The group is reset only when a group is chosen and it differs, ignoring case,
				// from the group already in the syntax.
				boolean reset = group != null && !group.equalsIgnoreCase( plot.getVarNameFromSyntax("group"));
				scatter.setGroupVar( group, reset );
				plot.updateRoleDynamic( "group", currentDataset, group );
				scatter.setDataLabelVar( (String)variableSelector.getRoleVar( "Data Label" ) );
				plot.updateRoleDynamic( "dataLabel", currentDataset, (String)variableSelector.getRoleVar( "Data Label" ) );
				// With a data label, the point label manager of the last selected overlay is
				// rebuilt. Without one, the labels are hidden.
				if( variableSelector.getRoleVar( "Data Label" ) != null ) {
					if( designer.lastSelectedCell instanceof OverlayComponent )
						((OverlayComponent)designer.lastSelectedCell).getComposite().resetPointLabelManager();
				} else {
					((ScatterOverlay)scatter.getOverlay()).setLabelVisible( false ); // just set flag
				}
				// error bars are not allowed on a discrete axis
				boolean invalidErrorBar = false;
				// Error bars are never assigned on a discrete or character Y axis. If any Y error
				// role was chosen, a warning is raised instead.
				if( discreteY|charY ) {
					String yeu = (String)designer.variableSelector.getRoleVar("Y Error Upper");
					String yel = (String)designer.variableSelector.getRoleVar("Y Error Lower");
					if( yeu != null || yel != null ) {
						invalidErrorBar = true;
					}
				} else {
					scatter.setYErrorUpperVar( (String)variableSelector.getRoleVar( "Y Error Upper" ) );
					plot.updateRoleDynamic( "yErrorUpper", currentDataset, (String)variableSelector.getRoleVar( "Y Error Upper" ) );
					scatter.setYErrorLowerVar( (String)variableSelector.getRoleVar( "Y Error Lower" ) );
					plot.updateRoleDynamic( "yErrorLower", currentDataset, (String)variableSelector.getRoleVar( "Y Error Lower" ) );
				}
				// The same rule applies to X error bars on a discrete or character X axis.
				if( discreteX|charX ) {
					String xeu = (String)designer.variableSelector.getRoleVar("X Error Upper");
					String xel = (String)designer.variableSelector.getRoleVar("X Error Lower");
					if( xeu != null || xel != null ) {
						invalidErrorBar = true;
					}
				} else {
					scatter.setXErrorUpperVar( (String)variableSelector.getRoleVar( "X Error Upper" ) );
					plot.updateRoleDynamic( "xErrorUpper", currentDataset, (String)variableSelector.getRoleVar( "X Error Upper" ) );
					scatter.setXErrorLowerVar( (String)variableSelector.getRoleVar( "X Error Lower" ) );
					plot.updateRoleDynamic( "xErrorLower", currentDataset, (String)variableSelector.getRoleVar( "X Error Lower" ) );
				}
				// One warning is shown per scatter plot, covering both axes.
				if( invalidErrorBar ) {
					String message = RB.getStringResource("InvalidErrorVarMSG.txt");
					String title = RB.getStringResource( "DataAssignmentWarningMSGTITLE.txt");
					JOptionPane.showMessageDialog(designer, message, title, JOptionPane.WARNING_MESSAGE, null);
				}
				updatePlot( oc, plot );
				
			} else if( plotName.equals("SERIES") ) {
				
				SeriesComponent series = (SeriesComponent)plot;
				if( variableSelector.xAxis.getSelectedIndex() == 1 )
					discreteX = discreteX2;
				
				if( variableSelector.yAxis.getSelectedIndex() == 1 )
					discreteY = discreteY2;
				
				boolean charX = isCharType(variableSelector.getRoleVarType( "X"));
				boolean charY = isCharType(variableSelector.getRoleVarType("Y"));
				plot.setDiscrete( discreteX | charX, discreteY | charY );
				series.setDataModel( model );
				series.setXVar( (String)variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, (String)variableSelector.getRoleVar("X") );
				series.setYVar( (String)variableSelector.getRoleVar("Y") );
				plot.updateRoleDynamic( "y", currentDataset, (String)variableSelector.getRoleVar("Y") );
				String group = (String)variableSelector.getRoleVar( "Group" );
				boolean reset = group != null && !group.equalsIgnoreCase( plot.getVarNameFromSyntax("group"));
				series.setGroupVar( group, reset );
				plot.updateRoleDynamic( "group", currentDataset, group );
				// A grouped series takes its curve label from a variable. An ungrouped one takes a
				// literal string. An empty or missing value clears both.
				if( plot.isGrouped() ) {
					if( variableSelector.getRoleVar( "Curve Label" ) != null ) {
						series.setCurveLabelVar( (String)variableSelector.getRoleVar( "Curve Label") );
						plot.updateRoleDynamic( "curveLabel", currentDataset, (String)variableSelector.getRoleVar( "Curve Label" ));
						plot.getOverlayContainer().getComposite().resetCurveLabelManager();
					} else {
						series.setCurveLabelString( null );
						series.setCurveLabelVar( null );
					}
				} else {
					String lval = variableSelector.getRoleStringValue( "Curve Label");
					if( lval != null && lval.length()>0 ) {
						series.setCurveLabelString( lval );
						plot.updateAttr( "curveLabel", lval );
						plot.getOverlayContainer().getComposite().resetCurveLabelManager();
					} else {
						series.setCurveLabelString( null );
						series.setCurveLabelVar( null );
					}
				}
				
				updatePlot( oc, plot );
				
			} else if( plotName.equals("BAND") ) {
				
				BandComponent band = (BandComponent)plot;
				if( variableSelector.xAxis.getSelectedIndex() == 1 )
					discreteX = discreteX2;
				
				boolean charX = isCharType(variableSelector.getRoleVarType( "X"));
				plot.setDiscrete( discreteX | charX, false );
				band.setDataModel( model );
				band.setXVar( (String)variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, (String)variableSelector.getRoleVar("X") );
				
				// A variable takes precedence over a constant. With a constant, the dynamic role
				// is dropped and the value is written as a plain attribute.
				if( variableSelector.getRoleVar( "Limit Upper" ) != null ) {
					band.setYUVar( (String)variableSelector.getRoleVar( "Limit Upper" ) );
					plot.updateRoleDynamic( "limitUpper", currentDataset, (String)variableSelector.getRoleVar( "Limit Upper" ) );
				} else {
					band.setYUValue( variableSelector.getRoleValue( "Limit Upper" ) );
					plot.removeRoleDynamic( "limitUpper" );
					plot.updateAttr( "limitUpper", String.valueOf(band.getYUValue()));
				}
				if( variableSelector.getRoleVar( "Limit Lower" ) != null ) {
					band.setYLVar( (String)variableSelector.getRoleVar( "Limit Lower" ));
					plot.updateRoleDynamic( "limitLower", currentDataset, (String)variableSelector.getRoleVar( "Limit Lower" ) );
				} else {
					band.setYLValue( variableSelector.getRoleValue( "Limit Lower" ) );
					plot.removeRoleDynamic( "limitLower" );
					plot.updateAttr( "limitLower", String.valueOf(band.getYLValue()));
				}
				
				// The band is extended only when X is neither a category axis nor discrete.
				band.setExtended( !band.isCategoryX() && !discreteX );
				
				updatePlot( oc, plot );
				
			} else if( plotName.equals("FRINGE") ) {
				
				FringeComponent fringe = (FringeComponent)plot;
				fringe.setDataModel( model );
				fringe.setXVar( (String)variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, (String)variableSelector.getRoleVar("X") );
				
				updatePlot( oc, plot );
				
			} else if( plotName.equals("BAR") || plotName.equals("BAR_H") ) {
				
				BarComponent bar = (BarComponent)plot;
				String oval = bar.getYVar();
				bar.setDataModel( model );
				bar.setXVar( (String)variableSelector.getRoleVar("Category") );
				plot.updateRoleDynamic( "x", currentDataset, (String)variableSelector.getRoleVar("Category") );
				
				String nval = (String)variableSelector.getRoleVar("Response");
				bar.setYVar( nval );
				// When the bar had no Y before and now has one, the role is added rather than
				// updated. When the response is cleared, the y attribute is removed from the
				// syntax.
				if( oval == null && nval != null ) {
					plot.addRoleDynamic( "y", currentDataset, nval );
				} else {
					plot.updateRoleDynamic( "y", currentDataset, nval );	
					if( nval == null )
						plot.getSyntaxElement().removeAttribute( "y" );
				}
				
				String group = (String)variableSelector.getRoleVar( "Group" );
				boolean reset = group != null && !group.equalsIgnoreCase( plot.getVarNameFromSyntax("group"));
				bar.setGroupVar( group, reset );
				plot.updateRoleDynamic( "group", currentDataset, group );
				bar.setURLVar( (String)variableSelector.getRoleVar( "URL" ));
				plot.updateRoleDynamic( "url", currentDataset, (String)variableSelector.getRoleVar( "URL" ));
				
			} else if( plotName.equals("BARERROR") || plotName.equals("BARERROR_H") ) {
				
				BarComponent bar = (BarComponent)plot;
				String oval = bar.getYVar();
				bar.setDataModel( model );
				bar.setXVar( (String)variableSelector.getRoleVar("Category") );
				plot.updateRoleDynamic( "x", currentDataset, (String)variableSelector.getRoleVar("Category") );
				
				String nval = (String)variableSelector.getRoleVar("Response");
				bar.setYVar( nval );
				// Same add-or-update rule for Y as for plain bars.
				if( oval == null && nval != null ) {
					plot.addRoleDynamic( "y", currentDataset, nval );
				} else {
					plot.updateRoleDynamic( "y", currentDataset, nval );	
					if( nval == null )
						plot.getSyntaxElement().removeAttribute( "y" );
				}
				
				bar.setErrorUpperVar( (String)variableSelector.getRoleVar( "Error Upper" ) );
				plot.updateRoleDynamic( "errorUpper", currentDataset, (String)variableSelector.getRoleVar( "Error Upper" ) );
				bar.setErrorLowerVar(  (String)variableSelector.getRoleVar( "Error Lower" ) );
				plot.updateRoleDynamic( "errorLower", currentDataset, (String)variableSelector.getRoleVar( "Error Lower" ) );
				
				} else if( plotName.equals("NEEDLE") ) {
				
				NeedleComponent needle = (NeedleComponent)plot;
				if( variableSelector.xAxis.getSelectedIndex() == 1 )
					discreteX = discreteX2;
				
				boolean charX = isCharType(variableSelector.getRoleVarType( "X"));
				plot.setDiscrete( discreteX | charX, false );
				needle.setDataModel( model );
				needle.setXVar( (String)variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, (String)variableSelector.getRoleVar("X") );
				needle.setYVar( (String)variableSelector.getRoleVar("Y") );
				plot.updateRoleDynamic( "y", currentDataset, (String)variableSelector.getRoleVar("Y") );
				
				String group = (String)variableSelector.getRoleVar( "Group" );
				boolean reset = group != null && !group.equalsIgnoreCase( plot.getVarNameFromSyntax("group"));
				needle.setGroupVar( group, reset );
				plot.updateRoleDynamic( "group", currentDataset, group );
				
				updatePlot( oc, plot );
				
			} else if( plotName.equals("VECTOR") ) {
				
				VectorComponent vector = (VectorComponent)plot;
				vector.setDataModel( model );
				vector.setXVar( (String)variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, (String)variableSelector.getRoleVar("X") );
				vector.setYVar( (String)variableSelector.getRoleVar("Y") );
				plot.updateRoleDynamic( "y", currentDataset, (String)variableSelector.getRoleVar("Y") );
				
				String group = (String)variableSelector.getRoleVar( "Group" );
				boolean reset = group != null && !group.equalsIgnoreCase( plot.getVarNameFromSyntax("group"));
				vector.setGroupVar( group, reset );
				plot.updateRoleDynamic( "group", currentDataset, group );

				if( variableSelector.getRoleVar( "XOrigin" ) != null ) {
					vector.setXOriginVar( (String)variableSelector.getRoleVar( "XOrigin" ) );
					plot.updateRoleDynamic( "xOrigin", currentDataset, (String)variableSelector.getRoleVar( "XOrigin" ) );
				} else {
					vector.setXOriginValue( variableSelector.getRoleValue( "XOrigin" ) );
					plot.removeRoleDynamic( "xOrigin" );
					plot.updateAttr( "xOrigin", String.valueOf(vector.getXOriginValue()));
				}
				if( variableSelector.getRoleVar( "YOrigin" ) != null ) {
					vector.setYOriginVar( (String)variableSelector.getRoleVar( "YOrigin"));
					plot.updateRoleDynamic( "yOrigin", currentDataset, (String)variableSelector.getRoleVar( "YOrigin" ) );
				} else {
					vector.setYOriginValue( variableSelector.getRoleValue( "YOrigin" ) );
					plot.removeRoleDynamic( "yOrigin" );
					plot.updateAttr( "yOrigin", String.valueOf(vector.getYOriginValue()));
				}

				updatePlot( oc, plot );
				
			} else if( plotName.equals("STEP") ) {
				
				StepComponent step = (StepComponent)plot;
				if( variableSelector.xAxis.getSelectedIndex() == 1 )
					discreteX = discreteX2;
				
				boolean charX = isCharType(variableSelector.getRoleVarType( "X"));
				plot.setDiscrete( discreteX | charX, false );
				step.setDataModel( model );
				step.setXVar( (String)variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, (String)variableSelector.getRoleVar("X") );
				step.setYVar( (String)variableSelector.getRoleVar("Y") );
				plot.updateRoleDynamic( "y", currentDataset, (String)variableSelector.getRoleVar("Y") );
				
				String group = (String)variableSelector.getRoleVar( "Group" );
				boolean reset = group != null && !group.equalsIgnoreCase( plot.getVarNameFromSyntax("group"));
				step.setGroupVar( group, reset );
				plot.updateRoleDynamic( "group", currentDataset, group );
				if( plot.isGrouped() ) {
					if( variableSelector.getRoleVar( "Curve Label" ) != null ) {
						step.setCurveLabelVar( (String)variableSelector.getRoleVar( "Curve Label") );
						plot.updateRoleDynamic( "curveLabel", currentDataset, (String)variableSelector.getRoleVar( "Curve Label" ));
						plot.getOverlayContainer().getComposite().resetCurveLabelManager();
					} else {
						step.setCurveLabelString( null );
						step.setCurveLabelVar( null );
					}
				} else {
					String lval = variableSelector.getRoleStringValue( "Curve Label");
					if( lval != null && lval.length()>0 ) {
						step.setCurveLabelString( lval );
						plot.updateAttr( "curveLabel", lval );
						plot.getOverlayContainer().getComposite().resetCurveLabelManager();
					} else {
						step.setCurveLabelString( null );
						step.setCurveLabelVar( null );
					}
				}
				
				step.setErrorUpperVar( (String)variableSelector.getRoleVar( "Error Upper" ) );
				plot.updateRoleDynamic( "errorUpper", currentDataset, (String)variableSelector.getRoleVar( "Error Upper" ) );
				step.setErrorLowerVar( (String)variableSelector.getRoleVar( "Error Lower" ) );
				plot.updateRoleDynamic( "errorLower", currentDataset, (String)variableSelector.getRoleVar( "Error Lower" ) );
				
				updatePlot( oc, plot );
				
			} else if( plotName.equals("CONTOUR") ) {
				
				ContourComponent contour = (ContourComponent)plot;
				contour.setDataModel( model );
				contour.setXVar( (String)variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, (String)variableSelector.getRoleVar("X") );
				contour.setYVar( (String)variableSelector.getRoleVar("Y") );
				plot.updateRoleDynamic( "y", currentDataset, (String)variableSelector.getRoleVar("Y") );
				contour.setZVar((String) variableSelector.getRoleVar("Z") );
				plot.updateRoleDynamic( "z", currentDataset, (String)variableSelector.getRoleVar("Z") );

				updatePlot( oc, plot );
				
			} else if( plotName.equals("LINE") ) {
				
				plot = DraggablePrimitivesPanel.newLinePlot( designer.getCurrentGraph(), 0.0, 15.0, true );
				
			} else if( plotName.equals("NORMAL") || plotName.equals("KERNEL") ) {
								
				SeriesComponent density = (SeriesComponent)plot;
				density.setDataModel( model );
				
				// Without a model plot, X comes from the selector. A density that still names a
				// model plot gets a fresh dynamic variable wired to its analysis attribute,
				// instead of an update to the existing role.
				if( variableSelector.getSelectedModelName() == null ) {
					density.setXVar( (String)variableSelector.getRoleVar("X") );
					
					if( density.getModelPlotName() == null) {
						plot.updateRoleDynamic( "analysis", currentDataset, (String)variableSelector.getRoleVar("X") );
					} else {						
						String var = plot.graph.gdd.nextVar((String)variableSelector.getRoleVar("X") );
						density.getSyntaxElement().setAttribute( "analysis", var );
						plot.graph.gdd.addDynamicVar( var, currentDataset+"."+(String)variableSelector.getRoleVar("X") );
						plot.graph.gdd.addDynamicVarAttr( var, density.getSyntaxElement(), "analysis" );
					}
				} else {
					String modelName = variableSelector.getSelectedModelName();
					// The named plot must be a HistogramComponent, or the cast throws. If no plot
					// has that name, the density is left unlinked.
					HistogramComponent hist = (HistogramComponent)oc.getNamedPlot(modelName);
					if(hist != null) {
						allDependentPlots.put(plot, modelName);
					}
				}
				
			} else if( plotName.equals("HISTOGRAM") || plotName.equals("HISTOGRAM_H") ) {
				
				HistogramComponent hist = (HistogramComponent)plot;
				hist.setDataModel( model );
				hist.setXVar( (String)variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "analysis", currentDataset, (String)variableSelector.getRoleVar("X") );
				
			} else if( plotName.equals("BOX") || plotName.equals("BOX_H") ) {
				
				BoxComponent box = (BoxComponent)plot;
				box.setDataModel( model );
				box.setYVar( (String)variableSelector.getRoleVar("Y") );
				plot.updateRoleDynamic( "y", currentDataset, (String)variableSelector.getRoleVar("Y") );
				box.setXVar( (String)variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, (String)variableSelector.getRoleVar("X") );
				
				String group = (String)variableSelector.getRoleVar( "Group" );
				boolean reset = group != null && !group.equalsIgnoreCase( plot.getVarNameFromSyntax("group"));
				box.setGroupVar( group, reset );
				plot.updateRoleDynamic( "group", currentDataset, group );
				
				updatePlot( oc, plot );
			} else if( plotName.equals("ELLIPSE") ) {
								
				EllipseComponent ellipse = (EllipseComponent)plot;
				ellipse.setDataModel( model );
				
				// Same rule as for densities, applied to both x and y. The model link is then
				// cleared because the ellipse now uses its own variables.
				if( variableSelector.getSelectedModelName() == null ) {
					ellipse.setXVar( (String)variableSelector.getRoleVar("X") );
					ellipse.setYVar( (String)variableSelector.getRoleVar("Y") );
					if( ellipse.getModelPlotName() == null) {
						plot.updateRoleDynamic( "x", currentDataset, (String)variableSelector.getRoleVar("X") );
						plot.updateRoleDynamic( "y", currentDataset, (String)variableSelector.getRoleVar("Y") );
					} else {						
						String var = plot.graph.gdd.nextVar((String)variableSelector.getRoleVar("X") );
						ellipse.getSyntaxElement().setAttribute( "x", var );
						plot.graph.gdd.addDynamicVar( var, currentDataset+"."+(String)variableSelector.getRoleVar("X") );
						plot.graph.gdd.addDynamicVarAttr( var, ellipse.getSyntaxElement(), "x" );
						var = plot.graph.gdd.nextVar((String)variableSelector.getRoleVar("Y") );
						ellipse.getSyntaxElement().setAttribute( "y", var );
						plot.graph.gdd.addDynamicVar( var, currentDataset+"."+(String)variableSelector.getRoleVar("Y") );
						plot.graph.gdd.addDynamicVarAttr( var, ellipse.getSyntaxElement(), "y" );
					}
					ellipse.setModelPlot(null);
				} else {
					String modelName = variableSelector.getSelectedModelName();
					// The model plot must be a ScatterComponent. An unresolved name leaves the
					// ellipse unlinked.
					ScatterComponent sc = (ScatterComponent)oc.getNamedPlot(modelName);
					if(sc != null) {
						allDependentPlots.put(plot, modelName);
					}
				}
				
			} else if( plotName.equals("LOESS") || plotName.equals("REGRESSION") || plotName.equals("PBSPLINE") ) {
								
				SeriesComponent fit = (SeriesComponent)plot;
				fit.setDataModel( model );
				
				if( variableSelector.getSelectedModelName() == null ) {
					fit.setXVar( (String)variableSelector.getRoleVar("X") );
					fit.setYVar( (String)variableSelector.getRoleVar("Y") );
					// Unlike ellipses and densities, a linked document also takes the plain role
					// update, even when a model plot name is set.
					if( fit.getModelPlotName() == null || plot.graph.gdd.isLinked()) {
						plot.updateRoleDynamic( "x", currentDataset, (String)variableSelector.getRoleVar("X") );
						plot.updateRoleDynamic( "y", currentDataset, (String)variableSelector.getRoleVar("Y") );
					} else {						
						String var = plot.graph.gdd.nextVar((String)variableSelector.getRoleVar("X") );
						fit.getSyntaxElement().setAttribute( "x", var );
						plot.graph.gdd.addDynamicVar( var, currentDataset+"."+(String)variableSelector.getRoleVar("X") );
						plot.graph.gdd.addDynamicVarAttr( var, fit.getSyntaxElement(), "x" );
						var = plot.graph.gdd.nextVar((String)variableSelector.getRoleVar("Y") );
						fit.getSyntaxElement().setAttribute( "y", var );
						plot.graph.gdd.addDynamicVar( var, currentDataset+"."+(String)variableSelector.getRoleVar("Y") );
						plot.graph.gdd.addDynamicVarAttr( var, fit.getSyntaxElement(), "y" );
					}
					fit.setModelPlot(null);
				} else {
					String modelName = variableSelector.getSelectedModelName();
					ScatterComponent sc = (ScatterComponent)oc.getNamedPlot(modelName);
					if(sc != null) {
						allDependentPlots.put(plot, modelName);
					}
				}
				
			} else if( plotName.equals("BLOCK") ) {
				
				BlockComponent block = (BlockComponent)plot;
				if( variableSelector.xAxis.getSelectedIndex() == 1 )
					discreteX = discreteX2;
				
				boolean charX = isCharType(variableSelector.getRoleVarType( "X"));
				plot.setDiscrete( discreteX | charX, false );
				block.setDataModel( model );
				block.setXVar( (String)variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, (String)variableSelector.getRoleVar("X") );
				block.setBlockVar( (String)variableSelector.getRoleVar("Block") );
				plot.updateRoleDynamic( "block", currentDataset, (String)variableSelector.getRoleVar("Block") );
				
				updatePlot( oc, plot );
				
				// Heuristics run after updatePlot so they see the block's new variables.
				DnDAdapter.applyHeuristics(oc, plot);
				
			} else if( plotName.equals("GROUP_BLOCK") ) {
				
				BlockComponent block = (BlockComponent)plot;
				if( variableSelector.xAxis.getSelectedIndex() == 1 )
					discreteX = discreteX2;
				
				boolean charX = isCharType(variableSelector.getRoleVarType( "X"));
				plot.setDiscrete( discreteX | charX, false );
				block.setDataModel( model );
				block.setXVar( (String)variableSelector.getRoleVar("X") );
				plot.updateRoleDynamic( "x", currentDataset, (String)variableSelector.getRoleVar("X") );
				block.setBlockVar( (String)variableSelector.getRoleVar("Block") );
				plot.updateRoleDynamic( "block", currentDataset, (String)variableSelector.getRoleVar("Block") );
				block.setGroupVar( (String)variableSelector.getRoleVar("Group") );
				// The group variable is stored under the "class" role, not "group".
				plot.updateRoleDynamic( "class", currentDataset, (String)variableSelector.getRoleVar("Group") );
				
				updatePlot( oc, plot );
				
				DnDAdapter.applyHeuristics(oc, plot);
			}
		}
		
		// link each dependent plot to the variables of its model plot
		Iterator iter = allDependentPlots.keySet().iterator();
		while(iter.hasNext()) {
			PlotComponent plot = (PlotComponent)iter.next();
			String plotName = GraphDefinitionDocument.getPlotName(plot);
			if(plotName.equals("NORMAL") || plotName.equals("KERNEL")) {
				SeriesComponent density = (SeriesComponent)plot;
				String modelName = (String)allDependentPlots.get(plot);
				HistogramComponent hist = (HistogramComponent)oc.getNamedPlot(modelName);
				// The density shares the histogram's analysis attribute value rather than mapping
				// its own variable, so both refer to the same dynamic variable.
				density.setXVar(hist.getVarNameFromSyntax("analysis"));
				Element he = hist.getSyntaxElement();
				density.getSyntaxElement().setAttribute("analysis", he.getAttribute("analysis"));
				density.setModelPlot(hist);
			} else if(plotName.equals("ELLIPSE")) {
				EllipseComponent ellipse = (EllipseComponent)plot;
				String modelName = (String)allDependentPlots.get(plot);
				ScatterComponent sc = (ScatterComponent)oc.getNamedPlot(modelName);
				ellipse.setXVar(sc.getXVar());
				Element sce = sc.getSyntaxElement();
				// The ellipse copies the scatter's x and y attribute values, so both refer to the
				// same variables.
				ellipse.getSyntaxElement().setAttribute("x", sce.getAttribute("x"));
				ellipse.setYVar(sc.getYVar());
				ellipse.getSyntaxElement().setAttribute("y", sce.getAttribute("y"));
				ellipse.setModelPlot(sc);
			} else if(plotName.equals("LOESS") || plotName.equals("REGRESSION") || plotName.equals("PBSPLINE")) {
				SeriesComponent fit = (SeriesComponent)plot;
				String modelName = (String)allDependentPlots.get(plot);
				ScatterComponent sc = (ScatterComponent)oc.getNamedPlot(modelName);
				fit.setXVar(sc.getXVar());
				Element sce = sc.getSyntaxElement();
				// Fit plots share the scatter's x and y attribute values in the same way.
				fit.getSyntaxElement().setAttribute("x", sce.getAttribute("x"));
				fit.setYVar(sc.getYVar());
				fit.getSyntaxElement().setAttribute("y", sce.getAttribute("y"));
				fit.setModelPlot(sc);
			}
		}
		
		
		// Runs after all plots are assigned and linked.
		oc.adjustParmPlot();
		
		// if parent trellis component, reset external axes title
		if( oc.getParent() instanceof TrellisComponent )
			((TrellisComponent)oc.getParent()).resetExternalAxesTitle();
		
	}

}
