/*
 * Runs an eight-by-eight Reversi board as a game screen, with two piece stocks, a cursor that
 * jumps between cells marked as legal moves, and a carried piece that slides between stock and
 * board. Input methods such as moveCursor, placeAtCursor and dropFromStock only set up state.
 * update advances that state each frame: it finishes slides, places and flips pieces, and then
 * either ends the game or sets turnOver. setTurn marks the next player's legal cells and passes
 * the turn when there are none. drawGrid and drawPieces paint the screen, and state changes set
 * dirty to request a repaint.
 */
package com.drarolix.AwBG;

import unnamed.Offset;
import unnamed.Palette;
import unnamed.Platform;
import unnamed.Result;

final class Reversi extends GameScreen {
   /**
    * Indexed board[col][row]. A cell's piece is -1 when empty, otherwise player 0 or 1, with
    * highlightBit added to the winner's pieces at game end.
    */
   Cell board[][] = new Cell[8][8];
   private int turn;
   /**
    * Winning player 0 or 1, set by noMovesLeft once neither side can move; it stays -1 during play
    * and on a draw.
    */
   int leader = -1;
   /**
    * Final piece counts with the winner's first: a 40-to-24 win by player 1 stores {40, 24}.
    */
   private int[] counts = new int[2];
   /**
    * Added to the turn-indicator image index in drawPieces; update moves it one step toward zero
    * per frame, whatever its sign.
    */
   private int flashTimer;
   private boolean cursorVisible = true;
   int cursorRow;
   int cursorCol;
   /**
    * Stock 0 starts at y 25 and grows downward (step 2); stock 1 starts at y 95 and grows upward
    * (step -2).
    */
   private PieceStack[] stock = new PieceStack[2];
   private boolean turnOver = false;
   private boolean moving;
   /**
    * On arrival of a slide, moveStep 0 keeps holding the piece, 1 places it at the cursor, and 2
    * returns it to the current player's stock.
    */
   private int moveStep;
   /**
    * moveX and moveY are unscaled screen positions, while fromX, fromY, toX and toY go through
    * Game.scaleX and scaleY and are unscaled again when interpolated.
    */
   private int moveX;
   private int moveY;
   private int moveStart;
   private int fromX;
   private int fromY;
   private int toX;
   private int toY;
   /**
    * Zero during play. endGame sets it to 1, after which update adds 20 each frame to drive the
    * winner's pulse, and drawPieces hides the cursor.
    */
   private int pulseTimer;
   /**
    * Masks over a cell's piece byte: the low nibble holds the player, and highlightBit marks a
    * winning piece.
    */
   private int lowNibble = 15;
   private int highNibble = 240;
   private int highlightBit = 128;

   public final void update() {
      boolean animating = false;
      int changed = 0;

      // A cell whose player bits differ from target takes two frames to flip, since flipProgress
      // goes 20, then 40, and only a value above 25 completes it.
      for(int col = 0; col < 8; ++col) {
         for(int row = 0; row < 8; ++row) {
            if(this.board[col][row].piece != -1 && (this.board[col][row].piece & this.lowNibble) != this.board[col][row].target) {
               ++changed;
               this.board[col][row].flipProgress += 20;
               if(this.board[col][row].flipProgress > 25) {
                  this.board[col][row].piece = this.board[col][row].target;
                  this.board[col][row].colour = this.board[col][row].piece;
                  this.board[col][row].flipProgress = 0;
                  Game.playSound(4000);
               } else {
                  animating = true;
               }

               this.dirty = true;
            }

            // While the end-game pulse runs, highlighted pieces are repainted every frame.
            if(this.pulseTimer != 0 && (this.board[col][row].piece & this.highlightBit) != 0) {
               this.dirty = true;
            }
         }
      }

      if(this.pulseTimer != 0) {
         this.pulseTimer += 20;
      }

      // Only once every changed cell has completed its flip does the game end or the turn get
      // handed over.
      if(!animating && changed > 0) {
         if(this.noMovesLeft()) {
            this.endGame();
         } else {
            this.turnOver = true;
         }
      }

      if(this.moving) {
         // The slide is linear over 50 ticks in scaled units: at elapsed 25, from 0 to 100 gives
         // 50 before unscaling. From 50 ticks on, it snaps to the target.
         int elapsed = Platform.ticks() - this.moveStart;
         if(elapsed < 50) {
            this.moveX = Game.unscaleX(this.fromX + (this.toX - this.fromX) * elapsed / 50);
            this.moveY = Game.unscaleY(this.fromY + (this.toY - this.fromY) * elapsed / 50);
         } else {
            this.moveX = Game.unscaleX(this.toX);
            this.moveY = Game.unscaleY(this.toY);
         }

         // Arrival is an exact position match, which the snap guarantees once 50 ticks have
         // passed.
         if(this.moveX == Game.unscaleX(this.toX) && this.moveY == Game.unscaleY(this.toY)) {
            switch(this.moveStep) {
            case 1: {
               this.moving = false;
               // Placement reads the cursor now, on arrival, and recomputes the mask before the
               // new piece is written. The cursor must therefore still be on the cell that
               // placeAtCursor aimed at.
               int col = this.cursorCol;
               int row = this.cursorRow;
               Offset dir = new Offset();
               int mask = this.flipMask(col, row);
               this.board[col][row].piece = (byte)this.turn;
               this.board[col][row].target = (byte)this.turn;
               this.board[col][row].colour = (byte)this.turn;
               this.dirty = true;

               // flip every enclosed line in the directions set in the mask
               for(int direction = 0; direction < 8; ++direction) {
                  if((mask & 1 << direction) != 0) {
                     BoardGrid.direction(direction, dir);
                     int y = row + dir.dy;
                     int x = col + dir.dx;

                     // Each marked direction begins at an opponent neighbour, as flipMask
                     // requires. It overwrites cells until the current player's closing piece,
                     // which is left as is.
                     do {
                        if(x >= 0 && x < 8 && y >= 0 && y < 8) {
                           this.board[x][y].piece = (byte)this.turn;
                           this.board[x][y].target = (byte)this.turn;
                           this.board[x][y].colour = (byte)this.turn;
                           this.dirty = true;
                        }

                        y += dir.dy;
                     } while((x += dir.dx) >= 0 && x < 8 && y >= 0 && y < 8 && this.board[x][y].piece != this.turn && this.board[x][y].piece != -1);
                  }
               }

               if(this.noMovesLeft()) {
                  this.endGame();
               } else {
                  this.turnOver = true;
               }

               Game.playSound(4000);
               break;
            }
            // The returned piece is counted back only on arrival, so drawStock shows it once the
            // slide ends.
            case 2:
               this.moving = false;
               ++this.stock[this.turn].count;
               Game.playSound(4000);
               this.dirty = true;
               break;
            default:
               break;
            }
         }

         // Repaints every frame while a piece is carried, including moveStep 0, where the piece
         // stays put until a later call gives it a new target.
         this.dirty = true;
      }

      if(this.flashTimer != 0) {
         if(this.flashTimer > 0) {
            --this.flashTimer;
         } else {
            ++this.flashTimer;
         }

         this.dirty = true;
      }

   }

   public final void drawGrid() {
      graphics.fillRect(Game.backgroundColor(), 0, 0, Game.screenWidth, Game.screenHeight - Game.barHeight, 256);
      int lineColor = Palette.rgb(13, 149, 109);
      int boardColor = Palette.rgb(12, 78, 51);
      graphics.fillRect(boardColor, 4, 4, 97, 97, 256);
      int x = 4;
      int y = 4;

      for(int line = 0; line <= 8; ++line) {
         graphics.fillRect(lineColor, x, 4, 1, 97, 256);
         graphics.fillRect(lineColor, 4, y, 97, 1, 256);
         x += 12;
         y += 12;
      }

   }

   public final void drawPieces() {
      // Pieces sit at 5 + 12 * index, one pixel inside each grid cell, using image 29 + colour.
      int x = 5;

      for(int col = 0; col < 8; ++col) {
         int y = 5;

         for(int row = 0; row < 8; ++row) {
            if(this.board[col][row].piece != -1) {
               if((this.board[col][row].piece & this.highlightBit) != 0) {
                  // pulseTimer % 128 - 64 keeps the argument in -64..63, so the pulse repeats
                  // every 128 units, about every six or seven updates at +20 each. The wave value
                  // is doubled twice in all.
                  int alpha = 2 * Common.wave(this.pulseTimer % 128 - 64);
                  graphics.drawImage(29 + this.board[col][row].colour, x, y, 0, alpha << 1);
               } else {
                  graphics.drawImage(29 + this.board[col][row].colour, x, y, 0, 255);
               }
            }

            y += 12;
         }

         x += 12;
      }

      if(this.cursorVisible && this.pulseTimer == 0) {
         int cursorX = 5 + 12 * this.cursorCol;
         int cursorY = 5 + 12 * this.cursorRow;
         graphics.drawImage(33, cursorX, cursorY, 0, 255);
      }

      this.drawStock(0);
      this.drawStock(1);
      // Turn indicator: image 29 plus the player, shifted by flashTimer while it is nonzero.
      graphics.drawImage(29 + this.turn + this.flashTimer, 109, 7, 0, 255);
      int icon = Reversi.iconMode == 0 ? 22 : 21;
      graphics.drawImage(icon, 106, 4, 0, 255);
      if(Common.animations) {
         if(this.moving) {
            // Slide targets are cell centres (5 + 12 * col + 6), so subtracting 6 draws the
            // carried image at the cell's origin.
            int pieceX = this.moveX - 6;
            int pieceY = this.moveY - 6;
            this.graphics.drawImage(29 + this.turn, pieceX, pieceY, 0, 255);
         }
      }

   }

   public final boolean isTurnOver() {
      return this.turnOver;
   }

   /**
    * Marks the player's legal cells for moveCursor. With none, it ends the game if the other side
    * is also stuck; otherwise it shows message screen 8 and sets turnOver so the turn is skipped,
    * and player 1 passing unlocks entry 7 once.
    */
   final void setTurn(int turn) {
      this.turn = turn;
      this.turnOver = false;
      this.moving = false;
      if(this.markMoves(this.turn, false) == 0) {
         if(this.noMovesLeft()) {
            this.endGame();
         } else {
            Game.instance.nextScreen = new MessageScreen(8);
            this.dirty = true;
            this.turnOver = true;
            if(this.turn == 1 && !Game.instance.unlocked[7]) {
               Game.instance.unlock(7);
            }
         }
      }

      this.dirty = true;
      this.flashTimer = 0;
   }

   final void setCursorVisible(boolean cursorVisible) {
      this.cursorVisible = cursorVisible;
      this.dirty = true;
   }

   /**
    * Handles only purely horizontal or purely vertical steps; a call with both dx and dy nonzero
    * just sets dirty.
    */
   final void moveCursor(int dx, int dy) {
      this.dirty = true;
      // step along rows/columns, wrapping, until a marked cell or the start is reached
      if(dx != 0 && dy == 0) {
         // Horizontal steps run in reading order: from col 7 of row 2, a step of +1 lands on col 0
         // of row 3, and past row 7 it wraps to row 0.
         int col = this.cursorCol + dx;
         int row = this.cursorRow;
         if(col < 0) {
            col = 7;
            if(--row < 0) {
               row = 7;
            }
         } else if(col >= 8) {
            col = 0;
            if(++row >= 8) {
               row = 0;
            }
         }

         // With no marked cell, the search visits all 64 cells and ends back on the start. After a
         // wrap below column 0, continue rechecks the stop condition at once.
         while(!this.board[col][row].marked && (col != this.cursorCol || row != this.cursorRow)) {
            if((col += dx) < 0) {
               col = 7;
               if(--row < 0) {
                  row = 7;
               }
               continue;
            }

            if(col >= 8) {
               col = 0;
               if(++row >= 8) {
                  row = 0;
               }
            }
         }

         this.cursorCol = col;
         this.cursorRow = row;
      }

      if(dx == 0 && dy != 0) {
         int col = this.cursorCol;
         // Vertical steps run column by column: from row 7 of col 2, a step of +1 lands on row 0
         // of col 3.
         int row = this.cursorRow + dy;
         if(row < 0) {
            row = 7;
            if(--col < 0) {
               col = 7;
            }
         } else if(row >= 8) {
            row = 0;
            if(++col >= 8) {
               col = 0;
            }
         }

         while(!this.board[col][row].marked && (col != this.cursorCol || row != this.cursorRow)) {
            if((row += dy) < 0) {
               row = 7;
               if(--col < 0) {
                  col = 7;
               }
               continue;
            }

            if(row >= 8) {
               row = 0;
               if(++col >= 8) {
                  col = 0;
               }
            }
         }

         this.cursorCol = col;
         this.cursorRow = row;
      }

      this.dirty = true;
   }

   /**
    * With pickUp, takes the top piece of the current stock, or of the other stock if that one is
    * empty and nothing is carried, and clears the move marks. Without pickUp, a carried piece is
    * sent back to its stack and the marks are restored. Returns DONE unless turn is out of range
    * or the borrow branch finds nothing to take.
    */
   final Result dropFromStock(boolean pickUp) {
      Result result = Result.NONE;
      if(this.turn >= 0 && this.turn <= 2) {
         if(this.stock[this.turn].count <= 0 && !this.moving && pickUp) {
            if(this.stock[this.turn].count != 0) {
               return result;
            }

            // own stock is empty: take a piece from the other stock
            int other = this.turn == 1 ? 0 : 1;
            if(this.stock[other].count <= 0) {
               return result;
            }

            // A stack's top piece sits at x + 11 and y + (count - 1) * step + 11: stock 0 with 10
            // pieces gives (121, 54).
            int x = this.stock[other].x + 11;
            int y = this.stock[other].y + (this.stock[other].count - 1) * this.stock[other].step;
            y += 11;
            this.dirty = true;
            this.moveStart = Platform.ticks();
            this.toX = Game.scaleX(x);
            this.toY = Game.scaleY(y);
            // from equals to here, so the borrowed piece rests at the stack top with moveStep 0
            // until a later call aims it.
            this.moveStep = 0;
            --this.stock[other].count;
            this.moving = true;
            this.moveX = x;
            this.moveY = y;
            this.fromX = Game.scaleX(x);
            this.fromY = Game.scaleY(y);
            this.clearMarks();
            // The count is held at a minimum of 1 after a piece is taken: 1 drops to 0 and is set
            // back to 1.
            if(this.stock[other].count <= 1) {
               this.stock[other].count = 1;
            }
         } else {
            int x = this.stock[this.turn].x + 11;
            int y = this.stock[this.turn].y + (this.stock[this.turn].count - 1) * this.stock[this.turn].step;
            y += 11;
            this.dirty = true;
            this.moveStart = Platform.ticks();
            this.toX = Game.scaleX(x);
            this.toY = Game.scaleY(y);
            if(pickUp) {
               this.moveStep = 0;
               // Only a fresh pick-up decrements the stack; a piece already in hand keeps the
               // count and just gets a new start point.
               if(!this.moving) {
                  --this.stock[this.turn].count;
                  this.moving = true;
                  this.moveX = x;
                  this.moveY = y;
                  this.fromX = Game.scaleX(x);
                  this.fromY = Game.scaleY(y);
               } else {
                  this.fromX = Game.scaleX(this.moveX);
                  this.fromY = Game.scaleY(this.moveY);
               }

               this.clearMarks();
            } else {
               // Returning aims one step past the current top, the slot the piece fills once
               // update counts it back: stock 0 with 10 pieces targets y 54 + 2 = 56.
               this.toY += Game.scaleY(this.stock[this.turn].step);
               if(this.moving) {
                  Game.playSound(4003);
                  this.moveStep = 2;
                  this.fromX = Game.scaleX(this.moveX);
                  this.fromY = Game.scaleY(this.moveY);
               }

               // Restores the current player's legal-move marks, which the pick-up cleared.
               this.markMoves(this.turn, false);
            }

            if(this.stock[this.turn].count <= 1) {
               this.stock[this.turn].count = 1;
            }

            this.dirty = true;
         }

         result = Result.DONE;
      }

      return result;
   }

   /**
    * Accepts only an empty cell that encloses at least one line for the current turn. It aims the
    * carried piece at the cell centre with moveStep 1, and update does the placement on arrival:
    * column 3 gives x = 5 + 36 + 6 = 47.
    */
   final Result placeAtCursor() {
      Result result = Result.NONE;
      if(this.board[this.cursorCol][this.cursorRow].piece == -1 && this.flipMask(this.cursorCol, this.cursorRow) != 0) {
         // A piece is picked up from the stock first, or the carried one's slide restarts from
         // where it is now.
         if(this.dropFromStock(true) != Result.DONE) {
            return result;
         }

         int x = 5 + this.cursorCol * 12 + 6;
         int y = 5 + this.cursorRow * 12 + 6;
         this.toX = Game.scaleX(x);
         this.toY = Game.scaleY(y);
         this.moveStep = 1;
         result = Result.DONE;
      }

      return result;
   }

   /**
    * Draws at most 15 pieces of a stack, each offset by step, even when count is larger.
    */
   private void drawStock(int player) {
      int x = this.stock[player].x;
      int y = this.stock[player].y;
      int count = this.stock[player].count;
      if(count > 15) {
         count = 15;
      }

      for(int i = 0; i < count; ++i) {
         graphics.drawImage(player + 29, x, y, 0, 255);
         y += this.stock[player].step;
      }

   }

   /**
    * Reports game over only when neither player has a legal move. Each markMoves call clears the
    * existing marks first. On game over it tallies the pieces and sets leader and counts; a tie
    * leaves leader -1 and counts unchanged.
    */
   private boolean noMovesLeft() {
      boolean over = false;
      int[] tally = new int[2];
      this.leader = -1;
      int firstMoves = this.markMoves(0, true);
      int secondMoves = this.markMoves(1, true);
      if(firstMoves == 0 && secondMoves == 0) {
         for(int col = 0; col < 8; ++col) {
            for(int row = 0; row < 8; ++row) {
               // Masking with ~highNibble keeps the sign bits, so an empty cell (-1) equals ~0 &
               // ~highNibble and is skipped, while pieces 0 and 1 stay 0 and 1 to index tally.
               if((this.board[col][row].piece & ~this.highNibble) != (~0 & ~this.highNibble)) {
                  ++tally[this.board[col][row].piece & ~this.highNibble];
               }
            }
         }

         if(tally[0] > tally[1]) {
            this.leader = 0;
            this.counts[0] = tally[0];
            this.counts[1] = tally[1];
         } else if(tally[0] < tally[1]) {
            this.leader = 1;
            this.counts[0] = tally[1];
            this.counts[1] = tally[0];
         }

         over = true;
      }

      return over;
   }

   private void endGame() {
      this.ending = true;
      this.endCounter = 0;
      // A nonzero pulseTimer starts the pulse in update and drawPieces.
      this.pulseTimer = 1;

      for(int col = 0; col < 8; ++col) {
         for(int row = 0; row < 8; ++row) {
            // On a draw, leader -1 matches empty cells, but -1 | 128 is still -1 as a byte, so
            // nothing changes.
            if(this.board[col][row].piece == this.leader) {
               this.board[col][row].piece |= this.highlightBit;
            }
         }
      }

      if(this.leader == 0) {
         Game.playSound(4004);
      }

   }

   // bit n is set when direction n encloses a line of the opponent's pieces
   private int flipMask(int col, int row) {
      int mask = 0;
      Offset dir = new Offset();

      for(int direction = 0; direction < 8; ++direction) {
         // Walks outward over opponent pieces. An opponent next to the cell followed by an own
         // piece ends with steps 2 and sets the bit, while an own piece right next to it (steps 1)
         // does not.
         int steps = 0;
         BoardGrid.direction(direction, dir);
         int y = row;
         int x = col;

         do {
            y += dir.dy;
            x += dir.dx;
            ++steps;
         } while(x >= 0 && x < 8 && y >= 0 && y < 8 && this.board[x][y].piece != this.turn && this.board[x][y].piece != -1);

         if(x >= 0 && x < 8 && y >= 0 && y < 8 && steps > 1 && this.board[x][y].piece == this.turn) {
            mask |= 1 << direction;
         }
      }

      return mask;
   }

   /**
    * Marks each empty cell the player could take, found by walking from each of the player's
    * pieces across opponent pieces. Returns the number of hits, counting a cell once per piece and
    * direction that reaches it. With stopAtFirst it returns 1 at the first hit, and the earlier
    * marks are cleared in either mode.
    */
   private int markMoves(int player, boolean stopAtFirst) {
      int found = 0;
      this.clearMarks();

      for(int col = 0; col < 8; ++col) {
         for(int row = 0; row < 8; ++row) {
            if(this.board[col][row].piece == player) {
               Offset dir = new Offset();

               for(int direction = 0; direction < 8; ++direction) {
                  int steps = 0;
                  BoardGrid.direction(direction, dir);
                  int y = row;
                  int x = col;

                  do {
                     y += dir.dy;
                     x += dir.dx;
                     ++steps;
                  } while(x >= 0 && x < 8 && y >= 0 && y < 8 && this.board[x][y].piece != player && this.board[x][y].piece != -1);

                  if(x >= 0 && x < 8 && y >= 0 && y < 8 && steps > 1 && this.board[x][y].piece == -1) {
                     this.board[x][y].marked = true;
                     this.dirty = true;
                     ++found;
                     if(stopAtFirst) {
                        return found;
                     }
                  }
               }
            }
         }
      }

      return found;
   }

   private void clearMarks() {
      for(int col = 0; col < 8; ++col) {
         for(int row = 0; row < 8; ++row) {
            // Sets dirty only when a mark actually changes.
            if(this.board[col][row].marked) {
               this.dirty = true;
               this.board[col][row].marked = false;
            }
         }
      }

   }

   /**
    * A win by player 0 adds to wins[2] and unlocks entry 3 at the third win; a win by player 1
    * unlocks entry 5; a draw records nothing. Message screen 7 follows in every case.
    */
   protected final void onFinished() {
      if(this.leader == 0) {
         ++Game.instance.wins[2];
         if(!Game.instance.unlocked[3] && Game.instance.wins[2] >= 3) {
            Game.instance.unlock(3);
         }
      } else if(this.leader == 1 && !Game.instance.unlocked[5]) {
         Game.instance.unlock(5);
      }

      Game.instance.nextScreen = new MessageScreen(7);
      this.dirty = true;
   }

   final String getPlayerName(int index) {
      return this.players.elementAt(index).name;
   }

   /**
    * The index equals the colour because reset adds colour 0 first and colour 1 second, so the
    * other colour's player becomes current.
    */
   public final void nextPlayer() {
      Player player = this.currentPlayer;
      int color = player.getColor();
      player.setActive(false);
      int next;
      if(color == 0) {
         next = 1;
      } else {
         next = 0;
      }

      this.currentPlayer = this.players.elementAt(next);
      if(this.currentPlayer != null) {
         this.currentPlayer.setActive(true);
      }

   }

   /**
    * Cells and stocks must exist before reset fills them. The start screen is created only on the
    * first visit, tracked in seen[2].
    */
   public Reversi() {
      this.grid = new BoardGrid();

      for(int col = 0; col < 8; ++col) {
         for(int row = 0; row < 8; ++row) {
            this.board[col][row] = new Cell();
         }
      }

      this.stock[0] = new PieceStack();
      this.stock[1] = new PieceStack();
      this.reset();
      this.grid.setSize(8, 8, false);
      this.initScreen();
      if(!Game.instance.seen[2]) {
         this.startScreen = new StartScreen();
         Game.instance.seen[2] = true;
      }

   }

   final void reset() {
      ++Game.instance.starts[2];

      for(int col = 0; col < 8; ++col) {
         for(int row = 0; row < 8; ++row) {
            this.board[col][row].piece = -1;
            this.board[col][row].target = -1;
            this.board[col][row].colour = 0;
            this.board[col][row].flipProgress = 0;
         }
      }

      this.turnOver = false;
      this.turn = 0;
      this.flashTimer = 0;
      this.leader = -1;
      this.cursorVisible = true;
      this.cursorCol = 4;
      this.cursorRow = 4;
      this.pulseTimer = 0;
      this.ending = false;
      this.endCounter = 0;
      // Each stock starts with 30 pieces, though drawStock shows at most 15.
      this.stock[0].count = 30;
      this.stock[0].x = 110;
      this.stock[0].y = 25;
      this.stock[0].step = 2;
      this.stock[1].count = 30;
      this.stock[1].x = 110;
      this.stock[1].y = 95;
      this.stock[1].step = -2;
      this.moving = false;
      this.moveStep = 0;
      this.moveX = 0;
      this.moveY = 0;
      this.moveStart = 0;
      this.fromX = 0;
      this.fromY = 0;
      this.toX = 0;
      this.toY = 0;
      // Opening position, indexed [col][row]: colour 0 on (3,3) and (4,4), colour 1 on (3,4) and
      // (4,3).
      this.board[3][3].piece = 0;
      this.board[3][3].target = 0;
      this.board[3][3].colour = 0;
      this.board[4][4].piece = 0;
      this.board[4][4].target = 0;
      this.board[4][4].colour = 0;
      this.board[3][4].piece = 1;
      this.board[3][4].target = 1;
      this.board[3][4].colour = 1;
      this.board[4][3].piece = 1;
      this.board[4][3].target = 1;
      this.board[4][3].colour = 1;

      for(byte color = 0; color < 2; ++color) {
         Player player;
         if(color == 0) {
            player = new Player(this, true);
         } else {
            player = new Player(this, false);
         }

         player.setColor(color);
         this.players.addElement(player);
      }

      // currentPlayer is chosen by a random colour, while turn stays 0 until setTurn changes it.
      int firstColor = Platform.random(2);

      for(int i = 0; i < this.players.size(); ++i) {
         Player player = this.players.elementAt(i);
         if(player != null && player.getColor() == firstColor) {
            // Deactivates any previously active player before the chosen one is activated.
            if(this.currentPlayer != null) {
               this.currentPlayer.setActive(false);
            }

            this.currentPlayer = player;
            this.currentPlayer.setActive(true);
            this.playerSelected = true;
         }
      }

   }

   /**
    * Banks the pending score into points[2] and saves before the base class leaves.
    */
   final void leave() {
      Game.instance.points[2] += this.pendingScore;
      this.pendingScore = 0;
      Game.instance.save();
      super.leave();
   }
}
