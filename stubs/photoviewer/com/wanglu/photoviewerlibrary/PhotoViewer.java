/*
 * Stand-in for PhotoViewer (com.wanglu.photoviewerlibrary), which is not served here: shows the
 * chosen picture of a list full screen, drawn by the caller's ShowImageViewInterface, and pages
 * over the list by swiping; a tap closes it. Only the members the app calls are here.
 */
package com.wanglu.photoviewerlibrary;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public final class PhotoViewer {
    public static final PhotoViewer INSTANCE = new PhotoViewer();

    public interface ShowImageViewInterface {
        void show(ImageView imageView, String url);
    }

    private List<String> urls = new ArrayList<>();
    private int currentPage;
    private View container;
    private ShowImageViewInterface showImageView;

    private PhotoViewer() {
    }

    public PhotoViewer setData(ArrayList<String> urls) {
        this.urls = urls;
        return this;
    }

    public PhotoViewer setCurrentPage(int page) {
        this.currentPage = page;
        return this;
    }

    /** The view that holds the thumbnails. */
    public PhotoViewer setImgContainer(View container) {
        this.container = container;
        return this;
    }

    public PhotoViewer setShowImageViewInterface(ShowImageViewInterface showImageView) {
        this.showImageView = showImageView;
        return this;
    }

    /**
     * Unlike PhotoViewer, which grows the picture out of its thumbnail in the container and lets
     * it be zoomed, this opens a plain full-screen dialog with no zoom and never reads the
     * container.
     */
    public void start(AppCompatActivity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        List<String> pages = new ArrayList<>(urls);
        ShowImageViewInterface show = showImageView;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int position) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dialog.dismiss());
                show.show(imageView, pages.get(position));
                parent.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
                parent.removeView((View) object);
            }
        });
        pager.setCurrentItem(currentPage, false);
        dialog.setContentView(pager);
        dialog.show();
    }
}
