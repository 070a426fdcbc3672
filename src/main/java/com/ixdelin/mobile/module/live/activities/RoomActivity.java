package com.ixdelin.mobile.module.live.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.models.Gift;
import com.ixdelin.mobile.module.common.utils.ToastUtils;
import com.ixdelin.mobile.module.live.R;
import com.ixdelin.mobile.module.live.models.Comment;
import com.ixdelin.mobile.module.live.widgets.GiftFrameLayout;
import com.ixdelin.mobile.module.live.widgets.InputDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.LinkedList;

/**
 * The live room: its comments, the gifts a viewer can send and the banner that shows a gift sent.
 * One banner shows at a time; the same gift again adds to its count, other gifts wait their turn.
 */
public class RoomActivity extends AppCompatActivity {

    private FrameLayout giftContainer;
    private GiftFrameLayout giftLayout;
    private LinearLayout commentList;
    private Gift[] gifts = new Gift[0];
    private final LinkedList<Comment> waitingGifts = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mlive_activity_room);
        giftContainer = (FrameLayout) findViewById(R.id.gift_container);
        giftLayout = (GiftFrameLayout) findViewById(R.id.gift_layout);
        // The banner is put in the container while it shows, and removes itself when done.
        giftContainer.removeView(giftLayout);
        commentList = (LinearLayout) findViewById(R.id.comment_list);

        try (Reader reader = new InputStreamReader(getAssets().open("gifts.json"), "UTF-8")) {
            gifts = new Gson().fromJson(reader, Gift[].class);
        } catch (IOException e) {
            ToastUtils.log("no gifts: " + e);
        }
        LinearLayout giftBar = (LinearLayout) findViewById(R.id.gift_bar);
        for (final Gift gift : gifts) {
            Button button = new Button(this);
            button.setText(gift.getName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGift(gift);
                }
            });
            giftBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        findViewById(R.id.comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });
    }

    private void showInputDialog() {
        final InputDialog dialog = new InputDialog(this);
        final EditText inputText = (EditText) dialog.findViewById(R.id.input_text);
        dialog.findViewById(R.id.input_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputText.getText().toString().trim();
                if (!content.isEmpty()) {
                    addComment(new Comment(getString(R.string.mlive_viewer_name), content));
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void addComment(Comment comment) {
        TextView commentView = new TextView(this);
        commentView.setText(String.format(getString(R.string.mlive_comment_format), comment.getNickname(), comment.getContent()));
        commentList.addView(commentView);
    }

    /**
     * The viewer has no avatar here, so the avatar URL part is empty and the banner shows ic_user.
     */
    private void sendGift(Gift gift) {
        onGiftComment(new Comment(getString(R.string.mlive_viewer_name), gift.getId() + ":" + gift.getIcon() + ":"));
    }

    private void onGiftComment(Comment comment) {
        if (giftLayout.isShowing() && giftLayout.isSameComment(comment)) {
            giftLayout.addGiftCount();
        } else if (giftLayout.isShowing() || !waitingGifts.isEmpty()) {
            waitingGifts.add(comment);
        } else {
            showGift(comment);
        }
    }

    private void showGift(Comment comment) {
        String[] giftInfos = comment.getContent().split(":");
        for (Gift gift : gifts) {
            if (gift.getId().equals(giftInfos[0])) {
                giftContainer.addView(giftLayout);
                giftLayout.showGift(comment, giftInfos, gift);
                giftLayout.startFlyAnimation(giftContainer);
                return;
            }
        }
    }

    /**
     * Called by the banner when its fly-in ends and again when it has left: waiting gifts that are
     * the banner's own go onto its count, and once it has left the next waiting gift shows.
     */
    public void onGiftAnimationEnd() {
        while (giftLayout.isShowing() && !waitingGifts.isEmpty() && giftLayout.isSameComment(waitingGifts.peek())) {
            giftLayout.addGiftCount();
            waitingGifts.poll();
        }
        if (!giftLayout.isShowing() && !waitingGifts.isEmpty()) {
            showGift(waitingGifts.poll());
        }
    }
}
