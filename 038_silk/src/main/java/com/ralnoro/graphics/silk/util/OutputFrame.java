package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.xml.SILKParser;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JFrame;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
/**
 * The OutputFrame is a utility class that when invoked from the command line
 * will render and save charts that are specified in an XML file into a specified
 * path.  The command line options are:
 * <ul>
 * <li>xml= defines the XML file (or XML text) from which the charts are created<br>
 * <li>path= defines the image output location<br>
 * <li>width= sets the chart width<br>
 * <li>height= sets the chart height<br>
 * </ul>
 * If the width and/or height are not set, then the defaults are used
 * which are 640 and 480 respectively.  See <i>SILKParser</i> for how
 * the XML is specified.
 *
 * <p>Charts that contain meta-data specifying the output image <i>file</i>, <i>width</i>
 * <i>height</i> and <i>imageType</i> will use the meta-data values.  Charts without a
 * <i>file</i> are written as <b>Graph</b><i>n</i><b>.png</b>.
 *
 * <p>An output file ending in <b>.pme</b> or <b>.PME</b> is first rendered to a temporary
 * SVG file which is then converted by the SAS PME compiler.
 * The absolute output path location is rendered on the console output for each chart,
 * upon successful processing.
 */
public class OutputFrame extends JFrame {

	private static final long serialVersionUID = -3224738417121967792L;
	protected static final int DEFAULT_WIDTH = 640;
	protected static final int DEFAULT_HEIGHT = 480;
	protected static final int BufferSize = 1024;

	/**
	 * Read once when the class loads; "svgc.exe" is used when SILK.config has no
	 * Global.SVGCompilerPath.
	 */
	protected static String svgCompiler = ResourceLoader.getPropertyString("SILK.config", "Global.SVGCompilerPath", "svgc.exe");

	/**
	 * Invokes the SAS PME compiler to create the desired output file.
	 * @param pmeCmd the command string used to invoke the SAS PME compiler (svgc.exe)
	 * @param svgFile the SVG file
	 * @param pmeFile the output file (can be null)
	 * @param removeSVG a mnemonic used to remove 'svgFile' after the requested PME
	 * output has been generated
	 * @return true if the svgFile was converted to the specified PME file
	 */
	protected static boolean runPMECompiler( String pmeCmd, File svgFile, File pmeFile, boolean removeSVG ) {
		boolean status = false;
		Process proc = null;
		Runtime run = Runtime.getRuntime();

		if ( run == null ) return( false );

		if ( pmeCmd == null ) pmeCmd = "svgc.exe";

		try {
			String[] cmd = (pmeFile != null)
				? new String[] { pmeCmd, "-errorlevel", "errors", "-overwrite", svgFile.getAbsolutePath(), "-o", pmeFile.getAbsolutePath() }
				: new String[] { pmeCmd, "-errorlevel", "errors", "-overwrite", svgFile.getAbsolutePath() };
			if ( (proc = run.exec( cmd )) != null ) {
				// exitValue throws IllegalThreadStateException while the process is still running,
				// so waitFor must come first.
				proc.waitFor();
				// Only a zero exit code counts as a successful conversion.
				status = (proc.exitValue() == 0);
			}
		} catch ( InterruptedException ie ) {
			System.err.println( "An error occured creating '" + pmeFile + "'" );
			System.err.println( "The file '" + svgFile + "' was not removed." );
			ie.printStackTrace();
			return( false );
		} catch ( IOException e ) {
			System.err.println( "An error occured creating '" + pmeFile + "'" );
			System.err.println( "The file '" + svgFile + "' was not removed." );
			e.printStackTrace();
			return( false );
		}

		// The SVG file is deleted whenever removeSVG is set, even if the compiler exited with an
		// error. Only an exception leaves the file in place.
		if ( removeSVG ) {
			if ( !svgFile.delete() ) {
				System.err.println( "An error occured removing '" + svgFile + "'" );
			}
		}

		return( status );
	}

	/**
	 * Parses the XML from the named file, or from the string itself if no such file exists.
	 */
	protected static Hashtable getXML( String xml ) {
		Hashtable ht = null;
		File f = null;

		if ( xml == null ) return( null );

		// A string that names an existing file is parsed as that file. Any other string is parsed
		// as XML text.
		if ( (f = new File( xml ))!=null && f.exists() ) {
			// If the file exists but cannot be read, this returns null rather than parsing the
			// name as XML.
			if ( !f.canRead() ) {
				System.err.println( "Can not read from file '" + f.getAbsolutePath() + "'" );
				return( null );
			}

			ht = SILKParser.parse( f );
		} else {
			ht = SILKParser.parse( xml );
		}

		return( ht );
	}

	/**
	 * Flushes an output stream or writer,
	 *
	 * @param o the object to be flush
	 */
	protected static void flushOutput( Object o ) {
		// Objects that are neither a Writer nor an OutputStream are ignored, and IOExceptions from
		// flush are swallowed.
		if ( o == null ) return;
		try {
			if ( o instanceof Writer ) ((Writer)o).flush();
			else if ( o instanceof OutputStream ) ((OutputStream)o).flush();
		} catch ( IOException e ) {
		}
	}

	protected static void setupComponent( Component comp ) {
		PropertyInterface pi = null;

		if ( comp == null ) return;

		// Offscreen and double buffering are turned off before the component is saved.
		if ( comp instanceof GraphInterface ) ((GraphInterface)comp).setBackBufferDrawEnabled( false );

		if ( comp instanceof JComponent ) ((JComponent)comp).setDoubleBuffered( false );

		if ( !(comp instanceof PropertyInterface) ) return;

		pi = (PropertyInterface)comp;
		pi.setPropertyValue( GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE, new Boolean(false) );
		pi.applyPropertyChanges();
	}

	protected static boolean outputCharts( Hashtable ht, String path,
		int width, int height ) {
		boolean svgIsTemp = false;
		int nOut = 0;
		int nFailed = 0;
		File f;
		String s = null;
		int temp;
		int saveType = -1;

		// A trailing separator lets names be appended directly, e.g. "out" plus "Graph0.png" gives
		// "out/Graph0.png".
		if ( path != null && !path.endsWith( File.separator ) ) path += File.separator;

		Object charts[] = null;
		if ( (charts = SILKParser.getCharts( ht )) == null ) {
			System.err.println( "No charts specified" );
			return( false );
		}

		Hashtable meta;
		Object o;
		for ( int i = 0, n = charts.length; i < n; i++ ) {
			// Entries that are null or not Components are skipped and counted neither as saved nor
			// as failed.
			if ( charts[ i ] != null && (charts[ i ] instanceof Component) ) {
				int w_ = width;
				int h_ = height;
				Component comp = (Component)charts[ i ];
				f = null;
				saveType = -1;

				if ( (meta = SILKParser.getMetaData( comp, ht )) != null ) {
					if ( (o = meta.get( "file" )) != null && (s=o.toString()) != null ) {
						f = new File( s );
					}

					if ( f != null ) {
						// A relative meta-data file is placed under path. An absolute one is used
						// as given.
						if ( !f.isAbsolute() && path != null ) f = new File( path + s );
					}

					if ( (o = meta.get( "width" )) != null && (s=o.toString()) != null ) {
						try {
							temp = Integer.parseInt( s );
						} catch ( NumberFormatException e ) {
							temp = -1;
						}
						// A meta-data width that does not parse, or is not positive, keeps the
						// command-line width. The height below follows the same rule.
						if ( temp > 0 ) w_ = temp;
					}

					if ( (o = meta.get( "height" )) != null && (s=o.toString()) != null ) {
						try {
							temp = Integer.parseInt( s );
						} catch ( NumberFormatException e ) {
							temp = -1;
						}
						if ( temp > 0 ) h_ = temp;
					}

					if ( (o = meta.get( "imageType" )) != null && (s=o.toString()) != null ) {
						if ( s.equalsIgnoreCase( "PNG" ) ) {
							saveType = 3;
						} else if ( s.equalsIgnoreCase( "BMP" ) ) {
							saveType = 0;
						} else if ( s.equalsIgnoreCase( "SVG" ) ) {
							saveType = 2;
						}
					}
				}

				if ( f == null ) {
					if ( path != null ) {
						// The default name uses the array index, so skipped entries leave gaps,
						// e.g. Graph0.png and then Graph2.png.
						s = path + "Graph" + i + ".png";
					} else {
						s = "Graph" + i + ".png";
					}

					if ( (f = new File( s )) == null ) continue;
				}

				// addNotify makes the component displayable, so sizing and layout work even though
				// it is never shown on screen.
				comp.addNotify();
				comp.setSize( w_, h_ );
				comp.validate();
				setupComponent( comp );

				try {
					synchronized ( comp ) {
						svgIsTemp = false;
						File fSave = null;
						boolean status;

						s = f.getAbsolutePath();
						// PME output is rendered to a temporary SVG file first
						if ( saveType==-1 && s != null && (s.endsWith(".pme") || s.endsWith(".PME")) ) {
							fSave = f;
							s = Save.getFilename( "_", 2 );
							svgIsTemp = true;
							if ( (s == null) || ((f = new File( s )) == null) ) {
								System.err.println( "Error creating '" + fSave + "'" );
								nFailed++;
								continue;
							}
						}

						if ( svgIsTemp ) {
							status = SVGGraphics2D.renderToSVG( comp, f, false, true );
						} else
							status = Save.saveAsImage( comp, f, saveType );

						if ( status && svgIsTemp ) {
							status = runPMECompiler( svgCompiler, f, fSave, true );
							// Reports use the PME file path rather than the temporary SVG path.
							f = fSave;
						}

						if ( status ) {
							System.out.println( "Component written to '" + f.getAbsolutePath() + "'" );
							nOut++;
						} else {
							System.err.println( "Component save failed for '" + f.getAbsolutePath() + "'" );
							nFailed++;
						}
					}
				} catch ( NullPointerException e ) {
					// The failure is counted and the loop moves on to the next chart.
					System.err.println( "Component save failed for '" + f.getAbsolutePath() + "'" );
					f = null;
					e.printStackTrace();
					nFailed++;
				}
			}
		}

		if ( nFailed > 0 ) System.err.println( "A total of " + nFailed + " component save(s) failed." );

		if ( nOut > 0 ) System.out.println( "A total of " + nOut + " component(s) were saved." );

		// Returns true once any charts were found, even if every save failed.
		return( true );
	}

	public static void main( String[] args ) {
		int width = DEFAULT_WIDTH;
		int height = DEFAULT_HEIGHT;
		String xml = null;
		String path = null;
		String s;
		Hashtable ht;

		if ( args == null ) {
			System.err.println( "No output requested" );
			return;
		}

		// Later arguments override earlier ones, and unrecognized arguments are ignored.
		for ( int i = 0; i < args.length; i++ ) {
			if ( (s=args[ i ]) == null ) continue;
			if ( s.startsWith( "xml=" ) ) {
				// A bare "xml=" leaves xml null; the same applies to "path=".
				if ( s.length() >= 5 ) xml = s.substring( 4 );
			} else if ( s.startsWith( "path=" ) ) {
				if ( s.length() >= 6 ) path = s.substring( 5 );
			} else if ( s.startsWith( "width=" ) ) {
				String s2;
				if ( s.length() >= 7 ) {
					if ( (s2=s.substring( 6 )) != null ) {
						try {
							// A width that does not parse, or is zero or negative, falls back to
							// 640. Height falls back to 480 the same way.
							width = Integer.parseInt( s2 );
						} catch ( NumberFormatException e ) {
							width = DEFAULT_WIDTH;
						}
						if ( width <= 0 ) width = DEFAULT_WIDTH;
					}
				}
			} else if ( s.startsWith( "height=" ) ) {
				String s2;
				if ( s.length() >= 8 ) {
					if ( (s2=s.substring( 7 )) != null ) {
						try {
							height = Integer.parseInt( s2 );
						} catch ( NumberFormatException e ) {
							height = DEFAULT_HEIGHT;
						}
						if ( height <= 0 ) height = DEFAULT_HEIGHT;
					}
				}
			}
		}

		if ( xml == null ) {
			System.err.println( "The specified xml was missing or invalid" );
			return;
		}

		if ( (ht = getXML(xml)) == null ) {
			System.err.println( "Error parsing XML" );
			return;
		}

		outputCharts( ht, path, width, height );
	}

}
