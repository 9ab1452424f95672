// Stand-in for the MMKV library (com.tencent.mmkv): a key-value store kept in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A key-value store: one SharedPreferences file per id. Parcelables are kept as Base64 text of
 * their Parcel.
 */
public final class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";

    private static Context sContext;
    private static final Map<String, MMKV> sInstances = new HashMap<>();

    /** Must be called before any instance is used; returns the folder the data lives in. */
    public static String initialize(Context context) {
        synchronized (sInstances) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            sInstances.clear();
        }
        // Unlike MMKV, which keeps data in its own memory-mapped files and returns their root
        // folder (files/mmkv by default), this stub stores everything through SharedPreferences
        // and returns the shared_prefs folder.
        return sContext.getFilesDir().getParent() + "/shared_prefs";
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    private static MMKV mmkvWithID(String id) {
        synchronized (sInstances) {
            if (sContext == null) {
                throw new IllegalStateException("MMKV.initialize(context) has not been called");
            }
            MMKV kv = sInstances.get(id);
            if (kv == null) {
                kv = new MMKV(sContext.getSharedPreferences(id, Context.MODE_PRIVATE));
                sInstances.put(id, kv);
            }
            return kv;
        }
    }

    private final SharedPreferences mPrefs;

    private MMKV(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    // encode / decode

    public boolean encode(String key, long value) {
        // This stub always returns true and writes to disk asynchronously through apply(), while
        // MMKV writes into its mapped file at once and returns whether that worked.
        mPrefs.edit().putLong(key, value).apply();
        return true;
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            return removeValueForKey(key);
        }
        mPrefs.edit().putString(key, value).apply();
        return true;
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            return removeValueForKey(key);
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // MMKV stores the marshalled bytes as bytes; this stub stores them as Base64 text, so
            // decodeString on this key returns that text.
            return encode(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        } finally {
            parcel.recycle();
        }
    }

    public long decodeLong(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public String decodeString(String key) {
        return getString(key, null);
    }

    /** Rebuilds the value through the CREATOR of the class; null when absent or unreadable. */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> clazz) {
        String text = getString(key, null);
        if (text == null || clazz == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Field creatorField = clazz.getField("CREATOR");
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) creatorField.get(null);
            return creator != null ? creator.createFromParcel(parcel) : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    // SharedPreferences style

    public String getString(String key, String defaultValue) {
        try {
            return mPrefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            return mPrefs.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        try {
            return mPrefs.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return mPrefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public MMKV putString(String key, String value) {
        encode(key, value);
        return this;
    }

    public MMKV putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
        return this;
    }

    public MMKV putLong(String key, long value) {
        encode(key, value);
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
        return this;
    }

    // keys

    /** The stored keys, or null when there is none. */
    public String[] allKeys() {
        Set<String> keys = mPrefs.getAll().keySet();
        return keys.isEmpty() ? null : keys.toArray(new String[0]);
    }

    public MMKV remove(String key) {
        removeValueForKey(key);
        return this;
    }

    public boolean removeValueForKey(String key) {
        mPrefs.edit().remove(key).apply();
        return true;
    }

    public MMKV clear() {
        mPrefs.edit().clear().apply();
        return this;
    }
}
