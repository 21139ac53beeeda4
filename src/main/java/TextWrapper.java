/*
 * Word-wraps text into ItemSegments of LineItems, measuring with a shared static Tokenizer that
 * each wrapText call resets. Separators end lines, a nonzero quoteCount closes a segment, and
 * splitSegments regroups lines into chunks of at most itemsPerLine.
 */
import java.util.Vector;

public final class TextWrapper
{
  private static Tokenizer measurer = new Tokenizer();

  public static ItemSegment[] splitSegments(ItemSegment[] segments, int itemsPerLine)
  {
    Vector vector = new Vector();
    Vector vector2 = new Vector();

    for (int i = 0; i < segments.length; i++)
    {
      for (int j = 0; j < segments[i].count; j++)
      {
            vector2.addElement(segments[i].items[j]);

            // Flushes a chunk on reaching itemsPerLine, e.g. 5 lines at 2 per chunk give 2, 2 and
            // 1.
            if (vector2.size() >= itemsPerLine)
            {
              vector.addElement(new ItemSegment(vector2));
              vector2.removeAllElements();
            }
      }

      // Leftovers are flushed per input segment, so chunks never span two segments.
      if (vector2.size() > 0)
      {
            vector.addElement(new ItemSegment(vector2));
            vector2.removeAllElements();
      }
    }

    ItemSegment[] r = new ItemSegment[vector.size()];
    vector.copyInto(r);

    return r;
  }

  public static ItemSegment[] wrapText(String str, char hSep, char vSep, Font2 font, int maxWidth)
  {
    measurer.setText(str, hSep, vSep);
    String currentLine = "";
    String line = measurer.nextToken();
    Vector group = new Vector();
    Vector lines = new Vector();

    int currentWidth = 0;
    int lineWidth = 0;
    String lineStr = null;

    while (line != null)
    {
      // One line per separator, so two separators in a row leave an empty line.
      for (int s = 0; s < measurer.separatorCount; s++)
      {
            addLine(group, currentLine, font, maxWidth);
            currentLine = "";
      }

      if (measurer.quoteCount > 0)
      {
            addLine(group, currentLine, font, maxWidth);
            lines.addElement(new ItemSegment(group));
            group.removeAllElements();
            currentLine = "";
      }

      currentWidth = font.stringWidth(currentLine);

      lineStr = line;

      if (currentWidth != 0)
      {
            line = " " + line;
      }

      lineWidth = font.stringWidth(line);
      String joined;

      // A line exactly maxWidth wide also wraps, e.g. 60 + 40 >= 100; the token then starts the
      // new line without its space.
      if (currentWidth + lineWidth >= maxWidth)
      {
            addLine(group, currentLine, font, maxWidth);
            joined = lineStr;
      }
      else
      {
            joined = currentLine + line;
      }

      currentLine = joined;
      line = measurer.nextToken();

      // A last token that began an empty line is added here, since currentWidth stays 0 and the
      // flush after the loop skips it.
      if (line == null && (lineWidth != 0) && currentWidth == 0)
      {
            addLine(group, lineStr, font, maxWidth);
      }
    }

    if (currentWidth != 0)
    {
      addLine(group, currentLine, font, maxWidth);
    }

    // The final group is always added, even when empty.
    lines.addElement(new ItemSegment(group));

    ItemSegment[] itemSegments = new ItemSegment[lines.size()];
    lines.copyInto(itemSegments);
        
    for (int i = 0; i < lines.size(); i++)
    {
    }

    return itemSegments;
  }

  private static void addLine(Vector lines, String line, Font2 font, int maxSize)
  {
    lines.addElement(new LineItem(line, line.length(),
    font.stringWidth(line), maxSize));
  }
}
