package com.ralnoro.services.publish;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.publish.requester.RequesterTransportInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the maker's publishing library (not available): makes the transports result
 * packages are fetched with. The workspace server stand-in runs in this JVM's host, so a package
 * archive a workspace left at a path is read from that path: a zip archive whose entries become
 * the package's entries (text for names ending in .txt, .log, .lst, .htm, .html, .xml or .csv,
 * binary otherwise).
 */
public class TransportFactory {

  public RequesterTransportInterface getRequesterTransport(IWorkspace workspace, final String archivePath,
      String[][] options, SessionContextInterface session) throws org.omg.CORBA.UserException, TransportException {
    if (archivePath == null || archivePath.length() == 0) {
      throw new TransportException("No archive path");
    }
    return new RequesterTransportInterface() {
      public ResultPackageInterface getResultPackage() throws TransportException {
        return read(new File(archivePath));
      }
    };
  }

  private static ResultPackageInterface read(File archive) throws TransportException {
    ResultPackage result = new ResultPackage();
    try {
      ZipFile zip = new ZipFile(archive);
      try {
        for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
          ZipEntry entry = e.nextElement();
          if (entry.isDirectory()) {
            continue;
          }
          String name = entry.getName();
          if (name.matches("(?i).*\\.(txt|log|lst|htm|html|xml|csv)")) {
            result.addEntry(new TextFileEntry(zip.getInputStream(entry), name));
          } else {
            result.addEntry(new BinaryFileEntry(zip.getInputStream(entry), name));
          }
        }
      } finally {
        zip.close();
      }
    } catch (IOException e) {
      throw new TransportException("Cannot read the result package " + archive + ": " + e.getMessage());
    }
    return result;
  }
}
