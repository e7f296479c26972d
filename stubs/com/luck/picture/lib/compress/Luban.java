// Stand-in for the Luban compressor bundled with PictureSelector 2.x (JitPack only): scales each
// chosen picture down with Bitmap APIs and writes it again as JPEG (PNG when it keeps alpha).
package com.luck.picture.lib.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {

    /** Pictures are sampled down until their longer side is under twice this size. */
    private static final int TARGET_SIDE = 1280;

    private final Context context;
    private final List<LocalMedia> items = new ArrayList<>();
    private int quality = 80;
    private boolean focusAlpha;
    private CompressionPredicate filter;
    private int ignoreByKb;

    private Luban (Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban with (Context context) {
        return new Luban(context);
    }

    public Luban loadMediaData (List<LocalMedia> list) {
        items.addAll(list);
        return this;
    }

    public Luban setCompressQuality (int quality) {
        this.quality = quality;
        return this;
    }

    /** Pictures with an alpha channel are written as PNG to keep it. */
    public Luban setFocusAlpha (boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    /** Only paths for which the predicate is true are compressed. */
    public Luban filter (CompressionPredicate filter) {
        this.filter = filter;
        return this;
    }

    /** Files of at most this many KB are left as they are. */
    public Luban ignoreBy (int kb) {
        this.ignoreByKb = kb;
        return this;
    }

    /** Compresses on the calling thread; each compressed item gets its compressPath set. */
    public List<LocalMedia> get () throws IOException {
        for (LocalMedia media : items) {
            if (media.isVideo()) {
                continue;
            }
            String source = media.isCut() ? media.getCutPath()
                    : !TextUtils.isEmpty(media.getRealPath()) ? media.getRealPath() : media.getPath();
            if (source == null || (filter != null && !filter.apply(source))) {
                continue;
            }
            if (!source.startsWith("content://") && new File(source).length() <= ignoreByKb * 1024L) {
                continue;
            }
            String out = compress(source);
            if (out != null) {
                media.setCompressPath(out);
                media.setCompressed(true);
            }
        }
        return items;
    }

    private String compress (String source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= TARGET_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            return null;
        }
        boolean png = focusAlpha && bitmap.hasAlpha();
        File dir = new File(context.getCacheDir(), "luban");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, "luban_" + System.nanoTime() + (png ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            bitmap.recycle();
        }
        return target.getAbsolutePath();
    }

    private InputStream open (String source) throws IOException {
        if (source.startsWith("content://")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(source));
            if (in == null) {
                throw new IOException("cannot open " + source);
            }
            return in;
        }
        return new FileInputStream(source);
    }

    /** Says whether the picture at a path should be compressed. */
    public interface CompressionPredicate {

        boolean apply (String path);
    }
}
