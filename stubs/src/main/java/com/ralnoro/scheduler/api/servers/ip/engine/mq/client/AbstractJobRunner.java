package com.ralnoro.scheduler.api.servers.ip.engine.mq.client;

import com.ralnoro.scheduler.api.servers.ip.engine.Job;

import java.io.PrintStream;
import java.util.List;

/**
 * Stand-in for the maker's in-process scheduler job runner base (not available): runs the jobs
 * of the applications it names when the scheduler triggers them.
 */
public abstract class AbstractJobRunner {
  public abstract String getName();
  public abstract List<String> getApplicationIDs();
  /** Runs the job; the return code is 0 on success. */
  public abstract int runJob(Job job, String rendevousID, PrintStream out, PrintStream err) throws InterruptedException;
  public abstract void killJob(String rendevousID, boolean force);
}
