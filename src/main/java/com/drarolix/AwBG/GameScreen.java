package com.drarolix.AwBG;

import java.util.Vector;
import unnamed.Surface;

/** Base of a game screen: the state that Game's loop and window read, and the steps a game fills in. */
abstract class GameScreen {
   static int iconMode;
   Surface graphics;
   boolean dirty;
   BoardGrid grid;
   final Vector<Player> players = new Vector<>();
   Player currentPlayer;
   boolean playerSelected;
   boolean ending;
   int endCounter;
   StartScreen startScreen;
   int pendingScore;

   final void initScreen() {
      this.graphics = Game.instance.surface;
      this.dirty = true;
   }

   /** Leaving a game ends the program. */
   void leave() {
      System.exit(0);
   }

   public abstract void update();

   public abstract void drawGrid();

   public abstract void drawPieces();

   /** True when the current player's turn is finished. */
   public abstract boolean isTurnOver();

   public abstract void nextPlayer();

   /** Called once the end of a game has been shown. */
   protected abstract void onFinished();
}
