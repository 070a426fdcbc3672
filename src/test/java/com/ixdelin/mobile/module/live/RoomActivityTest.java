/*
 * Drives a RoomActivity under Robolectric. Clicks in the gift bar check the gift banner's name,
 * action and count, then how the banner changes as the main looper's clock moves. These cover
 * repeated gifts, a different gift waiting its turn, and the banner container emptying. A comment
 * typed into the input dialog must close the dialog and appear in the comment list.
 */
package com.ixdelin.mobile.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdelin.mobile.module.live.activities.RoomActivity;
import com.ixdelin.mobile.module.live.widgets.InputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

    /**
     * JUnit makes a new test instance per method, so each test gets a freshly created, started and
     * resumed activity.
     */
    private final RoomActivity room = Robolectric.setupActivity(RoomActivity.class);

    /**
     * The index is the child position in gift_bar; 0 and 1 give the two different gift actions
     * asserted below.
     */
    private void sendGift(int index) {
        ((ViewGroup) room.findViewById(R.id.gift_bar)).getChildAt(index).performClick();
    }

    private String banner(int id) {
        return ((TextView) room.findViewById(R.id.gift_container).findViewById(id)).getText().toString();
    }

    /**
     * Runs every main-looper task that falls due within the given span, so delayed banner steps
     * happen only when a test calls this.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aGiftShowsTheBannerAndTheSameGiftAgainRaisesItsCount() {
        sendGift(0);
        assertEquals("我", banner(R.id.send_gift_mem_name));
        assertEquals("送了一个玫瑰", banner(R.id.send_gift_mem_action));
        assertEquals("x 1", banner(R.id.send_gift_no));
        sendGift(0);
        sendGift(0);
        // The third click on the same gift raises the count rather than starting a new banner; the
        // count is read after 2000 ms of looper time.
        wait(2000);
        assertEquals("x 3", banner(R.id.send_gift_no));
    }

    @Test
    public void anotherGiftWaitsUntilTheBannerHasLeft() {
        sendGift(0);
        // The second, different gift is queued behind the first. At 1000 ms the first action still
        // shows, by 2000 ms the second shows with its own count of 1, and 3000 ms later
        // gift_container has no children.
        sendGift(1);
        wait(1000);
        assertEquals("送了一个玫瑰", banner(R.id.send_gift_mem_action));
        wait(1000);
        assertEquals("送了一个掌声", banner(R.id.send_gift_mem_action));
        assertEquals("x 1", banner(R.id.send_gift_no));
        wait(3000);
        assertEquals(0, ((ViewGroup) room.findViewById(R.id.gift_container)).getChildCount());
    }

    @Test
    public void aCommentFromTheInputDialogReachesTheRoom() {
        room.findViewById(R.id.comment_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(InputDialog.class, dialog.getClass());
        // The dialog's window must combine the hidden soft-input state with adjust-resize,
        // compared as the bitwise OR of both flags.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                dialog.getWindow().getAttributes().softInputMode);
        ((EditText) dialog.findViewById(R.id.input_text)).setText("主播好");
        dialog.findViewById(R.id.input_send).performClick();
        // Sending both dismisses the dialog and adds the text to comment_list at position 0,
        // prefixed with the sender label and a full-width colon.
        assertFalse(dialog.isShowing());
        ViewGroup comments = (ViewGroup) room.findViewById(R.id.comment_list);
        assertEquals("我：主播好", ((TextView) comments.getChildAt(0)).getText().toString());
    }
}
