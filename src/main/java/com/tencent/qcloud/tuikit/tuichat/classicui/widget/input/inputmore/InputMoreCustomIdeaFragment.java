/*
 * Shows a list of idea strings in a RecyclerView and publishes taps into HomeChatState. A row tap
 * sets nickname to that row's string, and a tap on the row's edit button sets avatarUrl to it. A
 * list given before the view exists is kept in a field and passed to the adapter in onCreateView.
 * A shimmer skeleton covers the list while it loads, and setList hides it once data reaches the
 * adapter.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.inputmore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.chatadapter.CustomIdeaAdapter;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.BaseInputFragment;
import com.tencent.qcloud.tuikit.tuichat.skeleton.Skeleton;
import com.tencent.qcloud.tuikit.tuichat.skeleton.SkeletonScreen;
import com.melnenix.base.BaseAdapter;

import androidx.annotation.NonNull;

import app.state.HomeChatState;

import java.util.ArrayList;
import java.util.List;

public class InputMoreCustomIdeaFragment extends BaseInputFragment implements BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {

    private RecyclerView recyclerView;
    private CustomIdeaAdapter adapter;
    /**
     * Holds ideas passed in before onCreateView so they are not lost while the adapter is still
     * null.
     */
    private List<String> list = new ArrayList<>();
    private SkeletonScreen skeletonScreen = null;

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View params = inflater.inflate(R.layout.chat_inputmore_custom_idea_fragment, container, false);

        recyclerView = params.findViewById(R.id.chat_input_more_custom_idea_rv_list);
        adapter = new CustomIdeaAdapter(recyclerView.getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnChildClickListener(R.id.fl_btn_edit_idea, this);
        recyclerView.setAdapter(adapter);

        // At first creation this runs before the skeleton exists, so its hide step has nothing to
        // hide; the skeleton shown next stays until a later setList call.
        setList(list);

        showLoadingSkeletonScreen();
        return params;
    }

    /**
     * Stores the reference every time; only when the adapter exists does it push the data and
     * schedule the skeleton to hide.
     */
    public void setList(List<String> ideas){
        list = ideas;
        if (adapter != null) {
            adapter.setData(ideas);
            hideLoadingSkeletonScreen();
        }
    }

    @Override
    public void onItemClick(@NonNull RecyclerView parent, @NonNull View view, int position) {
        if (adapter == null){
            return;
        }
        // position indexes the adapter's current data, so the string set is the one shown in the
        // tapped row.
        HomeChatState.Companion.getInstance().getNickname().set(adapter.getData().get(position));
    }

    @Override
    public void onChildClick(@NonNull RecyclerView parent, @NonNull View view, int position) {
        if (adapter == null){
            return;
        }
        HomeChatState.Companion.getInstance().getAvatarUrl().set(adapter.getData().get(position));
    }


    public void showLoadingSkeletonScreen() {
        if (recyclerView == null) {
            return;
        }
        // Puts three placeholder rows of the default skeleton layout over the list, shimmering at
        // a 20 degree angle over a 1200 ms cycle; adapter is the real adapter shown after hide.
        skeletonScreen = Skeleton.INSTANCE.bind(recyclerView)
                .adapter(adapter)
                .shimmer(true)
                .angle(20)
                .frozen(false)
                .duration(1200)
                .count(3)
                .load(R.layout.layout_default_item_skeleton)
                .show();
    }

    public void hideLoadingSkeletonScreen() {
        if (skeletonScreen != null) {
            if (this.recyclerView != null) {
                // Posting through the RecyclerView delays the hide by 250 ms and runs it on that
                // view's thread.
                recyclerView.postDelayed(() -> skeletonScreen.hide(), 250);
            } else {
                skeletonScreen.hide();
            }
        }
    }


}
