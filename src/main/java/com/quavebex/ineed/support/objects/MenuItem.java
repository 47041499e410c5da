/*
 * Plain holder for a menu entry's icon and title, both stored as int values given to the
 * constructor.
 */
package com.quavebex.ineed.support.objects;

public class MenuItem {
	public int icon;
	public int title;
	
	public MenuItem(int icon, int title) {
		this.icon = icon;
		this.title = title;
	}
}
