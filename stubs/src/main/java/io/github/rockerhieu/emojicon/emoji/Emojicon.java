// Stands in for emojicon (io.github.rockerhieu:emojicon), which no registry serves: one emoji character.
package io.github.rockerhieu.emojicon.emoji;

/**
 * One emoji of the panel, as the text it puts into a message.
 */
public class Emojicon {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
