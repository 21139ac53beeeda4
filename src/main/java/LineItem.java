/*
 * One line of wrapped text. offset is the indent that centres the line in the wrapping width.
 */
public final class LineItem {
   public String text;
   public int offset;

   public LineItem(String text, int length, int width, int maxWidth) {
      this.text = text;
      offset = (maxWidth - width) / 2;
   }
}
