package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

/**
 * A user-defined folder.
 */
public interface UserDefinedInterface extends MMFolderInterface {
}
