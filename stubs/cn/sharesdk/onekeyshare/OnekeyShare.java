// Stand-in for ShareSDK's OnekeyShare share sheet. There is no share service here: show() takes the
// first platform that is not hidden and reports the outcome to the callback on the main thread:
// cancel, unless a test has set another outcome with setOutcome; for COMPLETE and ERROR the
// customize callback first gets that platform and the share params, as before a real share, and a
// COMPLETE share logs the text it sent (tag "OnekeyShare").
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    public static final int CANCEL = 0;
    public static final int COMPLETE = 1;
    public static final int ERROR = 2;

    private static int outcome = CANCEL;

    /** The outcome every later show() reports (CANCEL, COMPLETE or ERROR). */
    public static void setOutcome(int newOutcome) {
        outcome = newOutcome;
    }

    private final Platform.ShareParams params = new Platform.ShareParams();
    private final Set<String> hidden = new HashSet<String>();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;
    private boolean silent;
    private boolean ssoDisabled;

    public void setText(String text) {
        params.setText(text);
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    /**
     * The flag is only stored and never read here; in ShareSDK's OnekeyShare a silent share goes
     * straight to the platform without the editing page.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Only sets a flag that nothing here reads; in ShareSDK it makes authorizing use web
     * authorization instead of the platform's own app (SSO).
     */
    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void addHiddenPlatform(String name) {
        hidden.add(name);
    }

    public void show(Context context) {
        Platform first = null;
        for (Platform p : ShareSDK.getPlatformList()) {
            if (!hidden.contains(p.getName())) {
                first = p;
                break;
            }
        }
        final PlatformActionListener l = callback;
        final Platform offered = first;
        if (offered == null) {
            return;
        }
        final int result = outcome;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result != CANCEL && customizeCallback != null) {
                customizeCallback.onShare(offered, params);
            }
            if (l == null) {
                return;
            }
            if (result == COMPLETE) {
                Log.d("OnekeyShare", offered.getName() + " text=" + params.getText());
                l.onComplete(offered, Platform.ACTION_SHARE, new HashMap<String, Object>());
            } else if (result == ERROR) {
                l.onError(offered, Platform.ACTION_SHARE, new Exception("share failed"));
            } else {
                l.onCancel(offered, Platform.ACTION_SHARE);
            }
        });
    }
}
