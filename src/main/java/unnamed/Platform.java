package unnamed;

import java.util.Random;

/** Stands in for the device's clock and random numbers. */
public final class Platform {
   private static final long START = System.nanoTime();
   private static final Random RANDOM = new Random();

   /** Hundredths of a second since the program started. */
   public static final int ticks() {
      return (int)((System.nanoTime() - START) / 10000000L);
   }

   /** A number in 0..n-1. */
   public static final int random(int n) {
      return RANDOM.nextInt(n);
   }
}
