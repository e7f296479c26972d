/*
 * Holds one user's profile and moves it between Room, where userId is the primary key so a second
 * save with the same id replaces the row through UserDao, and Android Parcels. writeToParcel and
 * CREATOR.createFromParcel must stay in lockstep: fields go out and come back in one fixed order,
 * so adding or reordering a field means changing both. A user made with newInstance has only its
 * id set, and every other field keeps its Java default until filled.
 */
package com.evdarex.datacenter.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user as the server sends it and as the user cache stores it (one row per user id).
 */
@Entity(tableName = "t_user")
public class TUser implements Parcelable {
    /**
     * The table key: the REPLACE insert and the lookups by id in UserDao all match on this value.
     */
    @PrimaryKey
    private long userId;
    private String nickName;
    private String portrait;
    private int gender;
    private int age;
    private String birthday;
    private String job;
    private String sign;
    private int level;
    private int charmLvl;
    private boolean isCertified;
    private boolean isRealPerson;

    /**
     * The parcel creator builds each user through this empty constructor and then sets the fields
     * directly.
     */
    public TUser() {
    }

    /**
     * A user known only by its id, standing in until the full user is loaded.
     */
    public static TUser newInstance(long userId) {
        TUser user = new TUser();
        // Only the id is set, so names are null, numbers are 0 and flags are false; callers must
        // not take these for real profile values.
        user.userId = userId;
        return user;
    }

    /**
     * The name shown for the user.
     */
    public String getShowName() {
        // Returns the nickname as is, so it is null for a user made by newInstance that has not
        // been filled yet.
        return nickName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCharmLvl() {
        return charmLvl;
    }

    public void setCharmLvl(int charmLvl) {
        this.charmLvl = charmLvl;
    }

    public boolean getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(boolean isCertified) {
        this.isCertified = isCertified;
    }

    public boolean getIsRealPerson() {
        return isRealPerson;
    }

    public void setIsRealPerson(boolean isRealPerson) {
        this.isRealPerson = isRealPerson;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order is id, nickname, portrait, gender, age, birthday, job, sign, level,
        // charm level, then the two flags. A mismatch with the reading side shifts every later
        // field.
        dest.writeLong(userId);
        dest.writeString(nickName);
        dest.writeString(portrait);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeString(birthday);
        dest.writeString(job);
        dest.writeString(sign);
        dest.writeInt(level);
        dest.writeInt(charmLvl);
        // Each flag goes out as an int, 1 for true and 0 for false, matching the != 0 check when
        // reading.
        dest.writeInt(isCertified ? 1 : 0);
        dest.writeInt(isRealPerson ? 1 : 0);
    }

    public static final Creator<TUser> CREATOR = new Creator<TUser>() {
        @Override
        public TUser createFromParcel(Parcel in) {
            TUser user = new TUser();
            user.userId = in.readLong();
            user.nickName = in.readString();
            user.portrait = in.readString();
            user.gender = in.readInt();
            user.age = in.readInt();
            user.birthday = in.readString();
            user.job = in.readString();
            user.sign = in.readString();
            user.level = in.readInt();
            user.charmLvl = in.readInt();
            // Any nonzero int reads as true, so a flag written as 1 comes back true and one
            // written as 0 comes back false.
            user.isCertified = in.readInt() != 0;
            user.isRealPerson = in.readInt() != 0;
            return user;
        }

        @Override
        public TUser[] newArray(int size) {
            // Returns an array of the requested length with every slot null, for the platform to
            // fill.
            return new TUser[size];
        }
    };
}
