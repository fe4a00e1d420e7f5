package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

/**
 * A reports folder.
 */
public interface ReportInterface extends MMFolderInterface {
}
