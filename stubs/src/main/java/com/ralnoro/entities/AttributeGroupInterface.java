package com.ralnoro.entities;

/**
 * Stand-in for the entities library's attribute group (not available): the ordered attribute
 * descriptors of an entity, by name.
 */
public interface AttributeGroupInterface {
  /** The descriptor names; deep also takes those of nested groups. */
  public String[] getAttributeDescriptorNames(boolean deep);

  public AttributeDescriptorInterface getAttributeDescriptor(String name, boolean deep);

  /** Adds the descriptor at the index, or at the end for -1. */
  public void addAttributeDescriptor(AttributeDescriptorInterface descriptor, int index);

  public void removeAttributeDescriptor(String name, boolean deep);
}
