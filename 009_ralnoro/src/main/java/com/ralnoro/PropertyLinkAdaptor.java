package com.ralnoro;

import com.ralnoro.beans.Introspector;
import com.ralnoro.beans.Util;
import com.ralnoro.security.BaseSecuritySupport;
import com.ralnoro.text.Message;
import com.ralnoro.util.ParameterBag;
import com.ralnoro.util.SystemLog;
import com.ralnoro.util.linkhandlers.LinkHandlerInterface;
import com.ralnoro.util.transforms.TransformInterface;
import com.ralnoro.util.transforms.Transforms;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* This adapts the communication between the source object and target object.
* It sets up controlling communication between two objects.
* <br> Listeners are added to the source object to receive notification of a change.
* The target object will get the new value.
* <br> A transform can be specified for converting the source value
* before it is applied to the target.
*/
public class PropertyLinkAdaptor implements PropertyChangeListener
{

    /**
     * Prefix passed together with every message key below, for example with
     * "invalidProperty.ex.txt", when the error text is looked up.
     */
    public static final String RB_KEY = "PropertyLinkAdaptor.";

	// These fields are set when the object is created
    protected Object sourceObject;
    protected Object targetObject;
    protected String sourceProperty;
    protected String targetProperty;
	protected TransformInterface transform;
    /**
     * sourceGetMethod is filled lazily by getPropertyValue. targetSetMethod is set only in the
     * constructor and stays null when a target accessor is given, because writes then go through
     * that accessor.
     */
    protected Method sourceGetMethod;
    protected Method targetSetMethod;
    /**
     * targetClass is fixed at construction. sourceClass can change later, when propertyChange sees
     * a value of another class and looks the transform up again.
     */
    protected Class sourceClass;
    protected Class targetClass;
    /**
     * True only when the caller passed a transform. Such a transform is never replaced, even when
     * the source value's class changes.
     */
    protected boolean transformSpecified;

    // Optional accessor used to read the source property value.
    protected PropertyValueQueryInterface propertyValueSource;

    // Optional accessor used to write the target property value.
    protected PropertyValueQueryInterface propertyValueTarget;

	// Indicates whether or not the link is enabled.  If not - the
    // propertyChange will not process.
	protected boolean enabled = true;

    // link handlers loaded from the proxy map entries
    private List linkHandlerList;

	/**
	 * The same set is used for the "add" calls in addLink and the "remove" calls in removeLink, so
	 * it must not be replaced while the link is connected.
	 */
	protected Set interfaceSet; // set of interface Classes
    protected EventListener eventListenerProxy;
    /**
     * Guards addLink against registering twice and removeLink against removing when nothing is
     * attached. removeLink always resets it in a finally block.
     */
    protected boolean linkConnected;

    // source map is map between a sourceObject and the links it has for the object.
    protected static Map sourceMap = new HashMap();

    /** Built-in proxy map loaded from LinkProxyMap.properties */
    protected static Map proxyMap;
    /**
     * Entries here replace built-in entries with the same key, because getProxyMap copies this map
     * last. Each key is "fully.qualified.Class.property". Each value is a comma separated list of
     * "Interface.method" or "HandlerClass.class" entries.
     */
    public static Map userProxyMap = new HashMap();
    /**
     * Resolved on first use through classForName and cached afterwards.
     */
    static Class linkHandlerInterfaceClass;
    static Class propertyLinkAdaptorClass;

    /**
    * This is a shortcut to add a new Link.
    * use addLink(Object, String, Object, String, TransformInterface)
    */
    public static PropertyLinkAdaptor addLink(
        Object sourceObject,
        String sourceProperty,
        Object targetObject,
        String targetProperty)
    {
        // A null transform makes the constructor look one up from the source and target classes.
        return addLink(sourceObject, sourceProperty, targetObject, targetProperty, null);
    }


	/**
	* Create a new instance of the PropertyLinkAdaptor class.
	* @param sourceObject is the source object.
	* @param sourceProperty is the source property.
	* @param targetObject is the target object.
	* @param targetProperty is the target property.
	* @param transform is the transform interface.
	* @return the property link adapator for the link.
    */
    public static PropertyLinkAdaptor addLink(Object sourceObject, String sourceProperty,
		Object targetObject, String targetProperty, TransformInterface transform)
    {
        // A source or target that implements PropertyValueQueryInterface becomes its own accessor.
        // Otherwise the value is read or written by reflection.
        PropertyValueQueryInterface sourceTemplate = null;
        PropertyValueQueryInterface targetTemplate = null;
        if (sourceObject instanceof PropertyValueQueryInterface)
        {
            sourceTemplate = (PropertyValueQueryInterface)sourceObject;
        }
        if (targetObject instanceof PropertyValueQueryInterface)
        {
            targetTemplate = (PropertyValueQueryInterface)targetObject;
        }
        return addLink(sourceObject, sourceProperty, targetObject,
            targetProperty,
            transform, sourceTemplate, targetTemplate);
    }


	/**
	* Create a new instance of the PropertyLinkAdaptor class.
	* @param sourceObject is the source object.
	* @param sourceProperty is the source property.
	* @param targetObject is the target object.
	* @param targetProperty is the target property.
	* @param transform is the transform interface.
	* @param sourceTemplate is the main source interface to get value.
	* @param targetTemplate is the main target interface to set value.
	* @return the property link adapator for the link.
    */
    public static PropertyLinkAdaptor addLink(Object sourceObject, String sourceProperty,
		Object targetObject, String targetProperty, TransformInterface transform,
		PropertyValueQueryInterface sourceTemplate, PropertyValueQueryInterface targetTemplate)
    {
        // The constructor resolves the target type and the transform, and it reads the source. It
        // can throw ComponentException before any listener is attached.
        PropertyLinkAdaptor newLink = new PropertyLinkAdaptor(sourceObject,
            targetObject, sourceProperty, targetProperty,
            transform, sourceTemplate, targetTemplate);
        // Connects at once and pushes the current source value to the target.
        newLink.addLink();
        return newLink;
    }


	/**
    * Determine whether or not the PropertyLinkAdaptor can be applied to an component
	* and bean property. This method is intended to be used by design tools
	* to simplify editing.  The actual receiving method for the linkages
    * may not be available and cannot be tested for at design time,
	* because methods for linkages are defined
	* by the set of possible interfaces added to the object as the link is
	* established.
	* @param object is the Object.
	* @param property is the property.
	* @return true if the property is linkable.
	*/
    public static boolean isLinkable(Object object, String property) {

		// This method looks at the bean information and the proxy map only,
		// not at live, instantiated listener objects.
        Class objectClass = object.getClass();
        // object must not be null. A framework descriptor decides on its own flag, even for a
        // bound property. After that a bound property counts, and last the proxy map is checked.
        PropertyDescriptor propertyDescriptor = null;
        try {
            // First examine the entire class structure looking for a property descriptor.
            BeanInfo beanInfo = Introspector.getBeanInfo(objectClass);
            propertyDescriptor = Introspector.getPropertyDescriptor(property, beanInfo);
        }
        catch (IntrospectionException e)
        {
            // An introspection failure is reported as not linkable, not thrown.
            System.out.println(" Introspection exception " + e);
            return false;
        }

        if (propertyDescriptor == null) {
            // The property does not exist as a method or a property.

            // In the case where we are dealing with a ParameterBag,
            // the property may be held by the ParameterBag and not the object.
            if (object instanceof ParameterBag) {
                // Any property name is accepted for a ParameterBag, since the bag may hold it
                // without a bean property.
                return true;
            }
            else {
                // No link adaptor should be applied.
                return false;
            }
        }

        // Check if we have one of our FrameworkBeans.
        if (propertyDescriptor instanceof com.ralnoro.beans.PropertyDescriptor)
        {
            return ((com.ralnoro.beans.PropertyDescriptor) propertyDescriptor).isLinkable();
        }
        else if (propertyDescriptor.isBound()) { // We have a normal bound property.
            return true;
        }
        // Have we specified the method implicitly through a proxy file.
        return containsProxy(objectClass, property, getProxyMap());
    }


	/**
	* Determines whether the adaptor is connected.
	* @return true if it has been connected.
	*/
    public boolean isConnected() {
        // True once a listener proxy, a link handler or a PropertyChangeListener has been
        // attached.
        return linkConnected;
    }


	/**
    * Used by external applications to obtain the source object of this link.
	* @return the source of the link.
	*/
    public Object getSource()
	{
        return this.sourceObject;
    }


	/**
    * Used by external applications to obtain the target object of this link.
	* @return the target of the link.
	*/
    public Object getTarget()
	{
        return this.targetObject;
    }


	/**
    * Used by external applications to obtain the source property of this link.
	* @return the source property.
	*/
    public String getSourceProperty()
	{
        return this.sourceProperty;
    }


	/**
    * Obtain the target property for the PropertyLinkAdaptor.
	* @return the target property. */
	public String getTargetProperty()
	{
        return this.targetProperty;
    }


	/**
    * Creates the link listener proxy object. This method is called to
	* dynamically create the proxy object that act as the stand-in Listener.
    * The created proxy object will implement the interfaces previously
	* determined by <code>processInterfaceMethods</code>, and will use
	* an <code>InvocationHandler</code>.
    * @param methodList Set of listener methods that receive change notification.
	* @param interfaceSet Set of interfaces the object must implement.
	* @param adaptor is target to notify of changes that have occurred.
	* @return the proxy object.
	*/
    protected Object createLinkListenerProxy(Set methodList, Set interfaceSet, PropertyLinkAdaptor adaptor)
    {
		// The handler maps each method in methodList to this adaptor. The proxy is defined in the
		// adaptor's own class loader, so every interface must be visible from that loader.
		LinkListenerInvocationHandler handler = new LinkListenerInvocationHandler(methodList, adaptor);
		ClassLoader loader = adaptor.getClass().getClassLoader();
		// Proxy.newProxyInstance needs a Class[]. Interface order follows the HashSet and is not
		// predictable.
		Class[] ifArray = new Class[interfaceSet.size()];
        System.arraycopy(interfaceSet.toArray(), 0, ifArray, 0, ifArray.length);
        return Proxy.newProxyInstance(loader, ifArray, handler);
    }


	/**
    * Called to process the interfaces and methods found for the target object
	* and bean property. Iterates over the list of listeners,
    * building up a Set of interfaces that will need to be implemented,
	* and a Set of each listener method that will be processed.
	* Entries ending in ".class" name link handlers instead.
	* @param listenerMethodNames is a list of listener method names.
	* @param iFaceSet is set of interfaces.
	* @param methodSet is  set of methods.
    */
    protected void processInterfaceMethods(List listenerMethodNames, Set iFaceSet, Set methodSet)
    {
        // Each entry is split at its last '.'. For example,
        // "java.awt.event.KeyListener.keyReleased" gives the interface
        // "java.awt.event.KeyListener" and the method "keyReleased". "pkg.MyHandler.class" gives
        // the handler class "pkg.MyHandler".
        String methodName;
        // Iterate over the specified listeners until we identify an interface
        // and method that we are able to process:
		for (int i = 0; i < listenerMethodNames.size(); i++)
		{
			String entry = (String)listenerMethodNames.get(i);
            // An entry with no dot, an entry ending in a dot such as "KeyListener.", and an empty
            // string from a blank token are all skipped.
            int sepIdx = entry.lastIndexOf('.');

            // Skip entries without a usable separator.
            if (sepIdx == -1 || sepIdx == (entry.length() - 1))
            	continue;

                // Each entry is tried on its own. The catches below only print the failure and go
                // on with the next entry.
                try
                {
                    //If entry ends with .class then that means that we have a link handler.
                    if(entry.endsWith(".class"))
                    {
                        // Because lastIndexOf is used, sepIdx is the dot before "class", so the
                        // class name keeps its package.
                        String linkHandlerName = entry.substring(0, sepIdx);
                        Class linkHandlerClazz = GlobalInfoTable.loadClass(linkHandlerName);

                        // A class that does not implement LinkHandlerInterface is ignored without
                        // a message. A matching class is created through its no-argument
                        // constructor.
                        if(linkHandlerClazz != null && (linkHandlerInterfaceClass  == null ? (linkHandlerInterfaceClass = classForName("com.ralnoro.util.linkhandlers.LinkHandlerInterface")) : linkHandlerInterfaceClass).isAssignableFrom(linkHandlerClazz))
                        {
                            LinkHandlerInterface linkHandler = (LinkHandlerInterface)linkHandlerClazz.newInstance();
                            // The handler list is created on the first handler and only appended
                            // to afterwards.
                            if(linkHandlerList == null)
                                linkHandlerList = new ArrayList();

                            linkHandlerList.add(linkHandler);
                        }
                    }
                    else
                    {
                        int nextSepIdx = sepIdx + 1;
                        String ifaceName = entry.substring(0, sepIdx);
                        String listenerMethodName = entry.substring(nextSepIdx);
                        Class compiledIface = GlobalInfoTable.loadClass(ifaceName);
                        Method[] methods = compiledIface.getMethods();
                        // Find the first method with the listener method name.
                        Method m = null;
                        // Only the first method with that name is used. Overloads with the same
                        // name are not added.
                        for (int j=0; j < methods.length && m==null; j++) {
                            methodName = methods[j].getName();
							if (listenerMethodName.equals(methodName)) {
                                m = methods[j];
                            }
                        }
                        // An interface is added only if the named method exists, so a misspelt
                        // method name adds neither the method nor its interface.
                        if (m != null)
                        {
                            // Get the set of candidate interfaces:
							iFaceSet.add(compiledIface);
							// Associate the method on the listener so that it will be remapped
                            //to the PropertyChange method.
							methodSet.add(m);
                        }
				    }
                }
				catch (ClassNotFoundException e) {
                    //Not much we can do with this exception - just log it
                    System.out.println(" Exception " + e);
				}
				catch (InstantiationException e)
				{
					System.out.println(" Exception " + e);
				}
				catch (IllegalAccessException e)
				{
					System.out.println(" Exception " + e);
				}
				catch (SecurityException e)
				{
					System.out.println(" Exception " + e);
				}
				catch (ExceptionInInitializerError e)
				{
					System.out.println(" Exception " + e);
				}
        }
    }


	/**
    * Loads the proxy Map with the built-in set of default mappings.
	* This map specifies the set of default mappings for certain well known
    * combinations of source objects and properties.
	*/
    protected static void loadProxyMap() {

        // Open the resource as a stream.
        // Then load the Map with its contents
        proxyMap = new Properties();
        // proxyMap is assigned before loading. A failed load therefore leaves an empty map, and
        // getProxyMap does not try again.
        try {
            InputStream inpStr = BaseSecuritySupport.securitySupport.getResourceAsStream(
				(propertyLinkAdaptorClass  == null ? (propertyLinkAdaptorClass = classForName("com.ralnoro.PropertyLinkAdaptor")) : propertyLinkAdaptorClass), "LinkProxyMap.properties");
            ((Properties)proxyMap).load(inpStr);
        }
        catch (IOException e)
        {
            System.out.println(" IOException " + e);
        }
    }


	/**
    * Retrieves the proxy map. This method retrieves the current Map of proxies,
	* combining the mappings from the resource file LinkProxyMap.properties
	* with the user supplied mappings.
    * @return the proxy map that specifies default mappings.
	*/
    protected static Map getProxyMap() {

		// The built-in map is loaded only once, on first use.
		if (proxyMap == null)
            PropertyLinkAdaptor.loadProxyMap();

        // A new merged copy is built on every call. Callers may change it without affecting the
        // built-in or user maps.
        Map retMap = new HashMap();

        if (proxyMap != null)
            retMap.putAll(proxyMap);
        if (userProxyMap != null)
            retMap.putAll(userProxyMap);
        return retMap;
    }


	/**
    * Process the list of listener method names from a comma separated string.
	* This method builds a list of listener method names from
	* the strings identified by a comma separated value.
    * Each name is trimmed.
	* @param listenerMethodList is a comma separated string of listener method names.
	* @return List of the listener methods.
    */
    protected List processListenerMethodList(String listenerMethodList) {

        // Separate the list of method names into a list
        StringTokenizer st = new StringTokenizer(listenerMethodList, ",");
        // StringTokenizer drops empty tokens, and each token is trimmed. For example, " a ,,b "
        // gives "a" and "b".
        List retList = new ArrayList(st.countTokens());
        while (st.hasMoreElements())
		{
			retList.add(st.nextToken().trim());
        }
        return retList;
    }


    /**
     * Determines if a proxy key for specified class and property name exists
     * as a key in the specifed Map.
     * @param clazz Class for testing keys of proxy Map. This must not be null.
     * @param propertyName The property name string to match with. This must not be null.
     * @param proxyNameMap The proxy Map to search upon. This must not be null.
     * @return true if match found,
     */
    protected static boolean containsProxy(Class clazz, String propertyName, Map proxyNameMap) {

        // By trying to find the proxy using the class hierachy,
        //  we can avoid having to map every individual key.
        Class currClass = clazz;
        // Only the superclass chain is walked, not interfaces. For a class b.B that extends a.A
        // and the property "value", the keys tried are "b.B.value", then "a.A.value", then
        // "java.lang.Object.value".
        String newKey = null;

        while (currClass != null) {
            // Generate the next proxy key from the first encountered superclass.
            // Then search for it in the Map:
            newKey = currClass.getName() + "." +propertyName;
            if (proxyNameMap.containsKey(newKey))
                return true;
            // Then try the next superclass key:
            currClass = currClass.getSuperclass();
        }
        return false;
    }


	/**
    * Find the list of listener method names for the property.
	* This method determines the set of event listener methods
    * for the current source object that result in calls to propertyChange()
	* by looking up a proxy id based on the current source object class and property.
	* @param clazz is the class to start the search from.
	* @param propertyName is the property to search for in the mappings.
	* @return List of listener method names, or null if no mapping is found.
    */
    protected List findListenerMethodList(Class clazz, String propertyName) {

        Map proxyNameMap = getProxyMap();

        // By trying to find the proxy using the class hierachy,
        //  we can avoid having to map every individual key.
        Class currClass = clazz;
        // The nearest class wins, so a mapping for a subclass hides one for its superclass. A null
        // result makes addLink fall back to a plain PropertyChangeListener.
        String newKey = null;

        while (currClass != null) {
            // Generate the next proxy key from the first encountered superclass.
            // Then search for it in the Map:
            newKey = currClass.getName() + "." +propertyName;
            if (proxyNameMap.containsKey(newKey))
            {
                // Map values must be Strings, as they are when read from a properties file.
                return processListenerMethodList((String)proxyNameMap.get(newKey));
            }
            // Then try the next superclass key:
            currClass = currClass.getSuperclass();
        }
        return null;
    }


	/**
    * Process the event listener interfaces identified.
	* This method adds or removes the stand-in adaptor from the source object
    * for each listener interface
	* implemented by the proxy adaptor, such that events will be routed to the adaptor.
	* @param prefix is the method prefix, usually either "add" or "remove".
	* @param interfaceSet is the listener interfaces such as a KeyListener.
	* @param source is the source object for the link.
	* @param adaptor is the listener to add or remove.
	*/
    protected void processEventListener(String prefix, Set interfaceSet,
                                       Object source, EventListener adaptor) {

        // The registration method name is the prefix plus the short interface name. For example,
        // "add" and java.awt.event.KeyListener give addKeyListener(KeyListener). The source needs
        // a public method taking exactly that interface type. Otherwise the failure is printed and
        // that interface is skipped.
        String methodName;
        Class sourceClazz = source.getClass();
        for (Iterator it = interfaceSet.iterator(); it.hasNext();)
		{
			// Get the short interface name
            Class clz = (Class) it.next();
            String iFaceName = clz.getName();
            int idx = iFaceName.lastIndexOf(".");
			// An interface name without a package is used as it is.
			if (idx != -1 && idx+1 < iFaceName.length())
				iFaceName = iFaceName.substring(idx+1);

            Class classTypes[] = { clz };

            methodName = prefix + iFaceName;

            try
			{
                Object[] oa = {adaptor};
				Method m = sourceClazz.getMethod(methodName, classTypes);
                if (m != null)
                {
                    // Exceptions from the registration method are printed, and the loop goes on
                    // with the remaining interfaces.
                    m.invoke(source, oa);
                }
            }
            catch (NoSuchMethodException e)
            {
                System.out.println(" caught exception " + e);
            }
            catch (IllegalAccessException e)
            {
                System.out.println(" caught exception " + e);
            }
            catch (IllegalArgumentException e)
            {
                System.out.println(" caught exception " + e);
            }
            catch (InvocationTargetException e)
            {
                System.out.println(" caught exception " + e);
            }
        }
    }


	/**
	* Attaches a listener to the source.
	* This method attaches the adaptor as a listener
	* to the source object for the respective change notifications.
	*/
	public void addLink()
	{

        // A second call on a connected link does nothing, so listeners are never registered twice.
        if (linkConnected)
            return;

        // Add a listener
        Class sourceClazz = sourceObject.getClass();

        // Reset so that removeLink only removes a proxy or handlers created by this connection.
        eventListenerProxy = null;
        linkHandlerList = null;

        // This dynamicly creates an adaptor for the PropertyChange callback
		// based on the list.  If none, it will connect to PropertyChangeEvent.

        List listenerMethodList = findListenerMethodList(sourceClazz, sourceProperty);

        // Proxy-map mode uses the listener proxy and/or link handlers. Otherwise the link uses
        // bean mode, with a PropertyChangeListener on a bound property.
        if(listenerMethodList != null)
        {
            interfaceSet = new HashSet();
            Set listeners = new HashSet();

            // Based on the previously determined list of listener entries,
            // conditionally add them to the set of entries to be processed.
            processInterfaceMethods(listenerMethodList, interfaceSet, listeners);
            if(linkHandlerList != null && !linkHandlerList.isEmpty())
            {
                Iterator lhIt = linkHandlerList.iterator();
                while(lhIt.hasNext())
                {
                    LinkHandlerInterface linkHandler = (LinkHandlerInterface)lhIt.next();
                    linkHandler.setLink(this);
                }
                // Link handlers alone mark the link connected, even when no listener interface
                // matched.
                linkConnected =  true;
            }

            // A proxy is created only when at least one interface method matched.
            if (!interfaceSet.isEmpty())
            {
                // Register the generated proxy as listener on the source.
                eventListenerProxy = (EventListener)createLinkListenerProxy(listeners, interfaceSet, this);
                processEventListener("add", interfaceSet, sourceObject, eventListenerProxy);
                linkConnected = true;
            }

            if (linkConnected)
            {
                // Only proxy-map links are entered in sourceMap. Bean-mode links are never found
                // by getAdaptors, so they are not reached by the cascade in propertyChange.
                addToSourceAdaptors();
            }
        }
        else
        {
            PropertyDescriptor propertyDescriptor = null;
            try
            {
                BeanInfo beanInfo = Introspector.getBeanInfo(sourceClazz);
                propertyDescriptor = Introspector.getPropertyDescriptor(sourceProperty, beanInfo);
            }
            catch (IntrospectionException e)
            {
                System.out.println(" Introspection exception " + e);
                return;
            }

            // For a property that is not bound, no listener is attached and the link stays
            // unconnected. The initial value is still pushed to the target below.
            boolean isBoundProperty = propertyDescriptor != null && propertyDescriptor.isBound();
            if(isBoundProperty)
            {
                Util.addPropertyChangeListener(sourceObject, this);
                linkConnected = true;
            }
            else
                linkConnected = false;
        }

        // Push the initial value to the target.
        synchronizeValues();
	}


    /**
     * Add this adaptor to the two level source map.
     * <pre>
     * sourceObject -> sourceProperty -> list of adaptors
     * </pre>
     */
    protected void addToSourceAdaptors()
    {
        // Keys are the source object, looked up through HashMap with its equals and hashCode, and
        // the property name. The static map keeps the source and this adaptor reachable until the
        // entry is removed.
        Object sourceKey = null;
        sourceKey = sourceObject;

        Object sourcePropertyKey = null;
        sourcePropertyKey = sourceProperty;

        Map sourcePropertyMap;
        if(sourceMap.containsKey(sourceKey))
            sourcePropertyMap = (Map)sourceMap.get(sourceKey);
        else
        {
            sourcePropertyMap = new HashMap();
            sourceMap.put(sourceKey, sourcePropertyMap);
        }

        List adaptorList;
        if(sourcePropertyMap.containsKey(sourcePropertyKey))
            adaptorList = (List)sourcePropertyMap.get(sourcePropertyKey);
        else
        {
            adaptorList = new ArrayList();
            sourcePropertyMap.put(sourcePropertyKey, adaptorList);
        }

        adaptorList.add(this);
    }


    /**
     * Remove this adaptor from the two level source map.
     *
     * @return removed.
     */
    protected boolean removeFromSourceAdaptors()
    {
        Object sourceKey = null;
        sourceKey = sourceObject;

        Object sourcePropertyKey = null;
        sourcePropertyKey = sourceProperty;

        Map propertyMap;
        if(sourceMap.containsKey(sourceKey))
        {
            propertyMap = (Map)sourceMap.get(sourceKey);
            if(propertyMap == null || !propertyMap.containsKey(sourcePropertyKey))
                return false;

            List sourceList = (List)propertyMap.get(sourcePropertyKey);
            // PropertyLinkAdaptor does not override equals, so only this exact instance is
            // removed.
            boolean removed = sourceList.remove(this);

            // Empty lists and property maps are pruned, so sourceMap holds no keys for sources
            // without adaptors.
            if(sourceList.size() == 0)
            {
                // Remove the empty entry from the sublisting and possible parent.
                propertyMap.remove(sourcePropertyKey);
                if(propertyMap.size() == 0)
                    sourceMap.remove(sourceKey);
            }
            return removed;
        }
        return false;   // None was removed.
    }


    /**
     * Obtain the adaptor list using the (secondary) target object and property.
     * The targetObject and property are used as the keys into the source map.
     *
     * @param targetObject target object
     * @param property property name string
     * @see #addLink()
     * @return list of adaptors or null if the targetObject has none.
     */
    protected List getAdaptors(Object targetObject, String property)
    {
        // The given object is looked up as a source key. The result is therefore the links that
        // read from that object and property, which propertyChange uses to pass a change onward.
        Object targetKey = null;
        targetKey = targetObject;

        Object targetPropertyKey = null;
        targetPropertyKey = property;

        Map propertyMap;
        List targetAdaptorList = null;
        if(sourceMap.containsKey(targetKey))
        {
            propertyMap = (Map)sourceMap.get(targetKey);
            if(propertyMap != null && propertyMap.containsKey(targetPropertyKey))
                targetAdaptorList = (List)propertyMap.get(targetPropertyKey);
        }
        return targetAdaptorList;
    }


    /**
    * Synchronizes the values between the target and source.
    * This method will use the current source object and property and apply it to
	* the target object and property.
	*/
    public void synchronizeValues()
    {
        // The transformed value is compared with the current target value, and nothing happens
        // when they are equal. Otherwise a synthetic event makes propertyChange read the source
        // and transform it again.
        Object newValue = getPropertyValue();

        // Apply the transform, if any.
		if (transform != null && newValue != null)
        {
            try
            {
                // This triggers the transformation.
				newValue = transform.transform(newValue);
            }
            catch (Exception e)
            {
                String msg = RB.getStringResource(RB_KEY, "errorTransformingValue.ex.txt");
                // A transform failure is thrown, unlike a failed target set, which is only logged.
                throw new ComponentException(Message.format(msg, e), e);
            }
        }
        // If the value is the same, dont bother.
        if (com.ralnoro.util.Util.equal(newValue, Util.getPropertyValue(targetObject, targetProperty)))
        {
            return;
        }

        // Null old and new values make propertyChange fetch the current source value itself. This
        // is a plain java.beans event, so the loop-history handling in propertyChange is skipped
        // for it.
        propertyChange(new PropertyChangeEvent(sourceObject, sourceProperty, null, null));
    }


	/**
    * Detaches a link between the source and target object.
	* @param link is the PropertyLinkAdaptor to remove.
	*/
	public static void removeLink(PropertyLinkAdaptor link)
	{
        // link must not be null.
        link.removeLink();
    }


    /**
    * Detaches the current link between the source and target object.
	*/
	public void removeLink()
	{
        // An unconnected link has nothing to remove. The finally block clears the flag even if a
        // removal step throws.
        if (!linkConnected)
            return;
        try
        {
            // Called in every mode, including proxy-map links that never added this listener.
            Util.removePropertyChangeListener(sourceObject, this);
            boolean removed = false;

            // Remove the stand-in proxy from the source object.
            if(eventListenerProxy != null)
            {
                // Uses the interfaceSet built in addLink, so each "remove" call mirrors an earlier
                // "add" call.
                processEventListener("remove", interfaceSet, sourceObject, eventListenerProxy);

                eventListenerProxy = null;
                removed = removeFromSourceAdaptors();
            }

            if(linkHandlerList != null && !linkHandlerList.isEmpty())
            {
                Iterator lhIt = linkHandlerList.iterator();
                while(lhIt.hasNext())
                {
                    LinkHandlerInterface linkHandler = (LinkHandlerInterface)lhIt.next();
                    linkHandler.setLink(null);
                }

                // A link connected only through handlers has no proxy but was still entered in
                // sourceMap, so it is removed here. The removed flag avoids a second removal after
                // the proxy branch.
                if(!removed)
                {
                    removeFromSourceAdaptors();
                }
            }
        }
        finally
        {
            linkConnected = false;
        }
    }


    public PropertyLinkAdaptor(Object sourceObject, Object targetObject,
        String sourceProperty, String targetProperty)
    {
		this(sourceObject, targetObject, sourceProperty,
            targetProperty, null);
    }


    public PropertyLinkAdaptor(Object sourceObject, Object targetObject,
        String sourceProperty, String targetProperty,
        TransformInterface transform)
    {
        this(sourceObject, targetObject, sourceProperty,
            targetProperty, transform, null, null);
    }


    /**
     * The target type is resolved first, because the transform lookup below needs targetClass.
     * Unless a transform is given, the source getter is invoked during construction.
     */
    public PropertyLinkAdaptor(Object sourceObject, Object targetObject,
        String sourceProperty, String targetProperty,
        TransformInterface transform,
        PropertyValueQueryInterface propertyValueSource,
        PropertyValueQueryInterface propertyValueTarget)
    {
        this.sourceObject = sourceObject;
        this.targetObject = targetObject;
        this.sourceProperty = sourceProperty;
        this.targetProperty = targetProperty;
        this.transform = transform;
		this.propertyValueSource = propertyValueSource;
		this.propertyValueTarget = propertyValueTarget;

		// Save the fact that the transform has already been specified
		// so we don't try to discover one later.
		if (this.transform != null)
		    transformSpecified = true;

		// If property value template is specified we know extraction handled by it.
		if (propertyValueTarget == null)
		{
            // ComponentException is rethrown as it is. Any other Throwable is unwrapped and
            // reported with its own message, or with its class name when there is no message.
            try
            {
                // Extract the property targetClass.
                PropertyDescriptor descriptor = null;
                BeanInfo beanInfo = Introspector.getBeanInfo(targetObject.getClass());
                descriptor = Introspector.getPropertyDescriptor(targetProperty, beanInfo);
                if (descriptor == null)
                {
                    String msg = RB.getStringResource(RB_KEY, "invalidProperty.ex.txt");
                    // Only the parameter is changed, to fill the message. this.targetProperty
                    // already holds the original value.
                    if (targetProperty == null)
                    {
                        targetProperty = "null";
                    }
                    throw new ComponentException(Message.format(
                        msg, targetObject.getClass().getName(), targetProperty));
                }
                // Save the method to set the property.
                targetSetMethod = descriptor.getWriteMethod();
                Method targetGetMethod = descriptor.getReadMethod();
                // Get the property class.
                targetClass = BaseSecuritySupport.securitySupport.getMethodReturnType(targetGetMethod);
            }
            catch (ComponentException e)
            {
                throw e;
            }
            catch (Throwable e)
            {
                e = com.ralnoro.util.Util.getTargetException(e);
                String msg = RB.getStringResource(RB_KEY, "constructionFailed.ex.txt");
                String em = e.getMessage();
                if (em == null)
                    em = e.getClass().getName();
                throw new ComponentException(Message.format(msg, em), e);
            }
		}
        else
		{
			// With a target accessor, the type comes from the accessor and no setter method is
			// resolved.
			targetClass = propertyValueTarget.getPropertyType(targetObject, targetProperty);
		}

        if (!transformSpecified)
        {
            // Now determine what class will be set on the target,
			// so that a matching transform can be looked up.

            // Try value first.
            Object value = getPropertyValue();
            // The runtime class of the current value is preferred over the declared type. For
            // example, a property declared as Object that holds an Integer gives Integer.
            if (value != null)
            {
                sourceClass = value.getClass();
            }
            else
            {
                // Extract the property sourceClazz
                try
                {
                    PropertyDescriptor descriptor = null;
                    BeanInfo beanInfo = Introspector.getBeanInfo(sourceObject.getClass());
                    descriptor = Introspector.getPropertyDescriptor(sourceProperty, beanInfo);
                    if (descriptor == null)
                    {
                        String msg = RB.getStringResource(RB_KEY, "invalidProperty.ex.txt");
                        // As with the target, only the parameter is changed for the message.
                        if (sourceProperty == null) sourceProperty = "null";
                        throw new ComponentException(Message.format(
                            msg, sourceObject.getClass().getName(), sourceProperty));
                    }

                    // Get the property class.
                    sourceClass = descriptor.getPropertyType();
                }
                catch (ComponentException e)
                {
                    throw e;
                }
                catch (Throwable e)
                {
                    e = com.ralnoro.util.Util.getTargetException(e);
                    String msg = RB.getStringResource(RB_KEY, "constructionFailed.ex.txt");
                    String em = e.getMessage();
                    if (em == null)
                        em = e.getClass().getName();
                    throw new ComponentException(Message.format(msg, em), e);
                }
            }
            // A null result leaves values unchanged, as the null checks on transform elsewhere
            // show.
            this.transform = Transforms.lookupTransform(sourceClass, targetClass);
        }
	}


    /**
    * This method is called upon change of any of the the source properties.
	* It sets the target object and then synchronizes any adaptors
	* linked from the target property.
    * @param evt is information about the modification.
	*/
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (!isEnabled())
            return;

        // Compared by identity, so only events from this exact source instance pass.
        if (evt.getSource() != sourceObject)
            return;         // ignore events from other sources

        // Events with a null property name are ignored, so a change reported without a name does
        // not update the target.
        if (evt.getPropertyName() == null || !evt.getPropertyName().equals(sourceProperty))
            return;         // ignore events for other properties

        // Special Case History check:
        //  React to loops to avoid circular firings from the same property.
        boolean skippingEvent = false;
        // Loop detection applies only when the target is a ComponentInterface and the event is a
        // com.ralnoro.beans.PropertyChangeEvent. The depth increment below must be matched by
        // cleanUpLoopingHistory on every exit path.
        if((targetObject instanceof ComponentInterface) && (evt instanceof com.ralnoro.beans.PropertyChangeEvent))
        {
            ComponentInterface component = (ComponentInterface) targetObject;
            ComponentInterfaceSupportInfo componentInfo = component.getComponentSupportInfo(true);

            // First, increase the update depth for the componenet.
            // This is used to reset the event list.
            componentInfo.m_PropertyChangeDepth++;

            // Second, update the component looping history to include the histroy to the target component.
            if(((com.ralnoro.beans.PropertyChangeEvent)evt).m_ChangeHistory != null)
                componentInfo.m_ChangeHistory = (Vector)((com.ralnoro.beans.PropertyChangeEvent)evt).m_ChangeHistory.clone();
            else
                componentInfo.m_ChangeHistory = null;          // throw away the old history.

            // skip the event if the target component + property has already seen this event.
            if(componentInfo.m_ChangeHistory != null)
            {
                // The target component and targetProperty are skipped if they already appear in
                // the chain. For example, a chain A.text to B.text to A.text stops when it reaches
                // A.text again. The component is compared by identity.
                int histSize = componentInfo.m_ChangeHistory.size();
                for(int i = 0; i < histSize; i++)
                {
                    PropertyChangeInfo propInfo = (PropertyChangeInfo) componentInfo.m_ChangeHistory.elementAt(i);
                    if(propInfo.component == component && propInfo.property.equals(targetProperty))
                    {
                        skippingEvent = true;
                        break;
                    }
                }
            }
        }
        // Regular Handling of event.
        if(!skippingEvent)
        {
            // A null new value is treated as missing, so the source is read again. A value that
            // really became null reads back as null.
            Object origValue = evt.getNewValue();
            // Some PropertyChangeEvents are synthetic (not provided by the source bean)
            // and do not contain the value, so we must retrieve it directly:
            if (origValue == null)
                origValue = getPropertyValue();

            // First resolve the transform.
            // The input property can change dynamically (for example it
			// can get updated from another link or API update).
            if (!transformSpecified && origValue != null && (sourceClass != origValue.getClass()))
            {
                // need to retest transform as data type has changed.
				sourceClass = origValue.getClass();
                // Looked up again only for a transform that was not given by the caller. Exact
                // class identity is compared, so a subclass value also triggers a new lookup.
                transform = Transforms.lookupTransform(sourceClass, targetClass);
            }

            if (transform != null)
            {
                try
                {
                    // This triggers the transformation.
					origValue = transform.transform(origValue);
                }
                catch (Exception e)
                {
                    // The depth is cleaned up before throwing, so the component's depth counter
                    // stays balanced.
                    cleanUpLoopingHistory(evt);
                    String msg = RB.getStringResource(RB_KEY, "errorTransformingValue.ex.txt");
                    throw new ComponentException(Message.format(msg, e), e);
                }
            }

            // A failed reflective set is only logged, so the cascade below still runs.
            setPropertyValue(origValue);

            // make sure this new modification is applied to any listening adaptors.
            List targetAdaptorList = getAdaptors(targetObject, targetProperty);
            // Other links whose source is this target property are synchronized. This link is
            // skipped, and so is a link that writes straight back into this link's source
            // property, which stops an immediate A to B to A echo.
            if(targetAdaptorList != null)
            {
                for(int i = 0; i < targetAdaptorList.size(); i++)
                {
                    PropertyLinkAdaptor targetAdaptor = (PropertyLinkAdaptor)targetAdaptorList.get(i);

                    if(targetAdaptor == this)
                            continue;
                    // skip the onward notification of changes if target has this source.
                    if(!com.ralnoro.util.Util.unequal(getSourceProperty(), targetAdaptor.getTargetProperty()) &&
                            getSource() == targetAdaptor.getTarget())
                        continue;

                    // synchronizeValues returns early when the values already match, which ends
                    // longer cycles once values settle.
                    targetAdaptor.synchronizeValues();
                }
            }
        }
        // Special Case History check:    need to clean up the properties depth and changes history
        cleanUpLoopingHistory(evt);
    }


    /**
     * Clean up the PropertyChange event component depth and history fields
     */
    protected void cleanUpLoopingHistory(PropertyChangeEvent evt)
    {
        // Uses the same test as the increment in propertyChange, so the counter is decremented
        // only when it was incremented.
        if((targetObject instanceof ComponentInterface) && (evt instanceof com.ralnoro.beans.PropertyChangeEvent))
        {
            ComponentInterface component = (ComponentInterface) targetObject;
            component.getComponentSupportInfo(true).m_PropertyChangeDepth--;

            // We have popped completely out of the event, reset the array.
            if(component.getComponentSupportInfo(true).m_PropertyChangeDepth == 0)
            {
                // The history is dropped only when the outermost event has finished.
                component.getComponentSupportInfo(true).m_ChangeHistory = null;
            }
        }
    }


	/**
    * Obtains the current value of the property of the source object.
	* @return the value of the source object.
	*/
    protected Object getPropertyValue() {

        // The read method is looked up once and cached. A property missing from the bean info ends
        // in a ComponentException.
        if (propertyValueSource == null)
		{
            // Look up the read method once and cache it.
            if (sourceGetMethod == null)
			{
                try
                {
                    Method method;
                    BeanInfo beanInfo = Introspector.getBeanInfo(sourceObject.getClass());
                    PropertyDescriptor descriptor = Introspector.getPropertyDescriptor(sourceProperty, beanInfo);
                    method = descriptor.getReadMethod();
                    sourceGetMethod = method;
                }
                catch (Exception e)
                {
                    String msg = RB.getStringResource(RB_KEY, "errorGettingSourceReadMethod.ex.txt");
                    String msg1 = e.getMessage();
                    if (msg1 == null)
                        msg1 = "null";
                    throw new ComponentException(Message.format(msg, msg1), e);
                }
            }
            try
            {
                Object v;
                // Null arguments are passed for the no-argument getter. The getter's own exception
                // is unwrapped and supplies the message.
                v = BaseSecuritySupport.securitySupport.invokeMethod(sourceGetMethod, sourceObject, null);
                return v;
            }
            catch (Throwable e)
            {
                e = com.ralnoro.util.Util.getTargetException(e);
                String msg = RB.getStringResource(RB_KEY, "errorGettingSourceValue.ex.txt");
                throw new ComponentException(Message.format(msg, e.getMessage()), e);
            }
        }
        else
		{
            // The accessor path has no caching, and its exceptions are not wrapped.
            return propertyValueSource.getPropertyValue(sourceObject, sourceProperty);
        }
    }


	/**
    * Uses reflection to set the value of the target.
	* @param value is the new value for the property.
	*/
    protected void setPropertyValue(Object value)
    {
        if (propertyValueTarget == null)
		{
            try
            {
                Object[] args = new Object[1];
                args[0] = value;
                BaseSecuritySupport.securitySupport.invokeMethod(targetSetMethod, targetObject, args);
            }
            catch (Throwable e)
            {
                // A failed set is only logged, not thrown, so that
                // further processing of a loop of Links is not aborted.
                e = com.ralnoro.util.Util.getTargetException(e);
                String msg = RB.getStringResource(RB_KEY, "errorSettingTargetValue.ex.txt");
                // "null" is used only for the log message.
                if (value == null)
                    value = "null";
                SystemLog.logException(Message.format(msg, value), e);
            }
        }
        else
		{
            // Unlike the reflective path, exceptions from the accessor are not caught here.
            propertyValueTarget.setPropertyValue(targetObject, targetProperty, value);
        }
    }


	/**
	* Retrieves whether this link is enabled for updating values.
	* @return true if it is enabled.
	*/
	public boolean isEnabled()
	{
		return enabled;
	}


	/**
	* Enables the listener for updating values.
	* @param enable is the state of the listener.
	*/
	public void setEnabled(boolean enable)
	{
	// A disabled link ignores every event, including the synthetic ones from synchronizeValues.
	// removeLink does not change this flag.
	enabled = enable;
	}

    /**
     * Init a Class Object based on String className
     *
     * @param className name of class
     * @return Class corresponding to name
     * @throws NoClassDefFoundError if the class can't be found
     */
    static Class classForName(String className) {
        // The checked exception becomes an Error, so the lazy Class caches can be filled inside
        // expressions without a catch.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
