// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tuikit.tuichat.skeleton): shows `count` rows of a
// placeholder layout in a RecyclerView in place of its adapter until hide(). The stand-in draws the rows still, with
// no shimmer, so shimmer, angle, frozen and duration are kept only as the caller's choice.
package com.tencent.qcloud.tuikit.tuichat.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * bind returns a Builder that only records settings until show. show installs an adapter of count
 * empty rows inflated from the load layout, ten by default. The returned screen's hide puts the
 * given adapter back only while the placeholder adapter is still installed, so an adapter set in
 * the meantime stays.
 */
public final class Skeleton {
    public static final Skeleton INSTANCE = new Skeleton();

    private Skeleton() {
    }

    public Builder bind(RecyclerView recyclerView) {
        return new Builder(recyclerView);
    }

    public static final class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter<?> actualAdapter;
        private boolean shimmer = true;
        private int angle;
        private boolean frozen = true;
        private int duration = 1000;
        private int count = 10;
        private int itemLayout;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /** The list's real adapter, put back by hide(). */
        public Builder adapter(RecyclerView.Adapter<?> adapter) {
            actualAdapter = adapter;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public Builder frozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder load(int itemLayout) {
            this.itemLayout = itemLayout;
            return this;
        }

        public SkeletonScreen show() {
            SkeletonScreen screen = new RecyclerViewSkeletonScreen(recyclerView, actualAdapter, count, itemLayout);
            screen.show();
            return screen;
        }
    }

    private static final class RecyclerViewSkeletonScreen implements SkeletonScreen {
        private final RecyclerView recyclerView;
        private final RecyclerView.Adapter<?> actualAdapter;
        private final RecyclerView.Adapter<RecyclerView.ViewHolder> skeletonAdapter;

        RecyclerViewSkeletonScreen(RecyclerView recyclerView, RecyclerView.Adapter<?> actualAdapter, int count, int itemLayout) {
            this.recyclerView = recyclerView;
            this.actualAdapter = actualAdapter;
            this.skeletonAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
                    return new RecyclerView.ViewHolder(view) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return count;
                }
            };
        }

        @Override
        public void show() {
            recyclerView.setAdapter(skeletonAdapter);
        }

        @Override
        public void hide() {
            if (recyclerView.getAdapter() == skeletonAdapter) {
                recyclerView.setAdapter(actualAdapter);
            }
        }
    }
}
