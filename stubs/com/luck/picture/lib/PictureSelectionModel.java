// Stand-in for the PictureSelector 2.x library (JitPack only): the options of one picker request,
// read by PictureSelectorActivity when forResult opens it.
package com.luck.picture.lib;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.engine.ImageEngine;

public class PictureSelectionModel {

    /** The request the picker screen serves; each forResult replaces it. */
    static PictureSelectionModel current;

    private final PictureSelector selector;
    final int chooseMode;
    final boolean camera;
    int maxSelectNum = 9;
    int minSelectNum;
    int selectionMode = 2;
    boolean compress;
    CompressEngine compressEngine;
    ImageEngine imageEngine;
    boolean gif = true;
    boolean enableCrop;
    int aspectRatioX;
    int aspectRatioY;
    int cutOutQuality = 90;
    long filterMinFileSizeKb;
    int recordVideoSecond;
    int videoMaxSecond;
    int buttonFeatures;

    PictureSelectionModel (PictureSelector selector, int chooseMode, boolean camera) {
        this.selector = selector;
        this.chooseMode = chooseMode;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum (int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum (int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    /** 1: a tap picks one item and returns; 2: several items, returned by the done button. */
    public PictureSelectionModel selectionMode (int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel isCompress (boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel compressEngine (CompressEngine engine) {
        this.compressEngine = engine;
        return this;
    }

    public PictureSelectionModel imageEngine (ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    /** false leaves GIF pictures out of the grid. */
    public PictureSelectionModel isGif (boolean gif) {
        this.gif = gif;
        return this;
    }

    /** A single picked picture is cut to the aspect ratio. */
    public PictureSelectionModel isEnableCrop (boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel withAspectRatio (int x, int y) {
        this.aspectRatioX = x;
        this.aspectRatioY = y;
        return this;
    }

    /** JPEG quality of a cut picture. */
    public PictureSelectionModel cutOutQuality (int quality) {
        this.cutOutQuality = quality;
        return this;
    }

    /** Files under this many KB are left out of the grid. */
    public PictureSelectionModel filterMinFileSize (long kb) {
        this.filterMinFileSizeKb = kb;
        return this;
    }

    /** Longest video the camera records, in seconds (0: no limit). */
    public PictureSelectionModel recordVideoSecond (int seconds) {
        this.recordVideoSecond = seconds;
        return this;
    }

    /** Longer videos are left out of the grid, in seconds (0: no limit). */
    public PictureSelectionModel videoMaxSecond (int seconds) {
        this.videoMaxSecond = seconds;
        return this;
    }

    /** What the camera may take: 257 pictures, 258 videos, 259 both. */
    public PictureSelectionModel setButtonFeatures (int features) {
        this.buttonFeatures = features;
        return this;
    }

    /** Screen transitions and preview pages: this stand-in has neither, so these change nothing. */
    public PictureSelectionModel isZoomAnim (boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel isPreviewImage (boolean previewImage) {
        return this;
    }

    public PictureSelectionModel isPreviewVideo (boolean previewVideo) {
        return this;
    }

    /** A camera cell in the grid: this stand-in's grid has none, so this changes nothing. */
    public PictureSelectionModel isCamera (boolean displayCamera) {
        return this;
    }

    /** Opens the picker; its result (see PictureSelector.obtainMultipleResult) goes to launcher. */
    public void forResult (ActivityResultLauncher<Intent> launcher) {
        current = this;
        launcher.launch(new Intent(selector.getContext(), PictureSelectorActivity.class));
    }

    boolean takesVideo () {
        return chooseMode == PictureMimeType.ofVideo() || buttonFeatures == 258;
    }
}
