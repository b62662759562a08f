package com.obmerix.ringtone.popwindow;

import android.content.Context;
import android.widget.LinearLayout;

public class MyTitlePopup {
    /**
     * 全局弹出窗口
     */
    private static MyTitlePopup instance = null;
    private Context context;
    private TitlePopup titlePopup;  //主要封装了弹窗属性

    /**
     * Lazy singleton without locking; only the first caller's context is kept, and later context
     * arguments are ignored.
     */
    public static MyTitlePopup getInstance(Context context){
        if(instance==null){
            instance = new MyTitlePopup(context);
        }
        return instance;
    }

    /**
     * The stored context lives as long as this static instance, so an activity context stays
     * referenced.
     */
    private MyTitlePopup(Context context) {
        this.context = context;
        titlePopup = new TitlePopup(context, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
