/*
 * Image view that loads the image at image_url through Universal Image Loader's singleton, with a
 * loading listener when one is set. The URL comes from the img_url attribute or setImage_url.
 * Loading waits until the view is attached, and the first attach starts one load. After that, each
 * URL change loads at once, and the always_update_image flag decides whether setting the same URL
 * again reloads it.
 */
package com.dalvitix.api.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvitix.BlueApp;
import com.dalvitix.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BlueImageView extends ImageView {

    private String image_url;
    private TypedArray my_attrs;
    /**
     * When false, setImage_url with the URL already held is ignored; the attribute default is
     * true.
     */
    private boolean always_update_image = true;
    private ImageLoadingListener loadingListener;
    private boolean attached_to_window = false;
    private boolean image_loaded = false;


    public BlueImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public BlueImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    public BlueImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        my_attrs = context.obtainStyledAttributes(attrs, R.styleable.blue_attrs);

        image_url = my_attrs.getString(R.styleable.blue_attrs_img_url);
        always_update_image = my_attrs.getBoolean(R.styleable.blue_attrs_always_update_image, true);

        my_attrs.recycle();


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached_to_window = true;
        // image_loaded lets only the first attach start a load; later URL changes go through
        // setImage_url instead.
        if(!image_loaded){
            loadImage();
            image_loaded = true;
        }
    }

    private void loadImage() {
        //check if attached to window
        if(!attached_to_window){
            return;
        }

        //check if there is a valid image url
        if(image_url==null){
            return;
        }

        //check if image loader options were passed, meaning that image loader has been initialized
        if(BlueApp.getInstance().getImgLoaderOptions()==null){
            return;
        }

        //load image
        if(loadingListener==null){
            ImageLoader.getInstance().displayImage(image_url, this);
        }else{
            ImageLoader.getInstance().displayImage(image_url, this, loadingListener);
        }
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        setImage_url(image_url, always_update_image);
    }

    public void setImage_url(String image_url, boolean always_update_image) {
        // A null on either side, a different URL or the flag forces the update; holding a.png,
        // setting a.png with the flag false does nothing, while b.png loads.
        if(always_update_image || image_url==null || this.image_url==null || !image_url.equals(this.image_url)){
            this.image_url = image_url;
            loadImage();
        }
    }

    public ImageLoadingListener getLoadingListener() {
        return loadingListener;
    }

    public void setLoadingListener(ImageLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }
}
