// Stand-in for the maker's entities library: describes one attribute of an entity (here a value an
// HTTP action sends) and carries extra properties about it, such as "CUSTOM" (the value comes from
// the area the user clicks, not from the action).
package com.ralnoro.entities;

public interface AttributeDescriptorInterface {

    String getName();

    void setSupplementalProperty(String name, Object value);

    Object getSupplementalProperty(String name);
}
