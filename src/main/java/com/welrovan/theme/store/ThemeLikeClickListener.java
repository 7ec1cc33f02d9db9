/*
 * Toggles the like state of the theme shown on the download screen. Each click re-reads the stored
 * count and liked flag. It then adds or removes one like and writes the new count and flag to
 * storage, to themeData and to the screen. It ends by playing the like-icon animation.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welrovan.plauncher.R;

import api.ThemeApiClient;

final class ThemeLikeClickListener implements View.OnClickListener {
    final ThemeDownloadActivity activity;

    ThemeLikeClickListener(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ThemeDownloadActivity activity = this.activity;
        // Both values are read fresh on each click, so the branch below follows what is stored
        // rather than what the screen last showed.
        activity.likeNum = ThemeApiClient
                .getThemeLikeNum(activity, activity.themeData.likeNum, activity.themeData.name);
        activity.isLike = ThemeApiClient
                .getThemeIsLike(activity, activity.themeData.name);
        if (!activity.isLike) {
            // setLikeNumAdd is called first, then the count and flag are stored. For example, a
            // stored count of 7 becomes 8 on screen, in storage and in themeData.
            ThemeApiClient.setLikeNumAdd(activity.themeData);
            activity.likeNumView
                    .setText("" + (activity.likeNum + 1));
            ThemeApiClient
                    .setThemeLikeNum(activity, activity.likeNum + 1, activity.themeData.name);
            activity.themeData.likeNum = activity.likeNum + 1;
            activity.likeIcon
                    .setImageResource(R.drawable.ic_love_selected);
            ThemeApiClient.setThemeIsLike(activity, activity.themeData.name, true);
            activity.themeData.isLike = true;
        } else {
            // An unlike mirrors the like: a stored 8 becomes 7 in all three places, and the flag
            // is stored as false.
            ThemeApiClient.setLikeNumMin(activity.themeData);
            activity.likeNumView
                    .setText("" + (activity.likeNum - 1));
            ThemeApiClient
                    .setThemeLikeNum(activity, activity.likeNum - 1, activity.themeData.name);
            activity.themeData.likeNum = activity.likeNum - 1;
            activity.likeIcon
                    .setImageResource(R.drawable.ic_love);
            ThemeApiClient.setThemeIsLike(activity, activity.themeData.name, false);
            activity.themeData.isLike = false;
        }
        Animation anim = AnimationUtils
                .loadAnimation(activity, R.anim.like_icon_anim);
        activity.likeIcon.startAnimation(anim);
    }
}
