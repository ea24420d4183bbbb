/*
 * Glide-backed ImageEngine for the picture selector library, used through a single instance that
 * is created lazily. The plain, GIF, grid-thumbnail and folder-cover loads each build one Glide
 * request into the given ImageView. The preview load with a callback decodes to a Bitmap, then
 * chooses between the normal ImageView and a SubsamplingScaleImageView for long images, and tells
 * the callback when loading starts and ends. No state is kept besides the instance.
 */
package com.zalratec.picpj.picture.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.zalratec.picpj.picture.R;

/**
 * Glide 加载引擎
 */
public class GlideImageLoader implements ImageEngine {


    private static GlideImageLoader instance;

    private GlideImageLoader() {

    }

    /**
     * Double-checked: the unlocked test skips the lock once the instance exists, and the second
     * test inside the lock stops two threads that both saw null from each creating one.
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
    public void loadImage(Context context, String url, ImageView imageView) {
        // No placeholder, size override or transform is set; Glide sizes the image to the view.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(final Context context, String url, final ImageView imageView, final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // asBitmap is needed so that setResource receives a Bitmap whose width and height can be
        // measured for the long-image test.
        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(context).asBitmap();
        bitmapRequestBuilder.load(url);
        bitmapRequestBuilder.into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                // super is called first so the target's own placeholder handling runs before the
                // callback.
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The loading indicator is also hidden on failure, so a failed load does not leave
                // it showing.
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            protected void setResource(Bitmap resource) {
                // The bitmap has arrived, so the loading shown from onLoadStarted() ends here as
                // it does in onLoadFailed().
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource != null) {
                    // When isLongImg returns true for this width and height, the long-image view shows
                    // the bitmap and the plain view is hidden; otherwise the reverse. Exactly one
                    // of the two is visible.
                    boolean isLongImage = com.luck.picture.lib.tools.MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(isLongImage ? View.GONE : View.VISIBLE);
                    if (isLongImage) {
                        // These zoom settings are applied only on the long-image path.
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        longImageView.setDoubleTapZoomDpi(2);
                        // The bitmap is passed with an explicit starting state: scale 0, centre
                        // (0,0) and orientation 0.
                        longImageView.setImage(ImageSource.bitmap(resource),
                                new ImageViewState(0, new PointF(0, 0), 0));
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
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // asGif decodes the source as an animated GifDrawable, and a source Glide cannot read as a
        // GIF ends in a failed load rather than a still image.
        RequestBuilder<GifDrawable> gifRequestBuilder = Glide.with(context).asGif();
        gifRequestBuilder.load(url);
        gifRequestBuilder.into(imageView);
    }


    /**
     * 加载缩略图
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Uses the same placeholder as loadFolderImage(), which passes 180 where this passes 200.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    /**
     * For a folder cover, the request is 180 by 180 with centre crop, and sizeMultiplier(0.5f)
     * halves that, so Glide loads about 90 by 90 pixels, shown with corners rounded by 8 pixels.
     */
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(context).asBitmap();
        bitmapRequestBuilder.load(url);
        int override = 180;
        bitmapRequestBuilder.override(override, override)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // A custom setResource replaces the default bitmap display, so the view
                        // gets the rounded drawable, built with the context's resources, instead.
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        roundedBitmapDrawable.setCornerRadius(8f);
                        imageView.setImageDrawable(roundedBitmapDrawable);
                    }
                });
    }

}
