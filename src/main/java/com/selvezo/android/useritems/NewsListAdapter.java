/*
 * Binds a list of news posts, optionally headed by a single banner row, on top of the
 * LoadMoreAdapter base. When a banner is set it takes position 0 and every news row sits one
 * position later, so the view type, count and binding all account for that offset. Any view type
 * other than news or banner is created and handled by the base. News rows show the author, text,
 * reply count, relative time and an optional picture, and wire clicks to the author page, the
 * detail screen, sharing and following. A successful follow request updates the NewsEntity in the
 * list and rebinds every row.
 */
package com.selvezo.android.useritems;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvezo.android.R;
import com.selvezo.android.activity.NewsDetailActivity;
import com.selvezo.android.activity.OfficialAccountActivity;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.core.e.VolleyHelper;
import com.selvezo.android.core.entity.NewsEntity;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.TimeAgoFormatter;
import com.selvezo.android.core.util.UserPreferences;
import com.selvezo.android.core.view.LoadMoreAdapter;
import com.selvezo.android.gson.BannerModel;
import com.selvezo.android.gson.BaseDataModel;
import com.selvezo.android.share.ShareTwoTextTask;
import com.selvezo.android.user.SmsVerifyActivity;
import com.selvezo.android.web.WebActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListAdapter extends LoadMoreAdapter {
    /**
     * View type codes for news and banner rows; onCreateViewHolder and onBindViewHolder switch on
     * these same values.
     */
    private static final int NEWS = 0;
    private static final int BANNER = 1;

    /**
     * Kept by reference, so the followed flag that followUser sets on an entry shows up when rows
     * are rebound.
     */
    private List<NewsEntity> newsList;
    private BannerModel.DataBean.BannerBean banner;

    public NewsListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 becomes a banner, and only while one is set; every other position is
        // typed by the base adapter.
        if (banner != null) {
            if (position == 0) return BANNER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getDataCount() {
        // Counts content rows as the news entries plus one for a banner, so 10 news items with a
        // banner give 11. A null list counts as zero.
        int newsCount = newsList == null ? 0 : newsList.size();
        return newsCount + (banner == null ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case NEWS:
                view = LayoutInflater.from(context).inflate(R.layout.news_list_item_common_layout, parent, false);
                holder = new NewsViewHolder(view);
                break;
            case BANNER:
                view = LayoutInflater.from(context).inflate(R.layout.news_list_banner_item, parent, false);
                holder = new BannerViewHolder(view);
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
            case NEWS:
                // Undo the banner offset so that adapter position 1 reads newsList index 0.
                if (banner != null) {
                    position -= 1;
                }
                NewsViewHolder newsHolder = (NewsViewHolder) holder;
                final NewsEntity news = newsList.get(position);

                if (news.getUser() != null) {
                    newsHolder.username.setText(news.getUser().getName());
                    newsHolder.avatar.setImageURI(news.getUser().getAvatar());
                    // A followed value of 1 hides the button. Any other value shows it and
                    // attaches a listener that follows the author when logged in, or else opens
                    // SMS verification.
                    if (news.getUser().getFollowed() == 1) {
                        newsHolder.followButton.setVisibility(View.GONE);
                    } else {
                        newsHolder.followButton.setVisibility(View.VISIBLE);
                        newsHolder.followButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (UserPreferences.isLoggedIn(context)) {
                                    followUser(news);
                                } else {
                                    Intent loginIntent = new Intent(context, SmsVerifyActivity.class);
                                    context.startActivity(loginIntent);
                                }
                            }
                        });
                    }
                } else {
                    // A row without an author clears the name and avatar, so a recycled holder
                    // does not keep the previous author's.
                    newsHolder.username.setText("");
                    newsHolder.avatar.setImageURI("");
                    // nor a previous author's follow button
                    newsHolder.followButton.setVisibility(View.GONE);
                }
                newsHolder.content.setText(news.getContent());
                // A reply count of 0 shows the reply label instead of the number.
                newsHolder.commentCount.setText(news.getReply_count() == 0 ? context.getString(R.string.reply) : String.valueOf(news.getReply_count()));
                // created_at is in seconds; multiplying by 1000L gives milliseconds in long
                // arithmetic for the relative time text.
                newsHolder.time.setText(TimeAgoFormatter.format(news.getCreated_at() * 1000L));
                // Shared by the avatar and the name area. Both open the author's account page by
                // user id; a row with no author opens nothing.
                View.OnClickListener userClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (news.getUser() != null) {
                            OfficialAccountActivity.start(context, String.valueOf(news.getUser().getId()));
                        }
                    }
                };
                newsHolder.avatar.setOnClickListener(userClick);
                newsHolder.nameLayout.setOnClickListener(userClick);
                // A click on the row itself opens the detail screen for this entry.
                newsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = NewsDetailActivity.newIntent(context, news);
                        context.startActivity(intent);
                    }
                });

                newsHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share text pairs the post content with its creation time, formatted
                        // as year-month-day hour:minute in the device's default time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date d = new Date(news.getCreated_at() * 1000L);
                        String timeText = sdf.format(d);
                        new ShareTwoTextTask(news.getContent(), timeText, context).execute();
                    }
                });
                // Holders are recycled, so each branch must set the visibility explicitly; a row
                // without a picture collapses the image view.
                if (news.getPic() == null) {
                    newsHolder.picture.setVisibility(View.GONE);
                } else {
                    newsHolder.picture.setVisibility(View.VISIBLE);
                    // Scale the picture so that its longer side fits within 160dp
                    int maxSize = AppUtils.dip2px(context, 160.0F);
                    // Multiplying before dividing keeps the integer ratio. If 160dp is 480 px, a
                    // 1200x800 picture becomes 480x320 and a 300x900 one becomes 160x480. A
                    // picture with equal sides takes the height branch, and one that already fits
                    // keeps its own size.
                    int w, h;
                    if (news.getPic().getWidth() > news.getPic().getHeight()) {
                        if (news.getPic().getWidth() > maxSize) {
                            w = maxSize;
                            h = maxSize * news.getPic().getHeight() / news.getPic().getWidth();
                        } else {
                            w = news.getPic().getWidth();
                            h = news.getPic().getHeight();
                        }
                    } else {
                        if (news.getPic().getHeight() > maxSize) {
                            w = maxSize * news.getPic().getWidth() / news.getPic().getHeight();
                            h = maxSize;
                        } else {
                            w = news.getPic().getWidth();
                            h = news.getPic().getHeight();
                        }
                    }
                    // The picture's parent must be a LinearLayout for this cast to work; the
                    // computed size replaces the layout's size on every bind.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newsHolder.picture.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = h;
                    newsHolder.picture.setLayoutParams(layoutParams);
                    newsHolder.picture.setImageURI(news.getPic().getSrc());
                }
                break;
            case BANNER:
                BannerViewHolder bannerHolder = (BannerViewHolder) holder;
                // The banner spans the screen width and keeps its aspect ratio
                int bWidth = AppUtils.getScreenWidth(context);
                // For a 1080 px wide screen and a 750x300 banner, the height is 1080*300/750 = 432
                // px.
                int bHeight = bWidth * banner.getHeight() / banner.getWidth();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bWidth, bHeight);
                bannerHolder.bannerImage.setLayoutParams(layoutParams);
                bannerHolder.bannerImage.setImageURI(banner.getUrl());
                bannerHolder.bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the banner's click URL in WebActivity with an empty second
                        // argument.
                        Intent intent = WebActivity.newIntent(context, banner.getClick_url(), "");
                        context.startActivity(intent);
                    }
                });
                break;
        }
        // Every row, including the types handled above, is also passed on to the base adapter's
        // binding.
        super.onBindViewHolder(holder, position);
    }

    /**
     * Posts the author's id to the follow URL. A nonzero errno shows the server's message as a
     * toast. An errno of 0 marks the author as followed on the entity and rebinds the list, which
     * hides this row's follow button.
     */
    private void followUser(final NewsEntity news) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(news.getUser().getId()));
        VolleyHelper.getInstance().httpPost(ApiUrls.followUrl, BaseDataModel.class, map, null, new HttpCallbacks.Listener<BaseDataModel>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(BaseDataModel response) {
                if (response.getErrno() != 0) {
                    AppUtils.showToast(context, response.getErrmsg());
                } else {
                    news.getUser().setFollowed(1);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onCache(BaseDataModel response) {

            }
        }, null, false);
    }

    /**
     * Neither setter notifies the adapter, so the list is redrawn only when the caller triggers
     * it.
     */
    public void setNewsList(List<NewsEntity> newsList) {
        this.newsList = newsList;
    }

    /**
     * A null banner removes the banner row along with the one-position offset.
     */
    public void setBanner(BannerModel.DataBean.BannerBean banner) {
        this.banner = banner;
    }

    /**
     * Looks up the row's subviews once per inflated layout, so that binding does not search for
     * them again.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView username;
        TextView content;
        TextView commentCount;
        TextView time;
        LinearLayout commentLayout;
        LinearLayout shareLayout;
        TextView followButton;
        SimpleDraweeView picture;
        LinearLayout nameLayout;

        public NewsViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.news_list_item_avatar_sdv);
            username = (TextView) itemView.findViewById(R.id.news_list_item_username);
            content = (TextView) itemView.findViewById(R.id.news_list_item_content_tv);
            time = (TextView) itemView.findViewById(R.id.news_list_item_time_tv);
            commentCount = (TextView) itemView.findViewById(R.id.news_list_item_comment_count_tv);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.news_list_item_comment_ll);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.news_list_item_share_ll);
            followButton = (TextView) itemView.findViewById(R.id.news_list_item_follow_tv);
            nameLayout = (LinearLayout) itemView.findViewById(R.id.news_list_item_name_ll);
            picture = (SimpleDraweeView) itemView.findViewById(R.id.news_list_item_pic_sdv);
        }
    }

    /**
     * Holds the banner image, whose layout params onBindViewHolder replaces with screen-wide ones.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView bannerImage;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = (SimpleDraweeView) itemView.findViewById(R.id.news_list_banner_sdv);
        }
    }
}
