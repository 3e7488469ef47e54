/*
 * A full-width bottom sheet built on BottomDialog's layout, view, width and height hooks, listing
 * privilege entries. Each row either opens a URI or starts PromotionActivity. newInstance stores
 * the trace string, city id and list in the arguments. initViews binds the close button and list,
 * and onActivityCreated restores the fields and attaches the adapter. onActivityCreated uses
 * listView, so initViews must have run first.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.PromotionActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.AccessoryInfo;

import java.util.ArrayList;

public class PrivilegeInfoDialog extends BottomDialog {
    private ImageView closeButton;
    private ListView listView;
    /**
     * Starts empty and is replaced by the deserialized argument list, which is null if that key is
     * missing. The adapter reads this field on every call.
     */
    private ArrayList<AccessoryInfo> privilegeList = new ArrayList();
    private String trace;
    private int reqCityId;

    class ViewHolder {
        TextView subtitleView;
        TextView titleView;

        ViewHolder() {
        }
    }

    public static PrivilegeInfoDialog newInstance(int reqCityId, String trace, ArrayList<AccessoryInfo> privilegeList) {
        PrivilegeInfoDialog f = new PrivilegeInfoDialog();
        Bundle args = new Bundle();
        args.putString("trace", trace);
        args.putInt("reqCityId", reqCityId);
        args.putSerializable("privilegeList", privilegeList);
        f.setArguments(args);
        return f;
    }

    /**
     * The trace goes out under the "src" extra, beside the privilege id and the request city id.
     */
    private void openPrivilege(int privilegeId) {
        Intent splash = new Intent(getContext(), PromotionActivity.class);
        splash.putExtra("privilegeId", privilegeId);
        splash.putExtra("src", trace);
        splash.putExtra("reqCityId", reqCityId);
        startActivity(splash);
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            trace = arguments.getString("trace");
            reqCityId = arguments.getInt("reqCityId");
            privilegeList = (ArrayList<AccessoryInfo>) arguments.getSerializable("privilegeList");
        }
        // When the list is null or empty no adapter is set, and the list stays blank.
        if (privilegeList != null && privilegeList.size() > 0) {
            listView.setAdapter(new AccessoryAdapter());
        }
    }

    @Override
    public void initViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.close_button);
        listView = (ListView) view.findViewById(R.id.list_view);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public float getHeightRatio() {
        return 0.6f;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_privilege_info;
    }

    class AccessoryAdapter extends BaseAdapter {
        AccessoryAdapter() {
        }


        @Override
        public AccessoryInfo getItem(int position) {
            return privilegeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public int getCount() {
            return privilegeList.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.layout_conpon_item, null);
                viewHolder.titleView = (TextView) view.findViewById(R.id.title_view);
                viewHolder.subtitleView = (TextView) view.findViewById(R.id.subtitle_view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final AccessoryInfo accessory = privilegeList.get(position);
            // The title line shows the entry's icon string and the subtitle shows its name.
            viewHolder.titleView.setText(accessory.getIcon());
            viewHolder.subtitleView.setText(accessory.getName());
            // The listener is set again on every bind, so a recycled row always acts on the entry
            // it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-empty image string is parsed as a URI and started as an intent with
                    // data and no action. Any exception, such as no activity matching, is
                    // swallowed. Without an image, the entry's quantity is passed as the privilege
                    // id to PromotionActivity.
                    if (!TextUtils.isEmpty(accessory.getImage())) {
                        try {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(accessory.getImage()));
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        openPrivilege(accessory.getQuantity());
                    }

                    // Dismiss runs on both paths, even when the URI launch threw.
                    dismiss();
                }
            });
            return view;
        }
    }
}
