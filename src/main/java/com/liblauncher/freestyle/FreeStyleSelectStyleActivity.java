/*
 * Fills a two-column grid with one live preview per built-in style. Tapping a preview saves the
 * choice under the widget id that came in the launching intent, broadcasts the create action
 * carrying that id, and closes the picker.
 */
package com.liblauncher.freestyle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liblauncher.freestyle.util.FreeStyleFactory;
import com.liblauncher.freestyle.util.FreeStyleStorage;
import com.liblauncher.freestyle.util.FreeStyleStyle;
import com.liblauncher.freestyle.util.ShapeView;
import com.welrovan.plauncher.R;

import app.freestyle.widget.GridSpacingDecoration;

/**
 * The free-style picker: the built-in styles in two columns. Picking one saves it for the widget
 * id it was opened with (as 127 + the style's number) and tells that widget to apply it.
 */
public class FreeStyleSelectStyleActivity extends AppCompatActivity {
    /**
     * The widget side picks up this broadcast and finds which widget it concerns from the
     * appWidgetId extra.
     */
    public static final String ACTION_FREE_STYLE_WIDGET_CREATE = "com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freestyle_select_style);
        // Without the extra this is -1, and both the save and the broadcast then use -1 as the
        // widget id.
        int widgetId = getIntent().getIntExtra("appWidgetId", -1);
        RecyclerView list = findViewById(R.id.style_list);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.freestyle_grid_spacing)));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each cell is a bare ShapeView as wide as its column and a fixed preview height
                // tall. The holder is an empty anonymous subclass because ViewHolder cannot be
                // built directly.
                ShapeView preview = new ShapeView(parent.getContext(), null);
                preview.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.freestyle_preview_height)));
                return new RecyclerView.ViewHolder(preview) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Positions run from 0 to STYLE_COUNT - 1, so the factory always finds a style.
                // Calling init() gives the defaults: six apps, labels on and corner ratio 0.2. The
                // preview therefore shows six empty slots, laid out once the view has a size.
                FreeStyleStyle style = FreeStyleFactory.create(position, FreeStyleSelectStyleActivity.this);
                style.init();
                ((ShapeView) holder.itemView).setShapeStyle(style);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is stored offset by 127, so position 1 is saved as 128.
                        // saveStyleId commits synchronously, so the new value is already written
                        // when the broadcast goes out.
                        FreeStyleStorage.saveStyleId(FreeStyleSelectStyleActivity.this, widgetId, 127 + position);
                        sendBroadcast(new Intent(ACTION_FREE_STYLE_WIDGET_CREATE).putExtra("appWidgetId", widgetId));
                        finish();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return FreeStyleFactory.STYLE_COUNT;
            }
        });
    }
}
