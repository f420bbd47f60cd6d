/*
 * Starts a payment as soon as the activity is created, without setting any layout. pay builds an
 * order string from the current time and the package name, then runs the SDK's blocking pay call
 * on a new thread. The result string is posted to mHandler, which stores "yes" through PayManager
 * only when the result contains the success status. The handler shows a toast in either case and
 * then finishes the activity.
 */
package org.veltelix.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import org.veltelix.util.PayManager;

/**
 * Asks the payment SDK to pay for the app, records a paid answer and closes.
 */
public class AlipayActivity extends Activity {

    private static final int SDK_PAY_FLAG = 1;

    /** The payment SDK's result status for a successful payment. */
    private static final String PAY_SUCCESS = "resultStatus={9000}";

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AlipayActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity, the
     * main thread, and the toast and finish run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    String result = (String) msg.obj;
                    // A null result or any other status is reported as unfinished and leaves the
                    // stored pay status unchanged.
                    if (result != null && result.contains(PAY_SUCCESS)) {
                        PayManager.getInstance().setPayStatus(AlipayActivity.this, "yes");
                        Toast.makeText(AlipayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AlipayActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pay();
    }

    /**
     * The payment SDK must not be called on the UI thread; its answer comes back through mHandler.
     */
    private void pay() {
        // The current milliseconds serve as the order number, so each launch sends a new one.
        final String orderInfo = "out_trade_no=\"" + System.currentTimeMillis()
                + "\"&subject=\"" + getPackageName() + "\"";
        new Thread() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(AlipayActivity.this);
                // Blocks this worker thread until the SDK returns its result string.
                String result = payTask.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.start();
    }
}
