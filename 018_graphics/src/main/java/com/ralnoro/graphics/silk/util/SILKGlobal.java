package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.event.DiagnosticsEvent;
import com.ralnoro.graphics.silk.event.DiagnosticsInterface;
import com.ralnoro.graphics.silk.event.DiagnosticsListener;
import com.ralnoro.graphics.silk.info.SILKChartInfo;
import com.ralnoro.graphics.silk.interfaces.AnnotateInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.styles.AttributesTable;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.ui.EditorDialog;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.xml.GraphParserFactory;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class SILKGlobal implements PropertyInterface {

	private Hashtable setProperties = new Hashtable(); 
	private com.ralnoro.graphics.util.PropertyList pendingProperties = new com.ralnoro.graphics.util.PropertyList();
	private com.ralnoro.graphics.util.PropertyMulticaster charts = new com.ralnoro.graphics.util.PropertyMulticaster();
	// tracks which properties the user has set
	private UserSetPropertyBitMask userSetProperties = null;
	
	private EventListenerList changeListeners = null;
	private ChangeEvent changeEvent = null;
	private GlobalDefaults globalDefaults = null;

	private static SILKGlobal instance = null;

	private static boolean debug = false;
	private static boolean testMode = false;
	private static BitSet flags = new BitSet();
	
	public static final int BUILD_TIME_PERFORMANCE_FLAG = 0; 
	public static final int DRAW_TIME_PERFORMANCE_FLAG = 1;
	public static final int SELECTION_DRAW_PERFORMANCE_FLAG = 2;
	public static final int DEBUG_FLAG = 3;
	public static final int STATGRAPH_COMPATABILITY = 4;
	public static final int LAYOUT_DEBUG_FLAG = 5;
	public static final int STATGRAPH_BORDER = 6;
	
	private static int[] supportedProperties = { GraphPropertyInterface.GRAPH_COLOR_SCHEME, GraphPropertyInterface.GRAPH_STYLE, GraphPropertyInterface.GRAPH_STYLE_EDITOR, GraphPropertyInterface.GRAPH_STYLE_COLLECTION, GraphPropertyInterface.GRAPH_ATTRIBUTES_TABLE, GraphPropertyInterface.GRAPH_COLOR_CHOOSER, GraphPropertyInterface.GRAPH_DPI_SCALE, GraphPropertyInterface.GRAPH_GAP_SCALE_FACTOR, GraphPropertyInterface.GRAPH_DIALOG_FONT, GraphPropertyInterface.GRAPH_USE_STYLE_FONT_SIZE, GraphPropertyInterface.GRAPH_PRINTER_PAGE_FORMAT, GraphPropertyInterface.GRAPH_ENGRAVING, GraphPropertyInterface.GRAPH_SELECT_CROPPED_OBS, GraphPropertyInterface.GRAPH_INCLUDE_MISSING_DISCRETE, GraphPropertyInterface.GRAPH_PAD_NUMERIC_VALUES_TO_FORMAT_WIDTH };	
	
	public static final int LOG_TYPE_MESSAGE = 0;
	public static final int LOG_TYPE_WARNING = 1;
	public static final int LOG_TYPE_ERROR = 2;
	public static final int LOG_TYPE_PERFORMANCE = 3;
	 
	public static final String[] silkStyles = new String[] { "Analysis", "Default", 
		"Journal", "Listing", "Statistical", "SILKDefault" };	
		
	static {
		// Debug comes from debug.config and testMode from SILK.config; only a case-insensitive
		// "true" turns either on.
		Properties p = ResourceLoader.loadProperties("debug.config");
		if(p != null && p.containsKey("debug")) {
			String val = p.getProperty("debug");
			if(val != null && val.equalsIgnoreCase("true")) {
				debug = true;
			}
		}
		
		// Set the testMode flag
		p = ResourceLoader.loadProperties("SILK.config");
		if( p != null && p.containsKey("Global.TestMode")) {
			String val = p.getProperty("Global.TestMode");
			if( val != null && val.equalsIgnoreCase("true")) {
				testMode = true;
			}
		}
		
		loadSILKParsers();
		// system properties may also set the debug and testMode flags
		try {
			String s = System.getProperty("SILK.debug");
			if (s != null && s.length() > 0) {
				debug = ParserUtils.getBooleanValue(s);
			}
			s = System.getProperty("SILK.testMode");
			if (s != null && s.length() > 0) {
				testMode = ParserUtils.getBooleanValue(s);
			}
		}
		catch (SecurityException se) {
			// unable to read system properties -- just carry on
			// with the debug and testMode flags as they are
		}
	}
		
	private static boolean silkParsersAreLoaded = false;	

	public static void loadSILKParsers() {		
		
		// The flag makes later calls do nothing once the three parser tables are added.
		if (!silkParsersAreLoaded) {
			
			Properties parsers = ResourceLoader.loadProperties( "com/ralnoro/graphics/silk/xml/parsers.config" );
			Properties dataValueParsers = ResourceLoader.loadProperties( "com/ralnoro/graphics/silk/xml/data/DataValueParsers.config" );
			Properties outParsers = ResourceLoader.loadProperties("com/ralnoro/graphics/silk/xml/parsers_out.config");
			
			GraphParserFactory.addAllProperties( 0, parsers );
			GraphParserFactory.addAllProperties( 1, outParsers );
			GraphParserFactory.addAllProperties( 2, dataValueParsers );					
			
						
			silkParsersAreLoaded = true;

		}
		
	}

	/**
	 * Constructor
	 */
	private SILKGlobal() {
		userSetProperties = new UserSetPropertyBitMask( supportedProperties );
		
		// Reading 48 here builds the StyleCollection lazily. setProperties is already initialised
		// at this point, because field initialisers run before the constructor body.
		StyleCollection sc = (StyleCollection)getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
		sc.addChangeListener( new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if( "currentStyleContentsChanged".equals(evt.getPropertyName())) {
					// Editing the contents of the current style re-queues it as id 29. It takes
					// effect only when applyPropertyChanges runs.
					setPropertyValue(GraphPropertyInterface.GRAPH_STYLE, ((StyleCollection)evt.getSource()).getCurrentStyle());
				} else if( "currentStyleChanged".equals(evt.getPropertyName()) ) {
					StyleCollection sc = (StyleCollection)evt.getSource();
					Style style = sc.getCurrentStyle();
					style.setFallbackEnabled(true);
				}
			}
			
		});
		
		// If "SILKDefault" is missing, it is passed as null and ids 0 and 29 stay unset.
		Style def = sc.getStyle("SILKDefault");
		sc.setCurrentStyle( def );
				
		if (def != null) {
			// The default style is stored both as a ColorScheme under 0 and as a Style under 29.
			setProperties.put(new Integer(0), new ColorScheme(def));
			setProperties.put(new Integer(29), def);
		}

	}

	/**
	 * Retrieves this singleton class.
	 *
	 * @return SILKGlobal  This class.
	 */
	public static SILKGlobal getInstance() {
		// Created on first use.
		if( instance == null ) {
			instance = new SILKGlobal();
		}
		
		return instance;
	}

	/**
	 * Register a SILK chart to this collection of charts.
	 *
	 * @param prop The object to register as a listener for global property changes.
	 * @return boolean True if the object was successfully registered.
	 */
	public static boolean register( PropertyInterface prop ) {
		// Null is refused without creating the singleton.
		if( prop == null ) {
			return false;
		}
		
		SILKGlobal instance = SILKGlobal.getInstance();
		// A chart that is already registered returns true at once. It gets no change event and no
		// new name.
		if( instance.charts.contains(prop)) {
			return true;
		}
		boolean rc = instance.charts.addListener( prop );
		
		if( rc ) {
			instance.fireChangeEvent();
		}
		
		if( isTestMode() ) {
			System.out.println( "There are " + instance.charts.numPropertyInterfaces() + " SILK charts alive." );
		}
		
		// The chart is already in the list at this point. A name it already carries therefore
		// counts as taken, and it gets the next numbered name.
		String id = getUniqueName(prop);
		prop.setPropertyValue(GraphPropertyInterface.GRAPH_ID, id);
		prop.applyPropertyChanges();
		
		return rc;
	}
	
	/**
	 * Builds a name for the given graph that no registered chart uses yet.
	 */
	public static String getUniqueName(Object graph) {
		String id = null; 
		if( graph instanceof BaseElementComponent ) {
			// Every BaseElementComponent shares this base name and is told apart only by the
			// number.
			id = "LayoutOverlay";
		} else {
			SILKChartInfo info = SILKChartInfo.getInstance(graph);
			if( info == null ) {
				// The package prefix is dropped, so for example "a.b.PieChart" becomes "PieChart".
				if( graph.getClass().getName().indexOf('.') >= 0 ) {
					id = graph.getClass().getName().substring( graph.getClass().getName().lastIndexOf('.') + 1 );
				} else {
					id = graph.getClass().getName();
				}
			} else {
				id = info.getDisplayName();
			}
		}
	
		String baseId = id;
		int num = 0;
		// Numbering starts at 1 and is joined with a space. For example, with "BarChart" and
		// "BarChart 1" taken, the result is "BarChart 2".
		while( getInstance().getChart(id) != null ) {
			id = baseId + " " + ++num;
		}
		
		return id;
	}
	
	/**
	 * Finds the registered chart with the given name.
	 */
	public PropertyInterface getChart( String id ) {
		PropertyInterface[] charts = getRegisteredPropertyListeners();
		if( charts == null ) {
			return null;
		}
		
		for( int i=0; i<charts.length; i++ ) {
			Object chartid = charts[i].getPropertyValue(GraphPropertyInterface.GRAPH_ID);
			if( chartid != null && chartid.equals(id)) {
				return charts[i];
			}
		}
		
		return null;
	}
	
	
	/**
	 * Unregister the chart.  The chart will no longer be notified of global changes.
	 *
	 * @param prop The object to unregister from global property listening.
	 * @return boolean True if the unregister was successful.
	 */
	public static boolean unregister( PropertyInterface prop ) {
		// Null is refused; an unregistered chart returns false with no event.
		if( prop == null ) {
			return false;
		}
		
		SILKGlobal instance = SILKGlobal.getInstance();
		boolean rc = instance.charts.removeListener( prop );
		
		if( rc ) {
			instance.fireChangeEvent();
		}
		
		if( isTestMode() ) {
			System.out.println( "There are " + instance.charts.numPropertyInterfaces() + " SILK charts alive." );
		}
		
		return rc;
	}

	/**
	 * Indicates if the given id is supported.
	 *
	 * @param id The property id to check for.
	 * @return boolean True if the id is supported.
	 */
	public boolean isPropertySupported(int id) {
		for(int i=0; i<supportedProperties.length; i++) {
			if( supportedProperties[i] == id ) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Indicates if the given property is pending.
	 *
	 * @param id The property id to check for.
	 * @return boolean True if the property id is pending.
	 */
	public boolean isPropertyPending(int id) {
		return pendingProperties.isPending(id);
	}

	/**
	 * Gets the value for the given id.
	 *
	 * @param id The id to retrieve the object for.
	 * @return Object The currently set object for the id or null if the value is not set.
	 */
	public Object getPropertyValue(int id) {
		// Pending values win over stored ones, so reads see changes that have not been applied
		// yet. This includes the read of 48 inside applyPropertyChanges.
		if( isPropertyPending(id) ) {
			return pendingProperties.getValueById(id);
		}
		
		switch( id ) {
		case GraphPropertyInterface.GRAPH_STYLE_EDITOR:
			if(!setProperties.containsKey(new Integer(47))) { 
				// The editor needs the style collection, so it reads 48 first, which may create
				// it.
				setProperties.put(new Integer(47), new EditorDialog( (StyleCollection)getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION)));
			}
			break;

		case GraphPropertyInterface.GRAPH_STYLE_COLLECTION:
			if(!setProperties.containsKey(new Integer(48))) { 
				// Every style gets fallback enabled when the collection is first built.
				StyleCollection sc = new StyleCollection(silkStyles);
				for( int i=0; i<sc.getNumberStyles(); i++ ) {
					// enable fallback on every style of the collection
					sc.getStyleAt(i).setFallbackEnabled(true);
				}
				setProperties.put(new Integer(48), sc);
			}
			break;

		// Ids 49 and 51 are built here but are not in supportedProperties. setPropertyValue
		// rejects them, so they can only be read.
		case GraphPropertyInterface.GRAPH_CONTROL_STYLE:
			if(!setProperties.containsKey(new Integer(49))) {
				Style controlStyle = Style.getStyle(SILKGlobal.class.getResourceAsStream("/com/ralnoro/graphics/styles/xml/SILKDEFAULTCONTROL.xml"));
				controlStyle.setFallbackEnabled(true);
				setProperties.put(new Integer(49), controlStyle);
			}
			break;
			
		case GraphPropertyInterface.GRAPH_ATTRIBUTES_TABLE:
			if( !setProperties.containsKey(new Integer(50))) {
				setProperties.put(new Integer(50), 
					new AttributesTable("SILK Attributes Table") );
			}
			break;

		case GraphPropertyInterface.GRAPH_ANNOTATE_TOOLBAR:
			if(!setProperties.containsKey(new Integer(51))) {				
				try {
					// This first lookup only checks that the class is present. If it is absent,
					// ClassNotFoundException leaves 51 unset and the method returns null.
					Class cls = Class.forName("com.ralnoro.graphics.sganno.Annotate");
					cls = Class.forName("com.ralnoro.graphics.silk.util.SILKAnnotate");					
					AnnotateInterface anno = (AnnotateInterface)cls.newInstance();
					JToolBar annoToolBar = anno.getAnnotationToolBar();
					// When no toolbar is returned, nothing is stored, so the next read tries
					// again.
					if (annoToolBar != null) {
						setProperties.put(new Integer(51), annoToolBar);
					}
				}
				catch (ClassNotFoundException e) {
					// null is returned if no class found
				}
				catch (InstantiationException e) {
				}
				catch (IllegalAccessException e) {
				}
			}
			break;

		case GraphPropertyInterface.GRAPH_COLOR_CHOOSER:
			if(!setProperties.containsKey(new Integer(52))) {
				setProperties.put(new Integer(52), new JColorChooser());
			}
			break;

		case GraphPropertyInterface.GRAPH_DPI_SCALE:
			if( !setProperties.containsKey(new Integer(54))) {
				setProperties.put(new Integer(54), new Double(1));
			}
			break;

		case GraphPropertyInterface.GRAPH_DIALOG_FONT:
			if( !setProperties.containsKey(new Integer(55))) {
				Font rc = null;
				String defaultFontName = "Dialog";
				int defaultFontStyle = Font.PLAIN;
				int defaultFontSize = 11;
				String fontName = ResourceLoader.getResourceString("com.ralnoro.graphics.silk.ui.silk_ui_NLS",
					"DialogFont.FontName.fnt", defaultFontName);
				int fontStyle = defaultFontStyle;
				String style = ResourceLoader.getResourceString("com.ralnoro.graphics.silk.ui.silk_ui_NLS",
					"DialogFont.FontName.fnt", "plain");
				if( style.equalsIgnoreCase("bold") ) {
					fontStyle = Font.BOLD;
				} else if( style.equalsIgnoreCase("italic") ) {
					fontStyle = Font.ITALIC;
				} else if( style.equalsIgnoreCase("bolditalic") ) {
					fontStyle = Font.BOLD | Font.ITALIC;
				}
				int fontSize = ResourceLoader.getResourceInteger("com.ralnoro.graphics.silk.ui.silk_ui_NLS",
					"DialogFont.FontSize.fnt", defaultFontSize);
				rc = FontManager.getFont(fontName, fontStyle, fontSize);
				setProperties.put(new Integer(55), rc);
			}
			break;

		case GraphPropertyInterface.GRAPH_USE_STYLE_FONT_SIZE:
			if(!setProperties.containsKey(new Integer(56))) {
				setProperties.put(new Integer(56), new Boolean(false));
			}
			break;

		case GraphPropertyInterface.GRAPH_PRINTER_PAGE_FORMAT:
			if(!setProperties.containsKey(new Integer(57))) {
				PrinterJob printerJob = PrinterJob.getPrinterJob();
				PageFormat pageFormat = printerJob.defaultPage();
				setProperties.put(new Integer(57), pageFormat);
			}
			break;

		case GraphPropertyInterface.GRAPH_ENGRAVING:
			if(!setProperties.containsKey(new Integer(58))) {
				setProperties.put(new Integer(58), Boolean.TRUE);
			}
			break;
		
		case GraphPropertyInterface.GRAPH_GAP_SCALE_FACTOR:
			if( !setProperties.containsKey(new Integer(67))) {
				setProperties.put(new Integer(67), new Double(1));
			}
			break;
			
		case GraphPropertyInterface.GRAPH_SELECT_CROPPED_OBS:
			if( !setProperties.containsKey(72)) {
				setProperties.put(72, Boolean.FALSE);
			}			
			break;

		case GraphPropertyInterface.GRAPH_INCLUDE_MISSING_DISCRETE:
			if( !setProperties.containsKey(73) ) {
				setProperties.put(73, Boolean.TRUE);
			}
			break;
			
		case GraphPropertyInterface.GRAPH_PAD_NUMERIC_VALUES_TO_FORMAT_WIDTH:
			if( !setProperties.containsKey(74) ) {
				setProperties.put(74, Boolean.TRUE);
			}
			break;
		}
		
		// An id that was never stored and has no default here returns null.
		return setProperties.get(new Integer(id));
	}

	/**
	 * Sets the object value for the give id.
	 *
	 * @param id The id of the property to set.
	 * @param value The value of the property to set.
	 * @return boolean True if the value was stored as pending.
	 */
	public boolean setPropertyValue(int id, Object value) {
		// Unsupported ids are rejected. Values are not checked until applyPropertyChanges.
		if(!isPropertySupported(id))
			return false;
		
		// Setting 29 also queues the same value under 0. When applied, 0 keeps it as a ColorScheme
		// and 29 keeps it as a Style, so both ids change together.
		if( id == GraphPropertyInterface.GRAPH_STYLE ) {
			pendingProperties.store(0, value);
		}
		return pendingProperties.store(id, value);
	}

	/**
	 * Gets the number of properties pending for changes to be applied.
	 *
	 * @return int The number of pending properties.
	 */
	public int getNumberPendingProperties() {
		return pendingProperties.getNumberPending(null);
	}

	/**
	 * Applies the change for all properties that currently have pending changes
	 * set on them.
	 *
	 * @return boolean True if there were pending changes to apply.
	 */
	public boolean applyPropertyChanges() {
		return applyPropertyChanges(null);
	}
	
	public boolean applyPropertyChanges( Object source ) {
		// With nothing pending for this source, it returns false and fires no event.
		Vector changes = pendingProperties.getChangesBySource(source);
		if(changes.size() == 0)
			return false;
		
		// validate and store each change
		for(int i=0; i<changes.size(); i++) {
			PropertyEvent event = (PropertyEvent)changes.elementAt(i);
			int key = event.id;
			Object value = event.value;
			
			boolean valid = false;
			switch( key ) {
			case GraphPropertyInterface.GRAPH_COLOR_SCHEME:
			case GraphPropertyInterface.GRAPH_STYLE:
				// A String is taken as a scheme name and a Style is wrapped. For id 29 a
				// ColorScheme is unwrapped back to its Style.
				if( value instanceof String ) {
					value = new ColorScheme(value.toString());
				}
				
				if( value instanceof Style ) {
					value = new ColorScheme((Style)value);
				}
				
				if( key == GraphPropertyInterface.GRAPH_STYLE && value instanceof ColorScheme ) {
					value = ((ColorScheme)value).getStyle();
				}
				valid = (value instanceof ColorSchemeInterface || value instanceof Style );
				
				if(valid) {
					StyleCollection sc = (StyleCollection)getPropertyValue(GraphPropertyInterface.GRAPH_STYLE_COLLECTION);
					if( value instanceof ColorScheme ) {
						sc.setCurrentStyle( ((ColorScheme)value).getStyle() );
					} else {
						sc.setCurrentStyle((Style)value );
					}
					// The current style always ends up with fallback on. Every defined ColorMapper
					// is then re-applied to it.
					if( !sc.getCurrentStyle().isFallbackEnabled() ) {
						// enable fallback
						sc.getCurrentStyle().setFallbackEnabled(true);
					}
					
					String[] colorMappers = ColorMapper.getDefinedColorMappers();
					for( int j=0; j<colorMappers.length; j++ ) {
						ColorMapper mapper = ColorMapper.getInstance(colorMappers[j]);
						mapper.applyStyle(sc.getCurrentStyle(), mapper.getStyleReference());
					}
				}
				break;

			case GraphPropertyInterface.GRAPH_SELECT_CROPPED_OBS:
				if( value instanceof Boolean ) {
					FilterFactory.setCroppedObservationsSelectable( (Boolean)value );
				}
				break;
				
			default:
				if( isDebug() ) {
					System.out.println( "Unrecognized property: " + key );
				}	
			}
			
			// A value is stored and pushed to the charts unless it is both invalid and debug mode
			// is on. The new value is stored first, then queued on every chart, then the charts
			// apply once after the loop.
			if( !valid && isDebug() ) {
				System.out.println( "Invalid value for property(" + key + "): " + value );
			} else {
				setProperties.put( new Integer(key), value);
				userSetProperties.set(key);				
				charts.setPropertyValue(key, new PropertyEvent(key, this, value) );
			}
		}
		
		// propagate changes to listeners
		if(changes.size() > 0) {
			charts.applyPropertyChanges( this );
		}
		
		// clear pending properties
		pendingProperties.removeChangesBySource(source);
		fireChangeEvent();
		
		return true;
	}
	
	/**
	 * Cancels all pending changes that have been set.
	 */
	public void cancelPropertyChanges() {
		cancelPropertyChanges( null );
	}
	
	public void cancelPropertyChanges( Object source ) {	
		pendingProperties.removeChangesBySource(source);
	}
	
	/**
	 * Gets an array of the ids of the pending changes.
	 *
	 * @return int[] The pending changes that are currently stored.
	 */
	public int[] getPendingChanges() {
		return getPendingChanges( null );
	}
	
	public int[] getPendingChanges( Object source ) {
		return pendingProperties.getPending(source);
	}

	/**
	 * Indicates if the user has set a value for the given id.
	 *
	 * @param id The id to check for.
	 * @return boolean True if the user has set a value for the id.
	 */
	public boolean hasUserSetValue(int id) {
		// Only ids applied through applyPropertyChanges set this bit. Defaults from the
		// constructor or from lazy reads never do.
		return userSetProperties.get(id);
	}

	/**
	 * Retrieves a flag indicating whether we're running in debug mode.
	 *
	 * @return boolean True if we're running in debug mode.
	 */
	public static boolean isDebug() {
		return debug;
	}

	/**
	 * Retrieves a flag indicating whether we're running in test mode.
	 *
	 * @return boolean True if we're running in test mode.
	 */
	public static boolean isTestMode() {
		return testMode;
	}
	
	/**
	 * Sets the boolean to determine if we are running in test mode or 
	 * in normal run mode.
	 * 
	 * @param mode The boolean containing the test flag.
	 */
	public static void setTestMode( boolean mode ) {
		testMode = mode;
	}

	/**
	 * Adds an ChangeListener.
	 *
	 * @param listener The ChangeListener to add
	 */
	public void addChangeListener(ChangeListener listener) {
		if( changeListeners == null )
			changeListeners = new EventListenerList();
		
		changeListeners.add(ChangeListener.class, listener);
	}

	/**
	 * Removes an ChangeListener.
	 *
	 * @param listener The ChangeListener to remove
	 */
	public void removeChangeListener(ChangeListener listener) {
		if( changeListeners != null ) {
			changeListeners.remove(ChangeListener.class, listener);
		}
	}
	
	/**
	 * Notify all listeners that have registered interest for
	 * notification on this event type.  The event instance 
	 * is lazily created.
	 */
	private void fireChangeEvent() {
		if( changeListeners == null )
			return;
				
		if( changeEvent == null ) {
			// One ChangeEvent is created once and reused for every notification.
			changeEvent = new ChangeEvent( this );
		}

		// Guaranteed to return a non-null array
		EventListener[] arr = changeListeners.getListeners(ChangeListener.class);

		// Notify the listeners first to last
		for (int i = 0; i < arr.length; i++) {			
			((ChangeListener) arr[i]).stateChanged(changeEvent);
			
		}

	}
	
	/**
	 * Gets the collection of currently registered PropertyInterface
	 * objects.
	 *
	 * @return PropertyInterface[] The PropertyInterface objects
	 */
	public PropertyInterface[] getRegisteredPropertyListeners() {
		return charts.getPropertyInterfaces();
	}
	
	/**
	 * Determines if the given flag is set.
	 *
	 * @param flag The id of the flag to check.
	 * @return boolean True if the requested flag is set.
	 */
	public static boolean isFlagSet( int flag ) {
		// Flags are bit indices, such as the constants 0 to 6 above. A negative index throws
		// IndexOutOfBoundsException.
		return flags.get(flag);
	}
	
	/**
	 * Sets the given flag to true.
	 *
	 * @param flag The id of the flag to set.
	 */
	public static void setFlag( int flag ) {
		flags.set(flag);
	}
	
	/**
	 * Clears the given flag. 
	 *
	 * @param flag The id of the flag to clear.
	 */
	public static void clearFlag( int flag ) {
		flags.clear(flag);
	}
	
	/**
	 * Logs the given message to the console.
	 *
	 * @param type The type of message
	 * @param message The message to log
	 */
	public static void log( int type, Object message ) {
		// TO DO: take into account the type and format the appropriate
		// message to the user accordingly
		System.out.println( message );
	}

	private DefaultDiagnostics diagnostics = null;
	
	/**
	 * Intercept diagnostic requests from SILK components and 
	 * default log to the console.
	 *
	 * @param di The diagnostic interface to override
	 */
	public void takeDiagnostics(DiagnosticsInterface di) {
		// A null interface is ignored.
		if( di == null ) {
			return;
		}
		
		if( diagnostics == null ) {
			// One shared listener serves every interface, so stopDiagnostics removes the same
			// object that was added.
			diagnostics = new DefaultDiagnostics();
		}
		
		di.addDiagnosticsListener( diagnostics );
	}
	
	/**
	 * Stops a previously installed diagnostic interceptor from
	 * intercepting diagnostics from the given diagnostic interface.
	 *
	 * @param di The diagnostic interface to take off of the global system
	 */
	public void stopDiagnostics(DiagnosticsInterface di) {
		if( di == null || diagnostics == null ) {
			return;
		}
		
		di.removeDiagnosticsListener( diagnostics );
	}
	
	/**
	 * Types 0 to 3 line up with the first four flag constants. Any other type prints no prefix,
	 * only the source and ")".
	 */
	private class DefaultDiagnostics implements DiagnosticsListener {

		public void diagnosticsEvent(DiagnosticsEvent de) {
			switch( de.getType() ) {
			case DiagnosticsEvent.BUILD_TIME_KEY:
				System.out.print( "BUILD TIME: (" );
				break;
				
			case DiagnosticsEvent.DRAW_TIME_KEY:
				System.out.print( "DRAW TIME: (" );				
				break;
				
			case DiagnosticsEvent.SELECTION_DRAW_TIME_KEY:
				System.out.print( "SELECTION DRAW: (");
				break;
				
			case DiagnosticsEvent.DEBUG_KEY:
				System.out.print( "DEBUG: (" );
				break;
			}
			
			if( de.getSource() instanceof ComponentInterface ) {
				System.out.println( ((ComponentInterface)de.getSource()).getId() + ")");
			} else {
				System.out.println( de.getSource() + ")" );
			}
			
			for( Enumeration e = de.getTable().keys(); e.hasMoreElements(); ) {
				Object obj = e.nextElement();
				System.out.println( "\t" + obj + ":\t" + de.getTable().get(obj) );
			}
		}
		
	}
	
	/**
	 * Gets the global defaults singleton.  If the class has not been 
	 * previously created, it is created.
	 * 
	 * @return GlobalDefaults The global defaults.
	 */
	public GlobalDefaults getGlobalDefaults() {
		if( globalDefaults == null ) {
			globalDefaults = new GlobalDefaults();
		}
		return globalDefaults;
	}
	
	public static PageFormat getSILKPageFormat() {		
		// The first call stores the printer's default page.
		return (PageFormat)SILKGlobal.getInstance().getPropertyValue( GraphPropertyInterface.GRAPH_PRINTER_PAGE_FORMAT );
	}
	
	/**
	 * Shows the page setup dialog and stores the resulting page format.
	 */
	public static void showPageFormatDialog() {
		// Calling this first creates the singleton, so instance is non-null below.
		PageFormat pf = getSILKPageFormat();
		PrinterJob pj = PrinterJob.getPrinterJob();
		// pageDialog returns the original format when the dialog is cancelled.
		pf = pj.pageDialog(pf);
		
		// This writes straight to setProperties, bypassing pending changes. Charts are not
		// notified and hasUserSetValue(57) stays false.
		instance.setProperties.put( new Integer(57), pf );
	}
}
