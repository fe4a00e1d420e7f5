/*
 * Holds the clickable regions of a chart image map, each pairing a shape with link and alt text,
 * and escapes that text on read so it can be written into markup under the configured XML
 * encoding.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.ui;

import java.awt.Shape;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class ImageMap {
	
	/**
	 * This is never null, because an empty array stays when the constructor gets null or an empty
	 * array.
	 */
	private Region[] regions = new Region[0];
	
	public ImageMap (Region[] regions) {
		if (regions != null && regions.length > 0) {
			this.regions = regions;
		}
	}
	
	public Region[] getRegions() {
		return regions;
	}
	
	public static class Region {
		private Shape coords;
		private String href;
		private String alt;
		
		public Region (Shape coords, String href, String alt) {
			this.coords = coords;
			this.href = href;
			this.alt = alt;
		}
		
		public Shape getCoords() {
			return coords;
		}
		
		public String getHREF() {
			return cleanString(href);
		}
		
		public String getALT() {
			return cleanString(alt);
		}
		
		// Escapes markup characters and characters the XML encoding cannot represent.
		static String cleanString(String str) {
			if (str == null) {
				return str;
			}
			
			CharsetEncoder encoder = null;
			// With no encoding configured, the encoder stays null and every character outside
			// Basic Latin is escaped instead.
			if (com.ralnoro.graphics.applets.statgraph.StatGraph.xmlEncoding != null) {
				Charset charset = Charset.forName(com.ralnoro.graphics.applets.statgraph.StatGraph.xmlEncoding);
				if (charset != null) {
					encoder = charset.newEncoder();
				}
			}
			
			String newStr = "";
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);

				// Characters the encoder rejects, or non-ASCII ones when there is no encoder,
				// become hexadecimal references; for example, é (U+00E9) becomes &#xe9;.
				if (encoder != null && !encoder.canEncode(c)
						|| (encoder == null && Character.UnicodeBlock.of(c) != Character.UnicodeBlock.BASIC_LATIN)) {
					int code = str.codePointAt(i);
					newStr = newStr + "&#x" + Integer.toHexString(code) + ";";
					// A supplementary code point spans two chars, so the low surrogate is skipped;
					// U+1F600 becomes &#x1f600;.
					if (Character.isSupplementaryCodePoint(code)) {
						i++;
					}
				}
				else {
					// Characters that can be encoded still have markup-significant ones replaced
					// by entities; for example, a<b becomes a&lt;b.
					switch (c) {
						case '"':
							newStr = newStr + "&quot;";
							break;
						case '<':
							newStr = newStr + "&lt;";
							break;
						case '>':
							newStr = newStr + "&gt;";
							break;
						case '&':
							newStr = newStr + "&amp;";
							break;
						case '\'':
							newStr = newStr + "&#39;";
							break;
						default:
							newStr = newStr + c;
							break;
					}
				}
				
				
			}
			return newStr;
		}
		
	}
}
