/*
 * Declares a pair of calls for switching to a second texture and back.
 */
package com.melberen.pizza.interfaces;

public interface PizzaDoubleTexture {
    void setSecondTextureResource();
    void resetToMainTextureResource();
}
