package com.ralnoro.scheduler.api.servers.ip.engine.mq.client;

/**
 * Stand-in for the maker's in-process scheduler load balancer (not available): at most maxJobs
 * jobs run at once; past maxJobsBeforeDelay running jobs a runner waits before taking another,
 * from baseWait doubling up to maxWait milliseconds.
 */
public class DefaultLoadBalancer {

  private final int maxJobs;
  private final long baseWait;
  private final long maxWait;
  private final int maxJobsBeforeDelay;

  public DefaultLoadBalancer(int maxJobs, long baseWait, long maxWait, int maxJobsBeforeDelay) {
    this.maxJobs = maxJobs;
    this.baseWait = baseWait;
    this.maxWait = maxWait;
    this.maxJobsBeforeDelay = maxJobsBeforeDelay;
  }

  /** Whether another job may start while running jobs run. */
  public boolean mayStart(int running) {
    return running < maxJobs;
  }

  /** How long to wait before taking another job while running jobs run. */
  public long getWait(int running) {
    if (running < maxJobsBeforeDelay) {
      return 0;
    }
    long w = baseWait << Math.min(20, running - maxJobsBeforeDelay);
    return Math.min(w, maxWait);
  }
}
