package com.maxwon.mobile.module.circle.fragments;

import app.circle.CircleRepository;

/**
 * Posts of the signed-in user's relations and their own, newest first.
 */
public class FriendCircleFragment extends BaseCircleFragment {

    @Override
    public void loadData() {
        super.loadData();
        CircleRepository.getInstance().getFriendsCircle(currentUserId, skip, 1, false, feedCallback());
    }
}
