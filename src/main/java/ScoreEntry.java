import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
 * One place of the high score table: the player's name and score, read from and written to a
 * record.
 */
public final class ScoreEntry {
   public String name = "";
   public int score;

   public void read(DataInputStream is) throws IOException {
      name = is.readUTF();
      score = is.readInt();
   }

   public void write(DataOutputStream os) throws IOException {
      os.writeUTF(name);
      os.writeInt(score);
   }

   public void copyFrom(ScoreEntry entry) {
      name = entry.name;
      score = entry.score;
   }
}
