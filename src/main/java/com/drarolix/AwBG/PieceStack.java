package com.drarolix.AwBG;

/** A player's pieces not yet on the board, drawn as a stack from (x, y) going step pixels a piece. */
final class PieceStack {
   int count;
   int x;
   int y;
   int step;
}
