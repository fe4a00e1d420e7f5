package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

/**
 * The output of an aggregated report.
 */
public interface AggregatedReportOutputInterface extends MMFolderInterface {
}
