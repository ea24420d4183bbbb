package com.zalratec.picpj.picture.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.b;
import com.bumptech.glide.i_2;
import com.bumptech.glide.load.p.h.c;
import com.luck.picture.lib.d1.a;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.zalratec.picpj.picture.R;

/**
 * Glide 加载引擎
 */
public class GlideImageLoader implements a {


    /**
     * One shared loader. The constructor is private, so getInstance is the only way to get it.
     */
    private static GlideImageLoader instance;

    private GlideImageLoader() {

    }

    /**
     * Created on first use. The second null check inside the lock stops two threads from both
     * constructing it.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null)
                    instance = new GlideImageLoader();
            }
        }
        return instance;
    }


    @Override
    public void a(Context context, String url, ImageView imageView) {
        b.u(context)
                .t(url)
                .t0(imageView);
    }

    @Override
    public void b(final Context context, String url, final ImageView imageView, final SubsamplingScaleImageView longImageView, final com.luck.picture.lib.h1.e_2 callback) {
        // Loads as a bitmap so its width and height can be checked before choosing which view
        // shows it.
        i_2<Bitmap> bitmapRequestBuilder = b.u(context).l();
        bitmapRequestBuilder.x0(url);
        bitmapRequestBuilder.q0(new com.bumptech.glide.q.j.e_2<Bitmap>(imageView) {
            @Override
            public void d(Drawable placeholder) {
                super.d(placeholder);
                // callback may be null, so every use of it is guarded.
                if (callback != null) {
                    callback.b();
                }
            }

            @Override
            public void f(Drawable errorDrawable) {
                super.f(errorDrawable);
                if (callback != null) {
                    callback.a();
                }
            }

            @Override
            protected void q(Bitmap resource) {
                // callback.b() is reported here as well as in d(), and callback.a() is reported
                // only from f().
                if (callback != null) {
                    callback.b();
                }
                if (resource != null) {
                    // When h_2.r returns true for this width and height, the long-image view shows
                    // the bitmap and the plain view is hidden; otherwise the reverse. Exactly one
                    // of the two is visible.
                    boolean eqImg = com.luck.picture.lib.o1.h_2.r(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqImg ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqImg ? View.GONE : View.VISIBLE);
                    if (eqImg) {
                        // Zoom and quick scale are switched on only in the long-image branch.
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(2);
                        longImageView.setDoubleTapZoomDpi(2);
                        longImageView.D0(com.luck.picture.lib.widget.longimage.e_2.b(resource),
                                new com.luck.picture.lib.widget.longimage.f_2(0, new PointF(0, 0), 0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    /**
     * 加载Gif
     */
    @Override
    public void c(Context context, String url, ImageView imageView) {
        i_2<c> gifRequestBuilder = b.u(context).n();
        gifRequestBuilder.x0(url);
        gifRequestBuilder.t0(imageView);
    }


    /**
     * 加载缩略图
     */
    @Override
    public void d(Context context, String url, ImageView imageView) {
        // Uses the same placeholder as e(), which passes 180 where this passes 200.
        b.u(context)
                .t(url)
                .S(200, 200)
                .d()
                .a(new com.bumptech.glide.q.f_2().T(R.drawable.picture_image_placeholder))
                .t0(imageView);
    }

    @Override
    public void e(Context context, String url, ImageView imageView) {
        i_2<Bitmap> bitmapRequestBuilder = b.u(context).l();
        bitmapRequestBuilder.x0(url);
        // The same value is used for both arguments.
        int override = 180;
        bitmapRequestBuilder.S(override, override)
                .d()
                .b0(0.5f)
                .a(new com.bumptech.glide.q.f_2().T(R.drawable.picture_image_placeholder))
                .q0(new com.bumptech.glide.q.j.b(imageView) {
                    @Override
                    protected void q(Bitmap resource) {
                        // The bitmap is wrapped in a drawable built from the context's resources,
                        // so the view receives a drawable rather than the raw bitmap.
                        androidx.core.graphics.drawable.c roundedBitmapDrawable =
                                androidx.core.graphics.drawable.d_2.a(context.getResources(), resource);
                        roundedBitmapDrawable.e(8f);
                        imageView.setImageDrawable(roundedBitmapDrawable);
                    }
                });
    }

}
