/*
 * Extracts each embedded SASReport block from an HTML file and renders it as an image through
 * StatGraphSSR. The constructor parses the command-line options into fields and must run before
 * render(). render() reads the HTML line by line. For each report it copies the lines up to
 * </Data> into a data XML file and the rest into a view XML file, and the same two files are
 * reused for every report. After a report's closing tag it builds the output file name and an
 * argument array, then calls StatGraphSSR; the two temporary files are deleted at the end unless
 * debug is set.
 */
package com.ralnoro.graphics.app;

import com.ralnoro.graphics.applets.statgraph.StatGraph;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * This class invokes the StatGraphSSR for accessibility. Takes the input HTML
 * file, splits each embedded SASReport into a data.xml and a view.xml and calls
 * StatGraphSSR to generate an image for each of them.
 */
public class AccessibilitySSR {

	private String htmlFile = null;
	private String baseImageName = null;
	private String imageType = "PNG";
	private String width = "640";
	private String height = "480";
	private String dpi = "-1";
	private String backupStyleName = "HTMLBLUE";
	private String extension = null;

	private boolean debug = false;
	
	private String encoding = "UTF-8";

	private String styleFile = null;

	public AccessibilitySSR(String[] args) {
		// With no arguments every field keeps its default and htmlFile stays null, so render()
		// returns without doing anything.
		if (args.length < 1) {
			System.out.println("Needs at least the path to the html file!");

			return;
		}

		htmlFile = args[0];

		// Options start after the HTML path; each option that takes a value consumes the following
		// argument through ++i, so the loop skips that value, while unknown options are reported
		// and ignored.
		for (int i = 1; i < args.length; i++) {
			if (args[i].equals("-basename")) {
				baseImageName = args[++i];
			} else if (args[i].equals("-type")) {
				imageType = args[++i].toUpperCase();
				// Only PNG, BMP and SVG are accepted; anything else is reported and reset to PNG,
				// e.g. -type jpg ends up as PNG.
				if ( !( imageType.equals("PNG") || imageType.equals("BMP") || imageType.equals("SVG") )) {
					System.out.println("Invalid type: "+imageType);
					imageType = "PNG";									
				}
			} else if (args[i].equals("-ext")) {
				extension = args[++i];
			} else if (args[i].equals("-width")) {
				String str = args[++i].trim();

				// Width, height and dpi stay strings because they go unchanged into the
				// StatGraphSSR argument array; a value that StatGraph.isNumber rejects leaves the
				// previous value in place.
				if (StatGraph.isNumber(str)) {
					width = str;
				} else {
					System.out.println("Invalid width: " + str);
				}
			} else if (args[i].equals("-height")) {
				String str = args[++i].trim();

				if (StatGraph.isNumber(str)) {
					height = str;
				} else {
					System.out.println("Invalid height: " + str);
				}
			} else if (args[i].equals("-dpi")) {
				String str = args[++i].trim();

				if (StatGraph.isNumber(str)) {
					dpi = str;
				} else {
					System.out.println("Invalid DPI: " + str);
				}
			} else if (args[i].equals("-styleName") || args[i].equals("-style")) {
				// Both spellings set the same upper-cased style name, which is only passed on as
				// -backupstyle when no style file is given.
				backupStyleName = args[++i].trim().toUpperCase();
			} else if (args[i].equals("-styleFile")) {
				styleFile = args[++i].trim();
			} else if (args[i].equals("-encoding")) {
				encoding = args[++i].trim();
			} else if (args[i].equals("-debug")) {
				debug = true;
			} else {
				System.out.println("Invalid option: " + args[i]);
			}
		}
	}

	public void render() {
		if(htmlFile == null) {
			return;
		}
		
		InputStreamReader isr = null;
		String directoryName = null;
		String fileName = null;
		
		try {
			FileInputStream fis = new FileInputStream(htmlFile);
			isr = new InputStreamReader(fis, encoding);

			File file = new File(htmlFile);
			// getParent() is null for a bare file name, in which case output images get no
			// directory prefix.
			directoryName = file.getParent();
			// Without a basename the upper-cased HTML file name, stripped of
			// its .HTML or .HTM extension, is used as image base name
			fileName = file.getName().toUpperCase();
			if (fileName.endsWith(".HTML"))
				fileName = fileName.substring(0, fileName.length() - ".HTML".length());
			else if (fileName.endsWith(".HTM"))
				fileName = fileName.substring(0, fileName.length() - ".HTM".length());

		} catch (FileNotFoundException e1) {
			// A missing file or an unknown encoding ends render() with only the message printed.
			System.out.println(e1.getLocalizedMessage());
			return;
		} catch (UnsupportedEncodingException use) {
			System.out.println(use.getLocalizedMessage());
			return;
		}
		
		BufferedReader br = new BufferedReader(isr);

		String oneLine = null;
		boolean readingSASReport = false;
		int graphCount = 0;
		// The extension defaults to the lower-cased image type, e.g. type SVG with no -ext gives
		// files ending in .svg.
		String ext = extension == null ? imageType.toLowerCase() : extension;

		OutputStreamWriter osr = null;

		// _data.xml and _view.xml are appended to htmlFile
		String dataXML = (htmlFile + "_data.xml");
		String viewXML = (htmlFile + "_view.xml");
		String xmlTag = "<?xml version=\"1.0\" encoding=\"" + encoding + "\" ?>";
		
		try {
			while ((oneLine = br.readLine()) != null) {
				oneLine = oneLine.trim();
			
				// The last XML declaration seen becomes the header of both temp files; a declaration
				// naming the selected encoding is used if none appears.
				if (oneLine.startsWith("<?xml version=")) {
					xmlTag = oneLine;
				}
				
				// Only a line beginning with "<SASReport " and a space opens a report, and it
				// truncates the data file; a bare <SASReport> line does not start one.
				if (oneLine.startsWith("<SASReport ")) {
					readingSASReport = true;

					FileOutputStream fos = new FileOutputStream(dataXML);

					osr = new OutputStreamWriter(fos, encoding);

					osr.write(xmlTag+"\n");
				}

				if (readingSASReport) {
					if (debug)
						System.out.println(oneLine);
					// Every report line, including the opening tag and the </Data> line, goes to
					// whichever file is open at that moment.
					osr.write(oneLine+"\n");
					// </Data> must stand alone on its trimmed line; it closes the data part by
					// appending a closing SASReport tag, and all later lines up to the report's
					// end go to the view file, which starts with a bare SASReport tag.
					if (oneLine.equals("</Data>")) {
						osr.write("</SASReport>\n");
						osr.close();

						FileOutputStream fos = new FileOutputStream(viewXML);
						osr = new OutputStreamWriter(fos, encoding);

						osr.write(xmlTag+"\n");
						osr.write("<SASReport>\n");
						if(styleFile != null) {
							// has to read the style file and write it into the view.xml
							FileInputStream sfis = new FileInputStream(styleFile);
							InputStreamReader style_isr = new InputStreamReader(sfis, encoding);
						
							BufferedReader style_br = new BufferedReader(style_isr);
						
							String styleLine = null;
							while((styleLine = style_br.readLine()) != null) {
								osr.write(styleLine+"\n");
							}				
							style_isr.close();
						}
					}
					// The closing tag was already written to the view file above, so both files
					// are complete once the view writer is closed here.
					if (oneLine.equalsIgnoreCase("</SASReport>")) {
						osr.close();

						readingSASReport = false;

						String outputFileName = (directoryName != null ? (directoryName + File.separator) : "");
						String finalBaseImageName = baseImageName;
						// For the grf extension the base name is cut to its first character plus
						// characters 3 to 6, e.g. ABCDEFGH gives ADEFG; this needs a base name of
						// at least seven characters.
						if(baseImageName != null && ext.equalsIgnoreCase("grf")) {
							finalBaseImageName = (baseImageName.substring(0, 1) + baseImageName.substring(3, 7));
						}
						outputFileName = (finalBaseImageName == null ? (outputFileName + fileName) : (outputFileName + finalBaseImageName));
						// The first report keeps the plain name and later ones get the count
						// appended, e.g. /docs/REPORT.png, then /docs/REPORT1.png and
						// /docs/REPORT2.png.
						if (graphCount > 0)
							outputFileName = outputFileName + graphCount;
						outputFileName = (outputFileName + "." + ext);
						
						if (debug)
							System.out.println("Output file: " + outputFileName);

						// SVG output is requested from StatGraphSSR under the type name VGF, while
						// PNG and BMP pass through unchanged.
						String modifiedType = imageType.equals("SVG") ? "VGF" : imageType;
						
						String[] ssrArgs;
						// A style file takes the place of the backup style, so -backupstyle is
						// only passed when no style file was given.
						if(styleFile == null) {
							ssrArgs = new String[] {viewXML, outputFileName,
								width, height, "-imagetype", modifiedType, "-dpi", dpi,
								"-datafile", dataXML, "-backupstyle", backupStyleName };
						} else {
							ssrArgs = new String[] {viewXML, outputFileName,
								width, height, "-imagetype", modifiedType, "-dpi", dpi,
								"-datafile", dataXML };
						}
						StatGraphSSR ssr = new StatGraphSSR( ssrArgs );

						// Each report is rendered before reading continues, because the next
						// report overwrites the same temp files.
						ssr.render();
						graphCount++;
					}
				}
			}

			br.close();
			isr.close();

			// In debug mode the temp files, which hold the last report, are left on disk.
			if (!debug) {
				new File(dataXML).delete();
				new File(viewXML).delete();
			}
		} catch (IOException ioe) {
			System.out.println(ioe.getLocalizedMessage());
			return;
		}
	}
}
