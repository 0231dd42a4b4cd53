/*
 * Title and content strings for one help entry, both null until set; nothing here formats or
 * checks them.
 */
package com.solbevio.code.model.blood;


/** A glucose help text. */
public class BGlucoseHelpEntity {
	private String title;
	private String content;
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
