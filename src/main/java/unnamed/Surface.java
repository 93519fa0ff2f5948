package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import javax.imageio.ImageIO;

/**
 * The device's screen in logical pixels (128 wide), which the window shows zoomed. Stands in for
 * the device's own drawing layer.
 */
public final class Surface {
   public final BufferedImage image;
   private final Graphics2D graphics;
   private final HashMap<Integer, BufferedImage> images = new HashMap<>();

   public Surface(int width, int height) {
      this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      this.graphics = this.image.createGraphics();
   }

   /** alpha 255 and above is opaque, less is translucent. */
   public final void fillRect(int colour, int x, int y, int w, int h, int alpha) {
      this.setAlpha(alpha);
      this.graphics.setColor(new Color(colour));
      this.graphics.fillRect(x, y, w, h);
   }

   /** Draws image n, loaded once from /img/n.png; anchor 0, the top-left corner, is the only one used. */
   public final void drawImage(int image, int x, int y, int anchor, int alpha) {
      BufferedImage picture = this.images.get(image);
      if(picture == null) {
         try {
            picture = ImageIO.read(Surface.class.getResource("/img/" + image + ".png"));
         } catch(IOException e) {
            throw new UncheckedIOException(e);
         }

         this.images.put(image, picture);
      }

      this.setAlpha(alpha);
      this.graphics.drawImage(picture, x, y, null);
   }

   private void setAlpha(int alpha) {
      this.graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.min(alpha, 255) / 255f));
   }
}
