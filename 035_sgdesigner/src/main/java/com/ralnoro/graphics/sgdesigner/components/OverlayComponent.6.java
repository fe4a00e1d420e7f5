package com.ralnoro.graphics.sgdesigner.components;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.CarpetOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeMerger;
import com.ralnoro.graphics.sg.interfaces.OverlayContainerInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.gtk.TextStyle;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import org.w3c.dom.Element;

public class OverlayComponent extends OverlayContainer implements OverlayContainerInterface, SelectableCellInterface, GTLElementInterface, UpdateInterface {

	/**
	 * Holds PlotComponent instances only; getPlot and setAliasProperties cast each entry.
	 */
	ArrayList plots = new ArrayList<>(10);
	
	protected Element elem;
	
	public StatGraphContext graph = null;
	
	public boolean protoType = false;
	
	
	public Object[] getPlots() { return plots.toArray(); }
	public PlotComponent getPlot(int i)
	{
		// An index past the end gives null, but a negative index throws.
		if (i >= plots.size()) return null;
		return (PlotComponent)plots.get(i);
	}
	
	public int getPlotIndex(PlotComponent plot)
	{
		return plots.indexOf(plot);
	}
	
	public int getCompCount()
	{
		// The layout must be an OverlayLayout, or this cast throws.
		OverlayLayout layout = (OverlayLayout)getLayout();
		return layout.getAddOnsArray().size();
	}
	
	public Component getComp(int i)
	{
		OverlayLayout layout = (OverlayLayout)getLayout();
		return (Component)layout.getAddOnsArray().get(i);
	}

	public void addComponent(Component comp)
	{
		super.add(comp);
	}

	public void removeComponent(Component comp)
	{
		// The known legend and entry types are disposed before being detached.
		if(comp instanceof EntryComponent)
			((EntryComponent)comp).dispose();
		else if(comp instanceof DiscreteLegendComponent)
			((DiscreteLegendComponent)comp).dispose();
		else if(comp instanceof ContinuousLegendComponent)
			((ContinuousLegendComponent)comp).dispose();
		super.remove(comp);
	}

	// Fills the overlay with an insert label and shows the composite's axes.
	public void resetContainer()
	{
		setMarginsAligned(false);
		
		setIMPadVisible(false);	
		
		InsertLabel il = InsertLabel.newInstance(graph);
		il.setPreferredSize(new Dimension(1000, 1000));
		addComponent(il);
		
		// The label gets its own entry under this overlay's syntax element and keeps the returned
		// element.
		Element elem = graph.gdd.addGTLEntry(getSyntaxElement(), il);
		il.setSyntaxElement(elem);
		
		if(getComposite() != null)
		{
			getComposite().setAxesVisible(true);
		}
	}
	
	/**
	 * Clear the input ranges of all axes, along with the formats and labels
	 * of their data ranges.
	 */
	public void resetAxisRanges()
	{
		Simple2DOverlayComposite soc = getComposite();
		soc.clearA2ODV();

		resetAxis(getXAxis(), true);
		resetAxis(getX2Axis(), true);
		resetAxis(getYAxis(), true);
		resetAxis(getY2Axis(), true);
		resetAxis(getZAxis(), true);
	}
	
	/**
	 * Reset axis types and input ranges; the formats and labels of the
	 * data ranges are kept.
	 */
	public void resetAxes()
	{
		Simple2DOverlayComposite soc = getComposite();
		soc.clearA2ODV();

		resetAxis(getXAxis(), false);
		resetAxis(getX2Axis(), false);
		resetAxis(getYAxis(), false);
		resetAxis(getY2Axis(), false);
		resetAxis(getZAxis(), false);
	}
	
	public void resetAxisOpts()
	{
		if (elem != null)
		{
			// A type of "discrete" is kept, and any other value is removed, so the axis type falls
			// back to automatic.
			String attr = GTMLDocument.getBundleAttribute(elem, "XAxisOpts", "type");
			if (!attr.equalsIgnoreCase("discrete"))
				GTMLDocument.removeBundleAttribute(elem, "XAxisOpts", "type");
			attr = GTMLDocument.getBundleAttribute(elem, "X2AxisOpts", "type");
			if (!attr.equalsIgnoreCase("discrete"))
				GTMLDocument.removeBundleAttribute(elem, "X2AxisOpts", "type");
			attr = GTMLDocument.getBundleAttribute(elem, "YAxisOpts", "type");
			if (!attr.equalsIgnoreCase("discrete"))
				GTMLDocument.removeBundleAttribute(elem, "YAxisOpts", "type");
			attr = GTMLDocument.getBundleAttribute(elem, "Y2AxisOpts", "type");
			if (!attr.equalsIgnoreCase("discrete"))
				GTMLDocument.removeBundleAttribute(elem, "Y2AxisOpts", "type");
		}
		// The parent is cast to TrellisComponent. A null parent skips the external reset.
		TrellisComponent trellis = (TrellisComponent)getParent();
		if (trellis != null)
			trellis.resetExternalAxisOpts(this);
	}
	
	private void resetAxis(VRectAxis axis, boolean resetRange)
	{
		// An axis with no input data range is skipped entirely, including its encoder and range
		// merger.
		if ((axis == null) || (axis.getInputDataRange() == null)) return;
		PositionEncoder pe = (PositionEncoder)axis.getEncoder(axis.getDimension());
		// Without a range reset, the axis type goes back to -1, the encoder type to 0 and
		// secondary labels are cleared. With a range reset, those are kept and only the data
		// range's format and label are cleared.
		if (!resetRange) {
			axis.setType(-1);
			if (axis.getVTKAxis() != null) {
				axis.getVTKAxis().secondaryLabels.setValue(null);
				axis.getVTKAxis().getStyle().setSecondaryLabelsOn(false);
			}			
			pe.setType(0);
		}
		pe.getValueMap().setFormat(null);
		pe.resetMap();
		RangeMerger rm = (RangeMerger)getComposite().getInputRange(axis);
		rm.removeAllInputRanges();
		rm.getOutputRange().setLabel(null);
		if (resetRange) {
			axis.getDataRange(axis.getDimension()).setFormat(null);
			axis.getDataRange(axis.getDimension()).setLabel(null);
		}
	}
	
	/**
	 * Update axis ranges (output ranges).
	 */
	public void updateAxisRanges()
	{
		// With no plots the output ranges are left untouched. The z axis is never updated here.
		if (getPlotCount() == 0) return;
		VRectAxis xa = getXAxis();
		VRectAxis x2a = getX2Axis();
		VRectAxis ya = getYAxis();
		VRectAxis y2a = getY2Axis();
		
		if (xa != null)
		{
			xa.updateOutputRange();
		}
		if (x2a != null)
		{
			x2a.updateOutputRange();
		}
		if (ya != null)
		{
			ya.updateOutputRange();
		}
		if (y2a != null)
		{
			y2a.updateOutputRange();
		}
	}
	
	public void setAutomaticAxisTypes()
	{
		if (getPlotCount() == 0) return;
		VRectAxis xa = getXAxis();
		VRectAxis x2a = getX2Axis();
		VRectAxis ya = getYAxis();
		VRectAxis y2a = getY2Axis();
		
		setAutomaticAxisTypes(getFirstPlots(), xa, x2a, ya, y2a);
	}
	
	public Overlay[] getFirstPlots()
	{
		// Slot order is x, x2, y, y2, the same order as the autoAxisType array passed to build.
		// The first qualifying plot in list order fills each slot, and later plots never replace
		// it.
		Overlay[] firstPlots = new Overlay[4];
		
		for (int i = 0; i < getPlotCount(); i++)
		{
			// skip reference lines, drop lines and lines in type determination
			if ((getPlot(i) instanceof ReferenceLineComponent) ||
					(getPlot(i) instanceof DropLineComponent) ||
					(getPlot(i) instanceof LineComponent))
				continue;
			
			Overlay o = getPlot(i).getOverlay();
			if (o.getXAxis().equalsIgnoreCase("x")) {
				if (firstPlots[0] == null) {
					firstPlots[0] = o;
				}
			} else if (o.getXAxis().equalsIgnoreCase("x2")) {
				if (firstPlots[1] == null) {
					firstPlots[1] = o;
				}
			}
			
			// block and fringe plots take no part in the y axis determination
			if ((getPlot(i) instanceof BlockComponent) ||
					(getPlot(i) instanceof FringeComponent))
				continue;
			
			if (o.getYAxis().equalsIgnoreCase("y")) {
				if (firstPlots[2] == null) {
					firstPlots[2] = o;
				}
			} else if (o.getYAxis().equalsIgnoreCase("y2")) {
				if (firstPlots[3] == null) {
					firstPlots[3] = o;
				}
			}
		}
		
		return firstPlots;
	}
	
	// maps an axis type (0, 1, 5) to the matching encoder type
	private void setEncoderType(int axisType, PositionEncoder pe)
	{
		// Axis type 5 maps to encoder type 2, while types 0 and 1 map to themselves. Any other
		// type leaves the encoder as it is.
		if (pe == null) return;
		switch (axisType)
		{
		case 0:
			pe.setType(0);
			break;
		case 1:
			pe.setType(1);
			break;
		case 5:
			pe.setType(2);
			break;
		default:
			break;
		}
	}

	public void setAutomaticAxisTypes(Overlay[] firstPlots,
			VRectAxis xa, VRectAxis x2a, VRectAxis ya, VRectAxis y2a)
	{
		// A type of -1 means no first plot for that axis, and the axis and its encoder are then
		// left unchanged. X axes read the plot's data range in dimension 1 and y axes in dimension
		// 2.
		int type = firstPlots[0] == null ? -1 : getAxisType(firstPlots[0].getDataRange((byte) 1));
		if ((xa != null) && (type != -1))
		{
			xa.setType(type);
			PositionEncoder pe = (PositionEncoder)xa.getEncoder((byte) 1);
			setEncoderType(type, pe);
		}
		type = firstPlots[1] == null ? -1 : getAxisType(firstPlots[1].getDataRange((byte) 1));
		if ((x2a != null) && (type != -1))
		{
			x2a.setType(type);
			PositionEncoder pe = (PositionEncoder)x2a.getEncoder((byte) 1);
			setEncoderType(type, pe);
		}
		type = firstPlots[2] == null ? -1 : getAxisType(firstPlots[2].getDataRange((byte) 2));
		if ((ya != null) && (type != -1))
		{
			ya.setType(type);
			PositionEncoder pe = (PositionEncoder)ya.getEncoder((byte) 2);
			setEncoderType(type, pe);
		}
		type = firstPlots[3] == null ? -1 : getAxisType(firstPlots[3].getDataRange((byte) 2));
		if ((y2a != null) && (type != -1))
		{
			y2a.setType(type);
			PositionEncoder pe = (PositionEncoder)y2a.getEncoder((byte) 2);
			setEncoderType(type, pe);
		}
	}
	
	/**
	 * Connect all plots of the composite to its axes, creating any axis
	 * that isn't present.
	 */
	public void build()
	{
		build(false);
	}
	
	public void build(boolean autoAxisType)
	{
		// The same flag applies to all four axes.
		build(new boolean[] {autoAxisType, autoAxisType, autoAxisType, autoAxisType});
	}
	
	// order is x, x2, y, y2		
	public void build(boolean[] autoAxisType)
	{
		// These default styles are applied only to axes created below. Existing axes keep their
		// current style.
		TextStyle labelStyle = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, "", labelStyle, "LabelText");
		TextStyle valueStyle = new TextStyle();
		GraphStyle.setDefaultTextStyle(graph, "", valueStyle, "ValueText");
		LineAttrs lineStyle = new LineAttrs();
		GraphStyle.setDefaultLineStyle(graph, "", lineStyle, "AxisLines");
		
		VRectAxis xAxis = getXAxis();
		if (xAxis == null)
		{
			xAxis = new VRectAxis((byte) 1);
			xAxis.getAxisStyle().getLabelStyle().setFont(valueStyle.getFont());
			xAxis.getAxisStyle().getLabelStyle().setColor(valueStyle.getColor());
			xAxis.getAxisStyle().getTitleStyle().setFont(labelStyle.getFont());
			xAxis.getAxisStyle().getTitleStyle().setColor(labelStyle.getColor());
			xAxis.getAxisStyle().setAxisLineColor(lineStyle.getColor());
			xAxis.getAxisStyle().setLineWidth(lineStyle.getWidth());
			xAxis.getAxisStyle().setLineStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
			xAxis.getAxisStyle().getMajorTickStyle().setColor(lineStyle.getColor());
			// When the x axis is shared, the common axis options are copied on top of the defaults
			// just set.
			if (isCommonXAxis())
				LayoutOverlayParser.copyAxisOptions(this.getCommonXAxis().getAxis(),xAxis);
		}
		
		// Prototype and shared axes are not forced visible here.
		if (!protoType && !isCommonXAxis()) xAxis.setVisible(true);
		
		VRectAxis x2Axis = getX2Axis();
		if (x2Axis == null)
		{
			x2Axis = new VRectAxis((byte) 1);
			x2Axis.setPrimary(false);
			x2Axis.getAxisStyle().getLabelStyle().setFont(valueStyle.getFont());
			x2Axis.getAxisStyle().getLabelStyle().setColor(valueStyle.getColor());
			x2Axis.getAxisStyle().getTitleStyle().setFont(labelStyle.getFont());
			x2Axis.getAxisStyle().getTitleStyle().setColor(labelStyle.getColor());
			x2Axis.getAxisStyle().setAxisLineColor(lineStyle.getColor());
			x2Axis.getAxisStyle().setLineWidth(lineStyle.getWidth());
			x2Axis.getAxisStyle().setLineStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
			x2Axis.getAxisStyle().getMajorTickStyle().setColor(lineStyle.getColor());
			if (isCommonX2Axis())
				LayoutOverlayParser.copyAxisOptions(getCommonX2Axis().getAxis(),x2Axis);
		}
		
		if (!protoType && !isCommonX2Axis()) x2Axis.setVisible(true);
		
		VRectAxis yAxis = getYAxis();
		if (yAxis == null)
		{
			yAxis = new VRectAxis((byte) 2);
			yAxis.getAxisStyle().getLabelStyle().setFont(valueStyle.getFont());
			yAxis.getAxisStyle().getLabelStyle().setColor(valueStyle.getColor());
			yAxis.getAxisStyle().getTitleStyle().setFont(labelStyle.getFont());
			yAxis.getAxisStyle().getTitleStyle().setColor(labelStyle.getColor());
			yAxis.getAxisStyle().setAxisLineColor(lineStyle.getColor());
			yAxis.getAxisStyle().setLineWidth(lineStyle.getWidth());
			yAxis.getAxisStyle().setLineStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
			yAxis.getAxisStyle().getMajorTickStyle().setColor(lineStyle.getColor());
			if (isCommonYAxis())
				LayoutOverlayParser.copyAxisOptions(this.getCommonYAxis().getAxis(),yAxis);
		}
		
		if (!protoType && !isCommonYAxis()) yAxis.setVisible(true);
		
		VRectAxis y2Axis = getY2Axis();
		if (y2Axis == null)
		{
			y2Axis = new VRectAxis((byte) 2);
			y2Axis.setPrimary(false);
			y2Axis.getAxisStyle().getLabelStyle().setFont(valueStyle.getFont());
			y2Axis.getAxisStyle().getLabelStyle().setColor(valueStyle.getColor());
			y2Axis.getAxisStyle().getTitleStyle().setFont(labelStyle.getFont());
			y2Axis.getAxisStyle().getTitleStyle().setColor(labelStyle.getColor());
			y2Axis.getAxisStyle().setAxisLineColor(lineStyle.getColor());
			y2Axis.getAxisStyle().setLineWidth(lineStyle.getWidth());
			y2Axis.getAxisStyle().setLineStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
			y2Axis.getAxisStyle().getMajorTickStyle().setColor(lineStyle.getColor());
			if (isCommonY2Axis())
				LayoutOverlayParser.copyAxisOptions(this.getCommonY2Axis().getAxis(),y2Axis);
		}
		
		if (!protoType && !isCommonY2Axis()) y2Axis.setVisible(true);
			
		VRectAxis zAxis = getZAxis();
		// A z axis is created only for a 3D view. In 2D it may stay null, and it is never
		// connected.
		if ((zAxis == null) && !getBaseComponent().isView2D())
		{
			zAxis = new VRectAxis((byte) 3);
			zAxis.getAxisStyle().getLabelStyle().setFont(valueStyle.getFont());
			zAxis.getAxisStyle().getLabelStyle().setColor(valueStyle.getColor());
			zAxis.getAxisStyle().getTitleStyle().setFont(labelStyle.getFont());
			zAxis.getAxisStyle().getTitleStyle().setColor(labelStyle.getColor());
			zAxis.getAxisStyle().setAxisLineColor(lineStyle.getColor());			
			zAxis.getAxisStyle().setLineWidth(lineStyle.getWidth());
			zAxis.getAxisStyle().setLineStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
			zAxis.getAxisStyle().getMajorTickStyle().setColor(lineStyle.getColor());
		}
		
		Simple2DOverlayComposite soc = getComposite();
		// The primary plot and the pie margin setting are cleared first, so a build starts from
		// the same state each time.
		soc.clearPrimaryPlot();
		// clear special case - pies...
		soc.setIgnoreMinorMarginIncrease(false);
		
		// We need to determine these axis types before we go through each
		// plot and make sure the types are consistent;
		ArrayList overlays = soc.getOverlays();
		
		// Determine the first x and y that is connected to the composite -
		// this is the first plot on the list that isn't a line, drop line
		// or reference line.
		boolean onX = true;
		boolean onY = true;
		if (overlays.size() > 0)
		{
			Overlay[] firstPlots = getFirstPlots();
			onX = firstPlots[0] != null;
			// onY is false only when some counted plot uses y2 and none uses y, so in a graph
			// whose plots are all on y2, vertical reference lines, block and carpet plots go to
			// y2. onX is true only when a counted plot uses x, so without one, horizontal
			// reference lines go to x2. With no overlays both stay true.
			onY = (firstPlots[2] != null) || (firstPlots[3] == null);

			// set only the requested first plots
			for (int i=0;i<autoAxisType.length;i++) {
				// Slots are cleared only after onX and onY are taken, so those flags still reflect
				// every plot. An array shorter than four leaves the later slots set, and one
				// longer than four throws.
				if (!autoAxisType[i]) firstPlots[i] = null;
			}
			setAutomaticAxisTypes(firstPlots, xAxis, x2Axis, yAxis, y2Axis);
		}

		ArrayList removedComponents = new ArrayList<>();
		
		for (int i=0;i<overlays.size();i++)
		{
			// Iterate through each plot and figure out if a reference line
			// touches x or x2 by checking the first plot connected to the
			// composite.
			Overlay overlay = (Overlay)overlays.get(i);
			
			VRectAxis xa;
			if (overlay instanceof ReferenceLineOverlay
					&& ((ReferenceLineOverlay)overlay).isHorizontal())
			{
				xa = onX ? xAxis : x2Axis;
			}
			else 
				xa = overlay.getXAxis().equalsIgnoreCase("X") ? xAxis : x2Axis;
			
			// Iterate through each plot and figure out if a reference line
			// touches y or y2.
			VRectAxis ya;
			// Block, carpet and vertical reference lines ignore their own y setting and follow the
			// onY choice.
			if ((overlay instanceof BlockOverlay) ||
					(overlay instanceof CarpetOverlay) ||
					((overlay instanceof ReferenceLineOverlay) &&
							!((ReferenceLineOverlay)overlay).isHorizontal()))
				ya = onY ? yAxis : y2Axis;
			else
				ya = overlay.getYAxis().equalsIgnoreCase("Y") ? yAxis : y2Axis;

			// connect the horizontal and vertical axis to the composite
			boolean xok = soc.connect(overlay, xa, (byte) 1);
			boolean yok = soc.connect(overlay, ya, (byte) 2);
			boolean zok = true;

			if (!getBaseComponent().isView2D())
				zok=soc.connect(overlay, zAxis, (byte) 3);
			// handle update and render functions
			if (xok && yok && zok) 
			{
				overlay.reconnect();
			} 
			else 
			{
				// Overlays without a matching PlotComponent are never removed, even when their
				// connection failed.
				PlotComponent plot = getComponent(overlay);
				if (plot != null) removedComponents.add(plot);
			}
		}
		
		// hide empty axes and remove grid lines on empty axes
		hideEmptyAxes();
		removeGridLinesOnEmptyAxes();
		
		// update internal axes
		setUpdateAxisArea(true);
		getAllInternalAxes();
		
		// not sure we want to do this. may want to save undo state.
		for (int i=0;i<removedComponents.size();i++)	// remove bad plots
		{
			PlotComponent pc = (PlotComponent)removedComponents.get(i);
			// may not be able to remove from composite
			System.out.println(RB.getStringResource("OverlaysIncompatibleRemoved.txt"));
			removePlot(pc);
		}
		
		// This runs on every 3D build, so any camera azimuth, inclination or zoom set earlier is
		// overwritten.
		if (!getBaseComponent().isView2D())
		{
			// set default 3d camera orientation for prettiness
			getBaseComponent().setAzimuth(54.0f);
			getBaseComponent().setInclination(-20.0f);
			getBaseComponent().setZoom(1.0f);
		}
		
		// A lone pie plot gets no wall fill and no wall edge.
		if ((plots.size() == 1) && (plots.get(0) instanceof PieComponent))
		{
			// Only a single plot that is a pie disables the wall. Adding a second plot does not
			// turn the wall back on here.
			soc.getWall().setFillOn(false);
			soc.getWall().setEdgeOn(false);
		}
		
		// Set the aliasing flag if necessary.
		setAliasProperties();
		
		getComposite().resetPointLabelManager();
		getComposite().resetPointCurveLabelManager();
		writeDiscreteAxisOptions();
		// Marks the overlay for redraw after every build.
		dirty = true;
	}
	
	public void setAliasProperties()
	{
		// Flags start from the static PlotComponent defaults. Data antialiasing is turned off as
		// soon as any plot has strictly more rows than the threshold. For example, with a
		// threshold of 1000, a plot with 1001 rows turns it off, and one with exactly 1000 does
		// not.
		getComposite().dataDisplayAntialiased = PlotComponent.dataAntialiased;
		getComposite().axisDisplayAntialiased = PlotComponent.axisAntialiased;
		for (int i=0;i<plots.size();i++)
		{
			PlotComponent pc = (PlotComponent)plots.get(i);
			if (pc.getDataModel() != null)
			{
				if (pc.getDataModel().getRowCount() > graph.dataAntialisingThreshold)
				{
					getComposite().dataDisplayAntialiased = false;
					break;
				}
			}
		}

	}
	
	/**
	 * 
	 * @param dim
	 * @param primary use only for X or Y
	 */
	public VRectAxis getAxis(byte dim, boolean primary)
	{
		VRectAxis vra = null;
		Object[] raa = getComposite().getAxes();
		for (int i=0;i<raa.length;i++)
		{
			// The loop does not stop at a match, so when several axes match, the last one in the
			// array is returned. Null means there is no such axis.
			if ((((VRectAxis)raa[i]).getDimension() == dim) &&
					(((VRectAxis)raa[i]).getPrimary() == primary))
					vra = (VRectAxis)raa[i];
		}
		return vra;
	}
	
	public VRectAxis getXAxis()
	{
		return getAxis((byte) 1, true);
	}
	
	public VRectAxis getX2Axis()
	{
		return getAxis((byte) 1, false);
	}
	
	public VRectAxis getYAxis()
	{
		return getAxis((byte) 2, true);
	}
	
	public VRectAxis getY2Axis()
	{
		return getAxis((byte) 2, false);
	}
	
	public VRectAxis getZAxis()
	{
		// The z axis is always looked up as the primary axis of dimension 3.
		return getAxis((byte) 3, true);
	}
	
	public boolean isHiddenAxis(VRectAxis ra)
	{
		Simple2DOverlayComposite sc = getComposite();
		PlotComponent p;
		// True when a box plot with no x variable is connected to this axis along the axis's own
		// dimension.
		for (int i=0;i<getPlotCount();i++)
		{
			p = getPlot(i);
			if ((p instanceof BoxComponent) &&
					(((BoxComponent)p).getXVar() == null))
			{
				Overlay ov = p.getOverlay();
				if (sc.isConnected(ov, ra, ra.getDimension()))
					return true;
			}
		}
		return false;
	}
	
	// Compact axes to get as much extra white space as possible.
	public void compactAxes()
	{
		VRectAxis axis = getXAxis();
		if (axis != null)
		{
			// Coverage and user offsets must be zeroed before the output range is recomputed, or
			// the old padding would remain.
			axis.setStartCoverage(0.0);
			axis.setEndCoverage(0.0);
			axis.setUserStartOffset(0.0);
			axis.setUserEndOffset(0.0);
			axis.updateOutputRange();
		}
		axis= getX2Axis();
		if (axis != null)
		{
			axis.setStartCoverage(0.0);
			axis.setEndCoverage(0.0);
			axis.setUserStartOffset(0.0);
			axis.setUserEndOffset(0.0);
			axis.updateOutputRange();
		}
		axis= getYAxis();
		if (axis != null)
		{
			axis.setStartCoverage(0.0);
			axis.setEndCoverage(0.0);
			axis.setUserStartOffset(0.0);
			axis.setUserEndOffset(0.0);
			axis.updateOutputRange();
		}
		axis= getY2Axis();
		if (axis != null)
		{
			axis.setStartCoverage(0.0);
			axis.setEndCoverage(0.0);
			axis.setUserStartOffset(0.0);
			axis.setUserEndOffset(0.0);
			axis.updateOutputRange();
		}
	}
	
}
