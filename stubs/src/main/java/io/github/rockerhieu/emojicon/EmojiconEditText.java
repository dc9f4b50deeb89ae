// Stands in for emojicon (io.github.rockerhieu:emojicon), which no registry serves: the message input.
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text input; emoji characters are ordinary text to it.
 */
public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        // This stub reads no emojicon attributes, such as the emoji size, unlike the library.
        super(context, attrs);
    }
}
