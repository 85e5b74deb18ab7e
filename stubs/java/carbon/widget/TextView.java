// Stand-in for Carbon's carbon.widget.TextView (Carbon is not served by any registry): the plain Android widget.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
