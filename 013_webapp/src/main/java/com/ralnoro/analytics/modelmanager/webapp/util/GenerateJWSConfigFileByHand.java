/*
 * Command-line tool that walks a directory tree and prints, for each .jar it keeps, an
 * element.N.type line and an element.N.path line to standard output. N comes from one counter
 * shared across the whole recursion, so numbering runs on from one directory to the next. With no
 * arguments, the built-in directory, prefix and exclusion setting are used; exactly three
 * arguments replace them.
 */
package com.ralnoro.analytics.modelmanager.webapp.util;

import java.io.File;
import java.io.FilenameFilter;

public class GenerateJWSConfigFileByHand
{
  private int id;
  private String argDir = "ifabs/jws-lib_war_fs/lib";
  private String argPath = "WEB-INF/jws-lib/";
  private boolean argRunExcludeJars = true;
  
  private static final int success = 0;
  private static final int failure = 1;
  
  public static void main(String[] args) {
    GenerateJWSConfigFileByHand self = new GenerateJWSConfigFileByHand();
    self.verifyArgs(args);
    
    self.id = 0;
    File dir = new File(self.argDir);
    // The id is reset to zero here, so the first jar printed is numbered 1.
    self.driver(dir, self.argPath);
    System.exit(0);
  }
  
  private void driver(File dir, String path) {
    FilenameFilter filter = new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name) {
        return name.endsWith(".jar"); }
    };
    // list returns null when dir is not a directory or cannot be read, and then no jars are
    // printed for it; the order of names is not guaranteed.
    String[] jarNames = dir.list(filter);
    if (null != jarNames) {
      for (String jarName : jarNames) {
        if ((false != argRunExcludeJars) && (false != isExcludedJar(jarName))) {
          continue;
        }
        // For example, with the default prefix, the first kept jar named foo.jar prints
        // element.1.type=webresource and element.1.path=WEB-INF/jws-lib/foo.jar.
        this.id += 1;
        System.out.println("element." + this.id + ".type=webresource");
        System.out.println("element." + this.id + ".path=" + path + jarName);
      }
    }
    
    File[] directories = dir.listFiles();
    if (null != directories) {
      for (File location : directories) {
        if (true == location.isDirectory()) {
          // Subdirectories get the same prefix, so a jar found deeper in the tree is listed as if
          // it sat directly under the prefix.
          driver(location, path);
        }
      }
    }
  }
  
  /**
   * Matching is by name prefix or suffix only, so any jar whose name starts with a listed stem is
   * excluded, for example a name beginning with "jms".
   */
  private boolean isExcludedJar(String jarName) {
    if (jarName.endsWith("_fs.jar"))
      return true;
    if (jarName.startsWith("activation"))
      return true;
    if (jarName.startsWith("com.ibm"))
      return true;
    if (jarName.startsWith("connector"))
      return true;
    if (jarName.startsWith("dom"))
      return true;
    if (jarName.startsWith("imq"))
      return true;
    if (jarName.startsWith("jms"))
      return true;
    if (jarName.startsWith("jsp"))
      return true;
    if (jarName.startsWith("mail"))
      return true;
    if (jarName.startsWith("security"))
      return true;
    if (jarName.startsWith("servlet"))
      return true;
    if (jarName.startsWith("wrapper"))
      return true;
    if (jarName.startsWith("weblogic"))
      return true;
    if (jarName.startsWith("xercesImpl"))
      return true;
    if (jarName.startsWith("xml-apis"))
      return true;
    if (jarName.startsWith("sas.modelmanager.jws_war")) {
      return true;
    }
    return false;
  }
  
  private void verifyArgs(String[] args) {
    // No arguments keeps the field defaults; any count other than zero or three prints usage and
    // exits with status 1.
    if ((null == args) || (0 == args.length)) {
      return;
    }
    
    if (args.length != 3) {
      usage();
      System.exit(1);
    }
    
    this.argDir = args[0].trim();
    this.argPath = args[1].trim();
    // Only "false", ignoring case and surrounding spaces, turns the exclusion test off; any other
    // text leaves it on.
    this.argRunExcludeJars = (!args[2].trim().equalsIgnoreCase("false"));
    
    // The checks run after trimming, so arguments made only of spaces also count as empty.
    if ((0 == this.argDir.length()) || (0 == this.argPath.length())) {
      usage();
      System.exit(1);
    }
    
    return;
  }
  
  private void usage()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("Usage:\n")
      .append(" GenerateJWSConfigFileByHand <inputDir> <resourceDir> <testForExcludedJars>\n")
      .append("   <inputDir>            - The full directory path to the directory containing the jars files to add to the jws.config file.\n")
      .append("   <resourceDir>         - The base path to prepend to the JAR name when generating the path value (i.e., 'WEB-INF/jws-lib/').\n")
      .append("   <testForExcludedJars> - Should the test be run to determine if the current jar should be excluded from jws.config? (i.e., true/false)\n")
      .append("\n");
    
    System.out.println(buf.toString());
  }
}
