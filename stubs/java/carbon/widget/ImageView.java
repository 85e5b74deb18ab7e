// Stand-in for Carbon's carbon.widget.ImageView (Carbon is not served by any registry): the plain Android widget.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ImageView extends android.widget.ImageView {

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
