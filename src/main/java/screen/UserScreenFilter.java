/*
 * Holds the home list's filter criteria in plain fields set through setters. It converts them to a
 * Parcel with writeToParcel and back with CREATOR. Both sides must handle the seven fields in one
 * fixed order. The boxed fields go through writeValue and readValue, so a null criterion survives
 * the round trip.
 */
package screen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The home list's filter: gender, certified, real person, age range, city and district; a null
 * criterion means any.
 */
public class UserScreenFilter implements Parcelable {
    /**
     * A primitive, unlike the other criteria, so it is never null and is 0 until set.
     */
    private int gender;
    private Boolean authenticated;
    private Boolean realPerson;
    private Integer minAge;
    private Integer maxAge;
    private String city;
    private String district;

    public UserScreenFilter() {
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Boolean getAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(Boolean authenticated) {
        this.authenticated = authenticated;
    }

    public Boolean getRealPerson() {
        return realPerson;
    }

    public void setRealPerson(Boolean realPerson) {
        this.realPerson = realPerson;
    }

    public Integer getMinAge() {
        return minAge;
    }

    public void setMinAge(Integer minAge) {
        this.minAge = minAge;
    }

    public Integer getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(Integer maxAge) {
        this.maxAge = maxAge;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first with writeInt, so createFromParcel must read it first with readInt; any
        // change to this order must be mirrored there.
        dest.writeInt(gender);
        // writeValue also records the value's type, which lets a null Boolean or Integer come back
        // as null instead of false or 0.
        dest.writeValue(authenticated);
        dest.writeValue(realPerson);
        dest.writeValue(minAge);
        dest.writeValue(maxAge);
        // writeString also handles null, so an unset city or district stays null after the round
        // trip.
        dest.writeString(city);
        dest.writeString(district);
    }

    public static final Creator<UserScreenFilter> CREATOR = new Creator<UserScreenFilter>() {
        @Override
        public UserScreenFilter createFromParcel(Parcel in) {
            UserScreenFilter filter = new UserScreenFilter();
            // readValue needs a class loader; Boolean and Integer resolve through this one.
            ClassLoader loader = UserScreenFilter.class.getClassLoader();
            // Reads follow writeToParcel's order exactly; reading a field out of turn would shift
            // every later field.
            filter.gender = in.readInt();
            filter.authenticated = (Boolean) in.readValue(loader);
            filter.realPerson = (Boolean) in.readValue(loader);
            filter.minAge = (Integer) in.readValue(loader);
            filter.maxAge = (Integer) in.readValue(loader);
            filter.city = in.readString();
            filter.district = in.readString();
            return filter;
        }

        @Override
        public UserScreenFilter[] newArray(int size) {
            return new UserScreenFilter[size];
        }
    };
}
