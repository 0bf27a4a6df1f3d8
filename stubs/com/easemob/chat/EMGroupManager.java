package com.easemob.chat;

/**
 * Stand-in for the easemob group manager: there are no groups without the chat server.
 */
public class EMGroupManager {
	private static final EMGroupManager INSTANCE = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	public void loadAllGroups() {
	}
}
