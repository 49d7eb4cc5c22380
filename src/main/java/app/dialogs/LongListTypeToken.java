package app.dialogs;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of a JSON array of note ids. */
public class LongListTypeToken extends TypeToken<List<Long>> {
}
