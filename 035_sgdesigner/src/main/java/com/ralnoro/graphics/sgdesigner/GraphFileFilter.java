/*
 * Filters files by graph file type for Swing file choosers (FileFilter) and for java.io listings
 * (FilenameFilter), and supplies each type's file extension and localized description. A type is
 * held as an int code: the static getExtensionForType and the getDescription switch turn a code
 * into its extension and label, and codes outside DIRECTORY..EMF fall back to the SGD values. The
 * Type enum wraps the same codes and caches each constant's description and extension when the
 * enum is initialised, building a throwaway filter per constant to do so. Both accept methods
 * compare a file's lower-cased extension against the type's extension.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.text.Message;

import java.io.File;
import java.io.FilenameFilter;
import java.util.EnumSet;

import javax.swing.filechooser.FileFilter;

/**
 * GraphFileFilter implements the FileFilter and FilenameFilter interfaces
 * to allow selection of a particular type of graph file
 */
public class GraphFileFilter extends FileFilter implements FilenameFilter {

    /**
     * Type codes. These numbers must stay equal to the codes given to the Type constants, since
     * both feed the same switches.
     */
    public static final int DIRECTORY = -1;
    public static final int SGD_FILE  = 0;
    public static final int SAS_FILE  = 1;
    public static final int GIF_FILE  = 2;
    public static final int PNG_FILE  = 3;
    public static final int BMP_FILE  = 4;
    public static final int TIF_FILE  = 5;
    public static final int EPS_FILE  = 6;
    public static final int JPG_FILE  = 7;
    public static final int HTML_FILE = 8;
    public static final int SVG_FILE  = 9;
    public static final int PDF_FILE  = 10;
    public static final int PS_FILE   = 11;
    public static final int EMF_FILE  = 12;

    /**
     * The file types as an enumeration, each with its code above and its description.
     */
    public enum Type {
        DIRECTORY(-1), SGD(0), SAS(1), GIF(2), PNG(3), BMP(4), TIF(5), EPS(6), JPG(7), HTML(8),
        SVG(9), PDF(10), PS(11), EMF(12);

        public final int code;
        public final String descr;
        /** The file name extension, without the dot. */
        public final String ext;

        /**
         * Runs once per constant when the enum is first used, so descr holds the resource text as
         * it was read at that moment. Later resource changes are not seen through it.
         */
        Type(int code) {
            this.code = code;
            this.descr = new GraphFileFilter(code).getDescription();
            this.ext = getExtensionForType(code);
        }
    }

    /** Types written as drawings rather than images. */
    public static final EnumSet<Type> vectorTypes = EnumSet.of(Type.EPS, Type.SVG, Type.PDF, Type.PS, Type.EMF);

    /** Types written as images, at a chosen resolution (HTML pages get a PNG image). */
    public static final EnumSet<Type> dpiTypes = EnumSet.of(Type.GIF, Type.PNG, Type.BMP, Type.TIF, Type.JPG, Type.HTML);

    /**
     * The int code, not a Type. Any int is allowed, and an unknown code behaves like SGD in every
     * lookup.
     */
    int type;

    /**
     * Restricts selection to files of the given type
     */
    public GraphFileFilter(int type) {
        this.type = type;
    }

    public GraphFileFilter(Type type) {
        this(type.code);
    }

    public int getType() { return type; }

    /* FileFilter method */
    public boolean accept(File f) {
        // Directories always pass so a chooser can still navigate, and a DIRECTORY filter passes
        // every file without checking extensions.
        if (f.isDirectory() || type == DIRECTORY) {
            return true;
        }
        String extension = getExtension(f);
        if (extension == null) {
            return false;
        } else {
            return extension.equals(getExtensionForType(type));
        }
    }

    /* FilenameFilter method */
    public boolean accept(File f, String name) {
        // Checks only the name. Unlike accept(File), directories and the DIRECTORY code get no
        // pass here, and DIRECTORY compares against the SGD fallback extension.
        String extension = getExtension(name);
        if (extension == null) {
            return false;
        } else {
            return extension.equals(getExtensionForType(type));
        }
    }

    /* FileFilter method */
    public String getDescription() {
        switch (type) {
            case DIRECTORY:
                return RB.getStringResource("AllDirectories.txt");
            case SGD_FILE:
                return Message.format(RB.getStringResource("FilesType.fmt.txt"), "SGD" , ".sgd" );
            case SAS_FILE:
                return Message.format(RB.getStringResource("FilesType.fmt.txt"), "SAS" , ".sas" );
            case GIF_FILE:
                return Message.format(RB.getStringResource("FilesType.fmt.txt"), "GIF" , ".gif" );
            case PNG_FILE:
                return Message.format(RB.getStringResource("FilesType.fmt.txt"), "PNG" , ".png" );
            case BMP_FILE:
                return Message.format(RB.getStringResource("FilesType.fmt.txt"), "BMP" , ".bmp" );
            case TIF_FILE:
                return Message.format(RB.getStringResource("FilesType.fmt.txt"), "TIF" , ".tif" );
            case EPS_FILE:
                return Message.format(RB.getStringResource("FilesType.fmt.txt"), "PS"  , ".ps"  );
            case JPG_FILE:
                return Message.format(RB.getStringResource("FilesType.fmt.txt"), "JPG" , ".jpg" );
            case HTML_FILE:
                return Message.format(RB.getStringResource("FilesType.fmt.txt"), "HTML", ".html");
            case SVG_FILE:
                return Message.format(RB.getStringResource("FilesType.fmt.txt"), "SVG" , ".svg" );
            case PDF_FILE:
                return Message.format(RB.getStringResource("FilesType.fmt.txt"), "PDF" , ".pdf" );
            case PS_FILE:
                return Message.format(RB.getStringResource("FilesType.fmt.txt"), "PS"  , ".ps"  );
            case EMF_FILE:
                return Message.format(RB.getStringResource("FilesType.fmt.txt"), "EMF" , ".emf" );
        }
        // Reached for codes outside the switch, matching the sgd fallback in getExtensionForType.
        return Message.format(RB.getStringResource("FilesType.fmt.txt"), "SGD" , ".sgd" );
    }

    public static String getExtension(File f) {
        return getExtension(f.getName());
    }

    public static String getExtension(String s) {
        String ext = null;
        // Example: "Chart.PNG" gives i=5 and returns "png". ".profile" (i=0), "name." (dot last)
        // and "name" (i=-1) all return null, so such names never match a type.
        int i = s.lastIndexOf('.');

        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }

    public static String getFileName(File f) {
        return stripExtension(f.getName());
    }

    public static String stripExtension(String str) {
        int indx = str.lastIndexOf('.');
        // Example: "a.b.sgd" becomes "a.b", while a leading-dot name such as ".sgd" is returned
        // whole. A trailing dot is removed here even though getExtension reports no extension for
        // that name.
        return indx > 0 ? str.substring(0,indx) : str;
    }

    public static String getExtensionForType(int type) {
        switch (type) {
            case SGD_FILE :  return "sgd";
            case SAS_FILE :  return "sas";
            case GIF_FILE :  return "gif";
            case PNG_FILE :  return "png";
            case BMP_FILE :  return "bmp";
            case TIF_FILE :  return "tif";
            case EPS_FILE :  return "ps" ;
            case JPG_FILE :  return "jpg";
            case HTML_FILE:  return "html";
            case SVG_FILE :  return "svg";
            case PDF_FILE :  return "pdf";
            case PS_FILE  :  return "ps";
            case EMF_FILE :  return "emf";
        }
        return "sgd";
    }

    public static String getExtension(int type) {
        return getExtensionForType(type);
    }

    public String getExtension() {
        return getExtensionForType(type);
    }
}
