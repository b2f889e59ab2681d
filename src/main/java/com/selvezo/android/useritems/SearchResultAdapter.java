/*
 * Shows search results ahead of any rows the LoadMoreAdapter base adds. Each SearchEntity gets one
 * row with its icon, name, price and getCn_name() text, and tapping the row opens its detail URL
 * in WebActivity. setResults supplies the list. Positions inside the list are result rows, and
 * later positions go to the base adapter.
 */
package com.selvezo.android.useritems;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvezo.android.R;
import com.selvezo.android.core.entity.SearchEntity;
import com.selvezo.android.core.view.LoadMoreAdapter;
import com.selvezo.android.web.WebActivity;

import java.util.List;

public class SearchResultAdapter extends LoadMoreAdapter {
    private static final int SEARCH_RESULT = 0;
    private List<SearchEntity> searchResults;

    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // A position below the result count is a result row: with 5 results, positions 0 to 4 are
        // results and 5 onward are typed by the base.
        if (position < searchResults.size()) return SEARCH_RESULT;
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case SEARCH_RESULT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_layout, null);
                holder = new SearchViewHolder(view);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case SEARCH_RESULT:
                final SearchEntity entity = searchResults.get(position);
                SearchViewHolder searchHolder = (SearchViewHolder) holder;
                searchHolder.icon.setImageURI(entity.getIcon());
                searchHolder.name.setText(entity.getName());
                // The price and getCn_name() values are inserted as format arguments into string
                // resources rather than shown raw.
                searchHolder.price.setText(context.getString(R.string.price, entity.getPrice()));
                searchHolder.cnName.setText(context.getString(R.string.cn_name, entity.getCn_name()));
                searchHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail page receives getCn_name() as its second argument alongside
                        // getDetail_url().
                        Intent intent = WebActivity.newIntent(context, entity.getDetail_url(), entity.getCn_name());
                        context.startActivity(intent);
                    }
                });
                break;
        }
        // Every row is also passed on to the base adapter's binding.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getDataCount() {
        // A null list counts as no results.
        return searchResults == null ? 0 : searchResults.size();
    }

    /**
     * Stores the list by reference without notifying the adapter.
     */
    public void setResults(List<SearchEntity> searchResults) {
        this.searchResults = searchResults;
    }

    private static class SearchViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView cnName;
        TextView price;
        TextView name;

        public SearchViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.search_item_icon_sdv);
            cnName = (TextView) itemView.findViewById(R.id.search_item_cnname_tv);
            price = (TextView) itemView.findViewById(R.id.search_item_price_tv);
            name = (TextView) itemView.findViewById(R.id.search_item_name_tv);
        }
    }
}
