package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's software component interface (not available): a deployed software
 * component.
 */
public interface SoftwareComponentInterface extends MetadataInterface {
}
