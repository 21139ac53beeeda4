public final class ImageData {

    public short[] indices;

    public ImageFrame[] frames;

    public byte[] pixels;
}
