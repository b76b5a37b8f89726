// Stand-in for ShareSDK's Platform: one share/sign-in service, known by its name. There is no
// sign-in service here: showUser reports to the listener on the main thread cancel, unless a test
// has set another outcome with setOutcome; COMPLETE authorises the platform and reports the account
// its db holds, ERROR reports a failure.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int CANCEL = 0;
    public static final int COMPLETE = 1;
    public static final int ERROR = 2;

    private static int outcome = CANCEL;

    /** The outcome every later showUser reports (CANCEL, COMPLETE or ERROR). */
    public static void setOutcome(int newOutcome) {
        outcome = newOutcome;
    }

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean authorised;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in (if need be) and reports the user's info; account null for the signed-in user. */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        final int result = outcome;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == COMPLETE) {
                authorised = true;
            }
            if (l == null) {
                return;
            }
            if (result == COMPLETE) {
                l.onComplete(this, ACTION_USER_INFOR, db.copy());
            } else if (result == ERROR) {
                l.onError(this, ACTION_USER_INFOR, new Exception("sign-in failed"));
            } else {
                l.onCancel(this, ACTION_USER_INFOR);
            }
        });
    }

    /**
     * Here only a COMPLETE showUser sets this and removeAccount clears it, whereas ShareSDK
     * answers from whether the token kept in the platform's db is still valid.
     */
    public boolean isAuthValid() {
        return authorised;
    }

    /** Forgets the sign-in and its account. */
    public void removeAccount(boolean removeCookie) {
        authorised = false;
        db.clear();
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
