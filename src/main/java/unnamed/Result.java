package unnamed;

/** What a move on the board reports: nothing happened, or it was done. */
public enum Result {
   NONE,
   DONE
}
