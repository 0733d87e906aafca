/*
 * Editor for a single common chat phrase. The TextWatcher callbacks keep the save button and a
 * live character count in step with the text, an InputFilter limits how many line breaks can be
 * typed, and the save button sends the text through NetWorkWarpper.addChatSentences and closes the
 * screen on success. The keyboard is raised shortly after creation and hidden when the screen
 * finishes.
 */
package cn.brivarix.live.module.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CommonChatMsgSetActivity extends BaseTitleActivity implements TextWatcher {

    /**
     * Line-break count at which further newlines are stripped from typed or pasted input.
     */
    private static final int MAX_ENTER = 3;
    /**
     * Limit shown by the counter colour and enforced only on save; typing past it is still
     * allowed.
     */
    private static final int MAX_LENGTH = 50;
    private String text;
    private int id;
    private TextView tv;
    private TextView tvSize;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // charSequence is the whole field text here, so an empty field disables the save button
        // and dims it to 0.3 alpha, the same state onCreate starts it in.
        if (TextUtils.isEmpty(charSequence)){
            getTvBaseSave().setAlpha(0.3f);
            getTvBaseSave().setEnabled(false);
            setTextSize(0);
        }else {
            getTvBaseSave().setAlpha(1);
            getTvBaseSave().setEnabled(true);
            setTextSize(charSequence.length());
        }
    }

    /**
     * Shows the count and switches its colour from 0xFF999999 to 0xFFFF3366 past MAX_LENGTH: 50
     * characters stay grey, 51 change colour.
     */
    private void setTextSize(int size){
        tvSize.setText(String.valueOf(size));
        if (size > MAX_LENGTH){
            tvSize.setTextColor(0xFFFF3366);
        }else {
            tvSize.setTextColor(0xFF999999);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void addText(){
        // Text over 50 characters is rejected with a toast before any request is made.
        if (tv.getText().toString().length() > MAX_LENGTH){
            ToastUtils.showShort("常用语过长!");
            return;
        }
        showProgressDialog();
        // finish is called only from onSuccess, while the progress dialog is closed in onFinish,
        // so the editor stays open with its text whenever onSuccess does not run.
        NetWorkWarpper.addChatSentences(tv.getText().toString(), new HttpHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip code, Object data) {
                finish();
            }
        });

    }

    public static void startActivity(Context ctx,int id,String text){
        if (ctx == null){
            return;
        }
        Intent intent = new Intent(ctx,CommonChatMsgSetActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("text",text);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }
    private TextView getTv(){
        return tv;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle("常用语");
        setMainContent(R.layout.activity_chat_common_msg_set);
        getTvBaseSave().setBackgroundColor(0xFFFFFFFF);
        getTvBaseSave().setTextColor(0xFFFF3366);
        getTvBaseSave().setText("确定");
        getTvBaseSave().setVisibility(View.VISIBLE);
        getTvBaseSave().setAlpha(0.3f);
        getTvBaseSave().setEnabled(false);

        getTvBaseSave().setOnClickListener(view -> {
            addText();
        });

        id = getIntent().getIntExtra("id",-1);
        text = getIntent().getStringExtra("text");

        tvSize = findViewById(R.id.tv_size);
        tv = findViewById(R.id.tv);

        // The watcher is not attached yet, so the prefilled text updates the counter directly
        // here.
        if (!TextUtils.isEmpty(text)){
            tv.setText(text);
           setTextSize(text.length());
        }
        Pattern pattern =  Pattern.compile("\n");
        // 换行数达到上限后，输入中的换行被去掉
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Newlines are counted in the field's text before this edit is applied; for
                // example, with three newlines already present, pasting "a\nb" inserts "ab".
                String s = getTv().getText().toString();
                if (!TextUtils.isEmpty(s)){
                    Matcher m = pattern.matcher(s);
                    int count = 0;
                    while (m.find()){
                        count++;
                    }
                    if (count >= MAX_ENTER){
                        source = source.toString().replace("\n","");
                    }
                }
                return  source;
            }
        };
        // setFilters replaces the field's whole filter array, so this is its only input filter.
        tv.setFilters(new InputFilter[]{filter});
        tv.addTextChangedListener(this);
        tv.setFocusable(true);
        tv.requestFocus();
        tv.setFocusableInTouchMode(true);
        // 延迟唤起软键盘
        Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                subscribe(aLong -> {
                    // Runs on the main thread after the 200 ms delay; the empty error consumer
                    // keeps any error away from RxJava's global error handler.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tv, InputMethodManager.SHOW_FORCED);

                }, e -> {
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when the screen is finishing, not on an ordinary pause, the watcher is removed and
        // the keyboard hidden while the field is still attached.
        if (isFinishing()) {
            tv.removeTextChangedListener(this);
            SoftInputUtils.hideSoftInput(this, tv);
        }
    }

}
