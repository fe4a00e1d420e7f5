/*
 * Combines two listeners into one ColorListener node, so a chain of listeners forms a binary tree
 * whose leaves are the real listeners. addColorListener joins two listeners and returns a lone
 * listener unwrapped when the other side is null. removeColorListener walks the tree by identity
 * and rebuilds only the branches that change. colorUpdate sends an event to first and then second,
 * recursing through nested nodes, and save writes a key followed by each Serializable leaf, left
 * to right.
 */
package com.ralnoro.graphics.util;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;

public class EventMulticaster implements ColorListener {

  protected final EventListener first;
  protected final EventListener second;


  protected EventMulticaster(EventListener firstListener, EventListener secondListener) {
    first = firstListener;
    second = secondListener;
  }


/**
 * Removes the specified event listener from the receiver.
 *
 * @param l the listener to remove
 */
  protected EventListener remove(EventListener l) {
    // Removing a direct child collapses this node to its sibling. For a tree ((A,B),C), removing B
    // reaches the inner node, which returns A, so the outer call rebuilds (A,C).
    if (l == first) {
      return second;
    }
    if (l == second) {
      return first;
    }
    EventListener newFirst = removeInternal(first, l);
    EventListener newSecond = removeInternal(second, l);
    if ((newFirst == first) && (newSecond == second)) {
        // Returning the same node on a miss lets callers see by identity that nothing changed.
        return this;              // it's not here
    }
    return addInternal(newFirst, newSecond);
  }


  protected static EventListener addInternal(EventListener firstListener, EventListener secondListener) {
    if (firstListener == null) {
      return secondListener;
    }
    if (secondListener == null) {
      return firstListener;
    }
    return new EventMulticaster(firstListener, secondListener);
  }


  protected static EventListener removeInternal(EventListener l, EventListener oldl) {
    // Matching is by reference, not equals, and a null tree stays null.
    if (l == oldl || l == null) {
      return null;
    }
    else if (l instanceof EventMulticaster) {
      return ((EventMulticaster)l).remove(oldl);
    }
    else {
      return l;        // it's not here
    }
  }


  protected void saveInternal(ObjectOutputStream s, String k) throws IOException {
    if (first instanceof EventMulticaster) {
      ((EventMulticaster)first).saveInternal(s, k);
    }
    else if (first instanceof Serializable) {
      s.writeObject(k);
      s.writeObject(first);
    }

    if (second instanceof EventMulticaster) {
      ((EventMulticaster)second).saveInternal(s, k);
    }
    else if (second instanceof Serializable) {
      s.writeObject(k);
      s.writeObject(second);
    }
  }


  protected static void save(ObjectOutputStream s, String k, EventListener l) throws IOException {

    if (l == null) {
      return;
    }
    else if (l instanceof EventMulticaster) {
      ((EventMulticaster)l).saveInternal(s, k);
    }
    else if (l instanceof Serializable) {
      s.writeObject(k);
      s.writeObject(l);
    }
  }


  public static ColorListener addColorListener(ColorListener firstListener, ColorListener secondListener) {
    return (ColorListener)addInternal(firstListener, secondListener);
  }


  public static ColorListener removeColorListener(ColorListener l, ColorListener oldl) {
    return (ColorListener)removeInternal(l, oldl);
  }


  public void colorUpdate(ColorEvent evt) {
    ((ColorListener)first).colorUpdate(evt);
    ((ColorListener)second).colorUpdate(evt);
  }


}
