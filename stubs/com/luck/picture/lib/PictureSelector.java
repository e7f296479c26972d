// Stand-in for the PictureSelector 2.x library (JitPack only): opens the picker or the camera for an
// activity or a fragment and reads the chosen media back from the result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector (Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create (Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create (Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /** The grid of pictures and videos on the device; chooseMode is a PictureMimeType value. */
    public PictureSelectionModel openGallery (int chooseMode) {
        return new PictureSelectionModel(this, chooseMode, false);
    }

    /** The system camera: a picture, or a video when chooseMode is PictureMimeType.ofVideo(). */
    public PictureSelectionModel openCamera (int chooseMode) {
        return new PictureSelectionModel(this, chooseMode, true);
    }

    /** The media a picker result carries; empty when it carries none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult (Intent data) {
        Object list = data == null ? null : data.getSerializableExtra(EXTRA_RESULT_SELECTION);
        return list instanceof List ? (List<LocalMedia>) list : new ArrayList<>();
    }

    Context getContext () {
        return activity != null ? activity : fragment.requireContext();
    }
}
