/*
 * Splits a UTF-8 text stream into String[] rows on a single separator character. Quotes get no
 * special treatment, so a quoted separator still splits the field. Set the separator before
 * read(), which consumes the stream and leaves closing it to the caller.
 */
package com.raltavan.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a UTF-8 CSV stream into rows of fields, split on the separator (',' unless set). Empty
 * lines are skipped.
 */
public class CsvUtils {

	private final InputStream is;
	private char separator = ',';

	public CsvUtils(InputStream is) {
		this.is = is;
	}

	public void setSeparator(char separator) {
		this.separator = separator;
	}

	public List<String[]> read() throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			// A byte-order mark is stripped from any line that starts with one, so the first field
			// does not carry it.
			if (line.length() > 0 && line.charAt(0) == '\uFEFF') {
				line = line.substring(1);
			}
			if (line.trim().length() == 0) {
				continue;
			}
			// Pattern.quote makes separators such as '|' or '.' literal. The limit of -1 keeps
			// trailing empty fields, so "a,,b," gives ["a","","b",""].
			rows.add(line.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1));
		}
		return rows;
	}
}
