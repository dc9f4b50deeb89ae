// Stands in for emojicon (io.github.rockerhieu:emojicon), which no registry serves: a text view of text with emoji.
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view; emoji characters are ordinary text to it.
 */
public class EmojiconTextView extends AppCompatTextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        // This stub reads no emojicon attributes, such as the emoji size, unlike the library.
        super(context, attrs);
    }
}
