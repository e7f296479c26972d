// Stand-in for the PictureSelector 2.x library (JitPack only): the picker screen. It lists the
// pictures and videos on the device through MediaStore in a grid, or takes one with the system
// camera, cuts a single picked picture to the aspect ratio when asked, runs the compress engine,
// and returns the chosen media as LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureSelectorActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;
    private static final String STATE_CAMERA_OUTPUT = "camera_output";
    private static final int COLUMNS = 4;
    private static final int SELECTED_TINT = 0x6600C853;

    private PictureSelectionModel model;
    private final List<LocalMedia> media = new ArrayList<>();
    private final List<LocalMedia> selected = new ArrayList<>();
    private Uri cameraOutput;
    private BaseAdapter adapter;

    /**
     * This stub asks for no storage or camera permission before it lists or takes media, unlike
     * PictureSelector, which checks and requests them first.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = PictureSelectionModel.current;
        if (model == null) {
            finish();
            return;
        }
        if (model.camera) {
            if (savedInstanceState == null) {
                openCamera();
            } else {
                cameraOutput = savedInstanceState.getParcelable(STATE_CAMERA_OUTPUT);
            }
            return;
        }
        showGrid();
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<LocalMedia>>() {
            @Override
            public List<LocalMedia> doInBackground () {
                return queryMedia();
            }

            @Override
            public void onSuccess (List<LocalMedia> result) {
                media.addAll(result);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_OUTPUT, cameraOutput);
    }

    private void showGrid () {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onItemClick(media.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (model.selectionMode != 1) {
            Button done = new Button(this);
            done.setText(android.R.string.ok);
            done.setOnClickListener(v -> {
                if (selected.size() >= Math.max(1, model.minSelectNum)) {
                    onChosen(new ArrayList<>(selected));
                }
            });
            root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }

    private void onItemClick (LocalMedia item) {
        if (model.selectionMode == 1) {
            onChosen(new ArrayList<>(Collections.singletonList(item)));
        } else if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() < model.maxSelectNum) {
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    /** Newest first: the pictures and then the videos the choose mode allows, merged by id. */
    private List<LocalMedia> queryMedia () {
        List<LocalMedia> list = new ArrayList<>();
        if (model.chooseMode != PictureMimeType.ofVideo()) {
            list.addAll(query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false));
        }
        if (model.chooseMode != PictureMimeType.ofImage()) {
            list.addAll(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true));
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getId(), a.getId()));
        return list;
    }

    private List<LocalMedia> query (Uri table, boolean video) {
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.SIZE + " >= ?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(model.filterMinFileSizeKb * 1024));
        if (!video && !model.gif) {
            selection.append(" AND ").append(MediaStore.MediaColumns.MIME_TYPE).append(" != ?");
            args.add("image/gif");
        }
        if (video && model.videoMaxSecond > 0) {
            selection.append(" AND ").append(MediaStore.Video.VideoColumns.DURATION).append(" <= ?");
            args.add(String.valueOf(model.videoMaxSecond * 1000L));
        }
        return read(table, video, selection.toString(), args.toArray(new String[0]), true);
    }

    private List<LocalMedia> read (Uri uri, boolean video, String selection, String[] args, boolean isTable) {
        List<String> columns = new ArrayList<>();
        Collections.addAll(columns, MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE);
        List<LocalMedia> list = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(uri, columns.toArray(new String[0]), selection, args,
                MediaStore.MediaColumns._ID + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                LocalMedia item = new LocalMedia();
                long id = cursor.getLong(0);
                item.setId(id);
                item.setPath((isTable ? ContentUris.withAppendedId(uri, id) : uri).toString());
                item.setRealPath(cursor.getString(1));
                item.setMimeType(cursor.getString(2) != null ? cursor.getString(2) : video ? "video/mp4" : "image/jpeg");
                list.add(item);
            }
        }
        return list;
    }

    private void openCamera () {
        Intent intent;
        if (model.takesVideo()) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (model.recordVideoSecond > 0) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, model.recordVideoSecond);
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            cameraOutput = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraOutput);
        }
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            cancel();
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        boolean video = model.takesVideo();
        Uri uri = video ? (data != null ? data.getData() : null) : cameraOutput;
        List<LocalMedia> taken = resultCode == RESULT_OK && uri != null
                ? read(uri, video, null, null, false) : Collections.emptyList();
        if (taken.isEmpty()) {
            cancel();
        } else {
            onChosen(taken);
        }
    }

    private void cancel () {
        if (cameraOutput != null) {
            getContentResolver().delete(cameraOutput, null, null);
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Cuts and compresses as asked off the main thread, then returns the chosen media. */
    private void onChosen (List<LocalMedia> chosen) {
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<LocalMedia>>() {
            @Override
            public List<LocalMedia> doInBackground () throws IOException {
                if (model.enableCrop && chosen.size() == 1 && !chosen.get(0).isVideo()) {
                    cut(chosen.get(0));
                }
                return chosen;
            }

            @Override
            public void onSuccess (List<LocalMedia> result) {
                if (model.compress && model.compressEngine != null) {
                    model.compressEngine.onCompress(PictureSelectorActivity.this, result,
                            PictureSelectorActivity.this::finishWith);
                } else {
                    finishWith(result);
                }
            }

            @Override
            public void onFail (Throwable t) {
                super.onFail(t);
                finishWith(chosen);
            }
        });
    }

    /** Cuts the middle of the picture to the aspect ratio and saves it as a JPEG in the cache. */
    private void cut (LocalMedia item) throws IOException {
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(item.getPath()))) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            return;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (model.aspectRatioX > 0 && model.aspectRatioY > 0) {
            if (width * model.aspectRatioY > height * model.aspectRatioX) {
                width = height * model.aspectRatioX / model.aspectRatioY;
            } else {
                height = width * model.aspectRatioY / model.aspectRatioX;
            }
        }
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        File dir = new File(getCacheDir(), "crop");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, "CROP_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            cut.compress(Bitmap.CompressFormat.JPEG, model.cutOutQuality, out);
        }
        item.setCutPath(target.getAbsolutePath());
        item.setCut(true);
    }

    private void finishWith (List<LocalMedia> result) {
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT_SELECTION, new ArrayList<>(result)));
        finish();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount () {
            return media.size();
        }

        @Override
        public LocalMedia getItem (int position) {
            return media.get(position);
        }

        @Override
        public long getItemId (int position) {
            return media.get(position).getId();
        }

        @Override
        public View getView (int position, View convertView, ViewGroup parent) {
            ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            int side = parent.getWidth() / COLUMNS;
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LocalMedia item = getItem(position);
            if (model.imageEngine != null) {
                model.imageEngine.loadGridImage(PictureSelectorActivity.this, item.getPath(), cell);
            } else {
                cell.setImageURI(Uri.parse(item.getPath()));
            }
            // This stub marks a chosen cell only with a tint, unlike PictureSelector, whose cells
            // carry a check mark the user can tap.
            if (selected.contains(item)) {
                cell.setColorFilter(SELECTED_TINT);
            } else {
                cell.clearColorFilter();
            }
            return cell;
        }
    }
}
