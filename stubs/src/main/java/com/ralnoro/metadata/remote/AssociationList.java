package com.ralnoro.metadata.remote;

import java.util.ArrayList;

/**
 * Stand-in for the maker's remote metadata model (not available): the objects one object is
 * associated with.
 */
public class AssociationList extends ArrayList<Object> {

  static final long serialVersionUID = 1L;
}
