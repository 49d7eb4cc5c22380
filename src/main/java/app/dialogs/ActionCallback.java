package app.dialogs;

/** Marker for objects that receive the results of the app's dialogs. */
public interface ActionCallback {
}
