/*
 * Shows each GameBannerItem of the home banner by loading its image URL through ImageLoader into
 * the holder's image view.
 */
package app.home;

import android.widget.ImageView;

import app.games.GameBannerItem;
import app.media.ImageLoader;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * 图片轮播适配器
 **/
public class HomeBannerAdapter extends BannerImageAdapter<GameBannerItem> {

    public final HomeFragment homeFragment;


    public HomeBannerAdapter(HomeFragment homeFragment, List<GameBannerItem> mDatas) {
        super(mDatas);
        this.homeFragment = homeFragment;
    }

    @Override
    public void onBindView(BannerImageHolder holder, GameBannerItem data, int position, int size) {
        // FIT_CENTER is set before the load so the whole image fits inside the slide with its
        // aspect ratio kept and nothing cropped.
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().loadImage(
                holder.imageView.getContext(),
                data.getImageUrl(),
                holder.imageView,
                null);
    }
}
