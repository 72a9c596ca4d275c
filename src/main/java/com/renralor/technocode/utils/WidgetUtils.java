/*
 * Small view helpers for logging, briefly disabling a view, loading images with Glide and opening
 * a page in FinestWebView. They share only the log tag.
 */
package com.renralor.technocode.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renralor.technocode.R;
import com.thefinestartist.finestwebview.FinestWebView;

public class WidgetUtils {

    private  static String TAG="WidgetUtils";
    public WidgetUtils() {

    }

    public static void showLog(String tag,String errorTag,String errormessage) {

        Log.e(tag, errorTag+" ==> "+errormessage);
    }


    public static void clickOnlyOnce()
    {
        // new Handler() binds to the calling thread's looper, so that thread must have one. After
        // 3000 ms the task only logs.
        Handler handler =  new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                Log.e(TAG,"resend1");
            }
        }, 3000);

    }

    /**
     * Re-enabling goes through the view's own queue after 3000 ms, so taps in that window are
     * ignored.
     */
    public static void disableTemporarily(final View button){
        button.setEnabled(false);
        button.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("clciked onlyOncer","Claeed");
                button.setEnabled(true);
            }
        }, 3000L);
    }

    public static void loadImageUrl(Context context,String imgUrl,ImageView imageView) {

        // Shows the placeholder and a half-size thumbnail first, and skips the memory cache, so
        // repeat loads come from the disk cache.
        Glide.with(context)
                .load(imgUrl)

                .thumbnail(  0.5f )
                .crossFade()
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .priority(Priority.IMMEDIATE)
                .into(imageView);
    }

    public static void openWebView(Context context,String title,String url){
        new FinestWebView.Builder(context).titleDefault(title).show(url);

    }
}
