/*
 * Feeds a list of banners to an image slider. Each slide is the inflated banner layout, used
 * directly as an ImageView and filled by Glide from the banner's image. A tap opens the banner's
 * link with an ACTION_VIEW intent. The list is kept by reference, so the count reflects whatever
 * the caller's list holds when the slider asks.
 */
package com.quatero.indianhistorynotes.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quatero.indianhistorynotes.R;
import com.quatero.indianhistorynotes.models.BannerModel;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class BannersAdapter extends SliderViewAdapter<BannersAdapter.SliderAdapterVH> {

    private final Activity activity;
    private final ArrayList<BannerModel> bannersList;

    public BannersAdapter(Activity activity, ArrayList<BannerModel> bannersList) {
        this.activity = activity;
        this.bannersList = bannersList;
    }

    @Override
    public int getCount() {
        return bannersList.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        return new SliderAdapterVH(LayoutInflater.from(activity).inflate(R.layout.banner_slider_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        BannerModel banner = bannersList.get(position);
        Glide.with(activity).load(banner.getImage()).into(viewHolder.bannerImage);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link leaves the banner inert; getUrl must not return null, since
                // isEmpty is called on it.
                if (!banner.getUrl().isEmpty()) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getUrl())));
                }
            }
        });
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        final ImageView bannerImage;

        SliderAdapterVH(View itemView) {
            super(itemView);
            // Casts the root of banner_slider_layout, so that layout's root has to be an ImageView
            // or creating a holder throws ClassCastException.
            bannerImage = (ImageView) itemView;
        }
    }
}
