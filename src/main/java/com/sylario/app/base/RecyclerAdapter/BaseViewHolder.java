package com.sylario.app.base.RecyclerAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.sylario.app.base.Glide.GlideCircleTransform;
import com.sylario.app.widget.view.GlideRoundTransform;

/**
 * Holder of one list row: finds the row's views by id once and keeps them, and sets texts,
 * images, colours and visibility by view id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * The row's view with this id (null if the row has none); it is kept for later calls.
     */
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (V) view;
    }

    /**
     * Whether the view with this id has already been looked up through this holder, that is
     * whether this row was bound before with it.
     */
    public boolean hasView(int viewId) {
        return views.get(viewId) != null;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * Shows the view, or takes it out of the layout (GONE).
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /**
     * Checks the button when the flag is "1", unchecks it otherwise.
     */
    public BaseViewHolder setCheck(int viewId, String checked) {
        CompoundButton view = getView(viewId);
        view.setChecked("1".equals(checked));
        return this;
    }

    /**
     * Starts the animation on the view.
     */
    public BaseViewHolder setAnimation(int viewId, Animation animation) {
        getView(viewId).startAnimation(animation);
        return this;
    }

    /**
     * Loads the image at url into the ImageView.
     *
     * @param placeholder drawable shown while loading and on failure; a value that is no resource
     *                    id (0, 1) shows none
     * @param radius      corner radius in dp; 0 keeps the corners square, -1 crops to a circle
     */
    public BaseViewHolder setImageUrl(int viewId, String url, int placeholder, int radius) {
        ImageView view = getView(viewId);
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        if (isResource(placeholder)) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        if (radius < 0) {
            request = request.bitmapTransform(new GlideCircleTransform(context));
        } else if (radius > 0) {
            request = request.bitmapTransform(new GlideRoundTransform(context, radius));
        }
        request.into(view);
        return this;
    }

    /**
     * Loads the image at url into the ImageView as a still bitmap (the first frame of a GIF).
     */
    public BaseViewHolder asBitmap(int viewId, int placeholder, String url) {
        ImageView view = getView(viewId);
        if (isResource(placeholder)) {
            Glide.with(context).load(url).asBitmap().placeholder(placeholder).error(placeholder).into(view);
        } else {
            Glide.with(context).load(url).asBitmap().into(view);
        }
        return this;
    }

    private static boolean isResource(int resId) {
        // Resource ids carry their package in the top byte.
        return (resId >>> 24) != 0;
    }
}
