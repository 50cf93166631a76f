/*
 * Holds the single ImageLoader, built when this class is first loaded on the first getInstance
 * call.
 */
package com.caltaro.mother.utils;

class InstanceHolder {
    public static final ImageLoader INSTANCE = new ImageLoader();
}
