/*
 * Looks up a gift by id in the loaded config and plays its icon through EffectManager, returning
 * the scheduled effect's id.
 */
package com.evdarex.sliao.manager.effect;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import players.IconEffectPlayer;

import manager.ConfigManager;

/**
 * 礼物特效管理器
 */
public class GiftEffectManager {
    public static GiftEffectManager instance;

    /**
     * 获取实例
     */
    public static GiftEffectManager getInstance() {
        if (instance == null) instance = new GiftEffectManager();
        return instance;
    }

    /**
     * 播放礼物特效
     */
    public long playGift(long id, Runnable finishedCallback) {
        ConfigBean.GiftBean gift = ConfigManager.getInstance().getConfig().getGiftById(id);
        // For an unknown gift, the caller's callback still runs, synchronously, and -1 is returned
        // instead of a scheduler id.
        if (gift == null) {
            if (finishedCallback != null) finishedCallback.run();
            return -1;
        }
        // The icon player is built lazily, only when the scheduler reaches this effect.
        return EffectManager.getInstance().play(() -> createIconPlayer(gift), finishedCallback);
    }

    /**
     * 创建Icon播放器
     */
    public static EffectManager.EffectPlayer createIconPlayer(ConfigBean.GiftBean effect) {
        return new IconEffectPlayer(effect.getIcon());
    }
}
