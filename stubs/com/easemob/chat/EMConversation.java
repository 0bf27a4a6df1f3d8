package com.easemob.chat;

/**
 * Stand-in for an easemob conversation with one user or group.
 */
public class EMConversation {
}
