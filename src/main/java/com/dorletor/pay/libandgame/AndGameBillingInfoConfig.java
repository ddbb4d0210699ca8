/*
 * Holds one shared instance that maps 14 integer item ids, 1002 to 1015, to three-digit string
 * codes.
 */
package com.dorletor.pay.libandgame;

import android.util.SparseArray;

import com.dorletor.pay.BillingInfoConfig;

public class AndGameBillingInfoConfig extends BillingInfoConfig<String> {

	private static AndGameBillingInfoConfig mConfig = new AndGameBillingInfoConfig();
	
	public static AndGameBillingInfoConfig getInstance() {
		
		return mConfig;
	}

	@Override
	protected void initBillingInfo(SparseArray<String> configMap) {
		
		// Codes follow the order of the put calls, not the key order: 1003 gets 001, while 1002
		// gets 004.
		configMap.put(1003, "001");
		configMap.put(1004, "002");
		configMap.put(1005, "003");
		configMap.put(1002, "004");
		configMap.put(1006, "005");
		configMap.put(1007, "006");
		configMap.put(1008, "007");
		configMap.put(1009, "008");
		configMap.put(1010, "009");
		configMap.put(1011, "010");
		configMap.put(1012, "011");
		configMap.put(1013, "012");
		configMap.put(1014, "013");
		configMap.put(1015, "014");
	}

}
