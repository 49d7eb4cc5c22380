package app.note.model;

/** An image attachment: its bytes and their EXIF orientation. */
public class ByteChunk {
    public byte[] data;
    public int orientation;
    public ByteChunk() {}
    /**
     * The first argument is discarded; only the array and its orientation are kept.
     */
    public ByteChunk(long ignored, byte[] b, int orientation) {
        this.data = b;
        this.orientation = orientation;
    }
}
