/*
 * Parses a whole character stream into rows of string values at once. parse() reads the stream
 * line by line, passes each non-blank line to parseLine(), and keeps the resulting lists for
 * getRow() and getTotalRows(). The private constructor makes parse() the only way to get an
 * instance, and parse() closes the reader after the last line.
 */
package com.ralnoro.aml.jaas;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Reads comma separated values: one row a line, blank lines skipped. A value may be put in
 * double quotes to hold commas; a doubled quote inside quotes stands for one quote. Values are
 * trimmed outside quotes.
 */
public class CSVParser {

	private ArrayList rows = new ArrayList();

	private CSVParser() {
	}

	public static CSVParser parse(Reader reader) throws IOException {
		CSVParser parser = new CSVParser();
		BufferedReader in = new BufferedReader(reader);
		String line;
		while ((line = in.readLine()) != null) {
			if (line.trim().length() > 0) {
				parser.rows.add(parseLine(line));
			}
		}
		in.close();
		return parser;
	}

	private static ArrayList parseLine(String line) {
		ArrayList values = new ArrayList();
		StringBuffer value = new StringBuffer();
		boolean quoted = false;
		boolean wasQuoted = false;
		// Example: the line  a , "b,""c"" ", d  gives a, then b,"c", then d. The first value is
		// trimmed. The quoted value keeps its comma and one quote for each doubled pair. The space
		// after the closing quote is dropped up to the next comma.
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (quoted) {
				if (c == '"') {
					if (i + 1 < line.length() && line.charAt(i + 1) == '"') {
						value.append('"');
						i++;
					} else {
						quoted = false;
					}
				} else {
					value.append(c);
				}
			} else if (c == '"') {
				quoted = true;
				wasQuoted = true;
				// Discards anything read before the opening quote, so leading spaces never reach a
				// quoted value.
				value.setLength(0);
			} else if (c == ',') {
				values.add(wasQuoted ? value.toString() : value.toString().trim());
				value.setLength(0);
				wasQuoted = false;
			} else if (!wasQuoted) {
				value.append(c);
			}
		}
		// The last value has no comma after it, so it is added here; "a," therefore yields two
		// values, the second one empty.
		values.add(wasQuoted ? value.toString() : value.toString().trim());
		return values;
	}

	public int getTotalRows() {
		return rows.size();
	}

	/**
	 * Returns the values of the given row; rows are numbered from 1.
	 */
	public ArrayList getRow(int row) {
		// Passing 0, or a number above getTotalRows(), throws IndexOutOfBoundsException.
		return (ArrayList) rows.get(row - 1);
	}
}
