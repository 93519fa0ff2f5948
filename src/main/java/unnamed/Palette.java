package unnamed;

public final class Palette {
   /** The colour as one int, 0xRRGGBB. */
   public static final int rgb(int r, int g, int b) {
      return r << 16 | g << 8 | b;
   }
}
