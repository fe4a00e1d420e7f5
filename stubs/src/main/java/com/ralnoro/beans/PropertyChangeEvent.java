package com.ralnoro.beans;

import java.util.Vector;

/**
 * Stand-in for the maker's bean library event (not available): a java.beans.PropertyChangeEvent
 * that also carries the history of components a change has already passed through, so linked
 * properties can stop a loop of firings.
 */
public class PropertyChangeEvent extends java.beans.PropertyChangeEvent {

  static final long serialVersionUID = 1L;

  /** Components (and properties) this change has already visited; null when none. */
  public Vector m_ChangeHistory;

  public PropertyChangeEvent(Object source, String propertyName, Object oldValue, Object newValue) {
    super(source, propertyName, oldValue, newValue);
  }
}
