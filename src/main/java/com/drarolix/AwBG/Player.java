package com.drarolix.AwBG;

import java.awt.event.KeyEvent;

/** The person at the keys (colour 0) or the computer (colour 1). */
final class Player {
   private final Reversi game;
   final boolean human;
   final String name;
   private byte color;

   Player(Reversi game, boolean human) {
      this.game = game;
      this.human = human;
      this.name = human ? "You" : "The computer";
   }

   final void setColor(byte color) {
      this.color = color;
   }

   final byte getColor() {
      return this.color;
   }

   /** Starts this player's turn; the computer moves at once. */
   final void setActive(boolean active) {
      if(!active) {
         return;
      }

      this.game.setTurn(this.color);
      this.game.setCursorVisible(this.human);
      // setTurn flags the turn as finished, or starts the end, where this side has no move.
      if(!this.human && !this.game.isTurnOver() && !this.game.ending) {
         // Steps to the next cell that setTurn marked as a legal move.
         this.game.moveCursor(1, 0);
         this.game.placeAtCursor();
      }
   }

   /** The person's keys; the computer takes none. */
   final void keyPressed(int key) {
      if(!this.human) {
         return;
      }

      switch(key) {
      case KeyEvent.VK_LEFT:
         this.game.moveCursor(-1, 0);
         break;
      case KeyEvent.VK_RIGHT:
         this.game.moveCursor(1, 0);
         break;
      case KeyEvent.VK_UP:
         this.game.moveCursor(0, -1);
         break;
      case KeyEvent.VK_DOWN:
         this.game.moveCursor(0, 1);
         break;
      case KeyEvent.VK_ENTER:
      case KeyEvent.VK_SPACE:
         this.game.placeAtCursor();
         break;
      case KeyEvent.VK_BACK_SPACE:
         this.game.dropFromStock(false);
         break;
      default:
         break;
      }
   }
}
