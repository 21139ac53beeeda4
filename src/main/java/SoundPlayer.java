/*
 * Caches MIDI Players through ResourceCache: loadValue builds one per resource file, activate
 * starts a cached track once or looping, and releaseCurrent stops the track at currentIndex.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayer extends ResourceCache
{

  public final Object loadValue(String filename)
  {
    Player p = null;

    try
    {
      InputStream is = Util.openResource(filename);
      p = Manager.createPlayer(is, "audio/midi");
    }
    catch (IOException | MediaException e)
    {
      e.printStackTrace();
    }

    return p;
  }

  public static void closePlayer(Object o)
  {
    ((Player)o).close();
  }

  public final void activate(int trackIndex, boolean loop)
  {
    Player p = (Player)getValue(trackIndex);
    // A loop count of -1 repeats until stopped.
    p.setLoopCount(loop ? -1 : 1);
    try
    {
      p.start();
    }
    catch (MediaException ex)
    {
    }
  }

  public void releaseCurrent()
  {
    Player p = (Player)getValue(currentIndex);
    
    try
    {
      p.stop();
    }
    catch (MediaException e)
    {
    }
  }
}
