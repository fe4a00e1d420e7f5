package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.metadata.MetadataInterface;

/**
 * The Model Manager view of a metadata object: its general properties.
 */
public interface MMMetadataInterface extends MetadataInterface {
}
