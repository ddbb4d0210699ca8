/*
 * Ordered log thresholds that reuse the android.util.Log priorities and add UPLOAD (8) and NONE
 * (9) above ASSERT.
 */
package cn.obvotor.logger;

import android.util.Log;

public enum LogLevel {
	VERBOSE(Log.VERBOSE),
	DEBUG(Log.DEBUG), 
	INFO(Log.INFO),
	WARN(Log.WARN),
	ERROR(Log.ERROR), 
	WTF(Log.ASSERT),
	UPLOAD(8), 
	NONE(9);
	
	final int value;
	
	LogLevel(int value) {
		this.value = value;
	}
	
	/**
	 * For example, a threshold of INFO (4) accepts WARN (5) but rejects DEBUG (3), and NONE (9)
	 * rejects every level except NONE itself.
	 */
	boolean accepts(LogLevel other) {
		return other.value >= this.value;
	}
	
}
