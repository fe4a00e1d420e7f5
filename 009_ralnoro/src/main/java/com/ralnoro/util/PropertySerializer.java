package com.ralnoro.util;

import com.ralnoro.security.BaseSecuritySupport;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Constucts a safe object from serializable properties. Not all objects have all properties
 * serialized!<br>
 * Not thread-safe
 *
 */
public class PropertySerializer
	implements java.io.Serializable
{
	//---------------------- Nested types ----------------------

	/**
	 * Serializable property
	 */
	class Property
		implements java.io.Serializable
	{
		/**
		 * Setter name recorded when the value was read; a restore only calls a setter whose name
		 * still matches.
		 */
		String propertyWriteMethod;
		Object propertyValue;
		String propertyName;
		public String toString() {
			if (propertyValue!=null)
				return propertyWriteMethod+";"+propertyName+";"+ propertyValue.toString();
			else
				return propertyWriteMethod + ";" + propertyName + "; null";

		}

	}
	//---------------------- Class constants ----------------------
	static final long serialVersionUID = -3928067674396745845L;

	//---------------------- Instance variables ----------------------
	private Vector properties;
	private String objectClass;

	//---------------------- Instance methods ----------------------

	/**
	 * Records the properties of the object. Only serializable properties are recorded.
	 * @param obj
	 * @throws IntrospectionException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public void setObject(Object obj)
		throws IntrospectionException, IllegalAccessException, InvocationTargetException
	{
		// Each call starts a fresh list, so an earlier recording is discarded.
		properties = new Vector();
		// Stored by name so updateObject can insist on exactly the same class.
		objectClass = obj.getClass().getName();
		// Get all of the properties of this object
		BeanInfo bi = Introspector.getBeanInfo((obj.getClass()));
		PropertyDescriptor[]    pds  = bi.getPropertyDescriptors();
		for (int i=0;i<pds.length;i++)
		{
			// menu bars are skipped
			if (pds[i].getName().compareTo("menuBar")==0) continue;
			Method readMethod   = pds[i].getReadMethod();
			if (readMethod==null) continue;
			Method writeMethod  = pds[i].getWriteMethod();
			// Only no-argument getters that have a setter are kept, because a read-only property
			// could never be restored.
			if (BaseSecuritySupport.securitySupport.getMethodParameterTypes (readMethod).length != 0 || null == writeMethod) continue;
			// A null value is recorded like any other and is passed back to the setter on restore.
			Object  val = BaseSecuritySupport.securitySupport.invokeMethod(readMethod, obj, null);
			// Non-serializable values are dropped with a console message, so a recording may hold
			// only some of the properties.
			if (val!=null && !(val instanceof Serializable))
			{
				System.out.println(pds[i].getName()+" not serializable");
				continue;
			}
			// Property is an inner class, so every entry keeps a reference to this serializer and
			// is serialized along with it.
			Property p = new Property();
			p.propertyWriteMethod = BaseSecuritySupport.securitySupport.getMethodName (writeMethod);
			p.propertyValue = val;
			p.propertyName = pds[i].getName();
			properties.addElement(p);
		}
	}
	/**
	 * Update an object with serializable properties, object must be of same class.
	 * @param obj
	 * @throws ClassNotFoundException
	 * @throws IntrospectionException
	 * @throws ClassCastException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public void updateObject (Object obj)
		throws ClassNotFoundException, IntrospectionException, ClassCastException, IllegalAccessException, InvocationTargetException
	{
		// Throws ClassNotFoundException if the recorded class cannot be loaded here; a subclass of
		// it is rejected too, since only exact class equality passes.
		Class c = Class.forName(objectClass);
		if (obj.getClass().equals(c))
		{
			BeanInfo bi = Introspector.getBeanInfo((obj.getClass()));
			PropertyDescriptor[]    pds  = bi.getPropertyDescriptors();
			Enumeration             e    = properties.elements();
			while(e.hasMoreElements())
			{
				Property p = (Property)e.nextElement();
				Object[] prms = new Object[1];
				prms[0] = p.propertyValue;

				// look for the write method with the right name
				Method method = null;
				// Linear search per recorded property: the name must match and the setter name
				// must match the recorded one.
				for (int j=0;j<pds.length;j++)
				{
					if (p.propertyName.compareTo(pds[j].getName())!=0) continue;
					method =  pds[j].getWriteMethod();
					if (p.propertyWriteMethod.compareTo(method.getName())!=0) method = null;
					if (method!=null) break;
				}
				// set the property
				if (method!=null) method.invoke (obj,prms);
				else
					System.out.println("No write method for " + p.propertyName);


			}
		}
		else
			throw new ClassCastException("Class does not match serialized class");

	}
	/**
	 * Update an object with serializable properties
	 * @param obj
	 * @throws IntrospectionException
	 * @throws ClassCastException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public void updateSafeObject (Object obj)
		throws IntrospectionException, ClassCastException,IllegalAccessException, InvocationTargetException
	{
		// Unlike updateObject, any class is accepted; properties that do not fit are skipped
		// without a message.
		BeanInfo bi = Introspector.getBeanInfo((obj.getClass()));
		PropertyDescriptor[]    pds  = bi.getPropertyDescriptors();
		Enumeration e = properties.elements();

		while(e.hasMoreElements())
		{
			Property p = (Property)e.nextElement();

			// look for the write method with the right name and of the proper type
			Method method = null;
			for (int j=0;j<pds.length;j++)
			{
				if (p.propertyName.compareTo(pds[j].getName())!=0) continue;
				method =  pds[j].getWriteMethod();
				if (method == null || p.propertyWriteMethod.compareTo(method.getName())!=0)
					method = null;
				else {
					// test if the parameter type will allow this object to be set
					Class[] prmTypes = method.getParameterTypes();
					if (prmTypes==null || prmTypes.length != 1)
						method=null;
					else {
						// Primitive parameters skip the check because the recorded value is a
						// wrapper (an Integer is not assignable to int.class); invoke unwraps it.
						// Null values also skip the check.
						if (p.propertyValue!=null && !prmTypes[0].isPrimitive()) {
							if (!prmTypes[0].isAssignableFrom(p.propertyValue.getClass()))
								method=null;
						}
					}
				}
				if (method!=null) break;
			}
			// set the property
			if (method!=null)
			{
				Object[] prms = new Object[1];
				prms[0] = p.propertyValue;
				// A setter that throws stops the loop, so the remaining properties are not
				// applied.
				method.invoke (obj,prms);
			}

		}
	}
}
