package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

/**
 * A template folder.
 */
public interface TemplateInterface extends MMFolderInterface {
}
