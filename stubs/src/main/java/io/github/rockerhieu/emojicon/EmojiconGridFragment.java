// Stands in for emojicon (io.github.rockerhieu:emojicon), which no registry serves: the listener of the emoji grid.
package io.github.rockerhieu.emojicon;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Holds the interface the activity of an EmojiconsFragment implements to hear a tapped emoji.
 */
public class EmojiconGridFragment {

    /**
     * In this stub the class only holds the listener; the library's class is a Fragment showing a
     * page of emoji.
     */
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
