package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

/**
 * A document folder of a version.
 */
public interface DocumentInterface extends MMFolderInterface {
}
