package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Stand-in for the metadata console's logical type factory (not available): loads the logical
 * types plug-ins declare in the classpath resources META-INF/logical-types.properties (lines
 * NAME=CLASS; each class has a static getInstance(Factory, TypeDescriptorInterface)), and makes
 * the logical object of a metadata object through the first type interested in it.
 */
public class Factory {

  public static final String TYPES_RESOURCE = "META-INF/logical-types.properties";

  /** The descriptor a type is made from: its configured name. */
  public static class Descriptor implements TypeDescriptorInterface {
    private final String name;

    public Descriptor(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }
  }

  private final List<TypeInterface> types = new ArrayList<TypeInterface>();

  /** Loads every declared type; a type that cannot be made is reported as LogicalTypeException. */
  public void loadTypes() throws LogicalTypeException {
    try {
      Enumeration<URL> urls = getClass().getClassLoader().getResources(TYPES_RESOURCE);
      while (urls.hasMoreElements()) {
        Properties p = new Properties();
        InputStream in = urls.nextElement().openStream();
        try {
          p.load(in);
        } finally {
          in.close();
        }
        for (String name : new TreeMap<Object, Object>(p).keySet().toArray(new String[0])) {
          TypeInterface t = loadType(name, p.getProperty(name).trim());
          if (!types.contains(t)) {
            types.add(t);                    // a resource seen twice on the class path adds nothing
          }
        }
      }
    } catch (java.io.IOException e) {
      throw new LogicalTypeException(e);
    }
  }

  /** Makes (or refreshes) the type implemented by the class. */
  public TypeInterface loadType(String name, String className) throws LogicalTypeException {
    try {
      Method m = Class.forName(className).getMethod("getInstance", Factory.class, TypeDescriptorInterface.class);
      return (TypeInterface) m.invoke(null, this, new Descriptor(name));
    } catch (InvocationTargetException e) {
      throw new LogicalTypeException(e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new LogicalTypeException(e);
    }
  }

  public List<TypeInterface> getTypes() {
    return new ArrayList<TypeInterface>(types);
  }

  /** The type interested in the metadata object, or null. */
  public TypeInterface getTypeFor(Root root) {
    for (TypeInterface t : types) {
      if (t.isMetadataObjectOfInterest(root)) {
        return t;
      }
    }
    return null;
  }

  /** The logical object of the metadata object, or null when no type is interested in it. */
  public LogicalObject createLogicalObject(Root root) throws java.rmi.RemoteException, LogicalTypeException {
    TypeInterface t = getTypeFor(root);
    return t == null ? null : t.getObjectFactory().createLogicalObject(root);
  }
}
