/*
 * Holds a reply whose data carries two parts: a banner (image url, width, height and click target)
 * and an invite card (title, description and click target). Callers reach both through getData(),
 * then getBanner() or getInvite().
 */
package com.selvezo.android.gson;

/**
 * Reply with an account's banner and invite card.
 */
public class BannerModel extends BaseDataModel {

    /**
     * Stays null when the reply has no data, so callers check it before reading the banner or the
     * invite.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private BannerBean banner;
        private Invite invite;

        public BannerBean getBanner() {
            return banner;
        }

        public Invite getInvite() {
            return invite;
        }

        /**
         * Width and height are plain ints and read 0 when the reply omits them.
         */
        public static class BannerBean {
            private String url;
            private int width;
            private int height;
            private String click_url;

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getClick_url() {
                return click_url;
            }
        }

        /**
         * The invite card has no image of its own, only text and its own click_url.
         */
        public static class Invite {
            private String title;
            private String desc;
            private String click_url;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getClick_url() {
                return click_url;
            }
        }
    }
}
