package com.easemob.chat;

import android.content.Intent;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the easemob chat manager: no chat server is reached. Logging in succeeds locally, and
 * a message handed to {@link #receive} is kept and announced by the ordered new-message broadcast,
 * as the real service announces a message that arrives.
 */
public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();
	private final Map<String, EMMessage> messages = new HashMap<String, EMMessage>();
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final EMChatOptions options = new EMChatOptions();

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + EMChat.getInstance().getContext().getPackageName();
	}

	/**
	 * Succeeds at once on the calling thread, ignoring user and password; easemob checks them with
	 * its server.
	 */
	public void login(String user, String password, EMCallBack callback) {
		callback.onSuccess();
	}

	public void loadAllConversations() {
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public EMMessage getMessage(String msgId) {
		return messages.get(msgId);
	}

	public synchronized EMConversation getConversation(String user) {
		EMConversation conversation = conversations.get(user);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(user, conversation);
		}
		return conversation;
	}

	/** The chat service's side: a message arrives for this user. */
	public void receive(EMMessage message) {
		messages.put(message.getMsgId(), message);
		Intent intent = new Intent(getNewMessageBroadcastAction());
		intent.putExtra("msgid", message.getMsgId());
		intent.putExtra("from", message.getFrom());
		EMChat.getInstance().getContext().sendOrderedBroadcast(intent, null);
	}
}
