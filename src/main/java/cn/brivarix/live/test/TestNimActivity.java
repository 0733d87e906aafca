/*
 * Manual test screen for the messaging layer. onCreate shows the test layout, builds a
 * RoomMessageHandler around a printing parser and stores messaging credentials on the local user.
 * The button handlers log in through IMessageManager, join or leave a room, or log out. The
 * callback methods only print what they receive to standard output, and onClickMe shows a toast.
 */
package cn.brivarix.live.test;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.message.bean.NimLoginInfo;
import cn.brivarix.live.message.bean.QimLoginInfo;
import cn.brivarix.live.message.bean.TypeMessage;
import cn.brivarix.live.message.callback.IRoomMessageReceiver;
import cn.brivarix.live.message.callback.MessageCallback;
import cn.brivarix.live.message.callback.OnlineCallback;
import cn.brivarix.live.message.core.IMessageManager;
import cn.brivarix.live.message.core.RoomMessageHandler;
import cn.brivarix.live.message.interfaces.IRoomMessageParser;
import cn.brivarix.live.nim.R;
import cn.brivarix.live.util.ToastUtils;

public class TestNimActivity extends AppCompatActivity implements MessageCallback,IRoomMessageReceiver,OnlineCallback {

    private RoomMessageHandler mRoomManager;

    public void onClickMe(View view) {
        ToastUtils.showShort("hello");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_nim_activity);
        // The parser prints each message to standard output and lets every message through, since
        // canPass always returns true.
        mRoomManager = new RoomMessageHandler(new IRoomMessageParser() {
            @Override
            public void dispatchMessage(String json) {
                System.out.println(json);
            }

            @Override
            public void dispatchMessage(String code, String info) {
                System.out.println(code);
            }

            @Override
            public boolean canPass(TypeMessage typeMessage) {
                return true;
            }

            @Override
            public void onDestroy() {

            }
        });
        // Writes the account and token into the local user and persists them with save.
        LocalUser loginInfo = User.getLocalUser();
        loginInfo.netid = "YOUR_NIM_ACCOUNT";
        loginInfo.nettoken = "YOUR_NIM_TOKEN";
        loginInfo.save();

    }

    public void onJoinRoomClick(View view) {
        // Joins a room with a fixed id through the handler built in onCreate.
        mRoomManager.joinRoom("21564787");
    }

    public void onLeftRoomClick(View view) {
        mRoomManager.leftRoom();
    }

    public void onLogoutClick(View view) {
        IMessageManager.getInstance().logout();
    }

    @Override
    public void onP2PMessage(String account, String json) {
        System.out.println(account);
    }

    /**
     * Both login infos share one account, and this activity is registered for messages and status
     * only after login is called.
     */
    public void onQimLoginClick(View view) {
        NimLoginInfo nimInfo = new NimLoginInfo("YOUR_NIM_ACCOUNT", "YOUR_NIM_TOKEN");
        QimLoginInfo qimLoginInfo = new QimLoginInfo("YOUR_NIM_ACCOUNT","YOUR_QIM_USER_SIG");
        IMessageManager.getInstance().login(nimInfo,qimLoginInfo);
        IMessageManager.getInstance().setMessageCallback(this);
        IMessageManager.getInstance().setStatusCallback(this);
    }

    @Override
    public void onRoomCustomMessage(String json) {
        System.out.println(json);
    }

    @Override
    public void onRoomTextMessage(String account, String content) {
        System.out.println(content);
    }

    @Override
    public void onStatusCode(int code, String msg) {
        System.out.println(msg);
    }
}
