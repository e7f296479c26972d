/*
 * Feeds BaseAnnouncementView with SystemAnnouncement items from the shared AnnouncementManager,
 * one text view per item. While shown, it listens to the manager so that an item added while the
 * banner is idle starts a new cycle.
 */
package com.evdarex.sliao.ui.widget.announcement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cl.AnnouncementManager;
import announcements.SystemAnnouncement;

import app.media.DensityUtils;

import com.blankj.utilcode.util.SpanUtils;

public class SystemAnnouncementView extends BaseAnnouncementView<SystemAnnouncement> implements AnnouncementManager.Listener{

    public SystemAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public SystemAnnouncement getAnnouncement() {
        return AnnouncementManager.getInstance().nextAnnouncement();
    }

    @Override
    public TextView createView(SystemAnnouncement systemAnnouncement) {
        // Tag -1, which onAnnouncementDisplayed ignores. SpanUtils sets the text at 12.67 dp, and
        // fitWidthToText makes the view as wide as that text.
        TextView tv = createTextView(-1);
        SpanUtils.with(tv)
                .append(systemAnnouncement.getContent())
                .setFontSize(DensityUtils.dp2px(12.67f))
                .create();
        fitWidthToText(tv);
        return tv;
    }

    @Override
    public void onAnnouncementDisplayed(int announcementId) {
        //ignore
    }

    @Override
    public void show() {
        // Checked here too so that a repeated show does not call addListener again; hide does the
        // same for removeListener.
        if (shown)
            return;
        super.show();
        AnnouncementManager.getInstance().addListener(this);
    }

    @Override
    public void hide() {
        if (!shown)
            return;
        super.hide();
        AnnouncementManager.getInstance().removeListener(this);
    }

    @Override
    public void onAnnouncementAdded() {
        // While a cycle runs, CONTENT_DELAYING fetches new items itself, and a slide-out ends in
        // displayNext, so only an idle banner needs this call.
        if (state == IDLE){
            displayNext();
        }
    }

}
