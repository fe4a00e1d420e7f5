package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

/**
 * A customized document folder.
 */
public interface CustomizedDocumentInterface extends MMFolderInterface {
}
