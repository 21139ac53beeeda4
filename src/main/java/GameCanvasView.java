/*
 * A full-screen canvas that forwards painting and key events to the midlet. It also sets up where
 * the midlet draws: an offscreen buffer image when useBuffer is set, or the canvas's own graphics
 * otherwise.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameCanvasView extends GameCanvas {
   public GameMidlet game = null;

   public GameCanvasView(GameMidlet g) {
      super(false);
      setFullScreenMode(true);
      game = g;
      // The buffer is sized from the midlet's screen size, so that size must be known before this
      // runs.
      if (g.useBuffer) {
         g.bufferImage = Image.createImage(g.screenWidth, g.screenHeight);
         g.bufferGraphics = g.bufferImage.getGraphics();
      } else {
         g.bufferGraphics = getGraphics();
      }

   }

   public void paint(Graphics g) {
      game.paintFrame(g);
   }

   public void keyPressed(int keyCode) {

      game.keyPressed(keyCode);

   }

   public void keyReleased(int keyCode) {

      game.keyReleased(keyCode);

   }
}
