package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

/**
 * The models folder of a version.
 */
public interface ModelInterface extends MMFolderInterface {
}
