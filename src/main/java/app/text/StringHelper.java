/*
 * Static helpers that join strings, numbers, URIs and fragments into text, some through a
 * StringBuilder sized up front. A few also act on the result: showing a toast, logging, opening
 * SharedPreferences, or building a Bundle, RemoteException or binder interface. The methods share
 * no state, and each call stands alone. Helpers that take a caller's StringBuilder append to it in
 * place, so its earlier content leads the result and stays in the builder afterward.
 */
package app.text;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;

import com.brimemex.keepnote.notes.AddChecklistNoteActivity;
import com.brimemex.keepnote.notes.AddTextNoteActivity;

import com.brimemex.utils.AppUtils;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

    /**
     * The capacity only sets the starting buffer size, and the builder grows if a and b need more.
     * A null argument is appended as the text "null".
     */
    public static String appendTwoWithCapacity(int capacity, String a, String b) {
        return new StringBuilder(capacity).append(a).append(b).toString();
    }

    /**
     * Computes factor * (value - base) + offset; for example, value 5, base 2, factor 3 and offset
     * 1 give 3 * 3 + 1 = 10.
     */
    public static float scaleAndOffset(float value, float base, float factor, float offset) {
        return factor * (value - base) + offset;
    }

    /**
     * The multiplication runs before the integer division, so the remainder is dropped once at the
     * end; for example, 7 * 3 / 2 + 1 = 21 / 2 + 1 = 11. A denom of 0 throws ArithmeticException,
     * and a large value * numer wraps around in int.
     */
    public static int scaleIntWithOffset(int value, int numer, int denom, int offset) {
        return value * numer / denom + offset;
    }

    public static String appendThreeWithCapacity(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity).append(a).append(b).append(c).toString();
    }

    public static String appendFourWithCapacity(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }

    public static String concatStringInt(String str, int val) {
        return str + val;
    }

    public static String concatStringUri(String str, Uri uri) {
        return str + uri;
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatTwoStrings(String a, String b) {
        return a + b;
    }

    public static String concatThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Both strings stay in the caller's builder after the call, and the returned text starts with
     * whatever the builder already held.
     */
    public static String appendTwoToBuilder(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * String.valueOf turns a null str into "null", so null counts as length 4; for example, "abc"
     * and 2 give 5.
     */
    public static int lengthPlusInt(String str, int val) {
        return String.valueOf(str).length() + val;
    }

    public static StringBuilder builderWithCapacity(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilderWith(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder newBuilderWithTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * The code goes through AppUtils.padTwoDigits before the text is appended, and nothing is
     * returned, so the result lives only in the builder.
     */
    public static void appendCodeAndText(int code, StringBuilder builder, String text) {
        builder.append(AppUtils.padTwoDigits(code));
        builder.append(text);
    }

    /**
     * The message is looked up through the activity's localized context, but the toast is shown on
     * the separate context that is passed in.
     */
    public static void showChecklistToast(AddChecklistNoteActivity activity, int resId, Context context, int duration) {
        Toast.makeText(context, activity.getLocalizedContext().getResources().getString(resId), duration).show();
    }

    public static void showTextNoteToast(AddTextNoteActivity activity, int resId, Context context, int duration) {
        Toast.makeText(context, activity.getLocalizedContext().getResources().getString(resId), duration).show();
    }

    public static void logFragment(StringBuilder builder, Fragment fragment, String tag) {
        builder.append(fragment);
        Log.d(tag, builder.toString());
    }

    /**
     * The preferences name is the builder's existing content, then the package name, then the
     * suffix; for example, an empty builder, package "x.y" and suffix "_p" open "x.y_p".
     */
    public static SharedPreferences getPrefsForPackage(Context context, StringBuilder builder, String suffix, int mode) {
        builder.append(context.getPackageName());
        builder.append(suffix);
        return context.getSharedPreferences(builder.toString(), mode);
    }

    public static Bundle createStringBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * The message and cause go only to the log under tag "Ads", and the returned exception carries
     * neither of them. The caller must throw it.
     */
    public static RemoteException createRemoteException(String message, Throwable cause) {
        Log.e("Ads", message, cause);
        return new RemoteException();
    }

    /**
     * Reads one strong binder at the parcel's current position and then recycles the parcel, so
     * the caller must not touch the parcel afterward.
     */
    public static IObjectWrapper readBinderInterface(Parcel parcel) {
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    /**
     * The int is appended as decimal text; for example, "id=" and 7 give "id=7".
     */
    public static String buildStringWithInt(int capacity, String a, int b) {
        return new StringBuilder(capacity).append(a).append(b).toString();
    }

    public static String buildMixedString(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }
}
