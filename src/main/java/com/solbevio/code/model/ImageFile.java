/*
 * Names one file for a multipart request: its form field, the file on disk and its MIME type, all
 * null until set.
 */
package com.solbevio.code.model;

import java.io.File;


/** A file part of a multipart upload. */
public class ImageFile {
	private String formName;
	private File file;
	private String contentType;
	public String getFormName() { return formName; }
	public void setFormName(String formName) { this.formName = formName; }
	public File getFile() { return file; }
	public void setFile(File file) { this.file = file; }
	public String getContentType() { return contentType; }
	public void setContentType(String contentType) { this.contentType = contentType; }
}
