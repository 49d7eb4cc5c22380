/*
 * Empty interface with no members, so implementing it only marks a type.
 */
package app.note.ui;

public interface ChecklistMarker {
}
