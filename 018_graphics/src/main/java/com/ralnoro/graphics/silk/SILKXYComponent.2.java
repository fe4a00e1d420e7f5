package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.ToolPallet;
import com.ralnoro.graphics.util.SASLinePatterns;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

public abstract class SILKXYComponent extends SILKComponent implements MarginListener,
	 CellItemInterface, DataRangeInterface, ViewportInterface, ViewportListenerInterface, RedrawListener, RangeChangeListener {

	//Axii
	private AxisComponent xAxis = null;
	private AxisComponent yAxis = null;
	private AxisComponent x2Axis = null;
	private AxisComponent y2Axis = null;
	
	//Handlers
	private AxisZoomPanHandler mouseOverHandler = null;
	protected AxisZoomPanHandler xAxisZoomHandler = null;
	protected AxisZoomPanHandler yAxisZoomHandler = null;
	protected AxisZoomPanHandler x2AxisZoomHandler = null;
	protected AxisZoomPanHandler y2AxisZoomHandler = null;
	
	private AxisInterface externalXAxis = null;
	private AxisInterface externalYAxis = null;
	private AxisInterface externalX2Axis = null;
	private AxisInterface externalY2Axis = null;
	
	//whether the axis zoom/pan handlers are enabled
	private boolean zoomPanHandlersEnabled = true;
	
	//Dimension of region in which the data is drawn
	protected Rectangle dataRegion = new Rectangle();
	
	//Layout flags
	/**A flag used to indicate if layoutChart has been called on xAxis*/
	protected boolean xAxisLayout = false;
	/**A flag used to indicate if layoutChart has been called on yAxis*/
	protected boolean yAxisLayout = false;
	/**A flag used to indicate if layoutChart has been called on x2Axis*/
	protected boolean x2AxisLayout = false;
	/**A flag used to indicate if layoutChart has been called on y2Axis*/
	protected boolean y2AxisLayout = false;
	
	//axis existence flags
	/**A flag used to indicate if xAxis is present*/
	protected boolean hasXAxis = false;
	/**A flag used to indicate if yAxis is present*/
	protected boolean hasYAxis = false;
	/**A flag used to indicate if x2Axis is present*/
	protected boolean hasX2Axis = false;
	/**A flag used to indicate if y2Axis is present*/
	protected boolean hasY2Axis = false;
	
	//last mousemove location
	private Point lastMouseLoc = null;
	
	//Margin data
	//These margins are those that the SILKXYComponent requests
	/** The outer margin requested by this SILKXYComponent*/
	protected Insets prefOuterMargin = null;
	/**The inner margin requested by this SILKXYComponent*/
	protected Insets prefInnerMargin = null;
	
	//These margins are those that are actually used
	/**The inner margin used by this SILKXYComponent*/
	protected Insets innerMargin = null;
	/**The outer margin used by this SILKXYComponent*/
	protected Insets outerMargin = null;

	//Flag to control the computation of the margins
	/** Whether or not the margins should be computed*/
	protected boolean computeMargins = true;
	/** Whether or not changes to margins in this SILKXYComponent should fire marginChanged events*/
	protected boolean propogateMarginEvents = true;
	/** Whether or not to ignore margin changed events when laying out axis*/
	private boolean ignoreMarginEvents = false;
	
	//Flags for when the inner and/or outer margin has been set
	private boolean outerMarginSet = false;
	/**
	 * Once set, computeInnerOuterMargin leaves innerMargin as it is and updates only
	 * prefInnerMargin.
	 */
	private boolean innerMarginSet = false;

	/**
	 * Added to the right or top outer margin when a range slider is shown.
	 */
	private int rangeSliderThumbSize = 12;

	static Stroke zoomHandlerReflineStroke = null;
	/** Whether or not we're in the middle of layoutChart*/
	protected boolean inLayoutChart = false;
	protected ToolPallet pallet;

	protected void drawAxisZoomPanIndicators(Graphics g){
		if(mouseOverHandler != null){
			mouseOverHandler.drawZoomPanIndicator(g);
			// One stroke is built lazily and shared by every instance.
			if(zoomHandlerReflineStroke == null){
				zoomHandlerReflineStroke = SASLinePatterns.getStroke(2, 1);
			}
			g.setColor(style.getLineStyleElement("Outlines").getLineColor());
			Stroke oldStroke = null;
			// The stroke is changed only on Graphics2D and is put back after the refline.
			if(g instanceof Graphics2D){
				oldStroke = ((Graphics2D)g).getStroke();
				((Graphics2D)g).setStroke(zoomHandlerReflineStroke);
			}
			// The refline is skipped while the mouse is over the handler's own pan area.
			if(lastMouseLoc != null && !mouseOverHandler.getPanArea().contains(lastMouseLoc)){
				if(mouseOverHandler.getAxis().getDimension() == 1){
					//vertical refline
					g.drawLine(lastMouseLoc.x,dataRegion.y, lastMouseLoc.x, dataRegion.y + dataRegion.height);
				}
				else{
					//horizontal refline
					g.drawLine(dataRegion.x,lastMouseLoc.y, dataRegion.x + dataRegion.width, lastMouseLoc.y);
				}
			}
			if(g instanceof Graphics2D){
				((Graphics2D)g).setStroke(oldStroke);
			}
		}
		
		// Viewport indicators are drawn only for axes that measured a nonzero size in the last
		// layout.
		if(xAxisZoomHandler != null && hasXAxis){
			xAxisZoomHandler.drawViewportIndicator(g);
		}
		if(yAxisZoomHandler != null && hasYAxis){
			yAxisZoomHandler.drawViewportIndicator(g);
		}
		if(x2AxisZoomHandler != null && hasX2Axis){
			x2AxisZoomHandler.drawViewportIndicator(g);
		}
		if(y2AxisZoomHandler != null && hasY2Axis){
			y2AxisZoomHandler.drawViewportIndicator(g);
		}
	}

	/***
	 * 
	 * Layout the chart
	 * 
	 * Lays out the chart area using GraphLayout, then sets the bounds of the
	 * axes and lays out their labels, and finally computes the inner and
	 * outer margins, firing margin change events as needed.
	 * 
	 */
	protected void layoutChart(){
		// On zero or negative size this returns before raising the build depth, so nothing needs
		// undoing.
		if(compHeight<=0 || compWidth <=0 ) return;
		
		// Must stay paired with decreaseBuildDepth at the end of the method.
		increaseBuildDepth();
		// Held false for the whole layout and turned back on only after computeInnerOuterMargin,
		// so the first marginChanged below runs without propagation.
		propogateMarginEvents = false;
		xAxisLayout = false;
		yAxisLayout = false;
		x2AxisLayout = false;
		y2AxisLayout = false;
		// Set while the axes' margins are zeroed and cleared again before the axes are laid out,
		// so only the zeroing steps run under it.
		ignoreMarginEvents = true;
		
		//tell methods down stream we're in layoutChart
		inLayoutChart = true;
		graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth, compHeight));

		Rectangle chartArea = graphLayout.getChartArea();
				
		//Vars for layout
		int yAxisHeight = chartArea.height;//height for vertical axis
		int yAxisOffset = 0;//offset for vertical axis, e.g. if the top horizontal axis adjoins
		int xAxisWidth = chartArea.width;//width for horizontal axis
		int xAxisOffset = 0;//offset for horizontal axis
		
		//compute guess for sizing of axis
		int maxWidth = (int) (chartArea.width*(.15));
		int maxHeight = (int) (chartArea.height*(.15));
		
		//adjust axis sizes if axis are present		
		if(xAxis != null){
			yAxisHeight -= maxHeight;
		}
		if(x2Axis != null){
			yAxisHeight -= maxHeight;
			yAxisOffset += maxHeight;
		}
		if(yAxis != null){
			xAxisWidth -= maxWidth;
			xAxisOffset += maxWidth;
		}
		if(y2Axis != null){
			xAxisWidth -= maxWidth;
		}
		
		//Make sure the axes are set with a 0 inner margin and
		//outer margin while we are laying them out
		if(yAxis != null){
			//set the inner and outer margin to zero, will compute later
			yAxis.setDefaultFont(compHeight);
			yAxis.setInnerMargin(new Insets(0,0,0,0));
			yAxis.setOuterMargin(new Insets(0,0,0,0));
		}
		if(y2Axis != null){
			//set the inner and outer margin to zero, will compute later
			y2Axis.setDefaultFont(compHeight);
			y2Axis.setInnerMargin(new Insets(0,0,0,0));
			y2Axis.setOuterMargin(new Insets(0,0,0,0));
		}
		if(xAxis != null){
			//set the inner and outer margin to zero, will compute later
			xAxis.setDefaultFont(compHeight);
			xAxis.setInnerMargin(new Insets(0,0,0,0));
			xAxis.setOuterMargin(new Insets(0,0,0,0));
		}
		if(x2Axis != null){
			//set the inner and outer margin to zero, will compute later
			x2Axis.setDefaultFont(compHeight);
			x2Axis.setInnerMargin(new Insets(0,0,0,0));
			x2Axis.setOuterMargin(new Insets(0,0,0,0));
		}

		ignoreMarginEvents = false;
		
		int yAxisWidth = 0;
		if(yAxis != null){
			// The Y axis gets a 1x1 placeholder. Its real width is read from its preferred outer
			// margin after recompute.
			yAxis.setBounds(chartArea.x, chartArea.y + yAxisOffset,1,1);
			yAxisLayout = true;
			yAxis.setAxisSize();
			yAxis.layoutValueLabels(this.getGraphics());
			yAxis.recompute();
			yAxisWidth = yAxis.getPreferredOuterMargin().left + yAxis.getPreferredOuterMargin().right;
			// An axis whose preferred outer margin measures zero counts as absent. That cuts its
			// viewport indicator and lets computeInnerOuterMargin fall back to its 9 px reserve.
			if(yAxisWidth==0){
				hasYAxis = false;
			}
			else{
				hasYAxis = true;
			}
		}

		int y2AxisWidth = 0;
		if(y2Axis != null){
			y2Axis.setBounds(chartArea.x+chartArea.width-maxWidth, chartArea.y + yAxisOffset,1,1);
			y2AxisLayout = true;
			y2Axis.setAxisSize();
			y2Axis.layoutValueLabels(this.getGraphics());
			y2Axis.recompute();
			y2AxisWidth = y2Axis.getPreferredOuterMargin().left + y2Axis.getPreferredOuterMargin().right;
			if(y2AxisWidth==0){
				hasY2Axis = false;
			}
			else{
				hasY2Axis = true;
			}
		}

		if(xAxis != null){
			// The X axis starts after the measured Y axis width, but its width still comes from
			// the 15% guess.
			xAxis.setBounds(chartArea.x + yAxisWidth, chartArea.y + chartArea.height - maxHeight, xAxisWidth, maxHeight);
			xAxisLayout = true;
			xAxis.setAxisSize();
			xAxis.layoutValueLabels(this.getGraphics());
			xAxis.recompute();
			int height = xAxis.getPreferredOuterMargin().top + xAxis.getPreferredOuterMargin().bottom;
			if(height==0){
				hasXAxis = false;
			}
			else{
				hasXAxis = true;
			}
		}
		if(x2Axis != null){
			x2Axis.setBounds(chartArea.x + yAxisWidth, chartArea.y, xAxisWidth, maxHeight);
			x2AxisLayout = true;
			x2Axis.setAxisSize();
			x2Axis.layoutValueLabels(this.getGraphics());
			x2Axis.recompute();
			int height = x2Axis.getPreferredOuterMargin().top + x2Axis.getPreferredOuterMargin().bottom;
			if(height==0){
				hasX2Axis = false;
			}
			else{
				hasX2Axis = true;
			}
		}
		
		// Cleared before the margin events so handlers see that layout has finished.
		inLayoutChart = false;
		// innerMargin and outerMargin must already be non-null here. These are copies, so the
		// comparison below still sees the old values after computeInnerOuterMargin changes the
		// live Insets in place.
		Insets im = new Insets(innerMargin.top, innerMargin.left, innerMargin.bottom, innerMargin.right);
		Insets om = new Insets(outerMargin.top, outerMargin.left, outerMargin.bottom, outerMargin.right);
		
		//Fire marginChanged event so that sub-charts have default margins
		marginChanged(new MarginChangeEvent(this));

		//compute our inner and outer margin from prefOuterMargin and preferred
		//chart area inner margin
		computeInnerOuterMargin();
		
		//re-enable the propogation of margin change events
		propogateMarginEvents = true;
		
		// The second event fires only if one of the eight sides differs from the snapshot. Unlike
		// the first, it fires with propagation turned back on.
		if(im.bottom != innerMargin.bottom || im.top != innerMargin.top || 
		im.right != innerMargin.right || im.left != innerMargin.left ||
		om.bottom != outerMargin.bottom || om.top != outerMargin.top || 
		om.right != outerMargin.right || om.left != outerMargin.left){
			//margins have changed, fire margin change event.
			marginChanged(new MarginChangeEvent(this));
		}
		//layout done
		decreaseBuildDepth();
	}
	
	/***
	 * ReferenceLines may have their labels drawn outside the chart area.
	 * Take this into account when computing margins to ensure
	 * outside labels are displayed. Return the size of the margins that would
	 * need to be added to the top, left, right and bottom for the outside reference lines
	 */
	private Insets computeOutsideReferenceLineMargins(){
		Insets rc = new Insets(0,0,0,0);
		// No transform, no antialiasing and no fractional metrics, the same for every label
		// measured here.
		FontRenderContext frc = new FontRenderContext(null, false, false);
		AxisInterface axis = null;
		//check y label
		if(yAxis != null && externalYAxis == null){
			axis = yAxis.getInternalAxis();
		}
		else if(externalYAxis != null){
			axis = externalYAxis;
		}
		if(axis != null){
			for(int i=0;i<axis.getNumberReferenceLines();i++){
				ReferenceLineInterface rli = axis.getReferenceLine(i);
				// Only visible labels with a non-empty string take up space.
				if(rli.isOutsideLabel() && rli.getLabelString() != null && rli.getLabelString().length() != 0 && rli.getLabel().isVisible()){
					TextLayout tl = new TextLayout(rli.getLabelString(), SILKUtilities.adjustFontSize(rli.getLabel().getFont()), frc);
					// On Y axes the same-side label goes left; on X axes it goes bottom.
					if(rli.getSameLabelSide()){
						rc.left = Math.max(rc.left, (int)tl.getBounds().getWidth() + (2*graphLayout.INNER_MARGIN ));
					}
					else{
						rc.right = Math.max(rc.right, (int)tl.getBounds().getWidth() + (2*graphLayout.INNER_MARGIN ));
					}
				}
			}
		}
		axis = null;
		//check y2 label
		if(y2Axis != null && externalY2Axis == null){
			axis = y2Axis.getInternalAxis();
		}
		else if(externalY2Axis != null){
			axis = externalY2Axis;
		}
		if(axis != null){
			for(int i=0;i<axis.getNumberReferenceLines();i++){
				ReferenceLineInterface rli = axis.getReferenceLine(i);
				if(rli.isOutsideLabel() && rli.getLabelString() != null && rli.getLabelString().length() != 0 && rli.getLabel().isVisible()){
					TextLayout tl = new TextLayout(rli.getLabelString(), SILKUtilities.adjustFontSize(rli.getLabel().getFont()), frc);
					if(rli.getSameLabelSide()){
						rc.left = Math.max(rc.left, (int)tl.getBounds().getWidth() + (2*graphLayout.INNER_MARGIN ));
					}
					else{
						rc.right = Math.max(rc.right, (int)tl.getBounds().getWidth() + (2*graphLayout.INNER_MARGIN ));
					}
				}
			}
		}
		axis = null;
		//check x label
		if(xAxis != null && externalXAxis == null){
			axis = xAxis.getInternalAxis();
		}
		else if(externalXAxis != null){
			axis = externalXAxis;
		}
		if(axis != null){
			for(int i=0;i<axis.getNumberReferenceLines();i++){
				ReferenceLineInterface rli = axis.getReferenceLine(i);
				if(rli.isOutsideLabel() && rli.getLabelString() != null && rli.getLabelString().length() != 0 && rli.getLabel().isVisible()){
					TextLayout tl = new TextLayout(rli.getLabelString(), SILKUtilities.adjustFontSize(rli.getLabel().getFont()), frc);
					if(rli.getSameLabelSide()){
						rc.bottom = Math.max(rc.bottom, (int)tl.getBounds().getHeight() + (2*graphLayout.INNER_MARGIN ));
					}
					else{
						rc.top = Math.max(rc.top, (int)tl.getBounds().getHeight() + (2*graphLayout.INNER_MARGIN ));
					}
				}
			}
		}
		axis = null;
		//check x2 label
		if(x2Axis != null && externalX2Axis == null){
			axis = x2Axis.getInternalAxis();
		}
		else if(externalX2Axis != null){
			axis = externalX2Axis;
		}
		if(axis != null){
			for(int i=0;i<axis.getNumberReferenceLines();i++){
				ReferenceLineInterface rli = axis.getReferenceLine(i);
				if(rli.isOutsideLabel() && rli.getLabelString() != null && rli.getLabelString().length() != 0 && rli.getLabel().isVisible()){
					TextLayout tl = new TextLayout(rli.getLabelString(), SILKUtilities.adjustFontSize(rli.getLabel().getFont()), frc);
					if(rli.getSameLabelSide()){
						rc.bottom = Math.max(rc.bottom, (int)tl.getBounds().getHeight() + (2*graphLayout.INNER_MARGIN ));
					}
					else{
						rc.top = Math.max(rc.top, (int)tl.getBounds().getHeight() + (2*graphLayout.INNER_MARGIN ));
					}
				}
			}
		}
		return rc;
	}
	
	/**
	 * Fills prefOuterMargin and prefInnerMargin from the chart area, the axes, range sliders and
	 * outside reference line labels. It copies them into outerMargin and innerMargin only where
	 * those were not set explicitly. It does nothing if the chart area is null or computeMargins
	 * is false.
	 */
	protected void computeInnerOuterMargin(){
		Rectangle r = graphLayout.getChartArea();
		if(r!=null && computeMargins){
			AxisComponent ac = null;
			//prefOuterMargin is the space around the chart area r, plus the
			//space needed for the axes, the range sliders and the labels of
			//outside reference lines
			
			int yAxisWidth = 0;
			int y2AxisWidth = 0;
			if(hasYAxis && (ac = getAxisComponent("Y")) != null && ac.getBounds() != null){
				yAxisWidth = ac.getBounds().width;
			}
			else if(yAxis != null && zoomPanHandlersEnabled){
				// The axis exists but has no size. With zoom/pan enabled, 9 px is still kept for
				// its handler.
				yAxisWidth = 9;
			}
			if(hasY2Axis && (ac = getAxisComponent("Y2")) != null && ac.getBounds() != null){
				y2AxisWidth = ac.getBounds().width;
			}
			else if(y2Axis != null && zoomPanHandlersEnabled){
				y2AxisWidth = 9;
			}
			
			if(outerMargin == null){
				outerMargin = new Insets(0,0,0,0);
			}
			if(innerMargin == null){
				innerMargin = new Insets(0,0,0,0);
			}
			if(prefOuterMargin == null){
				prefOuterMargin = new Insets(0,0,0,0);
			}
			if(prefInnerMargin == null){
				prefInnerMargin = new Insets(0,0,0,0);
			}

			//add space if y range slider required (added to y2AxisWidth)
			if(yAxis != null){
				//if using a range slider, leave added room to draw rangeSlider (on right)
				boolean showingRangeSlider = yAxis.getRangeModel(false) != null && isRangeSliderSupported(1);
				if(showingRangeSlider){
					// The Y range slider sits on the right, so its room is added to the Y2 side.
					y2AxisWidth += rangeSliderThumbSize;
				}
			}

			int xAxisHeight = 0;
			int x2AxisHeight = 0;
			if(hasXAxis && (ac = getAxisComponent("X")) != null && ac.getBounds() != null){
				xAxisHeight = ac.getBounds().height;
			}
			else if(xAxis != null && zoomPanHandlersEnabled){
				xAxisHeight = 9;
			}
			if(hasX2Axis && (ac = getAxisComponent("X2")) != null && ac.getBounds() != null){
				x2AxisHeight = ac.getBounds().height;
			}
			else if(x2Axis != null && zoomPanHandlersEnabled){
				x2AxisHeight = 9;
			}
			//add space if x range slider required (added to x2AxisHeight)
			if(xAxis != null){
				//if using a range slider, leave added room to draw rangeSlider
				boolean showingRangeSlider = xAxis.getRangeModel(false) != null && isRangeSliderSupported(0);
				if(showingRangeSlider){
					// The X range slider's room goes on the top side.
					x2AxisHeight += rangeSliderThumbSize;
				}
			}
			
			Insets reflineInsets = computeOutsideReferenceLineMargins();
			// Each side takes the larger of the axis space and the reference line label space, not
			// their sum.
			xAxisHeight = Math.max(xAxisHeight,  reflineInsets.bottom);
			x2AxisHeight = Math.max(x2AxisHeight, reflineInsets.top);
			yAxisWidth = Math.max(yAxisWidth, reflineInsets.left);
			y2AxisWidth = Math.max(y2AxisWidth, reflineInsets.right);

			// With compHeight 500, r.y 20, r.height 400 and xAxisHeight 30, bottom = 500-420+30 =
			// 110.
			prefOuterMargin.top = r.y + x2AxisHeight;
			prefOuterMargin.bottom = compHeight - (r.height + r.y) + xAxisHeight;
			prefOuterMargin.left = r.x + yAxisWidth;
			prefOuterMargin.right = compWidth - (r.x + r.width) + y2AxisWidth;

			//tell the pallet to make space for itself
			pallet.makeSpaceForYourself(prefOuterMargin);

			if(!outerMarginSet){
				outerMargin.top = prefOuterMargin.top;
				outerMargin.left = prefOuterMargin.left;
				outerMargin.bottom = prefOuterMargin.bottom;
				outerMargin.right = prefOuterMargin.right;
			}

			// Left and right inner margins are the larger of the X and X2 axes' values. An absent
			// axis is replaced by the chart's preferred inner margin, or 0 if that is null.
			if(hasXAxis && (ac = getAxisComponent("X"))!=null){
				prefInnerMargin.left = ac.getInnerMargin().left;
				prefInnerMargin.right = ac.getInnerMargin().right;
			}
			else{
				prefInnerMargin.left = getPreferredChartInnerMargin() == null?0:getPreferredChartInnerMargin().left;
				prefInnerMargin.right = getPreferredChartInnerMargin() == null?0:getPreferredChartInnerMargin().right;
			}
			if(hasX2Axis && (ac = getAxisComponent("X2"))!=null){
				prefInnerMargin.left = Math.max(prefInnerMargin.left, ac.getInnerMargin().left);
				prefInnerMargin.right = Math.max(prefInnerMargin.right, ac.getInnerMargin().right);
			}
			else{
				prefInnerMargin.left = Math.max(prefInnerMargin.left, getPreferredChartInnerMargin()==null?0:getPreferredChartInnerMargin().left);
				prefInnerMargin.right = Math.max(prefInnerMargin.right, getPreferredChartInnerMargin()==null?0:getPreferredChartInnerMargin().right);
			}

			// Top and bottom inner margins follow the same rule, using the Y and Y2 axes.
			if(hasYAxis && (ac = getAxisComponent("Y"))!=null){
				prefInnerMargin.top = ac.getInnerMargin().top;
				prefInnerMargin.bottom = ac.getInnerMargin().bottom;
			}
			else{
				prefInnerMargin.top = getPreferredChartInnerMargin()==null?0:getPreferredChartInnerMargin().top;
				prefInnerMargin.bottom = getPreferredChartInnerMargin()==null?0:getPreferredChartInnerMargin().bottom;
			}
			if(hasY2Axis && (ac = getAxisComponent("Y2"))!=null){
				prefInnerMargin.top = Math.max(prefInnerMargin.top, ac.getInnerMargin().top);
				prefInnerMargin.bottom = Math.max(prefInnerMargin.bottom, ac.getInnerMargin().bottom);
			}
			else{
				prefInnerMargin.top = Math.max(prefInnerMargin.top, getPreferredChartInnerMargin()==null?0:getPreferredChartInnerMargin().top);
				prefInnerMargin.bottom = Math.max(prefInnerMargin.bottom, getPreferredChartInnerMargin()==null?0:getPreferredChartInnerMargin().bottom);
			}
			
			if(!innerMarginSet){
				innerMargin.top = prefInnerMargin.top;
				innerMargin.left = prefInnerMargin.left;
				innerMargin.bottom = prefInnerMargin.bottom;
				innerMargin.right = prefInnerMargin.right;
			}

			// Runs last so the pallet is placed against the final margins.
			pallet.updateXYPosition(this);
		}
	}
}
