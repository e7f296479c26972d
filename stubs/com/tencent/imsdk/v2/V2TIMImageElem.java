// Stand-in for the Tencent IM SDK: image element. Its original, thumb and large entries all
// download a copy of the file the sender picked.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        for (int type = V2TIM_IMAGE_TYPE_ORIGIN; type <= V2TIM_IMAGE_TYPE_LARGE; type++) {
            imageList.add(new V2TIMImage(type, LocalImServer.getInstance().registerFile(path)));
        }
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    /** One size of the image. */
    public static class V2TIMImage {
        final int type;
        final String uuid;

        V2TIMImage(int type, String uuid) {
            this.type = type;
            this.uuid = uuid;
        }

        public int getType() {
            return type;
        }

        public String getUUID() {
            return uuid;
        }

        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            LocalImServer.getInstance().download(LocalImServer.getInstance().fileSource(uuid), path, callback);
        }
    }
}
