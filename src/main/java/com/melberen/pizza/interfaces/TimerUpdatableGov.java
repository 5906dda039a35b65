/*
 * Declares one callback taking the remaining time in milliseconds and a step dt.
 */
package com.melberen.pizza.interfaces;

public interface TimerUpdatableGov {
    void updateTimer(long msRemaining, float dt);
}
