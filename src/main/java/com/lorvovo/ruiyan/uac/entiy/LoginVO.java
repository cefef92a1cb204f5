/*
 * Login answer: the user, the stores they may see, and the option lists the forms choose from.
 * Every list starts as an empty ArrayList. When Gson reads an answer with a key missing, as
 * JsonUtil does, that list stays empty, not null. PageIntentParams.initParams then walks these
 * lists into its lookup maps, so a missing list gives an empty map instead of a
 * NullPointerException.
 */
package com.lorvovo.ruiyan.uac.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user, with the stores and the option lists the forms offer. city is not sent by
 * the server; the app fills it from its assets.
 */
public class LoginVO extends Response {

    public boolean isBoss;

    public String userId;

    /**
     * BitmapUtil.getPicPath prefixes Constant.ImageUrl to a path like this one.
     */
    public String picturePath;

    /**
     * Each OrgVO carries the orgId and merchantId pair that the service calls take together.
     */
    public List<OrgVO> org = new ArrayList<OrgVO>();

    public List<City> city = new ArrayList<City>();

    /**
     * initParams maps these both ways, code to name and name to code, in map_personlaity.
     */
    public List<LoginInfo> personality = new ArrayList<LoginInfo>();
    /**
     * 会员卡级别
     */
    public List<LoginInfo> card = new ArrayList<LoginInfo>();

    public List<LoginInfo> inStoreWay = new ArrayList<LoginInfo>();

    /**
     * These are also mapped both ways, in map_expense.
     */
    public List<LoginInfo> expense = new ArrayList<LoginInfo>();

    /**
     * From here to obesityReason, initParams turns each list into a code-to-name map of the same
     * name. obesityReason's map has no map_ prefix.
     */
    public List<LoginInfo> skinOilyStatus = new ArrayList<LoginInfo>();

    public List<LoginInfo> skinDryStatus = new ArrayList<LoginInfo>();

    public List<LoginInfo> skinMixedStatus = new ArrayList<LoginInfo>();

    public List<LoginInfo> eyeStatus = new ArrayList<LoginInfo>();

    public List<LoginInfo> neckStatus = new ArrayList<LoginInfo>();

    public List<LoginInfo> featuresStatus = new ArrayList<LoginInfo>();

    public List<LoginInfo> skinColor = new ArrayList<LoginInfo>();

    public List<LoginInfo> stainStatus = new ArrayList<LoginInfo>();

    public List<LoginInfo> stainType = new ArrayList<LoginInfo>();

    public List<LoginInfo> pimpleStatus = new ArrayList<LoginInfo>();

    public List<LoginInfo> eatingHabit = new ArrayList<LoginInfo>();

    public List<LoginInfo> dailyWaterVolume = new ArrayList<LoginInfo>();

    public List<LoginInfo> sleepingHabit = new ArrayList<LoginInfo>();

    public List<LoginInfo> physicalStatus = new ArrayList<LoginInfo>();

    public List<LoginInfo> menstruation = new ArrayList<LoginInfo>();

    public List<LoginInfo> stoolFrenquency = new ArrayList<LoginInfo>();

    public List<LoginInfo> exerciseHabit = new ArrayList<LoginInfo>();

    public List<LoginInfo> morningCosmetic = new ArrayList<LoginInfo>();

    public List<LoginInfo> nightCosmetic = new ArrayList<LoginInfo>();

    public List<LoginInfo> favoriteCosmetic = new ArrayList<LoginInfo>();

    public List<LoginInfo> dressBrand = new ArrayList<LoginInfo>();

    public List<LoginInfo> jewelryBrand = new ArrayList<LoginInfo>();

    public List<LoginInfo> favoriteCarBrand = new ArrayList<LoginInfo>();

    public List<LoginInfo> loseWeightMethod = new ArrayList<LoginInfo>();

    public List<LoginInfo> fatType = new ArrayList<LoginInfo>();

    public List<LoginInfo> obesityLevel = new ArrayList<LoginInfo>();

    public List<LoginInfo> gainWeightStartTime = new ArrayList<LoginInfo>();

    public List<LoginInfo> obesityReason = new ArrayList<LoginInfo>();
}
