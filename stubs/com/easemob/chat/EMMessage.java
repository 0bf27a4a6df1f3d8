package com.easemob.chat;

/**
 * Stand-in for an easemob chat message: a text body between two users, or to a group.
 */
public class EMMessage {
	public enum ChatType {
		Chat, GroupChat
	}

	private final String msgId;
	private final String from;
	private final String to;
	private final ChatType chatType;
	private final Object body;

	public EMMessage(String msgId, String from, String to, ChatType chatType, Object body) {
		this.msgId = msgId;
		this.from = from;
		this.to = to;
		this.chatType = chatType;
		this.body = body;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public Object getBody() {
		return body;
	}
}
