/*
 * Static helpers shared across the app, covering content URIs, files, bitmaps, colors, themes,
 * animations, Play services tasks and two password dialogs. None of the helpers keeps state
 * between calls, but several write into the app cache directory: a fixed tempPicture.jpg file,
 * files named after a provider's display name, and a "documents" subfolder. getFileNameFromUri
 * works out a file name by chaining the query, copy and unique-file helpers. The color helpers
 * rely on getPastelColors and getDarkColors being index-aligned lists. Many theme lookups are
 * built on resolveThemeValue, and wrapWithLocale changes the process-wide default Locale that
 * later default-locale formatting picks up.
 */
package com.brimemex.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.resources.TextAppearance;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.textfield.TextInputLayout;
import com.brimemex.keepnote.R;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.note.model.ByteChunk;
import app.note.model.ItemRecord;
import app.notes.reminder.ReminderData;
import app.dialogs.PasswordDialogCallback;
import app.dialogs.ColorPickerAdapter;
import app.dialogs.ColorPickerListener;
import app.dialogs.ConfirmDialogListener;
import app.dialogs.ConfirmTextListener;
import app.dialogs.DismissCallbackListener;
import app.dialogs.DismissDialogButtonListener;
import app.dialogs.DismissDialogListener;
import app.dialogs.LongListTypeToken;
import app.dialogs.NoteDateReverseComparator;
import app.dialogs.ValidateInputListener;
import kotlin.KotlinVersion;

/**
 * A final class that holds only public static methods and no fields, so calls never share state
 * through it.
 */
public final class AppUtils {
    /**
     * Prefers AppCompatResources when the attribute points at a resource, so themed or compat
     * color lists resolve the same on every API level. A value that is not a reference (resource
     * id 0), or a reference that AppCompat cannot load, falls back to the wrapped array's own
     * getColorStateList.
     */
    public static ColorStateList resolveColorStateList(Context context, TintTypedArray styledAttributes, int i) {
        ColorStateList colorStateList;
        if (styledAttributes.getWrappedTypeArray().hasValue(i)) {
            int resourceId = styledAttributes.getWrappedTypeArray().getResourceId(i, 0);
            if (!(resourceId == 0 || (colorStateList = AppCompatResources.getColorStateList(context, resourceId)) == null)) {
                return colorStateList;
            }
        }
        // Also reached when the attribute has no value, in which case the plain TintTypedArray
        // lookup decides the result.
        return styledAttributes.getColorStateList(i);
    }

    /**
     * The returned task completes once every input task has finished, whether it succeeded, failed
     * or was canceled, so callers must inspect each inner task.
     */
    public static Task<List<Task<?>>> whenAll(Task<?>... tasks) {
        return Tasks.whenAllComplete(tasks);
    }

    /**
     * Returns null for a null view, and also when no content frame exists and the root is the view
     * itself or is not a ViewGroup.
     */
    public static ViewGroup findRootViewGroup(View view) {
        if (view == null) {
            return null;
        }
        View rootView = view.getRootView();
        // The window's content frame is preferred over the decor root so that anything added to it
        // stays inside the app's content area.
        ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
        if (viewGroup != null) {
            return viewGroup;
        }
        if (rootView == view || !(rootView instanceof ViewGroup)) {
            return null;
        }
        return (ViewGroup) rootView;
    }

    /**
     * Wraps a context whose configuration carries the requested language. An empty language, or
     * one that already matches the current locale, leaves the configuration as it is, but a new
     * context is still created.
     */
    public static ContextWrapper wrapWithLocale(Context context, String language) {
        Configuration configuration = context.getResources().getConfiguration();
        // On older releases the current locale comes from the deprecated single locale field
        // instead of the locale list.
        Locale locale = Build.VERSION.SDK_INT > 24 ? configuration.getLocales().get(0) : configuration.locale;
        if (!language.equals("") && !locale.getLanguage().equals(language)) {
            Locale newLocale = new Locale(language);
            // Locale.setDefault is process-wide, so later default-locale formatting elsewhere,
            // such as the reminder date format, follows the new language.
            Locale.setDefault(newLocale);
            if (Build.VERSION.SDK_INT >= 24) {
                configuration.setLocale(newLocale);
            } else {
                configuration.locale = newLocale;
            }
        }
        return new ContextWrapper(context.createConfigurationContext(configuration));
    }

    /**
     * A missing key or a stored null both give defaultValue. A value of another class throws
     * IllegalStateException; for example, an Integer stored under the key and read with Long.class
     * throws instead of converting.
     */
    public static <T> T getBundleValue(Bundle bundle, String key, Class<T> cls, T defaultValue) {
        Object obj = bundle.get(key);
        if (obj == null) {
            return defaultValue;
        }
        // isAssignableFrom accepts subclasses, so asking for Number.class returns a stored Integer
        // or Long as is.
        if (cls.isAssignableFrom(obj.getClass())) {
            return (T) obj;
        }
        throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", new Object[]{key, cls.getCanonicalName(), obj.getClass().getCanonicalName()}));
    }

    /**
     * Reads the first row's MediaStore DATA column for the URI, optionally filtered by selection
     * and selectionArgs. Any exception, including a missing column or a failed query, is printed
     * and null is returned; null is also returned when there is no cursor or no row.
     * getFileNameFromUri calls this for download, media and generic content URIs.
     */
    public static String queryDataPath(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    return cursor.getString(column_index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally so it is released on the early return from inside
            // the try as well as on the error path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Expects a task that has already completed. A success returns its result, a cancellation
     * throws CancellationException, and anything else is wrapped in ExecutionException with the
     * task's exception as the cause.
     */
    public static <TResult> TResult getTaskResult(Task<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        }
        throw new ExecutionException(task.getException());
    }

    /**
     * Same query as queryDataPath but only IllegalArgumentException, which getColumnIndexOrThrow
     * raises when the DATA column is absent, is swallowed; any other exception reaches the caller.
     */
    public static String queryDataPathSafe(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    return cursor.getString(column_index);
                }
            }
        } catch (IllegalArgumentException err) {
            err.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Finds a string resource by name in whichever package owns the referenced Play services
     * string, so the lookup happens in that package rather than by a hard-coded package name.
     */
    public static String getStringResourceByName(Context context, String name) {
        try {
            // A null context throws NullPointerException here, and the catch below does not handle
            // it.
            Objects.requireNonNull(context, "null reference");
            Resources resources = context.getResources();
            int identifier = resources.getIdentifier(name, "string", resources.getResourcePackageName(com.google.android.gms.common.R.string.common_google_play_services_unknown_issue));
            // getIdentifier returns 0 for an unknown name, which maps to null instead of an
            // exception.
            if (identifier != 0) {
                return resources.getString(identifier);
            }
            return null;
        } catch (Resources.NotFoundException ignored) {
            return null;
        }
    }

    /**
     * Treats keys and values as parallel arrays and returns the value paired with the first equal
     * key, where a null value matches a null key. Only the shorter length is scanned; for example
     * keys {"a","b"} and values {"1"} look at "a" alone, so "b" gives null.
     */
    public static String findMappedValue(String value, String[] keys, String[] values) {
        int min = Math.min(keys.length, values.length);
        for (int i = 0; i < min; i++) {
            String key = keys[i];
            if ((value == null && key == null) || (value != null && value.equals(key))) {
                return values[i];
            }
        }
        return null;
    }

    /**
     * Learns a table's columns by running a query with LIMIT 0, which returns no rows while the
     * cursor still reports every column name. tableName goes into the SQL text unchanged, so it
     * must be a valid table name.
     */
    public static Set<String> getColumnNames(SQLiteDatabase database, String tableName) {
        HashSet hashSet = new HashSet();
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", (String[]) null);
        try {
            Collections.addAll(hashSet, cursor.getColumnNames());
            return hashSet;
        } finally {
            // Closing in finally releases the cursor even if collecting the names throws.
            cursor.close();
        }
    }

    /**
     * Returns the "documents" folder inside the cache directory, creating it and any missing
     * parents on first use. getFileNameFromUri uses it as the target for copies of downloads.
     */
    public static File getDocumentsCacheDir(Context context) {
        File file = new File(context.getCacheDir(), "documents");
        if (!file.exists()) {
            file.mkdirs();
        }
        context.getCacheDir();
        return file;
    }

    /**
     * Always writes under the key "value". Double and Long keep their numeric type, while every
     * other object, including Integer and Boolean, is stored through toString. A null value throws
     * NullPointerException.
     */
    public static void putBundleValue(Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", ((Double) value).doubleValue());
        } else if (value instanceof Long) {
            bundle.putLong("value", ((Long) value).longValue());
        } else {
            bundle.putString("value", value.toString());
        }
    }

    /**
     * Same pattern as resolveColorStateList: a referenced drawable is loaded through
     * AppCompatResources, which also handles vector drawables on older releases, and otherwise the
     * TypedArray's own getDrawable is used.
     */
    public static Drawable resolveDrawable(Context context, TypedArray typedArray, int i) {
        Drawable drawable;
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (!(resourceId == 0 || (drawable = AppCompatResources.getDrawable(context, resourceId)) == null)) {
                return drawable;
            }
        }
        return typedArray.getDrawable(i);
    }

    /**
     * Works out a display file name for a URI. When the resolver reports a MIME type, the
     * provider's _display_name column is read. Otherwise a path is first worked out from the
     * document authority or the URI scheme, and its last segment becomes the name.
     */
    public static String getFileNameFromUri(Context context, Uri uri) {
        String path;
        String type = context.getContentResolver().getType(uri);
        // A null type means the provider gave no MIME type, so the name must come from a path
        // instead of the display-name column.
        if (type == null) {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // For this authority the document id itself is used as the path.
                if ("YOUR_AUTHORITY.provider".equals(uri.getAuthority())) {
                    path = DocumentsContract.getDocumentId(uri);
                } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    // External-storage document ids look like "volume:relative/path". For example,
                    // "primary:Notes/a.txt" becomes the external storage directory plus
                    // "/Notes/a.txt", and volumes other than primary and home give no path.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String storageType = split[0];
                    if ("primary".equalsIgnoreCase(storageType)) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    } else if ("home".equalsIgnoreCase(storageType)) {
                        path = Environment.getExternalStorageDirectory() + "/documents/" + split[1];
                    } else {
                        path = null;
                    }
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    String documentId = DocumentsContract.getDocumentId(uri);
                    // Ids with the "raw:" prefix already hold a file path, so the prefix's four
                    // characters are dropped.
                    if (documentId != null && documentId.startsWith("raw:")) {
                        path = documentId.substring(4);
                    } else {
                        // Each download prefix is tried in turn with the document id appended. The
                        // id must be numeric, since Long.valueOf runs outside the try. When
                        // neither prefix gives a DATA path, the content is copied into the
                        // documents cache and the copy's path is used.
                        String[] contentUriPrefixes = {"content://downloads/public_downloads", "content://downloads/my_downloads"};
                        int i = 0;
                        while (true) {
                            if (i >= 2) {
                                // No data column found: copy the content into the documents cache instead,
                                // named by the provider's display name
                                File cacheFile = createUniqueFile(getDisplayName(context, uri), getDocumentsCacheDir(context));
                                if (cacheFile != null) {
                                    String absolutePath = cacheFile.getAbsolutePath();
                                    copyUriToFile(context, uri, absolutePath);
                                    path = absolutePath;
                                } else {
                                    path = null;
                                }
                                break;
                            }
                            // Any failure of one lookup is ignored so that the next prefix still
                            // gets a try.
                            Uri downloadUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefixes[i]), Long.valueOf(documentId).longValue());
                            try {
                                path = queryDataPath(context, downloadUri, null, null);
                                if (path != null) {
                                    break;
                                }
                            } catch (Exception ignored) {
                            }
                            i++;
                        }
                    }
                } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Media document ids look like "image:42": the type picks the MediaStore table
                    // and the number becomes the _id filter. An unknown type leaves contentUri
                    // null, and the query then gives no path.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String mediaType = split[0];
                    Uri contentUri;
                    if ("image".equals(mediaType)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(mediaType)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(mediaType)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        contentUri = null;
                    }
                    path = queryDataPath(context, contentUri, "_id=?", new String[]{split[1]});
                } else if (isCloudStorageUri(uri)) {
                    // Storage providers of this kind expose no file path, so the content is copied
                    // into the cache directory and the copy's path is used.
                    path = copyUriToCache(uri, context);
                } else {
                    path = null;
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // For this authority the last path segment is taken directly as the path.
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    path = uri.getLastPathSegment();
                } else if (isCloudStorageUri(uri)) {
                    path = copyUriToCache(uri, context);
                } else {
                    path = queryDataPath(context, uri, null, null);
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            } else {
                path = null;
            }
            // When no path could be found, the full URI string is used, so new File(...).getName()
            // returns the text after its last slash.
            if (path == null) {
                path = uri.toString();
            }
            if (path == null) {
                String uriString = uri.toString();
                if (uriString != null) {
                    return uriString.substring(uriString.lastIndexOf('/') + 1);
                }
                return null;
            }
            // getName strips every directory part and keeps only the final segment of the path.
            return new File(path).getName();
        }
        String name = null;
        // Queries every column and reads _display_name only if the provider returns that column
        // and at least one row; otherwise null is returned.
        Cursor query = context.getContentResolver().query(uri, null, null, null, null);
        if (query != null) {
            int columnIndex = query.getColumnIndex("_display_name");
            if (columnIndex >= 0 && query.moveToFirst()) name = query.getString(columnIndex);
            query.close();
        }
        return name;
    }

    /**
     * Returns the OpenableColumns display name of the first row, or null when there is no cursor
     * or no row. A missing column throws, since no exception is caught here. The cursor is closed
     * in finally.
     */
    public static String getDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        String[] projection = {OpenableColumns.DISPLAY_NAME};
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Builds the reminder label shown to the user. A null reminder gives an empty string, and a
     * past date gives only the time. A present or future date is reformatted with the month name,
     * and the year is added only for other years. The suffix and ", " are added only when
     * alarmType is not 1.
     */
    public static String formatReminderTime(ReminderData reminderData, String suffix) {
        String result = "";
        if (reminderData == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar reminderDate = Calendar.getInstance();
        // Only the date fields are set, so this calendar keeps the current time of day and is
        // created after now; a reminder dated today therefore never counts as past.
        reminderDate.set(reminderData.year, reminderData.month - 1, reminderData.day);
        if (reminderDate.before(now)) {
            // A past reminder with alarmType 1 returns "". Otherwise the hour is not padded, so
            // hour 9, minute 5 and suffix "x" give "9:05, x".
            if (reminderData.alarmType != 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(reminderData.hour);
                sb.append(":");
                sb.append(padTwoDigits(reminderData.minute));
                sb.append(", ");
                sb.append(suffix);
                result = sb.toString();
            }
        } else {
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            // The date is built as day-month-year and the time as hour:minute to fit the
            // "dd-MM-yyyy HH:mm" pattern. On a
            // ParseException result stays empty and, unless alarmType is 1, only ", " plus the
            // suffix is returned.
            String datePart = reminderData.day + "-" + reminderData.month + "-" + reminderData.year;
            String dateText = datePart + " " + (reminderData.hour + ":" + padTwoDigits(reminderData.minute));
            // The year is printed only for other years.
            boolean currentYear = reminderData.year == Calendar.getInstance().get(Calendar.YEAR);
            try {
                Date date = inputFormat.parse(dateText);
                // The output uses the default locale, so month abbreviations follow the language
                // that wrapWithLocale may have set.
                SimpleDateFormat outputFormat = new SimpleDateFormat(currentYear ? "dd MMM, HH:mm" : "dd MMM, yyyy, HH:mm", Locale.getDefault());
                // inputFormat.parse returns a Date or throws, so the dateText fallback applies
                // only if parse returns null.
                result = date != null ? outputFormat.format(date) : dateText;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (reminderData.alarmType != 1) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(result);
                sb2.append(", ");
                sb2.append(suffix);
                result = sb2.toString();
            }
        }
        return result;
    }

    /**
     * Copies a provider's content into the cache directory under its display name and returns that
     * file's path. The provider must return a row with _display_name and _size. The path is
     * returned even when the copy fails, since exceptions are only printed.
     */
    public static String copyUriToCache(Uri uri, Context context) {
        Cursor query = context.getContentResolver().query(uri, null, null, null, null);
        int nameIndex = query.getColumnIndex("_display_name");
        int sizeIndex = query.getColumnIndex("_size");
        query.moveToFirst();
        // Only the final name segment is kept, so a display name containing slashes still lands
        // directly in the cache directory. A file of the same name is truncated and overwritten.
        String fileName = new File(query.getString(nameIndex)).getName();
        Long.toString(query.getLong(sizeIndex));
        query.close();
        File file = new File(context.getCacheDir(), fileName);
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // The buffer follows the stream's available() estimate, capped at 1 MiB (1048576
            // bytes). For example, 4096 available bytes give a 4096-byte buffer, while 0 falls
            // back to the full 1 MiB.
            int bufferSize = Math.min(inputStream.available(), 1048576);
            byte[] buffer = new byte[bufferSize > 0 ? bufferSize : 1048576];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /**
     * Returns a new mutable list on each call, so callers may change it freely. Its twelve entries
     * are index-aligned with getPastelColors, and getMatchingColor depends on that alignment.
     */
    public static List<String> getDarkColors() {
        ArrayList arrayList = new ArrayList();
        arrayList.add("#20573d");
        arrayList.add("#734858");
        arrayList.add("#1d0948");
        arrayList.add("#1d4e61");
        arrayList.add("#323859");
        arrayList.add("#844800");
        arrayList.add("#bf2c2c");
        arrayList.add("#41565b");
        arrayList.add("#0d0d0d");
        arrayList.add("#153959");
        arrayList.add("#8c3d20");
        arrayList.add("#bf0426");
        return arrayList;
    }

    /**
     * Orders records by a JSON list of ids. A null or empty orderJson returns the same list
     * instance, while a non-empty one returns a new list. For example, ids 1, 2, 3 with order
     * "[3,1]" give 3, 1, 2. Malformed JSON makes Gson throw.
     */
    public static List<ItemRecord> sortByIdOrder(List<ItemRecord> list, String orderJson) {
        if (orderJson == null) {
            return list;
        }
        // Matched records are removed from this working copy, so a repeated id in the order can
        // match a later record with the same id but never the same record twice.
        ArrayList remaining = new ArrayList(list);
        ArrayList sorted = new ArrayList();
        if (!orderJson.isEmpty()) {
            // The order is a JSON array of note ids. Each id takes the first remaining record with
            // that id, ids without a match are skipped, and unlisted records are appended in
            // their original order.
            List ids = new Gson().fromJson(orderJson, new LongListTypeToken().getType());
            if (ids != null && ids.size() > 0) {
                Iterator it = ids.iterator();
                while (it.hasNext()) {
                    Long id = (Long) it.next();
                    Iterator it2 = remaining.iterator();
                    while (true) {
                        if (it2.hasNext()) {
                            ItemRecord itemRecord = (ItemRecord) it2.next();
                            if (itemRecord.id == id.longValue()) {
                                sorted.add(itemRecord);
                                remaining.remove(itemRecord);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            if (remaining.size() > 0) {
                sorted.addAll(remaining);
            }
            return sorted;
        }
        return list;
    }

    /**
     * Returns the real display height in pixels minus the bottom of the window's visible frame.
     * For example, a height of 2400 with a frame top of 80 and a frame height of 1500 gives 2400 -
     * 1580 = 820.
     */
    public static int getKeyboardHeight(Activity activity) {
        Rect rect = new Rect();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // getRealMetrics includes the system bars, whereas the visible frame excludes whatever
        // covers the window's bottom.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels - (rect.top + rect.height());
    }

    /**
     * Uses the same "dd-MM-yyyy HH:mm" pattern that formatReminderTime parses, in the default
     * locale.
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm").format(Calendar.getInstance().getTime());
    }

    /**
     * Returns the EXIF orientation tag, or ORIENTATION_NORMAL when the tag is absent. When the
     * file cannot be read, the exception is printed and 0 is returned, which is ExifInterface's
     * undefined orientation, so callers can tell a failed read from a missing tag.
     */
    public static int getExifOrientation(String path) {
        int orientation = 0;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Adds up the elevation of every ancestor that is a View and stops at the first parent that is
     * not one, such as the view root. The view's own elevation is not included.
     */
    public static float getTotalElevation(View view) {
        float elevation = 0.0f;
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            elevation += ((View) parent).getElevation();
        }
        return elevation;
    }

    /**
     * Copies the content behind a URI into the fixed cache file used by saveStreamToTempFile and
     * returns its path. A URI with no authority gives null. IO failures are printed and also give
     * null. Each call overwrites the previous copy.
     */
    public static String getPathFromContentUri(Context context, Uri uri) {
        String path = null;
        String authority = uri.getAuthority();
        if (authority == null) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            path = saveStreamToTempFile(inputStream, context).getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            // The input stream is closed here because saveStreamToTempFile only reads it and
            // leaves closing to the caller.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * Indexes 2 to 5 return items[index - 1], and any other index, or a null array, returns "".
     * For index 5 the array needs at least five entries; a shorter one throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getArrayItemOrEmpty(String[] items, int index) {
        if (items == null) {
            return "";
        }
        if (index == 2) {
            return items[1];
        }
        if (index == 3) {
            return items[2];
        }
        if (index == 4) {
            return items[3];
        }
        if (index != 5) {
            return "";
        }
        return items[4];
    }

    /**
     * Builds a TextAppearance only when the attribute references a style, and returns null when
     * the attribute is unset or is not a reference.
     */
    public static TextAppearance resolveTextAppearance(Context context, TypedArray typedArray, int i) {
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                return new TextAppearance(context, resourceId);
            }
        }
        return null;
    }

    /**
     * Family 0 picks the Roboto fonts and family 1 the sanspro fonts, with bold choosing the
     * heavier weight of each. Any other family returns null without loading a font.
     */
    public static Typeface getFontTypeface(Context context, int fontFamily, boolean bold) {
        int fontRes;
        if (fontFamily == 0) {
            if (bold) {
                fontRes = R.font.roboto_medium;
            } else {
                fontRes = R.font.roboto_regular;
            }
        } else if (fontFamily != 1) {
            return null;
        } else {
            if (bold) {
                fontRes = R.font.sanspro_semibold;
            } else {
                fontRes = R.font.sanspro_regular;
            }
        }
        return ResourcesCompat.getFont(context, fontRes);
    }

    /**
     * When dark colors are not wanted, the color is returned as is. Otherwise a pastel is mapped
     * to the dark color at the same index, so the first pastel, "#f4bbd6", gives the first dark
     * entry, "#20573d". A color that is not in the pastel list gives null.
     */
    public static String getMatchingColor(String color, boolean useDarkColors) {
        if (!useDarkColors) {
            return color;
        }
        List<String> pastelColors = getPastelColors();
        List<String> darkColors = getDarkColors();
        int index = pastelColors.indexOf(color);
        if (index >= 0) {
            return darkColors.get(index);
        }
        return null;
    }

    /**
     * Maps each pastel color to its widget background drawable by exact, case-sensitive string
     * match. "#ffffff" is not listed, so it and any unknown string fall through to the default
     * case.
     */
    public static int getNoteWidgetBackground(String color) {
        switch (color) {
            case "#b9f5f1":
                return R.drawable.note_widget_bg_08;
            case "#afe1ff":
                return R.drawable.note_widget_bg_12;
            case "#c2efbf":
                return R.drawable.note_widget_bg_07;
            case "#bfc1ef":
                return R.drawable.note_widget_bg_11;
            case "#d3d3d3":
                return R.drawable.note_widget_bg_10;
            case "#e3c1ee":
                return R.drawable.note_widget_bg_05;
            case "#f4bbd6":
                return R.drawable.note_widget_bg_01;
            case "#f9b9b6":
                return R.drawable.note_widget_bg_02;
            case "#edf6b8":
                return R.drawable.note_widget_bg_06;
            case "#ffdcb1":
                return R.drawable.note_widget_bg_03;
            case "#fff3b0":
                return R.drawable.note_widget_bg_04;
            default:
                return R.drawable.note_widget_bg_09;
        }
    }

    /**
     * Pads only 0 to 9 with a leading zero: 5 gives "05", while 12 gives "12" and -3 gives "-3".
     */
    public static String padTwoDigits(int value) {
        if (value < 0 || value >= 10) {
            return String.valueOf(value);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("0");
        sb.append(value);
        return sb.toString();
    }

    /**
     * Blocks the calling thread until the task finishes or the timeout passes. Tasks.await rejects
     * calls on the main thread, so this must run on a background thread.
     */
    public static <TResult> TResult awaitTask(Task<TResult> task, long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return Tasks.await(task, timeout, timeUnit);
    }

    /**
     * Removes the range [start, end) from the strictly longer array, or from the second when the
     * lengths are equal, and then compares the two. For example, "abXYc" against "abc" with range
     * 2 to 4 compares "abc" with "abc" and returns true.
     */
    public static boolean equalsAfterRemoval(char[] first, char[] second, int start, int end) {
        boolean removeFromFirst = first.length > second.length;
        // Both arrays are cloned before the comparison.
        char[] firstCopy = first.clone();
        if (removeFromFirst) {
            firstCopy = removeRange(firstCopy, start, end);
        }
        char[] secondCopy = second.clone();
        if (!removeFromFirst) {
            secondCopy = removeRange(secondCopy, start, end);
        }
        return Arrays.equals(firstCopy, secondCopy);
    }

    /**
     * Runs the callable on the given executor. The task fails with whatever exception the callable
     * throws.
     */
    public static <TResult> Task<TResult> callAsync(Executor executor, Callable<TResult> callable) {
        return Tasks.call(executor, callable);
    }

    public static boolean isProblematicManufacturer() {
        // Lower-casing with Locale.ENGLISH keeps the comparison independent of the user's locale,
        // whose case rules could otherwise change the letters.
        return Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("lge") || Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("samsung");
    }

    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot parse, so color must be
     * a valid color string. The stroke is always set to the same fixed color.
     */
    public static void setButtonColor(MaterialButton materialButton, String color) {
        if (color.equals("#ffffff")) {
            materialButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
        } else {
            materialButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
        }
        materialButton.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#939393")));
    }

    /**
     * fontScale 1.3 or above counts as large, so any scale that isHugeFontScale accepts (2.0 or
     * above) is also large.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static boolean isHugeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or the
     * network list is unavailable. The string "connectivity" is the same value as
     * Context.CONNECTIVITY_SERVICE.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo[] allNetworkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (!(connectivityManager == null || (allNetworkInfo = connectivityManager.getAllNetworkInfo()) == null)) {
            for (int i = 0; i < allNetworkInfo.length; i++) {
                if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches exactly two storage authorities. getFileNameFromUri copies content from these into
     * the cache, because they give no file path.
     */
    public static boolean isCloudStorageUri(Uri uri) {
        if ("com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority()) || "com.google.android.apps.docs.storage".equals(uri.getAuthority())) {
            return true;
        }
        return false;
    }

    /**
     * Scales the color's existing alpha rather than replacing it. For example, opaque 255 with
     * alpha 128 gives 128, while a color already at 128 gives 128 * 128 / 255 = 64 after integer
     * division.
     */
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
    }

    public static boolean isRtl(View view) {
        if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return true;
        }
        return false;
    }

    /**
     * Scans the installed-application list for an exact package-name match. On recent Android
     * releases that list is limited by package visibility rules, so a hidden package reads as not
     * installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        for (ApplicationInfo applicationInfo : context.getPackageManager().getInstalledApplications(0)) {
            if (applicationInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Animates both the widget's RevealInfo property and a platform circular reveal from the
     * current radius to endRadius, playing them together so the two stay in step. The widget must
     * already hold a RevealInfo, or IllegalStateException is thrown.
     */
    public static Animator createRevealAnimator(CircularRevealWidget revealView, float centerX, float centerY, float endRadius) {
        ObjectAnimator revealInfoAnimator = ObjectAnimator.ofObject(revealView, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo[]{new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius)});
        CircularRevealWidget.RevealInfo revealInfo = revealView.getRevealInfo();
        if (revealInfo != null) {
            float startRadius = revealInfo.radius;
            // The platform reveal takes whole-pixel centers, so fractional centers are truncated
            // here.
            Animator platformReveal = ViewAnimationUtils.createCircularReveal((View) revealView, (int) centerX, (int) centerY, startRadius, endRadius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(new Animator[]{revealInfoAnimator, platformReveal});
            return animatorSet;
        }
        throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
    }

    /**
     * Scales the overlay's alpha by alphaFraction and draws it over the background. For example,
     * an opaque overlay at 0.5 gets alpha round(127.5) = 128 before compositing.
     */
    public static int blendColorAlpha(int backgroundColor, int overlayColor, float alphaFraction) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * alphaFraction)), backgroundColor);
    }

    /**
     * CornerFamily.CUT gives a cut treatment, and ROUNDED or any unknown family gives a rounded
     * one.
     */
    public static CornerTreatment createCornerTreatment(int cornerFamily) {
        if (cornerFamily == CornerFamily.ROUNDED) {
            return new RoundedCornerTreatment();
        }
        if (cornerFamily != CornerFamily.CUT) {
            return new RoundedCornerTreatment();
        }
        return new CutCornerTreatment();
    }

    /**
     * Writes the stream to the fixed file tempPicture.jpg in the cache directory, replacing any
     * earlier contents, in 8 KiB chunks. A null stream returns null. The input stream is left open
     * for the caller to close.
     */
    public static File saveStreamToTempFile(InputStream inputStream, Context context) throws IOException {
        if (inputStream != null) {
            byte[] buffer = new byte[8192];
            File file = new File(context.getCacheDir(), "tempPicture.jpg");
            OutputStream fileOutputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return file;
        }
        return null;
    }

    /**
     * Returns a copy without the indexes from start up to, but not including, end, so 0 <= start
     * <= end <= length must hold. For example, "abcdef" with range 1 to 3 gives "adef".
     */
    public static char[] removeRange(char[] chars, int start, int end) {
        int removed = end - start;
        char[] result = new char[(chars.length - removed)];
        for (int i = 0; i < chars.length; i++) {
            if (i < start) {
                result[i] = chars[i];
            } else if (i >= end) {
                result[i - removed] = chars[i];
            }
        }
        return result;
    }

    /**
     * Returns null instead of failing when the Kotlin standard library class cannot be found at
     * runtime.
     */
    public static String getKotlinVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError ignored) {
            return null;
        }
    }

    /**
     * Translates integer mode codes into PorterDuff modes: 3, 5, 9, 14, 15 and 16 each have a
     * mode, and every other code returns the supplied default.
     */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode mode) {
        if (value != 3) {
            if (value != 5) {
                if (value != 9) {
                    switch (value) {
                        case 14:
                            return PorterDuff.Mode.MULTIPLY;
                        case 15:
                            return PorterDuff.Mode.SCREEN;
                        case 16:
                            return PorterDuff.Mode.ADD;
                        default:
                            return mode;
                    }
                } else {
                    return PorterDuff.Mode.SRC_ATOP;
                }
            } else {
                return PorterDuff.Mode.SRC_IN;
            }
        } else {
            return PorterDuff.Mode.SRC_OVER;
        }
    }

    /**
     * Euclidean distance between two points; Math.hypot computes it in double precision.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Adds a do-nothing ValueAnimator at the front of the list, lasting as long as the longest
     * start delay plus duration, so the set runs at least that long. For example, delay 100 with
     * duration 300 and delay 0 with duration 350 give 400. The list passed in is changed.
     */
    public static void playAnimatorsTogether(AnimatorSet animatorSet, List<Animator> list) {
        int size = list.size();
        long totalDuration = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = list.get(i);
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }
        ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{0, 0});
        ofInt.setDuration(totalDuration);
        list.add(0, ofInt);
        animatorSet.playTogether(list);
    }

    /**
     * Returns the largest distance from the point to the rectangle's four corners, which suits the
     * end radius of a circular reveal. For example, the point (0,0) in the rectangle 0,0,3,4 gives
     * corner distances 0, 3, 5 and 4 and returns 5.
     */
    public static float maxDistanceToCorners(float x, float y, float left, float top, float right, float bottom) {
        float distance = distance(x, y, left, top);
        float distance2 = distance(x, y, right, top);
        float distance3 = distance(x, y, right, bottom);
        float distance4 = distance(x, y, left, bottom);
        if (!(distance <= distance2 || distance <= distance3 || distance <= distance4)) {
            return distance;
        }
        if (distance2 <= distance3 || distance2 <= distance4) {
            return distance3 > distance4 ? distance3 : distance4;
        }
        return distance2;
    }

    /**
     * Scales the bitmap to fit inside maxWidth by maxHeight while keeping its aspect ratio. A
     * non-positive limit returns the bitmap unchanged. For example, 200x100 (ratio 2) fitted into
     * 100x100 keeps width 100 and sets height 100 / 2 = 50.
     */
    public static Bitmap scaleBitmapToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            float ratio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
            float width = maxWidth;
            float height = maxHeight;
            if (width / height > ratio) {
                maxWidth = (int) (height * ratio);
            } else {
                maxHeight = (int) (width / ratio);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
        }
        return bitmap;
    }

    /**
     * Resolves the attribute through the current theme and follows references. Returns null when
     * the theme does not define the attribute.
     */
    public static TypedValue resolveThemeValue(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /**
     * Converts dp to pixels with the display density. For example, density 2.0 turns 8 dp into 16
     * px.
     */
    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns defaultValue when the attribute is missing or is not a boolean, so a wrongly typed
     * theme value falls back instead of being misread.
     */
    public static boolean resolveBooleanAttr(Context context, int attr, boolean defaultValue) {
        TypedValue typedValue = resolveThemeValue(context, attr);
        if (typedValue == null || typedValue.type != TypedValue.TYPE_INT_BOOLEAN) {
            return defaultValue;
        }
        if (typedValue.data != 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns an already-failed task carrying the given exception.
     */
    public static <TResult> Task<TResult> forException(Exception exc) {
        return Tasks.forException(exc);
    }

    /**
     * Returns the resolved data word, which for a color attribute is the color int. An attribute
     * the theme does not set throws IllegalArgumentException naming componentName and the
     * attribute's resource name.
     */
    public static int getThemeAttrOrThrow(Context context, int attr, String componentName) {
        TypedValue typedValue = resolveThemeValue(context, attr);
        if (typedValue != null) {
            return typedValue.data;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", new Object[]{componentName, context.getResources().getResourceName(attr)}));
    }

    /**
     * Returns an already-succeeded task holding the given result.
     */
    public static <TResult> Task<TResult> forResult(TResult result) {
        return Tasks.forResult(result);
    }

    /**
     * Fills a new array from both ends at once. For an odd length such as 3, the last step writes
     * the middle element onto itself, so "abc" gives "cba". The input array is not changed.
     */
    public static char[] reverseChars(char[] chars) {
        int length = chars.length;
        char[] result = new char[length];
        int front = 0;
        for (int back = length - 1; back >= length / 2; back--) {
            char c = chars[back];
            result[back] = chars[front];
            result[front] = c;
            front++;
        }
        return result;
    }

    /**
     * Keeps only the final name segment, then adds "(n)" before the extension until the name is
     * free. For example, "a.txt" becomes "a(1).txt", then "a(2).txt". A leading dot does not count
     * as an extension, so ".x" becomes ".x(1)". A null name returns null.
     */
    public static File createUniqueFile(String fileName, File directory) {
        if (fileName == null) {
            return null;
        }
        fileName = new File(fileName).getName();
        File file = new File(directory, fileName);
        if (file.exists()) {
            int dotIndex = fileName.lastIndexOf('.');
            String extension = dotIndex > 0 ? fileName.substring(dotIndex) : "";
            int i = 0;
            String baseName = dotIndex > 0 ? fileName.substring(0, dotIndex) : fileName;
            while (file.exists()) {
                i++;
                file = new File(directory, baseName + "(" + i + ")" + extension);
            }
        }
        try {
            // createNewFile returns false if the file appeared after the existence check, and that
            // case also gives null.
            if (!file.createNewFile()) {
                return null;
            }
            return file;
        } catch (IOException e) {
            Log.w("FileUtils", e);
            return null;
        }
    }

    /**
     * Copies the URI's content to destinationPath in 1 KiB chunks, replacing any existing contents
     * since append is false. IO errors are printed, not rethrown, and both streams are closed in
     * finally.
     */
    public static void copyUriToFile(Context context, Uri uri, String destinationPath) {
        InputStream inputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destinationPath, false));
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Picks the dialog enter or exit animation for an exact gravity value. Combined gravities such
     * as START|BOTTOM, and any other value, return -1.
     */
    public static int getGravityAnimation(int gravity, boolean show) {
        switch (gravity) {
            case Gravity.CENTER:
                return (show) ? com.orhanobut.dialogplus.R.anim.fade_in_center : com.orhanobut.dialogplus.R.anim.fade_out_center;
            case Gravity.BOTTOM:
                return (show) ? com.orhanobut.dialogplus.R.anim.slide_in_bottom : com.orhanobut.dialogplus.R.anim.slide_out_bottom;
            case Gravity.TOP:
                return (show) ? com.orhanobut.dialogplus.R.anim.slide_in_top : com.orhanobut.dialogplus.R.anim.slide_out_top;
            default:
                return -1;
        }
    }

    /**
     * Splits trimmed text on whitespace runs into ints, so " 1  2 3 " gives {1, 2, 3} and blank
     * text gives an empty array. A token that is not a number makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int[] parseIntArray(String text) {
        String trim = text.trim();
        if (!trim.contains(" ")) {
            if (trim.equals("")) {
                return new int[0];
            }
            return new int[]{Integer.parseInt(trim)};
        }
        String[] split = trim.split("\\s+");
        int[] values = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            values[i] = Integer.parseInt(split[i]);
        }
        return values;
    }

    /**
     * Decodes the chunk's bytes and applies the rotation given by its stored orientation. Returns
     * null when the chunk is null or its bytes do not decode. createBitmap applies the rotation
     * matrix and shifts the result so it starts at the origin.
     */
    public static Bitmap decodeRotatedBitmap(ByteChunk item, float scale) {
        Bitmap bitmap = null;
        if (item == null) {
            return null;
        }
        Bitmap decoded = BitmapFactory.decodeStream(new ByteArrayInputStream(item.data), null, null);
        Matrix matrix = new Matrix();
        // orientation is the EXIF orientation: 3 rotates 180 degrees, 6 rotates 90, 8 rotates
        // 270, and any other value leaves the image unrotated.
        int orientation = item.orientation;
        int degrees = 0;
        if (orientation != ExifInterface.ORIENTATION_ROTATE_180) {
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } else {
            degrees = 180;
        }
        matrix.postRotate(degrees);
        if (decoded != null) {
            bitmap = Bitmap.createBitmap(decoded, 0, 0, (int) (((float) decoded.getWidth()) * scale), (int) (((float) decoded.getHeight()) * scale), matrix, true);
        }
        return bitmap;
    }

  /**
   * Shows a four-column grid of the pastel colors in a popup whose position is measured from the
   * window's bottom-start corner, offset by x and y. anchorView supplies only the window to attach
   * to. Because the popup is focusable and touchable outside, a touch outside dismisses it, and
   * the dismiss listener receives the same ColorPickerListener.
   */
  public static void showColorPicker(Context context, View anchorView, int x, int y, String selected, ColorPickerListener listener, boolean isNight) {
      PopupWindow popupWindow = new PopupWindow(context);
      View view = LayoutInflater.from(context).inflate(R.layout.popup_color_picker,null);
      RecyclerView rcColorPicker = view.findViewById(R.id.rc_color_picker);
      GridLayoutManager layoutManager = new GridLayoutManager(context,4);
      ColorPickerAdapter adapter = new ColorPickerAdapter(getPastelColors(),selected,listener,isNight);
      rcColorPicker.setLayoutManager(layoutManager);
      rcColorPicker.setAdapter(adapter);
      popupWindow.setContentView(view);
      popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      // A transparent background lets the inflated layout draw its own shape, with no default
      // popup frame around it.
      popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
      popupWindow.setOutsideTouchable(true);
      popupWindow.setFocusable(true);
      popupWindow.setOnDismissListener(new DismissCallbackListener(listener));
      popupWindow.showAtLocation(anchorView,Gravity.START | Gravity.BOTTOM,x,y);
    }

 /**
  * Like getThemeAttrOrThrow, except that an attribute the theme does not set returns defaultData
  * instead of throwing.
  */
 public static int getThemeAttrData(Context context, int attr,int defaultData) {
     TypedValue typedValue = resolveThemeValue(context,attr);
     if(typedValue != null) {
         return typedValue.data;
     } else {
         return defaultData;
     }
    }

   /**
    * title must hold at least four texts: the dialog title, the field label, the confirm button
    * and the close button, in that order. The entered text, actualPassword, the dialog, the
    * callback, the error view and all texts go to ConfirmTextListener, which handles the confirm
    * click.
    */
   public static void showConfirmPasswordDialog(Context context, String[] title, String actualPassword, PasswordDialogCallback action) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_password,null);
        dialogBuilder.setView(inflate);
        AlertDialog alertDialog = dialogBuilder.create();
        // The window is cleared to transparent so that only the inflated layout's background shows
        // around the dialog.
        if(alertDialog.getWindow() != null){
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView tv_title = inflate.findViewById(R.id.tv_confirm_password_dialog_title);
        tv_title.setText(title[0]);
        TextView tv_confirm_pass_title = inflate.findViewById(R.id.tv_confirm_pass_title);
        tv_confirm_pass_title.setText(title[1]);
        TextView tv_confirm_pass_err_msg = inflate.findViewById(R.id.tv_confirm_password_error_msg);
        TextInputLayout et_confirm_password = inflate.findViewById(R.id.home_input_confirm_password);
        TextView btnCheckPassword = inflate.findViewById(R.id.btn_home_confirm_password);
        btnCheckPassword.setText(title[2]);
        btnCheckPassword.setOnClickListener(new ConfirmTextListener(et_confirm_password,actualPassword,alertDialog,action, tv_confirm_pass_err_msg,title));

        TextView btnCloseDialog = inflate.findViewById(R.id.btn_home_close_password_dialog);
        btnCloseDialog.setText(title[3]);
        btnCloseDialog.setOnClickListener(new DismissDialogListener(alertDialog));
        alertDialog.show();
    }
    /**
     * Resolves the given theme attribute for the view's context; throws if the theme does not set it.
     */
    public static int getThemeColor(View v, int resId) {
        // The view's class name appears in the exception message when the attribute is missing.
        return getThemeAttrOrThrow(v.getContext(),resId,v.getClass().getCanonicalName());
    }

    /**
     * title must hold at least seven entries; indexes 0 and 2 to 6 are shown here, and the full
     * array is also passed to the listeners. The save button hands both inputs, metaData and the
     * setPassword flag to ValidateInputListener. The remove button appears only when setPassword
     * is false, that is, when an existing password can be removed.
     */
    public static void showSetPasswordDialog(Context context,String[] title,String[] metaData,boolean setPassword,PasswordDialogCallback callback ) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_set_password, null);
        alertDialogBuilder.setView(view);

        AlertDialog passwordDialog = alertDialogBuilder.create();
        if(passwordDialog.getWindow() != null) {
            passwordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView set_password_title = view.findViewById(R.id.tv_set_password_dialog_title);
        TextView new_password_title = view.findViewById(R.id.tv_new_password_title);
        TextView confirm_new_password_title = view.findViewById(R.id.tv_confirm_new_pass_title);
        TextView check_password_err_msg = view.findViewById(R.id.tv_set_password_error_msg);

        set_password_title.setText(title[0]);
        new_password_title.setText(title[2]);
        confirm_new_password_title.setText(title[3]);

        TextInputLayout input_new_password_txt = view.findViewById(R.id.input_new_password);
        TextInputLayout input_confirm_password_txt = view.findViewById(R.id.input_confirm_password);
        TextView btnSetPassword = view.findViewById(R.id.btn_save_password);
        btnSetPassword.setText(title[4]);
        btnSetPassword.setOnClickListener(new ValidateInputListener(input_new_password_txt,input_confirm_password_txt,metaData,check_password_err_msg,callback,setPassword,passwordDialog));

        TextView btnCloseDialog = view.findViewById(R.id.btn_close_dialog_password);
        btnCloseDialog.setText(title[5]);
        btnCloseDialog.setOnClickListener(new DismissDialogButtonListener(passwordDialog));

        TextView btnRemovePassword = view.findViewById(R.id.btn_remove_password);
        btnRemovePassword.setText(title[6]);
        // The remove button opens a further confirmation through ConfirmDialogListener, which gets
        // the same callback and texts.
        btnRemovePassword.setOnClickListener(new ConfirmDialogListener(passwordDialog,context,title,callback));

        set_password_title.setText(title[0]);
        new_password_title.setText(title[2]);
        confirm_new_password_title.setText(title[3]);
        btnSetPassword.setText(title[4]);
        btnCloseDialog.setText(title[5]);
        btnRemovePassword.setText(title[6]);
        if(setPassword){
            btnRemovePassword.setVisibility(View.GONE);
        } else {
            btnRemovePassword.setVisibility(View.VISIBLE);
        }
        passwordDialog.show();
    }
    /**
     * Index-aligned with getDarkColors: getMatchingColor maps the pastel at position n to
     * the dark color at position n, so both lists must keep the same length and order.
     */
    public static List<String> getPastelColors() {
        ArrayList<String> pastelColors = new ArrayList<>();
        pastelColors.add("#f4bbd6");
        pastelColors.add("#f9b9b6");
        pastelColors.add("#ffdcb1");
        pastelColors.add("#fff3b0");
        pastelColors.add("#e3c1ee");
        pastelColors.add("#edf6b8");
        pastelColors.add("#c2efbf");
        pastelColors.add("#b9f5f1");
        pastelColors.add("#ffffff");
        pastelColors.add("#d3d3d3");
        pastelColors.add("#bfc1ef");
        pastelColors.add("#afe1ff");
        return pastelColors;
    }
    /**
     * Sorts the caller's list in place with NoteDateReverseComparator and then returns a separate
     * copy, so both lists end up in the same order.
     */
    public static List<d.d.a.a.ListItem> sortedCopy(List<d.d.a.a.ListItem> itemsList) {
        Collections.sort(itemsList,new NoteDateReverseComparator());
        return new ArrayList<>(itemsList);
    }

    /**
     * Same lookup as resolveColorStateList, but for a plain TypedArray instead of a
     * TintTypedArray.
     */
    public static ColorStateList resolveColorStateListFromArray(Context context, TypedArray typedArray, int i) {
        ColorStateList colorStateList;
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (!(resourceId == 0 || (colorStateList = AppCompatResources.getColorStateList(context, resourceId)) == null)) {
                return colorStateList;
            }
        }
        return typedArray.getColorStateList(i);
    }

    /**
     * Returns null unless both a color list and a mode are given. Otherwise the color for the
     * drawable's current state is used, falling back to 0, which is fully transparent, when no
     * state matches.
     */
    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (colorStateList == null || mode == null) {
            return null;
        }
        return new PorterDuffColorFilter(colorStateList.getColorForState(drawable.getState(), 0), mode);
    }

    /**
     * Linear interpolation: a fraction of 0 gives startValue and 1 gives endValue, so 10 to 20 at
     * 0.25 gives 12.5. Fractions outside 0 to 1 extrapolate.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        return fraction * endValue + (1.0f - fraction) * startValue;
    }

}
