package app.view;

import android.content.ClipData;

/** A payload's clip, its source (2 is drag and drop) and flags (1 is plain text). */
public final class ContentPayloadData {
    private final ClipData clip;
    private final int source;
    private final int flags;

    public ContentPayloadData(ClipData clip, int source, int flags) {
        this.clip = clip;
        this.source = source;
        this.flags = flags;
    }

    public ClipData getClip() {
        return clip;
    }

    public int getSource() {
        return source;
    }

    public int getFlags() {
        return flags;
    }
}
