/*
 * Builds a Glide request for the given source with a placeholder and animation turned off. It
 * returns the request without a target, so the caller chooses where it loads.
 */
package com.ixderex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ixderex.m_cutter.R;

public class GlideUtil {


    /**
     * 加载图片并设置占位图，isImage 决定使用哪个占位图
     *
     * @return 已设置占位图且不带动画的请求
     */
    public static RequestBuilder<Drawable> GlideWithPlaceHolder(Context context, Object var, boolean isImage){
        // Only the placeholder differs: no_preview when isImage is true, no_preview2 otherwise.
        if (isImage){
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.no_preview);

            return Glide.with(context)
                    .load(var)
                    .apply(options
                            .dontAnimate()
                    );
        }else {
            RequestOptions options = new RequestOptions();

            options.placeholder(R.mipmap.no_preview2);

            return Glide.with(context)
                    .load(var)
                    .apply(options
                            .dontAnimate()
                    );
        }
    }


}
