/*
 * setAttribute hands a PropertyChangeEvent to each validator for that name in turn, and the first
 * veto becomes an AttributeSetException before anything changes. Only after that does it add a
 * missing descriptor and store the value. clearAttribute removes only the value and leaves the
 * descriptor in place. Group lookups ignore their deep flag.
 */
package com.ralnoro.entities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the entities library's entity (not available): attribute values by name, an
 * attribute group of descriptors, and validators that may veto a new value. Setting an attribute
 * that has no descriptor adds a String-typed, modifiable one.
 */
public class Entity implements EntityInterface, java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final Map values = new LinkedHashMap();
  private final Group group = new Group();
  private final Map validators = new HashMap();
  private String entityKey;

  public Entity() {
    entityKey = "Entity@" + Integer.toHexString(System.identityHashCode(this));
  }

  public Object getAttribute(String name) {
    return values.get(name);
  }

  public void setAttribute(String name, Object value) throws AttributeSetException {
    List list = (List) validators.get(name);
    if (list != null) {
      PropertyChangeEvent event = new PropertyChangeEvent(this, name, values.get(name), value);
      for (int i = 0; i < list.size(); i++) {
        try {
          ((VetoableChangeListener) list.get(i)).vetoableChange(event);
        } catch (PropertyVetoException e) {
          throw new AttributeSetException("The value of " + name + " was refused: " + e.getMessage());
        }
      }
    }
    if (group.getAttributeDescriptor(name, true) == null) {
      AttributeDescriptor descriptor = new AttributeDescriptor(name, new AttributeType("String", java.sql.Types.VARCHAR));
      descriptor.setModifiable(true);
      group.addAttributeDescriptor(descriptor, -1);
    }
    values.put(name, value);
  }

  public void clearAttribute(String name) throws AttributeSetException {
    values.remove(name);
  }

  public void addAttributeValidator(String name, VetoableChangeListener validator) {
    List list = (List) validators.get(name);
    if (list == null) {
      list = new ArrayList();
      validators.put(name, list);
    }
    list.add(validator);
  }

  public AttributeGroupInterface getAttributeGroup() {
    return group;
  }

  public AttributeDescriptorInterface[] getAttributeDescriptors() {
    return group.descriptors();
  }

  public String getEntityKey() {
    return entityKey;
  }

  public void setEntityKey(String entityKey) {
    this.entityKey = entityKey;
  }

  /** The descriptors of an entity, in the order added. */
  static class Group implements AttributeGroupInterface, java.io.Serializable {
    static final long serialVersionUID = 1L;
    private final List list = new ArrayList();

    public String[] getAttributeDescriptorNames(boolean deep) {
      String[] names = new String[list.size()];
      for (int i = 0; i < names.length; i++) {
        names[i] = ((AttributeDescriptorInterface) list.get(i)).getName();
      }
      return names;
    }

    public AttributeDescriptorInterface getAttributeDescriptor(String name, boolean deep) {
      for (int i = 0; i < list.size(); i++) {
        AttributeDescriptorInterface d = (AttributeDescriptorInterface) list.get(i);
        if (d.getName() != null && d.getName().equals(name)) {
          return d;
        }
      }
      return null;
    }

    public void addAttributeDescriptor(AttributeDescriptorInterface descriptor, int index) {
      if (index < 0 || index > list.size()) {
        list.add(descriptor);
      } else {
        list.add(index, descriptor);
      }
    }

    public void removeAttributeDescriptor(String name, boolean deep) {
      AttributeDescriptorInterface d = getAttributeDescriptor(name, deep);
      if (d != null) {
        list.remove(d);
      }
    }

    AttributeDescriptorInterface[] descriptors() {
      return (AttributeDescriptorInterface[]) list.toArray(new AttributeDescriptorInterface[list.size()]);
    }
  }
}
