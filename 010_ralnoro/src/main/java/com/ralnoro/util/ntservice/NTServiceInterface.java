/*
 * The contract a service host drives: start with arguments, then pause and continue, stop, or shut
 * down. Only serviceStart takes arguments.
 */
package com.ralnoro.util.ntservice;

/**
 * A program that runs as an operating system service: the service host calls these methods when
 * the service is started, paused, continued, stopped, or the system shuts down.
 */
public interface NTServiceInterface
{
    /** Starts the service with its start arguments; returns once the service is running. */
    public void serviceStart(String[] args);

    public void servicePause();

    public void serviceContinue();

    public void serviceStop();

    public void serviceShutdown();
}
