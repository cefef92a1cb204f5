/*
 * Shared lookup tables between option names and codes, all held in public static HashMaps. The
 * static block fills the fixed tables once, using each label's index as its code. initParams
 * rebuilds the login-dependent tables, so it must run after login and before any screen reads
 * them; it clears each table first, so a second login replaces the old entries.
 */
package com.lorvovo.ruiyan.util;

import com.lorvovo.ruiyan.uac.entiy.LoginInfo;
import com.lorvovo.ruiyan.uac.entiy.LoginVO;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面间共用的参数: 选项的 code 与名称对照. 固定的标签(与 arrays.xml 一致)按下标编码 "0","1",...;
 * 其余由登录返回的选项列表填充(initParams).
 */
public class PageIntentParams {
	public static String cameraBitmapPath = "ruiyan/camera/";

	/**
	 * The order here sets the codes: "女" is "0" and "男" is "1".
	 */
	public static String[] Type_Sex = { "女", "男" };
	/** 性别 名称->code */
	public static Map<String, String> map_sex = new HashMap<String, String>();
	/** 客户排序 名称->code */
	public static Map<String, String> map_search_type = new HashMap<String, String>();
	/** 库存类别 R.array.keyword_data 名称->code */
	public static Map<String, String> map_search_data = new HashMap<String, String>();
	/** 目标周期 R.array.keyword_data2 名称->code */
	public static Map<String, String> map_date = new HashMap<String, String>();
	/** 目标指标 R.array.keyword_point 名称->code */
	public static Map<String, String> map_perfermence = new HashMap<String, String>();

	/** 会员级别 code->名称, 按登录返回的顺序 */
	public static Map<String, String> map_level_type = new LinkedHashMap<String, String>();
	/** 会员级别 名称->code */
	public static Map<String, String> map_search_level = new HashMap<String, String>();
	/** 以下两个同时存 code->名称 与 名称->code */
	public static Map<String, String> map_personlaity = new HashMap<String, String>();
	/**
	 * Codes and names share this one map, so a name equal to another entry's code overwrites that
	 * entry.
	 */
	public static Map<String, String> map_expense = new HashMap<String, String>();

	/** 以下 code->名称 */
	public static Map<String, String> map_skinOilyStatus = new HashMap<String, String>();
	public static Map<String, String> map_skinDryStatus = new HashMap<String, String>();
	public static Map<String, String> map_skinMixedStatus = new HashMap<String, String>();
	public static Map<String, String> map_eyeStatus = new HashMap<String, String>();
	public static Map<String, String> map_neckStatus = new HashMap<String, String>();
	public static Map<String, String> map_featuresStatus = new HashMap<String, String>();
	public static Map<String, String> map_skinColor = new HashMap<String, String>();
	public static Map<String, String> map_stainStatus = new HashMap<String, String>();
	public static Map<String, String> map_stainType = new HashMap<String, String>();
	public static Map<String, String> map_pimpleStatus = new HashMap<String, String>();
	public static Map<String, String> map_dailyWaterVolume = new HashMap<String, String>();
	public static Map<String, String> map_stoolFrenquency = new HashMap<String, String>();
	public static Map<String, String> map_exerciseHabit = new HashMap<String, String>();
	public static Map<String, String> map_favoriteCosmetic = new HashMap<String, String>();
	public static Map<String, String> map_eatingHabit = new HashMap<String, String>();
	public static Map<String, String> map_sleepingHabit = new HashMap<String, String>();
	public static Map<String, String> map_physicalStatus = new HashMap<String, String>();
	public static Map<String, String> map_menstruation = new HashMap<String, String>();
	public static Map<String, String> map_morningCosmetic = new HashMap<String, String>();
	public static Map<String, String> map_nightCosmetic = new HashMap<String, String>();
	public static Map<String, String> map_dressBrand = new HashMap<String, String>();
	public static Map<String, String> map_jewelryBrand = new HashMap<String, String>();
	public static Map<String, String> map_favoriteCarBrand = new HashMap<String, String>();
	public static Map<String, String> map_loseWeightMethod = new HashMap<String, String>();
	public static Map<String, String> map_fatType = new HashMap<String, String>();
	public static Map<String, String> obesityReason = new HashMap<String, String>();
	public static Map<String, String> map_obesityLevel = new HashMap<String, String>();
	public static Map<String, String> map_gainWeightStartTime = new HashMap<String, String>();

	static {
		fill(map_sex, Type_Sex);
		// A label's position is its code: "按欠款" is "4". Inserting a label shifts every code after
		// it.
		fill(map_search_type, "按消费", "按到店次数", "按客单价", "按评价", "按欠款", "按余额", "按到店时间");
		fill(map_search_data, "全部", "院装", "家居");
		fill(map_date, "按月", "按季度", "按年");
		fill(map_perfermence, "点数收入", "手工点数", "产品点数", "实耗", "客流量", "新客数", "客单价", "项目数");
	}

	/**
	 * Codes are decimal index strings, starting at "0".
	 */
	private static void fill(Map<String, String> map, String... labels) {
		for (int i = 0; i < labels.length; i++)
			map.put(labels[i], String.valueOf(i));
	}

	public static void initParams(LoginVO user) {
		// map_level_type is a LinkedHashMap, so iterating it follows the order the server sent.
		put(map_level_type, user.card, false);
		// This map is filled here rather than through put, so it is cleared by hand. A repeated
		// name keeps the last code.
		map_search_level.clear();
		for (LoginInfo info : user.card)
			map_search_level.put(info.name, info.code);
		put(map_personlaity, user.personality, true);
		put(map_expense, user.expense, true);
		put(map_skinOilyStatus, user.skinOilyStatus, false);
		put(map_skinDryStatus, user.skinDryStatus, false);
		put(map_skinMixedStatus, user.skinMixedStatus, false);
		put(map_eyeStatus, user.eyeStatus, false);
		put(map_neckStatus, user.neckStatus, false);
		put(map_featuresStatus, user.featuresStatus, false);
		put(map_skinColor, user.skinColor, false);
		put(map_stainStatus, user.stainStatus, false);
		put(map_stainType, user.stainType, false);
		put(map_pimpleStatus, user.pimpleStatus, false);
		put(map_dailyWaterVolume, user.dailyWaterVolume, false);
		put(map_stoolFrenquency, user.stoolFrenquency, false);
		put(map_exerciseHabit, user.exerciseHabit, false);
		put(map_favoriteCosmetic, user.favoriteCosmetic, false);
		put(map_eatingHabit, user.eatingHabit, false);
		put(map_sleepingHabit, user.sleepingHabit, false);
		put(map_physicalStatus, user.physicalStatus, false);
		put(map_menstruation, user.menstruation, false);
		put(map_morningCosmetic, user.morningCosmetic, false);
		put(map_nightCosmetic, user.nightCosmetic, false);
		put(map_dressBrand, user.dressBrand, false);
		put(map_jewelryBrand, user.jewelryBrand, false);
		put(map_favoriteCarBrand, user.favoriteCarBrand, false);
		put(map_loseWeightMethod, user.loseWeightMethod, false);
		put(map_fatType, user.fatType, false);
		put(obesityReason, user.obesityReason, false);
		put(map_obesityLevel, user.obesityLevel, false);
		put(map_gainWeightStartTime, user.gainWeightStartTime, false);
	}

	/** code->名称; both 时再加 名称->code */
	private static void put(Map<String, String> map, List<LoginInfo> list, boolean both) {
		// Clearing first stops codes from an earlier login from lingering.
		map.clear();
		for (LoginInfo info : list) {
			// A repeated code keeps the last name. With both set, {code "3", name "A"} adds
			// "3"->"A" and "A"->"3".
			map.put(info.code, info.name);
			if (both)
				map.put(info.name, info.code);
		}
	}
}
