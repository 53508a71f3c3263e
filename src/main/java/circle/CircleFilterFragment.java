/*
 * Lists circles from the repository narrowed by a list of filter strings. newInstance puts the
 * list in the arguments. loadData reads it once, wraps it as a JSON object under circleFilter,
 * URL-encodes it with colons left intact, and requests the page at the current skip. A good
 * response replaces the shared circles list when skip is 0 and appends otherwise, then calls
 * onDataLoaded. Parse errors and network errors call onLoadFailed and show a toast.
 */
package circle;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.circle.CircleRepository;

import com.maxwon.mobile.module.circle.fragments.BaseCircleFragment;
import com.maxwon.mobile.module.common.api.ApiManager;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import parser.CircleParser;

import res.StringIds;

import util.ToastUtils;

public class CircleFilterFragment extends BaseCircleFragment {
    private ArrayList<String> circleFilter;

    public static CircleFilterFragment newInstance(ArrayList<String> arrayList) {
        Bundle args = new Bundle();
        CircleFilterFragment fragment = new CircleFilterFragment();
        args.putSerializable("intent_key_circle_filter", arrayList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        // The arguments are read only while the field is null, so later loads reuse the same list.
        if (circleFilter == null) {
            circleFilter = (ArrayList<String>) getArguments().getSerializable("intent_key_circle_filter");
        }
        // Stays empty when the list is null or empty or JSON building throws; the request then
        // carries an empty filter, left unencoded.
        String filterString = "";
        try {
            if (circleFilter != null && circleFilter.size() > 0) {
                JSONArray jsonArray = new JSONArray(circleFilter);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("circleFilter", jsonArray);
                filterString = jsonObject.toString();
            }
        } catch (Exception e) {
        }
        super.loadData();
        CircleRepository.getInstance().getCustomCircle(skip, 1, false,
                !TextUtils.isEmpty(filterString) ? Uri.encode(filterString, ":") : filterString
                , new ApiManager.ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // A null body calls neither onDataLoaded nor onLoadFailed.
                        if (responseBody != null) {
                            try {
                                if (skip == 0) {
                                    circles.clear();
                                }
                                circles.addAll(CircleParser.parse(new String(responseBody.bytes())));
                                onDataLoaded();
                            } catch (Exception e) {
                                ToastUtils.showToast(getActivity(), StringIds.loadFailed);
                                onLoadFailed();
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable error) {
                        onLoadFailed();
                        // onLoadFailed always runs, but the toast appears only while the fragment
                        // is visible.
                        if (isVisibleToUser()) {
                            ToastUtils.showToast(getActivity(), StringIds.loadFailed);
                        }
                    }
                });
    }
}
