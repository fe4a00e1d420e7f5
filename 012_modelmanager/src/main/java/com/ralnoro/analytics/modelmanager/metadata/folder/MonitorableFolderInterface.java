package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

/**
 * A folder whose performance may be monitored.
 */
public interface MonitorableFolderInterface extends MMFolderInterface {
}
