package com.ralnoro.analytics.modelmanager.metadata.model;

/**
 * A classification model.
 */
public interface ClassificationModelInterface extends AnalyticalModelInterface {
}
