/*
 * Logs a named analytics event through the FirebaseAnalytics instance for the given context,
 * either with no parameters or with one string parameter under the key "extra".
 */
package cn.brivarix.live.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEventReport {

    public static void onEvent(Context context,String event){
        FirebaseAnalytics mFirebaseAnalytics=FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent(event,null);
    }

    public static void onEvent(Context context,String event,String extra){
        FirebaseAnalytics mFirebaseAnalytics=FirebaseAnalytics.getInstance(context);
        Bundle mBundle=new Bundle();
        mBundle.putString("extra",extra);
        mFirebaseAnalytics.logEvent(event,mBundle);
    }
}
