// Stands in for emojicon (io.github.rockerhieu:emojicon), which no registry serves: the emoji panel and its
// input and backspace helpers.
package io.github.rockerhieu.emojicon;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

/**
 * A grid of emoji and a Delete button. A tapped emoji goes to the activity's
 * EmojiconGridFragment.OnEmojiconClickedListener, Delete to its OnEmojiconBackspaceClickedListener.
 */
public class EmojiconsFragment extends Fragment {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE09", "\uD83D\uDE0E", "\uD83D\uDE22",
            "\uD83D\uDE2E", "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDC4B",
            "\u2764", "\uD83C\uDF89", "\uD83C\uDF39", "\u2615", "\uD83C\uDF1F", "\u2705", "\uD83D\uDCCD"};

    /** useSystemDefault: draw the emoji with the system's font; this panel always does. */
    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        return new EmojiconsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        Button delete = new Button(getActivity());
        delete.setText("Delete");
        delete.setOnClickListener(v -> {
            if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
                ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
            }
        });
        // This stub shows one grid of a fixed set of emoji, where the library pages through emoji
        // categories.
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, EMOJI));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (getActivity() instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
                ((EmojiconGridFragment.OnEmojiconClickedListener) getActivity()).onEmojiconClicked(new Emojicon(EMOJI[position]));
            }
        });
        panel.addView(delete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return panel;
    }

    /** Puts the emoji in place of the input's selection (at the cursor when nothing is selected). */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        // With no selection (-1), the clamp to 0 puts the emoji at the start of the text; the
        // library appends it at the end in that case.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes the selection, or the character (a whole emoji) before the cursor. */
    public static void backspace(EditText editText) {
        // This stub edits the text directly, where the library sends a delete key event to the
        // input, so key listeners on the input never see it here.
        Editable text = editText.getText();
        int start = Math.max(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        int end = Math.max(Math.max(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        if (start == end && start > 0) {
            start = Character.offsetByCodePoints(text, end, -1);
        }
        text.delete(start, end);
    }
}
