/*
 * Starts RMIRegistry's main in a child JVM with a security policy taken from the class's resources
 * and a temporary log path. It polls the registry on localhost:1099 until it answers or the child
 * ends, checks that nothing is bound under "MiddleWare", then waits for the child to exit. Finally
 * it reads the log for the start and end messages.
 */
package com.ralnoro.util.ntservice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.rmi.NotBoundException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class RMIRegistryTest {

  /** main runs the middleware service for 5 s; meanwhile the registry on 1099 answers. */
  @Test
  public void registryAnswersLookupWhileServiceRuns() throws Exception {
    File log = File.createTempFile("rmiregistry", ".log");
    log.deleteOnExit();
    // The child uses the same Java binary and class path as the test, so it can load RMIRegistry
    // and everything it needs.
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    String policy = RMIRegistry.class.getResource("rmiregistry.policy").toString();
    // Console output is discarded, because the checks read only the log file passed as the program
    // argument.
    Process p = new ProcessBuilder(java, "-Djava.security.policy=" + policy,
        "-cp", System.getProperty("java.class.path"), RMIRegistry.class.getName(), log.getPath())
        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    try {
      Registry registry = LocateRegistry.getRegistry("localhost", 1099);
      // The registry answers from when the service has made it until the program ends.
      String[] names = null;
      // A ConnectException means the registry is not up yet. The loop also stops when the child
      // dies, so the assertNotNull below reports the failure instead of the test waiting forever.
      while (names == null && p.isAlive()) {
        try {
          names = registry.list();
        } catch (java.rmi.ConnectException e) {
          Thread.sleep(100);
        }
      }
      assertNotNull("registry did not answer", names);
      try {
        registry.lookup("MiddleWare");
        fail("nothing is bound");
      } catch (NotBoundException expected) {
      }
      // The child is given up to 20 seconds to end; waitFor returns false if it is still alive,
      // and the assertion then fails.
      assertTrue(p.waitFor(20, TimeUnit.SECONDS));
    } finally {
      // Destroying the child even after a failed assertion keeps it from holding port 1099 for
      // later tests.
      p.destroy();
    }
    // The log is read only after the child has ended, so both messages have been written by then.
    String text = new String(Files.readAllBytes(log.toPath()));
    assertTrue(text, text.contains("RMIRegistry Initialized"));
    assertTrue(text, text.contains("done!"));
  }
}
