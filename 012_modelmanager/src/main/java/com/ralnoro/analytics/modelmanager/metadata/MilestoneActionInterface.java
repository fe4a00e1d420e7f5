package com.ralnoro.analytics.modelmanager.metadata;

/**
 * An action a participant takes at a milestone of a lifecycle.
 */
public interface MilestoneActionInterface extends MMFolderInterface {
}
