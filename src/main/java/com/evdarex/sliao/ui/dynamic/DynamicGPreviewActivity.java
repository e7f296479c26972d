/*
 * Shows a moment's pictures one per page in the preview screen that GPreviewActivity provides,
 * using this app's own layout with a close button. open packs the URLs as PreviewImage items, plus
 * the page to start on, into the intent. In onCreate, after the base screen is built, the close
 * button gets a GalleryPreviewClickListener bound to this activity; onPreviewClick finishes the
 * screen.
 */
package com.evdarex.sliao.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.previewlibrary.GPreviewActivity;
import com.xiangsi.live.R;

import java.util.ArrayList;

import app.dynamic.home.GalleryPreviewClickListener;
import app.media.ActivityStarter;
import model.PreviewImage;

/**
 * A moment's pictures full screen, one a page; a tap closes it.
 */
public class DynamicGPreviewActivity extends GPreviewActivity {

    public static void open(Activity activity, ArrayList<String> urls, int position) {
        // position is the index in urls of the first page shown, passed on as given with no range
        // check here.
        Intent intent = new Intent(activity, DynamicGPreviewActivity.class)
                .putParcelableArrayListExtra(KEY_IMAGES, PreviewImage.of(urls))
                .putExtra(KEY_POSITION, position);
        ActivityStarter.getInstance().startActivity(activity, intent);
    }

    @Override
    public int setContentLayout() {
        return R.layout.app_activity_dynamic_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_close).setOnClickListener(new GalleryPreviewClickListener(this));
    }

    public static void onPreviewClick(DynamicGPreviewActivity activity, View view) {
        activity.finish();
    }
}
