package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.legend.LegendItem;

import java.awt.Color;
import java.awt.Image;

/**
 * Scatter plot overlay. Builds its legend entries from the group, marker,
 * line and text attributes.
 */
public class ScatterOverlay extends SpecLimitsOverlay {

	protected int plotType = 0;
	protected short defaultMarkerShape = 0;
	protected boolean gradientMarkerColor=false;
	protected double markerTransparency = -1.0;
	protected TextStyle markerCharacterStyle = new TextStyle();

	protected boolean useLabelColor=false;
	protected boolean fillOn = false;

	private Image skinImage = null;
	private boolean filledOutlinedMarker = false;
	private LineAttrs markerOutlineStyle = new LineAttrs();
	private boolean useMarkerOutlineAttrsThickness = false;


	    private Variable shapeColorVar, shapeVar,
	    				lineVar, lineColorVar, thicknessVar;

	protected NetworkRoot networkRoot;

	    /**
	     * Applies the marker transparency to the marker colors of the legend items.
	     * @param items the legend items to update
	     */
	    @Override
	    protected void applyMarkerTransparency(LegendItem[] items){
	    	// Items are left unchanged for negative default marker shapes, filled plots, or when
	    	// neither marker nor data transparency is enabled.
	    	if (defaultMarkerShape < 0 || fillOn
	    			|| (!useMarkerTransparency && !useDataTransparency))return;
	    	for (int i = 0; i < items.length; i++){
	    		MarkerAttrs old = (MarkerAttrs)items[i].getSymbolAttrs();
	    		// A new MarkerAttrs replaces the old one instead of being edited in place; only
	    		// color, shape, size and weight are carried over to it.
	    		MarkerAttrs ma = new MarkerAttrs();
	    		ma.setColor(applyDataTransparency(old.getColor(),
	    					markerTransparency));
	    		ma.setShape(old.getShape());
	    		ma.setSize(old.getSize());
	    		ma.setWeight(old.getWeight());
	            LineAttrs la = items[i].getMarkerOutlineAttrs();
	            // The outline picks up transparency only from data transparency, not from the
	            // marker transparency value applied to the marker color above.
	            if (la != null && useDataTransparency) {
	            	LineAttrs newLa = new LineAttrs();
	            	newLa.setColor(applyDataTransparency(la.getColor()));
	            	newLa.setWidth(la.getWidth());
	            	items[i].setMarkerOutlineAttrs(newLa);
	            }

	    		items[i].setSymbolAttrs(ma);

	    	}
	    }


	private LegendItem[] getTextPlotLegendItems(int attrType){
		// Gradient marker colors produce no legend entries.
		if (gradientMarkerColor)return null;
		if (isLegendEntryFromAttrMap("GROUP"))
			return getTextPlotLegendItemsWithAttrMap(
									12);
		if (!model.isAvailable(3)){
			FillAttrs fa = new FillAttrs();
			fa.setColor(applyDataTransparency(markerCharacterStyle.getColor()));
			return new LegendItem[]{new LegendItem(fa, null, getLegendLabel(), null)};
		}
		String[] values = getUniqueValues((short) 3);
		Color[] color = useLabelColor?
					new Color[]{applyDataTransparency(markerCharacterStyle.getColor())}
					: getTextColors();
		LegendItem[] entries = new LegendItem[values.length];
		for (int i = 0; i < entries.length; i++) {
			FillAttrs fa = new FillAttrs();
			// Colors repeat by index; a single label color is shared by all entries. The color
			// array must not be empty.
			fa.setColor(color[i % color.length]);
			entries[i] = new LegendItem(fa, null, values[i], null);
		}
		return entries;

	}

	private LegendItem[] getTextPlotLegendItemsWithAttrMap(int attrType){
		if (!model.isAvailable(3)){
			FillAttrs fa = new FillAttrs();
			fa.setColor(applyDataTransparency(markerCharacterStyle.getColor()));
			return new LegendItem[]{new LegendItem(fa, null, getLegendLabel(), null)};
		}
		DiscreteAttrMapper attrMapper = (DiscreteAttrMapper)
			getAttrVarMapper("GROUP");
			// Without a discrete group mapper there are no entries.
			if (attrMapper==null)return null;
			String[] attrMapValues = attrMapper.getAttrMap().getAllValues();

		String[] values = getUniqueValues((short) 3);
		Color[] color;
		if (useLabelColor){
			color =
				new Color[]{applyDataTransparency(markerCharacterStyle.getColor())};
		}else{
			color = getTextColors();
            int[] attrMapValueIndices =
                getAttrMapValueIndexInGroup(attrMapValues, values);
            color = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
            				attrMapValueIndices,
            				color, 13,
            				markerCharacterStyle.getColor(),
							dataTransparency, useDataTransparency);
		}
		// Entries follow the attribute-map values, not the data values, so a map value missing
		// from the data still gets an entry.
		LegendItem[] entries = new LegendItem[attrMapValues.length];
		for (int i = 0; i < entries.length; i++) {
			FillAttrs fa = new FillAttrs();
			fa.setColor(color[i % color.length]);
			entries[i] = new LegendItem(fa, null, attrMapValues[i], null);
		}
		return entries;

	}

	private boolean isCombinedLegendForCAS(){
		if (!model.isAvailable(3))return false;
		return (legendType == 0
					|| legendType == 9
					|| legendType == 10
					|| legendType == 11)
					&& drawByGroupOrder;
	}

	/**
	 * Holds the attribute type of the latest getLegendItems call, which isCombinedLegendForCAS
	 * reads.
	 */
	private int legendType = 0;

	/**
	 * Returns the legend(s) items for the specified attribute(s) for this
	 * overlay.
	 */
	@Override
	public LegendItem[] getLegendItems(int attrType){
		legendType = attrType;

		if (plotType == 6)
			return getTextPlotLegendItems(attrType);
		if (skinType != 0)
			checkDataSkin();
		// default scatter legend without a group role but with a marker
		// color or marker symbol role has no entries
		if (attrType == 0
				&& plotType == 0
				&& !model.isAvailable(3)
				&& (model.isAvailable(45)
						|| model.isAvailable(8))
					)
			return null;
		// An attribute-map group legend takes precedence over the per-role value lists below.
		if (isLegendEntryFromAttrMap("GROUP"))
			return getLegendItemsWithAttrMap(
					fixDefaultAttrType(attrType));
		String[] values;
		RangeColorMapper rcm;

		// Each role uses its own variable's values when that variable is set; otherwise it falls
		// back to the group values. Color and shape use range labels when a group range mapper
		// exists.
		switch (attrType) {
			case 3:
				if (shapeColorVar != null) {
					rcm = getGroupRangeMapper();
					if (rcm != null)
						values = getUniqueGroupRangeLabels(rcm, true);
					else
						values = getUniqueValues((short) 45);
				} else {
					values = getGroupValues();
				}
				break;
			case 1:
				if (shapeVar != null) {
					rcm = getGroupRangeMapper();
					if (rcm != null)
						values = getUniqueGroupRangeLabels(rcm, true);
					else
						values = getUniqueValues((short) 8);
				} else {
					values = getGroupValues();
				}
				break;
			case 4:
				if (lineColorVar != null) {
					values = getUniqueValues((short) 46);
				} else {
					values = getGroupValues();
				}
				break;
			case 5:
				if (lineVar != null) {
					values = getUniqueValues((short) 36);
				} else {
					values = getGroupValues();
				}
				break;
			default:
				rcm = getGroupRangeMapper();
				if (rcm != null)
					values = getUniqueGroupRangeLabels(rcm, true);
				else
					values = getGroupValues();
				break;
		}
		// An empty value list, or one holding a single null, falls back to the legend labels,
		// giving one entry per label.
		if (values == null || values.length == 0
				|| (values.length == 1 && values[0] == null))
			values = getLegendLabels();

		// Labels used as markers produce fill-only entries that are colored by group.
		if (isLabelsAsMarkers()) {
			LegendItem[] entries = new LegendItem[values.length];
			Color[] color = getGroupMarkerColors(values, getMarkerColors());
			for (int i = 0; i < values.length; i++) {
				FillAttrs fillattr = new FillAttrs();
				fillattr.setColor(color[i % color.length]);
				entries[i] = new LegendItem(fillattr, null, values[i],
						null);
			}
			return entries;

		}
		int[] shape = plotType == 6
							?
						new int[0]
							:
						 getMarkerShapes();
		if (filledOutlinedMarker) {
			shape = getModifiedMarkerShapes(shape);
		}

		//non-marker attr
		boolean lineOnly = attrType == 10
				|| attrType == 4
				|| attrType == 5;
		if (shape.length == 0
				|| lineOnly) {

			Color[] lcolor = getGroupLineColors(values,
					getLineColors());
			int[] pattern = getGroupLinePatterns(values,
					getLinePatterns());
			int[] width = getLineWidths();
			Color[] fcolor = getFillColors();

			int n = values.length;
			LegendItem[] entries = new LegendItem[n];
			int validEntries = 0;
			for (int i = 0; i < n; i++) {
				LineAttrs attr = new LineAttrs();
				if (lcolor.length > 0)
					attr.setColor(lcolor[i % lcolor.length]);
				if (pattern.length > 0)
					attr.setLinePattern(pattern[i % pattern.length]);
				if (width.length > 0)
					attr.setWidth(width[i % width.length]);
				// When a thickness variable is set, entries thinner than 1 are dropped; their
				// slots stay null and are removed after the loop.
				if (attr.getWidth() < 1
						&& thicknessVar != null)
					continue;
				// When fill colors exist, the line becomes the fill's outline; otherwise the entry
				// is a plain line.
				if (fcolor.length > 0) {

				FillAttrs fillattr = new FillAttrs();
					fillattr.setColor(fcolor[i % fcolor.length]);
					entries[i] = new LegendItem(fillattr, attr, values[i],
							null);
				} else {
					entries[i] = new LegendItem(attr, null, values[i],
							null, drawSkinnedLine());
				}
				validEntries++;
			}
			// Returns null rather than an empty array when every entry was skipped.
			if (validEntries < 1){
				return null;
			}
			// Null slots from skipped entries are squeezed out in order; for example, 4 values
			// with the second skipped give 3 entries.
			if (validEntries < entries.length) {
				LegendItem[] entries2 = new LegendItem[validEntries];
				for (int i = 0, idx = 0; i < entries.length; i++) {
					if (entries[i] != null) {
						entries2[idx++] = entries[i];
					}
				}
				return entries2;
			}
			return entries;
		} else {
			//marker attr
			Image[] legendPixelBender =
				loadLegendPixelBenderImages(networkRoot,skinType,
						4);

			shape = getGroupMarkerSymbols(values, shape);
			int[] size = getMarkerWidths();
			int[] weight = getMarkerWeights();
			Color[] color = getGroupMarkerColors(values,
					getMarkerColors());

			Color[] lcolor = getGroupLineColors(values,
					getLineColors());
			int[] pattern = getGroupLinePatterns(values,
					getLinePatterns());
			int[] width = getLineWidths();
			int[] mWidth = getMarkerLineWidths();

			// Outline colors are filled in only for filled-outlined markers, the same case in
			// which they are read below.
			Color[] olcolor = null;
			// need to add fill color when both fill color and outline color are available
			if (filledOutlinedMarker) {
				olcolor = getGroupMarkerColors(values,
						getMarkerOutlineColors());
				Color[] fcolor = getGroupMarkerColors(values,
						getMarkerFillColors());
				// For filled-outlined markers, the marker color becomes the color combined from
				// line and fill colors.
				color = getCombinedMarkerColor(values, shape, color, fcolor);
			}
			int n = values.length;

			LegendItem[] entries = new LegendItem[n];
			int validEntries = 0;
			for (int i = 0; i < n; i++) {
				MarkerAttrs attr = new MarkerAttrs();
				attr.setShape(shape[i % shape.length]);
				if (color.length > 0)
					attr.setColor(color[i % color.length]);
				if (size.length > 0)
					attr.setSize(size[i % size.length]);
				if (weight.length > 0)
					attr.setWeight(weight[i % weight.length]);
					// Line attributes are attached only when line colors, patterns and widths all
					// exist, so the thin-line skip applies only then.
					if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
						LineAttrs attr2 = new LineAttrs();
						attr2.setColor(lcolor[i % lcolor.length]);
						attr2.setLinePattern(pattern[i % pattern.length]);
						attr2.setWidth(width[i % width.length]);
						if (attr2.getWidth() < 1 && thicknessVar != null)
							continue;
						entries[i] = new LegendItem(attr, attr2,
							      values[i], null, skinImage, skinType,
							      drawSkinnedLine());
						entries[i].setPixelBenderImages(
								legendPixelBender);
					} else {
						entries[i] = new LegendItem(attr, null,
								values[i], null, skinImage, skinType,
								legendPixelBender);
					}

					if (filledOutlinedMarker) {
						LineAttrs outlineAttrs = null;
						int s = shape[i % shape.length];
						// Only filled shapes get an outline. Its width comes from the outline
						// style when that flag is set, otherwise from the per-entry marker line
						// widths.
						if (Markers.isFilled(s)) {
							outlineAttrs = new LineAttrs();
							outlineAttrs.setColor(olcolor[i
									% olcolor.length]);
							if (useMarkerOutlineAttrsThickness)
								outlineAttrs.setWidth(markerOutlineStyle.getWidth());
							else
								outlineAttrs.setWidth(mWidth[i % mWidth.length]);
							entries[i].setMarkerOutlineAttrs(outlineAttrs);
						}
					}
					validEntries++;
			}
			if (validEntries < 1)return null;
			if (validEntries < entries.length) {
				LegendItem[] entries2 = new LegendItem[validEntries];
				for (int i = 0, idx = 0; i < entries.length; i++) {
					if (entries[i] != null) {
						entries2[idx++] = entries[i];
					}
				}
				return entries2;
			}
			return entries;
		}
	}



}
