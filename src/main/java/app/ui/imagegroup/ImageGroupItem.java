/*
 * Images for one thumbnail row; a null or empty list hides the row.
 */
package app.ui.imagegroup;

import d.d.a.a.ListItem;

import app.note.model.ByteChunk;

import java.util.List;

public class ImageGroupItem implements ListItem {
    public List<ByteChunk> images;

    public ImageGroupItem(List<ByteChunk> images) {
        this.images = images;
    }
}
