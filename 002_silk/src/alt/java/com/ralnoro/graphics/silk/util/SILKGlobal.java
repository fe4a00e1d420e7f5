package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyEvent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.BitSet;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Internal class to hold Global context information for SILK.
 * Key SILK properties are maintained here.
 */
public class SILKGlobal implements PropertyInterface
{
	/**
	 * Holds applied values keyed by Integer id. Values set but not yet applied stay in
	 * pendingProperties until applyPropertyChanges moves them here.
	 */
	private Hashtable setProperties = new Hashtable();
	private PropertyList pendingProperties = new PropertyList();
	private PropertyMulticaster charts = new PropertyMulticaster();
	private UserSetPropertyBitMask userSetProperties;
	private EventListenerList changeListeners = null;
	private ChangeEvent changeEvent = null;
	private static SILKGlobal instance = null;
	private static boolean debug = false;
	private static boolean testMode = false;
	/**
	 * Static, so it is shared by every user of this class. Keys are the *_PERFORMANCE_FLAG
	 * constants. BitSet throws IndexOutOfBoundsException for a negative key.
	 */
	private static BitSet flags = new BitSet();
	
	public static final int BUILD_TIME_PERFORMANCE_FLAG = 0;
	public static final int DRAW_TIME_PERFORMANCE_FLAG = 1;
	public static final int SELECTION_DRAW_PERFORMANCE_FLAG = 2;
	
	/**
	 * Set of supported Properties (0 is the color scheme)
	 */
	private static int [] supportedProperties = new int []
		{
			0
		};

	/**
	 * Runs once, at class load. Later edits to either file have no effect, though setTestMode can
	 * still change test mode at run time.
	 */
	static
	{
		Properties props = ResourceLoader.loadProperties("debug.config");
		if (props != null && props.containsKey("debug"))
		{
			String value = props.getProperty("debug");
			if (value != null && value.equalsIgnoreCase("true")){
				SILKGlobal.debug = true;
			}
		}
		props = ResourceLoader.loadProperties("SILK.config");
		if (props != null && props.containsKey("Global.TestMode"))
		{
			String value = props.getProperty("Global.TestMode");
			if (value != null && value.equalsIgnoreCase("true")){
				SILKGlobal.testMode = true;
			}
		}
	}
	
	/**
	 * Private, so getInstance is the only way to get an instance. Id 0 starts with a "Default"
	 * scheme, so it has a value before anything is applied.
	 */
	private SILKGlobal()
	{
		this.userSetProperties = new UserSetPropertyBitMask(supportedProperties);
		
		//	default color scheme
		this.setProperties.put(new Integer(0), new ColorScheme("Default"));
	}
	/**
	 * Static access to the SILKGlobal.
	 *
	 * @return SILKGlobal
	 */
	public static SILKGlobal getInstance(){
		if(SILKGlobal.instance == null){
			SILKGlobal.instance = new SILKGlobal();
		}
		return SILKGlobal.instance;
	}
	/**
	 * Registers the property interface to listen to property changes for
	 * SILK global properties.
	 */
	public static boolean register(PropertyInterface propInterface)
	{
		if (propInterface == null)
			return false;
		SILKGlobal global = SILKGlobal.getInstance();
		// Registering a chart that is already registered returns true without firing a second
		// change event.
		if (global.charts.contains(propInterface))
			return true;
		boolean rc = global.charts.addListener(propInterface);
		// Change listeners are notified only when the multicaster actually added the chart.
		if (rc) global.fireChangeEvent();
		if (SILKGlobal.isTestMode())
			System.out.println("There are " + global.charts.numPropertyInterfaces() + " SILK charts alive.");
		return rc;
	}
	/**
	 * Unregisters a property interface from the global properties multicaster.
	 */
	public static boolean unregister(PropertyInterface propInterface)
	{
		if (propInterface == null)
			return false;
		SILKGlobal global = SILKGlobal.getInstance();
		boolean rc = global.charts.removeListener(propInterface);
		if (rc) global.fireChangeEvent();
		if (SILKGlobal.isTestMode())
			System.out.println("There are " + global.charts.numPropertyInterfaces() + " SILK charts alive.");
		return rc;
	}
		
	/**
	 * Check whether the property is supported.
	 * @param property
	 */
	public boolean isPropertySupported(int property){
		for(int i = 0; i < SILKGlobal.supportedProperties.length; i++){
			if(SILKGlobal.supportedProperties[i] == property){
				return true;
			}
		}
		return false;
	}
	
	public boolean isPropertyPending(int property){		
		return this.pendingProperties.isPending(property);
	}
		
	/**
	 * Return a property value.
	 * @param property
	 */
	public Object getPropertyValue(int property){
		// A pending value shadows the applied one, so a value that is set but not yet applied is
		// visible here at once.
		if (this.isPropertyPending(property))
			return this.pendingProperties.getValueById(property);
		
		return this.setProperties.get(new Integer(property));
	}
	/**
	 * Sets a property; the property is checked for validity and,
	 * when applied, the interested charts are notified.
	 * If the property is already pending, then the new
	 * property overrides the pending property.
	 * A subsequent call to applyPropertyChanges() is required to
	 * fire the event to change listeners, like charts.
	 * @param property ID of the global property being set.
	 * 		This is one of the values defined in PropertyInterface
	 * @param value new value of the property
	 * @return true if set succeeded
	 */
	public boolean setPropertyValue(int property, Object value){
		// Only ids in supportedProperties are accepted. The value itself is not checked until
		// applyPropertyChanges.
		if(!this.isPropertySupported(property)){
			return false;
		}
		return this.pendingProperties.store(property, value);		
	}
	
	/**
	 * Returns the number of pending property changes.
	 */
	public int getNumberPendingProperties()
	{
		return this.pendingProperties.getNumberPending(null);
	}

	public boolean applyPropertyChanges()
	{
		return this.applyPropertyChanges(null);
	}
	
	/**
	 * Apply the pending property changes for the given source.  If the Source is null then apply
	 * all properties.
	 * Afterwards the registered charts and the change listeners are notified.
	 */
	public boolean applyPropertyChanges(Object source)
	{
		// A null source selects the pending changes of every source.
		Vector pendingPropertyList = this.pendingProperties.getChangesBySource(source);
		
		//	cycle through the pending properties and apply them.
		for(int i = 0; i < pendingPropertyList.size(); i++){
			PropertyEvent prop = (PropertyEvent)pendingPropertyList.elementAt(i);
			int id = prop.id;
			Object value = prop.value;
			//	now set the property based on the type
			boolean valid = false;
			switch(id){
				case 0:		//	color scheme
					// For id 0 only a ColorSchemeInterface or a String is accepted. Any other
					// value is dropped, and the applied value stays as it was.
					if (value instanceof ColorSchemeInterface || value instanceof String) {
						valid = true;
					}
					break;
				default:
					if (SILKGlobal.isDebug())
						System.out.println("Unrecognized property: " + id);
			}
			//	apply the value to the set property list if it is valid
			if (!valid)
			{
				if (SILKGlobal.isDebug())
					System.out.println("Invalid value for property(" + id + "): " + value);
				continue;
			}
			// The value is recorded first and marked as user-set, and only then handed to the
			// registered charts.
			this.setProperties.put(new Integer(id), value);
			this.userSetProperties.set(id);
			this.charts.setPropertyValue(id, new PropertyEvent(id,this,value));
		}
		//	now clear out the pending property list for this source
		//	and apply changes to all of the global property listeners
		this.pendingProperties.removeChangesBySource(source);
		this.charts.applyPropertyChanges(this);
		// Fires even when nothing was pending or every value was rejected. The method always
		// returns true.
		this.fireChangeEvent();
		return true;
	}
	/**
	 * Cancel any pending property changes for all properties.
	 */
	public void cancelPropertyChanges()
	{
		this.cancelPropertyChanges(null);
	}
	
	/**
	 * Cancel any pending property changes for the given source.  If the source is null
	 * then cancel all property changes.
	 */
	public void cancelPropertyChanges(Object source)
	{
		this.pendingProperties.removeChangesBySource(source);
	}
	
	/**
	 * Gets a list of pending changes.
	 * @return an int[] containing all the property identifiers
	 *   of the currently-pending changes
	 */
	public int [] getPendingChanges()
	{
		return this.getPendingChanges(null);
	}
	
	public int [] getPendingChanges(Object source)
	{
		return this.pendingProperties.getPending(source);
	}

	/**
	 * Tests whether the user has ever set a value for a property.
	 * @param property Property ID
	 * @return true if the user has set a value for this property.
	 */
	public boolean hasUserSetValue(int property)
	{
		// Set by a successful apply. Cancelling pending changes does not clear it.
		return this.userSetProperties.get(property);
	}
	/**
	 * Accessor to determine if the SILK debug mode is on.
	 * This should only be turned on if the property file debug.config
	 * is written, the associated property name is "debug" and the value is set
	 * to true.
	 *
	 * @return boolean value where true indicates SILK will be run in debug
	 * mode.
	 */
	public static boolean isDebug()
	{
		return SILKGlobal.debug;
	}
	
	/**
	 * Accessor to determine if the SILK property file TestMode property is on.
	 * This should only be turned on if the property file SILK.config
	 * is written, the associated property name is "Global.TestMode" and the value is set
	 * to true.
	 *
	 * @return boolean value where true indicates SILK will be run in Test Mode
	 * mode.
	 */
	public static boolean isTestMode()
	{
		return SILKGlobal.testMode;
	}
	/** 
	 * Sets the test mode flag.  This will cause some default
	 * responses to occur when tests are run; for example,
	 * a message is printed to stdout when a listener is
	 * registered.
	 * 
	 * @param mode boolean on/off
	 */
	public static void setTestMode(boolean mode)
	{
		SILKGlobal.testMode = mode;
	}
	
	public void addChangeListener(ChangeListener cl)
	{
		if (this.changeListeners == null)
			this.changeListeners = new EventListenerList();
		// The listener class is looked up by name once and cached. Add, remove and getListeners
		// all use that same key, so they match one another.
		this.changeListeners.add(changeListenerClass == null ? (changeListenerClass = classForName("javax.swing.event.ChangeListener")):changeListenerClass, cl);
	}

	public void removeChangeListener(ChangeListener cl)
	{
		if (this.changeListeners == null)
			return;
		this.changeListeners.remove(changeListenerClass == null ? (changeListenerClass = classForName("javax.swing.event.ChangeListener")):changeListenerClass, cl);
	}
		
	/**
	 *  Fires a ChangeEvent to all listeners.
	 */
	private void fireChangeEvent()
	{
		if (this.changeListeners == null)
			return;
		// One ChangeEvent is created on first use and reused for every notification. Its source is
		// always this instance.
		if (this.changeEvent == null)
			this.changeEvent = new ChangeEvent(this);
		EventListener [] ell = this.changeListeners.getListeners(changeListenerClass == null ? (changeListenerClass = classForName("javax.swing.event.ChangeListener")):changeListenerClass);
		for (int i = 0; i < ell.length; i++)
		{
			((ChangeListener)ell[i]).stateChanged(this.changeEvent);
		}
	}
	
	public PropertyInterface [] getRegisteredPropertyListeners()
	{
		return charts.getPropertyInterfaces();
	}
	public static boolean isFlagSet(int key)
	{
		return flags.get(key);
	}
	public static void setFlag(int key)
	{
		flags.set(key);
	}
	public static void clearFlag(int key)
	{
		flags.clear(key);
	}
	static Class changeListenerClass;
	/**
	 * A missing class is rethrown as NoClassDefFoundError, an Error that callers do not have to
	 * declare.
	 */
	static Class classForName(String name)
	{
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException ce)
		{
			throw new NoClassDefFoundError(ce.getMessage());
		}
	}

}
