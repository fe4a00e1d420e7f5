package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's publication channel (not available): a folder of the in-memory
 * repository that receives published copies. The repository makes these for the type "Channel".
 */
public class Channel extends Folder implements ChannelInterface {

  static final long serialVersionUID = 1L;

  public Channel() {
    super();
  }

  public Channel(Object o) {
    super(o);
  }
}
