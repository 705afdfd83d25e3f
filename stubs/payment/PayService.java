// Stand-in for the Alipay and WeChat Pay billing services (not rebuilt): no money moves and no
// key is held. It answers "unpaid"; only a test's own call to setPaid(true) makes it answer "paid".
package payment;

import android.os.Handler;
import android.os.Looper;

public class PayService {

	public static final int ALIPAY = 1;
	public static final int WEIXIN = 2;

	public interface PayCallback {
		void onPayResult(boolean paid);
	}

	private static volatile boolean paid = false;

	/** For tests only. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Answers through the callback on the main thread. */
	public static void pay(int channel, String orderNumber, String amount, final PayCallback callback) {
		final boolean result = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResult(result);
			}
		});
	}
}
