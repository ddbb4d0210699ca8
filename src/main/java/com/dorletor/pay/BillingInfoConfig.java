package com.dorletor.pay;

import android.util.SparseArray;

/**
 * 一个计费平台的道具计费信息，按道具 id 查找；第一次查找时填充一次
 */
public abstract class BillingInfoConfig<T> {

    private SparseArray<T> configMap;

    protected abstract void initBillingInfo(SparseArray<T> configMap);

    /**
     * Null when the platform has no billing info for the item.
     */
    public synchronized T getBillingInfo(int id) {
        if (configMap == null) {
            configMap = new SparseArray<T>();
            initBillingInfo(configMap);
        }
        return configMap.get(id);
    }
}
