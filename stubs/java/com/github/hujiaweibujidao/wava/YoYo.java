/*
 * Small working replacement for the wava (YoYo) animation library: YoYo.with(technique)
 * .duration(ms).playOn(view) runs the technique's property animation on the view, and the
 * returned handle stops it (optionally putting the view back in place).
 */
package com.github.hujiaweibujidao.wava;

import android.animation.Animator;
import android.view.View;

public class YoYo {
    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static class AnimationComposer {
        private final Techniques mTechnique;
        private long mDuration = 1000;

        AnimationComposer(Techniques technique) {
            mTechnique = technique;
        }

        public AnimationComposer duration(long duration) {
            mDuration = duration;
            return this;
        }

        public YoYoString playOn(View target) {
            Animator animator = mTechnique.build(target);
            animator.setDuration(mDuration);
            animator.start();
            return new YoYoString(animator, target);
        }
    }

    public static class YoYoString {
        private final Animator mAnimator;
        private final View mTarget;

        YoYoString(Animator animator, View target) {
            mAnimator = animator;
            mTarget = target;
        }

        public void stop(boolean reset) {
            mAnimator.cancel();
            if (reset) {
                mTarget.setTranslationX(0);
                mTarget.setAlpha(1);
            }
        }
    }
}
