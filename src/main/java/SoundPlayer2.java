import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Stops and closes the player in the current slot, ignoring a failed stop, then empties the slot.
 */
public final class SoundPlayer2 extends SoundPlayer {
   public void releaseCurrent() {
      Player player = (Player)getValue(currentIndex);

      try {
         player.stop();
      } catch (MediaException e) {
      }

      closePlayer(player);
      values[currentIndex] = null;
   }
}
