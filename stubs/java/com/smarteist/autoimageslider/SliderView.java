// Stand-in for the slider view of com.smarteist:autoimageslider (not served by any registry): it shows
// one slide of its adapter at a time and moves to the next every scrollTimeInSec seconds while
// auto-cycle is on. No indicator and no transform animation are drawn.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

@SuppressWarnings({"rawtypes", "unchecked"})
public class SliderView extends FrameLayout {

    private SliderViewAdapter adapter;
    private SliderViewAdapter.ViewHolder holder;
    private int currentPosition;
    private int scrollTimeInSec;
    private boolean autoCycle;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (autoCycle && adapter != null && adapter.getCount() > 0) {
                showSlide((currentPosition + 1) % adapter.getCount());
                postDelayed(this, scrollTimeInSec * 1000L);
            }
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        holder = adapter.onCreateViewHolder(this);
        addView(holder.itemView);
        showSlide(0);
    }

    public SliderViewAdapter getSliderAdapter() {
        return adapter;
    }

    private void showSlide(int position) {
        currentPosition = position;
        if (position < adapter.getCount()) {
            adapter.onBindViewHolder(holder, position);
        }
    }

    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void setInfiniteAdapterEnabled(boolean enabled) {
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    public void startAutoCycle() {
        removeCallbacks(cycle);
        postDelayed(cycle, scrollTimeInSec * 1000L);
    }
}
