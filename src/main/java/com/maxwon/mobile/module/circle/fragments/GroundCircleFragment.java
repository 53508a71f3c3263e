/*
 * Requests everyone's posts from offset skip and hands the reply to the shared feed callback,
 * which replaces the list or appends to it.
 */
package com.maxwon.mobile.module.circle.fragments;

import app.circle.CircleRepository;

/**
 * Everyone's posts, newest first.
 */
public class GroundCircleFragment extends BaseCircleFragment {

    @Override
    public void loadData() {
        super.loadData();
        CircleRepository.getInstance().getGroundCircle(skip, 1, false, feedCallback());
    }
}
