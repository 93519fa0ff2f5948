package unnamed;

/** One step to a neighbouring cell, filled in by BoardGrid.direction. */
public final class Offset {
   public int dx;
   public int dy;
}
