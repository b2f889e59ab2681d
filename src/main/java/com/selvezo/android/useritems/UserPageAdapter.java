/*
 * Feeds a RecyclerView on the user page with one header row followed by one row per coin, and
 * leaves later positions to LoadMoreAdapter. The header shows either the signed-in profile, follow
 * count and verification state or a login prompt, plus optional invite-code, banner and invite
 * sections. Each coin row's withdraw label either runs a server check before opening
 * WithdrawActivity or goes straight to the transfer record. setData, setBanner and setShowInvite
 * replace the state both bind methods read and then rebind every row.
 */
package com.selvezo.android.useritems;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvezo.android.R;
import com.selvezo.android.activity.InputInviteCodeActivity;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.entity.UserCoinEntity;
import com.selvezo.android.core.entity.UserInfoEntity;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.core.e.VolleyHelper;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.UserPreferences;
import com.selvezo.android.core.view.LoadMoreAdapter;
import com.selvezo.android.dialog.WithdrawDialog;
import com.selvezo.android.gson.BannerModel;
import com.selvezo.android.gson.BaseDataModel;
import com.selvezo.android.user.SmsVerifyActivity;
import com.selvezo.android.user.UserInfoEditActivity;
import com.selvezo.android.user.UserVerifyActivity;
import com.selvezo.android.user.WithdrawActivity;
import com.selvezo.android.web.WebActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPageAdapter extends LoadMoreAdapter {
    /**
     * Coin rows sit at adapter positions 1 to coins.size(); null is treated as no coins.
     */
    private List<UserCoinEntity> coins;
    /**
     * Null makes the header show the logged-out state.
     */
    private UserInfoEntity userInfo;

    /**
     * May be null; the banner and invite sections check both this and their own part before
     * showing.
     */
    private BannerModel banner;
    private boolean showInvite = true;


    public UserPageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {

        // Example with three coins: getDataCount is 4, so position 0 is the header, 1 to 3 are
        // coin rows and 4 onward falls to the base class.
        if (position == 0) {
            return 0;
        } else if (position > 0 && position < getDataCount()) {
            return 1;
        } else {

            // Positions at or past getDataCount are typed by LoadMoreAdapter.
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;


        // View types 0 and 1 must match getItemViewType; any other type is built by the base
        // class.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(context).inflate(R.layout.user_fragment_header,
                        parent, false);
                holder = new HeaderHolder(v);
                break;
            case 1:
                v = LayoutInflater.from(context).inflate(
                        R.layout.user_fragment_coin_item_layout, parent, false);
                holder = new CoinItemHolder(v);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // These position tests mirror getItemViewType, so each cast matches the holder created for
        // that type.
        if (position == 0) {
            bindHeader((HeaderHolder) holder);
        } else if (position > 0 && position < getDataCount()) {
            bindCoinItem((CoinItemHolder) holder, position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    private void bindCoinItem(final CoinItemHolder holder, int position) {
        // Shifted by one because the header occupies position 0.
        final UserCoinEntity coin = coins.get(position - 1);
        holder.coinNameTv.setText(coin.getCoin_name());
        holder.availableTv.setText(String.valueOf(coin.getAvailable()));

        holder.coinIconSdv.setImageURI(coin.getIcon());
        // The name opens a detail page only when the coin has a detail URL; otherwise the tap does
        // nothing.
        holder.coinNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(coin.getDetail_url())) {
                    Intent intent = WebActivity
                            .newIntent(context, coin.getDetail_url(), coin.getCoin_name());
                    context.startActivity(intent);
                }
            }
        });

        // An allow_withdraw of 0 means a withdrawal can be started. Any other value shows the
        // pending transfer and opens its record with the destination, amount and fee.
        if (coin.getAllow_withdraw() == 0) {
            holder.withdrawTv.setText(R.string.widthdraw);
            holder.withdrawTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkWithdraw(coin);

                }
            });

        } else {
            holder.withdrawTv.setText(R.string.wait_transfer);
            holder.withdrawTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WithdrawActivity
                            .startRecord(context, coin.getCoin_name(), coin.getCoin_id(), coin.getTo_address(), coin.getReal_amount(), coin.getReal_fee());
                }
            });
        }
    }

    private void bindHeader(HeaderHolder holder) {
        // Both branches set the follow, edit and verify sections' visibility, because recycled
        // header holders keep the state of their last bind.
        if (userInfo != null) {
            holder.usernameTv.setText(userInfo.getUser().getName());
            holder.avatar.setImageURI(userInfo.getUser().getAvatar());
            holder.usernameTv.setOnClickListener(null);
            holder.followLayout.setVisibility(View.VISIBLE);
            holder.followsTv.setText(context.getString(R.string.follow_count, userInfo
                    .getFollow().getFollows()));
            holder.fansTv.setText(context.getString(R.string.fans_count, userInfo
                    .getFollow().getFollowed()));

            // A code outside 0 to 3 matches no case below, so the verify row keeps the listener
            // and arrow from the holder's previous bind.
            holder.verifyLayout.setVisibility(View.VISIBLE);
            // codes 0 and 3 can open the verify screen, 1 and 2 cannot
            switch (userInfo.getIdentity().getCode()) {
                case 0:
                case 3:
                    holder.verifyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, UserVerifyActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    holder.verifyArrow.setVisibility(View.VISIBLE);
                    break;

                case 1:
                case 2:
                    holder.verifyLayout.setOnClickListener(null);
                    holder.verifyArrow.setVisibility(View.INVISIBLE);
                    break;
            }

            // The status text is shown as the server sends it, apart from the code switch.
            holder.verifyStatusTv.setText(userInfo.getIdentity().getStatus());



            // One listener opens profile editing from the name, the avatar or the edit label, and
            // reads the userInfo field when clicked.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    UserInfoEditActivity.start(context, userInfo.getUser());

                }
            };


            // The edit label is shown only for a loaded user and hidden in the logged-out branch.
            holder.editTv.setVisibility(View.VISIBLE);

            holder.usernameTv.setOnClickListener(clickListener);
            holder.avatar.setOnClickListener(clickListener);
            holder.editTv.setOnClickListener(clickListener);


        } else {
            holder.usernameTv.setText(R.string.please_login);
            holder.avatar.setImageURI("");
            holder.followLayout.setVisibility(View.GONE);

            holder.editTv.setVisibility(View.GONE);


            // While logged out, the name and avatar lead to SMS verification instead of editing.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SmsVerifyActivity.class);
                    context.startActivity(intent);
                }
            };

            holder.usernameTv.setOnClickListener(clickListener);
            holder.avatar.setOnClickListener(clickListener);
            holder.verifyLayout.setVisibility(View.GONE);
        }

        // showInvite starts true; the invite-code row does not depend on whether a user is loaded.
        if (showInvite) {
            holder.inviteCodeLayout.setVisibility(View.VISIBLE);

            holder.inviteCodeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is checked from preferences at click time rather than from userInfo. A
                    // logged-out user is sent to SMS verification first.
                    if (UserPreferences.isLoggedIn(context)) {
                        Intent intent = new Intent(
                                context,
                                InputInviteCodeActivity.class);
                        context
                                .startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, SmsVerifyActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            holder.inviteCodeLayout.setVisibility(View.GONE);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = WebActivity.newIntent(context, ApiUrls.invitationUrl, context
                        .getString(R.string.invite_friends));
                context
                        .startActivity(intent);
            }
        };


        // Shown only when the reply holds a banner; the image is resized to the full screen width
        // before its URI is set.
        if (banner != null && banner.getData().getBanner() != null) {
            final BannerModel.DataBean.BannerBean bannerBean = banner.getData().getBanner();
            final int width = AppUtils.getScreenWidth(context);
            // Keeps the banner's aspect ratio at full screen width, and multiplying before
            // dividing keeps integer precision. Example: a 750x300 banner on a 1080 px screen gets
            // 300 * 1080 / 750 = 432 px.
            int height = bannerBean.getHeight() * width / bannerBean.getWidth();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    width, height);

            holder.adImage.setLayoutParams(params);
            holder.adImage.setImageURI(bannerBean.getUrl());
            holder.adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Banner and invite pages are opened with an empty title.
                    Intent intent = WebActivity.newIntent(context, bannerBean.getClick_url(), "");
                    context.startActivity(intent);
                }
            });

            holder.adLayout.setVisibility(View.VISIBLE);
        } else {
            holder.adLayout.setVisibility(View.GONE);
        }


        // The invite section is decided apart from the banner, so either can show without the
        // other.
        if (banner != null && banner.getData().getInvite() != null) {

            final BannerModel.DataBean.Invite invite = banner.getData().getInvite();
            holder.inviteTitleTv.setText(invite.getTitle());
            holder.inviteDescTv.setText(invite.getDesc());
            holder.inviteLayout.setVisibility(View.VISIBLE);
            holder.inviteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = WebActivity.newIntent(context, invite.getClick_url(), "");
                    context.startActivity(intent);
                }
            });
        } else {
            holder.inviteLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Asks the server whether this coin can be withdrawn before opening the withdraw screen; the
     * request carries only coin_id.
     */
    private void checkWithdraw(final UserCoinEntity coin) {
        Map<String, String> map = new HashMap<>();
        map.put("coin_id", coin.getCoin_id());

        VolleyHelper.getInstance()
                .httpPost(ApiUrls.transferCheckUrl, BaseDataModel.class, map, null, new HttpCallbacks.Listener<BaseDataModel>() {
                    // Only onSuccess acts; errors and the other callbacks show nothing to the
                    // user.
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(BaseDataModel response) {

                        // A nonzero errno shows the server's reason in a close-only dialog instead
                        // of opening the form.
                        if (response.getErrno() != 0) {
                            WithdrawDialog dialog = new WithdrawDialog(context, R.style.DialogStyle);
                            dialog.setTitle(R.string.widthdraw);
                            dialog.setMessage(response.getErrmsg());
                            dialog.setCloseVisible(true);
                            dialog.setConfirmVisible(false);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        } else {
                            // On approval the form gets the balance and withdraw fee held by the
                            // row's entity when it was bound.
                            WithdrawActivity.start(context, coin.getCoin_name(), coin.getCoin_id(), coin.getAvailable(),
                                    coin.getWithdraw_fee());
                        }

                    }

                    @Override
                    public void onResponse(BaseDataModel response) {

                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                }, null, false);
    }


    /**
     * Both values are replaced together and every row is rebound; null coins leave only the
     * header.
     */
    public void setData(UserInfoEntity userInfo, List<UserCoinEntity> coins) {
        this.coins = coins;
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    /**
     * Replacing the banner rebinds all rows, though only the header reads it.
     */
    public void setBanner(BannerModel banner) {
        this.banner = banner;
        notifyDataSetChanged();
    }

    /**
     * Takes effect the next time the header is bound, which the rebind below triggers.
     */
    public void setShowInvite(boolean showInvite) {
        this.showInvite = showInvite;
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {

        // The +1 is the header, so the count is at least 1 even with no coins.
        return (coins == null ? 0 : coins.size()) + 1;
    }


    /**
     * Looks up every header view once per holder; fansLayout is hidden here and bindHeader never
     * shows it.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView bgImage;
        SimpleDraweeView avatar;
        TextView usernameTv, followsTv, fansTv, myCoinTv;
        LinearLayout followLayout, fansLayout;
        LinearLayout inviteCodeLayout;
        RelativeLayout inviteLayout;
        TextView verifyStatusTv, editTv;
        LinearLayout verifyLayout;
        ImageView verifyArrow;
        TextView inviteTitleTv, inviteDescTv;

        SimpleDraweeView adImage;
        LinearLayout adLayout;

        public HeaderHolder(View headerView) {
            super(headerView);
            adImage = (SimpleDraweeView) headerView.
                    findViewById(R.id.user_fragment_header_ad_sdv);
            avatar = (SimpleDraweeView) headerView
                    .findViewById(R.id.user_account_header_avatar_sdv);
            usernameTv = (TextView) headerView.findViewById(R.id.user_account_header_username_tv);

            inviteLayout = (RelativeLayout) headerView.findViewById(R.id.user_fragment_header_invite_rl);
            inviteCodeLayout = (LinearLayout) headerView.findViewById(R.id.user_fragment_header_invite_code_ll);
            myCoinTv = (TextView) headerView.findViewById(R.id.user_fragment_header_my_coin_tv);

            followLayout = (LinearLayout) headerView.findViewById(R.id.user_account_header_follow_ll);
            followsTv = (TextView) headerView.findViewById(R.id.user_account_header_follows_tv);
            fansTv = (TextView) headerView.findViewById(R.id.user_account_header_fans_tv);

            verifyLayout = (LinearLayout) headerView
                    .findViewById(R.id.user_fragment_header_user_verify_ll);
            verifyStatusTv = (TextView) headerView.findViewById(R.id
                    .user_fragment_header_verify_status_tv);
            editTv = (TextView) headerView
                    .findViewById(R.id.user_fragment_header_edit_tv);
            verifyArrow = (ImageView) headerView
                    .findViewById(R.id.user_fragment_header_verify_arrow);

            fansLayout = (LinearLayout) headerView.findViewById(R.id.user_account_header_fans_ll);
            bgImage = (SimpleDraweeView) headerView.findViewById(R.id.user_account_header_bg_sdv);
            fansLayout.setVisibility(View.GONE);

            inviteDescTv = (TextView) headerView.findViewById(R.id.user_fragment_header_invite_desc_tv);
            inviteTitleTv = (TextView) headerView.findViewById(R.id.user_fragment_header_invite_title_tv);
            adLayout = (LinearLayout) headerView.findViewById(R.id.user_fragment_header_ad_ll);


        }
    }


    /**
     * Views for one coin row, filled by bindCoinItem.
     */
    static class CoinItemHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coinIconSdv;

        TextView coinNameTv;
        TextView availableTv;
        TextView withdrawTv;

        public CoinItemHolder(View itemView) {
            super(itemView);
            coinNameTv = (TextView) itemView.findViewById(R.id.user_fragment_coin_item_name_tv);
            availableTv = (TextView) itemView.findViewById(R.id.user_fragment_coin_item_avaiable_tv);
            coinIconSdv = (SimpleDraweeView) itemView
                    .findViewById(R.id.user_fragment_coin_avatar_sdv);
            withdrawTv = (TextView) itemView.findViewById(R.id.user_fragment_coin_item_widthdraw_tv);
        }
    }
}
