/*
 * Stand-in for the SwipeListView library's listener base class (com.fortysevendeg.swipelistview),
 * which no registry serves; it keeps the name the app's code uses. SwipeListView calls a(int) when
 * a row has been swiped open and a() when the open rows have been closed.
 */
package com.fortysevendeg.swipelistview;

public class a {

	public void a() {
	}

	public void a(int position) {
	}
}
