package com.ralnoro.analytics.modelmanager.metadata;

/**
 * A project lifecycle: its milestones and participants.
 */
public interface LifecycleInterface extends MMFolderInterface {
}
