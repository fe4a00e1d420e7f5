package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;

/**
 * An action a participant takes at a milestone of a lifecycle.
 */
public interface MilestoneActionInterface extends Serializable {
}
