package app.contentinfo;

import android.content.ClipDescription;
import android.net.Uri;

/** Committed input content: its URI, description and link. */
public interface ContentInfoHolder {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getInputContentInfo();

    void requestPermission();
}
