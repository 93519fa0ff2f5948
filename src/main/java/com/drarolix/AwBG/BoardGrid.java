package com.drarolix.AwBG;

import unnamed.Offset;

/** The board's size, and the steps to the eight neighbours of a cell. */
final class BoardGrid {
   private static final int[] STEP_X = {1, 1, 0, -1, -1, -1, 0, 1};
   private static final int[] STEP_Y = {0, 1, 1, 1, 0, -1, -1, -1};
   int cols;
   int rows;
   boolean flag;

   static final void direction(int direction, Offset offset) {
      offset.dx = STEP_X[direction];
      offset.dy = STEP_Y[direction];
   }

   final void setSize(int cols, int rows, boolean flag) {
      this.cols = cols;
      this.rows = rows;
      this.flag = flag;
   }
}
