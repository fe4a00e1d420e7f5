/*
 * Implements every service callback by handing it unchanged to one RMIRegistry that lives as long
 * as this object. No state or checks are added, so any rule on call order is the registry's.
 */
package com.ralnoro.util.ntservice;

/**
 * The middleware service: hosts the RMI registry through which the middleware servers are found,
 * and passes every service request on to it.
 */
public class MiddleWareService implements NTServiceInterface
{
    private final RMIRegistry registry = new RMIRegistry();

    /**
     * Starts the RMI registry service.
     * @param args args[0], when given, names the log file of the service.
     */
    public void serviceStart(String[] args)
    {
        registry.serviceStart(args);
    }

    public void servicePause()
    {
        registry.servicePause();
    }

    public void serviceContinue()
    {
        registry.serviceContinue();
    }

    public void serviceStop()
    {
        registry.serviceStop();
    }

    public void serviceShutdown()
    {
        registry.serviceShutdown();
    }
}
