/*
 * Checks that a thread blocked in obtainLock while the cache is cleared gets the lock once startup
 * has loaded the cache from a root folder. A reader thread takes and releases the lock. The test
 * waits until that thread is parked before starting up, so the wake-up has to come from startup.
 */
package com.ralnoro.analytics.modelmanager.core;

import static org.junit.Assert.assertFalse;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.services.information.DAVRepository;
import com.ralnoro.services.user.UserContext;

import org.junit.Test;

/**
 * DAVDataCache over the in-memory metadata repository.
 */
public class DAVDataCacheTest {

  @Test
  public void aThreadWaitingForTheLockWhileTheCacheReloadsGetsItOnceStartupEnds() throws Exception {
    DAVRepository repo = new DAVRepository("mmhost", 8080, new UserContext("alice"), "Notes", "Logs");
    try {
      repo.makeRootFolder("MMRoot", "MMFolder");
      final DAVDataCache cache = DAVDataCache.getInstance();
      // After clear, obtainLock blocks until the cache is loaded again; the WAITING loop below
      // depends on that.
      cache.clear();
      Thread reader = new Thread(() -> {
        cache.obtainLock();
        cache.releaseLock();
      });
      // As a daemon, a reader that is never woken cannot keep the JVM running after the test.
      reader.setDaemon(true);
      reader.start();
      // Spinning until the reader is parked makes sure startup begins only after the thread is
      // already waiting for the lock.
      while (reader.getState() != Thread.State.WAITING) {
        Thread.yield();
      }
      cache.startup((MMFolder) repo.getRootFolder("MMRoot"));
      // The join is bounded, so a wake-up that never comes fails the assertion instead of hanging
      // the build.
      reader.join(10000);
      assertFalse("the waiting thread never got the lock", reader.isAlive());
    } finally {
      repo.close();
    }
  }
}
