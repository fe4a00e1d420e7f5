/*
 * Builds a legend panel on a grid layout from the graphs a chart references. resolveReferences
 * looks up each referenced graph and gets its legend items. It turns them through EntryStub into
 * paired symbol and value components, which it adds in data, reversed, ascending or descending
 * text order, skipping excluded texts. There are three modes: plain, one pair stream per graph;
 * overlay, where markers of one graph take the line style of another; and merged, where items with
 * equal labels from two graphs become one item. It then picks column or row counts to fit the
 * available space and inserts the title on top or at the left, while setBounds drops a legend that
 * does not fit unless clipping is allowed.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.RegionContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.MapOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.OContour;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.SurfaceOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.regions.Region;
import com.ralnoro.graphics.util.attrmap.DiscreteAttributeMap;
import com.ralnoro.graphics.util.gtk.Sort;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.legend.DiscreteLegendInterface;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DefaultStyledDocument;

/**
 * 
 * The default legend in a graph.  Each overlay data set that has a <code>LegendItem</code> defined
 * for it will be represented by an <code>Entry</code> in the grid panel layout in this Legend.  The 
 * Entry contains a symbol (line, marker, or bar) or fill pattern/color 
 * as well as a text label.
 *<p>
 * CLIPPING OF THE LEGEND: unless clipping is allowed, a legend that does not fit in its
 * parent container is removed from the graph and a warning is printed.
 *</p>
 * <p>
 * OVERLAY: in overlay mode the markers of the first graph are combined with the lines
 * of the second graph into a single symbol per entry.
 *</p>
 */

public class Legend extends GridPanel {

	/**
	 * The prefix used to look up the localized resources for this class.
	 */
	public static final String RB_KEY = "Legend.";
	/**
	 * Passed to every EntryStub and to cloned symbols, so symbol drawing follows the legend's
	 * setting rather than the source entry's.
	 */
	private boolean _dataAntiAliased = false;
	private boolean _textAntiAliased = false;
	/**
	 * Kept for callers only; resolveReferences takes its graph IDs from the map it is given, not
	 * from this field.
	 */
	private String[] _graphNames = null;
	/**
	 * Foreground for value entries and for fallback label entries; null is passed through
	 * unchanged to setForeground.
	 */
	private Color _valueColor = null;
	private boolean _titleBorder = false;
	/**
	 * Holds the title font and color; the title getters and setters delegate to this object, and
	 * resolveReferences copies both onto the title Entry.
	 */
	private TextStyle titleStyle = new TextStyle();
	private String _title = null;

	// combine the markers of one graph with the lines of another graph
	private boolean _isOverlay = false;
	/**
	 * Checked only after the overlay flag, so when both are set the overlay mode wins.
	 */
	private boolean mergedLegend = false;
	private boolean autoLegend = false;

	/**
	 * Zero means resolveReferences computes the column count itself; a positive value gives two
	 * grid columns per entry, one symbol and one value.
	 */
	private int _across = 0;
	/**
	 * Zero means resolveReferences computes the row count itself; a positive value gives two grid
	 * rows per entry before the rows are transposed into columns.
	 */
	private int _down = 0;
	/**
	 * Base gap in pixels, scaled by StatGraph.getGapScaleFactor in getPad before use.
	 */
	private static final int _PAD = 4;
	/**
	 * Multiplier applied to getPad for the gap between a left-placed title and the first entry
	 * column.
	 */
	private static final int _NPAD = 4;
	/**
	 * Reset to false at the start of each layout pass in resolveReferences and set again only when
	 * the title fits beside the entries.
	 */
	private boolean titleOnLeft = false;
	/**
	 * Applied through setAlignmentX to the title Entry; 0.5 centers it.
	 */
	private float titleAlignment = .5f;
	/**
	 * When true, resolveReferences may move the title to the left of the entries if the total
	 * width allows; when false the title stays on top.
	 */
	public boolean repositionTitle = true;  // for direction=0, title on left instead of top

	/**
	 * Read by setBounds; when false a legend that does not fit in its parent is removed instead of
	 * being drawn clipped.
	 */
	private boolean clippingAllowed = false;

	/**
	 * Attribute type handed to each EntryStub and to DiscreteLegendInterface.getLegendItems; the
	 * value 16 also enlarges the pad, anchors symbols west and values east, and always adds values
	 * in sorted layouts.
	 */
	private int type = 0;
	private ColorAttr defaultAttrs;
	private LineAttrs defaultOutlineAttrs;

	/**
	 * Entries appear in the order the graphs deliver them.
	 */
	public static final int SORT_DATA = 0;
	//DON'T CHANGE THE VALUES SORT_ASCENDING and SORT_DESCENDING  
	public static final int SORT_ASCENDING = 1;
	public static final int SORT_DESCENDING = 2;
	/**
	 * Entries appear in the reverse of the data order.
	 */
	public static final int SORT_REVERSEDATA = 3;

	/**
	 * Read once per resolveReferences; any value other than SORT_DATA also creates the TreeMap and
	 * HashMap used to collect entries by text.
	 */
	private int sortOrder = SORT_DATA;

	/**
	 * Matched against each entry's plain text by isExcluded; null turns exclusion off entirely.
	 */
	private String[] excludedValues = null;

	public static double DEFAULT_CHICKLET_FONT_MULTIPLIER = 1.5;
	private boolean scaleSymbolWithFont = false;  //whether to rescale the symbol size once the font size provided is known, used in legend and Key Legend

	/**
	 * NaN means not set; this and the two fields below are handed unchanged to every EntryStub the
	 * legend creates.
	 */
	private double customHeightScale = Double.NaN; 
	private double customChickletHeight = Double.NaN; //controls the height of chickets in Legend and KeyLegend as well as the custom attributes
	private double customChickletAspect = Double.NaN;
	/**
	 * Forwarded to each EntryStub through setOutlineFilledChicklet.
	 */
	private boolean outlineFilledChicklet = true;
	/**
	 * Forwarded only to the stubs of plain mode and of mergeItems; the overlay stub and the stubs
	 * for extra graphs in merged mode keep their own default.
	 */
	private int itemLineLength = Entry.LEGEND_LINE_LENGTH;  //the length of line segment in the chicklet for line and marker

	private boolean subpixelRendering = false; //used for controlling whether native layout is used for legend text
	private boolean sortBySymbolText = false; // whether to sort by the symbol text when sorting is specified

	public static double GOLDEN_RATIO = 1.618;

	/*
	 * Whether to use subpixel rendering for text items 
	 * in the legend
	 */
	public void setSubpixelRendering(boolean b) {
		// Read only when the plain-mode and mergeItems stubs are configured, so it must be set
		// before resolveReferences.
		subpixelRendering = b;
	}

	/*
	 * Whether to use subpixel rendering for text items 
	 * in the legend
	 */
	public boolean isSubpixelRendering() {
		return subpixelRendering;
	}

	/**
	 * Set how the legend entries are ordered for display.
	 * @param sort one of <code>SORT_DATA</code>, <code>SORT_ASCENDING</code>,
	 * <code>SORT_DESCENDING</code> or <code>SORT_REVERSEDATA</code>.
	 */
	public void setSortOrder(int sort) {
		// Takes effect only on the next resolveReferences call, which also uses it to decide
		// whether the sort maps are created.
		sortOrder = sort;
	}

	/**
	 * Get the order how legend entries are ordered for display.
	 * @return one of <code>SORT_DATA</code>, <code>SORT_ASCENDING</code>,
	 * <code>SORT_DESCENDING</code> or <code>SORT_REVERSEDATA</code>.
	 */
	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 * Sets the array of text items which identify the entries that should be
	 * excluded from the legend.
	 */
	public void setExcludedValues(String[] values) {
		// The array is kept as given; later changes to its elements affect the next
		// resolveReferences call.
		excludedValues = values;
	}

	/**
	 * Returns the array of text items which identify the entries that should be
	 * excluded from the legend.
	 */
	public String[] getExcludedValues() {
		return excludedValues;
	}

	/**
	 * Specifies which attribute type of the graph is used to ascertain the attributes of the
	 * legend item.
	 *
	 * @param aType the type of attribute to use
	 */
	public void setType(int aType) {
		// Must be set before resolveReferences, which reads it for item lookup, stub
		// configuration, padding and anchors.
		this.type = aType;
	}

	/**
	 * Sets the default color attribute to use for the legend symbols.
	 */
	public void setDefaultAttrs(ColorAttr attrs) {
		// Handed to every EntryStub created by this legend.
		this.defaultAttrs = attrs;
	}

	/**
	 * Sets the default attribute of the outline of chicklet to use.
	 * @param attrs
	 */
	public void setDefaultOutlineAttrs(LineAttrs attrs) {
		// Handed to every EntryStub created by this legend.
		this.defaultOutlineAttrs = attrs;
	}

	/**
	 * Whether the overflow of the legend is allowed (meaning when the entire set of entries
	 * is not able to fit in the allocated space, the overflow is OK), default is
	 * <code>false</code>.
	 */
	public boolean isClippingAllowed() {
		// Consulted by setBounds each time bounds are assigned.
		return clippingAllowed;
	}

	public void setClippingAllowed(boolean b) {
		clippingAllowed = b;
	}

	/**
	 * Scales the base gap and rounds it up, so a factor of 1.0 gives 4 and a factor of 1.25 gives
	 * ceil(5.0) = 5; type 16 multiplies again by 4, giving 16 and 20 in those two cases.
	 */
	protected int getPad() {
		if (type == 16)
			return _PAD*((int)Math.ceil(_PAD*StatGraph.getGapScaleFactor()));
		// Rounding up keeps the gap at one pixel or more whenever the scale factor is positive.
		return (int)Math.ceil(_PAD*StatGraph.getGapScaleFactor()); 
	}

	protected int getNPad() {
		// With getPad of 4, the gap between a left title and the entries is 4 * 4 = 16 pixels.
		return _NPAD;
	}
	/**
	 * Gets the textAntialiased for the text contained in the graph.
	 * @return
	 */
	public boolean isTextAntiAliased() {
		// Copied onto the title, value and rich text entries as they are created.
		return _textAntiAliased;
	}

	/**
	 * Sets textAntiAliased for the text contained in the graph
	 * @param textAntiAliased
	 */
	public void setTextAntiAliased(boolean textAntiAliased) {
		// Takes effect only for entries built after this call.
		_textAntiAliased = textAntiAliased;
	}

	/**
	 * Gets the dataAntiAliased
	 * @return
	 */
	public boolean isDataAntiAliased() {
		return _dataAntiAliased;
	}

	/**
	 * Sets the dataAntiAliased
	 * @param dataAntiAliased
	 */
	public void setDataAntiAliased(boolean dataAntiAliased) {
		_dataAntiAliased = dataAntiAliased;
	}

	/**
	 * Gets an array of keys to use when looking up overlays.
	 * @return
	 */
	public String[] getGraphNames() {
		// Returns the stored array itself, not a copy.
		return _graphNames;
	}

	/**
	 * Sets an array of keys to use when looking up overlays.
	 * @param graphNames
	 */
	public void setGraphNames(String[] graphNames) {
		_graphNames = graphNames;
	}

	/**
	 * Gets the style of the title.
	 * @return
	 */
	public TextStyle getTitleStyle() {
		return titleStyle;
	}

	/**
	 * Gets the color of the title.
	 * @return
	 */
	public Color getTitleColor() {
		// Delegates to the shared TextStyle, so it reflects any later change made through
		// getTitleStyle.
		return titleStyle.getColor();
	}

	/**
	 * Sets the color of the title.
	 * @param titleColor
	 */
	public void setTitleColor(Color titleColor) {
		// Writes into the shared TextStyle returned by getTitleStyle.
		titleStyle.setColor(titleColor);
	}

	/**
	 * Gets the color of the legend values.
	 * @return
	 */
	public Color getValueColor() {
		return _valueColor;
	}

	/**
	 * Sets the color of the legend values.
	 * @param valueColor
	 */
	public void setValueColor(Color valueColor) {
		// Used for value entries built after this call; entries already added keep their color.
		_valueColor = valueColor;
	}

	/**
	 * Returns true if the title has a border and false otherwise.
	 * @return
	 */
	public boolean isTitleBorder() {
		// Consulted at the end of resolveReferences to draw a grid line between the title and the
		// entries.
		return _titleBorder;
	}

	/**
	 * Sets whether the title has a border.
	 * @param titleBorder
	 */
	public void setTitleBorder(boolean titleBorder) {
		_titleBorder = titleBorder;
	}

	/**
	 * Gets the font of the title in the graph.
	 * @return
	 */
	public Font getTitleFont() {
		// Delegates to the shared TextStyle.
		return titleStyle.getFont();
	}

	/**
	 * Sets the font of the title in the graph.
	 * @param titleFont
	 */
	public void setTitleFont(Font titleFont) {
		// Writes into the shared TextStyle, so getTitleStyle callers see the new font.
		titleStyle.setFont(titleFont);
	}

	/**
	 * Gets the title of the legend.
	 * @return
	 */
	public String getTitle() {
		return _title;
	}

	/**
	 * Sets the title of the legend.
	 * @param title
	 */
	public void setTitle(String title) {
		// Read by resolveReferences; when null and auto legend is on, a single graph may supply a
		// default title there.
		_title = title;
	}

	/**
	 * Configurable alignment of the title.
	 */
	public float getTitleAligment() {
		return titleAlignment;
	}

	/**
	 * Configurable alignment of the title.
	 */
	public void setTitleAligment(float alignment) {
		// Applied to the title Entry when resolveReferences builds it.
		titleAlignment = alignment;
	}

	/**
	 * Gets whether the graph is an overlay graph.
	 * @return
	 */
	public boolean isOverlay() {
		return _isOverlay;
	}

	/**
	 * Sets whether the graph is an overlay graph
	 * @param isOverlay
	 */
	public void setOverlay(boolean isOverlay) {
		// When true, resolveReferences reads exactly the first two graph IDs and combines them
		// into one symbol per entry.
		_isOverlay = isOverlay;
	}

	/**
	 * Returns the isMergedLegend.
	 * @return boolean
	 */
	public boolean isMergedLegend() {
		return mergedLegend;
	}

	/**
	 * Sets the isMergedLegend.
	 * @param mergedLegend The mergedLegend to set
	 */
	public void setMergedLegend(boolean mergedLegend) {
		// resolveReferences clears this flag itself when the first items of the two graphs cannot
		// be merged.
		this.mergedLegend = mergedLegend;
	}

	public boolean isAutoLegend() {
		return autoLegend;
	}

	public void setAutoLegend(boolean autoLegend) {
		// Enables the default title lookup through AutoLegendInterface for a legend over a single
		// graph.
		this.autoLegend = autoLegend;
	}

	/**
	 * Gets the number of columns in the legend
	 * @return
	 */
	public int getAcross() {
		return _across;
	}

	/**
	 * Sets the number of columns in the legend
	 * @param across
	 */
	public void setAcross(int across) {
		// Negative values are ignored, so the previous count stays; zero hands the choice back to
		// the automatic layout.
		if (across >= 0)
			_across = across;
	}

	/**
	 * Gets the number of rows in the legend.
	 * @return
	 */
	public int getDown() {
		return _down;
	}

	/**
	 * Sets the number of rows in the legend.
	 * @param down
	 */
	public void setDown(int down) {
		// Negative values are ignored; zero lets resolveReferences compute the row count from the
		// available height.
		if (down >= 0) {
			_down = down;
		}
	}

	/**
	 * Resolves the references to the overlays for the legend.
	 * @param graphs An array of all overlays in the graph.
	 */
	public void resolveReferences(final Overlay[] graphs) {
		// Builds the two maps the general overload expects, using each array index as a string ID;
		// with three overlays the IDs are "0", "1" and "2", and this legend maps to that ID array.
		final HashMap graphNamesRefs = new HashMap();
		final String[] graphIDs = new String[graphs.length];
		for (int i = 0; i < graphs.length; ++i)
			graphIDs[i] = "" + i;
		// The legend itself is the key, because the general overload looks up its own graph IDs
		// with get(this).
		graphNamesRefs.put(this, graphIDs);

		final HashMap graphNamesTable = new HashMap();
		for (int i = 0; i < graphs.length; ++i)
			graphNamesTable.put("" + i, graphs[i]);

		// All component building and layout happens in the overload; this method only adapts an
		// array to its map form.
		resolveReferences(graphNamesRefs, graphNamesTable);
		return;
	}

	/**
	 * Copies line, color, marker and foreground, but not text or font, so a symbol can be shown
	 * again for values beyond the symbol count; a Swing component can have only one parent, so the
	 * original cannot be added twice.
	 */
	private Entry cloneSymbol(Entry symbol) {
		if (symbol == null)
			return null;
		Entry clone = new Entry();
		clone.setLine(symbol.getLinePattern(), symbol.getLineWidth());
		clone.setLineColor(symbol.getLineColor());
		clone.setMarker(symbol.getMarker());
		clone.setMarkerWidth(symbol.getMarkerWidth());
		clone.setMarkerWeight(symbol.getMarkerWeight());
		clone.setForeground(symbol.getForeground());
		clone.setDataAntiAliased(_dataAntiAliased);
		return clone;
	}

	/**
	 * Rewrites each item's label in place through StringToNumericMap.trimTrailing; a null array is
	 * ignored.
	 */
	private void trimTrailing(LegendItem[] items) {
		if (items == null)
			return;
		for (int i = 0; i < items.length; i++) {
			items[i].setLabel(StringToNumericMap.trimTrailing(items[i].getLabel()));
		}
	}

	/**
	 * Trims whitespace at both ends of each value text; null entries and entries without plain
	 * text are skipped.
	 */
	private void trim(Entry[] entries) {
		if (entries == null)
			return;
		for (int i = 0; i < entries.length; i++) {
			String text = (entries[i] != null) ? entries[i].getText() : null;
			if (text != null)
				entries[i].setText(text.trim());
		}
	}

	/**
	 * Checks the graph kinds in order: a single LegendItem, then a LegendTextItemList (accepted
	 * only for type 16 or 0), then a DiscreteLegendInterface queried with the given type; any
	 * other graph yields null.
	 */
	private LegendItem[] getLegendItems(Object graph, int type) {
		LegendItem[] items = null;
		if (graph instanceof LegendItem)
			items = new LegendItem[] {(LegendItem) graph};
		else if ((type == 16 || type == 0)
				&& graph instanceof LegendTextItemList)
			items = ((LegendTextItemList) graph).getItems();
		else if (graph instanceof DiscreteLegendInterface)
			items = ((DiscreteLegendInterface) graph).getLegendItems(type);
		trimTrailing(items);
		return items;
	}
	/**
	 * Unlike the private overload, accepts a LegendTextItemList whatever the type and queries
	 * DiscreteLegendInterface with the type field.
	 */
	public LegendItem[] getLegendItems(Object graph) {
		LegendItem[] items = null;
		if (graph instanceof LegendItem)
			items = new LegendItem[] {(LegendItem) graph};
		else if (graph instanceof LegendTextItemList)
			items = ((LegendTextItemList) graph).getItems();
		else if (graph instanceof DiscreteLegendInterface)
			items = ((DiscreteLegendInterface) graph).getLegendItems(type);
		trimTrailing(items);
		return items;
	}

	/**
	 * Resolves the references to the overlays in the grid.
	 * @param graphNamesRefs A map used to converts Legend objects to arrays of overlay IDs to look up.
	 * @param graphNamesTable An overlay array ID.
	 */

	public void resolveReferences(HashMap graphNamesRefs, HashMap graphNamesTable) {
		// The map must hold an entry for this legend; its array lists the IDs of the graphs this
		// legend shows.
		final String[] graphIDs = (String[])graphNamesRefs.get(this);

		// A default title is taken only when the legend has exactly one graph, no title is set and
		// the title has not been pulled elsewhere.
		if (isAutoLegend() && getTitle() == null && !isTitlePulled() && graphIDs.length == 1) { //single plot legend case
			Object graph = graphNamesTable.get(graphIDs[0]);
			if (graph instanceof AutoLegendInterface) {
				String t = ((AutoLegendInterface)graph).getDefaultLegendTitle();
				if (t != null)
					setTitle(t);
			}
		}
		// The title Entry is built before any layout work so its preferred size can decide whether
		// it goes on top or to the left.
		Entry title = null;
		if (getTitle() != null) {
			title = new Entry(getTitle());
			title.setFont(getTitleFont());
			title.setForeground(getTitleColor());
			title.setAlignmentX(titleAlignment);
			title.setTextAntiAliased(_textAntiAliased);
		}

		// Becomes true when any referenced graph is a DiscreteLegendInterface or a labeled
		// LegendItem; value entries are then added even when they carry no plain text.
		boolean space4label = false;

		for (int i = 0; i < graphIDs.length; i++) {
			Object graph = graphNamesTable.get(graphIDs[i]);
			if (graph != null) {
				if (graph instanceof DiscreteLegendInterface) {
					space4label = true;
					break;
				} else if (graph instanceof LegendItem && ((LegendItem) graph).getLabel() != null) {
					space4label = true;
					break;
				}
			}
		}

		// Keys are entry texts ordered by the locale-aware comparator; in plain mode each key
		// holds a list so equal texts keep every entry, while overlay and merged modes store one
		// component per key.
		final TreeMap sortMap = (sortOrder == SORT_DATA) ? null : new TreeMap(new Sort.StringComparator(1, Locale.getDefault(), StatGraph.collation));
		final HashMap valueMap = (sortOrder == SORT_DATA) ? null : new HashMap();

		// Plain mode: each referenced graph contributes its own symbol and value pairs.
		if (!isOverlay() && !isMergedLegend()) {
			// Passed to each stub: 1 for a DiscreteAttributeMap, 2 for a LegendItem.
			int graphType = 0;
			// Counts graphs that produced a legend item array; zero hides the whole legend after
			// the loop.
			int validEntries = 0;

			for (int i = 0; i < graphIDs.length; i++) {
				final Object graph = graphNamesTable.get(graphIDs[i]);
				if (graph != null) {
					if (graph instanceof DiscreteAttributeMap) {
						graphType = 1;
					}
					else if (graph instanceof LegendItem) {
						graphType = 2;
					}
					// Unsupported graphs are warned about and skipped, as are overlays whose
					// groups are all missing; overlays without a legend for this type are skipped
					// silently.
					if (isUnsupportedGraph(graph, graphIDs[i]))
						continue;
					else if (graph instanceof Overlay) {
						Overlay ovly = (Overlay) graph;
						if (ovly.isGroupAllMissings()) {
							Message msg = new Message(RB.getStringResource(RB_KEY, "allmissings.fmt.txt"));
							StatGraph.printWarning(msg.toString(graphIDs[i]));
							continue;
						} else if (!ovly.hasLegend(type))
							continue;
					}

					// A null array means the graph offers no legend items, so it adds nothing and
					// does not count as valid.
					final LegendItem[] legendItems = getLegendItems(graph, type);
					if (legendItems != null) {
						++validEntries;

						// A fresh stub per graph carries all legend-wide settings; it is asked
						// twice, for symbols and then for values.
						EntryStub stub = new EntryStub();
						stub.setSubpixelRendering(subpixelRendering);
						stub.setItemLineLength(itemLineLength);
						stub.setOutlineFilledChicklet(isOutlineFilledChicklet());
						stub.setGraphType(graphType);
						stub.setForeground(getValueColor());
						stub.setBorder(new EmptyBorder(0, Entry.getDefaultMargin(), 0, Entry.getDefaultMargin()));
						stub.setType(1); // 1 = symbols, 2 = values
						stub.setTextAntiAliased(isTextAntiAliased());
						stub.setDataAntiAliased(isDataAntiAliased());
						stub.setGraphAttribute("group");
						stub.setAttrType(type);
						stub.setDefaultAttrs(defaultAttrs);
						stub.setDefaultOutlineAttrs(defaultOutlineAttrs);
						stub.setScaleSymbolWithFont(isScaleSymbolWithFont()); //whether to rescale the symbols; reasons: legend text may be of non-default font 

						stub.setCustomChickletHeight(customChickletHeight);
						stub.setCustomHeightScale(customHeightScale);
						stub.setCustomChickletAspect(customChickletAspect);
						stub.setFont(getFont());
						stub.setQCGlobalLegend(qcGlobalLegend);
						// Symbols and values come from the same items, and the loops below pair
						// them by index, so symbols[i] and values[i] describe legendItems[i].
						final Entry[] symbols = stub.resolveReferences(legendItems, graphIDs[i]);
						stub.setType(2);
						Entry[] values = stub.resolveReferences(legendItems, graphIDs[i]);
						// With no value entries the graph's own legend label becomes the single
						// value; without a label the whole legend is hidden and the method returns
						// at once, with no layout pass.
						if ((values == null) || (values.length == 0)) {
							values = new Entry[1];
							String legendLabel = null;
							if (graph instanceof Overlay) {
								legendLabel = ((Overlay) graph).getLegendLabel();
							}
							else if (graph instanceof Region) {
								legendLabel = ((Region) graph).getLegendLabel();
							}
							if (legendLabel == null) {
								setVisible(false);
								return;
							}
							values[0] = new Entry(legendLabel);
							values[0].setTextAntiAliased(isTextAntiAliased());
							values[0].setFont(getFont());
							values[0].setForeground(getValueColor());
							values[0].setBorder(new EmptyBorder(0, Entry.getDefaultMargin(), 0, Entry.getDefaultMargin()));
						}

						// Trimming comes before exclusion and sorting so that surrounding spaces
						// do not change matches or order.
						trim(values);

						// Data and reverse-data orders add components straight away, one symbol
						// then one value per item.
						if (sortOrder == SORT_DATA || sortOrder == SORT_REVERSEDATA) {//default to square
							// Only type 16 gets explicit symbol constraints anchored west; other
							// types add symbols with default constraints and values anchored west.
							GridBagConstraints cSymbol = (type == 16) ? new GridBagConstraints() : null;
							if (cSymbol != null) {
								cSymbol.anchor = GridBagConstraints.WEST;
							}
							GridBagConstraints cValue = new GridBagConstraints();
							cValue.anchor = (type == 16) ? GridBagConstraints.EAST : GridBagConstraints.WEST;
							// Reused for every value beyond the symbol count; with one symbol and
							// three values, values 1 and 2 get clones of that symbol.
							Entry lastSymbol = symbols[symbols.length - 1];
							for (int j = 0; j < values.length; j++) {
								// For three values in reverse order, j = 0, 1, 2 gives jj = 2, 1,
								// 0.
								int jj = (sortOrder == SORT_REVERSEDATA) ? (values.length - 1 - j) : j; //jj walks backwards for reverse data order
								if (values[jj] == null)
									continue;
								// A null symbol at an index drops that item entirely, both symbol
								// and value.
								if (jj < symbols.length && symbols[jj] == null)
									continue; //for sorted and unsorted

								// Exclusion compares the plain text of rich text when present,
								// else the entry text, else the empty string.
								if (excludedValues != null) {
									String text;
									if (values[jj].getRichText() != null)
										text = getTextStringOfRichText(values[jj].getRichText());
									else if (values[jj].getText() != null)
										text = values[jj].getText();
									else
										text = "";

									if (isExcluded(text))
										continue;
								}
								// Rich text symbols are wrapped in a read-only JTextPane; other
								// symbols are added as the Entry itself.
								if (jj < symbols.length) {
									// thumbnail exists for this legend item.
									if (symbols[jj].getRichText() != null) {
										Component s = createTextPane(symbols[jj]);
										add(s);
									}
									else { // either no thumbnail defined or thumbnail is an entry consisting of a text only.
										if (cSymbol != null) {
											add(symbols[jj], cSymbol);
										} else {
											add(symbols[jj]);
										}
									}
								}
								else { //there's no symbol defined for this legend item - then use last symbol
									if (lastSymbol.getRichText() != null) {
										Component s = createTextPane(lastSymbol);
										add(s);
									}
									else if (cSymbol != null) {
										add(cloneSymbol(lastSymbol), cSymbol);
									} else {
										add(cloneSymbol(lastSymbol));
									}
								}

								// Rich text values are shown in a text pane and set the shared
								// StatGraph.textWrapped flag.
								if (values[jj].getRichText() != null) {
									Component v = createTextPane(values[jj]);
									add(v, cValue);
									com.ralnoro.graphics.applets.statgraph.StatGraph.textWrapped = true;
								} else if (space4label || values[jj].getText() != null) {
									add(values[jj], cValue);
								}
							}
						} //end unsorted values
						else  //begin code path for sorted legends  
						{
							// Sorted path: nothing is added yet; symbols and values are collected
							// under their text key and added after all graphs are read.
							final Entry lastSymbol = symbols[symbols.length - 1];
							for (int j = 0; j < values.length; j++) {
								if (values[j] == null)
									continue;
								if (j < symbols.length && symbols[j] == null)
									continue; //a symbol set to null leaves a blank space
								String text;
								Component v;
								Component s;
								// Sorting by symbol text keys on the symbol's text, and the value
								// Entry is stored as it is, even when it holds rich text.
								if (sortBySymbolText) {
									text = (j < symbols.length && symbols[j] != null) ? symbols[j].getText() : "";
									v = values[j];
								}
								else if (values[j].getRichText() != null) {
									text = getTextStringOfRichText(values[j].getRichText());
									v = createTextPane(values[j]);
								}
								else if (values[j].getText() != null) {
									text = values[j].getText();
									v = values[j];
								}
								else {
									text = "";
									v = values[j];
								}
								if (!isExcluded(text)) {
									ArrayList av;
									// Appending to a per-key list keeps equal texts in arrival
									// order, and the same list index pairs a symbol with its value
									// when they are added.
									if (valueMap.containsKey(text)) {
										av = (ArrayList) valueMap.get(text);
									}
									else {
										av = new ArrayList();
									}
									av.add(v);
									valueMap.put(text, av);
									if (j < symbols.length) {
										if (symbols[j].getRichText() != null) {
											s = createTextPane(symbols[j]);
										}
										else {
											s = symbols[j];
										}
									}
									else if (lastSymbol.getRichText() != null) {
										s = createTextPane(lastSymbol);
									}
									else {
										s = cloneSymbol(lastSymbol);
									}
									ArrayList as;
									if (sortMap.containsKey(text)) {
										as = (ArrayList) sortMap.get(text);
									}
									else {
										as = new ArrayList();
									}
									as.add(s);
									sortMap.put(text, as);
								}
							}
						} // end code path for sorted legends
					} // end valid graph entry found (default or user-specified item)
				}
			} // end loop over all graphs in legend (stat graph) 

			// No graph gave legend items, so the legend is hidden and no layout is done.
			if (validEntries == 0) {
				setVisible(false);
				return;
			}

			// The TreeMap iterates keys in comparator order, giving ascending text order across
			// all graphs.
			if (sortOrder == SORT_ASCENDING) {
				GridBagConstraints cSymbol = (type == 16) ? new GridBagConstraints() : null;
				if (cSymbol != null) {
					cSymbol.anchor = GridBagConstraints.WEST;
				}
				GridBagConstraints cValue = new GridBagConstraints();
				cValue.anchor = (type == 16) ? GridBagConstraints.EAST : GridBagConstraints.WEST;
				int size = sortMap.size();
				Iterator iter = sortMap.keySet().iterator();
				for (int i = 0; i < size; i++) {
					Object text = iter.next();
					ArrayList as = (ArrayList) sortMap.get(text);
					ArrayList av = (ArrayList) valueMap.get(text);
					for (int j = 0; j < as.size(); j++) {
						if (cSymbol != null) {
							add((Component) as.get(j), cSymbol);
						} else {
							add((Component) as.get(j));
						}

						// The value is added when labels are expected or the type is 16, or when
						// the symbol is an Entry carrying its own text; a text pane symbol without
						// labels stands alone.
						if (space4label || type == 16) {
							add((Component) av.get(j), cValue);
						} else if (as.get(j) instanceof Entry) {
							Entry sEntry = (Entry) as.get(j);
							if (sEntry.getText() != null) {
								add((Component) av.get(j), cValue);
							}
						}
					}
				}
			} else if (sortOrder == SORT_DESCENDING) {
				// Descending order copies the sorted keys into an array and walks it from the end,
				// keeping entries under one key in arrival order.
				GridBagConstraints cSymbol = (type == 16) ? new GridBagConstraints() : null;
				if (cSymbol != null) {
					cSymbol.anchor = GridBagConstraints.WEST;
				}
				GridBagConstraints cValue = new GridBagConstraints();
				cValue.anchor = (type == 16) ? GridBagConstraints.EAST : GridBagConstraints.WEST;
				int size = sortMap.size();
				Object[] text = new Object[size];
				Iterator iter = sortMap.keySet().iterator();
				for (int i = 0; i < size; i++) {
					text[i] = iter.next();
				}
				for (int i = size - 1; i >= 0; i--) {
					ArrayList as = (ArrayList) sortMap.get(text[i]);
					ArrayList av = (ArrayList) valueMap.get(text[i]);
					for (int j = 0; j < as.size(); j++) {
						if (cSymbol != null) {
							add((Component) as.get(j), cSymbol);
						} else {
							add((Component) as.get(j));
						}

						if (space4label || type == 16) {
							add((Component) av.get(j), cValue);
						} else if (as.get(j) instanceof Entry) {
							Entry sEntry = (Entry) as.get(j);
							if (sEntry.getText() != null) {
								add((Component) av.get(j), cValue);
							}
						}
					}
				}
			}
		} //end "not overlay and not merged" case
		else if (isOverlay()) {
			final Object graph0 = graphNamesTable.get(graphIDs[0]);
			final Object graph1 = graphNamesTable.get(graphIDs[1]);

			if (graph0 == null || graph1 == null) {
				;
			} else {
				// One stub builds markers from the first graph and lines from the second before it
				// is switched to values.
				EntryStub stub = new EntryStub();
				stub.setOutlineFilledChicklet(isOutlineFilledChicklet());
				stub.setForeground(getValueColor());
				stub.setBorder(new EmptyBorder(0, Entry.getDefaultMargin(), 0, Entry.getDefaultMargin()));
				stub.setType(1);
				stub.setTextAntiAliased(isTextAntiAliased());
				stub.setDataAntiAliased(isDataAntiAliased());
				stub.setGraphAttribute("group");
				stub.setAttrType(type);
				stub.setDefaultAttrs(defaultAttrs);
				stub.setDefaultOutlineAttrs(defaultOutlineAttrs);
				stub.setScaleSymbolWithFont(isScaleSymbolWithFont());
				stub.setCustomChickletHeight(customChickletHeight);
				stub.setCustomHeightScale(customHeightScale);
				stub.setCustomChickletAspect(customChickletAspect);
				stub.setFont(getFont());
				final LegendItem[] legendItems0 = getLegendItems(graph0, type);
				Entry[] markers = stub.resolveReferences(legendItems0, graphIDs[0]);
				final LegendItem[] legendItems1 = getLegendItems(graph1, type);
				Entry[] lines = stub.resolveReferences(legendItems1, graphIDs[1]);

				// the first graph has no marker: swap the roles of the two graphs
				if (markers[0].getMarker() == -1) {
					Entry[] symbols = markers;
					markers = lines;
					lines = symbols;
				}
				// Each marker takes the line pattern and width of the line at the same index, and
				// the line's foreground as its line color; extra entries on either side keep their
				// own style.
				for (int j = 0; j < Math.min(markers.length, lines.length); j++) {
					markers[j].setLine(lines[j].getLinePattern(), lines[j].getLineWidth());
					markers[j].setLineColor(lines[j].getForeground());
				}
				stub.setType(2);
				// Values always come from the first graph's items, whichever graph supplied the
				// markers.
				Entry[] values = stub.resolveReferences(legendItems0, graphIDs[0]);
				// Fallback to a single value from the first graph's legend label; the cast
				// requires that graph to be an Overlay.
				if ((values == null) || (values.length == 0)) {
					values = new Entry[1];
					values[0] = new Entry(((Overlay) graph0).getLegendLabel());
					values[0].setTextAntiAliased(isTextAntiAliased());
					values[0].setFont(getFont());
					values[0].setForeground(getValueColor());
					values[0].setBorder(new EmptyBorder(0, Entry.getDefaultMargin(), 0, Entry.getDefaultMargin()));
				}

				trim(values);

				GridBagConstraints c = new GridBagConstraints();
				if (sortOrder == SORT_DATA || sortOrder == SORT_REVERSEDATA) {
					// Only as many entries as both markers and values provide are shown; with 5
					// markers and 3 values, 3 pairs appear.
					int len = Math.min(markers.length, values.length);
					for (int j = 0; j < len; ++j) {
						// With len 4 in reverse order, j = 0, 1, 2, 3 gives jj = 3, 2, 1, 0.
						int jj = (sortOrder == SORT_DATA) ? j : (len - 1) - j;
						if (excludedValues != null) {
							String text;
							if (values[jj].getRichText() != null)
								text = getTextStringOfRichText(values[jj].getRichText());
							else if (values[jj].getText() != null)
								text = values[jj].getText();
							else
								text = "";

							if (isExcluded(text))
								continue;
						}

						// The marker goes in with default constraints and the value anchored west
						// beside it.
						add(markers[jj]);
						c.anchor = GridBagConstraints.WEST;
						if (values[jj].getRichText() != null) {
							Component v = createTextPane(values[jj]);
							add(v, c);
						} else
							add(values[jj], c);
					}
				} else {
					// Each text key keeps one marker and one value, so a later item with the same
					// text replaces the earlier pair.
					for (int j = 0; j < Math.min(markers.length, values.length); j++) {
						String text;
						Component v;
						if (values[j].getRichText() != null) {
							text = getTextStringOfRichText(values[j].getRichText());
							v = createTextPane(values[j]);
						} else if (values[j].getText() != null) {
							text = values[j].getText();
							v = values[j];
						} else {
							text = "";
							v = values[j];
						}
						if (!isExcluded(text)) {
							valueMap.put(text, v);
							sortMap.put(text, markers[j]);
						}
					}
					if (sortOrder == SORT_ASCENDING) {
						c.anchor = GridBagConstraints.WEST;
						int size = sortMap.size();
						Iterator iter = sortMap.keySet().iterator();
						for (int i = 0; i < size; i++) {
							Object text = iter.next();
							add((Component) sortMap.get(text));
							add((Component) valueMap.get(text), c);
						}
					} else if (sortOrder == SORT_DESCENDING) {
						c.anchor = GridBagConstraints.WEST;
						int size = sortMap.size();

						Object[] text = new Object[size];
						Iterator iter = sortMap.keySet().iterator();
						for (int i = 0; i < size; i++) {
							text[i] = iter.next();
						}

						for (int i = size - 1; i >= 0; i--) {
							add((Component) sortMap.get(text[i]));
							add((Component) valueMap.get(text[i]), c);
						}
					}
				}
			}
		} else if (isMergedLegend()) {
			final Object graph0 = graphNamesTable.get(graphIDs[0]);
			final Object graph1 = graphNamesTable.get(graphIDs[1]);

			if (graph0 == null || graph1 == null) {
				;
			} else {
				Entry[][] items;
				final LegendItem[] legendItems0 = getLegendItems(graph0, type);
				final LegendItem[] legendItems1 = getLegendItems(graph1, type);
				// mergeItems returns null when the first items' types cannot be paired; the merged
				// flag is cleared and the method returns without adding entries or the title.
				items = mergeItems(legendItems0, legendItems1);
				if (items == null) {
					setMergedLegend(false);
					return;
				}
				Entry[] mergedMarkers = items[0];
				Entry[] mergedValues = items[1];
				Entry[] markers = mergedMarkers;
				Entry[] values = mergedValues;
				// Graphs past the first two go through the same checks as plain mode, and their
				// symbols and values are appended after the merged ones.
				if (graphIDs.length > 2) {
					ArrayList<Entry> moreChicklets = new ArrayList<Entry>();
					ArrayList<Entry> moreValues = new ArrayList<Entry>();
					for (int i = 2; i < graphIDs.length; i++) {
						int graphType = 0;
						final Object graph = graphNamesTable.get(graphIDs[i]);
						if (graph != null) {
							if (graph instanceof DiscreteAttributeMap) {  
								graphType = 1;
							}
							else if (graph instanceof LegendItem) { 
								graphType = 2;
							}
							if (isUnsupportedGraph(graph, graphIDs[i]))
								continue;
							else if (graph instanceof Overlay) {
								Overlay ovly = (Overlay) graph;
								if (ovly.isGroupAllMissings()) {
									Message msg = new Message(RB.getStringResource(RB_KEY, "allmissings.fmt.txt"));
									StatGraph.printWarning(msg.toString(graphIDs[i]));
									continue;
								}
								else if (!ovly.hasLegend(type))
									continue;
							}

							final LegendItem[] li = getLegendItems(graph, type);
							EntryStub stub = new EntryStub();
							stub.setOutlineFilledChicklet(isOutlineFilledChicklet());
							stub.setGraphType(graphType);
							stub.setForeground(getValueColor());
							stub.setBorder(new EmptyBorder(0, Entry.getDefaultMargin(), 0, Entry.getDefaultMargin()));
							stub.setType(1);
							stub.setTextAntiAliased(isTextAntiAliased());
							stub.setDataAntiAliased(isDataAntiAliased());
							stub.setGraphAttribute("group");
							stub.setAttrType(type);
							stub.setDefaultAttrs(defaultAttrs);
							stub.setDefaultOutlineAttrs(defaultOutlineAttrs);
							stub.setScaleSymbolWithFont(isScaleSymbolWithFont());
							stub.setCustomChickletHeight(customChickletHeight);
							stub.setCustomHeightScale(customHeightScale);
							stub.setCustomChickletAspect(customChickletAspect);
							stub.setFont(getFont());
							final Entry[] symbols = stub.resolveReferences(li, graphIDs[i]);
							if (symbols != null) {
								for (int j = 0; j < symbols.length; j++)
									moreChicklets.add(symbols[j]);
							}
							stub.setType(2);
							Entry[] vals = stub.resolveReferences(li, graphIDs[i]);
							if (vals != null) {
								for (int j = 0; j < vals.length; j++)
									moreValues.add(vals[j]);
							}
						}
					}
					// Builds the final arrays as merged entries followed by the extra graphs'
					// entries, treating a null merged array as empty.
					int mm = (mergedMarkers != null) ? mergedMarkers.length : 0;
					markers = new Entry[mm + moreChicklets.size()];
					for (int j = 0; j < markers.length; j++) {
						markers[j] = (j < mm) ? mergedMarkers[j] : moreChicklets.get(j - mm);
					}
					int mv = (mergedValues != null) ? mergedValues.length : 0;
					values = new Entry[mv + moreValues.size()];
					for (int j = 0; j < values.length; j++) {
						values[j] = (j < mv) ? mergedValues[j] : moreValues.get(j - mv);
					}
				}
				// Fallback single value from the first graph's legend label when no values exist;
				// the cast requires an Overlay.
				if ((values == null) || (values.length == 0)) {
					values = new Entry[1];
					values[0] = new Entry(((Overlay) graph0).getLegendLabel());
					values[0].setTextAntiAliased(isTextAntiAliased());
					values[0].setFont(getFont());
					values[0].setForeground(getValueColor());
					values[0].setBorder(new EmptyBorder(0, Entry.getDefaultMargin(), 0, Entry.getDefaultMargin()));
				}

				trim(values);

				GridBagConstraints c = new GridBagConstraints();
				// Same ordering and exclusion rules as in overlay mode, applied to the merged
				// arrays.
				if (sortOrder == SORT_DATA || sortOrder == SORT_REVERSEDATA) {
					int len = Math.min(markers.length, values.length);
					for (int j = 0; j < len; ++j) {
						int jj = (sortOrder == SORT_DATA) ? j : (len - 1) - j;
						if (excludedValues != null) {
							String text;
							if (values[jj].getRichText() != null)
								text = getTextStringOfRichText(values[jj].getRichText());
							else if (values[jj].getText() != null)
								text = values[jj].getText();
							else
								text = "";

							if (isExcluded(text))
								continue;
						}

						add(markers[jj]);
						c.anchor = GridBagConstraints.WEST;
						if (values[jj].getRichText() != null) {
							Component v = createTextPane(values[jj]);
							add(v, c);
						} else
							add(values[jj], c);
					}
				} else {
					// As in overlay mode, a later item with equal text replaces the earlier marker
					// and value under that key.
					for (int j = 0; j < Math.min(markers.length, values.length); j++) {
						String text;
						Component v;
						if (values[j].getRichText() != null) {
							text = getTextStringOfRichText(values[j].getRichText());
							v = createTextPane(values[j]);
						} else if (values[j].getText() != null) {
							text = values[j].getText();
							v = values[j];
						} else {
							text = "";
							v = values[j];
						}
						if (!isExcluded(text)) {
							valueMap.put(text, v);
							sortMap.put(text, markers[j]);
						}
					}
					if (sortOrder == SORT_ASCENDING) {
						c.anchor = GridBagConstraints.WEST;
						int size = sortMap.size();
						Iterator iter = sortMap.keySet().iterator();
						for (int i = 0; i < size; i++) {
							Object text = iter.next();
							add((Component) sortMap.get(text));
							add((Component) valueMap.get(text), c);
						}
					} else if (sortOrder == SORT_DESCENDING) {
						c.anchor = GridBagConstraints.WEST;
						int size = sortMap.size();

						Object[] text = new Object[size];
						Iterator iter = sortMap.keySet().iterator();
						for (int i = 0; i < size; i++) {
							text[i] = iter.next();
						}

						for (int i = size - 1; i >= 0; i--) {
							add((Component) sortMap.get(text[i]));
							add((Component) valueMap.get(text[i]), c);
						}
					}
				}
			}
		} 

		// Rearrange
		titleOnLeft = false;
		// Order 0 lays entries out across columns; any other order builds rows of symbols and
		// values and then transposes them into columns.
		if (getOrder() == 0) 
		{
			// A fixed column count gives two grid columns per entry; the title may still move left
			// if all components fit on one row.
			if (getAcross() > 0) {
			setColumns(2 * getAcross());
			// The title moves left only when every component fits in one row; with widths 30, 60,
			// 30 and 50, pad 4 and a title 40 wide, 170 + 8 + 4 + 40 + 16 = 238 must not exceed
			// the container width.
			if (repositionTitle && title != null && getComponents().length <= (2 * getAcross())) {
				int width = getContainerWidth();
				int sumWidth = 0;
				Component[] components = getComponents();
				for (int i = 0; i < components.length; i++)
					sumWidth += components[i].getPreferredSize().width;
				if (sumWidth + (getPad() * components.length / 2) + getPad() + title.getPreferredSize().width + (getPad() * getNPad()) <= width) {
					titleOnLeft = true;
					// The extra column holds the title at the left.
					setColumns(getColumns() + 1);
				}
			}
			} 
			else {
				// Automatic column count: start from the available width minus this legend's
				// insets.
				int width = getContainerWidth();
				Insets in = getInsets();
				width -= in.left + in.right;
				Component[] components = getComponents();
				int[] widths = new int[components.length];
				int sumWidth = 0;
				// Tries one row holding all components, then fewer columns each pass, until the
				// widest cells plus half a pad per column fit or one column remains.
				int across = components.length;
				// Align columns.
				for (boolean fit = false; (across > 1) && (!fit); fit = (sumWidth + (getPad() * across / 2) <= width), across--) {
					// Compute column widths to align.
					for (int column = 0; column < across; column++)
						widths[column] = 0;
					// Row-major indexing, row * across + column; the bound check skips the empty
					// cells of a partly filled last row.
					for (int row = 0; row <= components.length / across; row++) {
						for (int column = 0; column < across; column++) {
							if ((row * across + column) < components.length) {
								Component comp = components[row * across + column];
								if (widths[column] < comp.getPreferredSize().width)
									widths[column] = comp.getPreferredSize().width;
							}
						}
					}
					sumWidth = 0;
					for (int column = 0; column < across; column++)
						sumWidth += widths[column];
				} // while too wide

				// See if title can appear on left instead.
				if (repositionTitle && title != null && across + 1 == components.length && sumWidth + (getPad() * components.length / 2) + getPad() +title.getPreferredSize().width + (getPad() * getNPad()) <= width) {
					titleOnLeft = true;
				}

				// Find smallest number of columns to use, getting more balanced appearance.
				if (across % 2 == 1)
					across++;
				// Rows are computed, then the columns recomputed as the fewest that still need
				// that many rows; with 10 components and across 8, rows = 2, across = 5, which
				// rounds to 6.
				if (across > 6 && components.length % (across - 2) == 0)
					across -= 2;
				int rows = (int)Math.ceil(components.length / (double)across);
				across = (int)Math.ceil(components.length / (double)rows);
				if (across % 2 == 1)
					across++;
				if (across > 6 && components.length % (across - 2) == 0)
					across -= 2;

				// Update GridPanel post layout processing.
				if (titleOnLeft)
					across++;
				setColumns(across);
			}
			// Column gutters are set when there are more than two columns, or for a column-major
			// QC global legend with exactly two.
			if (getColumns() > 2 ||(qcGlobalLegend && !globalLegendRowMajor && getColumns() ==2)){
				int[] gutter = new int[getColumns() + 1];
				for (int i = 0; i < gutter.length; i++) 
					gutter[i] = getPad() - (getPad() * ((i - (titleOnLeft ? 1 : 0)) % 2));
				gutter[0] = getPad() / 2;
				gutter[gutter.length - 1] = getPad() / 2;
				if (titleOnLeft) 
				{
					// With the title at the left, a pad comes before the title and pad * NPad, 16
					// for pad 4, sits between the title and the first entries.
					gutter[0] = getPad();
					gutter[1] = getPad() * getNPad();
				}
				setColumnGutter(gutter);
			}
		} 
		else {
			if (getDown() > 0) 
			{
				// A fixed row count gives two grid rows per entry, one symbol row and one value
				// row, before the transposition below.
				setRows(2 * getDown());
			} 
			else {
				// The available height comes from the wrap height when set, otherwise from the
				// parent; when no parent case applies it stays 0, and the loop below shrinks down
				// to its last step.
				int height = 0;
				if (getWrapHeight() > 0) {
					Insets in = getInsets();
					height = wrapHeight -  in.top - in.bottom;
				}
				else {
					Container container = getParent();
					if (container instanceof OverlayContainer) 
					{
						height = ((OverlayContainer)container).getPreferredDataAreaSize().height;
					} 
					else if (container instanceof RegionContainer) 
					{
						height = ((RegionContainer)container).getPreferredDataAreaSize().height;
					} 
					else if (container instanceof GridPanel) 
					{
						// Inside a GridPanel parent the grandparent's height is used only when
						// every cell of the parent, this legend included, is in row 0.
						int index = -1;
						int maxRow = -1;
						Component[] components = container.getComponents();
						for (int i = 0; i < components.length; i++) {
							if (components[i].equals(this))
								index = i;
							if (maxRow < ((GridPanel)container).getRow(i))
								maxRow = ((GridPanel)container).getRow(i);
						}
						if (maxRow == 0 && ((GridPanel)container).getRow(index) == 0) {

							Insets inParent = container.getParent().getInsets();
							Insets inContainer = container.getInsets();
							height = container.getParent().getSize().height - inParent.top - inParent.bottom -inContainer.top - inContainer.bottom;
						}
					} 
					else if (container instanceof TrellisPlot) 
					{
						Insets in = container.getParent().getInsets();
						height = ((TrellisPlot)container).getParent().getSize().height - in.top - in.bottom;
					} 
				} 

				Component[] components = getComponents();
				int[] heights = new int[components.length];
				int down = components.length;
				boolean fit = false;
				int sumHeight;

				// Align rows.
				for (; down > 1 && !fit; fit = (sumHeight + (getPad() * down / 2) <= height), down--) {
					// Compute row heights to align.
					for (int row = 0; row < down; row++)
						heights[row] = 0;
					for (int column = 0; column <= components.length / down; column++) {
						for (int row = 0; row < down; row++) {
							if ((column * down + row) < components.length) {
								Component comp = components[column * down + row];
								if (heights[row] < comp.getPreferredSize().height)
									heights[row] = comp.getPreferredSize().height;
							}
						}
					}
					sumHeight = 0;
					// With a wrap height, a symbol row and its value row count once, at the taller
					// of the two.
					if (getWrapHeight() > 0) {
						for (int row = 0; row < down; row += 2) 
							sumHeight += Math.max(heights[row], (row + 1 < down) ? heights[row + 1] : 0);
					}
					else {
						for (int row = 0; row < down; row++) 
							sumHeight += heights[row];
					}
					// The title's height is included in every pass, since the title sits above the
					// rows.
					if (title != null)
						sumHeight += title.getPreferredSize().height;
				} 

				// Find smallest number of rows to use, getting more balanced appearance.
				if (down % 2 == 1)
					down++;
				if (down > 6 && components.length % (down - 2) == 0)
					down -= 2;
				int cols = (int)Math.ceil(components.length / (double)down);
				down = (int)Math.ceil(components.length / (double)cols);
				if (down % 2 == 1)
					down++;
				if (down > 6 && components.length % (down - 2) == 0)
					down -= 2;

				setRows(down);
			} 

			// More than two rows get zero inner row gaps and half a pad at the top and bottom.
			if (getRows() > 2) 
			{
				int[] gutter = new int[getRows() + 1];
				for (int i = 0; i < gutter.length; i++) 
					gutter[i] = 0;
				gutter[0] = getPad() / 2;
				gutter[gutter.length - 1] = getPad() / 2;
				setRowGutter(gutter);
			} 
			else if (repositionTitle && title != null) 
			{
				// See if title can appear on left instead.
				int width = getContainerWidth();
				int sumWidth = 0;
				Component[] components = getComponents();
				for (int i = 0; i < components.length; i++)
					sumWidth += components[i].getPreferredSize().width;
				if (sumWidth + (getPad() * components.length / 2) + getPad() + title.getPreferredSize().width + (getPad() * getNPad()) <= width) {
					titleOnLeft = true;
					int[] gutter = new int[2];
					gutter[0] = getPad();
					gutter[1] =  getPad() * getNPad();
					setColumnGutter(gutter);
				}
			}  
			// Rearrange components by swapping layout coordinates.
			Component[] components = getComponents();
			int[] oldRow	= getRow();
			int[] oldColumn	= getColumn();
			int[] newRow	= new int[oldRow.length];
			int[] newColumn	= new int[oldColumn.length];
			GridBagLayout l = (GridBagLayout)getLayout();
			GridBagConstraints[] constraints = new GridBagConstraints[components.length];
			// The loop starts at 1, so component 0 keeps row 0, column 0 from the new arrays'
			// defaults.
			for (int i = 1; i < newRow.length; i++) {
				newRow[i]    = oldRow[i] / 2;
				newColumn[i] = 2 * oldColumn[i] + (oldRow[i] % 2);
				constraints[i] = l.getConstraints(components[i]);
			}
			setRow(newRow);
			setColumn(newColumn);
			// Removing and re-adding the components makes the layout apply the rewritten
			// coordinates and the saved constraints.
			removeAll();
			for (int i = 0; i < components.length; i++)
				add(components[i], constraints[i]);
		} 

		 
		// Every layout array grows by one slot for the title at index 0; the components move down
		// one row for a top title or right one column for a left title.
		if (title != null) 
		{
			Component[] components = getComponents();
			int[] oldRow		= getRow();
			int[] oldColumn		= getColumn();
			int[] oldRowSpan	= getRowSpan();
			int[] oldColumnSpan	= getColumnSpan();
			int[] newRow		= new int[oldRow.length + 1];
			int[] newColumn		= new int[oldColumn.length + 1];
			int[] newRowSpan	= new int[oldRowSpan.length + 1];
			int[] newColumnSpan	= new int[oldColumnSpan.length + 1];
			GridBagLayout l = (GridBagLayout)getLayout();
			GridBagConstraints[] constraints = new GridBagConstraints[components.length];
			for (int i = 1; i < newRow.length; i++) 
			{
				newRow[i]    = oldRow[i - 1] + (titleOnLeft ? 0 : 1); // titleOnLeft is inverse [y,x] here.
				newColumn[i] = oldColumn[i - 1] + (titleOnLeft ? 1 : 0);
				newRowSpan[i]    = oldRowSpan[i - 1];    
				newColumnSpan[i] = oldColumnSpan[i - 1];
				constraints[i - 1] = l.getConstraints(components[i - 1]);
			}
			if (titleOnLeft) 
			{ // Elements of left column already moved over one, above.
				// Adding title in left column, which was just emptied.
				newRow[0]  = 0;
				newColumn[0] = 0;
				newRowSpan[0]  = 1;
				newColumnSpan[0] = 1;
			} 
			else 
			{
				// Adding title on top, row 0.
				newRow[0]  = 0;
				newColumn[0] = 0;
				newRowSpan[0]  = 1;
				// A top title spans every column of the grid.
				newColumnSpan[0] = getColumns();

				// Finds the widest row of entries, including all column gutters, so the entries
				// can be centered under a wider title.
				int[] rowWidth = new int[components.length];
				for (int i = 0; i < components.length; i++) 
				{
					rowWidth[oldRow[i]] += components[i].getPreferredSize().width;
				}
				int entryWidth = 0;
				for (int i = 0; i < rowWidth.length; i++) 
				{
					if (rowWidth[i] > entryWidth) 
					{
						entryWidth = rowWidth[i];
					}
				}
				int[] gutter = getColumnGutter();
				if (gutter != null) 
				{
					for (int i = 0; i < gutter.length; i++) 
					{
						entryWidth += gutter[i];
					}
				}
				int titleWidth = title.getPreferredSize().width;
				if (titleWidth > entryWidth) 
				{
					// With a title 200 wide and entries 150 wide, every component in the first
					// column gets a 25 pixel left inset.
					int extraPad = (titleWidth - entryWidth) / 2;
					for (int i = 0; i < components.length; i++) 
					{
						if (oldColumn[i] == 0) 
						{
							constraints[i].insets = new Insets(0, extraPad, 0, 0);
						}
					}
				}
			}
			setRow(newRow);
			setColumn(newColumn);
			setRowSpan(newRowSpan);
			setColumnSpan(newColumnSpan);
			removeAll();
			// A top title stretches horizontally across its span; a left title keeps its preferred
			// width.
			GridBagConstraints c = new GridBagConstraints();
			if (!titleOnLeft) 
			{
				c.fill = GridBagConstraints.HORIZONTAL;
			}
			add(title, c);
			for (int i = 0; i < components.length; i++)
				add(components[i], constraints[i]);
			// A title border draws a grid line after the title column or row, and only when the
			// legend border has a line color.
			if (isTitleBorder()) 
			{
				if (getLineBorderColor() != null) 
				{
					if (titleOnLeft) 
					{
						setColumnGrid(1, 1);
					} 
					else 
					{
						setRowGrid(1, 1);
					}
				}
			}
		}

	}

	/**
	 * Returns the color of the border line of Legend.
	 * @return border's LineStyle color
	 * @see com.ralnoro.graphics.util.gtk.LineStyle
	 */
	public java.awt.Color getLineBorderColor() {
		// Looks for the first StyledLineBorder at most two CompoundBorder levels deep: the border
		// itself, then the outer side and its halves, then the inner side and its halves; returns
		// null if none is found.
		Border border = getBorder();
		if (border == null)
			return null;

		if (border instanceof com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder) {
			return ((com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder) border).getLineStyle().getColor();
		} 
		else if (border instanceof CompoundBorder) {
			CompoundBorder cb = (CompoundBorder) border;
			if (cb.getOutsideBorder() instanceof com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder) {
				return ((com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder) cb.getOutsideBorder()).getLineStyle().getColor();
			}
			else if (cb.getOutsideBorder() instanceof CompoundBorder) {
				CompoundBorder cbo = (CompoundBorder) cb.getOutsideBorder();
				if (cbo.getOutsideBorder() instanceof com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder) {
					return ((com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder) cbo.getOutsideBorder()).getLineStyle().getColor();
				}
				else if (cbo.getInsideBorder() instanceof com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder) {
					return ((com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder) cbo.getInsideBorder()).getLineStyle().getColor();
				}
			}
			if (cb.getInsideBorder() instanceof com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder) {
				return ((com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder) cb.getInsideBorder()).getLineStyle().getColor();
			}
			else if (cb.getInsideBorder() instanceof CompoundBorder) {
				CompoundBorder cbi = (CompoundBorder) cb.getInsideBorder();
				if (cbi.getOutsideBorder() instanceof com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder) {
					return ((com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder) cbi.getOutsideBorder()).getLineStyle().getColor();
				}
				else if (cbi.getInsideBorder() instanceof com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder) {
					return ((com.ralnoro.graphics.applets.statgraph.sgchart.composite.StyledLineBorder) cbi.getInsideBorder()).getLineStyle().getColor();
				}
			}
		}

		return null;
	}

	/**
	 * Only a type 1 list with a type 2 list, in either order, can merge: (1, 2) and (2, 1) pass,
	 * while (1, 1) and (4, 2) do not.
	 */
	private boolean validMerge(int type1, int type2) {
		boolean ok = true;
		switch (type1) {
		case 1:
			if (type2 != 2)
				ok = false;
			break;
		case 2:
			if (type2 != 1)
				ok = false;
			break;
		default:
			ok = false;
			break;
		}
		return ok;
	}

	/**
	 * The types are checked on the first item of each list only.
	 */
	private Entry[][] mergeItems(LegendItem[] legend1, LegendItem[] legend2) {
		if (!validMerge(legend1[0].getType(), legend2[0].getType()))
			return (Entry[][])null;

		ArrayList itemList = new ArrayList();
		for (int i = 0; i < legend1.length; i++)
			itemList.add(legend1[i]);
		// A second-list item whose label equals a first-list label joins that item, which becomes
		// type 4; unmatched items are appended in order.
		for (int i = 0; i < legend2.length; i++) {
			LegendItem item = legend2[i];
			boolean found = false;
			for (int j = 0; j < legend1.length; j++) {
				if (item.getLabel().equals(legend1[j].getLabel())) {
					// same label in both legends: combine into one item
					legend1[j].setType(4);
					// A type 1 item becomes the primary symbol and demotes the existing one to
					// secondary; a type 2 item becomes the secondary symbol.
					switch (item.getType()) {
					case 1:
						legend1[j].setSecondarySymbolAttrs(legend1[j].getSymbolAttrs());
						legend1[j].setSymbolAttrs(item.getSymbolAttrs());
						break;
					case 2:
						legend1[j].setSecondarySymbolAttrs(item.getSymbolAttrs());
						break;
					default:
						break;
					}
					found = true;
					break;
				}
			}
			if (!found)
				itemList.add(item);
		}
		LegendItem[] merged = new LegendItem[itemList.size()];
		for (int i = 0; i < itemList.size(); i++)
			merged[i] = (LegendItem)itemList.get(i);

		// The stub is built the same way as in plain mode, and the empty ID is used because the
		// merged items come from two graphs.
		EntryStub stub = new EntryStub();
		stub.setSubpixelRendering(subpixelRendering);
		stub.setItemLineLength(itemLineLength);
		stub.setOutlineFilledChicklet(isOutlineFilledChicklet());
		stub.setForeground(getValueColor());
		stub.setBorder(new EmptyBorder(0, Entry.getDefaultMargin(), 0, Entry.getDefaultMargin()));
		stub.setType(1);
		stub.setTextAntiAliased(isTextAntiAliased());
		stub.setDataAntiAliased(isDataAntiAliased());
		stub.setGraphAttribute("group");
		stub.setAttrType(type);
		stub.setDefaultAttrs(defaultAttrs);
		stub.setDefaultOutlineAttrs(defaultOutlineAttrs);
		stub.setFont(getFont());
		stub.setScaleSymbolWithFont(isScaleSymbolWithFont());
		stub.setCustomChickletHeight(customChickletHeight);
		stub.setCustomHeightScale(customHeightScale);
		stub.setCustomChickletAspect(customChickletAspect);
		Entry[] chicklets = stub.resolveReferences(merged, "");
		stub.setType(2);
		Entry[] values = stub.resolveReferences(merged, "");

		// Index 0 holds the symbol entries and index 1 the value entries, both from the same
		// merged item list.
		Entry[][] items = new Entry[2][];
		items[0] = chicklets;
		items[1] = values;
		return items;
	}

	/**
	 * A blank text matches any blank excluded value, so "  " is excluded by {""}; otherwise only
	 * exact equality counts, and a null text is never excluded.
	 */
	private boolean isExcluded(String text) {
		if (excludedValues == null)
			return false;
		for (int i = 0; i < excludedValues.length; i++) {
			if (text != null && text.trim().length() == 0 && excludedValues[i].trim().length() == 0)
				return true;
			if (excludedValues[i].equals(text))
				return true;
		}
		return false;
	}

	/**
	 * Extracts the whole document as plain text; if the read fails, the empty string keeps sorting
	 * and exclusion working.
	 */
	private String getTextStringOfRichText(DefaultStyledDocument richText) {
		int l = richText.getLength();
		String text;
		try {
			text = richText.getText(0, l);
		} catch (Exception e) {
			text = "";
		}
		return text;
	}

	/**
	 * Wraps the entry's styled document in a read-only, non-focusable pane that takes the entry's
	 * border and alignment and the legend's background and opacity.
	 */
	private Component createTextPane(Entry richTextEntry) {
		JTextPane textPane = new JTextPane(richTextEntry.getRichText());
		textPane.setEditable(false);
		textPane.setFocusable(false);
		textPane.setBorder(EntryStub.cloneBorder(richTextEntry));
		textPane.setAlignmentX(richTextEntry.getAlignmentX());
		textPane.setAlignmentY(richTextEntry.getAlignmentY());
		textPane.setOpaque(isComponentOpaque());
		if (isComponentOpaque())
			textPane.setBackground(getBackground());

		//turn on text anti-aliasing through reflection; ignored if the key is not available
		try {
			Class cls = Class.forName("com.sun.java.swing.SwingUtilities2");
			Field fld = cls.getDeclaredField("AA_TEXT_PROPERTY_KEY");
			textPane.putClientProperty(fld.get(null),  new Boolean(richTextEntry.isTextAntiAliased()));
		} catch (Throwable e) {
		}
		return textPane;
	}

	/**
	 * Contour overlays without lines, surface overlays with a gradient top color, block overlays
	 * with fill type 1 and map overlays with a color response cannot be shown; each such graph
	 * produces a warning naming its ID.
	 */
	private boolean isUnsupportedGraph(Object graph, String id) {
		boolean unsupported = false;

		if (graph instanceof OContour) {
			OContour ctr = (OContour) graph;
			unsupported = !ctr.hasLines;
		} else if(graph instanceof SurfaceOverlay){
			SurfaceOverlay surf = (SurfaceOverlay)graph;
			if(surf.isGradientTopColor())
				unsupported=true;
		} else if (graph instanceof BlockOverlay) {
			BlockOverlay block = (BlockOverlay) graph;
			if (block.getFillType() == 1)  {
				unsupported = true;
			}
		} else if (graph instanceof MapOverlay) {
			MapOverlay map = (MapOverlay) graph;
			if (map.hasColorResponse()) {
				unsupported = true;
			}
		}

		if (unsupported) {
			Message msg = new Message(RB.getStringResource(RB_KEY, "dlegend.fmt.txt"));
			StatGraph.printWarning(msg.toString(id));
		}

		return unsupported;
	}

	/**
	 * When set, a legend that does not fit removes the root graph's global legend panel instead of
	 * removing itself.
	 */
	protected boolean globalLegend = false;
	public boolean isGlobalLegend() { return globalLegend; }
	public void setGlobalLegend(boolean b) { globalLegend = b; }

	/**
	 * When false, a QC global legend gets column gutters even with only two columns.
	 */
	protected boolean globalLegendRowMajor = true;
	public boolean isGlobalLegendRowMajor() { return globalLegendRowMajor; }
	public void setGlobalLegendRowMajor(boolean b) { globalLegendRowMajor = b; }

	/**
	 * Passed to each plain-mode stub and used in the column gutter rule.
	 */
	protected boolean qcGlobalLegend = false;
	public boolean isQCGlobalLegend() { return qcGlobalLegend; }
	public void setQCGlobalLegend(boolean b) { qcGlobalLegend = b; }

	/**
	 * When set, no default title is taken from a single graph.
	 */
	protected boolean titlePulled = false;
	public boolean isTitlePulled() { return titlePulled; }
	public void setTitlePulled(boolean b) { titlePulled = b; }

	/**
	 * A positive value replaces the parent-derived width, less this legend's insets.
	 */
	protected int wrapWidth = -1;
	public int getWrapWidth() { return wrapWidth; }
	public void setWrapWidth(int width) { wrapWidth = width; }

	/**
	 * A positive value replaces the parent-derived height, and symbol and value rows are then
	 * counted in pairs.
	 */
	protected int wrapHeight = -1;
	public int getWrapHeight() { return wrapHeight; }
	public void setWrapHeight(int height) { wrapHeight = height; }

	public boolean isScaleSymbolWithFont() {
		return scaleSymbolWithFont;
	}

	public void setScaleSymbolWithFont(boolean scaleSymbolWithFont) {
		this.scaleSymbolWithFont = scaleSymbolWithFont;
	}

	/**
	 * A positive wrap width wins; otherwise the width comes from the parent kind, and 0 is
	 * returned for any other parent.
	 */
	protected int getContainerWidth() {
		if (wrapWidth > 0) {
			Insets in = getInsets();
			return wrapWidth - in.left - in.right;
		}
		int width = 0;
		Container container = getParent();
		if (container instanceof OverlayContainer) 
		{
			width = ((OverlayContainer)container).getPreferredDataAreaSize().width;
		} 
		else if (container instanceof RegionContainer) 
		{
			width = ((RegionContainer)container).getPreferredDataAreaSize().width;
		} 
		else if (container instanceof GridPanel) 
		{
			// Inside a GridPanel parent the grandparent's width is used only when every cell of
			// the parent, this legend included, is in column 0.
			int index = -1;
			int maxColumn = -1;
			Component[] components = container.getComponents();
			for (int i = 0; i < components.length; i++) {
				if (components[i].equals(this))
					index = i;
				if (maxColumn < ((GridPanel)container).getColumn(i))
					maxColumn = ((GridPanel)container).getColumn(i);
			}
			if (maxColumn == 0 && ((GridPanel)container).getColumn(index) == 0) {

				Insets inParent = container.getParent().getInsets();
				Insets inContainer = container.getInsets();
				width = container.getParent().getSize().width - inParent.left - inParent.right -inContainer.left - inContainer.right;
			}
		} 
		else if (container instanceof TrellisPlot) 
		{
			Insets in = container.getParent().getInsets();
			width = ((TrellisPlot)container).getParent().getSize().width - in.left - in.right;
			// A trellis uses 7/8 of the grandparent's inner width; 780 becomes 682.5, which the
			// compound assignment truncates to 682.
			width *= 0.875;
		} 
		return width;
	}

	/**
	 * Walks up the parents to the enclosing StatGraphPanel, returning null if there is none.
	 */
	private StatGraphPanel getStatGraphPanel() {
		Component comp = getParent();
		while (comp != null && !(comp instanceof StatGraphPanel)) {
			comp = comp.getParent();
		}
		return (StatGraphPanel)comp;
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// The fit check runs only for a visible, non-empty legend with clipping disallowed;
		// otherwise the bounds are applied unchanged.
		if (isVisible() && !clippingAllowed && getComponentCount() != 0) {
			final Container parent = getParent();
			if (parent != null && parent.getWidth() != 0 && parent.getHeight() != 0) {
				Insets pi = parent.getInsets();
				Rectangle parentBounds = new Rectangle(pi.left, pi.top, parent.getWidth() - pi.left - pi.right, parent.getHeight() - pi.top - pi.bottom);
				final Dimension ps = getPreferredSize();
				// The bounds must lie inside the parent's inner area and be at most one pixel
				// short of the preferred size; for 120 by 40 preferred, 119 by 39 is accepted and
				// 118 wide is not.
				if (parentBounds.contains(x, y, w, h) && w >= (ps.width - 1) && h >= (ps.height - 1)) {
					super.setBounds(x, y, w, h);
				}
				else {
					// the legend does not fit: remove it instead of clipping
					StatGraph.printWarning(RB.getStringResource(RB_KEY, "clipping.txt"));
					StatGraphPanel root = getStatGraphPanel();
					// A global legend removes the root graph's global legend panel; any other
					// legend removes itself from its parent and hides, so later calls skip the
					// check.
					if (isGlobalLegend()) {
						if (root != null) {
							GlobalLegend gl = root.graph.getGlobalLegend();
							JComponent glPanel = gl.getPanelComponent();
							glPanel.removeAll();
							glPanel.getParent().remove(glPanel);
							glPanel.setVisible(false);
							// Invalidating and validating the root lays the graph out again
							// without the removed legend.
							root.invalidate();
							root.validate();
						}
					}
					else {
						parent.remove(this);
						setVisible(false);
						if (root != null) {
							root.invalidate();
							root.validate();
						}
					}
				}
			}
			else {
				super.setBounds(x, y, w, h);
			}
		}
		else {
			super.setBounds(x, y, w, h);
		}
	}

	/**
	 * Prints the same all-missing warning that resolveReferences emits, formatted with the given
	 * graph ID.
	 */
	public void printWarningForGroupAllMissings(Object graphID) {
		Message msg = new Message(RB.getStringResource(RB_KEY, "allmissings.fmt.txt"));
		StatGraph.printWarning(msg.toString(graphID));
	}

	public boolean isOutlineFilledChicklet() {
		return outlineFilledChicklet;
	}

	/**
	 * Forwarded to every EntryStub when resolveReferences or mergeItems builds entries.
	 */
	public void setOutlineFilledChicklet(boolean outlineFilledChicklet) {
		this.outlineFilledChicklet = outlineFilledChicklet;
	}

	public int getItemLineLength() {
		return itemLineLength;
	}

	public void setItemLineLength(int itemLineLength) {
		// Forwarded only to the plain-mode and mergeItems stubs.
		this.itemLineLength = itemLineLength;
	}

	public boolean isSortBySymbolText() {
		return sortBySymbolText;
	}

	public void setSortBySymbolText(boolean sortBySymbolText) {
		// When set, plain-mode sorting keys on the symbol's text rather than the value's text.
		this.sortBySymbolText = sortBySymbolText;
	}

	public double getCustomHeightScale() {
		return customHeightScale;
	}

	public void setCustomHeightScale(double customHeightScale) {
		if (customHeightScale != 1d){ // a scale of 1 leaves the current setting unchanged
			this.customHeightScale = customHeightScale;
		}
	}

	public double getCustomChickletAspect() {
		return customChickletAspect;
	}

	public void setCustomChickletAspect(double customChickletAspect) {
		this.customChickletAspect = customChickletAspect;
	}

	public double getCustomChickletHeight() {
		return customChickletHeight;
	}

	/**
	 * Stored as given; NaN leaves the chicklet height to each EntryStub.
	 */
	public void setCustomChickletHeight(double customChickletHeight) {
		this.customChickletHeight = customChickletHeight;
	}	

}
