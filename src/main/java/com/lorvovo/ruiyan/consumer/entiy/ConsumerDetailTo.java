/*
 * Holds one customer record as private fields behind getters and setters, with no logic apart from
 * copy. Some fields have only a getter, such as consumerId and the consumption and nursing values.
 * Others have only a setter, such as registerTime or sex. The life, slimming and beauty fields
 * have both. Single answers are Strings, and multiple choices are String arrays that start empty.
 * copy builds an independent object by writing this one to JSON with Gson and parsing it back.
 */
package com.lorvovo.ruiyan.consumer.entiy;

import com.google.gson.Gson;

/**
 * A customer: the list row, the full record, a consumption record row and a nursing log row share this class. The
 * String[] fields hold option codes and are never null.
 */
public class ConsumerDetailTo {

    /**
     * Boxed, so it can be null, and it has no setter: within this class only a reflective fill,
     * such as the Gson parse in copy, gives it a value. Unboxing a null result of getConsumerId
     * into an int throws NullPointerException.
     */
    private Integer consumerId;
    private String name;
    private String orgName;
    private String picturePath;
    /**
     * Holds a code, which ActivityCustomMain maps to a label through
     * PageIntentParams.map_level_type.
     */
    private String level;
    /**
     * Option codes for the personality tags; there is a getter but no setter.
     */
    private String[] personality = new String[0];
    /**
     * From here to inStoreWay, only phone has a getter. The rest can be written but are read back
     * only through serialisation, as in copy.
     */
    private String registerTime;
    private String password;
    /**
     * Boxed Integers, so they may hold null, unlike an int field.
     */
    private Integer orgId;
    private Integer merchantId;
    private String sex;
    private String birthday;
    private String phone;
    private String email;
    private String inStoreWay;

    /** 消费记录 */
    private String time;
    /**
     * Like most values in this class, the amount is a String. Only consumerId, orgId and
     * merchantId are numbers, so callers parse it for arithmetic.
     */
    private String cashAmount;

    /** 护理日志: time, name (顾客) and these */
    private String productName;
    /**
     * time, cashAmount and the nursing fields have getters only, so their values come from
     * deserialisation.
     */
    private String employee;
    private String report;
    private String evaluate;

    /** 生活信息 */
    private String dailyWaterVolume;
    /**
     * The single-answer life fields are plain Strings, and their getters return null until
     * something sets them.
     */
    private String healthFood;
    private String snacks;
    private String fruits;
    private String dailyCoffeeVolume;
    private String showerTime;
    private String bathTime;
    private String dailyCigaretteAmount;
    private String dailyWineVolume;
    /**
     * Gson uses each field name as its JSON key, so renaming any field, this one included, changes
     * the key written and read for it.
     */
    private String stoolFrenquency;
    private String stoolColor;
    private String stoolShape;
    private String exerciseHabit;
    private String favoriteCosmetic;
    /**
     * Each multi-choice field starts as a length-0 array, so a new object's getters give empty
     * arrays rather than null.
     */
    private String[] eatingHabit = new String[0];
    private String[] sleepingHabit = new String[0];
    private String[] physicalStatus = new String[0];
    private String[] menstruation = new String[0];
    private String[] morningCosmetic = new String[0];
    private String[] nightCosmetic = new String[0];
    private String[] dressBrand = new String[0];
    private String[] jewelryBrand = new String[0];
    private String[] favoriteCarBrand = new String[0];

    /** 瘦身档案 */
    private String loseWeightFrom;
    /**
     * loseWeightFrom and loseWeightTo, like minWeight and maxWeight below, are separate Strings;
     * nothing here relates or checks them.
     */
    private String loseWeightTo;
    /**
     * A String set apart from the String[] loseWeightMethod below; the two are stored
     * independently.
     */
    private String loseWeightMethodElse;
    private String fatPercentage;
    private String fatMass;
    private String basalMetabolism;
    private String bloodPressure;
    private String bloodGlucose;
    private String bloodLipid;
    private String dietBreakfast;
    private String dietLunch;
    private String dietDinner;
    private String specialCare;
    private String obesityLevel;
    private String minWeight;
    private String maxWeight;
    private String gainWeightStartTime;
    /**
     * Slimming multi-choice codes; each setter keeps the array it is given.
     */
    private String[] loseWeightMethod = new String[0];
    private String[] fatType = new String[0];
    private String[] obesityReason = new String[0];

    /** 美容档案 */
    private String plasticPosition;
    /**
     * Each ...Mark String pairs by name with a String[] below, such as eyeStatusMark with
     * eyeStatus. The class does not tie one to the other.
     */
    private String plasticMark;
    private String eyeStatusMark;
    private String neckStatusMark;
    private String featuresStatusMark;
    private String skinColorMark;
    private String stainStatusMark;
    private String stainTypeMark;
    private String pimpleStatusMark;
    /**
     * Beauty multi-choice codes, empty arrays until set.
     */
    private String[] skinOilyStatus = new String[0];
    private String[] skinDryStatus = new String[0];
    private String[] skinMixedStatus = new String[0];
    private String[] eyeStatus = new String[0];
    private String[] neckStatus = new String[0];
    private String[] featuresStatus = new String[0];
    private String[] skinColor = new String[0];
    private String[] stainStatus = new String[0];
    private String[] stainType = new String[0];
    private String[] pimpleStatus = new String[0];

    /**
     * Returns the boxed id as stored, null included.
     */
    public Integer getConsumerId() {
        return consumerId;
    }

    public String getName() {
        return name;
    }

    /**
     * name is one of two profile fields, with phone, that have both a getter and a setter.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this record.
     */
    public String[] getPersonality() {
        return personality;
    }

    /**
     * Kept as text; no date parsing happens here.
     */
    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    /**
     * Stored as given, with no check or transformation.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    /**
     * Takes a boxed Integer, so null is accepted and stored.
     */
    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Stored as text; the class gives it no fixed set of values.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns null until set, like every String field here.
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Stores the value as given; no format check is made.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInStoreWay(String inStoreWay) {
        this.inStoreWay = inStoreWay;
    }

    public String getTime() {
        return time;
    }

    public String getCashAmount() {
        return cashAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getEmployee() {
        return employee;
    }

    public String getReport() {
        return report;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getDailyWaterVolume() {
        return dailyWaterVolume;
    }

    /**
     * Kept as text; the class applies no unit or range check.
     */
    public void setDailyWaterVolume(String dailyWaterVolume) {
        this.dailyWaterVolume = dailyWaterVolume;
    }

    public String getHealthFood() {
        return healthFood;
    }

    public void setHealthFood(String healthFood) {
        this.healthFood = healthFood;
    }

    public String getSnacks() {
        return snacks;
    }

    public void setSnacks(String snacks) {
        this.snacks = snacks;
    }

    public String getFruits() {
        return fruits;
    }

    public void setFruits(String fruits) {
        this.fruits = fruits;
    }

    public String getDailyCoffeeVolume() {
        return dailyCoffeeVolume;
    }

    public void setDailyCoffeeVolume(String dailyCoffeeVolume) {
        this.dailyCoffeeVolume = dailyCoffeeVolume;
    }

    public String getShowerTime() {
        return showerTime;
    }

    public void setShowerTime(String showerTime) {
        this.showerTime = showerTime;
    }

    public String getBathTime() {
        return bathTime;
    }

    public void setBathTime(String bathTime) {
        this.bathTime = bathTime;
    }

    public String getDailyCigaretteAmount() {
        return dailyCigaretteAmount;
    }

    public void setDailyCigaretteAmount(String dailyCigaretteAmount) {
        this.dailyCigaretteAmount = dailyCigaretteAmount;
    }

    public String getDailyWineVolume() {
        return dailyWineVolume;
    }

    public void setDailyWineVolume(String dailyWineVolume) {
        this.dailyWineVolume = dailyWineVolume;
    }

    public String getStoolFrenquency() {
        return stoolFrenquency;
    }

    public void setStoolFrenquency(String stoolFrenquency) {
        this.stoolFrenquency = stoolFrenquency;
    }

    public String getStoolColor() {
        return stoolColor;
    }

    public void setStoolColor(String stoolColor) {
        this.stoolColor = stoolColor;
    }

    public String getStoolShape() {
        return stoolShape;
    }

    public void setStoolShape(String stoolShape) {
        this.stoolShape = stoolShape;
    }

    public String getExerciseHabit() {
        return exerciseHabit;
    }

    public void setExerciseHabit(String exerciseHabit) {
        this.exerciseHabit = exerciseHabit;
    }

    public String getFavoriteCosmetic() {
        return favoriteCosmetic;
    }

    public void setFavoriteCosmetic(String favoriteCosmetic) {
        this.favoriteCosmetic = favoriteCosmetic;
    }

    /**
     * Returns the live array, so callers that edit its elements edit this record; copy gives a
     * separate one.
     */
    public String[] getEatingHabit() {
        return eatingHabit;
    }

    /**
     * Keeps the caller's array rather than a copy, so later changes to that array show here.
     * Passing null replaces the empty default with null.
     */
    public void setEatingHabit(String[] eatingHabit) {
        this.eatingHabit = eatingHabit;
    }

    public String[] getSleepingHabit() {
        return sleepingHabit;
    }

    public void setSleepingHabit(String[] sleepingHabit) {
        this.sleepingHabit = sleepingHabit;
    }

    public String[] getPhysicalStatus() {
        return physicalStatus;
    }

    public void setPhysicalStatus(String[] physicalStatus) {
        this.physicalStatus = physicalStatus;
    }

    public String[] getMenstruation() {
        return menstruation;
    }

    public void setMenstruation(String[] menstruation) {
        this.menstruation = menstruation;
    }

    public String[] getMorningCosmetic() {
        return morningCosmetic;
    }

    public void setMorningCosmetic(String[] morningCosmetic) {
        this.morningCosmetic = morningCosmetic;
    }

    public String[] getNightCosmetic() {
        return nightCosmetic;
    }

    public void setNightCosmetic(String[] nightCosmetic) {
        this.nightCosmetic = nightCosmetic;
    }

    public String[] getDressBrand() {
        return dressBrand;
    }

    public void setDressBrand(String[] dressBrand) {
        this.dressBrand = dressBrand;
    }

    public String[] getJewelryBrand() {
        return jewelryBrand;
    }

    public void setJewelryBrand(String[] jewelryBrand) {
        this.jewelryBrand = jewelryBrand;
    }

    public String[] getFavoriteCarBrand() {
        return favoriteCarBrand;
    }

    public void setFavoriteCarBrand(String[] favoriteCarBrand) {
        this.favoriteCarBrand = favoriteCarBrand;
    }

    /**
     * A String, so any numeric use has to parse it and handle null.
     */
    public String getLoseWeightFrom() {
        return loseWeightFrom;
    }

    public void setLoseWeightFrom(String loseWeightFrom) {
        this.loseWeightFrom = loseWeightFrom;
    }

    public String getLoseWeightTo() {
        return loseWeightTo;
    }

    public void setLoseWeightTo(String loseWeightTo) {
        this.loseWeightTo = loseWeightTo;
    }

    public String getLoseWeightMethodElse() {
        return loseWeightMethodElse;
    }

    public void setLoseWeightMethodElse(String loseWeightMethodElse) {
        this.loseWeightMethodElse = loseWeightMethodElse;
    }

    public String getFatPercentage() {
        return fatPercentage;
    }

    public void setFatPercentage(String fatPercentage) {
        this.fatPercentage = fatPercentage;
    }

    public String getFatMass() {
        return fatMass;
    }

    public void setFatMass(String fatMass) {
        this.fatMass = fatMass;
    }

    public String getBasalMetabolism() {
        return basalMetabolism;
    }

    public void setBasalMetabolism(String basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public String getBloodGlucose() {
        return bloodGlucose;
    }

    public void setBloodGlucose(String bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    public String getBloodLipid() {
        return bloodLipid;
    }

    public void setBloodLipid(String bloodLipid) {
        this.bloodLipid = bloodLipid;
    }

    public String getDietBreakfast() {
        return dietBreakfast;
    }

    public void setDietBreakfast(String dietBreakfast) {
        this.dietBreakfast = dietBreakfast;
    }

    public String getDietLunch() {
        return dietLunch;
    }

    public void setDietLunch(String dietLunch) {
        this.dietLunch = dietLunch;
    }

    public String getDietDinner() {
        return dietDinner;
    }

    public void setDietDinner(String dietDinner) {
        this.dietDinner = dietDinner;
    }

    public String getSpecialCare() {
        return specialCare;
    }

    public void setSpecialCare(String specialCare) {
        this.specialCare = specialCare;
    }

    public String getObesityLevel() {
        return obesityLevel;
    }

    public void setObesityLevel(String obesityLevel) {
        this.obesityLevel = obesityLevel;
    }

    public String getMinWeight() {
        return minWeight;
    }

    public void setMinWeight(String minWeight) {
        this.minWeight = minWeight;
    }

    public String getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight(String maxWeight) {
        this.maxWeight = maxWeight;
    }

    /**
     * Returned as text; no time parsing happens here.
     */
    public String getGainWeightStartTime() {
        return gainWeightStartTime;
    }

    public void setGainWeightStartTime(String gainWeightStartTime) {
        this.gainWeightStartTime = gainWeightStartTime;
    }

    /**
     * Same contract as the other array getters: the live array, empty on a fresh object.
     */
    public String[] getLoseWeightMethod() {
        return loseWeightMethod;
    }

    /**
     * Replaces the array reference; elements are not checked against any list of codes.
     */
    public void setLoseWeightMethod(String[] loseWeightMethod) {
        this.loseWeightMethod = loseWeightMethod;
    }

    public String[] getFatType() {
        return fatType;
    }

    public void setFatType(String[] fatType) {
        this.fatType = fatType;
    }

    public String[] getObesityReason() {
        return obesityReason;
    }

    public void setObesityReason(String[] obesityReason) {
        this.obesityReason = obesityReason;
    }

    public String getPlasticPosition() {
        return plasticPosition;
    }

    public void setPlasticPosition(String plasticPosition) {
        this.plasticPosition = plasticPosition;
    }

    public String getPlasticMark() {
        return plasticMark;
    }

    public void setPlasticMark(String plasticMark) {
        this.plasticMark = plasticMark;
    }

    /**
     * A String kept apart from the codes of getEyeStatus.
     */
    public String getEyeStatusMark() {
        return eyeStatusMark;
    }

    public void setEyeStatusMark(String eyeStatusMark) {
        this.eyeStatusMark = eyeStatusMark;
    }

    public String getNeckStatusMark() {
        return neckStatusMark;
    }

    public void setNeckStatusMark(String neckStatusMark) {
        this.neckStatusMark = neckStatusMark;
    }

    public String getFeaturesStatusMark() {
        return featuresStatusMark;
    }

    public void setFeaturesStatusMark(String featuresStatusMark) {
        this.featuresStatusMark = featuresStatusMark;
    }

    public String getSkinColorMark() {
        return skinColorMark;
    }

    public void setSkinColorMark(String skinColorMark) {
        this.skinColorMark = skinColorMark;
    }

    public String getStainStatusMark() {
        return stainStatusMark;
    }

    public void setStainStatusMark(String stainStatusMark) {
        this.stainStatusMark = stainStatusMark;
    }

    public String getStainTypeMark() {
        return stainTypeMark;
    }

    public void setStainTypeMark(String stainTypeMark) {
        this.stainTypeMark = stainTypeMark;
    }

    public String getPimpleStatusMark() {
        return pimpleStatusMark;
    }

    public void setPimpleStatusMark(String pimpleStatusMark) {
        this.pimpleStatusMark = pimpleStatusMark;
    }

    public String[] getSkinOilyStatus() {
        return skinOilyStatus;
    }

    public void setSkinOilyStatus(String[] skinOilyStatus) {
        this.skinOilyStatus = skinOilyStatus;
    }

    public String[] getSkinDryStatus() {
        return skinDryStatus;
    }

    public void setSkinDryStatus(String[] skinDryStatus) {
        this.skinDryStatus = skinDryStatus;
    }

    public String[] getSkinMixedStatus() {
        return skinMixedStatus;
    }

    public void setSkinMixedStatus(String[] skinMixedStatus) {
        this.skinMixedStatus = skinMixedStatus;
    }

    public String[] getEyeStatus() {
        return eyeStatus;
    }

    /**
     * Stores the given array as is, with no copy and no null check.
     */
    public void setEyeStatus(String[] eyeStatus) {
        this.eyeStatus = eyeStatus;
    }

    public String[] getNeckStatus() {
        return neckStatus;
    }

    public void setNeckStatus(String[] neckStatus) {
        this.neckStatus = neckStatus;
    }

    public String[] getFeaturesStatus() {
        return featuresStatus;
    }

    public void setFeaturesStatus(String[] featuresStatus) {
        this.featuresStatus = featuresStatus;
    }

    public String[] getSkinColor() {
        return skinColor;
    }

    public void setSkinColor(String[] skinColor) {
        this.skinColor = skinColor;
    }

    public String[] getStainStatus() {
        return stainStatus;
    }

    public void setStainStatus(String[] stainStatus) {
        this.stainStatus = stainStatus;
    }

    public String[] getStainType() {
        return stainType;
    }

    public void setStainType(String[] stainType) {
        this.stainType = stainType;
    }

    /**
     * Like the other beauty arrays, empty on a new object and shared with the caller once
     * returned.
     */
    public String[] getPimpleStatus() {
        return pimpleStatus;
    }

    /**
     * copy carries whatever array this stores, or an empty one if it stores null.
     */
    public void setPimpleStatus(String[] pimpleStatus) {
        this.pimpleStatus = pimpleStatus;
    }

    /** A copy that later edits of this one leave alone. */
    public ConsumerDetailTo copy() {
        // A new Gson with default settings. It reads and writes fields by reflection, private ones
        // included, and leaves null fields out of the JSON.
        Gson gson = new Gson();
        // The parse creates a fresh object through the no-argument constructor, so initialisers
        // run first, then fills it from the JSON; arrays come back as new instances. A field that
        // was null here is missing from the JSON, so a String stays null while an array gets its
        // default back. For example, with eatingHabit set to null, the copy's getEatingHabit() has
        // length 0.
        return gson.fromJson(gson.toJson(this), ConsumerDetailTo.class);
    }
}
