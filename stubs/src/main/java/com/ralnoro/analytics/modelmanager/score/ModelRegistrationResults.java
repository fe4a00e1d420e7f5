package com.ralnoro.analytics.modelmanager.score;

/**
 * Stand-in for the maker's Model Manager server (not available): the outcome of registering a
 * model: the log of the run and the URL of the registered model.
 */
public class ModelRegistrationResults extends ExecutionResultsImpl {

  static final long serialVersionUID = 1L;

  private final String modelUrl;

  public ModelRegistrationResults(String log, boolean workspaceError, String modelUrl) {
    super(log, workspaceError);
    this.modelUrl = modelUrl;
  }

  public String getModelUrl() {
    return modelUrl;
  }
}
