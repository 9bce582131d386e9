/*
 * Timer task that plays one short CoverFlow transition in a given direction, reading and changing
 * the owner's state through CoverFlow's static accessors. start clears the owner's image slots,
 * rewinds its frame index and arms five ticks. Each run then rebuilds the frame cache, advances
 * the frame index and repaints, moving the selection once at the midpoint and notifying the
 * owner's listener. When the ticks run out, that same run call clears the frame images, cancels
 * the owner's animation timer, sets the owner's state to 1 and calls rotateClips.
 */
package unnamed;

import java.util.TimerTask;

final class AnimationTask extends TimerTask {

    // 动画timer
    private int direction;
    /**
     * Ticks left before the finishing branch of run executes. Only ticks that draw a frame
     * decrement it.
     */
    private int remainingTicks;
    private int totalTicks;
    /**
     * True only when the midpoint tick actually moved the selection. After the last tick it
     * decides whether that move is undone.
     */
    private boolean stepped;

    private final CoverFlow owner;

    private AnimationTask(CoverFlow owner, byte b) {
        this.owner = owner;
        remainingTicks = 0;
        totalTicks = 0;
        stepped = false;
    }

    /**
     * Call this before scheduling the task, so that each run starts from an empty image array,
     * frame index 0 and no recorded step.
     */
    public final void start(int direction, int ticks) {
        int i;
        // 清空Image数组
        for (i = 0; i < CoverFlow.getImages(owner).length; ++i) {
            CoverFlow.getImages(owner)[i] = null;
        }

        this.direction = direction;

        // 设置ticks
        this.remainingTicks = 5;
        this.totalTicks = 5;

        CoverFlow.resetFrameIndex(owner, 0);

        // 没进行选择
        this.stepped = false;
    }

    // timer回调，每次增加一帧图片
    public final synchronized void run() {
        // A tick that arrives while the owner is painting returns without consuming a tick, so it
        // delays the animation rather than skipping a frame.
        if (CoverFlow.isPainting(this.owner)) {
            return;
        }

        // 还有剩余帧,计算下一帧
        if (remainingTicks > 0) {
            CoverFlow.setPaused(this.owner, true);
            CoverFlow.rebuildFrameCache(this.owner, direction);

            CoverFlow.nextFrameIndex(this.owner);
            // The midpoint is totalTicks / 2, which for 5 ticks is 2 by integer division.
            if (CoverFlow.getFrameIndex(this.owner) == totalTicks / 2) {
                // 在半点选择

                stepped = false;
                // The selection moves only when there is room: forward while it is below the last
                // clip index, back while it is above 0. At either edge, stepped stays false and
                // the listener is not called.
                if (direction == 1
                        && CoverFlow.getSelected(this.owner) < CoverFlow
                                .getClips(this.owner).length - 1) {
                    CoverFlow.nextSelected(this.owner);
                    stepped = true;
                    // 通知CoverFlow侦听器
                    if (CoverFlow.getListener(this.owner) != null) {
                        CoverFlow.getListener(this.owner)
                                .onFrame(CoverFlow.getSelected(this.owner));
                    }
                } else if (direction == 2 && CoverFlow.getSelected(this.owner) > 0) {
                    CoverFlow.previousSelected(this.owner);
                    stepped = true;
                    // 通知CoverFlow侦听器
                    if (CoverFlow.getListener(this.owner) != null) {
                        CoverFlow.getListener(this.owner).onFrame(CoverFlow.getSelected(this.owner));
                    }
                }
            }

            CoverFlow.setPaused(this.owner, false);
            this.owner.repaint();
            remainingTicks--;
            return;
        }

        // 动画完成

        // 清空帧图片
        CoverFlow.getFrameImages(this.owner).removeAllElements();

        // 如果发生选择
        if (stepped && CoverFlow.getClips(this.owner).length != 2) {
            // 重置选择
            if (direction == 1) {
                // When exactly two clips exist, the midpoint move is kept. Otherwise it is
                // reversed here, before rotateClips runs with the same direction.
                CoverFlow.previousSelected(this.owner);
            } else
            {
                CoverFlow.nextSelected(this.owner);
            }
        }

        // The owner stays paused while its timer, frame index, state and clips are reset, and is
        // unpaused only after rotateClips.
        CoverFlow.setPaused(this.owner, true);

        // 取消Timer
        CoverFlow.getAnimTimer(this.owner).cancel();

        // 恢复初始状态
        CoverFlow.resetFrameIndex(this.owner, 0);
        CoverFlow.setState(this.owner, 1);

        // 更新一下Clips
        CoverFlow.rotateClips(this.owner, direction);

        // 更新完成,关闭暂停
        CoverFlow.setPaused(this.owner, false);

        // With exactly two clips, the offset follows the final selection: 2 when the first clip is
        // selected, 1 otherwise.
        if (CoverFlow.getClips(this.owner).length == 2) {
            if (CoverFlow.getSelected(this.owner) == 0) {
                CoverFlow.setOffset(this.owner, 2);
            } else {
                CoverFlow.setOffset(this.owner, 1);
            }
        }

        this.owner.repaint();
    }

    AnimationTask(CoverFlow coverflow)
    {
        this(coverflow, (byte) 0);
    }
}
