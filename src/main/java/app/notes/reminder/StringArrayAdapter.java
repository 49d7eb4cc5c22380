/*
 * Spinner adapter over string options. Its closed view always shows hintText at 16sp instead of
 * the selected entry, while the drop-down list shows the entries themselves through the default
 * ArrayAdapter behavior.
 */
package app.notes.reminder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class StringArrayAdapter extends ArrayAdapter<String> {

    /**
     * Starts empty, so the closed spinner shows blank text until a caller sets it.
     */
    public String hintText = "";

    public StringArrayAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position,convertView,parent);
        // The row resource must contain a TextView with id android.R.id.text1; otherwise spinView
        // is null and setText throws.
        TextView spinView = view.findViewById(android.R.id.text1);
        spinView.setText(hintText);
        spinView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
        return view;
    }
}
