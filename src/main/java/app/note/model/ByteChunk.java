package app.note.model;

/** Holds a byte array with its length. */
public class ByteChunk {
    public byte[] data;
    public int length;
    public ByteChunk() {}
    /**
     * The first argument is discarded; only the array and its length are kept.
     */
    public ByteChunk(long ignored, byte[] b, int len) {
        this.data = b;
        this.length = len;
    }
}
