/*
 * Base RecyclerView adapter that appends a FooterLayout row after the subclass's data rows.
 * Subclasses supply getDataCount and their own view types and holders. This class only creates and
 * binds the footer, marking it with view type 100 and passing footerState to it on each bind.
 */
package com.selvezo.android.core.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Neither setter calls a notify method, so changes to these two fields show only after the
     * adapter is refreshed or the footer is rebound.
     */
    boolean showFooter = true;
    int footerState = 0;
    protected Context context;

    public LoadMoreAdapter(Context context)
    {
        this.context = context;
    }

    // One extra item for the footer when there is data and the footer is shown
    @Override
    public int getItemCount()
    {
        int count = getDataCount();
        if (count != 0 && showFooter)
        {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type 100 marks the footer and other positions get the base default type, so subclass row
        // types must not use 100.
        return isFooterPosition(position) ? 100 : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Returns null for every type but 100, so subclasses must override this and call through
        // only for the footer type.
        RecyclerView.ViewHolder holder = null;
        if (100 == viewType)
        {
            holder = new FooterViewHolder(createFooterView());
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof FooterViewHolder)
        {
            FooterViewHolder footer = (FooterViewHolder)holder;
            footer.footerView.setState(footerState);
        }
    }

    public void setShowFooter(boolean showFooter)
    {
        this.showFooter = showFooter;
    }

    public boolean isFooterPosition(int position)
    {
        // With 5 data rows and the footer on, the count is 6 and position 5 is the footer; with 0
        // rows the count is 0, so no position matches.
        return position == (getItemCount() - 1) && showFooter;
    }

    public abstract int getDataCount();

    public void setFooterState(int state)
    {
        footerState = state;
    }

    FooterLayout createFooterView()
    {
        FooterLayout footerView = new FooterLayout(context);
        // RecyclerView.LayoutParams let the footer row span the list's full width.
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return footerView;
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder
    {
        public FooterLayout footerView;

        public FooterViewHolder(FooterLayout footerView)
        {
            super(footerView);
            this.footerView = footerView;
        }
    }

}
