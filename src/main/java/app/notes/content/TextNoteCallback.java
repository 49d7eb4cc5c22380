/*
 * Marker interface with no methods; TitleHolder casts an instance of it to TitleActionHandler to
 * act on title editor actions.
 */
package app.notes.content;

public interface TextNoteCallback {
}
