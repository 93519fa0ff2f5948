package com.drarolix.AwBG;

final class Common {
   /** Whether a carried piece is drawn while it slides. */
   static boolean animations = true;

   /** A smooth pulse in 0..63 for x in -64..63, highest at 0. */
   static final int wave(int x) {
      return (int)(31.5 * (1 + Math.cos(Math.PI * x / 64)));
   }
}
