/*
 * Receives the media scanner's completion callback after ScreenshotListener saves a picture, and
 * responds only by writing a debug log line.
 */
package app.mine.dialog;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener{
    public final ScreenshotListener screenshotListener;

    public ScanCompletedListener(ScreenshotListener screenshotListener) {
        this.screenshotListener = screenshotListener;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("TAG", "扫描完成后的回调方法: ");
    }
}
