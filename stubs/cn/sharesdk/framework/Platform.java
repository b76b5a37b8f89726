// Stand-in for ShareSDK's Platform: one share/sign-in service, known by its name. There is no
// sign-in service here, so no platform is ever authorised.
package cn.sharesdk.framework;

public abstract class Platform {

    public static final int ACTION_SHARE = 9;

    private boolean authorised;

    public abstract String getName();

    public boolean isAuthValid() {
        return authorised;
    }

    /** Forgets the sign-in. */
    public void removeAccount(boolean removeCookie) {
        authorised = false;
    }

    /** What is shared to a platform; ShareContentCustomizeCallback may change it per platform. */
    public static class ShareParams {
        private String text;
        private String title;
        private String imagePath;
        private String url;
        private String quote;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setQuote(String quote) {
            this.quote = quote;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
