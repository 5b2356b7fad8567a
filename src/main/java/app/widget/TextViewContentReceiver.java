/*
 * Inserts received clip content into a TextView's editable text and consumes all of it. Payloads
 * whose source value is 2 are returned untouched. Otherwise each clip item is coerced to plain
 * text when flag bit 1 is set, and to styled text when it is not. The first non-null item replaces
 * the current selection, and each later one is appended after it, preceded by a newline.
 */
package app.widget;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.view.ContentPayload;
import app.view.ContentPayloadData;
import app.view.ReceiveContentListener;

public final class TextViewContentReceiver implements ReceiveContentListener {

    @Override public final ContentPayload onReceiveContent(View view, ContentPayload payload) {
        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }

        ContentPayloadData data = payload.data;

        if (data.getSource() == 2) {
            return payload;
        }

        ClipData clip = data.getClip();
        int flags = data.getFlags();

        // The casts require a TextView whose text is Editable; any other view or text type throws
        // ClassCastException.
        TextView textView = (TextView) view;
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();

        boolean didFirst = false;

        for (int index = 0; index < clip.getItemCount(); index++) {

            ClipData.Item itemAt = clip.getItemAt(index);
            CharSequence text = (flags & 1) != 0 ? itemAt.coerceToText(context) : itemAt.coerceToStyledText(context);

            // Plain-text mode drops any styling.
            if ((flags & 1) != 0 && text instanceof Spanned) {
                text = text.toString();
            }

            // Items that coerce to null are skipped and don't count as the first item.
            if (text != null) {
                if (!didFirst) {
                    int selStart = Selection.getSelectionStart(editable);
                    int selEnd = Selection.getSelectionEnd(editable);
                    // Selection ends may be reversed or -1; ordering them and flooring at 0 gives
                    // a valid range. For example, start 5 and end 2 replace the range 2..5.
                    int min = Math.max(0, Math.min(selStart, selEnd));
                    int max = Math.max(0, Math.max(selStart, selEnd));

                    // Collapsing the selection to max before replacing leaves the caret after the
                    // inserted text, where later items are appended.
                    Selection.setSelection(editable, max);
                    editable.replace(min, max, text);
                    didFirst = true;
                } else {
                    // Each later item and its newline are inserted at the caret, which moves past
                    // them, so items stay in clip order.
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), text);
                }
            }
        }
        // All content has been consumed.
        return null;
    }

}
