// Stand-in for Carbon's carbon.widget.ProgressBar (Carbon is not served by any registry): the plain Android widget.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ProgressBar extends android.widget.ProgressBar {

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
