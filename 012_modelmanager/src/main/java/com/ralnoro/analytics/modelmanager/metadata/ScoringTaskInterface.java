package com.ralnoro.analytics.modelmanager.metadata;

/**
 * A scoring task folder: runs a model over an input table into an output table.
 */
public interface ScoringTaskInterface extends MMFolderInterface {
}
