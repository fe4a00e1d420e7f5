package com.ralnoro.metadata.logical.report;

import com.ralnoro.report.repository.Repository;
import com.ralnoro.services.information.metadata.PathUrl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the metadata console's report services utilities (not available): the report
 * (content) repositories of top level folders, as registered with addReportRepository.
 */
public final class UtilReportServices {

  private static final UtilReportServices instance = new UtilReportServices();

  private final Map<String, Repository> repositories = new ConcurrentHashMap<String, Repository>();

  public static UtilReportServices getInstance() {
    return instance;
  }

  /** Registers the repository that keeps the content of the top level folder. */
  public void addReportRepository(String topFolder, Repository repository) {
    repositories.put(topFolder, repository);
  }

  /** The repository of the top level folder of the path, or null. */
  public Repository getReportRepository(PathUrl path) {
    return repositories.get(path.getRootTree());
  }
}
