// Stand-in for com.smarteist:autoimageslider's indicator animations (not served by any registry).
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    SWAP
}
