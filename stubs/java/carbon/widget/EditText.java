// Stand-in for Carbon's carbon.widget.EditText (Carbon is not served by any registry): the plain Android widget.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class EditText extends android.widget.EditText {

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
