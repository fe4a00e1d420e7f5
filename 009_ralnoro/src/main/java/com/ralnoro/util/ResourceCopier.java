package com.ralnoro.util;

import com.ralnoro.text.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.AccessControlException;
import java.text.DecimalFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Copies files from current working directory to one of the following locations:<br>
 * webaf.project.directory   (if running from webclient)<br>
 * webeis.document.directory (if running from webeis)<br>
 * user.dir                  (default)<br>
 */
public class ResourceCopier
{
    //---------------------- Class constants ----------------------
    public static final String RB_KEY = "ResourceCopier.";

    /**
     * The mode only picks the default destination and the wording of the prompts.
     */
    private final static int WEBAF      = 1;
    private final static int WEBEIS     = 2;
    private final static int RUNTIME    = 3;

    //---------------------- Instance variables ----------------------
    protected boolean _promptForReplace = true;
    protected boolean _promptForCopy    = true;
    protected String _destinationDir;

    /**
     * Constructs a ResourceCopier that detects if running under webclient or webeis<br>
     * If detected will set this property to the appropriate value<br>
     *   webaf.project.directory   // if running from webclient<br>
     *   webeis.document.directory // if running from webeis<br>
     *
     * If nothing is detected then will set destinationDir to user.dir<br>
     *
     */
    public ResourceCopier()
    {
        _promptForReplace     = true;
        // The webaf property is checked first, so it wins when both properties are set.
        int mode =  getMode();
        if (mode == WEBAF)
           _destinationDir = new String(System.getProperty("webaf.project.directory"));
        else if (mode == WEBEIS)
           _destinationDir = new String(System.getProperty("webeis.document.directory"));
        else 
          // default case, in this case use the current working directory
          _destinationDir = new String(System.getProperty("user.dir"));
    } 

    /**
     * Constructs a ResourceCopier which explicitly sets destinationDir<br>
     *
     * @param destinationDir Destination directory for copied resources.<br>
     */
    public ResourceCopier(String destinationDir)
    {
        // this() runs mode detection first; the explicit directory then replaces the detected one.
        this();
        setDestinationDir(destinationDir);
    }

    /**
     * A missing, empty or unreadable property counts as unset, and detection moves on to the next
     * check, ending at RUNTIME.
     */
    private int getMode() {
        try {
            String dir = System.getProperty("webaf.project.directory");
            if (null != dir  && dir.length() != 0) {
                return WEBAF;
            }
        }
        catch (final AccessControlException s) { }

        try {
            String storage = System.getProperty("webeis.document.directory");
            if (null != storage && storage.length() != 0) {
                return WEBEIS;
            }
        }
        catch (final AccessControlException s) { }

        return RUNTIME;
    }


    /**
     * Sets the destinationDir for copied files<br>
     *
     * @param destinationDir destination directory of copied files<br>
     */
    public void setDestinationDir(String destinationDir)
    {
        if (_destinationDir.equals(destinationDir) == false)  // changing the directory
             _destinationDir = destinationDir;
    }
    /**
     * Gets the destinationDir for copied files<br>
     *
     * @return destination directory of copied files<br>
     */
    public String getDestinationDir()
    {
        return _destinationDir;
    }


    /**
     * Specifies user will be prompted whether to copy resources<br>
     * 
     * @param promptTruth <b>true</b> to prompt
     */
    public void setPromptForCopy(boolean promptTruth)
    {
        if (_promptForCopy != promptTruth)
        	_promptForCopy = promptTruth;
    }
    /**
     * Get whether user will be prompted whether to copy files<br>
     * <b>true</b> if prompting is on<br>
     *
     */
    public boolean getPromptForCopy()
    {
        return _promptForCopy;
    }

    /**
     * Specifies user will be prompted whether to replace resources<br>
     * 
     * @param promptTruth <b>true</b> to prompt
     */
    public void setPromptForReplace(boolean promptTruth)
    {
        if (_promptForReplace != promptTruth)
            _promptForReplace = promptTruth;
    }
    
    /**
     * Get whether user will be prompted whether to replace resources<br>
     * <b>true</b> if prompting is on<br>
     *
     */
    public boolean getPromptForReplace()
    {
        return _promptForReplace;
    }

    /**
     * Copies a file from filepath to the destination directory<br>
     * <b>NOTE</b> no exception thrown when error encountered, only prints stack trace<br>
     *
     * @param pathFilename filepath of file to copy
     * @return the copied file or null if the copy failed
     */
    public File copyFile(String pathFilename)
    {
        // A relative name is resolved against the destination directory, not the working
        // directory; see createSourceFile.
        return copyFile(createSourceFile(pathFilename));

    }

     /**
     * Copies a file to the destination directory<br>
     * <b>NOTE</b> no exception thrown when error encountered, only prints stack trace<br>
     *
     * @param sourceFile file to copy 
     * @return the copied file or null if the copy failed
     */
    public File copyFile(File sourceFile)
    {
        return copyFile(sourceFile,getDestinationDir());
    }

    /**
     * Copies a file from filepath to destination directory<br>
     * <b>NOTE</b> no exception thrown when error encountered, only prints stack trace<br>
     *
     * @param sourceFile file to copy
     * @param destDir directory to copy to
     * @return the resulting file, or null if the copy was cancelled or failed
     */
    public File copyFile(File sourceFile,String destDir)
    {
      // Only the source file name is kept; its directory part is replaced by destDir.
      File destFile =  new File(destDir + File.separator + sourceFile.getName());
        
      // Both files are resolved to canonical paths first, so two spellings of one path count as
      // the same file.
      if (canonical(sourceFile).compareTo(canonical(destFile)) == 0) 
        {
        // same file silently succeed
        System.out.println("Same File");
          return sourceFile; 
        } 
        
      // If the destination exists but replace prompting is off, the copy prompt below may still be
      // shown.
      if (destFile.exists() && getPromptForReplace())
      {
        String sourceInfo="";
        String destInfo = "";
        // compute size and date info on both files
        try {

            // Sizes are shown in KB with up to two decimals, e.g. 1536 bytes gives "1.5KB". A
            // SecurityException leaves both info strings empty.
            long fileSize   = sourceFile.length();
            Date modified   = new Date(sourceFile.lastModified());

            long destFileSize   = destFile.length();
            Date destModified   = new Date(destFile.lastModified());

            DecimalFormat df = new DecimalFormat("#.##");

            sourceInfo = "     "+df.format(fileSize / 1024.0) + "KB "+RB.getStringResource(RB_KEY, "modifiedOn.txt")+" "+modified;
            destInfo = "     "+df.format(destFileSize / 1024.0) + "KB "+RB.getStringResource(RB_KEY, "modifiedOn.txt")+" "+destModified;

            }
            catch (SecurityException s) {}

         String mode = RB.getStringResource(RB_KEY, "webAFProject.txt");
         // The mode is recomputed from system properties, so the wording does not depend on
         // destDir.
         if (getMode() == WEBEIS) {
             mode = RB.getStringResource(RB_KEY, "webEISDocument.txt");
         }

          String msg1 = Message.format(RB.getStringResource(RB_KEY, "fileCopyMessage.txt"), mode, sourceFile.getAbsolutePath(),destDir);
          String msg2 = Message.format(RB.getStringResource(RB_KEY, "fileReplaceMessage.txt"), destDir+File.separator, sourceFile.getName(),sourceFile.getAbsolutePath(),sourceInfo,destInfo);
          String title = RB.getStringResource(RB_KEY, "fileReplaceTitle.txt");
          //if the file is already exist, prompt to see if the user wants to overwrite it
          // yes: overwrites      no:  doesn't overwrite      cancel: aborts
          int result = JOptionPane.showOptionDialog(null,msg1+"\n\n"+msg2, title,JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE,null,null,null);

          // Any result other than No, Cancel or closing the dialog falls through and overwrites the destination.
          switch (result)
          {
            // No keeps the existing destination file and returns it as the result.
            case JOptionPane.NO_OPTION: return destFile;
            case JOptionPane.CANCEL_OPTION: return null;
            case JOptionPane.CLOSED_OPTION: return null;
          }
      }
      else if ( getPromptForCopy() )
      {
        String mode = RB.getStringResource(RB_KEY, "webAFProject.txt");
        boolean webEIS = getMode() == WEBEIS;
        if (webEIS) {
            mode = RB.getStringResource(RB_KEY, "webEISDocument.txt");
        } 
        
          String msg1 = Message.format(RB.getStringResource(RB_KEY, "fileCopyMessage.txt"), mode);
          String msg2 = Message.format(RB.getStringResource(RB_KEY, "fileCopyMessage2.txt"), sourceFile.getAbsolutePath(),destFile.getAbsolutePath());
          String title = RB.getStringResource(RB_KEY, "fileCopyTitle.txt");

          // ask whether the file should be copied
          if (webEIS)
          {
            // ok: copies      cancel: aborts
            int result = JOptionPane.showOptionDialog(null,msg1+"\n\n"+msg2, title,JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE,null,null,null);
            // Only Cancel or closing the dialog aborts here; any other result copies.
            if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) return null;
          }
          else
          {
            // yes: copies      no: uses the source file      cancel: aborts
            int result = JOptionPane.showOptionDialog(null,msg1+"\n\n"+msg2, title,JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE,null,null,null);

            switch (result)
            {
              // No skips the copy and hands back the source file for use in place.
              case JOptionPane.NO_OPTION: return sourceFile;
              case JOptionPane.CANCEL_OPTION: return null;
              case JOptionPane.CLOSED_OPTION: return null;
            }
          }
      }
      try 
      {

         FileInputStream fis  = new FileInputStream(sourceFile);
         FileOutputStream fos = new FileOutputStream(destFile);
         // The whole file is read into one buffer sized from its length.
         int length = new Long(sourceFile.length()).intValue();
         byte[] buffer = new byte[length];
         /* Read file */
         fis.read(buffer, 0, length);
         /* Write file */
         fos.write(buffer,0,length);
         fis.close();
         fos.close();

         return destFile;
       }
       catch (IOException e) { 
         // Errors are only printed; callers see null.
         e.printStackTrace(); 
       }
       return null;
    }

    private static File canonical(File f)
    {
        try {
            return f.getCanonicalFile();
        }
        catch (IOException e) {
            return f.getAbsoluteFile();
        }
    }

    private File createSourceFile(String sourceName)
    {
        File sourceFile = new File(sourceName);
        // Relative-name test: "a.txt" resolves to something like "/home/u/a.txt", which does not
        // start with "A.TXT", so it is rebuilt under the destination dir. A name that already is
        // an absolute path matches at index 0 and is kept.
        if (sourceFile.getAbsolutePath().toUpperCase().indexOf(sourceName.toUpperCase()) != 0)
          {
              sourceName = getDestinationDir() + File.separator + sourceName;
              sourceFile = new File(sourceName);
          }
          return sourceFile;
    }

}
