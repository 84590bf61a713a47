/*
 * Stand-in for the installer runtime's launcher API, which no package registry serves.
 * It holds only what IBSFrame's Help > "Check for update" calls. It cannot start an
 * updater here, so it reports the request on standard error and returns.
 */
package com.install4j.api.launcher;

import java.io.IOException;

public final class ApplicationLauncher {

  private ApplicationLauncher() {
  }

  /** The type of the callback parameter; nothing is ever called back here. */
  public interface Callback {
  }

  public static void launchApplication(String applicationId, String[] arguments, boolean blocking,
      Callback callback) throws IOException {
    System.err.println("No updater is installed: cannot launch application " + applicationId + ".");
  }
}
