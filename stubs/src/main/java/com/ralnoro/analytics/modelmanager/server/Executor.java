package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Stand-in for the maker's Model Manager server (not available): hands SAS code to a workspace
 * server. There is no SAS here: the stand-in accepts the code, keeps it, logs it, and answers
 * with a log that echoes each submitted line numbered the way a SAS log numbers them.
 */
public class Executor {

  private static final Logger logger = Logger.getLogger(Executor.class);

  private final List<String> submitted = Collections.synchronizedList(new ArrayList<String>());

  /**
   * Runs the code.
   *
   * @param wait whether the caller waits for the run to end (runs here always end at once)
   * @throws RemoteException when the workspace server cannot be reached (never here)
   */
  public ExecutionResultsImpl execute(String code, boolean wait) throws RemoteException {
    submitted.add(code);
    logger.info("Submitted code:\n" + code);
    StringBuilder log = new StringBuilder();
    int n = 1;
    for (String line : code.split("\n", -1)) {
      log.append(n++).append("   ").append(line).append('\n');
    }
    log.append("NOTE: The code was accepted by the workspace server stand-in.\n");
    return new ExecutionResultsImpl(log.toString(), false);
  }

  /**
   * Runs the code and keeps its workspace session open for queries of its results, until the
   * results' closeSession.
   */
  public ExecutionResultsImpl executeWithSession(String code, boolean wait) throws RemoteException {
    ExecutionResultsImpl results = execute(code, wait);
    results.keepSession();
    return results;
  }

  /**
   * Reads rows of a data set through a SQL query on the workspace server: not possible without
   * SAS, so refused.
   */
  public com.ralnoro.sg.datamodel.impl.SgDataModel queryFromLocalDataSetReturnSgDataModel(String sql, String table,
      String libraryStatement, int anchor, int count) throws com.ralnoro.services.ServiceException {
    throw new com.ralnoro.services.ServiceException("Reading " + table + " needs a SAS workspace server.");
  }

  /** The code submitted so far, oldest first. */
  public List<String> getSubmittedCode() {
    return new ArrayList<String>(submitted);
  }
}
