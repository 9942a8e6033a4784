/*
 * Small working replacement for the wava (YoYo) animation library's Techniques: the entrance
 * animations the project plays, each built as property animators on the view.
 */
package com.github.hujiaweibujidao.wava;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public enum Techniques {
    /** Slides in from the left edge, overshoots and settles, fading in. */
    BounceInLeft {
        @Override
        Animator build(View target) {
            float from = -(target.getWidth() + target.getLeft());
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(target, View.TRANSLATION_X, from, 30, -10, 0),
                    ObjectAnimator.ofFloat(target, View.ALPHA, 0, 1, 1, 1));
            return set;
        }
    };

    abstract Animator build(View target);
}
