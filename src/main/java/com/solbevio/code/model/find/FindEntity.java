/*
 * A plain mutable bean for one listed item, with text fields, two int counters and a long ts, each
 * read and written through its own getter and setter, with no checks on any value.
 */
package com.solbevio.code.model.find;

public class FindEntity {
	private String categories;// 类别
	private String cover; // 封面
	private String  id;
	/**
	 * Both counters start at 0 and the strings start at null until they are set, and the setters
	 * accept any value, including negative counts.
	 */
	private int ncomments; // 评论数量
	private int nlikes; // 喜欢数量
	private String title; // 标题
	private long ts;
	private String uri;

	public String getCategories() {
		return categories;
	}

	public String getCover() {
		return cover;
	}

	public String getId() {
		return id;
	}

	public int getNcomments() {
		return ncomments;
	}

	public int getNlikes() {
		return nlikes;
	}

	public String getTitle() {
		return title;
	}

	public long getTs() {
		return ts;
	}

	public String getUri() {
		return uri;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNcomments(int ncomments) {
		this.ncomments = ncomments;
	}

	public void setNlikes(int nlikes) {
		this.nlikes = nlikes;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
