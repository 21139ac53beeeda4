/*
 * Loads a sprite resource into the ItemTable fields. The stream holds an eight-byte signature, a
 * version byte that must be 5, a type byte, frame and grid sizes, a colour table of four bytes per
 * colour, the item section read by readItems, and partCount ImageSet parts read from the same
 * stream. Any failure is printed, and the constructor returns with fields filled only up to that
 * point.
 */
import java.io.DataInputStream;

public final class Sprite extends ItemTable {

    public Sprite() {

    }

    public Sprite(final String namenode) {
        try {

            final DataInputStream is = new DataInputStream(Util.openResource(namenode));
            byte[] recordbuffer = new byte[8];
            is.read(recordbuffer, 0, 8);
            String id = new String(recordbuffer);

            if (!id.equals("MDEV_SPR")) {
                throw new RuntimeException("INVALID MDEV SPRITE");
            }

            int n = is.read();

            if (n != 5) {
                throw new RuntimeException("MDEV SPRITE: INVALID VERSION");
            }
            // This type byte, together with colorCount, is passed to every ImageSet below.
            int type = is.readUnsignedByte();

            // This format stores height before width.
            frameHeight = is.readShort();
            frameWidth = is.readShort();
            columns = is.readShort();
            rows = is.readShort();
            colorCount = is.readShort();

            colors = new int[colorCount * 4];

            for (int i = 0; i < colorCount; ++i) {
                int pointer = i * 4;

                colors[pointer] = is.readUnsignedByte();
                colors[pointer + 1] = is.readUnsignedByte();
                colors[pointer + 2] = is.readUnsignedByte();
                colors[pointer + 3] = is.readUnsignedByte();
            }

            readItems(is);

            partCount = is.readShort();
            parts = new ImageSet[partCount];

            for (int i = 0; i < partCount; ++i) {
                parts[i] = new ImageSet(type, colorCount, is);
            }

            is.close();
        } catch (final Exception error) {
            error.printStackTrace();
            System.out.println("ERROR LOADING SPRITE " + namenode);
            System.out.println(error.getMessage());
        }
    }

    @Override
    public final void clear() {
        super.clear();
        // Needs parts from a completed load; super.clear has already released the item tables.
        for (int i = 0; i < parts.length; i++) {
            parts[i].release();
            parts[i] = null;
        }
        parts = null;
    }
}
