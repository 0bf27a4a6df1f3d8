/*
 * Shows a status-bar notification for each incoming chat message broadcast. onReceive stops the
 * ordered broadcast and reads the message id and sender from the intent extras. It then loads the
 * EMMessage from EMChatManager and, for group chats, replaces the sender with the group id.
 * Finally it passes the body text to showNotification, which builds a notification titled with the
 * app name that plays the default sound and opens MainActivity when tapped.
 */
package com.soltavex.huiju.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.modules.main.ui.MainActivity;

/**
 * 新消息广播接收者
 * <p/>
 * 作用：接收到新的聊天消息，在状态栏弹出Notification提示
 */
public class NewMessageBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "BroadcastReceiver";
    /**
     * Obtained from the application-wide GlobalContext rather than from the context passed to
     * onReceive.
     */
    private NotificationManager notificationManager;
    // 通知的id
    private int NOTIFICATION_ID = 64111;

    public NewMessageBroadcastReceiver() {
        // 获取通知管理器
        notificationManager = (NotificationManager) GlobalContext.getInstance().getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stops lower-priority receivers of this ordered broadcast from also handling the message.
        abortBroadcast();
        // 消息id
        String msgId = intent.getStringExtra("msgid");
        // 发来消息的人的id
        String from = intent.getStringExtra("from");
        // 获取接收到的消息
        EMMessage message = EMChatManager.getInstance().getMessage(msgId);
        EMChatManager.getInstance().getConversation(from);
        Log.i(TAG, "msg:"+message.getBody().toString());

        // 判断发来消息的人是群组还是个人,如果是群组，获取群组id
        if(message.getChatType() == EMMessage.ChatType.GroupChat){
            // A group message is addressed to the group, so from becomes the group id.
            from = message.getTo();
        }
        if (from.equals(from)) {
              showNotification(message.getBody().toString());
        }

    }


    /**
     * 弹出Notification
     */
    private void showNotification(String msgBody) {
        String contents = msgBody;
        String ticker = "您有" + GlobalContext.getInstance().getString(R.string.app_name) + "新消息";
        String title = GlobalContext.getInstance().getString(R.string.app_name);

        long when = System.currentTimeMillis();

        Notification notification = new Notification(R.drawable.ic_launcher, ticker, when);
        notification.defaults = Notification.DEFAULT_SOUND;
        Context context = GlobalContext.getInstance().getApplicationContext();
        // 点击通知后打开的页面
        Intent intent = new Intent(GlobalContext.getInstance(), MainActivity.class);
        // Brings an already running MainActivity to the front instead of stacking a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // FLAG_CANCEL_CURRENT discards any earlier PendingIntent with request code 0, so the tap
        // always carries this new intent.
        PendingIntent launchIntent = PendingIntent.getActivity(GlobalContext.getInstance(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        notification.setLatestEventInfo(context, title, contents, launchIntent);
        // This assignment replaces any flags set earlier; auto-cancel removes the notification
        // once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // NOTIFICATION_ID is fixed, so each new message replaces the previous notification and
        // only the latest body stays visible.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
