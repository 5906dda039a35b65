/*
 * Declares a single back-press callback whose boolean result the implementor defines.
 */
package com.melberen.pizza.interfaces;

public interface BackListener {
    boolean onBackPressed();
}
