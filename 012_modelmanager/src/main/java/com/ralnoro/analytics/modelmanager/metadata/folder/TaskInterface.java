package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

/**
 * A tasks folder.
 */
public interface TaskInterface extends MMFolderInterface {
}
