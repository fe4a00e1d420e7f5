package com.ralnoro.analytics.modelmanager.metadata.model;

/**
 * A prediction model.
 */
public interface PredictionModelInterface extends AnalyticalModelInterface {
}
