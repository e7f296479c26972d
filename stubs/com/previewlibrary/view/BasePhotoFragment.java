// Stand-in for ZoomPreviewPicture (com.previewlibrary, JitPack only): one page of a preview screen.
// It shows its picture through the loader held by ZoomMediaLoader, with a spinner until it loads.
package com.previewlibrary.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.previewlibrary.R;
import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.wight.SmoothImageView;

import app.imageload.ImageCallback;
import app.imageload.ImageRequestListener;

public class BasePhotoFragment extends Fragment {

    /** The argument holding the page's IThumbViewInfo. */
    public static final String KEY_ITEM = "key_item";

    public View loadingView;
    public View overlayView;
    public SmoothImageView imageView;
    /** Told how the load ends; initView sets one that hides the spinner, subclasses may replace it. */
    public ImageCallback loadCallback;

    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        SmoothImageView image = new SmoothImageView(inflater.getContext());
        image.setId(R.id.preview_image);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View overlay = new View(inflater.getContext());
        overlay.setId(R.id.preview_overlay);
        overlay.setVisibility(View.GONE);
        root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar loading = new ProgressBar(inflater.getContext());
        loading.setId(R.id.preview_loading);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated (@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        IThumbViewInfo info = getImageInfo();
        ImageRequestListener loader = ZoomMediaLoader.getInstance().getLoader();
        if (info != null && loader != null) {
            loadingView.setVisibility(View.VISIBLE);
            loader.loadImage(this, info.getUrl(), imageView, loadCallback);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** Finds the page's views (by the R.id.preview_* ids) and sets the default load callback. */
    public void initView (View v) {
        imageView = v.findViewById(R.id.preview_image);
        loadingView = v.findViewById(R.id.preview_loading);
        overlayView = v.findViewById(R.id.preview_overlay);
        loadCallback = new ImageCallback() {
            @Override
            public void onResourceReady (Drawable resource) {
                loadingView.setVisibility(View.GONE);
                if (resource != null) {
                    imageView.setImageDrawable(resource);
                }
            }

            @Override
            public void onLoadCleared () {
                loadingView.setVisibility(View.GONE);
            }
        };
    }

    /** The picture of this page, as the screen's caller passed it. */
    @SuppressWarnings("unchecked")
    public <T extends IThumbViewInfo> T getImageInfo () {
        return getArguments() == null ? null : (T) getArguments().getParcelable(KEY_ITEM);
    }
}
