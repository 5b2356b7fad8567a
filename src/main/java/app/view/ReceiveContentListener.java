package app.view;

import android.view.View;

/** Receives content pasted or dropped into a view; returns what it did not consume, or null. */
public interface ReceiveContentListener {
    ContentPayload onReceiveContent(View view, ContentPayload payload);
}
