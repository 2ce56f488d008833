/*
 * Shows two cards: one opens ChatRoom and the other opens the quiz PlayActivity. A remote config
 * flag, read each time setUpViews runs, shows or hides the quiz card. createView inflates the
 * binding that setUpViews then wires, so createView has to run first.
 */
package com.bramerex.ananduarkaj.Friendzz.View.UserMain;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerex.ananduarkaj.Friendzz.base.BaseFragment;
import com.bramerex.ananduarkaj.Friendzz.binding.DiscoverBinding;
import com.bramerex.ananduarkaj.Friendzz.View.ChatRoom.ChatRoom;
import com.bramerex.ananduarkaj.Quiz.PlayActivity;

public class ExploreFragment extends BaseFragment {

    private DiscoverBinding binding;

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new ExploreFragment.
     */

    static ExploreFragment newInstance() {
        return new ExploreFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUpViews() {
        binding.chatRoomCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chatRoomIntent = new Intent(getActivity(), ChatRoom.class);
                startActivity(chatRoomIntent);
            }
        });


        // Only the exact value n hides the quiz card; any other string, such as N or no, leaves it
        // visible.
        if (getApp().getRemoteConfig().getString("showquiz").equals("n"))
            binding.randomMeetQuizCard.setVisibility(View.GONE);
        else
            binding.randomMeetQuizCard.setVisibility(View.VISIBLE);
        binding.randomMeetQuizCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent quizIntent = new Intent(getActivity(), PlayActivity.class);
                startActivity(quizIntent);
            }
        });

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; setUpViews reads this field to reach the two cards.
        binding = DiscoverBinding.inflate(inflater);
        return binding.getRoot();
    }
}
