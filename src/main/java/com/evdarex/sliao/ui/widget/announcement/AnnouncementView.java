/*
 * Displays announcements from the AnnouncementManager singleton as styled one-line text, with a
 * background and icon chosen per announcement type. show registers this view as a manager listener
 * and hide removes it, and both are guarded by the shown flag. While the view is registered,
 * onAnnouncementAdded calls displayNext when state is 0. getAnnouncement returns the manager's
 * announcement, createView turns an announcement into a TextView, and onAnnouncementDisplayed sets
 * the images for its type. Type numbers 0 to 5 each map to one announcement subclass, and the same
 * number picks both the text builder and the image resources.
 */
package com.evdarex.sliao.ui.widget.announcement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cl.Announcement;
import cl.AnnouncementManager;
import cl.CreateClubAnnouncement;
import cl.EggRewardAnnouncement;
import cl.GameBoxAnnouncement;
import cl.LuckyGiftAnnouncement;
import cl.LuckyGiftPondAnnouncement;
import cl.RoomGiftAnnouncement;

import com.xiangsi.live.R;

import app.media.DensityUtils;
import app.media.ImageLoader;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;

public class AnnouncementView extends BaseAnnouncementView<Announcement> implements AnnouncementManager.Listener {

    public AnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAnnouncementDisplayed(int type) {
        // Types 0 to 5 use the background and icon resources with the same index; any other value,
        // including a negative one, falls back to the set numbered 6.
        switch (type) {
            case 0:
                // The background goes on the inherited rootLayout and the icon on the inherited
                // iconView.
                ImageLoader
                        .getInstance()
                        .loadBackground(getContext(), R.mipmap.app_announcement_bg_0, rootLayout, null);
                ImageLoader
                        .getInstance()
                        .loadImage(getContext(), R.mipmap.app_announcement_icon_0, iconView, null);
                break;
            case 1:
                ImageLoader
                        .getInstance()
                        .loadBackground(getContext(), R.mipmap.app_announcement_bg_1, rootLayout, null);
                ImageLoader
                        .getInstance()
                        .loadImage(getContext(), R.mipmap.app_announcement_icon_1, iconView, null);
                break;
            case 2:
                ImageLoader
                        .getInstance()
                        .loadBackground(getContext(), R.mipmap.app_announcement_bg_2, rootLayout, null);
                ImageLoader
                        .getInstance()
                        .loadImage(getContext(), R.mipmap.app_announcement_icon_2, iconView, null);
                break;
            case 3:
                ImageLoader
                        .getInstance()
                        .loadBackground(getContext(), R.mipmap.app_announcement_bg_3, rootLayout, null);
                ImageLoader
                        .getInstance()
                        .loadImage(getContext(), R.mipmap.app_announcement_icon_3, iconView, null);
                break;
            case 4:
                ImageLoader
                        .getInstance()
                        .loadBackground(getContext(), R.mipmap.app_announcement_bg_4, rootLayout, null);
                ImageLoader
                        .getInstance()
                        .loadImage(getContext(), R.mipmap.app_announcement_icon_4, iconView, null);
                break;
            case 5:
                ImageLoader
                        .getInstance()
                        .loadBackground(getContext(), R.mipmap.app_announcement_bg_5, rootLayout, null);
                ImageLoader
                        .getInstance()
                        .loadImage(getContext(), R.mipmap.app_announcement_icon_5, iconView, null);
                break;
            default:
                ImageLoader
                        .getInstance()
                        .loadBackground(getContext(), R.mipmap.app_announcement_bg_6, rootLayout, null);
                ImageLoader
                        .getInstance()
                        .loadImage(getContext(), R.mipmap.app_announcement_icon_6, iconView, null);
                break;
        }
    }

    @Override
    public TextView createView(Announcement announcement) {
        TextView tv = null;
        // The type number decides the cast, so an announcement must be the subclass that matches
        // its type or the cast throws ClassCastException: type 0 must be an EggRewardAnnouncement,
        // 1 a CreateClubAnnouncement, and so on up to 5, a RoomGiftAnnouncement.
        switch (announcement.getType()) {
            case 0:
                tv = buildEggRewardTip((EggRewardAnnouncement) announcement);
                break;
            case 1:
                tv = buildCreateClubTip((CreateClubAnnouncement) announcement);
                break;
            case 2:
                tv = buildLuckyGiftTip((LuckyGiftAnnouncement) announcement);
                break;
            case 3:
                tv = buildLuckyGiftPondTip((LuckyGiftPondAnnouncement) announcement);
                break;
            case 4:
                tv = buildGameBoxTip((GameBoxAnnouncement) announcement);
                break;
            case 5:
                tv = buildRoomGiftTip((RoomGiftAnnouncement) announcement);
                break;
            // An unknown type is only logged; tv stays null, and null is what fitWidthToText
            // receives and what the caller gets back.
            default:
                LogUtils.e("Wrong type: " + announcement.getType());
                break;
        }
        fitWidthToText(tv);
        return tv;
    }

    /**
     * Text for a club creation announcement.
     */
    public final TextView buildCreateClubTip(CreateClubAnnouncement announcement) {
        // Segments appear in append order. Every segment is followed by the same
        // setFontSize(sp2px(12.67f)) call, so keep new segments consistent with that.
        TextView tipText = createTextView(announcement.getType());
        // SpanUtils builds one spanned string: each append starts a segment and the setters after
        // it style only that segment, so highlighted names get a foreground color while template
        // text gets no color of its own.
        SpanUtils.with(tipText)
                .append(getContext().getString(R.string.app_widget_announcement_create_club_template_00))
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(announcement.getUser().getShowName())
                .setForegroundColor(0xFFFFFE8D)
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(getContext().getString(R.string.app_widget_announcement_create_club_template_01))
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(announcement.getClub().getName())
                .setForegroundColor(0xFFFFFE8D)
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(getContext().getString(R.string.app_widget_announcement_create_club_template_02))
                .setFontSize(DensityUtils.sp2px(12.67f))

                .create();
        return tipText;
    }

    /**
     * Text for an egg reward announcement; shows the first reward.
     */
    public final TextView buildEggRewardTip(EggRewardAnnouncement announcement) {
        // The view comes from createTextView with the announcement type; create() at the end of
        // the chain writes the spanned text into it.
        TextView tipText = createTextView(announcement.getType());
        // Reads only the first reward, so getRewards must hold at least one entry or get(0) throws
        // IndexOutOfBoundsException; later rewards are not shown. The egg name and the gift name
        // are each formatted into their own template.
        SpanUtils.with(tipText)
                .append(getContext().getString(R.string.app_widget_announcement_egg_reward_template_00))
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(announcement.getUser().getShowName())
                .setForegroundColor(0xFFF6E45D)
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(StringUtils.format(getContext().getString(R.string.app_widget_announcement_egg_reward_template_01), announcement.getEgg().getName()))
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(StringUtils.format(getContext().getString(R.string.app_widget_announcement_egg_reward_template_02), announcement.getRewards().get(0).getGift().getName()))
                .setForegroundColor(0xFFF6E45D)
                .setFontSize(DensityUtils.sp2px(12.67f))
                .create();
        return tipText;
    }

    /**
     * Text for a game box creation announcement.
     */
    public final TextView buildGameBoxTip(GameBoxAnnouncement announcement) {
        // Unlike the egg, club and lucky gift texts, game box and room gift texts open with the
        // user name rather than with a template.
        TextView tipText = createTextView(announcement.getType());
        // The single template receives three arguments in order, box name, gift name and count, so
        // the string resource must keep that placeholder order.
        SpanUtils.with(tipText)
                .append(announcement.getUser().getShowName())
                .setForegroundColor(0xFFFFFE8D)
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(StringUtils.format(getContext().getString(R.string.app_widget_announcement_game_box_created_template_00), announcement.getBox().getName(), announcement.getGift().getName(), announcement.getCount()))
                .setFontSize(DensityUtils.sp2px(12.67f))
                .create();
        return tipText;
    }

    /**
     * Text for a lucky gift pond reward announcement.
     */
    public final TextView buildLuckyGiftPondTip(LuckyGiftPondAnnouncement announcement) {
        TextView tipText = createTextView(announcement.getType());
        // Pond levels 1 to 4 pick a localized pond name; any other level keeps the initial value
        // set here, and that value is what gets formatted into the template.
        String pondName = "";
        switch (announcement.getPond().getPondLevel()) {
            case 1:
                pondName = getContext().getString(R.string.app_gift_pond_name_1);
                break;
            case 2:
                pondName = getContext().getString(R.string.app_gift_pond_name_2);
                break;
            case 3:
                pondName = getContext().getString(R.string.app_gift_pond_name_3);
                break;
            case 4:
                pondName = getContext().getString(R.string.app_gift_pond_name_4);
                break;
        }
        // The amount is turned into text with String.valueOf and highlighted as its own segment,
        // between the formatted pond template and the closing template.
        SpanUtils.with(tipText)
                .append(getContext().getString(R.string.app_widget_announcement_lucky_gift_pond_reward_template_00))
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(announcement.getUser().getShowName())
                .setForegroundColor(0xFF88F8FF)
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(StringUtils.format(getContext().getString(R.string.app_widget_announcement_lucky_gift_pond_reward_template_01), pondName))
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(String.valueOf(announcement.getAmount()))
                .setForegroundColor(0xFF88F8FF)
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(getContext().getString(R.string.app_widget_announcement_lucky_gift_pond_reward_template_02))
                .setFontSize(DensityUtils.sp2px(12.67f))

                .create();
        return tipText;
    }

    /**
     * Text for a lucky gift reward announcement.
     */
    public final TextView buildLuckyGiftTip(LuckyGiftAnnouncement announcement) {
        TextView tipText = createTextView(announcement.getType());
        // Template 01 takes the gift name and then the reward name; the amount follows as a
        // separate highlighted segment, so an amount of 500 is appended as the text 500.
        SpanUtils.with(tipText)
                .append(getContext().getString(R.string.app_widget_announcement_lucky_gift_reward_template_00))
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(announcement.getUser().getShowName())
                .setForegroundColor(0xFFFFF07B)
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(StringUtils.format(getContext().getString(R.string.app_widget_announcement_lucky_gift_reward_template_01), announcement.getGift().getName(), announcement.getReward().getName()))
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(String.valueOf(announcement.getAmount()))
                .setForegroundColor(0xFFFFF07B)
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(getContext().getString(R.string.app_widget_announcement_lucky_gift_reward_template_02))
                .setFontSize(DensityUtils.sp2px(12.67f))

                .create();
        return tipText;
    }

    /**
     * Text for a room gift announcement.
     */
    public final TextView buildRoomGiftTip(RoomGiftAnnouncement announcement) {
        TextView tipText = createTextView(announcement.getType());
        // The room name fills the first template, and the gift name and count fill the second,
        // which is highlighted like the user name.
        SpanUtils.with(tipText)
                .append(announcement.getUser().getShowName())
                .setForegroundColor(0xFFFFF07B)
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(StringUtils.format(getContext().getString(R.string.app_widget_announcement_room_gift_sent_template_00), announcement.getRoom().getName()))
                .setFontSize(DensityUtils.sp2px(12.67f))

                .append(StringUtils.format(getContext().getString(R.string.app_widget_announcement_room_gift_sent_template_01), announcement.getGift().getName(), announcement.getCount()))
                .setForegroundColor(0xFFFFF07B)
                .setFontSize(DensityUtils.sp2px(12.67f))

                .create();
        return tipText;
    }

    @Override
    public void onAnnouncementAdded() {
        // start displaying only when idle
        if (state == 0) {
            // When state is not 0, nothing is started here, so adding an announcement does not
            // restart the display.
            displayNext();
        }
    }

    @Override
    public void show() {
        // Returning early keeps a repeated show from calling addListener a second time for this
        // view.
        if (shown) {
            return;
        }
        super.show();
        // Registering here means added announcements reach this view only between show and hide.
        AnnouncementManager.getInstance().addListener(this);
    }

    @Override
    public void hide() {
        // Returns early when not shown, so removeListener is called only for a registration that
        // show made.
        if (!shown) {
            return;
        }
        super.hide();
        // Once the listener is removed, onAnnouncementAdded is no longer called, so nothing new
        // starts while the view is hidden.
        AnnouncementManager.getInstance().removeListener(this);
    }

    @Override
    public Announcement getAnnouncement() {
        // Announcements come from the manager; this view keeps no announcement list of its own.
        return AnnouncementManager.getInstance().getAnnouncement();
    }
}
