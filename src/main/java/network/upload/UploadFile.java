package network.upload;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A local file to upload; its bytes go in the request as Base64.
 */
public class UploadFile {
    private final String path;

    public UploadFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String toBase64() throws IOException {
        return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
    }
}
