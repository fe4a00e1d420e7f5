/*
 * All the methods work on one list of recorded edits: actionPerformed adds to it, getLastAction
 * and getAllActiveActions read it, and discardActionsUpto and undoAndDiscardLastAction shorten it
 * from the newest end.
 */
package com.ralnoro.graphics.sg.util;

import java.util.ArrayList;
import java.util.EventListener;

/**
 * Receives the edits made to a graph's elements and keeps them for undo. An edit may be marked
 * discardable: a later edit can then take it back and drop it from the undo list (used while a
 * value is being dragged or typed, so that only the final value stays as one undo step).
 */
public interface SGActionListener extends EventListener {
    void actionPerformed(SGActionEvent e);

    /** The last recorded edit, or null. */
    Object getLastAction();

    /** Drops every edit recorded after action, which stays the last one; null drops them all. */
    void discardActionsUpto(Object action);

    /** The edits that can still be undone, oldest first. */
    ArrayList getAllActiveActions();

    boolean isDiscardable();

    void setDiscardable(boolean flag);

    /** Undoes the last edit and drops it from the undo list. */
    void undoAndDiscardLastAction();
}
