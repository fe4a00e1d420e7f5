/*
 * Supplies the shared behaviour of data-driven chart elements: it keeps one data filter per source
 * in a FilterManager and the role-to-variable assignments in a RoleManager, builds x, y and color
 * data ranges from the variables assigned to roles, and draws through draw, which sets screen
 * bounds, the transform and transparency before calling the subclass's drawChart or drawSelected.
 * Property edits are staged by setPropertyValue in a pending list, which getPropertyValue reads
 * first, and applyPropertyChanges makes them live through applyChange followed by one
 * buildAndDraw. Changes are announced to layer, range, margin and viewport listeners, and all
 * layer notifications reuse one LayerChangedEvent. Before draw can run, setDataSource must supply
 * a filter and setBounds or setInnerMargin must create the inner margin. dispose detaches the
 * element from its managers, filters, tab panels and listeners and nulls its fields.
 */
package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.data.UniqueValueInterface;
import com.ralnoro.graphics.data.sort.SortContext;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.data.StableHeapSort;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.BrushListener;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.ControlInterface;
import com.ralnoro.graphics.silk.interfaces.CustomTipInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.LayerListenerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.ui.GraphPropertiesTabPanel;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.CharacterVariableMapper;
import com.ralnoro.graphics.silk.util.ColorMapper;
import com.ralnoro.graphics.silk.util.ColorParse;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.FilterManager;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.RangeMerger;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.StyleElementAttrs;
import com.ralnoro.graphics.silk.util.ToolTip;
import com.ralnoro.graphics.silk.util.TransformObject;
import com.ralnoro.graphics.silk.util.UserSetPropertyBitMask;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.graphics.util.RangeInfoModel;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.labeling.Graph;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Base class for SILK graph elements.
 * Graph elements are data-aware and draw a visual representation of their data,
 * report the data ranges they need and support selection of observations.
 */
public abstract class BaseElement implements BaseComponentInterface,
		RoleInterface, RenderInterface, UpdateInterface, CellItemInterface,
		DataRangeInterface, LayerInterface, RoleListenerInterface,
		DataFilterListenerInterface, PropertyInterface, StyleElementInterface,
		ControlInterface, CustomTipInterface {

	/**
	 * Created lazily by addRangeChangeListener; fireRangeChangeEvent returns quietly while it is
	 * still null, and dispose sets it back to null.
	 */
	protected Vector rangeChangeListeners = null;
	/**
	 * Created lazily by addMarginListener, even when the listener passed is null;
	 * fireMarginChanged does nothing while it is null.
	 */
	protected Vector marginListeners = null;
	/**
	 * The element's rectangle in its parent's coordinates; draw translates the graphics by its x
	 * and y and subtracts the inner margin from its width and height to get the plotting area.
	 */
	protected Rectangle bounds = new Rectangle();
	/**
	 * Stays null until setInnerMargin or layoutChart creates it, and draw reads it without a
	 * check, so one of those must run before the first draw.
	 */
	protected Insets innerMargin = null;
	/**
	 * Filled with zeros by layoutChart the first time it runs, and returned as is by
	 * getPreferredInnerMargin.
	 */
	protected Insets prefInnerMargin = null;
	protected Insets prefOuterMargin = new Insets(0, 0, 0, 0);
	protected boolean userSetInnerMargin = false;

	/**
	 * The default data filter, re-read from filters.getDataFilter() in setDataSource; draw does
	 * nothing and most data helpers return null or false while it is null.
	 */
	protected DataFilterReadInterface filter = null;
	/**
	 * Set to the same object as filter when that filter also implements DataFilterInfoInterface;
	 * getMappedColor returns null while it is null.
	 */
	protected DataFilterInfoInterface infoFilter = null;
	/**
	 * Holds a filter per data source id; role based lookups pick one with roles.getDataID(role)
	 * and fall back to filter where the code says so.
	 */
	protected FilterManager filters = null;

	/**
	 * Resolved by setStyle; the color scheme, outline color and stroke and the data label style
	 * are all read from it.
	 */
	protected Style style = null;
	/**
	 * setXAxisMapping accepts only 0 or 3 and setYAxisMapping only 1 or 4; setDataRange stores a
	 * range only when its index fits the current mapping.
	 */
	protected int xAxisMapping = 0;
	protected int yAxisMapping = 1;
	protected Object id = null;
	protected RoleManager roles = null;
	/**
	 * Used here only to look up role objects by name, such as the statistic type role in
	 * getPropertyValue and setPropertyValue.
	 */
	protected Roles role = Roles.getInstance(null);
	/**
	 * layoutChart sizes it to the bounds on every layout while its location is left unchanged.
	 */
	protected Rectangle dataRegion = new Rectangle();
	protected boolean visible = true;
	protected boolean selected = false;
	/**
	 * Ranges last passed to setRange for dimensions 1 and 2, returned by getOutputRange; kept
	 * apart from xDataRange and yDataRange, which hold this element's own data extent.
	 */
	protected DataRange xOutputRange = null;
	protected DataRange yOutputRange = null;
	/**
	 * Filled on first request by getDataRange from getPreferredRange, or replaced by setDataRange;
	 * getDataRange returns the same object on every later call.
	 */
	protected DataRange xDataRange = null;
	protected DataRange yDataRange = null;
	protected EventListenerList layerListenerList = new EventListenerList();
	/**
	 * One event object reused for every layer notification; fireLayerListenerChanged(int, Object)
	 * overwrites its source, action and build data each time.
	 */
	protected LayerChangedEvent lce = null;
	/**
	 * Keys and values are the same Integer ids, so only membership matters; isPropertySupported
	 * checks it before setPropertyValue stages a change.
	 */
	protected HashMap supportedProperties = null;
	/**
	 * Staged property edits; getPropertyValue answers from here first, and applyPropertyChanges
	 * drains it after applying.
	 */
	protected PropertyList pendingProperties = null;
	/**
	 * Taken from filter.getSelections() in setDataSource; it is reset before every selection draw
	 * so iteration starts from the beginning.
	 */
	protected SelectionIterator selections = null;
	/**
	 * Scratch vector reused by getRangeForIndicies on each call.
	 */
	private Vector selectVector = null;
	protected ResourceBundle rb = null;
	/**
	 * Supplies defaultNumericFormat, which getDefaultFormattedValue uses for numbers whose
	 * variable has no format.
	 */
	protected GlobalDefaults defaults = null;
	/**
	 * Maps action names to Boolean flags; setActionEnabled only changes names already present, and
	 * isActionEnabled treats a missing or non-Boolean entry as disabled.
	 */
	protected Hashtable actions = null;
	protected EventListenerList viewportListeners = null;
	protected static final int WALL_INNER_MARGIN = 5;
	protected boolean selectable = true;
	/**
	 * Starts at 0.5; setCroppedTransparency accepts only values from 0 to 1.
	 */
	protected double croppedTransparency = .5;
	private int actionMode = BaseComponentInterface.MODE_BRUSH;

	/**
	 * Property ids every element supports by default; the constructor registers them in
	 * supportedProperties and builds userSetProperties from the same list, and subclasses can add
	 * ids with setSupportedProperties or drop them with removePropertySupport.
	 */
	public static final int[] supportedBaseElementProperties = new int[] {
			GraphPropertyInterface.GRAPH_COLOR_SCHEME, GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER, GraphPropertyInterface.GRAPH_WHERE_CLAUSE, GraphPropertyInterface.GRAPH_STATISTIC_TYPE, 19072, 19080, 19083, 19082, 19084, 19085,
			19086, StyleElementPropertyInterface.FILL_ATTRS, StyleElementPropertyInterface.LINE_ATTRS, StyleElementPropertyInterface.MARKER_ATTRS, StyleElementPropertyInterface.DATA_LABEL_ATTRS, AxisPropertyInterface.AXIS_SHOULD_AUTOCALCULATE_X, AxisPropertyInterface.AXIS_SHOULD_AUTOCALCULATE_Y
	};

	/**
	 * dispose removes this element as property listener from each panel held here, then drops the
	 * vector.
	 */
	protected Vector myTabs = new Vector();

	/**
	 * tracks which properties have been set by the user
	 */
	protected UserSetPropertyBitMask userSetProperties = null;

	/**
	 * control mode flag
	 */
	protected boolean isControl = false;
	/**
	 * transformObject points at this object unless setTransformObject replaces it; draw sets
	 * ranges and translates the graphics only while the two are the same object.
	 */
	protected TransformObject defaultTransformObject = new TransformObject();
	protected TransformInterface transformObject = defaultTransformObject;
	/**
	 * Name passed to ColorMapper.getInstance by initColorRamp; a GRAPH_CURRENT_COLOR_MAPPER change
	 * replaces it.
	 */
	protected String rampName = "ThreeColorRamp";
	/**
	 * While held, the mapper has this element registered; initColorRamp, clearColorRamp and
	 * dispose unregister it before letting it go.
	 */
	protected ColorMapper colorMapper = null;

	/**
	 * dialog Tab support
	 */
	private LinkedHashMap chartTabMetadata = new LinkedHashMap();
	/**
	 * Cached by getChartTab on its first successful build and returned by every later call.
	 */
	private TabPanelInterface chartTabPanel = null;
	/**
	 * Every panel gathered by addTabs or built by getChartTab, kept so disposeChartTabs can remove
	 * this element as their property listener.
	 */
	private Vector chartTabs = new Vector();

	protected String userComputedResponseLabel = null;
	protected int overlayIndex;
	protected int numberLayers;
	protected String overlayLegendLabel = null;

	/**
	 * data label graph support
	 */
	protected Graph dataLabelObject = null;

	/**
	 * When above 0, draw uses it as the alpha of an SRC_OVER AlphaComposite around drawElement; at
	 * 0 the graphics composite is left as it was.
	 */
	protected double dataTransparency = 0.0;
	protected boolean includeMissingGroup = true;

	/**
	 * style attribute support
	 */
	protected StyleElementAttrs lineAttrs = new StyleElementAttrs();
	protected StyleElementAttrs markerAttrs = new StyleElementAttrs();
	protected StyleElementAttrs fillAttrs = new StyleElementAttrs();
	protected StyleElementAttrs dataLabelAttrs = new StyleElementAttrs();

	/**
	 * Ordered list of roles shown in custom tips, without duplicates; its order is the line order
	 * of getCustomTipText.
	 */
	protected Vector tipRoles = null;
	private LinkedHashMap tipFormats = null;
	private LinkedHashMap tipLabels = null;

	/**
	 * construction called by all derived classes and subclass constructors.
	 */
	public BaseElement() {
		super();
		// Starts empty; setActionEnabled only toggles names already present, so entries must be
		// put into the table before they can be enabled.
		actions = new Hashtable();
		defaults = new GlobalDefaults(); // numeric formats
		// Pre-built event that fireLayerListenerChanged(int, Object) updates and reuses.
		lce = new LayerChangedEvent(this, LayerChangedEvent.REPAINT);
		roles = new RoleManager();
		// Registers this element for role changes; dispose removes the registration.
		roles.addRoleListener(this);
		filters = new FilterManager();
		pendingProperties = new PropertyList();
		rb = ResourceLoader
				.loadBundle("com.ralnoro.graphics.silk.base.silk_base_NLS");
		// The same id list feeds both the support table and the user-set bit mask, so each base
		// property has a user-set flag.
		setSupportedProperties(supportedBaseElementProperties);
		userSetProperties = new UserSetPropertyBitMask(
				supportedBaseElementProperties);
		// Runs last because setStyle writes to userSetProperties, which must already exist; the
		// global value may be a ColorScheme, a Style or a style name.
		setColorScheme(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_SCHEME));
	}

	// utility methods used by data based charts

	protected String getFormattedValue(Object variable, int obs) {
		// Returns null when there is no filter, the variable is null or unknown, the observation
		// lies outside 0 to count-1, or the raw value is null; otherwise the value overload
		// formats it.
		if (filter == null)
			return null;
		int varIdx = filter.getVariableIndex(variable);
		if ((variable != null)
				&& (varIdx >= 0)
				&& (obs >= 0)
				&& (obs < filter
						.getNumberObservations(-1))) {
			Object value = filter.getValue(varIdx, obs);
			if (value == null)
				return null;
			return getFormattedValue(variable, value);
		} else {
			return null;
		}
	}

	/**
	 * Needs filter to be set. A format is used only when its kind matches the value, a character
	 * format for a String or a non-character format for a Number; a mismatch gives toString, and a
	 * variable without a format gets getDefaultFormattedValue.
	 */
	protected String getFormattedValue(Object variable, Object value) {
		int varIdx = filter.getVariableIndex(variable);
		if ((variable != null) && (varIdx >= 0)) {
			if (value == null)
				return null;
			SASFormat format = (SASFormat) filter.getFormat(variable,
					SASFormat.class);
			if (format == null) {
				return getDefaultFormattedValue(value);
			}
			if ((value instanceof String && format.isCharacterFormat())
					|| (value instanceof Number && !format.isCharacterFormat())) {
				return format.format(value);
			}
			return value.toString();
		} else {
			return null;
		}
	}

	protected String getDefaultFormattedValue(Object value) {
		if (value == null) {
			return null;
		}
		//set a default
		if (value instanceof Number) {
			// Numbers use the default numeric format; every other type falls back to toString.
			return defaults.defaultNumericFormat.format(value);
		}
		return value.toString();
	}

	protected Color getColor(Object value) {
		// A Color is returned as is and a String is parsed by ColorParse; any other type, null
		// included, gives null.
		if (value instanceof Color) {
			return (Color) value;
		}
		if (value instanceof String) {
			return ColorParse.getColorFromString(value.toString());
		}
		return null;
	}

	//chart model-based dialog property editor support
	@Override
	public boolean getUsageMode(int mode) {
		return false;
	}

	@Override
	public void setUsageMode(int mode, boolean on) {
	}

	/**
	 * Adds the chart tab panels to a tabbed properties dialog.
	 */
	@Override
	public final boolean addTabs(Object id, Dialog dialogIn, int category,
			Object listener) {

		// Only category 1 with a TabbedPropertiesDialog does any work; any other call returns true
		// without adding tabs, while an empty tab registry returns false. For each registered
		// class name, a tab of that class already in the dialog only gains the listener; otherwise
		// a new panel is built and added under its label, or under an empty title when the label
		// is null.
		if ((category == 1)
				&& dialogIn instanceof TabbedPropertiesDialog) {
			// Edits go to the caller's listener when it is a PropertyInterface, otherwise to this
			// element.
			PropertyInterface pi = this;
			if (listener != null && listener instanceof PropertyInterface) {
				pi = (PropertyInterface) listener;
			}
			TabbedPropertiesDialog dialog = (TabbedPropertiesDialog) dialogIn;
			Object[] keys = chartTabMetadata.keySet().toArray();
			if (keys == null || keys.length == 0) {
				return false;
			}
			for (int i = 0; i < keys.length; i++) {
				Object className = keys[i];
				if (className != null) {
					Class tabClass = loadClass(className.toString());
					TabPanelInterface tpi = null;
					//first check for existing
					if ((tpi = dialog.getTab(tabClass)) != null) {
						tpi.addPropertyListener(pi);
					} else {
						// loadPanel builds the panel with the listener already attached.
						tpi = loadPanel(className, pi);
						Object label = chartTabMetadata.get(className);
						String title = "";
						if (label != null) {
							title = label.toString();
						}
						dialog.addTab(title, tpi);
					}
					// Found and new panels alike are collected so disposeChartTabs can later
					// remove this element as their listener.
					if (tpi != null) {
						chartTabs.add(tpi);
					}
				}
			}
		}
		return true;
	}

	/**
	 * uses this element as the property listener.
	 */
	@Override
	public final boolean addTabs(Object id, Dialog dialogIn, int category) {
		// Passes this element as the listener, so dialog edits are staged on this element.
		return addTabs(id, dialogIn, category, this);
	}

	/**
	 * off by default, individual derivative classes can override.
	 */
	@Override
	public boolean areChartTipsOn() {
		return false;
	}

	/**
	 * no-op by default
	 */
	@Override
	public void setChartTipsOn(boolean on) {
	}

	/**
	 * default color scheme implementation
	 */
	@Override
	public ColorSchemeInterface getColorScheme() {
		// Builds a new ColorScheme wrapper around the current style on each call.
		return new ColorScheme(style);
	}

	/**
	 * current color scheme name
	 */
	@Override
	public String getColorSchemeName() {
		return style.getSchemeName();
	}

	/**
	 * default color scheme
	 */
	@Override
	public boolean setColorScheme(Object newScheme) {
		return setStyle(newScheme);
	}

	/**
	 * sets the style from a ColorScheme, a Style or a style name
	 */
	public boolean setStyle(Object newStyle) {
		// Resolves the argument to a Style: a ColorScheme gives its style, a Style is used
		// directly, and a String is looked up by name in the global style collection. Null, an
		// unknown name or any other type returns false and keeps the current style.
		Style s = null;
		if (newStyle == null) {
			s = null;
		} else if (newStyle instanceof ColorScheme) {
			s = ((ColorScheme) newStyle).getStyle();
		} else if (newStyle instanceof Style) {
			s = (Style) newStyle;
		} else if (newStyle instanceof String) {
			StyleCollection sc = (StyleCollection) SILKGlobal.getInstance()
					.getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
			if (sc.getStyle((String) newStyle) == null) {
				return false;
			} else {
				s = sc.getStyle((String) newStyle);
			}
		} else {
			return false;
		}
		if (s != null) {
			style = s;
			// A scheme named SILKDefault, in any case, counts as not user set, so hasUserSetValue
			// for the color scheme becomes false; any other scheme marks it set.
			if (style.getSchemeName().equalsIgnoreCase("SILKDefault")) {
				userSetProperties.clear(GraphPropertyInterface.GRAPH_COLOR_SCHEME);
			} else {
				userSetProperties.set(GraphPropertyInterface.GRAPH_COLOR_SCHEME);
			}
			return true;
		}
		return false;
	}

	/**
	 * default behaviour: return the default filter for the default chart's
	 * filter manager
	 */
	@Override
	public DataFilterReadInterface getFilter() {
		return filter;
	}

	/**
	 * return the filter in the manager using the specified data source id
	 */
	@Override
	public DataFilterReadInterface getFilter(Object id) {
		// filters is null after dispose; then the default filter field answers instead of the
		// manager.
		if (filters == null) {
			return getFilter();
		} else {
			return filters.getDataFilter(id);
		}
	}

	/**
	 * derived classes have option of supporting live data concept, else return
	 * false
	 */
	@Override
	public boolean setDataListening(boolean listen) {
		return false;
	}

	/**
	 * derived classes have option of supporting live data concept, else return
	 * false
	 */
	@Override
	public boolean isDataListening() {
		return false;
	}

	@Override
	public boolean applyWhereClause(String clause, boolean clearPrevious) {
		// Without a filter nothing is applied and the user-set flag is left alone.
		if (filter == null)
			return false;
		boolean rc = filter.applyWhereClause(clause, clearPrevious);

		// Check roles for applied where clause
		roles.checkRoles();

		if (rc)//something's changed, time to rebuild
		{
			// On a change the legend is rebuilt and range listeners get a RangeChangedEvent
			// carrying the bytes 0 and 4.
			fireLayerListenerChanged(LayerChangedEvent.REBUILD_LEGEND);
			fireRangeChangeEvent(new RangeChangedEvent(this,
					(byte) 0, null,
					(byte) 4));
			userSetProperties.set(GraphPropertyInterface.GRAPH_WHERE_CLAUSE);
		}
		// The user-set flag finally follows the clause in effect: a non-empty clause sets it,
		// while an empty or null one clears it even if the set just above ran.
		if (filter.getWhereClause() != null
				&& filter.getWhereClause().length() > 0) {
			userSetProperties.set(GraphPropertyInterface.GRAPH_WHERE_CLAUSE);
		} else {
			userSetProperties.clear(GraphPropertyInterface.GRAPH_WHERE_CLAUSE);

		}
		return rc;
	}

	@Override
	public String getWhereClause() {
		if (filter == null)
			return null;
		return filter.getWhereClause();
	}

	//base cleanup
	@Override
	public void dispose() {

		// Unhooks this element from everything it registered with, then nulls its fields; many
		// methods read those fields without null checks, so calls such as getVariable fail with
		// NullPointerException afterwards.
		if (colorMapper != null)
			colorMapper.unRegister(this);
		colorMapper = null;

		if (myTabs != null) {
			TabPanelInterface tbi;
			for (int i = 0; i < myTabs.size(); i++) {
				tbi = (TabPanelInterface) myTabs.elementAt(i);
				tbi.removePropertyListener(this);
			}
			myTabs.clear();
		}
		myTabs = null;

		if (rangeChangeListeners != null)
			rangeChangeListeners.removeAllElements();
		rangeChangeListeners = null;

		if (marginListeners != null)
			marginListeners.removeAllElements();
		marginListeners = null;

		bounds = null;
		innerMargin = null;
		prefInnerMargin = null;
		prefOuterMargin = null;

		//self-removal from listener list
		if (filters != null) {
			// With data ids each per-id filter drops this listener; without ids only the manager's
			// default filter is asked.
			Object[] ids = filters.getDataIDs();
			if (ids != null) {
				for (int i = 0; i < ids.length; i++) {
					filters.getDataFilter(ids[i]).removeDataFilterListener(
							(DataFilterListenerInterface) this);
				}
			} else {
				DataFilterReadInterface dfri = filters.getDataFilter();
				if (dfri != null) {
					dfri.removeDataFilterListener((DataFilterListenerInterface) this);
				}
			}
			filters.removeAll();
			filters = null;
		}

		filter = null;
		infoFilter = null;
		style = null;
		id = null;
		if (roles != null) {
			roles.removeRoleListener((RoleListenerInterface) this);
		}
		roles = null;
		dataRegion = null;

		if (layerListenerList != null)
		{

			// Each layer listener is removed one at a time before the list itself is dropped.
			EventListener[] listeners = layerListenerList
					.getListeners(LayerListenerInterface.class);
			if (listeners != null) {
				for (int i = 0; i < listeners.length; i++) {
					layerListenerList.remove(LayerListenerInterface.class,
							(LayerListenerInterface) listeners[i]);
				}
			}
		}
		layerListenerList = null;
		lce = null;

		if (supportedProperties != null) {
			supportedProperties.clear();
		}
		supportedProperties = null;

		if (pendingProperties != null) {
			// Passes null as the source, as cancelPropertyChanges() does.
			pendingProperties.removeChangesBySource(null);
		}
		pendingProperties = null;

		selections = null;
		rb = null;
		defaults = null;

		if (actions != null) {
			actions.clear();
		}
		actions = null;

		if (chartTabMetadata != null) {
			chartTabMetadata.clear();
		}
		chartTabMetadata = null;
		// Runs after the tab registry is cleared; it only detaches and drops the collected panels
		// and the cached panel.
		disposeChartTabs();

		defaultTransformObject = null;
		transformObject = null;

		if (viewportListeners != null) {
			// Each viewport listener is removed one at a time before the list is dropped.
			EventListener[] arr = viewportListeners
					.getListeners(ViewportListenerInterface.class);
			if (arr != null) {
				for (int i = 0; i < arr.length; i++) {
					viewportListeners.remove(
							ViewportListenerInterface.class,
							(ViewportListenerInterface) arr[i]);
				}
			}
		}
		viewportListeners = null;
		userSetProperties = null;
		role = null;
		rampName = null;
		lineAttrs = null;
		markerAttrs = null;
		fillAttrs = null;
		dataLabelAttrs = null;
	} //dispose

	/**
	 * Dispose of the chart tabs.
	 */
	protected void disposeChartTabs() {
		// Removes this element, not any other listener given to addTabs or getChartTab, from every
		// collected panel, then drops the vector and the cached panel.
		if (chartTabs != null) {
			TabPanelInterface tpi;
			for (int i = 0; i < chartTabs.size(); i++) {
				tpi = (TabPanelInterface) chartTabs.elementAt(i);
				tpi.removePropertyListener(this);
			}
			chartTabs.clear();
		}
		chartTabs = null;
		chartTabPanel = null;
	}

	@Override
	public Object getId() {
		return id;
	}

	@Override
	public void setId(Object id) {
		this.id = id;
	}

	//@see com.ralnoro.graphics.silk.interfaces.ControlInterface#getActionMode()
	@Override
	public int getActionMode() {
		return actionMode;
	}

	//@see com.ralnoro.graphics.silk.interfaces.ControlInterface#setActionMode()
	@Override
	public boolean setActionMode(int mode) {
		// Any value is accepted and true is always returned; isExtendedSelectMode compares against
		// MODE_SELECT.
		actionMode = mode;
		return true;
	}

	@Override
	public boolean isBackBufferDrawEnabled() {
		return false;
	}

	@Override
	public void setBackBufferDrawEnabled(boolean drawback) {
	}

	//@see com.ralnoro.graphics.silk.interfaces.ControlInterface#getChartObject(Object id)
	@Override
	public Object getChartObject(Object id) {
		// Returns this element through getChart, whatever id is given.
		return getChart(id);
	}

	/**
	 * returns this element
	 *
	 * @see #getChartObject(Object)
	 */
	public Object getChart(Object id) {
		return this;
	}

	protected void handleMenuCommand(ActionEvent ae) {
	}

	protected String getMenuXML() {
		return "/com/ralnoro/graphics/silk/util/menus/StandardMenu.xml";
	}

	public ToolTip getTooltip() {
		return null;
	}

	//@see ControlInterface#setActionEnabled(String action, boolean enable)
	@Override
	public boolean setActionEnabled(String action, boolean enable) {
		// Only names already in the table can be toggled; an unknown name returns false and is not
		// added.
		if (actions.containsKey(action)) {
			actions.put(action, enable ? Boolean.TRUE : Boolean.FALSE);
			return true;
		} else {
			return false;
		}
	}

	//@see ControlInterface#isActionEnabled(String action)
	@Override
	public boolean isActionEnabled(String action) {
		// A missing name gives null here, which the Boolean test turns into false.
		Object o = actions.get(action);
		if (o instanceof Boolean) {
			return ((Boolean) o).booleanValue();
		}
		return false;
	}

	@Override
	public AnnotateInterface getAnnotate() {
		return null;
	}

	// RoleInterface implementation

	@Override
	public Object getVariable(Object role) {
		// Returns only the role's first variable, index 0; getAllVariables returns all of them.
		return roles.getVariable(role, 0);
	}

	@Override
	public Object getRole(Object variableId) {
		// Checks roles for null, so unlike its neighbours it still answers, with null, after
		// dispose.
		return roles == null ? null : roles.getRole(variableId);
	}

	/**
	 * assigns the variable to the specified role.
	 */
	@Override
	public boolean setRole(Object variableId, Object role) {
		return roles.setRole(variableId, role);
	}

	/**
	 * adds the variable to the specified role.
	 */
	@Override
	public boolean addRole(Object roleVar, Object role) {
		return roles.addRole(roleVar, role);
	}

	/**
	 * removes the variable from the specified role.
	 */
	@Override
	public boolean removeRole(Object roleVar, Object role) {
		return roles.removeRole(roleVar, role);
	}

	@Override
	public Object getRoleValue(Object role, int which) {
		return null;
	}

	@Override
	public Object getSortOrder(Object role) {
		return roles.getSortOrder(role);
	}

	@Override
	public boolean setSortOrder(Object role, Object order) {
		return roles.setSortOrder(role, order);
	}

	@Override
	public Object[] getSupportedRoles(Object id, boolean discrete) {
		return roles.getSupportedRoles(id, discrete);
	}

	@Override
	public void addRoleListener(RoleListenerInterface listener) {
		roles.addRoleListener(listener);
	}

	@Override
	public void removeRoleListener(RoleListenerInterface listener) {
		// Ignores a null listener and works after dispose.
		if (roles != null && listener != null)
			roles.removeRoleListener(listener);
	}

	@Override
	public Object getAllVariables(Object role) {
		return roles.getAllVariables(role);
	}

	@Override
	public Object getLimit(Object role) {
		return null;
	}

	@Override
	public int getMaxAllowed(Object role) {
		return roles.getMaxAllowed(role);
	}

	@Override
	public boolean isDiscrete(Object role) {
		return roles.isDiscrete(role);
	}

	@Override
	public boolean setDiscrete(Object role, boolean discrete) {
		return roles.setDiscrete(role, discrete);
	}

	@Override
	public boolean setLimit(Object role, Object value) {
		return false;
	}

	@Override
	public boolean supportsMultipleAssignments(Object role) {
		return roles.supportsMultipleAssignments(role);
	}

	@Override
	public Object[][] getSupportedSortableRoles() {
		return roles.getSupportedSortableRoles();
	}

	@Override
	public int[] getSupportedSortDirections(Object role) {
		return roles.getSupportedSortDirections(role);
	}

	@Override
	public boolean requiresMultipleRoleAssignments() {
		return false;
	}

	// RenderInterface implementation
	@Override
	public long getMasks() {
		return 0;
	}

	@Override
	public long setMasks(long mask, long bits) {
		return 0;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean viz) {
		visible = viz;
	}

	@Override
	public Object getOpacityValue() {
		return null;
	}

	@Override
	public boolean setOpacityValue(Object newOpacity) {
		return false;
	}

	@Override
	public void draw(Object canvas, boolean callHighlightDraw) {
		// Draws only onto a Graphics while visible and with a data filter; anything else is
		// ignored. The plotting area is bounds minus the inner margin in local coordinates: bounds
		// 200 by 100 with left and right margins 10 and top and bottom 5 gives x 10, y 5, width
		// 180 and height 90.
		if (canvas instanceof Graphics && visible && filter != null) {
			int innerMarginWidth = innerMargin.left + innerMargin.right;
			int innerMarginHeight = innerMargin.top + innerMargin.bottom;

			int x = innerMargin.left;
			int width = bounds.width - innerMarginWidth;
			int y = innerMargin.top;
			int height = bounds.height - innerMarginHeight;
			// The default transform's screen bounds are updated even while an external transform
			// is in use.
			defaultTransformObject.setScreenBounds(x, y, width, height);

			Graphics g = (Graphics) canvas;
			// With the default transform the ranges come from this element's own data and the
			// origin moves to bounds.x, bounds.y; the same test guards the reverse translation
			// below, so the two steps stay paired.
			if (transformObject == defaultTransformObject) {
				setRangeOnTransform(defaultTransformObject);
				g.translate(bounds.x, bounds.y);
			}
			// The highlight pass draws selections only for selectable elements; a non-selectable
			// element draws nothing in that pass.
			if (callHighlightDraw && isSelectable()) {
				//start fresh
				if (selections != null)
					selections.reset();
				drawSelected(g);
			} else if (!callHighlightDraw) {
				// The old composite is saved and restored after drawElement so the transparency
				// does not carry into later drawing on the same Graphics.
				Composite oldComposite = ((g instanceof Graphics2D) ? ((Graphics2D) g)
						.getComposite() : null);
				// The value must lie between 0 and 1, the range AlphaComposite.getInstance
				// accepts; a plain Graphics gets no transparency.
				if ((dataTransparency > 0) && (g instanceof Graphics2D)) {
					Composite composite = AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, (float) dataTransparency);
					((Graphics2D) g).setComposite(composite);
				}
				drawElement(g);
				if (g instanceof Graphics2D) {
					((Graphics2D) g).setComposite(oldComposite);
				}
			}

			if (transformObject == defaultTransformObject) {
				g.translate(-bounds.x, -bounds.y);
			}
		} //canvas is Graphics
	}//draw

	/**
	 * Sets the x range from the roles listed by property 19057 and the y range from property
	 * 19056, which getPropertyValue answers with ROLE_X and ROLE_Y arrays unless pending values
	 * replace them.
	 */
	protected void setRangeOnTransform(TransformObject to) {
		to.setXRange(getPreferredRange(getPropertyValue(19057)));
		to.setYRange(getPreferredRange(getPropertyValue(19056)));
	}

	protected void drawElement(Graphics g) {
		// The chart is drawn first, so anything a subclass paints in the inner margin area lands
		// on top of it.
		drawChart(g);
		drawInnerMarginArea(g);
	}

	protected void drawInnerMarginArea(Graphics g) {
	}

	/**
	 * Subclasses draw their data here; drawElement calls it inside the translated and possibly
	 * transparent context that draw sets up.
	 */
	protected abstract void drawChart(Graphics g);

	/**
	 * Draws the highlighted observations; draw and drawLayerSelections reset the selection
	 * iterator before calling it.
	 */
	protected abstract void drawSelected(Graphics g);

	protected Hashtable getDrilldownInfo(int screenX, int screenY) {
		return null;
	}

	public boolean isUsingBackBuffer() {
		return false;
	}

	public void setUseBackBuffer(boolean b) {
	}

	@Override
	public void drawHighlight(Object canvas) {
	}

	@Override
	public boolean create(Object createData) {
		return false;
	}

	@Override
	public boolean isRebuildRequired() {
		return false;
	}

	@Override
	public boolean build(Object buildData) {
		return false;
	}

	@Override
	public boolean buildAndDraw(Object buildData, Object drawContext,
			Object drawData) {
		// The build result is ignored; listeners always get REBUILD then REPAINT and true is
		// always returned.
		build(buildData);

		fireLayerListenerChanged(LayerChangedEvent.REBUILD);
		fireLayerListenerChanged(LayerChangedEvent.REPAINT);

		return true;
	}

	//DVR SUPPORT
	/**
	 * return the ids of all the data filter sources
	 */
	@Override
	public Object[] getDataIds() {
		// Returns ids only when there are at least two data sources; a single source, none or a
		// disposed element gives null.
		if (filters == null) {
			return null;
		}
		Object[] ids = filters.getDataIDs();
		if (ids != null && ids.length > 1) {
			return ids;
		} else {
			return null;
		}
	}

	/**
	 * return the data source associated with the current analytic object. The
	 * data source object can be useful for re-setting data on other cloned
	 * analytic objects
	 */
	@Override
	public Object getDataSource() {
		return getDataSource(null);
	}

	/**
	 * return the data source object for a specified data source id
	 */
	@Override
	public Object getDataSource(Object id) {
		// getDataSource() passes a null id, which goes to the manager as is; a source without a
		// filter gives null.
		DataFilterReadInterface dfri = filters.getDataFilter(id);
		if (dfri == null) {
			return null;
		}
		return dfri.getSource();
	}

	/**
	 * set the data supplied as the current analytic object data
	 */
	@Override
	public boolean setDataSource(Object source) {
		return setDataSource(source, null);
	}

	/**
	 * set the data supplied as the specified filter id data source
	 */
	@Override
	public boolean setDataSource(Object source, Object id) {
		// A null source is rejected before any state changes. The factory wraps the source in a
		// filter, the roles and the manager are told about it under the id, and this element
		// subscribes to its events; filter is then re-read as the manager's default filter rather
		// than taken from newFilter.
		if (source == null) {
			return false;
		}
		DataFilterReadInterface newFilter = FilterFactory
				.getDataSourceFilter(source);
		// Remembered so replacing an existing source, as opposed to setting the first one, also
		// asks listeners to reset ranges.
		DataFilterReadInterface oldFilter = filter;
		roles.setDataset(id, newFilter);
		filters.setDataFilter(newFilter, id);
		if (newFilter != null) {
			newFilter.addDataFilterListener(this);
		}
		filter = filters.getDataFilter();
		if (filter != null) {
			if (filter instanceof DataFilterInfoInterface) {
				infoFilter = (DataFilterInfoInterface) filter;
			}
			// The selection iterator follows the default filter and is rewound at once.
			selections = filter.getSelections();
			if (selections != null) {
				selections.reset();
			}
		}
		//provide event info
		fireLayerListenerChanged(LayerChangedEvent.DATA_SOURCE_CHANGED);
		if (oldFilter != null) { //something more changed
			fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
		}
		// Reports whether the factory produced a filter; the events above are fired either way.
		return newFilter != null;
	}

	public boolean getAxesVisible() {
		return false;
	}

	// default: one range per dimension
	public int getNumRanges(byte dim) {
		// One range per dimension; getRangeSource answers with this element for any index.
		return 1;
	}

	//the index is ignored
	@Override
	public DataRangeInterface getRangeSource(byte dim, int index) {
		return this;
	}

	public void setAxesVisible(boolean axesVisible) {
	}

	//default: a color range fires a redraw, x and y ranges are set on the transform and kept as output ranges
	@Override
	public void setRange(byte dim, int index, DataRange range) {
		// Dimension 4 only triggers a repaint and stores nothing, and a null range is ignored for
		// the others. For dimensions 1 and 2 the range goes onto the default transform and a copy
		// becomes the output range; other dimensions, or range types other than ContinuousRange
		// and DiscreteRange, reach neither output field.
		if (dim == 4) {
			fireLayerListenerChanged(LayerChangedEvent.REPAINT);

			return;
		} else if (range == null) {
			return;
		}
		if (dim == 1) {
			defaultTransformObject.setXRange(range);
		} else if (dim == 2) {
			defaultTransformObject.setYRange(range);
		}

		if (range instanceof ContinuousRange) {
			ContinuousRange cr = (ContinuousRange) range;
			if (dim == 1) {
				// Stored through the copy constructor rather than as the caller's object.
				xOutputRange = new ContinuousRange(cr);
			} else if (dim == 2) {
				yOutputRange = new ContinuousRange(cr);
			}
		} else if (range instanceof DiscreteRange) {
			DiscreteRange dr = (DiscreteRange) range;
			Enumeration e = dr.getEnumeration();
			Object[] values = new Object[dr.getValuesSize()];
			int i = 0;
			while (e.hasMoreElements()) {
				values[i++] = e.nextElement();
			}
			if (dim == 1) {
				// Stored through the DiscreteRange copy constructor, as the continuous case does.
				xOutputRange = new DiscreteRange(dr);
			} else if (dim == 2) {
				yOutputRange = new DiscreteRange(dr);
			}
		}
	}

	//whether the margins are aligned...default case, yes.
	public boolean getMarginsAligned() {
		return true;
	}

	@Override
	public DataRange getDataRange(byte dimension) {
		return getDataRange(dimension, false);
	}

	/**
	 * Dimensions 1 and 2 compute the preferred range once and cache it in xDataRange or
	 * yDataRange, so later calls return that cached object. Dimension 4 is computed anew on each
	 * call from the color role's variable, and any other dimension gives null.
	 */
	protected DataRange getDataRange(byte dimension, boolean globalRange) {
		DataRange rc = null;
		switch (dimension) {
		case 1:
			if (xDataRange == null) {
				xDataRange = getPreferredRange(getPropertyValue(19057));
			}
			rc = xDataRange;
			break;

		case 2:
			if (yDataRange == null) {
				yDataRange = getPreferredRange(getPropertyValue(19056));
			}
			rc = yDataRange;
			break;

		case 4:
			// Uses the filter of the color role's data source, which must implement
			// DataFilterInfoInterface for the minimum and maximum lookups below.
			DataFilterReadInterface dfri = filters.getDataFilter(roles
					.getDataID(RoleInterface.ROLE_COLOR));
			Object colorVar = roles.getVariable(RoleInterface.ROLE_COLOR, 0);
			if (dfri == null || colorVar == null) {
				return null;
			}
			int colorVarIndex = dfri.getVariableIndex(colorVar);
			if (colorVarIndex < 0) {
				return null;
			}
			double colorMin = Double.NaN;
			double colorMax = Double.NaN;
			// globalRange is negated before it is passed on; getDataRange(byte) passes false, so
			// these lookups receive true.
			Object o = ((DataFilterInfoInterface) dfri).getMinimumValue(dfri
					.getVariableId(colorVarIndex), !globalRange); //global range is not local
			if (o instanceof Number) {
				colorMin = ((Number) o).doubleValue();
			}
			o = ((DataFilterInfoInterface) dfri).getMaximumValue(dfri
					.getVariableId(colorVarIndex), !globalRange); //global range is not local
			if (o instanceof Number) {
				colorMax = ((Number) o).doubleValue();
			}
			// A bound that is missing or not a Number stays NaN; if both lookups return null the
			// range runs from NaN to NaN.
			rc = new ContinuousRange(colorMin, colorMax);
			break;

		default:
			break;
		}
		return rc;
	}

	/**
	 * for DVR support, base implementations default.
	 */
	@Override
	public void drawLayer(Graphics g) {
		// The plain pass only: callHighlightDraw is false, so no selections are drawn.
		draw(g, false);
	}

	/**
	 * for DVR support, base implementations default.
	 */
	@Override
	public void drawLayerSelections(Graphics g) {
		// Unlike draw's highlight pass, this draws selections straight onto g with no visibility,
		// filter or selectable check and no translation to the bounds.
		if (selections != null) {
			selections.reset();
		}
		drawSelected(g);
	}

	// Dialog tab panels support

	/**
	 * Utility method for loading chart tab panels.
	 *
	 * @param className
	 *            The class name
	 * @return The loaded class.
	 */
	protected Class loadClass(String className) {
		// An unknown class name gives null instead of a ClassNotFoundException.
		if (className == null)
			return null;
		Class cls = null;
		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException e) {
			cls = null;
		}
		return cls;
	}

	/**
	 * Utility method for load chart tab panels.
	 *
	 * @param className
	 *            The class name.
	 * @param listener
	 *            The listener.
	 * @return The loaded tab panel.
	 */
	protected TabPanelInterface loadPanel(Object className, Object listener) {
		// Instantiates the class through its no-argument constructor and returns it only if it is
		// a TabPanelInterface, with the listener attached, or this element when the listener is
		// not a PropertyInterface. A missing class, a wrong type, an InstantiationException or an
		// IllegalAccessException gives null.
		if (className == null)
			return null;
		Class tabClass = loadClass(className.toString());
		if (tabClass == null) {
			return null;
		}
		PropertyInterface pi = this;
		if (listener instanceof PropertyInterface) {
			pi = (PropertyInterface) listener;
		}

		try {
			Object o = tabClass.newInstance();
			if (!(o instanceof TabPanelInterface))
				return null;
			TabPanelInterface tpi = (TabPanelInterface) o;
			tpi.addPropertyListener(pi);
			return tpi;
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}
		return null;
	}

	/**
	 * Returns the property sheet tab panel for this chart.
	 *
	 * @param listener The listener.
	 * @return The tab panel.
	 */
	@Override
	public final TabPanelInterface getChartTab(Object listener) {
		// Built once and cached, so later calls return the cached panel whatever listener they
		// pass. A single registered class yields that panel itself; several are wrapped in a
		// GraphPropertiesTabPanel in registration order, and a panel whose label is null is kept
		// in chartTabs but not added as a tab.
		if (chartTabMetadata == null || chartTabMetadata.size() == 0) {
			return null;
		}
		if (chartTabPanel == null) {
			Object[] keys = chartTabMetadata.keySet().toArray();
			if (keys == null || keys.length == 0) {
				return null;
			}
			if (keys.length == 1) {
				Object className = keys[0];
				TabPanelInterface panel = loadPanel(className, listener);
				if (panel != null) {
					chartTabs.add(panel);
					chartTabPanel = panel;
				}
			} else {
				GraphPropertiesTabPanel gptp = new GraphPropertiesTabPanel();
				for (int i = 0; i < keys.length; i++) {
					Object className = keys[i];
					Object label = chartTabMetadata.get(className);
					TabPanelInterface panel = loadPanel(className, listener);
					if (panel != null) {
						chartTabs.add(panel);
						if (label != null) {
							gptp.addNewTab(label.toString(), panel);
						}
					}
				}
				chartTabPanel = gptp;
			}
		}
		return chartTabPanel;
	}

	/**
	 * Returns the property sheet tab panel for this chart.
	 *
	 * @return The chart tab panel.
	 */
	@Override
	public final TabPanelInterface getChartTab() {
		// Passes this element as the listener for the panels it builds.
		return getChartTab(this);
	}

	// Rendering support
	@Override
	public int getDataRangeType(byte dimension) {
		// Every dimension reports range type 1.
		return 1;
	}

	//userGraphics support
	@Override
	public boolean isSelectable() {
		return selectable;
	}

	@Override
	public boolean setSelectable(boolean selectable) {
		this.selectable = selectable;
		return true;
	}

	//axis mappings
	@Override
	public int getXAxisMapping() {
		return xAxisMapping;
	}

	@Override
	public boolean setXAxisMapping(int mapping) {
		// Accepts only 0 or 3; any other value returns false with no event, while a valid value
		// fires AXIS_MAPPINGS_CHANGED even when unchanged.
		if ((mapping != 0) && (mapping != 3)) {
			return false;
		}
		xAxisMapping = mapping;
		fireLayerListenerChanged(LayerChangedEvent.AXIS_MAPPINGS_CHANGED);
		return true;
	}

	@Override
	public int getYAxisMapping() {
		return yAxisMapping;
	}

	@Override
	public boolean setYAxisMapping(int mapping) {
		// Accepts only 1 or 4, with the same event rule as the x mapping.
		if ((mapping != 1) && (mapping != 4)) {
			return false;
		}
		yAxisMapping = mapping;
		fireLayerListenerChanged(LayerChangedEvent.AXIS_MAPPINGS_CHANGED);
		return true;
	}

	// layerlistener support
	@Override
	public void addLayerListener(LayerListenerInterface lli) {
		// Recreates the list if dispose cleared it; adding the same listener twice registers it
		// twice.
		if (lli != null) {
			if (layerListenerList == null) {
				layerListenerList = new EventListenerList();
			}
			layerListenerList.add(LayerListenerInterface.class, lli);
		}
	}

	@Override
	public void removeLayerListener(LayerListenerInterface lli) {
		if (lli != null && layerListenerList != null) {
			layerListenerList.remove(LayerListenerInterface.class, lli);
		}
	}

	protected void fireLayerListenerChanged(LayerChangedEvent evt) {
		if (evt == null || layerListenerList == null) {
			return;
		}
		// getListenerList holds class and listener in alternating slots, so the loop steps by two
		// from the end and notifies the most recently added listener first.
		Object[] listeners = layerListenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == LayerListenerInterface.class) {
				((LayerListenerInterface) listeners[i + 1]).layerChanged(evt);
			}
		}
	}

	/**
	 * fire layer listener changed with specified action
	 *
	 * @param action
	 *            the action
	 */
	protected void fireLayerListenerChanged(int action) {
		fireLayerListenerChanged(action, null);
	}

	/**
	 * fires the layer listener event, reusing the event object or creating it
	 * if necessary
	 *
	 * @param action
	 *            an action
	 * @param buildData
	 *            optional build data
	 */
	protected void fireLayerListenerChanged(int action, Object buildData) {
		// The event is recreated if it was cleared, as dispose does; otherwise the shared object
		// is updated in place, so a listener must copy any field it wants to keep.
		if (lce == null) {
			lce = new LayerChangedEvent(this, action);
		} else {
			lce.setSource(this);
			lce.setAction(action);
		}
		// Build data is set on every fire, to null when none is given, so a value from an earlier
		// fire never carries over.
		lce.setBuildData(buildData);
		fireLayerListenerChanged(lce);
	}

	//margins, bounds etc.

	public void disableMarginPrefCalc() {
	}

	public void enableMarginPrefCalc() {
	}

	public Insets getInnerMargin() {
		// Returns the field itself, so changes made by the caller alter the margins draw uses.
		return innerMargin;
	}

	public Insets getOuterMargin() {
		return null;
	}

	public Insets getPreferredInnerMargin() {
		return prefInnerMargin;
	}

	public Insets getPreferredOuterMargin() {
		return prefOuterMargin;
	}

	public void setInnerMargin(Insets margin) {
		// Creates the field on first use, then copies the four values so later edits to the
		// caller's Insets have no effect here; margin must not be null.
		if (innerMargin == null) {
			innerMargin = new Insets(0, 0, 0, 0);
		}
		//copy the values rather than keeping the caller's Insets
		innerMargin.top = margin.top;
		innerMargin.left = margin.left;
		innerMargin.bottom = margin.bottom;
		innerMargin.right = margin.right;
		userSetInnerMargin = true;
	}

	public void setOuterMargin(Insets margin) {
	}

	@Override
	public void addMarginListener(MarginListener listener) {
		// Null listeners are not stored, though the vector is still created.
		if (marginListeners == null) {
			marginListeners = new Vector();
		}
		if (listener != null) {
			marginListeners.addElement(listener);
		}
	}

	public void removeMarginListener(MarginListener listener) {
		if (marginListeners != null && listener != null) {
			marginListeners.removeElement(listener);
		}
	}

	protected void fireMarginChanged(MarginChangeEvent event) {
		if (marginListeners == null) {
			return;
		}
		// Listeners are notified in registration order, unlike layer listeners.
		Enumeration e = marginListeners.elements();
		while (e.hasMoreElements()) {
			((MarginListener) e.nextElement()).marginChanged(event);
		}
	}

	// Layout
	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(int x, int y, int w, int h) {
		// Wraps the values in a new Rectangle and defers to setBounds(Rectangle).
		setBounds(new Rectangle(x, y, w, h));
	}

	public void setBackground(Color color) {
	}

	public void setBounds(Rectangle r) {
		// Copies r into the existing bounds object rather than keeping r; a null r collapses the
		// bounds to zero at the origin, and layout runs every time.
		if (bounds == null) {
			bounds = new Rectangle();
		}
		if (r == null) {
			bounds.setBounds(0, 0, 0, 0);
		} else {
			bounds.setBounds(r);
		}
		layoutChart();
	}

	public void setComponentSize(int compWidth, int compHeight) {
	}

	protected void layoutChart() {
		// Ensures the margin insets and data region exist, then sizes the data region to the
		// bounds; if setInnerMargin never ran, this is where the innerMargin that draw reads first
		// appears.
		if (innerMargin == null) {
			innerMargin = new Insets(0, 0, 0, 0);
		}
		if (prefInnerMargin == null) {
			prefInnerMargin = new Insets(0, 0, 0, 0);
		}
		if (dataRegion == null) {
			dataRegion = new Rectangle();
		}
		dataRegion.setSize(bounds.getSize());
	}

	// Listener support
	public void addRangeChangeListener(RangeChangeListener l) {
		// The vector is created even for a null listener, and null listeners are not stored.
		if (rangeChangeListeners == null) {
			rangeChangeListeners = new Vector();
		}
		if (l != null) {
			rangeChangeListeners.addElement(l);
		}
	}

	public void removeRangeChangeListener(RangeChangeListener l) {
		if (rangeChangeListeners != null && l != null) {
			rangeChangeListeners.removeElement(l);
		}
	}

	protected void fireRangeChangeEvent(RangeChangedEvent evt) {
		if (rangeChangeListeners == null) {
			return;
		}
		// Listeners are notified in registration order with the same event object.
		Enumeration e = rangeChangeListeners.elements();
		while (e.hasMoreElements()) {
			((RangeChangeListener) e.nextElement()).rangeChanged(evt);
		}
	}

	//role listener support

	@Override
	public void roleChanged(RoleEvent e) {
		// Nothing currently to do here
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	//filter listeners support

	public void dataFilterChanged(DvrDataFilterEvent evt) {

		// Maps filter events to layer actions: source or value changes ask for a range reset, a
		// selection change only repaints selections, and any other type rebuilds and then
		// repaints.
		switch (evt.type) {
		case DvrDataFilterEvent.SOURCE_CHANGE:
		case DvrDataFilterEvent.DATA_VALUE_CHANGE:
			fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);

			break;
		case DvrDataFilterEvent.DATA_SELECTION:
			fireLayerListenerChanged(LayerChangedEvent.REPAINT_SELECTIONS);

			break;
		default:
			fireLayerListenerChanged(LayerChangedEvent.REBUILD);

			fireLayerListenerChanged(LayerChangedEvent.REPAINT);

			break;
		}

	}

	//dialog support

	protected void setSupportedProperties(int[] properties) {
		// Adds to the existing set instead of replacing it; a repeated id is harmless because key
		// and value are the same Integer, and a null array is ignored.
		if (properties != null) {
			if (supportedProperties == null) {
				supportedProperties = new HashMap();
			}
			for (int i = 0; i < properties.length; i++) {
				Integer property = new Integer(properties[i]);
				supportedProperties.put(property, property);
			}
		}
	}

	protected void removePropertySupport(int[] properties) {
		// Ids not present are skipped; nothing happens after dispose has cleared the map.
		if (properties != null && supportedProperties != null) {
			for (int i = 0; i < properties.length; i++) {
				Integer property = new Integer(properties[i]);
				supportedProperties.remove(property);
			}
		}
	}

	protected void applyChange(int key, Object value) {
		// Applies one staged property to live state; supported ids without a case here, such as
		// the autocalculate flags or 19082 and 19083, change nothing in this base method.
		switch (key) {
		case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
			setColorScheme(value);

			break;
		case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
			if (value != null) {
				// A null value keeps the current ramp; otherwise the name is stored, flagged as
				// user set, and the matching mapper is registered at once.
				rampName = value.toString();
				userSetProperties.set(GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER);
				initColorRamp();
			}
			break;
		case StyleElementPropertyInterface.LINE_ATTRS:
			if (value != null) {
				// For each style attribute case a null value keeps the current reference.
				lineAttrs.setReference(value.toString());
			}
			break;
		case StyleElementPropertyInterface.FILL_ATTRS:
			if (value != null) {
				fillAttrs.setReference(value.toString());
			}
			break;
		case StyleElementPropertyInterface.MARKER_ATTRS:
			if (value != null) {
				markerAttrs.setReference(value.toString());
			}
			break;
		case StyleElementPropertyInterface.DATA_LABEL_ATTRS:
			if (value != null) {
				dataLabelAttrs.setReference(value.toString());
			}
			break;
		case 19072:
			// Unlike most cases a null value is stored, clearing the label, and listeners are told
			// that axis data changed.
			userComputedResponseLabel = value == null ? null : value
					.toString();
			fireLayerListenerChanged(LayerChangedEvent.AXIS_DATA_CHANGED);

			break;
		case GraphPropertyInterface.GRAPH_WHERE_CLAUSE:
			if (value != null) {
				// Passes clearPrevious as true; the where clause user-set flag is then managed by
				// applyWhereClause.
				applyWhereClause(value.toString(), true);
			}
			break;
		case 19080:
			if (value != null) {
				overlayLegendLabel = value.toString();
			}
			break;

		case 19084:
			// A value of the wrong type is ignored without error: a non-Boolean for 19084 or
			// 19086, or a non-Number for 19085.
			if (value instanceof Boolean) {
				setSelectable(((Boolean) value).booleanValue());
			}
			break;
		case 19085:
			if (value instanceof Number) {
				setDataTransparency(((Number) value).doubleValue());
			}
			break;
		case 19086:
			if (value instanceof Boolean) {
				setIncludeMissingGroup(((Boolean) value).booleanValue());
			}
			break;
		}
	}

	@Override
	public void cancelPropertyChanges() {
		// A null source is passed on to removeChangesBySource as is.
		cancelPropertyChanges(null);
	}

	@Override
	public void cancelPropertyChanges(Object source) {
		pendingProperties.removeChangesBySource(source);
	}

	@Override
	public int getNumberPendingProperties() {
		// Counts pending changes with a null source.
		return pendingProperties.getNumberPending(null);
	}

	/**
	 * gets the property IDs of the pending property changes
	 *
	 * @return an array of property IDs
	 */
	public int[] getPendingChanges() {
		return getPendingChanges(null);
	}

	/**
	 * gets the property IDs of the pending property changes for a given
	 * source
	 *
	 * @param source
	 *            the property change source
	 * @return an array of property IDs
	 */
	@Override
	public int[] getPendingChanges(Object source) {
		return pendingProperties.getPending(source);
	}

	/**
	 * Gets if the property is pending
	 *
	 * @param id
	 *            the property ID
	 * @return the property pending state
	 */
	public boolean isPropertyPending(int id) {
		return pendingProperties.isPending(id);
	}

	// Property interface
	@Override
	public boolean isPropertySupported(int id) {
		// Reports false when the map is empty or was cleared by dispose.
		if (supportedProperties == null || supportedProperties.size() == 0) {
			return false;
		}
		return supportedProperties.containsKey(new Integer(id));
	}

	/**
	 * returns the property value for a given property ID.  if
	 * a property value has been set this method will return
	 * the pending value
	 *
	 * @param id
	 *            the property id
	 * @return the property value
	 */
	@Override
	public Object getPropertyValue(int id) {
		// Check if the property is already pending
		if (pendingProperties != null && pendingProperties.isPending(id)) {
			return pendingProperties.getValueById(id);
		}
		// Property is not pending so return the property
		Object obj = null;
		// Ids without a case below fall through and return null.
		Object rc = null;
		DataFilterReadInterface dfri = null;
		switch (id) {
		case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
			// A new ColorScheme wrapper is built on every read.
			rc = new ColorScheme(style);
			break;
		case GraphPropertyInterface.GRAPH_STYLE:
			rc = style;
			break;
		case GraphPropertyInterface.GRAPH_WHERE_CLAUSE:
			rc = getWhereClause();
			break;
		case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER:
			// The ramp name is reported only while the color role has a variable found in its
			// filter; otherwise the result is null even though a ramp name is stored.
			if (isRoleSet(RoleInterface.ROLE_COLOR)) {
				rc = rampName;
			} else {
				rc = null;
			}
			break;
		case GraphPropertyInterface.GRAPH_STATISTIC_TYPE:
			rc = getVariable(role.getRoleObject("ROLE_STATISTIC_TYPE"));
			break;
		case GraphPropertyInterface.GRAPH_SUPPORTED_PROPERTIES:
			// The mask was built in the constructor from supportedBaseElementProperties;
			// setSupportedProperties does not update it.
			rc = userSetProperties.getSupportedProperties();
			break;
		case AxisPropertyInterface.AXIS_SHOULD_AUTOCALCULATE_X:
		case AxisPropertyInterface.AXIS_SHOULD_AUTOCALCULATE_Y:
			rc = Boolean.TRUE;
			break;
		case StyleElementPropertyInterface.LINE_ATTRS:
			rc = lineAttrs;
			break;
		case StyleElementPropertyInterface.FILL_ATTRS:
			rc = fillAttrs;
			break;
		case StyleElementPropertyInterface.MARKER_ATTRS:
			rc = markerAttrs;
			break;
		case StyleElementPropertyInterface.DATA_LABEL_ATTRS:
			rc = dataLabelAttrs;
			break;
		case 19052:
			// A description is given only when the y role holds at most one variable, and null
			// with two or more; the filter's description is preferred, and the variable id itself
			// is the fallback.
			if (roles.getNumVariablesAssigned(RoleInterface.ROLE_Y) > 1) {
				rc = null;
			} else {
				dfri = filters.getDataFilter(roles
						.getDataID(RoleInterface.ROLE_Y));
				obj = roles.getVariable(RoleInterface.ROLE_Y, 0);
				if (obj != null && dfri != null) {
					rc = dfri.getVariableDescription(obj);
				}
				if (rc == null)
					rc = obj;
			}
			break;
		case 19053:
			// Same rule as the y case, applied to the x role.
			if (roles.getNumVariablesAssigned(RoleInterface.ROLE_X) > 1) {
				rc = null;
			} else {
				dfri = filters.getDataFilter(roles
						.getDataID(RoleInterface.ROLE_X));
				obj = roles.getVariable(RoleInterface.ROLE_X, 0);
				if (obj != null && dfri != null) {
					rc = dfri.getVariableDescription(obj);
				}
				if (rc == null)
					rc = obj;
			}
			break;
		case 19054:
			// Returns the y variable's SASFormat, or null when the variable, its filter or its
			// format is missing.
			dfri = filters.getDataFilter(roles.getDataID(RoleInterface.ROLE_Y));
			obj = roles.getVariable(RoleInterface.ROLE_Y, 0);
			if (obj != null && dfri != null) {
				rc = dfri.getFormat(obj, SASFormat.class);
			}
			break;
		case 19055:
			// Same lookup as the y case, for the first x variable.
			dfri = filters.getDataFilter(roles.getDataID(RoleInterface.ROLE_X));
			obj = roles.getVariable(RoleInterface.ROLE_X, 0);
			if (obj != null && dfri != null) {
				rc = dfri.getFormat(obj, SASFormat.class);
			}
			break;
		case 19056:
			// A fresh one-element array on each call; setRangeOnTransform and getDataRange pass it
			// to getPreferredRange as the list of roles to scan.
			rc = new Object[] { RoleInterface.ROLE_Y };
			break;
		case 19057:
			rc = new Object[] { RoleInterface.ROLE_X };
			break;
		case 19058:
		case 19059:
		case 19060:
		case 19061:
		case 19062:
		case 19063:
		case 19082:
		case 19083:
			rc = Boolean.TRUE;
			break;
		case 19072:
			rc = userComputedResponseLabel;
			break;
		case 19084:
			// Fresh wrapper objects are returned for the selectable, transparency and missing
			// group values.
			rc = new Boolean(selectable);
			break;
		case 19085:
			rc = new Double(dataTransparency);
			break;
		case 19086:
			rc = new Boolean(includeMissingGroup);
			break;
		}
		return rc;
	}

	@Override
	public boolean setPropertyValue(int id, Object value) {
		// Id 23 is always refused, and id 60 skips staging and assigns the value at once as the
		// variable of the statistic type role. Any other id is staged only if supported, and the
		// store result is returned.
		if (id == 23)
		{
			return false;
		}
		if (id == 60) {
			return setRole(value, role
					.getRoleObject("ROLE_STATISTIC_TYPE"));
		} else {
			if (!isPropertySupported(id)) {
				return false;
			} else {
				return pendingProperties.store(id, value);
			}
		}
	}

	@Override
	public boolean applyPropertyChanges() {
		return applyPropertyChanges(null);
	}

	@Override
	public boolean applyPropertyChanges(Object source) {
		// Applies the source's staged changes in their stored order, then rebuilds and redraws
		// once; with no staged changes it returns false and does nothing.
		Vector changes = pendingProperties.getChangesBySource(source);
		if (changes.size() == 0) {
			return false;
		}
		for (int i = 0; i < changes.size(); i++) {
			PropertyEvent event = (PropertyEvent) changes.elementAt(i);
			int key = event.id;
			Object value = event.value;
			applyChange(key, value);
		}
		if (changes.size() > 0) {
			buildAndDraw(new Boolean(true), null, null);
		}
		// Removed only after all are applied, so getPropertyValue still reports the staged values
		// during the loop and the rebuild.
		pendingProperties.removeChangesBySource(source);
		return true;
	}

	@Override
	public boolean hasUserSetValue(int id) {
		return userSetProperties.get(id);
	}

	protected DataRange getRange(Object variable) {
		// Starts from ContinuousRange(0.0, 0.0) and keeps it unless the variable is numeric in the
		// default filter, that filter implements DataFilterInfoInterface and both bounds are
		// Numbers; filter must be set.
		DataRange rc = new ContinuousRange(0.0, 0.0);
		if (filter.isNumericVariable(variable)
				&& filter instanceof DataFilterInfoInterface) {
			DataFilterInfoInterface info = (DataFilterInfoInterface) filter;
			Object min = info.getMinimumValue(variable);
			Object max = info.getMaximumValue(variable);
			if (min instanceof Number && max instanceof Number) {
				rc = new ContinuousRange(
						((Number) info.getMinimumValue(variable))
								.doubleValue(),
						((Number) info.getMaximumValue(variable))
								.doubleValue());
			}
		}
		return rc;
	}

	public RoleManager getRoleManager() {
		return roles;
	}

	/**
	 * whether this plot uses a selection buffer; true by default
	 */
	public boolean isUsingSelectionBuffer() {
		return true;
	}

	/**
	 * no-op by default
	 */
	void setUseSelectionBuffer(boolean useBackBuffer) {
	}

	/**
	 * may need to be overridden in subclasses if exact index matching is desirable
	 */
	protected DiscreteRange getRangeForIndicies(double minVal,
			double maxVal, CharacterVariableMapper mapper) {
		// Turns a numeric span into the mapped values of the whole indices inside it: minVal 1.2
		// and maxVal 3.8 give indices 2 and 3, so mapper.getValue(2) and mapper.getValue(3). A
		// span with no whole number inside, such as 1.2 to 1.8, gives an empty range.
		if (mapper == null) {
			return null;
		}
		int min = (int) Math.ceil(minVal);
		int max = (int) Math.floor(maxVal);
		if (selectVector == null) {
			selectVector = new Vector();
		}
		// The scratch vector is reused across calls; only its array copy goes into the returned
		// range.
		selectVector.removeAllElements();
		for (int i = min; i <= max; i++) {
			selectVector.addElement(mapper.getValue(i));
		}
		return new DiscreteRange(selectVector.toArray());
	}

	public DataRange getPreferredRange(Object which) {
		// Merges the ranges of every variable assigned to each role in which, reading each through
		// the role's own filter or the default filter. A numeric variable in a continuous role
		// widens a ContinuousRange, a numeric variable in a discrete role adds an OrdinalRange,
		// and any other variable adds a DiscreteRange. Returns null with no default filter or no
		// variables.
		if (filter == null) {
			return null;
		}
		DataRange rc = null;
		Enumeration rolesEnum = Extract.elements(which);
		while (rolesEnum.hasMoreElements()) {
			Object role = rolesEnum.nextElement();
			Object vars = roles.getAllVariables(role);
			DataFilterReadInterface dfri = filters.getDataFilter(roles
					.getDataID(role));
			if (dfri == null) { // fall back to the default filter
				dfri = filter;
			}
			Enumeration e = Extract.elements(vars);
			while (e.hasMoreElements()) {
				Object variable = e.nextElement();
				int varIndex = dfri.getVariableIndex(variable);
				if (dfri.isNumericVariable(variable)
						&& !roles.isDiscrete(role)) {
					// The start values let any real value replace them; a variable with no non-NaN
					// values keeps MAX_VALUE and -MAX_VALUE.
					double min = Double.MAX_VALUE;
					double max = -Double.MAX_VALUE;
					if (dfri instanceof DataFilterInfoInterface) {
						// An info filter supplies both bounds directly, and they must be Numbers
						// here; otherwise every observation is scanned and NaN is skipped, so
						// values 3, NaN and 7 give 3 to 7.
						min = ((Number) ((DataFilterInfoInterface) dfri)
								.getMinimumValue(variable)).doubleValue();
						max = ((Number) ((DataFilterInfoInterface) dfri)
								.getMaximumValue(variable)).doubleValue();
					} else {
						for (int i = 0; i < dfri
								.getNumberObservations(-1); i++) {
							double val = dfri.getNumericValue(varIndex, i);
							if (!Double.isNaN(val)) {
								min = Math.min(min, val);
								max = Math.max(max, val);
							}
						}
					}
					// The first numeric variable creates the range and later ones widen it, a NaN
					// bound being replaced outright: x1 spanning 0 to 5 and x2 spanning -2 to 3
					// give -2 to 5.
					if (rc == null) {
						rc = new ContinuousRange(min, max);
					}
					if (rc instanceof ContinuousRange) {
						ContinuousRange cr = (ContinuousRange) rc;
						if (!Double.isNaN(min)) {
							if (Double.isNaN(cr.getMin())) {
								cr.setMin(min);
							} else {
								cr.setMin(Math.min(cr.getMin(), min));
							}
						}
						if (!Double.isNaN(max)) {
							if (Double.isNaN(cr.getMax())) {
								cr.setMax(max);
							} else {
								cr.setMax(Math.max(cr.getMax(), max));
							}
						}
					}
				} else if (dfri.isNumericVariable(variable)
						&& roles.isDiscrete(role)) {
					// The filter's RangeInfoModel adapter is used when present; otherwise the
					// ordinal range is built by scanning observations.
					RangeInfoModel rangeInfoModel = (RangeInfoModel) dfri
							.getAdapter(RangeInfoModel.class);
					if (rangeInfoModel != null) {
						rc = RangeMerger.mergeRange(rc, rangeInfoModel.getOrdinalRange(variable,
								isMissingDiscreteIncluded()));
					} else {
						// Keyed by formatted text, so values that format alike collapse into one
						// entry holding the raw value of the first such observation; entries
						// follow observation order, and missing values are skipped unless the
						// global setting includes them.
						LinkedHashMap unformatted = new LinkedHashMap();
						for (int i = 0; i < dfri
								.getNumberObservations(-1); i++) {
							Object d = dfri.getValue(varIndex, i);
							if (isMissingDiscreteIncluded()
									|| !dfri.isMissing(varIndex, d)) {
								Object f = dfri.getFormattedValue(variable, i,
										null);
								if (!unformatted.containsKey(f)) {
									unformatted.put(f, d);
								}
							}
						}
						// Ordering should be the same in value (sort order)
						Object[] fvalues = unformatted.values().toArray();
						Object[] uvalues = unformatted.keySet().toArray();
						// Formatted texts go in as the first argument and raw values as the
						// second, in matching order.
						OrdinalRange or = new OrdinalRange(uvalues, fvalues);
						rc = RangeMerger.mergeRange(rc, or);
					}
				} else {
					DiscreteRange dr = null;
					Object[] list = null;
					// A UniqueValueInterface adapter supplies the distinct values directly;
					// otherwise distinct formatted values are collected in observation order.
					if (dfri.getAdapter(UniqueValueInterface.class) != null) {
						UniqueValueInterface uvi = (UniqueValueInterface) dfri
								.getAdapter(UniqueValueInterface.class);
						list = uvi.getUniqueValues(variable, true,
								Integer.MAX_VALUE, isMissingDiscreteIncluded());
					} else {
						LinkedHashMap map = new LinkedHashMap();
						for (int i = 0; i < dfri
								.getNumberObservations(-1); i++) {
							Object value = dfri.getFormattedValue(variable, i,
									null);
							if (!map.containsKey(value)) {
								map.put(value, value);
							}
						}
						list = map.keySet().toArray();
					}
					// A null list from the adapter skips this variable without changing the range.
					if (list == null) {
						continue;
					}
					// apply the role's sort order
					Object o = roles.getSortOrder(role);
					if (o instanceof Number) {
						list = sortList(list, ((Number) o).intValue());
					}
					dr = new DiscreteRange(list);
					if (o instanceof Number)
					{
						dr.setSort(((Number) o).intValue());
					}
					rc = RangeMerger.mergeRange(rc, dr);
				}
			}
		}
		return rc;
	}

	/**
	 * return the selections
	 *
	 * @return SelectionIterator
	 */
	public SelectionIterator getSelections() {
		return selections;
	}

	/**
	 * returns the brush listener; none by default
	 */
	public BrushListener getBrushListener() {
		return null;
	}

	// ViewportListenerInterface Methods
	/**
	 * Add a Viewport listener
	 *
	 * @param vli
	 *            the listener
	 */
	public void addViewportListener(ViewportListenerInterface vli) {
		// A null listener is ignored, and the list is created on first use.
		if (vli == null) {
			return;
		}

		if (viewportListeners == null) {
			viewportListeners = new EventListenerList();
		}
		viewportListeners.add(ViewportListenerInterface.class, vli);
	}

	/**
	 * Remove a Viewport listener
	 *
	 * @param vli
	 *            the listener
	 */
	public void removeViewportListener(ViewportListenerInterface vli) {
		// Nothing to do before any listener was added or for a null listener.
		if (viewportListeners == null || vli == null) {
			return;
		}

		viewportListeners.remove(ViewportListenerInterface.class, vli);
	}

	/**
	 * Method to fire the viewport changed event
	 *
	 * @param ve
	 *            the viewport event
	 */
	protected void fireViewportEvent(ViewportEvent ve) {
		if (viewportListeners == null) {
			return;
		}
		// Each registered viewport listener receives the same event object.
		EventListener[] arr = viewportListeners
				.getListeners(ViewportListenerInterface.class);
		if (arr == null) {
			return;
		}
		for (int i = 0; i < arr.length; i++) {
			((ViewportListenerInterface) arr[i]).viewportChanged(ve);
		}
	}

	//StyleElementInterface implementation
	@Override
	public void setStyleElement(String id, String elementName) {
		// Only FILL_ATTRS, LINE_ATTRS and MARKER_ATTRS are recognised, matched exactly including
		// case; data label references go through setDataLabelStyleReference or applyChange
		// instead.
		if (id == null || elementName == null)
			return;
		if ("FILL_ATTRS".equals(id))
			fillAttrs.setReference(elementName);
		if ("LINE_ATTRS".equals(id))
			lineAttrs.setReference(elementName);
		if ("MARKER_ATTRS".equals(id))
			markerAttrs.setReference(elementName);
	}

	@Override
	public String getStyleElement(String id) {
		// Uses the same three ids as setStyleElement; any other id, or null, gives null.
		if ("FILL_ATTRS".equals(id))
			return fillAttrs.getReference();
		else if ("LINE_ATTRS".equals(id))
			return lineAttrs.getReference();
		else if ("MARKER_ATTRS".equals(id))
			return markerAttrs.getReference();
		return null;
	}

	//onscreen control mode support

	/**
	 * return true if this element is created and laid out as a control
	 *
	 * @return true iff in control mode
	 */
	@Override
	public boolean isControlMode() {
		return isControl;
	}

	@Override
	public void setControlMode(boolean isControl) {
		this.isControl = isControl;
		// Switching on applies the global control style; switching off applies the global graph
		// style, not whichever style was in use before.
		if (isControl) {
			setStyle(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_CONTROL_STYLE));
		} else {
			//reset
			setStyle(SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE));
		}
	}

	public TransformInterface getTransformObject() {
		return transformObject;
	}

	public void setTransformObject(TransformInterface trans) {
		// A null transform is ignored; passing getDefaultTransformObject() restores the built-in
		// one.
		if (trans == null) {
			return;
		}
		transformObject = trans;
	}

	public TransformInterface getDefaultTransformObject() {
		return defaultTransformObject;
	}

	protected boolean isRoleSet(Object role) {
		// a variable set via a bucket filter also counts
		if (filter == null) {
			return false;
		}
		Object variable = roles.getVariable(role, 0);
		DataFilterReadInterface dfri = filters.getDataFilter(roles
				.getDataID(role));
		if (variable != null && dfri != null && dfri.getVariableIndex(variable) >= 0) {
			return true;
		}
		return false;
	}

	protected void initColorRamp() {
		// Fetching the same mapper again returns early, so a mapper is registered once; a
		// different or null mapper replaces the old one after unregistering it.
		ColorMapper tempMapper = ColorMapper.getInstance(rampName);
		if (tempMapper == colorMapper) {
			return;
		}
		if (colorMapper != null) {
			colorMapper.unRegister(this);
		}
		colorMapper = tempMapper;
		if (colorMapper != null) {
			colorMapper.register(this);
		}
	}

	protected void clearColorRamp() {
		if (colorMapper != null) {
			colorMapper.unRegister(this);
		}
		colorMapper = null;
	}

	protected Color getMappedColor(int obs, int colorVarIndex) {
		// Needs both filter fields; a negative color index passes NaN on to the mapper.
		if (filter == null || infoFilter == null) {
			return null;
		}
		double value = Double.NaN;
		if (colorVarIndex >= 0) {
			value = filter.getNumericValue(colorVarIndex, obs);
		}
		return getMappedColor(value);
	}

	protected Color getMappedColor(double value) {
		// The mapper is created on first use from rampName, and null is returned if none can be
		// found.
		if (colorMapper == null) {
			initColorRamp();
		}
		if (colorMapper != null) {
			return colorMapper.getColor(value);
		}
		return null;
	}

	/**
	 * Sort the list of discrete values.
	 *
	 * @param list
	 *            The values to sort.
	 * @param sortOrder
	 *            The sort order (-1 or 1; anything else leaves the list unsorted).
	 * @return The sorted list of discrete values, in order.
	 */
	protected Object[] sortList(Object[] list, int sortOrder) {
		// Sorts a copy when the order is -1 or 1 and returns the input array itself for any other
		// value. StableHeapSort reorders the index array, and the result is read through it: if
		// the indices end as 1, 2, 0, the result is list[1], list[2], list[0].
		if (list == null) { // Invalid input
			return null;
		}
		int sortContextOrder = 0;
		// Get the sort direction
		switch (sortOrder) {
		case -1:
			sortContextOrder = -1;
			break;
		case 1:
			sortContextOrder = 1;
			break;
		default:
			return list;
		}
		int numberOfElements = list.length;
		int[] sortedIndices = new int[numberOfElements];
		ArrayList<Object> values = new ArrayList<Object>(numberOfElements);
		// Initialize the arrays
		for (int index = 0; index < numberOfElements; index++) {
			sortedIndices[index] = index;
			values.add(list[index]);
		}
		// Sort the list
		StableHeapSort.heapSort(values, sortedIndices, sortContextOrder, 0,
				numberOfElements - 1);
		Object[] returnList = new Object[numberOfElements];
		// Use the sorted indicies
		for (int i = numberOfElements - 1; i >= 0; i--) {
			returnList[i] = list[sortedIndices[i]];
		}
		return returnList;
	}

	protected void addChartTabInfo(String className, String label) {
		// The LinkedHashMap keeps registration order, which becomes tab order; registering a class
		// again replaces its label but keeps its place. Changes made after getChartTab has cached
		// its panel do not reach that panel.
		chartTabMetadata.put(className, label);
	}

	/**
	 * Remove one of the panels as a default panel when creating the property sheet.
	 *
	 * @param className The class (or tab panel) name to remove from the tabbed property sheet.
	 */
	protected void removeChartTabInfo(String className) {
		chartTabMetadata.remove(className);
	}

	protected int getScreenSpacing(byte dimension, double v1, double v2) {
		// Equal values return the full bounds width for dimension 1 or height for dimension 2.
		// Otherwise both values are projected on the chosen axis with the other coordinate at 0
		// and the screen distance is truncated to int: if x 10 projects to 50 and x 20 to 125, the
		// spacing is 75. Any other dimension gives 0.
		if (v1 == v2) {
			switch (dimension) {
			case 1:
				return bounds.width;
			case 2:
				return bounds.height;
			}
		} else {
			double x1 = 0;
			double x2 = 0;
			double y1 = 0;
			double y2 = 0;
			switch (dimension) {
			case 1:
				x1 = v1;
				x2 = v2;
				break;
			case 2:
				y1 = v1;
				y2 = v2;
				break;
			}
			double[] pt1 = transformObject.project(x1, y1, 0.0, null);
			double[] pt2 = transformObject.project(x2, y2, 0.0, null);
			switch (dimension) {
			case 1:
				return (int) Math.abs(pt2[0] - pt1[0]);
			case 2:
				return (int) Math.abs(pt2[1] - pt1[1]);
			}
		}
		return 0;
	}

	/**
	 * Gets the output range
	 *
	 * @return the range
	 */
	public DataRange getOutputRange(byte dimension) {
		// Returns the copies stored by setRange, or null before any range was set or for another
		// dimension.
		switch (dimension) {
		case 1:
			return xOutputRange;
		case 2:
			return yOutputRange;
		}
		return null;
	}

	public void setDataRange(byte dim, int index, DataRange range) {
		// Stores a range only when its index matches the axis the element is mapped to: index 0
		// with x mapping 0 or y mapping 1, index 1 with x mapping 3 or y mapping 4; anything else
		// is ignored.
		switch (dim) {
		case 1:
			switch (index) {
			case 0:
				if (xAxisMapping == 0) {
					xDataRange = range;
				}
				break;
			case 1:
				if (xAxisMapping == 3) {
					xDataRange = range;
				}
			default:
			}
			break;
		case 2:
			switch (index) {
			case 0:
				if (yAxisMapping == 1) {
					yDataRange = range;
				}
				break;
			case 1:
				if (yAxisMapping == 4) {
					yDataRange = range;
				}
			default:
			}
			break;
		default:
		}
	}

	/**
	 * Sets the overlay index for the current chart.
	 *
	 * @param overlayIndex the overlay index for the chart.
	 * @param numberLayers the number of layers for the chart.
	 */
	public void setOverlayIndex(int overlayIndex, int numberLayers) {
		// Layer indices count from 0 while style names count from 1: overlay 0 uses
		// GraphDataStyle1 and overlay 2 uses GraphDataStyle3.
		this.overlayIndex = overlayIndex;
		this.numberLayers = numberLayers;

		// only style references the user has not set are replaced
		if (markerAttrs != null && !markerAttrs.isReferenceUserSet()) {
			markerAttrs.setReference("GraphDataStyle"
					+ (overlayIndex + 1));
		}
		if (fillAttrs != null && !fillAttrs.isReferenceUserSet()) {
			fillAttrs.setReference("GraphDataStyle"
					+ (overlayIndex + 1));
		}
		if (lineAttrs != null && !lineAttrs.isReferenceUserSet()) {
			lineAttrs.setReference("GraphDataStyle"
					+ (overlayIndex + 1));
		}
	}

	/**
	 * Checks if the chart is overlaid.
	 *
	 * @return Returns if the chart is overlaid (numberLayers > 1).
	 */
	protected boolean isOverlaid() {
		// Depends on the layer count last given to setOverlayIndex, which starts at 0.
		return (numberLayers > 1);
	}

	/**
	 *
	 * @return Returns the number overlay layers.
	 */
	protected int getNumberOverlayLayers() {
		return numberLayers;
	}

	/**
	 *
	 * @return Returns the data label object.
	 */
	public Graph getDataLabelObject() {
		return dataLabelObject;
	}

	/**
	 * Sets the data label object.
	 *
	 * @param graph the data label object to add.
	 */
	public void setDataLabelObject(Graph graph) {
		this.dataLabelObject = graph;
	}

	/**
	 * Gets the data label style.
	 *
	 * @return Returns the data label style.
	 */
	public StyleElement getDataLabelStyle() {
		// Resolves the data label attributes against the current style.
		return dataLabelAttrs.getAttrs(style);
	}

	/**
	 * Gets the data label style overrides.
	 *
	 * @param create The boolean whether to create the overrides.
	 * @return The data label style overrides.
	 */
	public StyleElement getDataLabelStyleOverrides(boolean create) {
		return dataLabelAttrs.getOverrides(create);
	}

	/**
	 *
	 * @return Returns the hash code for the data label.
	 *         Used to distinguish between the text labels.
	 */
	public int getDataLabelId() {
		// Uses the object hash code, so each element instance gets its own label id.
		return this.hashCode();
	}

	/**
	 *
	 * @return Returns the data label style reference.
	 */
	public String getDataLabelStyleReference() {
		return dataLabelAttrs.getReference();
	}

	/**
	 * Sets the data label style reference using the String value.
	 *
	 * @param dataLabelStyleReference The data label style to use.
	 */
	public void setDataLabelStyleReference(String dataLabelStyleReference) {
		this.dataLabelAttrs.setReference(dataLabelStyleReference);
	}

	/**
	 *
	 * @return Returns the data transparency value(0.0-1.0).
	 */
	public double getDataTransparency() {
		return dataTransparency;
	}

	/**
	 * Sets the data transparency value(0.0-1.0).
	 *
	 * @param dataTransparency The data transparency value(0.0-1.0).
	 */
	public void setDataTransparency(double dataTransparency) {
		// Marks the property as user set on every call, even when the value is unchanged.
		this.dataTransparency = dataTransparency;
		userSetProperties.set(19085);
	}

	/**
	 *
	 * @return Returns whether to included the missing group.
	 */
	public boolean isIncludeMissingGroup() {
		return includeMissingGroup;
	}

	/**
	 * Sets including the missing group.
	 *
	 * @param includeMissingGroup Whether to include the missing group.
	 */
	public void setIncludeMissingGroup(boolean includeMissingGroup) {
		this.includeMissingGroup = includeMissingGroup;
		// Marks the property as user set on every call; getPreferredRange reads the global setting
		// in isMissingDiscreteIncluded rather than this field.
		userSetProperties.set(19086);
	}

	/**
	 * Utility method to get the outline color for these style elements.
	 * Uses the "Outlines" style element unless the user set a line reference.
	 *
	 * @return Returns the outline color.
	 */
	protected Color getOutlineColor() {

		// The Outlines element is used unless the user set a line reference; existing line
		// overrides are merged in, and getOverrides(false) creates none when absent.
		String styleReference = "Outlines";
		if (lineAttrs.isReferenceUserSet()) {
			styleReference = lineAttrs.getReference();
		}

		StyleElement se = style.getStyleElement(styleReference);
		StyleElement localOverrides = lineAttrs.getOverrides(false);
		if (localOverrides != null) {
			se = se.mergeWith(localOverrides);
		}
		return se.getAsLineStyle().getLineColor();

	}

	/**
	 * Utility method to get the stroke for the outline of the style elements.
	 * Uses the "Outlines" style element unless the user set a line reference.
	 *
	 * @return Returns the outline stroke.
	 */
	protected Stroke getOutlineStroke() {

		String styleReference = "Outlines";
		if (lineAttrs.isReferenceUserSet()) {
			styleReference = lineAttrs.getReference();
		}

		StyleElement se = style.getStyleElement(styleReference);
		StyleElement localOverrides = lineAttrs.getOverrides(false);
		if (localOverrides != null) {
			se = se.mergeWith(localOverrides);
		}
		LineStyleElement lse = se.getAsLineStyle();
		// The line pattern and the numeric thickness of the merged element are combined into a
		// Stroke.
		return SASLinePatterns.getStroke(lse.getLineStyle(), lse
				.getLineThickness().getSizeValue());
	}

	/**
	 *
	 * @return Returns the data transparency value for all cropped values.
	 */
	public double getCroppedTransparency() {
		return croppedTransparency;
	}

	/**
	 * Sets the data transparency for all cropped values.
	 * @param croppedTransparency Sets the transparency value for all cropped values.
	 */
	public void setCroppedTransparency(double croppedTransparency) {
		// Values outside 0 to 1, such as 1.5 or -0.1, are ignored and the old value stays.
		if ((croppedTransparency >= 0) && (croppedTransparency <= 1)) {
			this.croppedTransparency = croppedTransparency;
		}
	}

	protected boolean isGraphed(DataFilterReadInterface dataFilter, int obs,
			SortContext sort) {
		// A null filter or an observation outside 0 to count-1 gives false before the filter is
		// asked, so callers may pass any index.
		if (dataFilter == null
				|| obs < 0
				|| obs >= dataFilter
						.getNumberObservations(-1))
			return false;
		return dataFilter.isGraphed(obs, sort);
	}

	protected boolean isExtendedSelectMode(MouseEvent event) {
		// True only in select mode with the Control key held; a null event gives false.
		return getActionMode() == BaseComponentInterface.MODE_SELECT && event != null && event.isControlDown();
	}

	@Override
	public void addTipDisplayRole(String role) {
		// Roles keep their insertion order and each is added once.
		if (tipRoles == null) {
			tipRoles = new Vector();
		}
		if (!tipRoles.contains(role)) {
			tipRoles.add(role);
		}
	}

	@Override
	public void clearTipDisplayRoles() {
		if (tipRoles != null)
			tipRoles.clear();
	}

	@Override
	public void setTipFormat(String role, Object format) {
		if (tipFormats == null)
			tipFormats = new LinkedHashMap();
		tipFormats.put(role, format);
	}

	@Override
	public Object getTipFormat(String role) {
		if (tipFormats != null && role != null)
			return tipFormats.get(role.toUpperCase());
		return null;
	}

	@Override
	public void clearTipFormats() {
		if (tipFormats != null)
			tipFormats.clear();
	}

	@Override
	public void setTipLabel(String role, String label) {
		if (tipLabels == null)
			tipLabels = new LinkedHashMap();
		tipLabels.put(role, label);
	}

	@Override
	public String getTipLabel(String role) {
		if (tipLabels != null && tipLabels.containsKey(role)) {
			return (String) tipLabels.get(role);
		}
		return null;
	}

	@Override
	public void clearTipLabels() {
		if (tipLabels != null)
			tipLabels.clear();
	}

	protected String getCustomTipText(int obs) {
		// Builds one line per tip role whose first variable exists in the default filter, as
		// label, an equals sign between tabs, then the value; roles whose variable is not found
		// are skipped. The label is the custom tip label, else the variable description; the value
		// uses the role's tip format when isValidFormat accepts it, else getFormattedValue.
		if (tipRoles == null || tipRoles.size() == 0)
			return null; //no custom tip
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tipRoles.size(); i++) {
			String role = (String) tipRoles.elementAt(i);
			Object variable = roles.getVariable(role, 0);
			String label = getTipLabel(role);
			if (filter.getVariableIndex(variable) >= 0) {
				if (label == null) {
					Object o = filter.getVariableDescription(variable);
					if (o != null) {
						label = o.toString();
					}
				}
				sb.append(label);
				sb.append(" \t= \t ");

				Object tf = getTipFormat(role);
				SASFormat format = null;
				if (tf != null) {
					if (tf instanceof SASFormat) {
						format = (SASFormat) tf;
					} else {
						// A format given by name is resolved through SASFormat.getInstance.
						format = SASFormat.getInstance(tf.toString());
					}
				}
				if (isValidFormat(format, variable)) {
					sb.append(format.format(filter.getValue(variable, obs)));
				} else {
					sb.append(getFormattedValue(variable, obs));
				}
				// A newline separates each entry from the next.
				if (i < tipRoles.size() - 1)
					sb.append("\n");
			}
		}
		return sb.toString();
	}

	private boolean isValidFormat(SASFormat format, Object variable) {
		// A numeric variable accepts numeric, date, time or datetime formats, and a non-numeric
		// one only character formats; so a date format on a character variable is refused and the
		// plain formatting is used.
		if (format == null || variable == null)
			return false;
		if (filter.isNumericVariable(variable)
				&& (format.isNumericFormat() || format.isDateTimeFormat()
						|| format.isDateFormat() || format.isTimeFormat()))
			return true;
		if (!filter.isNumericVariable(variable) && format.isCharacterFormat())
			return true;
		return false; //catch all
	}

	// Should charts include the missing discrete group in the range.
	protected boolean isMissingDiscreteIncluded() {
		// Reads the global setting on each call; when it is absent or not a Boolean, missing
		// values are included.
		Object o = SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_INCLUDE_MISSING_DISCRETE);
		if (o instanceof Boolean) {
			return ((Boolean) o).booleanValue();
		}
		return true;
	}
}
