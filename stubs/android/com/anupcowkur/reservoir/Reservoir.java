// Stand-in for com.anupcowkur.reservoir.Reservoir (Reservoir 2.x key/value cache): each value is a Gson JSON file in the app's cache dir.
package com.anupcowkur.reservoir;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * Each key has its own file, named by the key URL-encoded plus ".json", and holds one Gson
 * document. put writes it through a temporary file and a rename. get reads the whole file back as
 * UTF-8 and parses it to the requested type. Nothing is ever removed except by delete.
 */
public class Reservoir {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson gson = new Gson();
    private static File dir;

    /**
     * Opens the cache folder "reservoir" under the app's cache dir. maxSize is taken as given; this
     * stand-in does not evict.
     */
    public static synchronized void init(Context context, long maxSize) throws IOException {
        File d = new File(context.getCacheDir(), "reservoir");
        if (!d.isDirectory() && !d.mkdirs()) {
            throw new IOException("cannot create " + d);
        }
        dir = d;
    }

    public static synchronized void put(String key, Object object) throws IOException {
        write(file(key), gson.toJson(object));
    }

    public static synchronized boolean contains(String key) throws IOException {
        return file(key).isFile();
    }

    public static synchronized <T> T get(String key, Class<T> classOfT) throws IOException {
        return gson.fromJson(read(key), classOfT);
    }

    public static synchronized <T> T get(String key, Type typeOfT) throws IOException {
        return gson.fromJson(read(key), typeOfT);
    }

    public static synchronized void delete(String key) throws IOException {
        File f = file(key);
        if (f.exists() && !f.delete()) {
            throw new IOException("cannot delete " + f);
        }
    }

    private static File file(String key) throws IOException {
        if (dir == null) {
            throw new IllegalStateException("Init hasn't been called! You need to call init() before you call any other methods.");
        }
        return new File(dir, URLEncoder.encode(key, "UTF-8") + ".json");
    }

    private static String read(String key) throws IOException {
        File f = file(key);
        if (!f.isFile()) {
            throw new IOException("Object with key " + key + " not found in cache");
        }
        byte[] data = new byte[(int) f.length()];
        InputStream in = new FileInputStream(f);
        try {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
        } finally {
            in.close();
        }
        return new String(data, UTF8);
    }

    private static void write(File f, String json) throws IOException {
        // written beside it first, so a reader never sees half a file
        File tmp = new File(f.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(json.getBytes(UTF8));
        } finally {
            out.close();
        }
        if (!tmp.renameTo(f)) {
            throw new IOException("cannot write " + f);
        }
    }
}
