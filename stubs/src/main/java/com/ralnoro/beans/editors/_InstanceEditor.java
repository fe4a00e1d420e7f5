package com.ralnoro.beans.editors;

import java.beans.PropertyEditorSupport;

/**
 * Stand-in for the maker's bean library editor (not available): a property editor whose value is
 * an object instance. As text the value is shown by class name; setting a class name as text
 * creates a new instance of that class through its no-argument constructor, and "null" clears
 * the value. Subclasses narrow the choice (getTags) and the lookup (setAsText).
 */
public class _InstanceEditor extends PropertyEditorSupport {

  /** The value being edited. */
  protected Object value;

  /** The bean whose property is being edited, when the design tool tells it. */
  protected Object bean;

  public void setBean(Object bean) {
    this.bean = bean;
  }

  public void setValue(Object value) {
    this.value = value;
    firePropertyChange();
  }

  public Object getValue() {
    return value;
  }

  public String getAsText() {
    return value == null ? "null" : value.getClass().getName();
  }

  public void setAsText(String text) throws IllegalArgumentException {
    if (text == null || text.trim().equals("null")) {
      setValue(null);
      return;
    }
    try {
      Class cls = Class.forName(text.trim(), true, Thread.currentThread().getContextClassLoader());
      setValue(cls.getDeclaredConstructor().newInstance());
    } catch (Exception e) {
      throw new IllegalArgumentException("cannot create an instance of " + text + ": " + e, e);
    }
  }
}
