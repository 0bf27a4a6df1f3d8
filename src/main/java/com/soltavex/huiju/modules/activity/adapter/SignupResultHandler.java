/*
 * Turns the adapter's signup messages into UI updates. Message what 1 marks the selected item as
 * state 3 and redraws the list, and what 100 shows msg.obj as a toast. Every message, including
 * unknown codes, hides the wait cover.
 */
package com.soltavex.huiju.modules.activity.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;

class SignupResultHandler extends Handler {
    final ActivityDetailAdapter adapter;
    
    SignupResultHandler(ActivityDetailAdapter adapter){
        this.adapter=adapter;
    }
    
    @Override
    public void handleMessage(Message msg) {
    
        super.handleMessage(msg);
        switch(msg.what){
            case 1:
                // State 3 makes the next bind draw this signup row with a disabled state image and
                // no listener.
                adapter.selectedInfo.setState(3);
                adapter.notifyDataSetChanged();
                adapter.activity.showWaitCover(false,null);
                Toast.makeText(adapter.activity,adapter.activity.getString(R.string.post_signup_success),Toast.LENGTH_SHORT).show();
                break;
            case 100:
                adapter.activity.showWaitCover(false,null);
                Toast.makeText(adapter.activity,(String)msg.obj,Toast.LENGTH_SHORT).show();
                break;
            default:
                adapter.activity.showWaitCover(false,null);
                break;
        }
    }
    
}
