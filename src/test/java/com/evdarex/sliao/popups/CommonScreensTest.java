/*
 * Starts three common screens through Robolectric with the extras their createArgs builders make,
 * each wrapped in an explicit Intent from intent. Each test then checks the first effect a user
 * would see: the web page's title and loaded address, the edit screen's returned text, and the
 * video view's path.
 */
package com.evdarex.sliao.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.evdarex.sliao.ui.common.CommonModifyActivity;
import com.evdarex.sliao.ui.common.VideoPlayerDetailedActivity;
import com.evdarex.sliao.ui.common.web.WebActivity;
import com.xiangsi.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.FileItem;

/**
 * The common screens, started with the extras ActivityRouter gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    private static Intent intent(Class<? extends Activity> type) {
        // The application context is used because no activity exists yet when the Intent is built.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void webPageLoadsItsUrlUnderItsTitle() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                intent(WebActivity.class).putExtras(WebActivity.createArgs("https://example.invalid/help", "客服"))).setup().get();
        assertEquals("客服", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The WebView shadow remembers the last loaded address, which shows the extra reached the
        // web view.
        assertEquals("https://example.invalid/help", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void modifyReturnsTheEditedField() {
        CommonModifyActivity modify = Robolectric.buildActivity(CommonModifyActivity.class,
                intent(CommonModifyActivity.class).putExtras(CommonModifyActivity.createArgs(10, "家族名称", "旧名"))).setup().get();
        EditText field = modify.findViewById(R.id.et_content);
        // The field starts with the old value passed to createArgs.
        assertEquals("旧名", field.getText().toString());
        field.setText("新名");
        modify.findViewById(R.id.btn_confirm).performClick();
        // Confirm finishes the screen with RESULT_OK and the edited text under the key
        // modify_return_data.
        assertTrue(modify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals("新名", shadowOf(modify).getResultIntent().getStringExtra("modify_return_data"));
    }

    @Test
    public void videoPlayerPlaysTheFile() {
        FileItem item = new FileItem();
        item.setFilePath("/sdcard/video.mp4");
        VideoPlayerDetailedActivity player = Robolectric.buildActivity(VideoPlayerDetailedActivity.class,
                intent(VideoPlayerDetailedActivity.class).putExtras(VideoPlayerDetailedActivity.createArgs(item))).setup().get();
        VideoView video = player.findViewById(R.id.vv_video);
        // The VideoView shadow keeps the path it was given, so the file item's path must reach the
        // player.
        assertEquals("/sdcard/video.mp4", shadowOf(video).getVideoPath());
    }
}
