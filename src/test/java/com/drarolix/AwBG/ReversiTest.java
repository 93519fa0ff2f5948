/*
 * Drives Reversi through Game's own entry points (start, keyPressed and step), as main's window
 * and timer would, and checks the board, the stocks, the messages and the saved progress. Each
 * test builds its game with newGame, and waits out animations with stepUntil on the real clock.
 */
package com.drarolix.AwBG;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import unnamed.Result;

public final class ReversiTest {
   /** A game made as main makes it, started again until the person moves first. */
   private static Game newGame() {
      Game game;
      do {
         // start replaces the static Game.instance on every call; the retry relies on the first
         // mover differing from one start to another.
         game = Game.start();
      } while(!game.screen.currentPlayer.human);

      // Otherwise Game.keyPressed would spend the first key closing the start screen instead of
      // passing it to the player.
      game.screen.startScreen = null;
      return game;
   }

   /** Runs the loop step, with the real clock, until done holds. */
   private static void stepUntil(Game game, BooleanSupplier done) throws InterruptedException {
      // 400 rounds with a 10 ms sleep give at least four seconds before the check below fails.
      for(int i = 0; i < 400 && !done.getAsBoolean(); ++i) {
         game.step();
         Thread.sleep(10);
      }

      // Checked again so that a timeout fails the test instead of letting it go on.
      assertTrue(done.getAsBoolean());
   }

   /** The stocks are private to Reversi. */
   private static int stock(Reversi game, int player) {
      try {
         // Index 0 is the person's stock and 1 the computer's, matching the colours Player is
         // given.
         java.lang.reflect.Field field = Reversi.class.getDeclaredField("stock");
         field.setAccessible(true);
         return ((PieceStack[])field.get(game))[player].count;
      } catch(ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }

   private static void put(Reversi game, int col, int row, int colour) {
      // All three bytes agree, so the cell shows no flip under way; fullBoardEndsWithTheResult
      // changes only piece to make one.
      game.board[col][row].piece = (byte)colour;
      game.board[col][row].target = (byte)colour;
      game.board[col][row].colour = (byte)colour;
   }

   private static int count(Reversi game, int colour) {
      int pieces = 0;
      for(int col = 0; col < 8; ++col) {
         for(int row = 0; row < 8; ++row) {
            // Empty cells hold -1, so count(game, -1) gives the free squares.
            pieces += game.board[col][row].piece == colour ? 1 : 0;
         }
      }

      return pieces;
   }

   @Test
   public void newGameHasTheStartingPosition() throws Exception {
      Reversi game = newGame().screen;
      // 64 cells less the four starting pieces.
      assertEquals(60, count(game, -1));
      assertEquals(0, game.board[3][3].piece);
      assertEquals(0, game.board[4][4].piece);
      assertEquals(1, game.board[3][4].piece);
      assertEquals(1, game.board[4][3].piece);
      assertEquals(30, stock(game, 0));
      assertEquals(30, stock(game, 1));
   }

   @Test
   public void personMovesThenComputerReplies() throws Exception {
      Game game = newGame();
      Reversi board = game.screen;
      // From (4, 4) the next legal cell in reading order is (3, 5), which encloses (3, 4).
      game.keyPressed(KeyEvent.VK_RIGHT);
      // (5, 4) to (7, 4) and (0, 5) to (2, 5) are passed over because none of them encloses a
      // computer piece.
      assertEquals(3, board.cursorCol);
      assertEquals(5, board.cursorRow);
      game.keyPressed(KeyEvent.VK_ENTER);
      // The piece slides in from the stock, so the cell fills only after some loop steps.
      stepUntil(game, () -> board.board[3][5].piece == 0);
      // (3, 4) lay between (3, 5) and the person's piece at (3, 3).
      assertEquals(0, board.board[3][4].piece);
      stepUntil(game, () -> board.currentPlayer.human);
      // The computer's reply placed one piece and flipped at least one.
      assertTrue(count(board, 1) >= 3);
      // The computer's single placement took one piece from its stock of 30.
      assertEquals(29, stock(board, 1));
   }

   @Test
   public void illegalPlacementChangesNothing() throws Exception {
      Reversi game = newGame().screen;
      // occupied
      assertEquals(Result.NONE, game.placeAtCursor());
      // empty, but enclosing nothing
      game.cursorCol = 0;
      // Corner (0, 0) touches none of the four starting pieces.
      game.cursorRow = 0;
      assertEquals(Result.NONE, game.placeAtCursor());
      assertEquals(-1, game.board[0][0].piece);
      assertEquals(30, stock(game, 0));
   }

   @Test
   public void pieceSentBackReturnsToItsStock() throws Exception {
      Game game = newGame();
      Reversi board = game.screen;
      board.cursorCol = 3;
      board.cursorRow = 5;
      game.keyPressed(KeyEvent.VK_ENTER);
      // The stock drops when the piece is picked up, before it lands.
      assertEquals(29, stock(board, 0));
      game.keyPressed(KeyEvent.VK_BACK_SPACE);
      stepUntil(game, () -> stock(board, 0) == 30);
      assertEquals(-1, board.board[3][5].piece);
      // Sending the piece back does not cost the person the turn.
      assertTrue(board.currentPlayer.human);
   }

   @Test
   public void fullBoardEndsWithTheResult() throws Exception {
      Game game = newGame();
      Reversi board = game.screen;
      // Read first because the progress file can hold wins from earlier runs.
      int wins = game.wins[2];
      for(int col = 0; col < 8; ++col) {
         for(int row = 0; row < 8; ++row) {
            // Column 0 goes to the computer and the other 56 cells to the person, so the person
            // leads 56 to 8.
            put(board, col, row, col == 0 ? 1 : 0);
         }
      }

      // A flip still under way lets the loop find the end.
      board.board[7][7].piece = 1;
      // Game.step counts 100 steps of the end pulse before onFinished.
      stepUntil(game, () -> game.nextScreen != null);
      assertEquals(0, board.leader);
      assertEquals(wins + 1, game.wins[2]);
      assertEquals(7, game.nextScreen.id);
      game.keyPressed(KeyEvent.VK_SPACE);
      // Closing message 7 makes Game.keyPressed build a new Reversi.
      assertNotSame(board, game.screen);
   }

   @Test
   public void sideWithNoMovePasses() throws Exception {
      Game game = newGame();
      Reversi board = game.screen;
      for(int col = 0; col < 8; ++col) {
         for(int row = 0; row < 8; ++row) {
            put(board, col, row, -1);
         }
      }

      // After the person takes (2, 0) the computer's one piece, at (0, 1), encloses nothing.
      put(board, 0, 0, 0);
      put(board, 1, 0, 1);
      put(board, 0, 1, 1);
      board.cursorCol = 2;
      board.cursorRow = 0;
      // Taking (2, 0) encloses (1, 0) against (0, 0), so the computer is left with (0, 1) alone.
      game.keyPressed(KeyEvent.VK_ENTER);
      stepUntil(game, () -> game.nextScreen != null);
      assertEquals(8, game.nextScreen.id);
      // The message shows while the computer still holds the turn.
      assertFalse(board.currentPlayer.human);
      assertTrue(game.unlocked[7]);
      game.keyPressed(KeyEvent.VK_SPACE);
      stepUntil(game, () -> board.currentPlayer.human);
      // The person can still take (0, 2), enclosing (0, 1) against (0, 0), so the pass starts no
      // end.
      assertFalse(board.ending);
   }

   @Test
   public void progressComesBackInANewGame() {
      File file = new File("target/progress-test");
      // Any existing file is read first; the whole arrays are compared below, so values left by an
      // earlier run still make the round trip.
      Game saved = new Game(file);
      saved.wins[2] = 3;
      saved.starts[2] = 5;
      saved.points[2] = 40;
      saved.seen[2] = true;
      saved.unlock(7);
      // One line per index, with the five values in the order the constructor's Scanner reads them
      // back.
      saved.save();
      Game read = new Game(file);
      assertArrayEquals(saved.wins, read.wins);
      assertArrayEquals(saved.starts, read.starts);
      assertArrayEquals(saved.points, read.points);
      assertArrayEquals(saved.seen, read.seen);
      assertArrayEquals(saved.unlocked, read.unlocked);
   }
}
