/*
 * Runs each message on the given looper and passes it to a callback that is held only weakly, so
 * the handler keeps no owner alive. Once the callback has been collected, messages are dropped
 * without notice.
 */
package cn.ralvitor.litehttp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 在指定Looper上把消息交给回调，弱引用持有回调
 */
class WeakUIHandler extends Handler {
    private final WeakReference<Handler.Callback> mCallback;

    WeakUIHandler(Looper looper, Handler.Callback callback) {
        super(looper);
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = mCallback.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
