/*
 * Holds sprite metadata tables. Each named item has a flag, a value and a list of byte-sized step
 * numbers, alongside frame size, grid, colour and image-part fields that subclasses fill.
 * readItems parses the item section from a stream, and clear drops the item tables so they can be
 * collected.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class ItemTable extends Engine {

    public Vector[] itemLists;

    public int[] itemValues;

    public int[] itemFlags;

    public String[] itemNames;

    public int frameWidth;

    public int frameHeight;

    public int colorCount;

    public int itemCount;

    public int columns;

    public int rows;

    public ImageSet[] parts;

    public int partCount;

    public int[] colors = null;

    /**
     * Precondition: readItems has run, because itemLists and itemNames are walked with no null
     * checks.
     */
    public void clear() {

        for (int i = 0; i < itemLists.length; i++) {
            itemLists[i].removeAllElements();
            itemLists[i] = null;
        }
        itemLists = null;
        itemValues = null;
        itemFlags = null;

        for (int i = 0; i < itemNames.length; i++) {
            itemNames[i] = null;
        }
        itemNames = null;

        colors = null;
    }

    public final void readItems(final DataInputStream is)
            throws IOException {

        // The count is a signed short, so at most 32767 items fit.
        itemCount = is.readShort();

        itemLists = new Vector[itemCount];
        itemNames = new String[itemCount];

        itemValues = new int[itemCount];
        itemFlags = new int[itemCount];

        final StringBuffer sb = new StringBuffer();

        for (int i = 0; i < itemCount; i++) {
            sb.setLength(0);

            char c;

            // names are zero-terminated
            while ((c = (char) is.read()) != 0) {
                sb.append(c);
            }

            final String s = sb.toString();

            itemNames[i] = s;
            itemLists[i] = new Vector();

            // After each name come a step-count byte, a flag byte and a value short, then that
            // many step bytes, each boxed as an Integer into the item's Vector.
            final int steps = is.read();

            itemFlags[i] = is.read();
            itemValues[i] = is.readShort();

            for (int j = 0; j < steps; j++) {
                final int seq = is.read();

                final Integer n = new Integer(seq);

                itemLists[i].addElement(n);
            }
        }
    }
}
