package com.ralnoro.services.information.metadata;

import com.ralnoro.services.connection.Server;
import com.ralnoro.services.information.Filter;

/**
 * Stand-in for the maker's server filter (not available): selects server definitions, by name
 * when set and by server type when set. Server type METADATA_SERVERS selects the metadata servers
 * (whose class identifier is of server type 5); no other server type is known here.
 */
public class ServerFilter extends Filter {

  static final long serialVersionUID = 1L;

  public static final int ANY_SERVER = -1;
  public static final int METADATA_SERVERS = 2;

  /** The server type (Server.clsidToServerType) of metadata servers. */
  private static final int METADATA_SERVER_TYPE = 5;

  private String serverName;
  private int serverType = ANY_SERVER;

  public void setName(String name) {
    this.serverName = name;
  }

  public String getName() {
    return serverName;
  }

  public void setServerType(int serverType) {
    if (serverType != ANY_SERVER && serverType != METADATA_SERVERS) {
      throw new IllegalArgumentException("Unknown server filter type " + serverType);
    }
    this.serverType = serverType;
  }

  public int getServerType() {
    return serverType;
  }

  public boolean matches(MetadataInterface object) throws Exception {
    if (!(object instanceof ServerInterface) || !super.matches(object)) {
      return false;
    }
    if (serverName != null && !serverName.equals(object.getName())) {
      return false;
    }
    return serverType == ANY_SERVER
        || Server.clsidToServerType(((ServerInterface) object).getClassIdentifier()) == METADATA_SERVER_TYPE;
  }
}
