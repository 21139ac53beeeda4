/*
 * Copies a Vector of LineItems into a fixed array, so the caller may clear and reuse the Vector;
 * release empties each item's text.
 */
import java.util.Vector;

public final class ItemSegment extends Engine
{
  public LineItem[] items;
  public int count;

  public ItemSegment(Vector group)
  {
    this.items = new LineItem[group.size()];

    group.copyInto(this.items);
    count = this.items.length;
  }

  public final void release()
  {
    for (int i = 0; i < items.length; i++)
    {
      items[i].text = null;
      items[i] = null;
    }
  }
}
