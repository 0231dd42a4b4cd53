/*
 * Constructor-filled pair of an int x position and its label text; the setters let a caller move
 * or rename it.
 */
package com.solbevio.code.model;


/** An x-axis label at a chart position. */
public class XHelpEntity {
	public XHelpEntity(int x, String label) { this.x = x; this.label = label; }
	private int x;
	private String label;
	public int getX() { return x; }
	public void setX(int x) { this.x = x; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
}
