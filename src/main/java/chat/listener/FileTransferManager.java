/*
 * Contract for moving files through asynchronous calls. Uploads and downloads take separate
 * progress and completion listeners, and every callback receives the manager itself, so a listener
 * can tell which manager reported.
 */
package chat.listener;

import async.ApiCall;

public interface FileTransferManager {

    interface TransferListener {
        void onTransferComplete(FileTransferManager manager, String cache_entry);
        void onTransferError(FileTransferManager manager, Throwable error);
    }

    interface TransferProgressListener {
        void onTransferProgress(FileTransferManager manager, long current, long total);
    }

    String getErrorText(int offset);

    /**
     * The existence check is asynchronous: the boolean arrives through an ApiCall rather than
     * being returned directly.
     */
    ApiCall<Boolean> checkFileExists(String objectKey);

    String getFilePath(String getPath, int i, String fileName);

    long startUpload(String path, int size, boolean sent, TransferProgressListener progressListener, TransferListener listener);

    long startDownload(String url, int size, String fileType, boolean sent, TransferProgressListener progressListener, TransferListener listener);
}
