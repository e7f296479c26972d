package app.api.mine;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.vip.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.moliao.user.video.beans.MyBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.holder.SelfUserInfoChangedEvent;
import async.ApiCall;
import http.HttpClient;
import manager.UserRepository;
import model.PayType;
import network.upload.UploadFile;

/**
 * The requests of the mine screens: wallet and records, recharge and VIP goods, profile and
 * account, authentication, videos, settings and the gift-bag card.
 */
public final class MineApi {

    /** Record lists: diamond and coin details, exchanges, backpack gifts and matches. */
    public static final int RECORDS_DIAMOND = 1, RECORDS_COIN = 2, RECORDS_EXCHANGE = 3, RECORDS_BAG = 4, RECORDS_MATCH = 5;

    private MineApi() {
    }

    public static ApiCall<Wallet> getWallet() {
        return HttpClient.getInstance().url("/api/user/mine/wallet").parse(Wallet.class);
    }

    /**
     * One page of a record list; filter 0 all, 1 income, 2 spending.
     */
    public static ApiCall<Records> getRecords(int type, int filter, int page, int pageSize) {
        return HttpClient.getInstance().url("/api/user/mine/records")
                .params(params("type", type, "filter", filter, "page", page, "pageSize", pageSize)).parse(Records.class);
    }

    public static ApiCall<Wallet> exchange(long diamonds) {
        return HttpClient.getInstance().url("/api/user/mine/exchange").params(params("diamonds", diamonds)).parse(Wallet.class);
    }

    /**
     * The coin packages (0) or VIP packages (1), the pay channels and the offer of the moment.
     */
    public static ApiCall<Goods> getGoods(int type) {
        return HttpClient.getInstance().url("/api/user/mine/goods").params(params("type", type)).parse(Goods.class);
    }

    public static ApiCall<InfoBean> getVipInfo() {
        return HttpClient.getInstance().url("/api/user/mine/vip/info").parse(InfoBean.class)
                .doOnSuccess(info -> UserRepository.getInstance().setVip(info));
    }

    public static ApiCall<Boolean> unblock(long userId) {
        return HttpClient.getInstance().url("/api/user/block/remove").params(params("userId", userId)).parse(Boolean.class);
    }

    public static ApiCall<Settings> getSettings() {
        return HttpClient.getInstance().url("/api/user/setting/info").parse(Settings.class);
    }

    /**
     * Changes the named settings to the given values and answers all of them.
     */
    public static ApiCall<Settings> updateSettings(Map<String, Object> values) {
        return HttpClient.getInstance().url("/api/user/setting/update").params(values).parse(Settings.class);
    }

    /**
     * Changes the named profile fields (nickName, sign, job, portrait) and keeps the new profile.
     */
    public static ApiCall<TUser> updateProfile(Map<String, Object> values) {
        return HttpClient.getInstance().url("/api/user/info/update").params(values).parse(TUser.class)
                .doOnSuccess(MineApi::keep);
    }

    /**
     * Uploads a new profile picture and keeps the new profile.
     */
    public static ApiCall<TUser> uploadAvatar(UploadFile file) {
        return ApiCall.<String>create(callback -> callback.onSuccess(file.toBase64()))
                .flatMap(image -> HttpClient.getInstance().url("/api/user/info/avatar").params(params("image", image)).parse(TUser.class))
                .doOnSuccess(MineApi::keep);
    }

    /**
     * Uploads a picture (an album photo, a moment's picture, a family's picture or badge) and
     * answers the URL that the server serves it at.
     */
    public static ApiCall<String> uploadImage(UploadFile file) {
        return ApiCall.<String>create(callback -> callback.onSuccess(file.toBase64()))
                .flatMap(image -> HttpClient.getInstance().url("/api/base/upload/image").params(params("image", image)).parse(Map.class))
                .map(result -> (String) result.get("url"));
    }

    /**
     * Sets the password (oldPassword null when there is none yet).
     */
    public static ApiCall<Boolean> setPassword(String oldPassword, String password) {
        Map<String, Object> params = params("password", password);
        if (oldPassword != null) {
            params.put("oldPassword", oldPassword);
        }
        return HttpClient.getInstance().url("/api/user/password/set").params(params).parse(Boolean.class);
    }

    public static ApiCall<Boolean> sendPhoneCode(String phone) {
        return HttpClient.getInstance().url("/api/user/phone/send_code").params(params("phone", phone)).parse(Boolean.class);
    }

    /**
     * Binds the phone with its SMS code; a bound phone is replaced only with the old phone's code.
     */
    public static ApiCall<Boolean> bindPhone(String phone, String code, String oldCode) {
        Map<String, Object> params = params("phone", phone, "code", code);
        if (oldCode != null) {
            params.put("oldCode", oldCode);
        }
        return HttpClient.getInstance().url("/api/user/phone/bind").params(params).parse(Boolean.class);
    }

    /**
     * Checks the SMS code sent to the phone without using it up.
     */
    public static ApiCall<Boolean> checkPhoneCode(String phone, String code) {
        return HttpClient.getInstance().url("/api/user/phone/check_code").params(params("phone", phone, "code", code)).parse(Boolean.class);
    }

    public static ApiCall<Inviter> getInviter() {
        return HttpClient.getInstance().url("/api/user/invitation/inviter").parse(Inviter.class);
    }

    public static ApiCall<Boolean> unbindInviter() {
        return HttpClient.getInstance().url("/api/user/invitation/unbind").parse(Boolean.class);
    }

    public static ApiCall<Boolean> cancelAccount() {
        return HttpClient.getInstance().url("/api/user/cancel").parse(Boolean.class);
    }

    public static ApiCall<TUser> certifyRealPerson() {
        return HttpClient.getInstance().url("/api/user/auth/real_person").parse(TUser.class)
                .doOnSuccess(MineApi::keep);
    }

    public static ApiCall<TUser> certifyRealName(String name, String idCard) {
        return HttpClient.getInstance().url("/api/user/auth/real_name").params(params("name", name, "idCard", idCard)).parse(TUser.class)
                .doOnSuccess(MineApi::keep);
    }

    public static ApiCall<MyBean> getVideos(boolean selfie) {
        return HttpClient.getInstance().url("/api/user/video/my").params(params("selfie", selfie)).parse(MyBean.class);
    }

    public static ApiCall<MyBean> uploadVideo(UploadFile file, boolean selfie) {
        return ApiCall.<String>create(callback -> callback.onSuccess(file.toBase64()))
                .flatMap(video -> HttpClient.getInstance().url("/api/user/video/upload")
                        .params(params("video", video, "selfie", selfie)).parse(MyBean.class));
    }

    public static ApiCall<MyBean> deleteVideo(long id, boolean selfie) {
        return HttpClient.getInstance().url("/api/user/video/delete").params(params("id", id, "selfie", selfie)).parse(MyBean.class);
    }

    /**
     * Uploads the voice greeting with its length in seconds.
     */
    public static ApiCall<Settings> uploadGreetVoice(UploadFile file, long duration) {
        return ApiCall.<String>create(callback -> callback.onSuccess(file.toBase64()))
                .flatMap(voice -> HttpClient.getInstance().url("/api/user/setting/greet_voice")
                        .params(params("voice", voice, "duration", duration)).parse(Settings.class));
    }

    public static ApiCall<GiftBagCard> exchangeGiftBag(String card) {
        return HttpClient.getInstance().url("/api/user/mine/gift_bag/exchange").params(params("card", card)).parse(GiftBagCard.class);
    }

    /**
     * Keeps the changed profile of the signed-in user and tells the pages that show it.
     */
    private static void keep(TUser user) {
        UserRepository.getInstance().setCurrentUser(user, UserRepository.getInstance().getToken());
        UserRepository.getInstance().getEventBus().post(new SelfUserInfoChangedEvent(user));
    }

    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** Coins to spend, diamonds earned and the income of today and in all. */
    public static class Wallet {
        public long coins;
        public long diamonds;
        public long todayIncome;
        public long totalIncome;
    }

    public static class Records {
        public List<Record> records;
    }

    /** One line of a record list: what happened, when, the amount (signed) and the balance after. */
    public static class Record {
        public String desc;
        public String time;
        public long num;
        public String remain;
    }

    public static class Goods {
        public List<Good> goods;
        public List<PayType> channels;
        /** The limited-time offer, or null: a good sold at its discount price until the deadline. */
        public Good offer;
        public long deadline;
    }

    /** A package (its name tells the coins or VIP days) for a price in yuan; discountPrice is set when on offer. */
    public static class Good {
        public long goodsId;
        public String name;
        public double price;
        public Double discountPrice;
    }

    /** Notices, new-message alerts, greeting and call prices. */
    public static class Settings {
        public boolean noticeMessage;
        public boolean noticeCall;
        public boolean sound;
        public boolean vibrate;
        public String greetText;
        public long greetVoiceDuration;
        public long voicePrice;
        public long videoPrice;
        public long messagePrice;
        public List<Long> priceOptions;
    }

    public static class Inviter {
        public TUser user;
        public String code;
    }

    /** A redeemed card: the bag's type (0 novice, else welfare) and what it gave. */
    public static class GiftBagCard {
        public int type;
        public String message;
    }
}
