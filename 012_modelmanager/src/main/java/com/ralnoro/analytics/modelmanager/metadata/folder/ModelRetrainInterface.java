package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

/**
 * A model retrain definition folder.
 */
public interface ModelRetrainInterface extends MMFolderInterface {
}
