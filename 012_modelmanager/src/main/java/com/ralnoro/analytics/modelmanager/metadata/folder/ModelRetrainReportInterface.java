package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

/**
 * The report of a model retrain.
 */
public interface ModelRetrainReportInterface extends MMFolderInterface {
}
