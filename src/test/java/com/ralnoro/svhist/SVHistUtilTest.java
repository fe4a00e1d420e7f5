/*
 * Builds a small performance environment in a temporary directory from example files on the class
 * path, runs SVHistUtil on a parms file, and reads the SAS program it writes. The environment has
 * the environments list, the finance folder's scorecard, columns and views files, and one history
 * file that holds only the TREND lines for row r_1. The parms file names the history, environment
 * and output directories, and optionally an append flag. initialize must succeed before
 * getSPMEnvironments writes the program. The tests check the values clauses produced, that an
 * append run with nothing new writes no insert, and that a record with an empty element is
 * skipped.
 */
package com.ralnoro.svhist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/** SVHistUtil turns the history files of an environment into a SAS SQL program. */
public class SVHistUtilTest {

  /**
   * The environment key names the history subdirectory, and with its dashes removed it forms the
   * output file name.
   */
  private static final String EKEY = "A1B2C3D4-0000-1111-2222-333344445555";

  /**
   * Copies a class-path resource under example/ to the target path, creating parent directories
   * and replacing any file already there.
   */
  private static void copy(String name, Path to) throws Exception {
    try (InputStream in = SVHistUtilTest.class.getResourceAsStream("example/" + name)) {
      Files.createDirectories(to.getParent());
      Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  @Test
  public void writesOneValuesClausePerTrendRecord() throws Exception {
    Path dir = Files.createTempDirectory("svhist");
    Path spm = dir.resolve("spm");
    copy("spm/environments.xml", spm.resolve("environments.xml"));
    for (String f : new String[] {"scorecard.xml", "columns.xml", "views.xml"}) {
      copy("spm/finance/" + f, dir.resolve("spm/finance/" + f));
    }
    // environments.xml names its folder relative to the example root
    String env = new String(Files.readAllBytes(spm.resolve("environments.xml")), "UTF-8")
        .replace("spm/finance", spm.resolve("finance").toString());
    Files.write(spm.resolve("environments.xml"), env.getBytes("UTF-8"));
    // one measure file: the TREND records of row r_1
    StringBuilder trends = new StringBuilder();
    // Keeps only lines carrying row r_1's key, each ended with CRLF; together they form the single
    // measure file for that row.
    for (String line : Files.readAllLines(Path.of(getClass().getResource("example/updates.xml").toURI()))) {
      if (line.contains("<RKEY>Scorecard.r_1</RKEY>")) {
        trends.append(line).append("\r\n");
      }
    }
    // The history file sits under data/<key>/ with a name that joins the card and row keys.
    Path history = dir.resolve("data").resolve(EKEY).resolve("_tCard-1__rScorecard.r_1.xml");
    Files.createDirectories(history.getParent());
    Files.write(history, trends.toString().getBytes("UTF-8"));
    Path parms = dir.resolve("SPMParms.xml");
    // The parms give three locations: the history data, the environment files and the directory
    // the SAS program is written to.
    Files.write(parms, ("<parms><parm-list><historydata-location>" + dir.resolve("data")
        + "</historydata-location><spmdata-location>" + spm + "</spmdata-location><sqloutput-location>"
        + dir + "</sqloutput-location></parm-list></parms>").getBytes("UTF-8"));

    SVHistUtil util = new SVHistUtil();
    assertTrue(util.initialize(new String[] {parms.toString()}));
    assertTrue(util.getSPMEnvironments());

    // The program is named SPM_ plus the key without dashes, plus .sas, in the sqloutput
    // directory.
    File sas = dir.resolve("SPM_" + EKEY.replace("-", "") + ".sas").toFile();
    String program = new String(Files.readAllBytes(sas.toPath()), "UTF-8");
    assertTrue(program, program.contains("create table spmhist.Finance"));
    // Each TREND record becomes one values clause: scorecard, row and column names, an empty
    // label, the value, a datetime literal and two date literals.
    assertTrue(program, program.contains(
        "values('Sales Scorecard','Revenue','Actual','',121,'03MAR2005:10:00:00'dt,'01MAR2005'd,'31MAR2005'd)"));
    assertTrue(program, program.contains("'Revenue','Target','',120,"));
  }

  /** Sets up the example environment with one measure file holding the given extra line; returns the parms file. */
  private Path environment(Path dir, String extraLine, boolean append) throws Exception {
    Path spm = dir.resolve("spm");
    copy("spm/environments.xml", spm.resolve("environments.xml"));
    for (String f : new String[] {"scorecard.xml", "columns.xml", "views.xml"}) {
      copy("spm/finance/" + f, dir.resolve("spm/finance/" + f));
    }
    String env = new String(Files.readAllBytes(spm.resolve("environments.xml")), "UTF-8")
        .replace("spm/finance", spm.resolve("finance").toString());
    Files.write(spm.resolve("environments.xml"), env.getBytes("UTF-8"));
    StringBuilder trends = new StringBuilder();
    for (String line : Files.readAllLines(Path.of(getClass().getResource("example/updates.xml").toURI()))) {
      if (line.contains("<RKEY>Scorecard.r_1</RKEY>")) {
        trends.append(line).append("\r\n");
      }
    }
    // The extra line follows the r_1 records, and an empty string adds nothing.
    trends.append(extraLine);
    Path history = dir.resolve("data").resolve(EKEY).resolve("_tCard-1__rScorecard.r_1.xml");
    Files.createDirectories(history.getParent());
    Files.write(history, trends.toString().getBytes("UTF-8"));
    Path parms = dir.resolve("SPMParms.xml");
    Files.write(parms, ("<parms><parm-list><historydata-location>" + dir.resolve("data")
        + "</historydata-location><spmdata-location>" + spm + "</spmdata-location><sqloutput-location>"
        + dir + "</sqloutput-location><append>" + append + "</append></parm-list></parms>").getBytes("UTF-8"));
    return parms;
  }

  /**
   * Runs the tool on a prepared parms file and returns the text of the program it wrote into dir.
   */
  private static String run(Path dir, Path parms) throws Exception {
    SVHistUtil util = new SVHistUtil();
    assertTrue(util.initialize(new String[] {parms.toString()}));
    assertTrue(util.getSPMEnvironments());
    return new String(Files.readAllBytes(dir.resolve("SPM_" + EKEY.replace("-", "") + ".sas")), "UTF-8");
  }

  /** An append run with nothing new since the last run writes no insert without values. */
  @Test
  public void appendRunWithoutNewRecordsWritesNoEmptyInsert() throws Exception {
    Path dir = Files.createTempDirectory("svhist");
    Path parms = environment(dir, "", true);
    // The first append run writes the r_1 records as inserts.
    String first = run(dir, parms);
    assertTrue(first, first.contains("insert into spmhist.Finance"));
    assertTrue(first, first.contains("values('Sales Scorecard','Revenue','Actual'"));

    // nothing new since the first run
    String second = run(dir, parms);
    // The program file is read afresh, and these checks require that it holds no values clause or
    // insert from this second run.
    assertFalse(second, second.contains("values("));
    assertFalse(second, second.contains("insert into"));
  }

  /** A history record with an empty element is skipped; the other records are still written. */
  @Test
  public void recordWithAnEmptyToDateIsIgnored() throws Exception {
    Path dir = Files.createTempDirectory("svhist");
    // The extra TREND record has an empty TO element and the value 130, which lets the check below
    // find it if it was written.
    Path parms = environment(dir, "<TREND><TKEY>Card-1</TKEY><VIEW/><RKEY>Scorecard.r_1</RKEY><CKEY>actual</CKEY>"
        + "<VAL>130</VAL><LABEL/><TSTAMP>03APR2005:10:00:00</TSTAMP><FROM>01APR2005</FROM><TO></TO></TREND>\r\n", false);
    String program = run(dir, parms);
    assertTrue(program, program.contains(
        "values('Sales Scorecard','Revenue','Actual','',121,'03MAR2005:10:00:00'dt,'01MAR2005'd,'31MAR2005'd)"));
    // No clause carries the skipped record's value, while the clause for the valid record above is
    // still present.
    assertFalse(program, program.contains(",130,"));
  }
}
