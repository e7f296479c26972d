package converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import model.PersonalityTag;
import model.UserAttributes;

/**
 * Reads the JSON texts of a user's extend info: the attributes object and the tag list.
 */
public final class UserInfoParser {

    private static final Gson GSON = new Gson();

    private UserInfoParser() {
    }

    /**
     * The attributes, or null for empty text.
     */
    public static UserAttributes parseAttributes(String json) {
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, UserAttributes.class);
    }

    /**
     * The tags; empty for empty text.
     */
    public static List<PersonalityTag> parseTags(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return GSON.fromJson(json, new TypeToken<List<PersonalityTag>>() {
        }.getType());
    }
}
