package app.ui.drag;

// Host of the checklist rows; the row holder casts it to AddChecklistNoteActivity to start a drag.
public interface DragStarter {
}
