package com.ralnoro.analytics.modelmanager.metadata;

/**
 * A milestone of a lifecycle, with planned and actual dates.
 */
public interface MilestoneInterface extends MMFolderInterface {
}
