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
     * Lazy singleton without locking; a caller with another context gets a new instance built
     * on that context, so a finished activity's popup is not handed on.
     */
    public static MyTitlePopup getInstance(Context context){
        if(instance==null || instance.context!=context){
            instance = new MyTitlePopup(context);
        }
        return instance;
    }

    /**
     * The stored context lives as long as this static instance, so an activity context stays
     * referenced until a caller with another context replaces it.
     */
    private MyTitlePopup(Context context) {
        this.context = context;
        titlePopup = new TitlePopup(context, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
