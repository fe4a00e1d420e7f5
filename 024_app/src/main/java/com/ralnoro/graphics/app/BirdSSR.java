package com.ralnoro.graphics.app;

import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Launch the BirdGTML transformation and invoke StatGraphSSR to render as the
 * static image
 */
public class BirdSSR extends StatGraphSSR {

	private String _styleFile = null;
	private Boolean _debug = false;
	private int gtmlDpi = -1;
	private Document _document = null;

	public int getGtmlDPI() {
		return gtmlDpi;
	}

	public void setGtmlDPI(int aInt) {
		gtmlDpi = aInt;
	}
	
	public String getStyleFile() {
		return _styleFile;
	}

	public void setStyleFile(String styleFile) {
		_styleFile = styleFile;
	}

	/**
	 * Constructor will get the xml file name, resolve the xml, and transform
	 * into string, write the string to a file
	 */
	public BirdSSR(String[] args) {
		// The superclass parses the arguments first, including the view file, the data file and
		// its own DPI.
		super(args);

		if (getTiming()) {
			StatGraphPanel.dumpTiming = true;
			StatGraphPanel.dumpTimeStamp("Start BirdSSR");
		}

		// param 0 is view file, 1 is output file
		// param 2 is width, 3 is height
		for (int i = 4; i < args.length; i++) {

			// gtml style
			if (args[i].equals("-style")) {
				setStyleFile(args[++i]);
			} else if (args[i].equals("-dpi")) { // use bird gtml dpi logic
				// The superclass DPI is switched off. The value goes to the resolver as scaling
				// factors instead, and a non-integer throws a NumberFormatException.
				setDPI(-1);
				setGtmlDPI(Integer.parseInt(args[++i].trim()));
			}
		}

		if (StatGraphPanel.dumpTiming) {
			for (int i = 0; i < args.length; i++)
				System.out.println(i + ":" + args[i]);
		}

		try {
			try {
				// A parse failure is only printed. _document then stays null and the header
				// building below throws, which the outer catch prints.
				InputSource src = new InputSource(new FileInputStream(getXmlFile()));
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder parser = factory.newDocumentBuilder();
				_document = parser.parse(src);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With a separate data file, value references keep their own table name.
			String gtml = new BirdGTMLResolver(_document, getXmlDataFile() != null, getGtmlDPI()).getResolvedGTML();
			writeResolvedViewXml(gtml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (StatGraphPanel.dumpTiming)
			StatGraphPanel.dumpTimeStamp("End BirdSSR");

	}

	/**
	 * Append resolve the bird xml to the style information to generate the
	 * resolved viewXml. Write it to temp file.
	 */
	public void writeResolvedViewXml(String resolvedGTML) {
		// Later rendering reads "<view>.tmp"; the original view file is left unchanged.
		setXmlFile(getXmlFile() + ".tmp");
		// add style element
		StringBuffer styleSb = null;
		try {
			BufferedInputStream styleBis = new BufferedInputStream(new FileInputStream(getStyleFile()));
			styleSb = new StringBuffer();
			while (styleBis.available() > 0 ) {
				styleSb.append((char)styleBis.read());
			}
			styleBis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		StringBuffer xmlHeader = new StringBuffer();
		xmlHeader.append("<?xml version=\""+_document.getXmlVersion()+"\"");
		if (_document.getInputEncoding() != null) {
			xmlHeader.append(" encoding=\""+_document.getInputEncoding()+"\"");
		}
		xmlHeader.append(" ?>");
		// write resolved gtml to temp file
		String gtmlString = xmlHeader.toString()+"<SASReport version=\"1.2\" xmlns:style=\"http://www.ralnoro.com/sasreportmodel/styles\">" +
				styleSb + "<View>" + resolvedGTML + "</View></SASReport>";

		try {
			FileOutputStream fos = new FileOutputStream(new File(getXmlFile()));
			fos.write(gtmlString.getBytes(_document.getInputEncoding() != null ? _document.getInputEncoding() : "UTF-8"));
			fos.flush();
			fos.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	public static void main(String[] args) throws Exception {

		// Only the constructor runs here: it resolves the view and writes the .tmp file.
		new BirdSSR(args);
	}
}
