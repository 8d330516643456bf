// Stand-in for XAOP (com.xuexiang.xaop), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xaop.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small key/value cache on disk: each value is Java-serialized into its own file, named by the
 * MD5 of the key, in the folder "xaop-disk-cache" of the app's cache dir. Values survive restarts
 * until the system clears the cache.
 */
public final class XDiskCache {
    private static volatile XDiskCache sInstance;
    private final File mDir;

    private XDiskCache(File dir) {
        mDir = dir;
    }

    public static XDiskCache getInstance() {
        if (sInstance == null) {
            synchronized (XDiskCache.class) {
                if (sInstance == null) {
                    sInstance = new XDiskCache(new File(appContext().getCacheDir(), "xaop-disk-cache"));
                }
            }
        }
        return sInstance;
    }

    /**
     * Stores value under key, replacing an earlier value; a null value removes the key. Returns
     * false when the value is not Serializable or cannot be written.
     */
    public synchronized boolean save(String key, Object value) {
        File file = fileFor(key);
        if (value == null) {
            return !file.exists() || file.delete();
        }
        if (!(value instanceof Serializable)) return false;
        if (!mDir.exists() && !mDir.mkdirs()) return false;
        File tmp = new File(mDir, file.getName() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(value);
        } catch (IOException e) {
            tmp.delete();
            return false;
        }
        return tmp.renameTo(file);
    }

    /** The value stored under key, or null when there is none or it cannot be read back. */
    public synchronized Object load(String key) {
        File file = fileFor(key);
        if (!file.isFile()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            file.delete();
            return null;
        }
    }

    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) name.append(String.format("%02x", b));
            return new File(mDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running application, found through the framework's ActivityThread. */
    private static Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Context) return (Context) app;
        } catch (ReflectiveOperationException ignored) {
        }
        throw new IllegalStateException("no application is running");
    }
}
