/*
 * Supplies a home-screen collection widget with a single row that renders one note, chosen by the
 * note id and type passed in the intent. onDataSetChanged reloads the note from NoteDatabase, a
 * text note for type 1 or a checklist plus its items for type 2, and parses the note footer into
 * image attachment ids. getViewAt builds the row from that state only, so it relies on
 * onDataSetChanged having run first. The row stacks a title, the text body or checklist items, and
 * any decodable attachment images, each rotated by its stored EXIF orientation.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.brimemex.keepnote.R;

import d.d.a.a.ListItem;
import com.brimemex.utils.AppUtils;

import app.db.NoteDatabase;
import app.note.model.ByteChunk;
import app.note.model.ItemRecord;
import app.note.model.NoteDetail;
import app.note.model.NoteRecord;

import java.io.ByteArrayInputStream;
import java.util.List;

public class NoteWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    public Context context = null;
    /**
     * Both fields default to -1 when the intent lacks the extra.
     */
    public long noteId = -1;
    public int noteType = -1;

    public NoteDatabase noteDb;

    public ListItem noteData = null;
    public List<ItemRecord> checkItems;
    public int[] imageIds;

    public NoteWidgetFactory(Context context, Intent intent) {
        this.context = context;
        this.noteId = intent.getLongExtra("WIDGET_NOTE_ID", -1);
        this.noteType = intent.getIntExtra("WIDGET_NOTE_TYPE", -1);
        // noteDb is created only when both values are non-negative; otherwise it stays null.
        if (this.noteId >= 0 && noteType >= 0){
            noteDb = new NoteDatabase(context);
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        Log.i("FACTORY", "Data changed");
        // Reset on every refresh so image ids from an earlier load are not drawn when the footer
        // is now empty.
        imageIds = null;
        // Type 1 loads a text note and type 2 loads a checklist and its items; any other type
        // leaves noteData and checkItems as they were.
        if (noteType == 1){
            this.noteData = noteDb.getTextNote(noteId);
            String noteFooter = ((NoteDetail) noteData).getFooter();
            // An empty footer skips parsing and leaves imageIds null.
            if (!noteFooter.equals("")){
                imageIds = AppUtils.parseIntArray(noteFooter);
            }
        } else if (noteType == 2) {
            this.noteData = noteDb.getChecklist(noteId);
            String noteFooter = ((NoteRecord) noteData).getFooter();
            if (!noteFooter.equals("")){
                imageIds = AppUtils.parseIntArray(noteFooter);
            }
            this.checkItems = noteDb.getChecklistNotes(noteId);
        }
    }

    @Override
    public void onDestroy() {
        if (context != null) {
            context = null;
        }
    }

    @Override
    public int getCount() {
        // One row holds the whole note, which is why the item id, the single view type and stable
        // ids are trivial.
        return 1;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Return row layouts for display
        RemoteViews rowView = new RemoteViews(context.getPackageName(), R.layout.note_home_widget_item);
        // The container is emptied, then filled in order: title, body text or checklist items,
        // then images.
        rowView.removeAllViews(R.id.note_home_widget_item_container);


        RemoteViews title = new RemoteViews(context.getPackageName(), R.layout.note_widget_title_view);
        if (noteType == 1){
            String titleText =  ((NoteDetail) noteData).getTitle();
            // An empty title adds no title view.
            if (titleText.length() != 0) {
                title.setTextViewText(R.id.tv_note_widget_title, titleText);
                rowView.addView(R.id.note_home_widget_item_container, title);
            }
            RemoteViews content = new RemoteViews(context.getPackageName(), R.layout.note_widget_content_view);
            content.setTextViewText(R.id.tv_note_widget_content, ((NoteDetail) noteData).getSubtitle());
            rowView.addView(R.id.note_home_widget_item_container, content);
        } else {
            String titleText = ((NoteRecord) noteData).getTitle();
            if (titleText.length() != 0) {
                title.setTextViewText(R.id.tv_note_widget_title, titleText);
                rowView.addView(R.id.note_home_widget_item_container, title);
            }
            // Each checklist item becomes its own view; done items get the checked icon and
            // strike-through text, and the paint flags set here replace the text view's existing
            // ones.
            for (ItemRecord item : checkItems) {
                RemoteViews itemLayout = new RemoteViews(context.getPackageName(), R.layout.note_widget_checkbox_view);
                itemLayout.setImageViewResource(R.id.ic_widget_checkbox, (item.done) ?
                        R.drawable.ic_view_add_list_check2 : R.drawable.ic_unchecked_outline_svg_16dp);
                if (item.done) {
                    itemLayout.setInt(R.id.tv_widget_checkbox, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
                itemLayout.setTextViewText(R.id.tv_widget_checkbox, item.text);
                rowView.addView(R.id.note_home_widget_item_container, itemLayout);
            }
        }

        if (imageIds != null && imageIds.length > 0){
            for (int i=0; i<imageIds.length; i++) {
                // Ids from the footer are widened to long for the attachment lookup.
                long id = imageIds[i];
                ByteChunk bc = noteDb.getImageAttachment(id);
                Bitmap bitmap = null;
                // A missing attachment, or data that BitmapFactory cannot decode, produces no
                // bitmap, and that image is skipped.
                if (bc != null) {
                    Bitmap originalBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bc.data), null, null);
                    Matrix matrix = new Matrix();
                    // The chunk's orientation is an EXIF orientation code. Any unmapped code
                    // means no rotation.
                    int rotate = bc.orientation;
                    // For example, ORIENTATION_ROTATE_90 becomes a 90-degree rotation.
                    switch (rotate){
                        case ExifInterface.ORIENTATION_NORMAL:
                            rotate = 0;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                        default:
                            rotate = 0;
                            break;
                    }
                    matrix.postRotate(rotate);
                    if (originalBitmap != null) {
                        // A new bitmap is drawn through the rotation matrix with filtering on, so
                        // a 90 or 270 degree rotation swaps width and height.
                        bitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                    }
                }

                if (bitmap != null) {
                    RemoteViews imageLayout = new RemoteViews(context.getPackageName(), R.layout.note_widget_image_view);
                    imageLayout.setImageViewBitmap(R.id.img_note_image_attach, bitmap);
                    rowView.addView(R.id.note_home_widget_item_container, imageLayout);
                }
            }
        }

        // Set a fill-intent which will be used to fill in the pending intent template
        // which is set on the collection widget
        Intent fillInIntent = new Intent();

        // The empty fill-in intent adds no extras to the widget's pending intent template.
        rowView.setOnClickFillInIntent(R.id.note_home_widget_item_container, fillInIntent);

        return rowView;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
