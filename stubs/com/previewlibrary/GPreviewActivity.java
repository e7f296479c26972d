// Stand-in for ZoomPreviewPicture (com.previewlibrary, JitPack only): a screen that shows pictures
// one per page, with a page number. The caller puts the pictures (IThumbViewInfo) under
// KEY_IMAGES, the first page under KEY_POSITION and the page fragment's class under
// KEY_FRAGMENT_CLASS (BasePhotoFragment when absent). Subclasses may give their own theme and
// layout; a layout must hold R.id.preview_pager (a ViewPager) and R.id.preview_index (a TextView).
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

public class GPreviewActivity extends FragmentActivity {

    public static final String KEY_IMAGES = "imagePaths";
    public static final String KEY_POSITION = "position";
    public static final String KEY_FRAGMENT_CLASS = "className";

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        if (getThemeRes() != 0) {
            setTheme(getThemeRes());
        }
        super.onCreate(savedInstanceState);
        if (setContentLayout() != 0) {
            setContentView(setContentLayout());
        } else {
            setContentView(createDefaultLayout());
        }
        List<IThumbViewInfo> images = getIntent().getParcelableArrayListExtra(KEY_IMAGES);
        List<IThumbViewInfo> pages = images != null ? images : new ArrayList<>();
        String fragmentClass = getIntent().getStringExtra(KEY_FRAGMENT_CLASS);
        String pageClass = fragmentClass != null ? fragmentClass : BasePhotoFragment.class.getName();
        ViewPager pager = findViewById(R.id.preview_pager);
        TextView index = findViewById(R.id.preview_index);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount () {
                return pages.size();
            }

            @NonNull
            @Override
            public Fragment getItem (int position) {
                Fragment page = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), pageClass);
                Bundle args = new Bundle();
                args.putParcelable(BasePhotoFragment.KEY_ITEM, pages.get(position));
                page.setArguments(args);
                return page;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected (int position) {
                index.setText((position + 1) + "/" + pages.size());
            }
        });
        int position = getIntent().getIntExtra(KEY_POSITION, 0);
        pager.setCurrentItem(position, false);
        index.setText(pages.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + pages.size());
    }

    /** The layout of the screen; 0 for the built-in one. */
    public int setContentLayout () {
        return 0;
    }

    /** The theme of the screen; 0 keeps the one the manifest gives. */
    public int getThemeRes () {
        return 0;
    }

    private FrameLayout createDefaultLayout () {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(R.id.preview_pager);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView index = new TextView(this);
        index.setId(R.id.preview_index);
        index.setTextColor(Color.WHITE);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return root;
    }
}
