package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

/**
 * An aggregated report definition folder.
 */
public interface AggregatedReportInterface extends MMFolderInterface {
}
