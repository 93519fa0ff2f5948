package com.drarolix.AwBG;

/** One square of the board; a piece of -1 is an empty square. */
final class Cell {
   byte piece;
   byte target;
   byte colour;
   int flipProgress;
   boolean marked;
}
