/*
 * Base for operations that walk over elements with a graphics context. It carries the current
 * value index, an optional reset action that follows that index, and a record of containers
 * already visited, so shared parts are handled once per pass. Subclasses implement apply, and may
 * override pushName and popName, which do nothing here.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.Hashtable;

public abstract class Action {
  public static final int EPOCH = 0;

  private int valueIndex;
  /**
   * Shared by all actions. Each call to getTimeStamp hands out the next value, starting at 1.
   */
  private static long timeStamp = 1;

  private Object graphicsContext;
  private AResetAction resetAction = null;

  /**
   * Keyed by container. The stored value is only a marker, since beenVisited checks keys alone.
   */
  private Hashtable visitedElements = new Hashtable();

  protected Action(Object graphicsContext) {
    this.graphicsContext = graphicsContext;
  }

  /**
   * From here on, setValueIndex keeps the reset action on the same index.
   */
  protected Action(Object graphicsContext, AResetAction resetAction) {
    this(graphicsContext);
    this.resetAction = resetAction;
  }

  public abstract void apply(Element element);

  /**
   * Test-and-set: the first call for a container returns false and marks it. Later calls return
   * true until clearVisits.
   */
  public boolean beenVisited(PropertyContainer container) {
    boolean visited = visitedElements.containsKey(container);
    if (!visited) {
      visitedElements.put(container, this);
    }
    return visited;
  }

  /**
   * Visits stay marked until this runs, so it is needed before another pass with the same action.
   */
  public void clearVisits() {
    visitedElements.clear();
  }

  public Object getGraphicsContext() {
    return graphicsContext;
  }

  public AResetAction getResetAction() {
    return resetAction;
  }

  public static long getTimeStamp() {
    return timeStamp++;
  }

  public int getValueIndex() {
    return valueIndex;
  }

  /**
   * Empty here, so calling the name hooks on an action that does not override them has no effect.
   */
  public void popName(Element element) {}

  public void pushName(Element element) {}

  /**
   * Keeps the paired reset action on the same value index.
   */
  public void setValueIndex(int valueIndex) {
    this.valueIndex = valueIndex;
    if (resetAction != null) {
      resetAction.setValueIndex(valueIndex);
    }
  }
}
