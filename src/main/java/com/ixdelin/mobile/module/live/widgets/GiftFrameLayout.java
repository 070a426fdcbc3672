/*
 * Shows one gift sent in a live room as an animated banner. showGift fills in the sender name,
 * action text, gift icon and avatar and resets the counters. startFlyAnimation then slides the
 * gift icon in and pops the count. Repeats queued by addGiftCount are played by
 * continueCountAnimation, which runs one second after each animation ends, pulses the count and
 * raises the x N label. When nothing is left queued, the banner removes itself from its parent and
 * notifies the RoomActivity. The context must be a RoomActivity, and showGift must run first
 * because it binds the child views.
 */
package com.ixdelin.mobile.module.live.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.models.Gift;
import com.ixdelin.mobile.module.common.utils.AvatarTransformation;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.ToastUtils;
import com.ixdelin.mobile.module.live.R;
import com.ixdelin.mobile.module.live.activities.RoomActivity;
import com.ixdelin.mobile.module.live.models.Comment;
import com.ixdelin.mobile.module.live.utils.AnimationHelper;
import com.ixdelin.mobile.module.live.utils.BitmapLoader;
import com.squareup.picasso.Picasso;

public class GiftFrameLayout extends FrameLayout {

    private ImageView memberIconView, giftIconView;

    private TextView memberNameText, memberActionText, giftCountText;

    private RelativeLayout memberArea;

    private Context context;

    /**
     * The comment last passed to showGift; isSameComment compares against its content.
     */
    private Comment comment;

    /**
     * True from showGift until continueCountAnimation removes the view; isShowing reports it.
     */
    private boolean showing = false;

    /**
     * True from showGift until the fly animation set ends. Later count pulses may still run while
     * it is false.
     */
    private boolean animating = false;

    /**
     * pendingCount is the number of gifts queued by addGiftCount since the last pulse started.
     * giftCount is the number shown in the label and starts at 1.
     */
    private int pendingCount, giftCount;

    public GiftFrameLayout(Context context) {
        this(context, null);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Drains the queue in rounds. All gifts queued so far are played by one scale animator, and
     * the method runs again one second after that animator ends to pick up gifts queued in the
     * meantime. Example: with pendingCount 3 and giftCount 1, the label jumps to x 2 at once and
     * each repeat callback adds one more. The animator gets pendingCount - 1 because one increment
     * is already applied before it starts.
     */
    private void continueCountAnimation(final ViewGroup parent) {
        if (pendingCount > 0) {
            ObjectAnimator scaleAnimator = AnimationHelper.createScaleAnimator(giftCountText, pendingCount - 1);
            giftCountText.setText("x " + (++giftCount));
            // Cleared before the animator starts, so gifts that arrive during this pulse are
            // counted in the next round rather than lost.
            pendingCount = 0;
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    giftCountText.setText("x " + (++giftCount));
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    // The one-second pause between rounds also gives addGiftCount a window to
                    // queue more before the banner closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            continueCountAnimation(parent);
                        }
                    }, 1000);
                }
            });
            scaleAnimator.start();
        } else {
            ToastUtils.log("===anim====giftframlayout end");
            showing = false;
            parent.removeView(this);
            hideGiftViews();
            ((RoomActivity) context).onGiftAnimationEnd();
        }
    }

    /**
     * Looks up the child views only once, using a null memberArea as the sign that the lookup has
     * not happened yet. The children must already exist in this frame when it runs.
     */
    private void bindViews() {
        if (memberArea == null) {
            memberArea = (RelativeLayout) findViewById(R.id.send_gift_mem_area);
            giftIconView = (ImageView) findViewById(R.id.send_gift_icon);
            giftCountText = (TextView) findViewById(R.id.send_gift_no);
            memberIconView = (ImageView) findViewById(R.id.send_gift_mem_icon);
            memberNameText = (TextView) findViewById(R.id.send_gift_mem_name);
            memberActionText = (TextView) findViewById(R.id.send_gift_mem_action);
        }
    }

    /**
     * The gift icon starts at -getWidth(), one banner width to the left, and moves to 0 with a
     * decelerating curve. The count scale runs after it, and the count text becomes visible when
     * the icon lands. The returned set has already been started.
     */
    public AnimatorSet startFlyAnimation(final ViewGroup parent) {
        ToastUtils.log("===anim====giftframlayout start");
        hideGiftViews();
        ObjectAnimator giftIconAnimator = AnimationHelper.createFlyAnimator(giftIconView, -getWidth(), 0, 400, new DecelerateInterpolator());
        giftIconAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ToastUtils.log("===anim====gift flyFromLtoR2 start");
                giftIconView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                giftCountText.setVisibility(View.VISIBLE);
            }
        });
        // Its repeat listener raises giftCount in the same way as the pulses in
        // continueCountAnimation.
        ObjectAnimator scaleAnimator = AnimationHelper.createScaleAnimator(giftCountText, 0);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                giftCountText.setText("x " + (++giftCount));
            }
        });

        ObjectAnimator vanishAnimator = AnimationHelper.createVanishAnimator(this, 0, 100, 300, 400);
        vanishAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
            }
        });
        AnimationHelper.createVanishAnimator(this, 100, 0, 0, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(giftIconAnimator).before(scaleAnimator);
        animatorSet.start();

        // When the icon and the first pop finish, animating is cleared and RoomActivity is
        // notified. After one more second the queued repeats are drained, and RoomActivity is
        // notified again when the banner is finally removed.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                ((RoomActivity) context).onGiftAnimationEnd();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        continueCountAnimation(parent);
                    }
                }, 1000);
            }
        });
        return animatorSet;
    }

    public void hideGiftViews() {
        giftIconView.setVisibility(View.INVISIBLE);
        giftCountText.setVisibility(View.INVISIBLE);
    }

    /**
     * giftInfos is read from index 1. Element 1 goes to BitmapLoader for the gift icon, and the
     * elements from index 2 on are joined with ':' into the avatar URL, so [a, b, c, d, e] gives
     * the URL c:d:e. Element 0 is not read here, and at least two elements are needed.
     */
    public void showGift(Comment comment, String[] giftInfos, Gift gift) {
        bindViews();
        this.comment = comment;
        memberNameText.setText(comment.getNickname());
        memberActionText.setText(String.format(context.getString(R.string.mlive_send_gift_animation_message), gift.getName()));
        giftIconView.setImageBitmap(BitmapLoader.getInstance(context).loadBitmap(giftInfos[1]));
        // The icon URL may itself contain ':' and was split along with the rest, so join it again
        String url = "";
        // With fewer than three elements the URL stays empty.
        if (giftInfos.length > 2) {
            url = giftInfos[2];
        }
        if (giftInfos.length > 3) {
            for (int i = 3; i < giftInfos.length; i++) {
                url = url.concat(":").concat(giftInfos[i]);
            }
        }
        Picasso.with(context).load(ImageUrlUtils.getSizedImageUrl(context, url, 30, 30)).error(R.drawable.ic_user)
                .placeholder(R.drawable.ic_user).transform(new AvatarTransformation()).into(memberIconView);
        // Resets the state so a reused frame starts again at x 1 with nothing queued, and marks it
        // as showing and animating before the fly animation begins.
        giftCountText.setText("x 1");
        pendingCount = 0;
        giftCount = 1;
        showing = true;
        animating = true;
    }

    /**
     * Two gifts match only when their comment content strings are equal, and no other field is
     * compared. showGift must already have set this.comment.
     */
    public boolean isSameComment(Comment comment) {
        return comment.getContent().equals(this.comment.getContent());
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Only queues the gift. The label changes in the next continueCountAnimation round, which
     * starts one second after the current animation ends.
     */
    public void addGiftCount() {
        pendingCount++;
    }

}
