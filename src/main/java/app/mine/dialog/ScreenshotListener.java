/*
 * Saves the share card shown in ShareDialog as a JPEG picture. A throttled click renders the given
 * layout into a bitmap, then asks PermissionApi for storage access; the answer arrives on the main
 * thread and saveScreenshot writes the file under DCIM, asks the media scanner to index it and, on
 * Android 10 and later, also adds a MediaStore image entry. The subscription ends when the
 * dialog's activity reaches ON_DESTROY.
 */
package app.mine.dialog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.media.ClickThrottleHelper;
import app.media.ThrottleClickListener;
import permission2.PermissionApi;
import permission2.PermissionRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.uber.autodispose.AutoDispose;
import service.ServiceLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import chat.listener.Logger;

public class ScreenshotListener implements ThrottleClickListener  {


    /**
     * Supplies the activity and context for the permission scope, package name, media scan and
     * content resolver; requireActivity and requireContext throw if the fragment is detached.
     */
    public final ShareDialog shareDialog;
    public final ConstraintLayout layout;

    public ScreenshotListener(ShareDialog shareDialog, ConstraintLayout layout) {
        this.shareDialog = shareDialog;
        this.layout = layout;
    }

    @Override
    public int getThrottleInterval() {
        return ClickThrottleHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ClickThrottleHelper.throttleClick(this, view);

    }

    @Override
    public void onThrottleClick(View view) {
        layout.setDrawingCacheEnabled(true);//启用DrawingCache并创建位图
        Bitmap newBitmap = layout.getDrawingCache();
        // Redraws the layout onto the cached bitmap itself, so the bitmap holds the layout's
        // current pixels before the permission answer comes back.
        Canvas canvas = new Canvas();
        canvas.setBitmap(newBitmap);
        layout.draw(canvas);
        // The permission request is named STORAGE with two false flags; the granted value is
        // passed together with the already drawn bitmap to saveScreenshot.
        ServiceLocator.get(PermissionApi.class)
                //请求读写手机的权限
                .requestPermissionRequests(new PermissionRequest("STORAGE", false, false))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(shareDialog.requireActivity(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(granted -> saveScreenshot(newBitmap, granted));
    }
    /**
     * Anything other than Boolean.TRUE, null included, skips saving and only logs an error.
     */
    private void saveScreenshot(Bitmap newBitmap, Boolean granted) throws Exception {
        //判断读写手机权限是否已经被允许
        if (Boolean.TRUE.equals(granted)) {//若已经允许了读写手机权限
            //得到包名
            String packageName = shareDialog.requireActivity().getPackageName().replace(".", "_");
            //得到日期
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
            String ymd = sf.format(new Date());
            String imgStr = "Screenshot_YMD-NOW_PK.jpg";
            // Placeholders are replaced in the order YMD, NOW, PK; the package goes in last, so
            // its text is never searched for placeholders. NOW is the current millisecond count
            // modulo 1000, so 1234567 gives 567 and values run from 0 to 999; package
            // com.example.app becomes com_example_app.
            imgStr = imgStr.replace("YMD", ymd)
                    .replace("NOW", "" + System.currentTimeMillis() % 1000)
                    .replace("PK", packageName);
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            int sdkVersion = Build.VERSION.SDK_INT;
            // From Android 10, DCIM/Camera is used if it exists, else DCIM/Screenshots if it
            // exists, else DCIM itself; earlier versions use DCIM directly.
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                String pathQ = path + File.separator + "Camera";
                File file = new File(pathQ);
                if (file.exists()) {
                    path = pathQ;
                } else {
                    pathQ = path + File.separator + Environment.DIRECTORY_SCREENSHOTS;
                    file = new File(pathQ);
                    if (file.exists()) {
                        path = pathQ;
                    }
                }
            }
            String name = path + File.separator + imgStr;
            File file = new File(path);
            try {
                // The finally block closes the stream even when compress or flush throws.
                FileOutputStream fos = new FileOutputStream(name);
                try {
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                ServiceLocator.get(Logger.class).debug("截图已保存到相册~" + name);
                // 其次把文件插入到系统图库
                String[] paths = {name};
                // No mime types are passed; ScanCompletedListener receives the completion
                // callback.
                MediaScannerConnection.scanFile(shareDialog.requireContext(), paths, null, new ScanCompletedListener(this));
                // On Android 10 and later, a MediaStore row is also inserted with DCIM as its
                // relative path, and the picture is written into it.
                if (sdkVersion >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, imgStr);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                    ContentResolver resolver = shareDialog.requireActivity().getContentResolver();
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // A null uri from insert skips this second write; try-with-resources closes
                    // the output stream.
                    if (uri != null) {
                        try (OutputStream out = resolver.openOutputStream(uri)) {
                            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                ServiceLocator.get(Logger.class).error("保存截图失败" + name + " " + e.getMessage());
            }
        } else {
            ServiceLocator.get(Logger.class).error("保存截图失败,无读写权限");
        }
    }
}
