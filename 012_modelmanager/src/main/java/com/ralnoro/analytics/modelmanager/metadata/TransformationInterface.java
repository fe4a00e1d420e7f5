package com.ralnoro.analytics.modelmanager.metadata;

/**
 * A transformation folder.
 */
public interface TransformationInterface extends MMFolderInterface {
}
