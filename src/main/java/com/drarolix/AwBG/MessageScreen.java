package com.drarolix.AwBG;

/** A short text that Game shows over the board until a key closes it. */
class MessageScreen {
   final int id;

   MessageScreen(int id) {
      this.id = id;
   }

   /** Read when the message is drawn: 8, the side to move passes; 7, the game's result. */
   String[] lines(Reversi game) {
      if(this.id == 8) {
         return new String[] {game.currentPlayer.name + " cannot move:", "the turn passes."};
      }

      // A tie leaves leader at -1.
      return new String[] {game.leader == -1 ? "A draw." : game.getPlayerName(game.leader) + " won.", "Any key: a new game."};
   }
}
