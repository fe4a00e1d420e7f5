package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.sgdesigner.components.BandComponent;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.BlockComponent;
import com.ralnoro.graphics.sgdesigner.components.BoxComponent;
import com.ralnoro.graphics.sgdesigner.components.ContourComponent;
import com.ralnoro.graphics.sgdesigner.components.EllipseComponent;
import com.ralnoro.graphics.sgdesigner.components.FringeComponent;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.ModelBandComponent;
import com.ralnoro.graphics.sgdesigner.components.NeedleComponent;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.StepComponent;
import com.ralnoro.graphics.sgdesigner.components.VectorComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.ElementNames;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog for assigning variables to plot roles. Builds plot components from the
 * selected variables and the chosen plot type.
 */
public class VariableSelectorDialog
	extends JDialog
    implements ElementNames, ActionListener{

	//the panel containing all layout widgets to set var roles
	public PlotVarSelectorPanel varPanel;
	
	/**
	 * Used only when varPanel is null; see getVariableSelectorPanels.
	 */
	public OverlayVariableSelectorPanel overlayVarPanel;


	/**
	 * The single panel takes priority over the overlay panels. The overlay case returns the
	 * panel's own array reference. Returns null when neither exists.
	 */
	public JPanel[] getVariableSelectorPanels(){
		//if there is just a single panel, return that panel
		if (varPanel!=null) return new PlotVarSelectorPanel[]{varPanel};

        //otherwise, if there are several panels in an overlay, return those panels
		if (overlayVarPanel!=null && overlayVarPanel.overlayPanels!=null)
			return overlayVarPanel.overlayPanels;

        return null;
	}



	//builds a plot component of the named type from the selected role variables
	public static PlotComponent getNamedPlot(SGDesigner designer, OverlayComponent oc,
	                                         String currentDataset, String plotName,
	                                         //used to determine if X,Y are discrete
	                                         boolean disXaxis, boolean disXaxis2,
	                                         boolean disYaxis, boolean disYaxis2) {
		// Returns null when the data model cannot be created or the plot name matches no branch.
		// disXaxis2 and disYaxis2 apply only to the branches that check the axis selectors.
		PlotComponent plot = null;
		// Joins the selected names into a comma list for the data request, for example Height and
		// Weight become "Height,Weight". An empty selection requests every variable as "*".
		ArrayList varList = designer.variableSelector.getSelectedVariableNames(null);
		String varNames="";
		if (varList.size() == 0) {
			varNames = "*";
		} else {
			varNames = (String)varList.get(0);
			for (int i=1;i<varList.size();i++) {
				varNames += ","+(String)varList.get(i);
			}
		}
		// Non-computed plots send an empty where clause.
		String where = "";
		//computed plots only need a single observation
		if (DraggablePrimitivesPanel.isComputedPlot(plotName)) {
		    where = "(obs=1)";
		}

		// A null model ends the method before any component is created. This applies even to LINE,
		// HREF, VREF and DROPLINE, which never use the model.
		DataModel model = designer.workspace.createDataModel(currentDataset,varNames,where);
		        if (model == null)
		            return null;

		if (plotName.equals("SCATTER")) {
			ScatterComponent scatter = new ScatterComponent(designer.getCurrentGraph());
			plot = scatter;
			
			//when the second axis entry is selected, use the second discrete setting
			if (designer.variableSelector.xAxis.getSelectedIndex()==1)
				disXaxis = disXaxis2;
			if (designer.variableSelector.yAxis.getSelectedIndex()==1)
				disYaxis = disYaxis2;
						         
			//char variables are always treated as discrete
			boolean charX = isCharType(designer.variableSelector.getRoleVarType("X"));
			boolean charY = isCharType(designer.variableSelector.getRoleVarType("Y"));
			// The non-short-circuit | evaluates both operands. A char variable forces discrete
			// even when the axis setting is continuous.
			plot.setDiscrete(disXaxis | charX,disYaxis | charY);
			scatter.setDataModel(model);
			scatter.setXVar(designer.variableSelector.getRoleVar("X"));
			scatter.setYVar(designer.variableSelector.getRoleVar("Y"));
			scatter.setGroupVar(designer.variableSelector.getRoleVar("Group"),true);
			scatter.setDataLabelVar(designer.variableSelector.getRoleVar("Data Label"));

			//error bar variables cannot be used on a discrete axis
			boolean invalidErrorBar=false;
			// On a discrete Y axis the Y error roles are never set on the scatter. Assigning
			// either one only raises the warning flag.
			if (disYaxis | charY) {  //if discrete ignore Y error bar settings 
				String yeu = designer.variableSelector.getRoleVar("Y Error Upper");
				String yel = designer.variableSelector.getRoleVar("Y Error Lower");
				if (yeu!=null || yel!=null) invalidErrorBar=true;
			} else {
    			scatter.setYErrorUpperVar(designer.variableSelector.getRoleVar("Y Error Upper"));
    			scatter.setYErrorLowerVar(designer.variableSelector.getRoleVar("Y Error Lower"));
			}
			if (disXaxis | charX) {  //if discrete ignore X error bar settings 
				String xeu = designer.variableSelector.getRoleVar("X Error Upper");
				String xel = designer.variableSelector.getRoleVar("X Error Lower");
				if (xeu!=null || xel!=null) invalidErrorBar=true;
			} else {
    			scatter.setXErrorUpperVar(designer.variableSelector.getRoleVar("X Error Upper"));
    			scatter.setXErrorLowerVar(designer.variableSelector.getRoleVar("X Error Lower"));
			}
			// Both axes are checked before this point, so at most one warning is shown. The
			// scatter is still built, just without the rejected error bars.
			if (invalidErrorBar) {
				String message = RB.getStringResource("InvalidErrorVarMSG.txt");
				String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
				JOptionPane.showMessageDialog(designer, message, title, JOptionPane.WARNING_MESSAGE, null);
			}
							
			// build runs after every variable is set, so it sees the final roles and discrete
			// flags.
			scatter.build();
	    // Series Branch
		} else if (plotName.equals("SERIES")) {
			SeriesComponent series = new SeriesComponent(designer.getCurrentGraph());
		    plot = series;

			//when the second axis entry is selected, use the second discrete setting
			if (designer.variableSelector.xAxis.getSelectedIndex()==1)
				disXaxis = disXaxis2;
			if (designer.variableSelector.yAxis.getSelectedIndex()==1)
				disYaxis = disYaxis2;
			
			//char variables are always treated as discrete
			boolean charX = isCharType(designer.variableSelector.getRoleVarType("X"));
			boolean charY = isCharType(designer.variableSelector.getRoleVarType("Y"));
   			plot.setDiscrete(disXaxis | charX,disYaxis | charY);

		    series.setDataModel(model);
			series.setXVar(designer.variableSelector.getRoleVar("X"));
			series.setYVar(designer.variableSelector.getRoleVar("Y"));
			series.setGroupVar(designer.variableSelector.getRoleVar("Group"),true);

			//use the curve label variable, else a curve label string
			if (designer.variableSelector.getRoleVar("Curve Label")!=null) {
			    series.setCurveLabelVar(designer.variableSelector.getRoleVar("Curve Label"));
			} else {
			    String lval = designer.variableSelector.getRoleStringValue("Curve Label");
			    if (lval!=null && lval.length()>0) {
			        series.setCurveLabelString(lval);
			    }
			}
			series.build();
		    // Band Branch
		} else if (plotName.equals("BAND")) {
			BandComponent band = new BandComponent(designer.getCurrentGraph());
		    plot = band;

			//when the second axis entry is selected, use the second discrete setting
			if (designer.variableSelector.xAxis.getSelectedIndex()==1)
				disXaxis = disXaxis2;

			//char variables are always treated as discrete
			boolean charX = isCharType(designer.variableSelector.getRoleVarType("X"));
   			plot.setDiscrete(disXaxis | charX, false);

		    band.setDataModel(model);
			band.setXVar(designer.variableSelector.getRoleVar("X"));
			// An assigned variable wins; otherwise the constant from getRoleValue is used for the
			// limit.
			if (designer.variableSelector.getRoleVar("Limit Upper")!=null) {
				band.setYUVar(designer.variableSelector.getRoleVar("Limit Upper"));
			} else {
				band.setYUValue(designer.variableSelector.getRoleValue("Limit Upper"));
			}
			if (designer.variableSelector.getRoleVar("Limit Lower")!=null) {
				band.setYLVar(designer.variableSelector.getRoleVar("Limit Lower"));
			} else {
				band.setYLValue(designer.variableSelector.getRoleValue("Limit Lower"));
			}
			band.build();
            // Fringe Branch
		} else if (plotName.equals("FRINGE")) {
		    FringeComponent fringe = new FringeComponent(designer.getCurrentGraph());
		    plot = fringe;
		    fringe.setDataModel(model);
			fringe.setXVar(designer.variableSelector.getRoleVar("X"));
		    fringe.build();
		// Bar, Bar_H Branch
	    } else if (plotName.equals("BAR") | plotName.equals("BAR_H")) {
	        // The _H name selects orientation 1, every other name selects 0.
	        byte orient = plotName.equals("BAR_H") ?
	            (byte) 1 : (byte) 0;
	        BarComponent bar = new BarComponent(designer.getCurrentGraph(),orient);
	        plot = bar;
		    bar.setDataModel(model);
		    bar.setXVar(designer.variableSelector.getRoleVar("Category"));
	        bar.setYVar(designer.variableSelector.getRoleVar("Response"));
	        bar.setGroupVar(designer.variableSelector.getRoleVar("Group"),true);
	        bar.setURLVar(designer.variableSelector.getRoleVar("URL"));
			bar.build();
	    //barerror branch
	    } else if (plotName.equals("BARERROR") | plotName.equals("BARERROR_H")) {
	        byte orient = plotName.equals("BARERROR_H") ?
	            (byte) 1 : (byte) 0;
	        // The trailing false argument is the only constructor difference from the plain BAR
	        // branch.
	        BarComponent bar = new BarComponent(designer.getCurrentGraph(),orient,false);
	        plot = bar;
		    bar.setDataModel(model);
		    bar.setXVar(designer.variableSelector.getRoleVar("Category"));
	        bar.setYVar(designer.variableSelector.getRoleVar("Response"));
	        bar.setErrorUpperVar(designer.variableSelector.getRoleVar("Error Upper"));
	        bar.setErrorLowerVar(designer.variableSelector.getRoleVar("Error Lower"));
			bar.build();
			
		} else if (plotName.equals("NEEDLE")) {
			NeedleComponent needle = new NeedleComponent(designer.getCurrentGraph());
			plot = needle;

			//when the second axis entry is selected, use the second discrete setting
			if (designer.variableSelector.xAxis.getSelectedIndex()==1)
				disXaxis = disXaxis2;

			//char variables are always treated as discrete
			boolean charX = isCharType(designer.variableSelector.getRoleVarType("X"));
   			plot.setDiscrete(disXaxis | charX ,false);

		    needle.setDataModel(model);
			needle.setXVar(designer.variableSelector.getRoleVar("X"));
			needle.setYVar(designer.variableSelector.getRoleVar("Y"));
			needle.setGroupVar(designer.variableSelector.getRoleVar("Group"),true);
		    needle.build();
	    } else if (plotName.equals("VECTOR")) {
	    	VectorComponent vector = new VectorComponent(designer.getCurrentGraph());
	    	plot = vector;
	    	vector.setDataModel(model);
	    	vector.setXVar(designer.variableSelector.getRoleVar("X"));
	    	vector.setYVar(designer.variableSelector.getRoleVar("Y"));
	    	// An origin variable, when assigned, takes precedence over the constant origin value.
	    	if (designer.variableSelector.getRoleVar("XOrigin")!=null) {
				vector.setXOriginVar(designer.variableSelector.getRoleVar("XOrigin"));
			} else {
				vector.setXOriginValue(designer.variableSelector.getRoleValue("XOrigin"));
			}
			if (designer.variableSelector.getRoleVar("YOrigin")!=null) {
				vector.setYOriginVar(designer.variableSelector.getRoleVar("YOrigin"));
			} else {
				vector.setYOriginValue(designer.variableSelector.getRoleValue("YOrigin"));
			}
			// Unlike the other branches, VECTOR only sets a group when one is assigned, so a null
			// group is never passed here.
			if (designer.variableSelector.getRoleVar("Group")!=null) {
				vector.setGroupVar(designer.variableSelector.getRoleVar("Group"),true);
			}
			vector.build();
		} else if (plotName.equals("STEP")) {
			StepComponent step = new StepComponent(designer.getCurrentGraph());
			plot = step;

			//when the second axis entry is selected, use the second discrete setting
			if (designer.variableSelector.xAxis.getSelectedIndex()==1)
				disXaxis = disXaxis2;

			//char variables are always treated as discrete
			boolean charX = isCharType(designer.variableSelector.getRoleVarType("X"));
   			plot.setDiscrete(disXaxis | charX, false);

		    step.setDataModel(model);
			step.setXVar(designer.variableSelector.getRoleVar("X"));
			step.setYVar(designer.variableSelector.getRoleVar("Y"));
			step.setGroupVar(designer.variableSelector.getRoleVar("Group"),true);
			
			//use the curve label variable, else a curve label string
			if (designer.variableSelector.getRoleVar("Curve Label")!=null) {
			    step.setCurveLabelVar(designer.variableSelector.getRoleVar("Curve Label"));
			} else {
			    String lval = designer.variableSelector.getRoleStringValue("Curve Label");
			    if (lval!=null && lval.length()>0) {
			        step.setCurveLabelString(lval);
			    }
			}
			step.setErrorUpperVar(designer.variableSelector.getRoleVar("Error Upper"));
			step.setErrorLowerVar(designer.variableSelector.getRoleVar("Error Lower"));
			step.build();
		} else if (plotName.equals("CONTOUR")) {
			ContourComponent contour = new ContourComponent(designer.getCurrentGraph());
			plot = contour;

		    contour.setDataModel(model);
			contour.setXVar(designer.variableSelector.getRoleVar("X"));
			contour.setYVar(designer.variableSelector.getRoleVar("Y"));
			contour.setZVar(designer.variableSelector.getRoleVar("Z"));
			contour.build();
			
			//create a new linear component without a data set
		} else if (plotName.equals("LINE")) {
		    // The line and reference plots are created without the data model or role variables.
		    plot = DraggablePrimitivesPanel.newLinePlot(designer.getCurrentGraph(),0,0,true);
		} else if (plotName.equals("HREF")) {
            plot = DraggablePrimitivesPanel.newReferenceLinePlot(designer.getCurrentGraph(),0,true);
        } else if (plotName.equals("VREF")) {
            plot = DraggablePrimitivesPanel.newReferenceLinePlot(designer.getCurrentGraph(),0,false);
        } else if (plotName.equals("DROPLINE")) {
            plot = DraggablePrimitivesPanel.newDropLinePlot(designer.getCurrentGraph(),0,0);
		
        //DENSITY and NORMAL PLOT Branch	
		} else if (plotName.indexOf("NORMAL") >=0 || plotName.indexOf("KERNEL")>=0) {
	        byte orient = (plotName.endsWith("_H")) ?
	            (byte) 1 : (byte) 0;
	        SeriesComponent density = new SeriesComponent(designer.getCurrentGraph());
	        density.setType("DensityPlot");
		    plot = density;
		    density.setDataModel(model);
		    if (designer.variableSelector.getSelectedModelName()==null) {
		    	density.setXVar(designer.variableSelector.getRoleVar("X"));
		    	density.setModelPlot(null);
		    } else {
		    	String modelName = designer.variableSelector.getSelectedModelName();
		        // The selected model name must name a HistogramComponent in oc, or this cast
		        // throws ClassCastException. oc is only dereferenced in the branches where a model
		        // name is selected.
		        HistogramComponent hc = (HistogramComponent) oc.getNamedPlot(modelName);
		    	density.setXVar(hc.getVarNameFromSyntax("analysis"));
		    	density.setModelPlot(hc);
		    }
		    density.setDensityType(plotName);
		    density.setDensityOrientation(orient);
	     // Histogram Branch
	    } else if (plotName.equals("HISTOGRAM") | plotName.equals("HISTOGRAM_H")) {
	        byte orient = (plotName.endsWith("_H")) ?
	            (byte) 1 : (byte) 0;
	        HistogramComponent hist = new HistogramComponent(designer.getCurrentGraph(),orient);
	        hist.setComputed(true);
	        plot = hist;
		    hist.setDataModel(model);
		    hist.setXVar(designer.variableSelector.getRoleVar("X"));
	    } else if (plotName.equals("BOX") | plotName.equals("BOX_H")) {
	    	// BOX passes its orientation as an int, while the other branches use a byte.
	    	int orient = (plotName.equals("BOX_H"))?1:0;
	    	BoxComponent box = new BoxComponent(designer.getCurrentGraph(),orient);
	    	box.setComputed(true);
	    	plot = box;
	    	box.setDataModel(model);
		    box.setYVar(designer.variableSelector.getRoleVar("Y"));
		    box.setXVar(designer.variableSelector.getRoleVar("X"));
		    box.setGroupVar(designer.variableSelector.getRoleVar("Group"),true);
		    // The box width is fixed here and does not come from any role.
		    box.setBoxWidth(0.4);
	    } else if (plotName.equals("ELLIPSE")) {
	    	EllipseComponent ellipse = new EllipseComponent(designer.getCurrentGraph());
	    	ellipse.setComputed(true);
	    	plot = ellipse;
	    	ellipse.setDataModel(model);
		    if (designer.variableSelector.getSelectedModelName()==null) {
		    	ellipse.setXVar(designer.variableSelector.getRoleVar("X"));
		    	ellipse.setYVar(designer.variableSelector.getRoleVar("Y"));
		    	ellipse.setModelPlot(null);
		    } else {
		    	String modelName = designer.variableSelector.getSelectedModelName();
		        // The selected model must be a ScatterComponent; the ellipse then takes its X and
		        // Y from that scatter and ignores the X and Y roles.
		        ScatterComponent sc = (ScatterComponent) oc.getNamedPlot(modelName);
		    	ellipse.setXVar(sc.getXVar());
		    	ellipse.setYVar(sc.getYVar());
		    	ellipse.setModelPlot(sc);
		    }
		//draw the Loess
	   } else if (plotName.equals("LOESS")) {
	    	SeriesComponent loess = new SeriesComponent(designer.getCurrentGraph());
	    	loess.setType("LoessPlot");
	    	plot = loess;
	    	loess.setDataModel(model);
		    if (designer.variableSelector.getSelectedModelName()==null) {
		    	loess.setXVar(designer.variableSelector.getRoleVar("X"));
		    	loess.setYVar(designer.variableSelector.getRoleVar("Y"));
		    	loess.setModelPlot(null);
		    } else {
		    	String modelName = designer.variableSelector.getSelectedModelName();
		        ScatterComponent sc = (ScatterComponent) oc.getNamedPlot(modelName);
		    	loess.setXVar(sc.getXVar());
		    	loess.setYVar(sc.getYVar());
		    	loess.setModelPlot(sc);
		    }
		    //add the confidence limit band when selected
		    if (designer.variableSelector.clm.isVisible() && designer.variableSelector.clm.isSelected()) {
		        ModelBandComponent mb = new ModelBandComponent(designer.getCurrentGraph());
		        // Band type 0 is attached as the CLM band; the CLI band below uses type 1.
		        mb.setModelBandType(0);
		        loess.setCLMModelBand(mb);
		    }
	   } else if (plotName.equals("REGRESSION")) {
	    	SeriesComponent regression = new SeriesComponent(designer.getCurrentGraph());
	    	regression.setType("RegressionPlot");
	    	plot = regression;
	    	regression.setDataModel(model);
		    if (designer.variableSelector.getSelectedModelName()==null) {
		    	regression.setXVar(designer.variableSelector.getRoleVar("X"));
		    	regression.setYVar(designer.variableSelector.getRoleVar("Y"));
		    	regression.setModelPlot(null);
		    } else {
		    	String modelName = designer.variableSelector.getSelectedModelName();
		        ScatterComponent sc = (ScatterComponent) oc.getNamedPlot(modelName);
		    	regression.setXVar(sc.getXVar());
		    	regression.setYVar(sc.getYVar());
		    	regression.setModelPlot(sc);
		    }
		    //add the model bands when selected
		    if (designer.variableSelector.clm.isVisible() && designer.variableSelector.clm.isSelected()) {
		        ModelBandComponent mb = new ModelBandComponent(designer.getCurrentGraph());
		        mb.setModelBandType(0);
		        regression.setCLMModelBand(mb);
		    }
		    if (designer.variableSelector.cli.isVisible() && designer.variableSelector.cli.isSelected()) {
		        ModelBandComponent mb = new ModelBandComponent(designer.getCurrentGraph());
		        mb.setModelBandType(1);
		        regression.setCLIModelBand(mb);
		    }
	   } else if (plotName.equals("PBSPLINE")) {
	    	SeriesComponent spline = new SeriesComponent(designer.getCurrentGraph());
	    	spline.setType("PBSplinePlot");
	    	plot = spline;
	    	spline.setDataModel(model);
		    if (designer.variableSelector.getSelectedModelName()==null) {
		    	spline.setXVar(designer.variableSelector.getRoleVar("X"));
		    	spline.setYVar(designer.variableSelector.getRoleVar("Y"));
		    	spline.setModelPlot(null);
		    } else {
		    	String modelName = designer.variableSelector.getSelectedModelName();
		        ScatterComponent sc = (ScatterComponent) oc.getNamedPlot(modelName);
		    	spline.setXVar(sc.getXVar());
		    	spline.setYVar(sc.getYVar());
		    	spline.setModelPlot(sc);
		    }
		    //add the model bands when selected
		    if (designer.variableSelector.clm.isVisible() && designer.variableSelector.clm.isSelected()) {
		        ModelBandComponent mb = new ModelBandComponent(designer.getCurrentGraph());
		        mb.setModelBandType(0);
		        spline.setCLMModelBand(mb);
		    }
		    if (designer.variableSelector.cli.isVisible() && designer.variableSelector.cli.isSelected()) {
		        ModelBandComponent mb = new ModelBandComponent(designer.getCurrentGraph());
		        mb.setModelBandType(1);
		        spline.setCLIModelBand(mb);
		    }
	   } else if (plotName.equals("BLOCK")) {
		   BlockComponent block = new BlockComponent(designer.getCurrentGraph());
		   plot = block;

	       //when the second axis entry is selected, use the second discrete setting
		   if (designer.variableSelector.xAxis.getSelectedIndex()==1)
		       disXaxis = disXaxis2;

		   //char variables are always treated as discrete
		   boolean charX = isCharType(designer.variableSelector.getRoleVarType("X"));
   		   plot.setDiscrete(disXaxis | charX, false);

		   block.setDataModel(model);
		   block.setXVar(designer.variableSelector.getRoleVar("X"));
	        block.setBlockVar(designer.variableSelector.getRoleVar("Block"));
			block.build();
	    } else if (plotName.equals("GROUP_BLOCK")) {
			BlockComponent block = new BlockComponent(designer.getCurrentGraph());
			plot = block;

			//when the second axis entry is selected, use the second discrete setting
			if (designer.variableSelector.xAxis.getSelectedIndex()==1)
				disXaxis = disXaxis2;

			//char variables are always treated as discrete
			boolean charX = isCharType(designer.variableSelector.getRoleVarType("X"));
   			plot.setDiscrete(disXaxis | charX, false);

			block.setDataModel(model);
			block.setXVar(designer.variableSelector.getRoleVar("X"));
			block.setBlockVar(designer.variableSelector.getRoleVar("Block"));
	    	// Here the group is set through the one-argument setter, unlike the group setters in
	    	// the other branches.
	    	block.setGroupVar(designer.variableSelector.getRoleVar("Group"));
	    	block.build();
	    }

        //no plot was created for an unknown plot name
	    if (plot == null)
	        return null;

        //let the designer listen for attribute and cell changes of the plot
		plot.addAttrListener(designer);
		plot.addCellListener(designer);
		return plot;	    
	}
		
}
