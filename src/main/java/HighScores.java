/*
 * Holds the best two scores for each of three levels in a 3 by 2 table, stored in the "highscore"
 * record; addScore inserts a qualifying score and saves the whole table.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class HighScores
{
  public ScoreEntry[][] scores = new ScoreEntry[3][2];

  public HighScores()
  {
    for (int i = 0; i < 3; i++)
    {
      for (int j = 0; j < 2; j++)
      {
            scores[i][j] = new ScoreEntry();
      }
    }
  }

  public final void load()
  {
    RecordStorage save = new RecordStorage();

    DataInputStream input = save.openForRead("highscore");

    // No stored record yet: writes the default entries so the next load finds one.
    if (input == null)
    {
      save();
      return;
    }

    try
    {
      for (int i = 0; i < 3; i++)
      {
            for (int j = 0; j < 2; j++)
            {
              scores[i][j].read(input);
            }
      }
    }
    catch (Exception e)
    {
      // Entries read before the failure keep their new values and the rest keep their old ones.
      e.printStackTrace();
    }

    save.close();
  }

  public final void save()
  {
    RecordStorage save = new RecordStorage();
    DataOutputStream output = save.openForWrite("highscore");

    try
    {
      for (int i = 0; i < 3; i++)
      {
            for (int j = 0; j < 2; j++)
            {
              scores[i][j].write(output);
            }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    save.close();
  }

  public final boolean addScore(String name, int score, int level)
  {
    // Slot 0 holds the new score and slots 1 and 2 the level's stored scores; the score qualifies
    // when index 0 lands among the first two positions of Util.sortedIndices' order.
    int[] candidates = new int[3];
    candidates[0] = score;

    for (int i = 0; i < 2; i++)
    {
          candidates[i + 1] = scores[level][i].score;
    }

    int position = -1;
    int[] scoreIndexes = Util.sortedIndices(candidates);

    for (int i = 0; i < 2; i++)
    {
          if (scoreIndexes[i] == 0)
          {
            position = i;
          }
    }
        
    if (position != -1)
    {
      // Shifts the lower entries down one place, dropping the last, to free the slot at position.
      for (int i = 2 - 1; i > position; i--)
      {
            scores[level][i].copyFrom(scores[level][i - 1]);
      }

      scores[level][position].name = name;
      scores[level][position].score = score;
      save();
      return true;
    }

    return false;
  }
}
