/*
 * Two-field bean holding reply text and ts, a long timestamp whose unit and epoch nothing here
 * fixes.
 */
package com.solbevio.code.model;


/** A reply to a feedback message. */
public class FeedbackReplyEntity {
	private String content;
	private long ts;
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public long getTs() { return ts; }
	public void setTs(long ts) { this.ts = ts; }
}
