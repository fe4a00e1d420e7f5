package com.ralnoro.graphics.sgdesigner.components;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sg.interfaces.OverlayContainerInterface;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.UpdateInterface;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import org.w3c.dom.Element;

public class OverlayComponent extends OverlayContainer
implements OverlayContainerInterface,SelectableCellInterface,GTLElementInterface,UpdateInterface {
	ArrayList plots = new ArrayList(10);
	
	boolean[] discreteAxes = new boolean[] {false, false, false, false};
	
	protected Element elem;
	
	public StatGraphContext graph = null;
	
	PlotComponent selectedPlot = null;
	
	public void addPlot(PlotComponent plot) {
		// A plot whose 2D/3D view differs from this container is ignored, and nothing is added.
		if(getBaseComponent().isView2D()!=plot.getBaseComponent().isView2D()){
			return;
		}
		plots.add(plot);
		plot.setOverlayContainer(this);
		// The plot's own composite is emptied first so its overlay belongs only to this composite.
		// The plots list and the composite overlays are kept at matching indexes.
		plot.getComposite().removeAllOverlays();
		getComposite().addOverlay(plot.getOverlay());
	}
	
	public void addPlot(PlotComponent plot, int index) {
		if(getBaseComponent().isView2D()!=plot.getBaseComponent().isView2D()){
			return;
		}
		// An index outside 0..size makes ArrayList throw before the plot or composite changes.
		plots.add(index,plot);
		plot.setOverlayContainer(this);
		plot.getComposite().removeAllOverlays();
		getComposite().addOverlay(plot.getOverlay(), index);
	}
	
	public void removeAllPlotsFromLegends() {
		// Legends are collected first and removed afterwards, because removing while indexing
		// getComponent(i) would shift the remaining components and skip some.
		ArrayList l = new ArrayList();
		for(int i=0;i<getComponentCount();i++) {
			if(getComponent(i) instanceof DiscreteLegendComponent) {
				l.add(getComponent(i));
			}
		}
		for(int i=0;i<l.size();i++) {
			DiscreteLegendComponent c = (DiscreteLegendComponent)l.get(i);
			removeLegend(c);
			getSyntaxElement().removeChild(((GTLElementInterface)c).getSyntaxElement());
		}
		for(int i=0;i<plots.size();i++) {
			PlotComponent p = (PlotComponent)plots.get(i);
			removePlotFromLegends(p);
		}
	}
	
	public void removeAllTextEntry() {
		ArrayList l2 = new ArrayList();
		for(int i=0;i<getComponentCount();i++) {
            Component c = getComponent(i);
			if(c instanceof EntryComponent && ((EntryComponent)c).isInside()) l2.add(c);
		}
		for(int i=0;i<l2.size();i++) {
            EntryComponent c = (EntryComponent)l2.get(i);
			remove(c);
			if(elem!=null) elem.removeChild(c.getSyntaxElement());
		}
	}
	
	public void removeAllPlots() {
		for(int i=0;i<plots.size();i++) {
			PlotComponent plot = (PlotComponent)plots.get(i);
			getComposite().removeOverlay(plot.getOverlay());
			plot.setOverlayContainer(null);
			plot.removeFromGDF();
		}
		plots.clear();
		getComposite().removeAllAxes();
		removeAxisOptions();
		selectedPlot = null;
	}
	
	/**
	 * Unlike removeAllPlots(), this keeps the axis option elements and the discreteAxes flags.
	 */
	public void removeAllPlots(boolean disconnect) {
		for(int i=0;i<plots.size();i++) {
			PlotComponent plot = (PlotComponent)plots.get(i);
			getComposite().removeOverlay(plot.getOverlay(),disconnect);
			plot.setOverlayContainer(null);
			plot.removeFromGDF();
		}
		plots.clear();
		getComposite().removeAllAxes();
		selectedPlot = null;
	}
	
	public void removeAxisOptions() {
		// For panel plots the axis options live on the parent trellis element, so the parent must
		// be a TrellisComponent.
		if(graph.gdd.isPanelPlot()){
			Element panelElem = ((TrellisComponent)getParent()).getSyntaxElement();
			Element e = StatGraph.getOptionAttrsElement(panelElem,"ColumnAxisOpts");
			if(e!=null) {
				panelElem.removeChild(e);
			}

			e = StatGraph.getOptionAttrsElement(panelElem,"Column2AxisOpts");
			if(e!=null) {
				panelElem.removeChild(e);
			}
			e = StatGraph.getOptionAttrsElement(panelElem,"RowAxisOpts");
			if(e!=null) {
				panelElem.removeChild(e);
			}
			e = StatGraph.getOptionAttrsElement(panelElem,"Row2AxisOpts");
			if(e!=null) {
				panelElem.removeChild(e);
			}
		}else{
			Element e = StatGraph.getOptionAttrsElement(elem,"XAxisOpts");
			if(e!=null) {
				elem.removeChild(e);
			}
			e = StatGraph.getOptionAttrsElement(elem,"X2AxisOpts");
			if(e!=null) {
				elem.removeChild(e);
			}
			e = StatGraph.getOptionAttrsElement(elem,"YAxisOpts");
			if(e!=null) {
				elem.removeChild(e);
			}
			e = StatGraph.getOptionAttrsElement(elem,"Y2AxisOpts");
			if(e!=null) {
				elem.removeChild(e);
			}
		}
		for(int i=0;i<discreteAxes.length;i++) {
			discreteAxes[i] = false;
		}
	}
	
	/**
	 * Returns list of plots that could be affected by changes to the data
	 * assignments to a plot.
	 */
	public ArrayList getDependentPlots(PlotComponent plot) {
		Element pe = plot.getSyntaxElement();
		if(pe==null) {
			return null;
		}
		String[] roles = plot.getSupportedRoles();
		if(roles==null) return null;
		ArrayList dep = new ArrayList();
		if(graph.gdd.isLinked()){
			return dep; //link graphs essentially contain independent plots.
		}
		for(int i=0;i<plots.size();i++) {
			PlotComponent np = (PlotComponent)plots.get(i);
			if(np==plot) continue;
			if(np.isDataAssignmentChanged() && np.getModelPlot()==null) continue;
			Element ne = np.getSyntaxElement();
			if(ne==null) continue;
			boolean sameDyn = true;
			// A plot depends on the given one only when every role among x, y and analysis that
			// the given plot supports has the same attribute text on both elements. A role
			// attribute missing on both elements counts as a match.
			for(int r=0;r<roles.length;r++) {
				String roleName = roles[r];
				if(roleName.equals("x") 
                        ||
				   roleName.equals("y") 
                   ||
				   roleName.equals("analysis")) {
					String dyn = pe.getAttribute(roleName);
					String ndyn = ne.getAttribute(roleName);
					if(!dyn.equals(ndyn)) {
						sameDyn = false;
						break;
					}
                }
			}
			if(sameDyn) {
				// This returns at the first matching plot, so dep holds only the matches found
				// before it, and the rest are never checked. Callers such as isOnlyIndependentPlot
				// and deletePlot trigger this model-plot assignment too.
				if(PlotComponent.isComputedPlot(plot)&&!(plot instanceof HistogramComponent)) {//a computed plot takes the matching plot as its model plot.
					plot.setModelPlot(np);
					return dep;
				}
				dep.add(np);
			}
		}
		return dep;
	}
	
    public void removePlot(PlotComponent plot) {
		removePlot(plot,true,true);
	}
	
	public void removePlot(PlotComponent plot,boolean disconnect) {
		removePlot(plot,disconnect,true);
	}
	
	public void removePlot(PlotComponent plot,boolean disconnect,boolean removeFromGDF){
		plots.remove(plot);
		plot.setOverlayContainer(null);
		getComposite().removeOverlay(plot.getOverlay(),disconnect);
		// Only a GDF removal refreshes the template code. The index-based overloads never refresh
		// it.
		if(removeFromGDF){
			plot.removeFromGDF();
			graph.designer.updateTemplateCode();
		}
	}
	
	public void removePlot(int index,boolean disconnect) {
		PlotComponent plot = (PlotComponent)plots.remove(index);
		plot.setOverlayContainer(null);
		// This removes by the same index from both lists, so it relies on addPlot keeping their
		// order in step.
		getComposite().removeOverlay(index,disconnect);
		plot.removeFromGDF();
	}
	
	public void removePlot(int index,boolean disconnect,boolean removeFromGDF) {
		PlotComponent plot = (PlotComponent)plots.remove(index);
		plot.setOverlayContainer(null);
		getComposite().removeOverlay(index,disconnect);
		if(removeFromGDF){
			plot.removeFromGDF();
		}
	}
	
	public int getIndependentPlotCount() {
		int count = 0;
		for(int i=0;i<plots.size();i++) {
			// Block plots with a nonzero justification are margin plots. Justification 1 is top
			// and 2 is bottom; any other nonzero value counts as margin but appears in neither
			// margin list.
			if((!(plots.get(i) instanceof ReferenceLineComponent))&&
			   (!(plots.get(i) instanceof DropLineComponent))&&
			   (!(plots.get(i) instanceof LineComponent))&&
			   (!((plots.get(i) instanceof BlockComponent) && 
				 ((BlockComponent)plots.get(i)).getJustification()!=0))) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Return whether the specified plot p is the only independent
	 * plot in the container.
	 */
	public boolean isOnlyIndependentPlot(PlotComponent p) {
		// An empty container returns false. Otherwise p does not need to be in the list; only the
		// other plots are checked.
		if(plots.size()==0) return false;
		boolean regPlot = false;
		ArrayList dep = getDependentPlots(p);
		if(dep==null) {
			dep = new ArrayList();
		}
		for(int i=0;i<plots.size();i++) {
			Object plot = plots.get(i);
			if(plot==p) continue;
			if((plot instanceof BlockComponent)&&((BlockComponent)plot).
                getJustification()!=0) {
				continue;
			}
			if(dep.contains(plot)) {
				continue;
			}
			if(plot instanceof ModelBandComponent) {
                // The model plot of a model band must be a SeriesComponent, or the cast throws.
                SeriesComponent model = (SeriesComponent)((ModelBandComponent)plot).
                    getModelPlot();
                if(dep.contains(model)||(model==p)) {
                    continue;
                }
            }
			if((plot instanceof ReferenceLineComponent)||
			   (plot instanceof DropLineComponent)||
			   (plot instanceof LineComponent)) {
				continue;
			}else{
				regPlot = true;
				break;
            }
		}
		return !regPlot;
	}
	
	/**
	 * Return whether the specified plot is an independent plot in the container.
	 */
	public boolean isIndependentPlot(PlotComponent p) {
		if(p==null) return true;
		if((p instanceof ReferenceLineComponent)||
		   (p instanceof DropLineComponent)||
		   (p instanceof LineComponent)) {
			return false;
		}else
		if(p instanceof BlockComponent&&((BlockComponent)p).
            getJustification()!=0) {
			return false;
		}
		ArrayList dep = getDependentPlots(p);
		if(dep==null) {
			return true;
		}
		for(int i=0;i<plots.size();i++) {
			Object plot = plots.get(i);
			if(plot==p) {
				return false;
			}
		}
		return true;
	}

	public int getOverlayPlotCount() {
		return getOverlayPlots().size();
	}
	
	public int getTopMarginPlotCount() {
		return getTopMarginPlots().size();
	}
	
	public int getBottomMarginPlotCount() {
		return getBottomMarginPlots().size();
	}
	
	public ArrayList getOverlayPlots() {
		ArrayList p = new ArrayList();
		for(int i=0;i<plots.size();i++) {
			if((!(plots.get(i) instanceof BlockComponent))||
			    ((BlockComponent)plots.get(i)).getJustification()==0) {
				p.add(plots.get(i));
			}
		}
		return p;
	}

	public ArrayList getTopMarginPlots() {
		ArrayList p = new ArrayList();
		for(int i=0;i<plots.size();i++) {
			if((plots.get(i) instanceof BlockComponent)&&
				((BlockComponent)plots.get(i)).getJustification()==1) {
				p.add(plots.get(i));
			}
		}
		return p;
	}
	
	public ArrayList getBottomMarginPlots() {
		ArrayList p = new ArrayList();
		for(int i=0;i<plots.size();i++) {
			if((plots.get(i) instanceof BlockComponent)&&
			   ((BlockComponent)plots.get(i)).getJustification()==2) {
				p.add(plots.get(i));
			}
		}
		return p;
	}

	public int overlayPlotIndex2PlotIndex(int overlayIndex) {
		return getPlotIndex(getOverlayPlot(overlayIndex));
	}
	
	public int topMarginPlotIndex2PlotIndex(int marginIndex) {
		return getPlotIndex(getTopMarginPlot(marginIndex));
	}
	
	public int bottomMarginPlotIndex2PlotIndex(int marginIndex) {
		return getPlotIndex(getBottomMarginPlot(marginIndex));
	}
	
	public boolean isMarginPlot(PlotComponent p) {
		if((p instanceof BlockComponent)&&
		   ((BlockComponent)p).getJustification()!=0) return true;
		return false;
	}
	
	public PlotComponent getOverlayPlot(int overlayIndex) {
		ArrayList p = getOverlayPlots();
		// Only indexes past the end return null. A negative index still throws from ArrayList.
		if(overlayIndex>=p.size()) return null;
		return (PlotComponent)p.get(overlayIndex);
	}
	

	public PlotComponent getTopMarginPlot(int marginIndex) {
		ArrayList p = getTopMarginPlots();
		if(marginIndex>=p.size()) return null;
		return (PlotComponent)p.get(marginIndex);
	}
	
	public PlotComponent getBottomMarginPlot(int marginIndex) {
		ArrayList p = getBottomMarginPlots();
		if(marginIndex>=p.size()) return null;
		return (PlotComponent)p.get(marginIndex);
	}
	
	public int getOverlayPlotIndex(PlotComponent p) {
		return getOverlayPlots().indexOf(p);
	}
	
	public int getTopMarginPlotIndex(PlotComponent p) {
		return getTopMarginPlots().indexOf(p);
	}
	
	public int getBottomMarginPlotIndex(PlotComponent p) {
		return getBottomMarginPlots().indexOf(p);
	}
	
	private void hideCommonRowColumnAxis() {
		//hide the common row and column axes when no cell in the same column or row holds a plot any more.
		TrellisComponent trellis = (TrellisComponent)getParent();
		TrellisLayout tl = (TrellisLayout)trellis.getLayout();
		// This clears the axis only when no cell in the column holds plots. Because it is called
		// after this container's plots are gone, this cell already counts as empty.
		if(isCommonXAxis()||isCommonX2Axis()){
			int col = trellis.getColumnAt(this);
			boolean remove = true;
			for(int i = 0;i<tl.getGridRows();i++){
				if(trellis.getCellItem(i,col) instanceof OverlayComponent){
					OverlayComponent oc = (OverlayComponent)trellis.getCellItem(i,col);
					if(oc.getPlotCount()>0){
						remove = false;
						break;
					}
				} 
			}
			if(remove){
				boolean primary = isCommonXAxis();
				ExternalAxis old = (ExternalAxis)trellis.getColumnAxis(col,primary);
				trellis.removeColumnAxis(col,primary);
				ExternalAxis ga = new ExternalAxis(graph, (byte)1,trellis);	
				// The replacement axis reuses the old axis's syntax element and is added back at
				// the same column and slot.
				ga.setSyntaxElement(old.getSyntaxElement());
				ga.setPrimary(primary);
				ga.getAxis().setType(-1);
				LayoutOverlayParser.initAxis(graph,ga.getAxis());
				ga.getAxis().getAxisStyle().setAxisLineOn(false);
				ga.getAxis().setTitlePositionedAtMax(true);					
				// Options are copied after initAxis, so the old settings override the defaults
				// initAxis applies.
				LayoutOverlayParser.copyAxisOptions(old.getAxis(), ga.getAxis());
				trellis.addColumnAxis(col,ga,primary);
			}
		}
		if(isCommonYAxis()||isCommonY2Axis()){
			int row = trellis.getRowAt(this);
			boolean remove = true;
			for(int i = 0;i<tl.getGridColumns();i++){
				if(trellis.getCellItem(row,i) instanceof OverlayComponent){
					OverlayComponent oc = (OverlayComponent)trellis.getCellItem(row,i);
					if(oc.getPlotCount()>0){
						remove = false;
						break;
					}
				} 
			}
			if(remove){
				boolean primary = isCommonYAxis();
				ExternalAxis old = (ExternalAxis)trellis.getRowAxis(row,primary);
				trellis.removeRowAxis(row,primary);
				ExternalAxis ga = new ExternalAxis(graph, (byte)2,trellis);	
				ga.setSyntaxElement(old.getSyntaxElement());
				ga.setPrimary(primary);
				ga.getAxis().setType(-1);
				LayoutOverlayParser.initAxis(graph,ga.getAxis());
				ga.getAxis().getAxisStyle().setAxisLineOn(false);
				ga.getAxis().setTitlePositionedAtMax(true);					
				LayoutOverlayParser.copyAxisOptions(old.getAxis(), ga.getAxis());
				trellis.addRowAxis(row,ga,primary);
			}
		}
	}

	public void deletePlot(PlotComponent plot) {
		PlotComponent plot1 = plot;
		// Dependents must be found before anything is removed, because the match scans the current
		// plots list. The call can also set the plot's model plot as a side effect.
		ArrayList dep = getDependentPlots(plot);
		ModelBandComponent clm = null;
		ModelBandComponent cli = null;
		// The element name is released before removal, whichever branch runs.
		graph.gdd.getNameGenerator().delete(plot1.getElementName());
		// If the plot is the last one, or the only unparmed one, the whole container is emptied
		// instead of removing a single plot.
		if(getPlotCount()==1||isOnlyNoneParmedPlot(plot)) {
		    //special conditions that cause the whole overlay plot to be deleted: 
			//1. the plot is the last plot.
			//2. the plot is the only not parmed plot.
			removeAllPlotsFromLegends();

			if(getParent() instanceof PanelComponent){ //if this OC is inside trellis.
				// Inside a panel, the container's element is detached and the method returns
				// early. Legend, selection and recompute steps below are skipped.
				getSyntaxElement().getParentNode().removeChild(getSyntaxElement());
				(( PanelComponent)getParent()).removeAllSidebars();
				(( PanelComponent)getParent()).removeAllPlotsFromHiddenOC();
				removeAxisOptions();
				LayoutFrame frame = graph.designer.getCurrentLayout();
				frame.resetPanel();
				frame.invalidate();
				frame.validate();
				graph.designer.updateTemplateCode();
				return;
			}else{
				removeAllTextEntry();
				removeAllPlots();
				setMarginsAligned(false);
				setIMPadVisible(false);
				// An InsertLabel placeholder takes the place of the removed plots, and saving is
				// disabled while the container is empty.
				InsertLabel il = InsertLabel.newInstance(graph);
				il.setPreferredSize(new Dimension(1000,1000));
				addComponent(il);
				Element elem = graph.gdd.addGTLEntry(getSyntaxElement(),il);
				il.setSyntaxElement(elem);
				graph.designer.enableSaveUI(false);
				fullUpdate();
				// Runs after removeAllPlots so this cell no longer counts as holding plots.
				hideCommonRowColumnAxis();
			}
		}else{
			// At first this means the parent is a PanelComponent. After the prototype lookup it
			// means the grid has more than one cell, and only then do the removals below leave
			// plots in the GDF.
			boolean panelPlot = (getParent() instanceof PanelComponent);
            if(panelPlot){
            	PanelComponent panel = (PanelComponent)getParent();
                TrellisLayout tl = (TrellisLayout)panel.getLayout();
                int rows = tl.getGridRows();
                int cols = tl.getGridColumns();
                //obtain the hidden plots in OC for  removal from the gdf later after removal from trellis in the layout frame
                OverlayComponent oc = panel.getPrototypeComponent();
                for(int i=0;i<oc.getPlotCount();i++){
                    // The prototype container holds the same plot under the same name, compared
                    // ignoring case. Its copy replaces plot for the legend cleanup and the
                    // recompute check after this branch.
                    if(oc.getPlot(i).getElementName().equalsIgnoreCase(plot.getElementName())){
                        plot1 = oc.getPlot(i);
                        break;
                    }
                }
                panelPlot = (rows*cols>1);
            }

            if(plot instanceof SeriesComponent) { //always delete clm and cli for independent series plot.
                SeriesComponent model = (SeriesComponent)plot;
                clm = model.getCLMModelBand();
                if(clm!=null) {
                    // A model's confidence bands go with it. They stay in the GDF when the panel
                    // grid has more than one cell.
                    removePlot(clm ,true,!panelPlot);
                }
                cli = model.getCLIModelBand();
                if(cli!=null) {
                    removePlot(cli,true,!panelPlot);
                }
            }else if(plot instanceof ModelBandComponent) {
                SeriesComponent model = (SeriesComponent)plot.getModelPlot();
                // Clears the model's reference to this band and its attribute, so the model no
                // longer names a deleted band.
                if(model.getCLMModelBand()==plot) {
                    model.setCLMModelBand(null);
                    model.setCLMName(null);
                    model.getSyntaxElement().removeAttribute("clm");
                }
                else if(model.getCLIModelBand()==plot) {
                    model.setCLIModelBand(null);
                    model.setCLIName(null);
                    model.getSyntaxElement().removeAttribute("cli");
                }
            }
            removePlot(plot, true,!panelPlot); //the current model plot is deleted from this oc
            if(dep!=null) {
                for(int i=0;i<dep.size();i++) {
                    PlotComponent dp = (PlotComponent)dep.get(i);
                    removePlot(dp,true,!panelPlot); //all the dependent plots are deleted so that new plot can be added
                    if(dp instanceof SeriesComponent) { //delete clm cli only if they are dependent plots.
                        SeriesComponent model = (SeriesComponent)dp;
                        clm = model.getCLMModelBand();
                        if(clm!=null) {
                            removePlot(clm ,true,!panelPlot);
                        }
                        cli = model.getCLIModelBand();
                        if(cli!=null) {
                            removePlot(cli,true,!panelPlot);
                        }
                    }
                }
                // The emptiness check runs only when the dependent lookup returned a list.
                if(getPlotCount()==0||isAllParmedPlots()) { //all other plots belong to the same model
                    removeAllPlotsFromLegends();            //so change this plot to make room for others.
                    removeAllTextEntry();
                    if(panelPlot) {
                        // In a panel, the element is detached and the method returns before the
                        // placeholder is added.
                        getSyntaxElement().getParentNode().removeChild(getSyntaxElement());
                        (( PanelComponent)getParent()).removeAllSidebars();
                        removeAxisOptions();
                        LayoutFrame frame = graph.designer.getCurrentLayout();
                        frame.resetPanel();
                        frame.invalidate();
                        frame.validate();
                        graph.designer.updateTemplateCode();
                        return;
                    }
                    removeAllPlots();
                    setMarginsAligned(false);
                    setIMPadVisible(false);
                    InsertLabel il = InsertLabel.newInstance(graph);
                    il.setPreferredSize(new Dimension(1000,1000));
                    addComponent(il);
                    Element elem = graph.gdd.addGTLEntry(getSyntaxElement(),il);
                    il.setSyntaxElement(elem);
                    fullUpdate();
                }
            }
            setSelectedPlot(null);
            plot = plot1;
		}
        redraw();
        setPlotRemoved();
        removePlotFromLegends(plot);
        if(clm!=null) {
            removePlotFromLegends(clm);
        }
        if(cli!=null) {
            removePlotFromLegends(cli);
        }
        if(dep!=null) {
            for(int i=0;i<dep.size();i++) {
                removePlotFromLegends((PlotComponent)dep.get(i));
            }
        }
        graph.designer.updateTemplateCode();
        // With an empty graph there is nothing to resubmit or reparse.
        if(graph.gdd.isEmpty()){
            return;
        }						
        // Computed plots and plots that had dependents force a resubmit and a full reparse of the
        // layout.
        if(PlotComponent.isComputedPlot(plot)||(dep!=null&&dep.size()>0)) {
        	LayoutFrame currentLayout = graph.designer.getCurrentLayout();
        	TrellisComponent oldTrellis = (TrellisComponent)LayoutFrame.getTrellisPlot(currentLayout);
        	// Row and column are read before the old trellis is disposed, because this container
        	// is not part of the newly parsed layout.
        	int row = oldTrellis.getRowAt(this);
        	int col = oldTrellis.getColumnAt(this);
        	graph.designer.workspace.submitComputedPlot(graph.gdd);
            currentLayout.disposeTrellisPlot();
        	currentLayout.reset();
        	Component c = StatGraphRootParser.parseStatGraph(graph.designer,
        			currentLayout.getGraphPane(), graph.gdd);
        	if(!(oldTrellis instanceof PanelComponent)){
        		TrellisComponent nTrellis = (TrellisComponent)LayoutFrame.getTrellisPlot(currentLayout);
        		// For the cell at row 0, column 0, the root component returned by the parser is
        		// used instead of a cell item.
        		if(row > 0|| col>0){
        			c = nTrellis.getCellItem(row,col);
        		}
        	}
        	if(c instanceof SelectableCellInterface)
        		graph.designer.updateCellContents((SelectableCellInterface)c);
        	currentLayout.invalidate();
        	currentLayout.validate();
        	if(oldTrellis instanceof PanelComponent){
        		TrellisPlot trellis = LayoutFrame.getTrellisPlot(currentLayout);
        		// If reparsing no longer yields a panel, the layout becomes closable and the
        		// customized-layout flag is not carried over.
        		if(!(trellis instanceof PanelComponent)){
        			currentLayout.setClosable(true);
        			return;
        		}
        		PanelComponent newTrellis = (PanelComponent)trellis;
        		newTrellis.setCustomizedPanelLayout(((PanelComponent)oldTrellis).isCustomizedPanelLayout());
        	}
       }
	}
	
}
