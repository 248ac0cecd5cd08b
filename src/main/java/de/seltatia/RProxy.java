/*
 * Creates one instance of each nested class of the imported R and keeps it in a public static
 * field, so their members can be reached through these fields.
 */
package de.seltatia;

import tr.com.dortevik.vooh.R;

public class RProxy {
	public static R.layout layout = new R.layout();
	public static R.id id = new R.id();
	public static R.drawable drawable = new R.drawable();
	public static R.anim anim = new R.anim();
	public static R.attr attr = new R.attr();
	public static R.bool bool = new R.bool();
	public static R.menu menu = new R.menu();
	public static R.string string = new R.string();
	public static R.xml xml = new R.xml();
	public static R.color color = new R.color();
	public static R.dimen dimen = new R.dimen();
	public static R.raw raw = new R.raw();
}
