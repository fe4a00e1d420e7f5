// Stand-in for the maker's entities library: describes one attribute of an entity (here a value an
// HTTP action sends) and carries extra properties about it, such as "CUSTOM" (the value comes from
// the area the user clicks, not from the action).
package com.ralnoro.entities;

public interface AttributeDescriptorInterface {

    String getName();

    void setSupplementalProperty(String name, Object value);

    Object getSupplementalProperty(String name);

    // The members below are those the report model uses; descriptors that keep no such state
    // (see AttributeDescriptor for one that does) report the plain defaults and refuse changes.

    default AttributeTypeInterface getType() {
        return null;
    }

    default void setName(String name) {
        throw new UnsupportedOperationException("setName");
    }

    default boolean isModifiable() {
        return false;
    }

    default void setModifiable(boolean modifiable) {
        throw new UnsupportedOperationException("setModifiable");
    }

    default boolean isVisible() {
        return true;
    }

    default void setVisible(boolean visible) {
        throw new UnsupportedOperationException("setVisible");
    }

    default boolean isRequired() {
        return false;
    }

    default void setRequired(boolean required) {
        throw new UnsupportedOperationException("setRequired");
    }

    default boolean isExpert() {
        return false;
    }

    default void setExpert(boolean expert) {
        throw new UnsupportedOperationException("setExpert");
    }

    default boolean isProperty() {
        return false;
    }

    default void setProperty(boolean property) {
        throw new UnsupportedOperationException("setProperty");
    }

    default boolean isDefaultValueHasBeenSet() {
        return false;
    }

    default Object getDefault() {
        return null;
    }

    default void setDefault(Object value) {
        throw new UnsupportedOperationException("setDefault");
    }

    /** Labels by Locale. */
    default java.util.Map getLabels() {
        return java.util.Collections.EMPTY_MAP;
    }

    default void setLabel(java.util.Locale locale, String label) {
        throw new UnsupportedOperationException("setLabel");
    }

    /** Descriptions by Locale. */
    default java.util.Map getDescriptions() {
        return java.util.Collections.EMPTY_MAP;
    }

    default void setDescription(java.util.Locale locale, String description) {
        throw new UnsupportedOperationException("setDescription");
    }

    default String getConfigurationXML() {
        return null;
    }

    default void setConfigurationXML(String configurationXML) {
        throw new UnsupportedOperationException("setConfigurationXML");
    }
}
