/*
 * Holds process-wide static settings that callers read through getters. setClient stores type and
 * clientMac together. Every getLogger caller shares one logger tagged "TelberenClient", and each
 * CivilApiResponse takes it when it is created.
 */
package com.telberen.client;

// 客户端环境: 客户端类型与标识(写入每个Civil请求体)及SDK日志
public class TelberenClientEnvironment {

	private static BaseLogger logger = new BaseLogger("TelberenClient");
	private static String clientType;
	private static String clientMac;
	private static String clientPushId;
	private static String project;

	public static BaseLogger getLogger() {
		return logger;
	}

	public static void setClient(String type, String mac) {
		clientType = type;
		clientMac = mac;
	}

	public static String getClientType() {
		return clientType;
	}

	public static String getClientMac() {
		return clientMac;
	}

	public static String getClientPushId() {
		return clientPushId;
	}

	public static String getProject() {
		return project;
	}
}
