/*
 * Extracts the value that follows a named option in a single command-line string, or returns null
 * when the option or its value is missing.
 */
package com.ralnoro.svcs.jobexecution.scheduling;

public class CommandOptionsParser {

	public static final String JOBID_OPTION_NAME = "--jobid";

	public static String getArgValue(String commandLine, String optionName) {
		String optionValue = null;

		if (commandLine != null) {
			// Takes the first occurrence anywhere in the string, so the name is matched as plain
			// text, not as a whole token.
			int index = commandLine.indexOf(optionName);
			if (index >= 0) {
				char currentChar = '\0';
				// skip to the value
				index += optionName.length();
				while (index < commandLine.length()) {
					currentChar = commandLine.charAt(index);
					if (Character.isWhitespace(currentChar) == false) {
						break;
					}
					index++;
				}
				// At the end of the string, or at a value starting with '-', the result is null,
				// so "--jobid --x" yields no value.
				if (index < commandLine.length() && currentChar != '-') {
					// We are at the beginning of the option value
					if (currentChar == '"') { // quoted value?
						int endQuote = commandLine.indexOf('"', index + 1);
						// An unclosed quote gives null.
						if (endQuote >= 0) {
							optionValue = commandLine
									.substring(index + 1, endQuote);
						}
					} else {
						// Loop through until we hit white space again
						int endIndex = index + 1;
						while (endIndex < commandLine.length()) {
							currentChar = commandLine.charAt(endIndex);
							if (Character.isWhitespace(currentChar) == true) {
								break;
							}
							endIndex++;
						}
						// For "run --jobid 42 --x", index is at '4' and endIndex stops at the next
						// space, giving "42".
						optionValue = commandLine.substring(index, endIndex);
					}
				}
			}
		}
		return optionValue;
	}

}
