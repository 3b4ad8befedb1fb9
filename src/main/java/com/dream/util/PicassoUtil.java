package com.dream.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoUtil {

    /**
     * 用Picasso加载网络图片，taget如果是ImageView，在网络读取较慢时会有默认占位图片
     *
     * @param context  返回activity
     * @param iv       ImageView
     * @param url      图片url
     * @param errorUrl 默认占位图片
     */
    public static void loadUrl(Context context, ImageView iv, String url, int errorUrl) {
        // The same resource serves as placeholder and error image; fit() requires the ImageView to
        // be measured before the image loads.
        Picasso.with(context).load(url).placeholder(errorUrl).fit().error(errorUrl)
                .into(iv);

    }

}
