/*
 * Keeps a rows-by-cols occupancy map of boolean cells and places rectangular blocks on it, either
 * at the first free spot in scan order or at a random free spot. Placement checks that the whole
 * block fits and is free, marks its cells occupied and returns the block's top-left cell as a
 * single integer offset. The byRow flag sets both the scan order and how offsets are encoded and
 * decoded, so all offsets come from getPosition and are read back with getCol and getRow under the
 * same flag setting. clearGrid frees every cell so placement can start over.
 */
package com.melberen.pizza;

import android.util.Log;

import java.lang.reflect.Array;
import java.util.Vector;

public class Grid {
	private int cols = 0;
	private int rows = 0;
	/**
	 * Indexed as [row][col]; true means the cell is occupied.
	 */
	private boolean gridMatrix[][];
	/**
	 * Selects row-major (true) or column-major (false) scanning and offset encoding. Changing it
	 * after placement makes existing offsets decode to different cells.
	 */
	private boolean byRow = false;
	
	public Grid(int cols, int rows) {
		this.cols = cols;
		this.rows = rows;
		int[] dimensions = {rows, cols};
		// Dimensions are given as {rows, cols}, so the first index is the row.
		gridMatrix = (boolean[][]) Array.newInstance(boolean.class, dimensions);
	}
	
	/**
	 * The offset is decoded with the current byRow setting, so it must have been produced under
	 * that same setting.
	 */
	public boolean isCellFree(int offset) {
		return !gridMatrix[getRow(offset)][getCol(offset)];
	}

	/**
	 * The end indices are inclusive: col 3 with colSubLen 2 covers columns 3 and 4, which fits
	 * when cols is 5 and is rejected when cols is 4. Blocks that run past the grid edge count as
	 * not free.
	 */
	private boolean isSubMatrixFree(int col, int row, int colSubLen, int rowSubLen) {
		int nCol = col + colSubLen - 1;
		int nRow = row + rowSubLen - 1;
		boolean result = true;
		
		if (nCol >= cols || nRow >= rows) {
			return false;
		}
		
		for (int i = col; i <= nCol; i++) {
			for (int j = row; j <= nRow; j++) {
				if (gridMatrix[j][i]) {
					return false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * The end bounds are exclusive here, and cells beyond the grid are skipped, so a block hanging
	 * over the edge is only partly marked.
	 */
	private void setSubMatrixOccupied(int col, int row, int colSubLen, int rowSubLen) {
		int nCol = col + colSubLen;
		int nRow = row + rowSubLen;
		for (int i = col; i < nCol && i < cols; i++) {
			for (int j = row; j < nRow && j < rows; j++) {
				gridMatrix[j][i] = true;
			}
		}
	}
	
	public void clearGrid() {
		for (int i = 0; i < cols; i++) {
			for (int j = 0; j < rows; j++) {
				gridMatrix[j][i] = false;
			}
		}
	}
	
	/**
	 * Marks the chosen block occupied and returns its offset, or -1 when the block is larger than
	 * the grid or no free position fits it.
	 */
	public int getFirstAvailable(int colSize, int rowSize) {
		int index = -1;
		
		if (colSize > cols || rowSize > rows) {
			Log.e(getClass().getSimpleName(), "Component is too large " + colSize + "x" + rowSize + " grid size " + cols + "x" + rows);
			return index;
		}
		
		if (byRow) {
			index = getFirstAvailableByRow(colSize, rowSize);
		}
		else {
			index = getFirstAvailableByCol(colSize, rowSize);
		}
		return index;
	}
	
	/**
	 * Start positions are limited to columns below colUpperBound and rows below rowUpperBound.
	 * These bounds index gridMatrix directly, so they must not exceed cols and rows. Returns -1
	 * when nothing fits.
	 */
	public int getRandomAvailable(int colSize, int rowSize, int colUpperBound, int rowUpperBound) {
		int index = -1;
		
		if (colSize > cols || rowSize > rows) {
			Log.e(getClass().getSimpleName(), "Component is too large " + colSize + "x" + rowSize + " grid size " + cols + "x" + rows);
			return index;
		}
		
		if (byRow) {
			index = getRandomAvailableByRow(colSize, rowSize, colUpperBound, rowUpperBound);
		}
		else {
			index = getRandomAvailableByCol(colSize, rowSize, colUpperBound, rowUpperBound);
		}
		return index;
	}
	
	private int getFirstAvailableByRow(int colSize, int rowSize) {
		int index = -1;
		
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (!gridMatrix[i][j]) {
					// The cheap single-cell test filters starts before the full block check.
					if (isSubMatrixFree(j, i, colSize, rowSize)) {
						setSubMatrixOccupied(j, i, colSize, rowSize);
						index = getPosition(j, i);
						break;
					}
				}
			}
			// Stops the outer loop once the inner one has placed the block.
			if (index != -1) break;
		}
		
		return index;
	}
	
	private int getRandomAvailableByRow(int colSize, int rowSize, int colUpperBound, int rowUpperBound) {
		Vector<Integer> candidates = new Vector<Integer>();
		int index = -1;
		
		for (int i = 0; i < rowUpperBound; i++) {
			for (int j = 0; j < colUpperBound; j++) {
				if (!gridMatrix[i][j]) {
					if (isSubMatrixFree(j, i, colSize, rowSize)) {
						candidates.add(getPosition(j, i));
					}
				}
			}
		}
		
		if (candidates.size() > 0) {
			// Picks each free start with equal probability; Math.random() is below 1, so the index
			// stays below size().
			index = candidates.get((int)(Math.random() * candidates.size()));
			// The offset is decoded back to col and row to mark the chosen block.
			setSubMatrixOccupied(getCol(index), getRow(index), colSize, rowSize);
		}
		
		return index;
	}
	
	private int getFirstAvailableByCol(int colSize, int rowSize) {
		int index = -1;
		
		for (int i = 0; i < cols; i++) {
			for (int j = 0; j < rows; j++) {
				if (!gridMatrix[j][i]) {
					if (isSubMatrixFree(i, j, colSize, rowSize)) {
						setSubMatrixOccupied(i, j, colSize, rowSize);
						index = getPosition(i, j);
						break;
					}
				}
			}
			if (index != -1) break;
		}
		
		return index;
	}
	
	private int getRandomAvailableByCol(int colSize, int rowSize, int colUpperBound, int rowUpperBound) {
		Vector<Integer> candidates = new Vector<Integer>();
		int index = -1;
		
		for (int i = 0; i < colUpperBound; i++) {
			for (int j = 0; j < rowUpperBound; j++) {
				if (!gridMatrix[j][i]) {
					if (isSubMatrixFree(i, j, colSize, rowSize)) {
						candidates.add(getPosition(i, j));
					}
				}
			}
		}
		
		if (candidates.size() > 0) {
			index = candidates.get((int)(Math.random() * candidates.size()));
			setSubMatrixOccupied(getCol(index), getRow(index), colSize, rowSize);
		}
		
		return index;
	}
	
	/**
	 * Example with cols 4 and rows 3, col 1 and row 2: by row the offset is 2*4+1 = 9, by column
	 * it is 1*3+2 = 5.
	 */
	public int getPosition(int col, int row) {
		int offset = 0;
		
		if (byRow) {
			offset = row * cols + col;
		}
		else {
			offset = col * rows + row;
		}
		return offset;
	}
	
	/**
	 * Inverse of getPosition: offset 9 by row gives 9%4 = 1, and offset 5 by column gives 5/3 = 1.
	 */
	public int getCol(int offset) {
		int col = 0;
		
		if (byRow) { 
			col = offset % cols;
		}
		else {
			col = offset / rows;
		}
		
		return col;
	}
	
	/**
	 * Offset 9 by row gives 9/4 = 2, and offset 5 by column gives 5%3 = 2, matching the cell that
	 * was encoded.
	 */
	public int getRow(int offset) {
		int row = 0;
		
		if (byRow) {
			row = offset / cols;
		}
		else {
			row = offset % rows;
		}
		
		return row;
	}
	
	public int getCols() {
		return cols;
	}
	
	public int getRows() {
		return rows;
	}
	
	public boolean isByRow() {
		return byRow;
	}
	
	public void setByRow(boolean byRow) {
		this.byRow = byRow;
	}
	
	public boolean getByRow() {
		return byRow;
	}
	
}
