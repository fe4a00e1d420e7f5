package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

/**
 * A group of models.
 */
public interface ModelGroupInterface extends MMFolderInterface {
}
