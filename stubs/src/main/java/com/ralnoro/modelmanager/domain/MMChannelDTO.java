package com.ralnoro.modelmanager.domain;

import com.ralnoro.services.information.metadata.ChannelInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): a publication channel.
 */
public class MMChannelDTO extends MetadataDTO {

  static final long serialVersionUID = 1L;

  private String path;

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  /** Copies the channel's folder path into the DTO. */
  public void fillInDTO(ChannelInterface channel, MMChannelDTO dto) throws RemoteException {
    dto.setPath(channel.getPath());
  }
}
