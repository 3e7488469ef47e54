/*
 * Shows one image from a URL in a zoomable ImageViewTouch and lets the user retry, close or save
 * it. newInstance stores the URL under "args_item", and onViewCreated copies it into itemUrl. That
 * method picks one of two paths: a Glide GIF load for URLs ending in "gif", or loadImage for
 * everything else. Only the bitmap path has a listener. When that load fails, the listener shows
 * tvErrorBg, and tapping it calls loadImage again with the same itemUrl. A single tap finishes the
 * host activity, and a long press opens SaveImgDialog for the URL.
 */
package com.telvito.birthdayplus.fragement;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.telvito.birthdayplus.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import com.bumptech.glide.request.target.Target;

public class MyPreviewItemFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and set back to null by unbinder.unbind in
     * onDestroyView, so it is only valid while the view exists.
     */
    @BindView(R.id.imageView)
    ImageViewTouch imageView;
    @BindView(R.id.tvErrorBg)
    TextView tvErrorBg;
    Unbinder unbinder;
    /**
     * Holds the URL read in onViewCreated so that retryLoad can request the same image again.
     */
    private String itemUrl = "";

    /**
     * Registers the retry click listener before posting showErrorView through runOnUiThread. If
     * the fragment has no activity, the listener is still set but the error text stays hidden.
     */
    private void showError(ImageView imageView) {
        tvErrorBg.setOnClickListener(v -> retryLoad(imageView, v));
        if (getActivity() != null)
            getActivity().runOnUiThread(this::showErrorView);
    }

    /**
     * Hides the error text and shows loading before calling loadImage. A second failure goes back
     * through the listener to showError, so the user can retry any number of times.
     */
    private void retryLoad(ImageView imageView, View v) {
        tvErrorBg.setVisibility(View.GONE);
        showLoading("");
        loadImage(itemUrl, imageView);
    }

    private void showErrorView() {
        tvErrorBg.setVisibility(View.VISIBLE);
    }

    private void closeActivity() {
        if (getActivity() != null) getActivity().finish();
    }

    /**
     * Returns true so the long press counts as consumed by the OnLongClickListener contract.
     */
    private boolean showSaveDialog(String keyWords, View view) {
        SaveImgDialog.newInstance(keyWords).showDialog(getActivity().getSupportFragmentManager());
        return true;
    }

    public static MyPreviewItemFragment newInstance(String url) {
        MyPreviewItemFragment f = new MyPreviewItemFragment();
        Bundle args = new Bundle();
        args.putString("args_item", url);
        f.setArguments(args);
        return f;
    }

    /**
     * Loads the image as a bitmap with fitCenter, a placeholder and no animation.
     */
    private void loadImage(String url, ImageView imageView) {
        Glide.with(this)
                .asBitmap()
                .load(url).fitCenter()
                .placeholder(R.drawable.img_default_normal_375)
                .dontAnimate()
                .listener(new RequestListener<Bitmap>() {

                    // These private no-argument overloads exist so they can be passed as method
                    // references to runOnUiThread. Each one only calls dismissLoading.
                    private void onLoadFailed() {
                        dismissLoading();
                    }

                    private void onResourceReady() {
                        dismissLoading();
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(this::onLoadFailed);
                        showError(imageView);
                        // Returning false lets Glide go on with its normal failure handling of the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Loading is only dismissed while the activity exists and is not
                        // finishing. Returning false lets Glide still place the bitmap into
                        // imageView.
                        if (getActivity() != null
                                && !getActivity().isFinishing() && getActivity() != null) {
                            getActivity().runOnUiThread(this::onResourceReady);
                        }
                        return false;
                    }

                }).into(imageView);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_album_preview, container, false);
        // The returned Unbinder is kept so that onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments created by newInstance with a non-null URL, because url.endsWith
        // would throw on null.
        String url = getArguments().getString("args_item");
        itemUrl = url;
        ImageViewTouch imageViewTouch = view.findViewById(R.id.imageView);
        // FIT_TO_SCREEN scales the image to the screen when it is first shown.
        imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // The check is case-sensitive: "a.gif" takes the GIF path and "a.GIF" goes to loadImage.
        // GIF loads have no listener, so a failed GIF never shows tvErrorBg.
        if (url.endsWith("gif")) {
            Glide.with(getActivity())
                    .asGif()
                    .load(itemUrl).placeholder(R.drawable.img_default_normal_375).dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA).into(imageViewTouch);
        } else {
            loadImage(itemUrl, imageViewTouch);
        }
        imageViewTouch.setSingleTapListener(this::closeActivity);
        imageViewTouch.setOnLongClickListener(v -> showSaveDialog(url, v));
    }
}
