/*
 * Lists the grid footprints a component can take, as counts of columns and rows of cells.
 */
package com.melberen.pizza.managers.enums;

/**
 * Footprint of a component in grid cells.
 */
public enum ComponentSize {
    SIZE_1x1(1, 1),
    SIZE_2x2(2, 2);

    private int col;
    private int row;

    ComponentSize(int col, int row) {
        this.col = col;
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }
}
