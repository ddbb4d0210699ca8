/*
 * Holds one shared instance that maps each of 14 integer item ids, 1002 to 1015, to a small map
 * with two string fields: toolsAlias, a seven-digit code, and toolsDesc, a Chinese item
 * description. These ids are the same ones AndGameBillingInfoConfig uses, so the two configs cover
 * the same set of items.
 */
package com.dorletor.pay.libpaytelecom;

import android.util.SparseArray;

import com.dorletor.pay.BillingInfoConfig;

import java.util.HashMap;

public class TelecomBillingInfoConfig extends BillingInfoConfig<HashMap<String, String>> {

	/**
	 * This instance is created when the class loads, so getInstance never returns null.
	 */
	private static final TelecomBillingInfoConfig mChinaNetPayInfoConfig = new TelecomBillingInfoConfig();
	
	public static TelecomBillingInfoConfig getInstance(){
		return mChinaNetPayInfoConfig;
	}
	
	@Override
	protected void initBillingInfo(
			SparseArray<HashMap<String, String>> configMap) {
		
		// Each id gets a new HashMap. If one map were reused, every id would share the fields of
		// the last entry.
		HashMap<String, String> map = null;
		
		map = new HashMap<>();
		map.put("toolsAlias", "5167144");
		map.put("toolsDesc", "子弹x30");
		// For example, id 1003 resolves to alias 5167144 with the description 子弹x30 (bullets x30).
		configMap.put(1003, map);
		
		
		map = new HashMap<>();
		map.put("toolsAlias", "5167145");
		map.put("toolsDesc", "子弹x88");
		configMap.put(1004, map);
	
		map = new HashMap<>();
		map.put("toolsAlias", "5167146");
		map.put("toolsDesc", "新手大礼包");
		configMap.put(1005, map);
		
		
		map = new HashMap<>();
		map.put("toolsAlias", "5167147");
		map.put("toolsDesc", "高手大礼包");
		// 1002 is put after 1005, and its alias 5167147 follows the put order. SparseArray keeps
		// its keys sorted, so lookups by id are not affected.
		configMap.put(1002, map);
		
		map = new HashMap<>();
		map.put("toolsAlias", "5167148");
		map.put("toolsDesc", "炸弹x3");
		configMap.put(1006, map);
		
		map = new HashMap<>();
		map.put("toolsAlias", "5167149");
		map.put("toolsDesc", "安全帽x10");
		configMap.put(1007, map);
		
		
		map = new HashMap<>();
		map.put("toolsAlias", "5167150");
		map.put("toolsDesc", "关卡解锁");
		configMap.put(1008, map);
		
		
		map = new HashMap<>();
		map.put("toolsAlias", "5167151");
		map.put("toolsDesc", "购买角色");
		configMap.put(1009, map);

		map = new HashMap<>();
		map.put("toolsAlias", "5167152");
		map.put("toolsDesc", "角色升级");
		configMap.put(1010, map);

		map = new HashMap<>();
		map.put("toolsAlias", "5167153");
		map.put("toolsDesc", "领取子弹复活");
		configMap.put(1011, map);

		map = new HashMap<>();
		map.put("toolsAlias", "5167154");
		map.put("toolsDesc", "子弹爆发");
		configMap.put(1012, map);
		
		map = new HashMap<>();
		map.put("toolsAlias", "5167155");
		map.put("toolsDesc", "领取头盔复活");
		configMap.put(1013, map);
		
		map = new HashMap<>();
		map.put("toolsAlias", "5167156");
		map.put("toolsDesc", "选择两种道具开始游戏");
		configMap.put(1014, map);
		
		map = new HashMap<>();
		map.put("toolsAlias", "5167157");
		map.put("toolsDesc", "选购3种道具开始游戏");
		configMap.put(1015, map);

	}

	
}
