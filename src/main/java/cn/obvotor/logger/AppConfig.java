/*
 * Picks the server base URL and the logging switches once, in a static initializer, from a fixed
 * environment constant. Because environment is the constant PUBLIC, only that branch ever runs.
 * Every branch sets enabled and debugMode to true, and every branch derives crashDumpUrl by
 * appending "/data/crashdumps" to that branch's baseUrl.
 */
package cn.obvotor.logger;

public class AppConfig {
    
	enum Environment {
		PUBLIC, DEV, TEST, BEIJING
	}

	private static final Environment environment = Environment.PUBLIC;
	public static boolean enabled;
	public static boolean debugMode;
	public static String baseUrl;
	public static String crashDumpUrl;

	static {
		switch (environment) {
		case PUBLIC:
			enabled = true;
			debugMode = true;
			baseUrl = "https://api.push.example/push-v1";
			crashDumpUrl = baseUrl + "/data/crashdumps";
			break;
		case DEV:
			enabled = true;
			debugMode = true;
			baseUrl = "http://dev.api.push.example:8000/push-v1";
			crashDumpUrl = baseUrl + "/data/crashdumps";
			break;
		case TEST:
            enabled = true;
            debugMode = true;
            baseUrl = "http://test.api.push.example/push-v1";
            crashDumpUrl = baseUrl + "/data/crashdumps";
        break;
		case BEIJING:
            enabled = true;
            debugMode = true;
            baseUrl = "http://192.168.0.63/push-v1";
            crashDumpUrl = baseUrl + "/data/crashdumps";
        break;
		default:
			enabled = true;
			debugMode = true;
			baseUrl = "http://dev.api.push.example:8000/push-v1";
			crashDumpUrl = baseUrl + "/data/crashdumps";
			break;
		}
	}

}
