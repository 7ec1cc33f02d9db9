/*
 * Shows one theme's details and lets the user like it, download it when it is online and not yet
 * on disk, apply it, or uninstall it. onCreate reads the theme from the intent, picks the picture
 * and the like state, and shows either the download button or the apply and uninstall buttons,
 * depending on whether the theme's folder exists. Applying and uninstalling both end in a
 * broadcast limited to this app's package that carries the grid position, and then close the
 * screen.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.ThemeApiClient;
import bean.ThemeItem;

import util.Globals;
import com.bumptech.glide.Glide;
import com.welrovan.plauncher.R;

import dialog.ConfirmDialog;
import graphics.PlaceholderDrawable;

import java.io.File;

/**
 * The detail of one theme (the "theme_data" extra, at "position" in the Mine grid): its preview and
 * like, and download, apply or uninstall.
 */
public class ThemeApplyActivity extends Activity {
    ThemeItem themeItem;
    ThemeItem applyTarget;
    int position;
    boolean isDownloadStarted;
    boolean isDownloadFinished;
    int likeNum;
    boolean isLike;
    TextView likeNumText;
    ImageView likeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KKStoreTabHostActivity.initStore(this);
        setContentView(R.layout.theme_apply_activity);
        themeItem = (ThemeItem) getIntent().getSerializableExtra("theme_data");
        applyTarget = themeItem;
        position = getIntent().getIntExtra("position", 0);
        // A colour is passed only for themes drawn as app icons; without it the icon lookup is
        // skipped.
        Integer iconBgColor = (Integer) getIntent().getSerializableExtra("theme_icon_bg_color");
        ((TextView) findViewById(R.id.theme_name)).setText(themeItem.name);

        // The grid's picture: the app icon on its colour tile, else the preview file or URL.
        ImageView preview = (ImageView) findViewById(R.id.theme_preview);
        Drawable icon = null;
        try {
            // If a colour is present but the package is not installed, icon stays null and the
            // picture falls back to the preview image.
            icon = iconBgColor == null ? null : getPackageManager().getApplicationIcon(themeItem.packageName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (icon != null) {
            preview.setImageDrawable(icon);
            preview.setBackgroundColor(iconBgColor);
        } else {
            // A local preview file is used in place of the URL when it exists.
            Glide.with(this).load(Globals.fileExists(themeItem.previewPath) ? themeItem.previewPath : themeItem.previewUrl)
                    .placeholder(new PlaceholderDrawable(this)).into(preview);
        }

        // Online themes are liked by name, installed ones by package.
        boolean online = themeItem.zipUrl != null;
        String key = online ? themeItem.name : themeItem.packageName;
        // The base count passed in differs by kind: likeNum for online themes, installedLikeNum
        // for installed ones.
        likeNum = ThemeApiClient.getThemeLikeNum(this, online ? themeItem.likeNum : themeItem.installedLikeNum, key);
        isLike = ThemeApiClient.getThemeIsLike(this, key);
        likeNumText = (TextView) findViewById(R.id.theme_like_num);
        likeIcon = (ImageView) findViewById(R.id.theme_like_icon);
        likeNumText.setText(String.valueOf(likeNum));
        likeIcon.setImageResource(isLike ? R.drawable.ic_love_selected : R.drawable.ic_love);
        findViewById(R.id.theme_like).setOnClickListener(new ThemeLikeClickListener2(this));

        // An online theme is downloaded first; one on the device can be applied or uninstalled.
        isDownloadFinished = !online || new File(Globals.themeFolder + themeItem.name).isDirectory();
        View download = findViewById(R.id.theme_download);
        // The download button and the apply button are never shown together.
        download.setVisibility(isDownloadFinished ? View.GONE : View.VISIBLE);
        download.setOnClickListener(new ApplyThemeClickListener(this));
        View apply = findViewById(R.id.theme_apply);
        apply.setVisibility(isDownloadFinished ? View.VISIBLE : View.GONE);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(ThemeApplyActivity.this, getString(R.string.theme_apply_confirm, themeItem.name));
                dialog.setConfirmDialogListener(new ApplyConfirmListener(ThemeApplyActivity.this, dialog));
                dialog.show();
            }
        });
        View uninstall = findViewById(R.id.theme_uninstall);
        // Uninstall also requires that the theme is not the default one, so the default theme
        // cannot be removed from this screen.
        uninstall.setVisibility(isDownloadFinished && !MineThemeView.DEFAULT_THEME.equals(themeItem.packageName) ? View.VISIBLE : View.GONE);
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver gets the grid position along with the package and name; setPackage
                // limits delivery to this app.
                sendBroadcast(new Intent("uninstall_theme").setPackage(getPackageName()).putExtra("uninstall_position", position)
                        .putExtra("uninstall_pkg", themeItem.packageName).putExtra("uninstall_name", themeItem.name));
                finish();
            }
        });
    }

    /** Stores the theme as applied, tells the launcher and the Mine grid, and closes. */
    void applyTheme(ThemeItem theme) {
        // The flag is set before the item is put into the broadcast as theme_data, so receivers
        // see it as applied.
        theme.isApplied = true;
        ThemeApiClient.setThemePackageName(this, theme.packageName);
        sendBroadcast(new Intent(getPackageName() + ".ACTION_APPLY_THEME").setPackage(getPackageName())
                .putExtra("theme_data", theme).putExtra("position", position)
                .putExtra("EXTRA_THEME_PKG", theme.packageName).putExtra("EXTRA_THEME_NAME", theme.name));
        finish();
    }
}
