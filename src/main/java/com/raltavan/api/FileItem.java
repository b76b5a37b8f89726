/*
 * Wraps the file for one upload part; the file is not opened here, only when the multipart body is
 * built.
 */
package com.raltavan.api;

import java.io.File;
import java.io.Serializable;

/**
 * A file sent as one part of an upload request.
 */
public class FileItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private File file;

	public FileItem(File file) {
		this.file = file;
	}

	public FileItem(String filePath) {
		this(new File(filePath));
	}

	public File getFile() {
		return file;
	}
}
