/*
 * Subclass of the swipe list library's a class that holds AllowAppActivity; both overridden a
 * methods only call the superclass.
 */
package com.caltaro.mother.version2;

class SwipeCallback extends com.fortysevendeg.swipelistview.a {

    final AllowAppActivity activity;

    SwipeCallback(AllowAppActivity allowAppActivity) {
        this.activity = allowAppActivity;
    }

    @Override
    public void a() {
        super.a();
    }

    @Override
    public void a(int i) {
        super.a(i);
    }

}
