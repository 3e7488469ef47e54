// Stand-in for Matisse's (zhihu) SelectionCreator: collects the picker options. forResult does not open a
// picker screen here (see Matisse).
package com.zhihu.matisse;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private boolean countable;
    private boolean showSingleMediaType;
    private boolean capture;
    private int maxSelectable = 1;
    private CaptureStrategy captureStrategy;
    private int gridExpectedSize;
    private int orientation;
    private float thumbnailScale = 0.5f;
    private ImageEngine imageEngine;
    private final List<Filter> filters = new ArrayList<>();
    private int themeId;
    private boolean originalEnable;
    private int maxOriginalSize;
    private boolean autoHideToolbar;
    private boolean directCapture;
    private boolean crop;
    private int cropAspectX;
    private int cropAspectY;
    private int cropOutputWidth;
    private int cropOutputHeight;
    private OnSelectedListener onSelectedListener;
    private OnCheckedListener onCheckedListener;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        this.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        this.originalEnable = enable;
        return this;
    }

    /** The largest original image, in MB, that may be picked as original. */
    public SelectionCreator maxOriginalSize(int size) {
        this.maxOriginalSize = size;
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        this.autoHideToolbar = enable;
        return this;
    }

    /** Goes straight to the camera instead of the picker grid. */
    public SelectionCreator directCapture(boolean enable) {
        this.directCapture = enable;
        return this;
    }

    /** Crops the picked image before it is returned. */
    public SelectionCreator crop(boolean enable) {
        this.crop = enable;
        return this;
    }

    public SelectionCreator cropAspectRatio(int x, int y) {
        this.cropAspectX = x;
        this.cropAspectY = y;
        return this;
    }

    public SelectionCreator cropOutputWidth(int width) {
        this.cropOutputWidth = width;
        return this;
    }

    public SelectionCreator cropOutputHeight(int height) {
        this.cropOutputHeight = height;
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
        return this;
    }

    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
        this.onCheckedListener = listener;
        return this;
    }

    public void forResult(int requestCode) {
    }
}
