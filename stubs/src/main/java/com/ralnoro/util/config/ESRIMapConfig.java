package com.ralnoro.util.config;

import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the map server integration's ESRI map configuration (not available): which items
 * of which OLAP cubes are geographic, so that a map can place them. The server keeps it for the
 * session; here it is the session attribute SESSION_ATTRIBUTE, a Map from cube name to the
 * Collection of the unique level names that are geographic in that cube. Without a session or
 * that attribute no item is geographic.
 */
public class ESRIMapConfig {

  public static final String SESSION_ATTRIBUTE = "ESRIMapConfig";

  private final Map geographicLevels;

  public ESRIMapConfig(SessionContextInterface session) {
    Object config = null;
    try {
      config = (session == null) ? null : session.getAttribute(SESSION_ATTRIBUTE);
    } catch (RemoteException e) {
      throw new IllegalStateException("The map configuration cannot be read from the session", e);
    }
    geographicLevels = (config instanceof Map) ? (Map) config : Collections.EMPTY_MAP;
  }

  /** The cube the model is built over, known by the model's reference location; null if none. */
  public String getActiveCubeName(BusinessModel model) {
    return (model == null || model.getReferenceInfo() == null) ? null : model.getReferenceInfo().getLocation();
  }

  /** Whether the item (by its unique level name) is geographic in the cube. */
  public boolean isGeographic(DataItem item, String cubeName) {
    Object levels = geographicLevels.get(cubeName);
    return (levels instanceof Collection) && ((Collection) levels).contains(item.getName());
  }
}
