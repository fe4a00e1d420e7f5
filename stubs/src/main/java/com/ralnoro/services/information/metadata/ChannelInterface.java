package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's publication channel interface (not available): a channel objects are
 * published to. Here a channel is a folder of the repository that receives the published copies.
 */
public interface ChannelInterface extends FolderInterface {
}
