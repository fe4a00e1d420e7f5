package com.ralnoro.scheduler.api.servers.ip.engine.mq.client;

import com.ralnoro.scheduler.api.servers.ip.engine.ClientLogger;
import com.ralnoro.scheduler.api.servers.ip.engine.Job;

import java.io.PrintStream;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

/**
 * Stand-in for the maker's in-process scheduler message-queue client (not available): registers a
 * job runner with the scheduler. Without a message broker the runner is registered in this JVM
 * only, and trigger() hands it jobs directly (under the load balancer's limits).
 */
public class JMSClientSupport {

  private static final List<JMSClientSupport> clients = new CopyOnWriteArrayList<JMSClientSupport>();

  private final AbstractJobRunner runner;
  private final DefaultLoadBalancer balancer;
  private final ClientLogger logger;
  private int running;

  public JMSClientSupport(Properties properties, ClientLogger logger, AbstractJobRunner runner,
                          DefaultLoadBalancer balancer) {
    this.runner = runner;
    this.balancer = balancer;
    this.logger = logger;
    clients.add(this);
    logger.logMessage(Level.CONFIG, "Job runner " + runner.getName() + " registered for " + runner.getApplicationIDs());
  }

  /** The client whose runner serves the application, or null. */
  public static JMSClientSupport forApplication(String applicationID) {
    for (JMSClientSupport c : clients) {
      if (c.runner.getApplicationIDs().contains(applicationID)) {
        return c;
      }
    }
    return null;
  }

  /** Runs the job with the runner; false when the load balancer refuses it now. */
  public boolean trigger(Job job, String rendevousID, PrintStream out, PrintStream err) throws InterruptedException {
    synchronized (this) {
      if (!balancer.mayStart(running)) {
        return false;
      }
      running++;
    }
    try {
      return runner.runJob(job, rendevousID, out, err) == 0;
    } finally {
      synchronized (this) {
        running--;
      }
    }
  }
}
