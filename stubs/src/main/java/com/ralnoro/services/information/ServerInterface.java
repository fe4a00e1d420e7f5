package com.ralnoro.services.information;

/**
 * Stand-in for the maker's information services server interface (not available): a metadata
 * server objects are imported from or exported to. Only passed along by the callers here.
 */
public interface ServerInterface {
}
