package com.calnetia.trakingonservice.manager;

import android.content.Context;

/**
 * Process-wide holder of the application context, set once by BaseApplication.
 */
public class Contextor {

    private static Contextor instance;
    private Context mContext;

    private Contextor() {
    }

    public static Contextor getInstance() {
        if (instance == null) {
            instance = new Contextor();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
