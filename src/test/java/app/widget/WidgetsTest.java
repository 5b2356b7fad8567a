/*
 * Tests three widget helpers inside a Robolectric activity. ListViewAutoScroller, set as a list's
 * touch listener, must scroll while a touch rests at the bottom edge, stay put at the top, stop on
 * lift and suppress the click that lift would give. TextViewContentReceiver must replace the
 * selection with pasted clip text and return a drop payload unconsumed. HorizontalScrollSavedState
 * must survive a Parcel round trip.
 */
package app.widget;

import static android.view.AbsSavedState.EMPTY_STATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import app.view.ContentPayload;
import app.view.ContentPayloadData;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Runs a second of the main looper, one frame at a time (frames of a paused choreographer). */
    private static void idle() {
        // Sixty steps of 16 ms advance the looper clock by 960 ms, so work posted for later frames
        // runs one frame at a time.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void touch(View v, int action, float y) {
        // The arguments are downTime 0, eventTime 0, the action, x 5 and y. The x of 5 keeps every
        // touch just inside the list's left side.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, y, 0));
        idle();
    }

    @Test
    public void listScrollsWhileTouchHeldAtItsEdge() {
        ShadowChoreographer.setPaused(true);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(100, "row")));
        activity.setContentView(list);
        idle();
        ListViewAutoScroller scroller = new ListViewAutoScroller(list);
        scroller.enabled = true;
        list.setOnTouchListener(scroller);

        touch(list, MotionEvent.ACTION_DOWN, 1);
        // At y 1 there is nothing above the first row, so holding there must leave the list at its
        // start.
        assertFalse(list.canScrollList(-1));
        touch(list, MotionEvent.ACTION_UP, 1);

        int[] clicked = {-1};
        list.setOnItemClickListener((parent, row, position, id) -> clicked[0] = position);
        int bottom = list.getHeight() - 1;
        // This is the last pixel row, and a second of holding there must scroll past the first
        // item.
        touch(list, MotionEvent.ACTION_DOWN, bottom);
        assertTrue(list.getFirstVisiblePosition() > 0);
        touch(list, MotionEvent.ACTION_UP, bottom);
        // After the lift, another second of frames must not move the list, and the lift must not
        // click a row.
        int lifted = list.getFirstVisiblePosition();
        idle();
        assertEquals(lifted, list.getFirstVisiblePosition());
        assertEquals(-1, clicked[0]);

        int middle = list.getHeight() / 2;
        // The middle is away from both edges, so a press and lift there clicks the row found
        // before touching.
        int row = list.pointToPosition(5, middle);
        touch(list, MotionEvent.ACTION_DOWN, middle);
        touch(list, MotionEvent.ACTION_UP, middle);
        assertEquals(row, clicked[0]);
    }

    @Test
    public void pasteReplacesSelectionAndLeavesDragAndDrop() {
        EditText text = new EditText(activity);
        text.setText("keep old");
        // The selection from 5 to 8 covers "old", so the paste yields "keep " followed by the
        // three clip items joined by newlines.
        text.setSelection(5, 8);
        ClipData clip = ClipData.newPlainText("", "a");
        clip.addItem(new ClipData.Item("b"));
        clip.addItem(new ClipData.Item("c"));
        TextViewContentReceiver receiver = new TextViewContentReceiver();

        // The payload treated as a paste is consumed and gives null. The one built with (clip, 2,
        // 0) comes back as the same object.
        assertNull(receiver.onReceiveContent(text, new ContentPayload(new ContentPayloadData(clip, 1, 1))));
        assertEquals("keep a\nb\nc", text.getText().toString());
        ContentPayload drop = new ContentPayload(new ContentPayloadData(clip, 2, 0));
        assertSame(drop, receiver.onReceiveContent(text, drop));
    }

    @Test
    public void savedStateKeepsScrollPositionThroughParcel() {
        HorizontalScrollSavedState state = new HorizontalScrollSavedState(EMPTY_STATE);
        state.scrollPosition = 42;
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        HorizontalScrollSavedState read = HorizontalScrollSavedState.CREATOR.createFromParcel(parcel);
        assertEquals(42, read.scrollPosition);
        assertSame(EMPTY_STATE, read.getSuperState());
    }
}
