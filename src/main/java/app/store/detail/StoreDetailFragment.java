/*
 * Shows one store's details, fetched by id. The fragment reads the id from its arguments and
 * inflates the layout; bindViews then looks up every view, sizes the header, and either shows the
 * empty state at once or asks StoreRepository for the store. The repository callback saves the
 * result and calls showStore, which fills the text, image and click handlers and tells a hosting
 * StoreDetailActivity that loading is done. The phone, email, website and mall rows launch dial,
 * mail, browser or in-app intents. Several comma-separated phone numbers go through a chooser
 * dialog that is built once and then reused.
 */
package app.store.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.maxwon.mobile.module.common.CommonStrings;
import com.maxwon.mobile.module.common.activities.StoreMapActivity;
import com.maxwon.mobile.module.store.activities.StoreDetailActivity;
import com.maxwon.mobile.module.store.models.Store;

import app.store2.StoreRepository;

import base.BaseFragment;

import storeres.DetailViewIds;
import storeres.DrawableRes;
import storeres.LayoutIds;
import storeres.StoreStrings;

import util.DensityUtils;
import util.ImageLoader;
import util.ImageUrls;
import util.OpenHours;
import util.ToastUtils;

public class StoreDetailFragment extends BaseFragment {

    private Context context;
    private String storeId;
    /**
     * Null until the repository call succeeds; showStore treats null as the empty state, and
     * getStore hands the value to callers.
     */
    private Store store;
    private LinearLayout contentLayout, phoneLayout, emailLayout, websiteLayout;
    private LinearLayout mapLayout, mallLayout;
    private TextView emptyView, hoursExtraText;
    private View divider;
    private TextView nameText, descText, phoneText, emailText, websiteText;
    private TextView addressText, hoursText, mallText;
    private RelativeLayout headerLayout;
    private ImageView coverImage;
    /**
     * Split from the comma-separated tels string; it stays null when the store has no phones, and
     * showPhoneChooser checks for that.
     */
    private String[] phoneNumbers;
    /**
     * Created on the first tap with several numbers and reused afterwards; its adapter holds the
     * array it was built with.
     */
    private Dialog phoneDialog;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // A missing "id" argument gives null here, which bindViews takes as the empty state
        // without any repository call. getArguments must be non-null, so create this fragment
        // through newInstance.
        storeId = getArguments().getString("id", null);
        View v = inflater.inflate(LayoutIds.fragment_store_detail, container, false);
        // bindViews also starts the load, so every view field is set before the repository
        // callback can touch it.
        bindViews(v);
        return v;
    }

    /**
     * The progress bar is hidden in both outcomes. A failure leaves store as it was, null if no
     * load has succeeded, so showStore shows the empty view and a toast then reports the failure.
     */
    private void loadStore() {
        progressBar.setVisibility(View.VISIBLE);
        StoreRepository.getInstance().getStoreById(storeId,
                new StoreRepository.ResultCallback<Store>() {
                    @Override
                    public void onSuccess(Store result) {
                        progressBar.setVisibility(View.GONE);
                        store = result;
                        showStore();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        showStore();
                        ToastUtils.show(context, StoreStrings.store_load_failed);
                    }
                });
    }

    private void bindViews(View v) {
        contentLayout = v.findViewById(DetailViewIds.store_content);
        headerLayout = v.findViewById(DetailViewIds.store_header);
        coverImage = v.findViewById(DetailViewIds.store_cover);
        nameText = v.findViewById(DetailViewIds.store_name);
        descText = v.findViewById(DetailViewIds.store_desc);
        addressText = v.findViewById(DetailViewIds.store_address);
        phoneText = v.findViewById(DetailViewIds.store_phone);
        hoursText = v.findViewById(DetailViewIds.store_hours);
        emailText = v.findViewById(DetailViewIds.store_email);
        websiteText = v.findViewById(DetailViewIds.store_website);
        mapLayout = v.findViewById(DetailViewIds.store_map_layout);
        phoneLayout = v.findViewById(DetailViewIds.store_phone_layout);
        emailLayout = v.findViewById(DetailViewIds.store_email_layout);
        websiteLayout = v.findViewById(DetailViewIds.store_website_layout);
        hoursExtraText = v.findViewById(DetailViewIds.store_hours_desc);
        divider = v.findViewById(DetailViewIds.store_hours_divider);
        mallLayout = v.findViewById(DetailViewIds.store_mall_layout);
        mallText = v.findViewById(DetailViewIds.store_mall_name);
        emptyView = v.findViewById(DetailViewIds.empty_view);
        progressBar = v.findViewById(DetailViewIds.progress_bar);

        // The header height is half the screen width: a 1080-pixel-wide screen gives a 540-pixel
        // header, a 2:1 cover area.
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        layoutParams.height = DensityUtils.getScreenWidth(getContext()) / 2;
        headerLayout.setLayoutParams(layoutParams);

        // Content stays hidden until showStore has a store, so a pending or failed load shows only
        // the progress bar or the empty view.
        contentLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(storeId)) {
            showStore();
        } else {
            loadStore();
        }
    }

    /**
     * Puts the id under the same "id" key that onCreateView reads back.
     */
    public static StoreDetailFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        StoreDetailFragment fragment = new StoreDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showStore() {
        // Only the empty view changes on this path; the content was already hidden in bindViews.
        if (TextUtils.isEmpty(storeId) || store == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // The host is notified before the views are filled.
        notifyHostActivity();
        emptyView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // The front picture is preferred and center-cropped. Otherwise the plain picture is loaded
        // without cropping, with the same placeholder in both cases. ImageUrls.toFullUrl turns the
        // stored value into the URL that is loaded.
        if (!TextUtils.isEmpty(store.getFrontPic())) {
            ImageLoader.with(context)
                    .load(ImageUrls.toFullUrl(store.getFrontPic()))
                    .placeholder(DrawableRes.placeholder_image)
                    .crop().into(coverImage);
        } else {
            ImageLoader.with(context).load(ImageUrls.toFullUrl(store.getPic())).placeholder(DrawableRes.placeholder_image).into(coverImage);
        }
        nameText.setText(store.getName());
        descText.setText(store.getDesc());
        addressText.setText(store.getAddress());
        // The map screen reads name, address and coordinates from these extras; the listener reads
        // store at tap time.
        mapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoreMapActivity.class);
                intent.putExtra("intent_key_name", store.getName());
                intent.putExtra("intent_key_address", store.getAddress());
                intent.putExtra("intent_key_latitude", store.getLatitude());
                intent.putExtra("intent_key_longitude", store.getLongitude());
                startActivity(intent);
            }
        });

        // Without phone numbers the row shows the "no phone" string and gets no click listener,
        // and phoneNumbers keeps its previous value.
        if (TextUtils.isEmpty(store.getTels())) {
            phoneText.setText(context.getString(StoreStrings.store_no_phone));
        } else {
            // "123,456" gives two entries, so a tap opens the chooser. A single "123" gives one
            // entry, and a tap dials the whole tels string directly.
            phoneNumbers = store.getTels().split(",");
            phoneText.setText(store.getTels());

            phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (phoneNumbers.length == 1) {
                        dialPhone(store.getTels());
                    } else {
                        showPhoneChooser();
                    }
                }
            });
        }

        // A non-empty duration from the store wins; otherwise OpenHours.format builds the text
        // from the open date and time.
        String openDuration = store.getOpenDuration(getActivity());
        if (TextUtils.isEmpty(openDuration)) {
            hoursText.setText(OpenHours.format(context, store.getOpenDate(), store.getOpenTime()));
        } else {
            hoursText.setText(openDuration);
        }
        // The extra description and its divider are hidden together when the description is empty.
        // Otherwise it appears in parentheses, so "holidays closed" becomes "(holidays closed)".
        if (TextUtils.isEmpty(store.getOpenDurationDesc())) {
            hoursExtraText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            hoursExtraText.setText("(" + store.getOpenDurationDesc() + ")");
        }

        if (!TextUtils.isEmpty(store.getEmail())) {
            emailLayout.setVisibility(View.VISIBLE);
            emailText.setText(store.getEmail());
            emailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_SENDTO with a mailto URI is answered only by mail apps.
                    Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + store.getEmail()));
                    startActivity(intent);
                }
            });
        } else {
            emailLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(store.getWebsite())) {
            websiteLayout.setVisibility(View.VISIBLE);
            websiteText.setText(store.getWebsite());
            websiteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A website no app can open, such as a bare host name, is only logged.
                    try {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(store.getWebsite()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            websiteLayout.setVisibility(View.GONE);
        }

        // Without a mall the row is hidden; with one, it shows the mall name and links to the
        // mall's shop.
        if (store.getMall() != null) {
            mallText.setText(store.getMall().name);
            mallLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the mall's shop page through the app's own URI scheme
                    try {
                        Intent intent = new Intent();
                        // The URI is the app's scheme from CommonStrings followed by
                        // "://module.business.shop". It is sent with a custom action and the
                        // mall's objectId as the "id" extra, and if nothing handles it the
                        // exception is only printed.
                        intent.setData(Uri.parse(getString(CommonStrings.app_scheme) + "://module.business.shop"));
                        intent.setAction("maxwon.action.goto");
                        intent.putExtra("id", store.getMall().objectId);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            mallLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns quietly when no numbers were parsed. A single number is dialed at once; for more, a
     * list of numbers without dividers is shown in a titled dialog, and tapping row i dials
     * phoneNumbers[i].
     */
    private void showPhoneChooser() {
        if (phoneNumbers == null) {
            return;
        }
        if (phoneNumbers.length == 1) {
            dialPhone(phoneNumbers[0]);
        } else {
            // Built only on first use; later calls just show the same dialog again.
            if (phoneDialog == null) {
                ListView phoneListView = new ListView(context);
                phoneListView.setDivider(null);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(
                        context,
                        LayoutIds.item_phone_number, phoneNumbers);
                phoneListView.setAdapter(adapter);

                phoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        dialPhone(phoneNumbers[i]);
                    }
                });
                phoneDialog = new androidx.appcompat.app.AlertDialog.Builder(context)
                        .setTitle(StoreStrings.choose_phone)
                        .setView(phoneListView)
                        .create();
            }
            phoneDialog.show();
        }
    }

    /**
     * Only a StoreDetailActivity host is notified; any other host, or a detached fragment where
     * getActivity returns null, is skipped.
     */
    private void notifyHostActivity() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof StoreDetailActivity) {
            ((StoreDetailActivity) activity).onStoreLoaded();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call. If no
     * app handles it, startActivity throws and a toast is shown instead.
     */
    private void dialPhone(String phone) {
        try {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:" + phone));
            startActivity(phoneIntent);
        } catch (Exception e) {
            ToastUtils.show(context, StoreStrings.dial_failed);
        }
    }

    /**
     * Null until a load has succeeded.
     */
    public Store getStore() {
        return store;
    }
}
