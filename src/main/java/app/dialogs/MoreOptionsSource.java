package app.dialogs;

/** What a MoreOptionsAdapter shows and acts on (app.home.MoreOptionsItems). */
public interface MoreOptionsSource {
}
