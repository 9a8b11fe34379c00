/*
 * Shows every ad location known to AdPool as an expandable list, with each location's ad objects
 * as its children, and opens a detail screen for a tapped ad. The inner adapter both supplies the
 * rows and handles child clicks. Group names are read once, when the adapter is built. Each child
 * lookup queries AdPool again, so ads are read at the moment a row is drawn or clicked.
 */
package com.brinedor.adlib.test_tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;

import java.util.List;

import unnamed.AdPool;

public class TestADsListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ads_list);

        ExpandableListView exListView = findViewById(R.id.test_ads_expandableListView);
        AdsListAdapter adapter = new AdsListAdapter();
        exListView.setAdapter(adapter);
        // The adapter doubles as the child-click listener, so clicks resolve ads through the same
        // lookup that drew the rows.
        exListView.setOnChildClickListener(adapter);
    }

    public void onClose(View view){
        finish();
    }

    class AdsListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener{
        private List<String> groups;

        public AdsListAdapter() {
            // The location list is fetched only here, and the group count and names come from this
            // reference for the adapter's lifetime.
            groups = AdPool.getLocations();
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A location released by an online config keeps its key with a null pool: no ads.
            List<AdObject> pool = AdPool.getPool(groups.get(groupPosition));
            return pool == null ? 0 : pool.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The child is looked up by location name on every call, and childPosition indexes
            // that location's pool in its stored order.
            return AdPool.getPool(groups.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view;
            if (convertView != null){
                view = convertView;
            }else {
                // A row is inflated only when there is no recycled view to reuse, and every text
                // shown is overwritten below either way.
                view = getLayoutInflater().inflate(R.layout.list_item_expandablelistview_location, null);
            }
            TextView locationView = view.findViewById(R.id.test_tv_location);
            TextView stateView = view.findViewById(R.id.test_tv_state);
            locationView.setText((String)getGroup(groupPosition));
            // The state label follows isExpanded, showing the collapse hint on an open group and
            // the expand hint on a closed one.
            if (isExpanded){
                stateView.setText("收起↑↑");
            }else {
                stateView.setText("展开↓↓");
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView != null){
                view = convertView;
            }else {
                view = getLayoutInflater().inflate(R.layout.list_item_expandablelistview_child_ad,null);
            }

            TextView adInfo = view.findViewById(R.id.test_tv_ad_key);
            AdObject ad = (AdObject)getChild(groupPosition, childPosition);
            // Example: priority 2, a platform named P, a kind whose toString is banner, id abc and
            // loaded true render as three lines: "2--P--banner", "ID: abc " and "isReady: true".
            adInfo.setText(String.format("%d--%s--%s\r\nID: %s \r\nisReady: %b",
                    ad.getPriority(), ad.getPlatform().getName(),
                    ad.getAdKind().toString(), ad.getId(), ad.isLoaded()));
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            AdObject ad = (AdObject)getChild(groupPosition, childPosition);
            // Returning false leaves the click unhandled, so the list applies its default
            // behaviour.
            if (ad == null){
                return false;
            }

            Intent intent = new Intent(TestADsListActivity.this, TestADsDetailActivity.class);
            // The ad is handed over through a static field rather than the Intent, and it is set
            // before startActivity so the detail screen can find it.
            TestADsDetailActivity.selectedAd = ad;
            startActivity(intent);
            return true;
        }
    }
}
