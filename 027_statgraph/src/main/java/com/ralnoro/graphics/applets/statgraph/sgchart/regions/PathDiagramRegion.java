/*
 * A component region that hosts a path diagram view, fits the diagram to its bounds and supplies
 * legend data for node colors and a continuous link color scale. On each resize it computes outer
 * margins from the widest link pen and outside label widths, and passes the remaining area to the
 * layout when it is a neural network layout. It then restores any fonts enlarged on the previous
 * pass, lays out the diagram, and enlarges fonts that would appear smaller than the minimum text
 * size once the model is scaled into the view. The three scale flags shared by scaleFontSize and
 * resetFontSize record which fonts were replaced, so the reset must run before the layout. The
 * legend methods read the node color map, the link color mapper and its column metadata, which
 * callers set beforehand.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.regions;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AutoLegendInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDLinkLabel;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramNode;
import com.ralnoro.graphics.components.pfd.PFDPathDiagramView;
import com.ralnoro.graphics.components.pfd.PFDPen;
import com.ralnoro.graphics.components.util.layout.PathDiagramNeuralNetworkLayout;
import com.ralnoro.graphics.interfaces.LayoutStrategyInterface;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.legend.ContinuousLegendInterface;
import com.ralnoro.graphics.util.legend.DiscreteLegendInterface;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Vector;

public class PathDiagramRegion extends Region implements DiscreteLegendInterface, ContinuousLegendInterface, AutoLegendInterface, MarginInterface{
	
	/**
	 * Child view that fills the whole region, since it is added to a BorderLayout with no
	 * constraint and so lands in the center.
	 */
	protected PFDPathDiagramView pfd;
	
	private ContinuousRangeToColorMapper linkColorMapper = null;
	/**
	 * Keys are cast to String and values to Color in getLegendItems, and the map's insertion order
	 * becomes the legend order.
	 */
	private LinkedHashMap nodeColorMap = null;
	private ColumnMetadata linkColorCMD = null;
	/**
	 * Recomputed by calculateOffsets on every resize and handed to the view; getOuterMargin does
	 * not return it.
	 */
	private Insets outerMargin = new Insets(0,0,0,0);
	private TextAttrs nodeLabelAttrs = new TextAttrs();
	private TextAttrs nodeTitleAttrs = new TextAttrs();
	private TextAttrs linkLabelAttrs = new TextAttrs();
	private LineAttrs nodeOutlineAttrs = new LineAttrs();
	
	/**
	 * Set by scaleFontSize when it replaced that kind of font, and read by resetFontSize to
	 * restore only those fonts.
	 */
	private boolean scaleNodeLabel = false;
	private boolean scaleNodeTitle = false;
	private boolean scaleLinkLabel = false;
	
	/**
	 * Smallest point size text should have on screen after the model is scaled into the view.
	 */
	private int textSizeMin=7;
	
	public PathDiagramRegion(){
			super();
			pfd = new PFDPathDiagramView();
			setLayout(new BorderLayout());
			add(pfd);
	}
	
	public PFDPathDiagramView getPFDView() {
		return pfd;
	}
	
	public void setTextSizeMin(int s) {
		textSizeMin = s;
	}
	
	public int getTextSizeMin() {
		return textSizeMin;
	}
	
	public void setLinkColorMapper(ContinuousRangeToColorMapper map) {
		linkColorMapper = map;
	}

	public void setLinkColorCMD(ColumnMetadata cmd) {
		linkColorCMD = cmd;
	}

	
	public void setNodeColorMap(LinkedHashMap map) {
		nodeColorMap = map;
	}

	public void setNodeLabelAttrs(TextAttrs attrs) {
		nodeLabelAttrs = attrs;
	}
	
	public void setNodeTitleAttrs(TextAttrs attrs) {
		nodeTitleAttrs = attrs;
	}
	
	public void setLinkLabelAttrs(TextAttrs attrs) {
		linkLabelAttrs = attrs;
	}
	
	public void setNodeOutlineAttrs(LineAttrs attrs) {
		nodeOutlineAttrs = attrs;
	}
	
	public void setBounds(int x, int y, int width, int height) {
		// A zero-sized call keeps the previous bounds; with a zero view size the scale in
		// scaleFontSize would be 0 and minSize would become Integer.MAX_VALUE.
		if (width == 0 || height == 0) return;
		super.setBounds(x,y,width,height);
		// Margins must be known before the graph size below subtracts them.
		calculateOffsets();

		LayoutStrategyInterface layout = pfd.getPFDLayout();
		// For example, width 400 with left margin 60 and right margin 30 gives the layout a graph
		// width of 310.
		if (layout instanceof PathDiagramNeuralNetworkLayout) {
			((PathDiagramNeuralNetworkLayout)layout).setGraphSize(width - outerMargin.left - outerMargin.right,
					height - outerMargin.top - outerMargin.bottom);
		}

		// Restoring the original fonts first lets the layout measure text at its configured size
		// rather than at last pass's enlarged size.
		resetFontSize();
		pfd.doPFDLayout(true);
		pfd.setOuterMargin(outerMargin);
		pfd.setBounds(x,y,width,height);
		// Runs after the view has its bounds, because the scale is derived from the view's size.
		scaleFontSize();
	}
	
	public Insets getPreferredInnerMargin() {
		return null;
	}
	
	public Insets getPreferredOuterMargin() {
		return new Insets(0,0,0,0);
	}
	
	public void setInnerMargin(Insets margin) {
		return;
	}
	
	public void setOuterMargin(Insets margin) {
		return;
	}
	
	public Insets getInnerMargin() {
		return null;
	}
	
	public Insets getOuterMargin() {
		return new Insets(0,0,0,0);
	}
	
	public void enableMarginPrefCalc() {
		return;
	}

	public void disableMarginPrefCalc() {
		return;
	}
	
	public String getLegendLabel() {
		return (legendLabel != null)? legendLabel : name;
	}
	
	/**
	 * Returns true for attribute types 0, 4, 5, 6, 7, 10 and 11, false otherwise.
	 */
	public boolean hasLegend(int attrType) {
        // hardcode legend types available in PathDiagram
        switch (attrType) {
		case 0:
			return true;
			
		case 4:
		case 5:
		case 6:
		case 10:
			return true;
			
		case 7:
		case 11:
			return true;
			
		default:
			return false;
		}
	}
	
	
	// returns the legend items that correspond to the attribute type
	public LegendItem[] getLegendItems(int attrType) {
		// Without a node color map the result is null rather than an empty array.
		if (nodeColorMap == null) return null;
		
		Object[] keys = nodeColorMap.keySet().toArray();
		int n = keys.length;
		LegendItem[] items = new LegendItem[n];
		for (int i=0;i<n;i++) {
			// Each item gets a fresh fill in the mapped color, the shared node outline attributes
			// and the key as its label.
			String v = (String)keys[i];
			Color c = (Color)nodeColorMap.get(v);
			FillAttrs attr = new FillAttrs();
			attr.setColor(c);
			items[i] = new LegendItem(attr, nodeOutlineAttrs, v, null);
		}
		return items;
	}

	public Range[] getColorModelRanges(int type) {
		if (linkColorMapper == null) return null;
		Color[] colors = null;
		double[] values = null;
		
		// If either spectrum read throws MissingValueException, no color range is reported.
		try {
			colors = linkColorMapper.getColorSpectrumColors();
			values = linkColorMapper.getColorSpectrumValues();
			
		}
		catch (MissingValueException mve) {
			return null;
		}
		
		// The single range runs from the first to the last spectrum value, both ends inclusive; a
		// one-value spectrum gives equal bounds.
		RangeBound low = new RangeBound(values[0], true);
		RangeBound high = new RangeBound(values[values.length - 1], true);
		ColorModel colorModel = new ColorModel(colors);
		Range[] colorModelRanges = new Range[1];
		colorModelRanges[0] = new Range(low, high, colorModel);
		return colorModelRanges;
	}
	
	public SASFormat getContinuousLegendFormat() {
		if (linkColorMapper == null) return null;
		// linkColorCMD must be set whenever the mapper is, since only the mapper is checked for
		// null.
		return linkColorCMD.getFormat();
	}
	
	 // color used for missing link color values
    public Color getMissingColor() {
		if (linkColorMapper == null) return Color.black;
		return linkColorMapper.getMissingReplacement();
	}

    // whether the link color column has missing values
    public boolean hasMissingValue() {
		if (linkColorMapper == null) return false;
		// True only when the metadata reports a positive missing count.
		return (linkColorCMD.getMissings() > 0);
	}
    
	 // the title to be drawn to describe the color map
	public String getDefaultLegendTitle() {
		if (linkColorMapper == null) return null;
		return linkColorCMD.getLabel();
		
	}
	
	//  a degenerated legend contributor is one that has only one legend item
	public boolean isDegeneratedLegendContributor() {
		// Always reports itself as degenerated, whatever the map holds.
		return true;
	}

	/**
	 * Calculates the outer margin offsets of the Path Diagram.
	 */
	public void calculateOffsets() {
		// Half of the widest pen width is added to every side; a widest width of 5 adds (int)2.5 =
		// 2 pixels.
		PFDModel model = pfd.getModel();
		Vector links = model.getAllLinks();
		int i;
		double maxWidth = 0.0;
		for(i = 0; i < links.size(); i++ ) {
			if(links.get(i) instanceof PFDLink) {
				PFDLink link = (PFDLink)links.get(i);
				PFDPen linkPen = link.getPen();
				maxWidth = Math.max( maxWidth, linkPen.getLineWidth() );
			}
		}
		int maxLinkWidth = (int)(maxWidth * 0.5);

		Vector nodes = model.getAllNodes();
		int maxLabelWidth = 0;
		int maxLabelHeight = 0;
		int labelOffsetOnRight = 0;
		
		// Labels are measured at the minimum text size, the smallest they can be drawn after
		// scaleFontSize.
		Font minLabelFont = new Font( nodeLabelAttrs.getFont().getName(), 
				nodeLabelAttrs.getFont().getStyle(), textSizeMin);
		FontMetrics fm = StatGraph.getFontMetrics(minLabelFont);
				
		for (i = 0; i < nodes.size(); i++) {
			if (nodes.get(i) instanceof PFDPathDiagramNode) {
				PFDPathDiagramNode n = (PFDPathDiagramNode) nodes.get(i);
				if (n.getOutsideLabel() != null) {
					// Text is trimmed, so surrounding spaces do not widen the margin.
					maxLabelWidth = Math.max(maxLabelWidth, fm.stringWidth(n.getOutsideLabel().getText().trim()));
				}
			}
		}

		// Label height and the right-side allowance of two "W" widths are reserved only if some
		// outside label has a nonzero width.
		if (maxLabelWidth > 0) {
			maxLabelHeight = fm.getHeight();
			labelOffsetOnRight = fm.stringWidth("WW");
		}

		// Top and bottom are equal; the left side holds the widest label, the right only the fixed
		// two-character allowance.
		int top = maxLabelHeight + maxLinkWidth + StatGraph.getExtraPadding();
		int bottom = top;
		int left = maxLabelWidth + maxLinkWidth + StatGraph.getExtraPadding();
		int right = labelOffsetOnRight + maxLinkWidth + StatGraph.getExtraPadding();
		outerMargin = new Insets(top, left, bottom, right);
	}

	//Scales the size of the font of the node labels, node titles and link labels
	private void scaleFontSize() {
		PFDModel model = pfd.getModel();
		Dimension ms = model.getSize();
		// Adding 1 keeps the divisors positive for an empty model of size zero.
		int w = ms.width + 1;
		int h = ms.height + 1;
		double sx = (double) pfd.getSize().width / w;
		double sy = (double) pfd.getSize().height / h;
		double scale = Math.min(sx, sy);
		// Example: model 400x300 in a 200x300 view gives sx about 0.499 and sy about 0.997, so
		// scale is about 0.499 and minSize is (int)(7/0.499 + 0.5) = 14, which renders near 7
		// points.
		int minSize = (int)(textSizeMin / scale + 0.5);
		
		Font newNodeLabelFont = nodeLabelAttrs.getFont();
		Font newNodeTitleFont = nodeTitleAttrs.getFont();
		Font newLinkLabelFont = linkLabelAttrs.getFont();
		
		// Flags are cleared each pass so the next reset restores only fonts changed now.
		scaleNodeLabel = false;
		scaleNodeTitle = false;
		scaleLinkLabel = false;
		if (newNodeLabelFont.getSize() < minSize) {
			newNodeLabelFont = new Font( newNodeLabelFont.getName(),
					newNodeLabelFont.getStyle(), minSize);
			scaleNodeLabel = true;
		}
		
		if (newNodeTitleFont.getSize() < minSize) {
			newNodeTitleFont = new Font( newNodeTitleFont.getName(),
					newNodeTitleFont.getStyle(), minSize);
			scaleNodeTitle = true;
		}
		
		if (newLinkLabelFont.getSize() < minSize) {
			newLinkLabelFont = new Font( newLinkLabelFont.getName(),
					newLinkLabelFont.getStyle(), minSize);
			scaleLinkLabel = true;
		}
		
		// When every font already meets minSize, no text object is touched.
		if( !(scaleNodeLabel || scaleNodeTitle || scaleLinkLabel) ) return;
		
		Vector nodes = model.getAllNodes();
		int i;
		for (i = 0; i < nodes.size(); i++) {
			if (nodes.get(i) instanceof PFDPathDiagramNode) {
				PFDPathDiagramNode n = (PFDPathDiagramNode) nodes.get(i);
				
				// The node title attributes apply to a node's own label, the node label attributes
				// to its outside label.
				if ( scaleNodeTitle && (n.getLabel() != null))
					n.getLabel().setFont(newNodeTitleFont);
				
				if (scaleNodeLabel && n.getOutsideLabel() != null) {
					n.getOutsideLabel().setFont(newNodeLabelFont);
				}
			}
		}
		
		// Only the middle label of each link is changed; other link labels keep their fonts.
		if ( scaleLinkLabel) {
			Vector links = model.getAllLinks();
			
			for(i = 0; i < links.size(); i++ ) {
				if(links.get(i) instanceof PFDLink) {
					PFDLinkLabel middleLabel = ((PFDLink)links.get(i)).getMiddleLabelObject();
					
					if (middleLabel != null) {
						middleLabel.setFont(newLinkLabelFont);
					}
				}
			}
		}
	}

	//Scales the size of the link widths
	private void scaleLinkWidth() {
		PFDModel model = pfd.getModel();
		Dimension ms = model.getSize();
		int w = ms.width + 1;
		int h = ms.height + 1;
		// Uses the same scale as scaleFontSize, including the +1 on the model size.
		double sx = (double) pfd.getSize().width / w;
		double sy = (double) pfd.getSize().height / h;
		double scale = Math.min(sx, sy);
		
		Vector links = model.getAllLinks();
		int i;
		for(i = 0; i < links.size(); i++ ) {
			if(links.get(i) instanceof PFDLink) {
				PFDLink link = (PFDLink)links.get(i);
				PFDPen linkPen = link.getPen();
				// Widths are divided by the scale and truncated, so width 3 at scale 2 becomes 1,
				// and at scales below 1 widths grow.
				linkPen.setLineWidth( (int)(linkPen.getLineWidth()/scale) );
				link.setFromElbowLineWidth( (int)(link.getFromElbowLineWidth()/scale) );
				link.setToElbowLineWidth( (int)(link.getToElbowLineWidth()/scale) );
			}
		}
	}

	//Resets the size of the font of the node labels, node titles and link labels to
	//the original size.
	private void resetFontSize() {
		PFDModel model = pfd.getModel();
		// If no font was replaced on the last scaling pass, there is nothing to restore.
		if( !(scaleNodeLabel || scaleNodeTitle || scaleLinkLabel) ) return;
		
		Vector nodes = model.getAllNodes();
		int i;
		for (i = 0; i < nodes.size(); i++) {
			if (nodes.get(i) instanceof PFDPathDiagramNode) {
				PFDPathDiagramNode n = (PFDPathDiagramNode) nodes.get(i);
				
				if ( scaleNodeTitle && (n.getLabel() != null))
					n.getLabel().setFont(nodeTitleAttrs.getFont());
				
				if (scaleNodeLabel && n.getOutsideLabel() != null) {
					n.getOutsideLabel().setFont(nodeLabelAttrs.getFont());
				}
			}
		}
		
		if ( scaleLinkLabel) {
			Vector links = model.getAllLinks();
			
			for(i = 0; i < links.size(); i++ ) {
				if(links.get(i) instanceof PFDLink) {
					PFDLinkLabel middleLabel = ((PFDLink)links.get(i)).getMiddleLabelObject();
					
					if (middleLabel != null) {
						middleLabel.setFont(linkLabelAttrs.getFont());
					}
				}
			}
		}
	}

	/**
	 * Modifies the calculations of the outer margin offsets of the Path Diagram.
	 * 
	 */
	private void modifyOffsets(double scale) {
		PFDModel model = pfd.getModel();
		Vector links = model.getAllLinks();
		int i;
		double maxWidth = 0.0;
		for(i = 0; i < links.size(); i++ ) {
			if(links.get(i) instanceof PFDLink) {
				PFDLink link = (PFDLink)links.get(i);
				PFDPen linkPen = link.getPen();
				maxWidth = Math.max( maxWidth, linkPen.getLineWidth() );
			}
		}
		int maxLinkWidth = (int)(maxWidth * 0.5);

		int maxLabelWidth = 0;
		int maxLabelHeight = 0;
		int labelOffsetOnRight = 0;
		
		if (scaleNodeLabel) {
			Vector nodes = model.getAllNodes();
			
			Font minLabelFont = new Font( nodeLabelAttrs.getFont().getName(), 
					nodeLabelAttrs.getFont().getStyle(), textSizeMin);
			FontMetrics fm = StatGraph.getFontMetrics(minLabelFont);
			
			Font pfdScaledFont = new Font( nodeLabelAttrs.getFont().getName(), 
					nodeLabelAttrs.getFont().getStyle(), (int)(nodeLabelAttrs.getFont().getSize() * scale) );
			FontMetrics fm2 = StatGraph.getFontMetrics(pfdScaledFont);
					
			for (i = 0; i < nodes.size(); i++) {
				if (nodes.get(i) instanceof PFDPathDiagramNode) {
					PFDPathDiagramNode n = (PFDPathDiagramNode) nodes.get(i);
					if (n.getOutsideLabel() != null) {
						// Text is not trimmed here, and a label that is narrower at the minimum
						// size gives a negative difference that the max with 0 discards; 40 pixels
						// against 30 reserves 10.
						int widthDiff = fm.stringWidth(n.getOutsideLabel().getText()) -
										fm2.stringWidth(n.getOutsideLabel().getText());
						maxLabelWidth = Math.max(maxLabelWidth, widthDiff );
					}
				}
			}
	
			if (maxLabelWidth > 0) {
				maxLabelHeight = fm.getHeight();
				labelOffsetOnRight = fm.stringWidth("WW");
			}
		}

		// Margins combine in the same way as in calculateOffsets.
		int top = maxLabelHeight + maxLinkWidth + StatGraph.getExtraPadding();
		int bottom = top;
		int left = maxLabelWidth + maxLinkWidth + StatGraph.getExtraPadding();
		int right = labelOffsetOnRight + maxLinkWidth + StatGraph.getExtraPadding();
		outerMargin = new Insets(top, left, bottom, right);
	}
}
