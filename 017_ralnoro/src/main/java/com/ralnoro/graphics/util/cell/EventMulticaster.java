/*
 * Joins two listeners into one node, so a single field can hold any number of probe and
 * graph-action listeners as a binary tree. Adding with a null side returns the other side;
 * otherwise it builds a new node. Removal walks the tree and rebuilds only the branches that
 * changed. Dispatch calls first and then second, and saving writes each Serializable leaf preceded
 * by a key string.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.GraphActionEvent;
import com.ralnoro.graphics.components.GraphActionListener;
import com.ralnoro.graphics.components.ProbeEvent;
import com.ralnoro.graphics.components.ProbeListener;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;

/**
 * A utility class which implements an multicasted
 * event listener.<P>
 */
public class EventMulticaster
    implements ProbeListener, GraphActionListener
{

    /**
     * Both are final: adding or removing creates new nodes and never changes an existing one.
     */
    protected final EventListener first, second;


    protected EventMulticaster (EventListener a, EventListener b)
    {
	first = a; second = b;
    }


    /**
     * Matching is by identity. A direct child match returns the other child, which collapses this
     * node. Otherwise both subtrees are searched, and this node is returned if neither changed.
     * For example, removing B from (A,(B,C)) yields a new node (A,C).
     */
    protected EventListener remove (EventListener oldl)
    {
	if (oldl == first) return second;
	if (oldl == second) return first;
	EventListener a2 = removeInternal(first, oldl);
	EventListener b2 = removeInternal(second, oldl);
	if (a2 == first && b2 == second) return this;
	return addInternal(a2, b2);
    }

    
    protected static EventListener addInternal (EventListener a,
						EventListener b)
    {
	if (a == null) return b;
	if (b == null) return a;
	return new EventMulticaster (a, b);
    }

    
    /**
     * Returns null for a null list or an exact match. A multicaster delegates to its own remove,
     * and any other leaf is returned unchanged.
     */
    protected static EventListener removeInternal (EventListener l,
						   EventListener oldl)
    {
	if (l == oldl || l == null)
	    return null;
	
	if (l instanceof EventMulticaster)
	    return ((EventMulticaster) l).remove (oldl);
	
	return l;
    }

    
    /**
     * Walks the tree depth-first, writing the key and then the listener for each Serializable
     * leaf; leaves that are not Serializable are skipped.
     */
    protected void saveInternal (ObjectOutputStream s, String l)
	throws IOException
    {
	if (first instanceof EventMulticaster)
	    ((EventMulticaster) first).saveInternal (s, l);
	else if (first instanceof Serializable)
	{
	    s.writeObject (l);
	    s.writeObject (first);
	}

	if (second instanceof EventMulticaster)
	    ((EventMulticaster) second).saveInternal (s, l);
	else if (second instanceof Serializable)
	{
	    s.writeObject (l);
	    s.writeObject (second);
	}
    }

    
    protected static void save (ObjectOutputStream s, String l,
				EventListener b)
	throws IOException
    {
	// A null chain writes nothing.
	if (b == null)
	    return;

	if (b instanceof EventMulticaster)
	    ((EventMulticaster) b).saveInternal (s, l);
	else if (b instanceof Serializable)
	{
	    s.writeObject (l);
	    s.writeObject (b);
	}
    }


    /**
     * Either argument may be null; when both are present they are wrapped in a new node.
     */
    public static ProbeListener addProbeListener (ProbeListener a,
						  ProbeListener b)
    {
	return (ProbeListener) addInternal (a, b);
    }


    public static ProbeListener removeProbeListener (ProbeListener l,
						     ProbeListener oldl)
    {
	return (ProbeListener) removeInternal (l, oldl);
    }


    /**
     * Both children must implement ProbeListener for these casts; chains built through
     * addProbeListener meet this. Calls run through the tree from left to right.
     */
    public void probeUpdate (ProbeEvent e)
    {
	((ProbeListener) first).probeUpdate (e);
	((ProbeListener) second).probeUpdate (e);
    }


    public static GraphActionListener addActionListener
    (GraphActionListener a, GraphActionListener b)
    {
	return (GraphActionListener) addInternal (a, b);
    }


    public static GraphActionListener removeActionListener
    (GraphActionListener l, GraphActionListener oldl)
    {
	return (GraphActionListener) removeInternal (l, oldl);
    }


    public void actionPerformed (GraphActionEvent a)
    {
	((GraphActionListener) first).actionPerformed (a);
	((GraphActionListener) second).actionPerformed (a);
    }

}
