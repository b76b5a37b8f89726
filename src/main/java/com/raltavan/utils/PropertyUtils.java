/*
 * Maps profile labels shown in spinners to the codes stored for them and back, finds names for
 * codes in lists of country and area objects, checks and counts date ranges, and keeps login and
 * profile data in SharedPreferencesUtil under fixed string keys. Label lookups match by position
 * in string array resources, so each name array and its code array must stay aligned. getUserId
 * and getJWT read the "user" key written by saveLoginUserID. saveUserInfo, getUserInfo and
 * clearUserInfo share the SP_KEY_ keys, and the stored user ID decides whether getUserInfo returns
 * anything.
 */
package com.raltavan.utils;

import android.content.Context;

import com.raltavan.R;
import com.raltavan.api.model.AccessArea;
import com.raltavan.api.model.AddArea;
import com.raltavan.api.model.Country;
import com.raltavan.api.model.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.kymjs.aframe.utils.StringUtils;

public class PropertyUtils {

    /**
     * Returns the position of sex in the spinnergender array as text, e.g. a match on the third
     * entry gives "2"; a label not in the array also gives "0", the same as the first entry, and a
     * null sex throws from equals.
     */
    public static String setSex2Code(Context context, String sex) {
        String[] sexNames = context.getResources().getStringArray(R.array.spinnergender);
        for (int i = 0; i < sexNames.length; i++) {
            if (sex.equals(sexNames[i])) {
                return String.valueOf(i);
            }
        }
        return "0";
    }

    /**
     * Finds sex in spinnergendercode and returns the spinnergender label at the same index, or the
     * default attribute text when nothing matches. setSex2Code returns a position rather than an
     * entry of spinnergendercode, so the two round-trip only where each code equals its index.
     */
    public static String getSex4Code(Context context, String sex) {
        String[] sexNames = context.getResources().getStringArray(R.array.spinnergender);
        String[] sexCode = context.getResources().getStringArray(R.array.spinnergendercode);

        for (int i = 0; i < sexCode.length; i++) {
            if (sex.equals(sexCode[i])) {
                return sexNames[i];
            }
        }
        return context.getString(R.string.attribute_default_text);
    }

    /**
     * Same position lookup as setSex2Code over the spinnerage array, logging the index found; an
     * unmatched label gives "0".
     */
    public static String setAge2Code(Context context, String age) {
        String[] ageNames = context.getResources().getStringArray(R.array.spinnerage);

        for (int i = 0; i < ageNames.length; i++) {
            if (age.equals(ageNames[i])) {
                Logger.i("age = " + i);
                return String.valueOf(i);
            }
        }

        return "0";
    }

    /**
     * Same as getSex4Code over spinneragecode and spinnerage; the name array must be at least as
     * long as the code array for every matched index to exist.
     */
    public static String getAge4Code(Context context, String age) {
        String[] ageNames = context.getResources().getStringArray(R.array.spinnerage);
        String[] ageCode = context.getResources().getStringArray(R.array.spinneragecode);

        for (int i = 0; i < ageCode.length; i++) {
            if (age.equals(ageCode[i])) {
                return ageNames[i];
            }
        }
        return context.getString(R.string.attribute_default_text);
    }

    /**
     * Compares code with the text form of each getCode() value and returns the first matching
     * entry's name; a null or empty list, or no match, gives the fixed placeholder label. code is
     * only dereferenced when the list has entries.
     */
    public static String getCountryNamebyCode(List<Country> countryList, String code) {
        if (countryList != null && countryList.size() > 0) {
            for (int i = 0; i < countryList.size(); i++) {
                if (code.equals(String.valueOf(countryList.get(i).getCode()))) {
                    return countryList.get(i).getCodeName();
                }
            }
        }
        return "選択";
    }


    /**
     * Same lookup keyed on getAreaId() and returning getAreaName().
     */
    public static String getCityNamebyCode(List<AddArea> areaList, String code) {
        if (areaList != null && areaList.size() > 0) {
            for (int i = 0; i < areaList.size(); i++) {
                if (code.equals(String.valueOf(areaList.get(i).getAreaId()))) {
                    return areaList.get(i).getAreaName();
                }
            }
        }
        return "選択";
    }

    /**
     * Same lookup as getCountryNamebyCode over AccessArea entries.
     */
    public static String getAccessAreaNamebyCode(List<AccessArea> accessAreaList, String code) {
        if (accessAreaList != null && accessAreaList.size() > 0) {
            for (int i = 0; i < accessAreaList.size(); i++) {
                if (code.equals(String.valueOf(accessAreaList.get(i).getCode()))) {
                    return accessAreaList.get(i).getCodeName();
                }
            }
        }
        return "選択";
    }

    /**
     * Dates are in the form year.month.day. A missing check-in is rejected but a missing check-out
     * is accepted; a check-in later than check-out fails, equal days pass, and text that cannot be
     * parsed returns false. SimpleDateFormat is lenient by default, so out-of-range fields roll
     * over rather than fail.
     */
    public static boolean isDateSetCorrect(String checkIn, String checkOut) {
        if (checkIn == null || checkIn.isEmpty()) {
            return false;
        }
        if (checkOut == null || checkOut.isEmpty()) {
            return true;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        try {
            Date checkInDate = dateFormat.parse(checkIn);
            Date checkOutDate = dateFormat.parse(checkOut);
            if (checkInDate.getTime() > checkOutDate.getTime()) {
                return false;
            }
            long checkInTime = checkInDate.getTime();
            long checkOutTime = checkOutDate.getTime();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both arguments are millisecond counts as decimal text; null, empty or non-numeric input
     * gives "". Division truncates toward zero, so 129600000 ms (a day and a half) gives 1 + 1 =
     * 2, and a check-out half a day before check-in gives 0 + 1 = 1.
     */
    public static String getVisitDates(String checkIn, String checkOut) {
        if (checkIn == null || "".equals(checkIn)) {
            return "";
        }
        if (checkOut == null || "".equals(checkOut)) {
            return "";
        }
        try {
            Long checkInTime = Long.valueOf(checkIn);
            Long checkOutTime = Long.valueOf(checkOut);

            // Whole days between the two, counted inclusively, e.g. checkIn 0 and checkOut
            // 172800000 give 2 + 1 = 3.
            Long days = ((checkOutTime - checkInTime) / (1000 * 60 * 60 * 24) + 1);
            return String.valueOf(days);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True only when the stored value is exactly "yes"; a missing value or "no" reads as false.
     */
    public static boolean hasPropertyInput(Context context) {
        String str = SharedPreferencesUtil.getFromFile(context, "has_property_input");
        return "yes".equals(str);
    }

    public static void setPropertyInput(Context context, boolean isProperataInput) {
        SharedPreferencesUtil.saveToFile(context, "has_property_input", (isProperataInput) ? "yes" : "no");
    }

    /**
     * Writes nothing when context is null or areNotEmpty rejects the ID, leaving any ID already
     * stored in place.
     */
    public static void saveLoginUserID(Context context, String loginUserID) {
        if (context != null
                && TextUtils.areNotEmpty(loginUserID)) {
            SharedPreferencesUtil.saveToFile(context, "user", loginUserID);
        }
    }
    /**
     * Returns the stored "user" value as it is, which may be null or empty when no login was
     * saved.
     */
    public static String getUserId(Context context) {
        String loginUserID =SharedPreferencesUtil.getFromFile(context, "user");
        if (loginUserID != null && loginUserID.length() > 0) {
            User user = new User();
            user.setUserID(loginUserID);
        }
        return loginUserID;
    }
    /**
     * Hands out the stored token only while a user ID is present; with no ID, or one equal to
     * Constants.NULL, the token is overwritten with null before null is returned, so a later login
     * needs a fresh setJWT.
     */
    public static String getJWT(Context context) {
        String userId = getUserId(context);
        if(android.text.TextUtils.isEmpty(userId) || Constants.NULL.equals(userId)){
            setJWT(context, null);
            return null;
        }else{
            return SharedPreferencesUtil.getFromFile(context, "cloak_jwt");
        }
    }

    /**
     * 保存jwt
     */
    public static void setJWT(Context context, String jwt) {
        if (context != null) {
            SharedPreferencesUtil.saveToFile(context, "cloak_jwt", jwt);
        }
    }

    /**
     * Writes every field on each call, putting "" where a value is null or empty, so values left
     * by an earlier user are overwritten; age is stored as its decimal text. Nothing is written if
     * either argument is null.
     */
    public static void saveUserInfo(Context context, User userInfo) {
        if (context != null && userInfo != null) {
            String userID = userInfo.getUserID();
            SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_ID", android.text.TextUtils.isEmpty(userID) ? "" : userID);

            String iconUrl = userInfo.getIconUrl();
            SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_ICON_URL_SMALL", android.text.TextUtils.isEmpty(iconUrl) ? "" : iconUrl);

            String nickname = userInfo.getNickname();
            SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_NICKNAME", android.text.TextUtils.isEmpty(nickname) ? "" : nickname);

            SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_AGE_CODE", String.valueOf(userInfo.getAge()));

            String gender = userInfo.getGender();
            SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_GENDER", android.text.TextUtils.isEmpty(gender) ? "" : gender);

            String mail = userInfo.getMail();
            SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_MAIL", android.text.TextUtils.isEmpty(mail) ? "" : mail);

            String area = userInfo.getArea();
            SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_AREA", android.text.TextUtils.isEmpty(area) ? "" : area);

            String country = userInfo.getCountry();
            SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_COUNTRY", android.text.TextUtils.isEmpty(country) ? "" : country);

            String mediaId = userInfo.getMediaId();
            SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_MEDIA_ID", android.text.TextUtils.isEmpty(mediaId) ? "" : mediaId);

            String openId = userInfo.getOpenId();
            SharedPreferencesUtil.saveToFile(context, "SP_KEY_OPEN_ID", android.text.TextUtils.isEmpty(openId) ? "" : openId);

            String userType = userInfo.getUserType();
            SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_TYPE", android.text.TextUtils.isEmpty(userType) ? "" : userType);

            String userToken = userInfo.getUserToken();
            SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_TOKEN", android.text.TextUtils.isEmpty(userToken) ? "" : userToken);

            String mailMagazineAllow = userInfo.getMailMagazineAllow();
            SharedPreferencesUtil.saveToFile(context, "SP_KEY_MAIL_MAGAZINE_ALLOW", android.text.TextUtils.isEmpty(mailMagazineAllow) ? "" : mailMagazineAllow);
        }
    }

    /**
     * Returns null unless a non-empty user ID is stored; otherwise the other fields are copied
     * back as saved, with "" where they were saved empty.
     */
    public static User getUserInfo(Context context) {
        String userID = SharedPreferencesUtil.getFromFile(context, "SP_KEY_USER_ID");
        if (userID != null && userID.length() > 0) {
            User user = new User();
            user.setUserID(userID);

            user.setIconUrl(SharedPreferencesUtil.getFromFile(context, "SP_KEY_USER_ICON_URL_SMALL"));
            user.setNickname(SharedPreferencesUtil.getFromFile(context, "SP_KEY_USER_NICKNAME"));
            String age = SharedPreferencesUtil.getFromFile(context, "SP_KEY_USER_AGE_CODE");
            // Age is restored only when StringUtils.isNumber accepts the text and it has at most
            // three characters, e.g. "25" becomes 25; otherwise the User keeps its own default
            // age.
            if (StringUtils.isNumber(age) && age.length() < 4) {
                user.setAge(Integer.valueOf(age));
            }
            user.setGender(SharedPreferencesUtil.getFromFile(context, "SP_KEY_USER_GENDER"));
            user.setMail(SharedPreferencesUtil.getFromFile(context, "SP_KEY_USER_MAIL"));
            user.setArea(SharedPreferencesUtil.getFromFile(context, "SP_KEY_USER_AREA"));
            user.setCountry(SharedPreferencesUtil.getFromFile(context, "SP_KEY_USER_COUNTRY"));
            user.setMediaId(SharedPreferencesUtil.getFromFile(context, "SP_KEY_USER_MEDIA_ID"));
            user.setOpenId(SharedPreferencesUtil.getFromFile(context, "SP_KEY_OPEN_ID"));
            user.setUserType(SharedPreferencesUtil.getFromFile(context, "SP_KEY_USER_TYPE"));
            user.setUserToken(SharedPreferencesUtil.getFromFile(context, "SP_KEY_USER_TOKEN"));
            user.setMailMagazineAllow(SharedPreferencesUtil.getFromFile(context, "SP_KEY_MAIL_MAGAZINE_ALLOW"));
            return user;
        }
        return null;
    }

    /**
     * Blanking SP_KEY_USER_ID is enough to make getUserInfo return null; the open ID, user type,
     * token and mail-magazine keys, and the "user" and "cloak_jwt" keys, are left as stored.
     */
    public static void clearUserInfo(Context context) {
        SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_ID", "");
        SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_ICON_URL_SMALL", "");
        SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_NICKNAME", "");
        SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_AGE_CODE", "");
        SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_GENDER", "");
        SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_MAIL", "");
        SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_AREA", "");
        SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_COUNTRY", "");
        SharedPreferencesUtil.saveToFile(context, "SP_KEY_USER_MEDIA_ID", "");
    }
}
