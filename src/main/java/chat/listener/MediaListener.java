/*
 * Callback contract for media work: lookups by type, opening a Uri, mapping error codes, and state
 * changes.
 */
package chat.listener;

import android.net.Uri;

public interface MediaListener {

    int findIndex(String assets_type, boolean authority);

    int openUri(Uri uri, boolean authority);

    int handleCode(int errorCode, boolean assets_type);

    void onStatusChange(int state);
}
