/*
 * Supplies the how-to-play text that Game shows over the board until any key clears the Reversi
 * screen's startScreen field.
 */
package com.drarolix.AwBG;

/** How to play, shown before the first game. */
final class StartScreen extends MessageScreen {
   StartScreen() {
      super(0);
   }

   /**
    * Overrides MessageScreen's text chosen by id, so id 0 never picks these lines.
    */
   final String[] lines(Reversi game) {
      return new String[] {
         "Reversi",
         "Enclose the computer's pieces in a line",
         "to turn them your colour; the most wins.",
         "Arrows: move to a legal cell",
         "Enter or Space: place a piece",
         "Backspace: put a sliding piece back",
         "Escape: leave",
         "Any key to start."
      };
   }
}
